package com.bramerix.cbn4android.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class RemindDetailActivity_ViewBinding implements Unbinder {
  private RemindDetailActivity target;

  public RemindDetailActivity_ViewBinding(RemindDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemindDetailActivity_ViewBinding(RemindDetailActivity target, View source) {
    this.target = target;

    target.rdTop = Utils.findRequiredViewAsType(source, R.id.rdTop, "field 'rdTop'", TitleView.class);
    target.jqTime = Utils.findRequiredViewAsType(source, R.id.jqTime, "field 'jqTime'", TextView.class);
    target.jqHead = Utils.findRequiredViewAsType(source, R.id.jqHead, "field 'jqHead'", ImageView.class);
    target.jqName = Utils.findRequiredViewAsType(source, R.id.jqName, "field 'jqName'", TextView.class);
    target.jqTitle = Utils.findRequiredViewAsType(source, R.id.jqTitle, "field 'jqTitle'", TextView.class);
    target.jqTop = Utils.findRequiredViewAsType(source, R.id.jqTop, "field 'jqTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RemindDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdTop = null;
    target.jqTime = null;
    target.jqHead = null;
    target.jqName = null;
    target.jqTitle = null;
    target.jqTop = null;
  }
}

package com.bramerix.cbn4android.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    this.target = target;

    target.ntTop = Utils.findRequiredViewAsType(source, R.id.ntTop, "field 'ntTop'", TitleView.class);
    target.ntTitle = Utils.findRequiredViewAsType(source, R.id.ntTitle, "field 'ntTitle'", TextView.class);
    target.ntTime = Utils.findRequiredViewAsType(source, R.id.ntTime, "field 'ntTime'", TextView.class);
    target.ntImg = Utils.findRequiredViewAsType(source, R.id.ntImg, "field 'ntImg'", ImageView.class);
    target.ntTxt = Utils.findRequiredViewAsType(source, R.id.ntTxt, "field 'ntTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ntTop = null;
    target.ntTitle = null;
    target.ntTime = null;
    target.ntImg = null;
    target.ntTxt = null;
  }
}

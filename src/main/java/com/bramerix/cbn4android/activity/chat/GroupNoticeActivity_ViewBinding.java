/*
 * Binds GroupNoticeActivity's views and clicks. The constructor looks each id up in the source
 * view, failing if one is missing, fills the activity's fields, and routes taps on notice_btu and
 * notice_back to target.onClick through debouncing listeners. unbind reverses all of this, and a
 * second call throws.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class GroupNoticeActivity_ViewBinding implements Unbinder {
  private GroupNoticeActivity target;

  private View noticeBtuView;

  private View noticeBackView;

  @UiThread
  public GroupNoticeActivity_ViewBinding(GroupNoticeActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupNoticeActivity_ViewBinding(final GroupNoticeActivity target, View source) {
    this.target = target;

    View view;
    // notice_btu is looked up once, serving as both field and click source, and is kept in
    // noticeBtuView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.notice_btu, "field 'notice_btu' and method 'onClick'");
    target.notice_btu = Utils.castView(view, R.id.notice_btu, "field 'notice_btu'", TextView.class);
    noticeBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.notice_re = Utils.findRequiredViewAsType(source, R.id.notice_re, "field 'notice_re'", LinearLayout.class);
    target.notice_head = Utils.findRequiredViewAsType(source, R.id.notice_head, "field 'notice_head'", ImageView.class);
    target.notice_name = Utils.findRequiredViewAsType(source, R.id.notice_name, "field 'notice_name'", TextView.class);
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.notice_text = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'notice_text'", EditText.class);
    // notice_back gets only a click listener and no field.
    view = Utils.findRequiredView(source, R.id.notice_back, "method 'onClick'");
    noticeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice_btu = null;
    target.notice_re = null;
    target.notice_head = null;
    target.notice_name = null;
    target.notice_time = null;
    target.notice_text = null;

    noticeBtuView.setOnClickListener(null);
    noticeBtuView = null;
    noticeBackView.setOnClickListener(null);
    noticeBackView = null;
  }
}

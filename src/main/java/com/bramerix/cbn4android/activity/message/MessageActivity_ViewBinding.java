package com.bramerix.cbn4android.activity.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.UnderlineTextView;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View msgNoticeView;

  private View msgRemindView;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.msgTop = Utils.findRequiredViewAsType(source, R.id.msgTop, "field 'msgTop'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.msgNotice, "field 'msgNotice' and method 'msgOnclick'");
    target.msgNotice = Utils.castView(view, R.id.msgNotice, "field 'msgNotice'", UnderlineTextView.class);
    msgNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msgOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msgRemind, "field 'msgRemind' and method 'msgOnclick'");
    target.msgRemind = Utils.castView(view, R.id.msgRemind, "field 'msgRemind'", UnderlineTextView.class);
    msgRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msgOnclick(p0);
      }
    });
    target.msgViewPager = Utils.findRequiredViewAsType(source, R.id.msgViewPager, "field 'msgViewPager'", ViewPager.class);
    target.noticeIcon = Utils.findRequiredViewAsType(source, R.id.noticeIcon, "field 'noticeIcon'", ImageView.class);
    target.remindIcon = Utils.findRequiredViewAsType(source, R.id.remindIcon, "field 'remindIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTop = null;
    target.msgNotice = null;
    target.msgRemind = null;
    target.msgViewPager = null;
    target.noticeIcon = null;
    target.remindIcon = null;

    msgNoticeView.setOnClickListener(null);
    msgNoticeView = null;
    msgRemindView.setOnClickListener(null);
    msgRemindView = null;
  }
}

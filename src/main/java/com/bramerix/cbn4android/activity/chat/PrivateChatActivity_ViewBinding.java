/*
 * Connects the three clickable views tv_apc_add_friend, iv_apc_add_friend_close and topRightImg to
 * PrivateChatActivity.onViewClicked2 after the base bindings are made, and clears them again on
 * unbind.
 */
package com.bramerix.cbn4android.activity.chat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class PrivateChatActivity_ViewBinding extends BaseChatActivity_ViewBinding {
  private PrivateChatActivity target;

  /**
   * Each view field keeps its bound view so unbind can detach the listener.
   */
  private View view2131298235;

  private View view2131297170;

  private View view2131298137;

  public PrivateChatActivity_ViewBinding(PrivateChatActivity target) {
    // Searches for the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PrivateChatActivity_ViewBinding(final PrivateChatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_apc_add_friend, "method 'onViewClicked2'");
    view2131298235 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not run
    // onViewClicked2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_apc_add_friend_close, "method 'onViewClicked2'");
    view2131297170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topRightImg, "method 'onViewClicked2'");
    view2131298137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of clearing twice; this class's listeners are removed before
    // the base class unbinds.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131298235.setOnClickListener(null);
    view2131298235 = null;
    view2131297170.setOnClickListener(null);
    view2131297170 = null;
    view2131298137.setOnClickListener(null);
    view2131298137 = null;

    super.unbind();
  }
}

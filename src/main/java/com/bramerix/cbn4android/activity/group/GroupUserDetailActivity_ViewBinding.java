/*
 * Connects GroupUserDetailActivity's title bar, avatar and two text fields to views in the layout,
 * and sends clicks on the remark row to the activity's onClick. unbind reverses this and may run
 * only once.
 */
package com.bramerix.cbn4android.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class GroupUserDetailActivity_ViewBinding implements Unbinder {
  private GroupUserDetailActivity target;

  private View view2131297840;

  public GroupUserDetailActivity_ViewBinding(GroupUserDetailActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public GroupUserDetailActivity_ViewBinding(final GroupUserDetailActivity target, View source) {
    this.target = target;

    View view;
    target.guTop = Utils.findRequiredViewAsType(source, R.id.guTop, "field 'guTop'", TitleView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.rivHead, "field 'rivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvSelfSign = Utils.findRequiredViewAsType(source, R.id.tvSelfSign, "field 'tvSelfSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSign, "method 'onClick'");
    // Kept so unbind can remove the listener from the same view.
    view2131297840 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupUserDetailActivity target = this.target;
    // A second unbind call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guTop = null;
    target.rivHead = null;
    target.tvNickName = null;
    target.tvSelfSign = null;

    view2131297840.setOnClickListener(null);
    view2131297840 = null;
  }
}

/*
 * Binds GroupInfoActivity's annotated view fields to views found under a root view, and routes
 * clicks on four of them to the activity's onClick. The one-argument constructor uses the activity
 * window's decor view as that root. unbind clears those fields and click listeners; it can succeed
 * only once.
 */
package com.bramerix.cbn4android.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  /**
   * Clickable views kept so unbind can detach their listeners.
   */
  private View view2131297018;

  private View view2131298172;

  private View view2131296588;

  private View view2131296265;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // The activity's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is missing from the layout or the
    // view is not of the expected type.
    target.groupInfoTop = Utils.findRequiredViewAsType(source, R.id.groupinfoTop, "field 'groupInfoTop'", TitleView.class);
    target.groupMemberRecycler = Utils.findRequiredViewAsType(source, R.id.tv_groupinfo_recycler, "field 'groupMemberRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.icGroupNameEditIcon, "field 'mModifyGroupName' and method 'onClick'");
    target.mModifyGroupName = Utils.castView(view, R.id.icGroupNameEditIcon, "field 'mModifyGroupName'", ImageView.class);
    view2131297018 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'mTvEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGroupOutButton, "field 'tvGroupOutButton' and method 'onClick'");
    target.tvGroupOutButton = Utils.castView(view, R.id.tvGroupOutButton, "field 'tvGroupOutButton'", TextView.class);
    view2131298172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkmoremember, "field 'mCheckMoreMember' and method 'onClick'");
    target.mCheckMoreMember = Utils.castView(view, R.id.checkmoremember, "field 'mCheckMoreMember'", LinearLayout.class);
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.GroupLeaderChange, "field 'mGroupLeaderChange' and method 'onClick'");
    target.mGroupLeaderChange = Utils.castView(view, R.id.GroupLeaderChange, "field 'mGroupLeaderChange'", LinearLayout.class);
    view2131296265 = view;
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
    GroupInfoActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupInfoTop = null;
    target.groupMemberRecycler = null;
    target.mModifyGroupName = null;
    target.mTvEdit = null;
    target.tvGroupOutButton = null;
    target.mCheckMoreMember = null;
    target.mGroupLeaderChange = null;

    // Removing the listeners stops these views from holding the activity through target after
    // unbinding.
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
    view2131298172.setOnClickListener(null);
    view2131298172 = null;
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296265.setOnClickListener(null);
    view2131296265 = null;
  }
}

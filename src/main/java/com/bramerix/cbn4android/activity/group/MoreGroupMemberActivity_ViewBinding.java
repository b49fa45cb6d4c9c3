/*
 * Connects MoreGroupMemberActivity's title bar and member RecyclerView to views in its layout, and
 * clears both fields on unbind. The title field is looked up by the id groupinfoTop.
 */
package com.bramerix.cbn4android.activity.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class MoreGroupMemberActivity_ViewBinding implements Unbinder {
  private MoreGroupMemberActivity target;

  public MoreGroupMemberActivity_ViewBinding(MoreGroupMemberActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MoreGroupMemberActivity_ViewBinding(MoreGroupMemberActivity target, View source) {
    this.target = target;

    target.groupInfoTop = Utils.findRequiredViewAsType(source, R.id.groupinfoTop, "field 'groupInfoTop'", TitleView.class);
    target.mMoreGroupInfoRecycler = Utils.findRequiredViewAsType(source, R.id.more_groupinfo_recycler, "field 'mMoreGroupInfoRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoreGroupMemberActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupInfoTop = null;
    target.mMoreGroupInfoRecycler = null;
  }
}

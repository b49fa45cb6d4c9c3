/*
 * Connects the activity's view fields to its layout. The constructor looks up each id inside a
 * source view and stores the view in the matching field of the activity, and unbind clears those
 * fields again. The one-argument constructor uses the activity window's decor view as the source,
 * so it needs setContentView to have run first.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class OnlineUserListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as cleared.
   */
  private OnlineUserListActivity target;

  public OnlineUserListActivity_ViewBinding(OnlineUserListActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public OnlineUserListActivity_ViewBinding(OnlineUserListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field, using the description string, if the id is
    // missing or the view is not the expected type.
    target.ivAolulBack = Utils.findRequiredViewAsType(source, R.id.iv_aolul_back, "field 'ivAolulBack'", ImageView.class);
    target.tvAolulTitle = Utils.findRequiredViewAsType(source, R.id.tv_aolul_title, "field 'tvAolulTitle'", TextView.class);
    target.ivAolulLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_aolul_left_icon, "field 'ivAolulLeftIcon'", ImageView.class);
    target.ivAolulRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_aolul_right_icon, "field 'ivAolulRightIcon'", ImageView.class);
    target.tvAolulPkLeftSeek = Utils.findRequiredViewAsType(source, R.id.tv_aolul_pk_left_seek, "field 'tvAolulPkLeftSeek'", TextView.class);
    target.tvAolulPkRightSeek = Utils.findRequiredViewAsType(source, R.id.tv_aolul_pk_right_seek, "field 'tvAolulPkRightSeek'", TextView.class);
    target.llAolulPkSeek = Utils.findRequiredViewAsType(source, R.id.ll_aolul_pk_seek, "field 'llAolulPkSeek'", LinearLayout.class);
    target.tvAolulPkLeftName = Utils.findRequiredViewAsType(source, R.id.tv_aolul_pk_left_name, "field 'tvAolulPkLeftName'", TextView.class);
    target.tvAolulPkRightName = Utils.findRequiredViewAsType(source, R.id.tv_aolul_pk_right_name, "field 'tvAolulPkRightName'", TextView.class);
    target.llAolulPk = Utils.findRequiredViewAsType(source, R.id.ll_aolul_pk, "field 'llAolulPk'", RelativeLayout.class);
    target.rvAolulGroupList = Utils.findRequiredViewAsType(source, R.id.rv_aolul_group_list, "field 'rvAolulGroupList'", RecyclerView.class);
    target.llAolulGroup = Utils.findRequiredViewAsType(source, R.id.ll_aolul_group, "field 'llAolulGroup'", LinearLayout.class);
    target.tvOnlineUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_online_user_title, "field 'tvOnlineUserTitle'", TextView.class);
    target.rvAolulUserList = Utils.findRequiredViewAsType(source, R.id.rv_aolul_user_list, "field 'rvAolulUserList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnlineUserListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call fails at the check above.
    this.target = null;

    // Dropping every view reference lets the view hierarchy be released even if the activity
    // object is still held.
    target.ivAolulBack = null;
    target.tvAolulTitle = null;
    target.ivAolulLeftIcon = null;
    target.ivAolulRightIcon = null;
    target.tvAolulPkLeftSeek = null;
    target.tvAolulPkRightSeek = null;
    target.llAolulPkSeek = null;
    target.tvAolulPkLeftName = null;
    target.tvAolulPkRightName = null;
    target.llAolulPk = null;
    target.rvAolulGroupList = null;
    target.llAolulGroup = null;
    target.tvOnlineUserTitle = null;
    target.rvAolulUserList = null;
  }
}

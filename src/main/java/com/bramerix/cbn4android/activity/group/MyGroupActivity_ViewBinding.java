/*
 * Links each @BindView field of MyGroupActivity to its view: the constructor finds every id in a
 * source view (by default the window's decor view) and assigns the fields, and unbind clears them
 * again.
 */
package com.bramerix.cbn4android.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class MyGroupActivity_ViewBinding implements Unbinder {
  private MyGroupActivity target;

  @UiThread
  public MyGroupActivity_ViewBinding(MyGroupActivity target) {
    // Binds against the decor view, so the content view must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupActivity_ViewBinding(MyGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.groupTop = Utils.findRequiredViewAsType(source, R.id.groupTop, "field 'groupTop'", TitleView.class);
    target.tv_group_recycler = Utils.findRequiredViewAsType(source, R.id.tv_group_recycler, "field 'tv_group_recycler'", RecyclerView.class);
    target.user_group_recycler = Utils.findRequiredViewAsType(source, R.id.user_group_recycler, "field 'user_group_recycler'", RecyclerView.class);
    target.all_group_recycler = Utils.findRequiredViewAsType(source, R.id.all_group_recycler, "field 'all_group_recycler'", RecyclerView.class);
    target.tvGroupLine = Utils.findRequiredView(source, R.id.tvGroupLine, "field 'tvGroupLine'");
    target.userGroupLine = Utils.findRequiredView(source, R.id.userGroupLine, "field 'userGroupLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupActivity target = this.target;
    // A second unbind throws; clearing target first makes this binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupTop = null;
    target.tv_group_recycler = null;
    target.user_group_recycler = null;
    target.all_group_recycler = null;
    target.tvGroupLine = null;
    target.userGroupLine = null;
  }
}

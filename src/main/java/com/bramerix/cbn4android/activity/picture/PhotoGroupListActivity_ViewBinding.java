/*
 * Connects PhotoGroupListActivity's view fields and its two click targets to the views in a
 * layout, and undoes that connection. The one-argument constructor uses the window's decor view as
 * the source. The two-argument constructor looks up each view by id, casts it into the target's
 * field, and gives top_back and upload a DebouncingOnClickListener that forwards to onViewClicked.
 * unbind nulls the fields and removes both listeners.
 */
package com.bramerix.cbn4android.activity.picture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.SDAvatarListLayout;

public class PhotoGroupListActivity_ViewBinding implements Unbinder {
  private PhotoGroupListActivity target;

  /**
   * These two fields keep the clickable views so that unbind can detach their listeners.
   */
  private View view2131298125;

  private View view2131298417;

  @UiThread
  public PhotoGroupListActivity_ViewBinding(PhotoGroupListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoGroupListActivity_ViewBinding(final PhotoGroupListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", ImageView.class);
    view2131298125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", SDAvatarListLayout.class);
    view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onViewClicked'");
    target.upload = Utils.castView(view, R.id.upload, "field 'upload'", ImageView.class);
    view2131298417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sw = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'sw'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGroupListActivity target = this.target;
    // unbind works once; after target is nulled, a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBack = null;
    target.avatarLayout = null;
    target.upload = null;
    target.sw = null;
    target.recyclerView = null;

    view2131298125.setOnClickListener(null);
    view2131298125 = null;
    view2131298417.setOnClickListener(null);
    view2131298417 = null;
  }
}

/*
 * Fills four view fields of PhotoFragment from the given root view by id, and fails with the
 * field's name if a view is absent or of the wrong type. unbind clears those fields and the stored
 * fragment, and may be called only once.
 */
package com.bramerix.cbn4android.fragment.photo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.sw = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'sw'", SwipeRefreshLayout.class);
    target.gAdd = Utils.findRequiredViewAsType(source, R.id.gAdd, "field 'gAdd'", ImageView.class);
    target.gAll = Utils.findRequiredViewAsType(source, R.id.gAll, "field 'gAll'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoFragment target = this.target;
    // The target is cleared before the fields so the binding stops holding the fragment, and any
    // second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sw = null;
    target.gAdd = null;
    target.gAll = null;
  }
}

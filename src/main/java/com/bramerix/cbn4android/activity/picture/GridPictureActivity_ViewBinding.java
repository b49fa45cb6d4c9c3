/*
 * Binds the hisTop and pictureRecycler fields of a GridPictureActivity to the views with matching
 * ids, and unbind clears them again.
 */
package com.bramerix.cbn4android.activity.picture;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class GridPictureActivity_ViewBinding implements Unbinder {
  private GridPictureActivity target;

  @UiThread
  public GridPictureActivity_ViewBinding(GridPictureActivity target) {
    // The one-argument form searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GridPictureActivity_ViewBinding(GridPictureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type,
    // naming the field in the message.
    target.hisTop = Utils.findRequiredViewAsType(source, R.id.hisTop, "field 'hisTop'", TitleView.class);
    target.pictureRecycler = Utils.findRequiredViewAsType(source, R.id.picture_recycler, "field 'pictureRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GridPictureActivity target = this.target;
    // A second unbind fails here, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hisTop = null;
    target.pictureRecycler = null;
  }
}

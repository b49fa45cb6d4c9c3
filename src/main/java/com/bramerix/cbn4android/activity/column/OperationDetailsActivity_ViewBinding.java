/*
 * Assigns OperationDetailsActivity's titleView field from the view with id acListTop, throwing if
 * that view is missing or is not a TitleView. unbind nulls the field again, and since no click
 * listeners are set, it has nothing else to detach.
 */
package com.bramerix.cbn4android.activity.column;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class OperationDetailsActivity_ViewBinding implements Unbinder {
  private OperationDetailsActivity target;

  @UiThread
  public OperationDetailsActivity_ViewBinding(OperationDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperationDetailsActivity_ViewBinding(OperationDetailsActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.acListTop, "field 'titleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    OperationDetailsActivity target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}

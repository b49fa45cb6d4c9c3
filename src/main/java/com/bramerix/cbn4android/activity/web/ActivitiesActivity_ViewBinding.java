/*
 * Binds the activity's redRain view, which must be a RedPacketView, from the decor view or a given
 * root into the target's field, and unbind clears it. A second unbind throws IllegalStateException
 * because the target has already been nulled.
 */
package com.bramerix.cbn4android.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.redRain.RedPacketView;

public class ActivitiesActivity_ViewBinding implements Unbinder {
  private ActivitiesActivity target;

  @UiThread
  public ActivitiesActivity_ViewBinding(ActivitiesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesActivity_ViewBinding(ActivitiesActivity target, View source) {
    this.target = target;

    // Binding fails here, naming the field, if the layout lacks redRain or it is not a
    // RedPacketView.
    target.redRain = Utils.findRequiredViewAsType(source, R.id.redRain, "field 'redRain'", RedPacketView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redRain = null;
  }
}

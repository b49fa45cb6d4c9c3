/*
 * Binds AddGroupPhoneUserActivity's views from a layout root using ButterKnife helpers and sends
 * clicks on selectAll and selectCancle to selectOnClick. The one-argument constructor roots the
 * lookup at the activity window's decor view. unbind nulls the fields and listeners and may run
 * only once.
 */
package com.bramerix.cbn4android.activity.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class AddGroupPhoneUserActivity_ViewBinding implements Unbinder {
  private AddGroupPhoneUserActivity target;

  private View selectAllClickView;
  private View selectCancleClickView;

  public AddGroupPhoneUserActivity_ViewBinding(AddGroupPhoneUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddGroupPhoneUserActivity_ViewBinding(final AddGroupPhoneUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the message names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'selectAll' and method 'selectOnClick'");
    target.selectAll = Utils.castView(view, R.id.selectAll, "field 'selectAll'", TextView.class);
    // Kept so unbind can detach the listener later.
    selectAllClickView = view;
    // A debouncing listener drops rapid repeat taps, which keeps a quick double tap on invite from
    // going straight through twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectCancle, "field 'selectCancle' and method 'selectOnClick'");
    target.selectCancle = Utils.castView(view, R.id.selectCancle, "field 'selectCancle'", TextView.class);
    selectCancleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    target.selectRecycler = Utils.findRequiredViewAsType(source, R.id.selectRecycler, "field 'selectRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddGroupPhoneUserActivity target = this.target;
    // The target is cleared first, so a second unbind fails here instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAll = null;
    target.selectCancle = null;
    target.selectRecycler = null;

    // Listeners are removed so the views no longer reach back into the activity.
    selectAllClickView.setOnClickListener(null);
    selectAllClickView = null;
    selectCancleClickView.setOnClickListener(null);
    selectCancleClickView = null;
  }
}

/*
 * Connects UserAlbumActivity's views to its fields by id and sends clicks on alRight and alBack to
 * its onClick through debouncing listeners. unbind reverses this only once, nulling the fields and
 * detaching the listeners.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class UserAlbumActivity_ViewBinding implements Unbinder {
  private UserAlbumActivity target;

  private View alRightClickView;
  private View alBackClickView;

  @UiThread
  public UserAlbumActivity_ViewBinding(UserAlbumActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAlbumActivity_ViewBinding(final UserAlbumActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what the error reports if the id is missing from the layout;
    // alRight serves as both a field and a click source.
    view = Utils.findRequiredView(source, R.id.alRight, "field 'alRight' and method 'onClick'");
    target.alRight = Utils.castView(view, R.id.alRight, "field 'alRight'", TextView.class);
    alRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alTit = Utils.findRequiredViewAsType(source, R.id.alTit, "field 'alTit'", TextView.class);
    target.alRecycler = Utils.findRequiredViewAsType(source, R.id.alRecycler, "field 'alRecycler'", RecyclerView.class);
    target.alBottom = Utils.findRequiredViewAsType(source, R.id.alBottom, "field 'alBottom'", TextView.class);
    target.alNo = Utils.findRequiredViewAsType(source, R.id.alNo, "field 'alNo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.alBack, "method 'onClick'");
    alBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserAlbumActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alRight = null;
    target.alTit = null;
    target.alRecycler = null;
    target.alBottom = null;
    target.alNo = null;

    // The click views are kept in fields so their listeners can be removed here.
    alRightClickView.setOnClickListener(null);
    alRightClickView = null;
    alBackClickView.setOnClickListener(null);
    alBackClickView = null;
  }
}

/*
 * Connects ColumnDetailLabelActivity's view fields to the views in its layout and routes taps on
 * the direction view to onViewClicked. The constructor looks up every required id in the source
 * view and throws if one is missing or has the wrong type. unbind later clears those fields and
 * the click listener, and it may be called only once.
 */
package com.bramerix.cbn4android.activity.column;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class ColumnDetailLabelActivity_ViewBinding implements Unbinder {
  private ColumnDetailLabelActivity target;

  private View directionView;

  @UiThread
  public ColumnDetailLabelActivity_ViewBinding(ColumnDetailLabelActivity target) {
    // Without an explicit source, the activity's window decor view is searched, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnDetailLabelActivity_ViewBinding(final ColumnDetailLabelActivity target,
      View source) {
    this.target = target;

    View view;
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.leftRecycler = Utils.findRequiredViewAsType(source, R.id.column_left_recycler, "field 'leftRecycler'", RecyclerView.class);
    target.rightRecycler = Utils.findRequiredViewAsType(source, R.id.column_right_recycler, "field 'rightRecycler'", RecyclerView.class);
    target.directionType = Utils.findRequiredViewAsType(source, R.id.direction_type, "field 'directionType'", TextView.class);
    target.directionIv = Utils.findRequiredViewAsType(source, R.id.direction_iv, "field 'directionIv'", ImageView.class);
    // The view is looked up as a plain View first so that the same reference can carry both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.direction, "field 'direction' and method 'onViewClicked'");
    target.direction = Utils.castView(view, R.id.direction, "field 'direction'", LinearLayout.class);
    directionView = view;
    // The debouncing listener drops taps that come too close together before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    ColumnDetailLabelActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.content = null;
    target.leftRecycler = null;
    target.rightRecycler = null;
    target.directionType = null;
    target.directionIv = null;
    target.direction = null;
    target.vip = null;

    // directionView is kept only so its listener can be detached here.
    directionView.setOnClickListener(null);
    directionView = null;
  }
}

/*
 * Connects ColumnNoActivity's back button and notice list fields to views in its layout and sends
 * back-button taps to onViewClicked. Each lookup throws when a required id is missing or has the
 * wrong type. unbind clears both fields and the listener, and it may run only once.
 */
package com.bramerix.cbn4android.activity.column;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class ColumnNoActivity_ViewBinding implements Unbinder {
  private ColumnNoActivity target;

  private View column_notice_backView;

  @UiThread
  public ColumnNoActivity_ViewBinding(ColumnNoActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnNoActivity_ViewBinding(final ColumnNoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.column_notice_back, "field 'column_notice_back' and method 'onViewClicked'");
    target.column_notice_back = Utils.castView(view, R.id.column_notice_back, "field 'column_notice_back'", ImageView.class);
    column_notice_backView = view;
    // Taps pass through a debouncing listener before reaching onViewClicked, which also applies
    // its own AntiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.column_notice_recycler = Utils.findRequiredViewAsType(source, R.id.column_notice_recycler, "field 'column_notice_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ColumnNoActivity target = this.target;
    // The first unbind nulls target, so a second one throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.column_notice_back = null;
    target.column_notice_recycler = null;

    column_notice_backView.setOnClickListener(null);
    column_notice_backView = null;
  }
}

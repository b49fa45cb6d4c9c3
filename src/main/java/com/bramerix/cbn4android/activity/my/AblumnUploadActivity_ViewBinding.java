/*
 * Butter Knife binding for the upload screen: it finds the recycler and push views under a root
 * view, assigns them to the activity's fields, and sends clicks on push and cancel to
 * onViewClicked through debouncing listeners. unbind reverses all of this and may run only once.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class AblumnUploadActivity_ViewBinding implements Unbinder {
  private AblumnUploadActivity target;

  private View pushView;
  private View cancelView;

  @UiThread
  public AblumnUploadActivity_ViewBinding(AblumnUploadActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AblumnUploadActivity_ViewBinding(final AblumnUploadActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.push, "field 'push' and method 'onViewClicked'");
    target.push = Utils.castView(view, R.id.push, "field 'push'", TextView.class);
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel view gets only a click handler, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AblumnUploadActivity target = this.target;
    // A second call fails, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.push = null;

    pushView.setOnClickListener(null);
    pushView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

/*
 * Connects the layout of DelGroupUserActivity to its fields and click handling. The constructor
 * looks up the two text views and the RecyclerView by id and stores them in the activity's fields.
 * It also routes clicks on both text views to selectOnClick through debouncing listeners. unbind
 * reverses this by clearing the fields and listeners, and it can run only once.
 */
package com.bramerix.cbn4android.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class DelGroupUserActivity_ViewBinding implements Unbinder {
  private DelGroupUserActivity target;

  private View view2131297958;

  private View view2131297959;

  @UiThread
  public DelGroupUserActivity_ViewBinding(DelGroupUserActivity target) {
    // The window's decor view serves as the root for the id lookups, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelGroupUserActivity_ViewBinding(final DelGroupUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'selectAll' and method 'selectOnClick'");
    target.selectAll = Utils.castView(view, R.id.selectAll, "field 'selectAll'", TextView.class);
    // The view is kept so that unbind can later remove its click listener.
    view2131297958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectCancle, "field 'selectCancle' and method 'selectOnClick'");
    target.selectCancle = Utils.castView(view, R.id.selectCancle, "field 'selectCancle'", TextView.class);
    view2131297959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    target.selectRecycler = Utils.findRequiredViewAsType(source, R.id.selectRecycler, "field 'selectRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DelGroupUserActivity target = this.target;
    // A second unbind finds the target already null and throws, which prevents a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAll = null;
    target.selectCancle = null;
    target.selectRecycler = null;

    // The listeners are detached so the views no longer hold callbacks into the released activity.
    view2131297958.setOnClickListener(null);
    view2131297958 = null;
    view2131297959.setOnClickListener(null);
    view2131297959 = null;
  }
}

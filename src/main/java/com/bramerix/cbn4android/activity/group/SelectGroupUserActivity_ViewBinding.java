/*
 * Connects SelectGroupUserActivity to its layout. It looks up four required views by id, casts
 * them into the activity's fields, and routes clicks on selectAll and selectCancle to
 * selectOnClick through a debouncing listener. unbind reverses this by clearing the fields and the
 * two listeners, and it may run only once.
 */
package com.bramerix.cbn4android.activity.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class SelectGroupUserActivity_ViewBinding implements Unbinder {
  private SelectGroupUserActivity target;

  /**
   * Kept so unbind can detach the listener from the selectAll view; view2131297959 does the same
   * for selectCancle.
   */
  private View view2131297958;

  private View view2131297959;

  public SelectGroupUserActivity_ViewBinding(SelectGroupUserActivity target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectGroupUserActivity_ViewBinding(final SelectGroupUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, so each layout must contain all
    // four ids.
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'selectAll' and method 'selectOnClick'");
    target.selectAll = Utils.castView(view, R.id.selectAll, "field 'selectAll'", TextView.class);
    view2131297958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectCancle, "field 'selectCancle' and method 'selectOnClick'");
    target.selectCancle = Utils.castView(view, R.id.selectCancle, "field 'selectCancle'", TextView.class);
    view2131297959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectOnClick(clicked);
      }
    });
    target.selectRecycler = Utils.findRequiredViewAsType(source, R.id.selectRecycler, "field 'selectRecycler'", RecyclerView.class);
    target.noSelectLinear = Utils.findRequiredViewAsType(source, R.id.noSelectLinear, "field 'noSelectLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectGroupUserActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAll = null;
    target.selectCancle = null;
    target.selectRecycler = null;
    target.noSelectLinear = null;

    view2131297958.setOnClickListener(null);
    view2131297958 = null;
    view2131297959.setOnClickListener(null);
    view2131297959 = null;
  }
}

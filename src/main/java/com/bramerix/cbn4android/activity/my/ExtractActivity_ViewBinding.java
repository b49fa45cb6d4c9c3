/*
 * Connects ExtractActivity to its layout. It assigns the five view fields by id and sends clicks
 * on txStart and topRightText to the activity's single onClick, which switches on the view id.
 * unbind clears the fields and both listeners, and throws if called a second time.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class ExtractActivity_ViewBinding implements Unbinder {
  private ExtractActivity target;

  /**
   * Holds txStart so its listener can be removed in unbind.
   */
  private View view2131298394;

  /**
   * Holds topRightText, which has a click handler but no field in the activity.
   */
  private View view2131298138;

  public ExtractActivity_ViewBinding(ExtractActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ExtractActivity_ViewBinding(final ExtractActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the type differs, so layout mismatches
    // surface at bind time.
    target.txName = Utils.findRequiredViewAsType(source, R.id.txName, "field 'txName'", TextView.class);
    target.txEdit = Utils.findRequiredViewAsType(source, R.id.txEdit, "field 'txEdit'", EditText.class);
    // Fetched untyped because txStart is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.txStart, "field 'txStart' and method 'onClick'");
    target.txStart = Utils.castView(view, R.id.txStart, "field 'txStart'", TextView.class);
    view2131298394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain typed lookups; these views take no click.
    target.txCost = Utils.findRequiredViewAsType(source, R.id.txCost, "field 'txCost'", TextView.class);
    target.txtExce = Utils.findRequiredViewAsType(source, R.id.txtExce, "field 'txtExce'", TextView.class);
    // Only the click is bound here; the view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.topRightText, "method 'onClick'");
    view2131298138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExtractActivity target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txName = null;
    target.txEdit = null;
    target.txStart = null;
    target.txCost = null;
    target.txtExce = null;

    // Both listeners are removed so neither view keeps a reference to the activity.
    view2131298394.setOnClickListener(null);
    view2131298394 = null;
    view2131298138.setOnClickListener(null);
    view2131298138 = null;
  }
}

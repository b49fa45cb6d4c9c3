/*
 * Connects JoinAndQuitActivity's annotated fields to the views in its layout and wires the two
 * reply buttons to agreeOrCancleClick. The one-argument constructor uses the activity's window
 * decor view as the search root. The two-argument constructor does the lookups and sets debounced
 * click listeners on jqCancle and jqAgree. unbind clears every field and removes both listeners,
 * and may run only once.
 */
package com.bramerix.cbn4android.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class JoinAndQuitActivity_ViewBinding implements Unbinder {
  private JoinAndQuitActivity target;

  /**
   * Kept so unbind can remove the jqCancle click listener.
   */
  private View view2131297287;

  /**
   * Kept so unbind can remove the jqAgree click listener.
   */
  private View view2131297286;

  public JoinAndQuitActivity_ViewBinding(JoinAndQuitActivity target) {
    // Searches the whole window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public JoinAndQuitActivity_ViewBinding(final JoinAndQuitActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing from
    // the layout or its view has another type.
    target.jqTop = Utils.findRequiredViewAsType(source, R.id.jqTop, "field 'jqTop'", TitleView.class);
    target.jqTime = Utils.findRequiredViewAsType(source, R.id.jqTime, "field 'jqTime'", TextView.class);
    target.jqHead = Utils.findRequiredViewAsType(source, R.id.jqHead, "field 'jqHead'", ImageView.class);
    target.jqName = Utils.findRequiredViewAsType(source, R.id.jqName, "field 'jqName'", TextView.class);
    target.jqTitle = Utils.findRequiredViewAsType(source, R.id.jqTitle, "field 'jqTitle'", TextView.class);
    // Each button is found once, stored for unbind, and given a DebouncingOnClickListener that
    // forwards the clicked view, whose id agreeOrCancleClick uses to tell refuse from agree.
    view = Utils.findRequiredView(source, R.id.jqCancle, "field 'jqCancle' and method 'agreeOrCancleClick'");
    target.jqCancle = Utils.castView(view, R.id.jqCancle, "field 'jqCancle'", TextView.class);
    view2131297287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeOrCancleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jqAgree, "field 'jqAgree' and method 'agreeOrCancleClick'");
    target.jqAgree = Utils.castView(view, R.id.jqAgree, "field 'jqAgree'", TextView.class);
    view2131297286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeOrCancleClick(p0);
      }
    });
    target.jqLinear = Utils.findRequiredViewAsType(source, R.id.jqLinear, "field 'jqLinear'", LinearLayout.class);
    target.hasAgree = Utils.findRequiredViewAsType(source, R.id.hasAgree, "field 'hasAgree'", TextView.class);
    target.hasAgreeLinear = Utils.findRequiredViewAsType(source, R.id.hasAgreeLinear, "field 'hasAgreeLinear'", LinearLayout.class);
    target.hasCancle = Utils.findRequiredViewAsType(source, R.id.hasCancle, "field 'hasCancle'", TextView.class);
    target.hasCancleLinear = Utils.findRequiredViewAsType(source, R.id.hasCancleLinear, "field 'hasCancleLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    JoinAndQuitActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jqTop = null;
    target.jqTime = null;
    target.jqHead = null;
    target.jqName = null;
    target.jqTitle = null;
    target.jqCancle = null;
    target.jqAgree = null;
    target.jqLinear = null;
    target.hasAgree = null;
    target.hasAgreeLinear = null;
    target.hasCancle = null;
    target.hasCancleLinear = null;

    // Listeners are removed so the button views no longer reach back to the activity.
    view2131297287.setOnClickListener(null);
    view2131297287 = null;
    view2131297286.setOnClickListener(null);
    view2131297286 = null;
  }
}

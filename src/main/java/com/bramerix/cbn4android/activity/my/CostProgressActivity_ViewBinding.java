/*
 * Connects CostProgressActivity to its layout. It looks up the five views by id, assigns them to
 * the activity's fields, and routes clicks on cost_connect to the activity's onClick. unbind
 * reverses this and may run only once, because it throws if the bindings are already gone.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class CostProgressActivity_ViewBinding implements Unbinder {
  private CostProgressActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity fields are cleared.
   */
  private View view2131296693;

  public CostProgressActivity_ViewBinding(CostProgressActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CostProgressActivity_ViewBinding(final CostProgressActivity target, View source) {
    this.target = target;

    View view;
    // The library's required lookups throw when the id is missing or the view has a different
    // type. A layout change therefore fails here, at bind time.
    target.cost_bg = Utils.findRequiredViewAsType(source, R.id.cost_bg, "field 'cost_bg'", RelativeLayout.class);
    target.cost_img = Utils.findRequiredViewAsType(source, R.id.cost_img, "field 'cost_img'", ImageView.class);
    target.cost_text = Utils.findRequiredViewAsType(source, R.id.cost_text, "field 'cost_text'", TextView.class);
    target.cost_success_progress = Utils.findRequiredViewAsType(source, R.id.cost_success_progress, "field 'cost_success_progress'", TextView.class);
    // Looked up untyped first, because the same view is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.cost_connect, "field 'cost_connect' and method 'onClick'");
    target.cost_connect = Utils.castView(view, R.id.cost_connect, "field 'cost_connect'", TextView.class);
    view2131296693 = view;
    // The library's debouncing listener filters rapid repeat clicks before the activity's own
    // AntiShake check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CostProgressActivity target = this.target;
    // A second unbind is treated as a usage error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cost_bg = null;
    target.cost_img = null;
    target.cost_text = null;
    target.cost_success_progress = null;
    target.cost_connect = null;

    // Detaching the listener drops the last link from the view back to the activity.
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
  }
}

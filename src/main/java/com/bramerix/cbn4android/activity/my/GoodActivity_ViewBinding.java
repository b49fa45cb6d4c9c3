/*
 * Looks up the three views that GoodActivity annotates with @BindView and assigns them to its
 * fields, using either the window's decor view or a given root view. unbind clears those fields
 * and the stored target, so a second unbind throws IllegalStateException.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.TitleView;

public class GoodActivity_ViewBinding implements Unbinder {
  private GoodActivity target;

  @UiThread
  public GoodActivity_ViewBinding(GoodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodActivity_ViewBinding(GoodActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // stated class, and the quoted field name appears in the error message.
    target.gTablayout = Utils.findRequiredViewAsType(source, R.id.gTablayout, "field 'gTablayout'", TabPageIndicator.class);
    target.gViewPager = Utils.findRequiredViewAsType(source, R.id.gViewPager, "field 'gViewPager'", ViewPager.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gTablayout = null;
    target.gViewPager = null;
    target.titleView = null;
  }
}

/*
 * Links a LinksActivity's title, tab layout and view pager fields to the views with their layout
 * ids, and clears them again on unbind. Each binding holds its activity until unbind, which may
 * run only once.
 */
package com.bramerix.cbn4android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.xtablayout.XTabLayout;

public class LinksActivity_ViewBinding implements Unbinder {
  private LinksActivity target;

  @UiThread
  public LinksActivity_ViewBinding(LinksActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinksActivity_ViewBinding(LinksActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type makes construction throw, naming
    // the field in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.al_title, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_al_tab, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_al_content, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinksActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}

/*
 * Links LiveCibnActivity's view fields to the views in its layout: the constructor looks up each
 * id under a root view and casts it to the field's type, and unbind later clears the same fields.
 * A binding can be unbound only once.
 */
package com.bramerix.cbn4android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cibntv.paysdk.CIBNVideoView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.cibn.TxCibnControl;

public class LiveCibnActivity_ViewBinding implements Unbinder {
  private LiveCibnActivity target;

  @UiThread
  public LiveCibnActivity_ViewBinding(LiveCibnActivity target) {
    // Uses the activity window's decor view as the root, so every id is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCibnActivity_ViewBinding(LiveCibnActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // description string names the field in that error.
    target.cibnVideo = Utils.findRequiredViewAsType(source, R.id.cibnVideo, "field 'cibnVideo'", CIBNVideoView.class);
    target.cibnControl = Utils.findRequiredViewAsType(source, R.id.cibnControl, "field 'cibnControl'", TxCibnControl.class);
    target.cibnRelative = Utils.findRequiredViewAsType(source, R.id.cibnRelative, "field 'cibnRelative'", RelativeLayout.class);
    target.lAll = Utils.findRequiredViewAsType(source, R.id.lAll, "field 'lAll'", TextView.class);
    target.lTitle = Utils.findRequiredViewAsType(source, R.id.lTitle, "field 'lTitle'", TextView.class);
    target.lTablayout = Utils.findRequiredViewAsType(source, R.id.lTablayout, "field 'lTablayout'", TabPageIndicator.class);
    target.lViewPager = Utils.findRequiredViewAsType(source, R.id.lViewPager, "field 'lViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCibnActivity target = this.target;
    // A second unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are nulled, so a later call hits the check above.
    this.target = null;

    target.cibnVideo = null;
    target.cibnControl = null;
    target.cibnRelative = null;
    target.lAll = null;
    target.lTitle = null;
    target.lTablayout = null;
    target.lViewPager = null;
  }
}

/*
 * Connects PrivateChatInfoActivity's annotated fields to views in its layout and routes clicks on
 * six of them to onViewClicked. The constructor looks each view up by id, failing if a required
 * view is missing or has the wrong type. It keeps the clickable views in its own fields so unbind
 * can detach their listeners. unbind clears the activity's view fields and the listeners once; a
 * second call throws.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class PrivateChatInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private PrivateChatInfoActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's fields
   * are nulled.
   */
  private View llApciInfoView;
  private View llApciSetRemarkView;
  private View llApciShareView;
  private View llApciShieldView;
  private View llApciReportView;
  private View tvApciDelView;

  @UiThread
  public PrivateChatInfoActivity_ViewBinding(PrivateChatInfoActivity target) {
    // Uses the window's decor view as the root to search, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateChatInfoActivity_ViewBinding(final PrivateChatInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type.
    target.ivApciHead = Utils.findRequiredViewAsType(source, R.id.iv_apci_head, "field 'ivApciHead'", ImageView.class);
    target.tvApciName = Utils.findRequiredViewAsType(source, R.id.tv_apci_name, "field 'tvApciName'", TextView.class);
    // Each clickable view is found once, cast for the field, stored locally and given a listener.
    // The description names both the field and the method so that error messages can cite them.
    view = Utils.findRequiredView(source, R.id.ll_apci_info, "field 'llApciInfo' and method 'onViewClicked'");
    target.llApciInfo = Utils.castView(view, R.id.ll_apci_info, "field 'llApciInfo'", LinearLayout.class);
    llApciInfoView = view;
    // DebouncingOnClickListener guards against taps that arrive together, so a quick double tap
    // normally runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvApciRemark = Utils.findRequiredViewAsType(source, R.id.tv_apci_remark, "field 'tvApciRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_apci_set_remark, "field 'llApciSetRemark' and method 'onViewClicked'");
    target.llApciSetRemark = Utils.castView(view, R.id.ll_apci_set_remark, "field 'llApciSetRemark'", LinearLayout.class);
    llApciSetRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_apci_share, "field 'llApciShare' and method 'onViewClicked'");
    target.llApciShare = Utils.castView(view, R.id.ll_apci_share, "field 'llApciShare'", LinearLayout.class);
    llApciShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.switchApciShield = Utils.findRequiredViewAsType(source, R.id.switch_apci_shield, "field 'switchApciShield'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_apci_shield, "field 'llApciShield' and method 'onViewClicked'");
    target.llApciShield = Utils.castView(view, R.id.ll_apci_shield, "field 'llApciShield'", LinearLayout.class);
    llApciShieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_apci_report, "field 'llApciReport' and method 'onViewClicked'");
    target.llApciReport = Utils.castView(view, R.id.ll_apci_report, "field 'llApciReport'", LinearLayout.class);
    llApciReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apci_del, "field 'tvApciDel' and method 'onViewClicked'");
    target.tvApciDel = Utils.castView(view, R.id.tv_apci_del, "field 'tvApciDel'", TextView.class);
    tvApciDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mBigV is bound as a plain View with no type check, and it has no click handler.
    target.mBigV = Utils.findRequiredView(source, R.id.iv_apci_bigv, "field 'mBigV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateChatInfoActivity target = this.target;
    // Because target is nulled first, any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivApciHead = null;
    target.tvApciName = null;
    target.llApciInfo = null;
    target.tvApciRemark = null;
    target.llApciSetRemark = null;
    target.llApciShare = null;
    target.switchApciShield = null;
    target.llApciShield = null;
    target.llApciReport = null;
    target.tvApciDel = null;
    target.mBigV = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    llApciInfoView.setOnClickListener(null);
    llApciInfoView = null;
    llApciSetRemarkView.setOnClickListener(null);
    llApciSetRemarkView = null;
    llApciShareView.setOnClickListener(null);
    llApciShareView = null;
    llApciShieldView.setOnClickListener(null);
    llApciShieldView = null;
    llApciReportView.setOnClickListener(null);
    llApciReportView = null;
    tvApciDelView.setOnClickListener(null);
    tvApciDelView = null;
  }
}

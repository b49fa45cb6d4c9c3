/*
 * Wires an OrderDetailsActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click handlers to four of them, while unbind()
 * reverses all of this. The one-argument constructor delegates to the two-argument one using the
 * window's decor view as the lookup root. The four clickable views are also kept in this object's
 * own fields, because unbind() needs them after the activity's fields are already nulled.
 * Construction must come first; unbind() may run only once per instance.
 */
package com.bramerix.cbn4android.activity.e_commerce;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  /**
   * Kept separately from the activity's field so unbind() can still reach the view and remove its
   * listener after the activity's references are cleared.
   */
  private View viewIvAodAddrBg;

  private View viewTvAodOrderNumAdd;

  private View viewTvAodOrderNumCut;

  private View viewTvAodPlaceOrder;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Searching from the decor view covers the whole window, so this form only works after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception that names the field when the id is absent or
    // the view has another type, so a layout change surfaces at bind time rather than as a later
    // null.
    target.tvAodTitle = Utils.findRequiredViewAsType(source, R.id.tv_aod_title, "field 'tvAodTitle'", TitleView.class);
    target.tvAodExpressMsg = Utils.findRequiredViewAsType(source, R.id.tv_aod_express_msg, "field 'tvAodExpressMsg'", TextView.class);
    // Clickable views are fetched untyped first: the same View is needed both for the typed field
    // and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.iv_aod_addr_bg, "field 'ivAodAddrBg' and method 'onViewClicked'");
    target.ivAodAddrBg = Utils.castView(view, R.id.iv_aod_addr_bg, "field 'ivAodAddrBg'", ImageView.class);
    viewIvAodAddrBg = view;
    // The debouncing listener drops a click that arrives while another from any debounced view is
    // still being dispatched, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views share this single handler; the View argument is the only thing
        // that tells them apart.
        target.onViewClicked(v);
      }
    });
    target.tvAodName = Utils.findRequiredViewAsType(source, R.id.tv_aod_name, "field 'tvAodName'", TextView.class);
    target.tvAodPhone = Utils.findRequiredViewAsType(source, R.id.tv_aod_phone, "field 'tvAodPhone'", TextView.class);
    target.tvAodAddr = Utils.findRequiredViewAsType(source, R.id.tv_aod_addr, "field 'tvAodAddr'", TextView.class);
    target.ivAodOrderDetailsBg = Utils.findRequiredViewAsType(source, R.id.iv_aod_order_details_bg, "field 'ivAodOrderDetailsBg'", ImageView.class);
    target.ivAodDetailsPlatformIcon = Utils.findRequiredViewAsType(source, R.id.iv_aod_details_platform_icon, "field 'ivAodDetailsPlatformIcon'", ImageView.class);
    target.ivAodDetailsPlatformName = Utils.findRequiredViewAsType(source, R.id.iv_aod_details_platform_name, "field 'ivAodDetailsPlatformName'", TextView.class);
    target.ivAodCommodityImage = Utils.findRequiredViewAsType(source, R.id.iv_aod_commodity_image, "field 'ivAodCommodityImage'", ImageView.class);
    target.ivAodCommodityName = Utils.findRequiredViewAsType(source, R.id.iv_aod_commodity_name, "field 'ivAodCommodityName'", TextView.class);
    target.ivAodCommodityDoc = Utils.findRequiredViewAsType(source, R.id.iv_aod_commodity_doc, "field 'ivAodCommodityDoc'", TextView.class);
    // The cast follows the field's declared type, not the name prefix: this id must be an
    // ImageView in the layout or binding throws.
    target.tvAodOrderLine = Utils.findRequiredViewAsType(source, R.id.tv_aod_order_line, "field 'tvAodOrderLine'", ImageView.class);
    target.tvAodOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_aod_order_time, "field 'tvAodOrderTime'", TextView.class);
    target.ivAodPadding = Utils.findRequiredViewAsType(source, R.id.iv_aod_padding, "field 'ivAodPadding'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_aod_order_num_add, "field 'tvAodOrderNumAdd' and method 'onViewClicked'");
    // Again bound as an ImageView despite the tv prefix, so the layout element must be an image.
    target.tvAodOrderNumAdd = Utils.castView(view, R.id.tv_aod_order_num_add, "field 'tvAodOrderNumAdd'", ImageView.class);
    viewTvAodOrderNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAodOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_aod_order_num, "field 'tvAodOrderNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_aod_order_num_cut, "field 'tvAodOrderNumCut' and method 'onViewClicked'");
    target.tvAodOrderNumCut = Utils.castView(view, R.id.tv_aod_order_num_cut, "field 'tvAodOrderNumCut'", ImageView.class);
    viewTvAodOrderNumCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAodOrderPayType = Utils.findRequiredViewAsType(source, R.id.tv_aod_order_pay_type, "field 'tvAodOrderPayType'", TextView.class);
    target.tvAodOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_aod_order_money, "field 'tvAodOrderMoney'", TextView.class);
    target.ivAodLowBar = Utils.findRequiredViewAsType(source, R.id.iv_aod_low_bar, "field 'ivAodLowBar'", ImageView.class);
    target.ivAodAddrMore = Utils.findRequiredViewAsType(source, R.id.iv_aod_addr_more, "field 'ivAodAddrMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_aod_place_order, "field 'tvAodPlaceOrder' and method 'onViewClicked'");
    target.tvAodPlaceOrder = Utils.castView(view, R.id.tv_aod_place_order, "field 'tvAodPlaceOrder'", TextView.class);
    viewTvAodPlaceOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAodAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_aod_all_money, "field 'tvAodAllMoney'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_aod_order_tips, "field 'mTips'", TextView.class);
    target.mTipsDoc = Utils.findRequiredViewAsType(source, R.id.tv_aod_order_tips_doc, "field 'mTipsDoc'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.tv_aod_type, "field 'mType'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second call throws instead of silently passing, because the target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so this binding object itself no longer holds the activity.
    this.target = null;

    target.tvAodTitle = null;
    target.tvAodExpressMsg = null;
    target.ivAodAddrBg = null;
    target.tvAodName = null;
    target.tvAodPhone = null;
    target.tvAodAddr = null;
    target.ivAodOrderDetailsBg = null;
    target.ivAodDetailsPlatformIcon = null;
    target.ivAodDetailsPlatformName = null;
    target.ivAodCommodityImage = null;
    target.ivAodCommodityName = null;
    target.ivAodCommodityDoc = null;
    target.tvAodOrderLine = null;
    target.tvAodOrderTime = null;
    target.ivAodPadding = null;
    target.tvAodOrderNumAdd = null;
    target.tvAodOrderNum = null;
    target.tvAodOrderNumCut = null;
    target.tvAodOrderPayType = null;
    target.tvAodOrderMoney = null;
    target.ivAodLowBar = null;
    target.ivAodAddrMore = null;
    target.tvAodPlaceOrder = null;
    target.tvAodAllMoney = null;
    target.mTips = null;
    target.mTipsDoc = null;
    target.mType = null;

    // Removing the listeners drops the anonymous handlers that capture the activity, so views
    // outliving the binding do not keep it reachable.
    viewIvAodAddrBg.setOnClickListener(null);
    viewIvAodAddrBg = null;
    viewTvAodOrderNumAdd.setOnClickListener(null);
    viewTvAodOrderNumAdd = null;
    viewTvAodOrderNumCut.setOnClickListener(null);
    viewTvAodOrderNumCut = null;
    viewTvAodPlaceOrder.setOnClickListener(null);
    viewTvAodPlaceOrder = null;
  }
}

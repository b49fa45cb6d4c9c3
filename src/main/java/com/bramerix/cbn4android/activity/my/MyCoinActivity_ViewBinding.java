/*
 * Binds MyCoinActivity's five view fields and routes clicks on five views (pay, back, and the
 * money, gift and integral panels) to its onClick. The one-argument constructor searches the
 * window decor view, and each required lookup fails if the id is missing or the view has another
 * type. The clickable views are kept in fields so unbind can remove their listeners; unbind also
 * nulls the activity's fields and throws IllegalStateException when called twice.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;

public class MyCoinActivity_ViewBinding implements Unbinder {
  private MyCoinActivity target;

  private View viewMyCoinBack;

  private View viewMyCoinMoneyParent;

  private View viewMyCoinPay;

  private View viewMyCoinIntegralParent;

  private View viewMyCoinGiftParent;

  public MyCoinActivity_ViewBinding(MyCoinActivity target) {
    // Uses the whole window content as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MyCoinActivity_ViewBinding(final MyCoinActivity target, View source) {
    this.target = target;

    View view;
    target.mMoneyNum = Utils.findRequiredViewAsType(source, R.id.my_coin_money_num, "field 'mMoneyNum'", TextView.class);
    target.mGiftNum = Utils.findRequiredViewAsType(source, R.id.my_coin_gift_num, "field 'mGiftNum'", TextView.class);
    target.mIntegralNum = Utils.findRequiredViewAsType(source, R.id.my_coin_integral_num, "field 'mIntegralNum'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_attention, "field 'swipeRefreshLayout'", CBNSwipeRefreshLayout.class);
    // The pay view is both an activity field and a click target, so a single lookup serves both:
    // findRequiredView, then castView to ImageView.
    view = Utils.findRequiredView(source, R.id.my_coin_pay, "field 'myCoinPay' and method 'onClick'");
    target.myCoinPay = Utils.castView(view, R.id.my_coin_pay, "field 'myCoinPay'", ImageView.class);
    viewMyCoinPay = view;
    // Each click the debouncing listener lets through reaches doClick, which hands the clicked
    // view to onClick so it can switch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Back, money, gift and integral are click-only: the activity has no field for them, and only
    // their listeners are kept here.
    view = Utils.findRequiredView(source, R.id.my_coin_back, "method 'onClick'");
    viewMyCoinBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_coin_money_parent, "method 'onClick'");
    viewMyCoinMoneyParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_coin_gift_parent, "method 'onClick'");
    viewMyCoinGiftParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_coin_integral_parent, "method 'onClick'");
    viewMyCoinIntegralParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyCoinActivity target = this.target;
    // A second unbind fails at once instead of calling methods on view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoneyNum = null;
    target.mGiftNum = null;
    target.mIntegralNum = null;
    target.swipeRefreshLayout = null;
    target.myCoinPay = null;

    // Clearing the listeners means the views no longer lead back to the activity after unbind.
    viewMyCoinPay.setOnClickListener(null);
    viewMyCoinPay = null;
    viewMyCoinBack.setOnClickListener(null);
    viewMyCoinBack = null;
    viewMyCoinMoneyParent.setOnClickListener(null);
    viewMyCoinMoneyParent = null;
    viewMyCoinGiftParent.setOnClickListener(null);
    viewMyCoinGiftParent = null;
    viewMyCoinIntegralParent.setOnClickListener(null);
    viewMyCoinIntegralParent = null;
  }
}

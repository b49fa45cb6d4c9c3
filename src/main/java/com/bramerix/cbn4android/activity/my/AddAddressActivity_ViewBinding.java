/*
 * Binds the add-address screen's views to fields of an AddAddressActivity and sends clicks on five
 * of them to its single onClick method. The constructor looks up each required view by id, stores
 * it on the target, and for each clickable view keeps its own reference so that unbind can remove
 * the listener later. unbind clears every field and listener once, and a second call throws. The
 * activity's layout must already be set, because a missing required id makes the lookup fail.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

/**
 * 新增地址
 */
public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  /**
   * These five fields keep the clickable views so that unbind can remove their listeners after the
   * target's own fields have been set to null.
   */
  private View view2131297371;

  private View view2131297372;

  private View view2131297352;

  private View view2131297362;

  private View view2131297910;

  /**
   * Uses the window's decor view as the root, so each id is searched for across the whole window.
   */
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llName, "field 'llName' and method 'onClick'");
    target.llName = Utils.castView(view, R.id.llName, "field 'llName'", RelativeLayout.class);
    view2131297371 = view;
    // All four rows and the save button call the same target.onClick, so that method has to tell
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adName = Utils.findRequiredViewAsType(source, R.id.adName, "field 'adName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPhone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.llPhone, "field 'llPhone'", RelativeLayout.class);
    view2131297372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adPhone = Utils.findRequiredViewAsType(source, R.id.adPhone, "field 'adPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAddress, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.llAddress, "field 'llAddress'", RelativeLayout.class);
    view2131297352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adAddress = Utils.findRequiredViewAsType(source, R.id.adAddress, "field 'adAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDetail, "field 'llDetail' and method 'onClick'");
    target.llDetail = Utils.castView(view, R.id.llDetail, "field 'llDetail'", RelativeLayout.class);
    view2131297362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adDetail = Utils.findRequiredViewAsType(source, R.id.adDetail, "field 'adDetail'", TextView.class);
    // The switch is only stored on the target and gets no listener, so its state must be read
    // directly from the field.
    target.ll_switch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'll_switch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.saveAddress, "field 'saveAddress' and method 'onClick'");
    target.saveAddress = Utils.castView(view, R.id.saveAddress, "field 'saveAddress'", TextView.class);
    view2131297910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddAddressActivity target = this.target;
    // Clearing target on the first call makes unbind single-use, and a repeat call fails here
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llName = null;
    target.adName = null;
    target.llPhone = null;
    target.adPhone = null;
    target.llAddress = null;
    target.adAddress = null;
    target.llDetail = null;
    target.adDetail = null;
    target.ll_switch = null;
    target.saveAddress = null;

    // Removing the listeners drops the anonymous listeners, which each hold a reference to the
    // activity.
    view2131297371.setOnClickListener(null);
    view2131297371 = null;
    view2131297372.setOnClickListener(null);
    view2131297372 = null;
    view2131297352.setOnClickListener(null);
    view2131297352 = null;
    view2131297362.setOnClickListener(null);
    view2131297362 = null;
    view2131297910.setOnClickListener(null);
    view2131297910 = null;
  }
}

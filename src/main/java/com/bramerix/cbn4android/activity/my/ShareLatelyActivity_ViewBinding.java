/*
 * Links ShareLatelyActivity's annotated view fields and its OnClick method to views found by id in
 * the given source. The done, back and contact views all forward clicks to the same OnClick, which
 * switches on the view id. unbind nulls the fields and removes the listeners.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.HeadSearchView;

public class ShareLatelyActivity_ViewBinding implements Unbinder {
  private ShareLatelyActivity target;

  private View llBtuView;
  private View llBackView;
  private View llConnectView;

  @UiThread
  public ShareLatelyActivity_ViewBinding(ShareLatelyActivity target) {
    // Without an explicit source, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareLatelyActivity_ViewBinding(final ShareLatelyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.llBtu, "field 'llBtu' and method 'OnClick'");
    target.llBtu = Utils.castView(view, R.id.llBtu, "field 'llBtu'", TextView.class);
    llBtuView = view;
    // The debouncing listener forwards the click to OnClick, which also does its own AntiShake
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'OnClick'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", TextView.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.headSearchView = Utils.findRequiredViewAsType(source, R.id.headSearchView, "field 'headSearchView'", HeadSearchView.class);
    target.latelyText = Utils.findRequiredViewAsType(source, R.id.latelyText, "field 'latelyText'", TextView.class);
    target.latelyRecycler = Utils.findRequiredViewAsType(source, R.id.latelyRecycler, "field 'latelyRecycler'", RecyclerView.class);
    target.latelyHead = Utils.findRequiredViewAsType(source, R.id.latelyHead, "field 'latelyHead'", RecyclerViewHeader.class);
    // llConnect has no field in the activity; only the view reference is kept here, so its
    // listener can be removed.
    view = Utils.findRequiredView(source, R.id.llConnect, "method 'OnClick'");
    llConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareLatelyActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBtu = null;
    target.llBack = null;
    target.headSearchView = null;
    target.latelyText = null;
    target.latelyRecycler = null;
    target.latelyHead = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    llBtuView.setOnClickListener(null);
    llBtuView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llConnectView.setOnClickListener(null);
    llConnectView = null;
  }
}

/*
 * Binds RedPacketRecordActivity's annotated fields to views found in a source view, and routes
 * clicks on top_more and topBackImg to the activity's onViewClicked through
 * DebouncingOnClickListener. The two clickable views are kept in fields so that unbind can detach
 * their listeners. unbind nulls the target's fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.bramerix.cbn4android.activity.redPacket;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class RedPacketRecordActivity_ViewBinding implements Unbinder {
  private RedPacketRecordActivity target;

  private View view7f09075e;

  private View view7f09074e;

  @UiThread
  public RedPacketRecordActivity_ViewBinding(RedPacketRecordActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketRecordActivity_ViewBinding(final RedPacketRecordActivity target, View source) {
    this.target = target;

    View view;
    target.topBack = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'topBack'", TextView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    // A required lookup fails with an exception naming the field if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.top_more, "field 'topMore' and method 'onViewClicked'");
    target.topMore = Utils.castView(view, R.id.top_more, "field 'topMore'", ImageView.class);
    view7f09075e = view;
    // The debouncing listener drops a click that follows another one too closely, so a double tap
    // triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.topBackImg, "field 'topBackImg' and method 'onViewClicked'");
    target.topBackImg = Utils.castView(view, R.id.topBackImg, "field 'topBackImg'", ImageView.class);
    view7f09074e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleLayoutParent = Utils.findRequiredViewAsType(source, R.id.title_layout_parent, "field 'titleLayoutParent'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedPacketRecordActivity target = this.target;
    // Clearing target first makes any later call fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBack = null;
    target.topTitle = null;
    target.topMore = null;
    target.topBackImg = null;
    target.titleLayoutParent = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view7f09075e.setOnClickListener(null);
    view7f09075e = null;
    view7f09074e.setOnClickListener(null);
    view7f09074e = null;
  }
}

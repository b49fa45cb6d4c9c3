/*
 * Looks up the title bar, the list and the root layout of a RedPacketReceiveActivity under a
 * source view and stores them in its package-visible fields. unbind nulls them again and throws if
 * it is called a second time.
 */
package com.bramerix.cbn4android.activity.redPacket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class RedPacketReceiveActivity_ViewBinding implements Unbinder {
  private RedPacketReceiveActivity target;

  public RedPacketReceiveActivity_ViewBinding(RedPacketReceiveActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketReceiveActivity_ViewBinding(RedPacketReceiveActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mReceiveParent = Utils.findRequiredViewAsType(source, R.id.receive_parent, "field 'mReceiveParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RedPacketReceiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerView = null;
    target.mReceiveParent = null;
  }
}

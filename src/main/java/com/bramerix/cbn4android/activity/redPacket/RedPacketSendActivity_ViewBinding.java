/*
 * Binds the red packet send screen's views into fields of a RedPacketSendActivity and sends clicks
 * on four of them (top_back, top_more, tv_red_packet_type, tv_red_packet_send) to the activity's
 * single onViewClicked handler. The one-argument constructor hands the window's decor view to the
 * two-argument one, which finds, casts and wires every view. unbind may run once: it nulls the
 * target's fields and detaches the four click listeners, and a second call throws
 * IllegalStateException. The four clicked-view fields exist so unbind can still reach the
 * listener-bearing views after the target's own fields are cleared.
 */
package com.bramerix.cbn4android.activity.redPacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.CursorEditText;

public class RedPacketSendActivity_ViewBinding implements Unbinder {
  private RedPacketSendActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the three fields below serve the
   * same purpose for their views.
   */
  private View topBackClickedView;

  private View topMoreClickedView;

  private View tvRedPacketTypeClickedView;

  private View tvRedPacketSendClickedView;

  @UiThread
  public RedPacketSendActivity_ViewBinding(RedPacketSendActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketSendActivity_ViewBinding(final RedPacketSendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception built from this description string when the layout
    // has no such id, so a missing view is reported at bind time rather than as a later null
    // pointer.
    view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'onViewClicked'");
    // castView checks the found view against TextView and fails, naming the field, if the layout
    // uses an incompatible widget.
    target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", TextView.class);
    topBackClickedView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this handler, so onViewClicked must tell them apart by
        // the id of the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_more, "field 'topMore' and method 'onViewClicked'");
    target.topMore = Utils.castView(view, R.id.top_more, "field 'topMore'", ImageView.class);
    topMoreClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topLine = Utils.findRequiredViewAsType(source, R.id.topLine, "field 'topLine'", TextView.class);
    target.etRedPacketTotal = Utils.findRequiredViewAsType(source, R.id.et_red_packet_total, "field 'etRedPacketTotal'", TextView.class);
    target.tvRedPacketWarn = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_warn, "field 'tvRedPacketWarn'", TextView.class);
    target.tvRedPacketLe = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_le, "field 'tvRedPacketLe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_red_packet_type, "field 'tvRedPacketType' and method 'onViewClicked'");
    target.tvRedPacketType = Utils.castView(view, R.id.tv_red_packet_type, "field 'tvRedPacketType'", TextView.class);
    tvRedPacketTypeClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRedPacketNumLe = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_num_le, "field 'tvRedPacketNumLe'", TextView.class);
    target.tvRedPacketNumRi = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_num_ri, "field 'tvRedPacketNumRi'", TextView.class);
    target.tvRedPacketNum = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_num, "field 'tvRedPacketNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_red_packet_send, "field 'tvRedPacketSend' and method 'onViewClicked'");
    target.tvRedPacketSend = Utils.castView(view, R.id.tv_red_packet_send, "field 'tvRedPacketSend'", TextView.class);
    tvRedPacketSendClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRedPacketHint = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_hint, "field 'tvRedPacketHint'", TextView.class);
    // The amount and count inputs must be CursorEditText in the layout, otherwise the cast fails
    // when binding.
    target.etRedPacketMoney = Utils.findRequiredViewAsType(source, R.id.et_red_packet_money, "field 'etRedPacketMoney'", CursorEditText.class);
    target.etRedPacketNum = Utils.findRequiredViewAsType(source, R.id.et_red_packet_num, "field 'etRedPacketNum'", CursorEditText.class);
    target.ivRedPacketSpell = Utils.findRequiredViewAsType(source, R.id.iv_red_packet_spell, "field 'ivRedPacketSpell'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", EditText.class);
    target.mTvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'mTvGroupNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled, and nulling it first makes a repeated unbind hit the guard.
    RedPacketSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBack = null;
    target.topTitle = null;
    target.topMore = null;
    target.topLine = null;
    target.etRedPacketTotal = null;
    target.tvRedPacketWarn = null;
    target.tvRedPacketLe = null;
    target.tvRedPacketType = null;
    target.tvRedPacketNumLe = null;
    target.tvRedPacketNumRi = null;
    target.tvRedPacketNum = null;
    target.tvRedPacketSend = null;
    target.tvRedPacketHint = null;
    target.etRedPacketMoney = null;
    target.etRedPacketNum = null;
    target.ivRedPacketSpell = null;
    target.mMessage = null;
    target.mTvGroupNum = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, so the views
    // no longer keep it reachable.
    topBackClickedView.setOnClickListener(null);
    topBackClickedView = null;
    topMoreClickedView.setOnClickListener(null);
    topMoreClickedView = null;
    tvRedPacketTypeClickedView.setOnClickListener(null);
    tvRedPacketTypeClickedView = null;
    tvRedPacketSendClickedView.setOnClickListener(null);
    tvRedPacketSendClickedView = null;
  }
}

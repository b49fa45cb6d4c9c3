/*
 * Binds ColumnLiveActivity's view fields to views in its layout by resource id and wires click
 * handlers, all of which forward to the activity's onViewClicked. The constructor must run after
 * the activity's content view is set, because every lookup is required and a missing id or wrong
 * view type fails at once. Views that carry a listener are also kept here so unbind can detach
 * them; unbind clears the activity fields and these listeners together, and it can run only once.
 */
package com.bramerix.cbn4android.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.ColumnChangeView;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.redRain.RedPacketView;

public class ColumnLiveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that the bindings are gone.
   */
  private ColumnLiveActivity target;

  /**
   * Each of these nine fields keeps a view that got a click listener, only so unbind can remove
   * it; two of them hold views that have no field in the activity.
   */
  private View atTvAttentionView;

  private View atTvAttention1View;

  private View mTitleCloseView;

  private View calIvBackView;

  private View columnNumLinearView;

  private View columnPkView;

  private View ivShopView;

  private View ivAclWebTitleBarCloseView;

  private View columnColseAcView;

  public ColumnLiveActivity_ViewBinding(ColumnLiveActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's window
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it; they keep calling onViewClicked on
   * the activity until unbind removes them.
   */
  public ColumnLiveActivity_ViewBinding(final ColumnLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and checks the class in one step; the quoted
    // description only names the field in the exception message when the view is missing or of
    // another type.
    target.atIvIcon = Utils.findRequiredViewAsType(source, R.id.at_iv_icon, "field 'atIvIcon'", ImageView.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.cal_iv_change, "field 'mChange'", ImageView.class);
    target.atTvName = Utils.findRequiredViewAsType(source, R.id.at_tv_name, "field 'atTvName'", TextView.class);
    target.atTvDoc = Utils.findRequiredViewAsType(source, R.id.at_tv_doc, "field 'atTvDoc'", TextView.class);
    target.at_tab = Utils.findRequiredViewAsType(source, R.id.at_tab, "field 'at_tab'", LinearLayout.class);
    // Views with both a field and a click handler are fetched once as plain View and then cast, so
    // the same instance is stored in the activity and kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.at_tv_attention, "field 'atTvAttention' and method 'onViewClicked'");
    target.atTvAttention = Utils.castView(view, R.id.at_tv_attention, "field 'atTvAttention'", TextView.class);
    atTvAttentionView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step has run, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked receives the clicked view, which is its only input for telling the nine
        // click sources apart.
        target.onViewClicked(p0);
      }
    });
    // atTvAttention1 repeats the same bind, cast, keep and listen steps under its own id and sends
    // clicks to the same handler.
    view = Utils.findRequiredView(source, R.id.at_tv_attention_1, "field 'atTvAttention1' and method 'onViewClicked'");
    target.atTvAttention1 = Utils.castView(view, R.id.at_tv_attention_1, "field 'atTvAttention1'", TextView.class);
    atTvAttention1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.atUtvList = Utils.findRequiredViewAsType(source, R.id.at_utv_list, "field 'atUtvList'", TextView.class);
    target.atUtvChatroom = Utils.findRequiredViewAsType(source, R.id.at_utv_chatroom, "field 'atUtvChatroom'", TextView.class);
    target.atUtvRecommendRe = Utils.findRequiredViewAsType(source, R.id.at_utv_recommend_re, "field 'atUtvRecommendRe'", RelativeLayout.class);
    target.atUtvRecommend = Utils.findRequiredViewAsType(source, R.id.at_utv_recommend, "field 'atUtvRecommend'", TextView.class);
    target.atUtvRecommendImg = Utils.findRequiredViewAsType(source, R.id.at_utv_recommend_img, "field 'atUtvRecommendImg'", ImageView.class);
    target.atUtvLayout = Utils.findRequiredViewAsType(source, R.id.acl_rl_tab, "field 'atUtvLayout'", RelativeLayout.class);
    target.atVpContent = Utils.findRequiredViewAsType(source, R.id.at_vp_content, "field 'atVpContent'", ViewPager.class);
    // ClipDialogSubscriber pauses this player without a null check, so its responses must arrive
    // before unbind clears the field; its delayed resume does check for null.
    target.mColumnPlayer = Utils.findRequiredViewAsType(source, R.id.column_player, "field 'mColumnPlayer'", NiceVideoPlayer.class);
    target.columnChangeView = Utils.findRequiredViewAsType(source, R.id.column_change, "field 'columnChangeView'", ColumnChangeView.class);
    target.mTitleRe = Utils.findRequiredViewAsType(source, R.id.acl_tv_re, "field 'mTitleRe'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.acl_tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acl_tv_close, "field 'mTitleClose' and method 'onViewClicked'");
    target.mTitleClose = Utils.castView(view, R.id.acl_tv_close, "field 'mTitleClose'", ImageView.class);
    mTitleCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields bound as plain View get no cast, so any view type at that id is accepted.
    target.mColumnDoc = Utils.findRequiredView(source, R.id.acl_rl_column_doc, "field 'mColumnDoc'");
    view = Utils.findRequiredView(source, R.id.cal_iv_back, "field 'cal_iv_back' and method 'onViewClicked'");
    target.cal_iv_back = Utils.castView(view, R.id.cal_iv_back, "field 'cal_iv_back'", ImageView.class);
    calIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGroupTab = Utils.findRequiredViewAsType(source, R.id.at_utv_chatroom_group, "field 'mGroupTab'", TextView.class);
    target.mGroupTabWeight = Utils.findRequiredView(source, R.id.view_acl_group, "field 'mGroupTabWeight'");
    target.mInnerGroupTab = Utils.findRequiredViewAsType(source, R.id.at_utv_chatroom_inner_group, "field 'mInnerGroupTab'", TextView.class);
    target.mInnerGroupTabWeight = Utils.findRequiredView(source, R.id.view_acl_inner_group, "field 'mInnerGroupTabWeight'");
    // The web view, its title bar and its loading view are bound here as fields, while the title
    // bar's close button is wired further down as a click-only view.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.acl_swv_web, "field 'mWebView'", FeedbackWebView.class);
    target.redRain = Utils.findRequiredViewAsType(source, R.id.redRain, "field 'redRain'", RedPacketView.class);
    target.mWevTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_acl_web_title_bar, "field 'mWevTitleBar'", RelativeLayout.class);
    target.mWevTitleName = Utils.findRequiredViewAsType(source, R.id.iv_acl_web_title_bar_title, "field 'mWevTitleName'", TextView.class);
    target.mWebLoading = Utils.findRequiredView(source, R.id.acl_swv_web_loading, "field 'mWebLoading'");
    view = Utils.findRequiredView(source, R.id.column_num_linear, "field 'column_num_linear' and method 'onViewClicked'");
    target.column_num_linear = Utils.castView(view, R.id.column_num_linear, "field 'column_num_linear'", LinearLayout.class);
    columnNumLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.column_num = Utils.findRequiredViewAsType(source, R.id.column_num, "field 'column_num'", TextView.class);
    target.column_ss_pk = Utils.findRequiredViewAsType(source, R.id.column_ss_pk, "field 'column_ss_pk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.column_pk, "field 'column_pk' and method 'onViewClicked'");
    target.column_pk = Utils.castView(view, R.id.column_pk, "field 'column_pk'", ImageView.class);
    columnPkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three ll_ and ll_know_ pairs are bound as fields only, and no listener is attached to
    // them here.
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", RelativeLayout.class);
    target.ll_know_1 = Utils.findRequiredViewAsType(source, R.id.ll_know_1, "field 'll_know_1'", TextView.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.ll_know_2 = Utils.findRequiredViewAsType(source, R.id.ll_know_2, "field 'll_know_2'", TextView.class);
    target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    target.ll_know_3 = Utils.findRequiredViewAsType(source, R.id.ll_know_3, "field 'll_know_3'", TextView.class);
    target.list_placeholder = Utils.findRequiredView(source, R.id.view_utv_list_placeholder, "field 'list_placeholder'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view_acl_title, "field 'mTitleView'", TitleView.class);
    target.mColumnAcLinear = Utils.findRequiredViewAsType(source, R.id.columnVideoLinear, "field 'mColumnAcLinear'", LinearLayout.class);
    target.mColumnRecycler = Utils.findRequiredViewAsType(source, R.id.column_recycler, "field 'mColumnRecycler'", RecyclerView.class);
    target.mColumnShopParent = Utils.findRequiredViewAsType(source, R.id.column_shop_parent, "field 'mColumnShopParent'", RelativeLayout.class);
    target.mColumnAllShopText = Utils.findRequiredViewAsType(source, R.id.all_shop, "field 'mColumnAllShopText'", TextView.class);
    target.mColumnShopRecycler = Utils.findRequiredViewAsType(source, R.id.rv_shop, "field 'mColumnShopRecycler'", RecyclerView.class);
    // mIvShop is the last view bound with both a field and a listener; the shop container and the
    // lists above it are fields only.
    view = Utils.findRequiredView(source, R.id.iv_shop, "field 'mIvShop' and method 'onViewClicked'");
    target.mIvShop = Utils.castView(view, R.id.iv_shop, "field 'mIvShop'", ImageView.class);
    ivShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are click sources only: the description names a method but no field, so
    // nothing is stored in the activity for them.
    view = Utils.findRequiredView(source, R.id.iv_acl_web_title_bar_close, "method 'onViewClicked'");
    ivAclWebTitleBarCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.column_colse_ac, "method 'onViewClicked'");
    columnColseAcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target was set to null on the first call.
   */
  @Override
  public void unbind() {
    ColumnLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so a later call trips the guard above even if a
    // step below throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree; code that reads these
    // fields after unbind sees null.
    target.atIvIcon = null;
    target.mChange = null;
    target.atTvName = null;
    target.atTvDoc = null;
    target.at_tab = null;
    target.atTvAttention = null;
    target.atTvAttention1 = null;
    target.atUtvList = null;
    target.atUtvChatroom = null;
    target.atUtvRecommendRe = null;
    target.atUtvRecommend = null;
    target.atUtvRecommendImg = null;
    target.atUtvLayout = null;
    target.atVpContent = null;
    target.mColumnPlayer = null;
    target.columnChangeView = null;
    target.mTitleRe = null;
    target.mTitle = null;
    target.mTitleClose = null;
    target.mColumnDoc = null;
    target.cal_iv_back = null;
    target.mGroupTab = null;
    target.mGroupTabWeight = null;
    target.mInnerGroupTab = null;
    target.mInnerGroupTabWeight = null;
    target.mWebView = null;
    target.redRain = null;
    target.mWevTitleBar = null;
    target.mWevTitleName = null;
    target.mWebLoading = null;
    target.column_num_linear = null;
    target.column_num = null;
    target.column_ss_pk = null;
    target.column_pk = null;
    target.ll_1 = null;
    target.ll_tab = null;
    target.ll_know_1 = null;
    target.ll_2 = null;
    target.ll_know_2 = null;
    target.ll_3 = null;
    target.ll_know_3 = null;
    target.list_placeholder = null;
    target.mTitleView = null;
    target.mColumnAcLinear = null;
    target.mColumnRecycler = null;
    target.mColumnShopParent = null;
    target.mColumnAllShopText = null;
    target.mColumnShopRecycler = null;
    target.mIvShop = null;

    // Every activity field assigned in the constructor has been nulled above; removing each
    // listener then breaks the link from the view to a listener that holds the activity through
    // its captured target.
    atTvAttentionView.setOnClickListener(null);
    atTvAttentionView = null;
    atTvAttention1View.setOnClickListener(null);
    atTvAttention1View = null;
    mTitleCloseView.setOnClickListener(null);
    mTitleCloseView = null;
    calIvBackView.setOnClickListener(null);
    calIvBackView = null;
    columnNumLinearView.setOnClickListener(null);
    columnNumLinearView = null;
    columnPkView.setOnClickListener(null);
    columnPkView = null;
    ivShopView.setOnClickListener(null);
    ivShopView = null;
    ivAclWebTitleBarCloseView.setOnClickListener(null);
    ivAclWebTitleBarCloseView = null;
    columnColseAcView.setOnClickListener(null);
    columnColseAcView = null;
  }
}

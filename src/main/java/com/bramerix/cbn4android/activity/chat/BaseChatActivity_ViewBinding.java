/*
 * Binds the views of the BaseChatActivity chat layout to the activity's fields and sends clicks on
 * five of them to its onViewClicked method. The constructor finds each view by resource id and
 * checks typed fields against their class. It also stores the five clickable views so that unbind
 * can remove their listeners. unbind nulls each bound field on the activity, detaches those
 * listeners and throws if it is called a second time.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class BaseChatActivity_ViewBinding implements Unbinder {
  private BaseChatActivity target;

  private View view2131297172;

  private View view2131297171;

  private View view2131297443;

  private View view2131297441;

  private View view2131297444;

  public BaseChatActivity_ViewBinding(BaseChatActivity target) {
    // Looks up views under the window's decor view, which holds the activity's content once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public BaseChatActivity_ViewBinding(final BaseChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception that names this field if the id is missing or the
    // view is not a TitleView, so a mismatched layout shows up at bind time.
    target.titleViewApcTitle = Utils.findRequiredViewAsType(source, R.id.title_view_apc_title, "field 'titleViewApcTitle'", TitleView.class);
    target.tvApcFriendTips = Utils.findRequiredViewAsType(source, R.id.tv_apc_friend_tips, "field 'tvApcFriendTips'", TextView.class);
    target.tvApcAddFriend = Utils.findRequiredViewAsType(source, R.id.tv_apc_add_friend, "field 'tvApcAddFriend'", TextView.class);
    target.ivApcAddFriendClose = Utils.findRequiredViewAsType(source, R.id.iv_apc_add_friend_close, "field 'ivApcAddFriendClose'", ImageView.class);
    target.etApcLowBarTouchMsg = Utils.findRequiredViewAsType(source, R.id.et_apc_low_bar_touch_msg, "field 'etApcLowBarTouchMsg'", EditText.class);
    target.etApcLowBarInputMsg = Utils.findRequiredViewAsType(source, R.id.et_apc_low_bar_input_msg, "field 'etApcLowBarInputMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_apc_low_bar_switch, "field 'ivApcLowBarSwitch' and method 'onViewClicked'");
    // castView checks the view that was already found against ImageView. The same object is then
    // stored in a field so that its listener can be cleared on unbind.
    target.ivApcLowBarSwitch = Utils.castView(view, R.id.iv_apc_low_bar_switch, "field 'ivApcLowBarSwitch'", ImageView.class);
    view2131297172 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so quick repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share onViewClicked, which has to tell them apart by the view
        // passed in, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_apc_low_bar_add, "field 'ivApcLowBarAdd' and method 'onViewClicked'");
    target.ivApcLowBarAdd = Utils.castView(view, R.id.iv_apc_low_bar_add, "field 'ivApcLowBarAdd'", ImageView.class);
    view2131297171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlApcLowBar = Utils.findRequiredViewAsType(source, R.id.rl_apc_low_bar, "field 'rlApcLowBar'", RelativeLayout.class);
    target.llApcMune = Utils.findRequiredViewAsType(source, R.id.ll_apc_mune, "field 'llApcMune'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_apc_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.llApcFriendBar = Utils.findRequiredViewAsType(source, R.id.ll_apc_friend_bar, "field 'llApcFriendBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_pac_image, "field 'mSendImage' and method 'onViewClicked'");
    // Stored as a plain View with no cast, so any view type in the layout works for mSendImage.
    target.mSendImage = view;
    view2131297443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pac_camera, "field 'mSendCamera' and method 'onViewClicked'");
    target.mSendCamera = view;
    view2131297441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pac_redpkg, "field 'nRedPackage' and method 'onViewClicked'");
    target.nRedPackage = view;
    view2131297444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mForbiddenList is looked up but gets no listener, so unbind only nulls it.
    target.mForbiddenList = Utils.findRequiredView(source, R.id.ll_pac_forbidden_list, "field 'mForbiddenList'");
  }

  @Override
  public void unbind() {
    BaseChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.titleViewApcTitle = null;
    target.tvApcFriendTips = null;
    target.tvApcAddFriend = null;
    target.ivApcAddFriendClose = null;
    target.etApcLowBarTouchMsg = null;
    target.etApcLowBarInputMsg = null;
    target.ivApcLowBarSwitch = null;
    target.ivApcLowBarAdd = null;
    target.rlApcLowBar = null;
    target.llApcMune = null;
    target.mRecyclerView = null;
    target.llApcFriendBar = null;
    target.mSendImage = null;
    target.mSendCamera = null;
    target.nRedPackage = null;
    target.mForbiddenList = null;

    // Listeners are removed through the stored views rather than the activity's fields, because
    // those fields were just set to null.
    view2131297172.setOnClickListener(null);
    view2131297172 = null;
    view2131297171.setOnClickListener(null);
    view2131297171 = null;
    view2131297443.setOnClickListener(null);
    view2131297443 = null;
    view2131297441.setOnClickListener(null);
    view2131297441 = null;
    view2131297444.setOnClickListener(null);
    view2131297444 = null;
  }
}

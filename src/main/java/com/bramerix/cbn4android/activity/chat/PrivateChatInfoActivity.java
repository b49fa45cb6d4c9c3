/*
 * Shows the profile and settings for one private-chat contact, which jumpPrivateChatInfoActivity
 * passes in an Intent as a ConnectFriendBean. initData merges that bean with the locally stored
 * friend record, where the stored copy wins when one is found. It then fills the header views and
 * asks the server for the user's type and whether the remark row should stay visible.
 * onViewClicked routes taps on six views: open the home page, edit the remark, share a business
 * card, toggle shielding, report, and delete the friend. Remark and shield edits are saved by
 * serializing mConnectFriendBean to JSON into mFriendListDBBean and calling insertOrReplace, so
 * the two objects must stay in step.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.PrivateChatInfoUpDateBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.msg.BusinessCardBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.dialogFragment.ReportDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.SendMessageDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrivateChatInfoActivity extends UMBaseActivity {
    /**
     * Local friend record. It is either loaded from FriendListDBController or built in initData
     * with friend type 3 for a contact that is not stored. Its info JSON is rewritten from
     * mConnectFriendBean before each save.
     */
    private FriendListDBBean mFriendListDBBean;

    /**
     * Starts the screen with the contact under the extra key "connectFriendBean". initData reads
     * the same key, so the two must match. The bean travels through the Intent as a Serializable.
     */
    public static void jumpPrivateChatInfoActivity(Context context, ConnectFriendBean connectFriendBean) {
        Intent intent = new Intent(context, PrivateChatInfoActivity.class);
        intent.putExtra("connectFriendBean", connectFriendBean);
        context.startActivity(intent);
    }
    /**
     * Contact shown on this screen. It is replaced by the stored user info when a local record
     * exists, and remark and shield edits change it in place.
     */
    private ConnectFriendBean mConnectFriendBean;

    @BindView(R.id.iv_apci_head)
    ImageView ivApciHead;
    @BindView(R.id.tv_apci_name)
    TextView tvApciName;
    @BindView(R.id.ll_apci_info)
    LinearLayout llApciInfo;
    @BindView(R.id.tv_apci_remark)
    TextView tvApciRemark;
    @BindView(R.id.ll_apci_set_remark)
    LinearLayout llApciSetRemark;
    @BindView(R.id.ll_apci_share)
    LinearLayout llApciShare;
    @BindView(R.id.switch_apci_shield)
    Switch switchApciShield;
    @BindView(R.id.ll_apci_shield)
    LinearLayout llApciShield;
    @BindView(R.id.ll_apci_report)
    LinearLayout llApciReport;
    @BindView(R.id.tv_apci_del)
    TextView tvApciDel;
    /**
     * Badge view, shown only for contacts whose user type is above 3.
     */
    @BindView(R.id.iv_apci_bigv)
    View mBigV;
    /**
     * Remark editor, kept in a field so hideInputKeyBoard can dismiss it.
     */
    private SendMessageDialogFragment mRemarkDialogFragment;
    /**
     * User type from the server lookup in initData. It stays 0 until that request succeeds, and it
     * is then written into shared business cards.
     */
    private int mUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat_info);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also come before initData, which writes to those views.
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        // The extra is required: the next line dereferences it without a null check.
        mConnectFriendBean = (ConnectFriendBean) getIntent().getSerializableExtra("connectFriendBean");
        // Looks up the stored friend by both the chat-account name and the user id.
        mFriendListDBBean = FriendListDBController.getInstance(PrivateChatInfoActivity.this).searchById(mConnectFriendBean.getHxName(),mConnectFriendBean.getUserId());
        if (mFriendListDBBean == null) {
            String id = mConnectFriendBean.getHxName();
            // When the contact is not stored, this builds an unsaved record keyed by the
            // chat-account name, or by the user id when that name is empty. The record has friend
            // type 3 and the passed bean as its JSON info. It reaches the database only if the
            // remark or shield is changed later.
            mFriendListDBBean = new FriendListDBBean(TextUtils.isEmpty(id) ? mConnectFriendBean.getUserId() : id,3, GsonUtil.toJson(mConnectFriendBean));
        } else {
            // A stored record's user info replaces the passed bean, so locally saved remark and
            // shield values are the ones displayed.
            mConnectFriendBean = mFriendListDBBean.getUserInfo();
        }
        ImageUtils.showCircleImage(mConnectFriendBean.getUserIcon(), ImageUtils.getUserHeadImage(), ivApciHead, R.mipmap.me_head);
        mBigV.setVisibility(mConnectFriendBean.getUserType() > 3 ? View.VISIBLE : View.GONE);
        tvApciName.setText(mConnectFriendBean.getNickname());
        tvApciRemark.setText(mConnectFriendBean.getTrueAliasFriend());
        switchApciShield.setChecked(mConnectFriendBean.getIsShielding() == 1);
        if (mFriendListDBBean.getFriendType() == 2) {
            tvApciDel.setVisibility(View.VISIBLE);
        }

        // Fetches the user's current profile. A failure is ignored, which leaves mUserType at 0
        // and the remark row visible.
        RetrofitManager.getInstance().
                createReq(HttpService.class).
                getMessageUesrInfo(mConnectFriendBean.getUserId()).
                compose(TransformUtils.defaultSchedulers()).
                subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> data) {
                        if (data.getStatusCode()==0){
                            mUserType = data.getData().getUserType();
                            // Contacts for whom isUser() is false get no remark row.
                            if (!data.getData().isUser()){
                                llApciSetRemark.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @OnClick({R.id.ll_apci_info, R.id.ll_apci_set_remark, R.id.ll_apci_share, R.id.ll_apci_shield, R.id.ll_apci_report, R.id.tv_apci_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_apci_info:
                HomePageActivity.actionStart(this, mConnectFriendBean.getUserId());
                break;
            case R.id.ll_apci_set_remark:
                // Opens the remark editor prefilled with the current remark text. The 8 matches
                // the limit named in the maxLenthTip message below.
                mRemarkDialogFragment = SendMessageDialogFragment.newFragment("",tvApciRemark.getText().toString(), 8, 0, true);
                mRemarkDialogFragment.show(getSupportFragmentManager(), "sendMessageFragment");
                mRemarkDialogFragment.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String msg) {
                        // The label updates before the server call, so a failed update leaves the
                        // new text on screen but not saved locally.
                        tvApciRemark.setText(msg);
                        RetrofitManager.getInstance().createReq(HttpService.class).updateAlias(mConnectFriendBean.getUserId(), msg).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<String>>() {
                            @Override
                            public void onSuccess(BaseData<List<String>> data) {

                                // Listeners receive the new remark as the display name, or the
                                // nickname when the remark was cleared to empty.
                                EventBus.getDefault().post(new PrivateChatInfoUpDateBean(TextUtils.isEmpty(msg)?mConnectFriendBean.getNickname():msg));
                                // Saving after a successful update keeps the local record in step
                                // with the server. A record that was built in initData is inserted
                                // here for the first time.
                                mConnectFriendBean.setAliasFriend(msg);
                                mFriendListDBBean.setInfo(GsonUtil.toJson(mConnectFriendBean));
                                FriendListDBController.getInstance(PrivateChatInfoActivity.this).insertOrReplace(mFriendListDBBean);
                            }
                            @Override
                            public void onHttpError(Throwable e) {
                            }
                        });
                    }

                    @Override
                    public void maxLenthTip() {
                        TipToast.shortTip("备注仅限8个字");
                    }
                });
                break;
            case R.id.ll_apci_share:
                // Shares this contact as a business card, passing 9 through to
                // ShareLatelyActivity. mUserType is still 0 if the profile request has not
                // succeeded yet.
                ShareLatelyActivity.actionStart(this, 9, GsonUtil.toJson(new BusinessCardBean(mConnectFriendBean.getNickname(), mConnectFriendBean.getUserIcon(), mConnectFriendBean.getSlogan(), mConnectFriendBean.getUserId(), mConnectFriendBean.getHxName(),mUserType)));
                break;
            case R.id.ll_apci_report:
                ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
                // Sends the report for this contact with 8 as a fixed argument, the logged-in
                // user's type (0 when no user is stored) and the reason text from the dialog. Both
                // success and failure show a tip and close the dialog.
                reportDialogFragment.setOnConfirmListener(msg -> RetrofitManager.getInstance().createReq(HttpService.class).postReport(mConnectFriendBean.getUserId(), 8, AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserType() : 0, msg).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        TipToast.longTip("举报成功");
                        reportDialogFragment.dismiss();
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.longTip("举报失败");
                        reportDialogFragment.dismiss();
                    }
                }));
                reportDialogFragment.show(getSupportFragmentManager(), "ReportDialogFragment");
                break;
            case R.id.tv_apci_del:
                // Asks for confirmation first; only the right-hand button starts the deletion.
                TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(
                        "将好友删除，同时删除与该好友的聊天记录",
                        "", "取消", "确定", getResources().getColor(R.color.color_2F3242), getResources().getColor(R.color.color_cc1042));
                twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());
                twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                    twoButtonDialogFragment.dismiss();
                    // Captured before the request, so the success handler uses the name as it was
                    // when the deletion was confirmed.
                    String hxName = mConnectFriendBean.getHxName();
                    RetrofitManager.getInstance().createReq(HttpService.class).deleteFriend(mConnectFriendBean.getUserId()).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<String>>() {
                        @Override
                        public void onSuccess(BaseData<List<String>> data) {
                            TipToast.shortTip("删除成功");
                            // Hides the delete button so the same friend cannot be deleted twice
                            // from this screen.
                            tvApciDel.setVisibility(View.GONE);
                            // Without a chat-account name, the local cleanup below is skipped and
                            // only the server deletion applies.
                            if (TextUtils.isEmpty(hxName)) return;
                            // Passing true removes the conversation together with its stored
                            // messages. The local friend record is then deleted under the same
                            // name.
                            EMClient.getInstance().chatManager().deleteConversation(hxName, true);
                            FriendListDBController.getInstance(PrivateChatInfoActivity.this).delete(hxName);
                           // deleteContact declares HyphenateException. A failure here is only
                           // printed, after the server and local deletions have already happened.
                           try{
                               EMClient.getInstance().contactManager().deleteContact(hxName);
                           }catch (HyphenateException e){
                               e.printStackTrace();
                           }

                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            TipToast.shortTip("网络异常");
                        }
                    });

                });
                break;
            case R.id.ll_apci_shield:
                // The row tap flips the switch, and its new state drives the request, the stored
                // bean and the notice message. For example, unchecked becomes checked, so 1 is
                // both sent and stored.
                switchApciShield.setChecked(!switchApciShield.isChecked());
                // The result is ignored: the local state below is saved whether or not the server
                // accepts the change.
                RetrofitManager.getInstance().createReq(HttpService.class).updatedShield(mConnectFriendBean.getUserId(), switchApciShield.isChecked() ? 1 : 0).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(BaseData<List<String>> data) {

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
                mConnectFriendBean.setIsShielding(switchApciShield.isChecked() ? 1 : 0);
                mFriendListDBBean.setInfo(GsonUtil.toJson(mConnectFriendBean));
                FriendListDBController.getInstance(PrivateChatInfoActivity.this).insertOrReplace(mFriendListDBBean);
                // Without a chat-account name there is no conversation to add the notice to, so
                // processing stops after the local save.
                if (TextUtils.isEmpty(mConnectFriendBean.getHxName()))return;
                // Record the shield state change as a local message in the conversation
                List<EMMessage> emMessages = new ArrayList<>();
                EMMessage message;
                if (switchApciShield.isChecked()){
                    // The notice text names the contact by alias and is addressed to that
                    // contact's conversation.
                    message = EMMessage.createTxtSendMessage("你已屏蔽来自"+mConnectFriendBean.getAliasFriend()+"的消息",mConnectFriendBean.getHxName());
                }else {
                    message = EMMessage.createTxtSendMessage("你已允许接收来自"+mConnectFriendBean.getAliasFriend()+"的消息",mConnectFriendBean.getHxName());
                }
                // Attribute type 15 tags the message as this kind of notice. It is posted on the
                // EventBus so an open chat can show it, then imported so it is stored locally
                // without being sent.
                message.setAttribute("type",15);
                EventBus.getDefault().post(new ChatMsgEventBean(message));
                emMessages.add(message);
                EMClient.getInstance().chatManager().importMessages(emMessages);
                break;
        }

    }

    /**
     * mRemarkDialogFragment is null until the remark row has been tapped once.
     */
    @Override
    protected void hideInputKeyBoard() {
        if (mRemarkDialogFragment != null)
            mRemarkDialogFragment.dismiss();
    }
}

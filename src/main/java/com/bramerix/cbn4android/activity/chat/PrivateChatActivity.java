/*
 * Runs a one-to-one chat screen on top of BaseChatActivity. The peer comes either from a
 * ConnectFriendBean in the Intent or from a user lookup by id, and then initView marks messages
 * read, sets the title, applies role-based send rights, decides whether to show the friend bar and
 * loads stored history. Most handlers need mConnectFriendBean, so the EventBus subscribers return
 * early until it is set. The friend bar's button label drives onViewClicked2: "同意" accepts a
 * pending request, and any other text opens a dialog to send one. Scrolling to the top pages in
 * older messages, and the keyboard flag makes a head tap only close the keyboard.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.column.OperationDetailsActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.bean.AddMeAsFriendBean;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ContactInvitedBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.FinishMsgActivityBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.FriendRequestAcceptedBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.PrivateChatInfoUpDateBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.dialogFragment.AddFriendMsgDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 私聊
 */

public class PrivateChatActivity extends BaseChatActivity {


    /**
     * Posts FinishMsgActivityBean before starting, so listening message screens can close; the
     * peer is then fetched by userId in initData.
     */
    public static void jumpPrivateChatActivity(Context context, String userId) {
        EventBus.getDefault().post(new FinishMsgActivityBean());
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * The peer being chatted with. It is null until the Intent supplies it or the user lookup in
     * initData succeeds, and the event handlers check it first.
     */
    ConnectFriendBean mConnectFriendBean;
    /**
     * Local friend record for the peer. initView creates an unsaved type-3 record when none is
     * stored, and the accept path saves it as type 2.
     */
    private FriendListDBBean mFriendListDBBean;
    /**
     * Set only by a server lookup. clickHead uses isUser to pick the profile screen and fetches it
     * lazily while it is null.
     */
    private User mFriendUser;
    /**
     * Tracks soft-keyboard visibility from SoftKeyBoardListener, so a head tap can dismiss the
     * keyboard first.
     */
    private boolean mShowKeyBoard = false;

    /**
     * Passes the whole peer bean, which lets initData skip the network lookup.
     */
    public static void jumpPrivateChatActivity(Context context, ConnectFriendBean connectFriendBean) {
        EventBus.getDefault().post(new FinishMsgActivityBean());
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("connectFriendBean", connectFriendBean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // The bean extra takes priority; the userId extra is read only when the bean is absent.
        mConnectFriendBean = (ConnectFriendBean) getIntent().getSerializableExtra("connectFriendBean");
        if (mConnectFriendBean!=null){
            initView();
        }else {
            String userId = getIntent().getStringExtra("userId");
            // On an HTTP error or empty data nothing happens, so initView never runs and the
            // screen keeps no title or history.
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getMessageUesrInfo(userId)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<User>() {
                        @Override
                        public void onSuccess(BaseData<User> bean) {
                            mFriendUser = bean.getData();
                            if (mFriendUser != null){
                                FriendListDBBean dbBean = FriendListDBController.getInstance(PrivateChatActivity.this).searchById(mFriendUser.getHxName(),mFriendUser.getUserId());
                                // Alias and shielding flag come from the local friend record when
                                // one exists; otherwise the alias is empty and shielding is 0.
                                mConnectFriendBean = new ConnectFriendBean(mFriendUser.getUserId(),mFriendUser.getNickname(),mFriendUser.getUserIcon(),dbBean==null?"":dbBean.getUserInfo().getAliasFriend(),mFriendUser.getHxName(),bean.getData().getSlogan(),dbBean==null?0:dbBean.getUserInfo().getIsShielding(), mFriendUser.getUserType());
                                PrivateChatActivity.this.initView();
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                        }
                    });
        }

    }

    private void initView() {
        //做已读
        mTargetId = mConnectFriendBean.getUserId();
        mHxId = mConnectFriendBean.getHxName();
        markAllMsg();
        // The title prefers the alias and falls back to the nickname when the alias is null or
        // empty.
        titleViewApcTitle.setTitleText(TextUtils.isEmpty(mConnectFriendBean.getAliasFriend()) ? mConnectFriendBean.getNickname() : mConnectFriendBean.getAliasFriend());
        initUserRights();
        //查询这个人的好友类型
        mFriendListDBBean = FriendListDBController.getInstance(this).searchById(mConnectFriendBean.getHxName(), mConnectFriendBean.getUserId());
        // A peer with no stored record is treated as type 3, keyed by hxName, or by userId when
        // hxName is empty.
        if (mFriendListDBBean == null) {
            String hxName = mConnectFriendBean.getHxName();
            mFriendListDBBean = new FriendListDBBean(TextUtils.isEmpty(hxName)? mConnectFriendBean.getUserId() : hxName, 3, GsonUtil.toJson(mConnectFriendBean));
        }
        // Type 2 hides the request bar. Type 3 asks the server whether the peer has asked to add
        // me. Other types leave the bar as the layout sets it.
        if (mFriendListDBBean.getFriendType() == 2) {
            llApcFriendBar.setVisibility(View.GONE);
        } else if (mFriendListDBBean.getFriendType() == 3) {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getAddMeAsFriend(mConnectFriendBean.getUserId())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<AddMeAsFriendBean>() {
                        @Override
                        public void onSuccess(BaseData<AddMeAsFriendBean> bean) {
                            // Status 1 turns the button into "同意", which onViewClicked2 reads to
                            // take the accept path. Any other status, or an error, shows the bar
                            // with its default text.
                            if (bean.getData().getStatus() == 1) {
                                //如果他请求加我为好友了，显示对方发来的好友请求
                                llApcFriendBar.setVisibility(View.VISIBLE);
                                tvApcAddFriend.setText("同意");
                                tvApcFriendTips.setText((TextUtils.isEmpty(mConnectFriendBean.getAliasFriend()) ? mConnectFriendBean.getNickname() : mConnectFriendBean.getAliasFriend()) + "申请加你为好友");
                            } else {
                                llApcFriendBar.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            llApcFriendBar.setVisibility(View.VISIBLE);
                        }
                    });
        }
        // History is reloaded from the local store on each call, replacing whatever the list held.
        mChatMsgEventBeans.clear();
        mChatMsgEventBeans.addAll(EmUtils.getMsgForDB(mConnectFriendBean.getHxName()));
        mAdapter.notifyDataSetChanged();
        int itemCount = mAdapter.getItemCount();
        // With more than two items the list jumps to the last one; for example, 5 items scroll to
        // position 4, while two or fewer stay at the top.
        if (itemCount > 2){
            mRecyclerView.scrollToPosition( itemCount - 1);
        }
    }


    private void initUserRights() {
        //设置是否拥有红包权限
        nRedPackage.setVisibility(View.INVISIBLE);
        mForbiddenList.setVisibility(View.INVISIBLE);

        //设置用户权限
        ConfigDto.roleListBean roleListBean = AppSharePreferences.getRoleList().get(AppSharePreferences.getUser().getUserType() + "");
        if (roleListBean != null){
            String groupChatOperates = roleListBean.getOperate().getPrivate_chat();
            // Rights are substring matches on the private_chat operate string, so "send-album"
            // anywhere in it grants album sending.
            isSendAlbum = groupChatOperates.contains("send-album");
            isSendCamera = groupChatOperates.contains("send-camera");
        }
        // With neither right the plus button is hidden. Otherwise each missing option is made
        // invisible and moved to the end of llApcMune, so the allowed option comes first.
        if (!isSendAlbum && !isSendCamera) {
            //无发送图片和拍摄图片权限，隐藏加号
            ivApcLowBarAdd.setVisibility(View.GONE);
        } else {
            if (!isSendAlbum) {
                mSendImage.setVisibility(View.INVISIBLE);
                llApcMune.removeView(mSendImage);
                llApcMune.addView(mSendImage);
            }
            if (!isSendCamera) {
                mSendCamera.setVisibility(View.INVISIBLE);
                llApcMune.removeView(mSendCamera);
                llApcMune.addView(mSendCamera);
            }
        }
    }

    @OnClick({R.id.tv_apc_add_friend, R.id.iv_apc_add_friend_close, R.id.topRightImg})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.iv_apc_add_friend_close:
                llApcFriendBar.setVisibility(View.GONE);
                break;
            case R.id.tv_apc_add_friend:
                // The button label is the only state that tells accepting from requesting. "同意"
                // accepts with type "2"; any other text sends a request with type "1" after the
                // user types a verification message.
                String string = tvApcAddFriend.getText().toString();
                boolean isAgree = "同意".equals(string);
                // The bar is hidden before the request goes out, whatever its outcome.
                llApcFriendBar.setVisibility(View.GONE);
                if (!isAgree) {
                    AddFriendMsgDialog addFriendMsgDialog = new AddFriendMsgDialog();
                    addFriendMsgDialog.show(getSupportFragmentManager(), "addFriendMsgDialog");
                    addFriendMsgDialog.setSendVerifyMsg(verifyMsg -> RetrofitManager.getInstance().createReq(HttpService.class)
                            .addFriend(mConnectFriendBean.getUserId(), verifyMsg, "3", "1")
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<List<String>>() {
                                @Override
                                public void onSuccess(BaseData<List<String>> bean) {
                                    if (bean.getStatusCode() != 0) {
                                        TipToast.shortTip("发送失败");
                                        return;
                                    }
                                    // The Hyphenate contact request is sent only when the server
                                    // accepted and hxName is non-empty; its failure is a failed send.
                                    String hxName = mConnectFriendBean.getHxName();
                                    if (!TextUtils.isEmpty(hxName)) {
                                        try {
                                            EMClient.getInstance().contactManager().addContact(hxName, verifyMsg);
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                            TipToast.shortTip("发送失败");
                                            return;
                                        }
                                    }
                                    TipToast.shortTip("发送成功");
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                    TipToast.shortTip("网络异常");
                                }
                            }));
                } else {
                    // The server is called first. On status 0 a local notice message is imported,
                    // the record is saved as type 2, and the Hyphenate invitation is accepted; a
                    // Hyphenate failure is only logged, so the toast and the type-2 record remain.
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .addFriend(mConnectFriendBean.getUserId(), "", "3", "2")
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<List<String>>() {
                                @Override
                                public void onSuccess(BaseData<List<String>> bean) {
                                    if (bean.getStatusCode() == 0) {
                                        TipToast.shortTip("已添加好友");
                                        List<EMMessage> list = new ArrayList<>();
                                        EMMessage message = EMMessage.createTxtSendMessage("你已通过了" + mConnectFriendBean.getAliasFriend() + "的好友请求，现在已经是好友了。"
                                                , mConnectFriendBean.getHxName());
                                        // The notice is tagged with attribute type 15 and imported
                                        // into local history instead of being sent.
                                        message.setAttribute("type", 15);
                                        list.add(message);
                                        EMClient.getInstance().chatManager().importMessages(list);
                                        mAdapter.addData(new ChatMsgEventBean(message));
                                        mFriendListDBBean.setFriendType(2);
                                        FriendListDBController.getInstance(PrivateChatActivity.this).insertOrReplace(mFriendListDBBean);
                                        try {
                                            EMClient.getInstance().contactManager().acceptInvitation(mConnectFriendBean.getHxName());
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        TipToast.shortTip("添加失败");
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                    TipToast.shortTip("网络异常");
                                }
                            });
                }

                break;
            case R.id.topRightImg:
                // Opens the peer info screen with the current peer bean.
                PrivateChatInfoActivity.jumpPrivateChatInfoActivity(PrivateChatActivity.this,mConnectFriendBean);
                break;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only settled scrolls are checked. At the bottom auto-scroll turns on, at the top
                // older messages are paged in, and anywhere in between auto-scroll turns off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //如果不能下滑了
                    if (!recyclerView.canScrollVertically(1)){
                        mAutoScroll = true;
                        //上拉加载更多
                    }else if (!recyclerView.canScrollVertically(-1)){
                        // With fewer than 20 messages in the list, no older page is requested.
                        if (mChatMsgEventBeans.size() < 20){
                            return;
                        }
                        //如果不能上滑了
                        ArrayList<ChatMsgEventBean> msgForDB = EmUtils.getMsgForDB(mHxId, mChatMsgEventBeans.get(0).getMsg().getMsgId());
                        if (msgForDB.size()==0){
                            return;
                        }
                        mChatMsgEventBeans.addAll(0,msgForDB);
                        // The list refreshes after 400 ms and scrolls to the prepended count plus
                        // one; for example, 15 older messages land the view at position 16, the
                        // second message that was shown before loading.
                        mRecyclerView.postDelayed(()->{
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.scrollToPosition(msgForDB.size() + 1);
                        },400);
                    }else {
                        mAutoScroll =false;
                    }
                }
            }
        });
        // Only the keyboard flag is updated; the heights are ignored.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mShowKeyBoard = true;
            }

            @Override
            public void keyBoardHide(int height) {
                mShowKeyBoard = false;
            }
        });

    }

    @Override
    protected void clickHead(ChatMsgEventBean c) {
        // While the keyboard is open, a head tap only closes it.
        if (mShowKeyBoard) {
            hideInputKeyBoard();
            return;
        }
        EMMessage msg = c.getMsg();
        // A message tagged with the current user's id opens that user's home page; otherwise the
        // peer's type chooses between the home page and operation details.
        if (msg.getStringAttribute("userId","").equals(AppSharePreferences.getUserId())) {
            HomePageActivity.actionStart(this, msg.getStringAttribute("userId",""));
        } else {
            if (mFriendUser!=null) {
                if (mFriendUser.isUser()){
                    HomePageActivity.actionStart(this, msg.getStringAttribute("userId",""));
                }else {
                    OperationDetailsActivity.actionStart(this, mFriendUser.getUserId(), mFriendUser.getNickname());
                }
            }else {
                // Without a cached peer, the user is fetched and stored in mFriendUser, so later
                // taps skip the request; errors are ignored.
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .getMessageUesrInfo(mConnectFriendBean.getUserId())
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpResultSubscriber<User>() {
                            @Override
                            public void onSuccess(BaseData<User> bean) {
                                mFriendUser = bean.getData();
                                if (mFriendUser == null) {
                                    return;
                                }
                                if (mFriendUser.isUser()){
                                    HomePageActivity.actionStart(PrivateChatActivity.this, msg.getStringAttribute("userId",""));
                                }else {
                                    OperationDetailsActivity.actionStart(PrivateChatActivity.this, mFriendUser.getUserId(), mFriendUser.getNickname());
                                }
                            }

                            @Override
                            public void onHttpError(Throwable e) {
                            }
                        });
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rereads the stored friend record and keeps the current one when none is found, then
        // scrolls the list to the bottom.
        if (mConnectFriendBean != null) {
            FriendListDBBean dbBean = FriendListDBController.getInstance(this).searchById(mConnectFriendBean.getHxName(),mConnectFriendBean.getUserId());
            if (dbBean!=null){
                mFriendListDBBean = dbBean;
            }
        }
        msgScrollToBottom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMsg(ChatMsgEventBean newMsg) {
        if (mConnectFriendBean == null) {
            return;
        }
        EMMessage msg = newMsg.getMsg();
        //标记未读消息为已读
        markMsg(msg.getMsgId());
        // Only single chats are shown: a message tagged with the peer's userId, or one from the
        // current user's hxName compared ignoring case. The view follows to the bottom only while
        // mAutoScroll is on.
        if (msg.getChatType() == EMMessage.ChatType.Chat) {
            if (msg.getStringAttribute("userId","").equals(mConnectFriendBean.getUserId())) {
                mChatMsgEventBeans.add(newMsg);
                notifyNewMSG();
                if (mAutoScroll) {
                    msgScrollToBottom();
                }
            } else if (msg.getFrom().equalsIgnoreCase(AppSharePreferences.getUser().getHxName())) {
                mChatMsgEventBeans.add(newMsg);
                notifyNewMSG();
                if (mAutoScroll) {
                    msgScrollToBottom();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newContactInvitedBean(ContactInvitedBean contactInvitedBean) {
        if (mConnectFriendBean == null) {
            return;
        }
        // An invitation from this peer, matched by hxName ignoring case, switches the button to
        // the accept label without changing the bar's visibility.
        if (!TextUtils.isEmpty(contactInvitedBean.getHxId())) {
            if (contactInvitedBean.getHxId().equalsIgnoreCase(mConnectFriendBean.getHxName())) {
                //如果他请求加我为好友了，显示对方发来的好友请求
                tvApcAddFriend.setText("同意");
                tvApcFriendTips.setText((TextUtils.isEmpty(mConnectFriendBean.getAliasFriend()) ? mConnectFriendBean.getNickname() : mConnectFriendBean.getAliasFriend()) + "申请加你为好友");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateBean(PrivateChatInfoUpDateBean upDateBean){
        // The title is replaced by the new remark as given, with no fallback to the nickname.
        titleViewApcTitle.setTitleText(upDateBean.getPrivateChatRemark());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newFriendRequestAcceptedBean(FriendRequestAcceptedBean newReg) {
        if (mConnectFriendBean == null) {
            return;
        }
        // When this peer accepts the request the bar is hidden; acceptances from other peers are
        // ignored.
        if (newReg.getHxId().equalsIgnoreCase(mConnectFriendBean.getHxName())) {
            llApcFriendBar.setVisibility(View.GONE);
        }
    }

}

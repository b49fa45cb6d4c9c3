/*
 * Runs the chat screen for one group: server calls fetch the group details, the member list and
 * the current user's speech-ban state, and the details supply the chat-room id that local history,
 * read marks and outgoing system messages then use. Permission strings from the stored role list
 * decide which extra menu items stay usable and whether the user may ban others; a ban or unban
 * goes through the server and is then announced as a system chat message. EventBus events deliver
 * new messages, ban changes, history clears, @-member picks and close requests, and most handlers
 * act only when the event's group or room matches this screen. A Handler loop counts a timed ban
 * down in five-second steps, while scroll and keyboard listeners choose between following new
 * messages and showing a tip.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.column.ColumnAitSearchActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.bean.ChatOnlineUserBean;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatOnlineUserEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.DeleteGroupMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.FinishMsgActivityBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupDeactivateBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HXDelMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HXForbiddenEventBusBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.closeactivity.CloseGroupChatBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ForbiddenTimeDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.UserInfoDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.view.ait.AitSpannable;
import com.bramerix.cbn4android.view.ait.AitUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class GroupChatActivity extends BaseChatActivity {
    /**
     * Tip shown over the list when messages arrive while the user is scrolled up; newMsg sets its
     * text to either a new-message note or an @-mention note.
     */
    @BindView(R.id.tv_msg_tips)
    TextView mMsgTips;
    /**
     * Mask over the input area while the current user is banned; its visibility is also what the
     * long-press handler checks to tell whether a ban is active.
     */
    @BindView(R.id.tv_forbidden_mask)
    TextView mForbiddenMask;

    /**
     * Group details from the server; null until the first detail call succeeds, and several event
     * handlers return early until then.
     */
    private ConnectGroupBean mConnectGroupBean;
    /**
     * Group id from the launch intent, or 0 when the groupId extra is missing.
     */
    private int mGroupId;
    /**
     * True between the keyboard-shown and keyboard-hidden callbacks; head taps and long-presses
     * then only close the keyboard.
     */
    private boolean mShowKeyBoard = false;
    /**
     * Set just before a text message is sent and cleared when the keyboard shows again, so hiding
     * the keyboard right after sending does not bring up the tip.
     */
    private boolean mSendMsg = false;

    /**
     * Set when typing '@' opens the member search screen, so onRestart reopens the input once the
     * user comes back.
     */
    private boolean mAitShowKeyboard = false;

    /**
     * Member list shared statically across instances; each successful member call clears and
     * refills it, and the settings button does nothing while it is null or empty.
     */
    public static List<GroupUserBean> groupUsers = new ArrayList<>();

    //禁言剩余时间（秒），-1 为永久禁言
    private int mForbiddenTime;
    /**
     * Builds @-mention spans for the input box; created lazily once the input has a layout, and
     * both mention-insertion paths do nothing while it is null.
     */
    private AitSpannable mSpannable;
    /**
     * Ban countdown: message 1001 is reposted every 5 seconds and each run subtracts 5 from
     * mForbiddenTime, so a ban with 60 seconds left reaches 0 after twelve runs, when the loop is
     * removed and the mask hidden.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            //禁言时间处理
            if (message.what == 1001) {
                // The next tick is queued before the check; removeMessages below cancels it once
                // the time has run out.
                handler.sendEmptyMessageDelayed(1001, 5000);
                LogUtils.d("群组 被禁言时间循环 handler" + mForbiddenTime);
                //进行5 秒递减
                mForbiddenTime = mForbiddenTime - 5;
                if (mForbiddenTime <= 0) {
                    //到时解禁,移除 handler 设置禁言显示状态
                    mForbiddenTime = 0;
                    handler.removeMessages(1001);
                    mForbiddenMask.setVisibility(View.GONE);
                    mAdapter.setForbidden(false);
                } else {
                    mForbiddenMask.setText("禁言中 " + DateUtils.getStrTime(mForbiddenTime) + "后解禁");
                }

            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Posts FinishMsgActivityBean before starting this screen, so any subscriber to that event can
     * react first; the group id travels as the groupId extra.
     */
    public static void jumpGroupChatActivity(Context context, int groupId) {
        EventBus.getDefault().post(new FinishMsgActivityBean());
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        mGroupId = getIntent().getIntExtra("groupId", 0);
        // Copies the group id into the inherited mTargetId as a string.
        mTargetId = mGroupId + "";
        //初始化群聊用户信息
        initGroupMember();
        // The rest of setup waits on this detail call; a non-zero status code or a network error
        // leaves the screen without group details.
        RetrofitManager.getInstance().createReq(HttpService.class).chatGroupDetail(mGroupId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConnectGroupBean>() {
                    @Override
                    public void onSuccess(BaseData<ConnectGroupBean> data) {
                        if (data.getStatusCode() == 0) {
                            //获取 群聊状态
                            mConnectGroupBean = data.getData();
                            // Status 3 closes the screen with the deactivated-group toast before
                            // any ban check or history load.
                            if (mConnectGroupBean.getStatus() == 3) {
                                TipToast.tip("该群组已被停用");
                                finish();
                                return;
                            }
                            //获取禁言状态
                            initForbidden();
                            // mHxId is assigned from the chat-room id just below, before messages
                            // are marked read and history is loaded for that room.
                            mGroupNum = mConnectGroupBean.getGroupUserNum();

                            //根据连接到的 聊天Id 给环信聊天Id 进行赋值
                            mHxId = mConnectGroupBean.getChatObj().getChatRoomId();

                            //获取连接群成功后，将当前会话的所有消息都设为已读
                            markAllMsg();

                            //显示群聊的 标题头
                            titleViewApcTitle.setTitleText(mConnectGroupBean.getTitle() + "(" + mConnectGroupBean.getGroupUserNum() + ")");
                            //拿到 群聊的消息List
                            getMsgList(mConnectGroupBean.getChatObj().getChatRoomId());
                            //初始化 @功能 需要的一些参数
                            String ownAlias = mConnectGroupBean.getOwnAlias();
                            // A non-empty group alias replaces mNickName, which sendSystemBanned
                            // passes along with each system message.
                            if (!TextUtils.isEmpty(ownAlias)) {
                                mNickName = ownAlias;
                            }
                            // The owner flag is carried as the text "1" or "0" inside
                            // mGroupMsgDataBean, which sendSystemBanned also sends with each
                            // system message.
                            String isRoomMaster = mConnectGroupBean.getRoomOwnerId().equals(AppSharePreferences.getUserId()) ? "1" : "0";
                            mGroupMsgDataBean = new GroupMsgDataBean(mConnectGroupBean.getTitle(), mGroupId + "", mConnectGroupBean.getChatId() + "", isRoomMaster, "");

                            //初始化用户权限
                            initUserRights();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }

                });
    }

    //调用群成员列表接口
    private void initGroupMember() {
        // Failures and non-zero codes leave the previous member list untouched.
        RetrofitManager.getInstance().createReq(HttpService.class).groupMembers(mGroupId)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<GroupUserBean>>() {
            @Override
            public void onSuccess(BaseData<List<GroupUserBean>> baseData) {
                if (baseData.getStatusCode() == 0) {
                    // The list is recreated if the static field was set to null.
                    if (groupUsers == null) {
                        groupUsers = new ArrayList<>();
                    }
                    // clear then addAll keeps the same list object, so any reference to groupUsers
                    // held elsewhere sees the new members.
                    groupUsers.clear();
                    groupUsers.addAll(baseData.getData());
                }
            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the @ search screen reopens the input keyboard once.
        if (mAitShowKeyboard) {
            mAitShowKeyboard = false;
            showInput();
        }
        //重新获取群组详情，刷新标题和人数
        RetrofitManager.getInstance().createReq(HttpService.class).chatGroupDetail(mGroupId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConnectGroupBean>() {
                    @Override
                    public void onSuccess(BaseData<ConnectGroupBean> data) {
                        if (data.getStatusCode() == 0) {
                            mConnectGroupBean = data.getData();
                            titleViewApcTitle.setTitleText(mConnectGroupBean.getTitle() + "(" + mConnectGroupBean.getGroupUserNum() + ")");
                            //初始化 @功能 需要的一些参数
                            String ownAlias = mConnectGroupBean.getOwnAlias();
                            if (!TextUtils.isEmpty(ownAlias)) {
                                mNickName = ownAlias;
                            }
                            String isRoomMaster = mConnectGroupBean.getRoomOwnerId().equals(AppSharePreferences.getUserId()) ? "1" : "0";
                            mGroupMsgDataBean = new GroupMsgDataBean(mConnectGroupBean.getTitle(), mGroupId + "", mConnectGroupBean.getChatId() + "", isRoomMaster, "");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
        // History is reloaded when nothing is shown yet, or when the local conversation's last
        // message differs from the last one shown; the check is skipped when mSelectImageVideo is
        // set.
        if (mConnectGroupBean != null && !mSelectImageVideo) {
            if (mChatMsgEventBeans.size() > 0) {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mHxId);
                if (conversation != null) {
                    // Compares message ids: a message that arrived while the screen was stopped
                    // makes them differ, so the list is cleared and rebuilt from the database.
                    if (!conversation.getLastMessage().getMsgId().equals(mChatMsgEventBeans.get(mChatMsgEventBeans.size() - 1).getMsg().getMsgId())) {
                        mChatMsgEventBeans.clear();
                        getMsgList(mConnectGroupBean.getChatObj().getChatRoomId());
                    }
                }
            } else {
                getMsgList(mConnectGroupBean.getChatObj().getChatRoomId());
            }

        }
        // Reset here, so only the restart right after the flag was set skips the reload.
        mSelectImageVideo = false;
        //重新刷新用户成员列表
        initGroupMember();
    }


    /**
     * 配置用户权限
     */
    private void initUserRights() {
        // The role key starts as the user's type as text; the group owner maps to "20" and a group
        // admin to "21", and the key selects that role's group operation string from the stored
        // role list.
        String role = "" + AppSharePreferences.getUser().getUserType();
        if (mConnectGroupBean != null) {
            if (mConnectGroupBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                role = "20";
            } else if (mConnectGroupBean.getIsAdmin() == 1) {
                role = "21";
            }
        }
        ConfigDto.roleListBean roleListBean = AppSharePreferences.getRoleList().get(role);
        // Without a matching role the right flags keep their previous values.
        if (roleListBean != null) {
            String group = roleListBean.getOperate().getGroup();
            isSendAlbum = group.contains("send-album");
            isSendCamera = group.contains("send-camera");
            isSendRedPackage = group.contains("send-redpack");
            // Group tag 3 turns off both ban rights, whatever the role grants.
            isForbiddenList = group.contains("forbidden-list") && mConnectGroupBean.getGroupTag() != 3;
            isForbiddenWord = group.contains("forbidden-word") && mConnectGroupBean.getGroupTag() != 3;
        }
        // With none of the four rights the add button is hidden; otherwise each missing item
        // becomes INVISIBLE and moves to the end of the menu, so usable items come first while
        // hidden ones still hold their slots.
        if (!isSendAlbum && !isSendCamera && !isSendRedPackage && !isForbiddenList) {
            //都没有 权限
            ivApcLowBarAdd.setVisibility(View.GONE);
        } else {
            if (!isSendAlbum) {
                mSendImage.setVisibility(View.INVISIBLE);
                // removeView followed by addView moves the view to the last position in llApcMune.
                llApcMune.removeView(mSendImage);
                llApcMune.addView(mSendImage);
            }
            if (!isSendCamera) {
                mSendCamera.setVisibility(View.INVISIBLE);
                llApcMune.removeView(mSendCamera);
                llApcMune.addView(mSendCamera);
            }
            if (!isSendRedPackage) {
                nRedPackage.setVisibility(View.INVISIBLE);
                llApcMune.removeView(nRedPackage);
                llApcMune.addView(nRedPackage);
            }
            if (!isForbiddenList) {
                mForbiddenList.setVisibility(View.INVISIBLE);
                llApcMune.removeView(mForbiddenList);
                llApcMune.addView(mForbiddenList);
            }
        }
    }

    /**
     * 获取禁言状态
     */
    private void initForbidden() {
        // Level 1 groups check the ban against the room owner with chat type "1"; other levels use
        // the column id with type "2". clickHead, postNoSpeech and the forbidden-list click use
        // the same mapping.
        String chatType = mConnectGroupBean.getLevel() == 1 ? "1" : "2";
        String id = mConnectGroupBean.getLevel() == 1 ? mConnectGroupBean.getRoomOwnerId() : "" + mConnectGroupBean.getColumnId();
        RetrofitManager.getInstance().createReq(HttpService.class).getSpeechUserInfo(AppSharePreferences.getUserId(), id, chatType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> data) {
                        //对 禁言状态进行 判断isForbiddenSpeech
                        if (data.getStatusCode() == 0 && data.getData().getIsForbiddenSpeech() == 1) {
                            // Reached only for an active ban; otherwise the input stays as it was
                            // set up.
                            User.ForbiddenSpeechObjBean forbiddenSpeechObj = data.getData().getForbiddenSpeechObj();
                            // Ban type 2 is permanent: it stores -1 and starts no countdown.
                            if (forbiddenSpeechObj.getForbiddenType() == 2) {
                                //永久禁言
                                mForbiddenTime = -1;
                                mForbiddenMask.setText("禁言中 永久禁言");
                            } else {
                                // The end time is compared in epoch seconds, so remaining =
                                // endTime - now; an end 300 seconds ahead gives 300, and the first
                                // tick 5 seconds later shows 295.
                                long currentTimeMillis = System.currentTimeMillis();
                                long second = currentTimeMillis / 1000;
                                int now = (int) second;
                                //获取禁言的截止时间
                                int endTime = forbiddenSpeechObj.getEndTime();
                                //计算禁言结束的时长
                                mForbiddenTime = endTime - now;
                                mForbiddenMask.setText("禁言中 " + DateUtils.getStrTime(mForbiddenTime) + "后解禁");
                                handler.sendEmptyMessageDelayed(1001, 5000);
                            }
                            mForbiddenMask.setVisibility(View.VISIBLE);
                            // Clears any typed text and focus, and flags the adapter as banned.
                            etApcLowBarInputMsg.setText("");
                            etApcLowBarInputMsg.clearFocus();
                            mAdapter.setForbidden(true);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }


    @Override
    protected void initListener() {
        super.initListener();
        // Detects one typed '@': only when the length grows by exactly one is the character before
        // the cursor checked, e.g. "hi" to "hi@" goes from 2 to 3 characters with the cursor at 3,
        // so index 2 is read. Pastes of several characters and deletions never open the search.
        etApcLowBarInputMsg.addTextChangedListener(new TextWatcher() {
            private int mBeforeLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mBeforeLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                if (len - mBeforeLength == 1) {
                    int cursorPos = etApcLowBarInputMsg.getSelectionStart();
                    char c = s.toString().charAt(cursorPos - 1);
                    if ('@' == c) {
                        mAitShowKeyboard = true;
                        // Passes room type 3, the group id as text and false; listAit later
                        // handles the chosen member only when its event carries room type 3.
                        ColumnAitSearchActivity.jumpColumnAitActivity(GroupChatActivity.this, 3, mGroupId + "", false);
                    }
                }
            }
        });
        // The span builder needs a laid-out input, so it is created on the first layout pass that
        // has a layout and then kept.
        etApcLowBarInputMsg.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (mSpannable == null && etApcLowBarInputMsg.getLayout() != null) {
                mSpannable = new AitSpannable(etApcLowBarInputMsg);
            }
        });
        // A long-press on an item inserts an @-mention of the message's sender; while banned it
        // only shows a toast, and while the keyboard is up it only closes the keyboard.
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (mForbiddenMask.getVisibility() == View.VISIBLE) {
                TipToast.tip("禁言中，解封后可使用");
                return true;
            }
            if (mShowKeyBoard) {
                hideInputKeyBoard();
            } else {
                if (mSpannable != null) {
                    // Switches the bottom bar to text input in case voice mode was showing.
                    ivApcLowBarSwitch.setImageResource(R.mipmap.icon_voice3);
                    etApcLowBarTouchMsg.setVisibility(View.GONE);
                    etApcLowBarInputMsg.setVisibility(View.VISIBLE);
                    EMMessage msg = mChatMsgEventBeans.get(position).getMsg();
                    // Own messages return false, so the press is not consumed and no mention is
                    // added.
                    if (msg.getFrom().equalsIgnoreCase(AppSharePreferences.getUser().getHxName())) {
                        return false;
                    }
                    showInput();
                    String nickName = msg.getStringAttribute("name", "");
                    String userId = msg.getStringAttribute("userId", "");
                    AitUser aitUser = new AitUser(nickName, userId);
                    mAitUsers.add(aitUser);
                    // Inserts the span at the cursor and moves the cursor just past it, e.g. a
                    // cursor at 3 and a span of length 6 leave the cursor at 9.
                    int pos = etApcLowBarInputMsg.getSelectionStart();
                    Editable editable = etApcLowBarInputMsg.getText();
                    Spannable span = mSpannable.newSpannable(aitUser);
                    editable.insert(pos, span);
                    etApcLowBarInputMsg.setText(editable);
                    Selection.setSelection(etApcLowBarInputMsg.getText(), span.length() + pos);
                }
            }
            return true;
        });
        // When scrolling stops at the bottom, auto-scroll turns on and the tip is hidden; stopping
        // anywhere else, or any non-idle state, turns auto-scroll off.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        mAutoScroll = true;
                        if (mMsgTips != null && mMsgTips.getVisibility() == View.VISIBLE) {
                            mMsgTips.setVisibility(View.GONE);
                        }
                    } else if (!recyclerView.canScrollVertically(-1)) {
                        // At the top, older messages from before the oldest shown one are read
                        // from the local database, but only when at least 20 messages are shown.
                        mAutoScroll = false;
                        if (mChatMsgEventBeans.size() < 20) {
                            return;
                        }
                        List<ChatMsgEventBean> msgForDB = EmUtils.getMsgForDB(mHxId, mChatMsgEventBeans.get(0).getMsg().getMsgId());
                        if (msgForDB.size() == 0) {
                            return;
                        }
                        // Prepending shifts every position, so after 400 ms the view scrolls to
                        // size + 1; 20 older messages put the view at position 21, near the
                        // previous top.
                        mChatMsgEventBeans.addAll(0, msgForDB);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.postDelayed(() -> {
                            mRecyclerView.scrollToPosition(msgForDB.size() + 1);
                        }, 400L);
                    } else {
                        mAutoScroll = false;
                    }
                } else {
                    mAutoScroll = false;
                }
            }
        });
        // Tapping the tip jumps to the last item and turns auto-scroll back on.
        mMsgTips.setOnClickListener(view -> {
            mAutoScroll = true;
            mMsgTips.setVisibility(View.GONE);
            if (mAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });

        // Keyboard changes: showing clears mSendMsg, follows the bottom when auto-scroll is on and
        // hides the tip.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mShowKeyBoard = true;
                mSendMsg = false;
                if (mAutoScroll) {
                    msgScrollToBottom();
                }
                mMsgTips.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                mShowKeyBoard = false;
                // On hide the tip comes back only if auto-scroll is off, the list can still scroll
                // down, nothing was just sent and the tip already holds text from an earlier
                // message.
                if (!mAutoScroll && mRecyclerView.canScrollVertically(1) && !mSendMsg) {
                    if (mMsgTips.getText().length() > 0) {
                        mMsgTips.setVisibility(View.VISIBLE);
                    }
                } else if (mAutoScroll) {
                    msgScrollToBottom();
                }
            }
        });
        mForbiddenMask.setOnClickListener(v -> {
            TipToast.tip("禁言中，解封后可使用");
        });
    }


    /**
     * 点击头像
     *
     * @param msg
     */
    @Override
    protected void clickHead(ChatMsgEventBean msg) {
        // A head tap first closes an open keyboard; otherwise it opens the own home page for the
        // user's own messages, or the info dialog for anyone else.
        if (mShowKeyBoard) {
            hideInputKeyBoard();
        } else {
            EMMessage message = msg.getMsg();
            String userId = message.getStringAttribute("userId", "");
            String userName = message.getStringAttribute("name", "");
            String id = mConnectGroupBean.getLevel() == 1 ? mConnectGroupBean.getRoomOwnerId() : "" + mConnectGroupBean.getColumnId();
            if (userId.equals(AppSharePreferences.getUserId())) {
                //如果是用户本人 则跳转到 他的个人主页
                HomePageActivity.actionStart(this, userId);
            } else {
                // The ban option shows only if the viewer has the forbidden-word right and the
                // target's role lacks it; the target's role key comes from the message's userType
                // attribute, or "20" when the target owns the room. With no matching role the
                // viewer's right alone decides.
                boolean showForbidden = isForbiddenWord;
                if (showForbidden) {
                    //查看有无禁言权限
                    String intAttribute = "" + message.getIntAttribute("userType", 0);
                    if (mConnectGroupBean.getRoomOwnerId().equals(userId)) {
                        intAttribute = "20";
                    }
                    ConfigDto.roleListBean roleListBean = AppSharePreferences.getRoleList().get(intAttribute);
                    if (roleListBean != null) {
                        showForbidden = !roleListBean.getOperate().getGroup().contains("forbidden-word");
                    }
                }

                //弹出用户信息
                UserInfoDialog userInfoDialog = UserInfoDialog.getInstances(
                        userId, id, mConnectGroupBean.getLevel() == 1 ? "1" : "2", showForbidden);
                // The dialog's ban and unban callbacks go to postNoSpeech and postCanSpeech with
                // the same target, name and id.
                userInfoDialog.show(getSupportFragmentManager(), "userInfoDialog");
                userInfoDialog.setOnForbiddenTimeCallBack(new ForbiddenTimeDialogFragment
                        .OnForbiddenTimeCallBack() {
                    @Override
                    public void onForbiddenTime(ForbiddenTimeDialogFragment.ForbiddenTimeBean bean) {
                        //禁言用户
                        postNoSpeech(bean, userId, id, userInfoDialog, userName);
                    }
                });
                userInfoDialog.setUnForbiddenInterface(() -> postCanSpeech(userId, userName, id, userInfoDialog));

            }
        }
    }

    /**
     * @param bean
     * @param userId
     */
    private void postNoSpeech(ForbiddenTimeDialogFragment.ForbiddenTimeBean bean, String userId, String id, UserInfoDialog userInfoDialog, String userName) {
        // A ban time of -1 is sent with type "2" and any other time with type "1", e.g. 3600 is
        // sent as "3600" with "1".
        RetrofitManager.getInstance().createReq(HttpService.class).noSpeech(userId, "" + id,
                mConnectGroupBean.getLevel() == 1 ? "1" : "2",
                mConnectGroupBean.getChatId() + "", "" + bean.getTime(), bean.getTime() == -1 ? "2" : "1")
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData data) {
                // Success updates the dialog and announces the ban with a system message; code
                // 5001 shows the server's message and still marks the dialog banned, without a
                // system message.
                if (data.getStatusCode() == 0) {
                    TipToast.shortTip("已禁言该用户");
                    userInfoDialog.setForbiddenViewDate(true);
                    sendSystemBanned(userName, userId, "1", "" + bean.getTime());
                } else if (data.getStatusCode() == 5001) {
                    TipToast.shortTip(data.getMessage());
                    userInfoDialog.setForbiddenViewDate(true);
                }
            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    /**
     * @param userId
     * @param id
     * @param userInfoDialog
     */
    private void postCanSpeech(String userId, String userName, String id, UserInfoDialog userInfoDialog) {
        // Uses the same level-based chat type as the ban call.
        String chatType = mConnectGroupBean.getLevel() == 1 ? "1" : "2";
        RetrofitManager.getInstance().createReq(HttpService.class).canSpeech(userId, "" + id,
                chatType, mConnectGroupBean.getChatId() + "")
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.getStatusCode() == 0) {
                    TipToast.shortTip("解除禁言成功");
                    userInfoDialog.setForbiddenViewDate(false);
                    // Unban announcements carry state "0" and an empty time.
                    sendSystemBanned(userName, userId, "0", "");
                } else if (data.getStatusCode() == 5001) {
                    TipToast.shortTip(data.getMessage());
                    userInfoDialog.setForbiddenViewDate(false);
                }
            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    /**
     * @param inviteeName   被禁言人 name
     * @param inviteeId     被禁言人 id
     * @param bannedState   禁言状态 0：未禁言，1：已禁言
     * @param bannedTime    禁言时长 单位秒，-1为永久禁言
     */
    private void sendSystemBanned(String inviteeName, String inviteeId, String bannedState, String bannedTime) {
        //发送系统消息
        JSONObject msgObj = new JSONObject();
        // Type 4 marks the payload as a ban notice, with the current user as inviter and the
        // target as invitee. A JSONException leaves the later keys out, and the message is still
        // sent.
        try {
            msgObj.put("type", 4);
            msgObj.put("inviterName", AppSharePreferences.getUser().getNickname());
            msgObj.put("inviterId", AppSharePreferences.getUserId());
            msgObj.put("inviteeName", inviteeName);
            msgObj.put("inviteeId", inviteeId);
            msgObj.put("bannedState", bannedState);
            msgObj.put("bannedTime", bannedTime);
        } catch (JSONException e) {
        }
        // Sent to the current chat room with flag 1; on success the new message is added to the
        // list and the adapter refreshed through runOnUiThread.
        EmUtils.sendSystemChatMsg(mHxId, msgObj, mNickName, mGroupMsgDataBean, 1, new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void onSuccess(EMMessage message) {
                runOnUiThread(() -> {
                    mChatMsgEventBeans.add(new ChatMsgEventBean(message));
                    notifyNewMSG();
                    if (mAutoScroll) {
                        // The scroll to the bottom runs 200 ms after the adapter update.
                        mRecyclerView.postDelayed(() -> msgScrollToBottom(), 200);
                    }
                });
            }

            @Override
            public void sendChatMsgError(List<EMMessage> list) {

            }
        });
    }

    /**
     * 点击禁言列表 显示用户列表；点击右上角 进入群聊设置
     *
     * @param view
     */
    @OnClick({R.id.ll_pac_forbidden_list, R.id.topRightImg})
    public void onViewClicked2(View view) {
        // Both cases read mConnectGroupBean, so taps here assume the group details have loaded.
        switch (view.getId()) {
            case R.id.ll_pac_forbidden_list:
                String chatType = mConnectGroupBean.getLevel() == 1 ? "1" : "2";
                // Opens the online user list with the same level-based id and chat type, and
                // routes its ban and unban callbacks to postNoSpeech and postCanSpeech.
                OnlineUserListActivity.actionStart(this,
                        mConnectGroupBean.getLevel() == 1 ? mConnectGroupBean.getRoomOwnerId() : "" + mConnectGroupBean.getColumnId(),
                        chatType, mConnectGroupBean.getChatId() + "",
                        isForbiddenWord, new OnlineUserListActivity.UserInfoDialogInterface() {
                            @Override
                            public void canSpeech(String userId, String userName, UserInfoDialog userInfoDialog) {
                                String id = mConnectGroupBean.getLevel() == 1 ? mConnectGroupBean.getRoomOwnerId() : "" + mConnectGroupBean.getColumnId();
                                postCanSpeech(userId, userName, id, userInfoDialog);
                            }

                            @Override
                            public void noSpeech(String userId, String userName, UserInfoDialog userInfoDialog, ForbiddenTimeDialogFragment.ForbiddenTimeBean bean) {
                                String id = mConnectGroupBean.getLevel() == 1 ? mConnectGroupBean.getRoomOwnerId() : "" + mConnectGroupBean.getColumnId();
                                postNoSpeech(bean, userId, id, userInfoDialog, userName);
                            }
                        });
                break;

            case R.id.topRightImg:
                //进入群聊 天设置页面
                if (groupUsers == null || groupUsers.size() == 0) {
                    return;
                }
                // Reached only once the member list is loaded and non-empty; earlier taps return
                // without opening settings.
                ChatGroupSettingActivity.actionStart(this, mGroupId);
                break;
        }
    }

    /**
     * 从本地数据库读取指定群组的历史消息
     *
     * @param hxId
     */
    private void getMsgList(String hxId) {
        //把环信里的历史消息全部取出来放到我们的mChatMsgEventBeans
        List<ChatMsgEventBean> msgForDB = EmUtils.getMsgForDB(hxId);
        // Appends rather than replaces; callers that rebuild the list clear mChatMsgEventBeans
        // first.
        mChatMsgEventBeans.addAll(msgForDB);

        mAdapter.notifyDataSetChanged();
        int mItemCount = mAdapter.getItemCount();
        // Jumps to the last item only when there are more than two items.
        if (mItemCount > 2) {
            mRecyclerView.scrollToPosition(mItemCount - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupDeactivate(GroupDeactivateBean bean) {
        // Compares the event's chat-room id with this screen's room, ignoring case.
        if (bean.getChatRoomId().equalsIgnoreCase(mConnectGroupBean.getChatObj().getChatRoomId())) {
            TipToast.tip("该群组已被停用");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMsg(ChatMsgEventBean chatMsgEventBean) {
        // Events arriving before the group details load are dropped.
        if (mConnectGroupBean == null) {
            return;
        }
        EMMessage msg = chatMsgEventBean.getMsg();
        //该群消息已读
        markMsg(msg.getMsgId());
        // markMsg runs for every event before this check; only group-chat messages addressed to
        // this room are added to the list.
        if (msg.getChatType() == EMMessage.ChatType.GroupChat && msg.getTo().equalsIgnoreCase(mConnectGroupBean.getChatObj().getChatRoomId())) {
            mChatMsgEventBeans.add(chatMsgEventBean);
            notifyNewMSG();
            // With auto-scroll on, the list follows the new message; otherwise the tip shows
            // unless the keyboard is up, and its text becomes the @ note when aitMsgs lists the
            // current user or the fixed id in the literal, or the new-message note if not.
            if (mAutoScroll) {
                msgScrollToBottom();
            } else {
                if (!mShowKeyBoard) {
                    mMsgTips.setVisibility(View.VISIBLE);
                }
                // A missing or malformed aitMsgs attribute throws into the empty catch and falls
                // through to the new-message note.
                try {
                    JSONArray aitMsgs = msg.getJSONArrayAttribute("aitMsgs");
                    if (aitMsgs == null) {
                        return;
                    }
                    for (int i = 0; i < aitMsgs.length(); i++) {
                        JSONObject jsonObject = (JSONObject) aitMsgs.get(i);
                        String userId = jsonObject.getString("userId");
                        if (userId.equals(AppSharePreferences.getUserId()) || "oam_@所有人_id".equals(userId)) {
                            mMsgTips.setText("有人@我");
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                mMsgTips.setText("有新消息");
            }
            try {
                // With auto-scroll on, a mention of the current user or the fixed id still sets
                // the @ note and refreshes the adapter again.
                JSONArray aitMsgs = msg.getJSONArrayAttribute("aitMsgs");
                if (aitMsgs == null) {
                    return;
                }
                for (int i = 0; i < aitMsgs.length(); i++) {
                    JSONObject jsonObject = (JSONObject) aitMsgs.get(i);
                    String userId = jsonObject.getString("userId");
                    if (userId.equals(AppSharePreferences.getUserId()) || "oam_@所有人_id".equals(userId)) {
                        mMsgTips.setText("有人@我");
                        notifyNewMSG();
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forbidden(HXForbiddenEventBusBean msg) {

        // Chat type "1" events are ignored here, as are events for other rooms or ones arriving
        // before the details load.
        if ("1".equals(msg.getChatType())) {
            return;
        }
        if (mConnectGroupBean == null || !msg.getChatHXId().equals(mConnectGroupBean.getChatObj().getChatRoomId())) {
            return;
        }
        if ("1".equals(msg.getBannedState())) {
            //禁言
            ivApcLowBarSwitch.setImageResource(R.mipmap.icon_voice3);
            etApcLowBarInputMsg.setVisibility(View.VISIBLE);
            etApcLowBarTouchMsg.setVisibility(View.GONE);
            hideInputKeyBoard();
            // Hides the extra menu while banned.
            llApcMune.setVisibility(View.GONE);
            mForbiddenMask.setVisibility(View.VISIBLE);
            mAdapter.setForbidden(true);
            etApcLowBarInputMsg.setText("");
            etApcLowBarInputMsg.clearFocus();
            // bannedTime is seconds as text, with -1 meaning permanent; pending ticks are removed
            // before a new one is queued, so only one countdown runs.
            mForbiddenTime = Integer.parseInt(msg.getBannedTime());
            handler.removeMessages(1001);
            if (mForbiddenTime == -1) {
                mForbiddenMask.setText("禁言中 永久禁言");
            } else {
                mForbiddenMask.setText("禁言中 " + DateUtils.getStrTime(mForbiddenTime) + "后解禁");
                handler.sendEmptyMessageDelayed(1001, 5000);
            }
        } else if ("0".equals(msg.getBannedState())) {
            //解禁
            mForbiddenMask.setVisibility(View.GONE);
            // Unban hides the mask and clears the adapter's banned flag.
            mAdapter.setForbidden(false);
        }
    }

    @Override
    protected void sendTextMsg(String contentStr) {
        if (mConnectGroupBean == null) {
            return;
        }
        // Texts over 50 characters are refused for users with a type below 4 unless they own or
        // administer the group; 51 characters from a type 2 member shows the toast and sends
        // nothing.
        if (contentStr.length() > 50) {
            int userType = AppSharePreferences.getUser().getUserType();
            boolean isCreat = false;
            if (mConnectGroupBean != null) {
                if (mConnectGroupBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())
                        || mConnectGroupBean.getIsAdmin() == 1) {
                    isCreat = true;
                }
            }
            if (userType < 4 && !isCreat) {
                TipToast.tip("您的发言不能超过50字哦～");
                return;
            }
        }
        // Marks a send so the keyboard hide that follows does not show the tip.
        mSendMsg = true;
        super.sendTextMsg(contentStr);
    }


    @Override
    protected void msgScrollToBottom() {
        super.msgScrollToBottom();
        // Every scroll to the bottom also turns auto-scroll back on.
        mAutoScroll = true;
    }


    // 清空指定群组消息后重新读取
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delMsg(HXDelMsgEventBean bean) {
        // Type 1 with this room's id clears the shown list and reloads it from the local database.
        if (bean.getType() == 1 && bean.getChat_room_id().equals(mConnectGroupBean.getChatObj().getChatRoomId())) {
            mChatMsgEventBeans.clear();
            getMsgList(mConnectGroupBean.getChatObj().getChatRoomId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listAit(ChatOnlineUserEventBusBean bean) {
        // Replaces the '@' typed just before the cursor with a mention span: with "hi @" and the
        // cursor at 4, index 3 is removed, the span goes in at 3 and the cursor ends at 3 plus the
        // span length.
        if (bean.getRoomType() == 3 && mSpannable != null) {
            ChatOnlineUserBean chatOnlineUserBean = bean.getChatOnlineUserBean();
            // The chosen member is recorded in mAitUsers alongside the span.
            mAitUsers.add(new AitUser(chatOnlineUserBean.getNickname(), chatOnlineUserBean.getUserId()));
            int pos = etApcLowBarInputMsg.getSelectionStart();
            Editable editable = etApcLowBarInputMsg.getText();
            editable.delete(pos - 1, pos);
            Spannable span = mSpannable.newSpannable(new AitUser(chatOnlineUserBean.getNickname(), chatOnlineUserBean.getUserId()));
            editable.insert(pos - 1, span);
            etApcLowBarInputMsg.setText(editable);
            Selection.setSelection(etApcLowBarInputMsg.getText(), span.length() + pos - 1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteGroupMsgActivity(DeleteGroupMsgBean bean) {
        // Deletes the local conversation together with its messages, then empties the shown list.
        if (bean.getGroupId() == mGroupId) {
            //清空聊天记录
            EMClient.getInstance().chatManager().deleteConversation(mHxId, true);
            mChatMsgEventBeans.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseGroupChatBean bean) {
        // Closes only when the event names this screen's group.
        if (bean.getGroupId() == mGroupId) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ban countdown so no tick touches views after the screen is destroyed.
        handler.removeMessages(1001);
        handler.removeCallbacksAndMessages(null);
    }
}

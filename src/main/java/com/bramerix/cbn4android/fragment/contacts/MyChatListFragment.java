/*
 * Shows one tab of chats, private when the type argument is "1" and group when it is "2". It
 * collects chat ids, asks the server for their profiles, and merges each profile with the last
 * message of the matching local Hyphenate conversation. initData does this work and runs on every
 * start, on pull-to-refresh, on a contacts-refresh event and on a new message of this tab's chat
 * type. The shared mDates list backs the adapter; it is rebuilt only after a successful reply and
 * is then sorted by last-message time. EventBus registration happens when the view is built and is
 * undone when the view is destroyed.
 */
package com.bramerix.cbn4android.fragment.contacts;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.GroupChatActivity;
import com.bramerix.cbn4android.activity.chat.PrivateChatActivity;
import com.bramerix.cbn4android.activity.my.GroupSearchActivity;
import com.bramerix.cbn4android.adapter.chat.ChatListAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.ChatGroupInfoBean;
import com.bramerix.cbn4android.bean.ChatUserInfoBean;
import com.bramerix.cbn4android.bean.Contans;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshContactsBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.MyChatListBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公共聊天Fragment标签-私聊 1  群聊  2
 */
public class MyChatListFragment extends UMBaseFragment {

    /**
     * Tab type read from the arguments in init. With any value other than "1" or "2" no ids are
     * collected, no request is sent and the list stays empty.
     */
    private String mType;
    private RecyclerView mRecyclerView;
    /**
     * Rows shown by the adapter. Every change here (clear, add, remove, sort) is followed by
     * notifyDataSetChanged so the screen matches the list.
     */
    private ArrayList<MyChatListBean> mDates;
    private ChatListAdapter mAdapter;
    private CBNSwipeRefreshLayout mCbnSwipeRefreshLayout;

    public MyChatListFragment() {
    }

    /**
     * Stores the type under the "type" key, which init reads back into mType. A fragment built
     * without this factory has no arguments, so init would fail on getArguments.
     */
    public static MyChatListFragment newInstance(String type) {
        MyChatListFragment dynamicListFragment = new MyChatListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        dynamicListFragment.setArguments(args);
        return dynamicListFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so coming back to this screen refreshes the times and unread
        // flags.
        initData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_private_chat_list;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {

        // Guarded because init can run again on the same instance when its view is recreated, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mType = getArguments().getString("type");


        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_fmpcl_content);
        mCbnSwipeRefreshLayout = (CBNSwipeRefreshLayout) view.findViewById(R.id.csrl_fmpcl_refresh);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mDates = new ArrayList<>();
        mAdapter = new ChatListAdapter(mDates);
        View headerView = View.inflate(getContext(), R.layout.layout_search, null);
        // The header is the search bar; initListener gives it a click handler that opens group
        // search.
        mAdapter.addHeaderView(headerView);

        mRecyclerView.setAdapter(mAdapter);

        // Must run after the adapter and header exist, because it sets listeners on both.
        initListener();

    }

    /**
     * Builds a comma-separated id string, requests profiles for it, and rebuilds mDates from the
     * reply. The same id string is reused after the reply to find private conversations that got
     * no row.
     */
    private void initData() {

        StringBuilder stringBuilder = new StringBuilder();
        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();

        // Private ids are the keys of local conversations whose type is a single chat.
        if ("1".equals(mType)) {//私聊

            //遍历本地会话列表，获取对应的环信ID
            for (String key : allConversations.keySet()) {

                EMConversation emConversation = allConversations.get(key);
                if (emConversation.getType() == EMConversation.EMConversationType.Chat) {
                    stringBuilder.append(key);
                    stringBuilder.append(",");
                }
            }
        } else if ("2".equals(mType)) {//群聊

            // Group ids come from the local friend table rows that carry group info, not from
            // conversations. A group with no messages still gets a row, with empty text and time
            // 0.
            List<FriendListDBBean> friendListDBBeans = FriendListDBController.getInstance(getContext()).searchAll();
            for (FriendListDBBean friendInfo : friendListDBBeans) {

                ConnectGroupBean groupFriendInfo = friendInfo.getGroupFriendInfo();
                if (groupFriendInfo == null) continue;

                stringBuilder.append(groupFriendInfo.getChatObj().getChatRoomId());
                stringBuilder.append(",");
            }
        }

        // Removes the trailing comma, e.g. "a,b," becomes "a,b". With no ids nothing is sent: only
        // the spinner stops and the current rows stay.
        if (stringBuilder.length() > 0)
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        else {
            mCbnSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // mType is sent with the ids, and each element of the reply is parsed below as a user
        // profile for "1" or a group record for "2".
        RetrofitManager.getInstance().createReq(HttpService.class)//
                .getChatUserInfo(stringBuilder.toString(), mType)//
                .compose(TransformUtils.defaultSchedulers())//
                .subscribe(new HttpResultSubscriber<List<JsonElement>>() {
                    @Override
                    public void onSuccess(BaseData<List<JsonElement>> data) {
                        if (data.getStatusCode() == 0) {

                            // The list is rebuilt from scratch only on a successful response with
                            // status 0. On any other status the old items stay.
                            mDates.clear();
                            for (JsonElement jsonElement : data.getData()) {
                                if ("1".equals(mType)) {
                                    ChatUserInfoBean chatUserInfoBean = GsonUtil.fromJson(jsonElement.toString(), ChatUserInfoBean.class);

                                    // Only profiles with deviceType 2 or 3 get a row. The rest are
                                    // skipped here, and their conversations are marked read
                                    // further down.
                                    if (chatUserInfoBean.getDeviceType() == 2 || chatUserInfoBean.getDeviceType() == 3) {

                                        String content = "";
                                        String time = "";
                                        long longTime = 0;
                                        boolean isNew = false;

                                        String hxName = chatUserInfoBean.getHxName();//环信id

                                        // A profile with no local conversation still gets a row,
                                        // with empty content, empty time and time 0.
                                        if (!TextUtils.isEmpty(hxName) && allConversations.get(hxName)!=null) {
                                            EMConversation emConversation = allConversations.get(hxName);
                                            // 获取会话的最后一条消息，包括透传消息
                                            EMMessage message = emConversation.getLastMessage();

                                            if (message != null) {

                                                // A row is new only when the conversation has unread
                                                // messages and its last message was not sent by the
                                                // logged-in user. Names are compared ignoring case.
                                                if (emConversation.getUnreadMsgCount()>0
                                                        && !AppSharePreferences.getUser().getHxName().equalsIgnoreCase(emConversation.getLastMessage().getFrom())) {
                                                    isNew = true;
                                                }

                                                longTime = message.getMsgTime();
                                                time = DateUtils.getMsgListTime(longTime);
                                                // Image and video messages show a fixed label
                                                // instead of their body.
                                                if (EMMessage.Type.IMAGE.equals(message.getType())) {
                                                    content = "[图片]";
                                                } else if (EMMessage.Type.VIDEO.equals(message.getType())) {
                                                    content = "[视频]";
                                                } else {
                                                    String all = message.getBody().toString();
                                                    // Keeps the body's string form without its first
                                                    // five characters and its last one. For a
                                                    // 12-character string this is characters 5 to 10.
                                                    // The string must be at least six characters long.
                                                    content = all.substring(5, all.length() - 1);
                                                }
                                            }
                                        }

                                        // Kind 1 marks a private row. The user id is what a click
                                        // passes to PrivateChatActivity, while the hx name is what
                                        // deletion and the mark-read pass use.
                                        MyChatListBean friendInfoItem = new MyChatListBean(1, chatUserInfoBean.getUserId(), hxName,
                                                chatUserInfoBean.getAliasFriend(), chatUserInfoBean.getUserIcon(),
                                                content, time, longTime,isNew, Contans.isBigV(chatUserInfoBean.getUserType()));
                                        mDates.add(friendInfoItem);

                                    }


                                } else if ("2".equals(mType)) {
                                    ChatGroupInfoBean chatGroupInfoBean = GsonUtil.fromJson(jsonElement.toString(), ChatGroupInfoBean.class);

                                    String hxName = chatGroupInfoBean.getChatRoomId();//环信id
                                    // Group conversations are keyed by chat room id, so a group
                                    // without local messages gets null here and keeps the empty
                                    // defaults.
                                    EMConversation emConversation = allConversations.get(hxName);

                                    String content = "";
                                    String time = "";
                                    boolean isNew = false;
                                    long longTime = 0;
                                    if (emConversation != null ) {
                                        // 获取会话的最后一条消息，包括透传消息
                                        EMMessage message = emConversation.getLastMessage();
                                        if (null != message) {

                                            if (emConversation.getUnreadMsgCount()>0
                                                    && !AppSharePreferences.getUser().getHxName().equalsIgnoreCase(emConversation.getLastMessage().getFrom())) {
                                                isNew = true;
                                            }

                                            longTime = message.getMsgTime();
                                            time = DateUtils.getMsgListTime(longTime);
                                            if (EMMessage.Type.IMAGE.equals(message.getType())) {
                                                content = "[图片]";
                                            } else if (EMMessage.Type.VIDEO.equals(message.getType())) {
                                                content = "[视频]";
                                            } else {
                                                String all = message.getBody().toString();
                                                content = all.substring(5, all.length() - 1);
                                            }

                                        }
                                    }


                                    // The column group id becomes the row id as a string and is
                                    // parsed back to an int on click. The flag that private rows
                                    // take from Contans.isBigV is always false for groups.
                                    MyChatListBean friendInfoItem = new MyChatListBean(2, chatGroupInfoBean.getColumnGroupId() + "", chatGroupInfoBean.getChatRoomId(),
                                            chatGroupInfoBean.getTitle(), chatGroupInfoBean.getHeadImg(), content, time,longTime, isNew, false);
                                    mDates.add(friendInfoItem);

                                }
                            }

                            // 列表中没有对应条目的私聊会话标记为已读
                            if ("1".equals(mType)) {

                                List<String> users = new ArrayList<>();
                                for (MyChatListBean chatInfo : mDates) {
                                    users.add(chatInfo.getHxId());
                                }

                                // Example: the ids sent were "a,b,c" and only a has a row, because
                                // b had another device type and c was not returned. The
                                // conversations of b and c are then marked read, if they exist
                                // locally.
                                String[] hxNames = stringBuilder.toString().split(",");
                                for (String hxName : hxNames) {
                                    if (!users.contains(hxName) && allConversations.get(hxName)!=null )
                                        allConversations.get(hxName).markAllMessagesAsRead();
                                }

                            }

                            // Newest last message first. Items with no local conversation keep a
                            // time of 0, so they sort to the bottom. Equal times compare as equal.
                            Collections.sort(mDates,(o1,o2)->Long.compare(o2.getTime(), o1.getTime()));

                            mAdapter.notifyDataSetChanged();
                        }
                        // Runs whatever the status code is, so the spinner never stays on after a
                        // reply.
                        mCbnSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // On a network error the rows are left unchanged and only the spinner is
                        // stopped.
                        mCbnSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Called once from init, after the adapter and header are set up. Refresh, row click and
     * header click are wired for both tabs; long-press delete is wired only for the private tab.
     */
    private void initListener() {

        mCbnSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Skips a click on a position past the end of the current rows.
                if (mDates.size() <= position) return;

                MyChatListBean item = mDates.get(position);
                if ("1".equals(mType)) {
                    PrivateChatActivity.jumpPrivateChatActivity(getContext(), item.getId());
                } else if ("2".equals(mType)) {
                    // Group row ids are column group ids stored as strings, so they parse back to
                    // an int here.
                    GroupChatActivity.jumpGroupChatActivity(getContext(), Integer.valueOf(item.getId()));
                }
            }
        });

        // The header is the search bar added in init; tapping it opens group search rather than a
        // chat.
        mAdapter.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupSearchActivity.actionStart(getActivity());
            }
        });

        // Delete on long press exists only for private chats; group rows ignore long presses.
        if ("1".equals(mType)) {
            mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                    // Left button only closes the dialog; the right button deletes the
                    // conversation.
                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment
                            .newInstance("确定删除该聊天？", "", "取消", "确定", getResources().getColor(R.color.color_9C9C9C), getResources().getColor(R.color.color_cc1042));
                    twoButtonDialogFragment.show(getActivity().getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                        @Override
                        public void tLeftClick() {
                            twoButtonDialogFragment.dismiss();
                        }
                    });
                    twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                        //此处必须对越界进行判断，否则快速点击可能造成角标越界，出现异常
                        if (mDates.size() <= position) return;
                        // The conversation is found by the row's hx name, not its user id, because
                        // conversations are keyed by hx name.
                        EMClient.getInstance().chatManager()//
                                .deleteConversation(mDates.get(position).getHxId(), true);//最后一个参数为true时同时删除本地数据库的聊天记录
                        // The row is removed right away instead of waiting for a reload, so the
                        // list updates without a new request.
                        mDates.remove(position);

                        mAdapter.notifyDataSetChanged();
                        twoButtonDialogFragment.dismiss();

                    });
                    // Returning true consumes the long click.
                    return true;
                }
            });
        }

    }

    /**
     * 接收新消息信息
     *
     * @param Msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMsg(ChatMsgEventBean Msg) {

        // Handles a message event posted on the main thread by reloading the tab that matches its
        // chat type.
        EMMessage emMessage = Msg.getMsg();

        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        // A message counts as known when either its recipient or its sender is the key of a local
        // conversation.
        boolean isContain = (allConversations.keySet().contains(emMessage.getTo())) || (allConversations.keySet().contains(emMessage.getFrom()));

        if (!isContain) {
            // For a message from an unknown chat the local friend table is reloaded, and this list
            // is left as it is.
            FriendListDBController.getInstance(getContext()).initData();
        } else if (emMessage.getChatType() == EMMessage.ChatType.GroupChat && "2".equals(mType)) {
            // Known messages reload only the tab of their own chat type: group messages refresh
            // tab "2", single chats refresh tab "1".
            initData();
        } else if (emMessage.getChatType() == EMMessage.ChatType.Chat && "1".equals(mType)) {
            initData();
        }
    }

    /**
     * 刷新联系人列表-更新好友列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshContactsBean refreshContactsBean) {
        // Any contacts-refresh event reloads this tab, whatever its type.
        initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

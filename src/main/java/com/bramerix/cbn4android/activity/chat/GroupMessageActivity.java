/*
 * Shows a chat group's profile (logo, title, signature, member count and its first five members)
 * and lets a user who is not yet a member join it. actionStart passes the group id and an
 * entry-source code as intent extras. initDetails fetches the group detail on create and again on
 * each restart, caching it in data and refilling the list behind the grid adapter. onClick depends
 * on that cached detail: once the join request succeeds, it stores the group locally, opens the
 * group chat, posts refresh events, sends a join message into the chat room and logs a tracking
 * event.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.column.GroupUserAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeHomeGroupBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshContactsBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组信息
 */

public class GroupMessageActivity extends UMBaseActivity {
    /**
     * These view fields are package-private so GroupMessageActivity_ViewBinding can assign them,
     * and they must be bound before onCreate reaches the recycler setup.
     */
    ImageView group_message_logo;
    TextView group_message_name;
    TextView group_message_nature;
    TextView group_message_num;
    RecyclerView group_message_recycler;
    Button jogin_group;
    private GroupUserAdapter groupUserAdapter;
    /**
     * This list is shared with groupUserAdapter and is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same instance.
     */
    private List<GroupUserBean> list;
    private int groupId;
    /**
     * Holds the last successful group detail; it stays null until the first fetch succeeds, and
     * onClick ignores taps while it is null.
     */
    private ConnectGroupBean data;
    /**
     * The entry-source code is passed unchanged to the tracking call after a join.
     */
    private int from;

    public static void actionStart(Context context, int groupId, int from) {
        Intent intent = new Intent(context, GroupMessageActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);
        // A missing extra yields 0 for both values, and the detail request is then made for group
        // id 0.
        groupId = getIntent().getIntExtra("groupId", 0);
        from = getIntent().getIntExtra("from", 0);

        list = new ArrayList<>();
        // Five columns match the five-member cap in initDetails, so the preview fills at most one
        // row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 5);
        group_message_recycler.setLayoutManager(linearLayoutManager);
        groupUserAdapter = new GroupUserAdapter(list);
        group_message_recycler.setAdapter(groupUserAdapter);
        initDetails();
    }

    /**
     * Refetching on return to the foreground keeps the member preview, count and join button
     * current.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initDetails();
    }

    private void initDetails() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .chatGroupDetail(groupId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConnectGroupBean>() {
                    @Override
                    public void onSuccess(BaseData<ConnectGroupBean> data) {
                        // Only status code 0 updates the screen; any other code leaves the
                        // previous contents in place.
                        if (data.getStatusCode() == 0) {
                            GroupMessageActivity.this.data = data.getData();
                            list.clear();
                            // Example: with 8 members the list holds the first 5 while the count
                            // text shows the server's member number; with 3 members all 3 are
                            // shown.
                            if (GroupMessageActivity.this.data.getGroupUsers().size() > 5) {
                                list.addAll(GroupMessageActivity.this.data.getGroupUsers().subList(0, 5));
                            } else {
                                list.addAll(GroupMessageActivity.this.data.getGroupUsers());
                            }
                            groupUserAdapter.notifyDataSetChanged();
                            // Membership is checked against the full member list rather than the
                            // five-item preview, so a member in sixth place still hides the join
                            // button.
                            boolean isGroupUser = false;
                            for (GroupUserBean bean : GroupMessageActivity.this.data.getGroupUsers()) {
                                if (bean.getUserId().equals(AppSharePreferences.getUserId())) {
                                    isGroupUser = true;
                                    break;
                                }
                            }

                            jogin_group.setVisibility(isGroupUser ? View.GONE: View.VISIBLE);

                            // Loads the group head image, falling back to the default user head
                            // image from ImageUtils.
                            ImageUtils.showRoundImage(data.getData().getHeadImg(), ImageUtils.getUserHeadImage(), group_message_logo, 2);
                            // An empty title or signature keeps whatever text the layout or an
                            // earlier fetch left there.
                            if (!TextUtils.isEmpty(data.getData().getTitle())) {
                                group_message_name.setText(data.getData().getTitle());
                            }
                            if (!TextUtils.isEmpty(data.getData().getSignature())) {
                                group_message_nature.setText(data.getData().getSignature());
                            }
                            // Appending an empty string turns the count into text; an int passed
                            // straight to setText would be read as a string resource id.
                            group_message_num.setText(data.getData().getGroupUserNum() + "");

                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }

                });

    }

    /**
     * The binding wires only the join button to this method; the id check keeps any other view
     * from starting a join.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.jogin_group) {
            // A join needs both a logged-in user and a loaded group detail, otherwise the tap does
            // nothing.
            if (AppSharePreferences.getUser() == null) {
                return;
            }
            if (data == null) {
                return;
            }

            RetrofitManager.getInstance().createReq(HttpService.class)
                    .addGroup(groupId, 2, AppSharePreferences.getUser().getUserId())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpBaseResultSubscriber() {
                        @Override
                        public void onSuccess(BaseData data) {
                            if (data.getStatusCode() == 0) {
                                // Stores the group in the local friend list under its chat room
                                // id, with 1 as the second value and the cached detail serialized
                                // to JSON.
                                FriendListDBController.getInstance(GroupMessageActivity.this)
                                        .insertOrReplace(new FriendListDBBean(GroupMessageActivity.this.data.getChatObj().getChatRoomId(),
                                                1,
                                                GsonUtil.toJson(GroupMessageActivity.this.data)));

                                // Opens the group chat for groupId and then posts events:
                                // ChangeHomeGroupBean carries the group id with 1, and
                                // RefreshContactsBean asks the contact list to reload.
                                GroupChatActivity.jumpGroupChatActivity(GroupMessageActivity.this.mContext, groupId);
                                EventBus.getDefault().post(new ChangeHomeGroupBean(groupId, 1));
                                // 刷新通讯录列表
                                EventBus.getDefault().post(new RefreshContactsBean());

                                //发送群成员添加消息
                                final JSONObject jsonObject = new JSONObject();
                                // For a self-join, the current user's nickname and id fill both
                                // the inviter and invitee slots of the payload, whose type is 2.
                                String userName = AppSharePreferences.getUser().getNickname();

                                try {
                                    jsonObject.put("type", 2);
                                    jsonObject.put("inviterName", userName);
                                    jsonObject.put("inviterId", AppSharePreferences.getUserId());
                                    jsonObject.put("inviteeName", userName);
                                    jsonObject.put("inviteeId", AppSharePreferences.getUserId());
                                } catch (JSONException e) {
                                }

                                // The group data carries the title, column group id and chat id as
                                // strings, followed by "0" and an empty string. Both result
                                // callbacks are empty, so a failed send leaves the completed join
                                // untouched.
                                EmUtils.sendSystemChatMsg(GroupMessageActivity.this.data.getChatObj().getChatRoomId(), jsonObject, userName, new GroupMsgDataBean(GroupMessageActivity.this.data.getTitle(),
                                        GroupMessageActivity.this.data.getColumnGroupId() + "", GroupMessageActivity.this.data.getChatId() + "", "0", ""),
                                        1, new EmUtils.SendColumnChatMsgResultListener() {
                                            @Override
                                            public void sendChatMsgError(List<EMMessage> messages) {
                                            }

                                            @Override
                                            public void onSuccess(EMMessage message) {

                                            }
                                        });

                                //埋点
                                EventUtils.createTypeTwentyOne(groupId,1,from,2);
                            }
                        }

                        // A network failure leaves the join button visible, so the user can tap it
                        // again.
                        @Override
                        public void onHttpError(Throwable e) {
                        }
                    });


        }
    }

}

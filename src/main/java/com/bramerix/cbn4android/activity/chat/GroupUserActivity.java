/*
 * Shows a group's members in a five-column grid, lets the user filter them by name, and turns a
 * tapped tile into navigation or a mute dialog. Members are fetched by group id into a full list.
 * A second list, shared with the adapter, holds either every member or the filtered matches, with
 * sentinel "add" and "del" tiles appended after a full load or reset. Muting and unmuting call the
 * server and, on success, post a system message into the chat room named in the launch intent.
 * EventBus events reload the members or close the screen when that room is deactivated.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMMessage;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.adapter.column.GroupUserAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupDeactivateBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshChatGroupBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ForbiddenTimeDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.UserInfoDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.EmUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupUserActivity extends UMBaseActivity {

    @BindView(R.id.gBack)
    ImageView gBack;
    @BindView(R.id.gTitle)
    TextView gTitle;
    @BindView(R.id.sDel)
    ImageView sDel;
    @BindView(R.id.sContent)
    EditText sContent;
    @BindView(R.id.gRecycler)
    RecyclerView gRecycler;
    /**
     * The adapter holds this same instance, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<GroupUserBean> defaultList;
    /**
     * The unfiltered member list from the last successful load; search and reset both read from
     * it.
     */
    private List<GroupUserBean> beanList;
    private GroupUserAdapter groupUserAdapter;
    /**
     * Set by the initDatas scan when the room-owner entry matches the logged-in user; only then
     * does initAddOrDel append the "del" tile.
     */
    private boolean meIsOwner = false;
    private String mSpeechType;
    /**
     * Read from the intent with 0 as the default, and passed to the member request and the
     * add/remove screens.
     */
    private int groupId;

    /**
     * The extra keys written here are the ones read back with getIntent() in onCreate, the click
     * handler, the mute calls and the deactivate handler.
     */
    public static void actionStart(Context context, int groupId, String speechId, String speechType, boolean isForbidden, String roomId, GroupMsgDataBean groupMsgDataBean, String chatId) {
        Intent intent = new Intent(context, GroupUserActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("speechItemId", speechId);
        intent.putExtra("speechType", speechType);
        intent.putExtra("isForbiddenWord", isForbidden);
        intent.putExtra("chatRoomId", roomId);
        intent.putExtra("groupMsgDataBean", groupMsgDataBean);
        intent.putExtra("chatId", chatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user);
        groupId = getIntent().getIntExtra("groupId", 0);
        // The guard avoids a second EventBus registration; onDestroy unregisters with the same
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run first because it creates both lists and the adapter that initDatas
        // and the listeners fill and notify.
        initViews();
        initDatas();
        initLister();
    }

    private void initLister() {
        // Clearing the text also fires onTextChanged with empty text, which restores the full
        // list; the explicit refreshData then rebuilds it again, and the clear inside it prevents
        // duplicates.
        sDel.setOnClickListener((v) -> {
            sContent.setText("");
            sDel.setVisibility(View.GONE);
            refreshData();
        });
        sContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // Every keystroke re-filters from the full list; emptying the box restores all
                // members plus the add/del tiles.
                if (!TextUtils.isEmpty(s)) {
                    sDel.setVisibility(View.VISIBLE);
                    gotoSearchData(s.toString());
                } else {
                    sDel.setVisibility(View.GONE);
                    refreshData();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * Matches on alias when one is set, otherwise on nickname, as a case-sensitive substring. For
     * example, "an" matches "Dan" but not "Andy". The filtered list gets no add/del tiles.
     */
    private void gotoSearchData(String content) {
        defaultList.clear();
        for (int i = 0; i < beanList.size(); i++) {
            String compareName = "";
            if (!TextUtils.isEmpty(beanList.get(i).getAlias())) {
                compareName = beanList.get(i).getAlias();
            } else {
                compareName = beanList.get(i).getNickname();
            }
            if (compareName.contains(content)) {
                defaultList.add(beanList.get(i));
            }
        }
        groupUserAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the visible list from the full list and re-appends the sentinel tiles; initAddOrDel
     * notifies the adapter.
     */
    private void refreshData() {
        defaultList.clear();
        defaultList.addAll(beanList);
        initAddOrDel();
    }

    private void initViews() {
        defaultList = new ArrayList<>();
        beanList = new ArrayList<>();
        // Five columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gRecycler.setLayoutManager(gridLayoutManager);
        groupUserAdapter = new GroupUserAdapter(defaultList);
        gRecycler.setAdapter(groupUserAdapter);
        mSpeechType = getIntent().getStringExtra("speechType");
        groupUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the visible list, so it works the same whether the grid is
                // filtered or full.
                GroupUserBean bean = defaultList.get(position);
                // With no stored user the id is empty, so no member matches it and the tap falls
                // through to the other branches.
                String userId = AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserId() : "";
                if (bean.getUserId().equals(userId)) {
                    HomePageActivity.actionStart(GroupUserActivity.this, bean.getUserId());
                    return;
                }
                // The sentinel ids set in initAddOrDel tell action tiles apart from real members.
                if ("add".equals(bean.getUserId())) {
                    AddGroupActivity.actionStart(GroupUserActivity.this, groupId);
                } else if ("del".equals(bean.getUserId())) {
                    DelGroupActivity.actionStart(GroupUserActivity.this, groupId);
                } else {
                    // The intent flag is only a starting value. When it is true, the tapped
                    // member's role entry can turn it off.
                    boolean isForbidden = getIntent().getBooleanExtra("isForbiddenWord", false);
                    if (isForbidden) {
                        // The role key is the member's userType as a string, replaced for the room
                        // owner. If the role list has no entry for the key, the flag stays true.
                        String role = bean.getUserType() + "";
                        if (bean.getIsRoomOwner() == 1) {
                            // role key used for the room owner
                            role = "20";
                        }
                        ConfigDto.roleListBean roleBean = AppSharePreferences.getRoleList().get(role);
                        if (roleBean != null) {
                            // The flag stays true only if the role's group operations lack
                            // "forbidden-word", and becomes false if they contain it.
                            isForbidden = !roleBean.getOperate().getGroup().contains("forbidden-word");
                        }
                    }

                    String speechItemId = getIntent().getStringExtra("speechItemId");
                    // Captured in locals so the dialog callbacks below still refer to this member
                    // after later taps.
                    String mentionedUserId = bean.getUserId();
                    String userName = bean.getNickname();
                    UserInfoDialog userInfoDialog = UserInfoDialog.getInstances(bean.getUserId(), speechItemId, mSpeechType, isForbidden);

                    userInfoDialog.show(getSupportFragmentManager(), "userInfoDialog");
                    userInfoDialog.setOnForbiddenTimeCallBack(new ForbiddenTimeDialogFragment.OnForbiddenTimeCallBack() {
                        @Override
                        public void onForbiddenTime(ForbiddenTimeDialogFragment.ForbiddenTimeBean forbiddenTimeBean) {
                            postNoSpeech(forbiddenTimeBean, mentionedUserId, speechItemId, userInfoDialog, userName);
                        }
                    });

                    // Both callbacks reuse the same dialog, so the mute calls can update its mute
                    // state after the server replies.
                    userInfoDialog.setUnForbiddenInterface(() -> postCanSpeech(mentionedUserId, userName, speechItemId, userInfoDialog));
                }
            }
        });
    }

    private void postNoSpeech(ForbiddenTimeDialogFragment.ForbiddenTimeBean forbiddenTimeBean, String mentionedUserId, String speechItemId, UserInfoDialog userInfoDialog, String noSpeechUserName) {
        String chatId = getIntent().getStringExtra("chatId");
        // The duration is sent as text, and the last argument is "2" when the time is -1 and "1"
        // otherwise. For example, a time of 60 sends "60" and "1", while -1 sends "-1" and "2".
        RetrofitManager.getInstance().createReq(HttpService.class).noSpeech(mentionedUserId, speechItemId + "", mSpeechType, chatId, forbiddenTimeBean.getTime() + "", (forbiddenTimeBean.getTime() == -1) ? "2" : "1").compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                // On 0 the dialog is marked muted and a system message is sent. On 5001 the server
                // message is shown and the dialog is still marked muted, but no message is sent.
                // Any other code changes nothing.
                if (baseData.getStatusCode() == 0) {
                    TipToast.shortTip("已禁言该用户");
                    userInfoDialog.setForbiddenViewDate(true);
                    sendSystemBanned(noSpeechUserName, mentionedUserId, "1", forbiddenTimeBean.getTime() + "");
                } else if (baseData.getStatusCode() == 5001) {
                    TipToast.shortTip(baseData.getMessage());
                    userInfoDialog.setForbiddenViewDate(true);
                }
            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    private void postCanSpeech(String mentionedUserId, String speechUserName, String speechItemId, UserInfoDialog userInfoDialog) {
        String chatId = getIntent().getStringExtra("chatId");
        // Mirrors postNoSpeech without a duration; the follow-up system message carries
        // bannedState "0" and an empty bannedTime.
        RetrofitManager.getInstance().createReq(HttpService.class).canSpeech(mentionedUserId, speechItemId + "", mSpeechType, chatId).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getStatusCode() == 0) {
                    TipToast.shortTip("解除禁言成功");
                    userInfoDialog.setForbiddenViewDate(false);
                    sendSystemBanned(speechUserName, mentionedUserId, "0", "");
                } else if (baseData.getStatusCode() == 5001) {
                    TipToast.shortTip(baseData.getMessage());
                    userInfoDialog.setForbiddenViewDate(false);
                }
            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }


    /**
     * Builds a type-4 JSON payload naming the current user as actor and the target member, with
     * bannedState "1" for mute or "0" for unmute. It then sends it to the intent's chat room using
     * the serialized group bean from the intent.
     */
    private void sendSystemBanned(String noSpeechUserName, String mentionedUserId, String bannedState, String bannedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 4);
            // getUser() is dereferenced here without the null check used elsewhere in this class.
            jsonObject.put("inviterName", AppSharePreferences.getUser().getNickname());
            jsonObject.put("inviterId", AppSharePreferences.getUserId());
            jsonObject.put("inviteeName", noSpeechUserName);
            jsonObject.put("inviteeId", mentionedUserId);
            jsonObject.put("bannedState", bannedState);
            jsonObject.put("bannedTime", bannedTime);
        } catch (JSONException e) {
        }
        String chatRoomId = getIntent().getStringExtra("chatRoomId");
        GroupMsgDataBean groupMsgDataBean = (GroupMsgDataBean) getIntent().getSerializableExtra("groupMsgDataBean");
        EmUtils.sendSystemChatMsg(chatRoomId, jsonObject, AppSharePreferences.getUser().getNickname(), groupMsgDataBean, 1, new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void onSuccess(EMMessage message) {

            }

            @Override
            public void sendChatMsgError(List<EMMessage> messageList) {

            }
        });
    }

    /**
     * Runs on create, on restart and on each RefreshChatGroupBean event. A non-zero status leaves
     * the lists and title unchanged.
     */
    private void initDatas() {
        RetrofitManager.getInstance().
                createReq(HttpService.class).
                groupMembers(groupId).
                compose(TransformUtils.defaultSchedulers()).
                subscribe(new HttpResultSubscriber<List<GroupUserBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<GroupUserBean>> baseData) {
                        if (baseData.getStatusCode() == 0) {
                            meIsOwner = false;
                            defaultList.clear();
                            beanList.clear();
                            // GroupChatActivity.groupUsers is a static list shared with that
                            // activity, so each successful load replaces its contents too.
                            GroupChatActivity.groupUsers.clear();
                            GroupChatActivity.groupUsers.addAll(baseData.getData());
                            // The count in the title is the server's member count, taken before
                            // the sentinel tiles are added.
                            gTitle.setText("群组成员(" + baseData.getData().size() + "）");
                            beanList.addAll(baseData.getData());
                            defaultList.addAll(baseData.getData());
                            // The scan looks only at room-owner entries. It stops if no user is
                            // stored or once an owner entry matches the current user, and
                            // otherwise keeps looking.
                            for (int i = 0; i < defaultList.size(); i++) {
                                if (defaultList.get(i).getIsRoomOwner() == 1) {
                                    if (AppSharePreferences.getUser() == null) {
                                        break;
                                    }
                                    if (AppSharePreferences.getUser().getUserId().equals(defaultList.get(i).getUserId())) {
                                        meIsOwner = true;
                                        break;
                                    }
                                }
                            }
                            initAddOrDel();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Must run after the visible list holds members, since the tiles go at the end. The "add" tile
     * is always added; "del" is added only for the owner.
     */
    private void initAddOrDel() {
        GroupUserBean groupUserBean = new GroupUserBean();
        groupUserBean.setUserId("add");
        defaultList.add(groupUserBean);
        if (meIsOwner) {
            GroupUserBean deleteBean = new GroupUserBean();
            deleteBean.setUserId("del");
            defaultList.add(deleteBean);
        }
        groupUserAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.gBack})
    public void onClick(View view) {
        // AntiShake.check reports a repeat click on the same view id, which is then ignored.
        if (AntiShake.check(view.getId())) {   //判断是否多次点击
            return;    //不做响应
        }

        switch (view.getId()) {
            case R.id.gBack:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupDeactivate(GroupDeactivateBean bean) {
        // Screens opened without a chat room id ignore deactivation events; otherwise the ids are
        // compared without regard to case.
        String chatRoomId = getIntent().getStringExtra("chatRoomId");
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        if (bean.getChatRoomId().equalsIgnoreCase(chatRoomId)) {
            TipToast.tip("该群组已被停用");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refData(RefreshChatGroupBean bean) {
        initDatas();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads members when returning from another screen, such as the add or remove screens
        // started from the grid.
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Shows and edits a chat group's settings, and is opened with a group id extra through
 * actionStart. onCreate builds the head-image dialog and the horizontal member strip, then
 * requests the group detail. The detail callback stores tData, works out the caller's mute right
 * and owner flag, and fills the views from the member list shared with GroupChatActivity. Most
 * taps, the member strip and the mute dialogs read tData, so they return early until that request
 * has succeeded with status 0. Each change is sent through HttpService, and on success it updates
 * tData and the views, posts EventBus events, or sends a system or @-all message to the group's
 * chat room.
 */
package com.bramerix.cbn4android.activity.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.MD5Util;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.adapter.GroupSettingAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeHomeGroupBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.DeleteGroupMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupDeactivateBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshChatGroupBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshContactsBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.GroupNoticeBean;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.bean.closeactivity.CloseGroupChatBean;
import com.bramerix.cbn4android.bean.column.UpMsgBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.dialogFragment.ForbiddenTimeDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.ReportDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.SendMessageDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.UserInfoDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates ChatGroupSettingActivityPermissionsDispatcher from the
 * CAMERA-annotated methods below. The head dialog calls onNeedsWithPermissionCheck on it, and
 * onRequestPermissionsResult forwards each result to it.
 */
@RuntimePermissions
public class ChatGroupSettingActivity extends UMBaseActivity {

    /**
     * Set true only when a member marked isRoomOwner == 1 has the stored user's id. It is reset to
     * false and computed again each time the detail or the member list arrives. It decides who may
     * edit the head, name and signature, and whether the exit button dissolves the group or only
     * leaves it.
     */
    private boolean meIsOwner = false;
    ImageView iv_set_head;
    TextView iv_name;
    TextView iv_nature;
    TextView iv_nick;
    ImageView iv_nature_icon;
    TextView iv_num;
    /**
     * initAddOrDel hides the icon and name arrows for non-owners. initGroupDetail shows or hides
     * the notice arrow.
     */
    ImageView iv_cion_next, iv_name_next, iv_notice_next;
    RecyclerView iv_member;
    Switch iv_switch_btu;
    TextView iv_notice;
    TextView iv_exit;
    ProgressBar progressBar;
    /**
     * Read from the "groupId" extra, and 0 when the extra is missing. Every group request, event
     * and message metadata object in this screen uses it.
     */
    private int groupId;
    /**
     * Built once in initHeadDialog, and shown only to the owner when the head is tapped.
     */
    private Dialog headDialog;
    /**
     * These select the branch in updateGroupInfo. Each one picks the request map key, and the view
     * and tData field that change on success.
     */
    private int UPDATE_HEAD = 1;
    private int UPDATE_NAME = 2;
    private int UPDATE_SIGNATURE = 3;
    /**
     * Group detail from chatGroupDetail. It stays null until that request returns status 0, which
     * is why most handlers test it first.
     */
    private ConnectGroupBean tData;
    /**
     * beanList backs the adapter and holds at most four members plus an "add" placeholder. allList
     * holds the full list used for the owner scan. groupUsers is the list object GroupChatActivity
     * exposes, taken in onCreate.
     */
    private List<GroupUserBean> beanList, allList,groupUsers;
    private GroupSettingAdapter groupSettingAdapter;
    /**
     * True when the caller's role entry lists "forbidden-word" in its group operations. The role
     * is owner, admin or the caller's own type. The value is passed to the member dialog and to
     * GroupUserActivity as the caller's mute right.
     */
    private boolean isForbiddenWord = false;

    /**
     * Passed to GroupNoticeActivity. onActivityResult uses it to recognise the edited notice
     * coming back.
     */
    private int noticeRequestCode = 411;

    /**
     * MD5 of the last picked image file, used as the upload key. updateIcon sets it before it
     * requests the token.
     */
    private String key = null;

    /**
     * Puts the id in the int extra "groupId", which onCreate reads back with a default of 0.
     */
    public static void actionStart(Context context, int groupId) {
        Intent intent = new Intent(context, ChatGroupSettingActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_setting);
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
        // EventBus throws when one subscriber registers twice, so registration is guarded.
        // onDestroy unregisters with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            // Members are borrowed from GroupChatActivity's static list rather than fetched, so
            // initGroupDetail can draw the strip without another request. initGroupMember later
            // refills that same list object in place.
            groupUsers = GroupChatActivity.groupUsers;
        }

        // initDate has to run before initLister, because the listener is attached to the adapter
        // that initDate creates.
        initHeadDialog();
        initDate();

        initGroupDetail();

        initLister();

    }


    /**
     * Binds a horizontal layout and an adapter to beanList. Later refreshes clear and refill
     * beanList in place and then call notifyDataSetChanged, so the adapter keeps using the same
     * list object.
     */
    private void initDate() {
        beanList = new ArrayList<>();
        allList = new ArrayList<>();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        //设置为横向滑动
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iv_member.setLayoutManager(mLinearLayoutManager);

        groupSettingAdapter = new GroupSettingAdapter(beanList);
        iv_member.setAdapter(groupSettingAdapter);
    }

    /**
     * Handles taps inside member tiles. The caller's own tile opens their home page, the "add"
     * placeholder opens AddGroupActivity, and any other member opens UserInfoDialog with mute and
     * unmute callbacks.
     */
    private void initLister() {
        groupSettingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GroupUserBean bean = beanList.get(position);
                // When no user is stored, the comparison target is an empty string, so this branch
                // is skipped for real members.
                if (bean.getUserId().equals(AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserId() : "")) {
                    HomePageActivity.actionStart(ChatGroupSettingActivity.this, bean.getUserId());
                    return;
                }
                // initAddOrDel always appends the placeholder last, with the user id "add".
                if ("add".equals(bean.getUserId())) {
                    AddGroupActivity.actionStart(ChatGroupSettingActivity.this, groupId);
                } else {
                    // The dialog needs tData to pick the level and the item id, so taps made
                    // before the detail arrives do nothing.
                    if (tData == null) {
                        return;
                    }
                    // Level 1 uses the room owner's id as the item id; any other level uses the
                    // column id. For example, level 2 with columnId 37 gives level "2" and id
                    // "37". The same rule appears in postNoSpeech, postCanSpeech and the
                    // member-list click.
                    String level = (tData.getLevel() == 1 ? "1" : "2");
                    String id = (tData.getLevel() == 1 ? tData.getRoomOwnerId() : "" + tData.getColumnId());
                    // Mute is offered only if the caller may mute, and it is withdrawn when the
                    // target's own role also lists "forbidden-word". The target's key is its user
                    // type, or "20" for the room owner. So if the "20" entry holds that operation,
                    // muting the owner is never offered.
                    boolean offerMute = isForbiddenWord;
                    if (offerMute) {
                        String roleKey = "" + bean.getUserType();
                        if (bean.getIsRoomOwner() == 1) {
                            roleKey = "20";
                        }
                        // A role key with no entry leaves offerMute unchanged.
                        ConfigDto.roleListBean roleBean = AppSharePreferences.getRoleList().get(roleKey);
                        if (roleBean != null) {
                            offerMute = !roleBean.getOperate().getGroup().contains("forbidden-word");
                        }

                    }
                    // The id and name are copied out for the callbacks below, which can fire after
                    // beanList has been rebuilt.
                    String userId = bean.getUserId();
                    String userName = bean.getNickname();
                    UserInfoDialog userInfoDialog = UserInfoDialog.getInstances(bean.getUserId(), id, level, offerMute);
                    userInfoDialog.show(getSupportFragmentManager(), "userInfoDialog");
                    // Picking a duration in the forbidden-time dialog calls postNoSpeech, and the
                    // unmute action calls postCanSpeech. Both receive the dialog so they can flip
                    // its muted state.
                    userInfoDialog.setOnForbiddenTimeCallBack(new ForbiddenTimeDialogFragment.OnForbiddenTimeCallBack() {
                        @Override
                        public void onForbiddenTime(ForbiddenTimeDialogFragment.ForbiddenTimeBean forbiddenTimeBean) {
                            postNoSpeech(forbiddenTimeBean, userId, id, userInfoDialog, userName);
                        }

                    });
                    userInfoDialog.setUnForbiddenInterface(() -> {
                        postCanSpeech(userId, userName, id, userInfoDialog);
                    });
                }
            }
        });
    }

    /**
     * Sends the target, item id, level, chat id and chosen time. A time of -1 sends type "2", and
     * any other time sends "1". Status 0 shows a toast, marks the dialog muted and announces the
     * mute to the room. Status 5001 shows the server message and marks the dialog muted without an
     * announcement. Other codes and HTTP errors change nothing.
     */
    private void postNoSpeech(ForbiddenTimeDialogFragment.ForbiddenTimeBean forbiddenTimeBean, String userId, String speechItemId, UserInfoDialog userInfoDialog, String userName) {
        RetrofitManager.getInstance().createReq(HttpService.class).noSpeech(userId, "" + speechItemId, tData.getLevel() == 1 ? "1" : "2", "" + tData.getChatId(), "" + forbiddenTimeBean.getTime(), (forbiddenTimeBean.getTime() == -1) ? "2" : "1")
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getStatusCode() == 0) {
                    TipToast.shortTip("已禁言该用户");
                    userInfoDialog.setForbiddenViewDate(true);
                    sendSystemBanned(userName, userId, "1", "" + forbiddenTimeBean.getTime());
                } else if (baseData.getStatusCode() == 5001) {
                    TipToast.shortTip(baseData.getMessage());
                    userInfoDialog.setForbiddenViewDate(true);
                }
            }

            @Override
            public void onHttpError(Throwable throwable) {

            }
        });
    }

    /**
     * Mirrors postNoSpeech for unmuting. Status 0 announces the change with bannedState "0" and an
     * empty time, while 5001 only shows the server message. Both codes mark the dialog unmuted.
     */
    private void postCanSpeech(String userId, String userName, String speechItemId, UserInfoDialog userInfoDialog) {
        String level = (tData.getLevel() == 1 ? "1" : "2");
        RetrofitManager.getInstance().createReq(HttpService.class).canSpeech(userId, "" + speechItemId, level, "" + tData.getChatId())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getStatusCode() == 0) {
                    TipToast.shortTip("解除禁言成功");
                    userInfoDialog.setForbiddenViewDate(false);
                    sendSystemBanned(userName, userId, "0", "");
                } else if (baseData.getStatusCode() == 5001) {
                    TipToast.shortTip(baseData.getMessage());
                    userInfoDialog.setForbiddenViewDate(false);
                }
            }

            @Override
            public void onHttpError(Throwable throwable) {

            }
        });
    }

    /**
     * Builds a type 4 JSON payload that names the acting user as inviter and the target as
     * invitee. It carries bannedState ("1" to mute, "0" to unmute) and the time, and is sent as a
     * system message to the group's chat room. It expects tData and a stored user to be present.
     */
    private void sendSystemBanned(String userName, String userId, String bannedState, String bannedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 4);
            jsonObject.put("inviterName", AppSharePreferences.getUser().getNickname());
            jsonObject.put("inviterId", AppSharePreferences.getUserId());
            jsonObject.put("inviteeName", userName);
            jsonObject.put("inviteeId", userId);
            jsonObject.put("bannedState", bannedState);
            jsonObject.put("bannedTime", bannedTime);

        } catch (JSONException e) {
        }
        String isOwner="0";
        // The sender is flagged "1" when the current user id equals roomOwnerId.
        if (tData.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
            isOwner = "1";
        }
        // The metadata carries the title, group id, chat id and owner flag. The listener ignores
        // both the success and the failure of the send.
        EmUtils.sendSystemChatMsg(tData.getChatObj().getChatRoomId(), jsonObject, AppSharePreferences.getUser().getNickname(), new GroupMsgDataBean(tData.getTitle(), groupId + "", tData.getChatId() + "", isOwner, ""), 1, new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void onSuccess(EMMessage message) {

            }

            @Override
            public void sendChatMsgError(List<EMMessage> error) {

            }
        });
    }

    /**
     * Reloads the members, and runs on onRestart and on RefreshChatGroupBean. On status 0 it
     * replaces the shared list and allList, shows the fetched count, recomputes meIsOwner and
     * rebuilds the strip. Any other status or an HTTP error leaves the screen as it was.
     */
    private void initGroupMember() {
        RetrofitManager.getInstance().createReq(HttpService.class).groupMembers(groupId).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<GroupUserBean>>() {
            @Override
            public void onSuccess(BaseData<List<GroupUserBean>> baseData) {
                if (baseData.getStatusCode() == 0) {
                    meIsOwner = false;
                    allList.clear();

                    List<GroupUserBean> gUsers = baseData.getData();
                    // The list is refilled in place rather than replaced, so the object groupUsers
                    // took in onCreate sees the new members too.
                    GroupChatActivity.groupUsers.clear();
                    GroupChatActivity.groupUsers.addAll(gUsers);
                    allList.addAll(gUsers);
                    iv_num.setText("(" + allList.size() + ")");
                    // The loop stops at the first owner entry if no user is stored or if that
                    // owner is the caller. An owner entry that is not the caller lets the scan
                    // continue.
                    for (int w = 0; w < gUsers.size(); w++) {
                        if (gUsers.get(w).getIsRoomOwner() == 1) {
                            if (AppSharePreferences.getUser() == null) {
                                break;
                            }
                            if (AppSharePreferences.getUser().getUserId().equals(gUsers.get(w).getUserId())) {
                                meIsOwner = true;
                                break;
                            }
                        }
                    }

                    initAddOrDel(gUsers);
                }
            }

            @Override
            public void onHttpError(Throwable throwable) {

            }
        });
    }

    /**
     * Non-owners get the owner arrows hidden and see the exit button. The strip then gets the
     * first four members, or all of them when there are four or fewer, plus the "add" placeholder.
     * For example, 7 members give 5 tiles and 2 members give 3.
     */
    private void initAddOrDel(List<GroupUserBean> gUsers) {

        beanList.clear();
        if (!meIsOwner) {
            iv_cion_next.setVisibility(View.GONE);
            iv_name_next.setVisibility(View.GONE);
            iv_nature_icon.setVisibility(View.GONE);
            iv_exit.setVisibility(View.VISIBLE);
            iv_exit.setText("删除并退出");
        }
        // subList is only a view of gUsers, but addAll copies its elements into beanList.
        if (gUsers.size() > 4) {
            beanList.addAll(gUsers.subList(0, 4));
        } else {
            beanList.addAll(gUsers);
        }
        GroupUserBean bean = new GroupUserBean();
        bean.setUserId("add");
        beanList.add(bean);
        groupSettingAdapter.notifyDataSetChanged();
    }

    /**
     * 群组详情
     */
    private void initGroupDetail() {
        // Only status 0 is handled. The handler stores tData, derives isForbiddenWord from the
        // caller's role, and recomputes meIsOwner from the shared member list. It then rebuilds
        // the strip and fills the head, title, signature, alias, shield switch, notice and exit
        // button.
        RetrofitManager.getInstance().createReq(HttpService.class).chatGroupDetail(groupId)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<ConnectGroupBean>() {
            @Override
            public void onSuccess(BaseData<ConnectGroupBean> baseData) {
                if (baseData.getStatusCode() == 0) {
                    tData = baseData.getData();

                    // A stored user is expected here, because getUser() is read without a check.
                    // The caller's own user type is the fallback role key.
                    int user_type = AppSharePreferences.getUser().getUserType();
                    String role_id = "" + user_type;
                    // The role key is chosen by precedence: owner ("20") over admin ("21") over
                    // the user's own type. The owner test is equality with roomOwnerId.
                    if (tData.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                        role_id = "20";
                    } else if (tData.getIsAdmin() == 1) {
                        role_id = "21";
                    }
                    // When the role key has no entry, isForbiddenWord keeps its previous value,
                    // which starts as false.
                    ConfigDto.roleListBean me = AppSharePreferences.getRoleList().get(role_id);
                    if (me != null) {
                        String operate = me.getOperate().getGroup();
                        isForbiddenWord = operate.contains("forbidden-word");
                    }

                    meIsOwner = false;
                    allList.clear();
                    // The owner scan and the strip use the list shared at creation, so they show
                    // the members GroupChatActivity had until initGroupMember runs.
                    allList.addAll(groupUsers);
                    for (int w = 0; w < allList.size(); w++) {
                        if (allList.get(w).getIsRoomOwner() == 1) {
                            if (AppSharePreferences.getUser() == null) {
                                break;
                            }
                            if (AppSharePreferences.getUser().getUserId().equals(allList.get(w).getUserId())) {
                                meIsOwner = true;
                                break;
                            }
                        }
                    }
                    initAddOrDel(groupUsers);

                    // This count comes from groupUserNum in the detail. initGroupMember replaces
                    // it later with the size of the fetched list.
                    iv_num.setText("(" + tData.getGroupUserNum() + ")");
                    ImageUtils.showRoundImage(tData.getHeadImg(), ImageUtils.getUserHeadImage(), iv_set_head, 2);
                    if (!TextUtils.isEmpty(tData.getTitle())) {
                        iv_name.setText(tData.getTitle());
                    }
                    if (!TextUtils.isEmpty(tData.getSignature())) {
                        iv_nature.setText(tData.getSignature());
                    }
                    // An empty alias falls back to the stored user's nickname, or to an empty
                    // label when no user is stored.
                    if (!TextUtils.isEmpty(tData.getOwnAlias())) {
                        iv_nick.setText(tData.getOwnAlias());
                    } else {
                        iv_nick.setText(AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getNickname() : "");
                    }
                    // Any non-zero ownIsShielding shows the switch as on.
                    iv_switch_btu.setChecked(tData.getOwnIsShielding() != 0);
                    // With a notice, its text is shown and the arrow is left as it was. Without
                    // one, the arrow shows only for the owner, which matches the guard in the
                    // iv_notice_re case.
                    if (tData.getNoticeObj() != null) {
                        iv_notice.setText(tData.getNoticeObj().getNotice());
                    } else if (meIsOwner) {
                        iv_notice_next.setVisibility(View.VISIBLE);
                    } else {
                        iv_notice_next.setVisibility(View.GONE);
                    }
                    // Owners get the dissolve label. When groupTag is 2 or 3, the button is hidden
                    // entirely.
                    if (meIsOwner) {
                        iv_exit.setText("删除并解散群组");
                        if (tData.getGroupTag() == 2 || tData.getGroupTag() == 3) {
                            iv_exit.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onHttpError(Throwable throwable) {

            }
        });
    }

    /**
     * Coming back from another screen, for example after adding members, reloads the member list
     * so the strip and count are current.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initGroupMember();
    }

    /**
     * Runs on the main thread whenever another screen posts RefreshChatGroupBean, and reloads the
     * members.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refData(RefreshChatGroupBean bean) {
        initGroupMember();
    }


    /**
     * Dispatches taps by view id. AntiShake.check drops rapid repeats on the same id, and each
     * case checks its own preconditions before acting.
     */
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            // Owners are asked to dissolve the group through upGroups, and everyone else is asked
            // to leave through exitGroup. The left button only closes the dialog.
            case R.id.iv_exit:
                if (tData == null) {
                    return;
                }
                if (meIsOwner) {
                    TwoButtonDialogFragment twoButtonDialogFragment2 = TwoButtonDialogFragment.newInstance("解散群组",
                            "确定要解散群组吗？同时删除该 群与群内的聊天记录", "再想一下", "退出", getResources().getColor(R.color.color_4a90e2),
                            getResources().getColor(R.color.color_4a90e2));
                    twoButtonDialogFragment2.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment2.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                        @Override
                        public void tLeftClick() {
                            twoButtonDialogFragment2.dismiss();
                        }
                    });
                    twoButtonDialogFragment2.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                        @Override
                        public void tRightClick() {
                            twoButtonDialogFragment2.dismiss();
                            upGroups();
                        }
                    });
                } else {
                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("退出群组",
                            "确定要退出群组吗？同时删除该群与群内的聊天记录", "再想一下", "退出", getResources().getColor(R.color.color_4a90e2),
                            getResources().getColor(R.color.color_4a90e2));
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                        @Override
                        public void tLeftClick() {
                            twoButtonDialogFragment.dismiss();
                        }
                    });
                    twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                        @Override
                        public void tRightClick() {
                            twoButtonDialogFragment.dismiss();
                            exitGroup();
                        }
                    });
                }

                break;
            case R.id.gBack:
                finish();
                break;

            case R.id.iv_set_head:
                if (meIsOwner) {
                    // Head changes are owner-only; for other users the tap does nothing.
                    headDialog.show();
                }
                break;
            // Without tData, the toggle made by the tap is reversed at once. Otherwise the request
            // asks for the opposite of the stored ownIsShielding (0 becomes 1, non-zero becomes
            // 0). Afterwards the switch is set from tData, which changes only on status 0, so a
            // failure or error puts it back.
            case R.id.iv_switch_btu:
                if (tData == null) {
                    iv_switch_btu.setChecked(!iv_switch_btu.isChecked());
                    return;
                }
                RetrofitManager.getInstance().createReq(HttpService.class).updateGroupUserShield(groupId, (tData.getOwnIsShielding() != 0 ? 0 : 1))
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData baseData) {
                                if (baseData.getStatusCode() == 0) {
                                    tData.setOwnIsShielding((tData.getOwnIsShielding() == 0 ? 1 : 0));
                                    iv_switch_btu.setChecked(tData.getOwnIsShielding() != 0);
                                } else {
                                    iv_switch_btu.setChecked(tData.getOwnIsShielding() != 0);
                                }
                            }

                            @Override
                            public void onHttpError(Throwable throwable) {
                                iv_switch_btu.setChecked(tData.getOwnIsShielding() != 0);
                            }
                        });
                break;
            // Confirming posts DeleteGroupMsgBean for this group and a contacts refresh.
            // Subscribers to those events do the actual deletion.
            case R.id.iv_clear:
                if (tData == null) {
                    return;
                }
                TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("清空聊天记录？", "", "取消", "确定", getResources().getColor(R.color.color_4a90e2), getResources().getColor(R.color.color_4a90e2));
                twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                    @Override
                    public void tLeftClick() {
                        twoButtonDialogFragment.dismiss();
                    }
                });
                twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                    @Override
                    public void tRightClick() {
                        twoButtonDialogFragment.dismiss();

                        EventBus.getDefault().post(new DeleteGroupMsgBean(groupId));
                        EventBus.getDefault().post(new RefreshContactsBean());

                    }
                });
                break;
            case R.id.iv_report:
                // Reports the group, with its id as the item id and report type 8.
                initFragmentDialog(String.valueOf(groupId), 8);
                break;
            // The dialog is prefilled with the current nickname and passed 8 with the hint. Empty
            // input is ignored. On status 0, both the label and tData's alias take the new name.
            case R.id.iv_nick_re:
                SendMessageDialogFragment sendMessageDialogFragmentNick = SendMessageDialogFragment.newFragment("请输入你在本群的昵称", iv_nick.getText().toString().trim(), 8);
                sendMessageDialogFragmentNick.show(getSupportFragmentManager(), "sendMessageDialogFragment");
                sendMessageDialogFragmentNick.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void maxLenthTip() {

                    }

                    @Override
                    public void lickListerMessage(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            RetrofitManager.getInstance().createReq(HttpService.class).updateGroupUserName(groupId, msg)
                                    .compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            if (baseData.getStatusCode() == 0) {
                                                iv_nick.setText(msg);
                                                tData.setOwnAlias(msg);
                                            }
                                        }

                                        @Override
                                        public void onHttpError(Throwable throwable) {

                                        }
                                    });
                        }
                    }
                });
                break;
            // Owner-only. Non-empty input is sent as groupName through updateGroupInfo, and the
            // dialog is passed 12 with the current title.
            case R.id.iv_name_re:
                if (!meIsOwner) {
                    return;
                }
                SendMessageDialogFragment sendMessageDialogFragmentName = SendMessageDialogFragment.newFragment("请输入群名称", tData.getTitle(), 12);
                sendMessageDialogFragmentName.show(getSupportFragmentManager(), "sendMessageDialogFragment");
                sendMessageDialogFragmentName.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            updateGroupInfo(msg, UPDATE_NAME);
                        }
                    }

                    @Override
                    public void maxLenthTip() {

                    }
                });
                break;

            // Owner-only. Non-empty input is sent as the signature through updateGroupInfo, and
            // the dialog is passed 30 with the current text.
            case R.id.iv_nature_re:
                if (!meIsOwner) {
                    return;
                }
                SendMessageDialogFragment sendMessageDialogFragmentNature = SendMessageDialogFragment.newFragment("请输入群简介", tData.getSignature(), 30);
                sendMessageDialogFragmentNature.show(getSupportFragmentManager(), "sendMessageDialogFragment");
                sendMessageDialogFragmentNature.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            updateGroupInfo(msg, UPDATE_SIGNATURE);
                        }
                    }

                    @Override
                    public void maxLenthTip() {

                    }
                });
                break;
            case R.id.iv_code:
                if (tData == null) {
                    return;
                }
                // Hands the whole detail object to the group code screen.
                ChatGroupCodeActivity.actionStart(ChatGroupSettingActivity.this, tData);
                break;
            // The row and its arrow both open the full member list. They pass the same level and
            // item-id rule as the strip, the caller's mute right, the chat room id and the message
            // metadata. Here the metadata's group field is columnGroupId, where sendSystemBanned
            // uses groupId.
            case R.id.iv_all_line:
            case R.id.iv_all_next:
                if (tData == null) {
                    return;
                }
                String level = (tData.getLevel() == 1 ? "1" : "2");
                String speechItemId = (tData.getLevel() == 1 ? tData.getRoomOwnerId() : "" + tData.getColumnId());
                String groupOwner = "0";
                if (tData.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                    groupOwner = "1";
                }

                GroupUserActivity.actionStart(ChatGroupSettingActivity.this,
                        groupId, speechItemId, level, isForbiddenWord,
                        tData.getChatObj().getChatRoomId(), new GroupMsgDataBean(tData.getTitle(), tData.getColumnGroupId() + "", tData.getChatId() + "", groupOwner, ""), tData.getChatId() + "");
                break;

            // Non-owners can only open a notice that already exists, while the owner can open the
            // screen even when there is none. The edited notice comes back under
            // noticeRequestCode.
            case R.id.iv_notice_re:
                if (tData == null) return;
                if (!meIsOwner && tData.getNoticeObj() == null) return;
                GroupNoticeActivity.actionStart(ChatGroupSettingActivity.this, groupId, meIsOwner, tData.getNoticeObj(), noticeRequestCode, tData.getChatObj().getChatRoomId());
                break;
        }
    }

    /**
     * Leaves the group as the stored user, and needs both tData and a user. On status 0 it removes
     * the chat room's entry and messages from the local store and posts events. These close the
     * group chat, change the home group list (code 2) and refresh contacts. It then logs a
     * statistics event and finishes.
     */
    private void exitGroup() {
        if (tData == null) {
            return;
        }
        if (AppSharePreferences.getUser() == null) {
            return;
        }
        RetrofitManager.getInstance().createReq(HttpService.class).exitGroup(groupId, AppSharePreferences.getUser().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getStatusCode() == 0) {
                            FriendListDBController.getInstance(ChatGroupSettingActivity.this).delete(tData.getChatObj().getChatRoomId());

                            FriendListDBController.getInstance(ChatGroupSettingActivity.this).deleteHxMessage(tData.getChatObj().getChatRoomId());

                            EventBus.getDefault().post(new CloseGroupChatBean(groupId));
                            EventBus.getDefault().post(new ChangeHomeGroupBean(groupId, 2));

                            EventBus.getDefault().post(new RefreshContactsBean());
                            TipToast.shortTip("已退出群组");

                            EventUtils.createTypeTwentyOne(groupId, 2, 1, 1);

                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {

                    }
                });
    }

    /**
     * Dissolves the group. On status 0 it does the same local cleanup and posts the same three
     * events as exitGroup, then finishes, but it logs no statistics event.
     */
    private void upGroups() {
        if (tData == null) {
            return;
        }
        RetrofitManager.getInstance().createReq(HttpService.class).upGroup(groupId).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getStatusCode() == 0) {
                            FriendListDBController.getInstance(ChatGroupSettingActivity.this).delete(tData.getChatObj().getChatRoomId());

                            FriendListDBController.getInstance(ChatGroupSettingActivity.this).deleteHxMessage(tData.getChatObj().getChatRoomId());

                            EventBus.getDefault().post(new CloseGroupChatBean(groupId));
                            EventBus.getDefault().post(new ChangeHomeGroupBean(groupId, 2));

                            EventBus.getDefault().post(new RefreshContactsBean());
                            TipToast.shortTip("已解散群组");
                            finish();

                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {

                    }
                });
    }

    /**
     * Sends groupId plus one field chosen by type: headImg, groupName or signature. For example,
     * UPDATE_NAME with "Team" sends groupId and groupName "Team". On status 0 the matching view
     * and tData field are updated. The local store's initData runs after any server response, but
     * not after an HTTP error.
     */
    private void updateGroupInfo(final String s, final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", String.valueOf(groupId));
        if (type == UPDATE_HEAD) {
            map.put("headImg", s);
        } else if (type == UPDATE_NAME) {
            map.put("groupName", s);
        } else if (type == UPDATE_SIGNATURE) {
            map.put("signature", s);
        }
        RetrofitManager.getInstance().createReq(HttpService.class).updateChatGroup(map)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getStatusCode() == 0) {
                    if (type == UPDATE_HEAD) {
                        // For the head, s is the key returned by the upload handler, and it is
                        // used as the image source here.
                        ImageUtils.showRoundImage(s, ImageUtils.getUserHeadImage(), iv_set_head, 2);
                        tData.setHeadImg(key);
                    } else if (type == UPDATE_NAME) {
                        iv_name.setText(s);
                        tData.setTitle(s);
                    } else if (type == UPDATE_SIGNATURE) {
                        iv_nature.setText(s);
                        tData.setSignature(s);
                    }
                }
                FriendListDBController.getInstance(ChatGroupSettingActivity.this).initData();
            }

            @Override
            public void onHttpError(Throwable throwable) {
            }
        });
    }

    /**
     * On confirm, posts the item id, the report type, the caller's user type (0 when no user is
     * stored) and the entered text. A toast reports the outcome, and the dialog is dismissed on
     * success, on failure and on HTTP error alike.
     */
    protected void initFragmentDialog(String itemId, int type) {
        FragmentManager fm = getSupportFragmentManager();
        final ReportDialogFragment dialogFragment = new ReportDialogFragment();
        dialogFragment.setOnConfirmListener(new ReportDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(String content) {
                int user_type = 0;
                if (AppSharePreferences.getUser() != null) {
                    user_type = AppSharePreferences.getUser().getUserType();
                }
                RetrofitManager.getInstance().createReq(HttpService.class).postReport(itemId, type, user_type, content)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData baseData) {
                                // Only a status code of 0 counts as a report success.
                                if (baseData.getStatusCode() == 0) {
                                    TipToast.longTip("举报成功");
                                } else {
                                    TipToast.longTip("举报失败");
                                }
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onHttpError(Throwable throwable) {
                                TipToast.longTip("举报失败");
                                dialogFragment.dismiss();
                            }
                        });
            }
        });
        dialogFragment.show(fm, "ReportDialogFragment");
    }

    /**
     * Builds the head picker: camera goes through the permission check, album opens the gallery,
     * and cancel closes it. The window is centred and sized to 68% of the display width. For
     * example, a 1080 px display gives 734 px after truncation.
     */
    private void initHeadDialog() {
        headDialog = new Dialog(this, R.style.DialogTwoItemStyle);
        Window window = headDialog.getWindow();
        window.setContentView(R.layout.dialog_head_choose);
        TextView tv_take_phone = (TextView) window.findViewById(R.id.tvTakePhone);
        TextView tv_choose_from_album = (TextView) window.findViewById(R.id.tvChoosePic);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tvCancel);
        tv_take_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes straight away whether or not the permission is granted.
                // onNeeds opens the camera only after permission is given.
                ChatGroupSettingActivityPermissionsDispatcher.onNeedsWithPermissionCheck(ChatGroupSettingActivity.this);
                headDialog.dismiss();
            }
        });
        tv_choose_from_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSelect(true);
                headDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headDialog.dismiss();
            }
        });
        headDialog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = headDialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.68);
        headDialog.getWindow().setAttributes(p);
    }

    /**
     * The generated dispatcher calls this only once CAMERA is granted, and it opens the camera
     * picker.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void onNeeds() {
        imageSelect(false);
    }

    /**
     * Only RESULT_OK is handled, so backing out of the picker or the notice screen changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Results are matched on PictureConfig.CHOOSE_REQUEST, the request code imageSelect
            // starts both pickers with.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Each selected item is uploaded from its cropped path. With single selection mode
                // there is normally one item.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia localMedia : selectList) {
                    updateIcon(localMedia.getCutPath());
                }
            } else if (requestCode == noticeRequestCode) {
                // A returned notice replaces tData's notice and the label, and is sent to the chat
                // room as an @-all message with a fixed mention entry. A missing extra clears the
                // stored notice and the label.
                GroupNoticeBean groupNoticeBean = (GroupNoticeBean) data.getSerializableExtra("noticeBean");
                if (groupNoticeBean != null) {
                    tData.setNoticeObj(groupNoticeBean);
                    iv_notice.setText(groupNoticeBean.getNotice());

                    if (tData != null) {

                        ArrayList<UpMsgBean.extBean.AitMsg> aitMsgs = new ArrayList<>();
                        aitMsgs.add(new UpMsgBean.extBean.AitMsg("所有人", "oam_@所有人_id"));
                        String isOwner = "0";
                        if (tData.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                            isOwner = "1";
                        }

                        EmUtils.sendDefaultChatMsg(tData.getChatObj().getChatRoomId(), "@所有人 \r\n" + groupNoticeBean.getNotice(), AppSharePreferences.getUser().getNickname(),
                                new GroupMsgDataBean(tData.getTitle(), tData.getColumnGroupId() + "", tData.getChatId() + "", isOwner, ""), aitMsgs, 1, null);
                    }
                } else {
                    tData.setNoticeObj(null);
                    iv_notice.setText("");
                }
            }
        }
    }

    /**
     * Shows progress, then uses the file's MD5 as the upload key, so the same image gives the same
     * key. It fetches an upload token, stores it in preferences and uploads the file. On success
     * the returned key goes to updateGroupInfo. The progress bar hides when the upload completes
     * or when the token request fails.
     */
    private void updateIcon(final String imgDir) {
        progressBar.setVisibility(View.VISIBLE);
        final UploadManager uploadManager = new UploadManager();
        try {
            key = MD5Util.getFileMD5String(new File(imgDir));
            RetrofitManager.getInstance().createReq(HttpService.class).getUpTokenDto().compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<UpTokenDto>() {
                @Override
                public void onSuccess(BaseData<UpTokenDto> baseData) {
                    // The token is read from the response without a status check, so this path
                    // expects the data to be present.
                    AppSharePreferences.saveQiNiuToken(baseData.getData().getUpToken());
                    uploadManager.put(imgDir, key, baseData.getData().getUpToken(),
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key1, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        updateGroupInfo(key1, UPDATE_HEAD);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                }
                            }, null);

                }

                @Override
                public void onHttpError(Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen when the deactivated chat room id matches this group's, compared ignoring
     * case. Before tData loads, or when it has no chat object, the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupDeactivate(GroupDeactivateBean groupDeactivateBean) {
        if (tData != null && tData.getChatObj() != null) {
            if (groupDeactivateBean.getChatRoomId().equalsIgnoreCase(tData.getChatObj().getChatRoomId())) {
                TipToast.tip("该群组已被停用");
                finish();
            }
        }
    }

    /**
     * true opens the gallery and false opens the camera. Both use single selection, a fixed 1:1
     * crop without free dragging, and compression, with images under 100 KB left uncompressed.
     * Both report back under PictureConfig.CHOOSE_REQUEST through PictureSelectorActivity, which
     * onActivityResult matches.
     */
    private void imageSelect(boolean selectImgFormGallery) {
        if (selectImgFormGallery) {
            PictureSelector.create(ChatGroupSettingActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .maxSelectNum(2)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);//结果回调onActivityResult code
        } else {
            // The camera branch uses the same crop and compression settings. It leaves out the
            // grid span, zoom animation and sync-compress options, and adds previewEggs.
            PictureSelector.create(ChatGroupSettingActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .maxSelectNum(2)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .enableCrop(true)
                    .compress(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .previewEggs(true)
                    .showCropGrid(false)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);
        }
    }

    /**
     * Passes each result to the generated dispatcher, which then calls onNeeds, onPermission or
     * onNever.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatGroupSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void onShows(PermissionRequest request) {
        // Shows the rationale dialog with the camera label, and passes the request on so the user
        // can continue or cancel it.
        DialogUtils.permissionOnShowRationaleDialog(this, "相机", request);
    }

    //拒绝
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onPermission() {
        // Runs when the user refuses CAMERA this time; only a toast is shown.
        TipToast.longTip("相机权限被拒绝");
    }

    //拒绝并且勾选了不再提示
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onNever() {
        // Runs when CAMERA was refused with "don't ask again". Because the system prompt can no
        // longer appear, a dialog is shown instead.
        DialogUtils.permissionDialog(this, "相机");
    }


    /**
     * Every close plays the same bottom animation pair used in onCreate, including closes from
     * exitGroup, upGroups and groupDeactivate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering refresh and deactivation events to the
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

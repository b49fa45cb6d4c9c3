/*
 * Shows one group's settings screen. The group arrives in the launching intent, and the member
 * list loaded from the server fills a five-column grid that ends with an add tile and, for admins,
 * a remove tile. isAdmin checks the loaded list for the current user; the result switches the
 * bottom button between dissolving and leaving, and shows or hides the rename icon and the
 * admin-transfer row. Renaming, dissolving and leaving call the server and post EventBus events.
 * The screen reloads its own member list whenever it receives GroupRefreshBean or
 * SelectGropuAdminRefrsh, and passes the full member list to the member screens it opens.
 */
package com.bramerix.cbn4android.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.GroupInfoAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupNameChange;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PhotoDataRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.SelectGropuAdminRefrsh;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.GroupAddDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.SendMessageDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupInfoActivity extends UMBaseActivity {

    /**
     * False while an initdata member request is pending, and set back to true on both success and
     * error; the leave/dissolve button ignores clicks until it is true.
     */
    private boolean mOutResponse = true;


    /**
     * Full member list from the server, cleared and refilled on each successful load; isAdmin
     * scans it, and it is passed to the add, delete, admin and more-member screens.
     */
    private List<User> userList;
    /**
     * Handed to the adapter's constructor and only ever cleared and refilled in place, never
     * reassigned, before notifyDataSetChanged redraws the grid.
     */
    private List<User> localUserList;//本地数据集合、用来保存adapter的数据
    private GroupInfoAdapter mGroupInfoAdapter;//加减号的适配器


    @BindView(R.id.groupinfoTop)
    TitleView groupInfoTop;
    @BindView(R.id.tv_groupinfo_recycler)
    RecyclerView groupMemberRecycler;
    @BindView(R.id.icGroupNameEditIcon)
    ImageView mModifyGroupName;
    @BindView(R.id.tvEdit)
    TextView mTvEdit;
    @BindView(R.id.tvGroupOutButton)
    TextView tvGroupOutButton;
    @BindView(R.id.checkmoremember)
    LinearLayout mCheckMoreMember;
    @BindView(R.id.GroupLeaderChange)
    LinearLayout mGroupLeaderChange;


    /**
     * Set from the intent, then replaced by the server copy when initGroupDetail succeeds; every
     * request takes the group id from it.
     */
    private GroupDetailDto mGroupDetailDto;
    /**
     * Kept in a field so its button listeners can dismiss it after a request finishes.
     */
    private TwoButtonDialogFragment twoButtonDialogFragment;
    /**
     * Kept so hideInputKeyBoard can dismiss the rename dialog.
     */
    private SendMessageDialogFragment sendMessageDialogFragment;


    /**
     * 跳转到GroupinfoActivity
     *
     * @param detailDto
     */
    public static void jumpGroupInfoActivity(Context context, GroupDetailDto detailDto) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        // The key must match the one getIntents reads back with getSerializableExtra.
        intent.putExtra("detailDto", detailDto);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupinfo);
        // EventBus refuses to register the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Order matters: getIntents sets the group that initViews reads for the name label, and
        // initViews creates the lists that the initdata callback fills.
        getIntents();
        initViews();
        initdata();
        initGroupDetail();
    }

    /**
     * Refreshes the group details. The new copy is kept only when the status code is 0; errors are
     * ignored and the intent copy stays. The name label is not updated from it.
     */
    private void initGroupDetail() {
        if (mGroupDetailDto != null)
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getGroupDetail(mGroupDetailDto.getId())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<GroupDetailDto>() {
                        @Override
                        public void onSuccess(BaseData<GroupDetailDto> baseData) {
                            // A non-zero status leaves the current copy unchanged.
                            if (baseData.getStatusCode() == 0) {
                                mGroupDetailDto = baseData.getData();
                            }

                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });
    }


    private void initdata() {
        // With no stored user nothing is requested and the grid stays empty.
        if (AppSharePreferences.getUser() != null) {
            mOutResponse = false;
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getUserGroupMemberList(mGroupDetailDto.getId(), 0, 500)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<User>>() {
                        @Override
                        public void onSuccess(BaseData<List<User>> baseData) {
                            mOutResponse = true;
                            userList.clear();
                            userList.addAll(baseData.getData());
                            // The add and remove tiles are blank User objects that carry an icon
                            // and an AddOrDelete marker (1 for add, 2 for remove) instead of
                            // member data.
                            User add = new User();//加号添加的用户
                            User del = new User();//减号添加的用户
                            add.setAddordelicon(R.mipmap.btn_member_add);
                            add.setAddOrDelete(1);//该用户标记其img为加号
                            del.setAddordelicon(R.mipmap.btn_member_delete);
                            del.setAddOrDelete(2); //该用户标记其img为减号
                            // The shown list is rebuilt from scratch on each load, so a reload
                            // after a membership or admin change never keeps stale tiles.
                            localUserList.clear();
                            // Admin layout: at most 18 members, then the add tile, then the remove
                            // tile when there is more than one member, for at most 20 cells. With
                            // 25 members that is 18 + 1 + 1 = 20 cells. An admin who is alone gets
                            // 1 + 1 = 2 cells, with no remove tile and no transfer row.
                            if (isAdmin()) {//如果是管理员隐藏最后两个人
                                tvGroupOutButton.setText(getResources().getString(R.string.groupinfo_dissolve_button));
                                mModifyGroupName.setVisibility(View.VISIBLE);
                                if (userList.size() > 1) {
                                    mGroupLeaderChange.setVisibility(View.VISIBLE);
                                } else {
                                    mGroupLeaderChange.setVisibility(View.GONE);
                                }

                                if (userList.size() >= 18) {//如果用户有18个,取前18个用户、添加完成后有ui判断是否需要添加加减号
                                    localUserList.addAll(userList.subList(0, 18));
                                } else {
                                    localUserList.addAll(userList);
                                }
                                localUserList.add(add);//增加加号
                                if (userList.size() > 1) {
                                    localUserList.add(del);//增加减号
                                }
                            } else {
                                tvGroupOutButton.setText(getResources().getString(R.string.groupinfo_leave_button));
                                mGroupLeaderChange.setVisibility(View.GONE);
                                mModifyGroupName.setVisibility(View.GONE);
                                if (userList.size() >= 19) {
                                    // Slices baseData.getData() rather than userList, but both
                                    // hold the same members at this point because userList was
                                    // just filled from it.
                                    localUserList.addAll(baseData.getData().subList(0, 19));
                                } else {
                                    localUserList.addAll(userList);
                                }
                                localUserList.add(add);//增加加号
                            }


                            // Twenty cells is the cap from either branch. It shows the
                            // more-members row, for example for 25 members, or for 19 members as a
                            // non-admin (19 + 1 = 20). With 18 members as a non-admin the count is
                            // 19, so the row is hidden.
                            if (localUserList.size() >= 20) {
                                mCheckMoreMember.setVisibility(View.VISIBLE);
                            } else {
                                mCheckMoreMember.setVisibility(View.GONE);
                            }
                            mGroupInfoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            mOutResponse = true;
                        }

                    });
        }
    }

    private void getIntents() {
        if (getIntent() == null) return;

        // Reads back the Serializable stored by jumpGroupInfoActivity; the screen relies on it
        // being present.
        mGroupDetailDto = (GroupDetailDto) getIntent().getSerializableExtra("detailDto");
    }

    private void initViews() {
        // Created before the adapter, because localUserList is passed to its constructor.
        userList = new ArrayList<>();
        localUserList = new ArrayList<>();
        groupInfoTop.setTitleText(getResources().getString(R.string.groupinfo_title));
        groupInfoTop.setTopLineVisible();
        mTvEdit.setText(mGroupDetailDto.getGroupName());
        mGroupInfoAdapter = new GroupInfoAdapter(this, localUserList);
        // Five columns, so the 20-cell cap fills four rows.
        groupMemberRecycler.setLayoutManager(new GridLayoutManager(mContext, 5));
        groupMemberRecycler.setAdapter(mGroupInfoAdapter);

        //增加添加按钮事件
        mGroupInfoAdapter.setAddButtonClickLister(new GroupInfoAdapter.AddButtonClickLister() {
            @Override
            public void addButtonLister() {
                // The limit counts real members in userList, not the add or remove tiles. With 10
                // or more members, only a toast appears.
                if (userList.size() < 10) {
                    GroupAddDialogFragment groupAddDialogFragment = GroupAddDialogFragment.getInstance();
                    groupAddDialogFragment.show(getSupportFragmentManager(), "groupAddDialogFragment");
                    groupAddDialogFragment.setButtonGroupWeChatClickLister(new GroupAddDialogFragment.ButtonGroupWeChatClickLister() {
                        @Override
                        public void groupButtonClickLister() {//点击一键转发到微信
                            // Both branches call initGroupWXMianPro with a query string built from
                            // the user id, group id, nickname and avatar as & separated key=value
                            // pairs, followed by an image address, an invitation text and a title.
                            if (AppSharePreferences.getgroupInvitedUrl().contains("?")) {
                                initGroupWXMianPro("uId=" + AppSharePreferences.getUser().getUserId() + "&groupId=" + mGroupDetailDto.getId() + "&nickName=" + AppSharePreferences.getUser().getNickname() + "&avatar=" + AppSharePreferences.getUser().getUserIcon(),
                                        "http://img.example/Fpcq4tEztT39j91b6v7ufvFdgfDC",
                                        "你的好友" + AppSharePreferences.getUser().getNickname() + "邀请你加入群组，一起共享生活点滴",
                                        "花视频");
                            } else {
                                initGroupWXMianPro("uId=" + AppSharePreferences.getUser().getUserId() + "&groupId=" + mGroupDetailDto.getId() + "&nickName=" + AppSharePreferences.getUser().getNickname() + "&avatar=" + AppSharePreferences.getUser().getUserIcon(),
                                        "http://img.example/Fpcq4tEztT39j91b6v7ufvFdgfDC",
                                        "你的好友" + AppSharePreferences.getUser().getNickname() + "邀请你加入群组，一起共享生活点滴",
                                        "花视频");
                            }
                        }
                    });
                    groupAddDialogFragment.setButtonGroupContanctsClickLister(new GroupAddDialogFragment.ButtonGroupContanctsClickLister() {
                        @Override
                        public void groupButtonClickLister() {//点击从我的通讯录中添加
                            // The group id is passed as a String by concatenating it with "".
                            AddGroupPhoneUserActivity.jumpAddGroupUserActivity(GroupInfoActivity.this, "" + mGroupDetailDto.getId());
                        }
                    });
                    groupAddDialogFragment.setButtonGroupAllClickLister(new GroupAddDialogFragment.ButtonGroupAllClickLister() {
                        @Override
                        public void groupButtonClickLister() {//点击从全部用户中添加
                            // The current member list goes along with the group id.
                            SelectGroupUserActivity.jumpSelectGroupUserActivity(GroupInfoActivity.this, "" + mGroupDetailDto.getId(), userList);
                        }
                    });
                } else {
                    TipToast.shortTip("群组人数已达到上限");
                }
            }
        });

        //增加减号监听事件
        mGroupInfoAdapter.setDelButtonClickLister(new GroupInfoAdapter.DelButtonClickLister() {
            @Override
            public void delButtonLister() {//删除的权限只有群管理员有
                // The remove tile is only added for an admin in a group of more than one member,
                // so this listener can only be reached in that state.
                DelGroupUserActivity.jumpDelGroupUserActivity(GroupInfoActivity.this, "" + mGroupDetailDto.getId(), userList);
            }
        });
    }


    /**
     * 判断当前用户是否是管理员
     *
     * @return
     */
    private boolean isAdmin() {
        // Linear scan: true only for an entry with isAdmin 1 whose userId equals the stored user's
        // id. An empty list, for example before the first load, gives false. The stored user is
        // dereferenced here, so callers check AppSharePreferences.getUser() first.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getIsAdmin() == 1) {
                if (userList.get(i).getUserId().equals(AppSharePreferences.getUser().getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One handler for the four views whose clicks the binding class routes here.
     */
    @OnClick({R.id.tvGroupOutButton, R.id.icGroupNameEditIcon, R.id.checkmoremember, R.id.GroupLeaderChange})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.GroupLeaderChange://选举管理员
                SelectGroupAdminActivity.jumpSelectGroupAdminActivityy(GroupInfoActivity.this, mGroupDetailDto, userList);
                break;
            case R.id.checkmoremember://查看更多群成员
                MoreGroupMemberActivity.jumpMoreGroupMemberActivity(GroupInfoActivity.this, mGroupDetailDto, userList);
                break;
            case R.id.icGroupNameEditIcon://编辑备注群组
                // Opens the input dialog prefilled with the current label text and a 12-character
                // limit.
                sendMessageDialogFragment = SendMessageDialogFragment.newFragment("标题仅限12个字", mTvEdit.getText().toString(), 12);
                sendMessageDialogFragment.show(getSupportFragmentManager(), "sendMessageFragment");
                sendMessageDialogFragment.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(final String msg) {//修改备注的内容
                        // The label changes before the server answers and is reverted if the
                        // update fails.
                        final String oldName = mTvEdit.getText().toString();
                        mTvEdit.setText(msg);
                        // Without a stored user no request is sent and the new text stays on the
                        // label.
                        if (AppSharePreferences.getUser() != null)
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .updateGroupInfo(mGroupDetailDto.getId(), msg)
                                    .compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            // Posted only when the status code is 0.
                                            if (baseData.getStatusCode() != 0) {
                                                mTvEdit.setText(oldName);
                                                return;
                                            }
                                            // On success, other screens are told to refresh, and
                                            // GroupNameChange carries the new name.
                                            EventBus.getDefault().post(new PhotoDataRefreshBean());
                                            EventBus.getDefault().post(new GroupNameChange(msg));
                                        }

                                        @Override
                                        public void onHttpError(Throwable e) {
                                            mTvEdit.setText(oldName);
                                        }
                                    });
                    }

                    @Override
                    public void maxLenthTip() {
                        TipToast.shortTip("标题仅限12个字");
                    }
                });
                break;
            case R.id.tvGroupOutButton://退出/解散按钮


                // Needs both a stored user and no pending member load; otherwise the click does
                // nothing.
                if (AppSharePreferences.getUser() != null && mOutResponse) {
                    // The choice between dissolving and leaving uses the member list as last
                    // loaded.
                    if (isAdmin()) {//当前用户是管理员
                        // The arguments are the prompt, an empty second text, the left and right
                        // button labels, and their colors.
                        twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定要解散群组？", "", "取消", "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
                        twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                            @Override
                            public void tLeftClick() {
                                // The cancel button only closes the dialog; no request is made.
                                if (twoButtonDialogFragment != null)
                                    twoButtonDialogFragment.dismiss();
                            }
                        });
                        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                            @Override
                            public void tRightClick() {
                                //调用删除群组接口
                                RetrofitManager.getInstance().createReq(HttpService.class)
                                        .deleteGroup(mGroupDetailDto.getId())
                                        .compose(TransformUtils.defaultSchedulers())
                                        .subscribe(new HttpBaseResultSubscriber() {
                                            @Override
                                            public void onSuccess(BaseData baseData) {
                                                // Non-zero status or an error leaves the dialog and
                                                // screen open. Because this activity is still
                                                // registered, the GroupRefreshBean post also reaches
                                                // notifyUpdataData and starts another member load
                                                // before the screen closes.
                                                if (baseData.getStatusCode() == 0) {
                                                    EventBus.getDefault().post(new GroupRefreshBean());
                                                    EventBus.getDefault().post(new PhotoDataRefreshBean());
                                                    if (twoButtonDialogFragment != null)
                                                        twoButtonDialogFragment.dismiss();
                                                    // For type 1 groups the screen first messages the tv
                                                    // users through initTvUserList, which finishes the
                                                    // activity itself; other groups finish here.
                                                    if (mGroupDetailDto.getType() == 1) {//tv退出群组
                                                        initTvUserList(mGroupDetailDto.getTvId());
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onHttpError(Throwable e) {

                                            }
                                        });
                            }
                        });


                    } else {
                        // Same dialog and flow as dissolving, except that confirming calls
                        // leaveGroup.
                        twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定要退出群组？", "", "取消", "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
                        twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                            @Override
                            public void tLeftClick() {
                                if (twoButtonDialogFragment != null)
                                    twoButtonDialogFragment.dismiss();
                            }
                        });
                        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                            @Override
                            public void tRightClick() {
                                //调用退出群组接口
                                RetrofitManager.getInstance().createReq(HttpService.class)
                                        .leaveGroup(mGroupDetailDto.getId())
                                        .compose(TransformUtils.defaultSchedulers())
                                        .subscribe(new HttpBaseResultSubscriber() {
                                            @Override
                                            public void onSuccess(BaseData baseData) {
                                                // Identical success handling to the dissolve path:
                                                // refresh events, dismiss, then finish directly or
                                                // through initTvUserList.
                                                if (baseData.getStatusCode() == 0) {
                                                    EventBus.getDefault().post(new GroupRefreshBean());
                                                    EventBus.getDefault().post(new PhotoDataRefreshBean());
                                                    if (twoButtonDialogFragment != null)
                                                        twoButtonDialogFragment.dismiss();
                                                    if (mGroupDetailDto.getType() == 1) {//tv退出群组
                                                        initTvUserList(mGroupDetailDto.getTvId());
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onHttpError(Throwable e) {
                                                // A failed leave request leaves the screen open,
                                                // as a failed dissolve request does.
                                            }
                                        });
                            }
                        });
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * Fetches the users for tvId. On status 0 it sends EmUtils.sendEmMsg(8, hxName) to each of
     * them. Success, a non-zero status and an HTTP error all end in finish, so the screen always
     * closes after a dissolve or leave of a type 1 group.
     */
    private void initTvUserList(final String tvId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getTvUserList(tvId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<User>>() {

                    @Override
                    public void onSuccess(BaseData<List<User>> baseData) {
                        if (baseData.getStatusCode() == 0) {
                            for (int i = 0; i < baseData.getData().size(); i++) {
                                EmUtils.sendEmMsg(8, baseData.getData().get(i).getHxName());
                            }
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        finish();
                    }
                });
    }

    //隐藏键盘
    @Override
    protected void hideInputKeyBoard() {
        // Dismisses the rename dialog if one was ever opened; the field keeps the last one
        // created.
        if (sendMessageDialogFragment != null)
            sendMessageDialogFragment.dismiss();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }




    /**
     * Reloads members when any screen posts GroupRefreshBean, including this screen's own dissolve
     * and leave paths. MAIN thread mode lets the reload touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyUpdataData(GroupRefreshBean refreshBean) {
        initdata();
    }


    /**
     * Reloads after an admin change, so isAdmin is re-run and the admin-only controls follow the
     * new admin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWithSelectAdmin(SelectGropuAdminRefrsh refresh) {
        initdata();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling initdata on a destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}

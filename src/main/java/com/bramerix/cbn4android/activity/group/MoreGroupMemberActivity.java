/*
 * Shows a group's members in a five-column grid, followed by an add tile and, for a group admin, a
 * delete tile. The group and its members come from the Intent; the members are copied into
 * mUserList, which the adapter, the placeholder logic and the size check all share, so the tiles
 * live in the same list as real members. The add tile opens a dialog offering three ways to
 * invite: share a link, pick phone contacts, or select users. The delete tile opens
 * DelGroupUserActivity. Between onCreate and onDestroy the activity listens for GroupRefreshBean
 * and then refetches the members, rebuilds the tiles and redraws the grid.
 */
package com.bramerix.cbn4android.activity.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.GroupInfoAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.GroupAddDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreGroupMemberActivity extends UMBaseActivity {
    TitleView groupInfoTop;
    RecyclerView mMoreGroupInfoRecycler;
    private List<User> mUserList;
    private GroupInfoAdapter mGroupInfoAdapter;
    private GroupDetailDto mGroupDetailDto;

    /**
     * The list travels as a Serializable extra under "userList"; getIntents wraps it in a new
     * ArrayList, so the tiles appended later go only into this activity's copy.
     */
    public static void jumpMoreGroupMemberActivity(Context context, GroupDetailDto groupDetail, List<User> userList) {
        Intent intent = new Intent(context, MoreGroupMemberActivity.class);
        intent.putExtra("detailDto", groupDetail);
        intent.putExtra("userList", (Serializable) userList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_group_member);

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run before initViews, because showAddAndDeleteButton and the adapter both read
        // mUserList.
        getIntents();
        initViews();
    }

    private void initViews() {
        groupInfoTop.setTitleText(getResources().getString(R.string.more_groupinfo_title));
        groupInfoTop.setTopLineVisible();

        // The tiles are appended before the adapter is created, so the adapter gets them as
        // ordinary entries at the end of the list.
        showAddAndDeleteButton();
        mGroupInfoAdapter = new GroupInfoAdapter(MoreGroupMemberActivity.this, mUserList);
        mMoreGroupInfoRecycler.setLayoutManager(new GridLayoutManager(mContext, 5));
        mMoreGroupInfoRecycler.setAdapter(mGroupInfoAdapter);

        mGroupInfoAdapter.setAddButtonClickLister(new GroupInfoAdapter.AddButtonClickLister() {
            @Override
            public void addButtonLister() {
                // The size includes the tiles. With only the add tile, 8 members give a size of 9
                // and adding is allowed, while 9 members give 10 and the limit toast shows. For an
                // admin the delete tile also counts, so 7 members is the most that still allows
                // adding.
                if (mUserList.size() < 10) {
                    GroupAddDialogFragment groupAddDialogFragment = GroupAddDialogFragment.getInstance();
                    groupAddDialogFragment.show(getSupportFragmentManager(), "groupAddDialogFragment");
                    groupAddDialogFragment.setButtonGroupWeChatClickLister(new GroupAddDialogFragment.ButtonGroupWeChatClickLister() {
                        @Override
                        public void groupButtonClickLister() {

                            // The stored invite URL may already carry a query string. If it does,
                            // the extra parameters are joined with "&"; otherwise the first one
                            // starts with "?". The nickname and avatar are URI-encoded, but the
                            // ids are not.
                            if (AppSharePreferences.getgroupInvitedUrl().contains("?")) {
                                DialogUtils.showShareDialog(mContext,
                                        AppSharePreferences.getgroupInvitedUrl()
                                        + "&uId=" + AppSharePreferences.getUser().getUserId()
                                        + "&groupId=" + mGroupDetailDto.getId()
                                        + "&nickName=" + Uri.encode(AppSharePreferences.getUser().getNickname())
                                        + "&avatar=" + Uri.encode(AppSharePreferences.getUser().getUserIcon()),
                                        "", "你的好友" + AppSharePreferences.getUser().getNickname() + "邀请你加入群组，一起共享生活点滴", "可见", "", "100", null);
                            } else {
                                DialogUtils.showShareDialog(mContext,
                                        AppSharePreferences.getgroupInvitedUrl()
                                        + "?uId=" + AppSharePreferences.getUser().getUserId()
                                        + "&groupId=" + mGroupDetailDto.getId()
                                        + "&nickName=" + Uri.encode(AppSharePreferences.getUser().getNickname())
                                        + "&avatar=" + Uri.encode(AppSharePreferences.getUser().getUserIcon()),
                                        "", "你的好友" + AppSharePreferences.getUser().getNickname() + "邀请你加入群组，一起共享生活点滴", "可见", "", "100", null);
                            }


                        }
                    });
                    groupAddDialogFragment.setButtonGroupContanctsClickLister(new GroupAddDialogFragment.ButtonGroupContanctsClickLister() {
                        @Override
                        public void groupButtonClickLister() {
                            // The group id is turned into a string by concatenating it with an
                            // empty string.
                            AddGroupPhoneUserActivity.jumpAddGroupUserActivity(MoreGroupMemberActivity.this, mGroupDetailDto.getId() + "");
                        }
                    });
                    groupAddDialogFragment.setButtonGroupAllClickLister(new GroupAddDialogFragment.ButtonGroupAllClickLister() {
                        @Override
                        public void groupButtonClickLister() {
                            // The list passed on still contains the add tile and, for admins, the
                            // delete tile.
                            SelectGroupUserActivity.jumpSelectGroupUserActivity(MoreGroupMemberActivity.this, mGroupDetailDto.getId() + "", mUserList);
                        }
                    });

                } else {
                    TipToast.shortTip("群组人数已达到上限");
                }
            }
        });
        mGroupInfoAdapter.setDelButtonClickLister(new GroupInfoAdapter.DelButtonClickLister() {
            @Override
            public void delButtonLister() {
                // As with the select screen, the list handed over includes the tile entries.
                DelGroupUserActivity.jumpDelGroupUserActivity(MoreGroupMemberActivity.this, mGroupDetailDto.getId() + "", mUserList);
            }
        });
    }

    private void getIntents() {
        if (getIntent() == null) return;
        mGroupDetailDto = (GroupDetailDto) getIntent().getSerializableExtra("detailDto");
        // The cast to List<User> is unchecked.
        mUserList = new ArrayList<>((List<User>) getIntent().getSerializableExtra("userList"));
    }

    // Appends the "add member" placeholder, plus the "delete member" placeholder for admins.
    private void showAddAndDeleteButton() {
        // addOrDelete 1 tags the add tile and 2 tags the delete tile. Call this only when
        // mUserList holds real members alone: isAdmin scans the list, and a second call without
        // clearing appends another set of tiles.
        User addPlaceholder = new User();
        User deletePlaceholder = new User();
        addPlaceholder.setAddordelicon(R.mipmap.btn_member_add);
        addPlaceholder.setAddOrDelete(1);
        mUserList.add(addPlaceholder);
        if (isAdmin()) {
            deletePlaceholder.setAddordelicon(R.mipmap.btn_member_delete);
            deletePlaceholder.setAddOrDelete(2);
            mUserList.add(deletePlaceholder);
        }
    }

    /**
     * Returns true only when an entry flagged with isAdmin 1 has the same user id as the logged-in
     * user stored in AppSharePreferences; an empty list gives false.
     */
    private boolean isAdmin() {
        for (int i = 0; i < mUserList.size(); i++) {
            if (mUserList.get(i).getIsAdmin() == 1) {
                if (mUserList.get(i).getUserId().equals(AppSharePreferences.getUser().getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyMoreGroupMemberUpdataData(GroupRefreshBean event) {
        // If no user is stored, nothing is reloaded.
        if (AppSharePreferences.getUser() != null) {
            // Requests the group's members with arguments 0 and 500.
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getUserGroupMemberList(mGroupDetailDto.getId(), 0, 500)
                    .compose(TransformUtils.<BaseData<List<User>>>defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<User>>() {
                        @Override
                        public void onSuccess(BaseData<List<User>> baseData) {
                            // Clearing first also drops the old tiles. Then showAddAndDeleteButton
                            // adds exactly one new set, and isAdmin judges the fresh server data.
                            mUserList.clear();
                            mUserList.addAll(baseData.getData());
                            showAddAndDeleteButton();
                            mGroupInfoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onHttpError(Throwable error) {

                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach this activity after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}

/*
 * Shows the user's groups in three stacked lists: TV groups, user groups and a single built "all
 * members" row. getDatas fetches the group list through Retrofit, rebuilds the three lists in
 * place and notifies their adapters. Each adapter reports expand/collapse changes into the shared
 * mGroupOpenStatuses map, keyed by group id, and every reload copies those flags back onto the
 * fresh objects so sections keep their open state. Reloads run on create, on restart and on each
 * GroupRefreshBean event, and a successful one posts PhotoDataRefreshBean.
 */
package com.bramerix.cbn4android.activity.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.GroupAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PhotoDataRefreshBean;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.GroupDto;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGroupActivity extends UMBaseActivity {


    @BindView(R.id.groupTop)
    TitleView groupTop;
    @BindView(R.id.tv_group_recycler)
    RecyclerView tv_group_recycler;
    @BindView(R.id.user_group_recycler)
    RecyclerView user_group_recycler;
    @BindView(R.id.all_group_recycler)
    RecyclerView all_group_recycler;
    @BindView(R.id.tvGroupLine)
    View tvGroupLine;
    @BindView(R.id.userGroupLine)
    View userGroupLine;
    /**
     * Created and shown once in onCreate; every later reply, success or error, calls dismiss on
     * this same instance again.
     */
    private LoadFragmentDialog loadFragmentDialog;
    private GroupAdapter tvGroupAdapter;
    private GroupAdapter userGroupAdapter;
    private GroupAdapter allGroupAdapter;
    /**
     * These list objects are the ones handed to the adapters in initViews, so they must be changed
     * in place with clear/add; reassigning the fields would leave the adapters showing the old
     * lists.
     */
    private List<GroupDetailDto> tvGroupList;
    private List<GroupDetailDto> userGroupList;
    private List<GroupDetailDto> allGroupList;
    /**
     * Group id to expanded flag, filled only by the adapters' callbacks and kept for the
     * activity's lifetime; the all-members row uses the key "aa".
     */
    private Map<String, Boolean> mGroupOpenStatuses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run first: the reply callback uses the lists, map and adapters it
        // creates.
        initViews();
        getDatas();
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
        loadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog");
    }

    /**
     * Any status code other than 0 leaves the lists and divider lines as they were; the dialog is
     * dismissed in every outcome.
     */
    private void getDatas() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getGroupList()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<GroupDto>() {
                    @Override
                    public void onSuccess(BaseData<GroupDto> data) {
                        if (data.getStatusCode() == 0) {
                            // Clearing first keeps repeated reloads from appending duplicates.
                            tvGroupList.clear();
                            userGroupList.clear();
                            allGroupList.clear();
                            // With saved state, each returned group whose id is in the map gets
                            // its flag back; e.g. map {g1: true} and TV groups g1, g2 gives g1
                            // open, g2 added as returned.
                            if (mGroupOpenStatuses.size() != 0) {
                                for (int i = 0; i < data.getData().getTVGroup().size(); i++) {
                                    if (mGroupOpenStatuses.containsKey(data.getData().getTVGroup().get(i).getGroupId())) {
                                        GroupDetailDto groupDetailDto = data.getData().getTVGroup().get(i);
                                        groupDetailDto.setOpen(mGroupOpenStatuses.get(data.getData().getTVGroup().get(i).getGroupId()));
                                        tvGroupList.add(groupDetailDto);
                                    } else {
                                        tvGroupList.add(data.getData().getTVGroup().get(i));
                                    }
                                }
                                for (int i = 0; i < data.getData().getUserGroup().size(); i++) {
                                    if (mGroupOpenStatuses.containsKey(data.getData().getUserGroup().get(i).getGroupId())) {
                                        GroupDetailDto groupDetailDto = data.getData().getUserGroup().get(i);
                                        groupDetailDto.setOpen(mGroupOpenStatuses.get(data.getData().getUserGroup().get(i).getGroupId()));
                                        userGroupList.add(groupDetailDto);
                                    } else {
                                        userGroupList.add(data.getData().getUserGroup().get(i));
                                    }
                                }
                                // The all-members row is always built locally with id "aa", the
                                // fixed name and all members from the reply; the loop adds exactly
                                // one row because map keys are unique.
                                if (mGroupOpenStatuses.containsKey("aa")) {
                                    for (Map.Entry<String, Boolean> entry : mGroupOpenStatuses.entrySet()) {
                                        if ("aa".equals(entry.getKey())) {
                                            GroupDetailDto groupDetailDto = new GroupDetailDto();
                                            groupDetailDto.setOpen(entry.getValue());
                                            groupDetailDto.setGroupId("aa");
                                            groupDetailDto.setGroupName("全部成员");
                                            groupDetailDto.setMembers(data.getData().getAllMembers());
                                            allGroupList.add(groupDetailDto);
                                        }
                                    }
                                } else {
                                    // No saved flag for "aa", so the row keeps the default open
                                    // value of a new GroupDetailDto.
                                    GroupDetailDto groupDetailDto = new GroupDetailDto();
                                    groupDetailDto.setMembers(data.getData().getAllMembers());
                                    groupDetailDto.setGroupId("aa");
                                    groupDetailDto.setGroupName("全部成员");
                                    allGroupList.add(groupDetailDto);
                                }
                            } else {

                                // Empty map, as on the first load or before any toggle: groups are
                                // added exactly as returned.
                                tvGroupList.addAll(data.getData().getTVGroup());
                                userGroupList.addAll(data.getData().getUserGroup());
                                GroupDetailDto groupDetailDto = new GroupDetailDto();
                                groupDetailDto.setMembers(data.getData().getAllMembers());
                                groupDetailDto.setGroupId("aa");
                                groupDetailDto.setGroupName("全部成员");
                                allGroupList.add(groupDetailDto);
                            }
                            // Each divider line is hidden when the section it belongs to has no
                            // groups.
                            if (userGroupList.size() == 0) {
                                userGroupLine.setVisibility(View.GONE);
                            } else {
                                userGroupLine.setVisibility(View.VISIBLE);
                            }
                            if (tvGroupList.size() == 0) {
                                tvGroupLine.setVisibility(View.GONE);
                            } else {
                                tvGroupLine.setVisibility(View.VISIBLE);
                            }
                            // All three lists were rebuilt, so every adapter is refreshed.
                            tvGroupAdapter.notifyDataSetChanged();
                            userGroupAdapter.notifyDataSetChanged();
                            allGroupAdapter.notifyDataSetChanged();
                            // Posted only after a successful reload, once the lists are updated.
                            EventBus.getDefault().post(new PhotoDataRefreshBean());
                        }
                        // Dismissed whatever the status code, so a non-zero status still closes
                        // the loading dialog.
                        if (loadFragmentDialog != null) {
                            loadFragmentDialog.dismiss();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        if (loadFragmentDialog != null) {
                            loadFragmentDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds the lists, the state map and one GroupAdapter per RecyclerView.
     */
    private void initViews() {
        mGroupOpenStatuses=new HashMap<>();
        tvGroupList = new ArrayList<>();
        userGroupList = new ArrayList<>();
        allGroupList = new ArrayList<>();
        groupTop.setTitleText(getResources().getString(R.string.group_title));
        groupTop.setTopLineVisible();
        // Nested scrolling is turned off on all three lists.
        tv_group_recycler.setNestedScrollingEnabled(false);
        user_group_recycler.setNestedScrollingEnabled(false);
        all_group_recycler.setNestedScrollingEnabled(false);
        tvGroupAdapter = new GroupAdapter(tvGroupList, this);
        userGroupAdapter = new GroupAdapter(userGroupList, this);
        allGroupAdapter = new GroupAdapter(allGroupList, this);
        tv_group_recycler.setAdapter(tvGroupAdapter);
        tv_group_recycler.setLayoutManager(new LinearLayoutManager(this));
        user_group_recycler.setAdapter(userGroupAdapter);
        user_group_recycler.setLayoutManager(new LinearLayoutManager(this));
        all_group_recycler.setAdapter(allGroupAdapter);
        all_group_recycler.setLayoutManager(new LinearLayoutManager(this));
        // All three listeners merge into the one shared map, so a flag is identified only by group
        // id, whichever section reported it.
        tvGroupAdapter.setGroupStatusLister(new GroupAdapter.GroupStatusLister() {
            @Override
            public void changeGroupStatus(Map<String, Boolean> map) {
                mGroupOpenStatuses.putAll(map);
            }
        });
        userGroupAdapter.setGroupStatusLister(new GroupAdapter.GroupStatusLister() {
            @Override
            public void changeGroupStatus(Map<String, Boolean> map) {
                mGroupOpenStatuses.putAll(map);
            }
        });
        allGroupAdapter.setGroupStatusLister(new GroupAdapter.GroupStatusLister() {
            @Override
            public void changeGroupStatus(Map<String, Boolean> map) {
                mGroupOpenStatuses.putAll(map);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity comes back from being stopped, picking up changes made
        // elsewhere.
        getDatas();
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so getDatas is always started there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegreshGroup(GroupRefreshBean dataRefreshBean) {
        getDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding or calling this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected String getPageName() {
        return "我的群组";
    }

    @Override
    protected String getPageNumberName() {
        return "45";
    }

}

/*
 * Shows the user's groups in an expandable list, loaded from the server: TV groups first, then
 * user groups, then one extra "全部成员" entry of type 3 holding all members. onCreate registers with
 * EventBus, builds the adapter over a shared list, starts the request and shows a loading dialog.
 * The response closes that dialog on success and on HTTP error. The list reloads when the activity
 * restarts and when a GroupRefreshBean event arrives. Each successful load posts a
 * PhotoDataRefreshBean. initViews dereferences groupTop and expandView, so both must already be
 * bound by the time it runs.
 */
package com.bramerix.cbn4android.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.group.MyExtendableListViewAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PhotoDataRefreshBean;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.GroupDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupActivity extends UMBaseActivity {

    TitleView groupTop;
    ExpandableListView expandView;
    private MyExtendableListViewAdapter myExtendableListViewAdapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place. Assigning a
     * new list would leave the adapter showing stale data.
     */
    private List<GroupDetailDto> groupDetailDtoList;
    private LoadFragmentDialog loadFragmentDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group2);
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        // The request starts before the dialog exists. The null checks in both callbacks cover a
        // response handled while loadFragmentDialog is still unset.
        getDatas();
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
        loadFragmentDialog.show(getSupportFragmentManager(),"loadFragmentDialog");
    }

    private void getDatas() {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getGroupList()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<GroupDto>() {
                    @Override
                    public void onSuccess(BaseData<GroupDto> result) {
                        // Clearing first makes each reload replace the list rather than append to
                        // it. For example, 2 TV groups and 3 user groups give 6 entries, with the
                        // all-members entry last.
                        groupDetailDtoList.clear();
                        for (int i = 0; i < result.getData().getTVGroup().size(); i++) {
                            groupDetailDtoList.add(result.getData().getTVGroup().get(i));
                        }

                        for (int i = 0; i < result.getData().getUserGroup().size(); i++) {
                            groupDetailDtoList.add(result.getData().getUserGroup().get(i));
                        }
                        List<User> memberList = result.getData().getAllMembers();
                        // Type 3 marks the entry built here rather than returned as a group. It
                        // carries the full member list from the same response.
                        GroupDetailDto detailDto = new GroupDetailDto();
                        detailDto.setType(3);
                        detailDto.setGroupName("全部成员");
                        detailDto.setMembers(memberList);
                        groupDetailDtoList.add(detailDto);
                        myExtendableListViewAdapter.notifyDataSetChanged();
                        // Sent only after a successful load, so listeners are not notified when
                        // the request fails.
                        EventBus.getDefault().post(new PhotoDataRefreshBean());
                        if(loadFragmentDialog!=null){
                            loadFragmentDialog.dismiss();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // On error the list keeps whatever it showed before; only the dialog is
                        // closed.
                        if(loadFragmentDialog!=null){
                            loadFragmentDialog.dismiss();
                        }
                    }
                });
    }


    private void initViews() {
        // Created before the adapter because the adapter is handed this exact list.
        groupDetailDtoList = new ArrayList<>();
        groupTop.setTitleText(getResources().getString(R.string.group_title));
        groupTop.setTopLineVisible();
        myExtendableListViewAdapter = new MyExtendableListViewAdapter(groupDetailDtoList, this);
        expandView.setAdapter(myExtendableListViewAdapter);
        expandView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning true below stops ExpandableListView from also toggling the group, so
                // each tap toggles it exactly once.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    // 第二个参数false表示展开时是否触发默认滚动动画
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });
    }

    @Override
    protected void onRestart() {
        // Reloads whenever the activity returns from the stopped state. The loading dialog is not
        // shown again for this reload.
        super.onRestart();
        getDatas();
    }

    /**
     * Delivered on the main thread, so the reload is always started from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegreshGroup(GroupRefreshBean groupRefreshBean) {
        getDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus does not keep a reference to a destroyed
        // activity.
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

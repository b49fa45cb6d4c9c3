/*
 * Shows every member returned by getGroupAllUser(0, 0), with pull-to-refresh and a local search.
 * getDatas refills both userList, the adapter's list, and oldUserList, the unfiltered copy.
 * selectFromAllUser filters oldUserList into userList, so a search never calls the server.
 * Clearing the search box, pressing Enter on blank input, pulling to refresh and a
 * GroupRefreshBean event each reload from the server. The EventBus registration made in onCreate
 * is undone in onDestroy.
 */
package com.bramerix.cbn4android.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.group.AllGroupMemberAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllGroupUserActivity extends UMBaseActivity {

    /**
     * Assigned by AllGroupUserActivity_ViewBinding from the layout and reset to null by its
     * unbind.
     */
    TitleView allMemberTop;
    RecyclerView recyclerAttention;
    RecyclerViewHeader allUserRecyclerHead;
    CBNSwipeRefreshLayout swipeRefreshAttention;
    EditText allUserEdit;
    TextView sSearch;
    ImageView sDel;


    private AllGroupMemberAdapter allGroupMemberAdapter;
    /**
     * userList is shared with the adapter and changed only in place. oldUserList keeps the last
     * server result. searchUserList is scratch space for the matches.
     */
    private List<User> userList, oldUserList, searchUserList;

    public static void jumpAllGroupUserActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, AllGroupUserActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_group_user);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate path from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getDatas();
    }

    private void initView() {
        allMemberTop.setTitleText("全部成员");
        allMemberTop.setTopLineVisible();
        userList = new ArrayList<>();
        oldUserList = new ArrayList<>();
        searchUserList = new ArrayList<>();
        // The adapter holds userList itself, so every later change is clear/addAll followed by a
        // notify.
        allGroupMemberAdapter = new AllGroupMemberAdapter(this,userList,1,"");
        recyclerAttention.setLayoutManager(new LinearLayoutManager(this));
        recyclerAttention.setAdapter(allGroupMemberAdapter);
        // Attached after the adapter and layout manager are set on the list.
        allUserRecyclerHead.attachTo(recyclerAttention);

        swipeRefreshAttention.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                getDatas();
            }
        });

        //搜索查询
        allUserEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter is handled, so one press searches once.
                // Returning false lets the EditText still see the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(AllGroupUserActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Trimmed input that is blank or spaces only reloads the full list instead of
                    // filtering.
                    if (!TextUtils.isEmpty(allUserEdit.getText().toString().trim())) {
                        selectFromAllUser(allUserEdit.getText().toString().trim());
                    } else {
                        getDatas();
                    }
                }
                return false;
            }
        });


        //搜索内容变化查询
        allUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so emptying the box, including through sDel, reloads from
                // the server and hides the delete icon.
                if (TextUtils.isEmpty(s)) {
                    getDatas();
                    sDel.setVisibility(View.GONE);
                } else {
                    sDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 从全部成员中筛选出搜索用户
     */
    private void selectFromAllUser(String selectMsg) {
        // userList is restored from oldUserList first, so each search starts from all members
        // rather than the previous results.
        searchUserList.clear();
        userList.clear();
        userList.addAll(oldUserList);
        for (int i = 0; i < userList.size(); i++) {
            // Without a mark name, the query is matched against nickname or phone; with one,
            // against nickname or mark name, and the phone is not checked. For example, with a
            // mark name set, a query that appears only in the phone number finds nothing. The
            // contains match is case-sensitive.
            if (TextUtils.isEmpty(userList.get(i).getMarkName())) {
                if (userList.get(i).getNickname().contains(selectMsg) || userList.get(i).getPhone().contains(selectMsg)) {
                    searchUserList.add(userList.get(i));
                }
            } else {
                if (userList.get(i).getNickname().contains(selectMsg) || userList.get(i).getMarkName().contains(selectMsg)) {
                    searchUserList.add(userList.get(i));
                }
            }
        }
        userList.clear();
        // The query reaches the adapter before the matches are shown.
        allGroupMemberAdapter.setSelectMsg(selectMsg);
        userList.addAll(searchUserList);
        allGroupMemberAdapter.notifyDataSetChanged();
    }


    /**
     * 获取全部成员数据
     */
    private void getDatas() {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getGroupAllUser(0, 0)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<User>>() {
                    @Override
                    public void onSuccess(BaseData<List<User>> baseData) {
                        // Only status 0 refills the lists and stops the spinner. Both lists get
                        // the same data, so a later search filters the fresh result.
                        if (baseData.getStatusCode() == 0) {

                            swipeRefreshAttention.setRefreshing(false);
                            userList.clear();
                            oldUserList.clear();
                            userList.addAll(baseData.getData());
                            oldUserList.addAll(baseData.getData());
                            // Resets the query held by the adapter to empty, since the full list
                            // is now shown.
                            allGroupMemberAdapter.setSelectMsg("");
                            allGroupMemberAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {
                        // On failure the spinner stops and the lists keep their previous contents.
                        swipeRefreshAttention.setRefreshing(false);
                    }
                });

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sDel:
                // Clearing the text triggers onTextChanged, which reloads and hides sDel.
                allUserEdit.setText("");
                break;
            case R.id.sSearch:
                // A blank query is ignored here, while a blank Enter in the box reloads the list.
                if (!TextUtils.isEmpty(allUserEdit.getText().toString().trim())){
                    hideSoftInput(this, view);
                    selectFromAllUser(allUserEdit.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Runs on the main thread. It is posted by AddGroupPhoneUserActivity after a successful
     * invite, so the member list is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUser(GroupRefreshBean groupRefreshBean){
        getDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public static void hideSoftInput(Context mContext, View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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

/*
 * Shows the user's contacts as two vertical lists, groups above friends, inside one nested scroll
 * view, with a letter index, pull-to-refresh and a search bar that hides on downward scrolling.
 * getDatas reads every row from FriendListDBController, splits them by friend type (1 for groups,
 * 2 for friends), sorts each set and copies it into the lists the adapters were built over.
 * refreshData then updates the section titles, the index letters and both adapters. getDatas runs
 * on every onStart and on each RefreshContactsBean event, so init must have created the lists and
 * views first. Scroll and touch callbacks share isShowSearch and isDragState with a Handler that
 * applies the search bar state 100 ms after the last touch change.
 */
package com.bramerix.cbn4android.fragment.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.AddFriendListActivity;
import com.bramerix.cbn4android.activity.chat.GroupChatActivity;
import com.bramerix.cbn4android.activity.chat.PrivateChatActivity;
import com.bramerix.cbn4android.activity.my.GroupSearchActivity;
import com.bramerix.cbn4android.adapter.my.ContactAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.ContactInvitedBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshContactsBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.group.ConnectBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ChineseCharacterUtil;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;
import com.bramerix.cbn4android.view.LetterView;
import com.bramerix.cbn4android.view.MyNestedScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyContactFragment extends UMBaseFragment {
    private RecyclerView llRecycler;
    private RecyclerView headRecycler;
    private TextView llFriend;
    private TextView llGroup;
    private LetterView llIndex;
    private ContactAdapter groupAdapter;
    private ContactAdapter friendAdapter;
    private MyNestedScrollView llScroll;
    private View addFriend;
    /**
     * Lists the adapters were built over; they are cleared and refilled in place rather than
     * replaced.
     */
    private List<ConnectBean> mDefaultGroup;
    private List<ConnectBean> mDefaultFriend;
    /**
     * Scratch lists filled and sorted in getDatas, then copied into the adapter lists.
     */
    private List<ConnectBean> mFriends;
    private List<ConnectBean> mGroup;
    private CBNSwipeRefreshLayout my_swip;
    private FriendListDBController mFriendListDBController;
    private TextView mSearch;
    private View mIndicator;
    /**
     * Set from the scroll view's touch callback and read by the handler; while true the search bar
     * is left unchanged.
     */
    boolean isDragState = false;
    /**
     * False after a downward scroll step, true after an upward or zero step; starts true so the
     * bar shows.
     */
    private boolean isShowSearch = true;
    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_contact;
    }

    public static MyContactFragment newInstance(){
        return new MyContactFragment();
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        my_swip = (CBNSwipeRefreshLayout) view.findViewById(R.id.my_swip);
        llScroll = (MyNestedScrollView) view.findViewById(R.id.llScroll);
        addFriend = view.findViewById(R.id.addFriend);
        mSearch = (TextView) view.findViewById(R.id.layout_fragment_search);
        mIndicator = view.findViewById(R.id.iv_fmc_indicator);
        llRecycler = (RecyclerView) view.findViewById(R.id.llRecycler);
        llGroup = (TextView) view.findViewById(R.id.llGroup);
        headRecycler = (RecyclerView) view.findViewById(R.id.headRecycler);
        llFriend = (TextView) view.findViewById(R.id.llFriend);
        llIndex = (LetterView) view.findViewById(R.id.llIndex);
        // initViewData must run before initLister, because the listeners are attached to the
        // adapters it creates.
        initViewData();
        initLister();
    }

    private void initViewData() {
        mDefaultGroup = new ArrayList<>();
        mDefaultFriend = new ArrayList<>();
        mGroup = new ArrayList<>();
        mFriends = new ArrayList<>();
        // Both lists sit inside llScroll, so their own nested scrolling is off and the outer view
        // scrolls them together.
        headRecycler.setNestedScrollingEnabled(false);
        llRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        llRecycler.setLayoutManager(layoutManager);
        friendAdapter = new ContactAdapter(mDefaultFriend,true);
        llRecycler.setAdapter(friendAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        headRecycler.setLayoutManager(layoutManager1);
        groupAdapter = new ContactAdapter(mDefaultGroup,true);
        headRecycler.setAdapter(groupAdapter);
    }

    private void initLister() {
        llScroll.setOnScrollChanged(new MyNestedScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // A positive delta means scrolling down into the content; for example, t 300 after
                // oldt 250 gives 50 and hides the bar, while zero or a negative delta shows it.
                int y = t - oldt;
                if(y > 0){
                    isShowSearch = false;
                }else{
                    isShowSearch = true;
                }
            }

            @Override
            public void onTouch(boolean isDragState) {
                MyContactFragment.this.isDragState = isDragState;
                // Removing the pending message first means only the last touch change within 100
                // ms reaches the handler.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,100);
            }
        });
        groupAdapter.setContactChangeLiser(new ContactAdapter.ContactChangeLiser() {

            @Override
            public void contactCheckMulit(ConnectBean connectBean) {
            }

            @Override
            public void contactCheckSingle(ConnectBean dataBean) {
                ConnectGroupBean connectGroupBean = dataBean.getGroupFriendInfo();
                GroupChatActivity.jumpGroupChatActivity(getContext(), connectGroupBean.getColumnGroupId());
            }
        });
        friendAdapter.setContactChangeLiser(new ContactAdapter.ContactChangeLiser() {

            @Override
            public void contactCheckMulit(ConnectBean connectBean) {
            }

            @Override
            public void contactCheckSingle(ConnectBean dataBean) {
                ConnectFriendBean connectFriendBean = dataBean.getUserFriendInfo();
                PrivateChatActivity.jumpPrivateChatActivity(getContext(),connectFriendBean);
            }
        });

        llIndex.setUpdateListView(new LetterView.UpdateListView() {
            @Override
            public void updateListView(String event) {
                // Scrolls to the first friend whose display name (alias if set, otherwise
                // nickname) starts with the tapped letter. The list is sorted, so that friend
                // begins the letter's run. If no friend matches, nothing scrolls.
                for (int i = 0; i < mDefaultFriend.size(); i++) {
                    if (mDefaultFriend.get(i).getFriendType() == 1) {
                        continue;
                    }
                    ConnectFriendBean userFriendInfo = mDefaultFriend.get(i).getUserFriendInfo();
                    String name = TextUtils.isEmpty(userFriendInfo.getAliasFriend()) ? userFriendInfo.getNickname() : userFriendInfo.getAliasFriend();
                    // charAt(0) needs a non-empty display name; i is the friend's position, which
                    // scrollToView turns into a pixel offset.
                    String firstChar = ChineseCharacterUtil.getUpperCase(name.charAt(0), false);
                    if (event.equals(firstChar)) {
                        scrollToView(i);
                        return;
                    }
                }
            }
        });
        mSearch.setOnClickListener(view -> {
            GroupSearchActivity.actionStart(getActivity());
        });
        addFriend.setOnClickListener(view -> {
            AddFriendListActivity.jumpAddFriendListActivity(getContext());
        });
        my_swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Created here if refresh fires before getDatas has set the controller.
                if(mFriendListDBController == null)
                    mFriendListDBController = FriendListDBController.getInstance(getContext());
                mFriendListDBController.initData();
            }
        });
    }
    // Shows or hides the search bar once scrolling settles, unless the user is still dragging
    private Handler handler = new Handler(msg -> {
        // Returning true during a drag leaves the bar as it is; the next onTouch call posts
        // another message.
        if(msg.what == 1){
            if(isDragState){
                return true;
            }
            if(isShowSearch){
                mSearch.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) my_swip.getLayoutParams();
                // Pushes the refresh layout down by dp_38 to make room for the visible bar, and
                // back to 0 when the bar is hidden.
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_38);
                my_swip.setLayoutParams(layoutParams);
            }else{
                mSearch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) my_swip.getLayoutParams();
                layoutParams.topMargin = 0;
                my_swip.setLayoutParams(layoutParams);
            }
        }
        return false;
    });

    // Offset = header + section titles + rows above the friend at the given position
    private void scrollToView(int position) {
        // With groups, both section titles count: 3 groups and position 2 give dp_104 + 2×dp_40 +
        // 6×dp_64. Without groups, llGroup is hidden, so only one title counts. The inner cast
        // truncates the sum before dp_104 is added.
        if(mDefaultGroup.size() > 0){
            int y = (int)(getResources().getDimension(R.dimen.dp_104) + (int) (getResources().getDimension(R.dimen.dp_40)*2+getResources().getDimension(R.dimen.dp_64)*(mDefaultGroup.size()+position+1)));
            llScroll.smoothScrollTo(0,y);
        }else {
            int y = (int)(getResources().getDimension(R.dimen.dp_104) + (int) (getResources().getDimension(R.dimen.dp_40)+getResources().getDimension(R.dimen.dp_64)*(position+1)));
            llScroll.smoothScrollTo(0,y);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start so the lists reflect the database after returning from another
        // screen.
        getDatas();
    }

    private void getDatas(){
        // All four lists are cleared first, so repeated calls do not duplicate rows.
        mDefaultGroup.clear();
        mDefaultFriend.clear();
        mGroup.clear();
        mFriends.clear();
        // Stops any pull-to-refresh spinner, since the data is about to be reloaded.
        my_swip.setRefreshing(false);
        mFriendListDBController = FriendListDBController.getInstance(getContext());
        List<FriendListDBBean> friendListDBBeen = mFriendListDBController.searchAll();
        // Type 1 rows become groups labelled by their title or an empty string; type 2 rows become
        // friends labelled by alias or nickname; any other type is dropped.
        for (FriendListDBBean friendListDBBean : friendListDBBeen) {
            if (friendListDBBean.getFriendType() == 1) {
                mGroup.add(new ConnectBean(friendListDBBean.getFriendType(),friendListDBBean.getInfo(),TextUtils.isEmpty(friendListDBBean.getGroupFriendInfo().getTitle()) ? "" : friendListDBBean.getGroupFriendInfo().getTitle()));
            } else if (friendListDBBean.getFriendType() == 2) {
                mFriends.add(new ConnectBean(friendListDBBean.getFriendType(),friendListDBBean.getInfo(),TextUtils.isEmpty(friendListDBBean.getUserInfo().getAliasFriend()) ? friendListDBBean.getUserInfo().getNickname() : friendListDBBean.getUserInfo().getAliasFriend()));
            }
        }
        // Sorted before copying, so both adapters and the letter index see the same order.
        Collections.sort(mFriends, new ChineseCharacterUtil.ChineseComparatorContact());
        Collections.sort(mGroup, new ChineseCharacterUtil.ChineseComparatorGroup());
        mDefaultGroup.addAll(mGroup);
        mDefaultFriend.addAll(mFriends);
        refreshData();
        // The new-request dot follows the stored flag on each reload.
        mIndicator.setVisibility(AppSharePreferences.getIsNewHxAddFriendMsg() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshContactsData(RefreshContactsBean bean) {
        getDatas();
        my_swip.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newContactInvitedBean(ContactInvitedBean bean) {
        mIndicator.setVisibility(View.VISIBLE);
    }

    private void refreshData() {
        // Each section title is hidden when its list is empty.
        if (mDefaultGroup.size() == 0) {
            llGroup.setVisibility(View.GONE);
        } else {
            llGroup.setVisibility(View.VISIBLE);
        }
        if (mDefaultFriend.size() == 0) {
            llFriend.setVisibility(View.GONE);
        } else {
            llFriend.setVisibility(View.VISIBLE);
        }
        // The index letters come from friends only and are sorted, so groups add no entries to the
        // letter bar.
        List hanzi2Pinyins = ChineseCharacterUtil.getHanzi2Pinyins(mDefaultFriend);
        Collections.sort(hanzi2Pinyins, new ChineseCharacterUtil.ChineseComparatorString());
        llIndex.setData(hanzi2Pinyins);
        groupAdapter.notifyDataSetChanged();
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending search-bar message and stops events, so neither reaches the views
        // after they are destroyed.
        handler.removeMessages(1);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

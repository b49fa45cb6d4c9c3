/*
 * Lets the user pick members of a group chat and remove them from the group. On creation it reads
 * the group id from the intent, takes the member list from GroupChatActivity.groupUsers and drops
 * the current user's entry, then shows the list through DelGroupUserAdapter backed by mDefauList.
 * Checking rows in the adapter or removing entries in the HeadSearchView updates selectList and
 * the done button, and typing filters the list by alias or nickname. Pressing done with a
 * non-empty selection opens a confirmation dialog. Confirming sends the removal request; on status
 * code 0 the screen logs an event, posts RefreshChatGroupBean on EventBus and closes.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.chat.DelGroupUserAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshChatGroupBean;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ContactShareFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.TagUtils;
import com.bramerix.cbn4android.view.HeadSearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：删除群成员
 */
public class DelGroupActivity extends UMBaseActivity {
    /**
     * These six views are assigned by DelGroupActivity_ViewBinding.
     */
    TextView llBtu;
    TextView llBack;
    HeadSearchView llContactHead;
    RecyclerView llRecycler;
    RecyclerViewHeader llHead;
    TextView llFriend;
    /**
     * Never changed in this class, so the adapter and the search header always receive false.
     */
    private boolean isSingle = false;
    private DelGroupUserAdapter adapter;
    /**
     * The list the adapter was built with; it is cleared and refilled in place on each refresh or
     * search, and the adapter is then notified.
     */
    private List<GroupUserBean> mDefauList;
    /**
     * Scratch list for search matches; rebuilt on every keystroke.
     */
    private List<GroupUserBean> mSearchList;
    /**
     * Members chosen for removal, as ConnectCheckBean entries of type 2 keyed by user id; its size
     * drives the done button, and its contents are what delGroupMembers sends.
     */
    private List<ConnectCheckBean> selectList;
    /**
     * Full member list for this screen, holding the same objects the search results point to.
     */
    private List<GroupUserBean> groupList;
    /**
     * Stays 0 when the intent carries no groupId extra.
     */
    private int groupId;


    public static void actionStart(Context context, int groupId) {
        Intent intent = new Intent(context, DelGroupActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_group);
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            // The same list object as GroupChatActivity.groupUsers, so the removal below also
            // changes the list there.
            groupList = GroupChatActivity.groupUsers;
            if (AppSharePreferences.getUser() != null)
                for (int i = 0; i < groupList.size(); i++) {
                    // Drops the signed-in user's own entry so they cannot select themselves; this
                    // is skipped when no user is stored.
                    if (groupList.get(i).getUserId().equals(AppSharePreferences.getUser().getUserId()))
                        groupList.remove(i);
                }
        }
        // initViews must run first, because it creates the lists and the adapter that the listener
        // setup, the button update and the refresh all use.
        initViews();
        initLister();
        initLlBtuViews();
        initRefresh();
    }

    private void initRefresh() {
        // Refills the shown list with every remaining member, which also clears any active filter.
        mDefauList.clear();
        mDefauList.addAll(groupList);
        adapter.notifyDataSetChanged();
    }

    private void initLlBtuViews() {
        // For example, with three selected the button reads 完成3 in white on the selected
        // background; with none it reads 完成 in grey with no background.
        llBtu.setText("完成");
        llBtu.setTextColor(getResources().getColor(R.color.color_EDEDED));

        if (selectList.size() > 0) {
            llBtu.setText("完成" + selectList.size());
            llBtu.setTextColor(getResources().getColor(R.color.color_ffffff));
            llBtu.setBackground(getResources().getDrawable(R.drawable.shape_attention_select));
        } else {
            llBtu.setTextColor(getResources().getColor(R.color.color_EDEDED));
            llBtu.setBackground(null);
        }
        llContactHead.updateViews(isSingle);
        // Passes the current selection count to the adapter on every update.
        adapter.setMaxSize(selectList.size());
    }

    private void initLister() {
        llContactHead.setMultileTextChange(new HeadSearchView.MultileTextChange() {
            @Override
            public void textChange(String text) {
                // Non-empty text filters the list; clearing the text restores the full list after
                // syncing check states from selectList.
                if (!TextUtils.isEmpty(text)) {
                    gotoSearchData(text.toString());
                } else {
                    gotoFriendData();
                }
            }

            @Override
            public void mulitDeleteText(ConnectCheckBean bean) {
                // Fires when an entry is removed in the header. The bean leaves selectList only if
                // it reports unchecked, and for member entries (type 2) the adapter row is
                // redrawn.
                if (!bean.isCheck())
                    selectList.remove(bean);
                if (bean.getType() == 2)
                    adapter.notifyItemChanged(bean);
                initLlBtuViews();
            }
        });
        adapter.setCheckChanageLister(new DelGroupUserAdapter.CheckChanageLister() {
            @Override
            public void cclickMultileLister(GroupUserBean bean) {
                checkBeans(bean);
            }

            @Override
            public void clickSingleLister(GroupUserBean bean) {

            }
        });
    }

    private void checkBeans(GroupUserBean item) {
        // A fresh bean is built on each toggle, and List.remove uses equals, so unchecking finds
        // the earlier entry only if ConnectCheckBean equality matches on its contents.
        ConnectCheckBean bean = new ConnectCheckBean();
        bean.setType(2);
        bean.setCheck(item.isCheck());
        bean.setIcon(item.getUserIcon());
        bean.setId(item.getUserId());
        if (bean.isCheck())
            selectList.add(bean);
        else
            selectList.remove(bean);
        llContactHead.changeCheckViews(bean);
        initLlBtuViews();
    }


    /**
     * 好友界面数据
     */
    private void gotoFriendData() {
        // Copies check states from selected member entries onto groupList rows with the same user
        // id before showing the full list again.
        for (int ii = 0; ii < selectList.size(); ii++) {
            if (selectList.get(ii).getType() == 2) {
                for (int jj = 0; jj < groupList.size(); jj++) {
                    if (groupList.get(jj).getUserId().equals(selectList.get(ii).getId()))
                        groupList.get(jj).setCheck(selectList.get(ii).isCheck());
                }
            }
        }
        initRefresh();
    }

    /**
     * 搜索好友界面数据
     */
    private void gotoSearchData(String key) {
        // Matches case-sensitively by substring on the alias when it is non-empty, otherwise on
        // the nickname; for example, key "an" matches alias "Dana" but not "ANNA".
        mSearchList.clear();
        mDefauList.clear();
        String name;
        for (int i = 0; i < groupList.size(); i++) {
            if (!TextUtils.isEmpty(groupList.get(i).getAlias())) {
                name = groupList.get(i).getAlias();
            } else {
                name = groupList.get(i).getNickname();
            }
            if (name.contains(key)) {
                mSearchList.add(groupList.get(i));
            }
        }
        // Matches are the same objects as in groupList, so checking a row while filtered marks
        // that member in the full list too.
        mDefauList.addAll(mSearchList);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        mDefauList = new ArrayList<>();
        mSearchList = new ArrayList<>();
        selectList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        llRecycler.setLayoutManager(manager);
        llHead.attachTo(llRecycler);
        adapter = new DelGroupUserAdapter(mDefauList, isSingle);
        llRecycler.setAdapter(adapter);
    }

    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {  //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.llBtu:
                // With nothing selected the done button does nothing.
                if (selectList.size() > 0) {
                    // The dialog lists selectList, and only its confirm callback sends the
                    // request, after dismissing the dialog.
                    final ContactShareFragment contactShareFragment = ContactShareFragment.newInstance("确定要删除以下群组成员：", selectList, "确定");
                    contactShareFragment.show(getSupportFragmentManager(), "contactShareFragment");
                    contactShareFragment.setClickSureLister(new ContactShareFragment.ClickSureLister() {
                        @Override
                        public void clickSure() {
                            contactShareFragment.dismiss();
                            delGroupMembers();
                        }
                    });
                }
                break;
            case R.id.llBack:
                finish();
                break;
        }
    }

    private void delGroupMembers() {
        // Sends groupId and the selection, converted by TagUtils.listToSelectAddGroupUser, to
        // exitGroup, on the schedulers set by TransformUtils.defaultSchedulers.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .exitGroup(groupId, TagUtils.listToSelectAddGroupUser(selectList))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onHttpError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        // Only status code 0 counts as success; any other code, or a network
                        // error, leaves the screen open with the selection unchanged.
                        if (baseData.getStatusCode() == 0) {
                            // Logs the removal through EventUtils before telling other screens to
                            // refresh and closing this one.
                            EventUtils.createTypeTwentyOne(groupId, 2, 1,1);
                            EventBus.getDefault().post(new RefreshChatGroupBean());
                            DelGroupActivity.this.finish();
                        }
                    }
                });
    }
}

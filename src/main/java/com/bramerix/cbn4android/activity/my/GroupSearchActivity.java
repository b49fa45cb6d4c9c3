/*
 * Searches locally over groups and friends stored in the FriendListDBController database. getDatas
 * reads every record once into mGroupList (type 1) and mContactList (type 2). Each text change
 * filters those lists into two result lists. The result lists are shared by reference with two
 * ContactAdapters: the groups appear in a header above the friends. Tapping a result opens the
 * group or private chat and closes the search. initViews must run before getDatas and initLister,
 * because it creates the lists and adapters they use.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.GroupChatActivity;
import com.bramerix.cbn4android.activity.chat.PrivateChatActivity;
import com.bramerix.cbn4android.adapter.my.ContactAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.group.ConnectBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.utils.ChineseCharacterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupSearchActivity extends UMBaseActivity {

    TextView sCancle;
    ImageView sDel;
    EditText sContent;
    RecyclerView sRecycler;
    RecyclerViewHeader sHead;
    TextView sGroup;
    RecyclerView headRecycler;
    TextView sFriend;

    /**
     * Filtered group results backing groupAdapter; only cleared and refilled, never replaced.
     */
    private List<ConnectBean> mDefauGroupltList;
    private List<ConnectBean> mDefauFriendtList;
    private ContactAdapter contactAdapter;
    private ContactAdapter groupAdapter;
    /**
     * Full group set read from the database; filtering never changes it.
     */
    private List<ConnectBean> mGroupList;
    private List<ConnectBean> mContactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);
        initViews();
        getDatas();
        initLister();
    }

    /**
     * Keeps an entry when getFristChar contains the whole query as a case-sensitive substring. For
     * example, query "ab" keeps "xaby" but not "AB". Friend results are then sorted with
     * ChineseComparatorContact, while group results keep database order.
     */
    private void gotoSearchData(String query) {
        mDefauGroupltList.clear();
        mDefauFriendtList.clear();
        for (int i = 0; i < mGroupList.size(); i++) {
            if (mGroupList.get(i).getFristChar().contains(query)) {
                mDefauGroupltList.add(mGroupList.get(i));
            }
        }
        for (int i = 0; i < mContactList.size(); i++) {
            if (mContactList.get(i).getFristChar().contains(query)) {
                mDefauFriendtList.add(mContactList.get(i));
            }
        }
        Collections.sort(mDefauFriendtList, new ChineseCharacterUtil.ChineseComparatorContact());
        refreshData();
    }

    /**
     * Each section heading is hidden when its results are empty. For example, a query that matches
     * only friends hides the group heading.
     */
    private void refreshData() {
        if (mDefauGroupltList.size() == 0) {
            sGroup.setVisibility(View.GONE);
        } else {
            sGroup.setVisibility(View.VISIBLE);
        }
        if (mDefauFriendtList.size() == 0) {
            sFriend.setVisibility(View.GONE);
        } else {
            sFriend.setVisibility(View.VISIBLE);
        }
        groupAdapter.notifyDataSetChanged();
        contactAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        mDefauGroupltList = new ArrayList<>();
        mDefauFriendtList = new ArrayList<>();
        mGroupList = new ArrayList<>();
        mContactList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        sRecycler.setLayoutManager(manager);
        // Puts sHead, which contains the group RecyclerView, as a header above the friend list in
        // sRecycler.
        sHead.attachTo(sRecycler);
        contactAdapter = new ContactAdapter(mDefauFriendtList, true);
        sRecycler.setAdapter(contactAdapter);
        LinearLayoutManager managerHead = new LinearLayoutManager(this);
        managerHead.setOrientation(LinearLayoutManager.VERTICAL);
        headRecycler.setLayoutManager(managerHead);
        groupAdapter = new ContactAdapter(mDefauGroupltList, true);
        headRecycler.setAdapter(groupAdapter);
    }

    private void getDatas() {
        FriendListDBController mDBController = FriendListDBController.getInstance(this);
        // Read only during onCreate, so later database changes are not seen until the activity is
        // created again.
        List<FriendListDBBean> all = mDBController.searchAll();
        for (FriendListDBBean bean : all) {
            // Records of any type other than 1 or 2 are skipped.
            if (bean.getFriendType() == 1) {//群
                // A null or empty group title is stored as "".
                mGroupList.add(new ConnectBean(bean.getFriendType(), bean.getInfo(),TextUtils.isEmpty(bean.getGroupFriendInfo().getTitle())?""
                        :bean.getGroupFriendInfo().getTitle()));
            }
            if (bean.getFriendType() == 2) {//好友
                // A friend shows its alias when one is set, and its nickname otherwise.
                mContactList.add(new ConnectBean(bean.getFriendType(), bean.getInfo(), TextUtils.isEmpty(bean.getUserInfo().getAliasFriend())
                        ?bean.getUserInfo().getNickname() :bean.getUserInfo().getAliasFriend()));
            }
        }
    }

    /**
     * Starts the search screen with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GroupSearchActivity.class);
        context.startActivity(intent);
    }

    private void initLister() {
        sCancle.setOnClickListener(view -> {
            hideInputKeyBoard();
            finish();
        });

        sDel.setOnClickListener(view -> {
            // setText("") also fires onTextChanged, which clears both result lists, so the
            // refreshData below runs on lists that are already empty.
            sContent.setText("");
            sDel.setVisibility(View.GONE);
            refreshData();
        });

        sContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change reruns the full filter on the whole text rather than narrowing the
                // previous results.
                if (!TextUtils.isEmpty(s)) {
                    sDel.setVisibility(View.VISIBLE);
                    gotoSearchData(s.toString());
                } else {
                    sDel.setVisibility(View.GONE);
                    mDefauGroupltList.clear();
                    mDefauFriendtList.clear();
                    refreshData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // A tapped group result opens the group chat for its column group id and closes the
        // search. Only single selection is acted on here.
        groupAdapter.setContactChangeLiser(new ContactAdapter.ContactChangeLiser() {
            @Override
            public void contactCheckSingle(ConnectBean connectBean) {
                GroupChatActivity.jumpGroupChatActivity(GroupSearchActivity.this
                        , connectBean.getGroupFriendInfo().getColumnGroupId());
                finish();
            }

            @Override
            public void contactCheckMulit(ConnectBean connectBean) {

            }
        });

        // A tapped friend result opens a private chat with that friend's info and closes the
        // search.
        contactAdapter.setContactChangeLiser(new ContactAdapter.ContactChangeLiser() {
            @Override
            public void contactCheckSingle(ConnectBean connectBean) {
                PrivateChatActivity.jumpPrivateChatActivity(GroupSearchActivity.this,connectBean.getUserFriendInfo());
                finish();
            }

            @Override
            public void contactCheckMulit(ConnectBean connectBean) {

            }
        });
    }

    @Override
    protected void hideInputKeyBoard() {
        // getSystemService can return null, so the keyboard is hidden only when a manager is
        // available, using the search field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(sContent.getWindowToken(), 0);
        }
    }
}

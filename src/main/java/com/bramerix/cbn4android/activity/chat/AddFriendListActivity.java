/*
 * Shows the current user's incoming friend requests in a list that can be filtered by name, opened
 * into a private chat, or deleted. Two lists are kept: searchBeanList holds every request from the
 * server, and msgBeanList is the subset handed to the adapter, so every filter or reset rewrites
 * msgBeanList in place from searchBeanList. Data loads in onCreate and again whenever a
 * ContactInvitedBean event arrives through EventBus, which is registered on create and
 * unregistered on destroy. A deletion is sent to the server first and changes the lists only after
 * a zero status code.
 */
package com.bramerix.cbn4android.activity.chat;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.chat.AddFriendAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AddFriendsMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ContactInvitedBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFriendListActivity extends UMBaseActivity {

    @BindView(R.id.rv_aafl_fruend_list)
    RecyclerView rvAaflFruendList;
    AddFriendAdapter addFriendAdapter;
    /**
     * The adapter holds this exact list object, so it must only be cleared and refilled, never
     * reassigned, or the RecyclerView stops reflecting changes.
     */
    List<AddFriendsMsgBean> msgBeanList;
    /**
     * Full copy of the last server result; search filtering reads from it and never changes it.
     */
    private List<AddFriendsMsgBean> searchBeanList;
    @BindView(R.id.sDel)
    ImageView sDel;
    @BindView(R.id.sContent)
    EditText sContent;

    public static void jumpAddFriendListActivity(Context context) {
        Intent intent = new Intent(context, AddFriendListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fruend_list);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must happen before initView and initData, because both touch the bound views
        // straight away.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, for example when a chat is
        // opened from the list.
        hideInputKeyBoard();
    }

    private void initView() {
        rvAaflFruendList.setLayoutManager(new LinearLayoutManager(this));
        msgBeanList = new ArrayList<>();
        searchBeanList = new ArrayList<>();
        addFriendAdapter = new AddFriendAdapter(msgBeanList);
        rvAaflFruendList.setAdapter(addFriendAdapter);
        addFriendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the displayed, possibly filtered list, so it must be looked
                // up in msgBeanList rather than searchBeanList.
                String otherUserId = msgBeanList.get(position).getFriendId();
                PrivateChatActivity.jumpPrivateChatActivity(AddFriendListActivity.this, otherUserId);
                hideInputKeyBoard();
            }
        });

        addFriendAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Captured as an object rather than an index so the later removal still hits the
                // right request even if the list changes while the dialog is open.
                final AddFriendsMsgBean target = msgBeanList.get(position);
                TwoButtonDialogFragment fragment = TwoButtonDialogFragment.newInstance("确定删除该申请？", "",
                        "取消", "确定",
                        getResources().getColor(R.color.color_9C9C9C),
                        getResources().getColor(R.color.color_cc1042));
                fragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                fragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                    @Override
                    public void tLeftClick() {
                        // The left button only closes the dialog; nothing is sent.
                        fragment.dismiss();
                    }
                });
                fragment.setTwoButtonRightClickInterface(() ->
                    RetrofitManager.getInstance().createReq(HttpService.class).
                            delFriendReq(target.getFriendId())
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData baseData) {
                                    // Only a zero status code counts as success; on any other
                                    // code, or on an HTTP error, the lists stay as they were and
                                    // the dialog stays open.
                                    if (baseData.getStatusCode() == 0) {
                                        // Removal is by object reference, so the request
                                        // disappears from both the filtered and the full list
                                        // whether or not a search is active.
                                        msgBeanList.remove(target);
                                        searchBeanList.remove(target);
                                        addFriendAdapter.notifyDataSetChanged();
                                        fragment.dismiss();
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                }
                            }));
                // Returning true consumes the long press, so it does not also fire the normal item
                // click.
                return true;
            }
        });
        sDel.setOnClickListener(view -> {
            // Setting empty text also triggers onTextChanged's empty branch, which hides the
            // button and restores the list as well.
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
                // Each keystroke re-filters from the full list, so deleting characters widens the
                // result again without any reload.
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

    private void gotoSearchData(String searchValue) {
        msgBeanList.clear();
        for (int i = 0; i < searchBeanList.size(); i++) {
            // The alias wins over the nickname whenever the alias is non-empty; for example, alias
            // "Dan" with nickname "Daniel" is matched on "Dan" only.
            String queryName = TextUtils.isEmpty(searchBeanList.get(i).getAliasFriend()) ? searchBeanList.get(i).getFriendNickname() : searchBeanList.get(i).getAliasFriend();
            // The match is a case-sensitive substring test, so "an" matches "Dan" but "AN" does
            // not.
            if (queryName.contains(searchValue))
                msgBeanList.add(searchBeanList.get(i));
        }
        addFriendAdapter.notifyDataSetChanged();
    }

    private void refreshData() {
        msgBeanList.clear();
        msgBeanList.addAll(searchBeanList);
        addFriendAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Opening this list clears the stored flag for unseen friend-request messages.
        AppSharePreferences.saveIsNewHxAddFriendMsg(false);
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getAddFriendsMsg()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AddFriendsMsgBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AddFriendsMsgBean>> baseData) {
                        if (baseData.getStatusCode() == 0) {
                            searchBeanList.clear();
                            msgBeanList.clear();
                            // Both lists are refilled from the same response, so after a reload
                            // the display shows every request regardless of the search box.
                            searchBeanList.addAll(baseData.getData());
                            msgBeanList.addAll(baseData.getData());
                            addFriendAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newContactInvitedBean(ContactInvitedBean bean) {
        initData();
    }

    /**
     * 强制隐藏键盘
     */
    @Override
    protected void hideInputKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The window token comes from the search field, the view that owns the keyboard on
            // this screen.
            inputMethodManager.hideSoftInputFromWindow(sContent.getWindowToken(), 0);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

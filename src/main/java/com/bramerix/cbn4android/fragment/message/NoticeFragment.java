/*
 * Shows the current user's stored notices in a vertical list, in the reverse of the order the
 * database's loadAll returns them, and switches to an empty-state panel when there are none. init
 * binds the views, fills the shared dataList from the GreenDao notice table and attaches a
 * long-press handler that confirms, then deletes one notice from both the database and the list. A
 * PushReshBean event rebuilds the list from the database. After changes the fragment posts
 * HideNoticeBean when the list is empty and NoticeIconBean so other subscribers can update, and it
 * keeps its EventBus registration from init until onDestroy.
 */
package com.bramerix.cbn4android.fragment.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.message.NoticeAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.HideNoticeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NoticeIconBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.message.NoticeBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeFragment extends UMBaseFragment {
    private RecyclerView nRecycler;
    private LinearLayout nLinear;
    private TextView nTitle;

    private LinearLayoutManager linearLayoutManager;

    private NoticeAdapter noticeAdapter;

    /**
     * The same list instance is handed to the adapter, so it is only filled, cleared or trimmed in
     * place and never reassigned; notifyDataSetChanged then shows whatever it holds.
     */
    private List<NoticeBean> dataList;

    @Override
    public int getLayoutResId() {
        return R.layout.notice_layout_fragment;
    }

    @Override
    public void init(View contentView, Bundle savedInstanceState) {
        // EventBus rejects a second register of the same subscriber, so the check keeps a repeated
        // init on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        nRecycler = (RecyclerView) contentView.findViewById(R.id.nRecycler);
        nLinear = (LinearLayout) contentView.findViewById(R.id.nLinear);
        nTitle = (TextView) contentView.findViewById(R.id.nTitle);

        // Text for the empty-state panel nLinear, shown instead of the list when dataList has no
        // entries.
        nTitle.setText("暂无公告");

        dataList = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nRecycler.setLayoutManager(linearLayoutManager);

        noticeAdapter = new NoticeAdapter(dataList, getActivity());
        nRecycler.setAdapter(noticeAdapter);

        // Must come after the adapter and views are set up, because it toggles their visibility
        // and calls notifyDataSetChanged.
        getNoticeDatas();

        noticeAdapter.setOnLongClickListener(new NoticeAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(View view, final int position) {
                new AlertDialog.Builder(getActivity())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position was captured when the item was long-pressed, and the
                                // entry is only read here once the user confirms.
                                NoticeBean noticeBean = dataList.get(position);
                                // Removing the row from the database as well as from dataList
                                // keeps a later reload or push refresh from bringing it back.
                                GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().delete(noticeBean);
                                dataList.remove(position);
                                noticeAdapter.notifyDataSetChanged();
                                if (dataList.size() == 0) {
                                    // The last notice is gone, so listeners are told to hide the
                                    // notice entry; NoticeIconBean below is posted after every
                                    // delete.
                                    EventBus.getDefault().post(new HideNoticeBean());
                                }
                                EventBus.getDefault().post(new NoticeIconBean());
                                dialog.cancel();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setCancelable(false)
                        .setMessage("确定要删除吗？").show();
            }
        });
    }

    /**
     * Loads every notice, reverses the order and keeps those whose local user id equals the
     * logged-in user's id. For example loadAll [A(u1), B(u2), C(u1)] with user u1 becomes [C, B,
     * A] and then dataList [C, A]. With no stored user nothing is added and the empty panel is
     * shown.
     */
    private void getNoticeDatas() {
        List<NoticeBean> allNoticeBeanList = GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().loadAll();
        if (allNoticeBeanList != null) {
            Collections.reverse(allNoticeBeanList);
        }
        if (allNoticeBeanList != null) {
            User user = AppSharePreferences.getUser();
            if (user != null) {
                for (int i = 0; i < allNoticeBeanList.size(); i++) {
                    // The user's id is the receiver of equals, so a notice with a null local user
                    // id simply fails to match.
                    if (user.getUserId().equals(allNoticeBeanList.get(i).getLocalUserId())) {
                        dataList.add(allNoticeBeanList.get(i));
                    }
                }
            }
        }
        if (dataList.size() == 0) {
            nRecycler.setVisibility(View.GONE);
            nLinear.setVisibility(View.VISIBLE);
        } else {
            nRecycler.setVisibility(View.VISIBLE);
            nLinear.setVisibility(View.GONE);
        }
        noticeAdapter.notifyDataSetChanged();
        // Posted only when empty; unlike the push refresh, this initial load does not post
        // NoticeIconBean.
        if (dataList.size() == 0) {
            EventBus.getDefault().post(new HideNoticeBean());
        }
    }

    /**
     * Delivered on the main thread because it touches views. Clearing first makes the rebuild
     * replace the list rather than append duplicates of what init loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNoticeData(PushReshBean pushReshBean) {
        dataList.clear();
        List<NoticeBean> allNoticeBeanList = GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().loadAll();
        if (allNoticeBeanList != null) {
            Collections.reverse(allNoticeBeanList);
        }
        if (allNoticeBeanList != null) {
            User user = AppSharePreferences.getUser();
            if (user != null) {
                for (int i = 0; i < allNoticeBeanList.size(); i++) {
                    if (user.getUserId().equals(allNoticeBeanList.get(i).getLocalUserId())) {
                        dataList.add(allNoticeBeanList.get(i));
                    }
                }
            }
        }
        if (dataList.size() == 0) {
            nRecycler.setVisibility(View.GONE);
            nLinear.setVisibility(View.VISIBLE);
        } else {
            nRecycler.setVisibility(View.VISIBLE);
            nLinear.setVisibility(View.GONE);
        }
        noticeAdapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            EventBus.getDefault().post(new HideNoticeBean());
        }
        EventBus.getDefault().post(new NoticeIconBean());
    }

    /**
     * Pairs with the registration in init so the bus stops delivering PushReshBean to this
     * fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

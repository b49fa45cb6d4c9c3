/*
 * Lists the current user's stored reminders, leaving out any whose notify type is 3, 16, 18 or 19,
 * in the reverse of the database's loadAll order, with an empty-state panel when none remain. A
 * long press opens AllAndOneButtonDialog: its one-button callback deletes the pressed reminder,
 * and its all-button callback deletes every listed-kind reminder of the user from the database and
 * empties the list. showNoEmpty does the visibility switch, adapter refresh and HideRemindBean
 * post after the load and after deletions. RemindIconBean is posted after deletions and after a
 * PushReshBean refresh, and EventBus registration lasts from init until onDestroy.
 */
package com.bramerix.cbn4android.fragment.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.message.RemindAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.HideRemindBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RemindIconBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.dialogFragment.AllAndOneButtonDialog;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindFragment extends UMBaseFragment {
    private RecyclerView nRecycler;
    private LinearLayout nLinear;
    private TextView nTitle;

    private LinearLayoutManager linearLayoutManager;

    private RemindAdapter remindAdapter;

    private List<RemindBean> dataList;

    @Override
    public int getLayoutResId() {
        // Reuses the notice layout, so the same view ids are looked up below and only the
        // empty-state text differs.
        return R.layout.notice_layout_fragment;
    }

    @Override
    public void init(View contentView, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        nRecycler = (RecyclerView) contentView.findViewById(R.id.nRecycler);
        nLinear = (LinearLayout) contentView.findViewById(R.id.nLinear);
        nTitle = (TextView) contentView.findViewById(R.id.nTitle);

        nTitle.setText("暂无提醒");

        // Shared by reference with the adapter; every later change is made in place on this list.
        dataList = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nRecycler.setLayoutManager(linearLayoutManager);

        remindAdapter = new RemindAdapter(dataList, getActivity());
        nRecycler.setAdapter(remindAdapter);

        getRemindDatas();

        remindAdapter.setOnLongClickListener(new RemindAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(View view, final int position) {
                // The listeners are set on the dialog after it is shown and run only on a button
                // press, reading dataList and the long-pressed position at that time.
                final AllAndOneButtonDialog allAndOneButtonDialog=AllAndOneButtonDialog.getInstances();
                allAndOneButtonDialog.show(getFragmentManager(),"allAndOneButtonDialog");
                allAndOneButtonDialog.setClickOneButtonLister(new AllAndOneButtonDialog.ClickOneButtonLister() {
                    @Override
                    public void clickOneLister() {
                        RemindBean remindBean = dataList.get(position);
                        // The row is deleted from the database first and then from the list, so a
                        // reload does not restore it.
                        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBean);
                        dataList.remove(position);
                        showNoEmpty();
                        EventBus.getDefault().post(new RemindIconBean());
                        allAndOneButtonDialog.dismiss();
                    }
                });
                allAndOneButtonDialog.setClickAllButtonLister(new AllAndOneButtonDialog.ClickAllButtonLister() {
                    @Override
                    public void clickAllLister() {
                        // Works from a fresh loadAll rather than dataList, applying the same type
                        // and user filter as the list, so reminders of other users and of types 3,
                        // 16, 18 and 19 stay in the database. With no stored user nothing is
                        // deleted, but the list below is still emptied.
                        List<RemindBean> allRemindBeanList = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
                        User user = AppSharePreferences.getUser();
                        if (user != null) {
                            for (int i = 0; i < allRemindBeanList.size(); i++) {
                                if (allRemindBeanList.get(i).getNotifyType() != 3 && allRemindBeanList.get(i).getNotifyType() != 16&&allRemindBeanList.get(i).getNotifyType() != 18&&allRemindBeanList.get(i).getNotifyType() != 19) {
                                    if (user.getUserId().equals(allRemindBeanList.get(i).getLocalUserId())) {
                                        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(allRemindBeanList.get(i));
                                    }
                                }
                            }
                        }
                        // Empties the list in place, keeping the adapter's reference valid.
                        dataList.removeAll(dataList);
                        showNoEmpty();
                        EventBus.getDefault().post(new RemindIconBean());
                        allAndOneButtonDialog.dismiss();
                        // dataList is empty here, so this always posts HideRemindBean, after the
                        // one already posted inside showNoEmpty.
                        if (dataList.size() == 0) {
                            EventBus.getDefault().post(new HideRemindBean());
                        }
                    }
                });
            }
        });
    }

    /**
     * For example, loadAll [R1(type 3, u1), R2(type 5, u1), R3(type 5, u2)] with user u1 reverses
     * to [R3, R2, R1]. R3 fails the user match, R1 is excluded by type, and dataList becomes [R2].
     */
    private void getRemindDatas() {
        List<RemindBean> allRemindBeanList = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
        if (allRemindBeanList != null) {
            Collections.reverse(allRemindBeanList);
        }
        if (allRemindBeanList != null) {
            User user = AppSharePreferences.getUser();
            if (user != null) {
                for (int i = 0; i < allRemindBeanList.size(); i++) {
                    if (allRemindBeanList.get(i).getNotifyType() != 3 && allRemindBeanList.get(i).getNotifyType() != 16&&allRemindBeanList.get(i).getNotifyType() != 18&&allRemindBeanList.get(i).getNotifyType() != 19) {
                        if (user.getUserId().equals(allRemindBeanList.get(i).getLocalUserId())) {
                            dataList.add(allRemindBeanList.get(i));
                        }
                    }
                }
            }
        }
        showNoEmpty();
    }

    /**
     * Single place that keeps the panels, the adapter and the HideRemindBean signal in step with
     * dataList; callers change dataList first and then call this.
     */
    private void showNoEmpty() {
        if (dataList.size() == 0) {
            nRecycler.setVisibility(View.GONE);
            nLinear.setVisibility(View.VISIBLE);
        } else {
            nRecycler.setVisibility(View.VISIBLE);
            nLinear.setVisibility(View.GONE);
        }
        remindAdapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            EventBus.getDefault().post(new HideRemindBean());
        }
    }

    /**
     * Runs on the main thread for the same PushReshBean that NoticeFragment handles, and clears
     * before reloading so entries are not doubled. It repeats the load filter inline, so unlike
     * showNoEmpty it posts RemindIconBean and not HideRemindBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNoticeData(PushReshBean pushReshBean) {
        dataList.clear();
        List<RemindBean> allRemindBeanList = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
        if (allRemindBeanList != null) {
            Collections.reverse(allRemindBeanList);
        }
        if (allRemindBeanList != null) {
            User user = AppSharePreferences.getUser();
            if (user != null) {
                for (int i = 0; i < allRemindBeanList.size(); i++) {
                    if (allRemindBeanList.get(i).getNotifyType() != 3 && allRemindBeanList.get(i).getNotifyType() != 16&&allRemindBeanList.get(i).getNotifyType() != 18&&allRemindBeanList.get(i).getNotifyType() != 19) {
                        if (user.getUserId().equals(allRemindBeanList.get(i).getLocalUserId())) {
                            dataList.add(allRemindBeanList.get(i));
                        }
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
        remindAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RemindIconBean());
    }

    /**
     * Undoes the registration made in init so events stop reaching a destroyed fragment.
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
        return "'";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}

/*
 * Shows a historical TV schedule in a RecyclerView and, after each data load, scrolls toward the
 * item whose time window contains the current time. init must run before setColumnItemList,
 * because init is where the adapter is created. Attention changes that the adapter reports are
 * forwarded to the listener set with setUpdatePlayerAttentionStatus, when one is set.
 */
package com.bramerix.cbn4android.fragment.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.HistoricalTVListAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.column.ColumnListBean;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description 历史电视节目单
 */
public class LiveHistoricalListFragment extends UMBaseFragment {

    private HistoricalTVListAdapter mAdapter;
    private RecyclerView recyclerView;

    public LiveHistoricalListFragment() {
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    //节目点赞回到页面刷新
    public interface UpdatePlayerAttentionStatus {
        void playerAttentionStatus(ColumnListBean bean);
    }

    private UpdatePlayerAttentionStatus updatePlayerAttentionStatus;

    @Override
    public int getLayoutResId() {
        return R.layout.tvlist_layout_fragment;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.tlf_rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created with no data; setColumnItemList supplies the list later.
        mAdapter = new HistoricalTVListAdapter(getContext(), null);
        recyclerView.setAdapter(mAdapter);
        // Callbacks that arrive before a listener is registered are dropped.
        mAdapter.setUpdateAttentionStatus(bean -> {
            if (updatePlayerAttentionStatus != null)
                updatePlayerAttentionStatus.playerAttentionStatus(bean);
        });
    }

    public void setColumnItemList(List<ColumnListBean> list) {
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        // The list is given to the adapter before the scroll, because scrollToPlaying reads it
        // back through getmColumnListBeans.
        scrollToPlaying();
    }

    public void noTifyHistoricalTVListAdapter() {
        // Does nothing before init has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void scrollToPlaying() {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // Waits 1200 ms on an io thread, then the scan runs on the main thread; if the
                    // sleep is interrupted, onCompleted is never sent and no scroll happens.
                    Thread.sleep(1200);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                // Picks the first item with startTime < now < endTime, all in seconds; both bounds
                // are exclusive, so an item starting exactly now is not matched.
                for (int i = 0 ; i < mAdapter.getmColumnListBeans().size(); i++) {
                    if (mAdapter.getmColumnListBeans().get(i).getStartTime() < System.currentTimeMillis() / 1000 && System.currentTimeMillis() / 1000 < mAdapter.getmColumnListBeans().get(i).getEndTime()) {
                        // Skips the scroll if the fragment has lost its activity during the delay.
                        if (getActivity() == null) {
                            return;
                        }
                        // Scrolls one 59-dp step for each index below the match, minus one step:
                        // if dip2px gives 118 px, i = 4 scrolls 3 × 118 = 354 px, and i = 0
                        // scrolls by −118 px. scrollBy is relative, so the result also depends on
                        // the list's current offset.
                        recyclerView.scrollBy(0, (i - 1) * DpPxUtil.dip2px(getActivity(), 59.0f));
                        return;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });

    }

    /**
     * 更新点赞状态
     *
     */
    public void setUpdatePlayerAttentionStatus(UpdatePlayerAttentionStatus updatePlayerAttentionStatus) {
        this.updatePlayerAttentionStatus = updatePlayerAttentionStatus;
    }


}

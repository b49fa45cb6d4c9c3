/*
 * Lists one channel's programme guide for one day. The data comes from HttpService.getLiveCustom
 * into a list that the adapter wraps, and pull-to-refresh reloads it. After each load,
 * scrollByItem either shows the empty view or scrolls toward the programme now airing. The guide
 * for today also subscribes to RefreshLiveCustomBean events; each event replaces a one-shot Timer
 * whose task posts message 100 to the handler, which reloads the guide if its day is still today.
 * Arguments must come from newInstance, because init returns early without them and reads both
 * keys.
 */
package com.bramerix.cbn4android.fragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.LiveCustomAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshLiveCustomBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public  class ProgramGiudeFragment extends UMBaseFragment {

    private String chanelId;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView recycler_view;
    private List<AttentionLive> lives;
    private LiveCustomAdapter liveCustomAdapter;
    private String day;
    private LinearLayout lpNoPro;

    private TimerTask timerTask;
    private Timer timer;

    /**
     * Stores the channel id and day under the keys that init reads.
     */
    public static ProgramGiudeFragment newInstance(String chanelId, String day) {
        ProgramGiudeFragment fragment = new ProgramGiudeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chanelId", chanelId);
        bundle.putString("day", day);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_program_giude;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // Without arguments no views, list or adapter are set up.
        if (getArguments() == null) {
            return;
        }
        chanelId = getArguments().getString("chanelId");
        day = getArguments().getString("day");
        // Only the guide for today listens for RefreshLiveCustomBean; day must be non-null here.
        // onDestroy unregisters whenever the fragment is still registered.
        if (day.equals(DateUtils.getCurrentData()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lpNoPro = (LinearLayout) view.findViewById(R.id.lpNoPro);
        swipe_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        // The adapter is given this list; getData refills it in place rather than replacing it.
        lives = new ArrayList<>();
        liveCustomAdapter = new LiveCustomAdapter(lives, getActivity());
        recycler_view.setAdapter(liveCustomAdapter);
        // Initial load; the refresh listener attached below calls the same method.
        getData();
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

    }

    private void getData() {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getLiveCustom(chanelId, AppSharePreferences.getCheckType(), day, 0, 60)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionLive>>() {
                    @Override
                    public void onSuccess(BaseData<List<AttentionLive>> baseData) {
                        // The spinner is turned on and then off within the same callback.
                        swipe_refresh.setRefreshing(true);
                        // A non-zero status code keeps the previous list, and the scroll still
                        // runs on it.
                        if (baseData.getStatusCode() == 0) {
                            lives.clear();
                            lives.addAll(baseData.getData());
                            liveCustomAdapter.notifyDataSetChanged();
                        }
                        swipe_refresh.setRefreshing(false);
                        scrollByItem();
                    }

                    // On failure the old list stays on screen.
                    @Override
                    public void onHttpError(Throwable e) {
                        swipe_refresh.setRefreshing(false);
                        liveCustomAdapter.notifyDataSetChanged();
                        scrollByItem();
                    }
                });
    }

    private void scrollByItem() {
        // For an empty list both the refresh layout and the list are hidden and lpNoPro is shown;
        // pull-to-refresh cannot be used while swipe_refresh is gone.
        if (lives.size() == 0) {
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            lpNoPro.setVisibility(View.VISIBLE);
        } else {
            lpNoPro.setVisibility(View.GONE);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            // Jumps to the top first, because scrollBy below is relative.
            recycler_view.scrollToPosition(0);
        }
        // Does not stop at the first match: each item with startTime < now < endTime (seconds,
        // exclusive bounds) adds its own scroll. With one live item at index 5 and a step of 118
        // px, the list moves 4 × 118 = 472 px from the top.
        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).getStartTime() < System.currentTimeMillis() / 1000 && System.currentTimeMillis() / 1000 < lives.get(i).getEndTime() && getActivity() != null) {
                recycler_view.scrollBy(0, (i - 1) * DpPxUtil.dip2px(getActivity(), 59.0f));
            }
        }
    }

    //刷新节目单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLive(RefreshLiveCustomBean bean) {
        // Cancelling first clears timerTask, so initTimers, which schedules only when timerTask is
        // null, always schedules for the latest event.
        cancleTimer();
        initTimers(bean);
    }

    //取消计时器
    private void cancleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //设置计时器
    private void initTimers(RefreshLiveCustomBean bean) {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so the reload is passed to the handler as a
                    // message.
                    Message message = new Message();
                    message.what = 100;
                    handler.sendMessage(message);
                }
            };
            timer = new Timer();
            // rTime is in seconds, compared with currentTimeMillis()/1000 and scaled back to
            // milliseconds: an rTime 90 s ahead gives a delay of 90000 ms.
            timer.schedule(timerTask, (bean.getrTime() - System.currentTimeMillis() / 1000) * 1000);
        }
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // Clears the finished timer so that the next event can schedule a new one.
                cancleTimer();
                // Checked again because the date may have changed while waiting; a guide for any
                // other day never reloads here.
                if (day.equals(DateUtils.getCurrentData())) {
                    getData();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending timer task.
        cancleTimer();
        // Unregisters only when registered; day is null when init returned early, and then
        // registration never happened.
        if (day != null)
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
    }

}

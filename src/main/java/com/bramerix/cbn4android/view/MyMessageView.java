/*
 * Shows the current user's pending reminders, RemindBean rows from GreenDao, as a horizontal strip
 * laid over the activity's content frame. The view put on screen is inflateView, attached by
 * addMyMessageViews, not this LinearLayout itself. upDateMyMsgView filters and prunes the stored
 * rows into the shared list. myMsgViewshowOrHide then shows either the expanded strip or a
 * collapsed count title, following the saved preference. A six-second timer started during
 * construction reruns that refresh, and removeView stops it. Tapping the title expands the strip
 * and an upward swipe collapses it, each posting MessageViewHideOrShow on EventBus.
 */
package com.bramerix.cbn4android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.MsgAdapter;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.MessageViewHideOrShow;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.OnLineUtils;
import com.bramerix.cbn4android.view.player.NiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MyMessageView extends LinearLayout {

    private LinearLayout msParent, msLinear;
    private RecyclerView msRecycler;
    private TextView msTitle;
    private MsgAdapter msgAdapter;
    private List<RemindBean> list;
    private View inflateView;
    private ViewGroup contentView;
    private FrameLayout.LayoutParams params;
    /**
     * Started from the constructor, because createMsgView calls upDateMyMsgView, which calls
     * initTimer.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private Context mContext;
    /**
     * Bound to the looper of the constructing thread, so refreshes sent from the timer's worker
     * threads run there, touching the views and the list on that thread.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                upDateMyMsgView();
            }
        }
    };

    public MyMessageView(Activity mContext) {
        super(mContext);
        initView(mContext);
        this.mFragmentActivity = mContext;
    }

    private void initView(Activity mContext) {
        this.mContext = mContext;
        createMsgView(this.mContext);
        contentView = (ViewGroup) NiceUtil.scanForActivity(this.mContext).findViewById(android.R.id.content);
        // Full width and content height. These are FrameLayout params because android.R.id.content
        // is the activity's content FrameLayout.
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addMyMessageViews() {
        // Removing first lets repeated calls re-add the strip on top instead of failing because it
        // already has a parent. Removing a view that is not a child does nothing.
        if (contentView.getChildCount() > 0) {
            contentView.removeView(inflateView);
        }
        contentView.addView(inflateView, params);
    }

    private void createMsgView(Context context) {
        list = new ArrayList<>();
        // Inflated without a parent, so its size comes only from params when it is attached.
        inflateView = LayoutInflater.from(context).inflate(R.layout.my_message_view, null);
        msParent = (LinearLayout) inflateView.findViewById(R.id.msParent);
        msLinear = (LinearLayout) inflateView.findViewById(R.id.msLinear);
        msRecycler = (RecyclerView) inflateView.findViewById(R.id.msRecycler);
        msTitle = (TextView) inflateView.findViewById(R.id.msTitle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        msRecycler.setLayoutManager(linearLayoutManager);

        // The adapter keeps this same list instance, so upDateMyMsgView clears and refills it in
        // place, and list must not be reassigned.
        msgAdapter = new MsgAdapter(context, list);
        msRecycler.setAdapter(msgAdapter);
        initLister();
        upDateMyMsgView();

        msLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x_temp01 = event.getX();
                        y_temp01 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP: {
                        x_temp02 = event.getX();
                        y_temp02 = event.getY();
                        // Vertical travel under 6 px counts as no swipe and leaves the event
                        // unconsumed, whatever the horizontal travel. For example, a 3 px drift
                        // returns false, while a 40 px move goes to direction().
                        if (Math.abs(y_temp02 - y_temp01) < 6) {
                            return false;
                        }
                        direction();
                        break;

                    }
                    default:
                        break;
                }
                return true;
            }

        });
    }

    private void initLister() {
        msTitle.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                msLinear.setVisibility(VISIBLE);
                msTitle.setVisibility(GONE);
                // true tells listeners the strip is now expanded; the upward swipe in direction()
                // posts false.
                EventBus.getDefault().post(new MessageViewHideOrShow(true));
            }
        });
    }

    /**
     * Refreshes the adapter and scrolls to the last entry. It then shows msParent only when list
     * has entries, choosing expanded or collapsed from the preference that showOrHide saves.
     */
    public void myMsgViewshowOrHide() {
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
            if (msRecycler != null) {
                msRecycler.scrollToPosition(list.size() - 1);
            }
        }
        if (msParent != null && list.size()!=0) {
            msParent.setVisibility(VISIBLE);
            if (AppSharePreferences.getMessageView()) {
                msLinear.setVisibility(VISIBLE);
                msTitle.setVisibility(GONE);
            } else {
                msLinear.setVisibility(GONE);
                msTitle.setVisibility(VISIBLE);
            }
        } else if (msParent != null && list.size() == 0) {
            msParent.setVisibility(GONE);
        }
    }

    public Activity mFragmentActivity;

    /**
     * Rebuilds list on every call, comparing timestamps in whole seconds since the epoch. Rows
     * whose type is not 3, 16, 18, 19 or 20 are never shown.
     */
    public void upDateMyMsgView() {
        list.clear();
        User user = AppSharePreferences.getUser();
        List<RemindBean> remindBeans = null;
        String userId = "";
        if (user != null && user.getUserId() != null) {
            userId = user.getUserId();
        } else {
            userId = "";
        }
        // Reads only the rows stored for the current local user id, through a fresh session each
        // time.
        remindBeans = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder()
                .where(RemindBeanDao.Properties.LocalUserId.eq(userId)).list();
        for (int i = 0; i < remindBeans.size(); i++) {
            if (remindBeans.get(i).getNotifyType() == 3) {
                // A type-3 row with no stamp yet is stamped with the current second, saved by
                // deleting and re-inserting the row, and shown.
                if (remindBeans.get(i).getNotifyTypeThreeTip()==0) {
                    RemindBean remindBean = remindBeans.get(i);
                    GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBean);
                    remindBean.setNotifyTypeThreeTip((int) (System.currentTimeMillis()/1000));
                    GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insert(remindBean);
                    list.add(remindBeans.get(i));
                } else {
                    RemindBean remindBean = remindBeans.get(i);
                    // A stamped type-3 row stays visible while no more than 5 s have passed. For
                    // example, a row stamped at 1000 shows at 1005 and hides at 1006. After that
                    // it is deleted only if read; otherwise it is kept but hidden.
                    long abs = (System.currentTimeMillis() / 1000) - remindBean.getNotifyTypeThreeTip();
                    if (abs > 5) {
                        // 判断是否已经点击
                        if (remindBean.getIsRead() == 1) {
                            GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBean);
                        }
                    } else {
                        list.add(remindBeans.get(i));
                    }
                }
            } else if (remindBeans.get(i).getNotifyType() == 16) {
                // Type-16 rows are shown from a lead time before starTime until endTime, and
                // deleted once endTime passes. The lead is 120 s when checkType is 6 or the
                // platform has an online user; otherwise, including when there is no current
                // platform, it is 600 s. For example, a starTime 300 s away shows only with the
                // 600 s lead. A starTime already past gives a negative difference, so the row
                // shows until endTime.
                CurrentPlatformBean currentPlat = AppSharePreferences.getCurrentPlat();
                if (currentPlat != null) {
                    if (currentPlat.getCheckType() == 6) {
                        if ((System.currentTimeMillis() / 1000) < remindBeans.get(i).getEndTime()) {
                            if (remindBeans.get(i).getStarTime() - (System.currentTimeMillis() / 1000) < 120) {
                                list.add(remindBeans.get(i));
                            }
                        } else {
                            GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBeans.get(i));
                        }
                    } else {
                        User onLineUser = null;
                        if (currentPlat != null) {
                            onLineUser = OnLineUtils.platformOnlineUser(currentPlat.getCheckType());
                        }
                        if (onLineUser != null) {
                            if ((System.currentTimeMillis() / 1000) < remindBeans.get(i).getEndTime()) {
                                if (remindBeans.get(i).getStarTime() - (System.currentTimeMillis() / 1000) < 120) {
                                    list.add(remindBeans.get(i));
                                }
                            } else {
                                GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBeans.get(i));
                            }
                        } else {
                            if ((System.currentTimeMillis() / 1000) < remindBeans.get(i).getEndTime()) {
                                if (remindBeans.get(i).getStarTime() - (System.currentTimeMillis() / 1000) < 600) {
                                    list.add(remindBeans.get(i));
                                }
                            } else {
                                GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBeans.get(i));
                            }
                        }
                    }
                } else {
                    if ((System.currentTimeMillis() / 1000) < remindBeans.get(i).getEndTime()) {
                        if (remindBeans.get(i).getStarTime() - (System.currentTimeMillis() / 1000) < 600) {
                            list.add(remindBeans.get(i));
                        }
                    } else {
                        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBeans.get(i));
                    }
                }
            } else if (remindBeans.get(i).getNotifyType() == 18) {
                // Ads stay visible while adEndTime is in the future; expired ones are hidden but
                // not deleted here.
                if (remindBeans.get(i).getAdEndTime() > System.currentTimeMillis() / 1000) {
                    list.add(remindBeans.get(i));
                }
            } else if (remindBeans.get(i).getNotifyType() == 19) {
                // Types 19 and 20 are shown without any time check.
                list.add(remindBeans.get(i));
            } else if (remindBeans.get(i).getNotifyType() == 20) {
                list.add(remindBeans.get(i));
            }
        }
        // The collapsed title shows the entry count with a fixed suffix, for example "3条消息" for
        // three entries.
        msTitle.setText(list.size() + "条消息");
        myMsgViewshowOrHide();
        // Called on every refresh, but schedules only once, because timerTask is set on the first
        // call.
        initTimer();
    }

    private void initTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override public void run() {
                    new Thread(new Runnable() {
                        @Override public void run() {
                            Message message = msgHandler.obtainMessage();
                            message.what = 100;
                            msgHandler.sendMessage(message);
                        }
                    }).start();
                }
            };
            // Runs first at once, then every 6000 ms. Each tick hands message 100 to msgHandler
            // from a new thread instead of touching views on the Timer thread.
            timer.schedule(timerTask, 0, 1000 * 6);
        }
    }

    /**
     * Only stops the refresh timer; inflateView stays attached. Because timerTask remains
     * non-null, a later initTimer will not schedule again.
     */
    public void removeView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timer = null;
        }
    }

    /**
     * Sets expanded or collapsed directly and saves that choice for myMsgViewshowOrHide, without
     * posting MessageViewHideOrShow.
     */
    public void showOrHide(boolean isCheck) {
        if (isCheck) {
            msLinear.setVisibility(VISIBLE);
            msTitle.setVisibility(GONE);
            AppSharePreferences.saveMessageView(true);
        } else {
            msLinear.setVisibility(GONE);
            msTitle.setVisibility(VISIBLE);
            AppSharePreferences.saveMessageView(false);
        }
    }

    /**
     * Start (01) and end (02) touch points of the last gesture on msLinear. The touch listener
     * writes them and direction() reads them.
     */
    float x_temp01 = 0;
    float y_temp01 = 0;
    float x_temp02 = 0;
    float y_temp02 = 0;

    /**
     * Only a mostly vertical upward swipe acts, collapsing the strip and posting false. For
     * example, dx 10 and dy -50 collapses, while dx 60 and dy -20, or any downward swipe, does
     * nothing.
     */
    private void direction() {
        float x_result = x_temp02 - x_temp01;
        float y_result = y_temp02 - y_temp01;
        float x_temp = Math.abs(x_result);
        float y_temp = Math.abs(y_result);
        if (x_temp > y_temp) {
            if (x_result > 0) {
                // 向右滑
            } else if (x_result == 0) {
                // 不动
            } else {
                // 向左移
            }
        } else {
            if (y_result > 0) {

            } else {
                msLinear.setVisibility(GONE);
                msTitle.setVisibility(VISIBLE);
                EventBus.getDefault().post(new MessageViewHideOrShow(false));
            }
        }
    }

}

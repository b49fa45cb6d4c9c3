/*
 * Runs the splash screen. On create it deletes stored reminders whose notify type is 18, saves the
 * push registration id, and sends three requests: poster, config, then server time. The poster
 * answer decides the countdown. With a poster shown, the timer counts down the ad duration on the
 * skip label. Otherwise it leaves silently after the default count. jumpAct picks the main screen
 * or the register screen and finishes. The skip button, the end of the count and onDestroy all
 * share the timer and task fields and cancel them.
 */
package com.bramerix.cbn4android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.SpUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.bean.ActivitysDetaDto;
import com.bramerix.cbn4android.bean.AdvertiseEntity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.ServiceTimeBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {

    /**
     * Both stay null until initTimerTask runs, and cancleTimerAndTask resets them to null.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True only when a poster is displayed; it selects the visible countdown in initTimerTask.
     */
    private boolean isJump = false;
    private boolean isAdvertiseClick = false;
    /**
     * Seconds left, lowered on each timer tick. Without a poster the default 4 gives ticks of 3,
     * 2, 1 and 0, so the jump comes about three seconds after scheduling.
     */
    private int jumpTime = 4;
    private RelativeLayout rlAdvertise;
    private ImageView imgAdvertise;
    private TextView textView_skip;
    /**
     * Set only by a poster answer with status 0, so taps on the image before that answer do
     * nothing.
     */
    private AdvertiseEntity data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        setSwipeBackEnable(false);
        // Every reminder is loaded, and those with notify type 18 are each deleted through a new
        // session.
        List<RemindBean> remindList = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll() ;
        for (int i = 0 ; i < remindList.size() ; i++){
            if (remindList.get(i).getNotifyType() == 18){
                GreenDaoManager.getInstance().getNewSession().delete(remindList.get(i));
            }
        }
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
        imgAdvertise = (ImageView) findViewById(R.id.imgAdvertise);
        textView_skip = (TextView) findViewById(R.id.textView_skip);
        // Logs a type-two event only when AppSharePreferences.getIsFrist() returns false.
        if (!AppSharePreferences.getIsFrist()) {
            EventUtils.createTypeTwo();
        }
        String deviceToken = JPushInterface.getRegistrationID(MainApplication.getContext());
        // An empty registration id is not saved, so it cannot overwrite a stored one.
        if (!TextUtils.isEmpty(deviceToken)) {
            AppSharePreferences.saveDeviceToken(deviceToken);
        }
        // The poster request starts the countdown from its callbacks. Its answer and the config
        // answers arrive in no fixed order.
        getPoster();
        getConfigData();
        textView_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAct();
                // jumpAct has already finished the screen; cancelling stops the timer from calling
                // jumpAct a second time.
                cancleTimerAndTask();
            }
        });
        imgAdvertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad taps do anything only for a logged-in user; others get a toast.
                if (AppSharePreferences.isLogined()) {
                    if (data != null) {
                        // A URL containing the saved activities URL opens with no title. Any other
                        // http URL opens with a title and logs the click with the ad id. Both
                        // finish, so the countdown stops and jumps over neither page.
                        if (!TextUtils.isEmpty(AppSharePreferences.getActivitiesUrl()) && data.getJumpUrl().contains(AppSharePreferences.getActivitiesUrl())) {
                            if (AppSharePreferences.isLogined()) {
                                ActivitiesActivity.jumpActivitiesActivity(StartActivity.this, data.getJumpUrl(), "", 1);
                            } else {
                                ActivitysDetaDto dto = new ActivitysDetaDto();
                                dto.setActivityUrl(data.getJumpUrl());
                                dto.setActivityTitle("");
                                dto.setHasActivity(true);
                                AppSharePreferences.saveHashActivity(dto);
                                RegisterActivity.jumpRegisterActivity(StartActivity.this);
                            }
                            finish();
                        }else if (data.getJumpUrl().contains("http")){
                            ActivitiesActivity.jumpActivitiesActivity(StartActivity.this, data.getJumpUrl(), "查看连线", 1);
                            // The ad id is turned into a String by concatenating it with an empty
                            // string.
                            EventUtils.createTypeFour(data.getAdId()+"");
                            finish();
                        }
                    }
                } else {
                    TipToast.shortTip("请登录");
                }
            }
        });
    }

    /**
     * Called from the skip button and from the timer thread. A logged-in user goes to
     * MainActivity, anyone else to registration, and the splash finishes in both cases so Back
     * cannot return to it.
     */
    public void jumpAct() {
        if (AppSharePreferences.isLogined()) {
            // 已登录,跳转首页
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task: the activities
            // above it are cleared and it gets the intent through onNewIntent instead of being
            // recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            // 未登录,跳转登录注册
            RegisterActivity.jumpRegisterActivity(this);
        }
        finish();
    }

    /**
     * Only the first call schedules a task, because later calls are ignored while timerTask is
     * set, and none does once the screen is destroyed (a poster answer may come later). When
     * jump is true, each tick posts the remaining seconds for the skip label and leaves
     * once the count drops below zero. When it is false, nothing is shown and the jump happens
     * when the count reaches exactly zero.
     */
    private void initTimerTask(final boolean jump) {
        if (timerTask == null && !isDestroyed()) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The count drops before any test, and the first run fires at once. With a
                    // 3000 ms ad, jumpTime is 3000/1000+1 = 4. Ticks then show 3, 2, 1 and 0, and
                    // the fifth tick reaches -1 and jumps, about four seconds in.
                    jumpTime--;
                    if (jump) {
                        if (jumpTime >= 0) {
                            // run executes on the Timer thread, so the label text goes to mHandler
                            // on the main thread instead of touching the view here.
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = jumpTime;
                            mHandler.sendMessage(message);
                        } else {
                            jumpAct();
                            cancleTimerAndTask();
                        }
                    } else {
                        // Starting from 4, the fourth tick reaches exactly 0 and jumps.
                        if (jumpTime == 0) {
                            jumpAct();
                            cancleTimerAndTask();
                        }
                    }
                }
            };
            if (timer == null) {
                timer = new Timer();
            }
            // First run with no delay, then every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. What 3 writes the seconds left into the skip label, for example "2 跳过".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!isAdvertiseClick) jumpAct();
                    break;
                case 3:
                    //显示倒计时
                    textView_skip.setText(msg.arg1 + " 跳过");
                    break;
            }
        }
    };

    /**
     * 获取七牛云和配置信息
     */
    private void getConfigData() {
        // On success, each config field is copied into preferences. The qiNiu host is also handed
        // to ImageUtils and SpUtil. On error nothing is written, so values saved earlier stay.
        RetrofitManager.getInstance().createReq(HttpService.class).getConfig()
                .compose(TransformUtils.<BaseData<ConfigDto>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConfigDto>() {
                    @Override
                    public void onSuccess(BaseData<ConfigDto> baseData) {
                        ImageUtils.setqNiuHost(baseData.getData().getQiNiuInfo().getQiNiuHost());
                        SpUtil.putPreference("qiNiuHost",baseData.getData().getQiNiuInfo().getQiNiuHost());
                        AppSharePreferences.saveBindingHtml(baseData.getData().getBindingTip());
                        AppSharePreferences.saveQiNiuToken(baseData.getData().getQiNiuInfo().getUpToken());
                        AppSharePreferences.saveAbouts(baseData.getData().getAboutUsUrl());
                        AppSharePreferences.saveUserPro(baseData.getData().getUserProtocolUrl());
                        AppSharePreferences.saveScoreRul(baseData.getData().getScoreRulesUrl());
                        AppSharePreferences.saveScoreList(baseData.getData().getScore());
                        AppSharePreferences.saveOpenLiveScreen(baseData.getData().getOpenLiveScreen());
                        AppSharePreferences.saveFeedBackUrl(baseData.getData().getFeedback());
                        AppSharePreferences.saveFlowAdsRules(baseData.getData().getFlowAdsRules());
                        AppSharePreferences.saveCrossScreenTip(baseData.getData().getCrossScreenTip());
                        AppSharePreferences.saveActivitiesUrl(baseData.getData().getActivityUrl());
                        // The app list is stored as a JSON string made by GsonUtil.
                        AppSharePreferences.saveAppList(GsonUtil.toJson(baseData.getData().getAppList()));
                        AppSharePreferences.saveGroupInvitedUrl(baseData.getData().getGroupInvitedUrl());
                        AppSharePreferences.saveCibnVipUrl(baseData.getData().getCibnVipUrl());
                        AppSharePreferences.saveIMProvider(baseData.getData().getIMProvider());
                        AppSharePreferences.saveFindPagerUrl(baseData.getData().getFindPageUrl());
                        AppSharePreferences.saveTipsOpen(baseData.getData().getTipsOpen());
                        AppSharePreferences.saveVoiceUrl(baseData.getData().getVoiceUrl());
                        AppSharePreferences.saveCustomerServicePhone(baseData.getData().getCustomerServicePhone());
                        AppSharePreferences.saveWalletOpen(baseData.getData().getWalletOpen());
                        AppSharePreferences.saveCoefficient(baseData.getData().getCoefficient());
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
        // Sent right after the config request is subscribed, not after its answer.
        getServiceTime();
    }

    /**
     * 获取服务器时间并计算时间差
     */
    public void getServiceTime() {
        RetrofitManager.getInstance().createReq(HttpService.class).getServiceTime()
                .compose(TransformUtils.<BaseData<ServiceTimeBean>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ServiceTimeBean>() {
                    @Override
                    public void onSuccess(BaseData<ServiceTimeBean> baseData) {
                        long serviceTime = baseData.getData().getServiceTime();
                        // Local clock minus server time, positive when the device reads later. For
                        // example, 1000500 − 1000000 gives 500 saved.
                        long timeDifference  = System.currentTimeMillis() - serviceTime ;
                        AppSharePreferences.saveTimeDifference(timeDifference);
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    /**
     * 获取海报
     */
    public void getPoster() {
        RetrofitManager.getInstance().createReq(HttpService.class).getPoster()
                .compose(TransformUtils.<BaseData<AdvertiseEntity>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<AdvertiseEntity>() {
                    @Override
                    public void onSuccess(BaseData<AdvertiseEntity> baseData) {
                        // Only status 0 stores the poster data; any other status falls through to
                        // the no-poster path.
                        if (baseData.getStatusCode() == 0) {
                            data = baseData.getData();
                            // The poster is shown only with a non-empty picture URL and isShow
                            // equal to 1. Otherwise jumpTime keeps its default.
                            if (!TextUtils.isEmpty(baseData.getData().getPicUrl()) && baseData.getData().getIsShow()==1) {
                                rlAdvertise.setVisibility(View.VISIBLE);
                                ImageUtils.showNomerImage(baseData.getData().getPicUrl(), imgAdvertise, 0);
                                isJump = true;
                                // Integer division plus one: 5500 ms gives 5+1 = 6, so the label
                                // counts 5 down to 0 before the jump.
                                jumpTime  = data.getDuration()/1000+1;
                                try {
                                    Thread.sleep(1000);
                                    initTimerTask(isJump);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                rlAdvertise.setVisibility(View.GONE);
                                isJump = false;
                                initTimerTask(isJump);
                            }

                        } else {
                            rlAdvertise.setVisibility(View.GONE);
                            isJump = false;
                            initTimerTask(isJump);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A failed request takes the same no-poster path, so the splash still
                        // leaves after the default count.
                        rlAdvertise.setVisibility(View.GONE);
                        isJump = false;
                        initTimerTask(isJump);
                    }
                });
    }


    @Override
    protected String getCurrentPageName() {
        // Stores the name in the inherited currentPageName field as well as returning it.
        currentPageName = EventPageName.START;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        EventUtils.createTypeFive(bSt, bEt, EventPageName.START);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer thread cannot call jumpAct after the screen is gone.
        // Together with the isDestroyed check, a late poster answer starts no new timer.
        cancleTimerAndTask();
    }

    /**
     * Cancels and clears both fields. A second call finds them null and does nothing, and a later
     * initTimerTask may schedule again.
     */
    private void cancleTimerAndTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}

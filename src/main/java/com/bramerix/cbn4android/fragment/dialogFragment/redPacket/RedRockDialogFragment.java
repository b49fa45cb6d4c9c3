/*
 * Runs a shake-to-grab red packet dialog: the accelerometer counts shakes, a countdown limits the
 * shaking window, and a draw request sends the count to the server and turns the reply into a
 * result dialog. initData starts one of two phases: the shake phase (timer plus sensor), or, when
 * opened in loading mode, only a loading countdown that ends in an automatic lookup of the user's
 * draw. Every timed step goes through one Handler, whose message codes start or stop the wobble
 * animation and sound, issue delayed draws and lookups, and tick the loading countdown. EventBus
 * events can trigger a lookup after a random delay or close the dialog, and onDestroyView cancels
 * the timer, pending messages, sensor and bus registration.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedRankingEventBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.SoundPoolUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedRockDialogFragment extends BaseDialogFragment implements SensorEventListener {
    private RelativeLayout mFragmentRedParent;
    private ImageView mFragmentRedLogo;
    private TextView mFragmentRedTitle;
    private TextView mTime;
    private SensorManager mSensorManager;
    /**
     * Shakes counted by onSensorChanged since the dialog opened; it is sent to the server as the
     * shake count in drawRedPacket.
     */
    private int num = 0;
    /**
     * True while the wobble animation and looping sound run, so a new shake only sends
     * MESSAGE_STAR when nothing is playing yet.
     */
    private boolean isPlay;
    /**
     * Handler message codes: STOP ends animation and sound, STAR starts them, RANDOM looks up a
     * draw for an event, RANDOM_END sends the draw request, LOADING ticks the loading countdown
     * once per second.
     */
    private static final int MESSAGE_STOP = 0X0000B;
    private static final int MESSAGE_STAR = 0X0000C;
    private static final int MESSAGE_RANDOM = 0X0000d;
    private static final int MESSAGE_RANDOM_END = 0X0000e;
    private static final int MESSAGE_LOADING = 0X0000f;
    /**
     * shakeNum is the shake count that ends the round early for packet types 1 and 2; shakeTime is
     * the remaining shake window in seconds, kept current by the timer and passed on to the result
     * dialogs.
     */
    private int shakeNum, shakeTime = 0;
    private ColumnActivityBean bean;
    private CountDownTimer countDownTimer;
    private RedpacketInfoBean redpacketInfo;
    private int redPacketJoinType;
    private int redPacketType;
    private boolean isLoading;
    private View mLoading;
    private ImageView mClose;
    /**
     * Seconds the loading countdown runs before it claims automatically; initData overwrites this
     * default with the packet's delay time whenever a bean is present.
     */
    private int loadingTime = 15;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;


    public static RedRockDialogFragment newInstance(ColumnActivityBean bean, int redPacketJoinType, boolean isLoading, int orientation) {
        RedRockDialogFragment redRockDialogFragment = new RedRockDialogFragment();
        // Static flag marking the dialog as shown; onDestroyView and dismissEvent clear it again.
        DialogUtils.redRockDialogShowing = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("redPacketJoinType", redPacketJoinType);
        bundle.putBoolean("isLoading", isLoading);
        bundle.putInt("orientation", orientation);
        redRockDialogFragment.setArguments(bundle);
        return redRockDialogFragment;
    }


    /**
     * Reads the orientation argument here because setLayout may run before initData; any value
     * other than portrait selects the landscape layout.
     */
    @Override
    protected int setLayout() {
        if (getArguments() != null) {
            orientation = getArguments().getInt("orientation");
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_red_rock;
        } else {
            return R.layout.fragment_red_rock_land;
        }
    }

    @Override
    protected void initView(View rootView) {
        Canceled = false;
        onBack = true;
        EventBus.getDefault().register(this);
        rootView.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        mLoading = rootView.findViewById(R.id.fragment_red_loading);
        mFragmentRedParent = (RelativeLayout) rootView.findViewById(R.id.fragment_red_parent);
        // Setting a click listener makes these views clickable, so taps on them are consumed and
        // do nothing.
        mFragmentRedParent.setOnClickListener(v -> {

        });
        mFragmentRedLogo = (ImageView) rootView.findViewById(R.id.fragment_red_logo);
        mFragmentRedLogo.setOnClickListener(v -> {

        });
        mFragmentRedTitle = (TextView) rootView.findViewById(R.id.fragment_red_title);
        mFragmentRedTitle.setOnClickListener(v -> {

        });
        mTime = (TextView) rootView.findViewById(R.id.fragment_red_time);
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void initData() {
        // Must run first: it creates mSensorManager, which the loading branch below unregisters
        // from right away.
        initSound();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (ColumnActivityBean) bundle.getSerializable("bean");
            redPacketJoinType = bundle.getInt("redPacketJoinType");
            isLoading = bundle.getBoolean("isLoading");
            if (bean != null) {
                redpacketInfo = bean.getRedpacketInfo();
                // Assumes a bean always carries red packet info; loadingTime and redPacketType
                // come from it.
                loadingTime = redpacketInfo.getDelayTime();
                redPacketType = redpacketInfo.getRedpacketType();
            }
        }
        if (!isLoading) {
            if (bean != null) {
                shakeNum = redpacketInfo.getShakeNum();
                shakeTime = redpacketInfo.getShakeTime();
                // The current time is the system clock minus
                // AppSharePreferences.getTimeDifference(), passed through DateUtils.stampChange,
                // and is compared against the packet's end time.
                long nowTime = DateUtils.stampChange(System.currentTimeMillis() - AppSharePreferences.getTimeDifference());
                // Join type 1 measures against the inner end time, any other type against the
                // outer one. The window is then clamped: with shakeTime 30 and 12 left it becomes
                // 12; with -5 left it becomes 0; with 40 left it stays 30.
                long time_ = (redPacketJoinType == 1 ? bean.getRedpacketInfo().getInnerEndTime() : bean.getRedpacketInfo().getOutEndTime()) - nowTime;
                if (time_ > 0 && time_ < shakeTime) {
                    shakeTime = (int) time_;
                } else if (time_ <= 0) {
                    shakeTime = 0;
                }

                ImageUtils.showImage(bean.getLogo(), ImageUtils.getTopicDetailImage(), mFragmentRedLogo, R.mipmap.icon_jinbi);
                setTime(shakeTime);
                initTimer(shakeTime);
                mFragmentRedTitle.setText(bean.getTitle());
            }

        } else {
            // Loading mode skips shaking entirely: it stops the animation and sensor, shows the
            // loading view, and starts the one-second loading ticks that end in an automatic
            // lookup.
            mFragmentRedParent.clearAnimation();
            handler.sendEmptyMessage(MESSAGE_STOP);
            mSensorManager.unregisterListener(this);
            mLoading.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MESSAGE_LOADING, 1000);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Any exception in a branch is caught and printed, so one failed step does not
                // crash the dialog. Returning false lets the Handler fall through to its own
                // handleMessage.
                if (msg.what == MESSAGE_STOP) {
                    if (AppSharePreferences.getIsOpenAudio()) {
                        SoundPoolUtils.stop();
                    }
                    isPlay = false;
                    mFragmentRedParent.clearAnimation();
                } else if (msg.what == MESSAGE_STAR) {
                    // A repeat count of -1 equals Animation.INFINITE, so the wobble keeps going
                    // until MESSAGE_STOP clears it.
                    mFragmentRedParent.startAnimation(shakeAnimation(5, -1));
                    if (AppSharePreferences.getIsOpenAudio()) {
                        SoundPoolUtils.play(0, -1);
                    }

                    isPlay = true;
                } else if (msg.what == MESSAGE_RANDOM) {
                    RedRankingEventBean redEvenBusBean = (RedRankingEventBean) msg.obj;
                    // Type 1 events must match the inner packet id and type 2 events the outer
                    // one; any other type, or an id mismatch, is ignored.
                    if (redEvenBusBean.getRedpacketType() == 1) {
                        if (redEvenBusBean.getRedpacketId() == redpacketInfo.getInnerRedpacketId()) {
                            getUserDrawRedpacketInfo(redEvenBusBean.getActivityId(), redEvenBusBean.getRedpacketType());
                        }
                    } else if (redEvenBusBean.getRedpacketType() == 2) {
                        if (redEvenBusBean.getRedpacketId() == redpacketInfo.getOutRedpacketId()) {
                            getUserDrawRedpacketInfo(redEvenBusBean.getActivityId(), redEvenBusBean.getRedpacketType());
                        }
                    }
                } else if (MESSAGE_RANDOM_END == msg.what) {
                    LogUtils.e("========MESSAGE_RANDOM_END");
                    drawRedPacket(num);
                } else if (MESSAGE_LOADING == msg.what) {
                    LogUtils.e("========MESSAGE_LOADING" + "====loadingTime" + loadingTime);
                    // Each tick subtracts one second and schedules the next tick. With loadingTime
                    // 3 the ticks leave 2, 1 and then 0, so the automatic claim happens about
                    // three seconds after the first tick.
                    loadingTime--;
                    if (loadingTime > 0) {
                        handler.sendEmptyMessageDelayed(MESSAGE_LOADING, 1000);
                    } else {
                        // 自动领取
                        getUserDrawRedpacketInfo(redpacketInfo.getActivityId(), redPacketJoinType);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    });

    static final int UPDATE_INTERVAL = 100;
    long mLastUpdateTime;

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();

            // Readings arriving within 100 ms of the last accepted one are dropped, so one
            // physical shake is not counted many times.
            if ((currentTime - mLastUpdateTime) < UPDATE_INTERVAL) {
                return;
            }
            mLastUpdateTime = currentTime;

            // A shake is any reading above 16 on the absolute X axis, or above 16 on positive Y or
            // positive Z.
            if ((Math.abs(values[0]) > 16 || values[1] > 16 || values[2] > 16)) {
                num++;
                if (redPacketType == 1 || redPacketType == 2) {
                    redMethod();
                }

                // Each shake pushes MESSAGE_STOP one second further out, so animation and sound
                // keep running while shakes keep coming and stop one second after the last one.
                if (!isPlay) {
                    handler.sendEmptyMessage(MESSAGE_STAR);
                }
                if (handler.hasMessages(MESSAGE_STOP)) {
                    handler.removeMessages(MESSAGE_STOP);
                }
                handler.sendEmptyMessageDelayed(MESSAGE_STOP, 1000);

            }
        }
    }

    private void redMethod() {
        // Equality means this fires once, on exactly the shakeNum-th shake; later shakes do not
        // reach redEnd again through this path.
        if (num == shakeNum) {
            redEnd();
        }
    }

    /**
     * Ends the shake phase: shows loading once and starts its countdown, stops the sensor, then
     * schedules the draw request.
     */
    private void redEnd() {
        if (mLoading.getVisibility() == View.GONE) {
            mLoading.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MESSAGE_LOADING, 1000);
        }
        mFragmentRedParent.clearAnimation();
        mSensorManager.unregisterListener(this);
        // Random delay in milliseconds from 0 up to, but not including, randomMaxTime; for example
        // a max of 2000 and a random of 0.25 give 500. Only type 3 uses it; other types draw at
        // once.
        long pageTime = (int) (Math.random() * (redpacketInfo.getRandomMaxTime()));
        // STOP is queued before RANDOM_END, so the looping sound is stopped before the draw reply
        // can play its own sound.
        handler.sendEmptyMessage(MESSAGE_STOP);
        if (redPacketType == 3) {
            handler.sendEmptyMessageDelayed(MESSAGE_RANDOM_END, pageTime);
        } else {
            handler.sendEmptyMessage(MESSAGE_RANDOM_END);
        }

    }

    private void drawRedPacket(int num) {
        // A true result from AntiShake.check for this activity id skips the request.
        if (AntiShake.check(redpacketInfo.getActivityId())) {
            return;
        }
        RetrofitManager.getInstance().createReq(HttpService.class)
                .drawRedPacket(redpacketInfo.getActivityId(), redPacketJoinType, num)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedResultBean>() {
                               @Override
                               public void onSuccess(BaseData<RedResultBean> data) {
                                   // This if has no braces, so it only guards the sound; the
                                   // statistics call below runs for every status code.
                                   if (data.getStatusCode() != 4502)
                                       if (AppSharePreferences.getIsOpenAudio()) {
                                           SoundPoolUtils.stop();
                                           SoundPoolUtils.play(1, 0);
                                       }
                                   UMUtil.redPacketVisit(mContent, redpacketInfo.getActivityId());
                                   //领取成功
                                   if (data.getStatusCode() == 0) {
                                       if (redPacketType == 1 || redPacketType == 2) {
                                           result(data.getData().getAmount(), data.getData().getSharkNum(), data.getData().getRanking(), redPacketJoinType, 3, data.getData());
                                       }

                                   }
                                   //已经领取
                                   else if (data.getStatusCode() == 4500) {
                                       if (redPacketType == 1 || redPacketType == 2) {
                                           result(data.getData().getAmount(), data.getData().getSharkNum(), data.getData().getRanking(), redPacketJoinType, 3, data.getData());
                                       }

                                   //红包次数已用完
                                   } else if (data.getStatusCode() == 4501) {
                                       if (redPacketType == 1 || redPacketType == 2) {
                                           result("0", "0", "0", redPacketJoinType, 1, null);
                                       }

                                   //红包数量已领完
                                   } else if (data.getStatusCode() == 4502) {
                                       // For type 3 an exhausted packet only keeps the loading
                                       // view visible; the loading countdown then ends in an
                                       // automatic lookup.
                                       if (redPacketType == 3) {
                                           mLoading.setVisibility(View.VISIBLE);
                                       }
                                   }
                                   //未中奖
                                   else if (data.getStatusCode() == 4503) {
                                       RedResultBean redResultBean = data.getData();
                                       String sharkNum = "0";
                                       String ranking = "0";
                                       if (redResultBean != null) {
                                           sharkNum = redResultBean.getSharkNum();
                                           ranking = redResultBean.getRanking();
                                       }
                                       // The not-won result falls back to "0" counts when the
                                       // server sends no data.
                                       result("0", sharkNum, ranking, redPacketJoinType, 1, null);
                                   }
                                   //未参与排行
                                   else if (data.getStatusCode() == 4504) {
                                       if (redPacketType == 1 || redPacketType == 2) {
                                           result("0", "0", "0", redPacketJoinType, 1, null);
                                       }

                                   }
                                   //红包不存在
                                   else if (data.getStatusCode() == 4506) {
                                       result("-1", "-1", "-1", redPacketJoinType, 2, null);
                                   }


                               }

                               @Override
                               public void onHttpError(Throwable throwable) {

                                   // On a network error only the visit is recorded; no result
                                   // dialog opens here.
                                   UMUtil.redPacketVisit(mContent, redpacketInfo.getActivityId());
                               }

                           }

                );
    }

    /**
     * Callers pass type 3 for a received or already received packet, 1 for not won or used up, and
     * 2 for timeout, network error or a missing packet.
     */
    private void result(String amount, String sharkNum, String ranking, int redPacketJoinType, int type, RedResultBean redResultBean) {
        if (countDownTimer != null) countDownTimer.cancel();
        // A type-6 bean with a received packet gets the gift list result; every other case gets
        // the luck result dialog with the given amount, shake count and ranking.
        if (bean.getType() == 6 && type == 3) {
            DialogUtils.showRedGiftListResult((FragmentActivity) mContent, bean, redPacketType, redResultBean, redPacketJoinType, shakeTime);

        } else {
            DialogUtils.showRedLuckResultDialog((FragmentActivity) mContent, bean, shakeTime, redPacketType, amount, sharkNum, ranking, redPacketJoinType, type);
        }
        // Dismisses only when isStateEnable returns true.
        if (isStateEnable())
            dismiss();
    }

    //定时器
    private void initTimer(int time) {
        // Ticks once a second over time seconds; a time of 0 finishes at once.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 29999 ms left gives 29.
                shakeTime = (int) (millisUntilFinished / 1000);
                if (shakeTime >= 0)
                    setTime(shakeTime);
            }

            @Override
            public void onFinish() {
                shakeTime = 0;
                setTime(shakeTime);
                if (redPacketType == 1 || redPacketType == 2) {
                    // For types 1 and 2, some shakes but fewer than shakeNum still send a draw
                    // with the partial count; any other count, including zero, shows the time-out
                    // result (type 2).
                    if (num < shakeNum && num > 0) {
                        redEnd();
                    } else {
                        result("0", "0", "0", redPacketJoinType, 2, null);
                    }

                } else if (redPacketType == 3) {
                    // Type 3 always draws at the end of the window, whatever the shake count.
                    redEnd();
                }
            }
        }.start();

    }

    private void setTime(int seconds) {
        String timeText;
        // Under an hour the format is MM:SS, e.g. 75 gives "01:15". From an hour up it is H:MM:SS,
        // e.g. 3725 gives "1:02:05".
        if (seconds < 3600) {
            timeText = String.format("%1$02d:%2$02d", seconds / 60, (seconds % 60));
        } else {
            timeText = String.format("%1$d:%2$02d:%3$02d", (seconds / 3600), (seconds % 3600) / 60, (seconds % 60));
        }
        mTime.setText("摇一摇结束时间  " + timeText);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops sensor, timer, every pending Handler message (null removes them all) and the
        // EventBus subscription, so no delayed step touches views after they are gone.
        mSensorManager.unregisterListener(this);
        DialogUtils.redRockDialogShowing = false;
        if (countDownTimer != null)
            countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initSound() {
        // Registers this fragment for accelerometer readings at the normal rate.
        mSensorManager = (SensorManager) mContent.getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 晃动效果
     *
     * @param counts      晃动的周期数
     * @param orientation 重复次数
     */
    public Animation shakeAnimation(int counts, int orientation) {

        // Rotates from 0 to 5 degrees about the view's center; the CycleInterpolator swings it
        // counts times in each 1500 ms run.
        Animation translateAnimation = new RotateAnimation(0, 5,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setRepeatCount(orientation);
        translateAnimation.setDuration(1500);
        return translateAnimation;

    }

    private void getUserDrawRedpacketInfo(int activityId, int redPacketJoinType) {
        // Removing pending LOADING ticks here stops the loading countdown from firing a second
        // claim after this request.
        handler.removeMessages(MESSAGE_LOADING);

        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserDrawRedpacketInfo(activityId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedResultBean>() {
                               @Override
                               public void onSuccess(BaseData<RedResultBean> data) {
                                   if (AppSharePreferences.getIsOpenAudio()) {
                                       SoundPoolUtils.stop();
                                       SoundPoolUtils.play(1, 0);
                                   }
                                   //领取成功
                                   if (data.getStatusCode() == 0 || data.getStatusCode() == 4500) {
                                       // Received and already received both show the received
                                       // result; this branch passes the parameter join type, the
                                       // others pass the field. Through show() both are equal,
                                       // since show drops events whose type differs.
                                       result(data.getData().getAmount(), data.getData().getSharkNum(), data.getData().getRanking(), redPacketJoinType, 3, data.getData());
                                   } else if (data.getStatusCode() == 4503) {
                                       RedResultBean redResultBean = data.getData();
                                       String sharkNum = "0";
                                       String ranking = "0";
                                       if (redResultBean != null) {
                                           sharkNum = redResultBean.getSharkNum();
                                           ranking = redResultBean.getRanking();
                                       }
                                       // Not won uses the server's shake count and ranking when
                                       // data is present, otherwise "0".
                                       result("0", sharkNum, ranking, RedRockDialogFragment.this.redPacketJoinType, 1, null);
                                   } else {
                                       result("0", "0", "0", RedRockDialogFragment.this.redPacketJoinType, 1, null);
                                   }
                               }

                               @Override
                               public void onHttpError(Throwable throwable) {
                                   if (AppSharePreferences.getIsOpenAudio()) {
                                       SoundPoolUtils.stop();
                                       SoundPoolUtils.play(1, 0);
                                   }
                                   //网络错误
                                   result("0", "0", "0", RedRockDialogFragment.this.redPacketJoinType, 2, null);
                               }

                           }

                );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void show(RedRankingEventBean redEvenBusBean) {
        // Events are ignored until packet info exists, and whenever their activity id or packet
        // type differs from this dialog's.
        if (redpacketInfo == null)
            return;
        if (redpacketInfo.getActivityId() != redEvenBusBean.getActivityId())
            return;

        if (redPacketJoinType != redEvenBusBean.getRedpacketType())
            return;
        handler.sendEmptyMessage(MESSAGE_LOADING);
        // 随机0到最大值毫秒
        int pageTime = (int) (Math.random() * (redEvenBusBean.getRandomMaxTime()));
        Message message = Message.obtain();
        message.what = MESSAGE_RANDOM;
        message.obj = redEvenBusBean;
        handler.sendMessageDelayed(message, pageTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean redPacketDismissBean) {
        // An event carrying this dialog's own activity id is ignored; an event for any other
        // activity closes this dialog.
        if (redPacketDismissBean.getActivityId() == redpacketInfo.getActivityId())
            return;
        DialogUtils.redRockDialogShowing = false;
        dismiss();
    }


}

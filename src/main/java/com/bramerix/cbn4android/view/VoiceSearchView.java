/*
 * A LinearLayout panel for voice search that inflates one of two layouts, loads up to three
 * recommended phrases into a list and drives a speech recognizer through the VoiceSearchUtils
 * singleton, with a wave animation while it listens. Recognizer callbacks switch the panel between
 * listening, result and no-voice states, then after a short delay on the main thread hand the
 * recognized text, or an empty string, to the registered onAlphaChangedListener. Touch handling
 * lets the user drag the panel upward: a mostly vertical move is intercepted, the content scrolls
 * with the finger, and on release it either animates out and calls onFinishAction or springs back.
 * Callers drive it with startSpecch and stopSpecch and forward lifecycle events to the onVolum
 * methods.
 */
package com.bramerix.cbn4android.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.VoiceSearchAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.HotSearchDto;
import com.bramerix.cbn4android.bean.RecomendHotSearch;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.VoiceSearchUtils;
import com.bramerix.cbn4android.view.waveLineViews.WaveLineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe: 语音搜索
 */
public class VoiceSearchView extends LinearLayout {
    private Context mContext;
    /**
     * May be null; every call through it is null-checked, so a panel with no listener just updates
     * its own views.
     */
    private onAlphaChangedListener mOnAlphaChangedListener;
    private int viewLayout;
    private LinearLayout vsExampleLinear;
    private RecyclerView vsExampleRecy;
    private WaveLineView vsGif;
    private TextView vsCancle;
    private TextView vsResult;
    private TextView vsNotest;

    /**
     * Shared with voiceSearchAdapter, so adding to this list and calling notifyDataSetChanged is
     * enough to show new phrases.
     */
    private List<HotSearchDto> strings;
    private VoiceSearchAdapter voiceSearchAdapter;
    /**
     * Vertical drag distance in pixels since the last ACTION_DOWN; negative means the finger moved
     * up, and only negative values scroll the content.
     */
    private float mTranslationY;
    /**
     * Minimum movement before a drag is taken over from children, taken from the paging touch
     * slop.
     */
    private int mTouchSlop;
    /**
     * Upward drag in pixels beyond which releasing exits the panel instead of springing back.
     */
    private static final int MAX_EXIT_Y = 350;
    /**
     * Length in milliseconds of both the exit and the reset animations.
     */
    private static final long DURATION = 250;
    /**
     * Set only in onFinishInflate, which Android calls when this view is inflated from XML; if it
     * stays null, dragging is ignored.
     */
    private View contentLayout;
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by onInterceptTouchEvent; onActionMove
     * measures from this point.
     */
    PointF downPoint = new PointF();
    /**
     * True from an animation's start until its end handler runs; the update listeners move the
     * content only while it is set.
     */
    private boolean isAnimate = false;


    public VoiceSearchView(Context context) {
        this(context, null);
    }

    public VoiceSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters here: initViews creates strings and the adapter, which initNormalData's
     * callback and initClickLister both use.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoiceSearchView);
        if (a != null) {
            // The attribute picks the layout. 0 or absent gives voice_search_layout, and any
            // other value gives small_voice_search_layout.
            viewLayout = a.getInt(R.styleable.VoiceSearchView_voice_search_layout, 0);
            a.recycle();
        }
        // The attribute is 0 when absent, so a view with no attribute also gets the full layout.
        if (viewLayout == 0) {
            LayoutInflater.from(mContext).inflate(R.layout.voice_search_layout, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.small_voice_search_layout, this);
        }
        initViews();
        initSpeech(mContext);
        initNormalData();
        initClickLister();
    }

    /**
     * Requests recommended hot searches and fills the example list when the response arrives; HTTP
     * errors leave the list empty.
     */
    private void initNormalData() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getRecomendHotSearchList(0, 1, "ugc-search", 1)
                .compose(TransformUtils.<BaseData<RecomendHotSearch>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RecomendHotSearch>() {
                    @Override
                    public void onSuccess(BaseData<RecomendHotSearch> data) {
                        // Items are added only for status code 0. For example, 5 returned phrases
                        // keep the first 3, because subList's end index 3 is exclusive, while 2
                        // phrases are both added.
                        if (data.getStatusCode() == 0) {
                            if (data.getData().getData().size() > 3) {
                                strings.addAll(data.getData().getData().subList(0, 3));
                            } else {
                                strings.addAll(data.getData().getData());
                            }
                        }
                        voiceSearchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Finds the child views and sets up the example list, so it must run after the layout is
     * inflated in init.
     */
    private void initViews() {
        mTouchSlop = ViewConfiguration.get(mContext).getScaledPagingTouchSlop();
        strings = new ArrayList<>();
        vsExampleLinear = findViewById(R.id.vsExampleLinear);
        vsExampleRecy = findViewById(R.id.vsExampleRecy);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vsExampleRecy.setLayoutManager(layoutManager);
        voiceSearchAdapter = new VoiceSearchAdapter(strings, mContext);
        vsExampleRecy.setAdapter(voiceSearchAdapter);

        vsNotest = findViewById(R.id.vsNotest);
        // The no-voice hint and the result text start hidden; the later state methods switch them
        // on.
        vsNotest.setVisibility(GONE);

        vsGif = findViewById(R.id.vsGif);
        vsGif.setBackGroundColor(R.color.color_12121D);

        vsResult = findViewById(R.id.vsResult);
        vsResult.setVisibility(GONE);

        vsCancle = findViewById(R.id.vsCancle);
    }

    private void initClickLister() {
        //文本点击事件
        voiceSearchAdapter.setVsTextOnClickLister(new VoiceSearchAdapter.VsTextOnClickLister() {
            @Override
            public void vsTextClick(String text) {
                if (mOnAlphaChangedListener != null) {
                    mOnAlphaChangedListener.clickVsResult(text);
                }
            }
        });
        //监听语音录取结果
        VoiceSearchUtils.getVoiceSearchUtils().setVoiceRecordResult(new VoiceSearchUtils.VoiceRecordResult() {

            @Override
            public void recordResult(String result) {
                stopVolumPrint();
                initSpeechResult(result);
            }

            @Override
            public void noRecordSult() {
                initNoVoice();
                stopVolumPrint();
            }

            // Maps the recognizer's level onto a logarithmic bar width as 50 × log10(level): 10
            // gives 50, 100 gives 100, and 2 gives 15 after truncation. Levels of 1 or less give 0
            // and leave the wave unchanged.
            @Override
            public void recordVolume(int precestn) {
                int barWidth = 0;
                if (precestn>1){
                    barWidth = (int) (50 * (Math.log10(precestn)));
                }
                if (barWidth!=0){
                    vsGif.setVolume(barWidth);
                }
            }

            @Override
            public void error(int error) {
                initNoVoice();
                stopVolumPrint();
            }
        });
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is the inflated layout root, and its presence turns on drag handling.
        contentLayout = getChildAt(0);
    }

    /**
     * 语音搜索初始化
     *
     * @param context
     */
    private void initSpeech(Context context) {
        VoiceSearchUtils.getVoiceSearchUtils().initRecognizer(context);
    }

    //开始识别
    protected void start() {
        Map<String, Object> params = fetchParams();
        new AutoCheck(MainApplication.getContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        autoCheck.obtainErrorMessage();
                    }
                }
            }
        }, false).checkAsr(params);
        VoiceSearchUtils.getVoiceSearchUtils().getMyRecognizer().start(params);
    }

    //返回此次识别的参数集合
    protected Map<String, Object> fetchParams() {
        return new HashMap<>();
    }

    /**
     * Starts recognition and resets the panel to its listening state. resetWithTranslation runs
     * after an exit too: mTranslationY is 0 then, so it scrolls the content back to 0, and the
     * wave starts after the delay in startVolumPrint.
     */
    public void startSpecch() {
        start();
        vsNotest.setVisibility(GONE);
        vsResult.setVisibility(GONE);
        vsExampleLinear.setVisibility(VISIBLE);
        vsCancle.setVisibility(VISIBLE);
        resetWithTranslation();
        vsGif.setVisibility(VISIBLE);
        startVolumPrint();
    }

    /**
     * Hides the wave and stops the recognizer; the panel's text views are left as they are.
     */
    public void stopSpecch() {
        stopVolumPrint();
        VoiceSearchUtils.getVoiceSearchUtils().stopRecognizer();
    }

    //无数据
    private void initNoVoice() {
        vsResult.setVisibility(GONE);
        vsCancle.setVisibility(GONE);
        stopSpecch();
        vsNotest.setVisibility(VISIBLE);
        vsExampleLinear.setVisibility(VISIBLE);
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // If the sleep is interrupted, onCompleted is never called and the listener is
                    // not notified.
                    Thread.sleep(10);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        //跳转
                        if (mOnAlphaChangedListener != null) {
                            mOnAlphaChangedListener.clickVsResult("");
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
     * 语音识别结果
     */
    private void initSpeechResult(String str) {
        vsExampleLinear.setVisibility(GONE);
        vsNotest.setVisibility(GONE);
        vsResult.setVisibility(VISIBLE);
        vsResult.setText(str);
        vsCancle.setVisibility(GONE);
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Thread.sleep(500);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("VoiceRecordResult>>>11>>>>>>" + str);
                        if (mOnAlphaChangedListener != null) {
                            LogUtils.d("VoiceRecordResult>>>22>>>>>>" + str);
                            mOnAlphaChangedListener.clickVsResult(str);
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
     * 释放语音接口
     */
    public void destoryRecognizer() {
        VoiceSearchUtils.getVoiceSearchUtils().releaseRecognizer();
    }

    /**
     * 停止动画
     */
    private void stopVolumPrint() {
        if (vsGif != null) {
            vsGif.setVisibility(GONE);
            vsGif.stopAnim();
        }
    }

    /**
     * resume
     */
    public void onVolumResum() {
        if (vsGif != null) {
            vsGif.onResume();
        }
    }

    /**
     * pause
     */
    public void onVolumPause() {
        if (vsGif != null) {
            vsGif.onPause();
        }
    }

    /**
     * destroy
     */
    public void onVolumDestory() {
        if (vsGif != null) {
            vsGif.release();
            destoryRecognizer();
        }
    }


    /**
     * 开始音量动画
     */
    private void startVolumPrint() {
        if (vsGif != null) {
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        Thread.sleep(100);
                        subscriber.onCompleted();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            vsGif.startAnim();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ANDing the raw action with its masked form leaves only the masked action. For example, a
        // second-pointer down is 0x0105 & 0x05 = 0x05, so pointer index bits never reach the
        // switch.
        int action = (ev.getAction() & ev.getActionMasked());
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float disX = Math.abs(ev.getRawX() - downPoint.x);
                float disY = Math.abs(ev.getRawY() - downPoint.y);
                // Intercepts only a mostly vertical move. With a slop of 16, dx 5 and dy 30 are
                // intercepted, while dx 20 and dy 30 stay with the children. Once it returns true,
                // the rest of the gesture goes to onTouchEvent.
                if (contentLayout != null && disY > mTouchSlop && disX < mTouchSlop && disY > disX) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getRawX();
                downPoint.y = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                downPoint.x = 0;
                downPoint.y = 0;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = (event.getAction() & event.getActionMasked());
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (contentLayout != null) {
                    onActionMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                onActionUp();
                break;
        }
        return true;
    }

    /**
     * The listener gets every offset, including downward ones, but only upward drags scroll the
     * panel. A down at y 800 and a move to 650 give -150, which sets scrollY to 150 and moves the
     * content up.
     */
    private void onActionMove(MotionEvent event) {
        mTranslationY = event.getRawY() - downPoint.y;
        if (mOnAlphaChangedListener != null) {
            mOnAlphaChangedListener.onTranslationYChanged(mTranslationY);
        }
        if (mTranslationY < 0) {
            setScrollY(-(int) mTranslationY);
        }
    }

    /**
     * Only upward drags are settled. -400 passes the 350 limit and exits, while -200 springs back;
     * a downward drag is left without animation.
     */
    private void onActionUp() {
        if (mTranslationY < 0) {
            if (Math.abs(mTranslationY) > MAX_EXIT_Y) {
                exitWithTranslation();
            } else {
                resetWithTranslation();
            }
        }
    }

    /**
     * Animates the scroll from the current drag to the full height. For example, from -400 with a
     * height of 1200, the target is -1200 and scrollY runs from 400 to 1200 over 250 ms, pushing
     * the content off the top. The end handler then zeroes mTranslationY, reports 0 and calls
     * onFinishAction.
     */
    private void exitWithTranslation() {
        final float from = mTranslationY;
        float to = from > 0 ? getHeight() : -getHeight();
        ValueAnimator exitAnimator = ValueAnimator.ofFloat(from, to);
        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isAnimate) {
                    float curValue = (float) animation.getAnimatedValue();
                    setScrollY(-(int) curValue);
                }
            }
        });
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isAnimate) {
                    mTranslationY = 0;
                    reset();
                    if (mOnAlphaChangedListener != null) {
                        mOnAlphaChangedListener.onFinishAction();
                    }
                    isAnimate = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        exitAnimator.setDuration(DURATION);
        exitAnimator.setInterpolator(new LinearInterpolator());
        exitAnimator.start();
    }

    /**
     * Animates mTranslationY back to 0 and scrolls along with it. For example, -200 moves scrollY
     * from 200 to 0 over 250 ms, and at the end 0 is reported to the listener.
     */
    private void resetWithTranslation() {
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(mTranslationY, 0);
        translateAnimator.setDuration(DURATION);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isAnimate) {
                    mTranslationY = (float) animation.getAnimatedValue();
                    setScrollY(-(int) mTranslationY);
                }
            }
        });
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isAnimate) {
                    mTranslationY = 0;
                    reset();
                    isAnimate = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        translateAnimator.setInterpolator(new LinearInterpolator());
        translateAnimator.start();
    }

    /**
     * 监听
     */
    public void setOnAlphaChangeListener(onAlphaChangedListener e) {
        this.mOnAlphaChangedListener = e;
    }

    /**
     * Reports the current offset to the listener; both callers set it to 0 first.
     */
    private void reset() {
        if (mOnAlphaChangedListener != null) {
            mOnAlphaChangedListener.onTranslationYChanged(mTranslationY);
        }
    }

    /**
     * The host must handle three callbacks: offsets during drags and after animations, the end of
     * the exit animation, and the search text, which is a tapped example, a recognized phrase, or
     * an empty string when nothing was heard.
     */
    public interface onAlphaChangedListener {
        /**
         * onTranslationYChanged
         *
         * @param translationY translationY
         */
        void onTranslationYChanged(float translationY);

        /**
         * exit animation finish
         */
        void onFinishAction();

        /**
         * 搜索结果点击
         */
        void clickVsResult(String searchstr);
    }

}

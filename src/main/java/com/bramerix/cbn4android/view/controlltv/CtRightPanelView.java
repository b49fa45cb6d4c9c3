/*
 * Mirrors the panel's visible state into AppSharePreferences. show restarts a 10-second
 * CountDownTimer whose finish calls hide. hide cancels the timer and sends a panel-hidden notice,
 * with the current TV name, through EmUtils. onTouch stores the down and up points in the four
 * float fields, and direction turns them into a swipe code.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.IShowHide;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;

/**
 * Side panel that hides itself after 10 seconds without a tap or swipe. Taps and vertical swipes are
 * reported through EmUtils for the current TV.
 */
public class CtRightPanelView extends LinearLayout implements IShowHide,View.OnTouchListener {
    private LinearLayout ctRightPanelRoot;
    private CountDownTimer ctRightPanelViewCountDownTimer;

    /**
     * The 01 pair holds the ACTION_DOWN point and the 02 pair holds the ACTION_UP point. Only
     * onTouch writes them.
     */
    float x_temp01=0;
    float y_temp01=0;
    float x_temp02=0;
    float y_temp02=0;


    public CtRightPanelView(Context context) {
        this(context, null, 0);
    }

    public CtRightPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtRightPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        inflate(getContext(), R.layout.layout_ct_right_panel_view, this);
        ctRightPanelRoot = (LinearLayout) findViewById(R.id.ctRightPanelRoot);

        setOnTouchListener(this);

        // The timer runs 10000 ms with 1-second ticks that do nothing. onFinish goes through hide,
        // so the EmUtils notice is sent on auto-hide too.
        ctRightPanelViewCountDownTimer  = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                hide();
            }
        };


    }

    @Override
    public void show() {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            AppSharePreferences.saveCtRightPanelStatus(true);
        }

        // Cancelling before start makes a repeated show restart the full 10 seconds.
        if (ctRightPanelViewCountDownTimer!=null) {
            ctRightPanelViewCountDownTimer.cancel();

            ctRightPanelViewCountDownTimer.start();
        }
    }

    @Override
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            AppSharePreferences.saveCtRightPanelStatus(false);
        }
        // The EmUtils notice below is sent on every hide call, even when the panel was already
        // GONE.
        if (ctRightPanelViewCountDownTimer!=null) {
            ctRightPanelViewCountDownTimer.cancel();
        }
        //1 是右侧面板隐藏（由显示 到 隐藏）
        EmUtils.ctPanleShowOrhide(1,AppSharePreferences.getCurrentTvHxName());
    }

    /**
     * INVISIBLE counts as not shown.
     */
    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch stops the auto-hide. A tap's or swipe's ACTION_UP starts it again. An
        // ACTION_MOVE or ACTION_CANCEL that ends without ACTION_UP leaves the panel up with no
        // timer.
        if (ctRightPanelViewCountDownTimer!=null) {
            ctRightPanelViewCountDownTimer.cancel();
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x_temp01 = motionEvent.getX();
                y_temp01 = motionEvent.getY();
                break;

            case MotionEvent.ACTION_UP:
                x_temp02 = motionEvent.getX();
                y_temp02 = motionEvent.getY();

                float spaceY = Math.abs(y_temp02 - y_temp01);
                // Only the vertical distance is tested. For example, a down point at y=100 and an
                // up point at y=104 give 4, which counts as a tap and sends code 0, even if x
                // moved a long way.
                if (spaceY<6) {
                    //点击
                    EmUtils.ctPanleMovieAndClick(0,AppSharePreferences.getCurrentTvHxName());
                    if (ctRightPanelViewCountDownTimer!=null) {
                        ctRightPanelViewCountDownTimer.start();
                    }
                    return false;
                }
                // Reached only when the vertical distance is at least 6 px.
                direction();

                if (ctRightPanelViewCountDownTimer!=null) {
                    ctRightPanelViewCountDownTimer.start();
                }
                break;
        }


        // Consuming ACTION_DOWN here is what lets this view receive the later ACTION_UP.
        return true;
    }

    private void direction() {
        // When horizontal movement dominates, t is computed but nothing is sent. Otherwise the
        // vertical branch is taken, including when the distances are equal, and here y is never 0.
        // A downward finger move sends 2 and an upward one sends 1. For example, down at y=100 and
        // up at y=40 gives y=-60, which sends 1.
        float x = x_temp02 - x_temp01;
        float y = y_temp02 - y_temp01;
        if (Math.abs(x) > Math.abs(y)) {
            //x轴移动
            int t = x > 0?1:(x==0?0:-1);
        } else {
            //y轴移动
            if (y>0) {
                EmUtils.ctPanleMovieAndClick(2,AppSharePreferences.getCurrentTvHxName());
            }else{
                EmUtils.ctPanleMovieAndClick(1,AppSharePreferences.getCurrentTvHxName());
            }
        }
    }




}

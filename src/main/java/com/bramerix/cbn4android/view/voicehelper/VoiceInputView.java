/*
 * Shows the voice input panel as an overlay inside the activity's content view and drives speech
 * recognition from it. In normal mode, pressing the center image starts the recognizer with a
 * ripple animation and releasing it stops the ripple. In roused mode (show type 2), recognition
 * starts at once and touches on the image are ignored until a result arrives or a 10 s timer runs
 * out. Recognizer messages arrive on the handler and are forwarded to VoiceLogic. Detaching stops
 * the timer, the recognizer and the ripple, then shows the floating voice button again.
 */
package com.bramerix.cbn4android.view.voicehelper;

import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.HelpActivity;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.iflyapi.listener.IState;
import com.bramerix.cbn4android.iflyapi.logic.VoiceLogic;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.RippleAnimationView;
import com.bramerix.cbn4android.view.player.NiceUtil;
import com.bramerix.cbn4android.view.voicehelper.base.BaseView;

public class VoiceInputView implements BaseView, View.OnClickListener, IState{
    private BaseActivity context;
    private ViewGroup parentGroup;
    private RelativeLayout contentView;
    private ImageView helpView,closeView, imageView;
    private TextView titleView,speechView;
    /**
     * Lets VoiceViewManager avoid attaching a second panel.
     */
    private boolean isViewShow;      //判断是否已经显示
    private RippleAnimationView layout_RippleAnimation;
    /**
     * Holds the latest recognized text until message 6 forwards it and clears it.
     */
    private String voiceResult;
    /**
     * Set when message 5 arrives and reset on each message 6, so a roused session ends only after
     * real text was recognized.
     */
    private boolean hasInputResult;
    /**
     * True while in roused mode; it turns off the push-to-talk touch handling.
     */
    private boolean isRoused;
    
    public VoiceInputView(BaseActivity context) {
        this.context = context;
    }
    
    @Override
    public void detachView() {
        // The recognizer, timer and ripple are stopped even when the panel was never added.
        isRoused= false;
        timer.cancel();
        context.getRecongnoizer(handler).stopRecognize();
        if (layout_RippleAnimation != null) {
            stopAinm();
        }
        //把语音面板容器移除屏幕
        if (parentGroup != null && contentView != null) {
            isViewShow= false;
            parentGroup.removeView(contentView);
            // Showing the panel does not hide the floating button here; closing the panel always
            // calls showVoiceFloatView.
            context.getVoiceManager().showVoiceFloatView();
        }
    }
    
    @Override
    public void attchView() {
        parentGroup = (ViewGroup) context.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView = new RelativeLayout(context);
        // The container fills the content area.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentParams);
        View voiceView = LayoutInflater.from(context).inflate(R.layout.voice_input_layout,null);
        initView(voiceView);
        // Landscape and portrait use different sizes; see getParams.
        contentView.addView(voiceView,getParams());
        parentGroup.addView(contentView);
        contentView.setClickable(true);
        // Listeners are attached after initView has looked up the views they use.
        initListener();
        isViewShow = true;
    }
    

    public boolean isViewShow() {
        return isViewShow;
    }

    public void setShowType(int type) {
        // The cancel-then-start restarts the full 10 s window even if a roused session is already
        // running.
        if (type == 2) {
            speechView.setVisibility(View.GONE);
            isRoused = true;
            timer.cancel();
            timer.start();
            context.getRecongnoizer(handler).startRecognize();
        }else {
            speechView.setVisibility(View.VISIBLE);
        }
    }

    //计算语音面板位置和大小
    private RelativeLayout.LayoutParams getParams() {
        // Landscape gives a 360×259 dp panel centered horizontally; portrait gives a full-width
        // panel; in both it sits at the bottom.
        int screenType = context.getResources().getConfiguration().orientation;
        RelativeLayout.LayoutParams params = null;
        if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
            params = new RelativeLayout.LayoutParams(NiceUtil.dp2px(context, 360), NiceUtil.dp2px(context, 259));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else if (screenType == Configuration.ORIENTATION_PORTRAIT){
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }


    private void initView(View voiceView) {
        imageView = voiceView.findViewById(R.id.acrCenteImageView);
        helpView = voiceView.findViewById(R.id.voice_iv_help);
        closeView = voiceView.findViewById(R.id.voice_iv_close);
        titleView = (TextView) voiceView.findViewById(R.id.voice_top_tv_title);
        speechView = ((TextView) voiceView.findViewById(R.id.voice_tv_speech));
        layout_RippleAnimation = (RippleAnimationView) voiceView.findViewById(R.id.layout_RippleAnimation);
        // The title is the current platform's name, or empty when no platform is set.
        titleView.setText(getDeviceName());
    }

    private void initListener() {
        helpView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // In roused mode both the press and the release are ignored, so they do
                        // not restart recognition or stop the ripple.
                        if (isRoused) {
                            return false;
                        }
                        speechView.setVisibility(View.VISIBLE);
                        context.getRecongnoizer(handler).startRecognize();
                        // The prompt switches to the release prompt while held and back to the
                        // hold prompt on release.
                        speechView.setText("松开识别");
                        startAinm();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isRoused) {
                            return false;
                        }
                        stopAinm();
                        speechView.setText("长按说话");
                        break;
                }
                return false;
            }
        });
    }
    
    private void stopAinm() {
        layout_RippleAnimation.stopRippleAnimation();
    }
    
    private void startAinm() {
        layout_RippleAnimation.startRippleAnimation();
    }
    
    
    /**
     * Uses the no-argument constructor, so messages are handled on the looper of the thread that
     * creates this view.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                // Message 3 restarts the ripple and forwards the current text with code 0.
                startAinm();
                VoiceLogic.getInstance().sendMessage(voiceResult, 0);
            }else if (msg.what == 5) {
                //voiceResult 5代表正常识别语音到文字
                hasInputResult = true;
                voiceResult = (String) msg.obj;
                VoiceLogic.getInstance().sendMessage(voiceResult, 1);
            }else if (msg.what == 6) {
                // Message 6 forwards the last text with code 2 and then clears it; in roused mode
                // with no text yet, the ripple and timer keep running.
                VoiceLogic.getInstance().sendMessage(voiceResult, 2);
                voiceResult = "";
                if (isRoused) {
                    // 如果是唤醒说话
                    if (hasInputResult) {
                        timer.cancel();
                        speechView.setVisibility(View.VISIBLE);
                        isRoused = false;
                        stopAinm();}
                }else {
                    stopAinm();
                }
                hasInputResult = false;
            }
        }
    };
    
    /**
     * The tick interval equals the duration, so only onFinish matters: after 10 s it ends roused
     * mode and shows the prompt again.
     */
    private CountDownTimer timer = new CountDownTimer(10000, 10000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }
        
        @Override
        public void onFinish() {
            isRoused = false;
            stopAinm();
            speechView.setVisibility(View.VISIBLE);
        }
    };
    

    private String getDeviceName() {
        if (AppSharePreferences.getCurrentPlat() != null) {
            return AppSharePreferences.getCurrentPlat().getTitle();
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_iv_help:
                HelpActivity.jumpHelpActivity(context, AppSharePreferences.getVoiceUrl(),"语音助手");
                break;
            case R.id.voice_iv_close:
                detachView();
                break;
        }
    }
}

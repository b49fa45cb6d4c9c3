/*
 * Holds one lazily built instance each of the floating button, the guide overlay and the input
 * panel for a single activity, and reuses them on later calls. Show methods build the view if
 * needed and attach it. Hide and reset methods do nothing when their view has never been shown.
 * The input panel is attached only when it is not already showing, but its show type is applied on
 * every call.
 */
package com.bramerix.cbn4android.view.voicehelper;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.base.BaseActivity;

/**
 * 类描述 : VoiceViewManager
 * 语音控制多个View显示，隐藏的控制类
 */
public class VoiceViewManager {
    private VoiceFloatView floatView;
    private VoiceInputView inputView;
    private VoiceGuideView guideView;
    private BaseActivity context;

    public VoiceViewManager(BaseActivity context) {
        this.context = context;
    }

    /**
     * 显示语音小图标
     */
    public VoiceFloatView showVoiceFloatView() {
        if (floatView == null) {
            // Built once; later calls only rerun attchView, which chooses the icon and visibility
            // again.
            floatView = new VoiceFloatView(context);
        }
        floatView.attchView();
        return floatView;
    }



    /**
     * 隐藏语音小图标
     */
    public void hideVoiceFloatView() {
        if (floatView!= null) {
            floatView.detachView();
        }
    }

    /**
     *  横竖屏切换时，执行  VoiceFloatView 的移除和添加
     */
    public void resetVoiceFloatView(int orientation){
        if(floatView!= null){
            // Has no effect until showVoiceFloatView has built the button.
            floatView.resetVoiceView(orientation);
        }
    }

    /**
     * 语音新手引导界面显示
     */
    public void showVoiceGuideView() {
        if(guideView== null) {
            guideView = new VoiceGuideView(context);
        }
        guideView.attchView();

    }
    /**
     * 语音新手引导界面隐藏
     */
    public void hideVoiceGuideView() {
        if (guideView != null) {
            guideView.detachView();
        }
    }


    /**
     * 显示语音界面
     */
    public void showVoiceInputView(int type) {
        if (inputView== null) {
            inputView = new VoiceInputView(context);
        }
        // Guards against adding a second panel; setShowType still runs, so a call with type 2 on
        // an open panel starts a roused session.
        if (!inputView.isViewShow())
            inputView.attchView();
        inputView.setShowType(type);
    }

    /**
     * 隐藏 inputView
     */
    public void hideVoiceInputView() {
        if (inputView != null) {
            inputView.detachView();
        }
    }


    /***
     * 是否正在显示语音view
     */
    public boolean isVoiceInputViewShow() {
        if (inputView == null) {
            return false;
        }
        return inputView.isViewShow();
    }

    /**
     * 显示设备列表
     */
    public void createBindAndLanDialogFragment() {
        // Currently only shows a toast; no dialog is created.
        TipToast.shortTip("显示设备列表");
    }
}

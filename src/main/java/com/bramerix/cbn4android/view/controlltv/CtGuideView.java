/*
 * Full-screen overlay that shows a guide picture once per guide type. setGuideType picks the guide
 * panel from a SparseArray, makes the view visible, and then checks a persisted first-time flag
 * for that type. The first time, it saves the flag and inflates the panel into this view; on later
 * calls it hides again. The return value tells the caller whether a guide is now shown.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.bramerix.cbn4android.interfaces.IInflate;
import com.bramerix.cbn4android.interfaces.IShowHide;
import com.bramerix.cbn4android.utils.AppSharePreferences;

/**
 * 投屏:
 * 全屏展示引导，短视频，电视剧，直播的引导
 */
public class CtGuideView extends RelativeLayout implements IShowHide {

    private IInflate iInflate;
    private GuideType guideType;
    private SparseArray<IInflate> sparseArray;

    public CtGuideView(Context context) {
        this(context, null, 0);
    }

    public CtGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setBackgroundColor(Color.parseColor("#cc000000"));

        sparseArray = new SparseArray<>();
        sparseArray.put(GuideType.CONTROLL.getValue(), new CtControllPanel());
        sparseArray.put(GuideType.FULL.getValue(), new FullGuidePanel());
        sparseArray.put(GuideType.LIVE.getValue(), new LiveGuidePanel());
    }

    public boolean setGuideType(GuideType guideType) {
        this.guideType = guideType;
        iInflate = sparseArray.get(guideType.getValue());
        // The view is made visible before the flag check, so on later calls it is shown and hidden
        // again within this same call.
        show();
        return isShowGuide();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    private boolean isShowGuide() {
        if (guideType.getValue() == GuideType.CONTROLL.getValue()) {
            if (!AppSharePreferences.getIsFirstCt()) {
                // The flag is saved before inflating, so the guide counts as seen even when no
                // panel is registered for the type.
                AppSharePreferences.saveIsFirstCt(true);
                if (null != iInflate) iInflate.inflate(getContext(), this);// 展示引导图
                return true;
            }
            hide();
        } else if (guideType.getValue() == GuideType.LIVE.getValue()) {
            if (!AppSharePreferences.isFirstLiveCt()) {
                AppSharePreferences.saveIsFirstLiveCt(true);
                if (null != iInflate) iInflate.inflate(getContext(), this);
                return true;
            }
            hide();
        } else if (guideType.getValue() == GuideType.FULL.getValue()) {
            if (!AppSharePreferences.isFirstFull()) {
                AppSharePreferences.saveIsFirstFull(true);
                if (null != iInflate) iInflate.inflate(getContext(), this);// 添加引导
                return true;
            }
            hide();
        }
        // A guide type other than these three also returns false but leaves the view visible,
        // since no branch hides it.
        return false;
    }

    @Override
    public void hide() {
        if (getVisibility() == VISIBLE) setVisibility(GONE);
    }
}

/*
 * Shows one ad over the casting screen: setData takes an AdEntity, configures the countdown from
 * its show time, and picks an image or video panel by type from a SparseArray filled once in init.
 * The chosen panel inflates into flContainer and receives the resource. An image ad reveals the ad
 * container and starts the countdown at once, while a video ad waits for the panel's AdStartPlay
 * callback. When the countdown completes, the view hides, detaches the panel, clears isPlayingAd
 * and forwards to the listener set with setAdPlayComlete; pause and resume go to both the panel
 * and the countdown.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.web.WebActivity;
import com.bramerix.cbn4android.bean.AdEntity;
import com.bramerix.cbn4android.interfaces.IInflate;
import com.bramerix.cbn4android.interfaces.IShowHide;

/**
 * 投屏:
 * 广告ui显示 ，各种广告ui继承于IInflate的  CtPicAdPanel,CtVideoAdPanel
 */
public class CtAdUiView extends FrameLayout implements IShowHide {
    private AdType adType;
    private ImageView ivAdBack;
    private FrameLayout flContainer;
    private FrameLayout llAdContainer;
    private TextView tvPurchase;
    private ZzpCountDownTimer tvCountDown;
    private String adTitle, adDesc, addPath;

    /**
     * Panel for the current ad, replaced by each setAdType call; reset, onPause and onResume act
     * on it.
     */
    private IData iData;
    /**
     * Panels keyed by AdType value; both are created once and reused for every ad.
     */
    private SparseArray<IData> sparseArray;

    private ZzpCountDownTimer.AdPlayComlete adPlayComlete;
    /**
     * Set true at the start of setData, even when data is null, and cleared only when the
     * countdown completes.
     */
    private boolean isPlayingAd = false;
    private AdEntity adEntity;
    private String posterPath;
    private int adShowTime;

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    public CtAdUiView(Context context) {
        this(context, null, 0);
    }

    public CtAdUiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtAdUiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_ct_ad, this);
        sparseArray = new SparseArray<>();
        sparseArray.put(AdType.PIC.getValue(), new CtPicAdPanel());
        sparseArray.put(AdType.VidEO.getValue(), new CtVideoAdPanel());

        ivAdBack = (ImageView) findViewById(R.id.ivAdBack);
        flContainer = (FrameLayout) findViewById(R.id.flContainer);
        tvCountDown = (ZzpCountDownTimer) findViewById(R.id.tvCountDown);
        llAdContainer = (FrameLayout) findViewById(R.id.flAdContainer);
        tvPurchase = (TextView) findViewById(R.id.tvPurchase);
        // Opens the current ad's link with its name as title; before any setData both are null.
        tvPurchase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.jumpWebActivity(getContext(), addPath,adTitle);
            }
        });
    }

    public void setAdType(AdType adType, String data, String posterPath, int adId) {
        // Clears the previous panel's views so only one ad layout sits in the container.
        flContainer.removeAllViews();//先移除
        this.adType = adType;
        this.posterPath = posterPath;
        iData = sparseArray.get(adType.getValue());
        if (null != iData) {
            if (iData instanceof IInflate) {
                IInflate iInflate = (IInflate) iData;
                if (null != iInflate) iInflate.inflate(getContext(), flContainer);
            } // 填充布局

            // An empty resource skips loading, but the panel is still inflated and, for images,
            // the countdown still starts.
            if (!TextUtils.isEmpty(data)) iData.load(data, adId); //加载数据

            if (adType == AdType.PIC) {
                showAdContainer();
                tvCountDown.adStart();
            } else if (adType == AdType.VidEO) {
                // The countdown begins only when the panel calls back, not when loading starts.
                iData.setAdStartPlay(new AdStartPlay() {
                    @Override
                    public void adStartPlay() {
                        showAdContainer();
                        tvCountDown.adStart();
                    }
                });
            }
        }
    }

    /**
     * Hides the back image, purchase button and ad container, leaving this view itself visible.
     */
    public void hideBackAndPurchase() {
        if (ivAdBack.getVisibility() == VISIBLE) ivAdBack.setVisibility(GONE);
        if (tvPurchase.getVisibility() == VISIBLE) tvPurchase.setVisibility(GONE);
        if (llAdContainer.getVisibility() == VISIBLE) llAdContainer.setVisibility(GONE);
    }

    private void showAdContainer() {
        if (llAdContainer.getVisibility() == GONE) llAdContainer.setVisibility(View.VISIBLE);
    }

    public void showBackAndPurchase() {
        if (ivAdBack.getVisibility() == GONE) ivAdBack.setVisibility(VISIBLE);
        if (tvPurchase.getVisibility() == GONE) tvPurchase.setVisibility(VISIBLE);
        showAdContainer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown and detaches the panel so neither keeps running after the view
        // leaves the window.
        tvCountDown.adEnd();    // 销毁CountDown
        reset();                // 广告ui 停播放器了释放资源
    }

    // 显示广告
    @Override
    public void show() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        showBackAndPurchase();  // 广告显示时 返回按钮购买按钮显示
    }

    @Override
    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void setData(AdEntity data, String posterPath, int adId) {
        isPlayingAd = true;
        // A null entity leaves isPlayingAd true with the previous ad's fields and panel untouched.
        if (data == null) return;
        // Detaches the previous panel before the new ad's fields overwrite the old ones.
        reset();
        adEntity = data;
        adDesc = data.getDesc();
        adTitle = data.getName();
        addPath = data.getLink();
        adShowTime = data.getShowTime();
        tvCountDown.setText(adShowTime + "");   // 设置显示时间
        tvCountDown.setAdTime(adShowTime);      // 倒计时时间由广告显示时间控制
        // Completion order is hide, detach the panel, clear the flag, then notify the outer
        // listener, which therefore sees isPlayingAd as false.
        tvCountDown.setAdPlayComlete(new ZzpCountDownTimer.AdPlayComlete() {
            @Override
            public void adPlayComplete() {
                hide();
                reset();//隐藏的时候停播放器
                isPlayingAd = false;
                if (adPlayComlete != null) adPlayComlete.adPlayComplete();
            }
        });
        // The type 1 resource is passed raw, while the type 2 resource goes through
        // ImageUtils.getUrl first. Any other type configures the countdown but loads no panel and
        // never starts it.
        if (data.getType() == 1) {
            setAdType(AdType.PIC, data.getResource(), posterPath, adId);
        } else if (data.getType() == 2) {
            setAdType(AdType.VidEO, ImageUtils.getUrl(data.getResource()), posterPath, adId);
        }
    }

    public AdEntity getAdEntity() {
        return adEntity;
    }

    private void reset() {
        if (iData != null) {
            IInflate iInflate = (IInflate) iData;
            if (null != iInflate) {
                iInflate.detach(flContainer);
            }
        }
    }

    public void setAdPlayComlete(ZzpCountDownTimer.AdPlayComlete adPlayComlete) {
        this.adPlayComlete = adPlayComlete;
    }

    /**
     * Does nothing until a panel has been chosen; otherwise it pauses both the panel and the
     * countdown.
     */
    public void onPause() {
        if (iData != null) {
            iData.adPause(isPlayingAd);
            tvCountDown.adPause();
        }
    }

    public void onResume() {
        if (iData != null) {
            iData.addContinuePlay(isPlayingAd);
            // Resumes by calling adStart, the same call that began the countdown.
            tvCountDown.adStart();
        }
    }

    public int getSurplusAdTime() {
        return tvCountDown.getSurplusAdTime();
    }

    /**
     * Elapsed time as show time minus remaining: with a show time of 15 and 6 remaining, returns
     * 9.
     */
    public int getLapseTime() {
        return adShowTime - getSurplusAdTime();
    }

}

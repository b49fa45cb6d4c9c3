/*
 * Specialises the feed controller for a full-screen short-video screen. The constructor uses views
 * the parent has already set up: it hides the full-screen and play-on-TV buttons, and shows the
 * back buttons on the loading and completed overlays and the right-hand panel. The
 * setTopBottomVisible override keeps that panel showing and hiding with the bars. The setters only
 * attach listeners given by the host.
 */
package com.bramerix.cbn4android.view.player;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bramerix.cbn4android.R;

/**
 * The full-screen short-video controller of the TV-control screen: the feed controller plus a
 * right-hand panel (back, play on TV, all episodes, search, devices) shown with the bars, and back
 * buttons on the loading and completed overlays.
 */
public class CtVideoController extends TxVideoPlayerController {

    /**
     * Cached because it is both shown or hidden and given a listener; the other right-panel
     * buttons are looked up on each setter call.
     */
    private final View mRAll;

    public CtVideoController(Context context, String contentId, int type, int showType,
                             Handler handler, int position, boolean showSeekBar) {
        super(context, contentId, type, showType, handler, position, showSeekBar);
        mRAll = findViewById(R.id.tx_r_all);
        mFullScreen.setVisibility(GONE);
        isShowPlayTv(false);
        mLoadBack.setVisibility(VISIBLE);
        mCompletedBack.setVisibility(VISIBLE);
        mRightPanel.setVisibility(VISIBLE);
    }

    public void setRAllViewVisblerOrGone(boolean visible) {
        mRAll.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRbackClickLister(View.OnClickListener listener) {
        findViewById(R.id.tx_r_back).setOnClickListener(listener);
    }

    public void setRtvClickLister(View.OnClickListener listener) {
        findViewById(R.id.tx_r_tv).setOnClickListener(listener);
    }

    public void setRallClickLister(View.OnClickListener listener) {
        mRAll.setOnClickListener(listener);
    }

    public void setRsearchClickLister(View.OnClickListener listener) {
        findViewById(R.id.tx_r_search).setOnClickListener(listener);
    }

    public void setRdevicesClickLister(View.OnClickListener listener) {
        findViewById(R.id.tx_r_devices).setOnClickListener(listener);
    }

    public void setCompelteBackBackClickLister(View.OnClickListener listener) {
        mCompletedBack.setOnClickListener(listener);
    }

    public void setLoadBackBackClickLister(View.OnClickListener listener) {
        mLoadBack.setOnClickListener(listener);
    }

    @Override
    protected void setTopBottomVisible(boolean visible) {
        super.setTopBottomVisible(visible);
        // Runs after super, so the panel follows the bars and the full-screen button stays hidden
        // whatever the parent did to it.
        mRightPanel.setVisibility(visible ? VISIBLE : GONE);
        mFullScreen.setVisibility(GONE);
    }
}

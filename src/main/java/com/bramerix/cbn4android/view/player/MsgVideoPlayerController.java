package com.bramerix.cbn4android.view.player;

import android.content.Context;

/**
 * The controller of a chat video message: the video downloads first and the loading overlay
 * shows how far; then it plays. Progress may come from the download thread.
 */
public class MsgVideoPlayerController extends TxVideoPlayerController {

    private String mLoadPrefix = "";

    public MsgVideoPlayerController(Context context) {
        super(context, null, 2, 1, null, 0, true);
        setBackViewGone();
        setGonePlayTv();
    }

    public void setLoadText(final String loadText) {
        mLoadPrefix = loadText;
        post(new Runnable() {
            @Override
            public void run() {
                mLoadText.setText(loadText);
            }
        });
    }

    public void showLoadVIew() {
        post(new Runnable() {
            @Override
            public void run() {
                mCenterStart.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * The download progress in percent.
     */
    public void upLoadText(final int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                mLoadText.setText(mLoadPrefix + progress + "%");
            }
        });
    }
}

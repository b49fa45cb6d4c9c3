package com.bramerix.cbn4android.view.player;

import android.content.Context;
import android.view.View;

/**
 * The controller of a video preview: back button, a download button on top and play on TV.
 */
public class PreviewController extends TxVideoPlayerController {

    public PreviewController(Context context, boolean showSeekBar) {
        super(context, null, 3, 1, null, 0, showSeekBar);
        mReport.setText("下载");
    }

    public void setReportClickLister(View.OnClickListener listener) {
        mReport.setVisibility(VISIBLE);
        mReport.setOnClickListener(listener);
    }

    public void setDlTvClickLister(View.OnClickListener listener) {
        setPlayTv(listener);
    }

    public void setDltvGone() {
        isShowPlayTv(false);
    }
}

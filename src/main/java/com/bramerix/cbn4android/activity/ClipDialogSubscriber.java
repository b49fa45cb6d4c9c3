/*
 * Handles the response to a clip-info request made for ColumnLiveActivity, and on success opens a
 * clip dialog over the paused player. It reads and writes the activity's player, controller and
 * dialog fields directly, so it must be built with the live activity and run while those views are
 * bound. When the dialog closes, playback resumes after a delay unless the column has ended or the
 * user paused it.
 */
package com.bramerix.cbn4android.activity;

import android.content.res.Configuration;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.bean.LookBackFiveBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipFragmentDialog;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;

class ClipDialogSubscriber extends HttpResultSubscriber<LookBackFiveBean> {

    final ColumnLiveActivity activity;

    ClipDialogSubscriber(ColumnLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseData<LookBackFiveBean> data) {
        // A response that lands within the fast-double-click window is dropped, so rapid repeated
        // taps open only one dialog.
        if (DoubleUtils.isFastDoubleClick()) return;
        // A non-zero status code shows the same short toast as an HTTP failure, and no dialog is
        // created.
        if (data.getStatusCode() == 0) {
            activity.mColumnPlayer.pause();
            activity.clipFragmentDialog = ClipFragmentDialog.newInstance(1, data.getData(), activity.mColumnBean);
            activity.clipFragmentDialog.show(activity.getSupportFragmentManager(), "clipFragmentDialog");
            activity.clipFragmentDialog.setClickCloseClipView(new ClipFragmentDialog.ClickCloseClipView() {
                @Override
                public void closeClip() {
                    if (!activity.isColumnEnd) {
                        if (activity.mColumnPlayer != null) {
                            // The user-paused check runs when the 800 ms delay fires, not when the
                            // dialog closes, so a pause made in between still keeps playback
                            // stopped.
                            activity.mColumnPlayer.postDelayed(() -> {
                                if (!activity.mColumnController.isUserPaused) {
                                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        activity.mColumnPlayer.setModeNormal(11);
                                    }
                                    activity.mColumnController.startPlayVideo();
                                }
                            }, 800);
                        }
                    }
                }

                @Override
                public void showControlImg() {
                    if (activity.mColumnController != null)
                        activity.mColumnController.setColumnImgShow();
                }
            });

        } else {
            TipToast.shortTip("当前视频不支持裁剪");
        }
    }

    @Override
    public void onHttpError(Throwable e) {
        TipToast.shortTip("当前视频不支持裁剪");
    }
}

/*
 * Plays one video whose path comes in through the "videoPath" extra and lets the user save it to
 * the device. initData wires the PreviewController callbacks, sets up the player and starts
 * playback 500 ms later. The download button starts a DownloadTask with this activity as its
 * listener; the DownloadListener callbacks drive a progress dialog and clear downloadTask, which
 * is what allows the next download. A countdown timer and DlnaIpBean events from EventBus share
 * the loading dialog and the AppSharePreferences casting flag: an event stops the timer and sets
 * the flag, while the timer running out clears the flag and reports that no device was found.
 */
package com.bramerix.cbn4android.activity.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.DlnaIpBean;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.ProgressDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.ProgressErrorDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.DownloadListener;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DownloadTask;
import com.bramerix.cbn4android.utils.MathUtils;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.PreviewController;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoviePreviewActivity extends UMBaseActivity implements DownloadListener {
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;



    private String videoPath;
    private DownloadTask downloadTask;
    /**
     * Progress dialog of the current download, set by ShowDialog; onProgress uses it without a
     * null check.
     */
    private ProgressDialogFragment fragment;

    /**
     * Countdown counter, reset to 5 by cancleTaskAndTimer. With a run every second from time 0 it
     * goes 4, 3, 2, 1, 0 and then -1 on the sixth run, about 5 s after start, which ends the
     * countdown.
     */
    private int recLen = 5;
    private Timer timer;
    private TimerTask task;
    private LoadFragmentDialog loadFragmentDialog;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it is tied to
     * the main looper; the timer thread sends messages here so dialogs are shown on the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 100 is the code the timer task sends when the countdown runs out.
                case 100:
                    // The isAdded check means dismiss is only called on a dialog that is currently
                    // attached.
                    if (loadFragmentDialog != null && loadFragmentDialog.isAdded()) {
                        loadFragmentDialog.dismiss();
                    }
                    TipMessageFragmentDialog.newInstance("没有可投屏的设备")
                            .show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    break;

            }
        }
    };


    public static void actionStart(Context context, String videoPath) {
        Intent intent = new Intent(context, MoviePreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_preview);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Converted once here; playback and the download both use this converted value.
        videoPath = ImageUtils.getUrl(getIntent().getStringExtra("videoPath"));
        initData();
    }


    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //清除投屏状态
        cancleTaskAndTimer();
        // A download still running is cancelled, so it does not end on this page's dialogs after the page is gone.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }

    }

    private void initData() {
        final PreviewController controller = new PreviewController(mContext, true);
        loadFragmentDialog = LoadFragmentDialog.getInstance();
        videoPlayer.setController(controller);
        //播放器的类型
        videoPlayer.setPlayerType(111);
        //播放
        controller.setCenterPlayClickLister(new PreviewController.CenterPlayClickLister() {
            @Override
            public void centerClickLister() {
                // The center play button and the delayed auto-start below both go through
                // playVideo.
                playVideo(controller);
            }
        });
        //返回键监听
        controller.setDetailBackClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        controller.setDetailBackLister(new PreviewController.DetailBackLister() {
            @Override
            public void BackDetailVideo() {
                finish();
            }
        });
        //下载到本地
        controller.setReportClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the download begins; starDownload does nothing further
                // if a download is already running.
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
                starDownload();
            }
        });

        /**
         * 播放视频
         */
        videoPlayer.setUp(videoPath, null);
        // playVideo is posted to the player view's queue to run once, 500 ms after setUp.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo(controller);
            }
        }, 500);
        controller.setDlTvClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        controller.setDltvGone();

    }

    /**
     * 初始化定时器和任务
     */
    private void initTimerAndTask() {
        // Both fields are null only when no countdown is running, so a repeated call does not
        // start a second timer.
        if (task == null && timer == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    recLen--;
                    if (recLen < 0) {
                        // The flag is cleared and the timer stopped before the message is sent;
                        // cancleTaskAndTimer also resets recLen to 5, so a later countdown starts
                        // full.
                        AppSharePreferences.saveClickDlnaTv(false);
                        cancleTaskAndTimer();
                        Message message = new Message();
                        message.what = 100;
                        handler.sendMessage(message);
                    }
                }
            };
            timer = new Timer();
            // The task runs on the Timer's own thread, first at once and then every 1000 ms, which
            // is why the UI work goes through handler.
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * 取消定时器和任务
     */
    private void cancleTaskAndTimer() {
        // Does nothing to fields that are already null; nulling them lets initTimerAndTask create
        // a fresh pair.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        recLen = 5;
    }

    /**
     * Delivered on the main thread so dialogs can be shown. Any event stops the countdown and sets
     * the casting flag to true, even when the ip is empty; an empty ip only adds the no-device
     * tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectDlanIp(DlnaIpBean bean) {
        if (loadFragmentDialog != null) {
            loadFragmentDialog.dismiss();
        }
        cancleTaskAndTimer();
        AppSharePreferences.saveClickDlnaTv(true);
        if (TextUtils.isEmpty(bean.getIp())) {
            TipMessageFragmentDialog.newInstance("没有可投屏的设备")
                    .show(getSupportFragmentManager(), "tipMessageFragmentDialog");
        }

    }

    /**
     * Starts the controller's playback, then calls playDlnaTv.
     */
    private void playVideo(PreviewController controller) {
        controller.startPlayVideo();
        playDlnaTv();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player held by NiceVideoPlayerManager each time the activity stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager handles back itself (returns true), the activity is not finished.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    private void ShowDialog() {
        FragmentManager fm = getSupportFragmentManager();
        fragment = ProgressDialogFragment.newInstance(2);
        // Not cancelable by the user, so it closes only through DismissDialog from the download
        // callbacks.
        fragment.setCancelable(false);
        fragment.show(fm, "PetalDialogFragment");
    }

    private void DismissDialog() {
        if (fragment != null) {
            // dismissAllowingStateLoss does not throw if a callback arrives after the activity has
            // saved its state.
            fragment.dismissAllowingStateLoss();
        }
    }

    private void changeType() {
        if (fragment != null) {
            fragment.setState(2);
        }
    }

    /**
     * 开始下载
     */
    private void starDownload() {
        // downloadTask is non-null only while a download runs, and every callback that ends one
        // sets it back to null, so a second tap during a download is ignored.
        if (downloadTask == null) {
            TipToast.tip("开始下载");
            downloadTask = new DownloadTask(this);
            downloadTask.execute(videoPath, ".mp4");
            ShowDialog();
        }
    }

    @Override
    public void onProgress(int progress, int secondaryProgress, int max) {
        // Zero progress is skipped; other values go through MathUtils.txfloat with 100 and on to
        // the dialog.
        if (progress > 0) {
            double p = MathUtils.txfloat(progress, 100);
            fragment.sendProgress((float) p);
        }
    }

    @Override
    public void onSuccess() {
        // The path is read before downloadTask is nulled at the end of this method.
        String downloadPath = downloadTask.getDownloadPath();
        // Asks the media scanner to index the saved file so it shows up to other apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(downloadPath)));
        sendBroadcast(intent);
        TipToast.tip("下载完成");
        changeType();
        DismissDialog();
        downloadTask = null;
    }

    @Override
    public void onFailed() {
        DismissDialog();
        initErrorDialog();
        downloadTask = null;
    }

    private void initErrorDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Added through a transaction with commitAllowingStateLoss, so it does not throw if state
        // has already been saved.
        fm.beginTransaction()
                .add(ProgressErrorDialogFragment.newInstance("下载失败"), "progressErrorDialogFragment")
                .commitAllowingStateLoss();

    }

    @Override
    public void onPaused() {
        //截断任务
        downloadTask = null;
        DismissDialog();
        TipToast.tip("暂停下载");
    }

    @Override
    public void onCanceled() {
        TipToast.tip("取消下载");
        DismissDialog();
        //截断任务
        downloadTask = null;
    }

    private void playDlnaTv() {
    }

}

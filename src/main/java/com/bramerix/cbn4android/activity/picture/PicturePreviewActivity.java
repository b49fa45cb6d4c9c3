/*
 * Shows the image paths held in MainApplication.pathList in a full-screen ViewPager, starting at
 * the position passed through actionStart, and keeps an "n/total" title in step with swipes. When
 * type is 2 a download button fetches the current image through a DownloadTask; this class, as its
 * DownloadListener, drives a progress dialog and clears downloadTask in every end callback so a
 * later download can start. An EventBus subscription for casting-device results and a one-second
 * countdown share the saved click flag and recLen, and the countdown hands its timeout to the main
 * thread through handler. onDestroy unregisters, stops the countdown and cancels a running
 * download.
 */
package com.bramerix.cbn4android.activity.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.photo.MyImageAdapter;
import com.bramerix.cbn4android.app.MainApplication;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全面屏图片预览页
 */
public class PicturePreviewActivity extends UMBaseActivity implements DownloadListener {
    /**
     * Shared list read from MainApplication in onCreate; the adapter, the title and starDownload
     * all index it by currentPosition.
     */
    private ArrayList<String> pathList;
    /**
     * These four view fields are assigned by PicturePreviewActivity_ViewBinding and must be set
     * before initView runs, which uses them directly.
     */
    ViewPager viewPager;
    TextView title;
    ImageView download;
    ImageView dlTv;
    private int currentPosition;//当前滑动位置
    private int type;
    private DownloadTask downloadTask;//下载器
    private ProgressDialogFragment fragment;
    private TimerTask task;
    /**
     * Countdown steps for the timer task; cancleTaskAndTimer puts it back to 5.
     */
    private int recLen=5;
    private Timer timer;
    private LoadFragmentDialog loadFragmentDialog;

    /**
     * Callers must fill MainApplication.pathList first, because onCreate reads the images from
     * there and not from the intent; currentPosition must be a valid index into that list.
     */
    public static void actionStart(Context context,int currentPosition,int type) {
        Intent intent = new Intent(context,PicturePreviewActivity.class);
        intent.putExtra("currentPosition",currentPosition);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_tv);
        setSwipeBackEnable(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pathList = (ArrayList<String>) MainApplication.pathList;
        Intent intent = getIntent();
        // Both extras default to 0 when missing, which shows the first image without the download
        // button.
        type = intent.getIntExtra("type", 0);
        currentPosition = intent.getIntExtra("currentPosition", 0);
        loadFragmentDialog = LoadFragmentDialog.getInstance();
        initView();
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
        cancleTaskAndTimer();
        // A download still running is cancelled, so it does not end on this page's dialogs after the page is gone.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }
    /**
     * Delivered on the main thread, so dialogs can be shown here. The loading dialog is closed,
     * the click flag saved as true and the countdown stopped before the IP is checked; an empty IP
     * shows the no-device tip and returns, otherwise the same tip is shown when a 4G connection is
     * reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectDlanIp(DlnaIpBean ipBean) {
        if (loadFragmentDialog != null && loadFragmentDialog.isAdded())
            loadFragmentDialog.dismiss();
        AppSharePreferences.saveClickDlnaTv(true);
        cancleTaskAndTimer();
        if (TextUtils.isEmpty(ipBean.getIp())) {
            TipMessageFragmentDialog.newInstance("没有可投屏的设备").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
            return;
        }
        if (Utils.is4GAvailable()) {
            TipMessageFragmentDialog.newInstance("没有可投屏的设备").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Only type 2 shows the download button.
        if (type == 2) {
            download.setVisibility(View.VISIBLE);
            dlTv.setVisibility(View.VISIBLE);
        } else {
            download.setVisibility(View.GONE);
            dlTv.setVisibility(View.VISIBLE);
        }
        // The title is one-based: position 2 in a list of 10 shows "3/10".
        title.setText((currentPosition + 1)+"/"+pathList.size());
        MyImageAdapter myImageAdapter = new MyImageAdapter(pathList, type);
        viewPager.setAdapter(myImageAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A selection of the page already stored in currentPosition is ignored; otherwise
                // the title is updated and, if the saved click flag is set, clickDlTv runs for the
                // new page.
                if (position != currentPosition) {
                    currentPosition = position;
                    title.setText((currentPosition + 1)+"/"+pathList.size());
                    if (AppSharePreferences.getClickDlnaTv()) {
                        clickDlTv();
                    }
                }
            }
        });
        dlTv.setVisibility(View.GONE);
    }

    /**
     * Receives clicks on close, dlTv and download through the view binding.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.dlTv:
                clickDlTv();
                break;
            case R.id.download:
                starDownload();
                break;
        }

    }

    private void clickDlTv() {
    }

    /**
     * 初始化定时器和定时任务
     */
    private void initTimerAndTask() {
        // Prevents a second timer while one is running; cancleTaskAndTimer nulls both fields
        // together.
        if (task == null && timer == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. The first run happens at once and takes 5 to
                    // 4, so recLen drops below zero on the sixth run, about five seconds after
                    // start; the flag is then cleared, the timer stopped and message 100 posted.
                    recLen = recLen - 1;
                    if (recLen < 0) {
                        AppSharePreferences.saveClickDlnaTv(false);
                        cancleTaskAndTimer();
                        Message message = new Message();
                        message.what = 100;
                        // Dialogs cannot be shown from the Timer thread, so the handler shows the
                        // tip on the thread it belongs to.
                        handler.sendMessage(message);
                    }
                }
            };
            timer = new Timer();
            //立即开始执行，每隔一秒执行一次
            timer.schedule(task, 0, 1000);
        }

    }

    /**
     * 停掉定时任务
     */
    private void cancleTaskAndTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Reset so the next countdown again lasts the full six runs.
        recLen = 5;
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so its
     * messages are handled on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if (loadFragmentDialog != null && loadFragmentDialog.isAdded())
                    loadFragmentDialog.dismiss();
                TipMessageFragmentDialog.newInstance("没有可投屏的设备").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
            }

        }
    };

    /**
     * 显示进度条对话框
     */
    private void ShowDialog() {
        FragmentManager manager = getSupportFragmentManager();
        fragment = ProgressDialogFragment.newInstance(2);
        // Not cancelable, so the dialog closes only through DismissDialog from the download
        // callbacks.
        fragment.setCancelable(false);
        fragment.show(manager, "PetalDialogFragment");
    }

    /**
     * 取消进度条对话框
     */
    private void DismissDialog() {
        if (fragment != null) {
            // Allowing state loss lets this run from a download callback that arrives after the
            // activity saved its state.
            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 切换对话框的状态
     */
    private void changeType(int type) {
        // Does nothing when no progress dialog has been shown yet.
        if (fragment != null)
            this.fragment.setState(type);
    }

    /**
     * 下载
     */
    private void starDownload() {
        //根据当前索引获取对应要下载图片的下载链连接
        String url = ImageUtils.getImageUrl(pathList.get(currentPosition));
        // While a task exists further taps are ignored; onSuccess, onFailed, onPaused and
        // onCanceled each set downloadTask back to null.
        if (downloadTask == null) {
            TipToast.tip("开始下载");
            downloadTask = new DownloadTask(this);
            downloadTask.execute(url, ".jpg");
            ShowDialog();
        }
    }

    @Override
    public void onProgress(int progress, int totalSize, int downSize) {
        // Zero progress is not forwarded; the value sent to the dialog is MathUtils.txfloat of the
        // progress and 100.
        if (progress > 0) {
            double txfloat = MathUtils.txfloat(progress, 100);
            fragment.sendProgress((float) txfloat);
        }
    }

    @Override
    public void onSuccess() {
        String downloadPath = downloadTask.getDownloadPath();
        // Asks the media scanner to index the saved file so it appears in media listings.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(downloadPath));
        intent.setData(uri);
        sendBroadcast(intent);
        TipToast.tip("下载完成");
        // State 2 is set on the dialog before it is dismissed.
        changeType(2);
        DismissDialog();
        downloadTask = null;
    }

    @Override
    public void onFailed() {
        DismissDialog();
        initErrorDialog();
        downloadTask = null;
    }

    /**
     * 初始化错误对话框
     */
    private void initErrorDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ProgressErrorDialogFragment errorDialogFragment = ProgressErrorDialogFragment.newInstance("下载失败");
        // Added with commitAllowingStateLoss so the dialog can still be attached if the failure
        // arrives after state was saved.
        fragmentManager.beginTransaction().add(errorDialogFragment, "progressErrorDialogFragment").commitAllowingStateLoss();
    }

    @Override
    public void onPaused() {
        downloadTask = null;
        DismissDialog();
        TipToast.tip("暂停下载");
    }

    @Override
    public void onCanceled() {
        TipToast.tip("取消下载");
        DismissDialog();
        downloadTask = null;
    }
}

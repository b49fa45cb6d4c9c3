/*
 * Binds RecordService when the page starts and enables the record button only once the binding
 * hands back the service, configured with the display's size and density. A tap either starts the
 * permission chain through PermissionsDispatcher's RecordFragmentPermissionsDispatcher or, while
 * recording, stops the service and then routes through the same storage check after 500 ms. The
 * shared flag field tells toVideoCaptureActivity which of those two paths the tap wanted, so it is
 * set before each dispatcher call. onActivityResult hands the granted MediaProjection to the
 * service and starts a per-second Timer for the elapsed-time label. onDestroy cancels the timer
 * and unbinds.
 */
package com.bramerix.cbn4android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DateUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.VideoCaptureActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.adapter.CategoryAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.CategoryDto;
import com.bramerix.cbn4android.services.RecordService;
import com.bramerix.cbn4android.utils.AppDataUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.Constants;
import com.bramerix.cbn4android.utils.NoDoubleClickUtils;
import com.bramerix.cbn4android.view.PGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 录制: RecordActivity's screen recording as a page of its own. Recording needs storage, then
 * microphone and camera, then the system's capture consent; the finished recording goes to
 * VideoCaptureActivity for cutting. The grid starts the apps worth recording.
 */
@RuntimePermissions
public class RecordFragment extends UMBaseFragment {
    /**
     * Request code for the capture consent screen; onActivityResult acts only on results that
     * carry it.
     */
    private static final int RECORD_REQUEST_CODE = 101;
    private MediaProjectionManager mProjectionManager;
    private Button startRecord;
    private TextView startText;
    private TextView textTime;
    private TextView recordCompelte;
    private PGridView rGridView;
    /**
     * The same list object is handed to categoryAdapter, so filling it in place and notifying the
     * adapter is enough.
     */
    private List<CategoryDto> categoryDtoList = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    /**
     * What toVideoCaptureActivity does once storage is granted: 1 opens the cutting screen, 2 asks
     * for the recording permissions.
     */
    private int flag = 0;
    /**
     * One Timer for the fragment's whole life; each recording schedules a new TimerTask on it, and
     * once cancelled in onDestroy it accepts no more tasks.
     */
    private Timer timer = new Timer();
    /**
     * The counter currently scheduled, kept so stopTime can cancel it; null until the first
     * recording starts.
     */
    private TimerTask timerTask;
    /**
     * Null until onServiceConnected; the click handler and onActivityResult both skip their work
     * while it is null.
     */
    private RecordService recordService;
    /**
     * The same instance is passed to bindService in init and to unbindService in onDestroy.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The callback can arrive after the fragment has detached; without an activity there
            // are no display metrics to read.
            if (getActivity() == null) return;
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            recordService = ((RecordService.RecordBinder) iBinder).getRecordService();
            // The service gets the screen's real pixel size and density, e.g. 1080 by 1920 at 420
            // dpi.
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            // Enabled here, not in init, so no tap can act before a service exists.
            startRecord.setEnabled(true);
            // Syncs label and button with whatever recording state the service already has.
            showRunning(recordService.isRunning());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_record;
    }

    @Override
    public void init(View v, Bundle savedInstanceState) {
        // Must be set before startRecord can run, since that method builds the consent Intent from
        // it.
        mProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        v.findViewById(R.id.recordTop).setVisibility(View.GONE);
        textTime = v.findViewById(R.id.textTime);
        startText = v.findViewById(R.id.startText);
        startRecord = v.findViewById(R.id.startRecord);
        rGridView = v.findViewById(R.id.rGridView);
        recordCompelte = v.findViewById(R.id.recordCompelte);
        // Usable once the service is bound.
        startRecord.setEnabled(false);
        categoryAdapter = new CategoryAdapter(categoryDtoList, getActivity());
        rGridView.setAdapter(categoryAdapter);
        categoryDtoList.addAll(AppDataUtils.getData());
        categoryAdapter.notifyDataSetChanged();
        // BIND_AUTO_CREATE creates RecordService if needed; the service itself arrives later,
        // asynchronously, in connection.onServiceConnected.
        getActivity().bindService(new Intent(getActivity(), RecordService.class), connection, Context.BIND_AUTO_CREATE);
        startRecord.setOnClickListener(view -> {
            // A logged-out user goes to registration before any permission prompt or recording.
            if (!AppSharePreferences.isLogined()) {
                RegisterActivity.jumpRegisterActivity(getActivity());
                return;
            }
            // Drops a rapid second tap and any tap made before the service is bound.
            if (NoDoubleClickUtils.isFastDoubleClick2() || recordService == null) return;
            if (recordService.isRunning()) {
                // Stopping path: the button resets and the completion notice shows at once. The
                // timer stops, and 500 ms later the cutting screen opens through the storage
                // check.
                recordService.stopRecord();
                showRunning(false);
                recordCompelte.setVisibility(View.VISIBLE);
                stopTime();
                new Handler().postDelayed(() -> {
                    recordCompelte.setVisibility(View.GONE);
                    // 1 tells toVideoCaptureActivity to open the cutting screen rather than start
                    // a new recording.
                    flag = 1;
                    RecordFragmentPermissionsDispatcher.toVideoCaptureActivityWithPermissionCheck(RecordFragment.this);
                }, 500);
            } else {
                // 2 tells toVideoCaptureActivity to go on to the microphone and camera check and
                // then the consent screen.
                flag = 2;
                RecordFragmentPermissionsDispatcher.toVideoCaptureActivityWithPermissionCheck(RecordFragment.this);
            }
        });
        rGridView.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores a position outside the list.
            if (position >= categoryDtoList.size()) return;
            // getLanchUrl is used as a package name; getLaunchIntentForPackage returns null when
            // that package is missing or has no launcher activity.
            Intent launch = getActivity().getPackageManager().getLaunchIntentForPackage(categoryDtoList.get(position).getLanchUrl());
            if (launch != null) {
                startActivity(launch);
            } else {
                TipToast.longTip("未安装此应用");
            }
        });
    }

    /**
     * Keeps the label text and button image in step with the recording state.
     */
    private void showRunning(boolean running) {
        startText.setText(running ? R.string.stop_record : R.string.start_record);
        startRecord.setBackground(getResources().getDrawable(running ? R.drawable.ic_home_record_end : R.drawable.ic_home_record_start));
    }

    /**
     * Reached when storage is refused; the chain stops here, so neither cutting nor recording
     * begins.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        TipToast.longTip("SD卡权限拒绝");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        TipToast.longTip("SD卡权限不再询问");
    }

    /**
     * Runs only once storage is granted; with flag still 0 it does nothing.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void toVideoCaptureActivity() {
        if (flag == 1) {
            VideoCaptureActivity.jumpToVideoCaptureActivity(getActivity(), Constants.RECORD_VIDEO_PATH);
        } else if (flag == 2) {
            // Second stage: startRecord runs only when both RECORD_AUDIO and CAMERA are granted.
            RecordFragmentPermissionsDispatcher.startRecordWithPermissionCheck(RecordFragment.this);
        }
    }

    /**
     * Refusing either the microphone or the camera ends the chain before the consent screen.
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void showDeniedForRecord() {
        TipToast.longTip("屏幕录制权限拒绝");
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void showNeverAskForRecord() {
        TipToast.longTip("屏幕录制权限不再询问");
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void startRecord() {
        // Its answer comes back to onActivityResult under RECORD_REQUEST_CODE.
        startActivityForResult(mProjectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher call the granted, denied or never-ask method; without this
        // forwarding neither permission stage would continue after the system dialog.
        RecordFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled consent or an unbound service leaves the page unchanged.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == Activity.RESULT_OK && recordService != null) {
            // getMediaProjection needs the very resultCode and data Intent that the consent screen
            // returned.
            recordService.setMediaProject(mProjectionManager.getMediaProjection(resultCode, data));
            recordService.startRecord();
            showRunning(true);
            startTime();
        }
    }

    private void startTime() {
        // A fresh task per recording, so cnt restarts at 0 each time.
        timerTask = new TimerTask() {
            // Seconds elapsed; it is changed only inside the runOnUiThread block, so only the main
            // thread touches it.
            int cnt = 0;

            @Override
            public void run() {
                // The timer thread may tick after the fragment detaches, and without an activity
                // there is no UI thread to post to.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    cnt++;
                    textTime.setText(DateUtils.getTimes(cnt));
                });
            }
        };
        // First tick at once, then every 1000 ms, so the label shows cnt 1 straight away and,
        // e.g., 65 after 64 more seconds.
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTime() {
        if (timerTask != null) {
            // Cancelling only the task leaves the Timer usable for the next recording's task.
            timerTask.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTime();
        // Ends the timer thread after its task; it cannot schedule again.
        timer.cancel();
        if (getActivity() != null) {
            // Releases the binding made in init.
            getActivity().unbindService(connection);
        }
    }

    @Override
    protected String getPageName() {
        return "录制";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}

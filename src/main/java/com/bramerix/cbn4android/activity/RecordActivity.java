/*
 * Screen-recording page that binds to RecordService, shows a grid of categories that launch other
 * installed apps, and toggles recording from one button. A start tap by a logged-in user sets flag
 * to 2 and passes the storage permission check, then the audio and camera check, then the system
 * screen-capture consent. onActivityResult hands the resulting MediaProjection to the service and
 * starts a one-second elapsed-time ticker. A stop tap stops the service and the ticker, shows the
 * completion notice and, half a second later, sets flag to 1 and reuses the storage check to open
 * VideoCaptureActivity. The start button stays disabled until the service connection supplies
 * recordService.
 */
package com.bramerix.cbn4android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DateUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.adapter.CategoryAdapter;
import com.bramerix.cbn4android.bean.CategoryDto;
import com.bramerix.cbn4android.services.RecordService;
import com.bramerix.cbn4android.utils.AppDataUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.Constants;
import com.bramerix.cbn4android.utils.MeiZuPermissionUtil;
import com.bramerix.cbn4android.utils.NoDoubleClickUtils;
import com.bramerix.cbn4android.view.PGridView;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 录制页面
 */

@RuntimePermissions
public class RecordActivity extends AppCompatActivity {
    private MediaProjection mMediaProjection;
    private MediaProjectionManager mProjectionManager;
    private TitleView recordTop;
    private Button startRecord;
    /**
     * Matches the screen-capture consent result in onActivityResult; it is separate from the
     * permission request codes 2 and 3 used by the dispatcher.
     */
    private static final int RECORD_REQUEST_CODE = 101;
    private PGridView rGridView;
    private List<CategoryDto> categoryDtoList;
    private CategoryAdapter categoryAdapter;
    /**
     * Chooses what toVideoCaptureActivity does once storage permission is held: 1 opens
     * VideoCaptureActivity, 2 continues to the audio and camera check, and the initial 0 does
     * nothing.
     */
    private int flag = 0;
    private TextView recordCompelte;
    private TextView textTime;
    /**
     * One Timer, created in initViews and cancelled in onDestroy, whose thread runs timerTask;
     * once cancelled a java.util.Timer accepts no new tasks.
     */
    private Timer timer;
    private TimerTask timerTask;
    private TextView startText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the views exist so that startRecord can build the capture intent;
        // onActivityResult returns early if it is null.
        mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        setContentView(R.layout.activity_record);
        initViews();
        categoryDtoList = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(categoryDtoList, this);
        rGridView.setAdapter(categoryAdapter);
        getData();
        // Binding is asynchronous, so recordService stays null until onServiceConnected runs.
        bindService(new Intent(this, RecordService.class), connection, BIND_AUTO_CREATE);
        initLister();
    }
    private void initViews() {
        recordTop = findViewById(R.id.recordTop);
        recordTop.setTitleText("录制");
        textTime = findViewById(R.id.textTime);
        timer = new Timer();
        startText =  findViewById(R.id.startText);
        startRecord = findViewById(R.id.startRecord);
        // Kept disabled until onServiceConnected because the click handler dereferences
        // recordService.
        startRecord.setEnabled(false);
        rGridView = findViewById(R.id.rGridView);
        recordCompelte = findViewById(R.id.recordCompelte);
    }
    private void getData() {
        List<CategoryDto> data = AppDataUtils.getData();
        categoryDtoList.addAll(data);
        // categoryDtoList is the same list the adapter was built with, so adding to it in place
        // and notifying redraws the grid.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the ticker started by startTime; when no recording was started here, timerTask is null
     * and nothing happens.
     */
    private void stopTime() {
        if (timerTask != null){
            if (!timerTask.cancel()) {
                timerTask.cancel();
                timer.cancel();
            }
        }
    }
    private void editRecordVideo() {
        // The Handler is created on the UI thread, so the runnable runs there 500 ms after the
        // stop tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //隐藏录制完成提示
                recordCompelte.setVisibility(View.GONE);
                //编辑录屏
                flag = 1;
                RecordActivityPermissionsDispatcher.toVideoCaptureActivityWithPermissionCheck(RecordActivity.this);

            }
        }, 500);
    }
    private void initLister() {
        startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                // A user who is not logged in is sent to registration and no recording starts.
                if (AppSharePreferences.isLogined()) {
                    // Ignores a tap that follows the previous one too quickly, so start and stop
                    // cannot fire back to back.
                    if (!NoDoubleClickUtils.isFastDoubleClick2()) {
                        // The service's running state decides whether this tap stops or starts a
                        // recording.
                        if (recordService.isRunning()) {
                            recordService.stopRecord();
                            startText.setText(R.string.start_record);
                            startRecord.setBackground(getResources().getDrawable(R.drawable.ic_home_record_start));
                            recordCompelte.setVisibility(View.VISIBLE);
                            stopTime();
                            editRecordVideo();//编辑录制的小视频
                        } else {
                            // Starting goes through the storage check first;
                            // toVideoCaptureActivity then sees flag 2 and moves on to the audio
                            // and camera check.
                            flag = 2;
                            RecordActivityPermissionsDispatcher.toVideoCaptureActivityWithPermissionCheck(RecordActivity.this);
                        }
                    }
                } else {
                    RegisterActivity.jumpRegisterActivity(RecordActivity.this);
                }
            }
        });
        rGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions beyond the loaded categories.
                if (position < categoryDtoList.size()) {
                    //启动app
                    Intent launchIntent = isInstall(categoryDtoList.get(position).getLanchUrl())
                            ? RecordActivity.this.getPackageManager().getLaunchIntentForPackage(categoryDtoList.get(position).getLanchUrl()) : null;
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else {
                        TipToast.longTip("未安装此应用");
                    }
                }
            }
        });
    }
    /**
     * The dispatcher calls these two handlers for request code 3 when storage permission is
     * denied, depending on whether a rationale may still be shown.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        //用户拒绝了该权限
        TipToast.longTip("SD卡权限拒绝");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        //用户选择了"不再询问"
        TipToast.longTip("SD卡权限不再询问");
    }

    /**
     * Runs directly when storage permission is already held, or from the dispatcher after the user
     * grants it.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void toVideoCaptureActivity() {
        //有了权限，你可以做事情了。
        if (flag == 1) {
            VideoCaptureActivity.jumpToVideoCaptureActivity(RecordActivity.this, Constants.RECORD_VIDEO_PATH);
        } else if (flag == 2) {
            RecordActivityPermissionsDispatcher.startRecordWithPermissionCheck(RecordActivity.this);
        }
    }
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void showDeniedForRecord() {
        //用户拒绝了该权限
        TipToast.longTip("屏幕录制权限拒绝");
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void showNeverAskForRecord() {
        //用户选择了"不再询问"
        TipToast.longTip("屏幕录制权限不再询问");
    }
    /**
     * Last permission step: opens the system screen-capture consent dialog, whose answer arrives
     * in onActivityResult under RECORD_REQUEST_CODE.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void startRecord() {
        startActivityForResult(mProjectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE);
    }

    /**
     * Passes grant results to the dispatcher, which maps request codes 2 and 3 back to the
     * annotated methods above.
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        RecordActivityPermissionsDispatcher.onRequestPermissionsResult(RecordActivity.this, requestCode, grantResults);
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused consent gives a code other than RESULT_OK, so the button and the ticker stay
        // as they were.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
            if (mProjectionManager == null) {
                return;
            }
            // The projection is handed to the service before startRecord, which records from it.
            mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
            recordService.setMediaProject(mMediaProjection);
            recordService.startRecord();
            startText.setText(R.string.stop_record);
            startRecord.setBackground(getResources().getDrawable(R.drawable.ic_home_record_end));
            startTime();
        }
    }
    private void startTime() {
        timerTask = new TimerTask() {
            // The counter lives in each new task, so every recording counts from zero; it is only
            // changed on the UI thread.
            int cnt = 0;

            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first run comes at delay 0, so cnt becomes 1 and
                        // DateUtils.getTimes(1) is shown; the next run shows getTimes(2) a second
                        // later.
                        cnt++;
                        textTime.setText(DateUtils.getTimes(cnt));
                    }
                });
            }
        };
        // Runs immediately, then every 1000 ms, on the Timer's own thread, which is why run posts
        // to the UI thread.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Scans every installed package with flags 0 and matches the name case-insensitively; the scan
     * is linear in the number of installed apps.
     */
    public boolean isInstall(String packageName) {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> installedPackageList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < installedPackageList.size(); i++) {
            PackageInfo info = installedPackageList.get(i);
            String pakn = info.packageName;
            if (pakn.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checks camera permission through MeiZuPermissionUtil each time the page returns to the
        // foreground.
        MeiZuPermissionUtil.checkMeizuCameraPermission(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker thread and releases the binding made in onCreate, so the two calls stay
        // paired.
        timer.cancel();
        unbindService(connection);
    }
    /**
     * 服务连接
     */
    private RecordService recordService;
    /**
     * On connection it measures the default display and passes width, height and density to
     * setConfig, then enables the button and sets its label and drawable from isRunning, so a
     * recording already in progress shows the stop state.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            recordService = ((RecordService.RecordBinder) iBinder).getRecordService();
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            startRecord.setEnabled(true);
            startText.setText(recordService.isRunning() ? R.string.stop_record:R.string.start_record);
            startRecord.setBackground(recordService.isRunning() ? getResources().getDrawable(R.drawable.ic_home_record_end):getResources().getDrawable(R.drawable.ic_home_record_start));
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
}

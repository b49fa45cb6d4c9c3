/*
 * Runs a remote screenshot flow. A click sends a request message to the user bound to the current
 * platform, shows a loading dialog and starts a six-second countdown. A ScreenShotBean posted on
 * the EventBus later delivers the result as a URL, a local path or a bitmap, and the status and
 * source of that last result decide what the save button stores. A Timer thread counts down and
 * hands the timeout to a main-thread Handler; a result, a HideLoadingBean or destruction cancels
 * both. Saving goes through the permission dispatcher, which calls back into needs() only once
 * storage permission is held.
 */
package com.bramerix.cbn4android.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HideLoadingBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ScreenShotBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.utils.AnimateUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.DownloadSaveImg;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.OnLineUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

public class ScreenshotActivity extends UMBaseActivity {

    /**
     * Package-private so the view binding class can assign them; they are null until binding runs
     * and again after unbind.
     */
    TitleView shotTop;
    ImageView shareImg;
    LinearLayout shareAndSave;
    LinearLayout saveLinear;
    LinearLayout shareLinear;
    ImageView shImg;
    TextView startScreenshot;
    LinearLayout screenshotLayout;
    /**
     * Intent extra key read in onCreate; the one-argument actionStart leaves it unset, so the
     * screenshot layout stays visible in that case.
     */
    private static final String WHERE_FROM = "where_from";
    public static final String WHERE_FROM_PLAYER_SHOT = "player_shot";
    /**
     * imgPath holds the remote URL or local path of the last result and is read by needs(); an
     * empty value makes a download-style save do nothing.
     */
    private String imgPath = "";
    /**
     * status is the code of the last ScreenShotBean, 0 before any result; recLen is the countdown
     * that initTimer resets to 6.
     */
    private int status, recLen =6;
    /**
     * Created only when a screenshot is started, so it stays null until then and the share, result
     * and timeout paths all null-check it.
     */
    private LoadFragmentDialog loadFragmentDialog;

    public static void actionStart(Context context){
        Intent intent = new Intent(context,ScreenshotActivity.class);
        context.startActivity(intent);
    }
    public static void actionStart(Context context, String where_from){
        Intent intent = new Intent(context,ScreenshotActivity.class);
        intent.putExtra(WHERE_FROM,where_from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_test);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The view fields must already be bound at this point, or these calls throw a
        // NullPointerException.
        shotTop.setTitleText("截屏分享");
        // Save and share stay hidden until a result that carries an image arrives.
        shareAndSave.setVisibility(View.GONE);
        String where = getIntent().getStringExtra(WHERE_FROM);
        // TextUtils.isEmpty comes first so a missing extra (null) never reaches equals.
        if(!TextUtils.isEmpty(where) && where.equals(WHERE_FROM_PLAYER_SHOT)){
            screenshotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the decoded or received bitmap for statuses 5 and 6; needs() saves it and onDestroy
     * recycles it.
     */
    private Bitmap loacalBitmap;
    /**
     * Delivered on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenShots(ScreenShotBean bean) {
        // Dismissing the loader and cancelling the timer first keeps a pending timeout from also
        // firing after a result. A status outside 1 to 6 changes nothing beyond this cleanup.
        if (loadFragmentDialog!=null)
            loadFragmentDialog.dismiss();
        canlceTimerAndTask();
        // Status 1 shows the URL with /w/480/h/270 appended but stores the bare URL in imgPath.
        // For example, a URL u is displayed from u/w/480/h/270 but saved from u.
        if(bean.getStatus() == 1){
            ImageUtils.showNomerImage(bean.getImgUrl()+"/w/480/h/270",shImg, R.mipmap.pic_screenshots_default,0);
            imgPath = bean.getImgUrl();
            status = bean.getStatus();
            shareAndSave.setVisibility(View.VISIBLE);
        }else if(bean.getStatus() == 2){
            imgPath = "" ;
            status = bean.getStatus();
            TipToast.shortTip("截屏失败");
        }else if (bean.getStatus() == 3){
            imgPath = "" ;
            status = bean.getStatus();
            TipToast.shortTip("不支持截屏");
        }else if (bean.getStatus() == 4){
            ImageUtils.showNomerImage(bean.getImgUrl(),shImg, R.mipmap.pic_screenshots_default,0);
            imgPath = bean.getImgUrl();
            status = bean.getStatus();
            shareAndSave.setVisibility(View.VISIBLE);
        }else if (bean.getStatus() == 5){
            imgPath = bean.getImgUrl();
            loacalBitmap = AppUtils.getLoacalBitmap(bean.getImgUrl());
            if(loacalBitmap!=null) shImg.setImageBitmap(loacalBitmap);
            status = bean.getStatus();
            shareAndSave.setVisibility(View.VISIBLE);
        }else if (bean.getStatus() == 6){
            status = bean.getStatus();
            loacalBitmap = bean.getBitmap();
            if (loacalBitmap!=null) shImg.setImageBitmap(loacalBitmap);
            shareAndSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        // Bound by the view binding class to the save, share and start views.
        switch (view.getId()) {
            case R.id.saveLinear:
                // Goes through the dispatcher so needs() runs only once storage permission is
                // granted, possibly after the system prompt returns.
                ScreenshotActivityPermissionsDispatcher.needsWithPermissionCheck(this);
                break;
                case R.id.shareLinear:
                    AnimateUtils.checkDown(shareImg);
                    if(loadFragmentDialog!=null)
                        loadFragmentDialog.show(getSupportFragmentManager(),"loadFragmentDialog");
                    switch (status){
                    case 1:

                        break;
                    case 4:

                        break;
                    case 5:

                        break;
                    case 6:

                        break;
                    }
                break;
            case R.id.startScreenshot:
                // Hides the previous result's actions before a new request.
                shareAndSave.setVisibility(View.GONE);
                CurrentPlatformBean platform = AppSharePreferences.getCurrentPlat();
                // With no stored platform, or no online user for its check type, no request is
                // sent and no timer starts.
                if(platform==null){
                    TipToast.shortTip("不支持截屏");
                }else {
                    User user = OnLineUtils.platformOnlineUser(platform.getCheckType());
                    if (user != null) {
                        // A fresh loader is created for each attempt; this field is what the
                        // timeout, result and hide paths later dismiss.
                        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
                        loadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog");
                        // Sends message code 29 with the stored user to the online user's hxName,
                        // then initTimer bounds how long the loader waits.
                        EmUtils.sendEmMsg(29, AppSharePreferences.getUser(), user.getHxName());
                        initTimer();
                    }else showDialog();
                }
                break;
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates the activity, the main
     * thread. Message 100 from the timer thread is therefore handled where dialogs and toasts can
     * be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // Timeout: the same cleanup as a result, plus a not-supported tip.
                case 100:
                    if(loadFragmentDialog!=null) loadFragmentDialog.dismiss();
                    canlceTimerAndTask();
                    TipToast.shortTip("不支持截屏");
                    break;
            }
        }
    };

    private TimerTask task;
    private Timer timer;
    /**
     * The first run is immediate and each later run follows a second apart. recLen goes from 6 to
     * 5 at 0 s and reaches -1 on the seventh run, at about 6 s, when message 100 is posted. If a
     * task already exists, only recLen is reset, which restarts the countdown on the running timer
     * instead of starting a second one.
     */
    private void initTimer() {
        recLen = 6;
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    recLen--;
                    if(recLen<0){
                        Message message = myHandler.obtainMessage();
                        message.what = 100;
                        myHandler.sendMessage(message);
                        // The task stops itself from the timer thread. The timer is cancelled and
                        // the fields are nulled later by canlceTimerAndTask when the handler runs.
                        cancel();
                    }

                }
            };
            timer = new Timer();
            timer.schedule(task, 0, 1000);  //一秒执行一次操作
        }
    }

    /**
     * Always clears the countdown, but dismisses the loader only while the inherited isOnResume
     * flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideLoading(HideLoadingBean bean){
        canlceTimerAndTask();
        if(loadFragmentDialog!=null && isOnResume)
            loadFragmentDialog.dismiss();
    }

    /**
     * Shown when no device user is online: the right button closes the dialog and opens
     * LinksActivity, the left button only closes it.
     */
    private void showDialog(){
        final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("设备未连线","连线设备后才能使用截屏功能哦", "取消", "去连线",
                getResources().getColor(R.color.color_4A90E2),getResources().getColor(R.color.color_cc1042));
        twoButtonDialogFragment.show(getSupportFragmentManager(),"twoButtonDialogFragment");
        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
            @Override
            public void tLeftClick() {
                twoButtonDialogFragment.dismiss();
            }
        });
        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
            @Override
            public void tRightClick() {
                twoButtonDialogFragment.dismiss();
                createBindAndLanDialogFragment();

            }
        });
    }

    /**
     * 关联和配置我的盒子
     */
    private void createBindAndLanDialogFragment(){
        LinksActivity.actionStart(this);
    }

    /**
     * Removing a queued message 100 matters because the task may already have posted it; without
     * this, a timeout tip could follow a result that has arrived. Fields are nulled, so further
     * calls find nothing to cancel.
     */
    private void canlceTimerAndTask() {
        myHandler.removeMessages(100);
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        if(task!=null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Unregisters so no event reaches a destroyed activity, recycles the kept bitmap, then stops
     * the countdown so the timer thread posts nothing more.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        try {
            if (loacalBitmap != null) {
                loacalBitmap.recycle();
                loacalBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canlceTimerAndTask();
    }

    /**
     * Reached only through the permission dispatcher. Statuses 5 and 6 save the in-memory bitmap
     * and show a tip if saving throws. Every other status downloads imgPath, and does nothing when
     * it is empty, such as before any result or after status 2 or 3.
     */
    void needs(){
        if(status ==5 || status ==6){
            try {
                DownloadSaveImg.saveFile(ScreenshotActivity.this,loacalBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                TipToast.shortTip("保存失败");
            }
        }else {
            if(!TextUtils.isEmpty(imgPath))
            DownloadSaveImg.donwloadImg(this,imgPath);
        }
    }

    /**
     * Forwards results so the dispatcher can match its own request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ScreenshotActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    /**
     * The rationale dialog gets the request object so the user's choice can proceed with or cancel
     * the request.
     */
    void onShow(PermissionRequest request){
        DialogUtils.permissionOnShowRationaleDialog(this,"存储",request);
    }

    /**
     * Called on a plain denial or when the rationale is cancelled.
     */
    void onPermission(){
        TipToast.tip("拒绝存储权限将会影响程序功能使用");
    }
    /**
     * Called when a denial comes back and no rationale should be shown any more, meaning the
     * system will not prompt again.
     */
    void onNever(){
        DialogUtils.permissionDialog(this, "存储");
    }

}

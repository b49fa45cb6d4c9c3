/*
 * Hosts an H5 page in a FeedbackWebView and links it to native features. initWeb registers the JS
 * bridge handlers and web callbacks. These save each request in fields that a later step reads.
 * The EventBus share event answers shareFuncation. The permissions dispatcher calls needs or
 * needCall once access is granted. onActivityResult, or a denial, answers the upload callback
 * through answerUpload. Back first closes a visible red-packet rain, then steps back in the web
 * history, then leaves. finish goes on to MainActivity when joinFrom is 1.
 */
package com.bramerix.cbn4android.activity.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.activity.e_commerce.OrderDetailsActivity;
import com.bramerix.cbn4android.activity.my.MyFlowerGoldActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AcBeanDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.WXCallBackAddScoreBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.ImageUtil;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.redRain.RedPacket;
import com.bramerix.cbn4android.view.redRain.RedPacketView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 活动页: an H5 activity page (jumpUrl) in the app's JS bridge web view, with its title bar, share,
 * red-packet rain, withdraw, order/prize details, dialling and file upload. joinFrom 1 means it was
 * opened from the splash poster, so leaving it goes on to MainActivity.
 */
@RuntimePermissions
public class ActivitiesActivity extends UMBaseActivity {

    /**
     * Bound by ButterKnife in onCreate; it stays out of sight until startRain shows it.
     */
    @BindView(R.id.redRain)
    RedPacketView redRain;

    private TitleView titleView;
    private FeedbackWebView mWebView;
    private String jumpUrl;
    private String title;
    private int joinFrom;
    /**
     * The number from the page's callPhone request, read by needCall once the call permission is
     * granted.
     */
    private String mTelUrl;
    /**
     * The accept type of the last file-chooser request. Any value containing "video" opens the
     * video gallery, and anything else, null included, opens images.
     */
    private String mAcceptType;
    /**
     * The single-Uri file-chooser callback. answerUpload answers it before the array form and
     * clears it afterwards.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * The Uri-array file-chooser callback; answerUpload wraps the chosen Uri in a one-element
     * array, or passes null.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * The page's share callback, answered "1" once the share has succeeded.
     */
    private CallBackFunction shareFuncation;

    public static void jumpActivitiesActivity(Context context, String jumpUrl, String title) {
        // joinFrom defaults to 0, so closing the page returns to whatever screen opened it.
        jumpActivitiesActivity(context, jumpUrl, title, 0);
    }

    public static void jumpActivitiesActivity(Context context, String jumpUrl, String title, int joinFrom) {
        Intent intent = new Intent(context, ActivitiesActivity.class);
        intent.putExtra("jumpUrl", jumpUrl);
        intent.putExtra("title", title);
        intent.putExtra("joinFrom", joinFrom);
        // A context that is not an Activity has no task to start into, so the new activity needs a
        // new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        // Binding must come before anything that uses redRain.
        ButterKnife.bind(this);
        // The check keeps a repeated registration of the same subscriber from happening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        jumpUrl = getIntent().getStringExtra("jumpUrl");
        title = getIntent().getStringExtra("title");
        joinFrom = getIntent().getIntExtra("joinFrom", 0);
        titleView = findViewById(R.id.activities_title);
        mWebView = findViewById(R.id.activities_web);
        mWebView.setLoadingView(findViewById(R.id.webLoading));
        titleView.setTitleText(TextUtils.isEmpty(title) ? "" : title);
        // hideNavBar=true anywhere in the URL hides the native title bar, leaving the bar to the
        // page itself.
        if (jumpUrl != null && jumpUrl.contains("hideNavBar=true")) {
            titleView.setVisibility(View.GONE);
        }
        // The handlers are registered before loadUrl, so the page can call them as soon as it
        // runs.
        initWeb();
        if (!TextUtils.isEmpty(jumpUrl)) {
            mWebView.loadUrl(jumpUrl);
        }
    }

    private void initWeb() {
        // The page's callback is kept until the EventBus share result arrives. The share query is
        // built from the values getValueByName reads from the share URL. For example, activityId
        // 12 and originType 3 give "?huodongShare=12&originType=3".
        mWebView.registerHandler("shareJSB", (data, function) -> {
            if (TextUtils.isEmpty(data)) return;
            AcBeanDto acBeanDto = GsonUtil.fromJson(data, AcBeanDto.class);
            // Only type 1 opens the share dialog.
            if (acBeanDto != null && acBeanDto.getType() == 1) {
                shareFuncation = function;
                DialogUtils.showShareDialog(this, acBeanDto.getUrl(), "aa", acBeanDto.getTitle(), acBeanDto.getSubTitle(),
                        "?huodongShare=" + StringUtils.getValueByName(acBeanDto.getUrl(), "activityId")
                                + "&originType=" + StringUtils.getValueByName(acBeanDto.getUrl(), "originType"), "6", null);
            }
        });
        // Empty data, or data that decodes to null, does nothing, as does any magicMotion value
        // other than 0 or 1.
        mWebView.registerHandler("jsBridgeShowRedPacket", (data, function) -> {
            if (TextUtils.isEmpty(data)) return;
            RedResultBean redResultBean = GsonUtil.fromJson(data, RedResultBean.class);
            if (redResultBean == null) return;
            // 0 shows the result at once, 1 lets the packets rain first.
            if (redResultBean.getMagicMotion() == 0) {
                redResultBean.showRedRainResult(this, redResultBean);
            } else if (redResultBean.getMagicMotion() == 1) {
                startRain(redResultBean.getMagicImg(), redResultBean);
            }
        });
        // The bridge data is ignored; the handler only opens the withdraw screen.
        mWebView.registerHandler("jsBridgeGoWithdraw", (data, function) -> MyFlowerGoldActivity.actionStart(this));
        // Both close callbacks end in the overridden finish, so a poster-opened page still goes on
        // to MainActivity.
        mWebView.setWebCallBack(new FeedbackWebView.WebCallBack() {
            @Override
            public void closeOpinion() {
                finish();
            }

            @Override
            public void closeWebview() {
                finish();
            }

            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                // The callback is saved before the permission check, so that needs, denied or
                // never can answer it later.
                mUploadMsg = uploadMsg;
                mAcceptType = acceptType;
                ActivitiesActivityPermissionsDispatcher.needsWithPermissionCheck(ActivitiesActivity.this);
            }

            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg, String acceptType) {
                mUploadMsg5Plus = uploadMsg;
                mAcceptType = acceptType;
                ActivitiesActivityPermissionsDispatcher.needsWithPermissionCheck(ActivitiesActivity.this);
            }

            @Override
            public void callPhone(String phone) {
                // The number is stored here because the dispatcher may call needCall only after
                // the user has answered the permission prompt.
                mTelUrl = phone;
                ActivitiesActivityPermissionsDispatcher.needCallWithPermissionCheck(ActivitiesActivity.this);
            }
        });
        mWebView.setActivityWebCallBack(new FeedbackWebView.ActivityWebCallBack() {
            @Override
            public void goodsCallBack(String id) {
                // Goods open order details as type 1 and prizes as type 2, both with no bean and
                // this page's activity id.
                OrderDetailsActivity.actionStart(ActivitiesActivity.this, id, false, 1, null, activityId());
            }

            @Override
            public void prizeCallBack(String id) {
                OrderDetailsActivity.actionStart(ActivitiesActivity.this, id, false, 2, null, activityId());
            }
        });
    }

    /**
     * The activity id the page url carries, 0 without one.
     */
    private int activityId() {
        // For example, activityId=45 gives 45, while a missing id or activityId=abc gives 0
        // through the empty check or the caught NumberFormatException.
        String id = StringUtils.getValueByName(jumpUrl, "activityId");
        try {
            return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Loads the packet image, then on the main thread shows redRain and starts the rain with
     * resultBean. Packet taps and cancels then stop the rain or show the result.
     */
    private void startRain(final String imgUrl, final RedResultBean resultBean) {
        // Glide's get() blocks, so the packet image loads in the background; red_rain_2 if it fails.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return Glide.with(ActivitiesActivity.this).asBitmap()
                            .load(ImageUtils.getImageUrl(imgUrl, ImageUtils.getRadRainImage())).into(150, 150).get();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The image can arrive after the user has left, so the rain is not started on a
                // closing screen.
                if (isFinishing()) return;
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_rain_2);
                }
                redRain.setVisibility(View.VISIBLE);
                redRain.setDeployImage(bitmap);
                redRain.setRedData(null, 0, resultBean);
                redRain.startRain(10);
                redRain.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener() {
                    @Override
                    public void onRedPacketClickListener(RedPacket redPacket) {
                        // Any tapped packet pauses the rain, but only a real one stops and hides
                        // it.
                        redRain.pauseRain();
                        if (redPacket.isRealRed) {
                            stopRedRain();
                        }
                    }

                    @Override
                    public void redRainCancle() {
                        // Cancelling stops the rain and hides the view.
                        stopRedRain();
                    }

                    @Override
                    public void simulateRedRainCancle(RedResultBean redResultBean) {
                        // The cast needs the activity to be a FragmentActivity, which
                        // UMBaseActivity must provide for this to work.
                        redResultBean.showRedRainResult((FragmentActivity) ActivitiesActivity.this, redResultBean);
                    }

                    @Override
                    public void simulateRedPacket(RedPacket redPacket, RedResultBean redResultBean) {
                        redRain.pauseRain();
                        if (redPacket.isRealRed) {
                            stopRedRain();
                        }
                        redResultBean.showRedRainResult((FragmentActivity) ActivitiesActivity.this, redResultBean);
                    }
                });
            }
        }.execute();
    }

    /**
     * Used by back, onDestroy and the packet listener; it does nothing while redRain is unbound.
     */
    private void stopRedRain() {
        if (redRain != null) {
            redRain.stopRainNow();
            redRain.setVisibility(View.GONE);
        }
    }

    /**
     * 分享成功后回调页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initWXCallBackShow(WXCallBackAddScoreBean bean) {
        // Only a successful share answers the page. The callback is then dropped, so each share
        // request gets at most one "1".
        if (shareFuncation != null && bean.isSuccess()) {
            shareFuncation.onCallBack("1");
            shareFuncation = null;
        }
    }

    /**
     * 选择图片或视频上传 (storage permission granted)
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void needs() {
        // Opens the gallery; request code 101 is the one onActivityResult acts on.
        Intent mi = new Intent(Intent.ACTION_PICK);
        String taking = mAcceptType == null ? "" : mAcceptType;
        if (taking.contains("video")) {
            mi.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        } else {
            mi.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        startActivityForResult(mi, 101);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void show(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(this, "存储", request);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void denied() {
        // The chooser is answered with null, so the page is not left waiting for a file.
        answerUpload(null);
        TipToast.longTip("存储权限被拒绝");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void never() {
        answerUpload(null);
        DialogUtils.permissionDialog(this, "存储");
    }

    /**
     * 拨打电话
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void needCall() {
        // Without a number nothing is dialled.
        if (TextUtils.isEmpty(mTelUrl)) return;
        // ACTION_DIAL opens the dialler with the number filled in, and the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTelUrl)));
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void onShowCall(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(this, "拨打电话", request);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onPermissionCall() {
        TipToast.longTip("拨打电话权限被拒绝");
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onNeverCall() {
        DialogUtils.permissionDialog(this, "拨打电话");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission answer to the dispatcher, which then calls needs or needCall, or
        // the matching denied or never-ask method.
        ActivitiesActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Gives the page's file chooser its answer (null: nothing chosen); each callback answers once.
     */
    private void answerUpload(Uri uri) {
        // If both callbacks were set, only the single-Uri one is answered in this call, and the
        // array one waits for the next.
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(uri);
            mUploadMsg = null;
        } else if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mUploadMsg5Plus = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the base class.
        if (requestCode != 101) return;
        // A cancelled pick brings back no data, which gives a null path and so a null answer.
        String path = data == null ? null : ImageUtil.retrievePath(this, null, data);
        // A path whose file does not exist is answered with null, just like no choice at all.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            answerUpload(null);
        } else {
            answerUpload(Uri.fromFile(new File(path)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in layers: a showing rain closes first, then web history is stepped back, and
        // only then is the activity left.
        if (redRain != null && redRain.getVisibility() == View.VISIBLE) {
            stopRedRain();
            return;
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Opened from the splash poster: the app goes on to its main screen.
        if (joinFrom == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and closes the
            // screens above it, instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The subscriber is unregistered so no share event reaches a destroyed activity, and the
        // rain and web view are shut down with it.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopRedRain();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected String getPageName() {
        // The title is used as the page name, with "活动页" when no title was passed.
        return TextUtils.isEmpty(title) ? "活动页" : title;
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}

/*
 * Scans QR codes through a ZBar CameraManager that previews on a SurfaceView, then routes each
 * decoded string to a group join, a TV binding, a banding call on LinksActivity or the system
 * browser. Camera setup goes through the generated permission dispatcher. It starts from init when
 * permission is already granted, or when the fragment is visible and checkPermission has set
 * isCheck. As a CameraInterfaces, checkResult takes a decoded string, getHandler exposes the
 * current MainHandler and initCrop gives the whole preview as the crop area. onPause closes the
 * driver and onResume reopens it, onDestroy releases everything, and a screen-off event finishes
 * the host activity.
 */
package com.bramerix.cbn4android.fragment.links;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.activity.chat.GroupChatActivity;
import com.bramerix.cbn4android.activity.chat.GroupMessageActivity;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.ScanMsgDto;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.CameraInterfaces;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.utils.zbar.camera.CameraManager;
import com.bramerix.cbn4android.utils.zbar.decode.MainHandler;
import com.bramerix.cbn4android.utils.zbar.utils.ScreenListener;

import java.io.IOException;
import java.net.URLEncoder;

import permissions.dispatcher.PermissionRequest;

public class QRCodeLinkFragment extends UMBaseFragment implements CameraInterfaces {

    /**
     * Cleared in surfaceDestroyed, so a recreated surface opens the camera again.
     */
    private boolean isHasSurface = false;    //解决多次加入callBack问题（如果已经加过就不再添加）
    private boolean isVisible = false;    //是否可见
    private boolean isCheck = false;    //是否已检查权限
    /**
     * Permission state sampled once in init. When true, initZbar waits for surfaceCreated; when
     * false, it opens the camera at once. It also decides whether onResume needs a valid surface.
     */
    private boolean mCameraPermiss;
    private boolean isPausedCamera = false;    //暂停时是否已关闭相机

    /**
     * Null until initZbar runs, so a non-null value makes later initZbar calls no-ops. onPause
     * keeps it so onResume can reopen the camera, and only releaseCamera sets it back to null.
     */
    private CameraManager mCameraManager;
    /**
     * Null whenever the camera is stopped. onResume uses null as the sign that the camera must be
     * reopened.
     */
    private MainHandler mainHandler;
    private TranslateAnimation mAnimation;
    private ScreenListener screenListener;
    private SurfaceView mScanPreview;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_qrcode_link;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    public void init(View root, Bundle savedInstanceState) {
        ImageUtils.showImage("shuomingpeitu_1_png", ImageUtils.getQRLinkImage(), (ImageView) root.findViewById(R.id.iv_fql_qr_link_image1));    //加载第一张图
        ImageUtils.showImage("shuomingpeitu_2_png", ImageUtils.getQRLinkImage(), (ImageView) root.findViewById(R.id.iv_fql_qr_link_image2));    //加载第二张图

        ImageView ivScanLine = (ImageView) root.findViewById(R.id.capture_scan_line);
        // Moves the scan line from the parent's top down to 90% of its height over 3000 ms,
        // restarting forever.
        mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        ivScanLine.startAnimation(mAnimation);

        //设置监听，当息屏时，关闭当前界面
        screenListener = new ScreenListener(getContext());
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                getActivity().finish();
            }

            @Override
            public void onUserPresent() {
            }
        });

        //初始化摄像头
        mScanPreview = (SurfaceView) root.findViewById(R.id.capture_preview);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // If there is no activity, mCameraPermiss stays false.
            mCameraPermiss = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        // Both checks may pass, but the second call is a no-op because initZbar returns once
        // mCameraManager exists.
        if (mCameraPermiss) {
            QRCodeLinkFragmentPermissionsDispatcher.initZbarWithPermissionCheck(this);
        }
        if (isVisible) {
            QRCodeLinkFragmentPermissionsDispatcher.initZbarWithPermissionCheck(this);
        }
    }

    //设置是否已检查过权限，延时后再申请相机权限
    public void checkPermission(boolean b) {
        this.isCheck = b;
        // After 1500 ms, isVisible and isCheck are read again, so a request is made only if the
        // fragment is still visible and still marked as checked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //可见且已检查过权限时申请相机权限
                if (isVisible && isCheck) {
                    QRCodeLinkFragmentPermissionsDispatcher.initZbarWithPermissionCheck(QRCodeLinkFragment.this);
                }
            }
        }, 1500);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // Becoming visible starts the camera only after checkPermission(true) has set isCheck.
        if (isVisible && isCheck) {
            QRCodeLinkFragmentPermissionsDispatcher.initZbarWithPermissionCheck(this);
        }
    }

    /**
     * Reached from the dispatcher only once camera permission is held or has just been granted.
     */
    void initZbar() {
        if (mCameraManager != null) {
            return;
        }
        mCameraManager = new CameraManager(getContext());
        if (mCameraPermiss) {
            // The camera then opens in the callback's surfaceCreated, not here.
            mScanPreview.getHolder().addCallback(surfaceDestroyed);
        } else {
            initCamera(mScanPreview.getHolder());
        }
    }

    /**
     * Shows the rationale dialog. The request's proceed asks for the permission again and its
     * cancel calls denied.
     */
    void show(final PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(getActivity(), "相机", request);
    }

    void denied() {
        TipToast.longTip("扫码绑定需要相机授权");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    void never() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host is finished only from the dialog's callback, not right away.
            DialogUtils.permissionDialog(activity, "相机", () -> {
                activity.finish();
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match REQUEST_INITZBAR and call initZbar,
        // never or denied.
        QRCodeLinkFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private SurfaceHolder.Callback surfaceDestroyed = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A null holder is only logged and still goes on to initCamera.
            if (holder == null) {
                LogUtils.e(TAG, "*** 没有添加SurfaceHolder的Callback");
            }
            // Opens the camera only on the first surfaceCreated after the flag was cleared, so
            // repeated callbacks do not open it twice.
            if (!isHasSurface) {
                isHasSurface = true;
                initCamera(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            isHasSurface = false;
            LogUtils.i("surfaceDestroyed");
        }
    };

    /**
     * Opens the driver on the given surface and then builds a new MainHandler. If openDriver
     * throws an IOException or a RuntimeException, the error is logged and mainHandler stays null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        mainHandler = null;
        try {
            mCameraManager.openDriver(surfaceHolder);
            if (mainHandler == null) {
                mainHandler = new MainHandler(this, mCameraManager);
            }

        } catch (IOException ioe) {
            LogUtils.e(TAG, "相机被占用" + ioe);

        } catch (RuntimeException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Unexpected error initializing camera");

        }
    }

    /**
     * Stops the decode handler synchronously before closing the driver, unhooks the surface
     * callback, drops mCameraManager and stops the scan-line animation. Only onDestroy calls it.
     */
    private void releaseCamera() {
        if (mainHandler != null) {
            mainHandler.quitSynchronously();
            mainHandler = null;
        }
        if (null != mScanPreview) {
            mScanPreview.getHolder().removeCallback(surfaceDestroyed);
        }
        if (null != mCameraManager) {
            mCameraManager.closeDriver();
            mCameraManager = null;
        }
        mAnimation.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainHandler != null) {
            mainHandler.quitSynchronously();
            mainHandler = null;
        }
        // The manager is kept and isPausedCamera marks the closed driver so onResume can reopen
        // it.
        if (null != mCameraManager) {
            mCameraManager.closeDriver();
            isPausedCamera = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens only after a pause closed the driver. When mCameraPermiss is set and the surface
        // is not valid yet, the callback, still registered, reopens the camera in surfaceCreated
        // because surfaceDestroyed cleared isHasSurface.
        if (isPausedCamera && mCameraManager != null && mainHandler == null) {
            isPausedCamera = false;
            SurfaceHolder holder = mScanPreview.getHolder();
            if (!mCameraPermiss || holder.getSurface().isValid()) {
                initCamera(holder);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the camera before super.onDestroy and unregisters the screen listener
        // afterwards.
        releaseCamera();
        super.onDestroy();
        //注销屏幕监听
        screenListener.unregisterListener();
    }

    @Override
    public void checkResult(String data) {
        // Rules run in order and the first match wins. A logged-in scan of a string containing
        // "bramerix.cn" and "groupId" joins the group even if it also contains "jsondata". Only
        // the group, browser and rejection paths finish the host here; the jsondata and frontend
        // paths leave it to banding.
        data = data.trim();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The cast expects the host to be a LinksActivity.
        LinksActivity linksActivity = ((LinksActivity) activity);
        if (AppSharePreferences.isLogined()) {
            // The "//t." and "//d." forms are rejected before any bramerix.cn rule, so they win even
            // when they also match those rules.
            if (data.contains("//t.")) {
                TipToast.longTip("终端环境不匹配");
                linksActivity.finish(true);
                return;
            }
            if (data.contains("//d.")) {
                TipToast.longTip("终端环境不匹配");
                linksActivity.finish(true);
                return;
            }
            if (data.contains("bramerix.cn") && data.contains("groupId")) {

                String groupId = StringUtils.getValueByName(data, "groupId");
                linkJoinGroup(groupId, linksActivity);
                return;
            }

            if (data.contains("bramerix.cn") && data.contains("jsondata")) {
                bindingTv(data);
                return;
            }
            if (data.contains("frontend.bramerix.cn")) {
                // Sends the whole scanned string URL-encoded as banding's fifth argument.
                linksActivity.banding("", null, "", "", URLEncoder.encode(data), "");
                return;
            }

            openUrlByDefaultBrowser(data);
            linksActivity.finish(true);

        } else {
            TipToast.longTip("请登录");
            linksActivity.finish(true);
        }
    }

    private void linkJoinGroup(String groupId, LinksActivity linksActivity) {
        // A null or non-numeric groupId gets a scan-failure tip and closes the host.
        int id;
        try {
            id = Integer.valueOf(groupId);
        } catch (NumberFormatException e) {
            TipToast.shortTip("扫码失败");
            linksActivity.finish(true);
            return;
        }
        // Looks the group up in the local friend-list database. A known group opens its chat, and
        // any other group opens GroupMessageActivity with mode 3. Both paths finish the host.
        if (FriendListDBController.getInstance(mContext).searchByGroupId(id) != null) {
            //已在群组.直接进入
            GroupChatActivity.jumpGroupChatActivity(mContext, id);

        } else {
            //未加入群组.走申请加入
            GroupMessageActivity.actionStart(mContext, id, 3);
        }
        linksActivity.finish(true);
    }

    /// 电视环境二维码
    private void bindingTv(String data) {
        // Needs the literal "jsondata=". It returns silently, without finishing the host, on an
        // empty value, on a failed parse or on a route other than the two below.
        if (data.contains("jsondata=")) {
            String json = AppUtils.getValueByName(data, "jsondata");
            if (TextUtils.isEmpty(json)) {
                return;
            }
            ScanMsgDto scanMsgDto = GsonUtil.fromJson(json, ScanMsgDto.class);
            if (scanMsgDto == null) {
                return;
            }
            if (scanMsgDto.getRoute().equals("omhsp/v270/bindingApp") ||
                    scanMsgDto.getRoute().equals("omhsp/bindingTV")) {

                String userId = scanMsgDto.getParams().getUserId();
                if (getActivity() instanceof LinksActivity) {
                    ((LinksActivity) getActivity()).banding(data, scanMsgDto, userId, "", "", "");
                }
            }
        }
    }

    //系统默认的浏览器打开网页
    private void openUrlByDefaultBrowser(String url) {
        if (!(TextUtils.isEmpty(url) || !url.startsWith("http"))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            TipToast.shortTip("扫码失败");
        }
    }

    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    public Rect initCrop() {
        // Uses the whole preview as the crop area, which is zero-sized before layout.
        return new Rect(0, 0, mScanPreview.getWidth(), mScanPreview.getHeight());
    }
}

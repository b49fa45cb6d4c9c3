/*
 * Activity base that hooks each screen into shared overlays, EventBus handlers, broadcast
 * receivers and usage timing. onCreate builds the cast floating image and the message layer unless
 * the simple class name is in an exclusion list. It also registers with EventBus and
 * AppActivityManager and starts the home-key receiver, and onDestroy releases each of these.
 * onResume and onPause bracket the network receiver and the isOnResume flag, which gates the
 * wake-word handler, the home-key receiver and the page-leave event. Microphone use goes through
 * BaseActivityPermissionsDispatcher, which calls back into needRecordAudio and the rationale and
 * denial hooks, and a WeChat mini-program share path loads a thumbnail and sends a chat message.
 */
package com.bramerix.cbn4android.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.EvenBusBeans.ARPermissionBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.AgainLoginBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatRoomHideBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseContronalTvBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.FullScreenBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HideKeyBorBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.MessageViewHideOrShow;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ReleaseCibnVideoBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateGlobalPic;
import com.bramerix.cbn4android.bean.EvenBusBeans.VoiceHelperBean;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;
import com.bramerix.cbn4android.iflyapi.VoiceRecongnoizer;
import com.bramerix.cbn4android.iflyapi.VoiceWakeup;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.NetworkChangeReceiver;
import com.bramerix.cbn4android.utils.AndroidBug54971Workaround;
import com.bramerix.cbn4android.utils.AppActivityManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.BitmapUtils;
import com.bramerix.cbn4android.utils.ClipboardUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.Util;
import com.bramerix.cbn4android.utils.VoiceUtils;
import com.bramerix.cbn4android.view.FloatMovieView;
import com.bramerix.cbn4android.view.MyMessageView;
import com.bramerix.cbn4android.view.voicehelper.VoiceFloatView;
import com.bramerix.cbn4android.view.voicehelper.VoiceViewManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseActivity extends SwipeBackActivity {
    /**
     * Simple class name of the runtime subclass; onCreate compares it with fixed names to decide
     * which overlays to build, so renaming a subclass changes that choice.
     */
    protected String TAG = getClass().getSimpleName();
    protected VoiceViewManager mVoiceViewManager;
    protected VoiceFloatView mVoieHelperView;
    protected FloatMovieView mFloatMovieView;
    public Context mContext;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    private LockBroadCastR lockBroadCastR;
    private Unbinder bind;
    private SwipeBackLayout mSwipeBackLayout;
    private MyMessageView myMessageView;
    /**
     * Empty unless a subclass sets it; onDestroy skips the page-leave event while it is empty.
     */
    protected String currentPageName="";
    /**
     * bEt and bSt are stamped in onPause and onResume with Unix seconds as text; fSt and fEt are
     * set by subclasses and passed to the full-screen event.
     */
    protected String bEt;
    protected String bSt;
    protected String fSt;
    protected String fEt;
    /**
     * True between onResume and onPause; rouseVoiceHelper, LockBroadCastR and onDestroy's page
     * event all read it.
     */
    protected boolean isOnResume = false;
    /**
     * Created on the first getRecongnoizer call, then released and cleared in onDestroy.
     */
    private VoiceRecongnoizer recongnoizer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so anonymous callbacks such as the Glide loader can reach the activity.
        mContext = this;
        LogUtils.e("当前Activity："+"("+TAG+".java:"+1+")");
        //投屏悬浮图（启动、选择、注册、扫码绑定、链接、视频通话和欢迎页面除外）
        if (!"StartActivity".equals(TAG) && !"SelectActivity".equals(TAG) && !"RegisterActivity".equals(TAG) && !"ScanBindActivity".equals(TAG) && !"LinksActivity".equals(TAG) && !"VideoCallActivity".equals(TAG)&&
                !"WelcomeActivity".equals(TAG)) {
            // Left null on the excluded pages; every floating-image method checks for null, so
            // those pages skip it. The view starts hidden until onResume decides.
            mFloatMovieView = new FloatMovieView(this);
            hideFloatingWinView();

        }
        //消息图层（启动、注册、视频通话、扫码绑定和链接页面除外）
        if (!"StartActivity".equals(TAG) && !"RegisterActivity".equals(TAG) && !"VideoCallActivity".equals(TAG) && !"ScanBindActivity".equals(TAG) && !"LinksActivity".equals(TAG)) {
            // Null on the excluded pages, which makes initAddView, refreshMsgView and the
            // show/hide handler do nothing there.
            myMessageView = new MyMessageView(this);
        }
        mSwipeBackLayout = getSwipeBackLayout();
        // Swipe-to-go-back responds only to drags that start at the left edge.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        AndroidBug54971Workaround
                .assistActivity(findViewById(android.R.id.content));
        // EventBus throws when the same subscriber registers twice, hence the check.
        // Unregistration waits until onDestroy, so the handlers below run for every live instance,
        // including ones in the back stack.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initHomeKey();
        getCurrentPageName();
        // Paired with finishActivity in onDestroy.
        AppActivityManager.getInstance().addActivity(this);
        if (!"StartActivity".equals(TAG) && !"RegisterActivity".equals(TAG)&&!"WelcomeActivity".equals(TAG) && !"LinksActivity".equals(TAG)) {
        }
    }

    /**
     * Adds the message layer's views; runs after each setContentView and again on a FullScreenBean
     * event.
     */
    protected void initAddView() {
        if (myMessageView != null) {
            myMessageView.addMyMessageViews();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow inflation so the annotated views exist; the returned Unbinder is
        // released in onDestroy.
        bind = ButterKnife.bind(this);
        initAddView();
    }

    //获取当前页面事件中name值
    protected String getCurrentPageName() {
        return currentPageName;
    }

    //添加点击Home键退出页面时的需要做的操作
    private void initHomeKey() {
        //注册广播
        IntentFilter filter = new IntentFilter();
        // Registered once per instance here and unregistered in onDestroy; it acts only while the
        // activity is resumed.
        lockBroadCastR = new LockBroadCastR();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(lockBroadCastR, filter);
    }

    //为true时，授权成功后不打开语音输入
    private boolean isFirstRequestRecord;

    /**
     * Starts the microphone permission flow. If the permission is already held, needRecordAudio
     * runs directly; if a rationale is due, onShowRecord handles it. Otherwise the system dialog
     * opens and its answer comes back through onRequestPermissionsResult.
     */
    public void requestRecordAudioPermission() {
        BaseActivityPermissionsDispatcher.needRecordAudioWithPermissionCheck(this);
    }

    /**
     * Runs once the permission is held. It restarts wake-word listening when VoiceUtils reports
     * the microphone busy in the app. It also persists the grant, so the voice widget's click
     * later skips the permission check. isFirstRequestRecord is consumed once: a grant reached
     * from ARPermissionBean clears it without opening input, and any other grant opens the input
     * view.
     */
    void needRecordAudio() {
        if (VoiceUtils.isMicropOccupyInApp()) {
            VoiceWakeup.getInstance().init();
            VoiceWakeup.getInstance().start();
        }
        AppSharePreferences.saveRecordAudio(true);
        if (isFirstRequestRecord) {
            isFirstRequestRecord = false;
        } else {
            openVoiceInputView();
        }
    }

    private void openVoiceInputView() {
        // Passes 1; the wake-word path passes 2 through VoiceInputSubscriber.
        getVoiceManager().showVoiceInputView(1);
    }

    /**
     * Called by the dispatcher when a rationale is due. The dialog gets the request: its proceed
     * asks the system again, and its cancel ends in onDeniedRecord.
     */
    void onShowRecord(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(this, "麦克风", request);
    }

    /**
     * Reached when the user denies but can still be asked again, or cancels the rationale.
     */
    void onDeniedRecord() {
        TipToast.tip("拒绝麦克风权限将会影响程序功能使用");
    }

    void onNeverRecord() {
        //拒绝 不再询问  提示权限说明
        DialogUtils.permissionDialog(this, "麦克风");
    }


    /**
     * 隐藏推屏图片
     */
    public void hideFloatingWinView() {
        if (mFloatMovieView != null) {
            mFloatMovieView.hide();
        }
    }

    /**
     * 显示推屏图片
     *
     * @param bitmap
     */
    public void showFloatingWinView(String bitmap) {
        if (mFloatMovieView != null) {
            // The image is set even when it is not shown, so the view always holds the latest
            // poster.
            mFloatMovieView.setImageView(bitmap);
            // Shown only while the stored play-for-TV flag is true; otherwise the view keeps the
            // visibility it had.
            if (AppSharePreferences.getIsPlayForTv()) {
                mFloatMovieView.show();
                AppSharePreferences.saveIsPlayForTv(true);
            }

        }
    }

    /**
     * 记录全屏播放事件
     */
    protected void addFullscapePlay() {
        // Logs the full-screen span from fSt and fEt, then clears fEt so that end time is not
        // reused; fSt is kept.
        EventUtils.createTypeFive(fSt, fEt, EventPageName.VIDEO_FULLSCAPEPLAY);
        fEt = "";
    }

    public String getTopActivity(Activity context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one in front. Returns its top component as a string, or
        // null when the list is null.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        if (list != null)
            return (list.get(0).topActivity.toString());
        return null;
    }

    /**
     * 跳转到注册页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoRegister(AgainLoginBean againLoginBean) {
        // Every live instance receives this event, so each of them runs the jump to the register
        // page.
        RegisterActivity.jumpRegisterActivity(this);
    }

    public void addVoiceHelperWidget() {
        // The float view is added only when this stored check returns true.
        if (AppSharePreferences.IsFirstShowVoiceGuide()) {
            mVoieHelperView = getVoiceManager().showVoiceFloatView();
            mVoieHelperView.setListener(new VoiceFloatView.VoiceFloatViewListener() {
                @Override
                public void onClick(View v) {
                    // Click order: the keyboard hook runs first. Then either the permission flow
                    // starts, which opens input after a grant, or, with the grant already saved, a
                    // 100 ms wait runs before opening.
                    BaseActivity.this.hideInputKeyBoard();
                    if (!AppSharePreferences.getRecordAudio()) {
                        requestRecordAudioPermission();
                    } else {
                        // The sleep runs on an io thread and completion is delivered on the main
                        // thread, where the input view is opened.
                        Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                try {
                                    Thread.sleep(100);
                                    subscriber.onCompleted();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {
                                        openVoiceInputView();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Void aVoid) {
                                    }
                                });
                    }
                }
            });
        }

    }

    /**
     * The wake word was heard: the page in front opens the voice input in roused mode, which listens at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rouseVoiceHelper(VoiceHelperBean bean) {
        // Background instances ignore the wake word even though every live activity is subscribed.
        if (isOnResume) {
            hideInputKeyBoard();
            // An empty Observable completes as soon as it is subscribed. So
            // VoiceInputSubscriber.onCompleted runs at once on this main thread and opens the
            // input view with 2.
            Observable.<Void>empty().subscribe(new VoiceInputSubscriber(this));
        }
    }


    /**
     * Empty hook for subclasses; called before voice input opens and on HideKeyBorBean.
     */
    protected void hideInputKeyBoard() {
    }

    //接受事件：点击隐藏键盘
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hiedInputKeyBor(HideKeyBorBean bean) {
        hideInputKeyBoard();
    }

    public VoiceViewManager getVoiceManager() {
        // Created lazily; onDestroy and setRequestedOrientation also call this, so they create a
        // manager if none existed yet.
        if (mVoiceViewManager == null) {
            mVoiceViewManager = new VoiceViewManager(this);
        }
        return mVoiceViewManager;
    }

    /**
     * onRestart fires only when a stopped activity comes back, so the clipboard check does not run
     * on first start.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //重新展示前台时判断剪切板信息
        againClipBoardScenes();
    }

    //再次判断是否有剪切板信息
    private void againClipBoardScenes() {
        // Waits 1.5 s on an io thread, then runs ClipboardUtils' scene check on the main thread.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Thread.sleep(1500);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        ClipboardUtils.getClipboardUtils().todoScenes();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });

    }

    /**
     * Hold the share text between initGroupWXMianPro and shareWXMinPro, which may run later from
     * the image loader. A second share started before the first image arrives overwrites them.
     */
    private String groupShareUrl;
    private String groupShareTitle;
    private String groupShareDesc;
    /**
     * Prepares a WeChat mini-program share to a chat. The text goes into fields. The thumbnail is
     * the bundled logo when picUrl is empty; otherwise it is loaded in the background and swapped
     * for the logo when too large. If loading fails, nothing is sent.
     */
    protected void initGroupWXMianPro(String url, final String picUrl, String title, String desc) {
        final IWXAPI api = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        //字符串 groupShareUrl 对应URL封装的字符串。
        groupShareUrl = url;
        groupShareTitle = title;
        groupShareDesc = desc;
        if (TextUtils.isEmpty(picUrl)) {
            // Decoded on the calling thread, so in this branch the share is sent synchronously.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo);
            shareWXMinPro(bmp,api);
        } else {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    try {
                        // get() blocks until Glide has a bitmap sized to 175 by 140, so this must
                        // stay off the main thread; any exception returns null.
                        return Glide.with(mContext).asBitmap().load(picUrl).into(175,140).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (bitmap != null) {
                        // 130 * 1000 = 130000. For example, a reported size of 140000 swaps in the
                        // logo, while 120000 keeps the loaded image.
                        if (BitmapUtils.getBitmapSize(bitmap) > 130 * 1000) {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo);
                        }
                        shareWXMinPro(bitmap,api);
                    }
                }
            }.execute();
        }
    }


    private void shareWXMinPro(Bitmap bitmap, IWXAPI api) {
        if (api==null){
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // groupShareUrl is appended after a question mark, so it should be a query string: with
        // "id=5", both the fallback page address and the mini-program path end in "?id=5".
        miniProgramObj.webpageUrl = "http://share.example/chatWeixin/groupChat.html?"+ groupShareUrl;// 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2

        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        //小程序页面路径
        miniProgramObj.path ="pages/logIn/startPage/startPage?"+groupShareUrl;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = groupShareTitle;                    // 小程序消息title
        msg.description = groupShareDesc;               // 小程序消息desc

        Bitmap thumbBmp = null;
        if (null!=bitmap){
            // The thumbnail is rescaled to 120 by 120 with filtering, whatever the source size; a
            // null bitmap leaves thumbData unset.
            thumbBmp=Bitmap.createScaledBitmap(bitmap,120, 120, true);
        }
        if (null != thumbBmp) {
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);      // 小程序消息封面图片
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        api.sendReq(req);
    }

    /**
     * Returns the type followed by the current milliseconds, e.g. "miniProgram" at 1234 ms gives
     * "miniProgram1234"; a null type gives only the digits.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // The voice input view, the recognizer and the overlay views are released before
        // super.onDestroy.
        if (getVoiceManager().isVoiceInputViewShow()) {
            getVoiceManager().hideVoiceInputView();
        }
        if (recongnoizer != null) {
            recongnoizer.release();
            recongnoizer = null;
        }
        if (mFloatMovieView != null) {
            mFloatMovieView.removeView();
        }
        if (mVoieHelperView != null) {
            mVoieHelperView.removeView();
        }
        if (myMessageView != null) {
            myMessageView.removeView();
        }
        super.onDestroy();
        // The page-leave event is recorded only if the activity is still flagged resumed and has a
        // page name.
        if (isOnResume && !TextUtils.isEmpty(currentPageName)) {
            EventUtils.createTypeFourteen(currentPageName);
        }

        //EventBus订阅结束
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Balances the registerReceiver call in initHomeKey.
        unregisterReceiver(lockBroadCastR);
        if (bind != null) {
            bind.unbind();
        }
        // Removes this instance from AppActivityManager, balancing addActivity in onCreate.
        AppActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        // Lets the voice manager reposition its float view for the new orientation; this creates
        // the manager if needed.
        getVoiceManager().resetVoiceFloatView(requestedOrientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppActivityManager is told which instance is now in front.
        AppActivityManager.getInstance().setCurrentActivity(this);
        isOnResume = true;
        // A fresh network receiver on each resume, unregistered in onPause, so it listens only
        // while the page is in front.
        register();
        // Whole Unix seconds as text; for example 5123 ms gives "5".
        bSt = "" + ((int) (System.currentTimeMillis() / 1000L));
        // Re-reads the stored floating flag, so a window closed on another page stays hidden here.
        showMoveFlaotView();
    }


    public void showMoveFlaotView() {
        // Driven by stored state rather than this instance, so every page shows the same poster on
        // resume.
        if (AppSharePreferences.isShowFloatingWin()) {
            ThrowScreenLocalBean throwScreenLocalData = AppSharePreferences.getLocalThrowScreenData();
            LogUtils.e("onResume："+throwScreenLocalData.getPoster());
            showFloatingWinView(throwScreenLocalData.getPoster());

        } else {
            hideFloatingWinView();
        }
    }

    /**
     * Empty hook; onPause calls it right after stamping bEt, so overrides can log the span from
     * bSt to bEt.
     */
    protected void addLocalPageEvent() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so the rouse handler and the home-key receiver ignore this page from here
        // on.
        isOnResume = false;
        unregister();
        bEt = "" + ((int) (System.currentTimeMillis() / 1000L));
        addLocalPageEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * 全屏
     *
     * @param isFull
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fullScreen(FullScreenBean isFull) {
        // Re-adds the message layer after a full-screen change.
        initAddView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMsgView(RefreshMyMsgBean msgCount) {
        // Null on pages without the message layer.
        if (myMessageView != null)
            myMessageView.upDateMyMsgView();
        setVoiceWidgetEnable();
    }

    private void setVoiceWidgetEnable() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordAudioPermission(ARPermissionBean permission) {
        // The flag makes the next grant skip opening voice input; if the permission is already
        // held, needRecordAudio runs at once and clears it.
        isFirstRequestRecord = true;
        requestRecordAudioPermission();
    }

    public VoiceRecongnoizer getRecongnoizer(Handler handler) {
        // Built with the first handler passed; later calls return the same instance and their
        // handler is not used.
        if (recongnoizer == null) {
            recongnoizer = new VoiceRecongnoizer(handler);
        }
        return recongnoizer;
    }

    /**
     * 控制用户中心消息图层显示或者隐藏
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMsgViewHideOrShow(MessageViewHideOrShow msg) {
        if (myMessageView != null)
            myMessageView.showOrHide(msg.isShowOrHide());
    }

    /**
     * 注册网络广播接收器
     */
    protected void register() {
        // The filter and receiver are replaced on every call, and unregister drops only the latest
        // one, so calls must alternate with unregister.
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.WIFI_SERVICE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");            //监听网络连接变化
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * 取消 网络广播接收器
     */
    protected void unregister() {
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher acts only on its own request code and routes the outcome to
        // needRecordAudio, onNeverRecord or onDeniedRecord.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Inner class, so it can read isOnResume and currentPageName of its activity.
     */
    public class LockBroadCastR extends BroadcastReceiver {
        public final String SYSTEM_DIALOG_REASON_KEY = "reason";
        public final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        public final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (isOnResume && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {//按下Home键退出app（监听"android.intent.action.CLOSE_SYSTEM_DIALOGS"）
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {//按下了Home键
                    // Home and recent-apps both record the page-leave event and trigger a sync;
                    // other reasons skip this.
                    if (currentPageName != null) {
                        EventUtils.createTypeFourteen(currentPageName);
                        EventUtils.createSyncData();
                    }
                } else if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_RECENT_APPS)) {//显示最近的应用
                    if (currentPageName != null) {
                        EventUtils.createTypeFourteen(currentPageName);
                        EventUtils.createSyncData();
                    }

                }
                // Posted for any close-dialogs reason while resumed, not only home and recent
                // apps.
                EventBus.getDefault().post(new ReleaseCibnVideoBean());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHideFloatingWinBean(HideFloatingWinBean message) {
        // Hides the view and persists false, so showMoveFlaotView keeps it hidden on later
        // resumes; it then posts two follow-up events.
        hideFloatingWinView();
        AppSharePreferences.setShowFloatingWin(false);
        EventBus.getDefault().post(new CloseContronalTvBean());
        EventBus.getDefault().post(new ChatRoomHideBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGlobalPic(UpdateGlobalPic picPath) {
        // Becomes visible only if the play-for-TV flag is set, as showFloatingWinView requires.
        showFloatingWinView(picPath.getPicPath());
    }

}

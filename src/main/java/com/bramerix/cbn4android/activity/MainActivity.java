/*
 * Builds the app's main screen: four tab pages swapped inside one FrameLayout, and a link panel
 * with a two-page ViewPager that opens over them. onCreate registers push tokens, EventBus and the
 * chat SDK listeners, then starts network calls for the user, the config and the login status; the
 * config reply goes on to drive the stop-word refresh, the update check and a delayed clipboard
 * check. EventBus handlers run on the main thread and switch tabs, set the badges on tabs three
 * and four, and start link retries on a background thread. Those retries compare against
 * mLinkLastUserId, which another event sets. mSelectedFragmentPosition is shared by switchFragment
 * and closeLinkDialogPage, and onDestroy undoes the registrations made in onCreate.
 */
package com.bramerix.cbn4android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.update.UpdateManager;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.VideoCallActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ActivitysDetaDto;
import com.bramerix.cbn4android.bean.CallFromBean;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.Contans;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CheckTabRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ContactInvitedBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.GotoIndexOneDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.LinkDeviceUserEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LinkErrorStickyBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.MainRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PageNameBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PhotoRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RecyclerScrollBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshContactsBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyAppointment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshTvNotOnLine;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshUserDataBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TvUserOnlineRefresh;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.LoginStatueDto;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.StopWordData;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.bean.closeactivity.CloseChatRoomActivity;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.message.NoticeBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.ExclusiveRootFragment;
import com.bramerix.cbn4android.fragment.FindRootFragment;
import com.bramerix.cbn4android.fragment.MineFragment;
import com.bramerix.cbn4android.fragment.PhotoRootFragment;
import com.bramerix.cbn4android.fragment.links.MainLinkManageFragment;
import com.bramerix.cbn4android.fragment.links.MainLinkModeFragment;
import com.bramerix.cbn4android.iflyapi.VoiceWakeup;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.lan.UDPReceiver;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.services.HXAddFriendListener;
import com.bramerix.cbn4android.services.HXGroupChangeListener;
import com.bramerix.cbn4android.services.HXLister;
import com.bramerix.cbn4android.services.JMMessageReceivers;
import com.bramerix.cbn4android.utils.AppActivityManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.ClipboardUtils;
import com.bramerix.cbn4android.utils.DataCleanManager;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.HMSPushHelper;
import com.bramerix.cbn4android.utils.MainUtils;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.utils.SoundPoolUtils;
import com.bramerix.cbn4android.utils.TagUtils;
import com.bramerix.cbn4android.utils.bdUtil.BdConts;
import com.bramerix.cbn4android.utils.bdUtil.BdLocationUtil;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;
import com.bramerix.cbn4android.view.TipCustomDialog;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * From this annotation PermissionsDispatcher generates MainActivityPermissionsDispatcher, which
 * drives the RECORD_AUDIO methods at the end of the class; onRequestPermissionsResult hands
 * results to it.
 */
@RuntimePermissions
public class MainActivity extends UMBaseActivity {
    /*记录上一个选中fragment的位置*/
    private int mSelectedFragmentPosition = 0;
    /**
     * The four tab pages, in the order initData adds them; an index here is the tab position that
     * switchFragment and onClick use (0 to 3).
     */
    private List<Fragment> fragments;
    /**
     * Kept so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    private JMMessageReceivers jmMessageReceivers;
    /**
     * Created in updateApp before getConfigData starts, because the config success handler calls
     * checkUpdate and hasUpdate on it.
     */
    private UpdateManager updateManager;
    /**
     * Held in a field so the dialog's own button listeners can dismiss it; each call to
     * initTipDialog replaces it.
     */
    private TipCustomDialog tipCustomDialog;
    /**
     * Views below are bound by ButterKnife; the image/text pairs of each tab are toggled together
     * through setSelected.
     */
    @BindView(R.id.tabFouretext)
    TextView tabFouretext;
    @BindView(R.id.tabTwotext)
    TextView tabTwotext;
    @BindView(R.id.tabOnetext)
    TextView tabOnetext;
    @BindView(R.id.tabLinearFoure)
    LinearLayout tabLinearFoure;
    @BindView(R.id.tabFoureImage)
    ImageView tabFoureImage;
    @BindView(R.id.tabFoureIcon)
    ImageView tabFoureIcon;
    @BindView(R.id.tabLinearThree)
    LinearLayout tabLinearThree;
    @BindView(R.id.tabThreeImage)
    ImageView tabThreeImage;
    @BindView(R.id.tabThreeIcon)
    ImageView tabThreeIcon;
    @BindView(R.id.tabLinearTwo)
    LinearLayout tabLinearTwo;
    @BindView(R.id.tabTwoImage)
    ImageView tabTwoImage;
    @BindView(R.id.tabOneImage)
    ImageView tabOneImage;
    @BindView(R.id.tabLinearOne)
    LinearLayout tabLinearOne;
    /**
     * Tapping this view toggles the link panel rather than switching tabs.
     */
    @BindView(R.id.tabHead)
    ImageView tabHead;
    @BindView(R.id.indexFragment)
    FrameLayout indexFragment;
    /**
     * The link panel; whenever it is visible, no tab is shown as selected.
     */
    @BindView(R.id.mLinkDialog)
    LinearLayout mLinkDialog;
    @BindView(R.id.tabLayout)
    XTabLayout mLinkDialogTab;
    @BindView(R.id.viewpager)
    ViewPager mLinkViewPager;
    /**
     * Hidden while the soft keyboard is up over the open link panel, and shown again when the
     * keyboard hides.
     */
    @BindView(R.id.bottomBar)
    View mBottomBar;
    @BindView(R.id.tabThreetext)
    TextView tabThreetext;
    /**
     * Last scroll-state event; switchFragment reapplies it when returning to tab 0. While it is
     * null, switchFragment leaves the page margin alone.
     */
    private RecyclerScrollBean mBean;

    /**
     * Kept so onDestroy removes the same chat message listener instance.
     */
    private EMMessageListener msgListener;

    private HXGroupChangeListener groupChangeListener;

    /**
     * Session start in whole seconds since the epoch, as a string; on exit and in onDestroy it is
     * passed with the current time to EventUtils.createTypeOne.
     */
    private String startTime;

    @Override
    protected String getPageName() {
        // Both page-name hooks return empty strings; the current page name is set instead through
        // initCurrentPageName.
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static handle to the live instance; onDestroy clears it only if it still points here.
        mMainActivity = this;
        setSwipeBackEnable(false);

        // Only a non-empty registration id overwrites the stored device token.
        String registrationID = JPushInterface.getRegistrationID(MainApplication.getContext());
        if (!TextUtils.isEmpty(registrationID)) {
            AppSharePreferences.saveDeviceToken(registrationID);
        }
        HMSPushHelper.getInstance().getHMSToken(this);

        // Must exist before initData adds the tab pages to it.
        fragments = new ArrayList<>();
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        MainUtils.initShares();
        MainUtils.getBindDeviceAndColumnList(true);
        MainUtils.syncUmToken();
        FriendListDBController.getInstance(this).initData();

        // Must run before getConfigData so that updateManager is set when the config reply
        // arrives.
        updateApp();
        getUserData();
        getConfigData();
        getLoginStatues();
        initData();
        // Integer division by 1000 truncates to whole seconds before the conversion to a string.
        startTime = (int) (System.currentTimeMillis() / 1000) + "";
        EventUtils.createSyncData();
        // Chat message and group listeners are stored in fields so onDestroy can remove them; the
        // contact listener is set in place.
        msgListener = new HXLister(this);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        EMClient.getInstance().contactManager().setContactListener(new HXAddFriendListener());
        groupChangeListener = new HXGroupChangeListener();
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
        // 注册一个监听连接状态的listener
        jmMessageReceivers = new JMMessageReceivers(this);
        // Receiver for JMessage events; the matching unregister call is in onDestroy.
        JMessageClient.registerEventReceiver(jmMessageReceivers);
        //获取到图集消息红点状态
        getPictureGroupNum();
        // Sets the tab-four badge from unread notice and reminder records in the local database.
        getMineNum();
        //初始化连接广播
        initBindLanService();

        // The voice assistant's button once its guide was seen, else the guide (which adds the button).
        if (AppSharePreferences.IsFirstShowVoiceGuide()) addVoiceHelperWidget();
        else getVoiceManager().showVoiceGuideView();
        // Clears the app's internal cache at every main-screen creation.
        DataCleanManager.cleanInternalCache(this);
        SoundPoolUtils.initSoundPool(this);

        // Starts location before upUserData runs, so the coordinates upUserData reads are taken
        // about three seconds after this start.
        BdLocationUtil util = new BdLocationUtil(this);
        util.doLocation();
        util.mLocationClient.start();

        upUserData();
    }

    private void upUserData() {
        // Waits three seconds, then uploads BdConts.Longitude and BdConts.Latitude; both the
        // upload result and any error are ignored.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Sleeps on the io scheduler, so the main thread is not blocked; onCompleted then
                // runs on the main thread.
                SystemClock.sleep(3000);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // Nested request, fired only after the delay has completed.
                        RetrofitManager
                                .getInstance()
                                .createReq(HttpService.class)
                                .upUserData(BdConts.Longitude, BdConts.Latitude)
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData response) {

                                    }

                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }
                                });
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
     * 3秒后检查剪切板，一次性
     */
    private void clipBoardScene() {
        // One-shot clipboard check three seconds after the call; getConfigData calls it only when
        // no app update is pending.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                SystemClock.sleep(3000);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        //检查剪切板
                        ClipboardUtils.getClipboardUtils().getClipboardManager(MainActivity.this);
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
     * 开启一些与连接相关的服务
     */
    private void initBindLanService() {
        // Runs the UDP receiver lookup on a background pool thread so onCreate does not wait on
        // the network.
        ThreadPool.getInstance().forBackgroundTasks().execute(() -> {
            UDPReceiver.getReceiverIP();
        });
    }

    private void updateApp() {
        // When the update is forced, quitApp finishes this activity; the confirm button goes ahead
        // only if checkExternalStorage returns true.
        updateManager = new UpdateManager(this, "1");
        updateManager.setForceQuitLister(new UpdateManager.ForceQuitLister() {
            @Override
            public void todoForce() {
                quitApp();
            }
        });
        updateManager.setSureListener(new UpdateManager.SureListener() {
            @Override
            public boolean clickSure() {
                return AppUtils.checkExternalStorage(MainActivity.this);
            }
        });
    }

    private void initData() {
        // The order here fixes the tab indices: 0 exclusive, 1 photo, 2 find, 3 mine. The click
        // handlers for tabLinearOne to tabLinearFoure rely on this order.
        fragments.add(ExclusiveRootFragment.newInstance());
        fragments.add(new PhotoRootFragment());
        fragments.add(new FindRootFragment());
        fragments.add(MineFragment.newInstance());
        // Only the first page is added now; each of the others is added on its first selection.
        switchFragment(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // fSt and fEt take whole-second timestamps: landscape stores the start, portrait stores
        // the end and then calls addFullscapePlay.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                fSt = (int) (System.currentTimeMillis() / 1000) + "";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // 竖屏
                fEt = (int) (System.currentTimeMillis() / 1000) + "";
                if (!TextUtils.isEmpty(fEt)) {
                    addFullscapePlay();
                }
                break;
        }
    }

    private void initViews() {
        // Starts with tab 0 selected, which matches the switchFragment(0) in initData.
        tabOneImage.setSelected(true);
        tabOnetext.setSelected(true);
        // For a logged-in user, clears the local room state before asking the server whether a
        // chat room is pending.
        if (AppSharePreferences.isLogined()) {
            AppSharePreferences.saveOnInChatRoom(false);
            AppSharePreferences.clearRoomInfo();
            checkUserChatStatus();
        }
        // 主屏幕底部Dialog
        List<String> title = new ArrayList<>();
        title.add("连线方式");
        title.add("连线管理");
        // A local list separate from the tab-page field of the same name; it holds only the two
        // link-panel pages.
        List<Fragment> fragments = new ArrayList<>();
        MainLinkModeFragment mainLinkModeFragment = new MainLinkModeFragment();
        fragments.add(mainLinkModeFragment);
        fragments.add(new MainLinkManageFragment());
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, title);
        mLinkViewPager.setAdapter(adapter);
        mLinkDialogTab.setupWithViewPager(mLinkViewPager);
        // 软键盘监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (mLinkDialog != null && mLinkDialog.getVisibility() == View.VISIBLE) {
                    if (mBottomBar != null) {
                        mBottomBar.setVisibility(View.GONE);
                    }
                    mainLinkModeFragment.scrollViewBottom();
                    // 执行相关动画
                    mainLinkModeFragment.openAnim();
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (mBottomBar != null) {
                    mBottomBar.setVisibility(View.VISIBLE);
                }
                mainLinkModeFragment.scrollViewTop();
                // 执行相关动画
                mainLinkModeFragment.closeAnim();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recyclerScroll(RecyclerScrollBean bean) {
        // Stores the event even when the margin is not changed here, so switchFragment can apply
        // it later.
        mBean = bean;
        // Acts only while the link panel's pager is on its first page. State 1 sets the page
        // container's bottom margin to 0, and any other state sets it to dp_50.
        if (mLinkViewPager != null && mLinkViewPager.getCurrentItem() == 0) {
            if (bean.getState() == 1) {
                RelativeLayout.LayoutParams index = (RelativeLayout.LayoutParams) indexFragment.getLayoutParams();
                index.bottomMargin = 0;
                indexFragment.setLayoutParams(index);
            } else {
                RelativeLayout.LayoutParams index = (RelativeLayout.LayoutParams) indexFragment.getLayoutParams();
                index.bottomMargin = (int) getResources().getDimension(R.dimen.dp_50);
                indexFragment.setLayoutParams(index);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChangeMiddleHead(NetChangeBean bean) {
        // Posts a HideFloatingWinBean only when no network is available; a regained connection
        // posts nothing.
        if (!Utils.isNetAvailable()) {
            EventBus.getDefault().post(new HideFloatingWinBean());
        }
    }

    /**
     * 多人聊天登录拦截，聊天中断处理
     */
    private void checkUserChatStatus() {
        // Asks the server for rooms linked to this user and offers the first room with status 1;
        // the room count passed along picks the dialog message.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUserChatStatus()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<RoomInfoDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<RoomInfoDto>> response) {
                        // An empty list or a non-zero status code shows nothing; the loop stops at
                        // the first room with status 1.
                        if (response.getStatusCode() == 0 && response.getData().size() > 0) {
                            for (int i = 0; i < response.getData().size(); i++) {
                                if (response.getData().get(i).getStatus() == 1) {
                                    initTipDialog(response.getData().get(i), response.getData().size());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * 提示加入好友邀请的房间
     */
    private void initTipDialog(RoomInfoDto roomInfoDto, int sizes) {
        // With more than one room, the message warns that joining leaves the earlier room; with
        // exactly one, it just invites the user.
        String msg = "";
        if (sizes > 1) {
            msg = "加入后将离开之前的房间";
        } else {
            msg = "赶快加入房间和好友一起边看边聊";
        }
        tipCustomDialog = new TipCustomDialog.Bulider(this)
                .title("好友" + roomInfoDto.getNickname() + "邀请您加入房间")
                .msg(msg)
                .negativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tipCustomDialog != null) {
                            // Declining marks the user as in a chat room; onRestart skips the
                            // status check while that flag is set, so the invite does not return
                            // on every restart.
                            AppSharePreferences.saveOnInChatRoom(true);
                            tipCustomDialog.dismiss();
                        }
                    }
                })
                .positiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tipCustomDialog != null) {
                            tipCustomDialog.dismiss();
                        }
                        // Opens the chat room through an implicit intent action, carrying the room
                        // info; it does so only if the user is still logged in when the button is
                        // tapped.
                        if (AppSharePreferences.isLogined()) {
                            Intent intent = new Intent();
                            intent.setAction("com.bramerix.cbn4android.hsp.chatroomActivity");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("roomInfo", roomInfoDto);
                            intent.putExtra("shareIcon", "a");
                            startActivity(intent);
                        }
                    }
                })
                .build();
        // Shows the freshly built dialog only if it is not already showing.
        if (!tipCustomDialog.isShowing()) {
            tipCustomDialog.show();
        }
    }

    private void getUserData() {
        // Without a stored user there is no id to query, so no request is made.
        if (AppSharePreferences.getUser() == null) {
            return;
        }
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUesrInfo(AppSharePreferences.getUser().getUserId(), AppSharePreferences.getUser().getUserType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> response) {
                        // Overwrites the stored user only when the status code is 0; errors keep
                        // the cached copy.
                        if (response.getStatusCode() == 0) {
                            AppSharePreferences.saveUser(response.getData());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    private void getConfigData() {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getConfig()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConfigDto>() {
                    @Override
                    public void onSuccess(BaseData<ConfigDto> response) {
                        // The reply's status code is not checked here; each config value is copied
                        // into preferences as it arrives.
                        ConfigDto configDto = response.getData();
                        ImageUtils.setqNiuHost(configDto.getQiNiuInfo().getQiNiuHost());
                        AppSharePreferences.saveQiNiuToken(configDto.getQiNiuInfo().getUpToken());
                        AppSharePreferences.saveAbouts(configDto.getAboutUsUrl());
                        AppSharePreferences.saveUserPro(configDto.getUserProtocolUrl());
                        AppSharePreferences.saveScoreRul(configDto.getScoreRulesUrl());
                        AppSharePreferences.saveScoreList(configDto.getScore());
                        AppSharePreferences.saveOpenLiveScreen(configDto.getOpenLiveScreen());
                        AppSharePreferences.saveFeedBackUrl(configDto.getFeedback());
                        AppSharePreferences.saveActivitiesUrl(configDto.getActivityUrl());
                        AppSharePreferences.saveFlowAdsRules(configDto.getFlowAdsRules());
                        AppSharePreferences.saveCrossScreenTip(configDto.getCrossScreenTip());
                        /*APP列表*/
                        AppSharePreferences.saveAppList(GsonUtil.toJson(configDto.getAppList()));
                        /*好友加入群 URL*/
                        AppSharePreferences.saveGroupInvitedUrl(configDto.getGroupInvitedUrl());
                        /*魔豆网站*/
                        AppSharePreferences.saveCibnVipUrl(configDto.getCibnVipUrl());
                        /*获取IM厂商ID*/
                        AppSharePreferences.saveIMProvider(configDto.getIMProvider());
                        //发现页面Url
                        AppSharePreferences.saveFindPagerUrl(configDto.getFindPageUrl());
                        AppSharePreferences.saveVoiceUrl(configDto.getVoiceUrl());
                        //获取客服电话
                        AppSharePreferences.saveCustomerServicePhone(configDto.getCustomerServicePhone());
                        //获取钱包是否打开
                        AppSharePreferences.saveWalletOpen(configDto.getWalletOpen());
                        AppSharePreferences.saveUserRights(GsonUtil.toJson(configDto.getUserRights()));
                        //角色列表
                        AppSharePreferences.saveRoleList(GsonUtil.toJson(configDto.getRoleList()));
                        //打赏
                        AppSharePreferences.saveCoefficient(configDto.getCoefficient());
                        //首页设置->小喇叭
                        AppSharePreferences.saveTipsOpen(configDto.getTipsOpen());

                        //地址数据更新
                        if (configDto.getAddress() > AppSharePreferences.getAddress()) {
                            AppSharePreferences.saveAddress(configDto.getAddress());
                            AppSharePreferences.saveHaveNewAddress(true);
                        } else {
                            AppSharePreferences.saveHaveNewAddress(false);
                        }
                        //屏蔽词更新
                        if (configDto.getStopwordsVersion() != AppSharePreferences.getStopwordsVersion()) {
                            stopWordDatas(configDto.getStopwordsVersion());
                        }
                        //检测更新
                        if (configDto.getVersionInfo() != null) {
                            updateManager.checkUpdate(configDto.getVersionInfo());
                            if (!updateManager.hasUpdate(configDto.getVersionInfo())) {
                                clipBoardScene();
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * The version is saved only after a successful fetch, so a failed fetch leaves the old version
     * and the next config load tries again.
     */
    private void stopWordDatas(int stopVersion) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getStopWordData(1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<StopWordData>() {
                    @Override
                    public void onSuccess(BaseData<StopWordData> response) {
                        if (response.getStatusCode() == 0) {
                            AppSharePreferences.saveStopwordsVersion(stopVersion);
                            // The word list is sorted with SortByLengthComparator before it is
                            // joined back into one stored string.
                            List<String> datas = TagUtils.signTotList(response.getData().getData());
                            Collections.sort(datas, new TagUtils.SortByLengthComparator());
                            AppSharePreferences.saveStopwords(TagUtils.listToString(datas));
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(int position) {
        // Recorded first so closeLinkDialogPage can restore this tab's selection later.
        mSelectedFragmentPosition = position;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The chosen page is shown, or added with its class name as tag the first time; the others
        // are hidden rather than removed, so each keeps its view state. A position outside 0 to 3
        // hides every added page.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.indexFragment, fragment, fragment.getClass().getName());
                }
            } else {
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }

        // Commits even after state saving, then executes at once so the change has taken effect
        // before the layout and selection updates below.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        //切换也要更新定位
        if (mBean != null) {
            // Any tab other than 0 always gets the dp_50 bottom margin; tab 0 follows the last
            // scroll state. For example, with state 1 stored, switching to tab 2 gives dp_50, and
            // switching back to tab 0 gives 0.
            if (position != 0) {
                RelativeLayout.LayoutParams index = (RelativeLayout.LayoutParams) indexFragment.getLayoutParams();
                index.bottomMargin = (int) getResources().getDimension(R.dimen.dp_50);
                indexFragment.setLayoutParams(index);
            } else {
                if (mBean.getState() == 1) {
                    RelativeLayout.LayoutParams index = (RelativeLayout.LayoutParams) indexFragment.getLayoutParams();
                    index.bottomMargin = 0;
                    indexFragment.setLayoutParams(index);
                } else {
                    RelativeLayout.LayoutParams index = (RelativeLayout.LayoutParams) indexFragment.getLayoutParams();
                    index.bottomMargin = (int) getResources().getDimension(R.dimen.dp_50);
                    indexFragment.setLayoutParams(index);
                }
            }
        }

        // Exactly one tab pair ends up selected for positions 0 to 3, and none for any other
        // value.
        tabOneImage.setSelected(position == 0 ? true : false);
        tabOnetext.setSelected(position == 0 ? true : false);
        tabTwoImage.setSelected(position == 1 ? true : false);
        tabTwotext.setSelected(position == 1 ? true : false);
        tabThreeImage.setSelected(position == 2 ? true : false);
        tabThreetext.setSelected(position == 2 ? true : false);
        tabFoureImage.setSelected(position == 3 ? true : false);
        tabFouretext.setSelected(position == 3 ? true : false);
        // Switching tabs always closes the link panel and resets it to its first page.
        mLinkDialog.setVisibility(View.GONE);
        mLinkViewPager.setCurrentItem(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the current video player every time the activity stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*监听手机返回键*/
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() != null) {
                if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().isFullScreen()) {
                    NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().exitFullScreen();
                } else {
                    if ((System.currentTimeMillis() - exitTime) > 2500) {
                        TipToast.longTip("再按一次退出程序");
                        exitTime = System.currentTimeMillis();
                    } else {
                        // Exit order: chat logout, session event from startTime to now, data sync,
                        // finish every activity, release voice resources, then end the process.
                        EmUtils.loginOutEm();
                        EventUtils.createTypeOne(startTime, (int) (System.currentTimeMillis() / 1000) + "", Utils.getVersion());
                        EventUtils.createSyncData();
                        AppActivityManager.getInstance().finishAllActivity();
                        finish();
                        VoiceWakeup.getInstance().release();
                        getRecongnoizer(null).release();
                        System.exit(0);
                    }
                }
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2500) {
                    TipToast.longTip("再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    EmUtils.loginOutEm();
                    EventUtils.createTypeOne(startTime, (int) (System.currentTimeMillis() / 1000) + "", Utils.getVersion());
                    EventUtils.createSyncData();
                    AppActivityManager.getInstance().finishAllActivity();
                    finish();
                    VoiceWakeup.getInstance().release();
                    System.exit(0);
                }
            }
            // Consumes the back key event in every branch above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first; otherwise default handling runs and this activity
        // is finished.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
        quitApp();
    }

    private void quitApp() {
        finish();
    }

    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to the instance being
     * destroyed, so a newer instance is not cleared.
     */
    public static MainActivity mMainActivity;

    @OnClick({R.id.iv_am_link_close, R.id.iv_am_link_help, R.id.tabHead, R.id.tabLinearFoure, R.id.tabLinearOne, R.id.tabLinearThree, R.id.tabLinearTwo})
    public void onClick(View view) {
        // Each tab switch also releases the video player. Tab two posts PushReshBean(3), which
        // main(PushReshBean) routes to getPictureGroupNum; tab four posts refresh events for user
        // data and appointments.
        switch (view.getId()) {
            case R.id.tabHead:
                if (mLinkDialog.getVisibility() == View.VISIBLE) {
                    closeLinkDialogPage();
                } else {
                    openLinkDialogPage();
                }
                break;
            case R.id.tabLinearOne:
                switchFragment(0);
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                break;
            case R.id.tabLinearTwo:
                switchFragment(1);
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                initCurrentPageName(EventPageName.ALBUM);
                EventBus.getDefault().post(new PushReshBean(3));
                break;
            case R.id.tabLinearThree:
                switchFragment(2);
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                break;
            case R.id.tabLinearFoure:
                switchFragment(3);
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                EventBus.getDefault().post(new RefreshUserDataBean());
                initCurrentPageName(EventPageName.MINE);
                EventBus.getDefault().post(new RefreshMyAppointment());
                break;
            case R.id.iv_am_link_help:
                // Opens the link help screen with 0 as its argument.
                LinksActivity.actionStart(this, 0);
                break;
            case R.id.iv_am_link_close:
                closeLinkDialogPage();
                break;
        }
    }

    /**
     * Stores the page name in the inherited currentPageName field and returns the same value.
     */
    public String initCurrentPageName(String pageName) {
        currentPageName = pageName;
        return currentPageName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPageName(PageNameBean bean) {
        // Empty names are ignored, so the current page name is never cleared through this event.
        if (!TextUtils.isEmpty(bean.getpName())) {
            currentPageName = initCurrentPageName(bean.getpName());
        }
    }

    /**
     * 拦截通知栏intent信息，逻辑处理
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only acts while the in-chat-room flag is set. A stored room gets its open room screen
        // closed by event and then reopened with the stored info; the flag is set to true again
        // either way.
        if (AppSharePreferences.getOnInChatRoom()) {
            RoomInfoDto chatRoomInfo = AppSharePreferences.getRoomInfo();
            if (chatRoomInfo != null) {
                EventBus.getDefault().post(new CloseChatRoomActivity());
                Intent intent1 = new Intent();
                intent1.setAction("com.bramerix.cbn4android.hsp.chatroomActivity");
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                intent1.putExtra("roomInfo", chatRoomInfo);
                intent1.putExtra("shareIcon", "a");
                startActivity(intent1);
            }
            AppSharePreferences.saveOnInChatRoom(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputes the tab-three badge on every start, which also covers returning from other
        // screens.
        checkNewMsg();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Checks for pending room invites on restart, but only for a logged-in user not already
        // marked as in a chat room.
        if (AppSharePreferences.isLogined() && !AppSharePreferences.getOnInChatRoom()) {
            checkUserChatStatus();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //按需关闭连线弹窗
        if (LinksActivity.mCloseMainLinkDialog) {
            LinksActivity.mCloseMainLinkDialog = false;
            closeLinkDialogPage();
        }

    }

    /**
     * 获取当前用户状态，在其他地方登录后本地的清除掉，我的个人中心还显示登录
     */
    private void getLoginStatues() {
        // Only for a logged-in user: logs into chat first, then asks the server for the login
        // status.
        if (AppSharePreferences.isLogined()) {
            EmUtils.loginInEm();
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getLoginStatues()
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<LoginStatueDto>() {
                        @Override
                        public void onSuccess(BaseData<LoginStatueDto> response) {
                            // Any status other than 1 triggers a full local logout: chat logout,
                            // cleared preferences and user, a UserDataDto(13, "", 0) event and a
                            // reset network manager, and then a move to StartActivity.
                            if (response.getData().getLoginStatus() != 1) {
                                EmUtils.loginOutEm();
                                AppSharePreferences.logout();
                                EventBus.getDefault().post(new UserDataDto(13, "", 0));
                                AppSharePreferences.saveIsLoginByChinese("否");
                                AppSharePreferences.clearUesr();
                                AppSharePreferences.clearUesrId();
                                RetrofitManager.resetRetrofitManager();
                                startActivity(new Intent(MainActivity.this, StartActivity.class));
                                finish();
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeUser(UserDataDto bean) {
        // Status 10 sets the tab-four badge from readyMs: 1 hides it, any other value shows it.
        // Status 24 opens a stored pending activity page; other statuses are ignored.
        switch (bean.getStatus()) {
            case 10:
                if (bean.getReadyMs() == 1) {
                    tabFoureIcon.setVisibility(View.GONE);
                } else {
                    tabFoureIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 24:
                if (AppSharePreferences.getHashActivity() != null) {
                    ActivitysDetaDto detaDto = AppSharePreferences.getHashActivity();
                    // The flag is cleared and saved after opening, so the same activity page opens
                    // only once.
                    if (detaDto.isHasActivity()) {
                        ActivitiesActivity.jumpActivitiesActivity(MainActivity.this, detaDto.getActivityUrl(), detaDto.getActivityTitle(), 0);
                        detaDto.setHasActivity(false);
                        AppSharePreferences.saveHashActivity(detaDto);
                    }
                }
                break;
        }
    }

    /**
     * super is not called, so no activity or fragment state is saved; after recreation, onCreate
     * builds the four tab pages anew.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from onCreate and records the session from startTime to now.
        JMessageClient.unRegisterEventReceiver(jmMessageReceivers);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventUtils.createTypeOne(startTime, (int) (System.currentTimeMillis() / 1000) + "", Utils.getVersion());
        //销毁环信消息监听器
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
        // A newer instance may already have replaced the static handle, so it is cleared only when
        // it still points here.
        if (mMainActivity == this) {
            mMainActivity = null;
        }
    }

    public void closeLinkDialogPage() {
        // Closes the panel, resets its pager and reselects only the tab recorded by
        // switchFragment; the other tabs stay unselected from openLinkDialogPage.
        mLinkDialog.setVisibility(View.GONE);
        mLinkViewPager.setCurrentItem(0);
        // 关闭连线，主页底部四个按钮选择状态恢复到之前状态
        switch (mSelectedFragmentPosition) {
            case 0:
                tabOneImage.setSelected(true);
                tabOnetext.setSelected(true);
                break;
            case 1:
                tabTwoImage.setSelected(true);
                tabTwotext.setSelected(true);
                break;
            case 2:
                tabThreeImage.setSelected(true);
                tabThreetext.setSelected(true);
                break;
            case 3:
                tabFoureImage.setSelected(true);
                tabFouretext.setSelected(true);
                break;
        }
    }

    public void openLinkDialogPage() {
        // Deselects every tab so that only the panel looks active while it is open.
        tabOneImage.setSelected(false);
        tabOnetext.setSelected(false);
        tabTwoImage.setSelected(false);
        tabTwotext.setSelected(false);
        tabThreeImage.setSelected(false);
        tabThreetext.setSelected(false);
        tabFoureImage.setSelected(false);
        tabFouretext.setSelected(false);
        mLinkDialog.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MainRefreshBean bean) {
        // Hides the tab-three badge unconditionally.
        tabThreeIcon.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void main(PushReshBean bean) {
        // Push type 3 refreshes the picture-group state; any other type recomputes the tab-four
        // badge.
        if (bean.getPushType() == 3) {
            //获取到图集消息红点状态
            getPictureGroupNum();
        } else {
            getMineNum();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void main(GotoIndexOneDto bean) {
        // Returns to tab 0 and releases the video player.
        switchFragment(0);
        tabOneImage.setSelected(true);
        tabOnetext.setSelected(true);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Volatile because it is written on the main thread by newDeviceUser and linkErrorEventBus,
     * and read on a background thread in initNewLink.
     */
    private volatile String mLinkLastUserId;

    /**
     * 同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncRefreshOnLine(TvUserOnlineRefresh bean) {
        // Looks up the user for the TV user id, then sends chat message type 1 to that user's
        // getHxName value; it skips the lookup when logged out or when the id is empty.
        if (AppSharePreferences.isLogined() && !TextUtils.isEmpty(bean.getTvUsetId())) {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getMessageUesrInfo(bean.getTvUsetId())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<User>() {
                        @Override
                        public void onSuccess(BaseData<User> response) {
                            if (response.getStatusCode() == 0) {
                                EmUtils.sendEmMsg(1, response.getData().getHxName());
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * 来自手机端的呼叫
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fromBackCall(CallFromBean bean) {
        // An empty stored caller name means there is no pending call, so nothing starts.
        String userName = AppSharePreferences.getCallFromHxName();
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        startActivity(new Intent(this, VideoCallActivity.class)
                .putExtra("username", userName)
                .putExtra("isComingCall", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Cleared after starting the call, so a later event does not open the same call again.
        AppSharePreferences.clearCallFromHxName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncRefreshTvNotonline(RefreshTvNotOnLine bean) {
        // Fetches every user of the given TV id and sends chat message type 8 to each one's
        // getHxName value; a null list sends nothing.
        if (AppSharePreferences.isLogined() && !TextUtils.isEmpty(bean.getTvId())) {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getTvUserList(bean.getTvId())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<User>>() {
                        @Override
                        public void onSuccess(BaseData<List<User>> response) {
                            if (response.getData() != null) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    EmUtils.sendEmMsg(8, response.getData().get(i).getHxName());
                                }
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });
        }
    }

    private void getPictureGroupNum() {
        if (AppSharePreferences.getCurrentPlat() == null) {
            return;
        }
        CurrentPlatformBean platform = AppSharePreferences.getCurrentPlat();
        // Returns early for no platform, or for check type 0 or 6, the same types that the chat
        // badge handlers act on.
        if (platform == null || platform.getCheckType() == 0 || platform.getCheckType() == 6) {
            return;
        }
        User user = AppSharePreferences.getUser();
        // With no stored user, the query matches records whose LocalUserId equals the empty
        // string.
        String userId = "";
        if (user != null) {
            userId = user.getUserId();
        }
        // Selects unread (IsRead 0) reminders of notify type 3 for the current user.
        List<RemindBean> beans = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao()
                .queryBuilder()
                .where(RemindBeanDao.Properties.NotifyType.eq(3),
                        RemindBeanDao.Properties.LocalUserId.eq(userId),
                        RemindBeanDao.Properties.IsRead.eq(0))
                .list();
        //0 未读   1 已读
        if (beans.size() > 0) {
            tabThreeIcon.setVisibility(View.GONE);
        } else {
            tabThreeIcon.setVisibility(View.GONE);
        }
        // Posts a PhotoRefreshBean after every query that runs, whatever the result.
        EventBus.getDefault().post(new PhotoRefreshBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newContactInvitedBean(ContactInvitedBean bean) {
        // A badge already showing needs no further checks; with no stored platform nothing
        // happens, and only check types 6 and 0 show the badge.
        if (tabThreeIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        if (AppSharePreferences.getCurrentPlat() == null) {
            return;
        }
        CurrentPlatformBean platform = AppSharePreferences.getCurrentPlat();
        if (platform != null && (platform.getCheckType() == 6 || platform.getCheckType() == 0)) {
            tabThreeIcon.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMsg(ChatMsgEventBean bean) {
        // Same rule as newContactInvitedBean, for incoming chat message events.
        if (tabThreeIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        if (AppSharePreferences.getCurrentPlat() == null) {
            return;
        }
        CurrentPlatformBean platform = AppSharePreferences.getCurrentPlat();
        if (platform != null && (platform.getCheckType() == 6 || platform.getCheckType() == 0)) {
            tabThreeIcon.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNewMsg(RefreshContactsBean bean) {
        checkNewMsg();
    }

    private void checkNewMsg() {
        CurrentPlatformBean platform = AppSharePreferences.getCurrentPlat();
        // Unlike the two event handlers above, a null platform also counts here, as do check types
        // 6 and 0.
        if (platform == null || (platform.getCheckType() == 6 || platform.getCheckType() == 0)) {
            int unreadMsgCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
            boolean chatUnRead = false;
            // Collects the chat room ids of groups in the local friend list; only unread group
            // chats whose id is among them count.
            List<String> sortGroupIds = new ArrayList<>();
            List<FriendListDBBean> groups = FriendListDBController.getInstance(this).searchAll();
            for (FriendListDBBean bean : groups) {
                ConnectGroupBean connectGroupBean = bean.getGroupFriendInfo();
                if (connectGroupBean != null) {
                    sortGroupIds.add(connectGroupBean.getChatObj().getChatRoomId());
                }
            }
            // Conversations are scanned only when the SDK reports unread messages overall.
            if (unreadMsgCount > 0) {
                Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                for (String key : conversations.keySet()) {
                    EMConversation conversation = conversations.get(key);
                    if (conversation.getUnreadMsgCount() > 0) {
                        //下面是群聊
                        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                            // The OR keeps an earlier positive result; the group case does not
                            // stop the scan.
                            chatUnRead = chatUnRead || sortGroupIds.contains(key);
                        } else if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                            // A single chat counts when the "type" attribute of its last message
                            // (defaulting to -1) passes Contans.isChatMsg, and the scan stops
                            // there. For example, unread messages only in a group missing from the
                            // friend list leave the badge hidden unless the new add-friend flag is
                            // set.
                            if (Contans.isChatMsg(conversation.getLastMessage().getIntAttribute("type", -1))) {
                                chatUnRead = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (AppSharePreferences.getIsNewHxAddFriendMsg() || chatUnRead) {
                tabThreeIcon.setVisibility(View.VISIBLE);
            } else {
                tabThreeIcon.setVisibility(View.GONE);
            }
        }
    }


    private void getMineNum() {
        // Shows the tab-four badge at the first unread notice or reminder that belongs to the
        // current user, and returns at once; each record that does not match sets it to GONE. With
        // no stored user, or two empty lists, the badge keeps its current state.
        User user = AppSharePreferences.getUser();
        List<NoticeBean> list = GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().loadAll();
        //0 未读   1 已读
        if (list != null && user != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIsRead() == 0 && user.getUserId().equals(list.get(i).getLocalUserId())) {
                    tabFoureIcon.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tabFoureIcon.setVisibility(View.GONE);
                }
            }
        }
        List<RemindBean> listRemid = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
        if (listRemid != null && user != null) {
            for (int i = 0; i < listRemid.size(); i++) {
                if (listRemid.get(i).getIsRead() == 0 && user.getUserId().equals(listRemid.get(i).getLocalUserId())) {
                    //除了图集等提醒
                    if (listRemid.get(i).getNotifyType() != 3 &&
                            listRemid.get(i).getNotifyType() != 16 &&
                            listRemid.get(i).getNotifyType() != 18 &&
                            listRemid.get(i).getNotifyType() != 19 &&
                            listRemid.get(i).getNotifyType() != 20
                            ) {
                        tabFoureIcon.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tabFoureIcon.setVisibility(View.GONE);
                    }

                } else {
                    tabFoureIcon.setVisibility(View.GONE);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void linkErrorEventBus(LinkErrorStickyBean bean) {
        // Removed right away, so this sticky event is not delivered again on a later registration;
        // as a sticky event, one posted before registration still arrives here.
        EventBus.getDefault().removeStickyEvent(bean);
        // Cleared before the attempts, so only a user id recorded after this point can count as a
        // match.
        mLinkLastUserId = "";
        ThreadPool.getInstance().forBackgroundTasks().execute(() -> {
            // Up to three attempts on a background thread, stopping at the first success; each
            // attempt waits three seconds, so the whole retry takes at most about nine seconds.
            if (initNewLink(bean)) return;
            if (initNewLink(bean)) return;
            initNewLink(bean);
        });
    }

    private boolean initNewLink(LinkErrorStickyBean bean) {
        // Sends chat message type 2 to the given name, waits three seconds off the main thread,
        // then checks whether newDeviceUser has recorded the same user id in the meantime.
        EmUtils.sendEmMsg(2, bean.getHxName());
        SystemClock.sleep(3000);
        // Reads the volatile field once, so the null check and the comparison see the same value.
        String lastUserId = mLinkLastUserId;
        if (lastUserId != null && lastUserId.equals(bean.getUserId())) {
            CurrentPlatformBean platform = AppSharePreferences.getCurrentPlat();
            // A matching id returns true in any case; the tab refresh event is posted only when
            // the current platform's check type equals the bean's getFrom value.
            if (platform != null && platform.getCheckType() == bean.getFrom()) {
                EventBus.getDefault().post(new CheckTabRefreshBean(platform.getCheckType()));
            }
            return true;
        }
        return false;
    }

    /**
     * 连线的时候记录一下lastUserId，用来做对比连线成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newDeviceUser(LinkDeviceUserEventBusBean bean) {
        // Written on the main thread and read by the background retry loop in initNewLink.
        mLinkLastUserId = bean.getUserId();
    }

    // 对一个申请权限的地方的注解
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void needRecordAudio() {
        // Runs once the microphone permission is held, and records that in preferences.
        AppSharePreferences.saveRecordAudio(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which calls the granted, denied or
        // never-ask method for RECORD_AUDIO.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    void onShowRecordAudio(final PermissionRequest request) {
        // Shows a rationale dialog that receives the request, so the user can go on with it or
        // cancel it.
        DialogUtils.permissionOnShowRationaleDialog(this, "麦克风", request);
    }

    // 点击拒绝后
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void onPermissionRecordAudio() {
        // Shows a short toast saying that refusing the microphone affects app features.
        TipToast.tip("拒绝麦克风权限将会影响程序功能使用");
    }

    //点击勾选了不再提示按钮
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void noNeverAshAginRecordAudio() {
        // After "never ask again", shows a dialog about the microphone permission, since the
        // system will no longer prompt.
        DialogUtils.permissionDialog(this, "麦克风");
    }

}

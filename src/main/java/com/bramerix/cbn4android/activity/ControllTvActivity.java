/*
 * Hosts a full-screen control panel for content being cast to a TV. Static jump methods check the
 * current TV's control permissions and the play-for-TV flag, then start the screen with a type (1
 * short video, 2 long video, 3 live) and its data as intent extras. onCreate builds a CtInnerView,
 * reads those extras in initIntent and hands the data to the matching setter on that view. For
 * most paired users it sends two IM messages and shows a loading dialog, which a one-second timer
 * dismisses after a countdown unless a CheckOnlineBean event arrives first. EventBus events drive
 * network, poster and close handling while the screen is registered.
 */
package com.bramerix.cbn4android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.AdShowHideBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CheckOnlineBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseContronalTvBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ControlRightStatusDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.ad.AdStateAndPro;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;
import com.bramerix.cbn4android.view.controlltv.CtInnerView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.voicehelper.VoiceFloatView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：投屏控制页（全屏控制界面）
 */
public class ControllTvActivity extends UMBaseActivity {
    /**
     * Content kind read from the "type" extra: 1 short video, 2 long video, 3 live; the default -1
     * makes initIntent configure nothing.
     */
    private int type = -1;
    /**
     * Defaults to -1 when the extra is missing; the short-video controller receives it, while the
     * long-video and live paths pass fixed modes 5 and 4 instead.
     */
    private int dataSourceType = -1;// 传入的数据源类型，控制器需要用
    private String title;
    private String categoryId;
    private ContentDto contentDto;
    private LiveDto liveDto;
    private MovieDetailDto movieDetailDto;
    private String programId;
    private CtInnerView ctInnerView;
    private boolean isFromFloatingWin = false;
    private LoadFragmentDialog loadFragmentDialog;
    /**
     * Episode index handed to the long-video controller; -1 means a single episode or none given,
     * and intoCtInner rewrites it from the episode count.
     */
    private int mEpisode = -1;
    private boolean isClickUpOrDown;
    private User formHxNameToUser;
    private TimerTask task;
    /**
     * Countdown in one-second ticks for the loading dialog: starting at 6, the timer re-sends the
     * two IM messages when it reaches 3 and dismisses the dialog once it drops below 0.
     */
    private int recLen =6;
    private Timer  timer = new Timer();
    private boolean isShowCtPattern;
    /**
     * Number of live instances of this screen in the process, shared by all of them; onCreate
     * increments it and onDestroy decrements it, so only the last destroyed instance releases
     * shared state.
     */
    private static int sInstanceCount;

    /**
     * Created while the activity is constructed on the main thread, so its looper is the main one;
     * the timer thread posts message 100 here instead of touching the dialog itself, and
     * dismissAllowingStateLoss avoids an exception if the activity has already saved its state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if(loadFragmentDialog != null){
                    loadFragmentDialog.dismissAllowingStateLoss();
                    EventBus.getDefault().post(new HideFloatingWinBean());
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i("==============   onCreate " + this.hashCode());
        // Switches the voice float view to mode 2 for as long as this screen lives. onDestroy of
        // the last live instance switches it back to 1.
        sInstanceCount++;
        VoiceFloatView.switchScreenFloatView(2);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Marks casting as active in preferences; the jump methods below only open this screen
        // while this flag is true.
        AppSharePreferences.saveIsPlayForTv(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The control view is created before initIntent runs, because initIntent passes the intent
        // data straight into it.
        ctInnerView = new CtInnerView(this);
        setContentView(ctInnerView,layoutParams);

        initIntent();

        setSwipeBackEnable(false);//取消滑动返回手势
        initAddView();

        // Posts the event this activity itself subscribes to, so the poster state stored in
        // preferences is applied to the freshly built view.
        EventBus.getDefault().post(new AdShowHideBean());

        // For long videos, deletes every stored reminder whose notify type is 18 and then asks the
        // message list to refresh.
        if(2 == type){
            List<RemindBean> remindBeans = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
            for (int i = 0; i < remindBeans.size(); i++) {
                if(remindBeans.get(i).getNotifyType() == 18){
                    GreenDaoManager.getInstance().getNewSession().delete(remindBeans.get(i));
                }
            }
            EventBus.getDefault().post(new RefreshMyMsgBean());
        }
        formHxNameToUser = ControlTvUtilsManager.getFormHxNameToUser(AppSharePreferences.getCurrentTvHxName());
        if(formHxNameToUser != null){
            // Users whose from value is 3 or 5 skip this step; for everyone else messages 25 and
            // 100 go to the current TV, the loading dialog is shown and the countdown starts.
            if(formHxNameToUser.getFrom() != 3 && formHxNameToUser.getFrom() != 5){
                EmUtils.sendEmMsgOneHundred(25, AppSharePreferences.getCurrentTvHxName());
                EmUtils.sendEmMsgOneHundred(100, AppSharePreferences.getCurrentTvHxName());
                loadFragmentDialog = LoadFragmentDialog.getInstance(false);
                loadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog");
                initTimer();
            }
        }
    }

    /**
     * Schedules the countdown at most once; the null check on task keeps a second call from
     * scheduling a duplicate task.
     */
    private void initTimer(){
        if(task == null){
            task = new TimerTask() {
                @Override
                public void run() {
                    recLen  -- ;
                    if(recLen == 3 && formHxNameToUser != null){
                        EmUtils.sendEmMsgOneHundred(25, AppSharePreferences.getCurrentTvHxName());
                        EmUtils.sendEmMsgOneHundred(100, AppSharePreferences.getCurrentTvHxName());
                    }
                    if(recLen < 0){
                        Message msg = new Message();
                        msg.what = 100;
                        handler.sendMessage(msg);
                        // Stops both the task and the whole timer from inside the timer thread;
                        // the field is copied to a local first because dissLoadingFragment or
                        // onDestroy may set it to null on the main thread at the same moment.
                        cancel();
                        Timer t = timer;
                        if(t != null){
                            t.cancel();
                        }
                    }
                }
            };

            // Delay 0 and a 1000 ms period: the first tick runs at once (6 to 5), recLen reaches 3
            // on the third tick, about two seconds in, and -1 on the seventh, about six seconds
            // in.
            timer.schedule(task,0,1000);

        }
    }

    /**
     * Copies the extras into fields and picks the controller by type: short video goes straight to
     * setSvControll, long video goes through intoCtInner, and live only when a LiveDto was passed.
     */
    private void initIntent(){
        Intent intent = getIntent();
        if(intent != null){
            type = intent.getIntExtra("type",-1);
            dataSourceType = intent.getIntExtra("dataSourceType",-1);
            title = intent.getStringExtra("title");
            categoryId = intent.getStringExtra("categoryId");
            contentDto = (ContentDto)intent.getSerializableExtra("contentDto");
            liveDto = (LiveDto) intent.getSerializableExtra("liveDto");
            isFromFloatingWin = intent.getBooleanExtra("isFromFloatingWin",false);
            // The default is the field's current value, still false here because onCreate calls
            // this before anything else sets it.
            isClickUpOrDown = intent.getBooleanExtra("isClickUpOrDown",isClickUpOrDown);
            // Defaults to true when the extra is missing; only the short-video path passes it on.
            isShowCtPattern = intent.getBooleanExtra("isShowCtPattern",true);
            if(1 == type){//1：短视频
                ctInnerView.setSvControll(dataSourceType,contentDto,title,categoryId,isFromFloatingWin,isClickUpOrDown,isShowCtPattern);
            }else if(2 == type){//2：长视频
                movieDetailDto = (MovieDetailDto) intent.getSerializableExtra("movieDetailDto");
                programId = intent.getStringExtra("programId");
                mEpisode = intent.getIntExtra("mEpisode",-1);

                // When both a detail object and a programId are present the view is configured
                // twice, first from the passed object and then again from the server response.
                if(movieDetailDto != null){
                    intoCtInner(movieDetailDto);
                }
                if(programId != null){
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .getMovieDetail(AppSharePreferences.getCheckType(), programId)
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<MovieDetailDto>() {
                                @Override
                                public void onSuccess(BaseData<MovieDetailDto> baseData) {
                                    // Only status code 0 with non-null data updates the view;
                                    // other codes and HTTP errors leave whatever the passed detail
                                    // object set, or nothing.
                                    if (baseData.getStatusCode() == 0) {
                                        MovieDetailDto movieDetailDto = baseData.getData();
                                        if (movieDetailDto != null){
                                            intoCtInner(movieDetailDto);
                                        }
                                    }
                                }
                                @Override
                                public void onHttpError(Throwable e) {
                                }
                            });
                }
            }else if(3 == type){//3：直播
                if(liveDto != null){
                    // Live uses the fixed controller mode 4 rather than dataSourceType.
                    ctInnerView.setLiveControll(4,liveDto,title,isFromFloatingWin);
                }
            }
        }
    }

    /**
     * Normalises the episode before configuring the long-video controller in mode 5: with more
     * than one episode a missing index becomes 0 (setNum 12, mEpisode -1 gives 0), while a
     * single-episode title forces -1 whatever was passed.
     */
    private void intoCtInner(MovieDetailDto movieDetailDto){
        if(movieDetailDto.getSetNum() > 1){//是多集的
            if(-1 == mEpisode){//进入控制界面以第一集为默认播放
                mEpisode = 0;
            }
        }else{//是一集的
            mEpisode = -1;
        }
        ctInnerView.setLvControll(5,movieDetailDto,getString(R.string.panel_recommend_title),isFromFloatingWin,mEpisode,isClickUpOrDown);
    }

    /**
     * On a CheckOnlineBean event, stops and drops the countdown so message 100 is never sent, then
     * dismisses the dialog; nulling the fields keeps onDestroy from cancelling them again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dissLoadingFragment(CheckOnlineBean checkOnlineBean) {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
        if(loadFragmentDialog != null){
            loadFragmentDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean netBeans) {
        // Only a loss of connectivity is handled: the view's isContorlShow is called and the
        // floating window is hidden; regaining the network does nothing here.
        if (!Utils.isNetAvailable()) {
            ctInnerView.isContorlShow();
            EventBus.getDefault().post(new HideFloatingWinBean());
        }
    }
    /**
     * Shares its name with the network handler, but EventBus dispatches by parameter type, so this
     * overload receives ControlRightStatusDto; status 1 calls ctInnerHideRight and every other
     * status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(ControlRightStatusDto netBeans) {
        if(netBeans.getStatus() == 1){
            ctInnerView.ctInnerHideRight();
        }
    }


    /**
     * Applies the poster state saved in preferences; nothing happens unless both a poster and a
     * state are stored, and states outside 0 to 3 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void posterHideOrShow(AdShowHideBean adShowHideBean){
        PosterBean posterBean = AppSharePreferences.getPoster();
        AdStateAndPro posterState = AppSharePreferences.getPosterState();
        if(posterBean == null || posterState == null) return;
        if(posterState.getState() == 0){//显示
            ctInnerView.showLrrePoster();
        }else if(posterState.getState() == 1){//隐藏
            ctInnerView.hideLrrePoster();
        }else if(posterState.getState() == 2){//面板显示
            ctInnerView.showPanelPoster();
        }else if(posterState.getState() == 3){//面板隐藏
            ctInnerView.hidePanelPoster();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeControllTvActivity(CloseContronalTvBean closeContronalTvBean){
        // mVoiceViewManager is inherited from the base class and may be null; the voice view is
        // hidden before the screen finishes.
        if(null != mVoiceViewManager){
            mVoiceViewManager.hideVoiceFloatView();
        }
        finish();
    }


    @Override
    public void onBackPressed() {
        // If the shared player consumes the back press the screen stays open; otherwise it
        // finishes, notifies the view and stores poster state 1, which posterHideOrShow treats as
        // hidden.
        if (NiceVideoPlayerManager.instance().onBackPressd()){
            return;
        }
        super.onBackPressed();
        ctInnerView.onBackPressed();
        AppSharePreferences.savePosterState(new AdStateAndPro(1,"aaa"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideFloatingWinView();
        ctInnerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i("==============   onPause " + this.hashCode());
        ctInnerView.onPause();
        // Clears the local-player-showing flag in preferences on every pause.
        AppSharePreferences.saveLocalPlayerViewShowing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is also stopped here so no message 100 is sent after the screen is gone.
        ctInnerView.onDestory();

        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }

        // The shared player is released here, when the last live control screen is destroyed.
        sInstanceCount--;
        if(sInstanceCount == 0){
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(sInstanceCount == 0){
            VoiceFloatView.switchScreenFloatView(1);
        }
    }

    /**
     * 用于短视频的控制跳转，对应类型为1
     */
    public static void jumpToControllTvActivityFromSV(Context context, int dataSourceType, ContentDto contentDto,
                                                      String title, String categoryId, boolean isFromFloatingWin,
                                                      boolean isClickUpOrDown,boolean isShowCtPattern){

        // Opens the screen only when the current TV's control data allows content control and the
        // play-for-TV flag is set; with control off it shows a cast-success toast and hides the
        // floating window, and with control on but the flag false it does nothing.
        ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        if(controlProtiesBean != null && controlProtiesBean.isControlContent()){
            if(AppSharePreferences.getIsPlayForTv()){
                Intent intent = new Intent(context,ControllTvActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("dataSourceType",dataSourceType);
                intent.putExtra("contentDto",contentDto);
                intent.putExtra("title",title);
                intent.putExtra("categoryId",categoryId);
                intent.putExtra("isFromFloatingWin",isFromFloatingWin);
                intent.putExtra("isClickUpOrDown",isClickUpOrDown);
                intent.putExtra("isShowCtPattern",isShowCtPattern);
                context.startActivity(intent);
                // The fade pair is only applied when the caller is an Activity; other contexts
                // start with the default animation.
                if(context instanceof Activity){
                    ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        }else{//关闭了视频控制模式
            TipToast.shortTip("投屏成功");
            EventBus.getDefault().post(new HideFloatingWinBean());
        }
    }

    /**
     * 用于长视频的控制跳转，对应的类型为2
     */
    private static void jumpToControllTvActivityFromLV(Context context, int dataSourceType,String programId,
                                                       MovieDetailDto movieDetailDto, boolean isFromFloatingWin,
                                                       int episode,boolean isClickUpOrDown){
        // Same gating as the short-video jump but checks program control; being private, it is
        // reached only through the public overloads below, which pass either a programId or a
        // detail object.
        String currentTvHxName = AppSharePreferences.getCurrentTvHxName();
        ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(currentTvHxName);
        LogUtils.d("vvvvvv>>>>>>>>>>>>>>doResult>>>>>>>>>"+AppSharePreferences.getIsPlayForTv()
                +">>>>>"+currentTvHxName+">>>>>>>"+(controlProtiesBean != null && controlProtiesBean.isControlProgram()));

        if(controlProtiesBean != null && controlProtiesBean.isControlProgram()){
            if(AppSharePreferences.getIsPlayForTv()){
                Intent intent = new Intent(context,ControllTvActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("dataSourceType",dataSourceType);
                intent.putExtra("movieDetailDto",movieDetailDto);
                intent.putExtra("programId",programId);
                intent.putExtra("isFromFloatingWin",isFromFloatingWin);
                intent.putExtra("mEpisode",episode);
                intent.putExtra("isClickUpOrDown",isClickUpOrDown);
                if(context instanceof ControllTvActivity){//在控制界面中切换数据源时，先退出当前界面，再启动新的界面
                    ((ControllTvActivity)context).finish();
                }
                context.startActivity(intent);
                if(context instanceof Activity){
                    ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        }else{
            TipToast.shortTip("投屏成功");
            EventBus.getDefault().post(new HideFloatingWinBean());
        }
    }

    /**
     * 用于直播的控制跳转，对应的类型为3
     */
    public static void jumpToControllTvActivityFromLive(Context context, int dataSourceType, LiveDto liveDto,
                                                        String title, boolean isFromFloatingWin){
        ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        LogUtils.d("vvvvvv>>>>>>>>>>>>>>20>>>>>>>>>"+AppSharePreferences.getLastActivitName());

        // Gated on live control and the play-for-TV flag, with the same toast-and-hide fallback
        // when live control is off.
        if(controlProtiesBean != null && controlProtiesBean.isControlLive()){
            if(AppSharePreferences.getIsPlayForTv()){
                Intent intent = new Intent(context,ControllTvActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("dataSourceType",dataSourceType);
                intent.putExtra("liveDto",liveDto);
                intent.putExtra("title",title);
                intent.putExtra("isFromFloatingWin",isFromFloatingWin);
                context.startActivity(intent);
                if(context instanceof Activity){
                    ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        }else{
            TipToast.shortTip("投屏成功");
            EventBus.getDefault().post(new HideFloatingWinBean());
        }
    }


    /**
     * Fetches by programId: no detail object, not from the floating window, episode -1.
     */
    public static void jumpToControllTvActivityFromLV(Context context, int dataSourceType,String programId,
                                                      boolean isClickUpOrDown){
        jumpToControllTvActivityFromLV(context,dataSourceType,programId,null,false,-1,isClickUpOrDown);
    }
    /**
     * Uses a ready detail object with episode -1, so intoCtInner picks episode 0 for multi-episode
     * titles.
     */
    public static void jumpToControllTvActivityFromLV(Context context, MovieDetailDto movieDetailDto,
                                                      int dataSourceType, boolean isFromFloatingWin,
                                                      boolean isClickUpOrDown){
        jumpToControllTvActivityFromLV(context,dataSourceType,null,movieDetailDto,isFromFloatingWin,-1,isClickUpOrDown);
    }
    /**
     * Passes an explicit episode index, kept for multi-episode titles and replaced by -1 for
     * single ones.
     */
    public static void jumpToControllTvActivityFromLV(Context context, MovieDetailDto movieDetailDto,
                                                      int dataSourceType, boolean isFromFloatingWin,
                                                      int episode,boolean isClickUpOrDown){
        jumpToControllTvActivityFromLV(context,dataSourceType,null,movieDetailDto,isFromFloatingWin,episode,isClickUpOrDown);
    }

    /**
     * Fetches by programId with an explicit episode, which intoCtInner normalises once the server
     * response arrives.
     */
    public static void jumpToControllTvActivityFromLV(Context context, String programId, int dataSourceType,
                                                      boolean isFromFloatingWin, int episode,
                                                      boolean isClickUpOrDown){
        jumpToControllTvActivityFromLV(context,dataSourceType,programId,null,isFromFloatingWin,episode,isClickUpOrDown);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // The fade pair runs on every finish, including from closeControllTvActivity and from the
        // long-video jump that replaces this screen.
        super.finish();
        LogUtils.i("==============   finish " + this.hashCode());
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i("==============   onStart " + this.hashCode());
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}

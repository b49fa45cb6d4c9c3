/*
 * Casts a live channel to a TV through a single shared instance. playLive stores the activity, the
 * AttentionLive item and the live type. gotoPlayLive refuses when checkTypePlayPlatformSize
 * returns 0, sends straight to the online device when it returns 1, and otherwise leaves
 * fullscreen and opens a device picker. playTv checks that the target supports live play, builds a
 * LiveDto from the AttentionLive, sends message code 6 and starts a 6-second timer. Two doResult
 * overloads handle replies, one general and one only for live type 2. Both reuse the LiveDto built
 * in playTv to open the control screen.
 */
package com.bramerix.cbn4android.utils.playTv;

import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.EvenBusBeans.LivePlayControlBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LunBoCastScreenBean;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.fragment.dialogFragment.BottomNoInstallFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.PlayTvDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.OnLineUtils;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 直播投屏
 */
public class PlayLiveTvManager {
    /**
     * Used both as the platform check type and to gate the carousel reply handler, which acts only
     * for type 2.
     */
    private int liveType;
    private LoadFragmentDialog loadFragmentDialog;
    private AppCompatActivity activity;
    private CountDownTimer timer;
    /**
     * Volatile, so the double-checked locking in getPlayTvManager publishes a fully built
     * instance.
     */
    private static volatile PlayLiveTvManager playLiveTvManager;
    private AttentionLive attentionLive;
    /**
     * Built by playTv and read by both doResult overloads. It keeps the previous cast's value
     * until the next playTv call.
     */
    private LiveDto liveDto;

    private PlayLiveTvManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a second creation.
     */
    public static PlayLiveTvManager getPlayTvManager() {
        if (playLiveTvManager == null) {
            synchronized (PlayProgramTvManager.class) {
                if (playLiveTvManager == null) {
                    playLiveTvManager = new PlayLiveTvManager();
                }
            }

        }
        return playLiveTvManager;
    }

    /**
     * Each call replaces the stored activity, item and type, and obtains a loading dialog with
     * getInstance(false).
     */
    public void  playLive(AppCompatActivity activity, AttentionLive attentionLive, int liveType) {
        this.activity = activity;
        this.attentionLive = attentionLive;
        this.liveType = liveType;
        loadFragmentDialog=LoadFragmentDialog.getInstance(false);
        gotoPlayLive();
    }

    private void gotoPlayLive() {
        if (ControlTvUtilsManager.checkTypePlayPlatformSize(liveType) == 0) {
            TipToast.shortTip("直播内容因版权问题暂不支持投屏");
            return;
        }
        if (ControlTvUtilsManager.checkTypePlayPlatformSize(liveType) == 1 && OnLineUtils.platformIsOnline(liveType)) {
            playTv(OnLineUtils.platformOnlineUser(liveType).getHxName());
        }else{
            initBindAndLanDialog(liveType);
        }
    }

    private void playTv(String hxName) {
        if (ControlTvUtilsManager.getCurrentControlDataBean(hxName).isPlayLive()) {
            if (loadFragmentDialog != null) {
                loadFragmentDialog.show(activity.getSupportFragmentManager(),"loadFragmentDialog");
            }
            liveDto = new LiveDto();
            // The channel id is copied only when it is non-empty, so an empty one leaves the
            // LiveDto default.
            if(!TextUtils.isEmpty(attentionLive.getChannelId())){
                liveDto.setChannelId(attentionLive.getChannelId());
            }
            liveDto.setLiveProgramName(attentionLive.getWikiTitle());
            liveDto.setLiveProgramId(attentionLive.getLiveProgramId());
            liveDto.setLiveProgramImg(attentionLive.getWikiCover());
            liveDto.setChannelLogo(attentionLive.getChannelLogo());
            liveDto.setChannelName(attentionLive.getChannelName());
            liveDto.setLiveProgramStartTime(attentionLive.getStartTime());
            liveDto.setLiveUrl(attentionLive.getUrl());
            // Message code 6 carries the live item, where the content manager uses code 3.
            EmUtils.sendLivePlayEmMsg(6, liveDto, AppSharePreferences.getUser(),hxName);
            initTimer();
        } else {
            TipToast.shortTip("直播内容因版权问题暂不支持投屏");
        }
    }

    private void initTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A 6000 ms window with unused 1000 ms ticks, one second shorter than the content cast's.
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {

            }

            // 数到 finish() 就结束了
            @Override
            public void onFinish() {
                if (loadFragmentDialog != null) {
                    loadFragmentDialog.dismiss();
                }
                // Unlike the content manager, this loop does not stop at the first match. Every
                // entry whose hxName matches ignoring case is set offline, and the list is saved
                // once after the loop, even if nothing matched.
                if(!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())) {
                    List<User> userLists = AppSharePreferences.getBindUserList();
                    for (int i = 0; i < userLists.size(); i++) {
                        if (AppSharePreferences.getIMProvider() == 1) {
                            if (AppSharePreferences.getCurrentTvHxName().equalsIgnoreCase(userLists.get(i).getHxName())) {
                                userLists.get(i).setUserIsOnline(0);
                            }
                        }
                    }
                    AppSharePreferences.saveBindUserList(GsonUtil.toJson(userLists));
                }
                EventBus.getDefault().post(new HideFloatingWinBean());
                TipToast.shortTip("设备断开");

            }
        };
        timer.start();
    }

    /**
     * 弹出选择屏幕的窗口
     */
    private void initBindAndLanDialog(int checkType) {
        // A fullscreen player is taken out of fullscreen before the picker opens. Every branch
        // ends by showing the picker.
        if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() != null) {
            if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().isFullScreen()) {
                NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().exitFullScreen();
                createBindAndLanDialogFragment(checkType);
            } else {
                createBindAndLanDialogFragment(checkType);
            }
        } else {
            createBindAndLanDialogFragment(checkType);
        }
    }

    private void createBindAndLanDialogFragment(int checkType) {
        final PlayTvDialogFragment playTvDialogFragment = PlayTvDialogFragment.newFragment(checkType);
        playTvDialogFragment.show(activity.getSupportFragmentManager(), "playTvDialogFragment");
        playTvDialogFragment.setDeviceOnLickLister(new PlayTvDialogFragment.DeviceOnLickLister() {
            @Override
            public void selectDevice(User user) {
                playTvDialogFragment.dismiss();
                // A lanFrom of 1 means the device is first bound through bindingTv, and the cast
                // goes to the returned device's hxName.
                if (user.getLanFrom() == 1){
                    RetrofitManager.getInstance().createReq(HttpService.class).bindingTv(user.getUserId(), AppSharePreferences.getCheckType(), "", "", "",0)
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                                @Override
                                public void onSuccess(BaseData<BindingDeviceAndColumnBean> data) {
                                    // Any other status or app type ends silently, with no toast.
                                    if (data.getStatusCode() == 0){
                                        if (data.getData().getAppType() == 1) {
                                            User userBean = data.getData().getUserObj();
                                            List<User> bindUserLists=AppSharePreferences.getBindUserList();
                                            // The matching stored entry is removed and the
                                            // returned user is appended, so the updated record
                                            // ends up last in the list.
                                            for (int i=0;i<bindUserLists.size();i++){
                                                if (user.getUserId().equals(bindUserLists.get(i).getUserId())){
                                                    bindUserLists.remove(i);
                                                    bindUserLists.add(userBean);
                                                }
                                            }
                                            //用返回的设备信息替换原记录，并保存
                                            AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserLists));
                                            // Message code 2 goes to the bound device before
                                            // playTv sends the live cast.
                                            EmUtils.sendEmMsg(2, userBean.getHxName());
                                            playTv(userBean.getHxName());
                                        }
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                    TipToast.shortTip("投屏失败");
                                }
                            });
                }else {
                    playTv(user.getHxName());
                }
            }
        });
    }

    /**
     * General live reply. Status 0 opens control mode 4 with the LiveDto built in playTv, and 4, 5
     * and 6 show tips. Any other status only stops the dialog and timer.
     */
    public void doResult(LivePlayControlBean livePlayControlBean) {
        if (loadFragmentDialog != null) {
            loadFragmentDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (livePlayControlBean.getStatus() == 0) {
            ControllTvActivity.jumpToControllTvActivityFromLive(activity, 4, liveDto, "相关推荐", false);
        } else if (livePlayControlBean.getStatus() == 4) {
            TipMessageFragmentDialog.newInstance("点击操作过于频繁，请稍后再试").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        } else if (livePlayControlBean.getStatus() == 5) {
            TipMessageFragmentDialog.newInstance("电视正在播放，请勿重复点击").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        } else if (livePlayControlBean.getStatus() == 6) {
            TipMessageFragmentDialog.newInstance("系统繁忙，请稍后再试").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        }
    }

    //轮播推送返回
    public void doResult(LunBoCastScreenBean lunBoCastScreenBean) {
        // Only carousel casts (live type 2) are handled here. For any other type it returns before
        // touching the dialog or timer, so they keep running.
        if (liveType != 2){
            return;
        }
        if (loadFragmentDialog != null) {
            loadFragmentDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Status 0 is a failure toast, and 1 opens control mode 4 only if a LiveDto exists. Status
        // 2 shows the not-installed bottom dialog, and other values do nothing further.
        switch (lunBoCastScreenBean.getStatues()) {
            case 0:
                TipToast.shortTip("投屏失败");
                break;
            case 1:
                if (liveDto != null) {
                    ControllTvActivity.jumpToControllTvActivityFromLive(activity, 4, liveDto, "相关推荐", false);
                }
                break;
            case 2:
                BottomNoInstallFragmentDialog.newInstance("CIBN高清影视").show(activity.getSupportFragmentManager(), "bottomNoInstallFragmentDialog");
                break;
        }
    }
}

/*
 * Casts a long video to a TV and waits for the TV's answer. playProgram stores the activity,
 * content and episode in the singleton, then sends straight to the device or opens a device
 * picker, binding LAN devices through the server first. playTv shows a loading dialog, sends
 * message type 4 and starts a 7-second timer. The wait ends with either the timer's onFinish or
 * doResult: both dismiss the loading dialog and clear the stored activity, and doResult also
 * cancels the timer and opens the control screen or shows a busy tip.
 */
package com.bramerix.cbn4android.utils.playTv;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.PlayTvDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.OnLineUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 节目（长视频）投屏: sends the program with its episode to the TV as message type 4,
 * whose reply HxMsgDealUtils hands to doResult as a NewsMode.
 */
public class PlayProgramTvManager {
    /**
     * These fields hold one cast at a time. A new playProgram call overwrites them, so a reply is
     * matched to whichever cast was started last.
     */
    private ContentDto contentDto;
    private String episode;
    private LoadFragmentDialog loadFragmentDialog;
    private AppCompatActivity activity;
    private CountDownTimer timer;
    /**
     * The field is volatile for the double-checked locking in getPlayTvManager, so no thread sees
     * a partly built instance.
     */
    private static volatile PlayProgramTvManager playTvManager;

    private PlayProgramTvManager() {
    }

    public static PlayProgramTvManager getPlayTvManager() {
        if (playTvManager == null) {
            synchronized (PlayProgramTvManager.class) {
                if (playTvManager == null) {
                    playTvManager = new PlayProgramTvManager();
                }
            }
        }
        return playTvManager;
    }

    /**
     * Casts a program from the given episode: straight to the one online device of this check
     * type, else through the screen picker.
     */
    public void playProgram(AppCompatActivity activity, ContentDto contentDto, String episode) {
        this.activity = activity;
        this.contentDto = contentDto;
        this.episode = episode;
        // A new loading dialog is made for each call, before the null check, replacing the
        // reference from any earlier cast.
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
        if (contentDto == null) {
            return;
        }
        int checkType = contentDto.getCheckType();
        // The command goes straight out only when exactly one platform fits the check type and it
        // is online. With two platforms, or one that is offline, the picker opens instead.
        if (ControlTvUtilsManager.checkTypePlayPlatformSize(checkType) == 1 && OnLineUtils.platformIsOnline(checkType)) {
            playTv(OnLineUtils.platformOnlineUser(checkType).getHxName());
        } else {
            createBindAndLanDialogFragment(checkType);
        }
    }

    private void playTv(String hxName) {
        if (loadFragmentDialog != null) {
            loadFragmentDialog.show(activity.getSupportFragmentManager(), "loadFragmentDialog");
        }
        List<ContentDto> contentDtos = new ArrayList<>();
        contentDtos.add(contentDto);
        // The list carries the single program, and the episode travels as its own argument.
        EmUtils.sendEmMsg(4, contentDtos, AppSharePreferences.getUser(), hxName, episode);
        // The timer starts after the send, and initTimer cancels any timer left running from an
        // earlier cast.
        initTimer();
    }

    private void createBindAndLanDialogFragment(int checkType) {
        final PlayTvDialogFragment playTvDialogFragment = PlayTvDialogFragment.newFragment(checkType);
        playTvDialogFragment.show(activity.getSupportFragmentManager(), "playTvDialogFragment");
        playTvDialogFragment.setDeviceOnLickLister(new PlayTvDialogFragment.DeviceOnLickLister() {
            @Override
            public void selectDevice(final User user) {
                playTvDialogFragment.dismiss();
                // A LAN device (lanFrom 1) is bound through the server first; the command goes to
                // the device the server returns.
                if (user.getLanFrom() == 1) {
                    // The bind request uses the check type stored in preferences; the empty
                    // strings and the 0 fill the other bind fields.
                    RetrofitManager.getInstance().createReq(HttpService.class).bindingTv(user.getUserId(), AppSharePreferences.getCheckType(), "", "", "", 0)
                            .compose(TransformUtils.<BaseData<BindingDeviceAndColumnBean>>defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                                @Override
                                public void onSuccess(BaseData<BindingDeviceAndColumnBean> data) {
                                    // Only status 0 with app type 1 goes on. Any other answer ends
                                    // here with no toast, no loading dialog and no timer.
                                    if (data.getStatusCode() == 0 && data.getData().getAppType() == 1) {
                                        User bound = data.getData().getUserObj();
                                        List<User> bindUserLists = AppSharePreferences.getBindUserList();
                                        // The picked device's entry is replaced by the server's
                                        // copy, which moves it to the end of the list. If no entry
                                        // has the same user id, the list is saved unchanged.
                                        for (int i = 0; i < bindUserLists.size(); i++) {
                                            if (user.getUserId().equals(bindUserLists.get(i).getUserId())) {
                                                bindUserLists.remove(i);
                                                bindUserLists.add(bound);
                                                break;
                                            }
                                        }
                                        AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserLists));
                                        // Message type 2 is sent to the bound device before the
                                        // cast command itself.
                                        EmUtils.sendEmMsg(2, bound.getHxName());
                                        playTv(bound.getHxName());
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                    // With the activity cleared, a late doResult for this cast
                                    // returns without acting.
                                    activity = null;
                                    TipToast.shortTip("投屏失败");
                                }
                            });
                } else {
                    playTv(user.getHxName());
                }
            }
        });
    }

    /**
     * Without a reply within 7 seconds the device counts as disconnected.
     */
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // The timer runs 7000 ms with 1000 ms ticks; onTick does nothing, and only onFinish
        // matters.
        timer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (loadFragmentDialog != null) {
                    loadFragmentDialog.dismiss();
                }
                // The device is marked offline only when a current TV is recorded and the IM
                // provider setting is 1. Then the first bound device with that hx name is set
                // offline and the list is saved.
                if (!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName()) && AppSharePreferences.getIMProvider() == 1) {
                    List<User> userLists = AppSharePreferences.getBindUserList();
                    for (int i = 0; i < userLists.size(); i++) {
                        if (AppSharePreferences.getCurrentTvHxName().equals(userLists.get(i).getHxName())) {
                            userLists.get(i).setUserIsOnline(0);
                            AppSharePreferences.saveBindUserList(GsonUtil.toJson(userLists));
                            break;
                        }
                    }
                }
                EventBus.getDefault().post(new HideFloatingWinBean());
                TipToast.shortTip("设备断开");
                activity = null;
            }
        };
        timer.start();
    }

    /**
     * The TV's reply: 16 (playing) and 8 (playing, long video) open the control screen; 20, 21
     * and 22 are busy answers.
     */
    public void doResult(NewsMode news) {
        if (timer != null) {
            timer.cancel();
        }
        if (loadFragmentDialog != null) {
            loadFragmentDialog.dismiss();
        }
        // The activity is taken and cleared before anything else, so a repeated or late reply,
        // such as one after the timer gave up, finds null and returns. The timer and loading
        // dialog are still dealt with before that check.
        final AppCompatActivity activity = this.activity;
        this.activity = null;
        if (activity == null) {
            return;
        }
        // Statuses other than 16, 8, 20, 21 and 22 do nothing beyond closing the loading dialog.
        if (news.getStatus() == 16 || news.getStatus() == 8) {
            // When compareVersion accepts the stored control version, the control screen opens in
            // mode 3. Otherwise it opens in mode 2 with the recommend panel title.
            if (AppUtils.compareVersion(AppSharePreferences.getControlVersion())) {
                if (activity instanceof VideoDetailActivity || activity instanceof AdvertDetailActivity) {
                    // Only the video and advert detail screens are turned to landscape before mode
                    // 3 opens.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                ControllTvActivity.jumpToControllTvActivityFromSV(activity, 3, contentDto, "", "", false, false, true);
            } else {
                ControllTvActivity.jumpToControllTvActivityFromSV(activity, 2, contentDto, activity.getResources().getString(R.string.panel_recommend_title), "", false, false, true);
            }
        } else if (news.getStatus() == 20) {
            TipMessageFragmentDialog.newInstance("点击操作过于频繁，请稍后再试").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        } else if (news.getStatus() == 21) {
            TipMessageFragmentDialog.newInstance("电视正在播放，请勿重复点击").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        } else if (news.getStatus() == 22) {
            TipMessageFragmentDialog.newInstance("系统繁忙，请稍后再试").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        }
    }
}

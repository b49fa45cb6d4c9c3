/*
 * Casts one on-demand content item to a TV through a single shared instance. playContent stores
 * the activity, content and play ids, then gotoPlayContent either refuses the content, sends
 * straight to the one online device of its platform, or opens a device picker. Sending shows a
 * loading dialog, sends message code 3 and starts a 7-second timer. Outside code passes the TV's
 * reply to doResult, which stops the timer and dialog and opens the control screen or shows a tip.
 * If no reply arrives in time, the timer marks the current TV offline. Because all state sits in
 * fields of the one instance, each new playContent call replaces the previous activity and
 * content.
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
import com.bramerix.cbn4android.bean.EmPlayIds;
import com.bramerix.cbn4android.bean.EvenBusBeans.ToControlActivityBean;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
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
import com.bramerix.cbn4android.utils.ControlUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.OnLineUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 点播内容投屏
 */
public class PlayContentTvManager {
    /**
     * The item being cast. gotoPlayContent, plyaTv and doResult all read it, so playContent must
     * set it first.
     */
    private ContentDto contentDto;
    private LoadFragmentDialog loadFragmentDialog;
    private AppCompatActivity activity;
    private CountDownTimer timer;
    private List<EmPlayIds> emPlayIds;
    /**
     * Marked volatile so the double-checked locking in getPlayTvManager never hands another thread
     * a reference to a half-built instance.
     */
    private static volatile PlayContentTvManager playTvManager;

    private PlayContentTvManager() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, keeps two racing threads from each creating one.
     */
    public static PlayContentTvManager getPlayTvManager() {
        if (playTvManager == null) {
            synchronized (PlayContentTvManager.class) {
                if (playTvManager == null) {
                    playTvManager = new PlayContentTvManager();
                }
            }

        }
        return playTvManager;
    }

    /**
     * Each call overwrites the stored activity, content and ids, and obtains a loading dialog with
     * getInstance(false) before starting the flow.
     */
    public void playContent(AppCompatActivity activity, ContentDto contentDto,List<EmPlayIds> emPlayIds) {
        this.activity = activity;
        this.contentDto = contentDto;
        this.emPlayIds = emPlayIds;
        loadFragmentDialog=LoadFragmentDialog.getInstance(false);
        gotoPlayContent();
    }

    /**
     * 投屏内容
     */
    private void gotoPlayContent() {
        if (contentDto == null) {
            return;
        }
        LogUtils.d("gotoPlayContent>>>>>>>>" + AppSharePreferences.getBindUserList().size());
        // Content type 1, or quality level above 3 (for example 4), is refused with a toast and
        // nothing is sent. Quality 3 passes this check.
        if (contentDto.getContentType() == 1 || contentDto.getQualityLevel() > 3) {
            TipToast.shortTip("受政策原因，此内容暂不可投屏");
            return;
        }
        // Fast path when checkTypePlayPlatformSize returns 1 for the check type and OnLineUtils
        // reports that platform online: the online user's hxName is used with no picker. Any other
        // result shows the picker.
        if (ControlTvUtilsManager.checkTypePlayPlatformSize(contentDto.getCheckType()) == 1 && OnLineUtils.platformIsOnline(contentDto.getCheckType())) {
            plyaTv(OnLineUtils.platformOnlineUser(contentDto.getCheckType()).getHxName());
        }else{
            initBindAndLanDialog(contentDto.getCheckType());
        }
    }

    /**
     * 点播发起投屏控制指令
     */
    private void plyaTv(String hxName) {
        if (contentDto == null) {
            return;
        }
        // The loading dialog is shown before sending so it covers the wait. doResult or the
        // timer's onFinish dismisses it.
        if (loadFragmentDialog != null) {
            loadFragmentDialog.show(activity.getSupportFragmentManager(), "loadFragmentDialog");
        }
        // sendEmMsg takes a list, so the single item is wrapped in a one-element list.
        List<ContentDto> contentDtos = new ArrayList<>();
        contentDtos.add(contentDto);
        EmUtils.sendEmMsg(3, contentDtos, emPlayIds, AppSharePreferences.getUser(),hxName);
        ControlUtils.addActivityTask(3);
        // The timer starts only after the message is sent, so the reply must arrive within 7
        // seconds of sending.
        initTimer();
    }


    /**
     * 弹出选择屏幕的窗口
     */
    private void initBindAndLanDialog(int checkType) {
            createBindAndLanDialogFragment(checkType);
    }

    /**
     * 弹窗
     */
    private void createBindAndLanDialogFragment(int checkType) {
        final PlayTvDialogFragment playTvDialogFragment = PlayTvDialogFragment.newFragment(checkType);
        playTvDialogFragment.show(activity.getSupportFragmentManager(), "playTvDialogFragment");
        // The picker reports the chosen user here and is closed at once, before any network work.
        playTvDialogFragment.setDeviceOnLickLister(new PlayTvDialogFragment.DeviceOnLickLister() {
            @Override
            public void selectDevice(User user) {
                playTvDialogFragment.dismiss();
                // A user with lanFrom 1 is first bound on the server, and casting goes to the
                // device that the server returns. Any other user is cast to directly by its own
                // hxName.
                if (user.getLanFrom() == 1){
                    RetrofitManager.getInstance().createReq(HttpService.class).bindingTv(user.getUserId(), AppSharePreferences.getCheckType(), "", "", "",0)
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                                @Override
                                public void onSuccess(BaseData<BindingDeviceAndColumnBean> data) {
                                    // Only statusCode 0 with appType 1 continues. Any other reply
                                    // ends the flow with no toast and no loading dialog.
                                    if (data.getStatusCode() == 0){
                                        if (data.getData().getAppType() == 1) {
                                            User user1 = data.getData().getUserObj();
                                            List<User> bindUserLists=AppSharePreferences.getBindUserList();
                                            // A matching stored entry is removed and the returned
                                            // user is appended, so the updated record moves to the
                                            // end of the list.
                                            for (int i=0;i<bindUserLists.size();i++){
                                                if (user.getUserId().equals(bindUserLists.get(i).getUserId())){
                                                    bindUserLists.remove(i);
                                                    bindUserLists.add(user1);
                                                }
                                            }
                                            //用返回的设备信息替换原记录，并保存
                                            AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserLists));
                                            // Sends message code 2 to the newly bound device
                                            // before the cast message that plyaTv sends.
                                            EmUtils.sendEmMsg(2, user1.getHxName());
                                            plyaTv(user1.getHxName());
                                        }
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                    TipToast.shortTip("投屏失败");
                                }
                            });
                }else {
                    plyaTv(user.getHxName());
                }
            }
        });
    }

    /**
     * 计时器
     */
    private void initTimer() {
        // Cancels any earlier countdown so only one timer runs. A repeated cast restarts the full
        // 7-second window.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs for 7000 ms with 1000 ms ticks. onTick does nothing, so only onFinish has an
        // effect.
        timer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long l) {

            }

            // 数到 finish() 就结束了
            @Override
            public void onFinish() {
                if (loadFragmentDialog != null) {
                    loadFragmentDialog.dismiss();
                }
                // On timeout, and only when the IM provider is 1, the first bound entry whose
                // hxName exactly matches the current TV is set offline (0). The list is then saved
                // and the loop stops.
                if(!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())) {
                    List<User> userLists = AppSharePreferences.getBindUserList();
                    for (int i = 0; i < userLists.size(); i++) {
                        if (AppSharePreferences.getIMProvider() == 1) {
                            if (AppSharePreferences.getCurrentTvHxName().equals(userLists.get(i).getHxName())) {
                                userLists.get(i).setUserIsOnline(0);
                                AppSharePreferences.saveBindUserList(GsonUtil.toJson(userLists));
                                break;
                            }
                        }
                    }
                }
                // Asks EventBus subscribers to hide the floating window, then shows the
                // device-disconnected toast.
                EventBus.getDefault().post(new HideFloatingWinBean());
                TipToast.shortTip("设备断开");

            }
        };
        timer.start();
    }

    /**
     * Handles the TV's reply. It cancels the timer without clearing it, since initTimer replaces
     * it later. Status 0 opens the control screen, 4, 5 and 6 show tips, and any other status only
     * closes the loading dialog.
     */
    public void doResult(ToControlActivityBean toControlActivityBean) {
        if (timer != null) {
            timer.cancel();
        }
        if (loadFragmentDialog != null) {
            loadFragmentDialog.dismiss();
        }
        if (toControlActivityBean.getStatues() == 0) {
            // When AppUtils.compareVersion returns true for the stored control version, the list
            // path (mode 3) is taken. Otherwise the detail path (mode 2) is taken.
            if (AppUtils.compareVersion(AppSharePreferences.getControlVersion())){
                svThrowListScreen(contentDto);
            }else {
                svThrowDetailScreen(contentDto);
            }
        } else if (toControlActivityBean.getStatues() == 4) {
            TipMessageFragmentDialog.newInstance("点击操作过于频繁，请稍后再试").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        } else if (toControlActivityBean.getStatues() == 5) {
            TipMessageFragmentDialog.newInstance("电视正在播放，请勿重复点击").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        } else if (toControlActivityBean.getStatues() == 6) {
            TipMessageFragmentDialog.newInstance("系统繁忙，请稍后再试").show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        }
    }

    private void svThrowDetailScreen(ContentDto contentDto) {
        // Detail screens are switched to landscape before the jump. Any other activity keeps its
        // orientation.
        if (activity instanceof VideoDetailActivity) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (activity instanceof AdvertDetailActivity) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ControllTvActivity.jumpToControllTvActivityFromSV(activity,2, contentDto, activity.getResources().getString(R.string.panel_recommend_title), "", false,false,true);
    }

    private void svThrowListScreen(ContentDto contentDto){
        // With no current TV hxName stored, the list path returns without navigating.
        if (TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())){
            return;
        }
        ControlProtiesBean controlDataBean=ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        // Landscape is requested only when a control bean exists and reports isControlContent. The
        // jump below runs either way.
        if (controlDataBean != null && controlDataBean.isControlContent()){
            if (activity instanceof VideoDetailActivity){
                LogUtils.d("vvvvvv>>>>>>>>>>>>>svThrowListScreen>>>>>");
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if (activity instanceof AdvertDetailActivity){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        ControllTvActivity.jumpToControllTvActivityFromSV(activity,3, contentDto, "", "", false, false, true);
    }
}

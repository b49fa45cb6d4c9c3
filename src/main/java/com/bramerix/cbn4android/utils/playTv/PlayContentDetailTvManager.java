/*
 * Casts a piece of content to a bound TV and handles the TV's reply. playContentDetail stores the
 * activity and content on the shared singleton, then gotoPlayContent either sends straight to the
 * single online device of the content's type or opens a device picker; LAN devices are bound
 * through the server before sending. Sending shows a loading dialog and starts a six-second
 * countdown, and the reply must reach doResult before it runs out, otherwise the device is treated
 * as disconnected. doResult uses the activity and content from the most recent playContentDetail
 * call.
 */
package com.bramerix.cbn4android.utils.playTv;

import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ToControlActivityBean;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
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
import com.bramerix.cbn4android.utils.ControlUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.OnLineUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayContentDetailTvManager {
    /**
     * Volatile so the double-checked locking in getPlayTvManager publishes a fully built instance
     * to other threads.
     */
    private static volatile PlayContentDetailTvManager playTvManager;
    private LoadFragmentDialog loadFragmentDialog;
    /**
     * Activity and content are overwritten by each playContentDetail call and read later by the
     * dialog, timer and doResult callbacks.
     */
    private AppCompatActivity activity;
    /**
     * At most one countdown is kept; initTimer cancels the previous one before starting another.
     */
    private CountDownTimer timer;
    private ContentDto contentDto;

    private PlayContentDetailTvManager(){

    }
    public static PlayContentDetailTvManager getPlayTvManager(){
        if(playTvManager == null){
            synchronized (PlayContentDetailTvManager.class){
                if(playTvManager == null){
                    playTvManager = new PlayContentDetailTvManager();
                }
            }
        }
        return playTvManager;
    }

    public void playContentDetail(AppCompatActivity activity, ContentDto contentDto){
        this.activity = activity;
        this.contentDto = contentDto;
        // A fresh loading dialog is created per request, shown only once a command is sent.
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
        gotoPlayContent();
    }



    private void gotoPlayContent(){
        if(contentDto ==null){ return; }
        /*内容类型为1或清晰度等级高于3时不可投屏*/
        if(contentDto.getContentType() == 1 || contentDto!=null && contentDto.getQualityLevel()>3){
            TipToast.shortTip("受政策原因，此内容暂不可投屏");
            return;
        }
        /*只有一台该类型的设备且在线时直接投送，否则弹出设备选择框*/
        if(ControlTvUtilsManager.checkTypePlayPlatformSize(contentDto.getCheckType()) ==1 && OnLineUtils.platformIsOnline(contentDto.getCheckType())){
            plyaTv(OnLineUtils.platformOnlineUser(contentDto.getCheckType()).getHxName()); //发指令
        }else{
            initBindAndLanDialog(contentDto.getCheckType());
        }

    }

    /*开始投送*/
    private void plyaTv(String hxName){
        // Returns quietly without content; activity must already be set because the loading dialog
        // uses its fragment manager.
        if(contentDto ==null){ return; }
        if(loadFragmentDialog!=null){
            loadFragmentDialog.show(activity.getSupportFragmentManager(),"loadFragmentDialog");
        }
        //发送指令数据到电视端
        List<ContentDto> contentDtoList = new ArrayList<>();
        contentDtoList.add(contentDto);
        // The content goes as a one-item list with the current user and target hxName; the timer
        // started next treats a missing reply as a disconnect.
        EmUtils.sendEmMsg(9,contentDtoList, AppSharePreferences.getUser(),hxName,String.valueOf(0));
        ControlUtils.addActivityTask(3);
        initTimer();
    }
    /*请求dialog*/
    private void initBindAndLanDialog(int type){
        createBindAndLanDialogFragment(type);
    }

    private void createBindAndLanDialogFragment(int type){
        // The picker is shown for the content's type; selecting a device dismisses it and casts to
        // that device.
        PlayTvDialogFragment playTvDialogFragment = PlayTvDialogFragment.newFragment(type);
        playTvDialogFragment.show(activity.getSupportFragmentManager(),"playTvDialogFragment");
        playTvDialogFragment.setDeviceOnLickLister(new PlayTvDialogFragment.DeviceOnLickLister() {
            @Override
            public void selectDevice(User user) {
                playTvDialogFragment.dismiss();
                if(user.getLanFrom() == 1){ //局域网设备需先绑定
                    // Binds the device under the checkType stored in preferences, not the
                    // content's type, with empty strings and 0 for the other arguments.
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .bindingTv(user.getUserId(),AppSharePreferences.getCheckType(),"","","",0)
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                                @Override
                                public void onSuccess(BaseData<BindingDeviceAndColumnBean> baseData) {
                                    // Sending only continues when the status is 0 and appType is
                                    // 1; any other successful response ends here with no message
                                    // to the user.
                                    if(baseData.getStatusCode() == 0 && baseData.getData().getAppType() ==1 ){
                                        /*绑定成功后用返回的设备替换本地绑定列表中的该设备*/
                                        User bindingUser = baseData.getData().getUserObj();
                                        List<User> bindUserList = AppSharePreferences.getBindUserList();
                                        for (int j = 0; j < bindUserList.size(); j++) {
                                            // Entries with the picked user's id are removed and
                                            // the server's user appended, so the saved list holds
                                            // the bound version.
                                            if(user.getUserId().equals(bindUserList.get(j).getUserId())){
                                                bindUserList.remove(j);
                                                bindUserList.add(bindingUser);
                                            }
                                        }
                                        AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserList));
                                        // Message type 2 goes to the newly bound device before the
                                        // content command, which then uses the hxName returned by
                                        // the server.
                                        EmUtils.sendEmMsg(2,bindingUser.getHxName());
                                        plyaTv(bindingUser.getHxName());

                                    }
                                }

                                @Override
                                public void onHttpError(Throwable t) {
                                    TipToast.shortTip("投屏失败");
                                }

                            });

                }else{
                    plyaTv(user.getHxName());
                }
            }
        });
    }




    private void initTimer(){
        // Cancelling the old countdown keeps a second request from firing two disconnect handlers.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        // Six seconds total with one-second ticks that do nothing; only onFinish acts.
        timer = new CountDownTimer(6000,1000) {
            @Override
            public void onTick(long l) { }

            @Override
            public void onFinish() {
                //消失
                if(loadFragmentDialog!=null){
                    loadFragmentDialog.dismiss();
                }
                // When a current TV is recorded and the IM provider is 1, that TV's entry is
                // marked offline with 0 and the list saved; the list is saved even when the
                // provider is not 1.
                if(!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())){
                    List<User> bindUserList = AppSharePreferences.getBindUserList();
                    for (int i = 0; i < bindUserList.size(); i++) {
                        if(AppSharePreferences.getIMProvider() ==1){
                            if(AppSharePreferences.getCurrentTvHxName().equalsIgnoreCase(bindUserList.get(i).getHxName())){
                                bindUserList.get(i).setUserIsOnline(0);
                            }
                        }
                    }
                    AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserList));
                }
                EventBus.getDefault().post(new HideFloatingWinBean());
                TipToast.shortTip("设备断开");
            }
        };
        timer.start();
    }


    public void doResult(ToControlActivityBean toControlActivityBean){
        // Stopping the countdown first keeps the disconnect handling from running after a reply
        // arrived.
        if(timer!=null){
            timer.cancel();
        }
        if(loadFragmentDialog!=null){
            loadFragmentDialog.dismiss();
        }
        // Status 0 opens the control screen; 4, 5 and 6 show a tip dialog; any other status only
        // closes the loading dialog.
        if (toControlActivityBean.getStatues() == 0){
            // Both modes pass the content stored by the last playContentDetail call.
            if(AppUtils.compareVersion(AppSharePreferences.getControlVersion())){ //版本满足时跳转列表
                svThrowListScreen(contentDto);
            }else{
                svThrowDetailScreen(contentDto);
            }
        }else if(toControlActivityBean.getStatues() == 4){
            TipMessageFragmentDialog dialog = TipMessageFragmentDialog.newInstance("点击操作过于频繁，请稍后再试");
            dialog.show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        }else if(toControlActivityBean.getStatues() == 5){
            TipMessageFragmentDialog dialog = TipMessageFragmentDialog.newInstance("电视正在播放，请勿重复点击");
            dialog.show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        }else if(toControlActivityBean.getStatues() == 6){
            TipMessageFragmentDialog dialog = TipMessageFragmentDialog.newInstance("系统繁忙，请稍后再试");
            dialog.show(activity.getSupportFragmentManager(), "tipMessageFragmentDialog");
        }
    }


    /*进入详情模式*/
    private void svThrowDetailScreen(ContentDto data){
        // Detail mode uses type 2 and the recommend panel title; list mode below uses type 3 and
        // an empty title, the other arguments being equal.
        int type = 2;
        String title = activity.getResources().getString(R.string.panel_recommend_title);
        String url = "";
        boolean isLoginSuccess = false;
        boolean isCanUpDevice = false;
        boolean isJumpDetailActivity = true;
        ControllTvActivity.jumpToControllTvActivityFromSV(activity,type,data,title,url,isLoginSuccess,isCanUpDevice,isJumpDetailActivity);
    }

    /*进入列表模式*/
    private void svThrowListScreen(ContentDto data){
        int type = 3;
        String title = "";
        String url = "";
        boolean isLoginSuccess = false;
        boolean isCanUpDevice = false;
        boolean isJumpDetailActivity = true;
        ControllTvActivity.jumpToControllTvActivityFromSV(activity,type,data,title,url,isLoginSuccess,isCanUpDevice,isJumpDetailActivity);
    }









}

/*
 * Static helpers tied to login state. initShares wipes the stored control records and resets
 * preference flags to fixed values. syncUmToken sends the stored device token to the server.
 * getBindDeviceAndColumnList fetches the bound devices and caches their users as JSON in
 * preferences. Both network helpers run only when AppSharePreferences reports a login, go through
 * TransformUtils.defaultSchedulers, and return at once, with results arriving later in subscriber
 * callbacks.
 */
package com.bramerix.cbn4android.utils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.BaseShareUtils;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;

import java.util.ArrayList;
import java.util.List;

public class MainUtils {

    /**
     * 重置sp设置
     */
    public static void initShares() {
        // Deletes every row of the control bean table in the GreenDao session, so no control
        // records survive the reset.
        GreenDaoManager.getInstance().getSession().getControlBeanDao().deleteAll();
        AppSharePreferences.clearCurrentPlat();//清空保存的当前平台
        AppSharePreferences.clearBindUserList();//清空绑定用户信息列表
        AppSharePreferences.clearNitificationIds();//清空消息id
        AppSharePreferences.clearCallFromHxName();
        AppSharePreferences.clearCurrentTvHxName();


        // After the clears, flags are set to fixed values: floating window off, TV control on,
        // play-for-TV off, first-run true, first-4G false, and control version and play-video
        // values empty.
        AppSharePreferences.setShowFloatingWin(false);
        AppSharePreferences.saveControlTv(true);
        AppSharePreferences.saveIsPlayForTv(false);
        AppSharePreferences.saveIsFrist(true);
        AppSharePreferences.saveControlVersion("");
        BaseShareUtils.saveIsFrist4G(false);
        AppSharePreferences.savePlayVideoPetal("");
    }

    /**
     * 同步友盟token
     */
    public static void syncUmToken() {
        // A null device token skips the request entirely. Both callbacks are empty, so success and
        // failure leave no trace.
        if (AppSharePreferences.isLogined() && AppSharePreferences.getDeviceToken() != null) {
            RetrofitManager.getInstance().createReq(HttpService.class).syncThridSdk(AppSharePreferences.getDeviceToken())
                    .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<User>() {
                @Override
                public void onHttpError(Throwable e) {

                }

                @Override
                public void onSuccess(BaseData<User> info) {

                }
            });
        }
    }

    /**
     * 获取绑定设备列表
     *
     * @param isUpdateControl 是否更新设备控制器属性状态
     */
    public static void getBindDeviceAndColumnList(boolean isUpdateControl) {
        if (AppSharePreferences.isLogined()) {
            RetrofitManager.getInstance().createReq(HttpService.class).getAllBindList(AppSharePreferences.getCheckType()).compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<BindingDeviceAndColumnBean>>() {
                        @Override
                        public void onSuccess(BaseData<List<BindingDeviceAndColumnBean>> info) {
                            // Only a zero status code with a non-empty list saves anything. Any
                            // other status code, an empty list, or onHttpError clears the cached
                            // list instead, so an old binding list is not kept after an
                            // unsuccessful fetch.
                            if (info.getStatusCode() == 0 && info.getData().size() != 0) {
                                List<User> users = new ArrayList<>();
                                List<BindingDeviceAndColumnBean> bindingDeviceAndColumnBeans = info.getData();
                                for (int i = 0; i < bindingDeviceAndColumnBeans.size(); i++) {
                                    // Each user is stamped with its device's checkType through
                                    // setFrom. MineDataUtils later compares getFrom with the
                                    // current platform's checkType to pick devices for that
                                    // platform.
                                    bindingDeviceAndColumnBeans.get(i).getUserObj().setFrom(bindingDeviceAndColumnBeans.get(i).getCheckType());
                                    users.add(bindingDeviceAndColumnBeans.get(i).getUserObj());
                                }
                                AppSharePreferences.saveBindUserList(GsonUtil.toJson(users));
                                //更新设备的属性
                                if (isUpdateControl)
                                    ControlTvUtilsManager.initNomer(users);
                            } else {
                                AppSharePreferences.clearBindUserList();
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            AppSharePreferences.clearBindUserList();
                        }
                    });
        }
    }

}

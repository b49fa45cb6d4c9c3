/*
 * Builds the entry lists for the "mine" screen from saved state: the current platform's checkType,
 * the cached bound-user list, and per-device control properties from ControlTvUtilsManager.
 * getMineCenter always adds its unconditional entries and adds the member, attention, appointment
 * and wallet entries only when the platform or flags allow. getMineTool yields at most one
 * screenshot entry, and getMineOther is fixed. For device-gated entries, the platform's online
 * user from OnLineUtils is checked first. Cached bound users whose getFrom equals the checkType
 * are the fallback.
 */
package com.bramerix.cbn4android.utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.bean.my.MineBean;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;

import java.util.ArrayList;
import java.util.List;

public class MineDataUtils {
    /**
     * Type keys stored in each MineBean to tell entries apart.
     */
    public static String TYPE_HISTORY = "typeHistory";
    public static String TYPE_ATTENTION = "typeAttention";
    public static String TYPE_COLLECT = "typeCollect";
    public static String TYPE_APPIONTMENT = "typeAppiontment";
    public static String TYPE_MEMBER = "typeMember";
    public static String TYPE_Money = "typeMoney";
    public static String TYPE_ACTIVITY = "typeActivity";
    public static String TYPE_WORKS = "typeWorks";
    public static String TYPE_ORDER = "typeOrder";
    public static String TYPE_HOMEPAGE = "typeHomepage";
    public static String TYPE_SCFEEN = "typeScreen";

    public static String TYPE_SETTING = "typeSetting";
    public static String TYPE_OPINTION = "typeOpinion";

    public static String TYPE_SOUND = "typeSound";

    /**
     * 根据不同的平台展示当前平台不同的信息
     */
    public static List<MineBean> getMineCenter() {
        // The order of the adds sets the display order: member, history, collect, attention,
        // appointment, activity, works, wallet, order and homepage, with the optional ones skipped
        // in place.
        List<MineBean> mineBeanList = new ArrayList<>();
        // A null platform skips every platform-dependent entry. That leaves the six unconditional
        // entries plus the wallet entry when it is enabled.
        CurrentPlatformBean currentPlatformBean = AppSharePreferences.getCurrentPlat();
        if (currentPlatformBean != null) {
            //判断当前平台,对功能进行操作限制
            if (currentPlatformBean.getCheckType() == 1 || currentPlatformBean.getCheckType() == 2) {
                List<User> users = AppSharePreferences.getBindUserList();
                // When an online user exists, only its properties decide; the bound-user list is
                // consulted only when there is no online user.
                User user = OnLineUtils.platformOnlineUser(currentPlatformBean.getCheckType());
                if (user != null) {
                    ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(user.getHxName());
                    if (controlProtiesBean != null && controlProtiesBean.isShowVip())
                        mineBeanList.add(new MineBean(R.mipmap.icon_mine_member, "我的会员", TYPE_MEMBER, true));
                } else {//无在线设备时取当前平台的第一个绑定设备
                    // Only the first bound user matching the platform is checked, and break stops
                    // the scan whether or not it allows VIP. Example: users A and B both from 2,
                    // only B with isShowVip; on platform 2 no member entry is added.
                    for (int i = 0; i < users.size(); i++) {
                        User user2 = users.get(i);
                        if (user2.getFrom() == currentPlatformBean.getCheckType()) {
                            ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(user2.getHxName());
                            if (controlProtiesBean != null && controlProtiesBean.isShowVip())
                                mineBeanList.add(new MineBean(R.mipmap.icon_mine_member, "我的会员", TYPE_MEMBER, true));
                            break;
                        }
                    }
                }
            }
        }
        mineBeanList.add(new MineBean(R.mipmap.icon_mine_history, "我的足迹", TYPE_HISTORY, true));
        mineBeanList.add(new MineBean(R.mipmap.icon_mine_collection, "我的收藏", TYPE_COLLECT, true));
        // The attention entry appears only for checkType 6.
        if (currentPlatformBean != null && currentPlatformBean.getCheckType() == 6)
            mineBeanList.add(new MineBean(R.mipmap.icon_mine_attention, "我的关注", TYPE_ATTENTION, true));
        if (currentPlatformBean != null) {
            // checkType 6 always gets the appointment entry, and 3, 4 and 5 never do (empty
            // branch). Every other type depends on isShowLive of the online user or the first
            // matching bound user.
            if (currentPlatformBean.getCheckType() == 6) {
                mineBeanList.add(new MineBean(R.mipmap.icon_mine_appiontment, "我的预约", TYPE_APPIONTMENT, true));
            } else if (currentPlatformBean.getCheckType() == 3 || currentPlatformBean.getCheckType() == 4 || currentPlatformBean.getCheckType() == 5) {
            } else {
                List<User> users = AppSharePreferences.getBindUserList();
                User user = OnLineUtils.platformOnlineUser(currentPlatformBean.getCheckType());
                if (user != null) {
                    ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(user.getHxName());
                    if (controlProtiesBean != null && controlProtiesBean.isShowLive())
                        mineBeanList.add(new MineBean(R.mipmap.icon_mine_appiontment, "我的预约", TYPE_APPIONTMENT, true));
                } else {//无在线设备时取当前平台的第一个绑定设备
                    for (int i = 0; i < users.size(); i++) {
                        User user2 = users.get(i);
                        if (user2.getFrom() == currentPlatformBean.getCheckType()) {
                            ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(user2.getHxName());
                            if (controlProtiesBean != null && controlProtiesBean.isShowLive())
                                mineBeanList.add(new MineBean(R.mipmap.icon_mine_appiontment, "我的预约", TYPE_APPIONTMENT, true));
                            break;
                        }
                    }
                }
            }
        }
        mineBeanList.add(new MineBean(R.mipmap.icon_mine_activity, "我的活动", TYPE_ACTIVITY, true));
        mineBeanList.add(new MineBean(R.mipmap.icon_mine_works, "我的作品", TYPE_WORKS, true));
        if (AppSharePreferences.getWalletOpen() == 1)
            mineBeanList.add(new MineBean(R.mipmap.icon_mine_qianbao, "我的钱包", TYPE_Money, true));
        mineBeanList.add(new MineBean(R.mipmap.icon_mine_dingdan, "我的订单", TYPE_ORDER, true));
        mineBeanList.add(new MineBean(R.mipmap.icon_mine_page, "我的主页", TYPE_HOMEPAGE, true));
        return mineBeanList;
    }

    /**
     * 根据不同的平台展示当前平台不同的功能
     */
    public static List<MineBean> getMineTool() {
        List<MineBean> mineBeanList = new ArrayList<>();
        CurrentPlatformBean currentPlatformBean = AppSharePreferences.getCurrentPlat();
        // A null platform, checkType 0 or checkType 6 returns an empty list here. Any type other
        // than 1 or 2 also reaches the final return with an empty list.
        if (currentPlatformBean == null || currentPlatformBean.getCheckType() == 0 || currentPlatformBean.getCheckType() == 6)
            return mineBeanList;
        if (currentPlatformBean.getCheckType() == 1 || currentPlatformBean.getCheckType() == 2) {
            List<User> users = AppSharePreferences.getBindUserList();
            User user = OnLineUtils.platformOnlineUser(currentPlatformBean.getCheckType());
            if (user != null) {
                ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(user.getHxName());
                if (controlProtiesBean != null && controlProtiesBean.isShowScreenShot())
                    mineBeanList.add(new MineBean(R.mipmap.icon_mine_crop, "截屏", TYPE_SCFEEN, true));
            } else {//无在线设备时查找当前平台中支持截屏的绑定设备
                // Unlike getMineCenter, this loop keeps scanning matching users until one supports
                // screenshots and returns on the first hit. Example: A and B both from 1, only B
                // with isShowScreenShot; the entry is added via B.
                for (int i = 0; i < users.size(); i++) {
                    User user2 = users.get(i);
                    if (user2.getFrom() == currentPlatformBean.getCheckType()) {
                        ControlProtiesBean controlProtiesBean = ControlTvUtilsManager.getCurrentControlDataBean(user2.getHxName());
                        if (controlProtiesBean != null && controlProtiesBean.isShowScreenShot()) {
                            mineBeanList.add(new MineBean(R.mipmap.icon_mine_crop, "截屏", TYPE_SCFEEN, true));
                            return mineBeanList;
                        }
                    }
                }
            }
        }
        return mineBeanList;
    }

    /**
     * 获取设置及反馈
     */
    public static List<MineBean> getMineOther() {
        // Fixed for every platform: the settings entry, then the feedback entry.
        List<MineBean> mineBeanList = new ArrayList<>();
        mineBeanList.add(new MineBean(R.mipmap.icon_mine_setup, "设置", TYPE_SETTING, true));
        mineBeanList.add(new MineBean(R.mipmap.icon_mine_opinion, "意见反馈", TYPE_OPINTION, true));
        return mineBeanList;
    }
}

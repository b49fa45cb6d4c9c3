/*
 * Stores per-device control settings and answers questions about the bound device list. Settings
 * are a ControlProtiesBean serialized to JSON and kept in a GreenDao ControlBean row keyed by the
 * device's hxName, matched without regard to case. initNomer writes defaults, updateControl
 * replaces them and getCurrentControlDataBean reads them back. The counting and lookup helpers
 * read the bound users from AppSharePreferences each time they run.
 */
package com.bramerix.cbn4android.utils.playTv;

import android.text.TextUtils;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.control.ControlBean;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.LogUtils;

import java.util.List;

public class ControlTvUtilsManager {

    /*初始化*/
    public static void initNomer(List<User> bindUserList){
        // Users whose from value is 6 get no default row; every other bound user gets one.
        for (int i = 0; i < bindUserList.size(); i++) {
            if(bindUserList.get(i).getFrom() != 6){
                initNomer(bindUserList.get(i).getHxName());
            }
        }
    }

    /**
     * Builds the default flag set and inserts it through save, without removing any row already
     * stored for this name.
     */
    private static void initNomer(String hxName){
        ControlProtiesBean controlBean = new ControlProtiesBean();
        controlBean.setShowVip(false); //是否显示开通会员入口 true 显示 false不显示
        controlBean.setShowChat(true); //是否显示聊天窗口开关 true 显示 false不显示
        controlBean.setShowScreenShot(false);//截屏入口；true 显示 false不显示
        controlBean.setShowClip(true);//显示视频聚合  true 显示 false不显示
        controlBean.setShowLive(false);//显示直播相关入口 true 显示 false不显示
        controlBean.setControlContent(false);//影片控制面板；true 显示 false不显示
        controlBean.setControlProgram(false);//节目控制面板；true 显示 false不显示
        controlBean.setControlLive(false);//直播控制面板；true 显示 false不显示
        controlBean.setPlayLive(true);//播放直播；true 显示 false不显示
        controlBean.setFloatList(true);//播放列表按钮；true 显示 false不显示
        controlBean.setControlVolume(true);//是否受遥控器音量控制；true 显示 false不显示
        controlBean.setVoiceControl(false);//是否支持语音功能；true 显示 false不显示
        ControlProtiesBean.setIsUsableVolume(false);//是否支持本地音量控制 true 显示 false不显示
        save(hxName,controlBean);
    }


    public static void updateControl(String hxName, ControlProtiesBean data){
        // Removing every row for the name first leaves the inserted row as the only one for that
        // device.
        detele(hxName);
        ControlBean controlBean = new ControlBean();
        controlBean.setHxName(hxName);
        controlBean.setControlString(GsonUtil.toJson(data));
        GreenDaoManager.getInstance().getSession().getControlBeanDao().insert(controlBean);
    }


    private static void detele(String hxName){
        // Loads all rows and filters in memory; every row whose name matches, ignoring case, is
        // deleted.
        List<ControlBean> beenList = GreenDaoManager.getInstance().getSession().getControlBeanDao().loadAll();
        if(beenList!=null){
            for (int i = 0; i < beenList.size(); i++) {
                if(beenList.get(i).getHxName().equalsIgnoreCase(hxName)){
                    GreenDaoManager.getInstance().getSession().getControlBeanDao().delete(beenList.get(i));
                }
            }
        }
    }

    /*存储当前数据*/
    public static void save(String hxName,ControlProtiesBean data){
        // save only inserts, so calling it again for the same name adds a second row;
        // updateControl is the path that replaces.
        insert(hxName,data);
    }

    private static void insert(String hxName,ControlProtiesBean data) {
        ControlBean controlBean = new ControlBean();
        controlBean.setHxName(hxName);
        controlBean.setControlString(GsonUtil.toJson(data));
        GreenDaoManager.getInstance().getSession().getControlBeanDao().insert(controlBean);
    }

    /*取出当前设备数据*/
    public static ControlProtiesBean getCurrentControlDataBean(String hxName){
        List<ControlBean> beenList = GreenDaoManager.getInstance().getSession().getControlBeanDao().loadAll();
        if(beenList!=null){
            for (int i = 0; i < beenList.size(); i++) {
                // Returns the first matching row's JSON parsed back into settings; null when no
                // row matches.
                if(beenList.get(i).getHxName().equalsIgnoreCase(hxName)){
                    return  GsonUtil.fromJson(beenList.get(i).getControlString(),ControlProtiesBean.class);
                }
            }
        }
        return null;
    }

    /*获取指定平台类型且非局域网来源的绑定设备数量*/
    public static int checkTypePlayPlatformSize(int type){
        List<User> bindUserList = AppSharePreferences.getBindUserList();
        int index = 0;
        if(bindUserList.size() == 0){
            return 0;
        }
        for (int i = 0; i < bindUserList.size(); i++) {
            // Only devices of this type with lanFrom 0 count; e.g. users with from 2,2,3 and
            // lanFrom 0,1,0 give 1 for type 2.
            if(bindUserList.get(i).getFrom() == type && bindUserList.get(i).getLanFrom() == 0){
                index ++;
            }
        }
        return index;
    }
    /*获取指定平台类型的所有绑定设备数量*/
    public static int checkTypeDilogPlatformSize(int type){
        List<User> bindUserList = AppSharePreferences.getBindUserList();
        LogUtils.d("checkTypeDilogPlatformSize>>>>>>>>>>>>>>>"+bindUserList.size());
        int index = 0;
        if(bindUserList.size() == 0){
            return 0;
        }
        for (int i = 0; i < bindUserList.size(); i++) {
            // Unlike the method above, LAN devices are counted too, so the same users give 2 for
            // type 2.
            if(bindUserList.get(i).getFrom() == type){
                index ++;
            }
        }
        return index;
    }

    public static User getFormHxNameToUser(String hxName){
        // An empty or null name returns null before the list is read.
        if(TextUtils.isEmpty(hxName)) return null;
        User user = null;
        List<User> bindUserList = AppSharePreferences.getBindUserList();
        for (int i = 0; i < bindUserList.size(); i++) {
            // The loop does not stop on a match, so if several users share the name ignoring case
            // the last one is returned.
            if(hxName.equalsIgnoreCase(bindUserList.get(i).getHxName())){
                user = bindUserList.get(i);
            }
        }
        return user;
    }


}

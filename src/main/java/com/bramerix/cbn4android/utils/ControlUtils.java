/*
 * Holds app-wide static control state: two public flags, a shared string-to-string id map, and a
 * task report whose result is ignored. setIdsMaps replaces the map's contents, getMyMaps returns
 * the live map, and clearMadIds removes one key.
 */
package com.bramerix.cbn4android.utils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

import java.util.HashMap;
import java.util.Map;

public class ControlUtils {
    public static boolean isVoiceControl;
    public static boolean isUsableVolume;//音量（上+下-）
    /**
     * The same map instance is kept for the class's life and changed in place, so a reference from
     * getMyMaps sees later changes.
     */
    private static Map<String,String> myMaps=new HashMap<>();

    //任务
    public static void addActivityTask(int type){
        // Both success and error callbacks are empty, so callers get no result or failure signal.
        RetrofitManager.getInstance().createReq(HttpService.class).appTaskActivity(type).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber(){
            @Override
            public void onSuccess(BaseData baseData) {

            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    public static void setIdsMaps(Map<String,String> maps){
        // Copying first keeps passing the live map from getMyMaps from emptying the source before
        // putAll reads it.
        Map<String,String> copy=new HashMap<>(maps);
        myMaps.clear();
        myMaps.putAll(copy);
    }

    public static Map<String, String> getMyMaps() {
        return myMaps;
    }

    /**
     * A missing key leaves the map unchanged.
     */
    static void clearMadIds(String type){
        if (myMaps!=null){
            if (myMaps.containsKey(type)){
                myMaps.remove(type);
            }
        }
    }
}

/*
 * Broadcast receiver that, on each connectivity broadcast, first reports the Wi-Fi state and IP on
 * the EventBus. It then checks the active network and, except on the first counted broadcast this
 * instance handles, shows the network type as a toast and posts a NetChangeBean with 1 for Wi-Fi,
 * 2 for mobile or 0 for none. While the static flag says the network was unavailable at start, an
 * available network triggers MainApplication.initJdSdk.
 */
package com.bramerix.cbn4android.netUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.WifiStateBean;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    //网络初始状态
    public static boolean APP_INIT_NETWORK_AVAILABLE=true;
    /**
     * Counts only from 0 to 1: the first counted broadcast on this instance is silent, and every
     * later one shows a toast and posts an event.
     */
    int sum=0;
    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int wifiState = manager.getWifiState();
        WifiInfo wifiInfo = manager.getConnectionInfo();
        Integer ipAddress = null;
        if (wifiInfo != null) {
            ipAddress = wifiInfo.getIpAddress();

        }
        // Sent whenever Wi-Fi is enabled and connection info exists, even on the silent first
        // broadcast. The IP is the raw int, 0 when no address is assigned.
        if (wifiState== WifiManager.WIFI_STATE_ENABLED&&ipAddress!=null){
            EventBus.getDefault().post(new WifiStateBean(WifiManager.WIFI_STATE_ENABLED,ipAddress));
        }

       ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            //网络可用

            if (!APP_INIT_NETWORK_AVAILABLE){
                //初始化网络不可用 ，当前网络可用
                //初始化京东sdk
                MainApplication.initJdSdk();
            }

            int type = networkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI://wifi
                    //程序启动时会收到一次网络广播，首次不提示
                    if (sum==0){
                        sum++;
                    }else{
                        TipToast.tip("正在使用wifi上网");
                        EventBus.getDefault().post(new NetChangeBean(1));
                    }

                    break;
                case ConnectivityManager.TYPE_MOBILE://mobile (2g 3g 4g...)
                    //程序启动时会收到一次网络广播，首次不提示
                    if (sum==0){
                        sum++;
                    }else{
                        TipToast.tip("正在使用2G/3G/4G网络");
                        EventBus.getDefault().post(new NetChangeBean(2));
                    }
                    break;
                // Other network types neither show a toast nor advance sum, so a later Wi-Fi or
                // mobile broadcast can still be the silent one.
                default:
                    break;
            }

        } else {
            //网络不可用
            //程序启动时会收到一次网络广播，首次不提示
            if (sum==0){
                sum++;
            }else{
                TipToast.tip("当前无网络连线");
                EventBus.getDefault().post(new NetChangeBean(0));
            }
        }
    }
}

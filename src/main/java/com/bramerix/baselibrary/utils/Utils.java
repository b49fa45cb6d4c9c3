/*
 * Network checks read the active network through ConnectivityManager obtained from Init.context.
 * Each check returns false when the context, the service or an active network is missing.
 * getVersion goes through Init's singleton, which reads the package info once.
 */
package com.bramerix.baselibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bramerix.baselibrary.Init;

/**
 * Network state and the app's version, read through the application context.
 */
public class Utils {

    /**
     * The first call builds Init, which reads the package info through Init.context, so the
     * context must be set by then.
     */
    public static String getVersion() {
        return Init.getInstance().getVersion();
    }

    private static NetworkInfo activeNetwork() {
        if (Init.context == null) {
            return null;
        }
        // getSystemService may return null, hence the check on the next line.
        ConnectivityManager manager = (ConnectivityManager) Init.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // A network that is still connecting counts as neither Wi-Fi nor mobile, because
        // isConnected must hold.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the active connection is a mobile (cellular) one.
     */
    public static boolean is4GAvailable() {
        // TYPE_MOBILE covers any cellular connection, whatever its generation.
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

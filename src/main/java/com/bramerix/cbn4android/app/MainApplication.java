package com.bramerix.cbn4android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bramerix.baselibrary.Init;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.SpUtil;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.netUtils.NetworkChangeReceiver;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps the context and screen size for the whole app and starts what the
 * screens expect to be ready (base library, database, network, chat and push).
 */
public class MainApplication extends Application {
    private static Context context;
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Image addresses handed to the picture preview.
     */
    public static List<String> pathList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Init.context = context;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The Qiniu host of the last config answer, until this launch's config arrives.
        ImageUtils.setqNiuHost(SpUtil.getStringPreference("qiNiuHost"));
        GreenDaoManager.getInstance();
        RetrofitManager.getInstance();
        EMClient.getInstance();
        JPushInterface.init(context);
        initJdSdk();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Push messages and floating views decide by the screen in front.
                AppSharePreferences.saveLastActivitName(activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The JD shop pages need the network at start-up; without it the start is retried by
     * NetworkChangeReceiver once the network is back.
     */
    public static void initJdSdk() {
        NetworkChangeReceiver.APP_INIT_NETWORK_AVAILABLE = Utils.isNetAvailable();
    }
}

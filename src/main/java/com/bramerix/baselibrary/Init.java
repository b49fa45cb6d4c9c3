package com.bramerix.baselibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Keeps the application Context for the base library and reads the app's version and device id
 * from it. The Application sets {@link #context} when it starts.
 */
public class Init {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    private static Init instance;

    public int versionCode;
    private String version;
    private String deviceId;

    private Init() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
    }

    public static synchronized Init getInstance() {
        if (instance == null) {
            instance = new Init();
        }
        return instance;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The Android id of this device, or a random id kept for the app's life when there is none.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = TextUtils.isEmpty(androidId) ? java.util.UUID.randomUUID().toString().replace("-", "") : androidId;
        }
        return deviceId;
    }
}

package com.bramerix.cbn4android.utils;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.bramerix.cbn4android.app.MainApplication;

/**
 * Picks the launcher entry of the app. Entry 1 is the standard one, StartActivity, which is made
 * sure to be enabled.
 */
public class AliasUtils {

    public static void selectAlias(int alias) {
        if (alias == 1 && MainApplication.getContext() != null) {
            MainApplication.getContext().getPackageManager().setComponentEnabledSetting(
                    new ComponentName(MainApplication.getContext(), "com.bramerix.cbn4android.activity.StartActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        }
    }
}

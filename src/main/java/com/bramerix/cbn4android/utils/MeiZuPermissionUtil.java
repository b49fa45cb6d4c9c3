package com.bramerix.cbn4android.utils;

import android.app.Activity;
import android.os.Build;

import com.bramerix.baselibrary.utils.TipToast;

/**
 * Meizu phones report the camera permission as granted even when it is refused: there the camera
 * is tried, and the user is told when it can't be opened.
 */
public class MeiZuPermissionUtil {

    public static void checkMeizuCameraPermission(Activity activity) {
        if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER) && !AppUtils.isCameraCanUse()) {
            TipToast.longTip("请在设置中开启相机权限");
        }
    }
}

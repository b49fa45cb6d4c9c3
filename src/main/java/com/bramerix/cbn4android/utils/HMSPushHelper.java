// Stand-in for the Huawei (HMS) push token helper: the HMS push SDK is not part of this build.
package com.bramerix.cbn4android.utils;

import android.app.Activity;

/**
 * Stand-in for the Huawei (HMS) push token helper: the HMS push SDK is not part of this build, so
 * no Huawei token is requested and push comes through JPush on every phone.
 */
public class HMSPushHelper {
    private static final HMSPushHelper INSTANCE = new HMSPushHelper();

    public static HMSPushHelper getInstance() {
        return INSTANCE;
    }

    public void getHMSToken(Activity activity) {
    }
}

// Stand-in for JD Kepler's com.kepler.jd.login.KeplerApiManager: opens a JD page in the JD app when it is installed, else reports that it isn't.
package com.kepler.jd.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final String JD_PACKAGE = "com.jingdong.app.mall";
    private static final int OPENED = 0;
    private static final int NO_JD_APP = 3;
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /**
     * Only the outcome status reaches the action here, while the JD SDK also reports a start
     * status before the page opens.
     */
    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        try {
            context.getPackageManager().getPackageInfo(JD_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            action.onStatus(NO_JD_APP, url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(JD_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            action.onStatus(OPENED, url);
        } catch (ActivityNotFoundException e) {
            action.onStatus(NO_JD_APP, url);
        }
    }
}

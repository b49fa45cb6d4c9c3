// Stand-in for QQ Connect's com.tencent.tauth.Tencent: QQ sign-in is not available here (no QQ app, no QQ account), so a login reports that error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    /** Request code of the QQ login screen's result. */
    public static final int REQUEST_LOGIN = 11101;
    private static final int ERROR_NO_QQ = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No QQ app is there to sign in with: the listener gets an error and 0 (nothing started) is returned. */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", "app " + appId + " can't sign in with QQ here"));
        return 0;
    }

    /** Hands a login screen's result to the listener; with no QQ screen ever started, any such result is a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}

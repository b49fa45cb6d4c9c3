// Stand-in for the Weibo 4.x SDK's com.sina.weibo.sdk.auth.sso.SsoHandler: Weibo sign-in is not available here (no Weibo app, no Weibo account), so it reports a failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
    }

    /** authorize starts no sign-in screen, so there is no result of one to handle. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

// Stand-in for the Weibo 4.x SDK's com.sina.weibo.sdk.auth.WbAuthListener (result of a Weibo sign-in).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}

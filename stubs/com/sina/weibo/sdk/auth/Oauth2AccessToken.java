// Stand-in for the Weibo 4.x SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (a signed-in Weibo user's token; none is ever issued here).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}

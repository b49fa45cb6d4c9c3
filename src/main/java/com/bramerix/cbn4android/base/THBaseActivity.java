/*
 * Base activity that runs the WeChat sign-in exchange and hands the result to a subclass.
 * getWxToken trades the static wechatCode for an access token and openid, then uses that pair to
 * fetch the WeChat user profile. It calls the abstract toThridLogin only when both requests return
 * usable bodies. The class also supplies a Weibo authorisation listener and a Weibo profile lookup
 * built on the same service interface.
 */
package com.bramerix.cbn4android.base;

import android.text.TextUtils;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.bean.WeiBoDto;
import com.bramerix.cbn4android.bean.WeixinDto;
import com.bramerix.cbn4android.bean.WeixinUserDto;
import com.bramerix.cbn4android.interfaces.WxAndWbService;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class THBaseActivity extends UMBaseActivity {

    /**
     * Static so another component can store the code before getWxToken runs; the token request
     * reads it when it is built, so it must be set first.
     */
    public static String wechatCode;

    /**
     * 获取微信token
     */
    protected void getWxToken() {
        // A fresh Retrofit client is built on every call, pointed at the WeChat API host, with
        // Gson decoding the JSON replies into the DTO types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WxAndWbService wxAndWeiboService = retrofit.create(WxAndWbService.class);
        // Uses the authorization_code grant, the OAuth step that turns a one-time code into an
        // access token.
        Call<WeixinDto> call = wxAndWeiboService.getWxToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", wechatCode, "authorization_code");
        call.enqueue(new Callback<WeixinDto>() {
            @Override
            public void onResponse(Call<WeixinDto> call, Response<WeixinDto> response) {
                // The profile call needs both the access token and the openid, so both must be
                // non-empty; if either is missing, the method ends with no toast and no callback.
                if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getAccess_token()) &&
                        !TextUtils.isEmpty(response.body().getOpenid())) {
                    Retrofit userInfoRetrofit = new Retrofit.Builder()
                            .baseUrl("https://api.weixin.qq.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    WxAndWbService userInfoService = userInfoRetrofit.create(WxAndWbService.class);
                    Call<WeixinUserDto> userInfoCall = userInfoService.getWxUserInfo(response.body().getAccess_token(),
                            response.body().getOpenid());
                    userInfoCall.enqueue(new Callback<WeixinUserDto>() {
                        @Override
                        public void onResponse(Call<WeixinUserDto> call, Response<WeixinUserDto> userInfoResponse) {
                            if (userInfoResponse.body() != null) {
                                // Builds the login from both replies. The first argument is fixed
                                // at "2", expires_in becomes a string by concatenation, the openid
                                // fills the fourth parameter and the unionid fills the sixth.
                                toThridLogin("2", response.body().getAccess_token(),
                                        "" + response.body().getExpires_in(),
                                        response.body().getOpenid(),
                                        userInfoResponse.body().getNickname(),
                                        userInfoResponse.body().getUnionid(), userInfoResponse.body().getHeadimgurl());

                            }
                        }

                        @Override
                        public void onFailure(Call<WeixinUserDto> call, Throwable t) {
                            // A network failure on either request shows the same login-failed
                            // toast, while a reply with an empty body shows nothing.
                            TipToast.longTip("登录失败");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<WeixinDto> call, Throwable t) {
                TipToast.longTip("登录失败");
            }
        });
    }

    /**
     * 注册微博授权
     */
    public class RegisterWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        }

        @Override
        public void cancel() {
            TipToast.longTip("授权取消");
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            TipToast.longTip("授权异常");
        }
    }

    /**
     * 获取微博用户信息
     */
    private void getWeiboUserInfo(String token, String uid) {
        // Follows the WeChat pattern against the Weibo API host, sending the given token and uid.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weibo.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WxAndWbService wxAndWeiboService = retrofit.create(WxAndWbService.class);
        Call<WeiBoDto> call = wxAndWeiboService.getWbUserInfo(token, uid);
        call.enqueue(new Callback<WeiBoDto>() {
            @Override
            public void onResponse(Call<WeiBoDto> call, Response<WeiBoDto> response) {
                if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getScreen_name())) {
                    TextUtils.isEmpty(response.body().getAvatar_large());
                }
            }

            @Override
            public void onFailure(Call<WeiBoDto> call, Throwable t) {

            }
        });
    }


    protected abstract void toThridLogin(String isWx, String token, String timestam, String code,
                                         String nickname, String openId, String headImgUrl);
}

/*
 * Retrofit declarations for three GET calls: an OAuth2 code-for-token exchange and two user-info
 * lookups keyed by access token. Each method only describes the request; nothing is sent until the
 * returned Call is executed or enqueued.
 */
package com.bramerix.cbn4android.interfaces;

import com.bramerix.cbn4android.bean.WeiBoDto;
import com.bramerix.cbn4android.bean.WeixinDto;
import com.bramerix.cbn4android.bean.WeixinUserDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WxAndWbService {
    /**
     * The argument named token is sent under the query key secret.
     */
    @GET("sns/oauth2/access_token")
    Call<WeixinDto> getWxToken(@Query("appid") String appid,
                               @Query("secret") String token,
                               @Query("code") String code,
                               @Query("grant_type") String grant_type);

    @GET("sns/userinfo")
    Call<WeixinUserDto> getWxUserInfo(@Query("access_token") String token,
                                      @Query("openid") String openId);
    /**
     * Uses uid rather than openid to identify the user.
     */
    @GET("2/users/show.json")
    Call<WeiBoDto> getWbUserInfo(@Query("access_token") String token,
                                 @Query("uid") String uid);
}

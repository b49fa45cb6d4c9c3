/*
 * OkHttp interceptor that appends client, device, user and token query parameters to every
 * outgoing request before passing it on.
 */
package com.bramerix.cbn4android.netUtils;

import com.bramerix.baselibrary.Init;
import com.bramerix.cbn4android.utils.AppUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ResAndReqInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // A new seed is drawn per request and feeds both getUserId and getToken, so tn is computed
        // from a different seed on each call.
        String seed = AppUtils.get16Random();
        String version = Init.getInstance().getVersion();
        String dk = Init.getInstance().getDeviceId();
        String ty = "a";
        String userId = AppUtils.getUserId(seed);
        String tn = AppUtils.getToken(userId,ty,version,dk,seed);

        // The encoded variants add values without percent-encoding them and append rather than
        // replace, so existing parameters of the same name stay.
        HttpUrl url = request.url().newBuilder()
                .addEncodedQueryParameter("ty",ty )
                .addEncodedQueryParameter("v",version )
                .addEncodedQueryParameter("dk",dk )
                .addEncodedQueryParameter("userId", userId)
                .addEncodedQueryParameter("appid","14")
                .addEncodedQueryParameter("tn",tn )
                .build();

        request = request.newBuilder().url(url).build();
        return chain.proceed(request);
    }
}

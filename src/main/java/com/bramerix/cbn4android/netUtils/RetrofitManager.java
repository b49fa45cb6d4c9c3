/*
 * Builds the Retrofit that API interfaces are created from, once per login state. getInstance()
 * lazily assembles a Gson, an OkHttpClient with two interceptors and the Retrofit under one class
 * lock. createReq() then turns a service interface into a proxy whose calls return RxJava
 * Observables. resetRetrofitManager() only drops the shared instance, so service objects already
 * created keep the old client until callers ask again.
 */
package com.bramerix.cbn4android.netUtils;

import com.bramerix.cbn4android.BuildConfig;
import com.bramerix.cbn4android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Every request carries the signing parameters of
 * ResAndReqInterceptor; answers are parsed by a Gson that reads null strings as "" and
 * non-numeric longs as 0. The backend address is BuildConfig.BaseUrl unless the system property
 * "cbn.baseUrl" names another. After login or logout, resetRetrofitManager() makes the next
 * request build a new one.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    /**
     * Final and set only in the constructor, so a new base URL or client setting needs a new
     * instance through resetRetrofitManager().
     */
    private final Retrofit retrofit;

    private RetrofitManager() {
        // One adapter instance serves both boxed and primitive long fields, so both are read the
        // same way.
        LongDefaultGson longAdapter = new LongDefaultGson();
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .registerTypeAdapter(Long.class, longAdapter)
                .registerTypeAdapter(long.class, longAdapter)
                .create();
        // Interceptors run in the order added: the logging one sees the request after
        // ResAndReqInterceptor has handled it, and sees the response before ResAndReqInterceptor
        // does.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new ResAndReqInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        // A failure while building the log line is logged in place of the bodies
                        // and never fails the call; the response is returned either way.
                        try {
                            LogUtils.d("http", request.url() + (request.body() == null ? ""
                                    : " " + InterceptorUtils.getReqData(request.body()))
                                    + " -> " + InterceptorUtils.getRspData(response.body()));
                        } catch (Exception e) {
                            LogUtils.d("http", request.url() + " -> " + e);
                        }
                        return response;
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cbn.baseUrl", BuildConfig.BaseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        // The whole check-and-create sits inside the lock, so concurrent first callers share one
        // instance.
        synchronized (RetrofitManager.class) {
            if (instance == null) {
                instance = new RetrofitManager();
            }
            return instance;
        }
    }

    public static void resetRetrofitManager() {
        synchronized (RetrofitManager.class) {
            instance = null;
        }
    }

    public <T> T createReq(Class<T> service) {
        return retrofit.create(service);
    }
}

/*
 * Runs a loopback HTTP server that answers every path with whatever JSON is in answer and records
 * each raw query string, points RetrofitManager at it through the cbn.baseUrl property, and sends
 * the config request through the same scheduler and subscriber chain the screens use.
 * requestConfig then pumps the main looper until onSuccess or onHttpError fills success or error.
 * Setup and teardown must run in order: server, property, manager reset and bus registration
 * before any request, and the reverse after. AgainLoginBean posts are collected in events so the
 * login-expiry path can be counted.
 */
package com.bramerix.cbn4android.netUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramerix.baselibrary.Init;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.AgainLoginBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

/**
 * A request through RetrofitManager against a local server, answered with BaseData codes, as
 * every screen makes it: .compose(TransformUtils.defaultSchedulers()).subscribe(HttpResultSubscriber).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpResultSubscriberTest {
    /** The config endpoint of interfaces.HttpService. */
    interface ConfigService {
        /**
         * The path is relative, so it resolves against the base URL set from the server's port.
         */
        @GET("omhsp/getConfig")
        Observable<BaseData<ConfigDto>> getConfig();
    }

    private HttpServer server;
    /**
     * Read by the server handler when the request arrives, so it must be set before subscribing.
     */
    private String answer;
    /**
     * Raw query strings in arrival order, so index 0 is a test's first request.
     */
    private final List<String> queries = new ArrayList<>();
    /**
     * Reset before each request; the wait loop stops as soon as either this or error is non-null.
     */
    private BaseData<ConfigDto> success;
    private Throwable error;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every request path, so any endpoint gets the same canned answer.
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count, because the Chinese
            // messages take several bytes per character.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("cbn.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Reset after the property changes so the manager is rebuilt instead of reusing a client
        // aimed at an earlier address.
        RetrofitManager.resetRetrofitManager();
        // The default bus is shared by the whole run, so teardown must unregister this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
        System.clearProperty("cbn.baseUrl");
        RetrofitManager.resetRetrofitManager();
    }

    @Subscribe
    public void onAgainLogin(AgainLoginBean bean) {
        events.add(bean);
    }

    /**
     * Sets the answer, clears both results so a result left from the previous call cannot end the
     * wait, and subscribes.
     */
    private void requestConfig(String json) throws InterruptedException {
        answer = json;
        success = null;
        error = null;
        RetrofitManager.getInstance().createReq(ConfigService.class).getConfig()
                .compose(TransformUtils.<BaseData<ConfigDto>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConfigDto>() {
                    @Override
                    public void onSuccess(BaseData<ConfigDto> data) {
                        success = data;
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        error = throwable;
                    }
                });
        // At most 500 rounds of 10 ms, about 5 s; each round idles the main looper so results
        // delivered on the main thread reach the subscriber. On timeout the method returns quietly
        // and the caller's asserts see null.
        for (int i = 0; i < 500 && success == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Status 0 and the codes counted as success reach onSuccess with the parsed data (a null text
     * reads as ""); every request carries the signing parameters of the logged-in user.
     */
    @Test
    public void successCodesDeliverTheDataAndRequestsAreSigned() throws Exception {
        // Log in and save the user id and token first, because the signing parameters are built
        // from them.
        AppSharePreferences.login();
        AppSharePreferences.saveUserId("u42");
        AppSharePreferences.saveToken("tok");

        requestConfig("{\"statusCode\":0,\"message\":\"ok\",\"data\":{\"IMProvider\":1,\"aboutUsUrl\":null,"
                + "\"qiNiuInfo\":{\"qiNiuHost\":\"http://img.example/\"}}}");
        assertNotNull(success);
        assertEquals(1, success.getData().getIMProvider());
        assertEquals("", success.getData().getAboutUsUrl());
        assertEquals("http://img.example/", success.getData().getQiNiuInfo().getQiNiuHost());

        String query = queries.get(0);
        String dk = Init.getInstance().getDeviceId();
        // Parameters come in the order ty, v, dk, userId, appid, tn.
        assertTrue(query, query.contains("ty=a&v=" + Init.getInstance().getVersion() + "&dk=" + dk + "&userId=u42&appid=14&tn="));
        // tn is the token followed by the MD5 of userId, "a", version and device id, e.g. "tok" +
        // MD5("u42a" + version + dk).
        assertTrue(query, query.endsWith("tn=tok" + AppUtils.MD5("u42" + "a" + Init.getInstance().getVersion() + dk)));

        // 4007 counts as success even with null data.
        requestConfig("{\"statusCode\":4007,\"message\":\"已领取\",\"data\":null}");
        assertNotNull(success);
        assertEquals(4007, success.getStatusCode());
    }

    /**
     * 2002 (login expired) logs the user out and asks for a new login; 3996 carries the server
     * text after "msg"; any other code is an error with the server's message.
     */
    @Test
    public void errorCodesReachOnHttpError() throws Exception {
        AppSharePreferences.login();
        AppSharePreferences.saveUserId("u42");

        // 2002 must clear the login flag and user id and post exactly one AgainLoginBean.
        requestConfig("{\"statusCode\":2002,\"message\":\"登录失效\"}");
        assertEquals("errorCode=2002", error.getMessage());
        assertFalse(AppSharePreferences.isLogined());
        assertEquals("", AppSharePreferences.getUserId());
        assertEquals(1, events.size());

        requestConfig("{\"statusCode\":3996,\"message\":\"手机号已绑定\"}");
        // The message is "errorCode=3996", then "msg", then the server text.
        assertEquals("errorCode=3996msg手机号已绑定", error.getMessage());

        requestConfig("{\"statusCode\":500,\"message\":\"服务器错误\"}");
        assertEquals("服务器错误", error.getMessage());
    }
}

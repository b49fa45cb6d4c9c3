/*
 * Robolectric test that logs a user in against a local test backend, opens a campaign page through
 * ActivitiesActivity, and checks the title shown and the address the WebView loaded. It then plays
 * the page's part by calling the JavaScript interface registered on that WebView, and expects the
 * withdraw request to start MyFlowerGoldActivity.
 */
package com.bramerix.cbn4android.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.MyFlowerGoldActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {
    /**
     * Shared by the class's test; it is started once before the test and stopped once after it.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A campaign page opens under its title; when the page asks to withdraw the prize money, the wallet page opens. */
    @Test
    public void campaignPageOpensTheWalletWhenThePageAsks() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000071");
        ActivitiesActivity.jumpActivitiesActivity(main, backend.url() + "h5/activity/701?x=1", "财经知识红包雨", 0);
        Activity campaign = AppRun.follow(5000);
        assertNotNull(AppRun.shown(campaign.findViewById(R.id.activities_title), "财经知识红包雨"));
        WebView page = campaign.findViewById(R.id.activities_web);
        assertEquals(backend.url() + "h5/activity/701?x=1", shadowOf(page).getLastLoadedUrl());

        // What the page's script does: it calls the app's handler through the bridge's JavaScript interface.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidJsBridge");
        // getMethod finds only public methods; setAccessible lets invoke reach this one even when
        // the bridge's class itself is not public.
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The message names the handler the page would call and passes an empty JSON object as its
        // data.
        send.invoke(bridge, "{\"handlerName\":\"jsBridgeGoWithdraw\",\"data\":\"{}\"}");
        // One-element array so the lambda can keep the intent it polls for; the wait repeats until
        // a started activity with a component arrives or five seconds pass.
        Intent[] next = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null, 5000));
        assertEquals(MyFlowerGoldActivity.class.getName(), next[0].getComponent().getClassName());
    }
}

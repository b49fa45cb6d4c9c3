/*
 * Shares one backend across both tests, started once before them and stopped after. The first test
 * pushes a system notice, opens the message centre, waits for its single row, and taps it through
 * to the detail screen. The second sends the notification-opened broadcast with the notice JSON as
 * its extra and expects the message centre to be the next activity started.
 */
package com.bramerix.cbn4android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.message.MessageActivity;
import com.bramerix.cbn4android.activity.message.NoticeDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A system notice pushed while the app is in the background lands in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class JPPushReceiverTest {
    /**
     * Static because the class-level setup and teardown methods are static.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Test
    public void pushedNoticeShowsInMessageCentreAndOpens() throws Exception {
        // The returned activity serves as the context for opening the message centre.
        Activity login = AppRun.signIn(backend, "13800000051");
        AppRun.push("{\"msg_type\":2,\"msg_id\":\"1501\",\"msg_time\":1704067200,\"msg_title\":\"欢迎使用花伴屏\",\"msg_introduction\":\"连接电视\"}");

        MessageActivity.jumpMessageActivity(login, 0, 0);
        Activity centre = AppRun.follow(5000);
        RecyclerView notices = centre.findViewById(R.id.nRecycler);
        // Rows load asynchronously, so the count is polled for up to 5 s.
        assertTrue(AppRun.waitFor(() -> notices.getChildCount() == 1, 5000));
        assertEquals("欢迎使用花伴屏", ((TextView) notices.getChildAt(0).findViewById(R.id.nTitle)).getText().toString());

        notices.getChildAt(0).findViewById(R.id.nLinear).performClick();
        Activity detail = AppRun.follow(5000);
        assertTrue(detail instanceof NoticeDetailActivity);
        TextView text = detail.findViewById(R.id.ntTxt);
        // The expected body is longer than the pushed msg_introduction, so the detail text does
        // not come from the push alone.
        assertTrue(AppRun.waitFor(() -> "连接电视，和家人一起看。".equals(text.getText().toString()), 5000));
    }

    @Test
    public void tappedNotificationOpensTheMessageCentre() throws Exception {
        AppRun.logIn(backend, "13800000052"); // the main screen is up
        // Limited to the app's package so only the app's own receiver gets the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg_type\":2,\"msg_id\":\"1501\",\"msg_title\":\"欢迎使用花伴屏\"}"));
        Activity centre = AppRun.follow(5000);
        assertTrue(centre instanceof MessageActivity);
    }
}

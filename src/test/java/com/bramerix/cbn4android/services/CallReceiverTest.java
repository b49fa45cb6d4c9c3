/*
 * Shares one backend across the class, started once before the tests and stopped after them. The
 * test signs in, sends the incoming-call broadcast limited to the app's own package, and follows
 * the next activity the app starts. It then checks the call screen's state, caller name and
 * buttons, and that refusing finishes it.
 */
package com.bramerix.cbn4android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.VideoCallActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An incoming video call from the TV rings with the caller's name, and refusing ends it. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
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
    public void incomingVideoCallRingsWithCallerAndRefuses() throws Exception {
        AppRun.signIn(backend, "13800000101");
        // the IM service's incoming-call broadcast
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.bramerix.cbn4android.action.incomingcall")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("from", "u201").putExtra("type", "video"));

        Activity call = AppRun.follow(5000);
        assertTrue(call instanceof VideoCallActivity);
        // The state text is expected at once, while the caller name below is polled for up to 5 s.
        assertEquals("邀请你视频通话", ((TextView) call.findViewById(R.id.video_call_state)).getText().toString());
        TextView name = call.findViewById(R.id.video_call_name);
        assertTrue(AppRun.waitFor(() -> "客厅的电视".equals(name.getText().toString()), 5000));
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_call_answer).getVisibility());

        call.findViewById(R.id.video_call_refuse).performClick();
        // Refusing must leave the activity finishing right after the click.
        assertTrue(call.isFinishing());
    }
}

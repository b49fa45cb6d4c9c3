package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.utils.EmUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E5: a user's home page shows the profile, and a friend request goes out from it. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @After
    public void closeApp() {
        AppRun.closeScreens();
        EmUtils.loginOutEm();
    }

    @Test
    public void homePageShowsProfileAndSendsFriendRequest() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000001");
        while (org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        HomePageActivity.actionStart(main, "104");
        Activity home = AppRun.follow(5000);
        TextView name = home.findViewById(R.id.homeName);
        assertTrue(AppRun.waitFor(() -> "美食达人小林".contentEquals(name.getText()), 5000));
        home.findViewById(R.id.homeAdd).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) home)
                .getSupportFragmentManager().findFragmentByTag("addFriendMsgDialog");
        ((TextView) dialog.getDialog().findViewById(R.id.et_dafm_content)).setText("我是老王");
        dialog.getDialog().findViewById(R.id.tv_dafm_send).performClick();
        assertTrue(AppRun.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}

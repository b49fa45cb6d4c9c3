package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.fragment.ExclusiveRootFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash keeps the remote config and leaves for the login screen or, for a logged-in user, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void newUserIsSentToLogin() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity next = AppRun.follow(15000);
        assertTrue(String.valueOf(next), next instanceof RegisterActivity);
        assertTrue(start.isFinishing());
        // The remote config the splash fetched on the way is kept for the screens after it.
        assertEquals(backend.url() + "h5/activities", AppSharePreferences.getActivitiesUrl());
    }

    @Test
    public void loggedInUserIsSentToMainWithItsFourTabs() throws Exception {
        AppRun.logIn(backend, "13800000011");
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity next = AppRun.follow(15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        MainActivity main = (MainActivity) next;
        for (int tab : new int[]{R.id.tabLinearOne, R.id.tabLinearTwo, R.id.tabLinearThree, R.id.tabLinearFoure}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ExclusiveRootFragment.class.getName()).isVisible());
    }
}

package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.fragment.ExclusiveRootFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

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

    @After
    public void closeScreens() {
        AppRun.closeScreens();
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

    @Test
    public void leavingTheSplashBeforeItsPosterComesOpensNoScreenLater() throws Exception {
        // The network holds the splash's requests until the test lets them go.
        TestScheduler network = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(io -> network);
        try {
            ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
            // The user leaves at once, and Android destroys the screen; the poster's answer comes after.
            splash.get().onBackPressed();
            splash.pause().stop().destroy();
            network.triggerActions();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        assertNull(AppRun.follow(8000));
    }

    @Test
    public void tappingThePosterOfTheActivitiesPageOpensItAloneWithNoCountdownLeft() throws Exception {
        AppRun.signIn(backend, "13800000012");
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = splash.get();
        // The seed's poster leads to the activities page that the config names.
        assertTrue(AppRun.waitFor(() -> start.findViewById(R.id.rlAdvertise).getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(AppSharePreferences.getActivitiesUrl()), 10000));
        start.findViewById(R.id.imgAdvertise).performClick();
        assertEquals(ActivitiesActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        if (start.isFinishing()) {
            splash.pause().stop().destroy(); // as Android does
        }
        // The countdown's end (about 5 s) opens nothing over the activities page.
        assertNull(AppRun.follow(8000));
    }
}

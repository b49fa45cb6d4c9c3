package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllTvActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @After
    public void leave() {
        TvBox.leave();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** D2: a programme thrown to the linked TV opens the remote control once the TV plays it. */
    @Test
    public void programThrownToTheTvOpensTheRemoteControl() {
        MainActivity main = TvBox.logIn(backend, "13800000002");
        TvBox.link(main);
        ProgramActivity.jumpToProgramActivity(main, "3001", 0, 0, 0, 0);
        Activity program = TvBox.follow(ProgramActivity.class);
        TvBox.find(program, R.id.proKA).performClick();
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heardType(4), 3000));
        TvBox.says("{\"type\":4,\"operatStatues\":0,\"appVersion\":\"9.9.9\"}");
        ControllTvActivity control = TvBox.follow(ControllTvActivity.class);
        // The first visit shows the gesture guide over the remote; a tap closes it and brings up the bars.
        TvBox.find(control, R.id.ctGuideView).performClick();
        assertTrue(AppRun.waitFor(() -> !TvBox.find(control, R.id.tvIntoCtPattern).isShown(), 3000));
        assertTrue(TvBox.find(control, R.id.ivPlayStatus).isShown());
        TvBox.find(control, R.id.ivPlayStatus).performClick();
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heardType(21), 3000));
    }
}

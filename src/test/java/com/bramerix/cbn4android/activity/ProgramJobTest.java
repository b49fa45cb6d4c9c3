/*
 * Follows a video from the home feed of a logged-in user to its programme page, then collects the
 * programme there. Each screen is reached through AppRun.follow and checked by text shown in its
 * window, and each wait is bounded.
 */
package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The programme of a video (ProgramActivity), followed from its page. */
@RunWith(RobolectricTestRunner.class)
public class ProgramJobTest {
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
    public void opensTheProgrammeOfAVideoAndFollowsIt() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000104");
        View home = main.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "《星河》预告片") != null, 10000));
        ((ViewGroup) AppRun.shown(home, "《星河》预告片").getParent()).findViewById(R.id.abImg).performClick();
        Activity video = AppRun.follow(5000);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(video.getWindow().getDecorView(), "《星河》") != null, 5000));
        // This view of the video page leads to its programme.
        video.findViewById(R.id.vVideoFromLinear).performClick();
        Activity program = AppRun.follow(5000);
        assertTrue(program instanceof ProgramActivity);
        View root = program.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "驶向星河深处") != null, 5000));
        // The programme is not yet collected here, so the "已收藏" that shows later can only come
        // from the tap below.
        assertNull(AppRun.shown(root, "已收藏"));
        program.findViewById(R.id.detailCollectionL).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "已收藏") != null, 5000));
    }
}

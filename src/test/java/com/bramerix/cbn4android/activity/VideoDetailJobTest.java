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

/** C3: a short video opened from the home feed (VideoDetailActivity), kept as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailJobTest {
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
    public void opensAVideoOfTheFeedAndKeepsItAsFavourite() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000103");
        View home = main.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "理财入门第一课") != null, 10000));
        ((ViewGroup) AppRun.shown(home, "理财入门第一课").getParent()).findViewById(R.id.abImg).performClick();
        Activity video = AppRun.follow(5000);
        assertTrue(video instanceof VideoDetailActivity);
        View root = video.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "理财入门第一课") != null, 5000));
        assertNull(AppRun.shown(root, "已收藏"));
        video.findViewById(R.id.vCollect).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "已收藏") != null, 5000));
    }
}

package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bramerix.cbn4android.AppRun;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Picking a poster frame of a live programme: frames come from the preview playlist of the cut. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectedActivityTest {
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
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void livePlaylistThatCannotBeHadIsToldToTheUser() throws Exception {
        // The screen that cuts the programme starts the picker; the stand-in serves no such playlist: it answers 404.
        ActivityController<Activity> cut = Robolectric.buildActivity(Activity.class).setup();
        ImageSelectedActivity.jumpToImgSelectActivity(cut.get(), backend.url() + "preview.m3u8",
                "财经频道", 1, 2, "财经早知道", "财经", 1, null);
        AppRun.follow(5000);
        assertTrue(AppRun.waitFor(() -> "加载图片失败请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        cut.destroy();
    }
}

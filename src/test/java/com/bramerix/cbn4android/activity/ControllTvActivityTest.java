package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        TvBox.find(control, R.id.ivPlayStatus).performClick();
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heardType(21), 3000));
    }

    /** C3/D2: a video of the home's feed thrown to the TV linked from the home; one the policy keeps off TVs is refused. */
    @Test
    public void videoOfTheFeedThrownToTheLinkedTv() {
        MainActivity main = TvBox.logIn(backend, "13800000003");
        TvBox.link(main);
        View home = main.getWindow().getDecorView();
        Activity video = open(main, home, "理财入门第一课");
        TvBox.find(video, R.id.tx_tv_play).performClick();
        assertEquals("受政策原因，此内容暂不可投屏", ShadowToast.getTextOfLatestToast());
        video.finish();
        video = open(main, home, "云南自驾七日游");
        TvBox.find(video, R.id.tx_tv_play).performClick();
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heardType(3) && TvBox.heard().toString().contains("1010"), 3000));
    }

    private static Activity open(MainActivity main, View home, String title) {
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, title) != null, 10000));
        ((ViewGroup) AppRun.shown(home, title).getParent()).findViewById(R.id.abImg).performClick();
        Activity video = TvBox.follow(VideoDetailActivity.class);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(video.getWindow().getDecorView(), title) != null, 5000));
        return video;
    }
}

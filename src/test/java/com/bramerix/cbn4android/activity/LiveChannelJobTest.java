package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.fragment.zhuanshu.LunBoFragment;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C5: a live channel of the own-stream platform (the tab of its linked TV, 轮播) with its seven-day guide
 * (LiveHspActivity, ProgramGiudeFragment) and a reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelJobTest {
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

    @Test
    public void remindsOfTomorrowsProgrammeAndStillShowsItWhenOpenedAgain() throws Exception {
        MainActivity main = TvBox.logIn(backend, "13800000105");
        View home = main.getWindow().getDecorView();
        TvBox.link(main, "2468", "u203");
        // The box says it shows live channels: its platform's tab adds 轮播.
        TvBox.says("u203", "{\"type\":2,\"appVersion\":\"9.9.9\",\"controlProties\":{\"isShowLive\":true,\"isPlayLive\":true}}");
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "书房的电视") != null, 10000));
        ((ViewPager) main.findViewById(R.id.videoViewPager)).setCurrentItem(1);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "轮播") != null, 10000));
        AppRun.shown(home, "轮播").performClick();
        assertTrue(AppRun.waitFor(() -> channel(main) != null, 10000));

        channel(main).performClick();
        View root = tomorrow(TvBox.follow(LiveHspActivity.class));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "预约") != null, 5000));
        AppRun.shown(root, "预约").performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "取消预约") != null, 5000));
        Thread.sleep(600); // the card drops a second tap that comes too soon
        channel(main).performClick();
        View again = tomorrow(TvBox.follow(LiveHspActivity.class));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(again, "取消预约") != null, 5000));
    }

    /** The card of the first channel on the 轮播 page, once it shows. */
    private static View channel(MainActivity main) {
        View page = lunBo(main.getSupportFragmentManager());
        return page == null || AppRun.shown(page, "花伴屏综合") == null ? null : page.findViewById(R.id.live_item_root);
    }

    private static View lunBo(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof LunBoFragment && fragment.getView() != null) {
                return fragment.getView();
            }
            View inner = fragment.isAdded() ? lunBo(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The guide's page of tomorrow (pages run from three days back to three ahead). */
    private static View tomorrow(Activity live) {
        ((ViewPager) live.findViewById(R.id.lViewPager)).setCurrentItem(4);
        return live.getWindow().getDecorView();
    }
}

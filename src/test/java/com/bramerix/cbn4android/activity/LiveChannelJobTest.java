package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C5: a live channel with its seven-day guide (LiveHspActivity, ProgramGiudeFragment) and a reminder. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelJobTest {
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
    public void remindsOfTomorrowsProgrammeAndStillShowsItWhenOpenedAgain() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000105");
        // A channel on air of the hsp platform, as its live cards hold it.
        AttentionLive onAir = RetrofitManager.getInstance().createReq(HttpService.class).getLunBo(1)
                .toBlocking().first().getData().get(0);
        LiveHspActivity.jumpHspLiveActivity(main, onAir);
        View root = tomorrow(AppRun.follow(5000));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "预约") != null, 5000));
        AppRun.shown(root, "预约").performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "取消预约") != null, 5000));
        LiveHspActivity.jumpHspLiveActivity(main, onAir);
        View again = tomorrow(AppRun.follow(5000));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(again, "取消预约") != null, 5000));
    }

    /** The guide's page of tomorrow (pages run from three days back to three ahead). */
    private static View tomorrow(Activity live) {
        assertTrue(live instanceof LiveHspActivity);
        ((ViewPager) live.findViewById(R.id.lViewPager)).setCurrentItem(4);
        return live.getWindow().getDecorView();
    }
}

package com.bramerix.cbn4android.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import backend.BackendServer;

import cn.cibntv.paysdk.CIBNVideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** C5: a live channel with its seven-day guide (LiveHspActivity, ProgramGiudeFragment) and a reminder; a CIBN channel's trial (LiveCibnActivity). */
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

    /**
     * C5: on the CIBN box's platform a channel on air opens from its home card and plays its free trial only: past
     * it the tip shows with no start button, reopened it ends at once, and another channel still plays its own.
     */
    @Test
    public void aCibnChannelPlaysOnlyItsFreeTrial() throws Exception {
        MainActivity main = TvBox.logIn(backend, "13800000106");
        TvBox.link(main, "5678", "u202");
        View home = main.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "财经早报") != null, 10000));

        Activity live = openCard(home, "财经早报");
        CIBNVideoView player = live.findViewById(R.id.cibnVideo);
        assertTrue(AppRun.waitFor(player::isPlaying, 5000));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(player.isPlaying());
        assertTrialOver(live);

        live.finish();
        Activity again = openCard(home, "财经早报");
        AppRun.waitFor(() -> false, 500);
        assertFalse(((CIBNVideoView) again.findViewById(R.id.cibnVideo)).isPlaying());
        assertTrialOver(again);

        again.finish();
        Activity other = openCard(home, "体育快讯");
        assertTrue(AppRun.waitFor(((CIBNVideoView) other.findViewById(R.id.cibnVideo))::isPlaying, 5000));
        assertEquals(View.GONE, other.findViewById(R.id.completeCibnTipMsg).getVisibility());
    }

    /** Taps the picture of the home card that shows the programme (not within 0.8 s of the last tap, which counts as a double tap) and brings up the player it opens. */
    private static Activity openCard(View home, String programme) throws ClassNotFoundException {
        AppRun.waitFor(() -> false, 900);
        ((View) AppRun.shown(home, programme).getParent()).findViewById(R.id.abImg).performClick();
        Activity live = AppRun.follow(5000);
        assertTrue(String.valueOf(live), live instanceof LiveCibnActivity);
        return live;
    }

    private static void assertTrialOver(Activity live) {
        assertEquals(View.VISIBLE, live.findViewById(R.id.completeCibnTipMsg).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.cStart).getVisibility());
    }
}

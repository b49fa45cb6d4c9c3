package com.bramerix.cbn4android.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.fragment.zhuanshu.LunBoFragment;
import com.google.gson.JsonParser;

import backend.BackendServer;

import cn.cibntv.paysdk.CIBNVideoView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A live channel of the own-stream platform (the tab of its linked TV, 轮播) with its seven-day guide
 * (LiveHspActivity, ProgramGiudeFragment) and a reminder; a CIBN channel's trial (LiveCibnActivity).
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
        MainActivity main = lunBoOfTheStudyTv("13800000105");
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

    /** A channel thrown to the linked TV opens the remote, which shows the channel's advert at its place. */
    @Test
    public void channelThrownToTheTvShowsItsAdvertOnTheRemote() {
        throwChannelToTheTv("13800000107");
        assertTrue(AppRun.waitFor(() -> TvBox.heardType("u203", 6), 5000));
        String asked = TvBox.heard("u203").stream().filter(t -> t.contains("\"liveUrl\"")).findFirst().get();
        String playing = new JsonParser().parse(asked).getAsJsonObject().getAsJsonObject("liveUrl").get("liveProgramId").getAsString();
        // The box plays the channel and says it can be remote-controlled.
        TvBox.says("u203", "{\"type\":6,\"operatStatues\":0,\"controlProties\":{\"isShowLive\":true,\"isPlayLive\":true,\"isControlLive\":true}}");
        ControllTvActivity control = TvBox.follow(ControllTvActivity.class);
        TvBox.find(control, R.id.ctGuideView).performClick();
        // The box reports that it plays the channel.
        TvBox.says("u203", "{\"type\":25,\"objectId\":\"" + playing + "\",\"state\":0,\"progress\":0,\"totalDuration\":0,\"totalVolume\":15,\"volume\":5}");
        assertTrue(AppRun.waitFor(() -> TvBox.find(control, R.id.ctAdView).isShown(), 5000));
    }

    /** A channel thrown (投屏) to its TV that never answers: after the wait the app says so and keeps the TV offline. */
    @Test
    public void aChannelThrownToATvThatDoesNotAnswerLeavesTheTvOffline() throws Exception {
        throwChannelToTheTv("13800000109");
        assertTrue(TvBox.heard("u203").toString(), AppRun.waitFor(() -> TvBox.heardType("u203", 6), 3000));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("设备断开", ShadowToast.getTextOfLatestToast());
        int online = -1;
        for (User tv : AppSharePreferences.getBindUserList()) {
            if ("u203".equalsIgnoreCase(tv.getHxName())) online = tv.getUserIsOnline();
        }
        assertEquals(0, online);
    }

    /** Logs in as this user, links the box u203 and throws a channel of 轮播 to it from the channel's page. */
    private void throwChannelToTheTv(String phone) {
        channel(lunBoOfTheStudyTv(phone)).performClick();
        Activity live = TvBox.follow(LiveHspActivity.class);
        TvBox.find(live, R.id.lAll).performClick();
    }

    /** Logs in as this user, links the box u203 (书房的电视) and opens its 轮播 page, once its first channel shows. */
    private static MainActivity lunBoOfTheStudyTv(String phone) {
        MainActivity main = TvBox.logIn(backend, phone);
        View home = linkLiveBox(main, "2468", "u203", "书房的电视");
        ((ViewPager) main.findViewById(R.id.videoViewPager)).setCurrentItem(1);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "轮播") != null, 10000));
        AppRun.shown(home, "轮播").performClick();
        assertTrue(AppRun.waitFor(() -> channel(main) != null, 10000));
        return main;
    }

    /**
     * Links the box of this code and chat user, which says it shows live channels (its platform's tab adds 轮播 or 联播);
     * returns the home once the box's tab shows.
     */
    private static View linkLiveBox(MainActivity main, String code, String box, String tab) {
        View home = main.getWindow().getDecorView();
        TvBox.link(main, code, box);
        TvBox.says(box, "{\"type\":2,\"appVersion\":\"9.9.9\",\"controlProties\":{\"isShowLive\":true,\"isPlayLive\":true}}");
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, tab) != null, 10000));
        return home;
    }

    /** The card of the first channel on the 轮播 page, once it shows. */
    private static View channel(MainActivity main) {
        return channel(main, "花伴屏综合");
    }

    /** The card of the channel on the live channels' page (轮播 or 联播), once it shows. */
    private static View channel(MainActivity main, String name) {
        View page = lunBo(main.getSupportFragmentManager());
        View shown = page == null ? null : AppRun.shown(page, name);
        while (shown != null && shown != page && shown.getId() != R.id.live_item_root) shown = (View) shown.getParent();
        return shown == page ? null : shown;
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

    /**
     * On the CIBN box's tab a channel of its 联播 page plays its free trial only: past it the tip shows with no
     * start button, reopened it ends at once, and another channel still plays its own.
     */
    @Test
    public void aCibnChannelPlaysOnlyItsFreeTrial() throws Exception {
        MainActivity main = TvBox.logIn(backend, "13800000106");
        View home = linkLiveBox(main, "5678", "u202", "卧室的电视");
        AppRun.shown(home, "卧室的电视").performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "联播") != null, 10000));
        AppRun.shown(home, "联播").performClick();
        assertTrue(AppRun.waitFor(() -> channel(main, "花伴屏体育") != null, 10000));

        Activity live = open(main, "花伴屏综合");
        CIBNVideoView player = live.findViewById(R.id.cibnVideo);
        assertTrue(AppRun.waitFor(player::isPlaying, 5000));
        // past the trial's five minutes: the app's background threads' SystemClock.sleep moves Robolectric's clock too,
        // so on a loaded machine the player's ticks may lag the wait by a few seconds
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse(player.isPlaying());
        assertTrialOver(live);

        live.finish();
        Activity again = open(main, "花伴屏综合");
        AppRun.waitFor(() -> false, 500);
        assertFalse(((CIBNVideoView) again.findViewById(R.id.cibnVideo)).isPlaying());
        assertTrialOver(again);

        again.finish();
        Activity other = open(main, "花伴屏体育");
        assertTrue(AppRun.waitFor(((CIBNVideoView) other.findViewById(R.id.cibnVideo))::isPlaying, 5000));
        assertEquals(View.GONE, other.findViewById(R.id.completeCibnTipMsg).getVisibility());
    }

    /** Taps the channel's card on the 联播 page (not within 0.8 s of the last tap, which counts as a double tap) and brings up the player it opens. */
    private static Activity open(MainActivity main, String channel) {
        AppRun.waitFor(() -> false, 900);
        channel(main, channel).performClick();
        return TvBox.follow(LiveCibnActivity.class);
    }

    private static void assertTrialOver(Activity live) {
        assertEquals(View.VISIBLE, live.findViewById(R.id.completeCibnTipMsg).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.cStart).getVisibility());
    }
}

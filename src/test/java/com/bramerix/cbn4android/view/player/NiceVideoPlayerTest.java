/*
 * Plays videos in NiceVideoPlayer through Robolectric's ShadowMediaPlayer, which takes its media
 * info from the data sources registered in setUp: a 60 second clip and one that fails 5 seconds
 * in. Time moves only when idle advances the main looper, so preparation, playback and completion
 * happen at chosen points. NiceVideoPlayerManager holds one current player across tests, which is
 * why tearDown releases it and resets the shadow's static state. Messages the controller sends to
 * the handler are copied into messages and looked up by their what value.
 */
package com.bramerix.cbn4android.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramerix.cbn4android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NiceVideoPlayerTest {

    private static final String URL = "http://127.0.0.1/video.mp4";
    private static final String URL_FAILING = "http://127.0.0.1/broken.mp4";

    private Activity activity;
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the original once handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The data source is built from the same context and URI that setUp in player() gives the
        // player, so the shadow matches this entry when that URL is set.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(URL), null),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        // The shadow reports an error with what 1 and extra 0 once playback reaches 5,000 ms.
        failing.scheduleErrorAtOffset(5_000, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(URL_FAILING), null),
                failing);
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so a player left current by one test could be paused or
        // released by the next.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        ShadowMediaPlayer.resetStaticState();
    }

    private NiceVideoPlayer player(String url) {
        // The player is added to the content frame at 640 by 360 before setUp, so it has a parent
        // and a size when it starts and when full screen moves it.
        NiceVideoPlayer player = new NiceVideoPlayer(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(player,
                new FrameLayout.LayoutParams(640, 360));
        player.setUp(url, null);
        return player;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One player plays at a time: the manager keeps the one that started and releases the one before. */
    @Test
    public void startingAPlayerReleasesTheCurrentOne() {
        NiceVideoPlayer first = player(URL);
        NiceVideoPlayer second = player(URL);

        first.start();
        // start only moves to preparing; the shadow prepares on the looper, so the 10 ms idle is
        // what brings the player to playing.
        assertEquals(NiceVideoPlayer.STATE_PREPARING, first.getmCurrentState());
        idle(10);
        assertTrue(first.isPlaying());
        assertSame(first, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());

        // Starting the second player makes the manager release the first, which the asserts see as
        // the first back to idle.
        second.start();
        idle(10);
        assertTrue(first.isIdle());
        assertTrue(second.isPlaying());
        assertSame(second, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());

        NiceVideoPlayerManager.instance().pauseNiceVideoPlayer();
        assertTrue(second.isPaused());
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        assertTrue(second.isIdle());
        assertEquals(null, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
    }

    /**
     * A feed row's controller follows the states and, at the end of the video, tells the feed the
     * content was watched (8) and which row to go on from (7); the played time is reported.
     */
    @Test
    public void feedControllerFollowsPlaybackToItsEnd() {
        NiceVideoPlayer player = player(URL);
        // The controller is given the recording handler, so its messages land in messages.
        TxVideoPlayerController controller = new TxVideoPlayerController(activity, "c42", 1, 1, handler, 4, true);
        player.setController(controller);
        final int[] played = {0};
        player.setPlayTimeListener(new NiceVideoPlayer.IPlayTime() {
            @Override
            public void excute(int time) {
                played[0] += time;
            }
        });

        player.start();
        idle(10);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, controller.findViewById(R.id.tx_image).getVisibility());

        player.pause();
        assertTrue(player.isPaused());
        player.restart();
        assertTrue(player.isPlaying());

        // 61 seconds passes the clip's 60 second duration, so the shadow completes playback.
        idle(61_000);
        assertTrue(player.isCompleted());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.tx_completed).getVisibility());
        Message watched = find(8);
        assertNotNull(watched);
        assertEquals("c42", watched.obj);
        assertEquals(4, find(7).arg1);
        // The played time is summed in seconds, at least 59 over the 60 second clip.
        assertTrue(played[0] >= 59);
    }

    /** A stream that fails shows the error; retry opens it again. */
    @Test
    public void errorThenRetry() {
        NiceVideoPlayer player = player(URL_FAILING);
        TxVideoPlayerController controller = new TxVideoPlayerController(activity, null, 3, 1, handler, 0, true);
        player.setController(controller);

        player.start();
        // Six seconds runs past the error scheduled at 5,000 ms.
        idle(6_000);
        assertEquals(NiceVideoPlayer.STATE_ERROR, player.getmCurrentState());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.tx_error).getVisibility());
        assertNotNull("a detail screen hears once that playing began", find(3));

        // Clicking tx_retry puts the player back in preparing, the same state start gives, so the
        // stream is opened again.
        controller.findViewById(R.id.tx_retry).performClick();
        assertEquals(NiceVideoPlayer.STATE_PREPARING, player.getmCurrentState());
    }

    /**
     * Full screen moves the picture into the activity's content; back leaves it. A release in
     * full screen leaves it too, unless the mode was set to normal first (a stream switch).
     */
    @Test
    public void fullScreenAndBack() {
        NiceVideoPlayer player = player(URL);
        player.setController(new TxVideoPlayerController(activity, null, 3, 1, null, 0, true));
        ViewGroup content = activity.findViewById(android.R.id.content);
        player.start();
        idle(10);

        player.enterFullScreen();
        assertTrue(player.isFullScreen());
        // Full screen adds a second child to the content frame; leaving it brings the count back
        // to 1.
        assertEquals(2, content.getChildCount());
        // onBackPressd answers true when it leaves full screen and false when no player is in full
        // screen.
        assertTrue(NiceVideoPlayerManager.instance().onBackPressd());
        assertTrue(player.isNormal());
        assertEquals(1, content.getChildCount());
        assertFalse(NiceVideoPlayerManager.instance().onBackPressd());

        player.enterFullScreen();
        // With the mode set to normal, release does not leave full screen; setting full screen
        // back afterwards shows the picture is still the second child of the content frame.
        player.setModeNormal(NiceVideoPlayer.MODE_NORMAL);
        player.release();
        player.setModeNormal(NiceVideoPlayer.MODE_FULL_SCREEN);
        assertTrue(player.isIdle());
        assertTrue(player.isFullScreen());
        assertEquals(2, content.getChildCount());

        // A release while the mode is full screen leaves full screen itself and removes the extra
        // child.
        player.release();
        assertTrue(player.isNormal());
        assertEquals(1, content.getChildCount());
    }

    /**
     * Returns the first recorded message with that what, or null if none was sent.
     */
    private Message find(int what) {
        for (Message message : messages) {
            if (message.what == what) return message;
        }
        return null;
    }
}

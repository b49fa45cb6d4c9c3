/*
 * Robolectric tests that host MineFragment alone in a bare UMBaseActivity after signing in against
 * the local test backend. The first runs StartActivity for its config, pushes an unread notice,
 * then checks the user name, the message dot, and that the wallet and message entries start their
 * screens. The second opens 我的作品 and recreates the started screen to check it still holds a single
 * child list.
 */
package com.bramerix.cbn4android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.message.MessageActivity;
import com.bramerix.cbn4android.activity.my.CollectPublishContentActivity;
import com.bramerix.cbn4android.activity.my.MyCoinActivity;
import com.bramerix.cbn4android.activity.StartActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab shows the user, lights the message dot for an unread notice, and opens the wallet and messages. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Test
    public void hubShowsUserDotAndOpensWalletAndMessages() throws Exception {
        // This must happen before the fragment is built; if the wallet item were missing,
        // clickItem below would throw its AssertionError.
        Robolectric.buildActivity(StartActivity.class).setup(); // fetches the config (wallet switch)
        AppRun.signIn(backend, "13800000111");
        // An unread notice stored before the fragment starts is what the message dot is checked
        // against.
        AppRun.push("{\"msg_type\":2,\"msg_id\":\"1501\",\"msg_time\":1704067200,\"msg_title\":\"欢迎\",\"msg_introduction\":\"欢迎\"}");

        // MainActivity's fourth tab holds this fragment
        FragmentActivity main = Robolectric.buildActivity(UMBaseActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the lookups below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        // A condition that never holds waits the full 300 ms, giving the profile request time to
        // come back.
        AppRun.waitFor(() -> false, 300);
        assertEquals("用户0111", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlMsgIcon).getVisibility());

        clickItem(main, "我的钱包");
        assertTrue(AppRun.follow(5000) instanceof MyCoinActivity);
        main.findViewById(R.id.rlMsg).performClick();
        assertTrue(AppRun.follow(5000) instanceof MessageActivity);
    }

    /** 我的作品 holds one list, also after the phone is turned and the screen is made again. */
    @Test
    public void worksListStaysSingleWhenTheScreenTurns() throws Exception {
        AppRun.signIn(backend, "13800000112");
        FragmentActivity main = Robolectric.buildActivity(UMBaseActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        AppRun.waitFor(() -> false, 300);
        clickItem(main, "我的作品");
        // Robolectric records the intent without starting the screen, so the test builds the
        // activity from it.
        Intent works = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // recreate tears the activity down and builds it again from its saved state, as turning
        // the phone would; a doubled fragment would show as two children of frameShare.
        Activity turned = Robolectric.buildActivity(CollectPublishContentActivity.class, works).setup().recreate().get();
        AppRun.waitFor(() -> false, 300);
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.frameShare)).getChildCount());
    }

    /**
     * Looks through the grid's laid-out children for the label and taps the first match; when none
     * matches it throws, naming the child count, so a missing or off-screen item fails the test.
     */
    static void clickItem(Activity main, String label) {
        RecyclerView grid = main.findViewById(R.id.mRecyclerCenter);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(R.id.mineText)).getText().toString())) {
                item.findViewById(R.id.mineRoot).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + label + " among " + grid.getChildCount());
    }
}

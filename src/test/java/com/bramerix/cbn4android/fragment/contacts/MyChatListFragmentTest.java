/*
 * Shows one conversation list in a bare host screen and checks that it opens or keeps closed. The
 * shared helper logs in, sends a message marked as coming from u104, and adds the list fragment to
 * a Robolectric FragmentActivity. One test taps the conversation row and expects the chat screen;
 * the other holds the row past the long-press timeout and expects the delete prompt and no new
 * screen. Each test ends by closing screens and logging out of the chat client, so the next login
 * starts without a session.
 */
package com.bramerix.cbn4android.fragment.contacts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.PrivateChatActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The conversation list shows who wrote and opens that chat. Nothing in the app hosts the list yet, so the test
 * puts it in a plain screen, as its host would.
 */
@RunWith(RobolectricTestRunner.class)
public class MyChatListFragmentTest {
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
    public void closeApp() {
        AppRun.closeScreens();
        // Each test logs in again and sends through the chat client, so its session is ended
        // together with the screens.
        EmUtils.loginOutEm();
    }

    @Test
    public void conversationListOpensTheChat() throws Exception {
        FragmentActivity host = chatListWithAMessage("晚上一起看球");
        RecyclerView list = host.findViewById(R.id.rv_fmpcl_content);
        // The adapter holds a single chat, yet the row tapped is child 1; the test relies on that
        // index being the chat's row.
        list.getChildAt(1).performClick();
        Activity chat = AppRun.follow(5000);
        assertTrue(String.valueOf(chat), chat instanceof PrivateChatActivity);
    }

    /** A long press on a chat asks whether to delete it, and the chat stays closed. */
    @Test
    public void longPressAsksToDeleteWithoutOpeningTheChat() throws Exception {
        FragmentActivity host = chatListWithAMessage("明天见");
        RecyclerView list = host.findViewById(R.id.rv_fmpcl_content);
        View item = list.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the paused main looper by the long-press timeout plus 200 ms lets the
        // long-press callback run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The lift comes after the long press has fired, so it must not also count as a tap that
        // opens the chat.
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment"));
        // A null from follow means no screen was started within one second.
        assertNull(AppRun.follow(1000));
    }

    /** Logs in, gets this message from 美食达人小林 (u104) and shows the chat list, which lists that one chat. */
    private static FragmentActivity chatListWithAMessage(String text) throws Exception {
        Activity main = AppRun.logIn(backend, "13800000007");
        // getNextStartedActivity removes each intent it returns, so this empties every intent the
        // login started and later reads see only what the test triggers.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        EMMessage hello = EMMessage.createTxtSendMessage(text, AppSharePreferences.getUser().getHxName());
        hello.setFrom("u104");
        hello.setAttribute("type", 10);
        hello.setAttribute("userId", "104");
        EMClient.getInstance().chatManager().sendMessage(hello);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and builds its view at once, so the list can be looked
        // up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyChatListFragment.newInstance("1")).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_fmpcl_content);
        // The list fills after the fragment is added, so the test polls up to five seconds for
        // exactly one conversation.
        assertTrue(AppRun.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 5000));
        assertTrue(AppRun.shows(list, "美食达人小林"));
        return host;
    }
}

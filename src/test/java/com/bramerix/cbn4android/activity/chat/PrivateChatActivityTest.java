/*
 * Robolectric tests of one-to-one chat and of friend requests, run against one backend that is
 * started before the class's tests and stopped after all of them. Each test signs in by phone
 * number, moves between screens by tapping views, and waits for the result with a time limit. The
 * checks cover both the views and the chat client's stored conversation. After each test the
 * screens are closed and the chat login is ended, so the next test can sign in as another user.
 * The second test also sends its friend request straight through the HTTP API and then calls
 * closeApp itself to switch user part way through.
 */
package com.bramerix.cbn4android.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A private chat opened from a user's home page sends a text, shows the answer that arrives, offers its + menu and opens
 * the other's page from the head; a friend request, once agreed to, stays agreed in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {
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
        // Runs after each test, and the second test also calls it directly to swap the sender of
        // the request for its receiver.
        AppRun.closeScreens();
        EmUtils.loginOutEm();
    }

    @Test
    public void chatSendsTextAndShowsTheAnswer() throws Exception {
        Activity login = AppRun.logIn(backend, "13800000002");
        // Empties the queue of started activities, one intent per call, until it returns null, so
        // the next follow returns the home page and not a screen that the login opened.
        while (org.robolectric.Shadows.shadowOf(login.getApplication()).getNextStartedActivity() != null) { }
        HomePageActivity.actionStart(login, "104");
        Activity home = AppRun.follow(5000);
        // The name appears only once the home page's data has arrived, so the tap below waits for
        // that.
        AppRun.waitFor(() -> ((TextView) home.findViewById(R.id.homeName)).getText().length() > 0, 5000);
        home.findViewById(R.id.homeLt).performClick();
        Activity chat = AppRun.follow(5000);
        // On failure, the message shows which activity actually opened.
        assertTrue(String.valueOf(chat), chat instanceof PrivateChatActivity);
        RecyclerView list = chat.findViewById(R.id.rv_apc_msg);
        EditText input = chat.findViewById(R.id.et_apc_low_bar_input_msg);
        input.setText("你好");
        // The text is sent through the keyboard's send action, not through a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.waitFor(() -> AppRun.shows(list, "你好"), 5000));
        // The conversation is keyed "u104", the id 104 given to actionStart with a "u" in front;
        // the same key is the sender of the answer below.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("u104").getAllMessages().size());

        // The answer is a text addressed to the signed-in user's chat name and marked as coming
        // from u104, with userId 104 and type 10 as attributes; it goes through the same
        // chatManager, and the list must show it within five seconds.
        EMMessage answer = EMMessage.createTxtSendMessage("你好呀", AppSharePreferences.getUser().getHxName());
        answer.setFrom("u104");
        answer.setAttribute("userId", "104");
        answer.setAttribute("type", 10);
        EMClient.getInstance().chatManager().sendMessage(answer);
        assertTrue(AppRun.waitFor(() -> AppRun.shows(list, "你好呀"), 5000));

        // The + menu offers what the user's chat rights name: the album and the camera.
        View add = chat.findViewById(R.id.iv_apc_low_bar_add);
        // The + button must be visible before it is tapped.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertTrue(chat.findViewById(R.id.ll_pac_image).isShown());
        assertTrue(chat.findViewById(R.id.ll_pac_camera).isShown());
        // The other's head opens their own page.
        GroupChatActivityTest.head(list, "你好呀").performClick();
        assertTrue(AppRun.follow(5000) instanceof HomePageActivity);
    }

    @Test
    public void agreedFriendRequestStaysAgreedWhenTheListIsShownAgain() throws Exception {
        // User …03 asks user 104 to be a friend, with "我是小张" as the greeting, and blocks until the
        // backend answers.
        AppRun.signIn(backend, "13800000003");
        RetrofitManager.getInstance().createReq(HttpService.class).addFriend("104", "我是小张", "3", "1").toBlocking().first();
        closeApp();
        // The second sign-in is the user who must see the request, since the list below has to
        // show its greeting.
        Activity login = AppRun.signIn(backend, "13900000104");
        AddFriendListActivity.jumpAddFriendListActivity(login);
        Activity requests = AppRun.follow(5000);
        RecyclerView list = requests.findViewById(R.id.rv_aafl_fruend_list);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(list, "我是小张") != null, 5000));
        // Taps the first "同意" that is shown; the list holds this one request.
        AppRun.shown(list, "同意").performClick();
        assertTrue(AppRun.waitFor(() -> "已添加好友".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A search typed and cleared shows the whole list again, each row bound anew from its request.
        ((EditText) requests.findViewById(R.id.sContent)).setText("小");
        requests.findViewById(R.id.sDel).performClick();
        assertTrue(AppRun.shown(list, "已同意") != null);
        // After the list is bound again, the first row's action button is gone and the row reads
        // "已同意".
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_iaf_btn).getVisibility());
    }
}

/*
 * Covers sharing a user's home page to a recent contact. The helper logs in, creates a
 * conversation by sending a message marked as from u104, opens user 105's home page, picks the
 * in-app share and lands on the recent-contacts screen with one row. One test picks that contact,
 * confirms the send dialog and checks the card saved as the conversation's last message. Two tests
 * check that picks are undone: once by tapping the picked head strip, once by tapping the row
 * again, each leaving the done button's label without a count.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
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

/** A home page shared in the app goes as a card to a recent contact picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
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
        // Every test logs into the chat client through the helper, so the session is ended after
        // each one.
        EmUtils.loginOutEm();
    }

    @Test
    public void homePageGoesToARecentContact() throws Exception {
        Activity lately = recentContacts("13800000006");
        RecyclerView contacts = lately.findViewById(R.id.latelyRecycler);
        contacts.getChildAt(0).findViewById(R.id.latelyRoot).performClick();
        // The done button sends the picked contacts; its label carries the number picked, as in
        // "完成1".
        lately.findViewById(R.id.llBtu).performClick();
        // Running the main looper's queue commits the dialog transaction, so the tag lookup below
        // finds the send dialog.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment send = (DialogFragment) ((FragmentActivity) lately).getSupportFragmentManager().findFragmentByTag("contactShareFragment");
        send.getDialog().findViewById(R.id.llSure).performClick();
        assertTrue(AppRun.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The card lands in the conversation keyed by u104, the same id the helper set as sender,
        // so the last message there is the card.
        EMMessage card = EMClient.getInstance().chatManager().getConversation("u104").getLastMessage();
        assertEquals(11, card.getIntAttribute("type", 0));
        // The friendId in the card's JSON is the user whose home page the helper opened, 105.
        assertTrue(card.getStringAttribute("homePageJson", "").contains("\"friendId\":\"105\""));
    }

    @Test
    public void aHeadTappedTwiceQuicklyIsTakenBackOnce() throws Exception {
        Activity lately = recentContacts("13800000016");
        ((RecyclerView) lately.findViewById(R.id.latelyRecycler)).getChildAt(0).findViewById(R.id.latelyRoot).performClick();
        // One tap on the row picks the contact and the label shows a count of one.
        assertTrue(AppRun.shown(lately.getWindow().getDecorView(), "完成1") != null);
        // The head picture's parent is what takes the tap that removes the pick.
        View head = (View) lately.findViewById(R.id.select_img_head).getParent();
        assertTrue(head.isShown());
        head.performClick();
        head.performClick();
        // After two quick taps the label reads plain "完成", as with nothing picked; the second tap
        // must not undo the pick a second time.
        assertEquals("完成", ((TextView) lately.findViewById(R.id.llBtu)).getText().toString());
    }

    @Test
    public void aContactTappedAgainIsNoLongerPicked() throws Exception {
        Activity lately = recentContacts("13800000017");
        View row = ((RecyclerView) lately.findViewById(R.id.latelyRecycler)).getChildAt(0).findViewById(R.id.latelyRoot);
        row.performClick();
        // The second tap on the same row removes the pick the first one made.
        row.performClick();
        assertEquals("完成", ((TextView) lately.findViewById(R.id.llBtu)).getText().toString());
        AppRun.shown(lately.getWindow().getDecorView(), "完成"); // lays the strip of picked heads out
        // With the pick removed, no head picture is left in the strip.
        assertEquals(null, lately.findViewById(R.id.select_img_head));
    }

    /** Opens the recent contacts from a home page's share; one contact listed. */
    private static Activity recentContacts(String phone) throws Exception {
        Activity main = AppRun.logIn(backend, phone);
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        EMMessage hello = EMMessage.createTxtSendMessage("在吗", AppSharePreferences.getUser().getHxName());
        hello.setFrom("u104");
        hello.setAttribute("type", 10);
        hello.setAttribute("userId", "104");
        EMClient.getInstance().chatManager().sendMessage(hello);
        // The home page opened is user 105's, the friendId the card test looks for.
        HomePageActivity.actionStart(main, "105");
        Activity home = AppRun.follow(5000);
        // The share is tapped only after the page has its name, so the page has loaded; the wait's
        // result is not checked.
        AppRun.waitFor(() -> ((TextView) home.findViewById(R.id.homeName)).getText().length() > 0, 5000);
        home.findViewById(R.id.hpShare).performClick();
        // The looper is run so the share dialog's transaction commits before it is looked up by
        // tag.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        share.getDialog().findViewById(R.id.llShareHsp).performClick();
        Activity lately = AppRun.follow(5000);
        assertTrue(String.valueOf(lately), lately instanceof ShareLatelyActivity);
        RecyclerView contacts = lately.findViewById(R.id.latelyRecycler);
        // The only recent contact is the conversation created from the message sent above.
        assertTrue(AppRun.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) contacts.getAdapter()).getData().size() == 1, 5000));
        assertTrue(AppRun.shows(contacts, "美食达人小林"));
        return lately;
    }
}

/*
 * Drives group chat end to end against a backend shared by the class. Each test ends by closing
 * its screens and logging the chat client out. One user joins group 1303 from its card and sends a
 * line. A reply injected through the chat client as member u104 must then show, and the reply's
 * head leads through the member card to HomePageActivity. The owner of group 1304 renames it from
 * its settings, and the new title must both show and be returned by the group detail call. The
 * owner of 1301 sets a picked yellow photo as the avatar, and the stored image must match the
 * cropped file byte for byte. Native graphics mode lets the avatar's pixels be read.
 */
package com.bramerix.cbn4android.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.luck.picture.lib.PictureSelector;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Joining a group from its card opens the group chat, which sends to the group and shows a member's message, whose
 * card opens the member's page; the group's owner renames it and gives it a new avatar from its settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatActivityTest {
    /**
     * Started once for the class; every test logs in with its own phone against it.
     */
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
        // Screens are closed before the chat logout so that none of them is still listening when
        // the next test's user logs in.
        AppRun.closeScreens();
        EmUtils.loginOutEm();
    }

    @Test
    public void joinedGroupChatSendsAndReceives() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000003");
        Activity chat = joinFromCard(main, 1303);
        RecyclerView list = chat.findViewById(R.id.rv_apc_msg);
        say(chat, "大家好");

        // Takes the first conversation key as the group's chat id, which holds only while the
        // group joined above is the sole conversation.
        String groupHxId = EMClient.getInstance().chatManager().getAllConversations().keySet().iterator().next();
        EMMessage answer = EMMessage.createTxtSendMessage("欢迎新朋友", groupHxId);
        // setFrom overrides the sender, so the message counts as the member's and not the
        // logged-in user's.
        answer.setFrom("u104");
        answer.setChatType(EMMessage.ChatType.GroupChat);
        // The attributes tie the message to group 1303 joined above and to user 104, whose card
        // must later read 美食达人小林.
        answer.setAttribute("type", 10);
        answer.setAttribute("groupId", "1303");
        answer.setAttribute("userId", "104");
        EMClient.getInstance().chatManager().sendMessage(answer);
        // The list is polled for up to 5 s until a row shows the injected text.
        assertTrue(AppRun.waitFor(() -> AppRun.shows(list, "欢迎新朋友"), 5000));

        // The member's card (tap on the head) opens the person's own page.
        head(list, "欢迎新朋友").performClick();
        // The wait's result is not asserted; the shown check below fails instead if the card never
        // appears.
        AppRun.waitFor(() -> ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("userInfoDialog") != null, 5000);
        DialogFragment member = (DialogFragment) ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("userInfoDialog");
        assertTrue(AppRun.waitFor(() -> AppRun.shown(member.getDialog().getWindow().getDecorView(), "美食达人小林") != null, 5000));
        member.getDialog().findViewById(R.id.tv_dui_user_main).performClick();
        Activity page = AppRun.follow(5000);
        assertTrue(String.valueOf(page), page instanceof HomePageActivity);
    }

    /** The owner of a group (a person who logs in by phone) reaches its settings from their own page and renames it. */
    @Test
    public void theOwnerRenamesTheGroupFromItsSettings() throws Exception {
        // Chained steps: log in as the owner, open the group from their own page, then open its
        // settings.
        Activity settings = settings(fromOwnPage(AppRun.logIn(backend, "13900000104"), "美食爱好者"));
        View root = settings.getWindow().getDecorView();
        // Waits for this row as the sign that the settings screen has loaded before editing.
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "删除并解散群组") != null, 5000));

        settings.findViewById(R.id.iv_name_re).performClick();
        FragmentManager dialogs = ((FragmentActivity) settings).getSupportFragmentManager();
        assertTrue(AppRun.waitFor(() -> dialogs.findFragmentByTag("sendMessageDialogFragment") != null, 5000));
        DialogFragment name = (DialogFragment) dialogs.findFragmentByTag("sendMessageDialogFragment");
        ((TextView) name.getDialog().findViewById(R.id.dialog_edit)).setText("周末美食团");
        name.getDialog().findViewById(R.id.dialog_send).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "周末美食团") != null, 5000));
        // toBlocking().first() waits for the detail call's first result, so the backend's title is
        // read after the rename.
        assertEquals("周末美食团", RetrofitManager.getInstance().createReq(HttpService.class).chatGroupDetail(1304).toBlocking().first().getData().getTitle());
    }

    /** Joins the group from its card (GroupMessageActivity) and returns the group chat the app opens. */
    public static Activity joinFromCard(Activity main, int groupId) throws ClassNotFoundException {
        // Drains every queued start intent so that the next one taken is the card started below,
        // not a leftover screen.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        GroupMessageActivity.actionStart(main, groupId, 3);
        Activity card = AppRun.follow(5000);
        TextView name = card.findViewById(R.id.group_message_name);
        // Both conditions must hold before the join button is tapped, and both are polled together
        // for up to 5 s.
        assertTrue(AppRun.waitFor(() -> name.getText().length() > 0 && card.findViewById(R.id.jogin_group).getVisibility() == View.VISIBLE, 5000));
        card.findViewById(R.id.jogin_group).performClick();
        Activity chat = AppRun.follow(5000);
        assertTrue(String.valueOf(chat), chat instanceof GroupChatActivity);
        return chat;
    }

    /** Opens the group's settings from its chat (the top right icon), which open once the members are known. */
    private static Activity settings(Activity chat) throws ClassNotFoundException {
        Activity settings = null;
        // At most 10 tries, each a tap followed by a 500 ms follow, so about 5 s in all; the loop
        // stops as soon as a screen comes.
        for (int i = 0; i < 10 && settings == null; i++) {
            chat.findViewById(R.id.topRightImg).performClick();
            settings = AppRun.follow(500);
        }
        // A null settings value fails here with "null" in the message.
        assertTrue(String.valueOf(settings), settings instanceof ChatGroupSettingActivity);
        return settings;
    }

    /** Opens a group the user is in from the Mine tab's 我的主页; returns the group chat. */
    static Activity fromOwnPage(Activity main, String group) throws ClassNotFoundException {
        // Drained for the same reason as in joinFromCard, before the tab tap starts anything.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        View home = main.getWindow().getDecorView();
        main.findViewById(R.id.tabLinearFoure).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "我的主页") != null, 5000));
        ((View) AppRun.shown(home, "我的主页").getParent()).performClick();
        return fromPage(AppRun.follow(5000), group);
    }

    /** Opens a group the user is in from their own page (HomePageActivity), as its member; returns the group chat. */
    public static Activity fromPage(Activity page, String group) throws ClassNotFoundException {
        assertTrue(String.valueOf(page), page instanceof HomePageActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(page.getWindow().getDecorView(), group) != null, 5000));
        // The climb below stops at the ancestor whose id is group_root, so the tap lands on the
        // whole group row.
        View row = AppRun.shown(page.getWindow().getDecorView(), group);
        while (row.getId() != R.id.group_root) row = (View) row.getParent();
        row.performClick();
        Activity chat = AppRun.follow(5000);
        assertTrue(String.valueOf(chat), chat instanceof GroupChatActivity);
        return chat;
    }

    /** Types the text into the chat and sends it. */
    public static void say(Activity chat, String text) {
        EditText input = chat.findViewById(R.id.et_apc_low_bar_input_msg);
        // Typing waits until the input is enabled.
        assertTrue(AppRun.waitFor(() -> input.isEnabled(), 5000));
        input.setText(text);
        // Sends through the keyboard's send action instead of a button tap.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.waitFor(() -> AppRun.shows(chat.findViewById(R.id.rv_apc_msg), text), 5000));
    }

    /** The head of the message row that shows the text. */
    static View head(RecyclerView list, String text) {
        AppRun.shows(list, text);
        // Only rows currently attached to the list are searched; the first that shows the text and
        // has a head wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.shown(row, text) != null && row.findViewById(R.id.iv_vlm_head) != null) {
                return row.findViewById(R.id.iv_vlm_head);
            }
        }
        // An AssertionError makes a missing row fail the test like a failed assertion.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void ownerGivesTheGroupANewAvatar() throws Exception {
        // The yellow photo is prepared before the picker opens, so it can be the cell chosen.
        AppRun.takePhoto("group.jpg", Color.YELLOW);
        // The column's own account, which owns the group 看多队 (1301).
        Activity settings = settings(joinFromCard(AppRun.logIn(backend, "13700000101"), 1301));
        ImageView head = settings.findViewById(R.id.iv_set_head);
        // The tap is repeated inside the wait until a dialog is showing, since an early tap may
        // open nothing.
        assertTrue(AppRun.waitFor(() -> {
            head.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvChoosePic).performClick();
        Activity picker = AppRun.picker(1);
        AppRun.pickerCell(picker, 1).performClick();
        // The crop path is read from the picker's result before that result is handed back to the
        // settings screen.
        String cut = PictureSelector.obtainMultipleResult(shadowOf(picker).getResultIntent()).get(0).getCutPath();
        AppRun.returnResult(settings, picker);

        // Waits up to 10 s for the avatar's centre pixel to come near yellow.
        assertTrue(AppRun.waitFor(() -> AppRun.near(AppRun.centreColour(head), Color.YELLOW), 10000));
        String stored = RetrofitManager.getInstance().createReq(HttpService.class).chatGroupDetail(1301).toBlocking().first().getData().getHeadImg();
        // The backend's stored image must equal the cropped file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(cut)), AppRun.fetch(ImageUtils.getUrl(stored))));
    }
}

package com.bramerix.cbn4android.activity.redPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.GroupChatActivityTest;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.pay.PayPasswordActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.view.SeparatedEditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A red packet sent into a group from its chat with the pay password, then opened once by another member. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    static void enterPassword(Activity screen, String digits) {
        LinearLayout boxes = screen.findViewById(R.id.pay_codelist);
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        }
    }

    /** Taps "send"; the screen drops a tap within a second of the last one on a view of that id, so a second passes first. */
    static void tapSend(Activity send) throws InterruptedException {
        Thread.sleep(1100);
        send.findViewById(R.id.tv_red_packet_send).performClick();
    }

    /** Sets a pay password for the logged-in user, then taps "send" on one packet of the sum to u104's chat. */
    static FragmentActivity startSending(Activity login, String password, String money) throws Exception {
        PayPasswordActivity.Companion.actionStart(login, 1);
        Activity set = AppRun.follow(5000);
        enterPassword(set, password);
        enterPassword(set, password);
        AppRun.waitFor(set::isFinishing, 5000);

        RedPacketSendActivity.actionStart(login, 3, "u104", 0);
        FragmentActivity send = (FragmentActivity) AppRun.follow(5000);
        ((EditText) send.findViewById(R.id.et_red_packet_money)).setText(money);
        ((EditText) send.findViewById(R.id.et_red_packet_num)).setText("1");
        tapSend(send);
        return send;
    }

    static DialogFragment shown(FragmentActivity screen, String tag) {
        AppRun.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @After
    public void closeApp() {
        AppRun.closeScreens();
        EmUtils.loginOutEm();
    }

    @Test
    public void sentIntoAGroupWithPayPasswordThenAnotherMemberOpensItOnce() throws Exception {
        // A member says hello in the group: the chat then brings them its messages.
        GroupChatActivityTest.say(GroupChatActivityTest.joinFromCard(AppRun.logIn(backend, "13800000042"), 1303), "大家好");
        closeApp();

        // The sender joins and sends a packet from the chat's + menu; with no pay password yet, the app asks for one first.
        Activity chat = GroupChatActivityTest.joinFromCard(AppRun.signIn(backend, "13800000041"), 1303);
        chat.findViewById(R.id.iv_apc_low_bar_add).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the bound views take a tap again once the looper has turned
        chat.findViewById(R.id.ll_pac_redpkg).performClick();
        FragmentActivity send = (FragmentActivity) AppRun.follow(5000);
        ((EditText) send.findViewById(R.id.et_red_packet_money)).setText("3");
        ((EditText) send.findViewById(R.id.et_red_packet_num)).setText("2");
        assertEquals("3.00", ((TextView) send.findViewById(R.id.tv_red_packet_num)).getText().toString());
        tapSend(send);
        FragmentActivity password = (FragmentActivity) AppRun.follow(5000);
        assertTrue(password instanceof PayPasswordActivity);
        enterPassword(password, "246810");
        enterPassword(password, "246810");
        shown(password, "successTip");
        tapSend(send);
        DialogFragment pay = (DialogFragment) shown(send, "RedPacketPayFragment");
        ((SeparatedEditText) pay.getDialog().findViewById(R.id.edit_solid)).setText("246810");
        assertTrue(AppRun.waitFor(send::isFinishing, 5000));
        closeApp();

        // Back in the group, the member sees it unopened, opens it, then sees it taken; a second tap shows the details.
        Activity login = AppRun.signIn(backend, "13800000042");
        HomePageActivity.actionStart(login, AppSharePreferences.getUserId());
        FragmentActivity member = (FragmentActivity) GroupChatActivityTest.fromPage(AppRun.follow(5000), "财经早知道粉丝群");
        assertTrue(AppRun.waitFor(() -> packet(member, R.id.ll_iclrp_red_package) != null, 5000));
        assertFalse(AppRun.shows(member.findViewById(R.id.rv_apc_msg), "已领取"));
        // Nothing was typed: the greeting field's hint is the greeting.
        assertTrue(AppRun.shows(member.findViewById(R.id.rv_apc_msg), "恭喜发财，大吉大利"));
        packet(member, R.id.ll_iclrp_red_package).performClick();
        DialogFragment open = shown(member, "redPacketOpenFragment");
        open.getDialog().findViewById(R.id.open).performClick();
        // The dialog spins its coin for 2.38 s before it shows the outcome.
        AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return open.isRemoving() || !open.isAdded();
        }, 10000);
        assertTrue(AppRun.follow(5000) instanceof RedPacketReceiveActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.shows(member.findViewById(R.id.rv_apc_msg), "已领取"), 5000));
        packet(member, R.id.ll_iclrp_red_package).performClick();
        assertTrue(AppRun.follow(5000) instanceof RedPacketReceiveActivity);
    }

    /** The red packet bubble (of the id: one received) in the chat's list, or null. */
    static View packet(Activity chat, int id) {
        View list = chat.findViewById(R.id.rv_apc_msg);
        AppRun.shows(list, "");
        return list.findViewById(id);
    }

    @Test
    public void moreThanTheBalanceIsRefusedAndTheScreenStays() throws Exception {
        FragmentActivity send = startSending(AppRun.signIn(backend, "13800000043"), "135791", "60"); // a new user holds 50 coins
        DialogFragment pay = shown(send, "RedPacketPayFragment");
        ((SeparatedEditText) pay.getDialog().findViewById(R.id.edit_solid)).setText("135791");
        DialogFragment tip = shown(send, "tipMessageFragmentDialog");
        assertEquals("余额不足", ((TextView) tip.getDialog().findViewById(R.id.tipFragTitle)).getText().toString());
        assertTrue(!send.isFinishing());
    }

    /** The record opens on this year: a packet just sent is counted under "发出的红包". */
    @Test
    public void aPacketSentTodayShowsInTheRecordOfThisYear() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000044");
        FragmentActivity send = startSending(login, "135792", "2");
        ((SeparatedEditText) shown(send, "RedPacketPayFragment").getDialog().findViewById(R.id.edit_solid)).setText("135792");
        assertTrue(AppRun.waitFor(send::isFinishing, 5000));

        RedPacketSendActivity.actionStart(login, 3, "u104", 0);
        FragmentActivity again = (FragmentActivity) AppRun.follow(5000);
        again.findViewById(R.id.top_more).performClick();
        shown(again, "RedPacketMoreFragment").getDialog().findViewById(R.id.red_packet_history).performClick();
        FragmentActivity record = (FragmentActivity) AppRun.follow(5000);
        assertTrue(record instanceof RedPacketRecordActivity);
        record.findViewById(R.id.top_more).performClick();
        shown(record, "RedPacketSelectorFragment").getDialog().findViewById(R.id.red_packet_send).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(record.getWindow().getDecorView(), "已发出的红包1个") != null, 5000));
    }

    /** An amount with a point pasted into a sum that has one already is refused: the sum stays as typed. */
    @Test
    public void pastingAnAmountWithAPointAfterOneKeepsTheSum() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000045");
        RedPacketSendActivity.actionStart(login, 3, "u104", 0);
        FragmentActivity send = (FragmentActivity) AppRun.follow(5000);
        EditText money = send.findViewById(R.id.et_red_packet_money);
        money.setText("2.");
        money.setSelection(2);
        ((ClipboardManager) send.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("sum", "1.5"));
        money.onTextContextMenuItem(android.R.id.paste);
        assertEquals("2.", money.getText().toString());
    }
}

package com.bramerix.cbn4android.activity.redPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.pay.PayPasswordActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketEventBusBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.view.SeparatedEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** H1: a red packet sent into a group with the pay password, then opened by another member. */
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

    private RedPacketBean sent;

    @Subscribe
    public void onSent(RedPacketEventBusBean bean) {
        sent = bean.getRedPacketBean();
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

    static DialogFragment shown(FragmentActivity screen, String tag) {
        AppRun.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void sendWithPayPasswordThenAnotherMemberOpensIt() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000041");
        RedPacketSendActivity.actionStart(login, 2, "group1", 3);
        FragmentActivity send = (FragmentActivity) AppRun.follow(5000);
        ((EditText) send.findViewById(R.id.et_red_packet_money)).setText("3");
        ((EditText) send.findViewById(R.id.et_red_packet_num)).setText("2");
        assertEquals("3.00", ((TextView) send.findViewById(R.id.tv_red_packet_num)).getText().toString());

        // No pay password yet: the app asks for one first.
        tapSend(send);
        FragmentActivity password = (FragmentActivity) AppRun.follow(5000);
        assertTrue(password instanceof PayPasswordActivity);
        enterPassword(password, "246810");
        enterPassword(password, "246810");
        shown(password, "successTip");

        EventBus.getDefault().register(this);
        tapSend(send);
        DialogFragment pay = (DialogFragment) shown(send, "RedPacketPayFragment");
        ((SeparatedEditText) pay.getDialog().findViewById(R.id.edit_solid)).setText("246810");
        assertTrue(AppRun.waitFor(send::isFinishing, 5000));
        EventBus.getDefault().unregister(this);
        assertEquals(2, sent.getNum());
        assertEquals("恭喜发财，大吉大利", sent.getRemark()); // nothing typed: the greeting field's hint is sent

        FragmentActivity other = (FragmentActivity) AppRun.signIn(backend, "13800000042");
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogUtils.showRedPacketOpenDialog(chat, 0, sent);
        DialogFragment open = shown(chat, "redPacketOpenFragment");
        open.getDialog().findViewById(R.id.open).performClick();
        // The dialog spins its coin for 2.38 s before it shows the outcome.
        AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return open.isRemoving() || !open.isAdded();
        }, 10000);
        Activity detail = AppRun.follow(5000);
        assertTrue(detail instanceof RedPacketReceiveActivity);
    }

    @Test
    public void moreThanTheBalanceIsRefusedAndTheScreenStays() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000043");
        PayPasswordActivity.Companion.actionStart(login, 1);
        Activity set = AppRun.follow(5000);
        enterPassword(set, "135791");
        enterPassword(set, "135791");
        AppRun.waitFor(set::isFinishing, 5000);

        RedPacketSendActivity.actionStart(login, 3, "u104", 0);
        FragmentActivity send = (FragmentActivity) AppRun.follow(5000);
        ((EditText) send.findViewById(R.id.et_red_packet_money)).setText("60"); // a new user holds 50 coins
        ((EditText) send.findViewById(R.id.et_red_packet_num)).setText("1");
        tapSend(send);
        DialogFragment pay = shown(send, "RedPacketPayFragment");
        ((SeparatedEditText) pay.getDialog().findViewById(R.id.edit_solid)).setText("135791");
        DialogFragment tip = shown(send, "tipMessageFragmentDialog");
        assertEquals("余额不足", ((TextView) tip.getDialog().findViewById(R.id.tipFragTitle)).getText().toString());
        assertTrue(!send.isFinishing());
    }
}

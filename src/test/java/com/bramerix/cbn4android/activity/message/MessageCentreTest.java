/*
 * Tests of the message centre against one backend shared by the class. Each test signs in, pushes
 * one reminder as JSON through AppRun.push, opens the message centre and checks its pages, its
 * unread dot and its reminder strip. Tapping a reminder row opens the screen that matches it: a
 * red-packet refund, which leads on to its detail, or a group invitation. The invitation test
 * points the client at an address where requests fail, then restores it in a finally block.
 * visibleList picks out the pager page whose list has rows.
 */
package com.bramerix.cbn4android.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A red-packet refund reminder in the message centre opens the refund and its detail; reading it clears the dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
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
    public void refundReminderOpensRefundDetail() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000061");
        // The reminder is pushed before the centre opens; its returnAmount "1.50" is what the
        // refund screen must show.
        AppRun.push("{\"msg_type\":3,\"notify_type\":21,\"msg_id\":\"r1\",\"msg_time\":1704067200,\"showTitle\":\"红包退款\","
                + "\"msg_introduction\":\"红包未领完，已退回\",\"redPacketId\":7,\"returnTime\":1704153600,\"returnAmount\":\"1.50\","
                + "\"sendAmount\":\"3.00\",\"sendTime\":1704067200,\"tradeFlowNo\":\"T7\"}");

        MessageActivity.jumpMessageActivity(login, 1, 0);
        Activity centre = AppRun.follow(5000);
        View dot = centre.findViewById(R.id.remindIcon);
        // The dot is lit by the unread reminder before anything is read.
        assertEquals(View.VISIBLE, dot.getVisibility());
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda return the page it found; the wait lasts until
        // that list has exactly one row.
        assertTrue(AppRun.waitFor(() -> (list[0] = visibleList(centre)) != null && list[0].getChildCount() == 1, 5000));
        View row = list[0].getChildAt(0);
        assertEquals("红包退款", ((TextView) row.findViewById(R.id.nTitle)).getText().toString());
        row.findViewById(R.id.nLinear).performClick();
        // The dot goes out during the click itself, with no wait.
        assertEquals(View.GONE, dot.getVisibility());

        Activity refund = AppRun.follow(5000);
        // The amount is shown as the pushed returnAmount followed by " 花币".
        assertEquals("1.50 花币", ((TextView) refund.findViewById(R.id.red_back_num)).getText().toString());
        refund.findViewById(R.id.red_back_detail).performClick();
        assertTrue(AppRun.follow(5000) instanceof RedBackDetailActivity);
    }

    @Test
    public void joinedGroupReminderShowsInTheStripOnlyAndLightsNoDot() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000062");
        // "you joined the group": shown in the reminder strip for a moment, never counted as unread
        AppRun.push("{\"msg_type\":3,\"notify_type\":3,\"msg_id\":\"r2\",\"msg_time\":1704067200,\"showTitle\":\"入群\","
                + "\"msg_introduction\":\"你已成功加入客厅群\",\"group_id\":\"g1\"}");

        MessageActivity.jumpMessageActivity(login, 1, 0);
        Activity centre = AppRun.follow(5000);
        RecyclerView strip = centre.findViewById(R.id.msRecycler); // the reminder strip over every screen
        // The strip holds the pushed reminder at once, while the dot stays off.
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, centre.findViewById(R.id.remindIcon).getVisibility());
        // The condition is never true, so this waits a fixed 500 ms before checking that no page
        // has gained a row.
        AppRun.waitFor(() -> false, 500);
        assertEquals(null, visibleList(centre));
    }

    @Test
    public void liveReminderSaysTheShowIsComingUp() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000063");
        // a followed live show that starts in a minute
        long now = System.currentTimeMillis() / 1000;
        AppRun.push("{\"msg_type\":3,\"notify_type\":16,\"msg_id\":\"r3\",\"msg_time\":" + now + ",\"msg_title\":\"开播提醒\","
                + "\"liveId\":5,\"liveName\":\"财经早知道\",\"channelName\":\"财经频道\",\"channelId\":\"11\",\"checkType\":1,"
                + "\"starTime\":" + (now + 60) + ",\"endTime\":" + (now + 3600) + "}");

        MessageActivity.jumpMessageActivity(login, 1, 0);
        Activity centre = AppRun.follow(5000);
        RecyclerView strip = centre.findViewById(R.id.msRecycler);
        assertEquals(1, strip.getAdapter().getItemCount());
        // The strip's text puts the pushed liveName in 《》 and names the channelName.
        assertTrue(AppRun.shows(strip, "《财经早知道》即将在财经频道播放，点击立即观看。"));
    }

    /** Agreeing to a group invitation while the network is down keeps the notice open and unanswered, to agree again. */
    @Test
    public void invitationAgreedOfflineStaysToAgreeAgain() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000063");
        AppRun.push("{\"msg_type\":3,\"notify_type\":5,\"msg_id\":\"r3\",\"msg_time\":1704067200,\"showTitle\":\"群组邀请\","
                + "\"msg_introduction\":\"邀请你加入客厅群\",\"user_id\":\"" + AppSharePreferences.getUserId() + "\",\"group_id\":\"g1\"}");

        MessageActivity.jumpMessageActivity(login, 1, 0);
        Activity centre = AppRun.follow(5000);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppRun.waitFor(() -> (list[0] = visibleList(centre)) != null && list[0].getChildCount() == 1, 5000));
        list[0].getChildAt(0).findViewById(R.id.nLinear).performClick();
        Activity notice = AppRun.follow(5000);
        assertTrue(String.valueOf(notice), notice instanceof JoinAndQuitActivity);

        String online = System.getProperty("cbn.baseUrl");
        // The saved base URL is swapped for a local address where the requests fail, and the
        // client is rebuilt so the swap takes effect.
        System.setProperty("cbn.baseUrl", "http://127.0.0.1:9/");
        RetrofitManager.resetRetrofitManager();
        try {
            notice.findViewById(R.id.jqAgree).performClick();
            // The wait's result is ignored; the screen must still be open once the time runs out.
            AppRun.waitFor(notice::isFinishing, 3000);
        } finally {
            // Restored in finally, so later calls and tests reach the backend again even if the
            // click throws.
            System.setProperty("cbn.baseUrl", online);
            RetrofitManager.resetRetrofitManager();
        }
        assertFalse(notice.isFinishing());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.jqAgree).getVisibility());
        // The stored reminder "r3" must still be marked as not handled (0).
        assertEquals(0, GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder()
                .where(RemindBeanDao.Properties.MsgId.eq("r3")).unique().getIsHandle());
    }

    /** The pager's page whose list has rows (this user has reminders and no notices). */
    static RecyclerView visibleList(Activity centre) {
        // Returns the first page whose list has an adapter with at least one item; returns null
        // when no page has one.
        ViewPager pager = centre.findViewById(R.id.msgViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.nRecycler);
            // The adapter is checked for null first, because a list may not have one yet.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                return list;
            }
        }
        return null;
    }
}

/*
 * Robolectric tests of the watch history and appointment screens against one BackendServer shared
 * by the class. Each test signs in with its own phone number and seeds data by calling HttpService
 * directly, as the player and the live pages would. It then opens the screen and reads the
 * RecyclerView's attached rows. The helpers count a row as an entry only if its vContent view
 * exists and is visible, so rows without that view are skipped. pull calls the refresh listener
 * through reflection, because the swipe gesture never completes under Robolectric.
 */
package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the user watched shows in the watch history, opens again, and can be deleted; the appointment list drops a cancelled appointment. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Shared by every test in the class, which is why each test signs in with a different phone
     * number.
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

    @Test
    public void watchedVideoIsListedOpensAndDeletes() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000071");
        // This client is created after sign-in and uses the signed-in user's stored id.
        HttpService api = RetrofitManager.getInstance().createReq(HttpService.class);
        // what the player reports while the user watches (the video pages call this)
        api.addUserHistory(AppSharePreferences.getUserId(), "1001", 3, 30, "30", 120).toBlocking().first();

        HistoryActivity.jumpHistoryActivity(login);
        FragmentActivity history = (FragmentActivity) AppRun.follow(5000);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // A one-element array lets the lambda hand out the row it found, because a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        assertTrue(AppRun.waitFor(() -> (row[0] = rowWithVideo(list)) != null, 5000));
        // The title is the one the backend holds for video 1001.
        assertEquals("今日股市收盘点评", ((TextView) row[0].findViewById(R.id.videoTitle)).getText().toString());

        row[0].findViewById(R.id.vContent).performClick();
        // Reads the intent the tap recorded in Robolectric, so the test can check the target
        // screen and the cId extra without opening the video page.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("cId"));

        // A long press on the same row opens a one-item menu whose only entry deletes the entry.
        row[0].findViewById(R.id.vContent).performLongClick();
        AppRun.waitFor(() -> history.getSupportFragmentManager().findFragmentByTag("oneButtonDialog") != null, 5000);
        DialogFragment menu = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("oneButtonDialog");
        menu.getDialog().findViewById(R.id.one_item_text).performClick();
        // The tip dialog appears once the delete has been answered; the server list is then
        // queried with the same column and check type the screen uses.
        assertTrue(AppRun.waitFor(() -> history.getSupportFragmentManager().findFragmentByTag("tipMessageFragmentDialog") != null, 5000));
        assertTrue(api.getUserHistoryList(AppSharePreferences.getCurrentColumnId(), AppSharePreferences.getCheckType(),
                AppSharePreferences.getUserId(), 0, 20).toBlocking().first().getData().isEmpty());
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000072");
        HttpService api = RetrofitManager.getInstance().createReq(HttpService.class);
        for (String id : new String[]{"1001", "1002", "1003"}) {
            api.addUserHistory(AppSharePreferences.getUserId(), id, 3, 30, "30", 120).toBlocking().first();
        }
        HistoryActivity.jumpHistoryActivity(login);
        FragmentActivity history = (FragmentActivity) AppRun.follow(5000);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // All three seeded entries must be on screen before any delete is made.
        assertTrue(AppRun.waitFor(() -> titles(list).size() == 3, 5000));
        // A snapshot of the titles in display order, taken before anything changes.
        List<String> shown = titles(list);

        // the first row, then at once the next, before the first answer is back
        deleteRow(history, list, 0);
        // Index 1 counts the visible rows at the moment of the call. If the first row is still
        // shown, that is the second entry.
        deleteRow(history, list, 1);
        // subList(2, 3) is the third title alone. Both deletes must have removed the row each was
        // made on, not whatever sat at that position once the first reply arrived.
        assertTrue(AppRun.waitFor(() -> titles(list).equals(shown.subList(2, 3)), 5000));
    }

    /** A live appointment cancelled elsewhere leaves the appointment list at the next pull, which then shows it is empty. */
    @Test
    public void pullAfterTheLastAppointmentIsCancelledShowsNone() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000073");
        HttpService api = RetrofitManager.getInstance().createReq(HttpService.class);
        // tomorrow's 早间新闻 of channel c1 (the backend's live ids: day, channel number, slot)
        String liveId = String.valueOf(java.time.LocalDate.now().plusDays(1).toEpochDay() * 1000 + 101);
        api.addLiveSchedule(0, liveId, "c1", AppSharePreferences.getCheckType()).toBlocking().first();
        MyAppointmentActivity.actionStart(login);
        Activity appointments = AppRun.follow(5000);
        RecyclerView list = appointments.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(list, "早间新闻") != null, 5000));

        // The appointment is cancelled directly through the API while the list is open, so the
        // screen can only learn of it by refreshing.
        api.delUserLiveSchedule(0, liveId, AppSharePreferences.getCheckType()).toBlocking().first();
        pull(appointments.findViewById(R.id.swipe_refresh));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(list, "还没有预约") != null, 5000));
        // The cancelled item's row must be gone, not merely joined by the empty-state row.
        assertEquals(null, AppRun.shown(list, "早间新闻"));
    }

    /**
     * Pulls the list down to refresh it: the layout calls its refresh listener once the pulled spinner settles, which
     * takes drawn frames that Robolectric does not make, so the pull's end is called here.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is private in SwipeRefreshLayout, so it is read by name; getDeclaredField
        // throws NoSuchFieldException if the field has another name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * row indexes only the attached rows whose vContent is visible, not every child. The long
     * press, the menu tap and the delete request all happen without waiting for the server's
     * reply.
     */
    private static void deleteRow(FragmentActivity history, RecyclerView list, int row) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.vContent) != null && list.getChildAt(i).findViewById(R.id.vContent).getVisibility() == View.VISIBLE) {
                rows.add(list.getChildAt(i));
            }
        }
        rows.get(row).findViewById(R.id.vContent).performLongClick();
        // Showing a DialogFragment commits its transaction later, so without this call
        // findFragmentByTag would still return null.
        history.getSupportFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("oneButtonDialog");
        menu.getDialog().findViewById(R.id.one_item_text).performClick();
    }

    /**
     * Lists the titles of only the attached rows with a visible vContent, in child order, which is
     * screen order.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View vContent = list.getChildAt(i).findViewById(R.id.vContent);
            if (vContent != null && vContent.getVisibility() == View.VISIBLE) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.videoTitle)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Returns the first attached child whose vContent is visible, or null while none is shown yet;
     * the waits retry until it appears.
     */
    static View rowWithVideo(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View vContent = list.getChildAt(i).findViewById(R.id.vContent);
            if (vContent != null && vContent.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

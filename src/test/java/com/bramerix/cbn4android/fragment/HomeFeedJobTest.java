/*
 * Two Robolectric tests of the home feed. One logs a user in against the local test backend and
 * waits for the main screen to show the backend's video titles, each advert title appearing
 * exactly once. The other builds an AttentionBasicsAdapter over feed items parsed by Gson, one of
 * a type with no row of its own, and checks the video after it is still shown.
 */
package com.bramerix.cbn4android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.adapter.AttentionBasicsAdapter;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's personal feed (ExclusiveRootFragment, its exclusive page AttentionFragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void theHomeTabShowsTheNewestVideosWithAdvertsBetween() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000101");
        assertTrue(main instanceof MainActivity);
        View home = main.getWindow().getDecorView();
        // The feed arrives over the network, so the test polls up to ten seconds for the first
        // title; the second is then checked once.
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "理财入门第一课") != null, 10000));
        assertTrue(AppRun.shown(home, "今日股市收盘点评") != null);
        // Each advert once, between the videos.
        assertEquals(1, count(home, "花伴屏会员"));
        assertEquals(1, count(home, "财经笔记本"));
    }

    /** A feed item the list has no row for (a system message, resType 9) takes no room; the video after it shows. */
    @Test
    public void aSystemMessageInTheFeedLeavesTheVideosShowing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gson's fromJson reads leniently, so the unquoted keys and single quotes are accepted;
        // resType 9 is the item with no row, resType 3 the video.
        AttentionBean[] feed = new Gson().fromJson("[{resType: 9, data: {message: '系统维护通知'}},"
                + " {resType: 3, data: {contentId: '5001', title: '理财入门第一课', srcList: []}}]", AttentionBean[].class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AttentionBasicsAdapter(activity, new ArrayList<>(Arrays.asList(feed))));
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out its rows before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRun.shown(list, "理财入门第一课") != null);
    }

    /**
     * Counts shown TextViews whose text equals the string, recursing into every ViewGroup; a view
     * under a hidden parent fails isShown and is not counted.
     */
    private static int count(View view, String text) {
        int n = view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}

/*
 * Two user journeys on short videos, each logged in with its own phone against a backend shared by
 * the class. The first finds a feed row by its title, opens its image, and marks the video as a
 * favourite, seeing 已收藏 appear only after the tap. It then follows the Mine tab's 我的收藏 to find the
 * same title listed. The second opens video 1005 directly and reports it with a typed reason. It
 * counts the report as made when the latest toast reads 举报成功.
 */
package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.MyFavariteActivity;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A short video opened from the home feed (VideoDetailActivity), kept as a favourite (then under Mine's 我的收藏), reported. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailJobTest {
    /**
     * Started once for the class and stopped after its last test.
     */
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
    public void opensAVideoOfTheFeedAndKeepsItAsFavourite() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000103");
        View home = main.getWindow().getDecorView();
        // The feed loads over the network, so the title row is polled for up to 10 s before its
        // sibling image is tapped.
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "理财入门第一课") != null, 10000));
        ((ViewGroup) AppRun.shown(home, "理财入门第一课").getParent()).findViewById(R.id.abImg).performClick();
        Activity video = AppRun.follow(5000);
        assertTrue(video instanceof VideoDetailActivity);
        View root = video.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "理财入门第一课") != null, 5000));
        // Checked before the tap, so a later 已收藏 can only come from the collect tap below.
        assertNull(AppRun.shown(root, "已收藏"));
        video.findViewById(R.id.vCollect).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "已收藏") != null, 5000));

        // Back on the home, the Mine tab's 我的收藏 holds it.
        video.finish();
        main.findViewById(R.id.tabLinearFoure).performClick();
        // The Mine tab builds its rows after the click, so 我的收藏 is waited for before its parent
        // row is tapped.
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "我的收藏") != null, 5000));
        ((View) AppRun.shown(home, "我的收藏").getParent()).performClick();
        Activity favourites = AppRun.follow(5000);
        assertTrue(favourites instanceof MyFavariteActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(favourites.getWindow().getDecorView(), "理财入门第一课") != null, 5000));
    }

    @Test
    public void reportsAVideoWithAReasonOfItsOwn() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000113");
        // Opens the detail by its id "1005" without going through the feed; the other arguments
        // are passed exactly as the call takes them.
        VideoDetailActivity.jumpVideoDetailActivity(main, "1005", 0, 0, "", 0, 0);
        Activity video = AppRun.follow(5000);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(video.getWindow().getDecorView(), "《星河》预告片") != null, 5000));
        video.findViewById(R.id.vReport).performClick();
        // The report dialog is added asynchronously, so its tag is polled before the fragment is
        // fetched and cast.
        assertTrue(AppRun.waitFor(() -> ((FragmentActivity) video).getSupportFragmentManager().findFragmentByTag("ReportDialogFragment") != null, 5000));
        DialogFragment report = (DialogFragment) ((FragmentActivity) video).getSupportFragmentManager().findFragmentByTag("ReportDialogFragment");
        View dialog = report.getDialog().getWindow().getDecorView();
        RecyclerView reasons = dialog.findViewById(R.id.report_recycler);
        AppRun.shown(dialog, "");
        // The last reason is the user's own words.
        reasons.getChildAt(reasons.getChildCount() - 1).performClick();
        ((EditText) dialog.findViewById(R.id.report_edit)).setText("画面与标题不符");
        // Sends the chosen reason with its typed text.
        dialog.findViewById(R.id.report_put).performClick();
        // Only the latest toast is read, polled for up to 5 s, so an older toast cannot satisfy
        // the check once a newer one shows.
        assertTrue(AppRun.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}

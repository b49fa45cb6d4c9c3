/*
 * Signs in, opens the list of all labels, taps the arrow in the "生活" row, and on the label's
 * detail screen follows and then unfollows the organisation "美食达人小林". Each step waits up to five
 * seconds until "已关注" appears or disappears. The searches run over the whole window's view tree,
 * not over one list.
 */
package com.bramerix.cbn4android.activity.column;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Following organisations through their labels (ColumnAllLabelActivity, ColumnDetailLabelActivity). */
@RunWith(RobolectricTestRunner.class)
public class FollowLabelsJobTest {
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
    public void followsAndUnfollowsAnOrganisationOfALabel() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000102");
        ColumnAllLabelActivity.actionStart(main);
        Activity labels = AppRun.follow(5000);
        // The decor view covers the whole screen, so a text is found wherever the labels are laid
        // out.
        View list = labels.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(list, "生活") != null, 5000));
        ((ViewGroup) AppRun.shown(list, "生活").getParent()).findViewById(R.id.direction).performClick();
        Activity detail = AppRun.follow(5000);
        View root = detail.getWindow().getDecorView();
        // Nothing may be followed yet; otherwise the first tap would unfollow and the wait below
        // would pass for the wrong reason.
        assertNull(AppRun.shown(root, "已关注"));
        attention(root, "美食达人小林").performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "已关注") != null, 5000));
        // The unfollow's answer tells that it was done, so the row shows "关注" again.
        attention(root, "美食达人小林").performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(root, "已关注") == null, 5000));
    }

    /** The follow button in the row of the organisation. */
    private static View attention(View root, String name) {
        View title = AppRun.shown(root, name);
        assertNotNull(title);
        // The button is looked up in the title's direct parent, so the title and the button must
        // sit in the same row view.
        return ((ViewGroup) title.getParent()).findViewById(R.id.attention);
    }
}

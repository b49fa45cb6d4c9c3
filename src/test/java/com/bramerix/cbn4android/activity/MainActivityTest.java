/*
 * Drives the main screen after a login through AppRun, against a backend started once for the
 * class. One test taps each of the four tabs in turn and checks that only the matching root
 * fragment is visible, then opens and closes the link drop-down from the head. The other test ends
 * the session on the server, then builds a fresh main screen and checks that it hands the user to
 * the start or login screen.
 */
package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.fragment.ExclusiveRootFragment;
import com.bramerix.cbn4android.fragment.FindRootFragment;
import com.bramerix.cbn4android.fragment.MineFragment;
import com.bramerix.cbn4android.fragment.PhotoRootFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's four tabs and link drop-down, and its check that the session still holds. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void eachTabShowsItsPageAndTheHeadOpensTheLinkDropDown() throws Exception {
        // The cast is needed because AppRun.logIn returns a plain Activity.
        MainActivity main = (MainActivity) AppRun.logIn(backend, "13800000021");
        // The two arrays are paired by index: tab i must show pages[i].
        int[] tabs = {R.id.tabLinearOne, R.id.tabLinearTwo, R.id.tabLinearThree, R.id.tabLinearFoure};
        Class<?>[] pages = {ExclusiveRootFragment.class, PhotoRootFragment.class, FindRootFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppRun.waitFor(() -> true, 0);
            for (int j = 0; j < pages.length; j++) {
                // Pages are looked up by their class name as tag. For i = 2, FindRootFragment must
                // be visible while the other three are absent or hidden.
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(pages[j].getName());
                assertEquals(pages[j].getSimpleName() + " after tab " + i, i == j, page != null && page.isVisible());
            }
        }
        main.findViewById(R.id.tabHead).performClick();
        AppRun.waitFor(() -> true, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lr_am_link_dialog).getVisibility());
        // The loop ended on the fourth tab, so its image was selected before the head was tapped;
        // it loses that state while the drop-down is open and regains it on close.
        assertFalse(main.findViewById(R.id.tabFoureImage).isSelected());
        main.findViewById(R.id.iv_am_link_close).performClick();
        AppRun.waitFor(() -> true, 0);
        assertEquals(View.GONE, main.findViewById(R.id.lr_am_link_dialog).getVisibility());
        assertTrue(main.findViewById(R.id.tabFoureImage).isSelected());
    }

    @Test
    public void aSessionEndedElsewhereSendsTheUserBackToTheStart() throws Exception {
        AppRun.logIn(backend, "13800000022");
        // The session ends on the server (a logout from another device).
        RetrofitManager.getInstance().createReq(HttpService.class).logout().toBlocking().first();
        // setup() takes the activity through create, start and resume, which gives the session
        // check a chance to run.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The session check sends the user to the start, a call refused with "log in again" to the login screen.
        Activity next = AppRun.follow(10000);
        // Either screen is accepted; String.valueOf makes the message read "null" when nothing
        // started.
        assertTrue(String.valueOf(next), next instanceof StartActivity || next instanceof RegisterActivity);
        assertTrue(main.isFinishing());
        assertFalse(AppSharePreferences.isLogined());
    }
}

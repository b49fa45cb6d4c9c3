/*
 * Checks binding and removal of TVs through the backend started once for the class: a pairing code
 * links a TV and the manage page deletes it, two quick deletions both take effect, and a wrong
 * code binds nothing. Each test logs in with its own phone number, then checks the result in up to
 * three places: the views on screen, the adapter of the list, and the bound-user list kept in
 * AppSharePreferences. TvBox.leave runs after every test.
 */
package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksActivityTest {

    /**
     * Shared by every test in the class; it is started before the first test and stopped after the
     * last.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @After
    public void leave() {
        TvBox.leave();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The pairing code typed in the main screen's link drop-down binds the TV, which the manage page lists and removes. */
    @Test
    public void pairingCodeBindsTheTvAndTheManagePageListsAndRemovesIt() {
        MainActivity main = TvBox.logIn(backend, "13800000001");
        TvBox.link(main);
        // get(0) throws if nothing was bound, so an empty list fails here before the comparison is
        // made.
        assertEquals("201", AppSharePreferences.getBindUserList().get(0).getUserId());
        // The online flag is not checked once but polled for up to 3 s, because it is not yet 1
        // when the link returns.
        assertTrue(AppRun.waitFor(() -> AppSharePreferences.getBindUserList().get(0).getUserIsOnline() == 1, 3000));
        assertEquals(View.GONE, main.findViewById(R.id.lr_am_link_dialog).getVisibility());

        // The head opens the link drop-down; page 1 of its pager, the second page, holds the
        // manage list.
        main.findViewById(R.id.tabHead).performClick();
        ((ViewPager) main.findViewById(R.id.vp_am_link_content)).setCurrentItem(1);
        RecyclerView list = main.findViewById(R.id.rv_fmml_content);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        // A RecyclerView creates its row views only in a layout pass, so without this measure and
        // layout getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("客厅的电视", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ildm_title)).getText().toString());

        // Rows are laid out again after this tap so that the close button is reached on the row
        // views as they stand after the change.
        main.findViewById(R.id.tv_fmml_del).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.im_ildm_close).performClick();
        // The condition never holds, so this only lets 100 ms pass; that gives the confirm dialog
        // time to be added before it is looked up by tag.
        AppRun.waitFor(() -> false, 100);
        TwoButtonDialogFragment confirm = (TwoButtonDialogFragment) main.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment");
        // The test confirms the removal by tapping this button of the two-button dialog.
        confirm.getDialog().findViewById(R.id.onLineSao).performClick();
        // The removal is checked in three places: the stored list, then the adapter, then the
        // empty view that replaces the list.
        assertTrue(AppRun.waitFor(() -> AppSharePreferences.getBindUserList().isEmpty(), 5000));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fmml_empty).getVisibility());
    }

    /** Two TVs removed one after the other, the second confirmed before the first reply comes: both leave the grid. */
    @Test
    public void twoTvsRemovedInQuickSuccessionBothLeaveTheGrid() throws InterruptedException {
        MainActivity main = TvBox.logIn(backend, "13800000004");
        TvBox.link(main);
        // The second TV pairs with code 5678 as chat user u202, so the grid holds two rows.
        TvBox.link(main, "5678", "u202");
        main.findViewById(R.id.tabHead).performClick();
        ((ViewPager) main.findViewById(R.id.vp_am_link_content)).setCurrentItem(1);
        RecyclerView list = main.findViewById(R.id.rv_fmml_content);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));

        main.findViewById(R.id.tv_fmml_del).performClick();
        // Row 1 still names the second TV only while the first row has not yet left the grid.
        for (int row = 0; row < 2; row++) {
            Thread.sleep(2100); // a person's pace (the dialog refuses taps closer than 2 s); the first reply is still on its way
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            list.getChildAt(row).findViewById(R.id.im_ildm_close).performClick();
            // Committing pending fragment transactions at once lets the dialog be found by tag
            // right after the tap, with no fixed pause as in the first test.
            main.getSupportFragmentManager().executePendingTransactions();
            TwoButtonDialogFragment confirm = (TwoButtonDialogFragment) main.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment");
            confirm.getDialog().findViewById(R.id.onLineSao).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        assertTrue(AppRun.waitFor(() -> AppSharePreferences.getBindUserList().isEmpty(), 5000));
        // Once the stored list is empty, this extra 300 ms lets the grid's adapter catch up before
        // its count is read.
        AppRun.waitFor(() -> false, 300);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A wrong code on the links screen's pairing tab binds nothing: the user is told and the boxes are emptied for another try. */
    @Test
    public void wrongPairingCodeIsRefusedAndTheBoxesEmptied() {
        MainActivity main = TvBox.logIn(backend, "13800000003");
        LinksActivity.actionStart(main, 3);
        LinksActivity links = TvBox.follow(LinksActivity.class);
        LinearLayout boxes = links.findViewById(R.id.ll_fpl_codelist);
        // Each of the four boxes gets one digit of "9999", box i taking charAt(i).
        for (int i = 0; i < 4; i++) ((EditText) boxes.getChildAt(i)).setText(String.valueOf("9999".charAt(i)));
        assertTrue(AppRun.waitFor(() -> "配对码输入错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Only the last box is checked for being emptied.
        assertEquals("", ((EditText) boxes.getChildAt(3)).getText().toString());
        assertTrue(AppSharePreferences.getBindUserList().isEmpty());
        // The screen stays open so the user can type another code.
        assertFalse(links.isFinishing());
    }
}

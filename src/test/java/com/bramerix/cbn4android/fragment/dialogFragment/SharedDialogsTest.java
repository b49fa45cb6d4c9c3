/*
 * Exercises the shared tip, permission and input dialogs inside a plain UMBaseActivity, without a
 * backend. The tip tests check that a tip closes itself, calls back its screen and leaves the
 * fragment manager, including after the screen has been stopped and its state saved. Two tests
 * rebuild the screen with recreate and check that the restored petal and permission dialogs close,
 * the petal one with an uncaught-exception handler in place to catch a crash from the dialog left
 * over from before the rebuild. The last test checks that the input dialog ignores blank text and
 * passes other text on.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.interfaces.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Z1: the shared tip and input dialogs the screens open. */
@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    @Test
    public void tipClosesItselfAndTellsItsScreen() {
        FragmentActivity screen = Robolectric.buildActivity(UMBaseActivity.class).setup().get();
        TipMessageFragmentDialog tip = TipMessageFragmentDialog.newInstance("密码设置成功");
        boolean[] told = new boolean[1];
        tip.setTipMessageDismissInterface(() -> told[0] = true); // the pay-password screen closes here
        tip.show(screen.getSupportFragmentManager(), "successTip");
        AppRun.waitFor(() -> tip.getDialog() != null, 5000);
        assertEquals("密码设置成功", ((TextView) tip.getDialog().findViewById(R.id.tipFragTitle)).getText().toString());
        // Nothing taps the tip; it must close and call back by itself within five seconds.
        assertTrue(AppRun.waitFor(() -> told[0], 5000));
        // Closing also removes the fragment, so its tag no longer resolves.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("successTip"));
    }

    @Test
    public void tipClosesItselfWhileItsScreenIsInTheBackground() {
        ActivityController<UMBaseActivity> controller = Robolectric.buildActivity(UMBaseActivity.class).setup();
        FragmentActivity screen = controller.get();
        TipMessageFragmentDialog tip = TipMessageFragmentDialog.newInstance("密码设置成功");
        boolean[] told = new boolean[1];
        tip.setTipMessageDismissInterface(() -> told[0] = true);
        tip.show(screen.getSupportFragmentManager(), "successTip");
        AppRun.waitFor(() -> tip.getDialog() != null, 5000);
        controller.pause().stop().saveInstanceState(new Bundle()); // the user presses Home within the two seconds
        // The tip must still close and call back after the screen's state is saved, when some
        // fragment transactions are no longer allowed.
        assertTrue(AppRun.waitFor(() -> told[0] && !tip.isAdded(), 5000));
    }

    @Test
    public void twoLineTipClosesItselfWhileItsScreenIsInTheBackground() {
        ActivityController<UMBaseActivity> controller = Robolectric.buildActivity(UMBaseActivity.class).setup();
        TipTwoMessageFragmentDialog tip = TipTwoMessageFragmentDialog.newInstance("已发送", "请在电视上查看");
        tip.show(controller.get().getSupportFragmentManager(), "twoTip");
        AppRun.waitFor(() -> tip.getDialog() != null, 5000);
        controller.pause().stop().saveInstanceState(new Bundle()); // the user presses Home within the second
        // The two-line tip has no callback here, so only its removal is checked.
        assertTrue(AppRun.waitFor(() -> !tip.isAdded(), 5000));
    }

    @Test
    public void petalTipOfATurnedScreenClosesWithoutACrash() {
        Throwable[] crash = new Throwable[1]; // RxJava hands a main-thread failure to the thread's handler, which ends the app
        // The handler is swapped on the current thread so a crash is stored in the array instead
        // of failing the run.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        ActivityController<UMBaseActivity> controller = Robolectric.buildActivity(UMBaseActivity.class).setup();
        PetalDialogFragment.actionStart(0, 5).show(controller.get().getSupportFragmentManager(), "PetalDialogFragment");
        AppRun.waitFor(() -> true, 0);
        controller.recreate(); // the phone turns within the second
        // After recreate the fragment manager restores the dialog under the same tag as a new
        // instance, which is the one checked.
        PetalDialogFragment rebuilt = (PetalDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PetalDialogFragment");
        assertTrue(AppRun.waitFor(() -> !rebuilt.isAdded(), 5000));
        AppRun.waitFor(() -> false, 1500); // the first dialog's second runs out too
        // The default handler is put back before asserting, so a failed assertion does not leave
        // the capture in place.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    /** The permission prompt that the system rebuilt with its screen (the phone turned) still closes on a tap. */
    @Test
    public void rebuiltPermissionPromptClosesOnATap() {
        ActivityController<UMBaseActivity> controller = Robolectric.buildActivity(UMBaseActivity.class).setup();
        PermissionDialogFragment.newDialog(new PermissionListener() {
            // Both callbacks are left empty; only the dialog's closing is checked.
            @Override
            public void Sure() {
            }

            @Override
            public void notAllow() {
            }
        }).show(controller.get().getSupportFragmentManager(), "permission");
        AppRun.waitFor(() -> true, 0);
        controller.recreate();
        AppRun.waitFor(() -> true, 0);
        // This is the restored instance, not the one shown before recreate, so the tap reaches the
        // rebuilt dialog.
        PermissionDialogFragment rebuilt = (PermissionDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("permission");
        rebuilt.getDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(AppRun.waitFor(() -> !rebuilt.isAdded(), 5000));
    }

    @Test
    public void inputRejectsBlankAndHandsOnText() {
        FragmentActivity screen = Robolectric.buildActivity(UMBaseActivity.class).setup().get();
        SendMessageDialogFragment input = SendMessageDialogFragment.newFragment("收件人", "", 20);
        String[] sent = new String[1];
        input.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
            @Override
            public void lickListerMessage(String message) {
                sent[0] = message;
            }

            @Override
            public void maxLenthTip() {
            }
        });
        input.show(screen.getSupportFragmentManager(), "send");
        AppRun.waitFor(() -> input.getDialog() != null, 5000);
        EditText edit = input.getDialog().findViewById(R.id.dialog_edit);
        // Text made only of spaces counts as blank.
        edit.setText("   ");
        input.getDialog().findViewById(R.id.dialog_send).performClick();
        // A blank send leaves the callback uncalled and the dialog open.
        assertNull(sent[0]);
        assertTrue(input.isAdded());

        edit.setText("王小明");
        input.getDialog().findViewById(R.id.dialog_send).performClick();
        // Text with content reaches the callback as typed, and the dialog then closes by itself.
        assertEquals("王小明", sent[0]);
        AppRun.waitFor(() -> !input.isAdded(), 5000);
        assertFalse(input.isAdded());
    }
}

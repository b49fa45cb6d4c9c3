/*
 * Deletes a logged-in user's account through the app's screens and checks that the deletion takes
 * effect. The path runs from the main screen's fourth tab, through 设置, account settings and the
 * unregister screen, to a confirm dialog. After confirming, the app must land on StartActivity and
 * be logged out. Logging in again with the same phone must then give a different user id. One
 * backend serves the class, and withText finds the rows by their exact text.
 */
package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.AccountSettingActivity;
import com.bramerix.cbn4android.activity.my.UnregisteredApplyActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the mine tab's "设置", through account and privacy settings, delete my account. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Started once before the tests and stopped once after all of them, so every test of the class
     * shares its data.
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
    public void deleteMyAccount() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000061");
        // Saved so it can be compared with the id the same phone gets after the deletion; an equal
        // id would mean the old account survived.
        String userId = AppSharePreferences.getUserId();
        main.findViewById(R.id.tabLinearFoure).performClick();
        View decor = main.getWindow().getDecorView();
        // The tab fills its rows after the click, so the search is retried for up to 5 s rather
        // than run once.
        assertTrue(AppRun.waitFor(() -> withText(decor, "设置") != null, 5000));
        ((View) withText(decor, "设置").getParent()).performClick();
        Activity settings = AppRun.follow(5000);
        // String.valueOf puts the screen actually reached, or "null" when none came, into the
        // failure message.
        assertTrue(String.valueOf(settings), settings instanceof SettingActivity);

        settings.findViewById(R.id.rlAccount).performClick();
        Activity account = AppRun.follow(5000);
        // Holds the logout tap until AccountSettingActivity's static mData has been set.
        assertTrue(AppRun.waitFor(() -> AccountSettingActivity.mData != null, 5000));
        account.findViewById(R.id.rl_aas_account_logout).performClick();
        UnregisteredApplyActivity apply = (UnregisteredApplyActivity) AppRun.follow(5000);
        apply.findViewById(R.id.tv_aua_confirm).performClick();
        // The confirm button takes no tap within 2 s of the last guarded one.
        AppRun.waitFor(() -> false, 2000);
        // The dialog is found by its fragment tag, so the name here must match the tag the screen
        // uses.
        Dialog confirm = ((DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment")).getDialog();
        confirm.findViewById(R.id.onLineSao).performClick();
        Activity next = AppRun.follow(5000);
        assertTrue(String.valueOf(next), next instanceof StartActivity);
        assertFalse(AppSharePreferences.isLogined());

        // The phone is free again: logging in with it makes a new account.
        AppRun.logIn(backend, "13800000061");
        assertNotEquals(userId, AppSharePreferences.getUserId());
    }

    /**
     * Depth-first and pre-order: a view is tested before its children, and the children in index
     * order, so the first match in that order is returned. The text must be equal, not contained,
     * and null comes back when nothing matches.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

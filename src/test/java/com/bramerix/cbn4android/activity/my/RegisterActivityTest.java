/*
 * Robolectric tests of login against a BackendServer shared by the class. A phone login uses the
 * code the backend records as sent. A third-party login is entered by calling toThridLogin, as the
 * platform callback would, and leads to the phone-binding screen when the account has no phone.
 * Outcomes are read from AppSharePreferences, from the next screen that follow returns, and from
 * the error text on the form. Each test uses its own phone number, because accounts persist across
 * tests on the one backend.
 */
package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in with a phone and the code the backend sent, or through a third party and then bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Shared by all tests, which is why each test uses a different phone number.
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
    public void phoneCodeLoginReachesMain() throws Exception {
        // logIn returns the screen reached after logging in, which must be the main screen.
        Activity next = AppRun.logIn(backend, "13800000031");
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        assertTrue(AppSharePreferences.isLogined());
        assertEquals("13800000031", AppSharePreferences.getUser().getPhone());
    }

    @Test
    public void aBadPhoneOrAWrongCodeIsRefusedOnTheForm() throws Exception {
        RegisterActivity login = openPhoneForm();
        TextView error = login.findViewById(R.id.error_msg);
        ((TextView) login.findViewById(R.id.et_phone)).setText("12345");
        login.findViewById(R.id.getVerifiCode).performClick();
        assertEquals("获取失败，请输入正确的手机号码", error.getText().toString());

        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000032");
        login.findViewById(R.id.getVerifiCode).performClick();
        // Getting a code for a valid number makes the backend record one; the wait ends when it
        // appears.
        assertTrue(AppRun.waitFor(() -> backend.lastCode("13800000032") != null, 5000));
        // The wrong code always differs from the real one: if the backend sent "000000", "111111"
        // is typed instead.
        String wrong = backend.lastCode("13800000032").equals("000000") ? "111111" : "000000";
        ((TextView) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.login).performClick();
        assertTrue(AppRun.waitFor(() -> "验证码错误".equals(error.getText().toString()), 5000));
        assertFalse(AppSharePreferences.isLogined());
        // follow returning null within 500 ms means the failed login opened no screen.
        assertNull(AppRun.follow(500));
    }

    @Test
    public void aThirdPartyUserWithoutPhoneBindsOneAndReachesMain() throws Exception {
        RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // What THBaseActivity hands on once WeChat has answered with the user's profile.
        login.toThridLogin("2", "wx-token", "7200", "wx-open-1", "微信用户", "wx-union-1", "");
        // The WeChat account has no phone yet, so the next screen is the binding form instead of
        // the main screen.
        Activity bind = AppRun.follow(5000);
        assertTrue(String.valueOf(bind), bind instanceof ThridBindActivity);
        ((TextView) bind.findViewById(R.id.tBind_phone)).setText("13800000033");
        bind.findViewById(R.id.tBind_getVerifiCode).performClick();
        assertTrue(AppRun.waitFor(() -> backend.lastCode("13800000033") != null, 5000));
        ((TextView) bind.findViewById(R.id.tBind_code)).setText(backend.lastCode("13800000033"));
        // The bind button takes no tap within 2 s of the last guarded one.
        AppRun.waitFor(() -> false, 2000);
        // Binding with the received code logs the user in and opens the main screen.
        bind.findViewById(R.id.tBindSure).performClick();
        Activity main = AppRun.follow(5000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals("13800000033", AppSharePreferences.getUser().getPhone());
        // Kept so the second WeChat login can be checked to reach the same account.
        String userId = AppSharePreferences.getUserId();

        // The next WeChat login of that user has a phone and goes straight to the main screen.
        AppSharePreferences.logout();
        login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The same open id and union id as before.
        login.toThridLogin("2", "wx-token", "7200", "wx-open-1", "微信用户", "wx-union-1", "");
        main = AppRun.follow(5000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // The same user id shows that the WeChat identity now maps to the account that got the
        // phone.
        assertEquals(userId, AppSharePreferences.getUserId());
    }

    @Test
    public void bindingAPhoneAnotherAccountHoldsAsksFirst() throws Exception {
        // First, an account that holds 13800000034 is created through a phone login; its id is
        // kept and the session is cleared.
        AppRun.logIn(backend, "13800000034");
        String holder = AppSharePreferences.getUserId();
        AppSharePreferences.logout();
        RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        login.toThridLogin("2", "wx-token", "7200", "wx-open-4", "微信四", "wx-union-4", "");
        Activity bind = AppRun.follow(5000);
        ((TextView) bind.findViewById(R.id.tBind_phone)).setText("13800000034");
        bind.findViewById(R.id.tBind_getVerifiCode).performClick();
        assertTrue(AppRun.waitFor(() -> backend.lastCode("13800000034") != null, 5000));
        ((TextView) bind.findViewById(R.id.tBind_code)).setText(backend.lastCode("13800000034"));
        // The bind button takes no tap within 2 s of the last guarded one.
        AppRun.waitFor(() -> false, 2000);
        bind.findViewById(R.id.tBindSure).performClick();
        // Because the number is already held by another account, binding asks in a two-button
        // dialog before going on, and the user is still not logged in.
        assertTrue(AppRun.waitFor(() -> ((ThridBindActivity) bind).getSupportFragmentManager()
                .findFragmentByTag("twoButtonDialogFragment") != null, 5000));
        assertFalse(AppSharePreferences.isLogined());

        // The same 2 s wait, so that the confirm tap is not dropped by the tap guard.
        AppRun.waitFor(() -> false, 2000);
        Dialog confirm = ((DialogFragment) ((ThridBindActivity) bind).getSupportFragmentManager()
                .findFragmentByTag("twoButtonDialogFragment")).getDialog();
        confirm.findViewById(R.id.onLineSao).performClick();
        Activity main = AppRun.follow(5000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals("13800000034", AppSharePreferences.getUser().getPhone());
        // After confirming, the logged-in account has the phone but is not the earlier holder.
        assertNotEquals(holder, AppSharePreferences.getUserId());
    }

    /**
     * Ticks the checkUser box before tapping phoneLogin, then returns the same activity for the
     * caller to fill in the phone and code fields.
     */
    private static RegisterActivity openPhoneForm() {
        RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkUser)).setChecked(true);
        login.findViewById(R.id.phoneLogin).performClick();
        return login;
    }
}

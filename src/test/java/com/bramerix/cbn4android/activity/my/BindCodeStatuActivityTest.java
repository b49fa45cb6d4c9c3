/*
 * Robolectric tests that drive the binding screen, reached from the profile screen, against one
 * BackendServer shared by the whole class. Each test logs in with its own phone number and opens
 * the screen through openStatus. It then acts on the screen by taps, or by calling toThridLogin
 * directly as the third-party login step would. Each test checks both the row text on screen and
 * the user record that me() reads back from the backend. AppRun.waitFor and AppRun.follow bound
 * every wait with a timeout in milliseconds, so a screen that never updates fails the assertion
 * instead of hanging.
 */
package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;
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

/** From the profile screen's binding row, change the bound phone; link and unlink a WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class BindCodeStatuActivityTest {
    /**
     * Started before the first test and stopped after the last, so the tests share its accounts;
     * that is why each test logs in with a different phone number.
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
    public void changeTheBoundPhone() throws Exception {
        AppRun.logIn(backend, "13800000051");
        BindCodeStatuActivity status = openStatus();
        TextView phone = status.findViewById(R.id.rPhone);
        // The phone row is filled in after the screen loads, so the test waits up to 5 s for the
        // logged-in number instead of reading the text at once.
        assertTrue(AppRun.waitFor(() -> "13800000051".equals(phone.getText().toString()), 5000));

        status.findViewById(R.id.rbPhone).performClick();
        // follow returns the activity started by the tap; here that is the screen where the new
        // number is entered.
        Activity enter = AppRun.follow(5000);
        ((TextView) enter.findViewById(R.id.bEditPhone)).setText("13800000052");
        enter.findViewById(R.id.bindPhoneNext).performClick();
        Activity sure = AppRun.follow(5000);
        assertTrue(String.valueOf(sure), sure instanceof BindCodeSureActivity);
        ((TextView) sure.findViewById(R.id.bind_code)).setText(backend.lastCode("13800000052"));
        sure.findViewById(R.id.bindPhoneSure).performClick();
        Activity done = AppRun.follow(5000);
        assertTrue(String.valueOf(done), done instanceof BindCodeSuccessActivity);
        assertEquals("已成功绑定手机号：13800000052", ((TextView) done.findViewById(R.id.bSuccessText)).getText().toString());
        // me() asks the backend, so this checks the stored record and not only the success screen.
        assertEquals("13800000052", me().getPhone());
    }

    @Test
    public void linkThenUnlinkWeChat() throws Exception {
        // WeChat is passed as type "2" with a union id; the QQ test below passes "1" and an empty
        // union id.
        linkThenUnlink("13800000053", R.id.rWechat, R.id.rbWechat, "2", "wx-open-5", "微信五", "wx-union-5");
    }

    @Test
    public void linkThenUnlinkQq() throws Exception {
        linkThenUnlink("13800000054", R.id.rQq, R.id.rbQq, "1", "qq-open-4", "企鹅四", "");
    }

    /** Links an account of the given type on the binding screen, then unlinks it from its row's confirm dialog. */
    private static void linkThenUnlink(String phone, int row, int button, String type, String openId, String name, String unionId) throws Exception {
        AppRun.logIn(backend, phone);
        BindCodeStatuActivity status = openStatus();
        TextView account = status.findViewById(row);
        // "去绑定" confirms the fresh account has nothing linked before the link is made.
        assertTrue(AppRun.waitFor(() -> "去绑定".equals(account.getText().toString()), 5000));
        // What THBaseActivity hands on once WeChat or QQ has answered with the user's profile.
        status.toThridLogin(type, openId + "-token", "7200", openId, name, unionId, "");
        assertTrue(AppRun.waitFor(() -> name.equals(account.getText().toString()), 5000));
        // get(0) is the only third-party entry, because the account was fresh and one link was
        // just made.
        assertEquals(openId, me().getThirdPartAccount().get(0).getUid());

        status.findViewById(button).performClick();
        // The confirm button takes no tap within 2 s of the last guarded one.
        AppRun.waitFor(() -> false, 2000);
        // A waitFor whose condition is always false simply runs out its 2 s. Only after that wait
        // is the dialog looked up by its tag.
        DialogFragment confirm = (DialogFragment) status.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment");
        assertTrue("no unbind dialog", confirm != null);
        // onLineSao is the dialog's confirm button. Tapping it sends the unlink request, after
        // which the row goes back to "去绑定".
        confirm.getDialog().findViewById(R.id.onLineSao).performClick();
        assertTrue(AppRun.waitFor(() -> "去绑定".equals(account.getText().toString()), 5000));
        assertTrue(me().getThirdPartAccount().isEmpty());
    }

    /** The binding screen, reached from the profile screen's binding row. */
    private static BindCodeStatuActivity openStatus() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        SelfInfoActivity info = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
        info.findViewById(R.id.rBind).performClick();
        // The cast fails with a ClassCastException if the tap opened any other screen.
        return (BindCodeStatuActivity) AppRun.follow(5000);
    }

    /**
     * Uses the app's own HttpService with the stored user id and blocks for the first response,
     * returning its data as the server's current view of the user.
     */
    private static User me() {
        return RetrofitManager.getInstance().createReq(HttpService.class)
                .getUesrInfo(AppSharePreferences.getUserId(), 1).toBlocking().first().getData();
    }
}

/*
 * Drives the wallet screens and the pay-password flow under Robolectric against one local backend
 * shared by the class. The UI tests sign in as their own users and walk the screens: balance and
 * points with their records, a refused and then an accepted cash-out, setting a pay password, and
 * locking it with wrong entries before resetting it by SMS code. The helper enter fills the six
 * digit boxes that every pay-password screen uses. One test skips the UI and builds its own
 * Retrofit client that records each request, to check where the password goes.
 */
package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.pay.PayPasswordActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet from the Mine tab: balances and their records, a cash-out, then a pay password set through the six boxes. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Started once before the first test and stopped after the last; all tests log in against it.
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

    /** A screen left open would lay itself out while the next test's app starts. */
    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    /**
     * Writes character i of digits into child i of the pay_codelist layout, one character per box.
     * For "135790" this fills six boxes in order, 1 then 3 and so on. Digits longer than the row
     * of boxes would reach a missing child.
     */
    static void enter(Activity screen, String digits) {
        LinearLayout boxes = screen.findViewById(R.id.pay_codelist);
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        }
    }

    @Test
    public void walletShowsBalancesAndSetsPayPassword() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000031");
        MyCoinActivity.actionStart(login);
        Activity wallet = AppRun.follow(5000);
        TextView coins = wallet.findViewById(R.id.my_coin_money_num);
        // 50.00 is the balance this user is expected to start with.
        assertTrue(AppRun.waitFor(() -> "50.00".equals(coins.getText().toString()), 5000));

        wallet.findViewById(R.id.my_coin_pay).performClick();
        Activity setting = AppRun.follow(5000);
        TextView change = setting.findViewById(R.id.pay_setting_change_text);
        assertTrue(AppRun.waitFor(() -> "设置支付密码".equals(change.getText().toString()), 5000));
        setting.findViewById(R.id.pay_setting_change).performClick();
        Activity password = AppRun.follow(5000);
        assertTrue(password instanceof PayPasswordActivity);
        // The same six digits are entered twice. Only after both entries does the setting screen's
        // label change from 设置支付密码 to 修改支付密码.
        enter(password, "135790");
        enter(password, "135790");
        assertTrue(AppRun.waitFor(() -> "修改支付密码".equals(change.getText().toString()), 5000));
    }

    /** Setting and checking the pay password send it in the request body, never in the address. */
    @Test
    public void payPasswordIsNotSentInTheAddress() {
        List<Request> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient();
        // A Retrofit client over HttpService that bypasses RetrofitManager. Its call factory first
        // adds each request to sent and then hands it to a plain OkHttpClient, so the test sees
        // the exact URL the interface builds.
        HttpService api = new Retrofit.Builder().baseUrl(backend.url())
                .callFactory(request -> {
                    sent.add(request);
                    return client.newCall(request);
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(HttpService.class);
        // toBlocking().first() waits for the reply, so the request is already recorded at index 0
        // when it is checked.
        api.setOrChangePayPassWord("246810").toBlocking().first();
        // Fails if the digits appear anywhere in the URL, path or query. The URL is the failure
        // message.
        assertFalse(sent.get(0).url().toString(), sent.get(0).url().toString().contains("246810"));
        api.checkPayPassWord("246810").toBlocking().first();
        assertFalse(sent.get(1).url().toString(), sent.get(1).url().toString().contains("246810"));
    }

    /** The coins and points of the wallet match their records; a cash-out below the least is refused, one above waits for review. */
    @Test
    public void flowerCoinsAndPointsShowTheirRecordsAndACashOutWaitsForReview() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000033");
        MyCoinActivity.actionStart(login);
        Activity wallet = AppRun.follow(5000);
        TextView points = wallet.findViewById(R.id.my_coin_integral_num);
        // The points start at 20, and the points record must show a matching +20积分 entry.
        assertTrue(AppRun.waitFor(() -> "20".equals(points.getText().toString()), 5000));
        wallet.findViewById(R.id.my_coin_integral_parent).performClick();
        Activity pointRecords = AppRun.follow(5000);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(pointRecords.getWindow().getDecorView(), "+20积分") != null, 5000));

        wallet.findViewById(R.id.my_coin_money_parent).performClick();
        Activity coins = AppRun.follow(5000);
        assertTrue(coins instanceof MyFlowerGoldActivity);
        View coinsRoot = coins.getWindow().getDecorView();
        TextView balance = coins.findViewById(R.id.flower_gold_num);
        // Both the 50.00 balance and the 新人红包 record must be on screen before the cash-out starts.
        assertTrue(AppRun.waitFor(() -> "50.00".equals(balance.getText().toString()) && AppRun.shown(coinsRoot, "新人红包") != null, 5000));
        coins.findViewById(R.id.flower_gold_extract).performClick();
        FragmentActivity extract = (FragmentActivity) AppRun.follow(5000);
        EditText amount = extract.findViewById(R.id.txEdit);
        // An amount of 5 is refused: the screen shows a tip dialog and stays where it is, which
        // the next steps rely on.
        amount.setText("5");
        extract.findViewById(R.id.txStart).performClick();
        assertTrue(AppRun.waitFor(() -> extract.getSupportFragmentManager().findFragmentByTag("tipMessageFragmentDialog") != null, 5000));
        Thread.sleep(1100); // the screen drops a tap within a second of the last one on the same view
        // 20 is accepted and opens the progress screen. The balance then falls from 50.00 to
        // 30.00, and a record of -20.00花币 marked 审核中 appears.
        amount.setText("20");
        extract.findViewById(R.id.txStart).performClick();
        Activity progress = AppRun.follow(5000);
        assertTrue(progress instanceof CostProgressActivity);
        assertTrue(AppRun.waitFor(() -> "30.00".equals(balance.getText().toString()) && AppRun.shown(coinsRoot, "审核中") != null, 5000));
        assertTrue(AppRun.shown(coinsRoot, "-20.00花币") != null);
    }

    @Test
    public void wrongOldPasswordCountsDownThenLocksAndIsResetBySms() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000032");
        PayPasswordActivity.Companion.actionStart(login, 1);
        // Started with 1, the screen takes 111111 twice and closes. The wait's result is not
        // asserted, so this phase only prepares the password.
        Activity set = AppRun.follow(5000);
        enter(set, "111111");
        enter(set, "111111");
        AppRun.waitFor(set::isFinishing, 5000);

        // Started with 2, the screen checks an old password. A wrong entry leaves 2 tries, then 1,
        // and the third opens the dialog.
        PayPasswordActivity.Companion.actionStart(login, 2);
        FragmentActivity change = (FragmentActivity) AppRun.follow(5000);
        TextView error = change.findViewById(R.id.pay_error);
        enter(change, "222222");
        assertTrue(AppRun.waitFor(() -> error.getText().toString().contains("还可以输入2次"), 5000));
        enter(change, "222222");
        assertTrue(AppRun.waitFor(() -> error.getText().toString().contains("还可以输入1次"), 5000));
        enter(change, "222222");
        assertTrue(AppRun.waitFor(() -> change.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment") != null, 5000));
        // locked: even the right password is refused now
        enter(change, "111111");
        assertTrue(AppRun.waitFor(() -> error.getText().toString().contains("锁定"), 5000));

        // "找回密码": an SMS code to the bound phone, then a new password
        DialogFragment offer = (DialogFragment) change.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment");
        Thread.sleep(2100); // these dialogs drop a tap within 2 s of the last tap on any of them
        offer.getDialog().findViewById(R.id.onLineSao).performClick();
        Activity sms = AppRun.follow(5000);
        // Asks for a code to the user's phone, then polls the backend until it has one for this
        // number and types it in.
        sms.findViewById(R.id.pay_code_verifivode).performClick();
        assertTrue(AppRun.waitFor(() -> backend.lastCode("13800000032") != null, 5000));
        ((EditText) sms.findViewById(R.id.pay_code)).setText(backend.lastCode("13800000032"));
        sms.findViewById(R.id.pay_code_sure).performClick();
        FragmentActivity reset = (FragmentActivity) AppRun.follow(5000);
        // The new password is given twice on the screen the code leads to, and the success tip
        // marks the end.
        enter(reset, "333333");
        enter(reset, "333333");
        assertTrue(AppRun.waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("successTip") != null, 5000));
        HttpService api = RetrofitManager.getInstance().createReq(HttpService.class);
        // A status code of 0 on checking 333333 shows the reset password is the one now stored.
        assertEquals(0, api.checkPayPassWord("333333").toBlocking().first().getStatusCode());
    }
}

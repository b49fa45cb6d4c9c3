/*
 * Buys goods in a shop end to end. Before each test a fresh backend starts and a fresh user is set
 * up through API calls: a code, a login, the saved token and user, and an address. Each test opens
 * ShopActivity straight from an intent, taps the first goods, then Buy, then the spec sheet
 * dialog, and reaches the order confirmation screen. The first test also submits the order, reads
 * it back through the API and finds it on the my-shop-orders screen. The helpers find a shown
 * dialog by its fragment tag and a visible text by a depth-first walk of the view tree.
 */
package com.bramerix.cbn4android.activity.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.MyShopOrderActivity;
import com.bramerix.cbn4android.bean.ShopOrderBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.zhy.view.flowlayout.TagFlowLayout;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A logged-in user with an address browses column 11's shop, picks a colour, confirms the order and finds it in the shop orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderJobTest {
    /**
     * The time limit in milliseconds for every wait in this class.
     */
    private static final long WAIT = 10000;
    /**
     * An instance field, because the backend is started and stopped around each test rather than
     * once per class.
     */
    private BackendServer backend;

    @Before
    public void logInWithAnAddress() throws InterruptedException {
        // The buy button takes a tap only a second after its last one, which the other case may have just made.
        Thread.sleep(1100);
        backend = AppRun.startBackend();
        // The client is rebuilt here and again after the token and user are saved, so the address
        // call and the tests use a client created after the login was stored.
        RetrofitManager.resetRetrofitManager();
        String phone = "13900000055";
        api().getVerifyCode(1, phone).toBlocking().first();
        // lastCode returns the code that the previous call asked the backend to send to this
        // phone.
        User user = api().getLogin(backend.lastCode(phone), phone).toBlocking().first().getData();
        AppSharePreferences.saveToken(user.getTn());
        AppSharePreferences.saveUser(user);
        AppSharePreferences.login();
        AppSharePreferences.saveUserId(user.getUserId());
        RetrofitManager.resetRetrofitManager();
        // This address is the one the confirmation screen must fill in, starting with "李四".
        api().address(0, "李四", phone, "上海市", "31", "上海市", "3101", "浦东新区", "310115", "世纪大道1号", 1)
                .toBlocking().first();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Undoes the setup in reverse: the backend stops, the base-URL property is cleared and the
        // client is rebuilt.
        System.clearProperty("cbn.baseUrl");
        RetrofitManager.resetRetrofitManager();
    }

    @Test
    public void browseChooseSkuConfirmAndFindTheOrder() throws Exception {
        // As the column's operation card opens it: the column id and type 2.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("itemId", "11").putExtra("type", 2);
        // setup() takes the activity through create, start and resume, so the shop loads without
        // any earlier screen.
        Activity shop = Robolectric.buildActivity(ShopActivity.class, open).setup().get();
        RecyclerView goods = shop.findViewById(R.id.recycler_attention);
        assertTrue("the column's shop lists its goods", AppRun.waitFor(() -> goods.getChildCount() > 0, WAIT));
        assertEquals("第一财经小店", ((TextView) shop.findViewById(R.id.topTitle)).getText().toString());
        goods.getChildAt(0).performClick();

        FragmentActivity details = (FragmentActivity) AppRun.follow(WAIT);
        assertTrue(AppRun.waitFor(() -> "财经笔记本".equals(((TextView) details.findViewById(R.id.content)).getText().toString()), WAIT));
        details.findViewById(R.id.buy).performClick();
        // The spec sheet is a DialogFragment, and its views are reached through the dialog's
        // window.
        View sheet = shown(details, "ColumnShopFormatDialog");
        // The first colour is chosen to begin with; the user picks the second.
        TagFlowLayout colours = sheet.findViewById(R.id.flow_view);
        // Index 1 is the second colour; the format line then reads "已选择" with two spaces before
        // the colour.
        colours.getChildAt(1).performClick();
        assertEquals("已选择  蓝色", ((TextView) sheet.findViewById(R.id.format)).getText().toString());
        sheet.findViewById(R.id.shop_put).performClick();

        FragmentActivity confirm = (FragmentActivity) AppRun.follow(WAIT);
        assertTrue("the default address is filled in",
                AppRun.waitFor(() -> ((TextView) confirm.findViewById(R.id.addName)).getText().toString().startsWith("李四"), WAIT));
        assertEquals("蓝色", ((TextView) confirm.findViewById(R.id.shop_type)).getText().toString());
        confirm.findViewById(R.id.shop_submit).performClick();
        // Submitting asks for confirmation in a two-button dialog, and the onLineSao button gives
        // it.
        shown(confirm, "twoButtonDialogFragment").findViewById(R.id.onLineSao).performClick();
        // Exactly one order is expected because the backend was started fresh for this test.
        assertTrue("the order reaches the backend", AppRun.waitFor(() -> orders().size() == 1, WAIT));
        ShopOrderBean order = orders().get(0);
        // Status 0 goes with the "等待买家付款" row that the orders screen must show below.
        assertEquals(0, order.getStatus());
        assertEquals("39.00", order.getPayPrice());

        // MyShopOrderActivity is started through its Companion object's actionStart.
        MyShopOrderActivity.Companion.actionStart(confirm);
        Activity mine = AppRun.follow(WAIT);
        assertTrue("all orders list the new one", AppRun.waitFor(() -> rowText(mine, "等待买家付款") != null, WAIT));
        assertNotNull("the row shows the chosen colour", rowText(mine, "蓝色"));
    }

    /** Goods with no spec groups: the sheet shows the quantity row and the goods' one sku, and buying opens the order. */
    @Test
    public void goodsWithoutSpecsCanBeBought() throws Exception {
        // As a goods page's shop link opens it: the shop id and type 1.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("itemId", "502").putExtra("type", 1);
        Activity shop = Robolectric.buildActivity(ShopActivity.class, open).setup().get();
        RecyclerView goods = shop.findViewById(R.id.recycler_attention);
        assertTrue(AppRun.waitFor(() -> goods.getChildCount() > 0, WAIT));
        goods.getChildAt(0).performClick();

        FragmentActivity details = (FragmentActivity) AppRun.follow(WAIT);
        assertTrue(AppRun.waitFor(() -> "财经年鉴".equals(((TextView) details.findViewById(R.id.content)).getText().toString()), WAIT));
        details.findViewById(R.id.buy).performClick();
        View sheet = shown(details, "ColumnShopFormatDialog");
        View quantity = sheet.findViewById(R.id.num);
        // The null check comes first, so a missing row fails the assertion instead of throwing.
        assertTrue("the quantity row is shown", quantity != null && quantity.isShown());
        // With no spec groups, the sole sku "标准版" is already chosen without any tap.
        assertEquals("已选择  标准版", ((TextView) sheet.findViewById(R.id.format)).getText().toString());
        sheet.findViewById(R.id.shop_put).performClick();

        FragmentActivity confirm = (FragmentActivity) AppRun.follow(WAIT);
        assertNotNull("buying opens the order confirmation", confirm);
        assertEquals("标准版", ((TextView) confirm.findViewById(R.id.shop_type)).getText().toString());
    }

    private static HttpService api() {
        return RetrofitManager.getInstance().createReq(HttpService.class);
    }

    private static List<ShopOrderBean> orders() {
        // Blocks until the backend's answer comes and returns the list of shop orders it holds for
        // the signed-in user.
        return api().getUserHetvOrderList(0, 20, "1").toBlocking().first().getData();
    }

    /** The views of the dialog the screen shows under that tag. */
    private static View shown(FragmentActivity activity, String tag) {
        // A one-element array lets the lambda hand out the fragment it found, because a lambda can
        // only capture effectively final locals.
        DialogFragment[] found = new DialogFragment[1];
        // Checks, in this order, that the fragment exists, has a dialog and that the dialog is
        // showing, so no step reads a null.
        assertTrue(tag, AppRun.waitFor(() -> (found[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getDialog() != null && found[0].getDialog().isShowing(), WAIT));
        // The decor view is returned, so findViewById reaches every view of the dialog.
        return found[0].getDialog().getWindow().getDecorView();
    }

    /** The first TextView under the screen's content holding exactly that text, or null. */
    private static TextView rowText(Activity activity, String text) {
        return find(activity.findViewById(android.R.id.content), text);
    }

    private static TextView find(View view, String text) {
        // A view counts only if it is shown and its whole text matches; hidden views with the same
        // text are skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in layout order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

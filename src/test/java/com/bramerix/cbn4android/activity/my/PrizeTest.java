/*
 * Robolectric test against a BackendServer shared by the class. The test seeds a prize win and a
 * saved address through HttpService, as the draw dialog and the address form would. It then walks
 * the prize list, the redeem detail and its confirm dialog, and the order list. firstRow searches
 * the whole view tree for the first prize row, since the rows sit inside a pager's lists rather
 * than one known RecyclerView.
 */
package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A prize won in a live-room draw is listed under the wallet's prizes, redeemed to the user's address, then listed as an order. */
@RunWith(RobolectricTestRunner.class)
public class PrizeTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Test
    public void wonPrizeIsRedeemedToDefaultAddress() throws Exception {
        Activity login = AppRun.signIn(backend, "13800000081");
        HttpService api = RetrofitManager.getInstance().createReq(HttpService.class);
        // what the shake dialog sends at the end of the draw, and what the address form saves
        api.drawRedPacket(702, 2, 20).toBlocking().first();
        // The detail screen later shows the saved fields joined in order: "北京市" + "北京市" + "东城区" +
        // "长安街1号".
        api.address(0, "王小明", "13800000081", "北京市", "110000", "北京市", "110100", "东城区", "110101", "长安街1号", 1)
                .toBlocking().first();

        GoodActivity.actionStart(login);
        Activity prizes = AppRun.follow(5000);
        View[] row = new View[1];
        // The row is handed out through a one-element array, because a lambda can only capture
        // effectively final locals.
        assertTrue(AppRun.waitFor(() -> (row[0] = firstRow(prizes)) != null, 5000));
        assertEquals("主队球衣", ((TextView) row[0].findViewById(R.id.goodName)).getText().toString());
        // goodTo is the row's redeem button, which opens the prize detail.
        row[0].findViewById(R.id.goodTo).performClick();

        FragmentActivity detail = (FragmentActivity) AppRun.follow(5000);
        TextView address = detail.findViewById(R.id.addAddress);
        // Waits until the address line shows the saved address, which means the address has
        // loaded.
        assertTrue(AppRun.waitFor(() -> "北京市北京市东城区长安街1号".equals(address.getText().toString()), 5000));
        detail.findViewById(R.id.addBtu).performClick();
        AppRun.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment") != null, 5000);
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment");
        Thread.sleep(2100); // these dialogs drop a tap within 2 s of the last tap on any of them
        confirm.getDialog().findViewById(R.id.onLineSao).performClick();
        TextView button = detail.findViewById(R.id.addBtu);
        // After redemption, the same button changes its text to "联系客服".
        assertTrue(AppRun.waitFor(() -> "联系客服".equals(button.getText().toString()), 5000));
        // The list queried with "1" must hold exactly the one redeemed prize.
        assertEquals(1, api.userPrizeList("1").toBlocking().first().getData().size());

        // The prizes' 我的订单 lists the order.
        prizes.findViewById(R.id.topRightImg).performClick();
        Activity orders = AppRun.follow(5000);
        assertTrue(orders instanceof MyOrderListActivity);
        // shown searches the whole window, so the order row is found wherever the list places it.
        assertTrue(AppRun.waitFor(() -> AppRun.shown(orders.getWindow().getDecorView(), "主队球衣") != null, 5000));
    }

    /** The first prize row shown in the pager's lists. */
    static View firstRow(Activity prizes) {
        return firstRow(prizes.getWindow().getDecorView());
    }

    /**
     * Depth-first and in child order, returns the first child of the first RecyclerView whose
     * first child has a goodTo button. Only child 0 of each list is checked, and the result is
     * null if no such list is attached yet.
     */
    static View firstRow(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0
                && ((RecyclerView) view).getChildAt(0).findViewById(R.id.goodTo) != null) {
            return ((RecyclerView) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = firstRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}

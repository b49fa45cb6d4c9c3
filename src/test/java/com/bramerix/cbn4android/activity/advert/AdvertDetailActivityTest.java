/*
 * Opens advert 401 for a logged-in user and checks the header it shows. The video title must read
 * 《星河》预告片 and the short title 《星河》, with the header visible. It then taps the page hosted in the
 * advert container with a raw down and up touch pair. The dialog tagged "dialog" must appear and
 * say 未安装京东. touch builds and dispatches each event straight to the view.
 */
package com.bramerix.cbn4android.activity.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertDetailActivityTest {
    /**
     * One backend for the class, started before and stopped after it.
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

    /**
     * Dispatches a single event at x = 10 with down time 0 and no meta state; the event is not
     * recycled after use.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /** The advert opens with its video's title over the page; a tap on the page goes to JD, which isn't installed here. */
    @Test
    public void advertShowsItsVideoAndATapOpensJd() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000041");
        // The advert is started directly by its id 401.
        AdvertDetailActivity.actionStart(main, 401);
        FragmentActivity advert = (FragmentActivity) AppRun.follow(5000);
        // contentEquals compares against the view's CharSequence without converting it, and the
        // wait lasts until the loaded title is set.
        assertTrue(AppRun.waitFor(() -> "《星河》预告片".contentEquals(((TextView) advert.findViewById(R.id.vTitle)).getText()), 5000));
        assertEquals("《星河》", ((TextView) advert.findViewById(R.id.lTitle)).getText().toString());
        assertEquals(View.VISIBLE, advert.findViewById(R.id.advert_header).getVisibility());

        // The page taken is the container's first child, which must already exist when the touches
        // are sent.
        View page = ((ViewGroup) advert.findViewById(R.id.advert_container)).getChildAt(0);
        // Down at y = 100 and up at y = 102 is a 2-pixel move, kept small so the pair reads as a
        // tap rather than a drag.
        touch(page, MotionEvent.ACTION_DOWN, 100);
        touch(page, MotionEvent.ACTION_UP, 102);
        assertTrue(AppRun.waitFor(() -> advert.getSupportFragmentManager().findFragmentByTag("dialog") != null, 5000));
        DialogFragment tip = (DialogFragment) advert.getSupportFragmentManager().findFragmentByTag("dialog");
        // The tip's text is searched in the dialog's own window, which is separate from the advert
        // screen's views.
        assertNotNull(AppRun.shown(tip.getDialog().getWindow().getDecorView(), "未安装京东"));
    }
}

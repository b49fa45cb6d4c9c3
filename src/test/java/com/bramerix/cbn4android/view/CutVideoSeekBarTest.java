/*
 * Lays out a CutVideoSeekBar 1000 px wide over a 300 s span and sends it drags, each a down, a
 * single move and an up at the same point in time. The listener turns each report into a string,
 * and the test checks the order and values of those strings. Turning scrolling off must stop any
 * further report.
 */
package com.bramerix.cbn4android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CutVideoSeekBarTest {

    private CutVideoSeekBar bar;
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new CutVideoSeekBar(activity);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        parent.addView(bar);
        // 1000 px over 300 s makes 1 px worth 300 ms: the drag 0→500 reports 500 × 300 = 150000.
        bar.layout(0, 0, 1000, 80);
        // The 15 and 300 passed here match the 15 s minimum clip and 300 s span the test expects.
        bar.setVideoUri(true, "http://127.0.0.1/live.m3u8", 15, Collections.<String>emptyList(), 300);
        bar.setScrollListener(new CutVideoSeekBar.ScrollListener() {
            @Override
            public void leftScrollStartTime(int leftMilliSeconds) {
                reports.add("left " + leftMilliSeconds);
            }

            @Override
            public void rightScrollEndTime(int rightMilliSeconds) {
                reports.add("right " + rightMilliSeconds);
            }

            @Override
            public void centerScrollStartTime(int leftMilliSeconds, int rightMilliSeconds) {
                reports.add("center " + leftMilliSeconds + " " + rightMilliSeconds);
            }
        });
    }

    private void drag(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 40, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 40, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 40, 0));
    }

    /**
     * Over a 300 s span the handles mark the clip in milliseconds; the clip never gets shorter
     * than 15 s, and moving the whole window keeps its length inside the span.
     */
    @Test
    public void handlesMarkTheClip() {
        drag(0, 500);
        // Dragged to 400 px (120000 ms), the right handle stops 15 s past the left one at 150000,
        // giving 165000.
        drag(1000, 400);
        // The 15 s window moved right stops at the span's end: 285000 to 300000.
        drag(525, 1000);
        // This drag adds no report, which the size check of 3 confirms.
        drag(200, 100);
        assertEquals("left 150000", reports.get(0));
        assertEquals("right 165000", reports.get(1));
        assertEquals("center 285000 300000", reports.get(2));
        assertEquals(3, reports.size());

        // With scrolling off, even a full-width drag adds no report.
        bar.setScroll(false);
        drag(950, 0);
        assertEquals(3, reports.size());
    }
}

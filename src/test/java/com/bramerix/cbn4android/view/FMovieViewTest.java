/*
 * Checks, in a Robolectric activity, that the last view FMovieView adds to the content frame moves
 * by the same amount as the finger in a down, move and up drag.
 */
package com.bramerix.cbn4android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FMovieViewTest {

    /** The floating TV thumbnail in the screen's content frame follows a finger that drags it. */
    @Test
    public void thumbnailFollowsTheFinger() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new FMovieView(screen).addFMovieViews();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The thumbnail is taken as the content frame's last child, so this relies on
        // addFMovieViews appending it after any other view it adds.
        View thumbnail = content.getChildAt(content.getChildCount() - 1);
        // Running the main looper's pending tasks lets layout settle, so the starting left and top
        // are the laid-out position rather than zero.
        shadowOf(Looper.getMainLooper()).idle();
        int left = thumbnail.getLeft();
        int top = thumbnail.getTop();

        long now = SystemClock.uptimeMillis();
        // Worked drag: from (50, 50) to (-50, 150) the finger moves -100 in x and +100 in y, which
        // the asserts expect as the change of left and top; the up event back at (50, 50) must not
        // move it again.
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, -50, 150, 0));
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(left - 100, thumbnail.getLeft());
        assertEquals(top + 100, thumbnail.getTop());
    }
}

/*
 * Drives MagicProgressCircle and AnimTextView on the main looper's simulated clock to check the
 * smooth percent animation. The value is between start and target after 100 ms and exactly at the
 * target after a further 500 ms, when the text reads as a percent.
 */
package com.bramerix.cbn4android.view.ProgressView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bramerix.cbn4android.view.AnimTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MagicProgressCircleTest {

    /**
     * The upload progress ring and its percent text move smoothly to the percent given, through
     * values in between; a percent set directly stops the movement there.
     */
    @Test
    public void smoothPercentGetsThereStepByStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MagicProgressCircle circle = new MagicProgressCircle(activity);
        AnimTextView text = new AnimTextView(activity);

        circle.setSmoothPercent(0.5f);
        text.setSmoothPercent(0.5f);
        // idleFor advances the paused main looper's clock, so animation frames run at fixed
        // points: 100 ms is taken as part way and 600 ms as past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(circle.getPercent() > 0 && circle.getPercent() < 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0.5f, circle.getPercent(), 1e-6);
        assertEquals("50%", text.getText().toString());

        circle.setSmoothPercent(0.125f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // setPercent during a running move towards 0.125 must cancel it; if that move went on, the
        // circle would end at 0.125 instead of 0.375.
        circle.setPercent(0.375f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0.375f, circle.getPercent(), 1e-6);
    }
}

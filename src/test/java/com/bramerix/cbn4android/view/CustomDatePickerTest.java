package com.bramerix.cbn4android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private Activity activity;
    private final List<String> picked = new ArrayList<>();
    private CustomDatePicker picker;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new CustomDatePicker(activity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                picked.add(format.format(timestamp));
            }
        }, format.parse("2019-03-15 10:30").getTime(), format.parse("2021-08-20 18:45").getTime());
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private List<View> views(Class<?> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    private void confirm() {
        for (View view : views(TextView.class)) {
            if ("确定".equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
    }

    /** Turns a wheel by rows (positive: later values) and lets go, as a drag would. */
    private void turn(PickView wheel, int rows) {
        float row = wheel.getHeight() > 0 ? wheel.getHeight() / 5f
                : 2 * android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 18,
                activity.getResources().getDisplayMetrics());
        wheel.turn(-rows * row);
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A start time outside the range opens on the nearest end; confirm reports what is shown. */
    @Test
    public void opensInsideTheRange() {
        picker.show("2018-06-01 08:00");
        confirm();
        picker.show("2030-01-01 00:00");
        confirm();
        assertEquals(Arrays.asList("2019-03-15 10:30", "2021-08-20 18:45"), picked);
    }

    /**
     * The wheels only offer what stays inside the range: moving the year to the last one pulls the
     * month back to the range's last month, and a year whose months come before the range goes back to the range's start.
     */
    @Test
    public void wheelsStayWithinTheRange() {
        picker.show("2019-12-31 23:00");
        List<View> wheels = views(PickView.class);
        assertEquals(5, wheels.size());
        PickView year = (PickView) wheels.get(0);
        PickView month = (PickView) wheels.get(1);

        turn(year, 2);
        confirm();
        turn(month, -20);
        confirm();
        turn(year, -5);
        confirm();
        assertEquals(Arrays.asList("2021-08-20 18:45", "2021-01-20 18:45", "2019-03-15 10:30"), picked);
    }

    /**
     * The date-only picker (the birthday) opens on the range's first day, which starts at 10:30; a
     * later day picked on the wheel is reported from that day's start.
     */
    @Test
    public void dateOnlyReportsTheDaysStart() {
        picker.setCanShowPreciseTime(false);
        picker.show("2019-03-15");
        turn((PickView) views(PickView.class).get(2), 1);
        confirm();
        assertEquals(Arrays.asList("2019-03-16 00:00"), picked);
    }

    /** The day-and-hour picker (for a length of time) hides year, month and minute. */
    @Test
    public void dayAndHourOnly() {
        picker.setDismissYAndMAndM();
        picker.show("2020-05-05 05:05");
        int shown = 0;
        for (View wheel : views(PickView.class)) {
            if (((View) wheel.getParent()).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(2, shown);
    }
}

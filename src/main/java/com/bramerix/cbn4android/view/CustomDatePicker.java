/*
 * Holds one Calendar, mSelected, that the wheels edit and that is clamped to the range mBegin to
 * mEnd. show parses the starting time and calls refill, then shows or hides columns and opens the
 * dialog. Picking a value on a wheel goes through onWheelSelected, which updates mSelected and
 * calls refill again. refill rebuilds every wheel from left to right: a wheel is limited by the
 * range ends only while each wheel to its left sits exactly on that end. The dialog is built once
 * in the constructor; the setters change flags that take effect at the next show.
 */
package com.bramerix.cbn4android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog with wheels for year, month, day, hour and minute, limited to the time range it
 * was built with: each wheel offers only the values that keep the time inside the range, given the
 * wheels to its left. Confirm reports the picked time in milliseconds; cancel tells the cancel
 * callback.
 */
public class CustomDatePicker {

    /**
     * Indexes into the wheel, column, hidden and FIELDS arrays, in left-to-right order; refill
     * depends on this order.
     */
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    /**
     * The Calendar field behind each wheel index.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    public interface CustomDateCancelCallback {
        void cancel();
    }

    private final Context mContext;
    private final Callback mCallback;
    /**
     * Both ends have seconds and milliseconds cleared, so comparisons with mSelected in refill
     * work in whole minutes.
     */
    private final Calendar mBegin = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Calendar mSelected = Calendar.getInstance();
    private final PickView[] mWheels = new PickView[5];
    private final View[] mColumns = new View[5];
    /**
     * Per-wheel hide flags, applied only by show.
     */
    private final boolean[] mHidden = new boolean[5];
    private Dialog mDialog;
    private TextView mTitle;
    private boolean mCanShowPreciseTime = true;
    private boolean mCanShowAnim = true;
    private CustomDateCancelCallback mCancelCallback;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mContext = context;
        mCallback = callback;
        mBegin.setTimeInMillis(beginTimestamp);
        mEnd.setTimeInMillis(endTimestamp);
        mBegin.set(Calendar.SECOND, 0);
        mBegin.set(Calendar.MILLISECOND, 0);
        mEnd.set(Calendar.SECOND, 0);
        mEnd.set(Calendar.MILLISECOND, 0);
        // Starts at the range's beginning until show sets the opening time.
        mSelected.setTimeInMillis(beginTimestamp);
        initDialog();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private void initDialog() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barButton("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelCallback != null) {
                    mCancelCallback.cancel();
                }
                mDialog.dismiss();
            }
        });
        mTitle = barButton("");
        mTitle.setGravity(Gravity.CENTER);
        TextView confirm = barButton("确定");
        confirm.setTextColor(Color.parseColor("#CC1042"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports mSelected, whose seconds and milliseconds are always zero after refill.
                mCallback.onTimeSelected(mSelected.getTimeInMillis());
                mDialog.dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mWheels.length; i++) {
            final int unit = i;
            LinearLayout column = new LinearLayout(mContext);
            column.setGravity(Gravity.CENTER_VERTICAL);
            PickView wheel = new PickView(mContext);
            wheel.setOnSelectListener(new PickView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Month text is 1-based and onWheelSelected subtracts 1; parseInt accepts the
                    // leading zeros of two-digit values.
                    onWheelSelected(unit, Integer.parseInt(text));
                }
            });
            column.addView(wheel, new LinearLayout.LayoutParams(0, dp(200), 1));
            TextView label = new TextView(mContext);
            label.setText(UNITS[i]);
            label.setTextColor(Color.parseColor("#333333"));
            column.addView(label);
            wheels.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
            mColumns[i] = column;
        }
        root.addView(wheels);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView barButton(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#333333"));
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        return button;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCustomDateCancelCallback(CustomDateCancelCallback cancelCallback) {
        mCancelCallback = cancelCallback;
    }

    /**
     * With hours and minutes, or the date alone (the time then is the day's start, or the
     * range's start on its first day).
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    /**
     * Only the day and hour wheels: for picking a span of days and hours.
     */
    public void setDismissYAndMAndM() {
        // Only sets flags; the columns are hidden at the next show, and refill still fills these
        // wheels.
        mHidden[YEAR] = true;
        mHidden[MONTH] = true;
        mHidden[MINUTE] = true;
    }

    public void setScrollLoop(boolean scrollLoop) {
        for (PickView wheel : mWheels) {
            wheel.setLoop(scrollLoop);
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * Opens on this time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), moved into the range.
     */
    public void show(String dateStr) {
        // The pattern is chosen by length: a string longer than ten characters is parsed with
        // hours and minutes.
        String pattern = dateStr != null && dateStr.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            mSelected.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr));
        } catch (ParseException | NullPointerException e) {
            mSelected.setTimeInMillis(mBegin.getTimeInMillis());
        }
        if (!mCanShowPreciseTime) {
            // In date-only mode the time is midnight; refill then raises it to the range's start
            // if that falls on the same day.
            mSelected.set(Calendar.HOUR_OF_DAY, 0);
            mSelected.set(Calendar.MINUTE, 0);
        }
        refill();
        for (int i = 0; i < mColumns.length; i++) {
            // In date-only mode the hour and minute columns are hidden as well.
            boolean hidden = mHidden[i] || (!mCanShowPreciseTime && (i == HOUR || i == MINUTE));
            mColumns[i].setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        Window window = mDialog.getWindow();
        if (window != null) {
            // An animation of 0 means none.
            window.setWindowAnimations(mCanShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        mDialog.show();
    }

    private void onWheelSelected(int unit, int value) {
        if (unit == MONTH) {
            // The wheel shows months 1 to 12, but Calendar months are 0-based.
            value -= 1;
        }
        if (unit == YEAR || unit == MONTH) {
            // A day past the new month's end becomes its last day.
            Calendar probe = (Calendar) mSelected.clone();
            // Setting day 1 first stops the lenient Calendar from rolling into the following month
            // when the month changes. Example: day 31 moved to a 30-day month measures a maximum
            // of 30.
            probe.set(Calendar.DAY_OF_MONTH, 1);
            probe.set(FIELDS[unit], value);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(mSelected.get(Calendar.DAY_OF_MONTH),
                    probe.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // The day is already clamped, so this set cannot overflow into the next month.
        mSelected.set(FIELDS[unit], value);
        if (!mCanShowPreciseTime) {
            // Date-only mode keeps the time at midnight after every pick.
            mSelected.set(Calendar.HOUR_OF_DAY, 0);
            mSelected.set(Calendar.MINUTE, 0);
        }
        refill();
    }

    /**
     * Moves the picked time into the range and gives each wheel the values allowed there.
     */
    private void refill() {
        mSelected.set(Calendar.SECOND, 0);
        mSelected.set(Calendar.MILLISECOND, 0);
        // Clamped first, so the wheel ranges below always contain the selected value.
        if (mSelected.before(mBegin)) {
            mSelected.setTimeInMillis(mBegin.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
        // Both flags stay true while every wheel so far sits on the matching end of the range.
        // Example: a range starting at 10:30 with hour 10 selected gives minutes 30 to 59; hour 11
        // gives 0 to 59.
        boolean atBegin = true;
        boolean atEnd = true;
        for (int unit = YEAR; unit <= MINUTE; unit++) {
            // Away from the ends, the limits come from mSelected itself, so the day wheel follows
            // the selected month's length.
            int min = atBegin ? mBegin.get(FIELDS[unit]) : mSelected.getActualMinimum(FIELDS[unit]);
            int max = atEnd ? mEnd.get(FIELDS[unit]) : mSelected.getActualMaximum(FIELDS[unit]);
            int value = mSelected.get(FIELDS[unit]);
            int offset = unit == MONTH ? 1 : 0;
            List<String> values = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                values.add(String.format(Locale.US, unit == YEAR ? "%d" : "%02d", v + offset));
            }
            mWheels[unit].setData(values);
            // The selected index is the value's offset from the first entry in the list.
            mWheels[unit].setSelected(value - min);
            atBegin = atBegin && value == min;
            atEnd = atEnd && value == max;
        }
    }

    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

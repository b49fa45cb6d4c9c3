// Stand-in for Android-PickerView 4.x: TimePickerView (a bottom dialog with one wheel per shown field, kept inside the range).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final TimePickerBuilder.Options options;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private Calendar current;
    private Dialog dialog;
    private LinearLayout content;
    private TextView submitView;

    public TimePickerView(TimePickerBuilder.Options options) {
        this.options = options;
        Calendar start = options.date != null ? options.date : Calendar.getInstance();
        current = clamp(values(start), -1, 0);
        buildViews(options.context);
    }

    /**
     * This stub shows the picker in a Dialog pinned to the bottom of the window. By default the
     * library adds its view to the activity's decor view, and it uses a dialog only when set up as
     * one.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(options.bgColor));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        refreshPickers();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void buildViews(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(options.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(options.titleBgColor);
        TextView cancelView = button(context, options.cancelText, options.cancelColor, padding);
        submitView = button(context, options.submitText, options.submitColor, padding);
        View space = new View(context);
        titleBar.addView(cancelView);
        titleBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        titleBar.addView(submitView);
        content.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, padding / 2, 0, padding / 2);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= options.type.length || !options.type[i]) {
                continue;
            }
            // This stub builds each wheel as a platform NumberPicker, where the library uses its
            // own WheelView.
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            // NumberPicker takes a text colour and size only from API 29. On older devices this
            // stub leaves the wheels in the platform's look, while the library styles its wheels
            // on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextColor(options.textColorCenter);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        options.textSizeContent, context.getResources().getDisplayMetrics()));
            }
            final int index = i;
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    current = clamp(values(current), index, index == 1 ? newVal - 1 : newVal);
                    refreshPickers();
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            String label = label(i);
            if (options.isCenterLabel && label.length() > 0) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextColor(options.textColorCenter);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent);
                wheels.addView(labelView);
            }
        }
        content.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.timeSelectListener != null) {
                    // The view passed here is always null in this stub, which has no show(View).
                    // The library passes the view that was given to show(View), and null after a
                    // plain show().
                    options.timeSelectListener.onTimeSelect(current.getTime(), null);
                }
                dismiss();
            }
        });
    }

    private static TextView button(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    private String label(int index) {
        String label = index < options.labels.length ? options.labels[index] : null;
        return label == null ? "" : label;
    }

    private static int[] values(Calendar calendar) {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = calendar.get(FIELDS[i]);
        }
        return values;
    }

    /** Builds the calendar from the values, with one of them replaced, each kept inside the range. */
    private Calendar clamp(int[] values, int changedIndex, int changedValue) {
        if (changedIndex >= 0) {
            values[changedIndex] = changedValue;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            calendar.set(FIELDS[i], Math.max(min(calendar, i), Math.min(max(calendar, i), values[i])));
        }
        return calendar;
    }

    /** The smallest value of field i, given the fields above it in the calendar. */
    private int min(Calendar calendar, int i) {
        if (i == 0) {
            return options.startDate != null ? options.startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR;
        }
        if (options.startDate != null && sameAbove(calendar, options.startDate, i)) {
            return options.startDate.get(FIELDS[i]);
        }
        return calendar.getActualMinimum(FIELDS[i]);
    }

    /** The largest value of field i, given the fields above it in the calendar. */
    private int max(Calendar calendar, int i) {
        if (i == 0) {
            return options.endDate != null ? options.endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR;
        }
        if (options.endDate != null && sameAbove(calendar, options.endDate, i)) {
            return options.endDate.get(FIELDS[i]);
        }
        return calendar.getActualMaximum(FIELDS[i]);
    }

    private static boolean sameAbove(Calendar calendar, Calendar bound, int i) {
        for (int j = 0; j < i; j++) {
            if (calendar.get(FIELDS[j]) != bound.get(FIELDS[j])) {
                return false;
            }
        }
        return true;
    }

    private void refreshPickers() {
        Calendar probe = (Calendar) current.clone();
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            // Month wheels show 1-12 for Calendar's 0-11.
            int offset = i == 1 ? 1 : 0;
            int min = min(probe, i) + offset;
            int max = max(probe, i) + offset;
            picker.setDisplayedValues(null);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(current.get(FIELDS[i]) + offset);
            String label = label(i);
            if (!options.isCenterLabel && label.length() > 0) {
                String[] displayed = new String[max - min + 1];
                for (int value = min; value <= max; value++) {
                    displayed[value - min] = value + label;
                }
                picker.setDisplayedValues(displayed);
            }
        }
    }
}

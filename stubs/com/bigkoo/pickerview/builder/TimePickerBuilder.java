// Stand-in for Android-PickerView 4.x: TimePickerBuilder (collects the time picker's options and builds it).
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    /** The options, read by TimePickerView. */
    public static final class Options {
        public final Context context;
        public final OnTimeSelectListener timeSelectListener;
        public boolean[] type = new boolean[]{true, true, true, false, false, false};
        public String[] labels = new String[]{"", "", "", "", "", ""};
        public Calendar date;
        public Calendar startDate;
        public Calendar endDate;
        /**
         * The button texts default to English words in this stub, while the library takes its
         * default texts from its own string resources.
         */
        public String submitText = "OK";
        public String cancelText = "Cancel";
        public int submitColor = Color.BLUE;
        public int cancelColor = Color.BLUE;
        public int titleBgColor = Color.LTGRAY;
        public int bgColor = Color.WHITE;
        public int dividerColor = Color.GRAY;
        public int textColorCenter = Color.BLACK;
        /**
         * The stub's TimePickerView never reads textColorOut, itemsVisibleCount or
         * lineSpacingMultiplier, so setting them changes nothing here. The library's wheels use
         * all three.
         */
        public int textColorOut = Color.GRAY;
        public int textSizeContent = 18;
        public int itemsVisibleCount = 5;
        public float lineSpacingMultiplier = 1.6f;
        public boolean isCenterLabel = true;

        Options(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }
    }

    private final Options options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new Options(context, listener);
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        options.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        options.submitColor = submitColor;
        return this;
    }

    public TimePickerBuilder setCancelColor(int cancelColor) {
        options.cancelColor = cancelColor;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int titleBgColor) {
        options.titleBgColor = titleBgColor;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColor) {
        options.bgColor = bgColor;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        options.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder setSubmitText(String submitText) {
        options.submitText = submitText;
        return this;
    }

    /** The time selected when the picker opens. */
    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    /** The first and last time the wheels offer. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSizeContent) {
        options.textSizeContent = textSizeContent;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
        options.labels = new String[]{year, month, day, hours, minutes, seconds};
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        options.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /** True: only the selected row carries the label; false: every row does. */
    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        options.isCenterLabel = isCenterLabel;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}

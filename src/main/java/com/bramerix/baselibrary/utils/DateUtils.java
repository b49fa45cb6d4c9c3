package com.bramerix.baselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for messages and players.
 */
public class DateUtils {

    /**
     * A Unix time in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * A duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatDuring(int millis) {
        return getTimes(millis / 1000);
    }

    /**
     * A count of seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getTimes(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
    }
}

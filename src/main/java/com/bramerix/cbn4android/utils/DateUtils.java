/*
 * Static helpers that turn epoch timestamps into formatted date strings, relative labels and week
 * date lists, and that convert between date strings and longs. Some methods read seconds, others
 * milliseconds, and stampToDate(String), getTimeStateNew and getMsgListTime accept milliseconds.
 * Each call builds its own Calendar and SimpleDateFormat in the device time zone. The exception is
 * getTodayTime, which applies a fixed 28800-second shift. Several helpers build on each other: the
 * week lists use getDateBefore, getCurrentData and getDateAfter, getToday uses showDateDetail and
 * currentDate, and getLocalTime uses stampChange.
 */
package com.bramerix.cbn4android.utils;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期处理工具类
 */

public class DateUtils {
    /**
     * Date-only pattern that getFormatPattern returns when showTime is false.
     */
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";

    /**
     * Date-and-minute pattern that getFormatPattern returns when showTime is true.
     */
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * 一天总秒数
     */
    public static final int ONE_DAY = 24 * 60 * 60;

    /**
     * Relative-day labels that showDateDetail returns for offsets 0, 1, 2, -1 and -2.
     */
    public static final String TODAY = "今天";
    public static final String TOMORROW = "明天";
    public static final String AFTER_TOMORROW = "后天";
    public static final String YESTERDAY = "昨天";
    public static final String BEFORE_YESTERDAY = "前天";

    /**
     * Subtracts the stored difference from the device clock in milliseconds, then cuts the result
     * to whole seconds through stampChange; for example 1700000002500 minus 2000 gives 1700000000
     * seconds.
     */
    public static long getLocalTime() {
        long localTime = System.currentTimeMillis() - AppSharePreferences.getTimeDifference();
        return stampChange(localTime);
    }


    /**
     * 根据毫秒时间戳返回消息列表显示的时间(消息详情列表使用)
     *
     * @param strData 指定日期
     * @return
     */
    public static String getMsgListTime(long strData) {
        // Takes a millisecond timestamp and returns HH:mm for today, "昨天 HH:mm" for yesterday, and
        // MM月dd日 HH:mm for any other day, future days included.
        Calendar calendar = Calendar.getInstance();
        Date data;
        int dataDay;
        int oldDay;

        calendar.setTimeInMillis(strData);
        dataDay = calendar.get(Calendar.DAY_OF_YEAR);
        int dataYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(System.currentTimeMillis());
        oldDay = calendar.get(Calendar.DAY_OF_YEAR);
        int oldYear = calendar.get(Calendar.YEAR);
        // The clock is moved back one day so the yesterday test also works across a year boundary:
        // on January 1 this gives December 31 of the previous year, with its own YEAR.
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        data = new Date(strData);
        // Both the year and DAY_OF_YEAR of the two instants are compared.
        if (dataDay == oldDay && dataYear == oldYear) {
            return new SimpleDateFormat("HH:mm").format(data);
        } else if (dataDay == calendar.get(Calendar.DAY_OF_YEAR)
                && dataYear == calendar.get(Calendar.YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(data);
        } else {
            return new SimpleDateFormat("MM月dd日 HH:mm").format(data);
        }
    }

    /**
     * 根据毫秒（时间戳）时间返回计数的时间
     *
     * @param strData 指定时间
     * @return
     */
    public static String getTimeStateNew(String strData) {
        //秒级时间戳补成毫秒
        String realData = strData;
        // Values from 1e9 up to but not including 1e12 (10 to 12 digits) count as seconds and get
        // "000" appended, so "1700000000" becomes 1700000000000 ms; smaller or larger values are
        // used as milliseconds, and non-numeric text throws NumberFormatException.
        if (Long.valueOf(strData) / Long.valueOf("1000000000000") < 1
                && Long.valueOf(strData) / Long.valueOf("1000000000") >= 1) {
            realData = strData + "000";
        }
        Timestamp d = new Timestamp(Long.valueOf(realData));
        Timestamp c = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        long discent = c.getTime() - d.getTime();
        // Integer division counts whole 24-hour periods, so 47 hours elapsed gives days = 1.
        long days = discent / (1000 * 60 * 60 * 24);
        if (days < 3) {
            // A gap of one or two days gets the same MM月dd日 form as three or more days, so
            // relative text only appears for gaps under 24 hours.
            if (days <= 2 && days >= 1) {
                return sdf.format(d);
            }
            // For example, 90 minutes elapsed gives "1小时前" and 59 seconds gives "刚刚"; a future
            // timestamp makes every quotient zero or negative and also ends at "刚刚".
            long hours = discent / (1000 * 60 * 60);
            if (hours >= 1) {
                return hours + "小时前";
            }
            long minute = discent / (1000 * 60);
            if (minute >= 1) {
                return minute + "分钟前";
            }
            return "刚刚";
        }
        return sdf.format(d);
    }

    /**
     * 获取当前日期N天前的日期
     *
     * @param days
     * @return
     */
    public static String getDateBefore(int days) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // The lenient Calendar carries a day below 1 into the previous month, so March 2 minus 5
        // gives February 25 (February 26 in a leap year); a negative days moves forward instead.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 获取当前日期N天后的日期
     *
     * @param days
     * @return
     */
    public static String getDateAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Overflow past the month's end rolls into the next month, for example January 30 plus 3
        // gives February 2.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }


    /**
     * @param nowData 天数
     *                获取N天后的日期
     * @return
     */
    public static String getFetureWeekDate(int nowData) {
        Calendar cal = Calendar.getInstance();
        // Setting DAY_OF_YEAR beyond the year's length rolls into the next year, so this gives the
        // same date as getDateAfter.
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + nowData);
        Date weekBeforenowData = cal.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(weekBeforenowData);
    }

    /**
     * @param nowData 天数
     *                获取N天前的日期
     * @return
     */
    public static String getPastWeekDate(int nowData) {
        Calendar cal = Calendar.getInstance();
        // A result below day 1 rolls back into the previous year through lenient resolution.
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - nowData);
        Date weekBeforenowData = cal.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(weekBeforenowData);
    }


    /**
     * 过去past天到未来feture天的日期 (yyyy-MM-dd), oldest first: past days, today at index past, then
     * the feture days.
     */
    public static List<String> fetureAndPastDays(int feture, int past) {
        // The list holds past + feture + 1 entries when both are non-negative, for example
        // feture=2, past=1 gives yesterday, today, tomorrow and the day after; a negative feture
        // leaves today out.
        List<String> days = new ArrayList<>();
        for (int i = past; i > 0; i--) {
            days.add(getPastWeekDate(i));
        }
        for (int i = 0; i <= feture; i++) {
            days.add(getFetureWeekDate(i));
        }
        return days;
    }

    /**
     * 日期转星期
     *
     * @param dataStr
     * @return
     */
    public static String dateToWeek(String dataStr) {
        // If parsing fails the exception is only printed and cal keeps the current time, so
        // today's weekday is returned.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(f.parse(dataStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting one indexes the Sunday-first
        // weekDays array.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * 秒数转换为X天X小时
     *
     * @param second 秒数
     * @return
     */
    public static String getStrTime(int second) {
        // Builds "N天" for whole days, then "N小时" for leftover whole hours, and leftover minutes
        // are never appended; 90000 seconds gives "1天1小时" and any total under an hour gives "0小时".
        StringBuffer sb = new StringBuffer();
        if (second >= ONE_DAY) {
            sb.append(second / ONE_DAY).append("天");
        }
        int hour = second % ONE_DAY / 3600;
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        int min = second % 3600 / 60;
        if (sb.length() == 0)
            return "0小时";
        return sb.toString();
    }

    /**
     * 获取系统当前的日期 <br>
     *
     * @return 年-月－日 (yyyy-MM-dd)
     */
    public static String getCurrentData() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 时间戳转日期
     *
     * @param times
     * @return
     */
    public static String getStrTime(String times) {
        // Takes seconds, multiplies by 1000 and formats as HH:mm in the device zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long t = Long.valueOf(times);
        t = t * 1000;
        String time = sdf.format(new Date(t));
        return time;
    }

    public static String getRedPacketTime(String times) {
        // Same as getStrTime(String) but keeps seconds in HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        long t = Long.valueOf(times);
        t = t * 1000;
        String time = sdf.format(new Date(t));
        return time;
    }

    public static String getRedPacketTime(int times) {
        // Formats a second count as a duration through the epoch Date; the minute field wraps
        // every hour, so 125 gives "2:05" and 3700 gives "1:40".
        SimpleDateFormat sdf = new SimpleDateFormat("m:ss");
        long t = Long.valueOf(times);
        t = t * 1000;
        String time = sdf.format(new Date(t));
        return time;
    }

    /**
     * 本周周一到周日的日期集合
     * "yyyy-MM-dd"
     *
     * @return
     */
    public static List<String> getWeekData() {
        // Returns seven yyyy-MM-dd strings for the current Monday-to-Sunday week.
        List<String> mondayPlus = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Sunday maps to 7 here, as the last day of its week. The first loop steps back to the
        // Sunday before this week's Monday, and the second loop advances before each add, so the
        // list runs Monday to Sunday.
        int nian = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (nian == 0) nian = 7;
        for (int i = 0; i < nian; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            mondayPlus.add(format.format(calendar.getTime()));
        }
        return mondayPlus;
    }

    /**
     * 获取本周从一周第一天起七天的字符串日期
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static List<String> getWeekDay() {

        Calendar cal = Calendar.getInstance();
        // The first day of the week comes from the default locale, so the seven dates start on
        // Sunday in some locales and Monday in others.
        int first = cal.getFirstDayOfWeek(); // 获取一周的第一天
        List list = new ArrayList<String>();

        for (int i = 0; i < 7; i++) {

            // Each pass sets the next DAY_OF_WEEK value on the same calendar and formats it, so
            // the dates follow from Calendar's field resolution within the current week.
            cal.set(Calendar.DAY_OF_WEEK, first++);
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");

            String str = simpledateformat.format(cal.getTime());
            list.add("" + str);
        }
        return list;
    }


    /**
     * 本周周一到周日的日期（周日算作本周最后一天）
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static List<String> getMyWeekDay() {
        // Branches on DAY_OF_WEEK (1 = Sunday to 7 = Saturday) and always lists Monday to Sunday;
        // today's position moves with the weekday, and on Sunday today is the last entry.
        List list = new ArrayList<String>();
        list.clear();
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        int w = cal.get(Calendar.DAY_OF_WEEK);
        if (w == 1) {
            //星期日
            list.add(getDateBefore(6));
            list.add(getDateBefore(5));
            list.add(getDateBefore(4));
            list.add(getDateBefore(3));
            list.add(getDateBefore(2));
            list.add(getDateBefore(1));
            list.add(getCurrentData());
        } else if (w == 2) {
            //星期一
            list.add(getCurrentData());
            list.add(getDateAfter(1));
            list.add(getDateAfter(2));
            list.add(getDateAfter(3));
            list.add(getDateAfter(4));
            list.add(getDateAfter(5));
            list.add(getDateAfter(6));

        } else if (w == 3) {
            //星期二
            list.add(getDateBefore(1));
            list.add(getCurrentData());
            list.add(getDateAfter(1));
            list.add(getDateAfter(2));
            list.add(getDateAfter(3));
            list.add(getDateAfter(4));
            list.add(getDateAfter(5));

        } else if (w == 4) {
            //星期三
            list.add(getDateBefore(2));
            list.add(getDateBefore(1));
            list.add(getCurrentData());
            list.add(getDateAfter(1));
            list.add(getDateAfter(2));
            list.add(getDateAfter(3));
            list.add(getDateAfter(4));

        } else if (w == 5) {
            //星期四
            list.add(getDateBefore(3));
            list.add(getDateBefore(2));
            list.add(getDateBefore(1));
            list.add(getCurrentData());
            list.add(getDateAfter(1));
            list.add(getDateAfter(2));
            list.add(getDateAfter(3));

        } else if (w == 6) {
            //星期五
            list.add(getDateBefore(4));
            list.add(getDateBefore(3));
            list.add(getDateBefore(2));
            list.add(getDateBefore(1));
            list.add(getCurrentData());
            list.add(getDateAfter(1));
            list.add(getDateAfter(2));

        } else if (w == 7) {
            //星期六
            list.add(getDateBefore(5));
            list.add(getDateBefore(4));
            list.add(getDateBefore(3));
            list.add(getDateBefore(2));
            list.add(getDateBefore(1));
            list.add(getCurrentData());
            list.add(getDateAfter(1));

        }
        return list;
    }


    /**
     * 时间戳转日期
     *
     * @param timestamp 秒为单位
     * @return
     */
    public static String getDatetimes(String timestamp) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        // The seconds value must fit in an int (up to 2147483647), so a millisecond string throws
        // NumberFormatException; multiplying by 1000L keeps the product in long range.
        int i = Integer.parseInt(timestamp);
        String time = sdr.format(new Date(i * 1000L));
        return time;
    }

    /**
     * 时间戳转日期
     *
     * @param timestamp 秒为单位
     * @return
     */
    public static String getDateHourtimes(String timestamp) {
        // Same seconds-to-date conversion as getDatetimes with a full yyyy-MM-dd HH:mm:ss result.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i = Integer.parseInt(timestamp);
        String time = sdr.format(new Date(i * 1000L));
        return time;
    }

    /**
     * 时间戳转日期
     *
     * @param timestamp 秒为单位
     * @return
     */
    public static String currentDate(String timestamp) {
        SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日");
        long lcc = Long.valueOf(timestamp);
        // Only the int parse feeds the result, so the value must fit in an int, as in
        // getDatetimes.
        int i = Integer.parseInt(timestamp);
        String time = sdr.format(new Date(i * 1000L));
        return time;
    }

    /**
     * 返回时间戳相对今天的描述（今天、昨天等）
     *
     * @param timestamp 要比较的日期 秒为单位
     * @return
     */
    public static String getToday(String timestamp) {
        Calendar current = Calendar.getInstance();
        current.setTime(new Date(System.currentTimeMillis()));
        Calendar today = Calendar.getInstance();
        Date date = null;
        try {
            date = new Date(Long.parseLong(timestamp) * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Labels are given within the same or an adjacent calendar year. Otherwise the
        // "MM月dd日" form is returned.
        today.setTime(date);
        // flag is the day-of-year difference, timestamp minus now, before any year adjustment.
        int flag = today.get(Calendar.DAY_OF_YEAR) - current.get(Calendar.DAY_OF_YEAR);
        if (today.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            return showDateDetail(flag, timestamp);
        }
        if (today.get(Calendar.YEAR) == current.get(Calendar.YEAR) + 1) {
            // Next-year case adds the current year's length: now December 31 (day 365) and
            // timestamp January 1 give 1 - 365 + 365 = 1, so "明天".
            return showDateDetail(flag + current.getActualMaximum(Calendar.DAY_OF_YEAR), timestamp);
        }
        if (today.get(Calendar.YEAR) == current.get(Calendar.YEAR) - 1) {
            // Previous-year case subtracts the timestamp year's length: now January 1 and
            // timestamp December 31 (day 365) give 365 - 1 - 365 = -1, so "昨天".
            return showDateDetail(flag - today.getActualMaximum(Calendar.DAY_OF_YEAR), timestamp);
        }
        return currentDate(timestamp);
    }

    /**
     * Maps offsets -2 to 2 to the label constants, and any other offset falls back to MM月dd日 from
     * currentDate.
     */
    private static String showDateDetail(int flag, String date) {
        switch (flag) {
            case 0:
                return TODAY;
            case 1:
                return TOMORROW;
            case 2:
                return AFTER_TOMORROW;
            case -1:
                return YESTERDAY;
            case -2:
                return BEFORE_YESTERDAY;
            default:
                return currentDate(date);
        }
    }

    /**
     * 时间戳转星期
     *
     * @param timestamp 秒为单位
     * @return
     */
    public static String getWeek(String timestamp) {
        // The seconds value is formatted to text and parsed back with the same pattern and zone to
        // get a Date for DAY_OF_WEEK; on a parse failure dayForWeek stays 0 and "" is returned.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long lcc = Long.valueOf(timestamp);
        int i = Integer.parseInt(timestamp);
        String times = format2.format(new Date(i * 1000L));
        int dayForWeek = 0;
        try {
            Date d = format2.parse(times);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            dayForWeek = cal.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
            dayForWeek = 0;
        }
        if (dayForWeek == 1) {
            return "星期日";
        } else if (dayForWeek == 2) {
            return "星期一";
        } else if (dayForWeek == 3) {
            return "星期二";
        } else if (dayForWeek == 4) {
            return "星期三";
        } else if (dayForWeek == 5) {
            return "星期四";
        } else if (dayForWeek == 6) {
            return "星期五";
        } else if (dayForWeek == 7) {
            return "星期六";
        }
        return "";
    }

    /**
     * 获取这一天的起始时间
     */
    public static long getTodayTime() {
        // Works in seconds: adding 28800 before the modulo makes day starts fall at midnight at a
        // UTC+8 offset whatever the device zone; for example, now = 86400k + 57600 gives rest 0
        // and returns now.
        long now = System.currentTimeMillis() / 1000;
        long rest = (now + 28800) % ONE_DAY;
        return now - rest;

    }

    /**
     * Both arguments are millisecond timestamp strings; stampToDate turns them into text, they are
     * parsed back, and the result is true when year and day of year match in the device zone.
     */
    public static boolean isSameDay(String dateX, String dateY) throws ParseException {

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date1 = dateFormatter.parse(stampToDate(dateX));
        Date date2 = dateFormatter.parse(stampToDate(dateY));

        Calendar cd1 = Calendar.getInstance();
        Calendar cd2 = Calendar.getInstance();

        cd1.setTime(date1);


        int year_1 = cd1.get(Calendar.YEAR);
        int day_of_year_1 = cd1.get(Calendar.DAY_OF_YEAR);

        cd2.setTime(date2);
        int year_2 = cd2.get(Calendar.YEAR);
        int day_of_year_2 = cd2.get(Calendar.DAY_OF_YEAR);

        return year_1 == year_2 && day_of_year_1 == day_of_year_2;
    }

    /**
     * 时间戳转换成字符窜
     *
     * @param timeZero
     * @return
     */
    public static String stampToDate(String timeZero) {
        // Unlike most methods here, the argument is milliseconds, not seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(timeZero);
        Date date = new Date(lt);
        return format.format(date);
    }

    /**
     * 时间戳转换成字符窜
     *
     * @param timeZero
     * @return
     */
    public static String stampToDateString(int timeZero) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds to yyyy-MM-dd; multiplying by 1000L avoids int overflow for current timestamps.
        Date date = new Date(timeZero * 1000L);
        return sdf.format(date);
    }

    /**
     * 时间戳转换成字符窜
     *
     * @param timeZero
     * @return
     */
    public static String stampToDateString2(int timeZero) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        Date date = new Date(timeZero * 1000L);
        return sdf.format(date);
    }

    /**
     * 同样是时间戳转字符串 根据不同的展示风格 输出字符串
     *
     * @param time
     * @return
     */
    public static String strToDate(String time) {

        // Seconds become milliseconds; today's timestamps show HH:mm, others MM-dd HH:mm with no
        // year.
        long day = Long.parseLong(time) * 1000L;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        int dataDay = calendar.get(Calendar.DAY_OF_YEAR);
        int dataYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int oldDay = calendar.get(Calendar.DAY_OF_YEAR);

        if (dataDay == oldDay && dataYear == calendar.get(Calendar.YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(new Date(day));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            return sdf.format(new Date(day));
        }
    }

    /**
     * 时间戳转换成Date
     *
     * @param time
     * @return
     */
    public static Date stampToDate(int time) {
        // A 10-digit value counts as seconds; any length other than 10 or 13 returns the current
        // time instead.
        String s = String.valueOf(time);
        if (s.length() == 10) {
            return new Date(time * 1000L);
        } else if (s.length() == 13) {
            return new Date(time);
        } else {
            return new Date();
        }
    }

    /**
     * 毫秒时间戳转换为秒时间戳
     *
     * @param time
     * @return
     */
    public static long stampChange(long time) {
        // Zero-padding to ten digits is lost when parsed back, so the result is simply time / 1000
        // truncated; 1700000000123 gives 1700000000.
        String s = String.format("%010d", time / 1000l);
        return Long.valueOf(s);
    }

    /**
     * 长整型转字符串
     *
     * @param time
     * @param showTime
     * @return
     */
    public static String long2Str(long time, boolean showTime) {
        return long2Str(time, getFormatPattern(showTime));
    }

    /**
     * 长整型转字符串
     *
     * @param time
     * @param pattern
     * @return
     */
    private static String long2Str(long time, String pattern) {
        // Formats milliseconds in the device zone with the Chinese locale and the given pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 字符串转长整型
     *
     * @param time
     * @param showTime
     * @return
     */
    public static long str2Long(String time, boolean showTime) {
        return str2Long(time, getFormatPattern(showTime));
    }

    /**
     * 字符串转长整型
     *
     * @param time
     * @param pattern
     * @return
     */
    private static long str2Long(String time, String pattern) {
        try {
            // Any Throwable, including unparseable or null text, gives 0L, which callers can't
            // tell apart from the epoch.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (Throwable e) {
            return 0L;
        }
    }

    public static String getMinute(long remainTime, long start) {
        // Subtracts the whole minutes between the two second values from 30, so a gap of 125
        // seconds gives "28分钟"; gaps over 30 minutes give negative counts.
        return (30 - (start - remainTime) / 60) + "分钟";

    }

    public static String getTimeFormatText(long date, long now) {
        // elapsed is in seconds and every threshold is strict, so exactly 3600 gives "60分钟",
        // exactly 60 gives "60秒", 7300 gives "2小时", and 1 or less gives "刚刚".
        long elapsed = now - date;
        String ftime = "";
        if (elapsed > 60 * 60) {
            ftime = elapsed / 60 / 60 + "小时";
        } else if (elapsed > 60) {
            ftime = elapsed / 60 + "分钟";
        } else if (elapsed > 1) {
            ftime = elapsed / 1 + "秒";
        } else {
            ftime = "刚刚";
        }
        return ftime;
    }

    /**
     * 内部调用
     *
     * @param showTime
     * @return
     */
    private static String getFormatPattern(boolean showTime) {
        // Shared by long2Str and str2Long so that formatting and parsing use the same pattern for
        // the same flag.
        return showTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}

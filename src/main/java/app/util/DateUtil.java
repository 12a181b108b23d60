/*
 * Formats and compares times in the device's default time zone with the Chinese locale. The day
 * and month checks format both times with the same pattern and compare the resulting strings.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times are unix seconds, except getWeekName, which takes milliseconds.
 */
public class DateUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 there, so it maps to index 0.
     */
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String formatDate(long seconds, String pattern) {
        // Seconds are scaled to milliseconds. A new formatter is built on each call, so no
        // SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(seconds * 1000);
    }

    public static String getWeekName(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The date in seconds as text, or null when it does not parse.
     */
    public static String toTimestamp(String date, String pattern) {
        try {
            // Dividing the milliseconds by 1000 truncates to whole seconds.
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isToday(long seconds) {
        return isDaysAgo(seconds, 0);
    }

    public static boolean isYesterday(long seconds) {
        return isDaysAgo(seconds, 1);
    }

    /**
     * For "yyyy-MM-dd HH:mm:ss" text; text that does not parse is neither today nor yesterday.
     */
    public static boolean isToday(String time) {
        String s = toTimestamp(time, "yyyy-MM-dd HH:mm:ss");
        // The text is parsed as local time in the same zone that isToday formats with, so the two
        // stay consistent.
        return s != null && isToday(Long.parseLong(s));
    }

    public static boolean isYesterday(String time) {
        String s = toTimestamp(time, "yyyy-MM-dd HH:mm:ss");
        return s != null && isYesterday(Long.parseLong(s));
    }

    public static boolean isThisMonth(long seconds) {
        // The year is part of the pattern, so the same month of another year does not match.
        return formatDate(seconds, "yyyy-MM").equals(formatDate(System.currentTimeMillis() / 1000, "yyyy-MM"));
    }

    /**
     * A days value of 0 means today and 1 means yesterday. Calendar.add rolls across year ends:
     * one day before January 1 is December 31 of the year before. Calendar days are compared, not
     * 24-hour spans, so 23:59 yesterday and 00:01 today count as different days.
     */
    private static boolean isDaysAgo(long seconds, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return formatDate(seconds, "yyyyMMdd").equals(formatDate(day.getTimeInMillis() / 1000, "yyyyMMdd"));
    }
}

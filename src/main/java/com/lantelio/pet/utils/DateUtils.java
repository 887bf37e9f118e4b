package com.lantelio.pet.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of timestamps in seconds.
 */
public class DateUtils {
    public static String getDateToString(long seconds) {
        return getDateToString(seconds, "yyyy-MM-dd");
    }

    public static String getDateToString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    /** "HH:mm" of a timestamp in seconds given as a string. */
    public static String timeMinute(String seconds) {
        return getDateToString(StaticUtils.str2Long(seconds), "HH:mm");
    }

    public static boolean IsToday(String date) {
        return getDateToString(System.currentTimeMillis() / 1000).equals(date);
    }

    public static boolean IsYesterday(String date) {
        return getDateToString(System.currentTimeMillis() / 1000 - 24 * 60 * 60).equals(date);
    }

    private static int[] ymd(Calendar calendar) {
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /** The day after (swiped left) or before a day, as {year, month, day}, months from 1. */
    public static int[] getDay(int year, int month, int day, boolean isLeft) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, isLeft ? 1 : -1);
        return ymd(calendar);
    }

    /** The week calendar's range around a day: a week before to a week after, as six values. */
    public static int[] getRangeDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        int[] start = ymd(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, 14);
        int[] end = ymd(calendar);
        return new int[]{start[0], start[1], start[2], end[0], end[1], end[2]};
    }
}

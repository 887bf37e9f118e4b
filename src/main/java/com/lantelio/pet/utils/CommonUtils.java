/*
 * Static helpers shared across screens: dps JSON parsing, a tip dialog that finishes its screen,
 * and a click throttle. Others check GPS and Wi-Fi through the application context, format times,
 * test for a future day on the week calendar, and read the app's version from the package manager.
 * The click throttle keeps one static timestamp for the whole app, so a click on one screen also
 * throttles clicks on the others.
 */
package com.lantelio.pet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;

import test.wangkai.week.CalendarView;
import test.wangkai.week.WeekCalendar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {
    /** Where snapshots and recordings are written. */
    public static String RECORD_VIDEO_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Pet/";
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts one interval back, so the first click, at any elapsedRealtime of 0 or more, is never
     * fast.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * A dps JSON string to a map; numbers come back as Double.
     */
    public static Map<String, Object> json2map(String json) {
        Map<String, Object> map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // Gson gives null for empty or literal null input; callers get an empty map instead.
        return map == null ? new HashMap<>() : map;
    }

    /**
     * A message the user confirms; confirming leaves the screen.
     */
    public static void showTipDialog(Context context, String message, boolean cancelable) {
        // No dialog is shown for an activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // For a context that is not an activity, confirming only dismisses the dialog.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    /**
     * True for a click within a second of the last one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks move the mark, so each interval counts from the last accepted
        // click. With clicks at 0, 600 and 1100 ms, the one at 600 is fast and the one at 1100 is
        // not.
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openGPSSettings(Activity activity) {
        // Request code 16 arrives in the caller's onActivityResult.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 16);
    }

    public static int getMinutes(int hour, int minute) {
        // Minutes since midnight: 8, 5 gives 485.
        return hour * 60 + minute;
    }

    /** 8, 5 gives "08:05". */
    public static String int2Str(int hour, int minute) {
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    /**
     * True when the calendar's selected day is after today.
     */
    public static boolean isFutureTime(CalendarView calendarView) {
        WeekCalendar selected = calendarView.getSelectedCalendar();
        Calendar day = Calendar.getInstance();
        // clear zeroes the time fields; the selected calendar's month counts from 1, Calendar's
        // from 0.
        day.clear();
        day.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        Calendar today = Calendar.getInstance();
        // Day of year is at most 366, which is under 400, so this key orders by year, then by day.
        // The last day of year Y gives 400Y+366, which is below 400Y+401 for the first day of Y+1.
        return day.get(Calendar.YEAR) * 400 + day.get(Calendar.DAY_OF_YEAR)
                > today.get(Calendar.YEAR) * 400 + today.get(Calendar.DAY_OF_YEAR);
    }

    public static String getVer(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

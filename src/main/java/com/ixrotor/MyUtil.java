package com.ixrotor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keyboard and Play services helpers, and readers for the server's dates: tournament times come
 * as .NET JSON dates ("/Date(1545730073000)/", optionally with an offset such as "+0530"),
 * transaction dates as ISO local date-times ("2018-12-25T15:27:53").
 */
public class MyUtil {

    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    Context mContext;

    public MyUtil(Context context) {
        mContext = context;
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The instant as epoch milliseconds, the sorting key of the tournament lists; 0 when the text
     * is no .NET date. The offset only names the writer's zone, the milliseconds are UTC.
     */
    public long getTimeStampFromNETString(String netDate) {
        Matcher m = NET_DATE.matcher(netDate == null ? "" : netDate);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    /**
     * The same instant on the device clock's base (System.currentTimeMillis()), for the live
     * countdown: the offset suffix must not shift it.
     */
    public long getLocalTimeStampFromNETString(String netDate) {
        return getTimeStampFromNETString(netDate);
    }

    /** A tournament time for the cards, in the device's zone, e.g. "25 Dec 2018, 03:27 PM". */
    public String getShortDateFromNETString(String netDate) {
        Matcher m = NET_DATE.matcher(netDate == null ? "" : netDate);
        if (!m.find()) {
            return "";
        }
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(Long.parseLong(m.group(1))));
    }

    /** A transaction date ("2018-12-25T15:27:53", as the server wrote it) in the same form. */
    public String getShortDateFromNETString2(String isoDate) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(isoDate);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return "";
        }
    }
}

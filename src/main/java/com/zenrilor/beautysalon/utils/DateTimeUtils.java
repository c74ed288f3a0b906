/*
 * Formats Unix times given in seconds, converting them to milliseconds first, so 1500 s becomes 1
 * 500 000 ms.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

public class DateTimeUtils {

    public static String formatDate(long seconds) {
        return DateFormat.format("yyyy-MM-dd", seconds * 1000).toString();

    }

    public static String formatDateTime(Context context, long seconds) {
        // A null context yields an empty string; otherwise a date with its year and a time of day
        // are joined by one space.
        return (context == null ? "" :
                DateUtils.formatDateTime(context, seconds * 1000, DateUtils.FORMAT_SHOW_YEAR) + " "
                        + DateUtils.formatDateTime(context, seconds * 1000, DateUtils.FORMAT_SHOW_TIME));
    }

}

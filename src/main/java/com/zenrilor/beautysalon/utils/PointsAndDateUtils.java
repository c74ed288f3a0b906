/*
 * Adds points to the session user, posts a UserChangedEvent so subscribers refresh, and shows a
 * toast; also formats timestamps.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.widget.Toast;

import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.UserChangedEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Points utilities
 *
 */
public class PointsAndDateUtils {
    public static void addPointsAndNotify(Context context, long points) {
        // Update points
        SessionManager.getInstance().getUserInfo().getPoints().addPoints(points);
        // Broadcast event
        SessionManager.getInstance().getEventBus().post(new UserChangedEvent());
        // Toast prompt
        ToastUtils.showToast(context, "美东东积分+" + points, Toast.LENGTH_SHORT);
    }
    
    public static String formatTimestamp(long timestamp, String format) {
        // The timestamp is in seconds and is multiplied by 1000 for Date; for example 1 becomes
        // 1000 ms past the epoch, formatted with a China locale.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date((timestamp*1000)));
    }
}

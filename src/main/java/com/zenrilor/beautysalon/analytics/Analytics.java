/*
 * Turns each event into one info log line: the id, then " value=n" when a value is given, then "
 * key=value" for each pair. The two overloads without a value produce identical output.
 */
package com.zenrilor.beautysalon.analytics;

import com.zenrilor.beautysalon.utils.Logger;

/**
 * Event facade: writes each event with its key/value pairs (and value, if any) to the log. No
 * analytics service is called.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String eventId, String... keyValues) {
        log(eventId, null, keyValues);
    }

    public static void trackEvent(String eventId, String... keyValues) {
        log(eventId, null, keyValues);
    }

    public static void trackEvent(String eventId, int value, String... keyValues) {
        log(eventId, value, keyValues);
    }

    private static void log(String eventId, Integer value, String[] keyValues) {
        StringBuilder builder = new StringBuilder(eventId);
        if (value != null) {
            builder.append(" value=").append(value);
        }
        // Pairs are read two at a time, so an odd trailing key is dropped. Example: ("shop", "3",
        // "city") logs " shop=3".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Logger.info(TAG, builder.toString());
    }
}

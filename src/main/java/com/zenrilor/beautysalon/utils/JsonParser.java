/*
 * Typed readers over org.json objects that return the caller's default when the key is absent or
 * holds JSON null. Otherwise each one hands off to the matching JSONObject opt getter. A null json
 * or key throws a RuntimeException rather than falling back. optFormattedDouble reads a double the
 * same way and then passes it through formatDouble for display.
 */
package com.zenrilor.beautysalon.utils;

import org.json.JSONObject;

public class JsonParser {
	public static long optLong(JSONObject json, String key, long defValue) {
		if (json == null || key == null) {
			throw new RuntimeException("Error in JsonParser.optLong. Input json/key should not be null.");
		}

		long value = defValue;
		// The has/isNull check only covers absent and null values. A present value that cannot be
		// converted gets the opt getter's own fallback, not defValue. For example, {"n":"abc"}
		// with defValue 5 returns 0.
		if (json.has(key) && !json.isNull(key)) {
			value = json.optLong(key);
		}

		return value;
	}

	public static int optInt(JSONObject json, String key, int defValue) {
		if (json == null || key == null) {
			throw new RuntimeException("Error in JsonParser.optInt. Input json/key should not be null.");
		}

		int value = defValue;
		if (json.has(key) && !json.isNull(key)) {
			value = json.optInt(key);
		}
		
		return value;
	}

	public static double optDouble(JSONObject json, String key, double defValue) {
		if (json == null || key == null) {
			throw new RuntimeException("Error in JsonParser.optDouble. Input json/key should not be null.");
		}

		double value = defValue;
		// An unconvertible value yields NaN here, which is JSONObject.optDouble's own fallback.
		if (json.has(key) && !json.isNull(key)) {
			value = json.optDouble(key);
		}
		
		return value;
	}

	public static boolean optBoolean(JSONObject json, String key, boolean defValue) {
		if (json == null || key == null) {
			throw new RuntimeException("Error in JsonParser.optBoolean. Input json/key should not be null.");
		}
		
		boolean value = defValue;
		if (json.has(key) && !json.isNull(key)) {
			value = json.optBoolean(key);
		}
		
		return value;
	}
	
	public static String optString(JSONObject json, String key, String defValue) {
		if (json == null || key == null) {
			throw new RuntimeException("Error in JsonParser.optString. Input json/key should not be null.");
		}

		String value = defValue;
		if (json.has(key) && !json.isNull(key)) {
			value = json.optString(key);
		}
		
		return value;
	}
	
	
	/**
	 * A missing or null key formats defValue; for example, defValue 0 gives "0".
	 */
	public static String optFormattedDouble(JSONObject json, String key, double defValue) {
		if (json == null || key == null) {
			throw new RuntimeException("Error in JsonParser.optDouble. Input json/key should not be null.");
		}

		double value = defValue;
		if (json.has(key) && !json.isNull(key)) {
			value = json.optDouble(key);
		}
		
		return formatDouble(value);
	}

	public static String formatDouble(double value) {
		// Rounds to two places. For example, 3.456 gives "3.46", 2.5 gives "2.50", -2.5 gives
		// "-2.50" and 3.0004 gives "3".
		double tmpValue = (double)Math.round(value * 100) / 100;
		
		// The cast truncates toward zero, so -2.5 still leaves a 0.5 fraction. Differences up to
		// 0.001 count as whole and print without decimals.
		if (Math.abs(tmpValue - (int)tmpValue) > 0.001) {
			// String.format uses the default locale, so the decimal separator follows the device's
			// locale.
			return String.format("%.2f", (float)tmpValue);
		} else {
			return String.format("%d", (int)tmpValue);
		}
	}
	

}

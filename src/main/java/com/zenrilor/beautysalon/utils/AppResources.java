/*
 * Keeps a static Context so code without one can load formatted string resources; call
 * setAppContext before getString.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;

public class AppResources {
	private static Context appContext;
	
	public static void setAppContext(Context context) {
		AppResources.appContext = context;
	}
	
	public static String getString(int id, Object... formatArgs) {
		return appContext.getString(id, formatArgs);
	}
}

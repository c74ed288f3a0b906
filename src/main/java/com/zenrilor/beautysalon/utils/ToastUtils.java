/*
 * Short wrappers around Toast that do nothing while the static enabled flag is false. The first
 * two overloads use LENGTH_SHORT; the third lets the caller pick the duration.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	
    /**
     * Public and mutable; setting it to false silences every overload for the whole process.
     */
    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence text) {
    	if (enabled) {
    		Toast.makeText(context, text, Toast.LENGTH_SHORT)
			.show();	
    	}		
	}
    
    public static void showToast(Context context, int resId) {
    	if (enabled) {
    		Toast.makeText(context, resId, Toast.LENGTH_SHORT)
			.show();	
    	}		
	}
	
    public static void showToast(Context context, CharSequence text, int duration) {
    	if (enabled) {
    		Toast.makeText(context, text, duration).show();	
    	}		
	}

}

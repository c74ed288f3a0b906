package com.zenrilor.beautysalon.utils;

import android.content.Context;

import com.pinyin.PinyinConverter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chinese text utilities
 *
 */
public class ChineseTextUtils {
	private static Context appContext;
	
	public static void setAppContext(Context appContext) {
		ChineseTextUtils.appContext = appContext;
	}
	
	/**
	 * Text with any matching ideograph is converted whole to pinyin and upper-cased; other text is
	 * returned unchanged. setAppContext must run first.
	 */
	public static String convertChineseToUpper(String text) {
		return containsChinese(text) ? PinyinConverter.toPinyin(appContext, text).toUpperCase() : text;
	}
	
	/**
	 * Check if contains Chinese characters
	 * 
	 * @param text         String
	 * @return             true if contains Chinese characters
	 */
	public static boolean containsChinese(String text) {
		// U+4E00 to U+9FA5 covers the common CJK unified ideographs; one match is enough. The
		// pattern is compiled on every call.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern pat = Pattern.compile(regEx);
		Matcher m = pat.matcher(text);
		
		return m.find();
	}
}

/*
 * Static wrapper over one private SharedPreferences file named "project", reached through the
 * context given to setAppContext, which must be called first. Primitives are stored directly.
 * putObject stores an object as Java serialization bytes encoded as Base64 text, and getObject
 * reverses that. Writes use commit, which blocks until the data is written.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class PreferenceStore {

	private static Context appContext;

	public static void setAppContext(Context appContext) {
		PreferenceStore.appContext = appContext;
	}
	
	/**
	 * Returns null when the key is absent; a key written by putObject returns its Base64 text.
	 */
	public static String getString(String key) {
		return appContext
				.getSharedPreferences("project", Context.MODE_PRIVATE)
				.getString(key, null);
	}
	
	public static void putBoolean(String key, boolean bool) {

		SharedPreferences sp = appContext.getSharedPreferences("project", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(key, bool);
		// commit writes synchronously; its success result is ignored.
		editor.commit();
	}
	
	public static boolean getBoolean(String key, boolean defValue) {
		return appContext
				.getSharedPreferences("project", Context.MODE_PRIVATE).getBoolean(key, defValue);
		
	}

	public static void putInt(String key, int value) {
		SharedPreferences sp = appContext.getSharedPreferences("project",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(String key, int defValue) {
		return appContext.getSharedPreferences("project",
				Context.MODE_PRIVATE).getInt(key, defValue);

	}

	/**
	 * The object must be Serializable. Otherwise writeObject throws an IOException, which is only
	 * printed, and the previous stored value stays in place.
	 */
	public static void putObject(String key, Object object) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(object);
			// Flushing and closing first makes sure every buffered byte is in the array before
			// toByteArray is read.
			objectOutputStream.flush();
			if (objectOutputStream != null) {
				objectOutputStream.close();
			}
			SharedPreferences preferences = appContext.getSharedPreferences(
					"project",
					Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			// Base64 turns the raw bytes into ASCII text, which a SharedPreferences string can
			// hold.
			String base64String = new String(Base64.encodeBase64(byteArrayOutputStream.toByteArray()));
			editor.putString(key, base64String);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the deserialized object, which the caller must cast. It returns null both for a
	 * missing key and for any decode failure, so callers cannot tell the two apart.
	 */
	public static Object getObject(String key) {
		Object obj = null;
		String base64String = PreferenceStore.appContext
				.getSharedPreferences(
						"project",
						Context.MODE_PRIVATE).getString(key, null);
		if (base64String != null) {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					Base64.decodeBase64(base64String.getBytes()));
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(
						byteArrayInputStream);
				// Needs the stored class to still be loadable and compatible; otherwise a
				// ClassNotFoundException or IOException below leaves obj null.
				obj = objectInputStream.readObject();
				objectInputStream.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				Logger.error("storetag", "StreamCorruptedException");
			} catch (IOException e) {
				e.printStackTrace();
				Logger.error("storetag", "IOException");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Logger.error("storetag", "ClassNotFoundException");
			} finally {
				if (byteArrayInputStream != null) {
					try {
						byteArrayInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return obj;
	}
}

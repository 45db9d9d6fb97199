/*
 * Stores one value in the private preferences file under "prefix.key", picking putString, putInt
 * or putBoolean by the value's runtime type so SettingsReader's matching typed getter can read it
 * back.
 */
package com.elvilix.tinywordclock.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvilix.tinywordclock.e.DebugFlags;

public class SettingsWriter {

	/**
	 * Returns false only when an exception is thrown; a null value or any other type matches no
	 * branch and stores nothing.
	 */
	public static boolean write(Context context, String prefix, String key, Object value) {
		try {
			String keyString = prefix + "." + key;
			// need to edit setting
			if (value instanceof String) {
				SharedPreferences.Editor edit = 
						context.getSharedPreferences("com.elvilix.TinyWordClock", Context.MODE_PRIVATE)
						.edit().putString(keyString, (String) value);
				// commit writes synchronously before returning.
				edit.commit();
			} else if (value instanceof Integer) {
				SharedPreferences.Editor edit = 
						context.getSharedPreferences("com.elvilix.TinyWordClock", Context.MODE_PRIVATE)
						.edit().putInt(keyString, (Integer) value);
				edit.commit();
			} else if (value instanceof Boolean) {
				SharedPreferences.Editor edit = 
						context.getSharedPreferences("com.elvilix.TinyWordClock", Context.MODE_PRIVATE)
						.edit().putBoolean(keyString, (Boolean) value);
				edit.commit();
			}
			if(DebugFlags.isDebugEnabled()) {
				Log.d("SettingsWriter", "put " + keyString + " : " + value);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}

/*
 * Builds one settings object per clock section from the private preferences file. Each read method
 * creates the object with its field defaults. It then passes every field through a typed helper
 * that looks up "section.key" and returns the stored value, or the passed-in default when the key
 * is absent or the lookup throws. Keys must match those written by SettingsWriter with the same
 * prefix and key, or values silently stay at their defaults.
 */
package com.elvilix.tinywordclock.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads settings from the "com.elvilix.TinyWordClock" preferences file, using keys of the form
 * "prefix.key", for example "hours.size".
 */
public class SettingsReader {

	/**
	 * Returns current when the key is missing or anything throws, including the ClassCastException
	 * SharedPreferences raises when the key holds a non-int value, so a wrongly typed entry falls
	 * back to the default.
	 */
	public static int readInt(Context context, String keyPrefix, String key, int current) {
		try {
			// For keyPrefix "hours" and key "size" this gives "hours.size".
			String keyString = keyPrefix + "." + key;
			// Same file name and mode that SettingsWriter writes to.
			SharedPreferences settings = context.getSharedPreferences("com.elvilix.TinyWordClock", Context.MODE_PRIVATE);
			current = settings.getInt(keyString, current);
		} catch (Exception e) {
		}
		return current;
	}
	
	
	/**
	 * Same fallback rules as readInt; a null current stays null when the key is absent, as for the
	 * general app fields.
	 */
	public static String readString(Context context, String keyPrefix, String key, String current) {
		try {
			String keyString = keyPrefix + "." + key;
			SharedPreferences settings = context.getSharedPreferences("com.elvilix.TinyWordClock", Context.MODE_PRIVATE);
			current = settings.getString(keyString, current);
		} catch (Exception e) {
		}
		return current;
	}
	
	
	/**
	 * Same fallback rules as readInt, for boolean values.
	 */
	public static boolean readBoolean(Context context, String keyPrefix, String key, boolean current) {
		try {
			String keyString = keyPrefix + "." + key;
			SharedPreferences settings = context.getSharedPreferences("com.elvilix.TinyWordClock", Context.MODE_PRIVATE);
			current = settings.getBoolean(keyString, current);
		} catch (Exception e) {
		}
		return current;
	}
	



	/**
	 * Starts from HoursSettings defaults so each absent key keeps its default; with nothing stored
	 * under "hours.size", fontSize stays 60.
	 */
	public static HoursSettings readHoursSettings(Context context) {
		final String prefix = "hours";
		HoursSettings settings = new HoursSettings();

		settings.font = readString(context, prefix, "font", settings.font);
		// The stored key is "size", not "fontSize".
		settings.fontSize = readInt(context, prefix, "size", settings.fontSize);
		
		settings.bold = readBoolean(context, prefix, "bold", settings.bold);
		settings.shadow = readBoolean(context, prefix, "shadow", settings.shadow);
		settings.textAsNumber = readBoolean(context, prefix, "textAsNumber", settings.textAsNumber);
		settings.fontColor = readInt(context, prefix, "fontColor", settings.fontColor);
		settings.backColor = readInt(context, prefix, "backColor", settings.backColor);
		settings.textCase = readString(context, prefix, "textCase", settings.textCase);
		settings.padding = readBoolean(context, prefix, "padding", settings.padding);
		
		// The 24-hour flag is stored under "use24".
		settings.use24Hours = readBoolean(context, prefix, "use24", settings.use24Hours);
		
		
		return settings;
	}


	/**
	 * Reads the shared style fields plus visibility, under the "prefix" section.
	 */
	public static PrefixSettings readPrefixSettings(Context context) {
		final String prefix = "prefix";
		PrefixSettings settings = new PrefixSettings();

		settings.font = readString(context, prefix, "font", settings.font);
		settings.fontSize = readInt(context, prefix, "size", settings.fontSize);
		
		settings.bold = readBoolean(context, prefix, "bold", settings.bold);
		settings.shadow = readBoolean(context, prefix, "shadow", settings.shadow);
		settings.fontColor = readInt(context, prefix, "fontColor", settings.fontColor);
		settings.backColor = readInt(context, prefix, "backColor", settings.backColor);
		settings.textCase = readString(context, prefix, "textCase", settings.textCase);
		settings.padding = readBoolean(context, prefix, "padding", settings.padding);
		
		settings.visible = readBoolean(context, prefix, "visible", settings.visible);
		
		return settings;
	}


	/**
	 * Reads the shared style fields plus visibility and the conjunction text, under the
	 * "conjunction" section.
	 */
	public static ConjunctionSettings readConjunctionSettings(Context context) {
		final String prefix = "conjunction";
		ConjunctionSettings settings = new ConjunctionSettings();

		settings.font = readString(context, prefix, "font", settings.font);
		settings.fontSize = readInt(context, prefix, "size", settings.fontSize);
		
		settings.bold = readBoolean(context, prefix, "bold", settings.bold);
		settings.shadow = readBoolean(context, prefix, "shadow", settings.shadow);
		// Text may be any stored string, such as the resource text the chooser dialog saves for
		// entry 0, not only an entry of Conjunctions.conjunctions.
		settings.text = readString(context, prefix, "text", settings.text);
		settings.fontColor = readInt(context, prefix, "fontColor", settings.fontColor);
		settings.backColor = readInt(context, prefix, "backColor", settings.backColor);
		settings.textCase = readString(context, prefix, "textCase", settings.textCase);
		settings.padding = readBoolean(context, prefix, "padding", settings.padding);
		
		settings.visible = readBoolean(context, prefix, "visible", settings.visible);
		
		
		return settings;
	}

	/**
	 * Like the hours reader but without the 24-hour flag.
	 */
	public static MinutesSettings readMinutesSettings(Context context) {
		final String prefix = "minutes";
		MinutesSettings settings = new MinutesSettings();

		settings.font = readString(context, prefix, "font", settings.font);
		settings.fontSize = readInt(context, prefix, "size", settings.fontSize);
		
		settings.bold = readBoolean(context, prefix, "bold", settings.bold);
		settings.shadow = readBoolean(context, prefix, "shadow", settings.shadow);
		settings.textAsNumber = readBoolean(context, prefix, "textAsNumber", settings.textAsNumber);
		settings.fontColor = readInt(context, prefix, "fontColor", settings.fontColor);
		settings.backColor = readInt(context, prefix, "backColor", settings.backColor);
		settings.textCase = readString(context, prefix, "textCase", settings.textCase);
		settings.padding = readBoolean(context, prefix, "padding", settings.padding);
		
		return settings;
	}
	

	/**
	 * Reads only the colour and the enabled flag; BackgroundSettings has no style fields.
	 */
	public static BackgroundSettings readBackgroundSettings(Context context) {
		final String prefix = "background";
		BackgroundSettings settings = new BackgroundSettings();
		
		settings.backColor = readInt(context, prefix, "backColor", settings.backColor);
		settings.enabled = readBoolean(context, prefix, "enabled", settings.enabled);
		
		return settings;
	}
	
	/**
	 * Reads a subset of the shared style fields plus layout, visibility, number and click-app
	 * options; backColor and gap keep their defaults.
	 */
	public static GeneralSettings readGeneralSettings(Context context) {
		final String prefix = "general";
		GeneralSettings settings = new GeneralSettings();

		settings.allTheSame = readBoolean(context, prefix, "allTheSame", settings.allTheSame);
		settings.fontSize = readInt(context, prefix, "size", settings.fontSize);
		
		settings.font = readString(context, prefix, "font", settings.font);
		settings.bold = readBoolean(context, prefix, "bold", settings.bold);
		settings.shadow = readBoolean(context, prefix, "shadow", settings.shadow);
		settings.textCase = readString(context, prefix, "textCase", settings.textCase);
		
		settings.prefixVisible = readBoolean(context, prefix, "prefixVisible", settings.prefixVisible);
		settings.conjunctionVisible = readBoolean(context, prefix, "conjunctionVisible", settings.conjunctionVisible);
		settings.hoursAsNumber = readBoolean(context, prefix, "hoursAsNumber", settings.hoursAsNumber);
		settings.minutesAsNumber = readBoolean(context, prefix, "minutesAsNumber", settings.minutesAsNumber);
		
		settings.fontColor = readInt(context, prefix, "fontColor", settings.fontColor);
		// The "general.padding" key fills generalPadding; the inherited padding field keeps its
		// default.
		settings.generalPadding = readBoolean(context, prefix, "padding", settings.generalPadding);
		
		// Both app strings stay null when nothing is stored.
		settings.appOnClick = readString(context, prefix, "appOnClick", settings.appOnClick);
		settings.appOnClickLabel = readString(context, prefix, "appOnClickLabel", settings.appOnClickLabel);
		settings.appOnClickEnabled = readBoolean(context, prefix, "appOnClickEnabled", settings.appOnClickEnabled);
		
		// layoutType is a plain int, 0 unless stored.
		settings.layoutType = readInt(context, prefix, "layoutType", settings.layoutType);
		
		return settings;
	}

}

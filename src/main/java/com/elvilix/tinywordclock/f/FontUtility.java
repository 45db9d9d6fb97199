package com.elvilix.tinywordclock.f;

import android.content.Context;
import android.util.Log;

import com.elvilix.tinywordclock.e.DebugFlags;

import java.io.IOException;
import java.util.Arrays;

/**
 * Static caches for the font asset list and the display names; both are filled once per process.
 */
public class FontUtility {
	
	/**
	 * List of char array with file names of fonts
	 */
	private static String[] fontFiles = null;

	/**
	 * List of char array with name of fonts
	 * Without suffix
	 */
	private static String[] fontNames = null;
	
	/**
	 * Walks assets and returns all font files
	 * @param context The application context with main assets
	 * @return {@code String} array with all font file names in assets
	 */
	public static String[] listFontFiles(Context context) {

		// After this, the field is never null.
		if(FontUtility.fontFiles == null) {
			FontUtility.fontFiles = new String[0];
		}
		
		try {
			// check if list is empty (first run)
			// to avoid running asset access more than once (its slow)
			if(FontUtility.fontFiles.length == 0) {
				FontUtility.fontFiles = context.getAssets().list("fonts");
			} 
		} catch(IOException ioe) {
			// error message
			Log.e("FontUtility", "Exception assets", ioe);
		}
		
		// return finally our list
		return FontUtility.fontFiles;
	}

	/**
	 * Parse through file 
	 * @param list String array with files
	 * @return {@code String} array with all typeface file names without suffix in assets
	 */
	public static String[] buildFontNames(String[] list) {
		if(fontNames == null) FontUtility.fontNames = new String[0];

		// begin to parse file names if only necessary (first run)
		try {
			// dont rebuild every time (expensive time consuming)
			if(FontUtility.fontNames.length == 0) {
				// chop suffix (last 4 chars) from file name and display it user friendly 
				// without suffix
				FontUtility.fontNames = new String[list.length];

				for (int i = 0; i < list.length; i++) {
					if (list[i].endsWith(".ttf")) {
						// Strips the 4-character extension, for example "german beauty.ttf"
						// becomes "german beauty".
						FontUtility.fontNames[i] = list[i].substring(0, (list[i].length()) - 4);
					} else if (list[i].endsWith(".otf")) {
						FontUtility.fontNames[i] = list[i].substring(0, (list[i].length()) - 4);
					} else {
						FontUtility.fontNames[i] = list[i];
					}
					if(DebugFlags.isDebugEnabled()) Log.d("FontUtility", "font found: " + list[i]);
				}

				// keep everything in an comfortable order
				Arrays.sort(FontUtility.fontNames);
			}
		} catch(Exception ioe) {
			// error message
			Log.e("FontUtility", "Exception assets", ioe);
		}

		// return list of font names
		return FontUtility.fontNames;
	}	

	/**
	 * Seek bar progress for a stored font size
	 * @param offset Stored font size
	 * 
	 * @return Progress for {@code offset} */
	public static int sizeToProgress(int offset) {
		// Lower bound is 15 below offset, with a floor of 0; for example 10 gives 0 and 40 gives
		// 25.
		offset = offset - 15;
		if(offset < 0) offset = 0;
		return offset;
	}

	/**
	 * Stored font size for a seek bar progress
	 * @param offset Progress selected by user
	 * 
	 * @return Font size for {@code offset}
	 */
	public static int progressToSize(int offset) {
		// Upper bound is 15 above offset, capped at 165; for example 160 gives 165.
		offset = offset + 15;
		if(offset > 165) offset = 165;
		return offset;
	}
	
	/**
	 * Retrieve index of font
	 * @param name Name of font
	 * 
	 * @return Index of font in font array
	 */
	public static int indexOfFont(String name) {
		// Reads only the cache, so it returns 0 until listFontFiles has been called.
		if( FontUtility.fontFiles == null) return 0;
		if(FontUtility.fontFiles.length == 0) return 0;
		
		// check all files
		int i = 0;
		for(i = 0; i < FontUtility.fontFiles.length; i++) {
			// Matches by prefix, so the first file whose name starts with name wins; an empty name
			// matches index 0.
			if(FontUtility.fontFiles[i].startsWith(name)) return i;
		}
		
		// not found - return 0 as default value
		return 0;
	}
}

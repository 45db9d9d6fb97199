/*
 * Colour constants; translucentWhite is parsed once from an ARGB hex string.
 */
package com.elvilix.tinywordclock.e;

import android.graphics.Color;

public class Colors {
	public final static int translucentWhite = Color.parseColor("#99FFFFFF");
}

/*
 * Holds the background on/off switch and colour, defaulting to off and 0.
 */
package com.elvilix.tinywordclock.d;

public class BackgroundSettings {
	public boolean enabled = false;
	public int backColor = 0;
}

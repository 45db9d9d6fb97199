/*
 * Style settings for minutes, adding a number-text switch that defaults to true.
 */
package com.elvilix.tinywordclock.d;

public class MinutesSettings extends StyleSettings {
	
	public boolean textAsNumber = true;

	public MinutesSettings() {
	}

}

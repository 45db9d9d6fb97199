/*
 * Style settings for hours, adding number-text and 24-hour switches, both true by default.
 */
package com.elvilix.tinywordclock.d;

public class HoursSettings extends StyleSettings {
	public boolean textAsNumber = true;
	
	public boolean use24Hours = true;
	
	public HoursSettings() {
	}

}

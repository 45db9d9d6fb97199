/*
 * Style settings for the prefix, adding a visibility switch that defaults to hidden.
 */
package com.elvilix.tinywordclock.d;

public class PrefixSettings extends StyleSettings {

	public boolean visible = false;
	
	public PrefixSettings() {
	}

}

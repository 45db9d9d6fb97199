/*
 * Shared style defaults inherited by each section's settings; the public fields are overwritten
 * one by one by SettingsReader.
 */
package com.elvilix.tinywordclock.d;

import com.elvilix.tinywordclock.e.Colors;

public abstract class StyleSettings {
	public int fontSize = 60;
	public String font = "german beauty.ttf";
	public boolean bold = false;
	public boolean shadow = false;
	public int fontColor = Colors.translucentWhite;
	public int backColor = 0;
	public String textCase = "lower";
	public boolean padding = true;
	public int gap = 0;

	public StyleSettings() {
	}

}

package com.elvilix.tinywordclock.d;

/**
 * Settings stored under the "general" key prefix, used when allTheSame applies one style to every
 * section.
 */
public class GeneralSettings extends StyleSettings {
	/**
	 * if {@code true} open external app selected on clicking clock view
	 */
	public boolean appOnClickEnabled = false;
	/**
	 * Label of launcher package name to start when user click the clock
	 */
	public String appOnClickLabel = null;
	/**
	 * Stored together with appOnClickLabel and appOnClickEnabled; all three stay null or false
	 * until they are written.
	 */
	public String appOnClick = null;

	public int layoutType = 0;
	
	public boolean allTheSame = true;
	public boolean prefixVisible = false;
	public boolean conjunctionVisible = false;
	public boolean hoursAsNumber = true;
	public boolean minutesAsNumber = true;
	public boolean generalPadding = true;

	public GeneralSettings() {
	}

}

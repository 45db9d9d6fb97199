package com.elvilix.tinywordclock.e;

public class DebugFlags {
	/**
	 * Computed on first use and cached for the life of the process.
	 */
	private static  Boolean DEBUG_CACHE  = null;
	/**
	 * Check if used classname contains "WConst"
	 * @return {@code true} if the simple class name contains "WConst" otherwise {@code false}
	 */
	public static boolean isDebugEnabled() {
		if(DEBUG_CACHE == null) {
			// Depends only on this class's own simple name, so the result is fixed for a given
			// build.
			DEBUG_CACHE = DebugFlags.class.getSimpleName().contains("WConst");
		}
		return DEBUG_CACHE.booleanValue();
	}
}

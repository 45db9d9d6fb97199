/*
 * Fixed list of conjunction choices; index 0 is the default conjunction text.
 */
package com.elvilix.tinywordclock.e;

public class Conjunctions {
	public final static String[] conjunctions = 
		{"AND", ":", ".", "-", "@", "/", "//", "*", "+", "!", "&", "|"};
}

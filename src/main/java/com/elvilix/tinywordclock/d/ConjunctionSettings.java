/*
 * Style settings for the conjunction, shown by default, with text starting as the first entry of
 * Conjunctions.conjunctions.
 */
package com.elvilix.tinywordclock.d;

import com.elvilix.tinywordclock.e.Conjunctions;

public class ConjunctionSettings extends StyleSettings {

	public boolean visible = true;
	public String text = Conjunctions.conjunctions[0];

	public ConjunctionSettings() {
	}

}

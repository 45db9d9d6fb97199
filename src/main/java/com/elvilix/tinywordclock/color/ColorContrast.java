/*
 * Picks dark for colors whose red, green and blue sum above 384 and light otherwise; white sums to
 * 765 and gets dark.
 */
package com.elvilix.tinywordclock.color;

import android.graphics.Color;

public class ColorContrast {

	public static final int lightColor = Color.parseColor("#E2E2E2");
	public static final int darkColor = Color.parseColor("#202020");

	public static int contrastingColor(int inputColor) {
		if ((Color.green(inputColor) + Color.red(inputColor) + Color.blue(inputColor)) > 384) {
			return darkColor;
		} else {
			return lightColor;
		}
	}

}

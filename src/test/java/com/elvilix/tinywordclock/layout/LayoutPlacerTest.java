/*
 * Tests that LayoutPlacer gives each of four time parts (prefix, hours, conjunction, minutes) a
 * row from the layout type, the prefix's visibility and the texts, and places parts on a shared
 * row one after another. Each case builds TimePart objects, passes them to setParts and calls
 * preparePositions before it reads row, xPx or yPx.
 */
package com.elvilix.tinywordclock.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutPlacerTest {

	/** Places the four parts by the layout type and gives each part's row, prefix first. */
	private static String rows(int layoutType, boolean prefixVisible, String... texts) {
		TimePart[] parts = new TimePart[4];
		for (int i = 0; i < 4; i++) {
			parts[i] = new TimePart(i);
			parts[i].text = texts[i];
			// A fixed font size keeps text widths, and any row choice that depends on them, the
			// same on every run.
			parts[i].fontSize = 40;
		}
		parts[0].visible = prefixVisible;
		LayoutPlacer placer = new LayoutPlacer();
		placer.setParts(layoutType, parts[0], parts[1], parts[2], parts[3]);
		placer.preparePositions();
		// The leading empty string makes this string concatenation rather than integer addition:
		// rows 1, 2, 3, 4 give "1234", not 10.
		return "" + parts[0].row + parts[1].row + parts[2].row + parts[3].row;
	}

	@Test
	public void eachLayoutTypeSplitsThePartsIntoItsRows() {
		// Each expected string gives the rows of prefix, hours, conjunction and minutes in that
		// order.
		assertEquals("1111", rows(0, true, "it's", "ten", "and", "five"));
		assertEquals("1234", rows(1, true, "it's", "ten", "and", "five"));
		assertEquals("1123", rows(1, false, "it's", "ten", "and", "five"));
		assertEquals("1122", rows(2, true, "it's", "ten", "and", "five"));
		// With empty prefix and conjunction texts, layout 2 leaves all four parts on row 1.
		assertEquals("1111", rows(2, true, "", "twenty-three", "", "fifty-nine"));
		assertEquals("1112", rows(3, true, "it's", "twenty-three", "and", "five"));
		// In layout 3 the texts move the break: "twenty-three" keeps the first three parts
		// together, while "one" with "fifty-nine" moves hours to row 2.
		assertEquals("1233", rows(3, true, "it's", "one", "and", "fifty-nine"));
	}

	@Test
	public void partsOnARowFollowTheVisibleOnesBeforeThem() {
		TimePart prefix = new TimePart(0), hours = new TimePart(1), conjunction = new TimePart(2), minutes = new TimePart(3);
		prefix.text = "it's";
		prefix.visible = false;
		hours.text = "ten";
		conjunction.text = "and";
		minutes.text = "five";
		LayoutPlacer placer = new LayoutPlacer();
		placer.setParts(0, prefix, hours, conjunction, minutes);
		placer.preparePositions();

		// The hidden prefix takes no width, so hours starts at 0 and each later part starts at the
		// summed widths before it.
		assertEquals(0, hours.xPx);
		assertEquals(hours.widthPx, conjunction.xPx);
		assertEquals(hours.widthPx + conjunction.widthPx, minutes.xPx);
		// Minutes sits on the first row's baseline, which is the hours part's ascent.
		assertEquals(hours.ascentPx, minutes.yPx);
	}
}

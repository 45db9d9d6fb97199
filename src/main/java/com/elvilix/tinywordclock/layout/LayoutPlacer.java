/*
 * Arranges the four time phrase parts (prefix, hours, conjunction, minutes) into rows and pixel
 * positions for one layout type. setParts must be called first. preparePositions then measures the
 * parts, assigns rows by the layout rule and fills in xPx and yPx. Parts keep a fixed
 * left-to-right order within a row, and rows stack by their tallest ascent.
 */
package com.elvilix.tinywordclock.layout;

import android.util.Log;

import com.elvilix.tinywordclock.e.DebugFlags;
import com.elvilix.tinywordclock.util.Strings;

public class LayoutPlacer {

	private final String tag = "LayoutPlacer";

	private TimePart prefixPart;
	private TimePart hoursPart;
	private TimePart conjunctionPart;
	private TimePart minutesPart;

	private int layoutType;

	public LayoutPlacer() {
	}

	public void setParts(int layoutType, TimePart prefixPart, TimePart hoursPart, TimePart conjunctionPart, TimePart minutesPart) {
		this.layoutType = layoutType;
		this.prefixPart = prefixPart;
		this.hoursPart = hoursPart;
		this.conjunctionPart = conjunctionPart;
		this.minutesPart = minutesPart;
	}

	/**
	 * Parts with empty text add no height even when visible; a row with no text gives 0.
	 */
	private int maxAscentForRow(int row) {
		int maxAscent = 0;
		if (row == prefixPart.row && prefixPart.text.length() > 0)
			maxAscent = Math.max(maxAscent, prefixPart.ascentPx);
		if (row == hoursPart.row && hoursPart.text.length() > 0)
			maxAscent = Math.max(maxAscent, hoursPart.ascentPx);
		if (row == conjunctionPart.row && conjunctionPart.text.length() > 0)
			maxAscent = Math.max(maxAscent, conjunctionPart.ascentPx);
		if (row == minutesPart.row && minutesPart.text.length() > 0)
			maxAscent = Math.max(maxAscent, minutesPart.ascentPx);
		return maxAscent;
	}

	private void placePart(TimePart part) {
		computeXPosition(part);
		computeYPosition(part);
	}

	/**
	 * yPx is the baseline of the part's row: the sum of the tallest ascents of rows 1 through row.
	 * With row ascents 30 and 25, a part on row 2 gets 55; descents are not added.
	 */
	private void computeYPosition(TimePart part) {
		int yPos = 0;
		for(int i=part.row; i>=1; i--) {
			yPos += maxAscentForRow(i);
		}
		part.yPx = yPos;
	}

	/**
	 * x is the total width of the visible parts that come earlier in the fixed order and share the
	 * row, so the prefix always starts at 0.
	 */
	private void computeXPosition(TimePart part) {
		int xPos = 0;
		if (part == hoursPart) {
			if (prefixPart.row == hoursPart.row && prefixPart.visible) {
				xPos += prefixPart.widthPx;
			}
		}
		if (part == conjunctionPart) {
			if (prefixPart.row == conjunctionPart.row && prefixPart.visible) {
				xPos += prefixPart.widthPx;
			}
			if (hoursPart.row == conjunctionPart.row && hoursPart.visible) {
				xPos += hoursPart.widthPx;
			}
		}
		if (part == minutesPart) {
			if (prefixPart.row == minutesPart.row && prefixPart.visible) {
				xPos += prefixPart.widthPx;
			}
			if (hoursPart.row == minutesPart.row && hoursPart.visible) {
				xPos += hoursPart.widthPx;
			}
			if (conjunctionPart.row == minutesPart.row && conjunctionPart.visible) {
				xPos += conjunctionPart.widthPx;
			}
		}
		part.xPx = xPos;
	}

	public void preparePositions() {
		// Widths must be measured before rows are chosen, because layouts 2 and 3 compare them.
		prefixPart.measure();
		hoursPart.measure();
		conjunctionPart.measure();
		minutesPart.measure();

		// Any layoutType other than 0 to 3 leaves each part's row as it was before this call.
		if (layoutType == 0) { // 1 row
			prefixPart.row = 1;
			hoursPart.row = 1;
			conjunctionPart.row = 1;
			minutesPart.row = 1;
		} else if (layoutType == 1) { // 4 row
			int nextRow = 1;
			prefixPart.row = nextRow;
			if (prefixPart.visible)
				nextRow++;
			hoursPart.row = nextRow;
			if (hoursPart.visible)
				nextRow++;
			conjunctionPart.row = nextRow;
			if (conjunctionPart.visible)
				nextRow++;
			minutesPart.row  = nextRow;
		} else if (layoutType == 3) { // 3 row
			double prefixTrigger = 0.75 * (hoursPart.widthPx + prefixPart.widthPx);
			double conjunctionTrigger = conjunctionPart.widthPx + minutesPart.widthPx;
			boolean prefixAndHours = prefixTrigger > conjunctionTrigger;
			boolean hoursAndConjunction = hoursPart.widthPx >= 0.85 * minutesPart.widthPx;

			int nextRow = 1;
			prefixPart.row = nextRow;
			if (prefixPart.visible && !prefixAndHours)
				nextRow++;  // hours on the next row
			hoursPart.row = nextRow;
			// When the conjunction is pushed down here, the minutes stay on its row, since the
			// next step needs hoursAndConjunction.
			if (hoursPart.visible && !hoursAndConjunction)
				nextRow++;  // conjunction on the next row
			conjunctionPart.row = nextRow;
			if (conjunctionPart.visible && hoursAndConjunction)
				nextRow++; // minutes on the next row
			minutesPart.row = nextRow;
		} else if (layoutType == 2) { // 2 row
			// The int sum goes into a float, so the ratios are fractional. If every width is 0 the
			// ratios are NaN, the test below fails and all parts stay on row 1.
			float sumWidth = prefixPart.widthPx + hoursPart.widthPx + conjunctionPart.widthPx + minutesPart.widthPx;
			float hoursRatio = hoursPart.widthPx / sumWidth;
			float minutesRatio = minutesPart.widthPx / sumWidth;

			prefixPart.row = 1;
			hoursPart.row = 1;
			conjunctionPart.row = 1;
			minutesPart.row = 1;

			// Example: widths 100, 200, 50 and 150 sum to 500, giving 0.4 + 0.3 = 0.7, which is
			// below 0.75, so the split happens.
			if (hoursRatio + minutesRatio < 0.75) { // split minutes/conjunction into row 2
				conjunctionPart.row = 2;
				minutesPart.row = 2;
			}
		}

		// Every row is assigned before any placement, because x and y depend on the rows of other
		// parts.
		placePart(prefixPart);
		placePart(hoursPart);
		placePart(conjunctionPart);
		placePart(minutesPart);

		if (DebugFlags.isDebugEnabled()) {
			Log.d(tag, "preparePositions: layoutType " + layoutType);
			TimePart tp;
			tp = prefixPart;
			Log.d(tag, "preparePositions: prefix      " + Strings.toFixedWidth(tp.text) + " nrow " + Strings.toFixedWidth(tp.row) + " xPx:" + Strings.toFixedWidth(tp.xPx) + " yPx:" + Strings.toFixedWidth(tp.yPx) + " widthPx:" + Strings.toFixedWidth(tp.widthPx) + " maxLineHeightPx:" + Strings.toFixedWidth(tp.maxLineHeightPx));
			tp = hoursPart;
			Log.d(tag, "preparePositions: hours       " + Strings.toFixedWidth(tp.text) + " nrow " + Strings.toFixedWidth(tp.row) + " xPx:" + Strings.toFixedWidth(tp.xPx) + " yPx:" + Strings.toFixedWidth(tp.yPx) + " widthPx:" + Strings.toFixedWidth(tp.widthPx) + " maxLineHeightPx:" + Strings.toFixedWidth(tp.maxLineHeightPx));
			tp = conjunctionPart;
			Log.d(tag, "preparePositions: conjunction " + Strings.toFixedWidth(tp.text) + " nrow " + Strings.toFixedWidth(tp.row) + " xPx:" + Strings.toFixedWidth(tp.xPx) + " yPx:" + Strings.toFixedWidth(tp.yPx) + " widthPx:" + Strings.toFixedWidth(tp.widthPx) + " maxLineHeightPx:" + Strings.toFixedWidth(tp.maxLineHeightPx));
			tp = minutesPart;
			Log.d(tag, "preparePositions: minutes     " + Strings.toFixedWidth(tp.text) + " nrow " + Strings.toFixedWidth(tp.row) + " xPx:" + Strings.toFixedWidth(tp.xPx) + " yPx:" + Strings.toFixedWidth(tp.yPx) + " widthPx:" + Strings.toFixedWidth(tp.widthPx) + " maxLineHeightPx:" + Strings.toFixedWidth(tp.maxLineHeightPx));
		}

	}

}

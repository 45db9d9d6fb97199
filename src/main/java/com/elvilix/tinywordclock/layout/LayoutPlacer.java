package com.elvilix.tinywordclock.layout;

import android.util.Log;

import com.elvilix.tinywordclock.e.DebugFlags;
import com.elvilix.tinywordclock.util.Strings;

/**
 * Places the four time parts of a clock face. setParts must be called before preparePositions,
 * which dereferences all four parts.
 */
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
	 * Height of a row is the tallest font ascent among non-empty parts on that row; a row with no
	 * non-empty parts contributes 0.
	 */
	private int maxWidthForRow(int row) {
		int maxWidth = 0;
		if (row == prefixPart.rowCount && prefixPart.text.length() > 0)
			maxWidth = Math.max(maxWidth, prefixPart.ascentPx);
		if (row == hoursPart.rowCount && hoursPart.text.length() > 0)
			maxWidth = Math.max(maxWidth, hoursPart.ascentPx);
		if (row == conjunctionPart.rowCount && conjunctionPart.text.length() > 0)
			maxWidth = Math.max(maxWidth, conjunctionPart.ascentPx);
		if (row == minutesPart.rowCount && minutesPart.text.length() > 0)
			maxWidth = Math.max(maxWidth, minutesPart.ascentPx);
		return maxWidth;
	}

	private void placePart(TimePart part) {
		computeXPosition(part);
		computeYPosition(part);
	}

	/**
	 * y is the baseline of the part's row: the sum of row heights from row 1 down to its own row,
	 * so row 1 sits one ascent below the top, not at 0.
	 */
	private void computeYPosition(TimePart part) {
		int yPos = 0;
		for(int i=part.rowCount; i>=1; i--) {
			yPos += maxWidthForRow(i) + 0;
		}
		part.yPx = yPos;
	}

	/**
	 * Parts on a row are laid left to right in the fixed order prefix, hours, conjunction,
	 * minutes; x is the summed width of visible earlier parts on the same row. Prefix always gets
	 * x 0.
	 */
	private void computeXPosition(TimePart part) {
		int xPos = 0;
		if (part == hoursPart) {
			if (prefixPart.rowCount == hoursPart.rowCount && prefixPart.visible) {
				xPos += prefixPart.widthPx + 0;
			}
		}
		if (part == conjunctionPart) {
			if (prefixPart.rowCount == conjunctionPart.rowCount && prefixPart.visible) {
				xPos += prefixPart.widthPx + 0;
			}
			if (hoursPart.rowCount == conjunctionPart.rowCount && hoursPart.visible) {
				xPos += hoursPart.widthPx + 0;
			}
		}
		if (part == minutesPart) {
			if (prefixPart.rowCount == minutesPart.rowCount && prefixPart.visible) {
				xPos += prefixPart.widthPx + 0;
			}
			if (hoursPart.rowCount == minutesPart.rowCount && hoursPart.visible) {
				xPos += hoursPart.widthPx + 0;
			}
			if (conjunctionPart.rowCount == minutesPart.rowCount && conjunctionPart.visible) {
				xPos += conjunctionPart.widthPx + 0;
			}
		}
		part.xPx = xPos;
	}

	/**
	 * Parts must be measured before rows are chosen, because the two- and three-row rules compare
	 * widths.
	 */
	public void preparePositions() {
		prefixPart.measure();
		hoursPart.measure();
		conjunctionPart.measure();
		minutesPart.measure();

		if (layoutType == 0) { // 1 row
			prefixPart.rowCount = 1;
			hoursPart.rowCount = 1;
			conjunctionPart.rowCount = 1;
			minutesPart.rowCount = 1;
		} else if (layoutType == 1) { // 4 row
			int nextRowCount = 1;
			prefixPart.rowCount = nextRowCount;
			if (prefixPart.visible)
				nextRowCount++;
			hoursPart.rowCount = nextRowCount;
			if (hoursPart.visible)
				nextRowCount++;
			conjunctionPart.rowCount = nextRowCount;
			if (conjunctionPart.visible)
				nextRowCount++;
			minutesPart.rowCount  = nextRowCount;
		} else if (layoutType == 3) { // 3 row
			// Prefix joins the hours row when 75% of prefix plus hours is wider than conjunction
			// plus minutes.
			double prefixTrigger = 0.75 * (hoursPart.widthPx + prefixPart.widthPx);
			double conjunctionTrigger = conjunctionPart.widthPx + minutesPart.widthPx;
			boolean prefixAndHours = prefixTrigger > conjunctionTrigger;
			// When hours is at least 85% as wide as minutes, hours and conjunction share a row and
			// minutes moves down; otherwise conjunction starts a new row and joins minutes.
			boolean hoursAndConjunction = hoursPart.widthPx >= 0.85 * minutesPart.widthPx;

			int nextRowCount = 1;
			prefixPart.rowCount = nextRowCount;
			if (prefixPart.visible && !prefixAndHours)
				nextRowCount++;  // hours on the next row
			hoursPart.rowCount = nextRowCount;
			if (hoursPart.visible && !hoursAndConjunction)
				nextRowCount++;  // conjunction on the next row
			conjunctionPart.rowCount = nextRowCount;
			if (conjunctionPart.visible && hoursAndConjunction)
				nextRowCount++; // minutes on the next row
			minutesPart.rowCount = nextRowCount;
		} else if (layoutType == 2) { // 2 row
			// If all four widths are 0 the ratios become NaN, the comparison below is false, and
			// everything stays on row 1.
			float sumWidth = prefixPart.widthPx + hoursPart.widthPx + conjunctionPart.widthPx + minutesPart.widthPx;
			float hoursRatio = hoursPart.widthPx / sumWidth;
			float minutesRatio = minutesPart.widthPx / sumWidth;

			prefixPart.rowCount = 1;
			hoursPart.rowCount = 1;
			conjunctionPart.rowCount = 1;
			minutesPart.rowCount = 1;

			// E.g. widths 40, 100, 30, 60 give ratios 0.43 + 0.26 = 0.69, so conjunction and
			// minutes drop to row 2.
			if (hoursRatio + minutesRatio < 0.75) { // split minutes/conjunciton into row 2
				conjunctionPart.rowCount = 2;
				minutesPart.rowCount = 2;
			}
		}

		// Rows must all be assigned before placing, since y depends on every part's row.
		placePart(prefixPart);
		placePart(hoursPart);
		placePart(conjunctionPart);
		placePart(minutesPart);

		if (DebugFlags.isDebugEnabled()) {
			Log.d(tag, "preparePositions: layoutType " + layoutType);
			TimePart tp;
			tp = prefixPart;
			Log.d(tag, "preparePositions: prefix      " + Strings.toFixedWidth(tp.text) + " nrow " + Strings.toFixedWidth(tp.rowCount) + " xPx:" + Strings.toFixedWidth(tp.xPx) + " yPx:" + Strings.toFixedWidth(tp.yPx) + " widthPx:" + Strings.toFixedWidth(tp.widthPx) + " maxLineHeightPx:" + Strings.toFixedWidth(tp.maxLineHeightPx));
			tp = hoursPart;
			Log.d(tag, "preparePositions: hours       " + Strings.toFixedWidth(tp.text) + " nrow " + Strings.toFixedWidth(tp.rowCount) + " xPx:" + Strings.toFixedWidth(tp.xPx) + " yPx:" + Strings.toFixedWidth(tp.yPx) + " widthPx:" + Strings.toFixedWidth(tp.widthPx) + " maxLineHeightPx:" + Strings.toFixedWidth(tp.maxLineHeightPx));
			tp = conjunctionPart;
			Log.d(tag, "preparePositions: conjunction " + Strings.toFixedWidth(tp.text) + " nrow " + Strings.toFixedWidth(tp.rowCount) + " xPx:" + Strings.toFixedWidth(tp.xPx) + " yPx:" + Strings.toFixedWidth(tp.yPx) + " widthPx:" + Strings.toFixedWidth(tp.widthPx) + " maxLineHeightPx:" + Strings.toFixedWidth(tp.maxLineHeightPx));
			tp = minutesPart;
			Log.d(tag, "preparePositions: minutes     " + Strings.toFixedWidth(tp.text) + " nrow " + Strings.toFixedWidth(tp.rowCount) + " xPx:" + Strings.toFixedWidth(tp.xPx) + " yPx:" + Strings.toFixedWidth(tp.yPx) + " widthPx:" + Strings.toFixedWidth(tp.widthPx) + " maxLineHeightPx:" + Strings.toFixedWidth(tp.maxLineHeightPx));
		}

	}

}

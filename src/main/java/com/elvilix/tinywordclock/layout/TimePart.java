/*
 * Holds one phrase of the displayed time with its text style, measured size and placement. measure
 * fills the size fields from a lazily built TextPaint, and LayoutPlacer writes row, xPx and yPx.
 */
package com.elvilix.tinywordclock.layout;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.elvilix.tinywordclock.e.DebugFlags;

public class TimePart {

	private final String tag = "TimePart";

	public int index = -1;
	public boolean visible;
	public String text;

	public int fontSize;
	/**
	 * Once measure has built it, the paint is reused, so later changes to typeface, color, bold,
	 * fontSize or shadow apply only if paint is set back to null.
	 */
	public TextPaint paint;
	public Typeface typeface;
	public int color;
	public boolean bold;
	public boolean shadow;

	public int widthPx;

	public Rect bounds;

	public int ascentPx;
	public int descentPx;
	public int maxLineHeightPx;

	public int row;
	public int xPx;
	public int yPx;
	public int gap;

	public TimePart(int index) {
		this.index = index;
		this.visible = true;
		this.text = "";
		this.fontSize = 0;
		this.paint = null;
		this.typeface = null;
		this.color = Color.BLACK;
		this.bold = false;
		this.shadow = false;
		this.widthPx = 0;
		this.bounds = new Rect(0, 0, 0, 0);
	}

	public TextPaint createPaint(Typeface typeface, int color, boolean bold, int fontSize, boolean shadow) {
		if (DebugFlags.isDebugEnabled())
			Log.d(tag, "createPaint: fontSize: " + fontSize);
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(false);
		if (null != typeface) {
			paint.setTypeface(typeface);
		}
		paint.setTextSize(fontSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setFakeBoldText(bold);
		paint.setColor(color);
		if (shadow) {
			// The blur radius scales with text size (4 px at size 48) and has no offset, so the
			// shadow surrounds the glyphs evenly.
			float offsetPx = paint.getTextSize() / 12.0f;
			paint.setShadowLayer(offsetPx, 0, 0, Color.BLACK);
		}
		paint.setTextAlign(Paint.Align.LEFT);
		return paint;
	}

	public void measure() {
		if (paint == null) {
			paint = createPaint(typeface, color, this.bold, fontSize, this.shadow);
		}
		// extraDrop is negative, so width gains size/25, or size/10 with a shadow. At size 50, a
		// 120.3 px text becomes ceil(122.3) = 123, or ceil(125.3) = 126 with a shadow.
		float extraDrop = -paint.getTextSize() / 25.0f;
		if (shadow) {
			extraDrop = -paint.getTextSize() / 10.0f;
		}

		widthPx = (int) Math.ceil(paint.measureText(text) - extraDrop);

		RectF r = new RectF();
		Path p = new Path();
		paint.getTextPath(text, 0, text.length(), 0, 0, p);
		p.computeBounds(r, true);

		// Android font metrics report ascent as negative, hence abs; both values come from the
		// font, not from this text.
		ascentPx = (int) Math.ceil(Math.abs(paint.getFontMetrics().ascent));
		descentPx = (int) Math.ceil(Math.abs(paint.getFontMetrics().descent));
		maxLineHeightPx = ascentPx + descentPx;
	}

}

package com.elvilix.tinywordclock;

import android.content.Context;

import com.elvilix.tinywordclock.layout.GraphicBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeBaseCanvas;

/**
 * Test helper: a canvas shadow that records each text drawn instead of drawing it, and a clock
 * setting that puts the device's time of day at a given hour and minute.
 */
@Implements(className = "android.graphics.BaseCanvas", isInAndroidSdk = false)
public class DrawnText extends ShadowNativeBaseCanvas {

	public static final List<String> texts = new ArrayList<>();

	@Implementation
	protected static void nDrawText(long canvas, String text, int start, int end, float x, float y,
			int flags, long paint) {
		texts.add(text.substring(start, end));
	}

	/** The texts that the clock draws at that time of day, joined by "|". */
	public static String clockAt(Context context, int hours, int minutes) {
		setClock(hours, minutes);
		texts.clear();
		new GraphicBuilder(context).build();
		return String.join("|", texts);
	}

	/** Moves the default time zone so that the local time is hours:minutes:30 now. */
	public static void setClock(int hours, int minutes) {
		long day = 24 * 3600 * 1000L;
		long target = (hours * 60 + minutes) * 60000L + 30000;
		TimeZone.setDefault(new SimpleTimeZone((int) (target - System.currentTimeMillis() % day), "test"));
	}
}

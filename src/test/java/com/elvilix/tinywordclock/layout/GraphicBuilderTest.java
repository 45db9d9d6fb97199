/*
 * With DrawnText shadowing canvas text drawing, checks which strings GraphicBuilder draws at given
 * times of day and in what order, joined by "|".
 */
package com.elvilix.tinywordclock.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import com.elvilix.tinywordclock.DrawnText;
import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.WordWidget;
import com.elvilix.tinywordclock.d.SettingsWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnText.class)
public class GraphicBuilderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void digitsArePaddedAndTwelveHourModeNeedsOwnGroups() {
		// By default, hours and minutes are drawn as two-digit numbers with no prefix or
		// conjunction.
		assertEquals("07|05", DrawnText.clockAt(app, 7, 5));
		assertEquals("00|30", DrawnText.clockAt(app, 0, 30));
		SettingsWriter.write(app, "hours", "use24", false);
		// While allTheSame is on, the hours section's use24 setting has no effect, so 14 stays 14.
		assertEquals("14|05", DrawnText.clockAt(app, 14, 5));

		SettingsWriter.write(app, "general", "allTheSame", false);
		SettingsWriter.write(app, "prefix", "font", "gone.ttf");
		SettingsWriter.write(app, "hours", "font", "rounded elegance.ttf");
		// Once the parts are separate, 12-hour mode applies: 14 becomes 2, 12 stays 12, hours are
		// no longer padded, and the conjunction "and" appears.
		assertEquals("2|and|05", DrawnText.clockAt(app, 14, 5));
		assertEquals("12|and|05", DrawnText.clockAt(app, 12, 5));
		assertEquals("7|and|05", DrawnText.clockAt(app, 7, 5));
		SettingsWriter.write(app, "hours", "textAsNumber", false);
		SettingsWriter.write(app, "hours", "textCase", "upper");
		// In words 14 gives "Two", and the upper case setting makes it "TWO".
		assertEquals("TWO|and|05", DrawnText.clockAt(app, 14, 5));
	}

	@Test
	public void conjunctionShowsTheChosenTextOrTheLanguagesWord() {
		SettingsWriter.write(app, "general", "allTheSame", false);
		assertEquals("09|and|41", DrawnText.clockAt(app, 9, 41));
		SettingsWriter.write(app, "conjunction", "text", ":");
		// A chosen conjunction text replaces the language's word.
		assertEquals("09|:|41", DrawnText.clockAt(app, 9, 41));
		SettingsWriter.write(app, "minutes", "textAsNumber", false);
		// With minutes in words, minute 0 draws "o'clock" after the hour and no minutes word.
		assertEquals("09|o'clock", DrawnText.clockAt(app, 9, 0));
		SettingsWriter.write(app, "conjunction", "visible", false);
		SettingsWriter.write(app, "prefix", "visible", true);
		SettingsWriter.write(app, "prefix", "textCase", "normal");
		// The prefix "It's" is drawn first, and minute 41 comes out as "forty-one".
		assertEquals("It's|09|forty-one", DrawnText.clockAt(app, 9, 41));
	}

	@Test
	public void tooLargeTimeDrawsTheErrorImageAtTheWidgetsSize() {
		RuntimeEnvironment.setQualifiers("xxxhdpi");
		// The largest size, with both parts in words at xxxhdpi, is too big for a 400 by 350
		// widget at 17:37.
		SettingsWriter.write(app, "general", "size", 165);
		SettingsWriter.write(app, "general", "hoursAsNumber", false);
		SettingsWriter.write(app, "general", "minutesAsNumber", false);
		int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WordWidget.class, R.layout.widget_word);
		Bundle options = new Bundle();
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 400);
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 350);
		AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, options);
		DrawnText.setClock(17, 37);
		DrawnText.texts.clear();

		new GraphicBuilder(app).getWidget(widgetId);
		// Instead of the time, the two lines of the error image are drawn.
		assertEquals("Try another size or font.|Your phone can't manage this.", String.join("|", DrawnText.texts));
	}
}

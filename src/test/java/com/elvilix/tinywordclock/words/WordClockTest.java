/*
 * Tests the words the clock draws in Italian, French and English, and that a German device gets
 * the English words. read sets the device language through Robolectric qualifiers and writes four
 * general settings so that hours and minutes show as words, with prefix and conjunction shown. It
 * then gets the drawn text from the DrawnText shadow, with the parts joined by "|". The second
 * test calls WordClock's static number and hour helpers directly for each locale and checks the
 * capitalised words against each language's spelling rules.
 */
package com.elvilix.tinywordclock.words;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elvilix.tinywordclock.DrawnText;
import com.elvilix.tinywordclock.d.SettingsWriter;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnText.class)
public class WordClockTest {

	/** The words the clock draws at that time, in the device language given, every part shown. */
	private String read(String language, int hours, int minutes) {
		// Changing the qualifiers switches the resource configuration, so the clock's strings
		// follow the given language.
		RuntimeEnvironment.setQualifiers(language);
		Application app = RuntimeEnvironment.getApplication();
		// All four settings are written on every call, so settings from an earlier call cannot
		// change the result.
		SettingsWriter.write(app, "general", "hoursAsNumber", false);
		SettingsWriter.write(app, "general", "minutesAsNumber", false);
		SettingsWriter.write(app, "general", "prefixVisible", true);
		SettingsWriter.write(app, "general", "conjunctionVisible", true);
		return DrawnText.clockAt(app, hours, minutes);
	}

	@Test
	public void clockReadsTheTimeInTheDeviceLanguage() {
		assertEquals("sono le|quindici|e|ventuno", read("it", 15, 21));
		assertEquals("il est|quinze|et|vingt et un", read("fr", 15, 21));
		assertEquals("it's|fifteen|and|twenty-one", read("en", 15, 21));
		assertEquals("it's|fifteen|and|twenty-one", read("de", 15, 21));
		// On the hour the conjunction and minutes are replaced by the language's own hour word,
		// which leaves three parts.
		assertEquals("sono le|quindici|in punto", read("it", 15, 0));
		assertEquals("il est|quinze|heures", read("fr", 15, 0));
		assertEquals("it's|fifteen|o'clock", read("en", 15, 0));
	}

	private static String numbers(Locale locale, int... values) {
		String[] words = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			words[i] = WordClock.getNumberText(null, locale, values[i]);
		}
		return String.join("|", words);
	}

	@Test
	public void numberAndHourWordsKeepEachLanguagesRules() {
		Application app = RuntimeEnvironment.getApplication();
		// Italian drops the final vowel of the tens before uno and otto (ventuno, sessantotto),
		// but trentadue keeps it.
		assertEquals("Ventuno|Ventotto|Sessantotto|Trentadue|Diciannove", numbers(Locale.ITALIAN, 21, 28, 68, 32, 19));
		// With true, 13 gives Tredici; with false it gives Una, so the flag chooses 24-hour or
		// 12-hour words. Hour 0 with false gives Mezzanotte.
		assertEquals("Una|Mezzanotte|Tredici|Una", String.join("|", WordClock.getHourText(app, Locale.ITALIAN, 1, true),
				WordClock.getHourText(app, Locale.ITALIAN, 0, false), WordClock.getHourText(app, Locale.ITALIAN, 13, true),
				WordClock.getHourText(app, Locale.ITALIAN, 13, false)));

		// French links tens ending in one with "et" and no hyphens, while other compounds such as
		// Vingt-deux take a hyphen.
		assertEquals("Vingt et un|Trente et un|Quarante et un|Cinquante et un|Vingt-deux|Cinquante|Dix-sept",
				numbers(Locale.FRENCH, 21, 31, 41, 51, 22, 50, 17));
		// Hours take the feminine "une", as in Vingt et une. Hour 0 gives Minuit even when the
		// flag is true.
		assertEquals("Une|Vingt et une|Onze|Minuit|Une", String.join("|", WordClock.getHourText(app, Locale.FRENCH, 1, true),
				WordClock.getHourText(app, Locale.FRENCH, 21, true), WordClock.getHourText(app, Locale.FRENCH, 23, false),
				WordClock.getHourText(app, Locale.FRENCH, 0, true), WordClock.getHourText(app, Locale.FRENCH, 13, false)));

		assertEquals("Twenty-one|Thirty-five|Forty|Fifty-nine|Twelve", numbers(Locale.ENGLISH, 21, 35, 40, 59, 12));
		// English hour 0 gives Midnight with the flag true, while 23 gives Eleven or Twenty-three
		// depending on the flag.
		assertEquals("Midnight|Eleven|Twenty-three", String.join("|", WordClock.getHourText(app, Locale.ENGLISH, 0, true),
				WordClock.getHourText(app, Locale.ENGLISH, 23, false), WordClock.getHourText(app, Locale.ENGLISH, 23, true)));
	}
}

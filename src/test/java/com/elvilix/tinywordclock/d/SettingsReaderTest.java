/*
 * A string stored under an int key and a float stored under a boolean key make the typed readers
 * fall back to their defaults, such as hours font size 60. readString still returns the string.
 */
package com.elvilix.tinywordclock.d;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsReaderTest {

	@Test
	public void aValueOfAnotherTypeOrNoneGivesTheDefault() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(SettingsWriter.write(app, "hours", "size", "big"));
		assertTrue(SettingsWriter.write(app, "hours", "bold", 1.5f));
		assertEquals(60, SettingsReader.readHoursSettings(app).fontSize);
		assertFalse(SettingsReader.readBoolean(app, "hours", "bold", false));
		assertEquals("big", SettingsReader.readString(app, "hours", "size", null));
	}
}

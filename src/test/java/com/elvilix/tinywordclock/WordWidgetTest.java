/*
 * Places one WordWidget on a Robolectric home screen and follows the path from WManager through
 * the WUpdate service to the widget's image. It also covers the alarm that reaches WTicker, the
 * screen-on check, what a tap launches, and the push of settings when the settings screen is left.
 * The runtime does not run started services by itself. runService therefore drains every queued
 * start request into the single controller built in placeWidget, and a test calls it after
 * anything that should cause a redraw.
 */
package com.elvilix.tinywordclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;

import com.elvilix.tinywordclock.d.SettingsWriter;
import com.elvilix.tinywordclock.manager.WManager;
import com.elvilix.tinywordclock.manager.WTicker;
import com.elvilix.tinywordclock.manager.WUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WordWidgetTest {

	private Application app;
	private ShadowAppWidgetManager home;
	private ServiceController<WUpdate> service;
	private int widgetId;

	@Before
	public void placeWidget() {
		app = RuntimeEnvironment.getApplication();
		home = shadowOf(AppWidgetManager.getInstance(app));
		// The service is created once, before the widget exists, and every drained intent goes to
		// this same instance.
		service = Robolectric.buildService(WUpdate.class).create();
		widgetId = home.createWidget(WordWidget.class, R.layout.widget_word);
	}

	/** Runs what WManager asked of the service, as the system would; false when nothing was asked. */
	private boolean runService() {
		boolean asked = false;
		// asked only becomes true after a request has been delivered, so an empty queue returns
		// false.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; asked = true) {
			service.withIntent(started).startCommand(0, 1);
		}
		return asked;
	}

	private Bitmap shown() {
		ImageView image = home.getViewFor(widgetId).findViewById(R.id.timebmp);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class));
	}

	private Intent tap() {
		home.getViewFor(widgetId).findViewById(R.id.widget_root).performClick();
		// Idling lets the click broadcast reach WordWidget.onReceive before the started activity
		// is read.
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void placedWidgetShowsTheTimeShrunkToItsSizeAndSetsTheAlarm() {
		assertTrue(runService());
		Bitmap full = shown();
		Bundle options = new Bundle();
		// The maximum width is set to half the unconstrained image's width. The image is expected
		// to shrink to half its width and, keeping its proportions, to half its height within one
		// pixel.
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, full.getWidth() / 2);
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, full.getHeight());
		AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, options);
		WManager.updateWidgets(app);
		assertTrue(runService());

		assertEquals(full.getWidth() / 2, shown().getWidth());
		assertEquals(full.getHeight() / 2, shown().getHeight(), 1);
		// The service must have gone to the foreground with a notification.
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
		// At xhdpi the same option size is twice as many pixels, so the width doubles, within one
		// pixel.
		RuntimeEnvironment.setQualifiers("xhdpi");
		WManager.updateWidgets(app);
		assertTrue(runService());
		assertEquals(full.getWidth() / 2 * 2, shown().getWidth(), 1);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The next alarm's PendingIntent must target WTicker.
		assertEquals(new ComponentName(app, WTicker.class), shadowOf(alarm.operation).getSavedIntent().getComponent());
	}

	@Test
	public void alarmAndBroadcastsRefreshWhileTheScreenIsOn() {
		runService();
		Bitmap first = shown();
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		assertTrue(runService());
		// A fired alarm on an interactive screen leads to a fresh bitmap.
		assertNotSame(first, shown());
		// A time-change broadcast also leads to a redraw.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		assertTrue(runService());

		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		// With the screen off, WTicker skips the update, so nothing asks the service to run.
		assertFalse(runService());
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
		// Turning the screen back on and broadcasting screen-on restarts the updates.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertTrue(runService());
	}

	@Test
	public void tapOpensTheChosenAppOrElseTheSettings() {
		ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
		runService();

		// With no app chosen, a tap opens the settings screen.
		assertEquals(new ComponentName(app, ConfActivity.class), tap().getComponent());
		SettingsWriter.write(app, "general", "appOnClick", "org.example.notes");
		SettingsWriter.write(app, "general", "appOnClickEnabled", true);
		// Settings are read at each tap, so the new choice applies without a redraw.
		assertEquals(notes, tap().getComponent());
		SettingsWriter.write(app, "general", "appOnClickEnabled", false);
		assertEquals(new ComponentName(app, ConfActivity.class), tap().getComponent());
	}

	@Test
	public void leavingTheSettingsScreenPushesTheSettingsToTheWidget() {
		runService();
		int width = shown().getWidth();
		ActivityController<ConfActivity> screen = Robolectric.buildActivity(ConfActivity.class).setup();
		runService();
		SettingsWriter.write(app, "general", "size", 120);
		// Pausing the settings screen pushes the settings, and the larger stored size widens the
		// image.
		screen.pause();

		assertTrue(runService());
		assertTrue(shown().getWidth() > width);
	}
}

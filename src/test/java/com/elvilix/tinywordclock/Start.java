package com.elvilix.tinywordclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.elvilix.tinywordclock.manager.WUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start: Robolectric plays the device. It opens the settings screen, places one widget on a
 * home screen, lets the app's own code run (the service that WManager starts, the handler's
 * delayed redraw) and writes both to PNG files under target/, in the native graphics mode that
 * robolectric.properties sets. It asserts nothing and is not part of the test run; the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = Robolectric.buildActivity(ConfActivity.class).setup().get();

		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		int widgetId = home.createWidget(WordWidget.class, R.layout.widget_word);
		Robolectric.buildService(WUpdate.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		save(screen.getWindow().getDecorView(), "settings.png", 0, 0);
		save(home.getViewFor(widgetId), "widget.png", 320, 120);
	}

	/** Draws a view on a dark home-screen colour, laying it out first at the given size if any. */
	private static void save(View view, String name, int width, int height) throws Exception {
		if (width > 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.DKGRAY);
		view.draw(canvas);
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file);
	}
}

/*
 * Exercises ConfActivity's main screen: turning pages with the buttons and swipes, and checking
 * that each control writes to the right settings section and redraws the preview. The page set
 * depends on allTheSame: two pages while it is on, five while it is off, and the page buttons name
 * the neighbours, wrapping around. settle advances the main looper two simulated seconds, and both
 * open and select call it. Without that, the delayed preview redraw and the spinner callbacks
 * would not have run when the assertions read the stored values or the preview bitmap.
 */
package com.elvilix.tinywordclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvilix.tinywordclock.d.SettingsReader;
import com.elvilix.tinywordclock.d.SettingsWriter;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ConfActivity open() {
		ConfActivity screen = Robolectric.buildActivity(ConfActivity.class).setup().get();
		settle();
		return screen;
	}

	/** Lets the screen's delayed preview redraw and the spinners' selection callbacks run. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static Bitmap preview(ConfActivity screen) {
		// The cast assumes timebmp holds a BitmapDrawable; a preview drawn any other way would
		// fail here.
		ImageView image = screen.findViewById(R.id.timebmp);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private static void click(View page, int id) {
		page.findViewById(id).performClick();
	}

	private static void select(View page, int id, int position) {
		((Spinner) page.findViewById(id)).setSelection(position);
		settle();
	}

	private String labels(ConfActivity screen) {
		// Labels are reported as "prev / next", using the two page buttons' texts.
		return ((Button) screen.findViewById(R.id.prevPage)).getText() + " / "
				+ ((Button) screen.findViewById(R.id.nextPage)).getText();
	}

	@Test
	public void pagesFollowAllTheSameAndTheButtonsAndSwipesTurnThem() {
		ConfActivity screen = open();
		ViewFlipper flipper = screen.findViewById(R.id.flipper);
		assertNotNull(preview(screen));
		// allTheSame is on by default, which gives two pages and hides the previous-page button.
		assertEquals(2, flipper.getChildCount());
		assertEquals(View.GONE, screen.findViewById(R.id.prevPage).getVisibility());

		((CompoundButton) screen.findViewById(R.id.allTheSame)).setChecked(false);
		// Unchecking allTheSame gives five pages at once and writes false straight away.
		assertEquals(5, flipper.getChildCount());
		assertFalse(SettingsReader.readBoolean(app, "general", "allTheSame", true));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.allTheSame_void).getVisibility());
		// The page order is Background, General, Hours, Minutes, Other, with wrap-around, and the
		// screen starts on General.
		assertEquals("« Background / Hours »", labels(screen));

		screen.findViewById(R.id.nextPage).performClick();
		assertEquals(R.id.tab_hours, flipper.getCurrentView().getId());
		assertEquals("« General / Minutes »", labels(screen));
		screen.findViewById(R.id.prevPage).performClick();
		// Two steps back from Hours pass General and land on Background, whose previous neighbour
		// wraps to Other.
		screen.findViewById(R.id.prevPage).performClick();
		assertEquals(R.id.tab_background, flipper.getCurrentView().getId());
		assertEquals("« Other / General »", labels(screen));

		// A swipe from x=300 to x=100 (leftward by 200) moves forward from Background to General.
		// The reverse swipe below moves back.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(R.id.tab_general, flipper.getCurrentView().getId());
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 100, 0));
		assertEquals(R.id.tab_background, flipper.getCurrentView().getId());
	}

	@Test
	public void generalControlsStoreUnderGeneralAndRedrawThePreview() {
		ConfActivity screen = open();
		View page = screen.findViewById(R.id.tab_general);
		int width = preview(screen).getWidth();

		click(page, R.id.fontBold);
		click(page, R.id.fontShadow);
		click(page, R.id.prefixVisible);
		click(page, R.id.conjunctionVisible);
		// hoursAsNumber and minutesAsNumber default to true, so these clicks store false, while
		// bold, shadow and the visibility switches go from false to true.
		click(page, R.id.hoursAsNumber);
		click(page, R.id.minutesAsNumber);
		((SeekBar) page.findViewById(R.id.fontSize)).setProgress(85);
		// The size bar is offset by 15: progress 85 stores 100, and progress 0 in the next test
		// stores 15. That matches a stored range of 15 to 165. Font position 1 stores "rounded
		// elegance.ttf", case position 2 stores "upper", and layout position 1 stores 1.
		select(page, R.id.fontName, 1);
		select(page, R.id.fontCase, 2);
		select(page, R.id.layoutType, 1);

		assertTrue(SettingsReader.readBoolean(app, "general", "bold", false));
		assertTrue(SettingsReader.readBoolean(app, "general", "shadow", false));
		assertTrue(SettingsReader.readBoolean(app, "general", "prefixVisible", false));
		assertTrue(SettingsReader.readBoolean(app, "general", "conjunctionVisible", false));
		assertFalse(SettingsReader.readBoolean(app, "general", "hoursAsNumber", true));
		assertFalse(SettingsReader.readBoolean(app, "general", "minutesAsNumber", true));
		assertEquals(100, SettingsReader.readInt(app, "general", "size", 0));
		assertEquals("100", ((TextView) page.findViewById(R.id.fontSizeValue)).getText().toString());
		assertEquals("rounded elegance.ttf", SettingsReader.readString(app, "general", "font", null));
		assertEquals("upper", SettingsReader.readString(app, "general", "textCase", null));
		assertEquals(1, SettingsReader.readInt(app, "general", "layoutType", 0));
		// Any of these changes may resize the preview; the test only requires that its width
		// changed.
		assertNotEquals(width, preview(screen).getWidth());
	}

	@Test
	public void partPagesStoreUnderTheirOwnSections() {
		// The part pages only exist with allTheSame off, so this is written before the screen
		// opens.
		SettingsWriter.write(app, "general", "allTheSame", false);
		ConfActivity screen = open();
		View hours = screen.findViewById(R.id.tab_hours);
		View minutes = screen.findViewById(R.id.tab_minutes);
		View other = screen.findViewById(R.id.tab_other);

		click(hours, R.id.fontBold);
		// use24 is on by default, so one click stores false under hours.
		click(hours, R.id.use24);
		click(hours, R.id.hoursAsNumber);
		// The hours page hides the minutes switch, and the minutes page hides the hours one.
		assertEquals(View.GONE, hours.findViewById(R.id.minutesAsNumber).getVisibility());
		click(minutes, R.id.minutesAsNumber);
		((SeekBar) minutes.findViewById(R.id.fontSize)).setProgress(0);
		assertEquals(View.GONE, minutes.findViewById(R.id.hoursAsNumber).getVisibility());
		// Controls on the Other page write the same key to both the prefix and conjunction
		// sections.
		click(other, R.id.fontShadow);
		click(other, R.id.prefixVisible);
		click(other, R.id.conjunctionVisible);
		select(other, R.id.fontCase, 0);

		assertTrue(SettingsReader.readBoolean(app, "hours", "bold", false));
		assertFalse(SettingsReader.readBoolean(app, "hours", "use24", true));
		assertFalse(SettingsReader.readBoolean(app, "hours", "textAsNumber", true));
		// Part pages leave the general section untouched.
		assertFalse(SettingsReader.readBoolean(app, "general", "bold", false));
		assertFalse(SettingsReader.readBoolean(app, "minutes", "textAsNumber", true));
		assertEquals(15, SettingsReader.readInt(app, "minutes", "size", 0));
		assertTrue(SettingsReader.readBoolean(app, "prefix", "shadow", false));
		assertTrue(SettingsReader.readBoolean(app, "conjunction", "shadow", false));
		assertTrue(SettingsReader.readBoolean(app, "prefix", "visible", false));
		// The prefix starts hidden and the conjunction starts shown, so the same click turns one
		// on and the other off.
		assertFalse(SettingsReader.readBoolean(app, "conjunction", "visible", true));
		// Case position 0 stores "normal".
		assertEquals("normal", SettingsReader.readString(app, "prefix", "textCase", null));
		assertEquals("normal", SettingsReader.readString(app, "conjunction", "textCase", null));
	}

	@Test
	public void backgroundPageStoresAndShowsTheColour() {
		ConfActivity screen = open();
		View page = screen.findViewById(R.id.tab_background);
		// The colour controls stay hidden until the background is enabled.
		assertEquals(View.GONE, page.findViewById(R.id.background_content).getVisibility());

		click(page, R.id.enable_background);
		((ColorPicker) page.findViewById(R.id.bkpicker)).setColor(0xFF285BAC);
		// Settling lets the preview redraw after setColor.
		settle();

		int stored = SettingsReader.readInt(app, "background", "backColor", 0);
		assertTrue(SettingsReader.readBoolean(app, "background", "enabled", false));
		assertEquals(View.VISIBLE, page.findViewById(R.id.background_content).getVisibility());
		assertNotEquals(0, stored);
		// The preview's corner pixel must equal the stored colour, so the background fills the
		// whole image.
		assertEquals(stored, preview(screen).getPixel(0, 0));
	}
}

/*
 * Drives the settings screen's picker dialogs under Robolectric. Each test opens ConfActivity and
 * touches or clicks a row to bring up a dialog. It then picks an entry in the dialog's grid or
 * list, confirms or cancels, and checks both the value read back through SettingsReader and what
 * the screen now shows. The dialog under test is always taken as the latest dialog ShadowDialog
 * recorded, so each lookup must come right after the touch or click that opened it.
 */
package com.elvilix.tinywordclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvilix.tinywordclock.appchooser.AppListAdapter;
import com.elvilix.tinywordclock.d.SettingsReader;
import com.elvilix.tinywordclock.d.SettingsWriter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ConfActivity open() {
		// The main looper is advanced two simulated seconds after setup so that delayed posts have
		// run before the test inspects any view.
		ConfActivity screen = Robolectric.buildActivity(ConfActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return screen;
	}

	/** Touches a row as a finger would and returns the dialog it opens. */
	private static Dialog touch(View row) {
		// The touch is a bare ACTION_DOWN at (1,1) rather than performClick, because the test
		// expects the row to open its dialog on touch-down. If nothing opened, the latest dialog
		// is null or left over from an earlier touch.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return ShadowDialog.getLatestDialog();
	}

	private static void pick(Dialog dialog, int gridId, int position) {
		AdapterView<?> grid = dialog.findViewById(gridId);
		// With a null view, performItemClick passes the position as both the position and the id,
		// so the grid's listener sees the same index whichever one it reads.
		grid.performItemClick(null, position, position);
	}

	private static int shownPage(Dialog dialog) {
		// The id of the flipper's current child tells which page of the dialog is showing.
		return ((ViewFlipper) dialog.findViewById(R.id.flipper)).getCurrentView().getId();
	}

	@Test
	public void colourDialogStoresThePickedColour() {
		View page = open().findViewById(R.id.tab_general);
		View row = page.findViewById(R.id.fontColor_content);

		Dialog dialog = touch(row);
		// While no colour has been picked in this test, the dialog opens on its picker page; once
		// one is stored, it opens on the chooser page instead.
		assertEquals(R.id.color_picker, shownPage(dialog));
		// Grid position 32 must store exactly the value asserted below.
		pick(dialog, R.id.grid_colors, 32);
		dialog.findViewById(R.id.dialogyes).performClick();

		int stored = SettingsReader.readInt(app, "general", "fontColor", 0);
		assertEquals(0xFF3C78D8, stored);
		// The row's preview swatch must already carry the stored colour, so pressing yes also
		// refreshes the row.
		assertEquals(stored, ((ColorDrawable) page.findViewById(R.id.fontColorPreview).getBackground()).getColor());
		assertFalse(dialog.isShowing());

		dialog = touch(row);
		assertEquals(R.id.color_chooser, shownPage(dialog));
		pick(dialog, R.id.grid_colors, 0);
		// Picking position 0 and then pressing no must leave the stored colour unchanged, so a
		// grid pick alone writes nothing.
		dialog.findViewById(R.id.dialogno).performClick();
		assertEquals(stored, SettingsReader.readInt(app, "general", "fontColor", 0));
	}

	@Test
	public void conjunctionDialogStoresThePickedText() {
		// This is written before the screen opens because the tab_other page only exists when
		// allTheSame is off.
		SettingsWriter.write(app, "general", "allTheSame", false);
		View page = open().findViewById(R.id.tab_other);
		TextView shown = page.findViewById(R.id.chooseConjunction);

		Dialog dialog = touch(page.findViewById(R.id.chooseConjunction_content));
		// Position 2 of the conjunction grid stores ".", and position 0 stores "and".
		pick(dialog, R.id.grid_conjunctions, 2);
		dialog.findViewById(R.id.dialogyes).performClick();
		assertEquals(".", SettingsReader.readString(app, "conjunction", "text", null));
		assertEquals(".", shown.getText().toString());

		dialog = touch(page.findViewById(R.id.chooseConjunction_content));
		pick(dialog, R.id.grid_conjunctions, 0);
		dialog.findViewById(R.id.dialogyes).performClick();
		assertEquals("and", SettingsReader.readString(app, "conjunction", "text", null));
	}

	@Test
	public void appChooserStoresThePickedAppAndItsSwitchTurnsLaunchingOff() {
		ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = app.getPackageManager();
		// Registers a launcher activity labelled "Notes" so that the app list has an entry to
		// pick.
		shadowOf(pm).addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
		shadowOf(pm).addIntentFilterForActivity(notes, launcher);
		ConfActivity screen = open();
		TextView label = screen.findViewById(R.id.appOnClick);
		// With no app chosen, the label shows the clock's own name.
		assertEquals("Tiny Word Clock", label.getText().toString());

		label.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView apps = dialog.findViewById(R.id.applist);
		// The row is looked up by package through the adapter, so the test does not depend on the
		// list's order.
		int position = ((AppListAdapter) apps.getAdapter()).indexOfPackage("org.example.notes");
		apps.performItemClick(null, position, position);

		// One item click stores the package and its label and turns launching on, with no confirm
		// button needed.
		assertEquals("org.example.notes", SettingsReader.readString(app, "general", "appOnClick", null));
		assertEquals("Notes", SettingsReader.readString(app, "general", "appOnClickLabel", null));
		assertTrue(SettingsReader.readBoolean(app, "general", "appOnClickEnabled", false));
		assertEquals("Notes", label.getText().toString());

		label.performClick();
		dialog = ShadowDialog.getLatestDialog();
		((CompoundButton) dialog.findViewById(R.id.appswitch)).setChecked(false);
		// Unchecking the switch writes false at once and puts the clock's own name back on the
		// label.
		assertFalse(SettingsReader.readBoolean(app, "general", "appOnClickEnabled", true));
		assertEquals("Tiny Word Clock", label.getText().toString());
	}
}

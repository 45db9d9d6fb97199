/*
 * Shows a full-screen dialog for choosing one color and storing it as an int setting. A
 * ViewFlipper holds two pages: a palette grid backed by ColorAdapter, and a color wheel with
 * saturation, value and opacity bars. A grid tap pushes its color into the wheel, and after the
 * first read from settings the wheel's change listener is the only code that updates chosenColor.
 * Confirming writes chosenColor, paints the optional target view and calls the listener's onAdd;
 * declining calls onRemove. Each askColorFor call builds a new dialog, but all dialogs from one
 * instance share the chosenColor field.
 */
package com.elvilix.tinywordclock.color;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.e.DebugFlags;
import com.elvilix.tinywordclock.d.SettingsReader;
import com.elvilix.tinywordclock.d.SettingsWriter;
import com.elvilix.tinywordclock.util.Listener;

public class ColorChooserDialog {

	private final String tag = "ColorChooserDialog";

	private Context context;
	private int chosenColor;
	private Listener listener;

	public ColorChooserDialog(Context context, final Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void askColor(final String settingsGroup, final String settingsKey, final int defaultColor, final TextView target) {
		askColorFor(settingsGroup, null, settingsKey, defaultColor, target);
	}

	/**
	 * settingsGroup2 lets one choice be stored under the same key in a second group; askColor passes
	 * null for it.
	 */
	public void askColorFor(final String settingsGroup, final String settingsGroup2, final String settingsKey, final int defaultColor, final TextView target) {
		if (DebugFlags.isDebugEnabled())
			Log.d(tag, "askColorFor");
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.color_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		dialog.setCanceledOnTouchOutside(true);

		final ViewFlipper flipper = (ViewFlipper)dialog.findViewById(R.id.flipper);
		final View chooserPage = dialog.findViewById(R.id.color_chooser);
		final View pickerPage = dialog.findViewById(R.id.color_picker);
		final TextView changePage = (TextView)dialog.findViewById(R.id.change_page);
		// The layout decides the starting page, so the link label is set to name the page not
		// shown.
		if (flipper.getCurrentView() == chooserPage)
			changePage.setText(context.getString(R.string.goto_color_advanced));
		if (flipper.getCurrentView() == pickerPage)
			changePage.setText(context.getString(R.string.goto_color_chooser));

		changePage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				flipper.setInAnimation(context, R.anim.in_right);
				flipper.setOutAnimation(context, R.anim.out_left);
				// With two children, showNext alternates between the pages, and the label is then
				// refreshed to offer the other one.
				flipper.showNext();
				if (flipper.getCurrentView() == chooserPage)
					changePage.setText(context.getString(R.string.goto_color_advanced));
				if (flipper.getCurrentView() == pickerPage)
					changePage.setText(context.getString(R.string.goto_color_chooser));
			}
		});

		// Seeded from the stored setting, so pressing yes keeps that value unless the picker
		// reports a change first.
		chosenColor = SettingsReader.readInt(context, settingsGroup, settingsKey, defaultColor);

		TextView yes = (TextView) dialog.findViewById(R.id.dialogyes);
		TextView no = (TextView) dialog.findViewById(R.id.dialogno);
		SVBar svBar = dialog.findViewById(R.id.svbar);
		OpacityBar opacityBar = dialog.findViewById(R.id.opacitybar);
		SaturationBar saturationBar = dialog.findViewById(R.id.saturationbar);
		ValueBar valueBar = dialog.findViewById(R.id.valuebar);

		final GridView colorGrid = (GridView) dialog.findViewById(R.id.grid_colors);
		final ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.picker);
		final ColorAdapter adapter = new ColorAdapter(context);
		colorGrid.setAdapter(adapter);
		// The grid mark starts on defaultColor; taps below move it.
		adapter.setSelectedColor(defaultColor);

		colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
				// The tap only moves the wheel and the grid mark; chosenColor follows through the
				// wheel's listener.
				picker.setColor(adapter.colorAt(i));
				adapter.setSelectedColor(adapter.colorAt(i));
				adapter.notifyDataSetChanged();
			}
		});

		// Linking the bars lets each one adjust the wheel's color.
		picker.addSVBar(svBar);
		picker.addOpacityBar(opacityBar);
		picker.addSaturationBar(saturationBar);
		picker.addValueBar(valueBar);

		// The wheel's center shows defaultColor as the old color next to the current one.
		picker.setShowOldCenterColor(true);
		picker.setOldCenterColor(defaultColor);
		picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
			@Override public void onColorChanged(int i) {
				chosenColor = i;
			}
		});
		picker.setColor(defaultColor);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingsWriter.write(context, settingsGroup, settingsKey, chosenColor);
				SettingsWriter.write(context, settingsGroup2, settingsKey, chosenColor);
				// target is optional; when given, its background previews the confirmed color.
				if (target != null)
					target.setBackgroundColor(chosenColor);
				if (listener != null)
					listener.onAdd(ColorChooserDialog.this);
				dialog.cancel();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null)
					listener.onRemove(ColorChooserDialog.this);
				dialog.cancel();
			}
		});

		// performClick below runs the page-change handler, so the flip gets the same animation and
		// label update as a user tap.
		dialog.show();

		// colors outside the palette open the advanced picker page
		if (!adapter.containsColor(defaultColor))
			changePage.performClick();
	}
}

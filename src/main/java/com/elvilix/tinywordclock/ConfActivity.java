/*
 * Settings screen for the word clock. It reads each stored settings group once, binds it to
 * controls on flipper pages, and writes every change straight back through SettingsWriter under a
 * section name and a key. Each change then calls scheduleBitmapUpdate, which debounces redraws of
 * a preview image on one Handler so that only the latest request runs. The general, hours,
 * minutes, other (prefix and conjunction) and background pages sit in a ViewFlipper; rebuildPages
 * chooses which are loaded, and the buttons and swipes move between them and relabel through
 * updateNavButtons. Color, app and conjunction-text choices go through dialogs that get this
 * activity as their Listener, and pausing or destroying the screen asks WManager to update the
 * widgets.
 */
package com.elvilix.tinywordclock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.elvilix.tinywordclock.appchooser.AppChooserDialog;
import com.elvilix.tinywordclock.color.ColorChooserDialog;
import com.elvilix.tinywordclock.color.ColorContrast;
import com.elvilix.tinywordclock.d.BackgroundSettings;
import com.elvilix.tinywordclock.d.ConjunctionSettings;
import com.elvilix.tinywordclock.d.GeneralSettings;
import com.elvilix.tinywordclock.d.HoursSettings;
import com.elvilix.tinywordclock.d.MinutesSettings;
import com.elvilix.tinywordclock.d.PrefixSettings;
import com.elvilix.tinywordclock.d.SettingsReader;
import com.elvilix.tinywordclock.d.SettingsWriter;
import com.elvilix.tinywordclock.e.Colors;
import com.elvilix.tinywordclock.e.DebugFlags;
import com.elvilix.tinywordclock.f.ConjunctionChooserDialog;
import com.elvilix.tinywordclock.f.FontAdapter;
import com.elvilix.tinywordclock.f.FontUtility;
import com.elvilix.tinywordclock.f.LayoutTypeAdapter;
import com.elvilix.tinywordclock.f.TextCaseAdapter;
import com.elvilix.tinywordclock.f.TypefaceUtil;
import com.elvilix.tinywordclock.layout.GraphicBuilder;
import com.elvilix.tinywordclock.manager.WManager;
import com.elvilix.tinywordclock.util.Listener;
import com.elvilix.tinywordclock.util.Strings;

/**
 * Implements Listener so the three dialogs can call back; onAdd and onRemove at the end only
 * schedule a preview redraw, with the short and the long delay respectively.
 */
public class ConfActivity extends Activity
	implements Listener {

	/**
	 * Log tag for the Log.d calls, each of which runs only when DebugFlags.isDebugEnabled() is
	 * true.
	 */
	private final String TAG = "ConfActivity";

	/**
	 * Created once in onCreate and reused by the touch handlers; each receives this activity
	 * twice, as context and as Listener.
	 */
	private ColorChooserDialog colorDialog;
	private AppChooserDialog appPicker;
	private ConjunctionChooserDialog textPicker;
	/**
	 * X coordinate of the last ACTION_DOWN seen by onTouchEvent; compared with the ACTION_UP
	 * coordinate to pick a swipe direction.
	 */
	private float x1;
	/**
	 * Holds the settings pages; its set of children is replaced by rebuildPages, and its current
	 * view drives the button labels.
	 */
	private ViewFlipper vfltContents;
	/**
	 * Created during construction on the main thread, so it posts to the main looper and the
	 * preview Runnable may touch views. It is shared by every scheduleBitmapUpdate call, whose
	 * removeCallbacksAndMessages(null) clears everything queued on it.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Page roots are kept as fields because rebuildPages removes them from the flipper and adds
	 * them back; a detached page can no longer be found through the activity's findViewById, so
	 * these references must survive.
	 */
	private View tabGeneral;
	private View tabHours;
	private View tabMinutes;
	private View tabOther;
	private View tabBackground;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called first, ahead of super.onCreate and setContentView, so whatever it changes is in
		// place before any view of this screen is inflated.
		TypefaceUtil.setFontFromAsset(getApplicationContext(), "SERIF", "rounded elegance.ttf");

		super.onCreate(savedInstanceState);

		// Built before the layout exists; they are shown later from the touch and click handlers
		// of the bound controls.
		colorDialog = new ColorChooserDialog(this, this);
		appPicker = new AppChooserDialog(this, this);
		textPicker = new ConjunctionChooserDialog(this, this);
		// requestWindowFeature must precede setContentView; Android rejects it once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);

		// Each group is read once here; a null result is replaced by a default object inside the
		// matching bind method.
		GeneralSettings general = SettingsReader.readGeneralSettings(this);
		HoursSettings hours = SettingsReader.readHoursSettings(this);
		MinutesSettings minutes = SettingsReader.readMinutesSettings(this);
		PrefixSettings prefix = SettingsReader.readPrefixSettings(this);
		ConjunctionSettings conjunction = SettingsReader.readConjunctionSettings(this);
		BackgroundSettings background = SettingsReader.readBackgroundSettings(this);

		vfltContents = (ViewFlipper) findViewById(R.id.flipper);
		// The fades apply only until the first page change; the buttons and swipes install
		// directional slide animations instead.
		vfltContents.setInAnimation(this, android.R.anim.fade_in);
		vfltContents.setOutAnimation(this, android.R.anim.fade_out);
		tabGeneral = findViewById(R.id.tab_general);
		tabHours = findViewById(R.id.tab_hours);
		tabMinutes = findViewById(R.id.tab_minutes);
		tabOther = findViewById(R.id.tab_other);
		tabBackground = findViewById(R.id.tab_background);

		((Button) findViewById(R.id.nextPage)).setOnClickListener(pageClickListener);
		((Button) findViewById(R.id.prevPage)).setOnClickListener(pageClickListener);
		// Labels here reflect the flipper as inflated; rebuildPages, reached through bindGeneral,
		// recomputes them once the real page set is loaded.
		updateNavButtons();
		
		// The order matters. bindGeneral calls rebuildPages, which detaches and reattaches
		// tabGeneral to tabBackground. The tab fields must therefore already be looked up.
		bindGeneral(general);
		// The hours, minutes and other pages repeat the same control ids, so each bind method
		// looks its controls up through its own tab view rather than through the activity.
		bindHours(hours);
		bindMinutes(minutes);
		bindPrefixAndConjunction(prefix, conjunction);
		bindBackground(background);
		
		// Initial preview once all controls are bound, with the 10 ms delay; it cancels any redraw
		// queued by listener callbacks during binding.
		scheduleBitmapUpdate(true);
	}

	/**
	 * Binds the background page: the enable checkbox switches between the color controls and a
	 * placeholder view, and the color picker stores backColor. A null settings object falls back
	 * to defaults.
	 */
	private void bindBackground(final BackgroundSettings background) {

		final BackgroundSettings back = background != null ? background : new BackgroundSettings();
		final View tab = tabBackground;

		CheckBox bkChecker = (CheckBox) tab.findViewById(R.id.enable_background);
		// The checked state is set before the listener is attached, so restoring the stored value
		// writes nothing back.
		bkChecker.setChecked(back.enabled);
		bkChecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Written immediately on each toggle; this screen has no separate save step.
				SettingsWriter.write(getApplicationContext(), "background", "enabled", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "enable_background checked: " + isChecked);
				}

				// The content view and the placeholder view are kept opposite, one VISIBLE and the
				// other GONE.
				findViewById(R.id.background_content).setVisibility(((isChecked) ? View.VISIBLE : View.GONE));
				findViewById(R.id.background_void).setVisibility(((isChecked) ? View.GONE : View.VISIBLE));

				scheduleBitmapUpdate(false);
			}
		});

		// Initial visibility repeats the listener's logic, because the listener did not fire for
		// the restored state.
		tab.findViewById(R.id.background_content).setVisibility(back.enabled ? View.VISIBLE : View.GONE);
		tab.findViewById(R.id.background_void).setVisibility(back.enabled ? View.GONE : View.VISIBLE);

		ColorPicker picker = (ColorPicker) tab.findViewById(R.id.bkpicker);
		SVBar sbar = (SVBar) tab.findViewById(R.id.bksvbar);
		OpacityBar obar = (OpacityBar) tab.findViewById(R.id.bkopacitybar);
		SaturationBar satbar = (SaturationBar) tab.findViewById(R.id.bksaturationbar);
		ValueBar valbar = (ValueBar) tab.findViewById(R.id.bkvaluebar);

		// Links the four bars to the wheel so that all of them edit the same color.
		picker.addSVBar(sbar);
		picker.addOpacityBar(obar);
		picker.addSaturationBar(satbar);
		picker.addValueBar(valbar);

		// The old center color shows the stored color next to the one being picked, for
		// comparison.
		picker.setShowOldCenterColor(true);
		picker.setOldCenterColor(back.backColor);
		// setColor runs before the listener is attached, so restoring the stored color is not
		// written back.
		picker.setColor(back.backColor);
		picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {

			@Override
			public void onColorChanged(int color) {
				// Fires repeatedly while the wheel or a bar is dragged; every call writes, but the
				// 1000 ms delay below lets the redraws collapse into one.
				SettingsWriter.write(getApplicationContext(), "background", "backColor", color);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "backColor change: " + color);
				}

				scheduleBitmapUpdate(false);
			}
		});
	}

	/**
	 * Binds the general page: the shared text style, layout type, font color and the app opened on
	 * click. Its allTheSame checkbox also decides, through rebuildPages, which pages the flipper
	 * holds. A null settings object falls back to defaults.
	 */
	private void bindGeneral(final GeneralSettings general) {
		final GeneralSettings params = general != null ? general : new GeneralSettings();
		// Same view as the tabGeneral field, looked up by id.
		final View tab = findViewById(R.id.tab_general);

		CheckBox titleChecker = (CheckBox) tab.findViewById(R.id.allTheSame);
		// Unlike the other checkboxes, the listener is attached before setChecked. Restoring a
		// stored value that differs from the inflated state therefore fires it: the value is
		// written back, and the pages are rebuilt here and again below.
		titleChecker
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						SettingsWriter.write(getApplicationContext(), "general", "allTheSame", isChecked);

						if (DebugFlags.isDebugEnabled()) {
							Log.d(TAG, "allTheSame checked: " + isChecked);
						}

						findViewById(R.id.allTheSame_content).setVisibility(((isChecked) ? View.VISIBLE : View.GONE));
						findViewById(R.id.allTheSame_void).setVisibility(((isChecked) ? View.GONE : View.VISIBLE));

						// Switching modes reloads the flipper, which then shows its first page.
						rebuildPages(isChecked);
					}

				});
		titleChecker.setChecked(params.allTheSame);

		// Called explicitly because setChecked fires no change event when the stored value already
		// equals the inflated state.
		rebuildPages(params.allTheSame);

		findViewById(R.id.allTheSame_content).setVisibility(params.allTheSame ? View.VISIBLE : View.GONE);
		findViewById(R.id.allTheSame_void).setVisibility(params.allTheSame ? View.GONE : View.VISIBLE);

		// Each page builds its own FontAdapter from a fresh listing of font files.
		FontAdapter fontAdapter = new FontAdapter(this, FontUtility.listFontFiles(this));
		Spinner timeFontName = (Spinner) tab.findViewById(R.id.fontName);
		timeFontName.setAdapter(fontAdapter);
		// A Spinner normally reports its initial selection to its listener after layout, so the
		// write below also runs once when the page opens and stores the selected file again.
		timeFontName.setSelection(FontUtility.indexOfFont(params.font));
		timeFontName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				// Stores the file name obtained from the adapter, not the spinner position.
				String selected = fontAdapter.getFontFile(pos);
				SettingsWriter.write(getApplicationContext(), "general", "font", selected);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "fontName selected: " + selected);
				}

				// Discrete choices use the short 10 ms delay.
				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Setting the checked state before attaching the listener keeps the restore from writing
		// back; every checkbox except allTheSame follows this order.
		CheckBox bold = (CheckBox) tab.findViewById(R.id.fontBold);
		bold.setChecked(params.bold);
		bold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "general", "bold", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "bold checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox shadow = (CheckBox) tab.findViewById(R.id.fontShadow);
		shadow.setChecked(params.shadow);
		shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "general", "shadow", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "shadow checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox prefix = (CheckBox) tab.findViewById(R.id.prefixVisible);
		prefix.setChecked(params.prefixVisible);
		prefix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "general", "prefixVisible", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "prefixVisible checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox conjunction = (CheckBox) tab.findViewById(R.id.conjunctionVisible);
		conjunction.setChecked(params.conjunctionVisible);
		conjunction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "general", "conjunctionVisible", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "conjunctionVisible checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		// Here hoursAsNumber and minutesAsNumber are keys in the general section; the hours and
		// minutes pages store their own flag under textAsNumber.
		CheckBox hoursAsNumber = (CheckBox) tab.findViewById(R.id.hoursAsNumber);
		hoursAsNumber.setChecked(params.hoursAsNumber);
		hoursAsNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "general", "hoursAsNumber", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "hoursAsNumber checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox minutesAsNumber = (CheckBox) tab.findViewById(R.id.minutesAsNumber);
		minutesAsNumber.setChecked(params.minutesAsNumber);
		minutesAsNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "general", "minutesAsNumber", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "minutesAsNumber checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		final TextView value = (TextView) tab.findViewById(R.id.fontSizeValue);
		SeekBar fontSize = (SeekBar) tab.findViewById(R.id.fontSize);
		// Stored sizes and seek bar progress are on different scales. sizeToProgress maps a
		// stored size to progress, and progressToSize maps it back. The label shows the stored
		// scale, not raw progress.
		fontSize.setProgress(FontUtility.sizeToProgress(params.fontSize));
		value.setText("" + params.fontSize);
		fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every progress change writes the converted size, whether or not fromUser is set;
				// the setProgress above ran before the listener existed, so it wrote nothing.
				SettingsWriter.write(getApplicationContext(), "general", "size",
						FontUtility.progressToSize(progress));
				value.setText("" + FontUtility.progressToSize(progress));

				if (DebugFlags.isDebugEnabled()) {
					// The log applies its own fixed offset to progress rather than
					// progressToSize. The logged number may differ from the stored one.
					Log.d(TAG, "fontSize value: " + (progress + 15));
				}

				// Long delay: a drag produces many calls, and each one cancels the pending redraw.
				// For example, ten steps 100 ms apart reschedule ten times and draw once, 1000 ms
				// after the last step.
				scheduleBitmapUpdate(false);
			}
		});

		final TextCaseAdapter textCaseAdapter = new TextCaseAdapter(this,
				R.array.fontCaseList);
		Spinner textCase = (Spinner) tab.findViewById(R.id.fontCase);
		textCase.setAdapter(textCaseAdapter);
		// A negative index means the stored case name is not in the list; the spinner then keeps
		// its default position.
		final int textCaseIdx = textCaseAdapter.indexOfCase(params.textCase);
		if (textCaseIdx >= 0) {
			textCase.setSelection(textCaseIdx);
		}
		textCase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				// Stores the case name from the adapter, not the position.
				String select = textCaseAdapter.getCaseName(pos);
				SettingsWriter.write(getApplicationContext(), "general", "textCase", select);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "textCase selected: " + select);
				}

				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		final LayoutTypeAdapter layoutAdapter = new LayoutTypeAdapter(this,
				R.array.layoutTypesList);
		Spinner layoutType = (Spinner) tab.findViewById(R.id.layoutType);
		layoutType.setAdapter(layoutAdapter);
		// getValidPosition maps the stored value to a spinner position; a negative result leaves
		// the default selection.
		final int layoutIdx = layoutAdapter.getValidPosition(params.layoutType);
		if (layoutIdx >= 0) {
			layoutType.setSelection(layoutIdx);
		}
		layoutType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				// Unlike font and case, the raw spinner position is stored, so the order of
				// entries in layoutTypesList defines the stored values. Reordering that array
				// changes the meaning of settings already saved.
				SettingsWriter.write(getApplicationContext(), "general", "layoutType", pos);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "layoutType selected: " + pos);
				}

				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		LinearLayout fontColorPicker = (LinearLayout) tab.findViewById(R.id.fontColor_content);
		final TextView fontColorPickerPanel = (TextView) tab.findViewById(R.id.fontColorPreview);
		// Captured only as the fallback for the read inside the touch handler.
		final int fontColor = params.fontColor;
		fontColorPickerPanel.setBackgroundColor(params.fontColor);

		// A touch listener, not a click listener, so the dialog opens on ACTION_DOWN.
		fontColorPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Reads the stored color at touch time because the dialog may have changed it
					// since binding; the captured value is used when nothing is stored.
					int currentColor = SettingsReader.readInt(getApplicationContext(), "general", "fontColor", fontColor);

					// Section, key and preview panel are handed to the dialog; this activity does
					// not write fontColor itself.
					colorDialog.askColor("general", "fontColor", currentColor, fontColorPickerPanel);
				}

				// Returning false leaves the event unconsumed, so the row's normal touch handling
				// still runs.
				return false;
			}
		});

		final TextView appOnClickView = (TextView) findViewById(R.id.appOnClick);
		// Shows the stored app label when a click app is enabled, and otherwise this app's own
		// name.
		appOnClickView.setText(params.appOnClickEnabled ?
				params.appOnClickLabel : getString(R.string.app_name));
		appOnClickView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the stored package at click time, defaulting to this app's own package
				// name, so the chooser starts from the current choice.
				String packageName = SettingsReader.readString(getApplicationContext(), "general", "appOnClick", "com.elvilix.tinywordclock");
				appPicker.showAppChooser(packageName, appOnClickView);
			}
		});
	}

	/**
	 * Binds the hours page to the hours section with the same pattern as the general page, plus a
	 * 24-hour flag. A null settings object falls back to defaults.
	 */
	private void bindHours(final HoursSettings hours) {

		final HoursSettings params = hours != null ? hours : new HoursSettings();
		final View tab = tabHours;

		// The page layout carries both number flags; only hoursAsNumber applies here, and it is
		// stored under textAsNumber.
		tab.findViewById(R.id.minutesAsNumber).setVisibility(View.GONE); // hide that flag

		FontAdapter fontAdapter = new FontAdapter(this, FontUtility.listFontFiles(this));
		Spinner timeFontName = (Spinner) tab.findViewById(R.id.fontName);
		timeFontName.setAdapter(fontAdapter);
		timeFontName.setSelection(FontUtility.indexOfFont(params.font));
		timeFontName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				String select = fontAdapter.getFontFile(pos);
				SettingsWriter.write(getApplicationContext(), "hours", "font", select);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "fontName selected: " + select);
				}

				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		CheckBox bold = (CheckBox) tab.findViewById(R.id.fontBold);
		bold.setChecked(params.bold);
		bold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "hours", "bold", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "bold checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox shadow = (CheckBox) tab.findViewById(R.id.fontShadow);
		shadow.setChecked(params.shadow);
		shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "hours", "shadow", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "shadow checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		// Restored from use24Hours but stored under the key use24.
		CheckBox use24 = (CheckBox) tab.findViewById(R.id.use24);
		use24.setChecked(params.use24Hours);
		use24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "hours", "use24", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "use24 checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox textAsNumber = (CheckBox) tab.findViewById(R.id.hoursAsNumber);
		textAsNumber.setChecked(params.textAsNumber);
		textAsNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "hours", "textAsNumber", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "textAsNumber checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		final TextView value = (TextView) tab.findViewById(R.id.fontSizeValue);
		SeekBar fontSize = (SeekBar) tab.findViewById(R.id.fontSize);
		fontSize.setProgress(FontUtility.sizeToProgress(params.fontSize));
		value.setText("" + params.fontSize);
		fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Written to the hours section on every progress change; the 1000 ms delay
				// collapses the redraws of a drag into one.
				SettingsWriter.write(getApplicationContext(), "hours", "size", FontUtility.progressToSize(progress));
				value.setText("" + FontUtility.progressToSize(progress));

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "fontSize value: " + (progress + 15));
				}

				scheduleBitmapUpdate(false);
			}
		});

		final TextCaseAdapter textCaseAdapter = new TextCaseAdapter(this,
				R.array.fontCaseList);
		Spinner textCase = (Spinner) tab.findViewById(R.id.fontCase);
		textCase.setAdapter(textCaseAdapter);
		final int textCaseIdx = textCaseAdapter.indexOfCase(params.textCase);
		if (textCaseIdx >= 0) {
			textCase.setSelection(textCaseIdx);
		}
		textCase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				String select = textCaseAdapter.getCaseName(pos);
				SettingsWriter.write(getApplicationContext(), "hours", "textCase", select);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "textCase selected: " + select);
				}

				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		LinearLayout fontColorPicker = (LinearLayout) tab.findViewById(R.id.fontColor_content);
		final TextView fontColorPickerPanel = (TextView) tab.findViewById(R.id.fontColorPreview);
		final int fontColor = params.fontColor;
		fontColorPickerPanel.setBackgroundColor(params.fontColor);

		fontColorPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Read from the hours section at touch time, with the bound value as fallback.
					int currentColor = SettingsReader.readInt(getApplicationContext(), "hours", "fontColor", fontColor);

					colorDialog.askColor("hours", "fontColor", currentColor, fontColorPickerPanel);
				}

				return false;
			}
		});
	}

	/**
	 * Mirrors bindHours for the minutes section, without the 24-hour flag. A null settings object
	 * falls back to defaults.
	 */
	private void bindMinutes(final MinutesSettings minutes) {

		final MinutesSettings params = minutes != null ? minutes : new MinutesSettings();
		final View tab = tabMinutes;

		// Here the hours flag is hidden, and minutesAsNumber feeds the textAsNumber key of the
		// minutes section.
		tab.findViewById(R.id.hoursAsNumber).setVisibility(View.GONE); // hide that flag

		FontAdapter fontAdapter = new FontAdapter(this, FontUtility.listFontFiles(this));
		Spinner timeFontName = (Spinner) tab.findViewById(R.id.fontName);
		timeFontName.setAdapter(fontAdapter);
		timeFontName.setSelection(FontUtility.indexOfFont(params.font));
		timeFontName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				String select = fontAdapter.getFontFile(pos);
				SettingsWriter.write(getApplicationContext(), "minutes", "font", select);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "fontName selected: " + select);
				}

				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		CheckBox bold = (CheckBox) tab.findViewById(R.id.fontBold);
		bold.setChecked(params.bold);
		bold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "minutes", "bold", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "bold checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox shadow = (CheckBox) tab.findViewById(R.id.fontShadow);
		shadow.setChecked(params.shadow);
		shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "minutes", "shadow", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "shadow checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox textAsNumber = (CheckBox) tab.findViewById(R.id.minutesAsNumber);
		textAsNumber.setChecked(params.textAsNumber);
		textAsNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "minutes", "textAsNumber", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "textAsNumber checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		final TextView value = (TextView) tab.findViewById(R.id.fontSizeValue);
		SeekBar fontSize = (SeekBar) tab.findViewById(R.id.fontSize);
		fontSize.setProgress(FontUtility.sizeToProgress(params.fontSize));
		value.setText("" + params.fontSize);
		fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Written to the minutes section on every progress change, with the same size
				// conversion as the other pages.
				SettingsWriter.write(getApplicationContext(), "minutes", "size", FontUtility.progressToSize(progress));
				value.setText("" + FontUtility.progressToSize(progress));

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "fontSize value: " + (progress + 15));
				}

				scheduleBitmapUpdate(false);
			}
		});

		final TextCaseAdapter textCaseAdapter = new TextCaseAdapter(this,
				R.array.fontCaseList);
		Spinner textCase = (Spinner) tab.findViewById(R.id.fontCase);
		textCase.setAdapter(textCaseAdapter);
		final int textCaseIdx = textCaseAdapter.indexOfCase(params.textCase);
		if (textCaseIdx >= 0) {
			textCase.setSelection(textCaseIdx);
		}
		textCase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				String select = textCaseAdapter.getCaseName(pos);
				SettingsWriter.write(getApplicationContext(), "minutes", "textCase", select);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "textCase selected: " + select);
				}

				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		LinearLayout fontColorPicker = (LinearLayout) tab.findViewById(R.id.fontColor_content);
		final TextView fontColorPickerPanel = (TextView) tab.findViewById(R.id.fontColorPreview);
		final int fontColor = params.fontColor;
		fontColorPickerPanel.setBackgroundColor(params.fontColor);

		fontColorPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Reads the minutes section at touch time, so a color picked since binding is
					// the one offered.
					int currentColor = SettingsReader.readInt(getApplicationContext(), "minutes", "fontColor", fontColor);

					colorDialog.askColor("minutes", "fontColor", currentColor, fontColorPickerPanel);
				}

				return false;
			}
		});
	}

	/**
	 * Prefix and conjunction share one tab; most settings are written to both.
	 */
	private void bindPrefixAndConjunction(final PrefixSettings prefix, final ConjunctionSettings conjunction) {

		// Font, style, size, case and color start from the prefix values; only the conjunction
		// visibility and text come from conjunctionParams. If the two stored groups differ, the
		// first change to a shared control writes the same value to both.
		final PrefixSettings params = prefix != null ? prefix : new PrefixSettings();
		final ConjunctionSettings conjunctionParams = conjunction != null ? conjunction : new ConjunctionSettings();
		final View tab = tabOther;

		// Null-checked, unlike the other lookups, because this page may not contain an asNumber
		// view.
		View asNumberView = tab.findViewById(R.id.asNumber);
		if (asNumberView != null) {
			asNumberView.setVisibility(View.GONE); // hide that flag
		}

		FontAdapter fontAdapter = new FontAdapter(this, FontUtility.listFontFiles(this));
		Spinner timeFontName = (Spinner) tab.findViewById(R.id.fontName);
		timeFontName.setAdapter(fontAdapter);
		timeFontName.setSelection(FontUtility.indexOfFont(params.font));
		timeFontName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				String select = fontAdapter.getFontFile(pos);
				// Both sections get the same font; the two writes keep them in step.
				SettingsWriter.write(getApplicationContext(), "prefix", "font", select);
				SettingsWriter.write(getApplicationContext(), "conjunction", "font", select);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "fontName selected: " + select);
				}

				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		CheckBox bold = (CheckBox) tab.findViewById(R.id.fontBold);
		bold.setChecked(params.bold);
		bold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "prefix", "bold", isChecked);
				SettingsWriter.write(getApplicationContext(), "conjunction", "bold", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "bold checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox shadow = (CheckBox) tab.findViewById(R.id.fontShadow);
		shadow.setChecked(params.shadow);
		shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "prefix", "shadow", isChecked);
				SettingsWriter.write(getApplicationContext(), "conjunction", "shadow", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "shadow checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		// Visibility is the one style setting kept separate for each section.
		CheckBox prefixVisible = (CheckBox) tab.findViewById(R.id.prefixVisible);
		prefixVisible.setChecked(params.visible);
		prefixVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "prefix", "visible", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "prefixVisible checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		CheckBox conjunctionVisible = (CheckBox) tab.findViewById(R.id.conjunctionVisible);
		conjunctionVisible.setChecked(conjunctionParams.visible);
		conjunctionVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsWriter.write(getApplicationContext(), "conjunction", "visible", isChecked);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "conjunctionVisible checked: " + isChecked);
				}

				scheduleBitmapUpdate(true);
			}
		});

		final TextView value = (TextView) tab.findViewById(R.id.fontSizeValue);
		SeekBar fontSize = (SeekBar) tab.findViewById(R.id.fontSize);
		fontSize.setProgress(FontUtility.sizeToProgress(params.fontSize));
		value.setText("" + params.fontSize);
		fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				SettingsWriter.write(getApplicationContext(), "prefix", "size", FontUtility.progressToSize(progress));
				// Both sections receive the same converted size on each progress change.
				SettingsWriter.write(getApplicationContext(), "conjunction", "size",
						FontUtility.progressToSize(progress));
				value.setText("" + FontUtility.progressToSize(progress));

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "fontSize value: " + (progress + 15));
				}

				scheduleBitmapUpdate(false);
			}
		});

		final TextCaseAdapter textCaseAdapter = new TextCaseAdapter(this,
				R.array.fontCaseList);
		Spinner textCase = (Spinner) tab.findViewById(R.id.fontCase);
		textCase.setAdapter(textCaseAdapter);
		final int textCaseIdx = textCaseAdapter.indexOfCase(params.textCase);
		if (textCaseIdx >= 0) {
			textCase.setSelection(textCaseIdx);
		}
		textCase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				String select = textCaseAdapter.getCaseName(pos);
				SettingsWriter.write(getApplicationContext(), "prefix", "textCase", select);
				SettingsWriter.write(getApplicationContext(), "conjunction", "textCase", select);

				if (DebugFlags.isDebugEnabled()) {
					Log.d(TAG, "textCase selected: " + select);
				}

				scheduleBitmapUpdate(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		LinearLayout fontColorPicker = (LinearLayout) tab.findViewById(R.id.fontColor_content);
		final TextView fontColorPickerPanel = (TextView) tab.findViewById(R.id.fontColorPreview);
		final int fontColor = params.fontColor;
		fontColorPickerPanel.setBackgroundColor(params.fontColor);

		fontColorPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// The color is read from the prefix section only; askColorFor gets both
					// section names, so the pick can apply to both.
					int currentColor = SettingsReader.readInt(getApplicationContext(), "prefix", "fontColor", fontColor);

					colorDialog.askColorFor("prefix", "conjunction", "fontColor",
							currentColor, fontColorPickerPanel);
				}

				return false;
			}
		});

		LinearLayout conjunctionPicker = (LinearLayout) tab.findViewById(R.id.chooseConjunction_content);
		final TextView chooseConjunctionView = (TextView) tab.findViewById(R.id.chooseConjunction);
		// A blank stored text falls back to the default conjunction string resource, both for
		// display and as the default for the read below.
		String shownText = conjunctionParams.text;
		if (Strings.isBlank(conjunctionParams.text)) {
			shownText = getString(R.string.p_conjunction);
		}

		chooseConjunctionView.setText(shownText);
		final String conjunctionText = shownText;

		conjunctionPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Reads the stored text at touch time so the chooser starts from the current
					// value rather than the one shown at binding.
					String textValue = SettingsReader.readString(getApplicationContext(), "conjunction", "text", conjunctionText);

					// The chooser receives the section, the key and the label to update.
					textPicker.show("conjunction", "text", textValue, chooseConjunctionView);
				}

				return false;
			}
		});
	}

	/**
	 * Debounced preview redraw. True waits 10 ms and false waits 1000 ms; callers pass false for
	 * continuous input such as seek bars and color dragging, and also for the background toggle
	 * and onRemove.
	 */
	private void scheduleBitmapUpdate(final boolean awaitAMoment) {

		Runnable updateTimeRunnable = new Runnable() {
			@Override
			public void run() {
				// Views are looked up when the Runnable runs on the main thread, not when it is
				// created.
				ImageView timeImage = (ImageView) findViewById(R.id.timebmp);
				RelativeLayout innerLayout = (RelativeLayout) findViewById(R.id.timebmp_back);
				// A new GraphicBuilder is made for each redraw and is given the preview container
				// layout.
				final Bitmap timeBitmap = new GraphicBuilder(getApplicationContext())
						.getPreview(innerLayout);
				timeImage.setImageBitmap(timeBitmap);
				// On every redraw, the container background is set to the color ColorContrast
				// derives from Colors.translucentWhite.
				innerLayout
						.setBackgroundColor(ColorContrast
								.contrastingColor(Colors.translucentWhite));
			}
		};

		// The null token removes every pending callback and message on mHandler, so a new request
		// always replaces an older one. For example, a 10 ms request followed 5 ms later by a 1000
		// ms request cancels the first, and the draw happens 1000 ms after the second.
		mHandler.removeCallbacksAndMessages(null);
		// Schedule drawing routine
		mHandler.postDelayed(updateTimeRunnable, awaitAMoment ? 10 : 1000);
	}

	/**
	 * Reloads the flipper. With allTheSame it holds general and background only, two pages;
	 * otherwise it holds general, hours, minutes, other and background, five pages. Background is
	 * always last, so next from it wraps to general.
	 */
	private void rebuildPages(boolean allTheSame) {

		// ViewAnimator.removeAllViews also resets the displayed child to index 0, so after a
		// rebuild the general page is shown.
		vfltContents.removeAllViews();

		if (allTheSame) {
			// Detached pages stay bound and keep their listeners; they are only taken out of
			// navigation.
			vfltContents.addView(tabGeneral);
		} else {
			vfltContents.addView(tabGeneral);
			vfltContents.addView(tabHours);
			vfltContents.addView(tabMinutes);
			vfltContents.addView(tabOther);
		}

		vfltContents.addView(tabBackground);

		// Redraws with the short delay and relabels the buttons for the new page count.
		scheduleBitmapUpdate(true);
		updateNavButtons();
	}

	/**
	 * Initialized at construction, before onCreate, so updateNavButtons sees it from its first
	 * call. A smaller child count, such as the two shared-mode pages, hides the prev button and
	 * changes the next label on the general page.
	 */
	private int minPageCount = 5; // page count when every tab is shown

	/**
	 * One listener serves both buttons and tells them apart by id; any id other than prevPage
	 * counts as next. ViewFlipper wraps at both ends.
	 */
	private View.OnClickListener pageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.prevPage) {
				// Slide animations are set on every press, replacing the fades from onCreate, so
				// the motion matches the button's direction.
				vfltContents.setInAnimation(ConfActivity.this, R.anim.in_left);
				vfltContents.setOutAnimation(ConfActivity.this, R.anim.out_right);
				vfltContents.showPrevious();
			} else {
				vfltContents.setInAnimation(ConfActivity.this, R.anim.in_right);
				vfltContents.setOutAnimation(ConfActivity.this, R.anim.out_left);
				vfltContents.showNext();
			}

			// Relabels after the flip, because the labels come from the new current view.
			updateNavButtons();
		}

	};

	/**
	 * Button labels come from the id of the current page, in the five-page order general, hours,
	 * minutes, other, background (general and background alone in shared mode), wrapping at each
	 * end. The prev button is hidden whenever fewer than minPageCount pages are loaded, as in
	 * shared mode.
	 */
	public void updateNavButtons() {

		// The label strings start as the bare prevPage and nextPage text; a page name is appended
		// to prev and prepended to next.
		String formatprev = getString(R.string.prevPage);
		String formatnext = getString(R.string.nextPage);
		Button btPrev = (Button) findViewById(R.id.prevPage);
		Button btNext = (Button) findViewById(R.id.nextPage);

		// the prev button is only shown when every tab is shown
		btPrev.setVisibility(vfltContents.getChildCount() < minPageCount ? View.GONE : View.VISIBLE);

		// A null current view leaves the bare labels.
		View vItem = vfltContents.getCurrentView();
		if (vItem != null) {
			if (vItem.getId() == R.id.tab_general) {
				formatprev += " " + getString(R.string.tab_5);
				// Example in shared mode, with two children: 2 < 5, so next from general names
				// tab_5, background, which is the next child.
				formatnext = "" + getString(vfltContents.getChildCount() < minPageCount ? R.string.tab_5 : R.string.tab_2) + " " + formatnext;
			} else if (vItem.getId() == R.id.tab_hours) {
				formatprev += " " + getString(R.string.tab_1);
				formatnext = "" + getString(R.string.tab_3) + " " + formatnext;
			} else if (vItem.getId() == R.id.tab_minutes) {
				formatprev += " " + getString(R.string.tab_2);
				formatnext = "" + getString(R.string.tab_4) + " " + formatnext;
			} else if (vItem.getId() == R.id.tab_other) {
				formatprev += " " + getString(R.string.tab_3);
				formatnext = "" + getString(R.string.tab_5) + " " + formatnext;
			} else if (vItem.getId() == R.id.tab_background) {
				// From background, next wraps to general (tab_1); prev names tab_4 even in shared
				// mode, where the prev button is hidden.
				formatprev += " " + getString(R.string.tab_4);
				formatnext = "" + getString(R.string.tab_1) + " " + formatnext;
			}
		}

		btPrev.setText(formatprev);
		btNext.setText(formatnext);
	}

	/**
	 * Returning true lets the inflated settings menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Asks WManager to update the widgets on destroy as well as on pause.
		WManager.updateWidgets(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Runs on every pause, so the widget update happens even if the activity is never
		// destroyed.
		WManager.updateWidgets(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws the preview on return to the screen, with the short delay.
		scheduleBitmapUpdate(true);
	}

	/**
	 * Swipe navigation for touches that no child view consumed. The direction is only the sign of
	 * the X difference between down and up, with no minimum distance. Example: down at x=300 and
	 * up at x=120 give x1 > x2, a right-to-left swipe, which shows the next page.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {

		switch (touchevent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// if first touch
				x1 = touchevent.getX();
				break;
			}
			// Equal coordinates, as in a tap, flip nothing but still relabel the buttons.
			case MotionEvent.ACTION_UP: {
				float x2 = touchevent.getX();

				// if right to left sweep event on screen
				if (x1 > x2) {
					vfltContents.setInAnimation(this, R.anim.in_right);
					vfltContents.setOutAnimation(this, R.anim.out_left);
					vfltContents.showNext();
				}
				// if left to right sweep event on screen
				else if (x1 < x2) {
					vfltContents.setInAnimation(this, R.anim.in_left);
					vfltContents.setOutAnimation(this, R.anim.out_right);
					vfltContents.showPrevious();
				}

				updateNavButtons();

				break;
			}
		}

		// Returns false, reporting the event as not handled.
		return false;
	}

	@Override
	public void onAdd(Object sender) {
		// Listener callback; it only refreshes the preview, with the short delay.
		scheduleBitmapUpdate(true);
	}

	@Override
	public void onRemove(Object sender) {
		// Uses the long 1000 ms delay.
		scheduleBitmapUpdate(false);
	}
}

/*
 * Renders the current time as words or digits into a Bitmap, either for an in-app preview or
 * wrapped in RemoteViews for a home screen widget. Both public entry points set totalWidth and
 * totalHeight and then call build, which runs a fixed pipeline. It creates the four TimePart
 * objects, reads the six settings groups, loads typefaces, copies style into each part, computes
 * each part's text, places the parts through LayoutPlacer and draws them. Whenever
 * generalSettings.allTheSame is true, every part takes font, color, size, case and number style
 * from generalSettings instead of its own group. After build, only bitmap, the two totals and
 * context remain set.
 */
package com.elvilix.tinywordclock.layout;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.e.Conjunctions;
import com.elvilix.tinywordclock.e.DebugFlags;
import com.elvilix.tinywordclock.d.BackgroundSettings;
import com.elvilix.tinywordclock.d.ConjunctionSettings;
import com.elvilix.tinywordclock.d.GeneralSettings;
import com.elvilix.tinywordclock.d.HoursSettings;
import com.elvilix.tinywordclock.d.MinutesSettings;
import com.elvilix.tinywordclock.d.PrefixSettings;
import com.elvilix.tinywordclock.d.SettingsReader;
import com.elvilix.tinywordclock.util.FontLoader;
import com.elvilix.tinywordclock.util.IntMath;
import com.elvilix.tinywordclock.util.Strings;
import com.elvilix.tinywordclock.words.WordClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class GraphicBuilder {
    private final String logTag = "GraphicBuilder";
    private Context context;
    /**
     * Output of the last build. getPreview returns it as is, and getWidget may replace it with a
     * scaled copy before handing it to RemoteViews.
     */
    private Bitmap bitmap;
    /**
     * Within this class these size only the error bitmap; the normal time bitmap takes its size
     * from the laid-out parts.
     */
    private int totalWidth, totalHeight;

    private GeneralSettings generalSettings;
    private PrefixSettings prefixSettings;
    private HoursSettings hoursSettings;
    private ConjunctionSettings conjunctionSettings;
    private MinutesSettings minutesSettings;
    private BackgroundSettings backgroundSettings;
    /**
     * Filled together by prepareFonts and searched by findTypeface. Both exist only for the span
     * of one build.
     */
    private ArrayList<Typeface> typefaces;
    private ArrayList<String> fontNames;
    /**
     * The four drawn parts, kinds 0 to 3. They are recreated at the start of each build and nulled
     * at its end.
     */
    private TimePart prefixPart, hoursPart, conjunctionPart, minutesPart;

    public GraphicBuilder(Context context) {
        totalWidth = 0;
        totalHeight = 0;
        this.context = context;
    }

    /**
     * A null or blank name falls back to "german beauty.ttf". Names are matched ignoring case
     * against fontNames. A name not found there is not loaded on its own; the asset fonts/german
     * beauty.ttf is loaded instead.
     */
    private Typeface findTypeface(String fontName) {
        if (fontName == null || fontName.trim().length() == 0)
            fontName = "german beauty.ttf";
        for (int i = 0; i<fontNames.size(); i++) {
            if (fontName.equalsIgnoreCase(fontNames.get(i)))
                return typefaces.get(i);
        }
        return Typeface.createFromAsset(context.getAssets(), "fonts/german beauty.ttf");
    }

    /**
     * Drops everything made for one pass so fonts and settings are not held between builds. bitmap
     * and the size fields are kept because callers read them afterwards.
     */
    private void clearResources() {
        if (typefaces != null)
            typefaces.clear();
        if (fontNames != null)
            fontNames.clear();
        typefaces = null;
        fontNames = null;
        prefixPart = null;
        hoursPart = null;
        conjunctionPart = null;
        minutesPart = null;
        generalSettings = null;
        prefixSettings = null;
        hoursSettings = null;
        conjunctionSettings = null;
        minutesSettings = null;
        backgroundSettings = null;
    }

    /**
     * Must run before prepareFonts, the configure methods and prepareTexts, which all dereference
     * these objects.
     */
    private void loadSettings() {
        generalSettings = SettingsReader.readGeneralSettings(context);
        prefixSettings = SettingsReader.readPrefixSettings(context);
        hoursSettings = SettingsReader.readHoursSettings(context);
        conjunctionSettings = SettingsReader.readConjunctionSettings(context);
        minutesSettings = SettingsReader.readMinutesSettings(context);
        backgroundSettings = SettingsReader.readBackgroundSettings(context);
    }

    /**
     * Collects the distinct font names of the five style groups, so a font shared by several parts
     * is loaded from assets only once. The contains check is case-sensitive.
     */
    private void prepareFonts() {
        fontNames = new ArrayList<String>();
        if (!fontNames.contains(generalSettings.font)) fontNames.add(generalSettings.font);
        if (!fontNames.contains(prefixSettings.font)) fontNames.add(prefixSettings.font);
        if (!fontNames.contains(hoursSettings.font)) fontNames.add(hoursSettings.font);
        if (!fontNames.contains(conjunctionSettings.font)) fontNames.add(conjunctionSettings.font);
        if (!fontNames.contains(minutesSettings.font)) fontNames.add(minutesSettings.font);

        typefaces = new ArrayList<Typeface>();
        for (String fn : fontNames)
        {
            // A font that fails to load is logged and kept as null, the default typeface, instead
            // of aborting the build, so typefaces stays in step with fontNames.
            try {
                typefaces.add(Typeface.createFromAsset(context.getAssets(),  "fonts/" + fn));
            } catch (Exception ex) {
                Log.e(logTag, "prepareFonts", ex);
                typefaces.add(null);
            }
        }
    }

    /**
     * Sets text and visibility for all four parts from the current clock time, then applies
     * zero-padding and letter case. It needs the parts created and the settings loaded, and reads
     * the settings groups directly rather than the configured parts.
     */
    private void prepareTexts() {
        Locale configLocale = this.context.getResources().getConfiguration().locale;
        // The configuration locale, or the default locale when that is null, goes through
        // WordClock.supportedLocale. The result drives both the word lookups and the case
        // conversion below.
        Locale locale = WordClock.supportedLocale(configLocale == null ? Locale.getDefault() : configLocale);
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf_hour=new SimpleDateFormat("HH", locale);
        SimpleDateFormat sdf_minute=new SimpleDateFormat("mm", locale);
        // "HH" and "mm" yield 0 to 23 and 0 to 59 once parsed back to int.
        int hours = Integer.valueOf(sdf_hour.format(now.getTime()));
        int minutes = Integer.valueOf(sdf_minute.format(now.getTime()));
        boolean hoursAsNumber = generalSettings.allTheSame ? generalSettings.hoursAsNumber : hoursSettings.textAsNumber;
        boolean minutesAsNumber = generalSettings.allTheSame ? generalSettings.minutesAsNumber : minutesSettings.textAsNumber;
        // With allTheSame set, 24-hour mode is on whatever the hour group's use24Hours says.
        boolean use24Hours = generalSettings.allTheSame || hoursSettings.use24Hours;
        boolean pVisible = generalSettings.allTheSame ? generalSettings.prefixVisible : prefixSettings.visible;
        boolean cVisible = generalSettings.allTheSame ? generalSettings.conjunctionVisible : conjunctionSettings.visible;
        prefixPart.visible = pVisible;
        conjunctionPart.visible = cVisible;
        String pTextCase = generalSettings.allTheSame
                ? generalSettings.textCase
                : prefixSettings.textCase;
        String hTextCase = generalSettings.allTheSame
                ? generalSettings.textCase
                : hoursSettings.textCase;
        String cTextCase = generalSettings.allTheSame
                ? generalSettings.textCase
                : conjunctionSettings.textCase;
        String mTextCase = generalSettings.allTheSame
                ? generalSettings.textCase
                : minutesSettings.textCase;

        prefixPart.text = WordClock.getPrefixText(this.context, locale, hours, minutes);
        // Numeric text is the bare int, so 9 becomes "9" here; padding and 12-hour conversion
        // happen further down.
        hoursPart.text = hoursAsNumber ? "" + hours : WordClock.getHourText(this.context, locale, hours, use24Hours).trim();
        conjunctionPart.text = WordClock.getConjunctionText(this.context, locale, hours, minutes);
        minutesPart.text = minutesAsNumber ? "" + minutes : WordClock.getNumberText(this.context, locale, minutes).trim();

        // At the full hour in word mode, the minute becomes the p_oclock string and the
        // conjunction is hidden. For example, 14:00 gives the hour words followed by that string.
        if (minutes == 0 && !minutesAsNumber) {
            minutesPart.text = this.context.getString(R.string.p_oclock);
            conjunctionPart.visible = false;
        }
        // This runs only when the conjunction is shown and a custom conjunction text is set. The
        // text then becomes the p_conjunction resource string if the custom text equals
        // Conjunctions.conjunctions[0], and the custom text otherwise, so the computed word never
        // survives unchanged in this branch.
        if (conjunctionPart.visible && !Strings.isBlank(conjunctionSettings.text))
        {
            conjunctionPart.text = conjunctionSettings.text.equals(Conjunctions.conjunctions[0])
                    ? this.context.getResources().getString(R.string.p_conjunction)
                    : conjunctionSettings.text;

        }
        // A numeric hour of 0 becomes "00" in both 12- and 24-hour mode, since neither later step
        // touches it.
        if (hoursPart.text.equals("0")) {
            hoursPart.text = "00";
        }
        // 12-hour digits: 14 becomes "2". Hour 12 stays "12" because the test is strictly greater
        // than 12.
        if (!use24Hours && hoursAsNumber && hours > 12) {
            hoursPart.text = "" + (hours - 12);
        }
        // 24-hour digits are padded to two places, so 7 becomes "07". In 12-hour mode the hour
        // stays unpadded.
        if (use24Hours && hoursAsNumber && hoursPart.text.length() == 1) {
            hoursPart.text = "0" + hoursPart.text;
        }
        // Numeric minutes always get two digits, so 5 becomes "05".
        if (minutesAsNumber && minutesPart.text.length() == 1) {
            minutesPart.text = "0" + minutesPart.text;
        }
        // Case applies only to word text, and for prefix and conjunction only when visible. The
        // upper and lower passes cannot both change one part, because each case string is matched
        // exactly. Any other value leaves the text as WordClock returned it.
        prefixPart.text = prefixPart.visible && "upper".equals(pTextCase) ? prefixPart.text.toUpperCase(locale) : prefixPart.text;
        hoursPart.text = !hoursAsNumber && "upper".equals(hTextCase) ? hoursPart.text.toUpperCase(locale) : hoursPart.text;
        conjunctionPart.text = conjunctionPart.visible && "upper".equals(cTextCase) ? conjunctionPart.text.toUpperCase(locale) : conjunctionPart.text;
        minutesPart.text = !minutesAsNumber && "upper".equals(mTextCase) ? minutesPart.text.toUpperCase(locale) : minutesPart.text;
        prefixPart.text = prefixPart.visible && "lower".equals(pTextCase) ? prefixPart.text.toLowerCase(locale) : prefixPart.text;
        hoursPart.text = !hoursAsNumber && "lower".equals(hTextCase) ? hoursPart.text.toLowerCase(locale) : hoursPart.text;
        conjunctionPart.text = conjunctionPart.visible && "lower".equals(cTextCase) ? conjunctionPart.text.toLowerCase(locale) : conjunctionPart.text;
        minutesPart.text = !minutesAsNumber && "lower".equals(mTextCase) ? minutesPart.text.toLowerCase(locale) : minutesPart.text;

        if (DebugFlags.isDebugEnabled())
            Log.d(logTag, "prepareTexts: " + prefixPart.text + " " + hoursPart.text + " " + conjunctionPart.text + " " + minutesPart.text);
    }


    /**
     * Runs after prepareTexts and before createTimeBitmap, which sizes and draws from each part's
     * xPx, yPx, widthPx and descentPx.
     */
    private void placeParts() {
        LayoutPlacer layouter = new LayoutPlacer();
        layouter.setParts(generalSettings.layoutType, prefixPart, hoursPart, conjunctionPart, minutesPart);
        layouter.preparePositions();
    }

    /**
     * Fallback image of totalWidth by totalHeight holding two lines of red text. If that size
     * cannot be allocated, for instance a width of -1 left by getWidget, createBitmap throws and
     * the catch installs a 1x1 bitmap, so bitmap is not left null.
     */
    private void drawErrorBitmap() {
        try {
            int w = totalWidth;
            int h = totalHeight;
            // With h = 350 the text size is 50, and the two baselines land at 125 and 225, around
            // the vertical middle.
            int fontSize = h / 7;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            int density = context.getResources().getDisplayMetrics().densityDpi;
            canvas.setDensity(density);
            canvas.setBitmap(bitmap);

            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(fontSize);
            canvas.drawText("Try another size or font.", 0, h / 2 - fontSize, textPaint);
            canvas.drawText("Your phone can't manage this.", 0, h / 2 + fontSize, textPaint);
        } catch (Exception ex) {
            // A blank 1x1 bitmap still gives RemoteViews and getPreview callers an image to show.
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            if (DebugFlags.isDebugEnabled())
                Log.e(logTag, "createTimeBitmap: exception", ex);
        }
    }

    /**
     * Makes the bitmap just large enough for the laid-out parts. Width is the largest right edge x
     * + width, and height the largest baseline y + descent. For example, parts ending at x 300 and
     * 420 give w = 420.
     */
    private void createTimeBitmap() {
        try {
            int w = IntMath.max(
                    prefixPart.xPx + prefixPart.widthPx,
                    hoursPart.xPx + hoursPart.widthPx,
                    conjunctionPart.xPx + conjunctionPart.widthPx,
                    minutesPart.xPx + minutesPart.widthPx);
            int h = IntMath.max(
                    prefixPart.yPx + prefixPart.descentPx,
                    hoursPart.yPx + hoursPart.descentPx,
                    conjunctionPart.yPx + conjunctionPart.descentPx,
                    minutesPart.yPx + minutesPart.descentPx);
            if (DebugFlags.isDebugEnabled()) Log.d(logTag, "createTimeBitmap: w " + w);
            if (DebugFlags.isDebugEnabled()) Log.d(logTag, "createTimeBitmap: h " + h);

            // Anything over 2048 pixels in either direction is drawn as the error bitmap instead.
            // Any exception while drawing also ends up there through the catch.
            if (w > 2048 || h > 2048) {
                drawErrorBitmap();
                return;
            }

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            int density = context.getResources().getDisplayMetrics().densityDpi;
            canvas.setDensity(density);
            canvas.setBitmap(bitmap);

            // Without a background, the ARGB_8888 bitmap stays transparent behind the text.
            if (backgroundSettings.enabled) {
                canvas.drawColor(backgroundSettings.backColor);
            }

            // A hidden prefix or conjunction still counts in the size computed above; only its
            // drawing is skipped.
            if (prefixPart.visible) {
                canvas.drawText(prefixPart.text, prefixPart.xPx, prefixPart.yPx, prefixPart.paint);
            }
            canvas.drawText(hoursPart.text, hoursPart.xPx, hoursPart.yPx, hoursPart.paint);
            if (conjunctionPart.visible) {
                canvas.drawText(conjunctionPart.text, conjunctionPart.xPx, conjunctionPart.yPx, conjunctionPart.paint);
            }
            canvas.drawText(minutesPart.text, minutesPart.xPx, minutesPart.yPx, minutesPart.paint);
        } catch (Exception ex) {
            if (DebugFlags.isDebugEnabled())
                Log.e(logTag, "createTimeBitmap: exception", ex);
            drawErrorBitmap();
        }
    }

    /**
     * Each configure method copies style into one part. Values come from generalSettings when
     * allTheSame is set and from the part's own group otherwise, and gap is forced to 0 in the
     * shared mode.
     */
    private void configurePrefix() {
        prefixPart.typeface = findTypeface(generalSettings.allTheSame
                ? generalSettings.font : prefixSettings.font);
        prefixPart.color = generalSettings.allTheSame ? generalSettings.fontColor : prefixSettings.fontColor;
        prefixPart.bold = generalSettings.allTheSame ? generalSettings.bold : prefixSettings.bold;
        // Stored sizes pass through FontLoader.scaleFontSize before use.
        prefixPart.fontSize = FontLoader.scaleFontSize(context, generalSettings.allTheSame
                ? generalSettings.fontSize : prefixSettings.fontSize);
        prefixPart.shadow = generalSettings.allTheSame ? generalSettings.shadow : prefixSettings.shadow;
        prefixPart.gap = generalSettings.allTheSame ? 0 : prefixSettings.gap;
    }

    private void configureHours() {
        hoursPart.typeface = findTypeface(generalSettings.allTheSame
                ? generalSettings.font : hoursSettings.font);
        hoursPart.color = generalSettings.allTheSame ? generalSettings.fontColor : hoursSettings.fontColor;
        hoursPart.bold = generalSettings.allTheSame ? generalSettings.bold : hoursSettings.bold;
        hoursPart.fontSize = FontLoader.scaleFontSize(context, generalSettings.allTheSame
                ? generalSettings.fontSize : hoursSettings.fontSize);
        hoursPart.shadow = generalSettings.allTheSame ? generalSettings.shadow : hoursSettings.shadow;
        hoursPart.gap = generalSettings.allTheSame ? 0 : hoursSettings.gap;
    }

    private void configureConjunction() {
        conjunctionPart.typeface = findTypeface(generalSettings.allTheSame
                ? generalSettings.font : conjunctionSettings.font);
        conjunctionPart.color = generalSettings.allTheSame ? generalSettings.fontColor : conjunctionSettings.fontColor;
        conjunctionPart.bold = generalSettings.allTheSame ? generalSettings.bold : conjunctionSettings.bold;
        conjunctionPart.fontSize = FontLoader.scaleFontSize(context, generalSettings.allTheSame
                ? generalSettings.fontSize : conjunctionSettings.fontSize);
        conjunctionPart.shadow = generalSettings.allTheSame ? generalSettings.shadow : conjunctionSettings.shadow;
        conjunctionPart.gap = generalSettings.allTheSame ? 0 : conjunctionSettings.gap;
    }

    private void configureMinutes() {
        minutesPart.typeface = findTypeface(generalSettings.allTheSame
                ? generalSettings.font : minutesSettings.font);
        minutesPart.color = generalSettings.allTheSame ? generalSettings.fontColor : minutesSettings.fontColor;
        minutesPart.bold = generalSettings.allTheSame ? generalSettings.bold : minutesSettings.bold;
        minutesPart.fontSize = FontLoader.scaleFontSize(context, generalSettings.allTheSame
                ? generalSettings.fontSize : minutesSettings.fontSize);
        minutesPart.shadow = generalSettings.allTheSame ? generalSettings.shadow : minutesSettings.shadow;
        minutesPart.gap = generalSettings.allTheSame ? 0 : minutesSettings.gap;
    }

    /**
     * Builds at screen width and the view's measured height; the measured width is only logged.
     */
    public Bitmap getPreview(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getPreview: width " + width);
        if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getPreview: height " + height);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Width comes from the default display rather than the view, so an error bitmap spans the
        // full screen width.
        totalWidth = point.x;
        totalHeight = height;

        if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getPreview screen width: " + point.x);
        if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getPreview screen height: " + point.y);
        if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getPreview totalWidth: " + totalWidth);
        if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getPreview totalHeight: " + totalHeight);

        build();
        return bitmap;
    }

    /**
     * Builds the time bitmap, shrinks it to the widget's reported maximum size when it is larger,
     * and wraps it in the widget_word layout.
     */
    public RemoteViews getWidget(int appWidgetId) {
        // Each size stays -1 if reading the widget options throws, and build still runs with those
        // values.
        int minHeight = -1;
        int maxHeight = -1;
        int minWidth = -1;
        int maxWidth = -1;

        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Bundle options = appWidgetManager.getAppWidgetOptions( appWidgetId );
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            maxHeight = (int) (options.getInt( AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT ) * dm.density);
            maxWidth = (int) (options.getInt( AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH ) * dm.density);
            minHeight = options.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT );
            minWidth = options.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH );

            if (DebugFlags.isDebugEnabled()) {
                Log.d(logTag, "getWidget OPTION_APPWIDGET_MAX_HEIGHT: " + options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
                Log.d(logTag, "getWidget OPTION_APPWIDGET_MAX_WIDTH: " + options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
                Log.d(logTag, "getWidget OPTION_APPWIDGET_MIN_HEIGHT: " + options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
                Log.d(logTag, "getWidget OPTION_APPWIDGET_MIN_WIDTH: " + options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));

                Log.d(logTag, "getWidget dm.density: " + dm.density); // logical density, dpi ~= dm.density * 160
                Log.d(logTag, "getWidget dm.densityDpi: " + dm.densityDpi); // dpi
                Log.d(logTag, "getWidget dm.scaledDensity: " + dm.scaledDensity); // font-density
            }
        } catch (Exception ex) {
            Log.e(logTag, "exception in getWidget", ex);
        }

        // The maximum options, turned from dp into pixels, serve as the available area; the minimum
        // ones are only logged.
        totalWidth      = maxWidth;
        totalHeight     = maxHeight;

        if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getWidget totalWidth: " + totalWidth);
        if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getWidget totalHeight: " + totalHeight);

        build();

        if (DebugFlags.isDebugEnabled()) {
            String info = " Info: "
                    + "getDensity " + bitmap.getDensity()
                    + " getByteCount " + bitmap.getByteCount()
                    + " getHeight " + bitmap.getHeight()
                    + " getWidth " + bitmap.getWidth()
                    ;
            Log.d(logTag, "getWidget: " + info);
            info = " Info: "
                    + "minHeight " + minHeight
                    + " maxHeight " + maxHeight
                    + " minWidth " + minWidth
                    + " maxWidth " + maxWidth
            ;
            Log.d(logTag, "getWidget: " + info);
            info = " Info: "
                    + "getScaledHeight 1 " + bitmap.getScaledHeight(context.getResources().getDisplayMetrics())
                    + " getScaledHeight 2 " + bitmap.getScaledHeight(context.getResources().getDisplayMetrics().densityDpi)
                    + " getScaledWidth 1 " + bitmap.getScaledWidth(context.getResources().getDisplayMetrics())
                    + " getScaledWidth 2 " + bitmap.getScaledWidth(context.getResources().getDisplayMetrics().densityDpi)
            ;
            Log.d(logTag, "getWidget: " + info);
        }


        // resize bitmap if needed
        if (((maxHeight > 0) && (maxHeight < bitmap.getHeight())) ||
                ((maxWidth > 0) && (maxWidth < bitmap.getWidth()))) {
            // Scales with the aspect ratio kept, centred in maxWidth by maxHeight. For example, an
            // 800x200 bitmap with maxima 400x300 gets a factor of min(0.5, 1.5) = 0.5 and comes
            // out 400x100.
            if (DebugFlags.isDebugEnabled()) Log.d(logTag, "getWidget ok resize bitmap");
            Matrix fill = new Matrix();
            RectF fromRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF toRect = new RectF(0, 0, maxWidth, maxHeight);
            fill.setRectToRect(fromRect, toRect, Matrix.ScaleToFit.CENTER);
            // The true argument turns on bilinear filtering for the scaled copy.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), fill, true);
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_word);
        views.setImageViewBitmap(R.id.timebmp, bitmap);
        return views;
    }

    /**
     * Order matters here. Settings come before fonts, fonts before the configure methods that look
     * typefaces up, texts before layout, and layout before drawing. clearResources runs last and
     * leaves only bitmap for the caller.
     */
    public void build() {

        // part kinds: 0 prefix, 1 hour, 2 conjunction, 3 minute
        prefixPart = new TimePart(0);
        hoursPart = new TimePart(1);
        conjunctionPart = new TimePart(2);
        minutesPart = new TimePart(3);

        loadSettings();
        prepareFonts();

        configurePrefix();
        configureHours();
        configureConjunction();
        configureMinutes();
        prepareTexts();

        placeParts();
        createTimeBitmap();

        clearResources();
    }
}

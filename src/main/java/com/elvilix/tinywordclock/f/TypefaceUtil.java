package com.elvilix.tinywordclock.f;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Loads typefaces from the "fonts/" asset folder.
 */
public class TypefaceUtil {
    /**
     * Sets a {@link Typeface} on a {@link TextView}, using the font asset
     * at <code>fontFile</code>
     * @param context Context to read the assets from
     * @param fontFile Font file to use in the view
     * @param textView The TextView, that should use the custom font
     */
    public static void setFontOnView(Context context, String fontFile, TextView textView) {
        applyFont(context, null, fontFile, textView);
    }

    /**
     * Sets the given font over an existing static {@link Typeface} field.
     *
     * @param context
     *            The context to get the assets from.
     * @param staticTypefaceFieldName
     *            The static {@link Typeface} field that will be overridden.
     * @param fontFile
     *            The font to use.
     */
    public static void setFontFromAsset(Context context, String staticTypefaceFieldName, String fontFile) {
    	applyFont(context, staticTypefaceFieldName, fontFile, null);
    }
    
    /**
     * When a view is given, only that view is set; otherwise the named static Typeface field is
     * replaced through reflection. A null or empty name does nothing.
     */
    private static void applyFont(final Context context, final String staticTypefaceFieldName,
            final String fontAssetName, TextView view) {
    	try {
    		final Typeface regular = Typeface.createFromAsset(context.getAssets(),
    				"fonts/" + fontAssetName);
    		if (view != null) {
    			view.setTypeface(regular);
    		} else if (staticTypefaceFieldName != null && !"".equals(staticTypefaceFieldName)) {
    			final Field staticField = Typeface.class
    					.getDeclaredField(staticTypefaceFieldName);
    			staticField.setAccessible(true);
    			staticField.set(null, regular);
    		}
    	} catch (Exception e) {
    		Log.e(TypefaceUtil.class.getSimpleName(), 
    				"Can not set custom font " + fontAssetName + " instead of "
    						+ staticTypefaceFieldName, e);
    	}
    }

}

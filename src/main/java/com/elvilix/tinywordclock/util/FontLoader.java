package com.elvilix.tinywordclock.util;

import android.content.Context;
import android.util.TypedValue;

public class FontLoader {

    /**
     * Stored sizes (15 to 165) are scale-independent pixels; this gives the pixel size for the
     * display, so the clock keeps its look across densities and the user's font scale.
     */
    public static int scaleFontSize(Context context, int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics());
    }
}

/*
 * Holds the application's AssetManager, taken from the given context when the object is built.
 */
package com.elvilix.tinywordclock.assets;

import android.content.Context;
import android.content.res.AssetManager;

public class AssetHolder {

    private AssetManager assets;

    public AssetHolder(Context context) {
        assets = context.getAssets();
    }

}

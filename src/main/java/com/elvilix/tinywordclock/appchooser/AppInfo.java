/*
 * Holds the icon, label and package name of one launcher activity for the app chooser, plus a
 * static lookup of a package's launch intent.
 */
package com.elvilix.tinywordclock.appchooser;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfo {

    public Drawable icon;
    public String label;
    public String packageName;

    public AppInfo(Drawable icon, String label, String packageName) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }

    /**
     * Returns null when the package has no launchable activity.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}

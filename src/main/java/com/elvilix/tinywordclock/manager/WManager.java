/*
 * Static helpers that report whether the screen is on and that ask the WUpdate service to redraw
 * every placed WordWidget. updateWidgets collects the ids of all widgets bound to WordWidget and
 * sends them in an ACTION_UPDATE intent. WUpdate reads that id array in onStartCommand and redraws
 * each widget in turn.
 */
package com.elvilix.tinywordclock.manager;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.elvilix.tinywordclock.WordWidget;
import com.elvilix.tinywordclock.e.DebugFlags;

public class WManager {

    /**
     * Checks whether the screen is on (interactive on API 20 and above)
     * @return true if the screen is on
     */
    public static boolean isScreenOn(Context context) {
        // KITKAT_WATCH is API 20; below it only the older PowerManager.isScreenOn exists, so the
        // newer call sits in a separate method marked for API 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return  isInteractive(context);
        } else {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            return powerManager.isScreenOn();
        }
    }

    public static void updateWidgets(Context context) {
        if (DebugFlags.isDebugEnabled()) {
            Log.d("WManager", "updateWidgets");
        }
        ComponentName componentName = new ComponentName(context, WordWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The array is empty when no widget is placed; the service is still started and then
        // updates nothing.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        Intent intent = new Intent(context.getApplicationContext(), WUpdate.class);
        intent.setAction("com.elvilix.tinywordclock.ACTION_UPDATE");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // From API 26 the service is started as a foreground service, so WUpdate must call
        // startForeground soon after it starts, as its onStartCommand does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private static boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

}

package com.elvilix.tinywordclock.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets WUpdate's 15 second alarm and the broadcasts of its tick filter, and redraws the widgets
 * while the screen is on. Each redraw sets the next alarm, so they stop while the screen is off
 * until the screen-on broadcast starts them again.
 */
public class WTicker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WManager.isScreenOn(context)) {
            WManager.updateWidgets(context);
        }
    }
}

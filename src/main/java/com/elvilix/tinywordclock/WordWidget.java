package com.elvilix.tinywordclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.elvilix.tinywordclock.appchooser.AppInfo;
import com.elvilix.tinywordclock.d.GeneralSettings;
import com.elvilix.tinywordclock.d.SettingsReader;
import com.elvilix.tinywordclock.manager.WManager;

/**
 * Home screen widget. Drawing is left to the WUpdate service; a tap opens the app chosen in the
 * app chooser, or the settings screen when launching is off or the app is gone.
 */
public class WordWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		WManager.updateWidgets(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		if ("com.elvilix.tinywordclock.ACTION_CLICK".equals(intent.getAction())) {
			GeneralSettings general = SettingsReader.readGeneralSettings(context);
			Intent launch = general.appOnClickEnabled && general.appOnClick != null
					? AppInfo.getLaunchIntent(context, general.appOnClick) : null;
			if (launch == null) {
				launch = new Intent(context, ConfActivity.class);
			}
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}

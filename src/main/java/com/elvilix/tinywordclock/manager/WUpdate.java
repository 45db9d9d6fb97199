/*
 * Service that redraws the clock widgets and keeps a time receiver registered while it runs.
 * onCreate registers the shared WTicker receiver for time, time-zone and screen on/off broadcasts,
 * plus the minute tick below API 26, and onDestroy unregisters it. Each ACTION_UPDATE start
 * rebuilds the views for every widget id in the intent through GraphicBuilder and attaches a click
 * broadcast to WordWidget. From API 26, where the minute tick is left out of the filter, each
 * widget update instead schedules a WTicker broadcast 15 seconds later.
 */
package com.elvilix.tinywordclock.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.WordWidget;
import com.elvilix.tinywordclock.e.DebugFlags;
import com.elvilix.tinywordclock.layout.GraphicBuilder;

public class WUpdate extends Service {

    /**
     * Filled once per process in the static block and shared by every service instance.
     */
    private static final IntentFilter tickFilter = new IntentFilter();
    /**
     * Created lazily in onCreate and kept across service instances, so onDestroy unregisters the
     * same object that was registered.
     */
    private static BroadcastReceiver tickReceiver;

    static {
        // Below API 26 the minute tick arrives through this receiver; from API 26 updateWidget
        // schedules alarms instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            tickFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        tickFilter.addAction(Intent.ACTION_TIME_CHANGED);
        tickFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        tickFilter.addAction(Intent.ACTION_SCREEN_ON);
        tickFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    private final String tag = "WUpdate";

    private void updateWidget(int appWidgetId) {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(tag, "buildUpdate: " + appWidgetId);
        }
        // Each call returns the same PendingIntent for request code 0 and this intent, so a new
        // alarm replaces the pending one. With three widgets only one alarm remains, due about 15
        // seconds after the last update. ELAPSED_REALTIME does not wake a sleeping device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(getApplicationContext(), WTicker.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                    .getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 15 * 1000, pendingIntent);
        }

        Context context = getApplicationContext();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews remoteViews = new GraphicBuilder(context)
                .getWidget(appWidgetId);
        Intent intent = new Intent(context, WordWidget.class);
        intent.setAction("com.elvilix.tinywordclock.ACTION_CLICK");
        // Request code 100 with FLAG_UPDATE_CURRENT yields one PendingIntent shared by all
        // widgets; the click broadcast carries no widget id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The bitmap and the root view get the same target, so a tap anywhere on the widget sends
        // the click.
        remoteViews.setOnClickPendingIntent(R.id.timebmp, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(tag, "onBind");
        }
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(tag, "onCreate");
        }
        // Registered here for each service instance; onDestroy unregisters it again.
        if (tickReceiver == null) {
            tickReceiver = new WTicker();
        }
        registerReceiver(tickReceiver, tickFilter);
    }

    @Override
    public void onDestroy() {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(tag, "onDestroy");
        }

        // unregisterReceiver throws if the receiver is not registered; any exception is ignored so
        // that destruction completes.
        try {

            if (tickReceiver != null) {
                unregisterReceiver(tickReceiver);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(tag, "onStartCommand: action "
                    + (intent != null ? intent.getAction() : "null"));
        }
        // WManager starts this service with startForegroundService from API 26, which requires
        // startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed, so repeating this on every
            // start is harmless.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    tag, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, tag)
                    .setSmallIcon(android.R.drawable.ic_lock_idle_alarm).build());
        }

        // Other actions, or the null intent of a sticky restart, only bring the service to the
        // foreground and leave the widgets unchanged.
        if (intent != null && "com.elvilix.tinywordclock.ACTION_UPDATE".equals(intent.getAction())) {
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (appWidgetIds != null) {
                for (int appWidgetId : appWidgetIds) {
                    updateWidget(appWidgetId);
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Restarts this service one second after the app's task is removed. The intent has no
        // action, so no widget is redrawn until a later ACTION_UPDATE.
        Intent intent = new Intent(getApplicationContext(), this.getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(
                getApplicationContext(), 100, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext()
                .getSystemService(ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                (SystemClock.elapsedRealtime() + 1000L), pendingIntent);
        super.onTaskRemoved(rootIntent);
    }
}

/*
 * Shows a full-screen, untitled dialog in which the user turns app launching on or off with a
 * switch and picks one launcher app from an AppListAdapter list. The choice is stored through
 * SettingsWriter in the "general" group under keys built from "appOnClick". An optional TextView
 * mirrors the chosen label, and the Listener given to the constructor is told through onAdd after
 * a pick. Each showAppChooser call builds a new dialog and adapter, so the app list is read again
 * every time.
 */
package com.elvilix.tinywordclock.appchooser;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.e.DebugFlags;
import com.elvilix.tinywordclock.d.SettingsReader;
import com.elvilix.tinywordclock.d.SettingsWriter;
import com.elvilix.tinywordclock.util.Listener;

public class AppChooserDialog {
    private final String logTag = "AppChooserDialog";
    private final String onClickKey = "appOnClick";
    private final String prefsGroup = "general";

    private Context context;
    private Listener callback;

    public AppChooserDialog(Context context, Listener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * packageName is the stored selection. It must not be null while any launcher app exists,
     * because indexOfPackage calls equals on it. labelView may be null.
     */
    public void showAppChooser(String packageName, final TextView labelView) {
        if (DebugFlags.isDebugEnabled())
            Log.d(logTag, "askAppFor");

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.appchooser_list);
        Window w = dialog.getWindow();
        w.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        dialog.setCanceledOnTouchOutside(true);

        final Switch appSwitch = (Switch)dialog.findViewById(R.id.appswitch);
        final ListView appList = (ListView)dialog.findViewById(R.id.applist);
        final View disabledView = dialog.findViewById(R.id.applist_disabled);
        final AppListAdapter adapter = new AppListAdapter(context);
        appList.setAdapter(adapter);

        // The switch opens checked only when the stored Enabled flag is set and the package is
        // found. A package that is no longer listed gives -1, so the dialog opens unchecked with
        // the list hidden.
        if (SettingsReader.readBoolean(context, prefsGroup, onClickKey + "Enabled", false)
                && adapter.indexOfPackage(packageName) >= 0) {
            appSwitch.setChecked(true);
            appList.setVisibility(View.VISIBLE);
            disabledView.setVisibility(View.GONE);
            appList.setSelection(adapter.indexOfPackage(packageName));
            adapter.setSelectedPosition(adapter.indexOfPackage(packageName));
        } else {
            appList.setVisibility(View.GONE);
            disabledView.setVisibility(View.VISIBLE);
        }

        // The listener is attached after the initial setChecked above, so opening the dialog
        // writes nothing. Every later toggle writes the Enabled key and resets labelView to the
        // app_name string.
        appSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsWriter.write(context, prefsGroup, onClickKey + "Enabled", isChecked);
                appList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                disabledView.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                if (labelView != null)
                    labelView.setText(context.getString(R.string.app_name));
            }
        });

        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the switch was off, this fires the checked-change listener, which writes
                // Enabled as true and sets labelView to app_name. The label set below then
                // overwrites that text, so this order must be kept.
                appSwitch.setChecked(true);
                adapter.setSelectedPosition(position);
                String label = adapter.getLabel(position);
                String pName = adapter.getPackageName(position);
                // Label and package go to two separate keys, appOnClickLabel and appOnClick.
                SettingsWriter.write(context, prefsGroup, onClickKey + "Label", label);
                SettingsWriter.write(context, prefsGroup, onClickKey, pName);
                if (labelView != null)
                    labelView.setText(label);

                if (callback != null)
                    callback.onAdd(AppChooserDialog.this);

                // Cancelling also happens on a touch outside the dialog, and in that case nothing
                // is written and the callback is not called.
                dialog.cancel();
            }
        });

        dialog.show();
    }

}

/*
 * Lists every launcher activity on the device as an icon-and-label row for a ListView, and can
 * show one row in a highlight color. The constructor fills the list at once through loadApps. The
 * positions used by getIcon, getLabel, getPackageName and getView all index that same ArrayList of
 * AppInfo entries. selectedPosition is state shared with getView: a caller sets it, and rows drawn
 * afterwards compare their own position against it to choose the text color.
 */
package com.elvilix.tinywordclock.appchooser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilix.tinywordclock.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AppInfo> apps;
    private final LayoutInflater inflater;
    /**
     * Row drawn in text_color_selected. The initial -1 matches no position, so no row is
     * highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public AppListAdapter(Context context) {
        this.context = context;
        apps = new ArrayList<AppInfo>();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPosition = -1;

        loadApps();
    }

    /**
     * Linear scan that returns the first position whose package equals the argument, or -1 if none
     * does. loadApps adds one entry per launcher activity, so a package with two such activities
     * appears twice and only the earlier position is found. The argument must not be null when the
     * list is non-empty, since equals is called on it.
     */
    public int indexOfPackage(String packageName) {
        int index = 0;
        for (AppInfo a:apps) {
            if (packageName.equals(a.packageName)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public Drawable getIcon(int position) {
        return apps.get(position).icon;
    }

    public void loadApps() {
        // Clearing first means a later call replaces the list rather than appending duplicates.
        apps.clear();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pkgm = context.getPackageManager();
        // Flags 0 with ACTION_MAIN and CATEGORY_LAUNCHER returns one ResolveInfo per matching
        // activity, which becomes one row each.
        List<ResolveInfo> list = pkgm.queryIntentActivities( main, 0 );
        for (ResolveInfo resolveInfo : list)
            apps.add(new AppInfo(
                    resolveInfo.loadIcon(pkgm),
                    resolveInfo.loadLabel(pkgm).toString(),
                    resolveInfo.activityInfo.packageName));
    }

    public String getLabel(int position) {
        return apps.get(position).label;
    }

    public String getPackageName(int position) {
        return apps.get(position).packageName;
    }

    public void setSelectedPosition(int position) { selectedPosition = position; }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever loadApps rebuilds the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        // Only views carrying a tag are reused. Any view without one is inflated fresh, and the
        // else branch casts whatever tag it finds to ViewHolder.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.appchooser_item, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.appicon);
            holder.label = (TextView) view.findViewById(R.id.appname);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.icon.setImageDrawable(getIcon(position));
        holder.label.setText(getLabel(position));
        // The color is chosen on every bind, recycled rows included, so a reused view never keeps
        // the highlight of the row it showed before.
        holder.label.setTextColor(selectedPosition == position ?
                context.getResources().getColor(R.color.text_color_selected) :
                context.getResources().getColor(R.color.text_color));

        return view;
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}

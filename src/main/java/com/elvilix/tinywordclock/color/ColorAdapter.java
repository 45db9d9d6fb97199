/*
 * Supplies a grid with one swatch per entry of a fixed 54-color palette and lets a caller mark one
 * color as selected. getView tints each swatch's background with its palette color. The swatch
 * equal to the selected color gets a check mark, light or dark as chosen by ColorContrast so it
 * stays visible, and every other swatch gets the unchecked image. After setSelectedColor, callers
 * must call notifyDataSetChanged so visible rows redraw.
 */
package com.elvilix.tinywordclock.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.assets.AssetHolder;

public class ColorAdapter extends BaseAdapter {

	private Integer selectedColor = null;
	private Context context;
	private final LayoutInflater inflater;

	private AssetHolder colorStore = null;

	/**
	 * Nine hue rows of six shades. Grid positions, colorAt and getItem index this array directly,
	 * so reordering it moves colors between cells.
	 */
	private final String colorHexes[] = {
		"#822111", "#AC2B16", "#CC3A21", "#E66550", "#EFA093", "#F6C5BE", //  1: red
		"#A46A21", "#CF8933", "#EAA041", "#FFBC6B", "#FFD6A2", "#FFE6C7", //  7: orange
		"#AA8831", "#D5AE49", "#F2C960", "#FCDA83", "#FCE8B3", "#FEF1D1", // 13: yellow
		"#076239", "#0B804B", "#149E60", "#44B984", "#89D3B2", "#B9E4D0", // 19: green
		"#1A764D", "#2A9C68", "#3DC789", "#68DFA9", "#A0EAC9", "#C6F3DE", // 25: turquoise
		"#1C4587", "#285BAC", "#3C78D8", "#6D9EEB", "#A4C2F4", "#C9DAF8", // 31: blue
		"#41236D", "#653E9B", "#8E63CE", "#B694E8", "#D0BCF1", "#E4D7F5", // 37: purple
		"#83334C", "#B65775", "#E07798", "#F7A7C0", "#FBC8D9", "#FCDEE8", // 43: pink
		"#000000", "#434343", "#666666", "#999999", "#CCCCCC", "#EFEFEF", // 49: black
	};

	public ColorAdapter(Context c) {
		this.context = c;
		this.inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedColor(Integer color) {
		selectedColor = color;
	}

	/**
	 * Linear scan that parses each hex string on every call. Parsed palette colors are fully
	 * opaque, so an input with any transparency never matches.
	 */
	public boolean containsColor(int color) {
		for(String colorHex : colorHexes)
			if (Color.parseColor(colorHex) == color)
				return true;
		return false;
	}

	public int colorAt(int position) {
		return Color.parseColor(colorHexes[position]);
	}

	@Override
	public int getCount() {
		return colorHexes.length;
	}

	@Override
	public Object getItem(int i) {
		return colorHexes[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	static class ViewHolder {
		ImageView swatch;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view is reused only if it already carries a ViewHolder tag; otherwise a fresh
		// swatch is inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.color_item, parent, false);
			holder = new ViewHolder();
			holder.swatch = convertView.findViewById(R.id.color_item);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder)convertView.getTag();

		if (colorStore == null) {
			colorStore = new AssetHolder(context);
		}

		int color = Color.parseColor(colorHexes[position]);
		if (color == selectedColor) {
			int top = ColorContrast.contrastingColor(color);
			// Dark swatches get the light check and light swatches get the dark one.
			int resource = (top == ColorContrast.lightColor) ? R.drawable.checked_light : R.drawable.checked_dark;
			holder.swatch.setImageResource(resource);

		} else {
			holder.swatch.setImageResource(R.drawable.unchecked);
		}

		Drawable background = holder.swatch.getBackground();
		// SRC_ATOP tints only the opaque pixels of the background drawable, so its shape is kept.
		background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		holder.swatch.setBackground(background);

		return convertView;
	}

}

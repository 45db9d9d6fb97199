package com.elvilix.tinywordclock.f;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvilix.tinywordclock.R;

/**
 * List adapter that renders each font name in its own typeface.
 */
public class FontAdapter extends BaseAdapter {

	/**
	 * List of char array with file names of fonts
	 */
	private String[] fontFiles = null;

	/**
	 * List of char array with name of fonts
	 * Without suffix
	 */
	private String[] fontNames = null;
	
	/**
	 * Layout inflater
	 */
	private LayoutInflater inflater;

	/**
	 * Local copy of context
	 */
	private Context context = null;

	/**
	 * FontAdapter constructor
	 * @param context Local copy of {@code Context}
	 * @param fonts List of font files
	 */
	public FontAdapter(Context context, String[] fonts) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.fontFiles = fonts;
		// process font list to get font names
		this.fontNames = FontUtility.buildFontNames(fonts);
	}
	
	/**
	 * Retrieve font file name at a position
	 * @param position Position in list
	 * @return File name of the font
	 */
	public String getFontFile(int position) {
		return this.fontFiles[position];
	}
	
	/**
	 * Retrieve numer of fonts in array
	 * @return int with length of {@code File}-Array
	 */
	@Override
	public int getCount() {
		return this.fontFiles.length;
	}

	/**
	 * Retrieve item for position selected in list
	 * @param position Position selected in list
	 */
	@Override
	public Object getItem(int position) {
		return this.fontFiles[position];
	}

	/**
	 * Retrieve item id for position selected in list
	 * @param position Position selected in list
	 * @return Selected position of the list
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get selected view
	 * @param position Position of user selection
	 * @param convertView View of user selection
	 * @param parent Parent {@see ViewGroup } container
	 * 
	 * @return Selected {@code View} in {@code ViewGroup } container
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FontViewHolder holder;
		
		// use view holder pattern
		if (convertView == null || convertView.getTag() == null ) {
			convertView = inflater.inflate(R.layout.font_spinner_item, parent, false);
			holder = new FontViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.fn);
			convertView.setTag(holder);
		}
		else {
			holder = (FontViewHolder) convertView.getTag();
		}

		// The name and the file are both looked up by position. The names are sorted separately,
		// so they line up with the files only if the files are already in the same order.
		holder.label.setText(this.fontNames[position]);
		// Loads the typeface from assets each time a row is bound.
		TypefaceUtil.setFontOnView(this.context, this.fontFiles[position], holder.label);
		return convertView;
	}


	
	/**
	 * Simple holder for label of list item
	 */
	static class FontViewHolder {
		TextView label;
	}
}

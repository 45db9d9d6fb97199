package com.elvilix.tinywordclock.f;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvilix.tinywordclock.R;

/**
 * Adapter over a text-array resource of layout types.
 */
public class LayoutTypeAdapter extends BaseAdapter {

	/**
	 * Layout inflater
	 */
	private LayoutInflater inflater;

	/**
	 * Array of items
	 */
	private CharSequence[] items;

	
	/**
	 * LayoutTypeAdapter constructor
	 * @param context Local copy of {@code Context}
	 * @param layoutTypeArrayId Resource id of layout type array
	 */
	public LayoutTypeAdapter(Context context, int layoutTypeArrayId) {
		inflater = 
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = context.getResources().getTextArray(layoutTypeArrayId);
	}

	/**
	 * Check if {@code selection} is a valid position in {@code items}
	 * @param selection Selection from string array
	 * @return Position of selected string in array or -1 if not found
	 */
	public int getValidPosition(int selection) {
		for(int i = 0; i < this.items.length; i++) {
			if(selection == i) return i;
		}
		return -1;
	}
	
	/**
	 * Retrieve number of texts in array
	 * @return Number of items
	 */
	@Override
	public int getCount() {
		return this.items.length;
	}

	/**
	 * Retrieve item for position selected in list
	 * @param position Position selected in list
	 */
	@Override
	public Object getItem(int position) {
		return this.items[position];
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
		LayoutTypeViewHolder holder;
		
		// use view holder pattern
		if (convertView == null || convertView.getTag() == null ) {
			convertView = inflater.inflate(R.layout.layout_type_item, parent, false);
			holder = new LayoutTypeViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.fn);
			convertView.setTag(holder);
		}
		else {
			holder = (LayoutTypeViewHolder) convertView.getTag();
		}

		holder.label.setText(this.items[position]);
		return convertView;
	}


	
	/**
	 * Simple holder for label of list item
	 */
	static class LayoutTypeViewHolder {
		TextView label;
	}
}

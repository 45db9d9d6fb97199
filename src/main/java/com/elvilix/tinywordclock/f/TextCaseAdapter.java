package com.elvilix.tinywordclock.f;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.e.DebugFlags;

/**
 * Adapter over a text-case resource array; each position maps to a stored case name.
 */
public class TextCaseAdapter extends BaseAdapter {

	/**
	 * Layout inflater
	 */
	private LayoutInflater inflater;

	/**
	 * Array of items
	 */
	private CharSequence[] items;

	/**
	 * {@code String} array for text cases
	 */
	private String[] caseNames = {
			"normal", "lower", "upper"
	};
	
	/**
	 * TextCaseAdapter constructor
	 * @param context Local copy of {@code Context}
	 * @param textCaseArrayId Resource id of text case array
	 */
	public TextCaseAdapter(Context context, int textCaseArrayId) {
		inflater = 
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = context.getResources().getTextArray(textCaseArrayId);
	}

	/**
	 * Get the index of the textcase - returns -1 if not found
	 * @param text Name of textcase
	 * 
	 * @return Index of {@code text} as int - return -1 if case not found
	 */
	public int indexOfCase(String text) {
		for(int caseNameIndex = 0; caseNameIndex < this.caseNames.length; caseNameIndex++) {
			if(DebugFlags.isDebugEnabled()) Log.d("TextCaseAdapter", "text: " + text + " ? " + this.caseNames[caseNameIndex]);
			if(text.equalsIgnoreCase(this.caseNames[caseNameIndex])) return caseNameIndex;
		}
		return -1;
	}
	
	public String getCaseName(int index) {
		// The index must be 0 to 2; any other value throws.
		return this.caseNames[index];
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
		TextCaseViewHolder holder;
		
		// use view holder pattern
		if (convertView == null || convertView.getTag() == null ) {
			convertView = inflater.inflate(R.layout.font_case_item, parent, false);
			holder = new TextCaseViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.fn);
			convertView.setTag(holder);
		}
		else {
			holder = (TextCaseViewHolder) convertView.getTag();
		}

		holder.label.setText(this.items[position]);
		return convertView;
	}


	
	/**
	 * Simple holder for label of list item
	 */
	static class TextCaseViewHolder {
		TextView label;
	}
}

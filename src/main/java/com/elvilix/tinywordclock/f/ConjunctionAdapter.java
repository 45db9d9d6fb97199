package com.elvilix.tinywordclock.f;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.e.Conjunctions;
import com.elvilix.tinywordclock.assets.AssetHolder;

/**
 * Grid adapter over Conjunctions.conjunctions that highlights the currently selected entry.
 */
public class ConjunctionAdapter extends BaseAdapter {
	/**
	 * Local copy of context
	 */
	private Context context = null;
	
	/**
	 * Layout inflater
	 */
	private final LayoutInflater inflater;
	
	/**
	 * Conjunction selected by user
	 */
	private String selectedConjunction = null;
	
	/**
	 * Helper created lazily in {@link #getView}
	 */
	private AssetHolder helper = null; 
	
	/**
	 * ConjunctionAdapter constructor
	 * @param context Local copy of context
	 */
	public ConjunctionAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Retrieve conjunction at a position
	 * @param position Selected position
	 * @return Conjunction at {@code position}
	 */
	public String getConjunction(int position) {
		// Throws when position is outside the bounds of the conjunctions array.
		return Conjunctions.conjunctions[position];
	}
	
	/**
	 * Pass selected conjunction to adapter
	 * @param conjunction Conjunction to set in adapter
	 */
	public void setSelectedConjunction(String conjunction) {
		this.selectedConjunction = conjunction;
	}
	
	/**
	 * Number of conjunctions in {@code Conjunctions} class
	 * 
	 * @return Number of conjunctions in {@code Conjunctions}
	 * 
	 * @see Conjunctions
	 */
	@Override
	public int getCount() {
		return Conjunctions.conjunctions.length;
	}

	/**
	 * Retrieve {@code Object} for position selected in grid
	 * @param position Position selected in grid
	 *   
	 * @return Conjunction selected in grid
	 */
	@Override
	public Object getItem(int position) {
		return Conjunctions.conjunctions[position];
	}

	/**
	 * Retrieve item id for position selected in grid
	 * @param position Position selected in grid
	 * 
	 * @return Position cast to long
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * Get selected view
	 * @param position Position of user selection
	 * @param convertView View of user selection
	 * @param parent Parent {@see ViewGroup } container
	 * 
	 * @return Selected {@code View} in {@code ViewGroup } container
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConjunctionViewHolder holder;
		
		// use view holder pattern
		if (convertView == null || convertView.getTag() == null ) {
			convertView = inflater.inflate(R.layout.conjunction_item, parent, false);
			holder = new ConjunctionViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.conjunction_item);
			convertView.setTag(holder);
		}
		else {
			holder = (ConjunctionViewHolder) convertView.getTag();
		}
		if(helper == null) {
			helper = new AssetHolder(context);
		}
		// read current position conjunction into local var
		String localText = 
				Conjunctions.conjunctions[position];				
		
		// check if first position
		if(position == 0) {
			// Position 0 shows the resource string instead of the raw array entry.
			localText = context.getString(R.string.p_conjunction);
		}
		
		// The highlight compares the displayed text and the raw entry, so entry 0 is highlighted
		// both as the resource string the dialog saves and as the raw entry a click sets.
		// selectedConjunction may be null; calling equals with null returns false.
		if(localText.equals(this.selectedConjunction)
				|| Conjunctions.conjunctions[position].equals(this.selectedConjunction)) {
			// The selected cell uses the two colours swapped relative to the unselected cells.
			holder.label.setBackgroundColor(context.getResources().getColor(R.color.background_footer));
			holder.label.setTextColor(context.getResources().getColor(R.color.background_color));
		}
		else {
			holder.label.setBackgroundColor(context.getResources().getColor(R.color.background_color));
			holder.label.setTextColor(context.getResources().getColor(R.color.background_footer));

		}
		// bind label with conjunction
		holder.label.setText(localText);
		
		return convertView;
	}


	
	/**
	 * Simple holder for label of list item
	 */
	static class ConjunctionViewHolder {
		TextView label;
	}
}

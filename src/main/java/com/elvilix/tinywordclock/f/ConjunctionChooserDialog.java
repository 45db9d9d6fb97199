/*
 * Shows a full-screen dialog with a grid of conjunctions and saves the chosen one to preferences.
 * The starting value comes from the stored "prefix.key" entry, falling back to start. It is kept
 * both in this object's field and in the adapter, which uses it for the highlight. A grid click
 * updates both and redraws. The yes button saves, shows the value and calls onAdd, while no calls
 * onRemove, and both close the dialog.
 */
package com.elvilix.tinywordclock.f;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.elvilix.tinywordclock.R;
import com.elvilix.tinywordclock.d.SettingsReader;
import com.elvilix.tinywordclock.d.SettingsWriter;
import com.elvilix.tinywordclock.e.Conjunctions;
import com.elvilix.tinywordclock.e.DebugFlags;
import com.elvilix.tinywordclock.util.Listener;

public class ConjunctionChooserDialog {
	private final String tag = "ConjunChooserDialog";

	/**
	 * Holds the stored value or the raw grid entry; replaced on each grid click and read by the
	 * yes button.
	 */
	private String selectedConjunction;

	private Context context;

	private Listener listener;

	public ConjunctionChooserDialog(Context context,
			Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show(
			final String prefix, 
			final String key, 
			final String start, 
			final TextView viewToSet) {
		if(DebugFlags.isDebugEnabled()) Log.d(this.tag, "askConjunctionFor section " + prefix + " param: " + key + " startConjunction: " + start);

		/*
		 * open dialog to get conjunction 
		 */

		final Dialog dialog = new Dialog(this.context);
		// Android requires window features to be requested before the content view is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.conjunction_dialog);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT
				, LayoutParams.MATCH_PARENT
				);

		// Closing by an outside touch calls neither listener method and saves nothing.
		dialog.setCanceledOnTouchOutside(true);

		// get current conjunction
		this.selectedConjunction = 
				SettingsReader.readString(
						this.context, prefix, key, start);

		TextView dialogyes = (TextView)dialog.findViewById(R.id.dialogyes);
		TextView dialogno = (TextView)dialog.findViewById(R.id.dialogno);

		final GridView gridConjunctions = (GridView)dialog.findViewById(R.id.grid_conjunctions);

		final ConjunctionAdapter adapter = new ConjunctionAdapter(this.context);
		
		gridConjunctions.setAdapter(adapter);
		 
		// set selected
		adapter.setSelectedConjunction(this.selectedConjunction);

		// selection listener
		gridConjunctions.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectedConjunction(adapter.getConjunction(position));
				
				// save selected conjunction
				ConjunctionChooserDialog.this.selectedConjunction = adapter.getConjunction(position);
				
				// Redraws the grid so the highlight moves to the clicked item.
				adapter.notifyDataSetChanged();
			}
		});

		dialogyes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {

				String s = ConjunctionChooserDialog.this.selectedConjunction;
				
				// Entry 0 is saved as the resource string instead; on the next show the adapter
				// still highlights position 0 because its displayed text equals that string.
				if(Conjunctions.conjunctions[0].equals(s))  {
					s = ConjunctionChooserDialog.this.context.getString(R.string.p_conjunction);
				}

				SettingsWriter.write(
						ConjunctionChooserDialog.this.context, 
						prefix, 
						key, 
						s);

				// show chosen conjunction
				if(viewToSet != null) viewToSet.setText(s);
				// notify listener
				if(ConjunctionChooserDialog.this.listener != null) ConjunctionChooserDialog.this.listener.onAdd(ConjunctionChooserDialog.this);

				dialog.cancel();

			}
		});

		dialogno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				// Cancelling through no writes nothing to preferences.
				if(ConjunctionChooserDialog.this.listener != null) ConjunctionChooserDialog.this.listener.onRemove(ConjunctionChooserDialog.this);
				dialog.cancel();
			}
		});		

		
		dialog.show();
	}


}

/*
 * Supplies the rows of the neighbor list from a list of JSON rows that the owning
 * NeighborListFragment creates and may replace through the items field. Each row shows the
 * neighbor's name, animal type and a caught marker. Tapping a row's icon toggles the neighbor's
 * caught state through MainActivity and sets the "neighborsChanged" flag in the "ACNLDates"
 * preferences. It then asks the fragment to refresh, which rebuilds every row from stored state.
 */
package com.evlalor.newleaf.neighbor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** List adapter for neighbors. */
public class NeighborAdapter extends BaseAdapter {

	/**
	 * Must be the MainActivity, because getView casts it to MainActivity for caught lookups and
	 * name columns.
	 */
	Context context;
	LayoutInflater inflater;
	/**
	 * Read directly by getCount and getView; NeighborListFragment.sortNeighbors assigns a new list
	 * here before notifying, so the rows follow the fragment's order.
	 */
	ArrayList<JSONObject> items;
	/**
	 * The fragment whose refreshList is called after each caught toggle.
	 */
	final NeighborListFragment listFragment;

	public NeighborAdapter(Context context, NeighborListFragment listFragment, ArrayList<JSONObject> items) {
		this.context = context;
		this.items = items;
		this.listFragment = listFragment;
	}

	/** @return the number of items in the list. */
	public int getCount() {
		return items.size();
	}

	/** Returns the item at the position, or the position itself if there is none.
	 * @param position the position
	 * @return the object
	*/
	public Object getItem(int position) {
		// An out-of-range position is caught, and the Integer position is returned instead of a
		// row.
		try {
			return items.get(position);
		} catch(Exception ex){
			ex.printStackTrace();
			return position;
		}
	}

	/** @return the item id. */
	public long getItemId(int position) {
		return position;
	}

	/** Creates a new View for a neighbor row.
	 * @return the View */
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh row and a new click listener.
		inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View itemView = inflater.inflate(R.layout.selection_item, parent, false);
		TextView title = (TextView) itemView.findViewById(R.id.navTitle);
		TextView subtitle = (TextView) itemView.findViewById(R.id.navSubtitle);
		ImageView icon = (ImageView) itemView.findViewById(R.id.navIcon);
		ImageView caughtIcon = (ImageView) itemView.findViewById(R.id.caughtIcon);
		final MainActivity activity = (MainActivity) context;
		caughtIcon.setImageResource(R.drawable.caught_white);

		// Defaults to "0" when the row has no "id", so a toggle on such a row would act on id "0".
		String id = "0";
		try {
			id = this.items.get(position).getString("id");
		} catch (Exception ex) {}
		final String neighborId = id;
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The stored caught state, not the marker's visibility, decides the direction of
				// the toggle, so a stale marker cannot invert it.
				if (activity.isCaught("neighbors", neighborId)){
					activity.removeCaught("neighbors", neighborId);
					SharedPreferences datePrefs = context.getSharedPreferences("ACNLDates", Context.MODE_PRIVATE);
					final SharedPreferences.Editor editor = datePrefs.edit();
					editor.putBoolean("neighborsChanged", true);
					// commit writes synchronously, so the flag is stored before refreshList runs.
					editor.commit();
					caughtIcon.setVisibility(View.GONE);
				} else {
					activity.addCaught("neighbors", neighborId);
					SharedPreferences datePrefs = context.getSharedPreferences("ACNLDates", Context.MODE_PRIVATE);
					final SharedPreferences.Editor editor = datePrefs.edit();
					editor.putBoolean("neighborsChanged", true);
					editor.commit();
					caughtIcon.setVisibility(View.VISIBLE);
				}
				// For "My Neighbors" this requeries and drops rows that are no longer caught; for
				// other lists it only redraws.
				listFragment.refreshList();
				itemView.invalidate();
			}
		});

		// setup name
		String nameColumn = activity.getNameColumn(activity.language, "neighbors");
		try {
			title.setText(MainActivity.displayName(this.items.get(position).getString(nameColumn)));

			// hard-coded override for specific neighbor
			if(this.items.get(position).getString("id").equals("258") && nameColumn.equals("US")) {
				title.setText("Ren\u00e9e");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			subtitle.setText(this.items.get(position).getString("animal"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		icon.setImageResource(R.drawable.leaf_white);

		// show caught icon
		try {
			// Visibility is rederived from stored state on every rebuild, which keeps it
			// consistent with the toggle above after refreshList.
			if (activity.isCaught("neighbors", this.items.get(position).getString("id"))) {
				caughtIcon.setVisibility(View.VISIBLE);
			} else {
				caughtIcon.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemView;
	}
}

/*
 * Binds stationery JSON rows to list rows: the localized name as title, a fixed "Stationery"
 * subtitle, a stationery icon and a caught marker. The context must be the MainActivity, which
 * supplies the name column for its current language and keeps caught state under "stationery".
 * Tapping the icon toggles that state, sets the marker immediately and calls the owning
 * StationeryListFragment's refresh.
 */
package com.evlalor.newleaf.stationery;

import android.content.Context;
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

public class StationeryAdapter extends BaseAdapter {
    
	Context context;
	final StationeryListFragment listFragment;
	LayoutInflater inflater;
	/**
	 * The adapter keeps the list it was given rather than a copy.
	 */
	ArrayList<JSONObject> items;
		 
	public StationeryAdapter(Context context, StationeryListFragment listFragment, ArrayList<JSONObject> items) {
		this.context = context;
		this.items = items;
		this.listFragment = listFragment;
	}
	
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
    	try {
    		return items.get(position);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		// For a position outside the list this returns the boxed position instead of a row.
    		return position;
    	}
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Every call inflates a fresh row, and convertView is ignored.
    	final View rowView = inflater.inflate(R.layout.selection_item, parent, false);
        TextView title = (TextView) rowView.findViewById(R.id.navTitle);
        TextView subtitle = (TextView) rowView.findViewById(R.id.navSubtitle);
        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) rowView.findViewById(R.id.caughtIcon);
        
        final MainActivity mainActivity = (MainActivity) context;
        
        caughtIcon.setImageResource(R.drawable.caught);
        
        // Uses "0" when the row has no "id", so the click handler always has some key.
        String possibleId = "0";
        try {
        	possibleId = items.get(position).getString("id");
        } catch (Exception ex) {
        	
        }
        final String finalId = possibleId;
        
        imgIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Caught state is checked when the tap happens, so each tap reverses the previous
				// one.
				if (mainActivity.isCaught("stationery", finalId)) {
					mainActivity.removeCaught("stationery", finalId);
					caughtIcon.setVisibility(View.GONE);
				} else {
					mainActivity.addCaught("stationery", finalId);
					caughtIcon.setVisibility(View.VISIBLE);
				}
				listFragment.refresh();
				rowView.invalidate();
			}
		});
        
        
        // The column name depends on the activity's language. If a row lacks that column, the
        // JSONException leaves the title as the layout set it.
        String nameColumn = mainActivity.getNameColumn(mainActivity.language, "stationery");
        try {
			title.setText(MainActivity.displayName(items.get(position).getString(nameColumn)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        try {
			subtitle.setText("Stationery");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        imgIcon.setImageResource(R.drawable.stationery);
        
        try {
			// Shows or hides the marker from the stored state, so a newly built row reflects
			// MainActivity.
			if (mainActivity.isCaught("stationery", items.get(position).getString("id"))) {
				caughtIcon.setVisibility(View.VISIBLE);
			} else {
				caughtIcon.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
 
        return rowView;
    }
}

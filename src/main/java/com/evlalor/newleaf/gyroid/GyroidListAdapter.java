/*
 * Feeds the filtered gyroid list to a ListView, one row per JSONObject, showing the localized
 * name, the HHA theme and a caught badge. Tapping a row's icon toggles that gyroid's caught state
 * through the host activity and asks the owning GyroidListFragment to re-sort. That fragment then
 * swaps in its new list through the package-visible gyroids field.
 */
package com.evlalor.newleaf.gyroid;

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

public class GyroidListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<JSONObject> gyroids;
	/**
	 * Told after each caught toggle, so a list sorted by caught state can move the row.
	 */
	final GyroidListFragment owner;

    public GyroidListAdapter(Context context, GyroidListFragment owner, ArrayList<JSONObject> gyroids) {
        this.context = context;
        this.gyroids = gyroids;
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return this.gyroids.size();
    }

    @Override
    public Object getItem(int position) {
    	// An out-of-range position logs the exception and returns the position itself as an
    	// Integer instead of a JSONObject.
    	Object obj;
    	try {
    		obj = gyroids.get(position);
    	} 
    	catch (Exception e) {
    		e.printStackTrace();
    		obj = position;
    	}
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
        // A new row is inflated on every call and convertView is not reused, so each row carries
        // its own click listener bound to its own id.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.selection_item, parent, false);
        // The context must be the MainActivity, because caught state and the name column both come
        // from it.
        final MainActivity activity = (MainActivity) this.context;
        TextView navTitle = (TextView) itemView.findViewById(R.id.navTitle);
        TextView navSubtitle = (TextView) itemView.findViewById(R.id.navSubtitle);
        ImageView navIcon = (ImageView) itemView.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) itemView.findViewById(R.id.caughtIcon);
        // These icons don't need to change, which is good!
        caughtIcon.setImageResource(R.drawable.caught);
        // Get gyroid ID
        String id = "0";
        // An object without "id" keeps "0", and its icon then toggles the caught state stored
        // under "0".
        try {
        	id = this.gyroids.get(position).getString("id");
		} catch (Exception e) {}
        final String finalId = id;
        
        // The listener checks the caught state at click time, not as it was when the row was
        // drawn, so repeated taps alternate between add and remove.
        navIcon.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
				if(activity.isCaught("gyroids", finalId)) {
					activity.removeCaught("gyroids", finalId);
					caughtIcon.setVisibility(View.GONE);
				}
				else {
					activity.addCaught("gyroids", finalId);
					caughtIcon.setVisibility(View.VISIBLE);
				}
				// Re-sorting replaces the adapter's list and calls notifyDataSetChanged, which
				// rebuilds the rows.
				owner.reapplySortIfNeeded();
				itemView.invalidate();
        	}
        });
        
        String nameKey = activity.getNameColumn(activity.language, "gyroids");
        
        try {
			navTitle.setText(MainActivity.displayName(this.gyroids.get(position).getString(nameKey)));
		} 
        catch (JSONException e) {
			e.printStackTrace();
		}
        
        try {
			navSubtitle.setText("HHA Theme: " + this.gyroids.get(position).getString("hhaTheme"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        navIcon.setImageResource(R.drawable.gyroid_icon);
        
        // Setup caught status
        try {
			// Badge visibility is recomputed on every bind, since rows are never reused.
			if(activity.isCaught("gyroids", this.gyroids.get(position).getString("id"))) {
				caughtIcon.setVisibility(View.VISIBLE);
			}
			else {
				caughtIcon.setVisibility(View.GONE);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return itemView;
    }
}

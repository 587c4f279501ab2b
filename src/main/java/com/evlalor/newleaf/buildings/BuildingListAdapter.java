package com.evlalor.newleaf.buildings;

import android.app.Activity;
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

/**
 * Row view for the buildings list. BuildingListFragment.sortBuildings swaps the buildings
 * reference and then notifies.
 */
public class BuildingListAdapter extends BaseAdapter {
	Context context;
	ArrayList<JSONObject> buildings;
	LayoutInflater inflater;
	final BuildingListFragment fragment;

	/**
	 * Constructor that passes in the building data, the context and the owning list fragment
	 * @param c
	 * @param fragment
	 * @param buildings
	 */
	public BuildingListAdapter(Context c, BuildingListFragment fragment, ArrayList<JSONObject> buildings){
		context = c;
		this.buildings = buildings; 
		this.fragment = fragment;
	}
	
	/**
	 * Returns the amount of buildings in the list
	 * @return building count
	 */
	@Override
	public int getCount() { 
		//Return the size of the buildings list
	    return buildings.size();
	}
	
	/**
	 * Retrieve the item at position
	 * @return Building at position, or the position itself on failure
	 */
	@Override
	public Object getItem(int pos) {
		// On failure this returns the Integer position, not a JSONObject, so callers must check
		// the type.
		try {
		    return buildings.get(pos); //Return the building at position in buildings list
		} catch(Exception e){
			e.printStackTrace();
			return pos;
		}
	}
	@Override
	public long getItemId(int pos) {
		//Simply return the position of the item
		return pos;
	}
	@Override
	public View getView(final int pos, View child, ViewGroup parent) { 
		//Declare Variables
		inflater = (LayoutInflater)
		context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// A new row is inflated on every call. The recycled child is ignored.
		child = inflater.inflate(R.layout.selection_item, parent, false); 
		TextView title = (TextView)child.findViewById(R.id.navTitle);
		TextView subtitle = (TextView)child.findViewById(R.id.navSubtitle);
		ImageView image = (ImageView)child.findViewById(R.id.navIcon);
		ImageView caughtIcon = (ImageView)child.findViewById(R.id.caughtIcon);
		// The context must be a MainActivity, or this cast throws.
		final MainActivity act = (MainActivity) context; 
		
		caughtIcon.setImageResource(R.drawable.checkmark);
		final String finalId;
		// A row without an id toggles and checks id "0".
		String idTemp = "0";
		try {
			idTemp = buildings.get(pos).getString("id");
		} catch (Exception e) {
			//Do nothing on fail
		}
		finalId = idTemp;
		final View finalChild = child;
		// Tapping the icon flips the stored caught state and the checkmark together. The fragment
		// re-sorts only when sorting by not caught.
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(act.isCaught("building", finalId)){
					act.removeCaught("building", finalId);
					caughtIcon.setVisibility(View.GONE);
				} else {
					act.addCaught("building", finalId);
					caughtIcon.setVisibility(View.VISIBLE);
				}				
				fragment.resortIfNotCaught();
				finalChild.invalidate();
			}
	    });	
		
		try {
			title.setText(buildings.get(pos).getString("name"));
		} catch(JSONException e){
			e.printStackTrace();
		}
		try {
			subtitle.setText(buildings.get(pos).getString("type"));
		} catch(JSONException e){
			e.printStackTrace();
		}
		// Every row uses the same placeholder icon.
		image.setImageResource(R.drawable.haunted_house);
		  
		try {
			// Initial checkmark visibility comes from the stored caught state.
			if(act.isCaught("building", buildings.get(pos).getString("id"))){
				caughtIcon.setVisibility(View.VISIBLE);
			} else {
				caughtIcon.setVisibility(View.GONE);
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
		return child;  
	}
}

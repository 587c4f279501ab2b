/*
 * Shows each art entry of a JSON list as a row with a name, a theme subtitle, an art icon and a
 * caught tick. Tapping the icon flips the entry's caught state in MainActivity under the "art" key
 * and shows or hides the tick at once. It then asks the owning ArtListFragment to re-sort. The
 * list passed in is held by reference, so later changes the fragment makes to it appear on the
 * next redraw.
 */
package com.evlalor.newleaf.art;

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

public class CaughtItemAdapter extends BaseAdapter {

	Context context;
	ArrayList<JSONObject> items;
	LayoutInflater inflater;
	final ArtListFragment callback;
		
	public CaughtItemAdapter(Context context, ArtListFragment callback, ArrayList<JSONObject> items) {
		this.context = context;
		this.items = items;
		this.callback = callback;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the JSONObject at position. If the index is out of range, the exception is logged
	 * and the position itself is returned as an Integer, so callers must check the type.
	 */
	@Override
	public Object getItem(int position) {
		try {
			return items.get(position);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a fresh selection_item row and fills it from the JSON at position. Each field is read
	 * in its own try, so a missing key leaves only that view at its layout default.
	 */
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = inflater.inflate(R.layout.selection_item, parent, false);
		TextView title, subtitle;
		ImageView imgIcon;
		ImageView imgCaughtIcon;

		title = (TextView) row.findViewById(R.id.navTitle);
		subtitle = (TextView) row.findViewById(R.id.navSubtitle);
		imgIcon = (ImageView) row.findViewById(R.id.navIcon);
		imgCaughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);
		final MainActivity activity = (MainActivity) context;
		
		imgCaughtIcon.setImageResource(R.drawable.caught);
		// If the entry has no "id", the click handler works with "0" as the id, while the tick
		// check further down fails and only logs.
		String itemId = "0";
		try{
			itemId = items.get(position).getString("id");
		} catch(Exception ex){
		}
		final String finalId = itemId;
		imgIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(activity.isCaught("art", finalId)){
					activity.removeCaught("art", finalId);
					imgCaughtIcon.setVisibility(View.GONE);
				} else {
					activity.addCaught("art", finalId);
					imgCaughtIcon.setVisibility(View.VISIBLE);
				}
				// resortIfNeeded runs after the new caught state is stored, so any reorder sees
				// it.
				callback.resortIfNeeded();
				row.invalidate();
			}
		});

		try {
			// The name key depends on the activity's current language, so the title follows a
			// language change on the next redraw.
			String nameColumn = activity.getNameColumn(activity.language, "art");
			
			title.setText(MainActivity.displayName(items.get(position).getString(nameColumn)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try{
			subtitle.setText("HHA Theme: "+items.get(position).getString("hhaTheme"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		imgIcon.setImageResource(R.drawable.art);
		try{
			if(activity.isCaught("art", items.get(position).getString("id"))){
				imgCaughtIcon.setVisibility(View.VISIBLE);
			} else {
				imgCaughtIcon.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return row;
	}

}

/*
 * Shows one list row per badge JSON object, with its name, its category and a marker for whether
 * MainActivity has it stored as caught. Tapping a row's icon flips that stored state and asks the
 * owning BadgeListFragment to re-sort, so the row may move. The items list is shared with the
 * fragment, which assigns a new list after each sort and then calls notifyDataSetChanged.
 */
package com.evlalor.newleaf.badges;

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

public class BadgeAdapter extends BaseAdapter {

	Context context;
	ArrayList<JSONObject> items;
	LayoutInflater inflater;
	final BadgeListFragment fragment;

	public BadgeAdapter(Context context, final BadgeListFragment fragment, ArrayList<JSONObject> items) {
		this.context = context;
		this.items = items;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		try {
			return items.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			return position;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView, so each row's views
		// and click listener belong to that row alone.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.selection_item, parent, false);
		
		final TextView titleText = (TextView) rowView.findViewById(R.id.navTitle);
		TextView subtitleText = (TextView) rowView.findViewById(R.id.navSubtitle);
		ImageView image = (ImageView) rowView.findViewById(R.id.navIcon);
		
		final ImageView caughtIcon = (ImageView) rowView.findViewById(R.id.caughtIcon);
		
		// The context must be a MainActivity, because caught state is read and written through it;
		// the list fragment passes its getActivity().
		final MainActivity activity = (MainActivity) context;
		
        // Set the source image icon for the caught toggle
        caughtIcon.setImageResource(R.drawable.caught);
        // If the object has no "id", the listener falls back to "0" as the id it toggles.
        String id = "0";
        try {
			id = items.get(position).getString("id");
		} catch (Exception e) {
			
		}
        // Copied into a second local because the anonymous listener can only capture a variable
        // that is not reassigned, and id is reassigned inside the try.
        final String badgeId = id;
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(activity.isCaught("badge", badgeId)) { 
                    activity.removeCaught("badge", badgeId);
                    caughtIcon.setVisibility(View.GONE); 
                } else {
					activity.addCaught("badge", badgeId);
					caughtIcon.setVisibility(View.VISIBLE);
				}
				// The fragment re-sorts only in not-caught mode (3); in other modes the row just
				// shows or hides its marker.
				fragment.reapplyCaughtSort();
				rowView.invalidate();
			}
        });
		
		try {
			titleText.setText(items.get(position).getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			subtitleText.setText("Category: " + items.get(position).getString("category"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		image.setImageResource(R.drawable.badge);

		// Visibility is set both ways on every bind, so the marker always matches the stored state
		// for this badge.
		try {
			// Shows the view if it has been caught
			if (activity.isCaught("badge", items.get(position).getString("id")) == true) {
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

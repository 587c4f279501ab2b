/*
 * Binds a list of event JSON objects to list rows, one row per object in the order given. getView
 * reads each object's name, startDate and times fields into the row's title and subtitle, and sets
 * the same location icon on every row. A missing field only prints a stack trace and leaves that
 * text unset.
 */
package com.evlalor.newleaf.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAdapter extends BaseAdapter {

	Context context;
	ArrayList<JSONObject> events;
	LayoutInflater inflater;

	public EventAdapter(Context context, ArrayList<JSONObject> events) {
		this.context = context;
		this.events = events;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids run from 0 to getCount() - 1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// A new row is inflated on every call, and convertView is not reused.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.navigation_item, container, false);
		TextView titleView = (TextView) view.findViewById(R.id.navTitle);
		TextView subtitleView = (TextView) view.findViewById(R.id.navSubtitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.navIcon);
		
		try {
			titleView.setText(events.get(position).getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// The subtitle is the first 11 characters of startDate followed directly by times,
			// with no separator added between them.
			String subtitle = events.get(position).getString("startDate").substring(0, 11) + events.get(position).getString("times");
			subtitleView.setText(subtitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		iconView.setImageResource(R.drawable.location_icon);

		return view;
	}

}

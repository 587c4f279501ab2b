/*
 * Turns a list of flower JSON rows into selection_item views: the localized name as the title, the
 * sell price as the subtitle, and a check icon shown when the flower is marked obtained. Tapping a
 * row's icon toggles the obtained state through MainActivity, updates the check icon and asks the
 * list fragment to re-sort. The items field is package-visible so FlowerListFragment can swap in a
 * newly sorted list. The context must be a MainActivity, because getView casts it.
 */
package com.evlalor.newleaf.flower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowerSelectionAdapter extends BaseAdapter {

	Context context;
	ArrayList<JSONObject> items;
	LayoutInflater inflater;
	final FlowerListFragment listFragment;
	
	/**
	 * Same formatting as in the detail fragment: "1200" becomes "1,200", and non-numeric text
	 * throws NumberFormatException.
	 */
	public static String formatPrice(String price) {
		double number = Double.parseDouble(price);
		DecimalFormat format = new DecimalFormat("#,###");
		return format.format(number);
	}
	
	public FlowerSelectionAdapter(Context context,
			FlowerListFragment listFragment, ArrayList<JSONObject> itemsArrayList) {
		this.context = context;
		this.items = itemsArrayList;
		this.listFragment = listFragment;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	/**
	 * An out-of-range position returns the Integer position instead of a row.
	 */
	@Override
	public Object getItem(int position) {
		try {
			return items.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			return position;
		}
	}
	
	/**
	 * The row position is used as the id, not the flower id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Inflates a new row on every call without reusing convertView, so each row gets its own
	 * listener bound to its own id.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(R.layout.selection_item, parent,
				false);
		
		TextView title = (TextView) row.findViewById(R.id.navTitle);
		TextView subtitle = (TextView) row.findViewById(R.id.navSubtitle);

		final ImageView icon = (ImageView) row.findViewById(R.id.navIcon);
		
		final ImageView caughtIcon = (ImageView) row
				.findViewById(R.id.caughtIcon);
		
		final MainActivity mainActivity = (MainActivity) context;
		caughtIcon.setImageResource(R.drawable.ic_action_accept);
		
		// Falls back to "0" when the row has no id, so a tap then toggles id "0".
		String id = "0";
		try {
			id = items.get(position).getString("id");
		} catch (Exception e) {
		}
				
		final String finalId = id;
		icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mainActivity.isCaught("flower",finalId)) {
					mainActivity.removeCaught("flower",finalId);
					caughtIcon.setVisibility(View.GONE);
				} else {
					mainActivity.addCaught("flower",finalId);
					caughtIcon.setVisibility(View.VISIBLE);
				}
				// In mode 3 this re-sorts and redraws the list so the toggled flower moves to its
				// group.
				listFragment.refreshSortIfNeeded();
				row.invalidate();
			}
		});

		// Extract the name of the correct column based on the current language
		final String nameColumn = mainActivity.getNameColumn(mainActivity.language,"flowers");
		
		try {
			title.setText(MainActivity.displayName(items.get(position).getString(nameColumn)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			subtitle.setText("Sell for "
					+ formatPrice(items.get(position).getString("sellPrice"))
					+ " Bells");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The icon always shows the default image here; no flower image is loaded in the list.
		icon.setImageResource(R.drawable.default_image);
				
		try {
			if (mainActivity.isCaught("flower", items.get(position)
					.getString("id"))) {
				caughtIcon.setVisibility(View.VISIBLE);
			} else {
				caughtIcon.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return row;
	}
}

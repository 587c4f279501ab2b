/*
 * Builds the gyroid type menu. It reads every gyroid row once and counts how many of each type
 * exist and how many the host marks as caught. It then shows the types alphabetically, with
 * "found/total" subtitles, through GyroidTypeAdapter. The counts live in parallel lists in
 * first-seen order, while the display uses a sorted copy, so each lookup maps a name back to its
 * first-seen index. Tapping a row stores the chosen type on the host and opens a
 * GyroidListFragment for it on the back stack.
 */
package com.evlalor.newleaf.gyroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GyroidTypeListFragment extends ListFragment {
	private MainActivity activity;
	private GyroidTypeAdapter typeAdapter;
	/**
	 * Sorted type names, in the same order as the adapter rows that follow the fixed first row.
	 */
	private ArrayList<String> gyroidTypes;
	private JSONArray typesJson;
	// Root view
	private View rootView;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// onDetach nulls the field, so it is fetched again from the host before use.
		if (this.activity == null) {
			this.activity = (MainActivity) getActivity();
		}
		try {
			// Row 0 is the adapter's fixed row, so the other rows are shifted by one: row 3 opens
			// gyroidTypes[2].
			if(position == 0) {
				this.activity.selectedType = "All Gyroids";
			}
			else {
				this.activity.selectedType = this.gyroidTypes.get(position - 1);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment content = new GyroidListFragment();
		Bundle passedContent = new Bundle();
		// GyroidListFragment reads this key and filters by type unless the value is "All Gyroids".
		passedContent.putString("gyroidTypeSelected", this.activity.selectedType);
		content.setArguments(passedContent);
		ft.replace(R.id.content_frame, content, "");
		ft.addToBackStack(null);
		// Commit the transaction
		ft.commitAllowingStateLoss();
    }

	@Override
	public void onActivityCreated(Bundle inState) {
		super.onActivityCreated(inState);
		// Setup navigation items
		ArrayList<String> navOptions = new ArrayList<String>();
		ArrayList<String> navSubtitles = new ArrayList<String>();
		ArrayList<Integer> itemCounts = new ArrayList<Integer>();
		ArrayList<Integer> caughtCounts = new ArrayList<Integer>();
		ArrayList<String> caughtFlags = new ArrayList<String>();
		
		// Iterate through all items to get type lists
		
		try {
			// Types are taken from the gyroid rows themselves, so a type is listed only if at
			// least one gyroid has it.
			this.typesJson = DatabaseHelper.getInstance(this.activity).queryTable("gyroids");
			for(int i = 0; i < this.typesJson.length(); i++) {
				JSONObject item = this.typesJson.getJSONObject(i);
				String id = item.getString("id");
				String type = item.getString("type");
				// Update item and caught counts
				if(navOptions.contains(type)) {
					int newCount = itemCounts.get(navOptions.indexOf(type)) + 1;
					itemCounts.set(navOptions.indexOf(type), newCount);
				}
				else {
					navOptions.add(type);
					itemCounts.add(1);
					caughtCounts.add(0);
				}
				
				// By this point the type is always in navOptions, so indexOf cannot return -1
				// here.
				if(this.activity.isCaught("gyroids", id)) {
					int newCount = caughtCounts.get(navOptions.indexOf(type)) + 1;
					caughtCounts.set(navOptions.indexOf(type), newCount);
				}
			}
		} 
		catch (JSONException e) {
			// Counts gathered before the failing row are kept and still shown.
			System.out.println(this.typesJson);
			e.printStackTrace();
		}
		
		// Sort options alphabetically
		this.gyroidTypes = (ArrayList<String>) navOptions.clone();
		ArrayList<Integer> orderedItemCounts = new ArrayList<Integer>();
		ArrayList<Integer> orderedCaughtCounts = new ArrayList<Integer>();
		Collections.sort(this.gyroidTypes,new java.util.Comparator<Object>() {
        	@Override
            public int compare(Object s1, Object s2) {
                return ((String) s1).compareTo((String) s2);
            }
        });
		
		// Copy item counts in the unsorted option order
		
		for(String option : navOptions) {
			// These copies keep first-seen order, so below they are read through
			// navOptions.indexOf, not by sorted position.
			orderedItemCounts.add(itemCounts.get(navOptions.indexOf(option)));
			orderedCaughtCounts.add(caughtCounts.get(navOptions.indexOf(option)));
		}
		
		// Setup subtitles and caught flags FROM ITEM LISTS
        for(String name : this.gyroidTypes) {
        	// For example, if "Rattle" is seen before "Drone", with totals 3 and 2, then "Drone"
        	// comes first when sorted but maps to index 1, giving a total of 2.
        	int totalItems = orderedItemCounts.get(navOptions.indexOf(name));
        	int caughtItems = orderedCaughtCounts.get(navOptions.indexOf(name));
        	// The flag is set when every gyroid of the type is caught, for example 2 of 2. Each
        	// listed type has a total of at least 1, so zero caught never sets it.
        	if(caughtItems >= totalItems) {
        		caughtFlags.add("true");
        	}
        	else {
        		caughtFlags.add("false");
        	}
        	// Built in sorted order, so subtitles and flags line up with gyroidTypes inside the
        	// adapter.
        	navSubtitles.add(caughtItems + "/" + totalItems + " Gyroids Found");
        }
		// Set title and subtitle
		this.activity.getSupportActionBar().setTitle("Gyroid Info");
		this.activity.getSupportActionBar().setSubtitle("Gyroid Types");
		this.activity.setAdsRemovedFlag(true);
		// Setup list
		this.typeAdapter = new GyroidTypeAdapter(getActivity(), this, gyroidTypes, navSubtitles, caughtFlags);
		setListAdapter(this.typeAdapter);
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		// The cast throws ClassCastException when the host is not a MainActivity.
		this.activity = (MainActivity) a;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		try {
			if(this.activity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);
				if(!this.activity.adsHidden) {
					this.activity.setAdsHidden(true);
				}
			}
		} catch (Exception e) { }
		// The sort item is always hidden on the type list.
		menu.findItem(R.id.sortby).setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Menu
		this.setHasOptionsMenu(true);
		// Inflate the layout for this fragment
		this.rootView = inflater.inflate(R.layout.list, container, false);
		return this.rootView;
	}

	@Override
	public void onDestroyView() {
		this.rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// Null out the activity reference and list data
		this.activity = null;
		// Clears the type data and adapter; onActivityCreated counts everything again on the next
		// attach.
		this.gyroidTypes = null;
		this.typesJson = null;
		this.typeAdapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Null check
		if (this.activity == null) {
			this.activity = (MainActivity) getActivity();
		}
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.removeads:
			try {
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns true for every item, handled or not.
		return true;
	}
}

/*
 * Lists every row of the stationery table, sorted by the name column for the activity's current
 * language, with StationeryAdapter building the rows. onActivityCreated loads and sorts the rows
 * and installs the adapter. Tapping a row records its id in the activity's selectedItemId and
 * replaces the content frame with a StationeryDetailFragment for that id. The options menu hides
 * sorting, hides the remove-ads entry once ads are removed, and starts the remove-ads purchase.
 */
package com.evlalor.newleaf.stationery;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationeryListFragment extends ListFragment { 
	
	private View rootView;
	private MainActivity activity;
	private StationeryAdapter adapter;
	
	private JSONArray entries;
	private ArrayList<JSONObject> items;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) { 
		
		try {
			// If the id is not an integer, selectedItemId keeps its earlier value and the detail
			// screen opens for that item.
			activity.selectedItemId = Integer.valueOf(items.get(position).getString("id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment newFragment = new StationeryDetailFragment();
		Bundle args = new Bundle();
        // This key must match the one the detail fragment reads in onActivityCreated.
        args.putInt("stationerySelected", activity.selectedItemId);
        newFragment.setArguments(args);
		
		ft.replace(R.id.content_frame, newFragment, "");
		// Putting the transaction on the back stack makes Back return to this list.
		ft.addToBackStack(null);
		// Allows committing after the activity has saved its state. The transaction may then be
		// lost on restore, instead of an IllegalStateException being thrown.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Rebuilt on each call because onDetach clears it.
		items = new ArrayList<JSONObject>();
	
		final String nameColumn = activity.getNameColumn(activity.language, "stationery");
		
		try {
			entries = DatabaseHelper.getInstance(activity).queryTable("stationery");
			
			for (int i = 0; i < entries.length(); i++) {
				JSONObject item = entries.getJSONObject(i);
				
				items.add(item);
			}
			
			// A Comparator of Object is accepted because sort takes a comparator for any supertype
			// of the element type.
			Collections.sort(items, new Comparator<Object>() {
				@Override
				public int compare(final Object o1, final Object o2) {
					
					String name1 = "";
					String name2 = "";
					
					if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
						try {
							name1 = ((JSONObject) o1).getString(nameColumn);
							name2 = ((JSONObject) o2).getString(nameColumn);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Compares case-sensitively by character code, so "Zebra" sorts before
						// "apple". When a lookup fails, any name not yet read stays empty.
						return name1.compareTo(name2);
						
					} else return 0;

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		activity.getSupportActionBar().setTitle("Stationery Info");
		activity.getSupportActionBar().setSubtitle("All Stationery");
		
		adapter = new StationeryAdapter(activity, this, items);
		setListAdapter(adapter);
	}
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		
		try {
			// Once ads are removed, the purchase entry is hidden and the ads are hidden if they
			// still show.
			if (activity.adsRemoved) {
				 MenuItem removeAds = menu.findItem(R.id.removeads);
				 removeAds.setVisible(false);
				 
				if (!activity.adsHidden) {
					activity.setAdsHidden(true);
				}
			}
			
			// Sorting is not offered on this list. If findItem returns null, the exception is
			// swallowed.
			MenuItem sortby = menu.findItem(R.id.sortby);
			sortby.setVisible(false);
		} catch (Exception ex) {}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true); 
		rootView = inflater.inflate( R.layout.list, container, false); 
		
		return rootView;
	} 
	
	@Override
	public void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		activity = null;
		items = null;
		entries = null;
		adapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The field is null after onDetach, so it is fetched again from the host.
		if (activity == null)
			activity = (MainActivity) getActivity();
		
		int itemId = item.getItemId();
		
		if (itemId == R.id.removeads) {
			try {
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return true;
	}

	public void refresh() {
	}
}

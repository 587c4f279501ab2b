/*
 * Builds the neighbor-type menu: on creation it reads every row of the neighbors table, counts
 * neighbors per animal value, sorts the animal names alphabetically and hands names and "N
 * Neighbors" labels to NeighborTypeAdapter. Tapping a row stores the choice in
 * MainActivity.selectedNeighborType and replaces the content frame with a NeighborListFragment
 * carrying the same value as an argument, added to the back stack. The MainActivity reference is
 * set in onAttach, cleared in onDetach and re-fetched on clicks and menu selections if missing.
 */
package com.evlalor.newleaf.neighbor;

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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeighborTypeFragment extends ListFragment {
	private View rootView;
	private JSONArray neighbors;
	private MainActivity activity;
	private NeighborTypeAdapter adapter;
	private ArrayList<String> neighborTypes;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (activity==null) activity = (MainActivity)getActivity();
		
		try {
			// Rows 0 and 1 are the adapter's fixed rows; later rows map to neighborTypes at
			// position-2, matching the adapter's offset.
			if (position==0) activity.selectedNeighborType = "My Neighbors";
			if (position==1) {
				activity.selectedNeighborType = "All Neighbors";
			} else {
				activity.selectedNeighborType = neighborTypes.get(position-2);
			}
		} catch (Exception e) {e.printStackTrace();}
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Fragment frag = new NeighborListFragment();
		Bundle args = new Bundle();
		args.putString("neighborTypeSelected", activity.selectedNeighborType);
		frag.setArguments(args);
		transaction.replace(R.id.content_frame, frag, "");
		transaction.addToBackStack(null);
		// The commit is allowed even after the activity's state has been saved, at the cost that
		// the change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {  
	    super.onActivityCreated(savedInstanceState);
	    
	    ArrayList<String> neighborTypesAll = new ArrayList<String>();
	    ArrayList<String> neighborTypesCount = new ArrayList<String>();
	    ArrayList<Integer> neighborSumCount = new ArrayList<Integer>();
	    
		try {
			neighbors = DatabaseHelper.getInstance(activity).queryTable("neighbors");
			for (int i = 0; i < neighbors.length(); i++) {
				JSONObject neighbor = neighbors.getJSONObject(i);
				// The value is unused, but a row without an id throws JSONException here, ending
				// the scan with only the rows counted so far.
				neighbor.getString("id");
				String animal = neighbor.getString("animal");
				
				// neighborTypesAll keeps first-seen order and neighborSumCount holds the count at
				// the same index; for example Cat, Bear, Cat gives [Cat, Bear] and [2, 1].
				if (!neighborTypesAll.contains(animal)) {
					neighborTypesAll.add(animal);
					neighborSumCount.add(1);
				} else {
					int existingSum = neighborSumCount.get(neighborTypesAll.indexOf(animal));
					existingSum++;
					neighborSumCount.set(neighborTypesAll.indexOf(animal), existingSum);
				}
			}
			
		} catch (JSONException e) {
			System.out.println(neighbors);
			e.printStackTrace();
		}
		
		neighborTypes = (ArrayList<String>) neighborTypesAll.clone();
		ArrayList<Integer> neighborSumCountSorted = new ArrayList<Integer>();
		
		//sort alphabetically
		Collections.sort(neighborTypes, new Comparator() {
		    public int compare(Object o1, Object o2) {
		        String type1 = (String) o1;
		        String type2 = (String) o2;
		        return type1.compareTo(type2);
		        
		    }
		});
		// neighborSumCountSorted ends up in first-seen order, so each sorted type finds its count
		// by its index in neighborTypesAll; continuing the example, the sorted list [Bear, Cat]
		// gets ["1 Neighbors", "2 Neighbors"].
		for (String type : neighborTypesAll) {
			neighborSumCountSorted.add(neighborSumCount.get(neighborTypesAll.indexOf(type)));
		}	
		for (String type : neighborTypes) {
			neighborTypesCount.add(String.valueOf(neighborSumCountSorted.get(neighborTypesAll.indexOf(type)))+" Neighbors");
		}
		
		activity.getSupportActionBar().setTitle("Neighbor Info");
		activity.getSupportActionBar().setSubtitle("All Neighbors");
		activity.setAdsRemovedFlag(true);
		
		adapter = new NeighborTypeAdapter(getActivity(), this, neighborTypes, neighborTypesCount);
	    setListAdapter(adapter); 
	}
	
	
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	
	@Override  
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		
		try {
			// When ads are removed the purchase item is hidden and driveService(true) is called if
			// driveReady is false; any exception, such as from a null activity after detach, is
			// ignored.
			if (activity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);
				if (!activity.driveReady) activity.driveService(true);
			}
		} catch (Exception e) {}
		
		// Sorting is not offered for this list.
		menu.findItem(R.id.sortby).setVisible(false);
	}
	
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        setHasOptionsMenu(true);  
        rootView = inflater.inflate(R.layout.list, container, false);
        return rootView;  
    } 
	
	@Override 
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    } 
	
	@Override  
	public void onDetach() {
		// References are dropped so the detached fragment holds neither the activity nor the
		// loaded data.
		activity = null;
		neighborTypes = null;
		neighbors = null;
		adapter = null;
	    super.onDetach();  
	}
	
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {
		if (activity==null) activity = (MainActivity)getActivity();
		
	    int id = item.getItemId();  
	    if (id == R.id.removeads) {
	    	try {
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    } 
	    return true;  
	}  
}

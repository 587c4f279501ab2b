package com.evlalor.newleaf.fish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fish list for one month (0 means all months), sortable by the modes below, with caught state
 * read through the activity.
 */
public class FishListFragment extends ListFragment{
	private MainActivity activity;
	private FishListAdapter adapter;
	private View rootView;
	/* List of fish items in their current order. */
	private ArrayList<JSONObject> fishList;
	/* Sort mode:
	 * 0 = A to Z
	 * 1 = price cheapest to highest
	 * 2 = price highest to cheapest
	 * 3 = remaining to catch
	 * 4 = in-game order */
	private int sortMode;
	private int monthSelected;
	private ArrayList<String> inGameOrder;
	
	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		/* Save a reference to the MainActivity context. */
		if(activity == null){
			activity = (MainActivity) getActivity();
		}
		
		/* Set the fish ID for the next fragment. */
		try {
			// If the id is missing or non-numeric, selectedFishId keeps its previous value and
			// that fish is opened.
			activity.selectedFishId = (Integer.valueOf(fishList.get(pos).getString("id")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		/* Display fish details. */
		FragmentTransaction fragTrans;
		
		fragTrans = getFragmentManager().beginTransaction();
		Fragment detailFrag = new FishDetailFragment();
		Bundle args = new Bundle();
		args.putInt("fishSelected", activity.selectedFishId);
		detailFrag.setArguments(args);
		
		fragTrans.replace(R.id.content_frame, detailFrag, "");
		fragTrans.addToBackStack(null);
		fragTrans.commitAllowingStateLoss();
	}
	
	public void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Sort By")
			.setItems(R.array.sortMethods, new DialogInterface.OnClickListener() {
				/* Handle Sort By selection
				 * If no matching option is found, use A-Z */
		           public void onClick(DialogInterface dialog, int which) {
	        	   		// The index follows the order of R.array.sortMethods. The choice is saved
	        	   		// on the activity and persisted under "fish" before the list is re-sorted.
	        	   		switch(which){
	        	   			case 0:
	        	   				System.out.println("Sort by name");
	        	   				sortMode = 0;
	        	   				break;
	        	   			case 1:
	        	   				System.out.println("Sort by sell price (asc)");
	        	   				sortMode = 1;
	        	   				break;
	        	   			case 2:
	        	   				System.out.println("Sort by sell price (desc)");
	        	   				sortMode = 2;
	        	   				break;
	        	   			case 3:
	        	   				System.out.println("Sort by not caught");
	        	   				sortMode = 3;
	        	   				break;
	        	   			case 4:
	        	   				System.out.println("Sort by in-game");
	        	   				sortMode = 4;
	        	   				break;
	        	   			default:
	        	   				System.out.println("Sort by name (default)");
	        	   				sortMode = 0;
	        	   		}
	        	   		
	        	   		activity.sortMode = sortMode;
	        	   		activity.saveSortMode("fish", sortMode);
	        	   		
	        	   		/* Refresh the list view. */
	    				sortAndRefresh();
		           }
		       });
		builder.create();
		builder.show();
	}
	
	/* Called when a fish is marked as caught or not caught. */
	public void onCaughtChanged(){
		/* If sort mode is not caught, then refresh. */
		if(sortMode == 3){
			sortAndRefresh();
		}
	}
	
	/* Sort the items in the fishList array according to the current sort mode, and refresh the adapter. */
	public void sortAndRefresh(){
		final int mode = sortMode;

		/* Sort the fish list. */
		String nameHeading = activity.getNameColumn(activity.language, "fish");
		
		// Collections.sort is stable, so items that compare equal keep their current relative
		// order. Any exception inside compare, such as a missing key or a non-numeric price, makes
		// that pair compare equal.
		Collections.sort(fishList, new Comparator<Object>(){

			@Override
			public int compare(Object object1, Object object2){
				if (object1 instanceof JSONObject && object2 instanceof JSONObject){
					JSONObject fish1 = (JSONObject)object1;
					JSONObject fish2 = (JSONObject)object2;
					
					int result = 0;
					
					try{
						if(mode == 0){
							result = fish1.getString(nameHeading).compareTo(fish2.getString(nameHeading));
						}
						else if (mode == 1){
							String price1 = fish1.getString("sellPrice");
							String price2 = fish2.getString("sellPrice");
							
							// Prices are compared as integers, so "900" sorts before "1000".
							result = Integer.valueOf(Integer.parseInt(price1)).compareTo(Integer.parseInt(price2));
						}
						else if(mode == 2){
							String price1 = fish1.getString("sellPrice");
							String price2 = fish2.getString("sellPrice");
							
							Integer p1 = Integer.parseInt(price1);
							// The arguments are swapped to sort highest first.
							result = Integer.valueOf(Integer.parseInt(price2)).compareTo(p1);
						}
						else if(mode == 3){
							/* Do nothing for now, we'll deal with lists later by putting them all at the end of the list. */
							result = fish1.getString(nameHeading).compareTo(fish2.getString(nameHeading));
						}
						else if(mode == 4){
				        	int value1, value2;
				        	
				        	String key1 = fish1.getString("id");
				        	String key2 = fish2.getString("id");
				        	
				        	// Ids absent from inGameOrder get -1 and sort before every listed id.
				        	value1 = inGameOrder.indexOf(key1);
				        	value2 = inGameOrder.indexOf(key2);
				        	
				        	return Integer.valueOf(value1).compareTo(value2);
						} else {
							result = fish1.getString(nameHeading).compareTo(fish2.getString(nameHeading));
						}
					}catch(Exception exc){
						
					}
					
					return result;
				}
				else{
					return 0;
				}
			}
		});

		
		ArrayList<JSONObject> results = new ArrayList<JSONObject>();
		ArrayList<JSONObject> caught = new ArrayList<JSONObject>();
		
		/* Remove any animals we've caught from the main list, and add them to caught. */
		if(mode == 3){
			for(JSONObject item : fishList){
				String id = "";
				
				try {
					id = item.getString("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				/* Is the animal caught? */
				boolean isCaught = activity.isCaught("fish", id);
				
				if(isCaught == true){
					caught.add(item);
				}
				else
				{
					results.add(item);
				}
			}
			
			/* Re-jig the fishlist arraylist to now have animals not caught first, followed by animals we've caught. */
			fishList = new ArrayList<JSONObject>();
			
			fishList.addAll(results);
			fishList.addAll(caught);
		}
		
		/* Add the sorted list to the adapter. */
		adapter.items = fishList;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		String[] monthNames;
		JSONArray fishArray = null;
		int nextMonth;
					
		monthNames = new String[]{"All Fish", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
		
		inGameOrder = new ArrayList<String>();
		
		/* Get the saved sort mode. */
		sortMode = activity.sortMode;
		
	    monthSelected = getArguments().getInt("fishMonthSelected", 0);
	    
	    /* Determine next month so we can mark fish that are leaving. */
	    nextMonth = 0;
	    
	    // 0 means all months. It leaves nextMonth at 0, which turns off the leaving check.
	    // December (12) wraps to January (1).
	    if(monthSelected > 0){
	        nextMonth = monthSelected + 1;
	    }
	    
	    /* Wrap around. */
	    if(nextMonth > 12){
	        nextMonth = 1;
	    }
	    
	    /* Try to retrieve fish list. */
	    try {
			fishArray = DatabaseHelper.getInstance(activity).queryTable("fish");
	    } catch (Exception e) {
			e.printStackTrace();
	    }
	    
	    fishList = new ArrayList<JSONObject>();
	    
	    /* Try to load the item list as JSONObjects from the database. */
	    try {
	    	// If the query failed, fishArray is null and the catch below leaves the list empty. A
	    	// failure partway through keeps the fish added so far and skips loading inGameOrder.
	    	for(int i = 0; i < fishArray.length(); i++){
	    		JSONObject fish = fishArray.getJSONObject(i);
	    		
	    		String months = fish.getString("month");
	    		String islandFish = fish.getString("island");
	    		
	    		// Months are matched as whole entries, so "1" does not match "11".
	    		ArrayList<String> monthList = new ArrayList<String>(Arrays.asList(months.split(",")));
	    		
				/* Split the months into an arraylist and determine whether the month selected exists in the fish's list of available months. */
				if(monthList.contains(Integer.toString(monthSelected)) || monthSelected == 0 || islandFish.equals("Y")){
					/* Does this fish leave next month? */
					if((nextMonth > 0) && (!monthList.contains(Integer.toString(nextMonth)) && islandFish.equals("N"))){
						fish.put("isAvailableNextMonth", "N");
					} else {
						fish.put("isAvailableNextMonth", "Y");
					}

				    fishList.add(fish);
				}
	    	}
	    	
	    	JSONArray inGameSorting = DatabaseHelper.getInstance(activity).queryTable("inGameSorting");
	   	
	    	// Reads the "order" value of the third row as a comma-separated list of ids.
	    	JSONObject inGameFlat = inGameSorting.getJSONObject(2);
	    	
	    	String order = inGameFlat.getString("order");

	    	inGameOrder = new ArrayList<String>(Arrays.asList(order.split(",")));

	    }catch (Exception e) {
			e.printStackTrace();
		}
	    
		/* Set the title of the main activity to specific text. */
		activity.getSupportActionBar().setTitle("Fish");  
		// monthSelected must be 0 to 12 to index this array.
		activity.getSupportActionBar().setSubtitle(monthNames[monthSelected]);  
		
		activity.setAdsRemovedFlag(true);
		
		// The adapter must exist before sortAndRefresh, which assigns adapter.items.
		adapter = new FishListAdapter(getActivity(), this, fishList);
		
		/* Refresh and sort the list according to current prefs. */
		sortAndRefresh();
		
	    setListAdapter(adapter);
	}
	
	/* Save a reference to the MainActivity context for this fragment. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		
		try{
			if(activity.adsRemoved == true){
				menu.findItem(R.id.removeads).setVisible(false);
				
				if(activity.driveReady == false){
					activity.driveService(true);
				}
			}
		}catch(Exception e){
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.list, container, false);
		
		return rootView;
	}
	
	
	@Override
	public void onDestroyView(){
		rootView = null;
		super.onDestroyView();
	}
	
	/* Release the reference to the MainActivity object. */
	@Override
	public void onDetach() {
		activity = null;
		fishList = null;
		inGameOrder = null;
		adapter = null;
		super.onDetach();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(activity == null){
			activity = (MainActivity) getActivity();
		}
		
		switch (item.getItemId())
	    {
	        case R.id.removeads:
	        {
	        	try {
					activity.billingHelper.purchaseRemoveAds();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	            break;
	        }
	        case R.id.sortby:
	        {
        		showSortDialog();
	        	
	            break;
	        }
	    }
		
		return true;
	}
	
	
}

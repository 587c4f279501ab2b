/*
 * Builds the creature list for one month. It queries the diving table and keeps rows active in the
 * chosen month, every row for month 0, and island rows. It marks each kept row with whether it is
 * still available the following month, then hands the list to a DivingAdapter. The order comes
 * from the activity's stored sort mode and can be changed through a sort dialog that also saves
 * the choice; sortAndRefresh applies it and rewrites the adapter's items. Tapping a row stores its
 * id on the activity and opens the detail fragment for it.
 */
package com.evlalor.newleaf.diving;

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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivingSelectionFragment extends ListFragment{
	
	private MainActivity activity;
	private ArrayList<String> inGameOrder;
	private ArrayList<JSONObject> divingList;
	private DivingAdapter adapter;
	private int sortOrder;
	private int selectedMonth;
	private View rootView;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// onDetach clears activity, so it is fetched again from getActivity() before use.
		if(activity == null) activity = (MainActivity)getActivity();
		try {
			// A missing or non-numeric id is only logged, so selectedId keeps its previous value
			// and that earlier creature's detail opens.
			activity.selectedId = Integer.valueOf(divingList.get(position).getString("id"));
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment newFragment = new DivingDetailFragment();
        Bundle args = new Bundle();
        // The detail fragment reads this under "divingSelected", defaulting to 0.
        args.putInt("divingSelected", activity.selectedId);
        newFragment.setArguments(args);
        
        transaction.replace(R.id.content_frame, newFragment,"");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    } 
	
	public void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort By")
			   .setItems(R.array.sortMethods, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Dialog indexes 0 to 4 map directly onto sort codes 0 to 4. The 999 start
						// value is always overwritten, and any other index falls back to name
						// order.
						int chosenOrder = 999;
						switch(which)
						{
						case 0: chosenOrder = 0; //Name (Alphabetical)
							System.out.println("Sort by name");
							break;
							
						case 1: chosenOrder = 1; //Sell Price (Ascending)
							System.out.println("Sort by sell price (asc)");
							break;
							
						case 2: chosenOrder = 2; //Sell Price (Descending)
							System.out.println("Sort by sell price (desc)");
							break;
							
						case 3: chosenOrder = 3; //Not Caught Yet
							System.out.println("Sort by not caught");
							break;
							
						case 4:	chosenOrder = 4; //In-game order
							System.out.println("Sort by in-game");
							break;
							
						default: chosenOrder = 0; //Name (Alphabetical)
							System.out.println("Sort by name (default)");
							break;
						}
						// The code is kept in three places: here for the next sort, on the
						// activity so that a new selection fragment starts with it, and in saved
						// storage under "diving".
						sortOrder = chosenOrder;
						activity.sortOrder = chosenOrder;
						activity.saveSortMode("diving", chosenOrder);
						sortAndRefresh();
					}
				});
		builder.create();
		builder.show();
	}
	
	public void resortIfNotCaught() {
		// Only the not-caught order depends on caught state, so the other orders need no re-sort
		// after a catch is toggled.
		if(sortOrder == 3) {
			sortAndRefresh();
		}
	}
	
	public void sortAndRefresh() {
		//Sort list
		final int order = sortOrder;
		final String nameColumn = activity.getNameColumn(activity.language, "diving"); 
		Collections.sort(divingList, new Comparator(){    
	        @Override
	        public int compare(Object o1, Object o2) {
	        	// Non-JSONObject pairs, and any exception such as a missing key or non-integer
	        	// price, compare as 0 (equal) instead of aborting the sort.
	        	if(o1 instanceof JSONObject && o2 instanceof JSONObject){
	        		JSONObject a = (JSONObject)o1;
	        		JSONObject b = (JSONObject)o2;
	        		try {
	        			switch(order)
	        			{
	        			case 0: //Name (Alphabetical)
	        				return a.getString(nameColumn).compareTo(b.getString(nameColumn));
	        				
	        			case 1: //Sell Price (Ascending)
	        				String priceA = a.getString("sellPrice");
	        				String priceB = b.getString("sellPrice");
	        				// Prices are parsed to int so that "900" sorts before "1200", an order
	        				// that string comparison would reverse.
	        				Integer priceIntegerA = Integer.parseInt(priceA);
	        				Integer priceIntegerB = Integer.parseInt(priceB);
	        				return priceIntegerA.compareTo(priceIntegerB);
	        				
	        			case 2: //Sell Price (Descending)
	        				String priceDescA = a.getString("sellPrice");
	        				String priceDescB = b.getString("sellPrice");
	        				Integer priceDescIntegerA = Integer.parseInt(priceDescA);
	        				Integer priceDescIntegerB = Integer.parseInt(priceDescB);
	        				// The operands are swapped to reverse the order.
	        				return priceDescIntegerB.compareTo(priceDescIntegerA);
	        				
	        			case 3: //Not Caught Yet
	        				// Sorting by name first keeps each half of the caught split below
	        				// alphabetical.
	        				return a.getString(nameColumn).compareTo(b.getString(nameColumn));
	        				
	        			case 4: //In-game order
	        				String idA = a.getString("id");
	        				String idB = b.getString("id");
	        				// Position in the inGameOrder id list decides the order. An id missing
	        				// from that list gets -1 and sorts ahead of every listed one.
	        				Integer indexA = inGameOrder.indexOf(idA);
	        				Integer indexB = inGameOrder.indexOf(idB);
	        				return indexA.compareTo(indexB);
	        				
	        			default:
	        				return a.getString(nameColumn).compareTo(b.getString(nameColumn));
	        			}
	        		} catch (Exception e) {
	        			return 0;
	        		}
	        	}
	            return 0;
	        }
       	});
		
		// The loop keeps the sorted order, so names A (caught), B and C (caught) end up as B, A,
		// C.
		if(order == 3) {
			ArrayList<JSONObject> caughtList = new ArrayList<JSONObject>();
			ArrayList<JSONObject> notCaughtList = new ArrayList<JSONObject>();
			for(JSONObject item:divingList){
				// A row without an id is checked as the empty id.
				String id = "";
				try {
					id = item.getString("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(activity.isCaught("diving", id)) {
					caughtList.add(item);
				} else {
					notCaughtList.add(item);
				}
			}
			// A new list replaces divingList, so the adapter is pointed at it below.
			divingList = new ArrayList<JSONObject>();
			divingList.addAll(notCaughtList);
			divingList.addAll(caughtList);
		}
		
		// Needs adapter to exist, so this can run only after onActivityCreated has created it.
		adapter.items = divingList;
		adapter.notifyDataSetChanged();
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		/*
		 * Initialize
		 */
		String[] months = new String[] {"All Diving","January","February","March","April","May","June","July",
				"August","September","October","November","December"};
		// Starts from the sort mode already stored on the activity.
		sortOrder = activity.sortOrder;
		inGameOrder = new ArrayList<String>();
		selectedMonth = getArguments().getInt("divingMonthSelected", 0);
		// The following month wraps December to January: 12 gives 13, then 1. Month 0 (all) gives
		// 0, which turns off the next-month check.
		int nextMonth = selectedMonth > 0 ? selectedMonth + 1 : 0;
    	if(nextMonth > 12) nextMonth = 1;
		JSONArray list = null;
		
		try {
			// A failed query is only logged.
			list = DatabaseHelper.getInstance(activity).queryTable("diving");
		}
		catch (Exception e){
			e.printStackTrace();
		}

		divingList = new ArrayList<JSONObject>();
		try {			
			/*
			 * Add to diving list for creating adapter
			 */
			for (int i=0; i < list.length(); i++) {
				JSONObject creature = list.getJSONObject(i);
				String creatureMonths = creature.getString("month");
				String island = creature.getString("island");
				// Month numbers are compared as whole strings after splitting on commas, so month
				// 1 does not match "10" or "11".
				ArrayList<String> tempMonthArray = new ArrayList<String>(Arrays.asList(creatureMonths.split(",")));
				if(tempMonthArray.contains(Integer.toString(selectedMonth)) || selectedMonth == 0 || island.equals("Y")) {
    				// For example, with months "6,7,8" and month 8 chosen, 9 is absent, so the row
    				// gets "N". With month 7 chosen it gets "Y", as do island rows and every row
    				// when all months are shown.
    				if(nextMonth > 0 && !tempMonthArray.contains(Integer.toString(nextMonth)) && island.equals("N")) creature.put("isAvailableNextMonth","N");
    				else creature.put("isAvailableNextMonth","Y");
    				
    				divingList.add(creature);
				}
			}
			
			/*
			 * Add in game order to list
			 */
			String ingameStr = DatabaseHelper.getInstance(activity).queryTable("inGameSorting").getJSONObject(1).getString("order");
			inGameOrder = new ArrayList<String>(Arrays.asList(ingameStr.split(",")));
		}
		catch (JSONException e) {
			// A JSON failure leaves divingList with the rows added so far and inGameOrder empty.
			e.printStackTrace();
		}
		
		
		/*
		 * UI Set up
		 */
		activity.getSupportActionBar().setTitle("Diving");
		// selectedMonth indexes the 13-entry months array, so it must be 0 to 12.
		activity.getSupportActionBar().setSubtitle(months[selectedMonth]);
		activity.setAdsRemovedFlag(true);
		adapter = new DivingAdapter(getActivity(), this, divingList);
		// Sorting before the adapter is attached makes the list first appear in the saved order.
		sortAndRefresh();
		setListAdapter(adapter);
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		try{
			// Any exception here is swallowed and the menu keeps its inflated state.
			if(activity.adsRemoved) {
				MenuItem removeads = menu.findItem(R.id.removeads);
				removeads.setVisible(false);
				if(!activity.adsHidden) activity.setAdsHidden(true);
			}
		}
		catch(Exception e) {
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.list, container, false);
        return rootView;
	}
	
	public void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}
	
	public void onDetach() {
		// The list, order and adapter are rebuilt only in onActivityCreated; the click and menu
		// handlers re-fetch a null activity but not these.
		activity = null;
		divingList = null;
		inGameOrder = null;
		adapter = null;
		super.onDetach();
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Re-fetched because onDetach may have nulled it.
		if(activity == null) activity = (MainActivity)getActivity();
		switch (item.getItemId()) {
			case R.id.removeads:
				try {
					activity.billingHelper.purchaseRemoveAds();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.sortby:
				showSortDialog();
				break;

			default:
				break;
		}
		return true;
	}
	

}

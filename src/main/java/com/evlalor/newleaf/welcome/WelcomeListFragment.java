/*
 * Lists the rows of one welcome table, chosen by type, and opens WelcomeDetailFragment for a
 * tapped row. The type comes from the arguments or from the activity's last choice. Items are
 * loaded from DatabaseHelper into itemList, sorted, and handed to a SelectionAdapter that shares
 * the same list. Sorting is by name, or by name with not-caught items first; the mode is shared
 * with MainActivity and saved there. The adapter calls onCaughtChanged after each caught toggle so
 * the caught-first order stays current.
 */
package com.evlalor.newleaf.welcome;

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
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeListFragment extends ListFragment {
	private String type;
	private String subKey;
	private String collectionType;
	private MainActivity activity;
	private ArrayList<JSONObject> itemList;
	private JSONArray itemsJson;
	private SelectionAdapter adapter;
	private View rootView;
	/**
	 * 0 sorts by name and 3 puts not-caught items first; any other value sorts like 0.
	 */
	private int sortMode;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	    try {
	    	// The id is stored on the activity so a detail fragment without arguments can fall
	    	// back to it. If parsing fails, the previous id is sent.
	    	activity.selectedWelcomeId = Integer.valueOf(itemList.get(position).getString("id"));
	    } catch(Exception ex){
	    	ex.printStackTrace();
	    }

	    FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment mFrag = new WelcomeDetailFragment();
		Bundle args = new Bundle();
		args.putString("welcomeTypeSelected", type);
		args.putInt("welcomeSelected", activity.selectedWelcomeId);
		mFrag.setArguments(args);
		ft.replace(R.id.content_frame, mFrag, "");
		ft.addToBackStack(null);
		
		// commitAllowingStateLoss lets the swap proceed even after state has been saved, at the
		// cost of losing the change if the activity is then restored.
		ft.commitAllowingStateLoss();
	}
	
	public void showSortDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

	    builder.setTitle("Sort By")
	           .setItems(R.array.sortMethodsGyroids, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) {
	               // The 'which' argument contains the index position
	               // of the selected item
	            	   switch(which){
	            	   	case 0:
	            	   		System.out.println("Sort by name");
	            	   		sortMode = 0;
	                        break;
	            	   	// Choice 1 maps to mode 3, not 1, to match the caught-first branch in
	            	   	// sortItems.
	            	   	case 1:
	            	   		System.out.println("Sort by not caught");
	            	   		sortMode = 3;
	            	   		break;
	            	   	default:
	            	   		System.out.println("Sort by name (default)");
	            	   		sortMode = 0;
	                        break;
	            	   }
	            	   
	            	   // The mode is stored on the activity and saved, so later instances start
	            	   // with it in onActivityCreated.
	            	   activity.welcomeSortMode = sortMode;
	            	   activity.saveSortMode("welcome", sortMode);
	            	   sortItems();
	           }
	    });
	    builder.create();
	    builder.show();
	}  
	
	/**
	 * Name order does not depend on caught state, so only mode 3 needs a re-sort.
	 */
	public void onCaughtChanged() {
		// Only re-sort when sorting by caught state
		if(sortMode == 3){
			sortItems();
		}
	}

	public void sortItems(){
		final int mode = this.sortMode;
		final String currentType = this.type;
		
		// Every mode first sorts by name with String.compareTo, which is case-sensitive, so
		// uppercase names come before lowercase ones. A missing name compares as equal.
		Collections.sort(itemList, new Comparator<Object>() {
		    public int compare(Object a, Object b) {
		        if (a instanceof JSONObject && b instanceof JSONObject) {
		            JSONObject item1 = (JSONObject) a;
		            JSONObject item2 = (JSONObject) b;
		            
		            try {
		            	switch(mode){
		            		case 0:
		            			return (item1.getString("name")).compareTo(item2.getString("name"));
		            		default:
		            			return (item1.getString("name")).compareTo(item2.getString("name"));
		            	}
		            } catch(Exception ex){
		            }
		            
		            return 0;
		        }

		        return 0;
		    }
		});
		
		// The partition keeps name order inside each group because items are taken in sorted
		// order. Names A, B, C with B caught give A, C, B.
		if(mode == 3){
			ArrayList<JSONObject> notCaught = new ArrayList<JSONObject>();
			ArrayList<JSONObject> caught = new ArrayList<JSONObject>();
			for(JSONObject item: itemList){
				// An item without an id is checked with "" as its id.
				String itemId = "";
				try{
				 	itemId = item.getString("id");
				} catch(Exception ex){
	            	ex.printStackTrace();
	            }
				
				if(activity.isCaught(currentType, itemId)){
					caught.add(item);
				} else {
					notCaught.add(item);
				}
			}
			
			// A new list replaces itemList, so the adapter is pointed at it below. onListItemClick
			// reads the same list, so taps match what is shown.
			itemList = new ArrayList<JSONObject>();
			itemList.addAll(notCaught);
			itemList.addAll(caught);
		}
		
	    // sortItems needs adapter already set, which is why onActivityCreated creates the adapter
	    // before sorting.
	    adapter.items = itemList;
        adapter.notifyDataSetChanged();
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    sortMode = this.activity.welcomeSortMode;
	    
	    Bundle args = getArguments();
	    type = args.getString("welcomeTypeSelected");

    	// A missing argument falls back to the activity's last type, then to "".
    	if(type == null && activity.welcomeTypeSelected != null){
    		type = activity.welcomeTypeSelected;
    	} else if(type == null){
    		type = "";
    	}
    	
    	if(subKey == null && activity.lastSubKey != null){
    		subKey = activity.lastSubKey; 
    	} else if(subKey == null){
    		subKey = "";
    	}
    	
    	if(collectionType == null && activity.lastCollectionType != null){
    		collectionType = activity.lastCollectionType; 
    	} else if(collectionType== null){
    		collectionType = "";
    	}
	    
    	// After these checks the shared activity fields are non-null, so later instances can read
    	// them without checks.
    	if(activity.welcomeTypeSelected == null){
	    	activity.welcomeTypeSelected = "";
	    }
	    
    	if(activity.lastSubKey == null){
	    	activity.lastSubKey = "";
	    }
	    
    	if(activity.lastCollectionType == null){
	    	activity.lastCollectionType = "";
	    }
    	
    	itemList = new ArrayList<JSONObject>();
    	itemsJson = new JSONArray();
    	
    	// Load the table for the selected type
    	if(type.equals("welcomeFurniture")){
    		itemsJson = DatabaseHelper.getInstance(activity).queryTable("welcomeFurniture");
    		activity.getSupportActionBar().setSubtitle("New Furniture");
	    } else if(type.equals("welcomeWallpaper")){
	    	itemsJson = DatabaseHelper.getInstance(activity).queryTable("welcomeWallpaper");
    		activity.getSupportActionBar().setSubtitle("New Wallpaper");
	    } else if(type.equals("welcomeFlooring")){
	    	itemsJson = DatabaseHelper.getInstance(activity).queryTable("welcomeFlooring");
    		activity.getSupportActionBar().setSubtitle("New Flooring");
	    } else if(type.equals("welcomeClothes")){
	    	itemsJson = DatabaseHelper.getInstance(activity).queryTable("welcomeClothes");
    		activity.getSupportActionBar().setSubtitle("New Clothes");
	    } else {
	    	// Any other type, including "", loads the welcomeOther table.
	    	itemsJson = DatabaseHelper.getInstance(activity).queryTable("welcomeOther");
    		activity.getSupportActionBar().setSubtitle("Other New Items");
	    }
    	
		try {
			for(int i = 0; i<itemsJson.length(); i++){
				JSONObject obj = itemsJson.getJSONObject(i);
				itemList.add(obj); 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		activity.getSupportActionBar().setTitle("Welcome Amiibo Info");
		// Sets the activity's ads-removed flag on every load of this list.
		activity.setAdsRemovedFlag(true);
				
        // type is passed as both sourceName and collectionType, so caught state is keyed by the
        // table name.
        adapter = new SelectionAdapter(getActivity(), itemList, type, this, type, subKey);
		sortItems();
        setListAdapter(adapter);
    }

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
			// When ads are removed, the remove-ads item is hidden and the drive service is started
			// if it is not ready. Any failure here leaves the menu as inflated.
			if(this.activity.adsRemoved){
				MenuItem hideItem = menu.findItem(R.id.removeads);
				hideItem.setVisible(false);
				
				if(!activity.driveReady){
					activity.driveService(true);
				}
			}
		} catch(Exception ex){
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);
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
		// The list and adapter are dropped here and rebuilt by onActivityCreated.
		activity = null;
		itemList = null;
		itemsJson = null;
		adapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// If the field is null, as after onDetach, it is read again from getActivity.
		if (activity == null) {
			activity = (MainActivity) getActivity();
		}

		// Classify the items
		switch (item.getItemId()) {
		case R.id.sortby:
			showSortDialog();
			break;
		case R.id.removeads:
			try{
				// Exceptions from the purchase call, such as one from a null billingHelper, are
				// logged.
				activity.billingHelper.purchaseRemoveAds();
			} catch(Exception ex){
				ex.printStackTrace();
			}
			break;
		}

		return true;
	}

}

/*
 * Lists all rows of the buildings table and opens a BuildingDetailFragment for the tapped row.
 * onActivityCreated copies the rows into the buildings list, wraps it in a BuildingListAdapter,
 * sorts it by the mode saved on MainActivity and installs the adapter. The sort dialog changes
 * that mode, stores it on the activity and sorts again. The adapter calls resortIfNotCaught after
 * each obtained toggle so the mode 3 order stays current. sortBuildings may build a new list, so
 * it hands the list to the adapter every time.
 */
package com.evlalor.newleaf.buildings;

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
import androidx.fragment.app.FragmentManager;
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

public class BuildingListFragment extends ListFragment {
	private MainActivity activity;
	private View rootView;
	private JSONArray buildingsArray;
	private ArrayList<JSONObject> buildings;
	private BuildingListAdapter adapter;
	/**
	 * 0 sorts by name; 3 sorts by name, then moves obtained buildings after the rest. Any other
	 * value sorts by name only.
	 */
	private int sortMode;
	
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// The activity field is cleared in onDetach, so it is taken again from getActivity().
    	if(activity == null){
    		activity = (MainActivity) getActivity();
    	}
    	try {
			// If the id fails to parse, selectedBuildingId keeps its previous value, and that
			// value is what gets passed to the detail fragment.
			activity.selectedBuildingId = Integer.valueOf(buildings.get(position).getString("id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FragmentManager fragmentManager = getFragmentManager();
    	FragmentTransaction tx = fragmentManager.beginTransaction();
    	Fragment newFragment = new BuildingDetailFragment();
    	Bundle bundle = new Bundle();
    	bundle.putInt("buildingSelected", activity.selectedBuildingId);
    	newFragment.setArguments(bundle);
    	// Added to the back stack so Back returns to this list. commitAllowingStateLoss still
    	// commits after the activity has saved its state, at the cost of the transaction not being
    	// restored.
    	tx.replace(R.id.content_frame, newFragment, ""); 
		tx.addToBackStack(null);
    	tx.commitAllowingStateLoss();
    }
    
    public void showSortDialog(){ 
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 builder.setTitle("Sort By")
		        .setItems(R.array.sortMethodsFlowers, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int which) {
		                   switch(which){
		                   //Sort by name
		                   case 0:
		                	   System.out.println("Sort by name");
		                	   sortMode = 0;
		                   break;
		                   
		                   //Sort by not caught
		                   case 1:
		                	   System.out.println("Sort by not caught");
		                	   sortMode = 3;
		                   break;
		                   
		                   default :
		                	   System.out.println("Sort by name (default)");
			                   sortMode = 0;
		                   break;
		                   }
		                   
		                   // Stored on the activity and through saveSortMode, so onActivityCreated
		                   // picks the same mode up the next time the list is shown.
		                   activity.savedSortMode = sortMode;
		                   activity.saveSortMode("building", sortMode);
		                   sortBuildings();
		               }
		        });
		builder.create();
		builder.show();
	}
	
	public void resortIfNotCaught(){
		if(sortMode == 3){ //If sorting by caught, resort
			sortBuildings();
		}
	}
	
	public void sortBuildings(){
		final int mode = sortMode;
		// Names are compared with String.compareTo, which is case-sensitive: "Zen" sorts before
		// "bench" because uppercase codes are lower. A row missing a name compares equal, and
		// since Collections.sort is stable it keeps its relative place.
		Collections.sort(buildings, new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				if(o1 instanceof JSONObject && o2 instanceof JSONObject){
					JSONObject building1 = (JSONObject)o1;
					JSONObject building2 = (JSONObject)o2;
					try {
						switch(mode){
						default: case 0:
							return building1.getString("name").compareTo(building2.getString("name"));
						}
						
					} catch (Exception e) {
						return 0;
					}
				}
				return 0;
			}
		});
		
		// The partition keeps the name order within each group. For example, A, B(obtained), C
		// becomes A, C, B.
		if(mode == 3){ //If sorting by caught, pull those to the bottom
			ArrayList<JSONObject> notCaughtObjects = new ArrayList<JSONObject>();
			ArrayList<JSONObject> caughtObjects = new ArrayList<JSONObject>();
			for(JSONObject obj : buildings){
				String id = "";
				try {
					id = obj.getString("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A row without an id is checked under the empty string.
				if(activity.isCaught("building", id)){
					caughtObjects.add(obj);
				} else {
					notCaughtObjects.add(obj);
				}
			}
			
			buildings = new ArrayList<JSONObject>();
			buildings.addAll(notCaughtObjects);
			buildings.addAll(caughtObjects);
		}
		
		// Needed because the mode 3 branch replaces buildings with a new list; without this the
		// adapter would keep showing the old one.
		adapter.buildings = buildings;
		adapter.notifyDataSetChanged();
	}
	
	public void onActivityCreated(Bundle savedInstanceState) { 
	   super.onActivityCreated(savedInstanceState);
	   // Relies on onAttach having set activity, which happens before this callback.
	   sortMode = activity.savedSortMode;
	   buildings = new ArrayList<JSONObject>();
	   try {
		// A JSONException partway through keeps the rows already copied.
		buildingsArray = DatabaseHelper.getInstance(activity).queryTable("buildings");
		for (int index = 0; index < buildingsArray.length(); index++) {
			 buildings.add(buildingsArray.getJSONObject(index));
	    }
	} catch (JSONException e) {
		e.printStackTrace();
	}
	   
	   activity.getSupportActionBar().setTitle("Building Info");
	   activity.getSupportActionBar().setSubtitle("Building Unlocks"); 
	   activity.setAdsRemovedFlag(true);
	   // Created before sortBuildings because sorting writes adapter.buildings, which would throw
	   // if adapter were still null.
	   adapter = new BuildingListAdapter(getActivity(), this, buildings);
	   sortBuildings();
	   setListAdapter(adapter); 
	}
	
	   public void onAttach(Activity activity) { 
	      super.onAttach(activity);
	      this.activity = (MainActivity) activity;
	   }

	   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		  menu.clear();	
		  inflater.inflate(R.menu.selection, menu);
		  try {
			  // Hides the remove-ads item once ads are removed and starts the drive service if it
			  // is not ready. Any exception, such as a null activity, is ignored and leaves the
			  // menu as inflated.
			  if(activity.adsRemoved){
				  MenuItem itemAds = menu.findItem(R.id.removeads);
				  itemAds.setVisible(false);
				  if(!activity.driveReady){
			    		activity.driveService(true);
			    	}
			  }
		  } catch(Exception e){ }
	   }
	   
	   public View onCreateView(LayoutInflater inflater, 
	                   ViewGroup container, Bundle savedInstanceState) {
	      //enables the options menu
	      setHasOptionsMenu(true);

	      rootView =  inflater.inflate(R.layout.list, container, false); 
	      return rootView; 
	   }
	   
	   public void onDestroyView() { 
		   rootView = null;
	       super.onDestroyView(); 
	    }

	   public void onDetach() { 
	      //Important for memory management, any class with a possible
	      //reference to an activity should have its reference nulled
	      //in the OnDetach method.
	      activity = null;
	      // Cleared with the activity; a later onActivityCreated rebuilds the list and adapter
	      // from the database.
	      buildings = null;
	      buildingsArray = null;
	      adapter = null;
	      super.onDetach(); 
	   }
	   
	   @Override
		public boolean onOptionsItemSelected(MenuItem item) { 
		   if(activity == null){
	    		activity = (MainActivity) getActivity();
	    	}
		   //Handle item selection
		   switch (item.getItemId()) { 
		   case R.id.removeads:
			   try {
				   activity.billingHelper.purchaseRemoveAds();
			   } catch(Exception e){
				   e.printStackTrace();
			   }
		       return true;   
		   // Sorting is chosen from a dialog; the re-sort happens in its click handler, not here.
		   case R.id.sortby: 
			   showSortDialog();
			   return true; 
		   default: 
			   return true;
		   } 
		}
}

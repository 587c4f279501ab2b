package com.evlalor.newleaf.furniture;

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

import java.util.ArrayList;
import java.util.Collections;


/**
 * Shows one row per starting letter. Tapping a row opens a FurnitureListFragment for that letter.
 */
public class FurnitureSelectionFragment extends ListFragment {
	
	private View view;
	private MainActivity mainActivity;
	private FurnitureListAdapter adapter;
	private ArrayList<String> letters;
	private String type;
	private String series;
	
	/**
	 * @param inflater The LayoutInflator that will be used to inflate a main layout 
	 * 		  XML in this fragment
	 * @param container ViewGroup of the parent Activity's layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		
		//Use the same XML for a list
		view = inflater.inflate(R.layout.list, container, false);

		return view;
	}
	@Override
	/**
	 * Called when all methods in Main Activity's onCreate() 
	 * have completed execution.
	 */
	 
	public void onActivityCreated(Bundle savedInstanceState) {
		
		 super.onActivityCreated(savedInstanceState);
		 
		 //Get variables passed to the fragment
		 Bundle data = getArguments();
		 type = data.getString("furnitureTypeSelected");
		 series = data.getString("furnitureSeriesSelected");
		 
		 //If the fragment was reloaded, reload the variables
		 if (type == null && mainActivity.selectedFurnitureType != null) {
			 type = mainActivity.selectedFurnitureType;
		 } else if (type == null) {
			 type = "";
		 }
		 if (series == null && mainActivity.selectedFurnitureSeries != null) {
			 series = mainActivity.selectedFurnitureSeries;
		 } else if (series == null) {
			 series = "";
		 }
		 
		 // Left non-null so later readers need no null check.
		 if (mainActivity.selectedFurnitureType == null) {
			 mainActivity.selectedFurnitureType = "";
		 }
		 if (mainActivity.selectedFurnitureSeries == null) {
			 mainActivity.selectedFurnitureSeries = "";
		 }
		 
		//Create the letters
		letters = new ArrayList<String>();
		
		// Only the "Furniture" series gets a leading "#" row, so the same position maps to a
		// different letter than in other series.
		if (series.equals("Furniture")) {
			String[] normalArray = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
			Collections.addAll(letters, normalArray);
		} else {
			String[] normalArray = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
			Collections.addAll(letters, normalArray);
		}
		
		// subtitles and flags must match letters one to one, since the adapter reads all three by
		// position. Every flag is "N", so no row shows the caught icon.
		ArrayList<String> subtitles = new ArrayList<String>();
		ArrayList<String> flags = new ArrayList<String>();
		for (String l : letters) {
			subtitles.add(series + " beginning with " + l);
			flags.add("N");
		}
		
		//Create the adapter for the items
	    adapter = new FurnitureListAdapter(getActivity(), letters, subtitles, flags);
	    
	    setListAdapter(adapter);
	    
	    //Update the Main Activity's current data
	    mainActivity.getSupportActionBar().setTitle("Furniture Info");
		mainActivity.getSupportActionBar().setSubtitle(series);
		
		mainActivity.setAdsRemovedFlag(true);
		
	}
	
	//Associates fragment with main Activity.
	//Called once the fragment is associated with its activity.
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);

		//The Main Activity as a MainActivity instance
		mainActivity = (MainActivity) a;
	}
	
	//A list item is clicked - handle selecting this.
	 @Override
	 public void onListItemClick(ListView l, View v, int position, long id) {
		
		 //Set the action string to the letter selected. This will
		 //be passed to the next screen.
		 try {
			 // The letter is kept on MainActivity and is also sent in the arguments below.
			 mainActivity.selectedFurnitureLetter = letters.get(position);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 //Create a new fragment transaction
		 FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		 //Create the list fragment for the selected letter
		 Fragment listFragment = new FurnitureListFragment();
		
		 // These keys must match what FurnitureListFragment reads.
		 Bundle data = new Bundle();
		 data.putString("furnitureTypeSelected",type);
		 data.putString("furnitureSeriesSelected",series);
		 data.putString("furnitureLetterSelected",mainActivity.selectedFurnitureLetter);
		 listFragment.setArguments(data);
		
		 //Replace the current fragment with the list fragment
		 ft.replace(R.id.content_frame, listFragment, "");
		 //Add the transaction to the back stack
		 ft.addToBackStack(null);
		
		//Commit, allowing state loss
		ft.commitAllowingStateLoss();
			
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clear existing menu if it exists
		menu.clear();
		
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.selection, menu);
		
		try {
			if (mainActivity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);
				if (!mainActivity.adsHidden) {
					mainActivity.setAdsHidden(true);
				}
			}
		} catch (Exception e) {
			//do nothing
		}

		// Sorting is not offered on this screen.
		menu.findItem(R.id.sortby).setVisible(false);
	}
	
	@Override
	public void onDestroyView() {
		view = null;
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		mainActivity = null;
		adapter = null;
		super.onDetach();
	}
	
	/**
	 * Handles clicks on menu items.  Actually corresponds to actionbar clicks.
	 * @param item MenuItem representing the item in the Action Bar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		//Set Main Activity again if it eventually gets nulled
		if (mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		
		//Handle menu
		if (item.getItemId() == R.id.removeads) {
			//Purchase the "Remove Ads" item
			try {
				mainActivity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Consumes every menu item, whether it was handled or not.
		return true;
	}

}

/*
 * Shows the item categories as a list, each with a caught/total progress subtitle, and opens
 * WelcomeListFragment for the category that is tapped. onAttach stores the host MainActivity,
 * onCreateView inflates the list layout and enables the options menu, and onActivityCreated fills
 * four parallel lists that SelectionAdapter reads by row index. Each category total is kept in a
 * field on the activity, so the row-count query runs only while that total is still zero. A tap
 * writes the chosen key to activity.welcomeTypeSelected and also passes it in the new fragment's
 * arguments before pushing it onto the back stack.
 */
package com.evlalor.newleaf.welcome;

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

public class WelcomeTypeListFragment extends ListFragment {

	// global variables
	private MainActivity activity;
	/**
	 * Holds the inflated list layout between onCreateView and onDestroyView so the view tree is
	 * not kept after the view is destroyed.
	 */
	private View rootView;
	private SelectionAdapter adapter;
	/**
	 * The four lists run in parallel: index i of each describes the same row, so every category
	 * must add exactly one entry to each list, in the same order.
	 */
	private ArrayList<String> typeKeys;
	private ArrayList<String> typeTitles;
	private ArrayList<String> typeSubtitles;
	private ArrayList<String> typeCaughtFlags;
	
	
	// when list fragment is started do the following
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// set up activity
        super.onActivityCreated(savedInstanceState);
        
        // set title and subtitle
        activity.getSupportActionBar().setTitle("Welcome Amiibo");
        activity.getSupportActionBar().setSubtitle("Item Types");
        activity.setAdsRemovedFlag(true);
        // Clears the previous category choice on returning here; onListItemClick sets it again
        // before opening the item list.
        activity.welcomeTypeSelected = "";

        // get values for list
        typeKeys = new ArrayList<String>();
		typeTitles = new ArrayList<String>();
		typeSubtitles = new ArrayList<String>();
		typeCaughtFlags = new ArrayList<String>();
		int caught;
        // The caught variable is reused for each category, and every block follows the same
        // pattern: count caught items, load the total once, then add the key, title, subtitle and
        // flag.
        caught = activity.countCaught("WelcomeFurnCaught", "welcomeFurniture");
        // The total is cached on the activity, so later visits skip the query; a table that counts
        // zero rows is queried again on every visit.
        if (activity.welcomeFurnitureTotal == 0)
            activity.welcomeFurnitureTotal = DatabaseHelper.getInstance(activity).countRows("welcomeFurniture");
		typeKeys.add("welcomeFurniture");
		typeTitles.add("Furniture");
		// With 3 caught out of 40 rows the subtitle reads "New furniture (3/40)".
		typeSubtitles.add("New furniture" + " (" + caught + "/" + activity.welcomeFurnitureTotal + ")");
		// The row is flagged "Y" once the caught count reaches the total, e.g. 40 of 40; with a
		// total of 0 the test is already met, so such a row shows "Y".
		if (caught >= activity.welcomeFurnitureTotal)
			typeCaughtFlags.add("Y");
		else
			typeCaughtFlags.add("N");
        caught = activity.countCaught("WelcomeWallCaught", "welcomeWallpaper");
        if (activity.welcomeWallpaperTotal == 0)
            activity.welcomeWallpaperTotal = DatabaseHelper.getInstance(activity).countRows("welcomeWallpaper");
		typeKeys.add("welcomeWallpaper");
		typeTitles.add("Wallpaper");
		typeSubtitles.add("New wallpaper" + " (" + caught + "/" + activity.welcomeWallpaperTotal + ")");
		if (caught >= activity.welcomeWallpaperTotal)
			typeCaughtFlags.add("Y");
		else
			typeCaughtFlags.add("N");
        caught = activity.countCaught("WelcomeFloorCaught", "welcomeFlooring");
        if (activity.welcomeFlooringTotal == 0)
            activity.welcomeFlooringTotal = DatabaseHelper.getInstance(activity).countRows("welcomeFlooring");
		typeKeys.add("welcomeFlooring");
		typeTitles.add("Flooring");
		typeSubtitles.add("New flooring" + " (" + caught + "/" + activity.welcomeFlooringTotal + ")");
		if (caught >= activity.welcomeFlooringTotal)
			typeCaughtFlags.add("Y");
		else
			typeCaughtFlags.add("N");
        caught = activity.countCaught("WelcomeClothCaught", "welcomeClothes");
        if (activity.welcomeClothesTotal == 0)
            activity.welcomeClothesTotal = DatabaseHelper.getInstance(activity).countRows("welcomeClothes");
		typeKeys.add("welcomeClothes");
		typeTitles.add("Clothes");
		typeSubtitles.add("New clothes & accessories" + " (" + caught + "/" + activity.welcomeClothesTotal + ")");
		if (caught >= activity.welcomeClothesTotal)
			typeCaughtFlags.add("Y");
		else
			typeCaughtFlags.add("N");
		// The Other row has no count or total, so its flag is always "N"; its key "other" becomes
		// "welcomeOther" when it is tapped.
		typeKeys.add("other");
		typeTitles.add("Other");
		typeSubtitles.add("Other new items");
		typeCaughtFlags.add("N");
		
		// set up list
        adapter = new SelectionAdapter(activity, typeKeys, typeTitles, typeSubtitles, typeCaughtFlags);
		setListAdapter(adapter);

	}
	
	// when fragment is created
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		
		// set up activity
		setHasOptionsMenu(true);
		// The inflated view is not attached to the container here, because the fragment manager
		// adds it itself.
		rootView = inflater.inflate(R.layout.list, container, false);
		return rootView;
		
	}
	
	// clear the variables when it is destroyed
	@Override
	public void onDestroyView() {
		
		rootView = null;
		super.onDestroyView();
	
	}
	
	// when fragment is attached do the following
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a MainActivity; every other method
		// relies on this reference.
		this.activity = (MainActivity) activity;
		
	}
	
	// clear the variables when it is detached
	@Override
	public void onDetach() {
		
		// Nulling the activity here is why onOptionsItemSelected fetches it again through
		// getActivity.
		activity = null;
		adapter = null;
		super.onDetach();
	
	}
	
	// create menu options
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// reset menu options
		menu.clear();
		// The menu is cleared before inflating so items from an earlier inflation are not shown
		// twice.
		inflater.inflate(R.menu.selection, menu);
		
		// setup options
		try {
			// Any exception while reading the activity state is swallowed, so the remaining setup
			// below still runs and the sort option is still hidden.
			if (activity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);
				// The drive service is started only when ads are removed and it is not yet ready.
				if (!activity.driveReady)
					activity.driveService(true);
			}
		} catch (Exception e) { }
		// Sorting is not offered on this category list.
		menu.findItem(R.id.sortby).setVisible(false);
		
	}
	
	
	// when an option is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (activity == null)
			activity = (MainActivity) getActivity();
		
		// if option is to get the remove ads option
		if (item.getItemId() == R.id.removeads) {
			try {
				// A purchase failure is only printed, not rethrown, so the menu handler still
				// returns normally.
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Returns true for every item, marking each selection as handled.
		return true;
		
	}
	
	// when an item in the list is selected
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		// create a new transaction
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		
		// if the item selected is 'all'
		if (typeKeys.get(position).equals("allItems")) {
			activity.welcomeTypeSelected = "allItems";
			Fragment toFragment = new WelcomeListFragment();
			Bundle extras = new Bundle();
			extras.putString("welcomeTypeSelected", activity.welcomeTypeSelected);
			toFragment.setArguments(extras);
			transaction.replace(R.id.content_frame, toFragment, "");
			
		// if the item selected is furniture
		} else if (typeKeys.get(position).equals("welcomeFurniture")) {
			activity.welcomeTypeSelected = "welcomeFurniture";
			Fragment toFragment = new WelcomeListFragment();
			Bundle extras = new Bundle();
			extras.putString("welcomeTypeSelected", activity.welcomeTypeSelected);
			toFragment.setArguments(extras);
			transaction.replace(R.id.content_frame, toFragment, "");
			
		// if the item selected is wallpaper
		} else if (typeKeys.get(position).equals("welcomeWallpaper")) {
			activity.welcomeTypeSelected = "welcomeWallpaper";
			Fragment toFragment = new WelcomeListFragment();
			Bundle extras = new Bundle();
			extras.putString("welcomeTypeSelected", activity.welcomeTypeSelected);
			toFragment.setArguments(extras);
			transaction.replace(R.id.content_frame, toFragment, "");
			
		// if the item selected is flooring
		} else if (typeKeys.get(position).equals("welcomeFlooring")) {
			activity.welcomeTypeSelected = "welcomeFlooring";
			Fragment toFragment = new WelcomeListFragment();
			Bundle extras = new Bundle();
			extras.putString("welcomeTypeSelected", activity.welcomeTypeSelected);
			toFragment.setArguments(extras);
			transaction.replace(R.id.content_frame, toFragment, "");
			
		// if the item selected is clothes
		} else if (typeKeys.get(position).equals("welcomeClothes")) {
			activity.welcomeTypeSelected = "welcomeClothes";
			Fragment toFragment = new WelcomeListFragment();
			Bundle extras = new Bundle();
			extras.putString("welcomeTypeSelected", activity.welcomeTypeSelected);
			toFragment.setArguments(extras);
			transaction.replace(R.id.content_frame, toFragment, "");
			
		// if the item selected is other
		} else if (typeKeys.get(position).equals("other")) {
			// The row key "other" is stored and passed on as "welcomeOther", unlike the other
			// branches, which reuse the row key unchanged.
			activity.welcomeTypeSelected = "welcomeOther";
			Fragment toFragment = new WelcomeListFragment();
			Bundle extras = new Bundle();
			extras.putString("welcomeTypeSelected", activity.welcomeTypeSelected);
			toFragment.setArguments(extras);
			transaction.replace(R.id.content_frame, toFragment, "");
			
		}
		
		// apply the fragment transaction
		transaction.addToBackStack(null);
		// Unlike commit, this does not throw when the activity's state has already been saved, but
		// the change can be lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	
	}

}

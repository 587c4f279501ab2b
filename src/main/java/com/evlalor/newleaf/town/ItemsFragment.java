/*
 * Builds the Items menu of eight rows, from Welcome Amiibo to Stationery, and opens the matching
 * list screen when one is tapped. In onActivityCreated it reads caught counts from the host
 * MainActivity and shows each next to a total cached on that activity. Each total is recounted
 * from its database table only while it is still 0. The rows are three parallel lists handed to a
 * SelectionAdapter. A tap looks up the key at that position and replaces the content frame with a
 * back-stack entry. The options menu hides remove-ads once ads are removed and always hides sort.
 */
package com.evlalor.newleaf.town;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.clothing.ClothingTypeFragment;
import com.evlalor.newleaf.fortunecookie.FortuneCookieListFragment;
import com.evlalor.newleaf.furniture.FurnitureTypeFragment;
import com.evlalor.newleaf.gyroid.GyroidTypeListFragment;
import com.evlalor.newleaf.shells.ShellListFragment;
import com.evlalor.newleaf.songs.SongListFragment;
import com.evlalor.newleaf.stationery.StationeryListFragment;
import com.evlalor.newleaf.welcome.WelcomeTypeListFragment;

import java.util.ArrayList;

public class ItemsFragment extends ListFragment {

	/**
	 * keys, titles and subtitles are parallel: index i of each describes row i, and the key picks
	 * both the row icon and the screen a tap opens.
	 */
	private ArrayList<String> keys;
	private ArrayList<String> titles;
	private ArrayList<String> subtitles;
	private MainActivity activity;
	private SelectionAdapter adapter;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
		// fragment.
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
		activity = null;
		adapter = null;
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onActivityCreated reads MainActivity fields and methods through this reference, so it
		// must be set first.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity.getSupportActionBar().setTitle("Items");
		activity.getSupportActionBar().setSubtitle("All Items");

		activity.setAdsRemovedFlag(true);

		keys = new ArrayList<String>();
		titles = new ArrayList<String>();
		subtitles = new ArrayList<String>();

		keys.add("welcome");
		titles.add("Welcome Amiibo");
		subtitles.add("New items");
		
		keys.add("clothing");
		titles.add("Clothing");
		subtitles.add("Clothing & Accessories");

		// Checking number of caught items

		int fortuneCookieCaught = activity.countCaught("FortuneCookieCaught", "fortuneCookies");

		// A cached total of 0 counts as unknown, so the table is counted again; an empty table
		// stays 0 and is recounted on every visit. With 12 caught and 40 rows the subtitle reads
		// "View All Prizes (12/40)".
		if (activity.fortuneCookieCount == 0){
			activity.fortuneCookieCount = DatabaseHelper.getInstance(activity).countRows("fortuneCookies");
		}

		// Rows appear in the order of these add calls; the caught count is read on every visit
		// while the total is reused once set.
		keys.add("fortuneCookies");
		titles.add("Fortune Cookies");
		subtitles.add("View All Prizes (" + fortuneCookieCaught + "/" + activity.fortuneCookieCount + ")");

		keys.add("furniture");
		titles.add("Furniture");
		subtitles.add("View Furniture, Flooring & Wallpaper");
		
		int gyroidCaught = activity.countCaught("GyroidCaught", "gyroids");

		// Same cache rule as above: the gyroids table is counted only while gyroidCount is 0.
		if (activity.gyroidCount == 0){
			activity.gyroidCount = DatabaseHelper.getInstance(activity).countRows("gyroids");
		}

		keys.add("gyroids");
		titles.add("Gyroids");
		subtitles.add("View All Gyroids (" + gyroidCaught + "/" + activity.gyroidCount + ")");

		int kkCaught = activity.countCaught("KKCaught", "kksongs");

		// kkSongCount follows the same rule, counted from the kksongs table while it is 0.
		if (activity.kkSongCount == 0){
			activity.kkSongCount = DatabaseHelper.getInstance(activity).countRows("kksongs");
		}

		keys.add("kks");
		titles.add("K.K. Songs");
		subtitles.add("View All Songs (" + kkCaught + "/" + activity.kkSongCount + ")");

		// The key "shells" below must match both the click handler and the icon chain in
		// SelectionAdapter.
		int shellCaught = activity.countCaught("ShellCaught", "shells");

		if (activity.shellCount == 0){
			activity.shellCount = DatabaseHelper.getInstance(activity).countRows("shells");
		}

		keys.add("shells");
		titles.add("Sea Shells");
		subtitles.add("View All Shells (" + shellCaught + "/" + activity.shellCount + ")");

		int stationeryCaught = activity.countCaught("StationeryCaught", "stationery");

		if (activity.stationeryCount == 0){
			activity.stationeryCount = DatabaseHelper.getInstance(activity).countRows("stationery");
		}

		keys.add("stationery");
		titles.add("Stationery");
		subtitles.add("View All Stationery (" + stationeryCaught + "/" + activity.stationeryCount + ")");

		
		// The adapter keeps these list objects, not copies, so its row count is keys.size(), here
		// 8.
		adapter = new SelectionAdapter(activity, keys, titles, subtitles);

		setListAdapter(adapter);	

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		// Each branch compares the key string, so a new row needs a matching key here, in the add
		// calls above and in SelectionAdapter's icon chain.
		if (keys.get(position).equals("welcome")){
			ft.replace(R.id.content_frame, new WelcomeTypeListFragment(), "");
		} else if(keys.get(position).equals("clothing")){
			ft.replace(R.id.content_frame, new ClothingTypeFragment(), "");
		} else if (keys.get(position).equals("gyroids")){
			ft.replace(R.id.content_frame, new GyroidTypeListFragment(), "");
		} else if (keys.get(position).equals("kks")){
			ft.replace(R.id.content_frame, new SongListFragment(), "");
		} else if (keys.get(position).equals("shells")){
			ft.replace(R.id.content_frame, new ShellListFragment(), "");
		} else if (keys.get(position).equals("stationery")){
			ft.replace(R.id.content_frame, new StationeryListFragment(), "");
		} else if (keys.get(position).equals("fortuneCookies")){
			ft.replace(R.id.content_frame, new FortuneCookieListFragment(), "");
		} else if (keys.get(position).equals("furniture")){
			ft.replace(R.id.content_frame, new FurnitureTypeFragment(), "");
		}
		
		// The back-stack entry lets Back return to this menu.
		ft.addToBackStack(null);

		// commitAllowingStateLoss commits even after the activity has saved its state, where
		// commit would throw.
		ft.commitAllowingStateLoss();


	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items added elsewhere, so only the selection menu remains.
		menu.clear();
		inflater.inflate(R.menu.selection, menu);

		// Removing "Remove Ads" from action bar if ads have already been removed
		try {
			// A null activity or missing removeads item throws here and is swallowed; the sort
			// item below is still hidden.
			if (activity.adsRemoved){		
				MenuItem item = menu.findItem(R.id.removeads);
				item.setVisible(false);
				// setAdsHidden runs only while adsHidden is false, so menu rebuilds do not repeat
				// it.
				if (!activity.adsHidden){
					activity.setAdsHidden(true);
				}
			} 
		} catch (Exception e){

		}
		
		// Removing "Sort By" from action bar
		MenuItem sortItem = menu.findItem(R.id.sortby);
		sortItem.setVisible(false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
		// onDetach nulls activity, so it is fetched again here before use.
		if (activity == null){
			activity = ((MainActivity) getActivity());
		}
		
		if(item.getItemId() == R.id.removeads){
			try {
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		return true;
	}

}

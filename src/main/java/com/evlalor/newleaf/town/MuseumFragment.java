/*
 * Builds the Museum menu with two rows, Art and Fossils, each subtitle showing how many entries
 * are caught out of a total, and opens the matching list screen on tap. onActivityCreated reads
 * the caught count from the host MainActivity each time, and fills the cached total from a
 * database row count only while that total is 0. The rows live in three parallel lists passed to a
 * SelectionAdapter. The click handler maps the tapped row's key to the next fragment and replaces
 * the content frame with a back-stack entry.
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
import com.evlalor.newleaf.art.ArtListFragment;
import com.evlalor.newleaf.fossil.FossilTypeListFragment;

import java.util.ArrayList;

public class MuseumFragment extends ListFragment {

	/**
	 * keys, titles and subtitles are parallel: index i of each describes row i.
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
		
		// Needed so the options menu callbacks below run for this fragment.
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
		// The cast ties this screen to MainActivity; any other host throws ClassCastException.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity.getSupportActionBar().setTitle("Museum");
		activity.getSupportActionBar().setSubtitle("Art & Fossils");

		activity.setAdsRemovedFlag(true);

		keys = new ArrayList<String>();
		titles = new ArrayList<String>();
		subtitles = new ArrayList<String>();

		// Checking number of caught items

		int artCaught = activity.countCaught("ArtCaught", "art");

		// A cached artCount of 0 means unknown, so the art table is counted; with 3 caught and 43
		// rows the subtitle reads "Paintings & Statues (3/43)".
		if (activity.artCount == 0){
			activity.artCount = DatabaseHelper.getInstance(activity).countRows("art");
		}

		keys.add("art");
		titles.add("Art");
		subtitles.add("Paintings & Statues (" + artCaught + "/" + activity.artCount + ")");

		int fossilsCaught = activity.countCaught("FossilsCaught", "fossils");

		// fossilCount is cached the same way and recounted only while 0.
		if (activity.fossilCount == 0){
			activity.fossilCount = DatabaseHelper.getInstance(activity).countRows("fossils");
		}

		keys.add("fossils");
		titles.add("Fossils");
		subtitles.add("All Fossils (" + fossilsCaught + "/" + activity.fossilCount + ")");
		
		// The adapter keeps these list objects, so its row count is keys.size(), here 2.
		adapter = new SelectionAdapter(activity, keys, titles, subtitles);

		setListAdapter(adapter);	

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		// Keys, not positions, decide the target, so row order can change without touching this
		// code.
		if (keys.get(position).equals("art")){
			ft.replace(R.id.content_frame, new ArtListFragment(), "");
		} else if (keys.get(position).equals("fossils")){
			ft.replace(R.id.content_frame, new FossilTypeListFragment(), "");
		}
		
		ft.addToBackStack(null);

		// commitAllowingStateLoss commits even after the activity has saved its state.
		ft.commitAllowingStateLoss();


	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves only the selection menu's items.
		menu.clear();
		inflater.inflate(R.menu.selection, menu);

		// Removing "Remove Ads" from action bar if ads have already been removed
		try {
			// A null activity or missing removeads item throws here and is swallowed; sort is
			// still hidden below.
			if (activity.adsRemoved){		
				MenuItem item = menu.findItem(R.id.removeads);
				item.setVisible(false);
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

/*
 * Shows a two-row menu, Main Characters and Neighbors, and opens the matching list screen when a
 * row is tapped. The host MainActivity is captured in onAttach and released in onDetach;
 * onActivityCreated needs it to set the action bar text and to fill three parallel lists that a
 * SelectionAdapter turns into rows. A tap reads the key at that position and swaps the content
 * frame, adding a back-stack entry. The options menu hides remove-ads once ads are removed and
 * always hides sort.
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

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.character.CharacterListFragment;
import com.evlalor.newleaf.neighbor.NeighborTypeFragment;

import java.util.ArrayList;

public class CharactersFragment extends ListFragment {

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
		
		// Without this call the options menu callbacks below are never invoked for this fragment.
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
		// Later steps read MainActivity fields, so a host of any other class fails here with
		// ClassCastException.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity.getSupportActionBar().setTitle("Characters");
		activity.getSupportActionBar().setSubtitle("Main Chars & Neighbors");

		activity.setAdsRemovedFlag(true);

		keys = new ArrayList<String>();
		titles = new ArrayList<String>();
		subtitles = new ArrayList<String>();

		keys.add("chars");
		titles.add("Main Characters");
		subtitles.add("Chars & Special Visitors");

		keys.add("neighbors");
		titles.add("Neighbors");
		subtitles.add("View All Neighbors");
		
		// The adapter keeps these same list objects rather than copies, so row i always shows
		// titles.get(i) and subtitles.get(i).
		adapter = new SelectionAdapter(activity, keys, titles, subtitles);
		setListAdapter(adapter);	

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {


		FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		// Keys are matched rather than positions, so reordering the add calls above does not
		// change which screen a row opens.
		if (keys.get(position).equals("chars")){

			ft.replace(R.id.content_frame, new CharacterListFragment(), "");

		} else if (keys.get(position).equals("neighbors")){

			ft.replace(R.id.content_frame, new NeighborTypeFragment(), "");

		} 
		
		// The back-stack entry lets Back return to this menu; commitAllowingStateLoss commits even
		// after the activity has saved its state.
		ft.addToBackStack(null);

		ft.commitAllowingStateLoss();


	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items added elsewhere, so only the selection menu is shown.
		menu.clear();
		inflater.inflate(R.menu.selection, menu);

		// Removing "Remove Ads" from action bar if ads have already been removed
		try {
			if (activity.adsRemoved){		
				MenuItem item = menu.findItem(R.id.removeads);
				item.setVisible(false);
				// setAdsHidden runs only while adsHidden is false, so later menu rebuilds skip it.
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

/*
 * Builds the Player menu with three rows, Badges, Emotes and Tools, each subtitle showing a caught
 * count over a total, and opens the matching list screen on tap. The host MainActivity, held
 * between onAttach and onDetach, supplies caught counts on every visit and caches the totals,
 * which are filled from database row counts only while they are 0. The three parallel lists of
 * keys, titles and subtitles feed a SelectionAdapter. A tap maps the key at that position to the
 * next fragment and swaps the content frame, keeping a back-stack entry.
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
import com.evlalor.newleaf.badges.BadgeListFragment;
import com.evlalor.newleaf.emote.EmoteListFragment;
import com.evlalor.newleaf.tool.ToolListFragment;

import java.util.ArrayList;

public class PlayerFragment extends ListFragment {

	/**
	 * keys, titles and subtitles are parallel: index i of each describes row i, and the key also
	 * picks the row icon in SelectionAdapter.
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
		
		// Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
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
		// onActivityCreated reads MainActivity fields through this reference, so it must be set
		// before that callback.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity.getSupportActionBar().setTitle("Player");
		activity.getSupportActionBar().setSubtitle("Your character");

		activity.setAdsRemovedFlag(true);

		keys = new ArrayList<String>();
		titles = new ArrayList<String>();
		subtitles = new ArrayList<String>();

		// Checking number of caught badges
		int badgesCaught = activity.countCaught("BadgeCaught", "badges");

		// The badge total is cached in badgeCount. Like the other totals, it is counted from
		// the badges table only while it is 0. With 5 caught out of 70 rows, the subtitle reads
		// "View All Badges (5/70)".
		if (activity.badgeCount == 0){
			activity.badgeCount = DatabaseHelper.getInstance(activity).countRows("badges");
		}

		keys.add("badges");
		titles.add("Badges");
		subtitles.add("View All Badges (" + badgesCaught + "/" + activity.badgeCount + ")");

		// Checking number of caught emotes
		int emotesCaught = activity.countCaught("EmoteCaught", "emotes");

		// emoteCount follows the same 0-means-unknown rule; an empty emotes table stays 0 and is
		// recounted on each visit.
		if (activity.emoteCount == 0){
			activity.emoteCount = DatabaseHelper.getInstance(activity).countRows("emotes");
		}

		keys.add("emotes");
		titles.add("Emotes");
		subtitles.add("View All Emotes (" + emotesCaught + "/" + activity.emoteCount + ")");

		// Checking number of caught tools
		int toolsCaught = activity.countCaught("ToolCaught", "tools");

		// toolCount is cached the same way; with 4 caught and 20 rows the subtitle reads "View All
		// Tools (4/20)".
		if (activity.toolCount == 0){
			activity.toolCount = DatabaseHelper.getInstance(activity).countRows("tools");
		}

		keys.add("tools");
		titles.add("Tools");
		subtitles.add("View All Tools (" + toolsCaught + "/" + activity.toolCount + ")");
		
		// The adapter keeps these list objects, so its row count is keys.size(), here 3.
		adapter = new SelectionAdapter(activity, keys, titles, subtitles);

		setListAdapter(adapter);	

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		// Keys, not positions, decide the target screen.
		if (keys.get(position).equals("badges")){
			ft.replace(R.id.content_frame, new BadgeListFragment(), "");
		} else if (keys.get(position).equals("emotes")){
			ft.replace(R.id.content_frame, new EmoteListFragment(), "");
		} else if (keys.get(position).equals("tools")){
			ft.replace(R.id.content_frame, new ToolListFragment(), "");
		}
		
		// The back-stack entry lets Back return to this menu.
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
					// Runs only while adsHidden is false, so menu rebuilds do not repeat it.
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

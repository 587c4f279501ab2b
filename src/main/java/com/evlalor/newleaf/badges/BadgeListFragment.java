/*
 * Lists every row of the "badges" table, lets the user reorder them by name, by category or with
 * uncaught badges first, and opens BadgeDetailFragment for a tapped badge. onActivityCreated loads
 * the rows into the badges list, builds the BadgeAdapter over it, sorts it and only then sets the
 * adapter on the list. The sort mode is shared with MainActivity, which holds and saves it and
 * seeds it on each creation. Because sortBadges may build a new list, it gives that list to the
 * adapter every time. The options menu opens the sort dialog or starts the remove-ads purchase.
 */
package com.evlalor.newleaf.badges;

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

public class BadgeListFragment extends ListFragment {

	private MainActivity activity;
	private View rootView;
	
	private BadgeAdapter adapter;
	
	private JSONArray badgesJson;
    private ArrayList<JSONObject> badges;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {		
		// onDetach clears the field, so it is fetched again from the host activity before use.
		if(activity == null) {
			activity = (MainActivity) getActivity();
		}

		try {
			// The id string is parsed to an int and stored on the activity; if parsing or the
			// lookup fails, the previous selectedBadgeId stays and is still used below.
			activity.selectedBadgeId = Integer.valueOf(badges.get(position).getString("id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Fragment fragment = new BadgeDetailFragment();
		Bundle args = new Bundle();
        args.putInt("badgeSelected", activity.selectedBadgeId);
        fragment.setArguments(args);
        // Replacing content_frame and adding the transaction to the back stack lets Back return to
        // this list; commitAllowingStateLoss lets the commit go through even after the activity's
        // state was saved.
        transaction.replace(R.id.content_frame, fragment, "");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
	}

	/**
	 * Holds the comparator code: 0 name, 3 uncaught first, 4 category, with 1 and 2 sorting by
	 * sell price.
	 */
	private int sortMode;
	public void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort By")
		.setItems(R.array.sortMethodsBadge, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Dialog positions do not match comparator codes: picking the second entry (which
				// = 1) sets mode 4, category, not 1.
				switch(which) {
				case 0: // 'Name'
					System.out.println("Sort by name");
					sortMode = 0;
					break;
				case 1: // 'Category'
					System.out.println("Sort by category");
					sortMode = 4;
					break;
				case 2:
					System.out.println("Sort by not caught");
					sortMode = 3;
					break;
				default:
					System.out.println("Sort by name (default)");
					sortMode = 0;
				}
				// The mode is copied to the activity and saved under "badge", so the next time
				// this fragment is created onActivityCreated starts in the same order.
				activity.sortMode = sortMode;
				activity.saveSortMode("badge", sortMode);
				sortBadges();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Called by the adapter after a caught toggle; only mode 3 depends on caught state, so other
	 * modes skip the re-sort.
	 */
	public void reapplyCaughtSort() {
		if(sortMode == 3) {
			sortBadges();
		}
	}

	public void sortBadges() {
		// Copied into a final local so the anonymous comparator can read it.
		final int sortType = sortMode;
        // Sorts in place with String.compareTo, which is case-sensitive: "Zebra" sorts before
        // "apple". A pair whose fields cannot be read compares as equal (0).
        Collections.sort(badges, new Comparator<Object>(){
            public int compare(Object a, Object b){
            	if(a instanceof JSONObject && b instanceof JSONObject) {
            		try {
            			JSONObject badgeA = (JSONObject) a;
            			JSONObject badgeB = (JSONObject) b;
            			switch(sortType) {
		                case 0: // Name
							return badgeA.getString("name").compareTo(badgeB.getString("name"));
		                case 1: // Sell Price (ascending)
		                	// Sell prices are stored as strings and parsed here, so "980" sorts
		                	// before "1200" numerically, not by text.
		                	String ascPriceA = badgeA.getString("sellPrice");
		        			Integer ascValueA = Integer.parseInt(ascPriceA);

		        			String ascPriceB = badgeB.getString("sellPrice");
		        			Integer ascValueB = Integer.parseInt(ascPriceB);
		        			return ascValueA.compareTo(ascValueB);
		                case 2: // Sell Price (descending)
		                	String descPriceA = badgeA.getString("sellPrice");
		        			Integer descValueA = Integer.parseInt(descPriceA);

		        			String descPriceB = badgeB.getString("sellPrice");
		        			Integer descValueB = Integer.parseInt(descPriceB);
		        			return descValueB.compareTo(descValueA);
		                case 3: // Not Caught (sort by name here, then separate and append)
							return badgeA.getString("name").compareTo(badgeB.getString("name"));
		                case 4: // Category
							return badgeA.getString("category").compareTo(badgeB.getString("category"));
		                default: // Name
							return badgeA.getString("name").compareTo(badgeB.getString("name"));
            			}
            		} catch (Exception e) {
            		}
            	}
            	return 0;
            }
        });
        
        // Splits the name-sorted list while keeping its order inside each group: [Ant (caught),
        // Bee, Cat (caught)] becomes [Bee, Ant, Cat].
        if(sortType == 3) {
            ArrayList<JSONObject> caughtBadges = new ArrayList<JSONObject>();
            ArrayList<JSONObject> notCaughtBadges = new ArrayList<JSONObject>();
            
            for(JSONObject badge : badges) { // Create caught and not caught subsets
            	String id = "";
            	try {
					id = badge.getString("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
            	if(activity.isCaught("badge", id)) {
            		caughtBadges.add(badge);
            	} else {
            		notCaughtBadges.add(badge);
            	}
            }
            
            // A new list replaces the old one, which is why adapter.items is reassigned below
            // instead of relying on the shared reference.
            badges = new ArrayList<JSONObject>();
            badges.addAll(notCaughtBadges);
            badges.addAll(caughtBadges);
        }
        adapter.items = badges;
        adapter.notifyDataSetChanged();
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts from the mode the activity holds, so the list reopens in the order last chosen.
		sortMode = activity.sortMode;
        badges = new ArrayList<JSONObject>();

		try {
            // If a row fails to parse, the rows read before it stay in the list.
            badgesJson = DatabaseHelper.getInstance(activity).queryTable("badges");

			for(int i = 0; i < badgesJson.length(); i++) {
	        	JSONObject badgeObj = badgesJson.getJSONObject(i);
	        	badges.add(badgeObj);
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}

		activity.getSupportActionBar().setTitle("Badge Info");
		activity.getSupportActionBar().setSubtitle("All Badges");
		
		activity.setAdsRemovedFlag(true);

		// The adapter must exist before sortBadges runs, because sortBadges assigns adapter.items
		// and notifies it.
		adapter = new BadgeAdapter(this.getActivity(), this, badges);
		sortBadges();
		setListAdapter(adapter);
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity)activity;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);

		try {
			// When ads are already removed, the remove-ads item is hidden and the drive service is
			// started if it is not ready; any failure here leaves the menu as inflated.
			if(activity.adsRemoved) {
	        	MenuItem item = menu.findItem(R.id.removeads);
	        	item.setVisible(false);
	        	if(!activity.driveReady) {
	        		activity.driveService(true);
	        	}
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		// Clearing the activity is why the click and menu handlers reload it from getActivity().
		activity = null;
		badges = null;
		badgesJson = null;
		
		adapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(activity == null) {
			activity = (MainActivity) getActivity();
		}
		
		switch(item.getItemId()) {
		case R.id.sortby:
			showSortDialog();
			break;
			
		// The purchase is started through the activity's billingHelper; a failure to start it is
		// only logged.
		case R.id.removeads:
			try {
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return true;
	}

}

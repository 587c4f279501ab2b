/*
 * Lists the gyroids of one type, or all of them, read from the gyroids table and shown through
 * GyroidListAdapter. onAttach stores the host MainActivity. onActivityCreated loads rows into
 * gyroids and builds the adapter. sortGyroids later reorders that list and hands it back to the
 * adapter, so sorting needs the adapter to exist first. Tapping a row records the id on the host
 * and replaces the content frame with a GyroidDetailFragment on the back stack. The sort mode is
 * shared with the host through savedSortMode and saveSortMode.
 */
package com.evlalor.newleaf.gyroid;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GyroidListFragment extends ListFragment {
	private MainActivity activity;
	private GyroidListAdapter adapter;
	/**
	 * Holds the rows in display order. sortGyroids may replace this list with a new one, and the
	 * adapter is pointed at whichever list is current.
	 */
	private ArrayList<JSONObject> gyroids;
	private JSONArray gyroidsJson;
	private String gyroidType;
	/**
	 * Mode 0 sorts by name. Mode 3 sorts by name and then moves caught gyroids after uncaught
	 * ones. The dialog sets no other value.
	 */
	private int sortMode;
	// Root view
	private View rootView;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// onDetach nulls the field, so it is fetched again from the host before use.
		if (this.activity == null) {
			this.activity = (MainActivity) getActivity();
		}
		try {
			// If the id is not numeric, the parse error is only logged and selectedGyroid keeps
			// its earlier value, which is then passed on below.
			this.activity.selectedGyroid = Integer.valueOf(this.gyroids.get(position).getString("id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment content = new GyroidDetailFragment();
		Bundle passedContent = new Bundle();
		// The detail fragment reads this key as an int, defaulting to 0.
		passedContent.putInt("gyroidSelected", this.activity.selectedGyroid);
		content.setArguments(passedContent);
		// Added to the back stack so Back returns to this list. commitAllowingStateLoss lets the
		// switch run even after the host has saved its state.
		ft.replace(R.id.content_frame, content, "");
		ft.addToBackStack(null);
		// Commit the transaction
		ft.commitAllowingStateLoss();
	}

	public void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The dialog index maps to a sort mode: index 1 gives mode 3, and index 0 or any other
		// index gives mode 0.
		builder.setTitle("Sort By").setItems(R.array.sortMethodsGyroids, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Update sort mode
				switch(which) {
				case 0:
					System.out.println("Sort by name");
					sortMode = 0;
					break;
				case 1:
					System.out.println("Sort by not caught");
					sortMode = 3;
					break;
				default:
					System.out.println("Sort by name (default)");
					sortMode = 0;
					break;
				}
				// Save sort mode and re-sort list
				activity.savedSortMode = sortMode;
				// Kept in memory on the host and also stored through saveSortMode under "gyroid",
				// then applied at once.
				activity.saveSortMode("gyroid", sortMode);
				sortGyroids();
			}
		});
		builder.create();
		builder.show();
	}
	
	/**
	 * Only mode 3 depends on caught state, so after a toggle a plain name sort needs no redo.
	 */
	public void reapplySortIfNeeded() {
		if(this.sortMode == 3) {
			sortGyroids();
		}
	}
	
	public void sortGyroids() {
		// Copied into a final local so the anonymous comparator can read it.
		final int mode = this.sortMode;
        final String nameKey = activity.getNameColumn(activity.language, "gyroids");
        // Sort by name
        Collections.sort(this.gyroids,new java.util.Comparator<Object>() {
        	@Override
            public int compare(Object o1, Object o2) {
        		// Any pair where a name read throws compares as equal.
        		int result = 0;
        		if(o1 instanceof JSONObject && o2 instanceof JSONObject) {
        			JSONObject gyroid1 = (JSONObject) o1;
        			JSONObject gyroid2 = (JSONObject) o2;
                    try {
                    	switch(mode) {
                    	case 0:
                            // String.compareTo orders by UTF-16 code unit, so uppercase sorts
                            // before lowercase: "Z" comes before "a". Both switch branches use
                            // this same comparison.
                            result = gyroid1.getString(nameKey).compareTo(gyroid2.getString(nameKey));
                    		break;
                    	default:
                            result = gyroid1.getString(nameKey).compareTo(gyroid2.getString(nameKey));
                    		break;
                    	}
					} catch (Exception e) {
					}
        		}
                return result;
            }
        });
        // Separate caught into separate list if using that sorting mode
        if(mode == 3) {
        	ArrayList<JSONObject> caught = new ArrayList<JSONObject>();
        	ArrayList<JSONObject> uncaught = new ArrayList<JSONObject>();
        	for(JSONObject gyroid : this.gyroids) {
        		// An object without "id" is tested for caught state under the empty id.
        		String id = "";
				try {
					id = gyroid.getString("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
        		if(this.activity.isCaught("gyroids", id)) {
        			caught.add(gyroid);
        		}
        		else {
        			uncaught.add(gyroid);
        		}
        	}
        	this.gyroids = new ArrayList<JSONObject>();
        	this.gyroids.addAll(uncaught);
        	this.gyroids.addAll(caught);
        }
        // adapter is created in onActivityCreated, so this needs that callback to have run.
        this.adapter.gyroids = this.gyroids;
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle inState) {
		super.onActivityCreated(inState);
		// Restore sort mode and selected type
		this.sortMode = this.activity.savedSortMode;
		// GyroidTypeListFragment passes this key; a missing value falls back to all gyroids.
		this.gyroidType = getArguments().getString("gyroidTypeSelected");
		if (this.gyroidType == null) {
			this.gyroidType = "All Gyroids";
		}
		// Get gyroid list
		
		this.gyroids = new ArrayList<JSONObject>();
		
		// For example, a type of Rock'n becomes the literal 'Rock''n' in the WHERE clause.
		if(this.gyroidType.equals("All Gyroids")) {
			gyroidsJson = DatabaseHelper.getInstance(this.activity).queryTable("gyroids");
		}
		else {
			// Escape quotes so the type stays a single SQL literal
			gyroidsJson = DatabaseHelper.getInstance(this.activity).queryTableWhere("gyroids", "type = '" + this.gyroidType.replace("'", "''") + "'");			
		}
		
		try {
			// A JSONException stops the copy and keeps only the rows read before it.
			for(int i = 0; i < gyroidsJson.length(); i++) {
				JSONObject gyroid = gyroidsJson.getJSONObject(i);
				gyroids.add(gyroid);
			}
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		// Set title and subtitle
		this.activity.getSupportActionBar().setTitle("Gyroid Info");
		this.activity.getSupportActionBar().setSubtitle(this.gyroidType);
		this.activity.setAdsRemovedFlag(true);
		// Setup list
		this.adapter = new GyroidListAdapter(getActivity(), this, gyroids);
		setListAdapter(adapter);
	}
	
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		this.activity = (MainActivity) a;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		// The ad checks are wrapped so that an exception from the host's flags leaves the menu as
		// inflated. Once ads are removed, the removeads item is hidden and ads are hidden if they
		// are not already.
		try {
			if(this.activity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);
				if(!this.activity.adsHidden) {
					this.activity.setAdsHidden(true);
				}
			}
		} catch (Exception e) {
		}
		// The sort item is always hidden, so this menu never opens showSortDialog.
		menu.findItem(R.id.sortby).setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Menu
		this.setHasOptionsMenu(true);
		// Inflate the layout for this fragment
		this.rootView = inflater.inflate(R.layout.list, container, false);
		return this.rootView;
	}

	@Override
	public void onDestroyView() {
		this.rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// Null out the activity reference and list data
		this.activity = null;
		// Clears the loaded rows and the adapter; onActivityCreated builds them again on the next
		// attach.
		this.gyroids = null;
		this.gyroidType = null;
		this.gyroidsJson = null;
		this.adapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Null check
		if (this.activity == null) {
			this.activity = (MainActivity) getActivity();
		}
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.sortby:
			showSortDialog();
			break;
		case R.id.removeads:
			try {
				// Billing errors are only logged, and a null billingHelper is caught the same way.
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns true for every item, handled or not.
		return true;
	}
}

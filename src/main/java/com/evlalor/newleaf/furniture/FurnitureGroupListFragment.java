/*
 * Shows the rows for one furniture type and opens the next screen when a row is tapped. The type
 * comes from the "furnitureTypeSelected" argument, or else from the activity's
 * selectedFurnitureType, and onActivityCreated takes one of three paths: three fixed rows for
 * "allFurniture", three counted rows for "other", or rows grouped by title from a database table
 * with per-group caught counts. Each path fills the parallel titles, descriptions and completed
 * lists that go to FurnitureListAdapter, so their indexes must line up. The tapped title is stored
 * in the activity's selectedFurnitureSeries and passed on as an argument.
 */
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
import com.evlalor.newleaf.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FurnitureGroupListFragment extends ListFragment {
	private MainActivity activity;
	private String furnitureType;
	private JSONArray items;
	private FurnitureListAdapter adapter;
	private ArrayList<JSONObject> itemObjects;
	private View rootView;
	private ArrayList<String> titles;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// The adapter was built from titles in the same order, so the list position indexes it
			// directly. If the lookup throws, the error is printed and the earlier value of
			// selectedFurnitureSeries is used below.
			activity.selectedFurnitureSeries = titles.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		// These three titles come only from the "allFurniture" rows and open
		// FurnitureSelectionFragment. Every other title, including the "Other ..." rows and
		// grouped titles, opens FurnitureListFragment. Both screens get the same two arguments.
		if (activity.selectedFurnitureSeries.equals("Furniture") || activity.selectedFurnitureSeries.equals("Flooring") || activity.selectedFurnitureSeries.equals("Wallpaper")) {
			Fragment furnitureSelection = new FurnitureSelectionFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", furnitureType);
			b.putString("furnitureSeriesSelected", activity.selectedFurnitureSeries);
			furnitureSelection.setArguments(b);
			ft.replace(R.id.content_frame, furnitureSelection, "");

		} else {
			Fragment furniture = new FurnitureListFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", furnitureType);
			b.putString("furnitureSeriesSelected", activity.selectedFurnitureSeries);
			furniture.setArguments(b);
			ft.replace(R.id.content_frame, furniture, "");

		}
		// With the back stack entry, Back returns to this list. commitAllowingStateLoss also
		// commits after the activity state has been saved, but the change may then be lost when
		// that state is restored.
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Precondition: the fragment must have been created with an arguments Bundle, since
		// getArguments() is used without a check.
		furnitureType = getArguments().getString("furnitureTypeSelected");
		if (furnitureType == null) {
			if (activity.selectedFurnitureType != null) {
				furnitureType = activity.selectedFurnitureType;
			} else {
				furnitureType = "";
			}
		}
		// Both activity fields are made non-null so later equals calls on them, such as the series
		// check in onListItemClick, have a string to compare.
		if (activity.selectedFurnitureType == null) {
			activity.selectedFurnitureType = "";
		}
		if (activity.selectedFurnitureSeries == null) {
			activity.selectedFurnitureSeries = "";
		}


		itemObjects = new ArrayList<>();

		// Only these four types load a table. "allFurniture" and "other" return before items is
		// read.
		if (furnitureType.equals("eventFurniture")) {
			items = DatabaseHelper.getInstance(activity).queryTable("eventFurniture");
			activity.getSupportActionBar().setSubtitle("Event Furniture");
		} else if (furnitureType.equals("furnitureSeries")) {
			items = DatabaseHelper.getInstance(activity).queryTable("furnitureSeries");
			activity.getSupportActionBar().setSubtitle("Furniture Series");
		} else if (furnitureType.equals("furnitureSets")) {
			items = DatabaseHelper.getInstance(activity).queryTable("furnitureSets");
			activity.getSupportActionBar().setSubtitle("Furniture Sets");
		} else if (furnitureType.equals("furnitureThemes")) {
			items = DatabaseHelper.getInstance(activity).queryTable("furnitureThemes");
			activity.getSupportActionBar().setSubtitle("Furniture Themes");
		}

		ArrayList<String> keys = new ArrayList<>();
		ArrayList<Integer> totalsCollected = new ArrayList<>();
		ArrayList<Integer> caughtCollected = new ArrayList<>();
		ArrayList<String> descriptions = new ArrayList<>();
		ArrayList<String> completed = new ArrayList<>();

		// These rows have no counts, so completed is always "N".
		if (furnitureType.equals("allFurniture")) {
			activity.getSupportActionBar().setTitle("Furniture Info");
			activity.getSupportActionBar().setSubtitle("All Items");
			activity.setAdsRemovedFlag(false);

			// Furniture
			titles = new ArrayList<>();
			titles.add("Furniture");
			descriptions.add("All Furniture");
			completed.add("N");

			// Flooring
			titles.add("Flooring");
			descriptions.add("All Flooring");
			completed.add("N");

			// Wallpaper
			titles.add("Wallpaper");
			descriptions.add("All Wallpaper");
			completed.add("N");

			adapter = new FurnitureListAdapter(getActivity(), titles, descriptions, completed);
			setListAdapter(adapter);

			return;
		} else if (furnitureType.equals("other")) {
			activity.getSupportActionBar().setTitle("Furniture Info");
			activity.getSupportActionBar().setSubtitle("Other Items");
			activity.setAdsRemovedFlag(true);

			// Furniture
			titles = new ArrayList<>();
			titles.add("Other Furniture");
			titles.add("Other Flooring");
			titles.add("Other Wallpaper");

			// The total is cached on the activity, and zero means "not yet loaded", so an empty
			// table is counted again each time. A row is "Y" when caught >= total, for example
			// 12/12 gives "Y" and 11/12 gives "N". An empty table gives 0/0, which is "Y".
			int furnitureCaught = activity.countCaught("FurnitureOtherFurnitureCaught", "otherFurniture");
			if (activity.otherFurnitureCount == 0)
				activity.otherFurnitureCount = DatabaseHelper.getInstance(activity).countRows("otherFurniture");

			if(furnitureCaught >= activity.otherFurnitureCount) {
				completed.add("Y");
			}else{
				completed.add("N");
			}
			descriptions.add("Other Items (" + furnitureCaught + "/" + activity.otherFurnitureCount + ")");

			// Flooring
			int flooringCaught = activity.countCaught("FurnitureOtherFlooringCaught", "otherFlooring");
			if (activity.otherFlooringCount == 0)
				activity.otherFlooringCount = DatabaseHelper.getInstance(activity).countRows("otherFlooring");
			if(flooringCaught >= activity.otherFlooringCount) {
				completed.add("Y");
			}else{
				completed.add("N");
			}
			descriptions.add("Other Items (" + flooringCaught + "/" + activity.otherFlooringCount + ")");

			// Wallpaper
			int wallpaperCaught = activity.countCaught("FurnitureOtherWallpaperCaught", "otherWallpaper");
			if (activity.otherWallpaperCount == 0)
				activity.otherWallpaperCount = DatabaseHelper.getInstance(activity).countRows("otherWallpaper");
			if(wallpaperCaught >= activity.otherWallpaperCount) {
				completed.add("Y");
			}else{
				completed.add("N");
			}
			descriptions.add("Other Items (" + wallpaperCaught + "/" + activity.otherWallpaperCount + ")");

			adapter = new FurnitureListAdapter(getActivity(), titles, descriptions, completed);
			setListAdapter(adapter);

			return;
		}

		// Rows are grouped by title. keys holds titles in first-seen order, and totalsCollected
		// and caughtCollected hold counts at the same index. For example, titles A, B, A with the
		// second A caught give keys [A,B], totals [2,1] and caught [1,0]. A JSONException ends the
		// loop at that row, and earlier rows keep their counts.
		for (int j = 0; j < items.length(); j++) {
			try {
				JSONObject object = items.getJSONObject(j);

				// Item ID
				String id = object.getString("id");

				// Title
				String title = "";

				// Event furniture is grouped by "eventTitle". The other three types are grouped by
				// "set".
				if (furnitureType.equals("eventFurniture")) {
					title = object.getString("eventTitle");
				} else if (furnitureType.equals("furnitureSeries")) {
					title = object.getString("set");
				} else if (furnitureType.equals("furnitureSets")) {
					title = object.getString("set");
				} else if (furnitureType.equals("furnitureThemes")) {
					title = object.getString("set");
				}

				// A new title starts at total 1 and caught 0, so the caught step below always
				// finds an index for the title.
				if (keys.contains(title)) {
					int t = totalsCollected.get(keys.indexOf(title));
					totalsCollected.set(keys.indexOf(title), t + 1);

				} else {
					keys.add(title);
					totalsCollected.add(1);
					caughtCollected.add(0);


				}

				// The caught check uses the table that matches furnitureType, with the row's "id".
				if (furnitureType.equals("eventFurniture")) {
					if (activity.isCaught("eventFurniture", id)) {

						int m = caughtCollected.get(keys.indexOf(title));
						caughtCollected.set(keys.indexOf(title), m + 1);
					}
				} else if (furnitureType.equals("furnitureSeries")) {
					if (activity.isCaught("furnitureSeries", id)) {

						int m = caughtCollected.get(keys.indexOf(title));
						caughtCollected.set(keys.indexOf(title), m + 1);
					}
				} else if (furnitureType.equals("furnitureSets")) {
					if (activity.isCaught("furnitureSets", id)) {

						int m = caughtCollected.get(keys.indexOf(title));
						caughtCollected.set(keys.indexOf(title), m + 1);
					}
				} else if (furnitureType.equals("furnitureThemes")) {
					if (activity.isCaught("furnitureThemes", id)) {

						int m = caughtCollected.get(keys.indexOf(title));
						caughtCollected.set(keys.indexOf(title), m + 1);
					}
				}

			} catch (JSONException je) {
				System.out.println(items);

				je.printStackTrace();
				break;
			}

		}


		// titles is a sorted copy, while keys keeps first-seen order so keys.indexOf still finds
		// each title's counts. The sort uses String.compareTo, which is case-sensitive: "B" sorts
		// before "a".
		titles = (ArrayList<String>) keys.clone();
		ArrayList<Integer> totals = new ArrayList<>();
		ArrayList<Integer> caught = new ArrayList<>();
		Collections.sort(titles, new Comparator() {
			public int compare(Object o1, Object o2) {
				String x1 = (String) o1;
				String x2 = (String) o2;
				return x1.compareTo(x2);

			}
		});


		// keys has no duplicates, so each key's index is its own position, and totals and caught
		// copy totalsCollected and caughtCollected in the same order.
		for(String key : keys){
			totals.add(totalsCollected.get(keys.indexOf(key)));
			caught.add(caughtCollected.get(keys.indexOf(key)));
		}

		// descriptions and completed are built in sorted title order so that they line up with
		// titles. For example, with keys [B,A] and totals [2,1], titles is [A,B], and the first
		// row looks up A at index 1, giving total 1.
		for (String key : titles) {
			int t = totals.get(keys.indexOf(key));
			int c = caught.get(keys.indexOf(key));
			if (c >= t) {
				completed.add("Y");
			} else {
				completed.add("N");
			}
			if (furnitureType.equals("eventFurniture")) {
				descriptions.add("Event Furniture (" + c + "/" + t + ")");
			} else if (furnitureType.equals("furnitureSeries")) {
				descriptions.add("Furniture Series (" + c + "/" + t + ")");
			} else if (furnitureType.equals("furnitureSets")) {
				descriptions.add("Furniture Set (" + c + "/" + t + ")");
			} else if (furnitureType.equals("furnitureThemes")) {
				descriptions.add("Furniture Theme (" + c + "/" + t + ")");
			}

		}

		activity.getSupportActionBar().setTitle("Furniture Info");

		// The flag is true here and on the "other" path, and false only on the "allFurniture"
		// path.
		activity.setAdsRemovedFlag(true);

		adapter = new FurnitureListAdapter(getActivity(), titles, descriptions, completed);
		setListAdapter(adapter);

	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = (MainActivity) a;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The menu is cleared before inflating so it starts from this fragment's items only. Any
		// exception in the ads block is swallowed, so the sortby item is still hidden.
		menu.clear();
		inflater.inflate(R.menu.selection, menu);

		try {
			if (activity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);
				if (!activity.driveReady) {
					activity.driveService(true);
				}
			}

		} catch (Exception e) {
		}

		menu.findItem(R.id.sortby).setVisible(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.list, container, false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Drops the view reference between onDestroyView and the next onCreateView.
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// After this, activity is null; onOptionsItemSelected recovers it from getActivity().
		activity = null;
		itemObjects = null;
		items = null;
		adapter = null;

		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so any menu item reaching this fragment counts as handled.
		// Exceptions from the purchase call are printed and not passed on.
		if (activity == null)
			activity = (MainActivity) getActivity();
		switch (item.getItemId()) {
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

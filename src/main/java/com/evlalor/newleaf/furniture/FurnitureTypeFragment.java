/*
 * Shows the top-level furniture menu as seven fixed rows, each made of a key, label, description
 * and completed flag, and opens the next screen for the tapped key. onActivityCreated first resets
 * the activity's selectedFurnitureType and selectedFurnitureSeries to "" and then builds the rows.
 * Five of the rows show caught/total counts, with totals cached on the activity and read from
 * DatabaseHelper while still zero. Tapping a row stores its key on the activity and passes it in
 * the "furnitureTypeSelected" argument.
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

public class FurnitureTypeFragment extends ListFragment {
	private FurnitureListAdapter adapter;
	private MainActivity activity;
	private ArrayList<String> labels;
    private View rootView;
	private ArrayList<String> completed;
	private ArrayList<String> descriptions;
	private ArrayList<String> keys;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Fragment furnitureList;

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The type is stored on the activity and also passed as an argument.
		// FurnitureGroupListFragment falls back to the activity value when the argument is missing.
		// "furnitureDlc" opens FurnitureListFragment, and every other key opens
		// FurnitureGroupListFragment.
		if (keys.get(position).equals("allFurniture")) {
			activity.selectedFurnitureType = "allFurniture";
			furnitureList = new FurnitureGroupListFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", activity.selectedFurnitureType);
			furnitureList.setArguments(b);
			ft.replace(R.id.content_frame, furnitureList, "");
		} else if (keys.get(position).equals("furnitureDlc")) {
			activity.selectedFurnitureType = "furnitureDlc";
			furnitureList = new FurnitureListFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", activity.selectedFurnitureType);
			furnitureList.setArguments(b);
			ft.replace(R.id.content_frame, furnitureList, "");
		} else if (keys.get(position).equals("eventFurniture")) {
			activity.selectedFurnitureType = "eventFurniture";
			furnitureList = new FurnitureGroupListFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", activity.selectedFurnitureType);
			furnitureList.setArguments(b);
			ft.replace(R.id.content_frame, furnitureList, "");
		} else if (keys.get(position).equals("furnitureSeries")) {
			activity.selectedFurnitureType = "furnitureSeries";
			furnitureList = new FurnitureGroupListFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", activity.selectedFurnitureType);
			furnitureList.setArguments(b);
			ft.replace(R.id.content_frame, furnitureList, "");
		} else if (keys.get(position).equals("furnitureSets")) {
			activity.selectedFurnitureType = "furnitureSets";
			furnitureList = new FurnitureGroupListFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", activity.selectedFurnitureType);
			furnitureList.setArguments(b);
			ft.replace(R.id.content_frame, furnitureList, "");
		} else if (keys.get(position).equals("furnitureThemes")) {
			activity.selectedFurnitureType = "furnitureThemes";
			furnitureList = new FurnitureGroupListFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", activity.selectedFurnitureType);
			furnitureList.setArguments(b);
			ft.replace(R.id.content_frame, furnitureList, "");
		} else if (keys.get(position).equals("other")) {
			activity.selectedFurnitureType = "other";
			furnitureList = new FurnitureGroupListFragment();
			Bundle b = new Bundle();
			b.putString("furnitureTypeSelected", activity.selectedFurnitureType);
			furnitureList.setArguments(b);
			ft.replace(R.id.content_frame, furnitureList, "");
		}
		// keys holds only the seven keys handled above, so one branch always sets up a replace
		// before the commit. The back stack entry lets Back return to this menu.
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity.getSupportActionBar().setTitle("Furniture");
		activity.getSupportActionBar().setSubtitle("Furniture Types");

		activity.setAdsRemovedFlag(true);

		// Cleared each time the menu is shown, so neither the fallback in
		// FurnitureGroupListFragment nor the series choice keeps an earlier selection until a row
		// is tapped.
		activity.selectedFurnitureType = "";
		activity.selectedFurnitureSeries = "";

		// Row i is made from index i of these four lists. onListItemClick uses the tapped position
		// to read keys, so all four must be appended in the same order.
		keys = new ArrayList<>();
		labels = new ArrayList<>();
		descriptions = new ArrayList<>();
		completed = new ArrayList<>();

		// All Furniture
		keys.add("allFurniture");
		labels.add("All");
		descriptions.add("All Furniture, Wallpaper & Flooring");
		// The "All" and "Other" rows have no count, so completed is always "N" for them.
		completed.add("N");


		// DLC Furniture
		int c = activity.countCaught("FurnitureDlcCaught", "dlcItems");
		if (activity.dlcItemsCount == 0)
			activity.dlcItemsCount = DatabaseHelper.getInstance(activity).countRows("dlcItems");
		keys.add("furnitureDlc");
		labels.add("DLC");
		descriptions.add("Downloadable content (" + c + "/" + activity.dlcItemsCount + ")");
		if (c >= activity.dlcItemsCount) {
			completed.add("Y");
		} else {
			completed.add("N");
		}

		// Event Furniture
		c = activity.countCaught("FurnitureEventCaught", "eventFurniture");
		if (activity.eventFurnitureCount == 0)
			activity.eventFurnitureCount = DatabaseHelper.getInstance(activity).countRows("eventFurniture");
		keys.add("eventFurniture");
		labels.add("Event Items");
		descriptions.add("Exclusive event furniture (" + c + "/" + activity.eventFurnitureCount + ")");
		if (c >= activity.eventFurnitureCount) {
			completed.add("Y");
		} else {
			completed.add("N");
		}

		// Furniture Series
		c = activity.countCaught("FurnitureSeriesCaught", "furnitureSeries");
		if (activity.furnitureSeriesCount == 0)
			activity.furnitureSeriesCount = DatabaseHelper.getInstance(activity).countRows("furnitureSeries");
		keys.add("furnitureSeries");
		labels.add("Furniture Series");
		descriptions.add("Design your functional room (" + c + "/" + activity.furnitureSeriesCount + ")");
		if (c >= activity.furnitureSeriesCount) {
			completed.add("Y");
		} else {
			completed.add("N");
		}


		// Furniture Sets
		c = activity.countCaught("FurnitureSetsCaught", "furnitureSets");
		if (activity.furnitureSetsCount == 0)
			activity.furnitureSetsCount = DatabaseHelper.getInstance(activity).countRows("furnitureSets");
		keys.add("furnitureSets");
		labels.add("Furniture Sets");
		descriptions.add("Items that work well together (" + c + "/" + activity.furnitureSetsCount + ")");
		if (c >= activity.furnitureSetsCount) {
			completed.add("Y");
		} else {
			completed.add("N");
		}

		// Furniture Themes
		c = activity.countCaught("FurnitureThemesCaught", "furnitureThemes");
		if (activity.furnitureThemesCount == 0)
			activity.furnitureThemesCount = DatabaseHelper.getInstance(activity).countRows("furnitureThemes");
		keys.add("furnitureThemes");
		labels.add("Furniture Themes");
		descriptions.add("Make your room adventurous (" + c + "/" + activity.furnitureThemesCount + ")");
		if (c >= activity.furnitureThemesCount) {
			completed.add("Y");
		} else {
			completed.add("N");
		}

		// Other
		keys.add("other");
		labels.add("Other");
		descriptions.add("Other home items");
		completed.add("N");

		// Unlike FurnitureGroupListFragment, this passes keys as well, plus the activity as the first
		// argument.
		adapter = new FurnitureListAdapter(activity, keys, labels, descriptions, completed);
		setListAdapter(adapter);

	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		this.activity = (MainActivity) a;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Same menu handling as in FurnitureGroupListFragment. If ads are removed, the removeads
		// item is hidden and driveService(true) runs when driveReady is false. Exceptions are
		// swallowed, so sortby is still hidden.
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
		// setHasOptionsMenu(true) is needed for onCreateOptionsMenu and onOptionsItemSelected to
		// be called for this fragment.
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
		// activity is null from here on; onOptionsItemSelected falls back to getActivity() when it
		// is null.
		activity = null;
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

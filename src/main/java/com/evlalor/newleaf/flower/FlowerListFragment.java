/*
 * Lists every row of the flowers table, sorted by the name column for the current language, with
 * an option to put unobtained flowers first. onActivityCreated loads the rows, builds the adapter,
 * sorts, and then attaches the adapter. Each sort points adapter.items at the result and notifies
 * the adapter. The sort mode is shared with MainActivity and saved through it. Tapping a row
 * stores its id in activity.selectedId and replaces the content frame with a FlowerDetailFragment
 * on the back stack.
 */
package com.evlalor.newleaf.flower;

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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerListFragment extends ListFragment {

	private MainActivity activity;
	private View rootView;
	private JSONArray flowerArray;
	private ArrayList<JSONObject> flowers;

	private FlowerSelectionAdapter adapter;
	/**
	 * 0 sorts by name; 3 sorts by name with unobtained flowers first. No other value is set here.
	 */
	private int sortMode;

	
	@Override
	public void onListItemClick(ListView l, View v, int position,
			long id) {

		if (activity == null) {
			activity = (MainActivity) this.getActivity();
		}

		try {
			// If the id cannot be read, selectedId keeps its previous value, and that value is
			// what the detail fragment receives.
			activity.selectedId = Integer.valueOf(flowers.get(position)
					.getString("id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment newDetail = new FlowerDetailFragment();
		Bundle args = new Bundle();
		args.putInt("flowerSelected", activity.selectedId);
		newDetail.setArguments(args);
		ft.replace(R.id.content_frame, newDetail, "");
		ft.addToBackStack(null);
		// Commits even if the activity state was already saved; the transaction can then be lost
		// on restore instead of throwing.
		ft.commitAllowingStateLoss();

	}

	/**
	 * Dialog index 0 maps to mode 0 and index 1 to mode 3. The choice is copied to the activity
	 * and saved under "flower", then the list is re-sorted at once.
	 */
	public void showSortDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle("Sort By").setItems(R.array.sortMethodsFlowers,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index
						// position of the selected item
						switch (which) {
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
						}

						activity.sortMode = sortMode;
						activity.saveSortMode("flower",sortMode);
						
						sortFlowers();

					}
				});

		builder.create();
		builder.show();

	}
	
	/**
	 * Only mode 3 depends on obtained state, so only that mode is re-sorted when the adapter
	 * toggles a flower.
	 */
	public void refreshSortIfNeeded() {
		switch (sortMode) {
		
		case 3:
			sortFlowers();
			break;
		}
	}

	/**
	 * Always sorts by name first; mode 3 then splits the sorted list, keeping name order inside
	 * each group. For example, A (obtained), B and C (obtained) become B, A, C.
	 */
	public void sortFlowers() {
		final int mode = sortMode;

		// Extract the name of the correct column based on the current language
		final String nameColumn = activity.getNameColumn(activity.language,"flowers");
		
		Collections.sort(flowers, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
					JSONObject flower1 = (JSONObject) o1;
					JSONObject flower2 = (JSONObject) o2;

					try {
						switch (mode) {
						case 0:
							return flower1.getString(nameColumn).compareTo(
									flower2.getString(nameColumn));
						default:
							return flower1.getString(nameColumn).compareTo(
									flower2.getString(nameColumn));
						}

					} catch (Exception e) {
						// A row missing the name column compares as equal to any other row.
						return 0;
					}
				}
				return 0;
			}
		});

		if (mode == 3) {
			ArrayList<JSONObject> caughtList = new ArrayList<JSONObject>();
			ArrayList<JSONObject> notCaughtList = new ArrayList<JSONObject>();

			for (JSONObject row : flowers) {
				// A row with no id is checked as "", which goes to the not-obtained group unless
				// "" is marked obtained.
				String id = "";
				try {
					id = row.getString("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (activity.isCaught("flower",id)) {
					caughtList.add(row);
				} else {
					notCaughtList.add(row);
				}
			}

			// A new list replaces the old one, so the adapter has to be pointed at it below;
			// otherwise it would keep showing the old order.
			flowers = new ArrayList<JSONObject>();
			flowers.addAll(notCaughtList);
			flowers.addAll(caughtList);

		}

		adapter.items = flowers;
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Starts from the mode kept by the activity, so a saved choice is applied on the first
		// sort.
		sortMode = activity.sortMode;

		flowers = new ArrayList<JSONObject>();
		try {
			flowerArray = DatabaseHelper.getInstance(activity).queryTable(
					"flowers");

			for (int i = 0; i < flowerArray.length(); i++) {
				flowers.add(flowerArray.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		activity.getSupportActionBar().setTitle("Flower Info");
		activity.getSupportActionBar().setSubtitle("All Flowers");

		activity.setAdsRemovedFlag(true);

		adapter = new FlowerSelectionAdapter(this.getActivity(), this, flowers);

		// Sorting before setListAdapter means the list first appears already in order.
		sortFlowers();

		this.setListAdapter(adapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);

		// When ads are removed, the removeads item is hidden and the drive service is started if
		// it is not ready. Any exception here is swallowed, so the menu still shows.
		try {
			if (activity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);
				if (!activity.driveReady) {
					activity.driveService(true);
				}
			}
		} catch (Exception e) {
		}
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
		rootView = null;

		super.onDestroyView();
	}

	/**
	 * Drops the data and the adapter; onActivityCreated rebuilds them when the fragment is created
	 * again.
	 */
	@Override
	public void onDetach() {
		activity = null;
		flowers = null;
		flowerArray = null;
		adapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (activity == null) {
			activity = (MainActivity) this.getActivity();
		}

		switch (item.getItemId()) {

		case R.id.removeads:
			try {
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.sortby:
			showSortDialog();
			break;
		}
		return true;
	}
}

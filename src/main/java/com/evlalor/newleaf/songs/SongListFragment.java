/*
 * Lists every song in the "kksongs" table and opens KkDetailFragment for a tapped row.
 * onActivityCreated loads the rows into songs, builds a SongListAdapter with this fragment as
 * owner, and sorts before binding. The sort mode starts from the activity's kkSortMode, can be
 * changed in the sort dialog, and is then saved. Mode 3 puts not-caught songs ahead of caught
 * ones, so the adapter calls refreshForCaughtSort after every caught toggle.
 */
package com.evlalor.newleaf.songs;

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

public class SongListFragment extends ListFragment {

	// Activity variables
	private MainActivity activity;
	private View rootView;

	// Song data variables
	private SongListAdapter adapter;
	/**
	 * Raw query result, read only while filling songs.
	 */
	private JSONArray songsArray;
	/**
	 * Replaced by a new list in mode 3, so the adapter must be handed the current reference after
	 * each sort.
	 */
	private ArrayList<JSONObject> songs;

	// Sort variable
	private int sortMode;

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {

		// Recovers the activity reference if onDetach has cleared it.
		if (activity == null) {
			activity = (MainActivity) getActivity();
		}

		try {
			// If the id fails to parse, selectedItem keeps its previous value, and that value is
			// still passed to the detail fragment.
			activity.selectedItem = (Integer.valueOf(songs.get(position).getString("id")));
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		final FragmentTransaction transaction = getFragmentManager().beginTransaction();

		final Fragment newFragment = new KkDetailFragment();
		final Bundle args = new Bundle();
		args.putInt("kkSelected", activity.selectedItem);
		newFragment.setArguments(args);

		// Added to the back stack so Back returns to the list. Allowing state loss avoids an
		// exception when the activity has already saved its state.
		transaction.replace(R.id.content_frame, newFragment, "");
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public void showSortDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort By").setItems(R.array.sortMethodsKK, new DialogInterface.OnClickListener() {
			// The 'which' argument contains the index position
			// of the selected item
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Dialog index 1 maps to mode 3, and any other index maps to mode 0.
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
					break;
				}
				// Stored on the activity for this session and persisted before re-sorting.
				activity.kkSortMode = sortMode;
				activity.saveSortMode("kk", sortMode);
				applySort();
			}
		});
		builder.create();
		builder.show();
	}

	public void refreshForCaughtSort() {
		if (sortMode == 3) {
			applySort();
		}
	}

	public void applySort() {

		final int mode = sortMode;

		final String column = activity.getNameColumn(activity.language, "kksongs");

		// Compares the localized name strings with String.compareTo, which is case-sensitive and
		// uses character code order. A row missing the column compares as equal.
		Collections.sort(songs, new Comparator() {

			@Override
			public int compare(final Object lhs, final Object rhs) {
				if ((lhs instanceof JSONObject) && (rhs instanceof JSONObject)) {

					final JSONObject lhsObj = (JSONObject) lhs;
					final JSONObject rhsObj = (JSONObject) rhs;

					try {

						switch (mode) {
						case 0:
							// Name
							return lhsObj.getString(column).compareTo(rhsObj.getString(column));
						default:
							// Name
							return lhsObj.getString(column).compareTo(rhsObj.getString(column));
						}

					} catch (final Exception e) {
						return 0;
					}

				} else {
					return 0;
				}
			}
		});

		// Not caught first, then caught
		if (sortMode == 3) {
			final ArrayList<JSONObject> caughtSongs = new ArrayList<JSONObject>();
			final ArrayList<JSONObject> uncaughtSongs = new ArrayList<JSONObject>();

			for (final JSONObject song : songs) {
				// A row without an id is looked up as "".
				String id = "";
				try {
					id = song.getString("id");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				if (activity.isCaught("kks", id)) {
					caughtSongs.add(song);
				} else {
					uncaughtSongs.add(song);
				}

			}

			songs = new ArrayList<JSONObject>();

			songs.addAll(uncaughtSongs);
			songs.addAll(caughtSongs);

		}

		// The adapter must receive the list reference because mode 3 replaced it.
		adapter.songs = songs;
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Read before applySort runs below, so the saved mode applies on first display.
		sortMode = activity.kkSortMode;

		songs = new ArrayList<JSONObject>();
		try {

			songsArray = DatabaseHelper.getInstance(activity).queryTable("kksongs");

			for (int i = 0; i < songsArray.length(); i++) {
				final JSONObject song = songsArray.getJSONObject(i);
				songs.add(song);
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}

		activity.getSupportActionBar().setTitle("Songs Info");
		activity.getSupportActionBar().setSubtitle("All Songs");
		activity.setAdsRemovedFlag(true);
		// Initialize the adapter
		adapter = new SongListAdapter(getActivity(), this, songs);
		// The adapter must exist before sorting, because applySort writes adapter.songs.
		applySort();
		// Bind the adapter
		setListAdapter(adapter);
	}

	@Override
	public void onAttach(final Activity a) {
		super.onAttach(a);
		activity = (MainActivity) a;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

		menu.clear();
		inflater.inflate(R.menu.selection, menu);

		try {
			// With ads removed, the remove-ads item is hidden and the drive service is started if
			// it is not ready. Any exception here is ignored.
			if (activity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);

				if (!activity.driveReady) {
					activity.driveService(true);
				}
			}
		} catch (final Exception e) {

		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		// Get the rootView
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
		songs = null;
		songsArray = null;
		adapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		if (activity == null) {
			activity = (MainActivity) getActivity();
		}
		switch (item.getItemId()) {
		case R.id.removeads:

			try {
				// Purchase failures are printed and the menu event is still reported as handled.
				activity.billingHelper.purchaseRemoveAds();
			} catch (final Exception e) {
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

/*
 * Lists every fruit from the "fruits" table, sorted by name or with not-yet-caught fruit first,
 * and opens FruitDetailFragment for the tapped row. onActivityCreated loads the rows into
 * fruitList, builds the FruitAdapter on that list and sorts before attaching it, and each sort
 * hands the resulting list back to the adapter. The sort choice lives in sortMode; the dialog
 * copies it to MainActivity and saves it. FruitAdapter calls reapplySortIfNeeded after a caught
 * toggle. The options menu offers sorting and an ad-removal purchase, and hides the purchase item
 * once ads are removed.
 */
package com.evlalor.newleaf.fruit;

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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Shows a list of all fruit
 */
public class FruitListFragment extends ListFragment
{
	private View rootView;

	private FruitAdapter adapter;
	private JSONArray fruits;
	private ArrayList<JSONObject> fruitList;

	private MainActivity activity;

	/**
	 * 0 sorts by name; 3 sorts by name and then moves caught fruit after the rest.
	 */
	private int sortMode;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		if (activity == null)
			activity = (MainActivity) getActivity();
		try
		{
			// Stored on the activity and reused for the bundle below; if the id fails to parse,
			// the previously stored id is sent instead.
			activity.selectedItemId = Integer.valueOf(fruitList.get(position).getString("id"));
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		FragmentTransaction trans = getFragmentManager().beginTransaction();

		Fragment detailFragment = new FruitDetailFragment();
		Bundle b = new Bundle();
		// Key read by FruitDetailFragment.onActivityCreated.
		b.putInt("fruitSelected", activity.selectedItemId);
		detailFragment.setArguments(b);
		trans.replace(R.id.content_frame, detailFragment, "");
		// Adding to the back stack lets Back return to this list.
		trans.addToBackStack(null);
		// Commits even after state has been saved, so a tap late in the lifecycle does not throw.
		trans.commitAllowingStateLoss();
	}

	/*
	 * Shows a dialog that allows the user to change how the fruit are sorted.
	 */
	public void showSortDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort By")
				.setItems(R.array.sortMethodsFlowers, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Dialog positions map to modes: position 0 to name order, position 1 to
						// mode 3, and any other position falls back to name order.
						switch (which)
						{
							case 0:
							{ // Sort by name
								System.out.println("Sort by name");
								sortMode = 0;
							}
							break;
							case 1:
							{ // Sort by not Caught
								System.out.println("Sort by not caught");
								sortMode = 3;
							}
							break;


							default:
								System.out.println("Sort by name (default)");
								sortMode = 0;
						}

						// Keeps the activity copy in sync, so a recreated fragment starts with the
						// same mode, and persists it.
						activity.fruitSortMode = sortMode;
						activity.saveSortMode("fruit", sortMode);

						sortFruits();
					}
				});

		builder.create();

		builder.show();
	}

	public void reapplySortIfNeeded()
	{
		// Only the not-caught ordering depends on caught state, so name order needs no re-sort
		// after a toggle.
		if (sortMode == 3)
			sortFruits();
	}

	/*
	 * Sorts the fruit list by name. Sort mode 3 additionally puts the fruit
	 * that have not been obtained before the ones that have.
	 */
	public void sortFruits()
	{
		final int mode = sortMode;

		Collections.sort(fruitList, new Comparator<Object>()
		{
			@Override
            public int compare(Object o1, Object o2)
			{

				// Pairs that are not JSON objects, or that lack a name, compare as equal and keep
				// their relative order, since Collections.sort is stable.
				int returnResult = 0;
				if (o1 instanceof JSONObject && o2 instanceof JSONObject)
				{

					JSONObject fruit1 = (JSONObject) o1;
					JSONObject fruit2 = (JSONObject) o2;
					try
					{

						if (mode == 0)
						{ // Sort by name
							returnResult = fruit1.getString("name").compareTo(fruit2.getString("name"));
						}

						else
						{ // Sort by name
							// Both modes first sort by name, and mode 3 then partitions the result
							// below.
							returnResult = fruit1.getString("name").compareTo(fruit2.getString("name"));
						}


					}
					catch (Exception ex)
					{
					}
				}

				return returnResult;
			}
		});

		// Partitioning keeps name order inside each group: with A caught, B not caught and C
		// caught, the result is B, A, C.
		if (mode == 3)
		{

			// Sorted by not caught
			ArrayList<JSONObject> notCaught = new ArrayList<JSONObject>();

			ArrayList<JSONObject> caught = new ArrayList<JSONObject>();

			Iterator<JSONObject> itr = fruitList.iterator();

			while (itr.hasNext())
			{
				JSONObject fruit = itr.next();
				String id = "";
				try {
					id = fruit.getString("id");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (activity.isCaught("fruit", id))
				{
					caught.add(fruit);
				}
				else
				{
					notCaught.add(fruit);
				}
			}

			// A new list is built, so the adapter is pointed at it below; otherwise it would keep
			// showing the old order.
			fruitList = new ArrayList<JSONObject>();
			fruitList.addAll(notCaught);
			fruitList.addAll(caught);

		}

		adapter.fruits = fruitList;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The sort mode comes from the activity, which the dialog updates and saves.
		sortMode = activity.fruitSortMode;

		fruitList = new ArrayList<JSONObject>();

		try
		{
			fruits = DatabaseHelper.getInstance(activity).queryTable("fruits");
			for (int i = 0; i < fruits.length(); i++)
			{
				fruitList.add(fruits.getJSONObject(i));

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}


		activity.getSupportActionBar().setTitle("Fruit Info");
		activity.getSupportActionBar().setSubtitle("All Fruit");

		activity.setAdsRemovedFlag(true);
		// The adapter must exist before sortFruits, which writes to adapter.fruits.
		adapter = new FruitAdapter(getActivity(), this, fruitList);

		sortFruits();
		setListAdapter(adapter);

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		try
		{
			// Hides the purchase item once ads are removed.
			if (activity.adsRemoved)
			{
				menu.findItem(R.id.removeads).setVisible(false);
				// The service starts only once, guarded by driveReady. Any exception in
				// this block is swallowed.
				if (!activity.driveReady)
					activity.driveService(true);
			}

		}
		catch (Exception ex)
		{
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.list, container, false);
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		// Drops the activity and list references; onListItemClick and onOptionsItemSelected fetch
		// the activity again if it is null.
		activity = null;
		fruitList = null;
		fruits = null;
		adapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		if (activity == null)
			activity = (MainActivity) getActivity();

		switch (item.getItemId())
		{
			case R.id.removeads:

				try
				{
					// Purchase failures are printed, and the menu still reports the item as
					// handled.
					activity.billingHelper.purchaseRemoveAds();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				break;
			case R.id.sortby:
				showSortDialog();
				break;
		}

		return true;
	}

}

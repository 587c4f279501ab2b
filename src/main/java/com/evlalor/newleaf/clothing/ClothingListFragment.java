/*
 * Shows a list of clothing rows from the local database and opens a detail screen for the row that
 * is tapped. onActivityCreated reads the type, series and letter from the arguments, falling back
 * to MainActivity's stored selection. It loads JSON rows from one table or from a union query
 * built by buildClothingQuery, wraps them in a ClothingAdapter and sorts them through
 * sortAndNotify before setListAdapter. The sort mode is shared with MainActivity: it is read when
 * the list is built and written back and saved by the sort dialog, and mode 3 moves caught items
 * to the end. Every callback uses the activity field, which onAttach sets and onDetach clears.
 */
package com.evlalor.newleaf.clothing;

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

public class ClothingListFragment extends ListFragment {
	/**
	 * Host activity, cast in onAttach and set to null in onDetach; it supplies the name column,
	 * caught state, shared sort mode and action bar.
	 */
	private MainActivity activity;
	/**
	 * After onActivityCreated none of these is null: a missing argument becomes the activity's
	 * stored value or an empty string, which later comparisons with equals rely on.
	 */
	private String typeSelected, seriesSelected, letterSelected;
	private JSONArray jsonItems;
	/**
	 * The list the adapter shows. sortAndNotify may replace it with a new ArrayList, which is why
	 * it reassigns adapter.clothingItems afterwards.
	 */
	private ArrayList<JSONObject> rows;
	private ClothingAdapter adapter;
	private View view;
	/**
	 * 0 means order by name only; 3 means order by name, then put not-caught rows before caught
	 * ones. The dialog sets no other value, and any other value sorts by name.
	 */
	private int sortMode;

	/**
	 * Stores the tapped row's id on the activity and opens ClothingDetailFragment with the current
	 * type, series, source table and that id.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// If "id" is missing or not numeric, the exception is printed and selectedClothingId keeps
		// its previous value, which is then passed to the detail screen.
		try {
			activity.selectedClothingId = Integer.valueOf(rows.get(position)
					.getString("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Rows from buildClothingQuery carry a tblName column naming their source table; for a row
		// without that key, an empty string is passed instead.
		String tblName = "";
		try {
			tblName = rows.get(position).getString("tblName");
		} catch (Exception e) {
		}

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		Fragment frag = new ClothingDetailFragment();

		Bundle args = new Bundle();
		args.putString("clothingTypeSelected", typeSelected);
		args.putString("clothingSeriesSelected", seriesSelected);
		args.putString("clothingTblName", tblName);
		args.putInt("clothingSelected", activity.selectedClothingId);
		frag.setArguments(args);

		// Replacing content_frame and adding to the back stack lets the back button return to this
		// list. commitAllowingStateLoss does not throw when called after the activity has saved
		// its state, but such a transaction can be lost on restore.
		transaction.replace(R.id.content_frame, frag, "");
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Only dialog indexes 0 and 1 are handled; any other index falls back to name order.
	 */
	public void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort By")
				.setItems(R.array.sortMethodsGyroids,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Dialog item 1 maps to sort mode 3 (not caught first).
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
									System.out
											.println("Sort by name (default)");
									sortMode = 0;
									break;
								}

								// Writing the mode to the activity and saving it under "clothing"
								// lets a later instance of this list start with the same order in
								// onActivityCreated.
								activity.sortMode = sortMode;
								activity.saveSortMode("clothing", sortMode);

								sortAndNotify();
							}
						});
		builder.create();
		builder.show();
	}

	/**
	 * Builds SQL that unions four tables, tagging each row with a literal tblName for its source
	 * table. clothingDlc, eventClothing and clothingSets are filtered by catalogFolder = type,
	 * while the base table chosen from type is not. UNION drops only rows that are equal in every
	 * column, so the same item from two tables stays twice because tblName differs. For example,
	 * type "Top" with letter "B" reads clothingTops WHERE nameField LIKE 'B%' plus the three
	 * shared tables filtered to catalogFolder 'Top'.
	 */
	public String buildClothingQuery(String type, String letter) {
		String table = "";
		if (type.equals("Accessories")) {
			table = "clothingAccessories";
		} else if (type.equals("Bottom")) {
			table = "clothingBottoms";
		} else if (type.equals("Dress")) {
			table = "clothingDresses";
		} else if (type.equals("Headgear")) {
			table = "clothingHeadgear";
		} else if (type.equals("Shoes")) {
			table = "clothingShoes";
		} else if (type.equals("Socks")) {
			table = "clothingSocks";
		} else if (type.equals("Top")) {
			table = "clothingTops";
		}

		// Column holding the item name in the user's language; the letter filter uses it, but the
		// "#" filter and the outer ORDER BY use the plain name column.
		String nameField = activity.getNameColumn(activity.language, "clothing");

		String constructedQuery;
		// An empty letter applies no name filter, "#" keeps names beginning with a digit 0 to 9,
		// and any other value is used as a LIKE prefix.
		if (letter.equals("")) {
			constructedQuery = "SELECT * FROM ( "
					+ "select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'clothingDlc' AS tblName from clothingDlc "
					+ "WHERE catalogFolder = '" + type + "' "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'eventClothing' AS tblName from eventClothing "
					+ "WHERE catalogFolder = '" + type + "' "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'clothingSets' AS tblName from clothingSets "
					+ "WHERE catalogFolder = '" + type + "' "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'" + table + "' AS tblName from " + table + "  ) c "
					+ "ORDER BY c.name ASC";
		} else if (letter.equals("#")) {
			constructedQuery = "SELECT * FROM ( "
					+ "select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'clothingDlc' AS tblName from clothingDlc "
					+ "WHERE catalogFolder = '"
					+ type
					+ "' "
					+ "AND "
					+ "(name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR "
					+ "name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR "
					+ "name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR "
					+ "name LIKE '9%') "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'eventClothing' AS tblName from eventClothing "
					+ "WHERE catalogFolder = '"
					+ type
					+ "' "
					+ "AND "
					+ "(name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR "
					+ "name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR "
					+ "name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR "
					+ "name LIKE '9%') "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'clothingSets' AS tblName from clothingSets "
					+ "WHERE catalogFolder = '"
					+ type
					+ "' "
					+ "AND "
					+ "(name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR "
					+ "name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR "
					+ "name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR "
					+ "name LIKE '9%') "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'" + table + "' AS tblName from " + table + " "
					+ "WHERE (name LIKE '0%' OR name LIKE '1%' "
					+ "OR name LIKE '2%' OR name LIKE '3%' OR name LIKE '4%' "
					+ "OR name LIKE '5%' OR name LIKE '6%' OR name LIKE '7%' "
					+ "OR name LIKE '8%' OR name LIKE '9%') ) c "
					+ "ORDER BY c.name ASC";
		} else {
			constructedQuery = "SELECT * FROM ( select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'clothingDlc' AS tblName from clothingDlc "
					+ "WHERE catalogFolder = '" + type + "' AND " + nameField
					+ " LIKE '" + letter + "%' "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'eventClothing' AS tblName from eventClothing "
					+ "WHERE catalogFolder = '" + type + "' AND " + nameField
					+ " LIKE '" + letter + "%' "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'clothingSets' AS tblName from clothingSets "
					+ "WHERE catalogFolder = '" + type + "' AND " + nameField
					+ " LIKE '" + letter + "%' "
					+ "union select id, name, "
					+ "britishName, frenchName, spanishName, germanName, italianName, "
					+ "imageURL, price, look, obtain, \"set\", type, catalogFolder, acType, "
					+ "'" + table + "' AS tblName from " + table + " "
					+ "WHERE " + nameField + " LIKE '" + letter + "%'  ) c "
					+ "ORDER BY c.name ASC";
		}

		// The outer ORDER BY c.name is not final: sortAndNotify sorts the rows again by the
		// language name column.
		return constructedQuery;
	}

	/**
	 * Name order does not depend on caught state, so only mode 3 needs a new sort when that state
	 * may have changed.
	 */
	public void reapplySortIfCaught() {
		if (sortMode == 3) {
			sortAndNotify();
		}
	}

	/**
	 * Sorts rows by the language name column, moves caught rows to the end in mode 3, then pushes
	 * the list to the adapter and refreshes it.
	 */
	public void sortAndNotify() {
		// Copied to a final local so the anonymous comparator can read it.
		final int mode = sortMode;

		if (typeSelected == null) {
			typeSelected = "";
		}

		if (seriesSelected == null) {
			seriesSelected = "";
		}

		// A non-empty tableName means the whole list comes from one table, so caught state is
		// checked against it. The plain series such as "Accessories" come from the union query and
		// map to "", so each row's own tblName is used instead.
		String tableName;
		if (typeSelected.equals("clothingDlc")) {
			tableName = "clothingDlc";
		} else if (typeSelected.equals("eventClothing")) {
			tableName = "eventClothing";
		} else if (typeSelected.equals("clothingSets")) {
			tableName = "clothingSets";
		} else if (typeSelected.equals("clothingUmbrellas")) {
			tableName = "clothingUmbrellas";
		} else if (seriesSelected.equals("Other Accessories")) {
			tableName = "clothingAccessories";
		} else if (seriesSelected.equals("Other Bottoms")) {
			tableName = "clothingBottoms";
		} else if (seriesSelected.equals("Other Dresses")) {
			tableName = "clothingDresses";
		} else if (seriesSelected.equals("Other Headgear")) {
			tableName = "clothingHeadgear";
		} else if (seriesSelected.equals("Other Shoes")) {
			tableName = "clothingShoes";
		} else if (seriesSelected.equals("Other Socks")) {
			tableName = "clothingSocks";
		} else if (seriesSelected.equals("Other Tops")) {
			tableName = "clothingTops";
		} else {
			tableName = "";
		}

		final String nameColumn = activity.getNameColumn(activity.language, "clothing");
		
		// String.compareTo is case-sensitive, so "Zebra" sorts before "apple". A row missing the
		// name column compares equal to its neighbour instead of failing the sort.
		Collections.sort(rows, new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				int comp = 0;
				if (lhs instanceof JSONObject && rhs instanceof JSONObject) {
					JSONObject left = (JSONObject) lhs;
					JSONObject right = (JSONObject) rhs;

					try {
						// Mode 3 and every other mode share the name comparison; caught ordering
						// is applied after the sort.
						switch (mode) {
						case 3:
						default:
							comp = left.getString(nameColumn).compareTo(right.getString(nameColumn));
							break;
						}
					} catch (Exception e) {
						comp = 0;
					}
				}

				return comp;
			}

		});

		// If sort mode is caught, move the caught items to the bottom.
		if (mode == 3) {
			// Collections.sort is stable and items are added in sorted order, so each group keeps
			// its name order. With rows A, B, C where B is caught, the result is A, C, B.
			ArrayList<JSONObject> notCaughtList = new ArrayList<JSONObject>();
			ArrayList<JSONObject> caughtList = new ArrayList<JSONObject>();

			for (JSONObject item : rows) {
				String id = "", tbl = "";

				try {
					id = item.getString("id");
					if (tableName.equals("")) {
						tbl = item.getString("tblName");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!tableName.equals("")) {
					if (activity.isCaught(tableName, id)) {
						caughtList.add(item);
					} else {
						notCaughtList.add(item);
					}
				} else {
					if (activity.isCaught(tbl, id)) {
						caughtList.add(item);
					} else {
						notCaughtList.add(item);
					}
				}
			}

			// rows now refers to a new list, so the adapter is updated below.
			rows = new ArrayList<JSONObject>();
			rows.addAll(notCaughtList);
			rows.addAll(caughtList);
		}

		// Without this assignment the adapter would keep showing the old list once rows has been
		// replaced.
		adapter.clothingItems = rows;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Starts from the mode last chosen in any clothing list, as stored on the activity.
		sortMode = activity.sortMode;

		Bundle args = getArguments();
		typeSelected = args.getString("clothingTypeSelected");
		seriesSelected = args.getString("clothingSeriesSelected");
		letterSelected = args.getString("clothingLetterSelected");

		// An argument takes precedence over the activity's stored selection, and if both are null
		// an empty string is used.
		if (typeSelected == null && activity.selectedClothingType != null) {
			typeSelected = activity.selectedClothingType;
		} else if (typeSelected == null) {
			typeSelected = "";
		}

		if (seriesSelected == null && activity.selectedClothingSeries != null) {
			seriesSelected = activity.selectedClothingSeries;
		} else if (seriesSelected == null) {
			seriesSelected = "";
		}

		// The stored selection on the activity is also made non-null for any code that reads it
		// later.
		if (activity.selectedClothingType == null) {
			activity.selectedClothingType = "";
		}

		if (activity.selectedClothingSeries == null) {
			activity.selectedClothingSeries = "";
		}

		if (letterSelected == null) {
			letterSelected = "";
		}

		rows = new ArrayList<JSONObject>();
		jsonItems = new JSONArray();

		String listType = "clothingGeneral";

		// typeSelected is checked before seriesSelected. "Other …" series load a whole base table,
		// and plural series use buildClothingQuery with the singular type, for example "Bottoms"
		// becomes "Bottom". If nothing matches, jsonItems stays the empty array and the list is
		// empty.
		if (typeSelected.equals("clothingDlc")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingDlc");

			activity.getSupportActionBar().setSubtitle("DLC");
			listType = "clothingGeneral";
		} else if (typeSelected.equals("eventClothing")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"eventClothing");

			activity.getSupportActionBar().setSubtitle("Event Clothing");
			listType = "eventClothing";
		} else if (typeSelected.equals("clothingSets")) {
			// Doubles single quotes so the set name stays inside the SQL string literal, for
			// example "Bob's" becomes "Bob''s".
			String set = seriesSelected.replace("'", "''");
			
			jsonItems = DatabaseHelper.getInstance(activity).queryTableWhere(
					"clothingSets", "`set` = '" + set + "'");

			activity.getSupportActionBar().setSubtitle(seriesSelected);
			listType = "clothingGeneral";
		} else if (typeSelected.equals("clothingUmbrellas")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingUmbrellas");

			activity.getSupportActionBar().setSubtitle("Umbrellas");
			listType = "clothingUmbrellas";
		} else if (seriesSelected.equals("Other Accessories")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingAccessories");

			activity.getSupportActionBar().setSubtitle("Other Accessories");
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Other Bottoms")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingBottoms");

			activity.getSupportActionBar().setSubtitle("Other Bottoms");
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Other Dresses")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingDresses");

			activity.getSupportActionBar().setSubtitle("Other Dresses");
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Other Headgear")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingHeadgear");

			activity.getSupportActionBar().setSubtitle("Other Headgear");
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Other Shoes")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingShoes");

			activity.getSupportActionBar().setSubtitle("Other Shoes");
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Other Socks")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingSocks");

			activity.getSupportActionBar().setSubtitle("Other Socks");
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Other Tops")) {
			jsonItems = DatabaseHelper.getInstance(activity).queryTable(
					"clothingTops");

			activity.getSupportActionBar().setSubtitle("Other Tops");
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Accessories")) {
			jsonItems = DatabaseHelper.getInstance(activity).rawQuery(
					buildClothingQuery("Accessories", letterSelected));

			if (letterSelected.equals("")) {
				activity.getSupportActionBar().setSubtitle("Accessories");
			} else {
				activity.getSupportActionBar().setSubtitle(
						"Accessories (" + letterSelected + ")");
			}
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Bottoms")) {
			jsonItems = DatabaseHelper.getInstance(activity).rawQuery(
					buildClothingQuery("Bottom", letterSelected));

			if (letterSelected.equals("")) {
				activity.getSupportActionBar().setSubtitle("Bottoms");
			} else {
				activity.getSupportActionBar().setSubtitle(
						"Bottoms (" + letterSelected + ")");
			}
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Dresses")) {
			jsonItems = DatabaseHelper.getInstance(activity).rawQuery(
					buildClothingQuery("Dress", letterSelected));

			if (letterSelected.equals("")) {
				activity.getSupportActionBar().setSubtitle("Dresses");
			} else {
				activity.getSupportActionBar().setSubtitle(
						"Dresses (" + letterSelected + ")");
			}
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Headgear")) {
			jsonItems = DatabaseHelper.getInstance(activity).rawQuery(
					buildClothingQuery("Headgear", letterSelected));

			if (letterSelected.equals("")) {
				activity.getSupportActionBar().setSubtitle("Headgear");
			} else {
				activity.getSupportActionBar().setSubtitle(
						"Headgear (" + letterSelected + ")");
			}
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Shoes")) {
			jsonItems = DatabaseHelper.getInstance(activity).rawQuery(
					buildClothingQuery("Shoes", letterSelected));

			if (letterSelected.equals("")) {
				activity.getSupportActionBar().setSubtitle("Shoes");
			} else {
				activity.getSupportActionBar().setSubtitle(
						"Shoes (" + letterSelected + ")");
			}
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Socks")) {
			jsonItems = DatabaseHelper.getInstance(activity).rawQuery(
					buildClothingQuery("Socks", letterSelected));

			if (letterSelected.equals("")) {
				activity.getSupportActionBar().setSubtitle("Socks");
			} else {
				activity.getSupportActionBar().setSubtitle(
						"Socks (" + letterSelected + ")");
			}
			listType = "clothingGeneral";
		} else if (seriesSelected.equals("Tops")) {
			jsonItems = DatabaseHelper.getInstance(activity).rawQuery(
					buildClothingQuery("Top", letterSelected));

			if (letterSelected.equals("")) {
				activity.getSupportActionBar().setSubtitle("Tops");
			} else {
				activity.getSupportActionBar().setSubtitle(
						"Tops (" + letterSelected + ")");
			}
			listType = "clothingGeneral";
		}

		// A JSONException stops copying at the failing index; rows added before it are kept.
		try {
			JSONObject obj;
			for (int i = 0; i < jsonItems.length(); i++) {
				obj = jsonItems.getJSONObject(i);
				rows.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		activity.getSupportActionBar().setTitle("Clothing Info");
		activity.setAdsRemovedFlag(true);

		// The adapter must exist before sortAndNotify, which writes to adapter.clothingItems.
		adapter = new ClothingAdapter(getActivity(), rows, listType, this,
				typeSelected, seriesSelected);

		// Sort the rows and refresh the adapter.
		sortAndNotify();

		// Set after sorting, so the first frame shows rows already in order.
		setListAdapter(adapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, otherwise this cast throws ClassCastException.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first removes items added by other fragments before the selection menu is
		// inflated.
		menu.clear();
		inflater.inflate(R.menu.selection, menu);

		try {
			// When ads are removed, the remove-ads item is hidden and the drive service is started
			// if it is not ready yet; any exception here is ignored, leaving the menu as inflated.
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
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
		// called.
		setHasOptionsMenu(true);

		view = inflater.inflate(R.layout.list, container, false);
		return view;
	}

	@Override
	public void onDestroyView() {
		view = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// Releases the activity and the list data; onActivityCreated rebuilds the data on a later
		// attach.
		activity = null;
		rows = null;
		jsonItems = null;
		adapter = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Recovers the activity reference when this runs while the field is null.
		if (activity == null) {
			activity = (MainActivity) getActivity();
		}

		switch (item.getItemId()) {
		case R.id.sortby:
			showSortDialog();
			break;
		case R.id.removeads:
			try {
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Returns true for every item, so no menu selection reaches other handlers.
		return true;
	}
}

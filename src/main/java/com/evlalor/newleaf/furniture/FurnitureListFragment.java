/*
 * Shows a list of furniture catalog rows read from the local database. The rows are picked by a
 * type, a series and a letter, taken from the fragment arguments or, when those are missing, from
 * the selections remembered on the hosting activity. onActivityCreated chooses one table or builds
 * a union query, copies the JSON rows into furnitureItems, creates the adapter and calls
 * refreshList. refreshList sorts by the localized name column and, in sort mode 3, moves caught
 * items after uncaught ones. The sort dialog changes sortMode, stores it on the activity and
 * re-runs refreshList. A tap stores the row id on the activity and swaps in a detail fragment.
 * mainActivity is set in onAttach and cleared in onDetach, so most methods work only while the
 * fragment is attached.
 */
package com.evlalor.newleaf.furniture;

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

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FurnitureListFragment extends ListFragment {
    private FurnitureListAdapter adapter;
    /**
     * The list the adapter shows. refreshList can replace it with a new list in sort mode 3, which
     * is why adapter.items is reassigned after every refresh.
     */
    private ArrayList<JSONObject> furnitureItems;
    /**
     * Raw rows returned by the database. They are copied one by one into furnitureItems in
     * onActivityCreated.
     */
    private JSONArray furnitureRows;
    private MainActivity mainActivity;
    /**
     * Holds an event or set title, or a catalog name such as "Furniture" or "Other Flooring". It
     * is normalized to "" so the equals checks never run on null.
     */
    private String seriesSelected;
    /**
     * 0 sorts by name and 3 lists uncaught items first. Any other value sorts by name like 0.
     */
    private int sortMode;
    private String typeSelected;
    /**
     * First-letter filter for the Furniture, Flooring and Wallpaper union query; "#" selects names
     * that start with a digit.
     */
    private String letterSelected;
    private View rootView;

    /**
     * Unions five shared tables, each filtered by catalogFolder, with the single "other" table for
     * that folder. Every part tags its rows with its source table in a tblName column, which later
     * isCaught lookups and the detail screen rely on. The last part skips the catalogFolder filter
     * because its table is already chosen per folder.
     */
    public String buildFurnitureQuery(String catalogFolder, String letter) {
        String tblName, nameColumn;

        nameColumn = mainActivity.getNameColumn(mainActivity.language, "furniture");

        // Only the three folder names passed by onActivityCreated map to a table; any other value
        // leaves tblName empty. Example: "Flooring" gives otherFlooring.
        if (catalogFolder.equals("Furniture")) {
            tblName = "otherFurniture";
        } else if (catalogFolder.equals("Flooring")) {
            tblName = "otherFlooring";
        } else if (catalogFolder.equals("Wallpaper")) {
            tblName = "otherWallpaper";
        } else
            tblName = "";

        // "#" matches names whose first character is 0 through 9. This branch filters and orders
        // on the plain name column rather than the localized one.
        if (letter.equals("#")) {
            return "SELECT * FROM ( select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'dlcItems' AS tblName from dlcItems " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND (name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR name LIKE '9%') " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'eventFurniture' AS tblName from eventFurniture " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND (name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR name LIKE '9%') " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'furnitureSeries' AS tblName from furnitureSeries " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND (name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR name LIKE '9%') " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'furnitureSets' AS tblName from furnitureSets " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND (name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR name LIKE '9%') " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'furnitureThemes' AS tblName from furnitureThemes " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND (name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR name LIKE '9%') " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, '" + tblName + "' AS tblName from " + tblName + " " +
                    "WHERE (name LIKE '0%' OR name LIKE '1%' OR name LIKE '2%' OR name LIKE '3%' OR name LIKE '4%' OR name LIKE '5%' OR name LIKE '6%' OR name LIKE '7%' OR name LIKE '8%' OR name LIKE '9%') ) c " +
                    "ORDER BY c.name ASC";
        } else {
            // Prefix match on the localized column; letter "B" gives nameColumn LIKE 'B%'. UNION
            // drops only rows that are identical in every selected column, and tblName differs per
            // part, so duplicates collapse only within one table.
            return "SELECT * FROM ( select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'dlcItems' AS tblName from dlcItems " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND " + nameColumn + " LIKE '" + letter + "%' " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'eventFurniture' AS tblName from eventFurniture " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND " + nameColumn + " LIKE '" + letter + "%' " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'furnitureSeries' AS tblName from furnitureSeries " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND " + nameColumn + " LIKE '" + letter + "%' " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'furnitureSets' AS tblName from furnitureSets " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND " + nameColumn + " LIKE '" + letter + "%' " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, 'furnitureThemes' AS tblName from furnitureThemes " +
                    "WHERE catalogFolder = '" + catalogFolder + "' AND " + nameColumn + " LIKE '" + letter + "%' " +
                    "union select id, name, britishName, frenchName, spanishName, germanName, italianName, imageURL, price, hhaTheme, obtain, \"set\", type, catalogFolder, acType, '" + tblName + "' AS tblName from " + tblName + " " +
                    "WHERE " + nameColumn + " LIKE '" + letter + "%' " +
                    " ) c " +
                    "ORDER BY c." + nameColumn + " ASC";
        }
    }

    /**
     * Only mode 3 depends on caught state, so other modes skip the re-sort.
     */
    public void refreshIfCaughtSort() {
        if (sortMode == 3) {
            refreshList();
            return;
        } else {
            return;
        }
    }

    /**
     * Works out the single source table the same way onActivityCreated does. An empty
     * tableSelected means the rows came from the union query and each carries its own tblName.
     */
    public void refreshList() {
        final int mode = sortMode;
        String tbl = "";

        // These guards keep the equals calls below from throwing if the selections were never set.
        if (typeSelected == null)
            typeSelected = "";
        if (seriesSelected == null)
            seriesSelected = "";

        if (typeSelected.equals("furnitureDlc")) {
            tbl = "dlcItems";
        } else if (typeSelected.equals("eventFurniture")) {
            tbl = "eventFurniture";
        } else if (typeSelected.equals("furnitureSeries")) {
            tbl = "furnitureSeries";
        } else if (typeSelected.equals("furnitureSets")) {
            tbl = "furnitureSets";
        } else if (typeSelected.equals("furnitureThemes")) {
            tbl = "furnitureThemes";
        } else {
            if (seriesSelected.equals("Other Furniture")) {
                tbl = "otherFurniture";
            } else if (seriesSelected.equals("Other Flooring")) {
                tbl = "otherFlooring";
            } else if (seriesSelected.equals("Other Wallpaper")) {
                tbl = "otherWallpaper";
            } else
                tbl = "";
        }
        final String tableSelected = tbl;
        // Sorting uses the same localized name column that buildFurnitureQuery filters on.
        final String column = mainActivity.getNameColumn(mainActivity.language, "furniture");


        // Each mode compares the column with String.compareTo, which is case-sensitive, so "Zebra"
        // sorts before "apple". If getString throws for a missing key, result stays 0 and the pair
        // counts as equal.
        Collections.sort(furnitureItems, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {

                int result = 0;

                if ((a instanceof JSONObject) && (b instanceof JSONObject)) {
                    JSONObject jsonObjectA = (JSONObject) a;
                    JSONObject jsonObjectB = (JSONObject) b;
                    try {
                        switch (mode) {
                            case 0:
                                result = jsonObjectA.getString(column).compareTo(jsonObjectB.getString(column));
                                break;
                            case 3:
                                result = jsonObjectA.getString(column).compareTo(jsonObjectB.getString(column));
                                break;
                            default:
                                result = jsonObjectA.getString(column).compareTo(jsonObjectB.getString(column));
                                break;
                        }

                    } catch (Exception e) {

                    }

                }

                return result;
            }
        });

        // Sort mode 3: items not yet caught are listed before caught ones
        if (mode == 3) {
            // Items are appended in the already sorted order, so each group keeps its name order
            // after the split.
            final List<JSONObject> notCaughtItems = new ArrayList<>();
            final List<JSONObject> caughtItems = new ArrayList<>();

            for (JSONObject item : furnitureItems) {
                String itemId = "", itemTable = "";
                try {
                    itemId = item.getString("id");
                    // tblName is read only when no single table applies. If reading id throws,
                    // itemId stays "" for the caught lookup.
                    if (tableSelected.equals("")) {
                        itemTable = item.getString("tblName");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With a single source table every row is checked against that table; otherwise
                // each row's own tblName is used.
                if (!tableSelected.equals("")) {
                    if (mainActivity.isCaught(tableSelected, itemId)) {
                        caughtItems.add(item);
                    } else {
                        notCaughtItems.add(item);
                    }
                } else {
                    if (mainActivity.isCaught(itemTable, itemId)) {
                        caughtItems.add(item);
                    } else {
                        notCaughtItems.add(item);
                    }
                }
            }
            // A fresh list replaces furnitureItems, so the adapter must be pointed at it again
            // below.
            furnitureItems = new ArrayList<>();
            furnitureItems.addAll(notCaughtItems);
            furnitureItems.addAll(caughtItems);
        }

        // Reassigned on every refresh because mode 3 creates a new list object;
        // notifyDataSetChanged then redraws the rows.
        adapter.items = furnitureItems;
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires an arguments Bundle, since bundle.getString is called on it directly. Each
     * selection falls back from the argument to the activity's remembered value and then to "".
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String currentLetter = "";


        sortMode = mainActivity.furnitureSortMode;

        Bundle bundle = getArguments();
        typeSelected = bundle.getString("furnitureTypeSelected");
        seriesSelected = bundle.getString("furnitureSeriesSelected");
        currentLetter = bundle.getString("furnitureLetterSelected");
        // Assigned before the fallbacks below, which test currentLetter and overwrite
        // letterSelected only when it is null.
        letterSelected = currentLetter;

        if (typeSelected == null && mainActivity.selectedFurnitureType != null)
            typeSelected = mainActivity.selectedFurnitureType;
        else if (typeSelected == null)
            typeSelected = "";

        if (seriesSelected == null && mainActivity.selectedFurnitureSeries != null)
            seriesSelected = mainActivity.selectedFurnitureSeries;
        else if (seriesSelected == null)
            seriesSelected = "";

        if (currentLetter == null && mainActivity.selectedFurnitureLetter != null)
            letterSelected = mainActivity.selectedFurnitureLetter;
        else if (currentLetter == null)
            letterSelected = "";

        // The activity's selections are normalized to "" so later readers of those fields never
        // see null.
        if (mainActivity.selectedFurnitureType == null)
            mainActivity.selectedFurnitureType = "";
        if (mainActivity.selectedFurnitureSeries == null)
            mainActivity.selectedFurnitureSeries = "";
        if (mainActivity.selectedFurnitureLetter == null)
            mainActivity.selectedFurnitureLetter = "";

        furnitureItems = new ArrayList();
        furnitureRows = new JSONArray();

        DatabaseHelper db = DatabaseHelper.getInstance(mainActivity);

        // Single quotes in a series title are doubled for the SQL literal, so "Bob's" becomes
        // 'Bob''s'. If no branch matches, furnitureRows stays the empty array and the list shows
        // nothing.
        if (typeSelected.equals("furnitureDlc")) {
            furnitureRows = db.queryTable("dlcItems");
            mainActivity.getSupportActionBar().setSubtitle("DLC");
        } else if (typeSelected.equals("eventFurniture")) {
            String escapedSeries = seriesSelected.replace("'", "''");
            furnitureRows = db.queryTableWhere("eventFurniture", "eventTitle = '" + escapedSeries + "'");
            mainActivity.getSupportActionBar().setSubtitle(seriesSelected);
        } else if (typeSelected.equals("furnitureSeries")) {
            String escapedSeries = seriesSelected.replace("'", "''");
            furnitureRows = db.queryTableWhere("furnitureSeries", "`set` = '" + escapedSeries + "'");
            mainActivity.getSupportActionBar().setSubtitle(seriesSelected);
        } else if (typeSelected.equals("furnitureSets")) {
            String escapedSeries = seriesSelected.replace("'", "''");
            furnitureRows = db.queryTableWhere("furnitureSets", "`set` = '" + escapedSeries + "'");
            mainActivity.getSupportActionBar().setSubtitle(seriesSelected);
        } else if (typeSelected.equals("furnitureThemes")) {
            String escapedSeries = seriesSelected.replace("'", "''");
            furnitureRows = db.queryTableWhere("furnitureThemes", "`set` = '" + escapedSeries + "'");
            mainActivity.getSupportActionBar().setSubtitle(seriesSelected);
        } else {
            if (seriesSelected.equals("Other Furniture")) {
                furnitureRows = db.queryTable("otherFurniture");
                mainActivity.getSupportActionBar().setSubtitle("Other Furniture");
            } else if (seriesSelected.equals("Other Flooring")) {
                furnitureRows = db.queryTable("otherFlooring");
                mainActivity.getSupportActionBar().setSubtitle("Other Flooring");
            } else if (seriesSelected.equals("Other Wallpaper")) {
                furnitureRows = db.queryTable("otherWallpaper");
                mainActivity.getSupportActionBar().setSubtitle("Other Wallpaper");
            } else if (seriesSelected.equals("Furniture")) {
                furnitureRows = db.rawQuery(buildFurnitureQuery("Furniture", letterSelected));
                mainActivity.getSupportActionBar().setSubtitle("Furniture (" + letterSelected + ")");
            } else if (seriesSelected.equals("Flooring")) {
                furnitureRows = db.rawQuery(buildFurnitureQuery("Flooring", letterSelected));
                mainActivity.getSupportActionBar().setSubtitle("Flooring (" + letterSelected + ")");
            } else if (seriesSelected.equals("Wallpaper")) {
                furnitureRows = db.rawQuery(buildFurnitureQuery("Wallpaper", letterSelected));
                mainActivity.getSupportActionBar().setSubtitle("Wallpaper (" + letterSelected + ")");
            }
        }

        // A JSONException stops the copy at the failing row; rows copied before it stay in the
        // list.
        try {
            for (int i = 0; i < furnitureRows.length(); i++) {
                JSONObject row = furnitureRows.getJSONObject(i);
                furnitureItems.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mainActivity.getSupportActionBar().setTitle("Furniture Info");

        mainActivity.setAdsRemovedFlag(true);

        // The adapter receives the current list instance. refreshList may later swap that list and
        // updates adapter.items to match.
        adapter = new FurnitureListAdapter(getActivity(), furnitureItems, "furnitureDlc", this, typeSelected, seriesSelected);

        // Sorting runs before setListAdapter so the first display is already in order.
        refreshList();

        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first stops items from earlier menus from stacking with this one.
        menu.clear();
        menuInflater.inflate(R.menu.selection, menu);
        try {
            // When ads are removed, the remove-ads item is hidden and the ads are hidden once if
            // they are still showing.
            if (mainActivity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!mainActivity.adsHidden) {
                    mainActivity.setAdsHidden(true);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Without this call the menu callbacks in this fragment are not invoked.
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.list, viewGroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // After this, refreshList, the click handler and the sort dialog would throw until the
        // fragment is attached again.
        mainActivity = null;
        furnitureItems = null;
        furnitureRows = null;
        adapter = null;
        super.onDetach();
    }

    /**
     * Reads the tapped row's id and source table and opens its detail screen. The local
     * tblName is the row's table, while this.typeSelected is the list's type.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        String tblName = "";
        try {
            // If the id is missing or not numeric, selectedItemId keeps its previous value, and
            // that value goes into the bundle below.
            mainActivity.selectedItemId = Integer.valueOf(furnitureItems.get(position).getString("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tblName = furnitureItems.get(position).getString("tblName");
        } catch (Exception e) {
            // Rows without a tblName key pass an empty string to the detail screen.
            tblName = "";
        }
        FragmentTransaction tx = getFragmentManager().beginTransaction();
        FurnitureDetailFragment newFragment = new FurnitureDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("furnitureTypeSelected",this.typeSelected);
        bundle.putString("furnitureSeriesSelected",seriesSelected);
        bundle.putString("furnitureTblName",tblName);
        bundle.putInt("furnitureSelected", mainActivity.selectedItemId.intValue());
        newFragment.setArguments(bundle);
        // addToBackStack lets back return to this list. commitAllowingStateLoss permits a commit
        // after state is saved, at the cost of the change being lost if the activity is restored.
        tx.replace(R.id.content_frame, newFragment, "");
        tx.addToBackStack(null);
        tx.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Re-reads the host when the field was cleared, so menu actions still reach the activity.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        switch (menuItem.getItemId()) {
            case R.id.removeads:
                try {
                    mainActivity.billingHelper.purchaseRemoveAds();
                    break;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    break;
                }
            case R.id.sortby:
                showSortDialog();
                break;
        }
        // Returns true for every item, so every selection is treated as handled here.
        return true;
    }

    /**
     * Dialog index 1 maps to sortMode 3 rather than 1, because refreshList and refreshIfCaughtSort
     * test for 3.
     */
    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort By").setItems(R.array.sortMethodsGyroids, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
                // Stored on the activity and saved so the next onActivityCreated starts with this
                // mode.
                mainActivity.furnitureSortMode = sortMode;
                mainActivity.saveSortMode("furniture", sortMode);
                refreshList();
            }
        });
        builder.create();
        // show() builds and displays the dialog itself; the create() result above is not used.
        builder.show();
    }
}

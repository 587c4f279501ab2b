/*
 * Builds the neighbor list from the database according to the "neighborTypeSelected" argument: "My
 * Neighbors" loads the caught ids, "All Neighbors" (also used when the argument is missing) loads
 * every row, and any other value is treated as an animal type. The rows go to a NeighborAdapter
 * that shares the same ArrayList. The adapter calls refreshList after each caught toggle, and
 * sortNeighbors reorders the list and hands it back to the adapter. Tapping a row stores its id on
 * the activity and replaces the content frame with a NeighborDetailFragment for that id.
 */
package com.evlalor.newleaf.neighbor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Lists all neighbors, the caught ones or those of one animal type. */
public class NeighborListFragment extends ListFragment {

    private MainActivity activity; // hold reference to the parent Activity
    private View rootView;
    /**
     * Shared by reference with the adapter: refreshList changes it in place, while sortNeighbors
     * in mode 3 replaces it and reassigns adapter.items.
     */
    private ArrayList<JSONObject> neighborList; // handle data
    /**
     * The chosen list kind; refreshList reads it to decide whether to requery.
     */
    private String neighborType;
    private JSONArray neighborsJson;
    private NeighborAdapter adapter;
    /**
     * Set by the sort dialog and read by sortNeighbors; starts at 0, which sorts by name.
     */
    private int sortMode;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        activity = (MainActivity) act;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        neighborList = new ArrayList<JSONObject>();
        // May be null when the caller did not set this argument.
        neighborType = getArguments().getString("neighborTypeSelected");
        if(neighborType == null) {
            neighborType = "All Neighbors";
        }
        if(neighborType.equals("My Neighbors")){
            SharedPreferences caughtItems = activity.getCaughtPrefs();
            // Caught ids are one comma-separated string. An empty string splits to [""], so the
            // list is never empty, and every empty entry is dropped. For example ",3,,7" becomes
            // ["","3","","7"], then ["3","7"].
            String caughtString = caughtItems.getString("NeighborCaught", "");
            ArrayList<String> caughtIds = new ArrayList<String>((Arrays.asList(caughtString.split(","))));
            if (caughtIds.size() == 0) {
                caughtIds = new ArrayList<String>();
            }
            caughtIds.removeAll(Collections.singleton(""));

            // Joins the ids with commas, so ["3","7"] becomes "3,7" and the clause becomes "id IN
            // (3,7)". With no caught ids the clause is "id IN ()"; if that query throws, the catch
            // leaves the list empty.
            String idList = "";
            for (int k = 0; k < caughtIds.size(); k++) {
                idList += caughtIds.get(k);
                if (k != caughtIds.size() - 1) {
                    idList += ",";
                }
            }

            try {
                neighborsJson = DatabaseHelper.getInstance(activity).queryTableWhere("neighbors", "id IN (" + idList + ")");
                for (int l = 0; l < neighborsJson.length(); l++) {
                    neighborList.add(neighborsJson.getJSONObject(l));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(neighborType.equals("All Neighbors")) {
            try {
                neighborsJson = DatabaseHelper.getInstance(activity).queryTable("neighbors");
                for (int l = 0; l < neighborsJson.length(); l++) {
                    neighborList.add(neighborsJson.getJSONObject(l));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // get filtered neighbor types
            try {
                // Doubling single quotes keeps an apostrophe inside the SQL literal, so O'x
                // becomes 'O''x'.
                neighborsJson = DatabaseHelper.getInstance(activity).queryTableWhere("neighbors","animal = '"+neighborType.replace("'", "''")+"'");
                for (int l = 0; l < neighborsJson.length(); l++) {
                    neighborList.add(neighborsJson.getJSONObject(l));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        activity.getSupportActionBar().setTitle("Neighbors Info");
        activity.getSupportActionBar().setSubtitle("Neighbors");
        activity.setAdsRemovedFlag(true);

        // The adapter receives this same list object, so later in-place changes show after
        // notifyDataSetChanged.
        adapter = new NeighborAdapter(activity, this, neighborList);
        setListAdapter(adapter); // set the list adapter to the view
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.list, container, false);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// Clears the previous screen's items first. The remove-ads entry is hidden once ads are
    	// removed, and in that case driveService(true) runs if drive is not ready; any exception
    	// here is swallowed.
    	menu.clear();
        inflater.inflate(R.menu.selection, menu);
        try {
            if (activity.adsRemoved == true) {
                MenuItem mi = menu.findItem(R.id.removeads);
                mi.setVisible(false);
                if(!activity.driveReady){
                    activity.driveService(true);
                }
            }
        } catch (Exception e) {}

        MenuItem sortItem = menu.findItem(R.id.sortby);
        // With sortby hidden, this menu shows no sort entry.
        sortItem.setVisible(false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // called when a list item is clicked
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        try {
            // If the id fails to parse, selectedNeighbor keeps its previous value, and that value
            // is still passed on below.
            activity.selectedNeighbor = Integer.valueOf(neighborList.get(position).getString("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment detailPage = new NeighborDetailFragment();
        Bundle data = new Bundle();
        // NeighborDetailFragment reads this key as the neighbor's database id.
        data.putInt("neighborSelected", activity.selectedNeighbor);
        detailPage.setArguments(data);                            
        ft.replace(R.id.content_frame, detailPage, "");
        // Lets the back button return to this list.
        ft.addToBackStack(null);
        // Allows the commit after the activity state is saved; in that case the transaction may be
        // lost when the state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Only "My Neighbors" is rebuilt. It rescans the whole table and keeps the caught rows, so a
     * neighbor marked not caught leaves the list at once; the result is in table order, not in the
     * current sort. Other list kinds are only redrawn.
     */
    public void refreshList() {
        if(neighborType.equals("My Neighbors")) {
            try {
                neighborList.clear();
                neighborsJson = DatabaseHelper.getInstance(activity).queryTable("neighbors");
                for (int l = 0; l < neighborsJson.length(); l++) {
                    JSONObject data = neighborsJson.getJSONObject(l);
                    String neighborId = data.getString("id");
                    data.getString("animal");
                    if (activity.isCaught("neighbors", neighborId))
                        neighborList.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Restores the activity reference if a detach cleared it.
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        switch (item.getItemId()) {
            case R.id.sortby:
                showSortDialog();
            break;
            case R.id.removeads:
                try {
                    // Failures from the billing flow are printed and otherwise ignored.
                    activity.billingHelper.purchaseRemoveAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            break;
        }
        return true;
    }

    @Override public void onDetach() {
        // Releases the data and the adapter; refreshList and sortNeighbors depend on these and are
        // not usable afterwards.
        activity = null;
        neighborList = null;
        neighborType = null;
        neighborsJson = null;
        adapter = null;
        super.onDetach();
    }

    /**
     * Choices 0 to 3 map to sortMode and anything else maps to 0. The choice is also passed to
     * activity.saveSortMode before sorting.
     */
    public void showSortDialog(){
        // The choices come from the R.array.sortMethodsFossils array, and the chosen index maps as
        // described above.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Sort By")
            .setItems(R.array.sortMethodsFossils, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch(which){
                        case 0:
                            System.out.println("Sort by name");
                            sortMode = 0;
                            break;
                        case 1:
                            System.out.println("Sort by sell price (asc)");
                            sortMode = 1;
                            break;
                        case 2:
                            System.out.println("Sort by sell price (desc)");
                            sortMode = 2;
                            break;
                        case 3:
                            System.out.println("Sort by not caught");
                            sortMode = 3;
                            break;
                        default:
                            System.out.println("Sort by name (default)");
                            sortMode = 0;
                            break;
                    }
                    // Saved under the "neighbor" key before the list is sorted.
                    activity.saveSortMode("neighbor", sortMode);
                    sortNeighbors();
                }
            });
        builder.create();
        builder.show();
    }

    public void sortNeighbors(){
        // Copied once, so the comparator sees a single mode for the whole sort.
        final int mode = sortMode;
        final String nameColumn = activity.getNameColumn(activity.language, "neighbors");
        // Pairs that are not JSON objects, or whose fields are missing or fail to parse, compare
        // as equal; Collections.sort is stable, so such rows keep their relative order.
        Collections.sort(neighborList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
                    JSONObject neighbor1 = (JSONObject) o1;
                    JSONObject neighbor2 = (JSONObject) o2;
                    try {
                        switch(mode){
                            case 0:
                                // String.compareTo is case-sensitive and compares char codes, so
                                // "Bob" sorts before "agent" because 'B' (66) is less than 'a'
                                // (97).
                                return neighbor1.getString(nameColumn).compareTo(neighbor2.getString(nameColumn));
                            case 1:
                                // Modes 1 and 2 parse "sellPrice" as an integer; a row lacking a
                                // numeric value ends up comparing as equal through the catch.
                                Integer price1 = Integer.parseInt(neighbor1.getString("sellPrice"));
                                Integer price2 = Integer.parseInt(neighbor2.getString("sellPrice"));
                                return price1.compareTo(price2);
                            case 2:
                                Integer price3 = Integer.parseInt(neighbor1.getString("sellPrice"));
                                Integer price4 = Integer.parseInt(neighbor2.getString("sellPrice"));
                                // Swapping the operands gives descending order, so 500 sorts
                                // before 200.
                                return price4.compareTo(price3);
                            case 3:
                                return neighbor1.getString(nameColumn).compareTo(neighbor2.getString(nameColumn));
                            default:
                                return neighbor1.getString(nameColumn).compareTo(neighbor2.getString(nameColumn));
                        }
                    } catch (Exception e) {
                        return 0;
                    }

                } else {
                    return 0;
                }
            }
        });
        // Mode 3 first sorts by name, then splits the rows into not caught followed by caught. The
        // loop keeps name order within each group, so [A caught, B, C caught] becomes [B, A, C].
        if(mode == 3) {
            ArrayList<JSONObject> caughtNeighbors = new ArrayList<JSONObject>();
            ArrayList<JSONObject> notCaughtNeighbors = new ArrayList<JSONObject>();
            for(JSONObject animalObj : neighborList){
                String neighborId = "";
                try { neighborId = animalObj.getString("id");
                } catch (Exception e) { e.printStackTrace(); }
                if(activity.isCaught("neighbors",neighborId)){
                    caughtNeighbors.add(animalObj);
                } else {
                    notCaughtNeighbors.add(animalObj);
                }
            }
            // A new list object, so the adapter must be pointed at it below; the field now refers
            // to it, so later refreshList calls change this list too.
            neighborList = new ArrayList<JSONObject>();
            neighborList.addAll(notCaughtNeighbors);
            neighborList.addAll(caughtNeighbors);
        }

        adapter.items = neighborList;
        adapter.notifyDataSetChanged();
    }

}

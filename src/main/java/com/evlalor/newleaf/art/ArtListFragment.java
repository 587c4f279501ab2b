/*
 * Lists every row of the "art" table, lets the user pick a sort order, and opens ArtDetailFragment
 * for a tapped row. onActivityCreated loads the rows into artList, builds a CaughtItemAdapter over
 * them and sorts them. applySort reorders artList and points the adapter at the result. Sort mode
 * 3 sorts by name, then splits the rows into not-bought followed by bought using MainActivity's
 * caught state, so resortIfNeeded redoes only that mode. The sort choice is copied to MainActivity
 * and saved, and it is read back on the next load.
 */
package com.evlalor.newleaf.art;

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

public class ArtListFragment extends ListFragment {
    
    private MainActivity mainActivity;

    // Sort method
    private int sortMode;

    // List stuff
    private View listRootView;
    /**
     * Sorted in place by applySort. Mode 3 replaces it with a new list object, so the adapter must
     * be pointed at it again after every sort.
     */
    private ArrayList<JSONObject> artList;
    /**
     * Keeps the raw query result that artList was filled from.
     */
    private JSONArray artJson;

    // The adapter is here
    private CaughtItemAdapter adapter;
    
    /**
     * Reads the row's "id" column rather than the list position, because sorting changes which row
     * sits at which position.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // Re-fetch the activity in case the reference was cleared
        if (mainActivity == null)
            mainActivity = (MainActivity) getActivity();

        try {

            // If the id is missing or not a number, artSelected keeps its previous value, and that
            // value is opened.
            mainActivity.artSelected = Integer.valueOf(artList.get(position).getString("id"));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Put index of selected choice into arguments
        Bundle bundle = new Bundle();
        // "artSelected" is the key that ArtDetailFragment reads in onActivityCreated.
        bundle.putInt("artSelected", mainActivity.artSelected);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment frag = new ArtDetailFragment();
        frag.setArguments(bundle); 
        transaction.replace(R.id.content_frame, frag, "");
        // Adding to the back stack makes the back button return to this list.
        transaction.addToBackStack(null);
        // Unlike commit, this commit does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();
        
    }

    /**
     * Dialog item positions map to sort modes. The chosen mode is stored on MainActivity, saved
     * under "art", and applied at once.
     */
    public void showSortDialog() {

        // Popup to choose sort method
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort By")
                .setItems(R.array.sortMethodsArt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Position 1 selects mode 3 (not bought first). Any position except 1
                        // falls back to name order (mode 0).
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
                        }

                        // Set global variable
                        mainActivity.artSortMode = sortMode;

                        // Store the sort method
                        mainActivity.saveSortMode("art", sortMode);

                        // Apply the sort method
                        applySort();

                    }
                });
        builder.create();
        builder.show();

    }


    // Only resort if sort by not caught
    public void resortIfNeeded() {

        // Only mode 3 depends on bought state, so other modes are left as they are when that state
        // changes.
        if (sortMode == 3)
            applySort();

    }

    /**
     * Mode 0 and any value the switch does not list use the name column. Modes 1 and 2 compare
     * "sellPrice" as integers. Mode 3 sorts by name, then partitions the rows.
     */
    public void applySort() {

        // Sort
        final int mode = sortMode;

        // Get name lang column
        String nameColumn = mainActivity.getNameColumn(mainActivity.language, "art");

        // Collections.sort is stable, so rows that compare equal keep their current relative
        // order.
        Collections.sort(artList, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
                    JSONObject obj1 = (JSONObject) o1;
                    JSONObject obj2 = (JSONObject) o2;

                    try {

                        switch (mode) {
                            // String.compareTo is case-sensitive, so capitals sort before
                            // lower-case letters: "Zebra" comes before "apple".
                            case 0: return obj1.getString(nameColumn).compareTo(obj2.getString(nameColumn));
                            case 1:
                                // Sort by sell price
                                String obj1Price = obj1.getString("sellPrice");
                                String obj2Price = obj2.getString("sellPrice");
                                // A missing or non-integer price throws. The catch below then
                                // returns 0 and treats the pair as equal.
                                Integer price1 = Integer.valueOf(Integer.parseInt(obj1Price));
                                Integer price2 = Integer.valueOf(Integer.parseInt(obj2Price));
                                return price1.compareTo(price2);
                            case 2:
                                // Sort by SELL price descending
                                String obj1PriceDesc = obj1.getString("sellPrice");
                                String obj2PriceDesc = obj2.getString("sellPrice");
                                Integer priceDesc1 = Integer.valueOf(Integer.parseInt(obj1PriceDesc));
                                Integer priceDesc2 = Integer.valueOf(Integer.parseInt(obj2PriceDesc));
                                // The operands are swapped to sort descending: prices 100 and 300
                                // give a positive result, so 300 comes first.
                                return priceDesc2.compareTo(priceDesc1);

                            default: return obj1.getString(nameColumn).compareTo(obj2.getString(nameColumn));
                        }
                    } catch (Exception e) {
                        // Any failure treats the two rows as equal rather than stopping the sort.
                        return 0;
                    }

                } else {
                    return 0;
                }
            }
        });

        // Custom sort
        if (mode == 3) {

            // Walking the name-sorted list in order keeps the name order inside each group.
            ArrayList<JSONObject> uncaughtItems = new ArrayList<>();
            ArrayList<JSONObject> caughtItems = new ArrayList<>();

            for (JSONObject item : artList) {

                // Get id of caught thing
                String caughtId = "";
                try {
                    caughtId = item.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Check if caught and add to respective array
                if (mainActivity.isCaught("art", caughtId)) {
                    caughtItems.add(item);
                } else {
                    uncaughtItems.add(item);
                }

            }

            // Clear the list
            artList = new ArrayList<>();

            // Add items from both to main list
            artList.addAll(uncaughtItems);
            // Not-bought rows come first. For example, A (bought), B, C (bought) becomes B, A, C.
            artList.addAll(caughtItems);
        }

        // Update the adapter
        adapter.items = artList;
        // adapter.items has just been set to artList, because mode 3 builds a new list.
        // notifyDataSetChanged then redraws the rows.
        adapter.notifyDataSetChanged();

    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // sortMode must be set, and the adapter built, before applySort runs, because applySort
        // writes adapter.items.
        super.onActivityCreated(savedInstanceState);

        // Get sorting preference and set the variable
        sortMode = mainActivity.artSortMode;
        
        // Load the stuff
        artList = new ArrayList<>();
        
        try {

            // Query table (rows) into array
            artJson = DatabaseHelper.getInstance(mainActivity).queryTable("art");

            // Loop through the json array and add the JSON objects into the array list
            for (int i = 0; i < artJson.length(); i++) {

                // If this throws, the loop stops and only the rows read before it stay in the
                // list.
                JSONObject item = artJson.getJSONObject(i);
                artList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Set action bar title
        mainActivity.getSupportActionBar().setTitle("Art Pieces");
        mainActivity.getSupportActionBar().setSubtitle("Paintings & Sculptures");
        mainActivity.setAdsRemovedFlag(true);

        // Assign adapter to list fragment
        adapter = new CaughtItemAdapter(getActivity(), this, artList);

        // Do sorting
        applySort();

        // The adapter is attached after the sort, so the list first appears already in order.
        setListAdapter(adapter);
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) activity;
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu,
            final MenuInflater inflater)
    {
        // Clearing first stops items from a previous fragment's menu from piling up.
        menu.clear();
        inflater.inflate(R.menu.selection, menu);
        try {
            // When ads are removed, hides the remove-ads item and starts driveService once,
            // guarded by driveReady. Exceptions are swallowed so the menu still shows.
            if (this.mainActivity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!mainActivity.driveReady) mainActivity.driveService(true);
            }
        } catch (Exception e) {}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        setHasOptionsMenu(true);

        // The layout; this is the view
        listRootView = inflater.inflate(R.layout.list, container, false);
        
        return listRootView;
        
    }

    @Override
    public void onDestroyView() {
        
        // Delete the reference
        listRootView = null;
        
        super.onDestroyView();
        
    }
    
    @Override
    public void onDetach() {
        
        // Delete the references
        mainActivity = null;
        artList = null;
        artJson = null;
        // These fields are set again only by onActivityCreated.
        adapter = null;
        
        super.onDetach();
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Re-fetch the activity in case the reference was cleared
        if (mainActivity == null)
            mainActivity = (MainActivity) getActivity();

        // Only removeads and sortby are handled. Other items do nothing.
        switch (item.getItemId()) {
            
            case R.id.removeads:
                try {
                    // Any exception from the purchase call is printed, and the menu keeps working.
                    mainActivity.billingHelper.purchaseRemoveAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            break;

            case R.id.sortby:
                showSortDialog();
            break;
            
        }
        
        // Returns true for every item, so the selection is always treated as consumed.
        return true;
        
    }




}

/*
 * Rows are built once per view in onActivityCreated. The branch is chosen by a type string taken
 * from the arguments or from MainActivity, and the branch hands parallel name, title and flag
 * lists to a ClothingAdapter. A tap looks up the row's name in seriesNames by position, then
 * replaces the content frame with a list or letter-list fragment for it and puts that change on
 * the back stack. Caught counts come from MainActivity, and per-table totals are cached in its
 * fields, so the row-count query runs only while a cached total is still zero.
 */
package com.evlalor.newleaf.clothing;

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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one clothing type's groups: the fixed category list for "allClothing", the "Other ..."
 * groups for "other", or the set names found in the clothing sets data. It remembers which group
 * was tapped in activity.selectedClothingSeries.
 */
public class ClothingCategoryFragment extends ListFragment {
    /**
     * Inflated list layout, held from onCreateView until onDestroyView releases it.
     */
    private View rootView;
    /**
     * Host cast in onAttach and cleared in onDetach; onOptionsItemSelected fetches it again if it
     * is null.
     */
    private MainActivity activity;
    /**
     * Type key that selects the branch in onActivityCreated and is passed to the next fragment on
     * a tap; it is never null once onActivityCreated has run.
     */
    private String clothingType;
    /**
     * Rows of the clothingSets table, loaded only when the type is "clothingSets".
     */
    private JSONArray clothingData;
    private ArrayList<JSONObject> items;
    /**
     * Row names in display order; list position i shows seriesNames.get(i), and onListItemClick
     * depends on that match.
     */
    private ArrayList<String> seriesNames;
    private ClothingAdapter adapter;

    public ClothingCategoryFragment() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back first to the type MainActivity remembers, then to the empty string, so the
        // equals checks below never see null.
        clothingType = getArguments().getString("clothingTypeSelected");
        if (clothingType == null && activity.selectedClothingType != null) {
            clothingType = activity.selectedClothingType;
        } else if (clothingType == null) {
            clothingType = "";
        }

        items = new ArrayList<>();

        // Only the sets type reads table data; the else branch below iterates clothingData.
        if (clothingType.equals("clothingSets")) {
            clothingData = DatabaseHelper.getInstance(activity).queryTable("clothingSets");

            activity.getSupportActionBar().setSubtitle("Clothing Sets");
        }

        // setsNames, setsTotals and setsCaught are parallel: index i holds one set's name, item
        // count and caught count, in first-seen order.
        ArrayList<String> setsNames = new ArrayList<>();
        ArrayList<Integer> setsTotals = new ArrayList<>();
        ArrayList<Integer> setsCaught = new ArrayList<>();
        // caughtVals and titles are filled per row in the same order as seriesNames, and "Y" marks
        // a row whose items are all caught.
        ArrayList<String> caughtVals = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        if (clothingType.equals("allClothing")) {
            activity.getSupportActionBar().setTitle("Clothing Info");
            activity.getSupportActionBar().setSubtitle("All Items");
            activity.setAdsRemovedFlag(false);

            seriesNames = new ArrayList<>();


            // Seven fixed categories, each with a static title and an "N" flag, because no counts
            // are taken in this branch.
            seriesNames.add("Accessories");
            titles.add("All Accessories");
            caughtVals.add("N");

            seriesNames.add("Bottoms");
            titles.add("All Bottoms");
            caughtVals.add("N");

            seriesNames.add("Dresses");
            titles.add("All Dresses");
            caughtVals.add("N");

            seriesNames.add("Headgear");
            titles.add("All Headgear");
            caughtVals.add("N");

            seriesNames.add("Shoes");
            titles.add("All Shoes");
            caughtVals.add("N");

            seriesNames.add("Socks");
            titles.add("All Socks");
            caughtVals.add("N");

            seriesNames.add("Tops");
            titles.add("All Tops");
            caughtVals.add("N");

            adapter = new ClothingAdapter(getActivity(), seriesNames, titles, caughtVals);
            setListAdapter(adapter);
        } else if (clothingType.equals("other")) {
            activity.getSupportActionBar().setTitle("Clothing Info");
            activity.getSupportActionBar().setSubtitle("Other Clothing");
            activity.setAdsRemovedFlag(true);

            seriesNames = new ArrayList<>();

            seriesNames.add("Other Accessories");
            seriesNames.add("Other Bottoms");
            seriesNames.add("Other Dresses");
            seriesNames.add("Other Headgear");
            seriesNames.add("Other Shoes");
            seriesNames.add("Other Socks");
            seriesNames.add("Other Tops");

            // Each group below follows the same steps: count the caught items, load the table's
            // row count into MainActivity's cached total if that total is still zero, then flag
            // "Y" when caught reaches the total. An empty table leaves the total at 0, so 0 >= 0
            // flags the row "Y" and the count query runs again on the next visit. Example: 3
            // caught out of 10 rows gives "Other Items (3/10)" and "N".
            int accessoriesCaught = activity.countCaught("ClothingOtherAccessoriesCaught", "clothingAccessories");
            if (activity.accessoriesTotal == 0)
                activity.accessoriesTotal = DatabaseHelper.getInstance(activity).countRows("clothingAccessories");

            if (accessoriesCaught >= activity.accessoriesTotal)
                caughtVals.add("Y");
            else
                caughtVals.add("N");
            titles.add("Other Items (" + accessoriesCaught + "/" + activity.accessoriesTotal + ")");

            int bottomsCaught = activity.countCaught("ClothingOtherBottomsCaught", "clothingBottoms");
            if (activity.bottomsTotal == 0)
                activity.bottomsTotal = DatabaseHelper.getInstance(activity).countRows("clothingBottoms");

            if (bottomsCaught >= activity.bottomsTotal)
                caughtVals.add("Y");
            else
                caughtVals.add("N");
            titles.add("Other Items (" + bottomsCaught + "/" + activity.bottomsTotal + ")");

            int dressesCaught = activity.countCaught("ClothingOtherDressesCaught", "clothingDresses");
            if (activity.dressesTotal == 0)
                activity.dressesTotal = DatabaseHelper.getInstance(activity).countRows("clothingDresses");

            if (dressesCaught >= activity.dressesTotal)
                caughtVals.add("Y");
            else
                caughtVals.add("N");
            titles.add("Other Items (" + dressesCaught + "/" + activity.dressesTotal + ")");

            int headgearCaught = activity.countCaught("ClothingOtherHeadgearCaught", "clothingHeadgear");
            if (activity.headgearTotal == 0)
                activity.headgearTotal = DatabaseHelper.getInstance(activity).countRows("clothingHeadgear");

            if (headgearCaught >= activity.headgearTotal)
                caughtVals.add("Y");
            else
                caughtVals.add("N");
            titles.add("Other Items (" + headgearCaught + "/" + activity.headgearTotal + ")");

            int shoesCaught = activity.countCaught("ClothingOtherShoesCaught", "clothingShoes");
            if (activity.shoesTotal == 0)
                activity.shoesTotal = DatabaseHelper.getInstance(activity).countRows("clothingShoes");

            if (shoesCaught >= activity.shoesTotal)
                caughtVals.add("Y");
            else
                caughtVals.add("N");
            titles.add("Other Items (" + shoesCaught + "/" + activity.shoesTotal + ")");

            int socksCaught = activity.countCaught("ClothingOtherSocksCaught", "clothingSocks");
            if (activity.socksTotal == 0)
                activity.socksTotal = DatabaseHelper.getInstance(activity).countRows("clothingSocks");

            if (socksCaught >= activity.socksTotal)
                caughtVals.add("Y");
            else
                caughtVals.add("N");
            titles.add("Other Items (" + socksCaught + "/" + activity.socksTotal + ")");

            int topsCaught = activity.countCaught("ClothingOtherTopsCaught", "clothingTops");
            if (activity.topsTotal == 0)
                activity.topsTotal = DatabaseHelper.getInstance(activity).countRows("clothingTops");

            if (topsCaught >= activity.topsTotal)
                caughtVals.add("Y");
            else
                caughtVals.add("N");
            titles.add("Other Items (" + topsCaught + "/" + activity.topsTotal + ")");

            adapter = new ClothingAdapter(getActivity(), seriesNames, titles, caughtVals);
            setListAdapter(adapter);
        } else {
            try{
                // Groups records by their "set" value; for any other type, series stays "" and
                // every record falls into one group.
                for (int i=0; i < clothingData.length(); i++){

                    JSONObject record = clothingData.getJSONObject(i);

                    String id = record.getString("id");

                    String series = "";
                    if (clothingType.equals("clothingSets"))
                        series = record.getString("set");

                    // A new name starts at total 1 and caught 0, and the caught increment below
                    // then applies to it too; indexOf is a linear search, so grouping grows with
                    // the number of distinct sets.
                    if(setsNames.contains(series)){
                        setsTotals.set(setsNames.indexOf(series), setsTotals.get(setsNames.indexOf(series))+1);
                    } else {
                        setsNames.add(series);
                        setsTotals.add(1);
                        setsCaught.add(0);
                    }

                    if (clothingType.equals("clothingSets")) {
                        // An item counts toward its set only when MainActivity reports its id as
                        // caught in the clothingSets table.
                        if (activity.isCaught("clothingSets", id))
                            setsCaught.set(setsNames.indexOf(series), setsCaught.get(setsNames.indexOf(series))+1);
                    }

                }
            } catch (JSONException ex) {
                // A malformed record ends the loop early, and the groups counted before it are
                // still listed.
                System.out.println(clothingData);
                ex.printStackTrace();
            }

            // Sorted copy for display; setsNames keeps first-seen order so its indexes into the
            // count lists stay valid.
            seriesNames = (ArrayList<String>) setsNames.clone();

            ArrayList<Integer> orderedTotals = new ArrayList<>();
            ArrayList<Integer> orderedCaught = new ArrayList<>();

            // Uses plain String.compareTo, so the order is case-sensitive and uppercase letters
            // sort before lowercase.
            Collections.sort(seriesNames, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return ((String) o1).compareTo((String) o2);
                }
            });
            // Copies the counts in setsNames order, so orderedTotals and orderedCaught line up with
            // setsNames just as setsTotals and setsCaught do.
            for (String seriesName : setsNames) {
                orderedTotals.add(setsTotals.get(setsNames.indexOf(seriesName)));
                orderedCaught.add(setsCaught.get(setsNames.indexOf(seriesName)));
            }

            // Each sorted name is mapped back to its first-seen index to fetch its counts.
            // Example: records in sets Spring, Autumn, Spring give setsNames [Spring, Autumn] with
            // totals [2, 1]; after sorting, Autumn comes first and reads index 1, total 1, so with
            // none caught its title is "Clothing Set (0/1)" and its flag is "N".
            for (String seriesName : seriesNames) {
                int total = orderedTotals.get(setsNames.indexOf(seriesName));
                int caught = orderedCaught.get(setsNames.indexOf(seriesName));
                if (caught >= total)
                    caughtVals.add("Y");
                else
                    caughtVals.add("N");
                // Titles are built only for sets; for other types titles stays empty while
                // caughtVals still gets one entry per row.
                if (clothingType.equals("clothingSets")) {
                    titles.add("Clothing Set (" + caught + "/" + total + ")");
                }
            }

            activity.getSupportActionBar().setTitle("Clothing Info");
            activity.setAdsRemovedFlag(true);

            adapter = new ClothingAdapter(getActivity(), seriesNames, titles, caughtVals);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any host other than MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other fragments before inflating the shared selection menu.
        menu.clear();
        inflater.inflate(R.menu.selection, menu);

        // Any exception here is swallowed, so the sort item below is still hidden.
        try {
            if(activity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);

                // When ads are removed and the drive service is not yet ready, it is started with
                // true.
                if(!activity.driveReady)
                    activity.driveService(true);
            }
        } catch (Exception e){
            // do nothing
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
    public void onDestroyView()
    {
        rootView = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Drops the references to the activity, data and adapter; seriesNames is kept.
        activity = null;
        items = null;
        clothingData = null;
        adapter = null;

        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Recovers the host if onDetach has cleared the field.
        if (activity == null)
            activity = (MainActivity) getActivity();
        if(item.getItemId() == R.id.removeads)
        {
            try {
                activity.billingHelper.purchaseRemoveAds();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // Returns true for every item, so no menu selection reaches other handlers.
        return true;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // If the position lookup fails, selectedClothingSeries keeps its previous value, which
        // ClothingTypeFragment resets to "".
        try {
            activity.selectedClothingSeries = seriesNames.get(position);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // The chosen series decides the next screen: five categories open the item list with an
        // empty letter, Headgear and Tops open the letter list, and any other name (Other groups
        // and set names) opens the item list with no letter argument.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        if (activity.selectedClothingSeries.equals("Accessories") || activity.selectedClothingSeries.equals("Dresses") ||
                activity.selectedClothingSeries.equals("Shoes") || activity.selectedClothingSeries.equals("Socks") ||
                activity.selectedClothingSeries.equals("Bottoms")) {
            Fragment fragment = new ClothingListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", clothingType);
            bundle.putString("clothingSeriesSelected", activity.selectedClothingSeries);
            bundle.putString("clothingLetterSelected", "");
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        } else if (activity.selectedClothingSeries.equals("Headgear") || activity.selectedClothingSeries.equals("Tops")) {
            Fragment fragment = new ClothingLetterListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", clothingType);
            bundle.putString("clothingSeriesSelected", activity.selectedClothingSeries);
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        } else {
            Fragment fragment = new ClothingListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", clothingType);
            bundle.putString("clothingSeriesSelected", activity.selectedClothingSeries);
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        }

        // The back stack entry lets Back return to this list; commitAllowingStateLoss commits even
        // after the activity has saved state, and the change can then be lost on restore.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }
}

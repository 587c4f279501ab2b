/*
 * Shows a menu of four town categories: buildings, flowers, fruit and projects. Each row has a
 * subtitle giving the caught count over the table's row count. Three index-aligned lists feed a
 * SelectionAdapter, and a tap maps the row's key to the matching list fragment in the content
 * frame. Row totals are cached on MainActivity and are queried only while the cached value is 0.
 */
package com.evlalor.newleaf.town;

import android.app.Activity;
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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.buildings.BuildingListFragment;
import com.evlalor.newleaf.fruit.FruitListFragment;
import com.evlalor.newleaf.flower.FlowerListFragment;
import com.evlalor.newleaf.project.ProjectListFragment;

import java.util.ArrayList;

public class TownFragment extends ListFragment {

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private MainActivity activity; // hold reference to the parent Activity
    private View rootView;
    /**
     * Index i of categoryKeys, titles and subtitles describes the same row; onListItemClick reads
     * categoryKeys by the tapped position.
     */
    private ArrayList<String> categoryKeys;
    private ArrayList<String> titles;
    private ArrayList<String> subtitles;
    private SelectionAdapter adapter;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        activity = (MainActivity) act;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.getSupportActionBar().setTitle("Town");
        activity.getSupportActionBar().setSubtitle("In your town");
        activity.setAdsRemovedFlag(true);

        categoryKeys = new ArrayList<String>();
        titles = new ArrayList<String>();
        subtitles = new ArrayList<String>();

        // Setup the Buildings item
        int buildingCountCaught = activity.countCaught("BuildingCaught","buildings");
        // The total is queried only while the cached value is 0, so a table with no rows is
        // recounted on every visit. With 3 caught out of 20 rows the subtitle reads "View Building
        // Unlocks (3/20)".
        if(activity.buildingsCount == 0){
            activity.buildingsCount = DatabaseHelper.getInstance(activity).countRows("buildings");
        }
        categoryKeys.add("buildings");
        titles.add("Buildings");
        subtitles.add("View Building Unlocks ("+buildingCountCaught+"/"+activity.buildingsCount+")");
        // Setup the flowers item
        int flowerCountCaught = activity.countCaught("FlowerCaught","flowers");
        if(activity.flowersCount == 0){
            activity.flowersCount = DatabaseHelper.getInstance(activity).countRows("flowers");
        }
        categoryKeys.add("flowers");
        titles.add("Flowers");
        subtitles.add("View All Flowers ("+flowerCountCaught+"/"+activity.flowersCount+")");
        // Setup the fruits item
        int fruitCountCaught = activity.countCaught("FruitCaught","fruits");
        if(activity.fruitsCount == 0){
            activity.fruitsCount = DatabaseHelper.getInstance(activity).countRows("fruits");
        }
        // The key is "fruit" while the table is "fruits"; onListItemClick matches on the key.
        categoryKeys.add("fruit");
        titles.add("Fruit");
        subtitles.add("View All Fruit ("+fruitCountCaught+"/"+activity.fruitsCount+")");
        // Setup the projects item
        int projectCountCaught = activity.countCaught("ProjectsCaught","projects");
        if(activity.projectsCount == 0){
            activity.projectsCount = DatabaseHelper.getInstance(activity).countRows("projects");
        }
        categoryKeys.add("projects");
        titles.add("Projects");
        subtitles.add("View All Projects ("+projectCountCaught+"/"+activity.projectsCount+")");

        // Row order follows insertion order above, which is also the order of positions in
        // onListItemClick.
        adapter = new SelectionAdapter(activity, categoryKeys, titles, subtitles);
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
        // Clears the previous screen's items; the remove-ads handling is the same as in the
        // neighbor list, and any exception is swallowed.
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
        } catch (Exception e) {
        }

        MenuItem sortItem = menu.findItem(R.id.sortby);
        // With sortby hidden, this screen offers no sort entry.
        sortItem.setVisible(false);
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // An unmatched key still leaves the empty transaction, which is added to the back stack
        // and committed.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (categoryKeys.get(position).equals("buildings")) {
            ft.replace(R.id.content_frame, new BuildingListFragment(), "");
        } else if (categoryKeys.get(position).equals("flowers")) {
            ft.replace(R.id.content_frame, new FlowerListFragment(), "");
        } else if (categoryKeys.get(position).equals("fruit")) {
            ft.replace(R.id.content_frame, new FruitListFragment(), "");
        } else if (categoryKeys.get(position).equals("projects")) {
            ft.replace(R.id.content_frame, new ProjectListFragment(), "");
        }
        // Lets the back button return to this category menu.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Restores the activity reference if a detach cleared it.
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        // Only the remove-ads item is handled, yet every item reports true.
        if (item.getItemId() == R.id.removeads) {
            try {
                activity.billingHelper.purchaseRemoveAds();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    @Override public void onDetach() {
        // After this, onActivityCreated must run again before the adapter is used.
        activity = null;
        adapter = null;
        super.onDetach();
    }

}

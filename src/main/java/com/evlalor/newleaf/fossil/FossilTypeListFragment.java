/*
 * Builds the list of fossil sections with found counts and opens a section's fossil list on tap.
 * onActivityCreated reads every row of the "fossils" table once, counting rows and caught rows per
 * section in lists indexed by first appearance. It then sorts the names and maps each one back to
 * its counts to build subtitles and completion flags. FossilTypeAdapter draws these after a fixed
 * "All Fossils" row, so the click handler subtracts one from positions above zero. The chosen
 * section name reaches FossilListFragment through the activity and the "fossilTypeSelected"
 * argument.
 */
package com.evlalor.newleaf.fossil;

import android.app.Activity;
import android.content.Context;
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

public class FossilTypeListFragment extends ListFragment {

    private JSONArray fossilsArray;
    /**
     * Sorted section names, in the order the adapter shows them after its first row.
     */
    private ArrayList<String> sectionNames;
    private View rootView;
    private MainActivity activity;
    private FossilTypeAdapter adapter;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        if (activity == null) {
            activity = (MainActivity)getActivity();
        }

        try {

            // Position 0 is the adapter's "All Fossils" row, which FossilListFragment treats as no
            // filter.
            if (position == 0) {
                activity.selectedFossilType = "All Fossils";
            }
            else {
                activity.selectedFossilType = sectionNames.get(position - 1);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment listFragment = new FossilListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("fossilTypeSelected", activity.selectedFossilType);
        listFragment.setArguments(bundle);

        ft.replace(R.id.content_frame, listFragment, "");
        ft.addToBackStack(null);

        ft.commitAllowingStateLoss();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String section;
        ArrayList<String> sections = new ArrayList<String>();
        ArrayList<String> subtitles = new ArrayList<String>();
        // Both count lists are indexed like sections, in order of first appearance.
        ArrayList<Integer> sectionItemCount = new ArrayList<Integer>();
        ArrayList<Integer> sectionCaughtCount = new ArrayList<Integer>();
        ArrayList<String> sectionCaughtFlag = new ArrayList<String>();

        try {

            fossilsArray = DatabaseHelper.getInstance(activity).queryTable("fossils");

            for (int i = 0; i < fossilsArray.length(); i++) {
                JSONObject obj = fossilsArray.getJSONObject(i);

                String id = obj.getString("id");
                section = obj.getString("section");

                // Create list of fossils sections and find total item count for each section
                if (sections.contains(section)) {
                    // The index is found by name each time, which costs a linear scan of the
                    // sections seen so far.
                    int num = sectionItemCount.get(sections.indexOf(section));
                    sectionItemCount.set(sections.indexOf(section), num + 1);
                }
                else {
                    // A new section starts at one item and zero caught, so all three lists grow
                    // together.
                    sections.add(section);
                    sectionItemCount.add(1);
                    sectionCaughtCount.add(0);
                }

                // Runs for new and existing sections alike, so a caught first row is also counted.
                if (activity.isCaught("fossils", id)) {
                    int num = sectionCaughtCount.get(sections.indexOf(section));
                    sectionCaughtCount.set(sections.indexOf(section), num + 1);
                }

            }

        } catch (JSONException e) {
            // A bad row ends the scan, and the counts gathered so far are kept.
            System.out.println(fossilsArray);
            e.printStackTrace();
        }

        // Copies the list so that sorting the names leaves sections in first-seen order, which the
        // index lookups below rely on.
        sectionNames = (ArrayList<String>)sections.clone();
        ArrayList<Integer> sItemCountfiltered = new ArrayList<Integer>();
        ArrayList<Integer> sCaughtCountfiltered = new ArrayList<Integer>();

        // Sort fossil sections alphabetically
        Collections.sort(sectionNames, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return ((String)a).compareTo((String)b);
            }
        });

        // Copies the counts in the same first-seen order as sections.
        for (String str : sections) {

            sItemCountfiltered.add(sectionItemCount.get(sections.indexOf(str)));
            sCaughtCountfiltered.add(sectionCaughtCount.get(sections.indexOf(str)));

        }

        for (String str : sectionNames) {

            // Maps a sorted name back to its first-seen index. For example, sections [B, A] with
            // item counts [2, 3] yield A with 3, then B with 2.
            int itemCount = sItemCountfiltered.get(sections.indexOf(str));
            int caughtCount = sCaughtCountfiltered.get(sections.indexOf(str));

            // A section is complete when every row is caught. 3 of 3 gives "true" and "3/3 Fossil
            // Parts Found", while 2 of 3 gives "false".
            if (caughtCount >= itemCount) {
                sectionCaughtFlag.add("true");
            }
            else {
                sectionCaughtFlag.add("false");
            }

            subtitles.add(caughtCount + "/" + itemCount + " Fossil Parts Found");

        }

        // Set Activity Title/Subtitle
        activity.getSupportActionBar().setTitle("Fossil Info");
        activity.getSupportActionBar().setSubtitle("Fossil Types");
        activity.setAdsRemovedFlag(true);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View footer = inflater.inflate(R.layout.fossil_footer, null, false);

        // Added before setListAdapter because on older Android versions a ListView accepts footers
        // only before its adapter is set.
        getListView().addFooterView(footer);

        adapter = new FossilTypeAdapter(getActivity(), this, sectionNames, subtitles, sectionCaughtFlag);
        setListAdapter(adapter);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity)activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.selection, menu);

        try {
            if (activity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!activity.driveReady) {
                    activity.driveService(true);
                }
            }
        }
        catch (Exception e) {

        }

        // Sections are always listed alphabetically, so the sort item is hidden here.
        menu.findItem(R.id.sortby).setVisible(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.list, container, false);            // The last two arguments ensure LayoutParams are inflated correctly
        return rootView;

    }

    @Override
    public void onDestroyView() {

        rootView = null;
        super.onDestroyView();

    }

    @Override
    public void onDetach() {

        // These are rebuilt by onActivityCreated the next time the fragment is attached.
        activity = null;
        sectionNames = null;
        fossilsArray = null;
        adapter = null;

        super.onDetach();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (activity == null) {
            activity = (MainActivity)getActivity();
        }

        switch(item.getItemId()) {

            case R.id.removeads:
                try {
                    activity.billingHelper.purchaseRemoveAds();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }
}

/*
 * Shows the top clothing menu of six fixed rows and clears MainActivity's selected type and series
 * each time its view is built. onActivityCreated fills four parallel lists (key, title, subtitle,
 * completion flag) and passes them to a ClothingAdapter. Counted rows take caught numbers from
 * MainActivity and cache table totals in its fields while those totals are zero. A tap stores the
 * row's key in selectedClothingType and opens ClothingCategoryFragment for all, sets and other, or
 * ClothingListFragment for DLC, event and umbrellas, with the key in the arguments.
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

public class ClothingTypeFragment extends ListFragment {
    private View rootView;
    private MainActivity activity;
    /**
     * Parallel lists indexed by list position: typeKeys routes taps and the other three feed the
     * adapter; a flag is "Y" only when the caught count reaches the table total.
     */
    private ArrayList<String> typeKeys, typeTitles, typeSubtitles, typeFlags;
    private ClothingAdapter adapter;

    public ClothingTypeFragment() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity.getSupportActionBar().setTitle("Clothing");
        activity.getSupportActionBar().setSubtitle("Clothing Types");
        activity.setAdsRemovedFlag(true);

        // Clears the values ClothingCategoryFragment reads as a fallback and writes on a tap, so
        // returning to this menu starts from empty choices.
        activity.selectedClothingType = "";
        activity.selectedClothingSeries = "";

        typeKeys = new ArrayList<>();
        typeTitles = new ArrayList<>();
        typeSubtitles = new ArrayList<>();
        typeFlags = new ArrayList<>();

        // The All and Other rows carry no counts and are always flagged "N".
        typeKeys.add("allClothing");
        typeTitles.add("All");
        typeSubtitles.add("All Clothing & Accessories");
        typeFlags.add("N");

        // Determine if DLC clothing is all collected
        int dlcCaught = activity.countCaught("ClothingDlcCaught", "clothingDlc");
        // The total is loaded from the table only while the cached value is 0; an empty table
        // keeps it at 0, so 0 caught flags the row "Y". Example: 12 caught out of 40 rows gives
        // "Downloadable content (12/40)" and "N".
        if(activity.dlcTotal == 0)
            activity.dlcTotal = DatabaseHelper.getInstance(activity).countRows("clothingDlc");

        typeKeys.add("clothingDlc");
        typeTitles.add("DLC");
        typeSubtitles.add("Downloadable content (" + dlcCaught + "/" + activity.dlcTotal + ")");
        if (dlcCaught >= activity.dlcTotal)
            typeFlags.add("Y");
        else
            typeFlags.add("N");

        // Determine if Event clothing is all collected
        int eventCaught = activity.countCaught("ClothingEventCaught", "eventClothing");
        if (activity.eventTotal == 0)
            activity.eventTotal = DatabaseHelper.getInstance(activity).countRows("eventClothing");

        typeKeys.add("eventClothing");
        typeTitles.add("Event Clothing");
        typeSubtitles.add("Exclusive event clothing (" + eventCaught + "/" + activity.eventTotal + ")");
        if (eventCaught >= activity.eventTotal)
            typeFlags.add("Y");
        else
            typeFlags.add("N");

        // Determine if all clothing sets are collected
        int setsCaught = activity.countCaught("ClothingSetsCaught", "clothingSets");
        // This total counts rows of the clothingSets table, meaning items across all sets, not the
        // number of sets.
        if (activity.setsTotal == 0)
            activity.setsTotal = DatabaseHelper.getInstance(activity).countRows("clothingSets");

        typeKeys.add("clothingSets");
        typeTitles.add("Clothing Sets");
        typeSubtitles.add("Complete a full outfit (" + setsCaught + "/" + activity.setsTotal + ")");
        if (setsCaught >= activity.setsTotal)
            typeFlags.add("Y");
        else
            typeFlags.add("N");

        // Umbrellas follow the same count, cached-total and flag steps as the rows above.
        int umbrellasCaught = activity.countCaught("ClothingUmbrellasCaught", "clothingUmbrellas");
        if (activity.umbrellasTotal == 0)
            activity.umbrellasTotal = DatabaseHelper.getInstance(activity).countRows("clothingUmbrellas");

        typeKeys.add("clothingUmbrellas");
        typeTitles.add("Umbrellas");
        typeSubtitles.add("See all of the umbrellas (" + umbrellasCaught + "/" + activity.umbrellasTotal + ")");
        if (umbrellasCaught >= activity.umbrellasTotal)
            typeFlags.add("Y");
        else
            typeFlags.add("N");

        typeKeys.add("other");
        typeTitles.add("Other");
        typeSubtitles.add("Other clothing & accessories");
        typeFlags.add("N");

        // Five-argument constructor, unlike the four-argument call in ClothingCategoryFragment, so
        // each row also passes a subtitle.
        adapter = new ClothingAdapter(activity, typeKeys, typeTitles, typeSubtitles, typeFlags);
        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Same menu setup as the category fragment: the shared menu is inflated, remove-ads is
        // hidden and the drive service is started once ads are removed, and sort is always hidden.
        inflater.inflate(R.menu.selection, menu);

        try {
            if(activity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);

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
        // Only the activity and adapter are dropped; the key lists are kept for taps.
        activity = null;
        adapter = null;

        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Recovers the host if onDetach has cleared the field, before the billing call.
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

        return true;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // Every key in typeKeys has a branch, so each tap sets selectedClothingType and replaces
        // the content frame; the key travels as clothingTypeSelected, which
        // ClothingCategoryFragment reads before its fallback.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();


        if(typeKeys.get(position).equals("allClothing")) {
            activity.selectedClothingType = "allClothing";

            Fragment fragment = new ClothingCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", activity.selectedClothingType);
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        } else if (typeKeys.get(position).equals("clothingDlc")) {
            activity.selectedClothingType = "clothingDlc";

            Fragment fragment = new ClothingListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", activity.selectedClothingType);
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        } else if (typeKeys.get(position).equals("eventClothing")) {
            activity.selectedClothingType = "eventClothing";

            Fragment fragment = new ClothingListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", activity.selectedClothingType);
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        } else if (typeKeys.get(position).equals("clothingSets")) {
            activity.selectedClothingType = "clothingSets";

            Fragment fragment = new ClothingCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", activity.selectedClothingType);
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        } else if (typeKeys.get(position).equals("clothingUmbrellas")) {
            activity.selectedClothingType = "clothingUmbrellas";

            Fragment fragment = new ClothingListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", activity.selectedClothingType);
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        } else if (typeKeys.get(position).equals("other")) {
            activity.selectedClothingType = "other";

            Fragment fragment = new ClothingCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clothingTypeSelected", activity.selectedClothingType);
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.content_frame, fragment, "");
        }

        // The back stack entry lets Back return to this menu, which clears the selections again
        // when it is rebuilt.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }
}

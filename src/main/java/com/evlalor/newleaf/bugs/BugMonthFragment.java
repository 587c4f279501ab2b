/*
 * Shows a 13-row menu, with row 0 for all bugs and rows 1–12 for the months, and opens
 * BugListFragment for the tapped row. The list position is used directly as the month number: it
 * is stored on the activity and passed as bugMonthSelected. The three arrays built in
 * onActivityCreated are therefore aligned to that index. The options menu offers only the
 * remove-ads purchase.
 */
package com.evlalor.newleaf.bugs;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.NavigationMenuAdapter;

public class BugMonthFragment extends ListFragment {
    private MainActivity mainActivity;
    private String[] monthNames;
    private View rootView;
    private String[] seasonNames;
    private int[] seasonIcons;
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        // The position equals the month number, with 0 meaning all bugs, and BugListFragment reads
        // it back from its arguments.
        mainActivity.selectedMonth = position;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment newFragment = new BugListFragment();

        Bundle args = new Bundle();
        args.putInt("bugMonthSelected", mainActivity.selectedMonth);
        newFragment.setArguments(args);
        ft.replace(R.id.content_frame, newFragment, "");
        // Adding the transaction to the back stack lets back return to this month list.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These are parallel arrays indexed by position, giving each row's title, season label and
        // icon. For example, index 3 is March, Spring and the spring icon, and December at 12
        // returns to Winter.
        monthNames = new String[]{"All", "January", "February", "March",
                "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        seasonNames = new String[]{"All Bugs", "Winter", "Winter", "Spring", "Spring", "Spring", "Summer", "Summer", "Summer", "Autumn", "Autumn", "Autumn", "Winter"};
        //Assign seasonal images for each month
        seasonIcons = new int[]{R.drawable.bug, R.drawable.winter, R.drawable.winter, R.drawable.spring, R.drawable.spring, R.drawable.spring, R.drawable.summer, R.drawable.summer, R.drawable.summer, R.drawable.autumn, R.drawable.autumn, R.drawable.autumn, R.drawable.winter};

        //Set the Action Bar Title & Subtitle
        mainActivity.getSupportActionBar().setTitle("Bugs");
        mainActivity.getSupportActionBar().setSubtitle("Months");
        mainActivity.setAdsRemovedFlag(false);
        // The three arrays go to NavigationMenuAdapter together, each with 13 entries.
        NavigationMenuAdapter adapterForList = new NavigationMenuAdapter(getActivity(), monthNames, seasonNames, seasonIcons);

        setListAdapter(adapterForList);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.month, menu);
        // Hides the remove-ads item when adsRemoved is set and calls driveService(true) if
        // driveReady is false. Any exception here is ignored.
        try {
            if (mainActivity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!mainActivity.driveReady) {
                    mainActivity.driveService(true);
                }
            }
        }catch (Exception e) {
            //Do nothing
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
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
        // The arrays are dropped on detach and rebuilt in onActivityCreated.
        mainActivity = null;
        monthNames = null;
        seasonNames = null;
        seasonIcons = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Fetched again if null, because onDetach clears it.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        switch (item.getItemId()) {
            case R.id.removeads:
                try {
                    mainActivity.billingHelper.purchaseRemoveAds();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }
}

/*
 * Lists the bugs for one month taken from the arguments, where 0 means all bugs, in the user's
 * chosen sort order. onActivityCreated loads every row of the bugs table and keeps those available
 * that month or on the island. It tags each kept row with whether the bug is still available next
 * month and loads the in-game order list. sortAndRefresh then orders the shared bugs list and
 * hands it to BugListAdapter, which calls back refreshIfCaughtSort after a caught toggle. Tapping
 * a row opens BugDetailFragment for that id, and the menu offers sorting and the remove-ads
 * purchase.
 */
package com.evlalor.newleaf.bugs;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BugListFragment extends ListFragment {
    private MainActivity mainActivity;
    private View rootView;
    private ArrayList<JSONObject> bugs;
    /**
     * monthSelected is 0 for all bugs or 1–12 for a month. sortOrder is 0 for name, 1 for price
     * ascending, 2 for price descending, 3 for not caught first, and 4 for in-game order.
     */
    private int monthSelected, sortOrder;
    private BugListAdapter adapter;
    /**
     * Bug ids in in-game order, read from the inGameSorting table. Sort order 4 ranks each bug by
     * its index in this list.
     */
    private ArrayList<String> inGameOrder;

    public BugListFragment() {}

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Fetched again if null, so the click doesn't depend on onAttach having set it.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        // If the id is missing or not numeric, selectedBugId keeps whatever value it already had,
        // and that value is what gets passed on.
        try {
            //Get the Bug selected
            mainActivity.selectedBugId = Integer.valueOf(bugs.get(position).getString("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment newFragment = new BugDetailFragment();

        Bundle args = new Bundle();
        args.putInt("bugSelected", mainActivity.selectedBugId);
        newFragment.setArguments(args);
        // Replacing the content frame and adding the transaction to the back stack lets back
        // return to this list. Allowing state loss means a commit made after the activity saved
        // its state doesn't throw.
        ft.replace(R.id.content_frame, newFragment, "");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The tapped row index maps straight to sortOrder, and an unexpected index falls back to
        // name order. The choice is stored on the activity and saved before the list is re-sorted.
        builder.setTitle("Sort By")
                .setItems(R.array.sortMethods, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                System.out.println("Sort by name");
                                sortOrder = 0;
                                break;
                            case 1:
                                System.out.println("Sort by sell price (asc)");
                                sortOrder = 1;
                                break;
                            case 2:
                                System.out.println("Sort by sell price (desc)");
                                sortOrder = 2;
                                break;
                            case 3:
                                System.out.println("Sort by not caught");
                                sortOrder = 3;
                                break;
                            case 4:
                                System.out.println("Sort by in-game");
                                sortOrder = 4;
                                break;
                            default:
                                System.out.println("Sort by name (default)");
                                sortOrder = 0;
                                break;
                        }
                        //Remember the chosen sort order
                        mainActivity.savedSortOrder = sortOrder;
                        //Save sort order
                        mainActivity.saveSortMode("bug", sortOrder);
                        //Reload sort method
                        sortAndRefresh();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Called by the adapter after a caught toggle. Only the not-caught order depends on caught
     * state, so the other orders skip the re-sort.
     */
    public void refreshIfCaughtSort() {
        //If sorting by not caught - refresh the list after catching/un-catching to reflect changes
        if (sortOrder == 3) {
            sortAndRefresh();
        }
    }

    /**
     * Sorts the List according to the chosen order, and refreshes the adapter
     */
    public void sortAndRefresh() {
        // Copied into a final local so the anonymous comparator can read it.
        final int sort = sortOrder;
        final String nameColumn = mainActivity.getNameColumn(mainActivity.language, "bugs");
        //Sort the bugs
        Collections.sort(bugs, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                if (lhs instanceof JSONObject && rhs instanceof JSONObject) {
                    JSONObject lhsJson = (JSONObject) lhs;
                    JSONObject rhsJson = (JSONObject) rhs;
                    try {
                        switch (sort) {
                            case 0:
                                // Uses plain String.compareTo, so names are ordered by character
                                // code, with capitals before lower case.
                                return lhsJson.getString(nameColumn).compareTo(rhsJson.getString(nameColumn));
                            case 1:
                                String sellAsc1 = (lhsJson.getString("sellPrice"));
                                String sellAsc2 = (rhsJson.getString("sellPrice"));
                                // Prices are compared as integers, so 300 comes before 1000,
                                // whereas string order would put "1000" first. A non-integer price
                                // throws, and the pair is then treated as equal.
                                return (Integer.valueOf(Integer.parseInt(sellAsc1))).compareTo(Integer.valueOf(Integer.parseInt(sellAsc2)));
                            case 2:
                                String sellDesc1 = lhsJson.getString("sellPrice");
                                String sellDesc2 = rhsJson.getString("sellPrice");
                                Integer sellInt1 = Integer.parseInt(sellDesc1);
                                // The operands are swapped to give descending order.
                                return Integer.valueOf(Integer.parseInt(sellDesc2)).compareTo(sellInt1);
                            case 3:
                                //Sort by not caught - sorted by name first, split by caught state below
                                return lhsJson.getString(nameColumn).compareTo(rhsJson.getString(nameColumn));
                            case 4:
                                String lhsId = lhsJson.getString("id");
                                String rhsId = rhsJson.getString("id");
                                // An id missing from inGameOrder gets index -1 and sorts before
                                // every listed id.
                                return (Integer.valueOf(inGameOrder.indexOf(lhsId)))
                                        .compareTo(Integer.valueOf(inGameOrder.indexOf(rhsId)));
                            default:
                                return lhsJson.getString(nameColumn).compareTo(rhsJson.getString(nameColumn));
                        }
                    } catch (Exception e) {
                        // Any read or parse failure treats the pair as equal instead of aborting
                        // the sort.
                        return 0;
                    }
                }
                return 0;
            }
        });
        // Collections.sort is stable and the split below keeps list order, so both groups stay
        // alphabetical. For example, A (caught), B, C (caught), D becomes B, D, A, C.
        if (sortOrder == 3) {
            //Sort by not caught - uncaught bugs first, then caught ones
            ArrayList<JSONObject> caughtBugs = new ArrayList<>();
            ArrayList<JSONObject> notCaughtBugs = new ArrayList<>();
            for (JSONObject currentBug : bugs) {
                // A row without an id is checked as the empty string.
                String bugId = "";
                try {
                    bugId = currentBug.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mainActivity.isCaught("bug", bugId)) {
                    caughtBugs.add(currentBug);
                } else {
                    notCaughtBugs.add(currentBug);
                }
            }
            // A new list replaces bugs, so the adapter is pointed at it again below.
            bugs = new ArrayList<>();
            bugs.addAll(notCaughtBugs);
            bugs.addAll(caughtBugs);
        }
        //Reset the adapter list and refresh
        adapter.items = bugs;
        // The adapter has to exist before this method runs, since its items are assigned just
        // above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] monthNames = {"All Bugs", "January", "February", "March",
                "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        // Starts from the order held on the activity, which showSortDialog updates.
        sortOrder = mainActivity.savedSortOrder;
        JSONArray bugsArray = null;
        inGameOrder = new ArrayList<>();
        // Defaults to 0, meaning all bugs, when the argument is absent.
        monthSelected = getArguments().getInt("bugMonthSelected", 0);
        //The month after the selected one, used to flag bugs that won't be available next month
        int nextMonth;
        // Example: 8 gives 9, 12 gives 13, which wraps to 1, and 0 (all bugs) gives 0, which turns
        // off the next-month flag.
        if (monthSelected > 0) {
            nextMonth = monthSelected + 1;
        } else {
            nextMonth = 0;
        }
        //December wraps around to January
        if (nextMonth > 12) {
            nextMonth = 1;
        }
        //Query DB for all bugs
        try {
            bugsArray = DatabaseHelper.getInstance(mainActivity).queryTable("bugs");
        } catch (Exception e) {
            e.printStackTrace();
        }

        bugs = new ArrayList<>();
        try {
            // Each row's months column is a comma list of month numbers. A month matches only as a
            // whole entry, so selecting 1 does not match "10" or "11".
            for (int i = 0; i < bugsArray.length(); i++) {
                JSONObject dbObject = bugsArray.getJSONObject(i);
                String dbMonths = dbObject.getString("months");
                String onIsland = dbObject.getString("island");
                //Convert bug months to arraylist - i.e. ["1" "2" "3" "4" "5" "6"]
                ArrayList<String> bugMonths = new ArrayList<String>(Arrays.asList(dbMonths.split(",")));

                /*
                Only add the bugs available in the selected month, or all bugs for All (0), or bugs that can be caught on the island*/
                if (bugMonths.contains(Integer.toString(monthSelected)) || (monthSelected == 0) || (onIsland.equals("Y"))) {
                    //Flag bugs that won't be available the following month
                    if (nextMonth > 0 && (!bugMonths.contains(Integer.toString(nextMonth)) && onIsland.equals("N"))) {
                        //Bug is NOT available next month
                        dbObject.put("isAvailableNextMonth", "N");
                    } else {
                        //Bug IS available next month
                        dbObject.put("isAvailableNextMonth", "Y");
                    }
                    // isAvailableNextMonth is written into the row object itself. The adapter
                    // reads it and appends " (***)" to the title when it is "N". For example,
                    // months "6,7,8" with August selected is flagged N because 9 is absent, while
                    // island bugs are never flagged.
                    bugs.add(dbObject);
                }
            }
            // Get In-Game Order Array
            String ingameString = DatabaseHelper.getInstance(mainActivity).queryTable("inGameSorting").getJSONObject(0).getString("order");
            inGameOrder = new ArrayList<String>(Arrays.asList(ingameString.split(",")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Set the Action Bar Title & Subtitle
        mainActivity.getSupportActionBar().setTitle("Bugs");
        // Index 0 labels the all-bugs list, and 1–12 name the month.
        mainActivity.getSupportActionBar().setSubtitle(monthNames[monthSelected]);
        mainActivity.setAdsRemovedFlag(true);
        // The adapter is created before sortAndRefresh, which assigns its items and notifies it,
        // and it is set on the list after sorting.
        adapter = new BugListAdapter(getActivity(), this, bugs);
        sortAndRefresh();
        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.selection, menu);
        // Hides remove-ads when adsRemoved is set and calls driveService(true) if driveReady is
        // false. Any exception here, such as a missing menu item, is ignored and the menu stays as
        // inflated.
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
        // Clearing the data and adapter means sortAndRefresh can only run again after
        // onActivityCreated rebuilds them.
        mainActivity = null;
        bugs = null;
        inGameOrder = null;
        adapter = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Fetched again if null, as in onListItemClick.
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
            case R.id.sortby:
                showSortDialog();
                break;
        }
        // Returns true for every item, handled or not.
        return true;
    }
}

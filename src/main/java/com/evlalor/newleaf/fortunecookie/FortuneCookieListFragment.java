/*
 * Lists every fortune cookie row from the database and lets the user re-sort, open a detail view
 * or toggle caught state through FortuneCookieAdapter. onAttach stores the MainActivity.
 * onActivityCreated then loads the table into the cookies list, builds the adapter and calls
 * refreshList before attaching it. refreshList sorts by the current sortMode and, in mode 3,
 * rebuilds the list with not-caught rows first, then hands it to the adapter. The sort dialog
 * writes the chosen mode back to the activity and saves it, and the adapter calls onCaughtChanged
 * after each toggle so mode 3 stays ordered.
 */
package com.evlalor.newleaf.fortunecookie;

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

public class FortuneCookieListFragment extends ListFragment {
    private FortuneCookieAdapter adapter;

    private MainActivity activity;

    private View rootView;

    private ArrayList<JSONObject> cookies;
    /**
     * 0 sorts by name, 1 by the number in the obtain text, and 3 puts not-caught rows first;
     * seeded from the activity's saved mode.
     */
    private int sortMode;
    private JSONArray cookieArray;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sortMode = activity.sortMode;
        cookies = new ArrayList<JSONObject>();
        try {
            cookieArray = DatabaseHelper.getInstance(activity).queryTable("fortuneCookies");
            // Copied into an ArrayList so Collections.sort in refreshList can reorder it.
            for (int i = 0; i < cookieArray.length(); i++) {
                JSONObject cookie = cookieArray.getJSONObject(i);
                cookies.add(cookie);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.getSupportActionBar().setTitle("Fortune Cookies");
        activity.getSupportActionBar().setSubtitle("All Prizes");
        activity.setAdsRemovedFlag(true);

        // The adapter must exist before refreshList, which writes into adapter.cookies.
        adapter = new FortuneCookieAdapter(activity, this, cookies);
        refreshList();
        setListAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        activity = null;
        // Cleared on detach; onActivityCreated reloads the table from the database.
        cookies = null;
        cookieArray = null;
        adapter = null;
        super.onDetach();
    }

    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = (MainActivity) a;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.selection, menu);
        try {
            // Any exception here, such as from a null activity or a missing item, leaves the menu
            // exactly as inflated.
            if (activity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!activity.driveReady) {
                    // With ads removed, starts the drive service when the activity reports it is
                    // not ready yet.
                    activity.driveService(true);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // Parses the record's id string. If the id is missing or not an integer, selectedId
            // keeps its previous value and the detail opens that cookie.
            activity.selectedId = Integer.valueOf(cookies.get(position).getString("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction =
                getFragmentManager().beginTransaction();
        Fragment newFragment = new FortuneCookieDetailFragment();
        Bundle args = new Bundle();
        args.putInt("fortuneCookieSelected", activity.selectedId);
        newFragment.setArguments(args);

        // Replaces whatever fills content_frame; the back stack entry lets Back return to this
        // list.
        transaction.replace(R.id.content_frame, newFragment, "");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commitAllowingStateLoss();
    }

    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Item indexes follow the order of the sortMethodsCookies array.
        builder.setTitle("Sort By").setItems(R.array.sortMethodsCookies, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                switch (which) {
                    case 0:
                        System.out.println("Sort by name");
                        sortMode = 0;
                        break;
                    case 1:
                        System.out.println("Sort by number");
                        sortMode = 1;
                        break;
                    // The third dialog entry maps to mode 3, the value refreshList and
                    // onCaughtChanged test for.
                    case 2:
                        System.out.println("Sort by not caught");
                        sortMode = 3;
                        break;
                    default:
                        System.out.println("Sort by name (default)");
                        sortMode = 0;
                        break;
                }
                // Stored on the activity and saved, so the list reopens in the same order.
                activity.sortMode = sortMode;
                activity.saveSortMode("fortuneCookie", sortMode);
                refreshList();
            }
        });
        builder.create();
        builder.show();
    }

    public void onCaughtChanged() {
        // Only mode 3 depends on caught state, so other modes skip the re-sort.
        if (sortMode == 3) {
            refreshList();
        }
    }

    public void refreshList() {
        final int mode = sortMode;
        final String nameColumn = activity.getNameColumn(activity.language, "fortuneCookies");
        // Mode 3 reaches the default branch here, so it first sorts by name; the partition below
        // keeps that name order within each group.
        Collections.sort(cookies, new Comparator() {

            @Override
            public int compare(Object o1,
                               Object o2) {
                try {

                    if (o1 instanceof JSONObject && o2 instanceof JSONObject) {


                        JSONObject cookie1 = (JSONObject) o1;
                        JSONObject cookie2 = (JSONObject) o2;

                        String s1;
                        String s2;
                        Integer i1;
                        Integer i2;

                        switch (mode) {
                            case 0:
                                s1 = cookie1.getString(nameColumn);
                                s2 = cookie2.getString(nameColumn);
                                return s1.compareTo(s2);
                            case 1:
                                s1 = cookie1.getString("obtain");
                                s2 = cookie2.getString("obtain");

                                // For example, "Fortune cookie #12" becomes 12 and sorts after 9
                                // numerically, where a string compare would put it before 9.
                                s1 = s1.replace("Fortune cookie #", "");
                                s2 = s2.replace("Fortune cookie #", "");
                                i1 = Integer.parseInt(s1);
                                i2 = Integer.parseInt(s2);
                                return i1.compareTo(i2);
                            default:
                                s1 = cookie1.getString(nameColumn);
                                s2 = cookie2.getString(nameColumn);
                                return s1.compareTo(s2);
                        }
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    // A missing field or an unparsable number makes the pair compare equal, so
                    // their relative order is left as it was.
                    return 0;

                }
            }

        });
        if (sortMode == 3) {
            ArrayList<JSONObject> caughtList = new ArrayList<JSONObject>();
            ArrayList<JSONObject> notCaughtList = new ArrayList<JSONObject>();
            for (JSONObject cookie : cookies) {
                String id = "";
                try {
                    id = cookie.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity.isCaught("fortuneCookie", id)) {
                    caughtList.add(cookie);
                } else {
                    notCaughtList.add(cookie);
                }
            }
            // A fresh list replaces the sorted one, so the adapter must receive the new reference
            // below.
            cookies = new ArrayList<JSONObject>();
            cookies.addAll(notCaughtList);
            cookies.addAll(caughtList);
        }
        // The adapter reads only this field, so the assignment and notifyDataSetChanged together
        // redraw the rows in the new order.
        adapter.cookies = cookies;
        adapter.notifyDataSetChanged();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the sort and remove-ads items never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.list, container, false);
        return rootView;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // If onDetach cleared activity, it is reassigned from getActivity() before use.
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        switch (item.getItemId()) {
            case R.id.sortby:
                showSortDialog();
                break;
            case R.id.removeads:

                try {
                    // Any billing failure is only printed and the menu stays as it was.
                    activity.billingHelper.purchaseRemoveAds();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Returns true for every item, so each selection counts as handled here.
        return true;
    }
}

/*
 * Lists every row of the "shells" table, sorted in one of four modes, and opens a detail fragment
 * for the tapped shell. onActivityCreated takes the starting mode from MainActivity.sortOrder,
 * copies the rows into a list and creates the ShellAdapter. It sorts the list and only then
 * attaches the adapter. The sort dialog changes the mode, stores it on the activity and through
 * saveSortMode, and sorts again; each sort points the adapter at the resulting list and notifies
 * it. Tapping a row passes the shell id to ShellDetailFragment through the "shellSelected"
 * argument and adds the change to the back stack.
 */
package com.evlalor.newleaf.shells;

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

public class ShellListFragment extends ListFragment {

    private View rootView;
    private MainActivity activity;
    // 0 = name, 1 = price ascending, 2 = price descending, 3 = not caught first
    private int sortMode;
    private JSONArray shellArray;
    private ArrayList<JSONObject> shells;
    private ShellAdapter adapter;
    public ShellListFragment() {
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // activity is cleared in onDetach, so it is fetched again from getActivity before use.
        if (activity == null) activity = ((MainActivity) getActivity());
        try {
            // If the id cannot be read or parsed, selectedShellId keeps its previous value and
            // that shell is opened instead.
            activity.selectedShellId = Integer.valueOf(shells.get(position).getString("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment detail = new ShellDetailFragment();
        Bundle args = new Bundle();
        args.putInt("shellSelected", activity.selectedShellId);
        detail.setArguments(args);
        // Replaces the list in content_frame and adds the change to the back stack so Back returns
        // to the list. commitAllowingStateLoss lets the commit go ahead even after state has been
        // saved.
        ft.replace(R.id.content_frame, detail, "");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void showSortDialog() {
        final String category = "shell";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Dialog positions 0 to 3 map directly to sort modes; any other index falls back to name
        // order.
        builder.setTitle("Sort By").setItems(R.array.sortMethodsFossils, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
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
                // The mode is stored on the activity and saved under "shell" before the list is
                // sorted.
                activity.sortOrder = sortMode;
                activity.saveSortMode(category, sortMode);
                sortShells();
            }
        });
        builder.create();
        builder.show();
    }

    public void reapplyNotCaughtSort() {
        // Only mode 3 depends on caught state, so the other modes need no new sort when that state
        // changes.
        if (sortMode == 3) sortShells();
    }

    // Sort shells by selected sort mode (name, price, not caught)
    public void sortShells() {
        final int mode = this.sortMode;
        // Collections.sort is stable, and the comparator returns 0 when a field is missing or not
        // an integer, so such pairs keep their existing order. Prices compare as integers, so
        // "900" sorts before "1200"; a string comparison would put them the other way round.
        Collections.sort(shells, new Comparator() {
            public int compare(Object a, Object b) {
                int result = 0;
                if ((a instanceof JSONObject) && (b instanceof JSONObject)) {
                    JSONObject shell1 = (JSONObject) a;
                    JSONObject shell2 = (JSONObject) b;
                    try {
                        switch (mode) {
                            case 1:
                                String aPrice = shell1.getString("price");
                                String bPrice = shell2.getString("price");
                                result = (Integer.valueOf(Integer.parseInt(aPrice))).compareTo(Integer.valueOf(Integer.parseInt(bPrice)));
                                break;
                            case 2:
                                String aPriceDesc = shell1.getString("price");
                                String bPriceDesc = shell2.getString("price");
                                Integer priceA = Integer.parseInt(aPriceDesc);
                                Integer priceB = Integer.parseInt(bPriceDesc);
                                result = priceB.compareTo(priceA);
                                break;
                            // Mode 3 also falls through to name order here, before the split
                            // below.
                            case 0:
                            default:
                                result = shell1.getString("name").compareTo(shell2.getString("name"));
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
                return result;
            }
        });
        // Splits the name-sorted list into not-caught shells first, then caught ones. Each part
        // keeps name order because the loop walks the sorted list in order. A row without an id is
        // checked with an empty id.
        if (mode == 3) {
            ArrayList<JSONObject> caughtShells = new ArrayList<JSONObject>();
            ArrayList<JSONObject> notCaughtShells = new ArrayList<JSONObject>();
            for (JSONObject item : shells) {
                String id = "";
                try {
                    id = item.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity.isCaught("shell", id)) {
                    caughtShells.add(item);
                } else {
                    notCaughtShells.add(item);
                }
            }
            this.shells = new ArrayList<JSONObject>();
            this.shells.addAll(notCaughtShells);
            this.shells.addAll(caughtShells);
        }
        // Mode 3 builds a new list, so the adapter is pointed at the current field on every sort
        // before being notified.
        this.adapter.items = this.shells;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        sortMode = activity.sortOrder;
        shells = new ArrayList<JSONObject>();
        try {
            // If a read fails, the list keeps whatever rows were added before the failure.
            shellArray = DatabaseHelper.getInstance(activity).queryTable("shells");
            for (int i = 0; i < shellArray.length(); i++) {
                JSONObject shell = shellArray.getJSONObject(i);
                shells.add(shell);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.getSupportActionBar().setTitle("Shell Info");
        activity.getSupportActionBar().setSubtitle("All Shells");
        activity.setAdsRemovedFlag(true);
        // The adapter must exist before sortShells, which sets its items and notifies it; the list
        // adapter is attached only after that first sort.
        adapter = new ShellAdapter(activity, this, shells);
        sortShells();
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
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.selection, menu);
        try {
            // Once ads are removed, this hides the removeads item and makes sure ads are hidden.
            // Any exception, such as activity being null, is ignored and the menu stays as
            // inflated.
            if (activity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!activity.adsHidden) activity.setAdsHidden(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        activity = null;
        // The data is cleared along with the activity; onActivityCreated rebuilds the list on the
        // next attach.
        shells = null;
        shellArray = null;
        adapter = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle menu item selection
        if (activity == null) activity = ((MainActivity) getActivity());
        switch (item.getItemId()) {
            case R.id.removeads:
                try {
                    // Purchase errors are logged, and the item is still reported as handled.
                    activity.billingHelper.purchaseRemoveAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.sortby:
                showSortDialog();
                return true;
            default:
                return true;
        }
    }
}

/*
 * Lists the fossils of one section, or all of them, lets the user sort them, and opens a detail
 * screen on tap. onActivityCreated loads rows from the "fossils" table, filtered by the
 * "fossilTypeSelected" argument, into the fossils list that FossilAdapter shares. The sort dialog
 * sets sortMode, saves it through MainActivity and calls sortFossils, which reorders or rebuilds
 * the list and hands it back to the adapter. The adapter calls refreshCaughtSort after each caught
 * toggle so the caught-last order stays current. Tapping a row records its id on the activity and
 * replaces the content frame with a FossilDetailFragment on the back stack.
 */
package com.evlalor.newleaf.fossil;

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

public class FossilListFragment extends ListFragment {

    private JSONArray fossilsArray;
    private ArrayList<JSONObject> fossils;
    private View rootView;
    private MainActivity activity;
    private String fossilType;
    private FossilAdapter adapter;
    /**
     * 0 sorts by name, 1 by price ascending, 2 by price descending, and 3 by name with caught
     * fossils last. sortFossils treats any other value as a name sort.
     */
    private int sortMode;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // onDetach nulls this field, so the host activity is fetched again when needed.
        if (activity == null) {
            activity = (MainActivity)getActivity();
        }

        try {
            // An id that is not an integer leaves selectedFossil at its previous value, and that
            // value is still passed on below.
            activity.selectedFossil = Integer.valueOf(fossils.get(position).getString("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment detailFragment = new FossilDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("fossilSelected", activity.selectedFossil);
        detailFragment.setArguments(bundle);

        // addToBackStack lets Back return to this list. commitAllowingStateLoss commits even after
        // the activity has saved its state, in which case the transaction may not be restored.
        ft.replace(R.id.content_frame, detailFragment, "");
        ft.addToBackStack(null);

        ft.commitAllowingStateLoss();

    }

    public void showSortDialog() {

        // Prepare the dialog by setting up a Builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Dialog positions map directly to sort modes, and any index outside 0 to 3 falls back to
        // name.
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
                // Stored on the activity and saved under "fossil", so a new instance reads this
                // mode in onActivityCreated.
                activity.sortMode = sortMode;
                activity.saveSortMode("fossil", sortMode);
                sortFossils();

            }
        });
        builder.create();
        builder.show();

    }

    public void refreshCaughtSort() {

        // Only caught mode depends on caught state, so the other modes need no reorder after a
        // toggle.
        if (sortMode == 3) {
            sortFossils();
        }

    }

    public void sortFossils() {

        // Copied to a final local so the anonymous comparator can read it.
        final int mode = sortMode;
        final String nameColumn = activity.getNameColumn(activity.language, "fossils");

        Collections.sort(fossils, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                if (a instanceof JSONObject && b instanceof JSONObject) {

                    JSONObject fossilA = (JSONObject)a;
                    JSONObject fossilB = (JSONObject)b;

                    try {
                        switch(mode) {

                            // Prices are compared as integers, not strings: "900" sorts before
                            // "1000", while string order would put "1000" first.
                            case 1:
                                Integer numA = Integer.valueOf(fossilA.getString("sellPrice"));
                                Integer numB = Integer.valueOf(fossilB.getString("sellPrice"));
                                return numA.compareTo(numB);

                            // Sorts descending by swapping the operands of compareTo.
                            case 2:
                                numA = Integer.parseInt(fossilA.getString("sellPrice"));
                                numB = Integer.parseInt(fossilB.getString("sellPrice"));
                                return numB.compareTo(numA);

                            // Modes 0 and 3 both sort by the localized name here. Any exception
                            // inside compare, such as a missing field or a non-numeric price,
                            // makes the pair compare as equal.
                            default:
                                return fossilA.getString(nameColumn).compareTo(fossilB.getString(nameColumn));

                        }
                    }
                    catch (Exception e) {
                        return 0;
                    }
                }
                return 0;
            }
        });

        if (mode == 3) { // If we are sorting by caught flag, move caught items to the bottom of the list

            // The loop keeps the name order inside each group, so for names A (caught), B and C
            // the result is B, C, A.
            ArrayList<JSONObject> caught = new ArrayList<JSONObject>();
            ArrayList<JSONObject> uncaught = new ArrayList<JSONObject>();

            for (JSONObject obj : fossils) {

                String fossilId = "";

                try {
                    fossilId = obj.getString("id");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // A row whose id could not be read is checked using an empty id.
                if (activity.isCaught("fossils", fossilId)) {
                    caught.add(obj);
                }
                else {
                    uncaught.add(obj);
                }

            }

            // Replaces fossils with a new list, so the adapter must be pointed at it below.
            fossils = new ArrayList<JSONObject>();
            fossils.addAll(uncaught);
            fossils.addAll(caught);

        }

        // Without this assignment the adapter would keep drawing the old list after a caught-mode
        // sort.
        adapter.items = fossils;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The stored mode is only read here. The loaded rows are not sorted in this method, so
        // they appear in the order the query returns them.
        sortMode = activity.sortMode;

        fossilType = getArguments().getString("fossilTypeSelected");
        // A missing argument means the whole table.
        if (fossilType == null) {
            fossilType = "All Fossils";
        }
        fossils = new ArrayList<JSONObject>();

        if (fossilType.equals("All Fossils")) {
            fossilsArray = DatabaseHelper.getInstance(activity).queryTable("fossils");
        }
        else {
            // Escape single quotes so the section name stays a string literal
            fossilsArray = DatabaseHelper.getInstance(activity).queryTableWhere("fossils", "section = '" + fossilType.replace("'", "''") + "'");
        }

        try {
            // A JSONException stops the copy at that row and keeps the rows already added.
            for (int i = 0; i < fossilsArray.length(); i++) {

                JSONObject obj = fossilsArray.getJSONObject(i);
                fossils.add(obj);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set Activity Title/Subtitle
        activity.getSupportActionBar().setTitle("Fossil Info");
        activity.getSupportActionBar().setSubtitle("Fossils");
        activity.setAdsRemovedFlag(true);

        // The adapter receives this same list object, so in-place sorts show without reassigning
        // it.
        adapter = new FossilAdapter(getActivity(), this, fossils);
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
            // When ads are removed, the remove-ads item is hidden, and driveService(true) is
            // called if driveReady is false. Any exception here is ignored, and the sort item is
            // still shown.
            if (activity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!activity.driveReady) {
                    activity.driveService(true);
                }
            }
        }
        catch (Exception e) {

        }

        menu.findItem(R.id.sortby).setVisible(true);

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

        activity = null;
        // These are rebuilt by onActivityCreated the next time the fragment is attached.
        fossils = null;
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

            case R.id.sortby:
                showSortDialog();
                break;

            case R.id.removeads:
                try {
                    activity.billingHelper.purchaseRemoveAds();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

        // Every item is reported as consumed.
        return true;
    }
}

/*
 * Lists all rows of the emotes table through EmoteAdapter and opens an EmoteDetailFragment for the
 * tapped row. onAttach stores the activity, onCreateView inflates the list layout, and
 * onActivityCreated loads the table into emoteList and installs the adapter, so the list has data
 * only after that step. The options menu hides sorting and, when ads are removed, hides the
 * remove-ads item and calls driveService(true) if Drive is not ready.
 */
package com.evlalor.newleaf.emote;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoteListFragment extends ListFragment {
    private MainActivity activity;
    private ArrayList<JSONObject> emoteList;
    private EmoteAdapter adapter;
    private View rootView;
    private JSONArray emotesArray;


    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // Fetches the activity again if onDetach cleared it.
        if(activity == null) {
            activity = (MainActivity) getActivity();
        }


        try {
            // A missing or non-numeric id leaves selectedEmoteId at its previous value, and that
            // earlier emote is the one opened.
            activity.selectedEmoteId = Integer.valueOf(emoteList.get(position).getString("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaces the content frame with the detail screen, passing the id under the key
        // EmoteDetailFragment reads. commitAllowingStateLoss lets the commit run even after state
        // has been saved, in which case the change may be lost on restore.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment fragment = new EmoteDetailFragment();
        Bundle args = new Bundle();
        args.putInt("emoteSelected", activity.selectedEmoteId);
        fragment.setArguments(args);
        fragmentTransaction.replace(R.id.content_frame, fragment, "");
        fragmentTransaction.addToBackStack(null); //Allow back navigation
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.emoteList = new ArrayList<>();


        try {
            // A JSONException stops the loop, and rows read before it stay in the list.
            emotesArray = DatabaseHelper.getInstance(activity).queryTable("emotes");

            for(int i = 0; i < emotesArray.length(); i++) {
                JSONObject emoteObj = emotesArray.getJSONObject(i);

                emoteList.add(emoteObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.getSupportActionBar().setTitle("Emote Info");
        activity.getSupportActionBar().setSubtitle("Dr Shrunk Jokes");
        // The adapter keeps this same list instance, so it sees exactly what the loop added.
        adapter = new EmoteAdapter(getActivity(), this, emoteList);
        setListAdapter(adapter);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity)activity;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.selection, menu);

        try {
            // Any exception here, such as a missing menu item, is swallowed, and the sortby item
            // is then not hidden.
            if(activity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if(!activity.driveReady)
                    activity.driveService(true);
            }
            menu.findItem(R.id.sortby).setVisible(false);

        } catch(Exception e) {}

    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.list, viewGroup, false);

        return rootView;
    }

    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Clears the activity and the list data. onListItemClick and onOptionsItemSelected get the
     * activity again from getActivity when needed.
     */
    public void onDetach() {
        activity = null;
        emoteList = null;
        emotesArray = null;
        adapter = null;
        super.onDetach();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(activity == null) {
            activity = (MainActivity) getActivity();
        }

        // Only removeads is handled, and a failing purchase call is only printed.
        switch (menuItem.getItemId()) {
            case R.id.removeads:
                try {
                    activity.billingHelper.purchaseRemoveAds();
                }
                catch (Exception e) { e.printStackTrace(); }
                break;
        }
        return true;
    }

}

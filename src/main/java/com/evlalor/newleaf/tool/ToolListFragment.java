package com.evlalor.newleaf.tool;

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

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of every row of the "tools" table, in table order with no sorting. Tapping a row opens
 * ToolDetailFragment for that row's id.
 */
public class ToolListFragment extends ListFragment {
    
    private MainActivity mainActivity;

    // List stuff
    private View listRootView;
    private ArrayList<JSONObject> toolList;
    private JSONArray toolJson;

    // The adapter is here
    private ToolListAdapter adapter;
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // Re-fetch the activity in case the reference was cleared
        if (mainActivity == null)
            mainActivity = (MainActivity) getActivity();

        try {

            // The row's "id" string is parsed as an int. If that fails, toolSelected keeps its
            // previous value, and that old value is what gets passed on.
            mainActivity.toolSelected = Integer.valueOf(toolList.get(position).getString("id"));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Put index of selected choice into arguments
        Bundle bundle = new Bundle();
        bundle.putInt("toolSelected", mainActivity.toolSelected);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment frag = new ToolDetailFragment();
        frag.setArguments(bundle); 
        // Replaces the current content and adds the transaction to the back stack, so Back returns
        // to this list.
        transaction.replace(R.id.content_frame, frag, "");
        transaction.addToBackStack(null);
        // Allows the commit even after the activity state has been saved; in that case the
        // transaction may be lost on restore.
        transaction.commitAllowingStateLoss();

    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Load the stuff
        toolList = new ArrayList<>();
        
        // One try covers the whole loop, so a row that fails to parse stops the loop. Rows before
        // it are kept and the rest are skipped.
        try {

            // Query table (rows) into array
            toolJson = DatabaseHelper.getInstance(mainActivity).queryTable("tools");

            // Loop through the json array and add the JSON objects into the array list
            for (int i = 0; i < toolJson.length(); i++) {

                JSONObject item = toolJson.getJSONObject(i);
                toolList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Set action bar title
        mainActivity.getSupportActionBar().setTitle("Tool Info");
        mainActivity.getSupportActionBar().setSubtitle("All Tools");
        mainActivity.setAdsRemovedFlag(true);

        // Assign adapter to list fragment
        adapter = new ToolListAdapter(mainActivity, this, toolList);
        setListAdapter(adapter);
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu,
            final MenuInflater inflater)
    {
        menu.clear();
        inflater.inflate(R.menu.selection, menu);
        try {

            // When ads are removed, hides the remove-ads item and starts driveService once,
            // guarded by driveReady. Any exception is swallowed so the menu still shows.
            if (this.mainActivity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!mainActivity.driveReady) mainActivity.driveService(true);
            }
            // Tools have no sort options, so the sort item is always hidden here.
            menu.findItem(R.id.sortby).setVisible(false);

        } catch (Exception e) {}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        setHasOptionsMenu(true);

        // The layout; this is the view
        listRootView = inflater.inflate(R.layout.list, container, false);
        
        return listRootView;
        
    }

    // used for refreshing after caught is updated
    public void refresh() {
    }
    
    @Override
    public void onDestroyView() {
        
        // Delete the reference
        listRootView = null;
        
        super.onDestroyView();
        
    }
    
    @Override
    public void onDetach() {
        
        // Delete the references
        mainActivity = null;
        // These are rebuilt in onActivityCreated when the fragment attaches again.
        toolList = null;
        toolJson = null;
        adapter = null;
        
        super.onDetach();
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Re-fetch the activity in case the reference was cleared
        if (mainActivity == null)
            mainActivity = (MainActivity) getActivity();

        switch (item.getItemId()) {
            
            case R.id.removeads:
                try {
                    mainActivity.billingHelper.purchaseRemoveAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            break;
            
        }
        
        return true;
        
    }




}

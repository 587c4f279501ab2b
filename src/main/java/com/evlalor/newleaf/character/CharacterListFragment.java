/*
 * Lists every row of the "characters" table and opens a detail screen for the tapped row.
 * onActivityCreated copies the table into characterList and wraps that list in a CharacterAdapter.
 * A tap stores the row's numeric id in the activity's selectedCharacterId and passes it to
 * CharacterDetailFragment as "characterSelected". The menu hides sorting and offers ad removal
 * through the activity's billing helper.
 */
package com.evlalor.newleaf.character;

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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterListFragment extends ListFragment {
	private MainActivity activity;
	private View rootView;
	private JSONArray characters;
	private ArrayList<JSONObject> characterList;
	
	private CharacterAdapter adapter;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// activity is cleared in onDetach, so it is fetched again from getActivity before use.
		if( activity == null) {
			activity = (MainActivity)getActivity();
		}

		try {
			// If "id" is missing or not numeric, the exception is printed and selectedCharacterId
			// keeps its previous value, which is still passed to the detail screen.
			activity.selectedCharacterId = (Integer.valueOf(characterList.get(position).getString("id")));
	    } catch(NumberFormatException nfe) {
	        nfe.printStackTrace();
	    } catch (JSONException e) {
			e.printStackTrace();
		}

		Fragment detailFragment = null;
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		detailFragment = new CharacterDetailFragment();

		Bundle args = new Bundle();
		args.putInt("characterSelected", activity.selectedCharacterId);
		detailFragment.setArguments(args);
		// Adding the replacement to the back stack lets Back return to this list.
		// commitAllowingStateLoss lets the commit go ahead even after the activity's state has
		// been saved.
		fragmentTransaction.replace(R.id.content_frame, detailFragment,"");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();

	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
    {   
        super.onActivityCreated(savedInstanceState);

        // A fresh list is built on each call. A JSONException partway through the loop leaves only
        // the rows read before it.
        this.characterList = new ArrayList<JSONObject>();
		try {
			characters = DatabaseHelper.getInstance(activity).queryTable("characters");
			for (int i = 0; i < characters.length(); i++) {
			    characterList.add(characters.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

        activity.getSupportActionBar().setTitle("Character Info");
        activity.getSupportActionBar().setSubtitle("Characters & Visitors");
        

        activity.setAdsRemovedFlag(true);
              
        adapter = new CharacterAdapter(activity, this, characterList);
        setListAdapter(adapter);

    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity)activity;
	}

	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		// When ads are removed, the remove-ads item is hidden and the activity's drive service is
		// started if it is not ready. Any exception here, such as one from a null activity, is
		// ignored. The sort item is hidden in every case.
		boolean adsCheck = false;
		try { 
			adsCheck = activity.adsRemoved;
			if(adsCheck) { 
				menu.findItem(R.id.removeads).setVisible(false);
				if(!activity.driveReady) {
					activity.driveService(true);
				}
			}
		} catch(Exception e) { } // Fail silently
		menu.findItem(R.id.sortby).setVisible(false);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView =  inflater.inflate(R.layout.list, container, false);
		
		return rootView;
	}
	
	// Remove reference to views within activity
	@Override
	public void onDestroyView() {
	    rootView = null;
	    super.onDestroyView();
	}

	// Remove reference to activity
	@Override
	public void onDetach() {
	    activity = null;
	    characterList = null;
	    characters = null;
	    adapter = null;
	    super.onDetach();
	    

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if( activity == null) {
			activity = (MainActivity)getActivity();
		}
		
		if ((item.getItemId() == R.id.removeads)){
			try { 
				activity.billingHelper.purchaseRemoveAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every item counts as handled, not only removeads.
		return true;
	}

}

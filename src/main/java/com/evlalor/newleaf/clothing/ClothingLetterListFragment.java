/*
 * Shows a "#" plus A–Z index for the chosen clothing type and series, and opens a
 * ClothingListFragment for the tapped letter. Type and series come from the fragment arguments,
 * then fall back to the activity's selected values, then to "". They are passed on with the letter
 * as "clothingTypeSelected", "clothingSeriesSelected" and "clothingLetterSelected". Rows use
 * ClothingAdapter's simple mode, with every owned flag set to "N", so no check is ever shown.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class ClothingLetterListFragment extends ListFragment {
	private MainActivity activity;
	private View rootView;
	
	private ClothingAdapter adapter;
	
	private JSONArray clothingJson;
	private String clothingType;
	private String clothingSeries;
	/**
	 * letters gives both the row titles and the letter passed on for a tapped position, so rows
	 * and letters line up by index.
	 */
	private ArrayList<String> letters;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		try {
			// The tapped letter is kept in the activity's selectedClothingLetter field and read back for
			// the argument below. If this fails, the field's previous value is passed on.
			activity.selectedClothingLetter = letters.get(position);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

		Fragment listFragment = null;
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		listFragment = new ClothingListFragment();

		Bundle args = new Bundle();
		args.putString("clothingTypeSelected", clothingType);
		args.putString("clothingSeriesSelected", clothingSeries);
		args.putString("clothingLetterSelected", activity.selectedClothingLetter);
		listFragment.setArguments(args);
		// Replacing content_frame and adding to the back stack lets Back return to this index, and
		// commitAllowingStateLoss lets the commit proceed after state has been saved.
		fragmentTransaction.replace(R.id.content_frame, listFragment,"");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();

	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
    {   
    
        super.onActivityCreated(savedInstanceState);

        // The fragment expects an arguments Bundle set by whoever created it.
        Bundle args = this.getArguments();

        clothingType = args.getString("clothingTypeSelected");
        clothingSeries = args.getString("clothingSeriesSelected");
        // Example: with no "clothingTypeSelected" argument and a null
        // activity.selectedClothingType, the type becomes "".
        if(clothingType == null && activity.selectedClothingType != null) {
        	clothingType = activity.selectedClothingType;
        } else if(clothingType == null){
        	clothingType = "";
        }
        if(clothingSeries == null && activity.selectedClothingSeries != null) {
        	clothingSeries = activity.selectedClothingSeries;
        } else if(clothingSeries == null){
        	clothingSeries = "";
        }
        
        // Null filter values in the activity are replaced with empty strings; non-null values are
        // left as they are.
        if(activity.clothingTypeFilter == null) {
        	activity.clothingTypeFilter = "";
        }
        
        if(activity.clothingSeriesFilter == null) {
        	activity.clothingSeriesFilter = "";
        }

        letters = new ArrayList<String>();
        // 27 rows: "#" first, then the 26 letters in order.
        Collections.addAll(letters, "#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z");

    	ArrayList<String> subtitles = new ArrayList<String>();
    	ArrayList<String> ownedFlags = new ArrayList<String>();
    	
        for (String letter : letters) {
        	// e.g. series "Tops" and letter "B" gives the subtitle "Tops beginning with B".
        	subtitles.add(clothingSeries + " beginning with " + letter);
        	ownedFlags.add("N");
        }
        
        // The three parallel lists all have 27 entries, which matches the length rule of the
        // simple adapter mode.
        adapter = new ClothingAdapter(getActivity(), letters, subtitles, ownedFlags);
		setListAdapter(adapter);

        activity.getSupportActionBar().setTitle("Clothing Info");
        activity.getSupportActionBar().setSubtitle(clothingSeries);
        
        activity.setAdsRemovedFlag(true);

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
		// When ads are removed, the remove-ads item is hidden and the drive service is started if
		// it is not ready. Exceptions here are ignored, and sorting is hidden either way.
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
	    clothingJson = null;
	   	adapter = null;
	    super.onDetach();


	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// activity may have been cleared by onDetach, so it is fetched again before the billing
		// call.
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

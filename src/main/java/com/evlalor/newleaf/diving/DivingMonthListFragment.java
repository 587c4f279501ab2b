/*
 * Lists an All entry plus the twelve months, each with a name, season and picture, and opens the
 * diving selection list for the tapped row. The list position itself is the month number passed
 * on: 0 means every month, and 1 to 12 mean January to December. The options menu offers a
 * purchase action, which is hidden once the activity reports it done.
 */
package com.evlalor.newleaf.diving;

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
import com.evlalor.newleaf.NavigationMenuAdapter;
import com.evlalor.newleaf.R;

public class DivingMonthListFragment extends ListFragment {  
    
	private MainActivity activity;
	private String[] monthNames;
	private String[] monthSeasons;
	private int[] monthImageIds;
	private View rootView;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        // The selection fragment reads its month from the argument set below, not from this
        // activity field.
        activity.selectedMonth = position; //the position is the id for this
        
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment newFragment = new DivingSelectionFragment();
        Bundle args = new Bundle();
        args.putInt("divingMonthSelected", activity.selectedMonth);
        newFragment.setArguments(args);
        // Adding to the back stack lets Back return to this list. commitAllowingStateLoss still
        // commits after the activity state was saved, but the transaction may be lost if that
        // state is restored.
        transaction.replace(R.id.content_frame, newFragment,"");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }  
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The three arrays are parallel: index i of each describes row i, so all three must keep
		// thirteen entries in the same order.
		monthNames = new String[] { "All", "January", "February", "March", "April", "May", "June", "July", 
				"August", "September", "October", "November", "December" };
		monthSeasons = new String[] { "All Diving", "Winter", "Winter", "Spring", "Spring", "Spring", "Summer", 
				"Summer", "Summer", "Autumn", "Autumn", "Autumn", "Winter" };
		monthImageIds = new int[] { R.drawable.blathers_hair,
				R.drawable.winter,
				R.drawable.winter,
				R.drawable.spring,
				R.drawable.spring,
				R.drawable.spring,
				R.drawable.summer,
				R.drawable.summer,
				R.drawable.summer,
				R.drawable.autumn,
				R.drawable.autumn,
				R.drawable.autumn,
				R.drawable.winter };
		
		activity.getSupportActionBar().setTitle("Diving");
		activity.getSupportActionBar().setSubtitle("Months");
		// This screen sets the flag to false, while the selection screen sets it to true when it
		// opens.
		activity.setAdsRemovedFlag(false);
		// Rebuilt on each pass because onDetach drops the arrays.
		setListAdapter(new NavigationMenuAdapter(getActivity(), monthNames, monthSeasons, monthImageIds));
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
		
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.month, menu);
		try{
			// Any exception here, such as from a null activity, is swallowed and the menu keeps
			// its inflated state.
			if(activity.adsRemoved) {
				MenuItem removeads = menu.findItem(R.id.removeads);
				removeads.setVisible(false);
				// setAdsHidden is called only when the activity does not already report ads
				// hidden, so rebuilding the menu does not repeat it.
				if(!activity.adsHidden) activity.setAdsHidden(true);
			}
		}
		catch(Exception e) {
		}
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.list, container, false);
        return rootView;
	}
	
	public void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}
	
	public void onDetach() {
		activity = null;
		monthNames = null;
		monthSeasons = null;
		monthImageIds = null;
		super.onDetach();
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.removeads:
				try {
					// Exceptions from the purchase call are logged, and the item still counts as
					// handled.
					activity.billingHelper.purchaseRemoveAds();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		return true;
	}
	

}

/*
 * Shows a thirteen-row month menu through NavigationMenuAdapter. Row 0 is all fish and rows 1 to
 * 12 are January to December, each with a season label and icon. Tapping a row stores its position
 * as the activity's selected month. It then replaces the content frame with a FishListFragment
 * that receives the same number as "fishMonthSelected", on the back stack. The options menu hides
 * the remove-ads item once ads are removed and otherwise starts the purchase.
 */
package com.evlalor.newleaf.fish;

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
import com.evlalor.newleaf.NavigationMenuAdapter;

public class MonthListFragment extends ListFragment {
	private MainActivity activity;
	private String[] monthNames;
	private String[] seasonNames;
	private int[] monthIcons;
	private View rootView;
	
	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		FragmentTransaction fragTrans;
		Fragment listFrag;
		
		// The position equals the month number because row 0 is "All". FishListFragment treats 0
		// as showing every fish.
		activity.selectedMonth = pos;

		/* pass the month to the next fragment */
		fragTrans = getFragmentManager().beginTransaction();
		listFrag = new FishListFragment();
		Bundle args = new Bundle();
		args.putInt("fishMonthSelected", activity.selectedMonth);
		listFrag.setArguments(args);
		
		fragTrans.replace(R.id.content_frame, listFrag, "");
		fragTrans.addToBackStack(null);
		// commitAllowingStateLoss commits even after the activity has saved its state, in which
		// case the transaction may be lost on restore.
		fragTrans.commitAllowingStateLoss();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The three arrays are read by index together and must keep 13 entries each. For example,
		// index 3 is "March" with "Spring" and spring_03.
		monthNames = new String[]{"All", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
		seasonNames = new String[]{"All Fish", "Winter", "Winter", "Spring", "Spring", "Spring", "Summer", "Summer", "Summer", "Autumn", "Autumn", "Autumn", "Winter" };
		monthIcons = new int[]{R.drawable.fish_category_icon, R.drawable.winter_03, R.drawable.winter_03, R.drawable.spring_03, R.drawable.spring_03, R.drawable.spring_03, R.drawable.summer_03, R.drawable.summer_03, R.drawable.summer_03,
				R.drawable.autumn_03, R.drawable.autumn_03, R.drawable.autumn_03, R.drawable.winter_03};
		
		activity.getSupportActionBar().setTitle("Fish");  
		activity.getSupportActionBar().setSubtitle("Months");
		
		activity.setAdsRemovedFlag(false);
		
 	    NavigationMenuAdapter adapter = new NavigationMenuAdapter(activity, monthNames, seasonNames, monthIcons);
 	    setListAdapter(adapter);
	}
	
	/* Save a reference to the MainActivity context for this fragment. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.month, menu);
		
		try{
			// When ads are removed, the remove-ads item is hidden, and driveService(true) is
			// started if Drive is not yet ready. Any exception is swallowed, leaving the menu as
			// inflated.
			if(activity.adsRemoved == true){
				menu.findItem(R.id.removeads).setVisible(false);
				
				if(activity.driveReady == false){
					activity.driveService(true);
				}
			}
		}catch(Exception e){
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.list, container, false);
		
		return rootView;
	}
	
	@Override
	public void onDestroyView(){
		rootView = null;
		super.onDestroyView();
	}
	
	/* Release the reference to the MainActivity object. */
	@Override
	public void onDetach() {
		activity = null;
		monthNames = null;
		seasonNames = null;
		monthIcons = null;
		super.onDetach();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(activity == null){
			activity = (MainActivity) getActivity();
		}
		
		switch (item.getItemId())
	    {
	        case R.id.removeads:
	        {
	        	try {
					// A purchase failure is only printed.
					activity.billingHelper.purchaseRemoveAds();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	            break;
	        }
	    }
		
		// Returns true for every item, so each selection counts as handled here.
		return true;
	}
	

}

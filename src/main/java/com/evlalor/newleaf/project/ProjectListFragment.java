/*
 * Lists every row of the projects table and keeps it ordered by one of four sort modes: name,
 * price ascending, price descending, or name with caught projects moved to the end. The mode
 * starts from MainActivity.projectSortMode, changes through the Sort By dialog, which also saves
 * it, and is reapplied by ProjectAdapter after a caught toggle. projectList is shared with the
 * adapter, so sortProjects must run after the adapter exists, and it hands the adapter any new
 * list it builds. Tapping a row opens ProjectDetailFragment for that project's id.
 */
package com.evlalor.newleaf.project;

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

public class ProjectListFragment extends ListFragment {
	private View rootView;
	private JSONArray projects;
	private MainActivity activity;
	private ProjectAdapter adapter;
	private ArrayList<JSONObject> projectList;
	private int sortMode;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (activity==null) activity = (MainActivity)getActivity();
		
		try {
			// The list shares its order with the adapter, so position indexes the project shown;
			// if the id cannot be read or parsed, selectedProject keeps its previous value.
			activity.selectedProject = Integer.valueOf(projectList.get(position).getString("id"));
		} catch (NumberFormatException e) {e.printStackTrace();} catch (JSONException e) {e.printStackTrace();
		}
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Fragment frag = new ProjectDetailFragment();
		Bundle args = new Bundle();
		// ProjectDetailFragment reads this int under the same "projectSelected" key.
		args.putInt("projectSelected", activity.selectedProject);
		frag.setArguments(args);
		transaction.replace(R.id.content_frame, frag, "");
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public void showSortDialog () {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort By")
		        .setItems(R.array.sortMethodsProjects, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		               // The 'which' argument contains the index position
		               // of the selected item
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
		        	   // The choice is stored on the activity, which onActivityCreated reads, and
		        	   // passed to saveSortMode under "project"; any index beyond 3 falls back to
		        	   // name order.
		        	   activity.projectSortMode = sortMode;
		        	   activity.saveSortMode("project", sortMode);
		        	   
		        	   sortProjects();
		           }
		        });
		
		builder.create();
		builder.show();
	}
	
	/**
	 * Called by ProjectAdapter after a caught toggle; only mode 3 depends on caught state, so the
	 * other modes keep their order.
	 */
	public void reapplySortIfCaught() {
		if (sortMode==3) sortProjects(); //resort because they changed the caught status
	}
	
	public void sortProjects() {
		// The mode is copied into a final local so the comparator can read it.
		final int mode = sortMode;
		
		Collections.sort(projectList, new Comparator() {
	        public int compare(Object a, Object b) {
	        	if(!(a instanceof JSONObject && b instanceof JSONObject)) return 0;
	        	JSONObject project1 = (JSONObject)a;
	        	JSONObject project2 = (JSONObject)b;
	        	try {
		        	switch (mode) {
		        		case 0: // Sort by name
		        			String name1 = project1.getString("name");
		        			String name2 = project2.getString("name");
		        			return name1.compareTo(name2);
			        	case 1: // Sort by price (asc)
			        		String sell1 = project1.getString("price");
		        			String sell2 = project2.getString("price");
	
		        			// Prices are parsed as integers; a missing or non-numeric price makes
		        			// the comparator return 0 through the catch below, treating the pair
		        			// as equal.
		        			Integer sell1n = Integer.parseInt(sell1);
		        			Integer sell2n = Integer.parseInt(sell2);
			        		
			        		return sell1n.compareTo(sell2n);
			        	case 2: // Sort by price (desc)
			        		String buy1 = project1.getString("price");
		        			String buy2 = project2.getString("price");
	
		        			Integer buy1n = Integer.parseInt(buy1);
		        			Integer buy2n = Integer.parseInt(buy2);
			        		
			        		return buy2n.compareTo(buy1n);
			        	case 3: // Sort by not caught
			        		// sorted by name here, caught ones are moved to the end below
			        		name1 = project1.getString("name");
		        			name2 = project2.getString("name");
		        			return name1.compareTo(name2);
		        		
		        		default:
		        			name1 = project1.getString("name");
		        			name2 = project2.getString("name");
		        			return name1.compareTo(name2);
        			}
	        	} catch (Exception e) {return 0;}
	        }
	    });
		
		if (mode==3) { // move caught projects to the end
			// Collections.sort is stable and this pass keeps list order within each group, so both
			// groups stay in name order; for example A (caught), B, C (caught) becomes B, A, C.
			ArrayList<JSONObject> listCaught = new ArrayList<JSONObject>();
			ArrayList<JSONObject> listNotCaught = new ArrayList<JSONObject>();
			for (JSONObject item : projectList) {
				String id = "";
				try {
					id = item.getString("id");
				} catch (Exception e) {e.printStackTrace();}
				if (activity.isCaught("projects", id)) {
					listCaught.add(item);
				} else {
					listNotCaught.add(item);
				}
			}
			projectList = new ArrayList<JSONObject>();
			projectList.addAll(listNotCaught);
			projectList.addAll(listCaught);
		}
		
		// Mode 3 builds a new list, so the adapter's reference is replaced before
		// notifyDataSetChanged redraws the rows.
		adapter.projects = projectList;
		adapter.notifyDataSetChanged();
	}
	
	
	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {  
	    super.onActivityCreated(savedInstanceState);
	    
	    // onAttach has set activity by now, so the saved mode can be read before sorting.
	    sortMode = activity.projectSortMode;
	    
	    projectList = new ArrayList<JSONObject>();
	    
		try {
			projects = DatabaseHelper.getInstance(activity).queryTable("projects");
			
			
			for(int i = 0; i < projects.length(); i++) {
			    projectList.add(projects.getJSONObject(i));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    
	    activity.getSupportActionBar().setTitle("Project Info");
	    activity.getSupportActionBar().setSubtitle("All Projects");
	    activity.setAdsRemovedFlag(true);
	    
	    // The adapter must exist before sortProjects, which writes to adapter.projects.
	    adapter = new ProjectAdapter(getActivity(), this, projectList);
	    
	    sortProjects();
	    
	    setListAdapter(adapter); 
	}
	
	
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	
	@Override  
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.selection, menu);
		
		try {
			// When ads are removed the purchase item is hidden and driveService(true) is called if
			// driveReady is false; exceptions such as a null activity are ignored, and the sort
			// item stays visible.
			if (activity.adsRemoved) {
				menu.findItem(R.id.removeads).setVisible(false);
				if (!activity.driveReady) activity.driveService(true);
			}
		} catch (Exception e) {}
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
		activity = null;
		// Data and activity references are dropped on detach; clicks and menu selections re-fetch
		// the activity if needed.
		projectList = null;
		projects = null;
		adapter = null;
	    super.onDetach();  
	}
	
	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (activity==null) activity = (MainActivity)getActivity();
			
		    // removeads starts the purchase through the activity's billingHelper and logs any
		    // failure, sortby opens the sort dialog, and true is returned for every item.
		    int id = item.getItemId();  
		    if (id == R.id.removeads) {
		    	try {
					activity.billingHelper.purchaseRemoveAds();
				} catch (Exception e) {
					e.printStackTrace();
				}
		    } else if (id == R.id.sortby) {
		    	showSortDialog();
		    }
		    return true;  
		}  
}

/*
 * Turns a list of project JSON objects into list rows showing name, price in bells and a caught
 * marker, and lets the row icon toggle the project's caught state. Caught state lives in
 * MainActivity, read and written through isCaught, addCaught and removeCaught under the "projects"
 * key. After each toggle the owning ProjectListFragment may re-sort, and that fragment also
 * replaces the projects field directly after sorting.
 */
package com.evlalor.newleaf.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAdapter extends BaseAdapter {
	Context context;
	ArrayList<JSONObject> projects;
	LayoutInflater inflater;
	final ProjectListFragment fragment;
	
	  public ProjectAdapter(Context context, ProjectListFragment fragment, ArrayList<JSONObject> projects) {
		  this.context = context;
		  this.projects = projects;
		  
		  this.fragment = fragment;
	  }
	  
	  /**
	   * Parses the price string and groups thousands with no decimals, so "12000" becomes
	   * "12,000"; a non-numeric string throws NumberFormatException, which getView's JSONException
	   * handlers do not catch.
	   */
	  public static String formatPrice(String in) {
			double d = Double.parseDouble(in);
			DecimalFormat formatter = new DecimalFormat("#,###");

			return formatter.format(d);
		}
	  
	  @Override
	  public int getCount() {
	    return projects.size();
	  }

	  @Override
	  public Object getItem(int i) {
		  try {
			return projects.get(i);
		  } catch (Exception e) {
			e.printStackTrace();
		  }
		  return i;
	  }

	  @Override
	  public long getItemId(int i) {
	    return i;
	  }
	  
	  
	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
		  inflater = (LayoutInflater) context
		          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  // A fresh row is inflated for every position and convertView is ignored, so listeners
		  // and visibility are set from scratch each time.
		  final View row = inflater.inflate(R.layout.selection_item, parent, false);
		  
		  TextView titleTextView = (TextView) row.findViewById(R.id.navTitle);
		  TextView subtitleTextView = (TextView) row.findViewById(R.id.navSubtitle);
		  ImageView navIcon = (ImageView) row.findViewById(R.id.navIcon);
		  final ImageView caughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);
		  
		  // The context passed to the constructor must be the MainActivity, since caught state is
		  // read and written through it.
		  final MainActivity mainActivity = (MainActivity) context;
		  
		  caughtIcon.setImageResource(R.drawable.flippableboxempty);
		  
		  String id = "0";
		  try {
			  id = projects.get(position).getString("id");
		  } catch (Exception e) {}
		  // If the id cannot be read, the toggle works on id "0".
		  final String finalId = id; //makes it so inner class access works
		  
		  // tapping the icon toggles the caught state
		  navIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mainActivity.isCaught("projects", finalId)) {
				    	mainActivity.removeCaught("projects", finalId);
				    	caughtIcon.setVisibility(View.GONE);
				    } else {
				    	mainActivity.addCaught("projects", finalId);
				    	caughtIcon.setVisibility(View.VISIBLE);
				    }
					// Lets the fragment re-sort when the order depends on caught state; invalidate
					// then redraws this row.
					fragment.reapplySortIfCaught();
					row.invalidate();
				}
		   });
		  try {
			  titleTextView.setText(projects.get(position).getString("name"));
			  if (projects.get(position).getString("id").equals("5")) titleTextView.setText("Caf\u00e9"); //this is an exception for the table lookup
		  } catch (JSONException e) {e.printStackTrace();}
		  
		  try {
			subtitleTextView.setText(formatPrice(projects.get(position).getString("price")) + " bells");
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
		  
		  navIcon.setImageResource(R.drawable.ic_nav_projects);
		  
		  try {
				// Sets the marker from stored caught state each time the row is built, after the
				// empty-box image was set above.
				if (mainActivity.isCaught("projects", projects.get(position).getString("id"))) {
					caughtIcon.setVisibility(View.VISIBLE);
				} else {
					caughtIcon.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		  
		  return row;
	  }
	
}

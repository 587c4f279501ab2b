/*
 * Supplies rows for the neighbor-type menu: two fixed rows, My Neighbors and All Neighbors, come
 * first, followed by one row per entry of neighborTypes. Each of those rows takes its subtitle
 * from the entry of neighborCounts at the same index, so entry k of the counts must describe entry
 * k of the types.
 */
package com.evlalor.newleaf.neighbor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.R;

import java.util.ArrayList;

public class NeighborTypeAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> neighborCounts;
	ArrayList<String> neighborTypes;
	LayoutInflater inflater;
	final NeighborTypeFragment fragment;
	
	  public NeighborTypeAdapter(Context context, NeighborTypeFragment fragment, ArrayList<String> neighborTypes, ArrayList<String> neighborCounts) {
		  this.context = context;
		  this.neighborTypes = neighborTypes;
		  this.neighborCounts = neighborCounts;
		  this.fragment = fragment;
	  }
	  
	  // two fixed rows ("My Neighbors", "All Neighbors") precede the types
	  @Override
	  public int getCount() {
	    // An empty type list still yields 2 rows; three types yield 5.
	    return neighborTypes.size()+2;
	  }

	  @Override
	  public Object getItem(int i) {
		  try {
			return neighborTypes.get(i);
		  } catch (Exception e) {
			e.printStackTrace();
		  }
		// When the list lookup throws, the Integer position itself is returned instead of a type
		// name.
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
		  // A new row is inflated on every call and convertView is not reused, so no state carries
		  // over between rows.
		  View row = inflater.inflate(R.layout.selection_item, parent, false);
		  
		  TextView titleTextView = (TextView) row.findViewById(R.id.navTitle);
		  TextView subtitleTextView = (TextView) row.findViewById(R.id.navSubtitle);
		  ImageView navIcon = (ImageView) row.findViewById(R.id.navIcon);
		  ImageView caughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);
		  
		  caughtIcon.setImageResource(R.drawable.flippableboxempty);
		  // This list has no caught state, so the marker is always hidden.
		  caughtIcon.setVisibility(View.GONE);

		  
		  if(position==0)	{
			  titleTextView.setText("My Neighbors");
			  subtitleTextView.setText("View My Neighbors");
		  }	else if(position==1) {
			  titleTextView.setText("All Neighbors");
			  subtitleTextView.setText("View All");
		  } else {
			  try {
				  // Position 2 maps to index 0 of both lists; a missing entry is logged and leaves
				  // the layout's default text.
				  titleTextView.setText(neighborTypes.get(position-2));
			  } catch (Exception e) {e.printStackTrace();}
			  try {
				  subtitleTextView.setText(neighborCounts.get(position-2));
			  } catch (Exception e) {e.printStackTrace();}
		  }
		  navIcon.setImageResource(R.drawable.ic_nav_neighbor);
		  
		  return row;
	  }
	
}

/*
 * Backs the gyroid type list with three parallel lists (names, subtitles and caught flags), all in
 * the same order, plus one fixed "All Gyroids" row at position 0. Every other position p shows
 * entry p - 1 of each list, matching the offset GyroidTypeListFragment applies when a row is
 * tapped.
 */
package com.evlalor.newleaf.gyroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.R;

import java.util.ArrayList;

public class GyroidTypeAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<String> names;
	ArrayList<String> subtitles;
	/**
	 * Holds the string "true" or "false" per type; any value other than "true" hides the badge.
	 */
	ArrayList<String> caughtFlags;
	final GyroidTypeListFragment owner;

    public GyroidTypeAdapter(Context context, GyroidTypeListFragment owner, ArrayList<String> names, ArrayList<String> subtitles, ArrayList<String> caughtFlags) {
        this.context = context;
        this.names = names;
        this.subtitles = subtitles;
        this.caughtFlags = caughtFlags;
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // One extra row for "All Gyroids", so 4 types give 5 rows.
        return this.names.size() + 1;
    }

    @Override
    public Object getItem(int position) {
    	Object obj;
    	try {
    		// Position 0 reads index -1 and throws, so the fixed row's item is the Integer 0.
    		obj = names.get(position - 1);
    	} 
    	catch (Exception e) {
    		e.printStackTrace();
    		obj = position;
    	}
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        final View itemView = inflater.inflate(R.layout.selection_item, parent, false);
        TextView navTitle = (TextView) itemView.findViewById(R.id.navTitle);
        TextView navSubtitle = (TextView) itemView.findViewById(R.id.navSubtitle);
        ImageView navIcon = (ImageView) itemView.findViewById(R.id.navIcon);
        ImageView caughtIcon = (ImageView) itemView.findViewById(R.id.caughtIcon);
        caughtIcon.setImageResource(R.drawable.caught);
        
        if(position == 0) {
        	navTitle.setText("All Gyroids");
        	navSubtitle.setText("View All");
        	// The summary row never shows the caught badge.
        	caughtIcon.setVisibility(View.GONE);
        }
        else {
            try {
    			navTitle.setText(this.names.get(position - 1));
    		} 
            catch (Exception e) {
    			e.printStackTrace();
    		}
    		
            try {
    			navSubtitle.setText(this.subtitles.get(position - 1));
    		} 
            catch (Exception e) {
    			e.printStackTrace();
    		}

            // caughtFlags needs an entry for every name, because this read is not wrapped like the
            // text reads above.
            if(this.caughtFlags.get(position - 1).equals("true")) {
            	caughtIcon.setVisibility(View.VISIBLE);
            }
            else {
            	caughtIcon.setVisibility(View.GONE);
            }
        }
        
        navIcon.setImageResource(R.drawable.gyroid_icon);

        return itemView;
    }
}

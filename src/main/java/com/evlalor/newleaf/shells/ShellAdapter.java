/*
 * Turns a list of shell JSON rows into list rows that show the name, the price in bells, a shell
 * icon and a caught marker. The context passed in must be the MainActivity, because getView casts
 * it to read and change caught state under the "shell" category. Tapping a row's icon flips that
 * state, updates the marker at once and asks the owning ShellListFragment to reapply its
 * not-caught sort.
 */
package com.evlalor.newleaf.shells;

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

public class ShellAdapter extends BaseAdapter {
    
	Context context;
	final ShellListFragment listFragment;
	LayoutInflater inflater;
	/**
	 * The adapter holds the caller's list itself rather than a copy.
	 */
	ArrayList<JSONObject> items;
		 
	public ShellAdapter(Context context, ShellListFragment listFragment, ArrayList<JSONObject> items) {
		this.context = context;
		this.items = items;
		this.listFragment = listFragment;
	} 
	 
    /**
     * Parses the text as a double and groups thousands with no decimals. In an English locale
     * "12000" gives "12,000" and "1500.6" rounds to "1,501". Text that is not a number throws
     * NumberFormatException.
     */
    public static String formatPrice(String price) {
    	double priceNumeric = Double.parseDouble(price);
    	DecimalFormat formatter = new DecimalFormat("#,###");
    	return formatter.format(priceNumeric);
    }
	
    @Override
    public int getCount() { 
        return items.size();
    }

    @Override
    public Object getItem(int position) {
    	try {
    		return items.get(position);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		return position;
    	}
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Every call inflates a new row, and convertView is not reused.
    	inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	final View rowView = inflater.inflate(R.layout.selection_item, parent, false);
        TextView title = (TextView) rowView.findViewById(R.id.navTitle);
        TextView subtitle = (TextView) rowView.findViewById(R.id.navSubtitle);
        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) rowView.findViewById(R.id.caughtIcon);
        
        final MainActivity mainActivity = (MainActivity) context;
        
        caughtIcon.setImageResource(R.drawable.caught);
        
        // Falls back to "0" when the row has no "id", so the click handler still has a key to
        // toggle.
        String possibleId = "0";
        try {
        	possibleId = items.get(position).getString("id");
        } catch (Exception ex) {
        	
        }
        final String finalId = possibleId;
        
        imgIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Caught state is read at tap time rather than bind time, so repeated taps
				// alternate between adding and removing.
				if (mainActivity.isCaught("shell", finalId)) {
					mainActivity.removeCaught("shell", finalId);
					caughtIcon.setVisibility(View.GONE);
				} else {
					mainActivity.addCaught("shell", finalId);
					caughtIcon.setVisibility(View.VISIBLE);
				}
				listFragment.reapplyNotCaughtSort();
				rowView.invalidate();
			}
		});
          
        try {
			title.setText(items.get(position).getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        try {
			subtitle.setText(formatPrice(items.get(position).getString("price")) + " bells");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        imgIcon.setImageResource(R.drawable.shell);
        
        // Sets the marker from MainActivity's current state, so a freshly built row matches what
        // was stored.
        try {
			if (mainActivity.isCaught("shell", items.get(position).getString("id"))) {
				caughtIcon.setVisibility(View.VISIBLE);
			} else {
				caughtIcon.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
 
        return rowView;
    }
}

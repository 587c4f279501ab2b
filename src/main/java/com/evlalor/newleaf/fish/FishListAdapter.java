/*
 * Builds list rows for fish JSON objects. Each getView call inflates a selection_item row and
 * shows the localized name, the sell price and a caught check mark. The row icon toggles the
 * caught state through MainActivity and then calls back into the owning FishListFragment, which
 * may re-sort. That fragment replaces the items field directly and calls notifyDataSetChanged. The
 * context must be a MainActivity, because getView casts it.
 */
package com.evlalor.newleaf.fish;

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

public class FishListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<JSONObject> items;
	final FishListFragment owner;
	
	/**
	 * Same formatting as the detail screen: "1500" becomes "1,500" in an English locale.
	 */
	public static String formatPrice(String price){
		double pricenumber = Double.parseDouble(price);
		DecimalFormat formatter = new DecimalFormat("#,###");

		return formatter.format(pricenumber);
	}

	public FishListAdapter(Context context, FishListFragment owner, ArrayList<JSONObject> items) {
		super();
		
		this.context = context;
		this.items = items;
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position is the id, so an item's id changes whenever the list is re-sorted.
		return i;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row is inflated on every call and convertView is not reused, so no state carries
	    // over between rows.
	    final View row = inflater.inflate(R.layout.selection_item, parent, false);
	    
	    // The title and subtitle
	    TextView title = (TextView) row.findViewById(R.id.navTitle);
	    TextView subtitle = (TextView) row.findViewById(R.id.navSubtitle);
	    
	    // The icon
	    ImageView icon = (ImageView) row.findViewById(R.id.navIcon);
	    
	    final ImageView caughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);
	    	
	    final MainActivity mainActivity = (MainActivity) context;
	    caughtIcon.setImageResource(R.drawable.checked);
	    
	    // "0" stays as the id if the item has no "id" key.
	    String fishId = "0";
	    
	    try{
	    	fishId = items.get(pos).getString("id");
	    }catch(Exception e){
	    	
	    }
	    
	    final String rowFishId = fishId;
	    
	    icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored state and the check mark together, then calls
				// owner.onCaughtChanged, which re-sorts only in the remaining-to-catch mode.
				if(mainActivity.isCaught("fish", rowFishId) == true){
					mainActivity.removeCaught("fish", rowFishId);
					caughtIcon.setVisibility(View.GONE);
				}
				else
				{
					mainActivity.addCaught("fish", rowFishId);
					caughtIcon.setVisibility(View.VISIBLE);
				}
				
				owner.onCaughtChanged();
				row.invalidate();
			}
		});
	    
     	String nameHeading = mainActivity.getNameColumn(mainActivity.language, "fish");
	    
	    // Get title
	    try {
	    	title.setText(MainActivity.displayName(items.get(pos).getString(nameHeading)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    
	    try {
	    	// A rare fish selling for 1500 shows "(Rare) 1,500 bells".
	    	if(items.get(pos).getString("rare").equals("Y")){
			    subtitle.setText("(Rare) " + formatPrice(items.get(pos).getString("sellPrice")) + " bells");
	    	}else{
			    subtitle.setText(formatPrice(items.get(pos).getString("sellPrice")) + " bells");
	    	}
	    	
		    // FishListFragment sets "N" for a fish that is missing from the next month, and the
		    // title is then marked, for example "Carp (***)".
		    if(items.get(pos).getString("isAvailableNextMonth").equals("N")){
		    	title.setText(title.getText() + " (***)");
		    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    
		icon.setImageResource(R.drawable.fish_category_icon);
		
	    try {
	    	// The check mark is read from the stored caught state each time a row is built.
	    	if(mainActivity.isCaught("fish", items.get(pos).getString("id")) == true){
	    		caughtIcon.setVisibility(View.VISIBLE);
	    	}else{
	    		caughtIcon.setVisibility(View.GONE);
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		return row;
	}
}

/*
 * Adapts one of three kinds of list to rows of the shared selection_item layout for a ListView;
 * the constructor used decides which list is set, and getCount, getItem and getView all check keys
 * first, then names, then the JSON items. The keys and names modes show prepared titles and
 * subtitles and a tick wherever a flag is "Y". The JSON mode reads each furniture row, works out
 * the table its caught state lives in, and lets the row icon toggle that state through
 * MainActivity, asking the owning FurnitureListFragment to refresh afterwards.
 */
package com.evlalor.newleaf.furniture;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class FurnitureListAdapter extends BaseAdapter {
	
	//Members
	Context context;
	LayoutInflater inflater;
	/**
	 * Each constructor fills only one of items, names or keys and leaves the others null; getCount
	 * relies on that.
	 */
	ArrayList<JSONObject> items = null;
	ArrayList<String> names = null;
	ArrayList<String> subtitles = null;
	ArrayList<String> flags = null;
	String listType;
	/**
	 * Set only by the JSON constructor; in the other modes it stays null, so no refresh is
	 * requested.
	 */
	FurnitureListFragment listener;
	ArrayList<String> keys;
	ArrayList<String> titles;
	String furnitureType;
	String category;
	
	/**
	 * Returns the position rather than a database id.
	 */
	@Override
    public long getItemId(int position) {
        return position;
    }
	
	@Override
    public Object getItem(int position) {
		// If the lookup throws, for example on a position beyond the list, the boxed position is
		// returned in place of an element.
		try {
			if (keys != null) {
				return keys.get(position);
			} else if (names != null) {
				return names.get(position);
			}
			return items.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			return position;
		}
    }
	
	@Override
    public int getCount() {
		if (keys != null) {
			return keys.size();
		} else if (names != null) {
			return names.size();
		}
        return items.size();
    }
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		View itemView;
		ImageView navIcon;
		TextView navTitle;
		TextView navSubtitle;
		ImageView caughtIcon;
	    
        // A fresh row is inflated on every call and the recycled view is ignored, so no visibility
        // or click listener carries over from another position.
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.selection_item, parent, false);
        
        // Locate the views in selection_item.xml
        navTitle = (TextView) itemView.findViewById(R.id.navTitle);
        navSubtitle = (TextView) itemView.findViewById(R.id.navSubtitle);
        navIcon = (ImageView) itemView.findViewById(R.id.navIcon);
        caughtIcon = (ImageView) itemView.findViewById(R.id.caughtIcon);
        
        MainActivity mainActivity = (MainActivity) context;
        
        // Null defaults keep the equals checks below from throwing.
        if (furnitureType == null) {
        	furnitureType = "";
        }
        if (category == null) {
        	category = "";
        }
        
    	// Same table rules as FurnitureDetailFragment, with type checked before category:
    	// furnitureType "eventFurniture" with category "Other Furniture" gives "eventFurniture".
    	// If no rule matches, tblName stays "" and that empty key is used for caught lookups.
    	String tblName = "";
    	if (furnitureType.equals("furnitureDlc")) {
    		tblName = "dlcItems";
    	} else if (furnitureType.equals("eventFurniture")) {
    		tblName = "eventFurniture";
    	} else if (furnitureType.equals("furnitureSeries")) {
    		tblName = "furnitureSeries";
    	} else if (furnitureType.equals("furnitureSets")) {
    		tblName = "furnitureSets";
    	} else if (furnitureType.equals("furnitureThemes")) {
    		tblName = "furnitureThemes";
    	} else if (category.equals("Other Furniture")) {
    		tblName = "otherFurniture";
    	} else if (category.equals("Other Flooring")) {
        	tblName = "otherFlooring";
        } else if (category.equals("Other Wallpaper")) {
        	tblName = "otherWallpaper";
        } else if (category.equals("Furniture") || category.equals("Flooring") || category.equals("Wallpaper")) {
        	//If we're loading a specific set, get the tblName from the row
    		try {
    			// For the generic Furniture, Flooring and Wallpaper categories the table comes
    			// from each row, so one list can mix tables; a row without tblName keeps "".
    			tblName = items.get(position).getString("tblName");
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
        
        // Final copy so the click listener below can capture it.
        final String tableKey = tblName;
        
        //Set up icon
        caughtIcon.setImageResource(R.drawable.caught);
        // Hidden by default; only a "Y" flag or a caught entry shows it.
        caughtIcon.setVisibility(View.GONE);
        
        if (keys != null) {
	        try {
	        	navTitle.setText(titles.get(position));
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        try {
	        	navSubtitle.setText(subtitles.get(position));
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        // FurnitureSelectionFragment passes all "N", so its letter rows never show a tick. The
	        // flags list needs an entry for each position, since an index error here is not
	        // caught.
	        if (flags != null && flags.get(position).equals("Y")) {
        		caughtIcon.setVisibility(View.VISIBLE);
        	}
        } else {
        if (names != null) {
        	
        	try {
	        	navTitle.setText(names.get(position));
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        try {
	        	navSubtitle.setText(subtitles.get(position));
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        if (flags != null && flags.get(position).equals("Y")) {
        		caughtIcon.setVisibility(View.VISIBLE);
        	}
	        
        } else {
        //Get the strings
        String title = "";
        String subtitle = "";
        
        // The name column follows the current language setting.
        String nameColumn = mainActivity.getNameColumn(mainActivity.language, "furniture");
        
        try {
        	JSONObject furniture = items.get(position);
        	
        	String id = furniture.getString("id");
        	
        	title = furniture.getString(nameColumn);
	        navTitle.setText(MainActivity.displayName(title));
	        // listType must be non-null in this mode, or equals throws and the whole row is left
	        // half filled by the catch below.
	        if (listType.equals("furnitureDlc")) {
	        	subtitle = "HHA: " + furniture.getString("hhaTheme");
	        	navSubtitle.setText(subtitle);
	        }
	        
	        //Add flag icon
	        if (mainActivity.isCaught(tblName, id)) {
	    		caughtIcon.setVisibility(View.VISIBLE);
	    	}
	        
	        // Toggle the caught state when the icon is tapped
	        navIcon.setOnClickListener(new View.OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	            	
	            	// The caught state is read again at tap time, not taken from when the row was
	            	// built, so repeated taps alternate between adding and removing.
	            	if (mainActivity.isCaught(tableKey, id)) {
	        			mainActivity.removeCaught(tableKey, id);
	        			caughtIcon.setVisibility(View.GONE);
	        		} else {
	        			mainActivity.addCaught(tableKey, id);
	        			caughtIcon.setVisibility(View.VISIBLE);
	        		}
	        		
	    			//Reload if necessary
	    			if (listener != null) {
	    				// Lets the owning list re-sort when it is ordered by caught state.
	    				listener.refreshIfCaughtSort();
	    			}
	            	
    			  	itemView.invalidate();
    			  	
	            }
	    	
	        });
        
        } catch (Exception e) {
        	
        }
        }
        }
	    // Every mode ends here, so each row gets the same furniture icon.
	    navIcon.setImageResource(R.drawable.furniture);
        
        return itemView;
	}
	
	public FurnitureListAdapter(Context context, ArrayList<String> keys, ArrayList<String> titles, ArrayList<String> subtitles, ArrayList<String> flags) {
        this.context = context;
        this.keys = keys;
        this.titles = titles;
        this.subtitles = subtitles;
        this.flags = flags;
    }
	
	public FurnitureListAdapter(Context context, ArrayList<JSONObject> items, String listType, FurnitureListFragment listener, String furnitureType, String category) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        this.listener = listener;
        this.furnitureType = furnitureType;
        this.category = category;
    }
	
	public FurnitureListAdapter(Context context, ArrayList<String> names, ArrayList<String> subtitles, ArrayList<String> flags) {
        this.context = context;
        this.names = names;
        this.subtitles = subtitles;
        this.flags = flags;
    }

}

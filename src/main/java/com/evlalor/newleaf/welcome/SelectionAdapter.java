/*
 * Fills list rows from one of three sources, checked in the order ids, then plainList, then items.
 * The first two are parallel string lists of titles, subtitles and "Y" flags; items holds JSON
 * rows with name, price and id. getCount, getItem and getView all test the sources in that same
 * order, so the first non-null one wins. In JSON mode, tapping the icon toggles the caught state
 * in MainActivity under collectionType and updates the tick. It then tells the WelcomeListFragment
 * callback, which may re-sort and swap items.
 */
package com.evlalor.newleaf.welcome;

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

public class SelectionAdapter extends BaseAdapter {
	
	Context context;
    ArrayList<JSONObject> items;
    String sourceName;
    String collectionType;
    String subKey;
    WelcomeListFragment callback;
    
    ArrayList<String> ids;
    ArrayList<String> titles;
    ArrayList<String> subtitles;
    
    ArrayList<String> plainList;
    ArrayList<String> highlightFlags;

    LayoutInflater inflater;
         
    /**
     * JSON mode. sourceName and subKey are only stored; collectionType is the key used for every
     * caught lookup and toggle.
     */
    public SelectionAdapter(Context context,
    		ArrayList<JSONObject> items, String sourceName, WelcomeListFragment callback, String collectionType, String subKey) {
        this.context = context;
        this.items = items;
        this.sourceName = sourceName;
        this.callback = callback;
        this.collectionType = collectionType;
        this.subKey = subKey;
    }
    
    /**
     * List mode. titles, subtitles and highlightFlags are indexed by the same position as ids, so
     * they are expected to run parallel to it. callback stays null here.
     */
    public SelectionAdapter(Context context,
    		ArrayList<String> ids, ArrayList<String> titles, ArrayList<String> subtitles, ArrayList<String> highlightFlags) {
        this.context = context;
        this.ids = ids;
        this.titles = titles;
        this.subtitles = subtitles;
        this.highlightFlags = highlightFlags;
    }
 
    @Override
    public int getCount() {
    	if(ids != null){
    		return ids.size();
    	}
    	
    	if(this.plainList != null){
    		return plainList.size();
    	}
    	
        return items.size();
    }
 
    /**
     * Returns the id string, the plain string or the JSONObject from the first non-null source. On
     * a bad index the position is returned as an Integer instead.
     */
    @Override
    public Object getItem(int position) {
    	try{
    		if(ids != null){
    			return ids.get(position);
    		} else if(this.plainList != null){
    			return plainList.get(position);
    		}
    		
    		return items.get(position);
    	} catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
        View row = inflater.inflate(R.layout.selection_item, parent, false);
        TextView title, subtitle;
        final ImageView imgIcon;
        ImageView imgCaughtIcon;
 
        title = (TextView) row.findViewById(R.id.navTitle);
        subtitle = (TextView) row.findViewById(R.id.navSubtitle);
        imgIcon = (ImageView) row.findViewById(R.id.navIcon);
        imgCaughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);
        final MainActivity activity = (MainActivity) context;
        
        imgCaughtIcon.setImageResource(R.drawable.caught);
        // The tick starts hidden; each branch below shows it only on a "Y" flag or a stored caught
        // state.
        imgCaughtIcon.setVisibility(View.GONE);
        
        // Do specific loading for ID-based arrays
        if(ids != null){
        	try{
       		 title.setText(titles.get(position));
	        } catch(Exception e){
	       	 e.printStackTrace();
	        }
	        
	        try{
	       	 subtitle.setText(subtitles.get(position));
	        } catch(Exception e){
	       	 e.printStackTrace();
	        }
	        
	        // Only the exact string "Y" shows the tick; any other flag leaves it hidden.
	        if(highlightFlags != null && highlightFlags.get(position).equals("Y")){
	    		imgCaughtIcon.setVisibility(View.VISIBLE);
	    	}
        } else {
        	if(this.plainList != null){
        		try{
               		 title.setText(plainList.get(position));
        	        } catch(Exception e){
        	       	 e.printStackTrace();
        	        }
        	        
        	        try{
        	       	 subtitle.setText(subtitles.get(position));
        	        } catch(Exception e){
        	       	 e.printStackTrace();
        	        }
        	        
        	        // Check if the item has been caught and show the tick if so
        	    	if(highlightFlags != null && highlightFlags.get(position).equals("Y")){
        	    		imgCaughtIcon.setVisibility(View.VISIBLE);
        	    	}
        	} else {
        		// Any exception in this block, such as a missing id or name, is dropped silently,
        		// leaving the row without text or a click listener.
        		try {
        			JSONObject item = items.get(position);
        			final String itemId = item.getString("id");
        		
        			title.setText(MainActivity.displayName(item.getString("name")));
        			// Price text gets " bells" appended unless it already contains "MEOW" or
        			// "Unknown". So "1200" shows as "1200 bells", while "3 MEOW" and "Unknown"
        			// show unchanged.
        			try{
	        		if(item.getString("price").contains("MEOW")){
	        			subtitle.setText(item.getString("price"));
	        		} else if(!item.getString("price").contains("Unknown")){
	        			subtitle.setText(item.getString("price") + " bells");
	        		} else {   
	        			subtitle.setText(item.getString("price"));
	        		}
        			} catch(Exception ex){
        				ex.printStackTrace();
        			}
        			if(activity.isCaught(collectionType, itemId)){
        				imgCaughtIcon.setVisibility(View.VISIBLE);
        			}
        			
        			// The key is copied to a final local so the click listener uses the value
        			// fixed at bind time.
        			final String collection = this.collectionType;
        			imgIcon.setOnClickListener(new View.OnClickListener(){
        				@Override
        				public void onClick(View v){
        					if(activity.isCaught(collection, itemId)){
        						activity.removeCaught(collection, itemId);
        						imgCaughtIcon.setVisibility(View.GONE);
        					} else {
        						activity.addCaught(collection, itemId);
        						imgCaughtIcon.setVisibility(View.VISIBLE);
        					}

        					// The callback may be null; when set, onCaughtChanged lets the list
        					// re-sort by caught state.
        					if(callback != null){
        						callback.onCaughtChanged();
        					}
        					row.invalidate();
        				}
        			});
        		} catch(Exception e){
        		}
        	}        	
        }
        
        // Every row, whatever its source, ends with the amiibo icon in place of any layout
        // default.
        imgIcon.setImageResource(R.drawable.amiibo);
 
        return row;
    }
}

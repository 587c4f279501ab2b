/*
 * Feeds clothing rows to a list in one of three modes, fixed by which constructor is used:
 * parallel id, title and subtitle lists; simple title and subtitle lists; or JSON clothing
 * objects. getCount, getItem and getView choose the mode by testing itemIds first, then
 * simpleTitles, and otherwise use clothingItems. In JSON mode each row works out a table name from
 * the series or category and shows a check for owned items. Its icon toggles ownership through
 * MainActivity and then asks the list fragment to re-sort.
 */
package com.evlalor.newleaf.clothing;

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

public class ClothingAdapter extends BaseAdapter {
    Context context;
    /**
     * Only the lists given to the constructor in use are set and the rest stay null, which is how
     * the mode is told apart.
     */
    ArrayList<String> simpleTitles;
    ArrayList<String> ownedFlags;
    ArrayList<String> itemIds;
    ArrayList<String> titles;
    ArrayList<String> subtitles;
    ArrayList<JSONObject> clothingItems;
    LayoutInflater inflater;
    ClothingListFragment refreshTarget;
    String clothingType;
    String seriesName;
    String categoryName;

    /**
     * JSON mode: clothingType picks the subtitle field, and seriesName or categoryName picks the
     * table used for ownership.
     */
    public ClothingAdapter(Context context, ArrayList<JSONObject> clothingItems, String clothingType, ClothingListFragment refreshTarget, String seriesName, String categoryName) {
        this.context = context;
        this.clothingItems = clothingItems;
        this.clothingType = clothingType;
        this.refreshTarget = refreshTarget;
        this.seriesName = seriesName;
        this.categoryName = categoryName;
    }
    
    /**
     * This mode takes priority over the others. titles, subtitles and ownedFlags are read at the
     * same position as itemIds, so each must be at least as long.
     */
    public ClothingAdapter(Context context, ArrayList<String> itemIds, ArrayList<String> titles, ArrayList<String> subtitles, ArrayList<String> ownedFlags) {
        this.context = context;
        this.itemIds = itemIds;
        this.titles = titles;
        this.subtitles = subtitles;
        this.ownedFlags = ownedFlags;
    }
    
    /**
     * Simple mode; subtitles and ownedFlags are read at the same position as simpleTitles.
     */
    public ClothingAdapter(Context context, ArrayList<String> simpleTitles, ArrayList<String> subtitles, ArrayList<String> ownedFlags) {
        this.context = context;
        this.simpleTitles = simpleTitles;
        this.subtitles = subtitles;
        this.ownedFlags = ownedFlags;
    }

    @Override
    public int getCount() {
        if(itemIds != null) {
            return itemIds.size();        	
        } else if(simpleTitles != null) {
            return simpleTitles.size();
        } else {
        	return clothingItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
		try {
	        if(itemIds != null) {
	            item = itemIds.get(position);        	
	        } else if(simpleTitles != null) {
	            item = simpleTitles.get(position);
	        } else {
				item = clothingItems.get(position);
	        }
		} catch (Exception e) {
			e.printStackTrace();
			// On a bad position the exception is printed and the Integer position is returned
			// instead of a list element.
			item = position;
		}
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declare Variables

    	String itemId = "";
        TextView title;
        TextView subtitle;
        ImageView icon;
        ImageView caughtIcon;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.selection_item, parent, false);
        // Locate the TextViews in selection_item.xml
        title = (TextView) itemView.findViewById(R.id.navTitle);
        subtitle = (TextView) itemView.findViewById(R.id.navSubtitle);
        // Locate the ImageViews in selection_item.xml
        icon = (ImageView) itemView.findViewById(R.id.navIcon);
        caughtIcon =  (ImageView) itemView.findViewById(R.id.caughtIcon);

        final MainActivity main = (MainActivity) context;
        
        // Null series and category become "" so the equals checks below cannot throw. The change
        // is stored in the fields, so it holds for later rows as well.
        if(seriesName == null) {
        	seriesName = "";
        }
        
        if(categoryName == null) {
        	categoryName = "";
        }

        // Series matches are tested before category matches, e.g. seriesName "clothingDlc" with
        // categoryName "Tops" gives table "clothingDlc". "Other …" categories map to fixed tables.
        // Plain categories such as "Tops" read the table from the row's "tblName" key, which only
        // works in JSON mode. Anything else leaves "".
        String tableName = "";
        if(seriesName.equals("clothingDlc")) {
        	tableName = "clothingDlc";
        } else if(seriesName.equals("eventClothing")) {
        	tableName = "eventClothing";
        } else if(seriesName.equals("clothingSets")) {
        	tableName = "clothingSets";
        } else if(seriesName.equals("clothingUmbrellas")) {
        	tableName = "clothingUmbrellas";
        } else if(categoryName.equals("Other Accessories")) {
        	tableName = "clothingAccessories";
        } else if(categoryName.equals("Other Bottoms")) {
        	tableName = "clothingBottoms";
        } else if(categoryName.equals("Other Dresses")) {
        	tableName = "clothingDresses";
        } else if(categoryName.equals("Other Headgear")) {
        	tableName = "clothingHeadgear";
        } else if(categoryName.equals("Other Shoes")) {
        	tableName = "clothingShoes";
        } else if(categoryName.equals("Other Socks")) {
        	tableName = "clothingSocks";
        } else if(categoryName.equals("Other Tops")) {
        	tableName = "clothingTops";
        } else if(categoryName.equals("Accessories") || categoryName.equals("Bottoms") || categoryName.equals("Dresses") || categoryName.equals("Headgear") || categoryName.equals("Shoes") || categoryName.equals("Socks") || categoryName.equals("Tops")) {
        	try {
	        	tableName = clothingItems.get(position).getString("tblName");
        	} catch(Exception e) {
        		e.printStackTrace();
        		tableName = "";
        	}
        }
        
        final String table = tableName;
        
        // The check is hidden by default and made visible only for owned rows.
        caughtIcon.setImageResource(R.drawable.ic_ux_check);
        caughtIcon.setVisibility(View.GONE);
        
        if(itemIds != null) {
            try {
            	itemId = itemIds.get(position);
            } catch(Exception e) {}
            
            try {
    			title.setText(titles.get(position));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            try {
    			subtitle.setText(subtitles.get(position));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            // Only the exact string "Y" counts as owned, so "N" or "y" leaves the check hidden.
            if( ownedFlags != null ) {
            	if( ownedFlags.get(position).equals("Y")) {
            		caughtIcon.setVisibility(View.VISIBLE);
            	}
            }
        } else if(simpleTitles != null) {
        	
            try {
    			title.setText(simpleTitles.get(position));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            try {
    			subtitle.setText(subtitles.get(position));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        	
            if( ownedFlags != null ) {
            	if( ownedFlags.get(position).equals("Y")) {
            		caughtIcon.setVisibility(View.VISIBLE);
            	}
            }
            
        } else {
	        // A failure anywhere in this block, such as a missing "id" or name column, is ignored.
	        // The row keeps its default text and gets no click listener.
	        try {
	        	JSONObject data = clothingItems.get(position);
	        	
	        	final String id;
	        	id = data.getString("id");

				// The name column depends on the activity's language setting. The value goes
				// through MainActivity.displayName before display.
				title.setText(MainActivity.displayName(data.getString(main.getNameColumn(main.language, "clothing"))));
				
				// The subtitle depends on clothingType. Umbrellas show the "look" value under an
				// "HHA:" label, and any other type keeps the layout's default subtitle.
				if(clothingType.equals("eventClothing")) {
					subtitle.setText("Obtain: " + data.getString("obtain"));
				} else if(clothingType.equals("clothingGeneral")) {
					subtitle.setText("Look: " + data.getString("look"));
				} else if(clothingType.equals("clothingUmbrellas")) {
					subtitle.setText("HHA: " + data.getString("look"));
				}

				// Ownership is looked up by the pair of table and id, so the same id in two tables
				// counts separately.
				boolean isCaught = main.isCaught(table, id);
				if(isCaught) {
					caughtIcon.setVisibility(View.VISIBLE);
				}
				
				// Tapping the icon toggles the owned state of this item
				icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The state is read again at click time instead of reusing isCaught from
						// above, so repeated taps alternate between add and remove.
						if(main.isCaught(table, id)) {
							main.removeCaught(table, id);
							caughtIcon.setVisibility(View.GONE);
						} else {
							main.addCaught(table, id);
							caughtIcon.setVisibility(View.VISIBLE);
						}

						// refreshTarget can be null even in JSON mode, so the re-sort is skipped
						// in that case.
						if(refreshTarget != null) {
							refreshTarget.reapplySortIfCaught();							
						}

						itemView.invalidate();
						
					}

				});

			} catch (Exception e) {
			}
		}

        // Every mode gets the unchecked icon. Owned state is shown only through caughtIcon.
        icon.setImageResource(R.drawable.ic_ux_unchecked);

        return itemView;
    }
}

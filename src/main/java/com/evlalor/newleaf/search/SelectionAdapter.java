/*
 * Turns a list of search-result JSON rows of mixed kinds into list rows, each showing a title, a
 * kind label, a kind icon and a caught marker. getView reads the row's id, type, acType and
 * tblName fields and works out the key under which MainActivity tracks caught state. It then wires
 * the icon so that a tap flips both that stored state and the marker. Rows whose acType is
 * "welcome" are tracked under their tblName instead of the worked-out key. All caught lookups and
 * the name-column choice go through the hosting MainActivity, so the adapter needs a MainActivity
 * as its context.
 */
package com.evlalor.newleaf.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseAdapter over a list supplied by the caller; each list entry is one row, and a row's position
 * also serves as its id.
 */
public class SelectionAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor keeps the caller's list reference, so changes the caller makes to that list
     * show up after notifyDataSetChanged.
     */
    ArrayList<JSONObject> items;
    /**
     * Reassigned from the context on every getView call.
     */
    LayoutInflater inflater;
    final SearchFragment handler;

    public SelectionAdapter(Context context, SearchFragment handler, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            return this.items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so no marker or listener state
        // carries over from another position.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.selection_item, parent, false);

        // TextViews (names)
        TextView txtTitle = (TextView) root.findViewById(R.id.navTitle);
        TextView txtSubtitle = (TextView) root.findViewById(R.id.navSubtitle);


        // ImageView (icons)
        ImageView iconInfo = (ImageView) root.findViewById(R.id.navIcon);
        final ImageView iconCaught = (ImageView) root.findViewById(R.id.caughtIcon);

        // Initialize the current activity as a MainActivity
        final MainActivity mainActivity = (MainActivity) ((Activity) this.context);

        // The marker image is fixed here; only its visibility changes, below and in the click
        // handler.
        iconCaught.setImageResource(R.drawable.caught);

        // A row without an id keeps "0", and that value is then used as the id in caught lookups.
        String id = "0";
        try {
            id = this.items.get(position).getString("id");
        } catch (Exception e) {
        }

        // Default type is an empty string
        final String type;
        // Each field read falls back to an empty string when the key is absent, so the comparisons
        // below never see null.
        String tempType = "";
        try {
            tempType = this.items.get(position).getString("type");
        } catch (Exception e) {
        }
        type = tempType;

        // Default category is an empty string
        final String acType;
        String tempACType = "";
        try {
            tempACType = this.items.get(position).getString("acType");
        } catch (Exception e) {
        }
        acType = tempACType;

        String tempTblName = "";
        try {
            tempTblName = this.items.get(position).getString("tblName");
        } catch (Exception e) {
        }
        final String tblName = tempTblName;

        // category is the key passed to isCaught, addCaught and removeCaught. Furniture or
        // clothing with an unrecognised type leaves it empty.
        String category = "";

        // Sort into furniture categories
        if (acType.equals("furniture")) {
            // For furniture the key comes from type; for example, type "Set" gives
            // "furnitureSets".
            if (type.equals("DLC")) {
                category = "dlcItems";
            } else if (type.equals("Event")) {
                category = "eventFurniture";
            } else if (type.equals("Series")) {
                category = "furnitureSeries";
            } else if (type.equals("Set")) {
                category = "furnitureSets";
            } else if (type.equals("Theme")) {
                category = "furnitureThemes";
            } else if (type.equals("Other")) {
                category = "otherFurniture";
            } else if (type.equals("Flooring")) {
                category = "otherFlooring";
            } else if (type.equals("Wallpaper")) {
                category = "otherWallpaper";
            }
            // Sort into clothing categories
        } else if (acType.equals("clothing")) {
            // Clothing works the same way: type "Top" gives "clothingTops". A type with no branch,
            // such as "Series", leaves the key empty.
            if (type.equals("DLC")) {
                category = "clothingDlc";
            } else if (type.equals("Event")) {
                category = "eventClothing";
            } else if (type.equals("Set")) {
                category = "clothingSets";
            } else if (type.equals("Umbrella")) {
                category = "clothingUmbrellas";
            } else if (type.equals("Accessories")) {
                category = "clothingAccessories";
            } else if (type.equals("Bottom")) {
                category = "clothingBottoms";
            } else if (type.equals("Dress")) {
                category = "clothingDresses";
            } else if (type.equals("Headgear")) {
                category = "clothingHeadgear";
            } else if (type.equals("Shoes")) {
                category = "clothingShoes";
            } else if (type.equals("Socks")) {
                category = "clothingSocks";
            } else if (type.equals("Top")) {
                category = "clothingTops";
            }
            // Otherwise, default category for others
        } else {
            // Every other kind uses acType itself as the key.
            category = acType;
        }
        // Map item types to their table names
        if (category.equals("fossil")) {
            // Some singular acTypes are renamed to their plural keys, and only the else branch
            // above can produce them. For example, acType "fossil" becomes category "fossil" and
            // then "fossils", while "bug" stays "bug".
            category = "fossils";
        } else if (category.equals("gyroid")) {
            category = "gyroids";
        } else if (category.equals("kksong")) {
            category = "kks";
        } else if (category.equals("neighbor")) {
            category = "neighbors";
        } else if (category.equals("project")) {
            category = "projects";
        }
        // These are final copies so the anonymous click listener can capture them.
        final String returnCategory = category;
        final String returnACType = acType;
        final String returnId = id;
        final String returnTblName = tblName;

        // The value returned for the current language is used as the JSON key for the title. When
        // that value is "US", the fixed title overrides below apply.
        String regionCode = mainActivity.getNameColumn(mainActivity.language, "neighbors");

        final Context ctx = this.context;
        iconInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Welcome rows toggle under tblName and all other rows under the category key. In
                // every branch the marker visibility is set right after the stored state changes,
                // so the row matches without a rebuild.
                if (returnACType.equals("welcome")) {
                    if (mainActivity.isCaught(returnTblName, returnId)) {
                        mainActivity.removeCaught(returnTblName, returnId);
                        iconCaught.setVisibility(View.GONE);
                    } else {
                        mainActivity.addCaught(returnTblName, returnId);
                        iconCaught.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mainActivity.isCaught(returnCategory, returnId)) {
                        mainActivity.removeCaught(returnCategory, returnId);
                        // Neighbor rows also set the neighborsChanged flag in the "ACNLDates"
                        // preferences, on remove as well as add, and write it synchronously with
                        // commit before the marker updates.
                        if (returnACType.equals("neighbor")) {
                            SharedPreferences sharedPrefs = ctx.getSharedPreferences("ACNLDates", 0);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putBoolean("neighborsChanged", true);
                            editor.commit();
                        }
                        iconCaught.setVisibility(View.GONE);
                    } else {
                        mainActivity.addCaught(returnCategory, returnId);
                        if (returnACType.equals("neighbor")) {
                            SharedPreferences sharedPrefs = ctx.getSharedPreferences("ACNLDates", 0);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putBoolean("neighborsChanged", true);
                            editor.commit();
                        }
                        iconCaught.setVisibility(View.VISIBLE);
                    }
                }
                root.invalidate();
            }
        });
        try {
            String title;
            // Welcome rows always use "name". Other rows try the language column first and fall
            // back to "name" when that key is absent. If both keys are missing, the outer
            // JSONException handler skips the title and the overrides, and the layout's text
            // stays.
            if (acType.equals("welcome")) {
                title = this.items.get(position).getString("name");
            } else {
                try {
                    title = this.items.get(position).getString(regionCode);
                } catch (Exception re) {
                    title = this.items.get(position).getString("name");
                }
            }
            txtTitle.setText(MainActivity.displayName(title));
            // For the US name column, a few fixed pairs of id and acType get a hard-coded title
            // that replaces the displayName result. Each check reads id and acType again, and a
            // missing key throws into the handler below.
            if (this.items.get(position).getString("id").equals("5") && this.items.get(position).getString("acType").equals("project") && regionCode.equals("US")) {
                txtTitle.setText("Café");
            }
            if (this.items.get(position).getString("id").equals("4") && this.items.get(position).getString("acType").equals("kksong") && regionCode.equals("US")) {
                txtTitle.setText("K.K. Étude");
            }
            if (this.items.get(position).getString("id").equals("50") && this.items.get(position).getString("acType").equals("kksong") && regionCode.equals("US")) {
                txtTitle.setText("Café K.K.");
            }
            if (this.items.get(position).getString("id").equals("53") && this.items.get(position).getString("acType").equals("kksong") && regionCode.equals("US")) {
                txtTitle.setText("Señor K.K.");
            }
            if (this.items.get(position).getString("id").equals("258") && this.items.get(position).getString("acType").equals("neighbor") && regionCode.equals("US")) {
                txtTitle.setText("Renée");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Capitalises the first letter of acType for the kind label, so "fish" becomes "Fish".
            // An empty acType makes the index access throw; the handler logs it and the subtitle
            // keeps its layout text. Two kinds get a fixed label instead.
            char[] stringArray = acType.toCharArray();
            stringArray[0] = Character.toUpperCase(stringArray[0]);
            String finalTypeStr = new String(stringArray);
            if (acType.equals("fortuneCookie")) {
                finalTypeStr = "Fortune Cookie";
            } else if (acType.equals("welcome")) {
                finalTypeStr = "Welcome Amiibo";
            }
            txtSubtitle.setText(finalTypeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picks the kind icon from acType; an acType not listed here keeps the layout's default
        // icon.
        if (acType.equals("bug")) {
            iconInfo.setImageResource(R.drawable.bug);
        } else if (acType.equals("diving")) {
            iconInfo.setImageResource(R.drawable.diving);
        } else if (acType.equals("fish")) {
            iconInfo.setImageResource(R.drawable.fish);
        } else if (acType.equals("art")) {
            iconInfo.setImageResource(R.drawable.art);
        } else if (acType.equals("badge")) {
            iconInfo.setImageResource(R.drawable.badge);
        } else if (acType.equals("event")) {
            iconInfo.setImageResource(R.drawable.event);
        } else if (acType.equals("flower")) {
            iconInfo.setImageResource(R.drawable.flower);
        } else if (acType.equals("fossil")) {
            iconInfo.setImageResource(R.drawable.fossil);
        } else if (acType.equals("gyroid")) {
            iconInfo.setImageResource(R.drawable.gyroid);
        } else if (acType.equals("kksong")) {
            iconInfo.setImageResource(R.drawable.kksong);
            // Song rows also replace the subtitle set above, so "kksong" shows "Song".
            txtSubtitle.setText("Song");
        } else if (acType.equals("project")) {
            iconInfo.setImageResource(R.drawable.project);
        } else if (acType.equals("shell")) {
            iconInfo.setImageResource(R.drawable.shell);
        } else if (acType.equals("fruit")) {
            iconInfo.setImageResource(R.drawable.fruit);
        } else if (acType.equals("building")) {
            iconInfo.setImageResource(R.drawable.building);
        } else if (acType.equals("character")) {
            iconInfo.setImageResource(R.drawable.character);
        } else if (acType.equals("neighbor")) {
            iconInfo.setImageResource(R.drawable.neighbor);
        } else if (acType.equals("tool")) {
            iconInfo.setImageResource(R.drawable.tool);
        } else if (acType.equals("emote")) {
            iconInfo.setImageResource(R.drawable.emote);
        } else if (acType.equals("stationery")) {
            iconInfo.setImageResource(R.drawable.stationery);
        } else if (acType.equals("fortuneCookie")) {
            iconInfo.setImageResource(R.drawable.fortunecookie);
        } else if (acType.equals("furniture")) {
            iconInfo.setImageResource(R.drawable.furniture);
        } else if (acType.equals("clothing")) {
            iconInfo.setImageResource(R.drawable.clothing);
        } else if (acType.equals("welcome")) {
            iconInfo.setImageResource(R.drawable.amiibo);
        }
        try {
            // The starting marker state uses the same key choice as the click handler, so a tap
            // flips exactly what is shown.
            if (acType.equals("welcome")) {
                if (mainActivity.isCaught(tblName, id)) {
                    iconCaught.setVisibility(View.VISIBLE);
                } else {
                    iconCaught.setVisibility(View.GONE);
                }
            } else {
                if (mainActivity.isCaught(category, id)) {
                    iconCaught.setVisibility(View.VISIBLE);
                } else {
                    iconCaught.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }
}

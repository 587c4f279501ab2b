/*
 * Builds the rows of the tool list from a list of JSON rows. Each row shows the "name" column, a
 * fixed "Tool" subtitle, a fixed icon, and a check mark that follows MainActivity's found state
 * for the row's id. Tapping the icon toggles that state, updates the check mark, and calls the
 * owning fragment's refresh. The context passed in must be a MainActivity, because getView casts
 * it.
 */
package com.evlalor.newleaf.tool;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ToolListAdapter extends BaseAdapter {

    /**
     * Kept so that an icon tap can call refresh on the fragment that owns this adapter.
     */
    final ToolListFragment owner;
    
    Context context;
    ArrayList<JSONObject> items;
    LayoutInflater inflater;
    
    public ToolListAdapter(Context context, ToolListFragment owner, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
        this.owner = owner;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * For an index out of range, this returns the Integer index instead of a row.
     */
    public Object getItem(int i) {
        try {
            return items.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return integer anyway
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * A new row is inflated on every call, and the recycled view argument is not reused.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflater is looked up from the context on each call before it is used.
        final View thisView = inflater.inflate(R.layout.selection_item, viewGroup, false);

        final TextView titleText = (TextView) thisView.findViewById(R.id.navTitle);
        TextView subtitleText = (TextView) thisView.findViewById(R.id.navSubtitle);
        final ImageView iconView = (ImageView) thisView.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) thisView.findViewById(R.id.caughtIcon);

        final MainActivity activity = (MainActivity) this.context;

        caughtIcon.setImageResource(R.drawable.green_check);

        // If the row has no "id", this "0" is the id used for toggling.
        String toolId = "0";

        try {
            toolId = items.get(position).getString("id");
        } catch (Exception e) {

        }

        final String id = toolId;
        
        // The tap flips the found state in MainActivity and sets the check mark to match, without
        // waiting for a list redraw.
        iconView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
                // Toggle found state
                if (activity.isCaught("tool", id)) {
                    activity.removeCaught("tool", id);
                    caughtIcon.setVisibility(View.GONE);
                }
                else {
                    activity.addCaught("tool", id);
                    caughtIcon.setVisibility(View.VISIBLE);
                }
                
                // The owner is told after the state change, so any refresh sees the new value.
                owner.refresh();
                thisView.invalidate();
                
            }
        });

        try {
            titleText.setText(items.get(position).getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            subtitleText.setText("Tool");

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Every row shows the same icon, whatever the tool.
        iconView.setImageResource(R.drawable.fruits);
        
        try {
            // Sets the check mark's first visibility from the stored found state. A missing id
            // leaves the layout default.
            if (activity.isCaught("tool", items.get(position).getString("id"))) {
                caughtIcon.setVisibility(View.VISIBLE);
            }
            else {
                caughtIcon.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        
        return thisView;

    }
    
}

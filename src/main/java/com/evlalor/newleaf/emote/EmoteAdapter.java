/*
 * Builds list rows for emote JSON objects: the title comes from the name field, the subtitle and
 * icon are fixed, and a check mark shows whether MainActivity records the emote as obtained.
 * Tapping the icon flips that record and the check mark in place. The owning fragment is not asked
 * to resort.
 */
package com.evlalor.newleaf.emote;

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

import org.json.JSONException;
import org.json.JSONObject;

public class EmoteAdapter extends BaseAdapter {

    Context context;
    ArrayList<JSONObject> items;
    LayoutInflater inflater;
    final EmoteListFragment owner;

    public EmoteAdapter(Context context, EmoteListFragment owner, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated for every call and convertView is not reused.
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View row = inflater.inflate(R.layout.selection_item, parent, false);
        TextView txtTitle = (TextView) row.findViewById(R.id.navTitle);
        TextView txtSubtitle = (TextView) row.findViewById(R.id.navSubtitle);
        ImageView imgIcon = (ImageView) row.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);

        // Requires a MainActivity context, otherwise the cast throws.
        final MainActivity mainActivity = (MainActivity) context;

        caughtIcon.setImageResource(R.drawable.uncheck);

        // Falls back to "0" when the item has no id, and the click then toggles that id.
        String id = "0";
        try {
            id = items.get(position).getString("id");
        } catch (Exception e) {
        }
        final String emoteId = id;

        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured id, not the position, decides which emote is toggled.
                if(mainActivity.isCaught("emote", emoteId)) {
                    mainActivity.removeCaught("emote", emoteId);
                    caughtIcon.setVisibility(View.GONE);
                }
                else {
                    mainActivity.addCaught("emote", emoteId);
                    caughtIcon.setVisibility(View.VISIBLE);
                }
                row.invalidate();
            }
        });


        try {
            // A missing name leaves the title blank, and the exception is only printed.
            txtTitle.setText(items.get(position).getString("name"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            txtSubtitle.setText("Emote");
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgIcon.setImageResource(R.drawable.emoteicon);


        try {
            // Initializes the check mark from the stored state when the row is created.
            if(mainActivity.isCaught("emote", items.get(position).getString("id"))) {
                caughtIcon.setVisibility(View.VISIBLE);
            }
            else
                caughtIcon.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return row;
    }

}

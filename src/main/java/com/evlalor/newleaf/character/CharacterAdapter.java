/*
 * Supplies one list row per character JSON object, showing each object's "name" as the title and
 * "type" as the subtitle. The list is held by reference, so the count and rows follow whatever the
 * owning list fragment put into it before setting the adapter.
 */
package com.evlalor.newleaf.character;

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

public class CharacterAdapter extends BaseAdapter {
    Context context;
    ArrayList<JSONObject> characters;
    LayoutInflater inflater;
    final CharacterListFragment fragment;

    public CharacterAdapter(Context context, CharacterListFragment fragment, ArrayList<JSONObject> characters) {
        this.context = context;
        this.characters = characters;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return characters.size();
    }

    @Override
    public Object getItem(int position) {
        // If position is outside the list, the exception is printed and the Integer position
        // itself is returned, so callers cannot assume a JSONObject comes back.
        Object item = null;
		try {
			item = characters.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			item = position;
		}
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, e.g. the third row has id 2.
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

        // A new row view is inflated on every call and convertView is not reused, so each row is
        // built fresh from the JSON at this position.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.selection_item, parent, false);
        // Locate the TextViews in selection_item.xml
        title = (TextView) itemView.findViewById(R.id.navTitle);
        subtitle = (TextView) itemView.findViewById(R.id.navSubtitle);
        // Locate the ImageViews in selection_item.xml
        icon = (ImageView) itemView.findViewById(R.id.navIcon);
        caughtIcon =  (ImageView) itemView.findViewById(R.id.caughtIcon);

        final MainActivity main = (MainActivity)context;
        
        try {
        	itemId = characters.get(position).getString("id");
        } catch(Exception e) {}
        
        // A missing "name" or "type" key only prints the stack trace, and that field keeps the
        // layout's default text.
        try {
			title.setText(characters.get(position).getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        try {
			subtitle.setText(characters.get(position).getString("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // Every row gets the same star-border icon, and the check mark stays hidden whatever the
        // character data holds.
        icon.setImageResource(R.drawable.ic_ux_star_border);
        caughtIcon.setVisibility(View.GONE);

        return itemView;
    }
}

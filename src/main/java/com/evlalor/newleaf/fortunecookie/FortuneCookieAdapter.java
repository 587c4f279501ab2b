/*
 * Backs the fortune cookie list with rows built from a list of JSON records shared with
 * FortuneCookieListFragment. That fragment replaces the cookies field and calls
 * notifyDataSetChanged whenever it re-sorts. Each row shows the record's localized name and its
 * "obtain" text, and shows the caught marker when the hosting MainActivity reports the record's id
 * as caught. Tapping the row icon flips that caught state on the activity, then tells the owning
 * fragment through onCaughtChanged so it can reorder.
 */
package com.evlalor.newleaf.fortunecookie;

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

public class FortuneCookieAdapter extends BaseAdapter {

    /**
     * FortuneCookieListFragment.refreshList swaps this list out wholesale. Count, item and row
     * lookups all read whichever list is current, so a new list must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<JSONObject> cookies;

    LayoutInflater inflater;
    Context context;

    /**
     * Told about every caught toggle made from a row icon.
     */
    final FortuneCookieListFragment fragment;

    public FortuneCookieAdapter(Context context, FortuneCookieListFragment fragment, ArrayList<JSONObject> cookies) {
        this.context = context;
        this.cookies = cookies;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return cookies.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list is re-sorted.
        return position;
    }

    @Override
    public Object getItem(int position) {
        try {
            return cookies.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return position;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.selection_item, parent, false);
        TextView txtTitle = (TextView) itemView.findViewById(R.id.navTitle);
        TextView txtSubtitle = (TextView) itemView.findViewById(R.id.navSubtitle);
        ImageView imgIcon = (ImageView) itemView.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) itemView.findViewById(R.id.caughtIcon);

        // Assumes the adapter was built with a MainActivity as its context; any other Context
        // makes this cast throw.
        final MainActivity activity = (MainActivity) context;

        caughtIcon.setImageResource(R.drawable.unlocked);

        // Falls back to "0" when the record has no id, so the click handler below then toggles
        // caught state under that id.
        String id = "0";
        try {
            id = cookies.get(position).getString("id");
        } catch (Exception ex) {

        }
        final String finalId = id;
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the activity's caught state at click time rather than the state shown when
                // the row was built.
                if (activity.isCaught("fortuneCookie", finalId)) {
                    activity.removeCaught("fortuneCookie", finalId);
                    caughtIcon.setVisibility(View.GONE);
                } else {
                    activity.addCaught("fortuneCookie", finalId);
                    caughtIcon.setVisibility(View.VISIBLE);
                }
                // The fragment only re-sorts in its caught-last mode; invalidate redraws this row
                // either way.
                fragment.onCaughtChanged();
                itemView.invalidate();
            }
        });


        String nameColumn = activity.getNameColumn(activity.language, "fortuneCookies");
        // Setting all values in listview
        try {
            txtTitle.setText(MainActivity.displayName(cookies.get(position).getString(nameColumn)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            txtSubtitle.setText(cookies.get(position).getString("obtain"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgIcon.setImageResource(R.drawable.critterpedia);
        try {
            // Reads the id again instead of reusing finalId, so a record without an id leaves the
            // marker at the layout's default visibility.
            if (activity.isCaught("fortuneCookie", cookies.get(position).getString("id"))) {
                caughtIcon.setVisibility(View.VISIBLE);
            } else {
                caughtIcon.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return itemView;
    }

}

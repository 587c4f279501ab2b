package com.evlalor.newleaf.bugs;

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

/**
 * Adapter over the fragment's bug list. items is reassigned by BugListFragment.sortAndRefresh
 * after each sort.
 */
public class BugListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<JSONObject> items;
    final BugListFragment fragment;

    /**
     * Constructor for the adapter
     * @param context   The context
     * @param fragment  The fragment (for refreshing the sort when the caught state changes)
     * @param items     The ArrayList of JSONObjects of Bugs
     */
    public BugListAdapter(Context context, BugListFragment fragment, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    /**
     * Takes a JSON String of a number and converts to a human-readable price (i.e. 4000 -> 4,000)
     * @param price A string of an item's price in the DB
     * @return A human-readable price of an item
     */
    public static String formatPrice(String price) {
        // Same output as BugDetailFragment.formatPrice: "4000" gives "4,000".
        double priceValue = Double.parseDouble(price);
        DecimalFormat priceFormatter = new DecimalFormat("#,###");
        return priceFormatter.format(priceValue);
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
        // The row position, not the bug id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.selection_item, parent, false);
        // The context must be a MainActivity, or this cast throws.
        final MainActivity activity = (MainActivity) this.context;
        TextView txtTitle = (TextView) itemView.findViewById(R.id.navTitle);
        TextView txtSubtitle = (TextView) itemView.findViewById(R.id.navSubtitle);
        ImageView imgIcon = (ImageView) itemView.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) itemView.findViewById(R.id.caughtIcon);
        caughtIcon.setImageResource(R.drawable.caught);
        String bugId;
        try {
            bugId = items.get(position).getString("id");
        } catch (Exception e) {
            // A row without an id is handled as bug "0", so toggling it records "0".
            bugId = "0";
        }
        final String currentId = bugId;
        //Tapping the icon toggles whether the bug is caught
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //If the bug has been caught, un-catch it and hide the caught icon
                if (activity.isCaught("bug", currentId)) {
                    // Caught state is read at tap time, not when the row was built, so repeated
                    // taps alternate.
                    activity.removeCaught("bug", currentId);
                    caughtIcon.setVisibility(View.GONE);
                }
                //Otherwise save it as caught and show the caught icon
                else {
                    activity.addCaught("bug", currentId);
                    caughtIcon.setVisibility(View.VISIBLE);
                }
                // Under the not-caught order this re-sorts, moving the row between groups.
                fragment.refreshIfCaughtSort();
                //Redraw the image
                itemView.invalidate();
            }
        });
        //Show the name in the selected language
        try {
            // Same language-dependent column the fragment sorts by.
            String nameColumn = activity.getNameColumn(activity.language, "bugs");
            txtTitle.setText(MainActivity.displayName(items.get(position).getString(nameColumn)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // "rare", "sellPrice" and "isAvailableNextMonth" share one try, so if any is missing
            // the subtitle or the " (***)" marker after it is skipped.
            if (items.get(position).getString("rare").equals("Y")) {
                txtSubtitle.setText("(Rare) " + formatPrice(items.get(position).getString("sellPrice")) + " bells");
            } else {
                txtSubtitle.setText(formatPrice(items.get(position).getString("sellPrice")) + " bells");
            }
            if (items.get(position).getString("isAvailableNextMonth").equals("N")) {
                txtTitle.setText(txtTitle.getText() + " (***)");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Set the icon
        imgIcon.setImageResource(R.drawable.bug);
        try {
            //If the bug has been caught, display the caught image
            if (activity.isCaught("bug", items.get(position).getString("id"))) {
                caughtIcon.setVisibility(View.VISIBLE);
            }
            //Otherwise make sure it is not visible
            else {
                caughtIcon.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return itemView;
    }


}

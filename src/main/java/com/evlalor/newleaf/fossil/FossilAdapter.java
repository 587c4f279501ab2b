/*
 * Turns a list of fossil JSON rows into list rows. Each row shows a name in the current language,
 * a sell price in bells, a bones icon, and a checkmark when the fossil is marked caught. Caught
 * state lives in MainActivity, keyed by the "fossils" table and the row's "id" string. Tapping the
 * icon toggles that state and asks the owning FossilListFragment to re-sort. The fragment replaces
 * the items field and calls notifyDataSetChanged after each sort, so the adapter always draws the
 * list it was given last.
 */
package com.evlalor.newleaf.fossil;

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

public class FossilAdapter extends BaseAdapter {

    Context context;
    /**
     * Shared with FossilListFragment, which swaps in a newly built list when sorting in caught
     * mode.
     */
    ArrayList<JSONObject> items;
    LayoutInflater inflater;
    final FossilListFragment fragment;


    public FossilAdapter(Context context, FossilListFragment fragment, ArrayList<JSONObject> items) {

        this.context = context;
        this.items = items;
        this.fragment = fragment;

    }

    /**
     * Formats with grouping and no fraction digits: "12000" becomes "12,000" where the default
     * locale's grouping separator is a comma. A non-numeric string makes Double.parseDouble throw
     * NumberFormatException.
     */
    public static String formatPrice(String price) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        double doublePrice = Double.parseDouble(price);
        return formatter.format(doublePrice);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call instead of reusing convertView, so each row's listener
        // and checkmark are built fresh from the current item.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.selection_item, parent, false);
        TextView titleTxt = (TextView) rowView.findViewById(R.id.navTitle);
        TextView subTxt = (TextView) rowView.findViewById(R.id.navSubtitle);
        ImageView iconImg = (ImageView) rowView.findViewById(R.id.navIcon);
        final ImageView caughtImg = (ImageView) rowView.findViewById(R.id.caughtIcon);
        final MainActivity activity = (MainActivity)context;

        caughtImg.setImageResource(R.drawable.checkmark);
        // Falls back to "0" when the row has no readable "id", so the click listener below still
        // has a key to toggle.
        String fossilId = "0";
        try {
            fossilId = items.get(position).getString("id");
        }
        catch (Exception e) {

        }
        final String id = fossilId;

        // Flips the caught flag in MainActivity and shows or hides the checkmark at once. It then
        // calls refreshCaughtSort, which only reorders the list when the fragment is in caught
        // mode.
        iconImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (activity.isCaught("fossils", id)) {
                    activity.removeCaught("fossils", id);
                    caughtImg.setVisibility(View.GONE);
                }
                else {
                    activity.addCaught("fossils", id);
                    caughtImg.setVisibility(View.VISIBLE);
                }
                fragment.refreshCaughtSort();
                rowView.invalidate();

            }
        });

        // The name column depends on the activity's current language, so titles follow the
        // language setting.
        String nameColumn = activity.getNameColumn(activity.language, "fossils");

        try {
            titleTxt.setText(MainActivity.displayName(items.get(position).getString(nameColumn)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            subTxt.setText(formatPrice(items.get(position).getString("sellPrice")) + " bells");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        iconImg.setImageResource(R.drawable.bones);
        try {
            // Sets visibility in both branches so the checkmark always matches the stored state
            // when the row is drawn.
            if (activity.isCaught("fossils", items.get(position).getString("id"))) {
                caughtImg.setVisibility(View.VISIBLE);
            }
            else {
                caughtImg.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowView;
    }

}

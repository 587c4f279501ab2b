/*
 * Binds each JSONObject in a shared list to a catch-list row: a localized title, the sell price in
 * bells, an icon for its type and a caught marker. The list is owned by RightNowFragment, which
 * replaces the items field after re-sorting and then calls notifyDataSetChanged. Caught state is
 * read from and written to MainActivity through isCaught, addCaught and removeCaught. Tapping a
 * row's type icon toggles that state and asks the fragment to re-sort, so that the "not caught"
 * ordering stays current.
 */
package com.evlalor.newleaf.rightnow;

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

public class RightNowAdapter extends BaseAdapter {

    final RightNowFragment fragment;
    Context context;
    /**
     * RightNowFragment.sortItems reassigns this field, so getView always reads whichever list the
     * fragment last handed over.
     */
    ArrayList<JSONObject> items;
    LayoutInflater inflater;

    public RightNowAdapter(Context context, RightNowFragment fragment, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    /**
     * Parses the string as a double and groups thousands with no decimal places, so "12000"
     * becomes "12,000"; a non-numeric string makes Double.parseDouble throw NumberFormatException.
     */
    public static String formatPrice(String s) {
        double n = Double.parseDouble(s);
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(n);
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
        // The position doubles as the id, so ids follow the current sort order rather than the
        // item's own "id" value.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.selection_item, parent, false);

        final TextView title;
        TextView subtitle;
        ImageView icon;
        ImageView caughtIcon;

        title = (TextView) row.findViewById(R.id.navTitle);
        subtitle = (TextView) row.findViewById(R.id.navSubtitle);
        icon = (ImageView) row.findViewById(R.id.navIcon);
        caughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);

        final MainActivity mainActivity = (MainActivity) context;

        // The localized name key is always looked up for the "fish" table, even for bug and diving
        // rows, so all three types must share that column name.
        String column = mainActivity.getNameColumn(mainActivity.language, "fish");
        String acId = "0";
        String acType = "fish";

        caughtIcon.setImageResource(R.drawable.caught);

        // If either key is missing the row falls back to id "0" and, when "acType" was the missing
        // key, type "fish", so the click handler still has values to pass to MainActivity.
        try {
            acId = items.get(position).getString("id");
            acType = items.get(position).getString("acType");
        } catch (Exception e) {
            acId = "0";
        }

        final String finalAcType = acType;
        final String finalAcId = acId;

        // Toggle the caught state when the icon is tapped
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If is caught remove it
                if (mainActivity.isCaught(finalAcType, finalAcId)) {
                    mainActivity.removeCaught(finalAcType, finalAcId);
                    caughtIcon.setVisibility(View.GONE);
                } else {
                    // Add it
                    mainActivity.addCaught(finalAcType, finalAcId);
                    caughtIcon.setVisibility(View.VISIBLE);
                }
                // In sort mode 4 this re-sort moves the item between the not-caught and caught
                // groups, which rebuilds the rows.
                fragment.refreshIfSortedByCaught();
                row.invalidate();
            }
        });

        try {
            title.setText(MainActivity.displayName(items.get(position).getString(column)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // "Y" in "rare" adds a prefix; for example, sellPrice "12000" shows as "(Rare) 12,000
            // bells".
            if (items.get(position).getString("rare").equals("Y")) {
                subtitle.setText("(Rare) " + formatPrice(items.get(position).getString("sellPrice")) + " bells");
            } else {
                subtitle.setText(formatPrice(items.get(position).getString("sellPrice")) + " bells");
            }

            // RightNowFragment.reloadItems sets this flag to "N" when the item is not on an island
            // and is absent next month; the " (***)" suffix marks that case.
            if (items.get(position).getString("isAvailableNextMonth").equals("N")) {
                title.setText(title.getText() + " (***)");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any type other than "bug" or "diving", including the "fish" fallback, gets the fish
        // icon.
        if (acType.equals("bug")) {
            icon.setImageResource(R.drawable.bug);
        } else if (acType.equals("diving")){
            icon.setImageResource(R.drawable.diving);
        } else {
            icon.setImageResource(R.drawable.fish);
        }

        try {
            // Unlike the click handler, this reads "id" directly, so a missing id skips the
            // visibility update instead of using "0".
            if (mainActivity.isCaught(acType, items.get(position).getString("id"))) {
                caughtIcon.setVisibility(View.VISIBLE);
            } else {
                caughtIcon.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return row;
    }
}

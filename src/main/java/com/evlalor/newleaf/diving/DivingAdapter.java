/*
 * Builds one list row per diving entry held as a JSON object. Each row shows the entry's localized
 * name, its sell price in bells, rarity and next-month availability markers, and a check mark when
 * MainActivity records the entry as caught. Tapping a row's icon flips that caught record, updates
 * the check mark and asks the owning DivingSelectionFragment to resort. The items list is the one
 * passed to the constructor, so whatever order the fragment gives it decides what each position
 * shows.
 */
package com.evlalor.newleaf.diving;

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

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DivingAdapter  extends BaseAdapter {

    Context context;
    ArrayList<JSONObject> items;
    LayoutInflater inflater;
    /**
     * Fragment told after every caught toggle so it can reorder its list.
     */
    final DivingSelectionFragment owner;

    public DivingAdapter(Context context, DivingSelectionFragment owner, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
        this.owner = owner;
    }

    /**
     * Parses the string as a double and formats it with thousands grouping and no decimals, so
     * "12000" becomes "12,000" under an English locale. A non-numeric string throws
     * NumberFormatException, which the caller in getView catches.
     */
    public static String formatPrice(String price) {
        double amount = Double.parseDouble(price);
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(amount);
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
        // The position doubles as the id, so ids follow list order rather than the entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is never reused.
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View row = inflater.inflate(R.layout.selection_item, parent, false);
        TextView txtTitle = (TextView) row.findViewById(R.id.navTitle);
        TextView txtSubtitle = (TextView) row.findViewById(R.id.navSubtitle);
        ImageView imgIcon = (ImageView) row.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);

        // The adapter must be constructed with a MainActivity context, or this cast throws
        // ClassCastException.
        final MainActivity mainActivity = (MainActivity) context;

        caughtIcon.setImageResource(R.drawable.uncheck);

        // If the item has no id, "0" is kept and the icon click toggles the caught state of id
        // "0".
        String id = "0";
        try {
            id = items.get(position).getString("id");
        } catch (Exception e) {
        }
        final String divingId = id;


        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the id captured when the row was built, not the position, so the toggle
                // targets the entry this row displays.
                if(mainActivity.isCaught("diving", divingId)) {
                    mainActivity.removeCaught("diving", divingId);
                    caughtIcon.setVisibility(View.GONE);
                }
                else {
                    mainActivity.addCaught("diving", divingId);
                    caughtIcon.setVisibility(View.VISIBLE);
                }
                owner.resortIfNotCaught();
                row.invalidate();
            }
        });


        // The JSON field used for the title depends on the activity's language setting.
        String nameColumn = mainActivity.getNameColumn(mainActivity.language, "diving");


        try {
            txtTitle.setText(MainActivity.displayName(items.get(position).getString(nameColumn)));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            // A missing rare, sellPrice or isAvailableNextMonth field, or an unparsable price,
            // skips the rest of this block and leaves the subtitle or availability marker unset.
            if(items.get(position).getString("rare").equals("Y")) {
                txtSubtitle.setText("(Rare) " + formatPrice(items.get(position).getString("sellPrice")) + " bells");
            }
            else {
                txtSubtitle.setText(formatPrice(items.get(position).getString("sellPrice")) + " bells");
            }

            // An "N" flag appends " (***)" to the title set just above.
            if(items.get(position).getString("isAvailableNextMonth").equals("N"))
                txtTitle.setText(txtTitle.getText() + " (***)");
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgIcon.setImageResource(R.drawable.divericon);


        try {
            // Sets the check mark from the saved caught state so each newly inflated row matches
            // MainActivity.
            if(mainActivity.isCaught("diving", items.get(position).getString("id"))) {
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

/*
 * Renders each fruit JSON object as a list row showing its name, its exotic sell price and a tick
 * that marks whether the fruit is caught. The list is shared with FruitListFragment, which swaps
 * the fruits field after sorting and then calls notifyDataSetChanged. Rows read from that field by
 * position. Tapping a row's icon flips the fruit's caught state through MainActivity and asks the
 * owning fragment to re-sort, so a toggled row can move when the not-caught ordering is active.
 */
package com.evlalor.newleaf.fruit;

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

/*
 * Adapter for the fruit list
 */
public class FruitAdapter extends BaseAdapter
{
    /**
     * Backing list indexed by row position; the owner fragment reassigns it whenever it sorts.
     */
    ArrayList<JSONObject> fruits;
    Context context;
    LayoutInflater inflater;
    /**
     * Fragment notified after a caught toggle so it can reorder the list.
     */
    final FruitListFragment owner;

    public FruitAdapter(Context context, FruitListFragment owner, ArrayList<JSONObject> fruits)
    {
        this.context = context;
        this.fruits = fruits;
        this.owner = owner;

    }

    /**
     * Parses the text as a double and groups thousands with no decimals, so "1500" becomes "1,500"
     * and "1234.6" rounds to "1,235".
     */
    public static String formatPrice(String price)
    {
        double d = Double.parseDouble(price);
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(d);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return fruits.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        try
        {
            return fruits.get(position);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, so each row gets its own click listener bound to
        // its own id.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View row = inflater.inflate(R.layout.selection_item, parent, false);
        TextView title = (TextView) row.findViewById(R.id.navTitle);
        TextView subtitle = (TextView) row.findViewById(R.id.navSubtitle);
        ImageView icon = (ImageView) row.findViewById(R.id.navIcon);
        final ImageView caughtIcon = (ImageView) row.findViewById(R.id.caughtIcon);
        // The context must be a MainActivity, since caught state is read and written through it.
        final MainActivity activity = (MainActivity) context;

        caughtIcon.setImageResource(R.drawable.ic_done_black_18dp);
        // Falls back to "0" when the object has no id, so the listener still has a key to toggle.
        String rowId = "0";
        try {
            rowId = fruits.get(position).getString("id");
        } catch (Exception ex) {}
        final String id = rowId;
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (activity.isCaught("fruit", id))
                {
                    activity.removeCaught("fruit", id);
                    caughtIcon.setVisibility(View.GONE);
                }
                else {
                    activity.addCaught("fruit", id);
                    caughtIcon.setVisibility(View.VISIBLE);

                }

                // The tick is updated directly above rather than by a rebind; the owner only
                // re-sorts when the not-caught ordering is active.
                owner.reapplySortIfNeeded();
                row.invalidate();
            }
        });

        try
        {
            title.setText(fruits.get(position).getString("name"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            // Example: an exoticPrice of "3000" shows as "Exotic Sell Price: 3,000 Bells".
            subtitle.setText("Exotic Sell Price: " + formatPrice(fruits.get(position).getString("exoticPrice")) + " Bells");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        icon.setImageResource(R.drawable.placeholder);


        try
        {
            // Sets the tick's visibility from stored state on each bind, since the freshly
            // inflated row carries no caught state of its own.
            if (activity.isCaught("fruit", fruits.get(position).getString("id")))
                caughtIcon.setVisibility(View.VISIBLE);
            else
                caughtIcon.setVisibility(View.GONE);
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

        return row;
    }
}

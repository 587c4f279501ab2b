/*
 * Supplies the rows of the song list from a list of song JSON objects owned by SongListFragment.
 * The fragment swaps that list in through the songs field after each sort. Each row shows the
 * localized name, the HHA theme and a caught marker. Tapping the row icon toggles the song's
 * caught state in MainActivity and asks the owning fragment to re-sort, which only has an effect
 * in not-caught-first mode.
 */
package com.evlalor.newleaf.songs;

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

public class SongListAdapter extends BaseAdapter {

    // Data variable
    ArrayList<JSONObject> songs;
    // Context variable used for creating views
    Context context;
    // LayoutInflater used for creating a view programmatically
    LayoutInflater inflater;

    /**
     * Receives refreshForCaughtSort after each caught toggle.
     */
    final SongListFragment owner;

    public SongListAdapter(final Context context, final SongListFragment owner, final ArrayList<JSONObject> songs) {
        // Set the context
        this.context = context;
        this.songs = songs;

        this.owner=owner;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(final int position) {
        // Return some dummy object in case there is an Exception
        try {
            // For an out-of-range position the Integer position is returned instead, so callers
            // cannot assume a JSONObject.
            return songs.get(position);
        } catch (final Exception e) {
            e.printStackTrace();
            return position;
        }

    }

    @Override
    public long getItemId(final int position) {
        // The id is simply the position, so it changes whenever a sort reorders the list.
        return position;
    }

    /**
     * Returns a row with the song's name, HHA theme and caught state
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // Get the layout inflater
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Get the view from item
        final View itemView = inflater.inflate(R.layout.selection_item, parent, false);

        // Get the title and subtitles from the view
        final TextView title = (TextView) itemView.findViewById(R.id.navTitle);
        final TextView subtitle = (TextView) itemView.findViewById(R.id.navSubtitle);

        // Get the image view
        final ImageView image = (ImageView) itemView.findViewById(R.id.navIcon);

        // The marker image is always set, and its visibility is decided at the end from the caught
        // state.
        final ImageView caughtImage = (ImageView) itemView.findViewById(R.id.caughtIcon);

        // Get the activity from context
        final MainActivity mainActivity = (MainActivity) context;

        caughtImage.setImageResource(R.drawable.caughtimage);

        // A row without an id keeps "0", so tapping its icon toggles the caught state of id "0".
        String id = "0";
        try {
            id = songs.get(position).getString("id");
        } catch (final Exception e) {
        }

        final String songId = id;
        // convertView is never reused, so each call inflates a new row, and this listener captures
        // that row's own caughtImage and id.
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (mainActivity.isCaught("kks", songId)) {
                    mainActivity.removeCaught("kks", songId);
                    caughtImage.setVisibility(View.GONE);
                } else {
                    mainActivity.addCaught("kks", songId);
                    caughtImage.setVisibility(View.VISIBLE);
                }

                // The marker is flipped locally first. In caught-sort mode the owner then re-sorts
                // and rebinds the whole list.
                owner.refreshForCaughtSort();
                itemView.invalidate();

            }
        });

        // Same column choice and "US" accent overrides as KkDetailFragment, so list titles match
        // the detail header.
        final String nameColumn = mainActivity.getNameColumn(mainActivity.language, "kksongs");

        try {
            title.setText(MainActivity.displayName(songs.get(position).getString(nameColumn)));

            if (songs.get(position).getString("id").equals("4") && nameColumn.equals("US")) {
                title.setText("K.K. Étude");
            } else if (songs.get(position).getString("id").equals("50") && nameColumn.equals("US")) {
                title.setText("Café K.K.");
            } else if (songs.get(position).getString("id").equals("53") && nameColumn.equals("US")) {
                title.setText("Señor K.K.");
            }

        } catch (final JSONException e) {
            e.printStackTrace();
        }
        try {
            subtitle.setText("HHA Theme: " + songs.get(position).getString("hhaTheme"));

        } catch (final JSONException e) {
            e.printStackTrace();
        }
        image.setImageResource(R.drawable.music);

        try {
            // The marker is shown only when MainActivity lists this id as caught under "kks".
            if (mainActivity.isCaught("kks", songs.get(position).getString("id"))) {
                caughtImage.setVisibility(View.VISIBLE);
            } else {
                caughtImage.setVisibility(View.GONE);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Return the developed view
        return itemView;
    }
}

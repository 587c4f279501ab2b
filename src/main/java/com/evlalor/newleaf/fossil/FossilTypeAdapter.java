/*
 * Feeds the section list with three parallel lists. Position 0 is a fixed "All Fossils" row. Each
 * later position shows the section name, subtitle and caught flag found at index position minus
 * one. FossilTypeListFragment builds the lists already sorted and aligned, so one index must
 * describe the same section in all three.
 */
package com.evlalor.newleaf.fossil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.R;

import java.util.ArrayList;

public class FossilTypeAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> names;
    ArrayList<String> subtitles;
    ArrayList<String> caughtFlags;
    LayoutInflater inflater;
    final FossilTypeListFragment fragment;


    public FossilTypeAdapter(Context context, FossilTypeListFragment fragment, ArrayList<String> names, ArrayList<String> subtitles, ArrayList<String> caughtFlags) {

        this.context = context;
        this.names = names;
        this.subtitles = subtitles;
        this.caughtFlags = caughtFlags;
        this.fragment = fragment;

    }

    @Override
    public int getCount() {
        // Adds one row for "All Fossils", so three sections give a count of 4.
        return names.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        try {
            return names.get(position);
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

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.selection_item, parent, false);
        TextView titleTxt = (TextView) rowView.findViewById(R.id.navTitle);
        TextView subTxt = (TextView) rowView.findViewById(R.id.navSubtitle);
        ImageView iconImg = (ImageView) rowView.findViewById(R.id.navIcon);
        final ImageView caughtImg = (ImageView) rowView.findViewById(R.id.caughtIcon);

        caughtImg.setImageResource(R.drawable.checkmark);

        // The "All Fossils" row never shows a checkmark.
        if (position == 0) {
            titleTxt.setText("All Fossils");
            subTxt.setText("View All");
            caughtImg.setVisibility(View.GONE);
        }
        else {
            try {
                titleTxt.setText(names.get(position - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                subTxt.setText(subtitles.get(position - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Flags are strings, and only exactly "true" shows the checkmark.
            if (caughtFlags.get(position - 1).equals("true")) {
                caughtImg.setVisibility(View.VISIBLE);
            }
            else {
                caughtImg.setVisibility(View.GONE);
            }
        }

        iconImg.setImageResource(R.drawable.bones);

        return rowView;

    }

}

/*
 * Feeds a ListView from three parallel arrays, one row per title, each row showing the title,
 * subtitle and icon at the same index. The row count comes from titles alone, so subtitles and
 * icons need at least as many entries, or getView throws.
 */
package com.evlalor.newleaf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the navigation drawer and of the month pickers: a title, a subtitle and an icon each.
 */
public class NavigationMenuAdapter extends BaseAdapter {
    private final Context context;
    private final String[] titles;
    private final String[] subtitles;
    private final int[] icons;

    public NavigationMenuAdapter(Context context, String[] titles, String[] subtitles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.subtitles = subtitles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place rather than inflated again. All three fields are set
        // on every call, so no text or icon carries over from the row's earlier position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.navigation_item, parent, false);
        ((TextView) row.findViewById(R.id.navTitle)).setText(titles[position]);
        ((TextView) row.findViewById(R.id.navSubtitle)).setText(subtitles[position]);
        ((ImageView) row.findViewById(R.id.navIcon)).setImageResource(icons[position]);
        return row;
    }
}

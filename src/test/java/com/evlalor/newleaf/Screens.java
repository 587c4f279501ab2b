package com.evlalor.newleaf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a user does: the drawer, list rows, row icons and menu items. */
public final class Screens {
    private Screens() {
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static Fragment current(MainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a row of the drawer by its title and returns the screen it opened. */
    public static Fragment drawer(MainActivity activity, String title) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i).equals(title)) {
                drawer.performItemClick(null, i, i);
                return current(activity);
            }
        }
        throw new AssertionError("No drawer row " + title);
    }

    public static ListView list(MainActivity activity) {
        return current(activity).getView().findViewById(android.R.id.list);
    }

    /** The row view at position of the current screen's list. */
    public static View row(MainActivity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row at position of the current screen's list and returns the screen it opened. */
    public static Fragment tapRow(MainActivity activity, int position) {
        ListView list = list(activity);
        list.performItemClick(row(activity, position), position, list.getAdapter().getItemId(position));
        return current(activity);
    }

    /** Taps the row whose texts contain text. */
    public static Fragment tapRow(MainActivity activity, String text) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(row(activity, i)).contains(text))
                return tapRow(activity, i);
        }
        throw new AssertionError("No row with " + text + " in " + rows(activity));
    }

    /** The texts of every row of the current list, one string a row. */
    public static java.util.List<String> rows(MainActivity activity) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(texts(row(activity, i)));
        return rows;
    }

    /** Chooses a menu item of the current screen. */
    public static void menu(MainActivity activity, int itemId) {
        current(activity).onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
    }

    /** The shown texts under view, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

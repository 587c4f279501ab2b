package com.evlalor.newleaf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a user does: the drawer, list rows, row icons, menu items, dialogs, share and back. */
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

    /** The row titles of the current list: each row's first text. */
    public static java.util.List<String> titles(MainActivity activity) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (String row : rows(activity))
            titles.add(row.split(" \\| ")[0]);
        return titles;
    }

    /** Taps the icon of the row at position (the caught toggle). */
    public static void tapIcon(MainActivity activity, int position) {
        row(activity, position).findViewById(R.id.navIcon).performClick();
        idle();
    }

    /** The visibility of the caught tick of the row at position. */
    public static int tickVisibility(MainActivity activity, int position) {
        return row(activity, position).findViewById(R.id.caughtIcon).getVisibility();
    }

    /** Whether the row at position shows its caught tick. */
    public static boolean tickShown(MainActivity activity, int position) {
        return tickVisibility(activity, position) == View.VISIBLE;
    }

    /** Chooses entry which of the current list's sort dialog. */
    public static void sortBy(MainActivity activity, int which) {
        menu(activity, R.id.sortby);
        chooseSortEntry(which);
    }

    /** Taps entry which of the sort dialog that is showing. */
    public static void chooseSortEntry(int which) {
        ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        entries.performItemClick(entries.getAdapter().getView(which, null, entries), which, which);
        idle();
    }

    /** Marks the shown detail caught, then not caught, checking the caught table each time. */
    public static void markCaughtThenNotCaught(MainActivity activity, String table, String id) {
        menu(activity, R.id.caught);
        Assert.assertTrue(activity.isCaught(table, id));
        menu(activity, R.id.notCaught);
        Assert.assertFalse(activity.isCaught(table, id));
    }

    /** Taps the detail image and returns "title: message" of the dialog it opened, or null. */
    public static String imageDialog(MainActivity activity) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        current(activity).getView().findViewById(R.id.detailImage).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || dialog == before || !dialog.isShowing())
            return null;
        return Shadows.shadowOf(dialog).getTitle() + ": " + Shadows.shadowOf(dialog).getMessage();
    }

    /** Chooses share on the current screen and returns the text handed to the chooser. */
    public static String share(MainActivity activity) {
        menu(activity, R.id.reportIssue);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Goes back one screen. */
    public static void back(MainActivity activity) {
        back(activity, 1);
    }

    /** Goes back times screens. */
    public static void back(MainActivity activity, int times) {
        for (int i = 0; i < times; i++)
            activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
    }

    /** The action bar's title and subtitle, as "title / subtitle". */
    public static String actionBar(MainActivity activity) {
        return activity.getSupportActionBar().getTitle() + " / " + activity.getSupportActionBar().getSubtitle();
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

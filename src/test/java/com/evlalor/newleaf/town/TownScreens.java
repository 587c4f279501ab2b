package com.evlalor.newleaf.town;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the town and character tests do on their screens: sort, row icons, detail image, share, back. */
public final class TownScreens {
    private TownScreens() {
    }

    /** Chooses entry which of the current list's sort dialog. */
    public static void sortBy(MainActivity activity, int which) {
        Screens.menu(activity, R.id.sortby);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
        Screens.idle();
    }

    /** Taps the icon of the row at position (the caught toggle). */
    public static void toggle(MainActivity activity, int position) {
        Screens.row(activity, position).findViewById(R.id.navIcon).performClick();
        Screens.idle();
    }

    /** Whether the row at position shows its caught mark. */
    public static boolean marked(MainActivity activity, int position) {
        return Screens.row(activity, position).findViewById(R.id.caughtIcon).getVisibility() == View.VISIBLE;
    }

    /** Taps the detail image and returns "title: message" of the dialog it opened, or null. */
    public static String tapImage(MainActivity activity) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Screens.current(activity).getView().findViewById(R.id.detailImage).performClick();
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || dialog == before || !dialog.isShowing())
            return null;
        return Shadows.shadowOf(dialog).getTitle() + ": " + Shadows.shadowOf(dialog).getMessage();
    }

    /** Chooses share on the current screen and returns the text handed to the chooser. */
    public static String share(MainActivity activity) {
        Screens.menu(activity, R.id.reportIssue);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    public static void back(MainActivity activity) {
        activity.getSupportFragmentManager().popBackStackImmediate();
        Screens.idle();
    }

    /** The action bar's title and subtitle, as "title / subtitle". */
    public static String bar(MainActivity activity) {
        return activity.getSupportActionBar().getTitle() + " / " + activity.getSupportActionBar().getSubtitle();
    }
}

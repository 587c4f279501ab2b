package com.evlalor.newleaf.i0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FishTest {

    /** Chooses entry which of the current list's sort dialog. */
    public static void sortBy(MainActivity activity, int which) {
        Screens.menu(activity, R.id.sortby);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, which, which);
        Screens.idle();
    }

    /** Taps the icon of the row at position. */
    public static void tapIcon(MainActivity activity, int position) {
        Screens.row(activity, position).findViewById(R.id.navIcon).performClick();
        Screens.idle();
    }

    public static boolean tickShown(MainActivity activity, int position) {
        return Screens.row(activity, position).findViewById(R.id.caughtIcon).getVisibility() == View.VISIBLE;
    }

    /** The row titles of the current list. */
    public static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (String row : Screens.rows(activity))
            titles.add(row.split(" \\| ")[0]);
        return titles;
    }

    /** Taps the detail image and returns the message of the dialog it opens. */
    public static String imageDialog(MainActivity activity) {
        Screens.current(activity).getView().findViewById(R.id.detailImage).performClick();
        Screens.idle();
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Chooses the detail's share item and returns the text handed to the chooser. */
    public static String share(MainActivity activity) {
        Screens.menu(activity, R.id.reportIssue);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void fishOfAMonthSortedMarkedOpenedAndShared() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Fish");
        assertEquals("All | All Fish", Screens.rows(activity).get(0));
        Screens.tapRow(activity, "March");
        assertEquals("March", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Angelfish | 3,000 bells", "Carp | 300 bells", "Koi | 4,000 bells",
                "Rainbow Trout | 800 bells", "Sea Bass | 400 bells", "Tuna (***) | (Rare) 7,000 bells"), Screens.rows(activity));
        sortBy(activity, 2);
        assertEquals("Tuna (***)", titles(activity).get(0));
        sortBy(activity, 1);
        assertEquals("Carp", titles(activity).get(0));
        sortBy(activity, 3);
        tapIcon(activity, 0);
        assertTrue(activity.isCaught("fish", "6"));
        assertEquals("Angelfish", titles(activity).get(5));
        assertTrue(tickShown(activity, 5));
        tapIcon(activity, 5);
        assertFalse(activity.isCaught("fish", "6"));

        Screens.tapRow(activity, "Rainbow Trout");
        assertEquals("Fish Info", activity.getSupportActionBar().getTitle());
        assertEquals("Rainbow Trout (Medium) | Location | River (Clifftop) | Sell Price | 800 bells | Time | 4pm - 9am"
                + " | Months | Mar - Jun, Sep - Nov", Screens.texts(Screens.current(activity).getView()));
        assertEquals("Spring and autumn evenings", imageDialog(activity));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("fish", "8"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("fish", "8"));
        assertTrue(share(activity).startsWith("I've caught the Rainbow Trout in "));
    }

    @Test
    public void inGameOrderTakesEachListsOwnRow() {
        MainActivity activity = Screens.start();
        String[][] expected = {
                {"Fish", "Carp", "Koi", "Catfish", "Salmon", "Rainbow Trout", "Angelfish", "Sea Bass", "Tuna"},
                {"Bugs", "Common Butterfly", "Ant", "Firefly", "Cicada", "Atlas Moth", "Stag Beetle", "Winter Moth"},
                {"Diving", "Sea Anemone", "Sea Urchin", "Sea Star", "Octopus", "Abalone", "Giant Isopod"}};
        for (String[] list : expected) {
            Screens.drawer(activity, list[0]);
            Screens.tapRow(activity, 0);
            sortBy(activity, 4);
            assertEquals(Arrays.asList(list).subList(1, list.length), titles(activity));
        }
    }
}

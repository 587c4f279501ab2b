/*
 * Robolectric tests of the search screen. A private helper types into the search field and reads
 * back the result rows, each labeled with its kind. The tests check which kinds a query reaches,
 * that results open the matching detail screens, and that the result list is the same after going
 * back. They also check that a row's icon toggles a mark and sets a neighbor flag. Finally, they
 * show how tables match: anywhere in a name or only at its start, and what happens when a query is
 * narrowed, corrected or replaced.
 */
package com.evlalor.newleaf.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;
import com.evlalor.newleaf.events.EventDetailFragment;
import com.evlalor.newleaf.fish.FishDetailFragment;
import com.evlalor.newleaf.tool.ToolDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Sets the text directly on the field, then reads the rows the screen shows right after.
     */
    private static List<String> type(MainActivity activity, String text) {
        EditText input = Screens.current(activity).getView().findViewById(R.id.inputSearch);
        input.setText(text);
        return Screens.rows(activity);
    }

    private static boolean has(List<String> rows, String row) {
        return rows.contains(row);
    }

    @Test
    public void typedQueryListsEveryKindAndOpensEachResult() {
        MainActivity activity = Screens.start();
        assertTrue(Screens.drawer(activity, "Search") instanceof SearchFragment);
        assertEquals("Search", activity.getSupportActionBar().getTitle());

        List<String> rows = type(activity, "Fish");
        assertTrue(rows.toString(), has(rows, "Catfish | Fish") && has(rows, "Angelfish | Fish")
                && has(rows, "Fishing Contest | Event") && has(rows, "Fishing Rod | Tool"));
        // "Fishi" does not occur in "Catfish", so the longer query drops that row.
        assertFalse(has(type(activity, "Fishi"), "Catfish | Fish"));
        // An empty query gives no rows at all, not the whole catalog.
        assertEquals(0, type(activity, "").size());

        rows = type(activity, "Fish");
        Fragment event = Screens.tapRow(activity, "Fishing Contest");
        assertTrue(event instanceof EventDetailFragment);
        assertTrue(Screens.texts(event.getView()).contains("Fishing Contest"));
        activity.onBackPressed();
        // After going back, the same result rows are listed again.
        assertEquals(rows, Screens.rows(activity));

        Fragment fish = Screens.tapRow(activity, "Catfish");
        assertTrue(fish instanceof FishDetailFragment);
        assertTrue(Screens.texts(fish.getView()).contains("Catfish"));
        activity.onBackPressed();
        Fragment tool = Screens.tapRow(activity, "Fishing Rod");
        assertTrue(tool instanceof ToolDetailFragment);
        assertTrue(Screens.texts(tool.getView()).contains("Fishing Rod"));
        activity.onBackPressed();
        assertEquals(rows, Screens.rows(activity));
    }

    @Test
    public void rowIconTogglesCaughtAndFlagsNeighborBirthdays() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Search");
        type(activity, "hazel");
        // Keeps the row view itself, so the same view is checked after both clicks.
        View row = Screens.row(activity, 0);
        // Clicking the row's nav icon toggles the mark; hazel is neighbor id 9.
        row.findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("neighbors", "9"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.caughtIcon).getVisibility());
        // Marking a neighbor also sets neighborsChanged in the ACNLDates preferences; the false
        // default means an unset flag fails the check.
        assertTrue(activity.getSharedPreferences("ACNLDates", 0).getBoolean("neighborsChanged", false));
        assertTrue(Screens.tickShown(activity, 0));
        row.findViewById(R.id.navIcon).performClick();
        assertFalse(activity.isCaught("neighbors", "9"));
        assertEquals(View.GONE, row.findViewById(R.id.caughtIcon).getVisibility());
    }

    @Test
    public void substringTablesMatchAnywherePrefixTablesAndSongsOnlyAtTheStart() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Search");
        List<String> rows = type(activity, "moth");
        // "moth" matches inside names, even mid-word as in Mammoth Skull.
        assertTrue(rows.toString(), has(rows, "Atlas Moth | Bug") && has(rows, "Mammoth Skull | Fossil"));
        // Each later query comes after an empty one, so it is searched on its own and not as an
        // extension of the last.
        type(activity, "");
        rows = type(activity, "contest");
        // "contest" occurs inside Fishing Contest, yet no Event row is listed, so events match
        // only at the start of a name.
        assertFalse(rows.toString(), rows.toString().contains("Event"));
        type(activity, "");
        // "rod" finds nothing, Fishing Rod included, so tools also match only by prefix.
        assertEquals(0, type(activity, "rod").size());
        type(activity, "");
        // Songs match only at the start too: "march" misses Sunrise March.
        assertFalse(has(type(activity, "march"), "Sunrise March | Song"));
        // a typo taken back re-runs the search: the song is found by the corrected text
        type(activity, "sunrisex");
        assertTrue(has(type(activity, "sunrise"), "Sunrise March | Song"));
        // a longer query that does not extend the last one searches again
        type(activity, "moth");
        assertTrue(has(type(activity, "catfish"), "Catfish | Fish"));
        // an apostrophe is matched as typed
        type(activity, "");
        assertTrue(has(type(activity, "new year's"), "New Year's Party | Event"));
    }
}

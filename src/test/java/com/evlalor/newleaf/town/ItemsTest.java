/*
 * Robolectric test of the Items screen. With marks seeded across gyroids, songs and shells, it
 * checks the found counts on five of the eight rows. It then taps each of those rows and checks
 * which list screen opens, going back after each one.
 */
package com.evlalor.newleaf.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;
import com.evlalor.newleaf.fortunecookie.FortuneCookieListFragment;
import com.evlalor.newleaf.gyroid.GyroidTypeListFragment;
import com.evlalor.newleaf.shells.ShellListFragment;
import com.evlalor.newleaf.songs.SongListFragment;
import com.evlalor.newleaf.stationery.StationeryListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    @Test
    public void itemsShowsEightRowsWithFoundCountsAndOpensEach() {
        MainActivity activity = Screens.start();
        activity.addCaught("gyroids", "2");
        activity.addCaught("kks", "1");
        activity.addCaught("kks", "4");
        activity.addCaught("shell", "3");
        assertTrue(Screens.drawer(activity, "Items") instanceof ItemsFragment);
        List<String> rows = Screens.rows(activity);
        // Counts are found over total: the two marked songs give 2/5, and cookies and stationery,
        // with nothing marked, give 0/4.
        assertEquals(8, rows.size());
        assertEquals("Fortune Cookies | View All Prizes (0/4)", rows.get(2));
        assertEquals("Gyroids | View All Gyroids (1/5)", rows.get(4));
        assertEquals("K.K. Songs | View All Songs (2/5)", rows.get(5));
        assertEquals("Sea Shells | View All Shells (1/4)", rows.get(6));
        assertEquals("Stationery | View All Stationery (0/4)", rows.get(7));
        Class<?>[] screens = {FortuneCookieListFragment.class, GyroidTypeListFragment.class, SongListFragment.class,
                ShellListFragment.class, StationeryListFragment.class};
        // positions[i] is the row expected to open screens[i]; rows 0, 1 and 3 are not checked
        // here.
        int[] positions = {2, 4, 5, 6, 7};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(screens[i].isInstance(Screens.tapRow(activity, positions[i])));
            // Going back after each tap returns to the Items rows, so the next position indexes
            // the same list.
            activity.onBackPressed();
        }
    }
}

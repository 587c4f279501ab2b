/*
 * Follows the bug list for one month. The month row sets the subtitle, and the rows are checked in
 * their opening order and after sort entry 2. The top row is then marked from its icon. Last come
 * its detail, image dialog, caught menu items and share text.
 */
package com.evlalor.newleaf.bugs;

import static com.evlalor.newleaf.Screens.imageDialog;
import static com.evlalor.newleaf.Screens.share;
import static com.evlalor.newleaf.Screens.sortBy;
import static com.evlalor.newleaf.Screens.tapIcon;
import static com.evlalor.newleaf.Screens.tickShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BugTest {

    @Test
    public void bugsOfAMonthSortedMarkedOpenedAndShared() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Bugs");
        Screens.tapRow(activity, "August");
        assertEquals("August", activity.getSupportActionBar().getSubtitle());
        // Rare bugs carry a (***) mark in the name and (Rare) before the price.
        assertEquals(Arrays.asList("Ant | 80 bells", "Atlas Moth | 3,000 bells", "Cicada | 250 bells",
                "Common Butterfly | 90 bells", "Stag Beetle (***) | (Rare) 10,000 bells"), Screens.rows(activity));
        sortBy(activity, 2);
        // Sort entry 2 puts Stag Beetle, the 10,000-bell bug, first, so the icon tapped next marks
        // its caught id 3.
        assertEquals("Stag Beetle (***) | (Rare) 10,000 bells", Screens.rows(activity).get(0));
        tapIcon(activity, 0);
        assertTrue(activity.isCaught("bug", "3"));
        assertTrue(tickShown(activity, 0));

        Screens.tapRow(activity, 0);
        assertEquals("Bug Info", activity.getSupportActionBar().getTitle());
        // The detail title drops the rarity mark that the list row shows.
        assertEquals("Stag Beetle | Location | On palm trees | Sell Price | 10,000 bells | Time | 11pm - 8am"
                + " | Months | Jul - Aug", Screens.texts(Screens.current(activity).getView()));
        assertEquals("Best Time: Late summer nights", imageDialog(activity));
        // Not caught then caught, the reverse of Screens.markCaughtThenNotCaught, leaves the bug
        // caught before sharing.
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("bug", "3"));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("bug", "3"));
        assertTrue(share(activity).startsWith("I've caught the Stag Beetle in "));
    }
}

/*
 * Robolectric test of two item lists reached from the Items drawer entry. For sea shells it checks
 * price sorting, an icon mark, and a detail with share text; for stationery it checks a mark, a
 * detail and share text.
 */
package com.evlalor.newleaf.shells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShellsAndStationeryTest {

    @Test
    public void shellsAndStationeryListsSortTogglesAndDetails() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Sea Shells");
        // The default order is by name; Sand Dollar and Scallop both cost 120 bells.
        assertEquals(Arrays.asList("Conch | 700 bells", "Cowrie | 60 bells", "Sand Dollar | 120 bells", "Scallop | 120 bells"),
                Screens.rows(activity));
        Screens.sortBy(activity, 1);
        // Choice 1 sorts by price, cheapest first, and the two 120-bell shells stay in name order.
        assertEquals(Arrays.asList("Cowrie | 60 bells", "Sand Dollar | 120 bells", "Scallop | 120 bells", "Conch | 700 bells"),
                Screens.rows(activity));
        // After that sort, row 0 is Cowrie, shell id 4.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("shell", "4"));
        Screens.sortBy(activity, 3);
        // Choice 3 moves the now-found Cowrie to the last of the four rows.
        assertEquals("Cowrie | 60 bells", Screens.rows(activity).get(3));
        // Choice 2 sorts by price, most expensive first, so row 0 is the 700-bell Conch opened
        // next.
        Screens.sortBy(activity, 2);
        String detail = Screens.texts(Screens.tapRow(activity, 0).getView());
        assertTrue(detail, detail.contains("Conch") && detail.contains("Island beach") && detail.contains("700 bells"));
        assertTrue(Screens.share(activity).contains("Conch"));

        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Stationery");
        assertEquals("Autumn Paper | Stationery", Screens.rows(activity).get(0));
        // Row 0, Autumn Paper, is stationery id 4.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("stationery", "4"));
        detail = Screens.texts(Screens.tapRow(activity, "Star Paper").getView());
        assertTrue(detail, detail.contains("Post office") && detail.contains("200 bells"));
        assertTrue(Screens.share(activity).contains("Star Paper"));
    }
}

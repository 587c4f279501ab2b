/*
 * Robolectric tests of the Diving drawer. The first picks October, sorts by price, marks the Giant
 * Isopod from the list and again from its detail page, and checks the detail text, best-time
 * dialog and share text. The second compares the January and December lists to show how the month
 * filter flags creatures whose season is ending.
 */
package com.evlalor.newleaf.diving;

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
public class DivingTest {

    @Test
    public void seaCreaturesOfAMonthSortedMarkedOpenedAndShared() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Diving");
        Screens.tapRow(activity, "October");
        assertEquals("October", activity.getSupportActionBar().getSubtitle());
        // Sort mode 2 is expected to order by sell price from highest to lowest, from 12,000 bells
        // down to 100.
        sortBy(activity, 2);
        // Giant Isopod's season is Jul - Oct, so in October it carries "(***)", which flags a
        // creature in its last month. The "(Rare)" prefix goes on the price.
        assertEquals(Arrays.asList("Giant Isopod (***) | (Rare) 12,000 bells", "Abalone | 2,000 bells",
                "Sea Urchin | 1,700 bells", "Octopus | 1,200 bells", "Sea Anemone | 500 bells", "Sea Star | 100 bells"),
                Screens.rows(activity));
        // After the price sort, row 0 is the Giant Isopod, stored under id "5" in the diving
        // table.
        tapIcon(activity, 0);
        assertTrue(activity.isCaught("diving", "5"));
        assertTrue(tickShown(activity, 0));

        Screens.tapRow(activity, 0);
        assertEquals("Diving Info", activity.getSupportActionBar().getTitle());
        assertEquals("Giant Isopod (Medium) | Location | Sea (diving) | Sell Price | 12,000 bells"
                + " | Time | 9am - 4pm, 9pm - 4am | Months | Jul - Oct", Screens.texts(Screens.current(activity).getView()));
        assertEquals("Best Time: Late summer", imageDialog(activity));
        // Toggling off and then on leaves it found, so the share text uses the caught wording.
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("diving", "5"));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("diving", "5"));
        assertTrue(share(activity).startsWith("I've caught the Giant Isopod in "));
    }

    @Test
    public void monthFilterMatchesWholeMonthsKeepsIslandRowsAndMarksLeaversAcrossTheYearEnd() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Diving");
        Screens.tapRow(activity, "January");
        // January rows come in name order, and only Abalone and Octopus carry "(***)". In December
        // neither is flagged, so the flag follows the season across the turn of the year.
        assertEquals(Arrays.asList("Abalone (***) | 2,000 bells", "Octopus (***) | 1,200 bells", "Sea Anemone | 500 bells",
                "Sea Star | 100 bells", "Sea Urchin | 1,700 bells"), Screens.rows(activity));
        // Going back returns to the month list so December can be picked.
        activity.onBackPressed();
        Screens.tapRow(activity, "December");
        assertEquals(Arrays.asList("Abalone | 2,000 bells", "Octopus | 1,200 bells", "Sea Anemone | 500 bells",
                "Sea Star | 100 bells", "Sea Urchin | 1,700 bells"), Screens.rows(activity));
    }
}

/*
 * Robolectric test of the Flowers list under Town. It ticks the second row and checks the order
 * after sort mode 1. It then compares the Rose and Tulip detail pages, of which only Tulip has an
 * "Other Ways" dialog, and checks the found toggle and share text.
 */
package com.evlalor.newleaf.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlowerTest {

    @Test
    public void flowersListSortsNotFoundFirstAndDetailShowsOtherWays() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Flowers");
        assertEquals("Flower Info / All Flowers", Screens.actionBar(activity));
        Screens.tapIcon(activity, 1);
        assertTrue(Screens.tickShown(activity, 1));
        // By the expected rows, mode 1 puts unfound flowers first in name order, so the one ticked
        // at row 1, Lily, is last.
        Screens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Cosmos | Sell for 70 Bells", "Pansy | Sell for 60 Bells", "Rose | Sell for 100 Bells",
                "Tulip | Sell for 80 Bells", "Lily | Sell for 120 Bells"), Screens.rows(activity));

        Screens.tapRow(activity, "Rose");
        assertTrue(Screens.texts(Screens.current(activity).getView()).startsWith("Rose | "));
        assertNull(Screens.imageDialog(activity)); // no other ways
        Screens.back(activity);
        Screens.tapRow(activity, "Tulip");
        assertEquals("Tulip (Tap for info) | Sell Price | 80 Bells | How to Get | Sold at the garden shop.",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("Other Ways: Grows in the wild after rain.", Screens.imageDialog(activity));
        // Tulip is id "1" in the flower table.
        Screens.markCaughtThenNotCaught(activity, "flower", "1");
        assertTrue(Screens.share(activity).startsWith("I've grown the Tulip in "));
    }
}

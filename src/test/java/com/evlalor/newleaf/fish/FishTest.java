/*
 * Robolectric tests of the Fish screens. The first lists March fish, switches among sort modes 1
 * to 3 while ticking and unticking one fish, then opens Rainbow Trout. The second runs sort mode 4
 * on the first row of the Fish, Bugs and Diving drawers and compares each with its expected
 * in-game order.
 */
package com.evlalor.newleaf.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FishTest {

    @Test
    public void fishOfAMonthSortedMarkedOpenedAndShared() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Fish");
        assertEquals("All | All Fish", Screens.rows(activity).get(0));
        Screens.tapRow(activity, "March");
        assertEquals("March", activity.getSupportActionBar().getSubtitle());
        // Before any sort is chosen, the rows are in name order.
        assertEquals(Arrays.asList("Angelfish | 3,000 bells", "Carp | 300 bells", "Koi | 4,000 bells",
                "Rainbow Trout | 800 bells", "Sea Bass | 400 bells", "Tuna (***) | (Rare) 7,000 bells"), Screens.rows(activity));
        // Sort mode 2 puts the priciest fish first (Tuna, 7,000 bells); mode 1 then brings Carp to
        // the top.
        Screens.sortBy(activity, 2);
        assertEquals("Tuna (***)", Screens.titles(activity).get(0));
        Screens.sortBy(activity, 1);
        assertEquals("Carp", Screens.titles(activity).get(0));
        // In mode 3, Angelfish (id "6") is ticked from row 0 and is then found at row 5. Marking
        // it therefore re-sorts the list at once, putting the found fish last.
        Screens.sortBy(activity, 3);
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("fish", "6"));
        assertEquals("Angelfish", Screens.titles(activity).get(5));
        assertTrue(Screens.tickShown(activity, 5));
        Screens.tapIcon(activity, 5);
        assertFalse(activity.isCaught("fish", "6"));

        Screens.tapRow(activity, "Rainbow Trout");
        assertEquals("Fish Info", activity.getSupportActionBar().getTitle());
        assertEquals("Rainbow Trout (Medium) | Location | River (Clifftop) | Sell Price | 800 bells | Time | 4pm - 9am"
                + " | Months | Mar - Jun, Sep - Nov", Screens.texts(Screens.current(activity).getView()));
        assertEquals("Best Time: Spring and autumn evenings", Screens.imageDialog(activity));
        // Rainbow Trout is id "8" in the fish table.
        Screens.markCaughtThenNotCaught(activity, "fish", "8");
        assertTrue(Screens.share(activity).startsWith("I've caught the Rainbow Trout in "));
    }

    @Test
    public void inGameOrderTakesEachListsOwnRow() {
        MainActivity activity = Screens.start();
        // Each row gives a drawer entry followed by the titles its first list must show under sort
        // mode 4. For Fish, that first row is "All".
        String[][] expected = {
                {"Fish", "Carp", "Koi", "Catfish", "Salmon", "Rainbow Trout", "Angelfish", "Sea Bass", "Tuna"},
                {"Bugs", "Common Butterfly", "Ant", "Firefly", "Cicada", "Atlas Moth", "Stag Beetle", "Winter Moth"},
                {"Diving", "Sea Anemone", "Sea Urchin", "Sea Star", "Octopus", "Abalone", "Giant Isopod"}};
        for (String[] list : expected) {
            Screens.drawer(activity, list[0]);
            Screens.tapRow(activity, 0);
            Screens.sortBy(activity, 4);
            // subList drops the drawer name, so only the expected titles are compared.
            assertEquals(Arrays.asList(list).subList(1, list.length), Screens.titles(activity));
        }
    }
}

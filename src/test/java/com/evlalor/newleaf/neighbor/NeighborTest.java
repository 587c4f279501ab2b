/*
 * Robolectric tests of the neighbor screens, reached through the Characters drawer entry. The
 * first test marks a neighbor from the All list, follows that mark to the Home screen's birthday
 * line, and clears it again from the detail menu. The second marks neighbors from a species list
 * and from a detail screen. It then checks that My Neighbors lists only marked ones, drops a row
 * once it is unmarked, and copes with a stored mark list that has empty entries. Two private
 * helpers reopen screens through the drawer, so each check sees freshly built rows.
 */
package com.evlalor.newleaf.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NeighborTest {

    /**
     * Switches to Home through the drawer and flattens its view's texts into one string, so
     * assertions can search it for the birthday line.
     */
    private static String home(MainActivity activity) {
        return Screens.texts(Screens.drawer(activity, "Home").getView());
    }

    /**
     * Always goes through Characters and Neighbors before tapping the wanted row, so the list is
     * rebuilt instead of reached by going back.
     */
    private static void openNeighbors(MainActivity activity, String row) {
        Screens.drawer(activity, "Characters");
        Screens.tapRow(activity, "Neighbors");
        Screens.tapRow(activity, row);
    }

    @Test
    public void neighborMarkedInTheListIsHomesNextBirthdayAndDetailShowsCoffee() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Characters");
        Screens.tapRow(activity, "Neighbors");
        assertEquals("Neighbor Info / All Neighbors", Screens.actionBar(activity));
        assertEquals(Arrays.asList("My Neighbors | View My Neighbors", "All Neighbors | View All", "Bear | 2 Neighbors",
                "Cat | 2 Neighbors", "Dog | 2 Neighbors", "Duck | 2 Neighbors", "Frog | 2 Neighbors",
                "Rabbit | 2 Neighbors"), Screens.rows(activity));
        // The All list holds 12 neighbors, two for each of the six species rows above; the third
        // is Dapper.
        Screens.tapRow(activity, "All Neighbors");
        assertEquals(12, Screens.rows(activity).size());
        assertEquals("Dapper | Duck", Screens.rows(activity).get(2));
        // Marking Dapper makes him the Home screen's next birthday, shown with a short month name.
        Screens.tapIcon(activity, 2);
        assertTrue(Screens.tickShown(activity, 2));
        assertTrue(home(activity).contains("Dapper (29 Jul)"));

        openNeighbors(activity, "All Neighbors");
        Screens.tapRow(activity, "Dapper");
        assertEquals("Neighbor Info / Dapper", Screens.actionBar(activity));
        assertEquals("Dapper (Tap for info) | Personality | Smug | Birthday | 29 July",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("Favorite Coffee: Mocha, a little milk, no sugar", Screens.imageDialog(activity));
        assertTrue(Screens.share(activity).startsWith("I have Dapper in my town in "));
        // Unmarking from the detail menu leaves no marked neighbor, so Home falls back to its
        // empty text.
        Screens.menu(activity, R.id.notCaught);
        assertTrue(home(activity).contains("No neighbors"));
    }

    @Test
    public void myNeighborsListsTheCaughtOnesAndASpeciesRowItsAnimals() {
        MainActivity activity = Screens.start();
        openNeighbors(activity, "Frog");
        assertEquals(Arrays.asList("Olive | Frog", "Tango | Frog"), Screens.rows(activity));
        // Marks Tango, the second Frog row.
        Screens.tapIcon(activity, 1);

        openNeighbors(activity, "Bear");
        Screens.tapRow(activity, "Hazel");
        Screens.menu(activity, R.id.caught);

        openNeighbors(activity, "My Neighbors");
        assertEquals(Arrays.asList("Hazel | Bear", "Tango | Frog"), Screens.rows(activity));
        Screens.tapIcon(activity, 0); // unmarked here: drops out
        assertEquals(Arrays.asList("Tango | Frog"), Screens.rows(activity));

        // a restored backup's list may hold empty entries
        activity.getCaughtPrefs().edit().putString("NeighborCaught", ",9,,8").commit();
        openNeighbors(activity, "My Neighbors");
        // The stored value holds ids 9 and 8 around empty entries, and the list still shows
        // exactly Hazel and Tango, so the empty entries add no rows.
        assertEquals(Arrays.asList("Hazel | Bear", "Tango | Frog"), Screens.rows(activity));
    }
}

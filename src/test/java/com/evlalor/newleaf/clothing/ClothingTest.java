/*
 * Robolectric tests of the Clothing screens under Items. The first follows Clothing Sets down to
 * one set's items and checks that found counts, sorting, the found menu items and sharing stay in
 * step. The second browses by category and by first letter, where rows from several type tables
 * appear together and each mark is written to that item's own table. openClothing starts the app
 * and opens the Clothing type list that both tests begin from.
 */
package com.evlalor.newleaf.clothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClothingTest {

    private static MainActivity openClothing() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Clothing");
        return activity;
    }

    @Test
    public void typesSetsListSortDetailFoundAndShare() {
        MainActivity activity = openClothing();
        // The "(0/7)" count covers every set item, and none has been marked yet.
        assertTrue(Screens.rows(activity).contains("Clothing Sets | Complete a full outfit (0/7)"));
        Screens.tapRow(activity, "Clothing Sets");
        assertEquals(Arrays.asList("Chef | Clothing Set (0/2)", "Explorer | Clothing Set (0/3)", "Royal | Clothing Set (0/2)"),
                Screens.rows(activity));
        Screens.tapRow(activity, "Chef");
        assertEquals(Arrays.asList("Chef Coat | Look: Basic", "Chef Hat | Look: Basic"), Screens.rows(activity));

        // Before sorting, row 0 is Chef Coat, stored under id "7" in clothingSets.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("clothingSets", "7"));
        // With Chef Coat found, sort mode 1 moves it after the unfound Chef Hat.
        Screens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Chef Hat | Look: Basic", "Chef Coat | Look: Basic"), Screens.rows(activity));

        Screens.tapRow(activity, "Chef Hat");
        String detail = Screens.texts(Screens.current(activity).getView());
        assertTrue(detail, detail.startsWith("Chef Hat (Sell: 640 bells) | Look | Basic | Obtain From | Tailor"));
        // Marking Chef Hat (id "4") from its detail makes both Chef items found. The set row shows
        // this as 2/2 after going back two screens.
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("clothingSets", "4"));
        assertTrue(Screens.share(activity).startsWith("I have the Chef Hat in "));
        Screens.back(activity, 2);
        assertEquals("Chef | Clothing Set (2/2)", Screens.rows(activity).get(0));
        Screens.tapRow(activity, "Chef");
        Screens.tapRow(activity, "Chef Coat");
        // Clearing Chef Coat from its own detail page undoes the tick set earlier from the list.
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("clothingSets", "7"));
    }

    @Test
    public void categoriesAndLettersUnionTheTypeTables() {
        MainActivity activity = openClothing();
        Screens.tapRow(activity, "All");
        Screens.tapRow(activity, "Accessories");
        assertEquals(Arrays.asList("Explorer Goggles | Look: Sporty", "Eye Patch | Look: Sporty", "Monocle | Look: Elegant",
                "Party Mask | Look: Spooky", "Round Glasses | Look: Basic", "Star Glasses | Look: Cute"), Screens.rows(activity));
        Screens.tapRow(activity, "Party Mask");
        Screens.menu(activity, R.id.caught);
        // Party Mask comes from the eventClothing table, so marking it from the combined
        // Accessories list records it there rather than in clothingSets.
        assertTrue(activity.isCaught("eventClothing", "1"));

        Screens.back(activity, 2);
        Screens.tapRow(activity, "Headgear");
        // The Headgear index has 27 rows: "#" at row 0, then A to Z. Row 0 leads to names starting
        // with a digit, and row 16 is P (# plus A to O make rows 0 to 15), as the subtitle
        // confirms.
        assertEquals(27, Screens.list(activity).getAdapter().getCount());
        Screens.tapRow(activity, 0);
        assertEquals(Arrays.asList("2-Tone Cap | Look: Sporty"), Screens.rows(activity));
        Screens.back(activity, 1);
        Screens.tapRow(activity, 16);
        assertEquals("Headgear (P)", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Paper Crown | Look: Gorgeous", "Pirate Hat | Look: Rock"), Screens.rows(activity));
        Screens.tapRow(activity, "Pirate Hat");
        Screens.menu(activity, R.id.caught);
        // Pirate Hat belongs to clothingDlc, which raises the DLC type count to 1/7 once the test
        // is back at the type list four screens up.
        assertTrue(activity.isCaught("clothingDlc", "4"));

        Screens.back(activity, 4);
        assertTrue(Screens.rows(activity).contains("DLC | Downloadable content (1/7)"));
        Screens.tapRow(activity, "Umbrellas");
        // Umbrella rows show an "HHA:" theme instead of "Look:", and their detail page labels it
        // "HHA Theme".
        assertEquals("Lace Parasol | HHA: Elegant", Screens.rows(activity).get(0));
        Screens.tapRow(activity, 0);
        assertTrue(Screens.texts(Screens.current(activity).getView()).contains("HHA Theme | Elegant"));
    }
}

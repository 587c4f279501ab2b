/*
 * Robolectric tests of the Furniture screens under Items, each starting from openFurniture. One
 * covers a group list with found counts and an item list's sort, detail and share. Another covers
 * a letter index whose rows come from several tables, where each tick or menu mark goes to the
 * item's own table. The last covers a type row that reads one table directly and event groups that
 * count found items per title.
 */
package com.evlalor.newleaf.furniture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FurnitureTest {

    private static MainActivity openFurniture() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Furniture");
        return activity;
    }

    @Test
    public void typesGroupsListSortDetailFoundAndShare() {
        MainActivity activity = openFurniture();
        // DLC starts at 0/5, and its list later shows exactly five rows.
        assertTrue(Screens.rows(activity).contains("DLC | Downloadable content (0/5)"));
        Screens.tapRow(activity, "Other");
        assertEquals("Other Furniture | Other Items (0/3)", Screens.rows(activity).get(0));
        Screens.tapRow(activity, "Other Furniture");
        assertEquals(Arrays.asList("3-Legged Stool | HHA: Home", "Arcade Machine | HHA: Toy", "Bookshelf | HHA: Study"),
                Screens.rows(activity));

        // Row 0 is 3-Legged Stool, id "3" in otherFurniture. Once it is found, sort mode 1 moves
        // it to the last of the three rows.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("otherFurniture", "3"));
        Screens.sortBy(activity, 1);
        assertEquals("3-Legged Stool | HHA: Home", Screens.rows(activity).get(2));

        Screens.tapRow(activity, "Arcade Machine");
        String detail = Screens.texts(Screens.current(activity).getView());
        assertTrue(detail, detail.startsWith("Arcade Machine (Sell: 4,500 bells) | HHA Theme | Toy | Obtain From | Fortune shop"));
        // Arcade Machine is id "2". After the toggle only the stool is still found, so the group
        // shows 1/3 two screens back.
        Screens.markCaughtThenNotCaught(activity, "otherFurniture", "2");
        assertTrue(Screens.share(activity).startsWith("I have the Arcade Machine in "));

        Screens.back(activity, 2);
        assertEquals("Other Furniture | Other Items (1/3)", Screens.rows(activity).get(0));
    }

    @Test
    public void letterIndexUnionsEveryTableOfTheFolder() {
        MainActivity activity = openFurniture();
        Screens.tapRow(activity, "All");
        Screens.tapRow(activity, "Flooring");
        assertEquals("A | Flooring beginning with A", Screens.rows(activity).get(0));
        // This index has no "#" row: A is row 0, so row 2 is C, and the subtitle shows that letter
        // in brackets.
        Screens.tapRow(activity, 2);
        assertEquals("Flooring (C)", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Cabin Floor | HHA: Lodge", "Checkered Floor | HHA: Modern"), Screens.rows(activity));

        // The two C floors come from different tables. Ticking Checkered Floor records id "2" in
        // dlcItems, while marking Cabin Floor from its detail records id "2" in furnitureSeries.
        Screens.tapIcon(activity, 1);
        assertTrue(activity.isCaught("dlcItems", "2"));
        Screens.tapRow(activity, 0);
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("furnitureSeries", "2"));

        Screens.back(activity, 3);
        Screens.tapRow(activity, "Furniture");
        // "#" gathers the items whose names start with a digit.
        Screens.tapRow(activity, "#");
        assertEquals(Arrays.asList("3-Legged Stool | HHA: Home", "7-Day Clock | HHA: Modern"), Screens.rows(activity));
    }

    @Test
    public void typesReadTheirTableAndGroupsCountFoundItemsPerTitle() {
        MainActivity activity = openFurniture();
        Screens.tapRow(activity, "DLC");
        assertEquals(5, Screens.list(activity).getAdapter().getCount());
        Screens.tapRow(activity, "Gold Trophy");
        assertTrue(Screens.texts(Screens.current(activity).getView()).startsWith("Gold Trophy (Buy: Not for sale) | HHA Theme | Fancy"));
        Screens.back(activity, 2);
        // Id "5" in eventFurniture is marked before Event Items is opened, and it shows up in
        // Spring Fair's 1/3 count.
        activity.addCaught("eventFurniture", "5");
        Screens.tapRow(activity, "Event Items");
        assertEquals(Arrays.asList("Spring Fair | Event Furniture (1/3)", "Winter Lights | Event Furniture (0/2)"),
                Screens.rows(activity));
        Screens.tapRow(activity, "Winter Lights");
        assertEquals(Arrays.asList("Candle Stand | HHA: Holiday", "Snowflake Wall | HHA: Holiday"), Screens.rows(activity));
    }
}

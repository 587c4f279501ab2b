/*
 * Robolectric test of the Fruit list under Town. It ticks the first row and checks the order after
 * sort mode 1. It then opens Coconut for its native and exotic prices, info dialog, found toggle
 * and share text.
 */
package com.evlalor.newleaf.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FruitTest {

    @Test
    public void fruitListSortsNotFoundFirstAndDetailShowsNativeAndExoticPrice() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Fruit");
        assertEquals("Fruit Info / All Fruit", Screens.actionBar(activity));
        Screens.tapIcon(activity, 0);
        assertTrue(Screens.tickShown(activity, 0));
        // By the expected rows, unfound fruit come first in name order, so the one ticked at row
        // 0, Apple, is last.
        Screens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Cherry | Exotic Sell Price: 500 Bells", "Coconut | Exotic Sell Price: 500 Bells",
                "Durian | Exotic Sell Price: 600 Bells", "Peach | Exotic Sell Price: 500 Bells",
                "Apple | Exotic Sell Price: 500 Bells"), Screens.rows(activity));

        Screens.tapRow(activity, "Coconut");
        assertEquals("Fruit Info / Coconut", Screens.actionBar(activity));
        assertEquals("Coconut | Native Price | 250 Bells | Exotic Price | 500 Bells",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("Fruit Info: Washes up on the beach.", Screens.imageDialog(activity));
        // Coconut is id "3" in the fruit table.
        Screens.markCaughtThenNotCaught(activity, "fruit", "3");
        assertTrue(Screens.share(activity).startsWith("I have the Coconut in "));
    }
}

/*
 * Robolectric test that goes from the Town drawer entry into the buildings list, ticks the first
 * row and re-sorts. It then opens Town Hall and checks its detail text, the unlock dialog, the
 * found toggle and the share text.
 */
package com.evlalor.newleaf.buildings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BuildingTest {

    @Test
    public void buildingsListSortsNotFoundFirstAndDetailShowsHowToUnlock() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Buildings");
        assertEquals("Building Info / Building Unlocks", Screens.actionBar(activity));
        Screens.tapIcon(activity, 0);
        assertTrue(Screens.tickShown(activity, 0));
        // By the expected rows, sort mode 1 puts unfound buildings first in name order. The one
        // building ticked at row 0, Garden Shop, is therefore last.
        Screens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Museum Wing | Public", "Tailor | Shop", "Town Hall | Public", "Garden Shop | Shop"),
                Screens.rows(activity));

        Screens.tapRow(activity, "Town Hall");
        assertEquals("Town Hall (Tap for info) | Type | Public | Description | Where town business is done.",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("How to Unlock: Open from the first day.", Screens.imageDialog(activity));
        // Town Hall is expected to be stored under id "1" in the "building" found set.
        Screens.markCaughtThenNotCaught(activity, "building", "1");
        assertTrue(Screens.share(activity).startsWith("I've built Town Hall in "));
    }
}

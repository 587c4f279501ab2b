package com.evlalor.newleaf.buildings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;
import com.evlalor.newleaf.town.TownScreens;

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
        assertEquals("Building Info / Building Unlocks", TownScreens.bar(activity));
        TownScreens.toggle(activity, 0);
        assertTrue(TownScreens.marked(activity, 0));
        TownScreens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Museum Wing | Public", "Tailor | Shop", "Town Hall | Public", "Garden Shop | Shop"),
                Screens.rows(activity));

        Screens.tapRow(activity, "Town Hall");
        assertEquals("Town Hall (Tap for info) | Type | Public | Description | Where town business is done.",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("How to Unlock: Open from the first day.", TownScreens.tapImage(activity));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("building", "1"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("building", "1"));
        assertTrue(TownScreens.share(activity).startsWith("I've built Town Hall in "));
    }
}

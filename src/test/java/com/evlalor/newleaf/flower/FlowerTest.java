package com.evlalor.newleaf.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
public class FlowerTest {

    @Test
    public void flowersListSortsNotFoundFirstAndDetailShowsOtherWays() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Flowers");
        assertEquals("Flower Info / All Flowers", TownScreens.bar(activity));
        TownScreens.toggle(activity, 1);
        assertTrue(TownScreens.marked(activity, 1));
        TownScreens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Cosmos | Sell for 70 Bells", "Pansy | Sell for 60 Bells", "Rose | Sell for 100 Bells",
                "Tulip | Sell for 80 Bells", "Lily | Sell for 120 Bells"), Screens.rows(activity));

        Screens.tapRow(activity, "Rose");
        assertTrue(Screens.texts(Screens.current(activity).getView()).startsWith("Rose | "));
        assertNull(TownScreens.tapImage(activity)); // no other ways
        TownScreens.back(activity);
        Screens.tapRow(activity, "Tulip");
        assertEquals("Tulip (Tap for info) | Sell Price | 80 Bells | How to Get | Sold at the garden shop.",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("Other Ways: Grows in the wild after rain.", TownScreens.tapImage(activity));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("flower", "1"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("flower", "1"));
        assertTrue(TownScreens.share(activity).startsWith("I've grown the Tulip in "));
    }
}

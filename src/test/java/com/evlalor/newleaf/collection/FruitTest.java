package com.evlalor.newleaf.collection;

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
public class FruitTest {

    @Test
    public void fruitListSortsNotFoundFirstAndDetailShowsNativeAndExoticPrice() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Fruit");
        assertEquals("Fruit Info / All Fruit", TownScreens.bar(activity));
        TownScreens.toggle(activity, 0);
        assertTrue(TownScreens.marked(activity, 0));
        TownScreens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Cherry | Exotic Sell Price: 500 Bells", "Coconut | Exotic Sell Price: 500 Bells",
                "Durian | Exotic Sell Price: 600 Bells", "Peach | Exotic Sell Price: 500 Bells",
                "Apple | Exotic Sell Price: 500 Bells"), Screens.rows(activity));

        Screens.tapRow(activity, "Coconut");
        assertEquals("Fruit Info / Coconut", TownScreens.bar(activity));
        assertEquals("Coconut | Native Price | 250 Bells | Exotic Price | 500 Bells",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("Fruit Info: Washes up on the beach.", TownScreens.tapImage(activity));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("fruit", "3"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("fruit", "3"));
        assertTrue(TownScreens.share(activity).startsWith("I have the Coconut in "));
    }
}

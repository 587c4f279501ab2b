package com.evlalor.newleaf.project;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    private static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (String row : Screens.rows(activity))
            names.add(row.substring(0, row.indexOf(" | ")));
        return names;
    }

    @Test
    public void projectDetailShowsTypePriceAndHowToUnlock() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Projects");
        assertEquals("Project Info / All Projects", TownScreens.bar(activity));
        assertEquals("Café | 248,000 bells", Screens.rows(activity).get(2));
        TownScreens.toggle(activity, 0);
        assertTrue(TownScreens.marked(activity, 0));
        assertTrue(activity.isCaught("projects", "2"));

        Screens.tapRow(activity, "Café");
        assertEquals("Café (Tap for info) | Type | Public Work | Price | 248,000 bells",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("How to Unlock: Serve coffee 20 times.", TownScreens.tapImage(activity));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("projects", "5"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("projects", "5"));
        assertTrue(TownScreens.share(activity).startsWith("I've built the Café in "));
    }

    @Test
    public void projectsSortByPriceBothWaysAndNotBuiltFirstAndKeepTheChoice() {
        MainActivity activity = Screens.start();
        activity.addCaught("projects", "2");
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Projects");
        TownScreens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Bench", "Streetlight", "Fountain", "Bridge", "Café"), names(activity));
        TownScreens.sortBy(activity, 2);
        assertEquals(Arrays.asList("Café", "Bridge", "Fountain", "Streetlight", "Bench"), names(activity));
        TownScreens.sortBy(activity, 3);
        assertEquals(Arrays.asList("Bridge", "Café", "Fountain", "Streetlight", "Bench"), names(activity));
        TownScreens.toggle(activity, 0); // built now: moves to the end
        assertEquals(Arrays.asList("Café", "Fountain", "Streetlight", "Bench", "Bridge"), names(activity));

        TownScreens.back(activity);
        Screens.tapRow(activity, "Projects");
        assertEquals(Arrays.asList("Café", "Fountain", "Streetlight", "Bench", "Bridge"), names(activity));
    }
}

/*
 * Robolectric tests of the project list under the Town drawer entry. One test checks a row's price
 * text, marks a project from the list, and walks through its detail, info dialog, menu marks and
 * share text. The other seeds one built project, checks the list order under three sort choices,
 * and shows that the last choice survives leaving and reopening the list.
 */
package com.evlalor.newleaf.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    @Test
    public void projectDetailShowsTypePriceAndHowToUnlock() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Projects");
        assertEquals("Project Info / All Projects", Screens.actionBar(activity));
        // Prices carry thousands separators; Café is the third row in the default name order.
        assertEquals("Café | 248,000 bells", Screens.rows(activity).get(2));
        // The first row, Bench, is project id 2.
        Screens.tapIcon(activity, 0);
        assertTrue(Screens.tickShown(activity, 0));
        assertTrue(activity.isCaught("projects", "2"));

        Screens.tapRow(activity, "Café");
        assertEquals("Café (Tap for info) | Type | Public Work | Price | 248,000 bells",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("How to Unlock: Serve coffee 20 times.", Screens.imageDialog(activity));
        // Café is project id 5.
        Screens.markCaughtThenNotCaught(activity, "projects", "5");
        assertTrue(Screens.share(activity).startsWith("I've built the Café in "));
    }

    @Test
    public void projectsSortByPriceBothWaysAndNotBuiltFirstAndKeepTheChoice() {
        MainActivity activity = Screens.start();
        activity.addCaught("projects", "2");
        Screens.drawer(activity, "Town");
        Screens.tapRow(activity, "Projects");
        // Choice 1 orders by price, cheapest first.
        Screens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Bench", "Streetlight", "Fountain", "Bridge", "Café"), Screens.titles(activity));
        // Choice 2 reverses it, so the most expensive comes first.
        Screens.sortBy(activity, 2);
        assertEquals(Arrays.asList("Café", "Bridge", "Fountain", "Streetlight", "Bench"), Screens.titles(activity));
        // Choice 3 lists unbuilt projects by name, then built ones; Bench (id 2, seeded as built)
        // lands last.
        Screens.sortBy(activity, 3);
        assertEquals(Arrays.asList("Bridge", "Café", "Fountain", "Streetlight", "Bench"), Screens.titles(activity));
        Screens.tapIcon(activity, 0); // built now: moves to the end
        assertEquals(Arrays.asList("Café", "Fountain", "Streetlight", "Bench", "Bridge"), Screens.titles(activity));

        // The list is reopened through its Town row, yet it keeps the unbuilt-first order, so the
        // chosen sort outlives the screen.
        Screens.back(activity);
        Screens.tapRow(activity, "Projects");
        assertEquals(Arrays.asList("Café", "Fountain", "Streetlight", "Bench", "Bridge"), Screens.titles(activity));
    }
}

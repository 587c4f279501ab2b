/*
 * Robolectric test of the Characters drawer entry. It checks the two top-level rows, opens Main
 * Characters and confirms the list order with nothing ticked. It then opens Basil and Tessa to
 * compare their detail pages, the coffee dialog and the share text.
 */
package com.evlalor.newleaf.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;
import com.evlalor.newleaf.town.CharactersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {

    @Test
    public void mainCharactersListAndDetailWithFavouriteCoffee() {
        MainActivity activity = Screens.start();
        assertTrue(Screens.drawer(activity, "Characters") instanceof CharactersFragment);
        assertEquals(Arrays.asList("Main Characters | Chars & Special Visitors", "Neighbors | View All Neighbors"),
                Screens.rows(activity));
        Screens.tapRow(activity, "Main Characters");
        assertEquals("Character Info / Characters & Visitors", Screens.actionBar(activity));
        assertEquals(Arrays.asList("Basil | Visitor", "Orla | Resident", "Pim | Visitor", "Tessa | Shopkeeper"),
                Screens.rows(activity));
        // Nothing has been marked in this test, so the tick on the first row must be hidden.
        assertFalse(Screens.tickShown(activity, 0));

        Screens.tapRow(activity, "Basil");
        assertTrue(Screens.texts(Screens.current(activity).getView()).startsWith("Basil | "));
        assertNull(Screens.imageDialog(activity)); // no coffee
        // Going back returns to the character list, so Tessa can be tapped by name.
        Screens.back(activity);
        Screens.tapRow(activity, "Tessa");
        // With a character open, the subtitle changes from the list name to the character's name
        // while the title stays "Character Info".
        assertEquals("Character Info / Tessa", Screens.actionBar(activity));
        assertEquals("Tessa (Tap for info) | Description | Runs the general store. | Requirements | Always in town.",
                Screens.texts(Screens.current(activity).getView()));
        assertEquals("Favorite Coffee: Blend, a little milk, no sugar", Screens.imageDialog(activity));
        assertTrue(Screens.share(activity).startsWith("I've seen Tessa in "));
    }
}

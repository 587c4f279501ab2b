/*
 * Walks the Museum's art list from start to end. It opens the list, marks an item from its row
 * icon, sorts, opens a detail and reads its image dialog, then toggles caught and shares.
 */
package com.evlalor.newleaf.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArtTest {

    @Test
    public void artListSortsTogglesAndOpensDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Museum");
        Screens.tapRow(activity, "Art");
        assertEquals("Art Pieces", activity.getSupportActionBar().getTitle());
        assertEquals("Bronze Horse | HHA Theme: Museum", Screens.rows(activity).get(0));

        // Row 0 is Bronze Horse, whose caught id is 5.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("art", "5"));
        // After sort entry 1, Bronze Horse moves to the last row and its tick moves with it, so
        // caught state follows the item, not the position.
        Screens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Harbor at Dawn", "Marble Bust", "Quiet River", "Sunflower Still Life", "Bronze Horse"),
                Screens.titles(activity));
        assertTrue(Screens.tickShown(activity, 4));
        // The stored sort value is 3 for dialog entry 1, so stored values are not the dialog
        // indexes.
        assertEquals(3, activity.getSharedPreferences("ACNLSort", 0).getInt("art", 0));
        Screens.sortBy(activity, 0);
        assertEquals(Arrays.asList("Bronze Horse", "Harbor at Dawn", "Marble Bust", "Quiet River", "Sunflower Still Life"),
                Screens.titles(activity));

        Fragment detail = Screens.tapRow(activity, "Marble Bust");
        assertEquals("Art Info", activity.getSupportActionBar().getTitle());
        assertEquals("Marble Bust (Tap for info) | HHA Theme | Museum | Price | 3,980 bells", Screens.texts(detail.getView()));
        // The image dialog comes back as its title, a colon, then its message.
        assertEquals("Detect Fakes: The real bust looks to the left.", Screens.imageDialog(activity));

        Screens.markCaughtThenNotCaught(activity, "art", "2");
        assertTrue(Screens.share(activity).startsWith("I have the Marble Bust in "));
    }
}

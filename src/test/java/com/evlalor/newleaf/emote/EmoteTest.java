/*
 * Robolectric test of the Emotes list under Player. It checks the list and ticks the second row,
 * then opens Wave to check its detail text, subtitle, found toggle and share text.
 */
package com.evlalor.newleaf.emote;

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
public class EmoteTest {

    @Test
    public void emotesToggleAndOpenDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Player");
        Screens.tapRow(activity, "Emotes");
        assertEquals("Emote Info", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Bow | Emote", "Cry | Emote", "Laugh | Emote", "Wave | Emote"), Screens.rows(activity));
        // Row 1 is Cry, stored under id "3" in the emote table; Wave's own id is "2".
        Screens.tapIcon(activity, 1);
        assertTrue(activity.isCaught("emote", "3"));
        assertTrue(Screens.tickShown(activity, 1));

        Fragment detail = Screens.tapRow(activity, "Wave");
        // The detail view holds only the emote's name, so its collected text is just "Wave".
        assertEquals("Wave", Screens.texts(detail.getView()));
        assertEquals("Wave", activity.getSupportActionBar().getSubtitle());
        Screens.markCaughtThenNotCaught(activity, "emote", "2");
        assertTrue(Screens.share(activity).startsWith("I have the Wave emote in "));
    }
}

/*
 * Robolectric test of the Player screen's rows for badges, emotes and tools, with found counts
 * from marks seeded through the activity.
 */
package com.evlalor.newleaf.town;

import static org.junit.Assert.assertEquals;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playerShowsBadgesEmotesAndToolsWithCounts() {
        MainActivity activity = Screens.start();
        activity.addCaught("badge", "1");
        activity.addCaught("badge", "4");
        activity.addCaught("emote", "3");
        activity.addCaught("tool", "2");
        Screens.drawer(activity, "Player");
        assertEquals("Your character", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Badges | View All Badges (2/4)", "Emotes | View All Emotes (1/4)",
                "Tools | View All Tools (1/4)"), Screens.rows(activity));
        // badgeCount matches the badge total of 4, not the 2 marked badges.
        assertEquals(4, activity.badgeCount);
    }
}

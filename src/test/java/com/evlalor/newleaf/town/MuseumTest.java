/*
 * Robolectric test of the Museum screen's two rows and their found counts, with marks seeded
 * before the screen opens.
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
public class MuseumTest {

    @Test
    public void museumShowsArtAndFossilsWithFoundCounts() {
        MainActivity activity = Screens.start();
        activity.addCaught("art", "2");
        activity.addCaught("fossils", "1");
        activity.addCaught("fossils", "5");
        // Id 99 is not among the fossils, so ids 1 and 5 give 2/7 rather than 3/7.
        activity.addCaught("fossils", "99");
        Screens.drawer(activity, "Museum");
        assertEquals("Museum", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Art | Paintings & Statues (1/5)", "Fossils | All Fossils (2/7)"),
                Screens.rows(activity));
    }
}

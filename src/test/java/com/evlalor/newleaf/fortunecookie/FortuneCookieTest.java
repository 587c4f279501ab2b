/*
 * Robolectric test of the Fortune Cookies list under Items. It cycles sort modes 1, 2 and 0 around
 * a tick, then opens Hero Cap to check its detail and share text.
 */
package com.evlalor.newleaf.fortunecookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FortuneCookieTest {

    @Test
    public void cookiesSortThreeWaysToggleFoundAndShowDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Fortune Cookies");
        // In the default order, Hero Cap, cookie #12, is the first row.
        assertEquals("Hero Cap | Fortune cookie #12", Screens.rows(activity).get(0));
        Screens.sortBy(activity, 1);
        assertEquals(Arrays.asList("Star Wand", "Retro Console", "Racing Kart", "Hero Cap"), Screens.titles(activity));
        // After mode 1, row 0 is Star Wand, stored as id "4". With it found, modes 2 and 0 both
        // list the four cookies by name.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("fortuneCookie", "4"));
        Screens.sortBy(activity, 2);
        assertEquals(Arrays.asList("Hero Cap", "Racing Kart", "Retro Console", "Star Wand"), Screens.titles(activity));
        Screens.sortBy(activity, 0);
        assertEquals(Arrays.asList("Hero Cap", "Racing Kart", "Retro Console", "Star Wand"), Screens.titles(activity));

        String detail = Screens.texts(Screens.tapRow(activity, "Hero Cap").getView());
        // The detail is checked piece by piece: the cookie number, the Look label and its Sporty
        // value.
        assertTrue(detail, detail.contains("Fortune cookie #12") && detail.contains("Look") && detail.contains("Sporty"));
        assertTrue(Screens.share(activity).contains("Hero Cap"));
    }
}

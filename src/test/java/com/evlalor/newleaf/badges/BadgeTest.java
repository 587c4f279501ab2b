/*
 * Opens Badges from the Player screen and checks the rows under the opening order and two other
 * sort entries. It then checks the detail, the caught toggle and the share text.
 */
package com.evlalor.newleaf.badges;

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
public class BadgeTest {

    @Test
    public void badgesSortThreeWaysToggleAndOpenDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Player");
        Screens.tapRow(activity, "Badges");
        assertEquals("Badge Info", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Angler | Category: Fishing", "Big Spender | Category: Shopping",
                "Bug Catcher | Category: Insects", "Diver | Category: Diving"), Screens.rows(activity));

        // Row 0 is Angler, badge id 1.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("badge", "1"));
        Screens.sortBy(activity, 1);
        assertEquals("Diver | Category: Diving", Screens.rows(activity).get(0));
        assertEquals("Bug Catcher | Category: Insects", Screens.rows(activity).get(2));
        // Under entry 2, Angler sits in the last of the four rows and keeps its tick from the
        // earlier tap.
        Screens.sortBy(activity, 2);
        assertEquals("Angler | Category: Fishing", Screens.rows(activity).get(3));
        assertTrue(Screens.tickShown(activity, 3));
        // Entry 2 of this dialog is stored as 3 under the badge key.
        assertEquals(3, activity.getSharedPreferences("ACNLSort", 0).getInt("badge", 0));
        // Entry 0 brings back the alphabetical order seen on opening.
        Screens.sortBy(activity, 0);
        assertEquals("Angler | Category: Fishing", Screens.rows(activity).get(0));

        Fragment detail = Screens.tapRow(activity, "Big Spender");
        assertEquals("Big Spender | Category | Shopping | How to Earn | Spend 500,000 bells in shops.",
                Screens.texts(detail.getView()));
        // Big Spender's caught id is 3.
        Screens.markCaughtThenNotCaught(activity, "badge", "3");
        assertTrue(Screens.share(activity).startsWith("I've earned the Big Spender badge in "));
    }
}

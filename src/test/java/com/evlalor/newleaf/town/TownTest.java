/*
 * Robolectric test of the Town screen. It checks the four row counts with one flower and one
 * project seeded as found. It then taps each row in turn and checks which list screen opens.
 */
package com.evlalor.newleaf.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;
import com.evlalor.newleaf.buildings.BuildingListFragment;
import com.evlalor.newleaf.fruit.FruitListFragment;
import com.evlalor.newleaf.flower.FlowerListFragment;
import com.evlalor.newleaf.project.ProjectListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TownTest {

    @Test
    public void townShowsItsFourRowsWithCountsAndOpensEachList() {
        MainActivity activity = Screens.start();
        activity.addCaught("flower", "2");
        activity.addCaught("flower", "99"); // no such flower: not counted
        activity.addCaught("projects", "5");
        assertTrue(Screens.drawer(activity, "Town") instanceof TownFragment);
        assertEquals("Town / In your town", Screens.actionBar(activity));
        // Flower 2 counts and 99 does not, giving 1/5; project 5 also gives 1/5.
        assertEquals(Arrays.asList("Buildings | View Building Unlocks (0/4)", "Flowers | View All Flowers (1/5)",
                "Fruit | View All Fruit (0/5)", "Projects | View All Projects (1/5)"), Screens.rows(activity));
        Class<?>[] lists = {BuildingListFragment.class, FlowerListFragment.class, FruitListFragment.class,
                ProjectListFragment.class};
        for (int i = 0; i < lists.length; i++) {
            // Row i must open lists[i]; going back returns to the Town rows before the next tap.
            assertTrue(lists[i].isInstance(Screens.tapRow(activity, i)));
            Screens.back(activity);
        }
    }
}

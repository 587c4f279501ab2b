/*
 * Robolectric test of the tool list under the Player drawer entry. It checks the rows, marks a
 * tool from its icon, opens a detail showing how to get it, toggles the mark from the detail menu,
 * and checks the share text.
 */
package com.evlalor.newleaf.tool;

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
public class ToolTest {

    @Test
    public void toolsToggleAndOpenDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Player");
        Screens.tapRow(activity, "Tools");
        assertEquals("All Tools", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Fishing Rod | Tool", "Golden Axe | Tool", "Net | Tool", "Shovel | Tool"),
                Screens.rows(activity));
        // Row 2, Net, is tool id 3, and it shows its tick once marked.
        Screens.tapIcon(activity, 2);
        assertTrue(activity.isCaught("tool", "3"));
        assertTrue(Screens.tickShown(activity, 2));

        Fragment detail = Screens.tapRow(activity, "Golden Axe");
        assertEquals("Golden Axe | Obtain From | Gift from the gardener | Requirements | Plant 50 flowers",
                Screens.texts(detail.getView()));
        // Golden Axe is tool id 4.
        Screens.markCaughtThenNotCaught(activity, "tool", "4");
        assertTrue(Screens.share(activity).startsWith("I have the Golden Axe in "));
    }
}

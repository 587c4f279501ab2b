package com.evlalor.newleaf.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
        Screens.row(activity, 2).findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("tool", "3"));
        assertEquals(View.VISIBLE, Screens.row(activity, 2).findViewById(R.id.caughtIcon).getVisibility());

        Fragment detail = Screens.tapRow(activity, "Golden Axe");
        assertEquals("Golden Axe | Obtain From | Gift from the gardener | Requirements | Plant 50 flowers",
                Screens.texts(detail.getView()));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("tool", "4"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("tool", "4"));
        Screens.menu(activity, R.id.reportIssue);
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have the Golden Axe in "));
    }
}

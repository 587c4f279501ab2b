package com.evlalor.newleaf.shells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShellsAndStationeryTest {

    private static String shared(MainActivity activity) {
        Screens.menu(activity, R.id.reportIssue);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void sortBy(MainActivity activity, int which) {
        Screens.menu(activity, R.id.sortby);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
    }

    @Test
    public void shellsAndStationeryListsSortTogglesAndDetails() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Sea Shells");
        assertEquals(Arrays.asList("Conch | 700 bells", "Cowrie | 60 bells", "Sand Dollar | 120 bells", "Scallop | 120 bells"),
                Screens.rows(activity));
        sortBy(activity, 1);
        assertEquals(Arrays.asList("Cowrie | 60 bells", "Sand Dollar | 120 bells", "Scallop | 120 bells", "Conch | 700 bells"),
                Screens.rows(activity));
        Screens.row(activity, 0).findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("shell", "4"));
        sortBy(activity, 3);
        assertEquals("Cowrie | 60 bells", Screens.rows(activity).get(3));
        sortBy(activity, 2);
        String detail = Screens.texts(Screens.tapRow(activity, 0).getView());
        assertTrue(detail, detail.contains("Conch") && detail.contains("Island beach") && detail.contains("700 bells"));
        assertTrue(shared(activity).contains("Conch"));

        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Stationery");
        assertEquals("Autumn Paper | Stationery", Screens.rows(activity).get(0));
        Screens.row(activity, 0).findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("stationery", "4"));
        detail = Screens.texts(Screens.tapRow(activity, "Star Paper").getView());
        assertTrue(detail, detail.contains("Post office") && detail.contains("200 bells"));
        assertTrue(shared(activity).contains("Star Paper"));
    }
}

package com.evlalor.newleaf.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    static void sortBy(MainActivity activity, int entry) {
        Screens.menu(activity, R.id.sortby);
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(entry, null, items), entry, entry);
        Screens.idle();
    }

    @Test
    public void badgesSortThreeWaysToggleAndOpenDetail() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Player");
        Screens.tapRow(activity, "Badges");
        assertEquals("Badge Info", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Angler | Category: Fishing", "Big Spender | Category: Shopping",
                "Bug Catcher | Category: Insects", "Diver | Category: Diving"), Screens.rows(activity));

        Screens.row(activity, 0).findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("badge", "1"));
        sortBy(activity, 1);
        assertEquals("Diver | Category: Diving", Screens.rows(activity).get(0));
        assertEquals("Bug Catcher | Category: Insects", Screens.rows(activity).get(2));
        sortBy(activity, 2);
        assertEquals("Angler | Category: Fishing", Screens.rows(activity).get(3));
        assertEquals(View.VISIBLE, Screens.row(activity, 3).findViewById(R.id.caughtIcon).getVisibility());
        assertEquals(3, activity.getSharedPreferences("ACNLSort", 0).getInt("badge", 0));
        sortBy(activity, 0);
        assertEquals("Angler | Category: Fishing", Screens.rows(activity).get(0));

        Fragment detail = Screens.tapRow(activity, "Big Spender");
        assertEquals("Big Spender | Category | Shopping | How to Earn | Spend 500,000 bells in shops.",
                Screens.texts(detail.getView()));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("badge", "3"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("badge", "3"));
        Screens.menu(activity, R.id.reportIssue);
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I've earned the Big Spender badge in "));
    }
}

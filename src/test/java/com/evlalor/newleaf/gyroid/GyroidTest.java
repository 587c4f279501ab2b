package com.evlalor.newleaf.gyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GyroidTest {

    @Test
    public void gyroidTypesWithFoundCountsTypeListDetailMarksAndShare() {
        MainActivity activity = Screens.start();
        activity.addCaught("gyroids", "3");
        activity.addCaught("gyroids", "5");
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Gyroids");
        assertEquals(Arrays.asList("All Gyroids | View All", "Mega | 1/1 Gyroids Found", "Mini | 0/2 Gyroids Found",
                "Tall | 1/2 Gyroids Found"), Screens.rows(activity));
        assertEquals(View.VISIBLE, Screens.row(activity, 1).findViewById(R.id.caughtIcon).getVisibility());
        assertEquals(View.GONE, Screens.row(activity, 3).findViewById(R.id.caughtIcon).getVisibility());

        Screens.tapRow(activity, "Mini");
        assertEquals(Arrays.asList("Mini Bell Gyroid | HHA Theme: Ancient", "Mini Chime Gyroid | HHA Theme: Harmonious"),
                Screens.rows(activity));
        Screens.row(activity, 0).findViewById(R.id.navIcon).performClick();
        assertTrue(activity.isCaught("gyroids", "1"));
        Screens.row(activity, 0).findViewById(R.id.navIcon).performClick();
        assertFalse(activity.isCaught("gyroids", "1"));

        String detail = Screens.texts(Screens.tapRow(activity, 1).getView());
        assertTrue(detail, detail.contains("Mini Chime Gyroid") && detail.contains("Harmonious") && detail.contains("900 bells"));
        Screens.menu(activity, R.id.caught);
        assertTrue(activity.isCaught("gyroids", "4"));
        Screens.menu(activity, R.id.notCaught);
        assertFalse(activity.isCaught("gyroids", "4"));
        Screens.menu(activity, R.id.reportIssue);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Mini Chime Gyroid"));
    }
}

/*
 * Robolectric test of the gyroid screens. It seeds two found ids through the activity, opens the
 * gyroid type list from the Items drawer entry and checks the found count for each type. It then
 * opens one type to toggle a mark, open a detail and share it. Every step runs on one activity, so
 * marks made early shape what later assertions see.
 */
package com.evlalor.newleaf.gyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evlalor.newleaf.MainActivity;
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
        // With ids 3 and 5 marked, Mega counts 1 of 1 and Tall 1 of 2, while Mini stays at 0 of 2;
        // type rows follow the All row in name order.
        assertEquals(Arrays.asList("All Gyroids | View All", "Mega | 1/1 Gyroids Found", "Mini | 0/2 Gyroids Found",
                "Tall | 1/2 Gyroids Found"), Screens.rows(activity));
        // Row 1 (Mega) is fully found and shows its tick; row 3 (Tall) is only half found, so its
        // tick stays hidden.
        assertTrue(Screens.tickShown(activity, 1));
        assertEquals(View.GONE, Screens.tickVisibility(activity, 3));

        Screens.tapRow(activity, "Mini");
        assertEquals(Arrays.asList("Mini Bell Gyroid | HHA Theme: Ancient", "Mini Chime Gyroid | HHA Theme: Harmonious"),
                Screens.rows(activity));
        // Two taps on the first row's icon mark gyroid 1 and then clear it, leaving no mark behind
        // for the detail steps.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("gyroids", "1"));
        Screens.tapIcon(activity, 0);
        assertFalse(activity.isCaught("gyroids", "1"));

        String detail = Screens.texts(Screens.tapRow(activity, 1).getView());
        assertTrue(detail, detail.contains("Mini Chime Gyroid") && detail.contains("Harmonious") && detail.contains("900 bells"));
        // Id 4 here is the Mini Chime Gyroid opened from row 1.
        Screens.markCaughtThenNotCaught(activity, "gyroids", "4");
        assertTrue(Screens.share(activity).contains("Mini Chime Gyroid"));
    }
}

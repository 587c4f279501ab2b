/*
 * Robolectric tests of the Fossils screens under Museum. The first marks fossil ids 1, 3 and 6 and
 * checks the per-type found counts. It also checks that a type's tick shows only when all of its
 * parts are found, that moving the tick between Raptor parts keeps its count at 1/3, and the All
 * Fossils detail. The second steps through all four sort modes of a type list and checks that the
 * chosen mode is saved.
 */
package com.evlalor.newleaf.fossil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FossilTest {

    @Test
    public void fossilSectionsCountFoundPartsAndOpenTheirFossils() {
        MainActivity activity = Screens.start();
        // Ids 3 and 6 are the two Mammoth parts and id 1 is Raptor Skull, which gives the 2/2 and
        // 1/3 counts checked below.
        activity.addCaught("fossils", "3");
        activity.addCaught("fossils", "6");
        activity.addCaught("fossils", "1");
        Screens.drawer(activity, "Museum");
        Screens.tapRow(activity, "Fossils");
        assertEquals("Fossil Types", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("All Fossils | View All", "Mammoth | 2/2 Fossil Parts Found",
                "Raptor | 1/3 Fossil Parts Found", "Stand-alone | 0/2 Fossil Parts Found",
                "A type is ticked once all of its fossil parts are found."), Screens.rows(activity));
        // Row 1 (Mammoth) has every part found, so its tick shows; row 2 (Raptor) does not.
        assertEquals(View.VISIBLE, Screens.tickVisibility(activity, 1));
        assertEquals(View.GONE, Screens.tickVisibility(activity, 2));

        Screens.tapRow(activity, "Raptor");
        assertEquals(Arrays.asList("Raptor Skull | 4,000 bells", "Raptor Tail | 2,500 bells",
                "Raptor Torso | 5,500 bells"), Screens.rows(activity));
        // Tail is ticked and Skull, found since the start, is unticked. Raptor is therefore still
        // at 1/3 after going back.
        Screens.tapIcon(activity, 1);
        assertEquals(View.VISIBLE, Screens.tickVisibility(activity, 1));
        Screens.tapIcon(activity, 0);
        assertEquals(View.GONE, Screens.tickVisibility(activity, 0));
        activity.onBackPressed();
        assertEquals("Raptor | 1/3 Fossil Parts Found", Screens.rows(activity).get(2));

        Screens.tapRow(activity, "All Fossils");
        // There are seven fossils in all: 2 Mammoth, 3 Raptor and 2 stand-alone.
        assertEquals(7, Screens.list(activity).getCount());
        Fragment detail = Screens.tapRow(activity, "Trilobite");
        assertEquals("Trilobite", activity.getSupportActionBar().getSubtitle());
        assertTrue(Screens.texts(detail.getView()), Screens.texts(detail.getView()).contains("Museum | Sell Price | 1,300 bells"));
        Screens.markCaughtThenNotCaught(activity, "fossils", "5");
        assertTrue(Screens.share(activity).startsWith("I have the Trilobite fossil in "));
    }

    @Test
    public void fossilSortByPriceBothWaysAndNotFoundFirst() {
        MainActivity activity = Screens.start();
        activity.addCaught("fossils", "1");
        Screens.drawer(activity, "Museum");
        Screens.tapRow(activity, "Fossils");
        Screens.tapRow(activity, "Raptor");
        FossilListFragment list = (FossilListFragment) Screens.current(activity);
        // Expected part order for modes 0 to 3. Mode 0 is by name, mode 1 is price low to high
        // (Tail 2,500, Skull 4,000, Torso 5,500) and mode 2 is high to low. Mode 3 puts unfound
        // parts first and the found Skull last.
        String[] orders = {"Skull Tail Torso", "Tail Skull Torso", "Torso Skull Tail", "Tail Torso Skull"};
        for (int mode = 0; mode < 4; mode++) {
            list.showSortDialog();
            Screens.chooseSortEntry(mode);
            StringBuilder order = new StringBuilder();
            for (String row : Screens.rows(activity))
                order.append(order.length() > 0 ? " " : "").append(row.split(" ")[1]);
            assertEquals(orders[mode], order.toString());
        }
        // The last mode chosen, 3, is kept under "fossil" in the ACNLSort preferences.
        assertEquals(3, activity.getSharedPreferences("ACNLSort", 0).getInt("fossil", 0));
    }
}

/*
 * Robolectric test of the Welcome Amiibo items under Items. It covers the type rows with found
 * counts and a furniture list whose prices are in bells, in MEOW or unknown. It also checks that
 * the removeads menu item ends in a failure toast with no dialog. It then sorts the list, opens a
 * detail with menu marks and share text, and checks the updated count after going back two
 * screens.
 */
package com.evlalor.newleaf.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void typesListPricesSortDetailFoundAndShare() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "Welcome Amiibo");
        // Other is the only type row with no count.
        assertEquals(Arrays.asList("Furniture | New furniture (0/3)", "Wallpaper | New wallpaper (0/2)", "Flooring | New flooring (0/2)",
                "Clothes | New clothes & accessories (0/3)", "Other | Other new items"), Screens.rows(activity));
        Screens.tapRow(activity, "Furniture");
        assertEquals(Arrays.asList("Cat Tower | 500 MEOW", "Lazy Sofa | 1200 bells", "Mystery Box | Unknown"), Screens.rows(activity));

        Screens.menu(activity, R.id.removeads);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());

        // Row 0, Cat Tower, is welcomeFurniture id 2.
        Screens.tapIcon(activity, 0);
        assertTrue(activity.isCaught("welcomeFurniture", "2"));
        // After choice 1, Cat Tower, priced in MEOW, is the third and last row.
        Screens.sortBy(activity, 1);
        assertEquals("Cat Tower | 500 MEOW", Screens.rows(activity).get(2));

        Screens.tapRow(activity, "Lazy Sofa");
        String detail = Screens.texts(Screens.current(activity).getView());
        assertTrue(detail, detail.startsWith("Lazy Sofa (Buy: 1200 bells) | HHA Theme | Home | Obtain From | Shop"));
        // Lazy Sofa is id 1; marking and then unmarking it leaves only Cat Tower found.
        Screens.markCaughtThenNotCaught(activity, "welcomeFurniture", "1");
        assertTrue(Screens.share(activity).startsWith("I have the Lazy Sofa in "));

        // Two screens back is the type list, where Furniture now shows its one remaining mark as
        // 1/3.
        Screens.back(activity, 2);
        assertEquals("Furniture | New furniture (1/3)", Screens.rows(activity).get(0));
        Screens.tapRow(activity, "Other");
        assertEquals(Arrays.asList("Picnic Basket | 600 bells", "Welcome Sign | 100 MEOW"), Screens.rows(activity));
    }
}

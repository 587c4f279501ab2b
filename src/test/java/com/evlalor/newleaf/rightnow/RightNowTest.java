/*
 * Robolectric tests of the Right Now screen, which lists what can be caught at the present moment.
 * The first test checks the rows against the real calendar month, then the sort choices and the
 * icon mark, and finally opens a row's detail. The second test calls the screen's time-range check
 * directly and compares its answers with the hour from the activity's game clock.
 */
package com.evlalor.newleaf.rightnow;

import static com.evlalor.newleaf.Screens.sortBy;
import static com.evlalor.newleaf.Screens.tapIcon;
import static com.evlalor.newleaf.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RightNowTest {

    @Test
    public void catchableNowSortedMarkedAndOpened() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Right Now");
        assertEquals("Can be caught", activity.getSupportActionBar().getSubtitle());
        List<String> rows = Screens.rows(activity);
        // rows available all day in every month, and one of September only
        assertTrue(rows.toString(), rows.containsAll(List.of("Ant | 80 bells", "Sea Bass | 400 bells", "Sea Star | 100 bells")));
        // This ties the Salmon row to the current month both ways: it must be listed in September
        // and absent in any other month.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) == Calendar.SEPTEMBER, rows.contains("Salmon (***) | 700 bells"));

        sortBy(activity, 1);
        // Choice 1 sorts by price, cheapest first, so the 80-bell Ant leads.
        assertEquals("Ant | 80 bells", Screens.rows(activity).get(0));
        sortBy(activity, 3);
        List<String> titles = titles(activity);
        // Only relative order is checked, since the full list depends on the time of the run.
        assertTrue(titles.indexOf("Ant") < titles.indexOf("Sea Urchin") && titles.indexOf("Sea Urchin") < titles.indexOf("Sea Bass"));
        sortBy(activity, 4);
        // Under choice 4, marking Sea Bass (fish id 1) moves it to the end; the earlier title list
        // has the same rows, so its size gives the last index.
        tapIcon(activity, titles(activity).indexOf("Sea Bass"));
        assertTrue(activity.isCaught("fish", "1"));
        assertEquals("Sea Bass", titles(activity).get(titles.size() - 1));

        Screens.tapRow(activity, "Sea Urchin");
        // Sea Urchin opens a diving detail, with its name as the subtitle.
        assertEquals("Diving Info", activity.getSupportActionBar().getTitle());
        assertEquals("Sea Urchin", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void timeRangesAcrossMidnightFollowTheGameHour() {
        MainActivity activity = Screens.start();
        RightNowFragment rightNow = (RightNowFragment) Screens.drawer(activity, "Right Now");
        int hour;
        boolean evening, split;
        // The hour is read before and after the two checks, and the loop repeats if it changed in
        // between, so both results belong to the same game hour.
        do {
            hour = activity.getGameTime(activity).get(Calendar.HOUR_OF_DAY);
            // The range wraps past midnight: it is true from hour 16 through hour 8, for example
            // at 22 or 3, and false at 12.
            evening = rightNow.isWithinTimeRange("4pm - 9am");
            // A comma-separated range matches if any part matches; the second part also wraps and
            // covers hours 21 through 3.
            split = rightNow.isWithinTimeRange("9am - 4pm, 9pm - 4am");
        } while (hour != activity.getGameTime(activity).get(Calendar.HOUR_OF_DAY));
        assertEquals(hour >= 16 || hour < 9, evening);
        assertEquals(hour >= 9 && hour < 16 || hour >= 21 || hour < 4, split);
        assertTrue(rightNow.isWithinTimeRange("All Day"));
    }
}

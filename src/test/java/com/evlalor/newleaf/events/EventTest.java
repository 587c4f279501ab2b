/*
 * Robolectric tests of the Events screens. The first marks a neighbour as found and opens December
 * of the current year. It works out the expected row count and birthday position by reading the
 * events table directly and adding that neighbour's birthday. The second places
 * EventDetailFragment by hand through openEvent and checks how the region notice depends on the
 * activity's regionCode.
 */
package com.evlalor.newleaf.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Test
    public void eventsOfAMonthWithCaughtNeighboursBirthdays() throws Exception {
        // The year comes from the device clock, so the expected subtitles and dates follow
        // whatever year the test runs in.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        MainActivity activity = Screens.start();
        // Neighbour "10" is marked before the drawer opens, so that neighbour's birthday is
        // already in the December list.
        activity.addCaught("neighbors", "10");
        Screens.drawer(activity, "Events");
        assertEquals("Events in " + year, activity.getSupportActionBar().getSubtitle());
        Screens.tapRow(activity, "December");
        assertEquals("December " + year, activity.getSupportActionBar().getSubtitle());

        List<String> expected = new ArrayList<>();
        JSONArray events = DatabaseHelper.getInstance(activity).queryTable("events");
        for (int i = 0; i < events.length(); i++) {
            // Only rows for this year and month "12" count. Their startDate strings are collected
            // so that sorting them gives the order the screen is expected to show.
            if (events.getJSONObject(i).getString("year").equals(year) && events.getJSONObject(i).getString("month").equals("12"))
                expected.add(events.getJSONObject(i).getString("startDate"));
        }
        // The birthday is counted separately from the table rows, keyed as noon on the 17th, even
        // though its row text reads "All Day".
        expected.add(year + "-12-17 12:00");
        Collections.sort(expected);
        List<String> rows = Screens.rows(activity);
        assertEquals(expected.size(), rows.size());
        // The birthday's index in the sorted keys is where its row must appear. For example, it is
        // index 0 if no other December event starts before the 17th at noon.
        int birthday = expected.indexOf(year + "-12-17 12:00");
        assertEquals("Biscuit's Birthday | " + year + "-12-17 All Day", rows.get(birthday));

        Screens.tapRow(activity, birthday);
        assertEquals("Event Info", activity.getSupportActionBar().getTitle());
        assertEquals("Biscuit's Birthday | Date | 17 December " + year + " | Starts | All Day | Ends | All Day"
                + " | Description | It's Biscuit's birthday today.", Screens.texts(Screens.current(activity).getView()));
    }

    /**
     * Builds the detail screen from an event id passed as the "eventSelected" argument and swaps
     * it into content_frame. It then returns the collected text of whatever screen is current.
     */
    private static String openEvent(MainActivity activity, String id) {
        Fragment detail = new EventDetailFragment();
        Bundle args = new Bundle();
        args.putString("eventSelected", id);
        detail.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, detail, "").commitAllowingStateLoss();
        return Screens.texts(Screens.current(activity).getView());
    }

    @Test
    public void regionNoticeFollowsTheEventsAreaAndTheUsersRegion() {
        MainActivity activity = Screens.start();
        activity.regionCode = "US";
        // With a US region, event 9 gets the Europe-only notice, while event 10 ends at its
        // description.
        assertEquals("Kite Day | Date | 2 March 2027 | Starts | All Day | Ends | All Day | Description | Fly kites on the beach."
                + " | This event is only available in Europe.", openEvent(activity, "9"));
        assertTrue(openEvent(activity, "10").endsWith("Starts | 7pm | Ends | 11pm | Description | Stalls and flowers fill the plaza."));
        // With GB the notices swap: event 10 gains the North America notice and 9 has none. Event
        // 2 ends at its description, so it shows no notice.
        activity.regionCode = "GB";
        assertTrue(openEvent(activity, "10").endsWith(" | This event is only available in North America."));
        assertTrue(openEvent(activity, "9").endsWith("Fly kites on the beach."));
        assertTrue(openEvent(activity, "2").endsWith("Catch the biggest fish of the morning."));
    }
}

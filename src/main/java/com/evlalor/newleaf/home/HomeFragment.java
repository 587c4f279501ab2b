/*
 * Shows the soonest upcoming birthday among the neighbors marked caught and the next upcoming
 * event, both measured against the game time from MainActivity rather than the wall clock. Each
 * lookup first tries an id and date cached in the "ACNLDates" preferences. If that cache is
 * unusable or out of date, it scans a database table and writes the winner back to the cache.
 * onActivityCreated raises the "neighborsChanged" and "eventsChanged" flags before the first loads
 * so those loads rescan. While the fragment is resumed, a Timer updates the action bar subtitle
 * with game time on the UI thread.
 */
package com.evlalor.newleaf.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; every load and refresh method dereferences it, so
     * they only work while the fragment is attached.
     */
    private MainActivity activity;
    private View rootView;
    /**
     * Bound in onCreateView and nulled in onDestroyView, so loadNeighbor and loadEvent need a live
     * view to write into.
     */
    private TextView birthdayText, eventText;
    /**
     * Created in onResume and cancelled in onPause, so each resumed period has its own timer.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Passing refresh as true skips the cached neighbor and forces a full scan. Either way the
     * winner's id and next birthday date are saved for the next call.
     */
    public void loadNeighbor(boolean refresh) {
        final String neighborCSV = activity.getCaughtPrefs().getString("NeighborCaught","");
        // Only the size of this list is used below, as the number of caught neighbors to collect;
        // its entries are never matched against ids.
        final ArrayList<String> neighborList = new ArrayList<String>(Arrays.asList(neighborCSV.split(",")));
        if(neighborList.size() == 0) {
            birthdayText.setText("No neighbors");
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences("ACNLDates", 0);
        final SharedPreferences.Editor editor = prefs.edit();

        ArrayList<JSONObject> neighbors = new ArrayList<JSONObject>();
        String neighborId = prefs.getString("neighborId","");
        String neighborDate = prefs.getString("neighborDate","");
        boolean populated = false;
        // The cache is used only when no change was flagged, the caller did not force a refresh,
        // and both an id and a date were stored.
        if(!prefs.getBoolean("neighborsChanged",false) && !refresh && !neighborId.equals("")
                && !neighborDate.equals("") && neighborList.size() > 0) {
            JSONObject nextNeighbor = DatabaseHelper.getInstance(activity).getRowById("neighbors",neighborId);
            Calendar yesterday = activity.getGameTime(activity);
            // Stepping back a day keeps a birthday that falls today. At game time 5 Mar 14:00,
            // yesterdayDate is 4 Mar 14:00, and "05/03/yyyy" parses to 5 Mar 00:00, which is still
            // after it.
            yesterday.add(Calendar.DATE, -1);
            Date yesterdayDate = yesterday.getTime();
            SimpleDateFormat neighborDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // If the stored date fails to parse, checkDate stays at the current wall-clock time.
            Date checkDate = new Date();
            try {
                checkDate = neighborDateFormat.parse(neighborDate);
            } catch(Exception e) {
            }
            // A cached birthday that is still after yesterday has not passed, so that single
            // neighbor is reused and populated skips the table scan.
            if(yesterdayDate.before(checkDate)) {
                neighbors.add(nextNeighbor);
                populated = true;
            }
        }
        try {
            // Reached when the cache was unusable or its birthday has passed.
            if(neighborList.size() > 0 && !populated) {
                JSONArray villagers = DatabaseHelper.getInstance(activity).queryTable("neighbors");
                for (int i = 0; i < villagers.length(); i++) {
                    final JSONObject villager = villagers.getJSONObject(i);
                    final String villagerId = villager.getString("id");
                    if(activity.isCaught("neighbors","11")) {
                        activity.removeCaught("neighbors","11");
                    }
                    if (activity.isCaught("neighbors", villagerId)) {
                        neighbors.add(villager);
                    }
                    // The scan stops once as many caught villagers are found as the CSV has
                    // entries; for "3,7" it ends after the second match.
                    if (neighbors.size() >= neighborList.size()) {
                        break;
                    }
                }
            }

            if(neighbors.size() > 0) {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat dayMonthFormat = new SimpleDateFormat("d MMM");
                int year = activity.getGameTime(activity).get(Calendar.YEAR);

                Calendar yesterday = activity.getGameTime(activity);
                yesterday.add(Calendar.DATE, -1);
                final Date yesterdayDate = yesterday.getTime();

                // Each birthday is placed in the game year, or in the next year if it falls before
                // yesterday, so passed birthdays sort after upcoming ones. With yesterday at 9
                // Jun, "05/06" becomes 5 Jun next year while "20/06" stays 20 Jun this year, so
                // "20/06" sorts first. A birthday that fails to parse counts as now.
                Collections.sort(neighbors, new Comparator<Object>() {
                    public int compare(Object neighbor1, Object neighbor2) {
                        if (neighbor1 instanceof JSONObject && neighbor2 instanceof JSONObject) {
                            JSONObject n1 = (JSONObject) neighbor1;
                            JSONObject n2 = (JSONObject) neighbor2;
                            try {
                                Date birthday1;
                                try {
                                    birthday1 = format.parse(n1.getString("birthday") + "/" + year);
                                    if(birthday1.before(yesterdayDate)) {
                                        birthday1 = format.parse(n1.getString("birthday") + "/" + (year+1));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    birthday1 = new Date();
                                }

                                Date birthday2;
                                try {
                                    birthday2 = format.parse(n2.getString("birthday") + "/" + year);
                                    if(birthday2.before(yesterdayDate)) {
                                        birthday2 = format.parse(n2.getString("birthday") + "/" + (year+1));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    birthday2 = new Date();
                                }
                                return birthday1.compareTo(birthday2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return 0;
                    }
                });
                String nextBirthdayString;
                // The cached date takes next year once this year's birthday is no longer after
                // yesterday. The cache check on later calls then compares against the coming
                // occurrence.
                if(format.parse(((JSONObject)neighbors.get(0)).getString("birthday") + "/" + year).after(yesterdayDate)) {
                    nextBirthdayString = ((JSONObject)neighbors.get(0)).getString("birthday") + "/" + year;
                } else {
                    nextBirthdayString = ((JSONObject)neighbors.get(0)).getString("birthday") + "/" + (year+1);
                }
                // Only day and month reach the label through "d MMM", so the year appended here
                // does not change the text.
                String birthday = ((JSONObject)neighbors.get(0)).getString("birthday") + "/" + year;
                Date nextBirthday = new Date();
                try {
                    nextBirthday = format.parse(birthday);
                } catch(Exception e) {
                }
                // Picks the name column matching the app language, so the label shows the
                // localized villager name.
                final String name = activity.getNameColumn(activity.language,"neighbors");
                final String neighborName = ((JSONObject)neighbors.get(0)).getString(name);
                birthdayText.setText(MainActivity.displayName(neighborName) + " (" + dayMonthFormat.format(nextBirthday) + ")");

                // Clearing the flag and storing the winner lets later non-refresh calls skip the
                // scan until this birthday passes.
                editor.putBoolean("neighborsChanged", false);
                editor.putString("neighborId", ((JSONObject)neighbors.get(0)).getString("id"));
                editor.putString("neighborDate", nextBirthdayString);
                editor.commit();
            } else {
                birthdayText.setText("No neighbors");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the same cache-then-scan pattern as loadNeighbor, but over the events table, keyed by
     * each event's start date.
     */
    public void loadEvent(boolean refresh) {
        final SharedPreferences dateSettings = activity.getSharedPreferences("ACNLDates", 0);
        final SharedPreferences.Editor editor = dateSettings.edit();

        String eventId = dateSettings.getString("eventId","");
        String eventDate = dateSettings.getString("eventDate","");

        if(!dateSettings.getBoolean("eventsChanged",false) && !refresh && !eventId.equals("")
                && !eventDate.equals("")) {
            JSONObject nextEvent = DatabaseHelper.getInstance(activity).getRowById("events", eventId);
            Calendar yesterday = activity.getGameTime(activity);
            yesterday.add(Calendar.DATE,-1);
            Date yesterdayDate = yesterday.getTime();
            // Cached event dates are stored in this format by the scan below.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date checkDate = new Date();
            try {
                checkDate = dateFormat.parse(eventDate);
            } catch(Exception e) {
            }
            // The cached event is reused while its start date is after yesterday. If reading it
            // throws, control falls through to the full scan.
            if(yesterdayDate.before(checkDate)) {
                try {
                    eventText.setText(nextEvent.getString("name"));
                    // Keeps only the first ten characters, the yyyy-MM-dd part, so anything after
                    // it is ignored. A shorter string throws and is caught below.
                    String eventStartDate = nextEvent.getString("startDate").substring(0,10);
                    Date parsedDate = new Date();
                    try {
                        parsedDate = dateFormat.parse(eventStartDate);
                    } catch(Exception e) {
                    }
                    SimpleDateFormat dayMonthFormat = new SimpleDateFormat("d MMM");
                    eventText.setText(nextEvent.getString("name") + " (" + dayMonthFormat.format(parsedDate) + ")");
                    return;
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            JSONArray events = DatabaseHelper.getInstance(activity).queryTable("events");
            JSONObject currentEvent = null;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dayMonthFormat = new SimpleDateFormat("d MMM");
            Date currentDate = null;

            Calendar yesterday = activity.getGameTime(activity);
            yesterday.add(Calendar.DATE,-1);
            Date yesterdayDate = yesterday.getTime();

            // Keeps the earliest start date after yesterday. With yesterday 9 Jun and starts of 1
            // Jun, 20 Jun, 12 Jun, 1 Jun is skipped, 20 Jun is taken first, then 12 Jun replaces
            // it.
            for (int i = 0; i < events.length(); i++) {
                final JSONObject event = events.getJSONObject(i);
                String startDate = event.getString("startDate").substring(0,10);
                // An unparseable start date counts as the current wall-clock time.
                Date nextDate = new Date();
                try {
                    nextDate = format.parse(startDate);
                } catch (Exception e) {
                }
                if (currentDate == null && yesterdayDate.before(nextDate)) {
                    currentEvent = event;
                    currentDate = nextDate;
                }
                if (currentDate != null && nextDate.before(currentDate) && yesterdayDate.before(nextDate)) {
                    currentEvent = event;
                    currentDate = nextDate;
                }
            }
            if (currentEvent != null) {
                eventText.setText(currentEvent.getString("name"));
                String eventStartDate = currentEvent.getString("startDate").substring(0,10);
                Date parsedDate = new Date();
                try {
                    parsedDate = format.parse(eventStartDate);
                } catch(Exception e) {
                }
                eventText.setText(currentEvent.getString("name") + " (" + dayMonthFormat.format(parsedDate) + ")");

                // Stores the chosen event so the next non-refresh call can reuse it until its
                // start date passes.
                editor.putBoolean("eventsChanged", false);
                editor.putString("eventId", currentEvent.getString("id"));
                editor.putString("eventDate", eventStartDate);
                editor.commit();
            } else {
                // Shown when no event starts after yesterday.
                eventText.setText("Not Found");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Forces both rescans and refreshes the subtitle, for callers that changed data or game time.
     */
    public void refreshAll() {
        loadNeighbor(true);
        loadEvent(true);
        updateGameTime();
    }
    /**
     * Rescans neighbors only; the event may still come from its cache.
     */
    public void refreshNeighbor() {
        loadNeighbor(true);
        loadEvent(false);
    }
    /**
     * Formats game time with the device locale's short date and time styles. Any exception is
     * printed and the subtitle is left as it was.
     */
    public void updateGameTime() {
        try {
            Calendar gameTime = activity.getGameTime(activity);
            String gameTimeText = DateFormat.getDateInstance(DateFormat.SHORT).format(gameTime.getTime()) + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(gameTime.getTime());
            activity.getSupportActionBar().setSubtitle("Game Time: " + gameTimeText);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences caughtPrefs = activity.getSharedPreferences("ACNLCaught", 0);
        // Whole seconds since the epoch, matching the stored value.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        // With no stored value the default equals now, so a first run never raises the change
        // flags.
        long lastRecordedTimestamp = caughtPrefs.getLong("lastRecordedTime",currentTimestamp);
        // the clock went backwards, so cached dates are no longer valid
        if(currentTimestamp < lastRecordedTimestamp) {
            SharedPreferences dateSettings = activity.getSharedPreferences("ACNLDates",0);
            SharedPreferences.Editor datesEditor = dateSettings.edit();
            datesEditor.putBoolean("neighborsChanged",true);
            datesEditor.putBoolean("eventsChanged",true);
            datesEditor.commit();
        }
        // Recorded on every creation so the next creation compares against this moment.
        SharedPreferences.Editor caughtEditor = caughtPrefs.edit();
        caughtEditor.putLong("lastRecordedTime",currentTimestamp);
        caughtEditor.commit();

        // Runs after the flags are written, so a detected clock change forces a rescan on these
        // very loads.
        loadNeighbor(false);
        loadEvent(false);

        activity.getSupportActionBar().setTitle("ACNL Guide");
        final String lastGameUpdate = caughtPrefs.getString("NLLastUpdated","0");
        Date gameTime = new Date();
        // "NLLastUpdated" holds seconds as a string; multiplying by 1000 gives the milliseconds
        // Date expects.
        if(lastGameUpdate != null && !lastGameUpdate.equals("0")) {
            gameTime = new Date(Long.valueOf(lastGameUpdate) * 1000);
        }

        updateGameTime();

        final SharedPreferences prefs = activity.getSharedPreferences("ACNLReminders", 0);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        // Sets the reminder flag on the first creation only; later creations find it already true.
        if(!prefs.getBoolean("shownBackupDialog", false)) {
            prefsEditor.putBoolean("shownBackupDialog", true);
            prefsEditor.commit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the menu holds only the items from R.menu.main.
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        try {
            // With ads removed, the purchase item is hidden and the drive service started if not
            // ready. Any exception leaves the menu as inflated.
            if (activity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if(!activity.driveReady) {
                    activity.driveService(true);
                }
            }
        } catch(Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.home, container, false);
        birthdayText = (TextView) rootView.findViewById(R.id.birthdayName);
        eventText = (TextView) rootView.findViewById(R.id.eventName);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping view references lets the destroyed views be collected while the fragment
        // instance lives on.
        birthdayText = null;
        eventText = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the remove-ads item triggers a purchase, but true is returned for every item, so
        // none reaches other handlers.
        if (item.getItemId() == R.id.removeads) {
            try {
                activity.billingHelper.purchaseRemoveAds();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// A cancelled java.util.Timer cannot schedule again, which is why onResume builds a new
    	// one.
    	timer.cancel();
    }
    @Override
    public void onResume() {
    	super.onResume();
    	updateGameTime();
    	try {
    timer = new Timer();
    timerTask = new TimerTask() {
		@Override
		public void run() {
			// The task runs on the timer's own thread, so the subtitle change is posted to the UI
			// thread. Exceptions are swallowed because an uncaught one would end the timer thread.
			try {
			activity.runOnUiThread(
			     new Runnable() {
			        public void run() {
			        	updateGameTime();
			        }
			      });
			
			} catch(Exception e) {
				
			}
		}
	};

    // refresh the game time every 10 seconds
    timer.schedule(timerTask, 10000, 10000);
    	} catch(Exception e) {		

    	}
    }
}

/*
 * Lists the events of the month given in the month argument. It combines rows of the events table
 * for that month and the current year with birthday events for caught neighbors born in that
 * month, whose ids come from the NeighborCaught preference. The combined list is sorted by
 * startDate and shown through EventAdapter, with the month name and year as the action bar
 * subtitle. A row click stores the event's id on the activity and opens EventDetailFragment with
 * it. A month outside 1 to 12 replaces this fragment with MonthListFragment, and onAttach must run
 * first because the activity field is read throughout.
 */
package com.evlalor.newleaf.events;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListFragment extends ListFragment {

	private MainActivity activity;
	private View rootView;
	private int month;
	private ArrayList<JSONObject> events;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] monthNames = {
		        "January",
                "February",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December",
        };

		Bundle args = getArguments();
		// 0 is the default when no month is passed, and it falls into the out-of-range branch
		// below.
		month = args.getInt("eventMonthSelected", 0);
		String caughtString = activity.getCaughtPrefs().getString("NeighborCaught", "");
		// The preference holds neighbor ids separated by commas.
		ArrayList<String> caughtIds = new ArrayList<String>(Arrays.asList(caughtString.split(",")));
		if (caughtIds.size() == 0) {
			caughtIds = new ArrayList<String>();
		}
		// Every empty entry is dropped. For example, ",3,,7" becomes "3,7", and an empty
		// preference becomes "".
		caughtIds.removeAll(Collections.singleton(""));
		// The ids are joined again for the IN clause, so ids 3 and 7 give the condition id IN
		// (3,7).
		String caughtIdList = "";
		for (int i = 0; i < caughtIds.size(); i++) {
			caughtIdList += caughtIds.get(i);
			if (i != caughtIds.size() - 1) {
				caughtIdList += ",";
			}
		}

		JSONArray neighborsArray = null;
		JSONArray eventsArray = null;

		try {
			eventsArray = DatabaseHelper.getInstance(activity).queryTableWhere("events", "month = '" + month + "'");
			neighborsArray = DatabaseHelper.getInstance(activity).queryTableWhere("neighbors", "id IN (" + caughtIdList + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The replacement is only queued, so the rest of this method still runs and builds the
		// list from whatever rows were found.
		if (month < 1 || month > 12) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			Fragment frag = new MonthListFragment();
			transaction.replace(R.id.content_frame, frag, "");
			transaction.commitAllowingStateLoss();
		}
		String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
		events = new ArrayList<JSONObject>();

		try {
			for (int i = 0; i < eventsArray.length(); i++) {
				JSONObject event = eventsArray.getJSONObject(i);
				String monthString = event.getString("month");
				// The month column was already filtered by the query, and the year must also equal
				// the current year, compared as strings.
				if (event.getString("year").equals(year) && monthString.equals(Integer.toString(month))) {
					events.add(event);
				}
			}

			for (int i = 0; i < neighborsArray.length(); i++) {
				JSONObject neighbor = neighborsArray.getJSONObject(i);
				// this seems to be set to caught neighbors only, but just to be
				// safe
				String id = neighbor.getString("id");
				if (activity.isCaught("neighbors", id)) {
					String startDateStr = neighbor.getString("birthday");
					Date date = new Date();
					// Birthdays are day/month, so 05/03 parses to March and matches month 3.
					// Calendar.MONTH counts from 0, which is why 1 is added. An unparseable
					// birthday keeps today's date and so matches the current month.
					SimpleDateFormat dateFormatIn = new SimpleDateFormat("dd/MM");

					try {
						date = dateFormatIn.parse(startDateStr);
					} catch (Exception e) {
						// keep the current date when the birthday can't be parsed
					}
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);

					if (month == cal.get(Calendar.MONTH) + 1) {
						events.add(MainActivity.birthdayEvent(neighbor, Calendar.getInstance().get(Calendar.YEAR)));
					}

				}

			}
			System.out.println("Number of events: " + events.size());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sorting happens after both sources are merged, so birthdays sit among the other events
		// by start date.
		Collections.sort(events, new StartDateComparator());
		activity.getSupportActionBar().setTitle("Events");
		if (month <= 12 && month > 0) {
			activity.getSupportActionBar().setSubtitle(monthNames[month - 1] + " " + year);
		} else {
			activity.getSupportActionBar().setSubtitle(year);
		}

		setListAdapter(new EventAdapter(getActivity(), events));
	}

	/**
	 * Orders events by comparing startDate as plain strings, so values that start with yyyy-MM-dd
	 * fall in date order. optString gives an empty string for a missing startDate, and that event
	 * sorts first.
	 */
	public class StartDateComparator implements Comparator<JSONObject> {

		@Override
		public int compare(JSONObject event1, JSONObject event2) {

			String startDate1 = "";
			String startDate2 = "";

			try {
				startDate1 = event1.optString("startDate");
				startDate2 = event2.optString("startDate");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return startDate1.compareTo(startDate2);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.month, menu);

		try {
			if (activity.adsRemoved) {
				MenuItem item = menu.findItem(R.id.removeads);
				item.setVisible(false);
				// When ads are removed, the remove-ads item is hidden, and driveService(true) is
				// called if driveReady is false. Any exception here is ignored and the menu stays
				// as inflated.
				if (!activity.driveReady) {
					activity.driveService(true);
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.list, container, false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		activity = null;
		events = null;
		super.onDetach();

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// If onDetach has already cleared activity, it is read again from getActivity() before use.
		if (activity == null) {
			activity = (MainActivity) getActivity();
		}
		try {
			// This id becomes the detail fragment's eventSelected argument, where ids starting
			// with N are read as neighbor ids.
			activity.selectedEventId = events.get(position).getString("id");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Fragment frag = new EventDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("eventSelected", activity.selectedEventId);
		frag.setArguments(bundle);
		transaction.replace(R.id.content_frame, frag, "");
		// Adding the transaction to the back stack lets the back button return to this list.
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.removeads) {
			try {
				activity.billingHelper.purchaseRemoveAds();

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		// Every item counts as handled, including items other than removeads.
		return true;

	}

}

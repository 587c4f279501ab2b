/*
 * Shows one event, looked up by the id in the eventSelected argument. The id names either a row of
 * the events table or, when it starts with N, a neighbor whose birthday is built into an event by
 * MainActivity.birthdayEvent for the current year. onAttach stores the activity and onCreateView
 * finds the text views. onActivityCreated runs after both and fills the views with the title,
 * description, formatted date, start and end times and a region notice, then sets the action bar
 * title and subtitle. onDestroyView and onDetach drop those references.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailFragment extends Fragment {

	private MainActivity activity;
	private View rootView;
	private TextView titleText;
	private TextView descriptionText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView dateText;
	private JSONArray eventsArray;
	private String selectedEventId;
	private TextView regionLockText;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		selectedEventId = args.getString("eventSelected");
		if (null == selectedEventId) {
			// With no argument, event id 1 is shown.
			selectedEventId = "1";
		}
		JSONObject json = null;
		try {
			if (selectedEventId.startsWith("N")) {
				// For example, N12 reads row 12 of the neighbors table.
				String neighborId = selectedEventId.substring(1);

				json = DatabaseHelper.getInstance(activity).getRowById("neighbors", neighborId);
				int year = Calendar.getInstance().get(Calendar.YEAR);
				json = MainActivity.birthdayEvent(json, year);

			} else {
				json = DatabaseHelper.getInstance(activity).getRowById("events", String.valueOf(selectedEventId));
			}

			titleText.setText(json.getString("name"));
			descriptionText.setText(json.getString("description"));
			// Only the first ten characters, in yyyy-MM-dd form, are parsed. A month of 03 and a
			// day of 05 are shown as 5 March followed by the year.
			String startDateStr = json.getString("startDate").substring(0, 10);
			Date date = new Date();
			SimpleDateFormat dateFormatIn = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat dateFormatOut = new SimpleDateFormat("d MMMM yyyy");

			try {
				date = dateFormatIn.parse(startDateStr);
			} catch (Exception e) {
				// keep the current date when the start date can't be parsed
			}

			dateText.setText(dateFormatOut.format(date));
			String timeString = json.getString("times");
			// A value like 9:00 AM - 5:00 PM splits into a start of 9:00 AM and an end of 5:00 PM.
			// A value without the spaced dash shows All Day in both fields.
			if (timeString.contains(" - ")) {
				ArrayList<String> times = new ArrayList<String>(Arrays.asList(timeString.split(" - ")));
				startTimeText.setText(times.get(0));
				endTimeText.setText(times.get(1));
			} else {
				startTimeText.setText("All Day");
				endTimeText.setText("All Day");
			}

			try {

				String area = json.getString("area");

				// Area all shows no notice. For us or eu, the notice appears only when the device
				// region is on the other side. With regionCode GB and area us, inNorthAmerica is
				// false and the North America text is set.
				if (!area.equals("all")) {
					// an unknown region counts as North America
					boolean inNorthAmerica = true;
					if (activity.regionCode != null && activity.regionCode.length() > 0) {
						if (!activity.regionCode.equals("US") && !activity.regionCode.equals("CA")) {
							inNorthAmerica = false;
						}
					}

					if (area.equals("us") && !inNorthAmerica) {
						regionLockText.setText("This event is only available in North America.");
					} else if (area.equals("eu") && inNorthAmerica) {
						regionLockText.setText("This event is only available in Europe.");
					}
				}

			} catch (Exception e) {
				// A missing area field lands here, so events without one show no notice.
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The title and subtitle are set after the try block, so the action bar is updated even
		// when a field read above fails.
		activity.getSupportActionBar().setTitle("Event Info");
		try {
			activity.getSupportActionBar().setSubtitle(json.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The shared detail menu is reused here, with its caught, notCaught and reportIssue items
		// hidden.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
		MenuItem item = menu.findItem(R.id.caught);

		item.setVisible(false);
		item = menu.findItem(R.id.notCaught);
		item.setVisible(false);
		item = menu.findItem(R.id.reportIssue);
		item.setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.event_detail, container, false);
		titleText = (TextView) rootView.findViewById(R.id.detailTitle);
		dateText = (TextView) rootView.findViewById(R.id.dateText);
		descriptionText = (TextView) rootView.findViewById(R.id.descriptionText);
		startTimeText = (TextView) rootView.findViewById(R.id.startTimeText);
		endTimeText = (TextView) rootView.findViewById(R.id.endTimeText);
		regionLockText = (TextView) rootView.findViewById(R.id.regionLockTitle2);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// These views belong to the destroyed layout, so the references are cleared until
		// onCreateView runs again.
		titleText = null;
		dateText = null;
		descriptionText = null;
		startTimeText = null;
		endTimeText = null;
		rootView = null;
		regionLockText = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		activity = null;
		eventsArray = null;
		super.onDetach();
	}

}

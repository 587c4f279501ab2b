/*
 * Lists the bugs, fish and diving catches that are available at the current in-game month and
 * hour, and refreshes the list at the top of every hour. reloadItems queries the three tables,
 * keeps the entries whose months and time ranges match (using isWithinTimeRange and parseHour),
 * and rebuilds items. sortItems then orders that list on the UI thread according to sortMode and
 * hands it to RightNowAdapter. A Timer stored on MainActivity reruns reloadItems each hour from a
 * background thread, so itemsLock serializes the list rebuild against sorting. Tapping a row opens
 * the matching detail fragment, and the menu offers sorting and ad removal.
 */
package com.evlalor.newleaf.rightnow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.bugs.BugDetailFragment;
import com.evlalor.newleaf.diving.DivingDetailFragment;
import com.evlalor.newleaf.fish.FishDetailFragment;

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
import org.json.JSONException;
import org.json.JSONObject;

public class RightNowFragment extends ListFragment {
    
    private MainActivity mainActivity;

    private ArrayList<JSONObject> bugs;
    private ArrayList<JSONObject> diving;
    private ArrayList<JSONObject> fish;
    /**
     * Merged and sorted list shown by the adapter. Both reloadItems and sortItems (in mode 4)
     * replace it with a new instance.
     */
    private ArrayList<JSONObject> items;
    // items is replaced by new lists, so the timer and UI threads lock on this instead
    private final Object itemsLock = new Object();

    private RightNowAdapter adapter;
    private View rootView;

    /**
     * Index into the sort dialog: 0 name, 1 price ascending, 2 price descending, 3 type, 4 not
     * caught first.
     */
    private int sortMode;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }

        String acType = "";
        int acId = 0;
        try {
            // The stored id is a string, so it is parsed to an int for the detail fragment; on
            // failure acType stays empty and no detail fragment is added.
            acId = Integer.valueOf(items.get(position).getString("id"));
            acType = items.get(position).getString("acType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();

        if (acType.equals("bug")) {

            // Each branch records the id on MainActivity and also passes it as a fragment argument
            // under a type-specific key.
            mainActivity.selectedBugId = acId;

            Fragment fragment = new BugDetailFragment();
            args.putInt("bugSelected", acId);
            fragment.setArguments(args);
            transaction.replace(R.id.content_frame, fragment, "");
        }
        else if (acType.equals("diving")) {

            mainActivity.selectedDivingId = acId;

            Fragment fragment = new DivingDetailFragment();
            args.putInt("divingSelected", acId);
            fragment.setArguments(args);
            transaction.replace(R.id.content_frame, fragment, "");
        } else if (acType.equals("fish")){

            mainActivity.selectedFishId = acId;

            Fragment fragment = new FishDetailFragment();
            args.putInt("fishSelected", acId);
            fragment.setArguments(args);
            transaction.replace(R.id.content_frame, fragment, "");
        }



        transaction.addToBackStack(null);
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort By")
                .setItems(R.array.sortMethodsRightNow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index follows the order of R.array.sortMethodsRightNow, so the array
                        // entries and these cases must stay aligned; an unexpected index falls
                        // back to name order.
                        switch(which) {
                            case 0:
                                System.out.println("Sort by name");
                                sortMode = 0;
                                break;
                            case 1:
                                System.out.println("Sort by sell price (asc)");
                                sortMode = 1;
                                break;
                            case 2:
                                System.out.println("Sort by sell price (desc)");
                                sortMode = 2;
                                break;
                            case 3:
                                System.out.println("Sort by type");
                                sortMode = 3;
                                break;
                            case 4:
                                System.out.println("Sort by not caught");
                                sortMode = 4;
                                break;
                            default:
                                System.out.println("Sort by name (default)");
                                sortMode = 0;
                                break;
                        }
                        mainActivity.sortMode = sortMode;
                        // Persists the choice under the "rightNow" key and also mirrors it on the
                        // activity, which is where onActivityCreated reads it back.
                        mainActivity.saveSortMode("rightNow", sortMode);
                        sortItems();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Turns "9am" into "9" and "4pm" into "16" by adding 12 to the pm hour; text without am or pm
     * comes back unchanged and must already be an hour number.
     */
    public String parseHour(String text) {
        if (text.contains("am")) {
            text = text.split("am")[0];
        } else if (text.contains("pm")) {
            String hour = text.split("pm")[0];
            int newHour = Integer.valueOf(hour) + 12;
            text = String.valueOf(newHour);
        }
        return text;
    }

    /**
     * Accepts a comma-separated list of "start - end" ranges such as "9am - 4pm, 9pm - 4am" and
     * returns true if the current game time falls inside any of them.
     */
    public boolean isWithinTimeRange(String timeRange) {
        ArrayList<String> timeRangesList = new ArrayList<String>(Arrays.asList(timeRange.split(", ")));

        if (timeRange.equals("All Day")) {
            return true;
        }

        Calendar timeNow = mainActivity.getGameTime(mainActivity);

        // Each range is built as an hour offset from today's game-time midnight.
        Calendar baseline = mainActivity.getGameTime(mainActivity);
        baseline.set(Calendar.HOUR_OF_DAY, 0);
        baseline.set(Calendar.MINUTE, 0);
        baseline.set(Calendar.SECOND, 0);
        baseline.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        // The current hour (00 to 23) only decides which side of midnight an overnight range is
        // anchored to.
        String hourStr = String.valueOf(sdf.format(mainActivity.getGameTime(mainActivity).getTime()));

        for (String timeRangeStr: timeRangesList) {
            ArrayList<String> times = new ArrayList<String>(Arrays.asList(timeRangeStr.split(" - ")));

            Calendar startTime = (Calendar)baseline.clone();
            Calendar endTime = (Calendar)baseline.clone();
            startTime.add(Calendar.HOUR, Integer.valueOf(parseHour(times.get(0))));
            endTime.add(Calendar.HOUR, Integer.valueOf(parseHour(times.get(1))));

            // Shift by 24 hours if the range crosses midnight
            if (endTime.before(startTime)) {
                if (Integer.valueOf(hourStr) < 12) {
                    startTime.add(Calendar.HOUR, -24);
                } else {
                    endTime.add(Calendar.HOUR, 24);
                }
            }

            // Both comparisons are strict, so the exact start and end instants count as outside
            // the range.
            if (timeNow.after(startTime) && timeNow.before(endTime)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called by the adapter after a caught toggle; the other sort modes do not depend on caught
     * state, so they skip the re-sort.
     */
    public void refreshIfSortedByCaught() {
        if (sortMode == 4) {
            sortItems();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sortMode = mainActivity.sortMode;

        fish = new ArrayList<>();
        bugs = new ArrayList<>();
        diving = new ArrayList<>();
        items = new ArrayList<>();

        // The adapter is given the current list, and sortItems keeps its items field in step with
        // later replacements.
        adapter = new RightNowAdapter(mainActivity, this, items);
        sortItems();

        setListAdapter(adapter);
        // Fills the list right after the adapter is set; reloadItems ends by sorting and notifying
        // the adapter.
        reloadItems();

        mainActivity.getSupportActionBar().setTitle("Right Now");
        mainActivity.getSupportActionBar().setSubtitle("Can be caught");
        mainActivity.setAdsRemovedFlag(true);

        TimerTask reloadTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    System.out.println("Update the list automatically");
                    reloadItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The calendar is reset to the current clock time and rounded up to the next full hour; at
        // 10:42:30, for example, the delay is 1,050,000 ms.
        Calendar oneHourFromNow = mainActivity.getGameTime(mainActivity);
        Date startDate = new Date();
        oneHourFromNow.setTime(startDate);
        oneHourFromNow.add(Calendar.HOUR_OF_DAY, 1);
        oneHourFromNow.set(Calendar.MINUTE, 0);
        oneHourFromNow.set(Calendar.SECOND, 0);
        oneHourFromNow.set(Calendar.MILLISECOND, 0);

        long delay = oneHourFromNow.getTimeInMillis() - startDate.getTime();
        System.out.println("Update the list in " + delay +" milli");

        // Only one timer is kept on the activity, so recreating the fragment cancels the previous
        // schedule before starting a new one.
        if(mainActivity.rightNowTimer != null)
            mainActivity.rightNowTimer.cancel();
        mainActivity.rightNowTimer = new Timer();

        long hourMillis = 1000 * 60 * 60;
        // After the first run the reload repeats every 3,600,000 ms on the Timer's own thread,
        // which is why reloadItems posts its sort to the UI thread.
        mainActivity.rightNowTimer.schedule(reloadTask, delay, hourMillis);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first stops items from other fragments' menus from being inflated
        // twice.
        menu.clear();

        inflater.inflate(R.menu.selection, menu);

        try {
            // Exceptions here, for example from a missing menu item, are swallowed so that menu
            // creation always completes.
            if (mainActivity.adsRemoved) {
                menu.findItem(R.id.removeads).setVisible(false);
                if (!mainActivity.adsHidden) mainActivity.setAdsHidden(true);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        // Cancelling the timer here stops hourly reloads from running against the fields that are
        // nulled below.
        if (mainActivity.rightNowTimer != null)
            mainActivity.rightNowTimer.cancel();
        mainActivity = null;

        bugs = null;
        diving = null;
        fish = null;
        items = null;
        adapter = null;

        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }

        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.removeads) {
            try {
                mainActivity.billingHelper.purchaseRemoveAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (itemId == R.id.sortby) {
            showSortDialog();
        }

        // Every menu selection, including unmatched ids, is reported as handled.
        return true;

    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Reloading on each start refreshes the list after returning from a detail fragment or
            // from the background, even when the next timer tick is still pending.
            reloadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sortItems() {
        // The mode is copied into a final local so that the anonymous comparator below can read
        // it.
        final int mode = sortMode;

        if (mainActivity == null) return;

        if (mainActivity.language == null) mainActivity.language = "";
        // Name sorting uses the same localized column as the adapter's titles.
        final String nameColumn = mainActivity.getNameColumn(mainActivity.language, "fish");

        try {
            // The lock keeps a background reload from swapping the list while it is being sorted
            // or split.
            synchronized (itemsLock) {
                Collections.sort(items, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
                            JSONObject item1 = (JSONObject) o1;
                            JSONObject item2 = (JSONObject) o2;

                            try {
                                // Any comparison that throws, such as a missing key or a
                                // non-integer sellPrice, counts as equal, so a single bad entry
                                // does not abort the whole sort.
                                if (mode == 0) {
                                    return item1.getString(nameColumn).compareTo(item2.getString(nameColumn));
                                } else if (mode == 1) {
                                    String sell1 = item1.getString("sellPrice");
                                    String sell2 = item2.getString("sellPrice");

                                    Integer num1 = Integer.valueOf(Integer.parseInt(sell1));
                                    Integer num2 = Integer.valueOf(Integer.parseInt(sell2));

                                    // For example, sellPrice "900" sorts ahead of "12000" because
                                    // both are compared as integers rather than as strings.
                                    return num1.compareTo(num2);
                                } else if (mode == 2) {
                                    String sell1 = item1.getString("sellPrice");
                                    String sell2 = item2.getString("sellPrice");

                                    Integer num1 = Integer.valueOf(Integer.parseInt(sell1));
                                    Integer num2 = Integer.valueOf(Integer.parseInt(sell2));

                                    return num2.compareTo(num1);
                                } else if (mode == 3) {
                                    String acType1 = item1.getString("acType");
                                    String acType2 = item2.getString("acType");

                                    if (acType1.equals(acType2)) {
                                        return item1.getString(nameColumn).compareTo(item2.getString(nameColumn));
                                    } else {
                                        // acType strings compare alphabetically, giving the group
                                        // order bug, diving, fish, with names ordered inside each
                                        // group.
                                        return acType1.compareTo(acType2);
                                    }
                                } else {
                                    // Mode 4 also lands here, so both caught groups built below
                                    // keep their name order.
                                    return item1.getString(nameColumn).compareTo(item2.getString(nameColumn));
                                }
                            } catch (Exception ex) {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });

                // A stable partition puts not-caught items first and caught items after, each
                // group keeping the name order from the sort above.
                if (mode == 4) {
                    ArrayList<JSONObject> notCaughtList = new ArrayList<>();
                    ArrayList<JSONObject> caughtList = new ArrayList<>();

                    for (JSONObject item : items) {

                        String acId = "";
                        String acType = "";
                        try {
                            acId = item.getString("id");
                            acType = item.getString("acType");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (mainActivity.isCaught(acType, acId)) {
                            caughtList.add(item);
                        } else {
                            notCaughtList.add(item);
                        }
                    }

                    items = new ArrayList<>();
                    items.addAll(notCaughtList);
                    items.addAll(caughtList);
                }

                // Handing the new list to the adapter is required because mode 4 and reloadItems
                // create new list instances.
                adapter.items = items;
            }
        } catch (Exception e) {
            // On failure the adapter still receives whatever list currently exists, so it never
            // keeps pointing at a replaced one.
            adapter.items = items;
            e.printStackTrace();
        }

        // Runs outside the lock; callers must be on the UI thread, which reloadItems guarantees.
        adapter.notifyDataSetChanged();
    }

    public void reloadItems() {
        synchronized (itemsLock) {
            // Calendar.MONTH is zero-based, so one is added to match the 1 to 12 values in the
            // tables.
            String currentMonth = String.valueOf(mainActivity.getGameTime(mainActivity).get(Calendar.MONTH) + 1);
            int nextMonthVal = mainActivity.getGameTime(mainActivity).get(Calendar.MONTH) + 2;
            // In December, MONTH is 11, so the current month is "12" and next month wraps from 13
            // to "1".
            if (nextMonthVal > 12) nextMonthVal = 1;
            String nextMonth = String.valueOf(nextMonthVal);

            JSONArray jsonDataFish = null;
            JSONArray jsonDataBugs = null;
            JSONArray jsonDataDiving = null;
            
            try {
                // The three tables are queried in order, and any arrays that were returned before
                // a failure are kept.
                jsonDataFish = DatabaseHelper.getInstance(mainActivity).queryTable("fish");
                jsonDataBugs = DatabaseHelper.getInstance(mainActivity).queryTable("bugs");
                jsonDataDiving = DatabaseHelper.getInstance(mainActivity).queryTable("diving");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // New lists are created rather than cleared, because the adapter may still hold the
            // previous items list until sortItems hands it the new one.
            fish = new ArrayList<>();
            bugs = new ArrayList<>();
            diving = new ArrayList<>();
            items = new ArrayList<>();

            try {
                for (int count = 0; count < jsonDataDiving.length(); count++) {
                    JSONObject jsonObj = jsonDataDiving.getJSONObject(count);
                    String acMonth = jsonObj.getString("month");
                    String acIsland = jsonObj.getString("island");
                    String acTime = jsonObj.getString("time");

                    // Months are matched as exact strings, so "1,11,12" contains "1" and "11" as
                    // separate entries.
                    ArrayList<String> acMonthsList = new ArrayList<String>(Arrays.asList(acMonth.split(",")));

                    // Entries marked island "Y" skip the month check, but all entries must still
                    // match the time range.
                    if ((acMonthsList.contains(currentMonth) ||  acIsland.equals("Y")) && isWithinTimeRange(acTime)) {
                        // "N" means the entry is not on an island and will not be available next
                        // month; the adapter marks such titles with " (***)".
                        if (!acMonthsList.contains(nextMonth) && acIsland.equals("N")) {
                            jsonObj.put("isAvailableNextMonth", "N");
                        } else {
                            jsonObj.put("isAvailableNextMonth", "Y");
                        }
                        diving.add(jsonObj);
                    }
                }

                for (int count = 0; count < jsonDataBugs.length(); count++) {
                    JSONObject jsonObj = jsonDataBugs.getJSONObject(count);
                    String acName = jsonObj.getString("name");
                    // The bugs table stores its months under "months", while diving and fish use
                    // "month".
                    String acMonths = jsonObj.getString("months");
                    String acIsland = jsonObj.getString("island");
                    String acTime = jsonObj.getString("time");

                    ArrayList<String> acMonthsList = new ArrayList<String>(Arrays.asList(acMonths.split(",")));

                    if ((acMonthsList.contains(currentMonth) || acIsland.equals("Y")) && isWithinTimeRange(acTime)) {

                        if (!acMonthsList.contains(nextMonth) && acIsland.equals("N")) {
                            jsonObj.put("isAvailableNextMonth", "N");
                        } else {
                            jsonObj.put("isAvailableNextMonth", "Y");
                        }
                        bugs.add(jsonObj);
                    }
                }

                for (int count = 0; count < jsonDataFish.length(); count++) {
                    JSONObject jsonObj = jsonDataFish.getJSONObject(count);
                    String acMonth = jsonObj.getString("month");
                    String acIsland = jsonObj.getString("island");
                    String acTime = jsonObj.getString("time");

                    ArrayList<String> acMonthsList = new ArrayList<String>(Arrays.asList(acMonth.split(",")));

                    if ((acMonthsList.contains(currentMonth) || acIsland.equals("Y")) && isWithinTimeRange(acTime)) {

                        if (!acMonthsList.contains(nextMonth) && acIsland.equals("N")) {
                            jsonObj.put("isAvailableNextMonth", "N");
                        } else {
                            jsonObj.put("isAvailableNextMonth", "Y");
                        }
                        fish.add(jsonObj);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The merged order is bugs, diving, fish; sortItems then reorders it.
            items.addAll(bugs);
            items.addAll(diving);
            items.addAll(fish);
        }

        // When the timer thread is the caller, the sort and adapter notification are posted to the
        // UI thread, because list views may only be changed there.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            sortItems();
        }
        else {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sortItems();
                }
            });
        }
    }
}

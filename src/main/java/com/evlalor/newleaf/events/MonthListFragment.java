/*
 * Shows the twelve months of the year as a list, each with a season name and a season icon, and
 * opens EventListFragment for the month tapped. The three arrays are built in onActivityCreated
 * and passed together to NavigationMenuAdapter. onListItemClick turns the 0-based list position
 * into a 1-based month number, which it passes as eventMonthSelected. The options menu offers the
 * remove-ads purchase through the activity's billing helper.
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
import com.evlalor.newleaf.NavigationMenuAdapter;

import java.util.Calendar;

public class MonthListFragment extends ListFragment {

   private MainActivity activity;
   private View rootView;
   private String[] monthNames;
   private String[] seasonNames;
   private int[] seasonIcons;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // The subtitle uses the current year, while the list holds the same twelve months every
      // year.
      String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));

      monthNames = new String[] {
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
              "December"
      };

      // Entry i of each array describes month i + 1. Index 0 is January, Winter, winter_icon, and
      // index 11 is December, Winter, winter_icon.
      seasonNames = new String[] {
              "Winter",
              "Winter",
              "Spring",
              "Spring",
              "Spring",
              "Summer",
              "Summer",
              "Summer",
              "Autumn",
              "Autumn",
              "Autumn",
              "Winter",
      };

      seasonIcons = new int[] {
              R.drawable.winter_icon,
              R.drawable.winter_icon,
              R.drawable.spring_icon,
              R.drawable.spring_icon,
              R.drawable.spring_icon,
              R.drawable.summer_icon,
              R.drawable.summer_icon,
              R.drawable.summer_icon,
              R.drawable.fall_icon,
              R.drawable.fall_icon,
              R.drawable.fall_icon,
              R.drawable.winter_icon,
      };

      activity.getSupportActionBar().setTitle("Events");
      activity.getSupportActionBar().setSubtitle("Events in " + year);

      // getActivity() supplies the context here, the same object that onAttach stored in activity.
      setListAdapter(new NavigationMenuAdapter(getActivity(), monthNames, seasonNames, seasonIcons));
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
         // The remove-ads item is only hidden once ads are removed. driveService(true) is only
         // called in that case, when driveReady is false.
         if (activity.adsRemoved) {
            MenuItem item = menu.findItem(R.id.removeads);
            item.setVisible(false);
            if (!activity.driveReady) {
               activity.driveService(true);
            }
         }
      } catch (Exception e) {
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // setHasOptionsMenu lets this fragment's onCreateOptionsMenu and onOptionsItemSelected take
      // part in the options menu.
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
      // The arrays are rebuilt in each onActivityCreated, so they can be dropped along with the
      // activity reference.
      monthNames = null;
      seasonNames = null;
      seasonIcons = null;
      super.onDetach();

   }

   @Override
   public void onListItemClick(ListView l, View v, int position, long id) {
      // Position 0 is January, so the month number is position + 1, and it is also kept on the
      // activity as selectedMonth.
      activity.selectedMonth = position + 1;
      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      Fragment frag = new EventListFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("eventMonthSelected", activity.selectedMonth);
      frag.setArguments(bundle);

      transaction.replace(R.id.content_frame, frag, "");
      // The back stack entry lets the back button return from the event list to this month list.
      transaction.addToBackStack(null);
      transaction.commitAllowingStateLoss();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == R.id.removeads) {
         try {
            // Any failure starting the purchase is printed and otherwise ignored.
            activity.billingHelper.purchaseRemoveAds();

         } catch (Exception e) {

            e.printStackTrace();
         }

      }
      // Returning true marks every menu item as handled here, not only removeads.
      return true;

   }

}

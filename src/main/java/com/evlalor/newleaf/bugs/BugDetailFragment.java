/*
 * Shows one bug's details. The id from the fragment arguments is looked up in the bugs table, and
 * the row's fields are written into the text views bound in onCreateView, with the months column
 * turned into readable ranges. The image comes from local storage when it is there; otherwise a
 * background thread downloads it and posts the result back to the UI thread. The lifecycle order
 * matters: onAttach stores the activity, onCreateView binds the views, and onActivityCreated fills
 * them, while onDestroyView and onDetach drop those references again. The menu marks the bug
 * caught or not caught and opens a share chooser.
 */
package com.evlalor.newleaf.bugs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class BugDetailFragment extends Fragment {
    private MainActivity mainActivity;
    private View rootView;
    /**
     * Set from the bugSelected argument in onActivityCreated, defaulting to 0. The menu actions
     * pass it as a string to the activity's caught methods.
     */
    private int bugId;
    private TextView titleText;
	private TextView locationText;
	private TextView priceText;
	private TextView timeText;
	private TextView monthsText;
	private ImageView imageView;
    /**
     * Message for the dialog opened by tapping the image. It stays null if the row failed to load.
     */
    private String bestTime;
    /**
     * Embedded in the shared text. It is null until onActivityCreated reads the row.
     */
    private String bugName;

    public BugDetailFragment() {}

    /**
     * Takes a JSON String of a number and converts to a human-readable price (i.e. 4000 -> 4,000)
     * @param price A string of an item's price in the DB
     * @return A human-readable price of an item
     */
    public static String formatPrice(String price) {
        // Parses the string as a double and formats it with grouping and no fraction digits, so
        // 4000 becomes 4,000 and any fraction is rounded off. A non-numeric string throws
        // NumberFormatException to the caller.
        double priceValue = Double.parseDouble(price);
        DecimalFormat priceFormatter = new DecimalFormat("#,###");
        return priceFormatter.format(priceValue);
    }

    /**
     * Parses a possible integer value - if fails, set to 0
     * @param javaIntegerString A String that could contain an integer value
     * @return An integer parsed from the String, or 0 if fails
     */
    public int parseIntOrZero(String javaIntegerString) {
        // Any parse failure, including null input, prints the input and the stack trace and yields
        // 0, so callers always get a number back.
        int value;
        try {
            value = Integer.parseInt(javaIntegerString);
        } catch (Exception e) {
            System.out.println("String: " + javaIntegerString);
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * Displays the best time to catch the bug
     * @param view  View (unused)
     */
    public void showBestTime(View view) {
        //Show the best time Dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
        // The single OK button only dismisses the dialog. Because the dialog is not cancelable,
        // back or an outside tap won't close it.
        alert.setTitle("Best Time").setMessage(bestTime)
                .setCancelable(false).setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Just close
                    }
                });

        AlertDialog al = alert.create();
        // Skips showing the dialog while the activity is finishing, so it is not shown on an
        // activity that is being torn down.
        if (!mainActivity.isFinishing()) {
            al.show();
        }
    }

    public void shareBug() {
        // Builds a plain-text send intent wrapped in a chooser. The message embeds bugName, so
        // this has to run after onActivityCreated has loaded the row. The new-document flag opens
        // the target in its own recents entry.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "I've caught the " + bugName + " in Animal Crossing NL! http://apps.example/ac #acnlapp");
        startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Index 0 is January, so a stored month number n maps to monthNames[n - 1].
        String [] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        //When you click the image, show the best time
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show the best time Dialog
                showBestTime(v);
            }

        });
        //Get selected bug
        bugId = getArguments().getInt("bugSelected", 0);
        //Create a new JSONObject to hold information about the current bug
        JSONObject currentBug = new JSONObject();
        // The column that holds the name depends on the activity's current language. The same
        // column is read again for the subtitle below.
        String nameColumn = mainActivity.getNameColumn(mainActivity.language, "bugs");
        try {
            //Get the bug's data from the DB
            currentBug = DatabaseHelper.getInstance(mainActivity)
                    .getRowById("bugs", String.valueOf(bugId));
            // Every read below uses getString, so a missing column throws JSONException and skips
            // all later steps in this block, leaving the remaining views unset.
            bugName = MainActivity.displayName(currentBug.getString(nameColumn));
            titleText.setText(MainActivity.displayName(currentBug.getString(nameColumn)));
            locationText.setText(currentBug.getString("location"));
            priceText.setText(formatPrice(currentBug.getString("sellPrice")) + " bells");
            timeText.setText(currentBug.getString("time"));
            bestTime = currentBug.getString("bestTime");
            String monthsAvailable = currentBug.getString("months");
            String finalMonthString = "";

                // Multiple date ranges are separated by the literal ",|,".
                if (monthsAvailable.contains(",|,")) {
                    // Contains multiple date ranges
                    ArrayList<String> monthRanges = new ArrayList<>(Arrays.asList(monthsAvailable.split(",\\|,")));

                    // Counts the entries handled so far, to find the last one
                    int rangeCount = 0;
                    // Example: "3,4,5,|,9,10" splits into "3,4,5" and "9,10" and builds "Mar -
                    // May, Sep - Oct". An entry that is just "|" adds neither a month nor a
                    // separator.
                    for (String monthRange : monthRanges) {
                        // Split this entry into its months
                        rangeCount++;
                        // Only the first and last numbers of each range are shown, so the months
                        // in between never change the text.
                        ArrayList<String> months = new ArrayList<String>(Arrays.asList(monthRange.split(",")));
                        if (months.size() > 1) {
                            // i.e. 5, 6, 7 -> May - Jul
                            finalMonthString += monthNames[parseIntOrZero(months.get(0)) - 1];
                            finalMonthString += " - " + monthNames[parseIntOrZero(months.get(months.size() - 1)) - 1];
                        } else if (!monthRange.equals("|")) {
                            //range of 1 months (i.e. May -> May, or [5] to May)
                            finalMonthString += monthNames[parseIntOrZero(monthRange) - 1];
                        }

                        // if This isn't the last element
                        if (rangeCount != monthRanges.size() && !monthRange.equals("|")) {
                            // Separator after every range except the last one.
                            finalMonthString += ", ";
                        }
                    }
                } else {
                    // Only contains one date range
                    ArrayList<String> months = new ArrayList<String>(Arrays.asList(monthsAvailable.split(",")));
                    // Worked cases: exactly "1,2,3,4,5,6,7,8,9,10,11,12" gives "All Year", "5,6,7"
                    // gives "May - Jul", and "5" gives "May". The all-year test is an exact string
                    // match, so any other spelling of the twelve months falls through to the range
                    // branch.
                    if (monthsAvailable.equals("1,2,3,4,5,6,7,8,9,10,11,12")) {
                        // Available all year
                        finalMonthString += "All Year";
                    } else if (months.size() > 1) {
                        // i.e. 5, 6, 7 -> May - Jul
                        finalMonthString += monthNames[parseIntOrZero(months.get(0)) - 1];
                        finalMonthString += " - " + monthNames[parseIntOrZero(months.get(months.size() - 1)) - 1];
                    } else {
                        //range of 1 month (i.e. [5] to May)
                        finalMonthString += monthNames[parseIntOrZero(monthsAvailable) - 1];
                    }
                }

            String island = currentBug.getString("island");
            // Island bugs get a year-round island note appended after the town months, for example
            // "Jun - Aug (Town), All Year (Island)".
            if (island.equals("Y")) {
                finalMonthString = finalMonthString + " (Town), All Year (Island)";
            }
            monthsText.setText(finalMonthString);
            // The row's own id, not bugId, is the key used for the stored image.
            final String id = currentBug.getString("id");
            // If no local image, download from server
            final String imageUrl = currentBug.getString("imageURL");
            //Attempt load from local storage

            Bitmap bm = mainActivity.loadImage("bug", id);

            // Held as a local final reference because onDetach clears mainActivity while the
            // download thread may still be running.
            final MainActivity activityForThread = (MainActivity) getActivity();

            // A cached bitmap is shown at once without starting a thread. Otherwise the image is
            // fetched in the background.
            if (bm != null) {
                imageView.setImageBitmap(bm);
                System.out.println("Image updated from cache!");
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The download saves the file to local storage, and the image is then
                            // read back through loadImage. A failed download or a failed read
                            // therefore ends up as a null bitmap.
                            activityForThread.downloadImage(imageUrl, "bug", id);
                            Bitmap image = null;
                            try {
                                image = activityForThread.loadImage("bug", id);
                            } catch (Exception e) {
                                //Do nothing
                            }
                            final Bitmap finalImage = image;
                            // Views may only be touched on the UI thread, so the result is posted
                            // there. If the view was destroyed in the meantime, imageView is null
                            // and the resulting exception is swallowed by the catch.
                            activityForThread.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // A null result falls back to the bundled no_image
                                        // drawable.
                                        if (finalImage != null) {
                                            System.out.println("Image updated from download!");
                                            imageView.setImageBitmap(finalImage);
                                        } else {
                                            //No image available - set accordingly
                                            imageView.setImageBitmap(BitmapFactory.decodeResource(activityForThread.getResources(), R.drawable.no_image));
                                            System.out.println("No image :(");
                                        }
                                    } catch (Exception e) {
                                        //Do nothing
                                    }
                                }
                            });


                        } catch (Exception e) {
                        }
                    }
                }).start();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Set the Action Bar Title & Subtitle
        mainActivity.getSupportActionBar().setTitle("Bug Info");
        // Uses a separate try because currentBug stays an empty object if the lookup itself threw.
        // In that case reading the name fails again and the subtitle is left unchanged.
        try {
            mainActivity.getSupportActionBar().setSubtitle(MainActivity.displayName(currentBug.getString(nameColumn)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity. Every other method reaches the database,
        // the language and the caught state through this reference.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the previous fragment, so only the detail menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.detail, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.detail, container, false);
		titleText = (TextView) rootView.findViewById(R.id.detailTitle);
		locationText = (TextView) rootView.findViewById(R.id.locationText);
		priceText = (TextView) rootView.findViewById(R.id.priceText);
		timeText = (TextView) rootView.findViewById(R.id.timeText);
		monthsText = (TextView) rootView.findViewById(R.id.monthsText);
		imageView = (ImageView) rootView.findViewById(R.id.detailImage);

        return rootView;
    }

    @Override
    public void onDestroyView() {
    	// Dropping the view references lets the old view tree be freed while the fragment sits on
    	// the back stack. They are bound again in onCreateView.
    	titleText = null;
    	locationText = null;
    	priceText = null;
    	timeText = null;
    	monthsText = null;
    	imageView = null;
    	rootView = null;
    	super.onDestroyView();
    }
    
    @Override
    public void onDetach() {
        // Nulled so the fragment no longer holds the activity once detached. The image thread
        // keeps its own reference.
        mainActivity = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, handled or not, which marks the event as consumed.
        switch (item.getItemId()) {

            // The activity stores caught state under the bug type and the id as a string. Marking
            // a bug caught also calls onAdsCheck, which unmarking does not.
            case R.id.caught:
                mainActivity.addCaught("bug", String.valueOf(bugId));
                Toast.makeText(mainActivity.getBaseContext(), "You've caught this!", Toast.LENGTH_SHORT).show();
                mainActivity.onAdsCheck();
                break;
            case R.id.notCaught:
                mainActivity.removeCaught("bug", String.valueOf(bugId));
                Toast.makeText(mainActivity.getBaseContext(), "You haven't caught this!", Toast.LENGTH_SHORT).show();
                break;
            // This item opens the share chooser built in shareBug.
            case R.id.reportIssue:
                shareBug();
                break;
        }
        return true;
    }
    

}

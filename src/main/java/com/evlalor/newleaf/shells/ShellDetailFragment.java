/*
 * Shows the details of one shell, chosen by the "shellSelected" int argument, and lets the user
 * mark it found or not found or share it. onAttach keeps the MainActivity and onCreateView looks
 * up the views. onActivityCreated then loads the row from the "shells" table and fills those
 * views, so both the activity and the views must be set before it runs. The image comes from
 * MainActivity's cache if it is there; otherwise a background download posts the result to the UI
 * thread. onDestroyView and onDetach clear these references.
 */
package com.evlalor.newleaf.shells;

import android.app.Activity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShellDetailFragment extends Fragment {

    private View rootView;
    /**
     * Kept for the share text; it stays null if the row fails to load.
     */
    private String shellName;
    private int shellId;
    private MainActivity activity;

    private TextView titleView;
    private TextView locationView;
    private TextView priceView;
    private ImageView imageView;

    /**
     * Parses the string as a double and formats it with grouping and no decimals: "12000" gives
     * "12,000" and "1500.6" gives "1,501". A string that is not numeric throws
     * NumberFormatException.
     */
    public static String formatPrice(String price) {
        double priceNumeric = Double.parseDouble(price);
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(priceNumeric);
    }

    /**
     * Hands a plain-text message naming the shell to the system chooser; shellName must already
     * have been loaded by onActivityCreated.
     */
    public void shareShell() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // This flag clears the chosen share activity from the task when the task is reset.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I've found the " + shellName + " shell in Animal Crossing NL! http://app.example/ac #acnlapp");
        startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A missing argument gives id 0.
        shellId = args.getInt("shellSelected", 0);
        // Starts as an empty object, so if the row lookup throws, the subtitle read below fails
        // with a caught JSONException instead of using a stale row.
        JSONObject item = new JSONObject();
        try {
            item = DatabaseHelper.getInstance(activity).getRowById("shells", String.valueOf(shellId));
            titleView.setText(item.getString("name"));
            shellName = item.getString("name");
            locationView.setText(item.getString("location"));
            priceView.setText(ShellDetailFragment.formatPrice(item.getString("price")) + " bells");
            final String id = item.getString("id");
            final String imageUrl = item.getString("imageURL");
            // The cache is checked first; a null result sends control to the download path.
            Bitmap image = activity.loadImage("shell", id);
            // The worker thread captures this local instead of the activity field, which onDetach
            // may null while the download runs.
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (image != null) {
                imageView.setImageBitmap(image);
                System.out.println("Image updated from cache!");
            } else {
                Thread imageBg;
                // Downloads the image on a worker thread, loads it again from the cache and posts
                // the bitmap to the UI thread. If that reload fails or returns null, it shows the
                // noimage drawable.
                imageBg = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            mainActivity.downloadImage(imageUrl, "shell", id);
                            Bitmap imageBitmap;
                            try {
                                imageBitmap = mainActivity.loadImage("shell", id);
                            } catch (Exception e) {
                                imageBitmap = null;
                            }
                            final Bitmap finalBitmap = imageBitmap;
                            mainActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // This empty catch also absorbs the case where the view was
                                    // destroyed before the download finished and imageView is
                                    // null.
                                    try {
                                        if (finalBitmap != null) {
                                            System.out.println("Image updated from download!");
                                            imageView.setImageBitmap(finalBitmap);
                                        } else {
                                            imageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.noimage));
                                            System.out.println("No image :(");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
                imageBg.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.getSupportActionBar().setTitle("Shell Info");
        try {
            activity.getSupportActionBar().setSubtitle(item.getString("name"));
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
        // Removes any items already in the menu so only the detail menu shows.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.detail, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.shell_detail, container, false);
        titleView = (TextView) rootView.findViewById(R.id.detailTitle);
        locationView = (TextView) rootView.findViewById(R.id.typeText);
        priceView = (TextView) rootView.findViewById(R.id.priceText);
        imageView = (ImageView) rootView.findViewById(R.id.detailImage);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the old view hierarchy be released; the next
        // onCreateView looks them up again.
        titleView = null;
        locationView = null;
        priceView = null;
        imageView = null;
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
        // Handle menu item selection
        switch (item.getItemId()) {
            case R.id.caught:
                // Marks the shell found under the "shell" key with shellId as a string. The list's
                // not-caught sort checks this same key.
                activity.addCaught("shell", String.valueOf(shellId));
                Toast.makeText(activity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT).show();
                activity.onAdsCheck();
                return true;
            case R.id.notCaught:
                activity.removeCaught("shell", String.valueOf(shellId));
                Toast.makeText(activity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.reportIssue:
                shareShell();
                return true;
            default:
                // Items not handled here are also reported as consumed.
                return true;
        }
    }
}

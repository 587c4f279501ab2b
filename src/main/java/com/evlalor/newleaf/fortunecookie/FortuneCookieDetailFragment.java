/*
 * Shows one fortune cookie's details, loading the record from DatabaseHelper by the integer id
 * passed in the "fortuneCookieSelected" argument. onAttach keeps the MainActivity and onCreateView
 * inflates and binds the views, and onActivityCreated then fills them, so it needs both to have
 * run first. The image comes from the activity's cache when present. Otherwise a background thread
 * downloads it, reloads the cache and posts the bitmap, or the app icon, back to the UI thread.
 * The options menu shares the name as text or marks the cookie caught or not caught on the
 * activity.
 */
package com.evlalor.newleaf.fortunecookie;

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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FortuneCookieDetailFragment extends Fragment {
    private View rootView;
    private TextView titleText;
    private TextView obtainText;
    private TextView themeText;
    private TextView themeTitle;
    private ImageView detailImage;
    /**
     * Id from the arguments, reused by the caught and not-caught menu actions; it is 0 when the
     * argument is absent.
     */
    private int selectedCookie;
    /**
     * Localized display name used by shareCookie; it stays null if the record lookup fails before
     * it is set.
     */
    private String cookieName;

    private MainActivity activity;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        selectedCookie = args.getInt("fortuneCookieSelected", 0);
        // Empty placeholder so the subtitle code after the try still has an object if the lookup
        // throws; its getString then throws too, and the subtitle is left unchanged.
        JSONObject cookie = new JSONObject();


        String nameColumn = activity.getNameColumn(activity.language, "fortuneCookies");
        try {
            cookie = DatabaseHelper.getInstance(activity).getRowById("fortuneCookies", String.valueOf(selectedCookie));
            cookieName = MainActivity.displayName(cookie.getString(nameColumn));
            titleText.setText(MainActivity.displayName(cookie.getString(nameColumn)));
            obtainText.setText(cookie.getString("obtain"));
            // Clothing rows relabel the theme heading as "Look" and every other type keeps "HHA
            // Theme"; both show the hhaTheme field.
            if (cookie.getString("type").equals("Clothing")) {
                themeTitle.setText("Look");
            } else {
                themeTitle.setText("HHA Theme");
            }
            themeText.setText(cookie.getString("hhaTheme"));
            final String cookieId = cookie.getString("id");
            final String imageUrl = cookie.getString("imageURL");
            final Bitmap iconBitmap = activity.loadImage("fortuneCookie", cookieId);
            // The background thread uses this local reference, which onDetach does not clear.
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (iconBitmap != null) {
                detailImage.setImageBitmap(iconBitmap);
                System.out.println("Image updated from cache!");
            } else {
                // The download runs off the UI thread. Only the setImageBitmap calls are posted
                // back with runOnUiThread, since views may be touched only on that thread.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mainActivity.downloadImage(imageUrl, "fortuneCookie", cookieId);
                            // Stays null when loadImage throws, which falls through to the app
                            // icon below.
                            Bitmap cached = null;
                            try {
                                cached = mainActivity.loadImage("fortuneCookie", cookieId);
                            } catch (Exception e) {
                            }
                            final Bitmap finalBitmap = cached;
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Swallows failures, for example when onDestroyView has
                                    // already set detailImage to null before this posted task
                                    // runs.
                                    try {

                                        if (finalBitmap != null) {
                                            System.out.println("Image updated from download!");
                                            detailImage.setImageBitmap(finalBitmap);
                                        } else {
                                            detailImage.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.icon));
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
                t.start();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.getSupportActionBar().setTitle("Fortune Cookie Info");

        try {
            activity.getSupportActionBar().setSubtitle(MainActivity.displayName(cookie.getString(nameColumn)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        // Drops the view references when the view hierarchy is torn down; onCreateView binds fresh
        // ones if the fragment is shown again.
        titleText = null;
        obtainText = null;
        themeText = null;
        themeTitle = null;
        detailImage = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = (MainActivity) a;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by the previous screen so only the detail menu shows.
        menu.clear();
        inflater.inflate(R.menu.detail, menu);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fortune_cookie_detail, container, false);
        titleText = (TextView) rootView.findViewById(R.id.detailTitle);
        obtainText = (TextView) rootView.findViewById(R.id.obtainFrom);
        themeText = (TextView) rootView.findViewById(R.id.themeText);
        themeTitle = (TextView) rootView.findViewById(R.id.themeTitle);
        detailImage = (ImageView) rootView.findViewById(R.id.detailImage);
        return rootView;
    }

    public void shareCookie() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
        // Builds the message from the cookieName set in onActivityCreated.
        share.putExtra(Intent.EXTRA_TEXT, "I have the " + cookieName + " in Animal Crossing NL! http://newleaf.example/ac #acnlapp");
        startActivity(Intent.createChooser(share, "How do you want to share?"));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The reportIssue item triggers sharing.
            case R.id.reportIssue:
                shareCookie();
                break;
            case R.id.caught:
                // Uses the argument id rather than the record's id field, so the two must match
                // for the list's caught marker to agree.
                activity.addCaught("fortuneCookie", String.valueOf(selectedCookie));
                Toast.makeText(activity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT).show();
                activity.onAdsCheck();
                break;
            case R.id.notCaught:
                activity.removeCaught("fortuneCookie", String.valueOf(selectedCookie));
                Toast.makeText(activity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returns true for every item, including ones the switch ignores, so each selection counts
        // as handled here.
        return true;
    }
}

/*
 * Shows one art piece. The id comes from the fragment arguments, the piece's row is read through
 * DatabaseHelper, and the title, theme, price and image views are filled from that row. The image
 * comes from the activity's cache, or is downloaded on a background thread and posted back to the
 * UI thread. Tapping the image opens a dialog with the row's "spotFake" text. The options menu
 * shares the piece or marks it bought or not bought through MainActivity. Calls must run in this
 * order: onAttach, then onCreateView, then onActivityCreated, because each step uses fields set by
 * the one before.
 */
package com.evlalor.newleaf.art;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ArtDetailFragment extends Fragment {
    
    // Which art?
    private int artId;
    private String artName;
    
    /**
     * Filled from the row's "spotFake" column in onActivityCreated and shown by showFakeDialog. It
     * stays null until the row loads, and onDetach sets it back to null.
     */
    private String spotFakeInfo;
    
    private View rootView;
    
    // Views
    private TextView titleText;
    private TextView themeText;
    private TextView priceText;
    private ImageView imageView;
    
    /**
     * Set in onAttach and cleared in onDetach. Every lifecycle method between those two reads it.
     */
    private MainActivity mainActivity;
    
    /**
     * Groups the whole-number part with commas. For example, "6000" becomes "6,000". Input that is
     * not a number makes parseDouble throw NumberFormatException.
     */
    public static String formatPrice(String input) {

        // 6,000

        // Convert to double
        double number = Double.parseDouble(input);

        // The pattern has no fraction digits, so a value such as 1234567.0 prints as "1,234,567".
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(number);
    }
    
    /**
     * The builder takes mainActivity as its context, so this only works while the fragment is
     * attached. The message is spotFakeInfo, which is null if the row did not load.
     */
    public void showFakeDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mainActivity);
        
        // Set message
        builder.setTitle("Detect Fakes").setMessage(spotFakeInfo)
        .setCancelable(false)
        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
            // The handler is empty because a negative button already dismisses the dialog.
            // setCancelable(false) blocks back-press and outside taps, so OK is the only way to
            // close it.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        
        // Create alert dialog and show
        AlertDialog alert = builder.create();
        alert.show();
        
    }
    
    
    /**
     * artName is set in onActivityCreated. If the row failed to load, the concatenation inserts
     * the text "null".
     */
    public void shareArt() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Opens the chosen share target as its own entry in the recents list.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        String shareBody = "I have the " + artName + " in Animal Crossing NL! http://share.example/ac #acnlapp";
        String shareSub = "Animal Crossing NL App";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // Wrapping the intent in createChooser shows the app picker on every share instead of
        // reusing a default app.
        startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));

    }


    
    /**
     * Runs after onCreateView has bound the views and onAttach has set mainActivity, so both can
     * be used here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Get art selected index from the arguments
        Bundle args = getArguments();
        // The key matches the one ArtListFragment puts in the bundle. If the key is missing, the
        // id is 0.
        artId = args.getInt("artSelected", 0);
        
        // VIEW CLICK LISTENERS
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFakeDialog(v);
            }
        });



        // Variable to be loaded from the database and added to the actionbar title
        JSONObject artRow = new JSONObject();

        // Get name lang column
        String nameColumn = mainActivity.getNameColumn(mainActivity.language, "art");

        // Update views from the row
        try {
            
            // Store in var
            artRow = DatabaseHelper.getInstance(mainActivity).getRowById("art", String.valueOf(artId));

            // Set art name
            artName = MainActivity.displayName(artRow.getString(nameColumn));
            
            // The name key depends on language, and the same key is used for the subtitle.
            // The "(Tap for info)" suffix goes only on the title; artName, which sharing uses, has
            // no suffix.
            titleText.setText(MainActivity.displayName(artRow.getString(nameColumn)) + " (Tap for info)");
            // The row's "hhaTheme" column goes into the view with id typeText.
            themeText.setText(artRow.getString("hhaTheme"));

            String price = artRow.getString("price");

            // The price string goes through formatPrice, so "6000" shows as "6,000 bells".
            priceText.setText(formatPrice(price) + " bells");
            
            spotFakeInfo = artRow.getString("spotFake");
            
            // Image
            final String id = artRow.getString("id");
            final String imageUrl = artRow.getString("imageURL");
            
            // Try loading the image
            Bitmap image = mainActivity.loadImage("art", id);
            // The activity is captured in a final local because onDetach clears mainActivity while
            // the download thread may still be running.
            final MainActivity activityForThread = (MainActivity) this.getActivity();
            
            // Use image if it exists
            if (image != null) {
                // Cache hit: the image is shown at once and no thread is started.
                imageView.setImageBitmap(image);
                System.out.println("Image updated from cache!");
            }
            
            // Or download
            else {
                
                // Cache miss: the download and the disk read run off the UI thread, and only
                // setImageBitmap is posted back.
                Thread thread = new Thread(new Runnable() {
                    
                    public void run() {
                        
                        try {
                            
                            // downloadImage stores the image, and loadImage reads it back from
                            // storage. If the download throws, the outer catch ends the thread and
                            // imageView keeps its layout default.
                            activityForThread.downloadImage(imageUrl, "art", id);
                            
                            // Load it
                            Bitmap image = null;
                            
                            // A failed read leaves image null, which picks the "notsaved"
                            // placeholder below.
                            try {
                                image = activityForThread.loadImage("art", id);
                            }
                            catch (Exception e) {}
                            
                            // A final copy is needed so the inner Runnable can capture the result.
                            final Bitmap finalImage = image;
                            
                            // Use on main thread
                            activityForThread.runOnUiThread(new Runnable() {
                                
                                public void run() {
                                    
                                    try {
                                        
                                        // If successful, use it
                                        if (finalImage != null) {
                                            System.out.println("Image updated from download!");
                                            // imageView is read when this Runnable runs. If
                                            // onDestroyView has already nulled it, the call throws
                                            // and the empty catch swallows the exception.
                                            imageView.setImageBitmap(finalImage);
                                        }
                                        else {
                                            // Shown when the download finished but the image could
                                            // not be loaded.
                                            imageView.setImageBitmap(BitmapFactory.decodeResource(activityForThread.getResources(), R.drawable.notsaved));
                                            System.out.println("No image :(");
                                        }

                                    } catch (Exception e) {
                                    }
                                }
                            });
                            
                        }
                        catch (Exception e) {
                        }
                        
                        
                    }
                    
                });
                
                // Execute
                thread.start();
            }

        } catch (JSONException e) {
            // A missing column stops the view updates at that field. Views set before it keep
            // their new text.
            e.printStackTrace();
        }
        
        mainActivity.getSupportActionBar().setTitle("Art Info");
        
        try {
            // If getRowById threw, artRow is still the empty object; getString then throws and the
            // subtitle stays unset.
            mainActivity.getSupportActionBar().setSubtitle(MainActivity.displayName(artRow.getString(nameColumn)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) activity;
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu,
            final MenuInflater inflater)
    {
        // Clearing first removes items left by the previous fragment, so only the detail menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.detail, menu);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
        
        // The layout; this is the view
        rootView = inflater.inflate(R.layout.art_detail, container, false);
        
        // Link to views
        titleText = (TextView) rootView.findViewById(R.id.detailTitle);
        themeText = (TextView) rootView.findViewById(R.id.typeText);
        priceText = (TextView) rootView.findViewById(R.id.priceText);
        imageView = (ImageView) rootView.findViewById(R.id.detailImage);
        
        return rootView;
        
    }
    
    @Override
    public void onDestroyView() {
        
        // Delete the references
        titleText = null;
        themeText = null;
        priceText = null;
        // The fragment can outlive its view on the back stack, so the view references are dropped
        // here and rebound in onCreateView.
        imageView = null;
        
        // Delete the reference
        rootView = null;
        
        super.onDestroyView();
        
    }
    
    @Override
    public void onDetach() {
        
        // Delete the references
        mainActivity = null;
        spotFakeInfo = null;
        
        super.onDetach();
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // All three actions use the artId read in onActivityCreated.
        switch (item.getItemId()) {
            case R.id.reportIssue:
                shareArt();
                break;
            case R.id.caught:
                // Stores the id as a string under the "art" kind, then calls onAdsCheck.
                mainActivity.addCaught("art", String.valueOf(artId));
                Toast.makeText(mainActivity.getBaseContext(), "You've bought this!", Toast.LENGTH_SHORT).show();
                mainActivity.onAdsCheck();
                break;
            case R.id.notCaught:
                mainActivity.removeCaught("art", String.valueOf(artId));
                Toast.makeText(mainActivity.getBaseContext(), "You haven't bought this!", Toast.LENGTH_SHORT).show();
                break;

        }
        
        // Returns true for every item, including ids not listed, so the selection is always
        // treated as consumed.
        return true;
        
    }
    
}

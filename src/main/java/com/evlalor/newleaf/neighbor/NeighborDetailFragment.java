/*
 * Displays one neighbor, loaded by id from the "neighbors" table, with name, personality, birthday
 * and image; tapping the image shows the favorite coffee in a dialog. onCreateView binds the view
 * fields, and onActivityCreated, which runs later, fills them from the row whose id arrives under
 * the "neighborSelected" argument set by NeighborListFragment. The image comes from the activity's
 * cache when present; otherwise it is downloaded on a background thread and posted back to the UI
 * thread. Menu items mark the neighbor caught or not caught, set the "neighborsChanged" flag, or
 * open a share chooser.
 */
package com.evlalor.newleaf.neighbor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows the details of one neighbor. */
public class NeighborDetailFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so methods that run after detach see null.
     */
    private MainActivity activity; // hold reference to the parent Activity
    private View rootView;
    private TextView titleText;
    private TextView typeText;
    private TextView priceText;
    private ImageView detailImage;
    /**
     * Display name kept for the share text.
     */
    private String neighborName;
    /**
     * Holds the neighbor's database id from the arguments, not a list position; it serves both for
     * the row lookup and as the caught key.
     */
    private int neighborIndex;
    /**
     * Set from the row's "coffee" field in onActivityCreated and cleared in onDetach.
     */
    private String coffee; // data

    /**
     * The dialog is always built, but it is shown only for a non-empty coffee text and a live
     * activity. Because it is not cancelable, only the OK button closes it.
     */
    public void showCoffeeInfo(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Favorite Coffee")
                .setMessage(coffee)
                .setCancelable(false)
                .setNegativeButton("OK",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel dialog
                    }
                });
        AlertDialog alert = builder.create();
        if(coffee != null && coffee.length() > 0 && !activity.isFinishing()) {
            alert.show();
        }
    }

    /**
     * Sends a plain-text message naming the current neighbor; createChooser asks the user for a
     * target app on every share.
     */
    public void shareNeighbor() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Keeps the chosen app's screen from staying in this task when the task is reset.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, 
        	"I have " + neighborName + " in my town in Animal Crossing NL! http://app.example/ac #acnlapp");
        startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        activity = (MainActivity) act;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to id 0 when the argument is missing.
        neighborIndex = getArguments().getInt("neighborSelected", 0);
        // Starts as an empty object so the subtitle block below still has an object if the lookup
        // throws; its getString calls then throw JSONException, which is caught there.
        JSONObject currentNeighbor = new JSONObject();
        String nameColumn = activity.getNameColumn(activity.language, "neighbors");

        // setup our detail view
        try {
            currentNeighbor = DatabaseHelper.getInstance(activity).getRowById("neighbors", String.valueOf(neighborIndex));
            // The listener is set before any field is read, so tapping works even if a later
            // getString fails.
            detailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCoffeeInfo(view);
                }
            });
            neighborName = MainActivity.displayName(currentNeighbor.getString(nameColumn));
            titleText.setText(MainActivity.displayName(currentNeighbor.getString(nameColumn))+" (Tap for info)");

            // setup the personality
            typeText.setText(currentNeighbor.getString("personality"));
            // hard-coded override for specific neighbor
            if(currentNeighbor.getString("id").equals("258") && nameColumn.equals("US")) {
                titleText.setText("Ren\u00e9e");
            }

            // setup birthday
            String bDay = currentNeighbor.getString("birthday");
            // Birthdays are stored as day/month; "05/03" parses to 5 March and is shown as "5
            // March". The year is not part of the output, and on a parse failure today's date is
            // shown instead.
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM");
            SimpleDateFormat finalFormat = new SimpleDateFormat("d MMMM");
            Date d = null;
            try {
                d = myFormat.parse(bDay);
            } catch(Exception e) {
                d = new Date();
            }
            priceText.setText(finalFormat.format(d));

            // setup favorite coffee for onClick()
            coffee = currentNeighbor.getString("coffee");

            // check for image
            final String neighborId = currentNeighbor.getString("id");
            final String imageUrl = currentNeighbor.getString("imageURL");
            // A null result means no cached image, which leads to the download branch.
            Bitmap image = activity.loadImage("neighbors", neighborId);
            // Captured as a local because the activity field is nulled in onDetach while the
            // thread may still be running.
            final MainActivity hostActivity = (MainActivity) getActivity();

            if(image != null){
                detailImage.setImageBitmap(image);
                System.out.println("Image updated from cache!");
            } else {
                // download the image, then load it from the cache
                final Runnable r = new Runnable() {
                    public void run() {
                        try {
                            hostActivity.downloadImage(imageUrl, "neighbors", neighborId);
                            Bitmap newImage = null;
                            try {
                                newImage = hostActivity.loadImage("neighbors", neighborId);
                            } catch (Exception e) {
                            }
                            final Bitmap finalBitmap = newImage;
                            // View changes must run on the main thread; if the view was destroyed
                            // in the meantime, detailImage is null and the catch below absorbs the
                            // resulting exception.
                            hostActivity.runOnUiThread (new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(finalBitmap != null){
                                            // reload image function
                                            System.out.println("Image updated from download!");
                                            detailImage.setImageBitmap(finalBitmap);
                                        } else {
                                            // draw placeholder image
                                            detailImage.setImageBitmap(BitmapFactory.decodeResource(hostActivity.getResources(), R.drawable.moai));
                                            System.out.println("No image :(");
                                        }
                                    } catch(Exception ex){}
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                };
                Thread t = new Thread(r);
                t.start();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The title is set even when the JSON reads above failed.
        activity.getSupportActionBar().setTitle("Neighbor Info");
        try {
            // The subtitle repeats the name, with the same override as the title.
            activity.getSupportActionBar().setSubtitle(MainActivity.displayName(currentNeighbor.getString(nameColumn)));
            // hard-coded override for specific neighbor
            if(currentNeighbor.getString("id").equals("258") && nameColumn.equals("US")) {
                activity.getSupportActionBar().setSubtitle("Ren\u00e9e");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.neighbor_detail, container, false);
        
        // get a reference to our view fields
        titleText = (TextView) rootView.findViewById(R.id.detailTitle);
        typeText = (TextView) rootView.findViewById(R.id.typeText);
        priceText = (TextView) rootView.findViewById(R.id.priceText);
        detailImage = (ImageView) rootView.findViewById(R.id.detailImage);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items left by the previous screen's menu before the detail menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.detail, menu);
    }

    @Override
    public void onDestroyView() {
        // Releases the view references once the view is gone; the background image callback can
        // still run after this point.
        titleText = null;
        typeText = null;
        priceText = null;
        detailImage = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Never changed, so every item, handled or not, reports true.
        boolean success = true;
        SharedPreferences datePrefs;
        final SharedPreferences.Editor editor;
        switch (item.getItemId()){
            // The reportIssue item opens the share chooser.
            case R.id.reportIssue:
                shareNeighbor();
                break;
            case R.id.notCaught:
                // Both cases key the caught state by the neighbor id held in neighborIndex and set
                // the same flag that the list adapter sets.
                activity.removeCaught("neighbors",String.valueOf(neighborIndex));
                datePrefs = activity.getSharedPreferences("ACNLDates", Context.MODE_PRIVATE);
                editor = datePrefs.edit();
                editor.putBoolean("neighborsChanged", true);
                editor.commit();
                Toast.makeText(activity.getBaseContext(),"You haven't found this!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.caught:
                activity.addCaught("neighbors",String.valueOf(neighborIndex));
                datePrefs = activity.getSharedPreferences("ACNLDates", Context.MODE_PRIVATE);
                editor = datePrefs.edit();
                editor.putBoolean("neighborsChanged", true);
                editor.commit();
                Toast.makeText(activity.getBaseContext(),"You've found this!", Toast.LENGTH_SHORT).show();
                // Called only after marking the neighbor caught.
                activity.onAdsCheck();
                break;
        }
        return success;
    }

    @Override public void onDetach() {
        // Dropping the activity and coffee here makes showCoffeeInfo unusable until the next
        // attach.
        activity = null;
        coffee = null;
        super.onDetach();
    }
}

/*
 * Shows one emote's name and image, looked up by the id passed in the emoteSelected argument, with
 * menu actions to mark it obtained, unmark it or share it. onAttach stores the activity and
 * onCreateView stores the views, and onActivityCreated needs both before it runs. The image comes
 * from MainActivity's cache when present. Otherwise a background thread downloads it, reloads it
 * through the cache and posts it to the UI thread, showing a placeholder if it still cannot be
 * loaded.
 */
package com.evlalor.newleaf.emote;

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

public class EmoteDetailFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; the menu handlers assume it is non-null.
     */
    private MainActivity activity;
    private  TextView titleView;
    private ImageView imageView;
    /**
     * Filled from the arguments in onActivityCreated, so it stays 0 until then.
     */
    private int emoteId;
    private View rootView;
    private String emoteName;

    /**
     * Sends plain text containing the emote name through a chooser. emoteName is null if the
     * lookup in onActivityCreated failed before setting it.
     */
    public void shareEmote() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
        share.putExtra(Intent.EXTRA_TEXT, "I have the " + emoteName + " emote in Animal Crossing NL! http://share.example/ac #acnlapp");


        startActivity(Intent.createChooser(share, "How do you want to share?"));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing argument defaults to 0, which is then looked up like any other id.
        emoteId = this.getArguments().getInt("emoteSelected", 0);

        JSONObject emoteObj = new JSONObject();
        try {
            // If the lookup or any field read throws JSONException, the rest of this block is
            // skipped, including the image load.
            emoteObj = DatabaseHelper.getInstance(activity).getRowById("emotes", String.valueOf(emoteId));
            titleView.setText(emoteObj.getString("name"));
            emoteName = emoteObj.getString("name");

            final String id = emoteObj.getString("id");
            final String imageUrl = emoteObj.getString("imageURL");

            Bitmap cachedImage = activity.loadImage("emote", id);

            final MainActivity mainActivity = (MainActivity) getActivity();

            if(cachedImage != null) {
                imageView.setImageBitmap(cachedImage);
                System.out.println("Image updated from cache!");
            }
            else {
                // The download runs off the UI thread. The result is handed back through
                // runOnUiThread because views may only be changed on the UI thread.
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            mainActivity.downloadImage(imageUrl, "emote", id);

                            Bitmap loadedImage = null;

                            try {
                                // If the load fails, loadedImage stays null and the placeholder is
                                // shown below.
                                loadedImage = mainActivity.loadImage("emote", id);
                            }
                            catch (Exception e) { }

                            final Bitmap finalImage = loadedImage;

                            mainActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Catches failures such as imageView having been set to null
                                    // by onDestroyView before this posted task runs.
                                    try {
                                        if (finalImage != null) {
                                            System.out.println("Image updated from download!");
                                            imageView.setImageBitmap(finalImage);
                                        } else {
                                            imageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(),
                                                    R.drawable.noimage));
                                            System.out.println("No image :(");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });

                        } catch (Exception e) { }

                    }
                });

                thread.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even if the lookup threw. In that case emoteObj is still the empty object,
        // getString throws, and the subtitle is left unset.
        activity.getSupportActionBar().setTitle("Emote Info");

        try {
            activity.getSupportActionBar().setSubtitle(emoteObj.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.detail, menu);
    }

    /**
     * Enables the options menu and keeps the title and image views for onActivityCreated to fill.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.emote_detail, viewGroup, false);
        titleView = (TextView) rootView.findViewById(R.id.detailTitle);
        imageView = (ImageView) rootView.findViewById(R.id.detailImage);

        return rootView;
    }

    /**
     * Drops the view references so they are not kept after the view hierarchy is destroyed.
     */
    public void onDestroyView() {
        this.titleView = null;
        this.imageView = null;
        rootView = null;
        super.onDestroyView();
    }

    public void onDetach() {
        this.activity = null;
        super.onDetach();
    }

    /**
     * Returns true for every item, including unhandled ones. Marking the emote obtained also calls
     * onAdsCheck, while unmarking does not, and reportIssue shares the emote.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.caught:
                activity.addCaught("emote", String.valueOf(emoteId));
                Toast.makeText(activity.getBaseContext(), "You've obtained this!", Toast.LENGTH_SHORT).show();
                activity.onAdsCheck();
                break;
            case R.id.notCaught:
                activity.removeCaught("emote", String.valueOf(emoteId));
                Toast.makeText(activity.getBaseContext(), "You haven't obtained this!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.reportIssue:
                shareEmote();
                break;
        }
        return true;
    }

}

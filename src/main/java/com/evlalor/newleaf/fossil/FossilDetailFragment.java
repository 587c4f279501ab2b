/*
 * Shows one fossil's title, theme, sell price and image, with menu actions to mark it found or not
 * found and to share it. The fossil id arrives in the "fossilSelected" argument. The lifecycle
 * order matters: onAttach stores the MainActivity, onCreateView finds the views, and
 * onActivityCreated runs after both to read the row from DatabaseHelper and fill the views. The
 * image comes from the activity's cache when present; otherwise a background thread downloads it,
 * reloads it from the cache and posts it to the UI thread. onDestroyView and onDetach null the
 * view and activity fields, so work that outlives them must use its own captured references.
 */
package com.evlalor.newleaf.fossil;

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

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FossilDetailFragment extends Fragment {

    private View rootView;
    private TextView titleText;
    private TextView typeText;
    private TextView priceText;
    private String fossilName;
    private int fossilId;
    private ImageView detailImage;
    private MainActivity activity;

    /**
     * Uses the same "#,###" pattern as the list adapter: "12000" gives "12,000" where the grouping
     * separator is a comma, with no decimals shown.
     */
    public static String formatPrice(String price) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        double doublePrice = Double.parseDouble(price);
        return formatter.format(doublePrice);
    }

    /**
     * Sends a plain-text message through the system chooser. fossilName is filled in by
     * onActivityCreated once the row has been read.
     */
    public void shareFossil() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I have the " + fossilName + " fossil in Animal Crossing NL! http://app.example/ac #acnlapp");
        startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // A missing argument yields id 0, which is then looked up like any other id.
        fossilId = getArguments().getInt("fossilSelected", 0);
        // Starts as an empty object so the subtitle lookup after the try still has an object to
        // query if the database read throws. In that case getString throws JSONException, which is
        // caught, and the subtitle is not set.
        JSONObject fossil = new JSONObject();
        String nameColumn = activity.getNameColumn(activity.language, "fossils");

        try {

            fossil = DatabaseHelper.getInstance(activity).getRowById("fossils", String.valueOf(fossilId));
            fossilName = MainActivity.displayName(fossil.getString(nameColumn));

            titleText.setText(MainActivity.displayName(fossil.getString(nameColumn)));
            typeText.setText(fossil.getString("hhaTheme"));
            priceText.setText(formatPrice(fossil.getString("sellPrice")) + " bells");

            final String id = fossil.getString("id");
            final String imageUrl = fossil.getString("imageURL");
            // A null result means nothing is cached for this id, which selects the download path.
            Bitmap image = activity.loadImage("fossils", id);

            // Captured here because the thread may finish after onDetach has nulled the activity
            // field.
            final MainActivity activityForThread = (MainActivity)getActivity();

            if (image != null) {
                detailImage.setImageBitmap(image);
                System.out.println("Image updated from cache!");
            }
            else {
                // The download runs off the UI thread. The view update is posted back with
                // runOnUiThread because Android views may only be touched on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activityForThread.downloadImage(imageUrl, "fossils", id);
                            Bitmap bmp = null;
                            try {
                                // A failed reload leaves bmp null, which leads to the placeholder
                                // image below.
                                bmp = activityForThread.loadImage("fossils", id);
                            }
                            catch (Exception e) {

                            }
                            final Bitmap bmpFinal = bmp;
                            activityForThread.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If onDestroyView has already nulled detailImage,
                                    // setImageBitmap throws NullPointerException. This catch
                                    // swallows it, so a late download changes nothing.
                                    try {
                                        if (bmpFinal != null) {
                                            System.out.println("Image updated from download!");
                                            detailImage.setImageBitmap(bmpFinal);
                                        }
                                        else {
                                            detailImage.setImageBitmap(BitmapFactory.decodeResource(activityForThread.getResources(), R.drawable.noimage));
                                            System.out.println("No image :(");
                                        }
                                    }
                                    catch (Exception e) {

                                    }
                                }
                            });
                        }
                        catch (Exception e) {

                        }
                    }
                }).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the try so the title still appears when reading the fossil failed.
        activity.getSupportActionBar().setTitle("Fossil Info");
        try {
            activity.getSupportActionBar().setSubtitle(MainActivity.displayName(fossil.getString(nameColumn)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity)activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears menu items left by other fragments before inflating the detail menu, so only
        // these actions show.
        menu.clear();
        inflater.inflate(R.menu.detail, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fossil_detail, container, false);            // The last two arguments ensure LayoutParams are inflated correctly

        titleText = (TextView) rootView.findViewById(R.id.detailTitle);
        typeText = (TextView) rootView.findViewById(R.id.typeText);
        priceText = (TextView) rootView.findViewById(R.id.priceText);
        detailImage = (ImageView) rootView.findViewById(R.id.detailImage);

        return rootView;

    }

    @Override
    public void onDestroyView() {

        titleText = null;
        typeText = null;
        priceText = null;
        detailImage = null;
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

        switch(item.getItemId()) {

            case R.id.caught:
                // Uses the same string form of the id that getRowById was queried with.
                activity.addCaught("fossils", String.valueOf(fossilId));
                Toast.makeText(activity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT).show();
                activity.onAdsCheck();
                break;

            case R.id.notCaught:
                activity.removeCaught("fossils", String.valueOf(fossilId));
                Toast.makeText(activity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.reportIssue:
                shareFossil();
                break;
        }
        // Returns true for every item, so items not handled here are also reported as consumed.
        return true;

    }

}

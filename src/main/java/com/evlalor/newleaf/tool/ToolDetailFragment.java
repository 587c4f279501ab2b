/*
 * Shows one tool. The id comes from the fragment arguments, the row is read from the "tools"
 * table, and the title, obtain and requirements views are filled from it. The image is loaded from
 * the activity's cache under the "tool" kind, or downloaded on a background thread and posted back
 * to the UI thread. The options menu shares the tool or marks it found or not found through
 * MainActivity. onAttach, onCreateView and onActivityCreated must run in that order, because each
 * step uses fields set by the one before.
 */
package com.evlalor.newleaf.tool;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ToolDetailFragment extends Fragment {
    
    // Which tool?
    private int toolId;
    /**
     * Set from the row's "name" column and used in the share text. It stays null if the row fails
     * to load.
     */
    private String toolName;
    
    // Views
    private TextView titleText;
    private TextView obtainText;
    private TextView requirementsText;
    private ImageView imageView;
    
    private View rootView;
    private MainActivity mainActivity;
    
    /**
     * toolName is set in onActivityCreated. If it was never set, the text contains "null".
     */
    public void shareTool() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Opens the chosen share target as its own entry in the recents list.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        String shareBody = "I have the " + toolName + " in Animal Crossing NL! http://share.example/ac #acnlapp";
        String shareSub = "Animal Crossing NL App";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // createChooser makes the app picker show on every share.
        startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));

    }


    
    /**
     * The views from onCreateView and mainActivity from onAttach are both needed here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Get tool selected index from the arguments
        Bundle args = getArguments();
        // The key matches the one ToolListFragment writes. If the key is missing, the id is 0.
        toolId = args.getInt("toolSelected", 0);
        
        // Variable to be loaded from the database and added to the actionbar title
        JSONObject toolRow = new JSONObject();

        // Update views from the row
        try {
            
            // Store in var
            toolRow = DatabaseHelper.getInstance(mainActivity).getRowById("tools", String.valueOf(toolId));

            // Load tool name out of database
            toolName = toolRow.getString("name");
            
            // The name is read once more from the row instead of using toolName.
            titleText.setText(toolRow.getString("name"));
            obtainText.setText(toolRow.getString("obtain"));
            // A missing column throws here, and the title and obtain text set just above stay in
            // place.
            requirementsText.setText(toolRow.getString("requirements"));
            
            // Image
            final String id = toolRow.getString("id");
            final String imageUrl = toolRow.getString("imageURL");
            
            // Try loading the image
            Bitmap image = mainActivity.loadImage("tool", id);
            // The activity is captured in a final local because onDetach clears mainActivity while
            // the thread may still be running.
            final MainActivity activityForThread = (MainActivity) this.getActivity();
            
            // Use image if it exists
            if (image != null) {
                // Cache hit: the image is shown at once and no thread is started.
                imageView.setImageBitmap(image);
                System.out.println("Image updated from cache!");
            }
            
            // Or download
            else {
                
                // Cache miss: the download and the read-back run off the UI thread, and only the
                // view update is posted back.
                Thread thread = new Thread(new Runnable() {
                    
                    public void run() {
                        
                        try {
                            
                            // A download failure jumps to the outer catch, which ends the thread.
                            // imageView then keeps its layout default.
                            activityForThread.downloadImage(imageUrl, "tool", id);
                            
                            // Load it
                            Bitmap image = null;
                            
                            // A failed read leaves image null, so the "notsaved" placeholder is
                            // used.
                            try {
                                image = activityForThread.loadImage("tool", id);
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
                                            // onDestroyView has nulled it, the throw is swallowed.
                                            imageView.setImageBitmap(finalImage);
                                        }
                                        else {
                                            // Shown when the download finished but the image could
                                            // not be read.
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
            // Stops the view updates at the first missing column. The subtitle below is still
            // tried.
            e.printStackTrace();
        }
        
        // The title is set whether or not the row loaded.
        mainActivity.getSupportActionBar().setTitle("Tool Info");
        
        // toolRow is still the empty object if getRowById threw before assigning it; getString then
        // throws and the subtitle stays unset.
        try {
            mainActivity.getSupportActionBar().setSubtitle(toolRow.getString("name"));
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
        // Clearing first leaves only the detail menu's items.
        menu.clear();
        inflater.inflate(R.menu.detail, menu);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        // Without this call, the menu callbacks are never made for this fragment.
        setHasOptionsMenu(true);
        
        // The layout; this is the view
        rootView = inflater.inflate(R.layout.tool_detail, container, false);
        
        // Link to views
        titleText = (TextView) rootView.findViewById(R.id.detailTitle);
        obtainText = (TextView) rootView.findViewById(R.id.descriptionsText);
        requirementsText = (TextView) rootView.findViewById(R.id.requirementsText);
        imageView = (ImageView) rootView.findViewById(R.id.detailImage);
        
        return rootView;
        
    }
    
    @Override
    public void onDestroyView() {
        
        // Delete the references
        titleText = null;
        obtainText = null;
        requirementsText = null;
        // The fragment can outlive its view on the back stack, so the views are rebound in
        // onCreateView.
        imageView = null;
        
        // Delete the reference
        rootView = null;
        
        super.onDestroyView();
        
    }
    
    @Override
    public void onDetach() {
        
        // Delete the reference
        mainActivity = null;
        
        // mainActivity stays null until the next onAttach, so the menu actions need a fresh
        // attach.
        super.onDetach();
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // All three actions use the toolId read in onActivityCreated, under the "tool" kind.
        switch (item.getItemId()) {
            
            case R.id.reportIssue:
                shareTool();
                break;
            case R.id.caught:
                // Marks the tool found, then calls onAdsCheck.
                mainActivity.addCaught("tool", String.valueOf(toolId));
                Toast.makeText(mainActivity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT).show();
                mainActivity.onAdsCheck();
                break;
            case R.id.notCaught:
                mainActivity.removeCaught("tool", String.valueOf(toolId));
                Toast.makeText(mainActivity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT).show();
                break;

        }
        
        // Returns true for every item, so the selection is always treated as consumed.
        return true;
        
    }
    
}

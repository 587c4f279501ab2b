/*
 * Shows one building's row from the local database, with the text in the layout's views and the
 * image loaded from the activity's cache or downloaded in the background. onAttach keeps the
 * hosting MainActivity and onCreateView inflates the layout and holds its views. onActivityCreated
 * then reads the id passed under "buildingSelected", fills the views and wires the image tap to
 * the unlock dialog. The options menu marks the building obtained or not, or shares it.
 * onDestroyView and onDetach drop the references to views and activity.
 */
package com.evlalor.newleaf.buildings;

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

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingDetailFragment extends Fragment{
	private MainActivity activity;
	private View rootView;
	private TextView titleText;
	private TextView typeText;
	private TextView descriptionText;
	private ImageView imageView;
	private int buildingId;
	private String unlockText;
	private String buildingName;
	
	/**
	 * The dialog can't be dismissed by Back or an outside tap, and its only button just closes it.
	 * It is shown only when unlockText has at least one character and the activity is not
	 * finishing, so a row with an empty unlock field shows nothing. The view argument is not read.
	 */
	public void showUnlockDialog(View view){
		MainActivity act = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle("How to Unlock")
        .setMessage(unlockText)
        .setCancelable(false)
        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	             //Do nothing
	        }
        });
		AlertDialog alert = builder.create();
		if(unlockText != null && unlockText.length() > 0){
			if(!act.isFinishing()){
		    	alert.show();
		    }
		}		
	}
	
	//Shares the building through an app chooser
	public void shareBuilding(){
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// Asks that the receiving app's activity be cleared from this task when the task is reset,
		// so returning to the app lands back here.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
 
		// Add data to the intent, the receiving app will decide what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		// buildingName is set in onActivityCreated; if the row failed to load there, string
		// concatenation writes "null" into the text.
		share.putExtra(Intent.EXTRA_TEXT, "I've built " + buildingName +" in Animal Crossing NL! http://leafapp.example/ac #acnlapp");
            startActivity(Intent.createChooser(share, "How do you want to share?"));
	}
	
	public void onActivityCreated(Bundle savedInstanceState) { 
		super.onActivityCreated(savedInstanceState);
		// The listener reads unlockText when tapped, so it sees whatever the database lookup below
		// stored.
		imageView.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				showUnlockDialog(v); } 
		});
		
		Bundle bundle = getArguments();
        	// The id falls back to 0 when the key is absent; BuildingListFragment always puts it.
        	// A null arguments bundle would throw here.
        	buildingId = bundle.getInt("buildingSelected", 0);
		JSONObject rowObj = new JSONObject();
		try {
			// Any getString below throws JSONException for a missing key, which skips every later
			// field and lands in the catch at the end.
			rowObj = DatabaseHelper.getInstance(activity).getRowById("buildings", String.valueOf(buildingId));
			unlockText = rowObj.getString("unlock");
			titleText.setText(rowObj.getString("name") + " (Tap for info)");
			buildingName = rowObj.getString("name");
			typeText.setText(rowObj.getString("type"));
			descriptionText.setText(rowObj.getString("description"));
			final String idStr = rowObj.getString("id");
			final String imageUrl = rowObj.getString("imageURL");
			// Images are keyed by the category "building" plus the row's id, the same key
			// downloadImage writes under.
			Bitmap cachedBitmap = activity.loadImage("building", idStr);
			// Copied to a final local so the thread and the UI callback keep this activity even
			// after onDetach clears the field.
			final MainActivity mainActivity = activity;
			if(cachedBitmap != null){
			    imageView.setImageBitmap(cachedBitmap);
			    System.out.println("Image updated from cache!");
			} else {
			    Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
						    mainActivity.downloadImage(imageUrl, "building", idStr);
							Bitmap bitmap = null;
							try {
							    // Re-reads from the cache after the download. A failed read leaves
							    // bitmap null, which selects the no_image drawable below.
							    bitmap = mainActivity.loadImage("building", idStr);
							} catch (Exception e) {} //Do nothing on loading fail
							final Bitmap downloadedBitmap = bitmap;
							// Views may only be touched on the UI thread. The catch around the
							// update also absorbs errors such as imageView having been nulled by
							// onDestroyView meanwhile.
							mainActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if(downloadedBitmap != null){
											System.out.println("Image updated from download!");
										    imageView.setImageBitmap(downloadedBitmap);
										} else {
										    imageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.no_image));
										    System.out.println("No image :(");
										}
									} catch (Exception e){} //Do nothing on fail
								}
							});
						} catch (Exception e) {} //Do nothing on download fail
					}
			    }); 
			    thread.start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Runs even after a JSONException. If the lookup itself failed, rowObj is still the empty
		// object created before the try, so getString("name") throws and the subtitle stays
		// unchanged.
		activity.getSupportActionBar().setTitle("Building Info");
		try {
			activity.getSupportActionBar().setSubtitle(rowObj.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}        
	}
	
	public void onAttach(Activity activity) { 
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws ClassCastException.
		this.activity = (MainActivity) activity;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { 
		// Cleared first so only the detail menu's items show, not those left by the list fragment.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}
	
	public View onCreateView(LayoutInflater inflater, 
                ViewGroup container, Bundle savedInstanceState) {
		//enables the options menu
		setHasOptionsMenu(true);

		rootView =  inflater.inflate(R.layout.building_detail, container, false); 
		titleText = (TextView)rootView.findViewById(R.id.detailTitle);
		typeText = (TextView)rootView.findViewById(R.id.typeText);
		descriptionText = (TextView)rootView.findViewById(R.id.descriptionText);
		imageView = (ImageView)rootView.findViewById(R.id.detailImage);
		return rootView; 
	}
	
	public void onDestroyView() { 
		titleText = null;
		typeText = null;
		descriptionText = null;
		imageView = null;
		rootView = null;
		super.onDestroyView(); 
	}

	public void onDetach() { 
		//Important for memory management, any class with a possible
		//reference to an activity should have its reference nulled
		//in the OnDetach method.
		activity = null;
		unlockText = null;
		super.onDetach(); 
 	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {      
	   //Handle item selection
	   switch (item.getItemId()) {
	   
		// Uses the same "building" category and string id as the list adapter, so the checkmark
		// there matches this choice.
		case R.id.caught:
	    	activity.addCaught("building", String.valueOf(buildingId));
		Toast.makeText(activity.getBaseContext(), "You've obtained this!", Toast.LENGTH_SHORT).show(); 
		activity.onAdsCheck();
		return true;

	    case R.id.notCaught:
		activity.removeCaught("building", String.valueOf(buildingId));
		Toast.makeText(activity.getBaseContext(), "You haven't obtained this!", Toast.LENGTH_SHORT).show(); 
	    	return true;
		
	    case R.id.reportIssue:
		shareBuilding();
	    	return true;

	    // Unhandled items are also reported as consumed.
	    default:
	    	return true;
	   }
	}
}

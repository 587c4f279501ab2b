/*
 * Shows the details of one fish. onCreateView inflates the layout and keeps the text and image
 * views. onActivityCreated then reads the "fishSelected" argument, loads that row through
 * DatabaseHelper, fills the views and turns the stored month list into readable ranges. The
 * picture comes from the activity's cache, or else it is downloaded on a background thread and set
 * back on the UI thread. Tapping the picture shows the stored best-time text in a dialog, and the
 * options menu marks the fish caught or not caught or opens a share chooser.
 */
package com.evlalor.newleaf.fish;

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

public class FishDetailFragment extends Fragment {
	private MainActivity activity;
	private String bestTime;
	private TextView titleView;
	private TextView locationView;
	private TextView priceView;
	private TextView timeView;
	private TextView monthsView;
	private ImageView imageView;
	private View rootView;
	private int fishId;
	private String fishName;
	
	/**
	 * Parses the text as a double and groups thousands with "#,###", so "15000" becomes "15,000"
	 * in an English locale and any fraction is rounded away; text that is not a number throws
	 * NumberFormatException.
	 */
	public static String formatPrice(String price){
		double pricenumber = Double.parseDouble(price);
		DecimalFormat formatter = new DecimalFormat("#,###");

		return formatter.format(pricenumber);
	}
	
	/**
	 * Any text Integer.parseInt rejects, such as null, empty or padded text, yields 0. The month
	 * code subtracts 1 from the result to index shortMonths.
	 */
	public int parseIntOrZero(String value){
		int n = 0;
		
		try{
			n = Integer.parseInt(value);
		}catch(Exception exc){
			
		}
		
		return n;
	}
	
	/**
	 * The dialog cannot be cancelled by tapping outside it, and its only button is OK with an
	 * empty listener, so OK just dismisses it. bestTime is set in onActivityCreated, so before
	 * that the message is null. The isFinishing check keeps show() from running on an activity
	 * that is closing.
	 */
	public void showBestTimeDialog(View v) {
	    // Dialog builder to generate the best time box
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
 
	    alertDialogBuilder.setTitle("Best Time").
	    	setMessage(bestTime)
	    	.setCancelable(false)
	       	.setNegativeButton("OK", new DialogInterface.OnClickListener() {
	       		public void onClick(DialogInterface dialog, int id) {
	       		}
	       	});
	 
	        AlertDialog alertDialog = alertDialogBuilder.create();
	 
	        // show it
	        if(!activity.isFinishing()){
	        	alertDialog.show();
	        }
	}
	
	/**
	 * Builds a plain-text share from fishName, which onActivityCreated sets.
	 * FLAG_ACTIVITY_NEW_DOCUMENT asks for the chosen app to open as its own recents entry, and the
	 * chooser lets the user pick the target each time.
	 */
	public void shareFish(){
		Intent postIntent = new Intent(Intent.ACTION_SEND);
		postIntent.setType("text/plain");
		postIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		
		postIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		postIntent.putExtra(Intent.EXTRA_TEXT, "I've caught the " + fishName + " in Animal Crossing NL! http://share.example/ac #acnlapp");
		startActivity(Intent.createChooser(postIntent, "How do you want to share?"));
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Index 0 is January, so a stored month number n maps to shortMonths[n - 1].
		String[] shortMonths = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	    // Falls back to 0 when the argument is missing.
	    fishId = getArguments().getInt("fishSelected", 0);
	    
	    // The listener is attached before the database read, so the picture opens the dialog even
	    // if the read below fails partway.
	    imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBestTimeDialog(v);
				
			}
		});
	    
	    // Starts as an empty object so the subtitle lookup after this try block still has an
	    // object to read if loading the row fails.
	    JSONObject selectedFish = new JSONObject();
	    
	    String nameHeading = activity.getNameColumn(activity.language, "fish");
		try
		{
			// A missing key in the row throws JSONException, which skips the rest of this block
			// and leaves the later views unfilled.
			selectedFish = DatabaseHelper.getInstance(activity).getRowById("fish", String.valueOf(fishId));
			
			locationView.setText(selectedFish.getString("location"));
			priceView.setText(formatPrice(selectedFish.getString("sellPrice")) + " bells");
			timeView.setText(selectedFish.getString("time"));
	    	
			bestTime = selectedFish.getString("bestTime");
			
	    	String title = MainActivity.displayName(selectedFish.getString(nameHeading));
	    	String shadow = selectedFish.getString("shadow");
	    	
	    	/* store name for social sharing later */
	    	fishName = MainActivity.displayName(selectedFish.getString(nameHeading));
	    	
	    	// For example, a name "Carp" with shadow "3" displays as "Carp (3)".
	    	titleView.setText(title + " (" + shadow + ")");
	    	String hemisphereMonths = selectedFish.getString("month");
		    String totalMonths = "";
	    	
		    /* The database contains a group of months (ranges separated by ",|,") for fish available multiple times throughout the year. */
		    if(hemisphereMonths.contains(",|,")){
		    	// Splitting "4,5,6,|,9,10" on ",|," gives ["4,5,6", "9,10"]. The first and last
		    	// number of each group form a range, giving "Apr - Jun, Sep - Oct".
		    	ArrayList<String> months = new ArrayList<String>(Arrays.asList(hemisphereMonths.split(",\\|,")));
		    	
		    	int i = 0;
		    	
		    	for (String m : months) {
		    	    i++;
		    	    
		    	    ArrayList<String> miniMonth = new ArrayList<String>(Arrays.asList(m.split(",")));
		    	    
		    	    // A group holding a single number prints just that month, so "4,5,6,|,11" ends
		    	    // with "Nov".
		    	    if(miniMonth.size() > 1){
		    	    	totalMonths = totalMonths + shortMonths[parseIntOrZero(miniMonth.get(0)) - 1] + " - " + shortMonths[parseIntOrZero(miniMonth.get(miniMonth.size() - 1)) - 1];
		    	    }else{
		    	    	
		    	    	// A group that is only "|" adds neither a month nor a separator.
		    	    	if(!m.equals("|")){
		    	    		totalMonths = totalMonths + shortMonths[parseIntOrZero(m) - 1];
		    	    	}
		    	    }
		    	    
		    	    // Adds a separator after every range except the last one.
		    	    if(i != months.size() && !m.equals("|")){
		    	    	totalMonths = totalMonths + ", ";
		    	    }
		    	}
		    }else{
		    	ArrayList<String> months = new ArrayList<String>(Arrays.asList(hemisphereMonths.split(",")));
		    	
		    	// The full twelve-month list reads "All Year". Otherwise the first and last listed
		    	// months form the range, so "11,12,1,2" gives "Nov - Feb", and a single value such
		    	// as "7" gives "Jul".
		    	if(hemisphereMonths.equals("1,2,3,4,5,6,7,8,9,10,11,12")){
		    		totalMonths = "All Year";
		    	} else if(months.size() > 1){
	    	    	totalMonths = shortMonths[parseIntOrZero(months.get(0)) - 1] + " - " + shortMonths[parseIntOrZero(months.get(months.size() - 1)) - 1];
	    	    }else{
	    	    	
	    	    	totalMonths = totalMonths + shortMonths[parseIntOrZero(hemisphereMonths) - 1];
	    	    }
		    }
		    
		    /* Check if there's no limit between island and town for this fish. */
		    String isIsland = selectedFish.getString("island");
		    
		    // "Y" appends the island note after the town months, for example "Apr - Jun (Town),
		    // All Year (Island)".
		    if(isIsland.equals("Y")){
		    	totalMonths = totalMonths + " (Town), All Year (Island)";
		    }
		    
	    	monthsView.setText(totalMonths);
	    	
		    String imageID = selectedFish.getString("id");
		    String imageURL = selectedFish.getString("imageURL");
		    
		    // A null result means no cached bitmap for this id, which starts the download path
		    // below.
		    Bitmap bmp = activity.loadImage("fish", imageID);
		    // Captured as a final local so the thread keeps this reference even if onDetach later
		    // clears the activity field.
		    final MainActivity mainActivity = (MainActivity) getActivity();
		    
		    if(bmp != null){
		    	imageView.setImageBitmap(bmp);
		    	System.out.println("Image updated from cache!");
		    } else {
			    // Downloads off the UI thread, reloads the saved file through loadImage, and posts
			    // the result with runOnUiThread, because views may only be changed on the UI
			    // thread. An exception from downloadImage skips the UI update entirely.
			    new Thread(new Runnable() {
		    	     public void run() {
		    	    	 try{
			    	          mainActivity.downloadImage(imageURL, "fish", imageID);
			    	          Bitmap loadedBitmap = null;
		
			    	          try{
			    	        	  loadedBitmap = mainActivity.loadImage("fish", imageID);
			    	          }catch(Exception exc){
			    	        	  
			    	          }
			    	          
			    	          final Bitmap downloadedBitmap = loadedBitmap;
			    	          
			    	          mainActivity.runOnUiThread(new Runnable() {
			    	               @Override
			    	               public void run() {
			    	            	   // If onDestroyView has already nulled imageView, the
			    	            	   // resulting exception is caught here and nothing is shown.
			    	            	   try{
				    	            	   if(downloadedBitmap != null){
				    	            		   System.out.println("Image updated from download!");
				    	            		   imageView.setImageBitmap(downloadedBitmap);
				    	            	   }else{
				    	            		   imageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.blank_image));
				    	            		   System.out.println("No image :(");
				    	            	   }
			    	            	   } catch(Exception exc){
			    	            		   
			    	            	   }
			    	               }
			    	          });
		    	    	 }catch(Exception exc){
		    	    		 
		    	    	 }
		    	     }
		    	}).start();
		    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		/* Set the title of the main activity to specific text. */
		activity.getSupportActionBar().setTitle("Fish Info");  

		/* Set the subtitle of the main activity to specific text. */
		try
		{
			// If the row failed to load, the empty selectedFish throws JSONException here and the
			// subtitle is left as it was.
			activity.getSupportActionBar().setSubtitle(MainActivity.displayName(selectedFish.getString(nameHeading)));  
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/* Save a reference to the MainActivity context for this fragment. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosting this fragment in an activity other than MainActivity throws ClassCastException
		// here.
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops menu items left by the previous screen before the detail menu is
		// inflated.
		menu.clear();
	    inflater.inflate(R.menu.detail, menu);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
		// be called.
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.detail, container, false);

		titleView = (TextView) rootView.findViewById(R.id.detailTitle);
		locationView = (TextView) rootView.findViewById(R.id.locationText);
		priceView = (TextView) rootView.findViewById(R.id.priceText);
		timeView = (TextView) rootView.findViewById(R.id.timeText);
		monthsView = (TextView) rootView.findViewById(R.id.monthsText);
		imageView = (ImageView) rootView.findViewById(R.id.detailImage);
		
		return rootView;
	}
	
	@Override
	public void onDestroyView(){
		// The view fields hold views of a destroyed layout, so they are cleared here; onCreateView
		// sets them again if the view is recreated.
		titleView = null;
		locationView = null;
		priceView = null;
		timeView = null;
		monthsView = null;
		imageView = null;
		rootView = null;
		super.onDestroyView();
	}
	
	/* Release the reference to the MainActivity object. */
	@Override
	public void onDetach() {
		activity = null;
		bestTime = null;
		super.onDetach();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
	    {
	        case R.id.caught:
	        	{
	        		// Only marking a fish as caught also runs onAdsCheck.
	        		activity.addCaught("fish", String.valueOf(fishId));
					Toast.makeText(activity.getBaseContext(), "You've caught this!", Toast.LENGTH_SHORT).show();
					activity.onAdsCheck();
	        		break;
	        	}
	        case R.id.notCaught:
	        	{
	        		activity.removeCaught("fish", String.valueOf(fishId));
					Toast.makeText(activity.getBaseContext(), "You haven't caught this!", Toast.LENGTH_SHORT).show();
	        		break;
	        	}
	        // This item opens the share chooser through shareFish.
	        case R.id.reportIssue:
	        	{
	        		shareFish();
	        		break;
			}
	    }
		
		// Returns true for every item, including ids not handled above, so each selection counts
		// as consumed.
		return true;
	}
}

/*
 * Shows one item of a welcome table in detail: its title with price, its theme, how it is obtained
 * and an image. The user can mark it caught or share it. onAttach stores the MainActivity and
 * onCreateView binds the views; onActivityCreated then loads the row through DatabaseHelper and
 * fills them, so it depends on both earlier calls. The image comes from the activity's cache or is
 * downloaded on a background thread and posted back to the UI thread. Menu actions store the
 * caught state under the table name and the numeric id from the arguments.
 */
package com.evlalor.newleaf.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeDetailFragment extends Fragment {
	/**
	 * Row id from the arguments, or the activity's last selected id when the argument is 0.
	 */
	private int selectedId;
	private String welcomeType;
	private MainActivity activity;

    private TextView titleView;
    private TextView typeView;
    private TextView priceView;
    private ImageView imageView;
    private View rootView;
    
    /**
     * itemId is only set to "" here; itemName holds the display name used in the share text.
     */
    private String itemId;
    private String itemName;

    /**
     * Sends a plain-text share naming the item through the system chooser. itemName is null if no
     * row was loaded.
     */
    public void shareItem(){
    	Intent sendIntent = new Intent();
    	sendIntent.setAction(Intent.ACTION_SEND);
    	
    	sendIntent.setType("text/plain");
    			
    	sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    			
    	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "I have the " + itemName + " in Animal Crossing NL! http://share.example/ac #acnlapp");
		startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
	    }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    Bundle args = getArguments();
	    // The list fragment sets both keys when it opens this one; a missing int key reads as 0.
	    selectedId = args.getInt("welcomeSelected", 0);
	    welcomeType = args.getString("welcomeTypeSelected");
	    
	    // If no ID was passed, load the last selected one
	    if(selectedId == 0){
	    	selectedId = activity.selectedWelcomeId; 
	    }
	    
	    JSONObject item = new JSONObject();
	    String nameColumn;
	    // The action bar subtitle takes its name from the "furniture" name column for the current
	    // language, whatever table the row came from.
	    nameColumn = activity.getNameColumn(activity.language, "furniture");

	    // A null type becomes "", which matches no table. item then stays empty, the first
	    // getString throws, and all view setup below is skipped.
	    if(welcomeType == null){
	    	welcomeType = "";
	    }
	    
	    if(itemId == null){
	    	itemId = "";
	    }
	    
	    	// Load the row for the selected type
		    try{
		    	// Each recognised type reads from the table of the same name; an unmatched type
		    	// leaves item empty.
		    	if(welcomeType.equals("welcomeFurniture")){
		    		 item = DatabaseHelper.getInstance(activity).getRowById("welcomeFurniture", String.valueOf(selectedId));
		         } else if(welcomeType.equals("welcomeWallpaper")){
		       		 item = DatabaseHelper.getInstance(activity).getRowById("welcomeWallpaper", String.valueOf(selectedId));
		         } else if(welcomeType.equals("welcomeFlooring")){
		       		 item = DatabaseHelper.getInstance(activity).getRowById("welcomeFlooring", String.valueOf(selectedId));
		         } else if(welcomeType.equals("welcomeClothes")){
		        		 item = DatabaseHelper.getInstance(activity).getRowById("welcomeClothes", String.valueOf(selectedId));
		          } else if(welcomeType.equals("welcomeOther")){
		        		 item = DatabaseHelper.getInstance(activity).getRowById("welcomeOther", String.valueOf(selectedId));
		          }
		    	
		    	// Set the title once loaded from JSON
		    	this.itemName = MainActivity.displayName(item.getString("name"));
		    	// This text is also the base that the price suffix is appended to below.
		    	titleView.setText(MainActivity.displayName(item.getString("name")));
		        try{
		        	typeView.setText(item.getString("hhaTheme"));
		        } catch(Exception e){
		        	typeView.setText("Unknown");
		            e.printStackTrace();
		        }
		        try{
		        	priceView.setText(item.getString("obtain"));
		        } catch(Exception e){
		        	priceView.setText("Unknown");
		            e.printStackTrace();
		        }
		        // Price suffix: "3 MEOW" becomes " (3)", "Unknown" becomes " (Buy: Unknown)" and
		        // "1200" becomes " (Buy: 1200 bells)". A missing price throws and skips the rest
		        // of this block, including the image.
		        if(item.getString("price").contains("MEOW")){
		        	String cleanPrice = item.getString("price").replace(" MEOW", "");
		        	titleView.setText(titleView.getText() + " (" + cleanPrice + ")");
		        } else if(item.getString("price").contains("Unknown")){
		        	titleView.setText(titleView.getText() + " (Buy: " + item.getString("price") + ")");
		        } else {
		        	titleView.setText(titleView.getText() + " (Buy: " + item.getString("price") + " bells)");
		        }
		        try{
		 	        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		 	        Display display = wm.getDefaultDisplay();
		 	        int width = display.getWidth();
		        	
		        	// Later checks override earlier ones. A 42-character title gets size 17 on a
		        	// wide screen; on a display 320 pixels wide or less, it passes both narrow
		        	// checks and ends at 16.
		        	if(titleView.getText().length() > 39){
		        		titleView.setTextSize(17);
		        	}
		        	if(titleView.getText().length() > 44){
		        		titleView.setTextSize(16);
		        	}
		        	if(width <= 320){
		        		if(titleView.getText().length() >= 36){
			        		titleView.setTextSize(17);
			        	}
			        	if(titleView.getText().length() > 38){
			        		titleView.setTextSize(16);
			        	}
		        	}
		        } catch(Exception ex){
		        	ex.printStackTrace();
		        }
		        
		        // Load the image from cache, or download it
		        final String id = item.getString("id");
		        final String imageUrl = item.getString("imageURL");
		        
		        // Images are cached under the "welcome" group and the row id, so each id is
		        // downloaded only while it is missing from the cache.
		        Bitmap cacheImage = activity.loadImage("welcome", id);
		        final MainActivity mainActivity = (MainActivity) getActivity();
		        
		        if (cacheImage != null) {
		            imageView.setImageBitmap(cacheImage);
		            System.out.println("Image updated from cache!");
		        } else {
		        	// Download and decode run off the UI thread. Any failure inside is swallowed,
		        	// and if nothing could be loaded the no_image drawable is shown instead.
		        	Thread imageThread = new Thread(new Runnable() {
		        		   public void run() {
		        		     try{
		        		    	 mainActivity.downloadImage(imageUrl, "welcome", id);
		        		    	 Bitmap downloadedImage = null;
		        		    	 
		        		    	 try{
		        		    		 downloadedImage = mainActivity.loadImage("welcome", id);
		        		    	 } catch(Exception ex){
		        		    		 
		        		    	 }
		        		    	 	
		        		    	final Bitmap finalImage = downloadedImage;
		        		    	 
		        		    	// View changes must happen on the UI thread. imageView is read
		        		    	// when this runs, so if onDestroyView has nulled it meanwhile, the
		        		    	// resulting exception is caught and ignored.
		        		    	mainActivity.runOnUiThread(new Runnable() {
		        	 				@Override
		        	 				public void run() {
		        	 					try {
		        	 						if(finalImage != null){
		        	 				            System.out.println("Image updated from download!");
		        	 				            imageView.setImageBitmap(finalImage);
		        	 				        } else {
		        	 				             imageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.no_image));
		        	 				             System.out.println("No image :(");
		        	 				        }
		        	 					} catch(Exception ex){
		        	 						
		        	 					}
		        	 				}
		        		    	 });		
		        		     } catch(Exception ex){
		        		     }
		        		    }
		        	 });
		        	imageThread.start();
		    	}

		    } catch(JSONException ex){
		     	ex.printStackTrace();
		    }
		    
		    // Runs even when loading failed, so the title is still set; the subtitle is skipped if
		    // the name key is missing.
		    activity.getSupportActionBar().setTitle("New Items");
		    try{
		    	activity.getSupportActionBar().setSubtitle(MainActivity.displayName(item.getString(nameColumn)));
		    } catch(JSONException ex){
		    	ex.printStackTrace();
		    }
   }
   
   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // The cast requires the host to be MainActivity; onActivityCreated and the menu handlers use
      // this field.
      this.activity = (MainActivity) activity;
   }
   
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	   // Clears the previous screen's menu items before adding the detail menu.
	   menu.clear();
       inflater.inflate(R.menu.detail, menu);
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
	   this.setHasOptionsMenu(true);
      rootView = inflater.inflate(R.layout.welcome_detail, container, false);
      titleView = (TextView) rootView.findViewById(R.id.detailTitle);
      typeView = (TextView) rootView.findViewById(R.id.typeText);
      priceView = (TextView) rootView.findViewById(R.id.priceText);
      imageView = (ImageView) rootView.findViewById(R.id.detailImage);
      return rootView;
   }
   
   @Override
   public void onDestroyView() {
	  // The views are released with the view hierarchy, so code that runs later, such as the image
	  // callback, finds them null.
	  titleView = null;
      typeView = null;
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
        // Classify the items
        switch (item.getItemId()) {
       	case R.id.caught:
       		// Marks the item caught under welcomeType, the same key the list adapter is built
       		// with, so the tick in the list matches after going back. onAdsCheck runs only on this
       		// action.
       		activity.addCaught(welcomeType, String.valueOf(selectedId));
       		Toast caughtToast = Toast.makeText(activity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT);
        	caughtToast.show();
        	activity.onAdsCheck();
            break;
            
       	case R.id.notCaught:
       		activity.removeCaught(welcomeType, String.valueOf(selectedId));
       		Toast notCaughtToast = Toast.makeText(activity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT);
       		notCaughtToast.show();
            break;
            
       	case R.id.reportIssue:
       		shareItem();
            break;
        }
        
        // Returns true for every item, including ones this fragment does not handle.
        return true;
    }
}

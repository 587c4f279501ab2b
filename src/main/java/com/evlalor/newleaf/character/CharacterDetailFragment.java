/*
 * Shows one character's details, read from the "characters" table by the id in the
 * "characterSelected" argument. onAttach stores the MainActivity and onCreateView inflates the
 * layout and caches its views. onActivityCreated then fills those views, so it depends on both
 * having run first. The image comes from the activity's cache; if it is not cached, it is
 * downloaded on a background thread and set on the UI thread. Tapping the image opens the
 * favorite-coffee dialog, and the report menu item opens a share chooser.
 */
package com.evlalor.newleaf.character;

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

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CharacterDetailFragment extends Fragment {
	private MainActivity activity;
	private View rootView;
	private int characterId;
	private String characterName;
	private String favoriteCoffee;
	
	private TextView titleText;
	private TextView descriptionText;
	private TextView requirementsText;
	private ImageView imageView;
	
	/**
	 * Builds an alert with the coffee text and one OK button that only closes it. The dialog is
	 * shown only when the text is non-empty and the activity is not finishing, so a character with
	 * no coffee value shows nothing.
	 */
	public void showFavoriteDialog(View v) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

		dialogBuilder.setTitle("Favorite Coffee").setMessage(favoriteCoffee)
		.setCancelable(false)
		.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		

		AlertDialog alertDialog = dialogBuilder.create();

		if(favoriteCoffee != null && favoriteCoffee.length() > 0 && !activity.isFinishing() ) {
			alertDialog.show();
		}

	}
	
	/**
	 * Sends a plain-text share through a chooser, putting characterName, which is set in
	 * onActivityCreated, into the message.
	 */
	public void shareCharacter() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        String shareSubject = "Animal Crossing NL App";
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I've seen " + characterName + " in Animal Crossing NL! http://acnl-app.example/ac #acnlapp");
        startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
    {   
    
        super.onActivityCreated(savedInstanceState);
        
       imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFavoriteDialog(v);
			}
		});
        
       // With no argument the id defaults to 0, which is then looked up as the string "0".
       characterId = this.getArguments().getInt("characterSelected", 0);
       JSONObject data = new JSONObject();
       
  		try {
  			data = DatabaseHelper.getInstance(activity).getRowById("characters", String.valueOf(characterId));
  			
  			// The "(Tap for info)" hint is added only when a coffee value exists, which is the
  			// same condition showFavoriteDialog uses to show the dialog.
  			favoriteCoffee = data.getString("coffee");
  			if( favoriteCoffee != null && favoriteCoffee.length() > 0 ) {
  				titleText.setText(data.getString("name") + " (Tap for info)");
  			} else {
  				titleText.setText(data.getString("name"));
  			}
  			

  			characterName = data.getString("name");
  			descriptionText.setText(data.getString("description"));
  			requirementsText.setText(data.getString("requirements"));
  			
  			final String id = data.getString("id");
  			final String imageUrl = data.getString("imageURL");
  			// A null bitmap from the cache sends control to the download branch below.
  			Bitmap bmp = activity.loadImage("character", id);
  			final MainActivity mainActivity = activity;

  			if(bmp != null) {
  				imageView.setImageBitmap(bmp);
  				System.out.println("Image updated from cache!");
  			} else {
  				// The worker downloads into the "character" cache under this id and then reloads
  				// from it. An exception from the download reaches the outer catch, which ignores
  				// it, so the default image is not set on that path.
  				final Thread t = new Thread(new Runnable() {
  					public void run() {
  						try {

							mainActivity.downloadImage(imageUrl, "character", id);

  							Bitmap bmpFromDownload = null;
  						
  							try {
  								bmpFromDownload = mainActivity.loadImage("character", id);
  							} catch(Exception e) {}
  						
  							final Bitmap bmpFinal = bmpFromDownload;
  						
  							// Views may only be changed on the UI thread, so the bitmap is posted
  							// back through runOnUiThread. When the reload gives null, the
  							// default_image drawable is shown instead.
  							mainActivity.runOnUiThread(new Runnable() {
	                            public void run() {
	                            	
	                            // If onDestroyView has run meanwhile, imageView is null and the
	                            // resulting exception is ignored here.
	                            try {
	                            	if(bmpFinal != null) {
	                            		System.out.println("Image updated from download!");
	                            		imageView.setImageBitmap(bmpFinal);

	                            		
	                            	} else {
	                            		imageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.default_image));
	            						
	                            		System.out.println("No image :(");
	                            		
	                            	}

	                            } catch(Exception e) {}
	                                
	                            }
  							});
  						} catch(Exception e) {
  								// Fail silently
  						}
  					}
  				});
  					t.start();
  				
  			}
  			
  		} catch (JSONException e) {
  			// A missing column stops the remaining fields and the image load, and the views not
  			// yet filled keep their layout text.
  			e.printStackTrace();
  		}
        

        activity.getSupportActionBar().setTitle("Character Info");
        try {
			// If the row lookup threw, data is still the empty object, so this getString throws
			// and the error is only printed.
			activity.getSupportActionBar().setSubtitle(data.getString("name"));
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
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		// Clears any existing menu items, inflates the detail menu and hides the caught and
		// not-caught items.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
		menu.findItem(R.id.caught).setVisible(false);
		menu.findItem(R.id.notCaught).setVisible(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this call the fragment's onCreateOptionsMenu would not be called.
		setHasOptionsMenu(true);

		rootView =  inflater.inflate(R.layout.character_detail, container, false);
		
		titleText = (TextView) rootView.findViewById(R.id.detailTitle);
		// The description is shown in the typeText view and the requirements in the
		// descriptionText view.
		descriptionText = (TextView) rootView.findViewById(R.id.typeText);
		requirementsText = (TextView) rootView.findViewById(R.id.descriptionText);
		imageView = (ImageView) rootView.findViewById(R.id.detailImage);

		return rootView;
	}
	
	// Remove reference to views within activity
	@Override
	public void onDestroyView() {
	    titleText = null;
	    descriptionText = null;
	    requirementsText = null;
	    imageView = null;
	    rootView = null;
	    super.onDestroyView();
	}

	// Remove reference to activity
	@Override
	public void onDetach() {
	    activity = null;
	    favoriteCoffee = null;
	    super.onDetach();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.reportIssue){
		 shareCharacter();
		}
		// Returns true for every item, not only reportIssue.
		return true;
	}
	
}

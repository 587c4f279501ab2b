/*
 * Shows one stationery item: its localized name, where it is obtained, its value in bells and a
 * picture. onAttach keeps the MainActivity and onCreateView binds the views. onActivityCreated
 * then reads the id from the "stationerySelected" argument, loads the row through DatabaseHelper
 * and fills the views, and onDestroyView and onDetach drop those references. The picture comes
 * from the activity's image cache, or is downloaded on a background thread and posted back to the
 * UI thread. The options menu shares the item as text or marks it found or not found.
 */
package com.evlalor.newleaf.stationery;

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

public class StationeryDetailFragment extends Fragment {
	
	private View rootView;
	private MainActivity activity; 
	private TextView titleView;
	private TextView obtainView;
	private TextView priceView;
	private ImageView imageView;
	
	/**
	 * Set in onActivityCreated and read by shareItem, so it stays null if the row lookup failed.
	 */
	private String itemName;
	
	/**
	 * Taken from the fragment arguments, and 0 when the key is absent.
	 */
	private int stationeryId;
	
	/**
	 * Groups thousands and drops decimals with rounding, so "2500" becomes "2,500" in an English
	 * locale. Non-numeric text throws NumberFormatException.
	 */
	public static String formatPrice(String price) {
    	double priceNumeric = Double.parseDouble(price);
    	DecimalFormat formatter = new DecimalFormat("#,###");
    	return formatter.format(priceNumeric);
    }
	
	public void shareItem() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		
		// With this flag, the chooser is cleared from the task when the task is reset, for example
		// when it is relaunched from the home screen.
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I have the " + itemName + " in Animal Crossing NL! http://app.example/ac #acnlapp");
		startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		stationeryId = getArguments().getInt("stationerySelected", 0);
		
		// Starts as an empty object so the subtitle lookup below still has something to read if
		// the database call throws.
		JSONObject selection = new JSONObject();
		String nameColumn = activity.getNameColumn(activity.language, "stationery");
		try {
			selection = DatabaseHelper.getInstance(activity).getRowById("stationery", String.valueOf(stationeryId));
			
			titleView.setText(MainActivity.displayName(selection.getString(nameColumn)));
			itemName = MainActivity.displayName(selection.getString(nameColumn));
			obtainView.setText(selection.getString("obtain"));
			
			priceView.setText(formatPrice(selection.getString("value")) + " bells");
			
			final String id = selection.getString("id");
			final String imageUrl = selection.getString("imageURL");
			Bitmap cachedImage = null;
			cachedImage = activity.loadImage("stationery", id);
			// A local reference is captured for the thread so it does not read the activity field,
			// which onDetach sets to null.
			final MainActivity mainActivity = (MainActivity) getActivity();
			if (cachedImage != null) {
				imageView.setImageBitmap(cachedImage);
				System.out.println("Image updated from cache!");
			} else {
				// Downloading and decoding run off the main thread. Only setting the bitmap is
				// posted back to the UI thread.
				new Thread(new Runnable() {
	                public void run() {
	                    try {
	                    	mainActivity.downloadImage(imageUrl, "stationery", id);
	                    	Bitmap downloadedImage = null;
	                    	try {
	                    		// Reloads the saved file from the cache after the download, and
	                    		// any failure here counts as no image.
	                    		downloadedImage = mainActivity.loadImage("stationery", id);
	                    	} catch (Exception ex) {
	                    		downloadedImage = null;
	                    	}
	                    	final Bitmap finalImage = downloadedImage;
	                    	mainActivity.runOnUiThread(new Runnable() {
	                        	public void run() {
									// imageView is read when this runs. If onDestroyView has
									// already cleared it, the resulting exception is swallowed.
									try {
										if (finalImage != null) {
											System.out.println("Image updated from download!");
											imageView.setImageBitmap(finalImage);
										} else {
											imageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.no_image));
											System.out.println("No image :(");
										}
									} catch (Exception ex) {
										
									}
	                            }   
	                        });
	                    } catch (Exception ex) {
	                    	
	                    }
	                 } 
	             }).start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		// The title is set even when the row lookup failed, and the subtitle then stays unset.
		activity.getSupportActionBar().setTitle("Stationery Info");
		
		try {
			activity.getSupportActionBar().setSubtitle(MainActivity.displayName(selection.getString(nameColumn)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a MainActivity, or this cast throws ClassCastException.
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		// Clears the menu so only the detail items show, not those added by the previous fragment.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
		rootView = inflater.inflate(
				R.layout.stationery_detail, container, false);
		
		titleView =  (TextView) rootView.findViewById(R.id.detailTitle);
		obtainView =  (TextView) rootView.findViewById(R.id.obtainFrom);
		priceView =  (TextView) rootView.findViewById(R.id.priceText);
		imageView =  (ImageView) rootView.findViewById(R.id.detailImage);
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// Releases the views so a fragment kept on the back stack does not hold the old view
		// hierarchy.
		titleView = null;
		obtainView = null;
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

		switch (item.getItemId()) {
		case R.id.reportIssue:
			shareItem();
			break;
		case R.id.caught:
			// The id is stored in string form. After marking the item found, the activity's ad
			// check runs.
			activity.addCaught("stationery", String.valueOf(stationeryId));
			Toast.makeText(activity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT).show();
			activity.onAdsCheck();
			break;
		case R.id.notCaught:
			activity.removeCaught("stationery", String.valueOf(stationeryId));
			Toast.makeText(activity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT).show();
			break;
		}

		// Returns true for every item, including ones not handled above, so the event is always
		// consumed here.
		return true;
	}

}

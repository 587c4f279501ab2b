/*
 * Shows one gyroid's name, HHA theme, price and picture, looked up by the integer id passed in the
 * "gyroidSelected" argument. onAttach stores the host, which must be a MainActivity. onCreateView
 * inflates the layout and caches its widgets. onActivityCreated then reads the row through
 * DatabaseHelper and fills those widgets, so it relies on both earlier callbacks having run. The
 * picture comes from the host's image cache or, failing that, from a background download whose
 * result is posted back to the UI thread. Menu items mark the gyroid as found or not found through
 * the host, or open a share chooser.
 */
package com.evlalor.newleaf.gyroid;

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

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GyroidDetailFragment extends Fragment {
	private MainActivity activity;
	private int gyroidId;
	private String gyroidName;
	private TextView nameText;
	private TextView hhaThemeText;
	private TextView priceText;
	private ImageView detailImage;
	
	// Root view
	private View rootView;

	// Apply proper formatting to price strings
	public static String formatPrice(String price) {
		// Parses the whole string as a double, so a non-numeric price throws NumberFormatException
		// to the caller. The pattern has no fraction digits, so "12000" becomes "12,000" and
		// "1234.6" rounds to "1,235", with the grouping sign taken from the default locale.
		double priceNumeric = Double.parseDouble(price);
		DecimalFormat formatter = new DecimalFormat("#,###");
		return formatter.format(priceNumeric);
	}

    /**
     * Builds a plain-text ACTION_SEND intent that names the current gyroid and hands it to the
     * system chooser. It relies on gyroidName having been set in onActivityCreated.
     */
    public void shareGyroid() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I have the " + this.gyroidName + " in Animal Crossing NL! http://apps.example/ac #acnlapp");
        startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
    }
	
	@Override
	public void onActivityCreated(Bundle inState) {
		super.onActivityCreated(inState);
		// Set gyroid ID
		this.gyroidId = getArguments().getInt("gyroidSelected", 0);
		// Get gyroid data
		JSONObject gyroid = new JSONObject();
		// The name column depends on the host's current language, and the same key is used for the
		// title text and for the subtitle further down.
		String nameKey = this.activity.getNameColumn(this.activity.language, "gyroids");
		// gyroid starts as an empty object, so the subtitle step after this try still has an
		// object to read. A JSONException here leaves any widgets not yet filled at their layout
		// defaults.
		try {
			gyroid = DatabaseHelper.getInstance(this.activity).getRowById("gyroids", String.valueOf(this.gyroidId));
			this.gyroidName = MainActivity.displayName(gyroid.getString(nameKey));
			this.nameText.setText(MainActivity.displayName(gyroid.getString(nameKey)));
			this.hhaThemeText.setText(gyroid.getString("hhaTheme"));
			// The price column is read as a string and passed through formatPrice before the
			// currency word is appended.
			this.priceText.setText(GyroidDetailFragment.formatPrice(gyroid.getString("price")) + " bells");
			
			String id = gyroid.getString("id");
			
			// Check for saved image or download it
			
			String imageUrl = gyroid.getString("imageURL");
			// loadImage and downloadImage are both keyed by table name plus row id, and the thread
			// reloads through loadImage after downloading.
			Bitmap cachedImage = this.activity.loadImage("gyroids", id);
            // Captured into a final local so the background thread holds its own reference,
            // because onDetach sets the activity field to null.
            final MainActivity mainActivity = (MainActivity) getActivity();
			
			if(cachedImage != null) {
				this.detailImage.setImageBitmap(cachedImage);
				System.out.println("Image updated from cache!");
			}
			else {
				// The download runs off the UI thread; only the view update is posted back through
				// runOnUiThread, since views must be touched on the UI thread.
				new Thread(new Runnable() {
		            public void run() {
		                // This code runs on a new thread.
		            	try {
		            		mainActivity.downloadImage(imageUrl, "gyroids", id);
		            		Bitmap downloadedImage = null;
		            		// A failed reload leaves downloadedImage null, and that selects the
		            		// bundled default picture below.
		            		try {
		            			downloadedImage = mainActivity.loadImage("gyroids", id);
		            		} catch (Exception e) { }
		            		final Bitmap finalImage = downloadedImage;
		            		mainActivity.runOnUiThread(new Runnable() {
		            			public void run() {
		            				// This code runs on the UI thread, allowing interaction with View objects.
		            				try {
		            					// detailImage is read from the field when this runs. If
		            					// the view was destroyed in the meantime, the field is
		            					// null and the resulting exception is swallowed by the
		            					// surrounding catch.
		            					if(finalImage != null) {
				            				System.out.println("Image updated from download!");
		            						detailImage.setImageBitmap(finalImage);
		            					}
		            					else {
		            						detailImage.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.default_gyroid_image));
		            						System.out.println("No image :(");
		            					}
		            				} catch (Exception e) {
		            				}
		            			}
		            		});
		            	} catch (Exception e) {
		            	}
		            }
		        }).start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set title and subtitle
		this.activity.getSupportActionBar().setTitle("Gyroid Info");
		try {
			// If the lookup above failed, gyroid is still the empty object, so this read throws
			// and the subtitle is left unchanged.
			this.activity.getSupportActionBar().setSubtitle(MainActivity.displayName(gyroid.getString(nameKey)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		// The cast throws ClassCastException when the host is not a MainActivity.
		this.activity = (MainActivity) a;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items added by other fragments before adding the detail menu.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Menu
		this.setHasOptionsMenu(true);
		// Inflate the layout for this fragment
		this.rootView = inflater.inflate(R.layout.gyroid_detail, container, false);
		this.nameText = this.rootView.findViewById(R.id.detailTitle);
		this.hhaThemeText = this.rootView.findViewById(R.id.typeText);
		this.priceText = this.rootView.findViewById(R.id.priceText);
		this.detailImage = this.rootView.findViewById(R.id.detailImage);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Drops the widget references together with the view, so any code that runs after this
		// sees nulls.
		this.nameText = null;
		this.hhaThemeText = null;
		this.priceText = null;
		this.detailImage = null;
		this.rootView = null;

		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// Null out the activity reference
		this.activity = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Each case passes the id as a string, which is how every call in this package addresses
		// the host's caught store.
		case R.id.caught:
			activity.addCaught("gyroids", String.valueOf(this.gyroidId));
			Toast.makeText(this.activity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT).show();
			// onAdsCheck runs only when marking as found, not when unmarking.
			activity.onAdsCheck();
			break;			
		case R.id.notCaught:
			activity.removeCaught("gyroids", String.valueOf(this.gyroidId));
			Toast.makeText(this.activity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.reportIssue:
			shareGyroid();
			break;
		}
		// Returns true for every item, including ids not listed here, so each selection counts as
		// handled.
		return true;
	}
}

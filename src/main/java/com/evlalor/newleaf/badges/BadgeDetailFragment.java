/*
 * Shows one badge's name, category, unlock text and image, found by the id in the "badgeSelected"
 * argument, and lets the user share it or mark it earned or not earned from the options menu. The
 * lifecycle order matters: onAttach stores the MainActivity, onCreateView binds the views, and
 * only then does onActivityCreated fill them from the database row. The image comes from
 * MainActivity's cache when present; otherwise a background thread downloads it and posts the
 * bitmap, or a placeholder, back to the UI thread. onDestroyView and onDetach drop the view and
 * activity references.
 */
package com.evlalor.newleaf.badges;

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

public class BadgeDetailFragment extends Fragment {

	private MainActivity activity;
	
	private View rootView;
	
	private TextView titleText;
	private TextView typeText;
	private TextView descriptionText;

	private ImageView detailImage;
	private int badgeId;
	private String badgeName;

	/**
	 * Builds a plain-text ACTION_SEND intent naming the current badge and lets the user choose the
	 * receiving app; badgeName is only filled once onActivityCreated has read the row.
	 */
	public void shareBadge() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "I've earned the " + badgeName + " badge in Animal Crossing NL! http://app.example/ac #acnlapp");
		startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Falls back to 0 when the argument is absent.
		badgeId = getArguments().getInt("badgeSelected", 0);

		// Starts as an empty object, so the subtitle step after this try block still has an object
		// to read if the lookup fails; its getString then throws and is caught there.
		JSONObject badgeJson = new JSONObject();
		try {
			badgeJson = DatabaseHelper.getInstance(activity).getRowById("badges", String.valueOf(badgeId));
			badgeName = badgeJson.getString("name");
			titleText.setText(badgeJson.getString("name"));
			typeText.setText(badgeJson.getString("category"));
			descriptionText.setText(badgeJson.getString("unlock"));

			final String id = badgeJson.getString("id");
			final String imageUrl = badgeJson.getString("imageURL");

			final Bitmap bmp = activity.loadImage("badge", id);

			// The thread captures this local reference, so onDetach clearing the activity field
			// does not affect the download in progress.
			final MainActivity mainActivity = (MainActivity) getActivity();

			if(bmp != null) { // Bitmap exists in cache
				detailImage.setImageBitmap(bmp);
				System.out.println("Image updated from cache!");
			} else { // Bitmap doesn't exist in cache - try to download image from url
				// The download runs off the UI thread because it is network work; afterwards the
				// cache is read again, and the result is applied through runOnUiThread because
				// views may only be changed on the UI thread.
				Thread downloadThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							mainActivity.downloadImage(imageUrl, "badge", id);
							Bitmap bmp = null;
							try {
								bmp = mainActivity.loadImage("badge", id);
							} catch (Exception e) {
		
							}
							final Bitmap finalBmp = bmp;
							mainActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										if(finalBmp != null) {
											System.out.println("Image updated from download!");
											detailImage.setImageBitmap(finalBmp);
										} else {
											// A failed download or a failed cache read both end
											// here, showing the bundled no_image drawable instead.
											detailImage.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.no_image));
											System.out.println("No image :(");
										}
									} catch (Exception e) {
		
									}
								}
							});
						} catch (Exception e) {
		
						}
					}
				});
				downloadThread.start();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();}

		// The title is set even when the row lookup failed, so the action bar never keeps the
		// previous screen's title.
		activity.getSupportActionBar().setTitle("Badge Info");
		try {
			activity.getSupportActionBar().setSubtitle(badgeJson.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAttach(Activity attachingActivity) {
		super.onAttach(attachingActivity);
		activity = (MainActivity)attachingActivity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first makes the detail menu replace the list screen's items instead of adding
		// to them.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.badge_detail, container, false);
		titleText = rootView.findViewById(R.id.detailTitle);
		typeText = rootView.findViewById(R.id.typeText);
		descriptionText = rootView.findViewById(R.id.descriptionText);

		detailImage = (ImageView) rootView.findViewById(R.id.detailImage);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The view references are dropped so that a fragment kept on the back stack does not hold
		// its old view hierarchy.
		titleText = null;
		typeText = null;
		descriptionText = null;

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
		// Every item, including ones that match no case, is reported as handled by returning true.
		switch(item.getItemId()) {
			case R.id.reportIssue:
				shareBadge();
				break;
			case R.id.caught:
				// The int id is turned back into a string so it matches the string ids the adapter
				// uses for the same "badge" caught set.
				activity.addCaught("badge", String.valueOf(badgeId));
				Toast.makeText(activity.getBaseContext(), "You've earned this!", Toast.LENGTH_SHORT).show();
				activity.onAdsCheck();
				break;
			case R.id.notCaught:
				activity.removeCaught("badge", String.valueOf(badgeId));
				Toast.makeText(activity.getBaseContext(), "You haven't earned this!", Toast.LENGTH_SHORT).show();
				break;
		}
		return true;
	} 

}

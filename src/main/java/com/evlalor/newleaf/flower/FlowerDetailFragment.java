/*
 * Shows the details of one flower: the row id comes from the argument bundle, the row is read
 * through DatabaseHelper, and the title, sell price, unlock text and image are filled in from it.
 * The image comes from the cache or is downloaded on a background thread and posted back on the UI
 * thread. The activity field is set in onAttach and cleared in onDetach, while the views are bound
 * in onCreateView and nulled in onDestroyView. onActivityCreated therefore relies on both having
 * run first. Menu items share the flower or mark it obtained or not obtained.
 */
package com.evlalor.newleaf.flower;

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
import android.widget.Button;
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

public class FlowerDetailFragment extends Fragment {

	private MainActivity activity;
	private TextView titleText;
	private TextView typeText;
	private TextView descriptionText;
	private ImageView detailImage;

	/**
	 * Text for the info dialog, read from the row's otherways column; empty or null means the
	 * flower has no extra info.
	 */
	private String otherWays;
	private View rootView;
	private Button actionButton;

	private int flowerId;
	private String flowerName;

	/**
	 * Parses the price as a double and groups thousands with no decimals, for example "1200"
	 * becomes "1,200"; non-numeric text throws NumberFormatException.
	 */
	public static String formatPrice(String price) {
		double number = Double.parseDouble(price);
		DecimalFormat format = new DecimalFormat("#,###");
		return format.format(number);
	}

	/**
	 * A new dialog is built on each tap. It is shown only when there is text to show and the
	 * activity is not finishing, which matches the "(Tap for info)" hint set on the title.
	 */
	public void showOtherWays(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog dialog;
		// With cancelable off, back or an outside tap does not close the dialog; the OK button's
		// empty listener still dismisses it, since AlertDialog buttons dismiss by default.
		builder.setTitle("Other Ways").setMessage(otherWays)
				.setCancelable(false)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog = builder.create();

		if (otherWays != null && otherWays.length() > 0 && !activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Opens the system share chooser with a plain-text message naming the flower; flowerName must
	 * already be set by onActivityCreated.
	 */
	public void shareFlower() {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		share.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		share.putExtra(Intent.EXTRA_TEXT, "I've grown the "
				+ flowerName
				+ " in Animal Crossing NL! http://app.example/ac #acnlapp");

		startActivity(Intent.createChooser(share, "How do you want to share?"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		detailImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showOtherWays(v);
			}
		});

		Bundle args = getArguments();
		// The id is put here by FlowerListFragment under "flowerSelected"; a missing key gives 0.
		flowerId = args.getInt("flowerSelected", 0);

		// Starts as an empty object so the subtitle lookup below still has a non-null row; on an
		// empty row getString throws JSONException, which is caught.
		JSONObject row = new JSONObject();
		
		// Extract the name of the correct column based on the current language
		final String nameColumn = activity.getNameColumn(activity.language,"flowers");
		
		try {
			row = DatabaseHelper.getInstance(activity).getRowById("flowers",
					String.valueOf(flowerId));
			otherWays = row.getString("otherways");
			
			flowerName = MainActivity.displayName(row.getString(nameColumn));
			
			// The hint is added only when the row has other-ways text, so the title tells the user
			// when tapping the image opens the dialog.
			if (otherWays != null && otherWays.length() > 0) {
				titleText.setText(MainActivity.displayName(row.getString(nameColumn))
						+ " (Tap for info)");
			} else {
				titleText.setText(MainActivity.displayName(row
						.getString(nameColumn)));
			}
			typeText.setText(formatPrice(row.getString("sellPrice")) + " Bells");
			descriptionText.setText(row.getString("unlock"));

			final String id = row.getString("id");
			final String imageUrl = row.getString("imageURL");

			// Tries the cached bitmap first; a null result means the image has to be downloaded.
			Bitmap b = activity.loadImage("flower", id);

			// The thread keeps this reference rather than the activity field, because onDetach
			// sets that field to null.
			final MainActivity mainActivityRef = (MainActivity) this
					.getActivity();

			if (b != null) { // Check image exists
				detailImage.setImageBitmap(b);
				System.out.println("Image updated from cache!");
			} else {
				// Downloads the image into the cache, then reloads it from there. A null result
				// falls back to the bundled default_detail drawable.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							mainActivityRef.downloadImage(imageUrl, "flower", id);
							Bitmap b = null;

							try {
								b = mainActivityRef.loadImage("flower", id);
							} catch (Exception e) {
							}

							final Bitmap loaded = b;
							// Run this on UI thread
							mainActivityRef.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (loaded != null) {
											System.out
													.println("Image updated from download!");
											detailImage.setImageBitmap(loaded);
										} else {
											detailImage
													.setImageBitmap(BitmapFactory
															.decodeResource(
																	mainActivityRef
																			.getResources(),
																	R.drawable.default_detail));
											System.out.println("No image :(");
										}
									} catch (Exception e) {
									}
								}
							});
						} catch (Exception e) {
						}
					}
				};
				thread.start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		activity.getSupportActionBar().setTitle("Flower Info");
		try {
			activity.getSupportActionBar().setSubtitle(MainActivity.displayName(row.getString(nameColumn)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the host as MainActivity; attaching to any other activity type throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.flower_detail, container, false);
		titleText = (TextView) rootView.findViewById(R.id.detailTitle);
		typeText = (TextView) rootView.findViewById(R.id.typeText);
		descriptionText = (TextView) rootView
				.findViewById(R.id.descriptionText);
		detailImage = (ImageView) rootView.findViewById(R.id.detailImage);
		return rootView;
	}

	/**
	 * Drops view references so the fragment on the back stack does not hold the old view tree.
	 */
	@Override
	public void onDestroyView() {
		titleText = null;
		typeText = null;
		descriptionText = null;
		detailImage = null;
		rootView = null;
		actionButton = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		activity = null;
		otherWays = null;
		super.onDetach();
	}

	/**
	 * Returns true for every item, matched or not, so the activity never handles these menu events
	 * itself.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.reportIssue:
			shareFlower();
			break;
		case R.id.caught:
			activity.addCaught("flower",String.valueOf(flowerId));
			Toast.makeText(activity.getBaseContext(),
					"You've obtained this!", Toast.LENGTH_SHORT).show();
			// The ads check runs only after marking as obtained, not after unmarking.
			activity.onAdsCheck();
			break;
		case R.id.notCaught:
			activity.removeCaught("flower",String.valueOf(flowerId));
			Toast.makeText(activity.getBaseContext(),
					"You haven't obtained this!", Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}
}

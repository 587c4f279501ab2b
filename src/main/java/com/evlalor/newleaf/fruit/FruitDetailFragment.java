/*
 * Shows one fruit's detail screen, with its name, native and exotic prices, an image and an
 * unlock-info dialog, chosen by the "fruitSelected" id in the fragment arguments. onAttach stores
 * the MainActivity, onCreateView binds the views, and onActivityCreated looks the fruit up in the
 * "fruits" table and fills them, so the views must exist before the lookup runs. The image comes
 * from the activity's cache when present; otherwise a background thread downloads it and posts the
 * result back to the UI thread. The options menu shares the fruit name or marks it caught or not
 * caught by the selected id.
 */
package com.evlalor.newleaf.fruit;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FruitDetailFragment extends Fragment
{
	private View rootView;
	private TextView titleView, typeView, priceView;
	private ImageView imageView;
	private JSONObject fruit;
	private JSONArray fruits;
	/**
	 * Text of the fruit's "unlock" field, shown by the dialog that opens when the image is tapped.
	 */
	private String unlockText;
	private String fruitName;

	private MainActivity activity;

	/**
	 * Fruit id from the arguments; also the key used by the caught and not-caught menu actions.
	 */
	private int selectedId;

	/**
	 * Same thousands formatting as the adapter: "2500" becomes "2,500".
	 */
	public static String formatPrice(String price)
	{
		double d = Double.parseDouble(price);
		DecimalFormat formatter = new DecimalFormat("#,###");
		return formatter.format(d);
	}

	public void showUnlockDialog(View view)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Fruit Info");
		builder.setMessage(this.unlockText);
		// The dialog can only be closed with its OK button, whose listener adds nothing beyond the
		// default dismiss.
		builder.setCancelable(false);
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		AlertDialog alert = builder.create();
		// Skips showing when the activity is finishing, since a dialog cannot attach to a closing
		// window.
		if (!activity.isFinishing())
			alert.show();
	}


	public void share()
	{
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		// Uses fruitName, which is set only once onActivityCreated has found the fruit.
		share.putExtra(Intent.EXTRA_TEXT, "I have the " + fruitName + " in Animal Crossing NL! http://app.example/ac #acnlapp");
		startActivity(Intent.createChooser(share, "How do you want to share?"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showUnlockDialog(view);
			}
		});

		Bundle arg = this.getArguments();
		// Defaults to 0 when the argument is absent.
		selectedId = arg.getInt("fruitSelected", 0);
		try
		{
			fruits = DatabaseHelper.getInstance(activity).queryTable("fruits");
			JSONObject tempFruit = null;
			for (int i = 0; i < fruits.length(); i++)
			{
				JSONObject temp = fruits.getJSONObject(i);
				// Ids are matched as text against the int's decimal form, so a stored id must have
				// exactly that form, e.g. "7" and not "07". This loop has no break, so the last
				// match wins.
				if (temp.getString("id").equals(String.valueOf(selectedId)))
				{
					tempFruit = temp;
				}
			}

			// If no row matched, tempFruit is null and the outer catch prints the trace, leaving
			// the views unfilled.
			unlockText = tempFruit.getString("unlock");
			fruitName = tempFruit.getString("name");
			titleView.setText(tempFruit.getString("name"));
			typeView.setText(formatPrice(tempFruit.getString("nativePrice")) + " Bells");
			priceView.setText(formatPrice(tempFruit.getString("exoticPrice")) + " Bells");
			final String id = tempFruit.getString("id");
			final String imageUrl = tempFruit.getString("imageURL");
			Bitmap cachedImage = activity.loadImage("fruit", id);
			final MainActivity mainActivity = (MainActivity) getActivity();
			if(cachedImage != null)
			{
				imageView.setImageBitmap(cachedImage);
				System.out.println("Image updated from cache!");
			}
			else
			{
				// The download runs off the main thread, and views are only touched inside
				// runOnUiThread.
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							mainActivity.downloadImage(imageUrl, "fruit", id);
							Bitmap bmp = null;
							try
							{
								// A load failure leaves bmp null, which selects the noimage
								// fallback below.
								bmp = mainActivity.loadImage("fruit", id);
							}
							catch (Exception e)
							{
							}
							final Bitmap finalBmp = bmp;
							mainActivity.runOnUiThread(new Runnable()
							{
								public void run()
								{
									try
									{
										if (finalBmp != null)
										{
											System.out.println("Image updated from download!");
											imageView.setImageBitmap(finalBmp);
										}
										else
										{
											imageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.noimage));
											System.out.println("No image :(");
										}
									}
									catch (Exception e)
									{
									}
								}
							});
						}
						catch (Exception e)
						{
						}
					}

				}).start();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// A second lookup keeps the first match in fruit, which supplies the action bar subtitle.
		try
		{
			for (int i = 0; i < fruits.length(); i++)
			{
				JSONObject temp = fruits.getJSONObject(i);
				if (temp.getString("id").equals(String.valueOf(selectedId)))
				{
					fruit = fruits.getJSONObject(i);
					break;
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		activity.getSupportActionBar().setTitle("Fruit Info");
		try
		{
			activity.getSupportActionBar().setSubtitle(fruit.getString("name"));
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clears the list screen's menu items before inflating the detail menu.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.fruit_detail, container, false);

		titleView = rootView.findViewById(R.id.detailTitle);
		typeView = rootView.findViewById(R.id.typeText);
		priceView = rootView.findViewById(R.id.priceText);
		imageView = rootView.findViewById(R.id.detailImage);

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// Views are released with the view hierarchy; the fruit data stays until onDetach.
		titleView = null;
		typeView = null;
		priceView = null;
		imageView = null;
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		activity = null;
		fruit = null;
		fruits = null;
		unlockText = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.reportIssue:
				share();

				break;
			case R.id.caught:

				// Marks by selectedId, so it works even if the text or image lookup failed.
				activity.addCaught("fruit", String.valueOf(selectedId));

				Toast.makeText(activity.getBaseContext(), "You've obtained this!", Toast.LENGTH_SHORT).show();

				// Called only after marking caught, not after unmarking.
				activity.onAdsCheck();
				break;
			case R.id.notCaught:

				activity.removeCaught("fruit", String.valueOf(selectedId));

				Toast.makeText(activity.getBaseContext(), "You haven't obtained this!", Toast.LENGTH_SHORT).show();

				break;
		}

		// Returns true for every item, including ones not handled here.
		return true;
	}

}

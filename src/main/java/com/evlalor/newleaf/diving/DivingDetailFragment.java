/*
 * Shows one diving creature's details. After onCreateView has inflated the views and onAttach has
 * stored the host activity, it reads the row whose id arrives in the "divingSelected" argument. It
 * then fills the title, location, price, time and month views, and loads the picture from the
 * image cache or from a background download. The menu marks the creature caught or not caught
 * through the activity, or shares its name as text. Tapping the picture opens a dialog with the
 * stored best time.
 */
package com.evlalor.newleaf.diving;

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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class DivingDetailFragment extends Fragment{
	
	private MainActivity activity;
	private String bestTime;
	private String divingName;
	private View rootView;
	private TextView titleText, locationText, priceText, timeText, monthsText;
	private ImageView detailImage;
	private int selectedId;
	
	//Helpers
	public static String formatPrice(String price) {
		// Parses as a double, so decimal text is accepted, then groups thousands with no fraction
		// digits using the default locale, so "1200" becomes "1,200"; non-numeric text throws
		// NumberFormatException.
		double d = Double.parseDouble(price);
		DecimalFormat formatter = new DecimalFormat("#,###");
		return formatter.format(d);
	}

	/**
	 * Any parse failure, null or empty text included, yields 0 instead of an exception; "07" gives
	 * 7.
	 */
	public int parseIntOrZero(String value) {
		int result = 0;
		try { result = Integer.parseInt(value); }
		catch (Exception e) { }
		return result;
	}
	
	public void showBestTime(View v) {    	
    	// Built on the stored activity, so onAttach must have run. The dialog is not cancelable,
    	// so only OK, which does nothing else, closes it.
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setTitle("Best Time")
    		   .setMessage(bestTime)
    	       .setCancelable(false)
    	       .setNegativeButton("OK", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	// Showing a dialog on a finishing activity can fail with a window error, so the dialog is
    	// skipped then.
    	if(!activity.isFinishing()) alert.show();
    }

	/**
	 * divingName is set only once onActivityCreated has read the row; before that, the shared text
	 * contains "null".
	 */
	public void shareCatch() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "I've caught the " + divingName + " in Animal Crossing NL! http://acnl-app.example/ac #acnlapp");
		startActivity(Intent.createChooser(sendIntent,"How do you want to share?"));
	}
	
	/**
	 * Uses the view fields and activity without null checks, so onCreateView and onAttach must
	 * already have run.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		/*
		 * Initialize
		 */
		JSONObject data = new JSONObject();
		String[] months = new String[] {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		// Falls back to id 0 when the key is missing, but getArguments itself must be non-null, so
		// the fragment has to be created with a Bundle.
		selectedId = getArguments().getInt("divingSelected", 0);
		detailImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showBestTime(v);
			}
		});
		
		/*
		 * Find diving item by querying database
		 */
		String nameColumn = activity.getNameColumn(activity.language, "diving");
		try {
			// Each getString below throws JSONException when its key is absent, which skips the
			// rest of this block and leaves later views unset.
			data = DatabaseHelper.getInstance(activity).getRowById("diving", String.valueOf(selectedId));
			locationText.setText(data.getString("location"));
			priceText.setText(formatPrice(data.getString("sellPrice")) + " bells");
			timeText.setText(data.getString("time"));
			bestTime = data.getString("bestTime");
			divingName = MainActivity.displayName(data.getString(nameColumn));
			String name = MainActivity.displayName(data.getString(nameColumn));
			String shadowSize = data.getString("shadow");
			titleText.setText(name + " (" + shadowSize + ")");
			String tempMonths = data.getString("month");
	    	int rangeCount = 0;
	    	String monthLabel = "";
	    	// Pieces are separated by ",|,". For example, "9,10,11,|,1,2" splits into "9,10,11"
	    	// and "1,2", and each piece is labelled on its own.
	    	if(tempMonths.contains(",|,")){
	    		ArrayList<String> monthsArray = new ArrayList<String>(Arrays.asList(tempMonths.split(",\\|,")));
		    	for(String s : monthsArray) {
		    		rangeCount += 1;
		    		ArrayList<String> tempMonthArray = new ArrayList<String>(Arrays.asList(s.split(",")));
		    		if(tempMonthArray.size() > 1) {
		    			// Only the first and last numbers of a run are shown, so "9,10,11" reads
		    			// "Sep - Nov". Numbers are 1-based and are shifted down to index the
		    			// months array.
		    			monthLabel += months[parseIntOrZero(tempMonthArray.get(0)) - 1] + " - " + months[parseIntOrZero(tempMonthArray.get(tempMonthArray.size() - 1)) - 1];	
		    		}
		    		else {
		    			if(!s.equals("|")) monthLabel += months[parseIntOrZero(s) - 1];
		    		}
		    		// A separator follows every piece but the last, so the example ends as "Sep -
		    		// Nov, Jan - Feb".
		    		if(rangeCount != monthsArray.size() && !s.equals("|")) monthLabel += ", ";
		    	}
	    	}
	    	else {
	    		ArrayList<String> monthsArray = new ArrayList<String>(Arrays.asList(tempMonths.split(",")));
	    		// Only the exact twelve-month string becomes "All Year"; "6,7,8" gives "Jun - Aug"
	    		// and a single "5" gives "May".
	    		if(tempMonths.equals("1,2,3,4,5,6,7,8,9,10,11,12")) monthLabel = "All Year";
	    		else if(monthsArray.size() > 1) monthLabel += months[parseIntOrZero(monthsArray.get(0)) - 1] + " - " + months[parseIntOrZero(monthsArray.get(monthsArray.size() - 1)) - 1];
	    		else {
	    			monthLabel += months[parseIntOrZero(tempMonths) - 1];
	    		}
	    	}
	    	
	    	// Rows flagged island "Y" get a suffix, for example "Jun - Aug (Town), All Year
	    	// (Island)".
	    	String endMonths = data.getString("island").equals("Y") ? monthLabel + " (Town), All Year (Island)" : monthLabel;
	    	monthsText.setText(endMonths);
			
			/*
			 * Load bitmap and show
			 */
			final String id = data.getString("id");
			final String imageUrl = data.getString("imageURL");
			// Cache first: on a hit, the image is set at once and no thread is started.
			final Bitmap cachedImage = activity.loadImage("diving", id);
			final MainActivity mainActivity = (MainActivity) getActivity();
			
			if(cachedImage != null) {
				detailImage.setImageBitmap(cachedImage);  
				System.out.println("Image updated from cache!");
			}else{		        
				// Download and decoding run off the main thread. The ImageView is touched only
				// inside runOnUiThread, because views may be changed only on the UI thread.
				new Thread(new Runnable() {
					public void run() {
						try {                            
							mainActivity.downloadImage(imageUrl, "diving", id);							
							Bitmap result = null;
							try { result = mainActivity.loadImage("diving", id); }
							catch (Exception e) { };
							final Bitmap finalResult = result;
							mainActivity.runOnUiThread(new Runnable() {
								public void run() {
									// If onDestroyView has already nulled detailImage, the
									// resulting exception is swallowed here and nothing is shown.
									try {
										if(finalResult != null){
											System.out.println("Image updated from download!");
											detailImage.setImageBitmap(finalResult);
										}else {
											// When the image still cannot be loaded after the
											// download, the bundled placeholder is shown instead.
											detailImage.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.no_image_icon));
											System.out.println("No image :(");
										}
									}
									catch (Exception e) { }
								}
							});
						}
						catch (Exception e) { }
					}
				}).start();
			}
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		activity.getSupportActionBar().setTitle("Diving Info");
		try {
			// If the row lookup failed earlier, data lacks this key; the JSONException is logged
			// and no subtitle is set.
			activity.getSupportActionBar().setSubtitle(MainActivity.displayName(data.getString(nameColumn)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity type.
		this.activity = (MainActivity) activity;
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items added by the activity or by earlier fragments, so only the
		// detail menu shows.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call, the menu callbacks below are never invoked for this fragment.
		this.setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.detail, container, false);
        titleText = (TextView)rootView.findViewById(R.id.detailTitle);
        locationText = (TextView)rootView.findViewById(R.id.locationText);
        priceText = (TextView)rootView.findViewById(R.id.priceText);
        timeText = (TextView)rootView.findViewById(R.id.timeText);
        monthsText = (TextView)rootView.findViewById(R.id.monthsText);
        detailImage = (ImageView)rootView.findViewById(R.id.detailImage);
        return rootView;
	}
	
	public void onDestroyView() {
		// Dropping the view references lets the old view hierarchy be collected while the fragment
		// stays on the back stack.
		titleText = null;
		locationText = null;
		priceText = null;
		timeText = null;
		monthsText = null;
		detailImage = null;
		rootView = null;
        super.onDestroyView();
	}
	
	public void onDetach() {
		activity = null;
		bestTime = null;
		super.onDetach();
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Always returns true, so every item, unknown ones included, counts as handled. Caught
		// state is keyed by the table name and the selectedId read in onActivityCreated.
		switch (item.getItemId()) {
			case R.id.caught:
				activity.addCaught("diving", String.valueOf(selectedId));
				Toast.makeText(activity.getBaseContext(), "You've caught this!", Toast.LENGTH_SHORT).show();
				// onAdsCheck runs only when marking an item caught, not when unmarking it.
				activity.onAdsCheck();
				break;
			case R.id.notCaught:
				activity.removeCaught("diving", String.valueOf(selectedId));
				Toast.makeText(activity.getBaseContext(), "You haven't caught this!", Toast.LENGTH_SHORT).show();
				break;
			case R.id.reportIssue:
				shareCatch();
				break;
			default:
				break;
		}
		return true;
	}

}

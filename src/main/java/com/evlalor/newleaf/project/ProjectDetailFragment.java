/*
 * Shows one project's details: the name, type and formatted price come from the projects table row
 * whose id arrives as the "projectSelected" argument. The picture comes from MainActivity's image
 * cache or, on a miss, is downloaded on a background thread and posted back to the UI thread.
 * Tapping the picture opens a dialog with the row's unlock text, and the menu marks the project
 * caught or not caught, or opens a share chooser. onCreateView must run before onActivityCreated,
 * since the latter uses the views it looks up; onAttach supplies the MainActivity.
 */
package com.evlalor.newleaf.project;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailFragment extends Fragment {
	private int projectId;
	private View rootView;
	private MainActivity activity;
	private TextView titleText, typeText, priceText;
	private ImageView image;
	private String unlockText, projectName;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {  
	    super.onActivityCreated(savedInstanceState);
	    
	    image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUnlockDialog(v);
			}
		});
	    
	    Bundle b = getArguments();
	    // A missing argument falls back to id 0.
	    projectId = b.getInt("projectSelected", 0);
	    
	    JSONObject project = new JSONObject();
		try {
			project = DatabaseHelper.getInstance(activity).getRowById("projects", String.valueOf(projectId));
			
			titleText.setText(project.getString("name"));
			if (project.getString("id").equals("5")) titleText.setText("Caf\u00e9"); //this is an exception for the table lookup
			// projectName is captured before " (Tap for info)" is appended, so shareProject uses
			// the bare name.
			projectName = titleText.getText().toString();
			titleText.setText(titleText.getText() + " (Tap for info)");
			typeText.setText(project.getString("type"));
			priceText.setText(formatPrice(project.getString("price")) + " bells");
			// Kept for showUnlockDialog, which shows it when the picture is tapped.
			unlockText = project.getString("unlock");

			String projectImageURL = project.getString("imageURL");
			Bitmap projectImage = activity.loadImage("projects", project.getString("id"));
			// The thread and its UI callback use this local reference rather than the field, which
			// onDetach sets to null.
			final MainActivity mainActivity = (MainActivity)getActivity();
			
			if (projectImage != null) {
				image.setImageBitmap(projectImage);
				System.out.println("Image updated from cache!");
			} else {
				final String projectImageURLFinal = projectImageURL;
				final String projectIdFinal = project.getString("id");

				// download the image off the UI thread, then show it (or a placeholder)
				new Thread(new Runnable() {
					public void run() {
						try {
						// After downloading, the image is read back through loadImage with the
						// same table and id keys used for the cache check above.
						mainActivity.downloadImage(projectImageURLFinal, "projects", projectIdFinal);
						Bitmap projectImageFinal = null;
						try {
							projectImageFinal = mainActivity.loadImage("projects", projectIdFinal);
						} catch (Exception e) {}
						final Bitmap picFinal = projectImageFinal;
						
						mainActivity.runOnUiThread(new Runnable() {
							public void run() {
								try {
								// A null bitmap means no image could be loaded, so a placeholder
								// drawable is shown; if the view was destroyed meanwhile, image is
								// null and the exception is swallowed.
								if (picFinal != null) {
									System.out.println("Image updated from download!");
									image.setImageBitmap(picFinal);
								} else {
									image.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.nothing));
									System.out.println("No image :(");
								}
								} catch (Exception e) {}
							}
						});
						} catch (Exception e) {}
					}
				}).start();
			}
			
			
		} catch (JSONException e) {
			// If the row lookup itself fails, project stays an empty JSONObject, so the subtitle
			// lookup below also fails and is logged.
			e.printStackTrace();
		}
		
	    activity.getSupportActionBar().setTitle("Project Info");
	    try {
			activity.getSupportActionBar().setSubtitle(project.getString("name"));
			if (project.getString("id").equals("5")) activity.getSupportActionBar().setSubtitle("Caf\u00e9"); //this is an exception for the table lookup
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same grouping as ProjectAdapter.formatPrice: "12000" gives "12,000", and
	 * non-numeric input throws NumberFormatException.
	 */
	public static String formatPrice(String in) {
		double d = Double.parseDouble(in);
		DecimalFormat formatter = new DecimalFormat("#,###");

		return formatter.format(d);
	}
	
	public void showUnlockDialog(View v) {
		// The dialog cannot be cancelled by back or outside taps and is dismissed only by its OK
		// button; it is not shown while the activity is finishing, so nothing is shown on a window
		// that is going away.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("How to Unlock")
		.setMessage(unlockText).setCancelable(false)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
					}
				});
						AlertDialog alert = builder.create();
						if (!activity.isFinishing()) {
							alert.show();
						}
	}
	
	public void shareProject() {
		// Builds a plain-text ACTION_SEND containing the bare project name and lets the user pick
		// the target app from a chooser.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I've built the "+projectName+" in Animal Crossing NL! http://share.example/ac #acnlapp");

		startActivity(Intent.createChooser(emailIntent, "How do you want to share?"));
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	
	@Override  
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}
	
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        setHasOptionsMenu(true);  
        rootView = inflater.inflate(R.layout.project_detail, container, false);  
        titleText = (TextView)rootView.findViewById(R.id.detailTitle);
    	typeText = (TextView)rootView.findViewById(R.id.typeText);
    	priceText = (TextView)rootView.findViewById(R.id.priceText);
    	image = (ImageView)rootView.findViewById(R.id.detailImage);
        return rootView;  
    } 
	
	@Override 
    public void onDestroyView() {
        rootView = null;
    	// Views are cleared along with the view hierarchy, even though the background image
    	// callback can outlive them.
    	titleText = null;
    	typeText = null;
    	priceText = null;
    	image = null;
        super.onDestroyView();
    } 
	
	@Override  
	public void onDetach() {
		activity = null;
		unlockText = null;
	    super.onDetach();  
	}
	
	@Override  
	public boolean onOptionsItemSelected (MenuItem item) {  
	    // Caught and not-caught both write through MainActivity under the projects key with the
	    // current projectId, and every item is reported as handled by returning true.
	    int id = item.getItemId();  
	    if (id == R.id.caught) {
	    	activity.addCaught("projects", String.valueOf(projectId));
	    	Toast.makeText(activity.getBaseContext(), "You've unlocked this!", Toast.LENGTH_SHORT).show();
	    	activity.onAdsCheck();
	    } else if (id == R.id.notCaught) {
	    	activity.removeCaught("projects", String.valueOf(projectId));
	    	Toast.makeText(activity.getBaseContext(), "You haven't unlocked this!", Toast.LENGTH_SHORT).show();
	    } else if (id == R.id.reportIssue) {
	    	shareProject();
	    }
	    return true;  
	}  
}

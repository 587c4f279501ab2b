package com.evlalor.newleaf.furniture;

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

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FurnitureDetailFragment extends Fragment {
	
	private MainActivity mainActivity;
	private View rootView;
	private int furnitureId;
	private TextView titleText;
	private TextView typeText;
	private TextView priceText;
	private ImageView imageView;
	private String type;
	private String series;
	private String tblName;
	private String itemName;
    
    /**
     * @param bells String representation of current selling price
     * @return Formatted number
     */
     
    public static String formatBells(String bells) {
    	// Throws NumberFormatException on non-numeric text, and the caller catches it to show the
    	// raw price. In an English locale, "12500" gives "12,500" and "1234.6" rounds to "1,235".
    	double bellsDouble = Double.parseDouble(bells);
    	DecimalFormat formatter = new DecimalFormat("#,###");
    	return formatter.format(bellsDouble);
    }
    
    //Standard share data components
 	public void shareItem() {
 		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
 		sharingIntent.setType("text/plain");
 		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
 		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
 		sharingIntent.putExtra(Intent.EXTRA_TEXT, "I have the " + itemName + " in Animal Crossing NL! http://newleaf-app.example/ac #acnlapp");
 		startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));
 	}
    
    /**
	 * @param inflater The LayoutInflator that will be used to inflate a main layout 
	 * 		  XML in this fragment
	 * @param container ViewGroup of the parent Activity's layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.furniture_detail, container, false);
		titleText = (TextView) rootView.findViewById(R.id.detailTitle);
    	typeText = (TextView) rootView.findViewById(R.id.typeText);
    	priceText = (TextView) rootView.findViewById(R.id.priceText);
    	imageView = (ImageView) rootView.findViewById(R.id.detailImage);
    	
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);

		 //Get variables passed to the fragment
		 Bundle data = getArguments();
		 // 0 means there is no argument, so the id saved on MainActivity is used. An item whose id
		 // is 0 cannot be opened through arguments.
		 furnitureId = data.getInt("furnitureSelected", 0); //(unique) database id
		 type = data.getString("furnitureTypeSelected");
		 series = data.getString("furnitureSeriesSelected");
		 tblName = data.getString("furnitureTblName"); //For overriding dynamically
		 
		//If the fragment was reloaded, reload the variables
		 if (furnitureId == 0) {
			 furnitureId = mainActivity.selectedItemId;
		 }
		 
		 //Query the database for info
		 JSONObject furniture = new JSONObject();
		 String nameColumn = mainActivity.getNameColumn(mainActivity.language, "furniture");
		 
		//Default type and series to empty
		 if (type == null) {
			 type = "";
		 }
		 if (series == null) {
			 series = "";
		 }
		 
		 // Same table rules as FurnitureListAdapter and onOptionsItemSelected below. They must
		 // stay in step, or caught state is stored under a different table than the list reads. If
		 // no rule matches, furniture stays empty and the next getString throws, skipping everything down
		 // to the action bar title.
		 try {
			 if (type.equals("furnitureDlc")) {
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById("dlcItems", String.valueOf(furnitureId));
			 } else if (type.equals("eventFurniture")) {
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById("eventFurniture", String.valueOf(furnitureId));
			 } else if (type.equals("furnitureSeries")) {
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById("furnitureSeries", String.valueOf(furnitureId));
			 } else if (type.equals("furnitureSets")) {
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById("furnitureSets", String.valueOf(furnitureId));
			 } else if (type.equals("furnitureThemes")) {
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById("furnitureThemes", String.valueOf(furnitureId));
			 } else if (series.equals("Other Furniture")) {
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById("otherFurniture", String.valueOf(furnitureId));
			 } else if (series.equals("Other Flooring")) {
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById("otherFlooring", String.valueOf(furnitureId));
			 } else if (series.equals("Other Wallpaper")) {
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById("otherWallpaper", String.valueOf(furnitureId));
			 } else if (series.equals("Furniture") || series.equals("Flooring") || series.equals("Wallpaper")) {
				 //Use the variable table here instead! The tblName holds the proper data.
				 furniture = DatabaseHelper.getInstance(mainActivity).getRowById(tblName, String.valueOf(furnitureId));
			 }
			 
			 itemName = MainActivity.displayName(furniture.getString(nameColumn));
			 titleText.setText(MainActivity.displayName(furniture.getString(nameColumn)));
			 typeText.setText(furniture.getString("hhaTheme"));
			 priceText.setText(furniture.getString("obtain"));
			 
			 //Sell price
			 try {
				 // A price that isn't a number falls through to the "Buy" label with the raw text.
				 String bellsFormatted = formatBells(furniture.getString("price"));
				 titleText.setText(titleText.getText() + " (Sell: " + bellsFormatted + " bells)");
			 } catch (Exception e) {
				 titleText.setText(titleText.getText() + " (Buy: " + furniture.getString("price") + ")");
			 }
			 
			//Test the display size to adjust
			try {
				WindowManager wm = (WindowManager) this.mainActivity.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				int width = display.getWidth();
				
				// Later checks override earlier ones: over 39 characters gives 17 and over 44
				// gives 16. On displays 320 pixels wide or less the limits drop to 36 and 38, so a
				// 40-character title there ends at 16.
				if (titleText.getText().length() > 39) {
					titleText.setTextSize(17);
				}
				if (titleText.getText().length() > 44) {
					titleText.setTextSize(16);
				}
				
				if (width <= 320) {
					if (titleText.getText().length() >= 36) {
						titleText.setTextSize(17);
					}
					if (titleText.getText().length() > 38) {
						titleText.setTextSize(16);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			 //Now get image
			 try {
				 String id = furniture.getString("id");
				 final String imageUrl = furniture.getString("imageURL");
				 
				 //Check if cached
				 Bitmap cachedBitmap = mainActivity.loadImage("furnitures", id);
				 
				 //Keep the activity for the download thread
				 final MainActivity activity = (MainActivity) getActivity();
				 
				 if (cachedBitmap != null) {
		              imageView.setImageBitmap(cachedBitmap);
		              System.out.println("Image updated from cache!");
		         } else {
		        	//If not, download it
		        	 new Thread(new Runnable() {
		        		 
		                 @Override
		                 public void run() {
		         		 
			         		 try {
			         			//Download the file
				        	 	activity.downloadImage(imageUrl, "furnitures", id);
				        	 	
				        	 	//Load the downloaded bitmap
				        	 	Bitmap loadedBitmap = null;
				        	 	try {
				        	 		loadedBitmap = activity.loadImage("furnitures", id);
				        	 	} catch (Exception e) {
				        	 	}
				        	 	final Bitmap finalBitmap = loadedBitmap;
				        	 	
				        	 	activity.runOnUiThread(new Runnable() {
					        		 
					                 @Override
					                 public void run() {
					                	 
					            		//Set the image
							             try {
							            	 if (finalBitmap != null) {
							                     //Set to the fresh retrieved version
							            		 System.out.println("Image updated from download!");
									             imageView.setImageBitmap(finalBitmap);
									         } else {
									         	//Set an "image not found" image
									         	Bitmap notFoundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_image);
									             imageView.setImageBitmap(notFoundBitmap);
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
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//Update the Main Activity's current data
		mainActivity.getSupportActionBar().setTitle("Furniture Info");
		try {
			// furniture may be empty here when the lookup failed. The catch keeps the title already set.
			mainActivity.getSupportActionBar().setSubtitle(MainActivity.displayName(furniture.getString(nameColumn)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onAttach(Activity a) {
	    super.onAttach(a);
	    mainActivity = (MainActivity) a;

	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clear existing menu if it exists
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.detail, menu);
    }
	
	@Override
	public void onDestroyView() {
        titleText = null;
        typeText = null;
        priceText = null;
        imageView = null;
        rootView = null;
        super.onDestroyView();
    }
	
	@Override
	public void onDetach() {
		mainActivity = null;
		super.onDetach();
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	//Work out the table for this item
		String tblName = "";
		// type and series are never null here, because onActivityCreated turned null into "".
		if (type.equals("furnitureDlc")) {
    		tblName = "dlcItems";
    	} else if (type.equals("eventFurniture")) {
    		tblName = "eventFurniture";
    	} else if (type.equals("furnitureSeries")) {
    		tblName = "furnitureSeries";
    	} else if (type.equals("furnitureSets")) {
    		tblName = "furnitureSets";
    	} else if (type.equals("furnitureThemes")) {
    		tblName = "furnitureThemes";
    	} else if (series.equals("Other Furniture")) {
    		tblName = "otherFurniture";
    	} else if (series.equals("Other Flooring")) {
        	tblName = "otherFlooring";
        } else if (series.equals("Other Wallpaper")) {
        	tblName = "otherWallpaper";
        } else if (series.equals("Furniture") || series.equals("Flooring") || series.equals("Wallpaper")) {
        	tblName = this.tblName;
    	}
    	
        //Handle menu
		switch (item.getItemId()) {
		case R.id.reportIssue:
			shareItem();
			break;
		case R.id.caught:
			//Add to the caught items
			mainActivity.addCaught(tblName, String.valueOf(furnitureId));
			
			Toast.makeText(mainActivity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT).show();
			
			mainActivity.onAdsCheck();
		    
			break;
		case R.id.notCaught:
			//Remove from the caught items
			mainActivity.removeCaught(tblName, String.valueOf(furnitureId));
			Toast.makeText(mainActivity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}
        
        return true;
    }
}

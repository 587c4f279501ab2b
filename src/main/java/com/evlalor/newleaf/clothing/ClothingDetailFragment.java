/*
 * Shows one clothing item's details. It reads the fragment arguments, picks a database table from
 * the type or series, fills the title, look and obtain views, appends a formatted price and sets
 * the action bar subtitle. The image comes from the activity's cache, or is downloaded on a
 * background thread and posted back to the UI thread. The views are bound in onCreateView and the
 * activity is set in onAttach, and onActivityCreated needs both to have run. onOptionsItemSelected
 * repeats the table choice to mark the item found or not found, or to share it.
 */
package com.evlalor.newleaf.clothing;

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

public class ClothingDetailFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach. Any use outside that window would
     * throw a NullPointerException.
     */
    private MainActivity activity;
    private TextView titleView;
    private TextView lookView;
    private TextView priceView;
    private TextView typeTitleView;
    private ImageView detailImageView;

    /**
     * Row id of the item. If the argument is missing or 0, onActivityCreated falls back to the
     * activity's selectedClothingId.
     */
    private int selectedId;
    private String clothingType;
    private String clothingSeries;
    /**
     * Table name passed in by the caller. It is used only when the series is one of the seven base
     * series without the "Other " prefix.
     */
    private String clothingTableName;
    /**
     * Display name kept for shareItem. It stays null if the row could not be read.
     */
    private String itemName;
    
    private View rootView;
    
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        //Read the arguments passed to this fragment from MainActivity
        Bundle args = this.getArguments();
        // The default of 0 is what triggers the fallback to activity.selectedClothingId below.
        selectedId = args.getInt("clothingSelected", 0);
        clothingType = args.getString("clothingTypeSelected");
        clothingSeries = args.getString("clothingSeriesSelected");
        clothingTableName = args.getString("clothingTblName");
        // Name column chosen by the current language. The title, itemName and subtitle all read
        // this column.
        String nameColumn = activity.getNameColumn(activity.language, "clothing");

        if(selectedId == 0)
            selectedId = activity.selectedClothingId;
        // Null strings become empty so the equals chains below cannot throw. An empty type and
        // series match no branch.
        if(clothingType == null)
            clothingType = "";
        if(clothingSeries == null)
            clothingSeries = "";
        if(clothingTableName == null)
            clothingTableName = "";

        // Starts as an empty object. If no branch matches, the first getString throws a
        // JSONException, the outer catch skips all the view filling, and the subtitle read below
        // fails the same way.
        JSONObject row = new JSONObject();
        try {

            // Type is checked before series, so a matching type wins. For example, type
            // "clothingSets" with series "Tops" reads from clothingSets, not from
            // clothingTableName.
            if (clothingType.equals("clothingDlc")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingDlc", String.valueOf(selectedId));
            } else if (clothingType.equals("eventClothing")) {
                row = DatabaseHelper.getInstance(activity).getRowById("eventClothing", String.valueOf(selectedId));
            } else if (clothingType.equals("clothingSets")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingSets", String.valueOf(selectedId));
            } else if (clothingType.equals("clothingUmbrellas")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingUmbrellas", String.valueOf(selectedId));
                // Only umbrellas relabel the type heading; every other branch leaves the layout's
                // text.
                typeTitleView.setText("HHA Theme");
            } else if(clothingSeries.equals("Other Accessories")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingAccessories", String.valueOf(selectedId));
            } else if(clothingSeries.equals("Other Bottoms")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingBottoms", String.valueOf(selectedId));
            } else if(clothingSeries.equals("Other Dresses")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingDresses", String.valueOf(selectedId));
            } else if(clothingSeries.equals("Other Headgear")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingHeadgear", String.valueOf(selectedId));
            } else if(clothingSeries.equals("Other Shoes")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingShoes", String.valueOf(selectedId));
            } else if(clothingSeries.equals("Other Socks")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingSocks", String.valueOf(selectedId));
            } else if(clothingSeries.equals("Other Tops")) {
                row = DatabaseHelper.getInstance(activity).getRowById("clothingTops", String.valueOf(selectedId));
            } else if(clothingSeries.equals("Accessories") || clothingSeries.equals("Bottoms") || clothingSeries.equals("Dresses")
                    || clothingSeries.equals("Headgear") || clothingSeries.equals("Shoes") || clothingSeries.equals("Socks")
                    || clothingSeries.equals("Tops")) {
                // Base series read from the caller-supplied table rather than a fixed one.
                row = DatabaseHelper.getInstance(activity).getRowById(clothingTableName, String.valueOf(selectedId));
            }
            // The plain name is set first so the price suffix below can be appended to it.
            titleView.setText(MainActivity.displayName(row.getString(nameColumn)));
            lookView.setText(row.getString("look"));
            priceView.setText((row.getString("obtain")));
            itemName = MainActivity.displayName(row.getString(nameColumn));

            // formatPrice throws NumberFormatException when the price is not numeric, so the catch
            // shows the raw value as a buy price instead. A price of "1200" gives " (Sell: 1,200
            // bells)".
            try {
                titleView.setText(titleView.getText() + " (Sell: " + formatPrice(row.getString("price")) + " bells)");
            } catch (Exception e) {
                titleView.setText(titleView.getText() + " (Buy: " + row.getString("price") + ")");
            }

            // Errors from the display lookup are only logged, so text sizing can never stop the
            // image load below.
            try {
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                int screenWidth = display.getWidth();

                // shrink long titles on narrow screens
                if (screenWidth <= 320) {
                    // The two checks run in order, so the second overrides the first. On a
                    // 320-pixel screen a 37-character title gets size 17 and a 40-character title
                    // gets 17 then 16.
                    if (titleView.getText().length() >= 36) {
                        titleView.setTextSize(17);
                    }
                    if (titleView.getText().length() > 38) {
                        titleView.setTextSize(16);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                final String id = row.getString("id");
                final String imageUrl = row.getString("imageURL");
                // Cache lookup keyed by folder "clothings" and the row id. The download below
                // stores under the same key, so the reload after it finds the new file.
                Bitmap bitmap = activity.loadImage("clothings", id);
                // Held in a final local so the anonymous runnables can reach the activity without
                // going through the fragment's field.
                final MainActivity mainActivity = (MainActivity) this.getActivity();
                if (bitmap == null) {
                    // The download and reload run off the UI thread. Failures inside are
                    // swallowed, leaving the image view unchanged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //download image from URL
                                mainActivity.downloadImage(imageUrl, "clothings", id);
                                Bitmap bitmap = null;
                                try {
                                    bitmap = mainActivity.loadImage("clothings", id);
                                } catch (Exception e) {

                                }
                                final Bitmap finalBitmap = bitmap;
                                //refresh image view
                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (finalBitmap != null) {
                                                System.out.println("Image updated from download!");
                                                detailImageView.setImageBitmap(finalBitmap);
                                            } else {
                                                // A null bitmap after the download falls back to the
                                                // bundled no_image drawable.
                                                detailImageView.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.no_image));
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
                } else {
                    detailImageView.setImageBitmap(bitmap);
                    System.out.println("Image updated from cache!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Set the action bar title and subtitle (item name)
        activity.getSupportActionBar().setTitle("Clothing Info");
        try {
            // Reads the name from the row again, so an empty row throws here and leaves the
            // subtitle unset.
            activity.getSupportActionBar().setSubtitle(MainActivity.displayName(row.getString(nameColumn)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity so only the detail menu shows.
        menu.clear();
        inflater.inflate(R.menu.detail, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the options menu callbacks below are never invoked.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.clothing_detail, container, false);

        this.titleView = this.rootView.findViewById(R.id.detailTitle);
        this.lookView = this.rootView.findViewById(R.id.typeText);
        this.typeTitleView = this.rootView.findViewById(R.id.typeTitle);
        this.priceView = this.rootView.findViewById(R.id.priceText);
        this.detailImageView = this.rootView.findViewById(R.id.detailImage);

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so the view references are dropped when the view is
        // destroyed.
        this.titleView = null;
        this.lookView = null;
        this.priceView = null;
        this.typeTitleView = null;
        this.detailImageView = null;
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        this.activity = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        // Stays empty if no branch matches, and addCaught and removeCaught then receive an empty
        // table name.
        String table = "";

        // This chain must stay in the same order as the lookup in onActivityCreated, or the item
        // will be marked in a different table from the one it was read from.
        if(clothingType.equals("clothingDlc")) {
            table = "clothingDlc";
        } else if (clothingType.equals("eventClothing")) {
            table = "eventClothing";
        } else if (clothingType.equals("clothingSets")) {
            table = "clothingSets";
        } else if (clothingType.equals("clothingUmbrellas")) {
            table = "clothingUmbrellas";
        } else if(clothingSeries.equals("Other Accessories")) {
            table = "clothingAccessories";
        } else if(clothingSeries.equals("Other Bottoms")) {
            table = "clothingBottoms";
        } else if(clothingSeries.equals("Other Dresses")) {
            table = "clothingDresses";
        } else if(clothingSeries.equals("Other Headgear")) {
            table = "clothingHeadgear";
        } else if(clothingSeries.equals("Other Shoes")) {
            table = "clothingShoes";
        } else if(clothingSeries.equals("Other Socks")) {
            table = "clothingSocks";
        } else if(clothingSeries.equals("Other Tops")) {
            table = "clothingTops";
        } else if(clothingSeries.equals("Accessories") || clothingSeries.equals("Bottoms") || clothingSeries.equals("Dresses")
                || clothingSeries.equals("Headgear") || clothingSeries.equals("Shoes") || clothingSeries.equals("Socks")
                || clothingSeries.equals("Tops")) {
            table = clothingTableName;
        }

        // Every path returns true, including unknown items, so the menu event is always reported
        // as consumed.
        switch (item.getItemId()) {
            case R.id.caught:
                activity.addCaught(table, String.valueOf(selectedId));
                Toast.makeText(activity.getBaseContext(), "You've found this!", Toast.LENGTH_SHORT).show();
                // onAdsCheck runs only after marking an item found.
                activity.onAdsCheck();
                return true;
            case R.id.notCaught:
                activity.removeCaught(table, String.valueOf(selectedId));
                Toast.makeText(activity.getBaseContext(), "You haven't found this!", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.reportIssue:
                shareItem();
                return true;
        }

        return true;
    }

    /**
     * Builds a plain-text send intent with the item name and lets the user pick the target app
     * from a chooser. With FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, the chosen activity is cleared
     * from this task when the task is reset.
     */
    public void shareItem() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "I have the " + itemName + " in Animal Crossing NL! http://app.example/ac #acnlapp");

        startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));
    }

    /**
     * Parses the price as a double and formats it with thousands grouping and no decimals, using
     * DecimalFormat's default half-even rounding. "1234567" gives "1,234,567" and "12.5" gives
     * "12". Non-numeric input throws NumberFormatException and null throws NullPointerException,
     * both of which the caller's catch handles.
     */
    public static String formatPrice(String val) {
        double amount = Double.parseDouble(val);
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(amount);
    }
}

/*
 * Provides a search screen that matches typed text against item names across many database tables
 * and opens the detail screen for a tapped result. Each keystroke in the search box calls
 * filterItems, which either narrows the current result rows in memory or re-queries every table
 * through DatabaseHelper, and then the list adapter is pointed at the rebuilt results. The last
 * query is kept on the shared MainActivity as searchQuery. It decides whether the next keystroke
 * can narrow instead of re-query, and it refills the box when the screen is shown again. Tapping a
 * row reads its acType and id, stores the selection and any furniture, clothing or welcome
 * category on the activity, and replaces the content frame with the matching detail fragment on
 * the back stack. References bound in onAttach and onCreateView are released in onDetach and
 * onDestroyView.
 */
package com.evlalor.newleaf.search;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.evlalor.newleaf.DatabaseHelper;
import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.art.ArtDetailFragment;
import com.evlalor.newleaf.badges.BadgeDetailFragment;
import com.evlalor.newleaf.bugs.BugDetailFragment;
import com.evlalor.newleaf.buildings.BuildingDetailFragment;
import com.evlalor.newleaf.character.CharacterDetailFragment;
import com.evlalor.newleaf.clothing.ClothingDetailFragment;
import com.evlalor.newleaf.fruit.FruitDetailFragment;
import com.evlalor.newleaf.diving.DivingDetailFragment;
import com.evlalor.newleaf.emote.EmoteDetailFragment;
import com.evlalor.newleaf.events.EventDetailFragment;
import com.evlalor.newleaf.fish.FishDetailFragment;
import com.evlalor.newleaf.flower.FlowerDetailFragment;
import com.evlalor.newleaf.fortunecookie.FortuneCookieDetailFragment;
import com.evlalor.newleaf.fossil.FossilDetailFragment;
import com.evlalor.newleaf.furniture.FurnitureDetailFragment;
import com.evlalor.newleaf.gyroid.GyroidDetailFragment;
import com.evlalor.newleaf.neighbor.NeighborDetailFragment;
import com.evlalor.newleaf.project.ProjectDetailFragment;
import com.evlalor.newleaf.welcome.WelcomeDetailFragment;
import com.evlalor.newleaf.shells.ShellDetailFragment;
import com.evlalor.newleaf.songs.KkDetailFragment;
import com.evlalor.newleaf.stationery.StationeryDetailFragment;
import com.evlalor.newleaf.tool.ToolDetailFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ListFragment, so the row list comes from setListAdapter and taps arrive in
 * onListItemClick with a position that indexes results directly.
 */
public class SearchFragment extends ListFragment {

    // Create Variables
    private View rootView;
    /**
     * Host activity, set in onAttach and cleared in onDetach. It holds searchQuery and the
     * selection fields written on a tap. onListItemClick and onOptionsItemSelected fetch it again
     * with getActivity when it is null.
     */
    private MainActivity activity;
    /**
     * Built in onActivityCreated over results; its items field is set to results again after each
     * filter pass, before notifyDataSetChanged.
     */
    private SelectionAdapter adapter;
    private JSONArray allItems;
    /**
     * Search box bound in onCreateView and nulled in onDestroyView; onListItemClick returns early
     * while it is null.
     */
    private EditText searchInput;
    /**
     * Rows currently listed, one JSONObject per match. filterItems clears and refills this same
     * list rather than replacing it, so a tapped position indexes it directly. It is null after
     * onDetach.
     */
    private ArrayList<JSONObject> results;
    /**
     * Column name resolved once in onActivityCreated from activity.language and the kksongs table.
     * It is then used as the match column for most table queries and for the in-memory narrowing,
     * not only for songs.
     */
    private String nameColumn;

    // Overriding Methods Below:

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // Re-fetches the host when onDetach has cleared the field; if there is still no host, or
        // the view is gone, the tap is ignored.
        if(activity == null) { activity = (MainActivity) getActivity(); }
        if(activity == null) { return; }
        if(searchInput == null) { return; }
        // A box with no text object is given an empty string and checked again before its text is
        // read.
        if(searchInput.getText() == null) { searchInput.setText(""); }
        if(searchInput.getText() == null) { return; }

        // The current text is saved to activity.searchQuery before leaving, so onActivityCreated
        // can put it back into the box when Back returns to this screen.
        FragmentTransaction fragmentTransaction;

        // Begin the transaction
        activity.searchQuery = searchInput.getText().toString();
        fragmentTransaction = getFragmentManager().beginTransaction();
        activity.hideKeyboard();

        try {
            // The row stores its id as a string, so it is parsed here. A missing key or
            // non-numeric text throws; the catch below prints it, and the transaction then holds
            // no replace.
            int itemId = Integer.valueOf(results.get(position).getString("id"));
            // acType picks the branch below. Each branch stores the id on the activity, builds the
            // detail fragment and passes the id under a key ending in Selected. A value matching
            // no branch adds nothing to the transaction.
            String itemType = results.get(position).getString("acType");
            Bundle args = new Bundle();

            if (itemType.equals("bug")) {
                activity.selectedBugId = itemId;
                Fragment fragment = new BugDetailFragment();
                args.putInt("bugSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame,fragment,"");
            } else if (itemType.equals("diving")) {
                activity.selectedDivingId = itemId;
                Fragment fragment = new DivingDetailFragment();
                args.putInt("divingSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame,fragment,"");
            } else if (itemType.equals("fish")) {
                activity.selectedFishId = itemId;
                Fragment fragment = new FishDetailFragment();
                args.putInt("fishSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame,fragment,"");
            } else if (itemType.equals("art")) {
                activity.selectedArtId = itemId;
                Fragment fragment = new ArtDetailFragment();
                args.putInt("artSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("badge")) {
                activity.selectedBadgeId = itemId;
                Fragment fragment = new BadgeDetailFragment();
                args.putInt("badgeSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("event")) {
                // The activity keeps the event id as a string, and the detail fragment's
                // argument is a string too.
                activity.selectedEventId = String.valueOf(itemId);
                Fragment fragment = new EventDetailFragment();
                args.putString("eventSelected", activity.selectedEventId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame,fragment,"");
            } else if (itemType.equals("flower")) {
                activity.selectedFlowerId = itemId;
                Fragment fragment = new FlowerDetailFragment();
                args.putInt("flowerSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("fossil")) {
                activity.selectedFossilId = itemId;
                Fragment fragment = new FossilDetailFragment();
                args.putInt("fossilSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame,fragment,"");
            } else if (itemType.equals("gyroid")) {
                activity.selectedGyroidId = itemId;
                Fragment fragment = new GyroidDetailFragment();
                args.putInt("gyroidSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("kksong")) {
                activity.selectedKkId = itemId;
                Fragment fragment = new KkDetailFragment();
                args.putInt("kkSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("project")) {
                activity.selectedProjectId = itemId;
                Fragment fragment = new ProjectDetailFragment();
                args.putInt("projectSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("shell")) {
                activity.selectedShellId = itemId;
                Fragment fragment = new ShellDetailFragment();
                args.putInt("shellSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("fruit")) {
                activity.selectedFruitId = itemId;
                Fragment fragment = new FruitDetailFragment();
                args.putInt("fruitSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("building")) {
                activity.selectedBuildingId = itemId;
                Fragment fragment = new BuildingDetailFragment();
                args.putInt("buildingSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("character")) {
                activity.selectedCharacterId = itemId;
                Fragment fragment = new CharacterDetailFragment();
                args.putInt("characterSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("neighbor")) {
                activity.selectedNeighborId = itemId;
                Fragment fragment = new NeighborDetailFragment();
                args.putInt("neighborSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("tool")) {
                activity.selectedToolId = itemId;
                Fragment fragment = new ToolDetailFragment();
                args.putInt("toolSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("emote")) {
                activity.selectedEmoteId = itemId;
                Fragment fragment = new EmoteDetailFragment();
                args.putInt("emoteSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("stationery")) {
                activity.selectedStationeryId = itemId;
                Fragment fragment = new StationeryDetailFragment();
                args.putInt("stationerySelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("fortuneCookie")) {
                activity.selectedCookieId = itemId;
                Fragment fragment = new FortuneCookieDetailFragment();
                args.putInt("fortuneCookieSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("furniture")) {
                activity.selectedFurnitureId = itemId;
                // Furniture rows carry a type field that maps to the activity's furnitureType. The
                // three Other cases also set furnitureSeries to a sub-list name; for example,
                // Flooring gives furnitureType other and series Other Flooring. A type matching
                // none of these keeps the furnitureType the activity held before, and non-Other
                // types keep the previous furnitureSeries. Both values are passed on as arguments
                // either way.
                String furnitureTypeSelected = results.get(position).getString("type");

                if(furnitureTypeSelected.equals("DLC"))
                {
                    activity.furnitureType = "furnitureDlc";
                }else if(furnitureTypeSelected.equals("Event"))
                {
                    activity.furnitureType = "eventFurniture";
                }else if(furnitureTypeSelected.equals("Series"))
                {
                    activity.furnitureType = "furnitureSeries";
                }else if(furnitureTypeSelected.equals("Set"))
                {
                    activity.furnitureType = "furnitureSets";
                }else if(furnitureTypeSelected.equals("Theme"))
                {
                    activity.furnitureType = "furnitureThemes";
                }else if(furnitureTypeSelected.equals("Other"))
                {
                    activity.furnitureType = "other";
                    activity.furnitureSeries = "Other Furniture";
                }else if(furnitureTypeSelected.equals("Flooring"))
                {
                    activity.furnitureType = "other";
                    activity.furnitureSeries = "Other Flooring";
                }else if(furnitureTypeSelected.equals("Wallpaper"))
                {
                    activity.furnitureType = "other";
                    activity.furnitureSeries = "Other Wallpaper";
                }

                Fragment fragment = new FurnitureDetailFragment();
                args.putString("furnitureTypeSelected", activity.furnitureType);
                args.putString("furnitureSeriesSelected", activity.furnitureSeries);
                args.putInt("furnitureSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            } else if (itemType.equals("clothing")) {
                activity.selectedClothingId = itemId;
                // Clothing follows the same scheme as furniture: the row's type maps to
                // clothingType, and the seven Other cases also set clothingSeries. For example,
                // Shoes gives other and Other Shoes, while Umbrella gives clothingUmbrellas and
                // leaves clothingSeries as it was.
                String clothingTypeSelected = results.get(position).getString("type");

                if(clothingTypeSelected.equals("DLC"))
                {
                    activity.clothingType = "clothingDlc";
                }else if(clothingTypeSelected.equals("Event"))
                {
                    activity.clothingType = "eventClothing";
                }else if(clothingTypeSelected.equals("Set"))
                {
                    activity.clothingType = "clothingSets";
                }else if(clothingTypeSelected.equals("Umbrella"))
                {
                    activity.clothingType = "clothingUmbrellas";
                }else if(clothingTypeSelected.equals("Accessories"))
                {
                    activity.clothingType = "other";
                    activity.clothingSeries = "Other Accessories";
                }else if(clothingTypeSelected.equals("Bottom"))
                {
                    activity.clothingType = "other";
                    activity.clothingSeries = "Other Bottoms";
                }else if(clothingTypeSelected.equals("Dress"))
                {
                    activity.clothingType = "other";
                    activity.clothingSeries = "Other Dresses";
                }else if(clothingTypeSelected.equals("Headgear"))
                {
                    activity.clothingType = "other";
                    activity.clothingSeries = "Other Headgear";
                }else if(clothingTypeSelected.equals("Shoes"))
                {
                    activity.clothingType = "other";
                    activity.clothingSeries = "Other Shoes";
                }else if(clothingTypeSelected.equals("Socks"))
                {
                    activity.clothingType = "other";
                    activity.clothingSeries = "Other Socks";
                }else if(clothingTypeSelected.equals("Top"))
                {
                    activity.clothingType = "other";
                    activity.clothingSeries = "Other Tops";
                }

                Fragment fragment = new ClothingDetailFragment();
                args.putString("clothingTypeSelected", activity.clothingType);
                args.putString("clothingSeriesSelected", activity.clothingSeries);
                args.putInt("clothingSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            }  else if (itemType.equals("welcome")) {
                activity.selectedWelcomeId = itemId;
                // Welcome rows carry their source table name in tblName. It is stored on the
                // activity and passed as welcomeTypeSelected alongside the id, since welcome rows
                // come from five separate tables in filterItems.
                activity.welcomeTableName = results.get(position).getString("tblName");
                Fragment fragment = new WelcomeDetailFragment();
                args.putString("welcomeTypeSelected", activity.welcomeTableName);
                args.putInt("welcomeSelected", itemId);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.content_frame, fragment, "");
            }

        } catch (Exception e) { e.printStackTrace(); }

        // Runs after the try block whatever happened inside it, so the transaction is always put
        // on the back stack and committed, and Back returns to this search screen.
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through after the activity has saved its
        // state, where commit would throw IllegalStateException; the change can then be lost if
        // that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Rebuilds results for a query the caller has already lower-cased. A query that extends the
     * last one filters the current rows in memory; anything else re-queries every table. Needs
     * activity and results to be set, which holds only between onActivityCreated and onDetach. Any
     * exception is printed and swallowed, which can leave results partly filled and searchQuery
     * not updated.
     */
    public void filterItems(String query) {

        try {
            // A query that extends the last one narrows the current results; otherwise re-query
            if(query.length() > activity.searchQuery.length() && query.startsWith(activity.searchQuery) && results.size() > 0) {
                // Rows are copied out first because results is cleared and refilled in place, and
                // the adapter's items field points at that same list.
                ArrayList<JSONObject> temp = new ArrayList<>();
                for (JSONObject row : results) { temp.add(row); }

                results.clear();
                for(int i=0; i<temp.size(); i++) {
                    JSONObject obj = temp.get(i);
                    String name;
                    try {
                        // Each row is matched on its nameColumn value, falling back to name when
                        // that key is absent, because getString throws JSONException for a missing
                        // key. Matching here is by substring for every row, while the re-query
                        // branch applies a prefix check to some tables.
                        name = obj.getString(nameColumn).toLowerCase();
                    } catch (Exception e) {
                        name = obj.getString("name").toLowerCase();
                    }
                    if(name.contains(query)) {
                        results.add(obj);
                    }
                }
            } else {
                // Full rebuild: each table below is queried in turn and its matches are appended,
                // so rows appear in results grouped by table in this fixed order.
                results.clear();

                // sqlEscapeString doubles single quotes and wraps the text in quotes. The wrapper
                // is then removed so the text can be placed inside '%...%'. For example, ab
                // becomes 'ab' (4 chars) and then ab again. Only quotes are escaped, so a % or _
                // typed by the user still acts as a LIKE wildcard. The name checks below use the
                // text as typed.
                String typed = query;
                query = DatabaseUtils.sqlEscapeString(query);
                if(query.indexOf("'") == 0) { query = query.substring(1, query.length()-1); }
                // An empty query runs no queries, so clearing the box leaves results empty.
                if(query.length() > 0) {
                    // Bugs, diving, fish, art, fossils, gyroids, flowers, neighbors, stationery,
                    // fortune cookies and every furniture and clothing table keep any row whose
                    // nameColumn contains the text. LOWER on both sides of the LIKE makes the
                    // match case-insensitive.
                    JSONArray rows = DatabaseHelper.getInstance(activity).queryTableWhere("bugs", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("diving", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("fish", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("art", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    // Badges, events, projects, shells, fruits, buildings, characters, tools and
                    // emotes match on the name column rather than nameColumn. A row is then kept
                    // only when its lower-cased name starts with the typed text. For typed "an", a
                    // name "Pan" passes the LIKE but is dropped, since indexOf returns 1, not 0.
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("badges", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        // Compared against typed rather than query because query has its single
                        // quotes doubled. Typed "it's" is "it''s" in query, which could never
                        // begin a name.
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("events", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("fossils", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("gyroids", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    // Songs use nameColumn in SQL like the substring tables, but are then filtered
                    // by the prefix test below.
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("kksongs", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        // Song names are prefix-matched against the query. A leading "kk" in any
                        // case is read as "K.K.", e.g. "kkbal" becomes "K.K.bal", so the song
                        // prefix can be typed without dots.
                        String songName = obj.getString("name").toLowerCase();
                        String tempQuery = typed;
                        if(typed.length() >= 2) {
                            if(typed.substring(0,2).toLowerCase().equals("kk")) {
                                tempQuery = "K.K.";
                                if(typed.length() > 2) {
                                    tempQuery += typed.substring(2);
                                }
                            }
                        }
                        // Both sides are lower-cased, so "kkbal" is compared as "k.k.bal". A query
                        // of exactly "kk" becomes "k.k." and keeps every returned song that starts
                        // with it.
                        if(songName.indexOf(tempQuery.toLowerCase()) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("projects", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("shells", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("flowers", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("fruits", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("buildings", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("characters", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("neighbors", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("tools", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("emotes", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        if(obj.getString("name").toLowerCase().indexOf(typed) == 0) {
                            results.add(obj);
                        }
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("stationery", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("fortuneCookies", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("dlcItems", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("eventFurniture", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("furnitureSeries", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("furnitureSets", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("furnitureThemes", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("otherFurniture", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("otherFlooring", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("otherWallpaper", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingDlc", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("eventClothing", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingSets", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingUmbrellas", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingAccessories", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingBottoms", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingDresses", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingHeadgear", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingShoes", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingSocks", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("clothingTops", "LOWER("+nameColumn+") LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    // The five welcome tables match on name with no prefix check and keep every
                    // returned row; onListItemClick tells them apart by the row's tblName.
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("welcomeFurniture", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("welcomeWallpaper", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("welcomeFlooring", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("welcomeClothes", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                    rows = DatabaseHelper.getInstance(activity).queryTableWhere("welcomeOther", "LOWER(name) LIKE LOWER('%" + query + "%')");
                    for(int i=0; i<rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        results.add(obj);
                    }
                }
            }
            // Stored only after the whole rebuild has finished without an exception, and the next
            // call compares against it to choose narrowing. In the re-query branch this is the
            // escaped text minus its wrapper quotes, which equals the typed text unless it holds a
            // single quote.
            activity.searchQuery = query;
        } catch (Exception e) { e.printStackTrace(); }
    }



    // Override Lifecycle Methods Below:

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup initial search state
        if(activity.searchQuery == null) { activity.searchQuery = ""; }
        nameColumn = activity.getNameColumn(activity.language,"kksongs");
        // results must exist before the listener and the adapter below use it.
        results = new ArrayList<>();
        // Text is restored before the listener is attached, so this setText does not reach
        // filterItems; the explicit call at the end of this method fills results instead.
        searchInput.setText(activity.searchQuery);

        // Setup searchInput Listener
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Input is lower-cased here, and filterItems expects that: its prefix tests
                    // and its in-memory contains check compare against lower-cased names.
                    filterItems(s.toString().toLowerCase());
                    // The adapter is pointed at results again and told to redraw. Exceptions from
                    // the pass are printed rather than thrown out of the text callback.
                    adapter.items = results;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) { e.printStackTrace(); }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Initialize UI & adapter
        activity.getSupportActionBar().setTitle("Search");
        activity.getSupportActionBar().setSubtitle("Search for items");
        activity.setAdsRemovedFlag(true);
        // The adapter receives the activity, this fragment and the same results list that
        // filterItems refills.
        adapter = new SelectionAdapter(activity, this, results);
        setListAdapter(adapter);

        // Fill results with initial values
        filterItems(activity.searchQuery.toLowerCase());
        adapter.items = results;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, since any other activity makes this cast throw
        // ClassCastException. This runs before onCreateView and onActivityCreated, which both
        // depend on the field.
        this.activity = (MainActivity)activity;
    }

    // Create ActionBar menu:
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called because onCreateView enables the options menu. Items left by the previous screen
        // are cleared before the selection menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.selection, menu);
        try {
            // When ads are removed, the removeads item is hidden and driveService is called if
            // driveReady is false. Any exception in this block is dropped silently, and sortby is
            // hidden outside the block so that step runs even then.
            if(activity.adsRemoved == true) {
                menu.findItem(R.id.removeads).setVisible(false);
                if(activity.driveReady == false) {
                    activity.driveService(true);
                }
            }
        }catch(Exception e){ }
        menu.findItem(R.id.sortby).setVisible(false);
    }

    // Inflate the layout:
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup title Bar
        this.setHasOptionsMenu(true);
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.search_list, container, false);

        // Setup UI Elements
        searchInput = rootView.findViewById(R.id.inputSearch);

        // searchInput is bound before this returns, and onActivityCreated, which runs after it,
        // restores the box's text and attaches the listener.
        return rootView;
    }

    // Cleanup memory:
    @Override
    public void onDestroyView() {
        // View references are dropped together with the view; onListItemClick checks searchInput
        // for null and ignores taps after this.
        searchInput = null;
        rootView = null;
        super.onDestroyView();
    }

    // Cleanup memory:
    @Override
    public void onDetach() {
        // After this, a filterItems call would throw on the null activity or results, and its
        // catch would only print the exception. A new attach runs onActivityCreated again, which
        // creates a fresh results list.
        activity = null;
        allItems = null;
        results = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Re-fetches the host when onDetach has cleared the field.
        if(activity == null) { activity = (MainActivity) getActivity(); }

        // Only removeads is acted on; an exception from the purchase call is printed and ignored.
        if(item.getItemId() == R.id.removeads) {
            try{
                activity.billingHelper.purchaseRemoveAds();
            }catch(Exception e){ e.printStackTrace(); }
        }
        // Reports every item as handled, including ones this method does nothing with.
        return true;
    }
}

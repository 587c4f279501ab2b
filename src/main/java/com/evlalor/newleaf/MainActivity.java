/*
 * Hosts every screen in one content frame behind a navigation drawer, and holds the state those
 * screens share in public fields: selections, sort modes, cached totals and ad flags. At start it
 * copies the bundled database again when the stored data version is old or the copy is invalid. It
 * then reads sort modes and the purchase flag and builds the drawer. The caught store keeps one
 * comma-separated id list per category in preferences. Each change is committed, reported to the
 * Android backup service and, once Drive is connected and a backup file id is known, uploaded to
 * that file. Banner visibility is recomputed from three flags whenever any of them changes.
 */
package com.evlalor.newleaf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.bugs.BugMonthFragment;
import com.evlalor.newleaf.diving.DivingMonthListFragment;
import com.evlalor.newleaf.expansions.NLDownloaderService;
import com.evlalor.newleaf.home.HomeFragment;
import com.evlalor.newleaf.rightnow.RightNowFragment;
import com.evlalor.newleaf.search.SearchFragment;
import com.evlalor.newleaf.town.CharactersFragment;
import com.evlalor.newleaf.town.ItemsFragment;
import com.evlalor.newleaf.town.MuseumFragment;
import com.evlalor.newleaf.town.PlayerFragment;
import com.evlalor.newleaf.town.TownFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class MainActivity extends AppCompatActivity {

    /** Version of the database asset; a stored lower version makes the asset be copied again. */
    public static final int DATA_VERSION = 1;
    /** Version of the APK expansion file that holds the songs. */
    public static final int BUNDLE_VERSION = 1;
    /** Name of the caught store's backup file on Drive. */
    public static final String BACKUP_FILE = "ACNLCaught.json";

    // caught categories whose store key is not the category with "Caught" after it
    private static final Map<String, String> CAUGHT_KEYS = new HashMap<>();
    static {
        // Flat pair list: even slots hold category names and odd slots their preference keys, so
        // "kks" maps to "KKCaught". dlcItems and furnitureDlc both map to FurnitureDlcCaught, so
        // the two categories read and write the same id list.
        String[] pairs = {"neighbors", "NeighborCaught", "kks", "KKCaught", "gyroids", "GyroidCaught",
                "dlcItems", "FurnitureDlcCaught", "furnitureDlc", "FurnitureDlcCaught",
                "eventFurniture", "FurnitureEventCaught", "furnitureSeries", "FurnitureSeriesCaught",
                "furnitureSets", "FurnitureSetsCaught", "furnitureThemes", "FurnitureThemesCaught",
                "otherFurniture", "FurnitureOtherFurnitureCaught", "otherFlooring", "FurnitureOtherFlooringCaught",
                "otherWallpaper", "FurnitureOtherWallpaperCaught", "clothingDlc", "ClothingDlcCaught",
                "eventClothing", "ClothingEventCaught", "clothingSets", "ClothingSetsCaught",
                "clothingUmbrellas", "ClothingUmbrellasCaught", "clothingAccessories", "ClothingOtherAccessoriesCaught",
                "clothingBottoms", "ClothingOtherBottomsCaught", "clothingDresses", "ClothingOtherDressesCaught",
                "clothingHeadgear", "ClothingOtherHeadgearCaught", "clothingShoes", "ClothingOtherShoesCaught",
                "clothingSocks", "ClothingOtherSocksCaught", "clothingTops", "ClothingOtherTopsCaught",
                "welcomeFurniture", "WelcomeFurnCaught", "welcomeWallpaper", "WelcomeWallCaught",
                "welcomeFlooring", "WelcomeFloorCaught", "welcomeClothes", "WelcomeClothCaught"};
        // Steps by two so each pair becomes one entry. The array length must stay even, or pairs[i
        // + 1] runs past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            CAUGHT_KEYS.put(pairs[i], pairs[i + 1]);
        }
    }

    // settings
    public String language = "";
    public String regionCode = "";

    // purchase, ads and backup state
    public boolean adsRemoved;
    /**
     * adsHidden and adsRemovedFlag only hide the banner for the current run. Only adsRemoved is
     * persisted, in the ACNLRemoveAds preferences.
     */
    public boolean adsHidden;
    /**
     * driveReady turns true as soon as driveService builds the client, before the background
     * lookup finds or creates the backup file. backupFileId stays null until then, so saveCaught
     * skips the upload in the meantime.
     */
    public boolean driveReady;
    public BillingHelper billingHelper;
    public DriveService driveHelper;
    public String backupFileId;
    /**
     * Set by screens through setAdsRemovedFlag and never saved.
     */
    private boolean adsRemovedFlag;

    // screen state
    public String searchQuery;
    public Timer rightNowTimer;
    public Integer selectedItemId;
    public int selectedMonth, selectedId, selectedItem, selectedFossil, selectedGyroid,
            selectedProject, selectedNeighbor, toolSelected, artSelected;
    public int selectedBugId, selectedDivingId, selectedFishId, selectedArtId, selectedBadgeId, selectedFlowerId,
            selectedFossilId, selectedGyroidId, selectedKkId, selectedProjectId, selectedShellId, selectedFruitId,
            selectedBuildingId, selectedCharacterId, selectedNeighborId, selectedToolId, selectedEmoteId,
            selectedStationeryId, selectedCookieId, selectedFurnitureId, selectedClothingId, selectedWelcomeId;
    public String selectedEventId, selectedType, selectedFossilType, selectedNeighborType;
    public String furnitureType, furnitureSeries, clothingType, clothingSeries, welcomeTableName, welcomeTypeSelected;
    public String selectedFurnitureType, selectedFurnitureSeries, selectedClothingType, clothingTypeFilter,
            clothingSeriesFilter, lastSubKey, lastCollectionType;
    public String selectedClothingSeries, selectedFurnitureLetter, selectedClothingLetter;

    // sort modes, saved with saveSortMode and read back at start
    public int sortMode, sortOrder, savedSortMode, savedSortOrder, artSortMode, fruitSortMode, projectSortMode,
            kkSortMode, furnitureSortMode, welcomeSortMode;

    // cached row totals; 0 means not counted yet
    public int badgeCount, emoteCount, toolCount, artCount, fossilCount, buildingsCount, flowersCount, fruitsCount,
            projectsCount, fortuneCookieCount, gyroidCount, kkSongCount, shellCount, stationeryCount,
            welcomeFurnitureTotal, welcomeWallpaperTotal, welcomeFlooringTotal, welcomeClothesTotal,
            dlcItemsCount, eventFurnitureCount, furnitureSeriesCount, furnitureSetsCount, furnitureThemesCount,
            otherFurnitureCount, otherFlooringCount, otherWallpaperCount, dlcTotal, eventTotal, setsTotal,
            umbrellasTotal, accessoriesTotal, bottomsTotal, dressesTotal, headgearTotal, shoesTotal, socksTotal,
            topsTotal;

    private DrawerLayout drawerLayout;
    private View adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The locale string, such as "fr_FR", is kept in language for getNameColumn. regionCode
        // holds only the country part.
        Locale locale = Locale.getDefault();
        language = locale.toString();
        regionCode = locale.getCountry();

        SharedPreferences versionPrefs = getSharedPreferences("ACNLVersion", 0);
        // A first run reads 0, which is below DATA_VERSION, so the asset is always copied then.
        // Later runs copy only after a version bump or when the installed database fails the
        // validity check.
        if (versionPrefs.getInt("dataVersion", 0) < DATA_VERSION || !DatabaseHelper.isDatabaseValid(this)) {
            // The version is recorded only after a successful copy, so a failed copy is retried at
            // the next start.
            if (DatabaseHelper.copyDatabaseFromAssets(this))
                versionPrefs.edit().putInt("dataVersion", DATA_VERSION).commit();
        }
        loadSortModes();
        // The persisted purchase flag is read before updateAds runs below, so a buyer's banner is
        // already hidden when the first screen opens.
        adsRemoved = getSharedPreferences("ACNLRemoveAds", 0).getBoolean("adsRemoved", false);
        billingHelper = new BillingHelper(this);

        adView = findViewById(R.id.adView);
        drawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.left_drawer);
        // The adapter indexes titles, subtitles and icons by the same position, so the three
        // arrays must line up row for row.
        drawerList.setAdapter(new NavigationMenuAdapter(this, getResources().getStringArray(R.array.drawerTitles),
                getResources().getStringArray(R.array.drawerSubtitles), drawerIcons()));
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked row position is the screen number that drawerScreen understands.
            openScreen(position);
            drawerLayout.closeDrawers();
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        updateAds();
        // Only a fresh start opens Home. After recreation, the fragment manager restores the
        // screen that was showing.
        if (savedInstanceState == null)
            openScreen(0);
        // starts the download of the songs' expansion file when it is missing
        try {
            com.google.android.vending.expansion.downloader.b_2.d(this, getIntent(), NLDownloaderService.class);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // icons of the drawer rows, in the order of R.array.drawerTitles
    private int[] drawerIcons() {
        // Twelve icons, so drawerTitles must not have more than twelve entries, or getView reads
        // past this array.
        return new int[]{R.drawable.home, R.drawable.fish, R.drawable.bug, R.drawable.diving, R.drawable.event,
                R.drawable.critterpedia, R.drawable.fossils, R.drawable.badges, R.drawable.buildings,
                R.drawable.characters, R.drawable.furniture, R.drawable.placeholder};
    }

    // the screen behind each drawer row, in the order of R.array.drawerTitles
    private Fragment drawerScreen(int position) {
        // Positions 1 to 11 each pick a screen. Position 0 and any other value fall to
        // HomeFragment, so an unknown row opens Home instead of failing.
        switch (position) {
            // The fish and events packages each have a class named MonthListFragment, so both are
            // written with their full package names.
            case 1: return new com.evlalor.newleaf.fish.MonthListFragment();
            case 2: return new BugMonthFragment();
            case 3: return new DivingMonthListFragment();
            case 4: return new com.evlalor.newleaf.events.MonthListFragment();
            case 5: return new RightNowFragment();
            case 6: return new MuseumFragment();
            case 7: return new PlayerFragment();
            case 8: return new TownFragment();
            case 9: return new CharactersFragment();
            case 10: return new ItemsFragment();
            case 11: return new SearchFragment();
            default:
                return new HomeFragment();
        }
    }

    public void openScreen(int position) {
        // Clearing the whole back stack first means Back does not return to screens stacked by the
        // previous section.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The new screen is not added to the back stack. commitAllowingStateLoss lets a drawer tap
        // after state saving still switch screens, at the risk of the switch being lost on
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, drawerScreen(position), "").commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate toggles the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(findViewById(R.id.left_drawer)))
                drawerLayout.closeDrawers();
            else
                drawerLayout.openDrawer(findViewById(R.id.left_drawer));
            return true;
        }
        if (item.getItemId() == R.id.notifications) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The default is true, so with nothing stored the first tap turns notifications off.
            boolean allow = !prefs.getBoolean("allow_push_notifications", true);
            prefs.edit().putBoolean("allow_push_notifications", allow).apply();
            // The check mark follows the newly saved value. onPrepareOptionsMenu restores it from
            // the same preference whenever the menu is rebuilt.
            item.setChecked(allow);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem notifications = menu.findItem(R.id.notifications);
        // Menus without this item are left alone.
        if (notifications != null)
            notifications.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("allow_push_notifications", true));
        return super.onPrepareOptionsMenu(menu);
    }

    // -------------------------------------- Caught store

    public SharedPreferences getCaughtPrefs() {
        // All caught lists live in the ACNLCaught preferences file. caughtJson serialises this
        // whole file, and restoreCaught writes its Caught keys back.
        return getSharedPreferences("ACNLCaught", 0);
    }

    // The preference key that holds a category's comma-separated caught ids
    static String caughtKey(String category) {
        // Mapped exceptions win first, so "kks" gives "KKCaught".
        String key = CAUGHT_KEYS.get(category);
        if (key != null)
            return key;
        // A name that already ends in Caught is used as the key itself, so callers may pass either
        // form.
        if (category.endsWith("Caught"))
            return category;
        // Otherwise the first letter is upper-cased and Caught appended, so "fish" gives
        // "FishCaught". An empty category throws here, since charAt(0) has no character to read.
        return Character.toUpperCase(category.charAt(0)) + category.substring(1) + "Caught";
    }

    private List<String> caughtIds(String category) {
        // The stored value is a comma-joined list such as "3,17,42". A missing key reads as an
        // empty string.
        String csv = getCaughtPrefs().getString(caughtKey(category), "");
        List<String> ids = new ArrayList<>();
        for (String id : csv.split(",")) {
            // Splitting "" yields one empty string, and ",," yields an empty middle entry. This
            // length test drops them, so an empty store gives an empty list.
            if (id.length() > 0)
                ids.add(id);
        }
        return ids;
    }

    private void saveCaught(String category, List<String> ids) {
        // commit writes synchronously, so the new list is on disk before the backup service is
        // told the data changed.
        getCaughtPrefs().edit().putString(caughtKey(category), String.join(",", ids)).commit();
        new BackupManager(this).dataChanged();
        // The upload sends the whole store, not just this category. It happens only after
        // driveService's background lookup has set backupFileId.
        if (driveReady && backupFileId != null)
            driveHelper.updateFileAsync(BACKUP_FILE, backupFileId, caughtJson());
    }

    public boolean isCaught(String category, String id) {
        // Each check re-reads and re-splits the stored list, then scans it linearly.
        return caughtIds(category).contains(id);
    }

    public void addCaught(String category, String id) {
        List<String> ids = caughtIds(category);
        // Ids are stored only once. An id already present leaves the store and both backups
        // untouched.
        if (!ids.contains(id)) {
            ids.add(id);
            saveCaught(category, ids);
        }
    }

    public void removeCaught(String category, String id) {
        List<String> ids = caughtIds(category);
        // remove drops only the first match, which is enough because addCaught keeps ids unique.
        // Nothing is saved when the id was absent.
        if (ids.remove(id))
            saveCaught(category, ids);
    }

    // Number of caught ids stored under prefKey that are rows of table
    public int countCaught(String prefKey, String table) {
        // A set makes each row lookup constant-time. Ids stored for rows that are not in the table
        // are not counted.
        Set<String> caught = new HashSet<>(caughtIds(prefKey));
        int count = 0;
        JSONArray rows = DatabaseHelper.getInstance(this).queryTable(table);
        for (int i = 0; i < rows.length(); i++) {
            // Row ids are compared in their text form, so a numeric id 3 matches the stored "3".
            if (caught.contains(rows.optJSONObject(i).optString("id")))
                count++;
        }
        return count;
    }

    // -------------------------------------- Names, dates and images

    // The name column of a table for a language setting such as "fr_FR" or "en_GB"
    public String getNameColumn(String language, String table) {
        // A null setting falls back to the English name column.
        if (language == null)
            return "name";
        // British English gets its own column. Any other English locale falls through the loop to
        // name.
        if (language.startsWith("en_GB"))
            return "britishName";
        // Matching is by prefix of the locale string, so "de_AT" gives germanName. Languages not
        // listed use name.
        String[][] columns = {{"fr", "frenchName"}, {"es", "spanishName"}, {"de", "germanName"}, {"it", "italianName"}};
        for (String[] column : columns) {
            if (language.startsWith(column[0]))
                return column[1];
        }
        return "name";
    }

    // The display form of a stored name: text whose UTF-8 was decoded twice is repaired
    public static String displayName(String text) {
        if (text == null)
            return null;
        // Re-reads the text's ISO-8859-1 bytes as UTF-8 to undo one wrong decode, so "Ã©" becomes
        // "é".
        String repaired = new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        // The repair is kept only if encoding it back reproduces the input exactly.
        // Already-correct text such as "é" fails this round trip and is returned unchanged, and
        // plain ASCII comes out the same either way.
        boolean same = new String(repaired.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1).equals(text);
        return same ? repaired : text;
    }

    public Calendar getGameTime(Context context) {
        // Game time is taken straight from the device clock.
        return Calendar.getInstance();
    }

    // An event-shaped row for a neighbour's birthday in the given year
    public static JSONObject birthdayEvent(JSONObject neighbor, int year) {
        JSONObject event = new JSONObject();
        try {
            // The birthday is stored day first, so "25/12" splits into day "25" and month "12". A
            // value without a slash throws at dayMonth[1] below, after id, name and description
            // are already set.
            String[] dayMonth = neighbor.getString("birthday").split("/");
            String name = displayName(neighbor.getString("name"));
            // Ids get an N prefix, so neighbour 12 becomes "N12".
            event.put("id", "N" + neighbor.getString("id"));
            event.put("name", name + "'s Birthday");
            event.put("description", "It's " + name + "'s birthday today.");
            // Reordered to year-month-day with a noon time, so "25/12" gives "<year>-12-25 12:00".
            // Digits are copied as stored, with no zero padding: "5/3" gives "<year>-3-5 12:00".
            event.put("startDate", year + "-" + dayMonth[1] + "-" + dayMonth[0] + " 12:00");
            event.put("times", "All Day");
            event.put("area", "all");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    private java.io.File imageFile(String category, String id) {
        // Images are cached as images/<category>/<id>.png under the app's files directory, the
        // path that both loadImage and downloadImage use.
        return new java.io.File(new java.io.File(getFilesDir(), "images/" + category), id + ".png");
    }

    public Bitmap loadImage(String category, String id) {
        java.io.File file = imageFile(category, id);
        // A missing file gives null, and decodeFile also returns null for a file it cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    // Downloads an image into the cache that loadImage reads; a failure leaves no file
    public void downloadImage(String url, String category, String id) {
        java.io.File file = imageFile(category, id);
        // Creates the category folder on first use.
        file.getParentFile().mkdirs();
        // Android refuses network access on the main thread, so this method must be called from a
        // background thread.
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream. Until then, data is copied in chunks of up
            // to 8192 bytes.
            while ((length = in.read(buffer)) > 0)
                out.write(buffer, 0, length);
        } catch (Exception e) {
            // The partial file is deleted so that loadImage finds no half-written image.
            file.delete();
            Log.d("Image", "Download failed: " + url);
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token, and nothing is hidden.
        if (view != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // -------------------------------------- Sort modes

    public void saveSortMode(String key, int mode) {
        // Each screen saves under its own key, and loadSortModes maps those keys back to fields at
        // start.
        getSharedPreferences("ACNLSort", 0).edit().putInt(key, mode).commit();
    }

    private void loadSortModes() {
        SharedPreferences sort = getSharedPreferences("ACNLSort", 0);
        // Only keys that were ever saved are visited. Fields with no saved key keep 0.
        for (String key : sort.getAll().keySet()) {
            int mode = sort.getInt(key, 0);
            switch (key) {
                case "bug": savedSortOrder = mode; break;
                // gyroid and building share savedSortMode, and shell and diving share sortOrder.
                // Whichever key the map yields last sets the shared field.
                case "gyroid": case "building": savedSortMode = mode; break;
                case "shell": case "diving": sortOrder = mode; break;
                case "art": artSortMode = mode; break;
                case "fruit": fruitSortMode = mode; break;
                case "project": projectSortMode = mode; break;
                case "kk": kkSortMode = mode; break;
                case "furniture": furnitureSortMode = mode; break;
                case "welcome": welcomeSortMode = mode; break;
                // Any key not listed above sets sortMode.
                default: sortMode = mode;
            }
        }
    }

    // -------------------------------------- Ads and purchase

    // Item lists call this with true: no banner on them
    public void setAdsRemovedFlag(boolean flag) {
        adsRemovedFlag = flag;
        updateAds();
    }

    public void setAdsHidden(boolean hidden) {
        adsHidden = hidden;
        updateAds();
    }

    private void updateAds() {
        // The banner is shown only when all three flags are false. GONE also removes its layout
        // space.
        adView.setVisibility(adsRemoved || adsHidden || adsRemovedFlag ? View.GONE : View.VISIBLE);
    }

    // Run after an item is marked: a purchase made since is taken up
    public void onAdsCheck() {
        // The stored flag is tested first, so the billing query runs only while no purchase is
        // recorded.
        if (!adsRemoved && billingHelper.isRemoveAdsPaid())
            onRemoveAdsPurchased();
    }

    void onRemoveAdsPurchased() {
        adsRemoved = true;
        // Committed synchronously, so onCreate reads the purchase on the next start.
        getSharedPreferences("ACNLRemoveAds", 0).edit().putBoolean("adsRemoved", true).commit();
        // setAdsHidden also calls updateAds, so the banner disappears at once.
        setAdsHidden(true);
        // Rebuilding the options menu lets the month screens hide their remove-ads item, since
        // they check adsRemoved there.
        invalidateOptionsMenu();
    }

    // -------------------------------------- Drive backup

    private String caughtJson() {
        // Serialises every entry of the caught preferences into one JSON object keyed by
        // preference key.
        return new JSONObject(getCaughtPrefs().getAll()).toString();
    }

    // Signs in, connects to Drive and keeps the caught store in one backup file
    public void driveService(boolean start) {
        // Returns at once for false or when a client already exists, so repeated menu builds
        // connect only once.
        if (!start || driveReady)
            return;
        // A drive_root_url entry in the default preferences overrides the library's default
        // endpoint.
        String rootUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("drive_root_url", Drive.DEFAULT_ROOT_URL);
        String token = GoogleSignIn.signIn(this).getToken();
        // The token is captured once, and each request from this client sends it as a bearer
        // authorization header.
        Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer " + token))
                .setRootUrl(rootUrl).setApplicationName(getString(R.string.app_name)).build();
        driveHelper = new DriveService(drive);
        // Set before the background work starts, so a second call returns early while the lookup
        // runs.
        driveReady = true;
        // Tasks.await blocks and may not run on the main thread, so the whole sync runs on a new
        // thread.
        new Thread(() -> {
            try {
                // Every listed file is checked, so when several share the backup name the last one
                // listed is used.
                for (File file : Tasks.await(driveHelper.listFilesAsync()).getFiles()) {
                    if (BACKUP_FILE.equals(file.getName()))
                        backupFileId = file.getId();
                }
                // With no backup yet, one is created and then filled with the local store below.
                if (backupFileId == null) {
                    backupFileId = Tasks.await(driveHelper.createFileAsync(BACKUP_FILE));
                } else if (getCaughtPrefs().getAll().entrySet().stream().noneMatch(e -> e.getKey().endsWith("Caught") && !"".equals(e.getValue()))) {
                    restoreCaught(new JSONObject(Tasks.await(driveHelper.readFileAsync(backupFileId)).second));
                    return;
                }
                // Reached after a file was created or when local data exists. In both cases the
                // local store replaces the backup's content.
                Tasks.await(driveHelper.updateFileAsync(BACKUP_FILE, backupFileId, caughtJson()));
            } catch (Exception e) {
                // Any failure ends the sync with only this log line. driveReady stays true, so
                // later driveService calls do not retry.
                Log.d("Drive", "Backup failed: " + e);
            }
        }).start();
    }

    private void restoreCaught(JSONObject backup) {
        SharedPreferences.Editor editor = getCaughtPrefs().edit();
        for (Iterator<String> keys = backup.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Only keys ending in Caught are taken, so other backup entries are ignored. Local
            // Caught keys that are absent from the backup are kept.
            if (key.endsWith("Caught"))
                editor.putString(key, backup.optString(key));
        }
        // Written in one synchronous commit. Unlike saveCaught, no backup-service notice or Drive
        // upload follows.
        editor.commit();
    }
}

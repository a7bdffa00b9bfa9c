/*
 * Robolectric tests drive the app's lawyer screens: the phone book, the maps, the profile and
 * sign-up forms, the lists of lawyers by area, and the job board. Private helpers seed the tables
 * with SQL through the inherited exec. Each test then starts a screen with its extras and acts on
 * it through the shared type and click helpers. It checks list rows, toasts, dialogs, started
 * intents and the stored rows read back with rows, which compares each row as one pipe-joined
 * string. Screens that load data through chained tasks or spinner layouts are run through settle
 * before any fields are read.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Extends ScreenTest for its helpers: start, exec, rows, text, type, click, idle, snackbar and the
 * leaving-cache check. Each test builds its own data, so no test depends on what another inserted.
 */
public class LawyersTest extends ScreenTest {

    /**
     * Runs before every test so that no fused-location fix stays behind from an earlier test.
     */
    @Before
    public void noPosition() {
        // After this reset a screen sees no position until a test calls deliverLocation itself, as
        // the profile test does.
        LocationServices.FusedLocationApi.reset();
    }

    /** An active User_App row (status 1, as Register_Main makes it) from column names and values; ids count from 1. */
    private static void user(String cols, Object... vals) throws Exception {
        // A string of vals.length NUL chars with each NUL replaced by ",?" yields one placeholder
        // per value. Three values give ",?,?,?", so the SQL reads VALUES (1,?,?,?): the leading 1
        // fills User_App_Stutas and the rest line up with cols. The number of names in cols must
        // equal the number of values, or the insert fails.
        exec("INSERT INTO User_App (User_App_Stutas, " + cols + ") VALUES (1" + new String(new char[vals.length]).replace("\0", ",?") + ")", vals);
    }

    /** Country 1, its governorate 10 (Cairo) and city 100 (Maadi), and governorate 20 with city 200 (Giza). */
    private static void cities() throws Exception {
        // upperid links each row to its parent and 0 marks the country. Screens that print
        // "governorate//city" or count lawyers per city walk these parent links, so a city
        // inserted without its governorate would show no parent name.
        exec("INSERT INTO cities (upperid, cities_id, cities_name) VALUES (0,1,'مصر'),(1,10,'القاهرة'),(10,100,'المعادي'),(1,20,'الجيزة'),(20,200,'الدقي')");
    }

    /** Lets chained tasks and the layouts between them run (spinners select their first row on layout). */
    private static void settle() {
        // Eight rounds of running queued tasks, each followed by 100 ms of main-looper time. This
        // covers task chains where one result starts the next load or a spinner selection on
        // layout. A chain with more hops than rounds would leave its last step unrun.
        for (int i = 0; i < 8; i++) {
            idle();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Asks the adapter for a new view with no convert view, so the row reflects the adapter's
     * current data. This throws if the list has no adapter yet; use count first where that can
     * happen. Every list screen here uses the same lstcountry id.
     */
    private static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Returns 0 rather than throwing when no adapter has been set, for example when nothing was
     * loaded.
     */
    private static int count(Activity a) {
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Searches the whole activity content for the view id and returns its text through the
     * inherited text helper.
     */
    private static String t(Activity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    /**
     * Idles first so that pending main-thread work, such as setting up the map fragment, runs
     * before its map is read. The cast fails if the fragment at R.id.map is not a
     * SupportMapFragment.
     */
    private static GoogleMap map(androidx.fragment.app.FragmentActivity a) {
        idle();
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getGoogleMap();
    }

    // ---- Get_User_Phones: the subscribers' phone book

    @Test
    public void phoneBookListsAllThenSearches() throws Exception {
        // Two lawyers: one in Maadi (100, under Cairo) and one in Dokki (200, under Giza).
        cities();
        user("Person_Name, cities_id, Lawer_Address", "أحمد", 100, "شارع 9");
        user("Person_Name, cities_id, Lawer_Address", "منى", 200, "التحرير");
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        assertEquals(2, count(a));
        // The address line joins the governorate and the city with "//" and then adds the street
        // on a new line.
        assertEquals("القاهرة//المعادي\nشارع 9", text(row(a, 0), R.id.tx_adress));
        type(a, R.id.ed_searsh, "الدقي");
        click(a, R.id.flop_data);
        assertEquals(1, count(a));
        // After searching for the Dokki city name, only the Dokki lawyer is left. The name field's
        // second line prints "null" because that user row sets no value for it.
        assertEquals("منى\nnull", text(row(a, 0), R.id.tx_Name));
        // The search echoes the searched text as a toast.
        assertEquals("الدقي", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankSearchAsksForText() throws Exception {
        // Only spaces are typed, so the text is blank after trimming and the search sets an error
        // on the field instead of filtering.
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        type(a, R.id.ed_searsh, "  ");
        click(a, R.id.flop_data);
        assertEquals(" يجب ادخل نص !", ((EditText) a.findViewById(R.id.ed_searsh)).getError().toString());
    }

    @Test
    public void callOffersThePhonesAndDials() throws Exception {
        // The middle phone "123" is too short, so the dialog lists it with the invalid-number
        // suffix appended. The other two phones are shown as they are.
        user("Person_Name, Lawer_Phon1, Lawer_Phon2, Lawer_Phon3", "أحمد", "01001234567", "123", "0223456789");
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        row(a, 0).findViewById(R.id.tx_ansr).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        assertEquals(Arrays.asList("01001234567", "123غير صحيح", "0223456789"),
                Arrays.asList(items.getAdapter().getItem(0), items.getAdapter().getItem(1), items.getAdapter().getItem(2)));
        // Tapping the first item dials that exact number. ACTION_DIAL opens the dialer with the
        // number filled in and does not place the call.
        shadowOf(items).performItemClick(0);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01001234567", dial.getDataString());
    }

    @Test
    public void mapLinkOpensTheLawyersPlace() throws Exception {
        // Only the first user has coordinates. The second has none, so its row shows the "not set"
        // label instead of the map link.
        user("Person_Name, FLatitudes, FLongitudes", "أحمد", "30.05", "31.25");
        user("Person_Name", "منى");
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        assertEquals("لم يحدد موقعه", text(row(a, 1), R.id.tx_add));
        View placed = row(a, 0);
        assertEquals("موقعه على الخريطة", text(placed, R.id.tx_add));
        placed.findViewById(R.id.tx_add).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("30.05", map.getStringExtra("Latitudes"));
        assertEquals("31.25", map.getStringExtra("Longitudes"));
        // The name extra carries the same two-line text as the list row, including the "null"
        // second line.
        assertEquals("أحمد\nnull", map.getStringExtra("namelawer"));
    }

    @Test
    public void myDataOpensMyProfileAndIsLogged() throws Exception {
        // User 7 exists in no table here; the tap only needs the id to pass it on and to log it.
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        click(a, R.id.tx_per_data);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(Create_Lawers_Ad.class.getName(), edit.getComponent().getClassName());
        assertEquals(7, edit.getIntExtra("userID", 0));
        // Opening the profile editor also writes exactly one Log_SYS row: user 7, table
        // Edit_User_Data and the "none" note.
        assertEquals(Arrays.asList("7|Edit_User_Data|لايوجد"), rows("SELECT User_ID, Log_Tabel_Name, Log_Nots FROM Log_SYS"));
    }

    @Test
    public void locationLinkOpensTheSubscribersMapAndExitCloses() {
        // This map of all subscribers is started with no extras at all.
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        click(a, R.id.tx_Loaction);
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(My_loaction.class.getName(), map.getComponent().getClassName());
        assertNull(map.getExtras());
        // The exit menu item finishes the phone-book screen.
        shadowOf(a).clickMenuItem(R.id.action_exit);
        assertTrue(a.isFinishing());
    }

    // ---- My_loaction and MapActivity

    @Test
    public void subscribersMapMarksEveryPlacedSubscriber() throws Exception {
        // Three users, of whom only the first and third have coordinates.
        user("Person_Name, FLatitudes, FLongitudes", "أحمد", "30.05", "31.25");
        user("Person_Name", "منى");
        user("Person_Name, FLatitudes, FLongitudes", "سامى", "31.2", "29.9");
        GoogleMap map = map(start(My_loaction.class));
        // Only users with coordinates get markers, two here, kept in insertion order, so marker 1
        // is the third user. The camera centres on the first placed user.
        assertEquals(2, map.getMarkers().size());
        assertEquals("سامى", map.getMarkers().get(1).getTitle());
        assertEquals(new LatLng(31.2, 29.9), map.getMarkers().get(1).getPosition());
        assertEquals(new LatLng(30.05, 31.25), map.getCameraTarget());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    @Test
    public void lawyerMapShowsHisPlaceOrSaysItIsNotSet() {
        // Latitude, longitude and name arrive as string extras. The name becomes the title of the
        // single marker.
        GoogleMap map = map(start(MapActivity.class, "Latitudes", "30.05", "Longitudes", "31.25", "namelawer", "أحمد"));
        assertEquals(1, map.getMarkers().size());
        assertEquals("أحمد", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(30.05, 31.25), map.getCameraTarget());
        // "0.00"/"0.00" counts as no place: no marker is added and the "not set" toast appears
        // instead.
        map = map(start(MapActivity.class, "Latitudes", "0.00", "Longitudes", "0.00", "namelawer", "منى"));
        assertEquals(0, map.getMarkers().size());
        assertEquals("لم يحدد موقعه", ShadowToast.getTextOfLatestToast());
    }

    // ---- Create_Lawers_Ad: my lawyer profile with my office's place

    private static Create_Lawers_Ad profile() throws Exception {
        // Seeds union 5 and user 1 with a password, three phones, a day and times, so the profile
        // form opens prefilled.
        cities();
        exec("INSERT INTO Unions (Unions_ID, Unions_Name) VALUES (5, 'نقابة القاهرة')");
        user("Person_Name, User_App_Password, Lawer_Phon1, Lawer_Phon2, Lawer_Phon3, Lawer_DayofWeek, Lawer_Times",
                "أحمد", "123456", "01001234567", "01101234567", "01201234567", "الجمعة", "9-5");
        Create_Lawers_Ad a = start(Create_Lawers_Ad.class, "userID", 1);
        // settle lets the spinners select their first rows. The first city offered is Maadi (100)
        // and the first union is 5, and both end up in the saved row.
        settle();
        return a;
    }

    @Test
    public void profileAsksForTheLocationAndSavesTheCapturedOfficePlace() throws Exception {
        Create_Lawers_Ad a = profile();
        // The profile asks for location permissions on start, and fine location must be among
        // them.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so this
        // reports every asked permission as granted.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        assertEquals("أحمد", t(a, R.id.ed_Lawer_Name));
        assertEquals("9-5", t(a, R.id.ed_Times));
        Location here = new Location("fused");
        here.setLatitude(30.05);
        here.setLongitude(31.25);
        // Delivering a fused fix at 30.05, 31.25 sets the office place and changes the location
        // label to "located".
        LocationServices.FusedLocationApi.deliverLocation(here);
        assertEquals("تم تحديد الموقع", t(a, R.id.tx_Loction));
        type(a, R.id.ed_Lawer_Office_Name, "مكتب أحمد");
        click(a, R.id.tx_next);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        // The save writes city 100 and union 5 (first spinner rows), the captured coordinates and
        // Lawer_Type 3 into user 1's row.
        assertEquals(Arrays.asList("100|5|مكتب أحمد|30.05|31.25|3"),
                rows("SELECT cities_id, Unions_ID, Lawer_Office_Name, FLatitudes, FLongitudes, Lawer_Type FROM User_App"));
        // The save also makes user 1 appear in Get_Location_Data with the same coordinates and the
        // person's name.
        assertEquals(Arrays.asList("1|30.05|31.25|أحمد"), rows("SELECT * FROM Get_Location_Data"));
    }

    @Test
    public void profileNeedsTheOfficePlaceAndHintsAShortPassword() throws Exception {
        Create_Lawers_Ad a = profile();
        click(a, R.id.tx_next);
        // With no location captured, the toast joins the generic "all fields needed" message and
        // the office-place message on two lines. The user row stays untouched, so FLatitudes and
        // Lawer_Type remain null.
        assertEquals("يجب ادخال كل البيانات..\nيجب تحديد موقع مكتبك", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("null|null"), rows("SELECT FLatitudes, Lawer_Type FROM User_App"));
        type(a, R.id.ed_Password, "123");
        // The password field checks its length as you type: "123" has 3 characters, below the 6 to
        // 8 allowed, so the error appears without saving.
        assertEquals("كلمة المرور لا تقل عن 6 و لا تزيد على 8", ((EditText) a.findViewById(R.id.ed_Password)).getError().toString());
    }

    @Test
    public void locationLinkAsksToLocateOrToTurnLocationOnAndBackCloses() throws Exception {
        Create_Lawers_Ad a = profile();
        // Location is on by default here, so the tap only prompts with a toast to locate the
        // office and opens no dialog.
        click(a, R.id.tx_Loction);
        assertEquals("حدد موقع مكتبك ...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // With location services turned off, the same tap opens a dialog whose positive button
        // leads to the system location settings.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        click(a, R.id.tx_Loction);
        AlertDialog enable = (AlertDialog) ShadowDialog.getLatestDialog();
        enable.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the button's click handling run before the started intent is read.
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // The back link finishes the profile screen.
        click(a, R.id.tx_back);
        assertTrue(a.isFinishing());
    }

    // ---- Create_Lawers_Tow: sign-up step two, with the picture

    private static Create_Lawers_Tow signUpWithPicture() throws Exception {
        // Seeds the only "who told you" choice, id 3, which the spinner picks first and the new
        // row stores.
        exec("INSERT INTO WhoToldYou (IDD, Namee) VALUES (3, 'صديق')");
        // The extras carry everything sign-up step one collected: union 5, city 100, name,
        // speciality, address, mail, union number and office name.
        Create_Lawers_Tow a = start(Create_Lawers_Tow.class, "UnionsID", 5, "citiesid", 100, "ed_LawerName", "أحمد",
                "ed_LawerDisc", "جنائى", "edAddress", "شارع 9", "edLawerMail", "a@b.eg", "ediunionsno", "777",
                "edLawerOfficeName", "مكتب أحمد");
        settle();
        // Marks external storage as mounted so the picture button goes on to launch the picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, R.id.flo_Pic);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/1");
        // Registers three bytes as the content of the picked image URI, so reading it back gives
        // non-null image data.
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The create button becomes visible only once a picture has been returned.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tx_create).getVisibility());
        return a;
    }

    /** The ad's second page filled in: days, times and three phones. */
    private static void adDetails(Create_Lawers_Tow a) {
        // Fills the remaining fields of the second page, all of which are needed to create the
        // lawyer.
        type(a, R.id.ed_DayofWeek, "الجمعة");
        type(a, R.id.ed_Times, "9-5");
        type(a, R.id.ed_phone1, "01001234567");
        type(a, R.id.ed_phone2, "01101234567");
        type(a, R.id.ed_phone3, "01201234567");
    }

    @Test
    public void signUpStepTwoCreatesTheLawyer() throws Exception {
        Create_Lawers_Tow a = signUpWithPicture();
        adDetails(a);
        // Creating stores the step-one extras with Lawer_Type 15, status 2, told-you choice 3 and
        // a non-null image. Status 2 differs from the status 1 that user() writes, which decides
        // whether the ad is listed (see the unpublished-ad test).
        click(a, R.id.tx_create);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("أحمد|100|5|777|مكتب أحمد|a@b.eg|01201234567|15|2|3|TRUE|الجمعة|9-5"), rows("SELECT Person_Name, cities_id,"
                + " Unions_ID, User_App_Membership, Lawer_Office_Name, Lawer_Mail, Lawer_Phon3, Lawer_Type, User_App_Stutas,"
                + " User_Told_You, User_Iamge IS NOT NULL, Lawer_DayofWeek, Lawer_Times FROM User_App"));
    }

    @Test
    public void signUpStepTwoNeedsEveryField() throws Exception {
        Create_Lawers_Tow a = signUpWithPicture();
        // Only the times are filled, so creating is refused with the generic toast and no User_App
        // row is written.
        type(a, R.id.ed_Times, "9-5");
        click(a, R.id.tx_create);
        assertEquals("يجب ادخال كل البيانات..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM User_App").size());
        click(a, R.id.tx_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void signUpStepTwoSaysWhenTheWhoToldYouChoicesCannotBeLoaded() throws Exception {
        // Dropping the view that the "who told you" spinner loads from makes that load fail.
        exec("DROP VIEW VA_WhoToldYou");
        tasksOnTheirOwnThread();
        start(Create_Lawers_Tow.class, "UnionsID", 5, "citiesid", 100);
        // The failure surfaces as a toast carrying the database error, which names the view in
        // upper case.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("VA_WHOTOLDYOU"));
    }

    // ---- Show_Lawer and Show_LawersData: lawyers by area

    private static void lawyersInAreas() throws Exception {
        // Two lawyers in Maadi and one in Dokki. Ahmed's second phone is "0" and his third is
        // empty, both forms of a missing phone.
        cities();
        String cols = "Person_Name, cities_id, Lawer_Office_Name, Lawer_Address, Lawer_Phon1, Lawer_Phon2, Lawer_Phon3, Lawer_Mail";
        user(cols, "أحمد", 100, "مكتب أحمد", "شارع 9", "01001234567", "0", "", "a@b.eg");
        user(cols, "منى", 200, "مكتب منى", "التحرير", "01101234567", "0", "0", "m@b.eg");
        user(cols, "سامى", 100, "مكتب سامى", "شارع 7", "01201234567", "0", "0", "s@b.eg");
    }

    @Test
    public void areasListByLawyerCountAndOpenTheirLawyers() throws Exception {
        lawyersInAreas();
        Show_Lawer a = start(Show_Lawer.class);
        // One row per city that has lawyers: Maadi with two and Dokki with one, Maadi first.
        assertEquals(2, count(a));
        // The city label puts the lawyer count in parentheses with the spacing the screen uses.
        // The second field shows the parent governorate.
        assertEquals("المعادي ( 2  )", text(row(a, 0), R.id.tx_citys));
        assertEquals("القاهرة", text(row(a, 0), R.id.tx_twaen));
        ListView list = a.findViewById(R.id.lstcountry);
        // Tapping Maadi passes its city id 100 and the whole label, count included, as the Town
        // extra.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Show_LawersData.class.getName(), open.getComponent().getClassName());
        assertEquals(100, open.getIntExtra("citiesid", 0));
        assertEquals("المعادي ( 2  )", open.getStringExtra("Town"));
    }

    @Test
    public void rateOpensTheStoreAndLogsFromTheSecondTap() throws Exception {
        Show_Lawer a = start(Show_Lawer.class);
        click(a, R.id.tx_loadavome);
        Intent store = shadowOf(a).getNextStartedActivity();
        // The first tap targets the store app by its package with a market: URI and writes no log.
        assertEquals("market://details?id=com.pelvitix.avome", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(0, rows("SELECT * FROM Log_SYS").size());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelvitix.avome"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, an intent that nothing resolves cannot start. Only the https
        // store link has a resolver registered, so the market intent fails and the screen falls
        // back to the web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, R.id.tx_loadavome);
        assertEquals(web.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
        // The fallback path logs one Log_SYS row for user 1 with table name "avome".
        assertEquals(Arrays.asList("1|avome"), rows("SELECT User_ID, Log_Tabel_Name FROM Log_SYS"));
    }

    @Test
    public void leavingTheAreasOrTheirLawyersEmptiesTheCacheAndKeepsTheAppsFiles() throws Exception {
        // Runs the shared leaving check for both list screens; the lawyers-of-area screen needs
        // its city and town extras to start.
        assertLeavingKeepsTheAppsFiles(Show_Lawer.class, new Intent());
        assertLeavingKeepsTheAppsFiles(Show_LawersData.class, new Intent().putExtra("citiesid", 100).putExtra("Town", "المعادي"));
    }

    @Test
    public void areaLawyersShowTheirCardsAndDial() throws Exception {
        lawyersInAreas();
        Show_LawersData a = start(Show_LawersData.class, "citiesid", 100, "Town", "المعادي ( 2  )");
        // The header prefixes the Town extra and adds a line inviting a call or an email. A
        // snackbar reports that data was found.
        assertEquals("محامين :  المعادي ( 2  )\nيمكنك اجراء اتصال مباشر او ارسال ايميل..", t(a, R.id.tx_per_data));
        assertEquals("Data found!", snackbar(a));
        assertEquals(2, count(a));
        View card = row(a, 0);
        assertEquals("مكتب أحمد", text(card, R.id.tx_Lawer_Office_Name));
        // The address shows the city name and then the street on a new line.
        assertEquals("العنوان : -المعادي\nشارع 9", text(card, R.id.tx_cities_name));
        // Phone 2 "0" and phone 3 "" both leave their views INVISIBLE, so a missing phone keeps
        // its space in the card.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tx_Lawer_Phons2).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tx_Lawer_Phons3).getVisibility());
        card.findViewById(R.id.tx_Lawer_Phons).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01001234567", dial.getDataString());
    }

    @Test
    public void areaLawyerMailOpensAMailClientIfAny() throws Exception {
        lawyersInAreas();
        Show_LawersData a = start(Show_LawersData.class, "citiesid", 100, "Town", "المعادي");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on and no mail app resolvable, the mail tap shows a toast and
        // keeps the screen open.
        row(a, 0).findViewById(R.id.tx_Lawer_Mail).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        row(a, 0).findViewById(R.id.tx_Lawer_Mail).performClick();
        // When a client can start, the started intent is a chooser wrapping an ACTION_SEND
        // addressed to the lawyer's mail. The screen then finishes.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("a@b.eg", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRegisteredLawyerWithOnePhoneIsShownInHisArea() throws Exception {
        cities();
        // Registers through the real registration form, so the stored phones are whatever that
        // form writes for two blank phones.
        registerLawyer();
        Show_Lawer areas = start(Show_Lawer.class);
        ((ListView) areas.findViewById(R.id.lstcountry)).performItemClick(null, 0, 0);
        Intent open = shadowOf(areas).getNextStartedActivity();
        // Starts the area's lawyer list with the exact extras the area tap produced.
        Show_LawersData a = start(Show_LawersData.class, "citiesid", open.getIntExtra("citiesid", 0), "Town", open.getStringExtra("Town"));
        View card = row(a, 0);
        // The registered phone shows as typed and both missing phones stay hidden.
        assertEquals("0100", text(card, R.id.tx_Lawer_Phons));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tx_Lawer_Phons2).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tx_Lawer_Phons3).getVisibility());
    }

    /** A lawyer registered through Register_Main with one phone (0100), in the first city offered. */
    private static void registerLawyer() throws Exception {
        // Each of the four spinners gets position 0 in turn, with an idle after each so the work
        // that selection starts finishes before the next spinner is set.
        Register_Main r = StartTest.registerForm();
        for (int spinner : new int[]{R.id.simpleSpinner, R.id.contryspiner, R.id.cityallSpinner, R.id.citySpinner}) {
            r.onItemSelected(r.findViewById(spinner), null, 0, 0);
            idle();
        }
        click(r, R.id.tx_next);
    }

    @Test
    public void aLawyersAdIsNotListedBeforeItIsPublished() throws Exception {
        cities();
        // A published lawyer (status 1) in Maadi, then a second ad created through sign-up step
        // two (status 2) in the same city.
        user("Person_Name, cities_id, Lawer_Phon1, Lawer_Phon2, Lawer_Phon3", "منى", 100, "0110", "0", "0");
        Create_Lawers_Tow ad = signUpWithPicture();
        adDetails(ad);
        click(ad, R.id.tx_create);
        // Both rows exist, yet every list counts only the published one: one phone-book entry, "(
        // 1  )" for Maadi, and one card.
        assertEquals(2, rows("SELECT * FROM User_App").size());
        assertEquals(1, count(start(Get_User_Phones.class, "userID", 7)));
        assertEquals("المعادي ( 1  )", text(row(start(Show_Lawer.class), 0), R.id.tx_citys));
        assertEquals(1, count(start(Show_LawersData.class, "citiesid", 100, "Town", "المعادي")));
    }

    // ---- The job board: offices' vacancies (Detail_Job_Ad) and lawyers' job-seeking ads (Job_Ad)

    /** Office owner 1 with office 1 in Maadi; lawyers 2 and 3; the job types, genders and jobs. */
    private static void jobBoard() throws Exception {
        // Two job types, two genders and two jobs; each posting screen's spinner picks id 1 first.
        cities();
        exec("INSERT INTO Jop_Type (Jop_Type_ID, Jop_Type_Name) VALUES (1, 'دوام كامل'), (2, 'دوام جزئى')");
        exec("INSERT INTO Gender (Gender_ID, GenderName) VALUES (1, 'ذكر'), (2, 'أنثى')");
        exec("INSERT INTO Job (Job_ID, Job_Name) VALUES (1, 'محامى'), (2, 'سكرتير')");
        String cols = "Person_Name, Lawer_Office_Name, Lawer_Mail, Lawer_Phon1, Lawer_Phon2, Lawer_Phon3, Lawer_Address";
        user(cols, "أحمد", "مكتب أحمد", "a@b.eg", "01001234567", "01101234567", "01201234567", "شارع 9");
        // Lawyers 2 and 3 have no office name and "0" for their missing phones.
        user(cols, "منى", null, "m@b.eg", "01002222222", "0", "0", "التحرير");
        user(cols, "سامى", null, "s@b.eg", "01003333333", "0", "0", "شارع 7");
        // Gives user 1 the only office, Place 1 in Maadi. The vacancy screen can offer no office
        // to the other users.
        exec("INSERT INTO Place (Place_Name, Place_Disc, Place_Address_Disc, cities_id, User_App_ID) VALUES ('مكتب أحمد', 'جنائى', 'شارع 9', 100, 1)");
    }

    /** A vacancy of office 1 that started some days ago and runs for some days. */
    private static void vacancy(int daysAgo, int days) throws Exception {
        // The start day is today minus daysAgo as a date. For example, vacancy(30, 10) started 30
        // days ago and ran 10 days, so it ended 20 days ago and is no longer running.
        exec("INSERT INTO Detail_Job_Ad (Place_ID, User_App_ID, Job_ID, Gender_ID, Jop_Type_ID, Detail_Job_Ad_EmpNum,"
                + " Detail_Job_Ad_StartDay, Detail_Job_Ad_NumDay) VALUES (1, 1, 1, 1, 1, '2', DATEADD(day, ?, CAST(GETDATE() AS date)), ?)", -daysAgo, days);
    }

    /** A job-seeking ad of a lawyer in a city, ending in some days. */
    private static void jobRequest(int user, int city, String notes, int daysLeft) throws Exception {
        // The end day is today plus daysLeft, so -1 ended yesterday; Job_Ad_Time is the current
        // time.
        exec("INSERT INTO Job_Ad (User_App_ID, cities_id, Jop_Type_ID, Gender_ID, University, Batch_Number, Job_Ad_Nots, Job_Ad_Time, Ad_EndDay)"
                + " VALUES (?, ?, 1, 1, 'القاهرة', '2015', ?, GETDATE(), DATEADD(day, ?, CAST(GETDATE() AS date)))", user, city, notes, daysLeft);
    }

    @Test
    public void officeVacanciesListRunningAdsWithTheirApplications() throws Exception {
        jobBoard();
        vacancy(0, 10);
        vacancy(30, 10);
        // One pending application (case 2) from user 2 to the vacancy inserted first, which takes
        // id 1.
        exec("INSERT INTO Case_Job_Ad (Detail_Job_Ad_ID, Place_ID, Emp_ID, Case_Job_AdCase) VALUES (1, 1, 2, 2)");
        Show_Detail_Job_Ad a = start(Show_Detail_Job_Ad.class, "userID", 3);
        click(a, R.id.office_order);
        // Only the running vacancy is counted; the one that ended 20 days ago is left out.
        assertEquals("     طلبات مكاتب : -  ( 1 )", t(a, R.id.tx_data));
        View ad = row(a, 0);
        assertEquals("أحمد\nمكتب أحمد\nجنائى", text(ad, R.id.txz22));
        assertEquals("محامى", text(ad, R.id.txz11));
        assertEquals(" مطلوب : ذكر", text(ad, R.id.txz12));
        assertEquals("طبيعة الوظيفة : دوام كامل\nمطلوب :  ( 2 ) ", text(ad, R.id.txz13));
        assertEquals("ايام الاعلان: 10", text(ad, R.id.txz24));
        assertTrue(text(ad, R.id.txz25).endsWith("\nعدد الطلبات :  ( 1 ) "));
        // The viewer (user 3) does not own the vacancy, so its applicants link stays hidden.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.txajoball).getVisibility());
    }

    @Test
    public void myVacancyOpensItsApplicants() throws Exception {
        jobBoard();
        vacancy(0, 10);
        Show_Detail_Job_Ad a = start(Show_Detail_Job_Ad.class, "userID", 1);
        click(a, R.id.office_order);
        View mine = row(a, 0);
        // Viewed by its owner, user 1, the vacancy shows the applicants link.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txajoball).getVisibility());
        mine.findViewById(R.id.txajoball).performClick();
        Intent applicants = shadowOf(a).getNextStartedActivity();
        assertEquals(Show_Case_Job_Ad.class.getName(), applicants.getComponent().getClassName());
        assertEquals(1, applicants.getIntExtra("userID", 0));
        assertEquals(1, applicants.getIntExtra("DetailJobAdID", 0));
        // The link passes the viewer, the vacancy id and its Place id to the applicants screen.
        assertEquals(1, applicants.getIntExtra("placejob", 0));
    }

    @Test
    public void lawyersJobRequestsListRunningAds() throws Exception {
        jobBoard();
        jobRequest(2, 100, "خبرة 3 سنوات", 5);
        // Lawyer 3's request ended yesterday, so only lawyer 2's request appears.
        jobRequest(3, 100, "منتهى", -1);
        Show_Detail_Job_Ad a = start(Show_Detail_Job_Ad.class, "userID", 1);
        click(a, R.id.law_order);
        assertEquals("   طلبات محامين : -  ( 1 )", t(a, R.id.tx_data));
        View request = row(a, 0);
        assertEquals("منى\nالمعادي\nخبرة 3 سنوات", text(request, R.id.txz22));
        // The card lists all three phones, with the "0" placeholders shown as they are.
        assertEquals("t1 :01002222222\nt2 :0\nt3 :0", text(request, R.id.txz24));
        assertEquals(" مطلوب : دوام كامل", text(request, R.id.txz27));
    }

    @Test
    public void jobBoardButtonOpensThePostingScreens() {
        // User 4 has no rows; the posting buttons need only the id to pass on.
        Show_Detail_Job_Ad a = start(Show_Detail_Job_Ad.class, "userID", 4);
        // The control button toggles the two posting buttons: the first tap shows them and the
        // second hides them again.
        click(a, R.id.but_control);
        assertEquals(View.VISIBLE, a.findViewById(R.id.but_03).getVisibility());
        click(a, R.id.but_03);
        Intent seek = shadowOf(a).getNextStartedActivity();
        assertEquals(Create_ADS.class.getName(), seek.getComponent().getClassName());
        assertEquals(4, seek.getIntExtra("userID", 0));
        click(a, R.id.but_04);
        Intent offer = shadowOf(a).getNextStartedActivity();
        assertEquals(Create_Detail_Job_Ad.class.getName(), offer.getComponent().getClassName());
        assertEquals(4, offer.getIntExtra("userID", 0));
        click(a, R.id.but_control);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.but_04).getVisibility());
    }

    @Test
    public void jobRequestsScreenListsAndBackGoesToTheBoard() throws Exception {
        jobBoard();
        jobRequest(2, 100, "خبرة 3 سنوات", 5);
        Show_Job_Ad a = start(Show_Job_Ad.class, "userID", 1);
        assertEquals("   طلبات التوظيف : -  ( 1 )", t(a, R.id.tx_data));
        assertEquals("m@b.eg", text(row(a, 0), R.id.txz23));
        // The menu key leaves the screen open; only back finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Back also reopens the job board with the same user id.
        Intent board = shadowOf(a).getNextStartedActivity();
        assertEquals(Show_Detail_Job_Ad.class.getName(), board.getComponent().getClassName());
        assertEquals(1, board.getIntExtra("userID", 0));
    }

    @Test
    public void applicantIsAcceptedWithAMessage() throws Exception {
        jobBoard();
        vacancy(0, 10);
        // A pending application (case 2) with the applicant's notes.
        exec("INSERT INTO Case_Job_Ad (Detail_Job_Ad_ID, Place_ID, Emp_ID, Emp_ID_Nots, Case_Job_AdCase) VALUES (1, 1, 2, 'خبرة 3 سنوات', 2)");
        Show_Case_Job_Ad a = start(Show_Case_Job_Ad.class, "userID", 1, "DetailJobAdID", 1, "placejob", 1);
        View applicant = row(a, 0);
        assertEquals("منى", text(applicant, R.id.txz22));
        assertEquals("t1: 01002222222\nt2: 0\nt3: 0", text(applicant, R.id.txz23));
        // Case 2 is shown as awaiting a reply.
        assertEquals(" موقف الطلب: منتظر الرد", text(applicant, R.id.txz27));
        applicant.findViewById(R.id.txadd).performClick();
        // The accept link opens a dialog for a reply message.
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.ed_Emp_ID_Nots)).setText("نرحب بك");
        reply.findViewById(R.id.btn_okay).performClick();
        // Lets the saving work finish before the row is read back.
        idle();
        // Accepting stores the reply and sets the case to 1, and the row's link then reads
        // "approval sent".
        assertEquals(Arrays.asList("نرحب بك|1"), rows("SELECT Replay_Nots, Case_Job_AdCase FROM Case_Job_Ad"));
        assertEquals("تم ارسال الموافقه ", text(row(a, 0), R.id.txadd));
    }

    @Test
    public void jobSeekersByCityOpenTheirList() throws Exception {
        jobBoard();
        jobRequest(2, 100, "خبرة 3 سنوات", 5);
        jobRequest(3, 100, "خبرة سنة", 5);
        // Maadi has requests from users 2 and 3, and Dokki has one from user 3.
        jobRequest(3, 200, "خبرة سنة", 5);
        Show_City_Job_Lawer a = start(Show_City_Job_Lawer.class, "userID", 3);
        TableLayout table = a.findViewById(R.id.tableLayout1);
        // One table row per city, so two rows. Maadi's label shows its two requests in
        // parentheses.
        assertEquals(2, table.getChildCount());
        TextView maadi = (TextView) ((TableRow) table.getChildAt(0)).getChildAt(0);
        assertEquals("المعادي     (2)\n", maadi.getText().toString());
        maadi.performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(Show_Job_Lawer.class.getName(), list.getComponent().getClassName());
        // The tap passes the city id and its plain name, without the count, to the city's seekers.
        assertEquals(100, list.getIntExtra("citiesidd", 0));
        assertEquals("المعادي", list.getStringExtra("citiesname"));
        click(a, R.id.but_job);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(Create_ADS.class.getName(), post.getComponent().getClassName());
        // The post button opens the request form for the same user.
        assertEquals(3, post.getIntExtra("userID", 0));
    }

    @Test
    public void jobSeekersOfACityShowTheirRequests() throws Exception {
        jobBoard();
        jobRequest(2, 100, "خبرة 3 سنوات", 5);
        jobRequest(3, 200, "خبرة سنة", 5);
        Show_Job_Lawer a = start(Show_Job_Lawer.class, "citiesidd", 100, "citiesname", "المعادي");
        // Only the Maadi request is listed; Dokki's is left out.
        assertEquals(1, count(a));
        View seeker = row(a, 0);
        assertEquals("منى", text(seeker, R.id.tx_Lawer_Name));
        assertEquals("جامعة : -القاهرة   سنة : -2015", text(seeker, R.id.tx_Lawer_Office_Name));
        assertEquals(" النــوع: -   ذكر", text(seeker, R.id.tx_Lawer_DayofWeek));
        assertEquals("  الحـالة: -   دوام كامل", text(seeker, R.id.tx_Lawer_Times));
    }

    // ---- Create_ADS and Create_Detail_Job_Ad: posting on the job board

    @Test
    public void jobRequestIsPostedAndShownOnTheBoard() throws Exception {
        jobBoard();
        Create_ADS a = postJobRequest(2);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The posted request takes the first city (100), type 1 and gender 1, and ends 30 days
        // from today as typed in NumDay. The screen finishes after saving.
        assertEquals(Arrays.asList("2|100|1|1|القاهرة|2015|خبرة 3 سنوات|TRUE"), rows("SELECT User_App_ID, cities_id, Jop_Type_ID,"
                + " Gender_ID, University, Batch_Number, Job_Ad_Nots, Ad_EndDay = DATEADD(day, 30, CAST(GETDATE() AS date)) FROM Job_Ad"));
        Show_Detail_Job_Ad board = start(Show_Detail_Job_Ad.class, "userID", 1);
        click(board, R.id.law_order);
        // The new request appears on the board's lawyers tab with name, city and notes.
        assertEquals("منى\nالمعادي\nخبرة 3 سنوات", text(row(board, 0), R.id.txz22));
    }

    /** A lawyer posts a job request through Create_ADS, with the first city, type and gender offered. */
    private static Create_ADS postJobRequest(int user) {
        Create_ADS a = start(Create_ADS.class, "userID", user);
        // settle lets the city, type and gender spinners load and pick their first rows before the
        // fields are typed.
        settle();
        type(a, R.id.ed_University, "القاهرة");
        type(a, R.id.ed_Batch_Number, "2015");
        type(a, R.id.ed_Job_Ad_Nots, "خبرة 3 سنوات");
        type(a, R.id.ed_NumDay, "30");
        click(a, R.id.tx_next);
        return a;
    }

    /** An office owner posts a vacancy for 3 through Create_Detail_Job_Ad. */
    private static Create_Detail_Job_Ad postVacancy(int user) {
        Create_Detail_Job_Ad a = start(Create_Detail_Job_Ad.class, "userID", user);
        // settle lets the office, job, gender and type spinners pick their first rows, which
        // become the vacancy's ids.
        settle();
        type(a, R.id.ed_EmpNum, "3");
        type(a, R.id.ed_NumDay, "15");
        click(a, R.id.tx_next);
        return a;
    }

    @Test
    public void aRegisteredLawyerWithOnePhoneShowsNoNullPhonesOnTheJobBoard() throws Exception {
        jobBoard();
        registerLawyer();
        // The registered lawyer is user 4, after jobBoard's three users.
        postJobRequest(4);
        Show_Detail_Job_Ad board = start(Show_Detail_Job_Ad.class, "userID", 1);
        click(board, R.id.law_order);
        // The request card shows the registered phone, with "0" for each missing one.
        assertEquals("t1 :0100\nt2 :0\nt3 :0", text(row(board, 0), R.id.txz24));
        // This vacancy takes id 1, the id the application below refers to.
        postVacancy(1);
        exec("INSERT INTO Case_Job_Ad (Detail_Job_Ad_ID, Place_ID, Emp_ID, Case_Job_AdCase) VALUES (1, 1, 4, 2)");
        Show_Case_Job_Ad a = start(Show_Case_Job_Ad.class, "userID", 1, "DetailJobAdID", 1, "placejob", 1);
        // The applicants screen shows the same phone line for user 4.
        assertEquals("t1: 0100\nt2: 0\nt3: 0", text(row(a, 0), R.id.txz23));
    }

    @Test
    public void jobRequestNeedsEveryField() throws Exception {
        jobBoard();
        // The notes field is left empty, so saving is refused and no Job_Ad row is written.
        Create_ADS a = start(Create_ADS.class, "userID", 2);
        settle();
        type(a, R.id.ed_University, "القاهرة");
        type(a, R.id.ed_Batch_Number, "2015");
        type(a, R.id.ed_NumDay, "30");
        click(a, R.id.tx_next);
        assertEquals("يجب ادخال كل البيانات..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM Job_Ad").size());
        click(a, R.id.tx_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void vacancyIsPostedForMyOfficeAndShownOnTheBoard() throws Exception {
        jobBoard();
        Create_Detail_Job_Ad a = postVacancy(1);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The vacancy takes office 1, job 1, gender 1 and type 1, wants 3 people for 15 days, and
        // starts today.
        assertEquals(Arrays.asList("1|1|1|1|1|3|15|TRUE"), rows("SELECT Place_ID, User_App_ID, Job_ID, Gender_ID, Jop_Type_ID,"
                + " Detail_Job_Ad_EmpNum, Detail_Job_Ad_NumDay, Detail_Job_Ad_StartDay = CAST(GETDATE() AS date) FROM Detail_Job_Ad"));
        Show_Detail_Job_Ad board = start(Show_Detail_Job_Ad.class, "userID", 1);
        click(board, R.id.office_order);
        // The board shows the wanted count of 3.
        assertEquals("طبيعة الوظيفة : دوام كامل\nمطلوب :  ( 3 ) ", text(row(board, 0), R.id.txz13));
    }

    @Test
    public void vacancyNeedsAnOfficeOfMine() throws Exception {
        jobBoard();
        // User 2 owns no Place, so there is no office to select, saving is refused and no
        // Detail_Job_Ad row is written.
        Create_Detail_Job_Ad a = start(Create_Detail_Job_Ad.class, "userID", 2);
        settle();
        type(a, R.id.ed_EmpNum, "3");
        type(a, R.id.ed_NumDay, "15");
        click(a, R.id.tx_next);
        assertEquals("يجب ادخال كل البيانات..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM Detail_Job_Ad").size());
        // The back link finishes the vacancy screen.
        click(a, R.id.tx_back);
        assertTrue(a.isFinishing());
    }
}

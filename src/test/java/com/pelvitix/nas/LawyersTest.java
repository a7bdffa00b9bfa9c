package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class LawyersTest extends ScreenTest {

    @Before
    public void noPositionAndTasksInTurn() {
        LocationServices.FusedLocationApi.reset();
        // Each task's background part runs in turn as it is started (as on the app's serial
        // executor), so its result is waiting on the main looper when a test idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A User_App row from column names and values; ids count from 1. */
    private static void user(String cols, Object... vals) throws Exception {
        exec("INSERT INTO User_App (" + cols + ") VALUES (?" + new String(new char[vals.length - 1]).replace("\0", ",?") + ")", vals);
    }

    /** Country 1, its governorate 10 (Cairo) and city 100 (Maadi), and governorate 20 with city 200 (Giza). */
    private static void cities() throws Exception {
        exec("INSERT INTO cities (upperid, cities_id, cities_name) VALUES (0,1,'مصر'),(1,10,'القاهرة'),(10,100,'المعادي'),(1,20,'الجيزة'),(20,200,'الدقي')");
    }

    /** Lets chained tasks and the layouts between them run (spinners select their first row on layout). */
    private static void settle() {
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter().getView(i, null, list);
    }

    private static int count(Activity a) {
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static GoogleMap map(androidx.fragment.app.FragmentActivity a) {
        idle();
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getGoogleMap();
    }

    // ---- Get_User_Phones: the subscribers' phone book

    @Test
    public void phoneBookListsAllThenSearches() throws Exception {
        cities();
        user("Person_Name, cities_id, Lawer_Address", "أحمد", 100, "شارع 9");
        user("Person_Name, cities_id, Lawer_Address", "منى", 200, "التحرير");
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        assertEquals(2, count(a));
        assertEquals("القاهرة//المعادي\nشارع 9", text(row(a, 0), R.id.tx_adress));
        type(a, R.id.ed_searsh, "الدقي");
        click(a, R.id.flop_data);
        assertEquals(1, count(a));
        assertEquals("منى\nnull", text(row(a, 0), R.id.tx_Name));
        assertEquals("الدقي", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankSearchAsksForText() throws Exception {
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        type(a, R.id.ed_searsh, "  ");
        click(a, R.id.flop_data);
        assertEquals(" يجب ادخل نص !", ((EditText) a.findViewById(R.id.ed_searsh)).getError().toString());
    }

    @Test
    public void callOffersThePhonesAndDials() throws Exception {
        user("Person_Name, Lawer_Phon1, Lawer_Phon2, Lawer_Phon3", "أحمد", "01001234567", "123", "0223456789");
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        row(a, 0).findViewById(R.id.tx_ansr).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        assertEquals(Arrays.asList("01001234567", "123غير صحيح", "0223456789"),
                Arrays.asList(items.getAdapter().getItem(0), items.getAdapter().getItem(1), items.getAdapter().getItem(2)));
        shadowOf(items).performItemClick(0);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01001234567", dial.getDataString());
    }

    @Test
    public void mapLinkOpensTheLawyersPlace() throws Exception {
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
        assertEquals("أحمد\nnull", map.getStringExtra("namelawer"));
    }

    @Test
    public void myDataOpensMyProfileAndIsLogged() throws Exception {
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        click(a, R.id.tx_per_data);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(Create_Lawers_Ad.class.getName(), edit.getComponent().getClassName());
        assertEquals(7, edit.getIntExtra("userID", 0));
        assertEquals(Arrays.asList("7|Edit_User_Data|لايوجد"), rows("SELECT User_ID, Log_Tabel_Name, Log_Nots FROM Log_SYS"));
    }

    @Test
    public void locationLinkOpensTheSubscribersMapAndExitCloses() {
        Get_User_Phones a = start(Get_User_Phones.class, "userID", 7);
        click(a, R.id.tx_Loaction);
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(My_loaction.class.getName(), map.getComponent().getClassName());
        assertNull(map.getExtras());
        shadowOf(a).clickMenuItem(R.id.action_exit);
        assertTrue(a.isFinishing());
    }

    // ---- My_loaction and MapActivity

    @Test
    public void subscribersMapMarksEveryPlacedSubscriber() throws Exception {
        user("Person_Name, FLatitudes, FLongitudes", "أحمد", "30.05", "31.25");
        user("Person_Name", "منى");
        user("Person_Name, FLatitudes, FLongitudes", "سامى", "31.2", "29.9");
        GoogleMap map = map(start(My_loaction.class));
        assertEquals(2, map.getMarkers().size());
        assertEquals("سامى", map.getMarkers().get(1).getTitle());
        assertEquals(new LatLng(31.2, 29.9), map.getMarkers().get(1).getPosition());
        assertEquals(new LatLng(30.05, 31.25), map.getCameraTarget());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    @Test
    public void lawyerMapShowsHisPlaceOrSaysItIsNotSet() {
        GoogleMap map = map(start(MapActivity.class, "Latitudes", "30.05", "Longitudes", "31.25", "namelawer", "أحمد"));
        assertEquals(1, map.getMarkers().size());
        assertEquals("أحمد", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(30.05, 31.25), map.getCameraTarget());
        map = map(start(MapActivity.class, "Latitudes", "0.00", "Longitudes", "0.00", "namelawer", "منى"));
        assertEquals(0, map.getMarkers().size());
        assertEquals("لم يحدد موقعه", ShadowToast.getTextOfLatestToast());
    }

    // ---- Create_Lawers_Ad: my lawyer profile with my office's place

    private static String t(Activity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    private static Create_Lawers_Ad profile() throws Exception {
        cities();
        exec("INSERT INTO Unions (Unions_ID, Unions_Name) VALUES (5, 'نقابة القاهرة')");
        user("Person_Name, User_App_Password, Lawer_Phon1, Lawer_Phon2, Lawer_Phon3, Lawer_DayofWeek, Lawer_Times",
                "أحمد", "123456", "01001234567", "01101234567", "01201234567", "الجمعة", "9-5");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Create_Lawers_Ad a = start(Create_Lawers_Ad.class, "userID", 1);
        settle();
        return a;
    }

    @Test
    public void profileSavesWithTheCapturedOfficePlace() throws Exception {
        Create_Lawers_Ad a = profile();
        assertEquals("أحمد", t(a, R.id.ed_Lawer_Name));
        assertEquals("9-5", t(a, R.id.ed_Times));
        Location here = new Location("fused");
        here.setLatitude(30.05);
        here.setLongitude(31.25);
        LocationServices.FusedLocationApi.deliverLocation(here);
        assertEquals("تم تحديد الموقع", t(a, R.id.tx_Loction));
        type(a, R.id.ed_Lawer_Office_Name, "مكتب أحمد");
        click(a, R.id.tx_next);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("100|5|مكتب أحمد|30.05|31.25|3"),
                rows("SELECT cities_id, Unions_ID, Lawer_Office_Name, FLatitudes, FLongitudes, Lawer_Type FROM User_App"));
        assertEquals(Arrays.asList("1|30.05|31.25|أحمد"), rows("SELECT * FROM Get_Location_Data"));
    }

    @Test
    public void profileNeedsTheOfficePlaceAndHintsAShortPassword() throws Exception {
        Create_Lawers_Ad a = profile();
        click(a, R.id.tx_next);
        assertEquals("يجب ادخال كل البيانات..\nيجب تحديد موقع مكتبك", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("null|null"), rows("SELECT FLatitudes, Lawer_Type FROM User_App"));
        type(a, R.id.ed_Password, "123");
        assertEquals("كلمة المرور لا تقل عن 6 و لا تزيد على 8", ((EditText) a.findViewById(R.id.ed_Password)).getError().toString());
    }

    @Test
    public void locationLinkAsksToLocateAndBackCloses() throws Exception {
        Create_Lawers_Ad a = profile();
        click(a, R.id.tx_Loction);
        assertEquals("حدد موقع مكتبك ...", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tx_back);
        assertTrue(a.isFinishing());
    }

    // ---- Create_Lawers_Tow: sign-up step two, with the picture

    private static Create_Lawers_Tow signUpWithPicture() throws Exception {
        exec("INSERT INTO WhoToldYou (IDD, Namee) VALUES (3, 'صديق')");
        Create_Lawers_Tow a = start(Create_Lawers_Tow.class, "UnionsID", 5, "citiesid", 100, "ed_LawerName", "أحمد",
                "ed_LawerDisc", "جنائى", "edAddress", "شارع 9", "edLawerMail", "a@b.eg", "ediunionsno", "777",
                "edLawerOfficeName", "مكتب أحمد");
        settle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, R.id.flo_Pic);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/1");
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tx_create).getVisibility());
        return a;
    }

    @Test
    public void signUpStepTwoCreatesTheLawyer() throws Exception {
        Create_Lawers_Tow a = signUpWithPicture();
        type(a, R.id.ed_DayofWeek, "الجمعة");
        type(a, R.id.ed_Times, "9-5");
        type(a, R.id.ed_phone1, "01001234567");
        type(a, R.id.ed_phone2, "01101234567");
        type(a, R.id.ed_phone3, "01201234567");
        click(a, R.id.tx_create);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("أحمد|100|5|777|مكتب أحمد|a@b.eg|01201234567|15|2|3|TRUE"), rows("SELECT Person_Name, cities_id,"
                + " Unions_ID, User_App_Membership, Lawer_Office_Name, Lawer_Mail, Lawer_Phon3, Lawer_Type, User_App_Stutas,"
                + " User_Told_You, User_Iamge IS NOT NULL FROM User_App"));
    }

    @Test
    public void signUpStepTwoNeedsEveryField() throws Exception {
        Create_Lawers_Tow a = signUpWithPicture();
        type(a, R.id.ed_Times, "9-5");
        click(a, R.id.tx_create);
        assertEquals("يجب ادخال كل البيانات..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM User_App").size());
        click(a, R.id.tx_back);
        assertTrue(a.isFinishing());
    }

    // ---- Show_Lawer and Show_LawersData: lawyers by area

    private static void lawyersInAreas() throws Exception {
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
        assertEquals(2, count(a));
        assertEquals("المعادي ( 2  )", text(row(a, 0), R.id.tx_citys));
        assertEquals("القاهرة", text(row(a, 0), R.id.tx_twaen));
        ListView list = a.findViewById(R.id.lstcountry);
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
        assertEquals("market://details?id=com.pelvitix.avome", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(0, rows("SELECT * FROM Log_SYS").size());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelvitix.avome"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, R.id.tx_loadavome);
        assertEquals(web.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("1|avome"), rows("SELECT User_ID, Log_Tabel_Name FROM Log_SYS"));
    }

    @Test
    public void leavingTheAreasClearsTheAppDataButLib() throws Exception {
        ActivityController<Show_Lawer> screen = Robolectric.buildActivity(Show_Lawer.class).setup();
        File data = new File(screen.get().getCacheDir().getParent());
        File lib = new File(data, "lib");
        File kept = new File(screen.get().getFilesDir(), "kept");
        assertTrue(lib.mkdirs() && kept.createNewFile());
        screen.destroy();
        assertTrue(lib.exists());
        assertFalse(kept.exists());
    }

    @Test
    public void areaLawyersShowTheirCardsAndDial() throws Exception {
        lawyersInAreas();
        Show_LawersData a = start(Show_LawersData.class, "citiesid", 100, "Town", "المعادي ( 2  )");
        assertEquals("محامين :  المعادي ( 2  )\nيمكنك اجراء اتصال مباشر او ارسال ايميل..", t(a, R.id.tx_per_data));
        assertEquals("Data found!", snackbar(a));
        assertEquals(2, count(a));
        View card = row(a, 0);
        assertEquals("مكتب أحمد", text(card, R.id.tx_Lawer_Office_Name));
        assertEquals("العنوان : -المعادي\nشارع 9", text(card, R.id.tx_cities_name));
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
        row(a, 0).findViewById(R.id.tx_Lawer_Mail).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        row(a, 0).findViewById(R.id.tx_Lawer_Mail).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("a@b.eg", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(a.isFinishing());
    }
}

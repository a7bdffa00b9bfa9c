package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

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

    private static String snackbar(Activity a) {
        idle();
        return text(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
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
}

/*
 * Robolectric tests that drive the office screens of the app: creating and editing offices,
 * listing the offices a user owns or works in, recording an office's contact items, managing the
 * lawyers of an office and recording extra data about a lawyer. Each test first seeds database
 * rows through the static seed helpers, which call exec with positional parameters. It then starts
 * a screen with the intent extras its calling screen would pass and acts on it through tap, menu,
 * pick and type. Finally it checks view texts, toasts, snackbars, started intents and rows read
 * back with SQL. The expectations assume rows are numbered from 1 in insertion order, so the
 * second office() call is Place_ID 2 and the first lawyer() call is User_App_ID 1.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficesTest extends ScreenTest {

    // ---- Create_Office (Main_Display passes User_App_ID)

    @Test
    public void createOfficeListsMyLiveOffices() throws Exception {
        // Offices 1 and 2 belong to owner 4 and office 3 to owner 5; Files_Delete 15 is the value
        // the delete action writes (checked in the delete test), so office 2 counts as deleted.
        city();
        office(4, "مكتب النور");
        office(4, "مكتب قديم");
        office(5, "مكتب غيرى");
        exec("UPDATE Place SET Files_Delete = 15 WHERE Place_ID = 2");
        Create_Office a = start(Create_Office.class, "User_App_ID", 4);
        ListView list = a.findViewById(R.id.lstcountry);
        // One row is expected: office 3 belongs to another owner and office 2 is marked deleted,
        // so only office 1 remains.
        assertEquals(1, list.getAdapter().getCount());
        View card = row(list, 0);
        // tx_1 joins name and description, tx_2 holds the address, a newline and the creation
        // number 403, and tx_3 holds the name of city 3, which is looked up through the seeded
        // cities rows.
        assertEquals("مكتب النور  :-   محاماة", text(card, R.id.tx_1));
        assertEquals("شارع البحر \n 403", text(card, R.id.tx_2));
        assertEquals("طنطا", text(card, R.id.tx_3));
    }

    @Test
    public void createOfficeSavesAnOfficeInTheChosenCity() throws Exception {
        // No office is seeded, so the single saved row can only come from the form below.
        city();
        Create_Office a = start(Create_Office.class, "User_App_ID", 4);
        fill(a, "مكتب النور", "محاماة", "شارع البحر");
        tap(a.findViewById(R.id.but_Send));
        // The expected row shows that the screen itself supplies cities_id 3 and the number 403,
        // and takes owner 4 from the User_App_ID extra. Only rows with Place_Creation set are
        // counted, so the save must also stamp a creation time.
        assertEquals(Arrays.asList("مكتب النور|محاماة|شارع البحر|3|403|4"),
                rows("SELECT Place_Name, Place_Disc, Place_Address_Disc, cities_id, Place_Num_Creation, User_App_ID FROM Place WHERE Place_Creation IS NOT NULL"));
        assertEquals("successful", snackbar(a));
        assertEquals("مكتب النور  :-   محاماة", text(row(a.findViewById(R.id.lstcountry), 0), R.id.tx_1));
    }

    /**
     * Runs the same save with the device configuration set to the Arabic (Egypt) locale and
     * expects exactly one stamped row and the same success snackbar.
     */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void onAnArabicDeviceAnOfficeIsCreated() throws Exception {
        city();
        Create_Office a = start(Create_Office.class, "User_App_ID", 4);
        fill(a, "مكتب النور", "محاماة", "شارع البحر");
        tap(a.findViewById(R.id.but_Send));
        assertEquals("successful", snackbar(a));
        assertEquals(1, rows("SELECT * FROM Place WHERE Place_Creation IS NOT NULL").size());
    }

    @Test
    public void createOfficeRefusesMissingDataOrCity() throws Exception {
        // No city is seeded here. The first try, with an empty address, is stopped by a toast; the
        // second, with all fields filled, is stopped by a snackbar because no city can be chosen.
        Create_Office a = start(Create_Office.class, "User_App_ID", 4);
        fill(a, "مكتب النور", "محاماة", "");
        tap(a.findViewById(R.id.but_Send));
        assertEquals("يجب ادخل بيانات المكتب ..", ShadowToast.getTextOfLatestToast());
        fill(a, "مكتب النور", "محاماة", "شارع البحر");
        tap(a.findViewById(R.id.but_Send));
        assertEquals("يجب ادخال المحافظة و المدينة ... ", snackbar(a));
        assertEquals(0, rows("SELECT * FROM Place").size());
    }

    @Test
    public void createOfficeEditsTheSelectedOffice() throws Exception {
        city();
        Create_Office a = start(Create_Office.class, "User_App_ID", 4);
        fill(a, "مكتب النور", "محاماة", "شارع البحر");
        tap(a.findViewById(R.id.but_Send));
        // Choosing edit before any office card is selected only shows the snackbar.
        menu(a, R.id.action_edit);
        assertEquals("يجب ادخال البيانات ... ", snackbar(a));
        View card = row(a.findViewById(R.id.lstcountry), 0), screen = a.getWindow().getDecorView();
        assertEquals("تعديل المكتب", text(card, R.id.txadd2));
        // Tapping the card's txadd2 loads the office into the form and makes the toolbar's edit
        // item visible; the second edit then updates that same row in place, leaving exactly one
        // Place row.
        tap(card.findViewById(R.id.txadd2));
        assertEquals("مكتب النور|محاماة|شارع البحر", text(screen, R.id.ed_Place_Name) + "|" + text(screen, R.id.ed_pass) + "|" + text(screen, R.id.ed_Place_Address_Disc));
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_edit).isVisible());
        fill(a, "مكتب الأمل", "قضايا", "شارع النيل");
        menu(a, R.id.action_edit);
        assertEquals(Arrays.asList("مكتب الأمل|قضايا|شارع النيل"), rows("SELECT Place_Name, Place_Disc, Place_Address_Disc FROM Place"));
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createOfficeDeletesAnOfficeByItsAddressLine() throws Exception {
        city();
        office(4, "مكتب النور");
        Create_Office a = start(Create_Office.class, "User_App_ID", 4);
        // txadd1 deletes softly: the row stays but gets Files_Delete 15, and it disappears both
        // from the list and from the Get_My_Places view, so that view filters such rows out.
        tap(row(a.findViewById(R.id.lstcountry), 0).findViewById(R.id.txadd1));
        assertEquals(Arrays.asList("15"), rows("SELECT Files_Delete FROM Place"));
        assertEquals(0, ((ListView) a.findViewById(R.id.lstcountry)).getAdapter().getCount());
        assertEquals(0, rows("SELECT * FROM Get_My_Places").size());
        // The delete menu item opens an AlertDialog, and its negative button finishes the
        // activity.
        menu(a, R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(a.isFinishing());
    }

    // ---- My_Office (Main_Display passes userID)

    @Test
    public void myOfficeListsTheOfficesIOwn() throws Exception {
        // My_Office reads the owner from the "userID" extra. Owner 5's office must not appear.
        city();
        office(4, "مكتب النور");
        office(5, "مكتب غيرى");
        My_Office a = start(My_Office.class, "userID", 4);
        ListView list = a.findViewById(R.id.lstcountry);
        assertEquals(1, list.getAdapter().getCount());
        View card = row(list, 0);
        // The view ids do not match their contents: PlaceCreation shows the address and
        // Place_NumCreation shows the creation number, as the expected string records.
        assertEquals("مكتب النور|محاماة|طنطا|شارع البحر|403", text(card, R.id.PlaceName) + "|" + text(card, R.id.Place_Disc) + "|"
                + text(card, R.id.citiesname) + "|" + text(card, R.id.PlaceCreation) + "|" + text(card, R.id.Place_NumCreation));
    }

    @Test
    public void myOfficeOpensTheOfficesDataSheet() throws Exception {
        office(4, "مكتب النور");
        My_Office a = start(My_Office.class, "userID", 4);
        // On the office card, tx1 opens the contact-item screen and tx2 opens the lawyers screen.
        // Both carry userID, PlaceID 1 and the office name.
        tap(row(a.findViewById(R.id.lstcountry), 0).findViewById(R.id.tx1));
        assertStarted(a, Phone_Place.class, 4, "مكتب النور");
    }

    @Test
    public void myOfficeOpensTheOfficesLawyers() throws Exception {
        office(4, "مكتب النور");
        My_Office a = start(My_Office.class, "userID", 4);
        tap(row(a.findViewById(R.id.lstcountry), 0).findViewById(R.id.tx2));
        assertStarted(a, My_Emps.class, 4, "مكتب النور");
    }

    // ---- My_Office_Emp (Main_Display passes userID, the employee)

    @Test
    public void myOfficeEmpShowsMyOfficeAndMyLogin() throws Exception {
        // The office belongs to owner 9; lawyer 1 is linked to it with status 1 and then opens his
        // own view, so userID here is the employee id, not the owner.
        office(9, "مكتب النور");
        lawyer("أحمد", 1, 1);
        My_Office_Emp a = start(My_Office_Emp.class, "userID", 1);
        ListView list = a.findViewById(R.id.lstcountry);
        assertEquals(1, list.getAdapter().getCount());
        View card = row(list, 0);
        // The card shows the office name with the lawyer's own user name u1 and password p1, which
        // come from the lawyer() seed.
        assertEquals("مكتب النور|أحمد|u1|p1|403", text(card, R.id.tx1) + "|" + text(card, R.id.tx_Person_Name) + "|"
                + text(card, R.id.tx_User_AppName) + "|" + text(card, R.id.tx_User_AppPassword) + "|" + text(card, R.id.Place_NumCreation));
        assertEquals("1ll_count", ShadowToast.getTextOfLatestToast());
    }

    // ---- Phone_Place (My_Office passes userID, PlaceID, PlaceName)

    @Test
    public void phonePlaceListsItemsAndUnusedTypes() throws Exception {
        // phoneTypes leaves type 1 recorded for office 1, type 2 unused and type 3 of case 2
        // unused. The first list shows recorded items as type name, newline and value; the second
        // offers only the unused case-1 types, so type 3 never appears.
        phoneTypes();
        Phone_Place a = openPhones();
        assertEquals("مكتب النور", text(a.getWindow().getDecorView(), R.id.tx_PlaceName));
        assertEquals(Arrays.asList("هاتف\n0100"), names(a.findViewById(R.id.lstcountry)));
        assertEquals(Arrays.asList("بريد"), names(a.findViewById(R.id.lstcountry2)));
    }

    @Test
    public void phonePlaceAddsAnItem() throws Exception {
        phoneTypes();
        Phone_Place a = openPhones();
        // Picking an unused type and saving with an empty value shows a toast and sets the p77
        // error on input_Place_Name without inserting anything.
        pick(a.findViewById(R.id.lstcountry2), 0);
        menu(a, R.id.action_add);
        assertEquals("يجب ادخال البيانات ... ", ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.p77), error(a));
        pick(a.findViewById(R.id.lstcountry2), 0);
        type(a, R.id.ed_Place_Name, "office@mail.com");
        menu(a, R.id.action_add);
        // The second try inserts type 2 for office 1. Both lists refresh: the item joins the
        // recorded list, and the unused list becomes empty.
        assertEquals(Arrays.asList("1|1|0100", "1|2|office@mail.com"), rows("SELECT Place_ID, Statement_Type_ID, Pleac_Detail_Value FROM Pleac_Data ORDER BY Statement_Type_ID"));
        assertEquals(Arrays.asList("هاتف\n0100", "بريد\noffice@mail.com"), names(a.findViewById(R.id.lstcountry)));
        assertEquals(0, names(a.findViewById(R.id.lstcountry2)).size());
    }

    @Test
    public void phonePlaceTellsWhetherTheItemWasSaved() throws Exception {
        phoneTypes();
        Phone_Place a = openPhones();
        pick(a.findViewById(R.id.lstcountry2), 0);
        // Builds a value of 256 'a' characters. Its insert fails, the screen toasts "Invalid!"
        // instead of success, and the table keeps only the seeded row.
        type(a, R.id.ed_Place_Name, new String(new char[256]).replace('\0', 'a'));
        menu(a, R.id.action_add);
        assertEquals("Invalid!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("SELECT * FROM Pleac_Data").size());
        pick(a.findViewById(R.id.lstcountry2), 0);
        type(a, R.id.ed_Place_Name, "office@mail.com");
        menu(a, R.id.action_add);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phonePlaceEditsAnItem() throws Exception {
        phoneTypes();
        Phone_Place a = openPhones();
        // Picking a recorded item copies its value into ed_Place_Name; the edit then rewrites that
        // row's value and keeps its office and type.
        pick(a.findViewById(R.id.lstcountry), 0);
        assertEquals("0100", text(a.getWindow().getDecorView(), R.id.ed_Place_Name));
        type(a, R.id.ed_Place_Name, "0111");
        menu(a, R.id.action_edit);
        assertEquals(Arrays.asList("1|1|0111"), rows("SELECT Place_ID, Statement_Type_ID, Pleac_Detail_Value FROM Pleac_Data"));
        assertEquals(Arrays.asList("هاتف\n0111"), names(a.findViewById(R.id.lstcountry)));
    }

    @Test
    public void phonePlaceDeletesAnItem() throws Exception {
        phoneTypes();
        Phone_Place a = openPhones();
        // Deleting the only recorded item empties Pleac_Data, and its type returns to the unused
        // list, which then holds both case-1 types in sort order.
        pick(a.findViewById(R.id.lstcountry), 0);
        menu(a, R.id.action_delete);
        assertEquals(0, rows("SELECT * FROM Pleac_Data").size());
        assertEquals("تم .. ", snackbar(a));
        assertEquals(Arrays.asList("هاتف", "بريد"), names(a.findViewById(R.id.lstcountry2)));
    }

    // ---- Data_Place (orphan: started with userID, PlaceID)

    @Test
    public void dataPlaceShowsTheOfficeAndItsItems() throws Exception {
        // city() is seeded so the office's city name can be resolved; phoneTypes then adds the
        // office itself, so Place_ID 1 is the office shown here.
        city();
        phoneTypes();
        exec("UPDATE Place SET Place_Creation = '2024-03-01 10:30'");
        exec("INSERT INTO Pleac_Data (Place_ID, Statement_Type_ID, Pleac_Detail_Value) VALUES (1, 2, 'office@mail.com')");
        Data_Place a = start(Data_Place.class, "userID", 4, "PlaceID", 1);
        View v = a.getWindow().getDecorView();
        // Place_NumCreation gets a label prefix before 403. PlaceCreation is checked only by its
        // start, so text after the stored time is allowed.
        assertEquals("مكتب النور|محاماة|طنطا|رقم تعارف المكتب :  403", text(v, R.id.PlaceName) + "|" + text(v, R.id.Place_Disc) + "|"
                + text(v, R.id.citiesname) + "|" + text(v, R.id.Place_NumCreation));
        assertTrue(text(v, R.id.PlaceCreation).startsWith("2024-03-01 10:30"));
        // Each table row is value|type name in type sort order; the case-2 type has no value and
        // shows no row.
        assertEquals(Arrays.asList("0100|هاتف", "office@mail.com|بريد"), cells(a.findViewById(R.id.tableLayout1)));
    }

    @Test
    public void dataPlaceWithoutNetworkSaysSo() throws Exception {
        phoneTypes();
        // Clears the active network through the Robolectric shadow of ConnectivityManager, so the
        // screen toasts about access and leaves the table empty even though rows exist.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Data_Place a = start(Data_Place.class, "userID", 4, "PlaceID", 1);
        assertEquals("Check Your Internet Access!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TableLayout) a.findViewById(R.id.tableLayout1)).getChildCount());
    }

    @Test
    public void dataPlaceEditsAnItem() throws Exception {
        phoneTypes();
        Data_Place a = start(Data_Place.class, "userID", 4, "PlaceID", 1);
        // Column 1 of row 0 is the type-name cell. Tapping it selects the item and shows value and
        // type in tx_data.
        tap(cell(a.findViewById(R.id.tableLayout1), 0, 1));
        assertEquals("0100 -  هاتف", text(a.getWindow().getDecorView(), R.id.tx_data));
        // Clearing the field sets the p77 error before any menu action, and the following edit
        // leaves the stored value unchanged.
        type(a, R.id.ed_Place_Name, "");
        assertEquals(a.getString(R.string.p77), error(a));
        menu(a, R.id.action_edit);
        assertEquals(Arrays.asList("0100"), rows("SELECT Pleac_Detail_Value FROM Pleac_Data"));
        type(a, R.id.ed_Place_Name, "0111");
        menu(a, R.id.action_edit);
        assertEquals(Arrays.asList("1|0111"), rows("SELECT Statement_Type_ID, Pleac_Detail_Value FROM Pleac_Data"));
        // A fresh start of the screen reads the updated value back from the database.
        Data_Place again = start(Data_Place.class, "userID", 4, "PlaceID", 1);
        assertEquals(Arrays.asList("0111|هاتف"), cells(again.findViewById(R.id.tableLayout1)));
    }

    @Test
    public void dataPlaceShowsTheEditedItemAtOnce() throws Exception {
        phoneTypes();
        Data_Place a = start(Data_Place.class, "userID", 4, "PlaceID", 1);
        tap(cell(a.findViewById(R.id.tableLayout1), 0, 1));
        type(a, R.id.ed_Place_Name, "0111");
        menu(a, R.id.action_edit);
        // The table is rebuilt right after the edit, without restarting the screen.
        assertEquals(Arrays.asList("0111|هاتف"), cells(a.findViewById(R.id.tableLayout1)));
    }

    // ---- My_Emps (My_Office passes userID, PlaceID, PlaceName)

    @Test
    public void myEmpsListsTheOfficesLawyersAndFiltersThem() throws Exception {
        // Lawyers 1, 2, 3 and 5 are in office 1 with statuses 1, 2, 3 and 0; lawyer 4 is in office
        // 2. Only three rows are listed, so lawyer 4 and one more are left out.
        office(9, "مكتب النور");
        office(9, "مكتب الأمل");
        lawyer("أحمد", 1, 1);
        lawyer("سعيد", 1, 2);
        lawyer("منى", 1, 3);
        lawyer("كريم", 2, 1);
        lawyer("ليلى", 1, 0);
        My_Emps a = openEmps();
        ListView list = a.findViewById(R.id.lstcountry);
        assertEquals(3, list.getAdapter().getCount());
        View card = row(list, 0);
        // Row 0 (status 1) offers leaving the office through txb. The user name and password get
        // label prefixes, and tx_4 shows the office name.
        assertEquals("أحمد|أسم المستخدم : -u1|كلمة المرور : -p1|مكتب النور|خروج من مكتب النور", text(card, R.id.tx_1) + "|"
                + text(card, R.id.tx_2) + "|" + text(card, R.id.tx_3) + "|" + text(card, R.id.tx_4) + "|" + text(card, R.id.txb));
        // Row 1 (status 2) offers reactivation instead, matching the status swap tested below.
        assertEquals("تفعيل لـ : مكتب النور", text(row(list, 1), R.id.txb));
        // a lawyer with no status in the office offers no action of the row before him
        assertEquals("", text(row(list, 2), R.id.txb));
        // The third row also hides its WhatsApp action, using INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.tx_wahtsapp).getVisibility());
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The toolbar SearchView filters by name as the query changes. An empty query restores all
        // three rows.
        search.setQuery("سعيد", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("سعيد", text(row(list, 0), R.id.tx_1));
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void myEmpsWithoutNetworkCanBeSearched() throws Exception {
        // With no network the list never gets an adapter, and search queries on it must not fail.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        My_Emps a = openEmps();
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("سعيد", false);
        search.setQuery("", false);
        assertNull(((ListView) a.findViewById(R.id.lstcountry)).getAdapter());
    }

    @Test
    public void myEmpsAddOpensTheNewLawyerForm() throws Exception {
        office(9, "مكتب النور");
        My_Emps a = openEmps();
        // The add button starts Create_Data_Emp with the owner and office and finishes the list
        // screen.
        tap(a.findViewById(R.id.flp_add));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Create_Data_Emp.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("userID", 0));
        assertEquals(1, next.getIntExtra("PlaceID", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void createDataEmpAddsALawyerToTheOffice() throws Exception {
        office(9, "مكتب النور");
        Create_Data_Emp a = start(Create_Data_Emp.class, "userID", 9, "PlaceID", 1);
        type(a, R.id.ed_Person_Name, "أحمد");
        // A name without a password is refused by a toast, and nothing is inserted.
        tap(a.findViewById(R.id.but_Send));
        assertEquals("يجب ادخال اسم المحامى و كلمة المرور ..", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_pass, "sr1");
        tap(a.findViewById(R.id.but_Send));
        // The new account takes owner 9 as upperid, gets the generated user name 1001 and status
        // 1, and is linked to office 1 with User_Stutas 1.
        assertEquals(Arrays.asList("1|9|أحمد|1001|sr1|1"), rows("SELECT User_App_ID, upperid, Person_Name, User_App_Name, User_App_Password, User_App_Stutas FROM User_App"));
        assertEquals(Arrays.asList("1|1|1"), rows("SELECT Emp_ID, Place_ID, User_Stutas FROM Person_place"));
        assertEquals("اسم المستخدم ( كود التفعيل) :  1001\nكلمة المرور :  sr1", text(a.getWindow().getDecorView(), R.id.tx_result));
        // The exit item goes back to My_Emps; the test restarts it with the extras carried by that
        // intent and sees the new lawyer listed.
        menu(a, R.id.action_exit);
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(My_Emps.class.getName(), back.getComponent().getClassName());
        My_Emps emps = start(My_Emps.class, "userID", back.getIntExtra("userID", 0), "PlaceID", back.getIntExtra("PlaceID", 0));
        assertEquals("أحمد", text(row(emps.findViewById(R.id.lstcountry), 0), R.id.tx_1));
    }

    @Test
    public void myEmpsSuspendsAndReactivatesALawyer() throws Exception {
        office(9, "مكتب النور");
        lawyer("أحمد", 1, 1);
        lawyer("سعيد", 1, 2);
        My_Emps a = openEmps();
        ListView list = a.findViewById(R.id.lstcountry);
        // Tapping txb on a status-1 row sets that lawyer to 2 and relabels the row, which is why
        // the row is fetched again before the label check. Tapping a status-2 row sets it back to
        // 1, and only the tapped lawyer's row changes each time.
        tap(row(list, 0).findViewById(R.id.txb));
        assertEquals(Arrays.asList("1|2", "2|2"), rows("SELECT Emp_ID, User_Stutas FROM Person_place ORDER BY Emp_ID"));
        assertEquals("تفعيل لـ : مكتب النور", text(row(list, 0), R.id.txb));
        tap(row(list, 1).findViewById(R.id.txb));
        assertEquals(Arrays.asList("1|2", "2|1"), rows("SELECT Emp_ID, User_Stutas FROM Person_place ORDER BY Emp_ID"));
    }

    @Test
    public void myEmpsMovesALawyerToAnotherOfficeOfMine() throws Exception {
        // Owner 9 has offices 1, 2 and 3 and owner 8 has office 4; office 2 is soft-deleted. The
        // lawyer waits in office 1 with status 2, which shows tx_active.
        office(9, "مكتب النور");
        office(9, "مكتب مغلق");
        office(9, "مكتب الأمل");
        office(8, "مكتب غيرى");
        exec("UPDATE Place SET Files_Delete = 15 WHERE Place_ID = 2");
        lawyer("أحمد", 1, 2);
        My_Emps a = openEmps();
        View card = row(a.findViewById(R.id.lstcountry), 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.tx_active).getVisibility());
        tap(card.findViewById(R.id.tx_active));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner places = dialog.findViewById(R.id.issuesmainSpinner);
        // The dialog's spinner has two entries, so the deleted office and the other owner's office
        // are not offered. Choosing position 1 and confirming moves the link to office 3 with
        // status 1, and the lawyer leaves this office's list.
        assertEquals(2, places.getAdapter().getCount());
        places.setSelection(1);
        // Lets the spinner's selection callback run before the confirm tap reads the choice.
        idle();
        tap(dialog.findViewById(R.id.txb));
        assertEquals(Arrays.asList("1|3|1"), rows("SELECT Emp_ID, Place_ID, User_Stutas FROM Person_place"));
        assertEquals(0, ((ListView) a.findViewById(R.id.lstcountry)).getAdapter().getCount());
    }

    @Test
    public void myEmpsSaysWhenTheOfficesToMoveToCannotBeLoadedAndMovesNoOne() throws Exception {
        office(9, "مكتب النور");
        lawyer("أحمد", 1, 2);
        My_Emps a = openEmps();
        // Dropping Get_My_Places after the screen has loaded makes only the office lookup for the
        // move dialog fail. The toast must name the view, and the failure text is used as the
        // assertion message.
        exec("DROP VIEW Get_My_Places");
        tasksOnTheirOwnThread();
        tap(row(a.findViewById(R.id.lstcountry), 0).findViewById(R.id.tx_active));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("GET_MY_PLACES"));
        // Confirming the dialog without a loaded office list leaves the link at office 1 with
        // status 2.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txb));
        assertEquals(Arrays.asList("1|1|2"), rows("SELECT Emp_ID, Place_ID, User_Stutas FROM Person_place"));
    }

    @Test
    public void myEmpsSendsTheLoginByWhatsAppOrMessenger() throws Exception {
        office(9, "مكتب النور");
        lawyer("أحمد", 1, 1);
        My_Emps a = openEmps();
        View card = row(a.findViewById(R.id.lstcountry), 0);
        tap(card.findViewById(R.id.tx_wahtsapp));
        // With no WhatsApp package installed a toast replaces the send. After the shadow package
        // manager installs com.whatsapp, the tap starts a chooser wrapping a send intent aimed at
        // that package.
        assertEquals("Please install WhatApp.", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsApp);
        tap(card.findViewById(R.id.tx_wahtsapp));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertInvitation(send);
        // The Messenger action starts its send intent directly, with no chooser, and checks the
        // same invitation text.
        tap(card.findViewById(R.id.tx_facebook));
        Intent messenger = shadowOf(a).getNextStartedActivity();
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertInvitation(messenger);
    }

    @Test
    public void myEmpsOpensExtraDataOfALawyer() throws Exception {
        office(9, "مكتب النور");
        lawyer("أحمد", 1, 1);
        My_Emps a = openEmps();
        // txa opens Add_Data_To_Emp with the owner, the lawyer's id as Emp_ID and his name.
        tap(row(a.findViewById(R.id.lstcountry), 0).findViewById(R.id.txa));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Add_Data_To_Emp.class.getName(), next.getComponent().getClassName());
        assertEquals("9|1|أحمد", next.getIntExtra("userID", 0) + "|" + next.getIntExtra("Emp_ID", 0) + "|" + next.getStringExtra("PersonNames"));
    }

    // ---- Add_Data_To_Emp (My_Emps passes userID, Emp_ID, PersonNames)

    @Test
    public void addDataListsRecordedDataAndUnusedTypes() throws Exception {
        // personTypes records lawyer 1's national number under owner 9 and his phone only under
        // owner 8.
        personTypes();
        Add_Data_To_Emp a = openData();
        assertEquals("أحمد", text(a.getWindow().getDecorView(), R.id.Emp_Name));
        // The first table lists only values recorded under owner 9, so owner 8's phone is not
        // shown.
        assertEquals(Arrays.asList("  **   رقم قومى\n     2990\n"), cells(a.findViewById(R.id.tableLayout1)));
        // The second table lists this owner's unused personal (case 2) and job (case 3) types,
        // with a different prefix for each case; the case-1 office type is never offered.
        assertEquals(Arrays.asList("وظيفة..\nمحامى", "بيان..\nهاتف"), cells(a.findViewById(R.id.tableLayout2)));
    }

    @Test
    public void addDataAddsAValue() throws Exception {
        personTypes();
        Add_Data_To_Emp a = openData();
        // Row 1 of the unused table is the phone type. Adding with an empty value sets the p77
        // error and inserts nothing, so owner 9 keeps one row.
        tap(cell(a.findViewById(R.id.tableLayout2), 1, 0));
        assertEquals("هاتف", text(a.getWindow().getDecorView(), R.id.tx_data));
        menu(a, R.id.action_add);
        assertEquals(a.getString(R.string.p77), error(a));
        assertEquals(1, rows("SELECT * FROM Person_Data WHERE upperid = 9").size());
        type(a, R.id.ed_Place_Name, "0100");
        menu(a, R.id.action_add);
        // The saved row takes Emp_ID as User_App_ID and userID as upperid, and the recorded table
        // grows to two rows.
        assertEquals(Arrays.asList("1|9|4|0100"), rows("SELECT User_App_ID, upperid, Statement_Type_ID, Person_Data_Value FROM Person_Data WHERE upperid = 9 AND Statement_Type_ID = 4"));
        assertEquals(2, cells(a.findViewById(R.id.tableLayout1)).size());
    }

    @Test
    public void addDataEditsAValue() throws Exception {
        personTypes();
        Add_Data_To_Emp a = openData();
        // Tapping the recorded value loads it for editing; an empty edit is refused by a snackbar,
        // and the value is selected again before the valid edit.
        tap(cell(a.findViewById(R.id.tableLayout1), 0, 0));
        assertEquals("2990", text(a.getWindow().getDecorView(), R.id.ed_Place_Name));
        type(a, R.id.ed_Place_Name, "");
        menu(a, R.id.action_edit);
        assertEquals("يجب ادخال البيانات ... ", snackbar(a));
        tap(cell(a.findViewById(R.id.tableLayout1), 0, 0));
        type(a, R.id.ed_Place_Name, "3001");
        menu(a, R.id.action_edit);
        // Only owner 9's row changes; owner 8's row for the same lawyer keeps 0122.
        assertEquals(Arrays.asList("1|9|2|3001", "1|8|4|0122"), rows("SELECT User_App_ID, upperid, Statement_Type_ID, Person_Data_Value FROM Person_Data ORDER BY upperid DESC"));
        assertEquals(Arrays.asList("  **   رقم قومى\n     3001\n"), cells(a.findViewById(R.id.tableLayout1)));
    }

    @Test
    public void addDataDeletesAValue() throws Exception {
        personTypes();
        Add_Data_To_Emp a = openData();
        tap(cell(a.findViewById(R.id.tableLayout1), 0, 0));
        // The delete removes only owner 9's row, and the national-number type returns to the
        // unused table, which grows from 2 to 3 rows.
        menu(a, R.id.action_delete);
        assertEquals(Arrays.asList("1|8|4|0122"), rows("SELECT User_App_ID, upperid, Statement_Type_ID, Person_Data_Value FROM Person_Data"));
        assertEquals(3, cells(a.findViewById(R.id.tableLayout2)).size());
    }

    // ---- seeds

    static void city() throws Exception {
        // upperid links each row to its parent: row 1 with parent 0 is the top level, row 2 sits
        // under 1, and row 3 under 2. Offices point at row 3.
        exec("INSERT INTO cities (upperid, cities_id, cities_name) VALUES (0, 1, 'مصر'), (1, 2, 'الغربية'), (2, 3, 'طنطا')");
    }

    static void office(int owner, String name) throws Exception {
        // Every seeded office shares description, address, city 3 and creation number '403'; only
        // name and owner vary.
        exec("INSERT INTO Place (Place_Name, Place_Disc, Place_Address_Disc, cities_id, Place_Num_Creation, User_App_ID) VALUES (?, 'محاماة', 'شارع البحر', 3, '403', ?)", name, owner);
    }

    /** A lawyer account (user name u<n>, password p<n>) placed in an office with a status. */
    static void lawyer(String name, int place, int status) throws Exception {
        // Each account gets upperid 9, the owner used by openEmps and openData.
        exec("INSERT INTO User_App (Person_Name, upperid) VALUES (?, 9)", name);
        // Rewrites all accounts, not just the new one, from their ids, so account n ends with u<n>
        // and p<n> and earlier rows keep the same values.
        exec("UPDATE User_App SET User_App_Name = CONCAT('u', User_App_ID), User_App_Password = CONCAT('p', User_App_ID)");
        // Links the account with the highest id, the one just inserted, to the given office and
        // status.
        exec("INSERT INTO Person_place (Emp_ID, Place_ID, User_Stutas) SELECT MAX(User_App_ID), ?, ? FROM User_App", place, status);
    }

    /** Office 1 of owner 4 with its phone recorded; e-mail unused; a personal type (case 2) not offered. */
    static void phoneTypes() throws Exception {
        office(4, "مكتب النور");
        // Statement_Type_Case 1 marks office item types and 2 marks personal ones;
        // Statement_Type_sort gives the listing order.
        exec("INSERT INTO Statement_Type (Statement_Type_ID, Statement_Type_Name, Statement_Type_Case, Statement_Type_sort, Statement_Type_dataType) VALUES"
                + " (1, 'هاتف', 1, 1, 'phone'), (2, 'بريد', 1, 2, 'text'), (3, 'رقم قومى', 2, 3, 'text')");
        exec("INSERT INTO Pleac_Data (Place_ID, Statement_Type_ID, Pleac_Detail_Value) VALUES (1, 1, '0100')");
    }

    /** Lawyer 1's national number recorded by owner 9; his phone recorded only by another owner (8). */
    static void personTypes() throws Exception {
        // Case 1 is an office type, case 2 a personal one and case 3 a job, so one of each kind is
        // seeded, plus a second personal type, the phone.
        exec("INSERT INTO Statement_Type (Statement_Type_ID, Statement_Type_Name, Statement_Type_Case, Statement_Type_sort, Statement_Type_dataType) VALUES"
                + " (1, 'بريد المكتب', 1, 1, 'text'), (2, 'رقم قومى', 2, 2, 'text'), (3, 'محامى', 3, 3, 'job'), (4, 'هاتف', 2, 4, 'phone')");
        exec("INSERT INTO Person_Data (User_App_ID, upperid, Statement_Type_ID, Person_Data_Value) VALUES (1, 9, 2, '2990'), (1, 8, 4, '0122')");
    }

    static Phone_Place openPhones() throws Exception {
        // Passes the three extras that My_Office passes when it opens this screen.
        return start(Phone_Place.class, "userID", 4, "PlaceID", 1, "PlaceName", "مكتب النور");
    }

    static My_Emps openEmps() throws Exception {
        return start(My_Emps.class, "userID", 9, "PlaceID", 1, "PlaceName", "مكتب النور");
    }

    static Add_Data_To_Emp openData() throws Exception {
        return start(Add_Data_To_Emp.class, "userID", 9, "Emp_ID", 1, "PersonNames", "أحمد");
    }

    // ---- screen helpers

    static void fill(Activity a, String name, String description, String address) {
        // ed_pass holds the office description; the save tests read it back as Place_Disc.
        type(a, R.id.ed_Place_Name, name);
        type(a, R.id.ed_pass, description);
        type(a, R.id.ed_Place_Address_Disc, address);
    }

    static void assertStarted(Activity a, Class<?> screen, int user, String placeName) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen, and PlaceID is always expected to be 1.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(user + "|1|" + placeName, next.getIntExtra("userID", 0) + "|" + next.getIntExtra("PlaceID", 0) + "|" + next.getStringExtra("PlaceName"));
    }

    static void assertInvitation(Intent send) {
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        // The user code and password each follow a line break in the message. The whole message is
        // used as the failure text.
        assertTrue(message, message.contains("الاستاذ :   أحمد") && message.contains("مكتب :   مكتب النور")
                && message.contains("كود التفعيل): \nu1") && message.contains("كلمة المرور :  \np1"));
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a view with nothing to reuse, so the result shows the data at call
        // time; after a change, call it again instead of keeping an older row.
        return list.getAdapter().getView(position, null, list);
    }

    static void pick(ListView list, int position) throws Exception {
        // The position also serves as the row id passed to the item-click listener, and idle lets
        // posted work finish before the next assertion.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** The texts of a list's rows (lawes_main_card_01). */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A list without an adapter gives an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), R.id.tx_eg_a_name));
        }
        return names;
    }

    static TextView cell(TableLayout table, int row, int column) {
        // Assumes each table child is a row ViewGroup whose cells are TextViews.
        return (TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column);
    }

    /** A table's rows, each as its cells' texts joined by '|'. */
    static List<String> cells(TableLayout table) {
        List<String> rows = new ArrayList<>();
        // An empty table gives an empty list.
        for (int r = 0; r < table.getChildCount(); r++) {
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < ((ViewGroup) table.getChildAt(r)).getChildCount(); c++) {
                row.append(c > 0 ? "|" : "").append(cell(table, r, c).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static String error(Activity a) {
        CharSequence error = ((TextInputLayout) a.findViewById(R.id.input_Place_Name)).getError();
        // Returns null when no error is set, so callers can compare it directly with a resource
        // string.
        return error == null ? null : error.toString();
    }

    static void menu(Activity a, int item) throws Exception {
        // Clicks the options-menu item through the activity shadow, then idles so the handler's
        // results are visible.
        shadowOf(a).clickMenuItem(item);
        idle();
    }

    static void tap(View v) throws Exception {
        // Clicks the view, then idles so the work it started finishes before the next check.
        v.performClick();
        idle();
    }
}

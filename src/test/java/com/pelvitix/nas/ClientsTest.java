package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ClientsTest extends ScreenTest {

    /** Office 7's client 1 (type 1, city 2) and procuration 5 (type 1, notary office 9 in city 2). */
    static void seedOffice() throws Exception {
        exec("INSERT INTO Clients_Type VALUES (1, 'فرد'), (2, 'شركة')");
        exec("INSERT INTO cities VALUES (0, 1, 'مصر'), (1, 2, 'القاهرة'), (2, 3, 'حلوان')");
        exec("INSERT INTO estate VALUES (2, 9, 'شهر عقارى حلوان', 'x')");
        exec("INSERT INTO Procurations_Type (Procurations_Name, Procurations_Type_User) VALUES ('عام', 7)");
        exec("INSERT INTO Clients (Clients_Name, Clients_Address, Clients_phone1, Clients_phone2, Clients_Personal_Number,"
                + " Clients_Personal_Exp_Date, Clients_Type_ID, cities_id, User_App_ID) VALUES ('أحمد', 'شارع 1', '0100', '0', '123', '2030-01-02', 1, 2, 7)");
        exec("INSERT INTO Procurations (Procurations_Num, Procurations_Location, User_App_ID, estate_id, Procurations_Type_ID)"
                + " VALUES ('55', 'الخزنة', 7, 9, 1)");
    }

    static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter().getView(position, null, list);
    }

    static int count(Activity a) {
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static void clickRow(Activity a, int position, int id) {
        row(a, position).findViewById(id).performClick();
        idle();
    }

    /** The next screen started, checked against its class and the extras given as name, value pairs. */
    static Intent next(Activity a, Class<?> screen, Object... extras) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            assertEquals((String) extras[k], extras[k + 1], i.getExtras().get((String) extras[k]));
        }
        return i;
    }

    static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- Show_Procurations (Get_Clients_City "procurations": userID, user_chackID)

    @Test
    public void procurationsListTheOfficesProcurations() throws Exception {
        seedOffice();
        exec("INSERT INTO Procurations (Procurations_Num, User_App_ID) VALUES ('99', 8)");
        Show_Procurations a = start(Show_Procurations.class, "userID", 3, "user_chackID", 7);
        assertEquals(1, count(a));
        View r = row(a, 0);
        assertEquals("55", text(r, R.id.tx_procurations_num));
        assertEquals("عام", text(r, R.id.tx_procurations_type));
        assertEquals("مكان الحفظ : الخزنة", text(r, R.id.tx_Procurations_Location));
        assertEquals("القاهرة \n شهر عقارى حلوان", text(r, R.id.tx_courts_name));
        assertEquals("عدد التوكيلات : -  (1) ", text(a.getWindow().getDecorView(), R.id.tx_per_data));
    }

    @Test
    public void procurationCardOpensItsClientsScreens() throws Exception {
        seedOffice();
        Show_Procurations a = start(Show_Procurations.class, "userID", 3, "user_chackID", 7);
        clickRow(a, 0, R.id.tx_01);
        next(a, Show_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "ProcurationsTypeID", 1, "Issues_data", "55\nعام");
        clickRow(a, 0, R.id.tx_02);
        next(a, Procurations_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "Issues_data", "55\nعام");
        click(a, R.id.flo_proc);
        next(a, Create_Procurations.class, "userID", 3, "user_chackID", 7);
        shadowOf(a).clickMenuItem(R.id.act2);
        next(a, Create_Procurations.class, "userID", 3, "user_chackID", 7);
    }

    static Dialog chooseAction(Activity a, int item) {
        clickRow(a, 0, R.id.tx_03);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, item, item);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void editProcurationNumberAndLocation() throws Exception {
        seedOffice();
        Show_Procurations a = start(Show_Procurations.class, "userID", 7, "user_chackID", 0);
        Dialog edit = chooseAction(a, 0);
        assertEquals("55", text(edit.getWindow().getDecorView(), R.id.ed_Clients_Name));
        assertEquals("الخزنة", text(edit.getWindow().getDecorView(), R.id.ed_Clients_phone1));
        ((TextView) edit.findViewById(R.id.ed_Clients_Name)).setText("56");
        ((TextView) edit.findViewById(R.id.ed_Clients_phone1)).setText("الدرج 2");
        edit.findViewById(R.id.btn_okay).performClick();
        idle();
        assertEquals(Arrays.asList("56|الدرج 2"), rows("SELECT Procurations_Num, Procurations_Location FROM Procurations"));
        assertEquals("56", text(row(a, 0), R.id.tx_procurations_num));
    }

    @Test
    public void editProcurationWithoutNumberSavesNothing() throws Exception {
        seedOffice();
        Show_Procurations a = start(Show_Procurations.class, "userID", 7, "user_chackID", 0);
        Dialog edit = chooseAction(a, 0);
        ((TextView) edit.findViewById(R.id.ed_Clients_Name)).setText("");
        edit.findViewById(R.id.btn_okay).performClick();
        idle();
        assertEquals(Arrays.asList("55"), rows("SELECT Procurations_Num FROM Procurations"));
    }

    @Test
    public void cancelProcuration() throws Exception {
        seedOffice();
        Show_Procurations a = start(Show_Procurations.class, "userID", 7, "user_chackID", 0);
        chooseAction(a, 1);
        assertEquals("successfull", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT * FROM Procurations").isEmpty());
        assertEquals(0, count(a));
    }

    // ---- Show_Procurations_Client (registered only: userID, user_chackID, clientsid, clientsname)

    @Test
    public void procurationsVariantListsOpensAndDeletes() throws Exception {
        seedOffice();
        Show_Procurations_Client a = start(Show_Procurations_Client.class, "userID", 7, "user_chackID", 0, "clientsid", 1, "clientsname", "أحمد");
        assertEquals(" رقم التوكيل :  55", text(row(a, 0), R.id.tx_procurations_num));
        clickRow(a, 0, R.id.tx_01);
        next(a, Show_Clients.class, "userID", 7, "ProcurationsID", 1, "ProcurationsTypeID", 1, "Issues_data", " رقم التوكيل :  55\nعام");
        clickRow(a, 0, R.id.tx_02);
        next(a, Procurations_Clients.class, "userID", 7, "ProcurationsID", 1);
        clickRow(a, 0, R.id.tx_03);
        assertTrue(rows("SELECT * FROM Procurations").isEmpty());
        assertEquals(0, count(a));
        shadowOf(a).clickMenuItem(R.id.act2);
        next(a, Create_Procurations.class, "userID", 7, "user_chackID", 0);
        assertTrue(a.isFinishing());
    }

    // ---- Show_Clients (procuration card "clients": userID, user_chackID, ProcurationsID, ProcurationsTypeID, Issues_data)

    @Test
    public void addClientToProcuration() throws Exception {
        seedOffice();
        exec("INSERT INTO Clients (Clients_Name, Clients_Type_ID, User_App_ID) VALUES ('سعيد', 2, 7), ('غريب', 1, 8)");
        exec("INSERT INTO Procurations_Clients VALUES (1, 7, 1, 7)");
        Show_Clients a = start(Show_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "ProcurationsTypeID", 1, "Issues_data", "55\nعام");
        assertEquals(1, count(a));
        assertEquals("سعيد", text(row(a, 0), R.id.tx_client_sname));
        assertEquals("شركة", text(row(a, 0), R.id.tx_clients_type));
        clickRow(a, 0, R.id.tx_01);
        assertEquals(Arrays.asList("1|7|1|7", "1|7|2|3"), rows("SELECT * FROM Procurations_Clients ORDER BY Clients_ID"));
        next(a, Procurations_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "Issues_data", "55\nعام");
        assertTrue(a.isFinishing());
    }

    // ---- Procurations_Clients (userID, user_chackID, ProcurationsID, Issues_data)

    @Test
    public void clientsNamedInProcuration() throws Exception {
        seedOffice();
        exec("INSERT INTO Procurations_Clients VALUES (1, 7, 1, 7)");
        Procurations_Clients a = start(Procurations_Clients.class, "userID", 7, "user_chackID", 0, "ProcurationsID", 1, "Issues_data", "55\nعام");
        assertEquals("55\nعام", text(a.getWindow().getDecorView(), R.id.tx_Issues_data));
        assertEquals(1, count(a));
        View r = row(a, 0);
        assertEquals(Arrays.asList("أحمد", "فرد", "شارع 1"), Arrays.asList(text(r, R.id.tx_client_sname), text(r, R.id.tx_clients_type), text(r, R.id.tx_cities_name)));
    }

    // ---- Create_Procurations (userID, user_chackID)

    static Create_Procurations procurationForm() throws Exception {
        seedOffice();
        Create_Procurations a = start(Create_Procurations.class, "userID", 3, "user_chackID", 7);
        type(a, R.id.ed_Procurations_Num, "77");
        type(a, R.id.ed_Clients_Name, "محمود");
        type(a, R.id.ed_Procurations_Location, "الخزنة 2");
        return a;
    }

    @Test
    public void createProcurationWithItsClient() throws Exception {
        Create_Procurations a = procurationForm();
        click(a, R.id.ed_Clients_Personal_Exp_Date);
        pickDate(2025, 3, 4);
        assertEquals("2025-03-04", text(a.getWindow().getDecorView(), R.id.ed_Clients_Personal_Exp_Date));
        click(a, R.id.but_Send);
        assertEquals(Arrays.asList("77|الخزنة 2|7|9|1|2025-03-04|3"), rows("SELECT Procurations_Num, Procurations_Location, User_App_ID,"
                + " estate_id, Procurations_Type_ID, Procurations_Date, Record_User FROM Procurations WHERE Procurations_ID = 2"));
        assertEquals(Arrays.asList("محمود|3|1|7"), rows("SELECT Clients_Name, cities_id, Clients_Type_ID, User_App_ID FROM Clients WHERE Clients_ID = 2"));
        assertEquals(Arrays.asList("2|7|2|3"), rows("SELECT * FROM Procurations_Clients"));
        // The call's second result is read after the statement was closed: the driver's message is what the screen shows
        assertEquals("Invalid state, the CallableStatement object is closed.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a.getWindow().getDecorView(), R.id.ed_Procurations_Num));
        // and it reads back in the procurations list
        Show_Procurations list = start(Show_Procurations.class, "userID", 3, "user_chackID", 7);
        assertEquals(2, count(list));
    }

    @Test
    public void createProcurationNeedsNumberNameAndChoices() throws Exception {
        Create_Procurations a = procurationForm();
        type(a, R.id.ed_Procurations_Num, "");
        shadowOf(a).clickMenuItem(R.id.action_add);
        idle();
        exec("DELETE FROM estate");
        a = start(Create_Procurations.class, "userID", 3, "user_chackID", 7);
        type(a, R.id.ed_Procurations_Num, "77");
        type(a, R.id.ed_Clients_Name, "محمود");
        click(a, R.id.but_Send);
        // "يجب ادخال البيانات ..." is kept for a toast that only a successful call shows: nothing is shown or written
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("SELECT * FROM Procurations").size());
    }

    @Test
    public void addProcurationType() throws Exception {
        Create_Procurations a = procurationForm();
        click(a, R.id.tx_add);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("يجب ادخال نص ... ", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tx_add);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) prompt.findViewById(R.id.editTextDialogUserInput)).setText("خاص");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("عام|7", "خاص|7"), rows("SELECT Procurations_Name, Procurations_Type_User FROM Procurations_Type ORDER BY 1 DESC"));
        assertEquals(2, ((Spinner) a.findViewById(R.id.unionsSpinner)).getAdapter().getCount());
    }

    // ---- Create_Clients_Data_Edit (Get_Clients_Data tx2: userID, user_chackID, clientsid, clientsname;
    //      Show_Clients_Edit: userID, clientsid and the client's data)

    @Test
    public void editClientRecord() throws Exception {
        seedOffice();
        Create_Clients_Data_Edit a = start(Create_Clients_Data_Edit.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clientsname", "أحمد");
        View v = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("شارع 1", "0100", "123", "2030-01-02"), Arrays.asList(text(v, R.id.ed_Address),
                text(v, R.id.ed_Clients_phone1), text(v, R.id.ed_Personal), text(v, R.id.ed_Clients_Personal_Exp_Date)));
        type(a, R.id.ed_Clients_phone2, "0122");
        click(a, R.id.ed_Clients_Personal_Exp_Date);
        pickDate(2031, 5, 6);
        click(a, R.id.but_Send);
        assertEquals(Arrays.asList("أحمد|شارع 1|0100|0122|123|2031-05-06"), rows("SELECT Clients_Name, Clients_Address, Clients_phone1,"
                + " Clients_phone2, Clients_Personal_Number, Clients_Personal_Exp_Date FROM Clients"));
        assertEquals("successfull", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editClientRecordFromPassedDataNeedsNameAndPhone() throws Exception {
        seedOffice();
        Create_Clients_Data_Edit a = start(Create_Clients_Data_Edit.class, "userID", 7, "clientsid", 1, "clientsname", "أحمد",
                "Clientsphone1", "0100", "Clientsphone2", "0", "PersonalNumber", "123", "ClientsAddress", "شارع 1", "Personal_ExpDate", "2030-01-02");
        assertEquals("0100", text(a.getWindow().getDecorView(), R.id.ed_Clients_phone1));
        type(a, R.id.ed_Clients_phone1, "");
        click(a, R.id.but_Send);
        assertEquals("يجب ادخال البيانات ... ", snackbar(a));
        assertEquals(Arrays.asList("0100"), rows("SELECT Clients_phone1 FROM Clients"));
        type(a, R.id.ed_Clients_phone1, "0111");
        shadowOf(a).clickMenuItem(R.id.action_add);
        idle();
        assertEquals(Arrays.asList("0111"), rows("SELECT Clients_phone1 FROM Clients"));
    }

    // ---- Create_Clients_Data_Edit_01 (Get_Clients_Data tx3: userID, user_chackID, clientsid, clientsname)

    @Test
    public void editClientTypeAndCity() throws Exception {
        seedOffice();
        exec("INSERT INTO cities VALUES (2, 4, 'المعادى')");
        Create_Clients_Data_Edit_01 a = start(Create_Clients_Data_Edit_01.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clientsname", "أحمد");
        assertEquals("أحمد\nفرد - القاهرة", text(a.getWindow().getDecorView(), R.id.tx_Issues_data));
        select(a, R.id.typeSpinnerclient, 1);
        select(a, R.id.towenSpinner, 1);
        click(a, R.id.but_Send);
        assertEquals(Arrays.asList("2|4"), rows("SELECT Clients_Type_ID, cities_id FROM Clients"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void editClientTypeAndCityNeedsACity() throws Exception {
        seedOffice();
        exec("DELETE FROM cities WHERE cities_id = 3");
        Create_Clients_Data_Edit_01 a = start(Create_Clients_Data_Edit_01.class, "userID", 7, "user_chackID", 0, "clientsid", 1, "clientsname", "أحمد");
        click(a, R.id.but_Send);
        assertEquals("يجب ادخال البيانات ... ", snackbar(a));
        assertEquals(Arrays.asList("1|2"), rows("SELECT Clients_Type_ID, cities_id FROM Clients"));
    }

    // ---- Searsh_Clients (registered only: userID; a picker returning result code 3)

    static void search(Activity a, String text) throws Exception {
        androidx.appcompat.widget.SearchView v = (androidx.appcompat.widget.SearchView)
                ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        int before = count(a);
        v.setQuery(text, false);
        for (int i = 0; i < 150 && count(a) == before; i++) { // a list adapter's filter runs on its own thread
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void pickClientByName() throws Exception {
        seedOffice();
        exec("INSERT INTO Clients (Clients_Name, Clients_Address, User_App_ID) VALUES ('سعيد', 'شارع 2', 7), ('غريب', 'x', 8)");
        Searsh_Clients a = start(Searsh_Clients.class, "userID", 7);
        assertEquals(2, count(a));
        assertEquals("Show Data .. ", snackbar(a));
        search(a, "سعيد");
        assertEquals(1, count(a));
        ListView list = a.findViewById(R.id.lstcountry);
        list.performItemClick(null, 0, 0);
        assertEquals(3, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("سعيد\nشارع 2", result.getStringExtra("ClientsNames"));
        assertEquals(2, result.getIntExtra("ClientID", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickerCreatesClientAndHiddenAddAsksForText() throws Exception {
        Searsh_Clients a = start(Searsh_Clients.class, "userID", 7);
        click(a, R.id.tx_create_client);
        next(a, Create_Clients_Add.class, "userID", 7, "user_chackID", 0);
        shadowOf(a).clickMenuItem(R.id.action_add);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("يجب ادخال نص ... ", ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.action_add);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) prompt.findViewById(R.id.editTextDialogUserInput)).setText("اعلان");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("اعلان|7"), rows("SELECT Issues_Proceedings_Name, Issues_Proceedings_User FROM Issues_Proceedings_Type"));
    }

}

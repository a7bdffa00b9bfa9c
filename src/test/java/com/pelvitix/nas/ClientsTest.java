/*
 * Robolectric tests for the clients and procurations screens, each run against a database seeded
 * by plain SQL. A test seeds rows with exec, starts a screen with extras through start, and works
 * it through list rows, menus, spinners, dialogs and the search box. It then checks the stored
 * rows, the toast or snackbar text, and the next Intent started. The static helpers share one
 * rule: any click that posts work is followed by idle, so dialogs, toasts and started activities
 * exist before they are checked. Screens are started either as userID 3 with user_chackID 7 or as
 * userID 7 with user_chackID 0, and both reach owner 7's rows.
 */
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
        // These inserts give values by position, so the value order must match the table's
        // declared column order. Client 1 below uses type 1, and the second type gives
        // Show_Clients and the type spinners a second entry.
        exec("INSERT INTO Clients_Type VALUES (1, 'فرد'), (2, 'شركة')");
        // The second value is the id that Clients.cities_id refers to: client 1's city 2 reads
        // back as its name in every list row. Tests that add a town reuse a first value to place
        // it beside an existing town.
        exec("INSERT INTO cities VALUES (0, 1, 'مصر'), (1, 2, 'القاهرة'), (2, 3, 'حلوان')");
        // Notary office 9 belongs to city 2, which is why a procuration row shows city 2's name
        // above the office name.
        exec("INSERT INTO estate VALUES (2, 9, 'شهر عقارى حلوان', 'x')");
        // The type row is tied to owner 7 and gets auto id 1, which procuration 1 below and the
        // form's default choice both use.
        exec("INSERT INTO Procurations_Type (Procurations_Name, Procurations_Type_User) VALUES ('عام', 7)");
        // Phone 2 is stored as '0', which the client page treats as no second phone. The expiry
        // date is in the future, so no expiry warning shows until a test changes it.
        exec("INSERT INTO Clients (Clients_Name, Clients_Address, Clients_phone1, Clients_phone2, Clients_Personal_Number,"
                + " Clients_Personal_Exp_Date, Clients_Type_ID, cities_id, User_App_ID) VALUES ('أحمد', 'شارع 1', '0100', '0', '123', '2030-01-02', 1, 2, 7)");
        // Procuration 1, numbered 55, for owner 7 at notary office 9 with type 1. It has no date,
        // and Record_User is left unset.
        exec("INSERT INTO Procurations (Procurations_Num, Procurations_Location, User_App_ID, estate_id, Procurations_Type_ID)"
                + " VALUES ('55', 'الخزنة', 7, 9, 1)");
    }

    /**
     * Asks the adapter for a new view of that position on each call, so the row reflects the
     * adapter's current data. A view fetched before a change is not refreshed, which is why tests
     * fetch the row again after an edit. Clicks on its children reach the listeners the adapter
     * attached.
     */
    static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * A list with no adapter counts as empty, so asserting 0 holds whether the screen set an empty
     * adapter or none at all.
     */
    static int count(Activity a) {
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Clicks a view inside the row, then idles so that the dialog, toast or Intent the click
     * produces exists before the caller looks for it.
     */
    static void clickRow(Activity a, int position, int id) {
        row(a, position).findViewById(id).performClick();
        idle();
    }

    /** The next screen started, checked against its class and the extras given as name, value pairs. */
    static Intent next(Activity a, Class<?> screen, Object... extras) {
        // Each call takes the oldest Intent not yet taken, so successive next calls check screens
        // in the order they were started. If nothing was started this is null and the next line
        // throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            // The extra's name is the failure message, so a mismatch names the extra that
            // differed.
            assertEquals((String) extras[k], extras[k + 1], i.getExtras().get((String) extras[k]));
        }
        return i;
    }

    /**
     * Idling after setSelection lets the spinner's selection callback run, so whatever the screen
     * reloads for that choice is in place before the caller asserts.
     */
    static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    /**
     * The latest dialog must be the date picker that the preceding click opened. Months are
     * 1-based here and 0-based in the picker: pickDate(2025, 3, 4) sets month index 2, and the
     * form then shows 2025-03-04.
     */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        // Pressing the positive button delivers the date to the screen's date listener, which
        // writes it into the field or dialog that opened the picker.
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- Show_Procurations (Get_Clients_City "procurations": userID, user_chackID)

    @Test
    public void procurationsListTheOfficesProcurations() throws Exception {
        // Owner 7 gets procuration 55 and owner 8 gets 99, so the count of one shows that only
        // owner 7's procurations are listed.
        seedOffice();
        exec("INSERT INTO Procurations (Procurations_Num, User_App_ID) VALUES ('99', 8)");
        Show_Procurations a = start(Show_Procurations.class, "userID", 3, "user_chackID", 7);
        assertEquals(1, count(a));
        View r = row(a, 0);
        assertEquals("55", text(r, R.id.tx_procurations_num));
        assertEquals("عام", text(r, R.id.tx_procurations_type));
        assertEquals("مكان الحفظ : الخزنة", text(r, R.id.tx_Procurations_Location));
        // The court line joins the name of the city that notary office 9 belongs to with the
        // office name, separated by a spaced newline.
        assertEquals("القاهرة \n شهر عقارى حلوان", text(r, R.id.tx_courts_name));
        // The count header sits outside the list, so it is read from the window's decor view
        // rather than from a row.
        assertEquals("عدد التوكيلات : -  (1) ", text(a.getWindow().getDecorView(), R.id.tx_per_data));
    }

    @Test
    public void procurationCardOpensItsClientsScreens() throws Exception {
        seedOffice();
        Show_Procurations a = start(Show_Procurations.class, "userID", 3, "user_chackID", 7);
        // The first card action passes the procuration id, its type and a title built from number
        // and type name joined by a newline.
        clickRow(a, 0, R.id.tx_01);
        next(a, Show_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "ProcurationsTypeID", 1, "Issues_data", "55\nعام");
        clickRow(a, 0, R.id.tx_02);
        // The second action opens the procuration's client list with the same title but no type
        // id.
        next(a, Procurations_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "Issues_data", "55\nعام");
        // The floating button and menu item act2 both open the empty procuration form with the ids
        // passed through unchanged.
        click(a, R.id.flo_proc);
        next(a, Create_Procurations.class, "userID", 3, "user_chackID", 7);
        shadowOf(a).clickMenuItem(R.id.act2);
        next(a, Create_Procurations.class, "userID", 3, "user_chackID", 7);
    }

    /**
     * The third card action opens a list dialog. Clicking item index 0 opens the edit form and
     * item 1 cancels the procuration. The helper returns whatever dialog is latest after that
     * click, which is the edit form for item 0.
     */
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
        // The edit dialog reuses the client-form ids: ed_Clients_Name carries the procuration
        // number and ed_Clients_phone1 its storage place.
        assertEquals("55", text(edit.getWindow().getDecorView(), R.id.ed_Clients_Name));
        assertEquals("الخزنة", text(edit.getWindow().getDecorView(), R.id.ed_Clients_phone1));
        ((TextView) edit.findViewById(R.id.ed_Clients_Name)).setText("56");
        ((TextView) edit.findViewById(R.id.ed_Clients_phone1)).setText("الدرج 2");
        edit.findViewById(R.id.btn_okay).performClick();
        idle();
        // Both fields go to the one procuration row, and the list is reloaded, so a freshly
        // fetched row shows 56.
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
        // The cancel action deletes the procuration row outright and empties the list, reporting
        // with a toast.
        chooseAction(a, 1);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT * FROM Procurations").isEmpty());
        assertEquals(0, count(a));
    }

    @Test
    public void typingInTheSearchBoxFiltersTheProcurations() throws Exception {
        // A second procuration, 77, is saved through the form, so the list holds two entries and a
        // search has something to filter out.
        Create_Procurations form = procurationForm();
        click(form, R.id.ed_Clients_Personal_Exp_Date);
        pickDate(2025, 3, 4);
        click(form, R.id.but_Send);
        Show_Procurations a = start(Show_Procurations.class, "userID", 3, "user_chackID", 7);
        search(a, "77");
        assertEquals("1|77", count(a) + "|" + text(row(a, 0), R.id.tx_procurations_num));
        // An empty query restores the full list of two.
        search(a, "");
        assertEquals(2, count(a));
        Show_Procurations_Client c = start(Show_Procurations_Client.class, "userID", 7, "user_chackID", 0, "clientsid", 1, "clientsname", "أحمد");
        search(c, "55");
        // The client's list shows the number behind a label, yet searching 55 still finds it. The
        // count stays at one, so search waits its full timeout here before returning.
        assertEquals("1| رقم التوكيل :  55", count(c) + "|" + text(row(c, 0), R.id.tx_procurations_num));
    }

    @Test
    public void leavingTheClientPickerOrAClientsProcurationsKeepsTheAppsFiles() throws Exception {
        seedOffice();
        // Each screen is started with the extras the screens that open it pass.
        assertLeavingKeepsTheAppsFiles(Searsh_Clients.class, new Intent().putExtra("userID", 7));
        assertLeavingKeepsTheAppsFiles(Show_Procurations_Client.class, new Intent().putExtra("userID", 7).putExtra("user_chackID", 0)
                .putExtra("clientsid", 1).putExtra("clientsname", "أحمد"));
    }

    // ---- Show_Procurations_Client (registered only: userID, user_chackID, clientsid, clientsname)

    @Test
    public void procurationsVariantListsOpensAndDeletes() throws Exception {
        seedOffice();
        // Lists only client 1's procurations, each number shown behind a label.
        Show_Procurations_Client a = start(Show_Procurations_Client.class, "userID", 7, "user_chackID", 0, "clientsid", 1, "clientsname", "أحمد");
        assertEquals(" رقم التوكيل :  55", text(row(a, 0), R.id.tx_procurations_num));
        clickRow(a, 0, R.id.tx_01);
        // The title passed on is built from the row's shown text, so it keeps the label in front
        // of the number.
        next(a, Show_Clients.class, "userID", 7, "ProcurationsID", 1, "ProcurationsTypeID", 1, "Issues_data", " رقم التوكيل :  55\nعام");
        clickRow(a, 0, R.id.tx_02);
        next(a, Procurations_Clients.class, "userID", 7, "ProcurationsID", 1);
        // Here the third action deletes at once, without the choice dialog Show_Procurations shows
        // first.
        clickRow(a, 0, R.id.tx_03);
        assertTrue(rows("SELECT * FROM Procurations").isEmpty());
        assertEquals(0, count(a));
        shadowOf(a).clickMenuItem(R.id.act2);
        next(a, Create_Procurations.class, "userID", 7, "user_chackID", 0);
        // Opening the form from the menu also finishes this list.
        assertTrue(a.isFinishing());
    }

    // ---- Show_Clients (procuration card "clients": userID, user_chackID, ProcurationsID, ProcurationsTypeID, Issues_data)

    @Test
    public void addClientToProcuration() throws Exception {
        seedOffice();
        // Client 2 is owner 7's and of type 2; client 3 belongs to owner 8.
        exec("INSERT INTO Clients (Clients_Name, Clients_Type_ID, User_App_ID) VALUES ('سعيد', 2, 7), ('غريب', 1, 8)");
        // Client 1 is already on procuration 1. With client 3 owned by another office, the picker
        // lists only client 2.
        exec("INSERT INTO Procurations_Clients VALUES (1, 7, 1, 7)");
        Show_Clients a = start(Show_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "ProcurationsTypeID", 1, "Issues_data", "55\nعام");
        assertEquals(1, count(a));
        assertEquals("عدد التوكيلات : -  (1) ", text(a.getWindow().getDecorView(), R.id.tx_per_data));
        assertEquals("سعيد", text(row(a, 0), R.id.tx_client_sname));
        assertEquals("شركة", text(row(a, 0), R.id.tx_clients_type));
        clickRow(a, 0, R.id.tx_01);
        // Adding client 2 writes a row holding procuration 1, owner 7, client 2 and the acting
        // userID 3. The row for client 1 is left untouched.
        assertEquals(Arrays.asList("1|7|1|7", "1|7|2|3"), rows("SELECT * FROM Procurations_Clients ORDER BY Clients_ID"));
        next(a, Procurations_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "Issues_data", "55\nعام");
        // After adding, the screen moves on to the procuration's client list and finishes itself.
        // That list then counts both clients.
        assertTrue(a.isFinishing());
        assertEquals(2, count(start(Procurations_Clients.class, "userID", 3, "user_chackID", 7, "ProcurationsID", 1, "Issues_data", "55")));
    }

    // ---- Procurations_Clients (userID, user_chackID, ProcurationsID, Issues_data)

    @Test
    public void clientsNamedInProcuration() throws Exception {
        seedOffice();
        exec("INSERT INTO Procurations_Clients VALUES (1, 7, 1, 7)");
        Procurations_Clients a = start(Procurations_Clients.class, "userID", 7, "user_chackID", 0, "ProcurationsID", 1, "Issues_data", "55\nعام");
        // Issues_Data is shown unchanged as the screen's title.
        assertEquals("55\nعام", text(a.getWindow().getDecorView(), R.id.tx_Issues_data));
        assertEquals(1, count(a));
        assertEquals("عدد التوكيلات : -  (1) ", text(a.getWindow().getDecorView(), R.id.tx_per_data));
        View r = row(a, 0);
        // Each row shows the client's name, type name and address.
        assertEquals(Arrays.asList("أحمد", "فرد", "شارع 1"), Arrays.asList(text(r, R.id.tx_client_sname), text(r, R.id.tx_clients_type), text(r, R.id.tx_cities_name)));
    }

    // ---- Create_Procurations (userID, user_chackID)

    static Create_Procurations procurationForm() throws Exception {
        // Fills the number, new client name and place, but leaves every spinner at its first
        // entry. Callers still pick a date before saving.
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
        // The saved procuration takes owner 7, notary office 9 and type 1 from the default
        // choices, the picked date, and userID 3 as Record_User. Its auto id is 2, after the
        // seeded 1.
        assertEquals(Arrays.asList("77|الخزنة 2|7|9|1|2025-03-04|3"), rows("SELECT Procurations_Num, Procurations_Location, User_App_ID,"
                + " estate_id, Procurations_Type_ID, Procurations_Date, Record_User FROM Procurations WHERE Procurations_ID = 2"));
        // The new client gets id 2, city 3 from the default town choice, type 1, and owner 7.
        assertEquals(Arrays.asList("محمود|3|1|7"), rows("SELECT Clients_Name, cities_id, Clients_Type_ID, User_App_ID FROM Clients WHERE Clients_ID = 2"));
        // The link row holds procuration 2, owner 7, client 2 and the acting userID 3.
        assertEquals(Arrays.asList("2|7|2|3"), rows("SELECT * FROM Procurations_Clients"));
        // Both results of the call are read before the statement is closed: a save shows no message, it empties the form
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a.getWindow().getDecorView(), R.id.ed_Procurations_Num));
        // and it reads back in the procurations list
        Show_Procurations list = start(Show_Procurations.class, "userID", 3, "user_chackID", 7);
        // The new procuration appears beside the seeded one.
        assertEquals(2, count(list));
    }

    @Test
    public void createProcurationLeavesTheFormConnectedForATypeAddedAfter() throws Exception {
        Create_Procurations a = procurationForm();
        click(a, R.id.ed_Clients_Personal_Exp_Date);
        pickDate(2025, 3, 4);
        // Saving first checks that the form can still write after a save.
        click(a, R.id.but_Send);
        click(a, R.id.tx_add);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) prompt.findViewById(R.id.editTextDialogUserInput)).setText("خاص");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Ordering by name descending puts the seeded type before the added one. Both carry owner
        // 7.
        assertEquals(Arrays.asList("عام|7", "خاص|7"), rows("SELECT Procurations_Name, Procurations_Type_User FROM Procurations_Type ORDER BY 1 DESC"));
    }

    @Test
    public void createProcurationKeepsTheTownWhenTheNotaryGovernorateIsChosenAfterIt() throws Exception {
        Create_Procurations a = procurationForm();
        // Fires the notary-governorate callback directly with position 0, after the town was
        // already chosen, to check the town is kept.
        a.onItemSelected((Spinner) a.findViewById(R.id.cityallSpinner), null, 0, 0);
        idle();
        click(a, R.id.ed_Clients_Personal_Exp_Date);
        pickDate(2025, 3, 4);
        click(a, R.id.but_Send);
        // The client still gets city 3, the town chosen before the governorate callback ran.
        assertEquals(Arrays.asList("محمود|3"), rows("SELECT Clients_Name, cities_id FROM Clients WHERE Clients_ID = 2"));
    }

    @Test
    public void createProcurationNeedsNumberNameAndChoices() throws Exception {
        Create_Procurations a = procurationForm();
        // First attempt: the number is cleared and the menu's add action is used instead of the
        // send button.
        type(a, R.id.ed_Procurations_Num, "");
        shadowOf(a).clickMenuItem(R.id.action_add);
        idle();
        // Second attempt: with no notary offices, a fresh form has nothing to choose in that
        // spinner, so sending with a number and a name is refused.
        exec("DELETE FROM estate");
        a = start(Create_Procurations.class, "userID", 3, "user_chackID", 7);
        type(a, R.id.ed_Procurations_Num, "77");
        type(a, R.id.ed_Clients_Name, "محمود");
        click(a, R.id.but_Send);
        // nothing is written, and the screen says why
        assertEquals("يجب ادخال البيانات ... ", ShadowToast.getTextOfLatestToast());
        // Only the seeded procuration remains, so neither attempt wrote a row.
        assertEquals(1, rows("SELECT * FROM Procurations").size());
    }

    @Test
    public void addProcurationType() throws Exception {
        Create_Procurations a = procurationForm();
        click(a, R.id.tx_add);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the prompt empty writes nothing and shows a toast asking for text.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("يجب ادخال نص ... ", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tx_add);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) prompt.findViewById(R.id.editTextDialogUserInput)).setText("خاص");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("عام|7", "خاص|7"), rows("SELECT Procurations_Name, Procurations_Type_User FROM Procurations_Type ORDER BY 1 DESC"));
        // The new type is stored for owner 7, and the type spinner is reloaded to list both types.
        assertEquals(2, ((Spinner) a.findViewById(R.id.unionsSpinner)).getAdapter().getCount());
    }

    // ---- Create_Clients_Data_Edit (Get_Clients_Data tx2: userID, user_chackID, clientsid, clientsname;
    //      Show_Clients_Edit: userID, clientsid and the client's data)

    @Test
    public void editClientRecord() throws Exception {
        seedOffice();
        // With only ids passed, the form loads the client's stored fields from the database.
        Create_Clients_Data_Edit a = start(Create_Clients_Data_Edit.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clientsname", "أحمد");
        View v = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("شارع 1", "0100", "123", "2030-01-02"), Arrays.asList(text(v, R.id.ed_Address),
                text(v, R.id.ed_Clients_phone1), text(v, R.id.ed_Personal), text(v, R.id.ed_Clients_Personal_Exp_Date)));
        type(a, R.id.ed_Clients_phone2, "0122");
        click(a, R.id.ed_Clients_Personal_Exp_Date);
        pickDate(2031, 5, 6);
        click(a, R.id.but_Send);
        // Only phone 2 and the expiry date change; the other fields are saved back as they were
        // loaded.
        assertEquals(Arrays.asList("أحمد|شارع 1|0100|0122|123|2031-05-06"), rows("SELECT Clients_Name, Clients_Address, Clients_phone1,"
                + " Clients_phone2, Clients_Personal_Number, Clients_Personal_Exp_Date FROM Clients"));
        assertEquals("successfull", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The client page is started again, so it reads the saved values.
        View r = row(clientPage(), 0);
        assertEquals(Arrays.asList("0122", "رقم قومى : 123\nتاريخ الانتهاء :  2031-05-06"), Arrays.asList(text(r, R.id.tx_2), text(r, R.id.tx_3)));
    }

    @Test
    public void editClientRecordFromPassedDataNeedsNameAndPhone() throws Exception {
        seedOffice();
        // The data arrives in extras, as the city list sends them, instead of being read from the
        // database.
        Create_Clients_Data_Edit a = start(Create_Clients_Data_Edit.class, "userID", 7, "clientsid", 1, "clientsname", "أحمد",
                "Clientsphone1", "0100", "Clientsphone2", "0", "PersonalNumber", "123", "ClientsAddress", "شارع 1", "Personal_ExpDate", "2030-01-02");
        assertEquals("0100", text(a.getWindow().getDecorView(), R.id.ed_Clients_phone1));
        type(a, R.id.ed_Clients_phone1, "");
        click(a, R.id.but_Send);
        // An empty phone 1 is refused with a snackbar, and the stored phone keeps its old value.
        assertEquals("يجب ادخال البيانات ... ", snackbar(a));
        assertEquals(Arrays.asList("0100"), rows("SELECT Clients_phone1 FROM Clients"));
        type(a, R.id.ed_Clients_phone1, "0111");
        // The menu's add action saves just as the send button does.
        shadowOf(a).clickMenuItem(R.id.action_add);
        idle();
        assertEquals(Arrays.asList("0111"), rows("SELECT Clients_phone1 FROM Clients"));
    }

    // ---- Create_Clients_Data_Edit_01 (Get_Clients_Data tx3: userID, user_chackID, clientsid, clientsname)

    @Test
    public void editClientTypeAndCity() throws Exception {
        seedOffice();
        // Adds city 4 with the same first value as city 3, so the town spinner offers both, and
        // position 1 is city 4.
        exec("INSERT INTO cities VALUES (2, 4, 'المعادى')");
        Create_Clients_Data_Edit_01 a = start(Create_Clients_Data_Edit_01.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clientsname", "أحمد");
        // The header joins the client's name with a newline to its type and city names.
        assertEquals("أحمد\nفرد - القاهرة", text(a.getWindow().getDecorView(), R.id.tx_Issues_data));
        select(a, R.id.typeSpinnerclient, 1);
        select(a, R.id.towenSpinner, 1);
        click(a, R.id.but_Send);
        assertEquals(Arrays.asList("2|4"), rows("SELECT Clients_Type_ID, cities_id FROM Clients"));
        assertTrue(a.isFinishing());
        View r = row(clientPage(), 0);
        // The client page reads back the new type and the new town name above the address.
        assertEquals(Arrays.asList("شركة", "المعادى \n شارع 1"), Arrays.asList(text(r, R.id.tx_clients_type), text(r, R.id.tx_cities_name)));
    }

    @Test
    public void editClientTypeAndCityNeedsACity() throws Exception {
        seedOffice();
        // With city 3 removed, saving is refused with a snackbar, and client 1 keeps type 1 and
        // city 2.
        exec("DELETE FROM cities WHERE cities_id = 3");
        Create_Clients_Data_Edit_01 a = start(Create_Clients_Data_Edit_01.class, "userID", 7, "user_chackID", 0, "clientsid", 1, "clientsname", "أحمد");
        click(a, R.id.but_Send);
        assertEquals("يجب ادخال البيانات ... ", snackbar(a));
        assertEquals(Arrays.asList("1|2"), rows("SELECT Clients_Type_ID, cities_id FROM Clients"));
    }

    // ---- Searsh_Clients (registered only: userID; a picker returning result code 3)

    static void search(Activity a, String text) throws Exception {
        // The search view is the action view of the toolbar's search item. setQuery with submit
        // false fires only the text-change listener.
        androidx.appcompat.widget.SearchView v = (androidx.appcompat.widget.SearchView)
                ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Stops once the count differs from the count before the query. A query that leaves the
        // count unchanged waits all 150 rounds of about 20 ms, roughly three seconds, and then
        // returns anyway.
        int before = count(a);
        v.setQuery(text, false);
        for (int i = 0; i < 150; i++) { // a list adapter's filter runs on its own thread
            idle();
            if (count(a) != before) {
                break;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void pickClientByName() throws Exception {
        seedOffice();
        // Client 3 belongs to owner 8, so the picker lists two clients.
        exec("INSERT INTO Clients (Clients_Name, Clients_Address, User_App_ID) VALUES ('سعيد', 'شارع 2', 7), ('غريب', 'x', 8)");
        Searsh_Clients a = start(Searsh_Clients.class, "userID", 7);
        assertEquals(2, count(a));
        assertEquals("Show Data .. ", snackbar(a));
        search(a, "سعيد");
        assertEquals(1, count(a));
        ListView list = a.findViewById(R.id.lstcountry);
        // Picking a row sets result code 3 with the name and address joined by a newline and the
        // client id, then finishes the picker.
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
        // The new-client link passes user_chackID 0 along with the userID.
        next(a, Create_Clients_Add.class, "userID", 7, "user_chackID", 0);
        // The menu's add action opens a text prompt. An empty entry shows a toast, while a
        // non-empty one is stored in the proceedings types table for owner 7.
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

    // ---- Get_Clients_City (Main_Display b7 / Progrem_Sys clients: userID, user_chackID)

    @Test
    public void clientsListSearchedByName() throws Exception {
        seedOffice();
        // The new clients have owners 7 and 8, so two are listed for owner 7, as the count header
        // also shows.
        exec("INSERT INTO Clients (Clients_Name, Clients_Address, Clients_Type_ID, cities_id, User_App_ID) VALUES ('سعيد', 'شارع 2', 2, 2, 7), ('غريب', 'x', 1, 2, 8)");
        Get_Clients_City a = start(Get_Clients_City.class, "userID", 3, "user_chackID", 7);
        assertEquals(2, count(a));
        assertEquals("عدد الموكلين : -  (2) ", text(a.getWindow().getDecorView(), R.id.tx_Issues_data));
        // A row's title joins the client's name and type name with the separator shown.
        assertEquals("أحمد  :-   فرد", text(row(a, 0), R.id.tx_d1));
        assertEquals("القاهرة \n شارع 1", text(row(a, 0), R.id.tx_d2));
        search(a, "سع");
        assertEquals(1, count(a));
        assertEquals("سعيد  :-   شركة", text(row(a, 0), R.id.tx_d1));
        clickRow(a, 0, R.id.tx_view);
        // The viewed client's name extra is the whole row title, type included.
        next(a, Get_Clients_Data.class, "userID", 3, "user_chackID", 7, "clientsid", 2, "clientsname", "سعيد  :-   شركة");
    }

    @Test
    public void clientsHubOpensNewClientAndProcurations() throws Exception {
        // Each of the three floating buttons and its matching menu item open the same screen with
        // the same ids.
        Get_Clients_City a = start(Get_Clients_City.class, "userID", 3, "user_chackID", 7);
        click(a, R.id.flo_client);
        next(a, Create_Clients_Add.class, "userID", 3, "user_chackID", 7);
        click(a, R.id.flo_proc);
        next(a, Create_Procurations.class, "userID", 3, "user_chackID", 7);
        click(a, R.id.flo_all_proc);
        next(a, Show_Procurations.class, "userID", 3, "user_chackID", 7);
        shadowOf(a).clickMenuItem(R.id.act1);
        next(a, Create_Clients_Add.class, "userID", 3, "user_chackID", 7);
        shadowOf(a).clickMenuItem(R.id.act2);
        next(a, Create_Procurations.class, "userID", 3, "user_chackID", 7);
        shadowOf(a).clickMenuItem(R.id.act3);
        next(a, Show_Procurations.class, "userID", 3, "user_chackID", 7);
    }

    // ---- Show_Clients_Edit (registered only: userID, user_chackID, clientsid = a city)

    @Test
    public void clientsOfACityOpenTheEditor() throws Exception {
        seedOffice();
        // Client 2 is in city 3, so only client 1 belongs to the city passed as clientsid 2.
        exec("INSERT INTO Clients (Clients_Name, cities_id, User_App_ID) VALUES ('سعيد', 3, 7)");
        Show_Clients_Edit a = start(Show_Clients_Edit.class, "userID", 7, "user_chackID", 0, "clientsid", 2);
        assertEquals(1, count(a));
        assertEquals("عدد الموكلين : -  (1) ", text(a.getWindow().getDecorView(), R.id.tx_Issues_data));
        View r = row(a, 0);
        // Both phones are joined with a slash, so the '0' second phone is still shown here.
        assertEquals(Arrays.asList("أحمد", "فرد", "القاهرة\nشارع 1", "0100 /  0", "123", "2030-01-02"), Arrays.asList(text(r, R.id.tx_client_sname),
                text(r, R.id.tx_clients_type), text(r, R.id.tx_cities_name), text(r, R.id.tx_1), text(r, R.id.tx_2), text(r, R.id.tx_3)));
        ((ListView) a.findViewById(R.id.lstcountry)).performItemClick(null, 0, 0);
        assertEquals("clientsid 1111 : - 1", ShadowToast.getTextOfLatestToast());
        // The editor receives all of the client's fields as extras, the path the data-from-extras
        // edit test follows.
        next(a, Create_Clients_Data_Edit.class, "userID", 7, "clientsid", 1, "clientsname", "أحمد", "Clientsphone1", "0100", "Clientsphone2", "0",
                "PersonalNumber", "123", "ClientsAddress", "شارع 1", "Personal_ExpDate", "2030-01-02");
        shadowOf(a).clickMenuItem(R.id.action_exit);
        // The exit action opens the clients list with user_chackID 0 and finishes this screen.
        next(a, Get_Clients_City.class, "userID", 7, "user_chackID", 0);
        assertTrue(a.isFinishing());
    }

    // ---- Get_Clients_Data (Get_Clients_City card: userID, user_chackID, clientsid, clientsname)

    static Get_Clients_Data clientPage() throws Exception {
        // Each call starts a new page for client 1, so it shows the data as it is stored at that
        // moment.
        return start(Get_Clients_Data.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clientsname", "أحمد");
    }

    /**
     * Returns the latest dialog. If the click opened none, this is whichever dialog was opened
     * before.
     */
    static Dialog clickCard(Activity a, int id) {
        clickRow(a, 0, id);
        return ShadowDialog.getLatestDialog();
    }

    static void set(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    static void ok(Dialog d, int id) {
        // Idling lets the dialog's button work, its toast and the list reload finish before the
        // caller checks.
        d.findViewById(id).performClick();
        idle();
    }

    @Test
    public void clientPageShowsDataAndDialsPhones() throws Exception {
        seedOffice();
        Get_Clients_Data a = clientPage();
        // The header puts two dashes in front of the client name passed in.
        assertEquals("-- أحمد", text(a.getWindow().getDecorView(), R.id.tx_Issues_data));
        View r = row(a, 0);
        assertEquals(Arrays.asList("أحمد", "فرد", "القاهرة \n شارع 1", "0100", "رقم قومى : 123\nتاريخ الانتهاء :  2030-01-02"), Arrays.asList(
                text(r, R.id.tx_client_sname), text(r, R.id.tx_clients_type), text(r, R.id.tx_cities_name), text(r, R.id.tx_1), text(r, R.id.tx_3)));
        // A second phone of '0' hides that phone field.
        assertEquals(View.INVISIBLE, r.findViewById(R.id.tx_2).getVisibility()); // phone 2 is "0"
        // A client without a user name is offered account creation.
        assertEquals("انشاء حساب", text(r, R.id.tx4));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.tx_wahtsapp).getVisibility());
        clickRow(a, 0, R.id.tx_1);
        // Tapping phone 1 starts a dial Intent with a tel: URI for that number.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0100", dial.getDataString());
    }

    @Test
    public void expiryOfTheClientsIdShowsAndIsChanged() throws Exception {
        seedOffice();
        // A future expiry date keeps the warning hidden.
        assertEquals(View.INVISIBLE, row(clientPage(), 0).findViewById(R.id.tx_4).getVisibility()); // not expired
        exec("UPDATE Clients SET Clients_Personal_Exp_Date = NULL"); // none recorded: due today
        // A missing expiry date shows the warning.
        assertEquals(View.VISIBLE, row(clientPage(), 0).findViewById(R.id.tx_4).getVisibility());
        exec("UPDATE Clients SET Clients_Personal_Exp_Date = '2020-01-02'");
        Get_Clients_Data a = clientPage();
        View r = row(a, 0);
        // A past date paints the date field solid red, with full alpha.
        assertEquals(0xFFFF0000, ((android.graphics.drawable.ColorDrawable) r.findViewById(R.id.tx_3).getBackground()).getColor());
        Dialog d = clickCard(a, R.id.tx_4);
        d.findViewById(R.id.te_a).performClick();
        pickDate(2032, 7, 8);
        // The dialog shows the picked date without zero padding, yet the stored value below is
        // padded.
        assertEquals("2032-7-8", text(d.getWindow().getDecorView(), R.id.te_a));
        ok(d, R.id.txb);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2032-07-08"), rows("SELECT Clients_Personal_Exp_Date FROM Clients"));
        // After saving, the row is fetched again from the same page and the warning is hidden.
        assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.tx_4).getVisibility());
    }

    @Test
    public void expiryDialogWithoutADateKeepsTheStoredDate() throws Exception {
        seedOffice();
        exec("UPDATE Clients SET Clients_Personal_Exp_Date = '2020-01-02'");
        // Confirming the dialog without picking a date keeps the stored date.
        ok(clickCard(clientPage(), R.id.tx_4), R.id.txb);
        assertEquals(Arrays.asList("2020-01-02"), rows("SELECT Clients_Personal_Exp_Date FROM Clients"));
    }

    @Test
    public void quickEditOfNameAddressPhonesAndNumber() throws Exception {
        seedOffice();
        Get_Clients_Data a = clientPage();
        Dialog d = clickCard(a, R.id.tx1);
        assertEquals("شارع 1", text(d.getWindow().getDecorView(), R.id.ed_Address));
        set(d, R.id.ed_Clients_Name, "");
        // An empty name is refused, and the stored name stays.
        ok(d, R.id.btn_okay);
        assertEquals(Arrays.asList("أحمد"), rows("SELECT Clients_Name FROM Clients"));
        d = clickCard(a, R.id.tx1);
        set(d, R.id.ed_Clients_Name, "أحمد على");
        set(d, R.id.ed_Clients_phone2, "0155");
        set(d, R.id.ed_Personal, "456");
        ok(d, R.id.btn_okay);
        // Address and phone 1 were left as loaded, so they are saved back unchanged.
        assertEquals(Arrays.asList("أحمد على|شارع 1|0100|0155|456"), rows("SELECT Clients_Name, Clients_Address, Clients_phone1, Clients_phone2,"
                + " Clients_Personal_Number FROM Clients"));
        assertEquals("أحمد على", text(row(a, 0), R.id.tx_client_sname));
    }

    @Test
    public void createClientLoginsEachWithItsOwnName() throws Exception {
        seedOffice();
        // Client 2 is added so a second login can be created after client 1's.
        exec("INSERT INTO Clients (Clients_Name, User_App_ID) VALUES ('سعيد', 7)");
        Get_Clients_Data a = clientPage();
        Dialog d = clickCard(a, R.id.tx4);
        // Confirming generates credentials and shows them back in the dialog's fields.
        ok(d, R.id.btn_okay);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", text(d.getWindow().getDecorView(), R.id.ed_Clients_Name));
        String password = text(d.getWindow().getDecorView(), R.id.ed_Address);
        // The password is six digits without a leading zero, and it is not the user name followed
        // by 01.
        assertTrue(password, password.matches("[1-9]\\d{5}") && !password.equals("100101"));
        assertEquals(Arrays.asList("1001|" + password), rows("SELECT UserName, PassWord FROM Clients WHERE UserName = '1001'"));
        assertEquals("اسم المستخدم : 1001", text(row(a, 0), R.id.te_user));
        assertEquals("تعديل الحساب", text(row(a, 0), R.id.tx4));
        a = start(Get_Clients_Data.class, "userID", 7, "user_chackID", 0, "clientsid", 2, "clientsname", "سعيد");
        ok(clickCard(a, R.id.tx4), R.id.btn_okay);
        // Client 2's login becomes 1002, one above the existing user name, and it gets its own
        // six-digit password.
        assertEquals(Arrays.asList("1001", "1002"), rows("SELECT UserName FROM Clients ORDER BY 1"));
        assertTrue(rows("SELECT PassWord FROM Clients WHERE UserName = '1002'").get(0).matches("[1-9]\\d{5}"));
    }

    @Test
    public void changeClientPasswordOfSixOrMore() throws Exception {
        seedOffice();
        exec("UPDATE Clients SET UserName = '1001', PassWord = '100101'");
        Get_Clients_Data a = clientPage();
        Dialog d = clickCard(a, R.id.tx4);
        // For a client that has a login, the dialog's first field holds the current password.
        assertEquals("100101", text(d.getWindow().getDecorView(), R.id.ed_Clients_Name));
        set(d, R.id.ed_Clients_Name, "12345");
        ok(d, R.id.btn_okay);
        // Five characters are refused with a toast asking for 6 to 8.
        assertEquals("يجب ادخال كلمة المرور ى تقل عن 6 و لا تزيد عن 8  ... ", ShadowToast.getTextOfLatestToast());
        d = clickCard(a, R.id.tx4);
        set(d, R.id.ed_Clients_Name, "سر123456");
        ok(d, R.id.btn_okay);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("سر123456"), rows("SELECT PassWord FROM Clients"));
        assertEquals("كلمة الــمرور : سر123456", text(row(a, 0), R.id.te_pass));
    }

    @Test
    public void inviteClientByWhatsAppOrMessenger() throws Exception {
        seedOffice();
        exec("UPDATE Clients SET UserName = '1001', PassWord = '100101'");
        Get_Clients_Data a = clientPage();
        clickRow(a, 0, R.id.tx_wahtsapp);
        // Without the WhatsApp package installed, a toast is shown instead of sending.
        assertEquals("Please install WhatApp.", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsapp);
        clickRow(a, 0, R.id.tx_wahtsapp);
        // Once the package is installed, a chooser is started that wraps a send Intent aimed at
        // that package.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("اسم المستخدم : 1001\nكلمة الــمرور : 100101"));
        clickRow(a, 0, R.id.tx_facebook);
        // Messenger is targeted directly by package, with no install check.
        send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.orca", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("اسم المستخدم : 1001\nكلمة الــمرور : 100101"));
    }

    @Test
    public void clientPageOpensEditorsCasesAndWarnings() throws Exception {
        seedOffice();
        // Two offices for owner 7 fill the office spinner, so position 1 is office 2.
        exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('مكتب 1', 7), ('مكتب 2', 7)");
        Get_Clients_Data a = clientPage();
        clickRow(a, 0, R.id.tx2);
        next(a, Create_Clients_Data_Edit.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clientsname", "أحمد");
        clickRow(a, 0, R.id.tx3);
        next(a, Create_Clients_Data_Edit_01.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clientsname", "أحمد");
        clickRow(a, 0, R.id.tx8);
        // The cases screen takes the client's name under the extra key clinetname.
        next(a, Move_Issues_03.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clinetname", "أحمد");
        Dialog d = clickCard(a, R.id.tx7);
        ((Spinner) d.findViewById(R.id.issuesmainSpinner)).setSelection(1);
        idle();
        ok(d, R.id.txb);
        // Choosing office 2 and confirming opens the warnings screen for that office.
        next(a, Legal_Warnings.class, "userID", 3, "user_chackID", 7, "PlaceID", 2, "clientsid", 1, "clinetname", "أحمد");
    }

    // ---- Progrem_Sys (Main_Display b8 / office dialog: userID, user_chack_id)

    @Test
    public void programmeHubOpensItsParts() throws Exception {
        // This screen reads user_chack_id but passes user_chackID to the screens it opens.
        Progrem_Sys a = start(Progrem_Sys.class, "userID", 3, "user_chack_id", 7);
        assertEquals("avosmis plus ...", ShadowToast.getTextOfLatestToast());
        click(a, R.id.but_control);
        next(a, Smart_Appeal_Me.class, "userID", 3, "user_chackID", 7);
        click(a, R.id.txa);
        next(a, Smart_Appeal_Me.class, "userID", 3, "user_chackID", 7);
        click(a, R.id.but_02);
        next(a, Get_Clients_City.class, "userID", 3, "user_chackID", 7);
        click(a, R.id.txd);
        next(a, Get_Clients_City.class, "userID", 3, "user_chackID", 7);
        click(a, R.id.but_03);
        next(a, My_Office_Work.class, "userID", 3, "user_chackID", 7);
        click(a, R.id.txc);
        next(a, My_Office_Work.class, "userID", 3, "user_chackID", 7);
        // Each of the six opens, button or its text twin, logs one row naming the part opened.
        assertEquals(Arrays.asList("3|سوابق قضائية|لايوجد", "3|سوابق قضائية|لايوجد", "3|بيانات الموكلين|لايوجد", "3|بيانات الموكلين|لايوجد",
                "3|ملفات المكتب|لايوجد", "3|ملفات المكتب|لايوجد"), rows("SELECT * FROM Log_SYS"));
        click(a, R.id.flob_exit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void programmeReportsForAnOffice() throws Exception {
        // The third office belongs to owner 8, so each office spinner lists two.
        exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('مكتب 1', 7), ('مكتب 2', 7), ('مكتب غيرى', 8)");
        Progrem_Sys a = start(Progrem_Sys.class, "userID", 3, "user_chack_id", 7);
        List<Class<?>> reports = Arrays.asList(Report_01.class, Report_03.class, Report_02.class);
        int[] choices = {R.id.te_a, R.id.te_b, R.id.te_c};
        for (int k = 0; k < 3; k++) {
            // The first report opens from its button and the others from a text view. Each click
            // opens a choice dialog, and choices te_a, te_b and te_c open reports 01, 03 and 02.
            click(a, k == 0 ? R.id.but_01 : R.id.txb);
            ShadowDialog.getLatestDialog().findViewById(choices[k]).performClick();
            idle();
            Dialog place = ShadowDialog.getLatestDialog();
            Spinner offices = place.findViewById(R.id.issuesmainSpinner);
            assertEquals(2, offices.getAdapter().getCount());
            offices.setSelection(1);
            idle();
            place.findViewById(R.id.txb).performClick();
            idle();
            next(a, reports.get(k), "userID", 3, "user_chackID", 7, "PlaceID", 2);
        }
        // Each report opened logs two rows: a report heading and the report's name.
        assertEquals(Arrays.asList(" تقارير", "الدعاوى خلال فترة", "تقارير", "موقف قضايا المكتب", "تقارير", "الدعاوى بمحكمة معينة"),
                rows("SELECT Log_Tabel_Name FROM Log_SYS"));
    }

    @Test
    public void programmeWithoutNetworkOpensNothing() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes starting the hub show a connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Progrem_Sys a = start(Progrem_Sys.class, "userID", 3, "user_chack_id", 0);
        assertEquals("Check Your Internet Access!", ShadowToast.getTextOfLatestToast());
        click(a, R.id.but_02);
        // A button then shows an error, and nothing is started.
        assertEquals("Error in connection.... ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- Move_Issues_03 (Get_Clients_Data card "cases": userID, user_chackID, clientsid, clinetname)

    /** Office 1 of owner 7 holds open case 1 (client 1, open chamber) and closed case 2 of type 1, and case 3 of type 2. */
    static Move_Issues_03 clientCases() throws Exception {
        seedOffice();
        exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('مكتب 1', 7)");
        // Types 1 and 2 are owner 7's. Case 3 has type 2, so it appears only once that type is
        // chosen.
        exec("INSERT INTO Issues_Type (Issues_Type_Name, User_App_ID) VALUES ('مدنى', 7), ('جنح', 7)");
        exec("INSERT INTO Courts (Courts_Name) VALUES ('محكمة الجيزة')");
        exec("INSERT INTO Issues_Files (Issues_Files_No, Issues_Files_Subject, Issues_Files_Status, Issues_Type_ID, User_App_ID, Place_ID)"
                + " VALUES ('10', 'ريع', 1, 1, 7, 1), ('11', 'طرد', 2, 1, 7, 1), ('12', 'سرقة', 1, 2, 7, 1)");
        // Storage places for the three cases, shown in each row's files location.
        exec("INSERT INTO Issues_Place VALUES (1, 1, 'درج 3'), (2, 1, 'درج 4'), (3, 1, 'درج 5')");
        exec("INSERT INTO Issues_Judicial_Chambers (Judicial_Chambers_Case, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No,"
                + " Issues_Judicial_Chambers_Nots) VALUES (1, 1, 1, 1, '3', 'مؤجلة'), (2, 2, 1, 1, '4', '')");
        // Client 1 is linked to case 1 with procuration 0.
        exec("INSERT INTO Issues_Procurations_Clients (Clients_ID, Issues_Files_ID, Place_ID, Procurations_ID) VALUES (1, 1, 1, 0)");
        return start(Move_Issues_03.class, "userID", 3, "user_chackID", 7, "clientsid", 1, "clinetname", "أحمد");
    }

    @Test
    public void clientCasesOfAnOfficeByTypeAndSearch() throws Exception {
        Move_Issues_03 a = clientCases();
        assertEquals("الموكل : أحمد", text(a.getWindow().getDecorView(), R.id.tx_issues));
        // The type spinner lists owner 7's two case types.
        assertEquals(2, ((Spinner) a.findViewById(R.id.unionsSpinner)).getAdapter().getCount());
        // The two cases of type 1 are listed.
        assertEquals(2, count(a));
        View r = row(a, 0);
        // The new case number is empty here, leaving only spaces after its label.
        assertEquals("رقم الدعوى : 10 // رقم الدعوى الجديد :   ", text(r, R.id.tx_Issues_Files_No));
        assertEquals("نوع الدعوى :  مدنى\nالمحكمة : محكمة الجيزة---رقم الدائرة : 3\nمؤجلة", text(r, R.id.tx_Issues_Type_name));
        assertEquals(Arrays.asList("درج 3", "أحمد", "متابعة"), Arrays.asList(text(r, R.id.tx_Files_Location), text(r, R.id.tx_clinetname), text(r, R.id.tx1)));
        // A closed case's action reads as view instead of follow-up.
        assertEquals("عرض", text(row(a, 1), R.id.tx1));
        // A closed case paints its client name red.
        assertEquals(android.graphics.Color.RED, ((android.graphics.drawable.ColorDrawable) row(a, 1).findViewById(R.id.tx_clinetname).getBackground()).getColor());
        search(a, "طرد");
        assertEquals(1, count(a));
        // Searching the subject leaves only case 2, its subject shown below a label.
        assertEquals("موضوع الدعوى :  \nطرد", text(row(a, 0), R.id.tx_Issues_Files_Subject));
    }

    @Test
    public void clientCaseOpensHubOrClosedCard() throws Exception {
        Move_Issues_03 a = clientCases();
        clickRow(a, 0, R.id.tx1);
        // An open case opens chat for case 1, with a title joined from the row's number line and
        // its type and court lines.
        next(a, Chating.class, "userID", 3, "user_chackID", 7, "PlaceID", 1, "Issues_FilesID", 1, "Issues_Subject", "ريع",
                "Issues_data", "رقم الدعوى : 10 // رقم الدعوى الجديد :   \nنوع الدعوى :  مدنى\nالمحكمة : محكمة الجيزة---رقم الدائرة : 3\nمؤجلة");
        clickRow(a, 1, R.id.tx1);
        // A closed case opens the case card with court id 0.
        next(a, Issues_Data_Card_Main.class, "userID", 3, "Issues_FilesID", 2, "plceid", 1, "courtid", 0);
    }

    @Test
    public void clientCaseReports() throws Exception {
        Move_Issues_03 a = clientCases();
        int[] choices = {R.id.te_a, R.id.te_b, R.id.te_c, R.id.te_d};
        for (int k = 0; k < 4; k++) {
            // Choices te_a to te_d each open the same report screen, with action 1 to 4 in that
            // order.
            clickCard(a, R.id.tx2).findViewById(choices[k]).performClick();
            next(a, R_Issues_Procurations_Clients.class, "userID", 3, "PlaceID", 1, "Issues_FilesID", 1, "action", k + 1);
        }
        clickCard(a, R.id.tx2).findViewById(R.id.te_e).performClick();
        // The fifth choice opens the case card for case 1 in office 1.
        next(a, Issues_Data_Card.class, "userID", 3, "Issues_FilesID", 1, "plceid", 1);
    }

    @Test
    public void attachClientToCaseWithOrWithoutProcuration() throws Exception {
        Move_Issues_03 a = clientCases();
        // Client 1 is put on procuration 1, so the procuration picker has a choice.
        exec("INSERT INTO Procurations_Clients VALUES (1, 7, 1, 7)");
        clickRow(a, 0, R.id.tx3);
        // Attaching without a procuration passes procuration 0 and its number as the string "0".
        next(a, Insert_Client_Issues.class, "userID", 3, "user_chackID", 7, "PlaceID", 1, "IssuesFilesID", 1, "clientsid", 1,
                "ProcurationsID", 0, "procurnum", "0", "clientsname", "أحمد");
        Dialog d = clickCard(a, R.id.tx4);
        assertEquals("اختار التوكيل خاصة بالموكل : \nأحمد", text(d.getWindow().getDecorView(), R.id.tx_1));
        ok(d, R.id.txb);
        // Confirming the picker passes procuration 1 and its number, 55.
        next(a, Insert_Client_Issues.class, "IssuesFilesID", 1, "clientsid", 1, "ProcurationsID", 1, "procurnum", "55");
        select(a, R.id.unionsSpinner, 1); // the types list still answers after the procurations list was loaded
        assertEquals(1, count(a));
        // After choosing type 2, only case 12 is listed.
        assertEquals("رقم الدعوى : 12 // رقم الدعوى الجديد :   ", text(row(a, 0), R.id.tx_Issues_Files_No));
    }
}

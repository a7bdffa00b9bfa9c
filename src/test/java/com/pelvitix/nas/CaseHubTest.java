/*
 * Robolectric tests for the screens reached from one case file: opponents, clients to attach or
 * remove, bailiff notices and their office picker, the court picker, documents, the case reports
 * and the hub screen that links them. Each test seeds rows with SQL, starts a screen with extras
 * given as key/value pairs, then drives views, menus, dialogs and adapters through the helpers
 * below. Results are checked against the toast or snackbar text, the stored rows and the intents
 * the screen starts. Most tests use the extras built by hub, so case file 1 at office 3 of user 7
 * is the shared subject.
 */
package com.pelvitix.nas;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The case hub (area 3): one case file (Issues_Files_ID 1 at office 3 of user 7) and its parts. */
public class CaseHubTest extends ScreenTest {

    /**
     * Exact message the screens show when a required field or list choice is missing; the trailing
     * dots and space are part of the compared text, so any whitespace change breaks every test
     * that uses it.
     */
    static final String FILLED = "يجب ادخال البيانات ... ";

    // ---- small helpers ----

    /** The case hub's extras as Chating passes them to its screens. */
    static Object[] hub(Object... more) {
        // Extras are flat key/value pairs in order. Pairs from more are appended after the
        // defaults, so hub("user_chackID", 9) holds user_chackID twice; the later value is the one
        // the screen sees, as the expected "7|9|..." in the hub tests shows.
        List<Object> e = new ArrayList<>(asList("userID", 7, "user_chackID", 0, "PlaceID", 3, "Issues_FilesID", 1, "Issues_data", "دعوى 12 لسنة 2024"));
        e.addAll(asList(more));
        // Returned as an array so it can be passed straight into start's varargs.
        return e.toArray();
    }

    static String text(Activity a, int id) {
        // Searches from the decor view so any view in the window, toolbar included, can be read.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The texts of the rows of a screen's table. */
    static List<String> table(Activity a) {
        TableLayout t = a.findViewById(R.id.tableLayout1);
        List<String> rows = new ArrayList<>();
        // Each table child is a row ViewGroup and only its first cell is read; an empty table
        // gives an empty list.
        for (int i = 0; i < t.getChildCount(); i++) {
            rows.add(((TextView) ((ViewGroup) t.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }

    static void tapRow(Activity a, int i) {
        ((ViewGroup) ((TableLayout) a.findViewById(R.id.tableLayout1)).getChildAt(i)).getChildAt(0).performClick();
        idle();
    }

    /** One column of a screen's list, for each row. */
    static List<String> list(Activity a, String key) {
        ListView l = a.findViewById(R.id.lstcountry);
        List<String> out = new ArrayList<>();
        // The null-adapter check makes a list that was never filled read as empty instead of
        // throwing; the offline report test relies on this.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            // Each adapter item is a map of columns; String.valueOf turns an absent or null column
            // into the text "null", which the notices and sessions reports expect.
            out.add(String.valueOf(((Map<?, ?>) l.getAdapter().getItem(i)).get(key)));
        }
        return out;
    }

    static void tapItem(Activity a, int i) {
        ListView l = a.findViewById(R.id.lstcountry);
        // performItemClick needs a view, so one is built from the adapter for position i and
        // passed with i as both position and id.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        idle();
    }

    static void menu(Activity a, int id) {
        // The shadow runs the activity's menu handling for this item id, as a tap on the toolbar
        // action would.
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    static String error(Activity a, int layout) {
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        // Null means the layout shows no error, which lets tests use assertNull.
        return e == null ? null : e.toString();
    }

    static void search(Activity a, String text) {
        // The search field is the action view of the toolbar's search item, not a view in the
        // layout.
        SearchView s = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Passing false sets the text without submitting, so only the screen's text-change
        // handling filters the list.
        s.setQuery(text, false);
        idle();
    }

    /** Types into the prompt dialog that the screen opened and presses its OK button. */
    static void prompt(String text) {
        // Takes the most recently shown dialog, so it must be called right after the click or menu
        // action that opened the prompt.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editTextDialogUserInput)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Intent next(Activity a, Class<?> screen) {
        // Each call removes one intent from the shadow's queue of started activities, so tests
        // must call next in the same order the screen starts them; with nothing queued the intent
        // is null and the next line throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The case file 1 at office 3 of user 7, with clients of the user and one client already on the case. */
    static void seedCaseClients() throws Exception {
        // On an empty table this row becomes Issues_Files_ID 1, the case the hub extras name.
        exec("INSERT INTO Issues_Files (User_App_ID, Issues_Files_No, Place_ID) VALUES (7, '12', 3)");
        exec("INSERT INTO Clients_Type VALUES (1, 'فرد')");
        exec("INSERT INTO cities VALUES (0, 1, 'القاهرة'), (1, 10, 'المعادي')");
        exec("INSERT INTO Procurations_Type (Procurations_Name) VALUES ('توكيل عام')");
        // Clients get ids 1 to 4 in this order; the fourth belongs to user 8 and must never appear
        // for user 7.
        exec("INSERT INTO Clients (Clients_Name, User_App_ID, Clients_Type_ID, cities_id, Clients_Address, Clients_phone1, Clients_phone2) VALUES"
                + " ('أحمد', 7, 1, 10, 'شارع 9', '0101', '0102'), ('محمود', 7, 1, 10, 'شارع 7', '0111', ''),"
                + " ('خالد', 7, 1, 10, 'شارع 5', '0121', ''), ('غريب', 8, 1, 10, '', '', '')");
        // Procuration 1 ("123") is linked to client 1 and procuration 2 ("456") to client 3;
        // client 2 has none.
        exec("INSERT INTO Procurations (Procurations_Num, Procurations_Location, Procurations_Type_ID, User_App_ID) VALUES"
                + " ('123', 'الدرج', 1, 7), ('456', 'الخزنة', 1, 7), ('789', '', 1, 8)");
        exec("INSERT INTO Procurations_Clients (Procurations_ID, Clients_ID, User_App_ID) VALUES (1, 1, 7), (2, 3, 7), (3, 4, 8)");
        // Client 3 is already on case 1 through procuration 2. That leaves client 1 as the only
        // user-7 client with a procuration who is not yet on the case, and client 2 as the only
        // one without.
        exec("INSERT INTO Issues_Procurations_Clients (Clients_ID, Issues_Files_ID, Place_ID, Procurations_ID, Clients_Case_Nots) VALUES (3, 1, 3, 2, 'موكل قديم')");
    }

    // ---- Issues_litigant: the case's opponents ----

    static void seedOpponentLists() throws Exception {
        // Type ids 1 and 2 and description id 1, owned by user 7, are what the spinners offer
        // first.
        exec("INSERT INTO litigant_Type VALUES (1, 'مدعى عليه'), (2, 'خصم مدخل')");
        exec("INSERT INTO Client_Description (Client_Description_Name, User_App_ID) VALUES ('مالك', 7)");
    }

    @Test
    public void opponentsOfTheCaseAreListed() throws Exception {
        seedOpponentLists();
        // The third opponent belongs to case 2, so only two rows are expected.
        exec("INSERT INTO Issues_litigant (litigant_Type_ID, Issues_litigant_Name, Issues_litigant_phone, Client_Description_ID, Issues_litigant_Nots, Issues_Files_ID, Place_ID)"
                + " VALUES (1, 'سعيد', '0100', 1, 'يسكن بالجيزة', 1, 3), (2, 'سامي', '0200', 1, '', 1, 3), (1, 'آخر', '0', 1, '', 2, 3)");
        Issues_litigant a = start(Issues_litigant.class, hub());
        List<String> rows = table(a);
        assertEquals(2, rows.size());
        // A row's first cell joins name, type in brackets, the description line, phone and notes.
        assertTrue(rows.get(0).contains("سعيد   (  مدعى عليه   )\nصفة الخصم : -  مالك") && rows.get(0).contains("0100") && rows.get(0).contains("يسكن بالجيزة"));
        assertTrue(rows.get(1).contains("سامي   (  خصم مدخل   )"));
        assertEquals("دعوى 12 لسنة 2024", text(a, R.id.tx_issues));
    }

    @Test
    public void addingAnOpponentSavesItForTheCase() throws Exception {
        seedOpponentLists();
        Issues_litigant a = start(Issues_litigant.class, hub());
        // The form's ids are shared with other screens: ed_issues_no holds the opponent's name and
        // ed_subject the phone.
        type(a, R.id.ed_issues_no, "سعيد");
        type(a, R.id.ed_subject, "0100");
        type(a, R.id.ed_nots, "يسكن بالجيزة");
        click(a, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        // Type 1 and description 1 come from the spinners' first entries, since the test never
        // picks one; Record_User is the userID 7.
        assertEquals(asList("1|3|1|1|سعيد|0100|يسكن بالجيزة|7"), rows("SELECT Issues_Files_ID, Place_ID, litigant_Type_ID, Client_Description_ID,"
                + " Issues_litigant_Name, Issues_litigant_phone, Issues_litigant_Nots, Record_User FROM Issues_litigant"));
        // the form is emptied and its layouts flag the empty name
        assertEquals("أدخل اسم الخصم", error(a, R.id.input_issues_no));
        // The new opponent appears in the table without restarting the screen.
        assertTrue(table(a).get(0).contains("سعيد"));
    }

    @Test
    public void anOpponentNeedsANameAndADescription() throws Exception {
        exec("INSERT INTO litigant_Type VALUES (1, 'مدعى عليه')");
        // A description owned by user 8 is not offered to user 7, so the description spinner is
        // empty and saving is refused even with a name.
        exec("INSERT INTO Client_Description (Client_Description_Name, User_App_ID) VALUES ('مالك', 8)");
        Issues_litigant a = start(Issues_litigant.class, hub());
        type(a, R.id.ed_issues_no, "سعيد");
        click(a, R.id.but_Send);
        assertEquals(FILLED, ShadowToast.getTextOfLatestToast());
        exec("INSERT INTO Client_Description (Client_Description_Name, User_App_ID) VALUES ('مالك', 7)");
        // Restarted so the newly inserted description for user 7 is loaded.
        a = start(Issues_litigant.class, hub());
        type(a, R.id.ed_subject, "0100");
        // The menu's add action checks the form the same way as the send button: a phone without a
        // name is refused.
        menu(a, R.id.action_add);
        assertEquals(FILLED, ShadowToast.getTextOfLatestToast());
        assertEquals(emptyList(), rows("SELECT * FROM Issues_litigant"));
    }

    @Test
    public void editingAnOpponentUpdatesTheTappedRow() throws Exception {
        seedOpponentLists();
        exec("INSERT INTO Issues_litigant (litigant_Type_ID, Issues_litigant_Name, Issues_litigant_phone, Client_Description_ID, Issues_litigant_Nots, Issues_Files_ID, Place_ID)"
                + " VALUES (2, 'سعيد', '0100', 1, 'ن', 1, 3), (2, 'سامي', '0200', 1, '', 1, 3)");
        Issues_litigant a = start(Issues_litigant.class, hub());
        // Tapping row 1 loads the second opponent into the form; the edit then targets that row's
        // id.
        tapRow(a, 1);
        assertEquals("سامي", text(a, R.id.ed_issues_no));
        type(a, R.id.ed_issues_no, "سامي علي");
        type(a, R.id.ed_subject, "0222");
        menu(a, R.id.action_edit);
        // The first row is untouched. The edited row's type now reads 1 where it was 2, so the
        // update stores the type spinner's selection, which the tap left at its first entry.
        assertEquals(asList("2|سعيد|0100", "1|سامي علي|0222"), rows("SELECT litigant_Type_ID, Issues_litigant_Name, Issues_litigant_phone FROM Issues_litigant ORDER BY Issues_litigant_ID"));
        assertTrue(table(a).get(1).contains("سامي علي"));
        // an emptied name is refused
        a = start(Issues_litigant.class, hub());
        tapRow(a, 0);
        // A name of one space counts as empty; the stored name is unchanged.
        type(a, R.id.ed_issues_no, " ");
        menu(a, R.id.action_edit);
        assertEquals("سعيد", rows("SELECT Issues_litigant_Name FROM Issues_litigant WHERE Issues_litigant_ID = 1").get(0));
    }

    @Test
    public void aNewDescriptionJoinsTheSupervisorsList() throws Exception {
        // With user_chackID 9, a new description is stored under 9; in the earlier test, with
        // user_chackID 0, descriptions owned by userID 7 were the ones listed.
        Issues_litigant a = start(Issues_litigant.class, hub("user_chackID", 9));
        click(a, R.id.tx_add);
        // Blank input is refused with its own toast, distinct from FILLED.
        prompt("  ");
        assertEquals("يجب ادخال نص ... ", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tx_add);
        prompt("وكيل");
        assertEquals(asList("وكيل|9"), rows("SELECT Client_Description_Name, User_App_ID FROM Client_Description"));
        AdapterView<?> spinner = a.findViewById(R.id.protypeSpinner);
        // The spinner is reloaded after the insert, and its items are maps keyed "clientsname".
        assertEquals("وكيل", ((Map<?, ?>) spinner.getAdapter().getItem(0)).get("clientsname"));
    }

    // ---- Show_Clients_Issues: clients to attach to the case ----

    @Test
    public void clientsWithAProcurationNotYetOnTheCaseAreListed() throws Exception {
        seedCaseClients();
        Show_Clients_Issues a = start(Show_Clients_Issues.class, hub());
        // but_endex lists clients who have a procuration; only client 1 qualifies, as traced in
        // seedCaseClients.
        click(a, R.id.but_endex);
        assertEquals(asList("أحمد"), list(a, "clientsname"));
        // The number and the type plus storage place are preformatted strings under their own map
        // keys.
        assertEquals(asList("رقم التوكيل : -123"), list(a, "procurationsnum"));
        assertEquals(asList("توكيل عام\n مكان الحفظ : -   الدرج"), list(a, "procurationstype"));
        assertEquals(" موكلين لهم توكيل..", text(a, R.id.tx_Issues_data));
    }

    @Test
    public void clientsWithoutAProcurationNotYetOnTheCaseAreListed() throws Exception {
        seedCaseClients();
        Show_Clients_Issues a = start(Show_Clients_Issues.class, hub());
        // but_all lists clients without a procuration: client 2 only, since client 4 belongs to
        // user 8.
        click(a, R.id.but_all);
        assertEquals(asList("محمود"), list(a, "clientsname"));
        // An empty second phone still prints its "T2: " label.
        assertEquals(asList("فرد\nT1: 0111\nT2: "), list(a, "clientstype"));
        assertEquals(asList("المعادي\nشارع 7"), list(a, "citiesname"));
    }

    @Test
    public void aClientWhoseProcurationIsDeletedIsListedWithoutOne() throws Exception {
        seedCaseClients();
        Show_Procurations_Client procurations = start(Show_Procurations_Client.class, "userID", 7, "user_chackID", 0, "clientsid", 1, "clientsname", "أحمد");
        assertEquals(" رقم التوكيل :  123", text(ClientsTest.row(procurations, 0), R.id.tx_procurations_num));
        // Clicking tx_03 on the client's first procuration row removes that procuration, so client
        // 1 moves from the with-procuration list to the without list beside client 2.
        ClientsTest.clickRow(procurations, 0, R.id.tx_03);
        Show_Clients_Issues a = start(Show_Clients_Issues.class, hub());
        click(a, R.id.but_endex);
        assertEquals(asList(), list(a, "clientsname"));
        click(a, R.id.but_all);
        assertEquals(asList("أحمد", "محمود"), list(a, "clientsname"));
    }

    @Test
    public void aCaseJustOpenedFindsTheOfficesClientsAndItsRulings() throws Exception {
        exec("INSERT INTO Issues_Type (Issues_Type_Name, User_App_ID) VALUES ('مدنى', 7)");
        // Opening a case through Issues_OPen creates file 1 at office 3, the one hub points at,
        // before any clients exist.
        Issues_OPen open = start(Issues_OPen.class, "userID", 7, "user_chackID", 0, "PlaceID", 3);
        type(open, R.id.ed_issues_no, "12");
        type(open, R.id.ed_subject, "تعويض");
        type(open, R.id.ed_describe, "حادث");
        click(open, R.id.btn_okay);
        exec("INSERT INTO Clients (Clients_Name, User_App_ID) VALUES ('أحمد', 7), ('محمود', 7)");
        exec("INSERT INTO Procurations (Procurations_Num, User_App_ID) VALUES ('123', 7)");
        exec("INSERT INTO Procurations_Clients (Procurations_ID, Clients_ID, User_App_ID) VALUES (1, 1, 7)");
        // Clients added after the case was opened are still found, split by whether they hold a
        // procuration.
        Show_Clients_Issues a = start(Show_Clients_Issues.class, hub());
        click(a, R.id.but_endex);
        assertEquals(asList("أحمد"), list(a, "clientsname"));
        click(a, R.id.but_all);
        assertEquals(asList("محمود"), list(a, "clientsname"));
        RulingsTest.ruling(81, 1, "تعويض عامل");
        Get_Issues_Appeal_Data g = start(Get_Issues_Appeal_Data.class, "userID", 7, "user_chackID", 0, "PlaceID", 3,
                "Issues_FilesID", 1, "appealTableID", 81, "Subject_Searsh", "تعويض");
        RulingsTest.tapRow(g, 0);
        RulingsTest.describe("سبب");
        // After a ruling is described against this case, Smart_Appeal_Me for user 7 lists exactly
        // one entry.
        assertEquals(1, ((ListView) start(Smart_Appeal_Me.class, "userID", 7, "user_chackID", 0).findViewById(R.id.lstcountry)).getCount());
    }

    @Test
    public void tappingAClientOpensTheAttachScreenWithItsProcuration() throws Exception {
        seedCaseClients();
        Show_Clients_Issues a = start(Show_Clients_Issues.class, hub());
        click(a, R.id.but_endex);
        tapItem(a, 0);
        Intent i = next(a, Insert_Client_Issues.class);
        // The attach screen's keys differ from the hub's: IssuesFilesID and Issuesdata, not
        // Issues_FilesID and Issues_data. The client with procuration 1 passes its id and number
        // "123".
        assertEquals("7|0|3|1|دعوى 12 لسنة 2024|1|1|123|أحمد", i.getIntExtra("userID", -1) + "|" + i.getIntExtra("user_chackID", -1) + "|" + i.getIntExtra("PlaceID", -1)
                + "|" + i.getIntExtra("IssuesFilesID", -1) + "|" + i.getStringExtra("Issuesdata") + "|" + i.getIntExtra("clientsid", -1)
                + "|" + i.getIntExtra("ProcurationsID", -1) + "|" + i.getStringExtra("procurnum") + "|" + i.getStringExtra("clientsname"));
        click(a, R.id.but_all);
        tapItem(a, 0);
        i = next(a, Insert_Client_Issues.class);
        // A client without a procuration is passed with ProcurationsID 0 and procurnum "0".
        assertEquals("2|0|0|محمود", i.getIntExtra("clientsid", -1) + "|" + i.getIntExtra("ProcurationsID", -1) + "|" + i.getStringExtra("procurnum") + "|" + i.getStringExtra("clientsname"));
    }

    @Test
    public void theCreateLinkOpensTheNewClientScreen() throws Exception {
        Show_Clients_Issues a = start(Show_Clients_Issues.class, hub("user_chackID", 9));
        click(a, R.id.tx_createclient);
        Intent i = next(a, Create_Clients_Add.class);
        // Both user ids are forwarded so the new client is created for the supervisor 9.
        assertEquals(7, i.getIntExtra("userID", -1));
        assertEquals(9, i.getIntExtra("user_chackID", -1));
    }

    @Test
    public void theClientsOnTheCaseOpenFromTheFabAndTheMenu() throws Exception {
        Show_Clients_Issues a = start(Show_Clients_Issues.class, hub());
        click(a, R.id.folb_data);
        // The fab and the act1 menu item open the same screen with the attach screen's key names.
        Intent i = next(a, Get_Issues_Procurations_Clients.class);
        assertEquals("7|3|1|دعوى 12 لسنة 2024", i.getIntExtra("userID", -1) + "|" + i.getIntExtra("PlaceID", -1) + "|" + i.getIntExtra("IssuesFilesID", -1) + "|" + i.getStringExtra("Issuesdata"));
        menu(a, R.id.act1);
        i = next(a, Get_Issues_Procurations_Clients.class);
        assertEquals(1, i.getIntExtra("IssuesFilesID", -1));
        // After the menu action the screen is finishing.
        assertTrue(a.isFinishing());
    }

    // ---- Insert_Client_Issues (written): attach a client to the case ----

    @Test
    public void attachingAClientAddsItToTheCase() throws Exception {
        seedCaseClients();
        Insert_Client_Issues a = start(Insert_Client_Issues.class, "userID", 7, "user_chackID", 0, "PlaceID", 3, "IssuesFilesID", 1, "Issuesdata", "دعوى 12",
                "clientsid", 1, "ProcurationsID", 1, "procurnum", "123", "clientsname", "أحمد");
        // The header shows the client's name over the passed procuration number.
        assertEquals("أحمد\nرقم التوكيل : -123", text(a, R.id.tx_client));
        type(a, R.id.ed_nots, "المدعي");
        click(a, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The link stores the procuration id passed in and the notes typed; Record_User is the
        // userID 7.
        assertEquals(asList("1|1|3|1|المدعي|7"), rows("SELECT Clients_ID, Issues_Files_ID, Place_ID, Procurations_ID, Clients_Case_Nots, Record_User"
                + " FROM Issues_Procurations_Clients WHERE Clients_ID = 1"));
        Show_Clients_Issues s = start(Show_Clients_Issues.class, hub());
        click(s, R.id.but_endex);
        // Client 1 is now on the case, so the with-procuration list is empty.
        assertEquals(emptyList(), list(s, "clientsname"));
        // Row 1 because client 3 was already on the case and fills row 0.
        assertTrue(table(start(Get_Issues_Procurations_Clients.class, "userID", 7, "PlaceID", 3, "IssuesFilesID", 1, "Issuesdata", "")).get(1).contains("أحمد"));
    }

    // ---- Create_Clients_Add (written): a new client ----

    @Test
    public void aNewClientIsSavedForTheSupervisor() throws Exception {
        exec("INSERT INTO Clients_Type VALUES (1, 'فرد')");
        exec("INSERT INTO cities VALUES (0, 1, 'مصر'), (1, 2, 'القاهرة'), (2, 10, 'المعادي')");
        Create_Clients_Add a = start(Create_Clients_Add.class, "userID", 7, "user_chackID", 9);
        click(a, R.id.but_Send);
        // An empty form is reported in a snackbar, not a toast.
        assertEquals(FILLED, snackbar(a));
        type(a, R.id.ed_Clients_Name, "أحمد");
        type(a, R.id.ed_Clients_Address, "شارع 9");
        type(a, R.id.ed_Clients_phone1, "0101");
        type(a, R.id.ed_Personal_Number, "2900");
        click(a, R.id.but_Send);
        assertTrue(a.isFinishing());
        // The client is owned by user_chackID 9 while Record_User keeps userID 7; the untyped
        // second phone is stored as an empty string.
        assertEquals(asList("أحمد|1|10|شارع 9|0101||2900|9|7"), rows("SELECT Clients_Name, Clients_Type_ID, cities_id, Clients_Address, Clients_phone1,"
                + " Clients_phone2, Clients_Personal_Number, User_App_ID, Record_User FROM Clients"));
        // Case file 1 is created here for user 9, and the new client appears in its list, so the
        // clients offered follow the case file's owner rather than the userID in the extras.
        exec("INSERT INTO Issues_Files (User_App_ID, Place_ID) VALUES (9, 3)");
        Show_Clients_Issues s = start(Show_Clients_Issues.class, hub());
        click(s, R.id.but_all);
        assertEquals(asList("أحمد"), list(s, "clientsname"));
    }

    // ---- Get_Issues_Procurations_Clients: the clients on the case ----

    @Test
    public void clientsOnTheCaseAreListed() throws Exception {
        seedCaseClients();
        // Client 2 joins case 1 without a procuration; client 1's link is to case 2 and is left
        // out.
        exec("INSERT INTO Issues_Procurations_Clients (Clients_ID, Issues_Files_ID, Place_ID, Clients_Case_Nots) VALUES (2, 1, 3, 'بدون توكيل'), (1, 2, 3, '')");
        Get_Issues_Procurations_Clients a = start(Get_Issues_Procurations_Clients.class, "userID", 7, "user_chackID", 0, "PlaceID", 3, "IssuesFilesID", 1, "Issuesdata", "دعوى 12");
        List<String> rows = table(a);
        assertEquals(2, rows.size());
        // Rows show each client's name and case notes.
        assertTrue(rows.get(0).startsWith("  **   خالد\n    : -  ( موكل قديم )"));
        assertTrue(rows.get(1).startsWith("  **   محمود\n    : -  ( بدون توكيل )"));
    }

    @Test
    public void tappingAClientRemovesItFromTheCase() throws Exception {
        seedCaseClients();
        // Client 3 is also on case 2, so the delete must remove only the case 1 link.
        exec("INSERT INTO Issues_Procurations_Clients (Clients_ID, Issues_Files_ID, Place_ID) VALUES (3, 2, 3)");
        Get_Issues_Procurations_Clients a = start(Get_Issues_Procurations_Clients.class, "userID", 7, "PlaceID", 3, "IssuesFilesID", 1, "Issuesdata", "دعوى 12");
        tapRow(a, 0);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("3|2"), rows("SELECT Clients_ID, Issues_Files_ID FROM Issues_Procurations_Clients"));
        assertTrue(a.isFinishing());
        Intent i = next(a, Show_Clients_Issues.class);
        // The screen hands back to the client list with the hub's key names; user_chackID was not
        // passed in and arrives as 0.
        assertEquals("7|0|3|1|دعوى 12", i.getIntExtra("userID", -1) + "|" + i.getIntExtra("user_chackID", -1) + "|" + i.getIntExtra("PlaceID", -1)
                + "|" + i.getIntExtra("Issues_FilesID", -1) + "|" + i.getStringExtra("Issues_data"));
    }

    // ---- Issues_Proceedings: a bailiff notice, its office picked in Searsh_Proceedings_Type ----

    @Test
    public void aBailiffNoticeIsRegisteredWithTheOfficePickedAndDefaults() throws Exception {
        exec("INSERT INTO Issues_Proceedings_Type (Issues_Proceedings_Name) VALUES ('قلم محضرين الجيزة'), ('قلم محضرين الدقي')");
        Issues_Proceedings a = start(Issues_Proceedings.class, "userID", 7, "PlaceID", 3, "Issues_FilesID", 1, "Issues_data", "دعوى 12");
        click(a, R.id.tx_city);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The office picker is started for result with request code 2; the same code is used as
        // the result code below.
        assertEquals(2, request.requestCode);
        Searsh_Proceedings_Type picker = Robolectric.buildActivity(Searsh_Proceedings_Type.class, request.intent).setup().get();
        idle();
        // Item 1 is the second seeded office, id 2, which becomes Issues_Proceedings_Type_ID.
        tapItem(picker, 1);
        assertEquals(2, shadowOf(picker).getResultCode());
        shadowOf(a).receiveResult(request.intent, 2, shadowOf(picker).getResultIntent());
        assertEquals("قلم محضرين الدقي", text(a, R.id.tx_city));
        click(a, R.id.ed_day);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January and the field shows 2024-01-15.
        d.updateDate(2024, 0, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-01-15", text(a, R.id.ed_day));
        type(a, R.id.ed_Proceedings_Num, "55");
        a.findViewById(R.id.ed_nots).requestFocus();
        type(a, R.id.ed_nots, "للاعلان");
        // notes typed with no subject stay where they are typed
        assertTrue(a.findViewById(R.id.ed_nots).hasFocus());
        assertNull(error(a, R.id.input_subject));
        click(a, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        // Fields not on the form are filled by the save: a default subject text, Num_Day 5 and
        // Attention 1.
        assertEquals(asList("1|3|2|55|لم يتم التسجيل|2024-01-15|5|1|للاعلان|7"), rows("SELECT Issues_Files_ID, Place_ID, Issues_Proceedings_Type_ID,"
                + " Issues_Proceedings_Num, Issues_Proceedings_Subject, CAST(Issues_Proceedings_Day AS date), Issues_Proceedings_Num_Day,"
                + " Issues_Proceedings_Attention, Issues_Proceedings_Nots, Record_User FROM Issues_Proceedings"));
        // the cleared form flags the empty number
        assertEquals("أدخل رقم الإعلان", error(a, R.id.input_Proceedings_Num));
        // The report adds Num_Day to the notice day and then steps back Attention days: 2024-01-15
        // + 5 = 2024-01-20, minus 1 = 2024-01-19.
        R_Issues_Procurations_Clients r = start(R_Issues_Procurations_Clients.class, hub("action", 4));
        assertEquals(" عدد الاعلانات بقلم المحضرين :   1", text(r, R.id.tx_Issues_data2));
        assertEquals(asList(" التاريخ المقترح \n2024-01-20"), list(r, "ProposalDay"));
        assertEquals(asList("   تاريخ التنبيه \n2024-01-19"), list(r, "Attentionday"));
    }

    @Test
    public void aNoticeNeedsItsNumberAndItsBailiffOffice() throws Exception {
        Issues_Proceedings a = start(Issues_Proceedings.class, "userID", 7, "PlaceID", 3, "Issues_FilesID", 1, "Issues_data", "دعوى 12");
        type(a, R.id.ed_Proceedings_Num, "55");
        click(a, R.id.but_Send);
        assertEquals(FILLED, snackbar(a));
        Intent office = new Intent().putExtra("ProceedingsName", "قلم").putExtra("ProceedingsType_ID", 4);
        // Delivers a picked office (id 4) directly, without opening the picker, under the same
        // request and result code 2.
        shadowOf(a).callOnActivityResult(2, 2, office);
        type(a, R.id.ed_Proceedings_Num, "");
        // Once the office is set, an emptied number still blocks the save.
        menu(a, R.id.action_add);
        assertEquals(emptyList(), rows("SELECT * FROM Issues_Proceedings"));
    }

    @Test
    public void aNoticeSavedWithoutPickingADateIsDatedToday() throws Exception {
        Issues_Proceedings a = start(Issues_Proceedings.class, "userID", 7, "PlaceID", 3, "Issues_FilesID", 1, "Issues_data", "دعوى 12");
        shadowOf(a).callOnActivityResult(2, 2, new Intent().putExtra("ProceedingsName", "قلم").putExtra("ProceedingsType_ID", 4));
        type(a, R.id.ed_Proceedings_Num, "56");
        click(a, R.id.but_Send);
        // With no date picked, the stored day is the current date.
        assertEquals(asList(new SimpleDateFormat("yyyy-MM-dd").format(new Date())), rows("SELECT CAST(Issues_Proceedings_Day AS date) FROM Issues_Proceedings"));
    }

    @Test
    public void theBailiffOfficePickerSearchesAndAddsOffices() throws Exception {
        exec("INSERT INTO Issues_Proceedings_Type (Issues_Proceedings_Name) VALUES ('قلم محضرين الجيزة'), ('قلم محضرين الدقي')");
        Searsh_Proceedings_Type a = start(Searsh_Proceedings_Type.class, "userID", 7);
        // The query keeps only names containing the typed text.
        search(a, "الجيزة");
        assertEquals(asList("قلم محضرين الجيزة"), list(a, "Proceedings_Name"));
        menu(a, R.id.action_add);
        prompt("");
        assertEquals("يجب ادخال نص ... ", ShadowToast.getTextOfLatestToast());
        menu(a, R.id.action_add);
        prompt("قلم محضرين امبابة");
        // The added office takes id 3 after the two seeded ones and is owned by userID 7.
        assertEquals(asList("قلم محضرين امبابة|7"), rows("SELECT Issues_Proceedings_Name, Issues_Proceedings_User FROM Issues_Proceedings_Type WHERE Issues_Proceedings_Type_ID = 3"));
        search(a, "");
        // Clearing the query shows all offices again, the new one included.
        assertEquals(3, list(a, "Proceedings_Name").size());
    }

    // ---- Searsh_Courts_Type: the court picker ----

    @Test
    public void theCourtPickerFindsACourtAndReturnsIt() throws Exception {
        exec("INSERT INTO Courts (Courts_Name) VALUES ('محكمة الجيزة'), ('محكمة شمال القاهرة')");
        Searsh_Courts_Type a = start(Searsh_Courts_Type.class, "userID", 7);
        // The court picker reuses the office picker's map key and result extras.
        assertEquals(2, list(a, "Proceedings_Name").size());
        search(a, "القاهرة");
        assertEquals(asList("محكمة شمال القاهرة"), list(a, "Proceedings_Name"));
        tapItem(a, 0);
        // The picked court returns result code 2 with its id, 2 for the second seeded court, then
        // the picker closes.
        assertEquals(2, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("محكمة شمال القاهرة|2", r.getStringExtra("ProceedingsName") + "|" + r.getIntExtra("ProceedingsType_ID", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aMissingCourtIsAdded() throws Exception {
        Searsh_Courts_Type a = start(Searsh_Courts_Type.class, "userID", 7);
        menu(a, R.id.action_add);
        prompt(" ");
        assertEquals("يجب ادخال نص ... ", ShadowToast.getTextOfLatestToast());
        menu(a, R.id.action_add);
        prompt("محكمة الجيزة");
        assertEquals(asList("محكمة الجيزة|7"), rows("SELECT Courts_Name, Courts_User FROM Courts"));
        // The list is refreshed with the added court.
        assertEquals(asList("محكمة الجيزة"), list(a, "Proceedings_Name"));
    }

    // ---- Issues_Documents: the case's documents ----

    static void seedDocuments() throws Exception {
        // Two documents belong to case 1 and one to case 2.
        exec("INSERT INTO Issues_Documents (Issues_Files_ID, Place_ID, Issues_Documents_Name, Issues_Documents_Nots, Issues_Documents_Case)"
                + " VALUES (1, 3, 'عقد البيع', 'أصل', 1), (1, 3, 'إيصال', 'صورة', 1), (2, 3, 'غيره', '', 1)");
    }

    @Test
    public void documentsOfTheCaseAreListed() throws Exception {
        seedDocuments();
        Issues_Documents a = start(Issues_Documents.class, hub());
        // Each row text ends with a newline after the notes.
        assertEquals(asList("  **  المستند: -   عقد البيع\n    ملاحظات : -   أصل\n", "  **  المستند: -   إيصال\n    ملاحظات : -   صورة\n"), table(a));
    }

    @Test
    public void aDocumentIsAddedAndNeedsAName() throws Exception {
        Issues_Documents a = start(Issues_Documents.class, hub());
        type(a, R.id.ed_subject, "أصل");
        click(a, R.id.but_Send);
        // Notes alone do not save a document; the name field's layout shows its error.
        assertEquals(emptyList(), rows("SELECT * FROM Issues_Documents"));
        assertEquals("أدخل اسم المستند", error(a, R.id.input_issues_no));
        type(a, R.id.ed_issues_no, "عقد البيع");
        type(a, R.id.ed_subject, "أصل");
        click(a, R.id.but_Send);
        // A new document is stored with Issues_Documents_Case 1 and Record_User 7.
        assertEquals(asList("1|3|عقد البيع|أصل|1|7"), rows("SELECT Issues_Files_ID, Place_ID, Issues_Documents_Name, Issues_Documents_Nots, Issues_Documents_Case, Record_User FROM Issues_Documents"));
        assertEquals(1, table(a).size());
    }

    @Test
    public void aTappedDocumentIsEdited() throws Exception {
        seedDocuments();
        Issues_Documents a = start(Issues_Documents.class, hub());
        tapRow(a, 1);
        assertEquals("إيصال", text(a, R.id.ed_issues_no));
        type(a, R.id.ed_issues_no, "");
        menu(a, R.id.action_edit);
        // An emptied name blocks the edit with the snackbar message.
        assertEquals(FILLED, snackbar(a));
        tapRow(a, 1);
        type(a, R.id.ed_issues_no, "إيصال أمانة");
        menu(a, R.id.action_edit);
        // Only the second document's name changes; its notes and the case 2 document stay.
        assertEquals(asList("عقد البيع|أصل", "إيصال أمانة|صورة", "غيره|"), rows("SELECT Issues_Documents_Name, Issues_Documents_Nots FROM Issues_Documents ORDER BY Issues_Documents_ID"));
        assertTrue(table(a).get(1).contains("إيصال أمانة"));
    }

    @Test
    public void aTappedDocumentIsDeleted() throws Exception {
        seedDocuments();
        Issues_Documents a = start(Issues_Documents.class, hub());
        tapRow(a, 0);
        // Deletes the tapped first document only; the table keeps the one remaining case 1
        // document.
        menu(a, R.id.action_delete);
        assertEquals(asList("إيصال", "غيره"), rows("SELECT Issues_Documents_Name FROM Issues_Documents ORDER BY Issues_Documents_ID"));
        assertEquals(1, table(a).size());
    }

    // ---- R_Issues_Procurations_Clients: the case reports ----

    @Test
    public void reportOfTheCasesClients() throws Exception {
        seedCaseClients();
        // Action 1 selects the clients report; the toolbar subtitle and counter follow the action.
        R_Issues_Procurations_Clients a = start(R_Issues_Procurations_Clients.class, hub("action", 1));
        assertEquals("موكلين الدعوى ..", ((Toolbar) a.findViewById(R.id.toolbar)).getSubtitle());
        // Only client 3 is on case 1, so the count is 1.
        assertEquals(" عدد الموكلين :   1", text(a, R.id.tx_Issues_data2));
        assertEquals(asList("خالد\nفرد"), list(a, "ClientsName"));
        assertEquals(asList("القاهرة -  المعادي\nشارع 5\n--------------"), list(a, "CityNames"));
        assertEquals(asList("456|توكيل عام|الخزنة"), asList(list(a, "ProcurationsNum").get(0) + "|" + list(a, "ProcurationsName").get(0) + "|" + list(a, "ProcurationsLocation").get(0)));
    }

    @Test
    public void reportWithoutNetworkSaysSo() throws Exception {
        seedCaseClients();
        // With no active network the report shows a connection toast and fills no list.
        shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        R_Issues_Procurations_Clients a = start(R_Issues_Procurations_Clients.class, hub("action", 1));
        assertEquals(" خطأ فى الاتصال...", ShadowToast.getTextOfLatestToast());
        assertEquals(emptyList(), list(a, "ClientsName"));
    }

    @Test
    public void reportOfTheCasesOpponents() throws Exception {
        seedOpponentLists();
        // The second opponent is at office 4, so only one is counted.
        exec("INSERT INTO Issues_litigant (litigant_Type_ID, Issues_litigant_Name, Issues_litigant_phone, Issues_Files_ID, Place_ID) VALUES (1, 'سعيد', '0100', 1, 3), (1, 'آخر', '', 1, 4)");
        R_Issues_Procurations_Clients a = start(R_Issues_Procurations_Clients.class, hub("action", 2));
        assertEquals(" عدد الخصوم :   1", text(a, R.id.tx_Issues_data2));
        assertEquals(asList("سعيد|مدعى عليه|0100"), asList(list(a, "IssueslitigantName").get(0) + "|" + list(a, "litigantTypeNmae").get(0) + "|" + list(a, "Issueslitigantphone").get(0)));
    }

    @Test
    public void reportOfTheCasesDocuments() throws Exception {
        seedDocuments();
        R_Issues_Procurations_Clients a = start(R_Issues_Procurations_Clients.class, hub("action", 3));
        // Action 3 counts the two case 1 documents.
        assertEquals("   مستندات الدعوى  :   2", text(a, R.id.tx_Issues_data2));
        assertEquals(asList("عقد البيع", "إيصال"), list(a, "DocumentsName"));
    }

    @Test
    public void reportOfTheNoticesAndTheirReplies() throws Exception {
        exec("INSERT INTO User_App (Person_Name) VALUES ('المحامي رامي')");
        exec("INSERT INTO Issues_Proceedings_Type (Issues_Proceedings_Name) VALUES ('قلم محضرين الجيزة')");
        // Notice 77 was received by user 1; notice 66 has no receiver.
        exec("INSERT INTO Issues_Proceedings (Issues_Files_ID, Place_ID, Issues_Proceedings_Type_ID, Issues_Proceedings_Num, Issues_Proceedings_Day, Issues_Proceedings_Num_Day,"
                + " Issues_Proceedings_Attention, Issues_Proceedings_Day_Recive, Issues_Proceedings_Recive_user) VALUES"
                + " (1, 3, 1, '77', '2024-03-01', 10, 2, '2024-03-05 10:00:00', 1), (1, 3, 1, '66', '2024-02-01', 5, 1, NULL, NULL)");
        R_Issues_Procurations_Clients a = start(R_Issues_Procurations_Clients.class, hub("action", 4));
        assertEquals("المحضرين ..", ((Toolbar) a.findViewById(R.id.toolbar)).getSubtitle());
        // Notices are listed by day, earliest first: 66 on 2024-02-01 before 77 on 2024-03-01.
        assertEquals(asList("66", "77"), list(a, "Proceedings_Num"));
        assertEquals(asList("null", "المحامي رامي"), list(a, "PersonName"));
        // 2024-03-01 + 10 days gives 2024-03-11, and 2 days before that gives 2024-03-09.
        assertEquals(" التاريخ المقترح \n2024-03-11", list(a, "ProposalDay").get(1));
        assertEquals("   تاريخ التنبيه \n2024-03-09", list(a, "Attentionday").get(1));
    }

    @Test
    public void reportOfTheSessionsNewestFirst() throws Exception {
        exec("INSERT INTO Courts (Courts_Name) VALUES ('محكمة الجيزة')");
        exec("INSERT INTO Issues_Judicial_Chambers_List (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, Final_Disposition) VALUES"
                + " (1, 3, 1, '4', '2024-01-10', 'تأجيل'), (1, 3, 1, '4', '2024-02-10', 'حكم'), (2, 3, 1, '4', '2024-02-11', '')");
        R_Issues_Procurations_Clients a = start(R_Issues_Procurations_Clients.class, hub("action", 5));
        assertEquals(" عدد الجلسات :   2", text(a, R.id.tx_Issues_data2));
        // Action 5 lists case 1 sessions newest first; the case 2 session is left out.
        assertEquals(asList("جلسة  : - 2024-02-10", "جلسة  : - 2024-01-10"), list(a, "ChambersDay"));
        assertEquals("محكمة الجيزة\n رقم الدائرة : - 4", list(a, "CourtsName").get(0));
        assertEquals(asList("حكم", "تأجيل"), list(a, "FinalDisposition"));
    }

    // ---- R_Issues_Documents and R_Issues_Judicial_Chambers ----

    @Test
    public void documentsReportListsTheCasesDocuments() throws Exception {
        seedDocuments();
        R_Issues_Documents a = start(R_Issues_Documents.class, hub());
        assertEquals(asList("عقد البيع", "إيصال"), list(a, "Issues_Documents_Name"));
        assertEquals(asList("أصل", "صورة"), list(a, "Issues_Documents_Nots"));
        click(a, R.id.fl_add);
        // The fab closes the report.
        assertTrue(a.isFinishing());
    }

    @Test
    public void sessionsReportShowsEachSessionWithTheNextOne() throws Exception {
        exec("INSERT INTO Courts (Courts_Name) VALUES ('محكمة الجيزة')");
        exec("INSERT INTO User_App (Person_Name) VALUES ('المحامي رامي')");
        exec("INSERT INTO Issues_Judicial_Chambers_Day (Issues_Files_ID, Place_ID, Chambers_Day, App_Emp_ID) VALUES (1, 3, '2024-01-10', 1)");
        exec("INSERT INTO Issues_Judicial_Chambers_List (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, Issues_Judicial_Chambers_Day_ID,"
                + " Issues_Judicial_Chambers_Order_Office, Final_Disposition) VALUES (1, 3, 1, '4', '2024-01-10', 1, 'مذكرة', 'تأجيل'), (1, 3, 1, '4', '2024-02-10', NULL, '', 'حكم')");
        R_Issues_Judicial_Chambers a = start(R_Issues_Judicial_Chambers.class, "userID", 7, "PlaceID", 3, "Issues_FilesID", 1, "Issues_data", "دعوى 12");
        assertEquals("دعوى 12", text(a, R.id.tx_day));
        // Sessions are listed oldest first, each with the following session's date; the last has
        // none, read as "null".
        assertEquals(asList("2024-01-10", "2024-02-10"), list(a, "Issues_Judicial_Chambers_Day"));
        assertEquals(asList("2024-02-10", "null"), list(a, "Issues_Judicial_Chambers_Next_Day"));
        // 2024-01-10 is a Wednesday and 2024-02-10 a Saturday.
        assertEquals(asList("الأربعاء", "السبت"), list(a, "Weak_Day"));
        // The person comes from the day row linked by Issues_Judicial_Chambers_Day_ID 1.
        assertEquals("المحامي رامي|مذكرة|تأجيل", list(a, "Person_Name").get(0) + "|" + list(a, "Issues_Judicial_Chambers_Order_Office").get(0) + "|" + list(a, "Final_Disposition").get(0));
        click(a, R.id.fl_add);
        assertTrue(a.isFinishing());
    }

    @Test
    public void reportsOpenedWithoutNetworkSaySoAndListNothing() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        R_Issues_Documents d = start(R_Issues_Documents.class, hub());
        // These two reports use an English offline toast, unlike R_Issues_Procurations_Clients,
        // and set no adapter.
        assertEquals("Check Your Internet Access!", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) d.findViewById(R.id.lstcountry)).getAdapter());
        R_Issues_Judicial_Chambers c = start(R_Issues_Judicial_Chambers.class, hub());
        assertEquals("Check Your Internet Access!", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) c.findViewById(R.id.lstcountry)).getAdapter());
    }

    // ---- Chating: the hub of one case file ----

    static String hubExtras(Intent i) {
        // Missing int extras read -1 and a missing string reads "null", which is how tests see
        // what a screen did not forward.
        return i.getIntExtra("userID", -1) + "|" + i.getIntExtra("user_chackID", -1) + "|" + i.getIntExtra("PlaceID", -1)
                + "|" + i.getIntExtra("Issues_FilesID", -1) + "|" + i.getStringExtra("Issues_data");
    }

    @Test
    public void theHubGoesToTheCasesSessionsAsItOpensAndFromItsLink() throws Exception {
        Chating a = start(Chating.class, hub("user_chackID", 9, "Issues_Subject", "تعويض"));
        assertEquals("دعوى 12 لسنة 2024", text(a, R.id.tx_issues));
        // The hub starts the sessions screen as soon as it opens, with its own extras.
        assertEquals("7|9|3|1|دعوى 12 لسنة 2024", hubExtras(next(a, Slide_Chamber_01.class)));
        // Neither row is a Judicial_Chambers_Case 1 row of case 1, so the sessions link still
        // opens Slide_Chamber_01.
        exec("INSERT INTO Issues_Judicial_Chambers (Judicial_Chambers_Case, Issues_Files_ID, Place_ID) VALUES (2, 1, 3), (1, 2, 3)");
        click(a, R.id.move5);
        next(a, Slide_Chamber_01.class);
        exec("INSERT INTO Issues_Judicial_Chambers (Judicial_Chambers_Case, Issues_Files_ID, Place_ID) VALUES (1, 1, 3)");
        click(a, R.id.move5);
        // Once case 1 has a Judicial_Chambers_Case 1 row, the link opens the sessions report
        // instead.
        assertEquals("7|9|3|1|دعوى 12 لسنة 2024", hubExtras(next(a, R_Issues_Judicial_Chambers.class)));
        // A fresh hub now starts the report as it opens.
        next(start(Chating.class, hub()), R_Issues_Judicial_Chambers.class);
    }

    @Test
    public void theHubOpensTheSessionsOnceAndStaysWhenTheUserComesBack() throws Exception {
        ActivityController<Chating> hub = Robolectric.buildActivity(Chating.class, new Intent().putExtra("userID", 7).putExtra("user_chackID", 0)
                .putExtra("PlaceID", 3).putExtra("Issues_FilesID", 1).putExtra("Issues_data", "دعوى 12").putExtra("Issues_Subject", "تعويض")).setup();
        idle();
        next(hub.get(), Slide_Chamber_01.class);
        // A full stop and restart must not start the sessions screen a second time or close the
        // hub.
        hub.pause().stop().restart().resume();
        idle();
        assertNull(shadowOf(hub.get()).getNextStartedActivity());
        assertFalse(hub.get().isFinishing());
    }

    @Test
    public void theCasePartsOpenFromTheLinksAndTheMenu() throws Exception {
        Chating a = start(Chating.class, hub("user_chackID", 9, "Issues_Subject", "تعويض"));
        next(a, Slide_Chamber_01.class);
        // Each entry holds a link id, the menu id for the same part and the screen both must open.
        Object[][] parts = {{R.id.move1, R.id.action_02, Issues_litigant.class}, {R.id.move2, R.id.action_01, Show_Clients_Issues.class},
                {R.id.move3, R.id.action_04, Issues_Proceedings.class}, {R.id.move4, R.id.action_03, Issues_Documents.class},
                {R.id.move6, R.id.action_05, Slide_Chamber_02.class}};
        for (Object[] part : parts) {
            click(a, (Integer) part[0]);
            // Some parts forward user_chackID and some do not, so 9 or -1 is accepted.
            assertTrue(hubExtras(next(a, (Class<?>) part[2])).matches("7\\|(9|-1)\\|3\\|1\\|دعوى 12 لسنة 2024"));
            menu(a, (Integer) part[1]);
            assertEquals(1, next(a, (Class<?>) part[2]).getIntExtra("Issues_FilesID", -1));
        }
    }

    @Test
    public void theCasesSubjectIsSearchedInTheCassationRulings() throws Exception {
        Chating a = start(Chating.class, hub("user_chackID", 9, "Issues_Subject", "تعويض"));
        next(a, Slide_Chamber_01.class);
        click(a, R.id.move7);
        Intent i = next(a, Get_Issues_Appeal.class);
        // The rulings search gets no Issues_data; the case subject is passed as the search text.
        assertEquals("7|9|3|1|null", hubExtras(i));
        assertEquals("تعويض", i.getStringExtra("Subject_Searsh"));
    }

    @Test
    public void theDrawerOpensTheCaseReports() throws Exception {
        Chating a = start(Chating.class, hub());
        next(a, Slide_Chamber_01.class);
        NavigationView drawer = a.findViewById(R.id.nav_view);
        int[] items = {R.id.move1, R.id.move2, R.id.move3, R.id.move4, R.id.move5};
        for (int k = 0; k < items.length; k++) {
            // The drawer's items share the link ids, and the first five open one report with
            // action 1 to 5 in order.
            drawer.getMenu().performIdentifierAction(items[k], 0);
            Intent i = next(a, R_Issues_Procurations_Clients.class);
            assertEquals(k + 1, i.getIntExtra("action", 0));
            assertEquals("7|-1|3|1|دعوى 12 لسنة 2024", hubExtras(i));
        }
        drawer.getMenu().performIdentifierAction(R.id.move6, 0);
        // The sixth drawer item opens the documents report.
        assertEquals("7|-1|3|1|دعوى 12 لسنة 2024", hubExtras(next(a, R_Issues_Documents.class)));
    }

    @Test
    public void customerServiceOpensFromTheHubAndTheFabCloses() throws Exception {
        Chating a = start(Chating.class, hub());
        next(a, Slide_Chamber_01.class);
        click(a, R.id.tx_service);
        Intent i = next(a, Customer_Service_Order.class);
        // The service screen is told it was opened from the hub.
        assertEquals("7|Chating", i.getIntExtra("userID", -1) + "|" + i.getStringExtra("display"));
        click(a, R.id.fl_add);
        // The hub's fab closes it.
        assertTrue(a.isFinishing());
    }
}

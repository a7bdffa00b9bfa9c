/*
 * Runs the session screens of a law-office app under Robolectric against a seeded database: the
 * month's roll, the office's month, a session's outcome, publishing that outcome to the client,
 * the session's office and opponent documents, a case's history and a day's agenda. Each test
 * seeds rows through the private builders (office, client, day, result), opens a screen with start
 * or open and its intent extras, then acts on views, dialogs and menu items. It then checks
 * toasts, started intents, shown text and the rows written back. Expected IDs follow insertion
 * order: the first day() row is session 1 and the first court is court 1.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Tests call office() first, so owner 5, lawyer 6, case 7, place 3, court 1 and department '12'
 * exist; the expected strings and intent extras below are built from those values.
 */
public class RollTest extends ScreenTest {

    /**
     * Today's date in the same yyyy-MM-dd form the sessions are stored in. It is used where a
     * session must be neither past nor future, and its first four characters give the year the
     * roll screen starts with.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Owner 5 with lawyer 6; case 7 (12/2024, مدنى) at office 3, open in court 1 "محكمة أ", department 12. */
    private void office() throws Exception {
        // upperid links lawyer 6 to owner 5. The lawyer's screens are opened with user 6 and check
        // 5, the owner's with user 5 and check 0.
        exec("INSERT INTO User_App (User_App_ID, Person_Name, upperid) VALUES (5, 'المالك', 0), (6, 'محامى ب', 5)");
        exec("INSERT INTO Place (Place_ID, Place_Name, Place_Disc, User_App_ID) VALUES (3, 'المكتب', 'وسط', 5)");
        exec("INSERT INTO Issues_Type (Issues_Type_ID, Issues_Type_Name) VALUES (1, 'مدنى')");
        // The case starts with status 1. The final-outcome tests expect it to become 2 once the
        // chamber is closed, and the refusal tests expect it to stay 1.
        exec("INSERT INTO Issues_Files (Issues_Files_ID, User_App_ID, Issues_Files_No, Issues_Files_Subject, Issues_Type_ID, Place_ID, Issues_Files_Status) VALUES (7, 5, '12/2024', 'إيجار', 1, 3, 1)");
        // No ID is given, so this court takes ID 1, which the chamber row and every session row
        // refer to.
        exec("INSERT INTO Courts (Courts_Name) VALUES ('محكمة أ')");
        // Judicial_Chambers_Case starts at 1. Saving a final outcome is expected to move it to 2,
        // together with the case's status.
        exec("INSERT INTO Issues_Judicial_Chambers (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Judicial_Chambers_Case) VALUES (7, 3, 1, '12', 1)");
    }

    /** Client 9 "موكل أ" on case 7. */
    private static void client() throws Exception {
        exec("INSERT INTO Clients (Clients_ID, Clients_Name, User_App_ID) VALUES (9, 'موكل أ', 5)");
        exec("INSERT INTO Issues_Procurations_Clients (Clients_ID, Issues_Files_ID, Place_ID) VALUES (9, 7, 3)");
    }

    /**
     * Adds a session of case 7 at place 3, court 1, department '12' on the given day. The lawyer
     * argument fills App_Emp_ID: 6 assigns lawyer 6, while 0 gives a session that only the owner's
     * roll lists. Sessions are numbered in the order this is called, starting at 1.
     */
    private static void day(String day, int lawyer) throws Exception {
        exec("INSERT INTO Issues_Judicial_Chambers_Day (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, App_Emp_ID, Chambers_Nots) VALUES (7, 3, 1, '12', ?, ?, 'ن')", day, lawyer);
    }

    /** The result recorded for session day dayId. */
    private static void result(int dayId, String day, int type) throws Exception {
        // Neither AndPcType nor Record_User is set here, so they read back as null after a later
        // edit. Type 4 matches what the outcome screen stores when ob_04 is chosen, and the case
        // column stays 1 (open).
        exec("INSERT INTO Issues_Judicial_Chambers_List (Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, Issues_Judicial_Chambers_Order_Office, Issues_Judicial_Chambers_Order_litigant, Final_Disposition, Issues_Judicial_Chambers_Nots, Judicial_Chambers_Type, Judicial_Chambers_Case) VALUES (?, 7, 3, 1, '12', ?, 'تقديم مستند', 'الرد', 'التأجيل', 'ملاحظة', ?, 1)", dayId, day, type);
    }

    /**
     * Opens the roll for the given user and check, types month and year, and presses the load
     * button. The month is typed without a leading zero, e.g. "3", which is also how it appears in
     * the header.
     */
    private static Slide_Chamber_03_Emp roll(int user, int check, String month, String year) {
        // The roll screens take the check ID under "user_chack_id", while the intents they start
        // carry it as "user_chackID".
        Slide_Chamber_03_Emp s = start(Slide_Chamber_03_Emp.class, "userID", user, "user_chack_id", check);
        type(s, R.id.ed_month, month);
        type(s, R.id.ed_Year, year);
        click(s, R.id.flop_data);
        return s;
    }

    /**
     * Builds a fresh row view from the list's adapter with no view to recycle. The row therefore
     * reflects the adapter's current data and its click listeners, without needing a layout pass.
     */
    private static View card(Activity a, int position) {
        ListView list = a.findViewById(R.id.lstcountry);
        // Each call inflates a new view, so a card read after a reload shows the reloaded data
        // rather than a stale row.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Clicks a child view of the card at this position, then idles so that toasts, dialogs and
     * started activities have happened before the caller asserts.
     */
    private static void tap(Activity a, int position, int id) {
        card(a, position).findViewById(id).performClick();
        idle();
    }

    /**
     * Consumes the next started activity and checks its target class. Calling it twice in a row
     * reads two different starts, and a null result fails on getComponent.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Latest toast text, trimmed. Before reading it, callers must make sure a toast was shown in
     * the test.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString().trim();
    }

    /**
     * Header text of a screen, read from the decor view.
     */
    private static String header(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tx_issues);
    }

    /** The screen's snackbar with this text: one shown before it (even another test's) leaves first, so the clock may move on. */
    private static void snack(Activity a, String expected) {
        // Steps the main looper 100 ms at a time for at most 40 rounds, so about 4 seconds. That
        // is enough for an earlier snackbar to time out and the expected one to show.
        for (int i = 0; i < 40 && (snackbar(a) == null || !expected.equals(snackbar(a).trim())); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // If the loop ran out, this fails with the snackbar actually shown, or with null if none
        // was.
        assertEquals(expected, snackbar(a) == null ? null : snackbar(a).trim());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent i) {
        // setup() runs create, start, resume and the first layout, so the screen has loaded its
        // intent data before idle() drains posted work.
        T a = Robolectric.buildActivity(screen, i).setup().get();
        idle();
        return a;
    }

    /** Picks a date in the date picker that the click opened and confirms it. */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker counts months from 0, so April, passed as 4, is set as 3.
        d.updateDate(year, month - 1, day);
        // Confirming the dialog delivers the date to the screen's listener; idle lets the target
        // field update.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Extras for the outcome, client, office-document and opponent-document screens. They carry
     * case 7, place 3, court 1, department "12", the shown case text "قضية 7", and the session ID,
     * date and found flag given by the caller. found is 1 when a result is already recorded for
     * the session and 0 when it is not.
     */
    private static Intent sessionExtras(Class<?> screen, int user, int check, int dayId, String day, int found) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userID", user).putExtra("user_chackID", check)
                .putExtra("Issues_FilesID", 7).putExtra("PlaceID", 3).putExtra("JudicialChambers_Day_ID", dayId)
                .putExtra("Issues_data", "قضية 7").putExtra("CourtsID", 1).putExtra("DepartmentNo", "12")
                .putExtra("ChambersDay", day).putExtra("li_Found", found);
    }

    // ---- Slide_Chamber_03_Emp: the month's roll

    @Test
    public void monthRollShowsOwnersAndLawyersSessions() throws Exception {
        office();
        client();
        day("2024-03-20", 0);
        day("2024-03-05", 6);
        day("2024-04-01", 6);
        // Before the load button is pressed, the year field holds the current year and the list is
        // empty.
        Slide_Chamber_03_Emp s = start(Slide_Chamber_03_Emp.class, "userID", 5, "user_chack_id", 0);
        assertEquals(TODAY.substring(0, 4), text(s.getWindow().getDecorView(), R.id.ed_Year));
        assertEquals(0, ((ListView) s.findViewById(R.id.lstcountry)).getCount());
        type(s, R.id.ed_month, "3");
        type(s, R.id.ed_Year, "2024");
        click(s, R.id.flop_data);
        // Three sessions were seeded, but the April one falls outside March, so the count is 2.
        assertEquals("جلسات شهر : 3     سنة : 2024\nعدد الجلسات : - 2", header(s));
        // Cards are ordered by date: the 5 March session was inserted second but is listed first.
        View c = card(s, 0);
        assertEquals("2024-03-05", text(c, R.id.tx_Issues_no));
        assertEquals("محكمة أ\n رقم الدائرة : - 12 //  رول رقم : null\nالمكتب", text(c, R.id.tx_Issues_01));
        assertEquals("رقم الدعوى : - 12/2024 --  مدنى", text(c, R.id.tx_Issues_02));
        assertEquals("موضوع الدعوى :\nإيجار", text(c, R.id.tx_Issues_03));
        assertEquals("الموكل : - موكل أ", text(c, R.id.tx_Issues_05));
        // This field shows how many clients the case has; with client 9 it is 1. The next test
        // shows a different text when there are none.
        assertEquals("1", text(c, R.id.tx_Issues_06));
        // The owner's roll also lists the 20 March session, whose App_Emp_ID is 0.
        assertEquals("2024-03-20", text(card(s, 1), R.id.tx_Issues_no));
        // the lawyer sees the sessions he attends
        Slide_Chamber_03_Emp e = roll(6, 5, "3", "2024");
        // Lawyer 6 sees only the session assigned to him: 5 March, not 20 March.
        assertEquals(1, ((ListView) e.findViewById(R.id.lstcountry)).getCount());
        assertEquals("2024-03-05", text(card(e, 0), R.id.tx_Issues_no));
    }

    @Test
    public void sessionCardOpensTheOutcomeScreen() throws Exception {
        office();
        client();
        day("2024-03-05", 6);
        Slide_Chamber_03_Emp s = roll(6, 5, "3", "2024");
        // tx1 on the card starts the outcome screen for that session.
        tap(s, 0, R.id.tx1);
        Intent i = next(s, Slide_Chamber_04.class);
        // The extras in order are user 6, check 5, case 7, place 3, session 1, court 1, department
        // 12, the date, and found 0 because no result is recorded yet.
        assertEquals("6|5|7|3|1|1|12|2024-03-05|0", i.getIntExtra("userID", -1) + "|" + i.getIntExtra("user_chackID", -1) + "|"
                + i.getIntExtra("Issues_FilesID", -1) + "|" + i.getIntExtra("PlaceID", -1) + "|" + i.getIntExtra("JudicialChambers_Day_ID", -1) + "|"
                + i.getIntExtra("CourtsID", -1) + "|" + i.getStringExtra("DepartmentNo") + "|" + i.getStringExtra("ChambersDay") + "|" + i.getIntExtra("li_Found", -1));
        Slide_Chamber_04 o = open(Slide_Chamber_04.class, i);
        // Opening the started intent shows the session date at the end of the outcome screen's
        // header.
        assertTrue(header(o).endsWith("\nجلسة : -2024-03-05"));
    }

    @Test
    public void futureSessionsAndCasesWithoutClientAreRefused() throws Exception {
        office();
        // A date in 2999 makes the session future, so actions on it are refused.
        day("2999-01-10", 0);
        Slide_Chamber_03_Emp s = roll(5, 0, "1", "2999");
        // The case has no client yet, so the client-count field shows this text instead of a
        // number.
        assertEquals("لا يوجد موكلون", text(card(s, 0), R.id.tx_Issues_06));
        // While no client exists, tx1 is refused first with the add-a-client toast.
        tap(s, 0, R.id.tx1);
        assertEquals("يجب اضافة موكل على الدعوى اولا..", toast());
        client();
        // After the client is added, pressing load again rebuilds the list, so the card sees the
        // new client.
        click(s, R.id.flop_data);
        tap(s, 0, R.id.tx1);
        // With a client present, both tx1 and tx4 are refused because the session date has not
        // come.
        assertEquals("لسه ميعاد الجلسة ...", toast());
        tap(s, 0, R.id.tx4);
        assertEquals("لسه ميعاد الجلسة ...", toast());
        result(1, "2999-01-10", 4);
        click(s, R.id.flop_data);
        // Even once a result is recorded, the documents link tx2 is refused for a future session.
        tap(s, 0, R.id.tx2);
        assertEquals("لسه ميعاد الجلسة ...", toast());
        // None of the refusals above started another screen.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void documentLinksNeedTheSessionsResultFirst() throws Exception {
        office();
        client();
        day(TODAY, 0);
        // TODAY "2024-03-07" would give month "3" from characters 5–7 with the leading zero
        // dropped, and year "2024", so the roll lists today's session.
        Slide_Chamber_03_Emp s = roll(5, 0, String.valueOf(Integer.parseInt(TODAY.substring(5, 7))), TODAY.substring(0, 4));
        // With no result recorded, both document links, tx2 (office) and tx3 (opponent), are
        // refused.
        tap(s, 0, R.id.tx2);
        assertEquals("يجب ادخال تفاصيل الجلسة اولا..", toast());
        tap(s, 0, R.id.tx3);
        assertEquals("يجب ادخال تفاصيل الجلسة اولا..", toast());
        assertNull(shadowOf(s).getNextStartedActivity());
        result(1, TODAY, 4);
        // Reloading after the result is inserted lets the card see it, so the links now open their
        // screens.
        click(s, R.id.flop_data);
        tap(s, 0, R.id.tx2);
        Intent i = next(s, Slide_Chamber_05.class);
        // Session 1 and today's date are passed on to the office-documents screen.
        assertEquals(1, i.getIntExtra("JudicialChambers_Day_ID", 0));
        assertEquals(TODAY, i.getStringExtra("ChambersDay"));
        tap(s, 0, R.id.tx3);
        assertEquals("12", next(s, Slide_Chamber_06.class).getStringExtra("DepartmentNo"));
        tap(s, 0, R.id.tx4);
        // tx4 opens the case's history screen with case 7.
        assertEquals(7, next(s, Slide_Chambeer_066.class).getIntExtra("Issues_FilesID", 0));
    }

    @Test
    public void rollNumberIsSavedAndShownOnTheCard() throws Exception {
        office();
        day("2024-03-05", 0);
        day("2024-03-09", 0);
        Slide_Chamber_03_Emp s = roll(5, 0, "3", "2024");
        // Position 1 is the 9 March session, session 2, because cards are ordered by date.
        tap(s, 1, R.id.tx5);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty field is refused with a toast, and nothing is saved.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("يجب ادخال رقم روول الجلسة ...", toast());
        tap(s, 1, R.id.tx5);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText("55");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Ordered by date, 5 March keeps no roll number and 9 March gets 55, so the number was
        // saved on the tapped session only.
        assertEquals("[null, 55]", rows("SELECT Rool_Num FROM Issues_Judicial_Chambers_Day ORDER BY Chambers_Day").toString());
        // Reading the card again after saving shows the new number, so the list was reloaded.
        assertTrue(text(card(s, 1), R.id.tx_Issues_01).contains("رول رقم : 55"));
    }

    @Test
    public void nextSessionDateIsAddedFromTheRoll() throws Exception {
        office();
        day("2024-03-05", 6);
        Slide_Chamber_03_Emp s = roll(5, 0, "3", "2024");
        // tx6 opens the next-session dialog for the card's case.
        tap(s, 0, R.id.tx6);
        Dialog d = ShadowDialog.getLatestDialog();
        // Saving before a date is picked is refused with this toast.
        d.findViewById(R.id.txb).performClick();
        idle();
        assertEquals("e : لم يتم تحديد الجلسة القادمة", toast());
        tap(s, 0, R.id.tx6);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.te_a).performClick();
        pickDate(2024, 4, 10);
        // The dialog shows the picked date without zero padding, "2024-4-10", while the stored row
        // below has "2024-04-10".
        assertEquals("2024-4-10", text(d.getWindow().getDecorView(), R.id.te_a));
        ((EditText) d.findViewById(R.id.ed_Nots)).setText("مذكرة");
        d.findViewById(R.id.txb).performClick();
        idle();
        assertEquals("successful", toast());
        // The new session is number 2. It copies case, place, court and department from the card's
        // session, keeps App_Emp_ID 0 whoever attended before, stores the note, and records
        // AndPcType 1 and owner 5 as Record_User.
        assertEquals("[7|3|1|12|2024-04-10|0|مذكرة|1|5]", rows("SELECT Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, App_Emp_ID, Chambers_Nots, AndPcType, Record_User FROM Issues_Judicial_Chambers_Day WHERE Issues_Judicial_Chambers_Day_ID = 2").toString());
        // Loading April on a new roll lists the added session.
        assertEquals("2024-04-10", text(card(roll(5, 0, "4", "2024"), 0), R.id.tx_Issues_no));
    }

    @Test
    public void nextSessionWithThePickerCancelledIsNotSaved() throws Exception {
        office();
        day("2024-03-05", 6);
        Slide_Chamber_03_Emp s = roll(5, 0, "3", "2024");
        tap(s, 0, R.id.tx6);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.te_a).performClick();
        // Cancelling the picker leaves the date unset, so the following save is refused the same
        // way as when no date was picked.
        ShadowDialog.getLatestDialog().cancel();
        d.findViewById(R.id.txb).performClick();
        idle();
        assertEquals("e : لم يتم تحديد الجلسة القادمة", toast());
        // Only the seeded session exists afterwards.
        assertEquals(1, rows("SELECT * FROM Issues_Judicial_Chambers_Day").size());
    }

    @Test
    public void clientLinkOpensAvoMeForTheOwnerOnly() throws Exception {
        office();
        client();
        day("2024-03-05", 6);
        Slide_Chamber_03_Emp s = roll(5, 0, "3", "2024");
        // Before a result exists, the client link is refused with a toast.
        tap(s, 0, R.id.tx_Issues_Client);
        assertTrue(toast().startsWith("عفوا.."));
        result(1, "2024-03-05", 4);
        click(s, R.id.flop_data);
        tap(s, 0, R.id.tx_Issues_Client);
        Intent i = next(s, Slide_Chamber_04_AvoMe.class);
        // The case data passed on is the card's case line, its court line and the session date,
        // each on its own line.
        assertEquals("رقم الدعوى : - 12/2024 --  مدنى\n" + text(card(s, 0), R.id.tx_Issues_01) + "\nجلسة : 2024-03-05", i.getStringExtra("Issues_data"));
        assertEquals(5, i.getIntExtra("userID", 0));
        // For lawyer 6 both the client link and the send link are refused, because they are
        // reserved to the owner.
        Slide_Chamber_03_Emp e = roll(6, 5, "3", "2024");
        tap(e, 0, R.id.tx_Issues_Client);
        assertEquals("مسموح فقط لصاحب المكتب...", toast());
        tap(e, 0, R.id.tx_wahts);
        assertEquals("مسموح فقط لصاحب المكتب...", toast());
    }

    @Test
    public void whatsAppSendsTheChosenPartsToTheClient() throws Exception {
        office();
        client();
        day("2024-03-05", 0);
        result(1, "2024-03-05", 4);
        Slide_Chamber_03_Emp s = roll(5, 0, "3", "2024");
        tap(s, 0, R.id.tx_wahts);
        Dialog d = ShadowDialog.getLatestDialog();
        // The send dialog is filled from the recorded result, here the office's request.
        assertEquals("تقديم مستند", text(d.getWindow().getDecorView(), R.id.ed_ed_Order_Office));
        Spinner clients = d.findViewById(R.id.issuesmainSpinner);
        // The spinner lists the case's clients, one here.
        assertEquals(1, clients.getCount());
        d.findViewById(R.id.switch_btn_1).performClick();
        d.findViewById(R.id.switch_btn_3).performClick();
        // Nothing is installed under com.whatsapp yet, so sending shows the install message.
        d.findViewById(R.id.txb).performClick();
        assertEquals("Please install WhatApp.", toast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering that package with the shadow package manager lets the next send go ahead.
        shadowOf(s.getPackageManager()).installPackage(whatsApp);
        d.findViewById(R.id.txb).performClick();
        // The send intent is wrapped in a chooser, so the inner intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(s).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        // The message greets the client chosen in the spinner and carries the case line and
        // session date.
        assertTrue(message, message.contains("الاستاذ :   موكل أ\n"));
        assertTrue(message, message.contains("رقم الدعوى : - 12/2024 --  مدنى\nجلسة : 2024-03-05"));
        // The office's request and the court's decision appear with their headings, separated by
        // "-" lines.
        assertTrue(message, message.contains("طلبات المكتب\nتقديم مستند\n-\n قرار المحكمة : \nالتأجيل\n-\n"));
        assertTrue(message, message.contains("http://play.google.com/store/apps/details?id=com.pelvitix.nas"));
    }

    @Test
    public void caseWithoutClientsOpensTheCaseClients() throws Exception {
        office();
        day("2024-03-05", 0);
        Slide_Chamber_03_Emp s = roll(5, 0, "3", "2024");
        // With no client on the case, tapping the client-count field opens the case's client
        // screen instead of refusing.
        tap(s, 0, R.id.tx_Issues_06);
        Intent i = next(s, Show_Clients_Issues.class);
        // It passes owner 5, check 0, place 3 and case 7.
        assertEquals("5|0|3|7", i.getIntExtra("userID", -1) + "|" + i.getIntExtra("user_chackID", -1) + "|" + i.getIntExtra("PlaceID", -1) + "|" + i.getIntExtra("Issues_FilesID", -1));
        assertEquals(text(card(s, 0), R.id.tx_Issues_01), i.getStringExtra("Issues_data"));
        // Only checks that the client screen starts with these extras.
        open(Show_Clients_Issues.class, i);
    }

    // ---- Slide_Chamber_03: the office's month

    @Test
    public void officeMonthShowsAllTheOfficesSessionsToOwnerAndLawyer() throws Exception {
        office();
        client();
        exec("INSERT INTO User_App (User_App_ID, Person_Name, upperid) VALUES (8, 'مالك آخر', 0)");
        // Case 70 belongs to another owner, and case 71 has Files_Delete 15. The header expects
        // their sessions to stay out of the month.
        exec("INSERT INTO Issues_Files (Issues_Files_ID, User_App_ID, Issues_Files_No, Files_Delete) VALUES (70, 8, '1/2024', 0), (71, 5, '2/2024', 15)");
        day("2024-03-20", 0);
        day("2024-03-05", 6);
        // Both extra sessions are assigned to lawyer 6 in March. Case 70's session is at place 4.
        exec("INSERT INTO Issues_Judicial_Chambers_Day (Issues_Files_ID, Place_ID, Courts_ID, Chambers_Day, App_Emp_ID) VALUES (70, 4, 1, '2024-03-07', 6), (71, 3, 1, '2024-03-08', 6)");
        // The same checks run for the owner (5, 0) and for lawyer 6 under owner 5. Unlike the
        // roll, this screen shows the lawyer the owner's 20 March session as well.
        for (int[] who : new int[][] {{5, 0}, {6, 5}}) {
            Slide_Chamber_03 s = start(Slide_Chamber_03.class, "userID", who[0], "user_chack_id", who[1]);
            type(s, R.id.ed_month, "3");
            type(s, R.id.ed_Year, "2024");
            click(s, R.id.flop_data);
            // Two sessions for both users: the extra sessions of cases 70 and 71 are not counted.
            assertEquals("جلسات شهر : 3     سنة : 2024\nعدد الجلسات : - 2", header(s));
            View c = card(s, 0);
            // The last field shows the office's name and description from place 3.
            assertEquals("2024-03-05|الموكل : - موكل أ|مكتب المكتب\nوسط", text(c, R.id.tx_Issues_no) + "|" + text(c, R.id.tx_Issues_05) + "|" + text(c, R.id.tx_Issues_06));
            // The card's action row is hidden on this screen.
            assertEquals(View.GONE, c.findViewById(R.id.li_actions).getVisibility());
        }
    }

    // ---- Slide_Chamber_04: a session's outcome

    private static Slide_Chamber_04 outcome(int user, int check, int dayId, int found) {
        // Opens the outcome screen for session dayId on 5 March; found tells the screen whether a
        // result is recorded already.
        return open(Slide_Chamber_04.class, sessionExtras(Slide_Chamber_04.class, user, check, dayId, "2024-03-05", found));
    }

    /**
     * Fills the four result fields: office request, opponent's request, decision and notes.
     */
    private static void fill(Activity a, String office, String litigant, String decision, String notes) {
        type(a, R.id.ed_ed_Order_Office, office);
        type(a, R.id.ed_Order_litigant, litigant);
        type(a, R.id.ed_Final_Disposition, decision);
        type(a, R.id.ed_Chambers_Nots, notes);
    }

    /**
     * Column order matches the expected strings below: IDs and session keys, the four texts, then
     * case state, AndPcType, type and recording user.
     */
    private static final String LIST = "SELECT Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, Issues_Judicial_Chambers_Order_Office, Issues_Judicial_Chambers_Order_litigant, Final_Disposition, Issues_Judicial_Chambers_Nots, Judicial_Chambers_Case, AndPcType, Judicial_Chambers_Type, Record_User FROM Issues_Judicial_Chambers_List";

    @Test
    public void finalOutcomeIsRecordedAndClosesChamberAndFile() throws Exception {
        office();
        day("2024-03-05", 6);
        Slide_Chamber_04 s = outcome(6, 5, 1, 0);
        fill(s, "أ", "ب", "ج", "د");
        // ob_01 is the outcome that closes the chamber; its row gets type 1 and case 2.
        click(s, R.id.ob_01);
        click(s, R.id.but_Send);
        assertEquals("تم اغلاق الدائرة القضائية", toast());
        // Lawyer 6 recorded it, with AndPcType 1, and the form is cleared afterwards.
        assertEquals("[1|7|3|1|12|2024-03-05|أ|ب|ج|د|2|1|1|6]", rows(LIST).toString());
        // Both the chamber's case column and the case's status became 2.
        assertEquals("[2|2]", rows("SELECT c.Judicial_Chambers_Case, f.Issues_Files_Status FROM Issues_Judicial_Chambers c JOIN Issues_Files f ON f.Issues_Files_ID = c.Issues_Files_ID").toString());
        assertEquals("", text(s.getWindow().getDecorView(), R.id.ed_ed_Order_Office));
        // read back when the session is opened again
        Slide_Chamber_04 again = outcome(6, 5, 1, 1);
        assertEquals("ج", text(again.getWindow().getDecorView(), R.id.ed_Final_Disposition));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.ob_01)).isChecked());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.but_Send).getVisibility());
        // and edited with the decision it was saved with
        type(again, R.id.ed_Final_Disposition, "حكم");
        // The edit menu item updates the existing row and keeps case 2 and type 1.
        shadowOf(again).clickMenuItem(R.id.action_edit);
        idle();
        assertEquals("[1|7|3|1|12|2024-03-05|أ|ب|حكم|د|2|1|1|6]", rows(LIST).toString());
    }

    @Test
    public void finalOutcomeWhoseChamberCannotBeClosedSaysSo() throws Exception {
        office();
        day("2024-03-05", 6);
        // This check makes the database refuse a chamber case of 2, so closing the chamber fails.
        exec("ALTER TABLE Issues_Judicial_Chambers ADD CHECK (Judicial_Chambers_Case <> 2)");
        Slide_Chamber_04 s = outcome(6, 5, 1, 0);
        fill(s, "أ", "ب", "ج", "د");
        click(s, R.id.ob_01);
        click(s, R.id.but_Send);
        // The failure is reported with this toast, and the chamber stays at 1.
        assertEquals("Invalid!", toast());
        assertEquals("[1]", rows("SELECT Judicial_Chambers_Case FROM Issues_Judicial_Chambers").toString());
    }

    @Test
    public void outcomeWithoutDecisionIsRefused() throws Exception {
        office();
        day("2024-03-05", 6);
        Slide_Chamber_04 s = outcome(6, 5, 1, 0);
        // The decision is empty, so the save is refused: no result row is written and chamber and
        // case stay open.
        fill(s, "أ", "ب", "", "د");
        click(s, R.id.but_Send);
        assertEquals("يجب ادخال البيانات ...", toast());
        assertEquals(0, rows(LIST).size());
        assertEquals("[1|1]", rows("SELECT c.Judicial_Chambers_Case, f.Issues_Files_Status FROM Issues_Judicial_Chambers c JOIN Issues_Files f ON f.Issues_Files_ID = c.Issues_Files_ID").toString());
    }

    @Test
    public void refusedFinalOutcomeLeavesChamberAndFileOpen() throws Exception {
        office();
        day("2024-03-05", 6);
        Slide_Chamber_04 s = outcome(6, 5, 1, 0);
        fill(s, "أ", "ب", "", "د");
        click(s, R.id.ob_01);
        click(s, R.id.but_Send);
        // Even with ob_01 chosen, the refused save does not close the chamber or the case.
        assertEquals("[1|1]", rows("SELECT c.Judicial_Chambers_Case, f.Issues_Files_Status FROM Issues_Judicial_Chambers c JOIN Issues_Files f ON f.Issues_Files_ID = c.Issues_Files_ID").toString());
    }

    @Test
    public void refusedFinalOutcomeFromTheMenuLeavesChamberAndFileOpen() throws Exception {
        office();
        day("2024-03-05", 6);
        Slide_Chamber_04 s = outcome(6, 5, 1, 0);
        fill(s, "أ", "ب", "", "د");
        click(s, R.id.ob_01);
        // The add menu item goes through the same refusal as the send button.
        shadowOf(s).clickMenuItem(R.id.action_add);
        idle();
        assertEquals("[1|1]", rows("SELECT c.Judicial_Chambers_Case, f.Issues_Files_Status FROM Issues_Judicial_Chambers c JOIN Issues_Files f ON f.Issues_Files_ID = c.Issues_Files_ID").toString());
    }

    @Test
    public void postponingSetsTheNextSessionAndKeepsTheChamberOpen() throws Exception {
        office();
        day("2024-03-05", 6);
        Slide_Chamber_04 s = outcome(6, 5, 1, 0);
        // ob_04 opens the next-session dialog at once.
        click(s, R.id.ob_04);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txb).performClick();
        idle();
        assertEquals("e : لم يتم تحديد الجلسة القادمة", toast());
        // Saving that dialog without a date adds no session.
        assertEquals(1, rows("SELECT * FROM Issues_Judicial_Chambers_Day").size());

        // A fresh screen is opened, so the second attempt starts from a clean state.
        s = outcome(6, 5, 1, 0);
        click(s, R.id.ob_04);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.te_a).performClick();
        pickDate(2024, 4, 2);
        ((EditText) d.findViewById(R.id.ed_Nots)).setText("للاطلاع");
        d.findViewById(R.id.txb).performClick();
        idle();
        assertEquals("successful", toast());
        // Session 2 is saved with App_Emp_ID 0, the note, AndPcType 1 and lawyer 6 as Record_User.
        assertEquals("[2024-04-02|0|للاطلاع|1|6]", rows("SELECT Chambers_Day, App_Emp_ID, Chambers_Nots, AndPcType, Record_User FROM Issues_Judicial_Chambers_Day WHERE Issues_Judicial_Chambers_Day_ID = 2").toString());
        fill(s, "أ", "ب", "تأجيل", "");
        click(s, R.id.but_Send);
        // The postponement row has type 4 and case 1; the empty notes field is stored as an empty
        // text.
        assertEquals("[1|7|3|1|12|2024-03-05|أ|ب|تأجيل||1|1|4|6]", rows(LIST).toString());
        // Postponing leaves both the chamber and the case open.
        assertEquals("[1|1]", rows("SELECT c.Judicial_Chambers_Case, f.Issues_Files_Status FROM Issues_Judicial_Chambers c JOIN Issues_Files f ON f.Issues_Files_ID = c.Issues_Files_ID").toString());
    }

    @Test
    public void postponingWithThePickerCancelledSavesNoSession() throws Exception {
        office();
        day("2024-03-05", 6);
        Slide_Chamber_04 s = outcome(6, 5, 1, 0);
        click(s, R.id.ob_04);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.te_a).performClick();
        // Cancelling the picker leaves the date unset, so no session is saved.
        ShadowDialog.getLatestDialog().cancel();
        d.findViewById(R.id.txb).performClick();
        idle();
        assertEquals("e : لم يتم تحديد الجلسة القادمة", toast());
        assertEquals(1, rows("SELECT * FROM Issues_Judicial_Chambers_Day").size());
    }

    @Test
    public void recordedResultIsLoadedAndEdited() throws Exception {
        office();
        day("2024-03-05", 6);
        result(1, "2024-03-05", 4);
        day("2024-04-01", 0);
        // found 1 makes the owner's screen load session 1's recorded texts.
        Slide_Chamber_04 s = outcome(5, 0, 1, 1);
        View root = s.getWindow().getDecorView();
        assertEquals("تقديم مستند|الرد|التأجيل|ملاحظة", text(root, R.id.ed_ed_Order_Office) + "|" + text(root, R.id.ed_Order_litigant) + "|" + text(root, R.id.ed_Final_Disposition) + "|" + text(root, R.id.ed_Chambers_Nots));
        // The last-session field names the latest session of the case, 1 April, not the one
        // opened.
        assertEquals("آخر جلسة : 2024-04-01", text(root, R.id.tx_case));
        type(s, R.id.ed_Final_Disposition, "حجز للحكم");
        shadowOf(s).clickMenuItem(R.id.action_edit);
        idle();
        assertEquals("successful", toast());
        // Only the decision changed. AndPcType and Record_User stay null as seeded by result(),
        // and type 4 is kept.
        assertEquals("[1|7|3|1|12|2024-03-05|تقديم مستند|الرد|حجز للحكم|ملاحظة|1|null|4|null]", rows(LIST).toString());
    }

    @Test
    public void ownerDeletesTheNextSessionWhileNoResultIsAttached() throws Exception {
        office();
        day("2024-03-05", 6);
        result(1, "2024-03-05", 4);
        day("2024-04-01", 0);
        Slide_Chamber_04 e = outcome(6, 5, 1, 1);
        // The lawyer's delete is refused; only the owner may delete.
        click(e, R.id.tx_delate);
        assertEquals("من صلاحيات صاحب المكتب", toast());
        Slide_Chamber_04 s = outcome(5, 0, 1, 1);
        // The owner sees delete because the last session, 1 April, has no result yet.
        assertEquals(View.VISIBLE, s.findViewById(R.id.tx_delate).getVisibility());
        click(s, R.id.tx_delate);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the 1 April session and keeps 5 March.
        assertEquals("[2024-03-05]", rows("SELECT Chambers_Day FROM Issues_Judicial_Chambers_Day").toString());
        // now the last session is the one with a result: nothing left to delete
        Slide_Chamber_04 again = outcome(5, 0, 1, 1);
        assertEquals("آخر جلسة : 2024-03-05", text(again.getWindow().getDecorView(), R.id.tx_case));
        // The last session is now 5 March, which has a result, so delete is hidden.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tx_delate).getVisibility());
    }

    // ---- Slide_Chamber_04_AvoMe: the result to the client

    @Test
    public void resultIsPublishedToTheClientOnce() throws Exception {
        office();
        client();
        day("2024-03-05", 0);
        result(1, "2024-03-05", 4);
        // Session ID 0 is passed; the screen still finds the 5 March result of case 7.
        Slide_Chamber_04_AvoMe s = open(Slide_Chamber_04_AvoMe.class, sessionExtras(Slide_Chamber_04_AvoMe.class, 5, 0, 0, "2024-03-05", 0));
        View root = s.getWindow().getDecorView();
        assertEquals("تقديم مستند|التأجيل", text(root, R.id.ed_ed_Order_Office) + "|" + text(root, R.id.ed_Final_Disposition));
        // This text invites informing the client; it changes once the client has been informed.
        assertEquals("اضغط هنا لإعلام الموكل", text(root, R.id.txc));
        click(s, R.id.switch_btn_1);
        click(s, R.id.switch_btn_4);
        click(s, R.id.txc);
        assertEquals("successful", toast());
        String sent = "[7|3|1|12|2024-03-05|9|5|تقديم مستند|1|الرد|2|التأجيل|2|ملاحظة|1]";
        // One row for client 9 by owner 5. Each text is followed by a flag: office request and
        // notes, whose switches 1 and 4 were clicked, carry 1, while the opponent's request and
        // the decision carry 2.
        assertEquals(sent, rows("SELECT * FROM Issues_Judicial_Chambers_List_Clients").toString());
        click(s, R.id.txc);
        // A second press reports that the client was already informed, names the client, and shows
        // the same text on the button.
        assertEquals("لقد تم معلومية الموكل على افومى ..\nموكل أ", toast());
        assertEquals("لقد تم معلومية الموكل على افومى ..\nموكل أ", text(root, R.id.txc));
        // No second row was written.
        assertEquals(sent, rows("SELECT * FROM Issues_Judicial_Chambers_List_Clients").toString());
    }

    // ---- Slide_Chamber_05 / Slide_Chamber_06: the session's documents

    private static TableLayout docs(Activity a) {
        // Documents are rows of this table, with the text in each row's first cell.
        return a.findViewById(R.id.tableLayout1);
    }

    private static String doc(Activity a, int row) {
        return ((TextView) ((TableRow) docs(a).getChildAt(row)).getChildAt(0)).getText().toString();
    }

    /**
     * Seeds case 7, session 1 with lawyer 6 on 5 March, and its recorded result, which is list row
     * 1; the document screens need that result.
     */
    private void session() throws Exception {
        office();
        day("2024-03-05", 6);
        result(1, "2024-03-05", 4);
    }

    @Test
    public void officeDocumentsAreListedAndAdded() throws Exception {
        session();
        exec("INSERT INTO Issues_Judicial_Chambers_Doc_Office (Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Doc_Office_Name, Doc_Office_Nots, Record_User) VALUES (1, 1, 7, 3, 1, '12', 'عقد', 'أصل', 5)");
        Intent i = sessionExtras(Slide_Chamber_05.class, 6, 5, 1, "2024-03-05", 0);
        Slide_Chamber_05 s = open(Slide_Chamber_05.class, i);
        assertEquals(1, docs(s).getChildCount());
        // The existing document shows its name, its notes and the name of user 5 who recorded it.
        assertTrue(doc(s, 0), doc(s, 0).startsWith("  المستند : -عقد\n الملاحظات : - أصل\n") && doc(s, 0).contains("المالك"));
        click(s, R.id.but_Send);
        // Sending with empty fields shows a snackbar, not a toast.
        snack(s, "يجب ادخال البيانات ...");
        type(s, R.id.ed_Doc_office, "توكيل");
        type(s, R.id.ed_Doc_Nots, "صورة");
        click(s, R.id.but_Send);
        // A successful save clears the name field.
        assertEquals("", text(s.getWindow().getDecorView(), R.id.ed_Doc_office));
        // The row is tied to list row 1 and session 1, with AndPcType 1 and lawyer 6 as recorder.
        assertEquals("[1|1|7|3|1|12|صورة|1|6]", rows("SELECT Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Doc_Office_Nots, AndPcType, Record_User FROM Issues_Judicial_Chambers_Doc_Office WHERE Doc_Office_Name = 'توكيل'").toString());
        Slide_Chamber_05 again = open(Slide_Chamber_05.class, i);
        assertEquals(2, docs(again).getChildCount());
        // Reopening lists both documents, the new one with lawyer 6's name.
        assertTrue(doc(again, 1).contains("توكيل") && doc(again, 1).contains("محامى ب"));
    }

    @Test
    public void addedOfficeDocumentIsListedAtOnce() throws Exception {
        session();
        Slide_Chamber_05 s = open(Slide_Chamber_05.class, sessionExtras(Slide_Chamber_05.class, 6, 5, 1, "2024-03-05", 0));
        type(s, R.id.ed_Doc_office, "توكيل");
        click(s, R.id.but_Send);
        // The table is refreshed in place after saving, without reopening the screen.
        assertEquals(1, docs(s).getChildCount());
        assertEquals("successful", toast());
    }

    @Test
    public void officeDocumentAddedWithoutNetworkSaysSo() throws Exception {
        session();
        // No active network is reported.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // tasksOnTheirOwnThread is called before the screen opens.
        tasksOnTheirOwnThread();
        Slide_Chamber_05 s = open(Slide_Chamber_05.class, sessionExtras(Slide_Chamber_05.class, 6, 5, 1, "2024-03-05", 0));
        type(s, R.id.ed_Doc_office, "توكيل");
        click(s, R.id.but_Send);
        // showedToast is checked rather than the latest toast, so the message counts even if
        // another toast follows it.
        assertTrue(ShadowToast.showedToast("Check Your Internet Access!"));
    }

    @Test
    public void officeDocumentIsEdited() throws Exception {
        session();
        exec("INSERT INTO Issues_Judicial_Chambers_Doc_Office (Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Doc_Office_Name, Doc_Office_Nots, Record_User) VALUES (1, 1, 7, 3, 1, '12', 'عقد', 'أصل', 5)");
        Intent i = sessionExtras(Slide_Chamber_05.class, 5, 0, 1, "2024-03-05", 0);
        Slide_Chamber_05 s = open(Slide_Chamber_05.class, i);
        ((TableRow) docs(s).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("عقد", text(s.getWindow().getDecorView(), R.id.ed_Doc_office));
        type(s, R.id.ed_Doc_office, "");
        shadowOf(s).clickMenuItem(R.id.action_edit);
        idle();
        // An edit with an empty name is not saved; the name stays unchanged.
        assertEquals("[عقد]", rows("SELECT Doc_Office_Name FROM Issues_Judicial_Chambers_Doc_Office").toString());
        ((TableRow) docs(s).getChildAt(0)).getChildAt(0).performClick();
        type(s, R.id.ed_Doc_office, "عقد بيع");
        shadowOf(s).clickMenuItem(R.id.action_edit);
        idle();
        // The second edit changes the name and keeps the notes.
        assertEquals("[عقد بيع|أصل]", rows("SELECT Doc_Office_Name, Doc_Office_Nots FROM Issues_Judicial_Chambers_Doc_Office").toString());
        assertTrue(doc(open(Slide_Chamber_05.class, i), 0).contains("عقد بيع"));
    }

    @Test
    public void opponentDocumentsAreListedAndAdded() throws Exception {
        session();
        exec("INSERT INTO Issues_Judicial_Chambers_Doc_Litigant (Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Doc_Liti_Name, Doc_Liti_Nots, Record_User) VALUES (1, 1, 7, 3, 1, '12', 'إيصال', 'صورة', 5)");
        Intent i = sessionExtras(Slide_Chamber_06.class, 6, 5, 1, "2024-03-05", 0);
        Slide_Chamber_06 s = open(Slide_Chamber_06.class, i);
        assertEquals(1, docs(s).getChildCount());
        assertTrue(doc(s, 0), doc(s, 0).startsWith("  المستند : -إيصال\n-  الملاحظات : - صورة\n"));
        click(s, R.id.but_Send);
        snack(s, "يجب ادخال البيانات ...");
        type(s, R.id.ed_Doc_office, "شهادة");
        click(s, R.id.but_Send);
        assertEquals("successful", toast());
        // Saving without notes stores an empty text, with list row 1, session 1, AndPcType 1 and
        // lawyer 6.
        assertEquals("[1|1|7|3|1|12||1|6]", rows("SELECT Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Doc_Liti_Nots, AndPcType, Record_User FROM Issues_Judicial_Chambers_Doc_Litigant WHERE Doc_Liti_Name = 'شهادة'").toString());
        // Reopening lists both documents.
        assertEquals(2, docs(open(Slide_Chamber_06.class, i)).getChildCount());
    }

    @Test
    public void savedOpponentDocumentShowsInTheOpenList() throws Exception {
        session();
        Slide_Chamber_06 s = open(Slide_Chamber_06.class, sessionExtras(Slide_Chamber_06.class, 6, 5, 1, "2024-03-05", 0));
        type(s, R.id.ed_Doc_office, "شهادة");
        click(s, R.id.but_Send);
        // The new opponent document shows in the open table without reopening.
        assertEquals(1, docs(s).getChildCount());
        assertTrue(doc(s, 0).contains("شهادة"));
    }

    @Test
    public void opponentDocumentIsEdited() throws Exception {
        session();
        exec("INSERT INTO Issues_Judicial_Chambers_Doc_Litigant (Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Doc_Liti_Name, Doc_Liti_Nots, Record_User) VALUES (1, 1, 7, 3, 1, '12', 'إيصال', 'صورة', 5)");
        Intent i = sessionExtras(Slide_Chamber_06.class, 5, 0, 1, "2024-03-05", 0);
        Slide_Chamber_06 s = open(Slide_Chamber_06.class, i);
        ((TableRow) docs(s).getChildAt(0)).getChildAt(0).performClick();
        // A name of only a space counts as empty: the edit is refused with a snackbar.
        type(s, R.id.ed_Doc_office, " ");
        shadowOf(s).clickMenuItem(R.id.action_edit);
        idle();
        snack(s, "يجب تحديد البيان ...");
        ((TableRow) docs(s).getChildAt(0)).getChildAt(0).performClick();
        type(s, R.id.ed_Doc_Nots, "أصل");
        shadowOf(s).clickMenuItem(R.id.action_edit);
        idle();
        assertEquals("successful", toast());
        assertTrue(doc(s, 0).contains("الملاحظات : - أصل"));
        // Only the notes changed.
        assertEquals("[إيصال|أصل]", rows("SELECT Doc_Liti_Name, Doc_Liti_Nots FROM Issues_Judicial_Chambers_Doc_Litigant").toString());
        assertTrue(doc(open(Slide_Chamber_06.class, i), 0).contains("الملاحظات : - أصل"));
    }

    // ---- Slide_Chambeer_066: the case's session history

    @Test
    public void historyListsTheCasesRecordedSessionsNewestFirst() throws Exception {
        session();
        day("2024-04-01", 0);
        // Adds a result for session 2 of case 7 and one for case 70. Case 70's result must not
        // appear in case 7's history.
        exec("INSERT INTO Issues_Judicial_Chambers_List (Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, Final_Disposition) VALUES (2, 7, 3, 1, '12', '2024-04-01', 'حجز للحكم'), (9, 70, 3, 1, '12', '2024-05-01', 'آخر')");
        // This screen is started with "user_chackID", the key the roll passes on with tx4.
        Slide_Chambeer_066 s = start(Slide_Chambeer_066.class, "userID", 5, "user_chackID", 0, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 7", "CourtsID", 1, "DepartmentNo", "12", "ChambersDay", "2024-04-01");
        assertEquals("  الدعوى : - \n قضية 7", text(s.getWindow().getDecorView(), R.id.tx_per_data));
        // listView is read directly from the screen. Only case 7's two results count.
        assertEquals(2, s.listView.getCount());
        // Newest first: 1 April at the top.
        assertEquals("2024-04-01|حجز للحكم", text(card(s, 0), R.id.tx_1) + "|" + text(card(s, 0), R.id.tx_4));
        View c = card(s, 1);
        // The older card shows court and department, the four texts, and the name of lawyer 6 who
        // attended session 1.
        assertEquals("2024-03-05|محكمة أ\n12|تقديم مستند|الرد|التأجيل|ملاحظة|محامى ب", String.join("|", text(c, R.id.tx_1), text(c, R.id.tx_11),
                text(c, R.id.tx_2), text(c, R.id.tx_3), text(c, R.id.tx_4), text(c, R.id.tx_5), text(c, R.id.tx_6)));
    }

    // ---- Costuom_Move_01: the agenda of a day

    private static Costuom_Move_01 agenda(int user, int check, String day, int move) {
        // li_move picks the agenda kind: 1 sessions, 2 notices, 3 warnings, judging by the headers
        // checked below.
        return start(Costuom_Move_01.class, "userID", user, "user_chack_id", check, "nextDays", day, "li_move", move);
    }

    @Test
    public void agendaListsTheDaysSessions() throws Exception {
        office();
        client();
        day("2024-03-05", 6);
        day("2024-03-05", 0);
        day("2024-03-06", 6);
        // The owner's agenda for 5 March lists both sessions that day and not the one on 6 March.
        Costuom_Move_01 s = agenda(5, 0, "2024-03-05", 1);
        assertEquals("جلسات المكتب يوم \n2024-03-05", header(s));
        assertEquals(2, s.listView.getCount());
        View c = card(s, 0);
        assertEquals("محكمة أ| رقم الدائرة : - 12|رقم الدعوى : - 12/2024 --  مدنى|الموكل : - موكل أ",
                String.join("|", text(c, R.id.tx_Issues_01), text(c, R.id.tx_Issues_02), text(c, R.id.tx_Issues_03), text(c, R.id.tx_Issues_04)));
        // Lawyer 6's agenda for the same day lists only his session.
        assertEquals(1, agenda(6, 5, "2024-03-05", 1).listView.getCount());
        // The floating button closes the screen.
        click(s, R.id.fab);
        assertTrue(s.isFinishing());
    }

    @Test
    public void agendaListsTheDaysNoticesAndWarnings() throws Exception {
        office();
        client();
        exec("INSERT INTO Issues_Proceedings_Type (Issues_Proceedings_Name) VALUES ('محضرين أ')");
        // Two notices with the same dates; the second has Issues_Proceedings_Case 2 and is not
        // listed.
        exec("INSERT INTO Issues_Proceedings (Issues_Files_ID, Place_ID, Issues_Proceedings_Type_ID, Issues_Proceedings_Num, Issues_Proceedings_Subject, Issues_Proceedings_Day, Issues_Proceedings_Num_Day, Issues_Proceedings_Attention, Issues_Proceedings_Case) VALUES (7, 3, 1, 'إ-1', 'إعلان صحيفة', '2024-03-01', 10, 2, 1), (7, 3, 1, 'إ-2', 'مستلم', '2024-03-01', 10, 2, 2)");
        // A warning for client 9 at place 3, with the same day, count and attention values as the
        // notices.
        exec("INSERT INTO Legal_Warnings (Legal_Warnings_Num, Legal_Warnings_Subject, Legal_Warnings_Day, Legal_Warnings_Num_Day, Legal_Warnings_Attention, Place_ID, Legal_Warnings_Case, Legal_Warnings_Cleint_ID, Issues_Proceedings_Type_ID) VALUES ('ن-1', 'إنذار بالدفع', '2024-03-01', 10, 2, 3, 1, 9, 1)");
        // The seeded values are chosen to land on 9 March: 1 March plus 10 days, less 2. Lawyer 6
        // sees the office's notice for that day.
        Costuom_Move_01 s = agenda(6, 5, "2024-03-09", 2);
        assertEquals("محضرين  يوم \n2024-03-09", header(s));
        assertEquals(1, s.listView.getCount());
        View c = card(s, 0);
        assertEquals("رقم الاعلان : - إ-1|  تاريخ ايداع الاعلان : - 2024-03-01| محضرين : - محضرين أ \n موضوع الاعلان : - إعلان صحيفة|الموكل : - موكل أ",
                String.join("|", text(c, R.id.tx_Issues_01), text(c, R.id.tx_Issues_02), text(c, R.id.tx_Issues_03), text(c, R.id.tx_Issues_04)));
        s = agenda(5, 0, "2024-03-09", 3);
        assertEquals("انذارات  يوم \n2024-03-09", header(s));
        c = card(s, 0);
        assertEquals("رقم الإنذار : - ن-1|المنذر : - موكل أ", text(c, R.id.tx_Issues_01) + "|" + text(c, R.id.tx_Issues_04));
        // The day after, 10 March, lists no warning.
        assertEquals(0, agenda(5, 0, "2024-03-10", 3).listView.getCount());
    }
}

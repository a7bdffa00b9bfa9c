/*
 * Drives the court-session screens under Robolectric against the database that ScreenTest empties
 * before each test: opening a chamber, scheduling a session day with a lawyer, listing, deleting
 * and reassigning sessions, showing a session's details and requested documents, and recording
 * court places. Each test seeds rows with exec, opens a screen with start or by building the
 * Intent the previous screen started, works its views by id, and then checks the toast or snackbar
 * text, the next started Intent and the rows read back through rows. The seed rows and the extras
 * agree on file 7, place 3, court 1 and department "12", so a change to one must follow in the
 * other.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SessionDatesTest extends ScreenTest {

    /** Owner 5 with lawyer 6, case 7 at office 3; court 1 "محكمة أ". */
    private void office() throws Exception {
        // User 5 has upperid 0 and user 6 has upperid 5; tests acting as 6 pass user_chackID 5 and
        // tests acting as 5 pass 0, matching these upperid values.
        exec("INSERT INTO User_App (User_App_ID, Person_Name, upperid) VALUES (5, 'المالك', 0), (6, 'محامى ب', 5)");
        exec("INSERT INTO Issues_Files (Issues_Files_ID, User_App_ID) VALUES (7, 5)");
        // No Courts_ID is given; the tests treat this first row in the emptied table as court 1,
        // which the "CourtsID", 1 extras and the 1 in the expected rows rely on.
        exec("INSERT INTO Courts (Courts_Name) VALUES ('محكمة أ')");
    }

    /** Picks the spinner row that names the person. */
    private static void pick(android.widget.Spinner spinner, String name) {
        // The loop does not stop at a match, so when several rows contain the name the last one is
        // selected; contains rather than equals lets a row that shows more than the name still
        // match.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().contains(name)) {
                spinner.setSelection(i);
            }
        }
        // Runs any messages the selection posted to the main looper before the test goes on.
        idle();
    }

    private static Intent next(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so a second call
        // yields the next one or null; when nothing was started, i is null and the test fails at
        // getComponent.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String snack(Activity a) {
        // Reads the first view in the window with the snackbar text id, unlike ScreenTest.snackbar
        // which takes the last; findViewById returns null when no snackbar is showing, and text
        // then throws.
        return text(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    private static View card(Activity a, int position) {
        // Builds a fresh row view from the adapter with no convertView, so a card can be checked
        // without the ListView being laid out; position 0 is the adapter's first item.
        ListView list = a.findViewById(R.id.lstcountry);
        return list.getAdapter().getView(position, null, list);
    }

    private static void day(int court, String day, int lawyer) throws Exception {
        // Every seeded day belongs to file 7, place 3 and department '12' with the same note; only
        // the court, the day text and the lawyer change, and lawyer 0 is the case without an
        // assigned lawyer, as the tx_05 checks below show.
        exec("INSERT INTO Issues_Judicial_Chambers_Day (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, App_Emp_ID, Chambers_Nots) VALUES (7, 3, ?, '12', ?, ?, 'ن')", court, day, lawyer);
    }

    private static Searsh_Issues_01 sessions(int userId, int checkId) {
        // Opens the session list for file 7, court 1 and department "12"; userId and checkId let a
        // test open it as the owner (5, 0) or as the lawyer under him (6, 5).
        return start(Searsh_Issues_01.class, "userID", userId, "user_chackID", checkId, "Issues_FilesID", 7, "PlaceID", 3, "CourtsID", 1, "DepartmentNo", "12");
    }

    @Test
    public void openChamberSavesItAndSessionScreenReadsItBack() throws Exception {
        office();
        Slide_Chamber_01 s = start(Slide_Chamber_01.class, "userID", 5, "user_chackID", 0, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        assertEquals("قضية 1", text(s.getWindow().getDecorView(), R.id.tx_issues));
        type(s, R.id.ed_Department_No, "12");
        type(s, R.id.ed_Issues_Files_No_New, "99/2024");
        click(s, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        // The saved row takes file and place from the extras, court 1 although the test chose no
        // court, the typed department and file number, and Judicial_Chambers_Case 1.
        assertEquals("[7|3|1|12|99/2024|1]", rows("SELECT Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Issues_Files_No_New, Judicial_Chambers_Case FROM Issues_Judicial_Chambers").toString());
        Intent i = next(s, Slide_Chamber_02.class);
        // Built from the Intent that Slide_Chamber_01 started rather than through start, so the
        // checks below read exactly the extras it passed on.
        Slide_Chamber_02 s2 = Robolectric.buildActivity(Slide_Chamber_02.class, i).setup().get();
        assertEquals(1, s2.courtsId);
        assertEquals("12", s2.departmentNo);
    }

    @Test
    public void openChamberWithoutDepartmentIsRefused() throws Exception {
        office();
        Slide_Chamber_01 s = start(Slide_Chamber_01.class, "userID", 5, "user_chackID", 0, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        // Department left empty: the save is refused with the snackbar text below and nothing is
        // written.
        click(s, R.id.but_Send);
        assertEquals("يجب ادخال البيانات ... ", snack(s));
        assertEquals(0, rows("SELECT * FROM Issues_Judicial_Chambers").size());
    }

    @Test
    public void scheduleSessionAssignsLawyerAndListShowsIt() throws Exception {
        office();
        // Two chamber rows for the same court and department that differ only in
        // Judicial_Chambers_Case; the expected saved day still carries court 1 and department
        // '12'.
        exec("INSERT INTO Issues_Judicial_Chambers (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Judicial_Chambers_Case) VALUES (7, 3, 1, '12', 2), (7, 3, 1, '12', 1)");
        // a lawyer opens it: the lawyers are his owner's
        Slide_Chamber_02 s = start(Slide_Chamber_02.class, "userID", 6, "user_chackID", 5, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        // Opening the date field shows the picker; dismissing it without choosing still leaves
        // today's date in the field, which the saved row expects, while a test that never opens
        // the picker is refused.
        click(s, R.id.ed_Issues_Judicial_Chambers_Day);
        ShadowDialog.getLatestDialog().dismiss();
        pick(s.unionsSpinner, "محامى ب");
        type(s, R.id.ed_Nots, "مذكرة");
        click(s, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        // Formatted with the default locale; the Arabic-device test below formats with Locale.US
        // because the stored day must keep Western digits there.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // App_Emp_ID is the lawyer picked in the spinner and Record_User the user who opened the
        // screen, both 6 here; AndPcType is written as 1.
        assertEquals("[7|3|1|12|" + today + "|6|مذكرة|1|6]", rows("SELECT Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, App_Emp_ID, Chambers_Nots, AndPcType, Record_User FROM Issues_Judicial_Chambers_Day").toString());
        Intent i = next(s, Searsh_Issues_01.class);
        assertEquals(1, i.getIntExtra("CourtsID", 0));
        assertEquals("12", i.getStringExtra("DepartmentNo"));
        Searsh_Issues_01 list = Robolectric.buildActivity(Searsh_Issues_01.class, i).setup().get();
        // The list opened from the started Intent counts one session and names the assigned lawyer
        // on its first card.
        assertEquals("عدد الجلسات : - 1", text(list.getWindow().getDecorView(), R.id.tx_per_data));
        assertEquals("محامى ب", text(card(list, 0), R.id.tx_03));
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void onAnArabicDeviceASessionIsScheduledForToday() throws Exception {
        office();
        exec("INSERT INTO Issues_Judicial_Chambers (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Judicial_Chambers_Case) VALUES (7, 3, 1, '12', 1)");
        Slide_Chamber_02 s = start(Slide_Chamber_02.class, "userID", 6, "user_chackID", 5, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        click(s, R.id.ed_Issues_Judicial_Chambers_Day);
        ShadowDialog.getLatestDialog().dismiss();
        pick(s.unionsSpinner, "محامى ب");
        click(s, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        assertEquals("[" + today + "]", rows("SELECT Chambers_Day FROM Issues_Judicial_Chambers_Day").toString());
    }

    @Test
    public void scheduleSessionWithoutOpenChamberIsRefused() throws Exception {
        office();
        // No Issues_Judicial_Chambers row exists for this file, so scheduling is refused, no
        // screen is started and no day is written.
        Slide_Chamber_02 s = start(Slide_Chamber_02.class, "userID", 5, "user_chackID", 0, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        click(s, R.id.but_Send);
        assertEquals("يجب ادخال البيانات ... ", snack(s));
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(0, rows("SELECT * FROM Issues_Judicial_Chambers_Day").size());
    }

    @Test
    public void scheduleSessionWithoutPickingTheDayIsRefused() throws Exception {
        office();
        exec("INSERT INTO Issues_Judicial_Chambers (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Judicial_Chambers_Case) VALUES (7, 3, 1, '12', 1)");
        Slide_Chamber_02 s = start(Slide_Chamber_02.class, "userID", 6, "user_chackID", 5, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        // A lawyer is picked but the date picker is never opened, so the day stays empty and the
        // save is refused.
        pick(s.unionsSpinner, "محامى ب");
        click(s, R.id.but_Send);
        assertEquals("يجب ادخال البيانات ... ", snack(s));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void theMenusAddSavesAsTheSaveButtonDoes() throws Exception {
        office();
        Slide_Chamber_02 s = start(Slide_Chamber_02.class, "userID", 5, "user_chackID", 0, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        type(s, R.id.ed_Nots, "مذكرة");
        // The menu's add item, with no chamber open, gives the same refusal as the button and
        // leaves the typed note in its field.
        shadowOf(s).clickMenuItem(R.id.action_add);
        idle();
        assertEquals("يجب ادخال البيانات ... ", snack(s));
        assertEquals("مذكرة", text(s.getWindow().getDecorView(), R.id.ed_Nots));
        assertNull(shadowOf(s).getNextStartedActivity());
        // After the chamber row is added the screen is opened again as the lawyer so that it reads
        // the new row.
        exec("INSERT INTO Issues_Judicial_Chambers (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Judicial_Chambers_Case) VALUES (7, 3, 1, '12', 1)");
        s = start(Slide_Chamber_02.class, "userID", 6, "user_chackID", 5, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        click(s, R.id.ed_Issues_Judicial_Chambers_Day);
        ShadowDialog.getLatestDialog().dismiss();
        pick(s.unionsSpinner, "محامى ب");
        shadowOf(s).clickMenuItem(R.id.action_add);
        idle();
        // One day row for lawyer 6 is written and one Searsh_Issues_01 is started; the null check
        // after it fails if the save started a second screen.
        assertEquals(1, rows("SELECT * FROM Issues_Judicial_Chambers_Day WHERE App_Emp_ID = 6").size());
        next(s, Searsh_Issues_01.class);
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void sessionsButtonOpensTheCourtSessions() throws Exception {
        office();
        exec("INSERT INTO Issues_Judicial_Chambers (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Judicial_Chambers_Case) VALUES (7, 3, 1, '12', 1)");
        Slide_Chamber_02 s = start(Slide_Chamber_02.class, "userID", 5, "user_chackID", 0, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        // flop_all passes on the file id and the court and department of the open chamber row,
        // without saving anything.
        click(s, R.id.flop_all);
        Intent i = next(s, Searsh_Issues_01.class);
        assertEquals(7, i.getIntExtra("Issues_FilesID", 0));
        assertEquals(1, i.getIntExtra("CourtsID", 0));
        assertEquals("12", i.getStringExtra("DepartmentNo"));
    }

    @Test
    public void sessionListShowsOwnersDaysOfThatDepartmentNewestFirst() throws Exception {
        office();
        // Two days for court 1, one with lawyer 6 and one without, and one for court 2; only the
        // court 1 days are counted, newest first.
        day(1, "2024-03-01", 6);
        day(1, "2024-05-01", 0);
        day(2, "2024-06-01", 6);
        Searsh_Issues_01 s = sessions(6, 5);
        assertEquals("عدد الجلسات : - 2", text(s.getWindow().getDecorView(), R.id.tx_per_data));
        View first = card(s, 0);
        assertEquals(" جلسة : - 2024-05-01", text(first, R.id.tx_01));
        // The newest card, 2024-05-01, is the one with no lawyer, so tx_02 shows the unassigned
        // text and tx_05 is visible; the card with lawyer 6 keeps tx_05 invisible.
        assertEquals("لم تسجل بعد", text(first, R.id.tx_02));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tx_05).getVisibility());
        assertEquals(View.INVISIBLE, card(s, 1).findViewById(R.id.tx_05).getVisibility());
    }

    @Test
    public void deleteSessionAfterConfirmation() throws Exception {
        office();
        day(1, "2024-03-01", 6);
        day(1, "2024-05-01", 6);
        Searsh_Issues_01 s = sessions(5, 0);
        // tx1 on the first card targets the newest day, 2024-05-01; confirming the dialog deletes
        // that row only, and the header count drops to 1 without reopening the screen.
        card(s, 0).findViewById(R.id.tx1).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[2024-03-01]", rows("SELECT Chambers_Day FROM Issues_Judicial_Chambers_Day").toString());
        assertEquals("عدد الجلسات : - 1", text(s.getWindow().getDecorView(), R.id.tx_per_data));
    }

    @Test
    public void recordedSessionOpensItsDetails() throws Exception {
        office();
        day(1, "2024-03-01", 6);
        // A list row for day 1, the first id in the emptied table, marks the session as recorded:
        // its card hides the delete text tx1, and tx2 opens the details with that day id and the
        // user.
        exec("INSERT INTO Issues_Judicial_Chambers_List (Issues_Judicial_Chambers_Day_ID, Courts_ID) VALUES (1, 1)");
        Searsh_Issues_01 s = sessions(5, 0);
        View c = card(s, 0);
        assertEquals(View.INVISIBLE, c.findViewById(R.id.tx1).getVisibility());
        c.findViewById(R.id.tx2).performClick();
        Intent i = next(s, Slide_Chambeer_07.class);
        assertEquals(1, i.getIntExtra("ChambersDayID", 0));
        assertEquals(5, i.getIntExtra("userID", 0));
    }

    @Test
    public void distributeOpensReassignmentWhichSavesLawyerAndNotes() throws Exception {
        office();
        // A session with no lawyer, so its card shows tx_05, which opens the reassignment screen
        // with the session's day.
        day(1, "2024-03-01", 0);
        Searsh_Issues_01 s = sessions(5, 0);
        card(s, 0).findViewById(R.id.tx_05).performClick();
        Intent i = next(s, Slide_Chamber_02_Edit.class);
        assertEquals("2024-03-01", i.getStringExtra("ChambersDay"));
        Slide_Chamber_02_Edit e = Robolectric.buildActivity(Slide_Chamber_02_Edit.class, i).setup().get();
        assertEquals("2024-03-01", text(e.getWindow().getDecorView(), R.id.ed_Issues_Judicial_Chambers_Day));
        pick(e.unionsSpinner, "محامى ب");
        type(e, R.id.ed_Nots, "حضور");
        click(e, R.id.flop_all);
        // The existing day row is changed in place, not added to: one row with lawyer 6 and the
        // new note, and a freshly opened list names the lawyer.
        assertEquals("[6|حضور]", rows("SELECT App_Emp_ID, Chambers_Nots FROM Issues_Judicial_Chambers_Day").toString());
        assertEquals("محامى ب", text(card(sessions(5, 0), 0), R.id.tx_03));
    }

    @Test
    public void reassignWithoutLawyerIsRefused() throws Exception {
        // Without office() no lawyer rows exist for the spinner, so saving is refused and
        // App_Emp_ID stays 0.
        day(1, "2024-03-01", 0);
        Slide_Chamber_02_Edit e = start(Slide_Chamber_02_Edit.class, "userID", 5, "ChambersDayID", 1, "Issues_FilesID", 7, "PlaceID", 3, "CourtsID", 1, "DepartmentNo", "12", "ChambersDay", "2024-03-01");
        click(e, R.id.flop_all);
        assertEquals("يجب تحديد اسم المحامى   ... ", snack(e));
        assertEquals("[0]", rows("SELECT App_Emp_ID FROM Issues_Judicial_Chambers_Day").toString());
    }

    @Test
    public void sessionDetailsAndRequestedDocuments() throws Exception {
        office();
        day(1, "2024-03-01", 6);
        // One recorded list row for day 1 with orders, disposition and notes, one office document
        // and two litigant documents, all tied to list 1 and day 1.
        exec("INSERT INTO Issues_Judicial_Chambers_List (Issues_Judicial_Chambers_Day_ID, Courts_ID, Judicial_Department_No, Chambers_Day, Issues_Judicial_Chambers_Order_Office, Issues_Judicial_Chambers_Order_litigant, Final_Disposition, Issues_Judicial_Chambers_Nots) VALUES (1, 1, '12', '2024-03-01', 'تقديم مستند', 'الرد', 'التأجيل', 'ملاحظة')");
        exec("INSERT INTO Issues_Judicial_Chambers_Doc_Office (Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Doc_Office_Name, Record_User) VALUES (1, 1, 'عقد', 5)");
        exec("INSERT INTO Issues_Judicial_Chambers_Doc_Litigant (Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Doc_Liti_Name, Record_User) VALUES (1, 1, 'إيصال', 5), (1, 1, 'شهادة', 5)");
        Slide_Chambeer_07 s = start(Slide_Chambeer_07.class, "userID", 5, "user_chackID", 0, "ChambersDayID", 1);
        View root = s.getWindow().getDecorView();
        // ta2 shows the court name looked up from Courts_ID 1 and ta6 the name of the day's
        // lawyer, App_Emp_ID 6.
        assertEquals("2024-03-01|محكمة أ|تقديم مستند|الرد|التأجيل|محامى ب|ملاحظة", String.join("|", text(root, R.id.ta1), text(root, R.id.ta2),
                text(root, R.id.ta3), text(root, R.id.ta4), text(root, R.id.ta5), text(root, R.id.ta6), text(root, R.id.ta7)));
        ListView docs = s.findViewById(R.id.lstcountry1);
        // tx1 fills lstcountry1 with the office documents, showing the name of Record_User 5; tx2
        // then gives the same ListView the two litigant documents.
        click(s, R.id.tx1);
        assertEquals(1, docs.getAdapter().getCount());
        assertEquals("عقد", text(docs.getAdapter().getView(0, null, docs), R.id.ta1));
        assertEquals("المالك", text(docs.getAdapter().getView(0, null, docs), R.id.ta2));
        click(s, R.id.tx2);
        assertEquals(2, docs.getAdapter().getCount());
    }

    @Test
    public void courtPlacesAreListedAndANewOneRecorded() throws Exception {
        office();
        // A place recorded by owner 5 is listed when lawyer 6 opens the screen, and the row shows
        // the recorder's name.
        exec("INSERT INTO Issues_Judicial_Chambers_Place (Issues_Judicial_Chambers_Place_Name, Courts_ID, Judicial_Department_No, User_App_ID) VALUES ('الدور الثانى', 1, '12', 5)");
        Issues_Judicial_Chambers_Place s = start(Issues_Judicial_Chambers_Place.class, "userID", 6, "CourtsID", 1, "DepartmentNo", "12");
        ListView list = s.findViewById(R.id.lstcountry);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("الدور الثانى|المالك", text(row, R.id.tx_eg_a_name) + "|" + text(row, R.id.tx_eg_a_name2));
        click(s, R.id.showMe);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText("قاعة 5");
        // The new place is saved with the opener, user 6, as User_App_ID, and is listed after the
        // owner's place at position 1.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[قاعة 5|1|12|6]", rows("SELECT Issues_Judicial_Chambers_Place_Name, Courts_ID, Judicial_Department_No, User_App_ID FROM Issues_Judicial_Chambers_Place WHERE User_App_ID = 6").toString());
        assertEquals(1, ShadowToast.shownToastCount()); // only the opening toast: no error
        assertEquals("قاعة 5", text(list.getAdapter().getView(1, null, list), R.id.tx_eg_a_name));
    }

    @Test
    public void emptyCourtPlaceIsRefused() throws Exception {
        // The dialog is confirmed with its text field empty: a refusal toast and no place row.
        Issues_Judicial_Chambers_Place s = start(Issues_Judicial_Chambers_Place.class, "userID", 6, "CourtsID", 1, "DepartmentNo", "12");
        click(s, R.id.showMe);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("يجب ادخال نص ... ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM Issues_Judicial_Chambers_Place").size());
    }
}

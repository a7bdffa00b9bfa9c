/*
 * Robolectric tests for an office's case-file screens, which seed and read tables through exec and
 * rows. The @Before method adds an owner, an employee, two offices and two case types. Each test
 * adds the files, courts or sessions it needs through the static helpers and starts a screen with
 * intent extras. It then acts on rows, spinners, menus, dialogs or date pickers and checks the
 * shown text, toasts, the next started activity and the stored rows. List rows are read by
 * rebuilding them from the list's adapter rather than from laid-out children.
 */
package com.pelvitix.nas;

import static java.util.Arrays.asList;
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Case files (area 2): owner 5 with office 3 "الرئيسى" (employee 8 works there), case types 1 "مدنى" and 2 "جنائى". */
public class CaseFilesTest extends ScreenTest {

    /**
     * The message the screens show when required input is missing; several tests compare toasts or
     * snackbars with it.
     */
    static final String FILL = "يجب ادخال البيانات ... ";

    @Before
    public void officeAndTypes() throws Exception {
        // User 8 has upperid 5 and is linked only to office 3 through Person_place. So the
        // employee sees one office, while owner 5 sees both.
        exec("INSERT INTO User_App (User_App_ID, Person_Name, upperid) VALUES (5, 'أحمد', 0), (8, 'سامي', 5)");
        exec("INSERT INTO Place (Place_ID, Place_Name, Place_Disc, User_App_ID) VALUES (3, 'الرئيسى', 'وسط البلد', 5), (4, 'الفرع', 'ب', 5)");
        exec("INSERT INTO Person_place (Emp_ID, Place_ID, User_Stutas) VALUES (8, 3, 1)");
        // The new-case test expects spinner position 1 to store type 2.
        exec("INSERT INTO Issues_Type (Issues_Type_Name, User_App_ID) VALUES ('مدنى', 5), ('جنائى', 5)");
    }

    // ---- helpers ----

    /** Owner 5's case file at an office (status 1 open, 2 closed). */
    static void file(int id, int place, int type, String no, String subject, int status, String day) throws Exception {
        // Every file belongs to owner 5 and has a fixed description. The arguments fill id,
        // office, type, number, subject, status and start day, in that order.
        exec("INSERT INTO Issues_Files (Issues_Files_ID, User_App_ID, Place_ID, Issues_Type_ID, Issues_Files_No, Issues_Files_Subject,"
                + " Issues_Files_Describe, Issues_Files_Status, Issues_Files_Start_Day) VALUES (?, 5, ?, ?, ?, ?, 'وصف', ?, ?)",
                id, place, type, no, subject, status, day);
    }

    /** Files 10 (civil, open), 11 (criminal, closed) at office 3 and 12 at office 4. */
    static void files() throws Exception {
        // Office 3 gets two files with different types and statuses, and office 4 gets one.
        // Office-3 screens therefore list two files, and an owner-wide search can tell the offices
        // apart.
        file(10, 3, 1, "100", "تعويض عن حادث", 1, "2024-01-10");
        file(11, 3, 2, "101", "سرقة", 2, "2024-03-01");
        file(12, 4, 1, "102", "فرع", 1, "2024-01-05");
    }

    /** A session of file 10 at office 3 recorded at a court (outcome type), with its session date and documents. */
    static void session(int list, int court, String day, int type) throws Exception {
        // One number serves as both the day row id and the list row id, tying a day, its list
        // entry and both document rows together. Department '4', roll '7' and employee 8 are
        // fixed.
        exec("INSERT INTO Issues_Judicial_Chambers_Day (Issues_Judicial_Chambers_Day_ID, Issues_Files_ID, Place_ID, Courts_ID,"
                + " Judicial_Department_No, Chambers_Day, App_Emp_ID, Chambers_Nots, Rool_Num) VALUES (?, 10, 3, ?, '4', ?, 8, 'ملاحظة', '7')", list, court, day);
        exec("INSERT INTO Issues_Judicial_Chambers_List (Issues_Judicial_Chambers_List_ID, Issues_Judicial_Chambers_Day_ID, Issues_Files_ID,"
                + " Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, Issues_Judicial_Chambers_Order_Office,"
                + " Issues_Judicial_Chambers_Order_litigant, Final_Disposition, Judicial_Chambers_Type) VALUES (?, ?, 10, 3, ?, '4', ?, 'طلب', 'رد', 'حكم', ?)",
                list, list, court, day, type);
        exec("INSERT INTO Issues_Judicial_Chambers_Doc_Office (Issues_Judicial_Chambers_List_ID, Doc_Office_Name) VALUES (?, 'مذكرة')", list);
        exec("INSERT INTO Issues_Judicial_Chambers_Doc_Litigant (Issues_Judicial_Chambers_List_ID, Doc_Liti_Name) VALUES (?, 'حافظة')", list);
    }

    static void courts() throws Exception {
        exec("INSERT INTO Courts (Courts_ID, Courts_Name) VALUES (1, 'محكمة أ'), (2, 'محكمة ب')");
    }

    static Object[] office(Object... more) {
        // Extras for owner 5 acting directly at office 3; more appends key-value pairs. For
        // example, office("li_OpenClose", 1) yields eight elements, four pairs.
        List<Object> e = new java.util.ArrayList<>(asList("userID", 5, "user_chackID", 0, "PlaceID", 3));
        e.addAll(asList(more));
        return e.toArray();
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.lstcountry);
    }

    static int count(Activity a) {
        // A list whose adapter was never set counts as empty instead of throwing.
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
    }

    static View row(Activity a, int position) {
        // Builds the row view straight from the adapter, so rows can be read without a layout pass
        // and whatever is scrolled into view.
        return list(a).getAdapter().getView(position, null, list(a));
    }

    static String cell(Activity a, int position, int id) {
        return text(row(a, position), id);
    }

    static void tap(Activity a, int position, int id) {
        // Clicks a view inside a freshly built row, so only listeners attached while getView
        // builds the row are reached. idle() follows, so the click's results can be checked.
        row(a, position).findViewById(id).performClick();
        idle();
    }

    static String t(Activity a, int id) {
        // Searches the whole window, so the view may sit in the content or in the toolbar.
        return text(a.getWindow().getDecorView(), id);
    }

    static Intent next(Activity a, Class<?> screen, Object... extras) {
        // Takes the next started intent from Robolectric's queue, so successive calls see
        // successive starts.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // extras alternates keys and expected values; the key doubles as the assertion message,
        // naming the extra that differs.
        for (int k = 0; k < extras.length; k += 2) {
            assertEquals((String) extras[k], extras[k + 1], i.getExtras().get((String) extras[k]));
        }
        return i;
    }

    static void menu(Activity a, int id) {
        // Delivers the item to the activity's menu handling as if it had been tapped.
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    static void search(Activity a, String text) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, true);
        idle();
    }

    static void select(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.unionsSpinner)).setSelection(position);
        idle();
    }

    /** The spinner position of a case type. */
    static int position(Activity a, String name) {
        Spinner types = a.findViewById(R.id.unionsSpinner);
        int i = 0;
        // Scans items until the UnionsName value matches, so the name must be present in the
        // spinner.
        while (!name.equals(((java.util.Map<?, ?>) types.getItemAtPosition(i)).get("UnionsName"))) {
            i++;
        }
        return i;
    }

    static void pick(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is one-based here and the dialog's is zero-based, so pick(a, id, y, 2, 3) sets
        // month index 1.
        d.updateDate(year, month - 1, day);
        // Pressing the positive button hands the date to the screen's listener.
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Dialog dialogClick(int id) {
        // Acts on the most recently shown dialog and returns it, so a test can still read its
        // views afterwards.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        idle();
        return d;
    }

    // ---- My_Office_Work ----

    @Test
    public void officeFilesHubListsTheOwnersOrTheEmployeesOffices() {
        // Owner 5 sees both of his offices. Employee 8 with user_chackID 5 sees only office 3,
        // where Person_place links him.
        My_Office_Work owner = start(My_Office_Work.class, "userID", 5, "user_chackID", 0);
        assertEquals(2, count(owner));
        assertEquals("الرئيسى", cell(owner, 0, R.id.PlaceName));
        My_Office_Work emp = start(My_Office_Work.class, "userID", 8, "user_chackID", 5);
        assertEquals(1, count(emp));
        assertEquals("وسط البلد", cell(emp, 0, R.id.Place_Disc));
    }

    @Test
    public void officeCardOpensTheOfficesCaseScreens() {
        My_Office_Work a = start(My_Office_Work.class, "userID", 8, "user_chackID", 5);
        // tx1 to tx4 on an office card each start a different screen with that office's PlaceID.
        // tx4 starts Legal_Warnings without clientsid, so that screen offers its client list.
        tap(a, 0, R.id.tx1);
        next(a, Move_Issues_01.class, "userID", 8, "user_chackID", 5, "PlaceID", 3, "PlaceNamedata", "الرئيسى\nوسط البلد");
        tap(a, 0, R.id.tx2);
        next(a, Issues_OPen.class, "userID", 8, "user_chackID", 5, "PlaceID", 3);
        tap(a, 0, R.id.tx3);
        next(a, Add_Issues_To_Place.class, "userID", 8, "user_chackID", 5, "PlaceID", 3, "li_case", 1);
        tap(a, 0, R.id.tx4);
        next(a, Legal_Warnings.class, "userID", 8, "user_chackID", 5, "PlaceID", 3);
    }

    // ---- Issues_OPen ----

    @Test
    public void newCaseIsCreatedInTheOfficeAndListedThere() throws Exception {
        Issues_OPen a = start(Issues_OPen.class, office());
        assertEquals(2, ((Spinner) a.findViewById(R.id.unionsSpinner)).getCount());
        // Position 1 stores type 2, as the row check below shows.
        select(a, 1);
        type(a, R.id.ed_issues_no, "55");
        type(a, R.id.ed_subject, "صحة توقيع");
        type(a, R.id.ed_describe, "عقد بيع");
        // The date label carries the picked date in yyyy-MM-dd form.
        pick(a, R.id.tx_date, 2024, 2, 3);
        assertEquals("تاريخ بدء الدعوى :- 2024-02-03", t(a, R.id.tx_date));
        click(a, R.id.btn_okay);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the form. The new file is open (status 1), owned by 5 at
        // office 3, and Move_Issues_01 then lists it.
        assertTrue(a.isFinishing());
        assertEquals("[55|2|صحة توقيع|عقد بيع|2024-02-03|1|5|3]", rows("SELECT Issues_Files_No, Issues_Type_ID, Issues_Files_Subject,"
                + " Issues_Files_Describe, Issues_Files_Start_Day, Issues_Files_Status, User_App_ID, Place_ID FROM Issues_Files").toString());
        Move_Issues_01 moves = start(Move_Issues_01.class, office("Issues_data", ""));
        assertEquals("رقم الدعوى : - 55 --  جنائى\nصحة توقيع\nمتداولة", cell(moves, 0, R.id.tx_eg_a_name));
    }

    @Test
    public void anEmployeesNewCaseIsTheOfficeOwners() throws Exception {
        // No type is selected by hand, yet type 1, the spinner's first item, is stored. The
        // employee's file is owned by 5, his user_chackID.
        Issues_OPen a = start(Issues_OPen.class, "userID", 8, "user_chackID", 5, "PlaceID", 3);
        type(a, R.id.ed_issues_no, "56");
        type(a, R.id.ed_subject, "s");
        type(a, R.id.ed_describe, "d");
        click(a, R.id.btn_okay);
        assertEquals("[56|1|5|3]", rows("SELECT Issues_Files_No, Issues_Type_ID, User_App_ID, Place_ID FROM Issues_Files").toString());
    }

    @Test
    public void newCaseNeedsItsDataAndAType() throws Exception {
        Issues_OPen a = start(Issues_OPen.class, office());
        // The subject is left blank, so the save is refused.
        type(a, R.id.ed_issues_no, "55");
        type(a, R.id.ed_describe, "عقد بيع");
        click(a, R.id.btn_okay);
        assertEquals(FILL, ShadowToast.getTextOfLatestToast());
        // With no types the spinner is empty, so even complete text input is refused and no file
        // is stored.
        exec("DELETE FROM Issues_Type");
        Issues_OPen none = start(Issues_OPen.class, office());
        type(none, R.id.ed_issues_no, "55");
        type(none, R.id.ed_subject, "s");
        type(none, R.id.ed_describe, "d");
        click(none, R.id.btn_okay);
        assertEquals(FILL, ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM Issues_Files").size());
    }

    @Test
    public void caseTypesLinkOpensMyTypesAndTheSpinnerReadsThemOnReturn() throws Exception {
        Issues_OPen a = start(Issues_OPen.class, "userID", 8, "user_chackID", 5, "PlaceID", 3);
        click(a, R.id.tx_types);
        // The types link opens Create_Issues_Type for owner 5, not employee 8. Resuming the form
        // reloads the spinner, which then holds three types.
        next(a, Create_Issues_Type.class, "userID", 5);
        exec("INSERT INTO Issues_Type (Issues_Type_Name, User_App_ID) VALUES ('أسرة', 5)");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
        assertEquals(3, ((Spinner) a.findViewById(R.id.unionsSpinner)).getCount());
    }

    // ---- Move_Issues_01 / Move_Issues_02 ----

    @Test
    public void officeCaseFilesOpenTheCaseHub() throws Exception {
        files();
        Move_Issues_01 a = start(Move_Issues_01.class, office("PlaceNamedata", "الرئيسى\nوسط البلد"));
        // Office 3 holds files 10 and 11, and file 12 at office 4 is left out. Row 1 is file 10,
        // whose Chating intent carries its number-and-type text and its subject.
        assertEquals(2, count(a));
        assertEquals("الرئيسى\nوسط البلد\nعدد الملفات : - 2", t(a, R.id.tx_per_data));
        assertEquals("رقم الدعوى : - 101 --  جنائى\nسرقة\nمغلقة", cell(a, 0, R.id.tx_eg_a_name));
        list(a).performItemClick(row(a, 1), 1, 1);
        next(a, Chating.class, "userID", 5, "user_chackID", 0, "PlaceID", 3, "Issues_FilesID", 10,
                "Issues_data", "رقم الدعوى : - 100 --  مدنى", "Issues_Subject", "تعويض عن حادث");
    }

    @Test
    public void openOrClosedCaseFilesOfTheOffice() throws Exception {
        files();
        // li_OpenClose 1 lists only open file 10, and 2 lists only closed file 11.
        Move_Issues_02 open = start(Move_Issues_02.class, office("li_OpenClose", 1));
        assertEquals(1, count(open));
        assertEquals("قضايا مفتوحة ..", ((Toolbar) open.findViewById(R.id.toolbar)).getSubtitle());
        assertEquals("رقم الدعوى : - 100 --  مدنى\nتعويض عن حادث\nمتداولة", cell(open, 0, R.id.tx_eg_a_name));
        Move_Issues_02 closed = start(Move_Issues_02.class, office("li_OpenClose", 2));
        assertEquals(1, count(closed));
        list(closed).performItemClick(row(closed, 0), 0, 0);
        next(closed, Chating.class, "PlaceID", 3, "Issues_FilesID", 11, "Issues_Subject", "سرقة");
    }

    // ---- Searsh_Issues ----

    @Test
    public void officeCaseFilesAreFoundByTypeAndText() throws Exception {
        files();
        // File 13 adds a second civil file at office 3, so the civil type gives two rows, with 103
        // first. Civil file 12 at office 4 stays out.
        file(13, 3, 1, "103", "ريع", 1, "2024-02-01");
        Searsh_Issues a = start(Searsh_Issues.class, office());
        assertEquals(2, ((Spinner) a.findViewById(R.id.unionsSpinner)).getCount());
        select(a, position(a, "مدنى"));
        assertEquals(2, count(a));
        assertEquals("عدد الملفات : - 2", t(a, R.id.tx_per_data));
        assertEquals("رقم الدعوى : - 103 --  مدنى", cell(a, 0, R.id.tx_01));
        assertEquals("الرئيسى", cell(a, 0, R.id.tx_05));
        // The text search narrows the civil list to the file whose subject contains the word; an
        // empty query brings the other row back.
        search(a, "حادث");
        assertEquals(1, count(a));
        assertEquals("تعويض عن حادث", cell(a, 0, R.id.tx_03));
        search(a, "");
        select(a, position(a, "جنائى"));
        assertEquals("مغلقة", cell(a, 0, R.id.tx_04));
    }

    @Test
    public void caseFileDataIsEdited() throws Exception {
        files();
        Searsh_Issues a = start(Searsh_Issues.class, office());
        // tx1 opens the edit dialog filled from file 10. Saving changes only the subject, both in
        // the table and in the list row.
        tap(a, 0, R.id.tx1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("100", text(d.findViewById(android.R.id.content), R.id.ed_issues_no));
        ((TextView) d.findViewById(R.id.ed_subject)).setText("تعويض");
        dialogClick(R.id.btn_okay);
        assertEquals("[100|تعويض|وصف|1]", rows("SELECT Issues_Files_No, Issues_Files_Subject, Issues_Files_Describe, Issues_Type_Main_ID"
                + " FROM Issues_Files WHERE Issues_Files_ID = 10").toString());
        assertEquals("تعويض", cell(a, 0, R.id.tx_03));
    }

    @Test
    public void caseFileEditNeedsEveryField() throws Exception {
        files();
        Searsh_Issues a = start(Searsh_Issues.class, office());
        tap(a, 0, R.id.tx1);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_subject)).setText("");
        dialogClick(R.id.btn_okay);
        assertEquals(FILL, snackbar(a));
        assertEquals("[تعويض عن حادث]", rows("SELECT Issues_Files_Subject FROM Issues_Files WHERE Issues_Files_ID = 10").toString());
    }

    @Test
    public void caseFileIsCancelledAfterConfirming() throws Exception {
        files();
        Searsh_Issues a = start(Searsh_Issues.class, office());
        // tx3 asks for confirmation. Confirming sets Files_Delete to 15, which removes file 10
        // from this list and from Move_Issues_01, leaving only file 11 there.
        tap(a, 0, R.id.tx3);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(" هل انت متأكد من الغاء الدعوى ..؟\n سيتم مسح كل بيانات الدعوى  ", text(d.findViewById(android.R.id.content), R.id.txt_filetxt));
        dialogClick(R.id.btn_okay);
        assertEquals("[15]", rows("SELECT Files_Delete FROM Issues_Files WHERE Issues_Files_ID = 10").toString());
        assertEquals(0, count(a));
        assertEquals(1, count(start(Move_Issues_01.class, office())));
    }

    @Test
    public void caseFileIsCancelledByTheOfficesLawyer() throws Exception {
        files();
        // The employee of office 3 can cancel a file the same way, and the same mark is stored.
        Searsh_Issues a = start(Searsh_Issues.class, "userID", 8, "user_chackID", 5, "PlaceID", 3);
        tap(a, 0, R.id.tx3);
        dialogClick(R.id.btn_okay);
        assertEquals("[15]", rows("SELECT Files_Delete FROM Issues_Files WHERE Issues_Files_ID = 10").toString());
        assertEquals(0, count(a));
    }

    @Test
    public void caseHubOpensForOpenFilesOnlyAndTheRouteCardForAny() throws Exception {
        files();
        Searsh_Issues a = start(Searsh_Issues.class, office());
        // For an open file, tx2 opens Chating with an empty Issues_Subject and tx4 opens the route
        // card with plceid. For the closed file, tx2 only shows a toast and starts nothing.
        tap(a, 0, R.id.tx2);
        next(a, Chating.class, "userID", 5, "user_chackID", 0, "PlaceID", 3, "Issues_FilesID", 10,
                "Issues_data", "رقم الدعوى : - 100 --  مدنى", "Issues_Subject", "");
        tap(a, 0, R.id.tx4);
        next(a, Issues_Data_Card.class, "userID", 5, "Issues_FilesID", 10, "plceid", 3);
        select(a, position(a, "جنائى"));
        tap(a, 0, R.id.tx2);
        assertEquals("e الدعوى مغلقة ..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- Searsh_Issues_Smart ----

    @Test
    public void smartFinderSearchesAllMyFilesAndOpensTheRouteCard() throws Exception {
        files();
        // The finder takes its search text from editnamesersh and covers all of owner 5's offices.
        // So file 12 at office 4 is found, and its card gets plceid 4.
        Searsh_Issues_Smart a = start(Searsh_Issues_Smart.class, "userID", 5, "user_chackID", 0, "appealTableID", 77, "editnamesersh", "فرع");
        select(a, position(a, "مدنى"));
        assertEquals(1, count(a));
        assertEquals("الفرع", cell(a, 0, R.id.tx_05));
        assertEquals("102", cell(a, 0, R.id.tx_33));
        tap(a, 0, R.id.tx4);
        next(a, Issues_Data_Card.class, "userID", 5, "Issues_FilesID", 12, "plceid", 4);
    }

    @Test
    public void smartFinderSaysWhenTheCaseTypesCannotBeLoaded() throws Exception {
        // Dropping the view makes the type query fail. After tasksOnTheirOwnThread() the test
        // expects a toast whose text names the dropped view.
        exec("DROP VIEW Get_Issues_Files_Type");
        tasksOnTheirOwnThread();
        start(Searsh_Issues_Smart.class, "userID", 5, "user_chackID", 0, "appealTableID", 77, "editnamesersh", "فرع");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("GET_ISSUES_FILES_TYPE"));
    }

    // ---- Add_Issues_To_Place ----

    @Test
    public void whereAFileIsKeptInTheOfficeIsRecordedAndChanged() throws Exception {
        files();
        // File 11 already has a location, so its row shows it, while file 10 has none. After
        // tapping each row, action_add records file 10's location and action_edit replaces file
        // 11's.
        exec("INSERT INTO Issues_Place (Issues_Files_ID, Place_ID, Issues_Files_Location) VALUES (11, 3, 'رف 1')");
        Add_Issues_To_Place a = start(Add_Issues_To_Place.class, office("li_case", 1));
        assertEquals(2, count(a));
        assertEquals("مكان حفظ الدعوى :   رف 1", cell(a, 1, R.id.tx_Files_Location));
        tap(a, 0, R.id.tx1);
        assertEquals("100\nنوع الدعوى :  مدنى", t(a, R.id.tx_data));
        type(a, R.id.ed_location, "رف 2");
        menu(a, R.id.action_add);
        assertEquals("مكان حفظ الدعوى :   رف 2", cell(a, 0, R.id.tx_Files_Location));
        tap(a, 1, R.id.tx1);
        type(a, R.id.ed_location, "خزانة");
        menu(a, R.id.action_edit);
        assertEquals("[10|3|رف 2, 11|3|خزانة]", rows("SELECT Issues_Files_ID, Place_ID, Issues_Files_Location FROM Issues_Place ORDER BY 1").toString());
        assertEquals("مكان حفظ الدعوى :   خزانة", cell(a, 1, R.id.tx_Files_Location));
    }

    @Test
    public void fileLocationIsRequiredAndCounted() throws Exception {
        files();
        Add_Issues_To_Place a = start(Add_Issues_To_Place.class, office("li_case", 1));
        type(a, R.id.ed_location, "رف");
        // The counter shows the characters left out of 50: two letters give 48 /50, and fifty give
        // the limit message.
        assertEquals("48 /50", ((TextView) a.findViewById(R.id.ed_location)).getError().toString());
        type(a, R.id.ed_location, new String(new char[50]).replace('\0', 'x'));
        assertEquals("أٌقصى عدد للحروف 50 حرفا !", ((TextView) a.findViewById(R.id.ed_location)).getError().toString());
        tap(a, 0, R.id.tx1);
        type(a, R.id.ed_location, "");
        // An empty location marks the field as required and stores nothing.
        menu(a, R.id.action_add);
        assertEquals("هذا الحقل مطلوب", ((TextInputLayout) a.findViewById(R.id.input_location)).getError().toString());
        assertEquals(0, rows("SELECT * FROM Issues_Place").size());
    }

    @Test
    public void officeFilesAreSearchedByNumber() throws Exception {
        files();
        Add_Issues_To_Place a = start(Add_Issues_To_Place.class, office("li_case", 1));
        // Searching by number toasts the query and keeps only file 101's row.
        search(a, "101");
        assertEquals("101", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(a));
        assertEquals("نوع الدعوى :  جنائى", cell(a, 0, R.id.tx_Issues_Type_name));
    }

    // ---- Issues_Data_Card / Issues_Data_Card_Main ----

    @Test
    public void routeCardShowsEverySessionOfTheFile() throws Exception {
        files();
        courts();
        // Two sessions of file 10, at courts 1 and 2. The route card lists both, the first session
        // in row 0, with court, department, roll, office requests, final decision, session lawyer
        // and both documents.
        session(1, 1, "2024-02-01", 4);
        session(2, 2, "2024-05-01", 1);
        Issues_Data_Card a = start(Issues_Data_Card.class, "userID", 5, "Issues_FilesID", 10, "plceid", 3);
        assertEquals(2, count(a));
        assertEquals("2024-02-01", cell(a, 0, R.id.tx_01));
        assertEquals("محكمة أ - الدائرة 4\n رول رقم :  7", cell(a, 0, R.id.tx_02));
        assertEquals("طلبات المكتب : \nطلب", cell(a, 0, R.id.tx_03));
        assertEquals("التصرف النهائى : \nحكم", cell(a, 0, R.id.tx_05));
        assertEquals("محامى الجلسة : -   سامي", cell(a, 0, R.id.tx_06));
        assertEquals("مذكرة", cell(a, 0, R.id.txz2));
        assertEquals("حافظة", cell(a, 0, R.id.txz12));
        // Filtered by courtid 2 and department "4", the main card keeps only the second session.
        Issues_Data_Card_Main one = start(Issues_Data_Card_Main.class, "userID", 5, "Issues_FilesID", 10, "plceid", 3, "courtid", 2, "IssueFilesNo", "4");
        assertEquals(1, count(one));
        assertEquals("2024-05-01", cell(one, 0, R.id.tx_01));
    }

    // ---- Create_Issues_Type ----

    static TableLayout table(Activity a) {
        return a.findViewById(R.id.tableLayout1);
    }

    static String typeRow(Activity a, int i) {
        // Reads the text of the first cell of table row i.
        return ((TextView) ((TableRow) table(a).getChildAt(i)).getChildAt(0)).getText().toString();
    }

    @Test
    public void myCaseTypesAreListedAddedAndRenamed() throws Exception {
        Create_Issues_Type a = start(Create_Issues_Type.class, "userID", 5);
        // Owner 5's two types fill two rows, and an added type appears as row 2. Clicking row 1
        // loads its name into the field, and action_edit renames that type in place, keeping id
        // order.
        assertEquals(2, table(a).getChildCount());
        assertEquals("مدنى", typeRow(a, 0));
        type(a, R.id.ed_Job, "أسرة");
        menu(a, R.id.action_add);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals("أسرة", typeRow(a, 2));
        ((TableRow) table(a).getChildAt(1)).getChildAt(0).performClick();
        assertEquals("جنائى", t(a, R.id.ed_Job));
        type(a, R.id.ed_Job, "جنح");
        menu(a, R.id.action_edit);
        assertEquals("[مدنى, جنح, أسرة]", rows("SELECT Issues_Type_Name FROM Issues_Type WHERE User_App_ID = 5 ORDER BY Issues_Type_ID").toString());
        assertEquals("جنح", typeRow(a, 1));
    }

    @Test
    public void aBlankCaseTypeIsRefused() throws Exception {
        Create_Issues_Type a = start(Create_Issues_Type.class, "userID", 5);
        // Adding with an empty field shows FILL as a toast and an error on the input layout; the
        // table keeps its two types.
        menu(a, R.id.action_add);
        assertEquals(FILL, ShadowToast.getTextOfLatestToast());
        assertEquals("أدخل النوع", ((TextInputLayout) a.findViewById(R.id.inpup_Job)).getError().toString());
        assertEquals(2, rows("SELECT * FROM Issues_Type").size());
    }

    // ---- Report_01 / Report_02 / Report_03 ----

    @Test
    public void reportListsTheOfficesCasesOpenedInAPeriod() throws Exception {
        files();
        courts();
        // Client 1 is linked to file 10 at office 3, so the report shows the client's name; the
        // text after it shows null with this data.
        exec("INSERT INTO Clients (Clients_ID, Clients_Name) VALUES (1, 'موكل')");
        exec("INSERT INTO Issues_Procurations_Clients (Clients_ID, Issues_Files_ID, Place_ID) VALUES (1, 10, 3)");
        session(1, 1, "2024-02-01", 4);
        Report_01 a = start(Report_01.class, office());
        // A range covering only the first month picks file 10 alone, because file 11 starts later
        // and file 12 belongs to office 4. Moving the end to the last month adds file 11.
        pick(a, R.id.but_From, 2024, 1, 1);
        pick(a, R.id.but_To, 2024, 1, 31);
        assertEquals("عدد القضايا خلال هذه الفترة : -  ( 1 )", t(a, R.id.tx_data));
        assertEquals("تاريخ انشاء الدعوى : 2024-01-10", cell(a, 0, R.id.tx_01));
        assertEquals("الدعوى : 100\nمدنى\n الدائرة القضائية : محكمة أ\n رقم الدائرة :  4\n موضوع الدعوى :  تعويض عن حادث", cell(a, 0, R.id.tx_02));
        assertEquals(" اخر جلسة: \n2024-02-01\n  الموكل :  موكل  : null", cell(a, 0, R.id.tx_03));
        assertEquals("التصرف النهائى :  حكم\nملاحظات المكتب :  ملاحظة", cell(a, 0, R.id.tx_06));
        pick(a, R.id.but_To, 2024, 12, 31);
        assertEquals(2, count(a));
    }

    @Test
    public void reportListsTheOfficesCasesAtOneCourt() throws Exception {
        files();
        courts();
        file(13, 3, 1, "103", "ريع", 1, "2024-02-01");
        // Files 13 and 12 get chambers at court 2, and file 10 reaches court 1 through its
        // session. The spinner starts on court 1, showing file 10; court 2 lists only office 3's
        // file 13, which has no documents.
        exec("INSERT INTO Issues_Judicial_Chambers (Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Judicial_Chambers_Case)"
                + " VALUES (13, 3, 2, '9', 1), (12, 4, 2, '9', 1)");
        session(1, 1, "2024-02-01", 4);
        Report_02 a = start(Report_02.class, office());
        Spinner court = a.findViewById(R.id.unionsSpinner);
        assertEquals(2, court.getCount());
        assertEquals("عدد القضايا بهذه المحكمة : -  ( 1 )", t(a, R.id.tx_per_data));
        assertEquals("الدعوى : 100\nمدنى\n الدائرة القضائية : محكمة أ\n رقم الدائرة :  4\n موضوع الدعوى :  تعويض عن حادث", cell(a, 0, R.id.tx_02));
        select(a, 1);
        assertEquals(1, count(a));
        assertEquals("تاريخ انشاء الدعوى : 2024-02-01", cell(a, 0, R.id.tx_01));
        assertEquals("", cell(a, 0, R.id.txz2));
    }

    @Test
    public void statusReportListsTheCasesOfOneOutcome() throws Exception {
        files();
        courts();
        // The two sessions have outcome types 4 and 2. The flo_proc filter finds no case and
        // flo_client finds one, whose last session is the later one and whose client fields show
        // null.
        session(1, 1, "2024-02-01", 4);
        session(2, 1, "2024-06-01", 2);
        Report_03 a = start(Report_03.class, office());
        pick(a, R.id.but_From, 2024, 1, 1);
        pick(a, R.id.but_To, 2024, 12, 31);
        click(a, R.id.flo_proc);
        assertEquals(0, count(a));
        click(a, R.id.flo_client);
        assertEquals(1, count(a));
        assertEquals("عدد القضايا خلال هذه الفترة : -  ( 1 )", t(a, R.id.tx_Issues_data));
        assertEquals(" اخر جلسة: \n2024-06-01\n  الموكل :  null  : null", cell(a, 0, R.id.tx_03));
    }
}

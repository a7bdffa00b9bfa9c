/*
 * Drives the office-task, request, law, reference and directory screens under Robolectric against
 * the database that ScreenTest empties before each test, with a device id set by device(). Tests
 * seed rows with exec through the people, task, reply, request and articles helpers, open a screen
 * with start, act on it by clicks, menu items, date pickers and list taps, and check the list
 * cells, header texts, toasts, snackbars, the next started Intent and the rows written back. The
 * tests rely on seeded task rows getting ids 1, 2, 3 in insertion order, as the TasksOfficeID
 * extras and reply ids show. Tests that clear the active network check each screen's connection
 * error instead of its list.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class TasksAndLawsTest extends ScreenTest {

    // ---- helpers ----

    /** The device has an id. */
    @Before
    public void device() {
        // The id "dev1" is what the screens write into AndPcID, as the Tasks_Office and Log_Free
        // rows checked below show.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
    }

    static void tap(Activity a, int position) {
        // Passes a freshly built row view, with the position also used as the row id, so the
        // item-click listener gets the arguments a tap would give it.
        list(a).performItemClick(row(a, position), position, position);
        idle();
    }

    static String today() {
        // Today in the default locale's format, as the hub header and the task form show it.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.lstcountry);
    }

    static View row(Activity a, int position) {
        ListView l = list(a);
        // A new view from the adapter with no convertView, so a cell can be read without laying
        // out the list.
        return l.getAdapter().getView(position, null, l);
    }

    static String cell(Activity a, int position, int id) {
        return text(row(a, position), id);
    }

    static Intent next(Activity a) {
        // Removes the Intent from the shadow's queue; null when the screen started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /**
     * Opens the picker by clicking the field, sets the date and confirms; month is zero-based, so
     * (2025, 0, 10) is 2025-01-10.
     */
    static void pick(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickEmployee(TableLayout table, String name) {
        // Clicks every row whose first cell contains the name, not only the first; each child must
        // be a TableRow whose first child is a TextView, or a cast fails.
        for (int r = 0; r < table.getChildCount(); r++) {
            View v = ((TableRow) table.getChildAt(r)).getChildAt(0);
            if (((android.widget.TextView) v).getText().toString().contains(name)) {
                v.performClick();
            }
        }
    }

    static void people() throws Exception {
        // User 1 is the owner, with upperid 0, and users 2 and 3 work under him.
        exec("INSERT INTO User_App (User_App_ID, Person_Name, upperid) VALUES (1, 'أحمد', 0), (2, 'سامي', 1), (3, 'منى', 1)");
    }

    static void task(int order, int emp, String day, String mission) throws Exception {
        // Tasks_Office_Order is the user who gave the task and Tasks_Office_Emp the one who must
        // do it; the mission case is left to the table, which the tests read as 1 until a reply.
        exec("INSERT INTO Tasks_Office (Tasks_Office_Order, Tasks_Office_Emp, Tasks_Office_Day, Tasks_Office_Mission) VALUES (?,?,?,?)",
                order, emp, day, mission);
    }

    static void reply(int id, String text) throws Exception {
        // Marks a task as answered: reply text, a fixed reply time and Tasks_Office_Mission_Case
        // 2, the values the reply screen is checked to write.
        exec("UPDATE Tasks_Office SET Tasks_Office_Mission_Return = ?, Tasks_Office_Mission_Return_Time = '2025-01-10 10:00:00',"
                + " Tasks_Office_Mission_Case = 2 WHERE Tasks_Office_ID = ?", text, id);
    }

    // ---- 9. Office tasks ----

    @Test
    public void hubListsTheTasksGivenToMeForToday() throws Exception {
        // Only the first task is for user 2 today; the old one and the one for user 3 are left
        // out, so the count is 1.
        people();
        task(1, 2, today(), "إيداع مذكرة");
        task(1, 2, "2000-01-01", "قديمة");
        task(2, 3, today(), "لغيرى");
        Show_Tasks_Office a = start(Show_Tasks_Office.class, "userID", 2, "user_chack_id", 1);
        assertEquals(1, list(a).getAdapter().getCount());
        // tx_d2 names the giver, user 1, and tx_d4 the doer, user 2.
        assertEquals("أحمد", cell(a, 0, R.id.tx_d2));
        assertEquals("إيداع مذكرة", cell(a, 0, R.id.tx_d3));
        assertEquals("سامي", cell(a, 0, R.id.tx_d4));
        assertEquals("عدد المهام المطلوبة : -  ( 1 ) لليوم :  " + today(), t(a, R.id.tx_Issues_data));
    }

    @Test
    public void hubCardAnswerOpensTheReplyWithTheTask() throws Exception {
        people();
        task(1, 2, today(), "إيداع مذكرة");
        Show_Tasks_Office a = start(Show_Tasks_Office.class, "userID", 2, "user_chack_id", 1);
        // The card's tx1 passes the task's id, giver, day and mission to the reply screen together
        // with the user's id.
        row(a, 0).findViewById(R.id.tx1).performClick();
        Intent i = next(a);
        assertEquals(Tasks_Office_Answer.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("userID", 0));
        assertEquals(1, i.getIntExtra("TasksOfficeID", 0));
        assertEquals(1, i.getIntExtra("TasksOfficeOrder", 0));
        assertEquals(today(), i.getStringExtra("TaskDay"));
        assertEquals("إيداع مذكرة", i.getStringExtra("Mission"));
    }

    @Test
    public void hubOpensNewTaskPeriodListAndMyOrders() {
        // No rows are needed: the hub's buttons and menu only start screens. The view item is
        // shown and add hidden, and tx_one, the view item, tx_tow and showMe each start a screen
        // carrying the user's ids.
        Show_Tasks_Office a = start(Show_Tasks_Office.class, "userID", 2, "user_chack_id", 1);
        click(a, R.id.tx_one);
        Intent i = next(a);
        assertEquals(Tasks_Office.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("userID", 0));
        assertEquals(1, i.getIntExtra("user_chackID", 0));
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_view).isVisible());
        assertFalse(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add).isVisible());
        menu(a, R.id.action_view);
        assertEquals(1, next(a).getIntExtra("user_chackID", 0));
        click(a, R.id.tx_tow);
        i = next(a);
        assertEquals(Task_Office_All.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("userID", 0));
        click(a, R.id.showMe);
        i = next(a);
        assertEquals(Task_Office_From_Me.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("userID", 0));
    }

    @Test
    public void hubWithoutNetworkSaysSoAndListsNothing() throws Exception {
        people();
        task(1, 2, today(), "إيداع مذكرة");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the hub shows the error toast and sets no adapter, though a task
        // for today exists.
        shadowOf(cm).setActiveNetworkInfo(null);
        Show_Tasks_Office a = start(Show_Tasks_Office.class, "userID", 2, "user_chack_id", 1);
        assertEquals(" خطأ فى الاتصال...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, list(a).getAdapter());
    }

    @Test
    public void assignTaskToColleague() throws Exception {
        people();
        // Place 1 belongs to owner 1 and employs users 2 and 3; user 9 sits under another owner.
        exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('المكتب', 1)");
        exec("INSERT INTO Person_place (Emp_ID, Place_ID, User_Stutas) VALUES (2, 1, 1), (3, 1, 1)");
        exec("INSERT INTO User_App (User_App_ID, Person_Name, upperid) VALUES (9, 'غريب', 5)");
        Tasks_Office a = start(Tasks_Office.class, "userID", 1, "user_chackID", 0);
        click(a, R.id.tx_issue);
        TableLayout table = a.findViewById(R.id.tableLayout1);
        // With this data the employee table holds three rows.
        assertEquals(3, table.getChildCount());
        pickEmployee(table, "سامي");
        assertEquals("سامي", t(a, R.id.tx_issue));
        Calendar now = Calendar.getInstance();
        // Today's date through the picker, using Calendar's zero-based month as the dialog does.
        pick(a, R.id.ed_Issues_Judicial_Chambers_Day, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        assertEquals(today(), t(a, R.id.ed_Issues_Judicial_Chambers_Day));
        type(a, R.id.ed_Tasks_Office_Mission, "حضور جلسة");
        menu(a, R.id.action_add);
        assertEquals("Added successfully", snackbar(a));
        // The row holds giver 1, doer 2, the day, the mission, the device id, AndPcType 1 and case
        // 1.
        assertEquals(Collections.singletonList("1|2|" + today() + "|حضور جلسة|dev1|1|1"), rows("SELECT Tasks_Office_Order, Tasks_Office_Emp,"
                + " Tasks_Office_Day, Tasks_Office_Mission, AndPcID, AndPcType, Tasks_Office_Mission_Case FROM Tasks_Office"));
        // After saving, the mission is cleared and the employee label goes back to its prompt, so
        // a second task starts from an empty form.
        assertEquals("", t(a, R.id.ed_Tasks_Office_Mission));
        assertEquals("حدد الموظف", t(a, R.id.tx_issue));
        // The doer's hub then lists the new task with the giver's name.
        Show_Tasks_Office hub = start(Show_Tasks_Office.class, "userID", 2, "user_chack_id", 1);
        assertEquals("حضور جلسة", cell(hub, 0, R.id.tx_d3));
        assertEquals("أحمد", cell(hub, 0, R.id.tx_d2));
    }

    @Test
    public void volumeKeyLeavesTheTaskFormOpen() throws Exception {
        Tasks_Office a = start(Tasks_Office.class, "userID", 1, "user_chackID", 0);
        // A volume key leaves the form open while back finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void assignTaskWithoutMissionEmployeeOrDateIsRefused() throws Exception {
        Tasks_Office a = start(Tasks_Office.class, "userID", 1, "user_chackID", 0);
        // A mission of spaces counts as empty; a real mission without an employee or a date is
        // still refused, and no row is written.
        type(a, R.id.ed_Tasks_Office_Mission, "  ");
        menu(a, R.id.action_add);
        assertEquals("Please enter all fields", snackbar(a));
        type(a, R.id.ed_Tasks_Office_Mission, "حضور جلسة");
        menu(a, R.id.action_add);
        assertEquals("Please enter all fields", snackbar(a));
        assertEquals(0, rows("SELECT * FROM Tasks_Office").size());
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void onAnArabicDeviceATaskIsAssignedAndListedOverAPeriod() throws Exception {
        people();
        exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('المكتب', 1)");
        exec("INSERT INTO Person_place (Emp_ID, Place_ID, User_Stutas) VALUES (2, 1, 1)");
        Tasks_Office a = start(Tasks_Office.class, "userID", 1, "user_chackID", 0);
        click(a, R.id.tx_issue);
        pickEmployee(a.findViewById(R.id.tableLayout1), "سامي");
        // Under an Arabic locale the picked date is shown as 2025-01-10 in Western digits, and the
        // period list over January then finds the saved task.
        pick(a, R.id.ed_Issues_Judicial_Chambers_Day, 2025, 0, 10);
        assertEquals("2025-01-10", t(a, R.id.ed_Issues_Judicial_Chambers_Day));
        type(a, R.id.ed_Tasks_Office_Mission, "حضور جلسة");
        menu(a, R.id.action_add);
        assertEquals("Added successfully", snackbar(a));
        Task_Office_All all = start(Task_Office_All.class, "userID", 2);
        pick(all, R.id.but_From, 2025, 0, 1);
        pick(all, R.id.but_To, 2025, 0, 31);
        assertEquals("2025-01-10", cell(all, 0, R.id.tx_d1));
        assertEquals("حضور جلسة", cell(all, 0, R.id.tx_d3));
    }

    @Test
    public void employeePicksColleaguesOfHisOwner() throws Exception {
        people();
        exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('المكتب', 1)");
        exec("INSERT INTO Person_place (Emp_ID, Place_ID, User_Stutas) VALUES (2, 1, 1), (3, 1, 1)");
        // User 2, opening with owner 1, gets the same three table rows as the owner does.
        Tasks_Office a = start(Tasks_Office.class, "userID", 2, "user_chackID", 1);
        click(a, R.id.tx_issue);
        assertEquals(3, ((TableLayout) a.findViewById(R.id.tableLayout1)).getChildCount());
    }

    @Test
    public void replyToTask() throws Exception {
        people();
        task(1, 2, "2025-01-15", "إيداع مذكرة");
        task(1, 3, "2025-01-16", "مهمة منى");
        // The answer screen shows the day and mission from its extras and refuses an empty reply.
        Tasks_Office_Answer a = start(Tasks_Office_Answer.class, "userID", 2, "TasksOfficeID", 1, "TasksOfficeOrder", 1,
                "TaskDay", "2025-01-15", "Mission", "إيداع مذكرة");
        assertEquals("2025-01-15", t(a, R.id.ed_day));
        assertEquals("إيداع مذكرة", t(a, R.id.tx_answer));
        menu(a, R.id.action_add);
        assertEquals("Please enter all fields", snackbar(a));
        type(a, R.id.ed_Tasks_Office_Mission_Return, "تم الإيداع");
        menu(a, R.id.action_add);
        assertEquals("Added successfully", snackbar(a));
        assertEquals("", t(a, R.id.ed_Tasks_Office_Mission_Return));
        // Get_Tasks_Office pairs each task with its reply: task 1 is now case 2 with the reply
        // text, task 2 stays case 1 with none.
        assertEquals(Arrays.asList("1|2|تم الإيداع", "2|1|null"), rows("SELECT t.Tasks_Office_ID, t.Tasks_Office_Mission_Case, g.Case_Return"
                + " FROM Tasks_Office t JOIN Get_Tasks_Office g ON g.Tasks_Office_ID = t.Tasks_Office_ID ORDER BY 1"));
        assertEquals(1, rows("SELECT * FROM Tasks_Office WHERE Tasks_Office_Mission_Return_Time IS NOT NULL").size());
        // The giver's list puts the newer task 2 first, so task 1 with its reply is at position 1.
        assertEquals("تم الإيداع", cell(start(Show_My_Tasks_Office.class, "userID", 1), 1, R.id.tx_d5));
    }

    @Test
    public void replyOnlyChangesATaskGivenToMe() throws Exception {
        people();
        task(1, 3, "2025-01-15", "مهمة منى");
        // Task 1 is user 3's, so user 2's reply changes nothing: case 1 and no reply text remain.
        Tasks_Office_Answer a = start(Tasks_Office_Answer.class, "userID", 2, "TasksOfficeID", 1, "TasksOfficeOrder", 1,
                "TaskDay", "2025-01-15", "Mission", "مهمة منى");
        type(a, R.id.ed_Tasks_Office_Mission_Return, "ليس لى");
        menu(a, R.id.action_add);
        assertEquals(Collections.singletonList("1|null"), rows("SELECT Tasks_Office_Mission_Case, Tasks_Office_Mission_Return FROM Tasks_Office"));
    }

    @Test
    public void tasksGivenToMeOverAPeriod() throws Exception {
        people();
        // Three tasks for user 2, one of them in February, and one for user 3.
        task(1, 2, "2025-01-20", "ب");
        task(1, 2, "2025-01-10", "أ");
        task(1, 2, "2025-02-05", "ج");
        task(1, 3, "2025-01-12", "لغيرى");
        Task_Office_All a = start(Task_Office_All.class, "userID", 2);
        pick(a, R.id.but_From, 2025, 0, 1);
        assertTrue(t(a, R.id.but_From).endsWith("2025-01-01"));
        // Picking the To date loads the list: January gives the two January tasks, earliest first.
        pick(a, R.id.but_To, 2025, 0, 31);
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("2025-01-10", cell(a, 0, R.id.tx_d1));
        assertEquals("أ", cell(a, 0, R.id.tx_d3));
        assertEquals("عدد المهام المطلوبة : -  ( 2 )", t(a, R.id.tx_data));
        // Cancelling the From picker keeps its date; moving To to 2025-02-28 (month 1) reloads the
        // list with all three.
        click(a, R.id.but_From);
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(t(a, R.id.but_From).endsWith("2025-01-01"));
        pick(a, R.id.but_To, 2025, 1, 28);
        assertEquals("عدد المهام المطلوبة : -  ( 3 )", t(a, R.id.tx_data));
    }

    @Test
    public void periodListsWithoutNetworkSaySo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both period screens show this message once the To date is picked, which is when their
        // lists are loaded.
        String noConnection = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        pick(start(Task_Office_All.class, "userID", 2), R.id.but_To, 2025, 0, 31);
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        pick(start(Task_Office_From_Me.class, "userID", 1), R.id.but_To, 2025, 0, 31);
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void periodListAnswerOpensTheReply() throws Exception {
        people();
        task(1, 2, "2025-01-10", "أ");
        Task_Office_All a = start(Task_Office_All.class, "userID", 2);
        pick(a, R.id.but_From, 2025, 0, 1);
        pick(a, R.id.but_To, 2025, 0, 31);
        // The card's tx1 passes the task's id, giver, day and mission and the viewing user to the
        // reply screen.
        row(a, 0).findViewById(R.id.tx1).performClick();
        Intent i = next(a);
        assertEquals(Tasks_Office_Answer.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("TasksOfficeID", 0));
        assertEquals(1, i.getIntExtra("TasksOfficeOrder", 0));
        assertEquals(2, i.getIntExtra("userID", 0));
        assertEquals("2025-01-10", i.getStringExtra("TaskDay"));
        assertEquals("أ", i.getStringExtra("Mission"));
    }

    @Test
    public void tasksIGaveOverAPeriodWithReplies() throws Exception {
        people();
        // Two tasks given by user 1 and one by user 2; reply(1) answers the first.
        task(1, 2, "2025-01-10", "أ");
        task(1, 3, "2025-01-11", "ب");
        task(2, 3, "2025-01-12", "ليست منى");
        reply(1, "تم");
        Task_Office_From_Me a = start(Task_Office_From_Me.class, "userID", 1);
        pick(a, R.id.but_From, 2025, 0, 1);
        pick(a, R.id.but_To, 2025, 0, 31);
        // Only user 1's two tasks are listed; tx_d3 is the doer and tx_d5 the reply, empty rather
        // than "null" when there is none.
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("سامي", cell(a, 0, R.id.tx_d3));
        assertEquals("أ", cell(a, 0, R.id.tx_d4));
        assertEquals("تم", cell(a, 0, R.id.tx_d5));
        assertEquals("منى", cell(a, 1, R.id.tx_d3));
        assertEquals("", cell(a, 1, R.id.tx_d5));
        assertEquals("عدد المهام المطلوبة : -  ( 2 )", t(a, R.id.tx_data));
    }

    @Test
    public void repliesToMyTasksOfADay() throws Exception {
        people();
        // Two tasks by user 1 on 2025-01-10 and one on another day; the row order is not fixed, so
        // the test finds the row by the doer's name.
        task(1, 2, "2025-01-10", "أ");
        task(1, 3, "2025-01-10", "ب");
        task(1, 3, "2025-01-11", "يوم آخر");
        reply(2, "تم");
        Tasks_Office_Answer_Return a = start(Tasks_Office_Answer_Return.class, "userID", 1, "TaskDay", "2025-01-10");
        assertEquals("مهام تاريخ : -  2025-01-10", t(a, R.id.tx_Issues_data));
        assertEquals(2, list(a).getAdapter().getCount());
        int mona = cell(a, 0, R.id.tx_d2).equals("منى") ? 0 : 1;
        assertEquals("ب", cell(a, mona, R.id.tx_d3));
        assertEquals("تم", cell(a, mona, R.id.tx_d4));
    }

    @Test
    public void allTasksIOrderedNewestFirst() throws Exception {
        people();
        // Two tasks by user 1 and one by user 2; the list keeps user 1's, newest first.
        task(1, 2, "2025-01-10", "أ");
        task(1, 3, "2025-03-01", "ب");
        task(2, 3, "2025-04-01", "ليست منى");
        Show_My_Tasks_Office a = start(Show_My_Tasks_Office.class, "userID", 1);
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("2025-03-01", cell(a, 0, R.id.tx_d1));
        assertEquals("ب", cell(a, 0, R.id.tx_d3));
        assertEquals("منى", cell(a, 0, R.id.tx_d4));
    }

    // ---- requests and replies ----

    static void request() throws Exception {
        people();
        // Request 5 is user 2's; Where_Tomorrow 7 is user 3's visit to court 4 on 2025-01-20.
        exec("INSERT INTO Courts (Courts_ID, Courts_Name) VALUES (4, 'محكمة الجيزة')");
        exec("INSERT INTO Where_Tomorrow (Where_Tomorrow_ID, Where_Tomorrow_day, Courts_ID, User_App_ID) VALUES (7, '2025-01-20', 4, 3)");
        exec("INSERT INTO User_Requests (User_Requests_ID, User_Requests_User, User_Requests_Name, User_Requests_Case, User_Requests_Case_Name)"
                + " VALUES (5, 2, 'صورة حكم', '1', 'جديد')");
    }

    @Test
    public void myRequestsWithRepliesAndRatings() throws Exception {
        request();
        // Rating 1 on a reply to request 5 and rating 2 on a reply to request 6, which belongs to
        // user 3.
        exec("INSERT INTO User_Replies (User_Requests_ID, Where_Tomorrow_ID, User_Requests_User, User_Replies_Name, User_Replies_Evaluation)"
                + " VALUES (5, 7, 2, 'سأحضرها', 1), (6, 7, 3, 'لغيرى', 2)");
        exec("INSERT INTO User_Requests (User_Requests_ID, User_Requests_User, User_Requests_Name) VALUES (6, 3, 'طلب آخر')");
        Show_My_Requests a = start(Show_My_Requests.class, "userID", 2);
        // User 2 sees one row: the visit day and court, the replier, the request, the reply and
        // its state, with tx1 and tx2 showing 1 and 0 for a reply rated 1.
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("2025-01-20", cell(a, 0, R.id.tx_d1));
        assertEquals("محكمة الجيزة", cell(a, 0, R.id.tx_d2));
        assertEquals("مقدم الخدمة أ/ : منى", cell(a, 0, R.id.tx_d3));
        assertEquals("صورة حكم", cell(a, 0, R.id.tx_d4));
        assertEquals("سأحضرها", cell(a, 0, R.id.tx_d44));
        assertEquals("جديد", cell(a, 0, R.id.tx_d5));
        assertEquals("1", cell(a, 0, R.id.tx1));
        assertEquals("0", cell(a, 0, R.id.tx2));
    }

    @Test
    public void rateAReplyNotHelpfulThenHelpful() throws Exception {
        request();
        exec("INSERT INTO User_Replies (User_Requests_ID, Where_Tomorrow_ID, User_Requests_User, User_Replies_Name) VALUES (5, 7, 2, 'سأحضرها')");
        Show_My_Requests a = start(Show_My_Requests.class, "userID", 2);
        // tx2 rates the reply 2 and tx1 rates it 1; the single reply's value is overwritten each
        // time, and the two counters change on the open screen.
        row(a, 0).findViewById(R.id.tx2).performClick();
        idle();
        assertEquals(Collections.singletonList("2"), rows("SELECT User_Replies_Evaluation FROM User_Replies"));
        assertEquals("1", cell(a, 0, R.id.tx2));
        assertEquals("0", cell(a, 0, R.id.tx1));
        row(a, 0).findViewById(R.id.tx1).performClick();
        idle();
        assertEquals(Collections.singletonList("1"), rows("SELECT User_Replies_Evaluation FROM User_Replies"));
        assertEquals("1", cell(a, 0, R.id.tx1));
    }

    static Create_User_Replies replies() {
        // User 3 replies to request 5 of user 2 about visit 7.
        return start(Create_User_Replies.class, "userID", 3, "UserRequestsID", 5, "WhereTomorrowID", 7, "UserRequestsUser", 2,
                "PersonName", "سامي", "RequestsName", "صورة حكم");
    }

    @Test
    public void replyScreenShowsTheRequestAndTheLatestReply() throws Exception {
        request();
        // Two replies to the same request; tx_return starts with the later one's text, a blank
        // line and its time.
        exec("INSERT INTO User_Replies (User_Requests_ID, Where_Tomorrow_ID, User_Requests_User, User_Replies_Name, User_Replies_Time)"
                + " VALUES (5, 7, 2, 'أولى', '2025-01-19 09:00:00'), (5, 7, 2, 'ثانية', '2025-01-19 10:00:00')");
        Create_User_Replies a = replies();
        assertEquals("سامي", t(a, R.id.tx_D));
        assertEquals("صورة حكم", t(a, R.id.tx_D2));
        assertTrue(t(a, R.id.tx_return).startsWith("ثانية\n\n2025-01-19 10:00:00"));
    }

    @Test
    public void replyToARequest() throws Exception {
        request();
        Create_User_Replies a = replies();
        type(a, R.id.ed_User_Requests_Name, "سأحضرها غدا");
        menu(a, R.id.action_add);
        // The reply is saved with the request, visit and requester from the extras, the field is
        // cleared and tx_return shows it first.
        assertEquals(Collections.singletonList("5|7|2|سأحضرها غدا"), rows("SELECT User_Requests_ID, Where_Tomorrow_ID, User_Requests_User,"
                + " User_Replies_Name FROM User_Replies"));
        assertEquals("", t(a, R.id.ed_User_Requests_Name));
        assertTrue(t(a, R.id.tx_return).startsWith("سأحضرها غدا\n\n"));
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        request();
        Create_User_Replies a = replies();
        // An empty reply gives a toast and writes nothing.
        menu(a, R.id.action_add);
        assertEquals("يجب ادخال البيانات ... ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM User_Replies").size());
    }

    // ---- 12. Laws ----

    @Test
    public void lawCollectionsOpenTheirLaws() throws Exception {
        // Two collections; opening the screen also writes one Log_Free row with the user, the
        // device id and AndPcType 1.
        exec("INSERT INTO eg_a (eg_a_id, eg_a_name) VALUES (3, 'القانون المدنى'), (4, 'قانون العمل')");
        Lawes_Main a = start(Lawes_Main.class, "userID", 1);
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("العدد : - 2", t(a, R.id.tx_per_data));
        assertEquals(Collections.singletonList("1|dev1|1"), rows("SELECT User_ID, AndPcID, AndPcType FROM Log_Free"));
        assertEquals("قانون العمل", cell(a, 1, R.id.tx_eg_a_name));
        // Tapping position 1 passes that collection's id 4 and its name.
        tap(a, 1);
        Intent i = next(a);
        assertEquals(Lawes_Main_B.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getIntExtra("eg_aid", 0));
        assertEquals("قانون العمل", i.getStringExtra("eg_aname"));
    }

    @Test
    public void lawsOfACollectionOpenTheirArticles() throws Exception {
        // Only the laws of collection 3 are listed; tapping one passes both ids and the law's
        // name.
        exec("INSERT INTO eg_b (eg_a_id, eg_b_id, eg_b_name) VALUES (3, 30, 'الكتاب الأول'), (4, 40, 'غيره')");
        Lawes_Main_B a = start(Lawes_Main_B.class, "eg_aid", 3, "eg_aname", "القانون المدنى");
        assertEquals("القانون المدنى", t(a, R.id.tx_data));
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("الكتاب الأول", cell(a, 0, R.id.tx_eg_a_name));
        tap(a, 0);
        Intent i = next(a);
        assertEquals(Lawes_Main_C.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("eg_aid", 0));
        assertEquals(30, i.getIntExtra("eg_bid", 0));
        assertEquals("الكتاب الأول", i.getStringExtra("eg_bname"));
    }

    static void articles() throws Exception {
        // Rank 1 rows are headings and rank 2 rows articles, grouped by eg_laws_code within a
        // book: book 30 has headings '1' and '2' with three articles, book 31 one article in
        // collection 3, and book 40 one in collection 4.
        exec("INSERT INTO eg_b (eg_a_id, eg_b_id, eg_b_name) VALUES (3, 30, 'الكتاب الأول'), (3, 31, 'الكتاب الثانى'), (4, 40, 'غيره')");
        exec("INSERT INTO eg_laws (eg_laws_id, eg_b_id, eg_laws_code, eg_laws_rank, eg_laws_name) VALUES"
                + " (1, 30, '1', 1, 'الباب الأول'), (2, 30, '1', 2, 'مادة 1'), (3, 30, '1', 2, 'مادة 2'),"
                + " (4, 30, '2', 1, 'الباب الثانى'), (5, 30, '2', 2, 'مادة 3'), (6, 31, '1', 2, 'مادة 4'), (7, 40, '1', 2, 'مادة غريبة')");
    }

    static Lawes_Main_C articlesScreen() {
        return start(Lawes_Main_C.class, "eg_aid", 3, "eg_bid", 30, "eg_bname", "الكتاب الأول");
    }

    @Test
    public void lawIndexHeadingShowsItsArticles() throws Exception {
        articles();
        Lawes_Main_C a = articlesScreen();
        assertEquals("الكتاب الأول", t(a, R.id.tx_data));
        // The index lists book 30's two headings; tapping the second shows its one article and
        // rewrites the header with the heading and count.
        click(a, R.id.but_endex);
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("الباب الثانى", cell(a, 1, R.id.tx_eg_a_name));
        tap(a, 1);
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("مادة 3", cell(a, 0, R.id.tx_eg_a_name));
        assertEquals("بيان \nالباب الثانى\nالعدد : - 1", t(a, R.id.tx_data));
    }

    @Test
    public void allArticlesOfTheCollectionAndSearch() throws Exception {
        articles();
        Lawes_Main_C a = articlesScreen();
        // but_all lists the articles of the whole collection 3, four across books 30 and 31, with
        // the book name and that count in the header.
        click(a, R.id.but_all);
        assertEquals(4, list(a).getAdapter().getCount());
        assertEquals("الكتاب الأول\n**  العدد : - ( 4 )  - ", t(a, R.id.tx_data));
        // optionsMenu is the screen's menu; search is visible in this mode and, once a query is
        // set, the view item shows and filters the list to the matching article.
        assertTrue(a.optionsMenu.findItem(R.id.action_search).isVisible());
        ((SearchView) a.optionsMenu.findItem(R.id.action_search).getActionView()).setQuery("مادة 3", false);
        assertTrue(a.optionsMenu.findItem(R.id.action_view).isVisible());
        menu(a, R.id.action_view);
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("مادة 3", cell(a, 0, R.id.tx_eg_a_name));
    }

    @Test
    public void articlesWithoutNetworkSaySoAndListNothing() throws Exception {
        articles();
        // Without a network the all-articles button shows the error toast and sets no adapter.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Lawes_Main_C a = articlesScreen();
        click(a, R.id.but_all);
        assertEquals(" خطأ فى الاتصال...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, list(a).getAdapter());
    }

    @Test
    public void copyOrShareAnArticle() throws Exception {
        articles();
        Lawes_Main_C a = articlesScreen();
        click(a, R.id.but_all);
        ListView l = list(a);
        // The long-click listener is called directly with a null view; item 0 of the dialog copies
        // and item 1 shares.
        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, 0, 0);
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the book name and the first article's text on two lines.
        assertEquals("الكتاب الأول\nمادة 1", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Text", ShadowToast.getTextOfLatestToast());
        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        Intent i = next(a);
        assertEquals(Intent.ACTION_SEND, i.getAction());
        String shared = i.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the app's store link before the article.
        assertTrue(shared.contains("http://play.google.com/store/apps/details?id=com.pelvitix.nas"));
        assertTrue(shared.endsWith("الكتاب الأول\nمادة 1"));
    }

    @Test
    public void indexModeHasNoCopyOrShare() throws Exception {
        articles();
        Lawes_Main_C a = articlesScreen();
        // In index mode a long click on a heading shows no dialog.
        click(a, R.id.but_endex);
        ListView l = list(a);
        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    // ---- forms, decisions, notes and provisions ----

    @Test
    public void referenceMenuOpensEachCollection() {
        Eg_03 a = start(Eg_03.class);
        // Buttons txa to txd open the collection screen with type_id 1 to 4 in this order.
        int[] buttons = {R.id.txa, R.id.txb, R.id.txc, R.id.txd};
        for (int k = 0; k < 4; k++) {
            click(a, buttons[k]);
            Intent i = next(a);
            assertEquals(Eg_03_Main.class.getName(), i.getComponent().getClassName());
            assertEquals(k + 1, i.getIntExtra("type_id", 0));
        }
    }

    /**
     * TABLES[k] is the table of type_id k + 1; the table and column names in the inserts are built
     * from these strings.
     */
    static final String[] TABLES = {"provisions", "decisions", "note", "formula"};

    @Test
    public void referenceCollectionListsItsItemsAndOpensOne() throws Exception {
        for (int k = 0; k < 4; k++) {
            // Item ids 10 to 13, one per table.
            exec("INSERT INTO " + TABLES[k] + " (" + TABLES[k] + "_id, " + TABLES[k] + "_name) VALUES (" + (10 + k) + ", 'بند " + k + "')");
        }
        for (int k = 0; k < 4; k++) {
            Eg_03_Main a = start(Eg_03_Main.class, "type_id", k + 1);
            assertEquals(1, list(a).getAdapter().getCount());
            assertEquals("بند " + k, cell(a, 0, R.id.tx_eg_a_name));
            tap(a, 0);
            Intent i = next(a);
            assertEquals(Eg_04_Return.class.getName(), i.getComponent().getClassName());
            assertEquals(10 + k, i.getIntExtra("li_decisionsid", 0));
            assertEquals(k + 1, i.getIntExtra("type_id", 0));
            assertEquals("بند " + k, i.getStringExtra("data_share"));
        }
    }

    @Test
    public void referenceItemShowsItsParagraphs() throws Exception {
        // subtitles[k] is the toolbar subtitle for type_id k + 1; each detail table gets two
        // paragraphs for item 10 and one for item 11, so item 10 lists two.
        String[] subtitles = {"احكام قضاء إدارى", "سوابق قضائية", "مذكرات قضائية", "صيغ قانونية"};
        for (int k = 0; k < 4; k++) {
            exec("INSERT INTO " + TABLES[k] + "_detail (" + TABLES[k] + "_id, " + TABLES[k] + "_detail_name) VALUES"
                    + " (10, 'فقرة " + k + "'), (10, 'فقرة ثانية'), (11, 'غيرها')");
        }
        for (int k = 0; k < 4; k++) {
            Eg_04_Return a = start(Eg_04_Return.class, "li_decisionsid", 10, "type_id", k + 1, "data_share", "بند");
            assertEquals("بند", t(a, R.id.tx_data_share));
            assertEquals(subtitles[k], ((Toolbar) a.findViewById(R.id.toolbar)).getSubtitle().toString());
            assertEquals(2, list(a).getAdapter().getCount());
            assertEquals("فقرة " + k, cell(a, 0, R.id.tx_eg_a_name));
        }
    }

    @Test
    public void referenceItemWithoutNetworkListsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without a network the item screen shows the error toast and no list.
        Eg_04_Return a = start(Eg_04_Return.class, "li_decisionsid", 10, "type_id", 1, "data_share", "بند");
        assertEquals(" خطأ فى الاتصال...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, list(a).getAdapter());
    }

    // ---- information directories ----

    @Test
    public void informationOpensEachDirectory() {
        Information a = start(Information.class);
        // txb, txc and txd open the directory with type_id 1 to 3 and the names below.
        int[] buttons = {R.id.txb, R.id.txc, R.id.txd};
        String[] names = {"خدمات ... ", "مقار الشهر العقارى ... ", "أكواد بريد مصر ... "};
        for (int k = 0; k < 3; k++) {
            click(a, buttons[k]);
            Intent i = next(a);
            assertEquals(InformationData.class.getName(), i.getComponent().getClassName());
            assertEquals(k + 1, i.getIntExtra("type_id", 0));
            assertEquals(names[k], i.getStringExtra("type_name"));
        }
    }

    @Test
    public void informationWithoutNetworkOpensNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This screen shows its own error text and, without a network, starts no screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        Information a = start(Information.class);
        click(a, R.id.txb);
        assertEquals("Error in connection.... ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(a));
    }

    @Test
    public void directoryListsServicesOrGovernorates() throws Exception {
        exec("INSERT INTO service (service_id, service_name) VALUES (2, 'استخراج صحيفة')");
        // Type 1 lists services; types 2 and 3 both list cities with upperid 1, so city 21 is
        // shown and its child 210 is not.
        exec("INSERT INTO cities (upperid, cities_id, cities_name) VALUES (1, 21, 'الجيزة'), (21, 210, 'الدقى')");
        InformationData a = start(InformationData.class, "type_id", 1, "type_name", "خدمات ... ");
        assertEquals("خدمات ... ", ((Toolbar) a.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertEquals("استخراج صحيفة", cell(a, 0, R.id.tx_eg_a_name));
        tap(a, 0);
        Intent i = next(a);
        assertEquals(Service_Detail.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("eg_aid", 0));
        assertEquals(1, i.getIntExtra("type_id", 0));
        assertEquals("استخراج صحيفة", i.getStringExtra("eg_aname"));
        for (int type = 2; type <= 3; type++) {
            a = start(InformationData.class, "type_id", type, "type_name", "x");
            assertEquals(1, list(a).getAdapter().getCount());
            assertEquals("الجيزة", cell(a, 0, R.id.tx_eg_a_name));
            tap(a, 0);
            i = next(a);
            assertEquals(21, i.getIntExtra("eg_aid", 0));
            assertEquals(type, i.getIntExtra("type_id", 0));
            assertEquals("الجيزة", i.getStringExtra("eg_aname"));
        }
    }

    @Test
    public void directoryEntriesOfServiceOfficesAndPostcodes() throws Exception {
        exec("INSERT INTO service_detail (service_detail_id, service_id, service_detail_name, service_detail_adress) VALUES (1, 2, 'مكتب أ', 'شارع 1'), (2, 3, 'غيره', 'x')");
        exec("INSERT INTO estate (cities_id, estate_id, estate_name, estate_adress) VALUES (21, 1, 'مأمورية الدقى', 'شارع 2'), (22, 2, 'غيرها', 'x')");
        exec("INSERT INTO postcodeN (cities_id, postcode_id, postcode_office, postcode_code, postcode_adress) VALUES (21, 1, 'بريد الدقى', '12311', 'شارع 3')");
        // Each row is the id passed in, then the expected name and address: type 1 reads
        // service_detail by service 2, type 2 estate and type 3 postcodeN by city 21, with the
        // post office and its code on two lines.
        String[][] expected = {{"2", "مكتب أ", "شارع 1"}, {"21", "مأمورية الدقى", "شارع 2"}, {"21", "بريد الدقى\n12311", "شارع 3"}};
        for (int type = 1; type <= 3; type++) {
            Service_Detail a = start(Service_Detail.class, "eg_aid", Integer.parseInt(expected[type - 1][0]), "type_id", type, "eg_aname", "الاسم");
            assertEquals("الاسم", ((Toolbar) a.findViewById(R.id.toolbar)).getSubtitle().toString());
            assertEquals(1, list(a).getAdapter().getCount());
            assertEquals(expected[type - 1][1], cell(a, 0, R.id.tx_detailname));
            assertEquals(expected[type - 1][2], cell(a, 0, R.id.tx_detailadress));
        }
    }
}

/*
 * Robolectric tests for the Main_Display home screen, run against the database that the ScreenTest
 * helpers (exec, rows, start, click, idle) reach. Each test first seeds an owner and, through the
 * Create_Data_Emp screen, his employee, either directly or through owner() and employee(). It then
 * opens Main_Display with login extras built by home(). After clicks on cards, dialogs and buttons
 * it checks the screen each click started, using next() or nextIntent(), and also the toasts, the
 * popup tooltips and the rows written to User_App, Log_SYS and User_Feeling. accounts must run
 * before home, because the screen reads the accounts and offices when it opens.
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
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends ScreenTest {

    /**
     * Stored as the secure Android id before each test and passed by home() as IPAndriod, so the
     * two match unless a test overrides IPAndriod.
     */
    static final String DEVICE = "dev1";

    /**
     * Runs before every test, so the screen sees this device id when it reads ANDROID_ID; the
     * keep-login test expects this value, not the IPAndriod extra, to be saved in
     * User_App_Android.
     */
    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Owner 1 and his employee 2, added through Create_Data_Emp to office 1; with an office, the owner has two offices
     *  and the employee works in the first; without, office 1 is not there. */
    static void accounts(boolean office) throws Exception {
        // upperid 0 makes this row the owner, matching home(…, 0, …). The creation date 2024-03-05
        // is what the statistics strip shows as "3-2024". OnOffLine starts at 2; opening the
        // screen online moves it to 1 and signing out sets it back to 2.
        exec("INSERT INTO User_App (Person_Name, upperid, Lawer_Type, User_App_Creation_New, User_App_Creation_Days, User_App_OnOffLine)"
                + " VALUES ('أحمد', 0, 2, '2024-03-05', 15, 2)");
        if (office) {
            // The two rows take Place ids 1 and 2 in this order, so a picker position of 0 yields
            // PlaceID 1 and a position of 1 yields PlaceID 2 in the tests.
            exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('مكتب النور', 1), ('مكتب الشروق', 1)");
        }
        // The employee is added through the real screen rather than by SQL, and as the second
        // User_App row he becomes user 2, the id that home(2, 1, …) relies on.
        Create_Data_Emp add = start(Create_Data_Emp.class, "userID", 1, "PlaceID", 1);
        type(add, R.id.ed_Person_Name, "سامى");
        type(add, R.id.ed_pass, "pass12");
        click(add, R.id.but_Send);
    }

    /** Main_Display as the login opens it (this device remembered, so no keep-login question). */
    static Main_Display home(int user, int upper, int numDay, Object... more) {
        // Extras as name, value pairs: PersonName follows upper, giving the owner's name for 0 and
        // the employee's otherwise. Login_case 1 together with IPAndriod equal to DEVICE keeps the
        // keep-login question from appearing.
        List<Object> x = new ArrayList<>(Arrays.asList("User_App_ID", user, "user_chack_id", upper, "PersonName", upper == 0 ? "أحمد" : "سامى",
                "Login_case", 1, "Login_case_true", 1, "IPAndriod", DEVICE, "NumDay", numDay, "ExpDate", "2030-01-01", "BatchNumber", "1001"));
        // Each override pair replaces the value that follows the same name, found by indexOf + 1;
        // e.g. ("Login_case", 0) sets the element after "Login_case" to 0. Names must already be
        // in the list, since none are appended.
        for (int i = 0; i < more.length; i += 2) {
            x.set(x.indexOf(more[i]) + 1, more[i + 1]);
        }
        return start(Main_Display.class, x.toArray());
    }

    /**
     * 100 days left keeps the greeting plain and shows no renewal tooltip, which appear only at 10
     * and at 3 days in the greeting test.
     */
    static Main_Display owner() throws Exception {
        accounts(true);
        return home(1, 0, 100);
    }

    /**
     * The employee is user 2 with upper id 1, his owner; his office is place 1, from
     * accounts(true).
     */
    static Main_Display employee() throws Exception {
        accounts(true);
        return home(2, 1, 100);
    }

    /** The next screen started: its class and extras (name, value pairs). */
    static Intent next(Activity a, Class<?> screen, Object... extras) {
        // Each call takes the next intent off the shadow's queue of started activities, so
        // consecutive calls check the launches in the order the clicks made them.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            // The extra's name serves as the failure message, and values compare with equals, so
            // an Integer 1 does not match a Long or String extra.
            assertEquals((String) extras[k], extras[k + 1], i.getExtras().get((String) extras[k]));
        }
        return i;
    }

    static String text(Activity a, int id) {
        // Searches the whole window from its decor view, through the base class's view lookup.
        return text(a.getWindow().getDecorView(), id);
    }

    static Intent nextIntent(Activity a) {
        // Null when nothing was started since the last call, which the tests use to prove a click
        // launched no screen.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks a view of the latest dialog. */
    static void inDialog(int id) {
        // Only the most recently shown dialog is searched; idle then runs the work the click
        // posted, such as starting a screen or showing the next dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    static List<String> log() throws Exception {
        // Only user 1's rows whose note column holds this value. With no ORDER BY, the tests' list
        // comparisons rely on the rows coming back in the order the visits were logged.
        return rows("SELECT Log_Tabel_Name FROM Log_SYS WHERE User_ID = 1 AND Log_Nots = 'لايوجد'");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts shown in popup windows (tooltips) over the screen. */
    static List<String> tooltips(Activity a) {
        // Collects from every window the shadow window manager holds, but only from those whose
        // token is this activity's window token. Popups of an earlier Main_Display opened in the
        // same test are therefore left out; e.g. tooltips(home(2, 1, 4)) is empty even after the
        // 3-day screen showed one.
        List<String> texts = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            if (((android.view.WindowManager.LayoutParams) v.getLayoutParams()).token == a.getWindow().getDecorView().getWindowToken()) {
                collectTexts(v, texts);
            }
        }
        return texts;
    }

    private static void collectTexts(View v, List<String> texts) {
        // A TextView counts only when its root view's class name contains "Popup", i.e. it sits
        // inside a popup window; the walk is depth-first through every child group.
        if (v instanceof TextView && v.getRootView().getClass().getName().contains("Popup")) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    // ---- 1. greeting, days left and the renewal tooltip

    @Test
    public void greetingShowsDaysLeftToOwnersNearExpiryAndToAllInTheLastThreeDays() throws Exception {
        // Owner at 10 days sees days and expiry, at 16 only the batch number; the employee at 10
        // sees neither, at 3 he sees both and the renewal tooltip, at 4 no tooltip.
        accounts(true);
        assertEquals("مرحبا...  أحمد\nأيام الصلاحية : 10\nانتهاء الصلاحية : 2030-01-01\n1001", text(home(1, 0, 10), R.id.tx_name));
        assertEquals("مرحبا...  أحمد\n1001", text(home(1, 0, 16), R.id.tx_name));
        assertEquals("مرحبا...  سامى\n1001", text(home(2, 1, 10), R.id.tx_name));
        Main_Display a = home(2, 1, 3);
        assertEquals("مرحبا...  سامى\nأيام الصلاحية : 3\nانتهاء الصلاحية : 2030-01-01\n1001", text(a, R.id.tx_name));
        // The tooltip list doubles as the failure message so a mismatch shows what was actually
        // displayed.
        assertTrue(tooltips(a).toString(), tooltips(a).toString().contains("انتهاء صلاحية حسابكم يوم -\n2030-01-01\nيرجى تجديد الحساب"));
        assertTrue(tooltips(home(2, 1, 4)).isEmpty());
    }

    @Test
    public void lawyerTypesOneAndElevenAreInvitedToShare() throws Exception {
        accounts(true);
        // The type is changed before the screen opens; the owner then gets exactly the one share
        // tooltip, while the employee, whose type is set by Create_Data_Emp, gets none.
        exec("UPDATE User_App SET Lawer_Type = 11 WHERE User_App_ID = 1");
        assertEquals(Arrays.asList("اضغط للمشاركة"), tooltips(home(1, 0, 100)));
        assertTrue(tooltips(home(2, 1, 100)).isEmpty());
    }

    // ---- 2. office statistics; going online

    @Test
    public void statisticsStripCountsTheAccountsOfficesLawyersFilesAndLogins() throws Exception {
        accounts(true);
        // Files_Delete 15 marks this office as excluded, so the office count stays 2 of 3; the
        // file with Files_Delete 15 is likewise left out, giving 3 of 4 files.
        exec("INSERT INTO Place (Place_Name, User_App_ID, Files_Delete) VALUES ('محذوف', 1, 15)");
        // 'منى' under owner 1 joins the employee for 2 lawyers, while upperid 7 belongs to no
        // owner seeded here and is not counted.
        exec("INSERT INTO User_App (Person_Name, upperid) VALUES ('منى', 1), ('غريب', 7)");
        exec("INSERT INTO Issues_Files (User_App_ID) VALUES (1), (1), (1)");
        exec("INSERT INTO Issues_Files (User_App_ID, Files_Delete) VALUES (1, 15)");
        // Four logins are the owner's and one the employee's, so the strip shows 4.
        exec("INSERT INTO Log_User (User_App_ID) VALUES (1), (1), (1), (1), (2)");
        Main_Display a = home(1, 0, 100);
        assertEquals(Arrays.asList("مكاتب\n2", "محامين\n2", "ملفات\n3", "الحساب\n3-2024", "دخول\n4"),
                Arrays.asList(text(a, R.id.txinfo1), text(a, R.id.txinfo2), text(a, R.id.txinfo3), text(a, R.id.txinfo4), text(a, R.id.txinfo5)));
        // Opening the screen online marks the owner 1; the employee's column stays null because
        // only the signed-in user is updated.
        assertEquals(Arrays.asList("1|1", "2|null"), rows("SELECT User_App_ID, User_App_OnOffLine FROM User_App WHERE User_App_ID < 3 ORDER BY 1"));
    }

    // ---- 3. remember the login on this phone

    @Test
    public void keepingTheLoginOnThisPhoneSavesTheDevice() throws Exception {
        accounts(true);
        // The login was not kept (Login_case 0) and the extra names another device, so the
        // keep-login question appears.
        home(1, 0, 100, "Login_case", 0, "IPAndriod", "dev0");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("هل ترغب الاحتفاظ باسم المستخدم وكلمة المرور على هذا الموبايل ؟", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Yes saves the real device id from @Before, not the "dev0" extra, and sets the login flag
        // to 1.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("dev1|1"), rows("SELECT User_App_Android, User_Login_case FROM User_App WHERE User_App_ID = 1"));
    }

    @Test
    public void keepLoginQuestionFollowsTheCodedDeviceConditions() throws Exception {
        accounts(true);
        // A kept login on the same device shows no dialog at all; getLatestDialog stays null
        // because nothing before this opened one either.
        home(1, 0, 100, "Login_case", 1, "IPAndriod", "dev1");
        assertNull(ShadowDialog.getLatestDialog());
        home(1, 0, 100, "Login_case", 0, "Login_case_true", 1, "IPAndriod", "dev9");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // No leaves both the device and the login columns null.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("null|null"), rows("SELECT User_App_Android, User_Login_case FROM User_App WHERE User_App_ID = 1"));
    }

    // ---- 4. office card

    @Test
    public void officeCardOpensCreateOfficeMyOfficeProgrammeAndClientsForTheOwner() throws Exception {
        Main_Display a = owner();
        // b1 is clicked anew before each choice, since each choice needs the card's dialog shown
        // again.
        click(a, R.id.b1);
        inDialog(R.id.te_a);
        next(a, Create_Office.class, "User_App_ID", 1);
        click(a, R.id.b1);
        inDialog(R.id.te_b);
        next(a, My_Office.class, "userID", 1);
        click(a, R.id.b1);
        inDialog(R.id.te_d);
        next(a, Progrem_Sys.class, "userID", 1, "user_chack_id", 0);
        click(a, R.id.b1);
        inDialog(R.id.te_c);
        // This screen's extra is named user_chackID while Progrem_Sys uses user_chack_id; next()
        // compares names exactly.
        next(a, Get_Clients_City.class, "userID", 1, "user_chackID", 0);
        click(a, R.id.b1);
        // txa closes the dialog without launching anything and, as the log check shows, without
        // logging.
        inDialog(R.id.txa);
        assertNull(nextIntent(a));
        assertTrue(log().isEmpty());
    }

    @Test
    public void officeCardForAnEmployeeOpensHisOfficeAndRefusesANewOffice() throws Exception {
        Main_Display a = employee();
        click(a, R.id.b1);
        // An employee may not create an office: a toast and no launch.
        inDialog(R.id.te_a);
        assertEquals("  عفوا ... \n  لابد من انشاء حساب جديد..  ", toast());
        assertNull(nextIntent(a));
        click(a, R.id.b1);
        inDialog(R.id.te_b);
        // The employee's office screen is My_Office_Emp, where the owner gets My_Office.
        next(a, My_Office_Emp.class, "userID", 2);
        click(a, R.id.b1);
        inDialog(R.id.te_d);
        next(a, Progrem_Sys.class, "userID", 2, "user_chack_id", 1);
        click(a, R.id.b1);
        inDialog(R.id.te_c);
        next(a, Get_Clients_City.class, "userID", 2, "user_chackID", 1);
    }

    @Test
    public void withoutAnOfficeTheOwnerIsSentToCreateOneAndTheEmployeeIsTold() throws Exception {
        accounts(false);
        Main_Display a = home(1, 0, 100);
        click(a, R.id.b1);
        // With no office the owner's "my office" choice only toasts, while the clients choice
        // (te_c) and b7 send him to Create_Office, and b8 toasts.
        inDialog(R.id.te_b);
        assertEquals("  عفوا ... \n  لابد من انشاء مكتب..  ", toast());
        click(a, R.id.b1);
        inDialog(R.id.te_c);
        next(a, Create_Office.class, "User_App_ID", 1);
        click(a, R.id.b7);
        next(a, Create_Office.class, "User_App_ID", 1);
        click(a, R.id.b8);
        assertEquals("  عفوا ... \n  لابد من انشاء مكتب..  ", toast());
        Main_Display e = home(2, 1, 100);
        click(e, R.id.b1);
        // An employee without an office gets a toast from the programme choice and from b9, and b7
        // launches nothing.
        inDialog(R.id.te_d);
        assertEquals("  عفوا ... \n  ربما كنت منضم لمكتب ", toast());
        click(e, R.id.b9);
        assertEquals("  عفوا ... \n  ربما كنت منضم لمكتب ", toast());
        click(e, R.id.b7);
        assertNull(nextIntent(e));
    }

    @Test
    public void anOfficeMadeElsewhereCountsWhenTheHomeScreenComesBack() throws Exception {
        accounts(false);
        // Built by hand with a controller so the lifecycle can be driven; ExpDate and BatchNumber
        // are left out, unlike home().
        Intent intent = new Intent().putExtra("User_App_ID", 1).putExtra("user_chack_id", 0).putExtra("PersonName", "أحمد")
                .putExtra("Login_case", 1).putExtra("Login_case_true", 1).putExtra("IPAndriod", DEVICE).putExtra("NumDay", 100);
        ActivityController<Main_Display> c = Robolectric.buildActivity(Main_Display.class, intent).setup();
        idle();
        exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('مكتب النور', 1)");
        // The office is added while the screen exists; the round trip back to resumed makes b8
        // open the programme instead of the no-office toast, so the office check is repeated when
        // the screen returns.
        c.pause().stop().restart().start().resume();
        click(c.get(), R.id.b8);
        next(c.get(), Progrem_Sys.class, "userID", 1, "user_chack_id", 0);
    }

    // ---- 5. works card: sessions, rolls, office tasks

    @Test
    public void worksCardOpensTheRollsAndOfficeTasks() throws Exception {
        Main_Display a = owner();
        click(a, R.id.b2);
        inDialog(R.id.te_b);
        // te_b and te_c launch at once; te_a opens a second dialog whose te_c and te_d choose
        // between the two session screens.
        next(a, Slide_Chamber_05_Emp.class, "userID", 1, "user_chack_id", 0);
        click(a, R.id.b2);
        inDialog(R.id.te_c);
        next(a, Show_Tasks_Office.class, "userID", 1, "user_chack_id", 0);
        click(a, R.id.b2);
        inDialog(R.id.te_a);
        inDialog(R.id.te_c);
        next(a, Slide_Chamber_03.class, "userID", 1, "user_chack_id", 0);
        click(a, R.id.b2);
        inDialog(R.id.te_a);
        inDialog(R.id.te_d);
        next(a, Slide_Chamber_03_Emp.class, "userID", 1, "user_chack_id", 0);
        // Trace: each of the 4 b2 clicks logs "الاعمال", te_c adds "Tasks_Office" and each te_a
        // adds "جلسات", 7 rows in all.
        assertEquals(Arrays.asList("الاعمال", "الاعمال", "Tasks_Office", "الاعمال", "جلسات", "الاعمال", "جلسات"), log());
    }

    @Test
    public void openAndClosedCasesAreOpenedForTheOfficePicked() throws Exception {
        Main_Display a = owner();
        click(a, R.id.b2);
        inDialog(R.id.te_a);
        // The second te_a, in the nested dialog, opens the office picker for open cases; te_b
        // opens it for closed ones.
        inDialog(R.id.te_a);
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner places = d.findViewById(R.id.issuesmainSpinner);
        assertEquals(2, places.getAdapter().getCount());
        // Position 1 is the second office, PlaceID 2; the closed-case run keeps the default
        // position 0 and gets PlaceID 1.
        places.setSelection(1);
        idle();
        inDialog(R.id.txb);
        next(a, Move_Issues_02.class, "userID", 1, "user_chackID", 0, "PlaceID", 2, "li_OpenClose", 1);
        click(a, R.id.b2);
        inDialog(R.id.te_a);
        inDialog(R.id.te_b);
        inDialog(R.id.txb);
        next(a, Move_Issues_02.class, "PlaceID", 1, "li_OpenClose", 2);
        // Besides the card and session entries, each case list logs its own open or closed label.
        assertEquals(Arrays.asList("الاعمال", "جلسات", " قضايا مفتوحة", "الاعمال", "جلسات", " قضايا مغلقة"), log());
    }

    // ---- 6, 7, 9, 10, 12. cards, buttons and links

    @Test
    public void cardsAndButtonsOpenTheirScreensAndLogTheVisit() throws Exception {
        Main_Display a = owner();
        click(a, R.id.b3);
        // Only the screen class is checked here; its extras are not.
        next(a, Information.class);
        click(a, R.id.b4);
        next(a, Show_Detail_Job_Ad.class, "userID", 1);
        click(a, R.id.b5);
        next(a, Lawes_Main.class, "userID", 1);
        click(a, R.id.b6);
        next(a, Consultation_Main.class, "userID", 1);
        click(a, R.id.b7);
        next(a, Get_Clients_City.class, "userID", 1, "user_chackID", 0);
        click(a, R.id.b8);
        next(a, Progrem_Sys.class, "userID", 1, "user_chack_id", 0);
        click(a, R.id.b9);
        next(a, Show_Tasks_Office.class, "userID", 1, "user_chack_id", 0);
        click(a, R.id.tx_share);
        next(a, User_Famliy.class, "userID", 1);
        click(a, R.id.maimt33);
        next(a, Question_Avome.class, "userID", 1);
        click(a, R.id.tx_Users);
        next(a, Get_User_Phones.class, "userID", 1);
        click(a, R.id.t20);
        next(a, Slide_Chamber_05_Smart.class, "userID", 1, "user_chack_id", 0);
        // 11 clicks but 8 entries: b6, b7 and b8 log no row that log() selects.
        assertEquals(Arrays.asList("معلومات", "وظائف", "مجموعة قوانين", "Tasks_Office", "User_Famliy", "avome", "Get_User_Phones", "متاخرات ادارية"), log());
    }

    @Test
    public void anEmployeeInAnOfficeReachesTheOfficesProgrammeTasksAndArrears() throws Exception {
        Main_Display a = employee();
        click(a, R.id.b8);
        next(a, Progrem_Sys.class, "userID", 2, "user_chack_id", 1);
        click(a, R.id.b9);
        next(a, Show_Tasks_Office.class, "userID", 2, "user_chack_id", 1);
        click(a, R.id.t20);
        next(a, Slide_Chamber_05_Smart.class, "userID", 2, "user_chack_id", 1);
        // Queried for user 2 without the note filter; b8 adds nothing, so only b9 and t20 appear.
        assertEquals(Arrays.asList("Tasks_Office", "متاخرات ادارية"), rows("SELECT Log_Tabel_Name FROM Log_SYS WHERE User_ID = 2"));
    }

    @Test
    public void encyclopediaAndItsQuickLinksOpenTheirParts() throws Exception {
        Main_Display a = owner();
        click(a, R.id.maimt111111);
        // The quick links below carry fixed section ids and titles as extras; next() checks only
        // the extras listed for each.
        next(a, Legal_Encyclopedia_Type.class, "userID", 1, "user_chack_id", 0);
        click(a, R.id.lw_1);
        next(a, Legal_Encyclopedia_index.class, "eg_aid", 1, "eg_aname", "ملف الاحوال الشخصية");
        click(a, R.id.lw_2);
        next(a, Legal_Encyclopedia_index.class, "userID", 1, "user_chackID", 0, "eg_aid", 19, "eg_aname", "أحكام النقض");
        click(a, R.id.lw_3);
        next(a, Legal_Encyclopedia_Detail_index.class, "eg_aid", 8, "eg_bid", 86, "eg_bname", "الرسوم القضائية");
        click(a, R.id.lw_4);
        next(a, Legal_Encyclopedia_index_UserApp.class, "userID", 1, "eg_aid", 10, "eg_aname", "خواطر محاماه ");
        click(a, R.id.lw_5);
        next(a, Legal_Encyclopedia_index.class, "eg_aid", 6, "eg_aname", "المواعيد الإجرائية");
    }

    // ---- 8. your office tomorrow

    static String tomorrow() {
        // LocalDate.toString gives the yyyy-MM-dd form the tests store as text and expect in
        // tx_day.
        return LocalDate.now().plusDays(1).toString();
    }

    /** Owner 1's file in office 1 with two sessions (employee 2 attends one) and an open notice and warning due tomorrow. */
    static void tomorrowsWork() throws Exception {
        // Three sessions: two tomorrow, for employee 2 and owner 1, and one the day after for
        // employee 2, which no count includes.
        String t = tomorrow();
        exec("INSERT INTO Issues_Files (User_App_ID) VALUES (1)");
        exec("INSERT INTO Issues_Judicial_Chambers_Day (Issues_Files_ID, Place_ID, Chambers_Day, App_Emp_ID) VALUES (1, 1, ?, 2), (1, 1, ?, 1), (1, 1, ?, 2)",
                t, t, LocalDate.now().plusDays(2).toString());
        // Two notices due tomorrow differing only in their case column; the counts show just the
        // one with case 1.
        exec("INSERT INTO Issues_Proceedings (Issues_Files_ID, Place_ID, Issues_Proceedings_Day, Issues_Proceedings_Num_Day, Issues_Proceedings_Attention, Issues_Proceedings_Case)"
                + " VALUES (1, 1, ?, 5, 5, 1), (1, 1, ?, 5, 5, 2)", t, t);
        // Two warnings due tomorrow differing only in attention (10 against 9); the owner's count
        // of 1 shows only one qualifies.
        exec("INSERT INTO Legal_Warnings (Place_ID, Legal_Warnings_Day, Legal_Warnings_Num_Day, Legal_Warnings_Attention, Legal_Warnings_Case)"
                + " VALUES (1, ?, 10, 10, 1), (1, ?, 10, 9, 1)", t, t);
    }

    @Test
    public void tomorrowShowsTheDateAndCountsAndOpensEachList() throws Exception {
        Main_Display a = owner();
        tomorrowsWork();
        click(a, R.id.maimt11111);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's views are searched from its content view through the base class's lookup.
        assertEquals(tomorrow(), text(d.findViewById(android.R.id.content), R.id.tx_day));
        assertEquals(Arrays.asList("جلسات الغد : ( 2 )", "التوكيلات : ( 1 )", "التنبيهات : ( 1 )"), Arrays.asList(text(d.findViewById(android.R.id.content), R.id.te_a),
                text(d.findViewById(android.R.id.content), R.id.te_b), text(d.findViewById(android.R.id.content), R.id.te_c)));
        inDialog(R.id.te_a);
        // Each list is the same screen, told apart by li_move 1, 2 and 3, with tomorrow's date in
        // nextDays.
        next(a, Costuom_Move_01.class, "userID", 1, "user_chack_id", 0, "nextDays", tomorrow(), "li_move", 1);
        click(a, R.id.maimt11111);
        inDialog(R.id.te_b);
        next(a, Costuom_Move_01.class, "li_move", 2);
        click(a, R.id.maimt11111);
        inDialog(R.id.te_c);
        next(a, Costuom_Move_01.class, "li_move", 3);
        // One "مكتبك غدا" entry for each of the three rounds of opening the dialog.
        assertEquals(Arrays.asList("مكتبك غدا", "مكتبك غدا", "مكتبك غدا"), log());
    }

    @Test
    public void tomorrowCountsAnEmployeesOwnSessionsAndHisOwnersNoticesAndAZeroCountSaysSo() throws Exception {
        Main_Display a = employee();
        tomorrowsWork();
        // Removing the warnings gives a zero count, to check that a zero entry does not launch.
        exec("DELETE FROM Legal_Warnings");
        click(a, R.id.maimt11111);
        View d = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Sessions count only the employee's own one (1 of the 2 tomorrow), while the notice count
        // still includes the owner's office notice.
        assertEquals(Arrays.asList("جلسات الغد : ( 1 )", "التوكيلات : ( 1 )", "التنبيهات : ( 0 )"),
                Arrays.asList(text(d, R.id.te_a), text(d, R.id.te_b), text(d, R.id.te_c)));
        inDialog(R.id.te_c);
        // A zero count answers with this toast instead of opening the list.
        assertEquals("لا توجد جلسات غدا... ", toast());
        assertNull(nextIntent(a));
    }

    // ---- 11. case actions through the office picker

    /** Taps a case button, checks the picker's offices and its caption, picks an office (by position) and goes on. */
    static void pickOffice(Activity a, int button, String caption, int position) {
        click(a, button);
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner places = d.findViewById(R.id.issuesmainSpinner);
        // Both of the owner's offices are offered, also to his employee.
        assertEquals(2, places.getAdapter().getCount());
        assertEquals(caption, ((TextView) d.findViewById(R.id.txb)).getText().toString());
        // idle lets the spinner's selection reach the dialog before txb confirms; without it the
        // confirmed office could still be the default.
        places.setSelection(position);
        idle();
        inDialog(R.id.txb);
    }

    @Test
    public void caseActionsOpenTheirScreensForThePickedOffice() throws Exception {
        Main_Display a = owner();
        pickOffice(a, R.id.t12, "دعوى جديدة", 1);
        next(a, Issues_OPen.class, "userID", 1, "user_chackID", 0, "PlaceID", 2);
        pickOffice(a, R.id.t11, "متابعة", 0);
        // Follow-up also passes an empty Issues_data extra.
        next(a, Move_Issues_01.class, "userID", 1, "user_chackID", 0, "PlaceID", 1, "Issues_data", "");
        pickOffice(a, R.id.t10, "بحث الدعاوى", 1);
        next(a, Searsh_Issues.class, "userID", 1, "user_chackID", 0, "PlaceID", 2);
        pickOffice(a, R.id.t15, "إضافة دعوى", 0);
        next(a, Add_Issues_To_Place.class, "userID", 1, "user_chackID", 0, "PlaceID", 1, "li_case", 1);
        pickOffice(a, R.id.t21, "الإنذارات", 1);
        next(a, Legal_Warnings.class, "userID", 1, "user_chackID", 0, "PlaceID", 2);
        // Each of the five actions logs its own entry, in click order.
        assertEquals(Arrays.asList("انشاء دعوى", "تفاصيل الدعوى", "تعديل فى بيانات دعوى", "تعديل حفظ الدعاوى", "انشاء انذارات قانونية"), log());
    }

    @Test
    public void anEmployeePicksAmongHisOwnersOfficesAndOutsideAnOfficeGetsNothing() throws Exception {
        Main_Display e = employee();
        pickOffice(e, R.id.t12, "دعوى جديدة", 1);
        next(e, Issues_OPen.class, "userID", 2, "user_chackID", 1, "PlaceID", 2);
        // With the Person_place rows gone, a newly opened screen treats the employee as outside
        // any office.
        exec("DELETE FROM Person_place");
        e = home(2, 1, 100);
        // The dialog count is taken after the new screen opened, so an equal count afterwards
        // proves the six buttons showed no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // t20, which opens arrears for an employee in an office, is included and now does nothing
        // either.
        for (int button : new int[] {R.id.t12, R.id.t11, R.id.t10, R.id.t15, R.id.t21, R.id.t20}) {
            click(e, button);
        }
        assertNull(nextIntent(e));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anOwnerWithoutAnOfficeIsSentToCreateOffice() throws Exception {
        accounts(false);
        Main_Display a = home(1, 0, 100);
        for (int button : new int[] {R.id.t12, R.id.t11, R.id.t10, R.id.t15, R.id.t21, R.id.t20}) {
            // Each button sends the owner without an office straight to Create_Office; next()
            // consumes each intent, so every click is checked on its own.
            click(a, button);
            next(a, Create_Office.class, "User_App_ID", 1);
        }
    }

    @Test
    public void theCaseDialogsCancelButtonsGoNowhere() throws Exception {
        Main_Display a = owner();
        click(a, R.id.t12);
        // txa closes the case picker, and in the sessions picker below it, without starting a
        // screen.
        inDialog(R.id.txa);
        click(a, R.id.b2);
        inDialog(R.id.te_a);
        inDialog(R.id.te_a);
        inDialog(R.id.txa);
        assertNull(nextIntent(a));
    }

    // ---- 13. floating buttons

    @Test
    public void floatingButtonsOpenServiceAdAndTheOutsideApps() throws Exception {
        Main_Display a = owner();
        // With no packages installed in the shadow package manager, the links fall back: the page
        // opens on the web, the chat button toasts, and the social app's store page opens.
        click(a, R.id.float_01);
        next(a, Customer_Service.class, "userID", 1);
        click(a, R.id.float_02);
        next(a, Create_Lawers_Ad.class, "userID", 1);
        click(a, R.id.float_03);
        assertEquals("https://www.facebook.com/examplepage/", nextIntent(a).getDataString());
        click(a, R.id.float_04);
        assertEquals("WhatsApp not Installed", toast());
        click(a, R.id.float_05);
        assertEquals("market://details?id=com.facebook.katana", nextIntent(a).getDataString());
        click(a, R.id.float_06);
        assertEquals("com.android.contacts.DialtactsContactsEntryActivity", nextIntent(a).getComponent().getClassName());
        click(a, R.id.float_07);
        Intent share = nextIntent(a);
        // Sharing sends the app's store link as plain text with ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.pelvitix.nas", share.getStringExtra(Intent.EXTRA_TEXT));
        click(a, R.id.float_08);
        Intent store = nextIntent(a);
        assertEquals("market://details?id=com.pelvitix.nas", store.getDataString());
        // The rating link is bound to the store package.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void withWhatsAppAndFacebookInstalledTheirAppsAreUsed() throws Exception {
        Main_Display a = owner();
        for (String app : new String[] {"com.whatsapp", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            // Registering both package names in the shadow package manager makes the screen take
            // its installed-app branches.
            shadowOf(a.getPackageManager()).installPackage(info);
        }
        click(a, R.id.float_04);
        // The chat button now starts a chooser whose wrapped intent targets the chat package.
        Intent chosen = nextIntent(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", chosen.getPackage());
        assertEquals("YOUR TEXT HERE", chosen.getStringExtra(Intent.EXTRA_TEXT));
        click(a, R.id.float_03);
        // With the social app installed its page opens through the app's own scheme instead of the
        // web page.
        assertEquals("fb://page/000000000000000", nextIntent(a).getDataString());
        exitDialog(a);
        inDialog(R.id.b_whats);
        chosen = nextIntent(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", chosen.getPackage());
        // The exit dialog's chat button also wraps its invite in a chooser for the chat package.
        assertTrue(chosen.getStringExtra(Intent.EXTRA_TEXT).contains("افوسميس بلس لادارة مكتب محاماه"));
    }

    // ---- 14. exit dialog

    static Dialog exitDialog(Main_Display a) {
        // onKeyDown is called directly with a back key press; idle then lets the exit dialog show
        // before it is returned.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitDialogRatesInvitesAndSignsOut() throws Exception {
        Main_Display a = owner();
        exitDialog(a);
        inDialog(R.id.txd);
        // txd rates the app on the store.
        assertEquals("market://details?id=com.pelvitix.nas", nextIntent(a).getDataString());
        exitDialog(a);
        inDialog(R.id.b_facebook);
        Intent messenger = nextIntent(a);
        // The invite goes to the messenger package with the store link in its text.
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertTrue(messenger.getStringExtra(Intent.EXTRA_TEXT).contains("http://play.google.com/store/apps/details?id=com.pelvitix.nas"));
        exitDialog(a);
        inDialog(R.id.b_whats);
        // Without the chat app installed the invite only toasts.
        assertEquals("Please install WhatApp.", toast());
        exitDialog(a);
        inDialog(R.id.txb);
        // txb only closes the dialog, and the screen stays open.
        assertTrue(!a.isFinishing());
        // Of the exit actions only the two invite buttons log.
        assertEquals(Arrays.asList("FaceBook", "WhatsUP"), log());
        exitDialog(a);
        inDialog(R.id.txa);
        // txa signs out: the screen finishes and the owner's online column returns to 2.
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList("2"), rows("SELECT User_App_OnOffLine FROM User_App WHERE User_App_ID = 1"));
    }

    @Test
    public void anOpinionIsSentFromTheExitDialogAndAnEmptyOneIsRefused() throws Exception {
        Main_Display a = owner();
        exitDialog(a);
        inDialog(R.id.txc);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty opinion is refused with a toast.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("يجب ادخال رايك ... ", toast());
        exitDialog(a);
        inDialog(R.id.txc);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(" تطبيق مفيد ");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // One row with the device id and the trimmed opinion.
        assertEquals(Arrays.asList("1|dev1|1|تطبيق مفيد|1"), rows("SELECT * FROM User_Feeling"));
    }

    // ---- the connection the buttons rest on

    @Test
    public void withoutANetworkTheHomeScreenSaysSoAndOpensNothingThatNeedsTheDatabase() throws Exception {
        accounts(true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Main_Display a = home(1, 0, 100);
        assertTrue(ShadowToast.showedToast(" خطأ فى الاتصال..."));
        // The statistics strip stays empty offline.
        assertEquals("", text(a, R.id.txinfo1));
        click(a, R.id.b1);
        // b1 and t12 answer with one connection toast, b2 with another, and the tomorrow card
        // shows no dialog at all.
        assertEquals("Error in connection.... ", toast());
        click(a, R.id.b2);
        assertEquals("لايوجد نت", toast());
        click(a, R.id.t12);
        assertEquals("Error in connection.... ", toast());
        click(a, R.id.maimt11111);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextIntent(a));
        // Offline the owner is not marked online, so the column keeps the 2 that accounts set.
        assertEquals(Arrays.asList("2"), rows("SELECT User_App_OnOffLine FROM User_App WHERE User_App_ID = 1"));
    }
}

/*
 * Drives the sign-in side of the app through Robolectric: the launcher splash, the two sign-in
 * screens, the account-start and employee screens they lead to, and step one of the lawyer
 * profile. Each test seeds the in-memory database with exec or the account helper, opens a screen
 * with start or signIn, and acts through clicks, typed text, dialogs and prompts. It then checks
 * the next started intent, toasts, dialog messages and the rows the screens wrote. The @Before
 * here runs after the inherited database reset and fixes the device id, which the screens write
 * into log and feedback rows and compare with a stored device for direct entry.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class StartTest extends ScreenTest {

    /**
     * Expected in every log and feedback row, and in the IPAndriod extra of a remembered account;
     * storing it in User_App_Android is what makes an account known on this phone.
     */
    static final String DEVICE = "a1b2c3d4";

    /** A device id, as a phone has one. */
    @Before
    public void device() {
        // ANDROID_ID is what the screens read as the device id, so setting it before any screen
        // opens makes the rows they log predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Reset at the start of each test, before any screen asks for a position; only the
        // remembered-device test on Login delivers one.
        LocationServices.FusedLocationApi.reset();
    }

    /** Account 1, user 1001 / pass123, whose 15 days started the given days ago, on the given device. */
    static void account(String mail, int startedDaysAgo, String android, int loginCase, int union) throws Exception {
        // Seeds User_App row 1 with user name 1001 and password pass123. Its 15-day period starts
        // today shifted back by startedDaysAgo, and union is used both as Unions_ID and, as text,
        // as the membership. For example, 30 stores a start 30 days back, so the view's NumDay is
        // 15 - 30 = -15 and sign-in is refused, while 0 leaves 15 days. A device equal to DEVICE
        // together with loginCase 1 makes the account remembered on this phone.
        exec("INSERT INTO User_App (User_App_Name, User_App_Password, Person_Name, Lawer_Mail, upperid, User_App_Num, Unions_ID,"
                + " User_App_Membership, User_App_Stutas, User_Data_case, User_App_Creation_Days, User_App_Creation_New, User_App_Android,"
                + " User_Login_case) VALUES ('1001', 'pass123', 'أحمد', ?, 0, 11, ?, ?, 1, 2, 15, DATEADD(DAY, ?, GETDATE()), ?, ?)",
                mail, union, String.valueOf(union), -startedDaysAgo, android, loginCase);
    }

    /**
     * The usual account: a valid mail, a device other than this one and login case 0, so nothing
     * is remembered, and union 246. Union 0 changes what the second login does with an expired
     * account.
     */
    static void account(int startedDaysAgo) throws Exception {
        account("ahmed@mail.test", startedDaysAgo, "other", 0, 246);
    }

    /**
     * Fills in user 1001 / pass123 and submits. Button 0 presses Done on the password keyboard,
     * and any other value clicks that view. Login is opened with the user and pass extras it
     * reads, other screens with none. Both paths idle afterwards, so the sign-in's tasks finish
     * before the caller looks.
     */
    static <T extends Activity> T signIn(Class<T> screen, int button) {
        T a = screen == Login.class ? start(screen, "user", "1001", "pass", "pass123") : start(screen);
        type(a, R.id.ed_Place_Name, "1001");
        type(a, R.id.passw, "pass123");
        if (button == 0) {
            ((EditText) a.findViewById(R.id.passw)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            idle();
        } else {
            click(a, button);
        }
        return a;
    }

    /**
     * Pops the screen's next started intent, so each call consumes one. If nothing was started,
     * the null fails on getComponent rather than on the assert. The intent is returned so the
     * caller can check its extras.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The latest dialog, cast to the AppCompat type so getButton is usable; a dialog of another
     * type would fail the cast.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the dialog's standard message view, which the tests match against the start of the
     * expiry message.
     */
    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types into the latest prompt's field and presses its OK. */
    static void answer(String text) {
        // Works on whatever prompt is latest when it is called. Tests call it several times in a
        // row, so a rejected answer must leave a prompt with this field as the latest dialog.
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Only the start of the expiry dialog's message; tests compare with startsWith, so any text
     * after it may vary.
     */
    static final String EXPIRED = "عفوا .. انتهاء صلاحية حسابكم";

    // ---- Open_Main_one

    @Test
    public void theLauncherSplashSpeaksLogsTheDeviceAndOpensTheLoginAfterItsDelay() throws Exception {
        // The manifest's launcher entry must be the splash, so this fails if another screen
        // becomes the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelvitix.nas");
        assertEquals(Open_Main_one.class.getName(), launch.getComponent().getClassName());
        Open_Main_one splash = start(Open_Main_one.class);
        // Speech is read from the last TextToSpeech created, so this must come right after start,
        // before any other screen creates one.
        ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("welcome to avosmis plus", tts.getLastSpokenText());
        // The splash writes one Log_Free row with this device id and the build fingerprint as soon
        // as it opens, before its delay ends.
        assertEquals("[99|" + DEVICE + "|1|1|" + Build.FINGERPRINT + "]", rows("SELECT * FROM Log_Free").toString());
        // Advancing 4400 ms starts no screen, and 100 ms more opens the login, so the delay is
        // longer than 4400 ms and at most 4500 ms after start went idle.
        ShadowLooper.idleMainLooper(4400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        next(splash, Open_Login.class);
        assertTrue(splash.isFinishing());
    }

    // ---- Open_Login

    @Test
    public void signingInOpensTheHomeScreenWithTheAccountAndLogsTheDevice() throws Exception {
        account(0);
        // Signs in twice on the same account, first with the button and then with the keyboard's
        // Done, so both paths must give the same extras.
        for (int button : new int[]{R.id.tx_createtion, 0}) {
            Open_Login login = signIn(Open_Login.class, button);
            Intent home = next(login, Main_Display.class);
            assertEquals(1, home.getIntExtra("User_App_ID", 0));
            assertEquals(0, home.getIntExtra("user_chack_id", -1));
            assertEquals("أحمد", home.getStringExtra("PersonName"));
            assertEquals(15, home.getIntExtra("NumDay", 0));
            // The database computes the expected date the same way, today plus 15 days cast to a
            // date, so the assertion holds on any day.
            assertEquals(rows("SELECT CAST(DATEADD(DAY, 15, CAST(GETDATE() AS date)) AS date)").get(0), home.getStringExtra("ExpDate"));
            assertEquals("11", home.getStringExtra("BatchNumber"));
            assertEquals("other", home.getStringExtra("IPAndriod"));
            assertTrue(login.isFinishing());
        }
        // Both sign-ins log an identical row, so DISTINCT returns one while the plain count is
        // two.
        assertEquals("[1|" + DEVICE + "|1|1|null|null|" + Build.FINGERPRINT + "]", rows("SELECT DISTINCT * FROM Log_User").toString());
        assertEquals(2, rows("SELECT * FROM Log_User").size());
    }

    @Test
    public void signingInChecksTheFieldsAndTheCredentials() throws Exception {
        account(0);
        Open_Login login = start(Open_Login.class);
        assertNull(shadowOf(login).getNextStartedActivity()); // the store-page check reached nothing and stayed quiet
        assertFalse(login.isFinishing());
        // Errors appear while typing, since type only sets text. Clearing the name sets its
        // layout's error, a one-character password sets the field's own error, and clearing the
        // password sets the password layout's error.
        type(login, R.id.ed_Place_Name, "1001");
        type(login, R.id.ed_Place_Name, "");
        assertEquals(login.getString(R.string.p11), ((TextInputLayout) login.findViewById(R.id.input_Place_Name)).getError().toString());
        type(login, R.id.passw, "1");
        assertEquals("كلمة المرور لا تقل عن 6 احروف!", ((EditText) login.findViewById(R.id.passw)).getError().toString());
        type(login, R.id.passw, "");
        assertEquals(login.getString(R.string.p22), ((TextInputLayout) login.findViewById(R.id.input_passw)).getError().toString());
        type(login, R.id.ed_Place_Name, "1001");
        type(login, R.id.passw, "12345");
        // Submitting a 5-character password puts an English error on the field, shows a toast and
        // starts nothing.
        click(login, R.id.tx_createtion);
        assertEquals("Password cannot be less than 6 characters!", ((EditText) login.findViewById(R.id.passw)).getError().toString());
        assertEquals("Please enter Username and Password", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong password only gets a toast, and neither failure writes a
        // Log_User row.
        type(login, R.id.passw, "pass124");
        click(login, R.id.tx_createtion);
        assertEquals("Invalid Credentials!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(rows("SELECT * FROM Log_User").isEmpty());
    }

    @Test
    public void anAccountWhosePeriodRanOutIsRefused() throws Exception {
        // A 30-day-old start on a 15-day period makes the view show -15 before any screen runs.
        account(30);
        assertEquals("[-15]", rows("SELECT NumDay FROM VA_User_App").toString());
        Open_Login login = signIn(Open_Login.class, R.id.tx_createtion);
        // Refusal is a dialog rather than a toast, and its negative button then finishes the login
        // screen.
        assertTrue(message(dialog()).startsWith(EXPIRED));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(rows("SELECT * FROM Log_User").isEmpty());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(login.isFinishing());
    }

    /** Register_Main with the form filled in as a new lawyer fills it (level and told-you still to pick). */
    static Register_Main registerForm() throws Exception {
        // The told-you list needs at least one row, because callers pick position 0 of its
        // spinner.
        exec("INSERT INTO WhoToldYou (IDD, Namee) VALUES (5, 'صديق')");
        Register_Main register = start(Register_Main.class);
        type(register, R.id.ed_Lawer_Name, "Ahmed Ali");
        type(register, R.id.EmailName, "ahmed@mail.test");
        type(register, R.id.input_phone1, "0100");
        type(register, R.id.inputEn_Pass, "pass123");
        type(register, R.id.etConfirmPassword, "pass123");
        type(register, R.id.ed_cv, "محامى");
        type(register, R.id.ed_Address, "القاهرة");
        ((RadioButton) register.findViewById(R.id.ob_02)).setChecked(true);
        return register;
    }

    @Test
    public void anAccountRegisteredAndStartedThroughTheAppSignsIn() throws Exception {
        Register_Main register = registerForm();
        // Position 0 selects the single told-you row. Saving gives the new account user name 1001
        // and no start date yet.
        register.onItemSelected((Spinner) register.findViewById(R.id.simpleSpinner), null, 0, 0);
        click(register, R.id.tx_next);
        assertEquals("[1001|pass123|null]", rows("SELECT User_App_Name, User_App_Password, User_App_Creation_New FROM User_App").toString());

        // An account with no start date goes to Get_Keed with its id instead of the home screen,
        // and that is the only screen started.
        Open_Login login = signIn(Open_Login.class, R.id.tx_createtion);
        Intent keed = next(login, Get_Keed.class);
        assertNull(shadowOf(login).getNextStartedActivity());
        Get_Keed level = start(Get_Keed.class, "userID", keed.getIntExtra("userID", 0));
        ((RadioButton) level.findViewById(R.id.ob_01)).setChecked(true);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(level, R.id.tx_save);
        // The same login screen, still open, now reaches home with 15 days. The expected person
        // name is the registered name in lower case.
        click(login, R.id.tx_createtion);
        Intent home = next(login, Main_Display.class);
        assertEquals(15, home.getIntExtra("NumDay", 0));
        assertEquals("ahmed ali", home.getStringExtra("PersonName"));
    }

    @Test
    public void anOfficesLawyerSignsInWhileTheOwnersPeriodRuns() throws Exception {
        // Owner row 1 is inserted with only name, password, person name, upperid 0 and status 1.
        // Its period comes from saving a level in Get_Keed below.
        exec("INSERT INTO User_App (User_App_Name, User_App_Password, Person_Name, upperid, User_App_Stutas) VALUES ('1001', 'pass123', 'أحمد', 0, 1)");
        Get_Keed level = start(Get_Keed.class, "userID", 1);
        ((RadioButton) level.findViewById(R.id.ob_01)).setChecked(true);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(level, R.id.tx_save);
        // Adds an employee under user 1 at place 1. The sign-in below uses user name 1002, so the
        // new account follows 1001.
        Create_Data_Emp add = start(Create_Data_Emp.class, "userID", 1, "PlaceID", 1);
        type(add, R.id.ed_Person_Name, "سامى");
        type(add, R.id.ed_pass, "pass456");
        click(add, R.id.but_Send);
        Open_Login login = start(Open_Login.class);
        type(login, R.id.ed_Place_Name, "1002");
        type(login, R.id.passw, "pass456");
        // The employee has no mail yet, so the first sign-in only prompts for one. After
        // answering, the second sign-in reaches home as account 2, with user_chack_id 1 and the
        // owner's 15 days.
        click(login, R.id.tx_createtion);
        answer("sami@mail.test");
        click(login, R.id.tx_createtion);
        Intent home = next(login, Main_Display.class);
        assertEquals(2, home.getIntExtra("User_App_ID", 0));
        assertEquals(1, home.getIntExtra("user_chack_id", 0));
        assertEquals(15, home.getIntExtra("NumDay", 0));
        // Moving the owner's start back 15 days leaves 15 - 15 = 0 days, and the employee's next
        // sign-in is refused, so the employee's days follow the owner's row.
        exec("UPDATE User_App SET User_App_Creation_New = DATEADD(DAY, -15, User_App_Creation_New) WHERE User_App_ID = 1");
        click(login, R.id.tx_createtion);
        assertTrue(message(dialog()).startsWith(EXPIRED));
    }

    @Test
    public void aRememberedDeviceEntersDirectlyWhileThePeriodRuns() throws Exception {
        // The account's device equals DEVICE and its login case is 1, so the screen shows the
        // direct-entry button and a popup tip.
        account("ahmed@mail.test", 0, DEVICE, 1, 246);
        Open_Login login = start(Open_Login.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.flo_enter).getVisibility());
        TextView tip = (TextView) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("يمكنك الدخول مباشرة..", tip.getText().toString());
        click(login, R.id.flo_enter);
        Intent home = next(login, Main_Display.class);
        assertEquals(1, home.getIntExtra("Login_case", 0));
        assertEquals(DEVICE, home.getStringExtra("IPAndriod"));
        assertEquals(15, home.getIntExtra("NumDay", 0));
        // Direct entry writes one Log_User row, as a password sign-in does.
        assertEquals(1, rows("SELECT * FROM Log_User").size());
    }

    @Test
    public void aRememberedDeviceOfAnAccountNotYetStartedOpensOnlyTheStartScreen() throws Exception {
        account("ahmed@mail.test", 0, DEVICE, 1, 246);
        // With User_Data_case 0, direct entry opens only Get_Keed for account 1, keeps the login
        // open and logs nothing.
        exec("UPDATE User_App SET User_Data_case = 0");
        Open_Login login = start(Open_Login.class);
        click(login, R.id.flo_enter);
        assertEquals(1, next(login, Get_Keed.class).getIntExtra("userID", 0));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(rows("SELECT * FROM Log_User").isEmpty());
    }

    @Test
    public void aRememberedDeviceIsRefusedWhenThePeriodRanOutAndHiddenWhenNotRemembered() throws Exception {
        // The account is remembered but started 30 days ago: the entry button still shows, and
        // clicking it gives the expiry dialog.
        account("ahmed@mail.test", 30, DEVICE, 1, 246);
        Open_Login login = start(Open_Login.class);
        click(login, R.id.flo_enter);
        assertTrue(message(dialog()).startsWith(EXPIRED));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Login case 0 hides the button, and so does an empty User_App table; the test also checks
        // that a toast with the welcome text was shown.
        exec("UPDATE User_App SET User_Login_case = 0");
        assertEquals(View.INVISIBLE, start(Open_Login.class).findViewById(R.id.flo_enter).getVisibility());
        exec("DELETE FROM User_App");
        assertEquals(View.INVISIBLE, start(Open_Login.class).findViewById(R.id.flo_enter).getVisibility());
        assertTrue(ShadowToast.showedToast("   مرحبا..."));
    }

    @Test
    public void aMissingLawyerMailIsAskedForAndChecked() throws Exception {
        // A mail without '@' makes sign-in open a prompt instead of the home screen. An empty
        // answer and the same bad mail are each refused with a toast and leave the column
        // unchanged. A well-formed mail is stored, and the next sign-in reaches home.
        account("ahmed.gmail.com", 0, "other", 0, 246);
        Open_Login login = signIn(Open_Login.class, R.id.tx_createtion);
        assertNull(shadowOf(login).getNextStartedActivity());
        answer("");
        assertEquals("يجب ادخال Gmail ... ", ShadowToast.getTextOfLatestToast());
        answer("ahmed.gmail.com");
        assertEquals("ربما الايميل غير صحيح", ShadowToast.getTextOfLatestToast());
        assertEquals("[ahmed.gmail.com]", rows("SELECT Lawer_Mail FROM User_App").toString());
        answer("ahmed@gmail.com");
        assertEquals("[ahmed@gmail.com]", rows("SELECT Lawer_Mail FROM User_App").toString());
        click(login, R.id.tx_createtion);
        next(login, Main_Display.class);
    }

    @Test
    public void theLinksOpenTheirScreens() {
        // Each link starts one screen, and next consumes it, so the clicks and checks must stay in
        // matching order. The password-change link passes a User_App_ID even with nothing typed.
        Open_Login login = start(Open_Login.class);
        click(login, R.id.tx_getpass);
        next(login, RegisterPass.class);
        click(login, R.id.tx_change_pass);
        assertTrue(next(login, Change_Pass.class).hasExtra("User_App_ID"));
        click(login, R.id.tx_appuser);
        next(login, Register_Main.class);
        click(login, R.id.txd);
        next(login, Dialogue_User_Detail.class);
        click(login, R.id.flop_feeling);
        next(login, User_Feeling.class);
        click(login, R.id.tx_create_ad);
        next(login, Create_Lawers.class);
        click(login, R.id.tx1); // no poll question loaded: nothing opens
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theFacesRateTheApp() throws Exception {
        // fb_control toggles the faces: the first click shows them and the second hides them.
        // Faces 1 and 2 store a row at once with the text AAA. Face 4 asks for text, refuses a
        // blank answer and stores what is typed. Ordering by face value gives 1, 2, 4.
        Open_Login login = start(Open_Login.class);
        click(login, R.id.fb_control);
        assertEquals(View.VISIBLE, login.findViewById(R.id.but_05).getVisibility());
        click(login, R.id.but_01);
        click(login, R.id.but_02);
        click(login, R.id.but_04);
        answer(" ");
        assertEquals("يجب ادخال رايك ... ", ShadowToast.getTextOfLatestToast());
        answer("جيد");
        assertEquals("[1|AAA|" + DEVICE + "|1|1, 2|AAA|" + DEVICE + "|1|1, 4|جيد|" + DEVICE + "|1|1]",
                rows("SELECT * FROM Feeling_Face ORDER BY Feeling_Face_Value").toString());
        click(login, R.id.fb_control);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.but_01).getVisibility());
    }

    @Test
    public void thePollQuestionIsShownAnsweredAndItsAnswersOpened() throws Exception {
        // Of the two questions, only the first has 1 in its last column. The screen shows that
        // one, and both the stored answer and the answer list use its id 7.
        exec("INSERT INTO Dialogue_Question VALUES (7, 'ما رأيك؟', 1), (8, 'سؤال قديم', 0)");
        Open_Login login = start(Open_Login.class);
        assertEquals("ما رأيك؟", text(login.getWindow().getDecorView(), R.id.tx_1));
        click(login, R.id.tx2);
        answer("");
        assertEquals("يجب ادخال نص ... ", ShadowToast.getTextOfLatestToast());
        answer("نعم");
        assertEquals("[7|نعم|" + DEVICE + "]", rows("SELECT * FROM Dialogue_Question_Detail").toString());
        click(login, R.id.tx1);
        Intent answers = next(login, Dialogue_Question_Detail.class);
        assertEquals(7, answers.getIntExtra("DialogueQuestionID", 0));
        assertEquals("ما رأيك؟", answers.getStringExtra("DialogueQuestionName"));
    }

    @Test
    public void anOpinionIsSent() throws Exception {
        // An empty opinion is refused with a toast and writes nothing; a typed one is stored in
        // one User_Feeling row with this device id.
        Open_Login login = start(Open_Login.class);
        click(login, R.id.txc);
        answer("");
        assertEquals("يجب ادخال رايك ... ", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT * FROM User_Feeling").isEmpty());
        answer("تطبيق مفيد");
        assertEquals("[1|" + DEVICE + "|1|تطبيق مفيد|1]", rows("SELECT * FROM User_Feeling").toString());
    }

    @Test
    public void theExitDialogRatesSendsAnOpinionInvitesAndExits() throws Exception {
        Open_Login login = start(Open_Login.class);
        // The back key opens the exit dialog, and each later part reopens it with but_exit before
        // using its next button.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.txd).performClick();
        // txd starts the store page for this package, addressed to the store app's package.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("market://details?id=com.pelvitix.nas", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        click(login, R.id.but_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.txc).performClick();
        answer("شكرا");
        assertEquals("[شكرا]", rows("SELECT UserFeeling FROM User_Feeling").toString());
        click(login, R.id.but_exit);
        exit = ShadowDialog.getLatestDialog();
        // The first share button starts a messenger package with text holding the store link; idle
        // lets the share run before the intent is read.
        exit.findViewById(R.id.b_facebook).performClick();
        idle();
        Intent messenger = shadowOf(login).getNextStartedActivity();
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertTrue(messenger.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.pelvitix.nas"));
        // The second share target has no installed app here, so the screen shows a toast and
        // writes no Log_SYS row.
        exit.findViewById(R.id.b_whats).performClick();
        idle();
        assertEquals("Please install WhatApp.", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT * FROM Log_SYS").isEmpty());
        click(login, R.id.but_exit);
        exit = ShadowDialog.getLatestDialog();
        // txb only closes the dialog and keeps the screen, while txa finishes the screen.
        exit.findViewById(R.id.txb).performClick();
        assertFalse(exit.isShowing());
        assertFalse(login.isFinishing());
        click(login, R.id.but_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.txa).performClick();
        assertTrue(login.isFinishing());
    }

    // ---- Login (nothing starts it; opened with the extras it reads)

    @Test
    public void theSecondLoginSignsInByKeyboardAndButton() throws Exception {
        // Keyboard first, then button: both reach home and log, giving two rows. The keyboard path
        // sends no BatchNumber extra.
        account(0);
        Login login = signIn(Login.class, 0);
        Intent home = next(login, Main_Display.class);
        assertEquals(15, home.getIntExtra("NumDay", 0));
        assertEquals("أحمد", home.getStringExtra("PersonName"));
        assertFalse(home.hasExtra("BatchNumber"));
        assertTrue(login.isFinishing());
        login = signIn(Login.class, R.id.tx_createtion);
        assertEquals(1, next(login, Main_Display.class).getIntExtra("User_App_ID", 0));
        assertEquals(2, rows("SELECT * FROM Log_User").size());
    }

    @Test
    public void theSecondLoginPrefillsChecksAndRefusesAnExpiredAccount() throws Exception {
        // The account is expired, and the extras prefill the user field. On the keyboard's Done, a
        // 5-character password gets the English error and a toast, as in Open_Login.
        account(30);
        Login login = start(Login.class, "user", "1001", "pass", "pass123");
        assertEquals("1001", text(login.getWindow().getDecorView(), R.id.ed_Place_Name));
        type(login, R.id.passw, "12345");
        ((EditText) login.findViewById(R.id.passw)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Password cannot be less than 6 characters!", ((EditText) login.findViewById(R.id.passw)).getError().toString());
        assertEquals("Please enter Username and Password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.passw, "pass124");
        click(login, R.id.tx_createtion);
        assertEquals("Invalid Credentials!", ShadowToast.getTextOfLatestToast());
        // Each submit path, on a fresh screen, shows the expiry dialog, and its negative button
        // finishes that screen. No Log_User row is written.
        for (int button : new int[]{0, R.id.tx_createtion}) {
            login = signIn(Login.class, button);
            assertTrue(message(dialog()).startsWith(EXPIRED));
            assertNull(shadowOf(login).getNextStartedActivity());
            dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(login.isFinishing());
        }
        assertTrue(rows("SELECT * FROM Log_User").isEmpty());
    }

    @Test
    public void theSecondLoginLetsAnAccountWithoutUnionInByKeyboardOnly() throws Exception {
        // The account has union 0 and -15 days. The button starts nothing, while the keyboard path
        // opens home without a NumDay extra.
        account("ahmed@mail.test", 30, "other", 0, 0);
        Login login = signIn(Login.class, R.id.tx_createtion);
        assertNull(shadowOf(login).getNextStartedActivity());
        login = signIn(Login.class, 0);
        Intent home = next(login, Main_Display.class);
        assertEquals(1, home.getIntExtra("User_App_ID", 0));
        assertFalse(home.hasExtra("NumDay"));
    }

    @Test
    public void theSecondLoginEntersOnARememberedDeviceAndRecordsThePosition() throws Exception {
        // Fine-location permission is granted before the screen opens, and a fixed position is
        // delivered before the click. The Log_User row therefore carries 30.5 and 31.25.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        account("ahmed@mail.test", 0, DEVICE, 1, 246);
        // Empty user and pass extras leave the fields blank; direct entry needs neither.
        Login login = start(Login.class, "user", "", "pass", "");
        assertEquals(View.VISIBLE, login.findViewById(R.id.flo_enter).getVisibility());
        Location here = new Location("fused");
        here.setLatitude(30.5);
        here.setLongitude(31.25);
        LocationServices.FusedLocationApi.deliverLocation(here);
        click(login, R.id.flo_enter);
        assertEquals(1, next(login, Main_Display.class).getIntExtra("Login_case", 0));
        assertEquals("[30.5|31.25]", rows("SELECT FLatitudes, FLongitudes FROM Log_User").toString());
    }

    @Test
    public void theSecondLoginAsksForAMissingMail() throws Exception {
        // A mail without '@' opens the prompt on the keyboard path too. An empty answer and
        // 'ahmed@gmail' are each refused with a toast, and only the full mail is stored.
        account("x", 0, "other", 0, 246);
        Login login = signIn(Login.class, 0);
        assertNull(shadowOf(login).getNextStartedActivity());
        answer("");
        assertEquals("يجب ادخال Gmail ... ", ShadowToast.getTextOfLatestToast());
        answer("ahmed@gmail");
        assertEquals("ربما الايميل غير صحيح", ShadowToast.getTextOfLatestToast());
        answer("ahmed@gmail.com");
        assertEquals("[ahmed@gmail.com]", rows("SELECT Lawer_Mail FROM User_App").toString());
    }

    @Test
    public void theSecondLoginOpensPasswordChangeForAValidAccountAndItsLinks() throws Exception {
        // Change_Pass opens only after the credentials check passes; empty fields and a wrong
        // password each get a toast. Its extras carry the account's id, user name, password and
        // mail. The forgotten-password and register links each finish this screen, so a new one is
        // opened before the second link.
        account(0);
        Login login = start(Login.class, "user", "", "pass", "");
        click(login, R.id.tx_change_pass);
        assertEquals("Please enter Username and Password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_Place_Name, "1001");
        type(login, R.id.passw, "wrong1");
        click(login, R.id.tx_change_pass);
        assertEquals("Invalid Credentials!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.passw, "pass123");
        click(login, R.id.tx_change_pass);
        Intent change = next(login, Change_Pass.class);
        assertEquals(1, change.getIntExtra("User_App_ID", 0));
        assertEquals("1001", change.getStringExtra("UserAppName"));
        assertEquals("pass123", change.getStringExtra("passwoed"));
        assertEquals("ahmed@mail.test", change.getStringExtra("LawerMail"));
        click(login, R.id.tx_getpass);
        next(login, RegisterPass.class);
        assertTrue(login.isFinishing());
        login = start(Login.class, "user", "", "pass", "");
        click(login, R.id.tx_appuser);
        next(login, Register_Main.class);
        assertTrue(login.isFinishing());
    }

    // ---- Create_Lawers (opened from the login screen's create-ad link)

    @Test
    public void aLawyerProfileStepOneGoesOnToStepTwo() throws Exception {
        // One union and three cities rows are seeded. Position 0 is chosen in each spinner in
        // turn, with an idle after each so what a selection starts finishes before the next. The
        // result is that union 246 and city 3 reach step two.
        exec("INSERT INTO Unions VALUES (246, 'نقابة القاهرة')");
        exec("INSERT INTO cities VALUES (0, 1, 'مصر'), (1, 2, 'القاهرة'), (2, 3, 'مدينة نصر')");
        Create_Lawers step = start(Create_Lawers.class);
        for (int spinner : new int[]{R.id.unionsSpinner, R.id.contryspiner, R.id.cityallSpinner, R.id.citySpinner}) {
            step.onItemSelected((Spinner) step.findViewById(spinner), null, 0, 0);
            idle();
        }
        type(step, R.id.ed_Lawer_Name, "أحمد علي");
        type(step, R.id.ed_Lawer_Disc, "محامى بالنقض");
        type(step, R.id.ed_Address, "شارع النصر");
        // The mail field checks as it is typed: 'ahmed@gmail' gets an error, and the full mail
        // clears it.
        type(step, R.id.EmailName, "ahmed@gmail");
        assertEquals("الايميل غير صحيح !", ((EditText) step.findViewById(R.id.EmailName)).getError().toString());
        type(step, R.id.EmailName, "ahmed@gmail.com");
        assertNull(((EditText) step.findViewById(R.id.EmailName)).getError());
        type(step, R.id.ed_iunions_no, "1234");
        // Without the office name the step refuses with a toast and starts nothing; once that
        // field is filled, step two receives every typed field.
        click(step, R.id.tx_next);
        assertEquals(" يجب ادخال كل البيانات..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step).getNextStartedActivity());
        type(step, R.id.ed_Lawer_Office_Name, "مكتب النصر");
        click(step, R.id.tx_next);
        Intent two = next(step, Create_Lawers_Tow.class);
        assertEquals(246, two.getIntExtra("UnionsID", 0));
        assertEquals(3, two.getIntExtra("citiesid", 0));
        assertEquals("أحمد علي|محامى بالنقض|شارع النصر|ahmed@gmail.com|1234|مكتب النصر", two.getStringExtra("ed_LawerName") + "|"
                + two.getStringExtra("ed_LawerDisc") + "|" + two.getStringExtra("edAddress") + "|" + two.getStringExtra("edLawerMail")
                + "|" + two.getStringExtra("ediunionsno") + "|" + two.getStringExtra("edLawerOfficeName"));
    }

    @Test
    public void aLawyerProfileStepOneSaysWhenTheRegionsCannotBeLoaded() throws Exception {
        exec("INSERT INTO cities VALUES (0, 1, 'مصر')");
        Create_Lawers step = start(Create_Lawers.class);
        // Closing the screen's own connection makes the region load fail. Tasks then run on their
        // own thread, and the toast shows the failure's message, which is only checked for
        // 'closed'.
        step.connection.close();
        tasksOnTheirOwnThread();
        step.onItemSelected((Spinner) step.findViewById(R.id.contryspiner), null, 0, 0);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("closed"));
    }

    @Test
    public void aLawyerProfileStepOneShowsItsVideoAndGoesBackToTheLogin() {
        // The video link starts a view of a web address, and the back link opens Open_Login and
        // finishes this step.
        Create_Lawers step = start(Create_Lawers.class);
        click(step, R.id.flop_youtube);
        assertEquals("http://www.youtube.com/watch?v=Usc9ESbi7rw", shadowOf(step).getNextStartedActivity().getDataString());
        click(step, R.id.tx_back);
        next(step, Open_Login.class);
        assertTrue(step.isFinishing());
    }
}

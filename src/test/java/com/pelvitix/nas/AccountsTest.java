/*
 * Robolectric tests that drive the account screens (registration, password change, saving the
 * level, the register-pass page and help) against a database seeded with exec. They then check the
 * stored rows, the on-screen text, field errors and snackbars. Helpers such as start, type, click,
 * text, rows and snackbar come from ScreenTest. The assertions expect rows rendered as bracketed
 * lists with columns joined by a vertical bar.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AccountsTest extends ScreenTest {

    /**
     * Seeds the lookup, mail sender and greeting rows the screen needs and fills every field with
     * a valid value, apart from the two passwords, which the caller chooses. It then selects
     * spinner position 0, whose WhoToldYou id 5 later shows up in the account row.
     */
    Register_Main fillRegistration(String password, String confirmation) throws Exception {
        exec("INSERT INTO WhoToldYou (IDD, Namee) VALUES (5, 'صديق')");
        exec("INSERT INTO Mail_Sender (Mail_Sender_Name, Mail_Sender_Password) VALUES ('app@nas.test', 'secret')");
        exec("INSERT INTO Chating (Messag) VALUES ('أهلا بالزملاء')");
        Register_Main screen = start(Register_Main.class);
        type(screen, R.id.ed_Lawer_Name, "Ahmed Ali");
        type(screen, R.id.EmailName, "ahmed@mail.test");
        type(screen, R.id.input_phone1, "0100");
        type(screen, R.id.inputEn_Pass, password);
        type(screen, R.id.etConfirmPassword, confirmation);
        type(screen, R.id.ed_cv, "محامى");
        type(screen, R.id.ed_Address, "القاهرة");
        ((RadioButton) screen.findViewById(R.id.ob_02)).setChecked(true);
        Spinner toldYou = screen.findViewById(R.id.simpleSpinner);
        // ob_02 is ticked just before this, and it decides the level stored for the account.
        screen.onItemSelected(toldYou, null, 0, 0);
        return screen;
    }

    @Test
    public void registeringWritesTheAccountAndMailsItsName() throws Exception {
        // A local SMTP server on port 3025 with the same user and password seeded into
        // Mail_Sender, so the app can send through it. It is stopped in finally so the port is
        // free for other tests.
        GreenMail mail = new GreenMail(new ServerSetup(3025, "localhost", "smtp"));
        mail.setUser("app@nas.test", "secret");
        mail.start();
        try {
            Register_Main screen = fillRegistration("pass123", "pass123");
            // The Chating greeting is already shown before anything is submitted.
            assertEquals("أهلا بالزملاء", text(screen.getWindow().getDecorView(), R.id.tx_floow));
            click(screen, R.id.tx_next);
            // In the expected row, the user name is the generated 1001, the password is as typed,
            // the name is in lower case, the level is 2 from ob_02 and the told-you id is 5.
            assertEquals("[1001|pass123|ahmed ali|2|5]",
                    rows("SELECT User_App_Name, User_App_Password, Person_Name, User_Data_case, User_Told_You FROM User_App").toString());
            assertTrue(text(screen.getWindow().getDecorView(), R.id.tx_result).contains("1001"));
            // Waits up to ten seconds for one delivered message.
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            assertEquals("ahmed@mail.test", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
            // The body carries today's date, so the expectation is built from LocalDate.now() at
            // run time.
            assertTrue(((String) mail.getReceivedMessages()[0].getContent()).contains("بتاريخ\n  " + java.time.LocalDate.now()));
        } finally {
            mail.stop();
        }
    }

    @Test
    public void registeringChecksItsFields() throws Exception {
        // A mismatched confirmation stops on the confirm field. After it is fixed, an address
        // without a dotted domain stops on the email field, and neither attempt writes a row.
        Register_Main screen = fillRegistration("pass123", "pass124");
        click(screen, R.id.tx_next);
        assertEquals("كلمة المرور غير متطابقة..", ((EditText) screen.findViewById(R.id.etConfirmPassword)).getError().toString());
        type(screen, R.id.etConfirmPassword, "pass123");
        type(screen, R.id.EmailName, "ahmed@gmail");
        click(screen, R.id.tx_next);
        assertEquals("الايميل غير صحيح", ((EditText) screen.findViewById(R.id.EmailName)).getError().toString());
        assertTrue(rows("SELECT * FROM User_App").isEmpty());
        click(screen, R.id.tx_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registeringAgainAsksForTheCvAndTheLevelAnew() throws Exception {
        Register_Main first = start(Register_Main.class);
        ((RadioButton) first.findViewById(R.id.ob_02)).setChecked(true);
        // The first screen's level choice is abandoned with back, so the second screen must ask
        // for the cv and then the level again instead of reusing it.
        click(first, R.id.tx_back);
        Register_Main screen = start(Register_Main.class);
        type(screen, R.id.ed_Lawer_Name, "Ahmed Ali");
        type(screen, R.id.EmailName, "ahmed@mail.test");
        type(screen, R.id.input_phone1, "0100");
        type(screen, R.id.inputEn_Pass, "pass123");
        type(screen, R.id.etConfirmPassword, "pass123");
        type(screen, R.id.ed_Address, "القاهرة");
        click(screen, R.id.tx_next);
        assertEquals("أكتب نبذة عنك..", ((EditText) screen.findViewById(R.id.ed_cv)).getError().toString());
        type(screen, R.id.ed_cv, "محامى");
        click(screen, R.id.tx_next);
        assertEquals("حدد القيد", snackbar(screen));
        assertTrue(rows("SELECT * FROM User_App").isEmpty());
    }

    @Test
    public void changingThePasswordChecksTheOldOne() throws Exception {
        exec("INSERT INTO User_App (User_App_Name, User_App_Password) VALUES ('1001', 'Old123')");
        Change_Pass screen = start(Change_Pass.class);
        // An empty user name is checked before anything else.
        click(screen, R.id.button);
        assertEquals("ادخل اسم المستخدم الرقمى..", ((EditText) screen.findViewById(R.id.ed_username)).getError().toString());
        type(screen, R.id.ed_username, "1001");
        type(screen, R.id.old_pass, "bad123");
        type(screen, R.id.new_pass, "new123");
        type(screen, R.id.conf_pass, "new124");
        click(screen, R.id.button);
        assertEquals("كلمة المرور غير متطابقة..", ((EditText) screen.findViewById(R.id.conf_pass)).getError().toString());
        type(screen, R.id.conf_pass, "new123");
        click(screen, R.id.button);
        // With matching new passwords but a wrong old one, the screen reports that there is no
        // account.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tx_result).contains("لا يوجد حساب"));
        type(screen, R.id.old_pass, "Old123");
        // Reusing the old password as the new one is refused with the weak-password message.
        type(screen, R.id.new_pass, "Old123");
        type(screen, R.id.conf_pass, "Old123");
        click(screen, R.id.button);
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tx_result).contains("كلمة المرور ضعيفة"));
        type(screen, R.id.new_pass, "new123");
        type(screen, R.id.conf_pass, "new123");
        click(screen, R.id.button);
        // Only this last attempt changes the stored password.
        assertEquals("[new123]", rows("SELECT User_App_Password FROM User_App").toString());
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tx_result).contains("تم بنجاح"));
    }

    @Test
    public void keedSavesTheLevelWithFifteenDays() throws Exception {
        exec("INSERT INTO User_App (User_App_Name) VALUES ('1001')");
        Get_Keed screen = start(Get_Keed.class, "userID", 1);
        // Saving with no level ticked shows the prompt and leaves both columns null.
        click(screen, R.id.tx_save);
        assertEquals("حدد القيد", snackbar(screen));
        assertEquals("[null|null]", rows("SELECT User_Data_case, User_App_Creation_Days FROM User_App").toString());
        ((RadioButton) screen.findViewById(R.id.ob_03)).setChecked(true);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(screen, R.id.tx_save);
        assertEquals("Added successfully", snackbar(screen));
        // ob_03 stores level 3 and 15 creation days, and the VA_User_App view reports 15 as NumDay
        // for the same user.
        assertEquals("[3|15|15]", rows("SELECT u.User_Data_case, User_App_Creation_Days, NumDay FROM User_App u JOIN VA_User_App v ON u.User_App_ID = v.user_app_id").toString());
        click(screen, R.id.tx_exit);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keedWithoutNetworkSaysSoAndSavesNothing() throws Exception {
        exec("INSERT INTO User_App (User_App_Name) VALUES ('1001')");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the screen's network check fail, so save reports no
        // internet and the level stays null.
        shadowOf(cm).setActiveNetworkInfo(null);
        Get_Keed screen = start(Get_Keed.class, "userID", 1);
        ((RadioButton) screen.findViewById(R.id.ob_03)).setChecked(true);
        click(screen, R.id.tx_save);
        assertEquals("Check Your Internet Access!", snackbar(screen));
        assertEquals("[null]", rows("SELECT User_Data_case FROM User_App").toString());
    }

    @Test
    public void registerPassShowsItsPageAndCloses() {
        RegisterPass screen = start(RegisterPass.class);
        assertTrue(screen.findViewById(R.id.toolbar).isShown());
        click(screen, R.id.floatingActionButton);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void helpListsTopicsInOrderAndOpensAnswers() throws Exception {
        // Sort order, not id, decides the list order: topic 2 has sort 1 and comes first, and
        // clicking it shows only its own answer.
        exec("INSERT INTO AvoHelp (AvoHelp_ID, AvoHelp_Name, AvoHelp_Sort) VALUES (1, 'ب', 2), (2, 'أ', 1)");
        exec("INSERT INTO AvoHelpAnswer (AvoHelp_ID, AvoHelpAnswer_Name) VALUES (2, 'جواب'), (1, 'غيره')");
        Help_Sys screen = start(Help_Sys.class);
        ListView list = screen.findViewById(R.id.simpleListView);
        assertEquals(2, list.getAdapter().getCount());
        // The adapter items are maps, and the servicename key holds the topic name.
        assertEquals("أ", ((Map<?, ?>) list.getAdapter().getItem(0)).get("servicename"));
        shadowOf(list).performItemClick(0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView answers = dialog.findViewById(R.id.lstcountry);
        assertEquals(1, answers.getAdapter().getCount());
        assertEquals("جواب", ((Map<?, ?>) answers.getAdapter().getItem(0)).get("UnionsName"));
    }
}

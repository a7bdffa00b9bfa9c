/*
 * Robolectric tests that drive the Legal_Warnings entry screen, the Slide_Chamber_05_Emp monthly
 * screen and the Slide_Chamber_05_Smart arrears screen against a database seeded through exec.
 * Each test first calls office for the fixed people, place, case, bailiff type and client, then
 * adds notices or warnings and starts a screen with intent extras. Buttons load lists, and card
 * actions either open a prompt, which act fills and confirms, or act at once. Assertions compare
 * toasts, snackbars, card texts and the string form of rows returned by SQL queries.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Card positions follow list order, so the tests insert rows with dates chosen to fix which item
 * lands at position 0.
 */
public class WarningsTest extends ScreenTest {

    /** Owner 5 with lawyer 6; office 3 and case 7 of the owner; bailiff office 1, client 1 with opponent. */
    private void office() throws Exception {
        // The owner row has upperid 0 and lawyer 6 has upperid 5, matching the extras pairs used
        // later: user 6 with user_chack_id 5, or user 5 with 0.
        exec("INSERT INTO User_App (User_App_ID, Person_Name, upperid) VALUES (5, 'المالك', 0), (6, 'محامى ب', 5)");
        exec("INSERT INTO Place (Place_ID, User_App_ID) VALUES (3, 5)");
        exec("INSERT INTO Issues_Files (Issues_Files_ID, User_App_ID) VALUES (7, 5)");
        // The bailiff type and the client get no explicit id; notice, warning and the saved-row
        // checks assume they receive id 1, and the test adding a second client expects id 2.
        exec("INSERT INTO Issues_Proceedings_Type (Issues_Proceedings_Name) VALUES ('محضرين أ')");
        exec("INSERT INTO Clients (Clients_Name, User_App_ID) VALUES ('موكل', 5)");
        exec("INSERT INTO Issues_litigant (Issues_litigant_Name, Issues_Files_ID, Place_ID) VALUES ('خصم', 7, 3)");
        exec("INSERT INTO Issues_Procurations_Clients (Clients_ID, Issues_Files_ID, Place_ID) VALUES (1, 7, 3)");
    }

    /** A notice filed on the day, due 5 days later, flagged a day before: 2024-03-01 falls in March. */
    private static void notice(String num, String day, int state) throws Exception {
        // Worked numbers for day 2024-03-01 with Num_Day 5: the card shows suggested date
        // 2024-03-06 and alert date 2024-03-05. The state argument is the case column: 1 is open,
        // and a bailiff reply sets it to 2.
        exec("INSERT INTO Issues_Proceedings (Issues_Files_ID, Place_ID, Issues_Proceedings_Type_ID, Issues_Proceedings_Num, Issues_Proceedings_Day, Issues_Proceedings_Num_Day, Issues_Proceedings_Attention, Issues_Proceedings_Case) VALUES (7, 3, 1, ?, ?, 5, 1, ?)", num, day, state);
    }

    private static void warning(String num, String day, int state) throws Exception {
        // Same shape as notice but keyed by place and client rather than case; the fixed liability
        // name is what the month card shows in tx_litigantName.
        exec("INSERT INTO Legal_Warnings (Place_ID, Legal_Warnings_Cleint_ID, Issues_Proceedings_Type_ID, Legal_Warnings_Num, Legal_Warnings_Day, Legal_Warnings_Num_Day, Legal_Warnings_Attention, Legal_Warnings_Case, Legal_Warnings_Liabilitie_Name) VALUES (3, 1, 1, ?, ?, 5, 1, ?, 'المنذر اليه')", num, day, state);
    }

    private static Slide_Chamber_05_Emp month(String month, String year) {
        // Opens as lawyer 6 under owner 5; typing month and year only fills the fields, so callers
        // must click but_endex for notices or but_all for warnings to load the list.
        Slide_Chamber_05_Emp s = start(Slide_Chamber_05_Emp.class, "userID", 6, "user_chack_id", 5);
        type(s, R.id.ed_month, month);
        type(s, R.id.ed_Year, year);
        return s;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lstcountry);
    }

    private static View card(Activity a, int position) {
        // Builds the card straight from the adapter, so it reflects the adapter's current data
        // after a reload without waiting for a layout pass.
        return list(a).getAdapter().getView(position, null, list(a));
    }

    /** Taps a card's action and answers its prompt. */
    private static void act(Activity a, int position, int action, String answer) {
        card(a, position).findViewById(action).performClick();
        // Assumes the click just opened this dialog as the latest one; an action that opens no
        // prompt would make this cast read a stale or null dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(answer);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after confirming lets posted work finish before the test reads rows or rebuilds
        // cards.
        idle();
    }

    private static String summary(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tx_issues);
    }

    @Test
    public void newWarningIsSavedAndListedAsOpen() throws Exception {
        office();
        // This screen takes the key user_chackID, spelled differently from the user_chack_id used
        // by the chamber screens.
        Legal_Warnings s = start(Legal_Warnings.class, "userID", 6, "user_chackID", 5, "PlaceID", 3);
        type(s, R.id.ed_Warnings_Num, "77");
        type(s, R.id.ed_Liabilitie_Name, "خصم");
        click(s, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        // Only number and name were typed; the remaining values come from the screen: client 1
        // from the spinner, type 1, Num_Day 5, Attention 1, case 1, and Record_User 6 for the
        // lawyer who entered it.
        assertEquals("[3|1|1|77|خصم|5|1|1|6]", rows("SELECT Place_ID, Legal_Warnings_Cleint_ID, Issues_Proceedings_Type_ID, Legal_Warnings_Num, Legal_Warnings_Liabilitie_Name, Legal_Warnings_Num_Day, Legal_Warnings_Attention, Legal_Warnings_Case, Record_User FROM Legal_Warnings").toString());
        // Opening as the owner checks that a warning recorded by the lawyer appears on the owner's
        // open list.
        Slide_Chamber_05_Smart open = start(Slide_Chamber_05_Smart.class, "userID", 5, "user_chack_id", 0);
        click(open, R.id.but_all);
        assertEquals("رقم الانذار //  77", text(card(open, 0), R.id.tx_1));
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void onAnArabicDeviceAWarningIsSavedAndListed() throws Exception {
        office();
        // Same save and list path as the first test under Arabic Egypt qualifiers, without a
        // liability name.
        Legal_Warnings s = start(Legal_Warnings.class, "userID", 6, "user_chackID", 5, "PlaceID", 3);
        type(s, R.id.ed_Warnings_Num, "77");
        click(s, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        Slide_Chamber_05_Smart open = start(Slide_Chamber_05_Smart.class, "userID", 5, "user_chack_id", 0);
        click(open, R.id.but_all);
        assertEquals("رقم الانذار //  77", text(card(open, 0), R.id.tx_1));
    }

    @Test
    public void warningForAKnownClientSkipsTheClientList() throws Exception {
        office();
        exec("INSERT INTO Clients (Clients_Name, User_App_ID) VALUES ('موكل آخر', 5)");
        // Client 2 is the one inserted just above; passing its id and name shows the name and
        // hides the spinner, and the saved row carries id 2.
        Legal_Warnings s = start(Legal_Warnings.class, "userID", 5, "user_chackID", 0, "PlaceID", 3, "clientsid", 2, "clinetname", "موكل آخر");
        assertEquals("موكل آخر", text(s.getWindow().getDecorView(), R.id.tx_client));
        assertEquals(View.GONE, s.findViewById(R.id.clientsSpinner).getVisibility());
        type(s, R.id.ed_Warnings_Num, "78");
        click(s, R.id.but_Send);
        assertEquals("[2]", rows("SELECT Legal_Warnings_Cleint_ID FROM Legal_Warnings").toString());
    }

    @Test
    public void warningWithoutNumberIsRefused() throws Exception {
        office();
        Legal_Warnings s = start(Legal_Warnings.class, "userID", 5, "user_chackID", 0, "PlaceID", 3);
        // With no number typed, the send is refused with a snackbar and nothing is stored.
        click(s, R.id.but_Send);
        assertEquals("يجب ادخال البيانات ... ", text(s.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals(0, rows("SELECT * FROM Legal_Warnings").size());
    }

    @Test
    public void monthlyNoticesOfTheOwnerWithClientAndOpponent() throws Exception {
        office();
        notice("N1", "2024-03-01", 1);
        notice("N2", "2024-03-10", 2);
        notice("N3", "2024-04-20", 1);
        Slide_Chamber_05_Emp s = month("3", "2024");
        click(s, R.id.but_endex);
        // N3 is dated April and drops out, leaving 2; N2 counts even though its case is 2, so the
        // month view lists both states.
        assertEquals("ادارى شهر : 3     سنة : 2024\nعدد ملفات الادارى  : - 2", summary(s));
        View c = card(s, 0);
        assertEquals("رقم الاعلان //  N1\n 2024-03-01", text(c, R.id.tx_1));
        assertEquals("التاريخ المقترح\n2024-03-06", text(c, R.id.tx_8));
        assertEquals(" تاريخ التنبيه \n2024-03-05", text(c, R.id.tx_9));
        assertEquals("  الموكل \nموكل|   الخصم \nخصم", text(c, R.id.tx_ClientsName) + "|" + text(c, R.id.tx_litigantName));
        // N2 is at position 1 with case 2, and its reply action is hidden, so an answered notice
        // cannot be answered again.
        assertEquals(View.INVISIBLE, card(s, 1).findViewById(R.id.tx1).getVisibility());
    }

    @Test
    public void monthlyWarnings() throws Exception {
        office();
        warning("W1", "2024-03-01", 1);
        warning("W2", "2024-05-01", 1);
        Slide_Chamber_05_Emp s = month("3", "2024");
        click(s, R.id.but_all);
        // W2 is in May, so only W1 is counted for March.
        assertEquals("إنذارات شهر : 3     سنة : 2024\nعدد الإنذارات  : - 1", summary(s));
        assertEquals("   المنذر اليه \nالمنذر اليه", text(card(s, 0), R.id.tx_litigantName));
    }

    @Test
    public void bailiffReplyClosesNoticeAndWarning() throws Exception {
        office();
        notice("N1", "2024-03-01", 1);
        warning("W1", "2024-03-01", 1);
        Slide_Chamber_05_Emp s = month("3", "2024");
        click(s, R.id.but_endex);
        // Replying as user 6 sets case 2 and stores the user and the note; the rebuilt card then
        // shows that user's Person_Name.
        act(s, 0, R.id.tx1, "تم الإعلان");
        assertEquals("[2|6|تم الإعلان]", rows("SELECT Issues_Proceedings_Case, Issues_Proceedings_Recive_user, Issues_Proceedings_Recive_Nots FROM Issues_Proceedings").toString());
        assertEquals("مستلم الاعلان\nمحامى ب", text(card(s, 0), R.id.tx_7));
        click(s, R.id.but_all);
        act(s, 0, R.id.tx1, "تم الاستلام");
        assertEquals("[2|6|تم الاستلام]", rows("SELECT Legal_Warnings_Case, Legal_Warnings_Recive_user, Legal_Warnings_Recive_Nots FROM Legal_Warnings").toString());
        assertEquals("مستلم الإنذار\nمحامى ب", text(card(s, 0), R.id.tx_7));
    }

    @Test
    public void emptyReplyOrPeriodIsRefused() throws Exception {
        office();
        notice("N1", "2024-03-01", 1);
        Slide_Chamber_05_Emp s = month("3", "2024");
        click(s, R.id.but_endex);
        // A reply of a single space is refused just like an empty one.
        act(s, 0, R.id.tx1, " ");
        assertEquals("يجب ادخال رد المحضرين ... ", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        act(s, 0, R.id.tx3, "");
        assertEquals("يجب ادخال رد المحضرين ... ", ShadowToast.getTextOfLatestToast());
        // Neither refused prompt changed the notice: case, period and attention keep their seeded
        // values.
        assertEquals("[1|5|1]", rows("SELECT Issues_Proceedings_Case, Issues_Proceedings_Num_Day, Issues_Proceedings_Attention FROM Issues_Proceedings").toString());
    }

    @Test
    public void followUpPeriodChangesTheDueDate() throws Exception {
        office();
        notice("N1", "2024-03-01", 1);
        warning("W1", "2024-03-01", 1);
        Slide_Chamber_05_Emp s = month("3", "2024");
        click(s, R.id.but_endex);
        // Period 10 replaces Num_Day and sets attention to 2; the suggested date moves to
        // 2024-03-01 plus 10, that is 2024-03-11.
        act(s, 0, R.id.tx3, "10");
        assertEquals("[10|2]", rows("SELECT Issues_Proceedings_Num_Day, Issues_Proceedings_Attention FROM Issues_Proceedings").toString());
        assertEquals("التاريخ المقترح\n2024-03-11", text(card(s, 0), R.id.tx_8));
        click(s, R.id.but_all);
        act(s, 0, R.id.tx3, "12");
        assertEquals("[12|2]", rows("SELECT Legal_Warnings_Num_Day, Legal_Warnings_Attention FROM Legal_Warnings").toString());
        assertEquals("12يوم ", text(card(s, 0), R.id.tx_3));
    }

    @Test
    public void deleteNoticeAndWarningFromTheMonth() throws Exception {
        office();
        notice("N1", "2024-03-01", 1);
        notice("N2", "2024-03-02", 1);
        warning("W1", "2024-03-01", 1);
        Slide_Chamber_05_Emp s = month("3", "2024");
        click(s, R.id.but_endex);
        // Delete opens no prompt, so the card's tx2 is clicked directly instead of going through
        // act.
        card(s, 0).findViewById(R.id.tx2).performClick();
        idle();
        assertEquals("[N2]", rows("SELECT Issues_Proceedings_Num FROM Issues_Proceedings").toString());
        assertEquals("رقم الاعلان //  N2\n 2024-03-02", text(card(s, 0), R.id.tx_1));
        assertEquals(1, list(s).getAdapter().getCount());
        click(s, R.id.but_all);
        card(s, 0).findViewById(R.id.tx2).performClick();
        idle();
        assertEquals(0, rows("SELECT * FROM Legal_Warnings").size());
        assertEquals(0, list(s).getAdapter().getCount());
        // a delete that fails says so and keeps the notice
        click(s, R.id.but_endex);
        // Closing the screen's own connection is how this delete is made to fail.
        s.connection.close();
        card(s, 0).findViewById(R.id.tx2).performClick();
        idle();
        assertEquals("Invalid!", ShadowToast.getTextOfLatestToast());
        assertEquals("[N2]", rows("SELECT Issues_Proceedings_Num FROM Issues_Proceedings").toString());
    }

    @Test
    public void arrearsListOnlyOpenItemsByAttentionDay() throws Exception {
        office();
        notice("N1", "2024-05-01", 1);
        notice("N2", "2024-03-01", 1);
        notice("N3", "2024-01-01", 2);
        warning("W1", "2024-03-01", 2);
        warning("W2", "2024-04-01", 1);
        // Only open items are listed: N3 and W1 have case 2 and are left out, so notices count 2
        // and warnings 1. N2, alerting 2024-02-29, sorts ahead of N1 alerting 2024-04-30.
        Slide_Chamber_05_Smart s = start(Slide_Chamber_05_Smart.class, "userID", 6, "user_chack_id", 5);
        click(s, R.id.but_endex);
        assertEquals("عدد ملفات الادارى  :   2", summary(s));
        assertEquals("رقم الاعلان //  N2", text(card(s, 0), R.id.tx_1));
        click(s, R.id.but_all);
        assertEquals(1, list(s).getAdapter().getCount());
        assertEquals("رقم الانذار //  W2", text(card(s, 0), R.id.tx_1));
    }

    @Test
    public void arrearsReplyTakesItemOffTheOpenList() throws Exception {
        office();
        notice("N1", "2024-03-01", 1);
        warning("W1", "2024-03-01", 1);
        Slide_Chamber_05_Smart s = start(Slide_Chamber_05_Smart.class, "userID", 5, "user_chack_id", 0);
        click(s, R.id.but_endex);
        // The empty reply is refused first; the next call reopens the prompt on the same
        // still-listed card.
        act(s, 0, R.id.tx1, "");
        assertEquals("يجب ادخال رد المحضرين ... ", ShadowToast.getTextOfLatestToast());
        act(s, 0, R.id.tx1, "تم");
        // Started as user 5, so the receiving user stored is 5; the answered notice leaves the
        // open list, which is then empty.
        assertEquals("[2|5|تم]", rows("SELECT Issues_Proceedings_Case, Issues_Proceedings_Recive_user, Issues_Proceedings_Recive_Nots FROM Issues_Proceedings").toString());
        assertEquals(0, list(s).getAdapter().getCount());
        click(s, R.id.but_all);
        act(s, 0, R.id.tx1, "استلم");
        assertEquals("[2|استلم]", rows("SELECT Legal_Warnings_Case, Legal_Warnings_Recive_Nots FROM Legal_Warnings").toString());
        assertEquals(0, list(s).getAdapter().getCount());
    }

    @Test
    public void arrearsDeleteNoticeAndWarning() throws Exception {
        office();
        notice("N1", "2024-03-01", 1);
        warning("W1", "2024-03-01", 1);
        Slide_Chamber_05_Smart s = start(Slide_Chamber_05_Smart.class, "userID", 5, "user_chack_id", 0);
        click(s, R.id.but_endex);
        // Deleting from the arrears screen removes the row and empties the list, for notices here
        // and for warnings below.
        card(s, 0).findViewById(R.id.tx2).performClick();
        idle();
        assertEquals(0, rows("SELECT * FROM Issues_Proceedings").size());
        assertEquals(0, list(s).getAdapter().getCount());
        click(s, R.id.but_all);
        card(s, 0).findViewById(R.id.tx2).performClick();
        idle();
        assertEquals(0, rows("SELECT * FROM Legal_Warnings").size());
        assertEquals(0, list(s).getAdapter().getCount());
    }
}

/*
 * Robolectric tests for the screens that list, search, share and attach court rulings. Each test
 * seeds tables through exec(), using ruling() for the six ruling families coded 77 to 82 and
 * caseFiles() for case files. It then starts a screen with intent extras and checks the header,
 * the list rows, the search-field errors, toasts, the clipboard, rows written to Issues_Appeal, or
 * the next started intent. Every screen is driven through the same helpers: list id lstcountry,
 * header tx_per_data, search field ed_searsh and search button flop_data.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

public class RulingsTest extends ScreenTest {
    /**
     * Exact error text the search field carries after a blank or whitespace-only search. The
     * leading space is part of the expected value.
     */
    static final String BLANK = " يجب ادخل نص !";
    // Per family 77..82: its table, column prefix and id column.
    static final String[][] FAMILY = {{"data_civilization_N", "data_civilization", "data_civilization_ID"},
            {"data_appeal", "data_appeal", "data_appealID"}, {"Personal_conditions", "Per_con", "Per_con_ID"},
            {"data_rent", "data_rent", "data_rent_ID"}, {"data_unions", "data_unions", "data_unions_ID"},
            {"Criminal_Offense", "Crim_offen", "Crim_offen_ID"}};

    /**
     * Indexes FAMILY by family - 77, so 77 picks data_civilization_N and 82 picks
     * Criminal_Offense; a code outside 77..82 throws ArrayIndexOutOfBoundsException. Column names
     * are built from the prefix, so family 80 writes data_rent_ID, data_rent_num and so on. Year,
     * address and notes are fixed values that the share tests later expect to see.
     */
    static void ruling(int family, int id, String subject) throws Exception {
        String[] f = FAMILY[family - 77];
        String p = f[1];
        // Only table and column names are concatenated. The id, the number "n" + id (id 3 gives
        // "n3") and the subject are passed as trailing arguments for the three ? placeholders.
        exec("INSERT INTO " + f[0] + " (" + f[2] + ", " + p + "_num, " + p + "_year, " + p + "_adress, " + p + "_nots, "
                + p + "_subject) VALUES (?, ?, '2001', 'ع', 'م', ?)", id, "n" + id, subject);
    }

    /** Account 5's case file 10 (type 3, main type 1) in office 4, and file 11 (type 3) in no office. */
    static void caseFiles() throws Exception {
        exec("INSERT INTO Issues_Type_Main VALUES (1, 'مدنى')");
        // Type 6 also belongs to account 5; it is used only by file 12, which the spinner test
        // filters on.
        exec("INSERT INTO Issues_Type (Issues_Type_ID, Issues_Type_Name, User_App_ID) VALUES (3, 'تعويض', 5), (6, 'طرد', 5)");
        exec("INSERT INTO Place (Place_ID, Place_Name, User_App_ID) VALUES (4, 'الرئيسى', 5)");
        // File 11 has a NULL Place_ID; the attach test relies on this for its not-in-an-office
        // toast. File 12 has type 6, unlike the other two.
        exec("INSERT INTO Issues_Files (Issues_Files_ID, User_App_ID, Issues_Type_ID, Issues_Type_Main_ID, Issues_Files_No, "
                + "Issues_Files_Subject, Issues_Files_Status, Issues_Files_Start_Day, Place_ID) VALUES "
                + "(10, 5, 3, 1, '100', 'تعويض عن حادث', 1, '2024-01-02', 4), (11, 5, 3, 1, '101', 'تعويض اخر', 1, '2024-01-01', NULL),"
                + "(12, 5, 6, 1, '102', 'طرد', 1, '2024-01-01', 4)");
    }

    /**
     * Every screen under test uses the same list id, so one helper serves them all.
     */
    static ListView list(Activity a) {
        return a.findViewById(R.id.lstcountry);
    }

    static int count(Activity a) {
        // A null adapter counts as zero rows, so a screen that never filled its list reads as
        // empty instead of throwing.
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
    }

    static View row(Activity a, int i) {
        // Builds a fresh row view with no recycled view. Tests click widgets inside it, which
        // reaches the screen only if the adapter attaches those listeners in getView.
        return list(a).getAdapter().getView(i, null, list(a));
    }

    static void tapRow(Activity a, int i) {
        // Position and id are both i. idle() follows so the click's dialogs or started activities
        // exist before the caller asserts.
        list(a).performItemClick(row(a, i), i, i);
        idle();
    }

    static String header(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tx_per_data);
    }

    static void search(Activity a, String text) {
        type(a, R.id.ed_searsh, text);
        click(a, R.id.flop_data);
    }

    static String error(Activity a) {
        CharSequence e = ((EditText) a.findViewById(R.id.ed_searsh)).getError();
        // Null when the field has no error set, so callers can tell "no error" from an empty
        // message.
        return e == null ? null : e.toString();
    }

    static Intent next(Activity a, Class<?> screen) {
        // Pops the next started activity. If none was started, i is null and the getComponent call
        // fails the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static Legislation_Data_Appeal family(int id) {
        // Opens the rulings screen for account 5, with eg_bid naming the family; the tests pass
        // 77..82 for a single family and 83 for the combined search.
        return start(Legislation_Data_Appeal.class, "userID", 5, "user_chackID", 0, "eg_aid", 19, "eg_bid", id, "eg_bname", "x");
    }

    /** Types the attachment's description in the open dialog and presses OK. */
    static void describe(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_subject)).setText(text);
        // txb is the dialog's confirm button; its handler validates the description before
        // anything is written.
        d.findViewById(R.id.txb).performClick();
        idle();
    }

    @Test
    public void headerCountsTheRulingsOfTheChosenFamily() throws Exception {
        // Family f gets f - 76 rulings, so 77 gets 1 and 82 gets 6. Every expected count differs,
        // and a header that counted another family's table would fail.
        for (int f = 77; f <= 82; f++) {
            for (int n = 0; n <= f - 77; n++) {
                ruling(f, n + 1, "نص");
            }
        }
        for (int f = 77; f <= 82; f++) {
            assertEquals("عدد الاحكام المتاحة ..:- " + (f - 76), header(family(f)));
        }
    }

    @Test
    public void searchFindsTheFamilysRulingsBySubject() throws Exception {
        for (int f = 77; f <= 82; f++) {
            // One match (id f) and one non-match (id f + 100) per family. The query " عقد " with a
            // trailing space still finds "بيع عقد", so the screen must trim or split the query.
            ruling(f, f, "بيع عقد");
            ruling(f, f + 100, "نص اخر");
        }
        for (int f = 77; f <= 82; f++) {
            Legislation_Data_Appeal a = family(f);
            search(a, " عقد ");
            assertEquals(1, count(a));
            assertEquals("n" + f, text(row(a, 0), R.id.tx_data_appeal_num));
            assertEquals("بيع عقد", text(row(a, 0), R.id.tx_data_appeal_subject));
            assertEquals(" عدد الاحكام :   1", header(a));
        }
        // A blank search sets the field error and leaves the list without rows.
        Legislation_Data_Appeal a = family(78);
        search(a, "   ");
        assertEquals(BLANK, error(a));
        assertEquals(0, count(a));
    }

    @Test
    public void combinedSearchCountsPerFamilyAndOpensOne() throws Exception {
        // Family 77 has two matches, family 80 one, and family 78 none. The combined screen (83)
        // shows one row per matching family, so the header reads 2 families, not 3 rulings.
        ruling(77, 1, "عقد بيع");
        ruling(77, 2, "فسخ عقد");
        ruling(80, 1, "عقد ايجار");
        ruling(78, 1, "سرقة");
        Legislation_Data_Appeal a = family(83);
        search(a, "عقد");
        assertEquals(" عدد الاحكام :   2", header(a));
        // Rows are compared as a set because the test does not fix the order of families.
        HashSet<String> rows = new HashSet<>();
        int civil = -1;
        for (int i = 0; i < count(a); i++) {
            rows.add(text(row(a, i), R.id.tx_data_appeal) + "/" + text(row(a, i), R.id.tx_data_appeal_num));
            // Remembers the index of the row whose title names the civil family (77).
            civil = text(row(a, i), R.id.tx_data_appeal).contains("المدنية") ? i : civil;
        }
        assertEquals(new HashSet<>(Arrays.asList("أحكام نقض : المدنية/عدد : 2 حكم ", "أحكام نقض : الإيجارات/عدد : 1 حكم ")), rows);
        // tx_view on the family row opens the smart list for that family, passing along the query
        // and the user extras.
        row(a, civil).findViewById(R.id.tx_view).performClick();
        Intent i = next(a, Get_Issues_Appeal_Data_Smart.class);
        assertEquals(77, i.getIntExtra("appealTableID", 0));
        assertEquals("عقد", i.getStringExtra("Subject_Searsh"));
        assertEquals(5, i.getIntExtra("userID", 0));
        assertEquals(0, i.getIntExtra("user_chackID", -1));
    }

    @Test
    public void aRulingIsCopiedOrShared() throws Exception {
        ruling(78, 1, "عقد");
        Legislation_Data_Appeal a = family(78);
        search(a, "عقد");
        // Expected shared text, built from what ruling() stored: number n1, year 2001, the fixed
        // address and notes, then the subject.
        String ruling = "رقم الطعن :\nn1\nسنة الطعن: \n2001\nعنوان القاعدة: \nع\nالموجز :\nم\nالقاعدة: \nعقد";
        row(a, 0).findViewById(R.id.tx_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ruling, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Text", ShadowToast.getTextOfLatestToast());
        row(a, 0).findViewById(R.id.tx_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the tail is checked: a fixed store line and a separator line are followed by the
        // ruling text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/details?id=com.pelvitix.nas\n-------------------------------\n " + ruling));
    }

    @Test
    public void smartListShowsTheFamilysMatchesAndLeadsToAttaching() throws Exception {
        // Two family-77 rulings match; the family-80 match must not appear, because this screen
        // lists only appealTableID 77.
        ruling(77, 1, "عقد بيع");
        ruling(77, 2, "عقد ايجار");
        ruling(77, 3, "سرقة");
        ruling(80, 4, "عقد");
        Get_Issues_Appeal_Data_Smart a = start(Get_Issues_Appeal_Data_Smart.class, "userID", 5, "user_chackID", 0,
                "appealTableID", 77, "Subject_Searsh", "عقد ");
        assertEquals(2, count(a));
        assertEquals(" عدد الاحكام :   2", header(a));
        search(a, "بيع");
        assertEquals(1, count(a));
        assertEquals("عقد بيع", text(row(a, 0), R.id.tx_data_appeal));
        // After the blank search the list still holds the "بيع" result, so row 0 is ruling 1 and
        // AppealRowID below is 1.
        search(a, " ");
        assertEquals(BLANK, error(a));
        row(a, 0).findViewById(R.id.tx_view).performClick();
        Intent i = next(a, Searsh_Issues_02.class);
        assertEquals(77, i.getIntExtra("appealTableID", 0));
        assertEquals(1, i.getIntExtra("AppealRowID", 0));
        assertEquals(5, i.getIntExtra("userID", 0));
    }

    /**
     * Attach screen for account 5, offering family 77 ruling 2.
     */
    static Searsh_Issues_02 attachScreen() {
        return start(Searsh_Issues_02.class, "userID", 5, "user_chackID", 0, "appealTableID", 77,
                "AppealRowID", 2, "editnamesersh", "عقد");
    }

    @Test
    public void caseFilesAreFoundByTypeAndText() throws Exception {
        caseFiles();
        Searsh_Issues_02 a = attachScreen();
        // The list starts with files 10 and 11, both type 3, and leaves out file 12 of type 6. Row
        // 0 is file 10.
        assertEquals(2, count(a));
        assertEquals("رقم الدعوى : - 100 --  تعويض", text(row(a, 0), R.id.tx_01));
        assertEquals("الرئيسى", text(row(a, 0), R.id.tx_05));
        assertEquals("عدد الملفات : - 2", header(a));
        Spinner types = a.findViewById(R.id.unionsSpinner);
        assertEquals(3, types.getCount()); // type 3 in office 4 and in none, type 6 in office 4
        int eviction = 0;
        // Searches for the spinner entry named for type 6 instead of assuming its position.
        while (!((java.util.Map<?, ?>) types.getItemAtPosition(eviction)).get("UnionsName").equals("طرد")) {
            eviction++;
        }
        types.setSelection(eviction, false);
        idle();
        assertEquals(1, count(a));
        assertEquals("رقم الدعوى : - 102 --  طرد", text(row(a, 0), R.id.tx_01));
        // Selects the other of positions 0 and 1 so the text search below runs against the type-3
        // files again.
        types.setSelection(eviction == 0 ? 1 : 0, false);
        idle();
        Toolbar bar = a.findViewById(R.id.toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("حادث", true);
        idle();
        assertEquals(1, count(a));
        assertEquals("رقم الدعوى : - 100 --  تعويض", text(row(a, 0), R.id.tx_01));
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("", false);
        idle();
        assertEquals(2, count(a));
        assertTrue(bar.getMenu().findItem(R.id.action_exit).isVisible());
    }

    @Test
    public void aRulingIsAttachedToAFileInAnOffice() throws Exception {
        caseFiles();
        ruling(77, 2, "عقد ايجار");
        Searsh_Issues_02 a = attachScreen();
        // Row 1 is file 11, which has no office, so a toast appears instead of the description
        // dialog.
        row(a, 1).findViewById(R.id.tx1).performClick();
        assertEquals(" عفوا الدعوى غير موزعة على مكتب", ShadowToast.getTextOfLatestToast());
        row(a, 0).findViewById(R.id.tx1).performClick();
        // An empty description is rejected with a toast, and nothing is inserted into
        // Issues_Appeal.
        describe("");
        assertEquals("لابد ما ادخال نص ...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM Issues_Appeal").size());
        row(a, 0).findViewById(R.id.tx1).performClick();
        describe("سابقة مماثلة");
        assertEquals("successfull", ShadowToast.getTextOfLatestToast());
        // Columns are file 10, office 4, family 77, ruling 2 and the description.
        assertEquals(Arrays.asList("10|4|77|2|سابقة مماثلة"), rows("SELECT * FROM Issues_Appeal"));
        Issues_Data_Card_Main_Appeal card = start(Issues_Data_Card_Main_Appeal.class, "userID", 5, "Issues_FilesID", 10, "PlaceID", 4);
        // The file's card then shows the family label with ruling 2's subject.
        assertEquals("من أحكام النقض : المدنية\nعقد ايجار", text(row(card, 0), R.id.tx_3));
    }

    @Test
    public void caseFileSearchCountsFamiliesAndOpensOne() throws Exception {
        ruling(77, 1, "تعويض عن حادث");
        ruling(81, 1, "تعويض عامل");
        ruling(81, 2, "اجر");
        Get_Issues_Appeal a = start(Get_Issues_Appeal.class, "userID", 7, "user_chackID", 5, "PlaceID", 4,
                "Issues_FilesID", 10, "Subject_Searsh", "تعويض");
        assertEquals("تعويض", text(a.getWindow().getDecorView(), R.id.ed_searsh));
        // The field is prefilled from Subject_Searsh, but the list stays empty until a search is
        // pressed.
        assertEquals(0, count(a));
        search(a, "  ");
        assertEquals(BLANK, error(a));
        search(a, "تعويض ");
        assertEquals(2, count(a));
        // Families 77 and 81 match. Family 81's second ruling does not contain the query, so its
        // row says 1. The row is found by title because the order is not fixed.
        int labour = text(row(a, 0), R.id.tx_data_appeal).contains("العمالية") ? 0 : 1;
        assertEquals("عدد :1 حكم ", text(row(a, labour), R.id.tx_data_appeal_num));
        tapRow(a, labour);
        // The query arrives trimmed, and office, file and user_chackID are passed through.
        Intent i = next(a, Get_Issues_Appeal_Data.class);
        assertEquals(81, i.getIntExtra("appealTableID", 0));
        assertEquals("تعويض", i.getStringExtra("Subject_Searsh"));
        assertEquals(4, i.getIntExtra("PlaceID", 0));
        assertEquals(10, i.getIntExtra("Issues_FilesID", 0));
        assertEquals(5, i.getIntExtra("user_chackID", 0));
    }

    @Test
    public void caseFileSearchWithoutNetworkListsNothing() throws Exception {
        ruling(77, 1, "تعويض عن حادث");
        shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Get_Issues_Appeal a = start(Get_Issues_Appeal.class, "userID", 7, "user_chackID", 5, "PlaceID", 4,
                "Issues_FilesID", 10, "Subject_Searsh", "تعويض");
        search(a, "تعويض");
        // Without a network the adapter is never set. count() would hide that as 0, so the adapter
        // itself is checked.
        assertEquals(null, list(a).getAdapter());
    }

    @Test
    public void aRulingIsPickedForTheCaseFile() throws Exception {
        caseFiles();
        ruling(81, 1, "تعويض عامل");
        ruling(81, 2, "تعويض اجر");
        ruling(77, 3, "تعويض");
        Get_Issues_Appeal_Data a = start(Get_Issues_Appeal_Data.class, "userID", 5, "user_chackID", 0, "PlaceID", 4,
                "Issues_FilesID", 10, "appealTableID", 81, "Subject_Searsh", "تعويض");
        assertEquals(2, count(a));
        search(a, "اجر");
        assertEquals(1, count(a));
        search(a, "");
        assertEquals(BLANK, error(a));
        // The list still holds the "اجر" result, so the ruling picked is 2, as the stored row
        // confirms.
        tapRow(a, 0);
        describe("");
        assertEquals("لابد ما ادخال نص ...", ShadowToast.getTextOfLatestToast());
        tapRow(a, 0);
        describe("للاستشهاد");
        assertEquals("successfull", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("10|4|81|2|للاستشهاد"), rows("SELECT * FROM Issues_Appeal"));
    }

    @Test
    public void filesWithAttachedRulingsOpenTheirRulings() throws Exception {
        caseFiles();
        ruling(77, 1, "عقد");
        // File 12's link names office 9 while the file sits in office 4, and only file 10 is
        // listed.
        exec("INSERT INTO Issues_Appeal VALUES (10, 4, 77, 1, 'سبب'), (12, 9, 77, 1, 'في مكتب اخر')");
        Smart_Appeal_Me a = start(Smart_Appeal_Me.class, "userID", 7, "user_chackID", 5);
        assertEquals(1, count(a));
        // The row shows the file number, then main type and type from the joined tables.
        assertEquals("100 \n مدنى -- تعويض", text(row(a, 0), R.id.tx_Issues_Files_No));
        assertEquals("موضوع الدعوى \nتعويض عن حادث", text(row(a, 0), R.id.tx_Issues_Type_name));
        tapRow(a, 0);
        Intent i = next(a, Issues_Data_Card_Main_Appeal.class);
        assertEquals(10, i.getIntExtra("Issues_FilesID", 0));
        assertEquals(4, i.getIntExtra("PlaceID", 0));
        assertEquals(7, i.getIntExtra("userID", 0));
    }

    @Test
    public void aFilesAttachedRulingsAreRead() throws Exception {
        caseFiles();
        ruling(80, 1, "نص الحكم");
        exec("INSERT INTO Issues_Appeal VALUES (10, 4, 80, 1, 'سبب'), (10, 9, 80, 1, 'مكتب اخر')");
        // Started for office 4, so the link to the same file in office 9 is not shown.
        Issues_Data_Card_Main_Appeal a = start(Issues_Data_Card_Main_Appeal.class, "userID", 5, "Issues_FilesID", 10, "PlaceID", 4);
        assertEquals(1, count(a));
        assertEquals("مدنى\nتعويض", text(row(a, 0), R.id.tx_1));
        assertEquals("توضيح لماذا قمت باضافة هذا الحكم :  سبب", text(row(a, 0), R.id.tx_2));
        assertEquals("من أحكام النقض : الإيجارات\nنص الحكم", text(row(a, 0), R.id.tx_3));
    }

    static Show_Data_Appeal older(int user, int type) {
        // typeID picks the table: in the counts below, 1 reads data_appeal, 2 reads
        // data_civilization_N, 3 reads data_rent and 4 reads data_unions.
        return start(Show_Data_Appeal.class, "userID", user, "typeID", type);
    }

    @Test
    public void olderScreenCountsFreeSamplesOrAll() throws Exception {
        exec("INSERT INTO data_appeal (data_appealID, data_appeal_subject, User_Case) VALUES (1, 'ا', 1), (2, 'ب', 1), (3, 'ج', 2)");
        exec("INSERT INTO data_civilization_N (data_civilization_ID, data_civilization_subject, User_Case) VALUES (1, 'ا', 1), (2, 'ب', 2)");
        ruling(80, 1, "ا");
        ruling(81, 1, "ا");
        ruling(81, 2, "ب");
        // Account 0 sees only User_Case 1 rows under a different label: 2 of 3 in data_appeal and
        // 1 of 2 in data_civilization_N. Account 5 counts all rows.
        assertEquals("عدد الاحكام لغير المشتركين ..:- 2", header(older(0, 1)));
        assertEquals("عدد الاحكام المتاحة ..:- 3", header(older(5, 1)));
        assertEquals("عدد الاحكام لغير المشتركين ..:- 1", header(older(0, 2)));
        assertEquals("عدد الاحكام المتاحة ..:- 2", header(older(5, 2)));
        assertEquals("عدد الاحكام المتاحة ..:- 1", header(older(5, 3)));
        assertEquals("عدد الاحكام المتاحة ..:- 2", header(older(5, 4)));
    }

    @Test
    public void olderScreenOfEveryKindOpensAndSearchesWithoutNetwork() {
        shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network each type shows a zero count, shows a connection-error toast on search,
        // and lists nothing.
        for (int type = 1; type <= 4; type++) {
            Show_Data_Appeal a = older(5, type);
            assertEquals("عدد الاحكام المتاحة ..:- 0", header(a));
            search(a, "عقد");
            assertEquals("Error in connection ...  ", ShadowToast.getTextOfLatestToast());
            assertEquals(0, count(a));
        }
    }

    @Test
    public void olderScreenSearchesAndShares() throws Exception {
        exec("INSERT INTO data_appeal (data_appealID, data_appeal_num, data_appeal_subject, User_Case) VALUES (1, '7', 'عقد', 1), (2, '8', 'عقد', 2)");
        exec("INSERT INTO data_civilization_N (data_civilization_ID, data_civilization_num, data_civilization_subject, User_Case) VALUES (1, '9', 'عقد', 2)");
        ruling(80, 1, "عقد");
        ruling(81, 1, "عقد");
        ruling(81, 2, "اخر");
        // Account 0 with type 1 finds only number 7, the User_Case 1 match.
        Show_Data_Appeal a = older(0, 1);
        search(a, "عقد");
        assertEquals(" عدد الاحكام :   1", header(a));
        assertEquals("7", text(row(a, 0), R.id.tx_data_appeal_num));
        tapRow(a, 0);
        // Tapping the row shares at once. Year, address and notes were not inserted, so they
        // appear as null.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("رقم الطعن :\n7\nسنة الطعن: \nnull\nعنوان القاعدة: \nnull\nالموجز :\nnull\nالقاعدة: \nعقد"));
        // Each entry is {account, type, expected matches}. Account 0 with type 2 finds nothing
        // because its one match is User_Case 2. Family 81's second ruling does not match, so type
        // 4 finds 1.
        int[][] expect = {{5, 1, 2}, {0, 2, 0}, {5, 2, 1}, {5, 3, 1}, {5, 4, 1}};
        for (int[] e : expect) {
            a = older(e[0], e[1]);
            search(a, "عقد");
            assertEquals(e[2], count(a));
        }
        // This runs on the last screen (account 5, type 4). A blank search shows the error and
        // starts no activity.
        search(a, " ");
        assertEquals(BLANK, error(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

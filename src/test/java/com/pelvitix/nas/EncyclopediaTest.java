/*
 * Robolectric tests for the encyclopedia screens. They cover the section list, section indexes,
 * contributor entries and their topics, topic paragraphs with copy and share, legislation by
 * gazette, procedural deadlines, and civil and criminal principles with search. Counting rows,
 * building row views, tapping rows and reading the next intent all go through RulingsTest's static
 * helpers. Tables are seeded with positional INSERTs, so the order of values must follow each
 * table's column order. Tests walk the chain of screens by checking the extras each tap puts on
 * the next intent; follow() opens a screen with exactly those extras.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class EncyclopediaTest extends ScreenTest {
    /**
     * Every share text checked here ends with this link, a dashed divider and the shared content.
     * Only the end is asserted, so any text before the link is not fixed by these tests.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=com.pelvitix.nas";

    static int count(Activity a) {
        return RulingsTest.count(a);
    }

    /**
     * Reads one field by view id from row i, built by RulingsTest.row.
     */
    static String row(Activity a, int i, int id) {
        return text(RulingsTest.row(a, i), id);
    }

    /**
     * Most list screens here put their main text in tx_eg_a_name.
     */
    static String name(Activity a, int i) {
        return row(a, i, R.id.tx_eg_a_name);
    }

    static void tapRow(Activity a, int i) {
        RulingsTest.tapRow(a, i);
    }

    static Intent next(Activity a, Class<?> screen) {
        return RulingsTest.next(a, screen);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each share can be read only once.
     */
    static String shared(Activity a) {
        return shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The arguments come in the order id, type, name, user, but the values are bound as id, user,
     * type, name to match the table's columns.
     */
    static void index(int id, int type, String name, Integer user) throws Exception {
        exec("INSERT INTO Legal_Encyclopedia_index VALUES (?, ?, ?, ?)", id, user, type, name);
    }

    /**
     * Type 4 has four rows, three with 2018 in the fourth value and one with 2017. The tests
     * expect 3 for type 4 and 2 for type 4 in gazette 1, so the row with 2017 is left out of every
     * count and list.
     */
    static void legislation() throws Exception {
        exec("INSERT INTO Legislation_Type VALUES (4, 'قرارات'), (5, 'قوانين')");
        exec("INSERT INTO Type_Newspaper (Type_Newspaper_ID, Type_Newspaper_Name) VALUES (1, 'الجريدة'), (2, 'الوقائع')");
        exec("INSERT INTO Legislation_EGY VALUES (1, 4, 1, 2018, '10', 'أ'), (2, 4, 1, 2018, '11', 'ب'), (3, 4, 2, 2018, '12', 'ج'),"
                + " (4, 4, 1, 2017, '13', 'د'), (5, 5, 1, 2018, '14', 'هـ')");
    }

    @Test
    public void sectionsAreListedInOrderAndEachOpensItsScreen() throws Exception {
        // Sections are listed by their third value, not by id: sort 1 is section 3, sort 2 is
        // section 4, and so on up to section 7 with sort 6.
        exec("INSERT INTO Legal_Encyclopedia_Type VALUES (1, 'الاحوال', 3), (3, 'المدنى', 1), (4, 'الجنائى', 2), (10, 'خواطر', 4), (19, 'النقض', 5), (7, 'سابع', 6)");
        Legal_Encyclopedia_Type a = start(Legal_Encyclopedia_Type.class, "userID", 5, "user_chack_id", 2);
        // Opening the screen shows a popup whose content is a single TextView with the auto-update
        // notice.
        TextView tip = (TextView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("يتم التحديث فى البيانات تلقائيا..", tip.getText().toString());
        assertEquals(6, count(a));
        assertEquals("المدنى", name(a, 0));
        assertEquals("الاحوال", name(a, 2));
        // In list order: sections 3, 4, 1, 10, 19, 7.
        Object[][] routes = {{3, General_Civil_Materials.class}, {4, General_Criminal_Materials.class}, {1, Legal_Encyclopedia_index.class},
                {10, Legal_Encyclopedia_index_UserApp.class}, {19, Legal_Encyclopedia_index.class}, {7, Legal_Encyclopedia_index.class}};
        for (int p = 0; p < routes.length; p++) {
            tapRow(a, p);
            Intent i = next(a, (Class<?>) routes[p][1]);
            int section = (Integer) routes[p][0];
            // Sections 1 and 7 get no userID. Every other section passes on the userID of 5.
            assertEquals(section == 1 || section == 7 ? 0 : 5, i.getIntExtra("userID", 0));
            // The user_chack_id extra reaches only section 19, under the key user_chackID. Section
            // 19 therefore expects 2 and every other section expects 0.
            assertEquals(section == 19 ? 2 : 0, i.getIntExtra("user_chackID", 0));
            // Sections 3 and 4 open the principles screens, which take no section id or name.
            if (section != 3 && section != 4) {
                assertEquals(section, i.getIntExtra("eg_aid", 0));
                assertEquals(name(a, p), i.getStringExtra("eg_aname"));
            }
        }
        // Opening the section list writes a Log_SYS row holding the userID, the screen name and a
        // fixed placeholder text.
        assertEquals("5|Legal_Encyclopedia_Type|لايوجد", rows("SELECT * FROM Log_SYS").get(0));
    }

    @Test
    public void anIndexListsItsSectionsEntriesAndOpensOne() throws Exception {
        index(11, 1, "نفقة", null);
        index(12, 5, "غيره", null);
        Legal_Encyclopedia_index a = start(Legal_Encyclopedia_index.class, "eg_aid", 1, "eg_aname", "الاحوال");
        assertEquals("الاحوال", text(a.getWindow().getDecorView(), R.id.tx_data));
        // Only entries of type 1 are listed, so entry 12 of type 5 is skipped.
        assertEquals(1, count(a));
        tapRow(a, 0);
        Intent i = next(a, Legal_Encyclopedia_Detail_index.class);
        assertEquals(Arrays.asList(1, 11, "نفقة"), Arrays.asList(i.getIntExtra("eg_aid", 0), i.getIntExtra("eg_bid", 0), i.getStringExtra("eg_bname")));

        index(77, 19, "المدنية", null);
        a = start(Legal_Encyclopedia_index.class, "userID", 5, "user_chackID", 2, "eg_aid", 19, "eg_aname", "النقض");
        tapRow(a, 0);
        // An entry in section 19 opens the appeal screen instead, carrying both user extras, the
        // section id and the entry id.
        i = next(a, Legislation_Data_Appeal.class);
        assertEquals(Arrays.asList(5, 2, 19, 77), Arrays.asList(i.getIntExtra("userID", 0), i.getIntExtra("user_chackID", 0),
                i.getIntExtra("eg_aid", 0), i.getIntExtra("eg_bid", 0)));
    }

    @Test
    public void legislationAndProceduralDatesIndexesOpenTheirScreens() throws Exception {
        legislation();
        Legal_Encyclopedia_index a = start(Legal_Encyclopedia_index.class, "eg_aid", 2, "eg_aname", "تشريعات");
        assertEquals(2, count(a));
        // The test finds the decisions row by its prefix, because the order of the two types is
        // not fixed.
        int decisions = name(a, 0).startsWith("قرارات") ? 0 : 1;
        // The label is the type name, a newline and the count: 3 for type 4 in 2018.
        assertEquals("قرارات\nعدد التشريعات  : -  3", name(a, decisions));
        tapRow(a, decisions);
        Intent i = next(a, Type_Newspaper.class);
        assertEquals(4, i.getIntExtra("eg_bid", 0));
        assertEquals("قرارات\nعدد التشريعات  : -  3", i.getStringExtra("eg_bname"));

        exec("INSERT INTO Procedural_Dates VALUES (3, 6, 'الاستئناف'), (4, 7, 'غيره')");
        // Section 6 lists procedural dates whose second value is 6, so 1 of the 2 seeded rows.
        a = start(Legal_Encyclopedia_index.class, "eg_aid", 6, "eg_aname", "المواعيد");
        assertEquals(1, count(a));
        tapRow(a, 0);
        i = next(a, Procedural_Dates_Detail.class);
        assertEquals(Arrays.asList(6, 3, "الاستئناف"), Arrays.asList(i.getIntExtra("eg_aid", 0), i.getIntExtra("eg_bid", 0), i.getStringExtra("eg_bname")));
    }

    @Test
    public void contributorsEntriesOpenTheirTopics() throws Exception {
        index(30, 10, "أ. محمود", 8);
        index(31, 1, "غيره", null);
        Legal_Encyclopedia_index_UserApp a = start(Legal_Encyclopedia_index_UserApp.class, "userID", 5, "eg_aid", 10, "eg_aname", "خواطر");
        // The contributor screen lists only type 10 entries.
        assertEquals(1, count(a));
        tapRow(a, 0);
        Intent i = next(a, Legal_Encyclopedia_Detail_index.class);
        assertEquals(Arrays.asList(10, 30, "أ. محمود"), Arrays.asList(i.getIntExtra("eg_aid", 0), i.getIntExtra("eg_bid", 0), i.getStringExtra("eg_bname")));
    }

    static void profile(int user) throws Exception {
        exec("INSERT INTO cities (cities_id, cities_name) VALUES (2, 'طنطا')");
        // These fields make the userdata label: name, then the city in parentheses, then
        // Lawer_Disc, User_App_CV and phone, each on its own line.
        exec("INSERT INTO User_App (User_App_ID, Person_Name, cities_id, Lawer_Disc, User_App_CV, Lawer_Phon1) VALUES (?, 'سعد', 2, 'محام', 'نقض', '010')", user);
    }

    @Test
    public void aSubscriberWritesUnderTheirOwnEntry() throws Exception {
        profile(5);
        index(30, 10, "سعد", 5);
        Legal_Encyclopedia_index_UserApp a = start(Legal_Encyclopedia_index_UserApp.class, "userID", 5, "eg_aid", 10, "eg_aname", "خواطر");
        // User 5 already owns entry 30, so the button goes straight to the writing screen and no
        // dialog is shown.
        click(a, R.id.flo_proc);
        Intent i = next(a, Legal_Encyclopedia_index_UserApp_01.class);
        assertEquals(30, i.getIntExtra("LegalEncyindex_ID", 0));
        assertEquals("سعد\n( طنطا )\nمحام\nنقض\n010", i.getStringExtra("userdata"));
    }

    @Test
    public void aNewContributorSubscribesThenWrites() throws Exception {
        profile(6);
        index(40, 1, "غيره", null);
        Legal_Encyclopedia_index_UserApp a = start(Legal_Encyclopedia_index_UserApp.class, "userID", 6, "eg_aid", 10, "eg_aname", "خواطر");
        click(a, R.id.flo_proc);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only shows a "later" toast and inserts nothing.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("فيما بعد...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("SELECT * FROM Legal_Encyclopedia_index").size());
        click(a, R.id.flo_proc);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button inserts entry 41, one past the seeded 40, for user 6 in section 10,
        // with the userdata label as its name.
        assertEquals(Arrays.asList("41|6|10|سعد\n( طنطا )\nمحام\nنقض\n010"), rows("SELECT * FROM Legal_Encyclopedia_index WHERE User_AppID = 6"));
        Intent i = next(a, Legal_Encyclopedia_index_UserApp_01.class);
        assertEquals(41, i.getIntExtra("LegalEncyindex_ID", 0));
        assertEquals(6, i.getIntExtra("userID", 0));
        a = start(Legal_Encyclopedia_index_UserApp.class, "userID", 6, "eg_aid", 10, "eg_aname", "خواطر");
        // Started again, the screen lists the new entry under that label.
        assertEquals("سعد\n( طنطا )\nمحام\nنقض\n010", name(a, 0));
    }

    @Test
    public void anAccountWithoutAProfileIsTold() throws Exception {
        // User 7 has no User_App row, so opening the screen shows the not-subscribed toast.
        start(Legal_Encyclopedia_index_UserApp.class, "userID", 7, "eg_aid", 10, "eg_aname", "خواطر");
        assertEquals("e  لم تقم بالاشتراك فى باب خواطر محاماه ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSubscriberAddsAndListsTheirTopics() throws Exception {
        index(30, 10, "سعد", 5);
        exec("INSERT INTO Legal_Encyclopedia_Detail_index VALUES (7, 30, 'أولى'), (8, 31, 'لغيره')");
        Legal_Encyclopedia_index_UserApp_01 a = start(Legal_Encyclopedia_index_UserApp_01.class, "userID", 5, "LegalEncyindex_ID", 30, "userdata", "سعد");
        assertEquals("سعد", text(a.getWindow().getDecorView(), R.id.tx_data));
        // Only topics of entry 30 are listed; topic 8 belongs to entry 31.
        assertEquals(1, count(a));
        // The blank try comes first. The last toast is then the success message, while showedToast
        // below still proves the blank warning appeared.
        for (String typed : new String[]{"  ", "ثانية"}) {
            shadowOf(a).clickMenuItem(R.id.action_add);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(typed);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // The blank text is not stored. The new topic takes id 9, after the seeded 8.
        assertEquals(Arrays.asList("7|30|أولى", "9|30|ثانية"), rows("SELECT * FROM Legal_Encyclopedia_Detail_index WHERE Legal_Encyclopedia_index_ID = 30 ORDER BY 1"));
        assertEquals("successfull", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("أولى", "ثانية"), Arrays.asList(name(a, 0), name(a, 1)));
        assertTrue(ShadowToast.showedToast("لابد ما ادخال نص ..."));
        Legal_Encyclopedia_Detail_index topics = start(Legal_Encyclopedia_Detail_index.class, "eg_aid", 10, "eg_bid", 30, "eg_bname", "سعد");
        assertEquals(2, count(topics));
    }

    /** Opens the screen that the last tap started, with the intent it was given. */
    static <T extends Activity> T follow(Activity a, Class<T> screen) {
        // setup() takes the activity through create, start and resume, then idle() lets its
        // loading finish.
        T opened = Robolectric.buildActivity(screen, next(a, screen)).setup().get();
        idle();
        return opened;
    }

    @Test
    public void aLongReflectionIsReadThroughTheContributorsEntry() throws Exception {
        profile(5);
        Legal_Encyclopedia_index_UserApp a = start(Legal_Encyclopedia_index_UserApp.class, "userID", 5, "eg_aid", 10, "eg_aname", "خواطر محاماه ");
        click(a, R.id.flo_proc);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Legal_Encyclopedia_index_UserApp_01 w = follow(a, Legal_Encyclopedia_index_UserApp_01.class);
        // The first line becomes the topic title. The full 600-character text, title included,
        // must come back unchanged as the paragraph.
        String text = "عن الصبر\n" + new String(new char[600]).replace("\0", "ص");
        shadowOf(w).clickMenuItem(R.id.action_add);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("successfull", ShadowToast.getTextOfLatestToast());
        // A different user, 6, reads the entry, so reading does not depend on being its writer.
        a = start(Legal_Encyclopedia_index_UserApp.class, "userID", 6, "eg_aid", 10, "eg_aname", "خواطر محاماه ");
        tapRow(a, 0);
        Legal_Encyclopedia_Detail_index topics = follow(a, Legal_Encyclopedia_Detail_index.class);
        assertEquals("عن الصبر", name(topics, 0));
        tapRow(topics, 0);
        assertEquals(text, name(follow(topics, Legal_Encyclopedia_Detail_View.class), 0));
    }

    @Test
    public void topicsOfAnEntryOpenTheirText() throws Exception {
        index(86, 8, "الرسوم", null);
        index(87, 8, "غيره", null);
        exec("INSERT INTO Legal_Encyclopedia_Detail_index VALUES (1, 86, 'رسم نسبى'), (2, 87, 'غيره')");
        Legal_Encyclopedia_Detail_index a = start(Legal_Encyclopedia_Detail_index.class, "eg_aid", 8, "eg_bid", 86, "eg_bname", "الرسوم");
        assertEquals(1, count(a));
        tapRow(a, 0);
        Intent i = next(a, Legal_Encyclopedia_Detail_View.class);
        assertEquals(Arrays.asList(1, 8, 86, "رسم نسبى"), Arrays.asList(i.getIntExtra("DetailindexID", 0), i.getIntExtra("EncyclopediaTypeID", 0),
                i.getIntExtra("EncyclopediaindexID", 0), i.getStringExtra("DetailindexName")));
        // topics that cannot be read say so
        exec("DROP VIEW Get_Legal_Encyclopedia_Detail_index");
        // Dropping Get_Legal_Encyclopedia_Detail_index makes loading fail, and the screen then
        // shows its connection-error toast.
        start(Legal_Encyclopedia_Detail_index.class, "eg_aid", 8, "eg_bid", 86, "eg_bname", "الرسوم");
        assertEquals(" خطأ فى الاتصال...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopicsParagraphsAreReadCopiedAndShared() throws Exception {
        index(86, 8, "الرسوم", null);
        exec("INSERT INTO Legal_Encyclopedia_Detail_index VALUES (1, 86, 'رسم نسبى'), (2, 86, 'غيره')");
        exec("INSERT INTO Legal_Encyclopedia_Detail_View VALUES (1, 1, 'فقرة أولى'), (2, 1, 'فقرة ثانية'), (3, 2, 'غيرها')");
        Legal_Encyclopedia_Detail_View a = start(Legal_Encyclopedia_Detail_View.class, "DetailindexID", 1, "EncyclopediaTypeID", 8,
                "EncyclopediaindexID", 86, "DetailindexName", "رسم نسبى");
        // Only paragraphs of topic 1 are listed, which is 2 of 3.
        assertEquals(2, count(a));
        assertEquals("فقرة ثانية", name(a, 1));
        View card = RulingsTest.row(a, 1);
        card.findViewById(R.id.tx_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("رسم نسبى\nفقرة ثانية", clip.getPrimaryClip().getItemAt(0).getText().toString());
        card.findViewById(R.id.tx_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue(shared(a).endsWith(STORE + "\n-------------------------------\n رسم نسبى\nفقرة ثانية"));
    }

    @Test
    public void gazettesOfALegislationTypeOpenTheirLegislation() throws Exception {
        legislation();
        Type_Newspaper a = start(Type_Newspaper.class, "eg_bid", 4, "eg_bname", "قرارات");
        // Type 4 spans two gazettes, so there are two rows; their order is not fixed, so the test
        // finds gazette 1 by its prefix.
        assertEquals(2, count(a));
        int gazette = name(a, 0).startsWith("الجريدة") ? 0 : 1;
        // Gazette 1 has rows 1 and 2 from 2018, so the count is 2; row 4 from 2017 is left out.
        assertEquals("الجريدة\nعدد الإصدارات  : -  2", name(a, gazette));
        tapRow(a, gazette);
        Intent i = next(a, Legislation_EGY_2018.class);
        assertEquals(Arrays.asList(4, 1), Arrays.asList(i.getIntExtra("Legislation_TypeID", 0), i.getIntExtra("Type_Newspaper_ID", 0)));
        assertEquals("الجريدة\nعدد الإصدارات  : -  2", i.getStringExtra("Type_Newspaper_Name"));
    }

    @Test
    public void theLegislationOfAGazetteIsListedAndShared() throws Exception {
        legislation();
        Legislation_EGY_2018 a = start(Legislation_EGY_2018.class, "Legislation_TypeID", 4, "Type_Newspaper_ID", 1, "Type_Newspaper_Name", "الجريدة");
        assertEquals(2, count(a));
        // Each row shows the third value, a newline and the text, in id order.
        assertEquals(Arrays.asList("10\nأ", "11\nب"), Arrays.asList(name(a, 0), name(a, 1)));
        tapRow(a, 1);
        // Tapping a legislation row shares it at once, with no dialog in between.
        assertTrue(shared(a).endsWith(STORE + "\n\n---------------------------------\n11\nب"));
    }

    @Test
    public void aProceduralDeadlineIsRead() throws Exception {
        exec("INSERT INTO Procedural_Dates VALUES (3, 6, 'الاستئناف')");
        exec("INSERT INTO Procedural_Dates_Detail VALUES (3, 'ف1', 'ف2', 'ف3'), (4, 'غ1', 'غ2', 'غ3')");
        Procedural_Dates_Detail a = start(Procedural_Dates_Detail.class, "eg_aid", 6, "eg_bid", 3, "eg_bname", "الاستئناف");
        assertEquals(1, count(a));
        // Detail rows are matched on their first value, 3, to the eg_bid extra, and the three
        // fields fill tx_f1 to tx_f3.
        assertEquals(Arrays.asList("ف1", "ف2", "ف3"), Arrays.asList(row(a, 0, R.id.tx_f1), row(a, 0, R.id.tx_f2), row(a, 0, R.id.tx_f3)));
    }

    /** Counts, logs, searches (after a blank try) and shares, on the civil or the criminal principles. */
    static void principles(Class<? extends Activity> screen, String table, String log) throws Exception {
        // Values go in the order id, number, year, title, summary and rule. The search for the
        // word in row 1 matches only "عقد بيع", the last value of that row.
        exec("INSERT INTO " + table + " VALUES (1, '5', '2010', 'ع', 'م', 'عقد بيع'), (2, '6', '2011', 'ع', 'م', 'سرقة')");
        Activity a = start(screen, "userID", 5);
        assertEquals("عدد الاحكام المتاحة ..:- 2", RulingsTest.header(a));
        assertEquals(Arrays.asList("5|" + log + "|لايوجد"), rows("SELECT * FROM Log_SYS"));
        RulingsTest.search(a, " ");
        // A search of spaces only is refused with an error and does not search.
        assertEquals(" يجب ادخل نص !", RulingsTest.error(a));
        RulingsTest.search(a, "عقد");
        assertEquals(" عدد الاحكام :   1", RulingsTest.header(a));
        assertEquals("عقد بيع", row(a, 0, R.id.tx_data_appeal_subject));
        tapRow(a, 0);
        // The shared text labels each field on its own line, in the order number, year, title,
        // summary and rule.
        assertTrue(shared(a).endsWith(STORE + "\n\n---------------------------------\nرقم الطعن :\n5\nسنة الطعن: \n2010\nعنوان القاعدة: \nع\nالموجز :\nم\nالقاعدة: \nعقد بيع"));
    }

    @Test
    public void civilPrinciplesAreSearchedAndShared() throws Exception {
        // For both screens the table name and the log name are the same string.
        principles(General_Civil_Materials.class, "General_Civil_Materials", "General_Civil_Materials");
    }

    @Test
    public void criminalPrinciplesAreCountedSearchedAndShared() throws Exception {
        principles(General_Criminal_Materials.class, "General_Criminal_Materials", "General_Criminal_Materials");
    }

    @Test
    public void principlesSearchedWithoutNetworkListNothing() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : Arrays.asList(General_Civil_Materials.class, General_Criminal_Materials.class)) {
            Activity a = start(screen, "userID", 5);
            RulingsTest.search(a, "عقد");
            // With no active network, a search leaves the list with no rows.
            assertEquals(0, count(a));
        }
    }
}

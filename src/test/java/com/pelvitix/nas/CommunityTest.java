/*
 * Robolectric tests for the community screens: the colleagues' wall and its post comments, the
 * board and its comments, support requests, questions, chat, the stored picture, the notification
 * receiver, the poll answers and the opinion form. Most tests follow one pattern. They seed rows
 * through exec, start a screen with intent extras and act on its views, menu items or prompt
 * dialogs. They then check toasts, list adapters, started intents and the rows read back through
 * rows. The static helpers at the top share the fixtures: city and union id 1, lawyers placed in
 * them, and one fixed device id set before every test, which the tests expect to find in stored
 * rows.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

public class CommunityTest extends ScreenTest {

    /**
     * These are the exact toast texts the screens show for a blank opinion, a blank data field and
     * a post with no comments. The trailing space in each is part of the expected text, so these
     * must match the screens character for character.
     */
    static final String EMPTY_OPINION = "يجب ادخال رايك ... ";
    static final String EMPTY_DATA = "يجب ادخال البيانات ... ";
    static final String NO_COMMENTS = "لايوجد تعليقات... ";

    /** A device id, as a phone has one. */
    @Before
    public void device() {
        // This runs before each test so every screen reads the same Android id. deviceId() must
        // return the same literal, because tests compare stored device columns against it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    /** A lawyer (User_App) in a city and a union; returns nothing, ids follow insertion order from 1. */
    static void lawyer(String name, String phone, int onOff, String device) throws Exception {
        // City and union are fixed at id 1 to match places(). onOff is the online flag: the tests
        // expect 1 to be shown as "متصل" in mediumseagreen and 2 as "غير متصل" in brown. The
        // device value is what the board screens use to find a post's author.
        exec("INSERT INTO User_App (Person_Name, Lawer_Phon1, cities_id, Unions_ID, User_App_OnOffLine, User_App_Android)"
                + " VALUES (?,?,1,1,?,?)", name, phone, onOff, device);
    }

    /**
     * The fixed ids of 1 match the city and union ids hard-coded in lawyer(). Tests that assert
     * city or union text call this first.
     */
    static void places() throws Exception {
        exec("INSERT INTO cities (cities_id, cities_name) VALUES (1, 'القاهرة')");
        exec("INSERT INTO Unions (Unions_ID, Unions_Name) VALUES (1, 'نقابة القاهرة')");
    }

    /**
     * This must stay equal to the literal written in device().
     */
    static String deviceId() {
        return "a1b2c3d4";
    }

    /**
     * Reads from the window's decor view, so any view id on the screen can be found through the
     * View overload.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Every list screen tested in this class keeps its rows in a ListView with the id lstcountry.
     */
    static ListView list(Activity a) {
        return a.findViewById(R.id.lstcountry);
    }

    /** Row i of the screen's list, as the adapter draws it. */
    static View row(Activity a, int i) {
        // Passing a null convertView makes the adapter build a fresh row from its data as it
        // stands now. After any click that reloads the list, call this again instead of reusing an
        // earlier row.
        ListView l = list(a);
        return l.getAdapter().getView(i, null, l);
    }

    /** Types into the open prompt dialog and presses its button. */
    static void answerPrompt(String text, int button) {
        // This assumes the prompt is the dialog opened last. idle() runs after the click so that
        // the toast and rows the click produced can be asserted next.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(text);
        d.getButton(button).performClick();
        idle();
    }

    /** The live character counter: remaining characters, then the screen's limit message at 150. */
    static void counter(Activity a, String limit) {
        // With 3 characters typed, the field error must read 150 - 3 = 147 followed by " /150". At
        // exactly 150 characters it must show the screen's own limit message instead.
        EditText field = a.findViewById(R.id.ed_Tasks_Office_Mission);
        field.setText("abc");
        assertEquals("147 /150", field.getError().toString());
        // 150 NUL characters, each replaced by 'x', give a string of exactly the limit length.
        field.setText(new String(new char[150]).replace('\0', 'x'));
        assertEquals(limit, field.getError().toString());
    }

    /**
     * Clicks the options menu item through the activity shadow, then idles so the handler's toasts
     * and writes are visible to the asserts.
     */
    static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    // ---- User_Famliy: the colleagues' wall ----

    @Test
    public void wallListsPostsNewestFirstWithAuthorCityStatusAndCommentCount() throws Exception {
        // Post 2 must be row 0, so the wall lists posts newest first by id. Each row joins the
        // author's lawyer record and counts that post's comments.
        places();
        lawyer("أحمد", "0100", 1, "d1");
        lawyer("منى", "0111", 2, "d2");
        exec("INSERT INTO Family_User (User_App_ID, Family_User_name) VALUES (1, 'أول منشور'), (2, 'ثاني منشور')");
        // One comment, on post 1 by user 2. Post 2 is left with none, so the two rows must show
        // counts of 0 and 1.
        exec("INSERT INTO Family_User_Detail (Family_User_ID, Family_User_Detail_UserAppID, Family_User_Detail_Coments) VALUES (1, 2, 'تعليق')");
        User_Famliy wall = start(User_Famliy.class, "userID", 1);
        assertEquals(2, list(wall).getAdapter().getCount());
        View newest = row(wall, 0);
        // On the wall the first line is the author's name and phone joined by " / ". The board
        // screens join name and city instead.
        assertEquals("منى / 0111", text(newest, R.id.tx_1));
        assertEquals("القاهرة", text(newest, R.id.tx_2));
        // The author of post 2 has onOff 2, which must show as "غير متصل". The author of post 1
        // has onOff 1, which shows "متصل"; both colours are checked below.
        assertEquals("غير متصل", text(newest, R.id.tx_3));
        assertEquals("ثاني منشور", text(newest, R.id.tx_data));
        assertEquals("0", text(newest, R.id.tx_coment));
        // The post time must read as a date, then two spaces, a dash and two spaces, then a
        // 12-hour time with AM or PM.
        assertTrue(text(newest, R.id.tx_time).matches("\\d{4}-\\d{2}-\\d{2}  -  \\d{2}:\\d{2} [AP]M"));
        View older = row(wall, 1);
        assertEquals("متصل", text(older, R.id.tx_3));
        assertEquals(wall.getColor(R.color.brown), ((TextView) newest.findViewById(R.id.tx_3)).getCurrentTextColor());
        assertEquals(wall.getColor(R.color.mediumseagreen), ((TextView) older.findViewById(R.id.tx_3)).getCurrentTextColor());
        assertEquals("1", text(older, R.id.tx_coment));
    }

    @Test
    public void wallCommentIsStoredAndShownOnThePostsCommentsScreen() throws Exception {
        places();
        lawyer("أحمد", "0100", 1, "d1");
        exec("INSERT INTO Family_User (User_App_ID, Family_User_name) VALUES (1, 'منشور')");
        User_Famliy wall = start(User_Famliy.class, "userID", 1);
        row(wall, 0).findViewById(R.id.txb).performClick();
        // A prompt holding only spaces must be rejected like an empty one, so the text is trimmed
        // before the check.
        answerPrompt("  ", AlertDialog.BUTTON_POSITIVE);
        assertEquals(EMPTY_OPINION, ShadowToast.getTextOfLatestToast());
        row(wall, 0).findViewById(R.id.txb).performClick();
        answerPrompt("رأيي", AlertDialog.BUTTON_POSITIVE);
        // The comment is stored against post 1, with the userID extra as the commenter.
        assertEquals(Arrays.asList("1|1|رأيي"), rows("SELECT Family_User_ID, Family_User_Detail_UserAppID, Family_User_Detail_Coments FROM Family_User_Detail"));
        User_Famliy_Detail comments = start(User_Famliy_Detail.class, "userID", 1, "ID", 1, "sData", "منشور");
        assertEquals("رأيي", text(row(comments, 0), R.id.tx_data));
        // Closing the screen's own connection field makes the next insert fail. The screen must
        // then show its English connection-error toast instead of storing anything.
        wall.connection.close();
        row(wall, 0).findViewById(R.id.txb).performClick();
        answerPrompt("رأي آخر", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Error in connection ....  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallOpensCommentsOnlyForAPostThatHasSome() throws Exception {
        lawyer("أحمد", "0100", 1, "d1");
        exec("INSERT INTO Family_User (User_App_ID, Family_User_name) VALUES (1, 'بلا تعليق'), (1, 'معلق عليه')");
        exec("INSERT INTO Family_User_Detail (Family_User_ID, Family_User_Detail_UserAppID, Family_User_Detail_Coments) VALUES (2, 1, 'نعم')");
        User_Famliy wall = start(User_Famliy.class, "userID", 1);
        // Row 1 is post 1, which has no comments. Tapping its comments button must only show the
        // NO_COMMENTS toast and start no screen.
        row(wall, 1).findViewById(R.id.txc).performClick();
        assertEquals(NO_COMMENTS, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wall).getNextStartedActivity());
        row(wall, 0).findViewById(R.id.txc).performClick();
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(User_Famliy_Detail.class.getName(), next.getComponent().getClassName());
        // The comments screen gets the viewer's userID, the post id as ID and the post text as
        // sData. Post 2 is row 0 because the wall lists newest first.
        assertEquals(1, next.getIntExtra("userID", 0));
        assertEquals(2, next.getIntExtra("ID", 0));
        assertEquals("معلق عليه", next.getStringExtra("sData"));
    }

    @Test
    public void wallFabOpensNewPostScreen() {
        User_Famliy wall = start(User_Famliy.class, "userID", 4);
        // The add button must pass the same userID (4) on to the new-post screen.
        click(wall, R.id.flop_add);
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(Add_User_Famliy.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("userID", 0));
    }

    // ---- Add_User_Famliy: a new wall post ----

    @Test
    public void newPostIsPublishedToTheWall() throws Exception {
        lawyer("أحمد", "0100", 1, "d1");
        Add_User_Famliy post = start(Add_User_Famliy.class, "userID", 1);
        // The new-post field is capped at 150 characters.
        counter(post, "أٌقصى عدد للحروف 150 حرفا !");
        type(post, R.id.ed_Tasks_Office_Mission, "");
        menu(post, R.id.action_add);
        assertEquals(EMPTY_DATA, ShadowToast.getTextOfLatestToast());
        type(post, R.id.ed_Tasks_Office_Mission, "خبر جديد");
        menu(post, R.id.action_add);
        // A successful publish clears the field, which is the screen's only visible sign of
        // success.
        assertEquals("", text(post, R.id.ed_Tasks_Office_Mission));
        // The stored post carries the userID extra, Version_NO 1 and this device's id.
        assertEquals(Arrays.asList("1|خبر جديد|1|" + deviceId()), rows("SELECT User_App_ID, Family_User_name, Version_NO, User_App_Android FROM Family_User"));
        assertEquals("خبر جديد", text(row(start(User_Famliy.class, "userID", 1), 0), R.id.tx_data));
    }

    @Test
    public void withoutNetworkNothingIsListedOrWritten() throws Exception {
        exec("INSERT INTO Family_User (User_App_ID, Family_User_name) VALUES (1, 'منشور')");
        // A null active network makes every network check here report no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        User_Famliy wall = start(User_Famliy.class, "userID", 1);
        assertEquals(" خطأ فى الاتصال...", ShadowToast.getTextOfLatestToast());
        // The wall shows its connection toast and never sets an adapter, even though a post exists
        // in the table.
        assertNull(list(wall).getAdapter());
        Add_User_Famliy post = start(Add_User_Famliy.class, "userID", 1);
        type(post, R.id.ed_Tasks_Office_Mission, "خبر");
        menu(post, R.id.action_add);
        assertEquals("Check Your Internet Access!", ShadowToast.getTextOfLatestToast());
        // The post screen shows a different English message, and the table still holds only the
        // seeded row.
        assertEquals(1, rows("SELECT * FROM Family_User").size());
    }

    // ---- User_Famliy_Detail: comments on one post ----

    @Test
    public void postCommentsAreListedAndANewOneIsAddedAndReloaded() throws Exception {
        places();
        lawyer("أحمد", "0100", 1, "d1");
        lawyer("منى", "0111", 0, "d2");
        exec("INSERT INTO Family_User (User_App_ID, Family_User_name) VALUES (1, 'منشور'), (1, 'آخر')");
        exec("INSERT INTO Family_User_Detail (Family_User_ID, Family_User_Detail_UserAppID, Family_User_Detail_Coments) VALUES (1, 2, 'أوافق'), (2, 2, 'غيره')");
        // The comments screen shows the post text from sData as its header. It lists only the
        // comments whose Family_User_ID equals the ID extra, so post 2's comment is left out.
        User_Famliy_Detail detail = start(User_Famliy_Detail.class, "userID", 1, "ID", 1, "sData", "منشور");
        assertEquals("منشور", text(detail, R.id.tx_data));
        assertEquals(1, list(detail).getAdapter().getCount());
        View first = row(detail, 0);
        // The commenter is user 2, who is found through Family_User_Detail_UserAppID and shown as
        // name and phone.
        assertEquals("منى / 0111", text(first, R.id.tx_1));
        assertEquals("القاهرة", text(first, R.id.tx_2));
        assertEquals("أوافق", text(first, R.id.tx_data));
        click(detail, R.id.flop_add);
        // An empty prompt is refused with the same EMPTY_OPINION toast as on the wall.
        answerPrompt("", AlertDialog.BUTTON_POSITIVE);
        assertEquals(EMPTY_OPINION, ShadowToast.getTextOfLatestToast());
        click(detail, R.id.flop_add);
        answerPrompt("وأنا أيضا", AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("1|1|وأنا أيضا"), rows("SELECT Family_User_ID, Family_User_Detail_UserAppID, Family_User_Detail_Coments FROM Family_User_Detail WHERE Family_User_Detail_UserAppID = 1"));
        // After the insert the list is reloaded in place, giving 2 rows: the seeded comment and
        // the new one.
        assertEquals(2, list(detail).getAdapter().getCount());
    }

    // ---- Dialogue_User_Detail: the colleagues' board ----

    static void boardPost(String text, String device, int type) throws Exception {
        // Type 2 posts are the ones the board lists. A type 1 post is seeded below and must stay
        // hidden.
        exec("INSERT INTO Dialogue_User (Dialogue_User_Name, Dialogue_User_Android, Dialogue_User_Type) VALUES (?,?,?)", text, device, type);
    }

    static void boardDetail(int post, String device, int kind, String comment) throws Exception {
        // Kind 1 is a like, with Dialogue_User_Detail_Like set to 1. Any other kind, 2 in these
        // tests, is a comment whose like column is null.
        exec("INSERT INTO Dialogue_User_Detail (Dialogue_User_ID, Dialogue_User_Detail_Andriod, Dialogue_User_Detail_Case, Dialogue_User_Detail_Like, Dialogue_User_Detail_Coments)"
                + " VALUES (?,?,?,?,?)", post, device, kind, kind == 1 ? 1 : null, comment);
    }

    @Test
    public void boardListsPublicPostsWithAuthorLikesAndComments() throws Exception {
        places();
        lawyer("أحمد", "0100", 1, "d1");
        boardPost("كلمة", "d1", 2);
        boardPost("خاص", "d1", 1);
        boardDetail(1, "d2", 1, null);
        boardDetail(1, "d3", 1, null);
        boardDetail(1, "d2", 2, "حسن");
        Dialogue_User_Detail board = start(Dialogue_User_Detail.class);
        // Only the type 2 post is listed, so the count is 1 of 2 seeded posts.
        assertEquals(1, list(board).getAdapter().getCount());
        View post = row(board, 0);
        // A post row links to its author only through the device column. The name, city, union and
        // status shown all come from the lawyer whose device is d1.
        assertEquals("أحمد / القاهرة", text(post, R.id.tx_1));
        assertEquals("نقابة القاهرة", text(post, R.id.tx_2));
        assertEquals("متصل", text(post, R.id.tx_3));
        assertEquals("كلمة", text(post, R.id.tx_data));
        // Two likes come from two devices (d2 and d3), giving "2". The single kind 2 row gives the
        // comment count of "1", so likes and comments are counted apart.
        assertEquals("2", text(post, R.id.tx_like));
        assertEquals("1", text(post, R.id.tx_coment));
    }

    @Test
    public void boardPostIsStoredWithThisDeviceAndShown() throws Exception {
        Dialogue_User_Detail board = start(Dialogue_User_Detail.class);
        click(board, R.id.flop_add);
        answerPrompt(" ", AlertDialog.BUTTON_POSITIVE);
        assertEquals(EMPTY_OPINION, ShadowToast.getTextOfLatestToast());
        click(board, R.id.flop_add);
        answerPrompt("صباح الخير", AlertDialog.BUTTON_POSITIVE);
        // A board post keeps no user id. It is stored with this device's id and type 2, which is
        // why it shows up on the board straight away.
        assertEquals(Arrays.asList("صباح الخير|" + deviceId() + "|2"), rows("SELECT Dialogue_User_Name, Dialogue_User_Android, Dialogue_User_Type FROM Dialogue_User"));
        assertEquals("صباح الخير", text(row(board, 0), R.id.tx_data));
    }

    @Test
    public void boardLikeAndCommentAreStoredAndCounted() throws Exception {
        boardPost("كلمة", "d1", 2);
        Dialogue_User_Detail board = start(Dialogue_User_Detail.class);
        // The like button writes a kind 1 row with like 1 and a null comment at once, without a
        // prompt, so only idle() is needed before reading rows.
        row(board, 0).findViewById(R.id.txa).performClick();
        idle();
        assertEquals(Arrays.asList("1|" + deviceId() + "|1|1|null"), rows("SELECT Dialogue_User_ID, Dialogue_User_Detail_Andriod, Dialogue_User_Detail_Case, Dialogue_User_Detail_Like, Dialogue_User_Detail_Coments FROM Dialogue_User_Detail"));
        assertEquals("1", text(row(board, 0), R.id.tx_like));
        row(board, 0).findViewById(R.id.txb).performClick();
        answerPrompt("", AlertDialog.BUTTON_POSITIVE);
        assertEquals(EMPTY_OPINION, ShadowToast.getTextOfLatestToast());
        row(board, 0).findViewById(R.id.txb).performClick();
        answerPrompt("أحسنت", AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("1|" + deviceId() + "|2|أحسنت"), rows("SELECT Dialogue_User_ID, Dialogue_User_Detail_Andriod, Dialogue_User_Detail_Case, Dialogue_User_Detail_Coments FROM Dialogue_User_Detail WHERE Dialogue_User_Detail_Case = 2"));
        View post = row(board, 0);
        // After a like and then a comment, each count is 1. The comment must not add to the like
        // count.
        assertEquals("1", text(post, R.id.tx_like));
        assertEquals("1", text(post, R.id.tx_coment));
    }

    @Test
    public void boardOpensCommentsOnlyForAPostThatHasSome() throws Exception {
        boardPost("بلا تعليق", "d1", 2);
        boardPost("معلق عليه", "d1", 2);
        boardDetail(1, "d2", 1, null);
        boardDetail(2, "d2", 2, "نعم");
        Dialogue_User_Detail board = start(Dialogue_User_Detail.class);
        // Here row 0 is post 1, so the board lists oldest first, unlike the wall. A post that has
        // only a like still counts as having no comments.
        row(board, 0).findViewById(R.id.txc).performClick();
        assertEquals(NO_COMMENTS, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(board).getNextStartedActivity());
        row(board, 1).findViewById(R.id.txc).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(Dialogue_User_Detail_View.class.getName(), next.getComponent().getClassName());
        // The board's comments screen gets only the post id and text; no userID is passed.
        assertEquals(2, next.getIntExtra("ID", 0));
        assertEquals("معلق عليه", next.getStringExtra("sData"));
    }

    // ---- Dialogue_User_Detail_View: comments on one board post ----

    @Test
    public void boardCommentsListOnlyThePostsComments() throws Exception {
        places();
        lawyer("منى", "0111", 2, "d2");
        boardPost("كلمة", "d1", 2);
        boardPost("أخرى", "d1", 2);
        boardDetail(1, "d2", 1, null);
        boardDetail(1, "d2", 2, "موافقة");
        boardDetail(2, "d2", 2, "على الأخرى");
        Dialogue_User_Detail_View view = start(Dialogue_User_Detail_View.class, "ID", 1, "sData", "كلمة");
        assertEquals("كلمة", text(view, R.id.tx_data));
        // Only kind 2 rows of post 1 are listed. The like on post 1 and the comment on post 2 are
        // both excluded, leaving 1 row.
        assertEquals(1, list(view).getAdapter().getCount());
        View comment = row(view, 0);
        assertEquals("منى / القاهرة", text(comment, R.id.tx_1));
        assertEquals("نقابة القاهرة", text(comment, R.id.tx_2));
        // The commenter d2 belongs to a lawyer with onOff 2, which shows the "غير متصل" label.
        assertEquals("غير متصل", text(comment, R.id.tx_3));
        assertEquals("موافقة", text(comment, R.id.tx_data));
        menu(view, R.id.action_exit);
        // The exit menu item opens the board screen again.
        assertEquals(Dialogue_User_Detail.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesOnlyThisDevicesCommentsOnThePost() throws Exception {
        boardPost("كلمة", "d1", 2);
        boardPost("أخرى", "d1", 2);
        boardDetail(1, deviceId(), 2, "لي");
        boardDetail(1, deviceId(), 1, null);
        boardDetail(1, "d2", 2, "لغيري");
        boardDetail(2, deviceId(), 2, "لي على الأخرى");
        Dialogue_User_Detail_View view = start(Dialogue_User_Detail_View.class, "ID", 1, "sData", "كلمة");
        // Both comments on post 1 are listed, this device's own and d2's, while the device's like
        // is not.
        assertEquals(2, list(view).getAdapter().getCount());
        // Row 0 holds this device's own comment on post 1, and its delete button is pressed.
        row(view, 0).findViewById(R.id.txd).performClick();
        idle();
        // Only this device's comment on post 1 is gone. Its like on post 1, d2's comment and its
        // comment on post 2 all remain, so the delete is limited to one post, one device and kind
        // 2.
        assertEquals(Arrays.asList("1|1|null", "1|2|لغيري", "2|2|لي على الأخرى"),
                rows("SELECT Dialogue_User_ID, Dialogue_User_Detail_Case, Dialogue_User_Detail_Coments FROM Dialogue_User_Detail ORDER BY Dialogue_User_ID, Dialogue_User_Detail_Case"));
        // The list reloads and is left with d2's comment alone.
        assertEquals(1, list(view).getAdapter().getCount());
        assertEquals("لغيري", text(row(view, 0), R.id.tx_data));
    }

    // ---- Customer_Service and Customer_Service_Order: support requests ----

    @Test
    public void supportListsMyRequestsWithTheirAnswers() throws Exception {
        exec("INSERT INTO Customer_Service (Customer_Service_Name, User_App_ID, Customer_Service_Type) VALUES ('طلب أول', 1, 1), ('طلب غيري', 2, 1), ('طلب ثان', 1, 1)");
        exec("INSERT INTO Customer_Service_Answer (Service_ID, Customer_Service_ID, Customer_Answer, Customer_Answer_Date) VALUES (1, 1, 'تم', '2024-05-02 14:30:00')");
        Customer_Service support = start(Customer_Service.class, "userID", 1);
        // Only the two requests with User_App_ID 1 are listed, in insertion order. User 2's
        // request in between is skipped.
        assertEquals(2, list(support).getAdapter().getCount());
        View answered = row(support, 0);
        assertEquals("طلب أول", text(answered, R.id.tx_1));
        assertTrue(text(answered, R.id.tx_2).matches("\\d{4}-\\d{2}-\\d{2}  -  \\d{2}:\\d{2} [AP]M"));
        assertEquals("تم", text(answered, R.id.tx_3));
        // The stored answer time 14:30:00 must show as 02:30 PM, after the date and the same
        // spaced dash that the request time uses.
        assertEquals("2024-05-02  -  02:30 PM", text(answered, R.id.tx_4));
        assertEquals("طلب ثان", text(row(support, 1), R.id.tx_1));
    }

    @Test
    public void supportListIsReloadedWhenTheUserComesBack() throws Exception {
        ActivityController<Customer_Service> controller = Robolectric.buildActivity(Customer_Service.class,
                new Intent().putExtra("userID", 3)).setup();
        idle();
        assertEquals(0, list(controller.get()).getAdapter().getCount());
        exec("INSERT INTO Customer_Service (Customer_Service_Name, User_App_ID, Customer_Service_Type) VALUES ('جديد', 3, 1)");
        // The row is inserted while the screen is still open, then the screen goes through a full
        // pause, stop, restart, start and resume. The new row must appear, so the list is loaded
        // again on the way back.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("جديد", text(row(controller.get(), 0), R.id.tx_1));
    }

    @Test
    public void supportFabOpensTheRequestForm() {
        Customer_Service support = start(Customer_Service.class, "userID", 3);
        click(support, R.id.flop_add);
        Intent next = shadowOf(support).getNextStartedActivity();
        assertEquals(Customer_Service_Order.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("userID", 0));
        // The display extra tells the order screen where it was opened from, and it is stored with
        // the request.
        assertEquals("MainActivity", next.getStringExtra("display"));
    }

    @Test
    public void supportRequestIsSentAndListed() throws Exception {
        Customer_Service_Order order = start(Customer_Service_Order.class, "userID", 3, "display", "MainActivity");
        counter(order, "أٌقصى عدد للحروف 350 حرفا !");
        type(order, R.id.ed_Tasks_Office_Mission, "");
        menu(order, R.id.action_add);
        assertEquals(EMPTY_DATA, ShadowToast.getTextOfLatestToast());
        // A fresh screen is started for the real send after the blank attempt.
        order = start(Customer_Service_Order.class, "userID", 3, "display", "MainActivity");
        type(order, R.id.ed_Tasks_Office_Mission, "لا يعمل البحث");
        menu(order, R.id.action_add);
        // A request that is sent successfully closes the form, unlike the post and question forms,
        // which only clear their field.
        assertTrue(order.isFinishing());
        // The stored row holds the text, userID 3, the display extra, Version_NO 1 and type 1.
        assertEquals(Arrays.asList("لا يعمل البحث|3|MainActivity|1|1"), rows("SELECT Customer_Service_Name, User_App_ID, Customer_Service_Display, Version_NO, Customer_Service_Type FROM Customer_Service"));
        assertEquals("لا يعمل البحث", text(row(start(Customer_Service.class, "userID", 3), 0), R.id.tx_1));
    }

    // ---- Add_User_Questions and Add_User_Questions_Free: ask or suggest ----

    @Test
    public void signedInQuestionIsSent() throws Exception {
        Add_User_Questions ask = start(Add_User_Questions.class, "userID", 3);
        counter(ask, "أٌقصى عدد للحروف 150 حرفا !");
        type(ask, R.id.ed_Tasks_Office_Mission, "");
        menu(ask, R.id.action_add);
        assertEquals(EMPTY_DATA, ShadowToast.getTextOfLatestToast());
        type(ask, R.id.ed_Tasks_Office_Mission, "اقتراح");
        menu(ask, R.id.action_add);
        assertEquals("", text(ask, R.id.ed_Tasks_Office_Mission));
        // A signed-in question stores the device id, userID 3 and User_Case 1, with Version_NO and
        // AndPcType both 1.
        assertEquals(Arrays.asList("اقتراح|" + deviceId() + "|3|1|1|1"), rows("SELECT User_Questions_Name, User_android_id, User_Questions_UserID, Version_NO, User_Case, AndPcType FROM User_Questions"));
    }

    @Test
    public void anonymousQuestionIsSent() throws Exception {
        Add_User_Questions_Free ask = start(Add_User_Questions_Free.class);
        counter(ask, "أٌقصى عدد للحروف 350 حرفا !");
        type(ask, R.id.ed_Tasks_Office_Mission, "");
        menu(ask, R.id.action_add);
        assertEquals(EMPTY_DATA, ShadowToast.getTextOfLatestToast());
        type(ask, R.id.ed_Tasks_Office_Mission, "سؤال");
        menu(ask, R.id.action_add);
        assertEquals("", text(ask, R.id.ed_Tasks_Office_Mission));
        // Started with no extras, the free screen stores a null user id and User_Case 2, and its
        // field is capped at 350 rather than 150.
        assertEquals(Arrays.asList("سؤال|" + deviceId() + "|null|1|2|1"), rows("SELECT User_Questions_Name, User_android_id, User_Questions_UserID, Version_NO, User_Case, AndPcType FROM User_Questions"));
    }

    // ---- Show_Chating: a chat message ----

    @Test
    public void chatMessageIsSentFromTheButtonOrTheKeyboardAndReadAloud() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Show_Chating chat = start(Show_Chating.class, "userID", 5, "FriendID", 6, "Group_ID", 7, "PersonName", "منى");
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Robolectric keeps the engine's init listener. The test calls it with SUCCESS so the
        // screen treats speech as ready before the first send, with US English marked as
        // available.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(chat, R.id.blob_enter);
        // An empty send shows a two-line toast, and its second line is EMPTY_DATA.
        assertEquals(" ... ٍ\nيجب ادخال البيانات ... ", ShadowToast.getTextOfLatestToast());
        type(chat, R.id.ed_messge, "hello");
        click(chat, R.id.blob_enter);
        // A sent message is spoken aloud and then cleared from the field.
        assertEquals("hello", speech.getLastSpokenText());
        assertEquals("", text(chat, R.id.ed_messge));
        type(chat, R.id.ed_messge, "مرحبا");
        ((EditText) chat.findViewById(R.id.ed_messge)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Two rows in send order, one from the button and one from the IME send action. Both carry
        // the Group_ID extra 7, sender userID 5 and MessagCase 1.
        assertEquals(Arrays.asList("7|5|hello|1", "7|5|مرحبا|1"), rows("SELECT Chating_Group_ID, UserSender, Messag, MessagCase FROM Chating"));
    }

    // ---- Fetch_Image: a stored user picture ----

    @Test
    public void storedPictureIsShown() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 RGB image is written as PNG bytes and stored Base64-encoded for user 4.
        javax.imageio.ImageIO.write(image, "png", png);
        exec("INSERT INTO Image_User (User_App_ID, Pic_user) VALUES (4, ?)", Base64.getEncoder().encodeToString(png.toByteArray()));
        Fetch_Image fetch = start(Fetch_Image.class);
        type(fetch, R.id.edtid, "4");
        click(fetch, R.id.btnfetch);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) fetch.findViewById(R.id.imageview)).getDrawable();
        // A width of 3 and a height of 2 show that the screen fetched user 4's row and decoded the
        // Base64 PNG into the bitmap it displays.
        assertEquals(3, shown.getBitmap().getWidth());
        assertEquals(2, shown.getBitmap().getHeight());
    }

    // ---- NotificationReceiver ----

    @Test
    public void receiverDismissesTheNotification() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(9, new Notification());
        manager.notify(10, new Notification());
        // The broadcast names notification 9 through the notificationId extra.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).putExtra("notificationId", 9));
        idle();
        assertNull(shadowOf(manager).getNotification(9));
        // Notification 10 must stay, so the receiver cancels only the id it was given.
        assertEquals(1, shadowOf(manager).size());
    }

    // ---- Dialogue_Question_Detail and User_Feeling (opened from Open_Login) ----

    @Test
    public void pollAnswersOfTheQuestionAreListed() throws Exception {
        exec("INSERT INTO Dialogue_Question_Detail (Dialogue_Question_ID, Dialogue_Question_Answer, Dialogue_Question_Andriod) VALUES (1, 'نعم', 'd1'), (2, 'لا', 'd1'), (1, 'ربما', 'd2')");
        Dialogue_Question_Detail poll = start(Dialogue_Question_Detail.class, "DialogueQuestionID", 1, "DialogueQuestionName", "هل؟");
        assertEquals("هل؟", text(poll, R.id.tx_data));
        ListView answers = list(poll);
        // Only answers with question id 1 are listed: 2 of 3, in insertion order. The answer to
        // question 2 is skipped.
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals("نعم", text(answers.getAdapter().getView(0, null, answers), R.id.tx_eg_a_name));
        assertEquals("ربما", text(answers.getAdapter().getView(1, null, answers), R.id.tx_eg_a_name));
    }

    @Test
    public void opinionIsSent() throws Exception {
        User_Feeling feeling = start(User_Feeling.class);
        // Sending with the field never typed in is refused with EMPTY_OPINION.
        menu(feeling, R.id.action_add);
        assertEquals(EMPTY_OPINION, ShadowToast.getTextOfLatestToast());
        type(feeling, R.id.ed_Tasks_Office_Mission, "برنامج مفيد");
        menu(feeling, R.id.action_add);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(feeling, R.id.ed_Tasks_Office_Mission));
        // A sent opinion is stored with like case 1, this device, Version_NO 1 and AndPcType 1,
        // and the field is cleared.
        assertEquals(Arrays.asList("1|" + deviceId() + "|1|برنامج مفيد|1"), rows("SELECT User_Feeling_LikeCase, AndPcID, Version_NO, UserFeeling, AndPcType FROM User_Feeling"));
    }
}

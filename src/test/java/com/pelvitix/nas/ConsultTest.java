/*
 * Robolectric tests for the consultation, lecture and client-question screens. Each test seeds
 * only the tables it reads through exec, then checks list counts, row text, started intents and
 * the rows written. The static helpers build rows straight from a list's adapter instead of using
 * laid-out children. clickIn clicks a view inside such a row, lets the looper run and returns the
 * next started intent. lawyer and clientQuestions set up the lawyer, the city chain and the client
 * data that the tests build on.
 */
package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConsultTest extends ScreenTest {

    static ListView list(Activity a) {
        return a.findViewById(R.id.lstcountry);
    }

    /**
     * getView with a null convertView inflates a fresh row on each call, so two calls for the same
     * position give different views.
     */
    static View row(Activity a, int i) {
        ListView list = list(a);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Returns null if the click started nothing.
     */
    static Intent clickIn(Activity a, int row, int id) {
        row(a, row).findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    void lawyer() throws Exception {
        // Cities link by upperid into a country, city and district chain. The lawyer sits in
        // district 3, which the location text later walks back up.
        exec("INSERT INTO cities (upperid, cities_id, cities_name) VALUES (0, 1, 'مصر'), (1, 2, 'القاهرة'), (2, 3, 'المعادي')");
        exec("INSERT INTO User_App (Person_Name, cities_id, Lawer_Phon1) VALUES ('سامر', 3, '0100')");
    }

    @Test
    public void categoriesShowTheirQuestionCountsAndOpenAskingAndAnswers() throws Exception {
        lawyer();
        exec("INSERT INTO Consultation_Type (Consultation_Type_ID, Consultation_Type_Name) VALUES (4, 'ايجارات'), (5, 'مواريث')");
        exec("INSERT INTO Consultation_Question (Consultation_Type_ID, User_App_ID, Consultation_Question_Name) VALUES (4, 1, 'سؤال')");
        Consultation_Main screen = start(Consultation_Main.class, "userID", 1);
        // After but_endex the list holds both categories.
        click(screen, R.id.but_endex);
        assertEquals(2, list(screen).getCount());
        // Category 4 has one question, so its count ends in 1.
        assertTrue(text(row(screen, 0), R.id.tx_CountQuestion).endsWith("1"));
        // Category 5 has no questions, so its answers link is hidden but still takes up space.
        assertEquals(View.INVISIBLE, row(screen, 1).findViewById(R.id.tx_ansr).getVisibility());
        Intent answers = clickIn(screen, 0, R.id.tx_ansr);
        assertEquals(Consultation_Question.class.getName(), answers.getComponent().getClassName());
        assertEquals(4, answers.getIntExtra("Consul_Type_ID", 0));
        assertEquals("ايجارات", answers.getStringExtra("ConsulTypename"));
        Intent ask = clickIn(screen, 1, R.id.tx_add);
        assertEquals(Create_User_Consultation.class.getName(), ask.getComponent().getClassName());
        assertEquals(5, ask.getIntExtra("Consul_Type_ID", 0));
        // The two clicks leave one Log_SYS row for user 1 under each table name.
        assertEquals("[1|Consultation_Answer, 1|Consultation_Question]",
                rows("SELECT User_ID, Log_Tabel_Name FROM Log_SYS ORDER BY Log_Tabel_Name").toString());
    }

    @Test
    public void lectureSeriesOpenTheirTitles() throws Exception {
        lawyer();
        exec("INSERT INTO Lectures_Type (Lectures_Type_ID, Lectures_Type_Name, Lectures_Time, User_App_ID) VALUES (7, 'المرافعات', 'الخميس', 1)");
        // Series 8 has no Lectures_Type row, so only the two titles of series 7 appear later.
        exec("INSERT INTO Lectures (Lectures_Type_ID, Lectures_Name) VALUES (7, 'الدفوع'), (7, 'الطعون'), (8, 'غيرها')");
        Consultation_Main screen = start(Consultation_Main.class, "userID", 1);
        click(screen, R.id.but_all);
        // The series row carries the lawyer's name and the series name.
        assertTrue(text(row(screen, 0), R.id.tx_Type_Name).contains("سامر"));
        assertTrue(text(row(screen, 0), R.id.tx_CountQuestion).contains("المرافعات"));
        Intent open = clickIn(screen, 0, R.id.tx_ansr);
        assertEquals(Lectures.class.getName(), open.getComponent().getClassName());
        // Both extras are joined into one string so that a single assertion checks them.
        assertEquals("1|7", open.getIntExtra("userID", 0) + "|" + open.getIntExtra("Consul_Type_ID", 0));
        assertEquals("[1|Lectures]", rows("SELECT User_ID, Log_Tabel_Name FROM Log_SYS").toString());
        Lectures lectures = start(Lectures.class, "userID", 1, "Consul_Type_ID", 7, "ConsulTypename", "المرافعات");
        assertEquals(2, list(lectures).getCount());
        assertEquals("الدفوع", text(row(lectures, 0), R.id.tx_CountQuestion));
    }

    @Test
    public void questionsOfACategoryRevealTheirAnswer() throws Exception {
        lawyer();
        exec("INSERT INTO Consultation_Question (Consultation_Type_ID, User_App_ID, Consultation_Question_Name) VALUES (4, 1, 'هل يجوز؟'), (5, 1, 'آخر')");
        exec("INSERT INTO Consultation_Answer (Consultation_Question_ID, ConsuAnswer) VALUES (1, 'نعم يجوز')");
        // Only the question of category 4 is listed; the one of category 5 is filtered out.
        Consultation_Question screen = start(Consultation_Question.class, "userID", 1, "Consul_Type_ID", 4, "ConsulTypename", "ايجارات");
        assertEquals(1, list(screen).getCount());
        View row = row(screen, 0);
        assertEquals("هل يجوز؟", text(row, R.id.tx_CountQuestion));
        // The click fills the answer into the same row.
        row.findViewById(R.id.tx_ansr).performClick();
        assertTrue(text(row, R.id.tx_dataanswer).contains("نعم يجوز"));
    }

    @Test
    public void aQuestionRowReusedForAnotherQuestionDropsTheOpenedAnswer() throws Exception {
        lawyer();
        exec("INSERT INTO Consultation_Question (Consultation_Type_ID, User_App_ID, Consultation_Question_Name) VALUES (4, 1, 'هل يجوز؟'), (4, 1, 'آخر')");
        exec("INSERT INTO Consultation_Answer (Consultation_Question_ID, ConsuAnswer) VALUES (1, 'نعم يجوز')");
        Consultation_Question screen = start(Consultation_Question.class, "userID", 1, "Consul_Type_ID", 4, "ConsulTypename", "ايجارات");
        View row = row(screen, 0);
        row.findViewById(R.id.tx_ansr).performClick();
        // Passing the opened row as convertView for position 1 must reset the answer text, so a
        // recycled row never shows another question's answer.
        View reused = list(screen).getAdapter().getView(1, row, list(screen));
        assertEquals("آخر", text(reused, R.id.tx_CountQuestion));
        assertEquals("", text(reused, R.id.tx_dataanswer));
    }

    @Test
    public void askingAQuestionWritesItAndReturnsToTheHub() throws Exception {
        Create_User_Consultation screen = start(Create_User_Consultation.class, "userID", 1, "Consul_Type_ID", 4, "ConsulTypename", "ايجارات");
        // Adding with an empty question writes nothing.
        shadowOf(screen).clickMenuItem(R.id.action_add);
        idle();
        assertTrue(rows("SELECT * FROM Consultation_Question").isEmpty());
        screen = start(Create_User_Consultation.class, "userID", 1, "Consul_Type_ID", 4, "ConsulTypename", "ايجارات");
        type(screen, R.id.ed_User_Consultation_Name, "ما مدة الاستئناف؟");
        shadowOf(screen).clickMenuItem(R.id.action_add);
        idle();
        assertEquals("[4|1|ما مدة الاستئناف؟]", rows("SELECT Consultation_Type_ID, User_App_ID, Consultation_Question_Name FROM Consultation_Question").toString());
        // After a successful add the screen starts Consultation_Main.
        assertEquals(Consultation_Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    void clientQuestions() throws Exception {
        lawyer();
        exec("INSERT INTO Clients (Clients_Name, Clients_phone1, cities_id, UserName) VALUES ('منى', '0111', 3, '2001')");
        // Question 9 is directed to lawyer 1 and question 10 to lawyer 2, and both come from
        // client 1.
        exec("INSERT INTO Question_AvoMe (Question_AvoMe_ID, Question_AvoMe_Data, Clients_ID, User_App_ID) VALUES (9, 'سؤال موجه', 1, 1), (10, 'سؤال لغيرى', 1, 2)");
    }

    @Test
    public void clientQuestionsListDirectedAndPublicAndOpenTheAnswer() throws Exception {
        clientQuestions();
        Question_Avome screen = start(Question_Avome.class, "userID", 1);
        click(screen, R.id.but_endex);
        // The directed view lists only question 9, and its location text follows the city chain up
        // from the client's district.
        assertEquals(1, list(screen).getCount());
        assertEquals("مصر // القاهرة\nالمعادي", text(row(screen, 0), R.id.tx_3));
        assertEquals("سؤال موجه", text(row(screen, 0), R.id.tx_4));
        assertEquals("الاستشارات الموجهة\nعدد الاستشارات الموجه  ( 1  )", text(screen.getWindow().getDecorView(), R.id.tx_data));
        click(screen, R.id.but_all);
        // The public view lists both questions. Row 1 is question 10, so its answer intent carries
        // lawyer 2 and client 1.
        assertEquals(2, list(screen).getCount());
        assertEquals("الاستشارات العامة\nعدد الاستشارات العامة  ( 2  )", text(screen.getWindow().getDecorView(), R.id.tx_data));
        Intent answer = clickIn(screen, 1, R.id.tx_ansr);
        assertEquals(Answer_Avome_Public.class.getName(), answer.getComponent().getClassName());
        assertEquals(10, answer.getIntExtra("questionAvoMeID", 0));
        assertEquals(2, answer.getIntExtra("userAppID", 0));
        assertEquals(1, answer.getIntExtra("clientsID", 0));
        click(screen, R.id.but_client);
        Intent clients = shadowOf(screen).getNextStartedActivity();
        assertEquals(Get_AvoMe_05.class.getName(), clients.getComponent().getClassName());
        assertEquals(1, clients.getIntExtra("userID", 0));
    }

    @Test
    public void answeringAClientWritesTheAnswer() throws Exception {
        Answer_Avome_Public screen = start(Answer_Avome_Public.class, "userID", 1, "questionAvoMeID", 10, "userAppID", 2, "clientsID", 3);
        click(screen, R.id.but_Send);
        // Sending an empty answer only shows the prompt toast.
        assertEquals("يجب ادخال البيانات ... ", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_Tasks_Office_Mission, "الرد");
        click(screen, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.ed_Tasks_Office_Mission));
        // The row holds question 10, lawyer 2 and client 3 from the extras, then 1, then the text.
        // The field is cleared after success.
        assertEquals("[10|2|3|1|الرد]", rows("SELECT * FROM Consultation_Answer_AvoMe").toString());
        type(screen, R.id.ed_Tasks_Office_Mission, new String(new char[250]).replace('\0', 'x'));
        // A 250-character answer puts the length error on the field.
        assertEquals("أٌقصى عدد للحروف 350 حرفا !", ((android.widget.EditText) screen.findViewById(R.id.ed_Tasks_Office_Mission)).getError().toString());
    }

    @Test
    public void aKeyOtherThanBackKeepsTheAnswerBeingTyped() throws Exception {
        Answer_Avome_Public screen = start(Answer_Avome_Public.class, "userID", 1, "questionAvoMeID", 10, "userAppID", 2, "clientsID", 3);
        type(screen, R.id.ed_Tasks_Office_Mission, "الرد");
        // A key other than back neither finishes the screen nor clears the typed text.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(screen.isFinishing());
        assertEquals("الرد", text(screen.getWindow().getDecorView(), R.id.ed_Tasks_Office_Mission));
    }

    @Test
    public void clientFilesShowTheirCountsAndOpenTheirMessages() throws Exception {
        clientQuestions();
        exec("INSERT INTO Courts (Courts_Name) VALUES ('محكمة الجيزة')");
        exec("INSERT INTO Place (Place_Name, User_App_ID) VALUES ('المكتب', 1)");
        exec("INSERT INTO Issues_Files (User_App_ID, Issues_Files_No, Issues_Files_Subject) VALUES (1, '15', 'ريع')");
        exec("INSERT INTO Issues_Procurations_Clients (Clients_ID, Issues_Files_ID, Place_ID) VALUES (1, 1, 1)");
        exec("INSERT INTO Issues_Judicial_Chambers_List_Clients (Issues_Files_ID, Clients_ID) VALUES (1, 1)");
        // Three messages for the same case and client, with List_AvoMe_FromAvome values 1, 0 and
        // 2.
        exec("INSERT INTO List_AvoMe (Issues_Files_ID, Clients_ID, Courts_ID, Judicial_Department_No, Chambers_Day, List_AvoMe_Answer, List_AvoMe_Time, List_AvoMe_FromAvome)"
                + " VALUES (1, 1, 1, '3', '2026-01-05', 'تم الحضور', '10:00', 1), (1, 1, 1, '3', '2026-01-05', 'شكرا', '11:00', 0), (1, 1, 1, '3', '2026-01-05', 'مسودة', '12:00', 2)");
        Get_AvoMe_05 screen = start(Get_AvoMe_05.class, "userID", 1);
        assertEquals(1, list(screen).getCount());
        // Both counts read 1 for the three seeded messages.
        assertTrue(text(row(screen, 0), R.id.tx_04).contains("( 1 )"));
        assertTrue(text(row(screen, 0), R.id.tx_05).contains("( 1 )"));
        Intent open = clickIn(screen, 0, R.id.tx1);
        assertEquals(Get_AvoMe_06.class.getName(), open.getComponent().getClassName());
        // The extra keys are spelled clinid and isssuesid, and the receiving screen must read
        // these exact keys.
        assertEquals(1, open.getIntExtra("clinid", 0));
        assertEquals(1, open.getIntExtra("isssuesid", 0));
        Get_AvoMe_06 messages = start(Get_AvoMe_06.class, "clinid", 1, "isssuesid", 1);
        // The messages screen lists two of the three seeded rows and shows the court name and
        // department as court // department.
        assertEquals(2, list(messages).getCount());
        assertEquals("تم الحضور", text(row(messages, 0), R.id.tx_04));
        assertEquals("محكمة الجيزة //  3", text(row(messages, 0), R.id.tx_02));
    }
}

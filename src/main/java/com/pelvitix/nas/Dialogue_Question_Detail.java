/*
 * Shows the answers to one question. onCreate reads the question id and text from the intent,
 * opens a connection when a network is reported, shows the question and an ad banner, then starts
 * LoadAnswersTask. The task queries the answers for that id into the shared answers list and, only
 * when the query finished, binds the list to the list view through a SimpleAdapter. onDestroy
 * closes and clears the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers given to one poll question (Open_Login's link tx1): the extras DialogueQuestionID
 * and DialogueQuestionName; the answers are the rows of Dialogue_Question_Detail.
 */
public class Dialogue_Question_Detail extends AppCompatActivity {

    final Context context = this;
    /**
     * Stays null when there was no network; the task then skips the query and leaves the list
     * unbound.
     */
    Connection connection;
    ListView answerList;
    TextView questionText;
    int questionId;
    String questionName;
    /**
     * Rows with one "answer" key; the list belongs to the activity and is cleared at each task
     * start, so a rerun does not append duplicates.
     */
    private final List<Map<String, String>> answers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        Intent intent = getIntent();
        // A missing id extra defaults to 0, and the query then runs with 0.
        questionId = intent.getIntExtra("DialogueQuestionID", 0);
        // May be null when the extra is absent, and TextView.setText then shows empty text.
        questionName = intent.getStringExtra("DialogueQuestionName");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" اجابات الزملاء..");
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        questionText = findViewById(R.id.tx_data);
        questionText.setText(questionName);
        answerList = findViewById(R.id.lstcountry);

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        new LoadAnswersTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after closing so a later null check sees no connection rather than a closed
            // one.
            connection = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        // The shared menu resource is reused, with act1 to act3 hidden on this screen.
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(false);
        menu.findItem(R.id.act3).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadAnswersTask extends AsyncTask<Void, String, String> {
        /**
         * Set only after the query and both closes succeed; otherwise onPostExecute binds nothing
         * and the list keeps its earlier state.
         */
        boolean loaded = false;

        @Override
        protected String doInBackground(Void... params) {
            answers.clear();
            try {
                if (connection != null) {
                    PreparedStatement statement = connection.prepareStatement(
                            "SELECT Dialogue_Question_Answer FROM Dialogue_Question_Detail WHERE Dialogue_Question_ID = ?");
                    statement.setInt(1, questionId);
                    ResultSet resultSet = statement.executeQuery();
                    while (resultSet.next()) {
                        Map<String, String> row = new HashMap<>();
                        // A null answer is stored as null, which SimpleAdapter shows as empty
                        // text.
                        row.put("answer", resultSet.getString("Dialogue_Question_Answer"));
                        answers.add(row);
                    }
                    resultSet.close();
                    statement.close();
                    loaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if (loaded) {
                // The list filled in the background is bound here on the main thread, and each row
                // shows its answer in tx_eg_a_name.
                answerList.setAdapter(new SimpleAdapter(context, answers, R.layout.service_card,
                        new String[]{"answer"}, new int[]{R.id.tx_eg_a_name}));
            }
        }
    }
}

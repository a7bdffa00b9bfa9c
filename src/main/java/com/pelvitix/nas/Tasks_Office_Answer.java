/*
 * Lets the employee a task was assigned to record an answer to it. The task id, order id, day and
 * mission text arrive as intent extras and are shown read-only. The add menu item runs
 * UpdateAnswerTask on a background task. That task writes the answer text and a current timestamp
 * and sets the case column to '2'. The update only touches the row whose id, order and employee
 * match the extras and this user. onCreate opens the shared connection and onDestroy closes it.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Tasks_Office_Answer extends AppCompatActivity {
    /**
     * userId is matched against Tasks_Office_Emp, and the other two are matched against the task's
     * id and order columns; all three come from getInt and are 0 when their extras are missing.
     */
    int userId, tasksOfficeId, tasksOfficeOrder;
    String Mission;
    /**
     * Both strings are only displayed; a missing extra leaves them null.
     */
    String TaskDay;
    EditText answerField;
    Connection connection;
    TextView dayView, answerView;
    ProgressBar progressBar;
    CoordinatorLayout coordinatorLayout;
    final Context context = this;


    /**
     * Reports every outcome, success included. Its CLOSE action empties the answer field.
     */
    public void showErrorSnackbar(String msg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAnswer();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    /**
     * check the edit text is empty or not
     *
     * @param s
     * @return Boolean
     */
    public Boolean isBlank(String s) {
        // Whitespace-only input counts as blank.
        return s == null || s.trim().equals("");
    }

    /**
     * reset all items while add new record or exit function
     */
    public void clearAnswer() {
        // Only the answer text is cleared; the shown day and mission stay as they are.
        answerField.setText("");
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasks_office_answer);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The connection is requested only when NetworkChecker reports a network; otherwise it
        // stays null and the update task reports the missing connection.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();

            }

        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        }
        Intent menuIntent = getIntent();


        assert menuIntent.getExtras() != null;
        userId = menuIntent.getExtras().getInt("userID");

        assert menuIntent.getExtras() != null;
        tasksOfficeId = menuIntent.getExtras().getInt("TasksOfficeID");

        assert menuIntent.getExtras() != null;
        tasksOfficeOrder = menuIntent.getExtras().getInt("TasksOfficeOrder");

        TaskDay = menuIntent.getExtras().getString("TaskDay");
        Mission = menuIntent.getExtras().getString("Mission");

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("الرد على مهمة... ");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.pbbar);
        progressBar.setVisibility(View.GONE);

        dayView = findViewById(R.id.ed_day);
        // The day and mission text are shown exactly as passed in the extras.
        dayView.setText(TaskDay);

        answerView = findViewById(R.id.tx_answer);
        answerView.setText(Mission);


        MobileAds.initialize(this, initializationStatus -> {});
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        answerField = findViewById(R.id.ed_Tasks_Office_Mission_Return);


        answerField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // check size of answerField
                if (answerField.getText().toString().trim().length() != 350
                        && answerField.getText().toString().trim().length() <= 350
                        && answerField.getText().toString().length() >= 350) {
                    answerField.getText().toString().length();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * inflate the menu for this activity
     *
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_xsae, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_close).setVisible(false);
        menu.findItem(R.id.action_open).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    /**
     * deal with menu items click
     *
     * @param item the selected menu item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exit simply finishes this screen, without the transition animation the assigning screen
        // uses.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            finish();
            return true;
        }
        if (id == R.id.action_add) {
            // check if the answer field is empty or not then start the update task
            if (isBlank(answerField.getText().toString())) {
                showErrorSnackbar("Please enter all fields");

            } else {
                // The update runs off the UI thread; onPreExecute captures the inputs first.
                new UpdateAnswerTask().execute("");

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Update Answer Task parent
     */
    @SuppressLint("StaticFieldLeak")
    private class UpdateAnswerTask extends AsyncTask<String, Void, String> {
        /**
         * missionReturn and missionDate are filled on the UI thread before the background work
         * begins.
         */
        String missionReturn;
        String message;
        String missionDate;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            missionReturn = answerField.getText().toString();
            Calendar c = Calendar.getInstance();
            // The pattern ends with a space, so the stored time text carries a trailing space.
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ", Locale.US);
            missionDate = df1.format(c.getTime());
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                    showErrorSnackbar(message);

                } else {
                    // Sets the case column to the fixed value '2' alongside the answer and its
                    // time. The three WHERE conditions limit the change to the task assigned to
                    // this user.
                    String query = "UPDATE Tasks_Office SET  Tasks_Office_Mission_Return   = ? " +
                            ",Tasks_Office_Mission_Return_Time   = ? " +
                            ",Tasks_Office_Mission_Case = '2'" +
                            "WHERE Tasks_Office_ID   = ? " +
                            "and Tasks_Office_Order  = ? " +
                            "and Tasks_Office_Emp    = ?";

                    PreparedStatement preparedStatement = connection.prepareStatement(query);
                    // All five values are bound as strings, with the ids converted by
                    // String.valueOf.
                    preparedStatement.setString(1, missionReturn);
                    preparedStatement.setString(2, missionDate);
                    preparedStatement.setString(3, String.valueOf(tasksOfficeId));
                    preparedStatement.setString(4, String.valueOf(tasksOfficeOrder));
                    preparedStatement.setString(5, String.valueOf(userId));

                    preparedStatement.executeUpdate();

                    preparedStatement.close();
                    message = "Added successfully";
                }

            } catch (SQLException ex) {
                // A SQL failure returns the driver's message text; any other exception returns a
                // fixed network hint.
                message = ex.getMessage();
                ex.printStackTrace();
            } catch (Exception e) {
                message = "Exception. Please check your Internet.";
            }
            return message;
        }

        @Override
        protected void onPostExecute(String msg) {
            showErrorSnackbar(msg);
            progressBar.setVisibility(View.GONE);
            // The answer is cleared only when the exact success string comes back, which must
            // match the text set in doInBackground.
            if (msg.equals("Added successfully")) {
                clearAnswer();
            }
        }
    }


}

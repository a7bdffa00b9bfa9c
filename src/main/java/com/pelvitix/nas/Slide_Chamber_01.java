/*
 * Records the court chamber where a case file is heard, then moves on to Slide_Chamber_02 with the
 * same ids. onCreate connects, reads the caller's extras and, when connected, runs LoadCourtsTask,
 * whose rows fill the court spinner. onItemSelected keeps the chosen court's id in courtsId.
 * SaveChamberTask runs from the send button or the add menu item, checks the required values and
 * inserts an Issues_Judicial_Chambers row marked '1'. On success it finishes this screen and
 * starts the next one; onDestroy closes the shared connection.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Opens the judicial chamber of a case (court, department number, new case number, notes), started
// by Chating when the case has no open chamber; then goes on to Slide_Chamber_02 to set a session.
public class Slide_Chamber_01 extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener {

    /**
     * Outer-activity reference for toasts and the adapter built inside the inner tasks.
     */
    final Context context = this;
    /**
     * issuesFilesId and placeId must be non-zero for a save. Together with the user ids and
     * issuesData, they are passed on to Slide_Chamber_02.
     */
    int issuesFilesId;
    int placeId;
    int userId;
    int userCheckId;
    /**
     * Set only by the court spinner; it stays 0 until a court is selected, which blocks the save.
     */
    int courtsId;
    String issuesData;
    SimpleAdapter courtsAdapter;
    Spinner courtsSpinner;
    TextView issuesText;
    EditText departmentEdit;
    EditText fileNoEdit;
    EditText notesEdit;
    FloatingActionButton sendButton;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Opened in onCreate and used by both tasks; it is null when offline, and then the court list
     * never loads.
     */
    Connection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_01);

        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //--connect to the base
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // Receiving the data from Chating
        Intent in = getIntent();
        // Bundle.getInt gives 0 for a missing key, and a 0 id later fails the save check.
        userId = in.getExtras().getInt("userID");
        userCheckId = in.getExtras().getInt("user_chackID");
        issuesFilesId = in.getExtras().getInt("Issues_FilesID");
        placeId = in.getExtras().getInt("PlaceID");
        issuesData = in.getExtras().getString("Issues_data");

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("فتح دائرة الدعوى");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        issuesText = findViewById(R.id.tx_issues);
        // Shows the case text passed by the caller; the same text is forwarded to
        // Slide_Chamber_02.
        issuesText.setText(issuesData);
        courtsSpinner = findViewById(R.id.courtsSpinner);
        courtsSpinner.setOnItemSelectedListener(this);
        departmentEdit = findViewById(R.id.ed_Department_No);
        fileNoEdit = findViewById(R.id.ed_Issues_Files_No_New);
        notesEdit = findViewById(R.id.ed_Nots);

        sendButton = findViewById(R.id.but_Send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new SaveChamberTask().execute();
            }
        });

        // Without a connection the spinner gets no adapter and courtsId stays 0.
        if (connection == null) {
            Snackbar.make(coordinatorLayout, "Check Your Internet Access!", Snackbar.LENGTH_LONG).show();
        } else {
            new LoadCourtsTask().execute();
        }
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        // The edit item is hidden; exit and add are handled in onOptionsItemSelected.
        menu.findItem(R.id.action_edit).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        } else if (id == R.id.action_add) {
            // Runs the same save as the send button.
            new SaveChamberTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner rows are the maps from LoadCourtsTask, and the id text under CourtsID becomes
        // the int id. Setting the adapter on a non-empty spinner reports position 0, so the first
        // court is taken by default.
        HashMap<String, String> o = (HashMap<String, String>) courtsAdapter.getItem(position);
        courtsId = Integer.decode(o.get("CourtsID"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // Loads the courts for the spinner
    @SuppressLint("StaticFieldLeak")
    public class LoadCourtsTask extends AsyncTask<Void, String, String> {
        /**
         * Built off the UI thread and given to the adapter only in onPostExecute.
         */
        List<Map<String, String>> courts = new ArrayList<>();

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("select Courts_ID ,Courts_Name From Courts ORDER BY Courts_Name");
                while (rs.next()) {
                    // Each row keeps the id for the lookup and the name for display.
                    Map<String, String> datanum = new HashMap<>();
                    datanum.put("CourtsID", rs.getString("Courts_ID"));
                    datanum.put("CourtsName", rs.getString("Courts_Name"));
                    courts.add(datanum);
                }
                statement.close();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only CourtsName is displayed, in tx_eg_a_name of the row layout.
            courtsAdapter = new SimpleAdapter(context, courts, R.layout.lawes_main_card_01,
                    new String[]{"CourtsName"}, new int[]{R.id.tx_eg_a_name});
            courtsSpinner.setAdapter(courtsAdapter);
        }
    }

    // Saves the chamber as the open one (Judicial_Chambers_Case = '1') and goes on to the sessions
    @SuppressLint("StaticFieldLeak")
    public class SaveChamberTask extends AsyncTask<Void, String, String> {
        /**
         * Kept as a field so the Snackbar lambda, which runs later on the UI thread, can read it.
         */
        String statusMessage = "";
        Boolean saved = false;
        /**
         * These copies are taken when the task is constructed on the UI thread, before
         * doInBackground runs.
         */
        String departmentNo = departmentEdit.getText().toString().trim();
        String fileNo = fileNoEdit.getText().toString().trim();
        String notes = notesEdit.getText().toString().trim();

        @Override
        protected String doInBackground(Void... params) {
            // Court, department number, office and file are required. The new file number and
            // notes may be blank.
            if (placeId == 0 || issuesFilesId == 0 || courtsId == 0 || departmentNo.isEmpty()) {
                statusMessage = "يجب ادخال البيانات ... ";
                runOnUiThread(() -> Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show());
                // null marks that the message is already shown, so onPostExecute returns at once.
                return null;
            }
            if (connection == null) {
                statusMessage = "Check Your Internet Access!";
                return statusMessage;
            }
            try {
                // The statement has seven placeholders. Judicial_Chambers_Case is the literal '1',
                // and Record_User gets userId, the signed-in user.
                String query = "INSERT INTO Issues_Judicial_Chambers " +
                        "(Issues_Files_ID,Place_ID,Courts_ID,Judicial_Department_No,Issues_Files_No_New,Issues_Judicial_Chambers_Nots,Judicial_Chambers_Case,Record_User)" +
                        "VALUES(?,?,?,?,?,?,'1',?)";
                PreparedStatement insert = connection.prepareStatement(query);
                insert.setInt(1, issuesFilesId);
                insert.setInt(2, placeId);
                insert.setInt(3, courtsId);
                insert.setString(4, departmentNo);
                insert.setString(5, fileNo);
                insert.setString(6, notes);
                insert.setInt(7, userId);
                // One inserted row sets saved, which onPostExecute uses to decide whether to move
                // on.
                saved = insert.executeUpdate() > 0;
                statusMessage = saved ? "successful" : "Invalid!";
                insert.close();
            } catch (SQLException e) {
                statusMessage = "Invalid!";
            }
            return statusMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            // The input check has already shown its own message
            if (result == null) {
                return;
            }
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            if (saved) {
                // Finishing first drops this form from the back stack, so returning from
                // Slide_Chamber_02 does not show it again.
                finish();
                Intent i = new Intent(getApplicationContext(), Slide_Chamber_02.class);
                // Forwards the same user, case, office and case text, so the session screen works
                // on this chamber's case.
                i.putExtra("userID", userId);
                i.putExtra("user_chackID", userCheckId);
                i.putExtra("Issues_FilesID", issuesFilesId);
                i.putExtra("PlaceID", placeId);
                i.putExtra("Issues_data", issuesData);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        }
    }
}

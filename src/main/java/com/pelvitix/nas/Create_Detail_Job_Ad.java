/*
 * Lets a user post a vacancy. onCreate opens a database connection only when NetworkChecker
 * reports a network, then starts four LoadSpinnerTask runs that fill the place, job, gender and
 * type spinners from ID/Name queries; the place query is filtered by the user id from the extras.
 * onItemSelected decodes each choice into one of four int fields. SaveJobAdTask reads those ids
 * and the two text fields to insert one Detail_Job_Ad row, and the activity closes on success. All
 * tasks share the one connection, which onDestroy closes.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// An office's vacancy ad (Show_Detail_Job_Ad but_04): the job board reads it back from
// Get_Detail_Job_Ad_01, its applicants from Get_Detail_Job_Ad_02.
public class Create_Detail_Job_Ad extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    final Context context = this;
    /**
     * Shared by every task of this screen; it stays null when there was no network or the
     * connector returned null, and the tasks then skip the query or report it.
     */
    Connection connection;
    int userId;
    /**
     * Ids of the current spinner choices, decoded from the ID of the selected adapter row; each is
     * 0 until its spinner reports a selection, and SaveJobAdTask treats 0 as not chosen.
     */
    int placeId, jobId, genderId, jopTypeId;
    Spinner placeSpinner, jobSpinner, genderSpinner, jopTypeSpinner;
    EditText empNumField, numDayField;
    TextView nextButton, backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_detail_job_ad);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle bundle = getIntent().getExtras();
        // The userID extra binds the place query's parameter and is also written as User_App_ID by
        // the insert.
        userId = bundle.getInt("userID");
        try {
            // A connection is requested only when a network is reported; if the check throws
            // NullPointerException, the catch shows the same message and the connection stays
            // null.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException ne) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        placeSpinner = (Spinner) findViewById(R.id.placeSpinner);
        jobSpinner = (Spinner) findViewById(R.id.jobSpinner);
        genderSpinner = (Spinner) findViewById(R.id.genderSpinner);
        jopTypeSpinner = (Spinner) findViewById(R.id.jopTypeSpinner);
        // One listener serves all four spinners, and onItemSelected tells them apart by view id.
        placeSpinner.setOnItemSelectedListener(this);
        jobSpinner.setOnItemSelectedListener(this);
        genderSpinner.setOnItemSelectedListener(this);
        jopTypeSpinner.setOnItemSelectedListener(this);

        empNumField = (EditText) findViewById(R.id.ed_EmpNum);
        numDayField = (EditText) findViewById(R.id.ed_NumDay);

        // Without a connection the spinners stay empty, so every id stays 0 and a save stops at
        // the missing-data check.
        if (connection != null) {
            // Only the place query has a ? placeholder; the varargs userId binds to it, while the
            // other three tasks pass no args.
            new LoadSpinnerTask(placeSpinner, "select Place_ID as ID , Place_Name as Name from Get_My_Places where User_App_ID = ?", userId).execute();
            new LoadSpinnerTask(jobSpinner, "select Job_ID as ID , Job_Name as Name from Job").execute();
            new LoadSpinnerTask(genderSpinner, "select Gender_ID as ID , GenderName as Name from Gender").execute();
            new LoadSpinnerTask(jopTypeSpinner, "select Jop_Type_ID as ID , Jop_Type_Name as Name from Jop_Type").execute();
        }

        nextButton = (TextView) findViewById(R.id.tx_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each click because an AsyncTask runs only once, and the
                // task reads the two text fields when it is constructed here.
                new SaveJobAdTask().execute();
            }
        });

        backButton = (TextView) findViewById(R.id.tx_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Items are the HashMap rows built by LoadSpinnerTask; an ID of "12" decodes to 12.
        // Integer.decode reads a leading 0x as hex and a leading 0 as octal. Once a spinner gets
        // its adapter it selects row 0 and calls this method, so the first row becomes the default
        // choice.
        int selectedId = Integer.decode(((Map<?, ?>) parent.getAdapter().getItem(position)).get("ID").toString());
        switch (parent.getId()) {
            case R.id.placeSpinner:
                placeId = selectedId;
                break;
            case R.id.jobSpinner:
                jobId = selectedId;
                break;
            case R.id.genderSpinner:
                genderId = selectedId;
                break;
            case R.id.jopTypeSpinner:
                jopTypeId = selectedId;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection shared by all tasks; a close failure is ignored.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException se) {
            }
        }
    }

    /**
     * Fills a spinner with the ID / Name rows of a query (its ? take the given ids).
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadSpinnerTask extends AsyncTask<Void, String, String> {
        Spinner spinner;
        String query;
        /**
         * Bound in order to the query's ? placeholders, which are 1-based, so args[0] fills the
         * first.
         */
        int[] args;
        SimpleAdapter adapter;
        /**
         * Each row maps "ID" and "Name" to column strings; every query aliases its columns to
         * these two names.
         */
        List<Map<String, String>> rows = new ArrayList<>();

        LoadSpinnerTask(Spinner spinner, String query, int... args) {
            this.spinner = spinner;
            this.query = query;
            this.args = args;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                PreparedStatement statement = connection.prepareStatement(query);
                for (int i = 0; i < args.length; i++) {
                    statement.setInt(i + 1, args[i]);
                }
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("ID", resultSet.getString("ID"));
                    row.put("Name", resultSet.getString("Name"));
                    rows.add(row);
                }
                statement.close();
            } catch (SQLException se) {
            }
            // The adapter is built in the background but handed to the spinner only in
            // onPostExecute on the main thread; after a query failure it wraps whatever rows were
            // read, possibly none.
            adapter = new SimpleAdapter(context, rows, R.layout.lawes_main_card_01,
                    new String[]{"Name"}, new int[]{R.id.tx_eg_a_name});
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Posts the vacancy of the chosen office: it runs from today for the given number of days.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveJobAdTask extends AsyncTask<Void, String, String> {
        /**
         * Both texts are captured when the task is constructed on the main thread, before
         * doInBackground runs on a worker thread.
         */
        String empNum = empNumField.getText().toString().trim();
        String numDay = numDayField.getText().toString().trim();
        Boolean isSuccess = false;
        String message = "";

        @Override
        protected String doInBackground(Void... params) {
            // A spinner without a choice or a blank text field ends the task with the
            // fill-all-fields message, before the connection is checked.
            if (placeId == 0 || jobId == 0 || genderId == 0 || jopTypeId == 0
                    || empNum.length() == 0 || numDay.length() == 0) {
                message = "يجب ادخال كل البيانات..";
                return message;
            }
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    String sql = "INSERT INTO Detail_Job_Ad (Place_ID, User_App_ID, Job_ID, Gender_ID, Jop_Type_ID, Detail_Job_Ad_EmpNum, Detail_Job_Ad_StartDay, Detail_Job_Ad_NumDay)"
                            + " VALUES (?, ?, ?, ?, ?, ?, CAST(GETDATE() AS date), ?)";
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setInt(1, placeId);
                    statement.setInt(2, userId);
                    statement.setInt(3, jobId);
                    statement.setInt(4, genderId);
                    statement.setInt(5, jopTypeId);
                    // The employee count is sent as a string and the day count as an int; a day
                    // field such as "abc" throws NumberFormatException, which the catch turns into
                    // "Invalid!".
                    statement.setString(6, empNum);
                    statement.setInt(7, Integer.parseInt(numDay));
                    statement.executeUpdate();
                    statement.close();
                    message = "successful";
                    isSuccess = true;
                }
            } catch (Exception e) {
                message = "Invalid!";
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            // Shows the message field, which holds the same string that doInBackground returned.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            // Only a completed insert closes the screen; every other outcome leaves the form open
            // for correction.
            if (isSuccess) {
                finish();
            }
        }
    }
}

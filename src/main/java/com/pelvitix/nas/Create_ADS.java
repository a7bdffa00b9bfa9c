/*
 * Activity for posting a job ad. On create it opens one database connection, fills the job-type,
 * gender and country spinners, and then waits for selections. Choosing a country reloads the
 * region spinner, and choosing a region reloads the city spinner, each through LoadSpinnerTask;
 * the chosen ids are kept in fields. The next button starts SaveAdTask, which checks those ids and
 * the four text fields, inserts one Job_Ad row and closes the activity on success. Every task
 * shares the connection, and onDestroy closes it.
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

// A lawyer's job-seeking ad (Show_Detail_Job_Ad but_03, Show_City_Job_Lawer but_job): the job
// board reads it back from Get_Detail_Job_Ad_03, and the job seekers by city from V_LawerData.
public class Create_ADS extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    final Context context = this;
    /**
     * Stays null when the network check fails or the catch below fires; onCreate then skips
     * loading the spinners.
     */
    Connection connection;
    int userId;
    /**
     * These are the ids from the latest spinner selections, and 0 means nothing has been chosen
     * yet. SaveAdTask treats 0 in the job type, gender or city as missing, while countryId and
     * upperCityId only feed the next spinner's query.
     */
    int jopTypeId, genderId, countryId, upperCityId, cityId;
    Spinner jopTypeSpinner, genderSpinner, countrySpinner, cityallSpinner, citySpinner;
    EditText universityField, batchField, notesField, numDayField;
    TextView nextButton, backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_ads);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The starting intent must carry extras with userID; getExtras returns null when there are
        // none, and the next line then fails.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getInt("userID");
        // A NullPointerException raised by the check or the connect call is caught here, so the
        // activity still opens, only with a toast and a null connection.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException ne) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        jopTypeSpinner = (Spinner) findViewById(R.id.jopTypeSpinner);
        genderSpinner = (Spinner) findViewById(R.id.genderSpinner);
        countrySpinner = (Spinner) findViewById(R.id.contryspiner);
        cityallSpinner = (Spinner) findViewById(R.id.cityallSpinner);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        // All five spinners share this activity as their listener, and onItemSelected tells them
        // apart by view id.
        jopTypeSpinner.setOnItemSelectedListener(this);
        genderSpinner.setOnItemSelectedListener(this);
        countrySpinner.setOnItemSelectedListener(this);
        cityallSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);

        universityField = (EditText) findViewById(R.id.ed_University);
        batchField = (EditText) findViewById(R.id.ed_Batch_Number);
        notesField = (EditText) findViewById(R.id.ed_Job_Ad_Nots);
        numDayField = (EditText) findViewById(R.id.ed_NumDay);

        // Only the three top-level lists load here. The region and city lists load later from
        // onItemSelected, once a parent is chosen.
        if (connection != null) {
            new LoadSpinnerTask(jopTypeSpinner, "select Jop_Type_ID as ID , Jop_Type_Name as Name from Jop_Type").execute();
            new LoadSpinnerTask(genderSpinner, "select Gender_ID as ID , GenderName as Name from Gender").execute();
            new LoadSpinnerTask(countrySpinner, "select cities_id as ID , cities_name as Name from Get_Country where ContryID  = '0'").execute();
        }

        nextButton = (TextView) findViewById(R.id.tx_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made per click because an AsyncTask instance runs only once. Its
                // field initialisers read the text fields at click time.
                new SaveAdTask().execute();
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
    protected void onDestroy() {
        super.onDestroy();
        // This is the only place the shared connection is released.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every adapter row is a map built by LoadSpinnerTask holding an ID string; Integer.decode
        // turns "12" into 12 and throws for text that is not a number. Android normally reports
        // the first row of a freshly filled spinner as selected, so loading countries also
        // cascades into regions and then cities.
        int selectedId = Integer.decode(((Map<?, ?>) parent.getAdapter().getItem(position)).get("ID").toString());
        switch (parent.getId()) {
            case R.id.jopTypeSpinner:
                jopTypeId = selectedId;
                break;
            case R.id.genderSpinner:
                genderId = selectedId;
                break;
            case R.id.contryspiner:
                countryId = selectedId;
                // The region list is reloaded for the new country. cityId keeps its old value
                // until the city spinner reports a new selection.
                new LoadSpinnerTask(cityallSpinner, "select cities_id as ID , cities_name as Name from cities where upperid = ?", countryId).execute();
                break;
            case R.id.cityallSpinner:
                upperCityId = selectedId;
                new LoadSpinnerTask(citySpinner, "select cities_id as ID , cities_name as Name from cities where upperid = ?", upperCityId).execute();
                break;
            case R.id.citySpinner:
                cityId = selectedId;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fills a spinner with the ID / Name rows of a query (its ? take the given ids).
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadSpinnerTask extends AsyncTask<Void, String, String> {
        Spinner spinner;
        String query;
        int[] args;
        SimpleAdapter adapter;
        /**
         * A fresh list for each task, so a reload never mixes in rows from an earlier query.
         */
        List<Map<String, String>> rows = new ArrayList<>();

        /**
         * The args fill the ? placeholders in order as ints; the three top-level queries pass
         * none.
         */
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
            // The adapter is built even after a SQL error, so the spinner then gets whatever rows
            // were read, possibly none. Each row shows its Name, and the ID stays in the map for
            // onItemSelected.
            adapter = new SimpleAdapter(context, rows, R.layout.lawes_main_card_01,
                    new String[]{"Name"}, new int[]{R.id.tx_eg_a_name});
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread, where touching the spinner is allowed.
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Posts the ad: it runs from today for the given number of days.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveAdTask extends AsyncTask<Void, String, String> {
        /**
         * Field initialisers run when the task is constructed in the click handler on the UI
         * thread, so the text is read there rather than in the background.
         */
        String university = universityField.getText().toString().trim();
        String batchNumber = batchField.getText().toString().trim();
        String notes = notesField.getText().toString().trim();
        String numDay = numDayField.getText().toString().trim();
        /**
         * Set only after the insert succeeds; onPostExecute closes the screen only when this is
         * true.
         */
        Boolean isSuccess = false;
        String message = "";

        @Override
        protected String doInBackground(Void... params) {
            // All three ids and all four texts are required; a zero id means its spinner never
            // reported a selection.
            if (jopTypeId == 0 || genderId == 0 || cityId == 0 || university.length() == 0
                    || batchNumber.length() == 0 || notes.length() == 0 || numDay.length() == 0) {
                message = "يجب ادخال كل البيانات..";
                return message;
            }
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    // Job_Ad_Time is the server's current time, and Ad_EndDay is today's date plus
                    // the day count; for example, numDay 7 posted on the 3rd gives an end day of
                    // the 10th.
                    String sql = "INSERT INTO Job_Ad (User_App_ID, cities_id, Jop_Type_ID, Gender_ID, University, Batch_Number, Job_Ad_Nots, Job_Ad_Time, Ad_EndDay)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, GETDATE(), DATEADD(day, ?, CAST(GETDATE() AS date)))";
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setInt(1, userId);
                    statement.setInt(2, cityId);
                    statement.setInt(3, jopTypeId);
                    statement.setInt(4, genderId);
                    statement.setString(5, university);
                    statement.setString(6, batchNumber);
                    statement.setString(7, notes);
                    // A day count that is not a number makes parseInt throw, and the catch below
                    // turns that, like any SQL error, into "Invalid!".
                    statement.setInt(8, Integer.parseInt(numDay));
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
            // This shows message, which holds the same text the task returned as result.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
                finish();
            }
        }
    }
}

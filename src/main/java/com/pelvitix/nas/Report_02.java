/*
 * Lists an office's cases at one court. onCreate fixes the query user id, connects, and starts
 * LoadCourtsTask, which fills the spinner with the distinct courts that office's cases reference.
 * Selecting a court stores its id and starts ReportLoadTask. That task snapshots the id, queries
 * the report view and shows one card per case, mapping the eight FIELDS keys onto the eight VIEWS
 * ids. A spinner with items selects its first entry once the adapter is set, so the first court's
 * report loads without a tap.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Report_01's report of the office's cases, narrowed to one court (picked in the spinner).
public class Report_02 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    final Context context = this;
    Connection connection;
    /**
     * queryUserId filters every query; courtId holds the latest spinner choice.
     */
    int userId, checkUserId, queryUserId, placeId, courtId;
    Spinner courtsSpinner;
    SimpleAdapter courtsAdapter;
    ListView listView;
    TextView summaryView;

    /**
     * FIELDS and VIEWS are parallel: the i-th key fills the i-th view, so both must keep the same
     * length and order, e.g. disposition goes to tx_06.
     */
    static final String[] FIELDS = {"start", "details", "last", "office", "litigant", "disposition", "data_office", "data_litig"};
    static final int[] VIEWS = {R.id.tx_01, R.id.tx_02, R.id.tx_03, R.id.tx_04, R.id.tx_05, R.id.tx_06, R.id.txz2, R.id.txz12};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_searsh_move);
        Intent intent = getIntent();
        userId = intent.getExtras().getInt("userID");
        checkUserId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        // Same rule as the case list: 0 means the signed-in user, a positive checked id replaces
        // it, and a negative one leaves 0.
        if (checkUserId == 0) {
            queryUserId = userId;
        } else if (checkUserId > 0) {
            queryUserId = checkUserId;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("الدعاوى بمحكمة معينة");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        summaryView = findViewById(R.id.tx_per_data);
        listView = findViewById(R.id.lstcountry);
        courtsSpinner = findViewById(R.id.unionsSpinner);
        // The listener is set before any adapter exists; selections only start once LoadCourtsTask
        // supplies one.
        courtsSpinner.setOnItemSelectedListener(this);

        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
                new LoadCourtsTask().execute();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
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
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Each spinner item is a map built by LoadCourtsTask, so the cast holds and CourtsID is
        // the court's id as text.
        HashMap<String, String> data = (HashMap<String, String>) courtsAdapter.getItem(pos);
        courtId = Integer.decode(data.get("CourtsID"));
        // Every selection starts a new task; with execute they run one after another, so the last
        // court picked is the last list shown.
        new ReportLoadTask().execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // The courts the office's cases are at
    @SuppressLint("StaticFieldLeak")
    public class LoadCourtsTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> courts = new ArrayList<>();

        @Override
        protected String doInBackground(Void... params) {
            try {
                // DISTINCT with the NOT NULL filter gives one entry per court and ensures each
                // CourtsID can be decoded on selection; courts are sorted by name for the spinner.
                PreparedStatement statement = connection.prepareStatement("select DISTINCT Courts_ID , Courts_Name From Get_Reports_01"
                        + " where User_App_ID = ? and Place_ID = ? and Courts_ID IS NOT NULL ORDER BY Courts_Name");
                statement.setInt(1, queryUserId);
                statement.setInt(2, placeId);
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("CourtsID", rs.getString("Courts_ID"));
                    row.put("CourtsName", rs.getString("Courts_Name"));
                    courts.add(row);
                }
                statement.close();
            } catch (SQLException e) {
                // On failure the list keeps whatever rows were read, possibly none, and
                // onPostExecute still sets the adapter; an empty spinner fires no selection, so no
                // report loads.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // The spinner reuses the case-list card layout and shows only the court name.
            courtsAdapter = new SimpleAdapter(context, courts, R.layout.lawes_main_card_01,
                    new String[]{"CourtsName"}, new int[]{R.id.tx_eg_a_name});
            courtsSpinner.setAdapter(courtsAdapter);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ReportLoadTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> cases = new ArrayList<>();
        /**
         * Copied when the task is created on the main thread, so a later selection that changes
         * courtId does not alter this query.
         */
        int court = courtId;

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Both dates are cast to date so only the day part comes back; cases sort oldest
                // first by start day.
                PreparedStatement statement = connection.prepareStatement("select Final_Disposition , Order_Office , Order_litigant , data_litig ,data_office ,"
                        + "Client_Description_Name ,Courts_Name ,Clients_Name , Chambers_Nots , Judicial_Department_No , Issues_Files_Subject , Issues_Type_Name ,"
                        + "Issues_Files_No , cast(Issues_Files_Start_Day as date ) as Issues_Files_Start_Day ,cast(Last_Chambers_Day as date ) as Last_Chambers_Day"
                        + " From Get_Reports_01 where User_App_ID = ? and Place_ID = ? and Courts_ID = ? ORDER BY Issues_Files_Start_Day");
                statement.setInt(1, queryUserId);
                statement.setInt(2, placeId);
                statement.setInt(3, court);
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("start", "تاريخ انشاء الدعوى : " + rs.getString("Issues_Files_Start_Day"));
                    // One text block that puts number, type, court, chamber number and subject
                    // each on its own line.
                    row.put("details", "الدعوى : " + rs.getString("Issues_Files_No") + "\n" + rs.getString("Issues_Type_Name")
                            + "\n الدائرة القضائية : " + rs.getString("Courts_Name") + "\n رقم الدائرة :  " + rs.getString("Judicial_Department_No")
                            + "\n موضوع الدعوى :  " + rs.getString("Issues_Files_Subject"));
                    row.put("last", " اخر جلسة: \n" + rs.getString("Last_Chambers_Day") + "\n  الموكل :  " + rs.getString("Clients_Name")
                            + "  : " + rs.getString("Client_Description_Name"));
                    row.put("office", "طلبات المكتب :  " + rs.getString("Order_Office"));
                    row.put("litigant", "طلبات الخصم :  " + rs.getString("Order_litigant"));
                    row.put("disposition", "التصرف النهائى :  " + rs.getString("Final_Disposition") + "\nملاحظات المكتب :  " + rs.getString("Chambers_Nots"));
                    // These two values are shown raw, without a label.
                    row.put("data_office", rs.getString("data_office"));
                    row.put("data_litig", rs.getString("data_litig"));
                    cases.add(row);
                }
                // Closing the statement also closes its result set.
                statement.close();
            } catch (SQLException e) {
                // A failed query still reaches onPostExecute, which shows and counts whatever rows
                // were collected before the failure.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // A fresh adapter replaces the previous court's list, and the summary counts the rows
            // just shown.
            listView.setAdapter(new SimpleAdapter(context, cases, R.layout.issues_report_01_card, FIELDS, VIEWS));
            summaryView.setText("عدد القضايا بهذه المحكمة : -  ( " + cases.size() + " )");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ex, menu);
        // Only exit is handled below; the edit item is hidden.
        menu.findItem(R.id.action_edit).setVisible(false);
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
}

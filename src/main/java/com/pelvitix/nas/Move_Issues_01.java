/*
 * Shows the case files of one office for the acting user and opens the case hub for a tapped file.
 * onCreate reads the caller's extras, picks the user id to query with and wires the list click. It
 * then opens a database connection and starts LoadIssuesTask, which runs prepareQuery off the main
 * thread and builds one map per row. On success those rows replace issues and feed both the list
 * and the header, and clicks index into that same list to fill the next screen's extras.
 * prepareQuery is the overridable step, so a subclass can narrow the query and reuse the rest.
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

// The office's case files; a file opens the case hub (Chating).
public class Move_Issues_01 extends AppCompatActivity {
    final Context context = this;
    Connection connection;
    int userId, userCheckId, userAppId, placeId;
    String placeData;
    ListView issuesListView;
    TextView headerView;
    /**
     * Starts empty and is replaced wholesale by a successful load; click positions index into it,
     * so it must stay the list that backs the adapter.
     */
    List<Map<String, String>> issues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main);
        Intent intent = getIntent();
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        placeData = intent.getExtras().getString("PlaceNamedata");
        // A checked user id of 0 means query as the signed-in user, and a positive one takes over.
        // Example: userId 7 with userCheckId 0 gives 7, and userCheckId 12 gives 12. A negative
        // value matches neither branch and leaves userAppId at its default 0.
        if (userCheckId == 0) {
            userAppId = userId;
        } else if (userCheckId > 0) {
            userAppId = userCheckId;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("حركة الدعاوى ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        headerView = findViewById(R.id.tx_per_data);
        issuesListView = findViewById(R.id.lstcountry);
        issuesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> issue = issues.get(position);
                Intent i = new Intent(getApplicationContext(), Chating.class);
                i.putExtra("userID", userId);
                i.putExtra("user_chackID", userCheckId);
                i.putExtra("PlaceID", placeId);
                // The id was read from the result set as text; decode turns it back into the int
                // the next screen expects, e.g. "42" becomes 42.
                i.putExtra("Issues_FilesID", Integer.decode(issue.get("Issues_FilesID")));
                i.putExtra("Issues_data", issue.get("Issues_data"));
                i.putExtra("Issues_Subject", issue.get("Issues_Subject"));
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        // The connection is opened here on the main thread, and only the query runs in the task;
        // without a network no task starts, so the list stays empty.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
                new LoadIssuesTask().execute();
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

    // The office's files (Move_Issues_02 narrows them to one state)
    PreparedStatement prepareQuery() throws SQLException {
        // Newest files come first by start day; parameters are bound in order, user then office,
        // and the caller runs and closes the returned statement.
        PreparedStatement statement = connection.prepareStatement(
                "select Issues_Files_ID , Issues_Files_No , Issues_Type_Name , Issues_Files_Subject , Issues_Status From V_Get_Issues_Files"
                        + " where User_App_ID = ? and Place_ID = ? ORDER BY Issues_Files_Start_Day DESC");
        statement.setInt(1, userAppId);
        statement.setInt(2, placeId);
        return statement;
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadIssuesTask extends AsyncTask<Void, String, String> {
        /**
         * Filled on the background thread and handed to issues only after success, so a failed
         * load leaves the previous list in place.
         */
        List<Map<String, String>> rows = new ArrayList<>();

        @Override
        protected String doInBackground(Void... params) {
            // If connection is null, returning any non-null string sends onPostExecute to the
            // error toast instead of the list.
            if (connection == null) {
                return "error";
            }
            try {
                PreparedStatement statement = prepareQuery();
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    Map<String, String> row = new HashMap<>();
                    // data is both the card's first line and the summary passed on as Issues_data;
                    // the card text adds subject and status on their own lines.
                    String data = "رقم الدعوى : - " + rs.getString("Issues_Files_No") + " --  " + rs.getString("Issues_Type_Name");
                    row.put("Issues_FilesID", rs.getString("Issues_Files_ID"));
                    row.put("Issues_data", data);
                    row.put("Issues_Subject", rs.getString("Issues_Files_Subject"));
                    row.put("text", data + "\n" + rs.getString("Issues_Files_Subject") + "\n" + rs.getString("Issues_Status"));
                    rows.add(row);
                }
                // Closing the statement also closes its result set under JDBC rules.
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
                return "error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if (r != null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            issues = rows;
            issuesListView.setAdapter(new SimpleAdapter(context, issues, R.layout.lawes_main_card_01,
                    new String[]{"text"}, new int[]{R.id.tx_eg_a_name}));
            // The office name comes first on its own line when given, then the count; e.g. three
            // rows with no name give only the count line.
            headerView.setText((placeData == null ? "" : placeData + "\n") + "عدد الملفات : - " + issues.size());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ex, menu);
        // The shared menu's edit item is hidden; only exit is handled below, and other items go to
        // the default handling.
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

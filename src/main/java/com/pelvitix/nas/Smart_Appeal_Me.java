/*
 * Shows a list of case files for one user, read over a JDBC connection, and opens a detail screen
 * for the tapped row. onCreate opens the connection only when NetworkChecker reports connectivity,
 * picks the effective user id from the intent extras, and starts CheckConnectionTask. When a
 * connection exists, that task's onPostExecute starts LoadIssuesTask, which queries for the
 * effective id, builds a SimpleAdapter and attaches it to the list. The connection and adapter are
 * activity fields shared by both tasks and by the click listener, and onDestroy closes the
 * connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Smart_Appeal_Me extends AppCompatActivity {
    final Context context = this;
    Boolean isSuccess = false;
    ProgressDialog progressDialog;
    SimpleAdapter adapter;
    /**
     * Written by LoadIssuesTask on its background thread and holds the last query's rows.
     */
    ResultSet resultSet;
    /**
     * Stays null when the device is offline or getConnection throws a NullPointerException;
     * CheckConnectionTask treats null as failure.
     */
    Connection connection;
    private CoordinatorLayout coordinatorLayout;
    ListView listView;
    /**
     * effectiveUserId is the id used in the query: userCheckId when positive, otherwise userId
     * when userCheckId is 0, and the default 0 when userCheckId is negative.
     */
    int userId, userCheckId, effectiveUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main);
        try {
            // When offline, no connection is attempted and connection stays null, so
            // CheckConnectionTask later reports the missing connection.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else
                Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // The launching intent must carry extras, or bundle is null and getInt throws; a missing
        // key yields 0. Example: userID 7 with user_chackID 0 gives effectiveUserId 7, while
        // user_chackID 12 gives 12.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getInt("userID");
        userCheckId = bundle.getInt("user_chackID");
        if (userCheckId == 0) {
            effectiveUserId = userId;
        } else if (userCheckId > 0) {
            effectiveUserId = userCheckId;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = (ListView) findViewById(R.id.lstcountry);
        // Runs asynchronously, so the list stays empty until LoadIssuesTask attaches the adapter.
        new CheckConnectionTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int issuesfilesID, PlaceId;
                @SuppressWarnings("unchecked")
                HashMap<String, Object> obj = (HashMap<String, Object>) adapter.getItem(position);
                issuesfilesID = Integer.decode((String) obj.get("IssuesFilesID"));
                PlaceId = Integer.decode((String) obj.get("PlacID"));
                Intent intent = new Intent(getApplicationContext(), Issues_Data_Card_Main_Appeal.class);
                // Passes the original userID extra, not effectiveUserId, along with the two
                // decoded ids.
                intent.putExtra("userID", userId);
                intent.putExtra("Issues_FilesID", issuesfilesID);
                intent.putExtra("PlaceID", PlaceId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when onCreate never opened one, so there is nothing to close.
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
        // Both the view and search items are hidden, so the configured SearchView is not shown in
        // the action bar; returning true from onQueryTextChange marks each change as handled.
        getMenuInflater().inflate(R.menu.menu_sx, menu);
        final MenuItem viewMenuItem = menu.findItem(R.id.action_view);
        viewMenuItem.setVisible(false);
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                TextUtils.isEmpty(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the close animation, then still passes the key event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_exit finishes the screen with the close animation; action_view is consumed
        // without any action.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            stopService(new Intent(context, Smart_Appeal_Me.class));
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
            return true;
        } else if (id == R.id.action_view) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    isSuccess = true;
                    message = "Avosmis plus ...";
                }
            } catch (Exception e) {
                isSuccess = false;
            }
            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            // Shows the message field, which holds the same text that doInBackground returned as
            // s.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (isSuccess) {
                // Chaining here means the query runs only when a connection exists.
                new LoadIssuesTask().execute();
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadIssuesTask extends AsyncTask<Void, String, String> {

        /**
         * Built when the task object is constructed, so it uses effectiveUserId as set in
         * onCreate, quoted as a string literal.
         */
        String query = "select * from Get_Smart_Move_01 where User_App_ID  = \'" + effectiveUserId + "\'";
        List<Map<String, String>> data = null;
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            // Allocated on the UI thread before doInBackground fills it.
            data = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);

                while (resultSet.next()) {

                    // Each row becomes a map with five keys: the two hidden ids used by the click
                    // listener and three display texts. Example: file number 15, main type A and
                    // type B give "15 \n A -- B".
                    Map<String, String> datum = new HashMap<String, String>();

                    datum.put("PlacID", resultSet.getString("Place_ID"));
                    datum.put("IssuesFilesID", resultSet.getString("Issues_Files_ID"));
                    datum.put("IssuesFilesNo", resultSet.getString("Issues_Files_No") + " " + "\n" + " " + resultSet.getString("Issues_Type_Main_Name") + " -- " + resultSet.getString("Issues_Type_Name"));
                    datum.put("IssuesSubject","موضوع الدعوى" + " " + "\n" + resultSet.getString("Issues_Files_Subject"));
                    datum.put("IssuesDescribe","وصف الدعوى" + " " + "\n" + resultSet.getString("Issues_Files_Describe"));

                    data.add(datum);
                }
                // Binds from[i] to views[i], so the key order must match the three card TextViews.
                String[] from = {"IssuesFilesNo", "IssuesSubject", "IssuesDescribe"};
                int[] views = {R.id.tx_Issues_Files_No, R.id.tx_Issues_Type_name, R.id.tx_Issues_Files_Subject};
                adapter = new SimpleAdapter(context, data, R.layout.smart_appeal_me_card, from, views);
                stmt.cancel();
                // Reached only when the whole loop completes; an SQLException skips it and leaves
                // isSuccess false.
                isSuccess = true;

            } catch (SQLException e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            // Attaches whatever adapter exists even on failure, which is null if no load has ever
            // succeeded.
            listView.setAdapter(adapter);
            if (isSuccess) {
            } else {
                Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }
}

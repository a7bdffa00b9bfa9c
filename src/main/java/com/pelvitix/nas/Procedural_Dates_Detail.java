/*
 * Shows a detail list for one record, chosen by two integer ids passed in the launching intent,
 * read from a database view over JDBC. onCreate reads the extras, opens a connection only when
 * NetworkChecker reports connectivity, sets up the toolbar, list and title text, then starts
 * DatesDetailConnectionCheckTask. That task shows a snackbar and starts DatesDetailLoadTask only
 * when the connection field is non-null. The load task queries the rows, builds a SimpleAdapter on
 * the background thread and attaches it to the list on the UI thread. Both tasks share the
 * connection field, which onDestroy closes.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Procedural_Dates_Detail extends AppCompatActivity {

    ListView listView;
    TextView dataText;
    /**
     * Filter value from the "eg_bid" extra, matched against Procedural_Dates_ID.
     */
    int datesId;
    /**
     * Filter value from the "eg_aid" extra, matched against Legal_Encyclopedia_Type_ID.
     */
    int legalTypeId;

    String name;
    ProgressDialog progressDialog;
    /**
     * Stays null when offline or when the connector returns null, and
     * DatesDetailConnectionCheckTask uses that null to decide whether to load.
     */
    Connection connection;
    final Context context = this;
    ResultSet resultSet;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Assigned in DatesDetailLoadTask.doInBackground and read in onPostExecute, so it stays null
     * if the query throws and the list is then given no adapter.
     */
    SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);
        Intent intent = getIntent();
        // getInt returns 0 when a key is absent, so a missing id becomes a filter value of 0.
        legalTypeId = intent.getExtras().getInt("eg_aid");
        datesId = intent.getExtras().getInt("eg_bid");
        name = intent.getExtras().getString("eg_bname");

        // The catch shows the same toast as the offline branch if the check or the connection call
        // throws a NullPointerException, leaving connection null.
        try {
            boolean isConnected = NetworkChecker.isConnected(Procedural_Dates_Detail.this);
            if (isConnected) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
                    .show();
        }
        progressDialog = new ProgressDialog(Procedural_Dates_Detail.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id
                .coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("الموسوعة..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = (ListView) findViewById(R.id.lstcountry);
        dataText = (TextView) findViewById(R.id.tx_data);
        dataText.setText(name);
        // Started after the connection attempt above, so the task sees the final value of
        // connection.
        new DatesDetailConnectionCheckTask().execute();
        MobileAds.initialize(this, initializationStatus -> {});
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the device was offline at startup, so there is nothing to close.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ignored) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // findItem returns null if the id is not in the inflated menu, which would make setVisible
        // throw.
        MenuItem menuItem = menu.findItem(R.id.action_add);
        menuItem.setVisible(false);

        MenuItem menuItem2 = menu.findItem(R.id.action_view);
        menuItem2.setVisible(false);

        MenuItem menuItem3 = menu.findItem(R.id.action_search);
        menuItem3.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_exit) {
            stopService(new Intent(context, Procedural_Dates_Detail.class));
            finish();
            return true;
        }
        if (id == R.id.action_view) {
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class DatesDetailLoadTask extends AsyncTask<Void, String, String> {
        Boolean isSuccess = false;

        /**
         * Built when the task object is created, so it uses the ids read in onCreate, and each id
         * is compared as a quoted string literal.
         */
        String query = "select Procedural_Dates_ID , Legal_Encyclopedia_Type_ID , Dates_Detail_F1 , Dates_Detail_F2 , Dates_Detail_F3 " +
                "from Get_Procedural_Dates_Detail where Legal_Encyclopedia_Type_ID = '" + legalTypeId + "' and Procedural_Dates_ID = '" + datesId + "'";


        List<Map<String, String>> datesDetailList = null;

        @Override
        protected void onPreExecute() {
            datesDetailList = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                // Each row becomes one map, and the Detail_View_ID value is stored but never shown
                // because it is not in the from array.
                while (resultSet.next()) {
                    // read the result from the resultSet
                    Map<String, String> datum = new HashMap<String, String>();
                    datum.put("Detail_View_ID", resultSet.getString("Procedural_Dates_ID"));
                    datum.put("DatesDetailF1", resultSet.getString("Dates_Detail_F1"));
                    datum.put("DatesDetailF2", resultSet.getString("Dates_Detail_F2"));
                    datum.put("DatesDetailF3", resultSet.getString("Dates_Detail_F3"));
                    datesDetailList.add(datum);
                }
                // Parallel to views by index, so DatesDetailF1 goes to tx_f1, F2 to tx_f2 and F3
                // to tx_f3, and each card in the list shows the three fields of one row.
                String[] from = {"DatesDetailF1", "DatesDetailF2", "DatesDetailF3",};
                int[] views = {R.id.tx_f1, R.id.tx_f2, R.id.tx_f3};

                adapter = new SimpleAdapter(
                        context, datesDetailList, R.layout.procedural_dates_detail_card,
                        from,
                        views
                );
                stmt.cancel();
                isSuccess = true;
            } catch (SQLException ex) {

            }
            // The result is unused, and success reaches onPostExecute through isSuccess instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs even after a failure, when adapter may still be null or may hold a list from an
            // earlier load.
            listView.setAdapter(adapter);
            if (!isSuccess) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

            if (isSuccess) {

            }

        }
    }


    @SuppressLint("StaticFieldLeak")
    public class DatesDetailConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Does no network work; it only reads the field that onCreate set, so a null here
                // means onCreate found no connectivity or got no connection.
                if (connection == null) {
                    message = "Check Your Internet Access!";

                } else {
                    message = "Avosmis+ ...";
                    isSuccess = true;
                }
            } catch (Exception ex) {
                isSuccess = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Both branches above set message, so the snackbar reports either the missing access
            // or the ready state.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (isSuccess) {

                // A new task instance is needed because an AsyncTask can run only once.
                new DatesDetailLoadTask().execute();
            }
        }
    }
}

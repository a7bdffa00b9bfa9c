/*
 * Shows a list of entries for one city and one category. onCreate reads the city id, category type
 * and display name from the launching intent, opens the database connection when the network is
 * up, and starts ConnectionCheckTask. That task's onPostExecute reports the connection state in a
 * snackbar and, only when a connection exists, starts one of three loader tasks chosen by typeId.
 * Each loader runs its query in the background, turns every row into a map with the keys eg_bid,
 * detailname and detailadress, and hands the shared adapter field to the list view on the main
 * thread. onDestroy closes the shared connection.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

@SuppressWarnings("ALL")
public class Service_Detail extends AppCompatActivity {

    /**
     * Kept as a field so the inner AsyncTask classes can pass the activity as a Context to Toasts
     * and to the SimpleAdapter.
     */
    final Context context = this;
    private CoordinatorLayout coordinatorLayout;
    // Database connection
    Connection connection;
    /**
     * Shared by the three loaders; each run overwrites it with its own result set.
     */
    ResultSet resultSet;
    /**
     * Written by whichever loader runs, in its background step, and read by that loader's
     * onPostExecute; if the query throws first, it keeps its previous value, which is null on the
     * first run.
     */
    SimpleAdapter adapter;
    String serviceName;
    /**
     * Read from the eg_aid extra; every loader filters on it, including ServiceDetailLoader, which
     * compares it with service_id.
     */
    int cityId;
    /**
     * Selects the loader in ConnectionCheckTask: 1 runs ServiceDetailLoader, 2 EstateLoader, 3
     * PostcodeLoader; any other value loads nothing.
     */
    int typeId;

    ListView listView;
    ProgressDialog progressDialog;


    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);

        //---------------------  Receiving Data  -------------------------------//
        Intent intent = getIntent();
        // getExtras() must be non-null, so the activity has to be started with these extras; a
        // missing int key reads as 0.
        cityId = intent.getExtras().getInt("eg_aid");
        typeId = intent.getExtras().getInt("type_id");
        serviceName = intent.getExtras().getString("eg_aname");

        // Check Network Connectivity and Database Connectivity
        try {
            // The connection is opened here on the main thread before any task starts, so
            // connection is either set or still null by the time ConnectionCheckTask reads it.
            if (NetworkChecker.isConnected(context)) {
                // Connecting to Data Base
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException ex) {
            ex.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // Making the UI data
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Implement verification and make a Look at data
        new ConnectionCheckTask().execute();

        //---------------------  Toolbar Instruction  -------------------------//
        //  Mother view to contain the Toolbar view
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Toolbar view on board the Collapsing Toolbar view
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        // ConnectionCheckTask was started before coordinatorLayout and listView are looked up;
        // this works because its onPostExecute is posted to the main thread and runs only after
        // onCreate returns.
        toolbar.setSubtitle(serviceName);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        // Assign the View Card of XML
        listView = findViewById(R.id.lstcountry);

        // Initialize mobile ads and load the banner
        MobileAds.initialize(Service_Detail.this, initializationStatus -> {
        });
        // The banner request is sent right after MobileAds.initialize is called, without waiting
        // for its completion callback, which is empty.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection stays null when the network check failed, so it is closed only when set.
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

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // Of the menu_main items, only those not hidden here stay visible; action_exit is the one
        // this activity handles.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_exit:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ServiceDetailLoader extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> list = null;
        /**
         * Built when the task object is created, with the int placed between quotes; for cityId 7
         * the filter reads service_id = '7'.
         */
        String query = "select * from V_Service_Detail where service_id = '" + cityId + "'";


        @Override
        protected String doInBackground(Void... params) {

            try {

                // Uses the connection opened in onCreate; ConnectionCheckTask starts this loader
                // only after seeing it non-null.
                Statement statement = connection.createStatement();
                // Retrieve the values inside the ResultSet
                resultSet = statement.executeQuery(query);

                while (resultSet.next()) {

                    Map<String, String> row = new HashMap<>();
                    row.put("eg_bid", resultSet.getString("service_detail_id"));
                    row.put("detailname", resultSet.getString("service_detail_name"));
                    row.put("detailadress", resultSet.getString("service_detail_adress"));
                    // list was created in onPreExecute, which runs on the main thread before this
                    // method.
                    list.add(row);
                }
                String[] from = {"detailname", "detailadress"};
                int[] to = {R.id.tx_detailname, R.id.tx_detailadress};

                // Each card binds detailname to tx_detailname and detailadress to tx_detailadress;
                // eg_bid is stored in the row but bound to no view.
                adapter = new SimpleAdapter(context, list, R.layout.service_card_01, from, to);
                resultSet.close();

            } catch (SQLException ex) {
            }
            // The returned text goes to onPostExecute, which does not use it.
            return "Show Data .. ";

        }

        @Override
        protected void onPostExecute(String data) {

            // Runs on the main thread, where the ListView may be changed.
            listView.setAdapter(adapter);
            if (success) {
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {
            // Creates the row list before doInBackground runs; the field starts null.
            list = new ArrayList<Map<String, String>>();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class EstateLoader extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> list = null;
        /**
         * Same steps as ServiceDetailLoader but on the estate table, for example cities_id = '7'
         * for city 7.
         */
        String query = "select * from estate where cities_id = '" + cityId + "'";


        @Override
        protected String doInBackground(Void... params) {

            try {

                Statement statement = connection.createStatement();
                // Retrieve the values inside the ResultSet
                resultSet = statement.executeQuery(query);


                while (resultSet.next()) {

                    Map<String, String> row = new HashMap<String, String>();
                    // estate_id, estate_name and estate_adress fill the same three keys, so one
                    // card layout serves every loader.
                    row.put("eg_bid", resultSet.getString("estate_id"));
                    row.put("detailname", resultSet.getString("estate_name"));
                    row.put("detailadress", resultSet.getString("estate_adress"));
                    list.add(row);

                }

                String[] from = {"detailname", "detailadress"};
                int[] to = {R.id.tx_detailname, R.id.tx_detailadress};

                adapter = new SimpleAdapter(context, list, R.layout.service_card_01, from, to);

                // Cancel the statement
                statement.cancel();

            } catch (SQLException ex) {
            }
            return "Show Data .. ";

        }

        @Override
        protected void onPostExecute(String data) {

            listView.setAdapter(adapter);

            if (success) {
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {
            list = new ArrayList<Map<String, String>>();
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class PostcodeLoader extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> list = null;
        /**
         * Postcode rows for the city, built the same way as in the other loaders.
         */
        String query = "select * from postcodeN where cities_id = '" + cityId + "'";


        @Override
        protected String doInBackground(Void... params) {

            try {

                Statement statement = connection.createStatement();
                // Retrieve the values inside the ResultSet
                resultSet = statement.executeQuery(query);

                while (resultSet.next()) {

                    Map<String, String> row = new HashMap<String, String>();
                    row.put("eg_bid", resultSet.getString("postcode_id"));
                    // Office and code share the name slot on two lines, the office name, a
                    // newline, then its code; a null column shows as the text null through string
                    // concatenation.
                    row.put("detailname", resultSet.getString("postcode_office") + "\n" + resultSet.getString("postcode_code"));
                    row.put("detailadress", resultSet.getString("postcode_adress"));
                    list.add(row);

                }

                String[] from = {"detailname", "detailadress"};
                int[] to = {R.id.tx_detailname, R.id.tx_detailadress};

                adapter = new SimpleAdapter(context, list, R.layout.service_card_01, from, to);

                // Cancel the statement
                statement.cancel();

            } catch (SQLException ex) {
            }
            return "Show Data .. ";

        }

        @Override
        protected void onPostExecute(String data) {

            listView.setAdapter(adapter);
            if (success) {
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {
            list = new ArrayList<Map<String, String>>();
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        /**
         * Ends up true exactly when onCreate produced a connection object.
         */
        Boolean success = false;
        String message = "";

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Only checks that a connection object exists; no query is sent to test it.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    success = true;
                    message = "Lumora+ ...";
                }
            } catch (Exception ex) {
                success = false;
            }
            return message;
        }

        @Override
        protected void onPostExecute(String data) {

            // message is shown whatever the outcome: the internet warning when connection is null,
            // otherwise the ready text.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();

            if (success) {

                // One loader runs per screen, picked by the type_id extra; for typeId 2
                // EstateLoader runs, and values other than 1, 2 or 3 leave the list empty.
                switch (typeId) {

                    case 1:
                        new ServiceDetailLoader().execute();
                        break;

                    case 2:
                        new EstateLoader().execute();
                        break;

                    case 3:
                        new PostcodeLoader().execute();
                        break;
                }

            }
        }

        @Override
        protected void onPreExecute() {

        }
    }
}

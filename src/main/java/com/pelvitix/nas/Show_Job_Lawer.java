/*
 * Lists lawyers of type 2 whose job city matches a city id passed in the launching intent, with
 * university, batch, address, phone, gender, status and email. onCreate opens a JDBC connection
 * when the network check passes. It then starts ConnectionCheckTask to show a spinner and a
 * Snackbar about the connection, and calls loadLawyers on the UI thread, which runs the query and
 * binds rows through a SimpleAdapter. The connection field is shared by the task and loadLawyers
 * and is closed in onDestroy. A hidden search menu item filters the adapter when a query is
 * submitted.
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

public class Show_Job_Lawer extends AppCompatActivity {

    final Context context = this;
    Connection connection;
    SimpleAdapter adapter;
    ListView listView;
    int cityId;
    String cityName;
    private CoordinatorLayout coordinatorLayout;
    ProgressDialog progressDialog;
    /**
     * Holds the last query result; loadLawyers reads it row by row.
     */
    ResultSet resultSet;

    /**
     * For cityIdO 7 the filter becomes "where cities_id_Job = '7' and Lawer_Type = '2'". listView
     * must already be assigned, because the method ends by setting its adapter.
     */
    public void loadLawyers(int cityIdO) {
        String theQuery = "select * from V_LawerData " +
                "where cities_id_Job  = '" + cityIdO + "' " +
                "and Lawer_Type  = '2'";
        // No connection is available when the network check failed
        if (connection == null) {
            return;
        }
        try {
            Statement statement = connection.createStatement();
            resultSet = statement.executeQuery(theQuery);
            List< Map<String, String> > data = new ArrayList<> ();

            // Each row becomes a map whose keys match the from array below; LawerID is stored but
            // not bound to any view.
            while (resultSet.next()) {
                Map< String, String> datum = new HashMap<> ();
                datum.put( "LawerID", resultSet.getString("Lawer_ID"));
                datum.put( "LawerName", resultSet.getString("Lawer_Name"));
                // Several columns are merged into one display string, e.g. university and batch
                // number share one line and the address follows the city after a blank line.
                datum.put( "Lawer_OfficeName", "جامعة : -"+resultSet.getString("University")+"   سنة : -"+resultSet.getString("Batch_Number"));
                datum.put( "citiesname", resultSet.getString("cities_name")+"\n\nالعنوان : - "+resultSet.getString("Lawer_Address"));
                datum.put( "LawerPhon", resultSet.getString("Lawer_Phon1"));
                datum.put( "DayofWeek", " النــوع: -   "+resultSet.getString("Gender"));
                datum.put( "LawerTimes", "  الحـالة: -   "+resultSet.getString("Jop_Type"));
                datum.put( "LawerMail", "Email : - " +resultSet.getString("Lawer_Mail"));
                data.add(datum);
            }

            // from[i] is shown in to[i]; the two arrays must keep the same order and length.
            String[] from = { "LawerName", "Lawer_OfficeName" ,"LawerPhon"
                    , "DayofWeek" ,"LawerTimes" , "citiesname" ,"LawerMail"};
            int[] to = { R.id.tx_Lawer_Name, R.id.tx_Lawer_Office_Name
                    ,R.id.tx_Lawer_Phons, R.id.tx_Lawer_DayofWeek
                    ,R.id.tx_Lawer_Times, R.id.tx_cities_name, R.id.tx_Lawer_Mail
            };

            // Each map fills one lawer_job_card row.
            adapter = new SimpleAdapter(context, data, R.layout.lawer_job_card, from, to);

            listView.setAdapter(adapter);

        } catch (SQLException ex) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
          e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // onPreExecute shows the spinner at once, while onPostExecute runs only after onCreate
        // returns, by which time coordinatorLayout is already found.
        ConnectionCheckTask connectionTask = new ConnectionCheckTask();
        connectionTask.execute();

        Intent intent = getIntent();
        // Expects the extras keys "citiesidd" and "citiesname" from the caller.
        cityId =intent.getExtras().getInt("citiesidd");
        cityName=intent.getExtras().getString("citiesname");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle(cityName);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        listView = (ListView)findViewById(R.id.lstcountry);

        // Called after listView is found, since loadLawyers sets the adapter on it.
        loadLawyers(cityId);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when no connection was made, so it is closed only if one exists.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        protected void onPreExecute() {
            progressDialog.show();
        }

        protected String doInBackground(Void... params) {
            try{
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Avosmis+ ...";
                    success = true;
                }
            }
            catch (Exception ex){
                success = false;
            }
            return null;
        }

        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout,
                    message,
                    Snackbar.LENGTH_LONG).show();
            // The spinner shown in onPreExecute is hidden after the Snackbar appears.
            progressDialog.hide();
            if (success) {
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sx, menu);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        // The search item is hidden, yet its listener is still set up below.
        menu.findItem(R.id.action_search).setVisible(false);

        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves typing to the default handling; filtering happens only on
                // submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submitted query resets the filter to "" and clears the list's text
                // filter; any other query is passed to SimpleAdapter's own filter.
                if (TextUtils.isEmpty(query)) {
                    adapter.getFilter().filter("");
                    listView.clearTextFilter();
                } else {
                    adapter.getFilter().filter(query);
                }
                return true;
            }
        });
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a toast and then passes the key to the superclass for its normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopService(new Intent(context, Show_Job_Lawer.class));
            Toast.makeText(context, "Back...", Toast.LENGTH_LONG).show();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exit finishes this screen.
        if (id == R.id.action_exit) {
            stopService(new Intent(context, Show_Job_Lawer.class));
            finish();
            return true;
        }
        // Search is consumed here; the query itself is handled by the listener set in
        // onCreateOptionsMenu.
        if (id == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the encyclopedia index list for one type id and lets the user open or create their own
 * index entry, reading and writing a SQL database through a JDBC Connection. onCreate reads the
 * user id, type id and type name from the launching Intent, opens the connection only when the
 * network checker reports a connection, and wires the button and list clicks. Each onStart runs
 * ConnectionCheckTask, whose UI-thread callback loads the user's index id, the next free index id
 * and the user's profile text in that order, then, for type 10, starts LoadIndexListTask to fill
 * the list. The button opens the user's existing index, or offers a dialog whose confirm runs
 * InsertIndexTask. The fields connection, resultSet, indexId, newIndexId and userData are shared
 * by all these steps.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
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

public class Legal_Encyclopedia_index_UserApp extends AppCompatActivity {

    ListView listView;
    TextView dataText;
    TextView processButton;
    final Context context = this;
    SimpleAdapter adapter;
    ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Opened in onCreate and closed in onDestroy; it stays null when the network check fails, and
     * every task checks it or relies on it.
     */
    Connection connection;
    /**
     * Shared by every query method and the list task, so each new query replaces the previous
     * cursor.
     */
    ResultSet resultSet;
    int typeId;
    String typeName;
    int userId;
    /**
     * Stays 0 until loadIndexId finds a row for this user; the button treats any value above 0 as
     * an existing index.
     */
    int indexId;
    /**
     * Holds MAX(id) + 1 after loadNewIndexId; while it is 0 the insert task does nothing.
     */
    int newIndexId = 0;

    /**
     * Profile text built by loadUserData; it is passed to the next screen and stored as the index
     * name on insert.
     */
    String userData;


    /**
     * Reads the index id owned by userId; exceptions from creating or running the statement reach
     * the caller, while those from reading the row are swallowed.
     */
    public void loadIndexId() throws SQLException {

        String sql_query;

        sql_query = "select Legal_Encyclopedia_index_ID From Legal_Encyclopedia_index where User_AppID = '" + userId + "'";

        Statement stmt = connection.createStatement();
        resultSet = stmt.executeQuery(sql_query);

        try {

            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                // Only the first matching row is used; with no row, indexId keeps its previous
                // value.
                if (resultSet.next()) {
                    indexId = resultSet.getInt("Legal_Encyclopedia_index_ID");

                }
                stmt.cancel();
            }
        } catch (SQLException e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_encyclopedia_index_userapp);

        try {
            // When offline, connection stays null, and ConnectionCheckTask later reports that
            // instead of loading data.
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


        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        final Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, so a launch without these extras gives user
        // id 0 and type id 0.
        userId = extras.getInt("userID");
        typeId = intent.getExtras().getInt("eg_aid");
        typeName = intent.getExtras().getString("eg_aname");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("الموسوعة..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.lstcountry);

        dataText = (TextView) findViewById(R.id.tx_data);

        dataText.setText(typeName);


        MobileAds.initialize(this, initializationStatus -> {
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        processButton = (TextView) findViewById(R.id.flo_proc);
        processButton.setOnClickListener(v -> {

            // Opens the existing index when the user owns one; otherwise it asks whether to
            // subscribe, which creates one.
            if (indexId > 0) {
                Intent intent_1 = new Intent(getApplicationContext(), Legal_Encyclopedia_index_UserApp_01.class);
                intent_1.putExtra("userID", userId);
                intent_1.putExtra("LegalEncyindex_ID", indexId);
                intent_1.putExtra("userdata", userData);
                startActivity(intent_1);
            } else {
                showSubscribeDialog();
            }

        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // getting values from selected ListItem
            HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);
            String name = map.get("Encyclopedia_index_Name");
            String mId = map.get("Encyclopedia_index_ID");
            assert mId != null;
            // The id comes from the list task as text under the key Encyclopedia_index_ID;
            // Integer.decode turns "42" into 42, and it also accepts hex prefixes.
            int ID = Integer.decode(mId);

            // Only type 10 has a detail screen, matching the only type for which the list is
            // loaded.
            if (typeId == 10) {
                Intent intent_1 = new Intent(getApplicationContext(), Legal_Encyclopedia_Detail_index.class);
                intent_1.putExtra("eg_aid", typeId);
                intent_1.putExtra("eg_bid", ID);
                intent_1.putExtra("eg_bname", name);
                startActivity(intent_1);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is absent when the network check failed in onCreate, hence the null test.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite running as a background task, it only tests whether a connection exists; the real
     * loading happens in onPostExecute on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean connected = false;
        String statusMessage = "";

        public ConnectionCheckTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... param) {
            try {
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "lexnova ...";
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The message is "Check Your Internet Access!" when the connection is null; otherwise
            // it is the connected text.
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            if (connected) {

                // The order matters: the button relies on indexId, and the insert relies on
                // newIndexId and userData. Since all three share one try block, a failure in one
                // call skips the calls after it.
                try {
                    loadIndexId();
                    loadNewIndexId();
                    loadUserData();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // The list is loaded only for type 10, the same condition the item click uses.
                if (typeId == 10) {
                    new LoadIndexListTask().execute();
                }
            }
        }
    }

    /**
     * Inserts a new type-10 index row owned by the user, then opens it on the next screen if the
     * insert succeeded.
     */
    @SuppressLint("StaticFieldLeak")
    public class InsertIndexTask extends AsyncTask<Void, String, String> {
        Boolean inserted = false;

        public InsertIndexTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {


                try {
                    // Skips the insert until loadNewIndexId has produced a non-zero id, leaving
                    // inserted false so nothing opens.
                    if (newIndexId != 0) {
                    if (connection != null) {
                        String sql_query;
                        sql_query = "INSERT INTO Legal_Encyclopedia_index " +
                                "(Legal_Encyclopedia_index_ID," +
                                "Legal_Encyclopedia_Type_ID," +
                                "Legal_Encyclopedia_index_Name," +
                                "User_AppID" +
                                ")VALUES(" +
                                "?," +
                                "'10'," +
                                "?," +
                                "?" +
                                ");";
                        PreparedStatement stmt = connection.prepareStatement(sql_query);
                        // All three values are bound as strings; the profile text from userData
                        // becomes the index name.
                        stmt.setString(1, String.valueOf(newIndexId));
                        stmt.setString(2, userData);
                        stmt.setString(3, String.valueOf(userId));
                        // Success means at least one row was changed; any exception is treated as
                        // a failure instead.
                        inserted = stmt.executeUpdate() > 0;
                        stmt.cancel();
                    }
                        }

                } catch (Exception ex) {
                    // an exception here is treated as a failed insert
                    inserted = false;
                }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The new id is passed under the same key the button uses for an existing index, so
            // both paths reach the same screen.
            if (inserted) {
                Intent intent_1 = new Intent(getApplicationContext(), Legal_Encyclopedia_index_UserApp_01.class);
                intent_1.putExtra("userID", userId);
                intent_1.putExtra("LegalEncyindex_ID", newIndexId);
                intent_1.putExtra("userdata", userData);
                startActivity(intent_1);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        }

    }

    /**
     * Builds userData from the user's row; if there is no row, userData keeps its previous value,
     * null on first load, and a toast is shown.
     */
    public void loadUserData() throws SQLException {

        String sql_query;


        sql_query = "select cities_name , Person_Name , Lawer_Office_Name , Lawer_Phon1 , Lawer_Disc , User_App_CV  From Get_UserApp_Data10 where User_App_ID = '" + userId + "'";


        Statement stmt = connection.createStatement();
        resultSet = stmt.executeQuery(sql_query);

        try {

            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    String city = resultSet.getString("cities_name");
                    String name = resultSet.getString("Person_Name");
                    String phon1 = resultSet.getString("Lawer_Phon1");
                    String disc = resultSet.getString("Lawer_Disc");
                    String cv = resultSet.getString("User_App_CV");

                    // The fields are joined by newlines in this order: name, city in brackets,
                    // description, CV, phone, e.g. "Ali\n( Cairo )\nd\ncv\n0100".
                    userData = name + "\n" + "( " + city + " )"+ "\n" +disc+ "\n" +cv+"\n" +phon1;


                } else {

                    Toast.makeText(context, "e  " + "لم تقم بالاشتراك فى باب خواطر محاماه ", Toast.LENGTH_LONG).show();

                }
                stmt.cancel();
            }
        } catch (SQLException e) {

        }
    }

    /**
     * Computes the next index id as the table's largest id plus one.
     */
    public void loadNewIndexId() throws SQLException {

        String sql_query;

        sql_query = "select MAX(Legal_Encyclopedia_index_ID) AS index_ID  From Legal_Encyclopedia_index";

        Statement stmt = connection.createStatement();
        resultSet = stmt.executeQuery(sql_query);

        try {

            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    // For example, with a largest id of 41 this gives 42. On an empty table MAX is
                    // SQL NULL, getInt returns 0, and the result is 1.
                    newIndexId = resultSet.getInt("index_ID")+ 1;
                } else {
                    Toast.makeText(context, "e  " + "لقد حدث خطأ يرجى اعادة المحاولة ", Toast.LENGTH_LONG).show();
                }
                stmt.cancel();
            }
        } catch (SQLException e) {

        }
    }

    /**
     * The positive button starts InsertIndexTask; the negative button only shows a toast, so the
     * user stays on this screen.
     */
    public void showSubscribeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("خواطر محاماه");
        builder.setMessage("للاشتراك فى تقديم خواطر محاماه");
        builder.setNegativeButton("فيما بعد..", (dialogInterface, i) ->
                Toast.makeText(getApplicationContext(), "فيما بعد...", Toast.LENGTH_LONG).show()
        );
        builder.setPositiveButton("موافق", (dialog, id) -> {
            new InsertIndexTask().execute();

        });

        builder.show();
    }

    //Load Index
    @SuppressLint("StaticFieldLeak")
    public class LoadIndexListTask extends AsyncTask<Void, String, String> {

        String sql_query;

        public LoadIndexListTask() {

            // The query is fixed when the task is created, using the typeId at that moment.
            sql_query = "select Legal_Encyclopedia_index_ID , Legal_Encyclopedia_Type_ID , Legal_Encyclopedia_index_Name from Get_Legal_Encyclopedia_index where Legal_Encyclopedia_Type_ID = '" + typeId + "'";
        }

        List<Map<String, String>> IndexList = null;

        @Override
        protected void onPreExecute() {
            // A fresh list is made for each run, so rows from an earlier load are not kept.
            IndexList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(sql_query);

                // Each map holds the id and name under the keys the item click listener reads
                // back.
                while (resultSet.next()) {

                    Map<String, String> datum = new HashMap<>(2);
                    datum.put("Encyclopedia_index_ID", resultSet.getString("Legal_Encyclopedia_index_ID"));
                    datum.put("Encyclopedia_index_Name", resultSet.getString("Legal_Encyclopedia_index_Name"));
                    IndexList.add(datum);
                }

                String[] from = {"Encyclopedia_index_Name"};
                int[] to = {R.id.tx_eg_a_name};

                // Only the name is bound to the card text view; the id stays in the map for the
                // click handler.
                adapter = new SimpleAdapter(context, IndexList, R.layout.legal_encyclopedia_card, from, to);

                stmt.close();

            } catch (SQLException ignored) {

            }
            return null;
        }

        protected void onProgressUpdate(String... strings) {

        }

        @Override
        protected void onPostExecute(String result) {
            // If the query failed, adapter is null or still the earlier one, and that is what the
            // list receives.
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // These menu entries are hidden here, so only exit and the remaining items can be chosen.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);

        menu.findItem(R.id.action_search).setVisible(false);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_exit) {
            // finish() closes the screen, and onDestroy then closes the database connection.
            stopService(new Intent(context, Legal_Encyclopedia_index_UserApp.class));
            finish();
            return true;
        }

        if (id == R.id.action_view) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The task runs on every start, so the index ids, profile text and list are reloaded each
        // time the screen returns to the foreground.
        new ConnectionCheckTask().execute();

    }
}

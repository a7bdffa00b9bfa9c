/*
 * Lists the detail headings of one encyclopedia section and opens the entries of the tapped
 * heading. onCreate reads the type ID, index ID and section name from the intent and opens the
 * database connection when the network check passes. Each onStart and onRestart runs
 * IndexConnectionCheckTask, which starts IndexLoadTask only when the connection exists. The load
 * turns each result row into a string map, wraps the maps in a SimpleAdapter stored in the shared
 * adapter field and binds it. A row tap reads that map back from the same adapter and passes its
 * three IDs and its name to Legal_Encyclopedia_Detail_View under the extra keys that screen reads.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Legal_Encyclopedia_Detail_index extends AppCompatActivity {
    /**
     * Both IDs are set in onCreate from the "eg_bid" and "eg_aid" extras and filter the query in
     * IndexLoadTask.
     */
    int encyclopediaIndexId;
    int encyclopediaTypeId;
    TextView titleView;
    ListView listView;
    String encyclopediaName;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Built by IndexLoadTask on its worker thread and read by the item click listener; it holds
     * what the latest successful load produced and stays null until a load succeeds.
     */
    SimpleAdapter adapter;
    ProgressDialog progressDialog;
    final Context context = this;
    Connection connection;
    /**
     * Cursor of the most recent load, kept in a field rather than in a local variable.
     */
    ResultSet resultSet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);
        Intent myIntent = getIntent();
        // getExtras() must be non-null; a missing int key reads as 0, and that 0 then goes into
        // the query.
        encyclopediaTypeId = myIntent.getExtras().getInt("eg_aid");
        encyclopediaIndexId = myIntent.getExtras().getInt("eg_bid");
        encyclopediaName = myIntent.getExtras().getString("eg_bname");


        try {
            if (!NetworkChecker.isConnected(context)) {

                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

            } else {
                connection = DatabaseConnector.getConnection();
            }
        } catch (NullPointerException npe) {
            npe.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("الموسوعة..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);


        listView = findViewById(R.id.lstcountry);
        titleView = findViewById(R.id.tx_data);
        titleView.setText(encyclopediaName);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus unused) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // SimpleAdapter.getItem returns the row's own map; the cast holds because
            // IndexLoadTask stores only HashMaps.
            HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);

            ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#b6c75c")), new ColorDrawable(Color.parseColor("#FF0000"))};//2-colors of transition

            TransitionDrawable trans = new TransitionDrawable(color);//Initiate Transition

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(trans);
            }

            //Start Transition
            trans.startTransition(2000);  //Transition Time will be 2 seconds

            // The first transition is replaced by this one before it can be drawn, so what shows
            // is a fade from #FF0000 to #b6c75c over 2000 ms.
            ColorDrawable[] color2 = {new ColorDrawable(Color.parseColor("#FF0000")), new ColorDrawable(Color.parseColor("#b6c75c"))};
            TransitionDrawable trans2 = new TransitionDrawable(color2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(trans2);
            }

            trans2.startTransition(2000);
            String detailIndexName = map.get("Detail_index_Name");
            Object key = map.get("Detail_index_ID");
            assert key != null;
            // The IDs were stored as strings, so they are parsed back here; Integer.decode reads
            // "12" as 12 but reads a leading 0 as octal ("010" gives 8), and throws for a null or
            // non-numeric value.
            int detailIndexId = Integer.decode((String) key);

            Object key1 = map.get("Encyclopedia_Type_ID");
            assert key1 != null;
            int encyclopediaTypeId = Integer.decode((String) key1);
            Object key2 = map.get("Encyclopedia_index_ID");
            assert key2 != null;
            int encyclopediaIndexId = Integer.decode((String) key2);

            // These extra keys must match the ones read in
            // Legal_Encyclopedia_Detail_View.onCreate.
            Intent intent = new Intent(getApplicationContext(), Legal_Encyclopedia_Detail_View.class);
            intent.putExtra("DetailindexID", detailIndexId);
            intent.putExtra("EncyclopediaTypeID", encyclopediaTypeId);
            intent.putExtra("EncyclopediaindexID", encyclopediaIndexId);
            intent.putExtra("DetailindexName", detailIndexName);
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate; a failure to close is only logged.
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

        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item_add = menu.findItem(R.id.action_add);
        item_add.setVisible(false);
        MenuItem item_view = menu.findItem(R.id.action_view);
        item_view.setVisible(false);
        MenuItem item_search = menu.findItem(R.id.action_search);
        item_search.setVisible(false);


        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // exit button
        if (item.getItemId() == R.id.action_exit) {
            Intent myIntent = new Intent(context,
                    Legal_Encyclopedia_Detail_index.class);
            context.stopService(myIntent);
            finish();
            return true;

        }
        else if (item.getItemId() == R.id.action_view) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        new IndexConnectionCheckTask().execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        new IndexConnectionCheckTask().execute();
    }

    /**
     * Tests only that connection is non-null, shows the outcome in a Snackbar and chains
     * IndexLoadTask when it is; this check keeps IndexLoadTask from running with a null
     * connection.
     */
    @SuppressLint("StaticFieldLeak")
    public class IndexConnectionCheckTask extends AsyncTask<Void, String, String> {

        String statusMessage = "";
        Boolean connected = false;


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (connection == null) {

                    statusMessage = "Check Your Internet Access!";

                } else {

                    statusMessage = "Avosmis plus ...";
                    connected = true;


                }
            } catch (Exception e) {
                connected = false;
                // The exception's message replaces the status text shown in the Snackbar.
                statusMessage = e.getMessage();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();

            if (connected) {
                new IndexLoadTask().execute();
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    public class IndexLoadTask extends AsyncTask<Void, String, String> {

        Boolean loaded = false;
        /**
         * Built at construction from the current IDs; e.g. index 4 and type 2 give "... where
         * Legal_Encyclopedia_index_ID = '4' and Legal_Encyclopedia_Type_ID = '2'".
         */
        String query = "select Legal_Encyclopedia_Detail_index_ID , Legal_Encyclopedia_index_ID , Legal_Encyclopedia_Type_ID , Legal_Encyclopedia_Detail_index_Name from Get_Legal_Encyclopedia_Detail_index where Legal_Encyclopedia_index_ID = '" + encyclopediaIndexId + "' and Legal_Encyclopedia_Type_ID = '" + encyclopediaTypeId + "'";
        //list of hashmap instead of ArrayList and class
        List<Map<String, String>> rows = null;

        @Override
        protected void onPreExecute() {

            // Each task gets a fresh list on the UI thread before its query runs, so reloads do
            // not pile up rows.
            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                Statement stmt = connection.createStatement();//statement
                resultSet = stmt.executeQuery(query);//query

                //we are using list and hashmap instead of Arraylist and class object
                while (resultSet.next()) {
                    // One map per row holds all four columns as strings under short keys; only
                    // Detail_index_Name is displayed, and the IDs are kept for the click handler.
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("Detail_index_ID", resultSet.getString("Legal_Encyclopedia_Detail_index_ID"));
                    datanum.put("Encyclopedia_Type_ID", resultSet.getString("Legal_Encyclopedia_Type_ID"));
                    datanum.put("Encyclopedia_index_ID", resultSet.getString("Legal_Encyclopedia_index_ID"));
                    datanum.put("Detail_index_Name", resultSet.getString("Legal_Encyclopedia_Detail_index_Name"));
                    rows.add(datanum);
                }


                String[] from = {"Detail_index_Name"};
                int[] views = {R.id.tx_eg_a_name};
                // The adapter is assigned to the activity field on the worker thread but is
                // attached to the list only in onPostExecute.
                adapter = new SimpleAdapter(context, rows, R.layout.legal_encyclopedia_card,
                        from, views);
                // Set as soon as the rows are read, so any query that returns counts as loaded,
                // even one with no rows; only SQLException is caught here.
                loaded = true;

                stmt.cancel();

            } catch (SQLException e) {
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            // The adapter is set whether or not the load worked; a failed load says so.
            listView.setAdapter(adapter);
            if (loaded) {

            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        }
    }

}

/*
 * Shows the entries of one encyclopedia section, chosen by an id in the launching intent, reads
 * them over a JDBC connection and opens the matching detail screen when a row is tapped. onCreate
 * opens the connection when the network check passes, reads the extras and wires the tap handler.
 * onStart and onRestart then run ConnectionCheckTask, whose onPostExecute picks one of three
 * loader tasks by encyclopediaId. Each loader runs its query off the main thread, puts a new
 * adapter in the shared field and sets it on the list in onPostExecute. The map keys a loader
 * writes are the keys the tap handler reads for the same id, so the two id chains must stay in
 * step.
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
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Legal_Encyclopedia_index  extends AppCompatActivity {
    private CoordinatorLayout coordinatorLayout;
    final Context context = this;
    /**
     * Stays null when the network check fails or the connector throws a NullPointerException;
     * ConnectionCheckTask tests this field before any loader may touch it, and onDestroy closes
     * it.
     */
    Connection connection;
    /**
     * Shared by all loader tasks; each run overwrites it with its own query result.
     */
    ResultSet resultSet;
    /**
     * Assigned on a loader's background thread and read on the main thread in onPostExecute and
     * the tap handler; it stays null until a loader finishes its query.
     */
    SimpleAdapter adapter;
    ProgressDialog progressDialog ;
    ListView listView;
    TextView dataView;
    String encyclopediaName;
    /**
     * Selects both the loader that fills the list and the screen a tapped row opens; ids outside
     * the handled set load nothing and ignore taps.
     */
    int encyclopediaId;
    int userId;
    /**
     * Passed on only when encyclopediaId is 19.
     */
    int userCheckId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);
        try {
            // The connection is only attempted when the network check passes, so without network
            // the field stays null and ConnectionCheckTask reports that instead of loading.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException E) {
            E.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Intent intent = getIntent();
        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // missing int key reads as 0 from the Bundle, and id 0 matches no branch, so the list
        // stays empty and taps do nothing.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        encyclopediaId = intent.getExtras().getInt("eg_aid");
        encyclopediaName = intent.getExtras().getString("eg_aname");


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("الموسوعة..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        listView = findViewById(R.id.lstcountry);
        dataView =findViewById(R.id.tx_data);
        // The header shows the section name handed in by the caller, not one read from the
        // database.
        dataView.setText(encyclopediaName);


/*********************Ads*****************/
        MobileAds.initialize(this, initializationStatus -> { });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The row's position indexes the same list the adapter was built from, so the cast yields
        // the map the current loader filled.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            @SuppressWarnings("unchecked")
            HashMap<String, String> row =  (HashMap<String, String>)adapter.getItem(position);
            // Flash the tapped row's background
            final ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#b6c75c")),
                    new ColorDrawable(Color.parseColor("#FF0000"))};
            TransitionDrawable trans = new TransitionDrawable(color);
            // View.setBackground needs API 16, hence the guard; the transitions still start on
            // older versions but are not attached to the row.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
                view.setBackground(trans);
            }
            trans.startTransition(2000);
            final ColorDrawable[] color1 = {new ColorDrawable(Color.parseColor("#FF0000")),
                    new ColorDrawable(Color.parseColor("#b6c75c"))};
            TransitionDrawable trans1 = new TransitionDrawable(color1);
            // This replaces trans as the row background at once, so what shows is trans1 fading
            // back from the second colour to the first over 2000 ms.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
                view.setBackground(trans1);
            }
            trans1.startTransition(2000);
            stopService(new Intent(context, Legal_Encyclopedia_index.class));
            String eg_bname = "";
            int eg_bid = 0;
            Intent in = null;
            // This id chain mirrors the one in ConnectionCheckTask.onPostExecute; each branch
            // reads the keys its loader wrote, e.g. id 6 reads the ProceduralDates keys written by
            // ProceduralDatesLoadTask.
            if (encyclopediaId==1){
                eg_bname = row.get("Encyclopedia_index_Name");
                Object eg_bid_obj = row.get("Encyclopedia_index_ID");
                // Integer.decode turns the ID string into an int, e.g. "42" gives 42; a leading
                // zero makes it octal ("010" gives 8), and a null ID from a NULL column throws
                // NullPointerException.
                eg_bid = Integer.decode((String) eg_bid_obj);
                in = new Intent(getApplicationContext(), Legal_Encyclopedia_Detail_index.class);
                in.putExtra("eg_aid", encyclopediaId);
            }
            else if (encyclopediaId==2){
                // Id 2 rows come from LegislationTypeLoadTask, and unlike the other branches this
                // one adds no eg_aid extra.
                eg_bname = row.get("Legislation_TypeName");
                Object eg_bid_obj = row.get("Legislation_TypeID");
                eg_bid = Integer.decode((String) eg_bid_obj);
                in = new Intent(getApplicationContext(), Type_Newspaper.class);
            }
            else if (encyclopediaId==5){
                eg_bname = row.get("Encyclopedia_index_Name");
                Object eg_bid_obj = row.get("Encyclopedia_index_ID");
                eg_bid = Integer.decode((String) eg_bid_obj);
                in = new Intent(getApplicationContext(), Legal_Encyclopedia_Detail_index.class);
                in.putExtra("eg_aid", encyclopediaId);
            }
            else if (encyclopediaId==6){
                eg_bname = row.get("ProceduralDatesName");
                Object eg_bid_obj = row.get("ProceduralDatesID");
                eg_bid = Integer.decode((String) eg_bid_obj);
                in = new Intent(getApplicationContext(), Procedural_Dates_Detail.class);
                in.putExtra("eg_aid", encyclopediaId);
            }

            else if (encyclopediaId==7){
                eg_bname = row.get("Encyclopedia_index_Name");
                Object eg_bid_obj = row.get("Encyclopedia_index_ID");
                eg_bid = Integer.decode((String) eg_bid_obj);
                in = new Intent(getApplicationContext(), Legal_Encyclopedia_Detail_index.class);
                in.putExtra("eg_aid", encyclopediaId);
            }
            else if (encyclopediaId==8){
                eg_bname = row.get("Encyclopedia_index_Name");
                Object eg_bid_obj = row.get("Encyclopedia_index_ID");
                eg_bid = Integer.decode((String) eg_bid_obj);
                in = new Intent(getApplicationContext(), Legal_Encyclopedia_Detail_index.class);
                in.putExtra("eg_aid", encyclopediaId);
            }

            else if (encyclopediaId==9 || encyclopediaId==11 || encyclopediaId==12 || encyclopediaId==13
                    || encyclopediaId==14 || encyclopediaId==15 || encyclopediaId==16|| encyclopediaId==17 || encyclopediaId==18){
                eg_bname = row.get("Encyclopedia_index_Name");
                Object eg_bid_obj = row.get("Encyclopedia_index_ID");
                eg_bid = Integer.decode((String) eg_bid_obj);
                in = new Intent(getApplicationContext(), Legal_Encyclopedia_Detail_index.class);
                in.putExtra("eg_aid", encyclopediaId);
            }
            else if (encyclopediaId==19){
                // Id 19 is the only branch that passes the user ids on to the next screen.
                eg_bname = row.get("Encyclopedia_index_Name");
                Object eg_bid_obj = row.get("Encyclopedia_index_ID");
                eg_bid = Integer.decode((String) eg_bid_obj);
                in = new Intent(getApplicationContext(), Legislation_Data_Appeal.class);
                in.putExtra("userID", userId);
                in.putExtra("user_chackID", userCheckId);
                in.putExtra("eg_aid", encyclopediaId);
            }
            else {
                // Ids 3, 4, 10 and anything outside 1 to 19 match no branch, so the tap is ignored
                // and in is never used while null.
                return;
            }


            // Every branch that builds an intent receives the tapped row's id and display name.
            in.putExtra("eg_bid", eg_bid);
            in.putExtra("eg_bname", eg_bname);
            startActivity(in);

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no connection was opened because the network check
        // failed.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class EncyclopediaIndexLoadTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        /**
         * A field initializer, so the id is read when the task object is created; it is embedded
         * in quotes as a string literal.
         */
        String query =  "select Legal_Encyclopedia_index_ID , Legal_Encyclopedia_Type_ID , Legal_Encyclopedia_index_Name" +
                " from Get_Legal_Encyclopedia_index where Legal_Encyclopedia_Type_ID = '" + encyclopediaId +"'";
        List<Map<String, String>> data = null;

        @Override
        protected void onPreExecute() {
            // A fresh list on each run, so a reload replaces the rows rather than appending to the
            // previous ones.
            data = new ArrayList<>();
        }


        @Override
        protected String doInBackground(Void... voids) {
            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                // Database column names are mapped to the shorter keys the tap handler reads for
                // ids 1, 5, 7, 8, 9, 11 to 19.
                while (resultSet.next()) {
                    Map<String, String> datum = new HashMap<>();
                    datum.put("Encyclopedia_index_ID", resultSet.getString("Legal_Encyclopedia_index_ID"));
                    datum.put("Encyclopedia_index_Name", resultSet.getString("Legal_Encyclopedia_index_Name"));
                    data.add(datum);
                }
                // Only the name is bound to the card's text view; the ID stays in the map so the
                // tap handler can read it.
                String[] from = {"Encyclopedia_index_Name"};
                int[] to = {R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, data, R.layout.legal_encyclopedia_card, from, to);
                // If the query throws SQLException, the catch leaves adapter at its prior value
                // (null on a first load), and onPostExecute sets that on the list.
                statement.cancel();
            } catch (SQLException se) { }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) { }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and is the only place the list gets the adapter built in the
            // background.
            listView.setAdapter(adapter);
            if (success) { }
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class ProceduralDatesLoadTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        /**
         * Used only for id 6; the id is embedded as a quoted literal when the task object is
         * created.
         */
        String query = "select Procedural_Dates_ID , Legal_Encyclopedia_Type_ID , Procedural_Dates_Name" +
                " from Procedural_Dates where Legal_Encyclopedia_Type_ID = '" + encyclopediaId +"'";
        List<Map<String, String>> data = null;

        @Override
        protected void onPreExecute() {
            data = new ArrayList<>();
        }
        @Override
        protected String doInBackground(Void... voids) {
            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datum = new HashMap<>();
                    // These keys match the id 6 branch of the tap handler.
                    datum.put("ProceduralDatesID", resultSet.getString("Procedural_Dates_ID"));
                    datum.put("ProceduralDatesName", resultSet.getString("Procedural_Dates_Name"));
                    data.add(datum);
                }
                String[] from = {"ProceduralDatesName"};
                int[] to = {R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, data, R.layout.legal_encyclopedia_card, from, to);
                statement.cancel();
            } catch (SQLException se) { }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) { }

        @Override
        protected void onPostExecute(String result) {
            listView.setAdapter(adapter);
            if (success) { }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LegislationTypeLoadTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        /**
         * Unlike the other loaders, this query does not use encyclopediaId; it is run only for id
         * 2, with a fixed year filter.
         */
        String query = "select Legislation_Type_ID , Legislation_Type_Name , Legislation_EGY_Year , Count_EGY" +
                " from Get_Legislation_Type where Legislation_EGY_Year = '2018'";
        List<Map<String, String>> data = null;

        @Override
        protected void onPreExecute() {
            data = new ArrayList<>();
        }


        @Override
        protected String doInBackground(Void... voids) {
            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datum = new HashMap<>();
                    datum.put("Legislation_TypeID", resultSet.getString("Legislation_Type_ID"));
                    // The shown text is the type name, a newline, a label and the count, e.g. a
                    // name with Count_EGY 12 shows as two lines ending in 12.
                    datum.put("Legislation_TypeName", resultSet.getString("Legislation_Type_Name")
                            +"\n"+ "عدد التشريعات  : -  " + resultSet.getString("Count_EGY"));
                    data.add(datum);
                }
                String[] from = {"Legislation_TypeName"};
                int[] to = {R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, data, R.layout.legal_encyclopedia_card, from, to);
                statement.cancel();
            } catch (SQLException se) { }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) { }

        @Override
        protected void onPostExecute(String result) {
            listView.setAdapter(adapter);
            if (success) { }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The shared menu layout is reused, so the items that do nothing here are hidden, leaving
        // exit among the visible ones.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            stopService(new Intent(context, Legal_Encyclopedia_index.class));
            // finish() ends this screen; onDestroy then closes the connection.
            finish();
            return true;
        }
        else if (id == R.id.action_view) {
            // action_view is hidden in onCreateOptionsMenu, and selecting it is consumed without
            // any action.
            return true;
        }
        else{
            return super.onOptionsItemSelected(item);
        }

    }
    @Override
    public void onStart() {
        // Runs on every return to the foreground, so the list is re-queried each time the screen
        // becomes visible.
        super.onStart();
        ConnectionCheckTask task = new ConnectionCheckTask();
        task.execute();
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Android calls onStart right after onRestart, so a return from a stopped state starts two
        // check tasks and two loads.
        ConnectionCheckTask task = new ConnectionCheckTask();
        task.execute();
    }
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        String message = "";
        @Override
        protected void onPreExecute() {}
        @Override
        protected String doInBackground(Void... voids) {
            try  {
                // Only the field's nullness is tested; the connection is not queried here.
                if (connection==null){
                    message = "Check Your Internet Access!";
                }
                else {
                    message = "avosmis plus ...";
                    success = true;

                }
            } catch (Exception ex) { success = false; }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The snackbar shows either the failure or the success message before any load starts.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (success) {
                // Ids 1, 5, 7, 8, 9, 11 to 19 share EncyclopediaIndexLoadTask, id 2 uses
                // LegislationTypeLoadTask and id 6 uses ProceduralDatesLoadTask; other ids start
                // no loader.
                if (encyclopediaId==1){
                    new EncyclopediaIndexLoadTask().execute();
                } else if (encyclopediaId==2){
                    new LegislationTypeLoadTask().execute();
                }else if (encyclopediaId==5){
                    new EncyclopediaIndexLoadTask().execute();
                }
                else if (encyclopediaId==6){
                    new ProceduralDatesLoadTask().execute();
                }
                else if (encyclopediaId==7){
                    new EncyclopediaIndexLoadTask().execute();
                }
                else if (encyclopediaId==8){
                    new EncyclopediaIndexLoadTask().execute();
                }
                else if (encyclopediaId==9 || encyclopediaId==11 || encyclopediaId==12 || encyclopediaId==13
                        || encyclopediaId==14 || encyclopediaId==15 || encyclopediaId==16|| encyclopediaId==17 || encyclopediaId==18){
                    new EncyclopediaIndexLoadTask().execute();
                }
                else if (encyclopediaId==19){
                    new EncyclopediaIndexLoadTask().execute();
                }
            }
        }
    }
}

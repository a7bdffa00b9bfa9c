/*
 * Shows a list of records from one of four remote database tables, picked by the integer "type_id"
 * extra, and opens a detail screen for the tapped row. onCreate reads the type, opens a JDBC
 * connection when the network check passes, then starts ConnectionCheckTask, whose onPostExecute
 * starts the load task matching the type. Each load task reads its table into maps keyed by an id
 * key and "decisionsname", wraps them in a SimpleAdapter and gives it to the list view. The click
 * listener reads the same id key back and passes it to Eg_04_Return, so the keys written by a task
 * and read by the listener must match.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Eg_03_Main extends AppCompatActivity {
    private CoordinatorLayout coordinatorLayout;
    final Context context = this;
    /**
     * Set only in onCreate, and only when the network check passes and the connector returns. It
     * stays null otherwise, and ConnectionCheckTask treats null as having no connection. It is
     * closed in onDestroy.
     */
    Connection connection;
    ProgressDialog progressDialog;
    ResultSet resultSet;
    /**
     * Replaced by whichever load task runs. The click listener casts its items back to the maps
     * built by that task.
     */
    SimpleAdapter adapter;
    ListView listView ;
    String subtitle;
    String query;
    /**
     * Set by each successful load to the number of rows read.
     */
    int rowCount ;
    /**
     * 1 loads provisions, 2 decisions, 3 note, 4 formula. Any other value loads nothing, and taps
     * do nothing.
     */
    int type ;

    int selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eg_03_main);

        Intent intent = getIntent();
        Bundle ext = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, and 0 matches no branch below.
        type = ext.getInt("type_id") ;

        try {
            // No connection is attempted offline, so the connection stays null and the check task
            // later reports the failure.
            if(NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            }else{
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        }catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // One dialog is shared by the check task and the provisions, decisions and notes tasks.
        // Each shows it before running and hides it afterward.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(subtitle);
        toolbar.setSubtitleTextColor(Color.YELLOW);
        setSupportActionBar(toolbar);

        listView = (ListView)findViewById(R.id.lstcountry);

        // Starts the chain. The check task decides whether any table is loaded.
        new ConnectionCheckTask().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                // The row map built by the load task for the current type; its id key differs per
                // type.
                HashMap map = (HashMap)adapter.getItem(position);

                Intent nextIntent ;
                String displayName ;
                if(type==1) {
                    // Integer.decode parses the id text, so "42" gives 42. It also reads a "0x"
                    // prefix as hex and a leading "0" as octal, so "010" gives 8.
                    selectedId = Integer.decode((String) map.get("provisionsid"));
                    displayName = (String) map.get("decisionsname");
                    nextIntent = new Intent(getApplicationContext(), Eg_04_Return.class);
                    // Every branch sends the id under "li_decisionsid" whatever the table, and
                    // type_id tells the next screen which table it came from.
                    nextIntent.putExtra("li_decisionsid", selectedId);
                    nextIntent.putExtra("type_id", 1);
                    nextIntent.putExtra("data_share",displayName);

                    startActivity(nextIntent);

                }else if(type==2) {
                    // Reads the "decisionsid" key written by DecisionsLoadTask.
                    selectedId = Integer.decode((String) map.get("decisionsid"));
                    displayName = (String) map.get("decisionsname");
                    nextIntent = new Intent(getApplicationContext(), Eg_04_Return.class);

                    nextIntent.putExtra("li_decisionsid", selectedId);
                    nextIntent.putExtra("type_id", 2);
                    nextIntent.putExtra("data_share",displayName);
                    startActivity(nextIntent);
                }else if(type==3) {
                    // Reads the "noteid" key written by NotesLoadTask.
                    selectedId = Integer.decode((String) map.get("noteid"));
                    displayName = (String) map.get("decisionsname");
                    nextIntent = new Intent(getApplicationContext(), Eg_04_Return.class);

                    nextIntent.putExtra("li_decisionsid", selectedId);
                    nextIntent.putExtra("type_id", 3);
                    nextIntent.putExtra("data_share",displayName);
                    startActivity(nextIntent);
                }else if(type==4) {
                    // Reads the "formulaid" key written by FormulasLoadTask.
                    selectedId = Integer.decode((String) map.get("formulaid"));
                    displayName = (String) map.get("decisionsname");
                    nextIntent = new Intent(getApplicationContext(), Eg_04_Return.class);
                    nextIntent.putExtra("li_decisionsid", selectedId);
                    nextIntent.putExtra("type_id", 4);
                    nextIntent.putExtra("data_share",displayName);
                    startActivity(nextIntent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is null when it was never opened. A failure to close is only printed.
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
        getMenuInflater().inflate(R.menu.menu_sx, menu);
        // The shared menu resource is reused here with its search and view items hidden.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopService(new Intent(this, Eg_03_Main.class));
            finish();
        }
        // The key event is still passed to the superclass after finish.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The exit item finishes the activity and returns true to consume the selection.
        if (id == R.id.action_exit) {
            stopService(new Intent(Eg_03_Main.this, Eg_03_Main.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute(){
            progressDialog.show();
        }


        @Override
        protected String doInBackground(Void... params) {
            try {
                // A null connection means onCreate got none, so no table will be loaded.
                if (connection == null) {
                    message = "Check Your Internet Access!";

                } else {
                    connected = true;
                    message = "Avosmis+ ...";
                }
            }catch(Exception ex){
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String x){
            // The message is shown in both cases, but a load task starts only when connected.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            if (connected) {
                // The type chooses both the subtitle text and which table task runs.
                if (type == 1) {
                    subtitle = "احكام قضاء إدارى";
                    new ProvisionsLoadTask().execute();
                }else if (type == 2) {
                    subtitle = "سوابق قضائية";
                    new DecisionsLoadTask().execute();
                }else if (type == 3) {
                    subtitle = "مذكرات قضائية";
                    new NotesLoadTask().execute();
                }else if (type == 4) {
                    subtitle = "صيغ قانونية";
                    new FormulasLoadTask().execute();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ProvisionsLoadTask extends AsyncTask<Void,String,String> {
        Boolean loaded = false;
        List<Map<String, String>> rows = null;

        @Override
        protected void onPreExecute(){
            progressDialog.show();
            // A new list on each run keeps rows from a previous run from being appended.
            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            query = "select * from provisions ";
            try {
                Statement stmt = connection.createStatement();
                // The result set is kept in the shared field, which the other load tasks also
                // overwrite.
                resultSet = stmt.executeQuery (query);
                while (resultSet.next ()) {
                    Map<String, String> dataNum = new HashMap<String, String>();

                    // The id goes under "provisionsid" and the display name under "decisionsname",
                    // the keys the click listener reads for type 1.
                    dataNum.put("provisionsid", resultSet.getString("provisions_id"));
                    dataNum.put("decisionsname", resultSet.getString("provisions_name"));

                    rows.add(dataNum);
                }

                // Only the name key is bound, into the tx_eg_a_name view of each card.
                String[] from = { "decisionsname" };
                int[] views = {R.id.tx_eg_a_name};

                adapter = new SimpleAdapter(context, rows,R.layout.lawes_main_card, from, views);
                rowCount = adapter.getCount();
            } catch (SQLException e) {
                // When the query fails, the adapter field keeps its earlier value, or null on a
                // first load, and onPostExecute sets that value.
                Snackbar.make(coordinatorLayout, "Error: " + e.getMessage(), Snackbar.LENGTH_LONG).show();
                return null;
            }
            Snackbar.make(coordinatorLayout, "Show Data ...", Snackbar.LENGTH_LONG).show();
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            // Runs on the UI thread after doInBackground, so the list view is only touched here.
            listView.setAdapter(adapter);
            progressDialog.hide();
            if (loaded){
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DecisionsLoadTask extends AsyncTask<Void,String,String> {
        Boolean loaded = false;
        List<Map<String, String>> rows = null;

        @Override
        protected void onPreExecute(){
            progressDialog.show();
            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            query = "select * from decisions ";
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery (query);
                while (resultSet.next ()) {
                    Map<String, String> dataNum = new HashMap<>();

                    // The "decisionsid" key must match the one the click listener reads for type
                    // 2.
                    dataNum.put("decisionsid", resultSet.getString("decisions_id"));
                    dataNum.put("decisionsname", resultSet.getString("decisions_name"));

                    rows.add(dataNum);
                }

                String[] from = { "decisionsname" };
                int[] views = {R.id.tx_eg_a_name};

                adapter = new SimpleAdapter(context, rows,R.layout.lawes_main_card, from, views);
                rowCount = adapter.getCount();
            } catch (SQLException e) {
                Snackbar.make(coordinatorLayout, "Error: " + e.getMessage(), Snackbar.LENGTH_LONG).show();
                return null;
            }
            Snackbar.make(coordinatorLayout, "Show Data ...", Snackbar.LENGTH_LONG).show();
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            listView.setAdapter(adapter);
            progressDialog.hide();
            if (loaded){
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class NotesLoadTask extends AsyncTask<Void,String,String> {
        Boolean loaded = false;
        List<Map<String, String>> rows = null;

        @Override
        protected void onPreExecute(){
            progressDialog.show();
            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            query = "select * from note ";
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery (query);
                while (resultSet.next ()) {
                    Map<String, String> dataNum = new HashMap<>();

                    // The "noteid" key must match the one the click listener reads for type 3.
                    dataNum.put("noteid", resultSet.getString("note_id"));
                    dataNum.put("decisionsname", resultSet.getString("note_name"));

                    rows.add(dataNum);
                }

                String[] from = { "decisionsname" };
                int[] views = {R.id.tx_eg_a_name};

                adapter = new SimpleAdapter(context, rows,R.layout.lawes_main_card, from, views);
                rowCount = adapter.getCount();
            } catch (SQLException e) {
                Snackbar.make(coordinatorLayout, "Error: " + e.getMessage(), Snackbar.LENGTH_LONG).show();
                return null;
            }
            Snackbar.make(coordinatorLayout, "Show Data ...", Snackbar.LENGTH_LONG).show();
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            listView.setAdapter(adapter);
            progressDialog.hide();
            if (loaded){
            }
        }
    }

//// Formulas
@SuppressLint("StaticFieldLeak")
public class FormulasLoadTask extends AsyncTask<Void,String,String> {
    /**
     * Unlike the other load tasks, this one neither shows nor hides the shared progress dialog.
     */
    Boolean loaded = false;
    List<Map<String, String>> rows = null;

    @Override
    protected void onPreExecute(){
        rows = new ArrayList<Map<String, String>>();
    }

    @Override
    protected String doInBackground(Void... params) {
        query = "select * from formula ";
        try {
            // Uses a local result set, so the shared resultSet field keeps its previous value.
            ResultSet formulas = connection.createStatement().executeQuery (query);
            while (formulas.next ()) {
                Map<String, String> dataNum = new HashMap<>();

                // The "formulaid" key must match the one the click listener reads for type 4.
                dataNum.put("formulaid", formulas.getString("formula_id"));
                dataNum.put("decisionsname", formulas.getString("formula_name"));

                rows.add(dataNum);
            }

            String[] from = { "decisionsname" };
            int[] views = {R.id.tx_eg_a_name};

            adapter = new SimpleAdapter(context, rows,R.layout.lawes_main_card, from, views);
            rowCount = adapter.getCount();
        } catch (SQLException e) {
            // After an error the method still returns null, and onPostExecute sets whatever
            // adapter the field holds.
            Snackbar.make(coordinatorLayout, "Error: " + e.getMessage(), Snackbar.LENGTH_LONG).show();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result){
        // Attaches the adapter built in doInBackground, or the earlier value if the query failed.
        listView.setAdapter(adapter);
        if (loaded){
        }
    }
}


}

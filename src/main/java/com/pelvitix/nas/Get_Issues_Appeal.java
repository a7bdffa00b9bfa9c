/*
 * Searches a remote SQL view for rows whose subject contains a typed phrase and lists, for each
 * group ID and name, how many rows matched; tapping a group opens Get_Issues_Appeal_Data with that
 * group's ID, the caller's IDs and the current search text. onCreate tries to open one JDBC
 * connection, reads the IDs from the launching intent, wires the list and the floating button, and
 * starts ConnectionCheckTask to report the connection state. The button stores the trimmed field
 * text in searchText and runs LoadAppealsTask, which queries through the shared connection and
 * hands its adapter back to the UI thread. The connection is closed in onDestroy.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class Get_Issues_Appeal extends AppCompatActivity {
    Connection connection;
    ProgressDialog progressDialog;
    Statement statement;
    ResultSet resultSet;
    CoordinatorLayout coordinatorLayout;
    FloatingActionButton floatingButton;
    EditText searchField;
    /**
     * Last search phrase, set by the floating button or cleared to empty by the search view;
     * LoadAppealsTask copies it into its LIKE pattern when constructed, so it must be set before
     * the task is created.
     */
    String searchText ="";
    SimpleAdapter adapter;
    ListView listView;
    /**
     * IDs from the launching intent, passed on unchanged to the detail activity.
     */
    int userId,userCheckId,placeId,issuesFilesId;
    String searchSubject;
    final Context context = this;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_issues_appeal);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        try {

            // A connection is attempted only when NetworkChecker reports connectivity; otherwise a
            // toast is shown and connection stays null, which every later database path checks.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();

            }else{ Toast.makeText(context, " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644...", Toast.LENGTH_LONG).show();         }

        } catch (NullPointerException ex) {
            // A NullPointerException while connecting gets the same toast as no network, leaving
            // connection null.
            Toast.makeText(context, " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // Started after the connection attempt above, so its status reflects that attempt; it
        // reads only the connection field and touches coordinatorLayout only in onPostExecute,
        // after onCreate has assigned it.
        new ConnectionCheckTask().execute();

        Intent intent = getIntent();
        // The intent must carry extras; a missing int key reads as 0 and a missing Subject_Searsh
        // reads as null.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        issuesFilesId = intent.getExtras().getInt("Issues_FilesID");
        searchSubject = intent.getExtras().getString("Subject_Searsh");

        final Toolbar toolbar =(Toolbar) findViewById(R.id.toolbar) ;
        toolbar.setSubtitle("\u0627\u0644\u0628\u062d\u062b \u0641\u0649 \u0627\u062d\u0643\u0627\u0645 \u0627\u0644\u0646\u0642\u0636");
        toolbar.setSubtitleTextColor(Color.BLUE);

        setSupportActionBar(toolbar);

        listView=(ListView)findViewById(R.id.lstcountry);
        searchField =(EditText) findViewById(R.id.ed_searsh);
        searchField.setText(searchSubject);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows come from the maps built in LoadAppealsTask; AppealTableID holds the group
                // ID as text, and Integer.decode turns "12" into 12.
                HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(i);
                String appealTableIdText = item.get("AppealTableID");
                int appealTableId=Integer.decode(appealTableIdText);

                // Rereads the field rather than using searchText, so the detail screen gets the
                // current text even if it was never submitted.
                searchText=searchField.getText().toString().trim();
                Intent appealDataIntent = new Intent(getApplicationContext(), Get_Issues_Appeal_Data.class);
                appealDataIntent.putExtra("userID", userId);
                appealDataIntent.putExtra("user_chackID", userCheckId);
                appealDataIntent.putExtra("PlaceID", placeId);
                appealDataIntent.putExtra("Issues_FilesID", issuesFilesId);
                appealDataIntent.putExtra("appealTableID", appealTableId);
                appealDataIntent.putExtra("Subject_Searsh", searchText);
                startActivity(appealDataIntent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

            }
        });
        floatingButton=(FloatingActionButton)findViewById(R.id.flop_data);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only marks the field with an error; no query runs
                // and searchText keeps its previous value.
                if(searchField.getText().toString().trim().length()==0)
                {
                    searchField.setError(" \u064a\u062c\u0628 \u0627\u062f\u062e\u0644 \u0646\u0635 !");
                }
                else{
                    searchText=searchField.getText().toString().trim();

                    new LoadAppealsTask().execute();
                }
                // Runs in both branches, so after a blank submit it shows the previous searchText,
                // which is empty if nothing was ever searched.
                Toast.makeText(context, searchText, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes the connection shared with the tasks; a close failure is only logged.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // All three items are hidden, including the search action, but its SearchView still gets a
        // listener below.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        SearchView searchView=(SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search)) ;
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query resets searchText to empty; any other text change leaves it
                // as it was.
                if(TextUtils.isEmpty(newText))
                {
                    searchText="";
                }
                return true;

            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                return true;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_exit) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();

            return true;
        }
        // Consumed with no action; any other item goes to the default handling.
        if (id == R.id.action_view) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @SuppressLint("StaticFieldLeak")
    public class LoadAppealsTask extends AsyncTask<Void, String, String> {
        List<Map<String  , String >> myData = null;
        Boolean loaded=false;
        /**
         * Counts matching rows per IDDD and Nameee pair; the single placeholder is bound to
         * searchPattern.
         */
        String  query="SELECT   IDDD AS Issues_Appeal_Table_ID, Nameee AS Issues_Appeal_Table_Name, COUNT(*) AS CountValue FROM VA_DataAll_Naqd WHERE subjectt Like ? GROUP BY IDDD, Nameee";
        /**
         * Evaluated when the task is constructed, so searchText "land" gives "%land%", matching it
         * anywhere in subjectt; a % or _ typed by the user acts as a LIKE wildcard.
         */
        String  searchPattern="%"+searchText+"%";


        @Override
        protected void onPreExecute() {
            // A fresh list for each run, so rows from an earlier search are not carried over.
            myData = new ArrayList<Map<String  , String >>() ;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected String doInBackground(Void... params) {

            // Without a connection no adapter is built, so onPostExecute reattaches whatever
            // adapter the field already holds, null before the first successful run.
            if (connection == null) {
                return null;
            }
            try {
                PreparedStatement preparedStatement = connection.prepareStatement(query);
                preparedStatement.setString(1, searchPattern);
                statement = preparedStatement;
                resultSet = preparedStatement.executeQuery();
                while(resultSet.next()) {
                    // One map per group: AppealTableID keeps the raw ID for the click handler,
                    // while the other two keys hold the name and count with fixed text labels for
                    // display.
                    Map<String,String> datanum= new HashMap<String,String>();
                    datanum.put("AppealTableID", resultSet.getString("Issues_Appeal_Table_ID"));
                    datanum.put("Table_Name", "\u0623\u062d\u0643\u0627\u0645 \u0646\u0642\u0636 : "+ resultSet.getString("Issues_Appeal_Table_Name"));
                    datanum.put("CountValueno", "\u0639\u062f\u062f :"+resultSet.getString("CountValue")+" \u062d\u0643\u0645 ");
                    myData.add(datanum);
                }

                // Only the two display keys are bound to the card's two TextViews; AppealTableID
                // is carried but not shown.
                String[] from={"Table_Name","CountValueno"};
                int[] to={R.id.tx_data_appeal,R.id.tx_data_appeal_num};
                // Built here on the worker thread but attached to the ListView only in
                // onPostExecute, on the UI thread.
                adapter = new SimpleAdapter(context,myData,R.layout.get_issues_appeal_card,from,to);
                statement.cancel();
            } catch (SQLException e) {

            }

            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            listView.setAdapter(adapter);
        }

    }

/**
 * Reports whether onCreate obtained a connection by inspecting only the connection field, then
 * shows statusMessage in a Snackbar.
 */
@SuppressLint("StaticFieldLeak")
public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
    String statusMessage="";
    Boolean connected=false;

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(Void... params) {

        try {
            if (connection == null) {
                statusMessage ="Check Your Internet Access!";
            } else {
                connected=true;
                statusMessage = "avosmis plus ...";


            }
        } catch (Exception exception) {
            connected=false;

        }

        return null;
    }

    @Override
    protected void onPostExecute(String r) {
        Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
        if (connected) {
        }
    }
}

}

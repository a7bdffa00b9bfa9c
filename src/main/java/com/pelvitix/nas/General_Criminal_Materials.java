/*
 * Searches a remote SQL table of criminal-law rulings by a substring of the subject column and
 * shows the matches in a list whose rows can be shared as plain text. onCreate opens the shared
 * JDBC connection only when the network checker reports a connection, builds the UI and the banner
 * ad, then starts ConnectionCheckTask (snackbar plus total row count) and LogTask (inserts a visit
 * row for the user). The floating button or the view menu item starts DataLoadTask, which reads
 * the current searchText, builds the shared adapter and replaces the list contents. The connection
 * is closed in onDestroy.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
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

public class General_Criminal_Materials extends AppCompatActivity {
    ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Stays null when the network check fails or the connector throws a NullPointerException;
     * every task and loadCount checks or depends on it, and onDestroy closes it.
     */
    Connection connection;
    EditText searchEdit ;
    TextView countView;
    ListView listView;
    /**
     * Built by DataLoadTask from the row maps and read by both click listeners, so a list position
     * indexes straight into that task's results.
     */
    SimpleAdapter adapter;
    ResultSet resultSet;
    /**
     * Read from the launching intent; 0 also means the key was absent, which makes LogTask skip
     * logging.
     */
    int userId ;
    String title = "عدد الاحكام المتاحة .." ;
    /**
     * Holds the total row count after loadCount, then the number of matches after each search, so
     * the label shows whichever ran last.
     */
    int count =0 ;
    FloatingActionButton fab;
    final Context context = this;
    /**
     * Written by the floating button and the search view listener, and copied into a LIKE pattern
     * when a DataLoadTask is constructed.
     */
    String searchText = "";

    /**
     * Sends the text through an ACTION_SEND intent so the user picks the receiving app.
     */
    public void shareText(String shareText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Reads the first row's Count_Data_Appeal into count and leaves count unchanged if no row
     * comes back. SQLExceptions from createStatement or executeQuery reach the caller, while those
     * inside the try block are swallowed.
     */
    @SuppressLint("SetTextI18n")
    public void loadCount() throws SQLException {
        String query ="select COUNT(General_Criminal_Materials_ID) AS Count_Data_Appeal  From General_Criminal_Materials ";
        Statement statement = connection.createStatement();
        ResultSet resultSet = statement.executeQuery(query);
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    count =resultSet.getInt("Count_Data_Appeal");
                }
                resultSet.next();
            }
            statement.cancel();

        }catch(SQLException e1){ e1.getMessage();}
    }

    /**
     * Opens the connection, sets up the views, the ad and the listeners, then starts the status
     * and log tasks. Both tasks run after the connection attempt, so they see its result.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_data_appeal);

        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();

            }else {Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();}
        }catch (NullPointerException ex){ex.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show(); }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");//in style of progressBar
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);


        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the launching intent has no extras, so this line assumes the
        // caller always supplies userID.
        userId = bundle.getInt("userID");

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        tb.setSubtitle("المواد الجنائية..");
        tb.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(tb);


        countView = findViewById(R.id.tx_per_data);
        listView = findViewById(R.id.lstcountry);
        searchEdit = findViewById(R.id.ed_searsh);

//___________________AdView ___________________________________________
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        // Ad loading is independent of the database connection; the listener below only reports ad
        // events as toasts.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Show a toast on each ad event
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(context, "S", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(context, "F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText(context, " F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded() {
                Toast.makeText(context, " L", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdOpened() {
                Toast.makeText(context, " O", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked() {
                Toast.makeText(context, " C", Toast.LENGTH_LONG).show();
            }
        });

        // ________________CoordinatorLayout______________________
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        //---------------------------------------------------------
        //Show Online or Offline
        new ConnectionCheckTask().execute();
        // Show the current count
        countView.setText(title + ":- " + count);

        //--------------------------------------------------------
        //Log Data
        new LogTask().execute();

        // Long press shares the tapped row's prebuilt data_share text after a fixed header.
        // Returning true consumes the event, so the short-click listener does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
                // The cast holds because DataLoadTask stores a HashMap for every row.
                HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);
                String dataText = item.get("data_share");
                shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى" + "\n" + "http://play.google.com/store/apps/details?id=com.pelvitix.nas" + "\n"
                        + "\n" + "---------------------------------" + "\n" + dataText);

                return true;
            }
        });

        // A normal tap shares the same text as a long press.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);
                String dataText = item.get("data_share");
                shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى" + "\n" + "http://play.google.com/store/apps/details?id=com.pelvitix.nas" + "\n"
                        + "\n" + "---------------------------------" + "\n" + dataText);
            }
        });

        //--------------------------------------
        fab = (FloatingActionButton) findViewById(R.id.flop_data);
        // Starts a search only for non-blank input. Trimming means "  x " searches for "x", and
        // all-space input counts as empty.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On empty input the field shows an error and no task starts, so the toast below
                // repeats the previous search text, or nothing if none was ever set.
                if (searchEdit.getText().toString().trim().length() == 0) {
                    searchEdit.setError(" يجب ادخل نص !");
                } else {
                    searchText = searchEdit.getText().toString().trim();
                    new DataLoadTask().execute();

                }
                Toast.makeText(context, searchText, Toast.LENGTH_LONG).show();

            }
        });
        //------------End On Create ------------------------------

    }

    /**
     * Closing here releases the single connection that every task in this activity shares.
     */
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

    /**
     * The add, view and search items are hidden, but the search view still gets a listener that
     * keeps searchText in step with its query.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        //-----------------------------
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        // Only text changes update searchText; submitting does nothing here, so a search still
        // needs the button or the view item.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    searchText = "";
                } else {
                    searchText = newText;
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }
        });

        //-------------------------------------------
        return true;
    }

    /**
     * The exit item finishes the activity, which leads to onDestroy closing the connection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            context.stopService(new Intent(context, General_Criminal_Materials.class));
            finish();
            return true;
        }
        // Reruns the search with whatever searchText holds; when it is empty the pattern is "%%",
        // which matches every row with a non-null subject.
        if (id == R.id.action_view) {
            new General_Criminal_Materials.DataLoadTask().execute();
            return true;
        }
        if (id == R.id.action_add) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //----------------------------------------
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        /**
         * Written in the background and read in onPostExecute. Status depends only on whether the
         * connection field is non-null; no query is sent.
         */
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (connection == null) {
                    success = false;
                    message = "Check Your Internet Access!";
                } else {
                    message = "Avosmis+ ...";
                    success = true;
                }
            } catch (Exception ex) {
                success = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // The snackbar always shows, with either the access warning or the app label. The
            // count query runs only when a connection exists.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (success) {
                try {
                    // An SQLException here is printed and the label keeps its earlier value.
                    loadCount();
                    countView.setText(title + ":- " + count);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records one visit in Log_SYS for the current user and table name. The result is stored in
     * found and not otherwise used.
     */
    @SuppressLint("StaticFieldLeak")
    public class LogTask extends AsyncTask<Void, String, String> {
        Boolean found = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            // Skipped for a zero user id and, inside, for a missing connection, so found stays
            // false in both cases.
            if (userId != 0) {
                try {
                    if (connection != null) {
                        // The numeric user id is concatenated into the SQL text as a quoted
                        // literal.
                        String query = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('" + userId + "','General_Criminal_Materials','لايوجد');";
                        Statement statement = connection.createStatement();
                        resultSet = statement.executeQuery(query);

                        // found becomes true only when the executed statement yields a row; any
                        // exception, including one thrown by executeQuery, leaves it false.
                        if (resultSet.next()) {
                            found = true;
                        } else {
                            found = false;
                        }
                        statement.cancel();
                    }
                } catch (Exception ex) {
                    found = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if (found) { }else { }
        }
    }

    /**
     * Runs one LIKE search and swaps the list adapter. Each execution needs a new instance,
     * because an AsyncTask runs only once and the pattern is fixed at construction.
     */
    @SuppressLint("StaticFieldLeak")
    public class DataLoadTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> results = null;
        /**
         * The subject filter is a bound parameter, so quotes in the search text are sent as data.
         */
        String query ="SELECT Criminal_Num , Criminal_Year ,Criminal_Adress , Criminal_Nots ,Criminal_Subject  " +
                "FROM Get_General_Criminal_Materials  where Criminal_Subject Like ?";
        // Search pattern taken when the task is created
        String pattern = "%" + searchText + "%";
        /**
         * Set to true only after the whole result set has been read and the adapter built, so an
         * early return or an SQLException leaves it false.
         */
        Boolean found = false;

        /**
         * A fresh list on each run keeps earlier results out of the new adapter.
         */
        @Override
        protected void onPreExecute() {results = new ArrayList<>();
        }


        @Override
        protected String doInBackground(Void... params) {

            try {
                // Without a connection, the early return leaves found false and onPostExecute
                // clears the list.
                if (connection == null) return null;
                PreparedStatement statement = connection.prepareStatement(query);
                // Wraps the text in wildcards: for searchText "abc" the pattern is "%abc%", which
                // matches any subject containing abc.
                statement.setString(1, pattern);
                java.sql.ResultSet resultSet = statement.executeQuery();
                // Each row becomes one map. Its five display keys feed the card views, and
                // data_share carries the labelled text used for sharing.
                while (resultSet.next()) {
                    java.util.Map<String, String> datanum = new HashMap<>();
                    datanum.put("data_appealnum", resultSet.getString("Criminal_Num"));
                    datanum.put("data_appealyear", resultSet.getString("Criminal_Year"));
                    datanum.put("data_appealadress", resultSet.getString("Criminal_Adress"));
                    datanum.put("data_appealnots", resultSet.getString("Criminal_Nots"));
                    datanum.put("data_appealsubject", resultSet.getString("Criminal_Subject"));
                    // Repeats the five columns under Arabic labels, one per line, so a shared row
                    // reads as a whole.
                    datanum.put("data_share", "رقم الطعن :\n" + resultSet.getString("Criminal_Num") + "\nسنة الطعن: \n" + resultSet.getString("Criminal_Year")
                            + "\nعنوان القاعدة: \n" + resultSet.getString("Criminal_Adress") + "\nالموجز :\n" + resultSet.getString("Criminal_Nots")
                            + "\nالقاعدة: \n" + resultSet.getString("Criminal_Subject"));

                    results.add(datanum);
                }
                // from and views pair up by index, so the key order must match the view id order:
                // key 0 goes to the number view, and so on.
                String[] from = {"data_appealnum", "data_appealyear", "data_appealadress", "data_appealnots","data_appealsubject"};
                int[] views = {R.id.tx_data_appeal_num ,R.id.tx_data_appeal_year ,R.id.tx_data_appeal_adress,R.id.tx_data_appeal_nots ,R.id.tx_data_appeal_subject};

                // The adapter is built off the UI thread but only attached to the list in
                // onPostExecute.
                adapter = new SimpleAdapter(context, results, R.layout.show_data_appeal_card, from, views);
                // A search with zero matches still counts as found, giving an empty adapter and a
                // count of 0.
                found = true;
                statement.cancel();
            } catch (SQLException ex) {
            }
            return null;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String r) {
            // A failed search clears the list instead of showing a previous result.
            if (!found) {
                adapter = null;
            }
            // The count comes from the adapter, so a failed search shows 0 and a successful search
            // shows its number of matches, for example 12 for twelve rows.
            count = adapter == null ? 0 : adapter.getCount();
            listView.setAdapter(adapter);
            countView.setText(" عدد الاحكام :   " + count);
            if (found) {
            } else {
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

}

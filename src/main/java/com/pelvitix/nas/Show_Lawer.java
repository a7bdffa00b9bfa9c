/*
 * Loads a list of areas and their counts from a database view, and opens a detail screen for the
 * area the user taps. The toolbar search filters that list. onCreate asks for a JDBC connection
 * only when the network checker reports connectivity. It then starts ConnectionCheckTask, which
 * starts LoadCitiesTask when the connection is non-null. The three inner AsyncTask classes share
 * the activity's connection, progressDialog and adapter fields. The adapter is read by both the
 * list and the search listener. Tapping the rate label runs LogInsertTask and opens a store
 * listing, and destroying the activity closes the connection and empties the cache directory.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Show_Lawer extends AppCompatActivity {

/**
 * The activity itself, used as the context for toasts, the dialog, the adapter and services.
 */
final Context context = this;
TextView perDataView;
ProgressDialog progressDialog;
private CoordinatorLayout coordinatorLayout;
/**
 * Set once in onCreate and left null when offline or when the connect step throws
 * NullPointerException. ConnectionCheckTask tests it for null, and LoadCitiesTask and
 * LogInsertTask query through it.
 */
Connection connection;
Statement statement;
/**
 * Written by LoadCitiesTask's query and closed by the exit menu item.
 */
ResultSet resultSet;
/**
 * Null until a LoadCitiesTask background step completes without an SQLException, which is why the
 * search listener checks it first.
 */
SimpleAdapter adapter;
ListView listView;
TextView rateView;
/**
 * Starts at 0 and serves LogInsertTask both as a first-call flag and as the User_ID value it
 * writes.
 */
int userId;

/**
 * Works depth first, because File.delete fails on a non-empty directory. For a directory a holding
 * file b, b is deleted first and then a. A plain file skips the loop and is deleted directly. The
 * first child that fails to delete stops the walk, and false is returned.
 */
public static boolean deleteRecursive(File fileOrDirectory) {
    if (fileOrDirectory != null && fileOrDirectory.isDirectory())
        for (String child : fileOrDirectory.list()) {
            File f = new File(fileOrDirectory, child);
            if (!deleteRecursive(f)) return false;
        }
    return fileOrDirectory.delete();
}
// Deletes everything in the app's cache directory except "lib"
public void clearAppData() {
    File cache = getCacheDir();
    File appDir = cache;
    // Each entry other than "lib" is removed with its subtree. The log line is written whatever
    // deleteRecursive returned.
    if (appDir.exists()) {
        String[] children = appDir.list();
        for (String s : children) {
            if (!s.equals("lib")) {
                deleteRecursive(new File(appDir, s));
                Log.i("EEEEEERRRRRROOOOOOORRRR", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
            }
        }
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_mainavome);
        try {
            // When there is no connectivity, connection stays null, and ConnectionCheckTask later
            // shows its no-access snackbar.
            if (NetworkChecker.isConnected(context)) {
                // Establish the database connection
                connection = DatabaseConnector.getConnection();

            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        } catch (NullPointerException ex) {
        // Catches a NullPointerException from the network check or the connect step and shows the
        // same toast as the offline case.
        ex.getMessage();
        Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        // One dialog is shared by all three tasks. Each shows it in onPreExecute and hides it in
        // onPostExecute.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Toolbar toolbare;
        toolbare = findViewById(R.id.toolbar);
        toolbare.setSubtitle("السادة المحامين ..");
        toolbare.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbare);
        perDataView = findViewById(R.id.tx_per_data);
        perDataView.setText(getResources().getString(R.string.ser323));
        rateView = findViewById(R.id.tx_loadavome);
        listView = findViewById(R.id.lstcountry);
        // Starts the chain of a connection check followed by the list load. The listeners set
        // below are already in place before any result arrives, because onPostExecute runs later
        // on the UI thread.
        new ConnectionCheckTask().execute();//Check Connection database
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long id)
            {

                // SimpleAdapter.getItem reads its current, possibly filtered data, so position i
                // matches the row shown. The map is one built in LoadCitiesTask, so "citiesname"
                // carries the appended count, as in "Cairo ( 12  )", and the Town extra includes
                // it.
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>)
                        adapter.getItem(i);
                String town= map.get("citiesname");
                // Integer.decode turns the id string into the int extra, and a non-numeric id
                // throws NumberFormatException.
                int citiesid = Integer.decode(map.get("citiesid"));

                Intent intent = new Intent(getApplicationContext(), Show_LawersData.class);
                intent.putExtra("citiesid",citiesid);
                intent.putExtra("Town", town);
                startActivity(intent);
            }

        });
        rateView = findViewById(R.id.tx_loadavome);
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log task runs in the background while the store intent starts at once,
                // without waiting for the insert.
                new LogInsertTask().execute();
                 // Open the app's store page
                try {
                    // The store app is tried first. If no activity handles that package,
                    // ActivityNotFoundException sends the user to the web listing instead.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.pelvitix.avome"));
                    i.setPackage("com.android.vending");
                    startActivity(i);
                }
                catch(ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.pelvitix.avome")));
                }

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadCitiesTask extends AsyncTask<Void, String, String> {

        List<Map<String, String>> cities = null;
        Boolean dataBase = false;

        @Override
        protected void onPreExecute() {

            progressDialog.show();
            // A fresh list for each execution, filled in doInBackground.
            cities = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // This local statement hides the field of the same name. The view is sorted by
                // CountCity descending, so the areas with the most entries come first.
                Statement statement = connection.createStatement();
                String sql = "select CountCity , cities_id , cities_name , Towen  from V_LawerAeraCount ORDER BY CountCity DESC";
                resultSet = statement.executeQuery(sql);
                while (resultSet.next()) {
                    Map<String, String> item = new HashMap<>();
                    // "cityname" is stored but not bound, since only "Towens" and "citiesname"
                    // appear in the from array.
                    item.put("citiesid", resultSet.getString("cities_id"));
                    item.put("Towens", resultSet.getString("Towen"));
                    item.put("cityname", resultSet.getString("cities_name"));
                    item.put("citiesname", resultSet.getString("cities_name") + " ( " + resultSet.getString("CountCity") + "  )");

                    cities.add(item);
                }
                 // from and to pair by index: "Towens" goes to tx_twaen and "citiesname" goes to
                 // tx_citys.
                 String[] from = { "Towens","citiesname" };
                int[] to = {R.id.tx_twaen, R.id.tx_citys };
                adapter = new SimpleAdapter(context,cities, R.layout.show_lawerdata_card, from, to);
             }
            catch (SQLException ex) {
            }
            // The returned text is not read by onPostExecute. On an SQLException, adapter keeps
            // its earlier value, which is null on the first run, so the list stays empty.
            return "Show Data .. ";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(final String result) {
            // The adapter was built in the background, but it is attached here on the UI thread.
            listView .setAdapter(adapter);

            progressDialog.hide();
            if (dataBase) {
            }
        }
        }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        /**
         * Both fields are set in doInBackground and read in onPostExecute. isSuccess decides
         * whether the list load follows.
         */
        String message = "";
        Boolean isSuccess = false;

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPreExecute()
        {
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {

            try {
                // Only the null test on the connection from onCreate is made, and no query is run.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "avosmis plus ...";
                    isSuccess = true;
                }
            } catch (Exception ex) {
                isSuccess = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // The snackbar shows in both outcomes, with the no-access text or the success text.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            if (isSuccess) {
                // The list load starts only after a non-null connection is found.
                new LoadCitiesTask().execute(); //Load Operations Data
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
        // Seven items of the shared menu resource are hidden here, while search and any other
        // items in the resource stay visible.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(false);
        menu.findItem(R.id.act3).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens on each text change.
                return false;
            }

            // Each text change filters the adapter. Before the cities load, adapter may still be
            // null, and the text change is ignored.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter == null) {
                    return true;
                }
                // An empty query resets the filter so all rows show again.
                if (TextUtils.isEmpty(newText)) {
                    adapter.getFilter().filter("");
                    listView.clearTextFilter();
                } else {
                    adapter.getFilter().filter(newText);
                    // The adapter filter runs asynchronously and refreshes the adapter when it
                    // finishes.
                    listView .setAdapter(adapter);
                }
                return true;
            }

        });

        return true;
    }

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
        // The app's cache is emptied each time this activity is destroyed, including on configuration
        // changes such as rotation.
        clearAppData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The close transition is set on every key press, not only on Back.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        // Only Back finishes the activity before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        finish();  context.stopService(new Intent(context,Show_Lawer.class));
        }
        // The default handling still runs after finish.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            try {
                // The result set from the last load is closed before finishing.
                if (resultSet != null) {
                    resultSet.close();
                }
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                finish();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return true;
        }
        // The search item is consumed here, because its action view handles the input.
        if (id == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

     @SuppressLint("StaticFieldLeak")
    public class  LogInsertTask extends AsyncTask<Void, String, String>
    {
        /**
         * A new task instance is created for each tap, so message starts empty each time. It is
         * both returned and read directly in onPostExecute.
         */
        String message = "";
        Boolean isSuccess = false;

       @Override
        protected void onPreExecute()
        {
            progressDialog.show();
       }
        @Override
        protected String doInBackground(Void... params) {
            // The first call only marks the user; later calls write a log entry
            if (userId==0){
                // Tap one only changes userId from 0 to 1, so its toast shows an empty message.
                // Tap two and later taps insert a row with User_ID '1'.
                userId=1;
          }
            else {
        try
        {
            if (connection == null) {

                message = "Check Your Internet Access!";
            } else {
                    // userId is concatenated into the SQL text as a quoted literal.
                    String insertQuery = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('"+userId+"','avome','لايوجد');";
                    statement = connection.createStatement();
                    // The INSERT is run through executeUpdate and its update count is checked. Any
                    // exception thrown here is caught below, and its message becomes the toast
                    // text.
                    int rows = statement.executeUpdate(insertQuery);
                    // isSuccess and message are set only from whether a row was inserted. Nothing
                    // reads isSuccess afterwards except an empty branch.
                    if (rows > 0) {
                        message = "successful";
                        isSuccess = true;
                                     } else {
                        message = "Invalid!";
                        isSuccess = false;
                    }
                }

        }
        catch (Exception e) {
            isSuccess = false;
            message = e.getMessage();
        }
    }
   // onPostExecute reads the message field and not this return value.
   return message;
    }

        @Override
        protected void onPostExecute(String r) {
            progressDialog.hide();
            // Shows "successful", "Invalid!", an exception message, the no-access text, or empty
            // text on the first tap.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
               ;
            }
        }
    }
}

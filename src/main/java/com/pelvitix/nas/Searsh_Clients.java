/*
 * Lets a user pick one of their clients from a database-backed list and hands the choice back to
 * the calling screen as an activity result. onCreate opens the JDBC connection when the network
 * check passes. Each onStart runs ConnectionCheckTask, which starts LoadClientsTask only if that
 * connection exists. LoadClientsTask queries the clients of userId, builds a SimpleAdapter off the
 * UI thread and attaches it to the list afterwards. The search box then filters that adapter in
 * memory rather than querying again, and onDestroy closes the connection and empties the cache
 * directory.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Searsh_Clients extends AppCompatActivity {

    /**
     * Anchor view for the Snackbar messages shown after the connection check and after each load.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Null when the network check fails in onCreate; the tasks and the insert dialog read it, and
     * onDestroy closes it.
     */
    Connection connection;
    ListView clientsList;
    /**
     * Replaced by every LoadClientsTask run and null until the first run assigns it.
     */
    SimpleAdapter adapter;
    /**
     * Read from the launching intent's "userID" extra; it scopes the client query and is forwarded
     * to the create-client screen.
     */
    int userId;
    final Context context = this;
    /**
     * Overwritten by each load, which reads its rows on the background thread.
     */
    ResultSet resultSet;
    TextView createClientText;
    ProgressDialog progressDialog;
    /**
     * Never reassigned in this class, so every load builds the pattern "%%" and narrowing happens
     * in the adapter filter instead.
     */
    String searchText = "";


    // Deletes a file or a whole directory tree; returns false as soon as a child could not be deleted.
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Children are deleted depth-first before their parent, because File.delete removes a
        // directory only when it is empty.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list()) {
                // The first child that cannot be deleted stops the walk, leaving its later
                // siblings and every ancestor in place.
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        return fileOrDirectory.delete();

    }


    /**
     * Deletes everything in the cache directory except a "lib" entry, on every destroy of this
     * screen.
     */
    public void clearPrivateData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = null;
        // On API 19 and later the cache path is wrapped in a new File that the loop below lists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String applicationDirectoryName = cacheDirectory.getPath();
            applicationDirectory = new File(applicationDirectoryName);
        }
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                // A "lib" entry is kept; every other entry of the cache is removed.
                if (!fileName.equals("lib")) {
                    deleteRecursive(new File(applicationDirectory, fileName));
                    Log.i("EEEEEERRRRRROOOOOOORRRR", "**************** File /data/data/APP_PACKAGE/" + fileName + " DELETED *******************");
                }
            }
        }

    }

    /**
     * Sets up the connection, dialog, toolbar and the two click handlers; loading itself starts
     * later from onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searsh_client);
        //get connection to data_base
        try {
            // The connection is opened only when NetworkChecker reports connectivity; otherwise it
            // stays null and a connection-error toast is shown.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        } catch (NullPointerException e1) {
            // A NullPointerException thrown during the check or the connect gets the same toast,
            // leaving connection null.
            e1.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

        }
        //define progress dialog ...

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        //define snack_bar ...
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        //define user id ...

        userId = getIntent().getExtras().getInt("userID");
        //Toolbar and toolbar title and sub title

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("البحث عن موكلين ...");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        clientsList = (ListView) findViewById(R.id.lstcountry);
        createClientText = (TextView) findViewById(R.id.tx_create_client);


        // Tapping a row returns the picked client to the caller with result code 3 and closes this
        // screen.
        clientsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull AdapterView<?> a, View v, int position, long id) {

                // The item is the HashMap built by LoadClientsTask, so the keys read here must
                // match the ones it puts.
                HashMap<String, String> row = (HashMap<String, String>) adapter.getItem(position);
                // "ClientsName" holds name and address joined by a newline, so a client "A" at "B"
                // is returned as "A\nB".
                String clientsNames = row.get("ClientsName");
                // Integer.decode parses the id text, e.g. "42" becomes 42; a non-numeric id throws
                // NumberFormatException.
                int clientsID = Integer.decode(row.get("ClieID"));

                Intent returnIntent = new Intent();
                returnIntent.putExtra("ClientsNames", clientsNames);
                returnIntent.putExtra("ClientID", clientsID);
                setResult(3, returnIntent);
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

            }
        });
        //Create new client
        createClientText = (TextView) findViewById(R.id.tx_create_client);
        // Opens Create_Clients_Add for this user with user_chackID 0; when this screen is shown
        // again, onStart reruns the check and the load.
        createClientText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {

                Intent intent = new Intent(getApplicationContext(), Create_Clients_Add.class);
                intent.putExtra("userID", userId);
                intent.putExtra("user_chackID", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Edit, view, delete and add are hidden, leaving search visible.
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        // onQueryTextChange filters on each text change; onQueryTextSubmit only consumes the
        // event.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {

                try {
                    // An empty query resets the filter and clears the ListView text filter,
                    // showing every loaded row again; any other query narrows the loaded rows with
                    // SimpleAdapter's own filter, without a new database query.
                    if (TextUtils.isEmpty(query)) {
                        adapter.getFilter().filter("");
                        clientsList.clearTextFilter();
                    } else {
                        adapter.getFilter().filter(query);
                    }

                } catch (NullPointerException e) {
                    // Before the first load assigns adapter, getFilter throws
                    // NullPointerException, which is caught so typing then has no effect.
                    e.getMessage();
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
    protected void onDestroy() {
        // A failure to close the connection is only printed, and the cache is cleared regardless.
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        clearPrivateData();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Exit finishes this screen with the closing animation and sets no result.
        if (item.getItemId() == R.id.action_exit) {
            stopService(new Intent(context, Searsh_Clients.class));
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        if (item.getItemId() == R.id.action_add) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.prompts_emp, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setView(promptView);

            final EditText editText = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);


            // setup a dialog window
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Blank or whitespace-only input only shows a toast and inserts nothing.
                    if (editText.getText().toString().trim().length() == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال نص ... ", Toast.LENGTH_SHORT);
                        if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape); // no view for text toasts from API 30
                        toast.show();
                    } else {
                        // The trimmed text and userId as a string fill the two placeholders.
                        String query = "INSERT INTO Issues_Proceedings_Type (Issues_Proceedings_Name,Issues_Proceedings_User)VALUES(?,?);";
                        try {
                            // Without a connection the click returns before inserting or
                            // reloading.
                            if (connection == null) {
                                return;
                            }
                            PreparedStatement statement = connection.prepareStatement(query);
                            statement.setString(1, editText.getText().toString().trim());
                            statement.setString(2, String.valueOf(userId));
                            statement.executeUpdate();
                            statement.close();
                        } catch (Exception ex) {
                        }
                        // The list is reloaded whether or not the insert succeeded, since any
                        // exception above is swallowed.
                        new LoadClientsTask().execute();

                    }
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            // create an alert dialog
            AlertDialog alertD = alertDialogBuilder.create();
            alertD.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

            /*
            start connection checker ...
            --> Check Your Internet conection .
             */


    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {

        /**
         * Checks only whether onCreate obtained a connection: null gives the warning message,
         * otherwise the success message is set and connected becomes true.
         */
        String statusMessage = "";
        Boolean connected = false;

        @Override

        protected String doInBackground(Void... params) {

            try {

                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";

                } else {
                    statusMessage = "avosmis plus ...";
                    connected = true;
                }

            } catch (Exception ex) {
                connected = false;

            }
            return statusMessage;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after the check; the load starts only when connected.
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            if (connected) {
                new LoadClientsTask().execute();
            }
        }
    }

    /*
    Data method for reading from data base and insert inside listView .
     */

    @SuppressLint("StaticFieldLeak")
    public class LoadClientsTask extends AsyncTask<Void, String, String> {

        /**
         * Created in onPreExecute on the UI thread before doInBackground fills it.
         */
        List<Map<String, String>> rows = null;
        Boolean loaded = false;
        /**
         * The first placeholder restricts rows to userId and the second takes the LIKE pattern.
         */
        String query = "select Clients_ID , Clients_Name  , Clients_Address From V_AND_Clients_Data Where User_App_ID = ? and Clients_Name Like ?";
        // the search text is taken when the task is created
        String searchPattern = "%" + searchText + "%";
        /**
         * Set to "Show Data .. " after the query whether or not it threw, so the Snackbar always
         * shows it.
         */
        String statusMessage = "";


        @Override
        protected String doInBackground(Void... params) {
            try {
                // Runs on a background thread; an SQLException leaves adapter as the previous load
                // set it, or null, and the row list unused.
                PreparedStatement statement = connection.prepareStatement(query);
                statement.setString(1, String.valueOf(userId));
                statement.setString(2, searchPattern);
                resultSet = statement.executeQuery();

                // Data adding ..
                while (resultSet.next()) {

                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("ClieID", resultSet.getString("Clients_ID"));
                    // Name and address share one text so the single bound view shows them on two
                    // lines.
                    dataMap.put("ClientsName", resultSet.getString("Clients_Name") + "\n" + resultSet.getString("Clients_Address"));
                    rows.add(dataMap);

                }

                // Only "ClientsName" is bound, to the tx_eg_a_name view of each service_card row;
                // "ClieID" stays in the map for the click handler.
                String[] from = {"ClientsName"};
                int[] views = {R.id.tx_eg_a_name};
                // The adapter is built here off the UI thread but attached to the list only in
                // onPostExecute.
                adapter = new SimpleAdapter(context, rows, R.layout.service_card, from, views);
                statement.cancel();

            } catch (SQLException ex) {
            }
            statusMessage = "Show Data .. ";
            return null;
        }

        @Override
        protected void onProgressUpdate(String[] values) {
        }


        @Override
        protected void onPreExecute() {

            // A fresh list per run, so rows from an earlier load are never mixed in.
            rows = new ArrayList<>();


        }

        @Override
        protected void onPostExecute(String result) {

            // Attaching the new adapter replaces the previous list contents and drops any active
            // filter.
            clientsList.setAdapter(adapter);
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            if (loaded) {

            }
        }

    }

    /*
        ==== Check Your Internet conection ====*
         */


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from Create_Clients_Add, so the list is
        // reloaded each time the screen comes back.
        new ConnectionCheckTask().execute();
    }

}

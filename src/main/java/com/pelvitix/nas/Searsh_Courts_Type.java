/*
 * Lets the user pick a court from the database and returns the choice to the caller as an activity
 * result. onCreate opens the JDBC connection when the network check passes and immediately runs
 * ConnectionCheckTask, which starts LoadCourtsTask when a connection exists. Each search-text
 * change stores the text in searchText and runs a new LoadCourtsTask, so filtering happens in the
 * SQL LIKE rather than in the adapter. The add menu item inserts a court name and reloads the
 * list, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Searsh_Courts_Type extends androidx.appcompat.app.AppCompatActivity {


    private CoordinatorLayout coordinatorLayout;
    /**
     * Stays null when the network check fails; the tasks, the insert dialog and onDestroy all
     * check it before use.
     */
    Connection connection;
    ListView listView;
    /**
     * Rebuilt by every LoadCourtsTask and attached to the list in its onPostExecute.
     */
    SimpleAdapter adapter;
    int userId;
    final Context context = this;
    ResultSet resultSet;
    ProgressDialog progressDialog;
    /**
     * Set by the search listener just before each new LoadCourtsTask, which copies it into its
     * LIKE pattern when constructed.
     */
    String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searsh);

        //get connection to data_base
        try {
            // The connection is opened only when NetworkChecker reports connectivity; otherwise it
            // stays null and a toast is shown.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        } catch (NullPointerException e) {
            // A NullPointerException during the check or the connect gets the same toast and
            // leaves connection null.
            e.getMessage();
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
        toolbar.setSubtitle("البحث عن محكمة..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = (ListView) findViewById(R.id.lstcountry);
        // Starts the check once per creation; loading follows only when a connection was obtained.
        new ConnectionCheckTask().execute();



        // Tapping a row returns the court with result code 2 and closes this screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // The item is the HashMap built by LoadCourtsTask, so these keys must match the
                // ones it puts.
                HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);
                String courtName = map.get("Proceedings_Name");
                // "ProceedingsType_ID" holds the Courts_ID text; e.g. "7" decodes to 7.
                int courtId = Integer.decode(map.get("ProceedingsType_ID"));

                Intent returnIntent = new Intent();
                returnIntent.putExtra("ProceedingsName", courtName);
                returnIntent.putExtra("ProceedingsType_ID", courtId);
                setResult(2, returnIntent);
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A failure to close the connection is only printed.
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
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        // Both add and search are shown here.
        menu.findItem(R.id.action_add).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(true);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {

                try {
                    // Both branches set searchText before constructing the task, since the task
                    // reads it in its field initializer; e.g. typing "ca" then "cai" starts two
                    // queries with "%ca%" and "%cai%".
                    if (TextUtils.isEmpty(query)) {
                        searchText = "";
                        new LoadCourtsTask().execute();
                    } else {
                        searchText = query;
                        new LoadCourtsTask().execute();
                        // Echoes the current query in a short toast.
                        Toast.makeText(getApplicationContext(), searchText, Toast.LENGTH_SHORT).show();
                    }

                } catch (NullPointerException e) {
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
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_exit) {
            stopService(new Intent(context, Searsh_Courts_Type.class));
            finish();
            return true;
        }
        // Add asks for a new court name in a dialog that only OK or Cancel can close.
        if (item.getItemId() == R.id.action_add) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.prompts_emp, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setView(promptView);

            final EditText editText = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Blank or whitespace-only input only shows a toast and inserts nothing.
                    if (editText.getText().toString().trim().length() == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال نص ... ", Toast.LENGTH_SHORT);
                        if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                        toast.show();
                    } else {
                        // The trimmed name and userId as a string fill the two placeholders.
                        String insertQuery = "INSERT INTO Courts (Courts_Name,Courts_User)VALUES(?,?);";
                        try {
                            // Without a connection an error toast is shown and nothing is inserted
                            // or reloaded.
                            if (connection == null) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                return;
                            }
                            PreparedStatement statement = connection.prepareStatement(insertQuery);
                            statement.setString(1, editText.getText().toString().trim());
                            statement.setString(2, String.valueOf(userId));
                            resultSet = statement.executeQuery();
                            resultSet.close();
                        } catch (Exception ex) {
                            // Any exception while inserting clears the input field; the list is
                            // reloaded below either way.
                            editText.setText("");
                        }
                        new LoadCourtsTask().execute();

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
            androidx.appcompat.app.AlertDialog alertD = alertDialogBuilder.create();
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
                new LoadCourtsTask().execute();
            }
        }
    }


    /*
    Data method for reading from data base and insert inside listView .
     */

    @SuppressLint("StaticFieldLeak")
    public class LoadCourtsTask extends AsyncTask<Void, String, String> {

        /**
         * Created in onPreExecute on the UI thread before doInBackground fills it.
         */
        List<Map<String, String>> rows = null;
        Boolean loaded = false;
        /**
         * The single placeholder takes the LIKE pattern; courts are not restricted by userId here.
         */
        String query = "select Courts_ID , Courts_Name  From Get_Courts_Name Where Courts_Name Like ?";
        // the search text is taken when the task is created
        String searchPattern = "%" + searchText + "%";

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Without a connection there is nothing to load, so the task ends here.
                if (connection == null) {
                    return null;
                }
                PreparedStatement statement = connection.prepareStatement(query);
                statement.setString(1, searchPattern);
                resultSet = statement.executeQuery();
                // Data adding ..
                while (resultSet.next()) {

                    Map<String, String> dataMap = new HashMap<>();
                    // The court id and name go under "ProceedingsType_ID" and "Proceedings_Name",
                    // the keys the item click handler reads.
                    dataMap.put("ProceedingsType_ID", resultSet.getString("Courts_ID"));
                    dataMap.put("Proceedings_Name", resultSet.getString("Courts_Name"));
                    rows.add(dataMap);
                }

                // Only the name is bound, to the tx_eg_a_name view of each service_card row.
                String[] fromColumns = {"Proceedings_Name"};
                int[] views = {R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, rows, R.layout.service_card, fromColumns, views);
                statement.cancel();

            } catch (SQLException ex) {
            }
            // After an SQLException or a missing connection, adapter keeps whatever the previous
            // load set.
            return null;
        }

        @Override
        protected void onProgressUpdate(String[] values) {
        }


        @Override
        protected void onPreExecute() {
            // A fresh list per run, so rows from an earlier search are never mixed in.
            rows = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(String result) {

            // Attaches the adapter built in the background; if no load has succeeded yet it is
            // null and the list stays empty.
            listView.setAdapter(adapter);
            if (loaded) {

            }

        }
    }
}

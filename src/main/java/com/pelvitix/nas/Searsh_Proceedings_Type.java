/*
 * Lets the user pick a proceedings type from a searchable list, or add a new one, and hands the
 * pick back to the caller. onCreate opens the connection and starts ConnectionCheckTask, whose
 * result shows a Snackbar and, when connected, starts the first LoadProceedingsTypesTask. Each
 * change in the search box stores the text in searchText and starts another load. Each load
 * captures that text when it is created, queries by name pattern and builds the adapter that its
 * onPostExecute attaches.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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

/**
 * Picker for the proceedings types (bailiff offices) that Issues_Proceedings starts for result 2;
 * it returns the chosen name and id as ProceedingsName and ProceedingsType_ID.
 */
public class Searsh_Proceedings_Type extends AppCompatActivity {

    /**
     * Anchor for the Snackbar that shows the connection check message.
     */
    private CoordinatorLayout coordinatorLayout;
    Connection connection;
    ListView listView;
    /**
     * Written by each load's background step and read by the click handler, so clicks resolve
     * against the most recently built row list.
     */
    SimpleAdapter adapter;
    /**
     * Used only to tag rows inserted through the add dialog.
     */
    int userId;
    final Context context = this;
    /**
     * Empty at start, so the first load uses the pattern %% and lists every type that has a name.
     */
    String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searsh);

        // Only the connection is set up here; if it is missing, ConnectionCheckTask reports it and
        // skips loading.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        userId = getIntent().getExtras().getInt("userID");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("البحث عن قلم المحضرين..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = (ListView) findViewById(R.id.lstcountry);
        // The check result reaches onPostExecute on the main thread, where it may start the first
        // list load.
        new ConnectionCheckTask().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Rows are HashMaps built by the load task, so the cast holds; the id was read as
                // text and decode turns it back into an int, e.g. "15" becomes 15.
                HashMap<String, String> o = (HashMap<String, String>) adapter.getItem(position);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("ProceedingsName", o.get("Proceedings_Name"));
                returnIntent.putExtra("ProceedingsType_ID", Integer.decode(o.get("ProceedingsType_ID")));
                // setResult comes before finish so the caller receives the code and extras.
                setResult(2, returnIntent);
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Among the items toggled here, only add and search are made visible.
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(true);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke starts a new load with the current text; submit does nothing more
                // because the text change has already run the query.
                searchText = query;
                new LoadProceedingsTypesTask().execute();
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
        if (item.getItemId() == R.id.action_exit) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_add) {
            @SuppressLint("InflateParams") View promptView = LayoutInflater.from(context).inflate(R.layout.prompts_emp, null);
            final EditText editText = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setView(promptView);
            // The dialog is not cancelable, so it closes only through OK or Cancel.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Blank or whitespace-only input shows a toast and inserts nothing.
                    if (editText.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "يجب ادخال نص ... ", Toast.LENGTH_SHORT).show();
                    } else {
                        // The trimmed name and the user id, as text, fill the two placeholders.
                        String query = "INSERT INTO Issues_Proceedings_Type (Issues_Proceedings_Name,Issues_Proceedings_User)VALUES(?,?);";
                        try {
                            // The insert runs on the calling thread before the reload below
                            // starts, so the reload can see the new row; a failure only shows a
                            // toast.
                            PreparedStatement statement = connection.prepareStatement(query);
                            statement.setString(1, editText.getText().toString().trim());
                            statement.setString(2, String.valueOf(userId));
                            statement.executeUpdate();
                            statement.close();
                        } catch (Exception ex) {
                            Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                        }
                        // Reloads with the current searchText, so a new type appears only if its
                        // name matches the search in effect.
                        new LoadProceedingsTypesTask().execute();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
         */
        Boolean connected = false;

        @Override
        protected String doInBackground(Void... params) {
            connected = connection != null;
            // One of two fixed messages for the Snackbar, chosen by whether a connection exists.
            return connected ? "avosmis plus ..." : "Check Your Internet Access!";
        }

        @Override
        protected void onPostExecute(String message) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (connected) {
                new LoadProceedingsTypesTask().execute();
            }
        }
    }

    /** Lists the proceedings types whose name holds the search text. */
    @SuppressLint("StaticFieldLeak")
    public class LoadProceedingsTypesTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> rows = new ArrayList<>();
        /**
         * Built when the task is created, so it uses the search text of that moment, e.g. text abc
         * becomes %abc%. The value is bound as a parameter, but any % or _ the user types still
         * acts as a LIKE wildcard.
         */
        String searchPattern = "%" + searchText + "%";

        @Override
        protected String doInBackground(Void... params) {
            try {
                PreparedStatement statement = connection.prepareStatement(
                        "select Issues_Proceedings_Type_ID , Issues_Proceedings_Name From Issues_Proceedings_Type"
                                + " Where Issues_Proceedings_Name Like ? ORDER BY Issues_Proceedings_Name");
                statement.setString(1, searchPattern);
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("ProceedingsType_ID", resultSet.getString("Issues_Proceedings_Type_ID"));
                    dataMap.put("Proceedings_Name", resultSet.getString("Issues_Proceedings_Name"));
                    rows.add(dataMap);
                }
                statement.close();
                // The adapter is assigned only after all rows are read; on an SQL or null-pointer
                // failure the catch leaves the field as it was.
                adapter = new SimpleAdapter(context, rows, R.layout.service_card,
                        new String[]{"Proceedings_Name"}, new int[]{R.id.tx_eg_a_name});
            } catch (SQLException | NullPointerException ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Attaches whatever adapter is current: the new one on success, the previous one after
            // a failure, or null if no load has succeeded yet.
            listView.setAdapter(adapter);
        }
    }
}

/*
 * Lets a user assign a session-day record to one of the people listed under them and attach notes,
 * writing the change to a SQL database over JDBC. On creation it opens one shared connection if
 * the device reports network access, reads the record's keys from the launching intent, and starts
 * a connection check that, on success, loads the selectable people into the spinner. Picking a row
 * stores its ID, and the floating button runs an update that writes that ID and the notes to the
 * matching row. All three tasks share the connection and one progress dialog.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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

public class Slide_Chamber_02_Edit extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Opened once in onCreate and used by every background task; it stays null when the network
     * check fails, and CheckConnectionTask and UpdateChamberTask test for that.
     */
    Connection connection;
    /**
     * One dialog is shown and hidden by all three tasks, so overlapping tasks share a single
     * spinner.
     */
    ProgressDialog progressDialog;
    Statement statement;
    ResultSet resultSet;
    EditText notesEdit;

    TextView chambersDayView;
    TextView subtitleView;

    final Context context = this;

    private CoordinatorLayout coordinatorLayout;
    Spinner unionsSpinner;
    SimpleAdapter unionsAdapter;
    /**
     * Stays 0 because nothing in this class writes it.
     */
    int pendingUnionIndex;

    int userId;
    /**
     * Starts at 0 and is set only by onItemSelected, so UpdateChamberTask treats 0 as no person
     * chosen yet.
     */
    int selectedUnionId;
    /**
     * These five keys come from the intent and together pick the single row that UpdateChamberTask
     * changes.
     */
    int chambersDayId;
    int issuesFilesId;
    int placeId;
    int courtsId;
    String departmentNo;
    String chambersDay;
    FloatingActionButton addButton;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_02_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            // The connection is attempted only when the checker reports network access; otherwise
            // a toast is shown and connection stays null, which the later tasks detect.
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

        Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        Intent intentIn = getIntent();
        // Bundle.getInt returns 0 for a missing key and getString returns null, so an intent
        // without these extras yields zero IDs and null text rather than an error; only a missing
        // extras bundle throws here.
        userId = intentIn.getExtras().getInt("userID");
        chambersDayId = intentIn.getExtras().getInt("ChambersDayID");
        issuesFilesId = intentIn.getExtras().getInt("Issues_FilesID");
        placeId = intentIn.getExtras().getInt("PlaceID");
        courtsId = intentIn.getExtras().getInt("CourtsID");
        departmentNo = intentIn.getExtras().getString("DepartmentNo");
        chambersDay = intentIn.getExtras().getString("ChambersDay");

        unionsSpinner = (Spinner) findViewById(R.id.unionsSpinner);
        unionsSpinner.setOnItemSelectedListener(this);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        notesEdit = (EditText) findViewById(R.id.ed_Nots);

        subtitleView = (TextView) findViewById(R.id.tx_data2);
        subtitleView.setText("توزيع الجلسة ليوم ");

        chambersDayView = (TextView) findViewById(R.id.ed_Issues_Judicial_Chambers_Day);
        chambersDayView.setText(chambersDay);

        // Starts the task chain: the check below launches LoadUnionsTask only if the connection
        // exists, so the spinner gets an adapter only in that case.
        new CheckConnectionTask().execute();

        notesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                if (notesEdit.getText().toString().trim().length() != 50 && notesEdit.getText().toString().trim().length() <= 50) {
                    if (notesEdit.getText().toString().length() >= 50) {
                        if (notesEdit.isFocused()) {

                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        addButton = (FloatingActionButton) findViewById(R.id.flop_all);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap starts a new update task, so repeated taps can send the same update
                // more than once.
                new UpdateChamberTask().execute();

                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

            }
        });


    }

    /**
     * Releases the shared connection opened in onCreate; a close failure is only printed.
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
     * Hides the edit and add entries of the shared menu, so only the exit action stays visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_aex, menu);
        MenuItem edit = menu.findItem(R.id.action_edit);
        edit.setVisible(false);
        MenuItem add = menu.findItem(R.id.action_add);
        add.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Exit finishes the activity with the close animation; add and edit are consumed with no
        // effect because they are hidden.
        if (id == R.id.action_exit) {

            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;

        } else if (id == R.id.action_add) {

            return true;

        } else if (id == R.id.action_edit) {

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the chosen person's ID and the trimmed notes to the session-day row and reports the
     * outcome in a snackbar or toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateChamberTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        /**
         * Read in onPostExecute after the background work ends; true only when the update changed
         * at least one row.
         */
        Boolean saved = false;
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String nots = notesEdit.getText().toString().trim();

            // With no person picked, no SQL runs at all; the task only reports the message and
            // returns.
            if(selectedUnionId == 0){
                statusMessage = "يجب تحديد اسم المحامى   ... ";
                Snackbar.make(coordinatorLayout, statusMessage,  Snackbar.LENGTH_LONG).show();

            }else {
                try {

                    if (connection == null) {
                        statusMessage = "Check Your Internet Access!";
                    } else {

                        // all values are bound as text, as they were compared as quoted strings
                        String query = "UPDATE Issues_Judicial_Chambers_Day SET"+
                                "  App_Emp_ID = ? ,"+
                                "Chambers_Nots   = ?"+
                                " WHERE Issues_Judicial_Chambers_Day_ID  = ? and"+
                                " Issues_Files_ID                    = ? and"+
                                " Place_ID                           = ? and"+
                                " Courts_ID                          = ? and"+
                                " Judicial_Department_No             = ?";
                        PreparedStatement updateStatement = connection.prepareStatement(query);
                        updateStatement.setString(1, String.valueOf(selectedUnionId));
                        updateStatement.setString(2, nots);
                        updateStatement.setString(3, String.valueOf(chambersDayId));
                        updateStatement.setString(4, String.valueOf(issuesFilesId));
                        updateStatement.setString(5, String.valueOf(placeId));
                        updateStatement.setString(6, String.valueOf(courtsId));
                        // String.valueOf turns a null department number into the text "null", so a
                        // missing extra makes the last condition compare against that word.
                        updateStatement.setString(7, String.valueOf(departmentNo));
                        statement = updateStatement;
                        // The update is run through executeUpdate, so success is judged by whether
                        // any row was changed; "successful" is shown only when at least one was,
                        // and any exception leaves saved false and shows its message.
                        int updatedRows = updateStatement.executeUpdate();
                        if (updatedRows > 0) {
                            statusMessage = "successful";
                            Snackbar.make(coordinatorLayout, statusMessage,  Snackbar.LENGTH_LONG).show();

                            saved = true;

                            updateStatement.close();

                        } else {
                            statusMessage = "Invalid!";
                            Snackbar.make(coordinatorLayout, statusMessage,  Snackbar.LENGTH_LONG).show();
                            saved = false;
                        }
                    }

                } catch (final Exception e) {
                    saved = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String s) {

            progressDialog.hide();
            if (saved) {

            }

        }
    }

    /**
     * Reads the row map that LoadUnionsTask built for position i and parses its UnionsID;
     * Integer.decode also accepts 0x prefixes and reads a leading zero as octal, so "010" becomes
     * 8 while "12" stays 12.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        HashMap<String, String> map = (HashMap<String, String>) unionsAdapter.getItem(i);
        selectedUnionId = Integer.decode(map.get("UnionsID"));

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Fills the spinner with the people whose upperid matches this user; it runs only after
     * CheckConnectionTask finds a connection.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadUnionsTask extends AsyncTask<Void, String, String> {

        Boolean loaded = false;
        List<Map<String, String>> unionRows = null;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // The list is created on the UI thread before doInBackground, so each run starts from
            // an empty list.
            unionRows = new ArrayList<>();

        }

        @Override
        protected String doInBackground(Void... voids) {

            String query = "select "
                    + "User_App_ID ,Person_Name "
                    + " From VA_UserAndEmpAndPlace "
                    + "where upperid  = '" + userId + "'"
                    + " GROUP BY User_App_ID ,Person_Name ";

            try {

                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);


                while (resultSet.next()) {
                    // Each map keeps the ID for onItemSelected and the display text that the
                    // adapter binds, with the fixed prompt placed on the line above the name.
                    Map<String, String> datum = new HashMap<String, String>(2);

                    datum.put("UnionsID", resultSet.getString("User_App_ID"));
                    String unionsName = " حدد محامى الجلسة\n" + resultSet.getString("Person_Name");
                    datum.put("UnionsName", unionsName);
                    unionRows.add(datum);

                }

                String[] columns = {"UnionsName"};
                int[] view = {R.id.tx_eg_a_name};
                // Only UnionsName is bound to the card's text view; UnionsID stays in the map for
                // lookup on selection.
                unionsAdapter = new SimpleAdapter(Slide_Chamber_02_Edit.this, unionRows, R.layout.lawes_main_card_01, columns, view);

            } catch (final SQLException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String s) {

            unionsSpinner.setAdapter(unionsAdapter);
            progressDialog.hide();
            if (loaded) {

            }
        }
    }

    /**
     * Turns the connection result from onCreate into a flag and a message, then chains to the
     * loading task.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {

                // No query is sent; the check only tests whether onCreate obtained a connection
                // object.
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";


                } else {
                    statusMessage = "avosmis plus ...";
                    connected = true;
                }

            } catch (Exception e) {
                connected = false;

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The message is shown in both outcomes, and the people list is loaded only when
            // connected is true.
            Snackbar.make(coordinatorLayout, statusMessage,  Snackbar.LENGTH_LONG).show();

            progressDialog.hide();
            if (connected) {

                new LoadUnionsTask().execute();

            }
        }
    }


}

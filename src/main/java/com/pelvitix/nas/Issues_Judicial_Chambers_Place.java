/*
 * Shows a list of judicial chamber places read from a database view and lets the user add a new
 * place for the court, department and user passed in through the launching intent. onCreate opens
 * the shared JDBC connection when the network checker reports a connection, then starts
 * ConnectionCheckTask. That task starts DataLoadTask only when the connection field is non-null.
 * DataLoadTask queries the view into an adapter that it attaches to the list. The floating
 * button's dialog inserts a row over the same connection and then reruns DataLoadTask. Both tasks
 * share one progress dialog, and onDestroy closes the connection.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class Issues_Judicial_Chambers_Place extends AppCompatActivity {

    /**
     * Keeps the activity as a Context so anonymous listeners and the inner tasks can pass it to
     * toasts, dialogs and the adapter.
     */
    final Context context = this;

    /**
     * Shared by both tasks: each shows it in onPreExecute and hides it in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Null when the network check fails or DatabaseConnector throws a NullPointerException; every
     * later database step depends on this.
     */
    Connection connection;
    ResultSet resultSet;
    /**
     * Built off the UI thread by DataLoadTask and attached to the list only in onPostExecute.
     */
    SimpleAdapter adapter;
    TextView textView;
    ListView listView;

     /**
      * Filled from the intent extras and sent as the insert's court and user values; Bundle.getInt
      * yields 0 for a missing key, which the insert guard treats as no id.
      */
     int userId ,courtId ;
     String departmentNo;

    /**
     * Holds the most recent insert statement so it can be closed after execution.
     */
    Statement statement;

    private CoordinatorLayout coordinatorLayout;
    FloatingActionButton showMeButton;


    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.judicial_chambers_place);
        /////////////
        try {
            // When offline, no connection is requested and the field stays null, so the check task
            // later shows its warning and loads nothing.
            if(!NetworkChecker.isConnected(context)) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
            else {
                connection = DatabaseConnector.getConnection();

            }


        } catch(NullPointerException e){
            e.getMessage();

            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);

        progressDialog.setIcon(android.R.drawable.ic_media_pause) ;

        // The check task reads the connection field, so the connection has to be assigned before
        // this call. Only a non-null connection lets the list load run. Its snackbar needs the layout.
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        new ConnectionCheckTask().execute();
        //////////////
        Intent intent=getIntent();
        // The extras are read after the check task is started, which works because that task reads
        // only the connection field.
        userId = intent.getExtras().getInt("userID");
        courtId = intent.getExtras().getInt("CourtsID");
        departmentNo = intent.getExtras().getString("DepartmentNo");

        Toast.makeText(context, "xxxxxx" + departmentNo + "\n" + courtId + "\n" + userId+ "\n" + connection, Toast.LENGTH_SHORT).show();

        showMeButton = (FloatingActionButton) findViewById(R.id.showMe);

        ///////////////
        Toolbar toolbar = findViewById(R.id.toolbar);
        String subtitle = getResources().getString(R.string.label_03);
        toolbar.setSubtitle(subtitle);
        toolbar.setSubtitleTextColor(Color.GRAY);
        setSupportActionBar(toolbar);


        textView = (TextView) findViewById(R.id.tx_per_data);
        String textMessage = "حدد مكان الجلسة لتعم الفائدة على كل الزملاء";
        textView.setText(textMessage);


        listView = findViewById(R.id.lstcountry);

        showMeButton = (FloatingActionButton) findViewById(R.id.showMe);

        showMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Inflates the text-entry layout fresh on each click, so the dialog never reuses a
                // field from an earlier click.
                LayoutInflater li = LayoutInflater.from(context );
                View promptsView = li.inflate(R.layout.prompts_emp, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);


                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

                // With cancelling turned off, the dialog closes only through OK or Cancel.
                alertDialogBuilder.setCancelable(false);


                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id){

                                // Blank or whitespace-only text is rejected with a toast; the
                                // dialog still closes on OK, so the user must tap the button again
                                // to retry.
                                if ( userInput.getText().toString().trim().length() == 0) {
                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            "يجب ادخال نص ... ",
                                            Toast.LENGTH_SHORT);
                                    if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.but_display_red);
                                    toast.show();
                                    return;
                                }

                                String placeName = userInput.getText().toString().trim();

                                // The insert runs only when both ids are non-zero and the
                                // department number is non-empty; otherwise OK closes the dialog
                                // and nothing is written.
                                if (courtId!=0 && !departmentNo.isEmpty() && userId!=0)
                                {

                                // The place name, court id, department number and user id fill the
                                // four placeholders in that order.
                                String query = "INSERT INTO Issues_Judicial_Chambers_Place " +
                                        "(Issues_Judicial_Chambers_Place_Name," +
                                        "Courts_ID," +
                                        "Judicial_Department_No," +
                                        "User_App_ID)"
                                        + "VALUES(?,?,?,?);";



                                try {



                                    // A null connection shows a toast instead of attempting the
                                    // insert.
                                    if (connection == null)
                                    {
                                        Toast.makeText(context,"\n" +  "Error in connection ....  " , Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {


                                    // user input is bound as a parameter, not concatenated into the SQL
                                    PreparedStatement insertStatement = connection.prepareStatement(query);
                                    insertStatement.setString(1, placeName);
                                    insertStatement.setString(2, String.valueOf(courtId));
                                    insertStatement.setString(3, departmentNo);
                                    insertStatement.setString(4, String.valueOf(userId));
                                    statement   = insertStatement;
                                    // Every bound value is sent as a string, so the ids go in as
                                    // their decimal text, e.g. courtId 12 is bound as "12".
                                    insertStatement.executeUpdate();
                                    // The field and the local name point to the same prepared
                                    // statement, so this closes the insert statement.
                                    statement.close();
                                    // Reloads the whole view after the insert so the new place
                                    // appears in the list.
                                    new DataLoadTask().execute();
                                 }
                                } catch (Exception e)
                                {
                                    // Any failure from preparing, binding or executing ends here
                                    // with a single toast; no reload happens.
                                    Toast.makeText(context, "نعتذر لما حدث ...", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                                });


                // Cancel discards the typed text without touching the database.
                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alertDialog = alertDialogBuilder.create();


                alertDialog.show();

            }
        });



    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The connection may be null when the network check or connector failed, so it is closed
        // only when present.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DataLoadTask extends AsyncTask<Void, String, String> {
        /**
         * Never assigned in this task, so the snackbar at the end of doInBackground uses an empty
         * string.
         */
        String message = "";
        String query ="";
        Boolean done = false;
        List<Map<String, String>> data = null;

        @Override
        protected void onPreExecute ()
        {
            progressDialog.show();
            // A fresh list on every run keeps a reload from appending rows to those of an earlier
            // load.
            data = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params)
        {


            // Reads every row of the view; the list shows only the place name and person name
            // columns.
            query = "select * From V_Get_Issues_Judicial_Chambers_Place";

            try {
                Statement statement = connection.createStatement();
                resultSet   = statement.executeQuery(query);


                // while loop  go from record one to last record in server
                while (resultSet.next()) {

                    // Each row becomes one map with two keys, matching the two columns the card
                    // layout displays.
                    Map<String, String> datum = new HashMap<String, String>(2);
                    datum.put("Chambers_Place_Name", resultSet.getString("Issues_Judicial_Chambers_Place_Name"));
                    datum.put("PersonName", resultSet.getString("Person_Name"));

                    data.add(datum);
                }


                // Keys and view ids pair by position: Chambers_Place_Name fills tx_eg_a_name and
                // PersonName fills tx_eg_a_name2.
                String[] from = {"Chambers_Place_Name","PersonName"};

                int[] views = {R.id.tx_eg_a_name,R.id.tx_eg_a_name2};

                // If the query throws, this line is skipped, so the adapter keeps its earlier
                // value, which is null on the first load.
                adapter = new SimpleAdapter(context, data,
                        R.layout.judicial_chambers_place_card, from, views);

            } catch (SQLException e) {
                // toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "نعتذر لما حدث ...", Toast.LENGTH_LONG).show();
                    }
                });
            }


            Snackbar.make(coordinatorLayout,message , Snackbar.LENGTH_LONG).show();
            return "Show Data .. ";
        }
        @Override
        protected void onProgressUpdate(String... text) {
        }
        @Override
        protected void onPostExecute (String result)
        {
            // Runs on the UI thread, which is why the adapter is attached here rather than in
            // doInBackground.
            listView.setAdapter(adapter);
            progressDialog.hide();
            if (done){
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        /**
         * Set only when the connection field is non-null; onPostExecute uses it to decide whether
         * to start the data load.
         */
        Boolean connected = false;

        @Override
        protected void onPreExecute()
        {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Checks only whether the connection field is set; it does not query the database.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                }
                else {
                    message = "avosmis plus ...";
                    connected = true;

                }
            } catch (Exception e) {
                connected = false;
            }
            // The result is not read by onPostExecute, which relies on the message and connected
            // fields instead.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Shows whichever message doInBackground chose, for either outcome.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();


            progressDialog.hide();
            if (connected) {


                // Chains the data load only after a connection is known, so a failed connection
                // never starts a query.
                new DataLoadTask().execute();


            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aex, menu);

        // Add and edit are hidden, leaving exit as the visible action from this menu.
        MenuItem addItem = menu.findItem(R.id.action_add);
        addItem.setVisible(false);

        MenuItem editItem = menu.findItem(R.id.action_edit);
        editItem.setVisible(false);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        // Exit closes the activity with the closing animation pair.
        if (id == R.id.action_exit) {
            stopService(new Intent(context, Issues_Judicial_Chambers_Place.class));
            finish();
            overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);

            return true;
        }

        // Edit and add are consumed without action; both items are hidden in onCreateOptionsMenu.
        if (id == R.id.action_edit) {

            return true;
        }

        if (id == R.id.action_add) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back shows a toast and finishes the activity, then still passes the key to the default
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopService(new Intent(context, Issues_Judicial_Chambers_Place.class));
            Toast.makeText(context, "Back...", Toast.LENGTH_LONG).show();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}

/*
 * Stores a consultation question typed by the user as a row in the Consultation_Question table
 * over a JDBC connection. onCreate opens the connection only when NetworkChecker reports
 * connectivity and reads the user id, consultation type id and type name from the launching
 * intent. It then starts ConnectionCheckTask, which reports through a snackbar whether a
 * connection exists. The add menu item creates and runs an InsertQuestionTask, clears the input
 * and returns to Consultation_Main. The tasks share the activity's connection, progress dialog and
 * id fields, and the connection is closed in onDestroy or, after a commit, by the exit item.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Create_User_Consultation extends AppCompatActivity {

    ResultSet resultSet ;
    EditText nameInput;
    /**
     * Shared by both tasks and the menu handler; it stays null when the network check fails or the
     * connector returns null, and each user of it checks for null first.
     */
    Connection connection;
    /**
     * Holds the last prepared insert so the exit item can close it; it is null until an insert has
     * been prepared.
     */
    Statement statement;
    Menu menu;
    ProgressDialog progressDialog;
    final Context context = this;
    private CoordinatorLayout coordinatorLayout;
    TableLayout tableLayout;
    TextView titleView;
    int userId;
    /**
     * Bundle.getInt returns 0 for a missing key, and InsertQuestionTask treats a type id of 0 as
     * missing input.
     */
    int consultTypeId;
    String consultationTypeName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_user_consultation);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // DB connection...
        try {

            // When offline the connection attempt is skipped, which leaves connection null so that
            // ConnectionCheckTask reports the missing access.
            if (NetworkChecker.isConnected(context)) {
                this.connection = DatabaseConnector.getConnection();

            } else {
                Toast.makeText(context, " خطأ فى الاتصال..."  , Toast.LENGTH_LONG).show();
            }
        }
        catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال..."  , Toast.LENGTH_LONG).show();
        }
        // progress dialog
        String message = "Please wait...";
        // One dialog is built here and reused by both tasks, which show it before their work and
        // hide it after.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // snack Bar
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        //get Intent data
        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras, so this activity has to be
        // started with a bundle holding these keys.
        userId = intent.getExtras().getInt("userID");
        consultTypeId = intent.getExtras().getInt("Consul_Type_ID");
        consultationTypeName = intent.getExtras().getString("ConsulTypename");
        //top toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        tableLayout = findViewById(R.id.tableLayout1);
        // The table is emptied on every create, so none of the rows from the inflated layout
        // remain.
        tableLayout.removeAllViews();
        titleView = findViewById(R.id.tx_D);
        titleView.setText(consultationTypeName);
        // connection check
        ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask();
        // execute calls onPreExecute at once, so the progress dialog must already be built;
        // coordinatorLayout is needed later by onPostExecute.
        connectionCheckTask.execute();
        // This is assigned after the check task starts, but InsertQuestionTask reads it only when
        // it is constructed from the menu, which happens later.
        nameInput = (EditText)findViewById(R.id.ed_User_Consultation_Name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared connection when the activity is destroyed; a close failure is only
        // printed.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The add item calls this right after creating the insert task, and the task has already
     * captured the text.
     */
    public void clearNameInput ()
    {
        nameInput.setText("");
    }
    //Thread To Check Connection
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";

                } else {
                    message = "avosmis+ ...";
                    success = true;
                }
            } catch (Exception ex) {
                success = false;

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread after doInBackground, so the message written in
            // the background is visible here.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
        }
    }
    // insert consultation question
    @SuppressLint("StaticFieldLeak")
    public class InsertQuestionTask extends AsyncTask<Void,String,String>{

        String message = "";
        Boolean success = false;
        // Read when the task is made: the menu clears the field before the task runs.
        String Consultation_Question_Name = nameInput.getText().toString().trim();
        @SuppressLint("WrongThread")
        @Override
        protected  String doInBackground(Void... params){
            // The single | evaluates both tests, and either one skips the database. Example: the
            // text "  " trims to length 0, so only the message is set and success stays false.
            if(Consultation_Question_Name.length() == 0 | consultTypeId == 0 )
            {
                message = "يجب ادخال البيانات ... ";
            }
            else{
                try{
                    if(connection == null)
                    {
                        message = "Check Your Internet Access!";

                    }
                    else{
                        // The parameters bind in column order: 1 is the type id, 2 is the user id
                        // and 3 is the question text.
                        String query = "INSERT INTO Consultation_Question (Consultation_Type_ID,User_App_ID,Consultation_Question_Name)VALUES(?,?,?);";
                        PreparedStatement insertStatement = connection.prepareStatement(query);
                        insertStatement.setInt(1, consultTypeId);
                        insertStatement.setInt(2, userId);
                        insertStatement.setString(3, Consultation_Question_Name);
                        // Stored in the activity field so that the exit item can close it later.
                        statement = insertStatement;
                        // executeUpdate returns the number of affected rows; a single successful
                        // insert gives 1, which passes the check below.
                        int insertedRows = insertStatement.executeUpdate();
                        if (insertedRows > 0) {
                            success = true;
                            message = "successful";
                        }
                        else{
                            success = false;
                            message = "Invalid!";
                        }

                    }
                }
                catch (Exception ex){
                    success = false;
                    message = ex.getMessage();
                }

            }
            return message;

        }
        @Override
        protected void onPostExecute(String result)
        {
            // The dialog is hidden before the outcome is checked, so it closes on every outcome.
            progressDialog.hide();
            if(success)
            {
                Toast.makeText(context,message,Toast.LENGTH_LONG).show();
            }

        }


        @Override
        protected void onPreExecute(){

            progressDialog.show();
        }
    }
    // top menu...
    @Override
    public boolean onCreateOptionsMenu(Menu mMenu) {
        getMenuInflater().inflate(R.menu.menu_clinets_create, mMenu);
        // The menu is kept so that onOptionsItemSelected can change item visibility later. Every
        // listed item is hidden, which leaves add and exit as the layout defines them.
        menu = mMenu;
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(false);
        menu.findItem(R.id.act3).setVisible(false);
        return true;
    }
    // end  menu.
    // listener top menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exit:
                try {
                    // Commit and Close Connections
                    if (connection != null) {
                        // commit runs before close. If either one throws, the later closes are
                        // skipped and the exception is printed, but the activity still finishes
                        // below.
                        connection.commit();
                        connection.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                finish();
                // userId is passed back so that Consultation_Main keeps the same user.
                Intent intent4 = new Intent(getApplicationContext(), Consultation_Main.class);
                intent4.putExtra("userID", userId);
                startActivity(intent4);
                return true;
            case R.id.action_add:
                // execute returns at once, so clearing the input, finishing and navigating all
                // happen without waiting for the insert to complete.
                InsertQuestionTask questionTask = new  InsertQuestionTask();
                questionTask.execute();
                clearNameInput();
                finish();
                Intent intent5 = new Intent(getApplicationContext(), Consultation_Main.class);
                intent5.putExtra("userID", userId);
                startActivity(intent5);
                menu.findItem(R.id.action_add).setVisible(true);
                menu.findItem(R.id.action_delete).setVisible(false);
                menu.findItem(R.id.action_edit).setVisible(false);
                return true;
            // Edit and delete only show add and hide themselves; both are already hidden in
            // onCreateOptionsMenu.
            case R.id.action_edit:
                menu.findItem(R.id.action_add).setVisible(true);
                menu.findItem(R.id.action_delete).setVisible(false);
                menu.findItem(R.id.action_edit).setVisible(false);
                return true;
            case R.id.action_delete:
                menu.findItem(R.id.action_add).setVisible(true);
                menu.findItem(R.id.action_delete).setVisible(false);
                menu.findItem(R.id.action_edit).setVisible(false);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //end listener top menu
}

/*
 * Lets a user submit one text entry of up to 150 characters as a row in the Family_User table. It
 * uses a JDBC connection that is opened once in onCreate and kept in the activity's connection
 * field. onCreate gathers the values stored with each row (the userID extra, the device ANDROID_ID
 * and the app version code), then starts FamilyConnectionCheckTask to report in a Snackbar whether
 * that connection exists. The add menu action runs FamilyInsertTask on a background thread, which
 * reads the same connection field and leaves its prepared statement in the statement field. The
 * exit action and the back key commit and close the connection, and onDestroy closes it as well.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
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

public class Add_User_Famliy extends AppCompatActivity {


    /**
     * Read from the "userID" extra in onCreate and written as text into User_App_ID.
     */
    int userId;
    /**
     * Package version code, stored as text in Version_NO; it stays 0 if the package lookup throws.
     */
    int versionCode;
    EditText inputField;
    /**
     * Device ANDROID_ID, sent as User_App_Android with each insert.
     */
    String androidId;
    ResultSet resultSet;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Stays null when no network is reported or getConnection throws a NullPointerException; both
     * tasks test for null and report "Check Your Internet Access!" instead of using it.
     */
    Connection connection;
    /**
     * Set by FamilyInsertTask to the last prepared insert so the exit and back handlers can close
     * it.
     */
    Statement statement;
    final Context context = this;
    ProgressDialog progressDialog;
    TextView statusText;


    /**
     * Empties the entry box right after an insert task is started; the task has already copied the
     * text.
     */
    public void clearInput()
    {
        inputField.setText("");
    }
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.add_user_questions);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the starting intent carries no extras, so this screen must
        // be launched with a "userID" int.
        userId = (extras.getInt("userID"));

        try
        {
            // A connection is only requested when a network is reported; otherwise the field stays
            // null and an error toast is shown.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            }
            else
            {
                Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch (NullPointerException e)
        {     e.getMessage();
            Toast.makeText(context," خطأ فى الاتصال...",
                    Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Read once here, so each insert in this session sends the same device identifier.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);



        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setSubtitle("عائلتى..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        statusText = (TextView) findViewById(R.id.tx_data);
         // Shows a string resource in the status view before the connection check reports.
         statusText.setText(getResources().getString(R.string.ser701));
        // Runs after the connection attempt above, so the task only has to inspect whether the
        // field ended up null.
        new  FamilyConnectionCheckTask().execute();

        inputField = (EditText) findViewById(R.id.ed_Tasks_Office_Mission);

        inputField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts the trimmed length: 150 or more trimmed characters gets the
                // maximum-length error.
                if(inputField.getText().toString().trim().length()==150||inputField.getText().toString().trim().length() >150) {
                    inputField.setError("أٌقصى عدد للحروف 150 حرفا !");
                }else if(inputField.getText().toString().length()<150) {
                    inputField.setError((150-s.toString().length())+(" /150"));
                }else if(!inputField.isFocused()){

                    return;
                }

                else {
                    inputField.setError("ادخل نص لا يزيد عن 150 حرفا !");
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection if one was opened; a close error is only printed.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }




    //**********************************************************************************************
    //*-                    check Connection
    //**********************************************************************************************
    @SuppressLint("StaticFieldLeak")
    public class FamilyConnectionCheckTask extends AsyncTask<Void,String,String>


    {

        String message ="";

        Boolean connected = false;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {


            try {

                // Only the connection field is checked; no query is sent to test the link.
                if (connection == null) {

                    message = "Check Your Internet Access!";

                } else
                {

                    message = "avosmis plus ...";

                    connected = true;


                }


            } catch (Exception ex) {
                connected=false;
                message = ex.getMessage();
            }

            // The outcome is carried in message and connected, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String Result) {
            // Runs on the UI thread after the background step and shows whichever message was set.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                    .show();


            if(connected)
            {}
            else{

            }
        }
    }


    /*

     __________________________________________________________________________________________________
    |  create  menu
    |__________________________________________________________________________________________________

*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_xsae, menu);
        // Hides five actions of the shared menu; only exit and add are handled below.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_close).setVisible(false);
        menu.findItem(R.id.action_open).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys other than back go straight to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        try {



            if (connection != null) {
                // Commits pending work, then closes the connection and the last statement; errors
                // are printed and the screen still finishes.
                connection.commit();

                connection.close();
            }

            if (statement != null) {
                statement.close();
            }

        } catch (SQLException e) {

            e.printStackTrace();

        }

        stopService(new Intent(context,   Add_User_Famliy.class));

        finish();
        // Plays the closing animation for the activity being finished.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        // Only the back key ends the screen after releasing the connection.
        return super.onKeyDown(keyCode, event);
    }

    // override onOptionsItemSelected method of AppCompatActivity class
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if(id == R.id.action_exit)
        {

            try {



                // Uses the same commit-then-close sequence as the back key, then the screen
                // finishes with the closing animation.
                if (connection != null) {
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
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

            return true;
        }
        if(id==R.id.action_add)
        {

            // The task constructor copies the trimmed text on the UI thread, so clearing the box
            // on the next line does not change what is inserted.
            new  FamilyInsertTask().execute();
            clearInput();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class FamilyInsertTask extends AsyncTask<Void,String,String>

    {

        String result="";
        String entryText;
        Boolean ok= false;

        public FamilyInsertTask()
        {
            // Captured at construction, before the caller clears the field.
            entryText= inputField.getText().toString().trim();
        }

        @Override
        protected String doInBackground(Void... params) {


            // Blank or all-space input is rejected before any database work, with an Arabic prompt
            // asking for data.
            if (entryText.trim().length() == 0) {

                result = "يجب ادخال البيانات ... ";

            }else {
                try {


                    String query;



                    if (connection == null) {

                        result = "Check Your Internet Access!";

                    } else {



                        // Binds four placeholders in column order: user id, entry text, version
                        // code and device id, all as strings.
                        query = "INSERT INTO Family_User (User_App_ID,Family_User_name,Version_NO,User_App_Android)"+
                                "VALUES(?,?,?,?);";



                        PreparedStatement insert = connection.prepareStatement(query);
                        insert.setString(1, String.valueOf(userId));
                        insert.setString(2, entryText);
                        insert.setString(3, String.valueOf(versionCode));
                        insert.setString(4, androidId);
                        // Kept in the activity field so a later exit or back press closes it.
                        statement = insert;

                        // executeUpdate reports the number of inserted rows; any exception below
                        // means the insert did not complete.
                        int rows = insert.executeUpdate();

                        // A positive row count marks success; zero rows reports "Invalid!".
                        if(rows > 0)
                        {



                            result= "successful";

                        }
                        else
                        {
                            result="Invalid!";
                            ok = false;
                        }


                    }
                } catch (Exception ex) {
                    ok= false;
                    // Any exception is reported as a failed insert.
                    result = "Invalid!";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String Result) {


            // Shows the task's result field, which holds the same value doInBackground returned.
            Toast.makeText(context,result, Toast.LENGTH_SHORT).show();

        }
    }

}

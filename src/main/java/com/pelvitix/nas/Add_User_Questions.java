/*
 * Lets a user send a question or suggestion of up to 150 characters as a row in the User_Questions
 * table. It uses a JDBC connection opened once in onCreate and held in the connection field.
 * onCreate opens that connection when a network is reported and starts
 * QuestionsConnectionCheckTask, which shows the progress dialog and then a Snackbar saying whether
 * the connection exists. onCreate also gathers the user id extra, device ANDROID_ID and app
 * version code that each row carries. The add action runs QuestionsInsertTask in the background on
 * the shared connection and clears the box, while the exit action commits and closes the
 * connection before finishing, and onDestroy closes it too.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Add_User_Questions  extends AppCompatActivity {


    /**
     * Taken from the "userID" extra and sent as User_Questions_UserID.
     */
    int userId;
    /**
     * Version code from the package info, sent as Version_NO; it is left at 0 if the lookup
     * throws.
     */
    int versionCode;
    EditText inputField;
    /**
     * Device ANDROID_ID, sent as User_android_id.
     */
    String androidId;
    ResultSet resultSet;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Null when no network is reported or getConnection throws a NullPointerException; both tasks
     * check it before use.
     */
    Connection connection;
    /**
     * Holds the most recent prepared insert so the exit action and resetForm can close it.
     */
    Statement statement;
    final Context context = this;
    ProgressDialog progressDialog;

    /**
     * Clears the entry, then commits and closes the connection and the last statement, so no
     * further insert on this screen can succeed afterwards.
     */
    public void resetForm()
    {
          inputField.setText("");
        try {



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
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.add_user_questions);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try
        {
            // Only asks for a connection when a network is reported; otherwise an error toast is
            // shown and the field stays null.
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
        // Started before the extras are read; the task only looks at the connection field, so that
        // order does not affect it.
        new QuestionsConnectionCheckTask().execute();

        Bundle extras = getIntent().getExtras();
        // getExtras is null for an intent without extras, so this screen must be launched with a
        // "userID" int.
        userId = (extras.getInt("userID"));
        // Read once per screen, so each question sent carries the same device id.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);



        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setSubtitle("أسئل و أقترح ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        inputField = (EditText) findViewById(R.id.ed_Tasks_Office_Mission);

        inputField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 150 or more characters after trimming gets the maximum-length error.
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
        // Closes the connection if one was opened, printing any close error.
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
    public class QuestionsConnectionCheckTask extends AsyncTask<Void,String,String>


    {

        String message ="";

        Boolean connected = false;
        @Override
        protected void onPreExecute() {
            // Uses the dialog configured earlier in onCreate, which must happen before this task
            // starts.
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {


            try {

                // Connectivity is judged only by whether a connection object was obtained.
                if (connection == null) {

                    message = "Check Your Internet Access!";

                } else
                {

                    message = "Avosmis plus ...";

                    connected = true;


                }


            } catch (Exception ex) {
                connected=false;
                message = ex.getMessage();
            }

            // The outcome travels in message and connected, which onPostExecute reads.
            return null;
        }

        @Override
        protected void onPostExecute(String Result) {
            // Runs on the UI thread after the background step and shows the chosen message.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                    .show();


            // hide keeps the dialog object so the insert task can show it again.
            progressDialog.hide();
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
        // Unlike the family screen, the back key simply finishes here without closing the
        // connection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // The back key still passes to the default handling after finish.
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


                if (connection != null) {
                    // Commits pending work, then closes the connection and the last statement;
                    // errors are printed and the screen finishes anyway.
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
            return true;
        }
        if(id==R.id.action_add)
        {

             // The task copies the text in its constructor, so clearing the field on the next line
             // does not affect what is sent; the connection stays open for the task.
             new QuestionsInsertTask().execute();
             inputField.setText("");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }







    @SuppressLint("StaticFieldLeak")
    public class QuestionsInsertTask extends AsyncTask<Void,String,String>

    {



       /**
        * Message shown in the toast; it starts empty and every path of doInBackground replaces it.
        */
       String result="";
        String entryText;
        Boolean ok= false;

        public QuestionsInsertTask()
        {
            // Read on the UI thread at construction, before the field is emptied.
            entryText= inputField.getText().toString().trim();
        }

        @Override
        protected void onPreExecute() {


            // Shows the shared progress dialog while the insert runs; onPostExecute hides it.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {


            // Empty or whitespace-only text is refused before touching the database, with an
            // Arabic prompt asking for data.
            if (entryText.trim().length() == 0) {

                result = "يجب ادخال البيانات ... ";

            }else {
                try {


                    String query;



                    if (connection == null) {

                        result = "Check Your Internet Access!";

                    } else {



                        // Uses four placeholders plus two fixed values: User_Case and AndPcType
                        // are always inserted as '1'.
                        query = "INSERT INTO User_Questions (User_Questions_Name,User_android_id,User_Questions_UserID,Version_NO,User_Case,AndPcType)"+
                                "VALUES(?,?,?,?,'1','1');";



                        PreparedStatement insert = connection.prepareStatement(query);
                        // Bound in the order of the column list (text, device id, user id, version
                        // code), all as strings.
                        insert.setString(1, entryText);
                        insert.setString(2, androidId);
                        insert.setString(3, String.valueOf(userId));
                        insert.setString(4, String.valueOf(versionCode));
                        // Stored so that exit or resetForm can close it.
                        statement = insert;

                        // The INSERT is run through executeUpdate, which returns the affected row count.
                        int rows = insert.executeUpdate();

                        // Zero affected rows is treated as a failure.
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
                    // Every exception path reports this failure wording, including one from a
                    // closed connection.
                    ex.printStackTrace();
                    result = "Invalid!";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String Result) {



            // Hides the dialog opened in onPreExecute before showing the result toast.
            progressDialog.hide();
            Toast.makeText(context,result, Toast.LENGTH_SHORT).show();

        }
    }

}

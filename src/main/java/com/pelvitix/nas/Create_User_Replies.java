/*
 * Shows the replies stored for one user request and lets the user add another reply. onCreate
 * opens a JDBC connection when NetworkChecker reports connectivity and reads the request id,
 * where-tomorrow id, request user id and display names from the intent. It then starts
 * ConnectionCheckReloadTask, which calls loadReplies once a connection exists. The add item runs
 * InsertReplyTask, which inserts into User_Replies and then calls clearInputAndReload to empty the
 * input and query the replies again. All of these share the activity's connection, ids and
 * progress dialog, and onDestroy closes the connection.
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

public class Create_User_Replies extends AppCompatActivity {
    /**
     * Overwritten by each loadReplies call that has a connection.
     */
    ResultSet resultSet ;
    EditText replyInput;
    Connection connection;
    ProgressDialog progressDialog;
    TextView personView;
    TextView requestView;
    TextView replyView;
    /**
     * requestId, whereTomorrowId and requestsUserId are read from the intent; they key both the
     * reply query and the insert, and a missing extra gives 0.
     */
    int requestId;
    int whereTomorrowId;
    int requestsUserId;
    String personName;
    String requestsName;
    final Context context = this;
    private CoordinatorLayout coordinatorLayout;
    @SuppressLint("SetTextI18n")
    public void loadReplies(int RequestID, int Whereid) throws SQLException {
        // The ids are joined in as quoted literals; for example, 12 and 3 give User_Requests_ID =
        // '12' and Where_Tomorrow_ID = '3'.
        String query = "select * from Get_User_Replies_Users where User_Requests_ID  = '" + RequestID + "'" + " and Where_Tomorrow_ID  = '" + Whereid + "'";
        Statement stmt;
        // With no connection the query is skipped, and the null branch below shows a toast
        // instead.
        if (connection != null) {
            stmt = connection.createStatement();
            resultSet = stmt.executeQuery(query);
        }
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                // The first next() both tests for rows and moves to row one, so the do-while reads
                // that row before it advances.
                if (resultSet.next()) {
                    do {

                        String User_Replies_Name = resultSet.getString("User_Replies_Name");
                        String User_Replies_Time = resultSet.getString("User_Replies_Time");
                        replyView .setText (User_Replies_Name + "\n\n" + User_Replies_Time);
                    } while (resultSet.next());
                    // The result set is closed here only when at least one row existed; an
                    // SQLException while reading is caught and ignored.
                    resultSet.close();
                }
            }
        } catch (SQLException ignored) {
        }

    }

   /**
    * Runs after every insert attempt, whether or not a row was added, so the input is emptied and
    * the view reloaded each time.
    */
   public void clearInputAndReload () {
        replyInput.setText("");
        try {
            loadReplies(requestId,whereTomorrowId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_user_replies);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // DB connection...
        try {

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
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // snack Bar
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        //get Intent data
        Intent intent = getIntent();
        intent.getExtras().getInt("userID");
        requestId =  intent.getExtras().getInt("UserRequestsID");
        whereTomorrowId =  intent.getExtras().getInt("WhereTomorrowID");
        requestsUserId =  intent.getExtras().getInt("UserRequestsUser");
        personName =  intent.getExtras().getString("PersonName");
        requestsName  =  intent.getExtras().getString("RequestsName");
        //top toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        // personView and requestView show the names passed by the caller; replyView is where
        // loadReplies writes.
        personView  = findViewById(R.id.tx_D);
        personView.setText(personName);
        requestView  = findViewById(R.id.tx_D2);
        requestView.setText(requestsName);
        replyInput = (EditText)findViewById(R.id.ed_User_Requests_Name);
        replyView =(TextView) findViewById(R.id.tx_return);
        // connection check
        ConnectionCheckReloadTask checkReloadTask = new ConnectionCheckReloadTask();
        // Started last so that every view loadReplies uses is already bound when onPostExecute
        // runs.
        checkReloadTask.execute();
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

    //Thread To Check Connection, then load the replies
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckReloadTask extends AsyncTask<Void, String, String> {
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
                    message = "avosmis plus ...";
                    success = true;
                }
            } catch (Exception ex) {
                success = false;

            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            // Replies are loaded only when a connection exists, so loadReplies's null branch is
            // never reached from here.
            if (success) {
                try {
                    loadReplies(requestId,whereTomorrowId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    // insert  reply
    @SuppressLint("StaticFieldLeak")
    public class InsertReplyTask extends AsyncTask<Void,String,String>{

        String message = "";
        Boolean success = false;
        @SuppressLint("WrongThread")
        @Override
        protected  String doInBackground(Void... params){

            String replies = replyInput.getText().toString().trim();
            // A blank or whitespace-only reply skips the database, and the message field carries
            // the prompt on to onPostExecute.
            if(replyInput.getText().toString().trim().length() == 0 )
            {
                message = "يجب ادخال البيانات ... ";
            }
            else{
                try {
                    if(connection == null)
                    {
                        message = "Check Your Internet Access!";

                    }
                    else{

                        String query = "INSERT INTO User_Replies (User_Requests_ID,Where_Tomorrow_ID,User_Requests_User,User_Replies_Name)VALUES(?,?,?,?);";

                        PreparedStatement stmt = connection.prepareStatement(query);
                        // The parameters bind in column order: request id, where-tomorrow id,
                        // request user id and then the reply text.
                        stmt.setInt(1, requestId);
                        stmt.setInt(2, whereTomorrowId);
                        stmt.setInt(3, requestsUserId);
                        stmt.setString(4, replies);
                        if (stmt.executeUpdate() > 0) {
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
                }

            }
            return message;
        }
        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.hide();
            // The toast is shown for every outcome, and then the input is cleared and the replies
            // are reloaded.
            Toast.makeText(context,message,Toast.LENGTH_LONG).show();
            clearInputAndReload ();
        }


        @Override
        protected void onPreExecute(){

            progressDialog.show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Edit, delete and view are hidden and add is forced visible, so add and exit are the
        // actions handled below.
        getMenuInflater().inflate(R.menu.menu_where_tomorrow, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(true);
        return true;
    }
    // end  menu.
    // listener top menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exit:
                // The closing animation is set just before finish, and no new activity is started
                // here.
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                finish();
                return true;
            case R.id.action_add:
                // A new task is made on each tap because an AsyncTask instance can be executed
                // only once.
                InsertReplyTask insertReplyTask = new  InsertReplyTask();
                insertReplyTask.execute();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //end listener top menu
}

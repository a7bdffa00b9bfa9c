/*
 * A form for posting one customer-service question, launched with a user id and a display tag in
 * the intent extras. onCreate opens a JDBC connection when a network is available, reads the app's
 * versionCode, and attaches a watcher that shows an error hint counting against a 150-character
 * limit. Choosing the add menu item captures the trimmed text into InsertQuestionTask, which
 * inserts a row through a prepared statement in the background and toasts the outcome. Meanwhile
 * the activity clears the input and finishes at once. ConnectionCheckTask only reports whether a
 * connection was obtained.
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
import java.sql.Statement;

public class Customer_Service_Order extends AppCompatActivity {
    /**
     * Null when offline, and InsertQuestionTask then reports "Check Your Internet Access!" instead
     * of inserting.
     */
    Connection connection;
    ProgressDialog progressDialog;
    ResultSet resultSet;
    String display;
    EditText missionInput;
    final Context context = this;
    Statement statement;
    int userId;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Left at 0 when the package lookup fails; it is sent as text into the Version_NO column.
     */
    int versionCode;


    public void clearInput() {
        missionInput.setText("");
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_questions);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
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
        //Creating Instance for Connection Check Task and Executing it!
        new ConnectionCheckTask().execute();
        // access intent to get data
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        userId = extras.getInt("userID");
        // A missing display extra is stored as the text "null", because String.valueOf turns a
        // null reference into that word.
        display = intent.getExtras().getString("display");

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" خدمة العملاء  ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        missionInput = findViewById(R.id.ed_Tasks_Office_Mission);
        missionInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A trimmed length of 150 or more shows a fixed error text. Otherwise, a raw
                // length under 150 shows the remaining count, computed from the untrimmed text;
                // for example, 40 characters shows "110 /150". The last two branches are reached
                // only when surrounding spaces push the raw length to 150 or more while the
                // trimmed length stays under 150. The text itself is never cut off.
                if ((missionInput.getText().toString().trim().length() == 150 || missionInput.getText().toString().trim().length() > 150)) {
                    missionInput.setError("\u0623\u064c\u0642\u0635\u0649 \u0639\u062f\u062f \u0644\u0644\u062d\u0631\u0648\u0641 350 \u062d\u0631\u0641\u0627 !");
                    return;
                } else if (missionInput.getText().toString().length() < 150) {
                    int charLeft = 150 - s.toString().length();
                    missionInput.setError(charLeft + " /150");
                    return;
                } else if (!missionInput.isFocused()) {
                    return;
                } else {
                    missionInput.setError("ادخل نص لا يزيد عن 150 حرفا !");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


//   Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_xsae, menu);
        // Hides five items of the shared menu resource so that only the remaining actions show on
        // this form.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_close).setVisible(false);
        menu.findItem(R.id.action_open).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the closing animation and then still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.stopService(new Intent(context, Customer_Service_Order.class));
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exit:
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;
            case R.id.action_add:
                // The task's constructor copies the field's text before clearInput empties it;
                // reversing these two lines would submit empty text and get only the validation
                // message.
                new InsertQuestionTask().execute();
                clearInput();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Only checks that the connection field is non-null; the result is shown as a snackbar and
         * nothing further runs.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "avosmis plus ...";
                    connected = true;

                }
            } catch (Exception ex) {
                connected = false;
                message = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
            snackbar.show();
            if (connected) {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class InsertQuestionTask extends AsyncTask<Void, String, String> {
        String questionText;
        String result = "";
        Boolean isSuccess = false;

        /**
         * Runs on the UI thread when the task is created, so the text is captured before the field
         * is cleared and the activity finishes.
         */
        public InsertQuestionTask() {
            questionText = missionInput.getText().toString().trim();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Blank input produces the fill-in message without touching the database.
            if (questionText.trim().length() == 0) {
                result = "يجب ادخال البيانات ... ";
            } else {
                try {
                    if (connection == null) {
                        result = "Check Your Internet Access!";

                    } else {
                        // Four values are bound as strings (the question, user id, display tag and
                        // version code), and the service type is fixed at '1'.
                        String Query = "INSERT INTO Customer_Service" +
                                " (Customer_Service_Name,User_App_ID,Customer_Service_Display,Version_NO,Customer_Service_Type)" +
                                "VALUES(?,?,?,?,'1');";
                        PreparedStatement preparedStatement = connection.prepareStatement(Query);
                        preparedStatement.setString(1, questionText);
                        preparedStatement.setString(2, String.valueOf(userId));
                        preparedStatement.setString(3, String.valueOf(display));
                        preparedStatement.setString(4, String.valueOf(versionCode));
                        statement = preparedStatement;
                        int rows = preparedStatement.executeUpdate();
                        // One or more affected rows counts as success; zero rows reports
                        // "Invalid!".
                        if (rows > 0) {
                            result = ("successful");
                        } else {
                            result = "Invalid!";
                            isSuccess = false;
                        }
                    }
                } catch (Exception ex) {
                    isSuccess = false;
                    result = ex.getMessage();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String r) {
            // Shows result, which holds the success text, the validation message or the exception
            // message from doInBackground.
            Toast.makeText(context, result , Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Lets the user pick one of four radio options and, on save, writes that choice to the User_App
 * row of the user whose id arrives in the launching intent, together with a freshly formatted
 * timestamp and a fixed day count of 15. onCreate opens the shared connection only when
 * NetworkChecker reports connectivity, wires the radio group to the selectedCase field and gates
 * the save button on isCaseSelected. UpdateUserTask reads selectedCase, userId and the connection
 * from the enclosing activity, runs the update off the UI thread and reports its result string in
 * a snackbar. onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Get_Keed extends AppCompatActivity {

    /**
     * Activity reference reused for the Toasts and the NetworkChecker call in onCreate.
     */
    final Context context = this;
    /**
     * Zero means nothing chosen yet; the radio listener sets it to 1 through 4, and the save
     * button refuses to start the update while it is still 0.
     */
    int selectedCase;
    /**
     * Read from the "userID" intent extra and used as the key of the row the update targets.
     */
    int userId;

    TextView saveButton;
    TextView exitButton;

    /**
     * Stays null when the device is offline or the lookup throws; the update task checks for null
     * before touching it.
     */
    Connection connection;
    ProgressBar progressBar;
    CoordinatorLayout coordinatorLayout;





    /**
     * Checks whether a case radio button is selected.
     *
     * @return true if a case is selected, otherwise shows a message and returns false
     */
    private boolean isCaseSelected() {
        // Zero is the unselected sentinel, so a save tapped before any radio is checked shows the
        // snackbar and starts no task.
        if (selectedCase == 0) {
            showSnackbar("حدد القيد");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Anchored to coordinatorLayout, so it can only be called after onCreate has assigned that
     * field.
     */
    public void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }





    /**
     * Updates the user's creation date, trial days and selected case in the database.
     */
    @SuppressLint("StaticFieldLeak")
    private class UpdateUserTask extends AsyncTask<String, Void, String> {
        /**
         * Filled in onPreExecute on the UI thread, which runs before doInBackground reads it.
         */
        String date;
        String message;

        @Override
        protected String doInBackground(String... params) {

            String query;

            try {
                // With no connection, the message returns at once and onPostExecute shows it as
                // the snackbar text.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                    return message;
                } else {
                    // The update sets the timestamp, the constant 15 and the case number for one
                    // user; for example selectedCase 3 and userId 42 write case '3' into the row
                    // whose id is '42'.
                    query = "UPDATE User_App SET  User_App_Creation_New    = '" + date
                            + "' ,User_App_Creation_Days   = '15' ,User_Data_case           = '"
                            + selectedCase + "'WHERE User_App_ID  = '" + userId + "'";

                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.executeUpdate();
                    stmt.close();
                }

                return "Added successfully";
            } catch (SQLException e) {
                e.printStackTrace();
                // The driver's error text becomes the result, so the snackbar shows it directly.
                return e.getMessage();
            } catch (Exception e1) {
                // Any other failure maps to a fixed connectivity message.
                return "Exception. Please check your Internet.";
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Calendar cal = Calendar.getInstance();
            // hh is the 12-hour hour with no AM/PM field, so 15:05 formats as 03:05, and the
            // trailing space in the pattern ends up in the stored value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss ");
            date = sdf.format(cal.getTime());

            // Shown here and hidden again in onPostExecute, so the spinner covers exactly the
            // background update.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override

        protected void onPostExecute(String message_successfully) {

            // Whatever string doInBackground returned, success or error, is displayed unchanged.
            showSnackbar(message_successfully);
            progressBar.setVisibility(View.GONE);

            message_successfully.equals("Added successfully");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_keed);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Retrieving Bundle
        Bundle extras = getIntent().getExtras();
        // The activity expects to be started with extras; Bundle.getInt returns 0 when the
        // "userID" key is absent.
        assert extras != null;
        userId = extras.getInt("userID");
        try {
            // The connection is requested only when the network check passes; otherwise it stays
            // null and a toast reports the failure.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        // initialize radio button
        RadioGroup rg = (RadioGroup) findViewById(R.id.myRadioGroup);
        RadioButton rb_1 = (RadioButton) findViewById(R.id.ob_01);
        RadioButton rb_2 = (RadioButton) findViewById(R.id.ob_02);
        RadioButton rb_3 = (RadioButton) findViewById(R.id.ob_03);
        RadioButton rb_4 = (RadioButton) findViewById(R.id.ob_04);

        // Initialize ProgressBar
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        progressBar = (ProgressBar) findViewById(R.id.pbbar);
        progressBar.setVisibility(View.GONE);




        // Map the checked radio button to its case number
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                          @Override
                                          public void onCheckedChanged(RadioGroup group, int checkedId) {
                                              // This local shadows the field; the default branch
                                              // returns without writing, so an unknown id keeps
                                              // the previous choice.
                                              int selectedCase = 0;

                                              switch (checkedId) {
                                                  case R.id.ob_01:
                                                      selectedCase = 1;
                                                      break;
                                                  case R.id.ob_02:
                                                      selectedCase = 2;
                                                      break;
                                                  case R.id.ob_03:
                                                      selectedCase = 3;
                                                      break;
                                                  case R.id.ob_04:
                                                      selectedCase = 4;
                                                      break;
                                                  default:
                                                      return;
                                              }
                                              // Copies the mapped number into the activity field
                                              // that isCaseSelected and the update task read.
                                              Get_Keed.this.selectedCase = selectedCase;
                                          }
                                      }
        );

        // Exit action on press
        exitButton = (TextView) findViewById(R.id.tx_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so the closing animation replaces the default
                // transition.
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });


        // Save the selected case to the database.
        saveButton = (TextView) findViewById(R.id.tx_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update only starts once a case has been chosen; the empty string argument is
                // not read by doInBackground.
                if (isCaseSelected()) {
                    new UpdateUserTask().execute("");
                }
            }

        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection may never have been opened, hence the null check before closing.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}

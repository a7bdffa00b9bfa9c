/*
 * Lets a user list, add and rename their own issue types stored in an Issues_Type database table.
 * onCreate opens a shared JDBC connection when the network check passes, shows a blocking progress
 * dialog, reports the connection state through CheckConnectionTask and fills a TableLayout through
 * loadIssuesTypes. Tapping a listed name stores its id in selectedTypeId and copies the name into
 * the edit field. The add and edit menu items then run InsertIssueTypeTask or UpdateIssueTypeTask,
 * which write through the same connection and redraw the table when they finish. The connection is
 * shared by every task and the loader, and is closed in onDestroy.
 */
package com.pelvitix.nas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Create_Issues_Type extends AppCompatActivity {

    final  Context context = this;
    ProgressDialog progressDialog;
    private TextInputLayout jobLayout;
    private EditText jobEditText;
    int userId;
    /**
     * Shared by all three tasks and loadIssuesTypes. It stays null when the network check fails,
     * and each of its users checks for null before touching it.
     */
    Connection connection ;
    ResultSet resultSet ;
    /**
     * Id of the last tapped row. It is 0 until a row is tapped, and it is the id that
     * UpdateIssueTypeTask matches in its WHERE clause.
     */
    int selectedTypeId;
    TableLayout issuesTable ;
    Boolean status = false ;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_issues_type);
        try {
            // If the check fails or throws NullPointerException, connection is left null and only
            // the toast is shown. The rest of onCreate still runs against the null connection.
            if (!NetworkChecker.isConnected(context))
            {
                 Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
            else
            {
                connection = DatabaseConnector.getConnection();
            }
        }
        catch (NullPointerException e)
        {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // The dialog must exist before CheckConnectionTask starts, because that task's
        // onPreExecute shows it and its onPostExecute hides it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new CheckConnectionTask().execute("");

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing userID makes every query
        // and write use user 0.
        userId = b.getInt("userID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.WHITE);
        requestFocusAndShowKeyboard(toolbar);

        issuesTable = (TableLayout) findViewById(R.id.tableLayout1) ;
        // Removes any rows inflated from the layout, so that only rows from the database appear.
        issuesTable.removeAllViews();

        jobLayout = findViewById(R.id.inpup_Job);
        jobEditText = findViewById(R.id.ed_Job);
        // Validates on every edit, so emptying the field shows the error straight away.
        jobEditText.addTextChangedListener(new JobTextWatcher(jobEditText));

        try {

            loadIssuesTypes(userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is opened by this activity alone, so it is closed here when the screen is
        // destroyed.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestFocusAndShowKeyboard(View view) {
        // The soft keyboard is forced visible only when the view actually accepts focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    public class UpdateIssueTypeTask extends AsyncTask<String, String, String>
    {
        String message = "";
        Boolean success = false;
        /**
         * This field initializer reads the text when the task object is constructed on the UI
         * thread, not when doInBackground runs. Clearing the field right after construction
         * therefore does not change what is saved.
         */
        String typeName = jobEditText.getText().toString().trim();
            @Override
        protected void onPreExecute()
        {
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {

            // An empty trimmed name skips the database and returns the validation message as the
            // result.
            if (typeName.length() == 0) {
                message = "يجب تحديد البيان ... ";
            } else {

                try {

                   if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // The filter uses User_App_ID as well as the id. A selectedTypeId that the
                        // user does not own matches no row, so rows is 0 and "Invalid!" is
                        // returned.
                        String query = "UPDATE Issues_Type SET  Issues_Type_Name = ? "+
                                "WHERE Issues_Type_ID  = ? and User_App_ID  = ?";
                        PreparedStatement statement = connection.prepareStatement(query);
                        statement.setString(1, typeName);
                        statement.setInt(2, selectedTypeId);
                        statement.setInt(3, userId);
                        int rows = statement.executeUpdate();

                        if (rows > 0) {
                            message = "successful";
                            success = true;

                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }

                } catch (Exception ex) {
                    // the update failed; pass the error on to the user
                    success = false;
                    message = ex.getMessage();
                }
            }
            return message;
        }
        @Override
        protected void onPostExecute(String message)
        {
            // Hides the dialog rather than dismissing it, so the next task's onPreExecute can show
            // the same dialog again.
            progressDialog.hide();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            try {
                // Reloads after the write has completed, so a new or renamed type shows up in the
                // table.
                loadIssuesTypes(userId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (success)
            {
            }
        }

    }

    public class InsertIssueTypeTask extends AsyncTask<String, String, String>
    {
        String message = "";
        Boolean success = false;
        String typeName = jobEditText.getText().toString().trim();

        @Override
        protected void onPreExecute()
        {
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {

            if (typeName.length() == 0) {
                message = "يجب ادخال البيانات ... ";
            } else {

                try {

                   if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // Only the name and owner are supplied; Issues_Type_ID is not set by this
                        // statement.
                        String query = "INSERT INTO Issues_Type (Issues_Type_Name,User_App_ID)VALUES(?,?);";
                        PreparedStatement statement = connection.prepareStatement(query);
                        statement.setString(1, typeName);
                        statement.setInt(2, userId);
                        int rows = statement.executeUpdate();

                        if (rows > 0) {
                            message = "successful";
                            success = true;

                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }

                } catch (Exception ex) {
                    // the insert failed; pass the error on to the user
                    success = false;
                    message = ex.getMessage();
                }
            }
            return message;
        }
        @Override
        protected void onPostExecute(String message)
        {
            progressDialog.hide();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            try {
                loadIssuesTypes(userId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (success)
            {
            }
        }

    }

    /**
     * Does no database work. It only reports whether onCreate obtained a connection, returning
     * either the success text or the internet warning for the toast.
     */
    public class CheckConnectionTask extends AsyncTask<String, String, String>
    {
        String message = "";
        Boolean success = false;


        @Override
        protected void onPreExecute()
        {
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {

                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Avosmis+";
                    success = true;

                }
            } catch (Exception ex) {
                success = false;
                message = ex.getMessage();

            }
            return message;
        }
        @Override
        protected void onPostExecute(String message)
        {
            progressDialog.hide();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (success)
            {
            }
        }

    }

    /**
     * Rebuilds the table from scratch. It first clears the rows, then adds one TableRow with one
     * TextView per Issues_Type row owned by the given user. When connection is null, the table is
     * simply left empty.
     */
    public void loadIssuesTypes(int User_App_ID) throws SQLException {

            issuesTable.removeAllViews();
        String query = "select * from Issues_Type " +
                "where User_App_ID  = '"+ User_App_ID +"'";

        if (connection != null)
        {
            Statement statement = connection.createStatement();
             resultSet = statement.executeQuery(query);

            try{

                // An empty result set skips the loop entirely and leaves the table with no rows.
                if(resultSet.next()) {


                boolean hasRow = true;
                // The first next() call already happened in the if above, so each pass reads the
                // current row first. The resultSet.next() at the end of the pass decides whether
                // to continue. The counter i is used only for the striping below.
                for (Integer i = 0; hasRow; i++) {

                        final TableRow row = new TableRow(getApplicationContext());


                        // Copied into final locals so the click listener keeps this row's id and
                        // name after the cursor moves on.
                        final int typeId = resultSet.getInt("Issues_Type_ID");
                        final String typeName = resultSet.getString("Issues_Type_Name");

                    TextView txtjob = new TextView(getApplicationContext());
                    txtjob.setText(typeName);


                    // Tapping a name selects it for the edit action: it stores the id, toasts it,
                    // and puts the name in the field for renaming.
                    txtjob.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                selectedTypeId = typeId;
                                Toast.makeText(context, selectedTypeId +"", Toast.LENGTH_LONG).show();
                                jobEditText.setText(typeName);

                            }
                        });
                    txtjob.setPadding(5, 10, 5, 10);
                    txtjob.setTextColor(Color.BLUE);
                    txtjob.setTextSize(15);
                    txtjob.setTypeface(null, Typeface.BOLD);



                    // Row 0 and every even row get red text on grey, and odd rows get blue on
                    // white. For example, rows 0, 1, 2 and 3 come out grey, white, grey and white.
                    // These branches override the setTextColor call above.
                    if (i == 0)
                    {

                        txtjob.setTextColor(Color.RED);
                        txtjob.setBackgroundColor(Color.rgb(154, 154, 154));

                    }

                    /////////Set Design
                    else if (i % 2 == 1)
                    {
                        txtjob.setTextColor(Color.BLUE);
                        txtjob.setBackgroundColor(Color.rgb(255, 255, 255));
                    }
                    else if (i % 2 == 0)
                    {

                        txtjob.setTextColor(Color.RED);
                        txtjob.setBackgroundColor(Color.rgb(154, 154, 154));
                    }



                    row.addView(txtjob);




                    // Advanced before addView, but the row being added was already filled from the
                    // previous cursor position.
                    hasRow = resultSet.next();



                    issuesTable.addView(row);

                    }

                    resultSet.close();

                }
            } catch (SQLException e) {
                    e.printStackTrace();
                }




        }

    }

    public void clearInput()
    {
        jobEditText.setText("");
    }
    /**
     * Keeps the view it was attached to, so afterTextChanged can act only when that view is
     * ed_Job.
     */
    private class JobTextWatcher implements TextWatcher {

        private View view;

        private JobTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (view.getId() == R.id.ed_Job) {
                validateJobInput();
            }
        }
    }
    /**
     * Trims before checking, so text such as "   " counts as empty. In that case it shows the
     * issues22 error, moves focus back to the field and returns false; otherwise it clears the
     * error and returns true.
     */
    private boolean validateJobInput() {
        if (jobEditText.getText().toString().trim().isEmpty()) {
            jobLayout.setError(getString(R.string.issues22));
            requestFocusAndShowKeyboard(jobEditText);
            return false;
        } else {
            jobLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Shows the toast only when validateJobInput passes for the current field text.
     */
    private void showThankYou() {
        if (!validateJobInput() ) {
            return;
        }
        Toast.makeText(getApplicationContext(), "Thank You!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_edit and action_add each construct their task before calling clearInput, so the
        // task has already captured the typed name. The loadIssuesTypes call that follows runs
        // before the background write completes, and the task's onPostExecute reloads the table
        // again afterwards.
        int id = item.getItemId();

        if (id == R.id.action_exit) {
            finish();
            return true;
        }
        else if (id == R.id.action_edit)
        {
            new Create_Issues_Type.UpdateIssueTypeTask().execute("");
            clearInput();
            showThankYou();
            try {
                loadIssuesTypes(userId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return true;

        }
        if (id == R.id.action_add)
        {

            new InsertIssueTypeTask().execute("");
            clearInput();
            showThankYou();
            try {
                loadIssuesTypes(userId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return true;

        }

        // Any other menu item falls back to the default handling of AppCompatActivity.
        return super.onOptionsItemSelected(item);
    }




}

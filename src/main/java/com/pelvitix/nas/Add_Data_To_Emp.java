/*
 * Shows and edits the data values stored for one person: one table lists values already recorded,
 * and the other lists case 2 and 3 statement types the person has no value for yet. onCreate reads
 * the ids and name from the launching Intent, opens one JDBC connection through DatabaseConnector
 * when NetworkChecker reports a network, and starts ConnectionCheckTask, which fills both tables.
 * Tapping a row stores its type id in selectedTypeId, fills the input and switches the visible
 * menu actions. Add, edit and delete start background tasks that write Person_Data through the
 * shared connection and then reload both tables.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Add_Data_To_Emp extends AppCompatActivity {

    /**
     * Activity context used for Toasts and the progress dialog; the table rows and their TextViews
     * are built with the application context instead.
     */
    final Context context = this;
    /**
     * Table of the values the person already has, filled by loadExistingData.
     */
    TableLayout dataTable;
    /**
     * Table of the statement types still open to add, filled by loadAvailableStatements.
     */
    TableLayout availableTable;
    private EditText valueInput;
    ProgressDialog progressDialog;
    TextView selectedNameView ;
    private TextInputLayout valueInputLayout;
    private CoordinatorLayout coordinatorView;
    Menu optionsMenu;
    /**
     * Single connection opened in onCreate and shared by both loaders and every task; it stays
     * null when NetworkChecker reports no network, and each user of it checks for null first. It
     * is closed in onDestroy.
     */
    Connection connection;
    /**
     * Cursor shared by both loaders, and each loader replaces it with a fresh query result. This
     * works because the loaders run one after the other on the UI thread from onPostExecute.
     */
    ResultSet resultSet;
    /**
     * Statement type of the row last tapped in either table; it keeps its default 0 until a row is
     * tapped, and the write tasks treat 0 as nothing selected.
     */
    int selectedTypeId;
    /**
     * Read from the Intent extra userID; it is matched against the upperid column in every query.
     */
    int userId;
    /**
     * Read from the Intent extra Emp_ID; it is matched against the User_App_ID column in every
     * query.
     */
    int employeeId;
    TextView employeeNameView;
    String personName;

    /**
     * Requests focus for the view and, only if that succeeds, switches the window to keep the soft
     * keyboard visible, undoing the hidden mode set in onCreate.
     */
    private void focusInput(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * لتدقيق قيمة الادخال
     */
    private void validateInput() {
        // The boolean result is dropped; the call is made for its side effect of showing or
        // clearing the error on the input layout.
        isInputValid();
    }

    /**
     * Fills dataTable with the values already stored for the person; callers pass employeeId as
     * userAppId and userId as upperId. The query runs outside the try, so a failing query reaches
     * the caller as SQLException, while errors raised while reading rows are caught and printed
     * here.
     */
    public void loadExistingData(int userAppId, int upperId) throws SQLException {
        // Cleared first so that a reload after an insert, edit or delete replaces the rows instead
        // of appending duplicates.
        dataTable.removeAllViews();

        String queryString = "select * from Get_Person_Data where User_App_ID  = '" + userAppId + "' and upperid  = '" + upperId + "'";
        if (connection != null) {
            // Queried only when a connection exists; without one, the try below shows a Toast
            // instead of reading resultSet.
            resultSet = connection.createStatement().executeQuery(queryString);
        }

        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {

                // An empty result leaves the table empty.
                if (resultSet.next()) {
                    // Rows are drawn until next() reports no more; the first row was already
                    // consumed by the next() in the if above.
                    for (boolean hasRow = true; hasRow; ) {

                        final TableRow row = new TableRow(getApplicationContext());
                        // These values are captured as finals so that each row's click listener
                        // keeps its own row's values after the cursor moves on.
                        final int statementTypeId = resultSet.getInt("Statement_Type_ID");
                        int statementTypeCase = resultSet.getInt("statement_type_case");
                        final String personDataValue = resultSet.getString("Person_Data_Value");
                        final String statementTypeName = resultSet.getString("Statement_Type_Name");
                        final String dataType = resultSet.getString("Statement_Type_dataType");
                        SpannableStringBuilder ssb = new SpannableStringBuilder();

                        // Case 2 rows show the type name in gray over the value in blue, and case
                        // 3 rows show a fixed label in gray over the value in red. Any other case
                        // leaves ssb empty, yet an empty row that can still be clicked is added.
                        if (statementTypeCase == 2) {
                            SpannableString spanString = new SpannableString("  **   " + statementTypeName + "\n");
                            spanString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString.length(), 0);
                            ssb.append(spanString);
                            SpannableString spanString1 = new SpannableString("     " + personDataValue + "\n");
                            spanString1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanString1.length(), 0);
                            ssb.append(spanString1);
                        } else if (statementTypeCase == 3) {

                            SpannableString spanString = new SpannableString("  **   " + "الوظيفة.." + "\n");
                            spanString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString.length(), 0);
                            ssb.append(spanString);
                            SpannableString spanString1 = new SpannableString("     " + personDataValue + "\n");
                            spanString1.setSpan(new ForegroundColorSpan(Color.RED), 0, spanString1.length(), 0);
                            ssb.append(spanString1);
                        }

                        TextView textView = new TextView(getApplicationContext());
                        textView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Selecting a stored value remembers its type, shows its name, and
                                // offers edit and delete in place of add.
                                selectedTypeId = statementTypeId;
                                selectedNameView.setText(statementTypeName);
                                valueInputLayout.setHint(statementTypeName);

                                optionsMenu.findItem(R.id.action_add).setVisible(false);
                                optionsMenu.findItem(R.id.action_edit).setVisible(true);
                                optionsMenu.findItem(R.id.action_delete).setVisible(true);
                                // The datatype picks the keyboard type. Phone, date and text
                                // prefill the stored value, while job prefills the type name, and
                                // any other datatype leaves the input as it was. Setting the text
                                // also fires the text watcher, which revalidates the input.
                                if (dataType.equals("phone")) {
                                    valueInput.setInputType(InputType.TYPE_CLASS_PHONE);
                                    valueInput.setText(personDataValue);
                                } else if (dataType.equals("date")) {
                                    valueInput.setInputType(InputType.TYPE_CLASS_DATETIME);
                                    valueInput.setText(personDataValue);
                                } else if (dataType.equals("text")) {
                                    valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    valueInput.setText(personDataValue);
                                } else if (dataType.equals("job")) {
                                    valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    valueInput.setText(statementTypeName);
                                }

                            }//onclick
                        });

                        textView.setText(ssb, TextView.BufferType.SPANNABLE);
                        textView.setPadding(0, 5, 0, 5);
                        textView.setTextSize(14);
                        textView.setTypeface(null, Typeface.BOLD);
                        row.addView(textView);
                        // The cursor advances before the row is added; a false result ends the
                        // loop once this row is in the table.
                        hasRow = resultSet.next();
                        dataTable.addView(row);

                    }//for
                }//if
            }//else
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Fills availableTable with the statement types the person can still add; callers pass userId
     * as upperId and employeeId as userAppId, so both loaders query the same person. As in
     * loadExistingData, a failing query throws to the caller, while errors raised while reading
     * rows are printed.
     */
    @SuppressLint("SetTextI18n")
    public void loadAvailableStatements(int upperId, int userAppId) throws SQLException {
        availableTable.removeAllViews();

        // Lists statement types that this person does not have yet, limited to cases 2 and 3. Here
        // userAppId is matched against user_app_id and upperId against upperid, the reverse of
        // loadExistingData's parameters.
        String queryString = " SELECT statement_type_id,  statement_type_name,  statement_type_case, statement_type_sort,  "
                + "statement_type_datatype   FROM statement_type   WHERE ( statement_type.statement_type_id not in (  SELECT "
                + "person_data.statement_type_id  FROM person_data  WHERE ( person_data.user_app_id = '" + userAppId + "' ) AND ( "
                + "person_data.upperid = '" + upperId + "' )  ))  AND ( statement_type.statement_type_case in (2,3) ) ";

        if (connection != null) {
            resultSet = connection.createStatement().executeQuery(queryString);
        }

        try {
            if (connection != null) {
                // With no connection the try does nothing and the table stays empty, with no
                // Toast, unlike loadExistingData.
                if (resultSet.next()) {
                    // Same loop shape as loadExistingData: rows are drawn until next() reports no
                    // more, and the cursor moves forward once per row at the end of each pass.
                    boolean hasRow = true;
                    // The index i counts rows only to pick each row's text color.
                    for (int i = 0; hasRow; i++) {
                        final TableRow row = new TableRow(getApplicationContext());
                        final int statementTypeId = resultSet.getInt("statement_type_id");
                        int statementTypeCase = resultSet.getInt("statement_type_case");
                        final String statementTypeName = resultSet.getString("statement_type_name");
                        final String dataType = resultSet.getString("statement_type_datatype");
                        String itemTitle = "";
                        // The title line depends only on the case; the query limits rows to cases
                        // 2 and 3, so itemTitle ends up as one of two fixed labels.
                        if (statementTypeCase == 2) {
                            itemTitle = "بيان..";
                        } else if (statementTypeCase == 3) {
                            itemTitle = "وظيفة..";
                        }
                        TextView textView = new TextView(getApplicationContext());
                        textView.setText(itemTitle + "\n" + statementTypeName);
                        textView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Selecting a type to add clears the input for phone, date and
                                // text, or fills it with the type name for job, and add replaces
                                // edit in the menu. Delete visibility is not changed here.
                                selectedTypeId = statementTypeId;
                                selectedNameView.setText(statementTypeName);
                                valueInputLayout.setHint(statementTypeName);
                                if (dataType.equals("phone")) {
                                    valueInput.setInputType(InputType.TYPE_CLASS_PHONE);
                                    valueInput.setText("");
                                } else if (dataType.equals("date")) {
                                    valueInput.setInputType(InputType.TYPE_CLASS_DATETIME);
                                    valueInput.setText("");
                                } else if (dataType.equals("text")) {
                                    valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    valueInput.setText("");
                                } else if (dataType.equals("job")) {
                                    valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    valueInput.setText(statementTypeName);
                                }
                                optionsMenu.findItem(R.id.action_edit).setVisible(false);
                                optionsMenu.findItem(R.id.action_add).setVisible(true);
                            }//onclick
                        });
                        textView.setPadding(5, 5, 5, 5);
                        textView.setTextColor(Color.BLUE);
                        textView.setTextSize(15);
                        textView.setTypeface(null, Typeface.BOLD);
                        // Colors alternate by row index: row 0 is red, odd rows are blue and other
                        // even rows are red, so rows 0, 1, 2 and 3 come out red, blue, red, blue.
                        // The blue set just above is overridden on even rows.
                        if (i != 0) {
                            if (i % 2 == 1) {
                                textView.setTextColor(Color.BLUE);
                            } else if (i % 2 == 0) {
                                textView.setTextColor(Color.RED);
                            }
                        } else {
                            textView.setTextColor(Color.RED);
                        }

                        row.addView(textView);
                        hasRow = resultSet.next();
                        availableTable.addView(row);
                         }//for
                }//if
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the input; because the watcher runs on every change, this also triggers validation.
     */
    public void clearInput() {
        valueInput.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_data_to_emp);
        // The keyboard stays hidden at launch; focusInput switches it to visible later, when the
        // input fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        // getExtras() must be non-null. Missing int extras read as 0, and a missing PersonNames
        // reads as null.
        userId = intent.getExtras().getInt("userID");
        employeeId = intent.getExtras().getInt("Emp_ID");
        personName = intent.getExtras().getString("PersonNames");

        /*
         * Coordinator Layout to use Snackbar
         */
        coordinatorView = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        try {

            // The connection is opened here in onCreate; ConnectionCheckTask only reports whether
            // this step produced one.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException nE) {
            nE.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        /*
         *  progress bar message configuration
         */
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        /*
         * Defining Toolbar
         */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);

        /*
         * use the toolbar as the action bar
         */
        setSupportActionBar(toolbar);


        /*
         * Define TableLayout
         */
        dataTable = (TableLayout) findViewById(R.id.tableLayout1);
        // Both tables start empty before the first load.
        dataTable.removeAllViews();

        availableTable = (TableLayout) findViewById(R.id.tableLayout2);
        availableTable.removeAllViews();
        selectedNameView = (TextView) findViewById(R.id.tx_data);
        employeeNameView = (TextView) findViewById(R.id.Emp_Name);

        employeeNameView.setText(personName);

        /*
         * Defining TextInputLayout and EditText
         */
        valueInputLayout = (TextInputLayout) findViewById(R.id.input_Place_Name);
        valueInput = (EditText) findViewById(R.id.ed_Place_Name);
        /**
         * لتدقيق ادخال قيمة البيان
         * */
            valueInput.addTextChangedListener(new PlaceNameWatcher(valueInput));

        //----------------- read data from server------------------------
        new ConnectionCheckTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared connection once the activity is destroyed, when one was opened.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * TextWatcher that revalidates the input after each change. It checks the id of the view it
     * was built with, so it acts only when attached to ed_Place_Name.
     */
    private class PlaceNameWatcher implements TextWatcher {

        private View view;

        private PlaceNameWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.ed_Place_Name:
                    isInputValid();
                    break;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is stored in optionsMenu so that the row click handlers and
        // onOptionsItemSelected can toggle items. Edit, delete, view and search start hidden.
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        optionsMenu = menu;
        optionsMenu.findItem(R.id.action_edit).setVisible(false);
        optionsMenu.findItem(R.id.action_delete).setVisible(false);
        optionsMenu.findItem(R.id.action_view).setVisible(false);
        optionsMenu.findItem(R.id.action_search).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id ==R.id.action_exit) {
            finish();
            return true;
        }
        else if (id == R.id.action_edit) {
            optionsMenu.findItem(R.id.action_edit).setVisible(false);
            optionsMenu.findItem(R.id.action_delete).setVisible(false);
            optionsMenu.findItem(R.id.action_add).setVisible(true);
             // The update runs on a background thread; the tables are reloaded when it has run.
             new UpdateDataTask().execute();
             // Clearing right after starting the task does not change what is written, because the
             // task copied the trimmed text when it was constructed.
             clearInput();
             // The now empty input fails validation, so the error shows and the keyboard opens for
             // the next entry.
             validateInput();
            return true;
        } else if (id == R.id.action_add) {
            // Only edit and delete are hidden here; add stays visible after an insert.
            optionsMenu.findItem(R.id.action_edit).setVisible(false);
            optionsMenu.findItem(R.id.action_delete).setVisible(false);
            // As with edit, the insert is asynchronous and the tables are reloaded when it has run.
            new InsertDataTask().execute();
            clearInput();
            validateInput();
            return true;
        } else if (id == R.id.action_delete) {
            optionsMenu.findItem(R.id.action_edit).setVisible(false);
            optionsMenu.findItem(R.id.action_delete).setVisible(false);
            optionsMenu.findItem(R.id.action_add).setVisible(true);
            // As with edit, the delete is asynchronous and the tables are reloaded when it has run.
            new DeleteDataTask().execute();
            // Delete also needs the input to be non-empty when the task is built, which holds
            // after tapping a stored row because its value was loaded into the input.
            clearInput();
            validateInput();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * تحقق من صحة ادخال القيمة
     */
    private boolean isInputValid() {
        // Whitespace-only text counts as empty: "  " trims to an empty string, so the p77 error is
        // set and the input takes focus.
        if (valueInput.getText().toString().trim().isEmpty()) {
            valueInputLayout.setError(getString(R.string.p77));
            focusInput(valueInput);
            return false;
        } else {
            // Disabling the error removes any message shown earlier.
            valueInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * AsyncTask to update the entered value
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateDataTask extends AsyncTask<Void,String,String> {

        /**
         * Initialized when the task object is created on the UI thread, before clearInput runs
         * after execute(), so the task writes the value the user entered.
         */
        String value = valueInput.getText().toString().trim();
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Nothing is written when the input is empty or no row has been tapped. Here
            // selectedTypeId is read when the background work runs, not when the task is built.
            if ( value.isEmpty() || selectedTypeId == 0) {

                message = "يجب ادخال البيانات ... " ;
                Snackbar.make(coordinatorView, message, Snackbar.LENGTH_LONG).show();
            }else {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!" ;
                } else {
                   // The new value is bound as the statement's parameter, and the row is chosen by
                   // person, user and selected type.
                   String query = "UPDATE Person_Data SET  Person_Data_Value = ? WHERE User_App_ID  = '" + employeeId + "' and upperid  = '"+ userId +"' and Statement_Type_ID  = '" + selectedTypeId + "'" ;
                    PreparedStatement statement1 = connection.prepareStatement(query);
                    statement1.setString(1, value);
                    // Success is judged by whether any row was updated.
                    if (statement1.executeUpdate() > 0) {
                        message = "successful";
                        success = true;
                    } else {
                        message = "Invalid!";
                        success = false;
                    }
                    statement1.close();

                }
            } catch (Exception ex) {
                success = false;
                message = "successfull";
            }}
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if (success) {
            }
            try {
                // Both tables are reloaded whatever the outcome, so the lists reflect the database
                // after the attempt.
                loadExistingData(employeeId, userId);
                loadAvailableStatements(userId, employeeId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AsyncTask to delete the selected value
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteDataTask extends AsyncTask<Void,String,String> {

        String value = valueInput.getText().toString().trim();
        /**
         * Built when the task is created, so it uses the selectedTypeId of that moment.
         */
        String query = "DELETE from Person_Data  where  User_App_ID = '" + employeeId + "' and upperid = '"+ userId +"' and Statement_Type_ID = '" + selectedTypeId + "'";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Same guard as the update: an empty input or no selection means no delete is made.
            if ( value.isEmpty() || selectedTypeId == 0) {
            }else {
                try {
                    if (connection == null) {

                    } else {
                        Statement statement1 = connection.createStatement();
                        // Success means at least one row was removed.
                        success = statement1.executeUpdate(query) > 0;
                        statement1.close();
                    }
                } catch (Exception ex) {
                    success = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if (success) {
            }
            try {
                loadExistingData(employeeId, userId);
                loadAvailableStatements(userId, employeeId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AsyncTask to insert the entered value
     */
    @SuppressLint("StaticFieldLeak")
    public class InsertDataTask extends AsyncTask<Void,String,String> {

        Boolean success = false;
        String value = valueInput.getText().toString().trim();
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {

            // value is already trimmed, so this is the same emptiness check the other tasks make.
            if (value.trim().length() == 0 || selectedTypeId == 0) {
            }else {
                try {
                    if (connection == null) {

                    } else {
                        // Adds one Person_Data row for the selected type, with the entered value
                        // bound as the parameter; after the reload that type no longer appears in
                        // the available list.
                        String query = "INSERT INTO Person_Data (User_App_ID,upperid,Statement_Type_ID,Person_Data_Value)VALUES('" + employeeId + "','" + userId + "','" + selectedTypeId + "',?);";
                        PreparedStatement statement1 = connection.prepareStatement(query);
                        statement1.setString(1, value);
                        success = statement1.executeUpdate() > 0;
                        statement1.close();
                    }
                } catch (Exception ex) {
                    success = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if (success) {
            }
            try {
                loadExistingData(employeeId, userId);
                loadAvailableStatements(userId, employeeId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     *AsyncTask to check connection then read from the server
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void,String,String> {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids){
            try {
                // No query is made; the check only reports whether onCreate obtained a connection.
                if (connection == null) {
                    message = "Check Your Internet Access!" ;
                } else {
                    message = "Avosmis+ ..." ;
                    connected = true;
                }
            }
            catch (Exception ex)
            {
                connected = false;
                message = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // The message is shown in both cases, but the tables load only when a connection
            // exists.
            Snackbar.make(coordinatorView, message, Snackbar.LENGTH_LONG).show();
            if(connected)
            {
                try {
                    loadExistingData(employeeId, userId);
                    loadAvailableStatements(userId, employeeId);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}//main class

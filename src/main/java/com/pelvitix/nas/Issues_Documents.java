/*
 * Shows, adds, edits and deletes the document rows stored for one issues file at one place,
 * talking to the database over a JDBC connection opened in onCreate. The user, place and
 * issues-file ids and a header text arrive as intent extras, and every query is filtered by the
 * file and place ids. CheckLoginTask, InsertTask, UpdateTask and DeleteTask run their SQL in
 * doInBackground, and each onPostExecute calls loadDocuments on the main thread to rebuild the
 * table. Tapping a row copies its id, name and notes into the shared documentId and the two input
 * fields and switches the menu to edit/delete mode. The menu actions and the send button then
 * start a task, put the menu back into add mode and clear the fields.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Issues_Documents extends AppCompatActivity {
    /**
     * Id of the row last tapped in the table, read by UpdateTask and DeleteTask, where 0 means no
     * row was picked; only a row tap assigns it, so it keeps its value after an edit or delete.
     */
    int documentId;
    /**
     * Taken from the "userID" extra and written as Record_User on insert.
     */
    int userId;
    /**
     * From the "Issues_FilesID" extra; a missing extra reads as 0, and InsertTask then refuses to
     * write.
     */
    int issuesFileId;
    /**
     * From the "PlaceID" extra; like issuesFileId, it is part of every WHERE clause and must be
     * non-zero for an insert.
     */
    int placeId;
    /**
     * Gives the inner task and listener classes a Context for toasts and the progress dialog.
     */
    final Context context = this;
    TextView issuesTextView;
    ProgressDialog progressDialog;
    FloatingActionButton sendButton;
    EditText issuesNoEditText,subjectEditText;
    TextInputLayout issuesNoLayout,subjectLayout;
    String  issuesData;
    /**
     * Set in onCreate only when the network check passes, otherwise null; every task and
     * loadDocuments test it for null before use, and onDestroy closes it.
     */
    Connection connection;
    ResultSet resultSet;
    /**
     * Holds the statement most recently used by a write task; loadDocuments declares its own local
     * statement instead.
     */
    Statement statement;
    TableLayout tableLayout;
    /**
     * Assigned in onCreateOptionsMenu; row taps and the menu actions call findItem on it, so it
     * must be set before those run.
     */
    Menu menu;
    private CoordinatorLayout coordinatorLayout;

    /**
     * The keyboard is forced visible only if the view actually took focus.
     */
    private void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Checks run in order and stop at the first failure, so only one field gets the error focus;
     * the boolean results are discarded. Called after clearFields, so both fields are empty and
     * the issues-number field is flagged.
     */
    private void validateAll(){

        if (!validateIssuesNo()) {
            return;
        }

        if (!validateSubject()) {
            return;
        }
    }
    /**
     * Whitespace-only input counts as empty; on success the error is cleared by turning error
     * display off rather than setting a null error.
     */
    private boolean validateIssuesNo() {
        if (issuesNoEditText.getText().toString().trim().isEmpty()) {
            issuesNoLayout.setError(getString(R.string.issues1010));
            requestFocusWithKeyboard(issuesNoEditText);
            return false;
        } else {
            issuesNoLayout.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateSubject() {
        if (subjectEditText.getText().toString().trim().isEmpty()) {
            subjectLayout.setError(getString(R.string.issues011));
            requestFocusWithKeyboard(subjectEditText);
            return false;
        } else {
            subjectLayout.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * One instance is attached to each input field; after every edit it picks the validator by the
     * watched view's id, so text typed into either field re-checks that field alone.
     */
    private class ValidationWatcher implements TextWatcher {

        private View view;

        private ValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {


                case R.id.ed_issues_no:
                    validateIssuesNo();
                    break;

                case R.id.ed_subject:
                    validateSubject();
                    break;

            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    public  class  InsertTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean succeeded = false;
        String issuesName = issuesNoEditText.getText().toString().trim();
        String notes = subjectEditText.getText().toString().trim();


        @Override
        protected  void onPreExecute() {

        }
        @Override
        protected String doInBackground(Void... voids) {
            // An insert needs a non-empty name and non-zero file and place ids; notes may be
            // empty. With name "" or placeId 0 no SQL runs and only the Arabic prompt is returned.
            if (!(issuesName.trim().length()==0) && (!(issuesFileId == 0)) && (!(placeId==0))) {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // The five placeholders are bound in order: file id, place id, name,
                        // notes, user id; Issues_Documents_Case is always written as the literal
                        // '1'.
                        String query = "INSERT INTO Issues_Documents " +
                                "(Issues_Files_ID," +
                                "Place_ID," +
                                "Issues_Documents_Name," +
                                "Issues_Documents_Nots," +
                                "Issues_Documents_Case," +
                                "Record_User)" +
                                "VALUES(?,"  +
                                "?,"  +
                                "?,"  +
                                "?," +
                                "'1'," +
                                "?);";
                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        preparedStatement.setInt(1, issuesFileId);
                        preparedStatement.setInt(2, placeId);
                        preparedStatement.setString(3, issuesName);
                        preparedStatement.setString(4, notes);
                        preparedStatement.setInt(5, userId);
                        statement = preparedStatement;
                        // Success depends on the statement writing a row. If it writes no row,
                        // the message is "Invalid!" and succeeded stays false.
                        if (preparedStatement.executeUpdate() > 0) {
                            message = "successful";
                            succeeded = true;
                        } else {
                            message = "Invalid!";
                            succeeded = false;

                        }

                    }
                } catch (Exception ex) {

                    succeeded = false;
                    message = "successfull" ;

                }
            }else{
                // onPostExecute toasts only on success, so this prompt is returned but never
                // displayed.
                message = "يجب ادخال البيانات ... ";

            }
            return message;

        }



        @Override
        protected void onPostExecute(String message) {
            // Failure messages are not shown; only a successful insert produces a toast.
            if (succeeded) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            }
            // The list is reloaded once the write has run.
            try {
                loadDocuments(issuesFileId,placeId);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }
    @SuppressLint("StaticFieldLeak")
    public  class  CheckLoginTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean succeeded = false;

        @Override
        protected  void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... voids) {


            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    // A non-null connection counts as success here even though nothing has been
                    // sent to the database yet.
                    message = "Northwind Suite ...";
                    succeeded = true;

                }

            } catch (Exception ex) {
                succeeded = false;
            }


            return message;

        }

        @Override
        protected void onPostExecute(String message)
        {
            // The snackbar appears in both outcomes, carrying either the greeting text or the
            // internet-access message.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (succeeded) {
                try {
                    loadDocuments(issuesFileId,placeId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

    }



    @SuppressLint("StaticFieldLeak")
    public  class  DeleteTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean succeeded = false;



        @Override
        protected  void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... voids) {
            if ( documentId == 0 ) {
                message = "يجب ادخال البيانات ... ";
                // doInBackground is off the main thread, so the snackbar is posted through
                // runOnUiThread.
                runOnUiThread(() -> Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show());

            }else {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // The ids are concatenated into the SQL text. Matching on file and place
                        // as well as the document id means a documentId from another file deletes
                        // nothing and yields "Invalid!". Example: documentId 7, file 3, place 2
                        // gives "where Issues_Documents_ID = '7' and Issues_Files_ID = '3' and
                        // Place_ID = '2'".
                        String query = "DELETE from Issues_Documents  " +
                                "where Issues_Documents_ID = '" + documentId + "' " +
                                "and Issues_Files_ID = '" + issuesFileId + "' " +
                                "and Place_ID = '" + placeId + "'";

                        statement = connection.createStatement();

                        if (statement.executeUpdate(query) > 0) {
                            message = "successful";
                            succeeded = true;
                        } else {
                            message = "Invalid!";
                            succeeded = false;

                        }

                    }
                } catch (Exception ex) {

                    succeeded = false;
                    message = "successfull" ;

                }
            }
            return message;

        }

        @Override
        protected void onPostExecute(String message)
        {

            // As with inserts, only success is toasted; the reload below happens either way.
            if (succeeded) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            }
            // The list is reloaded once the write has run.
            try {
                loadDocuments(issuesFileId,placeId);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }
    @SuppressLint("StaticFieldLeak")
    public  class  UpdateTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean succeeded = false;
        String issuesName = issuesNoEditText.getText().toString().trim();
        String notes = subjectEditText .getText().toString().trim();
        @Override
        protected  void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... voids) {
            // Needs a non-empty name and a picked row; file and place are not checked here, but
            // the WHERE clause still limits the update to the current file and place.
            if (!(issuesName.trim().length()==0) && (!(documentId == 0))) {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // Placeholders bind name, notes, document id, file id and place id in that
                        // order.
                        String query = "UPDATE Issues_Documents SET " +
                                " Issues_Documents_Name = ? ," +
                                "Issues_Documents_Nots = ? " +
                                "WHERE Issues_Documents_ID  = ? " +
                                "and Issues_Files_ID  = ? " +
                                "and Place_ID  = ?";

                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        preparedStatement.setString(1, issuesName);
                        preparedStatement.setString(2, notes);
                        preparedStatement.setInt(3, documentId);
                        preparedStatement.setInt(4, issuesFileId);
                        preparedStatement.setInt(5, placeId);
                        statement = preparedStatement;
                        // The statement is closed only on this branch.
                        if (preparedStatement.executeUpdate() > 0) {
                            message = "successful";
                            succeeded = true;
                            preparedStatement.close();
                        } else {
                            message = "Invalid!";
                            succeeded = false;

                        }

                    }
                } catch (Exception ex) {

                    succeeded = false;
                    message = "successfull" ;

                }
            }else{
                message = "يجب ادخال البيانات ... ";
                // Posted to the main thread for the same reason as in DeleteTask.
                runOnUiThread(() -> Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show());
            }
            return message;

        }

        @Override
        protected void onPostExecute(String message) {
            if (succeeded) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            }
            // The list is reloaded once the write has run.
            try {
                loadDocuments(issuesFileId,placeId);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Runs a query on the calling thread; in this document it is called from onPostExecute, so on
     * the main thread.
     */
    public void loadDocuments(int fileNumbers,int placeID) throws SQLException {
        // Clearing first makes each call replace the table instead of appending duplicate rows.
        tableLayout.removeAllViews();
        // Example: fileNumbers 3 and placeID 2 give "where Issues_Files_ID = '3' and Place_ID =
        // '2'".
        String query = "select * from Issues_Documents" +
                " where Issues_Files_ID  = '" + fileNumbers + "'" +
                " and Place_ID  = '" + placeID + "'" ;
        try
        {
            if (connection == null)
            {
                // With no connection the table stays empty and only this toast appears.
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            }
            else
            {
                Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery(query);
                while (rs.next())
                {
                    TableRow tableRow=new TableRow(getApplicationContext());
                    // id, name and notes are final locals so the click listener below can capture
                    // each row's own values.
                    final int id = rs.getInt("Issues_Documents_ID");
                    final String  name = rs.getString("Issues_Documents_Name");
                    final String  notes = rs.getString("Issues_Documents_Nots");
                    // The case column is read but its value is discarded.
                    rs.getInt("Issues_Documents_Case");
                    SpannableStringBuilder builder1 = new SpannableStringBuilder();
                    // Each row is one TextView with a blue name line and a gray notes line built
                    // as spans over the whole string.
                    SpannableString str1 = new SpannableString("  **  المستند: -   " + name + "\n");
                    str1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str1.length(), 0);
                    builder1.append(str1);
                    SpannableString str2 = new SpannableString("    ملاحظات : -   " +  notes + "\n");
                    str2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, str2.length(), 0);
                    builder1.append(str2);

                    TextView textView=new TextView(getApplicationContext());
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap puts the screen in edit mode: documentId is set and add is
                            // hidden while edit and delete are shown. Setting the texts fires the
                            // ValidationWatchers.
                            documentId =id ;

                            issuesNoEditText .setText(name);
                            subjectEditText.setText(notes);
                            menu.findItem(R.id.action_add).setVisible(false);
                            menu.findItem(R.id.action_edit).setVisible(true);
                            menu.findItem(R.id.action_delete).setVisible(true);

                        }
                    });
                    textView.setText(builder1, TextView.BufferType.SPANNABLE);
                    textView.setPadding(0, 5, 0, 5);
                    textView.setTextSize(14);
                    textView.setTypeface(null, Typeface.BOLD);
                    tableRow.addView(textView);
                 /* Add row to TableLayout. */

                    tableLayout.addView(tableRow);
                }
                // The statement is cancelled but not closed.
                statement.cancel();
            }
        }
        catch (SQLException x)
        {
            // A failed query leaves the table as far as it was built, and the message is
            // discarded, so the declared SQLException is never thrown from here.
            x.getMessage();
        }

    }
     /**
      * Each setText fires that field's ValidationWatcher, so the empty fields are flagged as they
      * are cleared, subject first and then the issues number, which ends up holding focus.
      */
     public void clearFields(){
        subjectEditText .setText("");
        issuesNoEditText .setText("");
    }
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_documents);





         /*------------------- Get arguments from the intent -------------*/
        Intent intent = getIntent();
        // getInt returns 0 for a missing key, and getString returns null; getExtras itself must
        // not be null.
        userId = intent.getExtras().getInt("userID");
        placeId = intent.getExtras().getInt("PlaceID");
        issuesFileId = intent.getExtras().getInt("Issues_FilesID");
        issuesData = intent.getExtras().getString("Issues_data");
        // The keyboard starts hidden; validation failures later switch it to always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

//---------------------check connection to database-------------------
         try {
             // A connection is only requested when the network check passes; a
             // NullPointerException during this step shows the same Arabic toast as having no
             // network.
             if (NetworkChecker.isConnected(context)) {
                 connection = DatabaseConnector.getConnection();

             }else {
                 Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
             }
         }catch (NullPointerException ignored){
            ignored.getMessage();
                 Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

         }
         /*---- Progress dialog box---*/
        progressDialog = new ProgressDialog(context);
        progressDialog .setMessage("Please wait...");
        progressDialog .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog .setIcon( android.R.drawable.ic_media_pause);
        // coordinatorLayout and tableLayout must be bound before CheckLoginTask finishes, since
        // its onPostExecute uses both.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        tableLayout  = (TableLayout) findViewById(R.id.tableLayout1);
        tableLayout.removeAllViews();
        issuesTextView  = (TextView) findViewById(R.id.tx_issues);
        issuesTextView.setText(issuesData);


        subjectLayout = (TextInputLayout) findViewById(R.id.input_subject);
        issuesNoLayout = (TextInputLayout) findViewById(R.id.input_issues_no);

        issuesNoEditText = (EditText) findViewById(R.id.ed_issues_no);
         subjectEditText = (EditText) findViewById(R.id.ed_subject);


        // These watchers validate on each edit; the length watchers below are separate listeners
        // on the same fields.
        issuesNoEditText   .addTextChangedListener(new ValidationWatcher(issuesNoEditText));

        subjectEditText  .addTextChangedListener(new ValidationWatcher(subjectEditText));
        // Started only after all views are bound, because its result handler shows a snackbar and
        // fills the table.
        new CheckLoginTask().execute();
        // Length checks only; no action is taken on the result.
        issuesNoEditText.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s){
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (issuesNoEditText.getText().toString().trim().length()!=100
                        && subjectEditText.getText().toString().trim().length()<=100
                        && issuesNoEditText.getText().toString().length()>=100){
                    issuesNoEditText.getText().toString().length();
                }
            }
        });
        subjectEditText      .addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s){
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (subjectEditText      .getText().toString().trim().length()!=50
                        && subjectEditText      .getText().toString().trim().length()<=50
                        && subjectEditText      .getText().toString().length()>=50){
                    subjectEditText      .getText().toString().length();
                }
            }
        });

        // The send button does the same as the add menu action.
        sendButton = (FloatingActionButton) findViewById(R.id.but_Send);
        sendButton .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                /* Insert the entered document */

               new InsertTask ().execute();
                // clearFields must run after the task is constructed; reversed, the task would
                // capture empty strings and its guard would reject the insert.
                clearFields();
              // Runs on the just-emptied fields, so it flags the issues-number field.
              validateAll();

            }


        });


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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu for later visibility changes. Only add and exit stay visible, which is
        // the add mode that the delete and edit actions return to.
        getMenuInflater().inflate(R.menu.menu_xsae, menu);
        this.menu = menu;
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_close).setVisible(false);
        menu.findItem(R.id.action_open).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            finish();
            // Applies the closing animation after finish.
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        // The menu is reset and the fields cleared right away, without waiting for the delete
        // result; DeleteTask reads documentId in the background, and that field is not changed
        // here.
        if (id == R.id.action_delete) {
            new DeleteTask().execute();
            menu.findItem(R.id.action_add).setVisible(true);
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_close).setVisible(false);
            menu.findItem(R.id.action_open).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
            clearFields();
            validateAll();
            return true;
        }

        if (id == R.id.action_edit) {
            // UpdateTask has already captured the field texts in its constructor, so clearing the
            // fields immediately afterwards does not affect the update.
            new UpdateTask().execute();
            menu.findItem(R.id.action_add).setVisible(true);
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_close).setVisible(false);
            menu.findItem(R.id.action_open).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
            clearFields();
            validateAll();
            return true;
        }

        // Same flow as the send button: the task captures the texts, then the fields are cleared
        // and checked.
        if (id == R.id.action_add) {
            new InsertTask().execute();
            clearFields();
            validateAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

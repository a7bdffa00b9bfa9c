/*
 * Shows, adds and edits the litigants of one issues file at one place, reading and writing them
 * over a single JDBC connection. onCreate reads the file, place and user ids from the intent,
 * opens the connection only when the network check passes, wires the views and starts
 * ConnectionCheckTask. When that task succeeds, it loads the litigant-type and client-description
 * spinners and builds the litigant table. Tapping a table row copies that litigant into the three
 * text fields, records its ids and switches the menu to edit mode. Send, add and edit then run
 * InsertLitigantTask or UpdateLitigantTask, each of which reloads the table afterwards.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the selection listener for both spinners; onItemSelected tells them apart by view id.
 */
public class Issues_litigant extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Anchor view for the connection-status Snackbar shown by ConnectionCheckTask.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set in onCreateOptionsMenu and used later to swap the edit and add items; row clicks and
     * menu handling assume it is already set.
     */
    Menu optionsMenu;

    ProgressDialog progressDialog;
    final Context context = this;
    /**
     * One connection shared by onCreate, every task and loadIssues; it stays null when the network
     * check fails, and each user tests for null before querying.
     */
    Connection connection = null;
    /**
     * Shared cursor slot that both lookup tasks overwrite in their background work.
     */
    ResultSet resultSet = null;
    Statement currentStatement = null;
    TextView addClientView, issuesText;
    FloatingActionButton sendButton;
    TableLayout tableLayout;
    /**
     * issuesNoEdit holds the litigant name, subjectEdit the phone and notsEdit the notes; the row
     * click and both write tasks use this mapping.
     */
    private EditText issuesNoEdit, notsEdit, subjectEdit;
    private TextInputLayout issuesNoLayout, subjectLayout, notsLayout;

    /**
     * Built on the background thread by the loader tasks, installed on the spinners in
     * onPostExecute, and read back by onItemSelected to turn a position into an id.
     */
    SimpleAdapter clientDescriptionAdapter;
    SimpleAdapter litigantTypeAdapter;

    Spinner litigantTypeSpinner, clientDescriptionSpinner;

    /**
     * userAppId is the supervisory id when user_chackID is positive, otherwise the user's own id;
     * for example userCheckId 0 with userId 5 gives 5, and userCheckId 9 gives 9. A negative
     * userCheckId leaves userAppId at 0.
     */
    int userId, userCheckId, userAppId;
    /**
     * selectedLitigantId is set only by a row tap, litigantTypeId only by the type spinner, and
     * clientDescriptionId by both the description spinner and a row tap, so whichever fired last
     * wins.
     */
    int issuesFilesId, placeId, selectedLitigantId, clientDescriptionId, litigantTypeId;
    String issuesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_litigant);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        Intent i = getIntent();
        // getExtras() returns null when the intent carries no extras, so the launching screen must
        // always supply these keys; any missing int key reads as 0.
        userId = i.getExtras().getInt("userID");
        userCheckId = i.getExtras().getInt("user_chackID");
        placeId = i.getExtras().getInt("PlaceID");
        issuesFilesId = i.getExtras().getInt("Issues_FilesID");
        issuesData = i.getExtras().getString("Issues_data");

        /** Get user supervisory ID */
        if (userCheckId == 0)
            userAppId = userId;
        else if (userCheckId > 0)
            userAppId = userCheckId;

        /** check Connection */
        try {
            // With no network the connection stays null; ConnectionCheckTask then reports the
            // problem, and no lookup or table load is started.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(
                        context, " خطأ فى الاتصال...", Toast.LENGTH_LONG
                ).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(
                    context, " خطأ فى الاتصال...", Toast.LENGTH_LONG
            ).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        /** Connection status */
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The toolbar becomes the action bar so that onCreateOptionsMenu can inflate into it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);


        /** Table of the litigants */
        tableLayout = (TableLayout) findViewById(R.id.tableLayout1);

        // Clears any rows the layout inflated with, so only rows built by loadIssues appear.
        tableLayout.removeAllViews();

        issuesText = (TextView) findViewById(R.id.tx_issues);
        // Shows the Issues_data extra as the header of the screen.
        issuesText.setText(issuesData);

        /** Spinners for the litigant type and the client description */
        litigantTypeSpinner = (Spinner) findViewById(R.id.clientSpinner);
        // Both spinners share this activity as their listener; the ids their selections produce
        // feed the insert and update queries.
        litigantTypeSpinner.setOnItemSelectedListener(Issues_litigant.this);

        clientDescriptionSpinner = (Spinner) findViewById(R.id.protypeSpinner);
        clientDescriptionSpinner.setOnItemSelectedListener(Issues_litigant.this);

        // Input layouts
        issuesNoLayout = findViewById(R.id.input_issues_no);
        subjectLayout = findViewById(R.id.input_subject);
        notsLayout = findViewById(R.id.input_nots);

        // EditText
        issuesNoEdit = (EditText) findViewById(R.id.ed_issues_no);
        subjectEdit = (EditText) findViewById(R.id.ed_subject);
        notsEdit = (EditText) findViewById(R.id.ed_nots);

        // Each field gets its own watcher, so an edit revalidates just that field and clears or
        // sets its error.
        issuesNoEdit.addTextChangedListener(new FieldWatcher(issuesNoEdit));
        subjectEdit.addTextChangedListener(new FieldWatcher(subjectEdit));
        notsEdit.addTextChangedListener(new FieldWatcher(notsEdit));

        // Started only after every view is bound, because its onPostExecute fills the spinners and
        // the table.
        new ConnectionCheckTask().execute();

        issuesNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence c, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence c, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable c) {

            }
        });

        notsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence c, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence c, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable c) {
            }
        });

        /* Add Client Description */
        addClientView = (TextView) findViewById(R.id.tx_add);
        // Opens a prompt to add a client description for the current app user, then reloads the
        // description spinner.
        addClientView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater layoutInf = LayoutInflater.from(context);
                // Inflated with no parent because AlertDialog attaches the view itself.
                final View prompts_view = layoutInf.inflate(R.layout.prompts_to_avosmis, null);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(prompts_view);

                final EditText userInput = (EditText) prompts_view.findViewById(R.id.editTextDialogUserInput);


                // With cancel disabled, only the OK or Cancel button can dismiss the prompt.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input that is empty after trimming is rejected with a toast, and no row
                        // is inserted.
                        if (userInput.getText().toString().trim().length() == 0) {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "يجب ادخال نص ... ", Toast.LENGTH_SHORT);
                            View toastView = toast.getView();
                            // To change the Background of Toast use below line.
                            if (toastView != null) toastView.setBackgroundResource(R.drawable.cell_shape);
                            toast.show();

                        } else {

                            // The typed name is bound as the parameter, while userAppId is written
                            // into the SQL text as a quoted literal.
                            String query = "INSERT INTO "
                                    + "Client_Description "
                                    + "(Client_Description_Name,User_App_ID)VALUES"
                                    + "(?" + ","
                                    + "'" + userAppId + "'"
                                    + ");";

                            try {
                                // With no connection the insert is skipped without a message, but
                                // the spinner reload below still runs.
                                if (connection != null) {
                                    PreparedStatement statement = connection.prepareStatement(query);
                                    statement.setString(1, userInput.getText().toString().trim());
                                    statement.executeUpdate();

                                    statement.close();
                                }
                            } catch (Exception e) {
                                // Any failure only shows a toast; the description list is still
                                // reloaded afterwards.
                                Toast.makeText(context, "Invalid!", Toast.LENGTH_LONG).show();
                            }
                            /** Loading Client Description List */
                            new LoadClientDescriptionsTask().execute();
                        }
                    }
                });

                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                // create alert dialog
                AlertDialog alertDialog = dialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });

        /** Inserting Litigant data */
        sendButton = (FloatingActionButton) findViewById(R.id.but_Send);
        // The task copies the three field values when it is constructed, so clearing the fields
        // right afterwards does not change what it sends. validateInputs then sees the empty
        // fields, marks the name field with an error and focuses it.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InsertLitigantTask().execute();
                clearInputs();
                validateInputs();
            }
        });
    }

    /**
     * Closes the shared connection when the activity is torn down.
     */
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

    /**
     * Starts in add mode: edit, search, delete and view are hidden, and edit appears only after a
     * table row is tapped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        optionsMenu = menu;
        optionsMenu.findItem(R.id.action_edit).setVisible(false);
        optionsMenu.findItem(R.id.action_search).setVisible(false);
        optionsMenu.findItem(R.id.action_delete).setVisible(false);
        optionsMenu.findItem(R.id.action_view).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exit closes the screen with a custom transition, while edit and add run their write
        // task, clear the fields and return the menu to add mode.
        int id = item.getItemId();

        if (id == R.id.action_exit) {
            stopService(new Intent(Issues_litigant.this, Issues_litigant.class));
            finish();
            // Replaces the default close animation with the app's own pair.
            overridePendingTransition(
                    R.anim.activity_close_enter, R.anim.activity_close_exit
            );
            return true;
        }
        /** update litigant data */
        else if (id == R.id.action_edit) {
            // Updates the litigant whose row was tapped last, using selectedLitigantId and the
            // current spinner ids.
            new UpdateLitigantTask().execute();
            clearInputs();
            validateInputs();
            optionsMenu.findItem(R.id.action_edit).setVisible(false);
            optionsMenu.findItem(R.id.action_add).setVisible(true);
            return true;
        }
        /** insert litigant data */
        else if (id == R.id.action_add) {
            // Runs the same insert path as the floating send button.
            new InsertLitigantTask().execute();
            clearInputs();
            validateInputs();
            optionsMenu.findItem(R.id.action_edit).setVisible(false);
            optionsMenu.findItem(R.id.action_add).setVisible(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus, which overrides the
     * hidden mode set in onCreate.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Manage the Validations
     */
    private void validateInputs() {
        // Checks name, then phone, then notes, and stops at the first blank field, so each pass
        // flags and focuses at most one field.
        if (!validateIssuesNo()) {
            return;
        }

        if (!validateSubject()) {
            return;
        }

        if (!validateNots()) {
            return;
        }

    }

    /**
     * A value made only of spaces counts as empty; the error text comes from a string resource.
     */
    private boolean validateIssuesNo() {
        if (issuesNoEdit.getText().toString().trim().isEmpty()) {
            issuesNoLayout.setError(getString(R.string.issues0122));
            focusView(issuesNoEdit);
            return false;
        } else {
            // Disabling the error also removes the message shown by an earlier failed check.
            issuesNoLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as validateIssuesNo, applied to the notes field.
     */
    private boolean validateNots() {
        if (notsEdit.getText().toString().trim().isEmpty()) {
            notsLayout.setError(getString(R.string.issues016));
            focusView(notsEdit);
            return false;
        } else {
            notsLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as validateIssuesNo, applied to the phone field.
     */
    private boolean validateSubject() {
        if (subjectEdit.getText().toString().trim().isEmpty()) {
            subjectLayout.setError(getString(R.string.issues013));
            focusView(subjectEdit);
            return false;
        } else {
            subjectLayout.setErrorEnabled(false);
        }

        return true;

    }

    /**
     * Load the litigants of an issues file at a place
     *
     * @throws SQLException
     */

    public void loadIssues(int issuesFileID, int placeID) throws SQLException {

        // Rebuilds the whole table each time it runs; it is called after the connection check and
        // after every insert or update, so old rows must be removed first.
        tableLayout.removeAllViews();

        // Both ids are written into the SQL text as quoted literals, so only rows matching this
        // file and this place are returned.
        String query = "select * from V_Issues_litigant_data"
                + " where Issues_Files_ID  = '" + issuesFileID
                + "' and Place_ID  = '" + placeID + "'";

        try {
            // With no connection the table stays empty and a toast explains why.
            if (connection == null) {
                Toast.makeText(context,
                        "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery(query);
                // Works like a do-while: the first next() checks that any row exists, and hasRow
                // is refreshed after each row is built. For three rows next() is called four
                // times.
                if (resultSet.next()) {
                    for (boolean hasRow = true; hasRow; ) {
                        TableRow row = new TableRow(getApplicationContext());
                        final int litigantID = resultSet
                                .getInt("Issues_litigant_ID");
                        resultSet.getInt("litigant_Type_ID");
                        final int clientDescriptionID = resultSet
                                .getInt("Client_Description_ID");

                        String litigantTypeName = resultSet.getString("litigant_Type_Nmae");
                        final String litigantName = resultSet
                                .getString("Issues_litigant_Name");
                        final String litigantPhone = resultSet
                                .getString("Issues_litigant_phone");
                        final String litigantNots = resultSet.getString("Issues_litigant_Nots");
                        String clientDescriptionName = resultSet.getString("Client_Description_Name");


                        // Each cell shows three coloured lines: a red line with name, type and
                        // description, a blue line with the phone, and a grey line with the notes.
                        // For example, a row with name A and type B starts with "  **   A   (  B
                        // )".
                        final SpannableStringBuilder sb = new SpannableStringBuilder();
                        final SpannableString nameText = new SpannableString(
                                "  **   " + litigantName + "   (  " + litigantTypeName + "   )"
                                        + "\nصفة الخصم : -  " + clientDescriptionName + "\n");
                        nameText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                                nameText.length(), 0);
                        sb.append(nameText);

                        SpannableString phoneText = new SpannableString("    ت : -    "
                                + litigantPhone + "\n");
                        phoneText.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                                phoneText.length(), 0);
                        sb.append(phoneText);

                        SpannableString nots = new SpannableString("     " + litigantNots
                                + "\n");
                        nots.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
                                nots.length(), 0);
                        sb.append(nots);


                        // The click handler captures this row's final values, so each cell loads
                        // its own litigant and not the last one built.
                        final TextView tx_subject = new TextView(getApplicationContext());
                        tx_subject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row's type id is not stored here, so a following update
                                // takes litigantTypeId from whatever the type spinner last
                                // selected.
                                selectedLitigantId = litigantID;
                                clientDescriptionId = clientDescriptionID;

                                // Populate Litigant data || put it in EditText
                                issuesNoEdit.setText(litigantName);
                                subjectEdit.setText(litigantPhone);
                                notsEdit.setText(litigantNots);
                                // Switches to edit mode, so the next menu action updates this
                                // litigant instead of inserting a new one.
                                optionsMenu.findItem(R.id.action_edit).setVisible(true);
                                optionsMenu.findItem(R.id.action_add).setVisible(false);

                            }
                        });

                        tx_subject.setText(sb, TextView.BufferType.SPANNABLE);
                        tx_subject.setPadding(0, 5, 0, 5);
                        tx_subject.setTextSize(14);
                        tx_subject.setTypeface(null, Typeface.BOLD);

                        row.addView(tx_subject);

                        hasRow = resultSet.next();
                        tableLayout.addView(row);// Add the row into TableLayout

                    }// End of For Statement

                }// End of Res. Result Set

                statement.cancel();
            }// End Of Else
        } catch (SQLException e1) {

            // On an SQL error the trace is printed, and any rows already added stay in the table.
            e1.printStackTrace();
        }
    }

    /**
     * Does not open a connection itself; it only reports whether onCreate managed to get one and,
     * if so, starts all initial loading.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }// End of onPreExecute method

        @Override
        protected void onPostExecute(String result) {
            // The Snackbar appears whether the check passed or failed; only success triggers the
            // loads below.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (success) {
                /** Loading litigant Type List */
                new LoadLitigantTypesTask().execute();

                /** Loading Client Description List */
                new LoadClientDescriptionsTask().execute();

                /* Load the Issues Litigant by calling Issues file and Place */
                try {
                    // Runs the litigant query from onPostExecute, after the two lookup tasks have
                    // been started.
                    loadIssues(issuesFilesId, placeId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // A null connection means either the network check or the connector failed in
                // onCreate.
                if (connection == null) {
                    message = "Check Your Internet Access!";

                } else {// if connection is not null.

                    message = "avosmis plus ...";
                    success = true;

                }

            } catch (Exception e) {
                success = false;
            }
            return null;
        }// End of doInBackground method

    }

    /*====== Update Litigant data  =========*/
    @SuppressLint("StaticFieldLeak")
    public class UpdateLitigantTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;
        /**
         * Field initializers run when the task is constructed on the UI thread, so these values
         * are taken before the caller clears the fields.
         */
        String issuesNo = issuesNoEdit.getText().toString().trim();
        String subject = subjectEdit.getText().toString().trim();
        String nots = notsEdit.getText().toString().trim();

        @Override
        protected void onPreExecute() {
        }// End of onPreExecute method

        @Override
        protected void onPostExecute(String result) {

            // Only success shows a toast; the table is reloaded either way so that it matches the
            // database.
            if (success) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            /* Reload the Issues Litigant once the write has run */
            try {
                loadIssues(issuesFilesId, placeId);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            // Requires a non-blank name, a non-zero place and a non-zero client description, while
            // phone and notes may be empty. clientDescriptionId stays 0 until the description
            // spinner selects an item or a row is tapped.
            if (issuesNo.trim().length() == 0 || placeId == 0 || clientDescriptionId == 0) {
                message = "يجب ادخال البيانات ... ";
            } else {// Check All Data is Valid.
                try {
                    if (connection == null) {

                        message = "Check Your Internet Access!";

                    } else {
                        // The three text values are bound parameters, while the ids are inlined as
                        // quoted literals. The WHERE clause also matches file and place, so a
                        // litigant of another file is never changed.
                        String query = "UPDATE Issues_litigant SET "
                                + " litigant_Type_ID = '" + litigantTypeId + "' "
                                + ",Issues_litigant_Name   = ? "
                                + ",Issues_litigant_phone  = ? "
                                + ",Client_Description_ID  = '" + clientDescriptionId + "' "
                                + ",Issues_litigant_Nots   = ? "
                                + "WHERE Issues_litigant_ID  = '" + selectedLitigantId + "'"
                                + " and Issues_Files_ID  = '" + issuesFilesId + "' "
                                + "and Place_ID  = '" + placeId + "'";

                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        preparedStatement.setString(1, issuesNo);
                        preparedStatement.setString(2, subject);
                        preparedStatement.setString(3, nots);
                        currentStatement = preparedStatement;
                        // An update count of 0 means no row matched the selected litigant, which
                        // is reported as Invalid!.
                        if (preparedStatement.executeUpdate() > 0) {// valid and has value.
                            message = "successful";
                            success = true;
                        } else {

                            message = "Invalid!";
                            success = false;
                        }
                    }// End of Connection.

                } catch (Exception e) {
                    // On an exception the message stays as it was before the error, so
                    // onPostExecute shows nothing.
                    success = false;
                }
            }

            return message;
        }// End of doInBackground method
    }

    /*====== Insert Litigant data  =========*/
    @SuppressLint("StaticFieldLeak")
    public class InsertLitigantTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;
        String issuesNo = issuesNoEdit.getText().toString().trim();
        String subject = subjectEdit.getText().toString().trim();
        String nots = notsEdit.getText().toString().trim();


        @Override
        protected void onPreExecute() {
        }// End of onPreExecute method

        @Override
        protected void onPostExecute(String result) {

            // Every branch of doInBackground sets a message, so this toast shows the missing-data,
            // connection, success or failure text.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            if (success) {
            }
            /* Reload the Issues Litigant once the write has run */
            try {
                loadIssues(issuesFilesId, placeId);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            // Uses the same required-field rule as UpdateLitigantTask.
            if (issuesNo.trim().length() == 0 || placeId == 0 || clientDescriptionId == 0) {
                message = "يجب ادخال البيانات ... ";
            } else {// Check All Data is Valid.
                try {
                    if (connection == null) {

                        message = "Check Your Internet Access!";

                    } else {
                        // Record_User receives userId, not the supervisory userAppId, while the
                        // litigant type and client description come from the spinner or row
                        // selection.
                        String query = "INSERT INTO "
                                + "Issues_litigant "
                                + "(Issues_Files_ID,Place_ID,litigant_Type_ID,Client_Description_ID,Issues_litigant_Name,Issues_litigant_phone,Issues_litigant_Nots,Record_User)VALUES"
                                + "('" + issuesFilesId + "'" + ","
                                + "'" + placeId + "'" + ","
                                + "'" + litigantTypeId + "'" + ","
                                + "'" + clientDescriptionId + "'" + ","
                                + "?" + ","
                                + "?" + ","
                                + "?" + ","
                                + "'" + userId + "'"
                                + ");";

                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        preparedStatement.setString(1, issuesNo);
                        preparedStatement.setString(2, subject);
                        preparedStatement.setString(3, nots);
                        currentStatement = preparedStatement;
                        // A positive insert count is treated as success; anything else, or an
                        // exception, reports Invalid!.
                        if (preparedStatement.executeUpdate() > 0) {// valid and has value.
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }// End of Connection.

                } catch (Exception e) {
                    success = false;
                    message = "Invalid!";
                }
            }

            return message;
        }// End of doInBackground method
    }

    /**
     * Spinner calls this when a user picks an item and for the initial selection once an adapter
     * is set, so each id takes the first item's value after loading.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, final int position, long id) {
        switch (parent.getId()) {
            case R.id.clientSpinner:
                // Reads the id string stored under litigantTypeID by LoadLitigantTypesTask and
                // parses it with Integer.decode; for example "12" gives 12.
                litigantTypeId = Integer.decode(((HashMap<String, String>) litigantTypeAdapter
                        .getItem(position)).get("litigantTypeID"));
                break;
            case R.id.protypeSpinner:
                // The key ClientDescriptionID must match the one written by
                // LoadClientDescriptionsTask.
                clientDescriptionId = Integer.decode(((HashMap<String, String>) clientDescriptionAdapter
                        .getItem(position)).get("ClientDescriptionID"));
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /* Clear all Input Fields */
    public void clearInputs() {
        // Each setText fires that field's FieldWatcher, so every emptied field shows its
        // required-field error.
        subjectEdit.setText("");
        issuesNoEdit.setText("");
        notsEdit.setText("");

    }

    /**
     * Fills the litigant-type spinner in three steps: the list is created in onPreExecute, filled
     * and wrapped in an adapter in the background, and the adapter is installed on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadLitigantTypesTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        /**
         * Loads every litigant type, with no filter on user or place.
         */
        String query = "select * from litigant_Type ";
        List<Map<String, String>> litigantTypes = null;

        @Override
        protected void onPreExecute() {
            // A new list for each run, so a repeated load does not add duplicate entries.
            litigantTypes = new ArrayList<Map<String, String>>();
        }// End of onPreExecute method

        @Override
        protected void onPostExecute(String result) {

            litigantTypeSpinner.setAdapter(litigantTypeAdapter);
            if (result != null) Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

            if (success) {
            }

        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Relies on a live connection; ConnectionCheckTask starts this task only after
                // confirming one.
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> map = new HashMap<String, String>();
                    // litigantTypeID is the key onItemSelected reads back, and clientsname is the
                    // text shown in each spinner row.
                    map.put("litigantTypeID", resultSet
                            .getString("litigant_Type_ID"));
                    map.put("clientsname", resultSet
                            .getString("litigant_Type_Name"));
                    litigantTypes.add(map);
                }
                // Binds the clientsname value to the tx_eg_a_name view of each card row.
                String[] from = new String[]{"clientsname"};

                int[] to = new int[]{R.id.tx_eg_a_name};

                litigantTypeAdapter = new SimpleAdapter(context, litigantTypes,
                        R.layout.lawes_main_card_01, from, to);

                statement.cancel();
            } catch (SQLException e) {

            }

            return null;

        }// End of doInBackground method
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadClientDescriptionsTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        /**
         * Only descriptions visible to userAppId are listed, and userAppId is set in onCreate
         * before this task can be constructed.
         */
        String query = "select Client_Description_ID ,Client_Description_Name  "
                + "From Get_Client_Description  where User_App_ID = '" + userAppId + "'";
        List<Map<String, String>> clientDescriptions = null;

        @Override
        protected void onPreExecute() {
            // A new list each run, because this task runs again after every description added
            // through the dialog.
            clientDescriptions = new ArrayList<Map<String, String>>();
        }// End of onPreExecute method

        @Override
        protected void onPostExecute(String result) {

            // If the query failed, this installs whatever adapter the field already held, which is
            // null before the first successful load.
            clientDescriptionSpinner.setAdapter(clientDescriptionAdapter);
            if (success) {
            }

        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Stored as a string; onItemSelected decodes it back into clientDescriptionId.
                    map.put("ClientDescriptionID", resultSet
                            .getString("Client_Description_ID"));
                    map.put("clientsname", resultSet
                            .getString("Client_Description_Name"));
                    clientDescriptions.add(map);
                }
                String[] from = new String[]{"clientsname"};

                int[] to = new int[]{R.id.tx_eg_a_name};

                clientDescriptionAdapter = new SimpleAdapter(context, clientDescriptions,
                        R.layout.lawes_main_card_01, from, to);

                statement.close();
            } catch (SQLException e) {

            }

            return null;

        }// End of doInBackground method
    }

    /**
     * Revalidates one field after each edit, choosing the validator by the id of the view it
     * watches.
     */
    private class FieldWatcher implements TextWatcher {

        // the views which will be validated via text watcher
        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the three form fields are handled; a watcher on any other view does nothing.
            switch (view.getId()) {
                case R.id.ed_issues_no:
                    validateIssuesNo();
                    break;
                case R.id.ed_subject:
                    validateSubject();
                    break;
                case R.id.ed_nots:
                    validateNots();
                    break;
            }
        }
    }

}

/*
 * Shows and edits the litigant documents recorded for one court chamber session, using a JDBC
 * Connection opened once in onCreate and closed in onDestroy. onCreate reads the file, place, day,
 * court and department keys from the launching Intent. ConnectionCheckTask then reports whether
 * the connection exists; if it does, loadChamberListId fills listId, and only after that does
 * loadDocuments list the matching rows. Tapping a row stores its id in selectedDocId, copies its
 * text into the two inputs and switches the menu to the edit action. InsertDocument and
 * UpdateDocument write the inputs back, and clearInputs then empties the fields and reloads the
 * list.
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
import android.provider.Settings;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Keeps the JDBC state and the Intent keys in instance fields so the inner AsyncTask classes and
 * the per-row click listeners can read and write them directly.
 */
public class Slide_Chamber_06 extends AppCompatActivity {

    /**
     * Set in onCreateOptionsMenu. The row click listeners and onOptionsItemSelected toggle its
     * edit and add items, so it must exist before any of them run.
     */
    Menu optionsMenu;
    private CoordinatorLayout coordinatorLayout;
    final Context context = this;
    ProgressDialog progressDialog;
    Statement statement;
    ResultSet resultSet;
    /**
     * Stays null when NetworkChecker reports no network or getConnection throws
     * NullPointerException. ConnectionCheckTask and both write tasks test for null before using
     * it.
     */
    Connection connection;
    String androidId;
    int userId;
    int userCheckId;
    int fileId;
    int placeId;
    int dayId;
    int courtsId;
    /**
     * Not taken from the Intent: loadChamberListId sets it from the chamber list table, and it
     * stays 0 when no row matches. loadDocuments, InsertDocument and clearInputs all read it.
     */
    int listId;
    /**
     * Id of the last tapped document row, used as the WHERE key by UpdateDocument, so it is 0
     * until a row has been tapped.
     */
    int selectedDocId;
    FloatingActionButton sendButton;
    private EditText docOfficeInput;
    private EditText docNotsInput;

    TextView issuesText;
    TableLayout tableLayout;
    String issuesData;
    String departmentNo;
    String chambersDay;


    @SuppressLint({"SetTextI18n", "HardwareIds"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_05);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The connection is opened on the calling thread here. On failure a toast is shown and
        // connection stays null, which later null checks rely on.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644..." , Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644..." , Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Device identifier written with each inserted row into the AndPcID column.
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Intent myIntent = getIntent();
        // getExtras() must be non-null. A missing int key reads as 0 and a missing String key as
        // null; InsertDocument refuses to run when the place, file or court id is 0.
        userId = myIntent.getExtras().getInt("userID");
        userCheckId = myIntent.getExtras().getInt("user_chackID");
        fileId = myIntent.getExtras().getInt("Issues_FilesID");
        placeId = myIntent.getExtras().getInt("PlaceID");
        dayId = myIntent.getExtras().getInt("JudicialChambers_Day_ID");
        issuesData = myIntent.getExtras().getString("Issues_data");
        courtsId = myIntent.getExtras().getInt("CourtsID");
        departmentNo = myIntent.getExtras().getString("DepartmentNo");
        chambersDay = myIntent.getExtras().getString("ChambersDay");

        issuesText = findViewById(R.id.tx_issues);
        // Shows the issue text and, on a second line, a fixed label followed by the session day
        // string.
        issuesText.setText(issuesData + "\n\u062c\u0644\u0633\u0629 : -" + chambersDay);

        tableLayout = findViewById(R.id.tableLayout1);
        // Clears any rows left in the layout before the documents are loaded.
        tableLayout.removeAllViews();



        docOfficeInput = findViewById(R.id.ed_Doc_office);
        docNotsInput = findViewById(R.id.ed_Doc_Nots);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("\u0645\u0633\u062a\u0646\u062f\u0627\u062a \u0627\u0644\u062e\u0635\u0645..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        // Check the connection and load the documents
        new ConnectionCheckTask().execute();

        docOfficeInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int lenDocOffice = docOfficeInput.getText().toString().trim().length();
                if (lenDocOffice == 100) {
                } else if (lenDocOffice > 100) {
                } else if (docOfficeInput.getText().toString().length() == 0) {
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        docNotsInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int lenDocNots = docNotsInput.getText().toString().trim().length();
                if (lenDocNots == 50) {
                } else if (lenDocNots > 50) {
                } else if (docNotsInput.getText().toString().length() == 0) {
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        // The floating button takes the same path as the add menu item. A new InsertDocument reads
        // both inputs at the moment it is constructed.
        sendButton =(FloatingActionButton) findViewById(R.id.but_Send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An AsyncTask instance can execute only once, so each click builds a new one.
                new InsertDocument().execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate. A failure on close is only printed.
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
     * Looks up the chamber list id for the given file, place and day and stores it in listId. The
     * ids are ints written into the SQL text as quoted literals. With several matches the last row
     * returned wins; with none, listId keeps its previous value. An SQLException from the query
     * itself reaches the caller, while errors raised while reading rows are dropped.
     */
    public void loadChamberListId(int file_Id, int palce_Id, int day_Id) throws SQLException {
        String sql = "select Issues_Judicial_Chambers_List_ID From Issues_Judicial_Chambers_List "
                + "where Issues_Files_ID  = '" + file_Id + "' and Place_ID  = '" + palce_Id + "' and Issues_Judicial_Chambers_Day_ID  = '" + day_Id + "'";
        resultSet = connection.createStatement().executeQuery(sql);
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    // The first next() has already moved to row one, so the loop reads the row
                    // before advancing and stops once next() returns false.
                    for (boolean more = true; more; ) {
                        listId = resultSet.getInt("Issues_Judicial_Chambers_List_ID");
                        more = resultSet.next();
                    }
                }
                resultSet.close();
            }
        } catch (SQLException ex) {
        }
    }

    /**
     * Empties the table, then queries the litigant-document view with all six keys bound as string
     * parameters. It adds one TableRow per result, each holding a single tappable TextView. The
     * filter uses list_Id, so loadChamberListId has to run first or the query uses a zero or stale
     * list id. An SQLException from the query propagates; errors while reading rows are printed.
     */
    public void loadDocuments(int file_Id, int palce_Id, int courts_Id, String department_No, int list_Id, int day_Id) throws SQLException {
        tableLayout.removeAllViews();
        String sql = "select * from V_Get_Issues_Judicial_Chambers_Doc_Litigant "
                + "where Issues_Files_ID       = ? and Place_ID                = ?"
                + " and Courts_ID               = ? and Judicial_Department_No  = ?"
                + " and Issues_Judicial_Chambers_List_ID           = ? and Issues_Judicial_Chambers_Day_ID            = ?";
        PreparedStatement docsStatement = connection.prepareStatement(sql);
        docsStatement.setString(1, String.valueOf(file_Id));
        docsStatement.setString(2, String.valueOf(palce_Id));
        docsStatement.setString(3, String.valueOf(courts_Id));
        docsStatement.setString(4, department_No);
        docsStatement.setString(5, String.valueOf(list_Id));
        docsStatement.setString(6, String.valueOf(day_Id));
        resultSet = docsStatement.executeQuery();

        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    for (boolean more = true; more; ) {
                        // docId, docName and docNots are final locals, so each row's click
                        // listener captures that row's values rather than the last row's.
                        final TableRow doc_row = new TableRow(getApplicationContext());
                        final int docId = resultSet.getInt("Issues_Judicial_Chambers_Doc_Litigant_ID");
                        final String docName = resultSet.getString("Doc_Liti_Name");
                        final String docNots = resultSet.getString("Doc_Liti_Nots");
                        String docRecord = resultSet.getString("Record_Row");

                        // The row text has four coloured lines: the name in red, the notes in
                        // blue, a fixed prompt in black and Record_Row in gray. A null column
                        // value appears as the text "null" through string concatenation.
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        SpannableString stringOneRow = new SpannableString("  \u0627\u0644\u0645\u0633\u062a\u0646\u062f : -" + docName + "\n");
                        stringOneRow.setSpan(new ForegroundColorSpan(Color.RED), 0, stringOneRow.length(), 0);
                        stringBuilder.append(stringOneRow);

                        SpannableString stringTowRow = new SpannableString("-  \u0627\u0644\u0645\u0644\u0627\u062d\u0638\u0627\u062a : - " + docNots + "\n");
                        stringTowRow.setSpan(new ForegroundColorSpan(Color.BLUE), 0, stringTowRow.length(), 0);
                        stringBuilder.append(stringTowRow);

                        SpannableString stringThreeRow = new SpannableString("     - \u0627\u0636\u063a\u0637 \u0644\u0644\u062a\u0639\u062f\u064a\u0644..>>\n");
                        stringThreeRow.setSpan(new ForegroundColorSpan(Color.BLACK), 0, stringThreeRow.length(), 0);
                        stringBuilder.append(stringThreeRow);

                        SpannableString stringFourRow = new SpannableString("     -  " + docRecord + "\n");
                        stringFourRow.setSpan(new ForegroundColorSpan(Color.GRAY), 0, stringFourRow.length(), 0);
                        stringBuilder.append(stringFourRow);

                        TextView textView = new TextView(getApplicationContext());
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Tapping marks this document for UpdateDocument, loads its text
                                // into the inputs and shows edit instead of add. This relies on
                                // optionsMenu having already been created.
                                selectedDocId = docId;
                                docOfficeInput.setText(docName);
                                docNotsInput.setText(docNots);
                                optionsMenu.findItem(R.id.action_edit).setVisible(true);
                                optionsMenu.findItem(R.id.action_add).setVisible(false);

                            }
                        });

                        textView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                        textView.setPadding(0, 5, 0, 5);
                        textView.setTextSize(14);
                        textView.setTypeface(null, Typeface.BOLD);
                        doc_row.addView(textView);
                        // Advancing here decides whether the loop runs again. The row built above
                        // is still added to the table after this call.
                        more = resultSet.next();
                        tableLayout.addView(doc_row);
                    }
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs after every insert or update attempt, whether it succeeded or not. It empties both
     * inputs and reruns loadDocuments with the current keys, so the table reflects the database.
     * listId is not reloaded here.
     */
    public void clearInputs(){
        docOfficeInput.setText("");
        docNotsInput.setText("");
        try {
            loadDocuments(fileId, placeId, courtsId, departmentNo, listId, dayId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the connection state in a Snackbar. Only when connection is non-null does it load
     * the list id and then the documents, inside onPostExecute. doInBackground returns null, so
     * onPostExecute reads the message and success fields instead of its result argument.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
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
                message = ex.getMessage();
            }
            return null;
            }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (success) {
                try {
                    // The order matters here, because loadDocuments filters by the listId that
                    // this call sets.
                    loadChamberListId(fileId, placeId, dayId);
                    loadDocuments(fileId, placeId, courtsId, departmentNo, listId, dayId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

             }
        }
    }

    /**
     * The field initialisers read both inputs when the task object is constructed on the main
     * thread. The text sent is therefore what was typed at the moment of the click.
     */
    @SuppressLint("StaticFieldLeak")
    public class InsertDocument extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;
        String docName = docOfficeInput.getText().toString().trim();
        String docNotes = docNotsInput.getText().toString().trim();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Rejects the insert when the name is blank or any of the place, file or court ids is
            // 0. It returns the validation message, which onPostExecute then shows as a toast.
            if (docName.trim().length() == 0 || placeId == 0 || fileId == 0 || courtsId == 0) {
                message = "\u064a\u062c\u0628 \u0627\u062f\u062e\u0627\u0644 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a ... ";
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
                return message;
            }
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    // AndPcType is written as the constant '1'. The other ten columns are bound in
                    // placeholder order: the ids are sent as strings, AndPcID comes from androidId
                    // and Record_User from userId.
                    String query = "INSERT INTO Issues_Judicial_Chambers_Doc_Litigant (Issues_Judicial_Chambers_List_ID,Issues_Judicial_Chambers_Day_ID,"
                            + "Issues_Files_ID,Place_ID,Courts_ID,Judicial_Department_No,Doc_Liti_Name,Doc_Liti_Nots,AndPcID,AndPcType,Record_User)"
                            + "VALUES(?,?,?,?,?,?,?,?,?,'1',?);";
                    // Values are bound as parameters so typed text cannot alter the statement
                    PreparedStatement insertStatement = connection.prepareStatement(query);
                    insertStatement.setString(1, String.valueOf(listId));
                    insertStatement.setString(2, String.valueOf(dayId));
                    insertStatement.setString(3, String.valueOf(fileId));
                    insertStatement.setString(4, String.valueOf(placeId));
                    insertStatement.setString(5, String.valueOf(courtsId));
                    insertStatement.setString(6, departmentNo);
                    insertStatement.setString(7, docName);
                    insertStatement.setString(8, docNotes);
                    insertStatement.setString(9, androidId);
                    insertStatement.setString(10, String.valueOf(userId));
                    statement = insertStatement;
                    // executeUpdate returns the number of affected rows, and zero is treated as
                    // failure.
                    if (insertStatement.executeUpdate() > 0) {
                        success = true;
                        message = "successful";
                    } else {
                        success = false;
                        message = "Invalid!";
                    }
                }
            } catch (Exception ex) {
                // Any exception, SQL or otherwise, collapses into the same "Invalid!" message.
                success = false;
                message = "Invalid!";
                }
            return message;
            }

        @Override
        protected void onPostExecute(String result) {
            // The returned message is toasted whether it reports success, validation or failure.
            // The inputs are then cleared and the list reloaded either way.
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            clearInputs();
        }
    }

    /**
     * Uses the same snapshot-at-construction pattern as InsertDocument, but writes the name and
     * notes back to the row chosen by selectedDocId.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateDocument extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;
        String docName = docOfficeInput.getText().toString().trim();
        String docNotes = docNotsInput.getText().toString().trim();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            // A blank name skips the database and leaves the validation message as the result.
            if (docName.trim().length() == 0) {
                message = "\u064a\u062c\u0628 \u062a\u062d\u062f\u064a\u062f \u0627\u0644\u0628\u064a\u0627\u0646 ... ";
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            } else {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        // The WHERE clause also requires Doc_case = '1'. A row with any other
                        // Doc_case matches nothing, so executeUpdate returns 0 and the result is
                        // "Invalid!".
                        String query_ups = "UPDATE Issues_Judicial_Chambers_Doc_Litigant SET Doc_Liti_Name = ? " +
                                ",Doc_Liti_Nots = ? " +
                                "WHERE Issues_Judicial_Chambers_Doc_Litigant_ID  = ? and Doc_case  = '1'";

                        // Values are bound as parameters so typed text cannot alter the statement
                        PreparedStatement updateStatement = connection.prepareStatement(query_ups);
                        updateStatement.setString(1, docName);
                        updateStatement.setString(2, docNotes);
                        // If no row has been tapped, selectedDocId is 0 and the update targets id
                        // 0.
                        updateStatement.setString(3, String.valueOf(selectedDocId));
                        statement = updateStatement;
                        if (updateStatement.executeUpdate() > 0) {
                            success = true;
                            message = "successful";
                        } else {
                            success = false;
                            message = "Invalid!";
                        }
                    }
                } catch (Exception ex) {
                    success = false;
                    message = "Invalid!";
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            clearInputs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        // Keeps the menu for later toggling and hides edit, so add is the starting action.
        optionsMenu=menu;
        optionsMenu.findItem(R.id.action_edit).setVisible(false) ;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exit:
                context.stopService(new Intent(context, Slide_Chamber_06.class));
                finish();
                // Called right after finish so that the closing animations apply to this exit.
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;
            case R.id.action_edit:
                // Starts the update for the selected row, then switches the menu back to add.
                new UpdateDocument().execute();
                optionsMenu.findItem(R.id.action_edit).setVisible(false);
                optionsMenu.findItem(R.id.action_add).setVisible(true);
                return true;
            case R.id.action_add:
                // Leaves add visible and edit hidden, the same state the menu has after an update.
                new InsertDocument().execute();
                optionsMenu.findItem(R.id.action_edit).setVisible(false);
                optionsMenu.findItem(R.id.action_add).setVisible(true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

/*
 * Shows and edits the office document entries for one chamber session of an issue file, talking to
 * the database directly over JDBC. onCreate reads the session's ids from the launching Intent,
 * opens the shared connection and starts ConnectionCheckTask, which resolves the chamber list id
 * and then fills the table with one tappable row per entry. Tapping a row copies that entry into
 * the two edit fields, records its id in selectedDocOfficeId and swaps the add menu item for the
 * edit item. InsertTask and UpdateTask write the field contents, and both end in clearFields,
 * which empties the fields and reloads the table.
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

public class Slide_Chamber_05 extends AppCompatActivity {
    ProgressDialog progressDialog;
    /**
     * Most of these ids come from the Intent extras in onCreate. chambersListId is filled by
     * loadChamberListId, and selectedDocOfficeId is set only when a table row is tapped;
     * UpdateTask reads it, so it stays 0 until the first tap.
     */
    int userId, userCheckId, issuesFileId, placeId, judicialChambersDayId, courtsId, selectedDocOfficeId, chambersListId;
    String issuesData, departmentNo, chambersDay, androidId;
    /**
     * Opened in onCreate only when the network check passes, so it may stay null; onDestroy closes
     * it, and every database path tests it for null first.
     */
    Connection connection;
    Statement currentStatement;
    ResultSet resultSet;
    FloatingActionButton sendButton;
    TextView issuesText;
    private EditText docOfficeEdit, docNotsEdit;
    /**
     * Kept from onCreateOptionsMenu so the row click listeners can show the edit item and hide the
     * add item.
     */
    Menu menu;
    TableLayout tableLayout;
    private CoordinatorLayout coordinatorLayout;
    final Context context = this;

    /**
     * Looks up the Issues_Judicial_Chambers_List_ID that matches the file, place and session day,
     * and stores the first match in chambersListId. If no row matches, chambersListId keeps its
     * previous value, which is 0 on first load. SQLExceptions from creating or running the
     * statement reach the caller; those raised later are swallowed.
     */
    public void loadChamberListId(int issuesFileID, int placeID, int chambersDayID) throws SQLException {
        String sqlSelect = "select Issues_Judicial_Chambers_List_ID From Issues_Judicial_Chambers_List where Issues_Files_ID  = '" + issuesFileID + "' and Place_ID  = '" + placeID + "' and Issues_Judicial_Chambers_Day_ID  = '" + chambersDayID + "'";
        Statement stmt = connection.createStatement();
        resultSet = stmt.executeQuery(sqlSelect);
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ",
                        Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    chambersListId = resultSet.getInt("Issues_Judicial_Chambers_List_ID");
                    resultSet.next();
                }
                stmt.cancel();
            }
        } catch (SQLException ignored) {
        }
    }

    /**
     * Rebuilds the table from the doc office view, filtered by all six keys, adding one TableRow
     * per result row. For example, three matching records give three rows, and no match leaves the
     * table empty because removeAllViews runs first. An SQLException is swallowed, so a failure
     * partway leaves only the rows built so far.
     */
    public void loadDocOffices(int issuesFileID, int placeID, int courtsID, String judicialDepartmentNo, int judicialChambersListID, int judicialChambersDayID) {
        tableLayout.removeAllViews();
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ",
                        Toast.LENGTH_LONG).show();
            } else {
                String sqlSelect = "select * from V_Get_Issues_Judicial_Chambers_Doc_Office where Issues_Files_ID       = ? and Place_ID                = ? and Courts_ID               = ? and Judicial_Department_No  = ? and Issues_Judicial_Chambers_List_ID           = ? and Issues_Judicial_Chambers_Day_ID            = ?";
                PreparedStatement stmt = connection.prepareStatement(sqlSelect);
                stmt.setInt(1, issuesFileID);
                stmt.setInt(2, placeID);
                stmt.setInt(3, courtsID);
                stmt.setString(4, judicialDepartmentNo);
                stmt.setInt(5, judicialChambersListID);
                stmt.setInt(6, judicialChambersDayID);
                resultSet = stmt.executeQuery();
                // The first next() decides whether any row exists. Inside the loop, more is
                // refreshed after each row is built, so the current record's columns are read
                // before the cursor moves on.
                if (resultSet.next()) {
                    for (boolean more = true; more; ) {
                        TableRow row = new TableRow(getApplicationContext());
                        // Copied into final locals so that each row's click listener captures its
                        // own record rather than the cursor's current position.
                        final int docOfficeId = resultSet.getInt("Issues_Judicial_Chambers_Doc_Office_ID");
                        final String docOfficeName = resultSet.getString("Doc_Office_Name");
                        final String docOfficeNots = resultSet.getString("Doc_Office_Nots");
                        String recordRow = resultSet.getString("Record_Row");
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // Each row's text has four lines: the document name in red, the notes in
                        // blue, the tap prompt in black and the Record_Row value in gray.
                        SpannableString spannableString = new SpannableString("  المستند : -" + docOfficeName + "\n");
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), 0);
                        builder.append(spannableString);
                        spannableString = new SpannableString(" الملاحظات : - " + docOfficeNots + "\n");
                        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), 0);
                        builder.append(spannableString);
                        spannableString = new SpannableString("     - اضغط للتعديل..>>\n");
                        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(), 0);
                        builder.append(spannableString);
                        spannableString = new SpannableString("     - " + recordRow + "\n");
                        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannableString.length(), 0);
                        builder.append(spannableString);
                        TextView tv = new TextView(this.getApplicationContext());
                        // Loads the tapped record into the edit fields and remembers its id, then
                        // shows the edit action and hides add, so that the next menu action
                        // updates this record instead of inserting a new one. This relies on menu
                        // having been set by onCreateOptionsMenu.
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedDocOfficeId = docOfficeId;
                                docOfficeEdit.setText(docOfficeName);
                                docNotsEdit.setText(docOfficeNots);
                                menu.findItem(R.id.action_edit).setVisible(true);
                                menu.findItem(R.id.action_add).setVisible(false);
                            }
                        });
                        tv.setText(builder, TextView.BufferType.SPANNABLE);
                        tv.setPadding(0, 5, 0, 5);
                        tv.setTextSize(14);
                        tv.setTypeface(null, Typeface.BOLD);
                        row.addView(tv);
                        more = resultSet.next();
                        tableLayout.addView(row);
                    }
                    resultSet.close();
                }
            }
        } catch (SQLException ignored) {
        }
    }

    /**
     * Called after every insert or update, whether or not it succeeded, to empty the inputs and
     * show the current database state. selectedDocOfficeId and the menu item visibility are left
     * unchanged.
     */
    public void clearFields() {
        docOfficeEdit.setText("");
        docNotsEdit.setText("");
        loadDocOffices(issuesFileId, placeId, courtsId,
                departmentNo, chambersListId, judicialChambersDayId);
    }

    @SuppressLint({"SetTextI18n", "HardwareIds"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_05);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        // If the network check fails, connection stays null and later tasks report the missing
        // connection instead of querying.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
                    .show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // Stored with each inserted record in the AndPcID column.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent intent = getIntent();
        // The launching Intent must carry extras; a missing int key reads as 0, and a missing
        // String reads as null.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        issuesFileId = intent.getExtras().getInt("Issues_FilesID");
        placeId = intent.getExtras().getInt("PlaceID");
        judicialChambersDayId = intent.getExtras().getInt("JudicialChambers_Day_ID");
        issuesData = intent.getExtras().getString("Issues_data");
        courtsId = intent.getExtras().getInt("CourtsID");
        departmentNo = intent.getExtras().getString("DepartmentNo");
        chambersDay = intent.getExtras().getString("ChambersDay");
        userCheckId = userCheckId;
        issuesText = findViewById(R.id.tx_issues);
        // The header shows the issue data with the session day on a second line.
        issuesText.setText(issuesData + "\nجلسة : -" + chambersDay);
        tableLayout = findViewById(R.id.tableLayout1);
        tableLayout.removeAllViews();
        docOfficeEdit = findViewById(R.id.ed_Doc_office);
        docNotsEdit = findViewById(R.id.ed_Doc_Nots);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("طلبات المكتب..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        // Started only after tableLayout and coordinatorLayout are bound, because the task's
        // onPostExecute uses both.
        new ConnectionCheckTask().execute();
        docOfficeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((docOfficeEdit.getText().toString().trim().length() == 100) || (docOfficeEdit.getText().toString().trim().length() > 100)) {
                }
                if (docOfficeEdit.getText().toString().length() <= 100) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        docNotsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((docNotsEdit.getText().toString().trim().length() == 50) || (docNotsEdit.getText().toString().trim().length() > 50)) {
                }
                if (docNotsEdit.getText().toString().length() <= 50) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton = findViewById(R.id.but_Send);
        // Tapping the send button starts the same insert as the add menu item.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InsertTask().execute();
            }
        });
    }

    /**
     * Releases the JDBC connection that was opened in onCreate, if one was opened.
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
     * Edit starts hidden, so add is the only write action until a row is tapped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        this.menu = menu;
        menu.findItem(R.id.action_edit).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Closes the screen with the close animation pair.
        if (id == R.id.action_exit) {
            stopService(new Intent(this.context, com.pelvitix.nas.Slide_Chamber_05.class));
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
            return true;
        } else if (id == R.id.action_edit) {
            new UpdateTask().execute();
            return true;
        } else if (id == R.id.action_add) {
            new InsertTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;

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
                    connected = true;
                }
            } catch (Exception ex) {
                connected = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                    .show();

            if (connected) {
                try {
                    // This must run before loadDocOffices, because the doc office query filters on
                    // the chambersListId that this call sets.
                    loadChamberListId(issuesFileId, placeId, judicialChambersDayId);
                    loadDocOffices(issuesFileId, placeId, courtsId,
                            departmentNo, chambersListId, judicialChambersDayId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class InsertTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean saved = false;
        String officeName = docOfficeEdit.getText().toString().trim();
        String officeNotes = docNotsEdit.getText().toString().trim();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // An insert needs a non-empty name and non-zero place, file and court ids. For
            // example, placeId 0 from a missing extra blocks the insert and shows the
            // data-required prompt.
            if ((officeName.trim().length() == 0 || placeId == 0) || (issuesFileId == 0 || courtsId == 0)) {
                {
                    message = "يجب ادخال البيانات ... ";
                    Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                            .show();
                }
            } else {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                        runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
                    } else {
                        // AndPcType is fixed at '1', and Record_User is the userId from the
                        // Intent. The list id comes from the earlier lookup, so it is 0 if no
                        // chamber list row was found.
                        String sql = "INSERT INTO Issues_Judicial_Chambers_Doc_Office (Issues_Judicial_Chambers_List_ID,Issues_Judicial_Chambers_Day_ID,Issues_Files_ID,Place_ID,Courts_ID,Judicial_Department_No,Doc_Office_Name,Doc_Office_Nots,AndPcID,AndPcType,Record_User)VALUES(?,?,?,?,?,?,?,?,?,'1',?);";
                        PreparedStatement insertStatement = connection.prepareStatement(sql);
                        insertStatement.setInt(1, chambersListId);
                        insertStatement.setInt(2, judicialChambersDayId);
                        insertStatement.setInt(3, issuesFileId);
                        insertStatement.setInt(4, placeId);
                        insertStatement.setInt(5, courtsId);
                        insertStatement.setString(6, departmentNo);
                        insertStatement.setString(7, officeName);
                        insertStatement.setString(8, officeNotes);
                        insertStatement.setString(9, androidId);
                        insertStatement.setInt(10, userId);
                        currentStatement = insertStatement;
                        int rows = insertStatement.executeUpdate();
                        // executeUpdate returns the affected row count, so any positive value
                        // counts as saved.
                        if (rows > 0) {
                            message = "successful";
                            saved = true;
                        } else {
                            message = "Invalid!";
                            saved = false;
                        }
                        insertStatement.close();
                    }
                } catch (Exception ex) {
                    saved = false;
                    message = "successfull  ";
                }
            }
            return message;
        }

        /**
         * A toast appears only on success, but the table is reloaded and the fields cleared every
         * time.
         */
        @Override
        protected void onPostExecute(String result) {
            if (saved) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            clearFields();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class UpdateTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean updated = false;
        String officeName = docOfficeEdit.getText().toString().trim();
        String officeNotes = docNotsEdit.getText().toString().trim();

        @Override
        protected void onPreExecute() {
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(Void... params) {
            // A blank name skips the database entirely and leaves updated false.
            if (officeName.trim().length() == 0) {
                message = "يجب تحديد البيان ... ";
            } else {
                try {
                    if (connection == null) {
                        runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
                    } else {
                        String updSQLExecute = "UPDATE Issues_Judicial_Chambers_Doc_Office SET Doc_Office_Name = ? ," + "Doc_Office_Nots = ? " + "WHERE Issues_Judicial_Chambers_Doc_Office_ID  = ? and Doc_case  = '1'";
                        PreparedStatement stmt = connection.prepareStatement(updSQLExecute);
                        stmt.setString(1, officeName);
                        stmt.setString(2, officeNotes);
                        stmt.setInt(3, selectedDocOfficeId);
                        // Zero rows means that no record has selectedDocOfficeId or that its
                        // Doc_case is not '1'. For example, updating before any row was tapped
                        // uses id 0, which changes nothing unless a record has id 0.
                        int rows = stmt.executeUpdate();
                        if (rows > 0) {
                            message = "successful";
                            updated = true;
                        } else {
                            message = "Invalid!";
                            updated = false;
                        }
                        stmt.close();
                    }
                } catch (Exception ex) {
                    updated = false;
                    message = "successfull";
                }
            }
            return message;
        }

        /**
         * The result toast appears only when a row changed, and clearFields reloads the table
         * either way.
         */
        @Override
        protected void onPostExecute(String result) {
            if (updated) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            clearFields();
        }
    }
}

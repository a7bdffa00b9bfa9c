/*
 * Shows one place's details and a table of its statement values, read from a SQL database for the
 * user and place IDs in the launching intent, and lets the user change one value and write it
 * back. onCreate opens the connection, starts ConnectionCheckTask, reads the IDs, binds the views
 * and then calls loadPlace and loadPlaceStatements on the UI thread. Tapping either cell of a
 * table row copies that row's type ID and value into StatementTypeID and the edit field and
 * reveals the edit menu item. Choosing that item runs UpdatePlaceTask, which updates the stored
 * row and then rebuilds the table. The fields connect, rs, StatementTypeID, menu and progress are
 * shared by these steps, and onDestroy closes the connection.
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
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class Data_Place extends AppCompatActivity {

    /**
     * Both load methods reuse this field, and each one replaces it with its own query result
     * before reading.
     */
    ResultSet rs;
    /**
     * Set once in onCreate, and only when NetworkChecker reports a connection; otherwise it stays
     * null, and each method that uses it checks for null first.
     */
    Connection connect;
    final Context context = this;
    TextView tx_data, placeNameView, placeDiscView, cityNameView, placeCreationView, placeNumCreationView;
    TableLayout tableLayout;
    /**
     * UserID and PlaceID come from the intent extras. StatementTypeID stays 0 until a table cell
     * is tapped, and UpdatePlaceTask skips the update while it is 0.
     */
    int UserID, PlaceID, StatementTypeID;
    ProgressDialog progress;
    private TextInputLayout inputPlaceName;
    private EditText placeNameEdit;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Stored by onCreateOptionsMenu so the row click handlers can reveal the edit action.
     */
    Menu menu;




    /**
     * Re-validates the place name after each change, but only when attached to the view with id
     * ed_Place_Name; any other view falls through the switch.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after every change, including setText calls from clearInputs and the row click
         * handlers, so clearing the field to "" also triggers the empty-name error.
         */
        public void afterTextChanged(Editable editable) {
          switch (view.getId()) {

                case R.id.ed_Place_Name:
                    validatePlaceName();
                    break;

            }
        }
    }



    /**
     * Shows the toast only when the field holds non-blank text; otherwise validatePlaceName has
     * already set the error and moved focus.
     */
    private void submitPlace() {
        if (!validatePlaceName()) {
            return;
        }
        else
        Toast.makeText(getApplicationContext(), "Thank You!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Only when the view actually takes focus does the window's keyboard mode switch to always
     * visible.
     */
    private void requestFocusAndShowKeyboard( final View view)
    {
        if(view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Trimming makes whitespace-only input such as "   " count as empty. On empty it sets the
     * layout's error text, focuses the field and returns false; otherwise it hides any earlier
     * error.
     */
    private boolean validatePlaceName() {
        String pName = placeNameEdit.getText().toString().trim();
        if (pName.isEmpty())
        {
            inputPlaceName.setError(getString(R.string.p77));
            requestFocusAndShowKeyboard(placeNameEdit);
            return false;
        }
        else {
            inputPlaceName.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Both setText calls go through the text watcher, so clearing the edit field also shows the
     * empty-name error.
     */
    public void clearInputs() {
        placeNameEdit.setText("");
        tx_data.setText("");
    }

    /**
     * Builds the query by joining the two IDs in as quoted literals, so 5 and 12 give "...
     * User_App_ID = '5' and Place_ID = '12'". With no connection it returns without touching the
     * labels. A SQLException from creating or running the statement goes to the caller, while one
     * from reading rows is printed here.
     */
    public void loadPlace(int nUserID, int nPlaceID) throws SQLException {

        String query = "select * from V_AND_Place where User_App_ID = '" + nUserID + "' and Place_ID = '" + nPlaceID + "'";

        Statement statement;

        if (connect == null) {
            return;
        }
        statement = connect.createStatement();
        rs = statement.executeQuery(query);

        try {
            if (connect != null) {
                // When no row matches, the labels keep whatever text the layout gave them.
                if (rs.next()) {
                    // The first row was already read by rs.next(). Each pass reads the current row
                    // and then advances, and the loop ends when no row is left. When several rows
                    // are read, the last one read fills the labels.
                    boolean more = true;
                    for (Integer i = 0; more; i++) {

                        String placeName = rs.getString("Place_Name");
                        String placeDisc = rs.getString("Place_Disc");
                        String cityName = rs.getString("cities_name");
                        String placeCreation = rs.getString("Place_Creation");
                        String placeNumCreation = rs.getString("Place_Num_Creation");

                        cityNameView.setText(cityName);
                        placeNameView.setText(placeName);
                        placeDiscView.setText(placeDisc);
                        placeCreationView.setText(placeCreation);
                        // The number follows a fixed label, so a null column shows as that label
                        // followed by "null".
                        placeNumCreationView.setText("رقم تعارف المكتب :  " +placeNumCreation);
                        more = rs.next();
                    }
                    rs.close();
                }
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The table is emptied first, even when there is no connection, so without one the table ends
     * up empty. Each result row becomes a TableRow holding a value cell and then a name cell.
     */
    public void loadPlaceStatements(int nUserID, int nPlaceID) throws SQLException {

        tableLayout.removeAllViews();
        String query = "select * from V_AND_Data_Place " + " where User_App_ID  = '" + nUserID + "'" + " and Place_ID  = '" + nPlaceID + "'";
        Statement statement;
        if (connect == null) {
            return;
        }
        statement = connect.createStatement();
        rs = statement.executeQuery(query);

        try {
            if (connect != null) {
                if (rs.next()) {
                    boolean more = true;
                    // i counts rows from 0 and drives the row striping below.
                    for (Integer i = 0; more; i++) {
                        TableRow row = new TableRow(getApplicationContext());

                        // These are final so that each row's click listeners keep that row's own
                        // values after the loop has moved on.
                        final int typeId = rs.getInt("Statement_Type_ID");
                        final String typeName = rs.getString("Statement_Type_Name");
                        final String detailValue = rs.getString("Pleac_Detail_Value");
                        final String dataType = rs.getString("Statement_Type_dataType");


                        final TextView valueView = new TextView(getApplicationContext());
                        valueView.setText(detailValue);
                        // Tapping the value cell selects its row: it stores the type ID for
                        // UpdatePlaceTask, shows "value -  name" in tx_data, puts the name as the
                        // hint and the value in the edit field, and shows the edit action.
                        valueView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatementTypeID = typeId;
                                tx_data.setText(detailValue + " -  " + typeName);
                                inputPlaceName.setHint(typeName);
                                placeNameEdit.setText(detailValue);

                                menu.findItem(R.id.action_edit).setVisible(true);

                                // The keyboard type follows dataType: "phone", "date" or "text".
                                // Any other value leaves the input type that an earlier selection
                                // set.
                                if(dataType.equals("phone"))
                                    placeNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                                else if(dataType.equals("date"))
                                    placeNameEdit.setInputType(InputType.TYPE_CLASS_DATETIME);
                                else  if(dataType.equals("text"))
                                    placeNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                                else
                                    return;
                            }
                        });

                        final TextView nameView = new TextView(getApplicationContext());
                        nameView.setText(typeName);
                        // Does the same as the value cell's listener, so tapping either cell of a
                        // row selects that row.
                        nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatementTypeID = typeId;
                                tx_data.setText(detailValue + " -  " + typeName);
                                inputPlaceName.setHint(typeName);
                                placeNameEdit.setText(detailValue);

                                menu.findItem(R.id.action_edit).setVisible(true);

                                if(dataType.equals("phone"))
                                    placeNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                                else if(dataType.equals("date"))
                                    placeNameEdit.setInputType(InputType.TYPE_CLASS_DATETIME);
                                else  if(dataType.equals("text"))
                                    placeNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                                else
                                    return;

                            }
                        });



                        valueView.setPadding(5, 10, 5, 10);
                        valueView.setTextSize(15);
                        valueView.setGravity(Gravity.RIGHT);
                        valueView.setTypeface(null, Typeface.BOLD);
                        row.addView(valueView);




                        nameView.setPadding(5, 10, 5, 10);
                        nameView.setTextSize(15);
                        nameView.setGravity(Gravity.RIGHT);
                        nameView.setTypeface(null, Typeface.BOLD);
                        row.addView(nameView);

                        // Row 0 and every other even row get red text on one background, and odd
                        // rows get blue text on the other. For example, rows 0, 1, 2 and 3 come
                        // out red, blue, red, blue.
                        if (i == 0) {
                            valueView.setTextColor(Color.RED);
                            nameView.setTextColor(Color.RED);
                            valueView.setBackgroundColor(Color.rgb(234, 222, 176));
                            nameView.setBackgroundColor(Color.rgb(234, 222, 176));
                        } else if (i % 2 == 1) {
                            valueView.setTextColor(Color.BLUE);
                            nameView.setTextColor(Color.BLUE);
                            valueView.setBackgroundColor(Color.rgb(201, 233, 225));
                            nameView.setBackgroundColor(Color.rgb(201, 233, 225));

                        } else if (i % 2 == 0) {
                            valueView.setTextColor(Color.RED);
                            nameView.setTextColor(Color.RED);
                            valueView.setBackgroundColor(Color.rgb(234, 222, 176));
                            nameView.setBackgroundColor(Color.rgb(234, 222, 176));

                        }

                        // The cursor moves on before the row is added, but the row's views are
                        // already built from the current record, so the last record is still
                        // shown.
                        more = rs.next();
                        tableLayout.addView(row);

                    }
                    rs.close();
                }
            }
        }

        catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_place);

        // Later snackbars from both tasks and the edit action are anchored to this layout.
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        try {

            // A connection is tried only when the network check passes. A NullPointerException
            // from either call is caught and shows the same error toast, leaving connect null.
            if (NetworkChecker.isConnected(context)) {
                connect = DatabaseConnector.getConnection();

            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        } catch (NullPointerException ex) {
            ex.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // One dialog is shared by both tasks, which show it in onPreExecute and hide it in
        // onPostExecute.
        progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIcon(android.R.drawable.ic_media_pause);

        // This task reads only connect, which is already set or still null at this point, so it
        // can start before the views are bound.
        new ConnectionCheckTask().execute();

        Intent intent = getIntent();
        // Bundle.getInt returns 0 for a missing key, so a missing ID becomes 0.
        UserID = intent.getExtras().getInt("userID");
        PlaceID = intent.getExtras().getInt("PlaceID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        tableLayout = findViewById(R.id.tableLayout1);
        tableLayout.removeAllViews();

        tx_data = findViewById(R.id.tx_data);

        placeNameView = findViewById(R.id.PlaceName);
        placeDiscView = findViewById(R.id.Place_Disc);
        cityNameView = findViewById(R.id.citiesname);
        placeCreationView = findViewById(R.id.PlaceCreation);
        placeNumCreationView = findViewById(R.id.Place_NumCreation);

        inputPlaceName = (TextInputLayout) findViewById(R.id.input_Place_Name);
        placeNameEdit = (EditText) findViewById(R.id.ed_Place_Name);

        // From here on, every change to the field, including changes made in code, runs
        // validatePlaceName.
        placeNameEdit.addTextChangedListener(new MyTextWatcher(placeNameEdit));



        // Both loads write into the views bound above, so they must come after those lookups. If
        // loadPlace throws, loadPlaceStatements is skipped and the trace is printed.
        try {
            loadPlace(UserID, PlaceID);
            loadPlaceStatements(UserID, PlaceID);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connect != null) {
            try {
                // The connection is closed only when the activity is destroyed, so both tasks and
                // both loads share it while the screen is alive.
                connect.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu_ex) {
        // The edit action is hidden until a row is selected. Returning true lets the menu be
        // shown.
        getMenuInflater().inflate(R.menu.menu_ex, menu_ex);
        menu = menu_ex;
        menu.findItem(R.id.action_edit).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            finish();
            return true;
        }


        if (id == R.id.action_edit) {


            // The update runs in the background. The snackbar and clearInputs() run right away,
            // and the list is reloaded once the update has finished.
            new UpdatePlaceTask().execute();
            Snackbar.make(coordinatorLayout, "تم .. ", Snackbar.LENGTH_SHORT).show();
            // UpdatePlaceTask reads the edit text in its field initializer, and the task is
            // created on the line above, so clearing the field here does not change the value it
            // writes.
            clearInputs();
            // The field was just cleared, so validation fails here: the error is shown, focus
            // returns to the field and no toast appears.
            submitPlace();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Checks only whether connect is null and makes no database call, then reports the result
     * while hiding the shared progress dialog.
     */
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {

        String msg = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (connect == null) {
                    msg = "Check Your Internet Access!";
                } else {
                    msg = "Avosmis+ ...";
                    isSuccess = true;
                }
            } catch (Exception e) {
                isSuccess = false;
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String text) {
            // doInBackground returns msg, so the snackbar and the toast show the same text.
            Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT).show();
            progress.hide();
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
            }
        }
    }



    /**
     * Writes the edited value for the selected statement type of the current place. editedText is
     * read on the UI thread when the task object is built, not when it runs.
     */
    public class UpdatePlaceTask extends AsyncTask<Void, String, String> {


        String editedText = placeNameEdit.getText().toString().trim();
        Boolean isSuccess = false;

        protected void onPreExecute() {
            progress.show();

        }


        @Override
        protected String doInBackground(Void... params) {

            // With blank text or no selected row, no update is made, isSuccess stays false and an
            // empty string is returned.
            if (editedText.length() != 0){
                    if (StatementTypeID != 0 ) {
                        try {

                            if (connect != null) {

                                // The WHERE clause matches the selected type and SET writes the
                                // same type ID back, so only the value changes. For example, type
                                // 3, place 12 and text "abc" set the value of the row for place 12
                                // and type 3 to "abc". The four placeholders are bound in order
                                // below.
                                String query = "UPDATE Pleac_Data " +
                                        "SET  Statement_Type_ID = ? ,Pleac_Detail_Value = ? " +
                                        "WHERE Place_ID         = ? and Statement_Type_ID  = ?";

                                PreparedStatement statement;
                                statement = connect.prepareStatement(query);
                                statement.setInt(1, StatementTypeID);
                                statement.setString(2, editedText);
                                statement.setInt(3, PlaceID);
                                statement.setInt(4, StatementTypeID);
                                // The update count is used only to set isSuccess. A changed row
                                // means success, and no row or an exception means failure.
                                int updated = statement.executeUpdate();

                                if(updated > 0) {
                                    isSuccess = true;
                                }
                                else
                                {
                                    isSuccess = false;
                                }

                            }
                        } catch (Exception e) {
                            isSuccess = false;
                        }

                    }

            }

            return "";
        }

        @Override
        protected void onPostExecute(String text) {
            // This runs on the UI thread, so it may rebuild the table. It reloads whether or not
            // the update changed a row.
            progress.hide();
            try {
                // This reloads the list so the table reflects the stored values.
                // tableLayout.removeAllViews() inside it keeps rows from piling up.
                loadPlaceStatements(UserID, PlaceID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // text is the empty string returned by doInBackground.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
            }
        }
    }
}

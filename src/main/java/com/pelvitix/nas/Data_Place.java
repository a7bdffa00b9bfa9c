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

    ResultSet rs;
    Connection connect;
    final Context context = this;
    TextView tx_data, P_Name, PD_Name, CiT_Name, PC_Name, PNC_Name;
    TableLayout tl;
    int UserID, PlaceID, StatementTypeID;
    ProgressDialog progress;
    private TextInputLayout inputPlaceName;
    private EditText inputNameDPN;
    private CoordinatorLayout coordinatorLayout;
    Menu menu;




    private class MyTextWatcher implements TextWatcher {

        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
          // Only the place-name field is handled. A watcher attached to any other view does
          // nothing.
          switch (view.getId()) {

                case R.id.ed_Place_Name:
                    validatePlaceName();
                    break;

            }
        }
    }



    /**
     * Nothing is shown when the name is empty. The validation error takes the place of the toast.
     */
    private void submitPlace() {
        if (!validatePlaceName()) {
            return;
        }
        else
        Toast.makeText(getApplicationContext(), "Thank You!", Toast.LENGTH_SHORT).show();
    }


    private void requestFocusAndShowKeyboard( final View view)
    {
        // The keyboard is forced visible only when the view actually took focus.
        if(view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Text that is only whitespace counts as empty. In that case the error is shown and the field
     * takes focus with the keyboard open. Otherwise the error line is removed.
     */
    private boolean validatePlaceName() {
        String pName = inputNameDPN.getText().toString().trim();
        if (pName.isEmpty())
        {
            inputPlaceName.setError(getString(R.string.p77));
            requestFocusAndShowKeyboard(inputNameDPN);
            return false;
        }
        else {
            inputPlaceName.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * This clears the edit field and the selected-statement caption, but StatementTypeID keeps its
     * last value.
     */
    public void clearInputs() {
        inputNameDPN.setText("");
        tx_data.setText("");
    }

    public void loadPlace(int nUserID, int nPlaceID) throws SQLException {

        // Both IDs are put into the query as quoted literals. At most the labels of one place are
        // filled from the result.
        String q3 = "select * from V_AND_Place where User_App_ID = '" + nUserID + "' and Place_ID = '" + nPlaceID + "'";

        Statement stmt3;

        if (connect == null) {
            return;
        }
        stmt3 = connect.createStatement();
        rs = stmt3.executeQuery(q3);

        try {
            if (connect != null) {
                if (rs.next()) {
                    // The first row was already read by rs.next(). Each pass reads the current row
                    // and then advances, and the loop ends when no row is left. When several rows
                    // are read, the last one read fills the labels.
                    boolean more = true;
                    for (Integer i = 0; more; i++) {

                        String PName = rs.getString("Place_Name");
                        String PDName = rs.getString("Place_Disc");
                        String CTName = rs.getString("cities_name");
                        String PCName = rs.getString("Place_Creation");
                        String PNName = rs.getString("Place_Num_Creation");

                        CiT_Name.setText(CTName);
                        P_Name.setText(PName);
                        PD_Name.setText(PDName);
                        PC_Name.setText(PCName);
                        PNC_Name.setText("رقم تعارف المكتب :  " +PNName);
                        more = rs.next();
                    }
                    rs.close();
                }
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    public void loadPlaceStatements(int nUserID, int nPlaceID) throws SQLException {

        // The table is emptied first, so calling this again replaces the rows instead of appending
        // to them.
        tl.removeAllViews();
        // The IDs are compared as quoted string literals inside the SQL text.
        String q4 = "select * from V_AND_Data_Place " + " where User_App_ID  = '" + nUserID + "'" + " and Place_ID  = '" + nPlaceID + "'";
        Statement stmt4;
        if (connect == null) {
            return;
        }
        stmt4 = connect.createStatement();
        rs = stmt4.executeQuery(q4);

        try {
            if (connect != null) {
                if (rs.next()) {
                    // This works like loadPlace. One table row is built per pass, and rs.next() at
                    // the end of the pass moves to the next statement.
                    boolean more = true;
                    for (Integer i = 0; more; i++) {
                        TableRow tr1 = new TableRow(getApplicationContext());

                        final int RID = rs.getInt("Statement_Type_ID");
                        final String RName = rs.getString("Statement_Type_Name");
                        final String RValue = rs.getString("Pleac_Detail_Value");
                        final String RDataType = rs.getString("Statement_Type_dataType");


                        final TextView t1 = new TextView(getApplicationContext());
                        t1.setText(RValue);
                        t1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped statement's type ID is stored for the edit action.
                                // UpdatePlaceTask skips the update while it is still 0.
                                StatementTypeID = RID;
                                tx_data.setText(RValue + " -  " + RName);
                                inputPlaceName.setHint(RName);
                                inputNameDPN.setText(RValue);

                                // menu is only assigned in onCreateOptionsMenu, so this needs the
                                // options menu to exist before a row is tapped.
                                menu.findItem(R.id.action_edit).setVisible(true);

                                // The statement's data type picks the keyboard. Any other type
                                // returns early and keeps whatever input type the field already
                                // had.
                                if(RDataType.equals("phone"))
                                    inputNameDPN.setInputType(InputType.TYPE_CLASS_PHONE);
                                else if(RDataType.equals("date"))
                                    inputNameDPN.setInputType(InputType.TYPE_CLASS_DATETIME);
                                else  if(RDataType.equals("text"))
                                    inputNameDPN.setInputType(InputType.TYPE_CLASS_TEXT);
                                else
                                    return;
                            }
                        });

                        final TextView t2 = new TextView(getApplicationContext());
                        t2.setText(RName);
                        t2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatementTypeID = RID;
                                tx_data.setText(RValue + " -  " + RName);
                                inputPlaceName.setHint(RName);
                                inputNameDPN.setText(RValue);

                                menu.findItem(R.id.action_edit).setVisible(true);

                                if(RDataType.equals("phone"))
                                    inputNameDPN.setInputType(InputType.TYPE_CLASS_PHONE);
                                else if(RDataType.equals("date"))
                                    inputNameDPN.setInputType(InputType.TYPE_CLASS_DATETIME);
                                else  if(RDataType.equals("text"))
                                    inputNameDPN.setInputType(InputType.TYPE_CLASS_TEXT);
                                else
                                    return;

                            }
                        });



                        t1.setPadding(5, 10, 5, 10);
                        t1.setTextSize(15);
                        t1.setGravity(Gravity.RIGHT);
                        t1.setTypeface(null, Typeface.BOLD);
                        tr1.addView(t1);




                        t2.setPadding(5, 10, 5, 10);
                        t2.setTextSize(15);
                        t2.setGravity(Gravity.RIGHT);
                        t2.setTypeface(null, Typeface.BOLD);
                        tr1.addView(t2);

                        // Rows are striped by index. Even rows, including row 0, get red text on a
                        // sand background, and odd rows get blue on a green tint. For example,
                        // rows 0, 1 and 2 come out red, blue, red.
                        if (i == 0) {
                            t1.setTextColor(Color.RED);
                            t2.setTextColor(Color.RED);
                            t1.setBackgroundColor(Color.rgb(234, 222, 176));
                            t2.setBackgroundColor(Color.rgb(234, 222, 176));
                        } else if (i % 2 == 1) {
                            t1.setTextColor(Color.BLUE);
                            t2.setTextColor(Color.BLUE);
                            t1.setBackgroundColor(Color.rgb(201, 233, 225));
                            t2.setBackgroundColor(Color.rgb(201, 233, 225));

                        } else if (i % 2 == 0) {
                            t1.setTextColor(Color.RED);
                            t2.setTextColor(Color.RED);
                            t1.setBackgroundColor(Color.rgb(234, 222, 176));
                            t2.setBackgroundColor(Color.rgb(234, 222, 176));

                        }

                        more = rs.next();
                        tl.addView(tr1);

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

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        try {

            // When the device is offline, connect stays null, and ConnectionCheckTask reports
            // that.
            if (NetworkChecker.isConnected(context)) {
                connect = DatabaseConnector.getConnection();

            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        } catch (NullPointerException ex) {
            ex.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIcon(android.R.drawable.ic_media_pause);

        // This task only reports on the connection chosen above. The loads further down do not
        // wait for it.
        new ConnectionCheckTask().execute();

        Intent intent = getIntent();
        // The starting intent must carry extras, or getExtras() yields null here. A missing key
        // reads as 0.
        UserID = intent.getExtras().getInt("userID");
        PlaceID = intent.getExtras().getInt("PlaceID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        tl = findViewById(R.id.tableLayout1);
        tl.removeAllViews();

        tx_data = findViewById(R.id.tx_data);

        P_Name = findViewById(R.id.PlaceName);
        PD_Name = findViewById(R.id.Place_Disc);
        CiT_Name = findViewById(R.id.citiesname);
        PC_Name = findViewById(R.id.PlaceCreation);
        TextView U_Name = findViewById(R.id.Unions_Name);
        PNC_Name = findViewById(R.id.Place_NumCreation);

        inputPlaceName = (TextInputLayout) findViewById(R.id.input_Place_Name);
        inputNameDPN = (EditText) findViewById(R.id.ed_Place_Name);

        // Every edit to the field reruns validatePlaceName, so the error appears and clears as the
        // user types.
        inputNameDPN.addTextChangedListener(new MyTextWatcher(inputNameDPN));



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
                connect.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu_ex) {
        getMenuInflater().inflate(R.menu.menu_ex, menu_ex);
        menu = menu_ex;
        // The edit action stays hidden until a statement row is tapped.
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
            clearInputs();
            submitPlace();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }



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
                // A null connection means the connect step in onCreate failed or was skipped for
                // no network.
                if (connect == null) {
                    msg = "Check Your Internet Access!";
                } else {
                    msg = "Avosmis+ ...";
                    isSuccess = true;
                }
            } catch (Exception e) {
                // Any exception counts as a failed check, and its message is kept in msg.
                isSuccess = false;
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String text) {
            Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT).show();
            // The dialog is hidden and not dismissed, so the same instance can be shown again by
            // the next task.
            progress.hide();
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
            }
        }
    }



    public class UpdatePlaceTask extends AsyncTask<Void, String, String> {


        /**
         * This value is read when the task is constructed on the UI thread. That happens before
         * clearInputs() empties the field in onOptionsItemSelected, so it holds the edited text.
         */
        String PlaceNameE = inputNameDPN.getText().toString().trim();
        Boolean isSuccess = false;

        protected void onPreExecute() {
            progress.show();

        }


        @Override
        protected String doInBackground(Void... params) {

            // Nothing is written when the field is blank or no statement row has been tapped, and
            // isSuccess then stays false.
            if (PlaceNameE.length() != 0){
                    if (StatementTypeID != 0 ) {
                        try {

                            if (connect != null) {

                                // Parameters 1 and 4 are both StatementTypeID. The row keeps its
                                // type, and only Pleac_Detail_Value changes for that place and
                                // statement type.
                                String Sin2 = "UPDATE Pleac_Data " +
                                        "SET  Statement_Type_ID = ? ,Pleac_Detail_Value = ? " +
                                        "WHERE Place_ID         = ? and Statement_Type_ID  = ?";

                                PreparedStatement stmtU;
                                stmtU = connect.prepareStatement(Sin2);
                                stmtU.setInt(1, StatementTypeID);
                                stmtU.setString(2, PlaceNameE);
                                stmtU.setInt(3, PlaceID);
                                stmtU.setInt(4, StatementTypeID);
                                // The update count is used only to set isSuccess. A changed row
                                // means success, and no row or an exception means failure.
                                int updated = stmtU.executeUpdate();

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
            progress.hide();
            try {
                // This reloads the list so the table reflects the stored values.
                // tl.removeAllViews() inside it keeps rows from piling up.
                loadPlaceStatements(UserID, PlaceID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
            }
        }
    }
}

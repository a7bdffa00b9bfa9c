/*
 * Shows a client's fields in editable boxes and writes them back to the Clients row in one UPDATE.
 * onCreate opens the database connection, copies the intent extras into the activity's fields and
 * calls showData to fill the views. When the name or first phone arrived null, LoadClientTask
 * fills the same fields from V_AND_Clients_Data and calls showData again. The date picker writes
 * expDate directly, while UpdateClientTask reads the other values back from the views, saves them
 * on the shared connection and closes the screen on success. Both tasks depend on the ids and
 * connection set up in onCreate.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.util.Calendar;
import java.util.Locale;

// Edits one client's data (name, address, phones, national ID number and its expiry date).
// Started from Get_Clients_Data (userID, user_chackID, clientsid, clientsname) and from
// Show_Clients_Edit (userID, clientsid and the client's data as strings).
public class Create_Clients_Data_Edit extends AppCompatActivity {

    /**
     * Shared by both tasks and closed in onDestroy; it stays null when the device is offline or
     * the connector throws, and then LoadClientTask reads nothing and UpdateClientTask reports a
     * connection message.
     */
    final Context context = this;
    Connection connection;
    private CoordinatorLayout coordinatorLayout;
    EditText nameEdit, addressEdit, phone1Edit, phone2Edit, personalEdit;
    TextView expDateView;
    FloatingActionButton sendButton;
    /**
     * appUserId is the account the UPDATE is limited to, chosen in onCreate from userId and
     * checkId; 0 blocks saving.
     */
    int userId, checkId, appUserId, clientId;
    /**
     * Current values of the client, set from the extras, then possibly from the database or the
     * date picker; expDate is the only one never read back from a view.
     */
    String clientName, phone1, phone2, personalNumber, address, expDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_clients_data_edit);
        // A NullPointerException from the network check or the connector is shown as the same
        // connection error and leaves connection null.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Intent intent = getIntent();
        // getExtras() must be non-null; a missing int key reads as 0 and a missing string key as
        // null, and those nulls decide below whether the client is loaded from the database.
        userId = intent.getExtras().getInt("userID");
        checkId = intent.getExtras().getInt("user_chackID");
        clientId = intent.getExtras().getInt("clientsid");
        clientName = intent.getExtras().getString("clientsname");
        phone1 = intent.getExtras().getString("Clientsphone1");
        phone2 = intent.getExtras().getString("Clientsphone2");
        personalNumber = intent.getExtras().getString("PersonalNumber");
        address = intent.getExtras().getString("ClientsAddress");
        expDate = intent.getExtras().getString("Personal_ExpDate");
        // For example userID 7 with user_chackID 3 gives appUserId 3, and with user_chackID 0
        // gives 7; a negative user_chackID leaves appUserId at 0, so UpdateClientTask refuses to
        // save.
        if (checkId == 0) {
            appUserId = userId;
        } else if (checkId > 0) {
            appUserId = checkId;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("تعديل بيانات الموكل .." + clientName);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        nameEdit = findViewById(R.id.ed_Clients_Name);
        addressEdit = findViewById(R.id.ed_Address);
        phone1Edit = findViewById(R.id.ed_Clients_phone1);
        phone2Edit = findViewById(R.id.ed_Clients_phone2);
        personalEdit = findViewById(R.id.ed_Personal);
        expDateView = findViewById(R.id.ed_Clients_Personal_Exp_Date);
        // Runs before any load so the boxes show the extras at once; null values show as empty
        // text.
        showData();
        expDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the stored expDate.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, hence month + 1: month 8 and day 3 give
                        // a text ending in -09-03; Locale.US keeps the digits Western whatever the
                        // device language.
                        expDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        expDateView.setText(expDate);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        sendButton = findViewById(R.id.but_Send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task per click, since one AsyncTask instance can be executed only once.
                new UpdateClientTask().execute();
            }
        });
        // Started with the client's id only: its data comes from the database
        if (clientName == null || phone1 == null) {
            new LoadClientTask().execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors while closing are only logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the activity's fields into the views; called from onCreate and again by
     * LoadClientTask after a successful read.
     */
    void showData() {
        nameEdit.setText(clientName);
        addressEdit.setText(address);
        phone1Edit.setText(phone1);
        phone2Edit.setText(phone2);
        personalEdit.setText(personalNumber);
        // Without a date the view shows a placeholder label; saving never reads this text, it uses
        // expDate.
        expDateView.setText(expDate == null ? "تاريخ الانتهاء" : expDate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ax, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Closing with the close animation returns to whichever screen started this one, without
        // saving.
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        // The add item saves the same way as the floating button.
        if (id == R.id.action_add) {
            new UpdateClientTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads one client row by clientId into the activity's fields on a worker thread, then
     * refreshes the views on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadClientTask extends AsyncTask<Void, String, String> {
        Boolean found = false;

        @Override
        protected String doInBackground(Void... params) {
            try {
                // With no connection nothing is read and found stays false, so the views keep the
                // extras.
                if (connection != null) {
                    // The expiry column is cast to date so no time of day is carried into expDate.
                    PreparedStatement statement = connection.prepareStatement("select clients_name , Clients_Address , Clients_phone1 , Clients_phone2 , "
                            + "Clients_Personal_Number , cast(Clients_Personal_Exp_Date as date ) as  Clients_Personal_Exp_Date From V_AND_Clients_Data where clients_id = ?");
                    statement.setInt(1, clientId);
                    ResultSet rs = statement.executeQuery();
                    // Only the first matching row is used; with no row the fields and views are
                    // left as they were.
                    if (rs.next()) {
                        clientName = rs.getString("clients_name");
                        address = rs.getString("Clients_Address");
                        phone1 = rs.getString("Clients_phone1");
                        phone2 = rs.getString("Clients_phone2");
                        personalNumber = rs.getString("Clients_Personal_Number");
                        expDate = rs.getString("Clients_Personal_Exp_Date");
                        found = true;
                    }
                    rs.close();
                }
            } catch (Exception e) {
                // Any read error is treated like a missing row: nothing is shown to the user.
                found = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // showData touches views, so it runs here on the UI thread rather than in
            // doInBackground.
            if (found) {
                showData();
            }
        }
    }

    /**
     * Saves the edited values to the Clients row matched by both clientId and appUserId and shows
     * the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateClientTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;
        String name, newAddress, newPhone1, newPhone2, newPersonal, newExpDate;

        @Override
        protected void onPreExecute() {
            // Views are read here on the UI thread; doInBackground runs on a worker thread and
            // only uses these copies.
            name = nameEdit.getText().toString().trim();
            newAddress = addressEdit.getText().toString().trim();
            newPhone1 = phone1Edit.getText().toString().trim();
            newPhone2 = phone2Edit.getText().toString().trim();
            newPersonal = personalEdit.getText().toString().trim();
            // The date comes from expDate, so a date that was never loaded, passed in or picked is
            // bound as null.
            newExpDate = expDate;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Name and first phone must be non-empty after trimming, so a name of only spaces is
            // refused; the other fields may be saved as empty strings.
            if (name.length() == 0 || newPhone1.length() == 0 || clientId == 0 || appUserId == 0) {
                message = "يجب ادخال البيانات ... ";
            } else if (connection == null) {
                message = "Check Your Internet Access!";
            } else {
                try {
                    // Every edited column is overwritten, empty ones included; the User_App_ID
                    // condition keeps the change to clients of the current account.
                    PreparedStatement statement = connection.prepareStatement("UPDATE Clients SET  Clients_Name = ? , Clients_Address = ? , "
                            + "Clients_phone1 = ? , Clients_phone2 = ? , Clients_Personal_Number = ? , Clients_Personal_Exp_Date = ? "
                            + "WHERE Clients_ID  = ? and User_App_ID  = ?");
                    statement.setString(1, name);
                    statement.setString(2, newAddress);
                    statement.setString(3, newPhone1);
                    statement.setString(4, newPhone2);
                    statement.setString(5, newPersonal);
                    statement.setString(6, newExpDate);
                    statement.setInt(7, clientId);
                    statement.setInt(8, appUserId);
                    statement.executeUpdate();
                    message = "successfull";
                    success = true;
                } catch (Exception e) {
                    // The failure text is the driver's own exception message.
                    message = e.getMessage();
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(String r) {
            // On success a short toast shows and the screen closes; otherwise the message stays in
            // a snackbar and the user can correct the data and retry.
            if (success) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            } else {
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}

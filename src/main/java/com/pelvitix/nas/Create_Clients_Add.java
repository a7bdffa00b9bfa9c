/*
 * Activity that adds one client row. It opens a database connection, fills the client-type and
 * country spinners, and chains country to governorate to town through LoadListTask as selections
 * arrive. The send button and the add menu item both start SaveClientTask, which checks the name,
 * type and town, inserts into Clients, and either closes the activity or shows a snackbar with the
 * reason. User_App_ID gets the supervisor id when one is passed and the user's own id otherwise,
 * and Record_User always gets the user's id.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a new client of the user (of the supervisor when user_chackID is set): name, type, city
 * (country -> governorate -> town, as Create_Clients_Data_Edit_01 asks),
 * address, phones and personal number, into Clients; then closes.
 */
public class Create_Clients_Add extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Shared by every task and closed in onDestroy. It is null when offline, and then no list
     * loads, so clientTypeId stays 0 and saving stops at the missing-data check.
     */
    Connection connection;
    final Context context = this;
    private CoordinatorLayout coordinatorLayout;
    Spinner clientTypeSpinner, countrySpinner, governorateSpinner, citySpinner;
    SimpleAdapter clientTypesAdapter, citiesAdapter;
    EditText nameEdit, addressEdit, phone1Edit, phone2Edit, personalNumberEdit;
    FloatingActionButton sendButton;
    /**
     * clientTypeId and cityId stay 0 until their spinners report a choice, and 0 blocks saving.
     */
    int userId, userCheckId, appUserId, clientTypeId, cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_clients_add);

        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Intent intent = getIntent();
        // Both extras come from one bundle, and getInt returns 0 for a missing key, so a missing
        // user_chackID means no supervisor.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        // For example, userID 5 with user_chackID 9 stores the client under 9 and records 5 as its
        // creator, while user_chackID 0 stores it under 5.
        appUserId = userCheckId > 0 ? userCheckId : userId;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("اضافة موكل ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        nameEdit = (EditText) findViewById(R.id.ed_Clients_Name);
        addressEdit = (EditText) findViewById(R.id.ed_Clients_Address);
        phone1Edit = (EditText) findViewById(R.id.ed_Clients_phone1);
        phone2Edit = (EditText) findViewById(R.id.ed_Clients_phone2);
        personalNumberEdit = (EditText) findViewById(R.id.ed_Personal_Number);
        clientTypeSpinner = (Spinner) findViewById(R.id.typeSpinnerclient);
        clientTypeSpinner.setOnItemSelectedListener(this);
        countrySpinner = (Spinner) findViewById(R.id.contryspiner);
        countrySpinner.setOnItemSelectedListener(this);
        governorateSpinner = (Spinner) findViewById(R.id.citySpinneregypt);
        governorateSpinner.setOnItemSelectedListener(this);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        citySpinner.setOnItemSelectedListener(this);

        // Only the top-level lists load now; the governorate and town lists follow from
        // onItemSelected.
        if (connection != null) {
            new LoadListTask(clientTypeSpinner, "select Clients_Type_ID , Clients_Type_Name from Clients_Type").execute();
            new LoadListTask(countrySpinner, "select cities_id , cities_name From Get_Country where ContryID  = '0'").execute();
        }

        sendButton = (FloatingActionButton) findViewById(R.id.but_Send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task is made each time because an AsyncTask runs only once. It reads the
                // text fields when it is constructed here.
                new SaveClientTask().execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ax, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            // This takes the same path as the send button, with the same validation and insert.
            new SaveClientTask().execute();
            return true;
        }
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The rows are the id and name maps from LoadListTask, with ids held as strings.
        Map<?, ?> row = (Map<?, ?>) parent.getAdapter().getItem(position);
        if (parent.getId() == R.id.typeSpinnerclient) {
            // Integer.decode turns "12" into 12 and throws for text that is not a number.
            clientTypeId = Integer.decode((String) row.get("id"));
        } else if (parent.getId() == R.id.citySpinner) {
            cityId = Integer.decode((String) row.get("id"));
        } else {
            // The country and governorate spinners fall through to here. A country choice reloads
            // the governorates, a governorate choice reloads the towns, and the id string is bound
            // as it is. cityId keeps its old value until the town spinner reports again.
            new LoadListTask(parent == countrySpinner ? governorateSpinner : citySpinner,
                    "select cities_id , cities_name from cities where upperid = ?", row.get("id")).execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** Fills a spinner from a query whose first column is the id and second the name. */
    @SuppressLint("StaticFieldLeak")
    public class LoadListTask extends AsyncTask<Void, String, SimpleAdapter> {
        final Spinner spinner;
        final String query;
        /**
         * The args are bound in order with setObject, so each one keeps its Java type; here that
         * is a String id.
         */
        final Object[] args;

        LoadListTask(Spinner spinner, String query, Object... args) {
            this.spinner = spinner;
            this.query = query;
            this.args = args;
        }

        @Override
        protected SimpleAdapter doInBackground(Void... params) {
            // A fresh list for each run. On any error, the adapter is built from the rows read so
            // far, possibly none, and the exception is dropped.
            List<Map<String, String>> rows = new ArrayList<>();
            try {
                PreparedStatement statement = connection.prepareStatement(query);
                for (int i = 0; i < args.length; i++) {
                    statement.setObject(i + 1, args[i]);
                }
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    Map<String, String> row = new HashMap<>();
                    // Columns are read by position, so every query must list the id first and the
                    // name second.
                    row.put("id", resultSet.getString(1));
                    row.put("name", resultSet.getString(2));
                    rows.add(row);
                }
                statement.close();
            } catch (Exception e) {
            }
            return new SimpleAdapter(context, rows, R.layout.lawes_main_card_01,
                    new String[]{"name"}, new int[]{R.id.tx_eg_a_name});
        }

        @Override
        protected void onPostExecute(SimpleAdapter adapter) {
            // Replacing the adapter normally makes the spinner report its first row as selected,
            // which calls onItemSelected again and continues the chain.
            spinner.setAdapter(adapter);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SaveClientTask extends AsyncTask<Void, String, String> {
        /**
         * onPostExecute reads this to choose between closing the screen and showing a snackbar.
         */
        Boolean success = false;
        /**
         * These initialisers run on the UI thread when the task is created, so they capture the
         * fields at that moment.
         */
        String name = nameEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String phone1 = phone1Edit.getText().toString().trim();
        String phone2 = phone2Edit.getText().toString().trim();
        String personalNumber = personalNumberEdit.getText().toString().trim();

        @Override
        protected String doInBackground(Void... params) {
            // Address, phones and personal number may be empty; only the name, type and town are
            // required.
            if (name.length() == 0 || clientTypeId == 0 || cityId == 0) {
                return "يجب ادخال البيانات ... ";
            }
            if (connection == null) {
                return "Check Your Internet Access!";
            }
            try {
                // The nine placeholders are bound below in column order; User_App_ID gets the
                // owner chosen in onCreate and Record_User gets the signed-in user.
                PreparedStatement statement = connection.prepareStatement("INSERT INTO Clients "
                        + "(Clients_Name,Clients_Type_ID,cities_id,Clients_Address,Clients_phone1,Clients_phone2,"
                        + "Clients_Personal_Number,User_App_ID,Record_User)VALUES(?,?,?,?,?,?,?,?,?);");
                statement.setString(1, name);
                statement.setInt(2, clientTypeId);
                statement.setInt(3, cityId);
                statement.setString(4, address);
                statement.setString(5, phone1);
                statement.setString(6, phone2);
                statement.setString(7, personalNumber);
                statement.setInt(8, appUserId);
                statement.setInt(9, userId);
                statement.executeUpdate();
                statement.close();
                success = true;
                return "successful";
            } catch (Exception e) {
                return "Invalid!";
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // On success it shows a short toast and closes with the back animation. On failure the
            // screen stays open and a snackbar shows the returned text.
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

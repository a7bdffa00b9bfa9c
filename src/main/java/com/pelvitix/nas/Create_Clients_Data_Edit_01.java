/*
 * Lets the user pick a client type and a city through four spinners and writes both ids to the
 * client's Clients row. onCreate opens the connection, reads the extras and, when connected,
 * starts one task that shows the client's current type and city as text and two that fill the type
 * and country spinners. All four spinners share onItemSelected, which records the picked id; for a
 * country or a governorate it also starts a LoadListTask for the next level down. The city list
 * therefore fills only after a country and then a governorate have been chosen. UpdateClientTask
 * saves only the ids recorded by that handler.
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
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Edits a client's additional data: the client type and the city (country -> governorate -> city),
// the choices Create_Procurations offers for a new client. Started from Get_Clients_Data with
// userID, user_chackID, clientsid, clientsname.
public class Create_Clients_Data_Edit_01 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    final Context context = this;
    Connection connection;
    private CoordinatorLayout coordinatorLayout;
    Spinner clientTypeSpinner, countrySpinner, governorateSpinner, citySpinner;
    /**
     * Each LoadListTask stores its adapter here as well as on its spinner; the selection handler
     * reads rows back through the spinner's adapter.
     */
    SimpleAdapter clientTypesAdapter, countriesAdapter, governoratesAdapter, citiesAdapter;
    TextView dataText;
    FloatingActionButton sendButton;
    /**
     * Ids picked in the spinners start at 0, and 0 in clientTypeId or cityId blocks saving, so
     * nothing is written until both lists have reported a selection.
     */
    int userId, checkId, appUserId, clientId, clientTypeId, countryId, governorateId, cityId;
    String clientName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_clients_data_edit_01);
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
        // getExtras() must be non-null; missing ints read as 0 and a missing name as null.
        userId = intent.getExtras().getInt("userID");
        checkId = intent.getExtras().getInt("user_chackID");
        clientId = intent.getExtras().getInt("clientsid");
        clientName = intent.getExtras().getString("clientsname");
        // For example userID 7 with user_chackID 3 gives appUserId 3, and with user_chackID 0
        // gives 7; a negative user_chackID leaves it 0 and saving is refused.
        if (checkId == 0) {
            appUserId = userId;
        } else if (checkId > 0) {
            appUserId = checkId;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("بيانات اضافية للموكل .." + clientName);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        dataText = findViewById(R.id.tx_Issues_data);
        clientTypeSpinner = findViewById(R.id.typeSpinnerclient);
        // One listener serves all four spinners; onItemSelected tells them apart by view id.
        clientTypeSpinner.setOnItemSelectedListener(this);
        countrySpinner = findViewById(R.id.contryspiner);
        countrySpinner.setOnItemSelectedListener(this);
        governorateSpinner = findViewById(R.id.citySpinneregypt);
        governorateSpinner.setOnItemSelectedListener(this);
        citySpinner = findViewById(R.id.towenSpinner);
        citySpinner.setOnItemSelectedListener(this);
        sendButton = findViewById(R.id.but_Send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateClientTask().execute();
            }
        });
        // Without a connection no list is loaded, the spinners stay empty and saving shows the
        // missing-data message.
        if (connection != null) {
            // These tasks go through the default AsyncTask executor, which runs them one after
            // another, so they never query the shared connection at the same time.
            new LoadClientTask().execute();
            new LoadListTask(0, "select Clients_Type_ID , Clients_Type_Name From Clients_Type").execute();
            // The country list is the set of rows with ContryID '0'; the lower levels are loaded
            // from the cities table as selections arrive.
            new LoadListTask(1, "select cities_id , cities_name From Get_Country where ContryID  = '0'").execute();
        }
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
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        if (id == R.id.action_add) {
            new UpdateClientTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each item is a row map built by LoadListTask, so id holds the first query column as
        // text; Integer.decode turns "12" into 12 and throws on a null or non-numeric id.
        Map<?, ?> map = (Map<?, ?>) parent.getAdapter().getItem(position);
        int value = Integer.decode((String) map.get("id"));
        switch (parent.getId()) {
            case R.id.typeSpinnerclient:
                clientTypeId = value;
                break;
            // A new country replaces the governorate list, and once a governorate is selected the
            // city list is replaced in turn.
            case R.id.contryspiner:
                countryId = value;
                // Governorates are the cities rows whose upperid is the chosen country id; for
                // example country 5 lists the rows with upperid '5'.
                new LoadListTask(2, "select cities_id , cities_name From cities where upperid  = '" + countryId + "'").execute();
                break;
            case R.id.citySpinneregypt:
                governorateId = value;
                // Cities are found the same way, one level down, using the governorate id as
                // upperid.
                new LoadListTask(3, "select cities_id , cities_name From cities where upperid  = '" + governorateId + "'").execute();
                break;
            case R.id.towenSpinner:
                // Only this id and clientTypeId are saved; countryId and governorateId only drive
                // which lists are loaded.
                cityId = value;
                break;
        }
    }

    /**
     * When a spinner loses its selection the last picked id is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Reads the client's current name, type and city for display only; it changes no field used by
     * the save.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadClientTask extends AsyncTask<Void, String, String> {
        String data;

        @Override
        protected String doInBackground(Void... params) {
            try {
                // connection is non-null here because onCreate starts this task only when
                // connected.
                PreparedStatement statement = connection.prepareStatement(
                        "select clients_name , Clients_Type_Name , cities_name From V_AND_Clients_Data where clients_id = ?");
                statement.setInt(1, clientId);
                ResultSet rs = statement.executeQuery();
                if (rs.next()) {
                    // For example a row with name, type and city gives two lines, the name and
                    // then "type - city"; a null column appears as the text null.
                    data = rs.getString("clients_name") + "\n" + rs.getString("Clients_Type_Name") + " - " + rs.getString("cities_name");
                }
                rs.close();
            } catch (Exception e) {
                // On an error the text view keeps its layout text.
                data = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if (data != null) {
                dataText.setText(data);
            }
        }
    }

    // Fills one spinner (0 client type, 1 country, 2 governorate, 3 city) from a two-column query
    @SuppressLint("StaticFieldLeak")
    public class LoadListTask extends AsyncTask<Void, String, String> {
        /**
         * list selects the spinner that gets the result; query is run exactly as given.
         */
        final int list;
        final String query;
        List<Map<String, String>> rows = new ArrayList<>();

        LoadListTask(int list, String query) {
            this.list = list;
            this.query = query;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The first column becomes id and the second name, so any query passed in must
                // list the id first.
                ResultSet rs = connection.createStatement().executeQuery(query);
                while (rs.next()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("id", rs.getString(1));
                    row.put("name", rs.getString(2));
                    rows.add(row);
                }
                rs.close();
            } catch (Exception e) {
                // On an error any rows already read are dropped, giving an empty list rather than
                // a partial one.
                rows.clear();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // Only name is shown in each row; id stays in the map for onItemSelected.
            SimpleAdapter adapter = new SimpleAdapter(context, rows, R.layout.lawes_main_card_01,
                    new String[]{"name"}, new int[]{R.id.tx_eg_a_name});
            // Any list value other than 0, 1 or 2 goes to the city spinner.
            if (list == 0) {
                clientTypesAdapter = adapter;
                clientTypeSpinner.setAdapter(adapter);
            } else if (list == 1) {
                countriesAdapter = adapter;
                countrySpinner.setAdapter(adapter);
            } else if (list == 2) {
                governoratesAdapter = adapter;
                governorateSpinner.setAdapter(adapter);
            } else {
                citiesAdapter = adapter;
                citySpinner.setAdapter(adapter);
            }
        }
    }

    /**
     * Saves the picked type and city ids to the Clients row of clientId owned by appUserId.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateClientTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected String doInBackground(Void... params) {
            // Validation comes before the connection check, so offline with nothing picked the
            // user sees the missing-data message.
            if (clientTypeId == 0 || cityId == 0 || clientId == 0 || appUserId == 0) {
                message = "يجب ادخال البيانات ... ";
            } else if (connection == null) {
                message = "Check Your Internet Access!";
            } else {
                try {
                    PreparedStatement statement = connection.prepareStatement("UPDATE Clients SET  Clients_Type_ID = ? , cities_id = ? "
                            + "WHERE Clients_ID  = ? and User_App_ID  = ?");
                    statement.setInt(1, clientTypeId);
                    statement.setInt(2, cityId);
                    statement.setInt(3, clientId);
                    statement.setInt(4, appUserId);
                    statement.executeUpdate();
                    message = "successfull";
                    success = true;
                } catch (Exception e) {
                    message = e.getMessage();
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(String r) {
            // On success a short toast shows and the screen closes; otherwise the message stays in
            // a snackbar and the user can pick again and retry.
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

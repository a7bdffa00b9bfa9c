/*
 * An Android screen where a lawyer fills in or edits a profile and saves it straight to a SQL
 * database over a shared JDBC connection. onCreate reads the userID extra, opens the connection
 * only when NetworkChecker reports a network, builds the location client and wires the views, then
 * starts CheckConnectionTask. If a connection exists, that task prefills the form through
 * loadLawyerData and starts the country and union list loads; picking a country loads its cities,
 * and picking a city loads its districts. Fused location callbacks and the stored profile both
 * write the latitude and longitude strings, which SaveLawyerTask needs, with the spinner ids,
 * before it runs one UPDATE on User_App.
 */
package com.pelvitix.nas;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Create_Lawers_Ad extends AppCompatActivity implements AdapterView.OnItemSelectedListener,

        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * The activity itself under a field name, so that inner AsyncTasks and anonymous listeners can
     * pass it to toasts and SimpleAdapters as Create_Lawers_Ad.this.context.
     */
    final Context context = this;
    /**
     * Variables for getLocation
     */
    private GoogleApiClient apiClient;

    /**
     * Coordinates kept as text. They start empty, are overwritten by each onLocationChanged fix or
     * by the stored FLatitudes/FLongitudes columns in loadLawyerData, and are bound as strings in
     * the save. SaveLawyerTask refuses to save while either one trims to empty.
     */
    String latitude = "";
    String longitude = "";

    /**
     * Each adapter is built in a load task's doInBackground and attached to its spinner in
     * onPostExecute; onItemSelected later reads the selected row's HashMap back through these same
     * adapters by key.
     */
    SimpleAdapter unionsAdapter, countryAdapter, cityAdapter, cityallAdapter;
    Spinner unionsSpinner, countrySpinner, citySpinner, cityallSpinner;
    /**
     * The one JDBC connection for the whole screen. Every task and loadLawyerData uses it,
     * onDestroy closes it, and it stays null when onCreate found no network.
     */
    Connection connection;
    /**
     * Shared cursor field that each query overwrites, so tasks running at the same time replace
     * each other's value here.
     */
    ResultSet resultSet;
    ProgressDialog progressDialog;
    TextView nextButton, backButton, locationView, tipView;
    EditText nameField, descriptionField, addressField, membershipField, phone1Field, phone2Field, phone3Field,
            officeNameField, dayOfWeekField, timesField, cvField, passwordField;

    /**
     * Ids of the current spinner selections, 0 until a row is picked. unionId and cityId go into
     * the saved row and must be non-zero to save; countryId and upperCityId only feed the city and
     * district queries.
     */
    int unionId, countryId, cityId,
            upperCityId;

    /**
     * Row key for both the profile read in loadLawyerData and the WHERE clause of the save.
     */
    int userId;

    //  الموقع
    private boolean isLocationEnabled() {
        // True when either the GPS or the network provider is switched on; only both being off
        // counts as disabled.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showLocationSettingsDialog() {
        // Dialog asking the user to turn location on: the positive button opens the system
        // location settings screen, and Cancel just dismisses it.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Enable Location");
        builder.setMessage(
                "Your Locations Settings is set to 'Off'.\n تحديد موقع مكتبك يسهل للجمهور الوصول لك\n حدد مكان مكتبك من داخل المكتب . \nPlease Enable Location to use this app");
        builder.setPositiveButton("Location Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Called from the location label's click handler, this only prompts when both providers are
     * off; the coordinates themselves come later through onLocationChanged.
     */
    protected void ensureLocationEnabled() {
        if (!isLocationEnabled())
            showLocationSettingsDialog();
        if (isLocationEnabled()) {

        }
    }

    /**
     * Starts location updates once the API client is connected.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Without fine or coarse permission, this asks for both under request code 1 and returns;
        // onRequestPermissionsResult resumes from there. With permission, updates start at once,
        // and the last known location is only checked for null to show a toast: its coordinates
        // are never copied into latitude or longitude.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        requestLocationUpdates();
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (location == null) {
            requestLocationUpdates();
        }
        if (location == null) {

            Toast.makeText(this, "Location not Detected", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onLocationChanged(Location location) {

        // Each fix replaces both strings. String.valueOf of a double always yields digits, so a
        // received fix always sets the label to the located text.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

        if (latitude.length() == 0 || longitude.length() == 0)
            locationView.setText("يرجى تحديد موقع مكتبك ");
        else
            locationView.setText("تم تحديد الموقع");

    }

    protected void requestLocationUpdates() {
        // Asks for high-accuracy fixes every 2 * 1000L = 2000 ms, with the fastest interval also
        // 2000 ms, delivered to this activity's onLocationChanged. It returns silently when
        // neither location permission is held, which lets callers invoke it without checking
        // first.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2 * 1000L);
        locationRequest.setFastestInterval(2 * 1000L);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        Log.d("reque", "--->>>>");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onConnected; grantResults isn't read because
        // requestLocationUpdates checks the permission again.
        if (requestCode == 1) {
            requestLocationUpdates(); // starts them only if fine or coarse location was allowed
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("Create_Lawers_Ad", "Connection Suspended");
        // Reconnects right away; onConnected runs again once the client is back and restarts the
        // updates.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("Create_Lawers_Ad", "Connection failed. Error: " + connectionResult.getErrorCode());
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The client is built in onCreate, which runs before onStart, so the connect here is what
        // leads to onConnected and the location requests.
        if (apiClient != null) {
            apiClient.connect();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client; onStart reconnects when the screen returns.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_lawers_ad);

        // Keeps the soft keyboard hidden when the form first opens, even though the form is mostly
        // text fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The starting Intent must carry extras; getInt returns 0 when the userID key is absent,
        // and 0 would then match no stored row.
        userId = bundle.getInt("userID");
        try {
            // The connection is opened here on the main thread. When there is no network, it stays
            // null and CheckConnectionTask later loads nothing.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
                        .show();

            }
        } catch (NullPointerException ne) {
            ne.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
                    .show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog
                .setIcon(android.R.drawable.ic_media_pause);

        // Registers this activity for connection and failure callbacks with the location API; the
        // connect call itself is made in onStart.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();
        // All four spinners share this activity as listener, and onItemSelected tells them apart
        // by view id.
        unionsSpinner = (Spinner) findViewById(R.id.unionsSpinner);
        unionsSpinner.setOnItemSelectedListener(this);
        cityallSpinner = (Spinner) findViewById(R.id.cityallSpinner);
        cityallSpinner.setOnItemSelectedListener(this);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        citySpinner.setOnItemSelectedListener(this);
        countrySpinner = (Spinner) findViewById(R.id.contryspiner);
        countrySpinner.setOnItemSelectedListener(this);

        tipView = (TextView) findViewById(R.id.tx_tip);
        locationView = (TextView) findViewById(R.id.tx_Loction);
        nextButton = (TextView) findViewById(R.id.tx_next);

        // A tooltip with filling-in tips is shown immediately under tipView; it can be cancelled
        // but doesn't close when clicked.
        com.tooltip.Tooltip.Builder tooltipBuilder = new com.tooltip.Tooltip.Builder(tipView, R.style.Tooltip);
        tooltipBuilder.setCancelable(true);
        tooltipBuilder.setDismissOnClick(false);
        tooltipBuilder.setCornerRadius(5f);
        tooltipBuilder.setGravity(Gravity.BOTTOM);
        tooltipBuilder.setText("تاكد من ان يكون بياناتك صحيحة \nحدد نقابتك الفرعية..\nتاكد من المحافظة و المدينة و ادخال كل خانات ارقام التليفونات \nبياناتك الصحيحة تتيح لك ظهور صفحة لك على التطبيق المجانى الخاص بالاستشارات القانونية الخاص بالجمهور - افومى الموجود على متجر بلاى");
        tooltipBuilder.show();

        nameField = (EditText) findViewById(R.id.ed_Lawer_Name);
        passwordField = (EditText) findViewById(R.id.ed_Password);
        descriptionField = (EditText) findViewById(R.id.ed_Lawer_Disc);
        addressField = (EditText) findViewById(R.id.ed_Address);
        membershipField = (EditText) findViewById(R.id.ed_iunions_no);
        officeNameField = (EditText) findViewById(R.id.ed_Lawer_Office_Name);
        dayOfWeekField = (EditText) findViewById(R.id.ed_DayofWeek);
        timesField = (EditText) findViewById(R.id.ed_Times);
        phone1Field = (EditText) findViewById(R.id.ed_phone1);
        phone2Field = (EditText) findViewById(R.id.ed_phone2);
        phone3Field = (EditText) findViewById(R.id.ed_phone3);
        cvField = (EditText) findViewById(R.id.ed_cv);

        // Starts the loading chain: the connection check, then the profile, countries and unions.
        new CheckConnectionTask().execute();

        passwordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // For lengths 0 to 5 the inner first test is always true, so the error is set; the
                // else-if is never reached. Example: 4 characters typed sets the error, while 6 or
                // more sets none here.
                if (passwordField.getText().toString().length() <= 5) {
                    if (passwordField.getText().toString().length() < 6) {
                        passwordField
                                .setError("كلمة المرور لا تقل عن 6 و لا تزيد على 8");
                    } else if (passwordField.getText().toString().length() == 0) {
                        passwordField
                                .setError("كلمة المرور لا تقل عن 6  و لا تزيد على 8");

                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nextButton = (TextView) findViewById(R.id.tx_next);
        // Each click builds a new SaveLawyerTask, whose field initializers capture the text of
        // every EditText on the UI thread at that moment.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SaveLawyerTask().execute();

            }

        });

        backButton = (TextView) findViewById(R.id.tx_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the screen without saving, using the close animation pair.
                finish();
                overridePendingTransition(R.anim.activity_close_enter,

                        R.anim.activity_close_exit);

            }
        });
        locationView = (TextView) findViewById(R.id.tx_Loction);
        // Tapping the location label shows a hint and prompts for location settings if needed; the
        // label text itself changes only in onLocationChanged.
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "حدد موقع مكتبك ...", Toast.LENGTH_LONG
                ).show();
                ensureLocationEnabled();
            }
        });
    }//onCreate End

    @Override
    protected void onDestroy() {
        // Releases the shared connection that every task uses; SQLException on close is only
        // printed.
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
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Dispatches on which spinner fired, reads the id string stored under that adapter's key
        // and parses it with Integer.decode. Example: a row {"UnionsID":"12"} gives unionId 12;
        // decode reads a leading 0 as octal, so "012" would give 10. A spinner also reports its
        // initial selection once an adapter is set, so loading countries triggers a city load,
        // which in turn triggers a district load.
        int parentID = parent.getId();
        switch (parentID) {
            case R.id.unionsSpinner:
                unionId = Integer.decode(((HashMap<?, ?>) unionsAdapter
                        .getItem(position)).get("UnionsID").toString());
                break;

            // A new country updates countryId before LoadCitiesTask is constructed, because that
            // task builds its query text from countryId in its field initializer.
            case R.id.contryspiner:
                countryId = Integer.decode(((HashMap<?, ?>) countryAdapter
                        .getItem(position)).get("contryID").toString());
                new LoadCitiesTask().execute();
                break;
            // Likewise, upperCityId is set before LoadDistrictsTask is constructed, so the
            // district query uses the city just picked.
            case R.id.cityallSpinner:
                upperCityId = Integer.decode(((HashMap<?, ?>) cityallAdapter
                        .getItem(position)).get("citiesid").toString());
                new LoadDistrictsTask().execute();
                break;

            // The district id is the one SaveLawyerTask writes as cities_id.
            case R.id.citySpinner:
                cityId = Integer.decode(((HashMap<?, ?>) cityAdapter
                        .getItem(position)).get("cityid").toString());
                break;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Load Unions.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadUnionsTask extends AsyncTask<Void, String, String> {

        /**
         * Fixed query over Get_Unions; the columns Unions_ID and Unions_Name are read below.
         */
        String query = "select Unions_ID ,Unions_Name  From Get_Unions ";
        Boolean loaded = false;
        List<Map<String, String>> UnionsData = null;

        @Override
        protected void onPreExecute() {
            // A fresh list for each run, so repeated loads don't add to the rows of an earlier
            // one.
            UnionsData = new ArrayList<>();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Each row becomes a map with keys UnionsID and UnionsName; the adapter shows
                // UnionsName in tx_eg_a_name of each lawes_main_card_01 row. On SQLException the
                // adapter isn't rebuilt, so onPostExecute sets the previous one, or null on the
                // first run.
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<>();
                    datanum.put("UnionsID", resultSet.getString("Unions_ID"));
                    datanum.put("UnionsName", resultSet.getString("Unions_Name"));

                    UnionsData.add(datanum);
                }
                String[] from = {"UnionsName"};
                int[] views = {R.id.tx_eg_a_name};
                unionsAdapter = new SimpleAdapter(Create_Lawers_Ad.this.context,
                        UnionsData, R.layout.lawes_main_card_01, from, views);
                statement.cancel();

            } catch (SQLException se) {

            }
            return null;
        }

        protected void onProgressUpdate(String... values) {

        }

        protected void onPostExecute(String result) {
            // Runs on the UI thread, which is where the spinner may be touched.
            unionsSpinner.setAdapter(unionsAdapter);
        }
    }

    /**
     * Check is there an db connection if true Call task to load Unions.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        /**
         * Becomes true only when onCreate managed to obtain a connection; no query is run to test
         * it.
         */
        Boolean connected = false;

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection != null) {
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;

        }

        protected void onPostExecute(String result) {
            // loadLawyerData runs on the UI thread before the two list tasks start, so the form
            // fields are filled from the stored row first; with no connection, nothing below runs.
            if (connected) {
                try {
                    loadLawyerData(userId);
                } catch (SQLException s) {
                    s.printStackTrace();
                }

                new LoadCountriesTask().execute();
                new LoadUnionsTask().execute();
            }
        }
    }

    /**
     * Load the countries into the country spinner.
     */

    @SuppressLint("StaticFieldLeak")
    public class LoadCountriesTask extends AsyncTask<Void, String, String> {

        /**
         * Reads the rows whose ContryID is '0' and stores cities_id and cities_name under the keys
         * contryID and clientsname, the key that onItemSelected reads back for countryId.
         */
        String query = "select * from Get_Country where ContryID  = '0'";
        Boolean loaded = false;
        List<Map<String, String>> CountriesData = null;

        @Override
        protected void onPreExecute() {
            // A fresh list for each country load.
            CountriesData = new ArrayList<>();

        }

        @Override
        protected String doInBackground(Void... params) {
            // The connection is checked first; when it is null no adapter is built, and
            // onPostExecute sets the existing countryAdapter.
            if (connection != null) {
                try {

                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    while (resultSet.next()) {
                        Map<String, String> datanum = new HashMap<>();
                        datanum.put("contryID", resultSet.getString("cities_id"));
                        datanum.put("clientsname", resultSet.getString("cities_name"));

                        CountriesData.add(datanum);
                    }
                    String[] from = {"clientsname"};
                    int[] views = {R.id.tx_eg_a_name};
                    countryAdapter = new SimpleAdapter(
                            Create_Lawers_Ad.this.context, CountriesData,
                            R.layout.lawes_main_card_01, from, views);
                    statement.cancel();
                } catch (SQLException se) {
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... values) {

        }

        protected void onPostExecute(String result) {
            // Attaching a non-empty adapter leads to a selection callback for the first country,
            // which starts the city load.
            countrySpinner.setAdapter(countryAdapter);
        }
    }

    /**
     * Load AllCities.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadCitiesTask extends AsyncTask<Void, String, String> {

        /**
         * Built when the task is constructed, from the countryId of that moment. Example:
         * countryId 5 gives "select * from cities where upperid  = '5'".
         */
        String query = "select * from cities where upperid  = '" + countryId
                + "'";
        Boolean loaded = false;
        List<Map<String, String>> CitiesData = null;

        @Override
        protected void onPreExecute() {
            CitiesData = new ArrayList<>();

        }

        @Override
        protected String doInBackground(Void... params) {
            if (connection != null) {
                try {
                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    while (resultSet.next()) {
                        Map<String, String> datanum = new HashMap<>();
                        // Cities are keyed citiesid, which is the key the cityallSpinner case of
                        // onItemSelected reads.
                        datanum.put("citiesid", resultSet.getString("cities_id"));
                        datanum.put("clientsname", resultSet.getString("cities_name"));
                        CitiesData.add(datanum);
                    }
                    String[] from = {"clientsname"};
                    int[] views = {R.id.tx_eg_a_name};
                    cityallAdapter = new SimpleAdapter(
                            Create_Lawers_Ad.this.context, CitiesData,
                            R.layout.lawes_main_card_01, from, views);
                    statement.cancel();
                } catch (SQLException se) {
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... values) {

        }

        protected void onPostExecute(String result) {
            // Once set, the first city's selection callback starts LoadDistrictsTask.
            cityallSpinner.setAdapter(cityallAdapter);
        }
    }

    /**
     * Load the districts of the selected city into citySpinner.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadDistrictsTask extends AsyncTask<Void, String, String> {

        /**
         * The same cities table one level lower: rows whose upperid is the selected city, with the
         * query text fixed at construction from upperCityId.
         */
        String query = "select * from cities where upperid  = '" + upperCityId
                + "'";
        Boolean loaded = false;
        List<Map<String, String>> CitiesData = null;

        @Override
        protected void onPreExecute() {
            CitiesData = new ArrayList<>();

        }

        @Override
        protected String doInBackground(Void... params) {
            if (connection != null) {
                try {
                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    while (resultSet.next()) {
                        Map<String, String> datanum = new HashMap<>();
                        // The key cityid is what the citySpinner case parses into cityId, the
                        // value that gets saved.
                        datanum.put("cityid", resultSet.getString("cities_id"));
                        datanum.put("clientsname", resultSet.getString("cities_name"));

                        CitiesData.add(datanum);
                    }
                    String[] from = {"clientsname"};
                    int[] views = {R.id.tx_eg_a_name};
                    cityAdapter = new SimpleAdapter(
                            Create_Lawers_Ad.this.context, CitiesData,
                            R.layout.lawes_main_card_01, from, views);
                    statement.cancel();
                } catch (SQLException se) {
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... values) {

        }

        protected void onPostExecute(String result) {
            // Filling citySpinner gives cityId its value, and the save requires that value to be
            // non-zero.
            citySpinner.setAdapter(cityAdapter);
        }
    }

    /**
     * Load the lawyer's stored data from the Db into the form fields.
     *
     * @param usdrID current user ID.
     * @throws SQLException if the query cannot be run.
     */

    public void loadLawyerData(int usdrID) throws SQLException {
        // Runs on the caller's thread; CheckConnectionTask calls it from onPostExecute. It selects
        // the user's row from Get_Show_Data_Lawers by User_App_ID and reads only the first row.
        // With no row, the fields and coordinates keep their current values.
        String CheckDataLawer = "select * from Get_Show_Data_Lawers where User_App_ID  = '"
                + usdrID + "'";

        Statement statementLawer = connection.createStatement();
        resultSet = statementLawer.executeQuery(CheckDataLawer);
        try {
            if (connection == null)
                Toast.makeText(context, "Error in connection ...  ",
                        Toast.LENGTH_LONG).show();
            else {
                if (resultSet.next()) {

                    // Column values are gathered first and then copied into the matching
                    // EditTexts, so an existing profile is shown for editing.
                    String membershipText = resultSet.getString("User_App_Membership");
                    String usernameText = resultSet.getString("Person_Name");
                    String passwordText = resultSet.getString("User_App_Password");
                    String OfficeLNameText = resultSet.getString("Lawer_Office_Name");
                    String phone1Text = resultSet.getString("Lawer_Phon1");
                    String phone2Text = resultSet.getString("Lawer_Phon2");
                    String phone3Text = resultSet.getString("Lawer_Phon3");
                    String addressText = resultSet.getString("Lawer_Address");
                    String discText = resultSet.getString("Lawer_Disc");
                    String dayofwText = resultSet.getString("Lawer_DayofWeek");
                    String timesText = resultSet.getString("Lawer_Times");
                    String cvText = resultSet.getString("User_App_CV");

                    String latText = resultSet.getString("FLatitudes");
                    String lanText = resultSet.getString("FLongitudes");

                    // Show data in fields
                    nameField.setText(usernameText);
                    descriptionField.setText(discText);
                    addressField.setText(addressText);
                    membershipField.setText(membershipText);
                    officeNameField.setText(OfficeLNameText);
                    dayOfWeekField.setText(dayofwText);
                    timesField.setText(timesText);
                    phone1Field.setText(phone1Text);
                    phone2Field.setText(phone2Text);
                    phone3Field.setText(phone3Text);
                    cvField.setText(cvText);
                    passwordField.setText(passwordText);

                    // A stored location is taken over as the current coordinates, so a lawyer who
                    // already saved a location can save again without a new fix.
                    latitude = latText;
                    longitude = lanText;
                    resultSet.next();
                }
                // Closes the cursor after it was read, whether or not a row matched.
                resultSet.close();

            }
        } catch (SQLException s) {
            s.printStackTrace();
        }
    }

    /**
     * Save all form data by updating the current user's row in User_App.
     */

    @SuppressLint("StaticFieldLeak")
    public class SaveLawyerTask extends AsyncTask<Void, String, String> {
        /**
         * Field initializers run when the task is constructed in the click handler on the UI
         * thread, so doInBackground works from this snapshot and never touches the views.
         */
        String dayofWork = dayOfWeekField.getText().toString().trim();
        String times = timesField.getText().toString().trim();
        String UserPhone1 = phone1Field.getText().toString().trim();
        String UserPhone2 = phone2Field.getText().toString().trim();
        String UserPhone3 = phone3Field.getText().toString().trim();
        String PerfixName = nameField.getText().toString().trim();
        String LawerDIS = descriptionField.getText().toString().trim();
        String Address = addressField.getText().toString().trim();
        String LUMemberString = membershipField.getText().toString().trim();
        String LawerOfficeName = officeNameField.getText().toString().trim();
        String CV = cvField.getText().toString().trim();
        String PWLawer = passwordField.getText().toString().trim();
        /**
         * Set only when the update changes at least one row; message holds the text that
         * onPostExecute shows.
         */
        Boolean isSuccess = false;
        String message = "";

        protected void onPreExecute() {
           }

        @Override
        protected String doInBackground(Void... params) {

            // Saving needs non-zero union and district ids, both coordinates, a password, working
            // days, times and all three phone numbers. Name, description, address, membership
            // number, office name and CV may be empty.
            if (unionId != 0 && cityId != 0 && latitude.trim().length() != 0 &&
                    longitude.trim().length() != 0 && PWLawer.trim().length() != 0 &&
                    dayofWork.trim().length() != 0 && times.trim().length() != 0 &&
                    UserPhone1.trim().length() != 0 && UserPhone2.trim().length() != 0 &&
                    UserPhone3.trim().length() != 0) {
                try {
                    // With a null connection, only the message is set and nothing is written.
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        // A parameterised update of 16 columns for the row whose User_App_ID is
                        // userId, with Lawer_Type fixed to '3'. Each value is bound as a string,
                        // the ids through String.valueOf; for example cityId 37 is bound as "37".
                        String sql = "UPDATE User_App SET  cities_id = ? ," +
                                " Person_Name              = ? ," +
                                " User_App_Password        = ? ," +
                                " Lawer_Office_Name        = ? ," +
                                " Lawer_Disc               = ? ," +
                                " User_App_Membership      = ? ," +
                                " Unions_ID                = ? ," +
                                " FLatitudes               = ? ," +
                                " FLongitudes              = ? ," +
                                " Lawer_Phon1              = ? ," +
                                " Lawer_Phon2              = ? ," +
                                " Lawer_Phon3              = ? ," +
                                " Lawer_Address            = ? ," +
                                " Lawer_DayofWeek          = ? ," +
                                " Lawer_Times              = ? ," +
                                " User_App_CV              = ? ," +
                                " Lawer_Type               = '3'" +
                                "WHERE User_App_ID   = ?";
                        PreparedStatement statement = connection.prepareStatement(sql);
                        // Parameter order follows the placeholders in the SQL text: 1 is cities_id
                        // through 16 User_App_CV, and 17 is the WHERE key.
                        statement.setString(1, String.valueOf(cityId));
                        statement.setString(2, PerfixName);
                        statement.setString(3, PWLawer);
                        statement.setString(4, LawerOfficeName);
                        statement.setString(5, LawerDIS);
                        statement.setString(6, LUMemberString);
                        statement.setString(7, String.valueOf(unionId));
                        statement.setString(8, latitude);
                        statement.setString(9, longitude);
                        statement.setString(10, UserPhone1);
                        statement.setString(11, UserPhone2);
                        statement.setString(12, UserPhone3);
                        statement.setString(13, Address);
                        statement.setString(14, dayofWork);
                        statement.setString(15, times);
                        statement.setString(16, CV);
                        statement.setString(17, String.valueOf(userId));
                        // executeUpdate returns the number of rows changed; 0 means no User_App
                        // row has this userId, reported as "Invalid!".
                        if (statement.executeUpdate() > 0) {
                            message = "successful";
                            isSuccess = true;
                        } else {
                            message = "Invalid!";
                            isSuccess = false;
                        }
                        statement.cancel();
                    }
                } catch (Exception e) {
                    // Any failure while preparing or running the update gives the same "Invalid!"
                    // message as an update that matched no row.
                    isSuccess = false;
                    message = "Invalid!";
                }

            } else {
                // Validation failure: the message asks for all the data and for the office
                // location.
                message = "يجب ادخال كل البيانات..\nيجب تحديد موقع مكتبك";
            }
            return message;
        }

        protected void onProgressUpdate(String... values) {

        }

        protected void onPostExecute(String result) {
            // Shows the message field set in doInBackground, which is the same text that
            // doInBackground returned as result.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            if (isSuccess) {
            }
        }

    }
} // End class

/*
 * Collects one procuration record: a number, client name, location and issue date typed by the
 * user, plus ids picked from spinners whose rows come from a SQL database through one JDBC
 * connection opened in onCreate. ConnectionCheckTask starts the first loaders, and each
 * Load...Task builds a SimpleAdapter off the UI thread and attaches it to its spinner in
 * onPostExecute. Picks then cascade: a country loads its cities, which load towns, and a default
 * city loads estates. onItemSelected writes the chosen ids into activity fields, which
 * SaveProcurationTask copies and sends to a stored procedure before resetForm clears the form. The
 * tasks share the connection and resultSet fields, and because execute() queues AsyncTasks on one
 * serial executor, their queries run one after another in the order they were started.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.tooltip.Tooltip;

/**
 * The activity is the selection listener for all seven spinners, and onItemSelected tells them
 * apart by the parent view id.
 */
public class Create_Procurations extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener  {
    /**
     * Shared by the database tasks and the add-type dialog, and closed in onDestroy. It stays null
     * when NetworkChecker reports no network or the connect attempt throws a NullPointerException,
     * and several tasks test for that null before using it.
     */
    Connection connection;
    /**
     * Reassigned by every load task and by the save. The serial executor runs one doInBackground
     * at a time, so each task reads its own rows before the next query replaces this reference.
     */
    ResultSet resultSet;
    Spinner   unionsSpinner,clientTypeSpinner,countrySpinner,cityEgyptSpinner,townSpinner
            ,cityAllSpinner,citySpinner;
    EditText clientNameEdit,locationEdit,
            numberEdit;
    TextView dateView,addTypeView;
    ProgressDialog progressDialog;
    /**
     * Each adapter is built in its load task's doInBackground and is null until then;
     * onItemSelected reads the row map at the chosen position back out of it to get the id.
     */
    SimpleAdapter procurationTypesAdapter, citiesAdapter, estatesAdapter, clientTypesAdapter, countriesAdapter, cityEgyptAdapter, townsAdapter;
    FloatingActionButton sendButton;
    final Context context = this;
    /**
     * userID and checkId come from the launching intent, and userId is the owner id used in
     * queries. The selection ids start at 0, which SaveProcurationTask treats as not chosen, and
     * insertedId holds the value read back after a save.
     */
    int cityAllId, townId, cityId, userId, userID, clientTypeId, insertedId, versionCode, countryId, procurationTypeId, estateId, checkId;
    /**
     * deviceId is the ANDROID_ID sent with each save. issueDate holds the yyyy-MM-dd text set by
     * setCurrentDate or the date picker.
     */
    String deviceId,issueDate;

    private CoordinatorLayout coordinatorLayout;
    /**
     * Builds the screen, opens the connection, resolves the owner id from the intent, wires every
     * spinner, field and button, and starts ConnectionCheckTask, which begins the first data
     * loads.
     */
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_procurations);
        // Keeps the soft keyboard hidden when the screen opens, so it appears only once a field is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Reading ANDROID_ID is what the HardwareIds lint suppression on this method covers; the
        // value becomes parameter 11 of the save call.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // If the package lookup fails, the exception is printed and versionCode stays 0, which
            // is then sent as parameter 12.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
            versionCode = pinfo.versionCode; } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(); }
        try {
            // When there is no network, the connection is not attempted and stays null;
            // ConnectionCheckTask later reports this and skips every data load.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();}
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        final Intent intent = getIntent();
        // getExtras() must not return null here, or this line throws. Bundle.getInt returns 0 for
        // a missing key, so an absent extra acts as 0.
        userID = intent.getExtras().getInt("userID");
        checkId = intent.getExtras().getInt("user_chackID");
        // Picks the owner id. For example, userID 7 with checkId 0 gives userId 7, and checkId 12
        // gives userId 12; a negative checkId matches neither branch and leaves userId at 0.
        if (checkId == 0) {userId = userID;} else if (checkId > 0) {userId = checkId;}
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("انشاء توكيل ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        sendButton = findViewById(R.id.but_Send);
        // Shows a tooltip above the send button as soon as the screen opens. It is set as
        // cancelable but is not dismissed by a click on it.
        Tooltip.Builder tooltip = new Tooltip.Builder(sendButton,R.style.Tooltip3);
        tooltip.setCancelable(true);
        tooltip.setDismissOnClick(false);
        tooltip.setCornerRadius(3.0F);
        tooltip.setGravity(Gravity.TOP);
        tooltip.setText("حفظ");
        tooltip.show();
        // Setting an adapter on a spinner makes it report its first row through onItemSelected
        // once laid out. That is how a freshly loaded list fills its id field and, for the country
        // and city spinners, starts the next load in the chain.
        unionsSpinner = findViewById(R.id.unionsSpinner);
        unionsSpinner.setOnItemSelectedListener(this);
        clientTypeSpinner = findViewById(R.id.typeSpinnerclient);
        clientTypeSpinner.setOnItemSelectedListener(this);
        countrySpinner = findViewById(R.id.contryspiner);
        countrySpinner.setOnItemSelectedListener(this);
        cityEgyptSpinner = findViewById(R.id.citySpinneregypt);
        cityEgyptSpinner.setOnItemSelectedListener(this);
        townSpinner = findViewById(R.id.towenSpinner);
        townSpinner.setOnItemSelectedListener(this);
        cityAllSpinner = findViewById(R.id.cityallSpinner);
        cityAllSpinner.setOnItemSelectedListener(this);
        citySpinner = findViewById(R.id.citySpinner);
        citySpinner.setOnItemSelectedListener(this);
        clientNameEdit = findViewById(R.id.ed_Clients_Name);
        locationEdit = findViewById(R.id.ed_Procurations_Location);
        numberEdit = findViewById(R.id.ed_Procurations_Num);
        // Started after every view lookup, because its onPostExecute needs coordinatorLayout and
        // starts loaders that set adapters on these spinners.
        new ConnectionCheckTask().execute();
        clientNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (clientNameEdit.getText().toString().trim().length() != 20) {
                    if (clientNameEdit.getText().toString().trim().length() > 20) {
                    } else if (clientNameEdit.getText().toString().length() >= 20) {
                        clientNameEdit.getText().toString().length();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        locationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (locationEdit.getText().toString().trim().length() != 50) {
                    if (locationEdit.getText().toString().trim().length() > 50) {
                    } else if (locationEdit.getText().toString().length() >= 50) {
                        locationEdit.getText().toString().length();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the date text fills in today's date, then shows dialog 100. showDialog builds
        // that dialog through onCreateDialog the first time and reuses the same instance on later
        // taps.
        dateView = findViewById(R.id.ed_Clients_Personal_Exp_Date);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentDate();
                showDialog(100);
            }
        });
        sendButton = findViewById(R.id.but_Send);
        // A new SaveProcurationTask is made on each click, since an AsyncTask instance can execute
        // only once; its field initializers read the form at this moment.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveProcurationTask().execute();
            }
        });
        addTypeView = findViewById(R.id.tx_add);
        // Opens a prompt for the name of a new procuration type, which is inserted for userId and
        // then reloaded into unionsSpinner.
        addTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.prompts_to_procurtion, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                final EditText input = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Input that is empty or only whitespace is rejected with a toast,
                                // and the dialog closes without inserting.
                                if (input.getText().toString().trim().length() == 0) {

                                    Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال نص ... ", Toast.LENGTH_SHORT);
                                    View view = toast.getView();
                                    if (view != null) view.setBackgroundResource(R.drawable.cell_shape); // no view for text toasts from API 30
                                    toast.show();

                                } else {
                                    // Uses a parameterized insert; the owner column gets userId as
                                    // text, which matches the filter LoadProcurationTypesTask
                                    // applies when reading the types back.
                                    final String query = "INSERT INTO Procurations_Type (" +
                                            "Procurations_Name,Procurations_Type_User" +
                                            ")" +
                                            "VALUES(?,?" +
                                            ");";
                                    final String typeName = input.getText().toString().trim();
                                    // a task like the reload below: both run in turn on AsyncTask's serial executor
                                    new AsyncTask<Void, String, String>() {
                                        @Override
                                        protected String doInBackground(Void... params) {
                                            try {
                                                if (connection != null) {
                                                    PreparedStatement statement = connection.prepareStatement(query);
                                                    statement.setString(1, typeName);
                                                    statement.setString(2, String.valueOf(userId));
                                                    statement.executeUpdate();
                                                }
                                            } catch (Exception e) {
                                                return e.getMessage();
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(String error) {
                                            if (error != null) Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                                        }
                                    }.execute();
                                    // The reload sets a new adapter on unionsSpinner, which moves
                                    // its selection back to the first row and updates
                                    // procurationTypeId through onItemSelected.
                                    if (connection != null) new LoadProcurationTypesTask().execute();
                                }
                            }
                        });
                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                alertDialogBuilder.create().show();
            }
        });
    }

    /**
     * Closes the shared connection before the activity is torn down; a close failure is ignored so
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException ignored) {
        }
        super.onDestroy();
    }

    /**
     * Called after a successful save. It clears the three text fields, restores the date prompt
     * and zeroes four selection ids. townId, countryId and cityId keep their values, and issueDate
     * keeps the last date.
     */
    public void resetForm() {
        numberEdit.setText("");
        clientNameEdit.setText("");
        locationEdit.setText("");
        dateView.setText("تاريخ الاصدار");
        procurationTypeId = 0;
        cityAllId = 0;
        clientTypeId = 0;
        estateId = 0;
    }

    /**
     * Builds year-month-day text, adding 1 because DatePicker months are zero-based, then parses
     * and reformats it to pad the numbers. For example, month index 2 and day 5 give text ending
     * "-3-5 ", which the yyyy-MM-dd round trip turns into "-03-05".
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
            // Copies the pick into the activity fields, so they match the date shown in the view.
            Create_Procurations.this.year = year;
            Create_Procurations.this.month = month;
            day = dayOfMonth;
            dateView = findViewById(R.id.ed_Clients_Personal_Exp_Date);
            dateView.setText(new StringBuilder()
                    .append(year).append("-")
                    .append(month + 1).append("-")
                    .append(dayOfMonth).append(" ")
            );
            // Trims the trailing space that the StringBuilder appended before parsing.
            String inputDateStr = dateView.getText().toString().trim();
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar date = Calendar.getInstance();
            try {
                date.setTime(inputFormat.parse(inputDateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String outputDateStr = inputFormat.format(date.getTime());
            // issueDate is the value the save sends as parameter 5, so it always holds the padded
            // form shown in the view.
            issueDate = outputDateStr;
            dateView.setText(outputDateStr);
        }
    };


    /**
     * Last date used to seed the picker; month is zero-based, as Calendar.MONTH returns it.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Sets the fields, the view and issueDate to today's date using the same format-and-pad round
     * trip as the picker listener. It runs only when the date view is tapped, so issueDate stays
     * null until the user taps the date view.
     */
    public void setCurrentDate() {
        dateView = findViewById(R.id.ed_Clients_Personal_Exp_Date);
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dateView.setText(new StringBuilder().append(year).append("-")
                .append(month + 1).append("-").append(day).append(" "));
        String inputDateStr = dateView.getText().toString().trim();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar date = Calendar.getInstance();
        try {
            date.setTime(inputFormat.parse(inputDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        issueDate = inputFormat.format(date.getTime());
        dateView.setText(issueDate);
    }

    /**
     * Dialog id 100 gets a DatePickerDialog seeded from year, month and day; any other id gets
     * null.
     */
    @Override
    protected DatePickerDialog onCreateDialog(int id) {
        switch (id) {
            case 100:
                return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }

    /**
     * Reuses a shared menu layout and hides the items this screen does not handle; exit and add
     * are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(false);
        menu.findItem(R.id.act3).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The close animation is applied right after finish() so it plays for this exit.
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        // The add item saves the same way as the floating send button.
        if (id == R.id.action_add) {
            new SaveProcurationTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each adapter row keeps its id as a String under a key specific to its list. Integer.decode
     * turns that text into the id, and it reads a leading "0x" as hex and a leading 0 as octal, so
     * the ids must be plain decimal text for the values to be right.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id1) {
        Map<?, ?> map;
        switch (parent.getId()) {
            case R.id.unionsSpinner:
                map = (Map<?, ?>) procurationTypesAdapter.getItem(position);
                Object inputString = map.get("UnionsID");
                assert inputString != null;
                // Key "UnionsID" holds the Procurations_Type_ID column loaded by
                // LoadProcurationTypesTask.
                procurationTypeId = Integer.decode((String) inputString);
                break;
            case R.id.typeSpinnerclient:
                map = (Map<?, ?>) clientTypesAdapter.getItem(position);
                Object inputString2 = map.get("ClientTypeID");
                assert inputString2 != null;
                clientTypeId = Integer.decode((String) inputString2);
                break;
            case R.id.contryspiner:
                map = (Map<?, ?>) countriesAdapter.getItem(position);
                Object inputString3 = map.get("contryID");
                assert inputString3 != null;
                // countryId must be set before the task is constructed, because that task builds
                // its query from countryId in a field initializer.
                countryId = Integer.decode((String) inputString3);
                // Loads the chosen country's cities into cityEgyptSpinner, whose own selection
                // then sets cityId and loads towns.
                new LoadCountryCitiesTask().execute();
                break;
            case R.id.citySpinneregypt:
                map = (Map<?, ?>) cityEgyptAdapter.getItem(position);
                Object inputString4 = map.get("citiesid");
                assert inputString4 != null;
                cityId = Integer.decode((String) inputString4);
                // Loads towns under cityId into townSpinner; picking a town sets townId, which the
                // save requires.
                new LoadDistrictCitiesTask().execute();
                break;
            case R.id.towenSpinner:
                map = (Map<?, ?>) townsAdapter.getItem(position);
                Object inputString5 = map.get("cityid");
                assert inputString5 != null;
                townId = Integer.decode((String) inputString5);
                break;
            case R.id.cityallSpinner:
                map = (Map<?, ?>) citiesAdapter.getItem(position);
                Object inputString6 = map.get("citiesid");
                assert inputString6 != null;
                // Rows from LoadDefaultCitiesTask; the new id is read by LoadEstatesTask's query
                // when it is constructed on the next line.
                cityAllId = Integer.decode((String) inputString6);
                new LoadEstatesTask().execute();
                break;
            case R.id.citySpinner:
                map = (Map<?, ?>) estatesAdapter.getItem(position);
                Object inputString7 = map.get("estateid");
                assert inputString7 != null;
                // citySpinner holds estate rows, so this sets estateId, which the save requires.
                estateId = Integer.decode((String) inputString7);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Runs no query; it only reports whether onCreate got a connection. On success it queues four
     * loaders, which then run in turn, in the order they are started.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
            String message = "";
            Boolean success = false;
        @Override
            protected void onPreExecute() {
            }
        @Override
            protected String doInBackground(Void... arg0) {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        message = "avosmis plus ...";
                        success = true;
                    }
                } catch (Exception ex) {
                    // Leaves the error message empty, so the snackbar would show empty text.
                    success = false;
                }
                return null;
            }
        @Override
            protected void onPostExecute(String r) {
                // The snackbar shows the message in either case; the loaders start only when a
                // connection exists.
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
                if (success) {
                    new LoadDefaultCitiesTask().execute();
                    new LoadProcurationTypesTask().execute();
                    new LoadClientTypesTask().execute();
                    new LoadCountriesTask().execute();
                }
            }
        }

    /**
     * Loads the procuration types owned by userId into unionsSpinner. Row keys are "UnionsID" for
     * the id and "UnionsName" for the displayed name.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadProcurationTypesTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> rows = null;
        /**
         * Built when the task object is created, so it uses the userId at that moment; the id goes
         * in quoted, as text.
         */
        String query = "select Procurations_Type_ID ,Procurations_Name    From Get_Procurations_Type where Procurations_Type_User  = '" +
                userId + "'";
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, giving every run an empty
            // list.
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try
            {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("UnionsID", resultSet
                            .getString("Procurations_Type_ID"));
                    datanum.put("UnionsName", resultSet
                            .getString("Procurations_Name"));
                    rows.add(datanum);
                }
                String[] from = { "UnionsName" };
                int[] views = { R.id.tx_eg_a_name };
                // Only the name is bound to tx_eg_a_name on each card; the id stays in the row map
                // for onItemSelected.
                procurationTypesAdapter = new SimpleAdapter(
                        Create_Procurations.this,
                        rows,
                        R.layout.lawes_main_card_01,
                        from,
                        views
                );
                stmt.cancel();
            }
            catch (SQLException se)
            {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String r) {
            // Runs on the UI thread. An empty result gives an empty adapter, no row is selected
            // and procurationTypeId keeps its current value.
            unionsSpinner.setAdapter(procurationTypesAdapter);
            if (success) {}
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Loads every Clients_Type row into clientTypeSpinner. The display key "UnionsName" matches
     * the other lists, and the id goes under "ClientTypeID".
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadClientTypesTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> rows = null;
        String query ="select * from Clients_Type ";
        @Override
        protected void onPreExecute() {
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try
            {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("ClientTypeID", resultSet
                            .getString("Clients_Type_ID"));
                    datanum.put("UnionsName", resultSet
                            .getString("Clients_Type_Name"));
                    rows.add(datanum);
                }
                String[] from = { "UnionsName" };
                int[] views = { R.id.tx_eg_a_name };
                clientTypesAdapter = new SimpleAdapter(
                        Create_Procurations.this,
                        rows,
                        R.layout.lawes_main_card_01,
                        from,
                        views
                );
                stmt.cancel();
            }
            catch (SQLException se)
            {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String r) {
            clientTypeSpinner.setAdapter(clientTypesAdapter);
            if (success) {}
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Fills cityAllSpinner with the cities whose upperid is 1. Picking one sets cityAllId and
     * starts LoadEstatesTask.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadDefaultCitiesTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> rows = null;
        String query = "select * from cities where upperid  = '1'";
        @Override
        protected void onPreExecute() {
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try
            {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("citiesid", resultSet
                            .getString("cities_id"));
                    datanum.put("clientsname", resultSet
                            .getString("cities_name"));
                    rows.add(datanum);
                }
                String[] from = { "clientsname" };
                int[] views = { R.id.tx_eg_a_name };
                citiesAdapter = new SimpleAdapter(
                        Create_Procurations.this,
                        rows,
                        R.layout.lawes_main_card_01,
                        from,
                        views
                );
                stmt.cancel();
            }
            catch (SQLException se)
            {
                // The message is copied into a final local so the Runnable can post it to the UI
                // thread.
                final String error = se.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,error,Toast.LENGTH_LONG).show();
                    }
                });
            }
        return null;
        }
        @Override
        protected void onPostExecute(String r) {
            cityAllSpinner.setAdapter(citiesAdapter);
            if (success) {}
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Saves the form through the INS_Procurations_Clients procedure. The field initializers run on
     * the UI thread when the task is created, so the EditTexts are read there, not in
     * doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveProcurationTask extends AsyncTask<Void, String, String> {
        /**
         * An empty message after doInBackground means validation passed and no exception occurred;
         * onPostExecute relies on this.
         */
        String message = "";
        Boolean success = false;
        CallableStatement callableStatement = null;
        String number = numberEdit.getText().toString().trim();
        String name = clientNameEdit.getText().toString().trim();
        String location = locationEdit.getText().toString().trim();
        // the choices too are taken when the task is created: resetForm() clears them once the save succeeds
        int estateId = Create_Procurations.this.estateId, townId = Create_Procurations.this.townId,
                clientTypeId = Create_Procurations.this.clientTypeId, procurationTypeId = Create_Procurations.this.procurationTypeId;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // Number and client name must be non-blank. The location may be empty, and no date
            // check is made.
            if (number.length() == 0 || name.length() == 0) {
                message = "يجب ادخال البيانات ... ";
            } else if (estateId == 0 || townId == 0 || clientTypeId == 0 || procurationTypeId == 0) {
                message = "يجب ادخال البيانات ... ";
            } else {

                try
                {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        // The procedure call and SELECT @@IDENTITY go in one batch, so the new
                        // row's id comes back as a result set on this statement. Every argument is
                        // bound as a string, and the positions must match the procedure's
                        // parameter order.
                        String Query = "EXECUTE INS_Procurations_Clients " +
                                "?,?,?,?,?,?,?,?,?,?,?,?" +
                                ";SELECT @@IDENTITY";

                        callableStatement = connection.prepareCall(Query);
                        // Parameter 1 is the resolved owner id, while parameter 7 is the raw
                        // userID extra; the two differ when checkId is positive.
                        callableStatement.setString(1, String.valueOf(userId));
                        callableStatement.setString(2, String.valueOf(estateId));
                        callableStatement.setString(3, number);
                        callableStatement.setString(4, String.valueOf(procurationTypeId));
                        callableStatement.setString(5, String.valueOf(issueDate));
                        callableStatement.setString(6, location);
                        callableStatement.setString(7, String.valueOf(userID));
                        callableStatement.setString(8, name);
                        callableStatement.setString(9, String.valueOf(townId));
                        callableStatement.setString(10, String.valueOf(clientTypeId));
                        callableStatement.setString(11, String.valueOf(deviceId));
                        callableStatement.setString(12, String.valueOf(versionCode));
                        callableStatement.execute();
                        int updateCount = callableStatement.getUpdateCount();
                        // -1 marks that no identity value has been read yet.
                        insertedId = -1;
                        boolean isResultSet = true;
                        // Walk the results to read the id returned by SELECT @@IDENTITY
                        while (isResultSet || updateCount != -1) {
                            resultSet = callableStatement.getResultSet();
                            if (resultSet != null) {
                                // Only the first row's first column is read, which is the single
                                // value SELECT @@IDENTITY returns.
                                resultSet.next();
                                insertedId = resultSet.getInt(1);
                                success = true;
                            }else{
                                success = false;
                            }
                            isResultSet = callableStatement.getMoreResults();
                            updateCount = callableStatement.getUpdateCount();
                            // Prints on every pass, so insertedId stays -1 in the output until the
                            // identity result has been read.
                            System.out.println("@@IDENTITY is: " + insertedId);
                        }
                        callableStatement.close();
                    }
                } catch (Exception e) {
                    // success is true here, but message now holds the error text, so onPostExecute
                    // still shows it instead of resetting the form.
                    success = true;
                    message = e.getMessage();
                }
            }
            return message;
        }
        @Override
        protected void onPostExecute(String r) {
            // The form is cleared only when the save finished with no message; validation
            // failures, a missing connection and exceptions all show the message as a toast.
            if (success && "".equals(message)) {
                resetForm();
            } else {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the estates of cityAllId into citySpinner. Rows are keyed "estateid" and
     * "clientsname", and picking one sets estateId.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadEstatesTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> rows = null;
        /**
         * Reads cityAllId when the task is constructed, which onItemSelected does right after
         * setting it.
         */
        String query = "select * from estate where cities_id  = '" +
                cityAllId + "'";
        @Override
        protected void onPreExecute() {
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try
            {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("estateid", resultSet
                            .getString("estate_id"));
                    datanum.put("clientsname", resultSet
                            .getString("estate_name"));
                    rows.add(datanum);
                }
                String[] from = { "clientsname" };
                int[] views = { R.id.tx_eg_a_name };
                estatesAdapter = new SimpleAdapter(
                        Create_Procurations.this,
                        rows,
                        R.layout.lawes_main_card_01,
                        from,
                        views
                );
                stmt.cancel();
            }
            catch (SQLException se)
            {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String r) {
            citySpinner.setAdapter(estatesAdapter);
            if (success) {}
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Loads the cities whose upperid is cityId into townSpinner. Rows are keyed "cityid", which
     * onItemSelected reads into townId.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadDistrictCitiesTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> rows = null;
        String query = "select * from cities where upperid  = '" +
                cityId + "'";
        @Override
        protected void onPreExecute() {
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try
            {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("cityid", resultSet
                            .getString("cities_id"));
                    datanum.put("clientsname", resultSet
                            .getString("cities_name"));
                    rows.add(datanum);
                }
                String[] from = { "clientsname" };
                int[] views = { R.id.tx_eg_a_name };
                townsAdapter = new SimpleAdapter(
                        Create_Procurations.this,
                        rows,
                        R.layout.lawes_main_card_01,
                        from,
                        views
                );
                stmt.cancel();
            }
            catch (SQLException se)
            {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String r) {
            townSpinner.setAdapter(townsAdapter);
            if (success) {}
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Loads the rows of Get_Country with ContryID 0 into countrySpinner. The id comes from the
     * cities_id column and is stored under "contryID", the key onItemSelected reads.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadCountriesTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> rows = null;
        String query = "select * from Get_Country where ContryID  = '0'";
        @Override
        protected void onPreExecute() {
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            // With no connection the query is skipped, and countrySpinner gets the current adapter
            // field, which is null on the first run.
            if (connection != null) {
                try
                {
                    Statement stmt = connection.createStatement();
                    resultSet = stmt.executeQuery(query);
                    while (resultSet.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        datanum.put("contryID", resultSet
                                .getString("cities_id"));
                        datanum.put("clientsname", resultSet
                                .getString("cities_name"));
                        rows.add(datanum);
                    }
                    String[] from = { "clientsname" };
                    int[] views = { R.id.tx_eg_a_name };
                    countriesAdapter = new SimpleAdapter(
                            Create_Procurations.this,
                            rows,
                            R.layout.lawes_main_card_01,
                            from,
                            views
                    );
                    stmt.cancel();
                }
                catch (SQLException se)
                {
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String r) {
            // Setting this adapter selects the first country, which sets countryId and starts
            // LoadCountryCitiesTask.
            countrySpinner.setAdapter(countriesAdapter);
            if (success) {}
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Loads the cities whose upperid is countryId into cityEgyptSpinner. Picking one sets cityId
     * and starts LoadDistrictCitiesTask, the next step of the chain.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadCountryCitiesTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> rows = null;
        String query = "select * from cities where upperid  = '" +
                countryId + "'";
        @Override
        protected void onPreExecute() {
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (connection != null) {
                try
                {
                    Statement stmt = connection.createStatement();
                    resultSet = stmt.executeQuery(query);
                    while (resultSet.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        datanum.put("citiesid", resultSet
                                .getString("cities_id"));
                        datanum.put("clientsname", resultSet
                                .getString("cities_name"));
                        rows.add(datanum);
                    }
                    String[] from = { "clientsname" };
                    int[] views = { R.id.tx_eg_a_name };
                    cityEgyptAdapter = new SimpleAdapter(
                            Create_Procurations.this,
                            rows,
                            R.layout.lawes_main_card_01,
                            from,
                            views
                    );
                    stmt.cancel();
                }
                catch (SQLException se)
                {
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String r) {
            // The first row's selection event starts the town load, so a country change also
            // refreshes townSpinner once this list arrives.
            cityEgyptSpinner.setAdapter(cityEgyptAdapter);
            if (success) {}
        }
        @Override
        protected void onProgressUpdate(String... text) {

        }
    }
}

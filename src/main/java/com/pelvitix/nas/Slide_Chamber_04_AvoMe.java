/*
 * Shows the stored chamber orders for one case and lets the user record them against one of the
 * case's clients over a JDBC connection. The case is identified by issues file, place, court,
 * department number and chamber day. onCreate reads the case key from the intent, opens the shared
 * connection and starts ConnectionCheckTask. When that task finds a connection, it starts
 * ClientsLoadTask to fill the client spinner and calls loadOrder to fill the four text fields.
 * Choosing a spinner item sets clientId and clientName, and tapping the status text runs
 * submitOrder, which either reports an existing record or starts SaveOrderTask to insert one. The
 * four switches decide which fields are editable and which mode value (1 or 2) is saved beside
 * each text.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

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
 * The activity is also the spinner's selection listener, so onItemSelected below receives client
 * choices.
 */
public class Slide_Chamber_04_AvoMe extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {
    private CoordinatorLayout coordinatorLayout;
    Statement saveStatement;
    /**
     * userAppId is derived from checkUserId and userId in onCreate. clientId stays 0 until a
     * spinner item is selected.
     */
    int userId, userAppId,checkUserId,clientId,issuesFileId,placeId,courtsId;
    String clientName,departmentNo,chambersDay;
    SimpleAdapter clientsAdapter;
    TextView statusView;
    Connection connection;
    ResultSet resultSet;
    ProgressDialog progressDialog;
    Switch notsToggle,officeToggle,litigantToggle,dispositionToggle;
    Spinner clientSpinner;
    EditText orderOfficeField,orderLitigantField,finalDispositionField,chambersNotsField;
    final Context context = this;
    /**
     * Each mode is 1 while its switch is on and 2 while it is off. It is written into the matching
     * *_case column by SaveOrderTask. All start at 2 because every field starts disabled.
     */
    int officeMode = 2,litigantMode= 2,dispositionMode=2,notsMode=2;

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // The back key finishes the screen with the close animation, and the event is still passed
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        // The add and edit items are hidden, so only the remaining items of menu_aex are offered
        // in the action bar.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            // Exit closes this screen with the close animation and consumes the event by returning
            // true.
            stopService(new Intent(context, Slide_Chamber_04_AvoMe.class));
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
            return true;
        }
        // Add and edit are hidden, but they are still consumed here if they are ever delivered.
        if (id == R.id.action_add) {
            return true;
        }
        if (id == R.id.action_edit) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the four order texts for the case key and copies them into the four fields. Only the
     * first matching row is used, and with no row the fields keep their current text. It runs on
     * the calling thread. A SQLException from prepare or execute is thrown to the caller, and
     * later ones are printed here.
     */
    public void loadOrder(int issuesFileId,int placeId, int courtsId, String departmentNo, String chambersDay)
            throws SQLException {
        String query = "select Issues_Judicial_Chambers_Order_Office ,Issues_Judicial_Chambers_Order_litigant ,Final_Disposition ,Issues_Judicial_Chambers_Nots "
                + "  From Issues_Judicial_Chambers_List where Issues_Files_ID             = ?"
                + " and Place_ID                = ?"
                + " and Courts_ID               = ?"
                + " and Judicial_Department_No  = ?"
                + " and Chambers_Day             = ? ";

        // Requires a non-null connection. The only caller in this class reaches here only after
        // ConnectionCheckTask has seen connection set.
        PreparedStatement statement = connection.prepareStatement(query);
        statement.setInt(1, issuesFileId);
        statement.setInt(2, placeId);
        statement.setInt(3, courtsId);
        // Parameters bind in the same order as the placeholders. The ids are bound as ints and the
        // department number and chamber day as strings.
        statement.setString(4, departmentNo);
        statement.setString(5, chambersDay);
        ResultSet resultSet = statement.executeQuery();
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                // With several matching rows, only the first one fills the fields.
                if (resultSet.next()) {
                    String order_Office = resultSet.getString("Issues_Judicial_Chambers_Order_Office");
                    String order_litigant = resultSet.getString("Issues_Judicial_Chambers_Order_litigant");
                    String final_Disposition = resultSet.getString("Final_Disposition");
                    String chambers_Nots = resultSet.getString("Issues_Judicial_Chambers_Nots");

                    orderOfficeField.setText(order_Office);
                    orderLitigantField.setText(order_litigant);
                    finalDispositionField.setText(final_Disposition);
                    chambersNotsField.setText(chambers_Nots);
                }
                resultSet.next();
                statement.cancel();
            }
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }

    /**
     * Decides whether the database can be used only by checking whether the connection field was
     * set in onCreate; it makes no round trip to the server. It chains the client load and the
     * order load when that check passes.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // connection is assigned in onCreate before this task is executed, so the value
                // read here is the result of that attempt.
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "avosmis plus ...";
                    connected = true;
                }
            } catch (Exception ex) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // statusMessage is set on both branches, so the snackbar always shows either the
            // connected or the no-access text.
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            if (connected) {
                // ClientsLoadTask runs in the background, while loadOrder runs right after it on
                // the main thread. The two do not wait for each other.
                new ClientsLoadTask().execute();
                try {

                    loadOrder(issuesFileId,placeId, courtsId, departmentNo, chambersDay);

                } catch (SQLException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Loads the clients linked to the user, issues file and place, and turns them into a
     * SimpleAdapter for the spinner. Each row becomes a map holding the id and the name, and only
     * the name is displayed.
     */
    @SuppressLint("StaticFieldLeak")
    public class ClientsLoadTask extends AsyncTask<Void, String, String> {

        List<Map<String, String>> data = null;
        Boolean ready = false;
        /**
         * The query text is built when the task object is created, so it captures userAppId,
         * issuesFileId and placeId as onCreate set them. For example, 7, 15 and 3 give User_App_ID
         * = '7', Issues_Files_ID = '15' and Place_ID = '3'.
         */
        String query = "select * from Get_Clients_Whats where User_App_ID  = '" +  userAppId + "' and Issues_Files_ID  = '" + issuesFileId +"' and Place_ID  = '" + placeId + "'";

        @Override
        protected void onPreExecute() {
            // The list is created on the main thread before doInBackground appends to it.
            data = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                Map<String, String> datanum;
                Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery(query);

                while (resultSet.next()) {
                    datanum = new HashMap<String, String>();
                    // These keys must match the ones onItemSelected reads back: ClientsID for the
                    // decoded id and ClientsName for the label.
                    datanum.put("ClientsID",resultSet.getString("Clients_ID"));
                    datanum.put("ClientsName",resultSet.getString("Clients_Name"));
                    data.add(datanum);
                }

                // The from and to arrays bind the ClientsName value to the tx_eg_a_name TextView
                // in each lawes_main_card_01 row.
                String[] from = {"ClientsName"};
                int [] to = {R.id.tx_eg_a_name};

                // A SQLException is swallowed, which leaves clientsAdapter at its previous value,
                // null on the first run.
                clientsAdapter = new SimpleAdapter(context,data, R.layout.lawes_main_card_01,from,to);

                statement.close();
            } catch (SQLException se) {

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. A non-empty adapter makes the spinner select position 0,
            // which fires onItemSelected and sets the first clientId.
            clientSpinner.setAdapter(clientsAdapter);
            ready.booleanValue();
        }

    }

    /**
     * Inserts one row linking the case key, the chosen client and the user to the four texts and
     * their four mode values. It reports the outcome as a toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveOrderTask extends AsyncTask<Void, String, String> {
        String message = "";
        String ORDER_OFFICE_ME, ORDER_LITIGANT_ME, DISPOSITION_ME,NOTS_ME;
        /**
         * The constructor runs on the thread that creates the task, which is the main thread in
         * submitOrder, so the EditTexts are read there. Their trimmed text is fixed at that
         * moment.
         */
        public SaveOrderTask() {
            ORDER_OFFICE_ME = orderOfficeField.getText().toString().trim();
            ORDER_LITIGANT_ME = orderLitigantField.getText().toString().trim();
            DISPOSITION_ME = finalDispositionField.getText().toString().trim();
            NOTS_ME = chambersNotsField.getText().toString().trim();

        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            // Requires non-zero place, issues file and court ids. getInt gives 0 when an intent
            // extra is missing. The department number, chamber day and clientId are not checked
            // here.
            if (placeId!=0 && issuesFileId!= 0 && courtsId !=0 ) {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        // The fifteen columns match the fifteen placeholders. Each *_me text
                        // column is followed by its *_case mode column.
                        String query = "INSERT INTO Issues_Judicial_Chambers_List_Clients (Issues_Files_ID,Place_ID,Courts_ID,Judicial_Department_No,Chambers_Day,Clients_ID,User_App_ID,"
                                + "avome_Order_Office_me,avome_Order_Office_case,avome_Order_litigant_me,avome_Order_litigant_case,avome_Disposition_me,avome_Disposition_case,avome_Nots_me,avome_Nots_case)"
                                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

                        PreparedStatement insertStatement = connection.prepareStatement(query);
                        insertStatement.setInt(1, issuesFileId);
                        insertStatement.setInt(2, placeId);
                        insertStatement.setInt(3, courtsId);
                        insertStatement.setString(4, departmentNo);
                        insertStatement.setString(5, chambersDay);
                        // clientId is 0 here if no spinner item has been selected yet.
                        insertStatement.setInt(6, clientId);
                        insertStatement.setInt(7, userAppId);
                        insertStatement.setString(8, ORDER_OFFICE_ME);
                        insertStatement.setInt(9, officeMode);
                        insertStatement.setString(10, ORDER_LITIGANT_ME);
                        insertStatement.setInt(11, litigantMode);
                        insertStatement.setString(12, DISPOSITION_ME);
                        insertStatement.setInt(13, dispositionMode);
                        insertStatement.setString(14, NOTS_ME);
                        insertStatement.setInt(15, notsMode);
                        saveStatement = insertStatement;
                        // executeUpdate returns the number of inserted rows, and any count above
                        // zero is reported as success.
                        int insertedRows = insertStatement.executeUpdate();
                        if (insertedRows > 0) {
                            message = "successful";
                        } else {
                            message = "Invalid!";
                        }
                    }
                } catch (Exception ex) {
                    // the insert did not complete
                    message = "Invalid!";
                }
            } else {
                // Missing key ids produce an Arabic prompt, which is shown as a snackbar here and
                // again as the toast in onPostExecute.
                message = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            // The toast shows the message field, which always holds the same text that
            // doInBackground returned.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
    @SuppressLint({"HardwareIds", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.costuom_send_wathsclient);
        // The soft keyboard stays hidden when the screen opens, matching the disabled text fields.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        try {
            // A connection is requested only when NetworkChecker reports connectivity. Otherwise
            // connection stays null, and the later tasks show their connection messages.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...",
                        Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...",
                    Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // التقاط الرسالة القادمة من خلال الهدف
        Intent intent = getIntent();
        // These lines assume the intent carries extras. getInt returns 0 for any missing key,
        // which SaveOrderTask later rejects for the three required ids.
        userId = intent.getExtras().getInt("userID");
        checkUserId = intent.getExtras().getInt("user_chackID");
        issuesFileId = intent.getExtras().getInt("Issues_FilesID");
        placeId = intent.getExtras().getInt("PlaceID");
        intent.getExtras().getString("Issues_data");
        courtsId = intent.getExtras().getInt("CourtsID");
        departmentNo = intent.getExtras().getString("DepartmentNo");
        chambersDay = intent.getExtras().getString("ChambersDay");


        // If user_chackID is 0, userID is used; if it is positive, it is used itself. For example,
        // userID 7 with user_chackID 0 gives 7, and user_chackID 12 gives 12. A negative value
        // leaves userAppId at 0.
        if (checkUserId == 0) {
            userAppId = userId;
        } else if (checkUserId > 0) {
            userAppId = checkUserId;
        }

        // Every field starts disabled to match the initial mode of 2. A switch must be turned on
        // before its text can be edited.
        orderOfficeField = (EditText) findViewById(R.id.ed_ed_Order_Office);
        orderOfficeField.setEnabled(false);
        orderLitigantField = (EditText) findViewById(R.id.ed_Order_litigant);
        orderLitigantField.setEnabled(false);
        finalDispositionField = (EditText) findViewById(R.id.ed_Final_Disposition);
        finalDispositionField.setEnabled(false);
        chambersNotsField = (EditText) findViewById(R.id.ed_Chambers_Nots);
        chambersNotsField.setEnabled(false);

        officeToggle = (Switch) findViewById(R.id.switch_btn_1);
        litigantToggle = (Switch) findViewById(R.id.switch_btn_2);
        dispositionToggle = (Switch) findViewById(R.id.switch_btn_3);
        notsToggle = (Switch) findViewById(R.id.switch_btn_4);

        clientSpinner= (Spinner) findViewById(R.id.issuesmainSpinner);
        clientSpinner.setOnItemSelectedListener(this);
        // The task's onPostExecute runs only after onCreate returns, so the fields, switches and
        // statusView assigned below already exist when loadOrder and the adapter use them.
        new ConnectionCheckTask().execute();
        orderOfficeField.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (orderOfficeField.getText().toString().trim().length() != 100 &&
                        orderOfficeField.getText().toString().trim().length() <= 100 &&
                                orderOfficeField.getText().toString().length() >= 100) {
                    orderOfficeField.getText().toString().length();
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable editable) { }


        });
        orderLitigantField.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (orderLitigantField.getText().toString().trim().length() != 100 &&
                        orderLitigantField.getText().toString().trim().length() <= 100 &&
                                orderLitigantField.getText().toString().length() >= 100) {
                    orderLitigantField.getText().toString().length();
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable editable) { }


        });
        finalDispositionField.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (finalDispositionField.getText().toString().trim().length() != 100 &&
                        finalDispositionField.getText().toString().trim().length() <= 100 &&
                                finalDispositionField.getText().toString().length() >= 100) {
                    finalDispositionField.getText().toString().length();
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable editable) { }


        });
        chambersNotsField.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (chambersNotsField.getText().toString().trim().length() != 100 &&
                        chambersNotsField.getText().toString().trim().length() <= 50 &&
                                chambersNotsField.getText().toString().length() >=  50) {
                    chambersNotsField.getText().toString().length();
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable editable) { }


        });
        officeToggle = (Switch) findViewById(R.id.switch_btn_1);
        // Turning the switch on sets officeMode to 1 and enables the office order field. Turning
        // it off sets 2 and disables the field, so the saved mode shows whether that text was
        // editable.
        officeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((Switch) view).isChecked();

                if (on) {
                    officeMode = 1;
                    Toast.makeText(context,"Switch is on....", Toast.LENGTH_LONG).show();
                    orderOfficeField.setEnabled(true);
                } else {
                    officeMode = 2;
                    Toast.makeText(context,"Switch is off....", Toast.LENGTH_LONG).show();
                    orderOfficeField.setEnabled(false);
                }
            }
        });
        litigantToggle = (Switch) findViewById(R.id.switch_btn_2);
        // Follows the same on/off rule for the litigant order field and litigantMode.
        litigantToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((Switch) view).isChecked();

                if (on) {
                    litigantMode = 1;
                    Toast.makeText(context,"Switch is on....", Toast.LENGTH_LONG).show();
                    orderLitigantField.setEnabled(true);
                } else {
                    litigantMode = 2;
                    Toast.makeText(context,"Switch is off....", Toast.LENGTH_LONG).show();
                    orderLitigantField.setEnabled(false);
                }
            }
        });
        dispositionToggle = (Switch) findViewById(R.id.switch_btn_3);
        // Follows the same on/off rule for the final disposition field and dispositionMode.
        dispositionToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((Switch) view).isChecked();

                if (on) {
                    dispositionMode = 1;
                    Toast.makeText(context,"Switch is on....", Toast.LENGTH_LONG).show();
                    finalDispositionField.setEnabled(true);
                } else {
                    dispositionMode = 2;
                    Toast.makeText(context,"Switch is off....", Toast.LENGTH_LONG).show();
                    finalDispositionField.setEnabled(false);
                }
            }
        });
        notsToggle = (Switch) findViewById(R.id.switch_btn_4);
        // Follows the same on/off rule for the chamber notes field and notsMode.
        notsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((Switch) view).isChecked();

                if (on) {
                    notsMode = 1;
                    Toast.makeText(context,"Switch is on....", Toast.LENGTH_LONG).show();
                    chambersNotsField.setEnabled(true);
                } else {
                    notsMode = 2;
                    Toast.makeText(context,"Switch is off....", Toast.LENGTH_LONG).show();
                    chambersNotsField.setEnabled(false);
                }
            }
        });
        statusView = (TextView) findViewById(R.id.txc);
        // The status text doubles as the submit control: tapping it checks for an existing record
        // and saves if there is none.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // submitOrder runs on the main thread, and a SQLException from preparing or
                    // running its query is printed here.
                    submitOrder();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the shared connection when the screen is destroyed. A close failure is printed
        // and does not stop the teardown.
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
     * Looks up the check view for the case key, client and user. If any row exists, it shows an
     * Arabic notice with the client name in both a toast and the status text. Otherwise it starts
     * SaveOrderTask.
     */
    @SuppressLint("SetTextI18n")
    public void submitOrder() throws SQLException {
        String query = "select * from Get_Chambers_List_Clients_check where Issues_Files_ID              = ?"
                + " and Place_ID                 = ?"
                + " and Courts_ID                = ?"
                + " and Judicial_Department_No   = ?"
                + " and Chambers_Day             = ?"
                + " and Clients_ID               = ?"
                + " and User_App_ID              = ?";

        // Without a connection it returns before preparing anything, so no insert is attempted.
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ",Toast.LENGTH_LONG).show();
            return;
        }
        PreparedStatement statement = connection.prepareStatement(query);
        statement.setInt(1, issuesFileId);
        statement.setInt(2, placeId);
        statement.setInt(3, courtsId);
        statement.setString(4, departmentNo);
        statement.setString(5, chambersDay);
        statement.setInt(6, clientId);
        statement.setInt(7, userAppId);
        // The result is kept in the resultSet field rather than a local variable.
        resultSet = statement.executeQuery();
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ",Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    Toast.makeText(context, "لقد تم معلومية الموكل على افومى ..\n" + clientName, Toast.LENGTH_LONG).show();
                    statusView.setText( "لقد تم معلومية الموكل على افومى ..\n" + clientName);
                } else {
                    // SaveOrderTask is built here on the main thread, so it captures the field
                    // texts as they stand at the moment of the tap.
                    new SaveOrderTask().execute();
                }
            }
            statement.close();
        } catch (SQLException se) {

        }
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

        // The cast works because ClientsLoadTask stores each row as a HashMap.
        HashMap<String, String> item = (HashMap<String, String>) clientsAdapter.getItem(pos);
        // Integer.decode also parses hex and leading-zero octal forms. For example, "42" gives 42,
        // while "010" gives 8.
        clientId = Integer.decode(item.get("ClientsID"));
        clientName = item.get("ClientsName");
        // Each new selection replaces any previous notice with the avomex string, ready for the
        // next submit.
        statusView.setText(getResources().getString(R.string.avomex));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


}

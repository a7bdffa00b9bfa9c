/*
 * Lets a user see and change the detail values stored for one place, using the user id, place id
 * and place name sent by the previous screen. At startup it opens a database connection if the
 * network is available. ConnectionCheckTask then starts two loader tasks: one fills a list with
 * statement types not yet used for this place, and the other fills a list with the values already
 * stored. Tapping either list sets statementTypeId, the input hint, the keyboard type and which
 * menu actions are visible. The add, edit and delete actions run an insert, update or delete task
 * on the shared connection and then reload both lists.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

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
 * Keeps all state in fields that the non-static inner AsyncTask classes read and write directly,
 * so the connection, selected type id and adapters live here rather than in the tasks.
 */
public class Phone_Place extends AppCompatActivity {    // تحديد المنصة التى سيتم استخدامها

    private CoordinatorLayout coordinatorLayout;           // تعريف المتغيرات الرئيسية

    final Context context = this;         // تعريف المتغيرات العامة
    ListView statementTypeList;
    TextView placeNameView;
    ListView detailList;
    /**
     * Stays null when the network check fails or getConnection throws a NullPointerException;
     * every task checks for null before use, and onDestroy closes it.
     */
    Connection connection;
    ProgressDialog progressDialog;
    /**
     * Shared by both loader tasks, each of which overwrites it with its own query result.
     */
    ResultSet resultSet;
    /**
     * Both come from the launching intent and are built into every query, so the screen only shows
     * and changes rows for this one place.
     */
    int userId, placeId;
    String placeName;
    private TextInputLayout inputLayout;
    private EditText valueInput;
    Menu menu;
    /**
     * Type chosen by the last tap on either list; its default 0 means nothing is selected yet, and
     * the insert, update and delete tasks skip their SQL while it is 0.
     */
    int statementTypeId;
    /**
     * Each is rebuilt off the main thread by its loader task and attached to its list in
     * onPostExecute; the list click handlers read row maps back from them, so the keys used there
     * must match the keys the loaders put.
     */
    SimpleAdapter statementTypeAdapter, detailAdapter;

    /**
     * Re-validates the value field after every edit, so the error message appears or clears as the
     * user types.
     */
    private class ValidationWatcher implements TextWatcher {    // إختبار وتدقيق البيانات المدخلة

        private View view;

        private ValidationWatcher(View view) {
            this.view = view;
        }

        /**
         * Switches on the id of the view it was built for; only the value field is handled, and
         * any other id does nothing.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.ed_Place_Name:
                    validateInput();
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    // تحديد البيانات المدخلة
    private void focusView(View view) {
        // The keyboard is forced visible only when focus was actually gained, overriding the
        // always-hidden mode set in onCreate.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // التحقق من أن البيانات المدخلة تحتوي على بيانات
    private boolean validateInput() {
        // Whitespace-only text counts as empty because of trim, so "  " fails the same way as "".
        if (valueInput.getText().toString().trim().isEmpty()) {
            inputLayout.setError(getString(R.string.p77));
            focusView(valueInput);
            return false;
        } else {
            // Disabling error mode removes the message shown by setError on an earlier failed
            // check.
            inputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Shows the toast only when validateInput passes; on failure validateInput has already set the
     * error and focused the field.
     */
    private void showThankYou() {   // إظهار رسالة شكر
        if (!validateInput()) {
            return;
        }

        Toast.makeText(getApplicationContext(), "Thank You!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Setting the text fires ValidationWatcher, so clearing also runs validateInput on the
     * now-empty field.
     */
    public void clearInput() {  //  مسح البيانات المدخلة
        valueInput.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_place);

        // The keyboard stays hidden until focusView asks for it after a failed check.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);    // إخفاء لوحة المفاتيح

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // getConnection is only attempted when NetworkChecker reports a connection; otherwise
        // connection stays null and the loaders later return without querying.
        try {       //  محاولة الإتصال بقاعدة البيانات
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            // A NullPointerException during the attempt is handled like being offline: the same
            // message is shown and connection stays null.
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

        }

        // One dialog is reused by the insert, update and delete tasks, each showing it before its
        // work and hiding it afterwards.
        progressDialog = new ProgressDialog(context);      // إعداد وإظهار مربع حوار
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // The extras must hold userID, PlaceID and PlaceName; getInt gives 0 for a missing key.
        Intent intent = getIntent();       // إستقبال البيانات من النشاط السابق
        userId = intent.getExtras().getInt("userID");
        placeId = intent.getExtras().getInt("PlaceID");
        placeName = intent.getExtras().getString("PlaceName");

        //  تحديد عناصر الجافا بما يناظرها فى الاكس ام ال
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle(" بيانات المكتب ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        detailList = (ListView) findViewById(R.id.lstcountry);
        statementTypeList = (ListView) findViewById(R.id.lstcountry2);


        placeNameView = (TextView) findViewById(R.id.tx_PlaceName);
        placeNameView.setText(placeName);

        inputLayout = (TextInputLayout) findViewById(R.id.input_Place_Name);
        valueInput = (EditText) findViewById(R.id.ed_Place_Name);
        valueInput.addTextChangedListener(new ValidationWatcher(valueInput));

        // Started after the views exist, because its onPostExecute shows a snackbar in
        // coordinatorLayout and launches the loaders that set adapters on both lists.
        new ConnectionCheckTask().execute();    //التحقق من الاتصال

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        //  تحديد الاحداث التى سيحدث عندها ضغط على العنصر المحدد    lstcountry

        statementTypeList.setOnItemClickListener( // الضغط على أحد الأنشطة المتاحة
                new AdapterView.OnItemClickListener() {
                    // Tapping an unused statement type prepares the field for a new value of that
                    // type.
                    public void onItemClick(AdapterView<?> parent, View container,
                                            int pos, long id) {
                        HashMap<String, String> map = (HashMap<String, String>)
                                statementTypeAdapter.getItem(pos);
                        // Integer.decode parses the id that LoadStatementTypesTask stored as text,
                        // so "7" gives 7; InsertTask later reads this id.
                        statementTypeId = Integer.decode(map.get("StatementTypeID"));
                        String statementTypeName = map.get("StatementTypeName");
                        String statementTypedataType = map.get("StatementTypedataType");

                        inputLayout.setHint(statementTypeName);

                        // The data type picks the keyboard class and empties the field; a type
                        // other than phone, date or text keeps the previous input type and text.
                        if (statementTypedataType.equals("phone")) {
                            valueInput.setInputType(InputType.TYPE_CLASS_PHONE);
                            valueInput.setText("");
                        } else if (statementTypedataType.equals("date")) {
                            valueInput.setInputType(InputType.TYPE_CLASS_DATETIME);
                            valueInput.setText("");
                        } else if (statementTypedataType.equals("text")) {
                            valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            valueInput.setText("");
                        }

                        // Only add is offered, because this type has no stored value yet; menu
                        // must already have been set by onCreateOptionsMenu.
                        menu.findItem(R.id.action_edit).setVisible(false);
                        menu.findItem(R.id.action_add).setVisible(true);
                        menu.findItem(R.id.action_delete).setVisible(false);

                    }
                });

        detailList.setOnItemClickListener( // الضغط على أحد الأنشطة المتاحة
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View container,
                                            int pos, long id) {
                        // Tapping a stored detail loads its value into the field so it can be
                        // edited or deleted.
                        HashMap<String, String> map = (HashMap<String, String>)
                                detailAdapter.getItem(pos);
                        // These keys are the ones LoadPlaceDetailsTask writes, which differ from
                        // the statement type list keys; renaming either side without the other
                        // makes map.get return null here.
                        statementTypeId = Integer.decode(map.get("StantTypeID"));
                        String statementTypeName = map.get("StatemeTypeName");
                        String pleaDtailValue = map.get("PleacDetailValue");
                        String statementTypedataType = map.get("StaTypedataType");

                        inputLayout.setHint(statementTypeName);

                        if (statementTypedataType.equals("phone")) {
                            valueInput.setInputType(InputType.TYPE_CLASS_PHONE);
                            valueInput.setText(pleaDtailValue);
                        } else if (statementTypedataType.equals("date")) {
                            valueInput.setInputType(InputType.TYPE_CLASS_DATETIME);
                            valueInput.setText(pleaDtailValue);
                        } else if (statementTypedataType.equals("text") || statementTypedataType.equals("job")) {
                            valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            valueInput.setText(pleaDtailValue);
                        }
                        // Edit and delete act on this existing row, identified by placeId and
                        // statementTypeId, so add is hidden.
                        menu.findItem(R.id.action_add).setVisible(false);
                        menu.findItem(R.id.action_edit).setVisible(true);
                        menu.findItem(R.id.action_delete).setVisible(true);

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen never connected, so there is nothing to close.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  // تحديد ما يضاف الى قائمة العمليات
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        // Kept so the list click handlers and onOptionsItemSelected can change item visibility
        // later.
        this.menu = menu;

        // Edit and delete stay hidden until a stored detail is tapped; view and search are only
        // ever hidden by this screen.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {    // تحديد الاحداث التى ستحدث عند النقر على قوائم الأنشطة
        int id = item.getItemId();

        if (id == R.id.action_exit) {    // عند إختبار أحد الخصائص (خروج)

            // finish closes this screen, and onDestroy then closes the connection.
            context.stopService(new Intent(context, Phone_Place.class));    // إيقاف الخدمة
            finish();
            return true;
        } else if (id == R.id.action_edit) {    // عند إختبار أحد الخصائص (تحديث)

            // The menu returns to the add state once the edit has been submitted.
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_add).setVisible(true);

            // UpdateTask copies the field text when it is constructed, so it must be created
            // before clearInput empties the field; on the default serial AsyncTask executor the
            // update runs before the two reloads queued after it, so the lists show the new value.
            new UpdateTask().execute();
            clearInput();
            showThankYou();

            new LoadStatementTypesTask().execute();
            new LoadPlaceDetailsTask().execute();


            return true;
        } else if (id == R.id.action_add) {    // عند إختبار أحد الخصائص (إضافة)

            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);

            // As with the update, InsertTask reads the field text on construction, before
            // clearInput; after the reload the inserted type leaves the unused-types list and
            // appears among the stored details.
            new InsertTask().execute();
            clearInput();
            showThankYou();

            new LoadStatementTypesTask().execute();
            new LoadPlaceDetailsTask().execute();

            return true;
        } else if (id == R.id.action_delete) {    // عند إختبار أحد الخصائص (حذف)

            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_add).setVisible(true);

            // DeleteTask needs the field to still hold the value loaded by the detail tap, and it
            // captures that value before clearInput runs.
            new DeleteTask().execute();
            // This snackbar appears at once, before DeleteTask has finished, so it does not
            // reflect the delete result.
            Snackbar.make(coordinatorLayout, "تم .. ", Snackbar.LENGTH_LONG).show();
            clearInput();
            showThankYou();

            new LoadStatementTypesTask().execute();
            new LoadPlaceDetailsTask().execute();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // التحقق من الاتصال بالانترنت
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {

        /**
         * Both fields are set in doInBackground and read in onPostExecute on the main thread.
         */
        String statusMessage = "";
        Boolean connected = false;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... values) {

            try {

                // The check only tests whether onCreate obtained a connection; no query is sent.
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";

                } else {
                    statusMessage = "Avosmis plus ...";
                    connected = true;


                }

            } catch (Exception ex) {
                connected = false;
                statusMessage = ex.getMessage();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();

            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            // The loaders start only when a connection exists; otherwise both lists stay without
            // adapters.
            if (connected) {
                new LoadStatementTypesTask().execute();
                new LoadPlaceDetailsTask().execute();
            }
        }

    }


    @SuppressLint("StaticFieldLeak")
    public class LoadPlaceDetailsTask extends AsyncTask<Void, String, String> {

        List<Map<String, String>> rows = null;
        Boolean success = false;

        /**
         * Built when the task is constructed, so it uses the userId and placeId values current at
         * that moment.
         */
        String query = "select * from V_AND_Data_Place where User_App_ID  = '" + userId + "' and Place_ID  = '" + placeId + "'";

        @Override
        protected void onPreExecute() {
            // A new list for each run, created on the main thread before the background query.
            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... values) {
            // Without a connection detailAdapter keeps its previous value, which onPostExecute
            // sets on the list again.
            if (connection == null) {
                return null;
            }
            try {
                Statement statement = connection.createStatement();

                // Each row becomes a map keyed by the names the detail list click handler reads
                // back.
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("StantTypeID", resultSet.getString("Statement_Type_ID"));
                    map.put("StatemeTypeName", resultSet.getString("Statement_Type_Name"));
                    map.put("PleacDetailValue", resultSet.getString("Pleac_Detail_Value"));
                    // The displayed text joins name and value on two lines, so a type named Fax
                    // with value 1234 shows Fax above 1234.
                    map.put("StaTypeName", resultSet.getString("Statement_Type_Name") + "\n" + resultSet.getString("Pleac_Detail_Value"));
                    map.put("StaTypedataType", resultSet.getString("Statement_Type_dataType"));

                    rows.add(map);
                }
                String[] from = {"StaTypeName"};
                int[] to = {R.id.tx_eg_a_name};


                // Only the combined StaTypeName key is bound to the row text view; the other keys
                // are carried for the click handler.
                detailAdapter = new SimpleAdapter(
                        context, rows,   // data source
                        R.layout.lawes_main_card_01,     // row layout
                        from, to);       // data-view binding
                statement.cancel();
                return null;

            } catch (SQLException ex) {

                success = false;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // After a failed query detailAdapter still holds the previous adapter, so the list
            // keeps its old rows; before any successful load it is null and the list is empty.
            detailList.setAdapter(detailAdapter);

            if (success) {
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class LoadStatementTypesTask extends AsyncTask<Void, String, String> {

        List<Map<String, String>> rows = null;
        Boolean success = false;

        /**
         * Selects active types (Statement_Type_Case = 1) whose ids do not yet appear in Pleac_Data
         * for this place and user, so a type leaves this list once a value for it is inserted and
         * returns after that value is deleted.
         */
        String query = "SELECT Statement_Type_ID, Statement_Type_Name, Statement_Type_dataType, Statement_Type_sort FROM Statement_Type " +
                "WHERE ( Statement_Type.Statement_Type_ID not in " +
                "(  SELECT Pleac_Data.Statement_Type_ID FROM Pleac_Data, Place " +
                "WHERE ( Pleac_Data.Place_ID = Place.Place_ID ) and ( ( Place.Place_ID = '" + placeId + "' ) " +
                "AND ( Place.User_App_ID = '" + userId + "' ))))AND ( Statement_Type.Statement_Type_Case = 1 )";

        @Override
        protected void onPreExecute() {
            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... values) {
            if (connection == null) {
                return null;
            }
            try {
                Statement statement = connection.createStatement();

                // Rows map to the keys the statement type click handler reads: id, name and data
                // type.
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("StatementTypeID", resultSet.getString("Statement_Type_ID"));
                    map.put("StatementTypeName", resultSet.getString("Statement_Type_Name"));
                    map.put("StatementTypedataType", resultSet.getString("Statement_Type_dataType"));

                    rows.add(map);
                }
                String[] from = {"StatementTypeName"};
                int[] to = {R.id.tx_eg_a_name};


                // Only the name is shown in each row.
                statementTypeAdapter = new SimpleAdapter(
                        context, rows,   // data source
                        R.layout.lawes_main_card_01,     // row layout
                        from, to);       // data-view binding
                statement.cancel();
                return null;

            } catch (SQLException ex) {

                success = false;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Same rules as the detail loader: a null connection or a failed query leaves the
            // previous adapter in place.
            statementTypeList.setAdapter(statementTypeAdapter);

            if (success) {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class InsertTask extends AsyncTask<Void, String, String> {

        Boolean success = false;
        String statusMessage = "";
        /**
         * Captured when the task object is created on the main thread, not when doInBackground
         * runs; statementTypeId, by contrast, is read in the background.
         */
        String inputText = valueInput.getText().toString().trim();


        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... values) {

            // Both a non-empty value and a chosen type are required; otherwise the message asks
            // the user to enter data and no SQL runs.
            if (((inputText.trim()).length() != 0) && statementTypeId != 0) {

                try {
                    if (connection == null) {
                        statusMessage = "Check Your Internet Access!";
                        return statusMessage;
                    }

                    // Values go through placeholders in the order place id, type id, value.
                    String s = "INSERT INTO Pleac_Data (Place_ID,Statement_Type_ID,Pleac_Detail_Value)" +
                            "VALUES(?,?,?);";

                    PreparedStatement statement = connection.prepareStatement(s);
                    statement.setInt(1, placeId);
                    statement.setInt(2, statementTypeId);
                    statement.setString(3, inputText);

                    int affectedRows = statement.executeUpdate();

                    // At least one affected row counts as success; zero leaves success false with
                    // the Invalid! message, the same text a thrown exception produces.
                    if (affectedRows > 0) {
                        statusMessage = "successful";
                        success = true;
                    } else {
                        statusMessage = "Invalid!";
                        success = false;
                    }
                    statement.cancel();
                } catch (Exception ex) {

                    success = false;
                    statusMessage = "Invalid!";
                }
            } else {
                statusMessage = "يجب ادخال البيانات ... ";
            }
            return statusMessage;

        }

        @Override
        protected void onPostExecute(String result) {

            // The toast shows whichever statusMessage doInBackground ended with.
            progressDialog.hide();

            Toast.makeText(context, statusMessage, Toast.LENGTH_SHORT).show();

            if (success) {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class UpdateTask extends AsyncTask<Void, String, String> {

        Boolean success = false;
        String statusMessage = "";
        /**
         * Taken at construction like InsertTask's copy, so it holds the edited text from before
         * clearInput.
         */
        String inputText = valueInput.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... values) {

            if ((inputText.trim()).length() != 0 && statementTypeId != 0) {

                try {
                    if (connection == null) {
                        statusMessage = "Check Your Internet Access!";
                        return null;
                    }

                    // Targets rows matching this place and the tapped type; if none matches,
                    // affectedRows is 0 and statusMessage becomes Invalid!.
                    String s = "UPDATE Pleac_Data SET  Pleac_Detail_Value = ? " +
                            "WHERE Place_ID  = ? " +
                            "and Statement_Type_ID  = ?";

                    PreparedStatement statement = connection.prepareStatement(s);
                    statement.setString(1, inputText);
                    statement.setInt(2, placeId);
                    statement.setInt(3, statementTypeId);


                    int affectedRows = statement.executeUpdate();

                    if (affectedRows > 0) {
                        statusMessage = "successful";
                        success = true;
                    } else {
                        statusMessage = "Invalid!";
                        success = false;
                    }
                    statement.cancel();
                } catch (Exception ex) {

                    success = false;
                    statusMessage = "Invalid!";
                }
            } else {
                statusMessage = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Unlike the insert, the status message is not shown here; only the dialog is hidden.
            progressDialog.hide();

            if (success) {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends AsyncTask<Void, String, String> {

        Boolean success = false;
        /**
         * Holds the stored value the detail tap put in the field, used only to tell that a stored
         * row was selected.
         */
        String inputText = valueInput.getText().toString().trim();

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... values) {

            // An empty field or no selected type skips the delete, and a null connection skips it
            // too.
            if (!(inputText.isEmpty())&& statementTypeId != 0) {
                try {
                    if (connection != null) {
                        // Deletes every Pleac_Data row of this place with the tapped type; for
                        // placeId 3 and type 7 the WHERE compares Place_ID with '3' and
                        // Statement_Type_ID with '7'.
                        String s = "DELETE from Pleac_Data  where  Place_ID = '" + placeId + "' and Statement_Type_ID = '" + statementTypeId + "'";


                        Statement statement = connection.createStatement();


                        int affectedRows = statement.executeUpdate(s);

                        if (affectedRows > 0) {
                            success = true;
                        } else {
                            success = false;
                        }
                        statement.cancel();
                    }
                } catch (Exception ex) {

                    success = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // No message is shown for the result; the user only sees the snackbar from
            // onOptionsItemSelected.
            progressDialog.hide();

            if (success) {
            }
        }
    }

}

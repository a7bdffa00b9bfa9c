/*
 * Shows a client's case records as a searchable list for the current user, loading issue types,
 * cases and procurations over a JDBC connection that onCreate opens once and onDestroy closes. On
 * every onStart, CheckInternetTask checks whether that connection exists and, if it does, starts
 * LoadIssueTypesTask, which fills the type spinner. Choosing a type, or the spinner's first item
 * once its adapter is set, records placeId and issuesTypeId and starts LoadIssuesTask, which
 * queries matching cases and hands them to IssuesAdapter. Each row's buttons copy that row's ids
 * into activity fields and then open another screen or one of the two inner dialogs. The fields
 * act as shared state, so each button handler writes them before it starts the screen or dialog
 * that reads them.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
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
 * Activity that also listens to the issue-type spinner, so its onItemSelected is the entry point
 * for reloading the case list. Its fields are shared by the inner tasks, dialogs and adapter,
 * which read and write them directly on the UI thread or, in the tasks' doInBackground methods, on
 * a worker thread.
 */
public class Move_Issues_03 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    final Context context = this;
    private CoordinatorLayout coordinatorLayout;
    ProgressDialog progressDialog;

    Spinner issueTypesSpinner ;
    /**
     * Assigned only inside ProcurationDialog.showProcurationDialog, so LoadProcurationsTask needs
     * that dialog to be shown before its onPostExecute runs.
     */
    Spinner procurationsSpinner ;
    /**
     * Written by both LoadIssueTypesTask and LoadProcurationsTask, so it holds whichever list was
     * built last; ProcurationDialog reads its items by position.
     */
    SimpleAdapter simpleAdapter;
    /**
     * Opened once in onCreate and left null when there is no network; LoadIssuesTask tests it for
     * null, and the other loaders run into a caught NullPointerException instead.
     */
    Connection connection;
    /**
     * Shared by LoadIssueTypesTask and LoadProcurationsTask; LoadIssuesTask declares its own local
     * result set.
     */
    ResultSet resultSet;


    IssuesAdapter issuesAdapter;
    /**
     * The one list the current IssuesAdapter reads; LoadIssuesTask refills it in place instead of
     * replacing it.
     */
    private ArrayList<IssueItem> issueRecords;
    ListView issuesListView ;
    TextView clientTextView;

    int userId ;
    int userCheckId ;
    /**
     * User id that is put into every query, chosen in onCreate from userId and userCheckId.
     */
    int userAppId ;
    /**
     * Client id from the launching intent, used by the procurations query and passed on to
     * Insert_Client_Issues.
     */
    int clientId ;
    /**
     * Set together with issuesTypeId from the selected spinner map; both stay 0 until a type is
     * selected.
     */
    int placeId ;
    /**
     * Set by ProcurationDialog's spinner callback and sent with the OK button's intent.
     */
    int procurationId ;
    int issuesTypeId ;
    /**
     * Set from the tapped row just before a screen or dialog that needs it is opened.
     */
    int issuesFilesId ;
    /**
     * Current search text; empty means LoadIssuesTask's pattern becomes "%%".
     */
    String searchText = "";

    String clientName ;
    String procurationNum ;
    /**
     * Two display lines of the tapped row, its file-number text and type text joined by a newline,
     * passed to the next screens.
     */
    String issuesData ;
    /**
     * Written by LoadIssuesTask on its worker thread and read in its onPostExecute to decide
     * whether to replace the list.
     */
    Boolean searchDone = false;

    /**
     * Row count of the last adapter installed by LoadIssuesTask.
     */
    int issuesCount ;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_issues_01);
        // Created before any task can run, because LoadIssuesTask.onPostExecute clears and refills
        // this list.
        issueRecords = new ArrayList<>();

        try {
            // When the device reports no network the connection is never opened and stays null;
            // CheckInternetTask then shows its warning and skips loading.
            if(NetworkChecker.isConnected(context)){
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context ," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context ," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Intent mainIntent = getIntent();

        // Bundle.getInt returns 0 for a missing key and getString returns null, so an absent
        // "clinetname" shows as null in the label below.
        userId = mainIntent.getExtras().getInt("userID");
        userCheckId = mainIntent.getExtras().getInt("user_chackID");
        clientId = mainIntent.getExtras().getInt("clientsid");
        clientName = mainIntent.getExtras().getString("clinetname");

        // Picks the id used in queries: with userId 7 and userCheckId 0 it is 7, with userCheckId
        // 12 it is 12; a negative userCheckId matches neither branch and leaves userAppId at 0.
        if(userCheckId == 0){
            userAppId = userId;
        } else if (userCheckId > 0){
            userAppId = userCheckId;
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);


        clientTextView = findViewById(R.id.tx_issues);
        // Shows a label followed by the client name taken from the intent.
        clientTextView.setText("الموكل : "+clientName);
        issuesListView = (ListView) findViewById(R.id.lstcountry);
        issueTypesSpinner = findViewById(R.id.unionsSpinner) ;
        // The listener is in place before LoadIssueTypesTask sets an adapter, so the selection the
        // spinner makes when it gets a non-empty adapter already reloads the list.
        issueTypesSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate found no network, so there is nothing to close then.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sx, menu);
        // The view action is hidden here; onOptionsItemSelected still consumes it if it is ever
        // triggered.
        menu.findItem(R.id.action_view).setVisible(false);

        // Get the SearchView
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        // Searches as the user types rather than on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView's default handling; the list was
                // already reloaded by onQueryTextChange.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                // Each text change stores the text and starts a new LoadIssuesTask, which reads
                // searchText when it is constructed; typing "12" runs one query for "1" and one
                // for "12".
                try {
                    if (TextUtils.isEmpty(query)) {
                        // Clearing the box resets the filter, so the next query matches every row
                        // with a non-null getdatas.
                        searchText = "";
                        new LoadIssuesTask().execute("");
                    } else {
                        searchText = query;
                        new LoadIssuesTask().execute("");
                        // Echoes the current search text in a short toast.
                        Toast.makeText(getApplicationContext(), searchText, Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.getMessage();
                }
                return true;
            }
        });
       return true;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // The map is one of those built in LoadIssueTypesTask, holding the string values of
        // Issues_Type_ID and Place_ID under the keys read below.
        HashMap hashMap = (HashMap)parent.getItemAtPosition(pos); // simpleAdapter also holds the procurations list
        // Integer.decode parses the strings, for example "12" to 12; a null value or text that is
        // not a number throws here.
        issuesTypeId = Integer.decode((String) hashMap.get("UnionsID"));
        placeId = Integer.decode((String) hashMap.get("plceid"));
        // The task builds its query while it is constructed, so both ids must be set before this
        // line.
        new LoadIssuesTask().execute();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Plays the close animation and finishes, then still passes the key on to the default
            // handler.
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Exit action: same close animation and finish as the back key.
        if (id == R.id.action_exit) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
            return true;
        }
        if (id == R.id.action_view) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so issue types are loaded
        // again each time.
        new CheckInternetTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class CheckInternetTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            try {
                // Tests only the reference opened in onCreate; no network request is made here.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    connected = true;
                    message = "Avosmis plus ...";
                }
            } catch (Exception e) {
                // Any exception leaves connected false, so onPostExecute shows the message but
                // loads nothing.
                connected = false;
            }
            return message;
        }
        @Override
        protected void onPostExecute(String msg) {
            // Shows the message field set in doInBackground, which AsyncTask makes visible to
            // onPostExecute.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            // Load the issue types once the connection is available
            if (connected){
                // Issue types load only once a connection is known to exist; their spinner then
                // drives the case list.
                new LoadIssueTypesTask().execute();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadIssuesTask extends AsyncTask<String, String, String>{

       String  resultMessage = "Update Avosmis Plus App!";
       /**
        * Built when the task object is created, from userAppId, placeId and issuesTypeId as they
        * are at that moment; only the LIKE pattern is bound as a parameter.
        */
       String issuesQuery = "select No_New , Courts_ID , Issues_Files_Status , Issues_dataa_case , Issues_Appeal ," +
               "  Judicial_Chambers_Case , Courts_Name " +
               ",  Judicial_Department_No , Issues_dataa  " +
               " ,Clients_ID ,Issues_Files_No , ClientsName , getdatas , Files_Status , Issues_Type_Name , Issues_Files_Subject , " +
               "Issues_Files_Location , Issues_Files_ID ,Issues_Type_ID from V_AND_Issues_Place " +
               "where User_App_ID = '" + userAppId + "' and Place_ID = '" + placeId + "' and Issues_Type_ID  = '" + issuesTypeId + "'" +
               " and chack_place = '1'" + " and getdatas Like ?";
       /**
        * Wraps the search text for a contains match: "12" becomes "%12%", and an empty search
        * becomes "%%".
        */
       String searchPattern = "%" + searchText + "%";
       /**
        * Rows collected on the worker thread; they reach the shared list only in onPostExecute.
        */
       ArrayList<IssueItem> loadedRecords = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params)
        {
            loadedRecords.clear();
            try {
                if (connection == null) {
                    // With no connection searchDone stays false, so onPostExecute keeps the list
                    // that is already shown.
                    searchDone = false;
                } else
                {
                    PreparedStatement statement = connection.prepareStatement(issuesQuery);
                    // Binds the pattern to the single placeholder at the end of the query.
                    statement.setString(1, searchPattern);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet == null) {
                        statement.close();
                        resultMessage = "No Data found!";
                        searchDone = false;
                    } else
                    {
                        // Builds one IssueItem per row; the first three arguments are labelled
                        // display text built from several columns, the rest are raw column values.
                        while (resultSet.next())
                        {
                            try
                            {
                                loadedRecords.add(new IssueItem(
                                        "رقم الدعوى : "+ resultSet.getString("Issues_Files_No") +" // "
                                                 +"رقم الدعوى الجديد :   "+ resultSet.getString("No_New"),

                                        "نوع الدعوى :  "+ resultSet.getString("Issues_Type_Name") +"\n"+
                                                "المحكمة : "+ resultSet.getString("Courts_Name")
                                                + "---رقم الدائرة : "
                                                 + resultSet.getString("Judicial_Department_No")
                                        +"\n"+ resultSet.getString("Issues_dataa")

                                        ,
                                        "موضوع الدعوى :  "
                                                + "\n"+resultSet.getString("Issues_Files_Subject"),
                                        resultSet.getString("Issues_Files_Location"),
                                        resultSet.getString("ClientsName") ,
                                        resultSet.getString("Files_Status") ,
                                        resultSet.getString("Clients_ID"),
                                        resultSet.getString("Issues_Files_ID"),
                                        resultSet.getString("Issues_Files_Subject"),
                                        resultSet.getString("Issues_dataa_case") ,
                                        resultSet.getString("Judicial_Chambers_Case") ,
                                        resultSet.getString("Judicial_Department_No") ,
                                        resultSet.getString("Courts_ID"),
                                        resultSet.getString("Issues_Appeal"),
                                        resultSet.getString("Issues_Files_Status"))
                                );

                            } catch (Exception e)
                            {
                                // A row whose item cannot be built is logged and left out; the
                                // other rows are still collected.
                                e.printStackTrace();
                            }
                        }
                        statement.cancel();
                        resultSet.close();
                        statement.close();
                        resultMessage = "Data Found";
                        // Set even when no row matched, so an empty result clears the shown list.
                        searchDone = true;
                    }
                }
            } catch (final Exception ex){
                // Any failure turns the full stack trace into the returned message and keeps the
                // current list.
                try {
                    ex.printStackTrace();
                    StringWriter errors = new StringWriter();
                    ex.printStackTrace(new PrintWriter(errors));
                    resultMessage = errors.toString();
                    searchDone = false;
                } catch (NullPointerException e) {
                    e.getMessage();
                }
            }
            return resultMessage;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String msg) {
            // Only a successful query touches the UI; a failed one leaves the old rows in place.
            if (searchDone) {
                try {
                    // Refills the same list object instead of assigning a new one, so references
                    // to issueRecords stay valid.
                    issueRecords.clear();
                    issueRecords.addAll(loadedRecords);
                    // A new adapter is made on each load, and its constructor takes its own copy
                    // of the rows into displayedItems.
                    issuesAdapter = new IssuesAdapter(issueRecords, context);
                    issuesListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // Taken from the new adapter, so it equals the number of rows just loaded.
                    issuesCount = issuesAdapter.getCount();
                    issuesListView.setAdapter(issuesAdapter);

                } catch (Exception e) {}
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadIssueTypesTask extends AsyncTask<Void, String, String>{
        Boolean success = false;
        /**
         * Uses userAppId as it is when the task is created, so the task must be created after
         * onCreate has set it.
         */
        String issueTypesQuery = "select Issues_Type_ID ,Place_ID , Place_Name , Issues_Type_Name  " +
                "From Get_Issues_Files_Type where User_App_ID  = '"+userAppId+"'";
        List<Map<String,String>> issueTypesList = null;
        @Override
        protected void onPreExecute() {
            // The list is made on the UI thread before doInBackground fills it.
            issueTypesList = new ArrayList<Map<String, String>>();
        }
        @Override
        protected String doInBackground(Void... params)
        {
            try{
                // If the connection is null this throws a NullPointerException, which is caught
                // below; simpleAdapter then keeps any earlier value or stays null.
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(issueTypesQuery);
                while(resultSet.next()){
                    // One map per row; its keys are the ones read by the activity's
                    // onItemSelected.
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("UnionsID", resultSet.getString("Issues_Type_ID"));
                    datanum.put("plceid", resultSet.getString("Place_ID"));
                    // The spinner text joins the type name and place name on two lines.
                    datanum.put("UnionsName", resultSet.getString("Issues_Type_Name") + "\n مكتب  : " + resultSet.getString("Place_Name"));
                    issueTypesList.add(datanum);
                }
                String[] from = {"UnionsName"};
                int[] to = {R.id.tx_eg_a_name};
                // Built on the worker thread but only attached to the spinner in onPostExecute.
                simpleAdapter = new SimpleAdapter(context, issueTypesList, R.layout.lawes_main_card_01, from, to);
                statement.cancel();
            }catch (SQLException e){
            } catch (NullPointerException e) {
                e.getMessage();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String msg){
            // Setting a non-empty adapter makes the spinner select its first item, which calls
            // onItemSelected and loads that type's cases.
            issueTypesSpinner.setAdapter(simpleAdapter);
            if (success)
            {
            } else
            {
            }
        }
        @Override
        protected void onProgressUpdate(String... text){
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadProcurationsTask extends AsyncTask<Void, String, String>{
        Boolean success = false;
        /**
         * Captures userAppId and clientId when the task is created.
         */
        String procurationsQuery = "select * from Get_Reports_03 where User_App_ID  = '"+userAppId+"' and Clients_ID = '"+clientId+"'";
        List<Map<String,String>> procurationsList = null;
        @Override
        protected void onPreExecute() {
            procurationsList = new ArrayList<Map<String, String>>();
        }
        @Override
        protected String doInBackground(Void... params)
        {
            try{
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(procurationsQuery);
                while(resultSet.next()){
                    Map<String, String> datanum = new HashMap<String, String>();
                    // Keeps the id and the number under separate keys so ProcurationDialog can
                    // read them back.
                    datanum.put("ProcuratiID", resultSet.getString("Procurations_ID"));
                    datanum.put("ProcurationsNum", resultSet.getString("Procurations_Num"));
                    // Shown text: procuration number and name on two lines.
                    datanum.put("UnionsName", resultSet.getString("Procurations_Num")+"\n"+resultSet.getString("Procurations_Name"));
                    procurationsList.add(datanum);
                }
                String[] from = {"UnionsName"};
                int[] to = {R.id.tx_eg_a_name};
                // Replaces the shared simpleAdapter; ProcurationDialog.onItemSelected reads from
                // it by position.
                simpleAdapter = new SimpleAdapter(context, procurationsList, R.layout.lawes_main_card_01, from, to);
                statement.cancel();
            }catch (SQLException e){
            } catch (NullPointerException e) {
                e.getMessage();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String msg){
            // By now procurationsSpinner has been set by showProcurationDialog, which runs in the
            // same click handler that started this task, before this method can be posted to the
            // UI thread.
            procurationsSpinner.setAdapter(simpleAdapter);
            if (success)
            {
            } else
            {
            }
        }
        @Override
        protected void onProgressUpdate(String... text){
        }
    }

    /**
     * Offers report choices for the case last tapped in the list; its buttons read the activity's
     * userId, placeId, issuesFilesId and issuesData when they are clicked.
     */
    public class ReportOptionsDialog
    {
        public void showReportDialog(final AppCompatActivity activity)
        {
            try
            {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be dismissed by back or an outside tap, so it ends only
                // through its own text buttons.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_report_issues);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                TextView txt_a = (TextView) dialog.findViewById(R.id.te_a);
                // The first four options open the same report screen and differ only in the
                // "action" extra, 1 to 4.
                txt_a.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent
                                (getApplicationContext(), R_Issues_Procurations_Clients.class);
                        // These values are read at click time, so they are the ones the report
                        // button's handler stored just before opening the dialog.
                        intent.putExtra("userID", userId);
                        intent.putExtra("PlaceID", placeId);
                        intent.putExtra("Issues_FilesID", issuesFilesId);
                        intent.putExtra("Issues_data", issuesData);
                        intent.putExtra("action", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                TextView txt_b = (TextView) dialog.findViewById(R.id.te_b);
                txt_b.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent
                                (getApplicationContext(), R_Issues_Procurations_Clients.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("PlaceID", placeId);
                        intent.putExtra("Issues_FilesID", issuesFilesId);
                        intent.putExtra("Issues_data", issuesData);
                        intent.putExtra("action", 2);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                TextView txt_c = (TextView) dialog.findViewById(R.id.te_c);
                txt_c.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent
                                (getApplicationContext(), R_Issues_Procurations_Clients.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("PlaceID", placeId);
                        intent.putExtra("Issues_FilesID", issuesFilesId);
                        intent.putExtra("Issues_data", issuesData);
                        intent.putExtra("action", 3);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                TextView txt_d = (TextView) dialog.findViewById(R.id.te_d);
                txt_d.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent
                                (getApplicationContext(), R_Issues_Procurations_Clients.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("PlaceID", placeId);
                        intent.putExtra("Issues_FilesID", issuesFilesId);
                        intent.putExtra("Issues_data", issuesData);
                        intent.putExtra("action", 4);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                // The fifth option opens the case data card instead of a report; the place id goes
                // under the key "plceid" rather than "PlaceID".
                TextView txt_e = (TextView) dialog.findViewById(R.id.te_e);
                txt_e.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent
                                (getApplicationContext(), Issues_Data_Card.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("Issues_FilesID", issuesFilesId);
                        intent.putExtra("plceid", placeId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                // Closes the dialog without opening anything.
                TextView exit = (TextView) dialog.findViewById(R.id.txa);
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }});
                dialog.show();
            } catch (NullPointerException e) {
                e.getMessage();
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lets the user pick one of the client's procurations and then opens Insert_Client_Issues with
     * it; it also acts as the listener of its own spinner.
     */
    public class ProcurationDialog implements AdapterView.OnItemSelectedListener
    {
        @SuppressLint("SetTextI18n")
        public void showProcurationDialog(final AppCompatActivity activity)
        {
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_add_client_issues);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Publishes the dialog's spinner to the activity field so LoadProcurationsTask can
                // attach its adapter to it.
                procurationsSpinner = (Spinner) dialog.findViewById(R.id.issuesmainSpinner);
                procurationsSpinner.setOnItemSelectedListener(this);

                TextView txt1 = (TextView) dialog.findViewById(R.id.tx_1);
                txt1.setText("اختار التوكيل خاصة بالموكل : \n" + clientName);

                TextView exit = (TextView) dialog.findViewById(R.id.txa);
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                TextView ok = (TextView) dialog.findViewById(R.id.txb);
                // Sends the procuration chosen most recently; if none was ever selected,
                // procurationId and procurationNum still hold 0 and null, or the values from an
                // earlier dialog.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        Intent intent = new Intent
                                (getApplicationContext(), Insert_Client_Issues.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("user_chackID", userCheckId);
                        intent.putExtra("PlaceID", placeId);
                        intent.putExtra("IssuesFilesID", issuesFilesId);
                        intent.putExtra("Issuesdata", issuesData);
                        intent.putExtra("clientsid", clientId);
                        intent.putExtra("ProcurationsID", procurationId);
                        intent.putExtra("procurnum", procurationNum);
                        intent.putExtra("clientsname", clientName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                        // Called after dismiss; once the dialog is dismissed this has no further
                        // visible effect.
                        dialog.cancel();
                    }});
                dialog.show();
            } catch (NullPointerException e) {
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // Reads from the shared simpleAdapter rather than from parent, relying on
            // LoadProcurationsTask having been the last task to set it.
            HashMap hashMap = (HashMap)simpleAdapter.getItem(pos);
            // The id string is parsed with Integer.decode, so "45" becomes 45.
            procurationId = Integer.decode((String) hashMap.get("ProcuratiID"));
            procurationNum = (String) hashMap.get("ProcurationsNum");
        }
        @Override
        public void onNothingSelected(AdapterView <?> parent) {
        }
    }

    /**
     * Binds the case list rows to the views and wires the four per-row buttons, each of which
     * first stores the row's ids in the activity.
     */
    public class IssuesAdapter extends BaseAdapter
    {
        /**
         * Refers to the list passed in, which is the activity's issueRecords; count and binding
         * both read this list.
         */
        public List<IssueItem> items;
        /**
         * Separate copy filled once in the constructor; later changes to items do not reach it.
         */
        ArrayList<IssueItem> displayedItems;

        private IssuesAdapter(List<IssueItem> items, Context context) {
            this.items = items;
            // keep a separate copy of the passed list
            this.displayedItems = new ArrayList<IssueItem>();
            this.displayedItems.addAll(this.items);
        }
        @Override
        public int getCount() {
            // The row count comes from the live list, not from the copy.
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            IssueViewHolder holder;
            try
            {
                // Inflates the card layout and caches its views in a holder only on first use; a
                // recycled view gets its holder back through the tag.
                if (convertView == null)
                {
                    convertView = getLayoutInflater().inflate(R.layout.add_issues_place_client_card, parent, false);
                    holder = new IssueViewHolder();
                    holder.issuesFilesNoView = (TextView) convertView.findViewById(R.id.tx_Issues_Files_No);
                    holder.issueTypeView = (TextView) convertView.findViewById(R.id.tx_Issues_Type_name);
                    holder.subjectView = (TextView) convertView.findViewById(R.id.tx_Issues_Files_Subject);
                    holder.locationView = (TextView) convertView.findViewById(R.id.tx_Files_Location);
                    holder.clientNameView = (TextView) convertView.findViewById(R.id.tx_clinetname);
                    holder.statusView = (TextView) convertView.findViewById(R.id.tx_Files_Status);
                    holder.subjectDetailView = (TextView) convertView.findViewById(R.id.tx_Issues_Files_Subject2);
                    holder.resultView = (TextView) convertView.findViewById(R.id.tx1);
                    holder.reportView = (TextView) convertView.findViewById(R.id.tx2);
                    holder.addClientView = (TextView) convertView.findViewById(R.id.tx3);
                    holder.procurationView = (TextView) convertView.findViewById(R.id.tx4);
                    convertView.setTag(holder);
                } else {
                    holder = (IssueViewHolder) convertView.getTag();
                }

                // Texts are set on every call, because a recycled view still shows the previous
                // row.
                holder.issuesFilesNoView.setText(items.get(position).getFilesNoText());
                holder.issueTypeView.setText(items.get(position).getIssueTypeText());
                holder.subjectView.setText(items.get(position).getSubjectText());
                holder.locationView.setText(items.get(position).getLocation());
                holder.clientNameView.setText(items.get(position).getClientName());
                holder.statusView.setText(items.get(position).getFilesStatus());
                holder.subjectDetailView.setText(items.get(position).getSubjectDetail());
                holder.equals(items.get(position).getClientFlag());
                holder.equals(items.get(position).getIssuesFilesId());
                holder.equals(items.get(position).getIssuesSubject());
                holder.equals(items.get(position).getCaseState());
                holder.equals(items.get(position).getIssueFilesNumber());
                holder.equals(items.get(position).getCourtId());
                holder.equals(items.get(position).getRecordDetail());

                // A client flag of "0" shows the client name white on red; any other value, red on
                // white.
                if (items.get(position).getClientFlag().equals("0")){
                    holder.clientNameView.setBackgroundColor(Color.RED);
                    holder.clientNameView.setTextColor(getResources().getColor(R.color.white));
                } else
                {
                    holder.clientNameView.setBackgroundColor(Color.WHITE);
                    holder.clientNameView.setTextColor(getResources().getColor(R.color.red));
                }

                // Both values are parsed with Integer.decode, and together they pick the action
                // label: state 0 or 2 with mode 1 gives ser68, state 1 with mode 1 gives ser688,
                // and state 1 or 2 with mode 2 gives ser292.
                int caseState = Integer.decode(items.get(position).getCaseState());
                int dataMode = Integer.decode(items.get(position).getDataMode());
                if((caseState == 0) & (dataMode == 1)){
                    holder.resultView.setText(getResources().getString(R.string.ser68));
                } else if ((caseState == 1) & (dataMode == 1)){
                    holder.resultView.setText(getResources().getString(R.string.ser688));
                } else if ((caseState == 2) & (dataMode == 1)){
                    holder.resultView.setText(getResources().getString(R.string.ser68));
                } else if ((caseState == 2) & (dataMode == 2)){
                    holder.resultView.setText(getResources().getString(R.string.ser292));
                } else if ((dataMode == 2) & (caseState == 1)) {
                    holder.resultView.setText(getResources().getString(R.string.ser292));
                }

                // Repeats the state/mode choice at click time: mode 1 opens Chating, and mode 2
                // with state 1 or 2 opens Issues_Data_Card_Main.
                holder.resultView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {outerActivity().issuesFilesId = Integer.decode(items.get(position).getIssuesFilesId());
                        final int dataMode = Integer.decode(items.get(position).getDataMode());
                        final String issuesData__01 = items.get(position).getFilesNoText();
                        final String issuesData__02 = items.get(position).getIssueTypeText();
                        final String subjectData = items.get(position).getIssuesSubject();


                        // Joins the row's two display lines, for example a file-number line and a
                        // type line, with one newline.
                        issuesData = issuesData__01 + "\n" + issuesData__02 ;
                        int caseState = Integer.decode(items.get(position).getCaseState());
                        // States 0, 1 and 2 with mode 1 start Chating with the same extras and the
                        // close animation.
                        if((caseState == 0) & (dataMode == 1)){
                            Intent intent = new Intent
                                    (getApplicationContext(), Chating.class);
                            intent.putExtra("userID", userId);
                            intent.putExtra("user_chackID", userCheckId);
                            intent.putExtra("PlaceID", placeId);
                            intent.putExtra("Issues_FilesID", issuesFilesId);
                            intent.putExtra("Issues_data", issuesData);
                            intent.putExtra("Issues_Subject", subjectData);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                        } else  if ((caseState == 1)& (dataMode == 1))
                        {
                            Intent intent = new Intent
                                    (getApplicationContext(), Chating.class);
                            intent.putExtra("userID", userId);
                            intent.putExtra("user_chackID", userCheckId);
                            intent.putExtra("PlaceID", placeId);
                            intent.putExtra("Issues_FilesID", issuesFilesId);
                            intent.putExtra("Issues_data", issuesData);
                            intent.putExtra("Issues_Subject", subjectData);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

                        } else  if ((caseState == 2)& (dataMode == 1))
                        {
                            Intent intent = new Intent
                                    (getApplicationContext(), Chating.class);
                            intent.putExtra("userID", userId);
                            intent.putExtra("user_chackID", userCheckId);
                            intent.putExtra("PlaceID", placeId);
                            intent.putExtra("Issues_FilesID", issuesFilesId);
                            intent.putExtra("Issues_data", issuesData);
                            intent.putExtra("Issues_Subject", subjectData);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

                        } else  if ((caseState == 2)& (dataMode == 2))
                        {
                            int getCourtsID = Integer.decode(items.get(position).getCourtId());
                            final String ifilesNo = items.get(position).getIssueFilesNumber();

                            Intent intent = new Intent
                                    (getApplicationContext(), Issues_Data_Card_Main.class);
                            intent.putExtra("userID", userId);
                            intent.putExtra("Issues_FilesID", issuesFilesId);
                            intent.putExtra("plceid", placeId);
                            intent.putExtra("courtid", getCourtsID);
                            intent.putExtra("IssueFilesNo", ifilesNo);

                            startActivity(intent);

                        }else  if ((caseState == 1)& (dataMode == 2))
                        {
                            int getCourtsID = Integer.decode(items.get(position).getCourtId());
                            final String ifilesNo = items.get(position).getIssueFilesNumber();

                            Intent intent = new Intent
                                    (getApplicationContext(), Issues_Data_Card_Main.class);
                            intent.putExtra("userID", userId);
                            intent.putExtra("Issues_FilesID", issuesFilesId);
                            intent.putExtra("plceid", placeId);
                            intent.putExtra("courtid", getCourtsID);
                            intent.putExtra("IssueFilesNo", ifilesNo);

                            startActivity(intent);
                        }
                    }
                });

                // Stores the row's id and display text before showing ReportOptionsDialog, whose
                // buttons read them when clicked.
                holder.reportView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outerActivity().issuesFilesId = Integer.decode(items.get(position).getIssuesFilesId());
                        final String issuesData__01 = items.get(position).getFilesNoText();
                        final String issuesData__02 = items.get(position).getIssueTypeText();

                        issuesData = issuesData__01 + "\n" + issuesData__02 ;
                        ReportOptionsDialog reportOptionsDialog = new ReportOptionsDialog();
                        reportOptionsDialog.showReportDialog(Move_Issues_03.this);
                    }
                });

                // Opens Insert_Client_Issues for the row with no procuration: ProcurationsID 0 and
                // procurnum "0".
                holder.addClientView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        outerActivity().issuesFilesId = Integer.decode(items.get(position).getIssuesFilesId());
                        final String issuesData__01 = items.get(position).getFilesNoText();
                        final String issuesData__02 = items.get(position).getIssueTypeText();

                        issuesData = issuesData__01 + "\n" + issuesData__02 ;
                        Intent intent = new Intent
                                (getApplicationContext(), Insert_Client_Issues.class);

                        intent.putExtra("userID", userId);
                        intent.putExtra("user_chackID", userCheckId);
                        intent.putExtra("PlaceID", placeId);
                        intent.putExtra("IssuesFilesID", issuesFilesId);
                        intent.putExtra("Issuesdata", issuesData);
                        intent.putExtra("clientsid", clientId);
                        intent.putExtra("ProcurationsID", 0);
                        intent.putExtra("procurnum", "0");
                        intent.putExtra("clientsname", clientName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                // Starts the procuration load and shows the choice dialog for the tapped row.
                holder.procurationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        outerActivity().issuesFilesId = Integer.decode(items.get(position).getIssuesFilesId());
                        final String issuesData__01 = items.get(position).getFilesNoText();
                        final String issuesData__02 = items.get(position).getIssueTypeText();

                        issuesData = issuesData__01 + "\n" + issuesData__02 ;
                        try{
                            // The task is started before the dialog is shown, yet its
                            // onPostExecute cannot run until this handler returns, by which time
                            // showProcurationDialog has set procurationsSpinner.
                            LoadProcurationsTask loadProcurationsTask = new LoadProcurationsTask();
                            loadProcurationsTask.execute();
                            ProcurationDialog procurationDialog = new ProcurationDialog();
                            procurationDialog.showProcurationDialog(Move_Issues_03.this);
                        } catch (NullPointerException e) {
                            e.getMessage();
                        }
                    }
                });
            } catch (NullPointerException e) {
                // A NullPointerException while binding is swallowed, and the view is returned as
                // far as it got.
                e.getMessage();
            }
            return convertView;
        }

        /**
         * Gives the listeners a direct reference to the enclosing activity, used to set
         * issuesFilesId.
         */
        final Move_Issues_03 outerActivity() {
            return Move_Issues_03.this;
        }
        /**
         * Caches the card's text views so a recycled row skips the findViewById lookups.
         */
        public class IssueViewHolder {
            TextView issuesFilesNoView;
            TextView issueTypeView;
            TextView subjectView;
            TextView locationView;
            TextView clientNameView;
            TextView statusView;
            TextView subjectDetailView;
            TextView resultView;
            TextView reportView;
            TextView addClientView;
            TextView procurationView;
        }
    }
}

/*
 * Lists a user's issue files from a relational database over JDBC and lets the user narrow them by
 * issue type and by typed search text. onCreate opens the shared connection when the network is
 * up, reads the user ids from the intent and starts ConnectionCheckTask, which starts
 * TypesLoadTask to fill the type spinner. Each spinner selection or search-text change runs
 * IssuesLoadTask, which reads the connection, appUserId, issueTypeId and searchText fields and
 * hands its rows to IssuesAdapter for display. Click handlers on each card write the selected file
 * id, status and action back into activity fields, or open a detail screen.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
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
 * Acts as its own spinner listener, so picking an issue type in onItemSelected is what triggers
 * every type-driven reload of the list.
 */
public class Searsh_Issues_Smart extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    ListView issuesListView;
    Menu optionsMenu;
    /**
     * Replaced wholesale by each IssuesLoadTask that finishes with data; it is never appended to.
     */
    private ArrayList<IssueItem> issues;
    // - RDBMS code
    Connection connection;
    /**
     * Written only by TypesLoadTask; IssuesLoadTask uses its own local result set.
     */
    ResultSet resultSet;
    ProgressDialog progressDialog;
    /**
     * Overwritten for every row that getView renders and by the state click handler, so it holds
     * the last row rendered or clicked, not a per-row value.
     */
    int statusCode;
    /**
     * Set by the card click handlers from the tapped row before any action uses it.
     */
    int issuesFileId ;
    int issueTypeId;
    int clickAction;
    int userId;
    int userCheckId;
    /**
     * Row count of the adapter last shown, copied into countLabel.
     */
    int issueCount = 0;
    TextView countLabel;
    Spinner typeSpinner;
    // set by TypesLoadTask
    SimpleAdapter typeAdapter;
    // Settings
    int appUserId ;
    final Context context = this;
    // SnackBar
    private CoordinatorLayout coordinatorLayout;

    String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.issues_searsh_move);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // set Issues list
        this.issues = new ArrayList<IssueItem>();

        // get connection to RDBMS
        try {
            // Without a network the connection stays null; ConnectionCheckTask later reports that
            // and stops the load chain.
            if (NetworkChecker.isConnected(context)){
                this.connection = DatabaseConnector.getConnection();
            } else{
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        } catch(NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // set up progressDialog
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Intent in = getIntent();

        // getExtras must return a bundle or this throws; getInt returns 0 for a missing key, which
        // feeds the choice of appUserId below.
        userId = in.getExtras().getInt("userID");
        userCheckId = in.getExtras().getInt("user_chackID");

        // The value is read and discarded.
        in.getExtras().getInt("appealTableID");
        searchText = in.getExtras().getString("editnamesersh");

        // A zero check id means the user acts as themself; a positive one overrides it. Example:
        // userId 12 with userCheckId 0 gives 12, with userCheckId 7 gives 7; a negative check id
        // leaves appUserId at 0.
        if(userCheckId == 0){
            appUserId = userId;
        } else {
            if(userCheckId >  0){
                appUserId = userCheckId;
            }
        }

        this.countLabel = (TextView) findViewById(R.id.tx_per_data);

               this.issuesListView = (ListView) findViewById(R.id.lstcountry);


        this.typeSpinner = (Spinner) findViewById(R.id.unionsSpinner);
        // The listener is attached before any adapter exists; once TypesLoadTask sets the adapter,
        // the spinner's initial selection reaches onItemSelected and starts the first issue load.
        this.typeSpinner.setOnItemSelectedListener(this);

        Toast.makeText(context,
                "contryID :   "
                        + userId
                        +"\n"+
                        userCheckId
                        +"\n"+
                        appUserId ,
                Toast.LENGTH_LONG).show();;

        this.coordinatorLayout =
                (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Setting the appbar
        Toolbar toolbar =
                (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.WHITE);
        this.setSupportActionBar(toolbar);

        // Starts the chain ConnectionCheckTask, then TypesLoadTask, then an IssuesLoadTask from
        // the spinner selection.
        new Searsh_Issues_Smart.ConnectionCheckTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here ends the connection that every task shares.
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
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_clinets_create, menu);

        this.optionsMenu = menu;

        // Hides the listed actions except search, so only the search field and the menu's own exit
        // item are offered.
        optionsMenu.findItem(R.id.action_edit).setVisible(false);
        optionsMenu.findItem(R.id.action_search).setVisible(true);
        optionsMenu.findItem(R.id.action_delete).setVisible(false);
        optionsMenu.findItem(R.id.action_add).setVisible(false);
        optionsMenu.findItem(R.id.action_view).setVisible(false);

        optionsMenu.findItem(R.id.act1).setVisible(false);
        optionsMenu.findItem(R.id.act2).setVisible(false);
        optionsMenu.findItem(R.id.act3).setVisible(false);

        SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(this.getResources()
                .getString(R.string.help_02));
        searchView.setBackgroundColor(this.getResources()
                .getColor(R.color.blue));
        // Every keystroke starts a new IssuesLoadTask. Tasks started with execute() run one after
        // another on AsyncTask's serial executor, so the list ends by showing the latest text.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String searchQuery) {

                // doInBackground ignores the argument passed to execute and reads the searchText
                // field, so setting the field first is what applies the filter. Clearing it also
                // restores the exit item.
                if (TextUtils.isEmpty(searchQuery)) {

                    searchText = "";

                    optionsMenu.findItem(R.id.action_exit).setVisible(true);
                    optionsMenu.findItem(R.id.action_view).setVisible(false);

                    new Searsh_Issues_Smart.IssuesLoadTask()
                            .execute(searchQuery);
                } else {

                    searchText = searchQuery;

                    optionsMenu.findItem(R.id.action_exit).setVisible(false);
                    new Searsh_Issues_Smart.IssuesLoadTask()
                            .execute(searchQuery);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra because the filter already runs on each change.
                return true;
            }
        });

        return true;
    }

    /**
     * Integer.decode throws NumberFormatException if the UnionsID value is null or not a number,
     * and then no load starts.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long l) {
        // Set Issue Type ID
        this.issueTypeId =
                Integer.decode(((HashMap<String,String>) this.typeAdapter.getItem(position)).get("UnionsID"));

        // Load Issues list
        new Searsh_Issues_Smart.IssuesLoadTask().execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case R.id.action_exit:

                    this.context.stopService(
                            new Intent(this.context, Searsh_Issues_Smart.class));
                    // overridePendingTransition must follow finish so the close animation applies
                    // to this exit.
                    this.finish();
                    overridePendingTransition(
                            R.anim.activity_close_enter, R.anim.activity_close_exit);
                    return true;

            // Consumed without any action.
            case R.id.action_view:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does no network work; it only checks whether onCreate obtained a connection, shows the
     * result in a snackbar and, when connected, starts TypesLoadTask.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean connected = false;

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    this.statusMessage = "Check Your Internet Access!";
                } else {
                    this.statusMessage = "Avosmis plus ...";
                    this.connected = true;
                }

            } catch (Exception e) {
                this.connected = false;
            }
            return this.statusMessage;
        }

        @Override
        protected void onPostExecute(String statusMessage) {
            // Uses the task's field, which holds the same text as the parameter.
            Snackbar.make(coordinatorLayout, this.statusMessage, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            // When there is no connection the chain stops here, so the spinner stays empty and no
            // issues load.
            if (this.connected) {
                // Continue to load the Unions list...
                 new Searsh_Issues_Smart.TypesLoadTask()
                                    .execute();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }
    }

    /**
     * Loads the issue types for appUserId into maps keyed UnionsID and UnionsName and wraps them
     * in a SimpleAdapter that shows only the name on each spinner row.
     */
    @SuppressLint("StaticFieldLeak")
    public class TypesLoadTask extends AsyncTask<Void, String, String> {
        Boolean typesLoaded = false;
        List<Map<String, String>> types = null;

        @Override
        protected String doInBackground(Void... params) {

            // appUserId is an int placed inside quotes, so for 12 the filter reads User_App_ID =
            // '12'.
            String query="select Issues_Type_ID ,Issues_Type_Name  From Get_Issues_Files_Type where User_App_ID  = '"+appUserId+"'";

            // Toast must run on the main thread, so a SQLException is reported through
            // runOnUiThread. After a failure typeAdapter keeps its previous value, null on the
            // first run.
            try {
                // get Statement from connection
                Statement statement = connection.createStatement();
                // execute Query
                resultSet = statement.executeQuery(query);

                // process resultSet
                while (resultSet.next()) {
                    Map<String, String> datum = new HashMap<String, String>(2);
                    datum.put("UnionsID", resultSet.getString("Issues_Type_ID"));
                    datum.put("UnionsName", resultSet.getString("Issues_Type_Name"));

                    // types is created in onPreExecute, which runs on the UI thread before
                    // doInBackground.
                    types.add(datum);
                }

                String[] from = { "UnionsName" };
                int[] to = { R.id.tx_eg_a_name};

                // Built off the main thread and stored in the field; onPostExecute then attaches
                // it to the spinner.
                typeAdapter = new SimpleAdapter(context, types, R.layout.lawes_main_card_01, from, to);

            }
            catch (SQLException e) { runOnUiThread(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show()); }

            return null;
        }

        @Override
        protected void onPostExecute(final String statusMessage) {
            // Set type choice
            typeSpinner.setAdapter(typeAdapter);

            progressDialog.hide();
        }

        @Override
        protected void onProgressUpdate(final String... progress) {
        }

        @Override
        protected void onPreExecute() {
            // A fresh list for each run, so types never carry over from an earlier query.
            this.types = new ArrayList<Map<String, String>>();
            progressDialog.show();
        }
    }

    /**
     * Runs the filtered issue query, turns each row into an IssueItem, and on success swaps the
     * list and adapter and updates the count label.
     */
    @SuppressLint("StaticFieldLeak")
    private class IssuesLoadTask extends AsyncTask<String, String, String> {
        /**
         * Shadows the activity's dialog; each run shows and dismisses its own.
         */
        ProgressDialog progressDialog;
        /**
         * Default text, shown as is when the connection is null because no query runs then.
         */
        String statusMessage =
                "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean dataFound = false;
        private final ArrayList<IssueItem> foundIssues = new ArrayList<IssueItem>();

        @Override
        protected String doInBackground(String... params) {

            // Rows are newest first by start day; the cast to date drops any time part before it
            // is shown.
            String query="select  Place_ID , Issues_Files_ID , Issues_Type_ID , Issues_Type_Main_ID , Issues_Files_Describe , " +
                    "Issues_Status ,Issues_Files_Status " +
                    ",PlaceName , Issues_Type_Name , Clients_Name , DataDisplay , Issues_Files_No , Issues_Files_Subject , " +
                    "cast(Issues_Files_Start_Day as date ) as Issues_Files_Start_Day  From  V_Get_Issues_Files where User_App_ID  = ?"
                    +" and Issues_Type_ID  = ? and DataDisplay Like ? ORDER BY Issues_Files_Start_Day DESC";

            try {
                // A null connection skips the query; the snackbar then shows the default message
                // and the list is left unchanged.
                if (connection == null)
                    this.dataFound = false;
                else {
                    // get Statement from connection
                    PreparedStatement statement = connection.prepareStatement(query);
                    // All three values bind as strings. Example: appUserId 12, issueTypeId 3 and
                    // searchText "ab" bind "12", "3" and "%ab%", matching DataDisplay values that
                    // contain "ab".
                    statement.setString(1, String.valueOf(appUserId));
                    statement.setString(2, String.valueOf(issueTypeId));
                    statement.setString(3, "%" + searchText + "%");
                    // execute Query
                    ResultSet rows = statement.executeQuery();

                    // process rows
                    if (rows != null) {
                        // A failure on one row is printed and skipped, so the remaining rows still
                        // load.
                        while (rows.next()) {
                            try {
                                // The title joins the file number and type name; the start date
                                // gets a label prefix. The other columns pass through unchanged.
                                String
                                        title = "رقم الدعوى : - "+rows.getString("Issues_Files_No") + " --  "+rows.getString("Issues_Type_Name"),
                                        startDate = "تاريخ بدء الدعوى :- "+rows.getString("Issues_Files_Start_Day") ,
                                        subject = rows.getString("Issues_Files_Subject"),
                                        status = rows.getString("Issues_Status"),
                                        place = rows.getString("PlaceName"),
                                        issueFileId = rows.getString("Issues_Files_ID"),
                                        placeId = rows.getString("Place_ID"),
                                        fileStatus = rows.getString("Issues_Files_Status"),
                                        clientName = rows.getString("Clients_Name"),
                                        issueNo = rows.getString("Issues_Files_No"),
                                        describe= rows.getString("Issues_Files_Describe");


                                foundIssues.add(new IssueItem(title,startDate,subject,status,place,issueFileId,placeId,fileStatus,clientName,issueNo,describe));
                            } catch (Exception ex) {
                           ex.printStackTrace();
                            }
                        }
                        // Also reached when the query returns no rows, so an empty result still
                        // counts as found and sets an empty list with a count of 0.
                        this.statusMessage = "Data found!";
                        dataFound = true;
                    } else
                        this.statusMessage = "No Data found!";
                    // Closing the statement also closes its result set under JDBC.
                    statement.close();
                }

            } catch(Exception e) {
                e.printStackTrace();
                // The full stack trace becomes the snackbar text, so the cause is visible on the
                // device.
                StringWriter errors = new StringWriter(); e.printStackTrace(new PrintWriter(errors));
                this.statusMessage = errors.toString(); this.dataFound = false;
            }

            return this.statusMessage;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String statusMessage) {
            this.progressDialog.dismiss();
            // Show a SnackBar...
            Snackbar.make(coordinatorLayout, this.statusMessage, Snackbar.LENGTH_LONG).show();
            // On failure the list shown earlier stays in place.
            if (this.dataFound) {
                try {
                    issues = foundIssues;
                    IssuesAdapter issuesAdapter = new IssuesAdapter(issues, context);
                    issuesListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    // Read from the adapter, so it equals the number of IssueItems loaded.
                    issueCount = issuesAdapter.getCount();
                    issuesListView.setAdapter(issuesAdapter);
                    countLabel.setText("عدد الملفات : - " + issueCount);
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        }
    }

    /**
     * Renders IssueItem cards, reusing row views through a ViewHolder kept in each view's tag.
     * issuesCopy holds a separate list with the same items, taken at construction.
     */
    public class IssuesAdapter extends BaseAdapter {

        public List<IssueItem> issues;
        ArrayList<IssueItem> issuesCopy;

        /**
         * Private, so only the activity creates it, once per successful load.
         */
        private IssuesAdapter(List<IssueItem> items, Context context) {
            this.issues = items;
            this.issuesCopy = new ArrayList<>();
            this.issuesCopy.addAll(this.issues);
        }

        @Override
        public int getCount() {
            return this.issues.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the Integer position, not the IssueItem; code that needs the item indexes
            // issues directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up the views only when no recycled view is offered; otherwise it
            // reuses the holder stored in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater()
                        .inflate(R.layout.issues_searsh_card, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tx_01);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tx_02);
                viewHolder.subjectText = (TextView) convertView.findViewById(R.id.tx_03);
                viewHolder.statusText = (TextView) convertView.findViewById(R.id.tx_04);
                viewHolder.placeText = (TextView) convertView.findViewById(R.id.tx_05);
                viewHolder.clientText= (TextView) convertView.findViewById(R.id.tx_06);
                viewHolder.numberText  = (TextView) convertView.findViewById(R.id.tx_33);
                viewHolder.firstActionText = (TextView) convertView.findViewById(R.id.tx1);
                viewHolder.stateText = (TextView) convertView.findViewById(R.id.tx2);
                viewHolder.secondActionText = (TextView) convertView.findViewById(R.id.tx3);
                viewHolder.detailsText = (TextView) convertView.findViewById(R.id.tx4);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Every text is set again on each call because a recycled view still holds the
            // previous row's content.
            viewHolder.titleText.setText(this.issues.get(position).getTitle());
            viewHolder.dateText.setText(this.issues.get(position).getDate());
            viewHolder.subjectText.setText(this.issues.get(position).getSubject());
            viewHolder.statusText.setText(this.issues.get(position).getStatus());
            viewHolder.placeText.setText(this.issues.get(position).getPlace());
            viewHolder.clientText.setText(this.issues.get(position).getClientName());
            viewHolder.numberText.setText(this.issues.get(position).getCaseNo());




            // Both ids come from the row as strings; a null or non-numeric value throws
            // NumberFormatException and stops this row's rendering.
            int placeTypeId =
                    Integer.decode(this.issues.get(position).getPlaceId());

            // Writes the activity field on every row render, so after scrolling it holds the last
            // rendered row's status.
            statusCode =
                    Integer.decode(this.issues.get(position).getStatusCode());

            // Set Status (Continue statusTypeId)
            if (statusCode == 1) {
                // Status 1 and status 2 get opposite colour schemes; other codes change neither
                // view.
                viewHolder.stateText.setText("اغلاق");
                viewHolder.stateText.setTextColor(Color.RED);
                viewHolder.statusText.setTextColor(Color.BLUE);
                viewHolder.statusText.setBackgroundColor(getResources().getColor(R.color.g));
            } else if (statusCode == 2) {
                viewHolder.stateText.setText("مستمرة");
                viewHolder.stateText.setTextColor(Color.BLUE);
                viewHolder.statusText.setBackgroundColor(Color.RED);
                viewHolder.statusText.setTextColor(getResources().getColor(R.color.g));

            }

            // Place id 0 gets a red background with colour g text; any other id gets the reverse
            // scheme.
            if (placeTypeId == 0){
                viewHolder.placeText.setBackgroundColor(Color.RED);
                viewHolder.placeText.setTextColor(getResources().getColor(R.color.g));
            } else{
                viewHolder.placeText.setBackgroundColor(getResources().getColor(R.color.g));
                viewHolder.placeText.setTextColor(getResources().getColor(R.color.red));
            }

            // All Action..
            viewHolder.firstActionText.setOnClickListener(new View.OnClickListener() {
                // Records only the tapped row's file id. The listeners are re-bound on each
                // getView, so a recycled view always refers to its current position.
                @Override
                public void onClick(View arg0) {
                    // Get issuesFileId
                    issuesFileId = Integer.decode(issues.get(position).getIssuesFileId());


                }
            });
            viewHolder.stateText.setOnClickListener(new View.OnClickListener() {
                // Records the tapped row's file id and status, and marks clickAction as 1.
                @Override
                public void onClick(View arg0) {
                    // Get issuesFileId
                    issuesFileId = Integer.decode(issues.get(position).getIssuesFileId());
                    statusCode = Integer.decode(issues.get(position).getStatusCode());
                    // Set clickAction state
                    clickAction = 1;
                }
            });


            viewHolder.secondActionText.setOnClickListener(new View.OnClickListener() {
                // Records the tapped row's file id and marks clickAction as 2.
                @Override
                public void onClick(View arg0) {
                    // Get issuesFileId
                    issuesFileId = Integer.decode(issues.get(position).getIssuesFileId());

                    // Set clickAction state
                    clickAction = 2;
                }
            });

            viewHolder.detailsText.setOnClickListener(new View.OnClickListener() {
                // Opens Issues_Data_Card for the tapped row, passing the user id, file id and
                // place id under the extra keys it reads, spelled as they stand.
                @Override
                public void onClick(View arg0) {
                    // Get issuesFileId
                    issuesFileId = Integer.decode(issues.get(position).getIssuesFileId());
                    int placeId = Integer.decode(issues.get(position).getPlaceId());

                    // Load Issue DC-View
                    Intent detailsIntent = new Intent(getApplicationContext(), Issues_Data_Card.class);
                    detailsIntent.putExtra("userID", userId);
                    detailsIntent.putExtra("Issues_FilesID",issuesFileId);
                    detailsIntent.putExtra("plceid",placeId);
                    startActivity(detailsIntent);

                }
            });

            return convertView;
        }

        /**
         * Caches each card's views so getView avoids repeated findViewById calls on recycled rows.
         */
        public class ViewHolder {
            TextView titleText, dateText, subjectText, statusText,
                    placeText,clientText,numberText,
                    firstActionText, stateText, secondActionText, detailsText;
        }
    }
}

/*
 * Lists a user's issue files from a database view, filtered by an issue type picked in a spinner
 * and by text from the toolbar search, and lets the user file an appeal on a listed file. onCreate
 * opens one JDBC connection when the network is up, reads ids from the launching intent, then
 * starts ConnectionCheckTask, which chains to IssueTypesLoadTask to fill the spinner. A spinner
 * selection or a search submission runs IssuesLoadTask, which rebuilds the list through a new
 * IssueAdapter. The connection, appUserId, issueTypeId and searchText are activity fields shared
 * by every task and by AppealDialog, which inserts through the same connection.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
 * The activity is its own spinner listener, so onItemSelected drives each reload by issue type.
 */
public class Searsh_Issues_02 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * appUserId is the id every query filters on, chosen in onCreate; issueTypeId comes from the
     * selected spinner row; appealTableId and appealRowId come from the intent and are only
     * written into new appeal rows.
     */
    int userId = 0, appUserId = 0, checkId = 0, issueTypeId, resultCount = 0, appealTableId, appealRowId;

    private CoordinatorLayout coordinatorLayout;
    /**
     * Opened once in onCreate and left null when offline or when getting it throws
     * NullPointerException; every task and the appeal dialog check or use this same connection,
     * and onDestroy closes it.
     */
    Connection connection;
    ProgressDialog progressDialog;
    /**
     * Holds the spinner's issue-type rows built by IssueTypesLoadTask, not the files;
     * onItemSelected reads the UnionsID key from it.
     */
    SimpleAdapter issuesAdapter;
    Spinner unionSpinner;
    /**
     * Replaced by a new list at the start of each IssuesLoadTask run.
     */
    ArrayList<IssueItem> issues;
    ListView listView;
    TextView countText;
    ResultSet resultSet;
    final Context context = this;
    Menu menu;
    /**
     * Read by IssuesLoadTask when a task object is created, so it must be set before the task is
     * constructed.
     */
    String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_searsh_move);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        issues = new ArrayList<>();

        try {
            // The connection is only requested when the device reports a network; otherwise it
            // stays null and the later tasks report that state instead of querying.
            if(NetworkChecker.isConnected(context)){
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Intent intent = getIntent();
        // The launching intent must carry extras; Bundle.getInt returns 0 for a missing key, so
        // absent ids read as 0.
        userId = intent.getExtras().getInt("userID");
        checkId = intent.getExtras().getInt("user_chackID");

        appealTableId = intent.getExtras().getInt("appealTableID"); // For Appeal Sub
        appealRowId = intent.getExtras().getInt("AppealRowID"); // For Appeal Sub

        // A positive checkId overrides userId: userID 7 with user_chackID 0 gives appUserId 7,
        // while user_chackID 3 gives 3; a negative checkId leaves appUserId at its initial 0.
        if (checkId == 0) {
            appUserId = userId;
        }
        else if (checkId > 0) {
            appUserId = checkId;
        }

        countText = (TextView)findViewById(R.id.tx_per_data);
        listView = (ListView)findViewById(R.id.lstcountry);
        unionSpinner = (Spinner)findViewById(R.id.unionsSpinner);
        unionSpinner.setOnItemSelectedListener(this);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Starts the load chain: connection check, then issue types, then files for the selected
        // type.
        new ConnectionCheckTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no connection was opened, so close is skipped; a failed close is only logged.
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
        // Of the items listed below, only search stays visible; action_exit keeps its menu-defined
        // visibility until a search submission toggles it.
        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
        this.menu = menu;
        this.menu.findItem(R.id.action_edit).setVisible(false);
        this.menu.findItem(R.id.action_search).setVisible(true);
        this.menu.findItem(R.id.action_delete).setVisible(false);
        this.menu.findItem(R.id.action_add).setVisible(false);
        this.menu.findItem(R.id.action_view).setVisible(false);
        this.menu.findItem(R.id.act1).setVisible(false);
        this.menu.findItem(R.id.act2).setVisible(false);
        this.menu.findItem(R.id.act3).setVisible(false);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query clears searchText so the next load is unfiltered by text, and the
                // exit item is shown again; a non-empty query hides exit while results are
                // filtered.
                if (TextUtils.isEmpty(query)) {
                    searchText = "";
                    Searsh_Issues_02.this.menu.findItem(R.id.action_exit).setVisible(true);
                    Searsh_Issues_02.this.menu.findItem(R.id.action_view).setVisible(false);
                    // The string passed to execute isn't read by the task; the filter comes from
                    // searchText, already updated above.
                    new IssuesLoadTask().execute(query);
                }
                else {
                    // Assigned before the task is created because the task copies searchText in
                    // its field initializers.
                    searchText = query;
                    Searsh_Issues_02.this.menu.findItem(R.id.action_exit).setVisible(false);
                    new IssuesLoadTask().execute(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    // An empty query is never submitted, so clearing the box shows every file again here.
                    onQueryTextSubmit(newText);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // issuesAdapter is the spinner's SimpleAdapter, whose items are the maps built in
        // IssueTypesLoadTask, so the cast and the UnionsID lookup rely on that adapter.
        Map<String, String> map = (Map<String, String>)issuesAdapter.getItem(position);
        // Integer.decode parses the stored type id string, e.g. "5" gives 5, and the task created
        // next captures this value.
        issueTypeId = Integer.decode(map.get("UnionsID"));
        // Runs with the current searchText still applied, so changing the type keeps any active
        // text filter.
        new IssuesLoadTask().execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Queries the view in the background and, on success, swaps in a fresh IssueAdapter on the UI
     * thread.
     */
    private class IssuesLoadTask extends AsyncTask<String, String, String> {
        /**
         * This default text is what the Snackbar shows when the connection is null.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean success = false;
        /**
         * Shadows the activity's progressDialog; each task shows and dismisses its own
         * indeterminate dialog.
         */
        ProgressDialog progressDialog;

        /**
         * All three placeholders are bound as strings; rows come newest first by start date, which
         * is cast to date so only the day part is returned.
         */
        String query = "select  Place_ID , Issues_Files_ID , Issues_Type_ID , Issues_Type_Main_ID , Issues_Files_Describe , " +
                "Issues_Status ,Issues_Files_Status ,PlaceName , Issues_Type_Name , Clients_Name , DataDisplay , Issues_Files_No , " +
                "Issues_Files_Subject , cast(Issues_Files_Start_Day as date ) as Issues_Files_Start_Day " +
                " From  V_Get_Issues_Files where User_App_ID  = ? and Issues_Type_ID  = ? " +
                "and DataDisplay Like ? ORDER BY Issues_Files_Start_Day DESC";
        // Filter values are taken when the task is created
        String queryUserId = String.valueOf(appUserId);
        String queryTypeId = String.valueOf(issueTypeId);
        /**
         * With searchText "12" this is "%12%", matching any DataDisplay containing 12; an empty
         * searchText gives "%%", which matches any non-null value.
         */
        String searchPattern = "%" + searchText + "%";

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // A fresh list is filled here, so the adapter still attached to listView keeps its own.
            issues = new ArrayList<>();

            try {
                // A null connection keeps the default message and success false, so onPostExecute
                // shows the message and leaves the list alone.
                if (connection == null) {
                    success = false;
                }
                else {
                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.setString(1, queryUserId);
                    stmt.setString(2, queryTypeId);
                    stmt.setString(3, searchPattern);
                    ResultSet resultSet = stmt.executeQuery();
                    // Each row becomes one IssueItem; a row whose column read throws is logged and
                    // skipped while later rows still load.
                    if(resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // The first two arguments are display labels: the file number and
                                // type name joined by " --  " after a fixed prefix, e.g. number
                                // 120 and type T give the prefix then "120 --  T", and the start
                                // date after another prefix.
                                issues.add(new IssueItem(
                                "رقم الدعوى : - " + resultSet.getString("Issues_Files_No") + " --  "
                                + resultSet.getString("Issues_Type_Name"),
                                "تاريخ بدء الدعوى :- " + resultSet.getString("Issues_Files_Start_Day"),
                                resultSet.getString("Issues_Files_Subject"),
                                resultSet.getString("Issues_Status"),
                                resultSet.getString("PlaceName"),
                                resultSet.getString("Issues_Files_ID"),
                                resultSet.getString("Place_ID"),
                                resultSet.getString("Issues_Files_Status"),
                                resultSet.getString("Clients_Name"),
                                resultSet.getString("Issues_Files_No"),
                                resultSet.getString("Issues_Files_Describe")
                                ));
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Reaching here counts as success even with zero rows, so an empty result
                        // still installs an empty adapter and shows a count of 0.
                        stmt.cancel();
                        success = true;
                        message = "Data found!";
                    }
                    else {
                        success = false;
                        message = "No Data found!";
                    }
                }
            }
            catch (Exception ex) {
                // Any failure replaces the message with the full stack trace text, which
                // onPostExecute shows in the Snackbar.
                success = false;
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                message = errors.toString();

            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // First parameter is the View, second is the text to display, third is the duration
            Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
            // Only a successful run replaces the list's adapter; after a failure the earlier
            // results stay on screen.
            if (success) {
                try {
                    IssueAdapter adapter = new IssueAdapter(issues, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // The count is the size of the list just loaded, e.g. 14 rows show 14 in
                    // countText.
                    resultCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    countText.setText("عدد الملفات : - " + resultCount);
                }
                catch (Exception ex){ }
            }
        }
    }

    /**
     * Binds IssueItem rows to issues_searsh_card_02 cards and opens the appeal dialog from each
     * card's action view.
     */
    public class IssueAdapter extends BaseAdapter {

        public List<IssueItem> items;
        public Context context;
        ArrayList<IssueItem> itemsCopy;

        /**
         * items is stored by reference; each load fills a new issues list for a new adapter.
         * itemsCopy is a snapshot taken at construction.
         */
        private IssueAdapter(List<IssueItem> items, Context context) {
            this.items = items;
            this.context = context;
            itemsCopy = new ArrayList<IssueItem>();
            itemsCopy.addAll(this.items);
        }

        @Override
        public int getCount() {
            // Counts items, not itemsCopy, so the size follows the list passed in.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not an IssueItem, so callers must index items
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, matching getItem.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            try {
                IssueViewHolder holder;
                // Cards are inflated once and then reused; the holder stored as the tag spares
                // findViewById lookups on recycled views.
                if (view == null) {
                    view =  getLayoutInflater().inflate(R.layout.issues_searsh_card_02, viewGroup, false);
                    holder = new IssueViewHolder();
                    holder.title = (TextView) view.findViewById(R.id.tx_01);
                    holder.startDate = (TextView) view.findViewById(R.id.tx_02);
                    holder.subject = (TextView) view.findViewById(R.id.tx_03);
                    holder.status = (TextView) view.findViewById(R.id.tx_04);
                    holder.place = (TextView) view.findViewById(R.id.tx_05);
                    holder.clientName = (TextView) view.findViewById(R.id.tx_06);
                    holder.typeName = (TextView) view.findViewById(R.id.tx_33);
                    holder.actionView = (TextView) view.findViewById(R.id.tx1);
                    view.setTag(holder);
                }
                else {
                    holder = (IssueViewHolder) view.getTag();
                }
                // Every field is rebound on each call because a recycled view still shows the
                // previous row's text.
                holder.title.setText(items.get(position).getTitle());
                holder.startDate.setText(items.get(position).getStartDate());
                holder.subject.setText(items.get(position).getSubject());
                holder.status.setText(items.get(position).getStatus());
                holder.place.setText(items.get(position).getPlace());
                holder.clientName.setText(items.get(position).getClientName());
                holder.typeName.setText(items.get(position).getTypeName());
                holder.equals(items.get(position).getFileId());
                holder.equals(items.get(position).getDetails());
                holder.equals(items.get(position).getTypeName());

                // The listener is replaced on each bind so the captured position refers to the row
                // now shown.
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both ids are stored as strings and decoded here; a placeId of 0 or less
                        // shows a toast instead of the dialog.
                        int fileId = Integer.decode(items.get(position).getFileId());
                        int placeId = Integer.decode(items.get(position).getPlaceId());
                        if (placeId > 0) {
                            // fileId and placeId go into the inserted appeal row together with the
                            // intent's appeal table and row ids.
                            new AppealDialog().showAppealDialog(Searsh_Issues_02.this, fileId, placeId);
                        }
                        else {
                            Toast.makeText(context, " عفوا الدعوى غير موزعة على مكتب" , Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            catch (NullPointerException e) { e.getMessage(); }

            return view;
        }

        public class IssueViewHolder {
            TextView title, startDate, subject, status, place, clientName, actionView, typeName;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_exit closes the activity, and overridePendingTransition must come right after
        // finish for the close animation to apply; action_view is consumed with no action.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_exit:
                Intent i = new Intent(context, Searsh_Issues_02.class);
                context.stopService(i);
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;

            case R.id.action_view:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class IssueTypesLoadTask extends AsyncTask<Void, String, String> {
        Boolean loaded = false;

        @Override
        protected void onPreExecute() {
            // The field initializer leaves the list null, so this allocation before doInBackground
            // is what lets rows be added.
            unionSpinnerArray = new ArrayList<Map<String, String>>();
        }

        List<Map<String, String>> unionSpinnerArray = null;
        /**
         * appUserId is joined into the SQL text when the task is constructed, e.g. 7 gives
         * User_App_ID = '7'.
         */
        String typesQuery = "select Issues_Type_ID ,Issues_Type_Name  From Get_Issues_Files_Type where User_App_ID  = '"+ appUserId +"'";

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(typesQuery);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    // UnionsID carries the type id read back in onItemSelected; UnionsName is the
                    // only key shown in the spinner row.
                    datanum.put("UnionsID", resultSet.getString("Issues_Type_ID"));
                    datanum.put("UnionsName", resultSet.getString("Issues_Type_Name"));
                    unionSpinnerArray.add(datanum);
                }
                String[] from = { "UnionsName"};
                int[] views = { R.id.tx_eg_a_name };
                // UnionsID ---> issueTypeId
                issuesAdapter = new SimpleAdapter(context, unionSpinnerArray, R.layout.lawes_main_card_01, from, views);
                statement.cancel();
            }
            catch (SQLException ex) { }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Setting the adapter on the UI thread makes the spinner report its initial selection,
            // which starts the first file load through onItemSelected.
            unionSpinner.setAdapter(issuesAdapter);
            if (loaded) { }
        }

        @Override
        protected void onProgressUpdate(String... text) { }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean connected = false;
        String status = "";

        @Override
        protected void onPreExecute() { }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The task's result only decides whether the issue types load next.
                if (connection == null) {
                    status = "Check Your Internet Access!";
                }
                else {
                    status = "Avosmis plus ...";
                    connected = true;
                }
            }
            catch (Exception ex) {
                connected = false;
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // The Snackbar shows status for both outcomes; only a connected result continues the
            // load chain.
            Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();
            if (connected) {
                new IssueTypesLoadTask().execute();
            }
        }
    }


    /**
     * Builds a dialog asking for appeal text and inserts one Issues_Appeal row through the shared
     * activity connection.
     */
    public class AppealDialog {
        String message;

        public void showAppealDialog(AppCompatActivity activity , int fileId , int placeId){
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable by back press or outside touch, so its two buttons are the only
                // ways out.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.prompts_issues_appeal);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                final EditText subjectInput = (EditText) dialog.findViewById(R.id.ed_subject);

                final TextView okayButton = (TextView)dialog.findViewById(R.id.txb);
                okayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before validation, so after an empty entry the user
                        // must reopen it from the card.
                        dialog.dismiss();
                        String subject = subjectInput.getText().toString();
                        if (subject.length() == 0) {
                            Toast.makeText(context, "لابد ما ادخال نص ..." , Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Five placeholders in order: file, place, appeal table id and appeal
                            // row id from the intent, then the typed subject; all are bound as
                            // strings.
                            String sql = "INSERT INTO Issues_Appeal (Issues_Files_ID,Place_ID,Issues_Appeal_Table_ID," +
                                    "Issues_Appeal_Row_ID,Issues_Appeal_Describe)VALUES(?,?,?,?,?);";
                            try {
                                if(connection == null) {
                                    message = "Error in connection ....  ";
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }
                                else {
                                    PreparedStatement statement = connection.prepareStatement(sql);
                                    statement.setString(1, String.valueOf(fileId));
                                    statement.setString(2, String.valueOf(placeId));
                                    statement.setString(3, String.valueOf(appealTableId));
                                    statement.setString(4, String.valueOf(appealRowId));
                                    statement.setString(5, subject);
                                    statement.executeUpdate();
                                    message = "successfull";
                                    statement.close();
                                }
                            }
                            catch (Exception ex) { message = "Invalid!"; }
                            // Shows "successfull" after the insert, "Invalid!" after any
                            // exception, or the connection error text.
                            Toast.makeText(context, message , Toast.LENGTH_LONG).show();
                        }
                    }
                });
                final TextView cancelButton = (TextView)dialog.findViewById(R.id.txa);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // cancel closes the dialog without inserting anything.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
            catch (NullPointerException e) {
                // A NullPointerException while building the dialog, such as from a view id absent
                // in the layout, stores its message and shows a short toast instead.
                message = e.getMessage();
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

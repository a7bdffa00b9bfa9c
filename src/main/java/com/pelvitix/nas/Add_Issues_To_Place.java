/*
 * Lists a user's issue-file rows from the V_AND_Issues_Place view, lets the user pick one and type
 * a storage location, and then inserts or updates that location in Issues_Place. onCreate reads
 * the intent extras and opens one JDBC Connection held in a field, which every background task
 * reuses until onDestroy closes it. LoadIssuesTask runs the query off the UI thread and hands its
 * rows to issueItems and a new PlaceIssuesAdapter on the UI thread. Tapping a row's action label
 * records issueFileId and reveals either the add or the edit menu item, chosen by the row's
 * Chack_place value. Choosing that item starts InsertIssueLocationTask or UpdateIssueLocationTask
 * and queues a reload. A submitted search query sets searchText, which the next load binds into a
 * LIKE pattern.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Add_Issues_To_Place extends AppCompatActivity {
    /**
     * userId, placeId and caseType come from the intent. issueFileId is set by a row tap and
     * copied by the write tasks when they are constructed.
     */
    int userId, placeId, caseType, issueFileId;
    private ArrayList<PlaceIssueRecord> issueItems;
    TextView infoText;
    ListView issuesList;
    private CoordinatorLayout rootLayout;
    /**
     * This activity itself, used for toasts and for the adapter.
     */
    final Context context = this;
    PlaceIssuesAdapter adapter;
    /**
     * Starts empty, so the first load binds "%%" and matches every non-null issue number.
     */
    String searchText = "";
    ProgressDialog progressDialog;
    /**
     * Written by LoadIssuesTask in the background and read in its onPostExecute on the UI thread.
     */
    private boolean dataLoaded = false;
    /**
     * Stays null when the network check fails or throws. Every task tests it for null before it
     * touches the database.
     */
    Connection connection;
    ResultSet resultSet;
    /**
     * Assigned in onCreateOptionsMenu. Row tap handlers dereference it, so the menu must already
     * exist before a row is tapped.
     */
    Menu optionsMenu;
    /**
     * userAppId is resolved in onCreate from userId or checkUserId and filters the list query.
     */
    int checkPlace, checkUserId, userAppId;
    private TextInputLayout locationLayout;
    private EditText locationInput;
    /*
    *--------------------------validate ---edittext-----------------
    *--------------------------focus on empty editText -----------------
    *--------------------------show keyboard on empty editText --------
    */
    private void focusAndShowKeyboard(View view) {
        // requestFocus returns true only if the view actually took focus. Only then is the
        // keyboard forced visible, overriding the hidden mode that onCreate sets.
        if(view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /*--------------------------validate ---edittext-----------------*/
    private void validateInput() {
        // The only effect comes from validateLocation: on empty input it sets the error text and
        // moves focus to the field.
        if ( !validateLocation() ) {
            return;
        }
        return;
    }
    /*--------------------------validate---location edittext---------------*/
    private boolean validateLocation() {
        // Trimming means whitespace-only input such as "   " counts as empty and gets the error.
        if (locationInput.getText().toString().trim().isEmpty()) {
            locationLayout.setError(getString(R.string.p77));
            focusAndShowKeyboard(locationInput);
            return false;
        }
        else {
            // Disabling the error also removes the space the TextInputLayout keeps for the error
            // line.
            locationLayout.setErrorEnabled(false);
        }
        return true;
    }
    public void clearLocationInput() {
        // Setting empty text fires both text watchers, so PlaceNameWatcher then flags the empty
        // field through validateLocation.
        locationInput.setText("");
       }


    /*--------------------------on create--------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_issues_to_place);
        // Keeps the keyboard hidden at start; focusAndShowKeyboard later switches it to always
        // visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        issueItems = new ArrayList<PlaceIssueRecord>();
        /*----------------------etablish the connection details : internet / url / database / user name / password-----------*/
            try {
                // When the check fails, the connection stays null, and CheckConnectionTask and the
                // loaders treat that as offline.
                if (NetworkChecker.isConnected(context)) {
                    connection = DatabaseConnector.getConnection();
                } else {
                    Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                }
            }
            catch (NullPointerException e) {
                // The message is read and discarded; a null-pointer failure here shows the same
                // toast as the offline case.
                e.getMessage();
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        /*----------------------etablish the connection details : internet / url / database / user name / password-----------*/
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        /*-----------------------Check the connection / run--------------------*/
        CheckConnectionTask checkConnectionTask = new CheckConnectionTask();
        // The task only inspects the connection field set just above and reports through a
        // Snackbar; it runs no query.
        checkConnectionTask.execute();
        /*-----------------------Check the connection / run--------------------*/
        /*-----------------------get the value from last activity--------------*/
        Intent intent = getIntent();
        // The starting intent must carry extras. getInt returns 0 for any missing key, so a
        // missing PlaceID makes both write tasks skip their write.
        userId = intent.getExtras().getInt("userID");
        checkUserId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        caseType = intent.getExtras().getInt("li_case");
        // Example: userID 7 with user_chackID 0 gives userAppId 7, and user_chackID 12 gives 12. A
        // negative user_chackID leaves userAppId at its default 0.
        if(checkUserId == 0){
            userAppId = userId;
        }
        else if(checkUserId > 0){
            userAppId = checkUserId;
        }
        /*-----------------------get the value from last activity--------------*/
        /*-----------------------tool - header bar--------------*/
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);
        actionBar.setSubtitle("اضافة الدعوى و حفظها..");
        actionBar.setSubtitleTextColor(Color.BLUE);
        /*-----------------tool - header bar / set as action bar-------------*/
        setSupportActionBar(actionBar);
        /*----------------rootLayout is passed-------------*/
        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        /*----------------main text data support-------------*/
        infoText = (TextView) findViewById(R.id.tx_data);
        /*----------------list view for fetch data-------------*/
        issuesList = (ListView) findViewById(R.id.lstcountry);
        /*--------------------------validate ---edittext-----------------*/
        locationLayout = (TextInputLayout) findViewById(R.id.input_location);
        locationInput = (EditText) findViewById(R.id.ed_location);
        // Revalidates after every edit, so the TextInputLayout error appears as soon as the field
        // becomes empty.
        locationInput.addTextChangedListener(new PlaceNameWatcher(locationInput));
        // Initial load with an empty searchText, so all rows allowed by caseType are listed.
        new LoadIssuesTask().execute("");
        // This second watcher uses the EditText's own error popup as a character counter, separate
        // from the layout error set by PlaceNameWatcher.
        locationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A trimmed length of exactly 50 or more shows the limit message; otherwise the
                // untrimmed length decides the counter branch.
                if ((locationInput.getText().toString().trim()).length() == 50) {
                    locationInput.setError("أٌقصى عدد للحروف 50 حرفا !");
                } else if ((locationInput.getText().toString().trim()).length() > 50) {
                    locationInput.setError("أٌقصى عدد للحروف 50 حرفا !");
                } else if ((locationInput.getText().toString()).length() < 50) {

                    // Shows the remaining count. Example: typing "abc" gives 50 - 3 = 47, shown as
                    // "47 /50", and empty text shows "50 /50".
                    locationInput.setError((50 - (s.toString()).length())
                            + " /50");
                }else
                    if ((locationInput.getText().toString()).length() == 0) {

                    locationInput.setError("ادخل نص لا يزيد عن 50 حرفا !");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared connection. Any failure while closing is only logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Avosmis plus";
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // rootLayout is assigned in onCreate after this task was started. onPostExecute is
            // posted to the main thread and cannot run until onCreate returns, so the layout is
            // set by then.
            Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
            Boolean isSuccess = connected;

            if (isSuccess) {
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class LoadIssuesTask extends AsyncTask<String,String,String> {
        /**
         * Each task instance fills its own list in the background; the shared issueItems is only
         * changed later, in onPostExecute on the UI thread.
         */
        ArrayList<PlaceIssueRecord> loadedItems = new ArrayList<PlaceIssueRecord>();
        /**
         * Kept as the result when the connection is null, because that branch only clears
         * dataLoaded.
         */
        String resultMessage="Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query;
        @Override
        protected String doInBackground(String... values) {
            loadedItems.clear();
            try {
                if (connection == null)
                    dataLoaded=false;
                else {
                    // caseType 0 lists the user's files whose Chack_place is 0, and caseType 1
                    // lists the user's files at placeId. Any other value leaves query null.
                    if(caseType == 0){
                        query = "select Issues_Files_No , Issues_Type_Name ,Issues_Files_Subject ,Issues_Files_Location ,Chack_place ,Issues_Files_ID From V_AND_Issues_Place where User_App_ID = '" + userAppId + "' and Chack_place = '" + 0 + "' and Issues_Files_No Like ?";
                    }
                    else  if(caseType == 1){
                        query = "select Issues_Files_No , Issues_Type_Name ,Issues_Files_Subject ,Issues_Files_Location ,Chack_place ,Issues_Files_ID From V_AND_Issues_Place where User_App_ID = '" + userAppId + "' and Place_ID = '" + placeId + "' and Issues_Files_No Like ?";
                    }
                    // the search text is bound as a parameter instead of being concatenated
                    PreparedStatement stmt = connection.prepareStatement(query);
                    // Example: searchText "12" binds "%12%", matching any issue number that
                    // contains 12. The doInBackground arguments are ignored; searchText is read
                    // from the field.
                    stmt.setString(1, "%" + searchText + "%");
                    ResultSet res = stmt.executeQuery();
                    if (res != null)
                    {
                        // The type, subject and location columns get display prefixes before
                        // storage. A row whose construction throws is logged and skipped, and the
                        // loop continues.
                        while (res.next()) {
                            try
                            {
                                loadedItems.add( new PlaceIssueRecord(
                                        res.getString("Issues_Files_No"),
                                        "نوع الدعوى :  " +res.getString("Issues_Type_Name"),
                                        "موضوع الدعوى :  "+res.getString("Issues_Files_Subject"),
                                        "مكان حفظ الدعوى :   "+res.getString("Issues_Files_Location"),
                                        res.getString("Chack_place"),
                                        res.getString("Issues_Files_ID")
                                ));


                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        // Set even when the query returned zero rows, so an empty result shows an
                        // empty list rather than the error toast.
                        resultMessage = "Data Found";
                        dataLoaded=true;
                    }
                    else {
                        resultMessage = "No Data found!";
                        dataLoaded=false;
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                // The full stack trace becomes the returned message, and dataLoaded false makes
                // onPostExecute show the error toast.
                resultMessage = sw.toString();
                dataLoaded=false;
            }
            return resultMessage;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            if (dataLoaded) {
                try {
                    // The contents of issueItems are replaced in place, and then a fresh adapter
                    // is built over that same list.
                    issueItems.clear();
                    issueItems.addAll(loadedItems);
                    adapter = new PlaceIssuesAdapter(issueItems,Add_Issues_To_Place.this.context);
                    issuesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    issuesList.setAdapter(adapter);
                    return;
                }
                catch (Exception ex){
                }
            }
            // Reached when loading failed or when building the adapter threw.
            Toast.makeText(context, "eحدث خطأ", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * issues is the live issueItems list that drives the rows. issueList is a copy taken when the
     * adapter was constructed.
     */
    public class PlaceIssuesAdapter extends BaseAdapter {
        public List<PlaceIssueRecord> issues;
        ArrayList<PlaceIssueRecord> issueList ;
        public class IssueViewHolder {
            TextView issueNo;
            TextView issueType;
            TextView subject;
            TextView location;
            TextView actionLabel;
        }


        private PlaceIssuesAdapter(List<PlaceIssueRecord> issueItems, Context context) {

            this.issues = issueItems;
            issueList = new ArrayList<PlaceIssueRecord>();
            // Copies the rows present at construction; later changes to issues do not reach
            // issueList.
            this.issueList.addAll(issues);
        }
        @Override
        public int getCount() {

            return issues.size();
        }
        @Override
        public Object getItem(int i) {

            // Returns the position itself, boxed, rather than the record at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            try {

                IssueViewHolder issueViewHolder = null;
                // On the first inflation the child views are looked up once and stored as the
                // view's tag. A recycled view reuses that holder instead of searching again.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.add_issues_place_card_01,viewGroup, false);
                    issueViewHolder = new IssueViewHolder();
                    issueViewHolder.issueNo = (TextView) view.findViewById(R.id.tx_Issues_Files_No);
                    issueViewHolder.issueType = (TextView)view.findViewById(R.id.tx_Issues_Type_name);
                    issueViewHolder.subject = (TextView)view.findViewById(R.id.tx_Issues_Files_Subject);
                    issueViewHolder.location = (TextView)view.findViewById(R.id.tx_Files_Location);
                    issueViewHolder.actionLabel = (TextView)view.findViewById(R.id.tx1);
                    view.setTag(issueViewHolder);
                }
                else
                {
                    issueViewHolder = (IssueViewHolder) view.getTag();
                }
                issueViewHolder.issueNo.setText(issues.get(position).getIssueNo());
                issueViewHolder.issueType.setText(issues.get(position).getIssueType());
                issueViewHolder.subject.setText(issues.get(position).getSubject());
                issueViewHolder.location.setText(issues.get(position).getLocation());
                issueViewHolder.equals(issues.get(position).getChackPlace());
                issueViewHolder.equals(issues.get(position).getIssueFileId());
                // The label text depends on the list mode: caseType 0 shows one caption and
                // caseType 1 another.
                if(caseType == 0){

                    issueViewHolder.actionLabel.setText("تحديد مكان الحفظ");
                }
                else if(caseType == 1){

                    issueViewHolder.actionLabel.setText("تعديل مكان الحفظ");
                }
                // The listener captures this bind's position. Each bind replaces the listener, so
                // a recycled view always acts on the row it currently shows.
                issueViewHolder.actionLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String data = issues.get(position).getIssueNo() + "\n" + issues.get(position).getIssueType();
                        // Integer.decode treats a leading 0 as octal and 0x as hex. Chack_place 0
                        // offers add and 1 offers edit; any other value leaves the menu and
                        // issueFileId as they were.
                        checkPlace = Integer.decode(issues.get(position).getChackPlace());
                        if (checkPlace ==0){
                            issueFileId = Integer.decode(issues.get(position).getIssueFileId());
                            // Clearing the field triggers both watchers, so the empty-location
                            // error prompts the user to type a location.
                            Add_Issues_To_Place.this.locationInput.setText("");
                            optionsMenu.findItem(R.id.action_add).setVisible(true);
                            optionsMenu.findItem(R.id.action_edit).setVisible(false);
                        }
                        else if (checkPlace ==1){
                            issueFileId = Integer.decode(issues.get(position).getIssueFileId());
                            Add_Issues_To_Place.this.locationInput.setText("");
                            optionsMenu.findItem(R.id.action_add).setVisible(false);
                            optionsMenu.findItem(R.id.action_edit).setVisible(true);

                        }

                        // Shows the selected issue number and the prefixed type line, one under
                        // the other.
                        infoText.setText(data);
                    }
                });
            }
            catch (NullPointerException e) {
                e.getMessage();

            }
            return view;
        }



    }
    /*--------------------------validate on edit_text-----------------*/
    private class PlaceNameWatcher implements TextWatcher {

        /**
         * The watched view; its id selects which validation runs.
         */
        private View view;

        private PlaceNameWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Only the location field is handled; any other id does nothing.
            switch (view.getId()) {
                case R.id.ed_location:
                     validateLocation();
                    break;
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every action except search starts hidden; add or edit appears only after a row tap.
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        optionsMenu = menu;
        optionsMenu.findItem(R.id.action_edit).setVisible(false);
        optionsMenu.findItem(R.id.action_delete).setVisible(false);
        optionsMenu.findItem(R.id.action_view).setVisible(false);
        optionsMenu.findItem(R.id.action_add).setVisible(false);
        optionsMenu.findItem(R.id.action_search).setVisible(true);
        // MenuItemCompat returns the SearchView that is attached to the search item.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));

        // Reload the list when a search query is submitted
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submission resets the filter to match everything.
                if (TextUtils.isEmpty(query)) {
                    searchText = "";
                    // A fresh task is needed for each load, because an AsyncTask instance can run
                    // only once.
                    new LoadIssuesTask().execute();

                } else {
                    searchText = query;
                    new LoadIssuesTask().execute();
                    Toast.makeText(getApplicationContext(),
                            searchText, Toast.LENGTH_SHORT)
                            .show();
                }

                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour, so the list reloads only
                // on submit.
                return false;
            }
        });

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_exit:
                finish();
                // Applies the closing transition for the activity that is finishing.
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;
            case R.id.action_edit:
                // The task constructor copies issueFileId, placeId and the trimmed text now. This
                // must happen before clearLocationInput on a later line erases the field.
                UpdateIssueLocationTask updateIssueLocationTask = new UpdateIssueLocationTask();
                updateIssueLocationTask.execute();
                // AsyncTask.execute uses a serial executor by default on current Android, so this
                // reload's query runs after the write's background step finishes.
                new LoadIssuesTask().execute("");
                clearLocationInput();
                // Run after clearing, so the empty field is flagged and focused for the next
                // entry.
                validateInput();
                // Both write actions stay hidden until another row is tapped.
                optionsMenu.findItem(R.id.action_edit).setVisible(false);
                optionsMenu.findItem(R.id.action_add).setVisible(false);
                return true;
            case R.id.action_add:
                InsertIssueLocationTask insertIssueLocationTask = new InsertIssueLocationTask();
                insertIssueLocationTask.execute();
                new LoadIssuesTask().execute("");
                clearLocationInput();
                validateInput();
                optionsMenu.findItem(R.id.action_edit).setVisible(false);
                optionsMenu.findItem(R.id.action_add).setVisible(false);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class InsertIssueLocationTask extends AsyncTask<Void, String, String> {

        /**
         * Set in the background and read in onPostExecute. Every path that skips or fails the
         * write leaves it false.
         */
        Boolean success = false;
        int issueFileId, placeId;
        String location;

        /**
         * Runs on the UI thread when the task is created, taking a snapshot of the activity's
         * state before the field is cleared.
         */
        public InsertIssueLocationTask() {

            this.issueFileId = Add_Issues_To_Place.this.issueFileId;
            this.placeId = Add_Issues_To_Place.this.placeId;
            this.location = Add_Issues_To_Place.this.locationInput.getText().toString().trim();
         }

        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // An empty location or a placeId of 0 skips the write entirely, which ends in the
            // error toast.
            if (!location.isEmpty() && placeId !=0) {

                try {
                    // The location is bound as a parameter, while the two ids are embedded as
                    // quoted literals.
                    String insertSql = "INSERT INTO Issues_Place (Issues_Files_ID,Place_ID,Issues_Files_Location)VALUES" +
                       "('"+issueFileId+"'" +
                             ",'"+placeId+"'"+
                             ",?);";
                   // With a null connection nothing runs and success stays false.
                   if (connection != null) {
                        PreparedStatement statement = connection.prepareStatement(insertSql);
                        statement.setString(1, location);
                        // executeUpdate returns the number of affected rows; at least one row
                        // counts as success.
                        if (statement.executeUpdate() > 0) {
                            success = true;
                        }
                        else {
                            success = false;
                        }
                        statement.cancel();
                    }
                }
                catch (Exception e) {
                    success = false;
                }

            }
            return null;
        }


        @Override
        protected void onPostExecute(String r) {

            // Success is silent; only a failure shows a toast.
            if (success) {

            }
            else {
                Toast.makeText(context, "حدث خطأ", Toast.LENGTH_LONG).show();
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class UpdateIssueLocationTask extends AsyncTask<Void, String, String> {

        Boolean success = false;
        int issueFileId, placeId;
        String location;

        public UpdateIssueLocationTask() {

            // Same snapshot rule as the insert task: values are copied at construction, before the
            // field is cleared.
            this.issueFileId = Add_Issues_To_Place.this.issueFileId;
            this.placeId = Add_Issues_To_Place.this.placeId;
            this.location = Add_Issues_To_Place.this.locationInput.getText().toString().trim();
        }

        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // Same preconditions as the insert: a non-empty trimmed location and a non-zero
            // placeId.
            if (!location.isEmpty() && placeId !=0) {

                try {
                    // Matches on both Issues_Files_ID and Place_ID. If no row matches, zero rows
                    // are updated and the error toast appears.
                    String updateSql = "UPDATE Issues_Place SET " +
                            " Issues_Files_Location   = ? " +
                            "WHERE Issues_Files_ID  = '" + issueFileId + "' and Place_ID  = '" + placeId + "'";
                    if (connection != null) {
                        PreparedStatement statement = connection.prepareStatement(updateSql);
                        statement.setString(1, location);
                        // Any positive count counts as success; with no matching row the count is
                        // 0 and success becomes false.
                        if (statement.executeUpdate() > 0) {
                            success = true;
                        }
                        else {
                            success = false;
                        }
                        statement.cancel();
                    }

                } catch (Exception e) {
                    success = false;

                }

            }
            return null;
        }


        @Override
        protected void onPostExecute(String r) {

            // An update that changes no rows, fails, or is skipped falls through to the error
            // toast.
            if (success) {

            }
            else {
                Toast.makeText(context, "حدث خطأ", Toast.LENGTH_LONG).show();
            }
        }
    }


}

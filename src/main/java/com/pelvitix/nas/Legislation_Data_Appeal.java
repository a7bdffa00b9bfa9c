/*
 * Shows a searchable list of court rulings read from a database over a JDBC connection, with the
 * ruling category chosen by the integer extra "eg_bid" that the launching intent carries in
 * caseType. onCreate opens the connection, runs the matching COUNT query to fill the count label,
 * and wires the floating button so that it copies the trimmed search field into searchText and
 * starts the AsyncTask for that category. Each task runs a LIKE query in the background, rebuilds
 * the shared caseList or issueList, and then, on the UI thread, puts a new CaseListAdapter or
 * IssueListAdapter on the ListView. Case rows highlight the search text and open a copy/share
 * dialog, issue rows open Get_Issues_Appeal_Data_Smart, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Legislation_Data_Appeal extends AppCompatActivity {
    /**
     * userId and userCheckId come from the launch extras and are passed on when an issue row opens
     * the next screen. caseType picks the query category, 77 to 83. totalCount holds whichever
     * count was loaded or computed last, from a COUNT query or an adapter's row count. viewType
     * picks the task that the view menu item reruns; as an int field it starts at 0, which matches
     * none of that item's branches.
     */
    int userId, userCheckId, viewType, caseType, totalCount = 0;
    EditText searchField;
    TextView countView;
    FloatingActionButton fab;
    ListView listView;
    CaseListAdapter caseAdapter;
    IssueListAdapter issueAdapter;
    ProgressDialog progressDialog;
    /**
     * selectedText and shareLink are set by a case row's share button just before showShareDialog
     * runs, and that dialog's click handler reads them.
     */
    String subtitle, countLabel, selectedText, shareLink;
    /**
     * Every case task assigns a fresh list to caseList in doInBackground on a worker thread, and
     * onPostExecute reads it on the UI thread to build the adapter.
     */
    private ArrayList<CaseRecord> caseList;
    /**
     * IssueCountTask reassigns issueList the same way in its background step and reads it back in
     * onPostExecute.
     */
    private ArrayList<Employee> issueList;
    final Context context = this;
    /**
     * One JDBC connection is shared by the count methods, which run on the UI thread, and by every
     * task's background work. It is null when onCreate made no connection, and each user checks
     * for null before querying.
     */
    Connection connection;
    /**
     * The search term is used in three places: copied into each task's LIKE pattern when the task
     * object is built, highlighted in CaseListAdapter rows, and passed on by issue rows. It starts
     * empty rather than null.
     */
    String searchText = "";
    private CoordinatorLayout coordinatorLayout;

    /**
     * Puts str on the system clipboard as plain text labelled "Copied Text", then shows a short
     * toast anchored at the bottom-right corner, offset 50 pixels on each axis.
     */
    private void copyToClipboard(Context c, String str) {
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", str);
        clipboard.setPrimaryClip(clip);
        Toast toast = Toast.makeText(getApplicationContext(), "Copied Text", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 50, 50);
        toast.show();
    }

    /**
     * Sends str as the plain-text EXTRA_TEXT of an implicit ACTION_SEND intent. str must be
     * non-null, because str.length() is called first and would throw a NullPointerException.
     */
    public void shareText(String str) {
        str.length();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, str);
        intent.setType("text/plain");
        startActivity(intent);
    }

    //To count criminal offenses
    public void loadCriminalOffenseCount() throws SQLException {
        // Runs synchronously on the calling thread. With a null connection it only shows a toast
        // and leaves totalCount at its previous value.
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        // COUNT without GROUP BY yields exactly one row, so the single rs.next() below lands on
        // it. The alias Count_Crimoffen must match the label passed to getInt.
        String query = "select COUNT(Crim_offen_ID) AS Count_Crimoffen  From Criminal_Offense ";
        // createStatement and executeQuery sit outside the try, so their SQLException goes to the
        // caller, whose catch in onCreate or ConnectionCheckTask prints the stack trace.
        Statement st = connection.createStatement();
        ResultSet rs = st.executeQuery(query);
        try {
            if (rs.next()) {
                this.totalCount = rs.getInt("Count_Crimoffen");
            }
            // After the single row has been read, this second call moves past it and returns
            // false. Its result is not used.
            rs.next();
        } catch (SQLException e) {
            e.getMessage();
        }
    }


    /**
     * Builds the screen in order. The connection comes first because the count queries below need
     * it. The extras come next because caseType picks which count to run. The views come last so
     * the count label can show the loaded total.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_data_appeal);
        //keep the keyboard hidden on start
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //init arrays
        this.caseList = new ArrayList<>();
        this.issueList = new ArrayList<>();
        //CON
        try {
            // connection stays null when NetworkChecker.isConnected reports false. The count
            // methods, every task and ConnectionCheckTask all branch on that null.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            // A NullPointerException raised while checking or connecting is handled like having no
            // network: a toast is shown and connection stays null.
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        //set up progress dialog
        this.progressDialog = new ProgressDialog(context);
        // This activity-level dialog is configured here, but each task creates and dismisses its
        // own dialog in onPreExecute and onPostExecute.
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setIcon(android.R.drawable.ic_media_pause);
        //Received data
        Intent intent = getIntent();
        // getExtras returns null when the intent has no extras, so this activity must be started
        // with a Bundle. Bundle.getInt returns 0 for a missing key, and 0 matches none of the case
        // types below.
        Bundle extras = intent.getExtras();
        //userID
        this.userId = extras.getInt("userID");
        this.userCheckId = extras.getInt("user_chackID");
        extras.getInt("eg_aid");
        this.caseType = extras.getInt("eg_bid");
        extras.getString("eg_bname");

        //Case Comparison to count data to show it's based on Id ..
        this.countLabel = "عدد الاحكام المتاحة ..";
        if (this.caseType == 77) {
            this.subtitle = "أحكام النقض المدنية";
            try {
                loadCivilizationCount();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (this.caseType == 78) {
            this.subtitle = "أحكام النقض الجنائية";
            try {
                loadDataAppealCount();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (this.caseType == 79) {
            this.subtitle = "أحكام النقض الاحوال الشخصية";
            try {
                loadPersonalConditionsCount();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (this.caseType == 80) {
            this.subtitle = "أحكام النقض الإيجارات";
            try {
                loadRentCount();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (this.caseType == 81) {
            this.subtitle = "أحكام النقض العمالية";
            try {
                loadUnionsCount();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (this.caseType == 82) {
            this.subtitle = "أحكام جنح الجنائى";
            try {
                loadCriminalOffenseCount();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (this.caseType == 83) {
            this.subtitle = "أحكام نقض مجمعة ";
        }
        //show TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // subtitle stays null when caseType is none of 77 to 83, and then the toolbar has no
        // subtitle.
        toolbar.setSubtitle(this.subtitle);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        //show subTitle
        this.countView = (TextView) findViewById(R.id.tx_per_data);
        this.listView = (ListView) findViewById(R.id.lstcountry);
        this.searchField = (EditText) findViewById(R.id.ed_searsh);
        // For example, if the COUNT query returned 1250, the label reads the countLabel text
        // followed by ":- 1250".
        this.countView.setText(this.countLabel + ":- " + this.totalCount);
        //bring coordinator
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Ads INIT
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Load the banner ad
        AdView adView = findViewById(R.id.adView);
        // Builds a default ad request with no targeting and loads it into the adView from the
        // layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //addEventHandlers
        this.fab = (FloatingActionButton) findViewById(R.id.flop_data);
        // The search field must hold text that is not just whitespace; otherwise an error is set
        // on the field and no task starts. searchText is assigned before the task is constructed
        // because each task copies it into its LIKE pattern in a field initializer, so swapping
        // these two lines would search with the previous term.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Case to show correct adapter after enter text and push button
                if (searchField.getText().toString().trim().length() == 0) {
                    searchField.setError(" يجب ادخل نص !");
                } else if (caseType == 77) {
                    searchText = searchField.getText().toString().trim();
                    new CivilizationDataTask().execute();
                } else if (caseType == 78) {
                    searchText = searchField.getText().toString().trim();
                    new AppealDataTask().execute();
                } else if (caseType == 79) {
                    searchText = searchField.getText().toString().trim();
                    new PersonalConditionsTask().execute();
                } else if (caseType == 80) {
                    searchText = searchField.getText().toString().trim();
                    new RentDataTask().execute();
                } else if (caseType == 81) {
                    searchText = searchField.getText().toString().trim();
                    new UnionsDataTask().execute();
                } else if (caseType == 82) {
                    searchText = searchField.getText().toString().trim();
                    new CriminalOffenseTask().execute();
                } else if (caseType == 83) {
                    searchText = searchField.getText().toString().trim();
                    new IssueCountTask().execute();
                }
                // This toast fires on every click. After the empty-input error it shows the
                // searchText from the previous search, which is empty on the first click.
                Toast.makeText(context, searchText, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection shared by the count methods and tasks. The field keeps the closed
        // object rather than being set back to null.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    //show Search with menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // action_search is hidden along with add and view, but its action view is still looked up
        // and configured below. The menu must declare a SearchView as that item's action view;
        // otherwise searchView is null and setQueryHint throws.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));

        // Submitting an empty query clears searchText. Non-empty submits and text changes are
        // consumed without changing any state.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (TextUtils.isEmpty(query)) {
                    searchText = "";
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_exit finishes the activity, action_add is consumed with no effect, action_view
        // reruns a case task chosen by viewType, and any other id goes to AppCompatActivity.
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            finish();
            return true;
        } else if (id != R.id.action_view) {
            // Reached for every id except exit and view: action_add returns true, and everything
            // else is deferred to the superclass.
            return id != R.id.action_add ? super.onOptionsItemSelected(item) : true;
        } else {
            // viewType values 1 to 4 map to the appeal, civil, rent and unions tasks, and each
            // runs with whatever searchText last held. Any other value starts nothing but still
            // reports the item as handled.
            if (this.viewType == 1) {
                new AppealDataTask().execute();
            } else if (this.viewType == 2) {
                new CivilizationDataTask().execute();
            } else if (this.viewType == 3) {
                new RentDataTask().execute();
            } else if (this.viewType == 4) {
                new UnionsDataTask().execute();
            }
            return true;
        }
    }

    //Some Methods
    @Override
    public void onRestart() {
        // Android calls onStart right after onRestart, so returning to this activity starts two
        // ConnectionCheckTask runs.
        super.onRestart();
        new ConnectionCheckTask().execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This also runs on the first start, after onCreate has already loaded the count once, so
        // the count query runs a second time in this task's onPostExecute on the UI thread.
        new ConnectionCheckTask().execute();

    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        /**
         * connected and statusText carry the result from doInBackground to onPostExecute. They
         * belong to each task instance because every lifecycle callback builds a new task.
         */
        Boolean connected = false;
        String statusText = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // No database call happens here. The test only compares the field with null, so a
                // closed non-null connection still counts as connected.
                if (connection == null) {
                    this.statusText = "Check Your Internet Access!";
                } else {
                    this.statusText = "Avosmis plus ...";
                    this.connected = true;
                }
            } catch (Exception e) {
                this.connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // coordinatorLayout must have been found in onCreate. statusText holds one of the two
            // messages set in doInBackground, or is empty if the catch ran.
            Snackbar.make(coordinatorLayout, this.statusText, Snackbar.LENGTH_LONG).show();
            // Only the subtitle and totalCount fields are rewritten here. The toolbar subtitle and
            // the count label set in onCreate keep their earlier text.
            if (this.connected) {
                if (caseType == 77) {
                    subtitle = "أحكام النقض المدنية";
                    try {
                        loadCivilizationCount();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else if (caseType == 78) {
                    subtitle = "أحكام النقض الجنائية";
                    try {
                        loadDataAppealCount();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else if (caseType == 79) {
                    subtitle = "أحكام النقض الاحوال الشخصية";
                    try {
                        loadPersonalConditionsCount();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else if (caseType == 80) {
                    subtitle = "أحكام النقض الإيجارات";
                    try {
                        loadRentCount();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else if (caseType == 81) {
                    subtitle = "أحكام النقض العمالية";
                    try {
                        loadUnionsCount();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else if (caseType == 82) {
                    subtitle = "أحكام جنح الجنائى";
                    try {
                        loadCriminalOffenseCount();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else if (caseType == 83) {
                    subtitle = "أحكام نقض مجمعة ";
                }

            }
        }
    }

    /**
     * Counts data_appealID rows for caseType 78, in the same way as loadCriminalOffenseCount: a
     * null connection gives a toast, and a SQLException from executing the query goes to the
     * caller.
     */
    public void loadDataAppealCount() throws SQLException {
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        String query = "select COUNT(data_appealID) AS Count_Data_Appeal  From data_appeal ";
        Statement st = connection.createStatement();
        ResultSet rs = st.executeQuery(query);
        try {
            if (rs.next()) {
                this.totalCount = rs.getInt("Count_Data_Appeal");
            }
            rs.next();
        } catch (SQLException e) {
            e.getMessage();
        }
    }

    //To count Data_civilization
    public void loadCivilizationCount() throws SQLException {
        // Used for caseType 77. Unlike the appeal count, a SQLException while reading the row is
        // printed here instead of being dropped.
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        String query = "select COUNT(data_civilization_ID) AS Count_Data_Civilization  From data_civilization_N ";
        Statement st = connection.createStatement();
        ResultSet rs = st.executeQuery(query);
        try {
            if (rs.next()) {
                this.totalCount = rs.getInt("Count_Data_Civilization");
            }
            rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //To count Rents_Data
    public void loadRentCount() throws SQLException {
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        // Used for caseType 80. It reads a precomputed count column from Get_Count_Data_Rent
        // instead of running COUNT. If that source returns no row, the if is skipped and
        // totalCount keeps its previous value.
        String query = "select Count_Data_Rent from Get_Count_Data_Rent";
        Statement st = connection.createStatement();
        ResultSet rs = st.executeQuery(query);
        try {
            if (rs.next()) {
                this.totalCount = rs.getInt("Count_Data_Rent");
            }
            rs.next();
        } catch (SQLException e) {
            e.getMessage();
        }
    }

    //To count Unions_Data
    public void loadUnionsCount() throws SQLException {
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        // Used for caseType 81. Like the rent count, it reads a ready-made column, so an empty
        // result leaves totalCount unchanged.
        String query = "select Count_Data_Unions from Get_Count_Data_Unions";
        Statement st = connection.createStatement();
        ResultSet rs = st.executeQuery(query);
        try {
            if (rs.next()) {
                this.totalCount = rs.getInt("Count_Data_Unions");
            }
            rs.next();
        } catch (SQLException e) {
            e.getMessage();
        }
    }

    //To count Personal_conditions
    public void loadPersonalConditionsCount() throws SQLException {
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        // Used for caseType 79. It counts rows of Get_Personal_conditions, the same source that
        // PersonalConditionsTask searches, so the label and the search results come from one
        // place.
        String query = "select COUNT(Per_con_ID) AS Count_Per_con  From Get_Personal_conditions ";
        Statement st = connection.createStatement();
        ResultSet rs = st.executeQuery(query);
        try {
            if (rs.next()) {
                this.totalCount = rs.getInt("Count_Per_con");
            }
            rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //AsyncTasks ( Get Data To object)
    @SuppressLint("StaticFieldLeak")
    private class IssueCountTask extends AsyncTask<String, String, String> {
        /**
         * Used for caseType 83. Instead of listing rulings, it groups the matches by IDDD and
         * Nameee and counts each group, giving one list row per group.
         */
        ProgressDialog progressDialog;
        /**
         * resultMessage starts as a connection-failure hint and is replaced by "Data Found", "No
         * Data found!" or a stack trace. It is returned to onPostExecute, which does not read it
         * and checks only isSuccess.
         */
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * The ? is bound to searchPattern, so the user text is passed as a parameter rather than
         * spliced into the SQL. Each result row is one group with its size: three matching rows
         * sharing IDDD 5 give one row with CountValue 3.
         */
        String query = "SELECT   IDDD AS Issues_Appeal_Table_ID, Nameee AS Issues_Appeal_Table_Name, COUNT(*) AS CountValue FROM VA_DataAll_Naqd WHERE subjectt Like ? GROUP BY IDDD, Nameee";
        /**
         * Evaluated when the task object is constructed, so it captures searchText at that moment.
         * With searchText "rent" the pattern is "%rent%", which matches the term anywhere in
         * subjectt. Percent and underscore characters typed by the user keep their LIKE meaning.
         */
        String searchPattern = "%" + searchText + "%";
        private boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            // Shows an indeterminate dialog on the UI thread before the background query.
            // onPostExecute dismisses it whether the query succeeded or failed.
            this.progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The shared issue list is replaced by a new empty list before querying, so a failed
            // search leaves it empty rather than holding stale rows.
            issueList = new ArrayList<>();
            try {
                // With no connection, isSuccess stays false, so onPostExecute only dismisses the
                // dialog and the ListView keeps its previous adapter.
                if (connection == null) {
                    this.isSuccess = false;
                } else {
                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.setString(1, searchPattern);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            // A row that fails to convert is printed and skipped, and the loop
                            // continues with the next row.
                            try {
                                // Each Employee gets a labelled title, a count text wrapped around
                                // the CountValue string, and the group id as a string, which the
                                // row's click handler later decodes into an int.
                                issueList.add(new Employee("أحكام نقض : " + rs.getString("Issues_Appeal_Table_Name"), "عدد : " + rs.getString("CountValue") + " حكم ", rs.getString("Issues_Appeal_Table_ID")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        // Reaching this point with zero rows still counts as success, so an empty
                        // adapter replaces the list and the label shows 0.
                        this.resultMessage = "Data Found";
                        this.isSuccess = true;
                    } else {
                        this.resultMessage = "No Data found!";
                        this.isSuccess = false;
                    }
                }
            } catch (Exception ex2) {
                // Any SQL or driver error is turned into its full stack-trace text in
                // resultMessage and marks the task as failed.
                ex2.printStackTrace();
                StringWriter writer = new StringWriter();
                ex2.printStackTrace(new PrintWriter(writer));
                this.resultMessage = writer.toString();
                this.isSuccess = false;
            }
            return this.resultMessage;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            this.progressDialog.dismiss();
            if (this.isSuccess) {
                try {
                    // The adapter takes issueList as doInBackground left it. totalCount becomes
                    // the number of groups, not the number of rulings: two groups of 3 and 4
                    // rulings give 2.
                    issueAdapter = new IssueListAdapter(issueList, context);
                    // Multiple-choice mode lets rows stay checked, but nothing in this class reads
                    // the checked positions.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    totalCount = issueAdapter.getCount();
                    listView.setAdapter(issueAdapter);
                    countView.setText(" عدد الاحكام :   " + totalCount);
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class AppealDataTask extends AsyncTask<String, String, String> {
        /**
         * Used for caseType 78 and viewType 1. It searches data_appeal by subject and turns each
         * row into a CaseRecord. It shares its dialog, message and isSuccess handling with the
         * other tasks.
         */
        ProgressDialog progressDialog;
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * Selects the five columns the card shows and filters on data_appeal_subject, with the
         * LIKE pattern bound as the single parameter.
         */
        String query = "SELECT data_appeal_num , data_appeal_year ,data_appeal_adress , data_appeal_nots ,data_appeal_subject  FROM data_appeal where data_appeal_subject Like ?";
        /**
         * Captures searchText when the task is built, as in every task. The onOptionsItemSelected
         * rerun therefore uses the last term set by the button or by an empty search submit.
         */
        String searchPattern = "%" + searchText + "%";
        private boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The shared case list is replaced by a new empty list first. All case tasks fill
            // this one field, so the last task to run decides its contents.
            caseList = new ArrayList<>();
            try {
                if (connection == null) {
                    this.isSuccess = false;
                } else {
                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.setString(1, searchPattern);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // The five columns are passed one by one for the card views, and
                                // again joined into one labelled multi-line string that the share
                                // dialog copies or sends. A null column appears as the text "null"
                                // in that string, because Java string concatenation writes null
                                // that way.
                                caseList.add(new CaseRecord(rs.getString("data_appeal_num"),
                                        rs.getString("data_appeal_year"),
                                        rs.getString("data_appeal_adress"),
                                        rs.getString("data_appeal_nots"),
                                        rs.getString("data_appeal_subject"),
                                        "رقم الطعن :\n" + rs.getString("data_appeal_num") +
                                                "\n"+"سنة الطعن: \n" + rs.getString("data_appeal_year") +
                                                "\n"+"عنوان القاعدة: \n" + rs.getString("data_appeal_adress") +
                                                "\n"+"الموجز :\n" + rs.getString("data_appeal_nots") +
                                                "\n"+"القاعدة: \n" + rs.getString("data_appeal_subject")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        this.resultMessage = "Data Found";
                        this.isSuccess = true;
                    } else {
                        this.resultMessage = "No Data found!";
                        this.isSuccess = false;
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                StringWriter writer = new StringWriter();
                ex2.printStackTrace(new PrintWriter(writer));
                this.resultMessage = writer.toString();
                this.isSuccess = false;
            }
            return this.resultMessage;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            this.progressDialog.dismiss();
            if (this.isSuccess) {
                try {
                    caseAdapter = new CaseListAdapter(caseList, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // totalCount becomes the number of matching rulings and replaces the
                    // table-wide count shown since onCreate: 12 rows found gives a label ending in
                    // 12.
                    totalCount = caseAdapter.getCount();
                    listView.setAdapter(caseAdapter);
                    countView.setText(" عدد الاحكام :   " + totalCount);
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CivilizationDataTask extends AsyncTask<String, String, String> {
        /**
         * Used for caseType 77 and viewType 2. It follows the same flow as AppealDataTask over
         * data_civilization_N, and its rows fill the same caseList and CaseListAdapter.
         */
        ProgressDialog progressDialog;
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query = "SELECT data_civilization_num , data_civilization_year , data_civilization_adress , data_civilization_nots , data_civilization_subject  FROM data_civilization_N where data_civilization_subject Like ?";
        String searchPattern = "%" + searchText + "%";
        private boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // isSuccess tells no connection apart from no rows: no connection leaves it false,
            // while zero rows makes it true with an empty list.
            caseList = new ArrayList<>();
            try {
                if (connection == null) {
                    this.isSuccess = false;
                } else {
                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.setString(1, searchPattern);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // The record gets the same five fields and labelled share text as
                                // an appeal row, so the card and share dialog treat both
                                // categories alike.
                                caseList.add(new CaseRecord(rs.getString("data_civilization_num"),
                                        rs.getString("data_civilization_year"),
                                        rs.getString("data_civilization_adress"),
                                        rs.getString("data_civilization_nots"),
                                        rs.getString("data_civilization_subject"),
                                        "رقم الطعن :\n" + rs.getString("data_civilization_num") +
                                                "\n"+"سنة الطعن: \n" + rs.getString("data_civilization_year") +
                                                "\n"+"عنوان القاعدة: \n" + rs.getString("data_civilization_adress") +
                                                "\n"+"الموجز :\n" + rs.getString("data_civilization_nots") +
                                                "\n"+"القاعدة: \n" + rs.getString("data_civilization_subject")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        this.resultMessage = "Data Found";
                        this.isSuccess = true;
                    } else {
                        this.resultMessage = "No Data found!";
                        this.isSuccess = false;
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                StringWriter writer = new StringWriter();
                ex2.printStackTrace(new PrintWriter(writer));
                this.resultMessage = writer.toString();
                this.isSuccess = false;
            }
            return this.resultMessage;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            // The dialog is dismissed first, so it closes even when binding the adapter throws.
            this.progressDialog.dismiss();
            if (this.isSuccess) {
                try {
                    caseAdapter = new CaseListAdapter(caseList, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    totalCount = caseAdapter.getCount();
                    listView.setAdapter(caseAdapter);
                    countView.setText(" عدد الاحكام :   " + totalCount);
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RentDataTask extends AsyncTask<String, String, String> {
        /**
         * Used for caseType 80 and viewType 3. It searches data_rent by subject, and its results
         * fill the shared caseList like the other case tasks.
         */
        ProgressDialog progressDialog;
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query = "SELECT data_rent_num , data_rent_year , data_rent_adress , data_rent_nots , data_rent_subject  FROM data_rent where data_rent_subject Like ?";
        String searchPattern = "%" + searchText + "%";
        private boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            caseList = new ArrayList<>();
            try {
                if (connection == null) {
                    this.isSuccess = false;
                } else {
                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.setString(1, searchPattern);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // Rent rows map onto CaseRecord with the same field order: number,
                                // year, address, notes, subject, then the combined share text.
                                caseList.add(new CaseRecord(rs.getString("data_rent_num"),
                                        rs.getString("data_rent_year"),
                                        rs.getString("data_rent_adress"),
                                        rs.getString("data_rent_nots"),
                                        rs.getString("data_rent_subject"),
                                        "رقم الطعن :\n" + rs.getString("data_rent_num") +
                                                "\n"+"سنة الطعن: \n" + rs.getString("data_rent_year") +
                                                "\n"+"عنوان القاعدة: \n" + rs.getString("data_rent_adress") +
                                                "\n"+"الموجز :\n" + rs.getString("data_rent_nots") +
                                                "\n"+"القاعدة: \n" + rs.getString("data_rent_subject")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        this.resultMessage = "Data Found";
                        this.isSuccess = true;
                    } else {
                        this.resultMessage = "No Data found!";
                        this.isSuccess = false;
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                StringWriter writer = new StringWriter();
                ex2.printStackTrace(new PrintWriter(writer));
                this.resultMessage = writer.toString();
                this.isSuccess = false;
            }
            return this.resultMessage;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            this.progressDialog.dismiss();
            if (this.isSuccess) {
                try {
                    caseAdapter = new CaseListAdapter(caseList, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // totalCount now reflects rent search hits rather than the precomputed count
                    // from Get_Count_Data_Rent.
                    totalCount = caseAdapter.getCount();
                    listView.setAdapter(caseAdapter);
                    countView.setText(" عدد الاحكام :   " + totalCount);
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class UnionsDataTask extends AsyncTask<String, String, String> {
        /**
         * Used for caseType 81 and viewType 4. It searches data_unions by subject into the shared
         * caseList.
         */
        ProgressDialog progressDialog;
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query = "SELECT data_unions_num ,data_unions_year ,data_unions_adress , data_unions_nots , data_unions_subject  FROM data_unions where data_unions_subject Like ?";
        String searchPattern = "%" + searchText + "%";
        private boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            caseList = new ArrayList<>();
            try {
                if (connection == null) {
                    this.isSuccess = false;
                } else {
                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.setString(1, searchPattern);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // Each unions row becomes a CaseRecord with the same labelled
                                // share text layout as the other case tasks.
                                caseList.add(new CaseRecord(rs.getString("data_unions_num"),
                                        rs.getString("data_unions_year"),
                                        rs.getString("data_unions_adress"),
                                        rs.getString("data_unions_nots"),
                                        rs.getString("data_unions_subject"),
                                        "رقم الطعن :\n" + rs.getString("data_unions_num") +
                                                "\n"+"سنة الطعن: \n" + rs.getString("data_unions_year") +
                                                "\n"+"عنوان القاعدة: \n" + rs.getString("data_unions_adress") +
                                                "\n"+"الموجز :\n" + rs.getString("data_unions_nots") +
                                                "\n"+"القاعدة: \n" + rs.getString("data_unions_subject")));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        this.resultMessage = "Data Found";
                        this.isSuccess = true;
                    } else {
                        this.resultMessage = "No Data found!";
                        this.isSuccess = false;
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                StringWriter writer = new StringWriter();
                ex2.printStackTrace(new PrintWriter(writer));
                this.resultMessage = writer.toString();
                this.isSuccess = false;
            }
            return this.resultMessage;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            this.progressDialog.dismiss();
            if (this.isSuccess) {
                try {
                    caseAdapter = new CaseListAdapter(caseList, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    totalCount = caseAdapter.getCount();
                    listView.setAdapter(caseAdapter);
                    countView.setText(" عدد الاحكام :   " + totalCount);
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PersonalConditionsTask extends AsyncTask<String, String, String> {
        /**
         * Used for caseType 79 only; no viewType value reruns it from the menu. It searches
         * Get_Personal_conditions by subject.
         */
        ProgressDialog progressDialog;
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query = "SELECT Per_con_num , Per_con_year , Per_con_adress , Per_con_nots , Per_con_subject  FROM Get_Personal_conditions where Per_con_subject Like ?";
        String searchPattern = "%" + searchText + "%";
        private boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            caseList = new ArrayList<>();
            try {
                if (connection == null) {
                    this.isSuccess = false;
                } else {
                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.setString(1, searchPattern);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // Personal-condition rows are mapped onto CaseRecord in the same
                                // field order as the other categories.
                                caseList.add(new CaseRecord(rs.getString("Per_con_num"),
                                        rs.getString("Per_con_year"),
                                        rs.getString("Per_con_adress"),
                                        rs.getString("Per_con_nots"),
                                        rs.getString("Per_con_subject"),
                                        "رقم الطعن :\n" + rs.getString("Per_con_num") +
                                                "\n"+"سنة الطعن: \n" + rs.getString("Per_con_year") +
                                                "\n"+"عنوان القاعدة: \n" + rs.getString("Per_con_adress") +
                                                "\n"+"الموجز :\n" + rs.getString("Per_con_nots") +
                                                "\n"+"القاعدة: \n" + rs.getString("Per_con_subject")));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        this.resultMessage = "Data Found";
                        this.isSuccess = true;
                    } else {
                        this.resultMessage = "No Data found!";
                        this.isSuccess = false;
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                StringWriter writer = new StringWriter();
                ex2.printStackTrace(new PrintWriter(writer));
                this.resultMessage = writer.toString();
                this.isSuccess = false;
            }
            return this.resultMessage;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            this.progressDialog.dismiss();
            if (this.isSuccess) {
                try {
                    caseAdapter = new CaseListAdapter(caseList, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    totalCount = caseAdapter.getCount();
                    listView.setAdapter(caseAdapter);
                    countView.setText(" عدد الاحكام :   " + totalCount);
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CriminalOffenseTask extends AsyncTask<String, String, String> {
        /**
         * Used for caseType 82. It searches Get_Criminal_Offense, while loadCriminalOffenseCount
         * counts Criminal_Offense, so the initial label and the search results come from different
         * sources.
         */
        ProgressDialog progressDialog;
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query = "SELECT Crim_offen_ID ," +
                "Crim_offen_num ," +
                "Crim_offen_year ," +
                "Crim_offen_adress , " +
                "Crim_offen_nots , " +
                "Crim_offen_subject  FROM Get_Criminal_Offense where Crim_offen_subject Like ?";
        String searchPattern = "%" + searchText + "%";
        private boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            caseList = new ArrayList<>();
            try {
                if (connection == null) {
                    this.isSuccess = false;
                } else {
                    PreparedStatement stmt = connection.prepareStatement(query);
                    stmt.setString(1, searchPattern);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // Builds records from the five text columns only, in the same
                                // order and share-text layout as the other case tasks.
                                caseList.add(new CaseRecord(rs.getString("Crim_offen_num"),
                                        rs.getString("Crim_offen_year"),
                                        rs.getString("Crim_offen_adress"),
                                        rs.getString("Crim_offen_nots"),
                                        rs.getString("Crim_offen_subject"),
                                        "رقم الطعن :\n" + rs.getString("Crim_offen_num") +
                                                "\n"+"سنة الطعن: \n" + rs.getString("Crim_offen_year") +
                                                "\n"+"عنوان القاعدة: \n" + rs.getString("Crim_offen_adress") +
                                                "\n"+"الموجز :\n" + rs.getString("Crim_offen_nots") +
                                                "\n"+"القاعدة: \n" + rs.getString("Crim_offen_subject")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        this.resultMessage = "Data Found";
                        this.isSuccess = true;
                    } else {
                        this.resultMessage = "No Data found!";
                        this.isSuccess = false;
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                StringWriter writer = new StringWriter();
                ex2.printStackTrace(new PrintWriter(writer));
                this.resultMessage = writer.toString();
                this.isSuccess = false;
            }
            return this.resultMessage;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            this.progressDialog.dismiss();
            if (this.isSuccess) {
                try {
                    caseAdapter = new CaseListAdapter(caseList, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // totalCount becomes the hit count from Get_Criminal_Offense and replaces the
                    // count loaded from Criminal_Offense.
                    totalCount = caseAdapter.getCount();
                    listView.setAdapter(caseAdapter);
                    countView.setText(" عدد الاحكام :   " + totalCount);
                } catch (Exception e) {
                }
            }
        }
    }

    //Adapter for the case records (array + adapter + view)
    public class CaseListAdapter extends BaseAdapter {
        /**
         * items is the list the adapter reads for its count and rows. At construction it is the
         * same object as the task's caseList; later tasks assign a new list to caseList instead of
         * changing this one, so an existing adapter keeps its rows.
         */
        public List<CaseRecord> items;
        /**
         * A shallow snapshot of items taken at construction. Later changes to items do not show up
         * in it.
         */
        ArrayList<CaseRecord> itemsCopy;

        private CaseListAdapter(List<CaseRecord> items2, Context context) {
            this.items = items2;
            this.itemsCopy = new ArrayList<>();
            this.itemsCopy.addAll(this.items);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the CaseRecord, so code that needs the
            // record must index items itself.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they identify a row only while the list keeps its order.
            return (long) position;
        }

        //Create and fill the list item for the given position, highlighting the search text
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            final CaseViewHolder holder;
            // Rows are recycled. A new card is inflated and its views cached in a CaseViewHolder
            // tag only when convertView is null; a reused row gets its holder back from the tag,
            // and every text view is overwritten below.
            if (convertView == null) {
                rowView = Legislation_Data_Appeal.this.getLayoutInflater().inflate(R.layout.show_data_appeal_card, parent, false);
                holder = new CaseViewHolder();
                holder.numberView = (TextView) rowView.findViewById(R.id.tx_data_appeal_num);
                holder.yearView = (TextView) rowView.findViewById(R.id.tx_data_appeal_year);
                holder.addressView = (TextView) rowView.findViewById(R.id.tx_data_appeal_adress);
                holder.notesView = (TextView) rowView.findViewById(R.id.tx_data_appeal_nots);
                holder.subjectView = (TextView) rowView.findViewById(R.id.tx_data_appeal_subject);
                holder.shareView = (TextView) rowView.findViewById(R.id.tx_share);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (CaseViewHolder) convertView.getTag();
            }
            holder.numberView.setText(this.items.get(position).getNumber());
            holder.yearView.setText(this.items.get(position).getYear());
            holder.addressView.setText(this.items.get(position).getAddress());
            holder.notesView.setText(this.items.get(position).getNotes());
            holder.subjectView.setText(this.items.get(position).getSubject());
            holder.equals(this.items.get(position).getShareText());

            // Adds a background span for each occurrence of searchText in the subject. For "abcab"
            // with "ab": x=0 spans 0..2 and i becomes 1; indexOf from 1 finds 3, spans 3..5 and i
            // becomes 4; indexOf from 4 gives -1 and the loop ends. Because i advances by one,
            // overlapping hits such as "aa" in "aaa" get spans 0..2 and 1..3.
            String text = holder.subjectView.getText().toString();
            int i = 0;
            // This first search only decides whether the loop starts; the loop repeats the search
            // from i=0 before using x.
            int x = text.indexOf(searchText, 0);
            // The Spannable is built from the plain subject string just set, so a recycled row
            // does not carry spans from its previous item.
            Spannable span = new SpannableString(holder.subjectView.getText());
            while (i < text.length() && x != -1) {
                x = text.indexOf(searchText, i);
                if (x == -1) {
                    break;
                }
                i = x + 1;
                span.setSpan(new BackgroundColorSpan(Legislation_Data_Appeal.this.getResources().getColor(R.color.d)), x, x + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is set again after each span is added, so the view ends up showing
                // every span. When nothing matches, the plain text set above stays.
                holder.subjectView.setText(span, TextView.BufferType.SPANNABLE);
            }

            //Open the copy/share dialog for this item
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedText and shareLink are activity fields. They are set just before the
                    // dialog opens so its callbacks read this row's values.
                    selectedText = items.get(position).getShareText();
                    shareLink = "http://play.google.com/store/apps/details?id=com.pelvitix.nas";
                    showShareDialog();
                }
            });
            return rowView;
        }


        /**
         * Caches the six TextViews of one inflated card so findViewById runs once per inflated row
         * instead of on every bind.
         */
        public class CaseViewHolder {
            TextView addressView;
            TextView notesView;
            TextView numberView;
            TextView shareView;
            TextView subjectView;
            TextView yearView;
        }
    }

    /**
     * Shows a two-item list dialog: index 0 copies selectedText, and index 1 sends it after a
     * header line and the store link. Both read activity fields set by the row that opened the
     * dialog, so those fields must be assigned before this is called.
     */
    public void showShareDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(Legislation_Data_Appeal.this.context);
        builder.setIcon(R.drawable.ic_menu_manage);
        builder.setItems(new CharSequence[]{"Copy ..", "share .."}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Any index other than 0 or 1 does nothing. The list has only two items, so taps
                // produce 0 or 1.
                switch (item) {
                    case 0:
                        copyToClipboard(Legislation_Data_Appeal.this.context, selectedText);
                        return;
                    case 1:
                        shareLink = "http://play.google.com/store/apps/details?id=com.pelvitix.nas";
                        // The shared text is the Arabic header line, then the link, a dashed
                        // separator and the ruling text, each on its own line.
                        shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى\n" + shareLink + "\n-------------------------------\n " + selectedText);
                        return;
                    default:
                        return;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Follows the same recycling, position-as-item and snapshot rules as CaseListAdapter, over the
     * grouped Employee rows from IssueCountTask. Its rows have no search highlight.
     */
    public class IssueListAdapter extends BaseAdapter {
        public List<Employee> items;
        ArrayList<Employee> itemsCopy;

        private IssueListAdapter(List<Employee> items2, Context context) {
            this.items = items2;
            this.itemsCopy = new ArrayList<>();
            this.itemsCopy.addAll(this.items);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            final IssueViewHolder holder;
            // A new card is inflated only when there is no recycled view. Otherwise the cached
            // holder is reused, and both text views are overwritten below.
            if (convertView == null) {
                rowView = Legislation_Data_Appeal.this.getLayoutInflater().inflate(R.layout.get_issues_appeal_card, parent, false);
                holder = new IssueViewHolder();
                holder.titleView = (TextView) rowView.findViewById(R.id.tx_data_appeal);
                holder.countView = (TextView) rowView.findViewById(R.id.tx_data_appeal_num);
                holder.idView = (TextView) rowView.findViewById(R.id.tx_view);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (IssueViewHolder) convertView.getTag();
            }
            holder.titleView.setText(this.items.get(position).getTitle());
            holder.countView.setText(this.items.get(position).getCountText());
            holder.equals(this.items.get(position).getTableId());
            // Only idView inside the row responds to taps; the rest of the row does not start the
            // next screen.
            holder.idView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.decode accepts decimal, "0x" hex and leading-zero octal, so "12"
                    // gives 12 but "012" gives 10. A non-numeric id throws NumberFormatException
                    // inside this click handler.
                    int chosenIssuesAppealTableID = Integer.decode(items.get(position).getTableId()).intValue();
                    // searchText is read again from the search field at tap time, so anything
                    // typed after the grouped search ran is what the next screen receives.
                    searchText = searchField.getText().toString().trim();
                    // The next screen receives the two user ids, the chosen group id and the
                    // search term under these keys, and it must read the same key names.
                    Intent intent = new Intent(Legislation_Data_Appeal.this.getApplicationContext(), Get_Issues_Appeal_Data_Smart.class);
                    intent.putExtra("userID", userId);
                    intent.putExtra("user_chackID", userCheckId);
                    intent.putExtra("appealTableID", chosenIssuesAppealTableID);
                    intent.putExtra("Subject_Searsh", searchText);
                    Legislation_Data_Appeal.this.startActivity(intent);
                    // Replaces the default activity transition with the open enter and exit
                    // animations. It must follow startActivity to apply to this launch.
                    Legislation_Data_Appeal.this.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            });
            return rowView;
        }

        /**
         * Caches the title, count and tap-target views of one inflated issue card for reuse when
         * the row is recycled.
         */
        public class IssueViewHolder {
            TextView countView;
            TextView idView;
            TextView titleView;
        }
    }
}

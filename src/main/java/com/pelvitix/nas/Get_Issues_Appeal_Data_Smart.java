/*
 * Lists records from VA_DataAll_Naqd whose subjectt column contains a search phrase, limited to
 * one appeal table, and highlights the phrase in each row. onCreate opens the JDBC connection when
 * the network check passes and reads the user, table and first phrase from the intent extras. It
 * then starts ConnectionCheckTask, which launches the first IssuesSearchTask only if a connection
 * exists. IssuesSearchTask runs a parameterised LIKE query in the background, then on the UI
 * thread swaps in a fresh IssuesAdapter over the results. The shared searchText field drives both
 * the query pattern and the highlighting; the floating button updates it and reruns the search,
 * and a row's link opens Searsh_Issues_02 for that row.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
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

import com.google.android.gms.ads.AdListener;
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
import java.util.ArrayList;
import java.util.List;

public class Get_Issues_Appeal_Data_Smart  extends AppCompatActivity {

    /**
     * One JDBC connection shared by both tasks; it stays null when the network check fails or when
     * opening it throws a NullPointerException, and onDestroy closes it.
     */
    Connection connection;
    private CoordinatorLayout coordinatorLayout;
    final Context context = this;
    ProgressDialog progressDialog;

    ListView listView;
    IssuesAdapter adapter;
    /**
     * Replaced, not appended to, by each search that completes; the current adapter wraps this
     * same list object.
     */
    private ArrayList<IssueRecord> records;

    TextView dataCountText;
    EditText searchField;
    FloatingActionButton fab;
    int count = 0;

    String searchSubject;
    /**
     * Phrase for the next IssuesSearchTask and for every getView highlight pass; set from the
     * intent, from the floating button, from a row click, or cleared by the search view.
     */
    String searchText = "";

    int userId;
    int userCheckId;
    int appealTableId;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_issues_appeal);

        // Keeps the soft keyboard hidden on entry even though the search field is pre-filled.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        records = new ArrayList<IssueRecord>();

        try {
            // A connection is requested only when NetworkChecker reports connectivity; otherwise
            // connection stays null and a long toast is shown.
            boolean isConnect = NetworkChecker.isConnected(context);
            if (isConnect) {
                connection = DatabaseConnector.getConnection();
            }
            else {
                Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        catch (NullPointerException ex){

            // Same toast as the offline case; connection stays null, which ConnectionCheckTask
            // later reports through its snackbar.
            Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
            toast.show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Intent intent = getIntent();
        // getExtras() must be non-null; an int extra that is absent reads as 0.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        appealTableId = intent.getExtras().getInt("appealTableID");
        searchSubject = intent.getExtras().getString("Subject_Searsh");

        userCheckId = userCheckId;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("أحكام نقض مجمعة...");
        toolbar.setSubtitleTextColor(Color.BLUE);

        setSupportActionBar(toolbar);

        dataCountText = (TextView) findViewById(R.id.tx_per_data);

        listView = (ListView) findViewById(R.id.lstcountry);

        searchField = (EditText) findViewById(R.id.ed_searsh);
        searchField.setText(searchSubject);

        // The intent must carry Subject_Searsh, since trim() on a null string throws; this trimmed
        // value is the phrase for the first search.
        searchText = searchSubject.trim();

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Must run after appealTableId and searchText are set, because the search task it starts
        // captures both when it is constructed.
        new ConnectionCheckTask().execute();

        // Admob
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        AdView mAdView;

        mAdView = findViewById(R.id.adView);

        // A default ad request with no targeting; the listener set just after reports each ad
        // event with a one-letter toast.
        AdRequest adRequest = (new AdRequest.Builder()).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(Get_Issues_Appeal_Data_Smart.this.context, "S", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(Get_Issues_Appeal_Data_Smart.this.context, "F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText( Get_Issues_Appeal_Data_Smart.this.context, " F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded() {
                Toast.makeText( Get_Issues_Appeal_Data_Smart.this.context, " L", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdOpened() {
                Toast.makeText(Get_Issues_Appeal_Data_Smart.this.context, " O", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked() {
                Toast.makeText(Get_Issues_Appeal_Data_Smart.this.context, " C", Toast.LENGTH_LONG).show();
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.flop_data);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Whitespace-only input counts as empty: the field shows an error and no search
                // starts, so the list keeps its last results.
                if (searchField.getText().toString().trim().length() == 0) {
                    searchField.setError(" يجب ادخل نص !");
                } else {

                    // The task is constructed after this assignment, so its LIKE pattern uses the
                    // new phrase; the highlighting of already bound rows changes only when they
                    // are bound again.
                    searchText = searchField.getText().toString().trim();
                    new IssuesSearchTask().execute();
                }

                // Shows searchText either way, so after empty input it shows the previous phrase.
                Toast.makeText(context, searchText, Toast.LENGTH_LONG).show();
            }
        });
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
    public boolean onCreateOptionsMenu(Menu menu){

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The add, view and search items from the shared menu are hidden on this screen.
        MenuItem Add = menu.findItem(R.id.action_add);
        Add.setVisible(false);

        MenuItem viewItem = menu.findItem(R.id.action_view);
        viewItem.setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

        // The search item is hidden, so this listener only matters if the item is shown; clearing
        // its query empties searchText, which the next search and next row binding then use.
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        search.setQueryHint(getResources().getString(R.string.help_02));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {

                if (TextUtils.isEmpty(s)) {
                    searchText = "";
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning true consumes the submit without running a search.
                return true;
            }
        });

        return true;
    }

    /**
     * Runs one search: the query and pattern are built when the task is constructed, rows are read
     * in doInBackground, and onPostExecute replaces the list only when hasData is true, so a
     * failed query leaves the previous results on screen.
     */
    @SuppressLint("StaticFieldLeak")
    private class IssuesSearchTask extends AsyncTask<String, String, String>
    {
        ProgressDialog loadingDialog;
        /**
         * Default status, kept when connection is null; overwritten on success or with a stack
         * trace on an exception.
         */
        String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        private boolean hasData = false;
        private final ArrayList<IssueRecord> foundRecords = new ArrayList<IssueRecord>();

        /**
         * Field initialisers run at construction, so appealTableId and searchText are fixed per
         * task. The table id is concatenated as a quoted literal and the phrase is bound as
         * parameter 1; for example table 4 and phrase "contract" give IDDD = '4' and a LIKE
         * pattern of %contract%.
         */
        String query = "SELECT  IDDD AS Issues_Appeal_Table_ID, Nameee AS Issues_Appeal_Table_Name, IDD AS Issues_Appeal_Row_ID "
                + ",subjectt FROM VA_DataAll_Naqd"
                + " WHERE IDDD  = '" +  appealTableId + "' and subjectt Like ?" ;

        // Search text is bound as a parameter instead of being concatenated into the query
        String searchPattern = "%" + searchText + "%";

        @Override
        protected String doInBackground(String... strings) {

            // A task instance runs once, so this only guarantees an empty list before rows are
            // read.
            foundRecords.clear();

            try{
                if (connection != null)
                {

                    PreparedStatement statement;

                    statement = connection.prepareStatement(query);
                    statement.setString(1, searchPattern);
                    ResultSet resultSet = statement.executeQuery();

                    if (resultSet != null)
                    {

                        while (resultSet.next()) {
                            try {

                                // Only the subject and the row id alias are kept per record; a row
                                // that fails to read is printed and skipped while the loop
                                // continues.
                                foundRecords.add(new IssueRecord(resultSet.getString("subjectt"),
                                        resultSet.getString("Issues_Appeal_Row_ID")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        statement.cancel();

                        // Set whenever the query completes, even with zero rows, so an empty
                        // result still replaces the list and shows a count of 0.
                        status = "Data Found";
                        hasData = true;
                    }
                    else
                    {

                        status = "No Data found!";
                        hasData = false;
                    }
                }
                else
                {
                    hasData = false;
                }
            }
            catch (Exception e){
                e.printStackTrace();
                // The full stack trace becomes status, which doInBackground returns.
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);

                status = writer.toString();
                hasData = false;
            }
            // onPostExecute ignores this return value and branches on hasData alone.
            return status;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {

            // Dismissed first so the dialog closes whether or not results are applied.
            loadingDialog.dismiss();

            if(hasData) {
                try {

                    // The task's own list becomes records, and a new adapter is built over it, so
                    // no adapter from a previous search stays attached.
                    records = foundRecords;
                    adapter = new IssuesAdapter(records, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                    // The count label reflects the adapter's size, which equals the number of rows
                    // read.
                    count = adapter.getCount();
                    listView.setAdapter(adapter);
                    dataCountText.setText(" عدد الاحكام :   " + count);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPreExecute() {

            // Shown on the UI thread before doInBackground starts; indeterminate spinner.
            loadingDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }
    }

    /**
     * Binds IssueRecord subjects to card views and highlights searchText in each one; items is the
     * list handed in, allItems a separate ArrayList holding the same records.
     */
    public class IssuesAdapter extends BaseAdapter
    {
        public List<IssueRecord> items;
        ArrayList<IssueRecord> allItems;

        private IssuesAdapter(List<IssueRecord> items, Context context) {
            this.items = items;
            allItems = new ArrayList<>();
            allItems.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycled views are reused through their ViewHolder, so the title, its spans and the
         * click listener are all set again on every call to avoid showing a previous row's data.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.get_issues_appeal_data_card, viewGroup, false);

                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.tx_data_appeal);
                holder.viewLink = (TextView) view.findViewById(R.id.tx_view);

                view.setTag(holder);

            }else {
                holder = (ViewHolder) view.getTag();
            }

            // Resetting plain text first drops highlight spans left from the row this view showed
            // before.
            holder.title.setText(items.get(i).getSubject());
            holder.equals(items.get(i).getRowId());

            String myData = holder.title.getText().toString();

            int start = 0;
            // Only decides whether the loop runs; a subject without the phrase is left
            // unhighlighted.
            int indexOfKeyword = myData.indexOf(searchText,0);

            Spannable wordToSpan = new SpannableString(holder.title.getText());
            // Highlight every occurrence of the search text
            while (start < myData.length() && indexOfKeyword != -1) {

                // Each pass finds the next match at or after start, e.g. "ab" in "abcab": match 0
                // gives span 0–2 and start 1, then match 3 gives span 3–5 and start 4, then -1
                // ends the loop.
                indexOfKeyword = myData.indexOf(searchText, start);

                if (indexOfKeyword == -1) {
                    break;

                } else {

                    wordToSpan.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.d)), indexOfKeyword, indexOfKeyword + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(wordToSpan, TextView.BufferType.SPANNABLE);
                    // Advancing by one rather than by the phrase length lets overlapping matches
                    // count, e.g. "aa" in "aaa" gets spans 0–2 and 1–3.
                    start = indexOfKeyword + 1;
                }
            }

            // The listener captures position i, so it opens the record bound at this moment, not
            // whatever the view shows later.
            holder.viewLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int AppealRowid;
                    // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "010"
                    // yields 8; a non-numeric id throws NumberFormatException.
                    AppealRowid = Integer.decode(items.get(i).getRowId());

                    // Re-reads the field, so the next screen gets the current text even if it was
                    // never searched.
                    searchText = searchField.getText().toString().trim();

                    Intent intent = new Intent(getApplicationContext(), Searsh_Issues_02.class);

                    intent.putExtra("userID", userId);
                    intent.putExtra("user_chackID", userCheckId);
                    intent.putExtra("appealTableID", appealTableId);
                    intent.putExtra("AppealRowID", AppealRowid);
                    intent.putExtra("editnamesersh", searchText);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            });

            return view;
        }

        /**
         * Caches the two card TextViews in the view's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {

            TextView title;
            TextView viewLink;
        }
    }

    /**
     * Exit finishes with the close animation; the view item is consumed with no action; other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.action_exit:
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                finish();
                return true;

            case R.id.action_view:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only inspects the connection field without touching the database; the snackbar shows status
     * and the first search starts only when a connection exists.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {

        String status = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    status = "Check Your Internet Access!";
                } else {
                    status = "Lexora ...";
                    isSuccess = true;
                }
            } catch (Exception ex) {
                isSuccess = false;
            }
            // The result is unused; onPostExecute reads status and isSuccess from the task's
            // fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();

            if (isSuccess) {

                new IssuesSearchTask().execute();
            }
        }
    }
}

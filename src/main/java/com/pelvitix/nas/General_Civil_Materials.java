/*
 * Shows a searchable list of civil-materials records read over a JDBC connection, along with the
 * total record count, a share action on each row and a banner ad. onCreate opens the shared
 * Connection only when NetworkChecker reports connectivity, wires up the views, then starts two
 * tasks. CheckConnectionTask calls loadCount and updates the count label when a connection exists.
 * LogInsertTask writes a log row for the user id passed in the launching intent. The floating
 * button reads the search box and starts LoadCivilMaterialsTask, which queries with a LIKE pattern
 * and installs a SimpleAdapter whose rows the item listeners share as plain text. The connection,
 * statement and result set fields are shared by the activity and all its tasks, and onDestroy
 * closes the connection.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class General_Civil_Materials extends AppCompatActivity {

    EditText searchInput;

    ProgressDialog progressDialog;
    FloatingActionButton fab;
    private CoordinatorLayout coordinator;


    ListView listView;
    /**
     * label is the prefix shown before the total count. searchText is set by the floating button,
     * and by the menu search view's listener, and is read when a LoadCivilMaterialsTask is
     * constructed.
     */
    String label = "عدد الاحكام المتاحة ..", searchText = "";
    /**
     * userId comes from the "userID" intent extra; when it is zero, LogInsertTask writes nothing.
     * count holds whichever number was last shown in countView, either the table total or the size
     * of a search result.
     */
    int userId, count = 0;
    /**
     * resultSet and statement are overwritten by whichever method or task ran last, so none of
     * them may rely on a value left by another.
     */
    ResultSet resultSet;
    TextView countView;
    Statement statement;
    Connection connection;
    SimpleAdapter adapter;
    /**
     * Aliases the activity itself so anonymous listeners and the inner tasks can pass it to Toast,
     * ProgressDialog and SimpleAdapter.
     */
    final Context context = this;

    /**
     * Sends the given text through an ACTION_SEND intent of type text/plain, so any app that
     * accepts shared plain text can receive it.
     */
    public void shareText(String text) {
        String shareBody = text;
        shareBody.length();
        android.content.Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        i.setType("text/plain");
        startActivity(i);
    }

    @SuppressLint("SetTextI18n")
    public void loadCount() throws SQLException {
        Statement statement = connection.createStatement();
        resultSet = statement.executeQuery("select COUNT(General_Civil_Materials_ID) AS Count_Data_Appeal  From General_Civil_Materials ");

        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                // COUNT without GROUP BY yields a single row, so this branch sets count whenever
                // the query returns.
                if (resultSet.next()) {
                    count = resultSet.getInt("Count_Data_Appeal");
                }
                resultSet.next();
            }
            statement.cancel();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_data_appeal);
        // Keeps the soft keyboard hidden when the activity opens, even though the layout contains
        // the search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Without connectivity, connection stays null; CheckConnectionTask then reports the
        // failure and LogInsertTask skips its insert.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // The launching intent must carry extras, since getExtras returns null when there are none
        // and the getInt call would then throw.
        Bundle extra = getIntent().getExtras();
        userId = extra.getInt("userID");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("المواد المدنية..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        countView = (TextView) findViewById(R.id.tx_per_data);
        listView = (ListView) findViewById(R.id.lstcountry);
        searchInput = (EditText) findViewById(R.id.ed_searsh);

//banner AdMobs
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Each ad lifecycle event shows a toast carrying a short letter tag.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(context, "S", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(context, "F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText(context, " F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded() {
                Toast.makeText(context, " L", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdOpened() {
                Toast.makeText(context, " O", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked() {
                Toast.makeText(context, " C", Toast.LENGTH_LONG).show();
            }
        });

        coordinator = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // CheckConnectionTask only reads the connection field set above, so it must start after
        // the connection attempt.
        new CheckConnectionTask().execute();
        // The count task runs asynchronously, so this line shows 0 until the task shows the count.
        countView.setText(label + ":- " + count);
        // Logging runs independently of the connection check but relies on connection having been
        // assigned earlier in this same onCreate.
        new LogInsertTask().execute();

        // Long press and tap do the same thing: read the prepared "data_share" text from the row's
        // map, prepend a fixed header and separator, and share it. adapter is non-null here
        // because the list only has rows once LoadCivilMaterialsTask has set it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap item = (HashMap) adapter.getItem(position);
                String shareData = (String) item.get("data_share");
                shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى\nhttp://play.google.com/store/apps/details?id=com.pelvitix.nas" + "\n\n---------------------------------\n" + shareData);
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap item = (HashMap) adapter.getItem(position);
                String shareData = (String) item.get("data_share");
                shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى\nhttp://play.google.com/store/apps/details?id=com.pelvitix.nas" + "\n\n---------------------------------\n" + shareData);
            }
        });
        fab = (FloatingActionButton) findViewById(R.id.flop_data);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input shows an error on the field and leaves searchText
                // unchanged, so the toast below repeats the previous search text, or nothing the
                // first time.
                if (searchInput.getText().toString().trim().length() == 0) {
                    searchInput.setError(" يجب ادخل نص !");
                } else {
                    searchText = searchInput.getText().toString().trim();
                    new LoadCivilMaterialsTask().execute();
                }
                Toast.makeText(context, searchText, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Closes the single connection opened in onCreate; it is never reopened, so each activity
     * instance uses one connection for its whole life.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        String status = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... arg0) {

            try {
                // connection is only read here, never opened, so the result reflects the attempt
                // made in onCreate.
                if (connection == null) {
                    status = "Check Your Internet Access!";
                } else {
                    status = "Avosmis+ ...";
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar.make(coordinator, status, Snackbar.LENGTH_LONG)
                    .show();
            if (connected) {
                try {
                    loadCount();
                    countView.setText(label + ":- " + count);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LogInsertTask extends AsyncTask<Void, String, String> {
        Boolean logged = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String sql = "";
            if (userId != 0) {
                try {
                    if (connection != null) {
                        sql = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)" +
                                "VALUES('" + userId + "','" + "General_Civil_Materials" + "','" + "لايوجد" + "');";
                        statement = connection.createStatement();
                        resultSet = statement.executeQuery(sql);

                        if (resultSet.next()) {
                            logged = true;
                        } else {
                            logged = false;
                        }
                    }

                } catch (Exception e) {
                    logged = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadCivilMaterialsTask extends AsyncTask<Void, String, String> {
        Boolean finished = false;
        /**
         * The single ? placeholder receives searchPattern. For searchText abc the bound value is
         * %abc%, which matches any Civil_Subject containing abc; a % or _ typed by the user keeps
         * its wildcard meaning.
         */
        String sql = "SELECT Civil_Num , Civil_Year ,Civil_Adress , Civil_Nots ,Civil_Subject  " +
                "FROM Get_General_Civil_Materials  where Civil_Subject Like ?";
        // search text captured when the task is created, bound as a query parameter
        String searchPattern = "%" + searchText + "%";

        List<Map<String, String>> rows = null;

        @Override
        protected void onPreExecute() {
            // rows is created fresh on each run so results from an earlier search are not mixed
            // in.
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                PreparedStatement preparedStatement = connection.prepareStatement(sql);
                preparedStatement.setString(1, searchPattern);
                statement = preparedStatement;
                resultSet = preparedStatement.executeQuery();
                Map datanum;

                while (resultSet.next()) {
                    // Each row becomes a map whose keys match the from array below. data_share
                    // also joins all five columns, with labels and line breaks, into the text the
                    // share listeners send.
                    datanum = new HashMap<String, String>();
                    datanum.put("data_appealnum", resultSet.getString("Civil_Num"));
                    datanum.put("data_appealyear", resultSet.getString("Civil_Year"));
                    datanum.put("data_appealadress", resultSet.getString("Civil_Adress"));
                    datanum.put("data_appealnots", resultSet.getString("Civil_Nots"));
                    datanum.put("data_appealsubject", resultSet.getString("Civil_Subject"));
                    datanum.put("data_share", "رقم الطعن :\n" + resultSet.getString("Civil_Num")
                            + "\n" + "سنة الطعن: " + "\n" + resultSet.getString("Civil_Year")
                            + "\n" + "عنوان القاعدة: " + "\n" + resultSet.getString("Civil_Adress")
                            + "\n" + "الموجز :\n" + resultSet.getString("Civil_Nots")
                            + "\n" + "القاعدة: " + "\n" + resultSet.getString("Civil_Subject"));

                    rows.add(datanum);
                }
                // from and to are paired by index, so the first key fills tx_data_appeal_num in
                // the show_data_appeal_card layout, and so on.
                String from[] = {"data_appealnum", "data_appealyear", "data_appealadress", "data_appealnots", "data_appealsubject"};
                int[] to = {R.id.tx_data_appeal_num, R.id.tx_data_appeal_year, R.id.tx_data_appeal_adress, R.id.tx_data_appeal_nots, R.id.tx_data_appeal_subject};
                // adapter is assigned on the background thread but only attached to the list in
                // onPostExecute on the UI thread.
                adapter = new SimpleAdapter(context, rows, R.layout.show_data_appeal_card, from, to);
                // finished is set only after the adapter exists, so onPostExecute can tell a full
                // run from one cut short by an exception.
                finished = true;
                statement.cancel();
            } catch (SQLException | NullPointerException e2) {

            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String r) {
            // If the query throws before the adapter is built, the list is cleared instead of
            // showing a previous result.
            if (!finished) {
                adapter = null;
            }
            // A search returning 7 rows shows 7, while a failed run shows 0 and leaves the list
            // empty.
            count = adapter == null ? 0 : adapter.getCount();
            listView.setAdapter(adapter);
            countView.setText(" عدد الاحكام :   " + count);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Inflates the shared main menu and hides the add, view and search items. The hidden search
     * item's view still gets a hint and a listener that copies typed text into searchText,
     * clearing it when the text is empty; submitting only consumes the event.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    searchText = "";
                } else {
                    searchText = newText;
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Exit calls stopService with this activity's class and then finishes. Add is consumed
        // with no action, and any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_exit:
                stopService(new Intent(context, General_Civil_Materials.class));
                finish();
                return true;

            case R.id.action_add:

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

/*
 * Shows laws for one category and subject taken from the launching intent, reading them from a
 * remote SQL view over a JDBC connection opened in onCreate. Two buttons pick the listing: one
 * loads rank 1 entries, the other searches rank 2 entries by name, and tapping a rank 1 entry
 * loads the rank 2 entries that share its code. Three AsyncTask inner classes run the queries off
 * the main thread, store a SimpleAdapter in the shared adapter field and attach it in
 * onPostExecute. The displayMode field records which listing is showing and decides whether a tap
 * drills down or a long press opens the copy/share dialog.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lawes_Main_C extends AppCompatActivity {

    final Context context = this;
    ListView listView;
    SimpleAdapter adapter;
    /**
     * displayMode is 0 until a button is pressed, 1 for the rank 1 listing, 2 for the search
     * listing and 3 after a drill-down; subjectId and lawsCode are overwritten by the tap handler
     * before each drill-down task is built.
     */
    int categoryId, subjectId, resultCount = 0, displayMode, lawsCode;
    /**
     * searchText starts empty, so a search run before any query is typed uses the pattern %% and
     * matches every non-null name in the category.
     */
    String selectedName, searchText = "", titleText, shareUrl;
    TextView titleView;
    ProgressDialog progressDialog;
    Button endexButton, allButton;
    Menu optionsMenu;
    Connection connection;
    /**
     * resultSet is reassigned by whichever task ran last; each task reads it only inside its own
     * doInBackground.
     */
    ResultSet resultSet;

    /**
     * Puts the given text on the system clipboard as plain text and confirms with a short toast
     * placed 50 pixels in from the bottom-right corner.
     */
    private void copyToClipboard(Context context,String selectedName) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", selectedName);
        clipboard.setPrimaryClip(clip);
        Toast toast = Toast.makeText(getApplicationContext(), "Copied Text", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT , 50, 50);
        toast.show();

    }

    /**
     * Hands the message to an app that accepts ACTION_SEND plain text.
     */
    public void shareText(String messageText) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, messageText);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);

    }


    /**
     * Offers two actions on the long-pressed entry; both use titleText and selectedName joined by
     * a newline, so selectedName must be set before the dialog is shown, as the long-press handler
     * does.
     */
    public void showShareDialog() {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_menu_manage);

        builder.setItems(new CharSequence[]
                        {"Copy ..","share .." }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item: 0 for the first label (copy), 1
                        // for the second (share).
                        switch (which) {
                            case 0:
                                copyToClipboard(context,( titleText + "\n" + selectedName ));
                                break;
                            case 1:
                                shareUrl = "http://play.google.com/store/apps/details?id=com.pelvitix.nas";
                                // The shared text puts a fixed Arabic line, shareUrl and a dashed
                                // separator line before the same title and name that the copy
                                // action uses.
                                shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى\n"
                                        + shareUrl+"\n-------------------------------\n "
                                        + titleText + "\n" + selectedName);
                                break;
                        }
                    }
                });
        // Create the AlertDialog object and show it
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_c);
        Intent intent = getIntent();
        // getExtras() is used without a null check, so this activity must be started with an
        // intent carrying eg_aid, eg_bid and eg_bname; a missing int extra reads as 0.
        categoryId = intent.getExtras().getInt("eg_aid");
        subjectId = intent.getExtras().getInt("eg_bid");
        titleText = intent.getExtras().getString("eg_bname");

        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        String AppName = "القانون..";
        toolbar.setSubtitle(AppName);
        toolbar.setSubtitleTextColor(Color.BLUE);
        this.setSupportActionBar(toolbar);

        // connection stays null when the connectivity check fails or throws a
        // NullPointerException; both button handlers test for null before starting a query.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch (NullPointerException e)
        {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // Ads are initialized with an empty completion callback and the banner request is issued
        // right away, not after initialization finishes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        } );
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listView = (ListView) findViewById(R.id.lstcountry);
        titleView = (TextView) findViewById(R.id.tx_data) ;
        titleView.setText(titleText) ;
        // A long press acts only in mode 2 (search results); it returns true in every mode, so the
        // press is consumed and no click follows.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // getItem returns the row map built by the task that produced the current list,
                // keyed as in doInBackground.
                HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);

                if (displayMode == 2)
                {
                    selectedName = map.get("eg_bname");
                    showShareDialog();
                }
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);

                // A tap drills down only from the rank 1 listing; in other modes it does nothing.
                if (displayMode == 1)
                {
                    String name = map.get("eg_bname");
                    // Integer.decode also accepts hex and octal forms, so a value such as 010 is
                    // read as 8 rather than 10; a null or non-numeric column value throws.
                    subjectId = Integer.decode(map.get("eg_bid"));
                    lawsCode = Integer.decode(map.get("eg_lawscode"));
                    // The tapped name is appended under the current header, e.g. the rank 1 label
                    // becomes that label, a newline, then the entry name; LawsByCodeTask later
                    // appends the count below it.
                    titleView.setText(titleView.getText().toString() + "\n" + name);
                    // The task copies subjectId and lawsCode in its constructor, so both must be
                    // assigned before this line.
                    new LawsByCodeTask().execute();
                }
            }});

        endexButton = (Button) findViewById(R.id.but_endex);
        endexButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // With a null connection the task would throw inside doInBackground at
                // connection.createStatement, so the query is not started.
                if (connection == null) {
                    Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                    return;
                }
                displayMode = 1;
                // optionsMenu is set in onCreateOptionsMenu, so this relies on the menu having
                // been created before the button is pressed; search applies only to mode 2, so it
                // is hidden here.
                optionsMenu.findItem(R.id.action_search).setVisible(false);
                // Resetting the header drops any lines appended by earlier drill-downs or
                // searches.
                titleView.setText(titleText);
                new LawsByRankTask().execute();
            }
        });

        allButton = (Button) findViewById(R.id.but_all);
        allButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (connection == null) {
                    Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                    return;
                }
                // Mode 2 shows the search action and runs a search right away with the current
                // searchText, which is empty the first time, so all rank 2 entries of the category
                // are listed.
                displayMode = 2;
                optionsMenu.findItem(R.id.action_search).setVisible(true);
                titleView.setText(titleText);
               new SearchLawsTask().execute();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate, if one was obtained; a close failure is only
        // logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the menu and hides add, view and search at first; search becomes visible only when
     * the all button sets mode 2, and view only while the query box holds text.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        optionsMenu.findItem(R.id.action_add).setVisible(false);
        optionsMenu.findItem(R.id.action_view).setVisible(false);
        optionsMenu.findItem(R.id.action_search).setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView =(SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query shows exit and hides view but leaves the previous non-empty value
                // in searchText, which the next search started by the all button still uses.
                if (TextUtils.isEmpty(query)) {
                    optionsMenu.findItem(R.id.action_exit).setVisible(true);
                    optionsMenu.findItem(R.id.action_view).setVisible(false);
                } else {
                    searchText = query.toString();
                    optionsMenu.findItem(R.id.action_exit).setVisible(false);
                    optionsMenu.findItem(R.id.action_view).setVisible(true);
                }
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String newText) {
            return true;
            }
        });
       return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_exit) {
            stopService(new Intent(context,Lawes_Main_C.class));
            finish();
            return true;
        }

        // Reruns the search with the text typed so far; each run appends another count line to the
        // header instead of resetting it.
        if (id == R.id.action_view) {
            new SearchLawsTask().execute();
            return true;
        }

        if (id == R.id.action_search) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the rank 1 entries for the category and subject captured at construction; it is
     * started only in mode 1.
     */
    @SuppressLint("StaticFieldLeak")
    public class LawsByRankTask extends AsyncTask<Void, String, String> {

        int categoryId, subjectId;
        String query = "";
        List<Map<String, String>> lawsList = null ;

        public LawsByRankTask() {
            this.categoryId = Lawes_Main_C.this.categoryId ;
            this.subjectId = Lawes_Main_C.this.subjectId;
            this.query = "select * from V_eg_laws where eg_a_id  = '" + this.categoryId + "' and eg_b_id  = '" + this.subjectId + "' and eg_laws_rank  = '1'";
         }

        @Override
        protected void onPreExecute() {

            // A fresh list per run, created on the main thread before doInBackground fills it.
            lawsList = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {


            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);

                // Each row becomes a map with five keys; eg_bname holds the law name column, is
                // the only key shown in the card, and is the key the click and long-press handlers
                // read for the name.
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<>();
                    datanum.put("eg_lawsid", resultSet.getString("eg_laws_id"));
                    datanum.put("eg_bid", resultSet.getString("eg_b_id"));
                    datanum.put("eg_lawsrank", resultSet.getString("eg_laws_rank"));
                    datanum.put("eg_lawscode", resultSet.getString("eg_laws_code"));
                    datanum.put("eg_bname", resultSet.getString("eg_laws_name"));
                    lawsList.add(datanum);
                }

                String[] from = new String[]{"eg_bname"};
                int[] views = new int[]{R.id.tx_eg_a_name};

                // The adapter is built on the background thread and stored in the activity field;
                // onPostExecute attaches it only if no SQLException occurred.
                adapter = new SimpleAdapter(context, lawsList, R.layout.lawes_main_card, from, views);
                statement.close();

            } catch (SQLException e) {
                // A non-null return signals failure: onPostExecute shows the connection error
                // toast and leaves the previous list in place.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            listView.setAdapter(adapter);
            // The header is replaced by a fixed label, so a drill-down tap appends the entry name
            // under that label.
            titleView.setText("بيان ");
        }
    }

    /**
     * Searches rank 2 entries of the category whose name contains searchText.
     */
    @SuppressLint("StaticFieldLeak")
    public class SearchLawsTask extends AsyncTask<Void, String, String> {

        /**
         * The field initializer and the constructor run when the task is created, so later edits
         * to categoryId or searchText do not affect a task already started.
         */
        int categoryId = Lawes_Main_C.this.categoryId;
        String query = "";
        String searchPattern;
        List<Map<String, String>> lawsList = null ;

        public SearchLawsTask() {

            // The search text is bound as a parameter rather than concatenated into the SQL
            this.query = "select * from V_eg_laws where eg_a_id  = ? and eg_laws_rank  = '2' and eg_laws_name Like ? ";
            // Wraps the text for a contains match, e.g. searchText abc gives %abc%; this pattern
            // is bound as parameter 2, and the category id, as a string, as parameter 1.
            this.searchPattern = "%" + searchText + "%";

        }

        @Override
        protected void onPreExecute() {

            lawsList = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {


            try {
                PreparedStatement statement = connection.prepareStatement(query);
                statement.setString(1, String.valueOf(this.categoryId));
                statement.setString(2, searchPattern);
                resultSet = statement.executeQuery();

                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<>();
                    datanum.put("eg_lawsid", resultSet.getString("eg_laws_id"));
                    datanum.put("eg_bid", resultSet.getString("eg_b_id"));
                    datanum.put("eg_lawsrank", resultSet.getString("eg_laws_rank"));
                    datanum.put("eg_lawscode", resultSet.getString("eg_laws_code"));
                    datanum.put("eg_bname", resultSet.getString("eg_laws_name"));
                    lawsList.add(datanum);
                }

                String[] from = new String[]{"eg_bname"};
                int[] views = new int[]{R.id.tx_eg_a_name};

                adapter = new SimpleAdapter(context, lawsList, R.layout.lawes_main_card_01, from, views);
                statement.close();

            } catch (SQLException e) {
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            // resultCount is the number of rows returned; it is appended with the search text
            // under the existing header, e.g. a header T with 4 matches for abc shows T, then a
            // line with the count 4 and abc.
            resultCount = adapter.getCount();
            listView.setAdapter(adapter);
            titleView.setText(titleView.getText() +"\n"+ "**  العدد : - ( " + resultCount + " )  - " + searchText);
        }
    }

    /**
     * Loads the rank 2 entries within the same category that share the tapped entry's subject and
     * code.
     */
    @SuppressLint("StaticFieldLeak")
    public class LawsByCodeTask extends AsyncTask<Void, String, String> {

        int categoryId, subjectId,lawsCode;
        String query = "";
        List<Map<String, String>> lawsList = null ;

        public LawsByCodeTask() {
            this.categoryId = Lawes_Main_C.this.categoryId ;
            this.subjectId = Lawes_Main_C.this.subjectId ;
            this.lawsCode = Lawes_Main_C.this.lawsCode ;
            this.query = "select * from V_eg_laws where eg_a_id  = '" + this.categoryId + "' and eg_b_id  = '" + this.subjectId + "' and eg_laws_code  = '" + this.lawsCode + "' and eg_laws_rank  = '2'";

        }

        @Override
        protected void onPreExecute() {

            lawsList = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {


            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);

                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<>();
                    datanum.put("eg_lawsid", resultSet.getString("eg_laws_id"));
                    datanum.put("eg_bid", resultSet.getString("eg_b_id"));
                    datanum.put("eg_lawsrank", resultSet.getString("eg_laws_rank"));
                    datanum.put("eg_lawscode", resultSet.getString("eg_laws_code"));
                    datanum.put("eg_bname", resultSet.getString("eg_laws_name"));
                    lawsList.add(datanum);
                }

                String[] from = new String[]{"eg_bname"};
                int[] views = new int[]{R.id.tx_eg_a_name};

                adapter = new SimpleAdapter(context, lawsList, R.layout.lawes_main_card_01, from, views);
                statement.close();

            } catch (SQLException e) {
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            // Mode 3 turns off both the tap drill-down and the long-press share until a button
            // resets the mode.
            displayMode = 3;
            resultCount = adapter.getCount();
            listView.setAdapter(adapter);
            // Appends the row count below the name line added by the tap handler.
            titleView.setText(titleView.getText().toString() +  "\n" + "العدد : - " + resultCount );
         }
    }


}

/*
 * Lists the subject text of the rows in one group, chosen on the previous screen, that match a
 * search phrase, and lets the user save a description against a chosen row. onCreate tries to open
 * one JDBC connection, reads the IDs and the phrase from the launching intent, and starts
 * ConnectionCheckTask; when a connection exists its onPostExecute runs LoadAppealDataTask, so the
 * list fills without a button press. Tapping a row stores its ID in appealRowId and opens
 * AppealInsertDialog, whose OK button inserts the four IDs and the typed text into Issues_Appeal
 * through the shared connection. The floating button reruns the search with the field's current
 * text.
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
import android.view.Window;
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

public class Get_Issues_Appeal_Data extends AppCompatActivity {
    /**
     * Shared by the dialog and both tasks and closed in onDestroy; it stays null when the network
     * check fails.
     */
    Connection connection;
    ProgressDialog progressDialog;
    Statement               statement;
    ResultSet               resultSet;
    private CoordinatorLayout coordinatorLayout;
    FloatingActionButton floatingButton;
    EditText searchField;
    /**
     * Read by LoadAppealDataTask when it is constructed, so it must hold the phrase before any
     * task is created.
     */
    String searchText ="";
    SimpleAdapter adapter;
    ListView listView;
    /**
     * appealTableId is fixed for this screen, limits the search to one group and is written into
     * each insert; appealRowId is overwritten on each row tap and read when the dialog's OK button
     * builds its INSERT.
     */
    int userId,userCheckId,placeId,issuesFilesId,appealTableId,appealRowId;
    String searchSubject;
    final Context context = this;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_issues_appeal);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {

            // A connection is attempted only when NetworkChecker reports connectivity; otherwise,
            // or on a NullPointerException, a toast is shown and connection stays null.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();

            }else{ Toast.makeText(context, " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644...", Toast.LENGTH_LONG).show();         }

        } catch (NullPointerException ex) {
            Toast.makeText(context, " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // The intent must carry extras; missing int keys read as 0, and Subject_Searsh must be
        // present because it is trimmed below.
        Intent intent = getIntent();
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        issuesFilesId = intent.getExtras().getInt("Issues_FilesID");
        appealTableId = intent.getExtras().getInt("appealTableID");
        searchSubject = intent.getExtras().getString("Subject_Searsh");

        final Toolbar toolbar =(Toolbar) findViewById(R.id.toolbar) ;
        toolbar.setSubtitle(" \u0641\u0649  \u0627\u0644\u0646\u0642\u0636");
        toolbar.setSubtitleTextColor(Color.BLUE);

        setSupportActionBar(toolbar);


        listView=(ListView)findViewById(R.id.lstcountry);
        searchField =(EditText) findViewById(R.id.ed_searsh);
        searchField.setText(searchSubject);
        // Seeded here, before ConnectionCheckTask starts, so the automatic load searches with the
        // phrase from the previous screen.
        searchText=searchSubject.trim();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Reports the connection state and, when one exists, triggers the first load.
        new ConnectionCheckTask().execute();
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps come from LoadAppealDataTask; AppealRowID is decoded, e.g. "340" to 340,
                // and stored in the field before the dialog opens, since the INSERT reads it only
                // when OK is tapped.
                HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(i);
                String rowId = item.get("AppealRowID");
                 appealRowId=Integer.decode(rowId);
                AppealInsertDialog appealDialog = new AppealInsertDialog();
                appealDialog.show7((AppCompatActivity)context);


            }
        });
        floatingButton=(FloatingActionButton)findViewById(R.id.flop_data);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only marks the field with an error and keeps the
                // previous searchText; the toast below shows searchText in both branches.
                if(searchField.getText().toString().trim().length()==0)
                {
                    searchField.setError(" \u064a\u062c\u0628 \u0627\u062f\u062e\u0644 \u0646\u0635 !");
                }
                else{
                    searchText=searchField.getText().toString().trim();

                    new LoadAppealDataTask().execute();
                }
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
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // All three items are hidden, but the search action's SearchView still gets a listener;
        // clearing its text resets searchText to empty, and submit does nothing.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        SearchView searchView=(SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search)) ;
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if(TextUtils.isEmpty(newText))
                {
                    searchText="";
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
        int id = item.getItemId();

        // Exit sets the closing animation and finishes; action_view is consumed with no effect;
        // other items go to the default handling.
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

    /**
     * Builds and shows the description prompt for the row in appealRowId; message holds the text
     * of the last outcome.
     */
    public class AppealInsertDialog {
        String message;

        public void show7(final AppCompatActivity activity) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back cannot dismiss it, so only the OK and cancel views close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.prompts_issues_appeal);
                // A transparent window background, so only the layout's own drawing shows.
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                final EditText subjectField=(EditText)dialog.findViewById(R.id.ed_subject);
                TextView okButton = (TextView) dialog.findViewById(R.id.txb);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismissed before the text is checked, so empty input closes the prompt
                        // and the user must tap the row again.
                        dialog.dismiss();

                        String txtSubject=subjectField.getText().toString();
                        if(txtSubject.length()==0) {
                            Toast.makeText(context, "\u0644\u0627\u0628\u062f \u0645\u0627 \u0627\u062f\u062e\u0627\u0644 \u0646\u0635 ..." , Toast.LENGTH_LONG).show();
                        }
                        else {
                            // The four IDs are int fields written as quoted literals and only the
                            // description is bound to the placeholder; with issuesFilesId 5,
                            // placeId 2, appealTableId 12 and appealRowId 340 the values read
                            // ('5','2','12','340',?).
                            String query="INSERT INTO Issues_Appeal " +
                                    "(Issues_Files_ID" +
                                    ",Place_ID" +
                                    ",Issues_Appeal_Table_ID" +
                                    ",Issues_Appeal_Row_ID" +
                                    ",Issues_Appeal_Describe)" +
                                    "VALUES(" +
                                    "'"+issuesFilesId +"'," +
                                    "'"+placeId +"'," +
                                    "'"+appealTableId +"'," +
                                    "'"+appealRowId +"'," +
                                    "?" +
                                    ");";


                            try {
                                if (connection == null) {
                                    message="Error in connection ....  ";
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                                }else{

                                    // Runs on the UI thread when OK is tapped; any exception turns
                                    // message into "Error: " plus its text, and success sets it to
                                    // "successfull".
                                    PreparedStatement statement = connection.prepareStatement(query);
                                    statement.setString(1, txtSubject);
                                     statement.executeUpdate();
                                    message="successfull";

                                }

                            } catch (Exception ex) {
                                message="Error: " + ex.getMessage();
                            }
                            Toast.makeText(getOuter().context, message, Toast.LENGTH_LONG).show();

                        }

                    }
                });
                TextView cancelButton = (TextView) dialog.findViewById(R.id.txa);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                    }
                });

                dialog.show();
            } catch (NullPointerException ex) {
                // A NullPointerException while building the prompt is caught before dialog.show,
                // so nothing appears but a short toast; its text is kept in message.
                message = ex.getMessage();
                Toast.makeText(context, "\u0639\u0641\u0648\u0627..", Toast.LENGTH_SHORT).show();

            }
        }

        final Get_Issues_Appeal_Data getOuter() {
            return Get_Issues_Appeal_Data.this;
        }
    }
    /**
     * Loads the matching rows of the current group off the UI thread and attaches the adapter in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadAppealDataTask extends AsyncTask<Void, String, String> {
        List<Map<String  , String >> myData = null;
        Boolean loaded=false;
        /**
         * Both values are fixed at construction: appealTableId 12 and searchText "land" give WHERE
         * IDDD = '12' and subjectt Like '%land%', with the pattern bound to the placeholder.
         */
        String  query="SELECT  IDDD AS Issues_Appeal_Table_ID, " +
                "Nameee AS Issues_Appeal_Table_Name, IDD AS Issues_Appeal_Row_ID " +
                ",subjectt FROM VA_DataAll_Naqd WHERE IDDD  = '"+appealTableId+"' and subjectt Like ?";
        String  searchPattern="%"+searchText+"%";

        @Override
        protected void onPreExecute() {
            myData = new ArrayList<Map<String  , String >>() ;


        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected String doInBackground(Void... params) {

            // Without a connection no adapter is built and onPostExecute reattaches the field's
            // current adapter, null before the first successful run.
            if (connection == null) {
                return null;
            }
            try {
                PreparedStatement preparedStatement = connection.prepareStatement(query);
                preparedStatement.setString(1, searchPattern);
                statement = preparedStatement;
                resultSet = preparedStatement.executeQuery();
                while(resultSet.next()) {
                    // AppealRowID keeps the row ID for the click handler; subjectts is the only
                    // value displayed.
                    Map<String,String> datanum= new HashMap<String,String>();
                    datanum.put("AppealRowID", resultSet.getString("Issues_Appeal_Row_ID"));
                    datanum.put("subjectts",  resultSet.getString("subjectt"));

                    myData.add(datanum);
                }

                String[] from={"subjectts"};
                int[] to={R.id.tx_data_appeal};
                // Built on the worker thread; only onPostExecute, on the UI thread, hands it to
                // the ListView.
                adapter = new SimpleAdapter(context,myData,R.layout.get_issues_appeal_data_card,from,to);
                statement.cancel();
            } catch (SQLException e) {

            }

            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            listView.setAdapter(adapter);
        }

    }
    /**
     * Unlike the list screen's version, a found connection here starts the first data load.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String statusMessage="";
        Boolean connected=false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Null means the attempt in onCreate failed or was skipped; only the field is
                // inspected, with no network call.
                if (connection == null) {
                    statusMessage ="Check Your Internet Access!";
                } else {
                    connected=true;
                    statusMessage = "avosmis plus ...";


                }
            } catch (Exception exception) {
                connected=false;

            }

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            // With no connection only the Snackbar appears; the floating button can still run a
            // task, which returns early.
            if (connected) {
                new LoadAppealDataTask().execute();
            }
        }
    }

}

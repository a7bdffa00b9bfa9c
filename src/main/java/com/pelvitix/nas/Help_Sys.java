/*
 * Shows a list of help topics read from a database and, when one is tapped, a dialog listing that
 * topic's answers. onCreate opens a JDBC connection only when the network check passes, then
 * starts ConnectionCheckTask, whose onPostExecute starts LoadHelpListTask to fill helpList. A tap
 * records the topic ID in selectedId, starts LoadAnswersTask and shows HelpDialog. The dialog
 * assigns dialogList, which the answers task later fills. Both tasks share the connection and the
 * resultSet field, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Help_Sys extends AppCompatActivity {
    Connection connection;
    /**
     * Shared by both query tasks; each one overwrites it with its own query's rows.
     */
    ResultSet resultSet;
    ProgressDialog progressDialog;

    ListView helpList,dialogList;
    SimpleAdapter helpAdapter;

    SimpleAdapter answerAdapter;

    /**
     * ID of the last tapped help topic. The LoadAnswersTask field initializer reads it when the
     * task object is constructed, not when the task runs.
     */
    int selectedId;

    final Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_sys);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The connection stays null when the network check fails or a NullPointerException is
        // thrown here. ConnectionCheckTask tests it for null before any query is started.
        try {
            if (NetworkChecker.isConnected(context)) {
                 connection = DatabaseConnector.getConnection();

            } else {
                Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
            toast.show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        helpList = (ListView) findViewById(R.id.simpleListView);
        // The help list is loaded only from this task's onPostExecute, and only if the connection
        // is non-null.
        new ConnectionCheckTask().execute((Void[]) null);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Gets the ad view defined in the layout.
        AdView adView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        helpList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                // Each row map was built in LoadHelpListTask, so ListID holds the AvoHelp_ID
                // column as text.
                HashMap<String, String> map = (HashMap<String, String>) helpAdapter.getItem(position);

                // Integer.decode also accepts octal and hex forms: "12" gives 12, but "012" gives
                // 10 and "0x12" gives 18. A null or non-numeric ID throws.
                selectedId = Integer.decode(map.get("ListID"));
                // selectedId must be set before this constructor call, because the task builds its
                // query string in a field initializer.
                new LoadAnswersTask().execute((Void[]) null);

                // The dialog is shown synchronously here, so dialogList is assigned before the
                // answers task's onPostExecute runs later on the main thread.
                HelpDialog helpDialog = new HelpDialog();
                helpDialog.showHelpDialog(Help_Sys.this);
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

    /**
     * Builds a title-less dialog with a transparent window background. Because it is not
     * cancelable, the back key and outside taps leave it open; the floating button closes it.
     */
    public class HelpDialog {
        public void showHelpDialog(final AppCompatActivity activity) {
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_help_main);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Stored in the activity field so LoadAnswersTask can attach its adapter. Each new
                // dialog replaces the reference.
                dialogList = (ListView) dialog.findViewById(R.id.lstcountry);
                FloatingActionButton closeButton = (FloatingActionButton) dialog.findViewById(R.id.fab);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
            } catch (NullPointerException e) {
                e.getMessage();
                Toast toast = Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }


    /**
     * connected is true only when onCreate obtained a connection; the check itself does no I/O.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean connected = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (connection != null) connected = true;
            } catch (Exception ex) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Without a connection nothing further runs, and helpList stays without an adapter.
            if (connected) {
                new LoadHelpListTask().execute((Void[]) null);
            }
        }
    }

    /**
     * Reads every AvoHelp row, sorted by AvoHelp_Sort, into helpRows and builds helpAdapter in the
     * background; onPostExecute then attaches it on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadHelpListTask extends AsyncTask<Void, String, String> {

        Boolean result = false;
        String helpQuery = "select * from AvoHelp ORDER BY AvoHelp_Sort";
        List<Map<String, String>> helpRows = null;

        @Override
        protected void onPreExecute() {
            // A fresh list for each run, created on the main thread before doInBackground starts.
            helpRows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // SQL and NullPointerException failures are swallowed. On a first load this leaves
                // helpAdapter null, so the list shows nothing.
                try {

                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(helpQuery);

                    while (resultSet.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        // ListID carries the row ID for the click handler; only servicename is
                        // displayed, bound to txt_list.
                        datanum.put("ListID", resultSet.getString("AvoHelp_ID"));
                        datanum.put("servicename", resultSet.getString("AvoHelp_Name"));
                        helpRows.add(datanum);
                    }

                    String[] from = {"servicename"};
                    int[] to = {R.id.txt_list};

                    helpAdapter = new SimpleAdapter(context, helpRows, R.layout.content_main_list, from, to);
                    statement.cancel();

                } catch (SQLException e) {
                }

            } catch (NullPointerException e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // A null adapter leaves the list empty.
            helpList.setAdapter(helpAdapter);
        }

    }

    /**
     * Reads the answers for selectedId from Get_AvoHelpAnswer into answerAdapter, which
     * onPostExecute attaches to the dialog's list.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadAnswersTask extends AsyncTask<Void, String, String> {
        Boolean result = false;
        /**
         * Built once, when the task is constructed. For a selectedId of 7 the WHERE clause reads
         * AvoHelp_ID = '7'.
         */
        String answersQuery = "select AvoHelp_ID , AvoHelpAnswer_Name from Get_AvoHelpAnswer where AvoHelp_ID = '" + selectedId + "'";
        List<Map<String, String>> answerRows = null;

        @Override
        protected void onPreExecute() {
            answerRows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(answersQuery);

                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    // Only UnionsName is displayed, bound to tx_eg_a_name; PlaID carries the topic
                    // ID along with it.
                    datanum.put("PlaID", resultSet.getString("AvoHelp_ID"));
                    datanum.put("UnionsName", resultSet.getString("AvoHelpAnswer_Name"));
                    answerRows.add(datanum);
                }
                String[] from = {"UnionsName"};
                int[] to = {R.id.tx_eg_a_name};

                answerAdapter = new SimpleAdapter(context, answerRows, R.layout.lawes_main_card_01, from, to);
                statement.cancel();
                // Set only after the adapter is built, so any SQLException leaves it false.
                result = true;


            } catch (SQLException ex) {
                // Cleared so the dialog list is emptied rather than keeping the answers of a
                // previous topic.
                answerAdapter = null;

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after HelpDialog has set dialogList; a null adapter empties the list.
            dialogList.setAdapter(answerAdapter);
            // this.result is the Boolean field. The parameter of the same name is always null,
            // because doInBackground returns null.
            if(!this.result) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

}

/*
 * Shows one of five lists about a single case file, chosen by the integer extra "action": clients
 * with their procurations, litigants, documents, bailiff proceedings or court sessions. onCreate
 * opens a database connection, reads the file and place ids from the intent, sets the toolbar
 * subtitle and starts the matching AsyncTask. Each task runs its query on a worker thread, turns
 * every row into a map of display strings, and builds a SimpleAdapter that its onPostExecute
 * attaches on the UI thread, together with a row count. The connection, result set and adapter are
 * activity fields shared with the inner task classes, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class R_Issues_Procurations_Clients extends AppCompatActivity {

    TextView dataView, countView;
    ListView listView;
    /**
     * Opened once in onCreate, used by whichever task runs, and closed in onDestroy; it is null
     * when the device is offline.
     */
    Connection connection;
    /**
     * Overwritten by the running task's query; the rows it yields are copied into maps before the
     * task finishes.
     */
    ResultSet resultSet;
    /**
     * Stays null until a task's query succeeds, so each onPostExecute treats null as a failed
     * load.
     */
    SimpleAdapter adapter;
    /**
     * filesId and placeId filter every query; action picks the subtitle and the task.
     * Bundle.getInt yields 0 for a missing key, and an action of 0 loads nothing.
     */
    int resultCount, filesId, placeId, action;
    String issuesData, subtitle;

    /**
     * The activity itself, used for toasts, the progress dialog and the adapters, including from
     * worker threads.
     */
    final Context context = this;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_issues_procurations_clients);


        try {
            // When the network check fails, connection stays null and no task is started below.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            // A NullPointerException while checking or connecting gets the same error toast as
            // being offline.
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);


        // getExtras() is assumed non-null; an intent started without extras throws here.
        Intent i = getIntent();
        i.getExtras().getInt("userID");
        placeId = i.getExtras().getInt("PlaceID");
        filesId = i.getExtras().getInt("Issues_FilesID");

        // Header text shown unchanged above the list.
        issuesData = i.getExtras().getString("Issues_data");
        action = i.getExtras().getInt("action");
        // Values outside 1 to 5 leave subtitle null, so the toolbar shows no subtitle and no task
        // is started below.
        if (action == 1) {
            subtitle = "موكلين الدعوى ..";
        } else if (action == 2) {

            subtitle = "خصوم الدعوى ..";
        } else if (action == 3) {
            subtitle = "مستندات الدعوى ..";
        } else if (action == 4) {
            subtitle = "المحضرين ..";
        } else if (action == 5) {
            subtitle = "جلسات الدعوى ..";
        }



        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setSubtitle(subtitle);
        myToolbar.setSubtitleTextColor(android.graphics.Color.BLUE);
        setSupportActionBar(myToolbar);

        dataView = findViewById(R.id.tx_Issues_data);
        dataView.setText(issuesData);
        countView = findViewById(R.id.tx_Issues_data2);
        // Stays empty until the task's onPostExecute attaches an adapter.
        listView = findViewById(R.id.lstcountry);

        // Load the list that matches the requested action

        if (connection == null) {
            // Nothing to load; the connection error has already been shown.
        } else if (action == 1) {
            // Each task builds its query in a field initializer when it is constructed, so filesId
            // and placeId must already be read from the intent before this point.
            new LoadClientsTask().execute();
        } else if (action == 2) {
            new LoadLitigantsTask().execute();
        } else if (action == 3) {
            new LoadDocumentsTask().execute();
        } else if (action == 4) {
            new LoadProceedingsTask().execute();
        } else if (action == 5) {
            new LoadChambersTask().execute();
        }




    }

    /**
     * Closing here ends the connection shared by the tasks; a failed close is only logged.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Only the remaining items of menu_main, such as exit, stay visible on this screen.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Consumed without action; the item is hidden in onCreateOptionsMenu.
            case R.id.action_view:
                return true;
            // Finishing leads to onDestroy, which closes the database connection.
            case R.id.action_exit:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onPreExecute runs on the UI thread and creates rows, doInBackground fills rows and builds
     * the adapter on a worker thread, and onPostExecute attaches it on the UI thread. As an inner
     * class it reads and writes the activity's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadClientsTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> rows = null;
        Boolean finished = false;
        /**
         * Both ids are written into the SQL text as quoted literals; e.g. filesId 12 and placeId 3
         * give Issues_Files_ID = '12' and Place_ID = '3'.
         */
        String query = "select * from Get_Issues_Procurations_Clients where  Issues_Files_ID  = '" + filesId + "' and Place_ID  = '" + placeId + "'";

        @Override
        protected void onPreExecute() {


            // A new list per execution, so rows never carry over from an earlier run.
            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A SQLException is swallowed, leaving adapter unset; on a first load onPostExecute
            // then shows an error message instead of the list.
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();

                    // Name and type share one view on two lines, e.g. "X" and "Y" become "X\nY"; a
                    // SQL NULL column appears as the text "null".
                    datanum.put("ClientsName", resultSet.getString("Clients_Name") + "\n" + resultSet.getString("Clients_Type_Name"));
                    // Joins two city columns with " -  ", then the address on a new line, then a
                    // dashed separator line.
                    datanum.put("CityNames", resultSet.getString("CityName") + " -  " + resultSet.getString("cities_name") + "\n" + resultSet.getString("Clients_Address") + "\n--------------");
                    datanum.put("Clientsphone", resultSet.getString("Clients_phone1") + " - " + resultSet.getString("Clients_phone2"));
                    datanum.put("ProcurationsNum", resultSet.getString("Procurations_Num"));
                    datanum.put("ProcurationsName", resultSet.getString("Procurations_Name"));
                    datanum.put("ProcurationsLocation", resultSet.getString("Procurations_Location"));


                    rows.add(datanum);
                }
                // SimpleAdapter pairs from and to by position: key i fills view to[i], so both
                // arrays must keep the same order and length.
                String from[] = {"ClientsName", "CityNames", "Clientsphone", "ProcurationsNum", "ProcurationsName", "ProcurationsLocation"};
                int[] to = {R.id.tx_1, R.id.tx_2, R.id.tx_3, R.id.tx_4, R.id.tx_5, R.id.tx_6 };
                // Built off the UI thread but not attached until onPostExecute, because views may
                // only be changed on the UI thread.
                adapter = new SimpleAdapter(context, rows, R.layout.issues_procurations_clients_card, from, to);
                stmt.cancel();
            } catch (SQLException e) {
            }
            return "Show Data .. ";
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if (adapter == null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            // The count equals rows.size(); an empty result still yields an adapter, giving an
            // empty list and a count of 0.
            resultCount = adapter.getCount();
            listView.setAdapter(adapter);
            countView.setText(" عدد الموكلين : " + "  " + resultCount);

            finished.booleanValue();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Same flow as LoadClientsTask, reading four litigant columns per row into
     * issues_litigant_card.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadLitigantsTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> rows = null;
        Boolean finished = false;
        String query = "select * from V_R_Issues_litigant where Issues_Files_ID  = '" + filesId + "' and Place_ID  = '" + placeId + "'";

        @Override
        protected void onPreExecute() {


            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();

                    datanum.put("IssueslitigantName", resultSet.getString("Issues_litigant_Name"));
                    // Keys only have to match the from array below, spelling included.
                    datanum.put("litigantTypeNmae", resultSet.getString("litigant_Type_Name"));
                    datanum.put("Issueslitigantphone", resultSet.getString("Issues_litigant_phone"));
                    datanum.put("IssueslitigantNots", resultSet.getString("Issues_litigant_Nots"));

                    rows.add(datanum);
                }
                String from[] = {"IssueslitigantName", "litigantTypeNmae", "Issueslitigantphone", "IssueslitigantNots"};
                int[] to = {R.id.tx_1, R.id.tx_2, R.id.tx_3, R.id.tx_4};
                adapter = new SimpleAdapter(context, rows, R.layout.issues_litigant_card, from, to);
                stmt.cancel();
            } catch (SQLException e) {
            }
            return "Show Data .. ";
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if (adapter == null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            resultCount = adapter.getCount();
            listView.setAdapter(adapter);
            countView.setText(" عدد الخصوم :   " + resultCount);

            finished.booleanValue();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Same flow as LoadClientsTask with two columns per document, shown through
     * issues_documents_card.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadDocumentsTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> rows = null;
        Boolean finished = false;
        String query = "select * from V_R_Issues_Documents where Issues_Files_ID  = '" + filesId + "' and Place_ID  = '" + placeId + "'";

        @Override
        protected void onPreExecute() {


            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();

                    datanum.put("DocumentsName", resultSet.getString("Issues_Documents_Name"));
                    datanum.put("DocumentsNots", resultSet.getString("Issues_Documents_Nots"));


                    rows.add(datanum);
                }
                String from[] = {"DocumentsName", "DocumentsNots"};
                int[] to = {R.id.tx_1, R.id.tx_2};
                adapter = new SimpleAdapter(context, rows, R.layout.issues_documents_card, from, to);
                stmt.cancel();
            } catch (SQLException e) {
            }
            return "Show Data .. ";
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if (adapter == null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            resultCount = adapter.getCount();
            listView.setAdapter(adapter);
            countView.setText("   مستندات الدعوى " + " :   " + resultCount);

            finished.booleanValue();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Same flow as LoadClientsTask for bailiff proceedings, ordered by proceeding day from
     * earliest to latest.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadProceedingsTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> rows = null;
        Boolean finished = false;
        /**
         * The three day columns are cast to date and renamed to their original names, so getString
         * returns a date without a time part.
         */
        String query = "select Issues_Proceedings_Num ," + "Issues_Proceedings_Name ," +
                "cast(Issues_Proceedings_Day as date ) as Issues_Proceedings_Day " + " ," +
                "Issues_Proceedings_Day_Recive ," +
                "Issues_Proceedings_Subject ," +
                "Issues_Proceedings_Nots ," +
                " " +
                " Person_Name ," +
                "  cast(Proposal_Day as date ) as Proposal_Day , " +
                "cast(Attention_day as date ) as Attention_day " +
                " From V_Get_Issues_Proceedings_Recived where Issues_Files_ID  = '" + filesId + "' and Place_ID  = '" + placeId + "' " + " " +
                "ORDER BY Issues_Proceedings_Day";


        @Override
        protected void onPreExecute() {


            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();

                    datanum.put("Proceedings_Num", resultSet.getString("Issues_Proceedings_Num"));
                    datanum.put("CourtsName", resultSet.getString("Issues_Proceedings_Name"));
                    datanum.put("Proceedings_Day", resultSet.getString("Issues_Proceedings_Day"));
                    datanum.put("Proceedings_Subject", resultSet.getString("Issues_Proceedings_Subject"));
                    datanum.put("Proceedings_Day_Recive", resultSet.getString("Issues_Proceedings_Day_Recive"));
                    datanum.put("Proceedings_Nots", resultSet.getString("Issues_Proceedings_Nots"));
                    // Each of these two dates is shown under its own label line, e.g. the label,
                    // then "\n", then the date.
                    datanum.put("ProposalDay", " التاريخ المقترح \n"+resultSet.getString("Proposal_Day"));
                    datanum.put("Attentionday", "   تاريخ التنبيه \n"+resultSet.getString("Attention_day"));
                    datanum.put("PersonName", resultSet.getString("Person_Name"));

                    rows.add(datanum);
                }
                // The from order differs from the put order above: PersonName fills tx_7,
                // ProposalDay tx_8 and Attentionday tx_9.
                String from[] = {"Proceedings_Num", "CourtsName", "Proceedings_Day", "Proceedings_Subject", "Proceedings_Day_Recive", "Proceedings_Nots", "PersonName", "ProposalDay", "Attentionday"};
                int[] to = {R.id.tx_1, R.id.tx_2, R.id.tx_3, R.id.tx_4, R.id.tx_5, R.id.tx_6, R.id.tx_7, R.id.tx_8, R.id.tx_9};
                adapter = new SimpleAdapter(context, rows, R.layout.issues_proceedings_card_01, from, to);
                stmt.cancel();
            } catch (SQLException e) {
            }
            return "Show Data .. ";
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if (adapter == null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            resultCount = adapter.getCount();
            listView.setAdapter(adapter);
            countView.setText(" عدد الاعلانات بقلم المحضرين :   " + resultCount);

            finished.booleanValue();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Same flow as LoadClientsTask for court sessions, newest session first because of ORDER BY
     * Chambers_Day DESC.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadChambersTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> rows = null;
        Boolean finished = false;
        String query = "select cast(Chambers_Day as date ) as Chambers_Day , " +
                "Courts_Name , " +
                "Judicial_Department_No , " +
                "Issues_Judicial_Chambers_Order_Office , " +
                "Issues_Judicial_Chambers_Order_litigant ," +
                "Final_Disposition ," +
                "Issues_Judicial_Chambers_Nots  From  V_R_Issues_Judicial_Chambers_List where Issues_Files_ID  = '" + filesId + "' and Place_ID  = '" + placeId + "' ORDER BY Chambers_Day DESC";

        @Override
        protected void onPreExecute() {


            rows = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();

                    // The session date comes after a fixed label, cast to date in the query so no
                    // time part shows.
                    datanum.put("ChambersDay", "جلسة  : - " + resultSet.getString("Chambers_Day"));
                    // Court name, then a new line with a label and the department number, all in
                    // one view.
                    datanum.put("CourtsName", resultSet.getString("Courts_Name") + "" + "\n رقم الدائرة : - " + resultSet.getString("Judicial_Department_No"));
                    datanum.put("Order_Office", resultSet.getString("Issues_Judicial_Chambers_Order_Office"));
                    datanum.put("Order_litigant", resultSet.getString("Issues_Judicial_Chambers_Order_litigant"));
                    datanum.put("FinalDisposition", resultSet.getString("Final_Disposition"));
                    datanum.put("Chambers_Nots", resultSet.getString("Issues_Judicial_Chambers_Nots"));


                    rows.add(datanum);
                }
                String from[] = {"ChambersDay", "CourtsName", "Order_Office", "Order_litigant", "FinalDisposition", "Chambers_Nots"};
                int[] to = {R.id.tx_1, R.id.tx_2, R.id.tx_3, R.id.tx_4, R.id.tx_5, R.id.tx_6};
                adapter = new SimpleAdapter(context, rows, R.layout.r_issues_judicial_chambers_list_card, from, to);
                stmt.cancel();
            } catch (SQLException e) {
            }
            return "Show Data .. ";
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if (adapter == null) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
                return;
            }
            // Counts sessions the same way as the other tasks: 0 rows still show an empty list
            // with count 0.
            resultCount = adapter.getCount();
            listView.setAdapter(adapter);
            countView.setText(" عدد الجلسات : " + "  " + resultCount);

            finished.booleanValue();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }


}

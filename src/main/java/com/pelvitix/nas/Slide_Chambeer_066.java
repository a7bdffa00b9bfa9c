/*
 * Shows the judicial chamber sessions of one issue file at one place, newest session first.
 * onCreate opens a database connection when NetworkChecker reports connectivity and reads the
 * file, place, user and issue text from the intent. It then starts two AsyncTasks: SnackbarTask
 * shows a snackbar that depends on whether a connection exists, and LoadChambersTask queries
 * V_Get_Issues_Judicial_Chambers_List and binds the rows through a SimpleAdapter. The back key and
 * the exit action finish with the close transition, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Slide_Chambeer_066 extends  AppCompatActivity {

    final Context context = this;

    /**
     * Null when the network check failed; both tasks test for that, and onDestroy closes it only
     * when set.
     */
    Connection connection;
    ResultSet resultSet;

    SimpleAdapter adapter;
    ProgressDialog progressDialog;
    ListView listView;

    TextView textPerData;

    int userId;
    int userChackId;
    int issuesFilesId;
    int placeId;
    String issueData;
    private CoordinatorLayout coordinatorLayout;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slide_chamber_06);

        // Keeps the soft keyboard hidden whenever the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try
        {
            if(NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            }else{
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch(NullPointerException npe) {
            npe.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Safe to start before coordinatorLayout is assigned, because onPostExecute is posted to
        // the UI thread, which is still busy running onCreate. It can therefore only run once
        // onCreate has returned.
        new SnackbarTask().execute();   // Snackbar
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Intent intent_Key  =  getIntent();
        userId          =  intent_Key.getExtras().getInt("userID");
        userChackId     =  intent_Key.getExtras().getInt("user_chackID");
        // Issues_FilesID and PlaceID must be read before LoadChambersTask is constructed, since
        // its query captures them at creation.
        issuesFilesId   =  intent_Key.getExtras().getInt("Issues_FilesID");
        placeId         =  intent_Key.getExtras().getInt("PlaceID");
        issueData       =  intent_Key.getExtras().getString("Issues_data");

        userChackId = userChackId ;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.lstcountry);
        textPerData = (TextView) findViewById(R.id.tx_per_data);
        // Shows the issue text from the intent under a label, on its own line.
        textPerData.setText("  الدعوى : - " + "\n " + issueData);

        new LoadChambersTask().execute();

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
        // The add item is hidden, and selecting it is consumed without any action.
        getMenuInflater().inflate(R.menu.menu_ax, menu);
        MenuItem item;
        item = menu.findItem(R.id.action_add);
        item.setVisible(false);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finishing, the back event is still passed to the superclass, which returns its
        // usual result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent stopIntent = new Intent(context, Slide_Chambeer_066.class);
            context.stopService(stopIntent);
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId(); /// get the id of selected menu item

        if (id == R.id.action_exit) {
            Intent stopIntent = new Intent(context, Slide_Chambeer_066.class);
            context.stopService(stopIntent);
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        if (id == R.id.action_add) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class SnackbarTask extends AsyncTask<Void, String, String>
    {
        Boolean success = false;
        String message = "";

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(Void... params) {
            try {
                if(connection == null)
                {
                    // The message depends only on whether onCreate obtained a connection; no query
                    // is run.
                    message = "Check Your Internet Access!";
                }
                else
                {
                    message = "avosmis plus ...";
                    success = true;
                }
            } catch (Exception ex) {
                success = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar.make(coordinatorLayout,message, Snackbar.LENGTH_LONG).show();
            if (success)
            {
            }
            else
            {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadChambersTask extends AsyncTask<Void, String, String>
    {
        Boolean done = false;
        /**
         * Filters on the issue file and place ids from the intent, sorting by Chambers_Day
         * descending so the newest session comes first.
         */
        String query = "select Courts_Name,Judicial_Department_No,Issues_Judicial_Chambers_Order_Office,Issues_Judicial_Chambers_Order_litigant , Final_Disposition , Person_Name ,  cast(Chambers_Day as date ) as Chambers_Day  ,Issues_Judicial_Chambers_Nots  from V_Get_Issues_Judicial_Chambers_List where Issues_Files_ID  = '" + issuesFilesId + "'" +  " and Place_ID  = '" + placeId + "' ORDER BY Chambers_Day DESC";
        List<Map<String, String>> rows = null;
        @Override
        protected void onPreExecute()
        {
            // Created on the UI thread before doInBackground runs, so the loop always has a list
            // to add to.
            rows = new ArrayList<Map<String, String>>();
        }
        @Override
        protected void onProgressUpdate(String... text)
        {

        }
        @Override
        protected String doInBackground(Void... params)
        {
            // Without a connection there is nothing to load
            if (connection == null) {
                // Returning early leaves adapter null, so onPostExecute binds no adapter and the
                // list stays empty.
                return null;
            }
            try
            {
                Statement stmt = connection.createStatement();
                resultSet = stmt.executeQuery(query);
                while (resultSet.next()){
                    Map<String, String> item = new HashMap<String, String>();
                    // Court name and department number share one map entry, separated by a line
                    // break, so they appear on two lines in one view.
                    item.put( "CourtsName",resultSet.getString("Courts_Name") + "\n" + resultSet.getString("Judicial_Department_No"));
                    item.put( "Order_Office",resultSet.getString("Issues_Judicial_Chambers_Order_Office"));
                    item.put( "Order_litigant",resultSet.getString("Issues_Judicial_Chambers_Order_litigant"));
                    item.put( "FinalDisposition",resultSet.getString("Final_Disposition"));
                    item.put( "PersonName",resultSet.getString("Person_Name"));
                    item.put( "ChambersDay",resultSet.getString("Chambers_Day"));
                    item.put( "Chambers_Nots",resultSet.getString("Issues_Judicial_Chambers_Nots"));
                    rows.add(item);
                }

                // The keys and view ids pair by position, so ChambersDay goes to tx_1, CourtsName
                // to tx_11, and so on; both arrays must keep the same order and length.
                String[] field  =  new String[] {"ChambersDay","CourtsName","Order_Office","Order_litigant","FinalDisposition","Chambers_Nots","PersonName"};
                int[] view = new int[] {R.id.tx_1,R.id.tx_11,R.id.tx_2,R.id.tx_3,R.id.tx_4,R.id.tx_5,R.id.tx_6};
                adapter = new SimpleAdapter(context,rows,R.layout.slide_chamber_06_card,field,view);
                stmt.cancel();
            }
            catch (SQLException e)
            {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r)
        {
            // Runs on the UI thread, which is the thread allowed to attach the adapter built in
            // the background.
            listView.setAdapter(adapter);
            progressDialog.hide();

            if (done)
            {
            }
            else
            {
            }
        }
    }
}

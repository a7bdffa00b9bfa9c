/*
 * Shows one judicial chambers day and lets the user list either its office documents or its
 * litigant documents. onCreate opens a single JDBC connection when the network check passes and
 * reads the day ID from the intent extras. It then fills the header text views on the calling
 * thread through loadChamberDetails, which also records chamberListId and chambersDayId. Those two
 * fields are copied into each load task's query when the task is constructed on a button click.
 * Each task reads rows on a background thread into its own list, then on the main thread replaces
 * the shared documents list and attaches a new DocumentAdapter; onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Slide_Chambeer_07 extends AppCompatActivity {

    /**
     * Kept as a named field so the anonymous listeners and inner task classes can reach the
     * activity for toasts and dialogs.
     */
    final Context activityContext = this;
    /**
     * Stays null when the network check fails or getConnection throws a NullPointerException;
     * every query path below checks for null before using it.
     */
    Connection connection;
    ResultSet resultSet;
    ProgressDialog progressDialog;
    private CoordinatorLayout rootLayout;
    ListView listView;
    TextView litigantButton;
    TextView officeButton;
    /**
     * chambersDayId starts as the intent extra but is overwritten by loadChamberDetails with the
     * value from the last row read; chamberListId stays 0 until a row is read.
     */
    int userId, checkId, chambersDayId, chamberListId ;
    TextView chambersDayText;
    TextView courtNameText;
    TextView officeOrderText;
    TextView litigantOrderText;
    TextView dispositionText;
    TextView personNameText;
    TextView notesText;
    /**
     * The same list object is wrapped by each DocumentAdapter, so it is only cleared and refilled
     * on the main thread in the tasks' onPostExecute.
     */
    private ArrayList<ClientItem> documents;
    private DocumentAdapter documentAdapter;


    /**
     * Runs its query on the calling thread and writes straight into the header views, so those
     * views must already be looked up. Each row overwrites the same views, so with several rows
     * the last one in Chambers_Day DESC order, the earliest date, is what stays shown. Database
     * errors from creating or running the statement propagate to the caller.
     */
    public void loadChamberDetails(int dayID) throws SQLException {

        // dayID is an int, so the quoted literal holds only digits and an optional minus sign; for
        // example, dayID 7 gives where Issues_Judicial_Chambers_Day_ID = '7'.
        String sql = "select Issues_Judicial_Chambers_List_ID ," +
                "Issues_Judicial_Chambers_Day_ID , Courts_Name," +
                "Judicial_Department_No," +
                "Issues_Judicial_Chambers_Order_Office," +
                "Issues_Judicial_Chambers_Order_litigant , " +
                "Final_Disposition , Person_Name ,  " +
                "cast(Chambers_Day as date ) as Chambers_Day  ," +
                "Issues_Judicial_Chambers_Nots " +
                " from V_Get_Issues_Judicial_Chambers_List " +
                "where Issues_Judicial_Chambers_Day_ID  = '" + dayID + "' ORDER BY Chambers_Day DESC";
        // With no connection, resultSet keeps its previous value; the branch below tests
        // connection again, so next() is never called in that case.
        if (connection != null) {
            Statement statement = connection.createStatement();
            resultSet = statement.executeQuery(sql);
        }

        try {
            if (connection == null) {
                Toast.makeText(activityContext, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                // The if followed by do-while visits each row exactly once; an empty result leaves
                // every view with its layout text.
                if (resultSet.next()) {

                    do {
                        int chamberListIDv = resultSet.getInt("Issues_Judicial_Chambers_List_ID");
                        int chamberDayIdIDv = resultSet.getInt("Issues_Judicial_Chambers_Day_ID");
                        String chamberDayv = resultSet.getString("Chambers_Day");
                        String courtNamev = resultSet.getString("Courts_Name");
                        String officeOrderv = resultSet.getString("Issues_Judicial_Chambers_Order_Office");
                        String litigantOrderv = resultSet.getString("Issues_Judicial_Chambers_Order_litigant");
                        String dispositionv = resultSet.getString("Final_Disposition");
                        String personNamev = resultSet.getString("Person_Name");
                        String notesv = resultSet.getString("Issues_Judicial_Chambers_Nots");

                        // These two fields decide which documents the office and litigant tasks
                        // will query later.
                        chamberListId = chamberListIDv;
                        chambersDayId = chamberDayIdIDv; // used by the document queries
                        chambersDayText.setText(chamberDayv);
                        courtNameText.setText(courtNamev);
                        officeOrderText.setText(officeOrderv);
                        litigantOrderText.setText(litigantOrderv);
                        dispositionText.setText(dispositionv);
                        personNameText.setText(personNamev);
                        notesText.setText(notesv);

                    } while (resultSet.next());
                }
            }
        } catch (SQLException e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_07);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // To Hide Keyboard on startup
        documents = new ArrayList<>();

        //==========================================
        //Create connection to DB
        //==========================================
        try {
            // A connection is only attempted when NetworkChecker reports service; otherwise
            // connection stays null and the user gets the error toast.
            if (NetworkChecker.isConnected(activityContext)){ // Run only if there's service
                connection = DatabaseConnector.getConnection();
            }else {
                Toast.makeText(activityContext," خطأ فى الاتصال..." ,Toast.LENGTH_LONG).show();
            }

        } catch (NullPointerException e) {
            // Same error toast as the no-network branch; connection remains null, so later queries
            // are skipped.
            Toast.makeText(activityContext," خطأ فى الاتصال..." ,Toast.LENGTH_LONG).show();
        }

        //=================================================
        //Progress dialog shown while checking the connection
        //=================================================
        progressDialog = new ProgressDialog(activityContext);
        // Configured here but only shown and hidden by ConnectionCheckTask.
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        //=========================================================
        //Variable for items that need to put on the snackbar
        //=========================================================
        rootLayout = findViewById(R.id.coordinatorLayout);

        //===============================================
        // Get Vars from before Intent
        //===============================================
        Intent thisIntent = getIntent();
        // The intent must carry extras, since getExtras() is dereferenced directly; a missing key
        // gives 0 from getInt.
        userId = thisIntent.getExtras().getInt("userID");
        checkId = thisIntent.getExtras().getInt("user_chackID");
        // Used as the filter for loadChamberDetails below, then possibly replaced by the value
        // read from the database.
        chambersDayId = thisIntent.getExtras().getInt("ChambersDayID");

        //===============================================
        //Create Menu Toolbar section
        //===============================================
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        //===============================================
        //Assign Elements in layout to local variables, passing id
        //===============================================
        listView = findViewById(R.id.lstcountry1);
        // All header views must be found before loadChamberDetails runs, because it calls setText
        // on them.
        chambersDayText = findViewById(R.id.ta1);
        courtNameText = findViewById(R.id.ta2);
        officeOrderText = findViewById(R.id.ta3);
        litigantOrderText = findViewById(R.id.ta4);
        dispositionText = findViewById(R.id.ta5);
        personNameText = findViewById(R.id.ta6);
        notesText = findViewById(R.id.ta7);
        officeButton = findViewById(R.id.tx1);
        litigantButton = findViewById(R.id.tx2);

        try {
            // Blocks onCreate until the detail query returns; a SQLException is only printed and
            // the header keeps its layout text.
            loadChamberDetails(chambersDayId);
        } catch (SQLException e) {
            e.printStackTrace();
        }


        //=====================
        // Check internet
        // ====================
         new ConnectionCheckTask().execute();

        //=========================
        // choose and load button
        //=========================

        officeButton = findViewById(R.id.tx1);
        // A new task is created on every click, because an AsyncTask instance can run only once;
        // its query picks up the IDs current at click time.
        officeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new OfficeLoadTask().execute();
            }
        });

        // Looks up the same view again as earlier, so the listener is attached to the button found
        // above.
        litigantButton = findViewById(R.id.tx2);
        litigantButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new LitigantLoadTask().execute();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only closes a connection that was actually opened in onCreate.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    //================================
    //   Add Menu items on Action Bar
    //================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate menu; this add items to action menu if it is present.
        getMenuInflater().inflate(R.menu.menu_ax ,menu);
        // The add item from the shared menu resource is hidden on this screen.
        menu.findItem(R.id.action_add).setVisible(false);
        return true;
    }

    //==========================================
    // Any key press stops and closes this screen
    // =========================================
    @Override public boolean onKeyDown(int keyCode,KeyEvent event) {
        // Every key press, not only Back, finishes the activity before the default key handling
        // runs.
        stopService(new Intent(activityContext, Slide_Chambeer_07.class)) ;
        finish();
        return super.onKeyDown(keyCode, event);
    }

    //=========================================
    // Add functionality for menu items
    // =========================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exit finishes the activity with the activity_open transition animations.
        if(id == R.id.action_exit ) {
            stopService(new Intent(activityContext, Slide_Chambeer_07.class)) ;
            finish();
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            return true;
        }
        else if (id == R.id.action_add) {
            // Consumes the hidden add item without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //======================================================================
    //Reports the connection status on the snackbar
    //======================================================================
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        /**
         * Snackbar text is taken from this field, not from the return value, which is always null.
         */
        String statusMessage = "";
        Boolean connected = false;

        /**
         * Uses the activity's shared dialog set up in onCreate; onPostExecute hides it.
         */
        protected void onPreExecute() {
            progressDialog.show();
        }

        protected String doInBackground(Void... params) {
            try {
                // Only tests whether onCreate obtained a connection; no network or database call
                // is made here.
                if (connection != null) {
                    statusMessage = "avosmis plus ...";
                    connected = true;
                } else {
                    statusMessage = "Check Your Internet Access!";
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;
        }

        protected void onPostExecute(String message) {
            // rootLayout is the CoordinatorLayout, so the snackbar attaches to it.
            Snackbar.make(rootLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            if (connected) {

            }
        }
    }

    //=======================================================================
    // Loads the office documents of the chamber into the list
    //=======================================================================
    @SuppressLint("StaticFieldLeak")
    private class OfficeLoadTask extends AsyncTask<String, String, String> {
        /**
         * Set only on the background thread and read in onPostExecute, which runs after
         * doInBackground has finished.
         */
        Boolean success = false;
        String statusMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * A dialog of the task's own, separate from the activity's progressDialog field of the
         * same name.
         */
        ProgressDialog progressDialog;
        ArrayList<ClientItem> loaded = new ArrayList<>();
        /**
         * Built when the task object is created, using the IDs current at that moment; for
         * example, list 12 and day 5 give ... List_ID = '12' and ... Day_ID = '5'.
         */
        String query = "select Issues_Judicial_Chambers_Doc_Office_ID , Doc_Office_Name ,Doc_Office_Nots , Record_Row from V_Get_Issues_Judicial_Chambers_Doc_Office where Issues_Judicial_Chambers_List_ID  = '"+ chamberListId +"' and Issues_Judicial_Chambers_Day_ID  = '"+ chambersDayId +"'";
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(activityContext, "Synchronising", "Loading! Please Wait...",true);
        }

        @Override
        protected void onPostExecute(String r) {
            // The dialog is dismissed before feedback is shown, whatever the outcome.
            progressDialog.dismiss();
            // r is statusMessage from doInBackground, which after an exception holds the full
            // stack trace text.
            Snackbar.make(rootLayout, r, Snackbar.LENGTH_LONG).show(); // Return feedback from function
            // Only a query that ran replaces the list; on failure the previously shown documents
            // stay.
            if (success) {
                try {

                    // A new adapter is made on each successful load; it wraps the list that
                    // is refilled here from the rows doInBackground loaded.
                    documents.clear();
                    documents.addAll(loaded);
                    // A fresh adapter is attached so the ListView redraws from the refilled list.
                    documentAdapter = new DocumentAdapter(documents,activityContext);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(documentAdapter);

                } catch (Exception ex) {
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // Rows are collected in loaded; documents, which the adapter holds, is only changed
            // on the main thread in onPostExecute.
            loaded.clear();

            try {

                Statement statement;
                ResultSet resultSet;
                // With no connection, success stays false and the default error message is
                // returned.
                if (connection == null) {
                    success = false;

                } else {
                    statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        // Zero rows still counts as success with "Data found!", so onPostExecute
                        // then empties the list.
                        while (resultSet.next()) {
                            try {
                                // A null note becomes the text "null" plus a newline through
                                // string concatenation; a row whose conversion throws is logged
                                // and skipped while later rows are still read.
                                loaded.add(new ClientItem(resultSet.getString("Doc_Office_Name"),resultSet.getString("Doc_Office_Nots")+"\n",resultSet.getString("Record_Row"),resultSet.getString("Issues_Judicial_Chambers_Doc_Office_ID")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Called after every row has been read, so no result data is lost.
                        statement.cancel();
                        statusMessage = "Data found!";
                        success = true;
                    } else {
                        statusMessage = "No Data found!";
                        success = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The stack trace is written into a string so it can be shown in the snackbar as
                // well as the log.
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                statusMessage = errors.toString();
                success = false;
            }
            return statusMessage;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LitigantLoadTask extends AsyncTask<String, String, String> {
        Boolean success = false;
        String statusMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        ProgressDialog progressDialog;
        ArrayList<ClientItem> loaded = new ArrayList<>();
        /**
         * Also fixed at construction, from the chamberListId and chambersDayId current when the
         * litigant button is clicked.
         */
        String query = "select Issues_Judicial_Chambers_Doc_Litigant_ID , Doc_Liti_Name ,Doc_Liti_Nots , Record_Row from V_Get_Issues_Judicial_Chambers_Doc_Litigant where Issues_Judicial_Chambers_List_ID  = '"+ chamberListId +"' and Issues_Judicial_Chambers_Day_ID  = '"+ chambersDayId +"'";

        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(activityContext, "Synchronising", "Loading! Please Wait...",true);
        }

        @Override
        protected void onPostExecute(String r) {
            // Dismisses this task's own dialog before showing the result text.
            progressDialog.dismiss();
            Snackbar.make(rootLayout, r, Snackbar.LENGTH_LONG).show(); // Return feedback from function
            // A failed load leaves whatever list was shown before, office or litigant.
            if (success) {
                try {
                    documents.clear();
                    documents.addAll(loaded);
                    documentAdapter = new DocumentAdapter(documents, activityContext);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(documentAdapter);
                } catch (Exception ex) {
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // Starts each run with an empty result list, as in OfficeLoadTask.
            loaded.clear();
            try {

                Statement statement;
                ResultSet resultSet;
                // No connection leaves the default error text as the message.
                if (connection == null) {
                    success = false;

                } else {
                    statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // Same field order as the office task: name, note with an added
                                // newline, Record_Row, then the document ID.
                                loaded.add(new ClientItem(resultSet.getString("Doc_Liti_Name"),resultSet.getString("Doc_Liti_Nots")+"\n",resultSet.getString("Record_Row"),resultSet.getString("Issues_Judicial_Chambers_Doc_Litigant_ID")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Reached even for zero rows, so an empty result is still reported as
                        // found.
                        statement.cancel();
                        statusMessage = "Data found!";
                        success = true;
                    } else {
                        statusMessage = "No Data found!";
                        success = false;
                    }
                }
            } catch (Exception e) {
                // The failure is logged and its text becomes the snackbar message.
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                statusMessage = errors.toString();
                success = false;
            }
            return statusMessage;
        }
    }

    //==============================================
    //Create Adapter
    // =============================================
    public class DocumentAdapter extends BaseAdapter{
        /**
         * Holds the same list object passed in, so later changes to documents show through this
         * adapter.
         */
        public List<ClientItem> items;
        /**
         * A snapshot taken at construction; later changes to items are not copied into it.
         */
        ArrayList<ClientItem> itemsCopy;

        /**
         * Called once per successful load with the activity's documents list.
         */
        private DocumentAdapter(List<ClientItem> items, Context context) {
            this.items = items;
            itemsCopy = new ArrayList<ClientItem>();
            itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            // The row count follows the live list, not the snapshot.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the ClientItem at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Slide_Chambeer_07.DocumentAdapter.ViewHolder holder;

            if (null == view) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.slide_chamber_07_card_02, parent, false);
                holder = new Slide_Chambeer_07.DocumentAdapter.ViewHolder();

                holder.titleText = view.findViewById(R.id.ta1);
                holder.dateText = view.findViewById(R.id.ta2);
                holder.noteText = view.findViewById(R.id.ta3);
                // Storing the holder avoids repeating findViewById each time a recycled row is
                // bound.
                view.setTag(holder);

            } else {
                holder = (Slide_Chambeer_07.DocumentAdapter.ViewHolder) view.getTag();

            }

            // Reads from the live items list, so position must be below items.size(), as getCount
            // guarantees.
            holder.titleText.setText(items.get(position).getTitle());
            holder.dateText.setText(items.get(position).getDate());
            holder.noteText.setText(items.get(position).getNote());

            return view;
        }

        /**
         * Caches the three text views of one card layout.
         */
        public class ViewHolder {

            TextView titleText;
            TextView dateText;
            TextView noteText;

        }
    }

}

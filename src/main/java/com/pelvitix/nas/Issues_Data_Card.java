/*
 * Displays the session cards of one case file for one user and place as a list, read directly from
 * a database view through JDBC. onCreate opens a connection when the network check passes, reads
 * the user, case-file and place ids from the launching intent, and starts ConnectionCheckTask.
 * That task only tests whether the shared connection is null, shows a snackbar, and chains
 * LoadDataTask when a connection exists. LoadDataTask queries into its own list on a background
 * thread, then on the UI thread copies that list into cards and binds a new CardAdapter to the
 * list view. onStart repeats the check-and-load chain on every start, and onDestroy closes the
 * connection.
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Issues_Data_Card extends AppCompatActivity {
    /**
     * Opened once in onCreate and shared by both tasks. It stays null when the network check
     * reports no connection or a NullPointerException is caught, and every later step treats null
     * as no connection.
     */
    Connection connection;
    ResultSet resultSet;
    CardAdapter adapter;
    /**
     * Backing list handed to CardAdapter; it is cleared and refilled only in
     * LoadDataTask.onPostExecute, so it changes on the UI thread.
     */
    private ArrayList<SessionCardRecord> cards;
    final Context context = this;
    /**
     * Written by LoadDataTask's background step and read in its onPostExecute to choose between
     * the error toast and binding the list.
     */
    private boolean dataLoaded = false;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Filter ids from the intent extras. They must be set before any LoadDataTask is constructed,
     * because that task builds its SQL string from them when the object is created.
     */
    int userId ,
            issuesFilesId,
    placeId;
    ListView listView;
    ProgressDialog progressDialog;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        cards = new ArrayList<>();
        // Only a NullPointerException is caught here; in that case, and when the check reports no
        // network, connection keeps its null value.
        try {
            boolean connected = NetworkChecker.isConnected(context);
            if (connected) {
                // Perform DB operations
                connection = DatabaseConnector.getConnection();
            }else{
                Toast.makeText(context," خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
            }
        }catch(NullPointerException e){
            Toast.makeText(context," خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with them; a missing key reads as 0 from getInt.
        userId = intent.getExtras().getInt("userID");
        issuesFilesId = intent.getExtras().getInt("Issues_FilesID");
        placeId = intent.getExtras().getInt("plceid");
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("مٌسير دعوى ...");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);
        // Starts the check here, and onStart starts it again on the same launch.
        new ConnectionCheckTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no connection was ever obtained; a failure while closing is only printed.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

   @SuppressLint("StaticFieldLeak")
   public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean connected = false;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "avosmis plus ...";
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;
        }

       @Override
       protected void onPostExecute(final String result) {
           // Chaining the load from here means it starts only after the check has finished, and
           // only when a connection exists.
           Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
           if (connected) {
               new LoadDataTask().execute("");

           }
       }
    }
    @SuppressLint("StaticFieldLeak")
    private class LoadDataTask extends AsyncTask<String, String, String> {
        /**
         * Rows collect here on the background thread and are copied into cards in onPostExecute,
         * so the adapter's list is never changed off the UI thread.
         */
        final ArrayList<SessionCardRecord> loaded = new ArrayList<>();
        String statusMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
    /**
     * Built when the task object is created, with each id quoted as a string literal. For userId
     * 5, placeId 2 and issuesFilesId 9 the filter reads User_App_ID = '5' and Place_ID = '2' and
     * Issues_Files_ID = '9'. Chambers_Day is cast to a date before it is read as a string.
     */
    String sql = "select Judicial_Chambers_Type , Doc_Liti_Name , Person_Name ,Doc_Office_Name, Rool_Num ,Judicial_Chambers_Case , CourtsNameData , Final_Disposition ,Order_litigant , Order_Office , Issues_Files_ID , Place_ID ," +
            "User_App_ID , cast(Chambers_Day as date ) as Chambers_Day From  Get_Issues_Data_Card  where User_App_ID  = '"+ userId + "' and Place_ID  = '" + placeId  +"' and Issues_Files_ID  = '" + issuesFilesId  +"'";
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {

            try {
                // With no connection, statusMessage keeps its default text and onPostExecute shows
                // the error toast.
                if (connection == null) {
                    dataLoaded = false;
                } else {
                    Statement stmt = connection.createStatement();
                    resultSet = stmt.executeQuery(sql);
                    if (resultSet != null) {
                            while (resultSet.next()) {
                                // A row that throws while being read is printed and skipped, so
                                // the remaining rows still load.
                                try {
                                    // One record per row. Most text fields are a fixed label, a
                                    // newline and the column value. The court line is court name,
                                    // newline, roll label, a space and the roll number. A null
                                    // column is appended as the text "null".
                                    loaded.add(new SessionCardRecord(
                                            resultSet.getString("Chambers_Day"),
                                            (resultSet.getString("CourtsNameData") + "\n رول رقم : " + " " + resultSet.getString("Rool_Num")),
                                            ("طلبات المكتب : " + "\n" + resultSet.getString("Order_Office")),
                                            ("طلبات الخصم : " + "\n" + resultSet.getString("Order_litigant")),
                                            ("التصرف النهائى : " + "\n" + resultSet.getString("Final_Disposition")),
                                            resultSet.getString("Doc_Office_Name") ,
                                            resultSet.getString("Doc_Liti_Name") ,
                                            ("محامى الجلسة : -   " + resultSet.getString("Person_Name"))
                                    ));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        stmt.cancel();
                        // This point is also reached when the query returns zero rows, so an empty
                        // result still counts as loaded and binds an empty list.
                        statusMessage = "Data Found";
                        dataLoaded = true;
                    } else {
                        statusMessage = "No Data found!";
                        dataLoaded = false;
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                // On any failure the full stack trace text becomes the returned message.
                // onPostExecute ignores that result and shows only a generic toast.
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                statusMessage = sw.toString();
                dataLoaded = false;
            }

            return statusMessage;
        }

        @Override
        protected void onPostExecute(final String result) {
            if(!dataLoaded) {
                Toast.makeText(context, "aلقد حدث خطأ..", Toast.LENGTH_LONG).show();
            }else{
                try {
                    // Clearing before adding keeps a repeated load, which every onStart triggers,
                    // from duplicating cards.
                    cards.clear();
                    cards.addAll(loaded);
                    // Display the ListView and bind it to the adapter
                    adapter = new CardAdapter(cards, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);
                    return;
                }catch (Exception e){
                    Toast.makeText(context, "bلقد حدث خطأ..", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        MenuItem item = menu.findItem(R.id.act1);
        // act1 is hidden as soon as the menu is built.
        item.setVisible(false);
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with the close animation, and the key is still passed on to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Check short press actions
        int id = item.getItemId();

        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        // act1 only applies the open transition; act2 and act3 are consumed with no action.
        if (id == R.id.act1) {
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            return true;
        }
        if (id == R.id.act2) {
            return true;
        }
        if (id == R.id.act3) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the one right after onCreate, which has already started
        // its own check task.
        new ConnectionCheckTask().execute();
    }

    /**
     * items is the very list passed in (cards), not a copy, and getView reads records from it by
     * position.
     */
    public class CardAdapter extends BaseAdapter {
        public List<SessionCardRecord> items;
        ArrayList<SessionCardRecord> itemsCopy;
        private CardAdapter(List<SessionCardRecord> itemList, Context context) {
            this.items = itemList;
            this.itemsCopy = new ArrayList<SessionCardRecord>();
            this.itemsCopy.addAll(items);
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed as an Integer, rather than the record at that
            // position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            // A row is inflated only when the list view offers no view to reuse. The holder keeps
            // the eight text views in the view's tag, so recycled rows skip findViewById.
            if (view == null) {
                LayoutInflater inflater = getLayoutInflater();
                //inflate your customlayout for the textviews
                view = inflater.inflate(R.layout.issues_data_card, viewGroup, false);
                //well set up the ViewHolder
                viewHolder = new ViewHolder();
                viewHolder.dateView = (TextView) view.findViewById(R.id.tx_01);
                viewHolder.courtRollView = (TextView) view.findViewById(R.id.tx_02);
                viewHolder.officeOrdersView = (TextView) view.findViewById(R.id.tx_03);
                viewHolder.litigantOrdersView = (TextView) view.findViewById(R.id.tx_04);
                viewHolder.dispositionView = (TextView) view.findViewById(R.id.tx_05);
                viewHolder.personNameView = (TextView) view.findViewById(R.id.tx_06);
                viewHolder.officeNameView = (TextView) view.findViewById(R.id.txz2);
                viewHolder.litigantNameView = (TextView) view.findViewById(R.id.txz12);
                //store the holder with the view.
                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // All eight fields are rebound on every call, because a recycled row still shows the
            // text of the record it last held.
            viewHolder.dateView.setText(items.get(i).getDate());
            viewHolder.courtRollView.setText(items.get(i).getCourtRoll());
            viewHolder.officeOrdersView.setText(items.get(i).getOfficeOrders());
            viewHolder.litigantOrdersView.setText(items.get(i).getLitigantOrders());
            viewHolder.dispositionView.setText(items.get(i).getDisposition());
            viewHolder.officeNameView.setText(items.get(i).getOfficeName());
            viewHolder.litigantNameView.setText(items.get(i).getLitigantName());
            viewHolder.personNameView.setText(items.get(i).getPersonName());
            return view;
        }
        /**
         * Caches one row's text views; it is created once per inflated row and reached through the
         * view tag afterwards.
         */
        public  class ViewHolder {
            TextView
                    dateView,
                    personNameView,
                    courtRollView,
                    officeOrdersView,
                    litigantOrdersView,
                    dispositionView,
                    officeNameView,
                    litigantNameView
            ;
        }
    }

}

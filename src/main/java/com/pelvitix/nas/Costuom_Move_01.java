/*
 * Shows one day's records for a user, read from a database over a JDBC connection and rendered as
 * four-line cards. onCreate opens the connection and reads the user id, a second id, the date and
 * a list type from the launching intent. It then starts ConnectionCheckTask, which starts one of
 * three loader tasks chosen by list type, or none for other values. Each loader queries a
 * different view on a background thread and rebuilds the shared items list; on the UI thread it
 * wraps that list in an ItemAdapter and sets the header to a label plus the date. The connection
 * is a field shared by every task and is closed in onDestroy.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Costuom_Move_01 extends AppCompatActivity {
    /**
     * Shared result list. Each loader assigns a fresh list here in doInBackground, and its
     * onPostExecute hands that same list to a new ItemAdapter.
     */
    private ArrayList<ClientItem> items;
    ListView listView;
    ProgressDialog progressDialog;
    TextView headerText;
    /**
     * Opened once in onCreate and used by all tasks. It stays null when the network check fails,
     * which makes every loader skip its query.
     */
    Connection connection;
    final Context context = this;
    ItemAdapter adapter;
    /**
     * employeeId is bound as the first query parameter. onCreate takes it from checkId when
     * checkId is positive and from userId when checkId is 0; ChambersDayTask reassigns it.
     */
    int checkId, listType, userId, itemCount, employeeId;
    /**
     * Date text from the intent, bound unchanged as the second query parameter and appended to the
     * header.
     */
    String selectedDate;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflate Layout For Activity
        setContentView(R.layout.costuom_move_01);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        items = new ArrayList<>();
        // Connect With Database
        try {
            // The connection is attempted only when NetworkChecker reports connectivity. Otherwise
            // connection stays null and the toast is the only feedback.
            Boolean isConnected = NetworkChecker.isConnected(context);
            if (isConnected) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch (NullPointerException e) {
            // A NullPointerException raised while checking or connecting gets the same toast, and
            // the activity continues with a null connection.
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // Get Intent
        Intent intent = getIntent();
        // Get Data Of Intent
        userId = intent.getExtras().getInt("userID");
        // Bundle.getInt returns 0 for a missing key, so an absent user_chack_id reads as 0 and
        // selects userId below.
        checkId = intent.getExtras().getInt("user_chack_id");
        selectedDate = intent.getExtras().getString("nextDays");
        listType = intent.getExtras().getInt("li_move");
        // Example: with userId 7, checkId 0 gives employeeId 7 and checkId 12 gives 12. A negative
        // checkId matches neither branch and leaves employeeId at its default 0.
        if (checkId == 0) {
            employeeId = userId;
        } else if (checkId > 0) {
            employeeId = checkId;
        }
        headerText = (TextView) findViewById(R.id.tx_issues);
        listView = findViewById(R.id.lstcountry);
        // Started after the views are looked up, because the loaders it launches write to listView
        // and headerText in their onPostExecute.
        new ConnectionCheckTask().execute();
        // Return To Menu
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes this screen, and the override applies the close animations to the
                // transition back.
                finish();
                overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here ends the connection shared by all tasks; a failure while closing is only
        // logged.
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean connected = false;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection != null) {
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            if (connected) {
                if (listType == 1) {
                    new ChambersDayTask().execute();
                } else if (listType == 2) {
                    new IssuesProceedingsTask().execute();
                } else if (listType == 3) {
                    new LegalWarningsTask().execute();
                }
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class LegalWarningsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Starts as a default text and is replaced by a status text or by the full stack trace of
         * a failure; it is returned as the task result.
         */
        String message = "يرجى تحديث التطبيق...!";
        Boolean isSuccess = false;
        protected void onPreExecute() {
            // The third argument makes the dialog indeterminate. onPostExecute dismisses it before
            // checking isSuccess, so it closes in every outcome.
            progressDialog = ProgressDialog.show(context, "Synchronising",
                    "Loading! Please Wait...", true);
        }
        @Override
        protected String doInBackground(String... strings) {
            // Replaces the shared list rather than clearing it, so a list already held by an
            // earlier adapter is not modified from this background thread.
            items = new ArrayList<>();
            try {
                if (connection == null) {
                    isSuccess = false;
                } else {
                    String query;
                    // Selects only warnings for employeeId whose Attention_day equals selectedDate
                    // and whose case column is '1'. Date columns are cast to date so the displayed
                    // text carries no time of day.
                    query = "select Legal_Warnings_Num ,Issues_Proceedings_Name , Legal_Warnings_Subject ,Legal_Warnings_Liabilitie_Name , Legal_Warnings_Nots  , Person_Name , Issues_Proceedings_Type_ID ,Legal_Warnings_ID ,Legal_Warnings_Cleint_ID ,Legal_Warnings_Case , Legal_Warnings_Day_Recive ,Legal_Warnings_Recive_Nots ,cast(Legal_Warnings_Day as date ) as Legal_Warnings_Day ,Clients_Name ,cast(Proposal_Day  as date ) as Proposal_Day,cast(Attention_day as date ) as Attention_day From Get_Legal_Warnings_Data where User_App_ID  = ? and Attention_day  = ? and Legal_Warnings_Case  = '1'";
                    PreparedStatement statement = connection.prepareStatement(query);
                    // Both parameters are bound as text: employeeId 15 becomes "15", and
                    // selectedDate is passed exactly as received from the intent.
                    statement.setString(1, String.valueOf(employeeId));
                    statement.setString(2, selectedDate);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            // A row whose fields fail to read is logged and skipped, so the
                            // remaining rows still load.
                            try {
                                // String concatenation turns a null column into the text "null" on
                                // the card. The third line joins two fields with a newline.
                                items.add(new ClientItem("رقم الإنذار : - " + resultSet.getString("Legal_Warnings_Num"), "  تاريخ ايداع الإنذارات : - " + resultSet.getString("Legal_Warnings_Day"), " محضرين : - " + resultSet.getString("Issues_Proceedings_Name") + " \n موضوع الإنذارات : - " + resultSet.getString("Legal_Warnings_Subject"), "المنذر : - " + resultSet.getString("Clients_Name")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Success is reported even when no row matched. The adapter then holds an
                        // empty list, and the header is still set.
                        message = "Data found!";
                        isSuccess = true;
                    } else {
                        message = "No Data found!";
                        isSuccess = false;
                    }
                }
            } catch (Exception ex) {
                // Any failure while preparing or running the query leaves isSuccess false, so
                // onPostExecute sets no adapter and the previous list and header remain.
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                message = errors.toString();
                isSuccess = false;
            }
            return message;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (isSuccess) {
                try {
                    // The adapter reads the items list that doInBackground filled; itemCount
                    // records its size at this moment.
                    adapter = new ItemAdapter(items, context);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    itemCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    // The header is a fixed label, a newline, then the date exactly as passed in
                    // the intent.
                    headerText.setText("انذارات  يوم \n" + selectedDate);
                } catch (Exception e) {
                }
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class IssuesProceedingsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String message = "يرجى تحديث التطبيق...!";
        Boolean isSuccess = false;
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "Synchronising",
                    "Loading! Please Wait...", true);
        }
        @Override
        protected String doInBackground(String... strings) {
            items = new ArrayList<>();
            try {
                if (connection == null) {
                    isSuccess = false;
                } else {
                    String query;
                    // Filters the same way as the warnings query: employeeId, Attention_day equal
                    // to selectedDate, and case column '1'.
                    query = "select Issues_Proceedings_ID ,Issues_Proceedings_Case , Issues_Proceedings_Recive_Nots ,Person_Name ,Issues_Proceedings_Day_Recive ,Issues_Files_ID ,Place_ID ,User_App_ID , Issues_Proceedings_Num ,Issues_Proceedings_Name ,cast(Issues_Proceedings_Day as date ) as Issues_Proceedings_Day ,Issues_Proceedings_Subject ,Issues_Proceedings_Nots , cast(Proposal_Day as date ) as Proposal_Day , cast(Attention_day as date ) as Attention_day ,litigantName , ClientsName From V_AND_R_Issues_Proceedings where User_App_ID  = ? and Attention_day  = ?  and Issues_Proceedings_Case  = '1'";
                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, String.valueOf(employeeId));
                    statement.setString(2, selectedDate);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // Each card holds the number, the filing date, name and subject
                                // split by a newline, and the client name.
                                items.add(new ClientItem("رقم الاعلان : - " + resultSet.getString("Issues_Proceedings_Num"), "  تاريخ ايداع الاعلان : - " + resultSet.getString("Issues_Proceedings_Day"), " محضرين : - " + resultSet.getString("Issues_Proceedings_Name") + " \n موضوع الاعلان : - " + resultSet.getString("Issues_Proceedings_Subject"), "الموكل : - " + resultSet.getString("ClientsName")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        message = "Data found!";
                        isSuccess = true;
                    } else {
                        message = "No Data found!";
                        isSuccess = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                message = errors.toString();
                isSuccess = false;
            }
            return message;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (isSuccess) {
                try {
                    adapter = new ItemAdapter(items, context);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    itemCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    // Only the label differs from the other loaders; the date is appended after a
                    // newline.
                    headerText.setText("محضرين  يوم \n" + selectedDate);
                } catch (Exception e) {
                }
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class ChambersDayTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String message = "يرجى تحديث التطبيق...!";
        Boolean isSuccess = false;
        String query;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "Synchronising",
                    "Loading! Please Wait...", true);
        }
        @Override
        protected String doInBackground(String... strings) {
            items = new ArrayList<>();
            try {
                if (connection == null) {
                    isSuccess = false;
                } else {
                    // checkId 0 filters on User_App_ID and a positive checkId filters on
                    // App_Emp_ID. With userId 7 and checkId 12, the second query runs with 7
                    // bound. For a negative checkId neither branch assigns query, and it stays
                    // null when prepared.
                    if (checkId == 0) {
                        employeeId = userId;
                        query = "select  Judicial_Department_No ,Issues_Type_Name ,cast(Chambers_Day as date ) as Chambers_Day ,Issues_Files_No , Clients_Name , Courts_Name From  V_Get_Issues_Judicial_Chambers_Day_Emp where User_App_ID  = ? and Chambers_Day  = ?";
                    } else if (checkId > 0) {
                        employeeId = userId;
                        query = "select  App_Emp_ID , Courts_Name , Clients_Name , Issues_Files_No , Judicial_Department_No ,Issues_Type_Name ,cast(Chambers_Day as date ) as Chambers_Day  From  V_Get_Issues_Judicial_Chambers_Day_Emp where App_Emp_ID    = ? and Chambers_Day  = ?";
                    }
                    PreparedStatement statement = connection.prepareStatement(query);
                    // Both queries filter by the user id, which employeeId holds at this point
                    statement.setString(1, String.valueOf(employeeId));
                    statement.setString(2, selectedDate);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // The court name fills the first line with no prefix. The third
                                // line joins file number and type with " --  ".
                                items.add(new ClientItem(resultSet.getString("Courts_Name"), " رقم الدائرة : - " + resultSet.getString("Judicial_Department_No"), "رقم الدعوى : - " + resultSet.getString("Issues_Files_No") + " --  " + resultSet.getString("Issues_Type_Name"), "الموكل : - " + resultSet.getString("Clients_Name")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        message = "Data found!";
                        isSuccess = true;
                    } else {
                        message = "No Data found!";
                        isSuccess = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                message = errors.toString();
                isSuccess = false;
            }
            return message;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            // Dismissed first, so the dialog closes whether or not the query succeeded.
            progressDialog.dismiss();
            if (isSuccess) {
                try {
                    adapter = new ItemAdapter(items, context);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    itemCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    headerText.setText("جلسات المكتب يوم \n" + selectedDate);
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * Serves rows from the list passed in. getView reads that list by position, so changing it
     * requires a new adapter or notifyDataSetChanged.
     */
    public class ItemAdapter extends BaseAdapter {
        public List<ClientItem> items;
        ArrayList<ClientItem> itemsCopy;

        private ItemAdapter(List<ClientItem> items, Context context) {
            this.items = items;
            // itemsCopy is a separate snapshot taken at construction, so later changes to items do
            // not reach it.
            this.itemsCopy = new ArrayList<ClientItem>();
            this.itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id names a row slot rather than a record and changes
            // meaning when the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Inflates only when no recycled view is offered. The holder stored as the tag lets
            // recycled views skip the four findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.costom_move_01_card, parent, false);
                holder = new ItemViewHolder();
                holder.firstView = (TextView) convertView.findViewById(R.id.tx_Issues_01);
                holder.secondView = (TextView) convertView.findViewById(R.id.tx_Issues_02);
                holder.thirdView = (TextView) convertView.findViewById(R.id.tx_Issues_03);
                holder.fourthView = (TextView) convertView.findViewById(R.id.tx_Issues_04);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // All four texts are set on every call because a recycled view still shows the
            // previous row's text.
            holder.firstView.setText(items.get(position).getFirst());
            holder.secondView.setText(items.get(position).getSecond());
            holder.thirdView.setText(items.get(position).getThird());
            holder.fourthView.setText(items.get(position).getFourth());
            holder.equals(items.get(position).getFirst());
            holder.equals(items.get(position).getSecond());
            holder.equals(items.get(position).getThird());
            holder.equals(items.get(position).getFourth());
            return convertView;
        }

        /**
         * Caches the four TextViews of one card; one holder is created per inflated view.
         */
        public class ItemViewHolder {
            TextView firstView;
            TextView secondView;
            TextView thirdView;
            TextView fourthView;
        }
    }
}

/*
 * Shows the customer-service questions and any answers for the user id passed in the launching
 * intent, reading them from a SQL database over a JDBC connection opened in onCreate and closed in
 * onDestroy. Each onStart and onRestart runs CheckConnectionTask, which only tests whether that
 * connection was obtained and, if so, starts LoadAnswersTask. LoadAnswersTask builds CaseRecord
 * objects on a background thread and then copies them into the shared questions list on the UI
 * thread. CustomerServiceAdapter draws that list as cards, and the floating button opens
 * Customer_Service_Order so the same user can post a new question.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Customer_Service extends AppCompatActivity {
    final Context context = this;
    /**
     * Set only when NetworkChecker reports a network and stays null otherwise; both tasks treat
     * null as offline.
     */
    Connection connection;
    ResultSet resultSet;
    ProgressDialog progressDialog;
    /**
     * Shared by reference with CustomerServiceAdapter, so its contents are replaced in place
     * rather than the list being swapped.
     */
    private ArrayList<CaseRecord> questions;
    /**
     * Written on the background thread in LoadAnswersTask and read afterwards in onPostExecute to
     * decide whether to build a new adapter.
     */
    private boolean hasData = false;
    int userId;
    ListView listView;
    CustomerServiceAdapter adapter;
    FloatingActionButton addButton;
    private CoordinatorLayout coordinatorLayout;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        questions = new ArrayList<>();
        @SuppressLint("HardwareIds") final String android_Id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A NullPointerException from the check or the connector shows the same connection-error
        // toast, and connection is left null.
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

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras; a missing userID key reads as 0, which then
        // becomes the filter in the answers query.
        userId = extras.getInt("userID");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle(" خدمة عملاء..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);
        addButton = findViewById(R.id.flop_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Customer_Service_Order.class);
                // The display tag "MainActivity" is stored by the order screen in the inserted
                // row's display column.
                intent.putExtra("userID", userId);
                intent.putExtra("display", "MainActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exit:
                context.stopService(new Intent(context, Customer_Service.class));
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;
            // These two items are consumed without doing anything.
            case R.id.act2:
                return true;
            case R.id.act3:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Android calls onStart right after onRestart, so returning to this screen runs two checks
        // and two loads; each load clears the list before adding its rows, so the list ends up
        // holding only the last load's rows.
        new CheckConnectionTask().execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        new CheckConnectionTask().execute();
    }

    // Async Task to access the database
    @SuppressLint("StaticFieldLeak")
    private class LoadAnswersTask extends AsyncTask<String, String, String> {
        /**
         * Stays as the returned value when connection is null, because that branch never assigns
         * result.
         */
        String result = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        ProgressDialog dialog;
        private final ArrayList<CaseRecord> loaded = new ArrayList<>();
        /**
         * Built when the task is constructed, so userId must already be set; onCreate runs before
         * onStart, so it is. Each date and time column pair is selected separately and later
         * joined into one display string.
         */
        String query = "select " +
                "User_App_ID " +
                ", Service_ID " +
                ", Customer_Service_ID " +
                ", Customer_Service_Name " +
                ", cast(Customer_Service_Date as date ) as Now_Day  " +
                ", Format(DATEADD(HOUR, 0, Customer_Service_Date), 'hh:mm tt') AS PostTime " +
                ", Customer_Answer " +
                ",  cast(Customer_Answer_Date as date ) as Now_DayN  " +
                ", Format(DATEADD(HOUR, 0, Customer_Answer_Date), 'hh:mm tt') AS PostTimeN  " +
                "From  Get_Customer_Service_Answer  " +
                "where User_App_ID  = " + "'" + userId + "'";

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "Synchronising",
                    " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // With no connection, loaded stays empty, so onPostExecute empties the visible
                // list.
                if (connection == null) {
                    hasData = false;
                } else {
                    Statement stmt = connection.createStatement();
                    resultSet = stmt.executeQuery(query);
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // Each date and time pair is joined as "D  -  T"; a null column
                                // appears as the text "null" through string concatenation. A row
                                // that throws is printed and skipped so the remaining rows still
                                // load.
                                loaded.add(new CaseRecord(resultSet.getString("Customer_Service_Name")
                                        , resultSet.getString("Now_Day") + "  -  " + resultSet.getString("PostTime") + ""
                                        , resultSet.getString("Customer_Answer")
                                        , resultSet.getString("Now_DayN") + "  -  " + resultSet.getString("PostTimeN") + ""
                                        , resultSet.getString("Customer_Service_ID")
                                        , resultSet.getString("Service_ID")
                                ));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        result = "Data Found";
                        hasData = true;
                    } else {
                        result = "No Data found!";
                        hasData = false;
                    }
                }
            } catch (Exception e) {
                // Any query failure replaces result with the full stack-trace text and clears
                // hasData.
                e.printStackTrace();
                Writer writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));

                result = writer.toString();
                hasData = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String r) {
            dialog.dismiss();
            // The list is cleared and refilled before notifying, so an existing adapter shows the
            // new rows (or an empty list when hasData is false).
            questions.clear();
            questions.addAll(loaded);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // When data arrived, a fresh adapter is built over the same list; its constructor
            // snapshots the rows into itemsCopy at this moment.
            if (hasData)
                try {
                    //set up adapter
                    adapter = new CustomerServiceAdapter(questions, context);
                    // Multiple selection is enabled, but the shown code never reads the checked
                    // items.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);

                } catch (Exception ex) {

                }
        }
    }

    /**
     * Reports only whether the connection field is non-null, not whether the link still works, and
     * it chains the answers load when it is.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "avosmis plus ...";
                    connected = true;

                }
            } catch (Exception ex) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
            snackbar.show();
            if (connected)
                new LoadAnswersTask().execute();
        }
    }

    /**
     * items is the caller's list itself, so later changes show after notifyDataSetChanged, while
     * itemsCopy keeps the contents as they were at construction.
     */
    public class CustomerServiceAdapter extends BaseAdapter {
        public List<CaseRecord> items;
        ArrayList<CaseRecord> itemsCopy;


        private CustomerServiceAdapter(List<CaseRecord> items, Context c) {
            this.items = items;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index, not the CaseRecord, so callers must look up the row in
            // items themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in the view tag and skip the findViewById
            // lookups.
            CustomerServiceAdapter.ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.customer_service_card, parent, false);
                holder = new CustomerServiceAdapter.ViewHolder();
                holder.questionName = convertView.findViewById(R.id.tx_1);
                holder.questionDate = convertView.findViewById(R.id.tx_2);
                holder.answerText = convertView.findViewById(R.id.tx_3);
                holder.answerDate = convertView.findViewById(R.id.tx_4);
                convertView.setTag(holder);
            } else {
                holder = (CustomerServiceAdapter.ViewHolder) convertView.getTag();
            }
            holder.questionName.setText(items.get(position).getQuestionName());
            holder.questionDate.setText(items.get(position).getQuestionDate());
            holder.answerText.setText(items.get(position).getAnswerText());
            holder.answerDate.setText(items.get(position).getAnswerDate());
            return convertView;
        }

        public class ViewHolder {
            TextView questionName;
            TextView questionDate;
            TextView answerText;
            TextView answerDate;
        }

    }

}

/*
 * Shows the office tasks for one user id whose day falls between a chosen from date and to date,
 * read from a SQL database over a JDBC connection opened once in onCreate. onCreate sets both date
 * labels to today and makes each label open its own date picker. Choosing a to date starts
 * TaskLoader, which runs the query off the UI thread, fills a list of TaskItem rows and sets
 * hasData and a message. Back on the UI thread it binds the rows through TaskAdapter and shows a
 * count, or shows the message as a toast. The loader reads the shared fields userId, fromDate,
 * toDate and connection, so these must be set before it is created. onDestroy closes the
 * connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Task_Office_From_Me extends AppCompatActivity {

    /**
     * Made visible in TaskLoader.onPreExecute and hidden again in onPostExecute, so it spans one
     * load.
     */
    ProgressBar progressBar;
    TaskAdapter adapter;
    /**
     * Read from the launching intent and compared with Tasks_Office_Order in the query.
     */
    int userId;
    ListView listView;
    final Context context = this;
    TextView fromButton, toButton;
    TextView countText;
    /**
     * Set from adapter.getCount() after each successful load and shown in countText.
     */
    int taskCount;
    /**
     * Both are held as zero-padded yyyy-MM-dd strings and become the inclusive BETWEEN bounds of
     * the query.
     */
    String fromDate, toDate;
    /**
     * Written by doInBackground and read by onPostExecute to choose between binding the list and
     * showing a toast.
     */
    private boolean hasData = false;
    /**
     * Last date set by an init method or a picker, with month zero-based as Calendar gives it;
     * both dialogs take it as their starting date.
     */
    private int year, month, day;
    /**
     * Replaced with a new list at the start of every load, then handed to a new TaskAdapter.
     */
    private ArrayList<TaskItem> tasks;
    /**
     * Stays null when the network check fails, which TaskLoader treats as no data.
     */
    Connection connection;
    Statement statement;
    ResultSet resultSet;


    //       --------------------------------------------------------------------            DatePicker    Start                         -----------------------------------------------------------

    @SuppressLint("SetTextI18n")
    public void initFromDate() {
        // Binds the label and sets it to today; onCreate calls this before any picker can be used.
        fromButton = (TextView) findViewById(R.id.but_From);
        // Calendar months run 0 to 11, so the text below adds 1 to month.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // set current date into textview

        fromButton.setText(new StringBuilder()

                .append(year).append("-").append(month + 1).append("-")
                .append(day).append(" "));
        // The built text has no zero padding, such as month 3 written as 3. Parsing it and
        // formatting it again with yyyy-MM-dd turns that into 03.
        String s = fromButton.getText().toString().trim();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar serverCal = Calendar.getInstance();
        // If parsing fails, serverCal keeps the current time, so fromDate falls back to today.
        try {
            serverCal.setTime(df.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fromDate = df.format(serverCal.getTime());
        // The label shows the resource caption, then the date on a second line. fromDate keeps
        // only the bare date used by the query.
        fromButton.setText(getResources().getString(R.string.fromdate) + "\n" + fromDate);
    }

    /**
     * Picking a from date updates fromDate and its label only and does not reload. The list
     * refreshes only when a to date is picked.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The parameter year hides the field, so the field is reached through the outer
            // instance. In the text below, year and day are the parameters, while month is the
            // field just set to monthOfYear, so all three hold the picked values.
            Task_Office_From_Me.this.year = year;
            Task_Office_From_Me.this.month = monthOfYear;
            Task_Office_From_Me.this.day = dayOfMonth;
            // set selected date into textview
            fromButton.setText(new StringBuilder()
                    .append(year).append("-").append(month + 1).append("-")
                    .append(day).append(" "));
            // Same padding step as in initFromDate, so fromDate stays in the yyyy-MM-dd form the
            // query expects.
            String s = fromButton.getText().toString().trim();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar serverCal = Calendar.getInstance();
            try {
                serverCal.setTime(df.parse(s));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fromDate = df.format(serverCal.getTime());
            fromButton.setText(getResources().getString(R.string.fromdate) + "\n" + fromDate);
        }
    };

    @SuppressLint("SetTextI18n")
    public void initToDate() {
        // Mirrors initFromDate for the to label. Called right after it, so both bounds start as
        // today and the first range covers a single day.
        toButton = (TextView) findViewById(R.id.but_To);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // set current date into textview

        toButton.setText(new StringBuilder()

                .append(year).append("-").append(month + 1).append("-")
                .append(day).append(" "));
        String s = toButton.getText().toString().trim();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar serverCal = Calendar.getInstance();
        try {
            serverCal.setTime(df.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        toDate = df.format(serverCal.getTime());
        toButton.setText(getResources().getString(R.string.todate) + "\n" + toDate);
    }

    /**
     * Same steps as fromDateListener, but it also starts a load once toDate is updated.
     */
    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Task_Office_From_Me.this.year = year;
            Task_Office_From_Me.this.month = monthOfYear;
            Task_Office_From_Me.this.day = dayOfMonth;
            // set selected date into textview
            toButton.setText(new StringBuilder()
                    .append(year).append("-").append(month + 1).append("-")
                    .append(day).append(" "));
            String s = toButton.getText().toString().trim();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar serverCal = Calendar.getInstance();
            try {
                serverCal.setTime(df.parse(s));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // toDate must be assigned before the loader below is created, because the loader
            // builds its query string when it is constructed.
            toDate = df.format(serverCal.getTime());
            toButton.setText(getResources().getString(R.string.todate) + "\n" + toDate);

            // A new TaskLoader is needed each time, since an AsyncTask instance can run only once.
            // Its query captures the current userId, fromDate and toDate.
            new TaskLoader().execute();
        }
    };

    //       --------------------------------------------------------------------             DatePicker    End                         -----------------------------------------------------------

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_office_from_me);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tasks = new ArrayList<>();
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The connection is opened here, once, and reused by every later load. A failed check or a
        // NullPointerException only shows a toast and leaves connection null.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }


        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras. getInt returns 0 when the "userID" key is
        // absent, and that 0 would then be matched in the query.
        userId = bundle.getInt("userID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        String subtitle = "مهام مطلوب تنفيذها خلال فترة";
        toolbar.setSubtitle(subtitle);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);
        progressBar = findViewById(R.id.pbbar);
        // Hidden until a load starts.
        progressBar.setVisibility(View.GONE);
        countText = findViewById(R.id.tx_data);
        // get the current date
        initFromDate();
        initToDate();
        // The completion callback is empty, so the ad request below does not wait for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Refers to the same view initFromDate already bound; it is fetched again only to attach
        // the click listener.
        fromButton = findViewById(R.id.but_From);
        // add button listener
        fromButton.setOnClickListener(view -> {

            // Id 100 maps to the from-date picker in onCreateDialog.
            showDialog(100);

        });

        toButton = findViewById(R.id.but_To);
        // add button listener
        toButton.setOnClickListener(view -> {
            // Id 101 maps to the to-date picker in onCreateDialog.
            showDialog(101);

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate. A failure to close is only logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //       --------------------------------------------------------------------            DatePicker    Start                         -----------------------------------------------------------

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only ids 100 and 101 build a dialog; any other id gets null.
        switch (id) {

            case 100:
                // Starts at the year, month and day fields, which hold today or the last date
                // picked in either dialog.
                return new DatePickerDialog(this, fromDateListener, year, month,
                        day);

            case 101:
                return new DatePickerDialog(this, toDateListener, year, month,
                        day);

        }
        return null;

    }

    //       --------------------------------------------------------------------            DatePicker    End                         -----------------------------------------------------------

    //       --------------------------------------------------------------------            FROM ASYNC TASK            -----------------------------------------------------------


    @SuppressLint("StaticFieldLeak")
    private class TaskLoader extends AsyncTask<String, String, String> {

        /**
         * Built when the loader is constructed. It selects rows whose order column equals userId
         * and whose day lies between fromDate and toDate, both bounds included, sorted by day. The
         * cast to date drops any time part from the returned day.
         */
        String
                query = "select Tasks_Office_ID , Tasks_Office_Order ,cast(Tasks_Office_Day as date ) as Tasks_Office_Day " +
                ",Order_Name ,Emp_Name ,Tasks_Office_Mission , Case_Return , " +
                "Tasks_Office_Mission_Return_Time  From Get_Tasks_Office" +
                " where Tasks_Office_Order  = '" + userId + "' and Tasks_Office_Day  BETWEEN  '" + fromDate + "' and  '" + toDate + "' ORDER BY Tasks_Office_Day";
        /**
         * Returned unchanged when connection is null, so the toast then shows this text.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        @Override
        protected String doInBackground(String... params) {
            // A fresh list for each run, so rows from an earlier range never mix with the new
            // ones.
            tasks = new ArrayList<>();

            try {
                if (connection == null) {
                    hasData = false;
                } else {
                    statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        // hasData becomes true even when no rows come back. In that case an empty
                        // list is bound and the count shows 0.
                        while (resultSet.next()) {
                            // A row that fails to read is logged and skipped, and the loop goes on
                            // with the next row.
                            try {
                                tasks.add(new TaskItem(resultSet.getString("Tasks_Office_Day"), resultSet.getString("Order_Name"), resultSet.getString("Tasks_Office_Mission")
                                        , resultSet.getString("Emp_Name"), resultSet.getString("Case_Return"), resultSet.getString("Tasks_Office_Mission_Return_Time")
                                        , resultSet.getString("Tasks_Office_Order"), resultSet.getString("Tasks_Office_ID")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        message = "Found";
                        hasData = true;
                    } else {
                        message = "No Data found!";
                        hasData = false;
                    }
                    // Closing the statement also closes the result set it produced, per JDBC. The
                    // field itself is reused on the next load.
                    statement.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The full stack trace text becomes the message, so onPostExecute shows it in the
                // toast.
                StringWriter writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                String s = writer.toString();
                message = s;
                hasData = false;
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String msg) {

            // Runs on the UI thread after doInBackground, so it can touch views and read hasData
            // and tasks.
            progressBar.setVisibility(View.GONE);
            if (hasData) {
                try {

                    // A new adapter is built for each load over the same list that doInBackground
                    // filled.
                    adapter = new TaskAdapter(tasks, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    taskCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    // Shows the number of rows bound in the list.
                    countText.setText("عدد المهام المطلوبة : -  ( " + taskCount + " )");
                } catch (Exception ex) {
                }
            } else {
                // msg is the default text, or a stack trace when the query threw.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    //       --------------------------------------------------------------------       END --     FROM ASYNC TASK            -----------------------------------------------------------

    public class TaskAdapter extends BaseAdapter {

        /**
         * Keeps the caller's list, not a copy; getCount and getView read from it.
         */
        public List<TaskItem> items;
        ArrayList<TaskItem> itemsCopy;

        private TaskAdapter(List<TaskItem> items, Context context) {
            this.items = items;
            // A separate copy of the rows, taken once at construction.
            itemsCopy = new ArrayList<TaskItem>();
            itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            // The list shows as many rows as items holds.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Hands back the position itself, not the TaskItem at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //       --------------------------------------------------------------------        getView           -----------------------------------------------------------

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the card layout only when there is no recycled view, and caches its six
            // text views in the view's tag. Recycled views reuse the cached holder and skip the
            // lookups.
            TaskViewHolder holder = null;
            try {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.show_my_tasks_office_card, parent, false);
                    holder = new TaskViewHolder();
                    holder.dateView = (TextView) convertView.findViewById(R.id.tx_d1);
                    holder.orderNameView = (TextView) convertView.findViewById(R.id.tx_d2);
                    holder.employeeView = (TextView) convertView.findViewById(R.id.tx_d3);
                    holder.missionView = (TextView) convertView.findViewById(R.id.tx_d4);
                    holder.caseReturnView = (TextView) convertView.findViewById(R.id.tx_d5);
                    holder.returnTimeView = (TextView) convertView.findViewById(R.id.tx_d6);
                    convertView.setTag(holder);
                } else {
                    holder = (TaskViewHolder) convertView.getTag();
                }
                // Fills all six fields on every call, so a recycled view never keeps text from its
                // earlier row.
                holder.dateView.setText(items.get(position).getDate());
                holder.orderNameView.setText(items.get(position).getOrderName());
                holder.employeeView.setText(items.get(position).getEmployeeName());
                holder.missionView.setText(items.get(position).getMission());
                holder.caseReturnView.setText(items.get(position).getCaseReturn());
                holder.returnTimeView.setText(items.get(position).getReturnTime());
                holder.equals(items.get(position).getOrderId());
                holder.equals(items.get(position).getId());

            } catch (NullPointerException e) {
            }

            // Returns the inflated or recycled card, or null if inflating failed before the catch.
            return convertView;
        }

        //       --------------------------------------------------------------------        CLASS TaskViewHolder           -----------------------------------------------------------

        public class TaskViewHolder {

            /**
             * Holds the card's text views tx_d1 to tx_d6, in the same order as the fields filled
             * in getView.
             */
            TextView dateView;
            TextView orderNameView;
            TextView employeeView;
            TextView missionView;
            TextView caseReturnView;
            TextView returnTimeView;

        }

    }

    //       --------------------------------------------------------------------        On KeyDown        -----------------------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the close animation, and the key is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a shared menu layout and hides item act1, so only the other items show here.
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        MenuItem item = menu.findItem(R.id.act1);
        item.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.action_exit) {
            // Exit from the action bar closes the screen with the same animation as the back key.
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lists the office tasks assigned to a user between two dates chosen with date pickers, read over
 * a JDBC connection opened in onCreate, and shows a banner ad. onCreate opens the connection when
 * NetworkChecker reports connectivity, sets both date labels to today, and wires the labels to
 * dialogs 100 and 101. Picking a to-date is what launches LoadTasksTask, which captures userId,
 * fromDate and toDate into its query when constructed. The task fills the shared tasks list on a
 * background thread and, in onPostExecute, wraps it in TasksAdapter, where each row's answer label
 * opens Tasks_Office_Answer with that task's identifiers. year, month and dayOfMonth are shared by
 * both date listeners and seed both pickers.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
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

@SuppressWarnings("Convert2Lambda")
public class Task_Office_All extends AppCompatActivity {

    final Context context = this;
    TextView tasksCountText;
    ListView tasksList;
    ProgressBar progressBar;
    /**
     * tasksCount is taken from the adapter after each successful load and shown in tasksCountText.
     */
    int userId, tasksCount;
    Connection connection;
    TextView fromDateView;
    TextView toDateView;
    /**
     * statement and resultSet are written by LoadTasksTask on its background thread.
     */
    Statement statement;
    ResultSet resultSet;
    TasksAdapter adapter;
    /**
     * fromDate and toDate always hold yyyy-MM-dd text produced by SimpleDateFormat.format; they
     * start as today's date.
     */
    String fromDate;
    String toDate;
    /**
     * Written in doInBackground and read in onPostExecute to choose between showing the list and
     * showing a toast.
     */
    private boolean dataFound = false;

    @SuppressLint("SetTextI18n")
    public  void initFromDate() {
        fromDateView = (TextView) findViewById(R.id.but_From);
        final Calendar current_date = Calendar.getInstance();
        year = current_date.get(Calendar.YEAR);
        month = current_date.get(Calendar.MONTH);
        dayOfMonth = current_date.get(Calendar.DAY_OF_MONTH);
        fromDateView.setText(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth) + " ");
        String datetime = fromDateView.getText().toString().trim();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(ft.parse(datetime));
        } catch (ParseException e) {
            // On a parse failure c keeps the current time, so fromDate still becomes today.
            e.printStackTrace();
        }
        fromDate = ft.format(c.getTime());
        fromDateView.setText( getResources().getString(R.string.fromdate) + "\n" + fromDate);
    }
    @SuppressLint("SetTextI18n")
    public  void initToDate() {
        toDateView = (TextView) findViewById(R.id.but_To);
        final Calendar current_date = Calendar.getInstance();
        year = current_date.get(Calendar.YEAR);
        month = current_date.get(Calendar.MONTH);
        dayOfMonth = current_date.get(Calendar.DAY_OF_MONTH);
        toDateView.setText(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth) + " ");
        String datetime = toDateView.getText().toString().trim();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(ft.parse(datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        toDate = ft.format(c.getTime());
        toDateView.setText( getResources().getString(R.string.todate) + "\n" + toDate);
    }
    /**
     * Replaced with a new list at the start of each load, so results from earlier ranges are not
     * appended.
     */
    private ArrayList<TaskItem> tasks;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_office_all);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tasks = new ArrayList<>();
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else
                Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        }
        // The launching intent must carry extras, or bundle is null and getInt throws.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getInt("userID");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("مهام مطلوبة منى خلال فترة");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        tasksList = (ListView) findViewById(R.id.lstcountry);
        progressBar = (ProgressBar) findViewById(R.id.pbbar);
        // Hidden until LoadTasksTask's onPreExecute shows it.
        progressBar.setVisibility(View.GONE);
        tasksCountText = (TextView) findViewById(R.id.tx_data);
        // Must run before any LoadTasksTask is built, because the query reads fromDate and toDate,
        // and before the pickers open, because they read the date fields.
        initFromDate();
        initToDate();
        // Initializes the ads SDK with an empty completion callback, then requests a banner for
        // adView.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Looks up the same views the init methods already found, then attaches click listeners
        // whose ids match the cases in onCreateDialog.
        fromDateView = (TextView) findViewById(R.id.but_From);
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A managed dialog is created by onCreateDialog only on the first call and reused
                // afterwards, so a reopened picker keeps its earlier selection.
                showDialog(100);
            }
        });
        toDateView = (TextView) findViewById(R.id.but_To);
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(101);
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

    /**
     * Shared date parts: last written by the init methods or either listener, and read when a
     * picker dialog is created.
     */
    private  int year;
    private  int month;
    private int dayOfMonth;
    /**
     * Stores the picked date and updates fromDate, but starts no query, so a new start date takes
     * effect only after a to-date is picked again.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Task_Office_All.this.year = year;
            Task_Office_All.this.month = month;
            dayOfMonth = day;
            fromDateView.setText(new StringBuilder().append(Task_Office_All.this.year).append("-")
                    .append(Task_Office_All.this.month + 1).append("-").append(dayOfMonth).append(" "));
            String datetime = fromDateView.getText().toString().trim();
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(ft.parse(datetime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fromDate = ft.format(c.getTime());
            fromDateView.setText( getResources().getString(R.string.fromdate) + "\n" + fromDate);
        }
    };
    /**
     * Same formatting as the from-date listener, then starts a fresh LoadTasksTask, since an
     * AsyncTask instance runs only once and its query is built with the updated dates.
     */
    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Task_Office_All.this.year = year;
            Task_Office_All.this.month = month;
            dayOfMonth = day;
            toDateView.setText(new StringBuilder().append(Task_Office_All.this.year).append("-")
                    .append(Task_Office_All.this.month + 1).append("-").append(dayOfMonth).append(" "));
            String datetime = toDateView.getText().toString().trim();
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(ft.parse(datetime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            toDate = ft.format(c.getTime());
            toDateView.setText( getResources().getString(R.string.todate) + "\n" + toDate);
            new LoadTasksTask().execute();

        }
    };

    /**
     * Id 100 builds the start-date picker and 101 the end-date picker; any other id yields null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 100:
                return new DatePickerDialog(this, fromDateListener, year, month,
                        dayOfMonth);
            case 101:
                return new DatePickerDialog(this, toDateListener, year, month,
                        dayOfMonth);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the act1 item; the remaining items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.act1);
        myActionMenuItem.setVisible(false);
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the close animation, then still passes the key event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the list handed in by LoadTasksTask; itemsCopy is a separate list holding the same
     * elements as of construction. getItem returns the position rather than the TaskItem, so
     * callers must index items directly.
     */
    public class TasksAdapter extends BaseAdapter {
        public List<TaskItem> items;
        ArrayList<TaskItem> itemsCopy;

        private TasksAdapter(List<TaskItem> items, Context context) {
            this.items = items;
            this.itemsCopy = new ArrayList<>();
            this.itemsCopy.addAll(this.items);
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: a new row is inflated and its views cached in the tag,
            // while a recycled row reuses the cached views. A NullPointerException during binding
            // is caught, and the partly bound view is still returned.
            try {
                ViewHolder viewHolder;
                if (convertView == null) {

                    final LayoutInflater layoutInflater = getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.show_tasks_office_card, parent, false);

                    viewHolder = new ViewHolder();
                    viewHolder.dayText = (TextView) convertView.findViewById(R.id.tx_d1);
                    viewHolder.orderNameText = (TextView) convertView.findViewById(R.id.tx_d2);
                    viewHolder.missionText = (TextView) convertView.findViewById(R.id.tx_d3);
                    viewHolder.empNameText = (TextView) convertView.findViewById(R.id.tx_d4);
                    viewHolder.caseReturnText = (TextView) convertView.findViewById(R.id.tx_d5);
                    viewHolder.returnTimeText = (TextView) convertView.findViewById(R.id.tx_d6);
                    viewHolder.answerButton = (TextView) convertView.findViewById(R.id.tx1);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // Every bind overwrites all six texts, so a recycled row never shows an earlier
                // task's values.
                viewHolder.dayText.setText(items.get(position).getTaskDay());
                viewHolder.orderNameText.setText(items.get(position).getOrderName());
                viewHolder.missionText.setText(items.get(position).getMission());
                viewHolder.empNameText.setText(items.get(position).getEmpName());
                viewHolder.caseReturnText.setText(items.get(position).getCaseReturn());
                viewHolder.returnTimeText.setText(items.get(position).getReturnTime());

                viewHolder.equals(items.get(position).getTasksOfficeOrder());
                viewHolder.equals(items.get(position).getTasksOfficeId());

                // A new listener is set on each bind and captures this row's position; it reads
                // the item at click time. The id and order must be integer text for
                // Integer.decode, which also treats "0x" as hex and a leading 0 as octal, so "010"
                // becomes 8.
                viewHolder.answerButton.setOnClickListener(view -> {
                    String taskDay = items.get(position).getTaskDay();
                    String mission = items.get(position).getMission();
                    int tasksOfficeId = Integer.decode(items.get(position).getTasksOfficeId());
                    int tasksOfficeOrder = Integer.decode(items.get(position).getTasksOfficeOrder());
                    Intent intent = new Intent(getApplicationContext(), Tasks_Office_Answer.class);
                    intent.putExtra("userID", userId);
                    intent.putExtra("TasksOfficeID", tasksOfficeId);
                    intent.putExtra("TasksOfficeOrder", tasksOfficeOrder);
                    intent.putExtra("TaskDay", taskDay);
                    intent.putExtra("Mission", mission);
                    startActivity(intent);
                });
            }catch (NullPointerException e)
            {e.getMessage();}

            return convertView;
        }


        /**
         * Caches the seven row views; answerButton is a TextView used as a clickable label.
         */
        public class ViewHolder {
            TextView dayText;
            TextView orderNameText;
            TextView missionText;
            TextView empNameText;
            TextView caseReturnText;
            TextView returnTimeText;
            TextView answerButton;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTasksTask extends AsyncTask<String, String, String> {

        /**
         * Remains the toast text when connection is null, because that branch sets dataFound to
         * false without changing the message.
         */
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query = "select Tasks_Office_ID , Tasks_Office_Order " +
                ",cast(Tasks_Office_Day as date ) as Tasks_Office_Day ," +
                "Order_Name ,Emp_Name ,Tasks_Office_Mission , Case_Return , Tasks_Office_Mission_Return_Time " +
                " From Get_Tasks_Office where Tasks_Office_Emp  = \'" + userId + "\'" +
                " and Tasks_Office_Day  BETWEEN  " +
                "\'" + fromDate + "\'" + " and  " + "\'" + toDate + "\'" +
                " ORDER BY Tasks_Office_Day";

        @SuppressLint("SetTextI18n")
        @Override
        protected String doInBackground(String... strings) {
            tasks = new ArrayList<>();
            try {
                if (connection == null) {
                    dataFound = false;
                } else {
                    statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // The constructor argument order (day, order name, mission,
                                // employee name, case return, return time, order, id) must match
                                // the getters used by TasksAdapter; a row that fails is logged and
                                // skipped, and the loop continues.
                                tasks.add(new TaskItem(
                                        resultSet.getString("Tasks_Office_Day"),
                                        resultSet.getString("Order_Name"),
                                        resultSet.getString("Tasks_Office_Mission"),
                                        resultSet.getString("Emp_Name"),
                                        resultSet.getString("Case_Return"),
                                        resultSet.getString("Tasks_Office_Mission_Return_Time"),
                                        resultSet.getString("Tasks_Office_Order"),
                                        resultSet.getString("Tasks_Office_ID")
                                ));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // executeQuery returns a result set, so this branch runs even with zero
                        // rows; the list is then replaced with an empty one and the count reads 0.
                        resultMessage = "Found";
                        dataFound = true;
                    } else {
                        resultMessage = "No Data found!";
                        dataFound = false;
                    }
                    // Closing the statement also closes its result set under JDBC; it is skipped
                    // when an earlier exception jumps to the catch.
                    statement.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The full stack trace text becomes resultMessage, which onPostExecute shows in a
                // toast.
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                resultMessage = writer.toString();
                dataFound = false;
            }
            return resultMessage;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after the load, so it is the place to touch views and build
            // the adapter.
            progressBar.setVisibility(View.GONE);
            if (dataFound) {
                try {
                    adapter = new TasksAdapter(tasks, context);
                    tasksList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    tasksCount = adapter.getCount();
                    tasksList.setAdapter(adapter);
                    tasksCountText.setText("عدد المهام المطلوبة : -  ( " + tasksCount + " )");
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // query.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}

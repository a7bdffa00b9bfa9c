/*
 * Loads and lists the office tasks assigned to the user in the userID extra for the current day.
 * onCreate opens a database connection when NetworkChecker reports connectivity, builds today's
 * date string, and starts LoadTasksTask. That task queries Get_Tasks_Office on a background thread
 * and fills the shared tasks list with TaskItem objects. On completion the list is bound to the
 * ListView through TasksAdapter, and a header shows the count and date. Each card's details view
 * opens Tasks_Office_Answer for its row, and onDestroy closes the connection that onCreate opened.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

public class Show_Tasks_Office extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous listeners and inner AsyncTask classes can use the activity
     * as a Context.
     */
    final Context context = this;

    /**
     * Opened in onCreate only when the network check passes, used by LoadTasksTask, and closed in
     * onDestroy; a null value makes the task report no data.
     */
    Connection connection;
    Statement statement;
    ResultSet resultSet;

    TasksAdapter adapter;
    ProgressBar progressBar;
    ListView listView;
    /**
     * Filled on the background thread by LoadTasksTask and read on the UI thread only in
     * onPostExecute, after the AsyncTask has finished with it.
     */
    private ArrayList<TaskItem> tasks;

    TextView textOne;
    TextView textTwo;
    TextView textIssuesData;
    int userId;
    int userChackId;
    int tasksCount;
    int year,month,day;
    String today;
    /**
     * Set by doInBackground and read by onPostExecute to decide whether to bind the list at all.
     */
    private boolean hasData = false;
    /**
     * Sets year, month and day from the device clock and stores today as a zero-padded yyyy-MM-dd
     * string for the query and the header. Calendar months are zero-based, so month 2 and day 5
     * give the text year-3-5, and parsing then re-formatting it yields year-03-05. If parsing
     * fails, dateCalendar keeps the current time, so today still holds the current date.
     */
    public void refreshDate(){
        Calendar calendar = Calendar.getInstance();
        year    = calendar.get(Calendar.YEAR);
        month   = calendar.get(Calendar.MONTH);
        day     = calendar.get(Calendar.DAY_OF_MONTH);
        String chDate           = (year + "-" + (month + 1) + "-" + day + " ").trim();
        String PATTERN          = "yyyy-MM-dd";
        SimpleDateFormat sdf    = new SimpleDateFormat(PATTERN, Locale.US);
        Calendar dateCalendar  = Calendar.getInstance();
        try {
            dateCalendar.setTime(sdf.parse(chDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        today = sdf.format(dateCalendar.getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_tasks_office);

        try
        {
            // Without connectivity the connection stays null, and LoadTasksTask then skips the
            // query.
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

        Intent intent = getIntent();
        // The two ids from the launching intent are forwarded to the screens opened from the text
        // views, the fab and the menu.
        userId = intent.getExtras().getInt("userID");
        userChackId = intent.getExtras().getInt("user_chack_id");
        tasks = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("المهام المطلوبة");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        progressBar = (ProgressBar) findViewById(R.id.pbbar);
        textOne = findViewById(R.id.tx_one);
        textTwo = findViewById(R.id.tx_tow);
        textIssuesData = findViewById(R.id.tx_Issues_data);
        listView = findViewById(R.id.lstcountry);

        // Must run before LoadTasksTask is constructed, because that task's query string captures
        // today and userId when the object is created.
        refreshDate();
        // Initializes the ads SDK with an empty completion callback, then requests a banner for
        // adView.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Constructing the task builds its query with the current userId and today; execute then
        // runs onPreExecute, the query off the UI thread, and onPostExecute.
        new LoadTasksTask().execute("");

        FloatingActionButton fab = findViewById(R.id.showMe);
        // Opens Task_Office_From_Me with only the userID extra.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newActivity = new Intent(getApplicationContext(), Task_Office_From_Me.class);
                newActivity.putExtra("userID", userId);
                startActivity(newActivity);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });


        textOne = findViewById(R.id.tx_one);
        // Opens Tasks_Office with both the userID and the check id; the menu's view action does
        // the same.
        textOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newActivity = new Intent(getApplicationContext(), Tasks_Office.class);
                newActivity.putExtra("userID", userId);
                newActivity.putExtra("user_chackID", userChackId);
                startActivity(newActivity);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        textTwo = findViewById(R.id.tx_tow);
        // Opens Task_Office_All with only the userID extra.
        textTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent newActivity = new Intent(getApplicationContext(), Task_Office_All.class);
                newActivity.putExtra("userID", userId);
                startActivity(newActivity);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is null when the network check failed, so it is only closed if one was
        // opened; errors while closing are just printed.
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
        getMenuInflater().inflate(R.menu.menu_sx, menu);

        MenuItem item;
        // Of the three items set here, only the view action is shown; search and add are hidden.
        item = menu.findItem(R.id.action_view);
        item.setVisible(true);
        item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item = menu.findItem(R.id.action_add);
        item.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Exit plays the open transition and finishes this activity, returning to the previous
        // screen.
        if (id == R.id.action_exit) {
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            finish();
            return true;
        }

        if (id == R.id.action_view) {
            Intent newActivity = new Intent(getApplicationContext(), Tasks_Office.class);
            newActivity.putExtra("userID", userId);
            newActivity.putExtra("user_chackID", userChackId);
            startActivity(newActivity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTasksTask extends AsyncTask<String, String, String> {

        /**
         * Returned unchanged when there is no connection, since only the query branches overwrite
         * it.
         */
        String result = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * Built once when the task object is created, matching rows where Tasks_Office_Emp equals
         * userId and Tasks_Office_Day equals today. The day is cast to a date so getString yields
         * only the date part.
         */
        String query = "select Tasks_Office_ID , Tasks_Office_Order ,cast(Tasks_Office_Day as date ) as Tasks_Office_Day ,Order_Name ,Emp_Name ,Tasks_Office_Mission , Case_Return , Tasks_Office_Mission_Return_Time  From Get_Tasks_Office where Tasks_Office_Emp  = '" + userId + "'" + " and Tasks_Office_Day  = '" + today + "'";

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the query; onPostExecute hides the bar again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (connection == null) {
                    hasData = false;
                } else {
                    statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        // A row whose columns cannot be read is skipped with its stack trace
                        // printed, so one bad row does not stop the others from loading.
                        while (resultSet.next()) {
                            try {
                                tasks.add(new TaskItem(resultSet.getString("Tasks_Office_Day"),
                                        resultSet.getString("Order_Name"),
                                        resultSet.getString("Tasks_Office_Mission"),
                                        resultSet.getString("Emp_Name"),
                                        resultSet.getString("Case_Return"),
                                        resultSet.getString("Tasks_Office_Mission_Return_Time"),
                                        resultSet.getString("Tasks_Office_Order"),
                                        resultSet.getString("Tasks_Office_ID")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Reached even when the query returned zero rows; hasData is then true and
                        // the header shows a count of 0.
                        result = "Found";
                        hasData = true;
                    } else {
                        result = "No Data found!";
                        hasData = false;
                    }
                    statement.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                result = errors.toString();
                hasData = false;
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String r) {
            progressBar.setVisibility(View.GONE);
            // Only the hasData flag decides what happens here; the returned string r is not
            // inspected.
            if(hasData) {
                try
                {
                    adapter = new TasksAdapter(tasks, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // The count comes from the adapter, which wraps the same tasks list, so it
                    // equals the number of rows loaded.
                    tasksCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    textIssuesData.setText("عدد المهام المطلوبة : - " + " ( " + tasksCount + " ) " + "لليوم : " + " " +today);
                }catch (Exception npe){

                }
            }
        }
    }

    public class TasksAdapter extends BaseAdapter {
        /**
         * Holds the list passed in rather than a copy, so later changes to tasks show through
         * getCount and getView.
         */
        public List<TaskItem> items;
        /**
         * A snapshot of the items taken at construction; later changes to items do not reach it.
         */
        ArrayList<TaskItem> itemsCopy;
        private TasksAdapter(List<TaskItem> lst_item, Context context) {
            this.items = lst_item;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Both getItem and getItemId return the position itself rather than the TaskItem.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a card only when the ListView offers no recycled view. A new card gets a
         * ViewHolder stored as its tag, and a recycled card reuses the stored holder, so
         * findViewById runs once per card.
         */
        public View getView(int position, View child, ViewGroup viewGroup) {
            try
            {
                ViewHolder holder;

                if (child == null)
                {
                    LayoutInflater inflater = getLayoutInflater();
                    child = inflater.inflate(R.layout.show_tasks_office_card, viewGroup, false);
                    holder = new ViewHolder();
                    holder.textDay = child.findViewById(R.id.tx_d1); /// TasksOfficeDay
                    holder.textOrderName = child.findViewById(R.id.tx_d2); /// OrderName
                    holder.textMission = child.findViewById(R.id.tx_d3); /// TasksOfficeMission
                    holder.textEmployee = child.findViewById(R.id.tx_d4); /// EmpName
                    holder.textCaseReturn = child.findViewById(R.id.tx_d5); /// CaseReturn
                    holder.textReturnTime = child.findViewById(R.id.tx_d6); /// TasksOfficeMissionReturnTime
                    holder.detailsButton = (TextView) child.findViewById(R.id.tx1);
                    child.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) child.getTag();
                }
                holder.textDay.setText(items.get(position).getTaskDay());
                holder.textOrderName.setText(items.get(position).getOrderName());
                holder.textMission.setText(items.get(position).getMission());
                holder.textEmployee.setText(items.get(position).getEmpName());
                holder.textCaseReturn.setText(items.get(position).getCaseReturn());
                holder.textReturnTime.setText(items.get(position).getReturnTime());
                String getOrder = items.get(position).getTasksOfficeOrder();
                String getTasksOfficeID = items.get(position).getTasksOfficeId();

                holder.equals(getOrder);
                holder.equals(getTasksOfficeID);

                // A new listener is set on every bind, so a recycled card's details view always
                // refers to the current position.
                holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String getDay = items.get(position).getTaskDay();
                        String getMission = items.get(position).getMission();
                        String getTasksOfficeID = items.get(position).getTasksOfficeId();
                        String getOrder = items.get(position).getTasksOfficeOrder();

                        // Integer.decode also accepts hex prefixes and treats a leading zero as
                        // octal, so "12" gives 12 but "012" gives 10.
                        int tasksOfficeID = Integer.decode(getTasksOfficeID);
                        int tasksOfficeOrder = Integer.decode(getOrder);

                        // Passes the row's id and order as ints, plus its day and mission text, to
                        // the answer screen.
                        Intent newActivity = new Intent(getApplicationContext(), Tasks_Office_Answer.class);
                        newActivity.putExtra("userID", userId);
                        newActivity.putExtra("TasksOfficeID", tasksOfficeID);
                        newActivity.putExtra("TasksOfficeOrder", tasksOfficeOrder);
                        newActivity.putExtra("TaskDay", getDay);
                        newActivity.putExtra("Mission", getMission);
                        startActivity(newActivity);
                    }});

            }
            catch (NullPointerException npe)
            {
                npe.getMessage();
            }
            return child;
        }
        /**
         * Caches the seven TextViews of one card so rebinding a recycled card only sets text.
         */
        public class ViewHolder
        {
            TextView textDay;
            TextView textOrderName;
            TextView textMission;
            TextView textEmployee;
            TextView textCaseReturn;
            TextView detailsButton;
            TextView textReturnTime;
        }
    }
}

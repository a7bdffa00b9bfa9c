/*
 * Lists the office tasks recorded for the id passed as the "userID" extra, read from a SQL view
 * over a JDBC connection. onCreate only checks the network and then starts two tasks back to back:
 * ConnectionStatusTask opens the shared connection in the background, and TaskLoadTask queries the
 * rows, newest day first. The load depends on AsyncTask's default serial executor so the
 * connection is open before its query runs; if it is still null, the load ends without data.
 * TaskLoadTask fills taskItems and binds a TaskAdapter that shows six text fields per card in a
 * recycled list row.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Show_My_Tasks_Office extends AppCompatActivity {

    ListView listView;
    /**
     * orderId holds the "userID" extra and filters the task query; itemCount records the adapter
     * size after a successful load.
     */
    int itemCount, orderId;
    ProgressDialog progressDialog;
    TaskAdapter taskAdapter;
    Connection connection ;
    ResultSet resultSet;
    final Context context = this;
/**
 * Written in TaskLoadTask.doInBackground and read in its onPostExecute to decide whether to bind
 * an adapter.
 */
private boolean hasData = false;
    /**
     * Shared with TaskAdapter by reference and refilled by every load.
     */
    private ArrayList<TaskItem> taskItems;
    private CoordinatorLayout coordinatorLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_my_requests);//This class needs to inflate the Activity's View, here you specify which layout to use. Add this before assing the views, or you get an error
        Bundle bundle = getIntent().getExtras();
        // Must be read before TaskLoadTask is constructed below, because that task builds its
        // query string from orderId in a field initializer.
        orderId = bundle.getInt("userID");
        taskItems = new ArrayList<>();
        try {
            // Only warns here; the connection itself is opened by ConnectionStatusTask.
            boolean isConnected = NetworkChecker.isConnected(context);
            if (isConnected) {
                // The database connection is opened in the background by ConnectionStatusTask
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
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
        topToolBar.setSubtitle("مهامى..  ");
        topToolBar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(topToolBar);
        listView = (ListView) findViewById(R.id.lstcountry);

        ConnectionStatusTask connectionStatusTask = new ConnectionStatusTask();
        // Both tasks queue on AsyncTask's default serial executor, so the connection attempt
        // finishes before TaskLoadTask's query runs.
        connectionStatusTask.execute();
        TaskLoadTask taskLoadTask = new TaskLoadTask();
        taskLoadTask.execute("");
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
        getMenuInflater().inflate(R.menu.menu_sx, menu);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key, and the event is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.stopService(new Intent(context, Show_My_Tasks_Office.class));
            Toast.makeText(context, "Back...", Toast.LENGTH_LONG).show();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_exit) {
            context.stopService(new Intent(context, Show_My_Tasks_Office.class));
            finish();
            return true;
        }

        // The view action is consumed without doing anything.
        if (id == R.id.action_view) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionStatusTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean connected = false;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Opens a connection only when none exists and the network check passes; a
                // NullPointerException or connector failure lands in the catch and leaves
                // connected false with an empty message.
                if (connection == null && NetworkChecker.isConnected(context)) {
                    connection = DatabaseConnector.getConnection();
                }
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "Avosmis+ ...";
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // Only reports the connection state; loading is already queued by onCreate and does
            // not wait for this result.
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            if (connected) {
            }
        }

        @Override
        protected void onPreExecute() {

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskLoadTask extends AsyncTask<String, String, String> {
        String statusMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * Built once at construction from orderId, splicing it in as a quoted literal; the cast
         * drops the time part and DESC puts the newest day first.
         */
        String query = "select Tasks_Office_ID , Tasks_Office_Order ,cast(Tasks_Office_Day as date ) as Tasks_Office_Day ," +
                "Order_Name ,Emp_Name ,Tasks_Office_Mission , Case_Return , Tasks_Office_Mission_Return_Time  From Get_Tasks_Office where " +
                "Tasks_Office_Order  = '" + orderId + "' ORDER BY Tasks_Office_Day DESC";

        ProgressDialog loadingDialog;

        @Override
        protected String doInBackground(String... param) {
            // Clearing first means a failed query leaves the list empty rather than holding the
            // previous rows.
            taskItems.clear();
            try {
                if (connection == null) {
                    hasData = false;

                } else {

                    Statement stmt = connection.createStatement();
                    resultSet = stmt.executeQuery(query);
                    if (resultSet != null) {
                        // Each row becomes one TaskItem; a row that fails to map is logged and
                        // skipped while the rest still load.
                        while (resultSet.next()) {
                            try {
                                TaskItem taskItem = new TaskItem(
                                        resultSet.getString("Tasks_Office_Day"),
                                        resultSet.getString("Order_Name"),
                                        resultSet.getString("Tasks_Office_Mission"),
                                        resultSet.getString("Emp_Name"),
                                        resultSet.getString("Case_Return"),
                                        resultSet.getString("Tasks_Office_Mission_Return_Time"),
                                        resultSet.getString("Tasks_Office_Order"),
                                        resultSet.getString("Tasks_Office_ID")
                                );
                                taskItems.add(taskItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        // Set whenever a result set comes back, even with zero rows, so an empty
                        // adapter can still be bound.
                        statusMessage = "Found";
                        hasData = true;
                    } else {
                        statusMessage = "No Data found!";
                        hasData = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The full stack trace is captured as the status text, and hasData stays false so
                // no adapter is bound.
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                statusMessage = writer.toString();
                hasData = false;
            }
            return statusMessage;
        }

        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(String resp) {
            loadingDialog.dismiss();
            // On failure the list keeps whatever adapter it had before, if any.
            if (hasData) {
                try {


                    // A fresh adapter is built over taskItems on each successful load.
                    taskAdapter = new Show_My_Tasks_Office.TaskAdapter(taskItems, context);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    itemCount = taskAdapter.getCount();
                    listView.setAdapter(taskAdapter);
                } catch (Exception ignored) {

                }
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);

        }
    }

    public class TaskAdapter extends BaseAdapter {
        public List<TaskItem> items;
        ArrayList<TaskItem> itemsCopy;

        /**
         * items aliases the caller's list, while itemsCopy is a snapshot taken at construction.
         */
        private TaskAdapter(List<TaskItem> tasks, Context context) {
            items = tasks;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed, not the TaskItem.
            return i;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A NullPointerException while binding, such as a view id missing from the card
            // layout, is swallowed and the row is returned unfilled.
            try {
                Show_My_Tasks_Office.TaskAdapter.TaskViewHolder holder;
                // Inflates and looks up views only for a new row; recycled rows get their holder
                // back from the tag.
                if (convertView == null) {
                    convertView = getLayoutInflater()
                            .inflate(R.layout.show_my_tasks_office_card, parent, false);
                    holder = new Show_My_Tasks_Office.TaskAdapter.TaskViewHolder();
                    holder.dayText
                            = convertView.findViewById(R.id.tx_d1);
                    holder.orderNameText
                            = convertView.findViewById(R.id.tx_d2);
                    holder.missionText
                            = convertView.findViewById(R.id.tx_d3);
                    holder.empNameText
                            = convertView.findViewById(R.id.tx_d4);
                    holder.caseReturnText
                            = convertView.findViewById(R.id.tx_d5);
                    holder.returnTimeText
                            = convertView.findViewById(R.id.tx_d6);

                    convertView.setTag(holder);
                } else {
                    holder = (Show_My_Tasks_Office.TaskAdapter.TaskViewHolder) convertView.getTag();
                }

                holder.dayText.setText(items.get(position).getDay());
                holder.orderNameText.setText(items.get(position).getOrderName());
                holder.missionText.setText(items.get(position).getMission());
                holder.empNameText.setText(items.get(position).getEmpName());
                holder.caseReturnText.setText(items.get(position).getCaseReturn());
                holder.returnTimeText.setText(items.get(position).getReturnTime());

            } catch (NullPointerException e) {
                e.getMessage();
            }
            return convertView;
        }

        /**
         * Caches the six text views of one task card so recycled rows skip findViewById.
         */
        public class TaskViewHolder {
            TextView dayText, orderNameText, missionText, empNameText, caseReturnText, returnTimeText;
        }
    }

}

/*
 * Shows the detail rows of one record chosen on an earlier screen, reading the record id, a
 * category number and a text snippet from the launching intent. onCreate opens a database
 * connection when the network check passes, starts a task that reports through a Snackbar whether
 * that connection exists, then starts one of four detail tasks chosen by the category number 1 to
 * 4. Each detail task queries its own detail table on a worker thread, builds a shared adapter
 * there and attaches it to the list on the UI thread. All tasks share the connection field, which
 * onDestroy closes.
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

public class Eg_04_Return extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    ProgressDialog progressDialog;
    final Context context = this;
    String subtitle;

    /**
     * Set only in onCreate when the network check passes; it stays null otherwise, and every task
     * tests it for null before use.
     */
    Connection connection;
    ResultSet resultSet;
    /**
     * Written by whichever detail task runs; it stays null when that task returns early or its
     * query throws, and setAdapter(null) then leaves the list empty.
     */
    SimpleAdapter adapter;

    String query;
    int itemCount;
    ListView listView;
    String dataShare;
    TextView dataShareView;

    /**
     * decisionsId is the record key compared in the WHERE clause of every detail query, whatever
     * table typeId selects; typeId picks both the table and the toolbar subtitle.
     */
    int typeId,decisionsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eg_04_return);

        try {
            // A connection is requested only when the network check passes; a NullPointerException
            // from either call is caught and shown with the same toast, leaving connection null.
            if (NetworkChecker.isConnected(context)){
                connection = DatabaseConnector.getConnection();
            }
            else {
                Toast.makeText(context, " خطأ فى الاتصال...",Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...",Toast.LENGTH_LONG).show();
        }




        // مربع الحوار
        progressDialog = new ProgressDialog(context);
        // The dialog must exist before any task starts, since every task shows it in onPreExecute
        // and hides it in onPostExecute; the check task and the detail task share this one dialog,
        // so whichever finishes first hides the spinner for both.
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // معرفة هل هناك اتصال او لا
        new Eg_04_Return.ConnectionCheckTask().execute();
        // Assigned after the check task starts, yet still set in time: that task's onPostExecute
        // runs on the UI thread and cannot run until onCreate returns.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // عرض البيانات من المرسل
        Intent intent = getIntent();

        // getExtras() must be non-null here or this line throws; a missing int key yields 0 and a
        // missing string key yields null.
        decisionsId = intent.getExtras().getInt("li_decisionsid");
        typeId = intent.getExtras().getInt("type_id");
        dataShare = intent.getExtras().getString("data_share");

        // A typeId outside 1 to 4 starts no detail task and leaves subtitle null, so the toolbar
        // gets no subtitle and the list stays empty.
        if (typeId == 1) {
            subtitle = "احكام قضاء إدارى";
            new Eg_04_Return.ProvisionsDetailTask().execute();
        } else if(typeId == 2) {
            subtitle = "سوابق قضائية";
            // For example typeId 2 with li_decisionsid 15 runs the decisions_detail query with
            // decisions_id = '15'.
            new Eg_04_Return.DecisionsDetailTask().execute();
        } else if(typeId == 3) {
            subtitle = "مذكرات قضائية";
            new Eg_04_Return.NoteDetailTask().execute();
        }else if(typeId == 4) {
            subtitle = "صيغ قانونية";
            new Eg_04_Return.FormulaDetailTask().execute();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle(subtitle);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        dataShareView = (TextView) findViewById(R.id.tx_data_share);
        dataShareView.setText(dataShare);



        // Looked up after the detail task was started; this still works because setAdapter runs in
        // onPostExecute, which the UI thread reaches only after onCreate returns.
        listView = (ListView) findViewById(R.id.lstcountry);




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when the network check failed or the connector threw, so closing is
        // skipped; a failed close is only logged.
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
        getMenuInflater().inflate(R.menu.menu_sx, menu);

        // إخفاء الفيوهات
        MenuItem item = menu.findItem(R.id.action_search);
        // Hides the search and view entries of the shared menu resource, leaving the rest, such as
        // exit, visible; a resource without these ids would make findItem return null and throw
        // here.
        item.setVisible(false);
        MenuItem item_view = menu.findItem(R.id.action_view);
        item_view.setVisible(false);

        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.stopService(new Intent(context, Eg_04_Return.class));
            Toast.makeText(context, "Back...", Toast.LENGTH_LONG).show();
            // التخلص من النشاط قبل الانتقال
            finish();
        }
        // Only Back finishes the activity before the default handling runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            context.stopService(new Intent(context, Eg_04_Return.class));
            // التخلص من النشاط قبل الانتقال
            finish();
            // Returning true marks the exit item handled, so the superclass is not consulted.
            return true;
        }



        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports on the UI thread whether onCreate obtained a connection; it does not contact the
     * database, it only tests the shared field for null and picks one of two messages.
     */
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {

        String message = "";
        Boolean success = false;

        @Override
        protected String doInBackground(Void... arg0) {

            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "WelCome To Avosmis+ ...";
                    success = true;


                }
            } catch (Exception ex) {
                success = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar
                    .make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            if (success) {
            } else {

            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }
    }

    /**
     * Loads the rows of provisions_detail whose provisions_id equals decisionsId and maps each
     * row's provisions_detail_name to the key decisionsname, which the adapter binds to
     * tx_eg_a_name in each lawes_main_card_02 row.
     */
    public class ProvisionsDetailTask extends AsyncTask<Void, String, String> {

        /**
         * Allocated in onPreExecute, which runs on the UI thread before doInBackground, so the add
         * calls in the loop find a list.
         */
        List<Map<String, String>> MyData = null;
        Boolean done = false;


        @Override
        protected String doInBackground(Void... arg0) {

            // The id is concatenated as a quoted literal, so decisionsId 7 gives where
            // provisions_id = '7'; the query text goes into the activity-wide field before the
            // connection check.
            query = "select * from provisions_detail where provisions_id  = '" + decisionsId + "'";
            if (connection == null) return null;

            try {

                // connection is non-null here; a null connection returns above.
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                // Each row adds one map with a single key; zero rows leave MyData empty, so the
                // adapter holds no items and itemCount is 0.
                while (resultSet.next()) {

                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("decisionsname", resultSet.getString("provisions_detail_name"));
                    MyData.add(datanum);
                }

                String[] fromwhere = {  "decisionsname"};
                int[] viewswhere = {R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, MyData, R.layout.lawes_main_card_02, fromwhere, viewswhere);
                // عدد العناصر داخل القائمة
                itemCount = adapter.getCount();


            } catch (SQLException e) {

            }

            Snackbar
                    .make(coordinatorLayout, "Show Data ...", Snackbar.LENGTH_LONG).show();

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // Runs on the UI thread after doInBackground, so the adapter built on the worker
            // thread is attached to the list only here.
            listView.setAdapter(adapter);
            progressDialog.hide();

            if (done) {


            } else {


            }
        }

        @Override
        protected void onProgressUpdate(String... text) {


        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            MyData = new ArrayList<Map<String, String>>();
        }
    }

    /**
     * Same flow as ProvisionsDetailTask, reading decisions_detail by decisions_id and putting
     * decisions_detail_name under the same decisionsname key, so all four tasks share one row
     * layout and binding.
     */
    @SuppressLint("StaticFieldLeak")
    public class DecisionsDetailTask extends AsyncTask<Void, String, String> {

        List<Map<String, String>> MyData = null;
        Boolean done = false;


        @Override
        protected String doInBackground(Void... arg0) {

            // For example decisionsId 15 gives where decisions_id = '15'.
            query = "select * from decisions_detail where decisions_id  = '" + decisionsId + "'";
            if (connection == null) return null;

            try {

                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {

                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("decisionsname", resultSet.getString("decisions_detail_name"));
                    MyData.add(datanum);
                }

                String[] fromwhere = {  "decisionsname"};
                int[] viewswhere = {R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, MyData, R.layout.lawes_main_card_02, fromwhere, viewswhere);
                // عدد العناصر داخل القائمة
                itemCount = adapter.getCount();


            } catch (SQLException e) {

            }

            Snackbar
                    .make(coordinatorLayout, "Show Data ...", Snackbar.LENGTH_LONG).show();

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            listView.setAdapter(adapter);
            progressDialog.hide();

            if (done) {


            } else {


            }
        }

        @Override
        protected void onProgressUpdate(String... text) {


        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            MyData = new ArrayList<Map<String, String>>();
        }
    }

    /**
     * Same flow as ProvisionsDetailTask against note_detail, matching note_id and showing
     * note_detail_name under the decisionsname key.
     */
    @SuppressLint("StaticFieldLeak")
    public class NoteDetailTask extends AsyncTask<Void, String, String> {

        List<Map<String, String>> MyData = null;
        Boolean done = false;


        @Override
        protected String doInBackground(Void... arg0) {

            query = "select * from note_detail where note_id  = '" + decisionsId + "'";
            if (connection == null) return null;

            try {

                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {

                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("decisionsname", resultSet.getString("note_detail_name"));
                    MyData.add(datanum);
                }

                String[] fromwhere = {  "decisionsname"};
                int[] viewswhere = {R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, MyData, R.layout.lawes_main_card_02, fromwhere, viewswhere);
                // عدد العناصر داخل القائمة
                itemCount = adapter.getCount();


            } catch (SQLException e) {

            }

            Snackbar
                    .make(coordinatorLayout, "Show Data ...", Snackbar.LENGTH_LONG).show();

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            listView.setAdapter(adapter);
            progressDialog.hide();

            if (done) {


            } else {


            }
        }

        @Override
        protected void onProgressUpdate(String... text) {


        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            MyData = new ArrayList<Map<String, String>>();
        }
    }

    /**
     * Same flow as ProvisionsDetailTask against formula_detail, matching formula_id and showing
     * formula_detail_name under the decisionsname key.
     */
    @SuppressLint("StaticFieldLeak")
    public class FormulaDetailTask extends AsyncTask<Void, String, String> {

        List<Map<String, String>> MyData = null;
        Boolean done = false;


        @Override
        protected String doInBackground(Void... arg0) {

            query = "select * from formula_detail where formula_id  = '" + decisionsId + "'";
            if (connection == null) return null;

            try {

                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {

                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("decisionsname", resultSet.getString("formula_detail_name"));
                    MyData.add(datanum);
                }

                String[] fromwhere = {  "decisionsname"};
                int[] viewswhere = {R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, MyData, R.layout.lawes_main_card_02, fromwhere, viewswhere);
                // عدد العناصر داخل القائمة
                itemCount = adapter.getCount();


            } catch (SQLException e) {

            }

            // Unlike the other three detail tasks it shows no Snackbar; the returned text arrives
            // in onPostExecute as r, which does not read it.
            return "Show Data .. ";
        }

        @Override
        protected void onPostExecute(String r) {
            listView.setAdapter(adapter);
            progressDialog.hide();

            if (done) {


            } else {


            }
        }

        @Override
        protected void onProgressUpdate(String... text) {


        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            MyData = new ArrayList<Map<String, String>>();
        }
    }
}

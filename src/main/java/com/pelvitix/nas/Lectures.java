/*
 * Lists lectures of one type read from a remote SQL view, for a type id and title taken from the
 * launching intent. onCreate opens a JDBC connection when the connectivity check passes, then
 * starts ConnectionCheckTask, which reports the connection state in a Snackbar and, only when a
 * connection exists, starts LoadLecturesTask. That task refills the shared lectures list off the
 * main thread and, on success, binds it to the ListView through LectureAdapter. The exit menu
 * action closes this screen and reopens Consultation_Main with the same user id.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Lectures extends AppCompatActivity {

    final Context context = this;
    ListView listView;
    LectureAdapter adapter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * lectures is the one list shared by LoadLecturesTask, which clears and refills it, and
     * LectureAdapter, which keeps a reference to this same list.
     */
    private ArrayList<IssueRecord> lectures;
    int userId, typeId ;
    String typeName , searchText ;
    TextView titleView;
    ProgressDialog progressDialog;
    Menu optionsMenu;
    Connection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultation_question);

        lectures = new ArrayList<IssueRecord>();

        Intent intent = getIntent();
        // Extras are read without a null check; userID is kept only to pass back on exit.
        userId = intent.getExtras().getInt("userID");
        typeId = intent.getExtras().getInt("Consul_Type_ID");
        typeName = intent.getExtras().getString("ConsulTypename");

        coordinatorLayout = (CoordinatorLayout) this.findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);

        String AppName = " ";
        toolbar.setSubtitle(AppName);
        toolbar.setSubtitleTextColor(Color.BLUE);
        this.setSupportActionBar(toolbar);

        // connection stays null when the check fails or throws a NullPointerException;
        // ConnectionCheckTask then reports it and no lecture query runs.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch (NullPointerException e)
        {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Started after the connection attempt above, which runs synchronously in onCreate, so the
        // task sees the final value of connection.
        new ConnectionCheckTask().execute();
        listView = (ListView) findViewById(R.id.lstcountry);
        titleView = (TextView) findViewById(R.id.tx_data) ;
        titleView.setText(typeName) ;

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
     * Hides add, view and search, and nothing in this class makes search visible again, so the
     * query listener below only updates searchText and the exit and view items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        optionsMenu = menu;
        optionsMenu.findItem(R.id.action_add).setVisible(false);
        optionsMenu.findItem(R.id.action_view).setVisible(false);
        optionsMenu.findItem(R.id.action_search).setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView =(SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.help_02));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextChange(String query) {
                if (TextUtils.isEmpty(query)) {

                    optionsMenu.findItem(R.id.action_exit).setVisible(true);
                    optionsMenu.findItem(R.id.action_view).setVisible(false);

                } else {
                    searchText =  query.toString();
                    optionsMenu.findItem(R.id.action_exit).setVisible(false);
                    optionsMenu.findItem(R.id.action_view).setVisible(true);

                }
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return true;
            }
        });

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Exit closes this screen and starts Consultation_Main with userID, so that screen
        // receives the same user id this one was given.
        if (id == R.id.action_exit) {
            stopService(new Intent(context,Lectures.class));
            finish();
            Intent intent = new Intent(getApplicationContext(), Consultation_Main.class);
            intent.putExtra("userID", userId);
            startActivity(intent);

            return true;
        }

        if (id == R.id.action_view) {

            return true;

        }

        if (id == R.id.action_search) {

            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows each record's name in a recycled card view; the count comes from the list passed to
     * the constructor.
     */
    public class LectureAdapter extends BaseAdapter {
        ArrayList<IssueRecord> items;
        public List<IssueRecord> lectures;

        private LectureAdapter(List<IssueRecord> records, Context context)
        {
            lectures = records;
            items = new ArrayList<IssueRecord>();
            items.addAll(lectures);
        }

        @Override
        public int getCount() {
            return lectures.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the IssueRecord; a caller needing the
            // record must index lectures.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: the layout is inflated and its text view looked up only when no
            // recycled view is supplied; later calls reuse the holder stored as the view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lectures_card_02, parent, false);
                holder = new ViewHolder();
                 holder.titleView = (TextView) convertView.findViewById(R.id.tx_CountQuestion);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(lectures.get(position).getName());
            return convertView;
        }

        public class ViewHolder {
            TextView titleView;
            }
    }

    /**
     * Queries the lectures of typeId and, when the query yields a result set, rebuilds the list
     * and the adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadLecturesTask extends AsyncTask<String, String, String> {

        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean loaded = false;
        /**
         * Built when the task is created, using typeId from the intent.
         */
        String query = "select Lectures_Name ,Lectures_Type_ID  from Get_Lectures where Lectures_Type_ID = '" + typeId + "' ";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // The list is cleared on the background thread before querying, so it stays empty if
            // the query then fails.
            lectures.clear();

            try {
                if (connection == null) {
                    loaded = false;
                } else {

                    Statement stmt = connection.createStatement();
                    ResultSet recordSet = stmt.executeQuery(query);

                    if (recordSet != null) {
                        message = "Data found!";
                        loaded = true;
                        while (recordSet.next()) {
                            // A row that fails to convert is logged and skipped; the remaining
                            // rows are still added.
                            try {
                                lectures.add(new IssueRecord(
                                        recordSet.getString("Lectures_Name"),
                                        recordSet.getString("Lectures_Type_ID")));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                    } else {
                        message = "No Data found!";
                        loaded = false;
                    }
                }

            } catch (Exception ex) {
                // On any failure, message becomes the full stack trace text and loaded is false;
                // the message is returned, but onPostExecute reads only loaded.
                ex.printStackTrace();
                StringWriter errorResult = new StringWriter();
                ex.printStackTrace(new PrintWriter(errorResult));
                message = errorResult.toString();
                loaded = false;
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {

               // Only a successful load replaces the adapter; an exception while binding is
               // swallowed, leaving the previous list shown.
               if (loaded){
                try {
                    adapter = new LectureAdapter(lectures, context);
                    // Multiple choice mode lets several rows be checked at once.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reports whether onCreate obtained a connection and chains the load; its only check is the
     * null test on connection.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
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
                            message = "Avosmis+ ...";
                            connected = true;
                        }

            } catch (Exception ex) {
                connected = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // The Snackbar uses the message field, not the value returned by doInBackground, which
            // is always null.
            Snackbar.make( coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (connected == true) {
                new LoadLecturesTask().execute();
            }
        }
    }
}

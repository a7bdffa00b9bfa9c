/*
 * Activity that shows the court sessions of one client in one case, identified by the client and
 * issue ids in the intent extras. onCreate opens the shared JDBC connection when the network check
 * passes, then starts ConnectionCheckTask. On success, that task starts LoadSessionsTask, which
 * queries the Get_AvoMe_06 view and binds SessionsAdapter. Each task shows a blocking progress
 * dialog from onPreExecute to onPostExecute. The connection is closed only in onDestroy.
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

public class Get_AvoMe_06 extends AppCompatActivity{
    final  Context context = this;
    ListView listView;
    private boolean dataFound = false;
    Connection connection ;
    int clientId ;
    int issueId ;
    ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private ArrayList<ClientRecord> sessions;
    SessionsAdapter adapter ;
    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        // Reuses the layout of the client list screen, which supplies the toolbar, list view and
        // coordinator layout looked up below.
        setContentView(R.layout.get_avome_05);
        sessions = new ArrayList<>();
        Intent i = getIntent();
        // The keys "clinid" and "isssuesid" match those put by Get_AvoMe_05. A missing key yields
        // 0.
        clientId = i.getExtras().getInt("clinid");
        issueId = i.getExtras().getInt("isssuesid");
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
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
        // This configured dialog is replaced when ConnectionCheckTask.onPreExecute assigns the
        // result of ProgressDialog.show to the same field.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // The task starts before listView is looked up. That is fine because onPostExecute is
        // posted to the main thread and runs after onCreate returns.
        new ConnectionCheckTask().execute();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_myoffice, menu);
        // Both menu items are hidden, and onOptionsItemSelected consumes them without any action.
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes the activity. The connection is left for onDestroy to close, and no
        // commit is made here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit );
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            // Exit finishes without closing the connection, which onDestroy handles.
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
            return true;
        }
        if (id == R.id.act1) {
            return true;
        }
        if (id == R.id.act2) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String status = "";
        Boolean success = false;
        @Override
        protected void onPreExecute() {
            // Assigns the activity's progressDialog field, which onPostExecute dismisses.
            progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    status = "Check Your Internet Access!";
                } else {
                    status = "avosmis plus ...";
                    success = true;
                }
            } catch (Exception exc) {
                // On an exception, the exception's message becomes the snackbar text and loading
                // is not started.
                success = false;
                status = exc.getMessage();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();
            // The dialog is dismissed whatever the outcome, so a failed check does not leave the
            // screen blocked.
            progressDialog.dismiss();
            if (success) {
                new LoadSessionsTask().execute("");
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadSessionsTask extends AsyncTask<String, String, String> {
        String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * This field shadows the activity's progressDialog, so this task shows and dismisses its
         * own dialog.
         */
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (connection == null) {
                    dataFound = false;
                } else {
                    // Chambers_Day is cast to a date, dropping any time part. For example, issueId
                    // 3 and clientId 5 give where Issues_Files_ID = '3' and Clients_ID = '5',
                    // restricted to List_AvoMe_FromAvome 0 or 1.
                    String query = "select Judicial_Department_No ,Courts_Name ," +
                            "  cast(Chambers_Day as date ) as Chambers_Day ,List_AvoMe_Answer , List_AvoMe_Time , ClientType ,List_AvoMe_FromAvome From Get_AvoMe_06 where Issues_Files_ID = '" + issueId +
                            "' and Clients_ID = '"+ clientId +"' and List_AvoMe_FromAvome in (  0 , 1) ";
                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        while(resultSet.next())
                        {
                            // A row that fails to convert is logged and skipped without ending the
                            // loop.
                            try {
                                // Five values are passed: session date, "court //  department
                                // number", client type, answer and time.
                                sessions.add(new ClientRecord(resultSet.getString("Chambers_Day") , resultSet.getString("Courts_Name") + " //  " + resultSet.getString("Judicial_Department_No") , resultSet.getString("ClientType") ,
                                        resultSet.getString("List_AvoMe_Answer") , resultSet.getString("List_AvoMe_Time") ));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Zero matching rows still counts as found, so an empty adapter is bound.
                        status = "Data Found";
                        dataFound = true;
                    } else {
                        status = "No Data found!";
                        dataFound = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The stack trace text replaces status. onPostExecute ignores it and reads only
                // dataFound.
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                status = writer.toString() ;
                dataFound = false;
            }
            return status;
        }
        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the dataFound check, so the dialog closes on both success and
            // failure.
            progressDialog.dismiss();
            if (dataFound) {
                try {

                    // The adapter receives the activity's sessions list itself, not a copy.
                    adapter = new  SessionsAdapter(sessions,context );
                    listView.setChoiceMode(  ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Binds each ClientRecord to a session card with five text fields, and has no click handling.
     */
    public class SessionsAdapter extends BaseAdapter
    {
        public List<ClientRecord> sessions;

        public class ViewHolder
        {
            TextView dateView;
            TextView courtView;
            TextView typeView;
            TextView answerView;
            TextView timeView;

        }

        /**
         * A snapshot taken at construction, separate from the live sessions list.
         */
        ArrayList<ClientRecord> sessionsCopy;
        private SessionsAdapter(List<ClientRecord> sessions, Context context) {

           this.sessions = sessions;

            sessionsCopy = new ArrayList<>();
            sessionsCopy.addAll(sessions);
        }
        @Override
        public int getCount() {
            return sessions.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int id) {
            return id;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder holder;
            // A null view means no recycled row. The card is inflated and its TextViews are cached
            // through setTag for later reuse.
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.get_avome_06_card, parent, false);
                holder = new ViewHolder();
                holder.dateView = view.findViewById(R.id.tx_01);
                holder.courtView = view.findViewById(R.id.tx_02);
                holder.typeView = view.findViewById(R.id.tx_03);
                holder.answerView = view.findViewById(R.id.tx_04);
                holder.timeView = view.findViewById(R.id.tx_05);

                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }
            // All five fields are set on every bind, so a recycled card never keeps text from a
            // previous position.
            holder.dateView.setText(sessions.get(position).getSessionDate());
            holder.courtView.setText(sessions.get(position).getCourtName());
            holder.typeView.setText(sessions.get(position).getClientType());
            holder.answerView.setText(sessions.get(position).getAnswer());
            holder.timeView.setText(sessions.get(position).getTime());
            return view;
        }
    }

}

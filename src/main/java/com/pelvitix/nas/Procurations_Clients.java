/*
 * Shows the client records linked to one procuration for the chosen app user, read from a database
 * view over a JDBC connection. onCreate opens the connection when the network is up, reads the ids
 * from the launching intent and binds the views, then starts ProcurationsConnectionCheckTask. That
 * task reports through a Snackbar and, only when a connection exists, starts ClientsLoadTask,
 * which fills the shared clients list off the main thread and then binds it to ClientsAdapter.
 * appUserId and procurationId must be set before the load task is constructed, because its query
 * text is built at that moment.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Procurations_Clients extends AppCompatActivity {

    /**
     * Shared between ClientsLoadTask, which fills it in the background, and ClientsAdapter, which
     * keeps this same list as its items.
     */
    private ArrayList<ClientRecord> clients;
    ListView listView;
    ProgressDialog progressDialog;
    Connection connection;
    int userId;
    ClientsAdapter adapter;
    final Context context = this;
    private CoordinatorLayout coordinatorLayout;
    TextView issuesText;
    String issuesData;
    TextView countText;
    /**
     * Set from the adapter's count after a successful load and shown in countText.
     */
    int clientCount = 0;
    int procurationId;
    /**
     * The user id the query filters on, chosen in onCreate from userId or checkId.
     */
    int appUserId;
    int checkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.procurations_clients);
        clients = new ArrayList<ClientRecord>();
        // When the network check fails, connection stays null, and the check task later reports
        // that and skips loading.
        try {
            boolean isConnected = NetworkChecker.isConnected(Procurations_Clients.this);
            if (isConnected) {
                // The connection is opened on the main thread and is reused by the load task until
                // onDestroy closes it.
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
                    .show();
        }
        progressDialog = new ProgressDialog(Procurations_Clients.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Bundle.getInt returns 0 for a missing key, so an absent user_chackID takes the userId
        // branch below.
        Intent intent = getIntent();
        userId = intent.getExtras().getInt("userID");
        checkId = intent.getExtras().getInt("user_chackID");
        procurationId = intent.getExtras().getInt("ProcurationsID");
        issuesData = intent.getExtras().getString("Issues_data");
        // For example, userID 12 and user_chackID 0 give appUserId 12, and user_chackID 7 gives 7.
        // A negative user_chackID matches neither branch, so appUserId keeps its default of 0.
        if (checkId == 0) {

            appUserId = userId;
        } else if (checkId > 0) {
            appUserId = checkId;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("بيان التوكيل ...");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id
                .coordinatorLayout);
        issuesText = (TextView) findViewById(R.id.tx_Issues_data);
        issuesText.setText(issuesData);
        countText = (TextView) findViewById(R.id.tx_per_data);
        listView = (ListView) findViewById(R.id.lstcountry);
        // Starts the check-then-load chain only after every view it touches has been bound above.
        new ProcurationsConnectionCheckTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the network check failed, so there is nothing to close.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
        // Every item looked up here is hidden, which leaves only the items not listed, such as
        // action_exit, in the action bar.
        MenuItem menuItem = menu.findItem(R.id.action_edit);
        menuItem.setVisible(false);
        MenuItem menuItem1 = menu.findItem(R.id.action_delete);
        menuItem1.setVisible(false);

        MenuItem menuItem2 = menu.findItem(R.id.action_add);
        menuItem2.setVisible(false);

        MenuItem menuItem3 = menu.findItem(R.id.action_search);
        menuItem3.setVisible(false);

        MenuItem menuItem4 = menu.findItem(R.id.action_view);
        menuItem4.setVisible(false);

        MenuItem menuItem5 = menu.findItem(R.id.act1);
        menuItem5.setVisible(false);
        MenuItem menuItem6 = menu.findItem(R.id.act2);
        menuItem6.setVisible(false);
        MenuItem menuItem7 = menu.findItem(R.id.act3);
        menuItem7.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.action_exit) {

            // Finishing first and then overriding the transition plays the close animations for
            // this exit.
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public class ClientsAdapter extends BaseAdapter {

        public List<ClientRecord> items;
        /**
         * Holds the records present at construction. items stays the live list passed in.
         */
        ArrayList<ClientRecord> itemsCopy;

        private ClientsAdapter(List<ClientRecord> items, Context context) {
            this.items = items;
            itemsCopy = new ArrayList<ClientRecord>();
            itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record, so callers that need the record must
            // read items.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ClientViewHolder viewHolder;
            // A recycled row already carries its holder as its tag, so the layout is inflated and
            // looked up only for new rows.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.client_card_01, parent, false);
                viewHolder = new ClientViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tx_client_sname);
                viewHolder.typeText = (TextView) convertView.findViewById(R.id.tx_clients_type);
                viewHolder.addressText = (TextView) convertView.findViewById(R.id.tx_cities_name);
                viewHolder.detailText = (TextView) convertView.findViewById(R.id.tx_01);

                convertView.setTag(viewHolder);
            } else
                viewHolder = (ClientViewHolder) convertView.getTag();
            // detailText gets no text here, only a listener.
            viewHolder.nameText.setText(items.get(position).getName());
            viewHolder.typeText.setText(items.get(position).getType());
            viewHolder.addressText.setText(items.get(position).getAddress());


            viewHolder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        public class ClientViewHolder {
            TextView nameText;
            TextView typeText;
            TextView addressText;
            TextView detailText;
        }
    }


    /**
     * Runs the query on a background thread and binds the result on the main thread in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class ClientsLoadTask extends AsyncTask<String, String, String> {
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        private boolean isSuccess = false;

        /**
         * Built as a field initializer, so it takes appUserId and procurationId as they are when
         * the task is constructed. Both ids go into the text as quoted values.
         */
        String SQL = "select * from V_Get_Procurations_Clients where User_App_ID  = '" + appUserId + "' and Procurations_ID  = '" + procurationId + "'";
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // Emptying the list first means a rerun does not add to rows from an earlier load.
            clients.clear();
            try {
                if (connection != null) {
                    Statement stmt = connection.createStatement();
                    ResultSet rs = stmt.executeQuery(SQL);
                    if (rs != null) {
                        while (rs.next()) {
                            // A row that fails to map is skipped and logged. The remaining rows
                            // still load.
                            try {
                                clients.add(
                                        new ClientRecord(
                                                rs.getString("Clients_Name"),
                                                rs.getString("Clients_Type_Name"),
                                                rs.getString("Clients_Address"),
                                                rs.getString("Procurations_ID"),
                                                rs.getString("Clients_ID")

                                        ));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        stmt.cancel();

                        // Reached even when the view returns no rows, so success can mean an empty
                        // list and a count of 0.
                        message = "Data Found";
                        isSuccess = true;
                    } else {
                        message = "No Data found!";
                        isSuccess = false;
                    }
                } else {
                    // With no connection, message keeps its default text and nothing is bound.
                    isSuccess = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Puts the full stack trace into message, the value returned to onPostExecute.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                message = errors.toString();
                isSuccess = false;
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String msg) {
            // The msg argument is not used. Only isSuccess decides, and a failure leaves the list
            // and the count text unchanged.
            if (isSuccess) {


                try {


                    // The adapter wraps the same clients list that was filled in the background.
                    adapter = new ClientsAdapter(clients, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


                    // Equals the number of rows that mapped, for example 3 when three rows were
                    // read without error.
                    clientCount = adapter.getCount();

                    listView.setAdapter(adapter);
                    countText.setText("عدد التوكيلات : -  (" + clientCount + ") ");


                } catch (Exception e) {

                }

            }

        }
    }


    /**
     * Does no database work itself. It only checks whether onCreate obtained a connection and
     * passes that result on.
     */
    @SuppressLint("StaticFieldLeak")
    public class ProcurationsConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    // The message is shown by the Snackbar in onPostExecute, whether the check
                    // fails or succeeds.
                    message = "Check Your Internet Access!";

                } else {
                    message = "avosmis plus ...";
                    isSuccess = true;
                }
            } catch (Exception ex) {
                isSuccess = false;
            }
            // The return value is unused, because onPostExecute reads the message and isSuccess
            // fields directly.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (isSuccess) {

                // A new task object is created here, so its query is built from the ids already
                // set in onCreate.
                new ClientsLoadTask().execute();
            }
        }
    }


}

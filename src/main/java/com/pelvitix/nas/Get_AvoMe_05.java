/*
 * Activity that lists the current user's clients with their case, session and message counts, and
 * opens a client's session list on tap. onCreate reads the user id from the intent and opens the
 * shared JDBC connection only when NetworkChecker reports connectivity. It then starts
 * ConnectionCheckTask, which reports status in a snackbar and, on success, starts LoadClientsTask.
 * LoadClientsTask queries the Get_AvoMe_05_01 view in the background, fills clients, and binds
 * ClientsAdapter on the UI thread. The connection is closed when the activity is destroyed, when
 * the back key is pressed, or when the exit menu item is chosen.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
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

import com.tooltip.Tooltip;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Get_AvoMe_05 extends AppCompatActivity
{
    final  Context context = this;
    ListView listView;
    private boolean dataFound = false;
    Connection connection ;
    TextView dataText ;
    ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private ArrayList<ClientItem2> clients;
    ClientsAdapter adapter ;
    int userId;
    int clientCount ;
    @Override
    protected void onCreate(Bundle SavedInstanceState) {

        super.onCreate(SavedInstanceState);
        setContentView(R.layout.get_avome_05);
        clients = new ArrayList<>();
        // getExtras() returns null when the intent carries no extras, and getInt gives 0 when the
        // "userID" key is absent.
        userId = getIntent().getExtras().getInt("userID");
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Only a NullPointerException is caught here. In both failure branches connection stays
        // null, and both tasks later test for that.
        try
        {
            if (NetworkChecker.isConnected(context))
            {
                connection = DatabaseConnector.getConnection();
            }
            else
            {
                // display error
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch(NullPointerException e)
        {
            e.getMessage();
            // display error
            Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("ملفات الموكلين..");
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);
        dataText = findViewById(R.id.tx_data);
        dataText.setText("موقف الموكلين من الجلسات");
        // execute returns at once and the two tasks run in sequence afterwards.
        // ConnectionCheckTask's onPostExecute is what starts LoadClientsTask.
        new ConnectionCheckTask().execute();
        // clientCount is assigned only in LoadClientsTask.onPostExecute. When it is zero, a
        // cancelable, arrowless tooltip is anchored below the header text.
        if (clientCount == 0 )
        {
            Tooltip.Builder builder ;
            builder = new Tooltip.Builder( dataText , R.style.Tooltip2);
            builder.setCancelable(true);
            builder.setArrowEnabled(false);
            builder.setCornerRadius(10);
            builder.setGravity(Gravity.BOTTOM);
            builder.setText(getResources().getString(R.string.ser327));
            builder.show();
        }
        else
        {
            dataText.setText("موقف الموكلين من الجلسات");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is only assigned when the network check passed, so it may be null here.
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
        getMenuInflater().inflate(R.menu.menu_ax, menu);
        // The shared menu resource is reused, with its add action hidden on this screen.
        menu.findItem(R.id.action_add).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back fall through to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        try {
            if (connection != null) {
                try {
                    // Pending work is committed before closing, and finally closes the connection
                    // even if commit throws. An SQLException from either call is only logged, and
                    // finish still runs.
                    connection.commit();
                } finally {
                    connection.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit );
        // After finish, the back event is still passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit )
        {
            // The connection is closed before finishing. onDestroy calls close again if connection
            // is non-null.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit );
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

        }
        @Override
        protected String doInBackground(Void... strings) {
            try {
                if (connection == null) {
                    status = "Check Your Internet Access!";
                } else {
                    status = "avosmis plus ...";
                    success = true;
                }
            } catch (Exception exc) {
                success = true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and shows whichever status doInBackground set.
            Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();
            if (success) {
                // Loading starts only after the check, so the query never runs on a null
                // connection that was already detected.
                new LoadClientsTask().execute("");
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadClientsTask extends AsyncTask<String, String, String> {
        /**
         * This default message is replaced by "Data Found" or by a stack trace. onPostExecute
         * reads only dataFound, not the returned status.
         */
        String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                if (connection == null) {
                    dataFound = false;
                } else {
                    // userId is concatenated as a quoted literal. For example, userId 12 produces
                    // where User_App_ID = '12'.
                    String query = "select Clients_ID , Place_Name, CountMsg , Clients_Name ,Issues_Type_Name , cities_name , Issues_Files_ID , Issues_Files_No , Count_Chmbers ,Issues_Files_Subject " +
                            " From Get_AvoMe_05_01 where User_App_ID = '"+ userId +"'";
                    Statement statement = connection.createStatement();
                    ResultSet rs1 = statement.executeQuery(query);
                    if (rs1 != null) {
                        while(rs1.next())
                        {
                            // A row that fails to convert is logged and skipped, and the remaining
                            // rows still load.
                            try {
                                // Eight values are passed: place name, "client //  city", a
                                // three-line case text (number, type, subject), the session-count
                                // text, the message-count text, the raw CountMsg, the client id
                                // and the issue id. For example, Clients_Name "A" with cities_name
                                // "B" gives "A //  B".
                                clients.add(new ClientItem2(rs1.getString("Place_Name") , rs1.getString("Clients_Name") + " //  " + rs1.getString("cities_name") , "رقم الدعوى : " + rs1.getString("Issues_Files_No") + "\nنوع الدعوى : " + rs1.getString("Issues_Type_Name") + "\nموضوع الدعوى  : " +rs1.getString("Issues_Files_Subject") ,
                                        "عدد الجلسات  ( " + rs1.getString("Count_Chmbers") +" ) المبلغ بها الموكل" , "عدد الرسائل من الموكل( " + rs1.getString("CountMsg") + " ) " , rs1.getString("CountMsg") , rs1.getString("Clients_ID") , rs1.getString("Issues_Files_ID")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A query with zero rows still reaches here, so dataFound becomes true and
                        // the adapter is bound with an empty list.
                        status = "Data Found";
                        dataFound = true;
                    } else {
                        status = "No Data found!";
                        dataFound = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The full stack trace is captured as text into status.
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                status = writer.toString() ;
                dataFound = false;
            }
            return status;
        }
        @Override
        protected void onPostExecute(String result) {

            // The adapter is built only when the query path completed, so a failed load leaves the
            // list view without an adapter.
            if (dataFound) {
                try {
                    adapter = new ClientsAdapter(clients,context );
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // This is the only place clientCount is updated.
                    clientCount = adapter.getCount();
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                }
            }
        }
    }

  /**
   * Binds each ClientItem2 to a card and launches the session screen for the client and case on
   * that card.
   */
  public class ClientsAdapter extends BaseAdapter
    {
        /**
         * Holds the same list object passed in, so later additions to the activity's clients list
         * are visible through getCount and getView.
         */
        public List<ClientItem2> clients;

        public class ViewHolder {
            TextView placeView;
            TextView clientView;
            TextView issueView;
            TextView sessionCountView;
            TextView messageCountView;
            TextView detailsView;
        }

        /**
         * A snapshot of the items taken when the adapter was constructed.
         */
        ArrayList<ClientItem2> clientsCopy;
        private ClientsAdapter(List<ClientItem2> clients, Context context) {
            this.clients = clients;
            clientsCopy = new ArrayList<>();
            clientsCopy.addAll(clients);
        }
        @Override
        public int getCount() {
            return clients.size();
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
        public View getView(final int position, View view, ViewGroup parent)
        {
            ViewHolder holder;
            // A null view means there is no recycled row. The card is inflated once and its
            // TextViews are cached in a tag, so recycled rows skip the findViewById calls.
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.get_avome_05_card, parent, false);
                holder = new ViewHolder();
                holder.placeView = view.findViewById(R.id.tx_01);
                holder.clientView = view.findViewById(R.id.tx_02);
                holder.issueView = view.findViewById(R.id.tx_03);
                holder.sessionCountView = view.findViewById(R.id.tx_04);
                holder.messageCountView = view.findViewById(R.id.tx_05);
                holder.detailsView = view.findViewById(R.id.tx1);
                view.setTag(holder);
            }
            else
                {
                holder = (ViewHolder) view.getTag();
            }
            holder.placeView.setText(clients.get(position).getPlaceName());
            holder.clientView.setText(clients.get(position).getClientName());
            holder.issueView.setText(clients.get(position).getIssueDetails());
            holder.sessionCountView.setText(clients.get(position).getSessionsText());
            holder.messageCountView.setText(clients.get(position).getMessagesText());
            holder.equals(clients.get(position).getMessageCount());
            holder.equals(clients.get(position).getClientId());
            holder.equals(clients.get(position).getIssueId());
            // A new listener is set on every bind, replacing the one from a recycled row, so it
            // always uses the current position.
            holder.detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Integer.decode also accepts 0x and # prefixes and reads a leading zero as
                    // octal; for example, "010" gives 8. A non-numeric id throws
                    // NumberFormatException inside the click handler.
                    int clinid = Integer.decode(clients.get(position).getClientId());
                    int issuesId = Integer.decode(clients.get(position).getIssueId());
                    Intent intent = new Intent(getApplicationContext(), Get_AvoMe_06.class );
                    // These extra keys, spelling included, must match the ones Get_AvoMe_06 reads
                    // in its onCreate.
                    intent.putExtra("clinid", clinid );
                    intent.putExtra("isssuesid" , issuesId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit );
                }
            });
            return view;
        }
    }

}

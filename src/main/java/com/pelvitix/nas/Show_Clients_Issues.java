/*
 * Lists the clients that can be attached to one issue file at one place, read over JDBC from a SQL
 * database, and passes the tapped client on to Insert_Client_Issues. onCreate tries to open the
 * shared connection, reads the user, place and issue-file ids from the launching intent, and wires
 * the controls. One button loads clients with procurations and the other loads clients without,
 * each through an AsyncTask that builds the shared adapter off the UI thread and attaches it in
 * onPostExecute. filterMode records which list was requested, so a row tap knows which keys the
 * row map holds, and the toolbar search filters whichever adapter was built last.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Show_Clients_Issues extends AppCompatActivity {

    /**
     * Shared by the load tasks, the check task, the FAB and onDestroy; it stays null when
     * NetworkChecker reports no network.
     */
    Connection connection;
    ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    final Context context = this;

    /**
     * The first four ids come from the launching intent and are forwarded unchanged; clientId and
     * procurationId are set from the tapped row just before Insert_Client_Issues is started.
     */
    int userId, userCheckId, placeId, issuesFilesId, clientId, procurationId;
    String issuesData;
    int filterMode; // 1 = With Procurations, 2 = Without Procurations
    /**
     * Kept from onCreateOptionsMenu so the load buttons can later reveal the search item.
     */
    Menu menu;
    FloatingActionButton dataFab;
    TextView statusText;

    TextView createClientView;
    ListView clientsList;
    Button endexButton, allButton;

    /**
     * Overwritten by whichever load task ran last, on its background thread, and read only inside
     * that same run.
     */
    ResultSet resultSet;
    /**
     * Replaced by each load task, so row taps and the search filter always act on the most
     * recently built list.
     */
    SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_clients_issues);


        // Database connection code
        try
        {
            // A connection is attempted only when NetworkChecker reports connectivity; otherwise
            // connection stays null and a toast is shown.
            if (NetworkChecker.isConnected(context))
            {
                connection = DatabaseConnector.getConnection();
            }
            else
            {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch (NullPointerException e)
        {
            // A NullPointerException from the check or the connect gets the same toast as the
            // offline case.
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // Creating Progress bar object
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Started after the connect attempt because it only reads the connection field; its
        // onPostExecute runs on the UI thread after onCreate returns, so coordinatorLayout,
        // assigned just below, is set by then.
        ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask();
        connectionCheckTask.execute();
        // Layout hosting the snackbar
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);

        // Getting User ID
        Intent i = getIntent();

        // Receiving value from previous intent
        userId = i.getExtras().getInt("userID");
        // The activity must be started with extras; a missing int key reads as 0 and a missing
        // Issues_data reads as null.
        userCheckId = i.getExtras().getInt("user_chackID");
        placeId = i.getExtras().getInt("PlaceID");
        issuesFilesId = i.getExtras().getInt("Issues_FilesID");
        // Forwarded later under the key "Issuesdata", and the file id under "IssuesFilesID", not
        // the keys read here.
        issuesData = i.getExtras().getString("Issues_data");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        statusText = (TextView)findViewById(R.id.tx_Issues_data);
        createClientView = (TextView) findViewById(R.id.tx_createclient);
        endexButton = (Button) findViewById(R.id.but_endex);
        allButton = (Button) findViewById(R.id.but_all);
        dataFab = (FloatingActionButton) findViewById(R.id.folb_data);
        clientsList = (ListView)findViewById(R.id.lstcountry);
        clientsList.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Content scroll offset of the create-client text, normally 0, used as the
                // absolute position the three controls return to when scrolling stops.
                int y = createClientView.getScrollY();
                // A finger drag moves the three controls down 360 px and a fling moves them up 360
                // px; each cancel stops the running animation so the relative move starts from
                // where the view is now. For example drag (+360) then fling (-360) nets 0, and the
                // idle state then snaps all three to y.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    allButton.animate().cancel();
                    allButton.animate().translationYBy(+360);
                    endexButton.animate().cancel();
                    endexButton.animate().translationYBy(+360);
                    createClientView.animate().cancel();
                    createClientView.animate().translationYBy(+360);
                } else if (scrollState == SCROLL_STATE_FLING) {
                    allButton.animate().cancel();
                    allButton.animate().translationYBy(-360);
                    endexButton.animate().cancel();
                    endexButton.animate().translationYBy(-360);
                    createClientView.animate().cancel();
                    createClientView.animate().translationYBy(-360);
                } else {
                    allButton.animate().cancel();
                    allButton.animate().translationY(y);
                    endexButton.animate().cancel();
                    endexButton.animate().translationY(y);
                    createClientView.animate().cancel();
                    createClientView.animate().translationY(y);
                }
            }
        });
        // Open the selected client to add it to the issue
        clientsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // Getting the Selected object data from the List View
                HashMap<String,String> obj = (HashMap<String,String>) adapter.getItem(position);
                try
                {
                    // filterMode picks the branch because rows without procurations have no
                    // Proctions_ID or procurnum key; while filterMode is 0 a tap starts nothing.
                    if (filterMode == 1)
                    {
                        String cname = obj.get("clientsname");
                        String procNum = obj.get("procurnum");
                        // Integer.decode reads a leading 0 as octal and 0x as hex, so "010" gives
                        // 8 while "25" gives 25; a null id throws NullPointerException, which the
                        // catch below absorbs.
                        clientId = Integer.decode(obj.get("clientsid"));
                        procurationId = Integer.decode(obj.get("Proctions_ID"));

                        Intent i = new Intent(getApplicationContext(), Insert_Client_Issues.class);
                        i.putExtra("userID", userId);
                        i.putExtra("user_chackID", userCheckId);
                        i.putExtra("PlaceID", placeId);
                        // Same extras in both branches so Insert_Client_Issues receives one fixed
                        // set of keys.
                        i.putExtra("IssuesFilesID", issuesFilesId);
                        i.putExtra("Issuesdata", issuesData);
                        i.putExtra("clientsid", clientId);
                        i.putExtra("ProcurationsID", procurationId);
                        i.putExtra("procurnum", procNum);
                        i.putExtra("clientsname", cname);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                    else if (filterMode == 2)
                    {
                        String cname = obj.get("clientsname");
                        clientId = Integer.decode(obj.get("clientsid"));

                        Intent i = new Intent(getApplicationContext(), Insert_Client_Issues.class);
                        i.putExtra("userID", userId);
                        i.putExtra("user_chackID", userCheckId);
                        i.putExtra("PlaceID", placeId);
                        i.putExtra("IssuesFilesID", issuesFilesId);
                        i.putExtra("Issuesdata", issuesData);
                        i.putExtra("clientsid", clientId);
                        // With no procuration on the row, 0 and "0" fill the procuration keys so
                        // the extras match the first branch.
                        i.putExtra("ProcurationsID", 0);
                        i.putExtra("procurnum", "0");
                        i.putExtra("clientsname", cname);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                }
                catch (NullPointerException e)
                {
                    // A missing value in the row map ends the tap quietly without starting the
                    // next screen.
                    e.getMessage();
                }
            }
        });

        // Go to create a new client
        createClientView = (TextView) findViewById(R.id.tx_createclient);
        createClientView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a new intent
                Intent i = new Intent(getApplicationContext(), Create_Clients_Add.class);

                // Only the two user ids are passed to client creation; the issue and place ids
                // stay with this screen.
                i.putExtra("userID", userId);
                i.putExtra("user_chackID", userCheckId);

                startActivity(i);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        // View All clients With Procurations
        endexButton = (Button) findViewById(R.id.but_endex);
        endexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the task starts so that a tap on the new rows reads the keys this
                // task puts in them.
                filterMode = 1;
                menu.findItem(R.id.action_search).setVisible(true);
                // A new task per click, since an AsyncTask instance may execute only once; its
                // query is built at construction from the current ids.
                LoadProcurationsTask loadProcurationsTask = new LoadProcurationsTask();
                loadProcurationsTask.execute();
                statusText.setText(" موكلين لهم توكيل..");
            }
        });

        // View All clients Without Procurations
        allButton = (Button) findViewById(R.id.but_all);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 makes row taps skip the procuration keys, which LoadClientsTask does not
                // fill.
                filterMode = 2;
                menu.findItem(R.id.action_search).setVisible(true);
                statusText.setText(" موكلين ليس لهم توكيل..");
                LoadClientsTask loadClientsTask = new LoadClientsTask();
                loadClientsTask.execute();
            }
        });
        // Go To Get The Data
        dataFab = (FloatingActionButton) findViewById(R.id.folb_data);
        dataFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAB opens Get_Issues_Procurations_Clients only when a connection exists,
                // passing both user ids and the issue context, with the close animation.
                if(connection == null)
                {
                    Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Starting a new intent
                    Intent i = new Intent(getApplicationContext(), Get_Issues_Procurations_Clients.class);

                    i.putExtra("userID", userId);
                    i.putExtra("user_chackID", userCheckId);
                    i.putExtra("PlaceID", placeId);
                    i.putExtra("IssuesFilesID", issuesFilesId);
                    i.putExtra("Issuesdata", issuesData);


                    startActivity(i);
                    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared connection when the activity ends; a failure to close is only logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set Toolbar Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        SearchView searchView;
        // The menu resource is shared with other screens, so unrelated actions are hidden and only
        // act1 is shown.
        getMenuInflater().inflate(R.menu.menu_clinets, menu);
        this.menu = menu;
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);

        menu.findItem(R.id.act1).setVisible(true);
        menu.findItem(R.id.act2).setVisible(false);
        // Search starts hidden and is shown by the load buttons, so the filter is reachable only
        // after an adapter has been requested.
        menu.findItem(R.id.action_search).setVisible(false);
        MenuItem itemSearchVeiw = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(itemSearchVeiw);
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query resets the filter and shows every row. SimpleAdapter's filter
                // keeps a row when any bound field, lowercased, starts with the lowercased query
                // or has a space-separated word that does, so "ab" matches "Abc def" and "x Abc"
                // but not "cab".
                if (TextUtils.isEmpty(query)) {
                    adapter.getFilter().filter("");
                } else {
                    adapter.getFilter().filter(query);
                    adapter.getFilter().filter(query);
                }
                // Clears any ListView text filter so only the adapter filter shapes the list.
                clientsList.clearTextFilter();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happened as the text changed.
                return false;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        else if (id == R.id.action_search) {
            // The search item is consumed here; its SearchView handles the input itself.
            return true;
        }
        else if (id == R.id.act1) {
            Intent i = new Intent(getApplicationContext(), Get_Issues_Procurations_Clients.class);
            i.putExtra("userID", userId);
            i.putExtra("PlaceID", placeId);
            i.putExtra("IssuesFilesID", issuesFilesId);
            i.putExtra("Issuesdata", issuesData);

            startActivity(i);
            finish();
            return true;
        }
        else if (id == R.id.act2) {
            // Consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Load clients With procurations from Database
     *
     */

    @SuppressLint("StaticFieldLeak")
    public class LoadProcurationsTask extends AsyncTask<Void, String, String> {
        Boolean finished =false;

        /**
         * Built when the task is constructed, from the ids current at the button press; only rows
         * whose CheekCase is '0' are returned.
         */
        String query = "select * from V_Get_Issues_Procurations_Clients where Issues_Files_ID = '" + issuesFilesId + "' and Place_ID = '" + placeId + "' and CheekCase = '0'";
        List<Map<String, String>> dataList = null;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread and gives each run a fresh list, so the previously attached
            // adapter keeps its own data.
            dataList = new ArrayList<>();

        }

        @Override
        protected String doInBackground(Void... params) {
            dataList.clear();
            // With no connection the run ends before an adapter is built, so onPostExecute
            // reattaches the previous adapter, or null on the first run, which leaves the list
            // empty.
            if (connection == null) return null;

            try {
                Statement statement = connection.createStatement();



                // Select the stuff
                resultSet = statement.executeQuery(query);
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("clientsid", resultSet.getString("Clients_ID"));
                    datanum.put("clientsname", resultSet.getString("Clients_Name"));
                    // Packs type and both phones into one three-line field; a null column shows as
                    // the text "null" through string concatenation.
                    datanum.put("clientstype", resultSet.getString("Clients_Type_Name")+ "\n" + "T1: " + resultSet.getString("Clients_phone1")+ "\n" + "T2: " + resultSet.getString("Clients_phone2"));
                    datanum.put("citiesname", resultSet.getString("cities_name")+ "\n" +resultSet.getString("Clients_Address"));

                    // Not bound to any view; kept in the row so a tap in mode 1 can forward the
                    // procuration id and number.
                    datanum.put("Proctions_ID", resultSet.getString("Procurations_ID"));
                    datanum.put("procurationsnum", "رقم التوكيل : -" + resultSet.getString("procurations_num"));
                    datanum.put("procurationstype", resultSet.getString("Procurations_Name")+ "\n" + " مكان الحفظ : -   " + resultSet.getString("Procurations_Location"));
                    datanum.put("procurnum", resultSet.getString("procurations_num"));
                    dataList.add(datanum);
                }

                // from and to pair by index, so "clientsname" fills tx_client_sname and
                // "procurationstype" fills tx_procurationstype.
                String from[] = {"clientsname", "clientstype", "citiesname", "procurationsnum", "procurationstype"};
                int[] to = {R.id.tx_client_sname, R.id.tx_clients_type, R.id.tx_cities_name, R.id.tx_procurationsnum, R.id.tx_procurationstype};

                // Built on the background thread but attached only in onPostExecute, on the UI
                // thread.
                adapter =  new SimpleAdapter(context, dataList, R.layout.client_card_issues, from, to);

                statement.cancel();
            } catch (SQLException exception) {

            }
            return "Show Data .. ";

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Not Required
        }

        @Override
        protected void onPostExecute(String result) {
            // ListView id of Main View
            clientsList.setAdapter(adapter);

            if(finished)
            {

            }
        }

    }

    /**
     * Load client Without  procurations from Database
     *
     */

    @SuppressLint("StaticFieldLeak")
    public class LoadClientsTask extends AsyncTask<Void, String, String> {
        Boolean finished =false;
        /**
         * Same filters as the procurations query, against the view of clients without
         * procurations.
         */
        String query = "select * from V_Get_Issues_NO_Procurations_Clients where Issues_Files_ID = '" + issuesFilesId + "' and Place_ID = '" + placeId + "' and CheekCase = '0'";
        List<Map<String, String>> dataList = null;

        @Override
        protected void onPreExecute() {
            dataList = new ArrayList<>();

        }

        @Override
        protected String doInBackground(Void... params) {
            dataList.clear();
            if (connection == null) return null;
            try {
                Statement statement = connection.createStatement();


                // Select the stuff
                resultSet = statement.executeQuery(query);
                // These rows carry only client keys, which is why the mode 2 tap reads just
                // clientsid and clientsname.
                while (resultSet.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("clientsid", resultSet.getString("Clients_ID"));
                    datanum.put("clientsname", resultSet.getString("Clients_Name"));
                    datanum.put("clientstype", resultSet.getString("Clients_Type_Name")+ "\n" + "T1: " + resultSet.getString("Clients_phone1")+ "\n" + "T2: " + resultSet.getString("Clients_phone2"));
                    datanum.put("citiesname", resultSet.getString("cities_name")+ "\n" +resultSet.getString("Clients_Address"));
                    dataList.add(datanum);
                }

                // Uses the same card layout but binds only the three client fields; the
                // procuration views get no values.
                String from[] = {"clientsname", "clientstype", "citiesname"};
                int[] to = {R.id.tx_client_sname, R.id.tx_clients_type, R.id.tx_cities_name};

                // Replaces the shared adapter, so the search box now filters this list.
                adapter =  new SimpleAdapter(context, dataList, R.layout.client_card_issues, from, to);

                statement.cancel();
            } catch (SQLException exception) {

            }

            return "Show Data .. ";

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Not Required
        }

        @Override
        protected void onPostExecute(String result) {

            // ListView id of Main View
            clientsList.setAdapter(adapter);

            if(finished)
            {

            }
        }

    }

    /**
     * Async task class for checking connection from Database to Android
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean connected =false;
        String  message = "";
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            try
            {
                // Only inspects whether onCreate set the field; no query reaches the database
                // here.
                if(connection == null)
                {

                    message = "Check Your Internet Access!";
                }
                else
                {
                    // Success text shown in the snackbar; connected is set but nothing acts on it.
                    message = "avosmis plus ...";
                    connected =true;

                }

            }
            catch (Exception ex)
            {
                // Any exception leaves connected false and message holding whatever it had.
                connected =false;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // The snackbar appears in coordinatorLayout with the failure or success text chosen
            // above.
            Snackbar mSnackBar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
            mSnackBar.show();
            if(connected)
            {

            }
        }
    }

}

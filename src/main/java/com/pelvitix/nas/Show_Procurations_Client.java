/*
 * Shows the current user's procuration records from a remote SQL database in a searchable list,
 * and lets the user open related screens or delete a record. onCreate opens a shared JDBC
 * Connection when the network check passes, reads the user ids from the launching Intent and
 * starts ConnectionCheckTask, which on success chains LoadProcurationsTask to fill the list and
 * bind a ProcurationsAdapter. Row click handlers copy the chosen record's ids into activity
 * fields, and DeleteProcurationTask reads them from there, so a click must come before a delete.
 * onDestroy closes the connection if one is still held and wipes the cache directory.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Show_Procurations_Client extends AppCompatActivity {

    /**
     * Kept as a field so the inner adapter, listeners and tasks can build toasts, dialogs and
     * adapters without qualifying the outer instance.
     */
    final Context context = this;
    /**
     * Master copy of the loaded rows; LoadProcurationsTask refills it in place and the search
     * listener filters from it.
     */
    private ArrayList<CaseRecord> procurations;
    /**
     * Set only in onCreate when the network check passes; every task treats null as "no
     * connection" instead of trying to reconnect.
     */
    Connection connection;
    ResultSet resultSet;
    ListView listView;
    TextView countView;
    private CoordinatorLayout coordinatorLayout;
    ProcurationsAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * userAppId is the id all queries filter on; procurationId and procurationTypeId hold the ids
     * of the last row the user clicked.
     */
    int userId, userCheckId, userAppId, procurationId, procurationTypeId, itemCount;
    String issuesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_procurations_client);
        procurations = new ArrayList<>();
        try {
            // When the device is offline, connection stays null, and ConnectionCheckTask later
            // reports that in a Snackbar.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.getMessage();
            // Shows the same connection toast as the offline branch, so both failures look the
            // same to the user.
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        // Built here but shown and hidden only by ConnectionCheckTask around its check.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Intent intent = getIntent();
        // Bundle.getInt returns 0 for a missing key, so a missing "userID" or "user_chackID" gives
        // 0 rather than an error.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        intent.getExtras().getInt("clientsid");
        intent.getExtras().getString("clientsname");
        // A positive check id wins over the user id: userId 7 with userCheckId 0 gives userAppId
        // 7, and userId 7 with userCheckId 12 gives 12. A negative check id leaves userAppId at
        // its default 0, which DeleteProcurationTask rejects.
        if (userCheckId == 0)
            userAppId = userId;
        else if (userCheckId > 0)
            userAppId = userCheckId;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        countView = (TextView) findViewById(R.id.tx_per_data);
        listView = (ListView) findViewById(R.id.lstcountry);
        // Started last so the toolbar, count label and list view it updates have already been
        // found.
        new ConnectionCheckTask().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
        // The menu resource is shared with other screens, so entries are hidden one by one; act2
        // stays visible and opens the create screen in onOptionsItemSelected.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(true);
        menu.findItem(R.id.act3).setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Matching is a case-sensitive substring test on the number text and the type
                // joined by a space. An empty query matches every record, which restores the full
                // list.
                List<CaseRecord> shown = new ArrayList<>();
                for (CaseRecord p : procurations)
                    if ((p.getProcurationNum() + " " + p.getProcurationType()).contains(query)) shown.add(p);
                // A new adapter is set on each keystroke while the adapter field and the count
                // label keep the full list's values.
                listView.setAdapter(new ProcurationsAdapter(shown, context));
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String queryText) {
                // Returning false leaves submit handling to the SearchView itself; filtering
                // already happens as the text changes.
                return false;
            }
        });
        return true;
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. It stops at the
     * first child that cannot be deleted and returns false, leaving the remaining entries in
     * place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
        // Reached for plain files and for directories whose children were all removed.
        return fileOrDirectory.delete();
    }

    // Deletes everything in the app's cache directory except a "lib" entry
    public void clearAppData() {
        File cache = getCacheDir();
        File appDir = cache;
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteRecursive(new File(appDir, s));
                    // Logged after every attempt, whether or not deleteRecursive succeeded.
                    Log.i("EEEEEERRRRRROOOOOOORRRR", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null here either because no connection was made or because the act2 branch dropped the
        // reference before finishing.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Android also destroys the activity on configuration changes such as rotation, so the
        // cache is cleared then too.
        clearAppData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            finish();
            // Called right after finish so the closing animation replaces the default transition.
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        // The search item works through its action view, so the click itself is only consumed.
        if (id == R.id.action_search) {
            return true;
        }
        // Passes the same user ids on to the create screen, then leaves this screen.
        if (id == R.id.act2) {
            Intent i = new Intent(getApplicationContext(), Create_Procurations.class);
            i.putExtra("userID", userId);
            i.putExtra("user_chackID", userCheckId);
            startActivity(i);
            try {
                if (resultSet != null)
                    resultSet.close();
                // With the field nulled, onDestroy skips its close call for this connection.
                connection = null;
                finish();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves rows from the list given to its constructor; getCount and getView read only
     * procurationList.
     */
    public class ProcurationsAdapter extends BaseAdapter {

        public List<CaseRecord> procurationList;
        ArrayList<CaseRecord> filteredList;

        private ProcurationsAdapter(List<CaseRecord> procurationList, Context context) {
            this.procurationList = procurationList;
            filteredList = new ArrayList<>();
            filteredList.addAll(procurationList);
        }

        @Override
        public int getCount() {
            return procurationList.size();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            try {
                // A recycled row keeps its holder in the view tag, so layout inflation and
                // findViewById run once per row view rather than on every scroll.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.show_procurations_card, viewGroup, false);
                    holder = new ViewHolder();
                    holder.procurationNumView = (TextView) convertView.findViewById(R.id.tx_procurations_num);
                    holder.typeView = (TextView) convertView.findViewById(R.id.tx_procurations_type);
                    holder.locationView = (TextView) convertView.findViewById(R.id.tx_Procurations_Location);
                    holder.courtsView = (TextView) convertView.findViewById(R.id.tx_courts_name);
                    holder.clientsView = (TextView) convertView.findViewById(R.id.tx_01);
                    holder.procurationsClientsView = (TextView) convertView.findViewById(R.id.tx_02);
                    holder.deleteView = (TextView) convertView.findViewById(R.id.tx_03);
                    convertView.setTag(holder);
                } else
                    holder = (ViewHolder) convertView.getTag();
                // Binds the display texts; the number and location already carry their Arabic
                // labels from LoadProcurationsTask.
                holder.procurationNumView.setText(procurationList.get(position).getProcurationNum());
                holder.typeView.setText(procurationList.get(position).getProcurationType());
                holder.locationView.setText(procurationList.get(position).getLocation());
                holder.courtsView.setText(procurationList.get(position).getCourtName());
                holder.equals(procurationList.get(position).getProcurationNum());
                holder.equals(procurationList.get(position).getProcurationType());
                holder.equals(procurationList.get(position).getLocation());
                holder.equals(procurationList.get(position).getCourtName());
                holder.equals(procurationList.get(position).getProcurationTypeId());
                holder.equals(procurationList.get(position).getProcurationId());

                // Listeners are set again on each bind, so a recycled row always acts on its
                // current position. Integer.decode parses the stored id strings, reading a leading
                // 0 as octal and 0x as hex.
                holder.clientsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        procurationId = Integer.decode(procurationList.get(position).getProcurationId());
                        procurationTypeId = Integer.decode(procurationList.get(position).getProcurationTypeId());
                        String procurationNum = procurationList.get(position).getProcurationNum();
                        String procurationType = procurationList.get(position).getProcurationType();
                        // The number and type on two lines become the heading text passed to the
                        // next screen.
                        issuesData = procurationNum  + "\n" + procurationType;
                        Intent i = new Intent(getApplicationContext(), Show_Clients.class);
                        i.putExtra("userID", userId);
                        i.putExtra("user_chackID", userCheckId);
                        i.putExtra("ProcurationsID", procurationId);
                        i.putExtra("ProcurationsTypeID", procurationTypeId);
                        i.putExtra("Issues_data", issuesData);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });
                // Same as the clients action but opens Procurations_Clients and passes no type id.
                holder.procurationsClientsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        procurationId = Integer.decode(procurationList.get(position).getProcurationId());
                        procurationTypeId = Integer.decode(procurationList.get(position).getProcurationTypeId());
                        String procurationNum = procurationList.get(position).getProcurationNum();
                        String procurationType = procurationList.get(position).getProcurationType();
                        issuesData = procurationNum  + "\n" + procurationType;
                        Intent i = new Intent(getApplicationContext(), Procurations_Clients.class);
                        i.putExtra("userID", userId);
                        i.putExtra("user_chackID", userCheckId);
                        i.putExtra("ProcurationsID", procurationId);
                        i.putExtra("Issues_data", issuesData);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ids have to be in the fields before the delete task runs, because
                        // the task reads them from there.
                        procurationId = Integer.decode(procurationList.get(position).getProcurationId());
                        procurationTypeId = Integer.decode(procurationList.get(position).getProcurationTypeId());
                        new DeleteProcurationTask().execute();
                        // execute() queues tasks on AsyncTask's serial executor, so this reload
                        // runs after the delete has finished.
                        new LoadProcurationsTask().execute();
                    }
                });
            } catch (NullPointerException e) {
                e.getMessage();
            }
            return convertView;
        }

        public class ViewHolder {
            TextView procurationNumView, typeView, locationView, courtsView, clientsView, procurationsClientsView, deleteView;

            public ViewHolder() {

            }

        }

    }

    /**
     * Reads all rows for userAppId on a worker thread into a private list and hands it to the UI
     * only in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadProcurationsTask extends AsyncTask<String, String, String> {
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        private boolean found = false;
        private final ArrayList<CaseRecord> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Clears the private list so each run starts empty; the shared procurations list is
            // untouched until onPostExecute.
            loaded.clear();
            try {
                if (connection != null) {
                    // Selects every column of the data view for the current user; userAppId 0
                    // selects rows stored with User_App_ID 0.
                    String query1 = "select * from V_AND_Procurations_Data where User_App_ID = '" + userAppId + "'";
                    Statement statement1 = connection.createStatement();
                    ResultSet rs1 = statement1.executeQuery(query1);
                    if (rs1 != null) { // if result set not null, add each row to the list
                        while (rs1.next()) {
                            try {
                                // Each row becomes a CaseRecord with the labelled number, type,
                                // labelled location, city and estate on two lines, type id and
                                // record id. A row that throws is logged and skipped while the
                                // loop goes on.
                                loaded.add(new CaseRecord(" رقم التوكيل :  " + rs1.getString("procurations_num"),
                                        rs1.getString("procurations_type"),
                                        "مكان الحفظ : " + rs1.getString("Procurations_Location"),
                                        rs1.getString("cities_name") + " \n " + rs1.getString("estate_name"), rs1.getString("Procurations_Type_ID"), rs1.getString("procurations_id")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Set after the loop even when no rows came back, so an empty result still
                        // clears the list and shows a count of 0.
                        message = "Data Found";
                        found = true;
                    } else {
                        message = "No Data found!";
                        found = false;
                    }
                } else
                    found = false;
            } catch (Exception e) {
                // The full stack trace becomes the returned message, and found stays false so the
                // list is left as it was.
                e.printStackTrace();
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                message = writer.toString();
                found = false;
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {

            // Contents are replaced in place, so the search listener, which holds the same list
            // object, sees the new data.
            if (found) {
                try {
                    procurations.clear();
                    procurations.addAll(loaded);
                    adapter = new ProcurationsAdapter(procurations, context);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    itemCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    // With three rows loaded the label ends in " (3) ".
                    countView.setText("عدد التوكيلات : - " + " (" + Integer.toString(itemCount) + ") ");
                } catch (Exception ex) {

                }
            }

        }
    }

    // Deletes the selected procuration of the current user
    @SuppressLint("StaticFieldLeak")
    public class DeleteProcurationTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            // The toast shows on every outcome, including the missing-data and no-connection
            // messages; the Snackbar is added only on success.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (success) {
                Snackbar.make(coordinatorLayout, "Show Data ...", Snackbar.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // procurationId is 0 until a row's delete action sets it, and userAppId is 0 when the
            // check id was negative.
            if (procurationId == 0 || userAppId == 0)
                message = "يجب ادخال البيانات ... ";
            else
                try {
                    Connection con = connection;
                    if (con == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        // The user id is part of the condition, so a record belonging to another
                        // user id matches nothing.
                        String query = "DELETE from Procurations  where  Procurations_ID = '" + procurationId + "' and User_App_ID = '" + userAppId + "'";
                        Statement stmt = con.createStatement();
                        int rows = stmt.executeUpdate(query);
                        // Zero affected rows means no record matched both ids and is reported as
                        // "Invalid!".
                        if (rows > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    success = false;
                    message = "Invalid!";
                }
            return message;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Shows the result message, hides the dialog from onPreExecute, and starts
            // LoadProcurationsTask only when a connection exists.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            if (connected)
                new LoadProcurationsTask().execute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Docket Suite ...";
                    connected = true;
                }
            } catch (Exception ex) {
                connected = false;
                message = ex.getMessage();
            }
            // The outcome travels in the message and connected fields, which onPostExecute reads,
            // so the returned value is not used.
            return null;
        }
    }

}

/*
 * Shows a searchable list of clients for one app user, read straight from a database over a JDBC
 * connection opened in onCreate and closed in onDestroy. On each start a connection check task
 * shows a Snackbar and, if the connection exists, starts a load task. The load task queries on a
 * background thread and replaces the list and the count text on the UI thread. Typing in the
 * toolbar search view reloads with a name filter. Row buttons, floating buttons and menu items
 * open other screens, always passing the userID and user_chackID extras.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Get_Clients_City extends AppCompatActivity {
    final Context     context     = this;
    /**
     * Backing list shared by every load: each successful load clears and refills it, then builds a
     * new adapter over it.
     */
    private ArrayList<ClientItem>           clients;
    ClientsAdapter adapter;
    ProgressDialog progressDialog;
    Connection connection;
    ListView clientsListView;
    /**
     * clientId and clientName are set by a row tap just before they are sent to the details
     * screen. appUserId is the id the query filters on.
     */
    int clientId,userCheckId,clientCount=0,appUserId,userId;
    String clientName;
    TextView countText, addClientButton,addProcurationButton,showProcurationsButton;
    /**
     * Written by the search listener before a load task is created, because the task reads this
     * value into its LIKE pattern in its field initialisers.
     */
    String searchText = "";
    private CoordinatorLayout coordinatorLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_clients_01);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("موكلين ..");
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        clients = new ArrayList<>();
        try {
            // The connection is opened here once, on the main thread, and shared by every task.
            // When offline or on a NullPointerException it stays null, and the check task later
            // reports the failure.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException npe) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Intent launchIntent = getIntent();
        // getExtras() is dereferenced directly, so this screen must be launched with an Intent
        // carrying extras.
        userId = launchIntent.getExtras().getInt("userID");
        userCheckId = launchIntent.getExtras().getInt("user_chackID");
        // Without a checked user id the list is loaded for the logged-in user
        if(userCheckId== 0){
            appUserId = userId;
        } else  if(userCheckId> 0) { appUserId = userCheckId; }

        // A negative userCheckId matches neither branch above. appUserId then keeps its default 0,
        // and the query filters on "0".
        countText = (TextView)findViewById(R.id.tx_Issues_data);
        clientsListView = (ListView) this.findViewById(R.id.lstcountry);
        // Ads are initialised with an empty completion callback, and the banner request is sent
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        addClientButton = (TextView) findViewById(R.id.flo_client);
        // Each of the three floating buttons opens another screen and forwards both ids unchanged,
        // so that screen can apply the same user choice.
        addClientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Create_Clients_Add.class);
                intent.putExtra("userID", userId);
                intent.putExtra("user_chackID", userCheckId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });
        addProcurationButton = (TextView) findViewById(R.id.flo_proc);
        addProcurationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Create_Procurations.class);
                intent.putExtra("userID", userId);
                intent.putExtra("user_chackID", userCheckId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });
        showProcurationsButton = (TextView) findViewById(R.id.flo_all_proc);
        showProcurationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Show_Procurations.class);
                intent.putExtra("userID", userId);
                intent.putExtra("user_chackID", userCheckId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });
        // Slide the floating buttons out of the way while the list scrolls
        clientsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The idle case animates the buttons back to this value, the add button's own
                // scrollY. That undoes any 360-pixel offsets added while scrolling.
                int topRowVerticalPosition = addClientButton.getScrollY();
                switch (scrollState) {
                    // A finger drag pushes all three buttons 360 pixels down. Each earlier
                    // animation is cancelled first, so offsets add up from where the buttons
                    // stand.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        addClientButton.animate().cancel();
                        addClientButton.animate().translationYBy(360);
                        addProcurationButton.animate().cancel();
                        addProcurationButton.animate().translationYBy(360);
                        showProcurationsButton.animate().cancel();
                        showProcurationsButton.animate().translationYBy(360);
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        addClientButton.animate().cancel();
                        addClientButton.animate().translationY(topRowVerticalPosition);
                        addProcurationButton.animate().cancel();
                        addProcurationButton.animate().translationY(topRowVerticalPosition);
                        showProcurationsButton.animate().cancel();
                        showProcurationsButton.animate().translationY(topRowVerticalPosition);
                        break;

                    // A fling moves them 360 pixels up by the same relative step.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        addClientButton.animate().cancel();
                        addClientButton.animate().translationYBy(-360);
                        addProcurationButton.animate().cancel();
                        addProcurationButton.animate().translationYBy(-360);
                        showProcurationsButton.animate().cancel();
                        showProcurationsButton.animate().translationYBy(-360);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check guards against the null left when onCreate could not connect. A failure on
        // close is only logged.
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
        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
        // The shared menu resource is reused with only the search item shown. The act1 to act3
        // items and exit are still handled in onOptionsItemSelected.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        // MenuItemCompat.getActionView returns the SearchView declared as the action view of the
        // search item. A cast failure or null here would break the menu.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                try {
                    // Both branches set searchText before creating the task, because the task
                    // reads it at construction. Each keystroke starts a new task. With execute()
                    // these run one after another, and each replaces the list in turn.
                    if (TextUtils.isEmpty(query)) {
                        searchText = "";
                        new ClientsLoadTask().execute(query);
                    } else {
                        searchText = query;
                        new ClientsLoadTask().execute(query);
                    }
                } catch (NullPointerException npe) {
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing more, since the list already follows every text change.
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id ==  R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            return true;
        }
        if (id ==  R.id.act1) {
            Intent intent = new Intent(getApplicationContext(), Create_Clients_Add.class);
            intent.putExtra("userID", userId);
            intent.putExtra("user_chackID", userCheckId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            return true;
        }
        if (id ==  R.id.act2) {
            Intent intent = new Intent(getApplicationContext(), Create_Procurations.class);
            intent.putExtra("userID", userId);
            intent.putExtra("user_chackID", userCheckId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            return true;
        }
        if (id ==  R.id.act3) {
            Intent intent = new Intent(getApplicationContext(), Show_Procurations.class);
            intent.putExtra("userID", userId);
            intent.putExtra("user_chackID", userCheckId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            return true;
        }
        // Reloads with whatever searchText currently holds. This item is hidden in
        // onCreateOptionsMenu, so it only fires if it is shown elsewhere.
        if (id ==  R.id.action_view) {
            new ClientsLoadTask ().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /***********************************************[Connection Checker]*****************************************************/
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from a child screen, so the list is reloaded
        // each time the screen comes back.
        ConnectionCheckTask checkTask = new ConnectionCheckTask();
        checkTask.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... voids) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Clientbook plus ...";
                    connected = true;
                }
            } catch (Exception ex) {
                connected = false;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String r) {
            // The Snackbar is shown in both cases. Only when connected does it chain into the
            // load, so data loading always follows this check.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (connected){
                new ClientsLoadTask().execute();
            }
        }
    }

    /***********************************************[Adapter]*****************************************************/
    public class ClientsAdapter extends BaseAdapter {
        public Context     context;
        public List<ClientItem> items;
        ArrayList<ClientItem> arraylist;

        /**
         * Keeps the given list as items, which backs getCount and getView, and adds a second list
         * holding the same elements.
         */
        private ClientsAdapter(List<ClientItem> items,Context context) {
            this.items   = items;
            this.context = context;
            arraylist = new ArrayList<>();
            arraylist.addAll(this.items);
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position index itself rather than a ClientItem.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
            ViewHolder holder = null;
            // Row views are recycled: a new view is inflated and tagged with a holder only when
            // none is passed in, otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.get_cleints_card, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tx_d1);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.tx_d2);
                holder.viewButton = (TextView) convertView.findViewById(R.id.tx_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
                holder.titleView.setText(items.get(position).getTitle());
                holder.subtitleView.setText(items.get(position).getDetails());
                holder.equals(items.get(position).getClientId());
            // The click listener is set again on every bind. A recycled view then opens the client
            // at its current position, not the one it first showed.
            holder.viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id string is parsed with Integer.decode. The outer fields are set first
                    // because the intent reads clientId and clientName from them.
                    outerActivity().clientId = Integer.decode(items.get(position).getClientId());
                    outerActivity().clientName = items.get(position).getTitle();
                    Intent intent = new Intent(getApplicationContext(), Get_Clients_Data.class);
                    intent.putExtra("userID", userId);
                    intent.putExtra("user_chackID", userCheckId);
                    intent.putExtra("clientsid", clientId);
                    intent.putExtra("clientsname", clientName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            });
        }catch (NullPointerException ne){
            // A NullPointerException while binding, such as a missing view id in the card layout,
            // shows a toast and returns the view as it stands.
            Toast.makeText(context,"حدث خطأ",Toast.LENGTH_LONG).show();
        }
            return convertView;
        }
        public class ViewHolder {
            TextView titleView, subtitleView, viewButton;
        }
        final Get_Clients_City outerActivity() {
            return Get_Clients_City.this;
        }
    }

/***********************************************[Load Data]*****************************************************/
@SuppressLint("StaticFieldLeak")
private class ClientsLoadTask extends AsyncTask<String, String, String> {
    /**
     * Default message, kept only if an exception does not replace it. A null connection leaves it
     * in place with success false.
     */
    String resultMessage  = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
    private boolean success = false;
    /**
     * Rows collect here off the UI thread. They are copied into the shared list only in
     * onPostExecute, so the adapter's list is never changed from the background thread.
     */
    private final ArrayList<ClientItem> loaded = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Both values are bound as parameters, the user id as a string and the name as a LIKE pattern,
     * so the search text is never joined into the SQL.
     */
    String query = "select  clients_id , clients_name , Clients_Type_Name , Clients_Address , cities_name , Clients_Address From V_AND_Clients_Data "
            + " where User_App_ID = ? and clients_name Like ?";
    // Query parameters are taken when the task is created
    String userAppIdParam = String.valueOf(appUserId);
    /**
     * For search text "Ali" the pattern is "%Ali%", matching any name that contains Ali. For empty
     * text it is "%%", which matches every non-null name.
     */
    String namePattern = "%" + searchText + "%";
    @Override
    protected void onPreExecute() {
        // A blocking spinner covers each load. It is dismissed first in onPostExecute, whatever
        // the outcome.
        progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
    }
    @Override
    protected String doInBackground(String... strings) {
        try {
            if (connection != null) {
                PreparedStatement statement;
                statement = connection.prepareStatement(query);
                statement.setString(1, userAppIdParam);
                statement.setString(2, namePattern);
                ResultSet resultSet = statement.executeQuery();
                // Any non-null result set counts as success, even with zero rows. The list and the
                // count then become empty and "(0)".
                if (resultSet != null) {
                    while (resultSet.next()) {
                        try {
                            // Title is name and type joined by " :- ", details is city, a line
                            // break and address, followed by the type and the id string. For
                            // example, a client "Ali" of type "Company" gets the title "Ali  :-
                            // Company".
                            loaded.add(new ClientItem(
                                    resultSet.getString("clients_name") + "  :-   " + resultSet.getString("Clients_Type_Name") ,
                                    resultSet.getString("cities_name") + " \n " + resultSet.getString("Clients_Address"),
                                    resultSet.getString("Clients_Type_Name"),
                                    resultSet.getString("clients_id")
                            ));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The result set is closed here after reading, while the prepared statement
                    // itself is not closed in this method.
                    resultSet.close();
                    resultMessage  = "Data Found";
                    success = true;
                } else {
                    resultMessage = "No Data found!";
                    success = false;
                }
            } else {
                success = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the full stack trace text becomes the result message. success stays
            // false, so the list on screen is kept as it was.
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));
            resultMessage = errors.toString();
            success = false;
        }
        return resultMessage;
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String resultMessage) {
        progressDialog.dismiss();
        if (success) {
            try {
                // The shared list is refilled rather than replaced, so the new adapter and the
                // clients field point to the same list.
                clients.clear();
                clients.addAll(loaded);
                adapter = new ClientsAdapter(clients, context);
                clientsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // The count is taken from the adapter, so it equals the number of rows that loaded
                // without error.
                clientCount = adapter.getCount();
                clientsListView.setAdapter(adapter);
                countText.setText("عدد الموكلين : -  (" + clientCount + ") ");
            }catch (Exception ex) {
                Toast.makeText(context,"حدث خطأ",Toast.LENGTH_LONG).show();
                }
        }
    }
}
}

/*
 * Shows a list of legal encyclopedia types read over JDBC and opens a matching screen when one is
 * tapped. onCreate opens the shared connection when the network check passes, reads the user ids
 * from the starting intent, and sets up the toolbar, tooltip, banner ad and the item-click
 * routing. Each onStart runs ConnectionCheckTask, which shows a snackbar and, only when a
 * connection exists, runs LoadTypesTask to query the rows, build a SimpleAdapter in the background
 * and attach it to the list on the UI thread. A tap starts LogInsertTask to record the visit,
 * animates the row, and starts the next screen chosen by the row's type id. All three tasks share
 * the connection field, which onDestroy closes.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tooltip.Tooltip;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Legal_Encyclopedia_Type extends AppCompatActivity {
    /**
     * Stays null when there is no network or opening fails; ConnectionCheckTask treats null as no
     * access, so LoadTypesTask never runs against a null connection.
     */
    Connection connection = null;
    /**
     * Shared by the inner tasks and overwritten on each use; LoadTypesTask uses a local Statement
     * but still stores its rows in this resultSet field.
     */
    Statement statement;
    ResultSet resultSet;
    ListView listView;
    /**
     * The activity itself, kept under this name for toasts, the dialog and the adapter built
     * inside the inner tasks.
     */
    final Context context = this;
    ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Assigned on a background thread by LoadTypesTask and read by the click listener; rows can
     * only be tapped after onPostExecute has set it on the list.
     */
    SimpleAdapter adapter;
    /**
     * userId and userChackId come from intent extras; Bundle.getInt yields 0 when a key is absent,
     * and a userId of 0 makes LogInsertTask skip logging.
     */
    int userId, itemCount, userChackId;


    @Override
    @SuppressLint("HardwareIds")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_encyclopedia_type);
        try {
            // The connection is opened only when the checker reports network; otherwise a long
            // toast is shown and the field stays null.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (
                NullPointerException ex) {
            // A NullPointerException during the check or open is handled like a network failure:
            // same toast, connection left null, and onCreate carries on.
            ex.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        Intent intent = getIntent();
        // getExtras() must be non-null here, so this screen needs to be started with extras;
        // missing keys give 0 rather than failing.
        userId = intent.getExtras().getInt("userID");
        userChackId = intent.getExtras().getInt("user_chack_id");
        //--------------------------------------------------
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("الموسوعة القانونية المصرية..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        // Filled later by LoadTypesTask; it stays empty until a load succeeds.
        listView = findViewById(R.id.lstcountry);
        //----------------------------------------------------
        // Tooltip on the toolbar
        try {
            // The tooltip sits below the toolbar, closes when tapped outside but not when tapped
            // itself, and a NullPointerException while building it is swallowed so the rest of
            // onCreate still runs.
            Tooltip.Builder viewBuilder = new Tooltip.Builder(toolbar, R.style.Tooltip6);
            viewBuilder.setCancelable(true);
            viewBuilder.setDismissOnClick(false);
            viewBuilder.setCornerRadius(5);
            viewBuilder.setGravity(Gravity.BOTTOM);
            viewBuilder.setText("يتم التحديث فى البيانات تلقائيا..");
            viewBuilder.show();
        } catch (NullPointerException ex) {
            ex.getMessage();
        }
        //----------------------------------------------------------------------
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //----------------------------------------------------------------------

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // The adapter's items are the HashMaps built in LoadTypesTask, which is why this
                // cast holds.
                HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);
                String eg_aname = item.get("Encyclopedia_Name");
                // Integer.decode also accepts hex and octal prefixes, so "7" gives 7 but "010"
                // would give 8; a null id throws a NullPointerException.
                int eg_aid = Integer.decode(item.get("Encyclopedia_Type_ID"));

                //----------------------------------------------------
                new LogInsertTask().execute();

                ColorDrawable[] colorberfore = {new ColorDrawable(Color.parseColor("#b6c75c")), new ColorDrawable(Color.parseColor("#FF0000"))};
                TransitionDrawable trans = new TransitionDrawable(colorberfore);
                // setBackground exists from API 16; on older versions the row keeps its background
                // and only the transitions run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    v.setBackground(trans); }
                trans.startTransition(2000);

                // This second transition replaces the first background right away, so the row ends
                // on the green color after a 2000 ms fade from red.
                ColorDrawable[] colorafter ={new ColorDrawable(Color.parseColor("#FF0000")), new ColorDrawable(Color.parseColor("#b6c75c"))};
                TransitionDrawable trans2 = new TransitionDrawable(colorafter);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    v.setBackground(trans2);
                }
                trans2.startTransition(2000);


                // Routing by type id: 1, 2, 5 to 9 and 11 to 18 open Legal_Encyclopedia_index with
                // eg_aid and eg_aname; 3 and 4 open the civil and criminal material screens with
                // only userID; 10 opens the user-app index with userID too; 19 adds both user ids;
                // any other id does nothing.
                if (eg_aid == 1) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", 1);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

                } else if (eg_aid == 2) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", 2);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 3) {
                    // Unlike the other branches, no overridePendingTransition follows, so this
                    // screen opens with the default animation.
                    Intent i = new Intent(getApplicationContext(), General_Civil_Materials.class);
                    i.putExtra("userID", userId);
                    startActivity(i);
                } else if (eg_aid == 4) {
                    Intent i = new Intent(getApplicationContext(), General_Criminal_Materials.class);
                    i.putExtra("userID", userId);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 5) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", 5);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 6) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", 6);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 7) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", 7);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 8) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", 8);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 9) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 10) {
                    // The only destination besides 19 that also receives userID next to the type
                    // id and name.
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index_UserApp.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    i.putExtra("userID", userId);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 11) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 12) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 13) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 14) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 15) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 16) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 17) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 18) {
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (eg_aid == 19) {
                    // Forwards both ids under the keys userID and user_chackID alongside the type
                    // id and name.
                    Intent i = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                    i.putExtra("userID", userId);
                    i.putExtra("user_chackID", userChackId);
                    i.putExtra("eg_aid", eg_aid);
                    i.putExtra("eg_aname", eg_aname);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        });
    }

    @Override
    //Override toolbar's system button methods.. Menu button
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Only these three items are hidden; everything else in menu_main stays as inflated.
        MenuItem action_add = menu.findItem(R.id.action_add); //you can add visibility or anything else here.
        action_add.setVisible(false);
        MenuItem action_view = menu.findItem(R.id.action_view); //you can add visibility or anything else here.
        action_view.setVisible(false);
        MenuItem action_search = menu.findItem(R.id.action_search); //you can add visibility or anything else here.
        action_search.setVisible(false);
        return true;
    }

    @Override
    //Handle toolbar's system button clicks..
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // finish() ends the screen, which leads to onDestroy closing the shared connection.
        if (id == R.id.action_exit) {
            stopService(new Intent(context, Legal_Encyclopedia_Type.class));
            finish();
            return true;
        }
        // The view item is consumed with no action; it is already hidden in onCreateOptionsMenu.
        if (id == R.id.action_view) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so coming back from a detail screen repeats the
        // check and reloads the list from the database.
        new ConnectionCheckTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no connection was opened; an SQLException on close is ignored so destruction
        // still completes.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
                ex.getMessage();
            }
        }
    }

    /**
     * Log Insert....
     */
    @SuppressLint("StaticFieldLeak")
    public class LogInsertTask extends AsyncTask<Void, String, String> {
        Boolean succeeded = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Nothing is written when the user id is 0 (extra missing) or when no connection
                // was opened.
                if (userId != 0) {
                    if (connection != null) {
                        // userId is an int, so the concatenation always yields digits; the row
                        // records this screen's table name and a fixed note.
                        String query_Log = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('" + userId + "','Legal_Encyclopedia_Type','لايوجد');";
                        statement = connection.createStatement();
                        resultSet = statement.executeQuery(query_Log);
                        if (resultSet.next())
                            succeeded = true;
                        else succeeded = false;
                    }

                }

            } catch (Exception e) {
                succeeded = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
        }
    }

    /**
     * Check if the database connection is established or not.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        /**
         * Always replaced in doInBackground before onPostExecute shows it.
         */
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Only a non-null field counts as connected; the link itself is not probed, so a
                // dropped connection surfaces later as a failed load.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                    // The Snackbar with this message is shown in onPostExecute, on the UI thread.
                } else {
                    message = "Avosmis plus ...";
                    connected = true;
                }
            } catch (Exception ex) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // The snackbar is shown for both outcomes, using the layout found in onCreate.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (connected) {
                // Loading is chained here, so the list query only runs after a connection has been
                // seen.
                new LoadTypesTask().execute();
            }
        }
    }


    /**
     * Fetches the encyclopedia types from the database and shows them in the list.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadTypesTask extends AsyncTask<Void, String, String> {
        Boolean succeeded = false;
        /**
         * The sort column sets the list order; the two selected columns are the only ones read
         * below.
         */
        String query = "select Legal_Encyclopedia_Type_ID ,Legal_Encyclopedia_Name  from Get_Legal_Encyclopedia_Type ORDER BY Legal_Encyclopedia_Sort ";
        List<Map<String, String>> rows = null;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so every execution starts from an empty
            // list instead of appending to an earlier load.
            rows = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                // Each row becomes one map; the keys Encyclopedia_Type_ID and Encyclopedia_Name
                // are the ones the click listener reads back, so renaming one must be matched
                // there.
                while (resultSet.next()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Encyclopedia_Type_ID", resultSet.getString("Legal_Encyclopedia_Type_ID"));
                    map.put("Encyclopedia_Name", resultSet.getString("Legal_Encyclopedia_Name"));
                    rows.add(map);
                }
                // Only the name is bound, to tx_eg_a_name in the card layout; the id stays in the
                // map for the click handler.
                String[] columns = new String[]{"Encyclopedia_Name"};
                int[] to = new int[]{R.id.tx_eg_a_name};
                adapter = new SimpleAdapter(context, rows, R.layout.legal_encyclopedia_card, columns, to);
                // Set only after all rows are read and the adapter is built; an SQLException
                // leaves it false.
                succeeded = true;
                statement.cancel();

            } catch (SQLException ex) {
            }
            return "Show Data .. ";
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String r) {
            // On failure the list keeps whatever adapter it had, or stays empty on the first run.
            if (!succeeded) {
                return;
            }
            //---get All Count-----
            itemCount = adapter.getCount();
            //-------------------------
            listView.setAdapter(adapter);
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }
}

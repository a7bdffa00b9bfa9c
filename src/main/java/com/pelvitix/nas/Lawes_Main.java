/*
 * Shows a list of rows read from the database view V_eg_a and opens Lawes_Main_B for the row the
 * user taps. onCreate opens one JDBC connection, but only when NetworkChecker reports
 * connectivity. It then starts three AsyncTasks that share that connection field: a Snackbar
 * status, an insert into Log_Free carrying the device id and app version, and a query that fills
 * the SimpleAdapter. Each task checks for a null connection before touching the database. The
 * click listener reads the adapter's row maps, so it depends on LoadListTask having finished.
 * onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lawes_Main extends AppCompatActivity {
    private CoordinatorLayout coordinatorLayout;
    /**
     * The activity itself, used as the Context for toasts, dialogs, the adapter and the intents.
     */
    final Context context = this;
    /**
     * Prefix of the count label; onPostExecute in LoadListTask appends " : - " and the row count.
     */
    String headerText = "العدد";
    /**
     * Number of loaded rows; it is set only after loading and is 0 when no adapter was built.
     */
    int itemCount;
    ProgressDialog progressDialog;
    String androidId;
    int versionCode;
    /**
     * Shared by all three tasks; it stays null when the network check fails or the
     * NullPointerException path below is taken.
     */
    Connection connection;
    Statement statement;
    ResultSet resultSet;
    ListView countryList;
    TextView dataText;
    /**
     * Created off the UI thread by LoadListTask and attached in its onPostExecute; it is null
     * until then, and the click listener reads items from it.
     */
    SimpleAdapter adapter;

    @Override
    @SuppressLint("HardwareIds")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Bundle extras = getIntent().getExtras();
        int  Tmp_USER_ID= extras.getInt("userID");
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // This device id is the value LoadInsertTask binds into the Log_Free insert.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        PackageManager manager = getPackageManager();
        try {
            // Flags 0 are enough because only versionCode is read.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // If the lookup fails, versionCode keeps its default of 0 and is logged as "0".
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("القوانين..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        countryList = (ListView) findViewById(R.id.lstcountry);
        dataText = (TextView) findViewById(R.id.tx_per_data);

            try {
            // The connection is opened only when connected; otherwise a toast is shown and
            // connection stays null.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
                // Reports in a Snackbar whether a connection was obtained.
                new SnackbarTask().execute();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException n) {
            n.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        // Both tasks start even without a connection; each one skips its database work when
        // connection is null.
        new LogInsertTask().execute();
        new LoadListTask().execute();

        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item is a map built in LoadListTask, with the keys "eg_aid" and "eg_aname"
                // both holding strings.
                HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(position);
                final ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#b6c75c")), new ColorDrawable(Color.parseColor("#FF0000"))};
                final TransitionDrawable trans = new TransitionDrawable(color);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(trans);
                }
                // The fade from #b6c75c to red runs over 2000 ms.
                trans.startTransition(2000);
                // The reverse pair fades from red back to #b6c75c over the same 2000 ms.
                final ColorDrawable[] color1 = {new ColorDrawable(Color.parseColor("#FF0000")), new ColorDrawable(Color.parseColor("#b6c75c"))};
                final TransitionDrawable trans1 = new TransitionDrawable(color1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(trans1);
                }
                trans1.startTransition(2000);
                String eg_aname = (String) map.get("eg_aname");
                String eg_aid1 = (String) map.get("eg_aid");

                // Integer.decode honours radix prefixes: "12" gives 12, "0x1F" gives 31 and "010"
                // is read as octal 8. A null or non-numeric id throws.
                int eg_a_id = Integer.decode(eg_aid1);
                stopService(new Intent(Lawes_Main.this.context, Lawes_Main.class));
                Intent intent = new Intent(getApplicationContext(), Lawes_Main_B.class);
                // Lawes_Main_B reads these two extras under the same keys.
                intent.putExtra("eg_aid", eg_a_id);
                intent.putExtra("eg_aname", eg_aname);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is null when it was never opened, so only an opened one is closed.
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
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item_insert = menu.findItem(R.id.action_add);
        // The add, view and search items of the shared menu are hidden on this screen.
        item_insert.setVisible(false);
        MenuItem item_view = menu.findItem(R.id.action_view);
        item_view.setVisible(false);
        MenuItem item_search = menu.findItem(R.id.action_search);
        item_search.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exit finishes this activity.
        if (id == R.id.action_exit) {
            stopService(new Intent(this.context, Lawes_Main.class));
            finish();
            return true;
        } else if (id == R.id.action_view) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class SnackbarTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        String message = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // A null connection means onCreate did not open one.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "avosmis plus ...";
                    success = true;
                }
            } catch (Exception e) {
                success = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message1) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            success.booleanValue();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LogInsertTask extends AsyncTask<Void, String, String> {
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // An empty device id skips logging altogether.
            if (androidId.isEmpty()) {
                return null;
            }
            try {
                if (connection != null) {
                    // User_ID and AndPcType are fixed at '1'; only the device id and the version
                    // code are bound.
                    String query = "INSERT INTO Log_Free (User_ID,AndPcID,AndPcType,Version_NO)VALUES('1',?,'1',?);";
                    PreparedStatement insert = connection.prepareStatement(query);
                    statement = insert;
                    insert.setString(1, androidId);
                    // The version code is bound as text, so 42 is sent as "42".
                    insert.setString(2, String.valueOf(versionCode));
                    // executeUpdate returns the affected row count, so a single inserted row gives
                    // 1 and sets success.
                    if (insert.executeUpdate() > 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                    statement.cancel();
                }
            } catch (Exception e) {
                success = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            success.booleanValue();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadListTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> data = null;
        String query = "select * from V_eg_a ";

        @Override
        protected void onPreExecute() {
            // The list is created on the UI thread before doInBackground fills it.
            data = new ArrayList<>();
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected String doInBackground(Void... params) {
            if (connection != null) {
                try {
                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    while (resultSet.next()) {
                        HashMap<String, String> datanum = new HashMap<>();
                        // eg_a_id is kept as a string here and is converted to an int only when a
                        // row is tapped.
                        datanum.put("eg_aid", resultSet.getString("eg_a_id"));
                        datanum.put("eg_aname", resultSet.getString("eg_a_name"));
                        data.add(datanum);
                    }
                    // Only "eg_aname" is shown, in tx_eg_a_name of lawes_main_card; "eg_aid" rides
                    // along in the map. Zero rows still gives an adapter, with a count of 0.
                    adapter = new SimpleAdapter(context, data, R.layout.lawes_main_card, new String[]{ "eg_aname"}, new int[]{R.id.tx_eg_a_name});
                    statement.cancel();
                } catch (SQLException se) {
                }
            }
            return null;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String message) {
            // No adapter is built when the connection or the query failed
            itemCount = adapter == null ? 0 : adapter.getCount();
            // A null adapter leaves the list empty.
            countryList.setAdapter(adapter);
            // For example, 5 rows give the header text followed by " : - 5".
            dataText.setText(headerText + " : - " + itemCount);
            success.booleanValue();
        }
    }
}

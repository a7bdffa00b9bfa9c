/*
 * Second list screen. It receives "eg_aid" and "eg_aname" from Lawes_Main and opens its own
 * connection when the network check passes. It then loads the eg_b rows whose eg_a_id equals that
 * id and lists their eg_b_name values. Tapping a row plays a colour fade and starts Lawes_Main_C
 * with the parent id plus the row's id and name. The connection is shared by two AsyncTasks and
 * closed in onDestroy.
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

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lawes_Main_B extends AppCompatActivity {
    final Context context = this;
    /**
     * Parent id from the previous screen; it is used in the query and forwarded to Lawes_Main_C.
     */
    int areaId;
    String itemName;
    ProgressDialog progressDialog;
    Connection connection;
    ListView itemList;
    TextView dataText;
    SimpleAdapter adapter;
    ResultSet resultSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);

        Intent intent = getIntent();
        // Bundle.getInt returns 0 when the extra is absent.
        areaId = intent.getExtras().getInt("eg_aid");
        itemName = intent.getExtras().getString("eg_aname");
        try {
            if (NetworkChecker.isConnected(context)) {
                // When offline, connection stays null and LoadItemsTask ends in its
                // NullPointerException handler.
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException n) {
            n.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("القانون..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        itemList = (ListView) findViewById(R.id.lstcountry);
        dataText = (TextView) findViewById(R.id.tx_data);
        // The heading shows the name of the row tapped on the previous screen.
        dataText.setText(itemName);
        // This task only records whether connection is non-null.
        new ConnectionCheckTask().execute();
        new LoadItemsTask().execute();

        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the maps built in LoadItemsTask, keyed "eg_bid" and "eg_bname".
                HashMap<String, Object> obj = (HashMap<String, Object>) adapter.getItem(position);

                // Animate the clicked list item
                final ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#b6c75c")), new ColorDrawable(Color.parseColor("#FF0000"))};

                // Creating a transition drawable with the ColorDrawable array
                final TransitionDrawable trans = new TransitionDrawable(color);
                // Making the view to refer to the transition drawable
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(trans);
                }
                //Starting the transition animation to last for 2 seconds
                trans.startTransition(2000);
                final ColorDrawable[] color1 = {new ColorDrawable(Color.parseColor("#FF0000")), new ColorDrawable(Color.parseColor("#b6c75c"))};
                final TransitionDrawable trans1 = new TransitionDrawable(color1);
                //Apply the transition from red to green
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(trans1);
                }
                //Starting the transition animation to last for 2 seconds
                trans1.startTransition(2000);

                String eg_bname = (String) obj.get("eg_bname");
                String eg_bid1 = (String) obj.get("eg_bid");
                // Decoded the same way as on the first screen, for example "0x1F" gives 31.
                int eg_b_id = Integer.decode(eg_bid1);

                Intent intent = new Intent(getApplicationContext(), Lawes_Main_C.class);
                // Both the parent id and the tapped row's id are passed on.
                intent.putExtra("eg_aid", areaId);
                intent.putExtra("eg_bid", eg_b_id);
                intent.putExtra("eg_bname", eg_bname);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is null if it was never opened, so only an opened one is closed.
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
        // The add, view and search items of the shared menu are hidden here too.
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
        if (id == R.id.action_exit) {
            stopService(new Intent(this.context, Lawes_Main_B.class));
            finish();
            return true;
        } else if (id == R.id.action_view) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection != null) {
                    success = true;
                }
            } catch (Exception e) {
                success = false;
                e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            success.booleanValue();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadItemsTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> data = null;
        /**
         * The query is built when the task object is created, after onCreate has set areaId; for
         * example, 3 gives "select * from eg_b where eg_a_id = '3'".
         */
        String query = "select * from eg_b where eg_a_id = '" + areaId + "'";

        @Override
        protected void onPreExecute() {
            data = new ArrayList<>();
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // There is no null check here; a null connection throws a NullPointerException,
                // which is caught below and leaves adapter null.
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);

                while (resultSet.next()) {
                    HashMap<String, String> datanum = new HashMap<>();
                    datanum.put("eg_bid", resultSet.getString("eg_b_id"));
                    datanum.put("eg_bname", resultSet.getString("eg_b_name"));
                    data.add(datanum);
                }

                // This screen reuses the first screen's card layout and text view id, and shows
                // "eg_bname".
                adapter = new SimpleAdapter(context, data, R.layout.lawes_main_card, new String[]{ "eg_bname"}, new int[]{R.id.tx_eg_a_name});
                statement.close();

            } catch (SQLException se) {
            } catch (NullPointerException n) {
                n.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            // A null adapter leaves the list empty; unlike the first screen, no count is shown.
            itemList.setAdapter(adapter);
            success.booleanValue();
        }
    }
}

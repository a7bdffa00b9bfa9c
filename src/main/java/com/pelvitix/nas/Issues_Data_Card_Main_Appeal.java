/*
 * Shows in a list the appeal records linked to one issue file and place, read over a JDBC
 * connection. onCreate opens the connection only when the network checker reports connectivity,
 * reads the file and place IDs from the launching intent, and starts CheckConnectionTask. That
 * task shows a snackbar and, if a connection exists, starts LoadDataTask. LoadDataTask queries the
 * view on a background thread, appends one item per row to the shared items list and sets
 * dataLoaded. Back on the UI thread, the adapter is built over that list and attached to the list
 * view, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class Issues_Data_Card_Main_Appeal extends AppCompatActivity {
    final Context context = this;
    Connection connection;
    /**
     * Written by LoadDataTask in the background and read in its onPostExecute; the list is bound
     * only when this is true.
     */
    private boolean dataLoaded = false;
    ProgressDialog progressDialog;
    ListView listView;
    private CoordinatorLayout coordinatorLayout;
    int issuesFilesId;
    int placeId;
    /**
     * LoadDataTask fills this list before the adapter wraps it, and the adapter keeps the same
     * list object rather than a copy.
     */
    private ArrayList<AppealItem> items;
    IssuesAdapter adapter;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        items = new ArrayList<>();
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // connection stays null when the device is offline or the connector throws a
        // NullPointerException; both tasks test it for null instead of retrying.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
            }


        } catch (NullPointerException error) {
            error.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Intent intent = getIntent();
        intent.getExtras().getInt("userID");
        // getExtras() must be non-null here; Bundle.getInt returns 0 for an absent key, and that 0
        // then becomes a query filter.
        issuesFilesId = intent.getExtras().getInt("Issues_FilesID");
        placeId = intent.getExtras().getInt("PlaceID");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("أحكام نقض مٌسندة...");
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        listView = (ListView) findViewById(R.id.lstcountry);
        listView = (ListView) findViewById(R.id.lstcountry);

        // Started after every view field is assigned, because the task's callbacks use
        // coordinatorLayout and listView.
        new CheckConnectionTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate never opened a connection, so there is nothing to close.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            try {


                if (connection == null) {
                    this.message = "Check Your Internet Access!";
                } else {
                    message = "avosmis plus ...";
                    this.connected = true;


                }

            } catch (Exception error) {
                this.connected = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
           Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
           // Loading is chained here, so a missing connection ends the flow after the snackbar.
           if (this.connected) {
               new LoadDataTask().execute("");

           }

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        // Hides act1 from this screen's menu after inflation.
        menu.findItem(R.id.act1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Exit closes this screen with the close animation; returning true marks the item as
        // handled.
        if (id == R.id.action_exit) {
            context.stopService(new Intent(context, Issues_Data_Card_Main_Appeal.class));
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        } else if (id == R.id.act1) {
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            return true;
        } else if (id == R.id.act2) {

            return true;
        } else if (id == R.id.act3) {

            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.stopService(new Intent(context, Issues_Data_Card_Main_Appeal.class));

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadDataTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Kept as the return value when no branch overwrites it, for example when connection is
         * null.
         */
        String result = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (connection == null) {
                    dataLoaded = false;
                } else {

                    // Both IDs are placed inside quotes; for example, issuesFilesId 15 and placeId
                    // 3 give "where Issues_Files_ID = '15' and Place_ID = '3'".
                    String selectSQL = "select Issues_Type_Main_Name ,Issues_Type_Name , Issues_Appeal_Describe , Nameee , subjectt " +
                            " From V_Get_Issues_Appeal" +
                            " where Issues_Files_ID = '" + issuesFilesId + "'" +
                            " and Place_ID = '" + placeId + "'";

                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(selectSQL);


                    if (resultSet != null) {
                        // A failure while reading one row is logged and only that row is skipped,
                        // so the loop goes on to the next row.
                        while (resultSet.next()) {
                            try {

                                // The title joins the main type name and the type name with a
                                // newline, so "A" and "B" become "A\nB"; detail and extra get
                                // fixed prefixes, and extra also joins two columns with a newline.
                                items.add(new AppealItem(resultSet.getString("Issues_Type_Main_Name") + "\n" + resultSet.getString("Issues_Type_Name"),
                                        "توضيح لماذا قمت باضافة هذا الحكم :  " + resultSet.getString("Issues_Appeal_Describe"),
                                        "من أحكام النقض : " + resultSet.getString("Nameee") + "\n" + resultSet.getString("subjectt")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached even when no rows are returned, so an empty result still sets
                        // dataLoaded and binds an empty list.
                        result = "Data Found";
                        dataLoaded = true;
                    } else {
                        result = "No Data found!";
                        dataLoaded = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                // On any failure the full stack trace text becomes the task's result, and
                // dataLoaded blocks binding.
                result = sw.toString();
                dataLoaded = false;
            }
            return result;
        }

        protected void onPostExecute(String result) {
            // Dismisses this task's own dialog, which is separate from the activity's
            // progressDialog field.
            progressDialog.dismiss();
            if (dataLoaded) {
                try {
                    adapter = new IssuesAdapter(items, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);
                } catch (Exception error) {

                }

            }

        }
    }

    /**
     * Renders each AppealItem as a card with three text views; the row count follows the items
     * list it was given.
     */
    public class IssuesAdapter extends BaseAdapter {
        public List<AppealItem> items;
        ArrayList<AppealItem> itemsCopy;

        /**
         * itemsCopy is a snapshot taken at construction, so rows added to items afterwards do not
         * appear in it.
         */
        private IssuesAdapter(List<AppealItem> items, Context context) {
            this.items = items;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(this.items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the AppealItem, so callers of getItem get the position
            // back.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView titleView, detailView, extraView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; its holder is stored as
            // the tag so that recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.issues_data_card_main_appeal_card, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tx_1);
                holder.detailView = (TextView) convertView.findViewById(R.id.tx_2);
                holder.extraView = (TextView) convertView.findViewById(R.id.tx_3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.titleView.setText((items.get(position).getTitle()));
            holder.detailView.setText(items.get(position).getDetail());
            holder.extraView.setText(items.get(position).getExtra());

            return convertView;
        }
    }

}

/*
 * Shows one user's detail text, passed in the launching Intent, and below it a list of comment
 * rows read from the database for that user's ID. onCreate opens a shared JDBC connection if the
 * network check passes, then starts ConnectionCheckTask. That task only reports whether a
 * connection exists, and when one does it starts DataLoadTask, which queries the rows into items
 * and binds them through CardAdapter. Each card's delete control removes matching rows for this
 * device and reruns DataLoadTask to refresh the list. The connection field is shared by both tasks
 * and the click handler, and onDestroy closes it.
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
import android.view.LayoutInflater;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Dialogue_User_Detail_View extends AppCompatActivity {

    TextView dataView;
    ProgressDialog progressDialog;
    /**
     * Opened at most once, in onCreate; it stays null when offline or when the connect call throws
     * NullPointerException, and later steps test for null rather than reconnecting.
     */
    Connection connection;
    ResultSet resultSet;
    CardAdapter adapter;
    ListView listView;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Written by DataLoadTask on its background thread and read in its onPostExecute to decide
     * whether to bind a new adapter.
     */
    private boolean hasData = false;
    final Context context = this;
    int userId ;
    String detailData ;
    /**
     * Bound as the second parameter of the delete statement, so a click only matches rows whose
     * Dialogue_User_Detail_Andriod column equals this value.
     */
    String androidId;
    /**
     * Replaced with a fresh list at the start of every DataLoadTask run, so each new adapter
     * receives the rows of that run.
     */
    private ArrayList<FamilyUser> items;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_question_detail_view);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        items = new ArrayList<>();

        try {
            // A connection is attempted only when the network check passes; a NullPointerException
            // from either call shows the same toast as being offline.
            if (NetworkChecker.isConnected(context)){
                connection = DatabaseConnector.getConnection();
            }else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }catch ( NullPointerException e){
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }


        // ConnectionCheckTask shows this dialog and then hides it rather than dismissing it.
        progressDialog = new ProgressDialog(context);
        //setting message
        progressDialog.setMessage("Please wait...");
        // for showing progress spinner
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // for setting the icon
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Intent intent = getIntent();
        // getExtras() must not be null, so the launching Intent has to carry extras; a missing
        // "ID" makes getInt return 0.
        userId = intent.getExtras().getInt("ID");
        detailData = intent.getExtras().getString("sData");

        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setSubtitle(" كلمات واراء الزملاء..");
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        listView = findViewById(R.id.lstcountry);
        dataView = findViewById(R.id.tx_data);
        dataView.setText(detailData);

        // Read once here and used later by each delete click.
        androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);


        // Started last, so userId, the views and coordinatorLayout that the tasks use are already
        // assigned.
        new ConnectionCheckTask().execute();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared connection; a failure to close is only logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        // act1 is hidden on this screen, and its case in onOptionsItemSelected simply consumes the
        // event.
        menu.findItem(R.id.act1).setVisible(false);

        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and explicitly starts Dialogue_User_Detail instead of relying
        // on the back stack; super is still called afterwards, so the default back handling also
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(getApplicationContext(), Dialogue_User_Detail.class));
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Same navigation as the back key, but using the closing animation pair.
            case R.id.action_exit:
                finish();
                startActivity(new Intent(getApplicationContext(), Dialogue_User_Detail.class));
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;

            // These items are consumed without any action.
            case R.id.act1:
                return true;

            case R.id.act2:
                return true;

            case R.id.act3:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask< Void, String, String> {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... param) {
            try {
                if (connection == null){
                    message = "Check Your Internet Access!";
                } else {
                    message = "Brightpath plus ...";
                    connected = true;

                }
            }catch (Exception e){
                connected = false;
            }
            // The task's result is null; onPostExecute uses the message field instead.
            return null;
        }

        @Override
        protected void onPostExecute( String message ){
            // this.message is the field set in doInBackground, because the method parameter of the
            // same name shadows it and holds null.
            Snackbar.make(coordinatorLayout, this.message, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();

            // Only a non-null connection leads to loading; otherwise the snackbar is all the user
            // sees.
            if (connected){
                new DataLoadTask().execute("");
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DataLoadTask extends AsyncTask<String, String, String> {
        /**
         * Returned as the task result, but it keeps this default text only when the connection is
         * null, because the query paths overwrite it.
         */
        String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * Shadows the activity's progressDialog, so each run creates its own modal dialog and
         * dismisses it in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context,"Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Assigning a new list instead of clearing the old one leaves an adapter that is
            // already bound with its old rows until onPostExecute replaces it.
            items = new ArrayList<>();

            try {
                if (connection == null) {
                    hasData = false;
                } else {
                    String query = "select Dialogue_User_ID , PersonName , citiesname ,UnionsName , OnOffLine , Dialogue_User_Detail_Coments ,cast(PostTime as date ) as Now_Day" +
                            " , Format(DATEADD(HOUR, 0, PostTime), 'hh:mm tt') AS PostTime  ,Dialogue_User_Detail_Andriod , Dialogue_User_Detail_Case" +
                            " From  Get_Dialogue_User_Detail where Dialogue_User_ID  = ?";
                    PreparedStatement stmt = connection.prepareStatement(query);
                    // The numeric id is bound as a string; for example, userId 42 is sent as "42".
                    stmt.setString(1, String.valueOf(userId));
                    resultSet = stmt.executeQuery();

                    // Any non-null result sets hasData, even with zero rows; an empty result then
                    // binds an empty adapter, which clears the list.
                    if (resultSet != null){
                        while (resultSet.next()) {

                            try {
                                // Each row becomes one FamilyUser, with name and city joined by "
                                // / " and the day and time joined by "  -  ". For example, a
                                // PostTime of 03:15 PM gives "<day>  -  03:15 PM". A row that
                                // fails here is logged and skipped, and the loop continues.
                                items.add(new FamilyUser( resultSet.getString("PersonName") + " / " +
                                        resultSet.getString("citiesname"),
                                        resultSet.getString("UnionsName"),
                                        resultSet.getString("OnOffLine"),
                                        resultSet.getString("Dialogue_User_Detail_Coments"),
                                        resultSet.getString("Now_Day") + "  -  " + resultSet.getString("PostTime"),
                                        resultSet.getString("Dialogue_User_Detail_Andriod"),
                                        resultSet.getString("Dialogue_User_Detail_Case"),
                                        resultSet.getString("Dialogue_User_ID")
                                ));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        status= "Data Found";
                        hasData = true;
                    }else {
                        status = "No Data found!";
                        hasData = false;
                    }

                }
            }catch (Exception e){
                // When the query fails, the stack trace text becomes the status and hasData
                // becomes false, so the list keeps whatever adapter was bound before.
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                status = errors.toString();
                hasData = false;

            }
            return status;
        }

        @Override
        protected void onPostExecute(String message) {
            progressDialog.dismiss();


            // When hasData is false, nothing on screen changes.
            if (hasData) {
                try {
                    // Each run binds a new adapter over that run's items list.
                    adapter = new CardAdapter(items, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);

                } catch (Exception e) {
                }

            }
        }
    }

    public class CardAdapter extends BaseAdapter {
        public List<FamilyUser> items;
        public Context context;
        ArrayList<FamilyUser> allItems;

        /**
         * The adapter keeps the caller's list as items and also a separate copy in allItems;
         * getCount and getView read only items.
         */
        private CardAdapter(List<FamilyUser> items, Context context) {
            this.items = items;
            this.context = context;
            this.allItems = new ArrayList<>();
            this.allItems.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Uses the view-holder pattern: a row view is inflated and its TextViews are looked up
         * only when no recycled view is passed in; otherwise they are read back from the view's
         * tag.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            try {
                CardViewHolder holder;
                if (view == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    view = inflater.inflate(R.layout.dialogue_user_view_card, viewGroup, false);

                    holder = new CardViewHolder();

                    holder.titleView = (TextView) view.findViewById(R.id.tx_1);
                    holder.unionView = (TextView) view.findViewById(R.id.tx_2);
                    holder.statusView = (TextView) view.findViewById(R.id.tx_3);
                    holder.commentView = (TextView) view.findViewById(R.id.tx_data);
                    holder.timeView = (TextView) view.findViewById(R.id.tx_time);
                    holder.deleteView = (TextView) view.findViewById(R.id.txd);

                    view.setTag(holder);
                } else {
                    holder = (CardViewHolder) view.getTag();
                }

                // position indexes items directly, and a NullPointerException anywhere in this
                // block is caught and the view is returned as it stands.
                holder.titleView.setText(this.items.get(position).getName());
                holder.unionView.setText(this.items.get(position).getUnion());
                holder.statusView.setText(this.items.get(position).getStatus());
                holder.commentView.setText(this.items.get(position).getComment());
                holder.timeView.setText(this.items.get(position).getTime());

                holder.equals(this.items.get(position).getName());
                holder.equals(this.items.get(position).getUnion());
                holder.equals(this.items.get(position).getStatus());
                holder.equals(this.items.get(position).getComment());
                holder.equals(this.items.get(position).getTime());
                holder.equals(this.items.get(position).getAndroidId());
                holder.equals(this.items.get(position).getCaseType());

                // The listener is set again on every bind, so a recycled view always captures the
                // position it currently shows.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Integer.decode also accepts the "0x" and leading-zero prefixes, so "010"
                        // would be read as octal and give 8.
                        int UserId = Integer.decode(items.get(position).getUserId());

                        try {
                            if (connection == null) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            } else {

                                // Removes this device's entries for the user, then the list is reloaded below
                                String query = "DELETE from Dialogue_User_Detail  where  Dialogue_User_ID = ? and Dialogue_User_Detail_Andriod = ?  and Dialogue_User_Detail_Case = '2'";
                                PreparedStatement stmt = connection.prepareStatement(query);
                                stmt.setString(1, String.valueOf(UserId));
                                stmt.setString(2, androidId);
                                // The number of deleted rows is not checked, so a statement that
                                // matches no rows still shows the success toast.
                                stmt.executeUpdate();

                                stmt.close();
                                Toast.makeText(context, "successfull", Toast.LENGTH_LONG).show();

                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                        }

                        // The reload runs after both success and failure, rebuilding the list from
                        // the database.
                        new DataLoadTask().execute("");


                    }
                });


            }catch ( NullPointerException e){
            }
            return view;
        }

        /**
         * Holds one row's looked-up TextViews and is stored as the row view's tag.
         */
        public class CardViewHolder {
            TextView titleView;
            TextView unionView;
            TextView statusView;
            TextView commentView;
            TextView timeView;
            TextView deleteView;

        }
    }


}

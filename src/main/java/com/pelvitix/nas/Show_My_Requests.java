/*
 * Lists the requests a user has submitted, read from a SQL view over a JDBC connection, and lets
 * the user rate each reply by tapping its like or unlike count. onCreate opens the connection on
 * the main thread when the network check passes, then starts ConnectionCheckTask, which reports
 * whether a connection exists and, if so, starts RequestLoadTask. RequestLoadTask builds
 * RequestItem rows in the background, and its onPostExecute moves them into requestItems and binds
 * a RequestAdapter to the list. A tap stores the row's ids in activity fields, runs
 * EvaluationOneTask or EvaluationTwoTask to update the reply, and then reloads. All tasks share
 * the activity's connection and progressDialog fields.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Show_My_Requests extends AppCompatActivity {
    ListView listView;
    /**
     * requestId, tomorrowId and requestUserId are written by the card click listeners and read by
     * the evaluation tasks, so they hold the ids of the most recently tapped row; userId comes
     * from the launching intent and filters the load query.
     */
    int itemCount, requestId,tomorrowId, requestUserId, userId;
    ProgressDialog progressDialog;
    RequestAdapter adapter;
    /**
     * Set only in onCreate, so it stays null when offline or when the connector fails; every task
     * checks for null before using it.
     */
    Connection connection ;
    /**
     * Shared by both evaluation tasks; RequestLoadTask uses its own local result set instead.
     */
    ResultSet resultSet;
    final Context context = this;
    private CoordinatorLayout coordinatorLayout;
/**
 * Backing list handed to RequestAdapter by reference, so RequestLoadTask refills it in place
 * rather than replacing it.
 */
private ArrayList<RequestItem> requestItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_my_requests);


        requestItems = new ArrayList<>();

        try {
            // The offline branch and a NullPointerException from the check or the connector both
            // leave connection null, and ConnectionCheckTask later reports that state.
            boolean online = NetworkChecker.isConnected(context);
            if(online){
                connection = DatabaseConnector.getConnection();

            }else {
Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }catch (NullPointerException e){
            e.getMessage();
Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // Shown in onPreExecute and hidden in onPostExecute by ConnectionCheckTask and both
        // evaluation tasks; hide() rather than dismiss() keeps it reusable.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        ConnectionCheckTask connectionStatusTask = new ConnectionCheckTask();
        // RequestLoadTask reads userId, which is set below; this works because that task is only
        // created in ConnectionCheckTask.onPostExecute, which runs on the main thread after
        // onCreate has returned.
        connectionStatusTask.execute();

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() returns null when the intent has no extras, so this needs the caller to
        // supply them; a missing "userID" key yields 0.
        userId = bundle.getInt("userID");
        Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
        topToolBar.setSubtitle("  طلباتى .." );
        topToolBar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(topToolBar);
        listView = (ListView) findViewById(R.id.lstcountry);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        getMenuInflater().inflate(R.menu.menu_where_tomorrow, menu);
        // The menu resource is shared with another screen, so its item actions are hidden here
        // while its other items stay visible.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);

        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        try {
            if (connection != null) {
                // Commits before closing so work done on the connection is kept when the user
                // leaves with the back key.
                connection.commit();
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        context.stopService(new Intent(context,Show_My_Requests.class));
        Toast.makeText(context, "Back...", Toast.LENGTH_LONG).show();
        finish();
        // After finish() the back event is still passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_exit) {
            context.stopService(new Intent(context,Show_My_Requests.class));
            finish();
            return true;
        }
        // Add and view consume the selection without doing anything.
        if (id==R.id.action_add){
            return true;
        }

        if (id==R.id.action_view){
            return true;
        }



        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean connected = false;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "avosmis plus ...";
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            // The result is unused; statusMessage and connected carry the outcome to
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // On the exception path statusMessage is still empty, so an empty snackbar is shown
            // and no load starts.
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            if (connected) {
                RequestLoadTask requestLoadTask = new RequestLoadTask();
                requestLoadTask.execute("");
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

    }
@SuppressLint("StaticFieldLeak")
private class RequestLoadTask extends AsyncTask<String, String, String> {
    /**
     * Kept as the result when connection is null, so the snackbar in onPostExecute shows this text
     * in that case.
     */
    String statusMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
    Boolean loaded = false;
    ProgressDialog pdLoading;
    /**
     * Rows are collected here on the background thread and only merged into requestItems in
     * onPostExecute, on the UI thread.
     */
    ArrayList<RequestItem> loadedItems = new ArrayList<>();

    @Override
    protected String doInBackground(String... param) {
        try {
            if (connection == null) {
                loaded = false;

            } else {
                // The cast makes getString return the day without a time part; rows come back
                // oldest day first, and userId is spliced in as a quoted literal.
                String query = "select cast(Where_Tomorrow_day as date ) Where_Tomorrow_day , User_Requests_ID , Where_Tomorrow_ID , User_Requests_User , User_Requests_Case_Name ,User_Requests_Case, Courts_Name ,Person_Name , User_Requests_Name , User_Replies_Name ,CountUnLike , CountLike From Get_User_Replies_Users where  User_Requests_User  = '" + userId + "' ORDER BY Where_Tomorrow_day";
                Statement stmt = connection.createStatement();
                ResultSet resultSet = stmt.executeQuery(query);
                if (resultSet != null) {
                    while (resultSet.next()) {
                        // A row that fails to map is logged and skipped while the remaining rows
                        // still load.
                        try {
                            RequestItem requestItem = new RequestItem(
                                    resultSet.getString("Where_Tomorrow_day"),
                                    resultSet.getString("Courts_Name"),
                                    "مقدم الخدمة أ/ : " + resultSet.getString("Person_Name"),
                                    resultSet.getString("User_Requests_Name"),
                                    resultSet.getString("User_Replies_Name"),
                                    resultSet.getString("User_Requests_Case_Name"),
                                    resultSet.getString("CountLike"),
                                    resultSet.getString("CountUnLike"),
                                    resultSet.getString("User_Requests_ID"),
                                    resultSet.getString("Where_Tomorrow_ID"),
                                    resultSet.getString("User_Requests_User")
                            );
                            loadedItems.add(requestItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Set whenever the query returns a result set, even with zero rows, in which
                    // case an adapter with no items is bound.
                    statusMessage = "Data found!";
                    loaded = true;
                } else {
                    statusMessage = "No Data found!";
                    loaded = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The full stack trace becomes the status text, so the snackbar shows it to the user.
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            statusMessage = writer.toString();
            loaded = false;
        }
        return statusMessage;
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onPostExecute(String resp) {
        pdLoading.dismiss();
        // Refilling in place lets an adapter bound earlier, which holds this same list, redraw the
        // new rows through notifyDataSetChanged.
        requestItems.clear();
        requestItems.addAll(loadedItems);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Snackbar.make(coordinatorLayout, resp, Snackbar.LENGTH_LONG).show();
        if (loaded) {
            try {

                // Each successful load builds a fresh adapter over the refilled list and binds it
                // again; itemCount records its size.
                adapter = new RequestAdapter(requestItems, context);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            itemCount = adapter.getCount();
            listView.setAdapter(adapter);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    protected void onPreExecute() {
        pdLoading = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
    }
}

    public class RequestAdapter extends BaseAdapter {
        public List<RequestItem> items;
        ArrayList<RequestItem> itemsCopy;

        /**
         * items aliases the caller's list, so later changes to requestItems show through, while
         * itemsCopy is a snapshot taken at construction.
         */
        private RequestAdapter(List<RequestItem> requests, Context context) {
            items = requests;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed, not the RequestItem at that position.
            return i;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RequestViewHolder holder;
            // Views are inflated and looked up once, then the holder travels in the view's tag so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater()
                        .inflate(R.layout.show_tomorrow_my_replies_card, parent, false);
                holder = new RequestViewHolder();
                holder.dayText
                        = convertView.findViewById(R.id.tx_d1);
                holder.courtText
                        = convertView.findViewById(R.id.tx_d2);
           holder.personText
                        = convertView.findViewById(R.id.tx_d3);
                holder.requestNameText
                        = convertView.findViewById(R.id.tx_d4);
              holder.replyNameText
                        = convertView.findViewById(R.id.tx_d44);
                holder.caseNameText
                        = convertView.findViewById(R.id.tx_d5);
                holder.likeText
                        = convertView.findViewById(R.id.tx1);
                holder.unlikeText
                        = convertView.findViewById(R.id.tx2);
                convertView.setTag(holder);
            } else {
                holder = (RequestViewHolder) convertView.getTag();
            }



            holder.dayText.setText(items.get(position).getDay());
            holder.courtText.setText(items.get(position).getCourtName());
            holder.personText.setText(items.get(position).getPersonName());
            holder.requestNameText.setText(items.get(position).getRequestName());
            holder.caseNameText.setText(items.get(position).getCaseName());
            holder.replyNameText.setText(items.get(position).getReplyName());
            String  rID = items.get(position).getRequestId();
            String  twId =items.get(position).getWhereTomorrowId();
            String rUserId = items.get(position).getRequestUserId();
            String like =  items.get(position).getLikeCount();
            String unlike =  items.get(position).getUnlikeCount();
        holder.equals(rID);
            holder.equals(twId);
            holder.equals(rUserId);
            holder.likeText.setText(like);
            holder.likeText.setTextColor(Color.RED);
            holder.likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.decode parses the stored strings, so "42" gives 42 but a leading 0
                    // is read as octal and "0x" as hex; a null or non-numeric id throws from this
                    // listener.
                    requestId = Integer.decode(items.get(position).getRequestId());
                    tomorrowId = Integer.decode(items.get(position).getWhereTomorrowId());
                    requestUserId = Integer.decode(items.get(position).getRequestUserId());
                    // Both tasks go to AsyncTask's default serial executor, so the update's
                    // background work finishes before the reload queries, and the refreshed counts
                    // include it.
                    EvaluationOneTask evaluationOneTask = new EvaluationOneTask();
                    evaluationOneTask.execute();
                    RequestLoadTask requestLoadTask = new RequestLoadTask();
                    requestLoadTask.execute("");
                }
            });
            holder.unlikeText.setText(unlike);
            holder.unlikeText.setTextColor(Color.BLUE);
            holder.unlikeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the like handler but runs EvaluationTwoTask, which stores evaluation
                    // 2 instead of 1.
                    requestId = Integer.decode(items.get(position).getRequestId());
                    tomorrowId = Integer.decode(items.get(position).getWhereTomorrowId());
                    requestUserId = Integer.decode(items.get(position).getRequestUserId());
                   EvaluationTwoTask evaluationTwoTask = new EvaluationTwoTask();
                    evaluationTwoTask.execute();
              RequestLoadTask requestLoadTask = new RequestLoadTask();
                    requestLoadTask.execute("");
                }
            });
            return convertView;
        }

        /**
         * Caches the eight text views of one card so getView can rebind a recycled row directly.
         */
        public class RequestViewHolder {
            TextView dayText, caseNameText, courtText, personText, requestNameText,replyNameText, likeText, unlikeText;
        }
    }
@SuppressLint("StaticFieldLeak")
public class EvaluationTwoTask extends AsyncTask<Void, String, String> {
    /**
     * True only when the statement below returns at least one row; any exception resets it to
     * false.
     */
    Boolean updated = false;

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // The id fields default to 0, so until a card has been tapped with three non-zero ids
            // no update is attempted.
            if (requestId!= 0 && tomorrowId != 0 && requestUserId != 0) {

                if (connection != null) {
                    // Matches the reply by request id and tomorrow id only; requestUserId takes
                    // part in the guard above but not in this WHERE clause.
                    String query = "UPDATE User_Replies SET  User_Replies_Evaluation = '2'" +
                            "WHERE User_Requests_ID  = '" +requestId +
                            "'and Where_Tomorrow_ID   = '" + tomorrowId +
                            "'";
                    Statement stmt = connection.createStatement();
                    resultSet = stmt.executeQuery(query);
                    if (resultSet.next()) {
                        updated = true;
                        resultSet.close();
                    } else {
                        updated = false;
                    }
                }
            }
        } catch (Exception ex) {
            updated = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String r) {
        // Hides the shared dialog shown in onPreExecute, whatever the outcome.
        progressDialog.hide();
        if (updated) {

        } else {

        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }
}
    @SuppressLint("StaticFieldLeak")
    public class EvaluationOneTask extends AsyncTask<Void, String, String> {
        Boolean updated = false;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                if (requestId!= 0 && tomorrowId != 0 && requestUserId != 0) {

                    if (connection != null) {
                        String query = "UPDATE User_Replies SET  User_Replies_Evaluation = '1'" +
                                "WHERE User_Requests_ID  = '" +requestId +
                                "'and Where_Tomorrow_ID   = '" + tomorrowId +
                                "'";
                        Statement stmt = connection.createStatement();
                        resultSet = stmt.executeQuery(query);
                        if (resultSet.next()) {
                            updated = true;
                            resultSet.close();
                        } else {
                            updated = false;
                        }
                    }
                }
            } catch (Exception ex) {
                updated = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            progressDialog.hide();
            if (updated) {

            } else {

            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }
    }
}

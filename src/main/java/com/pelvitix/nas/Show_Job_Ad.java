/*
 * Shows a list of job-request ads read from a database view. onCreate opens a JDBC connection only
 * when the network check passes, reads the user id from the launching intent and shows a tooltip
 * over the title. It then starts a chain of two background tasks: ConnectionCheckTask reports
 * whether a connection exists and, only if it does, starts LoadJobAdsTask. That task fills the
 * shared jobAds list off the UI thread and then binds it to the list view through JobAdAdapter.
 * The connection is shared by both tasks and closed in onDestroy, and Back opens
 * Show_Detail_Job_Ad with the same user id.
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
import android.view.LayoutInflater;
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Show_Job_Ad extends AppCompatActivity {

    final Context context = this;
    /**
     * Stays null when the network check fails or the connect step throws a NullPointerException;
     * both tasks branch on that null.
     */
    Connection connection;
    JobAdAdapter adapter;
    TextView titleView;
    ListView listView;
    /**
     * Set from the adapter count after a successful load and shown in the title text.
     */
    int adCount;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Configured in onCreate, but LoadJobAdsTask shows a dialog held in its own field of the same
     * name.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by LoadJobAdsTask on a background thread and cleared at the start of each load;
     * JobAdAdapter keeps a reference to this same list as its items.
     */
    private ArrayList<CaseJobItem> jobAds;
    int userId;
    String tooltipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_case_job_ad);

        // Created before any task runs, so the clear() in doInBackground always has a list to work
        // on.
        jobAds = new ArrayList<>();

        try {
            // Connects only when a network is present; otherwise connection stays null, which
            // ConnectionCheckTask reports and which stops the load from starting.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
           e.getMessage();
          // A NullPointerException from the check or the connector is handled like no network: the
          // same toast is shown and connection is left null.
          Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Intent intent = getIntent();
        // Assumes the launching intent carries extras; the id is handed back to Show_Detail_Job_Ad
        // when Back is pressed.
        userId=intent.getExtras().getInt("userID");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle(" اعلانات طلب وظائف ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        titleView = (TextView) findViewById(R.id.tx_data);
        tooltipText = "يمكنك الاتصال بصاحب الاعلان\nشكرا على تعاونكم...";
        listView = (ListView) findViewById(R.id.lstcountry);

       // The tooltip is anchored under the title view and closes on a tap or on cancel.
       Tooltip.Builder tooltipBuilder = new Tooltip.Builder(titleView, R.style.Tooltip6);
        tooltipBuilder.setCancelable(true);
      tooltipBuilder.setDismissOnClick(true);
        tooltipBuilder.setCornerRadius(10.0F);
        tooltipBuilder.setGravity(Gravity.BOTTOM);
      tooltipBuilder.setText(tooltipText);
      tooltipBuilder.show();


        // Started after all views are found, because onPostExecute of both tasks uses
        // coordinatorLayout, listView and titleView.
        ConnectionCheckTask connectionTask = new ConnectionCheckTask();
        connectionTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when no connection was made, so it is closed only if one exists.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    success = true;
                    message = "Avosmis+ ...";
                }
            } catch (Exception ex) {
                success = false;
            }

            return null;
        }

        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout,
                    message,
                    Snackbar.LENGTH_LONG).show();
            // The load task is started from the UI thread only after a connection was seen, so the
            // two tasks never overlap.
            if (success) {
                LoadJobAdsTask loadTask = new LoadJobAdsTask();
                loadTask.execute("");
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class LoadJobAdsTask extends AsyncTask<String, String, String> {
        /**
         * Kept as the Snackbar text when connection is null, since that branch sets only success.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean success = false;
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            // Indeterminate dialog shown before the query starts; onPostExecute dismisses it on
            // every outcome.
            progressDialog = ProgressDialog.show(context, "Synchronising",
                    "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Clearing first keeps a repeated run from appending duplicate rows.
            jobAds.clear();
            try {
                if (connection == null) {
                    success = false;
                } else {
                    // The casts make the two timestamp columns come back as plain dates, so
                    // getString yields the date without a time part.
                    String query = "select  cities_id ,Jop_Type_Name , Job_Ad_Nots" +
                            " , cast(Job_Ad_Time as date ) as Job_Ad_Time ,cast(Ad_EndDay as date ) as Ad_EndDay" +
                            " , Person_Name , cities_name  ,Lawer_Mail, Lawer_Phon1 , Lawer_Phon2 , Lawer_Phon3 ,User_App_ID  " +
                            " From Get_Detail_Job_Ad_03 ";

                    Statement stmt = connection.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) {
                        // With zero rows the loop does not run, yet the message is still "Data
                        // found!" and success is true, so an empty adapter is bound and the count
                        // shows 0.
                        while (rs.next()) {
                            try {
                                // Title is Person_Name, cities_name and Job_Ad_Nots on three
                                // lines; phones become "t1 :", "t2 :", "t3 :" lines. A null column
                                // is concatenated as the text "null". A row that fails to build is
                                // printed and skipped, and later rows still load.
                                jobAds.add(new CaseJobItem(
                                        rs.getString("Person_Name") + "\n" + rs.getString("cities_name") + "\n"+rs.getString("Job_Ad_Nots"),
                                        rs.getString("Lawer_Mail"),
                                        "t1 :" + rs.getString("Lawer_Phon1") + "\n" + "t2 :" + rs.getString("Lawer_Phon2")+"\n" + "t3 :" + rs.getString("Lawer_Phon3"),
                                        "تاريخ الاعلان: " + rs.getString("Job_Ad_Time"),
                                        "انتهاء الاعلان: " + rs.getString("Ad_EndDay"),
                                        " مطلوب : " + rs.getString("Jop_Type_Name") ,
                                        rs.getString("User_App_ID"),
                                        rs.getString("cities_id")));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        message = "Data found!";
                        success = true;
                    } else {
                        message = "No Data found!";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The full stack trace becomes the message, so the Snackbar shows it on failure.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                message = sw.toString();
                success = false;
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // Dismissed before anything else so the spinner goes away whatever the outcome.
            progressDialog.dismiss();
            Snackbar.make(coordinatorLayout,
                    result, Snackbar.LENGTH_LONG).show();

            // this Dealing With UI
            if (success) {
                try {
                    // The adapter wraps jobAds itself rather than a copy.
                    adapter = new JobAdAdapter(jobAds, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    adCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    // With 5 ads the title ends in "( 5 )".
                    titleView.setText("   طلبات التوظيف : - " + " ( " + adCount + " )");

                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Adapts a list of CaseJobItem to show_job_ad_card rows; items refers to the caller's list,
     * while itemsCopy is a separate snapshot taken at construction.
     */
    public class JobAdAdapter extends BaseAdapter {
        public List<CaseJobItem> items;
        ArrayList<CaseJobItem> itemsCopy;

        private JobAdAdapter(List<CaseJobItem> items, Context context) {
            this.items = items;
            this.itemsCopy = new ArrayList<CaseJobItem>();
            this.itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            // Reads the live list, so the count follows any later change to jobAds.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as a boxed Integer, not the CaseJobItem; getItemId likewise
            // returns the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // New row views are inflated once and their six text views cached in a ViewHolder tag;
            // recycled views reuse that holder instead of calling findViewById again.
            if (view == null) {
                LayoutInflater mLayoutInflater = getLayoutInflater();
                view = mLayoutInflater.inflate(R.layout.show_job_ad_card, parent, false);
                holder = new ViewHolder();

                holder.titleView = (TextView) view.findViewById(R.id.txz22);
                holder.subtitleView = (TextView) view.findViewById(R.id.txz23);
                holder.notesView = (TextView) view.findViewById(R.id.txz24);
                holder.dateView = (TextView) view.findViewById(R.id.txz25);
                holder.endDateView = (TextView) view.findViewById(R.id.txz26);
                holder.typeView = (TextView) view.findViewById(R.id.txz27);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.titleView.setText(items.get(position).getTitle()); //name
            holder.subtitleView.setText(items.get(position).getEmail());
            holder.notesView.setText(items.get(position).getPhones()); //phone
            holder.dateView.setText(items.get(position).getDate());
            holder.endDateView.setText(items.get(position).getEndDate());
            holder.typeView.setText(items.get(position).getType());
            holder.equals(items.get(position).getUserAppId());
            holder.equals(items.get(position).getCitiesId());

            return view;
        }

        /**
         * Caches the six text views of one row card.
         */
        public class ViewHolder {
            TextView titleView;
            TextView subtitleView;
            TextView notesView;
            TextView dateView;
            TextView endDateView;
            TextView typeView;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu layout is inflated and the add, edit, delete and view items hidden,
        // leaving the remaining items such as exit.
        getMenuInflater().inflate(R.menu.menu_where_tomorrow, menu);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than Back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        stopService(new Intent(context, Show_Job_Ad.class));
        finish();
        // Back returns to Show_Detail_Job_Ad and passes the same userID received at launch.
        Intent i = new Intent(getApplicationContext(), Show_Detail_Job_Ad.class);
        i.putExtra("userID",userId);
        startActivity(i);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exit finishes this screen without opening another, unlike Back.
        if (id == R.id.action_exit) {
            stopService(new Intent(context, Show_Job_Ad.class));
            finish();
            return true;
        }
        // Add and view are consumed without action; both are hidden in onCreateOptionsMenu.
        if (id == R.id.action_add) {

            return true;
        }
        if (id == R.id.action_view) {

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

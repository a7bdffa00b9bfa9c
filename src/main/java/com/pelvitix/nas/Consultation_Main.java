/*
 * Loads and shows two card lists from a shared JDBC connection: one button loads consultation
 * types, the other loads lecture types. Each load runs an AsyncTask that reads a database query
 * into CardItem objects off the UI thread and, on success, replaces the list's adapter in
 * onPostExecute. The connection is opened once in onCreate, only when NetworkChecker reports
 * connectivity, and closed in onDestroy; each background task treats a null connection as failure.
 * Tapping a card link starts another activity with the user id, type id and type name, starts a
 * task that inserts a row into Log_SYS, and finishes this activity.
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.tooltip.Tooltip;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose inner classes are non-static, so the adapters and tasks read and write its
 * connection, card list, list view and user id directly.
 */
public class Consultation_Main extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Replaced by a new adapter each time LoadConsultationTypesTask succeeds.
     */
    ConsultationAdapter consultationAdapter;
    /**
     * Replaced by a new adapter each time LoadLecturesTask succeeds.
     */
    LectureAdapter lectureAdapter;
    /**
     * Set in onCreate only when the device reports a network; stays null otherwise, and every task
     * checks for null before using it.
     */
    Connection connection;
    Menu optionsMenu;
    /**
     * Written only by the three logging tasks; the two loaders use a local result set of their
     * own.
     */
    ResultSet resultSet;
    /**
     * Holds whichever list the most recently finished loader published, so it switches between
     * consultation and lecture cards.
     */
    private ArrayList<CardItem> cards;
    Button consultButton, allButton;
    TextView titleView;
    ListView listView;
    /**
     * Holds the last non-empty query submitted in the search view; empty submissions leave it
     * unchanged.
     */
    String searchQuery;
    /**
     * Read from the "userID" extra; a value of 0 makes every logging task skip its insert.
     */
    int userId;
    /**
     * Captured once so inner listeners and tasks can show toasts and build views without referring
     * to the outer instance.
     */
    final Context context = this;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultation_main);
        cards = new ArrayList<>();
         // getExtras() must return a non-null bundle, so the activity has to be started with
         // extras; a missing "userID" key gives 0.
         userId = getIntent().getExtras().getInt("userID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("\u0627\u0633\u062a\u0634\u0627\u0631\u0629 \u0648 \u0645\u062d\u0627\u0636\u0631\u0629 \u0642\u0627\u0646\u0648\u0646\u064a\u0629");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        // Only NullPointerException is caught; both failure paths show the same toast and leave
        // connection null.
        try {
            // Open connection
            if (NetworkChecker.isConnected(context)) {
                // Runs synchronously inside onCreate, so ConnectionCheckTask, which is started
                // below, already sees the final value of connection.
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644...", Toast.LENGTH_LONG).show();
        }


        // The spinner dialog is configured here so it is ready before any task starts.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        listView = findViewById((R.id.lstcountry));
        titleView = findViewById((R.id.tx_data));
        // Reports only whether connection is null, so it has to be started after the connection
        // attempt above.
        ConnectionCheckTask conTask = new Consultation_Main.ConnectionCheckTask();
        conTask.execute();

        // AdMob setup
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        consultButton = findViewById(R.id.but_endex);
        consultButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // optionsMenu is assigned in onCreateOptionsMenu, so this handler relies on the
                // menu having been created before the button is clicked.
                optionsMenu.findItem(R.id.action_search).setVisible(false);

                titleView.setText("\u0627\u0644\u0627\u0633\u062a\u0634\u0627\u0631\u0627\u062a \u0627\u0644\u0642\u0627\u0646\u0648\u0646\u064a\u0629 ..");
                // The tooltip is anchored below the button with rounded corners; it is cancelable,
                // but a click on it does not dismiss it.
                Tooltip.Builder tooltipBuilder = new Tooltip.Builder(consultButton, R.style.Tooltip6);
                tooltipBuilder.setCancelable(true);
                tooltipBuilder.setDismissOnClick(false);
                tooltipBuilder.setCornerRadius(5f);
                tooltipBuilder.setGravity(Gravity.BOTTOM);
                tooltipBuilder.setText("\u0633\u064a\u062a\u0645 \u0627\u0644\u0631\u062f \u0639\u0644\u0649 \u0627\u0644\u0627\u0633\u062a\u0634\u0627\u0631\u0627\u062a \u0645\u0646 \u062e\u0644\u0627\u0644 \n\u0623 / \u0633\u0627\u0645\u0631 \u0646\u0628\u064a\u0644 \u0627\u0644\u0645\u062d\u0627\u0645\u0649\n01000000000");
                tooltipBuilder.show();

                // An AsyncTask instance can be executed only once, so each click creates a new
                // task, and repeated clicks can run several loads at the same time.
                LoadConsultationTypesTask loadTypesTask;
                loadTypesTask = new LoadConsultationTypesTask();
                loadTypesTask.execute();
            }//button

        });

        allButton = (findViewById(R.id.but_all));
        allButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Same precondition as the consult button: optionsMenu must already be set.
                optionsMenu.findItem(R.id.action_search).setVisible(false);

                titleView.setText("\u0645\u062d\u0627\u0636\u0631\u0627\u062a \u0648 \u0628\u062d\u0648\u062b \u0642\u0627\u0646\u0648\u0646\u064a\u0629");
                Tooltip.Builder tooltipBuilder = new Tooltip.Builder(allButton, R.style.Tooltip6);
                tooltipBuilder.setCancelable(true);
                tooltipBuilder.setDismissOnClick(false);
                tooltipBuilder.setCornerRadius(5f);
                tooltipBuilder.setGravity(Gravity.BOTTOM);
                tooltipBuilder.setText("\u0628\u0627\u062f\u0631 \u0628\u0646\u0634\u0631 \u0627\u0628\u062d\u0627\u062b\u0643 - \u062a\u0641\u0633\u064a\u0631\u0627\u062a\u0643 - \u0623\u0631\u0627\u0621\u0643 \u0627\u0644\u0642\u0627\u0646\u0648\u0646\u064a\u0629\n\u0627\u0631\u0633\u0627\u0644\u0647\u0627 \u0639\u0644\u0649 \u0627\u0644\u0627\u064a\u0645\u064a\u0644\nlawdesk@mail.example\n\u064a\u0633\u0639\u062f\u0646\u0627 \u0648\u062c\u0648\u062f\u0643\u0645 \u0645\u0639\u0646\u0627 ..");
                tooltipBuilder.show();

                // A new task on every click for the same single-use reason; whichever load
                // finishes last decides what the list shows.
                LoadLecturesTask loadLecturesTask;
                loadLecturesTask = new LoadLecturesTask();
                loadLecturesTask.execute();
            }//button

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here ends the connection shared by all tasks; a task still using it afterwards
        // gets an exception, which it catches and treats as failure.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so the button handlers and the search listener can change item visibility later.
        optionsMenu = menu;

        // Add, view and search start hidden; only the exit item and any other items in menu_main
        // stay visible.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        // The cast requires the action view of action_search to be an androidx SearchView; any
        // other view type throws ClassCastException.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // Configure the search info and add any event listeners
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        // An empty submit shows exit and hides view; a non-empty one, for example "lease", stores
        // "lease" in searchQuery, hides exit and shows view.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // do something on text submit
                if (TextUtils.isEmpty(query)) {
                    optionsMenu.findItem(R.id.action_exit).setVisible(true);
                    optionsMenu.findItem(R.id.action_view).setVisible(false);
                } else {
                    searchQuery = query;
                    optionsMenu.findItem(R.id.action_exit).setVisible(false);
                    optionsMenu.findItem(R.id.action_view).setVisible(true);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true consumes every keystroke without filtering the list.
                return true;
            }
        });
        return true;
    }

    // Handle action bar item clicks here.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Exit calls stopService for this class and finishes the activity; view and search are
        // consumed with no further action; any other item goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            context.stopService(new Intent(context, Consultation_Main.class));
            finish();

            return true;

        } else if (id == R.id.action_view) {
            return true;

        } else if (id == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds lecture CardItems to rows of lectures_card_01 and sends a tap on the row's link to the
     * Lectures screen.
     */
    public class LectureAdapter extends BaseAdapter {
        public List<CardItem> items;
        ArrayList<CardItem> itemsCopy;

        /**
         * items is kept by reference, so it is the same list as the activity's cards field;
         * itemsCopy is a separate list filled with the same elements at construction.
         */
        private LectureAdapter(List<CardItem> items, Context con) {
            this.items = items;
            this.itemsCopy = new ArrayList<>();
            itemsCopy.addAll(this.items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the CardItem; code that needs the card must read
            // items directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a row is inflated and its TextViews are looked up once, then
            // cached in the tag so recycled rows skip findViewById.
            View view = convertView;
            try {

                final LectureViewHolder holder;
                if (view == null) {
                    view = getLayoutInflater()
                            .inflate(R.layout.lectures_card_01, parent, false);
                    holder = new LectureViewHolder();
                    holder.titleText = view.findViewById(R.id.tx_Type_Name);
                    holder.countText = view.findViewById(R.id.tx_CountQuestion);
                    holder.timeText = view.findViewById(R.id.tx_time);
                    holder.answerText = view.findViewById(R.id.tx_ansr);
                    view.setTag(holder);

                } else {
                    holder = (LectureViewHolder) view.getTag();
                }

                // All three texts are set again on every call, because a recycled row still shows
                // the previous card's values.
                holder.titleText.setText(items.get(position).getTitle());
                holder.countText.setText(items.get(position).getSubtitle());
                holder.timeText.setText(items.get(position).getDetail());

                // Open the lectures of this type
                holder.answerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.decode accepts decimal, hex and octal forms: "12" gives 12 and
                        // "0x1A" gives 26, but "010" gives 8. A non-numeric id throws here, inside
                        // the click, outside getView's try.
                        int ConsultTypeID = Integer.decode(items.get(position).getId());
                        String ConsultTypeName = items.get(position).getTitle();
                        // Order matters: the next screen is started, the access log is queued on
                        // the shared connection, and then this activity finishes.
                        Intent myIntent = new Intent(getApplicationContext(), Lectures.class);
                        myIntent.putExtra("userID", userId);
                        myIntent.putExtra("Consul_Type_ID", ConsultTypeID);
                        myIntent.putExtra("ConsulTypename", ConsultTypeName);
                        startActivity(myIntent);
                        LogLecturesAccessTask logLecturesAccessTask = new LogLecturesAccessTask();
                        logLecturesAccessTask.execute();
                        Consultation_Main.this.finish();

                    }
                });

                return view;
            } //] Try
            catch (NullPointerException nex) {
                return view;
            }

        }//public View getView(int position, View convertView,

        /**
         * Caches a lecture row's four TextViews in the row's tag.
         */
        public class LectureViewHolder {

            TextView titleText;
            TextView countText;
            TextView timeText;
            TextView answerText;
        }
    }

    /**
     * Reads lecture types through the shared connection off the UI thread and publishes them to
     * the list only when success is true.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadLecturesTask extends AsyncTask<String, String, String> {

        /**
         * Default status, kept when the connection is null, because that branch does not change
         * status.
         */
        String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean success = false;
        String query = "select Lectures_Type_ID , Lawer_Phon1 ,Lectures_Type_Name ,Person_Name ,Lectures_Time from Get_Lectures_Type ";
        /**
         * Filled in the background and handed to the activity as a whole in onPostExecute, so the
         * UI thread never sees a half-filled list.
         */
        private final ArrayList<CardItem> loadedCards = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            // A task runs only once, so this clear only guarantees that loading starts from an
            // empty list.
            loadedCards.clear();
            try {
                if (connection == null) {
                    success = false;
                } else {
                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query);
                    // A row whose columns fail to read is logged and skipped, and the loop
                    // continues with the next row.
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // The first field joins a fixed label, the presenter name, a
                                // newline and the phone column; the remaining three are type name,
                                // time and id, unchanged.
                                CardItem card = new CardItem("\u0645\u0642\u062f\u0645 \u0645\u0646 \u0627\u0644\u0627\u0633\u062a\u0627\u0630 : " + resultSet.getString("Person_Name") + "\n  t:  " + resultSet.getString("Lawer_Phon1"),
                                        resultSet.getString("Lectures_Type_Name"),
                                        resultSet.getString("Lectures_Time"),
                                        resultSet.getString("Lectures_Type_ID")
                                );
                                //Store card in list
                                loadedCards.add(card);
                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }
                        }//Loop
                        statement.cancel();
                        // Success is set even when no rows came back, so an empty query result
                        // replaces the current list with an empty one.
                        status = "Data found!";
                        success = true;
                    } //If resultSet
                    else {
                        status = "No Data found!";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure puts the full stack trace into status, but onPostExecute checks only
                // success and ignores the returned string.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                status = errors.toString();
                success = false;
            }//Try
            return status;
        }//protected String doInBackground
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String resp) {

            // On failure nothing changes, so the previously shown list, if any, stays in place.
            if (success) {
                try {
                    // The activity's cards field now refers to this task's list, and the new
                    // adapter holds that same list.
                    cards = loadedCards;
                    lectureAdapter = new LectureAdapter(cards, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(lectureAdapter);
                } catch (Exception ignore) {
                }
            }
        }
    }//LoadLecturesTask

    /**
     * Shows a toast that says only whether connection was opened; it does not query the database.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean isSuccess = false;
        /**
         * Stays empty only if an exception occurs before either branch runs, in which case an
         * empty toast is shown.
         */
        String message = "";

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    this.isSuccess = false;
                    message = "Check Your Internet Access!";
                } else {
                    message = "lawdesk plus ...";
                    this.isSuccess = true;
                }
            } catch (Exception ex) {
                this.isSuccess = false;
            }
            return message;
        }

        protected void onPostExecute(String resp) {
            // Runs on the UI thread, where Toast must be shown.
            Toast.makeText(context, resp, Toast.LENGTH_SHORT).show();
        }
    }

    // Logs that the user opened the lectures
    @SuppressLint("StaticFieldLeak")
    public class LogLecturesAccessTask extends AsyncTask<Void, String, String> {
        /**
         * Set by doInBackground but not read by onPostExecute.
         */
        Boolean success;

        public LogLecturesAccessTask() {
            success = false;
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // A userId of 0 means the "userID" extra was missing or zero, so no row is logged.
            if (userId != 0) {
                try {
                    if (connection != null) {
                        String Nots = "\u0644\u0627\u064a\u0648\u062c\u062f";
                        // Inserts the user id, the fixed table label 'Lectures' and a fixed note
                        // into Log_SYS.
                        String LogQuery = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)" +
                                "VALUES('" + userId + "','Lectures','" + Nots + "');";

                        Statement statement = connection.createStatement();
                        // Runs the insert through executeQuery and stores the result in the
                        // activity's shared resultSet field; success depends on whether a row
                        // comes back.
                        resultSet = statement.executeQuery(LogQuery);
                        if (resultSet.next()) {
                            this.success = true;
                        } else {
                            this.success = false;
                        }
                        statement.cancel();
                    }

                } catch (Exception ex) {
                    // Any exception, including a null or closed connection during the call, is
                    // swallowed and only clears success.
                    this.success = false;
                }

            }
            // Returns null, because the empty onPostExecute needs no result.
            return null;
        }//protected String doInBackground

        protected void onPostExecute(String res) {
        }
    }

    // Logs that the user opened the new question screen
    @SuppressLint("StaticFieldLeak")
    public class LogQuestionAccessTask extends AsyncTask<Void, String, String> {
        /**
         * Same flag as in LogLecturesAccessTask: written, but not read by onPostExecute.
         */
        Boolean success;

        public LogQuestionAccessTask() {
            success = false;
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Skipped for userId 0, the same rule as the other logging tasks.
            if (userId != 0) {
                try {
                    if (connection != null) {
                        String Nots = "\u0644\u0627\u064a\u0648\u062c\u062f";
                        // Same insert as the lectures log, except that the table label is
                        // 'Consultation_Question'.
                        String LogQuery = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)" +
                                "VALUES('" + userId + "','Consultation_Question','" + Nots + "');";

                        Statement statement = connection.createStatement();
                        // The shared resultSet field is overwritten here, so logging tasks running
                        // at the same time replace each other's value.
                        resultSet = statement.executeQuery(LogQuery);
                        if (resultSet.next()) {
                            this.success = true;
                        } else {
                            this.success = false;
                        }
                        statement.cancel();
                    }

                } catch (Exception ex) {
                    this.success = false;
                }

            }
            return null;
        }

        protected void onPostExecute(String res) {
        }
    }

    // Logs that the user opened the answered questions
    @SuppressLint("StaticFieldLeak")
    public class LogAnswerAccessTask extends AsyncTask<Void, String, String> {
        /**
         * Written by doInBackground only; nothing reads it.
         */
        Boolean success;

        public LogAnswerAccessTask() {
            success = false;
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // A userId of 0 skips the insert, as in the other two logging tasks.
            if (userId != 0) {
                try {
                    if (connection != null) {
                        String Nots = "\u0644\u0627\u064a\u0648\u062c\u062f";
                        // Same insert as the lectures log, except that the table label is
                        // 'Consultation_Answer'.
                        String LogQuery = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)" +
                                "VALUES('" + userId + "','Consultation_Answer','" + Nots + "');";

                        Statement statement = connection.createStatement();
                        resultSet = statement.executeQuery(LogQuery);
                        if (resultSet.next()) {
                            this.success = true;
                        } else {
                            this.success = false;
                        }
                        statement.cancel();
                    }

                } catch (Exception ex) {
                    this.success = false;
                }

            }
            return null;
        }

        protected void onPostExecute(String res) {
        }
    }


    /**
     * Binds consultation-type CardItems to consultation_card_01 rows, each with an add link and an
     * answer link.
     */
    public class ConsultationAdapter extends BaseAdapter {
        public List<CardItem> items;
        ArrayList<CardItem> itemsCopy;

        /**
         * Shares the list with the activity's cards field; itemsCopy is filled at construction
         * with the same elements.
         */
        private ConsultationAdapter(List<CardItem> items, Context con) {
            this.items = items;
            this.itemsCopy = new ArrayList<>();
            itemsCopy.addAll(this.items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the card, as LectureAdapter does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same view-holder reuse as LectureAdapter, but with an add link in place of the time
            // text.
            View view = convertView;
            try {

                final ConsultationViewHolder holder;
                if (view == null) {
                    view = getLayoutInflater()
                            .inflate(R.layout.consultation_card_01, parent, false);
                    holder = new ConsultationViewHolder();
                    holder.titleText = view.findViewById(R.id.tx_Type_Name);
                    holder.countText = view.findViewById(R.id.tx_CountQuestion);
                    holder.addText = view.findViewById(R.id.tx_add);
                    holder.answerText = view.findViewById(R.id.tx_ansr);
                    view.setTag(holder);
                } else {
                    holder = (ConsultationViewHolder) view.getTag();
                }

                holder.titleText.setText(items.get(position).getTitle());
                holder.countText.setText(items.get(position).getSubtitle());
                holder.equals(items.get(position).getDetail());
                holder.equals(items.get(position).getId());
                // Hide the answer link when there are no questions
                if (Integer.decode(items.get(position).getDetail()) == 0) {
                    holder.answerText.setVisibility(View.INVISIBLE);
                } else {
                    holder.answerText.setVisibility(View.VISIBLE);
                }

                // Add a new consultation
                holder.addText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parsed with Integer.decode, so a leading zero is read as octal, as in
                        // the lecture adapter.
                        int ConsultTypeID = Integer.decode(items.get(position).getId());
                        String ConsultTypeName = items.get(position).getTitle();
                        Intent myIntent = new Intent(getApplicationContext(), Create_User_Consultation.class);
                        myIntent.putExtra("userID", userId);
                        myIntent.putExtra("Consul_Type_ID", ConsultTypeID);
                        myIntent.putExtra("ConsulTypename", ConsultTypeName);
                        startActivity(myIntent);
                        LogQuestionAccessTask logQuestionAccessTask = new LogQuestionAccessTask();
                        logQuestionAccessTask.execute();
                        Consultation_Main.this.finish();

                    }
                });

                // Open the questions of this type
                holder.answerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int ConsultTypeID = Integer.decode(items.get(position).getId());
                        String ConsultTypeName = items.get(position).getTitle();
                        Intent myIntent = new Intent(getApplicationContext(), Consultation_Question.class);
                        myIntent.putExtra("userID", userId);
                        myIntent.putExtra("Consul_Type_ID", ConsultTypeID);
                        myIntent.putExtra("ConsulTypename", ConsultTypeName);
                        startActivity(myIntent);
                        LogAnswerAccessTask logAnswerAccessTask = new LogAnswerAccessTask();
                        logAnswerAccessTask.execute();
                        Consultation_Main.this.finish();

                    }
                });

                return view;
            } //] Try
            catch (NullPointerException nex) {
                return view;
            }

        }//public View getView(int position, View convertView,

        /**
         * Caches a consultation row's four TextViews in the row's tag.
         */
        public class ConsultationViewHolder {

            TextView titleText;
            TextView countText;
            TextView addText;
            TextView answerText;
        }
    }

    /**
     * Loads consultation types with the same flow as LoadLecturesTask, but builds
     * ConsultationAdapter cards.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadConsultationTypesTask extends AsyncTask<String, String, String> {

        /**
         * Kept when the connection is null; that text is never shown to the user.
         */
        String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean success = false;
        String query = "select Consultation_Type_ID ,Consultation_Type_Name ,Count_Question  from Get_Consultation_Type ";
        private final ArrayList<CardItem> loadedCards = new ArrayList<>();


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Starts from an empty list; the task runs once, so it never mixes results from two
            // runs.
            loadedCards.clear();
            try {
                if (connection == null) {
                    success = false;
                } else {
                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // The second field prefixes a fixed label to the count; the third
                                // carries the bare count string, which must decode as an integer
                                // when the row is displayed.
                                CardItem card = new CardItem(resultSet.getString("Consultation_Type_Name"),
                                        "\u0639\u062f\u062f \u0627\u0644\u0627\u0633\u0626\u0644\u0629 : " + resultSet.getString("Count_Question"),
                                        resultSet.getString("Count_Question"),
                                        resultSet.getString("Consultation_Type_ID")
                                );
                                //Store card in list
                                loadedCards.add(card);
                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }
                        }//Loop
                        statement.cancel();
                        status = "Data found!";
                        // Reached even for zero rows, so an empty view result still replaces the
                        // list.
                        success = true;
                    } //If resultSet
                    else {
                        status = "No Data found!";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                // The trace goes to the log and into status; only success affects what
                // onPostExecute does.
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                status = errors.toString();
                success = false;
            }//Try
            return status;
        }//protected String doInBackground
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String resp) {
            // On failure the list keeps whatever it showed before, which may be lecture cards from
            // an earlier load.
            if (success) {
                try {
                    // Publishing happens on the UI thread, after the background loop has finished,
                    // so the adapter never sees the list while it is still being filled.
                    cards = loadedCards;
                    consultationAdapter = new ConsultationAdapter(cards, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(consultationAdapter);
                } catch (Exception ignore) {
                }
            }
        }
    }

}

/*
 * Shows question records read over JDBC and lets the user open an answer screen for any listed
 * row. onCreate tries to open the shared connection once, and only when NetworkChecker reports
 * connectivity; ConnectTask then toasts whether a connection exists. Two buttons start
 * PublicLoadTask or UserLoadTask, which fill the shared items list on a background thread and, on
 * success, wrap it in a new adapter bound to listView while updating count and the header text.
 * The third button opens Get_AvoMe_05 instead of loading anything, and onDestroy closes the
 * connection.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Question_Avome extends AppCompatActivity {

    /**
     * The activity itself, kept final so the anonymous listeners and inner tasks can use it for
     * toasts, dialogs and adapters.
     */
    final Context context = this;
    /**
     * Row count of the adapter bound most recently; it is set only in a load task's onPostExecute
     * and then shown in the header text.
     */
    int count = 0;
    /**
     * One JDBC connection per activity instance; it stays null when offline or when getConnection
     * threw a NullPointerException, so every task checks for null before using it.
     */
    Connection connection;

    /**
     * Each load task replaces this with a fresh list before reading rows. An adapter keeps the
     * reference it was built with, so a later reassignment does not change a list already on
     * screen.
     */
    private ArrayList<QuestionItem> items;
    ClientAdapter clientAdapter;
    PublicAdapter publicAdapter;
    /**
     * Read from the "userID" extra; it filters UserLoadTask's query and is forwarded to every
     * activity started from here.
     */
    int userId;

    ListView listView;
    TextView dataText;
    Button endexButton,clientButton,allButton;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_avome);

        // The starting intent must carry extras, or this line throws; getInt yields 0 when the
        // "userID" key is absent.
        Bundle extras = getIntent().getExtras();
        userId = extras.getInt("userID");


        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        tb.setSubtitle("avome ..");
        tb.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(tb);

        items = new ArrayList<>();

        // Only a NullPointerException is caught here; when offline the connection stays null and
        // the load tasks later end with success false.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Runs after the connection attempt above, so its toast reflects whether a connection was
        // obtained.
        new ConnectTask().execute();

        // The completion listener is empty, and the ad request below is issued without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Both views must be assigned before any load task's onPostExecute runs; the tasks start
        // only from the button clicks wired below.
        listView = (ListView) findViewById(R.id.lstcountry);
        dataText = (TextView) findViewById(R.id.tx_data);

        endexButton = (Button) findViewById(R.id.but_endex);
        endexButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header is set at once; it is replaced by a version with the row count only
                // if the load succeeds, otherwise this text stays.
                dataText.setText( getResources().getString(R.string.ser341));

                // A new task is created on each click because an AsyncTask instance can execute
                // only once.
                new UserLoadTask().execute();

            }
        });

        clientButton  = (Button) findViewById(R.id.but_client);
        clientButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button opens another screen and loads nothing into the list here.
                dataText.setText("حركة الموكلين على التطبيق افومى ");

                Intent intent = new Intent(getApplicationContext(), Get_AvoMe_05.class);
                intent.putExtra("userID", userId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

            }
        });


        allButton  = (Button) findViewById(R.id.but_all);
        allButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dataText.setText( getResources().getString(R.string.ser340));

                // Loads every row of Get_AvoMe_02, with no filter on userId.
                new PublicLoadTask().execute();


            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing errors are only printed; the field is not reset afterwards.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports by toast whether a connection exists; it does not open or test one, it only checks
     * the field for null.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Avosmis plus ...";
                    success = true;
                }
            } catch (Exception ex) {
                success = false;
            }
            return message;
        }

        @Override
        protected void onPostExecute(String message) {

            // Shows either the no-access text or the connected text chosen in doInBackground.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ax, menu);

        // The shared menu_ax menu is reused, with its add item hidden on this screen.
        menu.findItem(R.id.action_add).setVisible(false);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the close animation, then the event still goes to super, which also
        // handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Exit finishes the activity with the same close animation as the back key.
        if (id == R.id.action_exit) {
            finish();

            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds a QuestionItem list to question_avome_card rows, reusing row views through a
     * ViewHolder kept in each view's tag; tapping a row's answer view opens Answer_Avome_Public
     * for that row.
     */
    public class PublicAdapter extends BaseAdapter {

        /**
         * The list passed in, held by reference; copy is a separate snapshot taken at
         * construction.
         */
        public List<QuestionItem> items;

        ArrayList<QuestionItem> copy;

        private PublicAdapter(List<QuestionItem> items, Context context) {
            this.items = items;
            copy = new ArrayList<QuestionItem>();
            copy.addAll(items);
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position itself, not the QuestionItem; getItemId does the same, so id 3
         * means row 3.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {

            try {
                PublicAdapter.ViewHolder viewHolder;
                // A new view is inflated and its TextViews are looked up once and cached in the
                // tag; a recycled view reuses that cached holder.
                if (view == null) {
                    LayoutInflater li = getLayoutInflater();

                    view = li.inflate(R.layout.question_avome_card, viewGroup, false);

                    viewHolder = new PublicAdapter.ViewHolder();
                    viewHolder.title = (TextView) view.findViewById(R.id.tx_1);
                    viewHolder.phone = (TextView) view.findViewById(R.id.tx_2);
                    viewHolder.location = (TextView) view.findViewById(R.id.tx_3);
                    viewHolder.data = (TextView) view.findViewById(R.id.tx_4);

                    viewHolder.answer = (TextView) view.findViewById(R.id.tx_ansr);

                    view.setTag(viewHolder);
                } else {
                    viewHolder = (PublicAdapter.ViewHolder) view.getTag();
                }

                // Location is the combined country, town and city string built by the load task.
                viewHolder.title.setText(items.get(i).getClientName());
                viewHolder.phone.setText(items.get(i).getClientPhone());
                viewHolder.location.setText(items.get(i).getLocation());
                viewHolder.data.setText(items.get(i).getQuestionData());


                viewHolder.equals(items.get(i).getQuestionId());
                viewHolder.equals(items.get(i).getUserAppId());
                viewHolder.equals(items.get(i).getClientId());

                // The listener is replaced on every bind and captures position i, so a recycled
                // view always opens the row it currently shows.
                viewHolder.answer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so
                        // "42" gives 42 but "012" gives 10; a null or non-numeric ID throws here,
                        // outside the try in getView, since this runs later on a tap.
                        int mQuestionAvoMeID = Integer.decode(items.get(i).getQuestionId());
                        int mUserApp = Integer.decode(items.get(i).getUserAppId());
                        int mClientsID = Integer.decode(items.get(i).getClientId());


                        // The target screen receives the caller's userId plus the three IDs of the
                        // tapped row as int extras.
                        Intent intent = new Intent(getApplicationContext(), Answer_Avome_Public.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("questionAvoMeID", mQuestionAvoMeID);
                        intent.putExtra("userAppID", mUserApp);
                        intent.putExtra("clientsID", mClientsID);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }

                });

            } catch (NullPointerException ne) {
            }
            // The view is returned even if binding stopped partway on a NullPointerException.
            return view;

        }

        public class ViewHolder {

            TextView title,phone,location,data,answer;


        }
    }


    /**
     * Same binding and tap behaviour as PublicAdapter, built by UserLoadTask for the rows filtered
     * by userId; taps also open Answer_Avome_Public.
     */
    public class ClientAdapter extends BaseAdapter {

        /**
         * Held by reference from the constructor; copy is a snapshot taken when the adapter is
         * built.
         */
        public List<QuestionItem> items;

        ArrayList<QuestionItem> copy;

        private ClientAdapter(List<QuestionItem> items, Context context) {
            this.items = items;
            copy = new ArrayList<QuestionItem>();
            copy.addAll(items);
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position, not the item; getItemId likewise.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {

            try {
                ClientAdapter.ViewHolder viewHolder;
                // A view is inflated and its lookups cached only when none is recycled.
                if (view == null) {
                    LayoutInflater li = getLayoutInflater();

                    view = li.inflate(R.layout.question_avome_card, viewGroup, false);

                    viewHolder = new ClientAdapter.ViewHolder();
                    viewHolder.title = (TextView) view.findViewById(R.id.tx_1);
                    viewHolder.phone = (TextView) view.findViewById(R.id.tx_2);
                    viewHolder.location = (TextView) view.findViewById(R.id.tx_3);
                    viewHolder.data = (TextView) view.findViewById(R.id.tx_4);

                    viewHolder.answer = (TextView) view.findViewById(R.id.tx_ansr);

                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ClientAdapter.ViewHolder) view.getTag();
                }

                viewHolder.title.setText(items.get(i).getClientName());
                viewHolder.phone.setText(items.get(i).getClientPhone());
                viewHolder.location.setText(items.get(i).getLocation());
                viewHolder.data.setText(items.get(i).getQuestionData());


                viewHolder.equals(items.get(i).getQuestionId());
                viewHolder.equals(items.get(i).getUserAppId());
                viewHolder.equals(items.get(i).getClientId());


                // Re-set on each bind with the current position so a recycled view opens the right
                // row.
                viewHolder.answer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Parsed with Integer.decode, so "0x1F" gives 31; a parse failure is not
                        // caught, since the tap happens outside getView's try.
                        int mQuestionAvoMeID = Integer.decode(items.get(i).getQuestionId());
                        int mUserApp = Integer.decode(items.get(i).getUserAppId());
                        int mClientsID = Integer.decode(items.get(i).getClientId());

                        Intent intent = new Intent(getApplicationContext(), Answer_Avome_Public.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("questionAvoMeID", mQuestionAvoMeID);
                        intent.putExtra("userAppID", mUserApp);
                        intent.putExtra("clientsID", mClientsID);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }

                });

            } catch (NullPointerException ne) {
            }
            // Returned even when binding was cut short by a NullPointerException.
            return view;

        }

        public class ViewHolder {

            TextView title,phone,location,data,answer;


        }
    }


    /**
     * Reads all rows of Get_AvoMe_02 into items and, on success, shows them through a new
     * PublicAdapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class PublicLoadTask extends AsyncTask<String, String, String> {
        /**
         * Replaced by "Data found!" or a stack trace, but onPostExecute does not display it.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean success = false;

        ProgressDialog dialog;

        String query = "select * from Get_AvoMe_02";

        @Override
        protected void onPreExecute() {
            // Indeterminate dialog shown on the UI thread before the query and dismissed in
            // onPostExecute whatever the outcome.
            dialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... params) {

            // A fresh list for this load; the adapter built in onPostExecute takes this reference.
            items = new ArrayList<>();

            try {

                // With no connection the list stays empty, success stays false and nothing on
                // screen changes.
                if (connection == null) {
                    success = false;
                } else {

                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query);

                    if (resultSet != null) {
                        while (resultSet.next()) {
                            // A row whose column read throws is printed and skipped while the
                            // remaining rows are still read.
                            try {

                                // Location joins three columns, e.g. "A // B\nC"; a null column
                                // appears as the text "null" through string concatenation.
                                items.add(new QuestionItem(

                                        resultSet.getString("Clients_Name"),
                                        resultSet.getString("Clients_phone1"),
                                        resultSet.getString("ContryName") + " // " + resultSet.getString("TownName") + "\n"+resultSet.getString("cities_name"),
                                        resultSet.getString("Question_AvoMe_Data"),
                                        resultSet.getString("Question_AvoMe_ID"),
                                        resultSet.getString("User_App_ID"),
                                        resultSet.getString("Clients_ID")

                                ));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        statement.cancel();
                        // Success is set even when no rows came back, so an empty list is bound
                        // and the header shows a count of 0.
                        message = "Data found!";
                        success = true;
                    } else {
                        message = "No Data found!";
                        success = false;
                    }
                }

            } catch (Exception ex) {
                // The full stack trace is kept as the message and success becomes false, so the
                // list is left unchanged.
                ex.printStackTrace();
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                message = sw.toString();
                success = false;
            }
            return message;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String message) {
            // Dismissed before checking success, so the dialog always closes.
            dialog.dismiss();
            // On failure the header keeps the text set by the button click.
            if (success) {
                try {
                    publicAdapter = new  PublicAdapter(items, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    count = publicAdapter.getCount();
                    listView.setAdapter(publicAdapter);

                    // Appends the row count, e.g. 3 rows give "( 3  )" on a second line under the
                    // ser340 string.
                    dataText.setText(getResources().getString(R.string.ser340)+"\n"+"عدد الاستشارات العامة "+ " ( "+ count+"  )");

                } catch (Exception ignored) {

                }

            }
        }


    }


    /**
     * Same steps as PublicLoadTask but reads Get_AvoMe_022 filtered by this user and binds a
     * ClientAdapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class UserLoadTask extends AsyncTask<String, String, String> {
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean success = false;

        ProgressDialog dialog;

        /**
         * Built when the task object is created, so it uses userId at click time; userId 7 yields
         * "... = '7'".
         */
        String query = "select * from Get_AvoMe_022 where Question_AvoMe_User_App_ID  = '"+ userId  +"'";

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... params) {

            // Fresh list per run, handed to the new ClientAdapter on success.
            items = new ArrayList<>();

            try {

                // No connection means success stays false and the current list stays on screen.
                if (connection == null) {
                    success = false;
                } else {

                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query);

                    if (resultSet != null) {
                        while (resultSet.next()) {
                            // A failing row is printed and skipped; the loop continues.
                            try {

                                items.add(new QuestionItem(

                                        resultSet.getString("Clients_Name"),
                                        resultSet.getString("Clients_phone1"),
                                        resultSet.getString("ContryName") + " // " + resultSet.getString("TownName") + "\n"+resultSet.getString("cities_name"),
                                        resultSet.getString("Question_AvoMe_Data"),
                                        resultSet.getString("Question_AvoMe_ID"),
                                        resultSet.getString("User_App_ID"),
                                        resultSet.getString("Clients_ID")

                                ));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        statement.cancel();
                        message = "Data found!";
                        // Set even for zero rows, so an empty adapter and a count of 0 are shown.
                        success = true;
                    } else {
                        message = "No Data found!";
                        success = false;
                    }
                }

            } catch (Exception ex) {
                // The stack trace becomes the message and the list is left as it was.
                ex.printStackTrace();
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                message = sw.toString();
                success = false;
            }
            return message;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String message) {
            // Always dismissed first, whether or not the load succeeded.
            dialog.dismiss();
            if (success) {
                try {
                    clientAdapter = new  ClientAdapter(items, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    count = clientAdapter.getCount();
                    listView.setAdapter(clientAdapter);

                    // Header becomes the ser341 string plus the count, e.g. "( 5  )" for five
                    // rows.
                    dataText.setText(getResources().getString(R.string.ser341)+"\n"+"عدد الاستشارات الموجه "+ " ( "+ count+"  )");

                } catch (Exception ignored) {

                }

            }
        }


    }

}

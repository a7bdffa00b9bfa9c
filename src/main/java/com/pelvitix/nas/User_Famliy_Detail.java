/*
 * Shows the comments attached to one family-user record and lets the current user add another.
 * onCreate reads a user id, a family-user id and a display string from the launching Intent, then
 * opens a JDBC Connection kept in a field that every later step uses. It starts
 * ConnectionCheckTask, whose onPostExecute shows a Snackbar and then starts LoadFamilyDetailsTask.
 * That task refills familyDetails from Get_Family_User_Detail and, on success, binds a new
 * FamilyDetailAdapter to the ListView. The add button inserts a row into Family_User_Detail over
 * the same connection and reloads the list, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tooltip.Tooltip;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class User_Famliy_Detail extends AppCompatActivity {

    /**
     * The activity is kept as a Context so the anonymous listeners and inner tasks can build
     * toasts, dialogs and adapters.
     */
    final Context context = this;
    ListView countryListView;
    private CoordinatorLayout coordinatorLayout;
    FamilyDetailAdapter adapter;
    /**
     * Used by the insert in the dialog, by both AsyncTasks and by onDestroy. It stays null when
     * the network check fails or a NullPointerException is caught, and each user tests for null
     * before touching it.
     */
    Connection connection;
    /**
     * Each load swaps in a fresh list, which is only handed to a new adapter when the load
     * succeeds; otherwise the old adapter keeps showing its own list.
     */
    private ArrayList<FamilyUser> familyDetails;
    ResultSet resultSet;
    /**
     * userAppId and familyUserId come from the extras "userID" and "ID" and feed both the insert
     * and the query filter; detailsCount is the adapter size after the last successful load.
     */
    int detailsCount, userAppId, familyUserId;
    String dataValue;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * UI thread, so the check sees the value from the same run.
     */
    private boolean dataLoaded = false;
    FloatingActionButton addButton;
    TextView dataTextView;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_family_detail);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        familyDetails = new ArrayList<FamilyUser>();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Intent intent = getIntent();
        // The Intent must carry extras, because getExtras() is dereferenced directly; getInt
        // yields 0 for an absent key and getString yields null.
        userAppId = intent.getExtras().getInt("userID");
        familyUserId = intent.getExtras().getInt("ID");
        dataValue = intent.getExtras().getString("sData");


        try {
            // A connection is only requested when NetworkChecker reports connectivity. In every
            // failure path, including a caught NullPointerException, connection stays null and the
            // later null checks take over.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();

            } else {
                Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
            toast.show();
        }

        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIcon(android.R.drawable.ic_media_pause);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" U.share..");
        toolbar.setSubtitleTextColor(Color.BLUE);

        setSupportActionBar(toolbar);

        countryListView = (ListView) findViewById(R.id.lstcountry);
        dataTextView = (TextView) findViewById(R.id.tx_data);
        dataTextView.setText(dataValue);


        addButton = (FloatingActionButton) findViewById(R.id.flop_add);

        // The tooltip is shown at once, anchored to the add button; it can be cancelled but does
        // not close when tapped.
        Tooltip.Builder tooltipBuilder = new Tooltip.Builder(addButton, R.style.Tooltip2);
        tooltipBuilder.setCancelable(true);
        tooltipBuilder.setDismissOnClick(false);
        tooltipBuilder.setCornerRadius(7.0F);
        tooltipBuilder.setGravity(Gravity.START);
        tooltipBuilder.setText("اضف تعليقك");
        tooltipBuilder.show();

        // The list load is chained from this task's onPostExecute rather than started here, so the
        // Snackbar about the connection appears first and the load follows.
        ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask();
        connectionCheckTask.execute();

        // The completion listener is empty, and the ad request below is sent without waiting for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

            }
        });

        AdView adView = (AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Each ad event only shows a short toast and changes no other state.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                Toast t = Toast.makeText(context, "S", Toast.LENGTH_LONG);
                t.show();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast t = Toast.makeText(context, "F", Toast.LENGTH_LONG);
                t.show();
            }

            @Override
            public void onAdLeftApplication() {
                Toast t = Toast.makeText(context, " F", Toast.LENGTH_LONG);
                t.show();
            }

            @Override
            public void onAdLoaded() {
                Toast t = Toast.makeText(context, " L", Toast.LENGTH_LONG);
                t.show();
            }

            @Override
            public void onAdOpened() {
                Toast t = Toast.makeText(context, " O", Toast.LENGTH_LONG);
                t.show();
            }

            @Override
            public void onAdClicked() {
                Toast t = Toast.makeText(context, " C", Toast.LENGTH_LONG);
                t.show();
            }

        });


        addButton = (FloatingActionButton) findViewById(R.id.flop_add);
        // Tapping the button opens a dialog that cannot be dismissed by tapping outside; OK
        // validates the text, inserts it and reloads the list, while Cancel only closes the
        // dialog.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.prompts_dialogue_question, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Input is trimmed first, so text made only of spaces counts as empty and
                        // nothing is inserted; the reload below still runs.
                        if (userInput.getText().toString().trim().length() == 0) {
                            Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رايك ... ", Toast.LENGTH_SHORT);
                            // getView can return null for a text toast, so the background shape is
                            // only applied when a view exists.
                            if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                            toast.show();
                        } else {
                            String comments = userInput.getText().toString().trim();
                            // The placeholders are bound in order to familyUserId, userAppId and
                            // the trimmed comment; both ids are bound as strings, so 42 becomes
                            // "42".
                            String query = "INSERT INTO Family_User_Detail " +
                                    "(Family_User_ID" +
                                    ",Family_User_Detail_UserAppID" +
                                    ",Family_User_Detail_Coments)" +
                                    "VALUES(?,?,?);";
                            try {
                                // The insert runs on the thread that handles the click. Any
                                // exception, SQL errors included, only produces a toast, and
                                // nothing is rolled back or retried.
                                if (connection == null) {
                                    Toast toast = Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG);
                                    toast.show();
                                } else {
                                    PreparedStatement statement = connection.prepareStatement(query);
                                    statement.setString(1, String.valueOf(familyUserId));
                                    statement.setString(2, String.valueOf(userAppId));
                                    statement.setString(3, comments);
                                    statement.executeUpdate();
                                    statement.close();

                                }

                            } catch (Exception ex) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            }
                        }
                        // The reload runs after every OK press, whether the insert succeeded,
                        // failed or was skipped, so the list is always fetched again from the
                        // database.
                        LoadFamilyDetailsTask loadFamilyDetailsTask = new LoadFamilyDetailsTask();
                        loadFamilyDetailsTask.execute();
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is only closed when one was opened. A close failure is printed and
        // otherwise ignored.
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
        getMenuInflater().inflate(R.menu.menu_user_question, menu);

        // act1 is hidden from the menu, although onOptionsItemSelected still handles it.
        menu.findItem(R.id.act1).setVisible(false);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the close animation, and the event is still passed on to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopService(new Intent(context, User_Famliy_Detail.class));
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Exit mirrors the back-key handling. act1, act2 and act3 are consumed with no action, and
        // any other item goes to the superclass.
        if (id == R.id.action_exit) {
            stopService(new Intent(context, User_Famliy_Detail.class));
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        else if (id == R.id.act1) {
            return true;
        }
        else if (id == R.id.act2) {
            return true;
        }

        else if (id == R.id.act3) {
            return true;
        }
        else
            {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private  class LoadFamilyDetailsTask extends AsyncTask<String, String, String> {


        /**
         * This is the default result. doInBackground replaces it with "Data Found", "No Data
         * found!" or the stack trace text, and onPostExecute ignores it.
         */
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * The query is built when the task object is created, so it uses familyUserId as it stands
         * then; a new task is created for each load. DATEADD with 0 hours leaves PostTime
         * unchanged, and FORMAT with 'hh:mm tt' gives a 12-hour time such as "03:15 PM". Rows are
         * sorted by day, then by time.
         */
        String query = "select  Family_User_ID ,Family_User_Detail_UserAppID " +
                ", User_App_OnOffLine " +
                ", PersonName ,citiesname ,Lawer_Phon1 " +
                ", Family_User_Detail_Coments " +
                ", OnOffLine " +
                ", cast(PostTime as date ) as Now_Day " +
                ", Format(DATEADD(HOUR, 0, PostTime), 'hh:mm tt') AS PostTime " +
                " From  Get_Family_User_Detail " +
                " WHERE  Family_User_ID = '" + familyUserId + "'" +
                " ORDER BY Now_Day  , PostTime ";


        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... params) {
            // A new list for each run keeps a reload from appending to the rows of the previous
            // load.
            familyDetails = new ArrayList<>();
            try {
                if (connection == null) {
                    dataLoaded = false;
                } else {

                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        // Each row becomes one FamilyUser. A row that throws while being read is
                        // printed and skipped, so the remaining rows still load.
                        while (resultSet.next()) {
                            try {

                                String userAppName = resultSet.getString("PersonName");
                                String lawer_Phon1 = resultSet.getString("Lawer_Phon1");
                                // The shown name joins PersonName and Lawer_Phon1 with " / ". A
                                // SQL NULL in either column comes back as null and appears as the
                                // text "null".
                                String name = userAppName + " / " + lawer_Phon1;
                                String address = resultSet.getString("citiesname");
                                String status = resultSet.getString("OnOffLine");
                                String comments = resultSet.getString("Family_User_Detail_Coments");
                                // The shown time is the date from Now_Day and the formatted
                                // PostTime, joined by "  -  ".
                                String postTime = resultSet.getString("Now_Day") + "  -  " + resultSet.getString("PostTime");
                                String userAppOnOff = resultSet.getString("User_App_OnOffLine");
                                String useAppID = resultSet.getString("Family_User_Detail_UserAppID");
                                String familyUserID = resultSet.getString("Family_User_ID");


                                familyDetails.add(new FamilyUser(
                                        name,
                                        address,
                                        status,
                                        comments,
                                        postTime,
                                        userAppOnOff,
                                        useAppID,
                                        familyUserID
                                ));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        statement.cancel();
                        resultMessage = "Data Found";
                        // This is reached even when no rows matched, so an empty result still
                        // replaces the adapter and clears the list.
                        dataLoaded = true;
                    } else {
                        resultMessage = ("No Data found!");
                        dataLoaded = false;
                    }
                }

            } catch (Exception ie) {
                // On any failure the full stack trace becomes the result message and dataLoaded is
                // false, so onPostExecute keeps the adapter already on screen.
                ie.printStackTrace();
                StringWriter errors = new StringWriter();
                ie.printStackTrace(new PrintWriter(errors));
                resultMessage = errors.toString();
                dataLoaded = false;
            }
            return resultMessage;

        }

        @Override
        protected void onPostExecute(String result) {

            // Only dataLoaded decides whether the list is rebound; the result string is not shown
            // anywhere.
            if (dataLoaded) {
                try {
                    adapter = new FamilyDetailAdapter(familyDetails, context);
                    // Multiple choice mode lets the ListView track several checked rows at once.
                    countryListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    detailsCount = adapter.getCount();
                    countryListView.setAdapter(adapter);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {

        /**
         * These fields are set in doInBackground and read in onPostExecute on the UI thread.
         */
        Boolean isSuccess = false;
        String message = "";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Only the field is tested for null; the connection itself is not queried, so an
                // open but unusable connection still counts as success.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    message = "avosmis plus ...";
                    isSuccess = true;

                }
            } catch (Exception e) {
                isSuccess = false;
            }
            // The return value is unused, because onPostExecute reads the message field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // The Snackbar is shown and the load is started whatever isSuccess holds;
            // LoadFamilyDetailsTask deals with a null connection itself.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            LoadFamilyDetailsTask loadFamilyDetailsTask = new LoadFamilyDetailsTask();
            loadFamilyDetailsTask.execute();
        }

    }

    public class FamilyDetailAdapter extends BaseAdapter {

        /**
         * items is the list being rendered; itemsCopy is a separate list filled with the same
         * elements when the adapter is built.
         */
        public List<FamilyUser> items;
        ArrayList<FamilyUser> itemsCopy;
        private FamilyDetailAdapter(List<FamilyUser> items, Context ctx) {
            this.items = items;
            itemsCopy = new ArrayList<FamilyUser>();
            itemsCopy.addAll(this.items);
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the boxed position, not the FamilyUser, so a caller of getItem receives an
         * Integer.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            try {


                CardViewHolder holder;
                // A card layout is inflated and its views are looked up only when no recycled view
                // is given; the holder is kept in the view's tag and reused after that.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.dialogue_user_view_card, parent, false);
                    holder = new CardViewHolder();

                    holder.nameView = (TextView) convertView.findViewById(R.id.tx_1);
                    holder.cityView = (TextView) convertView.findViewById(R.id.tx_2);
                    holder.statusView = (TextView) convertView.findViewById(R.id.tx_3);
                    holder.commentView = (TextView) convertView.findViewById(R.id.tx_data);
                    holder.timeView = (TextView) convertView.findViewById(R.id.tx_time);


                    convertView.setTag(holder);
                } else {
                    holder = (CardViewHolder) convertView.getTag();
                }


                holder.nameView.setText(items.get(position).getName());
                holder.cityView.setText(items.get(position).getAddress());
                holder.statusView.setText(items.get(position).getStatus());
                holder.commentView.setText(items.get(position).getComments());
                holder.timeView.setText(items.get(position).getPostTime());



                holder.equals(items.get(position).getName());
                holder.equals(items.get(position).getAddress());
                holder.equals(items.get(position).getStatus());
                holder.equals(items.get(position).getComments());
                holder.equals(items.get(position).getPostTime());
                holder.equals(items.get(position).getAppOnlineStatus());
                holder.equals(items.get(position).getUserAppId());
                // Integer.decode accepts decimal or hex text, so "1" and "0x1" both give 1. A null
                // status throws NullPointerException, which is caught below, leaving the card
                // filled but uncoloured.
                String AppOfflineOnLine = items.get(position).getAppOnlineStatus();

                int onlineStatus = Integer.decode(AppOfflineOnLine);
                // Only 0, 1 and 2 set a colour. Any other value leaves the colour left by an
                // earlier use of a recycled view.
                if (onlineStatus == 0) {
                    holder.statusView.setTextColor(getResources().getColor(R.color.a));
                } else if (onlineStatus == 1) {
                    holder.statusView.setTextColor(getResources().getColor(R.color.mediumseagreen));
                } else if (onlineStatus == 2) {
                    holder.statusView.setTextColor(getResources().getColor(R.color.brown));
                }

            }
            catch (NullPointerException e)
            {
                e.getMessage();
            }
            return convertView;
        }

        /**
         * Holds the five text views of one card, so findViewById runs once for each inflated view
         * rather than on every bind.
         */
        public class CardViewHolder {
            TextView nameView;
            TextView cityView;
            TextView statusView;
            TextView commentView;
            TextView timeView;
        }
    }
}

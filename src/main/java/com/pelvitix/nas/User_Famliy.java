/*
 * Shows a list of family-user posts read from a database over JDBC, and lets the current user add
 * a comment to a post or open a post's comments. onCreate opens one shared connection if the
 * network is up and starts ConnectionCheckTask. If the connection is non-null, that task starts
 * LoadFamilyTask, which fills families on a background thread and then binds a FamilyAdapter on
 * the UI thread. The tasks and the adapter share the connection, families, hasData and userId
 * fields, and onDestroy closes the connection.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class User_Famliy extends AppCompatActivity {

    /**
     * One JDBC connection used by the load query and by comment inserts. It stays null when there
     * was no network or the connector threw NullPointerException, so each user checks it for null
     * before use.
     */
    Connection connection;
    /**
     * Result of the latest load query, assigned on LoadFamilyTask's background thread.
     */
    ResultSet resultSet;
    ProgressDialog progressDialog;
    final Context context = this;
    ListView countryList;
    TextView dataText;
    /**
     * Rows built by LoadFamilyTask. The same list object is handed to the adapter, so clearing it
     * also empties what the adapter's items field points to.
     */
    private ArrayList<FamilyUser> families;
    FamilyAdapter adapter;
    /**
     * Written in LoadFamilyTask.doInBackground and read in its onPostExecute to decide whether to
     * bind the list. It is true even when the query returns zero rows, because only a null result
     * set or an exception clears it.
     */
    private boolean hasData = false;
    /**
     * Current app user's id from the launching intent's "userID" extra. It is forwarded to the add
     * and detail screens and stored as the commenter id on inserts.
     */
    int userId;
    private CoordinatorLayout layout;
    FloatingActionButton addButton;

    /**
     * Sets up the screen and starts the connection check, which in turn triggers loading. Views
     * are looked up before ConnectionCheckTask runs, because its onPostExecute uses layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_famliy);

        // The connection is attempted here on the main thread. Only NullPointerException is
        // handled, and in that case connection stays null, which ConnectionCheckTask then reports.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        families = new ArrayList<>();

        layout = findViewById(R.id.coordinatorLayout);

        // The launching intent must carry extras, otherwise getInt below fails on null. A missing
        // "userID" key yields 0, since getInt returns 0 when the key is absent.
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        userId = bundle.getInt("userID");
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" U.share..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        countryList = findViewById(R.id.lstcountry);
        dataText = findViewById(R.id.tx_data);
        dataText.setText(getResources().getString(R.string.ser701));

        // Starts the check, then load chain. These tasks are only started from onCreate in this
        // class.
        new ConnectionCheckTask().execute();

        // The initialization callback is empty and the ad request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {

            }
        });
        AdView mAdView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Opens the add screen with the same userId so a new post is tied to the current user.
        addButton = findViewById(R.id.flop_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Add_User_Famliy.class);
                intent.putExtra("userID", userId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });
    }

    /**
     * Releases the shared connection when the activity ends. A failure to close is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Decides only from whether connection is non-null; it runs no query against the server. The
     * outcome travels through the message and connected fields rather than the return value, which
     * is always null.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {

        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                if (connection == null) {

                    message = "Check Your Internet Access!";

                } else {
                    message = "avosmis plus ...";
                    connected = true;
                }


            } catch (Exception ex) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            // A snackbar appears in both cases: "Check Your Internet Access!" when the connection
            // is null, or the success text otherwise. Loading starts only after a non-null
            // connection.
            Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
            if (connected) {
                LoadFamilyTask task = new LoadFamilyTask();
                task.execute();
            }
        }
    }

    /**
     * Runs the list query in the background and rebuilds families. The result is bound to the list
     * on the UI thread only when hasData is set.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadFamilyTask extends AsyncTask<String, String, String> {

        String statusMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        /**
         * Newest posts come first because rows are ordered by Family_User_ID descending. Now_Day
         * keeps only the date part of PostTime, and PostTime is reformatted as a 12-hour clock, so
         * a time of 14:05 becomes "02:05 PM".
         */
        String query = "select  Family_User_ID , Unions_ID ,User_App_OnOffLine , PersonName ,citiesname ,Lawer_Phon1 , Count_Coment ,Family_User_name , OnOffLine , cast(PostTime as date ) as Now_Day , Format(DATEADD(HOUR, 0, PostTime), 'hh:mm tt') AS PostTime  From  Get_Family_User  ORDER BY Family_User_ID DESC";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Clearing happens before the null check, so a failed or skipped load still leaves the
            // list empty.
            families.clear();
            try {

                if (connection == null) {
                    hasData = false;
                } else {
                    java.sql.Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);

                    if (resultSet != null) {
                        while (resultSet.next()) {
                            // The per-row try means a row that fails to read is logged and
                            // skipped, while the remaining rows are still added.
                            try {
                                // Display fields are pre-joined here. The person text is name and
                                // phone separated by " / ", for example "A / 123", and the time
                                // text is Now_Day and PostTime separated by "  -  ". The app
                                // status, comment count and post id stay as strings and are
                                // decoded later in the adapter.
                                families.add(new FamilyUser(
                                                resultSet.getString("PersonName") + " / " + resultSet.getString("Lawer_Phon1"),
                                                resultSet.getString("citiesname"),
                                                resultSet.getString("OnOffLine"),
                                                resultSet.getString("Family_User_name"),
                                                resultSet.getString("Now_Day") + "  -  " + resultSet.getString("PostTime"),
                                                resultSet.getString("User_App_OnOffLine"),
                                                resultSet.getString("Count_Coment"),
                                                resultSet.getString("Family_User_ID")
                                        )
                                );
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // "Data Found" is set whenever the query returns a result set, including
                        // one with no rows.
                        statement.cancel();
                        statusMessage = "Data Found";
                        hasData = true;
                    } else {
                        statusMessage = "No Data found!";
                        hasData = false;
                    }
                }
            } catch (Exception ex) {
                // Any failure, for example a dropped connection, turns the full stack trace into
                // the task's result string and clears hasData, so the list is not rebound.
                ex.printStackTrace();

                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                statusMessage = errors.toString();
                hasData = false;
            }
            return statusMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            // A new adapter is created for each successful load, so the list always reflects the
            // current families contents.
            if (hasData) {
                try {

                    adapter = new FamilyAdapter(families, context);
                    countryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    countryList.setAdapter(adapter);
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        }
    }

    /**
     * Binds FamilyUser rows to card views and wires the add-comment and show-comments actions for
     * each card. The items field is the list passed in, and itemsCopy is a separate snapshot of it
     * taken at construction.
     */
    public class FamilyAdapter extends BaseAdapter {
        public Context context;
        public List<FamilyUser> items;
        ArrayList<FamilyUser> itemsCopy;

        private FamilyAdapter(List<FamilyUser> items, Context context) {
            this.items = items;
            this.context = context;
            itemsCopy = new ArrayList();
            itemsCopy.addAll(this.items);
        }

        /**
         * Caches a card's child views so findViewById runs only when a card is first inflated, not
         * on every recycle.
         */
        public class FamilyViewHolder {
            TextView nameView;
            TextView cityView;
            TextView statusView;
            TextView familyView;
            TextView timeView;
            TextView commentView;
            TextView addCommentButton;
            TextView showCommentsButton;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index itself rather than the FamilyUser row, and getItemId does
            // the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView already holds its holder in its tag, so only new views are
            // inflated. Only NullPointerException is caught; any other exception thrown during
            // binding leaves this method.
            try {
                FamilyViewHolder holder = null;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.user_family_card, parent, false);
                    holder = new FamilyViewHolder();
                    holder.nameView = convertView.findViewById(R.id.tx_1);
                    holder.cityView = convertView.findViewById(R.id.tx_2);
                    holder.statusView = convertView.findViewById(R.id.tx_3);
                    holder.familyView = convertView.findViewById(R.id.tx_data);
                    holder.timeView = convertView.findViewById(R.id.tx_time);
                    holder.commentView = convertView.findViewById(R.id.tx_coment);
                    holder.addCommentButton = convertView.findViewById(R.id.txb);
                    holder.showCommentsButton = convertView.findViewById(R.id.txc);
                    convertView.setTag(holder);
                } else {
                    holder = (FamilyViewHolder) convertView.getTag();
                }
                holder.nameView.setText(items.get(position).getPerson());
                holder.cityView.setText(items.get(position).getCity());
                holder.statusView.setText(items.get(position).getStatus());
                holder.familyView.setText(items.get(position).getFamilyName());
                holder.timeView.setText(items.get(position).getPostTime());
                holder.commentView.setText(items.get(position).getCommentCount());

                holder.equals(items.get(position).getPerson());
                holder.equals(items.get(position).getCity());
                holder.equals(items.get(position).getStatus());
                holder.equals(items.get(position).getFamilyName());
                holder.equals(items.get(position).getPostTime());
                holder.equals(items.get(position).getAppStatus());
                holder.equals(items.get(position).getCommentCount());

                // Integer.decode also accepts hex forms such as "0x1", and a non-numeric status
                // throws NumberFormatException. Values 0, 1 and 2 pick a colour. Any other value
                // leaves whatever colour the recycled view last had.
                Integer appStatus = Integer.decode(items.get(position).getAppStatus());

                if (appStatus == 0) {
                    holder.statusView.setTextColor(getResources().getColor(R.color.a));
                } else if (appStatus == 1) {
                    holder.statusView.setTextColor(getResources().getColor(R.color.mediumseagreen));
                } else if (appStatus == 2) {
                    holder.statusView.setTextColor(getResources().getColor(R.color.brown));
                }

                // The listener is replaced on every bind and captures this call's final position,
                // so a recycled card acts on its current row.
                holder.addCommentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post id is decoded when the button is clicked, before the dialog
                        // opens, so a bad id fails without showing the dialog.
                        int id = Integer.decode(items.get(position).getFamilyUserId());

                        LayoutInflater layoutInflater = LayoutInflater.from(FamilyAdapter.this.context);
                        View promptView = layoutInflater.inflate(R.layout.prompts_dialogue_question, null);
                        androidx.appcompat.app.AlertDialog.Builder alerDialogUserInput = new androidx.appcompat.app.AlertDialog.Builder(FamilyAdapter.this.context);
                        alerDialogUserInput.setView(promptView);
                        final EditText editText = promptView.findViewById(R.id.editTextDialogUserInput);
                        alerDialogUserInput.setCancelable(false);
                        alerDialogUserInput.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Blank or whitespace-only input is refused with a toast. The
                                // dialog still closes, since AlertDialog buttons dismiss it by
                                // default.
                                if (editText.getText().toString().trim().length() == 0) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رايك ... ", Toast.LENGTH_SHORT);
                                    View view = toast.getView();
                                    if (view != null) view.setBackgroundResource(R.drawable.cell_shape);
                                    toast.show();
                                } else {

                                    String Coments = editText.getText().toString().trim();
                                    // Parameters are bound in order: post id, current userId as
                                    // the commenter, then the trimmed comment text.
                                    String sql = "INSERT INTO Family_User_Detail (Family_User_ID,Family_User_Detail_UserAppID,Family_User_Detail_Coments)VALUES(?,?,?);";
                                    try {
                                        // A null connection and any insert failure both show the
                                        // same connection error toast.
                                        if (connection == null) {
                                            Toast.makeText(FamilyAdapter.this.context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                        } else {
                                            PreparedStatement statement = connection.prepareStatement(sql);
                                            statement.setInt(1, id);
                                            statement.setInt(2, userId);
                                            statement.setString(3, Coments);
                                            statement.executeUpdate();
                                        }
                                    } catch (Exception E) {
                                        Toast.makeText(FamilyAdapter.this.context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });

                        // The dialog is non-cancelable, so this button or OK is the only way to
                        // close it.
                        alerDialogUserInput.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        androidx.appcompat.app.AlertDialog alertD = alerDialogUserInput.create();
                        alertD.show();
                    }
                });


                holder.showCommentsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Comments open only when the row's count is above zero. The detail screen
                        // receives the current user, the post id and the family name as "userID",
                        // "ID" and "sData".
                        int id = Integer.decode(items.get(position).getFamilyUserId());
                        String data = items.get(position).getFamilyName();
                        Integer commentCount = Integer.decode(items.get(position).getCommentCount());
                        if (commentCount > 0) {
                            Intent intent = new Intent(getApplicationContext(), User_Famliy_Detail.class);
                            intent.putExtra("userID", userId);
                            intent.putExtra("ID", id);
                            intent.putExtra("sData", data);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                        } else {
                            Toast.makeText(FamilyAdapter.this.context, "لايوجد تعليقات... ", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            } catch (NullPointerException e) {
                e.getMessage();
            }
            return convertView;
        }
    }


    /**
     * Uses the shared question menu with its first item hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        menu.findItem(R.id.act1).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the close animation, and the key event is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The exit item finishes this screen with the close animation and consumes the event.
        if (id == R.id.action_exit) {
            stopService(new Intent(context, User_Famliy.class));
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }

        // act2 and act3 are consumed without any action, so they do not fall through to the
        // superclass.
        if (id == R.id.act2) {
            return true;
        }
        if (id == R.id.act3) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

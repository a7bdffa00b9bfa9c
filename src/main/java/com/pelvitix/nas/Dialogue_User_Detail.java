/*
 * Shows a list of posts read from a SQL database over one shared JDBC connection, and lets the
 * user add a post, like one, comment on one, or open its comments screen. onCreate opens the
 * connection only when NetworkChecker reports a network, then starts CheckConnectionTask, which
 * shows a status message and, if the connection field is non-null, starts LoadUsersTask. That task
 * runs the query in the background, builds DialogueUserItem rows and, on success, refills the
 * shared items list behind a new DialogueAdapter. Each add, like or comment handler writes through
 * the same connection and then starts a fresh LoadUsersTask so the counts shown are reloaded;
 * onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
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

public class Dialogue_User_Detail extends AppCompatActivity {
    private CoordinatorLayout coordinatorLayout;
    TextView statusText;
    /**
     * The list the adapter shows; only LoadUsersTask.onPostExecute, which runs on the UI thread,
     * clears and refills it, and the same reference is handed to each new DialogueAdapter.
     */
    private ArrayList<DialogueUserItem> items;
    private DialogueAdapter adapter;
    ListView listView;
    ProgressDialog progressDialog;

    /**
     * The activity itself, kept as a Context so the anonymous listeners, dialogs and inner tasks
     * can use it.
     */
    final Context context = this;

    /**
     * Written by LoadUsersTask.doInBackground and read in its onPostExecute; it stays false when
     * the connection is null or the query throws, and then the shown list is left unchanged.
     */
    private boolean hasData = false;

    FloatingActionButton addButton;

    /**
     * The device's ANDROID_ID, read once in onCreate and bound as the device column of every
     * insert this screen makes.
     */
    String androidId;


    /**
     * The single JDBC connection used by every query and insert here; it stays null when no
     * network was found in onCreate or the connect call threw NullPointerException, so every
     * database path tests it for null first.
     */
    Connection connection;

    /**
     * Holds the rows of the most recent LoadUsersTask query.
     */
    ResultSet resultSet;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialogue_question_detail);

        // Keeps the soft keyboard closed when the screen opens, even though the layout may hold
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        items = new ArrayList<>();

        // The connection must be attempted here, before CheckConnectionTask starts, because that
        // task does not connect itself and only checks whether this field is null.
        try {
            if (NetworkChecker.isConnected(context)) {

                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            // A NullPointerException from the connect path is handled like having no network: a
            // toast is shown and the connection field stays null.
            e.getMessage();

            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }


        /* Create an instance of progress bar */
        progressDialog = new ProgressDialog(context);


        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle(" كلمات الزملاء..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.lstcountry);

        statusText = (TextView) findViewById(R.id.tx_data);
        // Placeholder text shown before any data has loaded.
        statusText.setText(getResources().getString(R.string.ser701));

        // Read once here so each insert below can tag its row with this device.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        int appver = 0;
        try {
            appver = context.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Starts the check-then-load chain; the first list load happens only through this task's
        // onPostExecute.
        CheckConnectionTask checkTask = new CheckConnectionTask();
        checkTask.execute();

        // The ad library is initialised with an empty completion callback, and the banner ad is
        // requested right after without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });



        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //---------------------------------Flat Button-----------------------------------------

        addButton = (FloatingActionButton) findViewById(R.id.flop_add);
        // The add button opens a prompt dialog whose OK button inserts the typed text as a new
        // Dialogue_User row owned by this device.
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // get prompt view
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.prompts_dialogue_question, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // set prompt view to alertdialog builder
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);


                // setCancelable(false) means the dialog closes only through OK or Cancel, not by
                // tapping outside or pressing back.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Text is trimmed before the check, so input of only
                                        // spaces such as "   " has length 0 and is refused with a
                                        // warning toast instead of being inserted.
                                        if (userInput.getText().toString().trim().length() == 0) {

                                            Toast toast = Toast.makeText(getApplicationContext(),
                                                    "يجب ادخال رايك ... ",
                                                    Toast.LENGTH_SHORT);

                                            // Toast.getView can return null for plain text toasts,
                                            // so the custom background is applied only when a view
                                            // exists.
                                            View view = toast.getView();

                                            //To change the Background of Toast
                                            if (view != null) view.setBackgroundResource(R.drawable.cell_shape);
                                            toast.show();
                                        } else {


                                            // The two placeholders take the trimmed text first and
                                            // then the device id, matching the parameter indexes
                                            // set below.
                                            String query = "INSERT INTO Dialogue_User (Dialogue_User_Name,Dialogue_User_Android)VALUES(?,?);";

                                            try {



                                                // With no connection the insert is skipped and an
                                                // error toast is shown; the reload below still runs.
                                                if (connection == null) {
                                                    Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                                } else {
                                                    PreparedStatement statement = connection.prepareStatement(query);
                                                    statement.setString(1, userInput.getText().toString().trim());
                                                    statement.setString(2, androidId);
                                                    statement.executeUpdate();
                                                    statement.close();

                                                }

                                            } catch (Exception ex) {
                                                // Any failure while preparing or running the insert,
                                                // such as a database error, ends in the same generic
                                                // error toast.
                                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                            }

                                        }

                                        // The reload is outside the if/else, so it runs after
                                        // every OK press, including when the input was empty or
                                        // the insert failed.
                                        LoadUsersTask loadUsersTask = new LoadUsersTask();
                                        loadUsersTask.execute("");

                                    }
                                })
                        .setNegativeButton("Cancel",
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
        // The shared connection is closed here, so any task or click handler still running after
        // this would find a closed connection.
        super.onDestroy();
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
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        // The act1 menu entry is hidden on this screen; its selection handler below does nothing
        // anyway.
        menu.findItem(R.id.act1).setVisible(false);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with the closing animation, then still passes the key on to
        // the superclass.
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

        // The exit action behaves like the back key: finish with the closing animation and report
        // the item as handled.
        if (id == R.id.action_exit) {
            finish();

            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);


            return true;
        }

        // act1, act2 and act3 are consumed as handled without any action.
        if (id == R.id.act1) {
            return true;
        }

        if (id == R.id.act2) {
            return true;
        }

        if (id == R.id.act3) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadUsersTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        /**
         * Rows are gathered into this task-local list and copied into items only on success, so a
         * failed load keeps the list that is already shown.
         */
        private final ArrayList<DialogueUserItem> loadedItems = new ArrayList<>();
        /**
         * Default result text; doInBackground replaces it with a success, no-data or stack-trace
         * message and returns it.
         */
        String statusMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";


        /**
         * Reads only rows whose Dialogue_User_Type is 2; DATEADD with 0 hours leaves PostTime
         * unchanged, and the FORMAT pattern gives 12-hour time with AM/PM, so 14:05 becomes "02:05
         * PM", while Now_Day keeps only the date part.
         */
        String query = "select Dialogue_User_ID , PersonName , citiesname ,UnionsName , Dialogue_User_Name ,cast(PostTime as date ) as Now_Day , Format(DATEADD(HOUR, 0, PostTime), 'hh:mm tt') AS PostTime  ,Count_Like , Count_Coment , OnOffLine ," +
                "Dialogue_User_Type From  Get_Dialogue_User WHERE  Dialogue_User_Type = 2 ";


        @Override
        protected void onPreExecute() {
            // An indeterminate, non-cancelable progress dialog covers the screen until
            // onPostExecute dismisses it.
            dialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {


            try {

                // With no connection nothing is queried and hasData stays false, so onPostExecute
                // leaves the list as it is.
                if (connection == null) {
                    hasData = false;
                } else {

                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);

                    if (resultSet != null) {

                        // Each row becomes one item: the first field is built as "name / city",
                        // the time as "day  -  time", and the rest are passed in order as union,
                        // online status, text, time, like count, comment count and ID.
                        while (resultSet.next()) {
                            // The per-row try means a row whose columns fail to read is logged and
                            // skipped while the remaining rows still load.
                            try {
                                loadedItems.add(new DialogueUserItem(resultSet.getString("PersonName") + " / " + resultSet.getString("citiesname")
                                        ,resultSet.getString("UnionsName"),resultSet.getString("OnOffLine"),resultSet.getString("Dialogue_User_Name"),
                                        resultSet.getString("Now_Day") + "  -  " + resultSet.getString("PostTime"),
                                        resultSet.getString("Count_Like"),resultSet.getString("Count_Coment")
                                        , resultSet.getString("Dialogue_User_ID")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        statement.cancel();
                        statusMessage = "Data Found";
                        // hasData is set true even when the query returns no rows, and then
                        // onPostExecute clears the list to empty.
                        hasData = true;
                    } else {
                        statusMessage = "No Data found!";
                        hasData = false;//Values not found
                    }

                }
            } catch (Exception ex) {
                // Any exception logs the stack trace, returns its full text as the result string
                // and marks the load as failed.
                ex.printStackTrace();
                StringWriter stringWriter = new StringWriter();
                ex.printStackTrace(new PrintWriter(stringWriter));
                statusMessage = stringWriter.toString();
                hasData = false;
            }
            return statusMessage;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before the list update, so it closes even if that update
            // throws.
            dialog.dismiss();

            try {
                // Only a successful load replaces the contents of items, and a new adapter is
                // built and attached each time.
                if (hasData) {
                    items.clear();
                    items.addAll(loadedItems);
                    adapter = new DialogueAdapter(items, Dialogue_User_Detail.this.context);
                    // Multiple-choice mode lets the list keep more than one row checked at a time.
                    listView.setChoiceMode((ListView.CHOICE_MODE_MULTIPLE));
                    listView.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.getMessage();

            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {

        String message = "";
        /**
         * Becomes true only when the connection field was non-null; onPostExecute uses it to
         * decide whether to load.
         */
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
            // The snackbar shows the status message in both cases, whether a connection exists or
            // not.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();

            // Without a connection no load is started and the placeholder text stays visible.
            if (connected) {

                LoadUsersTask loadUsersTask = new LoadUsersTask();
                loadUsersTask.execute("");
            }
        }
    }

    /**
     * Binds DialogueUserItem rows to card views and attaches the like, comment and view-comments
     * actions to each card.
     */
    public class DialogueAdapter extends BaseAdapter {
        /**
         * Holds the same list object as the activity's items field, because LoadUsersTask passes
         * that field to the constructor.
         */
        public List<DialogueUserItem> items;

        /**
         * This field hides the activity's context field inside the adapter; both refer to the
         * activity here.
         */
        public Context context;

        //ArrayList is an array implemented for dynamic allocation.
        ArrayList<DialogueUserItem> itemsCopy;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Private, so only code in this activity, namely LoadUsersTask, can build the adapter.
         */
        private DialogueAdapter(List<DialogueUserItem> itemList, Context c) {
            items = itemList;
            context = c;
            this.itemsCopy = new ArrayList<DialogueUserItem>();
            this.itemsCopy.addAll(this.items);
        }


        /**
         * Uses the view-holder pattern: a new card is inflated and its views cached in the tag
         * only when no recycled view is given, and the click listeners are set again on every call
         * so a recycled card acts on the item at its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            try {

                if (view == null) {

                    LayoutInflater inflater = getLayoutInflater();
                    view = inflater.inflate(R.layout.dialogue_user_card, parent, false);

                    holder = new ViewHolder();

                    holder.nameText = (TextView) view.findViewById(R.id.tx_1);
                    holder.unionText = (TextView) view.findViewById(R.id.tx_2);
                    holder.onlineText = (TextView) view.findViewById(R.id.tx_3);
                    holder.questionText = (TextView) view.findViewById(R.id.tx_data);
                    holder.timeText = (TextView) view.findViewById(R.id.tx_time);
                    holder.likeCount = (TextView) view.findViewById(R.id.tx_like);
                    holder.commentCount = (TextView) view.findViewById(R.id.tx_coment);

                    holder.likeButton = (TextView) view.findViewById(R.id.txa);
                    holder.commentButton = (TextView) view.findViewById(R.id.txb);
                    holder.viewButton = (TextView) view.findViewById(R.id.txc);




                    // The holder is stored in the view's tag so later calls with this recycled
                    // view skip the findViewById lookups.
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // Every field is reset on each call, so a recycled card never shows text left over
                // from its earlier row.
                holder.nameText.setText(items.get(position).getNameText());
                holder.unionText.setText(items.get(position).getUnionText());
                holder.onlineText.setText(items.get(position).getOnlineText());
                holder.questionText.setText(items.get(position).getQuestionText());
                holder.timeText.setText(items.get(position).getTimeText());
                holder.likeCount.setText(items.get(position).getLikeCount());
                holder.commentCount.setText(items.get(position).getCommentCount());

                holder.equals(items.get(position).getNameText());
                holder.equals(items.get(position).getUnionText());
                holder.equals(items.get(position).getOnlineText());
                holder.equals(items.get(position).getQuestionText());
                holder.equals(items.get(position).getTimeText());
                holder.equals(items.get(position).getLikeCount());
                holder.equals(items.get(position).getCommentCount());


                // A like inserts a Dialogue_User_Detail row with case '1' and like '1' for this
                // entry and device, then reloads the list so the new count appears.
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The item's ID is stored as text and turned into an int here before being
                        // bound to the insert.
                        int dialogueId = Integer.decode(items.get(position).getId());

                        String query = "INSERT INTO Dialogue_User_Detail (Dialogue_User_ID,Dialogue_User_Detail_Andriod," +
                                "Dialogue_User_Detail_Case,Dialogue_User_Detail_Like)VALUES(?,?,'1','1');";

                        try {


                            if (connection == null) {
                                // With no connection the like is not recorded, but the reload
                                // below still runs.
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            } else {
                                PreparedStatement statement = connection.prepareStatement(query);
                                statement.setInt(1, dialogueId);
                                statement.setString(2, androidId);
                                statement.executeUpdate();
                                statement.close();

                            }

                        } catch (Exception ex) {
                            Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                        }

                        // The reload runs whether or not the insert succeeded.
                        LoadUsersTask loadUsersTask = new LoadUsersTask();
                        loadUsersTask.execute("");


                    }
                });

                // Opens the same prompt layout as the add button; OK inserts the text as a comment
                // row with case '2' for this entry.
                holder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Declared final so the dialog's OK listener can read the entry ID later.
                        final int dialogueId = Integer.decode(items.get(position).getId());

                        // get prompt view
                        LayoutInflater li = LayoutInflater.from(context);
                        View promptsView = li.inflate(R.layout.prompts_dialogue_question, null);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                        // set prompt view to alertdialog builder
                        alertDialogBuilder.setView(promptsView);

                        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);


                        alertDialogBuilder
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // Same trimmed-length check as the add dialog: blank
                                                // text is refused with a warning toast.
                                                if (userInput.getText().toString().trim().length() == 0) {

                                                    Toast toast = Toast.makeText(getApplicationContext(),
                                                            "يجب ادخال رايك ... ",
                                                            Toast.LENGTH_SHORT);

                                                    View view = toast.getView();

                                                    //To change the Background of Toast
                                                    if (view != null) view.setBackgroundResource(R.drawable.cell_shape);
                                                    toast.show();

                                                } else {

                                                    String s = userInput.getText().toString().trim();
                                                    // The three placeholders take the entry ID, the
                                                    // device id and the trimmed comment text, in that
                                                    // order.
                                                    String query = "INSERT INTO Dialogue_User_Detail (Dialogue_User_ID,Dialogue_User_Detail_Andriod," +
                                                            "Dialogue_User_Detail_Case,Dialogue_User_Detail_Coments)VALUES(?,?,'2',?);";

                                                    try {



                                                        if (connection == null) {
                                                            Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                                        } else {
                                                            PreparedStatement statement = connection.prepareStatement(query);
                                                            statement.setInt(1, dialogueId);
                                                            statement.setString(2, androidId);
                                                            statement.setString(3, s);
                                                            statement.executeUpdate();
                                                            statement.close();

                                                        }

                                                    } catch (Exception ex) {
                                                        Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                                    }

                                                }

                                                // Runs after every OK press, including refused or
                                                // failed comments.
                                                LoadUsersTask loadUsersTask = new LoadUsersTask();
                                                loadUsersTask.execute("");

                                            }
                                        })
                                .setNegativeButton("Cancel",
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

                 // Opens the comments screen for this entry, passing its ID and text, only when
                 // its comment count is above zero.
                 holder.viewButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     int dialogueId = Integer.decode(items.get(position).getId());
                     String s = items.get(position).getQuestionText();

                     // open the comments screen only when the entry has comments
                     if (Integer.decode(items.get(position).getCommentCount()) > 0) {

                         // The receiving activity gets the entry ID as an int extra named "ID" and
                         // the post text as "sData".
                         Intent i = new Intent(getApplicationContext(), Dialogue_User_Detail_View.class);
                         i.putExtra("ID", dialogueId);
                         i.putExtra("sData", s);
                         startActivity(i);
                         overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

                     } else {

                         // An entry with zero comments gets a toast instead of opening an empty
                         // screen.
                         Toast.makeText(DialogueAdapter.this.context, "لايوجد تعليقات... ", Toast.LENGTH_LONG).show();
                     }
                 }
                 });
            } catch (NullPointerException e) {

                // A NullPointerException while binding stops the remaining setup, and the view is
                // returned as it stands.
                e.getMessage();
            }
            return view;
        }

        /**
         * Caches the ten TextViews of one card; the last three serve as the like, comment and
         * view-comments buttons.
         */
        public class ViewHolder {
            TextView nameText, unionText, onlineText,
                    questionText, timeText, likeCount, commentCount,
                    likeButton, commentButton, viewButton;
        }
    }

}

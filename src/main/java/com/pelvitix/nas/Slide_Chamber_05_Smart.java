/*
 * Shows one user's open court notices or legal warnings, read over one JDBC connection, and lets
 * the user record a bailiff reply for a row or delete it. onCreate opens the connection and picks
 * the user id used in queries. The two buttons start load tasks that refill the shared items list
 * and give the ListView a new adapter. A row's reply or delete control first copies that row's key
 * ids into activity fields. The reply dialog or delete task then reads those fields, writes to the
 * database and starts the matching load task again to refresh the list.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Activity whose fields carry state between the lifecycle callbacks, the row adapters, the reply
 * dialogs and the AsyncTask subclasses; every database path checks connection for null before use.
 */
public class Slide_Chamber_05_Smart extends AppCompatActivity {

    FloatingActionButton backButton;

    /**
     * Shared by both delete tasks: each one's onPreExecute assigns it and its onPostExecute
     * dismisses it.
     */
    ProgressDialog syncDialog;
    ProgressDialog loadingDialog;

    /**
     * Null when onCreate found no network or the connector returned none; closed in onDestroy.
     */
    Connection connection;
    ResultSet resultSet;
    final Context context = this;
    /**
     * Written by whichever load task ran last in doInBackground and read in its onPostExecute to
     * decide whether to install a new adapter.
     */
    private boolean dataLoaded = false;

    /**
     * placeId, filesId and issueId hold the key of the issue row whose reply or delete control was
     * tapped, set by IssuesAdapter listeners just before showIssueReplyDialog or IssueDeleteTask
     * reads them.
     */
    int placeId;
    int filesId;
    int issueId;

    /**
     * warningId, typeId and clientId play the same role for legal warning rows, set by
     * LegalWarningsAdapter listeners.
     */
    int warningId;
    int typeId;
    int clientId;
    /**
     * day, month and year come from the current calendar in initDate; month keeps Calendar's
     * zero-based value.
     */
    int day ;
    int month;
    int year;
    /**
     * userId is recorded as the receiving user on replies; userAppId is the id the load queries
     * filter on.
     */
    int userId;
    int userAppId;
    int checkId;
    /**
     * Size of the adapter most recently installed by a load task, shown in countText.
     */
    int itemCount;
    /**
     * Current date as yyyy-MM-dd, produced by initDate.
     */
    String selectedDate;
    /**
     * Timestamp in yyyy-MM-dd HH:mm:ss; each reply dialog sets it to the current time right before
     * building its UPDATE.
     */
    String receiveTime;

    ListView listView;
    Button warningsButton;
    Button issuesButton ;
    EditText yearInput;
    TextView countText;
    TextView dayText;
    EditText monthInput;
    /**
     * Replaced with a new list by each load task and then passed to the new adapter, which keeps
     * its own reference.
     */
    private ArrayList<CaseRecord> items;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_03_smart);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        items = new ArrayList<>();


        // The connection is requested only when NetworkChecker reports a network; otherwise it
        // stays null and a connection-error toast appears.
        try {
            if (NetworkChecker.isConnected(this.context)) {
                connection = DatabaseConnector.getConnection();
            }
            else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        }catch (NullPointerException e)
        {
            // A NullPointerException during the check is handled like a missing network: same
            // toast, connection left null.
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }


        // Progress dialog ...
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Please wait...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIcon(android.R.drawable.ic_media_pause);


        //Check the connection ...
        new Slide_Chamber_05_Smart.ConnectionCheckTask().execute();

        //Getting User's Id From the last activity ....
        Intent intent = getIntent();
        // Bundle.getInt returns 0 for a missing key, so absent extras leave userId or checkId at
        // 0.
        userId = intent.getExtras().getInt("userID");
        checkId = intent.getExtras().getInt("user_chack_id");

        // A zero checkId means the user's own id is queried; a positive one replaces it. A
        // negative checkId matches neither branch, leaving userAppId at 0.
        if (checkId == 0) {
            userAppId = userId;
        }
        else if (checkId > 0)
        {
            userAppId = checkId;
        }

        dayText   = findViewById(R.id.ed_day);
        countText = findViewById(R.id.tx_issues);
        listView  = findViewById(R.id.lstcountry);
        listView.destroyDrawingCache();

        // Must run after dayText is found, since initDate writes the formatted current date into
        // it.
        initDate();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat receiveFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Initial receive timestamp; both reply dialogs overwrite it before it goes into a query.
        receiveTime = receiveFormat.format(calendar.getTime());


        //ADMOB .................
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Each ad lifecycle event only shows a short one- or two-character toast.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(context, "S", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(context, "F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText(context, " F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked() {
                Toast.makeText(context, " C", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded() {
                Toast.makeText(context, " L", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdOpened() {
                Toast.makeText(context, " O", Toast.LENGTH_LONG).show();
            }
        });


        // Read Issues Proceedings ...
        issuesButton = findViewById(R.id.but_endex);
        issuesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // A new task object on every click, because an AsyncTask instance can be executed
                // only once.
                new Slide_Chamber_05_Smart.IssuesLoadTask().execute("");


            }
        });


        // Read Legal Warnings ...
        warningsButton = findViewById(R.id.but_all);
        warningsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Same pattern for warnings; this task shows no progress dialog of its own.
                new Slide_Chamber_05_Smart.LegalWarningsLoadTask().execute("");


            }
        });


        //Floating Button ...
        backButton = findViewById(R.id.flop_data);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Leaves the activity; the open-animation pair is applied to the transition.
                finish();
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the JDBC connection opened in onCreate; a failure while closing is only logged.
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
        getMenuInflater().inflate(R.menu.menu_aex, menu);

        // Edit and add are hidden, leaving the other entries of the inflated menu visible.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();



        // Exit finishes the activity with the close animation and consumes the event.
        if (id == R.id.action_exit)
        {
            stopService(new Intent(context, Slide_Chamber_05_Smart.class));

            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;

        }


        // Add is hidden in onCreateOptionsMenu, so this branch only consumes the event if it is
        // reached.
        if (id == R.id.action_add) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back applies the close animation and finishes, then still passes the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Fills year, month and day from the current time, writes a rough date into dayText, then
     * parses and reformats it so selectedDate and dayText hold zero-padded yyyy-MM-dd.
     */
    @SuppressLint("SetTextI18n")
    public void initDate() {

        dayText = this.findViewById(R.id.ed_day);
        yearInput = (EditText) this.findViewById(R.id.ed_Year);


        // initialize dayText ...
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence month+1; the text is not zero-padded and ends in a
        // space, e.g. month index 2 and day 7 give month 3 and day 7.
        dayText.setText(new StringBuilder().append(year).append("-")
                .append(month+1).append("-").append(day).append(" "));

        String currentDate = dayText.getText().toString();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar mcalendar = Calendar.getInstance();

        try {
            // SimpleDateFormat accepts single-digit month and day and stops before the trailing
            // space; if parsing fails, mcalendar keeps the current time.
            mcalendar.setTime(formatter.parse(currentDate)); //your given date
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Reformatting pads the parts, so month 3 and day 7 become 03 and 07.
        selectedDate = formatter.format(mcalendar.getTime());
        dayText.setText(selectedDate);

    }

    /**
     * Reports on the UI thread whether onCreate obtained a connection; it only inspects the
     * existing field and does not open anything.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends android.os.AsyncTask<Void, String, String>
    {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(Void... values) {
            try {

                // A null connection means no network was found or the connector gave none.
                if (connection == null) {
                    message =  "Check Your Internet Access!";
                }
                else {
                    message = "avosmis plus ...";
                    connected = true;
                }
            }
            catch (Exception ex) {
                connected = false;
            }
            return message;
        }
        @Override
        protected void onPostExecute(String result) {
            // Toasts the field set in doInBackground, which is the same text that method returns.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (connected) ;
        }

    }


    //Read All data From Issues Proceedings View ...

    public class IssuesAdapter extends BaseAdapter {
        /**
         * Keeps a reference to the caller's list for display and fills itemsCopy as a separate
         * snapshot list of the same records.
         */
        private IssuesAdapter(List<CaseRecord> items, Context context)
        {
            this.items = items;
            itemsCopy = new ArrayList();
            itemsCopy.addAll(items);

        }

        /**
         * Refers to this adapter's list, not the activity's items field. Row listeners keep
         * reading the list this adapter was built with after a later load replaces the activity's
         * list.
         */
        public List<CaseRecord> items;

        ArrayList<CaseRecord> itemsCopy ;

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position itself, not the CaseRecord at that position.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Binds one CaseRecord into a recycled or new card view using the view-holder pattern,
         * sets visibility from the record's status and attaches reply and delete listeners for
         * that position.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            try {


                Slide_Chamber_05_Smart.IssuesAdapter.IssueViewHolder holder = null;

                // Only a newly inflated view gets its child lookups; the holder stored in the tag
                // saves those lookups when the row is recycled.
                if (view == null) {
                    final LayoutInflater inflater = getLayoutInflater();
                    view = inflater.inflate(R.layout.issues_proceedings_card, viewGroup, false);

                    holder = new Slide_Chamber_05_Smart.IssuesAdapter.IssueViewHolder();


                    holder.numberView = view.findViewById(R.id.tx_1);
                    holder.nameView = view.findViewById(R.id.tx_2);
                    holder.dateView = view.findViewById(R.id.tx_3);
                    holder.subjectView = view.findViewById(R.id.tx_4);
                    holder.notesView = view.findViewById(R.id.tx_6);
                    holder.proposalView = view.findViewById(R.id.tx_8);
                    holder.attentionView = view.findViewById(R.id.tx_9);
                    holder.statusView1 = view.findViewById(R.id.tx_7);
                    holder.statusView2 = view.findViewById(R.id.tx_10);
                    holder.replyView = view.findViewById(R.id.tx1);
                    holder.deleteView = view.findViewById(R.id.tx2);
                    holder.clientView = view.findViewById(R.id.tx_ClientsName);
                    holder.litigantView = view.findViewById(R.id.tx_litigantName);



                    view.setTag(holder);

                } else {
                    // A recycled view brings back the holder stored in its tag by the branch
                    // above.
                    holder = (Slide_Chamber_05_Smart.IssuesAdapter.IssueViewHolder) view.getTag();
                }




                // Text comes from the record's prepared strings, which the load task already
                // prefixed with their labels.
                holder.numberView.setText(items.get(i).getNumber());
                holder.nameView.setText(items.get(i).getName());
                holder.dateView.setText(items.get(i).getDate());
                holder.subjectView.setText(items.get(i).getSubject());
                holder.notesView.setText( items.get(i).getNotes());
                holder.proposalView.setText(items.get(i).getProposalDate());
                holder.attentionView.setText(items.get(i).getAttentionDate());
                holder.statusView1.setText(items.get(i).getReceiver());
                holder.statusView2.setText(items.get(i).getReceiveTime());
                holder.clientView.setText(items.get(i).getClientName());
                holder.litigantView.setText(items.get(i).getOpponentName());

                holder.equals(items.get(i).getRecordId());
                holder.equals(items.get(i).getOwnerId());
                holder.equals(items.get(i).getCategoryId());
                holder.equals(items.get(i).getCaseStatus());
                holder.equals(items.get(i).getReceiver());
                holder.equals(items.get(i).getReceiveTime());


                // Recieve Part ........
                int status = Integer.decode(items.get(i).getCaseStatus());

                // Status 1 shows the reply and delete controls and hides the receiver fields;
                // status 2 does the opposite. Any other value leaves whatever visibility a
                // recycled view had.
                if (status == 1)
                {
                    holder.statusView1.setVisibility(View.INVISIBLE);
                    holder.statusView2.setVisibility(View.INVISIBLE);
                    holder.replyView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.VISIBLE);

                }
                else if (status == 2)
                {
                    holder.statusView1.setVisibility(View.VISIBLE);
                    holder.statusView2.setVisibility(View.VISIBLE);
                    holder.replyView.setVisibility(View.INVISIBLE);
                    holder.deleteView.setVisibility(View.INVISIBLE);

                }


                // Recive Reply Function  Calling ...here .....................
                holder.replyView.setOnClickListener(new View.OnClickListener() {
                    // Reads the record at click time and copies its three ids into the activity
                    // fields that the reply dialog's UPDATE matches on.
                    @Override
                    public void onClick(View view) {


                        // Call Proses Of Insert Reply ...
                        issueId = Integer.decode(items.get(i).getRecordId());
                        filesId = Integer.decode(items.get(i).getOwnerId());
                        placeId = Integer.decode(items.get(i).getCategoryId());

                        // Must run after the three assignments above; the dialog's OK handler
                        // builds its WHERE clause from them.
                        showIssueReplyDialog();


                    }
                });

                // Recive Delete Function  Calling ...here .....................
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Call Proses Of Delete ...
                        issueId = Integer.decode(items.get(i).getRecordId());
                        filesId = Integer.decode(items.get(i).getOwnerId());
                        // These ids must be set before the task starts, because its doInBackground
                        // reads them on a background thread.
                        placeId = Integer.decode(items.get(i).getCategoryId());


                        // Deletes the selected row and then reloads the issue list from its
                        // onPostExecute.
                        new Slide_Chamber_05_Smart.IssueDeleteTask().execute();

                    }
                });



            }
            catch (NullPointerException e)
            {
                // A NullPointerException while binding is swallowed and the possibly partly bound
                // view is still returned.
                e.getMessage();

            }

            return view;
        }


        /**
         * Caches the card's TextViews so a recycled row does not repeat findViewById.
         */
        public class IssueViewHolder {


            TextView numberView;
            TextView nameView;
            TextView dateView;
            TextView subjectView;
            TextView notesView;
            TextView proposalView;
            TextView attentionView;
            TextView statusView1;
            TextView statusView2;
            TextView replyView;
            TextView deleteView;
            TextView clientView;
            TextView litigantView;

        }

    }


    /**
     * Loads open issue proceedings for userAppId on a background thread, then installs a new
     * IssuesAdapter and updates the count label.
     */
    @SuppressLint("StaticFieldLeak")
    private class IssuesLoadTask  extends AsyncTask<String, String, String> {


        /**
         * Default result if no branch below replaces it.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        ProgressDialog progressDialog;


       /**
        * Built when the task object is created, so it uses the userAppId value at that moment.
        * Only rows with case '1' are selected, ordered by Attention_day.
        */
       String query = "select Issues_Proceedings_ID ," +
               "Issues_Proceedings_Case , Issues_Proceedings_Recive_Nots ," +
               "Person_Name ,Issues_Proceedings_Day_Recive ," +
               "Issues_Files_ID ,Place_ID ,User_App_ID , Issues_Proceedings_Num ," +
               "Issues_Proceedings_Name ,cast(Issues_Proceedings_Day as date ) as Issues_Proceedings_Day ," +
               "Issues_Proceedings_Subject ," +
               "Issues_Proceedings_Nots , cast(Proposal_Day as date ) as Proposal_Day" +
               " , cast(Attention_day as date ) as Attention_day ,litigantName , ClientsName From V_AND_R_Issues_Proceedings" +
               " where User_App_ID  = '"+userAppId+"' and " +
               " Issues_Proceedings_Case = '1' ORDER BY Attention_day";

        @Override
        protected String doInBackground(String... strings) {
            boolean  isSuccess = false;

            // Replaces the activity's list from the background thread; adapters built earlier keep
            // their own old list.
            items = new ArrayList<>();

            try {

                // Without a connection no query runs and dataLoaded becomes false, so
                // onPostExecute leaves the current adapter in place.
                if (connection == null) {
                    isSuccess = false;
                    dataLoaded = isSuccess;
                }
                else {
                    Statement stmt = connection.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) {
                        while (rs.next()) {

                            try {
                                // Each row becomes one CaseRecord whose display fields carry
                                // Arabic label prefixes. The notes field joins the notes and the
                                // reply notes, and the ids and case come back as strings that the
                                // adapter later decodes.
                                items.add(new CaseRecord("رقم الاعلان //  " + rs.getString("Issues_Proceedings_Num"), rs.getString("Issues_Proceedings_Name"), rs.getString("Issues_Proceedings_Day"), rs.getString("Issues_Proceedings_Subject"), rs.getString("Issues_Proceedings_Nots") + "\n" + "رد المحضرين : -   " + rs.getString("Issues_Proceedings_Recive_Nots"), "التاريخ المقترح" + "\n" + rs.getString("Proposal_Day"), " تاريخ التنبيه " + "\n" + rs.getString("Attention_day"), rs.getString("Issues_Proceedings_ID"), rs.getString("Issues_Files_ID"), rs.getString("Place_ID"), rs.getString("Issues_Proceedings_Case"), "مستلم الاعلان" + "\n" + rs.getString("Person_Name"), "التوقيت" + "    \n" + rs.getString("Issues_Proceedings_Day_Recive"), "  الموكل " + "\n" + rs.getString("ClientsName"), "   الخصم" + " \n" + rs.getString("litigantName")));
                            } catch (Exception e) {
                                // A row that fails to convert is logged and skipped, so the list
                                // can be shorter than the result set.
                                e.printStackTrace();
                            }
                        }
                        // Runs once the loop has read every row.
                        stmt.cancel();


                        // Reaching this point counts as success even with zero rows, so an empty
                        // result still installs an empty adapter.
                        message = "Data Found";
                        isSuccess = true;
                    } else {
                        message = "No Data found!";
                        isSuccess = false;
                    }

                }
                dataLoaded = isSuccess;
            }
            catch (Exception e) {
                e.printStackTrace();
                // The full stack trace becomes the returned message and dataLoaded turns false.
                StringWriter writer = new StringWriter();
                PrintWriter   printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                message = writer.toString();
                dataLoaded = false;
            }
            return message;
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String r) {

            // Dismisses the dialog that onPreExecute showed, whether or not the load succeeded.
            progressDialog.dismiss();

            if (dataLoaded) {

                try {

                    // A new adapter each time, wrapping the list this task just filled.
                    Slide_Chamber_05_Smart.IssuesAdapter adapter = new Slide_Chamber_05_Smart.IssuesAdapter(items, context);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    itemCount = adapter.getCount();
                    listView.setAdapter(adapter);

                    // Count label built from the new adapter's size.
                    countText.setText("عدد ملفات الادارى" + "  :   " + itemCount);
                }
                catch (Exception e)
                {

                }

            }

        }

        @Override
        protected void onPreExecute() {

            // Indeterminate dialog shown before the query runs and dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(context, "Synchronising"," Loading! Please Wait...",true);

        }
    }


    /**
     * Asks for a bailiff reply for the issue selected by issueId, filesId and placeId. On OK it
     * marks that row received with the reply text, then reloads the list.
     */
    public void showIssueReplyDialog() {


        final LayoutInflater li = LayoutInflater.from(context);
        // Inflated with no parent because the dialog becomes its parent through setView.
        final View promptsView = li.inflate(R.layout.prompts_admin, null);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set prompts_admin.xml to alertDialog builder
        alertDialogBuilder.setView(promptsView);


        final EditText input = promptsView.findViewById(R.id.editTextDialogUserInput);


        // Only OK or Cancel can close the dialog.
        alertDialogBuilder.setCancelable(false);


        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // Validate Inputs ...
                        if (input.getText().toString().trim().length() == 0) {
                            // An empty or blank reply only shows a toast and no update runs; the
                            // OK button still closes the dialog.
                            Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رد المحضرين ... ", Toast.LENGTH_SHORT);
                            if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                            toast.show();
                        } else {
                            String successresult = "successfull";



                            // Reply text entered by the user ...
                            String Issues_Proceedings_Recive_Nots = input.getText().toString().trim();

                            if (input.getText().toString().trim().length() != 0)
                            {
                                // Query ....
                                receiveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
                                // Sets the receive time to now, the receiver to userId and the
                                // case to 2, so the row no longer matches the case '1' filter on
                                // reload. The reply text is bound through the single ?
                                // placeholder.
                                String updateIssues_Proceedings_Query ="UPDATE Issues_Proceedings SET " +
                                        " Issues_Proceedings_Day_Recive = '" + receiveTime + "'" +
                                        " ,Issues_Proceedings_Recive_user  = '" +userId + "'" +
                                        ",Issues_Proceedings_Recive_Nots  = ?" +
                                        ",Issues_Proceedings_Case         = '" +2 + "'" +
                                        "WHERE Issues_Proceedings_ID     = '"+issueId+"'" +
                                        " and Issues_Files_ID             = '"+filesId+"'" +
                                        " and Place_ID                    = '"+placeId+"'";
                                try {

                                    // Try to execute Query ......
                                    if (connection == null) {

                                        // With no connection the error toast appears here, and the
                                        // same text is shown again below as the result.
                                        Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();


                                        successresult = "Error in connection ....  ";
                                    } else {
                                        // Runs on the UI thread inside the button handler;
                                        // parameter 1 is the trimmed reply text.
                                        PreparedStatement stmt = connection.prepareStatement(updateIssues_Proceedings_Query);
                                        stmt.setString(1, Issues_Proceedings_Recive_Nots);
                                        stmt.executeUpdate();
                                        stmt.close();

                                    }

                                } catch (Exception e) {
                                    // Any failure sets the result to Invalid!. The result toast
                                    // and the list reload that follow run whether the update
                                    // succeeded or not.
                                    successresult = "Invalid!";
                                }

                                //Show Successfull Process TOAST.......

                                Toast.makeText(context, successresult, Toast.LENGTH_LONG).show();


                                // Refresh ListView that contains Issues Proceedings ....

                                new Slide_Chamber_05_Smart.IssuesLoadTask().execute("");

                            }
                            else
                            {
                                Toast.makeText(context, "ادخل بيا ن المحضرين", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();



            }
        });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Same flow as showIssueReplyDialog, but for the warning selected by warningId, clientId and
     * typeId, updating Legal_Warnings and then reloading the warning list.
     */
    public void showWarningReplyDialog() {


        final LayoutInflater li = LayoutInflater.from(context);
        final View promptsView = li.inflate(R.layout.prompts_admin, null);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set prompts_admin.xml to alertDialog builder
        alertDialogBuilder.setView(promptsView);


        final EditText input = promptsView.findViewById(R.id.editTextDialogUserInput);


        alertDialogBuilder.setCancelable(false);


        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // Validate Inputs ...
                        if (input.getText().toString().trim().length() == 0) {
                            Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رد المحضرين ... ", Toast.LENGTH_SHORT);
                            if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                            toast.show();
                        } else {
                            String successresult = "successfull";



                            // Reply text entered by the user ...
                            String Legal_Warnings_Recive_Nots = input.getText().toString().trim();

                            if (input.getText().toString().trim().length() != 0)
                            {
                                // Query ....
                                receiveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
                                // Marks the warning received: time now, receiver userId, reply
                                // text bound to the ? placeholder and case 2, matched on the three
                                // warning ids.
                                String updateLegalWarningsQuery ="UPDATE Legal_Warnings SET" +
                                        " Legal_Warnings_Day_Recive = '" + receiveTime + "'" +
                                        " ,Legal_Warnings_Recive_user  = '" +userId + "'" +
                                        ",Legal_Warnings_Recive_Nots  = ?" +
                                        ",Legal_Warnings_Case         = '" +2 + "'" +
                                        "WHERE Legal_Warnings_ID                  = '"+warningId+"'" +
                                        " and Legal_Warnings_Cleint_ID             = '"+clientId+"'" +
                                        " and Issues_Proceedings_Type_ID           = '"+typeId+"'";
                                try {

                                    // Try to execute Query ......
                                    if (connection == null) {

                                        Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();


                                        successresult = "Error in connection ....  ";
                                    } else {
                                        // Executed on the UI thread; the statement is closed after
                                        // the update.
                                        PreparedStatement stmt = connection.prepareStatement(updateLegalWarningsQuery);
                                        stmt.setString(1, Legal_Warnings_Recive_Nots);
                                        stmt.executeUpdate();
                                        stmt.close();

                                    }

                                } catch (Exception e) {
                                    // Failure only changes the result text; the toast and reload
                                    // still follow.
                                    successresult = "Invalid!";
                                }

                                //Show Successfull Process TOAST.......

                                Toast.makeText(context, successresult, Toast.LENGTH_LONG).show();


                                // Refresh ListView that contains Legal Warnings ....
                                new Slide_Chamber_05_Smart.LegalWarningsLoadTask().execute("");



                            }
                            else
                            {
                                Toast.makeText(context, "ادخل بيا ن المحضرين", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();



            }
        });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Deletes the issue row named by issueId, filesId and placeId on a background thread, then
     * reloads the issue list and toasts the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    public class IssueDeleteTask extends android.os.AsyncTask<Void, String, String>
    {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
            // Assigns the shared syncDialog, which onPostExecute dismisses.
            syncDialog = ProgressDialog.show(context, "Synchronising"," Loading! Please Wait...",true);

        }

        @Override
        protected String doInBackground(Void... values) {

            // The guard checks placeId, filesId and userId for zero; issueId is not part of this
            // check.
            if (placeId != 0 && filesId != 0 && userId != 0)
            {
                try
                {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    }
                    else {
                        // Matches on all three stored ids.
                        String  deleteQuery1 = "DELETE from Issues_Proceedings" +" " +
                                " where  Issues_Proceedings_ID = '" + issueId + "' and Issues_Files_ID = '"+filesId+"' and Place_ID = '"+placeId+"'" ;

                        Statement stmt = connection.createStatement();
                        // Success means at least one row was deleted; zero affected rows yields
                        // Invalid!.
                        if (stmt.executeUpdate(deleteQuery1) > 0)
                        {
                            message = "successful";
                            success = true;
                        }
                        else
                        {
                            message = "Invalid!";
                            success = false;
                        }


                        // Runs after both outcomes have been set.
                        stmt.cancel();
                    }


                }
                catch (Exception ex)
                {
                    // Any exception during the delete reports Invalid!.
                    success = false;
                    message = "Invalid!";
                }

            }
            else
                message = "يجب ادخال البيانات ... ";

            // The returned text reaches onPostExecute as r.
            return message;
        }

        @Override
        protected void onPostExecute(String r)
        {
            // Dismisses the dialog first, then starts a fresh load whose own progress dialog
            // appears.
            syncDialog.dismiss();

            // Refresh ListView that contains Issues Proceedings ....

            new Slide_Chamber_05_Smart.IssuesLoadTask().execute("");

            // Shows the text returned from doInBackground.
            Toast.makeText(context, r, Toast.LENGTH_SHORT).show();
        }
    }


    //Read All data From Legal Warnings View ...

    public class LegalWarningsAdapter extends BaseAdapter {
        /**
         * Same structure as IssuesAdapter: it displays the passed list and keeps a separate
         * snapshot in itemsCopy.
         */
        private LegalWarningsAdapter(List<CaseRecord> items, Context context)
        {
            this.items = items;
            itemsCopy = new ArrayList();
            itemsCopy.addAll(items);

        }

        /**
         * This adapter's own list, captured at construction; row listeners read from it.
         */
        public List<CaseRecord> items;

        ArrayList<CaseRecord> itemsCopy ;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the record.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Binds a warning record into the card, using the same holder fields, status rule and
         * listener pattern as IssuesAdapter but a different card layout.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            try {


                LegalWarningsAdapter.LegalWarningViewHolder holder = null;

                if (view == null) {
                    final LayoutInflater inflater = getLayoutInflater();
                    // Uses issues_admin_card, while the issue adapter uses
                    // issues_proceedings_card; both must contain the same view ids.
                    view = inflater.inflate(R.layout.issues_admin_card, viewGroup, false);

                    holder = new LegalWarningsAdapter.LegalWarningViewHolder();


                    holder.numberView = view.findViewById(R.id.tx_1);
                    holder.nameView = view.findViewById(R.id.tx_2);
                    holder.dateView = view.findViewById(R.id.tx_3);
                    holder.subjectView = view.findViewById(R.id.tx_4);
                    holder.notesView = view.findViewById(R.id.tx_6);
                    holder.proposalView = view.findViewById(R.id.tx_8);
                    holder.attentionView = view.findViewById(R.id.tx_9);
                    holder.statusView1 = view.findViewById(R.id.tx_7);
                    holder.statusView2 = view.findViewById(R.id.tx_10);
                    holder.replyView = view.findViewById(R.id.tx1);
                    holder.deleteView = view.findViewById(R.id.tx2);
                    holder.clientView = view.findViewById(R.id.tx_ClientsName);
                    holder.litigantView = view.findViewById(R.id.tx_litigantName);

                    view.setTag(holder);

                } else {
                    // A recycled row reuses the holder from its tag.
                    holder = (LegalWarningsAdapter.LegalWarningViewHolder) view.getTag();
                }



                // The strings already carry the labels added by LegalWarningsLoadTask.
                holder.numberView.setText(items.get(i).getNumber());
                holder.nameView.setText(items.get(i).getName());
                holder.dateView.setText(items.get(i).getDate());
                holder.subjectView.setText(items.get(i).getSubject());
                holder.notesView.setText( items.get(i).getNotes());
                holder.proposalView.setText(items.get(i).getProposalDate());
                holder.attentionView.setText(items.get(i).getAttentionDate());
                holder.statusView1.setText(items.get(i).getReceiver());
                holder.statusView2.setText(items.get(i).getReceiveTime());
                holder.clientView.setText(items.get(i).getClientName());
                holder.litigantView.setText(items.get(i).getOpponentName());


                holder.equals(items.get(i).getRecordId());
                holder.equals(items.get(i).getOwnerId());
                holder.equals(items.get(i).getCategoryId());
                holder.equals(items.get(i).getCaseStatus());
                holder.equals(items.get(i).getReceiver());
                holder.equals(items.get(i).getReceiveTime());


                // Recieve Part ........
                int status = Integer.decode(items.get(i).getCaseStatus());

                // Status 1 shows reply and delete; status 2 shows the receiver fields; other
                // values leave recycled visibility unchanged.
                if (status == 1)
                {
                    holder.statusView1.setVisibility(View.INVISIBLE);
                    holder.statusView2.setVisibility(View.INVISIBLE);
                    holder.replyView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.VISIBLE);

                }
                else if (status == 2)
                {
                    holder.statusView1.setVisibility(View.VISIBLE);
                    holder.statusView2.setVisibility(View.VISIBLE);
                    holder.replyView.setVisibility(View.INVISIBLE);
                    holder.deleteView.setVisibility(View.INVISIBLE);

                }


                // Recive Reply Function  Calling ...here .....................
                holder.replyView.setOnClickListener(new View.OnClickListener() {
                    // Copies this row's ids into warningId, clientId and typeId at click time, for
                    // the dialog's WHERE clause.
                    @Override
                    public void onClick(View view) {



                        // Call Proses Of Insert Reply ...
                        warningId = Integer.decode(items.get(i).getRecordId());
                        clientId = Integer.decode(items.get(i).getOwnerId());
                        typeId = Integer.decode(items.get(i).getCategoryId());


                        // Reads the three fields just set.
                        showWarningReplyDialog();

                    }
                });

                // Recive Delete Function  Calling ...here .....................
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Call Proses Of Delete ...
                        warningId = Integer.decode(items.get(i).getRecordId());
                        clientId = Integer.decode(items.get(i).getOwnerId());
                        typeId = Integer.decode(items.get(i).getCategoryId());


                        // The task checks the three ids for zero before deleting.
                        new Slide_Chamber_05_Smart.LegalWarningDeleteTask().execute();

                    }
                });



            }
            catch (NullPointerException e)
            {
                // A NullPointerException while binding is swallowed and the view is returned as
                // far as it was bound.
                e.getMessage();

            }

            return view;
        }


        /**
         * Caches the warning card's TextViews on the recycled view.
         */
        public class LegalWarningViewHolder {


            TextView numberView;
            TextView nameView;
            TextView dateView;
            TextView subjectView;
            TextView notesView;
            TextView proposalView;
            TextView attentionView;
            TextView statusView1;
            TextView statusView2;
            TextView replyView;
            TextView deleteView;
            TextView clientView;
            TextView litigantView;

        }

    }


    /**
     * Deletes the warning named by warningId, clientId and typeId on a background thread, then
     * reloads the warning list and toasts the result.
     */
    @SuppressLint("StaticFieldLeak")
    public class LegalWarningDeleteTask extends android.os.AsyncTask<Void, String, String>
    {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
            // Shares syncDialog with IssueDeleteTask and assigns the field again.
            syncDialog = ProgressDialog.show(context, "Synchronising"," Loading! Please Wait...",true);

        }

        @Override
        protected String doInBackground(Void... values) {

            // Every one of the three key ids must be non-zero, otherwise no query runs and only
            // the Arabic prompt message is returned.
            if (warningId != 0 && clientId != 0 && typeId != 0)
            {
                try
                {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    }
                    else {
                        // Removes only the row matching all three ids.
                        String  deleteQuery2 = "DELETE from Legal_Warnings" +" " +
                                " where  Legal_Warnings_ID = '" + warningId + "' and Legal_Warnings_Cleint_ID = '"+clientId+"' and Issues_Proceedings_Type_ID = '"+typeId+"'" ;

                        Statement stmt = connection.createStatement();
                        // executeUpdate returns the affected row count; above zero counts as
                        // success.
                        if (stmt.executeUpdate(deleteQuery2) > 0)
                        {
                            message = "successful";
                            success = true;
                        }
                        else
                        {
                            message = "Invalid!";
                            success = false;
                        }


                        // Runs after both outcomes have been set.
                        stmt.cancel();
                    }


                }
                catch (Exception ex)
                {
                    success = false;
                    // Any exception reports Invalid!.
                    message = "Invalid!";
                }

            }
            else
                message = "يجب ادخال البيانات ... ";

            return message;
        }

        @Override
        protected void onPostExecute(String r)
        {
            // Dismisses the dialog, then reloads the warning list.
            syncDialog.dismiss();

            // Refresh ListView that contains Legal Warnings ....

            new Slide_Chamber_05_Smart.LegalWarningsLoadTask().execute("");

            // Uses the message field, which holds the same text doInBackground returned.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads open legal warnings for userAppId on a background thread and installs a
     * LegalWarningsAdapter; unlike IssuesLoadTask it shows no progress dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private class LegalWarningsLoadTask  extends AsyncTask<String, String, String> {


        /**
         * Default result if no branch replaces it.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";


        @Override
        protected String doInBackground(String... strings) {
            boolean  isSuccess = false;

            // The activity list is replaced before the connection check, so it is already empty
            // when no connection exists.
            items = new ArrayList<>();

            try {

                if (connection == null) {
                    isSuccess = false;
                    dataLoaded = isSuccess;
                }
                else {

                    // Built inside doInBackground, so it uses userAppId when the task runs. Only
                    // case '1' warnings are selected, ordered by Attention_day.
                    String query = "select Legal_Warnings_Num ,Issues_Proceedings_Name , Legal_Warnings_Subject ," +
                            "Legal_Warnings_Liabilitie_Name , Legal_Warnings_Nots  ," +
                            " Person_Name , Issues_Proceedings_Type_ID ,Legal_Warnings_ID ," +
                            "Legal_Warnings_Cleint_ID ,Legal_Warnings_Case , Legal_Warnings_Day_Recive ," +
                            "Legal_Warnings_Recive_Nots ,cast(Legal_Warnings_Day as date ) as Legal_Warnings_Day ,Clients_Name ," +
                            " cast(Proposal_Day  as date ) as Proposal_Day,cast(Attention_day as date ) as Attention_day From Get_Legal_Warnings_Data where" +
                            " User_App_ID  = '"+userAppId+"' and" +
                            " Legal_Warnings_Case = '1' ORDER BY Attention_day";

                    Statement stmt = connection.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) {


                        while (rs.next()) {

                            try {
                                // Each row becomes a CaseRecord with labelled display strings. The
                                // warning id, client id and type id fill the three key slots that
                                // the adapter listeners decode.
                                items.add(new CaseRecord("رقم الانذار //  " + rs.getString("Legal_Warnings_Num"), rs.getString("Issues_Proceedings_Name"), rs.getString("Legal_Warnings_Day"), rs.getString("Legal_Warnings_Subject"), rs.getString("Legal_Warnings_Nots") + "\n" + "رد المحضرين : -   " + rs.getString("Legal_Warnings_Recive_Nots"), "التاريخ المقترح" + "\n" + rs.getString("Proposal_Day"), " تاريخ التنبيه " + "\n" + rs.getString("Attention_day"), rs.getString("Legal_Warnings_ID"), rs.getString("Legal_Warnings_Cleint_ID"), rs.getString("Issues_Proceedings_Type_ID"), rs.getString("Legal_Warnings_Case"), "مستلم الإنذار" + "\n" + rs.getString("Person_Name"), "التوقيت" + "    \n" + rs.getString("Legal_Warnings_Day_Recive"), "  المنذر " + "\n" + rs.getString("Clients_Name"), "   المنذر اليه" + " \n" + rs.getString("Legal_Warnings_Liabilitie_Name")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Runs once the loop has read every row.
                        stmt.cancel();


                        message = "Data Found";
                        isSuccess = true;
                    }
                    else
                    {
                        message = "No Data found!";
                        isSuccess = false;
                    }

                }
                // Shared with onPostExecute; a successful but empty query still sets it to true.
                dataLoaded = isSuccess;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                message = writer.toString();
                // The stack trace text becomes the message and the load counts as failed.
                dataLoaded = false;
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String r) {

            // On failure the previous adapter, if any, stays on screen.
            if (dataLoaded) {

                try {

                    Slide_Chamber_05_Smart.LegalWarningsAdapter adapter = new Slide_Chamber_05_Smart.LegalWarningsAdapter(items, context);
                    // Multiple choice mode is set on the list before the adapter is installed.
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    itemCount = adapter.getCount();
                    // The new adapter replaces whichever adapter the list showed before, issues or
                    // warnings.
                    listView.setAdapter(adapter);

                    countText.setText("إنذارات شهر : "+monthInput.getText().toString()+"     سنة : " + yearInput.getText().toString() + "\n" + "عدد الإنذارات  : - " + itemCount);

                } catch (Exception e) {

                }
            }

        }

        /**
         * Empty, so a warning load gives no progress feedback.
         */
        @Override
        protected void onPreExecute() {
        }
    }



}

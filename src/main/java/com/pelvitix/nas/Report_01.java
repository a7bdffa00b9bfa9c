/*
 * Shows the cases whose start day falls in a chosen date range, reading them over a JDBC
 * connection that is opened when the screen is created. onCreate reads the user and place ids from
 * the intent, picks which user id the query uses and sets both date labels to today. Tapping a
 * label opens a date picker whose listener rewrites that label and the matching yyyy-MM-dd string.
 * Only choosing the "to" date starts ReportLoadTask, which queries in the background, fills the
 * shared cases list with CaseRecord2 rows, then binds it through CaseListAdapter and shows the
 * count. The connection is closed in onDestroy.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The fields are shared between the activity, the two date listeners and the background task, so
 * the task always sees whichever fromDate, toDate, queryUserId and placeId were set last on the
 * main thread.
 */
public class Report_01 extends AppCompatActivity {
    int userId;
    int checkUserId;
    int placeId;
    Connection connection;
    ResultSet resultSet;
    ProgressDialog progressDialog;
    ListView listView;
    TextView summaryView;
    CaseListAdapter adapter;
    /**
     * Kept as a final alias so the anonymous listeners, the inner task and the adapter can reach
     * the activity as a Context.
     */
    final Context context = this;
    String fromDate;
    String toDate;
    TextView fromDateView;
    TextView toDateView;
    /**
     * One cursor shared by both pickers: each init method resets it to today and each listener
     * overwrites it, so whichever picker is built next starts from the last date chosen in either.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Replaced with a new list at the start of every load, and handed by reference to each new
     * adapter.
     */
    private ArrayList<CaseRecord2> cases;
    int itemCount;
    int queryUserId;
    /**
     * Written in doInBackground and read in onPostExecute; it decides whether the list is rebuilt
     * at all.
     */
    private boolean hasData = false;

    /**
     * Sets the "from" label and fromDate to today. The date is first written unpadded and then
     * re-parsed, so that formatting with yyyy-MM-dd yields a zero-padded string the SQL query can
     * compare.
     */
    @SuppressLint("SetTextI18n")
    public void initFromDate() {
        fromDateView = findViewById(R.id.but_From);
        final Calendar cal = Calendar.getInstance();
        selectedYear = cal.get(Calendar.YEAR);
        selectedMonth = cal.get(Calendar.MONTH);
        selectedDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, hence the +1; the trailing space is removed by trim() below
        // before parsing.
        fromDateView.setText(new StringBuilder().append(selectedYear).append("-").append(selectedMonth + 1).append("-")
                .append(selectedDay).append(" "));

        String date1 = fromDateView.getText().toString().trim();

        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c1 = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so single-digit parts parse: a month index
            // of 2 is written here as 3 and comes out of the format call as 03. If parsing fails,
            // c1 keeps the current time, so fromDate still falls back to today.
            c1.setTime(dateformat1.parse(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fromDate = dateformat1.format(c1.getTime());

        // The label keeps the resource caption on its first line and the date on the second;
        // fromDate itself holds only the bare date.
        fromDateView.setText(getResources().getString(R.string.fromdate) + "\n" + fromDate);
    }

    @SuppressLint({"HardwareIds", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_01);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cases = new ArrayList<>();

        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // The connection is opened once, here on the main thread, and reused by every later
            // load; if the network check fails or throws a NullPointerException, connection stays
            // null and each load ends with hasData false.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);



        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, so absent ids become 0 rather than failing.
        assert b != null;
        userId = b.getInt("userID");
        checkUserId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");

        // A positive user_chackID overrides the activity's own userId for the query; a negative
        // value matches neither branch and leaves queryUserId at its default 0.
        if (checkUserId == 0) {
            queryUserId = userId;

        } else if (checkUserId > 0) queryUserId = checkUserId;

        Toolbar toolbar = findViewById(R.id.toolbar);

        // setting the subtitle of the Toolbar:
        toolbar.setSubtitle("قضايا خلال فترة");

        // changing the subtitle color:
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);


        listView = findViewById(R.id.lstcountry);
        summaryView = findViewById(R.id.tx_data);


        // Both labels must be initialised before the first load, because the task reads fromDate
        // and toDate directly.
        initFromDate();
        initToDate();

        fromDateView = findViewById(R.id.but_From);
        // showDialog goes through the activity's managed-dialog mechanism, which calls
        // onCreateDialog once per id and then reuses that dialog, so a picker reopens at the date
        // it last held.
        fromDateView.setOnClickListener(view -> {
            showDialog(100);
        });
        toDateView = findViewById(R.id.but_To);
        toDateView.setOnClickListener(view -> {
            showDialog(101);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when the network check failed, so it is only closed when one was
        // actually opened.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Mirrors initFromDate for the "to" label and toDate, and likewise resets the shared
     * year/month/day cursor to today.
     */
    @SuppressLint("SetTextI18n")
    public void initToDate() {
        toDateView = findViewById(R.id.but_To);
        final Calendar cal = Calendar.getInstance();
        selectedYear = cal.get(Calendar.YEAR);
        selectedMonth = cal.get(Calendar.MONTH);
        selectedDay = cal.get(Calendar.DAY_OF_MONTH);
        toDateView.setText(new StringBuilder().append(selectedYear).append("-").append(selectedMonth + 1).append("-")
                .append(selectedDay).append(" "));

        String date1 = toDateView.getText().toString().trim();
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c1 = Calendar.getInstance();
        try {
            c1.setTime(dateformat1.parse(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        toDate = dateformat1.format(c1.getTime());

        toDateView.setText(getResources().getString(R.string.todate) + "\n" + toDate);

    }


    /**
     * Updates only the "from" side; it does not start a load, so a new start date takes effect the
     * next time a "to" date is chosen.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onDateSet(DatePicker view, int year, int month, int day) {
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            fromDateView.setText(new StringBuilder().append(selectedYear).append("-").append(selectedMonth + 1)
                    .append("-").append(selectedDay).append(" "));

            String date1 = fromDateView.getText().toString().trim();
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c1 = Calendar.getInstance();
            try {
                c1.setTime(dateformat1.parse(date1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fromDate = dateformat1.format(c1.getTime());
            fromDateView.setText(getResources().getString(R.string.fromdate) + "\n" + fromDate);
        }
    };

    /**
     * Same rebuild-and-reformat steps as the "from" listener, applied to toDate.
     */
    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onDateSet(DatePicker view, int year, int month, int day) {
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            toDateView.setText(new StringBuilder().append(selectedYear).append("-").append(selectedMonth + 1).append("-")
                    .append(selectedDay).append(" "));

            String date1 = toDateView.getText().toString().trim();
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c1 = Calendar.getInstance();
            try {
                c1.setTime(dateformat1.parse(date1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            toDate = dateformat1.format(c1.getTime());
            toDateView.setText(getResources().getString(R.string.todate) + "\n" + toDate);
            // Choosing the end date is the only trigger for a load; each choice starts a new task
            // instance, because an AsyncTask can only be executed once.
            new ReportLoadTask().execute();
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // 100 and 101 are the ids passed to showDialog by the two label click listeners; any other
        // id gets no dialog.
        switch (id) {

            case 100:
                // set date picker as current date
                return new DatePickerDialog(this, fromDateListener, selectedYear, selectedMonth,
                        selectedDay);
            case 101:
                return new DatePickerDialog(this, toDateListener, selectedYear, selectedMonth, selectedDay);

        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        MenuItem searchItem = menu.findItem(R.id.act1);
        // The shared menu resource is reused, with that one item hidden on this screen.
        searchItem.setVisible(false);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the activity with the close animation; super.onKeyDown still runs afterwards
        // with the same key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_exit:
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;

            default:
                return super.onOptionsItemSelected(item);


        }


    }
    /**
     * The load runs in three steps: it shows a spinner, queries and builds rows off the main
     * thread, then binds the result on the main thread. It declares its own progressDialog, which
     * hides the activity field of the same name.
     */
    @SuppressLint("StaticFieldLeak")
    private class ReportLoadTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        /**
         * This default message stays the return value when connection is null or the query path is
         * never reached.
         */
        String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            // A fresh list is made on each run, so rows from an earlier range are not mixed into
            // the new result.
            cases = new ArrayList<>();

            try {
                // With no connection nothing is queried, and hasData false makes onPostExecute
                // leave the current list untouched.
                if (connection == null) {
                    hasData = false;

                } else {


                    // The ids and both yyyy-MM-dd strings are concatenated into the SQL text.
                    // BETWEEN includes both end days, the casts to date drop any time part, and
                    // rows come back oldest start day first.
                    String query = "select Final_Disposition , Order_Office , Order_litigant , data_litig ,data_office ,Client_Description_Name ,Courts_Name ,Clients_Name , Chambers_Nots , Judicial_Department_No , Issues_Files_Subject , " +
                            "Issues_Type_Name ,Issues_Files_No ,User_App_ID , cast(Issues_Files_Start_Day as date ) as Issues_Files_Start_Day ,cast(Last_Chambers_Day as date ) as Last_Chambers_Day  " +
                            "From  Get_Reports_01  where User_App_ID  = '" + queryUserId + "' " +
                            "and Place_ID  = '" + placeId + "'" + "and Issues_Files_Start_Day  BETWEEN  '" + fromDate
                            + "' and  '" + toDate +
                            "' ORDER BY Issues_Files_Start_Day";
                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(query);

                    if (resultSet != null)

                    {
                        while (resultSet.next()) {
                            try {

                                // Each row becomes eight display strings in constructor order.
                                // Most are prefixed with a label and several join multiple columns
                                // with line breaks, while the last two pass raw column values
                                // through.
                                cases.add(
                                        new CaseRecord2
                                                (
                                                        "تاريخ انشاء الدعوى : " + (resultSet.getString("Issues_Files_Start_Day")),
                                                        "الدعوى : " + (resultSet.getString("Issues_Files_No")) + "\n" + (resultSet.getString("Issues_Type_Name")) +
                                                                "\n" + " الدائرة القضائية : " + (resultSet.getString("Courts_Name")) + "\n" + " رقم الدائرة :  " + (resultSet.getString("Judicial_Department_No")) + "\n" + " موضوع الدعوى :" + "  " + (resultSet.getString("Issues_Files_Subject")),
                                                        " اخر جلسة: \n" + (resultSet.getString("Last_Chambers_Day")) +
                                                                "\n" + "  " + "الموكل" + " :  " + (resultSet.getString("Clients_Name")) + "  " + ": " + (resultSet.getString("Client_Description_Name")),
                                                        "طلبات المكتب" + " :  " + (resultSet.getString("Order_Office")),
                                                        "طلبات الخصم" + " :  " + (resultSet.getString("Order_litigant")),
                                                        "التصرف النهائى" + " :  " + (resultSet.getString("Final_Disposition")) + "\n" +
                                                                "ملاحظات المكتب" + " :  " + (resultSet.getString("Chambers_Nots")),
                                                        (resultSet.getString("data_office")),
                                                        (resultSet.getString("data_litig"))

                                                )
                                );
                            } catch (Exception e) {

                                // A failure while reading one row skips only that row; the loop
                                // goes on with the next.
                                e.printStackTrace();
                            }
                        }

                        // This is reached whenever a result set exists, even an empty one, so a
                        // range with no cases still rebuilds the list and shows a count of 0.
                        status = "Data Found";
                        hasData = true;
                    } else {
                        status = "No Data found!";
                        hasData = false;
                    }
                }
            } catch (Exception e) {
                // Any query or connection error stores the full stack trace text as status and
                // marks the load as having no data.
                e.printStackTrace();
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                status = writer.toString();
                hasData = false;
            }


            return status;
        }


        /**
         * Runs on the main thread, where touching views is allowed; the returned status string s
         * is not used here.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // When hasData is false the previous adapter and count stay on screen; any exception
            // during binding is swallowed.
            if (hasData) {
                try {
                    adapter = new CaseListAdapter(cases, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // The count comes from the adapter, so it equals the number of rows that were
                    // built, not the number read from the database.
                    itemCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    summaryView.setText("عدد القضايا خلال هذه الفترة : -  ( " + itemCount + " )" );

                } catch (Exception ignored) {

                }
            }
        }
    }


    /**
     * Renders each CaseRecord2 as one card. It reads records, which is the same list object as
     * cases, so the rows it shows are the ones the task built.
     */
    public class CaseListAdapter extends BaseAdapter {

        public List<CaseRecord2> records;
        /**
         * A separate snapshot of the records, copied when the adapter is built; later changes to
         * records do not reach it.
         */
        ArrayList<CaseRecord2> recordsCopy;

        private CaseListAdapter(List<CaseRecord2> records, Context context) {
            this.records = records;
            this.recordsCopy = new ArrayList<>();
            this.recordsCopy.addAll(records);
        }

        public class ViewHolder {
            TextView  startDateView    ; //1
            TextView  caseDetailsView  ; //2
            TextView  lastSessionView  ; //3
            TextView  officeOrdersView ; //4
            TextView  litigantOrdersView ; //5
            TextView  dispositionView;//6
            TextView officeDataView;
            TextView litigantDataView;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the record, so any caller that needs the
            // record must index records itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            try {
                // Recycled row views carry their ViewHolder as a tag, so findViewById runs only
                // when a card is first inflated.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.issues_report_01_card, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.startDateView = view.findViewById(R.id.tx_01);//1
                    viewHolder.caseDetailsView = view.findViewById(R.id.tx_02);//2
                    viewHolder.lastSessionView = view.findViewById(R.id.tx_03);//3
                    viewHolder.officeOrdersView = view.findViewById(R.id.tx_04);//4
                    viewHolder.litigantOrdersView = view.findViewById(R.id.tx_05);//5
                    viewHolder.dispositionView = view.findViewById(R.id.tx_06);//6
                    viewHolder.officeDataView = view.findViewById(R.id.txz2);
                    viewHolder.litigantDataView = view.findViewById(R.id.txz12);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }

                // Each of the eight card fields is filled on every call, including for recycled
                // views, so no text from an earlier position stays behind.
                viewHolder.startDateView.setText(records.get(index).startDate());
                viewHolder.caseDetailsView.setText(records.get(index).caseDetails());
                viewHolder.lastSessionView.setText(records.get(index).lastSession());
                viewHolder.officeOrdersView.setText(records.get(index).officeOrders());
                viewHolder.litigantOrdersView.setText(records.get(index).litigantOrders());
                viewHolder.dispositionView.setText(records.get(index).disposition());
                viewHolder.officeDataView.setText(records.get(index).officeData());
                viewHolder.litigantDataView.setText(records.get(index).litigantData());

            } catch (NullPointerException npe) {
                // If a card view lacks one of the expected ids, the NullPointerException stops
                // filling partway and the partly filled view is still returned.
                npe.getMessage();
            }

            return view;
        }
    }


}

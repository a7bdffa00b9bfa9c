/*
 * Shows a screen that queries a SQL database for case records whose start day falls between two
 * picked dates and lists them as cards, filtered by user, place and a type code chosen with one of
 * three buttons. onCreate opens the connection when the network check passes, reads the user and
 * place ids from the launching intent, sets both dates to today and wires the buttons. Each type
 * button starts a LoadReportTask, which builds the rows off the main thread and hands them to a
 * new ReportAdapter in onPostExecute. The background task and the UI thread share the activity's
 * fields: the connection, both dates, the ids and dataFound.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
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
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Report_03 extends AppCompatActivity {
    private CoordinatorLayout coordinatorLayout;

    /**
     * Reassigned by every LoadReportTask run to the latest query result.
     */
    ResultSet resultSet;
    TextView countLabel, floClient, floProc, floAllProc;
    ListView listView;
    ReportAdapter adapter;
    ProgressDialog progressDialog;
    TextView fromButton, toButton;
    /**
     * Set from the adapter's count after a load that found data, then shown in countLabel.
     */
    int count = 0;
    /**
     * Shared by both pickers and both init methods, with a zero-based month as Calendar and
     * DatePicker give it. They hold whichever date was set last and seed a picker dialog when it
     * is first created.
     */
    int year, month, day;
    /**
     * Both are kept in yyyy-MM-dd form and become the inclusive bounds of the query's BETWEEN
     * clause.
     */
    String fromDate, toDate;
    Connection connection;
    /**
     * userAppId is the id the query filters on. judicialType stays 0 until a type button sets it
     * to 1, 2 or 3.
     */
    int userId, userCheckId, userAppId, judicialType = 0, placeId;
    final Context context = this;
    /**
     * Written by LoadReportTask on its worker thread and read in its onPostExecute to choose
     * between the error path and the data path.
     */
    private boolean dataFound = false;

    /**
     * Stores the picked date in the shared fields, then normalises it to yyyy-MM-dd. For example,
     * month 2 and day 5 give the text "-3-5 ", which is trimmed, parsed and reformatted with zero
     * padding as "-03-05".
     */
    private DatePickerDialog.OnDateSetListener fromDateListener =
            new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Report_03.this.year = year;
                    Report_03.this.month = month;
                    Report_03.this.day = day;
                    fromButton.setText(Report_03.this.year + "-" + (Report_03.this.month + 1) + "-" + Report_03.this.day + " ");
                    String dateText = fromButton.getText().toString().trim();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    // If parsing fails, the calendar keeps the current time, so fromDate falls
                    // back to today rather than staying unchanged.
                    try {
                        calendar.setTime(formatter.parse(dateText));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    fromDate = formatter.format(calendar.getTime());
                    // The button's text is replaced by the label and the normalised date, so the
                    // raw text from the line above is shown only briefly.
                    fromButton.setText(getResources().getString(R.string.fromdate) + "\n" + fromDate);
                }
            };
    /**
     * Works the same way as fromDateListener, but writes toDate and the to button.
     */
    private DatePickerDialog.OnDateSetListener toDateListener =
            new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Report_03.this.year = year;
                    Report_03.this.month = month;
                    Report_03.this.day = day;
                    toButton.setText(Report_03.this.year + "-" + (Report_03.this.month + 1)
                            + "-" + Report_03.this.day + " ");
                    String dateText = toButton.getText().toString().trim();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(formatter.parse(dateText));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    toDate = formatter.format(calendar.getTime());
                    toButton.setText(getResources().getString(R.string.todate) + "\n" + toDate);
                }
            };

    /**
     * Must run after setContentView because it looks up the button. It also overwrites the shared
     * year, month and day with today's date.
     */
    @SuppressLint("SetTextI18n")
    public void initFromDate() {
        fromButton = (TextView) findViewById(R.id.but_From);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Builds the same unpadded text the date listeners build, so initial and picked dates go
        // through one format path.
        fromButton.setText(year + "-" + (month + 1) + "-" + day + " ");
        String dateText = fromButton.getText().toString().trim();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(dateText));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fromDate = formatter.format(calendar.getTime());
        fromButton.setText(getResources().getString(R.string.fromdate) + "\n" + fromDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_03);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("موقف القضايا بالمكتب ...");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        //connect to the database
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Starts empty so the field is non-null before any load finishes.
        items = new ArrayList<>();
        try {
            // The connection is only attempted when the network check passes. Otherwise it stays
            // null, and both tasks treat null as "no connection".
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            // A NullPointerException from the check or the connector is caught so the screen still
            // opens, with connection left null.
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        Intent intent = getIntent();
        // Requires the launching intent to carry extras. A missing int key reads as 0.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        // A check id of 0 means the user's own id is used, and a positive one replaces it. A
        // negative value leaves userAppId at its default of 0.
        if (userCheckId == 0)
            userAppId = userId;
        else if (userCheckId > 0)
            userAppId = userCheckId;

        countLabel = (TextView) findViewById(R.id.tx_Issues_data);
        listView = (ListView) findViewById(R.id.lstcountry);
        // Both calls reset year, month and day to today, so the pickers open on today unless a
        // date was set before they are first shown.
        initFromDate();
        initToDate();

        fromButton = findViewById(R.id.but_From);
        fromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog with id 100 reaches onCreateDialog only the first time. Later clicks
                // reuse the cached dialog, so its starting date is fixed when it is first built.
                showDialog(100);
            }
        });
        toButton = findViewById(R.id.but_To);
        toButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(101);
            }
        });
        floClient = findViewById(R.id.flo_client);
        floClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each type button sets the code the query filters on and starts a new task. An
                // AsyncTask instance runs only once, so every click needs a fresh one.
                judicialType = 2;
                new LoadReportTask().execute();
            }
        });
        floProc = findViewById(R.id.flo_proc);
        floProc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judicialType = 1;
                new LoadReportTask().execute();
            }
        });
        floAllProc = findViewById(R.id.flo_all_proc);
        floAllProc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judicialType = 3;
                new LoadReportTask().execute();
            }
        });

        // Slides the date and type buttons 360 pixels down when a touch scroll begins and 360 up
        // on a fling, using relative moves. When the list goes idle, each button is set to an
        // absolute translation taken from floClient's scroll offset.
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                              @Override
                                              public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                              }

                                              @Override
                                              public void onScrollStateChanged(AbsListView view, int scrollState) {

                                                  // Read before the branch but used only in the idle
                                                  // branch, as an absolute position rather than an
                                                  // offset.
                                                  final int fabScrollY = floClient.getScrollY();
                                                  if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                                      // Cancelling first stops a running slide, so the new
                                                      // relative move starts from the button's current
                                                      // position.
                                                      floClient.animate().cancel();
                                                      floClient.animate().translationYBy(360.0F);
                                                      floProc.animate().cancel();
                                                      floProc.animate().translationYBy(360.0F);
                                                      floAllProc.animate().cancel();
                                                      floAllProc.animate().translationYBy(360.0F);
                                                      floAllProc.animate().cancel();
                                                      floAllProc.animate().translationYBy(360.0F);
                                                      fromButton.animate().cancel();
                                                      fromButton.animate().translationYBy(360.0F);
                                                      toButton.animate().cancel();
                                                      toButton.animate().translationYBy(360.0F);
                                                  } else if (scrollState == SCROLL_STATE_FLING) {
                                                      floClient.animate().cancel();
                                                      floClient.animate().translationYBy(-360.0F);
                                                      floProc.animate().cancel();
                                                      floProc.animate().translationYBy(-360.0F);
                                                      floAllProc.animate().cancel();
                                                      floAllProc.animate().translationYBy(-360.0F);
                                                      fromButton.animate().cancel();
                                                      fromButton.animate().translationYBy(-360.0F);
                                                      toButton.animate().cancel();
                                                      toButton.animate().translationYBy(-360.0F);
                                                  } else {
                                                      floClient.animate().cancel();
                                                      floClient.animate().translationY(fabScrollY);
                                                      floProc.animate().cancel();
                                                      floProc.animate().translationY(fabScrollY);
                                                      floAllProc.animate().cancel();
                                                      floAllProc.animate().translationY(fabScrollY);
                                                      fromButton.animate().cancel();
                                                      fromButton.animate().translationY(fabScrollY);
                                                      toButton.animate().cancel();
                                                      toButton.animate().translationY(fabScrollY);
                                                  }
                                              }
                                          }
        );
    }

    @Override
    protected void onDestroy() {
        // Closing the connection is wrapped so a failed close is only logged and does not
        // interrupt destruction.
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
     * Works the same way as initFromDate, but for the to button and toDate. Because it runs
     * second, the shared fields end up holding today's date.
     */
    @SuppressLint("SetTextI18n")
    public void initToDate() {
        toButton = (TextView) findViewById(R.id.but_To);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        toButton.setText(year + "-" + (month + 1) + "-" + day + " ");
        String dateText = toButton.getText().toString().trim();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(dateText));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        toDate = formatter.format(calendar.getTime());
        toButton.setText(getResources().getString(R.string.todate) + "\n" + toDate);
    }

    /**
     * Ids 100 and 101 match the two date buttons' click handlers. Any other id gets null, so no
     * dialog is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case 100:
                return new DatePickerDialog(this, fromDateListener,
                        year, month, day);

            case 101:
                return new DatePickerDialog(this, toDateListener,
                        year, month, day);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu and hides the act1 item on this screen.
        getMenuInflater().inflate(R.menu.menu_user_question, menu);
        MenuItem item = menu.findItem(R.id.act1);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the close animation but still passes the key to super, which handles back
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            this.finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the screen becomes visible, so the connection snackbar appears again after
     * returning to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        new CheckConnectionTask().execute();
    }

    /**
     * Collects rows into its own list and publishes them to the activity only in onPostExecute, on
     * the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadReportTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        ArrayList<CaseRecord2> items = new ArrayList<>();
        /**
         * Returned unchanged when the connection is null, because neither branch below replaces it
         * in that case.
         */
        String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        @Override
        protected String doInBackground(String... params) {
            items.clear();
            try {
                // With no connection, dataFound is set to false, so onPostExecute shows an empty
                // list and the error toast.
                if (connection == null) {
                    dataFound = false;
                } else {
                    // Filters on user, place, type code and an inclusive range of start days, and
                    // sorts by start day. Both date columns are cast to date so the cards show no
                    // time part.
                    String query = "select Final_Disposition , Order_Office , Order_litigant , Judicial_Chambers_Type , data_litig ,data_office ,Client_Description_Name ,Courts_Name ,Clients_Name , Chambers_Nots , Judicial_Department_No , Issues_Files_Subject , Issues_Type_Name ,Issues_Files_No ,User_App_ID , cast(Issues_Files_Start_Day as date ) as Issues_Files_Start_Day ,cast(Last_Chambers_Day as date ) as Last_Chambers_Day  From  Get_Reports_01 " +
                            " where User_App_ID  = '" + userAppId + "' and Place_ID  = '" + placeId + "' and Judicial_Chambers_Type  = '" + judicialType + "' and Issues_Files_Start_Day  BETWEEN  " + "'" + fromDate + "' and '" + toDate + "' ORDER BY Issues_Files_Start_Day";
                    Statement stmt = connection.createStatement();
                    resultSet = stmt.executeQuery(query);
                    // An empty result still reaches "Data Found", giving an empty list and a count
                    // of 0 instead of the error toast.
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            // A row that fails to convert is logged and skipped, and the remaining
                            // rows are still read.
                            try {
                                // Builds eight card strings. The first six join labelled columns,
                                // with line breaks between fields, and the last two are raw column
                                // values.
                                items.add(new CaseRecord2(
                                        "تاريخ انشاء الدعوى : " + resultSet.getString("Issues_Files_Start_Day"),
                                        "الدعوى : " + resultSet.getString("Issues_Files_No") + "\n" + resultSet.getString("Issues_Type_Name") + "\n الدائرة القضائية : " + resultSet.getString("Courts_Name") + "\n رقم الدائرة :  " + resultSet.getString("Judicial_Department_No") + "\n موضوع الدعوى :  " + resultSet.getString("Issues_Files_Subject"),
                                        " اخر جلسة: " + "\n" + resultSet.getString("Last_Chambers_Day") + "\n  الموكل :  " + resultSet.getString("Clients_Name") + "  : " + resultSet.getString("Client_Description_Name"),
                                        "طلبات المكتب :  " + resultSet.getString("Order_Office"),
                                        "طلبات الخصم :  " + resultSet.getString("Order_litigant"),
                                        "التصرف النهائى :  " + resultSet.getString("Final_Disposition") + "\nملاحظات المكتب :  " + resultSet.getString("Chambers_Nots"),
                                        resultSet.getString("data_office"),
                                        resultSet.getString("data_litig")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        status = "Data Found";
                        dataFound = true;
                    } else {
                        status = "No Data found!";
                        dataFound = false;
                    }
                }
            } catch (Exception e) {
                // Any query failure turns the full stack trace into the status text and marks the
                // load as failed.
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                status = sw.toString();
                dataFound = false;
            }
            return status;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String message) {
            // dismiss the progress dialog once loading has finished
            progressDialog.dismiss();
            // Publishes this run's list to the activity, replacing the one from the previous load.
            Report_03.this.items = items;
            if (!dataFound) {
                items.clear();
                adapter = new ReportAdapter(items, context);
                listView.setAdapter(adapter);
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
            if (dataFound) {
                try {
                    adapter = new ReportAdapter(items, context);
                    // Multiple choice mode is enabled only when data was found.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // The count comes from the adapter, so it equals the number of rows that
                    // converted without error.
                    count = adapter.getCount();
                    listView.setAdapter(adapter);
                    countLabel.setText("عدد القضايا خلال هذه الفترة : -  ( " + count + " )");
                } catch (Exception e) {
                    Toast.makeText(context, "eلقد حدث خطأ..", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows a non-cancellable spinner before the work starts. onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }
    }

    /**
     * Only checks whether onCreate produced a connection and makes no query. It passes its result
     * through fields rather than the return value.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        String status = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    status = "Check Your Internet Access!";
                } else {
                    status = "Caseline ...";
                    success = true;
                }
            } catch (Exception e) {
                success = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // Runs on the UI thread and shows the status set by doInBackground in the coordinator
            // layout.
            Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Replaced after every load, whether it succeeded or failed.
     */
    private ArrayList<CaseRecord2> items;

    /**
     * Keeps a reference to the list it is given, so getCount and getView always read the current
     * contents of that list.
     */
    public class ReportAdapter extends BaseAdapter {
        public List<CaseRecord2> items;
        ArrayList<CaseRecord2> itemsCopy;

        private ReportAdapter(List<CaseRecord2> items, Context context) {
            this.items = items;
            // A snapshot taken at construction. A later clear of the original list does not empty
            // it.
            itemsCopy = new ArrayList<CaseRecord2>();
            itemsCopy.addAll(this.items);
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

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            try {
                if (view == null) {
                    // Inflated with the parent for layout parameters but not attached, because the
                    // ListView attaches rows itself.
                    view = getLayoutInflater().inflate(R.layout.issues_report_01_card, viewGroup, false);
                    holder = new ViewHolder();

                    holder.filingDate = (TextView) view.findViewById(R.id.tx_01);
                    holder.caseInfo = (TextView) view.findViewById(R.id.tx_02);
                    holder.lastSession = (TextView) view.findViewById(R.id.tx_03);
                    holder.officeOrders = (TextView) view.findViewById(R.id.tx_04);
                    holder.litigantOrders = (TextView) view.findViewById(R.id.tx_05);
                    holder.finalDisposition = (TextView) view.findViewById(R.id.tx_06);
                    holder.officeData = (TextView) view.findViewById(R.id.txz2);
                    holder.litigData = (TextView) view.findViewById(R.id.txz12);

                    view.setTag(holder);
                } else {
                    // A recycled view already carries its holder from the first inflation, so no
                    // lookups are repeated.
                    holder = (Report_03.ReportAdapter.ViewHolder) view.getTag();
                }
                // Every field is rewritten on each call, because a recycled view still shows
                // another row's text.
                holder.filingDate.setText(items.get(i).getFilingDate());
                holder.caseInfo.setText(items.get(i).getCaseInfo());
                holder.lastSession.setText(items.get(i).getLastSession());
                holder.officeOrders.setText(items.get(i).getOfficeOrders());
                holder.litigantOrders.setText(items.get(i).getLitigantOrders());
                holder.finalDisposition.setText(items.get(i).getFinalDisposition());
                holder.officeData.setText(items.get(i).getOfficeData());
                holder.litigData.setText(items.get(i).getLitigData());
            } catch (NullPointerException e) {
                // A null view or holder field is swallowed here, and the view is returned without
                // all of its text set.
                e.getMessage();
            }
            return view;
        }

        /**
         * Caches the eight text views of one card so that recycled rows can reuse them.
         */
        public class ViewHolder {
            TextView filingDate, caseInfo, lastSession, litigantOrders,
                    finalDisposition, officeOrders, officeData, litigData;
        }
    }
}

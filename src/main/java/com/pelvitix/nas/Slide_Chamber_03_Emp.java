/*
 * Shows one month of court sessions for the current user or employee in a list, and lets each row
 * open follow-up screens, set a roll number, record the next session date, or share session notes
 * through a messaging app. onCreate opens one JDBC connection, and every query in the activity
 * reuses it. The refresh button runs LoadSessionsTask, which reads the month and year inputs,
 * builds SessionRecord objects and hands them to SessionsAdapter. Each row's click handlers copy
 * that row's identifiers into activity fields such as issueFileId, placeId, courtsId and
 * chambersDay. The dialogs and tasks started afterwards read those fields instead of taking
 * parameters, so a row click has to come first. Session dates are compared as zero-padded
 * yyyy-MM-dd strings against currentDate to decide whether a session is today, past or still
 * ahead.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Switch;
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
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class  Slide_Chamber_03_Emp extends AppCompatActivity {
    /**
     * Held as a field so that anonymous listeners and inner task classes can pass the activity as
     * a Context without qualifying this.
     */
    final Context context = this;
    /**
     * dayText shows currentDate and titleText shows the loaded month, year and row count.
     * clientSpinner is assigned only inside the share dialog, so it stays null until that dialog
     * has been opened once.
     */
    TextView dayText;
    TextView titleText;
    Spinner clientSpinner;

    /**
     * dateText and notesText point into the next-date dialog's own views and stay null until
     * showDateDialog runs; SaveChambersDayTask reads notesText when it is constructed.
     */
    TextView dateText ;
    TextView notesText;
    ProgressDialog progressDialog;
    ListView listView;

    /**
     * datePicked becomes 1 once the next-date picker supplies a date. found and chambersDayId are
     * filled by loadChambersDay. The four SwitchState fields hold 1 for on and 2 for off, and stay
     * 0 until their switch is first touched. queryUserId is the user id that LoadClientsTask
     * filters on.
     */
    int datePicked, userId, userCheckId, found, officeSwitchState,discountSwitchState,verdictSwitchState,officeNoteSwitchState,queryUserId,sessionCount,
            chambersDayId;

    /**
     * Filled by setCurrentDate from the device calendar. currentMonth is zero-based like
     * Calendar.MONTH, so every display and query adds 1 to it.
     */
    int currentDay,currentYear;
    private int currentMonth;
    /**
     * currentDate is today as zero-padded yyyy-MM-dd, the exact form that every session date from
     * the query is compared against as plain text.
     */
    String statusMessage,currentDate;
    /**
     * Single connection opened in onCreate and closed in onDestroy. It stays null when the network
     * check fails, and most query paths test for null before using it.
     */
    Connection connection;

    /**
     * Replaced by a new list on every LoadSessionsTask run and then handed to a new
     * SessionsAdapter, so reloading never appends to the previous month.
     */
    private ArrayList<SessionRecord> sessions;
    /**
     * Recreated by each successful LoadSessionsTask run; its count is copied into sessionCount for
     * the title.
     */
    SessionsAdapter sessionsAdapter;
    /**
     * Shared cursor field that loadChambersDay, loadOrderDetails, the roll update and
     * LoadClientsTask all reassign. LoadSessionsTask uses its own local result set instead.
     */
    ResultSet resultSet;
    /**
     * Identifiers of the row most recently clicked, decoded from the SessionRecord strings.
     * showRoolDialog, SaveChambersDayTask and LoadClientsTask read them instead of receiving them
     * as arguments.
     */
    int issueFileId,placeId,courtsId;
    /**
     * chambersDate holds the next session date picked in NextDateDialog. chambersDay holds the
     * date of the row last clicked or last bound by getView. deviceId is the ANDROID_ID value
     * written with each inserted session day.
     */
    String  chambersDate  ,deviceId,  departmentNo,issueData,chambersDay;
    /**
     * Built on LoadClientsTask's background thread, set on the spinner in its onPostExecute, and
     * read again by ShareDialog.onItemSelected.
     */
    SimpleAdapter clientsAdapter;
    /**
     * Note sections assembled by the share dialog's send button. They live on the activity, so a
     * section keeps the text from an earlier send as long as its switch has not been touched
     * since.
     */
    String  officeNote= null , discountNote= null , verdictNote= null , officeRemark= null , combinedNotes= null ;

    /**
     * Set by ShareDialog.onItemSelected from the spinner's current row and placed in the greeting
     * line of the shared message.
     */
    String selectedClientName;

    /**
     * Looks up the chambers day row that matches the given case, place, court, department and
     * date, running synchronously on the caller's thread, which for every row listener is the UI
     * thread. Only the first row of the descending order is read. It sets chambersDayId and found,
     * which the session, document and hearing links pass on as extras and showRoolDialog uses in
     * its update. When no row matches, both fields keep the values from the previous lookup, or 0
     * before any lookup.
     */
    public void loadChambersDay( int issuesfilesid , int placeid ,int Courtsid , String judicialdepartment ,  String date  ) throws SQLException {
        // The three numeric ids are joined into the text, while the department number and date are
        // bound as parameters 1 and 2.
        String sql = "select Issues_Judicial_Chambers_Day_ID , Chack_Found  From V_Get_Issues_Judicial_Chambers_Day " +
                "where Issues_Files_ID        = '"+issuesfilesid+"' and Place_ID                 = '"+placeid+"' and " +
                "Courts_ID                = '"+Courtsid+"'and Judicial_Department_No   = ? " +
                "and Chambers_Day             = ? ORDER BY Chambers_Day DESC";
        try {
            // A null connection means onCreate skipped or failed the connect, so only a toast
            // appears and neither field changes.
            if (connection == null) {
                Toast.makeText(context,"Error in connection ...  " ,Toast.LENGTH_LONG ).show();
            }else{
                PreparedStatement statement = connection.prepareStatement(sql);
                statement.setString(1, judicialdepartment);
                statement.setString(2, date);
                resultSet = statement.executeQuery();
                if (resultSet.next()){
                    chambersDayId       = resultSet.getInt("Issues_Judicial_Chambers_Day_ID");
                    found                = resultSet.getInt("Chack_Found");
                    statement.close();
                }
            }
        } catch (SQLException e) {
            // SQL errors are printed and swallowed here, so callers never actually receive the
            // SQLException their catch blocks expect.
            e.printStackTrace();
        }
    }
    /**
     * Filled by loadOrderDetails and passed straight into ShareDialog.showShareDialog to prefill
     * its four note fields.
     */
    String orderOffice_string,orderLitigant_string,finalDisposition_string,chambersNots_string;
    /**
     * Copies the four note texts of the first chambers-list row for a case, place and day into the
     * order strings that the share dialog shows. Like loadChambersDay, it runs synchronously on
     * the caller's thread. When no row matches, the strings keep what the previous call left,
     * starting as null, and a null field then shows as an empty edit text.
     */
    public void loadOrderDetails( int issuesfilesid , int placeid  ,  String date  ) throws SQLException {
        // The case and place ids are joined into the text, and the session day is the single bound
        // parameter.
        String sql = "select * from V_Get_Issues_Judicial_Chambers_List where Issues_Files_ID  = '"+issuesfilesid+"' and Place_ID  = '"+placeid+"' and Chambers_Day  = ?";
        try {
            if (connection == null) {
                Toast.makeText(context,"Error in connection ...  " ,Toast.LENGTH_LONG ).show();
            }else{
                PreparedStatement statement = connection.prepareStatement(sql);
                statement.setString(1, date);
                resultSet = statement.executeQuery();
                if (resultSet.next()){
                    orderOffice_string      = resultSet.getString("Issues_Judicial_Chambers_Order_Office");
                    orderLitigant_string    = resultSet.getString("Issues_Judicial_Chambers_Order_litigant");
                    finalDisposition_string = resultSet.getString("Final_Disposition");
                    chambersNots_string     = resultSet.getString("Issues_Judicial_Chambers_Nots");
                    resultSet .next();
                }
                statement.cancel();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * refreshButton reloads the list. yearInput and monthInput supply the Year and Month
     * parameters of the session query exactly as typed.
     */
    FloatingActionButton refreshButton;
    EditText yearInput;
    EditText monthInput;
    /**
     * Asks for a roll number and writes it to the chambers day row identified by chambersDayId
     * together with issueFileId, courtsId and placeId. The roll button's listener therefore runs
     * loadChambersDay first to refresh chambersDayId. After the write attempt, the whole session
     * list is reloaded, because each row's court text embeds Rool_Num.
     */
    public void showRoolDialog(){

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View mView = layoutInflaterAndroid.inflate(R.layout.prompts_rool, null);
        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(mView);
        final EditText roolNum = (EditText) mView.findViewById(R.id.editTextDialogUserInput);
        // Not cancelable, so only the OK or Cancel buttons close the prompt.
        alertDialogBuilderUserInput.setCancelable(false);
        alertDialogBuilderUserInput.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                // A blank entry only shows a toast, and the dialog still closes because builder
                // buttons dismiss it after their handler returns, so the user must tap the roll
                // button again.
                if (roolNum.getText().toString().trim().length() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رقم روول الجلسة ... ", Toast.LENGTH_SHORT);
                     if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                    toast.show();
                } else {
                    String roolnum = roolNum.getText().toString().trim();

                    int check = (roolNum.getText().toString().trim().length());
                    if (check != 0) {
                        // The row is matched on chambersDayId plus the case, court and place from
                        // the last row click, with the trimmed roll number as the only bound
                        // parameter.
                        String query = "UPDATE Issues_Judicial_Chambers_Day SET  Rool_Num = ? WHERE Issues_Judicial_Chambers_Day_ID     = '" + chambersDayId + "'and Issues_Files_ID       = '" + issueFileId +  "'and Courts_ID             = '" + courtsId +  "'and Place_ID              = '" + placeId + "'";
                         // Any exception from the update is dropped by the empty handler, and the
                         // reload below runs whether or not the write happened.
                         try {
                             if (connection == null) {
                                statusMessage = "Error in connection ....  ";
                                Toast.makeText(context, statusMessage, Toast.LENGTH_LONG).show();
                            } else {
                                PreparedStatement statement = connection.prepareStatement(query);
                                statement.setString(1, roolnum);
                                resultSet = statement.executeQuery();
                                statusMessage = "successfull";
                                statement.close();
                                resultSet.close();
                            }
                        } catch (Exception ex) {
                        }
                        // Reloads for the month and year currently in the inputs, so the changed
                        // row only reappears if it belongs to that month.
                        new LoadSessionsTask().execute("");
                    }else{
                         Toast toast = Toast.makeText(context, "ادخل بيان روول الجلسة", Toast.LENGTH_LONG);
                         toast.show();
                    }
                }
            }
        });

        alertDialogBuilderUserInput.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialogBox, int id) {
                        // Cancel closes the prompt without writing or reloading anything.
                        dialogBox.cancel();
                    }
                });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();

        alertDialogAndroid.show();
    }

    /**
     * Anchor view for the snackbars shown by ConnectionCheckTask and SaveChambersDayTask.
     */
    private CoordinatorLayout rootLayout;
    /**
     * Sets up the screen, opens the shared connection, reads the caller's ids and today's date,
     * and wires the refresh button. Nothing here starts LoadSessionsTask, so the list stays empty
     * until the refresh button is pressed or a roll number is saved.
     */
    @Override
    @SuppressLint("HardwareIds")
    protected void onCreate(  Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.slide_chamber_03_emp);
        // Keeps the keyboard hidden when the screen opens, even though the month and year fields
        // are editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        sessions = new ArrayList<SessionRecord>( );

        try {
            // The connection is requested only when NetworkChecker reports a network. Otherwise
            // the field stays null, and later query paths report a connection error instead of
            // querying.
            if(NetworkChecker.isConnected(context) ){
                connection = DatabaseConnector.getConnection();                               // Connect to database
            } else {
                Toast.makeText(context, " خطأ فى الاتصال..." ,  Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال..." ,  Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Intent myIntent = getIntent();
        // Bundle.getInt returns 0 for a missing key, so a caller that omits user_chack_id is
        // treated like userCheckId 0 throughout the row listeners.
        userId                                          = myIntent.getExtras().getInt("userID");
        userCheckId                                      = myIntent.getExtras().getInt("user_chack_id");

        // queryUserId takes userCheckId when it is positive and userId when it is zero; a negative
        // value leaves it at its default of 0. LoadSessionsTask later overwrites it with userId in
        // both of its branches.
        if (userCheckId      == 0){
            int id =userId;
            queryUserId             = id;
        }else if (userCheckId > 0){
            int id =userCheckId;
            queryUserId             = id;
          }

        dayText                                         = findViewById(R.id.ed_day);
        titleText                                       = findViewById(R.id.tx_issues);
        listView                                        = findViewById(R.id.lstcountry);

        yearInput                                       = findViewById(R.id.ed_Year);
        monthInput                                      = findViewById(R.id.ed_month);
        // Must run after the year and month fields have been found, because it writes today's
        // values into them and sets currentDate, which getView compares against for every row.
        setCurrentDate();

        // Android's per-device id, bound as AndPcID when SaveChambersDayTask inserts a next
        // session date.
        deviceId                                                = Settings.Secure.getString(context.getContentResolver(),
                                                                                            Settings.Secure.ANDROID_ID);

        // Cast to CoordinatorLayout so the snackbars can anchor to it.
        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("جلسات خاصة شهر..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        // Initializes the Mobile Ads SDK with an empty completion listener; the banner request
        // below is sent without waiting for that callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
                                                             @Override
                                                             public void onInitializationComplete(InitializationStatus status) {
                                                             }
                                                });

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()                                               // Create ad request.
                .build();
        adView.loadAd(adRequest);

        refreshButton   = (FloatingActionButton) findViewById(R.id.flop_data);

        // The only user-driven way to load sessions, and it always uses whatever month and year
        // are typed in the inputs at that moment.
        refreshButton.setOnClickListener(new View.OnClickListener() {
              @Override
            public void onClick(View view) {
                new LoadSessionsTask().execute("");
            }
        });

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
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_aex, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exit finishes the activity with the closing transition. Add returns true with no action,
        // and any other id goes to the superclass.
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        if(id == R.id.action_add){
            return true;
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onStart() {
        super.onStart();
        new ConnectionCheckTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String error = "";
        Boolean isSuccess = false;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... param) {
            try {
                if (connection == null) {
                    error = "Check Your Internet Access!";
                } else {
                    error = "avosmis plus ...";
                    isSuccess = true;
                }
            } catch (Exception ex) {
                isSuccess = false;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String string) {
            // Shows the message chosen in doInBackground; the empty isSuccess branch adds nothing
            // after it.
            Snackbar.make(rootLayout, error, Snackbar.LENGTH_LONG).show();
            if (isSuccess) {
            }
        }
    }

    /**
     * Fills the day, month and year fields from the device clock and stores today as zero-padded
     * yyyy-MM-dd in currentDate. The first text is built unpadded with a trailing space, then
     * parsed with yyyy-MM-dd, which accepts single-digit fields and ignores trailing text, and
     * then reformatted. For month index 2 and day 5, the text ends in -3-5 before the round trip
     * and -03-05 after it.
     */
    @SuppressLint("SetTextI18n")
    public void setCurrentDate() {
        dayText     = findViewById(R.id.ed_day);
        yearInput   = findViewById(R.id.ed_Year);
        monthInput  = findViewById(R.id.ed_month);

        final Calendar calendar     = Calendar.getInstance();
        currentYear                 = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 wherever the month is shown or sent to the
        // query.
        currentMonth                = calendar.get(Calendar.MONTH);
        currentDay                  = calendar.get(Calendar.DAY_OF_MONTH);

        dayText.setText(currentYear + "-" + (currentMonth + 1) + "-" + currentDay + " ");
        monthInput.setText((currentMonth + 1) + "");
        yearInput.setText(currentYear + "");

        String input = dayText.getText().toString();
        SimpleDateFormat format1    = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar           cal      = Calendar.getInstance();
        // If parsing fails, cal keeps the current time from getInstance, so currentDate still ends
        // up as today.
        try {
            cal.setTime(format1.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The padded form matters because getView compares dates as strings, and an unpadded -3-5
        // would sort after -12-01.
        currentDate     = format1.format(cal.getTime());

        dayText.setText(currentDate );
        monthInput.setText((currentMonth + 1) + "");
        yearInput.setText(currentYear + "");
    }

    @SuppressLint("StaticFieldLeak")
    public class SaveChambersDayTask extends AsyncTask<Void, String, String> {
        String error       = "";
        Boolean isSuccess   = false;
        /**
         * Read when the task object is constructed, which happens at the dialog's send click, so
         * it captures the notes typed up to that moment. notesText must already have been set by
         * showDateDialog, or construction throws.
         */
        String notes        = notesText.getText().toString().trim();
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... param) {
            // Zero is the default of these fields before any row's next-date button has set them,
            // and in that case nothing is inserted.
            if ( placeId != 0 && issueFileId != 0 &&courtsId != 0) {
                try {
                    if (connection == null) {
                        error             = "Check Your Internet Access!";
                    } else {
                        // The three ids, App_Emp_ID, AndPcType and Record_User are written into
                        // the text. The four placeholders take department, picked date, notes and
                        // device id, in that order.
                        String query                    =
                                "INSERT INTO Issues_Judicial_Chambers_Day " +
                                            "(Issues_Files_ID," +
                                            "Place_ID," +
                                            "Courts_ID," +
                                            "Judicial_Department_No," +
                                            "Chambers_Day," +
                                            "App_Emp_ID," +
                                            "Chambers_Nots," +
                                            "AndPcID," +
                                            "AndPcType," +
                                            "Record_User)" +
                                            "VALUES('"+issueFileId+"','"+placeId+"','"+courtsId+"',?,?" +
                                            ",'0',?,?,'1','"+userId+"');";

                        PreparedStatement statement     = connection.prepareStatement(query);
                        statement.setString(1, departmentNo);
                        statement.setString(2, chambersDate);
                        statement.setString(3, notes);
                        statement.setString(4, deviceId);
                        // executeUpdate returns the number of rows inserted, so any positive count
                        // is treated as success.
                        if (statement.executeUpdate() > 0) {
                            error                       = "successful";
                            isSuccess                   = true;
                        } else {
                            isSuccess                   = false;
                            error                       = "Invalid!";
                        }
                    }
                } catch (Exception ex) {
                    isSuccess                           = false;
                    // The exception text becomes the toast message, which is the only sign of a
                    // failed insert.
                    error                               = ex.toString();
                }
            } else  {
                error                                   = "يجب ادخال البيانات ... ";
                Snackbar.make(rootLayout, error, Snackbar.LENGTH_LONG).show();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... text) {
        }
        @Override
        protected void onPostExecute(String string) {
            // Runs on the UI thread and shows whatever doInBackground left in error, from the
            // success word to a full exception text.
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
            }
        }

    }

    /**
     * Wraps a custom undecorated dialog for choosing the next session date and notes. It stores
     * the dialog's notes and date views in the activity fields notesText and dateText, which
     * SaveChambersDayTask reads when the send button starts it.
     */
    public class NextDateDialog {
        public NextDateDialog() {
        }

        /**
         * Shows the dialog on the given activity, while the date picker and toasts always use this
         * outer activity regardless of the argument.
         */
        public void showDateDialog(AppCompatActivity activity) {
            try {
                final Dialog dialog                     = new Dialog(activity);
                // The title feature has to be requested before setContentView, which Dialog
                // requires for any window feature.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the back key does nothing and only the close or send labels
                // end the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_edit_next_date_issues);

                Window window                           = dialog.getWindow();
                // A transparent window background lets the layout's own shape show without the
                // default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);

                notesText                         = dialog.findViewById(R.id.ed_Nots);
                dateText                            = dialog.findViewById(R.id.te_a);
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens on today's date every time, not on a previously picked
                        // date.
                        final Calendar c    = Calendar.getInstance();
                        int year            = c.get(Calendar.YEAR);
                        int month           = c.get(Calendar.MONTH);
                        int day             = c.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(Slide_Chamber_03_Emp.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    @SuppressLint("SetTextI18n")
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // The month is shown unpadded after adding 1 to the
                                        // zero-based picker month, so month index 0 and day 7 give
                                        // -1-7. chambersDate receives the same unpadded text,
                                        // which the insert binds as Chambers_Day.
                                        dateText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                        chambersDate    = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                        // The send button checks this flag before starting the
                                        // insert.
                                        datePicked = 1;

                                    }
                                }, year, month, day);
                        datePickerDialog.show();
                    }
                });
                // Close dismisses without saving; a date picked before closing still leaves
                // datePicked and chambersDate set.
                TextView closeButton = dialog.findViewById(R.id.txa);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView sendButton = dialog.findViewById(R.id.txb);
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Without a picked date only a warning toast appears; the dialog is
                            // cancelled below in both cases.
                            if (datePicked == 1){
                                new SaveChambersDayTask().execute();
                            }else {
                                Toast.makeText(context,  "e : لم يتم تحديد الجلسة القادمة " ,
                                        Toast.LENGTH_LONG).show();
                            }
                        }catch (NullPointerException e){
                            e.getMessage();
                        }
                        dialog.cancel();

                    }
                });
                dialog.show();
            } catch (NullPointerException e){
                e.getMessage();
                Toast.makeText(context,  "عفوا.." , Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Binds SessionRecord items to cards and attaches per-row listeners. Each listener copies the
     * row's ids into the activity fields before opening another screen, dialog or task. The list
     * passed in is kept by reference, and a separate copy is made at construction.
     */
    public class SessionsAdapter extends BaseAdapter {

        public List<SessionRecord> sessionList;
        public Context context;
        ArrayList<SessionRecord>   sessionsCopy;

        private SessionsAdapter( List<SessionRecord> sessionList, Context context) {
            this.sessionList = sessionList;
            this.context = context;
            sessionsCopy = new ArrayList<SessionRecord>();
            sessionsCopy.addAll(sessionList);

        }
        @Override
        public int getCount() {
            // The count comes from sessionList, so it matches the list LoadSessionsTask built for
            // this adapter.
            return sessionList.size();
        }
        @Override
        public Object getItem(int location) {
            // Returns the boxed position, not a SessionRecord.
            return location;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled card through the SessionViewHolder stored in its tag, fills the text
         * views, colors the client and date cells, and replaces every click listener so each one
         * captures this call's position. The whole body sits in a NullPointerException handler. A
         * record whose decoded or compared field is null therefore leaves the card partly bound
         * and still returns it.
         */
        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            try {

                SessionViewHolder holder;
                // A new card is inflated and its views cached only when no recycled view is
                // offered; otherwise the holder in the tag saves all fifteen findViewById lookups.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView     = inflater.inflate(R.layout.slide_chamber_03_emp_card, parent, false);

                    holder          = new SessionViewHolder();
                    holder.numberView               = (TextView) convertView.findViewById(R.id.tx_Issues_no);
                    holder.firstView                = (TextView) convertView.findViewById(R.id.tx_Issues_01);
                    holder.secondView               = (TextView) convertView.findViewById(R.id.tx_Issues_02);
                    holder.thirdView                = (TextView) convertView.findViewById(R.id.tx_Issues_03);
                    holder.fourthView               = (TextView) convertView.findViewById(R.id.tx_Issues_04);
                    holder.stateView                = (TextView) convertView.findViewById(R.id.tx_Issues_05);
                    holder.resultView               = (TextView) convertView.findViewById(R.id.tx_Issues_06);
                    holder.sessionLink              = (TextView) convertView.findViewById(R.id.tx1);
                    holder.documentLink             = (TextView) convertView.findViewById(R.id.tx2);
                    holder.hearingLink              = (TextView) convertView.findViewById(R.id.tx3);
                    holder.reportLink               = (TextView) convertView.findViewById(R.id.tx4);
                    holder.roolButton               = (TextView) convertView.findViewById(R.id.tx5);
                    holder.nextDateButton           = (TextView) convertView.findViewById(R.id.tx6);
                    holder.clientView               = (TextView) convertView.findViewById(R.id.tx_Issues_Client);
                    holder.whatsappButton           = (TextView) convertView.findViewById(R.id.tx_wahts);
                    convertView.setTag(holder);
                } else {
                    holder = (SessionViewHolder)convertView.getTag();
                }
                // The text cells show the day, then the court-and-place block, case number and
                // type, subject, notes and client label, all prebuilt by LoadSessionsTask.
                holder.numberView.setText(      sessionList.get(position).getChambersDay());
                holder.firstView.setText(       sessionList.get(position).getIssueData());
                holder.secondView.setText(      sessionList.get(position).getIssueNumber());
                holder.thirdView.setText(       sessionList.get(position).getIssueSubject());
                holder.fourthView.setText(      sessionList.get(position).getNotes());
                holder.stateView.setText(       sessionList.get(position).getClientName());

                holder.equals(sessionList.get(position).getChambersDay());
                holder.equals(sessionList.get(position).getIssueData());
                holder.equals(sessionList.get(position).getIssueNumber());
                holder.equals(sessionList.get(position).getIssueSubject());
                holder.equals(sessionList.get(position).getNotes());
                holder.equals(sessionList.get(position).getClientName());
                holder.equals(sessionList.get(position).getClientsCount());
                holder.equals(sessionList.get(position).getRoolNum());
                holder.equals(sessionList.get(position).getOfficeText());

                // Integer.decode turns the count text into an int, for example 3. A count of 0
                // turns the client cell red with white text and shows a fixed string resource in
                // the result cell. Any other count shows the count itself on light gray with blue
                // text.
                int clients         = Integer.decode(sessionList.get(position).getClientsCount());
                if (clients == 0){
                    holder.stateView.setBackgroundColor(Color.RED);
                    holder.stateView.setTextColor(  Slide_Chamber_03_Emp.this.getResources().getColor(R.color.white));
                    holder.resultView.setText(      Slide_Chamber_03_Emp.this.getResources().getString(R.string.ser602));
                }else{
                    holder.stateView.setBackgroundColor(Color.LTGRAY);
                    holder.stateView.setTextColor(   Slide_Chamber_03_Emp.this.getResources().getColor(R.color.blue));
                    holder.resultView.setText(            sessionList.get(position).getClientsCount());
                }

                // Also overwrites the activity-wide chambersDay field on every bind, so it holds
                // the last bound row's date until a click sets it again.
                chambersDay  = sessionList.get(position).getChambersDay();
                // Both values are yyyy-MM-dd text, so string order equals date order; within one
                // month, day 05 sorts before 12 because 0 precedes 1. Today's row turns green, and
                // every other row ends up gray.
                if (currentDate.equals(chambersDay) ) {
                    holder.numberView.setBackgroundColor(Color.GREEN);
                }else {
                    if (currentDate.compareTo(chambersDay)<0) {
                        holder.numberView.setBackgroundColor(Color.YELLOW);
                        holder.numberView.setBackgroundColor(Color.GRAY);
                    }else if (currentDate.compareTo(chambersDay)>0) {
                        holder.numberView.setBackgroundColor(Color.GRAY);
                    }
                }

                // Session link: requires at least one client and refreshes chambersDayId and found
                // through loadChambersDay. It then opens Slide_Chamber_04 for today's or a past
                // session, while a future session only gets a toast and the handler returns before
                // any intent is built.
                holder.sessionLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ids are read from the record at click time, not bind time, so the
                        // activity fields describe the tapped row when the next screen, dialog or
                        // task reads them.
                        issueFileId                         = Integer.decode(sessionList.get(position).getIssuesFileId());
                        courtsId                            = Integer.decode(sessionList.get(position).getCourtsId());
                        placeId                             = Integer.decode(sessionList.get(position).getPlaceId());
                        int Clients                         = Integer.decode(sessionList.get(position).getClientsCount());
                        departmentNo                        = sessionList.get(position).getDepartmentNo();
                        chambersDay                         = sessionList.get(position).getChambersDay();
                        issueData                           = sessionList.get(position).getIssueData();

                        Intent intent                       ;
                        if (Clients>0) {
                            try {
                                // A synchronous query on the click thread; its result lands in
                                // chambersDayId and found, which are sent as extras below.
                                loadChambersDay(issueFileId, placeId, courtsId, departmentNo, chambersDay);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            if (currentDate.equals(chambersDay)) {
                                intent  = new Intent(getApplicationContext(),  Slide_Chamber_04 .class);
                                // جلسة اليوم
                            }else{ // الجلسات الغير يومية
                                // Reached only when the dates differ, so the less-or-equal test is
                                // true exactly for a future session, which shows the toast and
                                // returns. A past session falls to the else branch.
                                if (currentDate.compareTo(chambersDay)<=0) {
                                    if (currentDate.compareTo(chambersDay)< 0){
                                        Toast toast= Toast.makeText(getApplicationContext() ," " +
                                                "  لسه ميعاد الجلسة ...  ",Toast.LENGTH_SHORT);
                                        if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                                        toast.show();
                                    }
                                    return;
                                }else {        // الجلسات السابقة
                                    intent = new Intent(getApplicationContext(), Slide_Chamber_04.class);
                                }
                            }
                            // Only this link adds li_Found. The document and hearing links send
                            // the same extras without it, and the report link also omits the
                            // chambers day id.
                            intent.putExtra("userID",                   userId);
                            intent.putExtra("user_chackID",             userCheckId);
                            intent.putExtra("Issues_FilesID",           issueFileId);
                            intent.putExtra("PlaceID",                  placeId);
                            intent.putExtra("JudicialChambers_Day_ID",  chambersDayId);
                            intent.putExtra("Issues_data",              issueData);
                            intent.putExtra("CourtsID",                 courtsId);
                            intent.putExtra("DepartmentNo",             departmentNo );
                            intent.putExtra("ChambersDay",              chambersDay );
                            intent.putExtra("li_Found",             found);

                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

                        } else {
                            Toast toast= Toast.makeText(getApplicationContext()," يجب اضافة موكل على الدعوى اولا..",
                                    Toast.LENGTH_SHORT);
                            if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                            toast.show();
                        }
                    }
                });

                // Document link: same date rules as the session link, but gated on the record's
                // details count instead of its clients count, and it opens Slide_Chamber_05.
                holder.documentLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        issueFileId                         = Integer.decode(sessionList.get(position).getIssuesFileId());
                        courtsId                            = Integer.decode(sessionList.get(position).getCourtsId());
                        placeId                             = Integer.decode(sessionList.get(position).getPlaceId());
                        int li_found                        = Integer.decode(sessionList.get(position).getDetailsCount());
                        departmentNo                        = sessionList.get(position).getDepartmentNo();
                        chambersDay                         = sessionList.get(position).getChambersDay();
                        issueData                           = sessionList.get(position).getIssueData();

                        Intent intent;
                        if (li_found>0) {

                            try {
                                loadChambersDay(issueFileId, placeId, courtsId, departmentNo, chambersDay);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            if (currentDate.equals(chambersDay)) {                                     // جلسة اليوم
                                intent                  = new Intent(getApplicationContext(),
                                        Slide_Chamber_05.class);
                            }else{                          // الجلسات الغير يومية
                                if (currentDate.compareTo(chambersDay)<=0) {
                                    if (currentDate.compareTo(chambersDay)< 0){
                                        Toast toast= Toast.makeText(getApplicationContext() ," " +
                                                "  لسه ميعاد الجلسة ...  ",Toast.LENGTH_SHORT);
                                        if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                                        toast.show();
                                    }
                                    return;
                                }else {                     // الجلسات السابقة
                                    intent = new Intent(getApplicationContext(),  Slide_Chamber_05.class);
                                }
                            }
                            intent.putExtra("userID",                   userId);
                            intent.putExtra("user_chackID",             userCheckId);
                            intent.putExtra("Issues_FilesID",           issueFileId);
                            intent.putExtra("PlaceID",                  placeId);
                            intent.putExtra("JudicialChambers_Day_ID",  chambersDayId);
                            intent.putExtra("Issues_data",              issueData);
                            intent.putExtra("CourtsID",                 courtsId);
                            intent.putExtra("DepartmentNo",             departmentNo );
                            intent.putExtra("ChambersDay",              chambersDay );

                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                        } else {
                            Toast toast;
                                toast= Toast.makeText(getApplicationContext() ,  "يجب ادخال تفاصيل الجلسة اولا..",
                                        Toast.LENGTH_SHORT);
                            if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                            toast.show();
                        }
                    }
                });

                // Hearing link: same gating on the details count and same date handling as the
                // document link, opening Slide_Chamber_06.
                holder.hearingLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        issueFileId                         = Integer.decode(sessionList.get(position).getIssuesFileId());
                        courtsId                            = Integer.decode(sessionList.get(position).getCourtsId());
                        placeId                             = Integer.decode(sessionList.get(position).getPlaceId());
                        int li_found                        = Integer.decode(sessionList.get(position).getDetailsCount());
                        departmentNo                        = sessionList.get(position).getDepartmentNo();
                        chambersDay                         = sessionList.get(position).getChambersDay();
                        issueData                           = sessionList.get(position).getIssueData();

                        Intent intent;
                        if (li_found>0) {

                            try {
                                loadChambersDay(issueFileId, placeId, courtsId, departmentNo, chambersDay);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            if (currentDate.equals(chambersDay)) {
                                intent                  = new Intent(getApplicationContext(),
                                                                     Slide_Chamber_06.class);
                            }else{
                                if (currentDate.compareTo(chambersDay)<=0) {
                                        if (currentDate.compareTo(chambersDay) < 0) {
                                            Toast toast = Toast.makeText(getApplicationContext(), " " +
                                                    "  لسه ميعاد الجلسة ...  ", Toast.LENGTH_SHORT);
                                            if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                                            toast.show();
                                        }
                                        return;
                                } else {                    // الجلسات السابقة
                                    intent = new Intent(getApplicationContext(), Slide_Chamber_06.class);
                                }
                            }
                            intent.putExtra("userID",                   userId);
                            intent.putExtra("user_chackID",             userCheckId);
                            intent.putExtra("Issues_FilesID",           issueFileId);
                            intent.putExtra("PlaceID",                  placeId);
                            intent.putExtra("JudicialChambers_Day_ID",  chambersDayId);
                            intent.putExtra("Issues_data",              issueData);
                            intent.putExtra("CourtsID",                 courtsId);
                            intent.putExtra("DepartmentNo",             departmentNo );
                            intent.putExtra("ChambersDay",              chambersDay );

                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                        } else {
                            Toast toast;
                                toast = Toast.makeText(getApplicationContext() ,  "يجب ادخال تفاصيل الجلسة اولا..",
                                        Toast.LENGTH_SHORT);
                            if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                            toast.show();
                        }
                    }
                });

                // Report link has no count gate and no loadChambersDay call, so it sends no
                // chambers day id. The same today, past and future rules decide whether
                // Slide_Chambeer_066 opens.
                holder.reportLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            issueFileId                     = Integer.decode(sessionList.get(position).getIssuesFileId());
                            courtsId                        = Integer.decode(sessionList.get(position).getCourtsId());
                            placeId                         = Integer.decode(sessionList.get(position).getPlaceId());
                            departmentNo                    = sessionList.get(position).getDepartmentNo();
                            chambersDay                     = sessionList.get(position).getChambersDay();
                            issueData                       = sessionList.get(position).getIssueData();
                            Intent intent;
                            if (currentDate.equals(chambersDay)) {// جلسة اليوم
                                intent              = new Intent(getApplicationContext(),
                                        Slide_Chambeer_066.class);
                            }else{  // الجلسات الغير يومية
                                if (currentDate.compareTo(chambersDay)<=0) {
                                    if (currentDate.compareTo(chambersDay)< 0){
                                        Toast toast= Toast.makeText(getApplicationContext() ," " +
                                                "  لسه ميعاد الجلسة ...  ",Toast.LENGTH_SHORT);
                                        if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                                        toast.show();
                                    }
                                    return;
                                }else {     // الجلسات السابقة
                                    intent = new Intent(getApplicationContext(), Slide_Chambeer_066.class);
                                }
                            }
                            intent.putExtra("userID",           userId);
                            intent.putExtra("user_chackID",     userCheckId);
                            intent.putExtra("Issues_FilesID",   issueFileId);
                            intent.putExtra("PlaceID",          placeId);
                            intent.putExtra("Issues_data",      issueData);
                            intent.putExtra("CourtsID",         courtsId);
                            intent.putExtra("DepartmentNo",     departmentNo );
                            intent.putExtra("ChambersDay",      chambersDay );

                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_open_enter,   R.anim.activity_open_exit);
                    }
                });
                // Roll button: stores the row ids, refreshes chambersDayId through
                // loadChambersDay, then opens the roll number prompt that updates the row matched
                // by those fields.
                holder.roolButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                issueFileId                 = Integer.decode(sessionList.get(position).getIssuesFileId());
                                courtsId                    = Integer.decode(sessionList.get(position).getCourtsId());
                                placeId                     = Integer.decode(sessionList.get(position).getPlaceId());
                                departmentNo                = sessionList.get(position).getDepartmentNo();
                                chambersDay                 = sessionList.get(position).getChambersDay();
                                issueData                   = sessionList.get(position).getIssueData();
                                try {
                                    loadChambersDay(issueFileId, placeId, courtsId, departmentNo, chambersDay);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                showRoolDialog();

                            }
                });
                // Sets only the case, court, place and department fields used by
                // SaveChambersDayTask's insert; the date comes from the dialog's picker, not from
                // this row.
                holder.nextDateButton.setOnClickListener(new View.OnClickListener() {              // تحديد الجلسة القادمة
                            @Override
                            public void onClick(View view) {
                                issueFileId                     = Integer.decode(sessionList.get(position).getIssuesFileId());
                                courtsId                        = Integer.decode(sessionList.get(position).getCourtsId());
                                placeId                         = Integer.decode(sessionList.get(position).getPlaceId());
                                departmentNo                    = sessionList.get(position).getDepartmentNo();

                                        NextDateDialog nextSessionDate = new NextDateDialog();
                                        nextSessionDate.showDateDialog(Slide_Chamber_03_Emp.this);


                            }
                });

                // Client view: allowed only when userCheckId is 0 and the row has both clients and
                // details. It opens Slide_Chamber_04_AvoMe with issueData rebuilt as the case
                // number, the original issue text and the session day on separate lines.
                holder.clientView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent;
                                int clientsCount                  = Integer.decode(sessionList.get(position).getClientsCount());
                                int detailsCount                = Integer.decode(sessionList.get(position).getDetailsCount());
                                issueFileId             = Integer.decode(sessionList.get(position).getIssuesFileId());
                                courtsId                = Integer.decode(sessionList.get(position).getCourtsId());
                                placeId                 = Integer.decode(sessionList.get(position).getPlaceId());
                                departmentNo            = sessionList.get(position).getDepartmentNo();
                                chambersDay             = sessionList.get(position).getChambersDay();
                                issueData               = sessionList.get(position).getIssueData();

                                if (userCheckId == 0){
                                    // The non-short-circuit & evaluates both int comparisons,
                                    // which has no side effect here; both counts must be positive
                                    // to proceed.
                                    if ((clientsCount > 0) & (detailsCount > 0) ) {

                                        departmentNo                    = sessionList.get(position).getDepartmentNo();
                                        chambersDay                     = sessionList.get(position).getChambersDay();

                                        issueData                       = sessionList.get(position).getIssueData();
                                        String number                   = sessionList.get(position).getIssueNumber();
                                        issueData       = number + "\n" + issueData  + "\nجلسة : "+ chambersDay;

                                        intent                          = new Intent(getApplicationContext(),  Slide_Chamber_04_AvoMe.class);
                                        intent.putExtra("userID",                   userId);
                                        intent.putExtra("user_chackID",             userCheckId);
                                        intent.putExtra("Issues_FilesID",           issueFileId);
                                        intent.putExtra("PlaceID",                  placeId);
                                        intent.putExtra("Issues_data",              issueData);
                                        intent.putExtra("CourtsID",                 courtsId);
                                        intent.putExtra("DepartmentNo",             departmentNo );
                                        intent.putExtra("ChambersDay",              chambersDay );

                                        startActivity(intent);
                                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

                                    } else {
                                        Toast toast = Toast.makeText(getApplicationContext(),
                                                "عفوا.. \n" +
                                                        "ربما بم تقم بادخال تفاصيل الجلسة..\n " +
                                                        "او لم تقم باضافة موكل على الدعوى ..",
                                                Toast.LENGTH_SHORT);
                                        if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                                        toast.show();
                                    }
                                }else{

                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            "مسموح فقط لصاحب المكتب...",
                                            Toast.LENGTH_SHORT);
                                    if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                                    toast.show();
                                }
                            }

                });

                // Share button: under the same user and count checks as the client view, it loads
                // the order notes synchronously, starts LoadClientsTask for the spinner, and opens
                // the share dialog. The dialog's issueData is reduced to the case number and
                // session day.
                holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int clientsCount                  = Integer.decode(sessionList.get(position).getClientsCount());
                                int detailsCount                = Integer.decode(sessionList.get(position).getDetailsCount());
                                issueFileId             = Integer.decode(sessionList.get(position).getIssuesFileId());
                                courtsId                = Integer.decode(sessionList.get(position).getCourtsId());
                                placeId                 = Integer.decode(sessionList.get(position).getPlaceId());
                                departmentNo            = sessionList.get(position).getDepartmentNo();
                                chambersDay             = sessionList.get(position).getChambersDay();
                                issueData               = sessionList.get(position).getIssueData();

                                if (userCheckId == 0){
                                    if ((clientsCount > 0) & (detailsCount > 0) ) {

                                        departmentNo                    = sessionList.get(position).getDepartmentNo();
                                        chambersDay                     = sessionList.get(position).getChambersDay();
                                        String number                   = sessionList.get(position).getIssueNumber();
                                        issueData                       = number +"\n" +
                                                                           "جلسة : "+ chambersDay;

                                        try {
                                            // The order strings are ready before showShareDialog
                                            // receives them by value, because this lookup runs on
                                            // the same thread and returns first.
                                            loadOrderDetails(issueFileId, placeId, chambersDay );
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }

                                        // Runs in the background, and its onPostExecute sets the
                                        // adapter on clientSpinner. showShareDialog assigns
                                        // clientSpinner first, because this click handler finishes
                                        // before any onPostExecute can run on the UI thread.
                                        new LoadClientsTask().execute();
                                        ShareDialog sharingApp                     = new ShareDialog();
                                        // The empty from string leaves a blank line after the
                                        // greeting in the shared message.
                                        sharingApp.showShareDialog(Slide_Chamber_03_Emp.this, ""     , issueData , orderOffice_string,orderLitigant_string,finalDisposition_string,chambersNots_string  );
                                    } else {
                                        Toast toast = Toast.makeText(getApplicationContext(),
                                                "عفوا.. \n" +
                                                        "ربما بم تقم بادخال تفاصيل الجلسة..\n " +
                                                        "او لم تقم باضافة موكل على الدعوى ..",
                                                Toast.LENGTH_SHORT);
                                        if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                                        toast.show();
                                    }
                                }else{
                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            "مسموح فقط لصاحب المكتب...",
                                            Toast.LENGTH_SHORT);
                                    if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.custom_button_brownh);
                                    toast.show();
                                }
                             }

                });

                // Result cell: when the row has no clients, it opens Show_Clients_Issues for the
                // case and place; otherwise it only shows a one-letter toast.
                holder.resultView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    issueFileId                 = Integer.decode(sessionList.get(position).getIssuesFileId());
                                    Integer.decode(sessionList.get(position).getCourtsId());
                                    placeId                     = Integer.decode(sessionList.get(position).getPlaceId());
                                    sessionList.get(position).getDepartmentNo();
                                    issueData                   = sessionList.get(position).getIssueData();

                                    int clients                 = Integer.decode(sessionList.get(position).getClientsCount());
                                        if (clients == 0){
                                            Intent intent = null;
                                            intent  = new Intent(getApplicationContext(), Show_Clients_Issues.class );

                                            intent.putExtra("userID",               userId);
                                            intent.putExtra("user_chackID",         userCheckId);
                                            intent.putExtra("PlaceID",              placeId);
                                            intent.putExtra("Issues_FilesID",       issueFileId);
                                            intent.putExtra("Issues_data",          issueData);

                                            startActivity(intent);
                                            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                                        }else{
                                            Toast.makeText(context, "e", Toast.LENGTH_SHORT).show();

                                     }
                                }
                });
            } catch(NullPointerException e){
                e.getMessage();
            }
            return convertView;
        }


        /**
         * Caches the card's fifteen views and is stored in the card's tag, so a recycled card
         * skips the lookups.
         */
        public class SessionViewHolder {

            TextView   numberView;
            TextView   firstView;
            TextView   secondView;
            TextView   thirdView;
            TextView   fourthView;
            TextView   stateView;
            TextView   resultView;
            TextView   sessionLink;
            TextView   documentLink;
            TextView   hearingLink;
            TextView   reportLink;
            TextView   roolButton;
            TextView   nextDateButton;
            TextView   clientView;
            TextView   whatsappButton;
        }
    }

    /**
     * Rebuilds sessions from the session view for the month and year typed into the inputs. It
     * filters on User_App_ID when userCheckId is 0 and on App_Emp_ID when userCheckId is positive.
     * Each row becomes one SessionRecord whose display strings combine several columns with
     * labels, followed by the raw ids and counts that the row listeners decode. onPostExecute then
     * installs a new adapter and puts the month, year and row count in the title.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadSessionsTask extends AsyncTask<String, String, String> {
        String message                = "يرجى تحديث التطبيق...!";
        Boolean isSuccess           = false;
        /**
         * Left unset when userCheckId is negative, since neither branch below applies, and the
         * failure that follows is caught with isSuccess left false.
         */
        String query;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // A fresh list per run, so a reload never appends to rows from an earlier month.
            sessions = new ArrayList<SessionRecord>( );

            try {
                if (connection == null) {
                    isSuccess                   = false;
                }else{

                    // Both branches bind the same userId; they differ only in which column it is
                    // compared to.
                    if (userCheckId == 0){

                        queryUserId                     = userId;
                        query                           = "select  Place_Name , Place_Disc , OrderOffice , Place_Name , Rool_Num , " +
                                "Count_Chambers_Day , cast(LastChambersDay as date ) as LastChambersDay , User_App_ID , App_Emp_ID , Issues_Files_ID , " +
                                "Place_ID ,Courts_ID , Courts_Name , Count_Clients_Issues ,Clients_Name , Issues_Files_No , Issues_Files_Subject , " +
                                "Judicial_Department_No ,Issues_Type_Name ,cast(Chambers_Day as date ) as Chambers_Day ,Chambers_Nots " +
                                "From  V_Get_Issues_Judicial_Chambers_Day_Emp where User_App_ID  = '" + queryUserId + "' and Month  = ?" +
                                " and Year  = ?" +
                                " ORDER BY ChambersDay ";

                    } else if(userCheckId > 0){
                        queryUserId                     = userId;
                        query                           = "select  Place_Name , Place_Disc , OrderOffice ," +
                                "Place_Name ,  Rool_Num , Count_Chambers_Day , cast(LastChambersDay as date ) as LastChambersDay , User_App_ID ," +
                                "App_Emp_ID , Issues_Files_ID , Place_ID ,Courts_ID , Courts_Name , Count_Clients_Issues ,Clients_Name , Issues_Files_No , " +
                                "Issues_Files_Subject , Judicial_Department_No ,Issues_Type_Name ,cast(Chambers_Day as date ) as Chambers_Day ,Chambers_Nots " +
                                "From  V_Get_Issues_Judicial_Chambers_Day_Emp where App_Emp_ID  = '" + queryUserId + "' and " +
                                        "Month  = ? and " +
                                        "Year  = ? ORDER BY ChambersDay ";
                        }

                    // Month and year are bound from the inputs as typed, for example 3 rather than
                    // 03 after setCurrentDate fills them.
                    PreparedStatement statement     = connection.prepareStatement(query);      // Create statement.
                    statement.setString(1, monthInput.getText().toString());
                    statement.setString(2, yearInput.getText().toString());
                    // A local result set, separate from the activity's shared resultSet field that
                    // the other queries reassign.
                    ResultSet resultSet             = statement.executeQuery();

                    if (resultSet != null) {
                        // A row that fails while being read is printed and skipped, so one bad row
                        // does not stop the rest from loading.
                        while (resultSet.next()) {
                            try {
                                // Argument order is fixed by the SessionRecord constructor;
                                // getView and the row listeners read the values back through
                                // getters such as getChambersDay and getClientsCount.
                                sessions.add(new SessionRecord(     resultSet.getString("Chambers_Day"),
                                                                    resultSet.getString("Courts_Name")+
                                                                       "\n رقم الدائرة : - " +
                                                                       resultSet.getString("Judicial_Department_No")+
                                                                    " //  رول رقم : " +
                                                                    resultSet.getString("Rool_Num")+ "\n" + resultSet.getString("Place_Name"),

                                                                    "رقم الدعوى : - "+ resultSet.getString("Issues_Files_No") + " --  "+
                                                                    resultSet.getString("Issues_Type_Name"),

                                                                    "موضوع الدعوى :\n" + resultSet.getString("Issues_Files_Subject"),
                                                                    resultSet.getString("Chambers_Nots"),

                                                                    resultSet.getString("Judicial_Department_No"),

                                                                    "الموكل : - " +  resultSet.getString("Clients_Name"),
                                                                    resultSet.getString("Issues_Files_ID"),
                                                                    resultSet.getString("Courts_ID"),
                                                                    resultSet.getString("Place_ID"),
                                                                    resultSet.getString("Count_Clients_Issues"),            // عدد العملاء
                                                                    resultSet.getString("Rool_Num"),
                                                                    resultSet.getString("OrderOffice"),
                                                                    "مكتب " + resultSet.getString("Place_Name")+
                                                                    "\n"+ resultSet.getString("Place_Disc")
                                        ));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        statement.close();
                        // Success is set even for zero rows, so an empty month still installs an
                        // empty adapter and shows a count of 0 in the title.
                        isSuccess                = true;
                        message                  = "Data found!";
                    } else {
                        isSuccess                = false;
                        message                  = "No Data found!";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter writeError = new StringWriter();                       // Write stack trace as string
                e.printStackTrace(new PrintWriter(writeError));
                isSuccess = false;
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String message) {
            // On failure, the previous adapter and title stay as they were.
            if (isSuccess) {
                try {
                    // A new adapter per load, holding this run's list, which the activity field
                    // sessions also points to.
                    sessionsAdapter                                 = new SessionsAdapter(sessions, context);   // Set adapter.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);            // Set choice mode.
                   sessionCount                                     = sessionsAdapter.getCount();
                    listView.setAdapter(sessionsAdapter);                                    // Set adapter.
                    titleText.setText("جلسات شهر : " + monthInput.getText().toString() +
                            "     سنة : " + yearInput.getText().toString() + "\n" +
                            "عدد الجلسات : - " +  sessionCount);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Loads the clients of the case and place last chosen in the list for queryUserId, builds a
     * SimpleAdapter that shows each client's name, and sets it on clientSpinner. The query text is
     * built when the task is constructed, so it uses the field values current at that moment.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadClientsTask extends AsyncTask<Void, String, String> {
        Boolean isSuccess           = false;
        /**
         * Built from queryUserId, issueFileId and placeId, which the share button sets just before
         * constructing this task.
         */
        String query                = "select * from Get_Clients_Whats where User_App_ID  = '" + queryUserId + "' and " +
                "Issues_Files_ID  = '" + issueFileId + "' and Place_ID  = '" + placeId + "'";
        List<Map<String, String>>   clientsList     = null;
        @Override
        protected void onPreExecute() {
            // Created on the UI thread just before doInBackground, so the background loop always
            // has a list to add to.
            clientsList                 = new ArrayList<>();
        }
        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Uses the shared connection without a null check. A null connection raises a
                // NullPointerException, caught below, which leaves isSuccess false and leads to
                // the connection toast.
                Statement statement             = connection.createStatement();
                resultSet                       = statement.executeQuery(query);
                while (resultSet.next()) {
                    // Each client becomes a map with ClientsID and ClientsName, and
                    // ShareDialog.onItemSelected reads ClientsName back from it.
                    Map<String, String > item   = new HashMap<>();
                    item.put("ClientsID",       resultSet.getString("Clients_ID"));
                    item.put("ClientsName",     resultSet.getString("Clients_Name"));
                    clientsList.add(item);
                }
                // Only the name is mapped, into the tx_eg_a_name view of each spinner row.
                String[]                    from    =  {"ClientsName"};
                int[]                       to      =  {R.id.tx_eg_a_name};

                clientsAdapter                      =   new SimpleAdapter(Slide_Chamber_03_Emp.this,
                                                        clientsList,
                                                        R.layout.lawes_main_card_01,
                                                        from,       to);
                statement .cancel();
                isSuccess                           = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... text) {
        }
        @Override
        protected void onPostExecute(String string) {
            // Set even on failure, in which case clientsAdapter is whatever an earlier run left,
            // or null.
            clientSpinner.setAdapter(clientsAdapter);
            if (isSuccess) {
            } else {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a dialog with a client spinner and four note fields prefilled from the order strings,
     * each locked until its switch is turned on. Its send button assembles a greeting with the
     * chosen client's name, messageData and the enabled notes, and hands the text to a share
     * intent aimed at one package. The class also acts as the spinner's listener to track the
     * chosen client.
     */
    public class ShareDialog implements AdapterView.OnItemSelectedListener  {
        public void showShareDialog(AppCompatActivity activity, String from, String messageData, String orderOffice_string, String orderLitigant_string, String finalDisposition_string, String chambersNots_string) {
            try {
                final Dialog dialog                 = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_send_wathsclientx);

                Window window                       = dialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);

                // Assigned here, before LoadClientsTask's onPostExecute runs and fills this
                // spinner with the client names.
                clientSpinner                       = dialog.findViewById(R.id.issuesmainSpinner);
                clientSpinner.setOnItemSelectedListener(this);

                // Each of the four fields starts disabled and shows its order string, and only
                // becomes editable when its switch is turned on.
                Switch switchButton_01   =        dialog.findViewById(R.id.switch_btn_1);     //  طلبات المكتب
                final EditText orderOffice  = dialog.findViewById(R.id.ed_ed_Order_Office);    // طلبات المكتب
                orderOffice.setEnabled(false);
                                   orderOffice      .setText(orderOffice_string);

                Switch switchButton_02  =  dialog.findViewById(R.id.switch_btn_2);   //  طلبات الخصم
                final EditText orderLitigant = dialog.findViewById(R.id.ed_Order_litigant);   //    طلبات الخصم
                                    orderLitigant       .setEnabled(false);
                                    orderLitigant       .setText(orderLitigant_string);

                Switch switchButton_03   =   dialog.findViewById(R.id.switch_btn_3);  //  قرار المحكمة
                final EditText    finalDisposition     = dialog.findViewById(R.id.ed_Final_Disposition);   // قرار المحكمة
                                    finalDisposition    .setEnabled(false);
                                    finalDisposition    .setText(finalDisposition_string);

                Switch switchButton_04  =  dialog.findViewById(R.id.switch_btn_4);   //  راى المكتب
                final EditText chambersNots =  dialog.findViewById(R.id.ed_Chambers_Nots);   //    راى المكتب
                                    chambersNots        .setEnabled(false);
                                    chambersNots        .setText(chambersNots_string);

                // Switch state 1 means the section is included and its field becomes editable; 2
                // means a dash is sent in its place. The other three switches and fields follow
                // the same pattern.
                switchButton_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean on          = ((Switch) v).isChecked();
                        if (on) {
                            officeSwitchState = 1;
                            Toast.makeText(context,"Switch is on....", Toast.LENGTH_LONG).show();
                                    orderOffice.setEnabled(true);
                        }else {
                            officeSwitchState = 2;
                            Toast.makeText(context,"Switch is off....", Toast.LENGTH_LONG).show();
                            orderOffice         .setEnabled(false);
                        }
                    }
                });
                // Second switch drives discountSwitchState and the litigant field, with the same 1
                // and 2 convention.
                switchButton_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean on          = ((Switch) v).isChecked();
                        if (on) {
                            discountSwitchState = 1;
                            Toast.makeText(context,"Switch is on....", Toast.LENGTH_LONG).show();
                            orderLitigant.setEnabled(true);
                        }else {
                            discountSwitchState = 2;
                            Toast.makeText(context,"Switch is off....", Toast.LENGTH_LONG).show();
                            orderLitigant       .setEnabled(false);
                        }
                    }
                });

                // Third switch drives verdictSwitchState and the final disposition field.
                switchButton_03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean on          = ((Switch) v).isChecked();
                        if (on) {
                            verdictSwitchState = 1;
                            Toast.makeText(context,"Switch is on....", Toast.LENGTH_LONG).show();
                            finalDisposition.setEnabled(true);
                        }else {
                            verdictSwitchState = 2;
                            Toast.makeText(context,"Switch is off....", Toast.LENGTH_LONG).show();
                            finalDisposition   .setEnabled(false);
                        }
                    }
                });
                // Fourth switch drives officeNoteSwitchState and the chambers notes field.
                switchButton_04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean on          = ((Switch) v).isChecked();
                        if (on) {
                            officeNoteSwitchState = 1;
                            Toast.makeText(context,"Switch is on....", Toast.LENGTH_LONG).show();
                            chambersNots.setEnabled(true);
                        }else {
                            officeNoteSwitchState = 2;
                            Toast.makeText(context,"Switch is off....", Toast.LENGTH_LONG).show();
                            chambersNots        .setEnabled(false);
                        }
                    }
                });

                // Builds and sends the message. A section whose switch state is still 0 is left as
                // it was, so it keeps the text from an earlier send or falls back to a dash
                // through the null checks below.
                TextView sendButton = dialog.findViewById(R.id.txb);
                sendButton  .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ordersOffice_string;
                        String ordersLitigant_string;
                        String  verdict               ;
                        String  remark                   ;



                        // With only the first switch on and its field holding some text,
                        // officeNote becomes the section label, a newline and that text, while the
                        // other three become dashes.
                        if (     officeSwitchState == 1){
                            ordersOffice_string         = orderOffice.getText().toString() ;
                            officeNote                  = "طلبات المكتب"+"\n"+ ordersOffice_string  ;
                        }else if(officeSwitchState == 2){
                            ordersOffice_string         = "-";
                            officeNote                  = "-" ;
                        }

                                                // طلبات الخصم
                        if (     discountSwitchState == 1){
                            ordersLitigant_string           = orderLitigant.getText().toString() ;
                            discountNote                    = "طلبات الخصم : "+"\n"+ ordersLitigant_string;
                        }else if(discountSwitchState == 2){
                            ordersLitigant_string           = "-";
                            discountNote                    = "-";
                        }
                                                // قرار المحكمة
                        if (     verdictSwitchState == 1){
                            verdict                         = finalDisposition.getText().toString() ;
                            verdictNote                     = " قرار المحكمة : "+"\n"+ verdict;
                        }else if(verdictSwitchState == 2){
                            verdict                         = "-";
                            verdictNote                     = "-";
                        }
                                                // راى المكتب
                        if (     officeNoteSwitchState == 1){
                            remark                          = chambersNots.getText().toString() ;
                            officeRemark                    = "راى المكتب : "+"\n"+ remark;
                        }else if(officeNoteSwitchState == 2){
                            remark                          = "-" ;
                            officeRemark                    = "-"  ;
                        }

                        // These fallbacks matter on the first send, because untouched switches
                        // leave the fields null. Without them, a null officeNote would throw at
                        // concat, and a null later section would appear as the text null.
                        if (officeNote == null  ){
                            officeNote                   = "-";
                        }
                        if (discountNote == null  ){
                            discountNote                   = "-";
                        }
                        if (verdictNote  == null  ){
                            verdictNote                     = "-";
                        }
                        if (officeRemark  == null  ){
                            officeRemark                    = "-";
                        }

                        // Sections are joined with single newlines in the order of the four
                        // switches; with every switch off, the result is four dashes on four
                        // lines.
                        combinedNotes   = officeNote. concat("\n" +  discountNote).concat("\n" +
                                verdictNote)
                                .concat("\n" + officeRemark) ;

                        // A preview toast of the assembled notes, shown before the share sheet
                        // opens.
                        Toast.makeText(context,combinedNotes, Toast.LENGTH_LONG).show();

                        // Greeting, the from text, the client name, messageData, a divider and the
                        // notes, followed by fixed closing lines.
                        String message = "مرحبا... \n"+
                            from + "\n" +
                            "الاستاذ :   " + selectedClientName + "\n"+
                            "يشرفنى ان ابلغكم ...\n" +
                            "بخصوص دعوتكم طرفنا :  \n "
                                + messageData +
                            "\n-----------------------------\n" +
                                combinedNotes +"\n\n"+
                            "من خلال التطبيق افوسميس بلس . \n"+
                            "http://play.google.com/store/apps/details?id=com.pelvitix.nas\n"+
                            "معنا نرتقى سويا..";

                        PackageManager pm=getPackageManager();
                        try {
                            Intent sharingIntent            = new Intent("android.intent.action.SEND");
                            sharingIntent.setType("text/plain");

                            // getPackageInfo throws NameNotFoundException when the target package
                            // is not installed, which skips the share and shows the install toast
                            // instead.
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                            // Restricting the intent to that package means the chooser offers only
                            // that package's targets.
                            sharingIntent.setPackage("com.whatsapp");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
                            startActivity(Intent.createChooser(sharingIntent, "Share with"));
                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(context, "Please install WhatApp.",
                                    Toast.LENGTH_LONG).show();
                        }


                    }
                });

                ((TextView) dialog.findViewById(R.id.txa)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the dialog without resetting the switch states or note
                        // fields, which carry over to the next share dialog.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }catch (NullPointerException e){
                e.getMessage();
                Toast.makeText(context,  "عفوا.." , Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Reads the chosen row's map from clientsAdapter by position; the cast holds because
         * LoadClientsTask stores HashMap items.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> hashMap              = (HashMap<String, String>) clientsAdapter.getItem(position);
            selectedClientName                           = hashMap.get("ClientsName");
        }

        /**
         * No selection leaves selectedClientName as it was, possibly null, which then appears as
         * the text null in the greeting.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}

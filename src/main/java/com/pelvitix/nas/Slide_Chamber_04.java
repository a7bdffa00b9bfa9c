/*
 * Edits the record of one court session for a case file, reading and writing a remote database
 * directly over JDBC from an Android activity. Intent extras identify the file, place, court,
 * department and session day. When a record already exists, its fields and radio choice are loaded
 * into the form and the edit action is offered; otherwise the save button and add action are
 * shown. The radio group sets chamberType and caseStatus, which the insert and update tasks write.
 * After a successful write, follow-up tasks mark the chamber and the file as closed. Every task
 * reads the activity's fields and its single shared connection, which onCreate opens and onDestroy
 * closes.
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

/**
 * The inner AsyncTask classes are non-static, so they read and write these activity fields
 * directly, both from doInBackground and from onPostExecute.
 */
public class Slide_Chamber_04 extends AppCompatActivity {

    /**
     * Anchor for the Snackbar messages that the update task shows.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * One connection shared by every query and task. It stays null when the device is offline or
     * opening it fails, and each query path checks for null before use.
     */
    Connection connection;
    /**
     * Holds the result of whichever load method ran last; each query replaces it.
     */
    ResultSet resultSet;
    /**
     * The insert, update and delete tasks assign their prepared statement here as well as to a
     * local variable.
     */
    Statement statement;
    FloatingActionButton sendButton;
    TextView caseText, deleteText, issuesText;
    /**
     * notesInput lives in the next-date dialog, not the main layout, so it stays null until that
     * dialog has been shown once.
     */
    EditText orderOfficeField, litigantField, dispositionField, notesField, notesInput;
    RadioButton option1Radio, option2Radio, option3Radio, option4Radio;
    /**
     * nextDate is built by the date picker as year-month-day, with a 1-based month and no zero
     * padding.
     */
    String deviceId, issuesData, chambersDay, nextDate, departmentNo;
    /**
     * chambersFound is the "li_Found" extra; a value above 0 means a session record already exists
     * and the screen opens in edit mode.
     */
    int userCheckId, userId, issuesFileId, placeId, courtsId, chambersFound, chambersDayId;
    /**
     * Set only by loadLastChambersDay from Last_ID. While it is 0 the delete task refuses to run.
     */
    int lastChamberId = 0;
    /**
     * 0 means no radio option has been chosen yet. The insert task turns 0 into 4, but the update
     * task rejects it.
     */
    int chamberType = 0;
    /**
     * Written as Judicial_Chambers_Case. Options 1 to 3 set it to 2 and option 4 sets it back to
     * 1. A value of 2 makes the post-save step close the chamber.
     */
    int caseStatus = 1;
    ProgressDialog progressDialog;
    TextView dateText;
    /**
     * Alias for the activity, so lambdas and inner classes can pass it where a Context is needed.
     */
    final Context context = this;
    /**
     * Set to 1 once a date is chosen in the next-date dialog; the dialog's send action checks it.
     */
    int datePicked = 0;


    @SuppressLint({"HardwareIds", "SetTextI18n", "RestrictedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_04);
        // Keeps the soft keyboard hidden when the screen opens, even though the form has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A connection is requested only when NetworkChecker reports the device as connected.
        // Otherwise connection stays null and the same toast is shown.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e3) {
            e3.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("تفاصيل الجلسة..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // The device's ANDROID_ID, stored in the AndPcID column by both insert tasks.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Bundle.getInt returns 0 for a missing key. The tasks treat a 0 place, file or court id
        // as missing data and write nothing.
        Intent intent = getIntent();
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        issuesFileId = intent.getExtras().getInt("Issues_FilesID");
        placeId = intent.getExtras().getInt("PlaceID");
        chambersDayId = intent.getExtras().getInt("JudicialChambers_Day_ID");
        issuesData = intent.getExtras().getString("Issues_data");
        courtsId = intent.getExtras().getInt("CourtsID");
        departmentNo = intent.getExtras().getString("DepartmentNo");
        chambersDay = intent.getExtras().getString("ChambersDay");
        chambersFound = intent.getExtras().getInt("li_Found");

        issuesText = (TextView) findViewById(R.id.tx_issues);
        // The header shows the case data with the session day appended on a new line.
        issuesText.setText(issuesData + "\n" + "جلسة : -" + chambersDay);

        deleteText = (TextView) findViewById(R.id.tx_delate);

        orderOfficeField = (EditText) findViewById(R.id.ed_ed_Order_Office);
        litigantField = (EditText) findViewById(R.id.ed_Order_litigant);
        dispositionField = (EditText) findViewById(R.id.ed_Final_Disposition);
        notesField = (EditText) findViewById(R.id.ed_Chambers_Nots);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
        option1Radio = (RadioButton) findViewById(R.id.ob_01);
        option2Radio = (RadioButton) findViewById(R.id.ob_02);
        option3Radio = (RadioButton) findViewById(R.id.ob_03);
        option4Radio = (RadioButton) findViewById(R.id.ob_04);

        caseText = (TextView) findViewById(R.id.tx_case);

        sendButton = (FloatingActionButton) findViewById(R.id.but_Send);
        // Existing record: hide the save button and fill the form from the database. New record:
        // show the save button with a tooltip pointing at it.
        if (chambersFound > 0) {
            sendButton.setVisibility(View.INVISIBLE);

            try {

                // loadChamberDetails declares SQLException, so the call has to be wrapped here,
                // even though the method catches its own query errors. It runs before the
                // RadioGroup listener is attached, so checking a radio button inside it does not
                // fire that listener.
                loadChamberDetails(issuesFileId, placeId, courtsId, departmentNo, chambersDay);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            sendButton.setVisibility(View.VISIBLE);
            // The tooltip sits above the send button and closes when tapped outside, but not when
            // it is tapped itself.
            com.tooltip.Tooltip.Builder tooltip = new com.tooltip.Tooltip.Builder(sendButton, R.style.Tooltip3);
            tooltip.setCancelable(true);
            tooltip.setDismissOnClick(false);
            tooltip.setCornerRadius(3F);
            tooltip.setGravity(Gravity.TOP);
            tooltip.setText("حفظ");
            tooltip.show();
        }

        // حذف البيانات
        deleteText = (TextView) findViewById(R.id.tx_delate);
        // Only a user whose userCheckId is 0 gets the delete confirmation. A positive value gets a
        // refusal toast, and a negative value gets nothing.
        deleteText.setOnClickListener(view -> {

            if (userCheckId == 0) {
                Toast.makeText(getApplicationContext(), "choice:    ", Toast.LENGTH_SHORT).show();
                showDeleteConfirm();

            } else if (userCheckId > 0) {
                Toast.makeText(getApplicationContext(), "من صلاحيات صاحب المكتب", Toast.LENGTH_SHORT).show();

            }

        });

        sendButton = (FloatingActionButton) findViewById(R.id.but_Send);
        // Saving from the floating button behaves exactly like the add menu item: insert, then
        // close the chamber if the chosen option calls for it.
        sendButton.setOnClickListener(view -> {

            InsertChamberTask insertTask = new InsertChamberTask();
            insertTask.closeAfterInsert = true;
            insertTask.execute();// حفظ بيانات الجلسة


        });

//define a click event listener for RadioGroup
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Options 1 to 3 record a concluded session, so caseStatus becomes 2. Option 4 keeps
            // the case open, with caseStatus 1, and asks for the next session date.
            switch (checkedId) {
                case R.id.ob_01:
                    chamberType = 1;
                    caseStatus = 2;
                    break;
                case R.id.ob_02:
                    chamberType = 2;
                    caseStatus = 2;
                    break;
                case R.id.ob_03:
                    chamberType = 3;
                    caseStatus = 2;
                    break;
                case R.id.ob_04:
                    chamberType = 4;
                    caseStatus = 1;
                    // The dialog is given this activity directly, because the lambda's "this" is
                    // the enclosing activity.
                    new NextDateDialog().showDialog(this);// تجديد الجلسة
                    break;
                default:
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the shared connection once the activity is finished.
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the latest session for the file in Get_Last_Chambers_Day. It stores that session's
     * id in lastChamberId for deletion and shows its date in caseText. The delete link is shown
     * only when the row's Judicial_Chambers_List_ID is 0 and hidden when it is positive. If no row
     * matches, nothing changes.
     */
    @SuppressLint("SetTextI18n")
    public void loadLastChambersDay(int IssuesFilesID, int PlaceID, int CourtsID, String JudicialDepartmentNo) {


        // Casting to date makes getString return only the date part, without a time.
        String SelectQueryFile = "select Last_ID ,Judicial_Chambers_List_ID , cast(LastChambersDay as date ) as LastChambersDay " +
                " From Get_Last_Chambers_Day" +
                " where Issues_Files_ID             = ?" +
                " and Place_ID                = ?" +
                " and Courts_ID               = ?" +
                " and Judicial_Department_No             = ? ";

        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                PreparedStatement statement = connection.prepareStatement(SelectQueryFile);
                statement.setInt(1, IssuesFilesID);
                statement.setInt(2, PlaceID);
                statement.setInt(3, CourtsID);
                statement.setString(4, JudicialDepartmentNo);
                resultSet = statement.executeQuery();

                if (resultSet.next()) {
                    lastChamberId = resultSet.getInt("Last_ID");
                    int lastListaChamberTypeid = resultSet.getInt("Judicial_Chambers_List_ID");
                    String lastListaChamberDate = resultSet.getString("LastChambersDay");
                    caseText.setText(getResources().getString(R.string.label_18) + lastListaChamberDate);

                    // A positive list id hides deletion; exactly 0 shows it. A negative id leaves
                    // the current visibility unchanged.
                    if (lastListaChamberTypeid > 0) {
                        deleteText.setVisibility(View.INVISIBLE);
                    } else if (lastListaChamberTypeid == 0) {
                        deleteText.setVisibility(View.VISIBLE);
                    }


                }

                statement.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the first session row that matches all five keys, including the session day. It
     * copies the four text columns into the form and restores the radio choice together with
     * chamberType and caseStatus. When no row matches, the form stays empty.
     */
    public void loadChamberDetails(int IssuesFilesID, int PlaceID, int CourtsID, String JudicialDepartmentNo, String ChambersDay) throws SQLException {

        String SelectQueryFile = "select " +
                "Issues_Judicial_Chambers_Order_Office " +
                ",Issues_Judicial_Chambers_Order_litigant " +
                ",Final_Disposition " +
                ",Issues_Judicial_Chambers_Nots " +
                ",Judicial_Chambers_Type " +
                " From Issues_Judicial_Chambers_List" +
                " where Issues_Files_ID             = ?" +
                " and Place_ID                = ?" +
                " and Courts_ID               = ?" +
                " and Judicial_Department_No  = ?" +
                " and Chambers_Day            = ? ";


        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                PreparedStatement statement = connection.prepareStatement(SelectQueryFile);
                statement.setInt(1, IssuesFilesID);
                statement.setInt(2, PlaceID);
                statement.setInt(3, CourtsID);
                statement.setString(4, JudicialDepartmentNo);
                statement.setString(5, ChambersDay);
                resultSet = statement.executeQuery();

                if (resultSet.next()) {

                    String AdjudicationFor = resultSet.getString("Issues_Judicial_Chambers_Order_Office");
                    String AdjudicationAgainst = resultSet.getString("Issues_Judicial_Chambers_Order_litigant");
                    String FinalDisposition = resultSet.getString("Final_Disposition");
                    String Notes = resultSet.getString("Issues_Judicial_Chambers_Nots");
                    int chType = resultSet.getInt("Judicial_Chambers_Type");


                    orderOfficeField.setText(AdjudicationFor);
                    litigantField.setText(AdjudicationAgainst);
                    dispositionField.setText(FinalDisposition);
                    notesField.setText(Notes);


                    // Types 1 to 3 restore caseStatus 2 along with the radio. Type 4 leaves
                    // caseStatus at its current value, which is 1 on a fresh screen. Any other
                    // value checks no radio and leaves chamberType at 0.
                    if (chType == 1) {
                        option1Radio.setChecked(true);
                        chamberType = 1;
                        caseStatus = 2;
                    } else if (chType == 2) {
                        option2Radio.setChecked(true);
                        chamberType = 2;
                        caseStatus = 2;

                    } else if (chType == 3) {
                        option3Radio.setChecked(true);
                        chamberType = 3;
                        caseStatus = 2;

                    } else if (chType == 4) {  //تأجيل
                        option4Radio.setChecked(true);
                        chamberType = 4;

                        // For a postponed session, this also loads the latest session so its date
                        // is shown and deletion can be enabled.
                        loadLastChambersDay(issuesFileId, PlaceID, CourtsID, JudicialDepartmentNo);

                    }
                }
                statement.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }


    /**
     * Asks for confirmation before deleting the latest session day. Declining only shows a toast.
     * Confirming starts the delete task and shows a toast straight away, before the task has
     * finished.
     */
    public void showDeleteConfirm() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(" avosmis plus ..");
        dialog.setMessage("" + " هل متأكد من حذف الجلسة ؟؟" + " \n" + "و لن يتم ارجاعها مرة اخرى ....");

        dialog.setNegativeButton(" لا ارغب",
                (dialogInterface, i) -> Toast.makeText(getApplicationContext(), "فيما بعد...", Toast.LENGTH_LONG).show());


        dialog.setPositiveButton("نعم أرغب ",
                (dialogInterface, i) -> {

                    new DeleteChamberDayTask().execute();// حذف بيانات الجلسة
                    Toast.makeText(context, "Avosmis+ ..\nنأسف لما حدث .. ", Toast.LENGTH_LONG).show();

                }
        );
        dialog.show();

    }


    /**
     * Called after a successful insert. It empties the form and hides the send button so the same
     * record is not saved twice from this screen.
     */
    @SuppressLint("RestrictedApi")
    public void clearFields() {

        orderOfficeField.setText("");
        litigantField.setText("");
        dispositionField.setText("");
        notesField.setText("");
        sendButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Builds the pop-up that schedules the next session. It stores its notes field and date label
     * in the activity's notesInput and dateText fields, and the picked date in nextDate.
     */
    public class NextDateDialog {

        public void showDialog(AppCompatActivity activity) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the dialog closes only through its own close and send labels.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_edit_next_date_issues);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                notesInput = (EditText) dialog.findViewById(R.id.ed_Nots);

                dateText = (TextView) dialog.findViewById(R.id.te_a);
                dateText.setOnClickListener(view -> {

                    // The picker opens on today's date.
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePicker = new DatePickerDialog(Slide_Chamber_04.this, (view1, year1, monthOfYear, dayOfMonth) -> {
                        // DatePickerDialog reports months from 0, hence the +1: picking the first
                        // month of the year gives month 1 in the stored text.
                        dateText.setText(year1 + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        nextDate = year1 + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        datePicked = 1;
                    }, year, month, day);
                    datePicker.show();


                });


                //----------------------- اغلاق البوب اب ------------------------
                TextView txa = (TextView) dialog.findViewById(R.id.txa);
                // Closes the pop-up without saving anything.
                txa.setOnClickListener(v -> dialog.dismiss());
                //-------------------------- ارسال ---------------------------
                TextView txb = (TextView) dialog.findViewById(R.id.txb);
                // Saves only after a date has been picked; otherwise a toast asks for one. The
                // dialog is cancelled in both cases.
                txb.setOnClickListener(v -> {
                    try {

                        if (datePicked == 1) {

                            // The task reads notesInput when it is constructed, so the notes typed
                            // so far are captured before the dialog closes.
                            new SaveChamberDayTask().execute();// حفظ بيانات تجديد الجلسة
                        } else {
                            Toast.makeText(context, "e : " + "لم يتم تحديد الجلسة القادمة ", Toast.LENGTH_LONG).show();
                        }


                    } catch (NullPointerException e) {
                        e.getMessage();
                    }
                    dialog.cancel();
                });

                dialog.show();

            } catch (NullPointerException e1) {
                e1.getMessage();
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }

        }

    }

    //************************ حفظ بيانات الجلسة **************************
    @SuppressLint("StaticFieldLeak")
    public class InsertChamberTask extends AsyncTask<Void, String, String> {

        Boolean succeeded = false;
        /**
         * The post-insert close step runs only when this is true; both callers in this activity
         * set it.
         */
        boolean closeAfterInsert = false;
        String result = "";

        /**
         * These initializers run in the constructor, on the UI thread, so doInBackground works
         * from a snapshot of the form instead of touching views off the main thread.
         */
        String orderOffice = orderOfficeField.getText().toString().trim();
        String litigant = litigantField.getText().toString().trim();
        String disposition = dispositionField.getText().toString().trim();
        String notes = notesField.getText().toString().trim();

        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {

            // With no radio choice, the session is stored as type 4.
            if (chamberType == 0) {
                chamberType = 4;
            }

            // Order office, litigant and disposition must be non-blank, and the place, file and
            // court ids non-zero. Notes and the department number are not checked.
            if (orderOffice.trim().length() != 0 &&
                    chamberType != 0 &&
                    litigant.trim().length() != 0 &&
                    disposition.trim().length() != 0 &&
                    placeId != 0 &&
                    issuesFileId != 0 &&
                    courtsId != 0) {

                try {
                    if (connection == null) {
                        result = "Check Your Internet Access!";
                    } else {
                        // Fifteen columns but fourteen placeholders: AndPcType is always the
                        // literal '1', so the parameters after it shift by one, and index 13 is
                        // the chamber type while 14 is the recording user.
                        String query = "INSERT INTO Issues_Judicial_Chambers_List ("
                                + "Issues_Judicial_Chambers_Day_ID"
                                + ",Issues_Files_ID"
                                + ",Place_ID"
                                + ",Courts_ID"
                                + ",Judicial_Department_No"
                                + ",Chambers_Day"
                                + ",Issues_Judicial_Chambers_Order_Office"
                                + ",Issues_Judicial_Chambers_Order_litigant"
                                + ",Final_Disposition"
                                + ",Issues_Judicial_Chambers_Nots"
                                + ",Judicial_Chambers_Case"
                                + ",AndPcID"
                                + ",AndPcType"
                                + ",Judicial_Chambers_Type"
                                + ",Record_User" +
                                ")"
                                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,'1',?,?);";

                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        statement = preparedStatement;
                        // chambersDayId ties this record to the session-day row that was passed in
                        // through the intent.
                        preparedStatement.setInt(1, chambersDayId);
                        preparedStatement.setInt(2, issuesFileId);
                        preparedStatement.setInt(3, placeId);
                        preparedStatement.setInt(4, courtsId);
                        preparedStatement.setString(5, departmentNo);
                        preparedStatement.setString(6, chambersDay);
                        preparedStatement.setString(7, orderOffice);
                        preparedStatement.setString(8, litigant);
                        preparedStatement.setString(9, disposition);
                        preparedStatement.setString(10, notes);
                        preparedStatement.setInt(11, caseStatus);
                        preparedStatement.setString(12, deviceId);
                        preparedStatement.setInt(13, chamberType);
                        preparedStatement.setInt(14, userId);

                        // Success is counted only when at least one row was written; a zero count
                        // is reported as "Invalid!".
                        if (preparedStatement.executeUpdate() > 0) {

                            succeeded = true;
                            result = "successful";
                        } else {
                            succeeded = false;
                            result = "Invalid!";
                        }
                        preparedStatement.close();
                    }
                } catch (Exception e) {
                    // the insert did not complete, so nothing was written
                    succeeded = false;
                    result = "Invalid!";
                    // doInBackground runs off the main thread, so the toast is posted to the UI
                    // thread.
                    runOnUiThread(() -> Toast.makeText(context, result, Toast.LENGTH_LONG).show());
                }
            } else {

                result = "يجب ادخال البيانات ... ";
                // Shown when the required fields or ids are missing; nothing is sent to the
                // database.
                runOnUiThread(() -> Toast.makeText(context, result, Toast.LENGTH_LONG).show());
            }
            return result;

        }

        /**
         * Runs on the UI thread. After a successful insert it clears the form. If closing is
         * enabled and the session concluded, it starts the task that closes the chamber, and for
         * types 1 to 3 also the task that updates the file status. Example: option 2 gives
         * chamberType 2 and caseStatus 2, so both tasks run and the closed toast appears. Option 4
         * gives chamberType 4 and caseStatus 1, so neither runs.
         */
        protected void onPostExecute(String result) {

            if (succeeded) {
                clearFields();
                if (closeAfterInsert && (caseStatus == 2 || chamberType == 1 || chamberType == 2 || chamberType == 3)) {
                    new CloseChamberTask().execute(); // اغلاق الدائرة القضائية
                    if (caseStatus == 2) {
                        Toast.makeText(getApplicationContext(), "تم اغلاق الدائرة القضائية ", Toast.LENGTH_SHORT).show();
                    }
                    if (chamberType == 1 || chamberType == 2 || chamberType == 3) {
                        new UpdateFileStatusTask().execute(); // تحديث بيانات حالة الملف
                    }
                }
            }
        }
    }

    //************************ حفظ بيانات الجلسة اخر **************************
    @SuppressLint("StaticFieldLeak")
    public class UpdateChamberTask extends AsyncTask<Void, String, String> {

        Boolean succeeded = false;
        String result = "";

        String orderOffice = orderOfficeField.getText().toString().trim();
        String litigant = litigantField.getText().toString().trim();
        String disposition = dispositionField.getText().toString().trim();
        String notes = notesField.getText().toString().trim();


        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {

            // Unlike the insert task, a chamberType of 0 is rejected here rather than turned into
            // 4.
            if (orderOffice.trim().length() != 0 &&
                    litigant.trim().length() != 0 &&
                    disposition.trim().length() != 0 &&
                    placeId != 0 &&
                    issuesFileId != 0 &&
                    courtsId != 0 &&
                    chamberType != 0) {

                try {
                    if (connection == null) {
                        result = "Check Your Internet Access!";
                    } else {
                        String query = "UPDATE Issues_Judicial_Chambers_List SET "
                                + " Issues_Judicial_Chambers_Order_Office     = ?"
                                + " ,Issues_Judicial_Chambers_Order_litigant   = ?"
                                + " ,Final_Disposition               = ?"
                                + " ,Issues_Judicial_Chambers_Nots   = ?"
                                + " ,Judicial_Chambers_Case          = ?"
                                + " ,Judicial_Chambers_Type          = ?"
                                + " WHERE Issues_Files_ID              = ?"
                                + " and Place_ID                    = ?"
                                + " and Courts_ID                   = ?"
                                + " and Judicial_Department_No      = ?"
                                + " and Issues_Judicial_Chambers_Day_ID      = ?";

                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        statement = preparedStatement;
                        // The six SET values come first, then the five WHERE keys, in the same
                        // order as the placeholders in the query.
                        preparedStatement.setString(1, orderOffice);
                        preparedStatement.setString(2, litigant);
                        preparedStatement.setString(3, disposition);
                        preparedStatement.setString(4, notes);
                        preparedStatement.setInt(5, caseStatus);
                        preparedStatement.setInt(6, chamberType);
                        preparedStatement.setInt(7, issuesFileId);
                        preparedStatement.setInt(8, placeId);
                        preparedStatement.setInt(9, courtsId);
                        preparedStatement.setString(10, departmentNo);
                        preparedStatement.setInt(11, chambersDayId);

                        // If no row matches the keys, zero rows change and the result is
                        // "Invalid!".
                        if (preparedStatement.executeUpdate() > 0) {

                            succeeded = true;
                            result = "successful";
                        } else {
                            succeeded = false;
                            result = "Invalid!";
                        }
                        preparedStatement.close();
                    }
                } catch (Exception e) {
                    succeeded = false;
                    result = "Invalid!";

                }


            } else {

                result = "يجب ادخال البيانات ... ";
                // Missing data is reported in a Snackbar on the coordinator layout.
                runOnUiThread(() -> Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show());
            }
            return result;
        }

        /**
         * Shows the result, then applies the same close rules as the insert task but with no flag
         * to turn them off. A caseStatus of 2, or a type from 1 to 3, closes the chamber; types 1
         * to 3 also update the file status.
         */
        protected void onPostExecute(String result) {

            if (succeeded) {
                //Show successful message
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                if (caseStatus == 2 || chamberType == 1 || chamberType == 2 || chamberType == 3) {
                    new CloseChamberTask().execute(); // اغلاق الدائرة القضائية
                    if (caseStatus == 2) {
                        Snackbar.make(coordinatorLayout, "تم اغلاق الدائرة القضائية ", Snackbar.LENGTH_LONG).show();
                    }
                    if (chamberType == 1 || chamberType == 2 || chamberType == 3) {
                        new UpdateFileStatusTask().execute(); // تحديث بيانات حالة الملف
                    }
                }
            }
        }
    }

    //************************** تجديد الجلسة **************************
    @SuppressLint("StaticFieldLeak")
    public class SaveChamberDayTask extends AsyncTask<Void, String, String> {

        Boolean succeeded = false;
        String result = "";
        /**
         * Read when the task is constructed, on the UI thread, from the dialog's notes field.
         */
        String notes = notesInput.getText().toString().trim();

        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {

           // Only the three ids are checked here; the dialog has already required a picked date
           // before starting this task.
           if (placeId !=0 && issuesFileId !=0 && courtsId !=0){

                try {
                    if (connection == null) {
                        result = "Check Your Internet Access!";
                    } else {
                        String query = "INSERT INTO Issues_Judicial_Chambers_Day ("
                                + "Issues_Files_ID"
                                + ",Place_ID"
                                + ",Courts_ID"
                                + ",Judicial_Department_No"
                                + ",Chambers_Day"
                                + ",App_Emp_ID"
                                + ",Chambers_Nots"
                                + ",AndPcID"
                                + ",AndPcType"
                                + ",Record_User" +
                                ")"
                                + "VALUES(?,?,?,?,?,'0',?,?,'1',?);";

                        PreparedStatement statement = connection.prepareStatement(query);
                        statement.setInt(1, issuesFileId);
                        statement.setInt(2, placeId);
                        statement.setInt(3, courtsId);
                        statement.setString(4, departmentNo);
                        // The picked date is sent as text in the year-month-day form built by the
                        // picker.
                        statement.setString(5, nextDate);
                        statement.setString(6, notes);
                        statement.setString(7, deviceId);
                        statement.setInt(8, userId);

                        if (statement.executeUpdate() > 0) {

                            succeeded = true;
                            result = "successful";
                        } else {
                            succeeded = false;
                            result = "Invalid!";
                        }


                    }
                } catch (Exception e) {
                    succeeded = false;
                    result = "Invalid!";
                }
            } else {

                result = "يجب ادخال البيانات ... ";
                runOnUiThread(() -> Toast.makeText(context, result, Toast.LENGTH_SHORT).show());
            }
            // The value returned here is null, so onPostExecute shows the result field instead of
            // its parameter.
            return null;
        }

        protected void onPostExecute(String result) {

            // Shown whatever the outcome: success, "Invalid!", a connection message, or the
            // missing-data text.
            Toast.makeText(context, this.result, Toast.LENGTH_SHORT).show();
        }
    }

    //************************ حذف بيانات الجلسة **************************
    @SuppressLint("StaticFieldLeak")
    public class DeleteChamberDayTask extends AsyncTask<Void, String, String> {

        Boolean succeeded = false;
        String result = "";
        /**
         * Deletes one row by primary id; the file, place and court ids are only checked for being
         * non-zero.
         */
        String deleteQuery = "DELETE from Issues_Judicial_Chambers_Day  where  Issues_Judicial_Chambers_Day_ID = ?";

        protected void onPreExecute() {

        }

        protected String doInBackground(Void... params) {

            // lastChamberId is non-zero only after loadLastChambersDay has found a row, so on a
            // new record this always takes the missing-data branch.
            if (placeId !=0 && issuesFileId !=0 && courtsId !=0 && lastChamberId !=0){

                try {
                    if (connection == null) {
                        result = "Check Your Internet Access!";
                    } else {

                        PreparedStatement preparedStatement = connection.prepareStatement(deleteQuery);
                        statement = preparedStatement;
                        preparedStatement.setInt(1, lastChamberId);

                        if (preparedStatement.executeUpdate() > 0) {

                            succeeded = true;
                            result = "successful";
                        } else {
                            succeeded = false;
                            result = "Invalid!";
                        }


                    }
                } catch (Exception e) {
                    succeeded = false;
                    result = "Invalid!";
                }
            } else {

                result = "يجب ادخال البيانات ... ";
                runOnUiThread(() -> Toast.makeText(context, result, Toast.LENGTH_LONG).show());
            }
            return result;
        }

        protected void onPostExecute(String result) {

            // Only success is reported here. A failed delete shows nothing beyond the toast
            // already shown by the confirmation dialog.
            if (succeeded) {
                //Show successful message
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    //************************** تحديث حالة الملف بعد اغلاق الدائرة القضائية تلقائيا **************************
    @SuppressLint("StaticFieldLeak")
    public class UpdateFileStatusTask extends AsyncTask<Void, String, String> {

        Boolean succeeded = false;
        String result = "";

        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {

            // Only the file and place ids are checked, although the update itself filters on the
            // file id alone.
            if (issuesFileId != 0 && placeId != 0) {

                try {
                    if (connection == null) {
                        result = "Check Your Internet Access!";
                    } else {
                        String query = "UPDATE Issues_Files SET "
                                + " Issues_Files_Status = '2'"
                                + "WHERE Issues_Files_ID  = ?";
                        PreparedStatement statement = connection.prepareStatement(query);
                        statement.setInt(1, issuesFileId);
                        if (statement.executeUpdate() > 0) {

                            succeeded = true;
                            result = "successful";
                        } else {
                            succeeded = false;
                            result = "Invalid!";
                        }
                        statement.close();

                    }
                } catch (Exception e) {
                    succeeded = false;
                    result = "Invalid!";

                }


            } else {

                result = "يجب ادخال البيانات ... ";
                runOnUiThread(() -> Toast.makeText(context, result, Toast.LENGTH_LONG).show());
            }
            return result;
        }

        /**
         * Silent on success; only a failure message is shown.
         */
        protected void onPostExecute(String result) {
            if (!succeeded) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    //************************** اغلاق دائرة قضائية بعد عقد كل الجاسات **************************
    @SuppressLint("StaticFieldLeak")
    public class CloseChamberTask extends AsyncTask<Void, String, String> {

        Boolean succeeded = false;
        String result = "";

        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {

            // Checks only the file and place ids; a court id of 0 would still reach the query.
            if (issuesFileId != 0 && placeId != 0) {

                try {
                    if (connection == null) {
                        result = "Check Your Internet Access!";
                    } else {
                        String query = "UPDATE Issues_Judicial_Chambers SET "
                                + " Judicial_Chambers_Case = '2'"
                                + "WHERE Issues_Files_ID  = ?"
                                + " and Place_ID  = ?"
                                + " and Courts_ID  = ?"
                                + " and Judicial_Department_No  = ?";
                        PreparedStatement statement = connection.prepareStatement(query);
                        statement.setInt(1, issuesFileId);
                        statement.setInt(2, placeId);
                        statement.setInt(3, courtsId);
                        statement.setString(4, departmentNo);
                        // A count of zero means no chamber row matched the four keys and is
                        // reported as "Invalid!".
                        if (statement.executeUpdate() > 0) {

                            succeeded = true;
                            result = "successful";
                        } else {
                            succeeded = false;
                            result = "Invalid!";
                        }
                        statement.close();

                    }
                } catch (Exception e) {
                    succeeded = false;
                    result = "Invalid!";

                }


            } else {

                result = "يجب ادخال البيانات ... ";
                runOnUiThread(() -> Toast.makeText(context, result, Toast.LENGTH_LONG).show());
            }
            return result;
        }

        /**
         * Like the file-status task, it reports only failures.
         */
        protected void onPostExecute(String result) {
            if (!succeeded) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        // Mirrors the send-button choice made in onCreate: add for a new record, edit for an
        // existing one. A negative chambersFound matches neither branch, so the menu keeps its
        // inflated visibility.
        if (chambersFound == 0) {
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_add).setVisible(true);
        } else if (chambersFound > 0) {
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_edit).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exit finishes the screen with a closing animation. Add repeats the send button's insert.
        // Edit runs the update task.
        int id = item.getItemId();
        //---------------- اغلاق -------------------
        if (id == R.id.action_exit) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
            return true;
        }
        //-------------- اظافة -------------------------
        if (id == R.id.action_add) {
            InsertChamberTask insertTask = new InsertChamberTask();
            insertTask.closeAfterInsert = true;
            insertTask.execute();// حفظ بيانات الجلسة

            return true;
        }

        //------------------ تعديل ----------------------------
        if (id == R.id.action_edit) {
            // The update task snapshots the form at this moment, so edits made after tapping are
            // not included.
            new UpdateChamberTask().execute();// تعديل بيانات الجلسة

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

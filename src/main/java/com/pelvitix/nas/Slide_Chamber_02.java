/*
 * Lets a user record the day a court session is set for one issue file, and who it goes to, then
 * opens the search screen. onCreate reads the file, place and user ids from the launching Intent,
 * opens a shared JDBC connection when the network check passes, and wires the views.
 * ConnectionCheckTask runs from onCreate, onStart and onRestart; when the connection exists it
 * starts LoadUnionsTask, which fills the employee spinner, whose selection sets unionsId.
 * onAttachedToWindow looks up the court and department, the date picker or setToday sets
 * chambersDay, and SaveChambersTask inserts the row only once all of these are set.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.tooltip.Tooltip;

public class Slide_Chamber_02 extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener {

    final Context context = this;
    /**
     * Ids arrive as Intent extras; an int left at 0 means not set, which SaveChambersTask checks
     * before it inserts anything.
     */
    int issuesFilesId;
    int placeId;
    int userId;
    int unionsId;
    /**
     * Parent user id for the employee query in LoadUnionsTask, taken from userId or userCheckId in
     * onCreate.
     */
    int upperId;
    int userCheckId;
    int courtsId;
    SimpleAdapter unionsAdapter;
    FloatingActionButton sendButton;
    FloatingActionButton sessionsButton;
    TextView issuesText;
    EditText notesEdit;
    TextView dayLabel;
    Spinner unionsSpinner;
    TextView dayText;
    String issuesData;
    String androidId;
    private int year;
    private int month;
    private int dayOfMonth;
    /**
     * Chosen session day as yyyy-MM-dd; it stays null until setToday or the date picker runs, and
     * a null value blocks the save.
     */
    String chambersDay;
    ProgressDialog progressDialog;
    String departmentNo;
    private CoordinatorLayout coordinatorLayout;
    /**
     * One connection shared by every query and task in this activity; it is closed in onDestroy.
     */
    Connection connection;
    Statement statement;
    ResultSet resultSet;
    /**
     * Runs when the user confirms the picker and stores the picked fields, so the dialog reopens
     * on them. DatePicker months start at 0, hence month + 1 in the text. The text is then parsed
     * and formatted again with yyyy-MM-dd, which pads single digits, so a value ending in -3-7
     * becomes -03-07 in chambersDay. If parsing fails, cal keeps the current time and today's date
     * is used.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            Slide_Chamber_02.this.year = year;
            Slide_Chamber_02.this.month = month;
            dayOfMonth = day;
            dayText.setText(new StringBuilder().append(Slide_Chamber_02.this.year).append("-").append(Slide_Chamber_02.this.month + 1).append("-")
                    .append(Slide_Chamber_02.this.dayOfMonth).append(" "));
            String inputDate = dayText.getText().toString().trim();
            // Parsing the date
            SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(dateParser.parse(inputDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Format the date
            // To specific format
            chambersDay = dateParser.format(cal.getTime());
            dayText.setText(chambersDay);
        }

    };

    // Loads the court and the department number of the issue file
    @SuppressLint("SetTextI18n")
    public void loadCourtInfo(int issuesFilesId, int placeId) throws SQLException {

        // Only rows whose Judicial_Chambers_Case is '1' for this file and place are matched.
        String query = "select Courts_ID ,Courts_Name ,Judicial_Department_No , Issues_Files_No_New , Issues_Judicial_Chambers_Nots   From V_Get_Issues_Judicial_Chambers where Issues_Files_ID  = '" + issuesFilesId + "' and Place_ID  = '" + placeId + "' and Judicial_Chambers_Case  = '1'";

        try {
            // With no connection the method only shows a toast, and courtsId and departmentNo keep
            // their values (0 and null at first), which later blocks saving.
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ",
                        Toast.LENGTH_LONG).show();
            } else {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);
                // Only the first matching row is used; if none is found the earlier values stay.
                if (resultSet.next()) {
                    int courtsId = resultSet.getInt("Courts_ID");
                    String departmentNo = resultSet.getString("Judicial_Department_No");
                    this.courtsId = courtsId;
                    this.departmentNo = departmentNo;
                }
                statement.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Reset All Fields

    public void resetForm() {
        // chambersDay is not cleared here, so a save after a reset still uses the last chosen day.
        notesEdit.setText("");
        dayText.setText("حدد التاريخ");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Runs on the UI thread once the window is attached, after onCreate has set
            // issuesFilesId and placeId from the Intent.
            loadCourtInfo(issuesFilesId, placeId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_02);

        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //--connect to the base
        try {
            // The connection is only requested when the network check passes; otherwise connection
            // stays null and every later query step is skipped or reports the error.
            if(NetworkChecker.isConnected(context)){
                connection = DatabaseConnector.getConnection();
            }else{
                Toast.makeText(context, " خطأ فى الاتصال...",
                        Toast.LENGTH_LONG).show();
            }

        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...",
                    Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // Device id stored with each saved row in the AndPcID column.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent in = getIntent();
        // Receiving the data from previous activity
        userId = in.getExtras().getInt("userID");
        userCheckId = in.getExtras().getInt("user_chackID");
        issuesFilesId = in.getExtras().getInt("Issues_FilesID");
        placeId = in.getExtras().getInt("PlaceID");
        issuesData = in.getExtras().getString("Issues_data");
        // A userCheckId of 0 falls back to the user's own id; a positive value is used as is; a
        // negative value leaves upperId at 0.
        if (userCheckId == 0) {

            upperId = userId;
        } else if (userCheckId > 0) {

            upperId = userCheckId;
        }

        issuesText = findViewById(R.id.tx_issues);
        issuesText.setText(issuesData);

        unionsSpinner = findViewById(R.id.unionsSpinner);
        unionsSpinner.setOnItemSelectedListener(this);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        notesEdit = findViewById(R.id.ed_Nots);
        sendButton = findViewById(R.id.but_Send);

        Tooltip.Builder saveTooltip = new Tooltip.Builder(sendButton, R.style.Tooltip3);
        saveTooltip.setCancelable(false);
        saveTooltip.setDismissOnClick(false);
        saveTooltip.setCornerRadius(3.0F);
        saveTooltip.setGravity(Gravity.BOTTOM);
        saveTooltip.setText("حفظ");
        saveTooltip.show();
        dayLabel = findViewById(R.id.tx_data2);
        dayText = findViewById(R.id.ed_Issues_Judicial_Chambers_Day);
        dayLabel.setText("توزيع الجلسة ليوم ");
        sessionsButton = findViewById(R.id.flop_all);
        Tooltip.Builder sessionsTooltip = new Tooltip.Builder(sessionsButton, R.style.Tooltip4);
        sessionsTooltip.setCancelable(false);
        sessionsTooltip.setDismissOnClick(false);
        sessionsTooltip.setCornerRadius(5.0F);
        sessionsTooltip.setGravity(Gravity.BOTTOM);
        sessionsTooltip.setText("الجلسات");
        sessionsTooltip.show();
        // calling async Task class
        new ConnectionCheckTask().execute();
        //------------------------------------------------------------------------------------------------
        sessionsButton = findViewById(R.id.flop_all);
        // Passes the ids on to the search screen; courtsId and departmentNo are sent as they are
        // at click time, possibly still 0 and null if the court lookup found nothing.
        sessionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),
                        Searsh_Issues_01.class);
                // sending data to new activity
                i.putExtra("userID", userId);
                i.putExtra("user_chackID", userCheckId);
                i.putExtra("Issues_FilesID", issuesFilesId);
                i.putExtra("PlaceID", placeId);
                i.putExtra("CourtsID", courtsId);
                i.putExtra("DepartmentNo", departmentNo);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);


            }
        });
        //---------------------------------------------------------------------------
        sendButton = findViewById(R.id.but_Send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new task each time, because an AsyncTask can run only once.
                new SaveChambersTask().execute();
            }
        });
        dayText = findViewById(R.id.ed_Issues_Judicial_Chambers_Day);
        dayText.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")

            public void onClick(View v) {
                // setToday fills year, month and dayOfMonth first, so the picker opens on today
                // and chambersDay already holds today even if the dialog is cancelled.
                setToday();
                showDialog(100);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                // Closing here ends the connection shared by all tasks of this activity.
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    //-------------------------------------------------------------------
    // Call a DatePicker Dialog

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // The id must match the 100 passed to showDialog from the day field's click handler; any
        // other id gives no dialog.
        if (id == 100) {
            // create a new DatePickerDialog with values you want to show
            return new DatePickerDialog(this, dateSetListener, year, month,
                    dayOfMonth);
        }
        return null;
    }

    // Creating an Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        // The edit item is hidden on this screen; its handler below does nothing.
        menu.findItem(R.id.action_edit).setVisible(false);
        return true;
    }


    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1,
                               int position, long id) {
        // Each item is a map built in LoadUnionsTask; Integer.decode reads the UnionsID string,
        // and it treats a leading 0 or 0x as octal or hex, so "010" gives 8.
        HashMap<String, String> item = (HashMap<String, String>) unionsAdapter.getItem(position);
        unionsId = Integer.decode(item.get("UnionsID"));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // This Method Subscribes the OptionSelected Events
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Exit closes the screen with the closing animation and does not save.
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        } else if (id == R.id.action_add) {
            // Saves as the save button does; the task opens the search screen once the save has worked.
            new SaveChambersTask().execute();
            return true;
        } else if (id == R.id.action_edit) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        new ConnectionCheckTask().execute();

    }

    @Override
    public void onStart() {
        super.onStart();
        new ConnectionCheckTask().execute();

    }

    /**
     * Sets year, month and dayOfMonth to the current date and chambersDay to it as yyyy-MM-dd. The
     * text is built unpadded with a trailing space, trimmed, parsed and formatted again to pad it;
     * the steps match the date listener.
     */
    public void setToday() {
        dayText = findViewById(R.id.ed_Issues_Judicial_Chambers_Day);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        dayText.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-")
                .append(dayOfMonth).append(" "));

        String inputDate = dayText.getText().toString().trim();

        // Parsing the date
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(dateParser.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Format the date
        // To specific format
        chambersDay = dateParser.format(cal.getTime());
        dayText.setText(chambersDay);
    }

    // -----------------------------------------------------------------------------------------------------
    @SuppressLint("StaticFieldLeak")
    public class LoadUnionsTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> unions = null;
        Boolean loaded = false;
        /**
         * upperId is read when the task object is built, so it holds the value set in onCreate.
         */
        String query = "select User_App_ID ,Person_Name  From Get_Emp_User_Issues where upperid  = '" + upperId + "' GROUP BY User_App_ID ,Person_Name ";

        @Override
        protected void onPreExecute() {
            unions = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Get Records
            try {
                Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery(query);

                // One map per row; GROUP BY gives one entry per user id and name pair, shown in
                // spinner order.
                while (rs.next()) {
                    Map<String, String> datanum = new HashMap<>();
                    datanum.put("UnionsID", rs.getString("User_App_ID"));
                    datanum.put("UnionsName", rs.getString("Person_Name"));
                    unions.add(datanum);
                }

                String[] from = {"UnionsName"};
                int[] viewIds = {R.id.tx_eg_a_name};
                // The adapter is built on the worker thread but only attached to the spinner in
                // onPostExecute, on the UI thread.
                unionsAdapter = new SimpleAdapter(context, unions, R.layout.lawes_main_card_01, from, viewIds);

                statement.close();
            } catch (SQLException se) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // If the query failed, unionsAdapter is whatever it was before (null at first), and no
            // selection then sets unionsId.
            unionsSpinner.setAdapter(unionsAdapter);
            if (loaded) {
            }

        }

    }

    // AsyncTask Task to save Data
    // -----------------------------------------------------------------------------------------------------

    @SuppressLint("StaticFieldLeak")
    public class SaveChambersTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean saved = false;
        /**
         * Read when the task is built on the UI thread, so the notes are captured before work
         * moves to the background.
         */
        String notes = notesEdit.getText().toString().trim();


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // Any id still 0 or a missing day stops the save; for example, if the spinner never
            // loaded, unionsId is 0 and the user only sees this message.
            if (placeId == 0 || issuesFilesId == 0 || unionsId == 0 || courtsId == 0 || chambersDay == null) {
                statusMessage = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            } else {
                try {
                    if (connection == null) {
                        statusMessage = "Check Your Internet Access!";
                    } else {
                        String query = "INSERT INTO Issues_Judicial_Chambers_Day " +
                                "(Issues_Files_ID,Place_ID,Courts_ID,Judicial_Department_No,Chambers_Day,App_Emp_ID,Chambers_Nots,AndPcID,AndPcType,Record_User)" +
                                "VALUES(?,?,?,?,?,?,?,?,'1',?);";
                        // Every value is bound as a string in column order, and AndPcType is fixed
                        // to '1'; departmentNo, if still null, is bound as the text produced by
                        // String.valueOf.
                        PreparedStatement insert = connection.prepareStatement(query);
                        insert.setString(1, String.valueOf(issuesFilesId));
                        insert.setString(2, String.valueOf(placeId));
                        insert.setString(3, String.valueOf(courtsId));
                        insert.setString(4, String.valueOf(departmentNo));
                        insert.setString(5, String.valueOf(chambersDay));
                        insert.setString(6, String.valueOf(unionsId));
                        insert.setString(7, notes);
                        insert.setString(8, String.valueOf(androidId));
                        insert.setString(9, String.valueOf(userId));
                        statement = insert;
                        int rows = insert.executeUpdate();

                        // An insert that affects no row counts as a failure, the same as an
                        // exception.
                        if (rows == 0) {
                            statusMessage = "Invalid!";
                            saved = false;
                        } else {
                            statusMessage = "successful";
                            saved = true;
                        }
                    }
                } catch (Exception e) {
                    saved = false;
                    statusMessage = "Invalid!";
                }
            }
            return statusMessage;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }


        @Override
        protected void onPostExecute(String result) {

            // display toast
            if (saved) {
                Toast.makeText(context, statusMessage,
                        Toast.LENGTH_SHORT).show();

                // Closing this screen
                finish();
                Intent i = new Intent(getApplicationContext(),
                        Searsh_Issues_01.class);
                // sending data to new activity
                i.putExtra("userID", userId);
                i.putExtra("user_chackID", userCheckId);
                i.putExtra("Issues_FilesID", issuesFilesId);
                i.putExtra("PlaceID", placeId);
                i.putExtra("CourtsID", courtsId);
                i.putExtra("DepartmentNo", departmentNo);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            } else {
                Toast.makeText(context, statusMessage,
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean connected = false;
        String statusMessage = "";


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Only checks that a connection object exists; the server is not contacted here.
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "avosmis plus ...";
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The status message is shown whether or not the connection exists.
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            // Without a connection the spinner is never filled, so unionsId stays 0 and saving is
            // refused.
            if (connected) {
                // Load the employees for the spinner
                new LoadUnionsTask().execute();
            }
        }

    }
}

/*
 * Lets a user assign a task to a subordinate and store it in the Tasks_Office table. Tapping the
 * employee label lists the people whose upper id matches, and tapping a name picks that person.
 * Tapping the day label opens a date picker, and the add menu item inserts the row on a background
 * task. onCreate opens the shared connection and onDestroy closes it. The click handlers fill
 * selectedUserId and selectedDate, and InsertTaskTask reads both, so it relies on onCreate having
 * run first.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Tasks_Office extends AppCompatActivity {
    /**
     * Id of the signed-in user, taken from the "userID" extra and written as the task's order
     * column.
     */
    int userId;
    /**
     * Stays 0 until an employee row is tapped; the add action refuses to insert while it is 0.
     */
    int selectedUserId;
    /**
     * Taken from the "user_chackID" extra; when it is above 0 it replaces userId as the id whose
     * subordinates are listed.
     */
    int checkId;
    /**
     * Id passed to loadEmployees; it keeps its default 0 when checkId is negative.
     */
    int upperId;
    /**
     * Device id, bound to the AndPcID column of each inserted task.
     */
    String androidId;
    EditText missionField;
    Connection connection;
    CoordinatorLayout coordinatorLayout;
    ProgressBar progressBar;
    TextView employeeView;
    TextView dayView;
    TableLayout tableLayout;
    /**
     * Holds the last employee query result as a field rather than a local.
     */
    ResultSet resultSet;
    final Context context = this;
    /**
     * month is 0-based, as Calendar returns it; these three values seed the date picker dialog.
     */
    int year, month, day;
    /**
     * Empty until initDate or the date listener fills it; the add action refuses to insert while
     * it is blank.
     */
    String selectedDate = "";

    /**
     * Used for every outcome message, success included. Its CLOSE action calls resetFields, so
     * tapping CLOSE also clears the typed mission.
     */
    public void showErrorSnackbar(String msg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFields();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    /**
     * check the edit text is empty or not
     *
     * @param s
     * @return Boolean
     */
    public Boolean isBlank(String s) {
        // Whitespace-only input counts as blank, so "   " gives true.
        return s == null || s.trim().equals("");
    }

    /**
     * Rebuilds the table as one tappable, bold blue TextView per subordinate. Tapping a name picks
     * that employee and empties the list again. SQL errors are caught here and only printed.
     */
    public void loadEmployees(int myID) throws SQLException {
        tableLayout.removeAllViews();

        // Grouping on both columns collapses repeated rows from the view, so each id and name pair
        // appears once.
        String query = "select User_App_ID ,Person_Name  From VA_UserAndEmpAndPlace where upperid  = '" + myID + "' GROUP BY User_App_ID ,Person_Name ";

        progressBar.setVisibility(View.VISIBLE);
        try {

            // Without a connection the user only sees a toast and the table stays empty.
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  "
                        , Toast.LENGTH_LONG).show();

            } else {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(query);

                // The first next() checks that a row exists. The loop then reads the current row
                // and advances at its end, so each row is drawn once and the loop stops when
                // next() returns false.
                if (resultSet.next()) {
                    for (boolean more = true; more; ) {
                        TableRow tableRow = new TableRow(getApplicationContext());

                        // Declared final so each row's click listener captures its own id and
                        // name.
                        final int User_App_ID = resultSet.getInt("User_App_ID");
                        final String Person_Name = resultSet.getString("Person_Name");

                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        SpannableString str1 = new SpannableString("  **   " + Person_Name + "\n");
                        str1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str1.length(), 0);
                        builder.append(str1);

                        final TextView txName = new TextView(getApplicationContext());
                        txName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the id that InsertTaskTask binds as Tasks_Office_Emp.
                                // Clearing the table hides the list until the employee label is
                                // tapped again.
                                selectedUserId = User_App_ID;
                                employeeView.setText(Person_Name);
                                tableLayout.removeAllViews();
                            }
                        });

                        txName.setText(builder, TextView.BufferType.SPANNABLE);
                        txName.setPadding(0, 5, 0, 5);
                        txName.setTextSize(14);
                        txName.setTypeface(null, Typeface.BOLD);


                        tableRow.addView(txName);
                        more = resultSet.next();

                        progressBar.setVisibility(View.GONE);

                        tableLayout.addView(tableRow);
                    }

                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * reset all items while add new record or exit function
     */
    public void resetFields() {
        // Only the visible texts go back to their placeholders; selectedUserId and selectedDate
        // keep their last values.
        dayView.setText("تاريخ تنفيذ المهمة ");
        missionField.setText("");
        employeeView.setText("حدد الموظف");

    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasks_office);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // getInt returns 0 for a missing key, so an absent "user_chackID" makes upperId equal to
        // userId. For example, checkId 7 gives upperId 7.
        Intent menuIntent = getIntent();
        assert menuIntent.getExtras() != null;
        userId = menuIntent.getExtras().getInt("userID");
        checkId = menuIntent.getExtras().getInt("user_chackID");
        if (checkId == 0) {
            upperId = userId;
        } else if (checkId > 0) {
            upperId = checkId;
        }


        // The connection is only requested when NetworkChecker reports a network. Otherwise it
        // stays null, and both the employee load and the insert report the missing connection.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();

            }

        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
        }

        // The ad banner is loaded on every creation of this screen.
        MobileAds.initialize(this, initializationStatus -> {});
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        coordinatorLayout = findViewById(R.id.coordinatorLayout);


        tableLayout = findViewById(R.id.tableLayout1);
        // The employee table starts empty and is filled only when the employee label is tapped.
        tableLayout.removeAllViews();


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("طلب مهمة من زميل..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.pbbar);
        progressBar.setVisibility(View.GONE);
        missionField = findViewById(R.id.ed_Tasks_Office_Mission);

        missionField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // check size of missionField
                if (missionField.getText().toString().trim().length() != 350
                        && missionField.getText().toString().trim().length() <= 350
                        && missionField.getText().toString().length() >= 350) {
                    missionField.isFocused();
                }
            }
        });
        dayView = findViewById(R.id.ed_Issues_Judicial_Chambers_Day);

        // initDate resets year, month and day to today before the dialog opens, and sets
        // selectedDate to today even if the dialog is then dismissed. showDialog(100) reaches
        // onCreateDialog only the first time; after that the Activity reuses the dialog it built.
        dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDate();
                showDialog(100);
            }
        });
        employeeView = findViewById(R.id.tx_issue);
        // Every tap reloads the subordinate list for upperId, replacing the rows shown before.
        employeeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    loadEmployees(upperId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection opened in onCreate; it may be null if there was no network.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 100 builds a dialog; any other id returns null.
        switch (id) {
            case 100:
                return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }

    /**
     * Stores the picked date, then normalises its text through parse and format. For example, year
     * y with monthOfYear 2 and day 5 first reads "y-3-5 " and ends as "y-03-05", which becomes
     * selectedDate.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Tasks_Office.this.year = year;
            Tasks_Office.this.month = monthOfYear;
            Tasks_Office.this.day = dayOfMonth;
            dayView.setText(new StringBuilder().append(Tasks_Office.this.year)
                    .append("-").append(Tasks_Office.this.month + 1).append("-")
                    .append(Tasks_Office.this.day).append(" "));
            String DateStartTime = dayView.getText().toString().trim();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c = Calendar.getInstance();

            try {
                // Below KITKAT, or when parsing fails, c keeps the current time, so selectedDate
                // becomes today instead of the picked day.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Date myDate = sf.parse(DateStartTime);
                    assert myDate != null;
                    c.setTime(myDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            selectedDate = sf.format(c.getTime());
            dayView.setText(selectedDate);

        }

    };

    /**
     * inflate the menu for this activity
     *
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_xsae, menu);
        // Hides the items this screen does not use, leaving add and exit among those visible.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_close).setVisible(false);
        menu.findItem(R.id.action_open).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen with the open-transition animation before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopService(new Intent(context, Tasks_Office.class));
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * deal with menu items click
     *
     * @param item the selected menu item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            finish();
            return true;
        }
        if (id == R.id.action_add) {
            // check that the mission, the employee and the date are given, then start the insert task
            if (isBlank(missionField.getText().toString()) || selectedUserId == 0 || isBlank(selectedDate)) {
                showErrorSnackbar("Please enter all fields");

            } else {
                new InsertTaskTask().execute("");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Insert new Task to table
     */
    @SuppressLint("StaticFieldLeak")
    private class InsertTaskTask extends AsyncTask<String, Void, String> {
        /**
         * Read on the UI thread in onPreExecute, so doInBackground never touches the EditText.
         */
        String Mission;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Mission = missionField.getText().toString();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                    showErrorSnackbar(message);

                } else {
                    // AndPcType is always the literal '1'. The five placeholders are bound as
                    // strings, with ids converted by String.valueOf.
                    String query = "INSERT INTO Tasks_Office (Tasks_Office_Order,Tasks_Office_Emp,Tasks_Office_Day,Tasks_Office_Mission,AndPcID,AndPcType)" +
                            "VALUES(?,?,?,?,?,'1');";

                    PreparedStatement preparedStatement = connection.prepareStatement(query);
                    preparedStatement.setString(1, String.valueOf(userId));
                    preparedStatement.setString(2, String.valueOf(selectedUserId));
                    preparedStatement.setString(3, selectedDate);
                    preparedStatement.setString(4, Mission);
                    preparedStatement.setString(5, androidId);

                    preparedStatement.executeUpdate();

                    preparedStatement.close();
                    message = "Added successfully";
                }

            } catch (SQLException ex) {
                // A SQL failure returns the driver's message text; any other exception returns a
                // fixed network hint.
                message = ex.getMessage();
                ex.printStackTrace();
            } catch (Exception e) {
                message = "Exception. Please check your Internet.";
            }
            return message;
        }

        @Override
        protected void onPostExecute(String msg) {
            showErrorSnackbar(msg);
            progressBar.setVisibility(View.GONE);
            // Fields reset only when the exact success string comes back, so the text set in
            // doInBackground and this comparison must stay identical.
            if (msg.equals("Added successfully")) {
                resetFields();
            }
        }
    }

    /**
     * Sets the date fields and selectedDate to today, normalised to yyyy-MM-dd the same way as the
     * date listener.
     */
    public void initDate() {
        dayView = (TextView) findViewById(R.id.ed_Issues_Judicial_Chambers_Day);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        dayView.setText(new StringBuilder().append(year)
                .append("-").append(month + 1).append("-")
                .append(day).append(" "));

        String DateStartTime = dayView.getText().toString().trim();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c1 = Calendar.getInstance();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Date myDate = sf.parse(DateStartTime);
                assert myDate != null;
                c1.setTime(myDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        selectedDate = sf.format(c1.getTime());
        dayView.setText(selectedDate);

    }

}

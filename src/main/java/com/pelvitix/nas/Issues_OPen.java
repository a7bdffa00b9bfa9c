/*
 * Collects a new case file from a form and inserts it as an open record through one shared JDBC
 * connection. onCreate reads the caller's ids from the intent, wires up the form and opens the
 * connection once. onResume then fills the type spinner with LoadTypesTask, and it does this again
 * each time the screen returns, so types added elsewhere appear. Picking a type stores its id in
 * issuesTypeId. The okay button starts SaveIssueTask, which copies the form, checks it, inserts
 * the row and closes the screen on success; onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Creates a case file in the office PlaceID: number, type, subject, description, start day; status 1 (open).
public class Issues_OPen extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    final Context context = this;
    Connection connection;
    /**
     * userAppId is the account the data is stored under: the checked id when one is given,
     * otherwise the user's own id. issuesTypeId stays 0 until a type is chosen, and a 0 here
     * blocks saving.
     */
    int userId, userCheckId, userAppId, placeId, issuesTypeId;
    /**
     * startDay holds the case start day as yyyy-MM-dd text. It is today by default and is inserted
     * into the database as it stands.
     */
    String startDay;
    Spinner typesSpinner;
    SimpleAdapter typesAdapter;
    EditText issueNoField, subjectField, describeField;
    TextView dateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_open);
        Intent intent = getIntent();
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        // A user_chackID of 0 means the user acts for himself, while a positive one replaces
        // userId. A negative value leaves userAppId at its default 0, which the type query and the
        // insert then use.
        if (userCheckId == 0) {
            userAppId = userId;
        } else if (userCheckId > 0) {
            userAppId = userCheckId;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("انشاء دعوى ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        typesSpinner = findViewById(R.id.unionsSpinner);
        typesSpinner.setOnItemSelectedListener(this);
        issueNoField = findViewById(R.id.ed_issues_no);
        subjectField = findViewById(R.id.ed_subject);
        describeField = findViewById(R.id.ed_describe);

        dateView = findViewById(R.id.tx_date);
        // Locale.US keeps the digits ASCII, so this text has the same yyyy-MM-dd form the picker
        // writes, whatever the device language.
        startDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        dateView.setText("تاريخ بدء الدعوى :- " + startDay);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date, not on the day already chosen.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // DatePicker months start at zero, hence month + 1. Month index 0 with day
                        // 5 gives the suffix -01-05.
                        startDay = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        dateView.setText("تاريخ بدء الدعوى :- " + startDay);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // My case types: the list the type spinner reads
        findViewById(R.id.tx_types).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Create_Issues_Type.class);
                // The types screen gets the account id that LoadTypesTask filters on, so the types
                // created there show up in this spinner.
                i.putExtra("userID", userAppId);
                startActivity(i);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made on each click because an AsyncTask runs only once. Its fields
                // copy the form at the moment of the click.
                new SaveIssueTask().execute();
            }
        });

        // Without a network the connection stays null; onResume then skips loading, and
        // SaveIssueTask reports the missing connection.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes the one connection that both tasks share.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // Also on return from Create_Issues_Type
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load too. With no
        // connection the spinner is left without an adapter.
        if (connection != null) {
            new LoadTypesTask().execute();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Positions match the rows list the adapter was built from, and each row map carries the
        // type id as text under UnionsID.
        HashMap<String, String> data = (HashMap<String, String>) typesAdapter.getItem(pos);
        issuesTypeId = Integer.decode(data.get("UnionsID"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadTypesTask extends AsyncTask<Void, String, String> {
        /**
         * Each row is keyed UnionsID and UnionsName. onItemSelected reads the id back by the same
         * key, so these keys must stay in step with it.
         */
        List<Map<String, String>> types = new ArrayList<>();

        @Override
        protected String doInBackground(Void... params) {
            try {
                PreparedStatement statement = connection.prepareStatement(
                        "select Issues_Type_ID ,Issues_Type_Name From Issues_Type where User_App_ID = ?");
                statement.setInt(1, userAppId);
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("UnionsID", rs.getString("Issues_Type_ID"));
                    row.put("UnionsName", rs.getString("Issues_Type_Name"));
                    types.add(row);
                }
                statement.close();
            } catch (SQLException e) {
                // On a query error, the rows read before the failure are still shown.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // The adapter is built on the UI thread from the rows read in the background. A new
            // adapter replaces the old list on each resume.
            typesAdapter = new SimpleAdapter(context, types, R.layout.lawes_main_card_01,
                    new String[]{"UnionsName"}, new int[]{R.id.tx_eg_a_name});
            typesSpinner.setAdapter(typesAdapter);
            // An empty list fires no selection, so the id is reset here. Otherwise a type picked
            // earlier could still be saved.
            if (types.isEmpty()) {
                issuesTypeId = 0;
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SaveIssueTask extends AsyncTask<Void, String, String> {
        /**
         * These fields are initialized when the task is built on the UI thread, so the form is
         * read there and doInBackground works only on these copies.
         */
        String message = "";
        Boolean success = false;
        String issueNo = issueNoField.getText().toString().trim();
        String subject = subjectField.getText().toString().trim();
        String describe = describeField.getText().toString().trim();
        int typeId = issuesTypeId;
        String day = startDay;

        @Override
        protected String doInBackground(Void... params) {
            // These checks run before any SQL. Empty text, no type (0) or no office (PlaceID 0)
            // gives the input message, and nothing is written.
            if (issueNo.length() == 0 || subject.length() == 0 || describe.length() == 0 || typeId == 0 || placeId == 0) {
                message = "يجب ادخال البيانات ... ";
            } else if (connection == null) {
                message = "Check Your Internet Access!";
            } else {
                try {
                    PreparedStatement statement = connection.prepareStatement(
                            "INSERT INTO Issues_Files (Issues_Files_No,Issues_Type_ID,Issues_Files_Subject,Issues_Files_Describe,"
                                    + "Issues_Files_Start_Day,Issues_Files_Status,User_App_ID,Place_ID)VALUES(?,?,?,?,?,1,?,?)");
                    // The placeholders follow the column list. Status is fixed at 1 in the SQL
                    // itself, so every new file starts open.
                    statement.setString(1, issueNo);
                    statement.setInt(2, typeId);
                    statement.setString(3, subject);
                    statement.setString(4, describe);
                    statement.setString(5, day);
                    statement.setInt(6, userAppId);
                    statement.setInt(7, placeId);
                    statement.executeUpdate();
                    statement.close();
                    message = "successful";
                    success = true;
                } catch (SQLException e) {
                    // The driver's message is shown as it is. success stays false, so the screen
                    // stays open for another try.
                    message = e.getMessage();
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(String r) {
            // The toast shows the message field, which doInBackground sets in every branch.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            if (success) {
                finish();
            }
        }
    }
}

/*
 * Shows the sessions for a chosen month and year of the user id picked from the launching intent,
 * read from a database view over a JDBC connection that the activity and its tasks share. onCreate
 * opens the connection only when the network check passes, fills the day, month and year fields
 * from today's date and starts LoadSessionsTask at once. The refresh button starts a fresh task
 * with whatever month and year are typed. Each task reads the inputs when it is created and
 * queries on a background thread. On success it swaps the session list, installs a new
 * SessionsAdapter and puts the count in the title. The connection lives as long as the activity
 * and is closed in onDestroy.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

// The office's sessions of a month (Main_Display, sessions dialog te_c): every session of the office
// owner's cases, whoever attends it. An employee sees his office owner's sessions (user_chack_id).
// Slide_Chamber_03_Emp (te_d) lists the sessions of the user himself and records them.
public class Slide_Chamber_03 extends AppCompatActivity {
    final Context context = this;
    Connection connection;
    /**
     * queryUserId is the id the query filters on. A user_chack_id of 0 means the user's own id,
     * and a positive value means that id instead: userID 12 with user_chack_id 5 queries 5. A
     * negative value leaves it at 0.
     */
    int userId, userCheckId, queryUserId;
    TextView dayText, titleText;
    EditText monthInput, yearInput;
    ListView listView;
    ArrayList<SessionRecord> sessions = new ArrayList<SessionRecord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_03_emp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Without a network the connection stays null, and every load then returns early without
        // touching the list or the title.
        if (NetworkChecker.isConnected(context)) {
            connection = DatabaseConnector.getConnection();
        } else {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        Intent myIntent = getIntent();
        userId = myIntent.getExtras().getInt("userID");
        userCheckId = myIntent.getExtras().getInt("user_chack_id");
        if (userCheckId == 0) {
            queryUserId = userId;
        } else if (userCheckId > 0) {
            queryUserId = userCheckId;
        }

        dayText = findViewById(R.id.ed_day);
        titleText = findViewById(R.id.tx_issues);
        listView = findViewById(R.id.lstcountry);
        monthInput = findViewById(R.id.ed_month);
        yearInput = findViewById(R.id.ed_Year);
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the digits Western whatever the device locale is.
        dayText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
        // Calendar.MONTH is zero-based, so March gives 2 and the field shows 3.
        monthInput.setText((calendar.get(Calendar.MONTH) + 1) + "");
        yearInput.setText(calendar.get(Calendar.YEAR) + "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("جلسات المكتب شهر..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        FloatingActionButton refreshButton = findViewById(R.id.flop_data);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An AsyncTask instance runs only once, so each refresh builds a new one, which
                // also rereads the month and year fields.
                new LoadSessionsTask().execute();
            }
        });
        new LoadSessionsTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is null when the network check failed at start, in which case nothing was
        // opened.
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
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        // Edit and add are hidden, and exit is the only item handled here.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadSessionsTask extends AsyncTask<Void, String, String> {
        Boolean isSuccess = false;
        /**
         * Field initializers run when the task is constructed on the UI thread, so the inputs are
         * read there and not on the background thread. Typing after a load starts does not change
         * that load.
         */
        String month = monthInput.getText().toString().trim();
        String year = yearInput.getText().toString().trim();
        ArrayList<SessionRecord> found = new ArrayList<SessionRecord>();

        @Override
        protected String doInBackground(Void... params) {
            // Returning with isSuccess still false makes onPostExecute do nothing.
            if (connection == null) {
                return null;
            }
            try {
                // Month and year are bound as the trimmed text typed, not parsed, and the rows
                // come sorted by session day.
                String query = "select Place_Name , Place_Disc , OrderOffice , Rool_Num , Issues_Files_ID , Place_ID , Courts_ID , "
                        + "Courts_Name , Count_Clients_Issues , Clients_Name , Issues_Files_No , Issues_Files_Subject , "
                        + "Judicial_Department_No , Issues_Type_Name , cast(Chambers_Day as date ) as Chambers_Day , Chambers_Nots "
                        + "From V_Get_Issues_Judicial_Chambers_Day_Emp where User_App_ID = ? and Month = ? and Year = ? ORDER BY ChambersDay";
                PreparedStatement statement = connection.prepareStatement(query);
                statement.setInt(1, queryUserId);
                statement.setString(2, month);
                statement.setString(3, year);
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    // Each row becomes one SessionRecord with Arabic-labelled display strings.
                    // Court, department, roll number and place name form the second slot, and case
                    // number and type form the third. The office line is the word for office plus
                    // place name and description. A null column inside these concatenations shows
                    // as the text null.
                    found.add(new SessionRecord(resultSet.getString("Chambers_Day"),
                            resultSet.getString("Courts_Name") + "\n رقم الدائرة : - " + resultSet.getString("Judicial_Department_No")
                                    + " //  رول رقم : " + resultSet.getString("Rool_Num") + "\n" + resultSet.getString("Place_Name"),
                            "رقم الدعوى : - " + resultSet.getString("Issues_Files_No") + " --  " + resultSet.getString("Issues_Type_Name"),
                            "موضوع الدعوى :\n" + resultSet.getString("Issues_Files_Subject"),
                            resultSet.getString("Chambers_Nots"),
                            resultSet.getString("Judicial_Department_No"),
                            "الموكل : - " + resultSet.getString("Clients_Name"),
                            resultSet.getString("Issues_Files_ID"),
                            resultSet.getString("Courts_ID"),
                            resultSet.getString("Place_ID"),
                            resultSet.getString("Count_Clients_Issues"),
                            resultSet.getString("Rool_Num"),
                            resultSet.getString("OrderOffice"),
                            "مكتب " + resultSet.getString("Place_Name") + "\n" + resultSet.getString("Place_Disc")));
                }
                // This is reached only when every row was read. Any exception skips it and leaves
                // isSuccess false, so a partly read list is never shown.
                statement.close();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // On failure nothing here runs, so the previous list and title stay on screen.
            if (isSuccess) {
                // The list reference is replaced rather than cleared, and a new adapter is set, so
                // the view shows exactly the rows of this load.
                sessions = found;
                listView.setAdapter(new SessionsAdapter(sessions));
                // The count is the number of rows just loaded: 5 rows give a count of 5.
                titleText.setText("جلسات شهر : " + month + "     سنة : " + year + "\n" + "عدد الجلسات : - " + sessions.size());
            }
        }
    }

    // The roll's card, read only: its session actions belong to Slide_Chamber_03_Emp.
    public class SessionsAdapter extends BaseAdapter {
        /**
         * Holds the list passed in, not a copy, so it is the list that the load which created this
         * adapter swapped in.
         */
        List<SessionRecord> sessionList;

        SessionsAdapter(List<SessionRecord> sessionList) {
            this.sessionList = sessionList;
        }

        @Override
        public int getCount() {
            return sessionList.size();
        }

        @Override
        public Object getItem(int position) {
            return sessionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflation and hiding the action strip happen only for a new row. Rows recycled by
            // this list were inflated here, so their strip is already hidden.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.slide_chamber_03_emp_card, parent, false);
                convertView.findViewById(R.id.li_actions).setVisibility(View.GONE);
            }
            // All seven text views are rewritten on each call, so a recycled row never keeps
            // another session's text. Raw ids and counts are not shown.
            SessionRecord session = sessionList.get(position);
            ((TextView) convertView.findViewById(R.id.tx_Issues_no)).setText(session.getChambersDay());
            ((TextView) convertView.findViewById(R.id.tx_Issues_01)).setText(session.getIssueData());
            ((TextView) convertView.findViewById(R.id.tx_Issues_02)).setText(session.getIssueNumber());
            ((TextView) convertView.findViewById(R.id.tx_Issues_03)).setText(session.getIssueSubject());
            ((TextView) convertView.findViewById(R.id.tx_Issues_04)).setText(session.getNotes());
            ((TextView) convertView.findViewById(R.id.tx_Issues_05)).setText(session.getClientName());
            ((TextView) convertView.findViewById(R.id.tx_Issues_06)).setText(session.getOfficeText());
            return convertView;
        }
    }
}

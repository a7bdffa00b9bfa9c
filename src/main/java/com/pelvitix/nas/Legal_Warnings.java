/*
 * Collects a legal warning for an office and inserts it as an open row in Legal_Warnings. onCreate
 * reads the caller's ids and opens one JDBC connection; when it exists, LoadListsTask fills the
 * proceedings-type and client spinners in its onPostExecute. onItemSelected turns each spinner
 * choice into proceedingsTypeId or clientId. The date starts at today, can be changed in a date
 * picker, and is kept as yyyy-MM-dd text in warningDay. SaveWarningTask runs from the send button
 * or the add menu item, checks the required values, then inserts over the same connection, which
 * onDestroy closes.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Creates a legal warning of an office (Legal_Warnings), started from Main_Display and
// My_Office_Work with userID, user_chackID, PlaceID, and from Get_Clients_Data with the client
// already known (clientsid, clinetname), in which case the client list is not shown.
public class Legal_Warnings extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Outer-activity reference for toasts and adapters built inside the inner tasks, where this is
     * the task.
     */
    final Context context = this;
    /**
     * Opened once in onCreate and shared by both tasks. It stays null when offline, so the lists
     * never load.
     */
    Connection connection;
    int userId;
    int userCheckId;
    /**
     * Whose clients the list shows; onCreate sets it from userCheckId or userId.
     */
    int ownerId;
    int placeId;
    /**
     * 0 means no client is chosen yet. A non-zero value from the intent hides the client spinner
     * and skips loading clients.
     */
    int clientId;
    /**
     * Set only by the type spinner. It stays 0 while the type list is empty, and the save is then
     * refused.
     */
    int proceedingsTypeId;
    String clientName;
    /**
     * The date sent to the insert, as yyyy-MM-dd text. setTodayDate sets it in onCreate, before
     * any save can run.
     */
    String warningDay;
    /**
     * Calendar-style fields with a zero-based month; they seed the date picker.
     */
    private int year, month, dayOfMonth;
    private CoordinatorLayout coordinatorLayout;
    Spinner typeSpinner;
    Spinner clientsSpinner;
    SimpleAdapter typeAdapter;
    SimpleAdapter clientsAdapter;
    TextView clientText;
    TextView dayText;
    EditText numInput;
    EditText subjectInput;
    EditText liabilitieInput;
    EditText numDayInput;
    EditText attentionInput;
    EditText notesInput;
    FloatingActionButton sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_warnings);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent i = getIntent();
        userId = i.getExtras().getInt("userID");
        userCheckId = i.getExtras().getInt("user_chackID");
        placeId = i.getExtras().getInt("PlaceID");
        // Bundle.getInt gives 0 for an absent key. Callers that pass no clientsid therefore leave
        // clientId at 0 and get the client list.
        clientId = i.getExtras().getInt("clientsid");
        clientName = i.getExtras().getString("clinetname");
        // The office owner's clients: the user's own id, or the id of the user he works for
        ownerId = userCheckId > 0 ? userCheckId : userId;

        try {
            // Both failure paths only show a toast and leave connection null; the check at the end
            // of onCreate then skips loading the lists.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("انذار قانونى جديد");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        typeSpinner = findViewById(R.id.typeSpinner);
        typeSpinner.setOnItemSelectedListener(this);
        clientsSpinner = findViewById(R.id.clientsSpinner);
        clientsSpinner.setOnItemSelectedListener(this);
        clientText = findViewById(R.id.tx_client);
        dayText = findViewById(R.id.ed_day);
        numInput = findViewById(R.id.ed_Warnings_Num);
        subjectInput = findViewById(R.id.ed_subject);
        liabilitieInput = findViewById(R.id.ed_Liabilitie_Name);
        numDayInput = findViewById(R.id.ed_Num_Day);
        attentionInput = findViewById(R.id.ed_Attention);
        notesInput = findViewById(R.id.ed_nots);

        // A known client (from the client's card) is shown by name instead of the client list
        if (clientId != 0) {
            clientText.setText(clientName);
            clientsSpinner.setVisibility(View.GONE);
        }

        // Must run after dayText is found, because it writes the date into that view.
        setTodayDate();
        dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCreateDialog answers only id 100. Activity.showDialog calls onCreateDialog
                // only on first use and reuses that dialog later.
                showDialog(100);
            }
        });

        sendButton = findViewById(R.id.but_Send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on each click, so its fields copy the inputs at this moment,
                // on the UI thread.
                new SaveWarningTask().execute();
            }
        });

        // Without a connection the spinners never get adapters, so no type or client can be
        // chosen.
        if (connection == null) {
            Snackbar.make(coordinatorLayout, "Check Your Internet Access!", Snackbar.LENGTH_LONG).show();
        } else {
            new LoadListsTask().execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when onCreate could not connect, and then there is nothing to close.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Seeds the picker with the last chosen or today's year, zero-based month and day.
        if (id == 100) {
            return new DatePickerDialog(this, dateSetListener, year, month, dayOfMonth);
        }
        return null;
    }

    /**
     * The picker reports a zero-based month. Choosing the third day of the second month arrives as
     * m=1, d=3, and SimpleDateFormat's one-based MM writes it as ...-02-03.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int y, int m, int d) {
            Calendar c = Calendar.getInstance();
            c.set(y, m, d);
            // Stored so that the picker fields stay in step with the shown date.
            year = y;
            month = m;
            dayOfMonth = d;
            // Locale.US fixes the digits and the pattern whatever the device locale is.
            warningDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
            dayText.setText(warningDay);
        }
    };

    /**
     * Resets the picker fields and warningDay to the current date and shows it. It runs at start
     * and after each successful save.
     */
    public void setTodayDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        warningDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        dayText.setText(warningDay);
    }

    /**
     * Empties only the text inputs and the date. The selected client and type stay, so another
     * warning for the same client can follow at once.
     */
    public void clearForm() {
        numInput.setText("");
        subjectInput.setText("");
        liabilitieInput.setText("");
        numDayInput.setText("");
        attentionInput.setText("");
        notesInput.setText("");
        setTodayDate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        // Only exit and add stay visible on this screen; the other inflated items are hidden.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        } else if (id == R.id.action_add) {
            // Runs the same save as the send button.
            new SaveWarningTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the parent decides which id is updated. Each row
        // map holds its id text under "ID".
        if (parent == typeSpinner) {
            // Setting an adapter on a non-empty spinner reports position 0, so the first row's id
            // is taken without a tap.
            proceedingsTypeId = Integer.decode(((HashMap<String, String>) typeAdapter.getItem(position)).get("ID"));
        } else if (parent == clientsSpinner) {
            clientId = Integer.decode(((HashMap<String, String>) clientsAdapter.getItem(position)).get("ID"));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // Loads the bailiff offices and, when no client is known yet, the owner's clients
    @SuppressLint("StaticFieldLeak")
    public class LoadListsTask extends AsyncTask<Void, String, String> {
        /**
         * Filled on the background thread and handed to adapters only in onPostExecute, on the UI
         * thread.
         */
        List<Map<String, String>> types = new ArrayList<>();
        List<Map<String, String>> clients = new ArrayList<>();

        @Override
        protected String doInBackground(Void... params) {
            try {
                Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("select Issues_Proceedings_Type_ID ,Issues_Proceedings_Name From Issues_Proceedings_Type ORDER BY Issues_Proceedings_Name");
                while (rs.next()) {
                    types.add(row(rs.getString("Issues_Proceedings_Type_ID"), rs.getString("Issues_Proceedings_Name")));
                }
                statement.close();
                // clientId here is still the intent's value. A known client needs no list, so
                // clients stays empty.
                if (clientId == 0) {
                    PreparedStatement ps = connection.prepareStatement("select Clients_ID ,Clients_Name From Clients where User_App_ID = ? ORDER BY Clients_Name");
                    // ownerId lets an employee see the clients of the user he works for. For
                    // example, user 8 with user_chackID 5 queries User_App_ID 5.
                    ps.setInt(1, ownerId);
                    rs = ps.executeQuery();
                    while (rs.next()) {
                        clients.add(row(rs.getString("Clients_ID"), rs.getString("Clients_Name")));
                    }
                    ps.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Builds a two-key row: "Name" is displayed and "ID" is looked up in onItemSelected.
         */
        Map<String, String> row(String id, String name) {
            Map<String, String> m = new HashMap<>();
            m.put("ID", id);
            m.put("Name", name);
            return m;
        }

        @Override
        protected void onPostExecute(String result) {
            // Adapters are set even when empty, so typeAdapter and clientsAdapter are non-null
            // before any selection callback can read them.
            typeAdapter = new SimpleAdapter(context, types, R.layout.lawes_main_card_01,
                    new String[]{"Name"}, new int[]{R.id.tx_eg_a_name});
            typeSpinner.setAdapter(typeAdapter);
            clientsAdapter = new SimpleAdapter(context, clients, R.layout.lawes_main_card_01,
                    new String[]{"Name"}, new int[]{R.id.tx_eg_a_name});
            clientsSpinner.setAdapter(clientsAdapter);
        }
    }

    // Saves the warning as open (Legal_Warnings_Case = 1)
    @SuppressLint("StaticFieldLeak")
    public class SaveWarningTask extends AsyncTask<Void, String, String> {
        /**
         * Set only by a successful insert; onPostExecute reads it to decide whether to clear the
         * form.
         */
        boolean saved = false;
        /**
         * Field initializers run when the task is constructed on the UI thread, so doInBackground
         * works on these copies, not on the views.
         */
        String num = numInput.getText().toString().trim();
        String subject = subjectInput.getText().toString().trim();
        String liabilitie = liabilitieInput.getText().toString().trim();
        String numDay = numDayInput.getText().toString().trim();
        String attention = attentionInput.getText().toString().trim();
        String notes = notesInput.getText().toString().trim();

        @Override
        protected String doInBackground(Void... params) {
            // Number, office, client and type are required. Subject, liability name, day count,
            // attention and notes may be blank.
            if (num.length() == 0 || placeId == 0 || clientId == 0 || proceedingsTypeId == 0) {
                // The Snackbar is shown on the UI thread. Returning null tells onPostExecute that
                // a message is already up.
                runOnUiThread(() -> Snackbar.make(coordinatorLayout, "يجب ادخال البيانات ... ", Snackbar.LENGTH_LONG).show());
                return null;
            }
            // Checked after the input test, so missing input is reported first.
            if (connection == null) {
                return "Check Your Internet Access!";
            }
            // The same defaults as a bailiff notice (Issues_Proceedings)
            if (numDay.length() == 0) {
                // Blank values get defaults: day count 5, attention 1, and a fixed subject text.
                numDay = "5";
            }
            if (attention.length() == 0) {
                attention = "1";
            }
            if (subject.length() == 0) {
                subject = "لم يتم التسجيل";
            }
            try {
                // The statement has eleven placeholders. Legal_Warnings_Case is the literal '1',
                // so parameters 1 to 11 fill the other columns in order.
                String query = "INSERT INTO Legal_Warnings (Place_ID,Legal_Warnings_Cleint_ID,Issues_Proceedings_Type_ID," +
                        "Legal_Warnings_Num,Legal_Warnings_Subject,Legal_Warnings_Liabilitie_Name,Legal_Warnings_Day," +
                        "Legal_Warnings_Num_Day,Legal_Warnings_Attention,Legal_Warnings_Nots,Legal_Warnings_Case,Record_User)" +
                        "VALUES(?,?,?,?,?,?,?,?,?,?,'1',?)";
                PreparedStatement insert = connection.prepareStatement(query);
                insert.setInt(1, placeId);
                insert.setInt(2, clientId);
                insert.setInt(3, proceedingsTypeId);
                insert.setString(4, num);
                insert.setString(5, subject);
                insert.setString(6, liabilitie);
                // warningDay holds the yyyy-MM-dd text from setTodayDate or the picker.
                insert.setString(7, warningDay);
                insert.setString(8, numDay);
                insert.setString(9, attention);
                insert.setString(10, notes);
                // Record_User gets the signed-in user, not ownerId, so an employee's warning is
                // recorded under the employee.
                insert.setInt(11, userId);
                // executeUpdate returns the affected row count; one inserted row makes saved true.
                saved = insert.executeUpdate() > 0;
                insert.close();
                return saved ? "successful" : "Invalid!";
            } catch (SQLException e) {
                return "Invalid!";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The input check has already shown its own message
            if (result == null) {
                return;
            }
            // Shows "successful", "Invalid!" or the connection message.
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            if (saved) {
                clearForm();
            }
        }
    }
}

/*
 * Shows one client's record as a list card for the signed-in account and lets the user edit the
 * client, manage the client's login credentials, change an ID expiry date, send invitation text
 * and open related screens. A java.sql Connection obtained in onCreate is kept in a field, read by
 * every background task and closed in onDestroy. Each onStart runs CheckConnectionTask, which
 * starts LoadClientsTask when that connection exists. Card buttons in ClientsAdapter copy the
 * row's values into activity fields and open a dialog; the dialog's OK handler starts an update
 * task and then a new LoadClientsTask that rebuilds the list. Dialogs and tasks pass data through
 * shared fields (the EditText fields, clientId, userAppId, expiryDate, userName, placesSpinner)
 * rather than parameters, so a dialog must bind those fields before its task's onPreExecute or
 * doInBackground reads them.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.SecureRandom;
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

/**
 * The inner classes are non-static, so each task and dialog reads and writes this activity's
 * fields directly. The StaticFieldLeak suppressions mean each running task keeps a reference to
 * the activity until it finishes.
 */
public class Get_Clients_Data extends AppCompatActivity {

    /**
     * Assigned only when PlaceDialog opens. LoadPlacesTask.onPostExecute attaches its adapter, so
     * the dialog has to be shown in the same click handler that starts that task.
     */
    Spinner placesSpinner;
    /**
     * Working copies of the selected row's values, written by card button handlers before a dialog
     * opens. userName is filled by loadNewUserName and expiryDate by the date picker. Both keep
     * their last value across dialogs until something overwrites them.
     */
    String userName, phone1, phone2, personalNumber, address, clientName, expiryDate;
    TextView dateText, dialogDateText, headerText;
    final Context context = this;
    /**
     * Rebuilt by each successful LoadClientsTask, which also replaces the clients list below with
     * the rows it loaded.
     */
    ClientsAdapter clientsAdapter;
    private ArrayList<ClientRecord> clients;
    /**
     * Set by setTodayDate from the device clock; month is the zero-based Calendar value.
     */
    int year, month, day;
    /**
     * Stays null when the network check in onCreate fails. Every task tests it and reports a
     * message instead of querying.
     */
    Connection connection;
    /**
     * Holds the last PreparedStatement created by any update task; it is overwritten on each
     * update.
     */
    Statement statement;
    /**
     * userAppId is derived once in onCreate and scopes every update and the places query. clientId
     * starts from the intent and is overwritten by some card buttons. placeId is set by the places
     * spinner.
     */
    int userId, userCheckId, userAppId, placeId, clientId;

    /**
     * Rebound each time one of the dialogs opens, so a task reads the widgets of whichever dialog
     * was opened most recently.
     */
    private EditText nameEditText, phone1EditText,
            phone2EditText, personalEditText, addressEditText;

    private CoordinatorLayout coordinatorLayout;
    /**
     * Zero-padded year-month-day text. getView compares it as a string with each row's expiry date
     * to choose the expiry colours.
     */
    String today;
    /**
     * Built on the background thread by LoadPlacesTask and read by PlaceDialog.onItemSelected to
     * map a spinner position to a place id.
     */
    SimpleAdapter placesAdapter;
    ProgressDialog progressDialog;
    ListView listView;

    /**
     * Sends plain text through ACTION_SEND, restricted by setPackage to the messenger package. If
     * that app is not installed, startActivity throws ActivityNotFoundException, which is turned
     * into a toast.
     */
    protected void shareToMessenger(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Please install facebook messenger.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the calling thread and stores the first New_User_Name value in the userName field.
     * UpdateUserNameTask later writes that name to the client row. If the view returns no rows,
     * userName keeps its previous value.
     */
    public void loadNewUserName() {
        try {
            if (null == connection) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                String query = "select New_User_Name From VA_NewUserName ";
                Statement st = connection.createStatement();
                ResultSet rs = st.executeQuery(query);
                if (rs.next()) {
                    userName = rs.getString("New_User_Name");
                }
                rs.next();
            }
        } catch (SQLException e) {
            // Clearing userName makes UpdateUserNameTask reject the save with its missing-data
            // message instead of writing a stale name.
            userName = null;
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_clients_03);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        clients = new ArrayList<>();

        try {
            // The connection is opened only when NetworkChecker reports connectivity. Otherwise
            // the field stays null, and CheckConnectionTask later shows the internet message and
            // skips loading.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();

            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException ex) {
            ex.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Intent intent = getIntent();
        // The extras must be present, because getExtras() is dereferenced for each key. Missing
        // int keys read as 0, which the update tasks treat as invalid.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        clientId = intent.getExtras().getInt("clientsid");
        clientName = intent.getExtras().getString("clientsname");
        // userAppId takes the checker id when one is given and falls back to the user id
        // otherwise. For example, userID 7 with user_chackID 0 gives 7, and user_chackID 12 gives
        // 12. A negative check id matches neither branch and leaves userAppId at 0.
        if (userCheckId == 0) {
            userAppId = userId;
        } else if (userCheckId > 0) {
            userAppId = userCheckId;
        }

        dateText = findViewById(R.id.tx_day);
        headerText = findViewById(R.id.tx_Issues_data);
        listView = findViewById(R.id.lstcountry);

        // Must run before any LoadClientsTask result is shown, because getView compares each row's
        // expiry date with today.
        setTodayDate();

        headerText.setText("-- " + clientName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("صفحة الموكل .." + clientName);
        toolbar.setSubtitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        // The initialization callback is empty. The banner request below is issued right away,
        // without waiting for that callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
    }

    /**
     * Closes the shared connection. Tasks still running after this point would use a closed
     * connection.
     */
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

    /**
     * Inflates the shared menu and hides its edit item, so only exit is reachable from this
     * screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ex, menu);
        MenuItem item = menu.findItem(R.id.action_edit);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Exit finishes the activity and applies the same open animations that the forward
        // navigations in this class use.
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            return true;
        } else if (id == R.id.action_edit) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the activity becomes visible, so returning from an edit screen reloads the
     * client card.
     */
    @Override
    public void onStart() {
        super.onStart();
        new CheckConnectionTask().execute();
    }

    /**
     * Only checks whether onCreate obtained a connection. When it did, it shows a status snackbar
     * and starts LoadClientsTask; otherwise it shows the internet message and loads nothing.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {

        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Avosmis plus ...";
                    success = true;
                }
            } catch (Exception e) {
                success = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();

            // Loading is chained here, so the first LoadClientsTask starts only after the
            // connection check has finished.
            if (success) {
                new LoadClientsTask().execute();
            }
        }
    }

    /**
     * Produces today as zero-padded yyyy-MM-dd text and shows it in the date view. Calendar month
     * index 2 with day 5 is first written as "-3-5", then parsed and reformatted to "-03-05".
     */
    @SuppressLint("SetTextI18n")
    public void setTodayDate() {

        dateText = findViewById(R.id.tx_day);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Written without padding first. The parse below accepts one-digit month and day fields,
        // and the format afterwards pads them.
        dateText.setText(year + "-" + (month + 1) + "-" + day + " ");

        String date = dateText.getText().toString();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, the stack trace is printed and c keeps the current instant, so
            // today still comes out as the present date.
            c.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Zero padding keeps string comparison in date order. It matches the row dates only when
        // those also use year-month-day with two-digit parts.
        today = dateFormat.format(c.getTime());

        dateText.setText(today);
    }

    /**
     * Writes the expiry date picked in EditDateDialog to the row matched by clientId and
     * userAppId, then shows the outcome as a toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateExpiryDateTask extends AsyncTask<Void, String, String> {

        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // expiryDate stays null until a date is picked, so pressing OK without picking reports
            // the short "U" message. After one pick, later dialogs reuse that date until a new one
            // is chosen.
            if (clientId == 0 || userAppId == 0 || expiryDate == null) {
                message = "U";
            } else {
                try {

                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        String query = "UPDATE Clients SET  Clients_Personal_Exp_Date = ? " +
                                "WHERE Clients_ID        = ?" +
                                " and User_App_ID         = ?";

                        // The ids are bound as strings, and the database converts them when it
                        // compares them with the id columns.
                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        preparedStatement.setString(1, expiryDate);
                        preparedStatement.setString(2, String.valueOf(clientId));
                        preparedStatement.setString(3, String.valueOf(userAppId));
                        statement = preparedStatement;
                        // The count of matched rows decides the outcome. Zero means no row had
                        // this client id under this account, which is reported as Invalid.
                        int rows = preparedStatement.executeUpdate();
                        if (rows > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }
                } catch (Exception e) {
                    message = "Invalid!";
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(String r) {
            // Every outcome is shown: validation, connection, success or failure text.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            if (success) {
            }
        }
    }

    /**
     * Saves a new password typed into PasswordDialog for the current clientId and userAppId.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdatePasswordTask extends AsyncTask<Void, String, String> {

        String newPassword;
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
            // The text is read in onPreExecute because that runs on the main thread, where the
            // dialog's EditText can be accessed. doInBackground then works only with the copied
            // string.
            newPassword = nameEditText.getText().toString().trim();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Only a minimum of 6 characters is enforced. The same message is also used when
            // clientId or userAppId is 0.
            if (newPassword.trim().length() < 6 || clientId == 0 || userAppId == 0) {
                message = "يجب ادخال كلمة المرور ى تقل عن 6 و لا تزيد عن 8  ... ";
            } else {
                try {

                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        String query = "UPDATE Clients SET  PassWord = ? " +
                                "WHERE Clients_ID  = ?" +
                                " and User_App_ID  = ?";

                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        preparedStatement.setString(1, newPassword);
                        preparedStatement.setString(2, String.valueOf(clientId));
                        preparedStatement.setString(3, String.valueOf(userAppId));
                        statement = preparedStatement;
                        int rows = preparedStatement.executeUpdate();
                        if (rows > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }
                } catch (Exception e) {
                    success = false;
                    message = "Invalid!";
                }
            }
            // The returned message is ignored by onPostExecute, which toasts the field directly;
            // both hold the same text.
            return message;
        }

        @Override
        protected void onPostExecute(String r) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            if (success) {
            }
        }
    }

    /**
     * Creates a login for a client: it writes the user name fetched by loadNewUserName together
     * with a random password, then shows both in NewPasswordDialog.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateUserNameTask extends AsyncTask<Void, String, String> {

        String message = "";
        Boolean success = false;
        /**
         * Generated when the task is constructed. nextInt(900000) gives 0 to 899999, so adding
         * 100000 always yields a six-digit number from 100000 to 999999; a draw of 42 becomes
         * "100042".
         */
        String password = String.valueOf(100000 + new SecureRandom().nextInt(900000));

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // userName is null when loadNewUserName hit an SQLException. It can also be null if
            // that method never found a row before this task ran.
            if (clientId == 0 || userAppId == 0 || userName == null) {
                message = "يجب ادخال البيانات ... ";
            } else {
                try {

                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {
                        // The user name and the password are updated in one statement, so the row
                        // never gets one without the other from this task.
                        String query = "UPDATE Clients SET  UserName = ? " +
                                " ,PassWord = ? " +
                                "WHERE Clients_ID   = ?" +
                                " and User_App_ID    = ?";

                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        preparedStatement.setString(1, userName);
                        preparedStatement.setString(2, password);
                        preparedStatement.setString(3, String.valueOf(clientId));
                        preparedStatement.setString(4, String.valueOf(userAppId));
                        statement = preparedStatement;
                        int rows = preparedStatement.executeUpdate();
                        if (rows > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }
                } catch (Exception e) {
                    success = false;
                    message = "Invalid!";
                }
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String r) {

            // Only success is reported. A failed update shows no toast and leaves the dialog
            // fields unchanged.
            if (success) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                // nameEditText and addressEditText are the fields bound by NewPasswordDialog,
                // which stays open, so the new credentials appear in that dialog.
                nameEditText.setText(userName);
                addressEditText.setText(password);
            }
        }
    }

    /**
     * Lets the user edit an existing password, prefilled with the current value, and save it
     * through UpdatePasswordTask.
     */
    public class PasswordDialog {

        public void show6(final AppCompatActivity activity, String clientsPass) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialogbox_pass_client);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Rebinding the shared field is what lets UpdatePasswordTask.onPreExecute read
                // this dialog's text.
                nameEditText = (EditText) dialog.findViewById(R.id.ed_Clients_Name);
                nameEditText.setText(clientsPass);

                Button buttonCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button buttonSet = (Button) dialog.findViewById(R.id.btn_okay);
                // The dialog is dismissed before the tasks run, but the EditText stays readable
                // for onPreExecute. With AsyncTask's default serial executor, the reload runs only
                // after the update has finished, so it sees the new password.
                buttonSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UpdatePasswordTask().execute();
                        dialog.dismiss();
                        new LoadClientsTask().execute("");
                    }
                });

                dialog.show();
            } catch (NullPointerException ex) {
                ex.getMessage();
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the create-account dialog, whose OK starts UpdateUserNameTask with the userName that
     * loadNewUserName loaded just before.
     */
    public class NewPasswordDialog {

        public void show3(final AppCompatActivity activity) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialogbox_newpass_client);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                nameEditText = dialog.findViewById(R.id.ed_Clients_Name);
                // Bound so UpdateUserNameTask.onPostExecute can show the generated password in
                // this dialog's address field.
                addressEditText = dialog.findViewById(R.id.ed_Address);

                Button buttonCancel = dialog.findViewById(R.id.btn_cancel);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button buttonSet = dialog.findViewById(R.id.btn_okay);
                // The dialog is not dismissed here. It stays on screen so the credentials written
                // by UpdateUserNameTask.onPostExecute can be read before the user cancels it.
                buttonSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UpdateUserNameTask().execute();
                        new LoadClientsTask().execute("");
                    }
                });

                dialog.show();
            } catch (NullPointerException ex) {
                ex.getMessage();
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the name, address, both phones and the personal number edited in OtpDialog for the
     * current clientId and userAppId, without reporting the result.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateClientTask extends AsyncTask<Void, String, String> {

        String name, phone1, phone2, personalNumber, address;
        Boolean success = false;

        /**
         * All five values are read on the main thread from the widgets that OtpDialog bound to the
         * shared EditText fields.
         */
        @Override
        protected void onPreExecute() {
            name = nameEditText.getText().toString().trim();
            phone1 = phone1EditText.getText().toString().trim();
            phone2 = phone2EditText.getText().toString().trim();
            personalNumber = personalEditText.getText().toString().trim();
            address = addressEditText.getText().toString().trim();
        }

        @Override
        protected String doInBackground(Void... params) {
            // An empty name or first phone, or a zero id, skips the update entirely and leaves
            // success false. Empty values for the other three fields are written as empty strings.
            if (name.trim().length() == 0 || phone1.trim().length() == 0 ||
                    clientId == 0 || userAppId == 0) {
            } else {
                try {
                    if (connection != null) {
                        // Bind order matters: parameters 1–5 follow the column order in the SET
                        // list, and 6–7 the WHERE clause.
                        String query = "UPDATE Clients SET  Clients_Name = ? ," +
                                "Clients_Address = ? ," +
                                "Clients_phone1 = ? ," +
                                "Clients_phone2 = ? ," +
                                "Clients_Personal_Number = ? " +
                                "WHERE Clients_ID  = ?" +
                                " and User_App_ID  = ?";

                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        preparedStatement.setString(1, name);
                        preparedStatement.setString(2, address);
                        preparedStatement.setString(3, phone1);
                        preparedStatement.setString(4, phone2);
                        preparedStatement.setString(5, personalNumber);
                        preparedStatement.setString(6, String.valueOf(clientId));
                        preparedStatement.setString(7, String.valueOf(userAppId));
                        statement = preparedStatement;
                        int rows = preparedStatement.executeUpdate();
                        if (rows > 0) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }
                } catch (Exception e) {
                    success = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if (success) {

            }
        }
    }

    /**
     * Shows the client edit form prefilled with the row values passed in, and saves it through
     * UpdateClientTask.
     */
    public class OtpDialog {

        public void show4(final AppCompatActivity activity, String clientsName,
                          String phone1, String phone2, String personalNumber, String clientsAddress) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialogbox_otp_client);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Each widget is stored in an activity field because UpdateClientTask reads those
                // fields, not this dialog.
                nameEditText = dialog.findViewById(R.id.ed_Clients_Name);
                nameEditText.setText(clientsName);

                phone1EditText = dialog.findViewById(R.id.ed_Clients_phone1);
                phone1EditText.setText(phone1);

                phone2EditText = dialog.findViewById(R.id.ed_Clients_phone2);
                phone2EditText.setText(phone2);

                personalEditText = dialog.findViewById(R.id.ed_Personal);
                personalEditText.setText(personalNumber);

                addressEditText = dialog.findViewById(R.id.ed_Address);
                addressEditText.setText(clientsAddress);

                Button buttonCancel = dialog.findViewById(R.id.btn_cancel);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button buttonSet = dialog.findViewById(R.id.btn_okay);
                // The update is queued before the reload, so under the default serial executor the
                // reload reads the row after the update has run.
                buttonSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UpdateClientTask().execute();
                        dialog.cancel();
                        new LoadClientsTask().execute("");
                    }
                });

                dialog.show();
            } catch (NullPointerException ex) {
                ex.getMessage();
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Loads the account's places into a SimpleAdapter for PlaceDialog's spinner.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadPlacesTask extends AsyncTask<Void, String, String> {

        Boolean success = false;
        List<Map<String, String>> places = null;
        /**
         * Built when the task is constructed, so it uses the userAppId held at that moment.
         */
        String query = "select * from Get_My_Places where User_App_ID  = '" + userAppId + "'";

        @Override
        protected void onPreExecute() {
            // A new list is created for each run, so the entries never carry over from an earlier
            // task.
            places = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {

            // An SQLException is swallowed. placesAdapter then keeps what the last successful run
            // built, or null before any run.
            try {

                Statement st = connection.createStatement();

                ResultSet rs = st.executeQuery(query);

                // Each row becomes a map. PlaID holds the id text that onItemSelected decodes, and
                // UnionsName holds the text shown in the card view.
                while (rs.next()) {
                    Map<String, String> datanum = new HashMap<>();
                    datanum.put("PlaID", rs.getString("Place_ID"));
                    datanum.put("UnionsName", rs.getString("Place_Name"));
                    places.add(datanum);
                }

                // SimpleAdapter copies the value under each from key into the view with the
                // matching id in to; here only the place name is displayed.
                String from[] = {"UnionsName"};
                int[] to = {R.id.tx_eg_a_name};

                placesAdapter = new SimpleAdapter(context, places,
                        R.layout.lawes_main_card_01, from, to);

                st.close();
            } catch (SQLException e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }


        @Override
        protected void onPostExecute(String r) {
            // Runs on the main thread after the click handler that opened PlaceDialog has
            // returned, so placesSpinner is already bound. Attaching a non-empty adapter selects
            // its first entry, which then reaches onItemSelected.
            placesSpinner.setAdapter(placesAdapter);
            if (success) {
            }
        }
    }


    /**
     * Lets the user pick a place and opens Legal_Warnings for the current client and that place.
     * The class is its own spinner listener, so it keeps placeId in step with the selection.
     */
    public class PlaceDialog implements AdapterView.OnItemSelectedListener {

        public void show5(final AppCompatActivity activity) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_add_place);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Stored in the activity field so LoadPlacesTask.onPostExecute can attach the
                // adapter to this dialog's spinner.
                placesSpinner = (Spinner) dialog.findViewById(R.id.issuesmainSpinner);
                placesSpinner.setOnItemSelectedListener(this);

                TextView textCancel = (TextView) dialog.findViewById(R.id.txa);
                textCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                TextView textOk = (TextView) dialog.findViewById(R.id.txb);
                // Passes the ids held when OK is pressed. placeId is whatever the spinner last
                // reported, or its earlier value if no selection event has arrived.
                textOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        intent = new Intent(getApplicationContext(), Legal_Warnings.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("user_chackID", userCheckId);
                        intent.putExtra("PlaceID", placeId);
                        intent.putExtra("clientsid", clientId);
                        // The extra key is spelled clinetname, and the receiving screen must read
                        // it under that exact key.
                        intent.putExtra("clinetname", clientName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter,
                                R.anim.activity_open_exit);
                        dialog.cancel();
                    }
                });

                dialog.show();
            } catch (NullPointerException ex) {
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * SimpleAdapter.getItem returns the map stored for that position, so the cast recovers the
         * row map built in LoadPlacesTask. Its PlaID text "15" becomes placeId 15.
         */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            HashMap<String, String> hash = (HashMap<String, String>) placesAdapter.
                    getItem(i);
            String s = hash.get("PlaID");
            Integer lid = Integer.decode(s);
            placeId = lid;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }


    /**
     * Lets the user pick a new expiry date and saves it for the current clientId through
     * UpdateExpiryDateTask.
     */
    public class EditDateDialog {

        public void show2(final AppCompatActivity activity) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_edit_date);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                dialogDateText = dialog.findViewById(R.id.te_a);
                dialogDateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar calendar = Calendar.getInstance();

                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH);
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                        // The picker starts at the device's current date.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(Get_Clients_Data.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                        // DatePicker months are zero-based, hence the +1. Month
                                        // index 0 with day 9 is stored as "-1-9" after the year,
                                        // without padding, and that exact text is what
                                        // UpdateExpiryDateTask sends.
                                        dialogDateText.setText(i + "-" + (i1 + 1) + "-" + i2);
                                        expiryDate = i + "-" + (i1 + 1) + "-" + i2;

                                    }
                                }, currentYear, currentMonth, currentDay);
                        datePickerDialog.show();
                    }
                });

                TextView textCancel = (TextView) dialog.findViewById(R.id.txa);
                textCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView textOk = (TextView) dialog.findViewById(R.id.txb);
                textOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The update is queued before the reload, so with the default serial
                        // executor the refreshed card shows the saved date. Cancelling the dialog
                        // does not stop the tasks.
                        new UpdateExpiryDateTask().execute();
                        new LoadClientsTask().execute("");
                        dialog.cancel();
                    }
                });

                dialog.show();
            } catch (NullPointerException ex) {
                ex.getMessage();
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds ClientRecord rows to client cards and wires each card's buttons. The handlers read the
     * row at the bound position and write into the activity's shared fields before opening a
     * dialog, a task or another screen.
     */
    public class ClientsAdapter extends BaseAdapter {
        ArrayList<ClientRecord> clientsCopy;
        public List<ClientRecord> clients;
        public Context context;

        /**
         * Keeps the list passed in, without copying it, plus a separate ArrayList with the
         * contents the list had at construction.
         */
        private ClientsAdapter(List<ClientRecord> clients,
                               Context ctx) {
            this.clients = clients;
            context = ctx;
            clientsCopy = new ArrayList<>();
            clientsCopy.addAll(clients);
        }

        @Override
        public int getCount() {
            return clients.size();
        }

        /**
         * Returns the position itself, not the record, so callers that need row data index clients
         * directly, as the handlers here do.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled card when one is given, otherwise inflates it, then sets the texts,
         * visibility, colours and click handlers for the row at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            try {
                ViewHolder viewHolder = null;

                // The ViewHolder stored as the tag saves the findViewById lookups when the list
                // recycles a card.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.client_card_edit,
                            viewGroup, false);
                    viewHolder = new ViewHolder();
                    viewHolder.clientName = (TextView) convertView.findViewById(R.id.tx_client_sname);
                    viewHolder.clientType = (TextView) convertView.findViewById(R.id.tx_clients_type);
                    viewHolder.cityName = (TextView) convertView.findViewById(R.id.tx_cities_name);
                    viewHolder.phone1Text = (TextView) convertView.findViewById(R.id.tx_1);
                    viewHolder.phone2Text = (TextView) convertView.findViewById(R.id.tx_2);
                    viewHolder.expiryText = (TextView) convertView.findViewById(R.id.tx_3);
                    viewHolder.editExpiryButton = (TextView) convertView.findViewById(R.id.tx_4);
                    viewHolder.userNameText = (TextView) convertView.findViewById(R.id.te_user);
                    viewHolder.passwordText = (TextView) convertView.findViewById(R.id.te_pass);
                    viewHolder.otpButton = (TextView) convertView.findViewById(R.id.tx1);
                    viewHolder.editClientButton = (TextView) convertView.findViewById(R.id.tx2);
                    viewHolder.editClientDataButton = (TextView) convertView.findViewById(R.id.tx3);
                    viewHolder.accountButton = (TextView) convertView.findViewById(R.id.tx4);
                    viewHolder.moveIssuesButton = (TextView) convertView.findViewById(R.id.tx8);
                    viewHolder.placesButton = (TextView) convertView.findViewById(R.id.tx7);
                    viewHolder.whatsappButton = (TextView) convertView.findViewById(R.id.tx_wahtsapp);
                    viewHolder.facebookButton = (TextView) convertView.findViewById(R.id.tx_facebook);

                    convertView.setTag(viewHolder);
                } else {

                    viewHolder = (ViewHolder) convertView.getTag();
                }


                // These texts are set on every call, because a recycled card still shows the
                // values of the row it last displayed.
                viewHolder.clientName.setText(clients.get(position).getName());
                viewHolder.clientType.setText(clients.get(position).getTypeName());
                viewHolder.cityName.setText(clients.get(position).getCityAddress());
                viewHolder.phone1Text.setText(clients.get(position).getPhone1());
                viewHolder.phone2Text.setText(clients.get(position).getPhone2());
                viewHolder.expiryText.setText(clients.get(position).getPersonalInfo());
                viewHolder.userNameText.setText(clients.get(position).getUserNameLabel());
                viewHolder.passwordText.setText(clients.get(position).getPasswordLabel());

                viewHolder.equals(clients.get(position).getPersonalInfo());
                viewHolder.equals(clients.get(position).getPersonalNumber());
                viewHolder.equals(clients.get(position).getContactPhone1());
                viewHolder.equals(clients.get(position).getContactPhone2());
                viewHolder.equals(clients.get(position).getAddress());
                viewHolder.equals(clients.get(position).getClientId());
                viewHolder.equals(clients.get(position).getUserNameId());
                viewHolder.equals(clients.get(position).getUserNameLabel());
                viewHolder.equals(clients.get(position).getPasswordLabel());
                viewHolder.equals(clients.get(position).getPassword());

                String check = clients.get(position).getUserNameId();
                String firstPhone = clients.get(position).getPhone1();
                String secondPhone = clients.get(position).getPhone2();
                String date = clients.get(position).getExpiryDate();

                // A phone value of "0" means no number. The view is hidden but keeps its space, so
                // the layout does not shift between rows.
                if (firstPhone.equals("0")) {
                    viewHolder.phone1Text.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.phone1Text.setVisibility(View.VISIBLE);
                }

                if (secondPhone.equals("0")) {
                    viewHolder.phone2Text.setVisibility(View.INVISIBLE);

                } else {
                    viewHolder.phone2Text.setVisibility(View.VISIBLE);

                }

                // A UserNameID of "0" means the client has no login yet. The account button then
                // offers account creation, and the credential and sharing views are hidden.
                if (check.equals("0")) {

                    viewHolder.accountButton.setText("انشاء حساب");
                    viewHolder.userNameText.setVisibility(View.INVISIBLE);
                    viewHolder.passwordText.setVisibility(View.INVISIBLE);
                    viewHolder.whatsappButton.setVisibility(View.INVISIBLE);
                    viewHolder.facebookButton.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.accountButton.setText("تعديل الحساب");
                    viewHolder.userNameText.setVisibility(View.VISIBLE);
                    viewHolder.passwordText.setVisibility(View.VISIBLE);
                    viewHolder.whatsappButton.setVisibility(View.VISIBLE);
                    viewHolder.facebookButton.setVisibility(View.VISIBLE);
                }

                // String comparison of the padded dates gives date order. An expiry of today or
                // earlier gets a red background and shows the expiry edit button, while a later
                // date hides it. With no date, the compare throws, and the catch below ends the
                // binding.
                if (today.equals(date)) {
                    viewHolder.expiryText.setBackgroundColor(0xFFFF0000);
                    viewHolder.expiryText.setTextColor(getResources().getColor(R.color.g));
                    viewHolder.editExpiryButton.setVisibility(View.VISIBLE);
                } else if (today.compareTo(date) > 0) {
                    viewHolder.expiryText.setBackgroundColor(0xFFFF0000);
                    viewHolder.expiryText.setTextColor(getResources().getColor(R.color.white));
                    viewHolder.editExpiryButton.setVisibility(View.VISIBLE);
                } else if (today.compareTo(date) < 0) {
                    viewHolder.expiryText.setBackgroundColor(getResources().getColor(R.color.g));
                    viewHolder.expiryText.setTextColor(getResources().getColor(R.color.blue));
                    viewHolder.editExpiryButton.setVisibility(View.INVISIBLE);
                }

                // Every occurrence of the literal word in the type text is wrapped in a red font
                // tag, and Html.fromHtml turns that markup into styled text for the view.
                String highlighted = "<font color='red'>" + "رجل" + "</font>";

                String text = viewHolder.clientType.getText().toString();

                text = text.replaceAll("رجل", highlighted);
                viewHolder.clientType.setText(Html.fromHtml(text));

                // Builds an invitation that includes the row's user name and password labels and
                // sends it as plain text, limited to the WhatsApp package.
                viewHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = clients.get(position).getName();
                        String userNameLabel = clients.get(position).getUserNameLabel();
                        String passwordLabel = clients.get(position).getPasswordLabel();

                        String message = "مرحبا... "
                                + name +
                                "\nادعوك ...\n" +
                                "للعمل  على التطبيق :  " +
                                "\n  افومى / avome  مستشارك القانونى اون لاين\n" +
                                " ولمتابعة ملفاتك بالمكتب \n" +
                                " واستشاراتك القانونية\n" +
                                userNameLabel + "\n" +
                                passwordLabel + "\n" +
                                "الموجود على متجر بلاى \n" +
                                "http://play.google.com/store/apps/details?id=com.pelvitix.avome" +
                                "\n" +
                                "معنا نرتقى سويا..";

                        PackageManager packageManager = getPackageManager();
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is not
                            // installed, which turns into the install toast instead of an empty
                            // chooser.
                            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                            whatsappIntent.setPackage("com.whatsapp");

                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                            // The chooser wraps an intent already limited to one package, so only
                            // that app's share targets are offered.
                            startActivity(Intent.createChooser(whatsappIntent, "Share with"));


                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(ClientsAdapter.this.context, "Please install WhatApp.", Toast.LENGTH_LONG).show();
                        }
                    }
                });


                // Builds the same invitation text and hands it to shareToMessenger, which handles
                // the missing-app case.
                viewHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = clients.get(position).getName();

                        String message = "مرحبا... "
                                + name +
                                "\nادعوك ...\n" +
                                "للعمل  على التطبيق :  " +
                                "\n  افومى / avome  مستشارك القانونى اون لاين\n" +
                                " ولمتابعة ملفاتك بالمكتب \n" +
                                " واستشاراتك القانونية\n" +
                                clients.get(position).getUserNameLabel() + "\n" + clients.get(position).getPasswordLabel() + "\n" +
                                "الموجود على متجر بلاى \n" +
                                "http://play.google.com/store/apps/details?id=com.pelvitix.avome" +
                                "\n" +
                                "معنا نرتقى سويا..";

                        shareToMessenger(message);
                    }
                });

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Uri.encode escapes characters such as # that would otherwise break the
                // tel: URI.
                viewHolder.phone1Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = clients.get(position).getPhone1();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + Uri.encode(num)));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    }
                });

                viewHolder.phone2Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = clients.get(position).getPhone2();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + Uri.encode(num)));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    }
                });


                // Copies the row's editable values into the activity fields and opens the edit
                // form. clientId is left as it is, so the save targets whichever client id the
                // activity currently holds.
                viewHolder.otpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clientName = clients.get(position).getName();
                        personalNumber = clients.get(position).getPersonalNumber();
                        phone1 = clients.get(position).getPhone1();
                        phone2 = clients.get(position).getPhone2();
                        address = clients.get(position).getAddress();

                        OtpDialog otpDialog = new OtpDialog();
                        otpDialog.show4(Get_Clients_Data.this, clientName, phone1, phone2,
                                personalNumber, address);
                    }
                });

                // Opens the edit screen with the activity's current clientId and this row's name
                // under the clientsname key.
                viewHolder.editClientButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clientName = clients.get(position).getName();
                        Intent intent;
                        intent = new Intent(getApplicationContext(), Create_Clients_Data_Edit.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("user_chackID", userCheckId);
                        intent.putExtra("clientsid", clientId);
                        intent.putExtra("clientsname", clientName);

                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter,
                                R.anim.activity_open_exit);
                    }
                });

                // Same hand-off as the previous button, but to the second edit screen.
                viewHolder.editClientDataButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clientName = clients.get(position).getName();
                        Intent intent;
                        intent = new Intent(getApplicationContext(), Create_Clients_Data_Edit_01.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("user_chackID", userCheckId);
                        intent.putExtra("clientsid", clientId);
                        intent.putExtra("clientsname", clientName);

                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter,
                                R.anim.activity_open_exit);
                    }
                });

                // A stored password of "0" means no login exists. That path fetches a new user
                // name synchronously before opening the create dialog, so userName is set before
                // UpdateUserNameTask reads it. Any other value opens the password editor prefilled
                // with it.
                viewHolder.accountButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String clientsPass = clients.get(position).getPassword();

                        if (clientsPass.equals("0")) {
                            loadNewUserName();
                            NewPasswordDialog passwordDialog = new NewPasswordDialog();
                            passwordDialog.show3(Get_Clients_Data.this);
                        } else {
                            PasswordDialog passwordDialog = new PasswordDialog();
                            passwordDialog.show6(Get_Clients_Data.this, clientsPass);
                        }
                    }
                });

                // Points clientId at this row before opening the date dialog, so
                // UpdateExpiryDateTask and the following reload use this client.
                viewHolder.editExpiryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.decode parses the id text, so "23" becomes 23. Text that is not
                        // a number throws NumberFormatException, which the NullPointerException
                        // catch below does not cover.
                        String s = clients.get(position).getClientId();
                        Integer cid = Integer.decode(s);
                        clientId = cid;

                        clientName = clients.get(position).getName();
                        personalNumber = clients.get(position).getPersonalNumber();
                        phone1 = clients.get(position).getPhone1();
                        phone2 = clients.get(position).getPhone2();
                        address = clients.get(position).getAddress();
                        Get_Clients_Data.EditDateDialog dateDialog = new Get_Clients_Data.EditDateDialog();
                        dateDialog.show2(Get_Clients_Data.this);
                    }
                });

                // Points clientId at this row and opens the issues screen. The name goes under the
                // clinetname key, spelled as the receiver expects.
                viewHolder.moveIssuesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = clients.get(position).getClientId();
                        Integer cid = Integer.decode(s);
                        clientId = cid;
                        clientName = clients.get(position).getName();
                        Intent intent;
                        intent = new Intent(getApplicationContext(), Move_Issues_03.class);
                        intent.putExtra("userID", userId);
                        intent.putExtra("user_chackID", userCheckId);
                        intent.putExtra("clientsid", clientId);
                        intent.putExtra("clinetname", clientName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter,
                                R.anim.activity_open_exit);
                    }
                });

                // Starts loading places and opens the dialog in the same handler. The dialog binds
                // placesSpinner at once, so the task's onPostExecute, which runs later on the main
                // thread, finds the spinner ready.
                viewHolder.placesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = clients.get(position).getClientId();
                        Integer cid = Integer.decode(s);
                        clientId = cid;
                        clientName = clients.get(position).getName();
                        new LoadPlacesTask().execute();
                        PlaceDialog placeDialog = new PlaceDialog();
                        placeDialog.show5(Get_Clients_Data.this);
                    }
                });

            } catch (NullPointerException ex) {
                ex.getMessage();
            }
            // Returned even when a NullPointerException cut the binding short, so such a row can
            // show partly updated content.
            return convertView;
        }

        /**
         * Holds the card's views so a recycled card can be rebound without looking them up again.
         */
        public class ViewHolder {
            TextView clientName;
            TextView clientType;
            TextView cityName;
            TextView phone1Text;
            TextView phone2Text;
            TextView expiryText;
            TextView editExpiryButton;
            TextView moveIssuesButton;
            TextView placesButton;
            TextView otpButton;
            TextView editClientButton;
            TextView editClientDataButton;
            TextView accountButton;
            TextView whatsappButton;
            TextView facebookButton;
            TextView userNameText;
            TextView passwordText;
        }

    }

    /**
     * Queries the client card for the current clientId on the background thread and swaps in a new
     * adapter on success. A progress dialog is shown while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadClientsTask extends AsyncTask<String, String, String> {
        ProgressDialog loadingDialog;
        /**
         * The default text stays when the connection is null. Otherwise it becomes a status or a
         * stack trace; it is returned, but onPostExecute does not show it.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!"; // error message
        /**
         * Decides in onPostExecute whether the list is replaced. When it stays false, the previous
         * list remains on screen.
         */
        private boolean loaded = false; // boolean to check data fetched or not
        /**
         * Owned by this task until onPostExecute hands it to the activity as the new clients list.
         */
        private final ArrayList<ClientRecord> loadedClients = new ArrayList<>();

        /**
         * Built when the task is constructed, so the task reads the clientId set before new is
         * called, not one changed while it waits in the queue.
         */
        String query = "select UserName , UserNameID , PassWord , clients_id , clients_name , Clients_Type_Name ," +
                "Clients_phone1 , Clients_phone2 , Clients_Personal_Number , cast(Clients_Personal_Exp_Date as date ) as  Clients_Personal_Exp_Date , " +
                "Clients_Address , cities_name , Clients_Address From V_AND_Clients_Data where clients_id = '" + clientId + "'";

        @Override
        protected void onPreExecute() {

            // The indeterminate dialog covers the screen until onPostExecute dismisses it, on
            // success or failure.
            loadingDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... args) {

            // Cleared so a reused instance cannot append to an earlier result.
            loadedClients.clear();

            try {

                if (connection == null) {
                    loaded = false;
                } else {

                    Statement st = connection.createStatement();
                    ResultSet rs = st.executeQuery(query);

                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // Some columns are passed twice, once raw and once inside a
                                // labelled display string, in the argument order the ClientRecord
                                // constructor expects. City and address are also joined on one
                                // line for display.
                                loadedClients.add(new ClientRecord(rs.getString("clients_name"),
                                        rs.getString("Clients_Type_Name"), rs.getString("cities_name") + " \n " + rs.getString("Clients_Address"),
                                        rs.getString("Clients_phone1"), rs.getString("Clients_phone2"), rs.getString("Clients_Personal_Exp_Date"),
                                        "رقم قومى : " + rs.getString("Clients_Personal_Number") + "\nتاريخ الانتهاء :  " + rs.getString("Clients_Personal_Exp_Date"),
                                        rs.getString("Clients_Personal_Number"), rs.getString("Clients_phone1"), rs.getString("Clients_phone2"),
                                        rs.getString("Clients_Address"), rs.getString("clients_id"), rs.getString("UserNameID"),
                                        "اسم المستخدم : " + rs.getString("UserNameID"), "\u0643\u0644\u0645\u0629 \u0627\u0644\u0640\u0640\u0645\u0631\u0648\u0631 : " + rs.getString("PassWord"),
                                        rs.getString("PassWord")));
                            } catch (Exception ex) {
                                // A row that fails to read is skipped with a printed stack trace,
                                // and the rows after it are still loaded.
                                ex.printStackTrace();
                            }
                        }

                        // loaded becomes true even when no row matched, in which case an empty
                        // list replaces the current one.
                        rs.close();
                        message = "Data Found";
                        loaded = true;

                    } else {

                        message = "No Data found!";
                        loaded = false;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The full stack trace is captured as text in message, and loaded is cleared so
                // the current list is kept.
                StringWriter se = new StringWriter();
                e.printStackTrace(new PrintWriter(se));
                message = se.toString();
                loaded = false;
            }

            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the loaded check, so the dialog closes on failure too.
            loadingDialog.dismiss();

            if (loaded) {
                try {

                    // The activity's list field now refers to this task's list, and the new
                    // adapter wraps it, so the old adapter and rows are no longer displayed.
                    clients = loadedClients;
                    clientsAdapter = new ClientsAdapter(clients, context);
                    // Set again on each reload before the adapter is attached.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(clientsAdapter);
                } catch (Exception e) {

                }
            }
        }
    }

}

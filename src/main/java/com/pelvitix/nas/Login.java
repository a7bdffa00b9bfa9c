/*
 * Runs a login screen that checks a user name and password against a remote SQL database over JDBC
 * and, on a match, opens Main_Display with the account's details. onCreate opens one shared
 * Connection when the network check passes. SyncTask then reports the connection state and calls
 * loadIpLoginInfo, which looks this device up by its Android ID and may show a floating button
 * that enters directly with that account. The password field's editor action and the
 * create-account link run equivalent credential queries and branch on the union fields, mail
 * validity and remaining days, while the change-password link opens Change_Pass instead. A Google
 * API client collects location between onStart and onStop, LogUploadTask writes a usage row with
 * that location before each entry, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.tooltip.Tooltip;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

public class Login extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final Pattern EMAIL_PATTERN = Pattern .compile("^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$");
    /**
     * Single connection shared by every query in this activity, including LogUploadTask's
     * background thread. It stays null when the network check in onCreate fails, which is what the
     * null checks in the handlers test, and onDestroy closes it.
     */
    Connection connection ;
    /**
     * Hold the last login statement and result set; the login handlers and loadIpLoginInfo
     * overwrite them, and LogUploadTask also assigns resultSet from its background thread.
     */
    Statement statement ;
    ResultSet resultSet;
    private EditText userNameField;
    private EditText passwordField;
    private TextInputLayout userNameLayout ;
    private TextInputLayout passwordLayout ;
    FloatingActionButton enterButton ;
    TextView appUserLink ;
    /**
     * loginCase is filled only by loadIpLoginInfo from the device lookup; the credential queries
     * leave it untouched, so the "Login_case" extra carries the device row's value.
     */
    int userAppId , loginCase;
    /**
     * userLoginCase comes from the credential query's User_Login_case column and travels as
     * "Login_case_true"; upperId travels as "user_chack_id".
     */
    int upperId; int userLoginCase;
    TextView createAccountLink ;
    TextView getPassLink ;
    TextView changePassLink;
    String userName ;
    String initialPassword ;
    int lawyerType ;
    int unionId ;
    String unionsNum  , lawyerMail , dayOfWeek , androidId , personName;
    private CoordinatorLayout coordinatorLayout;
    /**
     * latitude and longitude are set only by onLocationChanged and remain null until the first fix
     * arrives.
     */
    String ipAddress , latitude, longitude;
    /**
     * Remaining days of the account; every path into Main_Display that checks it requires a value
     * above 0. Its default of 0 makes the enter button show the expired dialog if no lookup has
     * filled it.
     */
    int numDay;
    private GoogleApiClient apiClient;
    /**
     * Lets the anonymous listeners and inner tasks reach the activity, since inside them "this" is
     * the listener or task.
     */
    final  Context context =  this;
    ProgressDialog syncDialog ;
    String deviceFingerprint;
    /**
     * Stays 0 when the package lookup in onCreate throws, and is then logged as 0.
     */
    int versionCode ;
    ProgressDialog progressDialog;
    String userAppName,changePassMail , password;
    /**
     * validMail replaces a null Lawer_Mail with "x" so the pattern check has a non-null string and
     * rejects it.
     */
    String  expDate , validMail;

    /**
     * Trims before testing, so a name made only of spaces counts as empty. On failure it sets the
     * layout error and focuses the field; on success it turns the error off, which also removes
     * the space reserved for it.
     */
    private boolean validateUserName() {
        if (userNameField.getText().toString().trim().isEmpty()) {
            userNameLayout.setError(getString(R.string.p11));
            focusView(userNameField);
            return false;
        } else {
            userNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same rule as validateUserName for the password: spaces only count as empty, and the error
     * lives on the TextInputLayout rather than on the field.
     */
    private boolean validatePassword() {
        if (passwordField.getText().toString().trim().isEmpty()) {
            passwordLayout.setError(getString(R.string.p22));
            focusView(passwordField);
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Forces the soft keyboard visible only when the view actually accepts focus, undoing the
     * hidden state set in onCreate.
     */
    private void focusView(View view) {
        if (view.requestFocus()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * HardwareIds covers reading ANDROID_ID below.
     */
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        // getExtras() must not be null, so the caller has to start this screen with extras; a
        // missing key gives null, which leaves the field empty once set.
        userName =  intent .getExtras().getString("user") ;
        initialPassword = intent .getExtras().getString("pass") ;
        // The Android ID is the key for the device lookup in loadIpLoginInfo and is written into
        // each usage log row.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        this.coordinatorLayout = coordinatorLayout ;
        // Keeps the keyboard closed on entry; focusView reopens it only when validation fails.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        createAccountLink = findViewById(R.id.tx_createtion);
        try {
            // versionCode is read from the installed package and recorded in the usage log row as
            // Version_NO.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            versionCode   = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceFingerprint = android.os.Build.FINGERPRINT;

        // The client is only built here; onStart connects it and onStop disconnects it, and
        // onConnected starts the location updates.
        GoogleApiClient.Builder builder = new  GoogleApiClient.Builder(this);
        // add callback functions
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();

        // The result is ignored; when location is off this only shows a dialog offering the
        // settings screen, and the login continues either way.
        ensureLocationOn();

        userNameLayout = (TextInputLayout)findViewById(R.id.input_Place_Name);
        passwordLayout = (TextInputLayout)findViewById(R.id.input_passw);
        userNameField = (EditText)findViewById(R.id.ed_Place_Name);
        userNameField.setText(userName);

        passwordField = (EditText)findViewById(R.id.passw);
        passwordField.setText(initialPassword);
        // Attach TextWatcher to UI components
        userNameField.addTextChangedListener(new InputWatcher(userNameField));
        passwordField.addTextChangedListener(new InputWatcher(passwordField));
        enterButton = (FloatingActionButton) findViewById(R.id.flo_enter);

        // The connection is opened on the main thread here and SyncTask runs only when it was
        // attempted. Any NullPointerException from the check or the connector lands in the same
        // toast as being offline, leaving connection null.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
                new SyncTask().execute();
            } else {
                Toast.makeText(context," \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644..." , Toast.LENGTH_LONG).show();
            }

        }catch (NullPointerException e){
            Toast.makeText(context," \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644..." , Toast.LENGTH_LONG).show();   }

        progressDialog = new ProgressDialog(context);  progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Opens Register_Main and finishes this activity, so back does not return here.
        appUserLink = (TextView) findViewById(R.id.tx_appuser);
        appUserLink
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent nextScreen = new Intent(getApplicationContext(), Register_Main.class);
                        startActivity(nextScreen);
                        finish();
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });


        // A second watcher on the password field that sets an error on the EditText itself,
        // alongside InputWatcher's layout error for an empty field.
        passwordField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // This fires under 2 characters, while submitting needs at least 6; any length of
                // 2 or more clears the error.
                if (passwordField.getText().toString().length() < 2 ) {
                    passwordField.setError("\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u0644\u0627 \u062a\u0642\u0644 \u0639\u0646 6 \u0627\u062d\u0631\u0648\u0641!");
                }else  if (passwordField.getText().toString().length() > 0 ) {
                    passwordField.setError(null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // For IME_NULL, which comes from a hardware Enter key, only the key-down event
                // proceeds, so one press does not log in twice. For other actions the && stops
                // before event is read, since event can be null then.
                if(actionId == EditorInfo.IME_NULL
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                String user = userNameField.getText().toString();
                String password = passwordField.getText().toString();

                // Both fields must be non-empty and the password at least 6 characters; otherwise
                // the else branch marks the field and asks for both values.
                if (!user.isEmpty()  && !password.isEmpty() && password.length() >= 6)   {

                try {
                     if (connection == null) {
                         Toast.makeText(context, "" + "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                     } else {
                         // Matches the name and password exactly and only accounts whose
                         // User_App_Stutas is '1'; the values are bound as parameters below.
                         String query = "select user_app_id"
                                 + " , NumDay"
                                 + " , ExpDate"
                                 + " , Unions_Num"
                                 + " ,User_Login_case"
                                 + " , IPAndriod"
                                 + " , upperid"
                                 + " ,DayofWeek"
                                 + " , Person_Name"
                                 + " , User_App_Name"
                                 + " ,User_App_Password"
                                 + " ,Lawer_Mail"
                                 + " ,Lawer_Type"
                                 + " ,Unions_ID"
                                 + " from VA_User_App where User_App_Name = ? and "
                                 +"User_App_Password = ? and User_App_Stutas = '1'" ;

                         PreparedStatement loginStatement = connection.prepareStatement(query);
                         loginStatement.setString(1, user);
                         loginStatement.setString(2, password);
                         statement = loginStatement;
                         resultSet = loginStatement.executeQuery();

                     // Only the first matching row is read; later rows, if any, are ignored.
                     if (resultSet.next()) {

                                userAppId = resultSet.getInt("user_app_id");
                                upperId = resultSet.getInt("upperid");
                                personName = resultSet.getString("Person_Name");
                                lawyerMail = resultSet.getString("Lawer_Mail");
                                 dayOfWeek =resultSet.getString("DayofWeek");
                                 lawyerType =resultSet.getInt("Lawer_Type");
                                 unionId =resultSet.getInt("Unions_ID");
                                 unionsNum =resultSet.getString("Unions_Num");
                                 userLoginCase = resultSet.getInt("User_Login_case");
                                 ipAddress =resultSet.getString("IPAndriod");
                                 numDay =resultSet.getInt("NumDay");
                                 expDate = resultSet.getString("ExpDate");
                                 // A null mail becomes "x", which fails EMAIL_PATTERN and sends
                                 // the user to the Gmail prompt.
                                 validMail = lawyerMail == null ? "x"  : lawyerMail ;

                                // An account with Unions_ID 0 or Unions_Num "0" enters
                                // Main_Display with only its ID, skipping the mail, expiry and log
                                // steps. A null Unions_Num with a nonzero Unions_ID throws here
                                // and ends in the generic error toast.
                                if (unionId == 0 || unionsNum.equals("0")){

                                    Intent nextScreen = new Intent(getApplicationContext(), Main_Display.class);
                                    nextScreen.putExtra("User_App_ID", userAppId);
                                    startActivity(nextScreen);
                                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                                    finish();

                                }
                                else if (!isValidEmail(validMail)){
                                    // The prompt saves a mail but does not continue the login, so
                                    // the user has to submit again.
                                    showGmailPrompt();

                                } else if (numDay <= 0) {
                                    // numDay of 0 or below shows the expired dialog, whose OK
                                    // closes the activity.
                                    showExpiredDialog();
                                }else {
                                        // The log task runs asynchronously and reads the shared
                                        // fields when it runs, after this handler has filled them.
                                        new LogUploadTask().execute();
                                        Intent nextScreen = new Intent(getApplicationContext(), Main_Display.class);
                                        nextScreen.putExtra("User_App_ID", userAppId);
                                        nextScreen.putExtra("user_chack_id", upperId);
                                        nextScreen.putExtra("PersonName", personName);
                                        nextScreen.putExtra("Login_case", loginCase);
                                        nextScreen.putExtra("Login_case_true", userLoginCase);
                                        nextScreen.putExtra("IPAndriod", ipAddress );
                                        nextScreen.putExtra("NumDay", numDay );
                                        nextScreen.putExtra("ExpDate", expDate );
                                        startActivity(nextScreen);
                                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                                        finish();

                                }
                            // Closed only when a row was found; the no-match path leaves the
                            // result set open.
                            resultSet.close();

                        }  else {
                            Toast.makeText(context, "" + "Invalid Credentials!", Toast.LENGTH_LONG).show();

                        }
                }

            } catch (Exception ex) {
                // Any SQL error, or a runtime error such as the null Unions_Num case above, shows
                // this toast and keeps the user on the screen.
                Toast.makeText(context, "Error in connection ... ", Toast.LENGTH_LONG).show();
            }

                } else {

                    passwordField.setError("Password cannot be less than 6 characters!");
                    Toast.makeText(context, "" + "Please enter Username and Password", Toast.LENGTH_LONG).show();

                }
                // Returning true consumes the action, including the rejected-input path, so the
                // keyboard does not act on it further.
                return true;
            }
        });

        // Opens RegisterPass with the close transition and finishes this activity.
        getPassLink = (TextView) findViewById(R.id.tx_getpass);
        getPassLink
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Context context = Login.this.context ;
                        Intent notificationService = new Intent(context, Login.class);
                        context.stopService(notificationService);

                        Intent nextScreen = new Intent(getApplicationContext(), RegisterPass.class);
                        startActivity(nextScreen);
                        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                        finish();

                    }
                });

        changePassLink = (TextView) findViewById(R.id.tx_change_pass);
        changePassLink
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        String user = userNameField.getText().toString();
                        String password = passwordField.getText().toString();
                        // Unlike the login paths, this one trims and has no minimum length, so any
                        // non-blank password is tried.
                        if (user.trim().equals("") || password.trim().equals("")) {
                            Toast.makeText(
                                    context,
                                    ""
                                            + "Please enter Username and Password",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Invoke query to check if onclick of login user has valid user id and password
                            try {

                                // With a null connection nothing happens and no message is shown.
                                if (connection != null) {
                                    String query = "select user_app_id"
                                            + " ,Lawer_Mail"
                                            + " ,User_App_Name"
                                            + " , User_App_Password "
                                            + " from VA_User_App where User_App_Name = ? and "
                                            +"User_App_Password = ? and User_App_Stutas = '1'" ;

                                    // These locals hide the statement and resultSet fields, so
                                    // this path leaves the login state untouched.
                                    PreparedStatement  statement = connection.prepareStatement(query);
                                    statement.setString(1, user);
                                    statement.setString(2, password);
                                    ResultSet  resultSet = statement
                                            .executeQuery();
                                    // If user id and password is valid (value present in database)
                                    if (resultSet.next()) {

                                        userAppId = resultSet.getInt("user_app_id");
                                        userAppName = resultSet.getString("User_App_Name");
                                        changePassMail = resultSet.getString("Lawer_Mail");
                                        // The typed password is kept in the field and passed to
                                        // Change_Pass under the key "passwoed".
                                        Login.this.password = password;
                                        Intent nextScreen = new Intent(getApplicationContext(), Change_Pass.class);
                                        nextScreen.putExtra("User_App_ID", userAppId);
                                        nextScreen.putExtra("UserAppName", userAppName);
                                        nextScreen.putExtra("passwoed", Login.this.password);
                                        nextScreen.putExtra("LawerMail", changePassMail);
                                        // This activity is not finished, so back from Change_Pass
                                        // returns to the login screen.
                                        startActivity(nextScreen);
                                        resultSet.close();

                                    }
                                    else {
                                        Toast.makeText(
                                                context,
                                                ""
                                                        + "Invalid Credentials!",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception ex) {
                                Toast.makeText(context, "Error in connection ... ", Toast.LENGTH_LONG).show();
                            }


                        }
                    }
                });


        // The direct-entry button uses the account that loadIpLoginInfo or the last credential
        // query stored, without asking for credentials.
        enterButton = (FloatingActionButton)findViewById(R.id.flo_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // For example, numDay 5 from the device lookup logs the entry and opens
                // Main_Display, while 0 or a negative count shows the expired dialog.
                if (numDay > 0) {

                new LogUploadTask().execute();

                Intent nextScreen = new Intent(getApplicationContext(), Main_Display.class);
                nextScreen.putExtra("User_App_ID", userAppId);
                nextScreen.putExtra("user_chack_id", upperId);
                nextScreen.putExtra("PersonName", personName);
                nextScreen.putExtra("Login_case", loginCase);
                nextScreen.putExtra("Login_case_true", userLoginCase);
                nextScreen.putExtra("IPAndriod", ipAddress );
                nextScreen.putExtra("NumDay", numDay );
                nextScreen.putExtra("ExpDate", expDate );
                startActivity(nextScreen);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                finish();

                } else {
                    showExpiredDialog();
                }

            }
        });
        // Runs the same credential check as the password editor action, but union-less accounts
        // stay on this screen and the expiry test is written as numDay > 0.
        createAccountLink = (TextView)findViewById(R.id.tx_createtion);
        createAccountLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String user = userNameField.getText().toString();
                String password = passwordField.getText().toString();

                // The same precondition as the editor action, written as its negation: empty name,
                // empty password or fewer than 6 characters is rejected.
                if (user.isEmpty()  || password.isEmpty() || password.length() < 6)   {

                    passwordField.setError("Password cannot be less than 6 characters!");
                    Toast.makeText(context, "" + "Please enter Username and Password", Toast.LENGTH_LONG).show();


                } else

                try {
                            if (connection == null) {
                                Toast.makeText(context, "" + "Check Your Internet Access!",
                                        Toast.LENGTH_LONG).show();

                            } else {
                                String query = "select user_app_id"
                                        + " ,Unions_Num"
                                        + " , NumDay"
                                        + " , ExpDate"
                                        + " , IPAndriod"
                                        + " , upperid"
										+" ,DayofWeek"
										+" , Person_Name"
										+" , User_App_Name"
										+" ,User_App_Password"
									    +" ,Lawer_Mail"
										+" ,Lawer_Type"
										+" ,Unions_ID"
                                        + " ,User_Login_case"
									    + " from VA_User_App where User_App_Name = ? and "
										+"User_App_Password = ? and User_App_Stutas = '1'" ;

                                PreparedStatement loginStatement = connection.prepareStatement(query);
                                loginStatement.setString(1, user);
                                loginStatement.setString(2, password);
                                statement = loginStatement;
                                resultSet = loginStatement
                                        .executeQuery();
								
								if (resultSet.next()) {

                                  userAppId = resultSet.getInt("user_app_id");
								  upperId = resultSet.getInt("upperid");
                                  personName = resultSet.getString("Person_Name");
									lawyerMail = resultSet.getString("Lawer_Mail");
									dayOfWeek =resultSet.getString("DayofWeek");
									lawyerType =resultSet.getInt("Lawer_Type");
									unionId =resultSet.getInt("Unions_ID");
									unionsNum =resultSet.getString("Unions_Num");
									userLoginCase = resultSet.getInt("User_Login_case");
									ipAddress =resultSet.getString("IPAndriod");
									numDay =resultSet.getInt("NumDay");
									expDate = resultSet.getString("ExpDate");
									validMail = lawyerMail == null ? "x"  : lawyerMail ;

                                    if (unionId == 0 || unionsNum.equals("0")){
                                        // accounts without a union are not opened from here
                                    }
                                    else if (!isValidEmail(validMail)){
                                        showGmailPrompt();
                                    } else if (numDay > 0) {
                                        // Logs the entry, then passes the same extras as the
                                        // editor action to Main_Display.
                                        new LogUploadTask().execute();
                                        Intent nextScreen = new Intent(getApplicationContext(), Main_Display.class);
                                        nextScreen.putExtra("User_App_ID", userAppId);
                                        nextScreen.putExtra("user_chack_id", upperId);
                                        nextScreen.putExtra("PersonName", personName);
                                        nextScreen.putExtra("Login_case", loginCase);
                                        nextScreen.putExtra("Login_case_true", userLoginCase);
                                        nextScreen.putExtra("IPAndriod", ipAddress );
                                        nextScreen.putExtra("NumDay", numDay );
                                        nextScreen.putExtra("ExpDate", expDate );
                                        startActivity(nextScreen);
                                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                                        finish();

                                    }
                                    else {
                                        showExpiredDialog();
                                    }
                                  // As in the editor action, the result set is closed only after a
                                  // match.
                                  resultSet.close();
                                }

                                else {

                                    Toast.makeText(context, "" + "Invalid Credentials!",
                                            Toast.LENGTH_LONG).show();

                                }
                            }
                    } catch (Exception ex) {
                        Toast.makeText(context, "Error in connection ... ", Toast.LENGTH_LONG).show();
                    }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the shared connection when the activity ends; any in-flight LogUploadTask still
        // holds the reference.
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
     * Pattern.matcher throws on null, so callers pass validMail or a trimmed string, never the raw
     * column value.
     */
    private boolean isValidEmail(String email1) {

        return EMAIL_PATTERN.matcher(email1).matches();
    }

    /**
     * The dialog does not block, so the second isLocationEnabled call reports the state from
     * before the user acts.
     */
    private boolean ensureLocationOn() {
        boolean locationEnabled = isLocationEnabled();
        if (!locationEnabled) {
            showLocationSettingsDialog();
        }
        return isLocationEnabled();
    }

    /**
     * Counts location as on when either the GPS or the network provider is enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The positive button opens the system location settings; Cancel only closes the dialog.
     */
    private void showLocationSettingsDialog(){
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Enable Location");
        dialogBuilder.setMessage("Your Locations Settings is set to 'Off'.\n. \u0627\u0630\u0627 \u0643\u0646\u062a \u0641\u0649 \u0627\u0645\u0627\u0643\u0646 \u064a\u0633\u062a\u0641\u064a\u062f \u0645\u0646\u0647\u0627 \u0627\u0644\u0632\u0645\u0644\u0627\u0621 \u062d\u062f\u062f \u0645\u0648\u0642\u0639\u0643 \n Please Enable Location to use this app");
        dialogBuilder.setPositiveButton("Location Settings",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(settingsIntent);
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogBuilder.show();
    }

    /**
     * OK finishes the activity, so an expired account cannot stay on the login screen.
     */
    public void showExpiredDialog() {
        AlertDialog.Builder dialogBuilder  = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(" Sample App ..");
        dialogBuilder.setMessage("\u0639\u0641\u0648\u0627 .. \u0627\u0646\u062a\u0647\u0627\u0621 \u0635\u0644\u0627\u062d\u064a\u0629 \u062d\u0633\u0627\u0628\u0643\u0645\n\u0644\u062a\u062c\u062f\u064a\u062f \u0627\u0644\u062d\u0633\u0627\u0628 \u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u0648\u0627\u0635\u0644 \u0639\u0644\u0649 \u0631\u0642\u0645 \u0648\u0627\u062a\u0633 200000000000+");
        dialogBuilder.setNegativeButton(" OK ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            } });
        dialogBuilder.show();
    }

    /**
     * Runs no network work in the background; it only turns the connection state from onCreate
     * into a message and then loads the device lookup on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class SyncTask extends AsyncTask<Void,String, String> {

        String statusMessage = "";
        Boolean connected =  false;

        @Override
        protected String doInBackground(Void... voids) {
            try{
                // Reads only the field that onCreate set; the background step itself opens
                // nothing.
                if (connection == null){
                    statusMessage = "Check Your Internet Access!";
                }else {

                    statusMessage =  "Sample App ...";
                    connected = true;
                }

            }catch(Exception exs){}


            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // coordinatorLayout is the field set in onCreate, which runs before this task starts.
            Snackbar.make(coordinatorLayout, statusMessage ,Snackbar.LENGTH_LONG).show();

            // syncDialog was created in onPreExecute, so this dismissal follows it.
            syncDialog.dismiss();
            if(connected){
                try {
                    // Runs on the main thread after the dialog closes; an SQLException from the
                    // lookup is printed and the enter button keeps its layout visibility.
                    loadIpLoginInfo();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            syncDialog = ProgressDialog.show(context,"Synchronising"," Loading! Please Wait...",true);
        }
    }

    /**
     * Returns early without either location permission. Otherwise it starts updates, reads the
     * last known location, requests updates once more when that is null, and shows a toast saying
     * whether a location was found.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {  return;   }

            requestLocationUpdates();
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (mLastLocation == null) {
                requestLocationUpdates();
            }
            Toast.makeText(this, (mLastLocation != null) ? "Location " : "Location not Detected" , Toast.LENGTH_SHORT).show();

    }

    /**
     * Asks for high-accuracy fixes every 2000 ms, delivered to onLocationChanged on this activity,
     * after checking permissions again because this method may also be called directly.
     */
    protected void requestLocationUpdates() {
        final LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(2000L);
        request.setFastestInterval(2000L);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {  return;  }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
        Log.d("reque", "--->>>>");
    }

    /**
     * Reconnects right away; onConnected then restarts the updates.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.i("Login","Connection Suspended");
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        Log.i("Login","Connection failed. Error: " + connectionResult.getErrorCode());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    /**
     * Keeps the newest fix as text for the next log row. Before any fix both stay null, and string
     * concatenation then writes the word null into the row.
     */
    @Override
    public void onLocationChanged(Location location) { //فى حالة التحرك او تغير مكان الجهاز
        latitude =  String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onStop() {
        super.onStop();

       if (apiClient.isConnected()) {
         apiClient.disconnect();
        }
    }

    /**
     * Looks the device up by its Android ID. loginCase 1 shows the direct-entry button with a
     * tooltip, loginCase 0 hides it, and a device with no row hides it and shows a greeting toast.
     */
    @SuppressLint("RestrictedApi")
    public void loadIpLoginInfo() throws SQLException {

        String query = "select * from Get_Login_IP where IPandriod  = '" + androidId + "'";

        // This runs before the try, so an SQLException here reaches SyncTask's catch rather than
        // the one below.
        resultSet = connection.createStatement().executeQuery(query);

    try {

        if (connection == null)  {

            Toast.makeText(context,
                    "Error in connection ... " + " ", Toast.LENGTH_LONG).show();

        }

        else {

            // Fills the fields the enter button forwards, from the first row only.
            if (resultSet.next()) {
                userAppId = resultSet.getInt("user_app_id");
                upperId = resultSet.getInt("upperid");
                loginCase = resultSet.getInt("User_Login_case");
                personName = resultSet.getString("Person_Name");
                ipAddress = resultSet.getString("IPandriod");
                numDay =resultSet.getInt("NumDay");
                expDate = resultSet.getString("ExpDate");

                // Values other than 0 and 1 leave the button's visibility as the layout set it.
                if (loginCase == 0)
                    enterButton.setVisibility(View.INVISIBLE);
                else if (loginCase == 1) {

                    enterButton.setVisibility(View.VISIBLE);

                    // The tooltip cannot be cancelled or dismissed by clicking, so it stays
                    // anchored below the button.
                    Tooltip.Builder tooltipBuilder = new Tooltip.Builder(enterButton, R.style.Tooltip2);
                    tooltipBuilder.setCancelable(false);
                    tooltipBuilder.setDismissOnClick(false);
                    tooltipBuilder.setCornerRadius(10.0F);
                    tooltipBuilder.setGravity(Gravity.BOTTOM);
                    tooltipBuilder.setText("\u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u062f\u062e\u0648\u0644 \u0645\u0628\u0627\u0634\u0631\u0629..");
                    tooltipBuilder.show();
                }

        } else {
            enterButton.setVisibility(View.INVISIBLE);
            Toast.makeText(context,
                "   \u0645\u0631\u062d\u0628\u0627...", Toast.LENGTH_LONG).show(); }
            resultSet.next();
        }
            // SQL errors inside the try are swallowed, so a failed read leaves the fields as they
            // were.
            resultSet.close();
        } catch (SQLException sqlException) {
    }
    }

    /**
     * Writes one usage row for userAppId with the Android ID, a fixed type '1', the version code,
     * the latest coordinates and the build fingerprint. flag records whether a row came back, and
     * onPostExecute takes no action on it.
     */
    @SuppressLint("StaticFieldLeak")
    public class LogUploadTask extends AsyncTask<Void,String, String> {

        Boolean flag = false;

        @Override
        protected String doInBackground(Void... voids) {
            // Skips logging when no account has been loaded, since userAppId is still 0.
            if (userAppId != 0) {
                try {
                    if (connection != null) {
                        // Values are concatenated into the SQL text, so the coordinates and
                        // fingerprint must hold what the moment of the call provides, null
                        // included.
                        String query = "INSERT INTO Log_User (User_App_ID,AndPcID,AndPcType,Version_NO,FLatitudes,FLongitudes,Device_info)" +
                                "VALUES('" + userAppId + "','" + androidId + "','1','" + versionCode + "','"
                                + latitude + "','" + longitude +"','" + deviceFingerprint + "');";

                        Statement stmts = connection.createStatement();
                        resultSet = stmts.executeQuery(query);
                        if (resultSet.next()) {
                            flag =true;
                        } else {
                            flag =false;
                        }
                        stmts.cancel();
                    }

                } catch (Exception exs) {
                    // Any failure, including a statement that returns no result set, sets flag to
                    // false without a message.
                    flag =false;}


            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            if(flag){

            }else{

            }
        }

        @Override
        protected void onPreExecute() {}

    }

    /**
     * Asks for a mail address when the account's mail is missing or fails the pattern. A valid
     * entry is saved with a parameterized UPDATE, and the user must then submit the login again.
     */
    public void showGmailPrompt() {

        View promptsView = LayoutInflater.from(context).inflate(R.layout.prompts_gmail, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        final EditText dialogInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // The dialog cannot be dismissed by back or by tapping outside; only OK or Cancel closes
        // it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank entry only shows a toast; the dialog still closes because the
                        // positive button dismisses it.
                        if (dialogInput.getText().toString().trim().length() == 0) {
                            Toast toast = Toast.makeText(getApplicationContext(), "\u064a\u062c\u0628 \u0627\u062f\u062e\u0627\u0644 Gmail ... ", Toast.LENGTH_SHORT);
                            View view = toast.getView();
                            // getView can return null for text toasts on newer platforms, so the
                            // custom background is applied only when a view exists.
                            if (view != null) view.setBackgroundResource(R.drawable.cell_shape); //This sets the shape you made as the background
                            toast.show();
                        }else {
                            String email = dialogInput.getText().toString().trim();
                            if (isValidEmail(email.trim())) {

                                // Saves the trimmed address for the current userAppId; the UPDATE
                                // targets User_App while the login query reads VA_User_App.
                                String query = "UPDATE User_App SET  Lawer_Mail" + "       = ?"
                                        + " WHERE User_App_ID" + "       = ?";
                                        try {
                                            if (connection == null) {Toast.makeText(context,"Error in connection ....  ", Toast.LENGTH_LONG).show();
                                            } else {
                                                PreparedStatement statement = connection.prepareStatement(query);
                                                // The finally closes the statement whether or not
                                                // the update throws; the outer catch then shows the
                                                // error toast.
                                                try {
                                                    statement.setString(1, email);
                                                    statement.setInt(2, userAppId);
                                                    statement.executeUpdate();
                                                } finally {
                                                    statement.close();
                                                }
                                                Toast.makeText(context, "E-mail saved", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        catch (Exception ex) {
                                            Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                        }
                            } else {

                                Toast.makeText(context, "\u0631\u0628\u0645\u0627 \u0627\u0644\u0627\u064a\u0645\u064a\u0644 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d", Toast.LENGTH_LONG).show();
                            }
                        }
                    } });

        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Cancel closes the prompt without saving, leaving the login screen open.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * One watcher per field; the view passed in decides which validation runs.
     */
    private class InputWatcher implements TextWatcher {
		private View view;
		private InputWatcher(View view) {
			this.view = view;
		}

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
        public void afterTextChanged(Editable s) {
            // Dispatches on the view's ID, so the same class serves both fields and any other view
            // ID is ignored.
            switch(view.getId()){
                case R.id.ed_Place_Name:
                    validateUserName();
                    break;
                case R.id.passw:
                    validatePassword();
                    break;
            }
        }
    }


}

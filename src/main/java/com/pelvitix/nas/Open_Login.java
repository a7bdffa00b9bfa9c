/*
 * Drives the app's entry screen: it checks connectivity, opens one JDBC connection, and reads the
 * sign-in status saved for this device so that a returning user can go straight in with the enter
 * button. It also signs in by username and password, routing each matched account to setup, an
 * e-mail prompt, the main screen or an expiry notice. Login fields, the connection and the
 * location fix live in shared fields, read by click handlers and by AsyncTask subclasses that
 * write log and feedback rows on background threads. The floating menu, the exit dialog and
 * several text links collect feelings, dialogue answers and shares. onCreate must bind views
 * before loadLoginStatus and loadDialogueQuestion run, because those methods write straight into
 * the views.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

public class Open_Login extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$");
    TextView appUserLink;
    TextView dialogueQuestionLink;
    /**
     * Account id from either the saved-device row or the credential query; 0 means no account is
     * loaded, which makes LogUserTask skip its insert and promptLawyerMail update no row.
     */
    int userAppId;
    /**
     * Read from the upperid column; together with userDataCase == 0 it sends the user to Get_Keed
     * instead of the main screen.
     */
    int upperId;
    TextView feelingLink;
    TextView userDetailLink;
    /**
     * Set only by loadLoginStatus from Get_Login_IP: 0 hides the enter button and 1 shows it with
     * a tooltip; it is also forwarded as the Login_case extra.
     */
    int loginCase;
    /**
     * Login case taken from the credential query, forwarded as Login_case_true alongside
     * loginCase, which came from the device lookup.
     */
    int loginCaseTrue;
    int versionCode;
    /**
     * Remaining-days count: any positive value lets the user into Main_Display, and zero or a
     * negative value shows the expiry dialog.
     */
    int numDay;
    /**
     * Copy of lawyerMail with null replaced by "x", so isValidEmail always gets a non-null string
     * and a missing address fails the check.
     */
    String mailAddress;
    String androidId;
    String userPassword;
    /**
     * Shared by the login handlers, loadLoginStatus and LogUserTask; each of them overwrites it,
     * so it only holds the last query run.
     */
    ResultSet resultSet;
    ResultSet feelingResultSet;
    ResultSet logResultSet;
    /**
     * Last statement created by a login handler or by FeelingTask, FacebookLogTask or
     * WhatsappLogTask; each overwrites it.
     */
    Statement statement;
    private EditText usernameField;
    private EditText passwordField;
    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    /**
     * Prefill values for the two input fields; when null, setText leaves the field empty.
     */
    String savedUsername;
    String savedPassword;
    String lawyerMail;
    String ipAndroid;
    String expireDate;
    FloatingActionButton enterButton;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; location callbacks
     * arrive through it.
     */
    private GoogleApiClient googleClient;
    /**
     * Filled by onLocationChanged; until the first fix arrives both are null and are written into
     * the Log_User insert as the text null.
     */
    String latitude;
    String longitude;
    Animation trainInAnim;
    Animation trainOutAnim;
    Animation rotateAnim;
    Animation rotateBackAnim;
    FloatingActionButton menuButton;
    FloatingActionButton optionButton1;
    FloatingActionButton optionButton2;
    FloatingActionButton optionButton3;
    FloatingActionButton optionButton4;
    FloatingActionButton optionButton5;
    /**
     * Gate for FacebookLogTask and WhatsappLogTask, which insert their Log_SYS row only when this
     * is non-zero.
     */
    int logEnabled;
    FloatingActionButton feelingButton;
    FloatingActionButton exitButton;
    /**
     * Written by VersionCheckTask on a background thread and read by checkForUpdate; it stays null
     * until a version text is found on the store page.
     */
    private String latestVersion;
    String lawyerContact;
    String versionName;
    String userAppName;
    String dialogueQuestionName;
    String personName;
    String batchNumber;
    String deviceFingerprint;
    /**
     * Feeling value for the next Feeling_Face insert: buttons one to five set it to 1 through 5,
     * and FeelingTask skips its insert when it is 0.
     */
    int feelingType;
    /**
     * Single connection opened in onCreate and closed in onDestroy; null means no connection, and
     * almost every database path checks for null before use.
     */
    Connection dbConnection = null;
    /**
     * Id of the active dialogue question found by loadDialogueQuestion; it stays 0 when none is
     * found, which keeps the question detail link inert.
     */
    int dialogueQuestionId;
    /**
     * Read by loadLoginStatus and by the credential queries that select User_Data_case; 0 combined
     * with upperId 0 routes the user to Get_Keed.
     */
    int userDataCase;
    TextView createButton;
    TextView versionView;
    TextView changePassLink;
    TextView dialogueQuestionView;
    TextView passwordRecoveryLink;
    TextView dialogueLink;
    /**
     * The activity itself, captured so that lambdas and inner classes can build toasts and dialogs
     * without qualifying this.
     */
    final Context context = this;
    /**
     * Toggle state of the floating menu: true while the five option buttons are hidden.
     */
    boolean menuClosed = true;

    /**
     * Uses matches(), so the whole string must fit EMAIL_PATTERN, not just a substring of it.
     */
    private boolean isValidEmail(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Raises the soft keyboard only when the view actually takes focus; otherwise the window's
     * input mode is left as it is.
     */
    private void focusAndShowKeyboard(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reads the question row with Dialogue_Question_Case '1', stores its id and name, and shows
     * the name; only the first row returned is used. It writes to dialogueQuestionView, so that
     * view must already be bound, and a NullPointerException from anything in the block is
     * swallowed.
     */
    @SuppressLint("SetTextI18n")
    private void loadDialogueQuestion() {
        try {
            if (dbConnection == null) {
                Toast.makeText(context, "Error in connection.....", Toast.LENGTH_LONG).show();
            } else {
                try {
                    Statement stmt = dbConnection.createStatement();
                    ResultSet rs = stmt.executeQuery(
                            "SELECT Dialogue_Question_ID, Dialogue_Question_Name, Dialogue_Question_Case " +
                                    "FROM Dialogue_Question WHERE  Dialogue_Question_Case = '1'");

                    // With no active question the id keeps its previous value, which is 0 on first
                    // load, and the view keeps whatever text the layout gave it.
                    if (rs.next()) {
                        dialogueQuestionId = rs.getInt("Dialogue_Question_ID");
                        dialogueQuestionName = rs.getString("Dialogue_Question_Name");

                        dialogueQuestionView.setText(dialogueQuestionName);

                    }
                    rs.close();

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Shows the settings prompt when both providers are off; the dialog does not block, so the
     * returned value still reflects the state at the moment of the call.
     */
    private boolean ensureLocationEnabled() {
        if (!isLocationEnabled()) {
            showLocationSettingsDialog();
        }
        return isLocationEnabled();
    }

    /**
     * Location counts as enabled when either the GPS or the network provider is on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The positive button opens the system location settings screen, and the negative button just
     * closes the dialog.
     */
    private void showLocationSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\n. " +
                        "اذا كنت فى اماكن يستفيد منها الزملاء حدد موقعك \n" +
                        " Please Enable Location to use this app")
                .setPositiveButton("Location Settings", (dialog, id) -> startActivity(new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, id) -> {
                });
        builder.show();
    }

    /**
     * Whitespace-only input counts as empty: it sets the layout error and focuses the field; any
     * other input clears the error and returns true.
     */
    private boolean validateUsername() {
        if (usernameField.getText().toString().trim().isEmpty()) {
            usernameLayout.setError(getString(R.string.p11));
            focusAndShowKeyboard(usernameField);
            return false;
        } else {
            usernameLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as validateUsername, applied to the password field and its layout.
     */
    private boolean validatePassword() {
        if (passwordField.getText().toString().trim().isEmpty()) {
            passwordLayout.setError(getString(R.string.p22));
            focusAndShowKeyboard(passwordField);
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Stores coordinates as strings because LogUserTask concatenates them directly into its insert
     * text.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onLocationChanged(Location location) {
        this.latitude = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
    }

    /**
     * Sends plain text to the Messenger app by targeting its package explicitly; if that app is
     * absent, startActivity throws ActivityNotFoundException and a toast asks the user to install
     * it.
     */
    protected void shareToMessenger(String text) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Please install facebook messenger.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }

    /**
     * Pressing OK finishes this activity, so an expired account leaves the login screen entirely.
     */
    public void showExpiredDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setTitle(" avosmis plus ..")
                .setMessage("عفوا .. انتهاء صلاحية حسابكم\nلتجديد الحساب يرجى التواصل على رقم واتس 201000000000+")
                .setNegativeButton(" OK ", (dialog, which) -> finish())
                .show();
    }

    /**
     * Bails out unless fine or coarse location permission is granted, then registers for updates
     * and shows a toast saying whether a last known location exists.
     */
    @Override
    public void onConnected(Bundle dataBundle) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        requestLocationUpdates();
        // The fused provider's cached fix; null when the device has no recent location.
        android.location.Location l = LocationServices.FusedLocationApi.getLastLocation(this.googleClient);

        if (l == null) {
            // A second registration reuses the same listener, so updates still arrive through
            // onLocationChanged.
            requestLocationUpdates();
        }

        String str = (l == null) ? "Location not Detected" : "Location ";
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the error code; the client is not retried here and stays disconnected until
        // onStart runs again.
        Log.i("Open_Login", "Connection failed. Error: " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("Open_Login", "Connection Suspended");
        // Reconnects immediately when the connection is suspended.
        this.googleClient.connect();
    }

    /**
     * Binds views and sets up state in a fixed order: it reads the version info, opens the
     * database when the network is up, builds the location client, binds the views, then runs the
     * location check, question load, version check and saved-login lookup, and finally attaches
     * all click and editor listeners.
     */
    @SuppressLint({"HardwareIds", "SetTextI18n", "RestrictedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_login);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Per-device id, used as the lookup key in Get_Login_IP and written into every feedback
        // and log insert.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        createButton = findViewById(R.id.tx_createtion);
        try {
            // Two separate package lookups; if either fails, its field keeps its default (0 or
            // null) and the stack trace is printed.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // The connection is opened only when NetworkChecker reports a network; otherwise
            // dbConnection stays null and every later database path takes its error branch.
            if (NetworkChecker.isConnected(context)) {

                try {
                    dbConnection = DatabaseConnector.getConnection();
                    // WelcomeTask is started only with a live connection, so its welcome text is
                    // the branch normally shown.
                    if (dbConnection != null)
                        new WelcomeTask().execute();
                } catch (NullPointerException e) {
                }
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // Build fingerprint string, stored in the Device_info column of Log_User.
        deviceFingerprint = Build.FINGERPRINT;

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        // The client is only built here; connect is called in onStart, which runs after onCreate.
        googleClient = builder.build();

        usernameLayout = findViewById(R.id.input_Place_Name);
        passwordLayout = findViewById(R.id.input_passw);
        usernameField = findViewById(R.id.ed_Place_Name);
        usernameField.setText(savedUsername);
        passwordField = findViewById(R.id.passw);
        passwordField.setText(savedPassword);

        // FieldWatcher revalidates on each edit; since validation runs after every keystroke,
        // clearing a field shows its error at once.
        usernameField.addTextChangedListener(new FieldWatcher(usernameField));
        passwordField.addTextChangedListener(new FieldWatcher(passwordField));
        enterButton = findViewById(R.id.flo_enter);
        exitButton = findViewById(R.id.but_exit);
        TextView createAdLink = findViewById(R.id.tx_create_ad);
        createAdLink.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), Create_Lawers.class)));
        menuButton = findViewById(R.id.fb_control);
        dialogueQuestionView = findViewById(R.id.tx_1);
        dialogueLink = findViewById(R.id.tx2);
        dialogueQuestionLink = findViewById(R.id.tx1);
        feelingLink = findViewById(R.id.txc);
        userDetailLink = findViewById(R.id.txd);

        versionView = findViewById(R.id.tx_ver);
        // versionName can be null if the package lookup failed, and then the view shows "Version:
        // null".
        versionView.setText("Version: " + versionName);
        trainInAnim = AnimationUtils.loadAnimation(this, R.anim.train_m);
        trainOutAnim = AnimationUtils.loadAnimation(this, R.anim.train_out);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotat);
        rotateBackAnim = AnimationUtils.loadAnimation(this, R.anim.rotatback);

        menuButton = (FloatingActionButton) findViewById(R.id.fb_control);
        optionButton1 = (FloatingActionButton) findViewById(R.id.but_01);
        optionButton2 = (FloatingActionButton) findViewById(R.id.but_02);
        optionButton3 = (FloatingActionButton) findViewById(R.id.but_03);
        optionButton4 = (FloatingActionButton) findViewById(R.id.but_04);
        optionButton5 = (FloatingActionButton) findViewById(R.id.but_05);
        // Keeps the menu button drawn above the option buttons that slide in around it.
        menuButton.bringToFront();
        // The order here matters: loadDialogueQuestion and loadLoginStatus write to views bound
        // above, and checkForUpdate acts only if latestVersion is already non-null at this point.
        ensureLocationEnabled();
        loadDialogueQuestion();
        // Runs on a background thread; its result lands in latestVersion later and is not passed
        // back to checkForUpdate.
        new VersionCheckTask().execute();
        loadLoginStatus();
        try {
            checkForUpdate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        menuButton = (FloatingActionButton) findViewById(R.id.fb_control);
        // Each tap flips menuClosed and either shows the five option buttons with the in and
        // rotate animations or plays the out animations and hides them.
        menuButton.setOnClickListener((View v) -> {
            if (menuClosed) {
                menuClosed = false;
                menuButton.startAnimation(rotateAnim);
                optionButton1.setVisibility(View.VISIBLE);
                optionButton2.setVisibility(View.VISIBLE);
                optionButton3.setVisibility(View.VISIBLE);
                optionButton4.setVisibility(View.VISIBLE);
                optionButton5.setVisibility(View.VISIBLE);
                optionButton1.startAnimation(trainInAnim);
                optionButton2.startAnimation(trainInAnim);
                optionButton3.startAnimation(trainInAnim);
                optionButton4.startAnimation(trainInAnim);
                optionButton5.startAnimation(trainInAnim);
                // A view holds one animation at a time, so starting rotateAnim replaces the
                // trainInAnim started just before on each button.
                optionButton1.startAnimation(rotateAnim);
                optionButton2.startAnimation(rotateAnim);
                optionButton3.startAnimation(rotateAnim);
                optionButton4.startAnimation(rotateAnim);
                optionButton5.startAnimation(rotateAnim);
            } else {
                menuClosed = true;
                menuButton.startAnimation(rotateBackAnim);
                optionButton1.startAnimation(trainOutAnim);
                optionButton2.startAnimation(trainOutAnim);
                optionButton3.startAnimation(trainOutAnim);
                optionButton4.startAnimation(trainOutAnim);
                optionButton5.startAnimation(trainOutAnim);
                optionButton1.startAnimation(rotateBackAnim);
                optionButton2.startAnimation(rotateBackAnim);
                optionButton3.startAnimation(rotateBackAnim);
                optionButton4.startAnimation(rotateBackAnim);
                optionButton5.startAnimation(rotateBackAnim);

                // Visibility changes right after the exit animations are started, on the same tap.
                optionButton1.setVisibility(View.INVISIBLE);
                optionButton2.setVisibility(View.INVISIBLE);
                optionButton3.setVisibility(View.INVISIBLE);
                optionButton4.setVisibility(View.INVISIBLE);
                optionButton5.setVisibility(View.INVISIBLE);
            }
        });

        passwordRecoveryLink = findViewById(R.id.tx_getpass);
        passwordRecoveryLink.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), RegisterPass.class));
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        });

        changePassLink = findViewById(R.id.tx_change_pass);
        // Forwards account data to Change_Pass; the values are whatever the fields hold at click
        // time and can be defaults if no login has run yet.
        changePassLink.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), Change_Pass.class);
            i.putExtra("User_App_ID", userAppId);
            i.putExtra("UserAppName", userAppName);
            i.putExtra("passwoed", userPassword);
            i.putExtra("LawerMail", lawyerContact);
            startActivity(i);
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        });

        appUserLink = findViewById(R.id.tx_appuser);

        appUserLink.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), Register_Main.class);
            startActivity(i);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        });

        feelingButton = findViewById(R.id.flop_feeling);
        feelingButton.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), User_Feeling.class);
            startActivity(i);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        });

        exitButton = findViewById(R.id.but_exit);
        // The exit control opens the same custom dialog as the back key, rather than finishing
        // directly.
        exitButton.setOnClickListener(v -> {
            @SuppressLint("RestrictedApi")
            ExitDialog exitDialog = new ExitDialog();
            exitDialog.show10(Open_Login.this);
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Under two characters sets the Arabic error text, and any longer text clears it;
                // the login paths separately require at least six characters.
                if (passwordField.getText().toString().length() < 2) {
                    passwordField.setError("كلمة المرور لا تقل عن 6 احروف!");
                } else if (passwordField.getText().toString().length() > 0) {
                    passwordField.setError(null);

                }

            }
        });

        // Handles the keyboard action on the password field: it rejects a non-down Enter event,
        // validates input, queries VA_User_App with both credentials as bound parameters, then
        // routes the account through the shared decision chain.
        passwordField.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {

            // A hardware Enter sends IME_NULL with both a down and an up event, and only the down
            // event passes; because && short-circuits, event is only read when actionId is
            // IME_NULL.
            if ((actionId == EditorInfo.IME_NULL) && (event.getAction() != KeyEvent.ACTION_DOWN))
                return false;

            String Username = usernameField.getText().toString();
            String Password = passwordField.getText().toString();

            // Needs a non-empty username and a password of at least six characters; for example
            // "abc" fails and falls through to the error and toast branch.
            if ((!Username.isEmpty()) && (!Password.isEmpty()) && (Password.length() >= 6)) {
                try {

                    if (dbConnection == null) {
                        Toast.makeText(context, "" + ("Check Your Internet Access!"), Toast.LENGTH_LONG).show();

                    } else {
                        // Only rows with User_App_Stutas '1' can match, so an account with any
                        // other status gives the invalid-credentials toast.
                        String query1 = "select user_app_id , NumDay , Batch_Number , ExpDate ,User_Login_case , Unions_Num ,User_Login_case , IPAndriod , upperid ,DayofWeek , Person_Name , User_App_Name ,User_App_Password ,Lawer_Mail ,Lawer_Type ,Unions_ID from VA_User_App where User_App_Name = ? and User_App_Password = ? and User_App_Stutas = '1'";
                        PreparedStatement loginStatement = dbConnection.prepareStatement(query1);
                        loginStatement.setString(1, Username);
                        loginStatement.setString(2, Password);
                        statement = loginStatement;
                        resultSet = loginStatement.executeQuery();

                        // Only the first matching row is used; a second row with the same name and
                        // password would be ignored.
                        if (resultSet.next()) {
                            userAppId = resultSet.getInt("user_app_id");
                            upperId = resultSet.getInt("upperid");
                            personName = resultSet.getString("Person_Name");
                            lawyerMail = resultSet.getString("Lawer_Mail");
                            String daysOfWeek = resultSet.getString("DayofWeek");
                            int lawyerType = resultSet.getInt("Lawer_Type");
                            int unionsId = resultSet.getInt("Unions_ID");
                            String unionsNumber = resultSet.getString("Unions_Num");

                            loginCaseTrue = resultSet.getInt("User_Login_case");
                            ipAndroid = resultSet.getString("IPAndriod");
                            numDay = resultSet.getInt("NumDay");
                            expireDate = resultSet.getString("ExpDate");
                            batchNumber = resultSet.getString("Batch_Number");

                            mailAddress = (lawyerMail == null) ? "x" : lawyerMail;
                            // userDataCase is not selected by this query, so it keeps the value
                            // loadLoginStatus set, or 0 if no saved row was found.
                            if ((userDataCase == 0) && (upperId == 0)) {

                                Intent i = new Intent(getApplicationContext(), Get_Keed.class);

                                i.putExtra("userID", userAppId);
                                startActivity(i);
                                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

                            } else if (!isValidEmail(mailAddress)) {
                                // The e-mail prompt saves the address but does not continue the
                                // login; the user has to submit again afterwards.
                                promptLawyerMail();

                            } else if (numDay > 0) {
                                // The log insert is started before navigation and runs on its own
                                // thread against the shared connection.
                                new LogUserTask().execute();

                                Intent i = new Intent(getApplicationContext(), Main_Display.class);
                                i.putExtra("User_App_ID", userAppId);
                                i.putExtra("user_chack_id", upperId);
                                i.putExtra("PersonName", personName);
                                i.putExtra("Login_case", loginCase);
                                i.putExtra("Login_case_true", loginCaseTrue);
                                i.putExtra("IPAndriod", ipAndroid);
                                i.putExtra("NumDay", numDay);
                                i.putExtra("ExpDate", expireDate);
                                i.putExtra("BatchNumber", batchNumber);
                                startActivity(i);
                                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                                // Finishing removes the login screen from the back stack once
                                // Main_Display starts.
                                finish();
                            } else {
                                showExpiredDialog();
                            }

                            // The result set is closed only on the matched path; an exception
                            // thrown earlier skips this line and lands in the generic error toast.
                            resultSet.close();


                        } else {
                            // No row matched the name, password and status filter.
                            Toast.makeText(context, "" + ("Invalid Credentials!"), Toast.LENGTH_LONG).show();

                        }

                    }
                } catch (Exception ex) {
                    // Any exception, SQL or otherwise, is reduced to the same connection-error
                    // toast.
                    Toast.makeText(context, "Error in connection ... ", Toast.LENGTH_LONG).show();
                }

            } else {

                // Shown for an empty username as well, since this branch covers every failed
                // precondition.
                passwordField.setError("Password cannot be less than 6 characters!");

                Toast.makeText(context, "" + ("Please enter Username and Password"), Toast.LENGTH_LONG).show();
            }
            return true;
        });

        optionButton1 = findViewById(R.id.but_01);
        // Feeling value 1 is inserted without a text prompt by FeelingTask.
        optionButton1.setOnClickListener(v -> {
            feelingType = 1;

            new FeelingTask().execute();
        });

        // Replaces the listener above; this one also reads User_Data_case
        passwordField.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {

            if ((actionId == EditorInfo.IME_NULL) && (event.getAction() != KeyEvent.ACTION_DOWN))
                return false;

            String Username = usernameField.getText().toString();

            String Password = passwordField.getText().toString();

            if ((!Username.isEmpty()) && (!Password.isEmpty()) && (Password.length() >= 6)) {

                try {
                    if (dbConnection == null) {
                        Toast.makeText(context, "" + ("Check Your Internet Access!"), Toast.LENGTH_LONG).show();

                    } else {
                        String query1 = "select user_app_id , NumDay , User_Data_case , Batch_Number ,ExpDate , Unions_Num ,User_Login_case , IPAndriod , upperid ,DayofWeek , Person_Name , User_App_Name ,User_App_Password ,Lawer_Mail ,Lawer_Type ,Unions_ID from VA_User_App where User_App_Name = ? and User_App_Password = ? and User_App_Stutas = '1'";
                        PreparedStatement loginStatement = dbConnection.prepareStatement(query1);
                        loginStatement.setString(1, Username);
                        loginStatement.setString(2, Password);
                        statement = loginStatement;
                        resultSet = loginStatement.executeQuery();

                        if (resultSet.next()) {
                            userAppId = resultSet.getInt("user_app_id");
                            upperId = resultSet.getInt("upperid");
                            personName = resultSet.getString("Person_Name");
                            lawyerMail = resultSet.getString("Lawer_Mail");
                            String daysOfWeek = resultSet.getString("DayofWeek");

                            int lawyerType = resultSet.getInt("Lawer_Type");
                            int unionsId = resultSet.getInt("Unions_ID");

                            // This query selects User_Data_case, so the Get_Keed check below uses
                            // the account's own value instead of the one from the device lookup.
                            userDataCase = resultSet.getInt("User_Data_case");

                            loginCaseTrue = resultSet.getInt("User_Login_case");
                            ipAndroid = resultSet.getString("IPAndriod");
                            numDay = resultSet.getInt("NumDay");
                            expireDate = resultSet.getString("ExpDate");
                            batchNumber = resultSet.getString("Batch_Number");

                            mailAddress = (lawyerMail == null) ? "x" : lawyerMail;
                            // Decision order: setup first, then a missing or malformed e-mail,
                            // then remaining days. For example userDataCase 1, upperId 5, a valid
                            // mail and numDay 0 skips the first two branches and ends at the
                            // expiry dialog.
                            if ((userDataCase == 0) && (upperId == 0)) {

                                Intent i = new Intent(getApplicationContext(), Get_Keed.class);

                                i.putExtra("userID", userAppId);
                                startActivity(i);
                                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

                            } else if (!isValidEmail(mailAddress)) {
                                promptLawyerMail();

                            } else if (numDay > 0) {
                                // Same log-then-navigate sequence as the first handler, passing
                                // the same extras to Main_Display.
                                new LogUserTask().execute();

                                Intent i = new Intent(getApplicationContext(), Main_Display.class);
                                i.putExtra("User_App_ID", userAppId);
                                i.putExtra("user_chack_id", upperId);
                                i.putExtra("PersonName", personName);
                                i.putExtra("Login_case", loginCase);
                                i.putExtra("Login_case_true", loginCaseTrue);
                                i.putExtra("IPAndriod", ipAndroid);
                                i.putExtra("NumDay", numDay);
                                i.putExtra("ExpDate", expireDate);
                                i.putExtra("BatchNumber", batchNumber);
                                startActivity(i);
                                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                                finish();
                            } else {
                                showExpiredDialog();
                            }

                            // Closed only after a row was processed; the no-match path leaves it
                            // open.
                            resultSet.close();
                        } else {
                            Toast.makeText(context, "" + ("Invalid Credentials!"), Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "Error in connection ... ", Toast.LENGTH_LONG).show();
                }

            } else {

                passwordField.setError("Password cannot be less than 6 characters!");

                Toast.makeText(context, "" + ("Please enter Username and Password"), Toast.LENGTH_LONG).show();
            }
            return true;
        });

        optionButton2 = findViewById(R.id.but_02);
        // Feeling value 2, inserted directly the same way as button one.
        optionButton2.setOnClickListener(v -> {
            feelingType = 2;

            new FeelingTask().execute();
        });

        optionButton3 = findViewById(R.id.but_03);
        // Values 3 to 5 ask for a written comment before inserting it.
        optionButton3.setOnClickListener(v -> {
            feelingType = 3;

            LayoutInflater li = LayoutInflater.from(context);
            View promptsView = li.inflate(R.layout.prompts_feeling_avosmis, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = (EditText) promptsView
                    .findViewById(R.id.editTextDialogUserInput);

            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {

                        // A blank or whitespace-only comment shows a toast and inserts nothing;
                        // the dialog closes either way.
                        if (userInput.getText().toString().trim().length() == 0) {
                            Toast t = Toast.makeText(getApplicationContext(), "يجب ادخال رايك ... ", Toast.LENGTH_SHORT);
                            // getView can return null for plain text toasts on newer platform
                            // versions, hence the null check before styling.
                            View vToast = t.getView();
                            if (vToast != null) vToast.setBackgroundResource(R.drawable.cell_shape);
                            t.show();
                        } else {
                            String NotesGo = userInput.getText().toString().trim();

                            // feelingType is read when OK is pressed, not when the dialog opened;
                            // the comment text is bound as a parameter while the other values are
                            // concatenated in.
                            String Query1go = "INSERT INTO Feeling_Face (Feeling_Face_Value,Feeling_Face_Text,AndPcID,Version_NO,Feeling_Face_Tpye)VALUES('" + feelingType + "',?,'" + androidId + "','" + versionCode + "','1');";
                            try {
                                if (dbConnection != null) {
                                    PreparedStatement statement = dbConnection.prepareStatement(Query1go);
                                    statement.setString(1, NotesGo);
                                    statement.executeUpdate();
                                }
                            } catch (Exception ex) {
                                // A failed insert only shows a toast and the comment is lost.
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            }

                        }
                    })
                    .setNegativeButton("Cancel",
                            (dialog, id) -> dialog.cancel());

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();

        });

        optionButton4 = findViewById(R.id.but_04);
        // Identical flow to button three with feeling value 4.
        optionButton4.setOnClickListener(v -> {
            feelingType = 4;

            LayoutInflater li = LayoutInflater.from(context);
            View promptsView = li.inflate(R.layout.prompts_feeling_avosmis, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = (EditText) promptsView
                    .findViewById(R.id.editTextDialogUserInput);

            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {

                        if (userInput.getText().toString().trim().length() == 0) {
                            Toast t = Toast.makeText(getApplicationContext(), "يجب ادخال رايك ... ", Toast.LENGTH_SHORT);
                            View vToast = t.getView();
                            if (vToast != null) vToast.setBackgroundResource(R.drawable.cell_shape);
                            t.show();
                        } else {
                            String NotesGo = userInput.getText().toString().trim();

                            String Query1go = "INSERT INTO Feeling_Face (Feeling_Face_Value,Feeling_Face_Text,AndPcID,Version_NO,Feeling_Face_Tpye)VALUES('" + feelingType + "',?,'" + androidId + "','" + versionCode + "','1');";
                            try {
                                if (dbConnection != null) {
                                    PreparedStatement statement = dbConnection.prepareStatement(Query1go);
                                    statement.setString(1, NotesGo);
                                    statement.executeUpdate();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            }

                        }
                    })
                    .setNegativeButton("Cancel",
                            (dialog, id) -> dialog.cancel());

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();

        });

        optionButton5 = findViewById(R.id.but_05);
        // Identical flow to button three with feeling value 5.
        optionButton5.setOnClickListener(v -> {
            feelingType = 5;

            LayoutInflater li = LayoutInflater.from(context);
            View promptsView = li.inflate(R.layout.prompts_feeling_avosmis, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = (EditText) promptsView
                    .findViewById(R.id.editTextDialogUserInput);

            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {

                        if (userInput.getText().toString().trim().length() == 0) {
                            Toast t = Toast.makeText(getApplicationContext(), "يجب ادخال رايك ... ", Toast.LENGTH_SHORT);
                            View vToast = t.getView();
                            if (vToast != null) vToast.setBackgroundResource(R.drawable.cell_shape);
                            t.show();
                        } else {
                            String NotesGo = userInput.getText().toString().trim();

                            String Query1go = "INSERT INTO Feeling_Face (Feeling_Face_Value,Feeling_Face_Text,AndPcID,Version_NO,Feeling_Face_Tpye)VALUES('" + feelingType + "',?,'" + androidId + "','" + versionCode + "','1');";
                            try {
                                if (dbConnection != null) {
                                    PreparedStatement statement = dbConnection.prepareStatement(Query1go);
                                    statement.setString(1, NotesGo);
                                    statement.executeUpdate();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            }

                        }
                    })
                    .setNegativeButton("Cancel",
                            (dialog, id) -> dialog.cancel());

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();

        });

        dialogueLink = findViewById(R.id.tx2);
        // Collects an answer to the active dialogue question; without a connection it shows a
        // toast and opens no dialog.
        dialogueLink.setOnClickListener(v -> {

            if (dbConnection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.prompts_dialogue_question, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.editTextDialogUserInput);

                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("OK", (dialog, id) -> {
                            if (userInput.getText().toString().trim().length() == 0) {
                                Toast t = Toast.makeText(getApplicationContext(), "يجب ادخال نص ... ", Toast.LENGTH_SHORT);
                                View vToast = t.getView();
                                if (vToast != null) vToast.setBackgroundResource(R.drawable.cell_shape);
                                t.show();
                            } else {
                                String NotesGo = userInput.getText().toString().trim();
                                // dialogueQuestionId is 0 when no active question was loaded, and
                                // the answer is then stored against id 0.
                                String Query1go = "INSERT INTO Dialogue_Question_Detail (Dialogue_Question_ID,Dialogue_Question_Answer,Dialogue_Question_Andriod)VALUES('" + dialogueQuestionId + "',?,'" + androidId + "');";
                                try {
                                    if (dbConnection == null) {
                                        Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                    } else {
                                        PreparedStatement statement = dbConnection.prepareStatement(Query1go);
                                        statement.setString(1, NotesGo);
                                        statement.executeUpdate();
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                }

                            }
                        })
                        .setNegativeButton("Cancel",
                                (dialog, id) -> dialog.cancel());
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

        });

        enterButton = findViewById(R.id.flo_enter);
        // Uses only fields filled earlier, normally by loadLoginStatus, and runs no query of its
        // own; with no saved row numDay is 0, so the expiry dialog shows.
        enterButton.setOnClickListener(v -> {
            if (numDay > 0) {

                // Setup is checked only inside the positive-days branch, and returning here skips
                // the log insert and keeps this screen in the back stack.
                if ((userDataCase == 0) && (upperId == 0)) {

                    Intent i = new Intent(getApplicationContext(), Get_Keed.class);

                    i.putExtra("userID", userAppId);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    return;

                }

                // Unlike the password paths, this route does not check the e-mail address before
                // entering.
                new LogUserTask().execute();

                Intent i = new Intent(getApplicationContext(), Main_Display.class);
                i.putExtra("User_App_ID", userAppId);
                i.putExtra("user_chack_id", upperId);
                i.putExtra("PersonName", personName);
                i.putExtra("Login_case", loginCase);
                i.putExtra("Login_case_true", loginCaseTrue);
                i.putExtra("IPAndriod", ipAndroid);
                i.putExtra("NumDay", numDay);
                i.putExtra("ExpDate", expireDate);
                i.putExtra("BatchNumber", batchNumber);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                finish();

            } else {
                showExpiredDialog();
            }

        });

        createButton = findViewById(R.id.tx_createtion);
        // Runs the same credential lookup and decision chain as the editor action, triggered by a
        // click and without the key-event filter.
        createButton.setOnClickListener(v -> {
            String Username = usernameField.getText().toString();

            String Password = passwordField.getText().toString();

            // Same minimum of six password characters as the keyboard path.
            if ((!Username.isEmpty()) && (!Password.isEmpty()) && (Password.length() >= 6)) {

                try {

                    if (dbConnection == null) {
                        Toast.makeText(context, "" + ("Check Your Internet Access!"), Toast.LENGTH_LONG).show();

                    } else {
                        // Selects User_Data_case, so the setup branch uses the account's stored
                        // value.
                        String query1 = "select user_app_id ,Unions_Num , NumDay , Batch_Number , User_Data_case , ExpDate , IPAndriod , upperid ,DayofWeek , Person_Name , User_App_Name ,User_App_Password ,Lawer_Mail ,Lawer_Type ,Unions_ID ,User_Login_case from VA_User_App where User_App_Name = ? and User_App_Password = ? and User_App_Stutas = '1'";
                        PreparedStatement loginStatement = dbConnection.prepareStatement(query1);
                        loginStatement.setString(1, Username);
                        loginStatement.setString(2, Password);
                        statement = loginStatement;
                        resultSet = loginStatement.executeQuery();

                        if (resultSet.next()) {
                            userAppId = resultSet.getInt("user_app_id");
                            upperId = resultSet.getInt("upperid");
                            personName = resultSet.getString("Person_Name");
                            lawyerMail = resultSet.getString("Lawer_Mail");
                            String daysOfWeek = resultSet.getString("DayofWeek");

                            int lawyerType = resultSet.getInt("Lawer_Type");
                            int unionsId = resultSet.getInt("Unions_ID");

                            userDataCase = resultSet.getInt("User_Data_case");

                            loginCaseTrue = resultSet.getInt("User_Login_case");
                            ipAndroid = resultSet.getString("IPAndriod");
                            numDay = resultSet.getInt("NumDay");
                            expireDate = resultSet.getString("ExpDate");
                            batchNumber = resultSet.getString("Batch_Number");

                            mailAddress = (lawyerMail == null) ? "x" : lawyerMail;
                            // Same branch order as the editor handlers: Get_Keed, then e-mail
                            // prompt, then Main_Display when numDay > 0, else the expiry dialog.
                            if ((userDataCase == 0) && (upperId == 0)) {

                                Intent i = new Intent(getApplicationContext(), Get_Keed.class);

                                i.putExtra("userID", userAppId);
                                startActivity(i);
                                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

                            } else if (!isValidEmail(mailAddress)) {
                                promptLawyerMail();

                            } else if (numDay > 0) {
                                new LogUserTask().execute();

                                Intent i = new Intent(getApplicationContext(), Main_Display.class);
                                i.putExtra("User_App_ID", userAppId);
                                i.putExtra("user_chack_id", upperId);
                                i.putExtra("PersonName", personName);
                                i.putExtra("Login_case", loginCase);
                                i.putExtra("Login_case_true", loginCaseTrue);
                                i.putExtra("IPAndriod", ipAndroid);
                                i.putExtra("NumDay", numDay);
                                i.putExtra("ExpDate", expireDate);
                                i.putExtra("BatchNumber", batchNumber);
                                startActivity(i);
                                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                                finish();
                            } else {
                                showExpiredDialog();
                            }

                            resultSet.close();

                        } else {
                            Toast.makeText(context, "" + ("Invalid Credentials!"), Toast.LENGTH_LONG).show();

                        }

                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "Error in connection ... ", Toast.LENGTH_LONG).show();
                }

            } else {

                passwordField.setError("Password cannot be less than 6 characters!");

                Toast.makeText(context, "" + ("Please enter Username and Password"), Toast.LENGTH_LONG).show();
            }

        });

        dialogueQuestionLink = findViewById(R.id.tx1);
        // Opens the question detail screen only when loadDialogueQuestion found a question with a
        // positive id.
        dialogueQuestionLink.setOnClickListener(v -> {

            if (dialogueQuestionId > 0) {
                Intent intent = new Intent(getApplicationContext(), Dialogue_Question_Detail.class);
                intent.putExtra("DialogueQuestionID", dialogueQuestionId);
                intent.putExtra("DialogueQuestionName", dialogueQuestionName);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        feelingLink = findViewById(R.id.txc);
        // Free-text feedback stored in User_Feeling; the same dialog is offered again from the
        // exit dialog.
        feelingLink.setOnClickListener(v -> {

            LayoutInflater li = LayoutInflater.from(context);
            View promptsView = li.inflate(R.layout.prompts_feeling_avosmis, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = (EditText) promptsView
                    .findViewById(R.id.editTextDialogUserInput);

            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {
                        if (userInput.getText().toString().trim().length() == 0) {
                            Toast t = Toast.makeText(getApplicationContext(), "يجب ادخال رايك ... ", Toast.LENGTH_SHORT);
                            View vToast = t.getView();
                            if (vToast != null) vToast.setBackgroundResource(R.drawable.cell_shape);
                            t.show();
                        } else {
                            String NotesGo = userInput.getText().toString().trim();
                            // The like-case and device-type columns are fixed at '1', and only the
                            // user's text is bound as a parameter.
                            String Query1go = "INSERT INTO User_Feeling (User_Feeling_LikeCase,AndPcID,Version_NO,UserFeeling,AndPcType)VALUES('1','" + androidId + "','" + versionCode + "',?,'1');";
                            try {
                                if (dbConnection != null) {
                                    PreparedStatement statement = dbConnection.prepareStatement(Query1go);
                                    statement.setString(1, NotesGo);
                                    statement.executeUpdate();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            }

                        }
                    })
                    .setNegativeButton("Cancel",
                            (dialog, id) -> dialog.cancel());
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        });

        userDetailLink = findViewById(R.id.txd);
        userDetailLink.setOnClickListener(v -> {
            // Opens Dialogue_User_Detail with no extras.
            Intent intent = new Intent(getApplicationContext(), Dialogue_User_Detail.class);

            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        });
    }

    /**
     * Closes the connection that was opened in onCreate; a close failure is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbConnection != null) {
            try {
                dbConnection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back is consumed and replaced by the exit dialog, so the activity only finishes from that
     * dialog's exit control or the expiry dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            @SuppressLint("RestrictedApi")
            ExitDialog exitDialog = new ExitDialog();
            exitDialog.show10(Open_Login.this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Connects each time the activity becomes visible, matching the disconnect in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.googleClient != null) {
            this.googleClient.connect();
        }
    }

    /**
     * Disconnects only when currently connected, so calling this twice does no harm.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.googleClient.isConnected()) {
            this.googleClient.disconnect();

        }
    }

    /**
     * Compares versionName with latestVersion as strings, character by character, and opens the
     * store and finishes when the installed name sorts first. Example: "1.2" against "1.3" differs
     * at the third character, '2' < '3', so response is negative.
     */
    public void checkForUpdate() {

        if (this.latestVersion != null) {
            int response = versionName.compareTo(this.latestVersion);
            if (response < 0) {
                openPlayStore();
                finish();
            }
        }
    }

    /**
     * Looks up this device's row in Get_Login_IP to restore a previous sign-in: it fills the
     * account fields and sets enterButton visibility from loginCase. It must run after enterButton
     * is bound; an SQLException message is shown as a toast.
     */
    @SuppressLint("RestrictedApi")
    public void loadLoginStatus() {
        try {

            if (dbConnection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                try {

                    // The device id is the only key, so this lookup needs no credentials.
                    String query1 = "select * from Get_Login_IP where IPandriod  = '" + androidId + "'";
                    Statement statement = dbConnection.createStatement();
                    resultSet = statement.executeQuery(query1);
                } catch (NullPointerException ignored) {
                }
                // next() is called first, so a null resultSet would throw before the null test;
                // with no matching row the else branch hides the enter button.
                if (resultSet.next() && resultSet != null) {
                    userAppId = resultSet.getInt("user_app_id");
                    upperId = resultSet.getInt("upperid");
                    loginCase = resultSet.getInt("User_Login_case");
                    personName = resultSet.getString("Person_Name");
                    ipAndroid = resultSet.getString("IPandriod");

                    userDataCase = resultSet.getInt("User_Data_case");
                    numDay = resultSet.getInt("NumDay");
                    expireDate = resultSet.getString("ExpDate");
                    batchNumber = resultSet.getString("Batch_Number");
                    // Values other than 0 and 1 leave the enter button in its layout visibility.
                    if (loginCase == 0) {

                        enterButton.setVisibility(View.INVISIBLE);
                    } else if (loginCase == 1) {
                        enterButton.setVisibility(View.VISIBLE);
                        // The tooltip points at the enter button and dismisses on a tap.
                        com.tooltip.Tooltip.Builder builder = new com.tooltip.Tooltip.Builder(enterButton, R.style.Tooltip2);
                        builder.setCancelable(true);
                        builder.setDismissOnClick(true);
                        builder.setCornerRadius(10f);
                        builder.setGravity(Gravity.BOTTOM);
                        builder.setText("يمكنك الدخول مباشرة..");
                        builder.show();

                    }
                } else {
                    // A device with no saved row cannot use direct entry and only sees the
                    // greeting toast.
                    enterButton.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "   مرحبا...", Toast.LENGTH_LONG).show();

                }
            }
        } catch (SQLException e) {
            String message = e.getMessage();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens this app's store listing in the store app, falling back to the web listing when that
     * app cannot handle the intent; nothing opens while dbConnection is null.
     */
    public void openPlayStore() {
        if (dbConnection == null) {
            Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();

        } else {
            try {
                // Pinning the store package makes startActivity throw ActivityNotFoundException
                // when the store app is absent, which triggers the fallback.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelvitix.nas"));
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelvitix.nas")));
            }
        }
    }

    /**
     * Requests high-accuracy updates every two seconds, registered only when fine or coarse
     * permission is granted; results arrive in onLocationChanged.
     */
    protected void requestLocationUpdates() {
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Both the normal and the fastest interval are 2000 ms, so updates are not delivered
        // faster than every two seconds.
        request.setInterval(2000L);
        request.setFastestInterval(2000L);
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.googleClient, request, this);
            Log.d("reque", "--->>>>");
        }
    }

    /**
     * Asks for an e-mail address and writes it to User_App for the current userAppId. An empty
     * entry and a malformed one each show a toast and change nothing.
     */
    public void promptLawyerMail() {

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompts_gmail, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {

                    if (userInput.getText().toString().trim().length() == 0) {
                        Toast t = Toast.makeText(getApplicationContext(), "يجب ادخال Gmail ... ", Toast.LENGTH_SHORT);
                        View vToast = t.getView();
                        if (vToast != null) vToast.setBackgroundResource(R.drawable.cell_shape);
                        t.show();
                    } else {
                        String NotesGo = userInput.getText().toString().trim();
                        // Only addresses accepted by isValidEmail reach the update; for example
                        // "name@mail" is rejected because it has no letter suffix after a dot.
                        if (isValidEmail(NotesGo.trim())) {

                            // The address is concatenated into the SQL text, and userAppId selects
                            // the single row to change.
                            String Query1go = "UPDATE User_App SET  Lawer_Mail       = '" + NotesGo + "'" +
                                    "WHERE User_App_ID       = '" + userAppId + "'";
                            try {
                                if (dbConnection == null) {
                                    Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                } else {
                                    Statement statement = dbConnection.createStatement();
                                    // The finally block closes the statement whether or not the
                                    // update throws.
                                    try {
                                        statement.executeUpdate(Query1go);
                                    } finally {
                                        statement.close();
                                    }
                                    Toast.makeText(context, "E-mail saved", Toast.LENGTH_LONG).show();

                                }
                            } catch (Exception ex) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(context, "ربما الايميل غير صحيح", Toast.LENGTH_LONG).show();

                        }
                    }

                })
                .setNegativeButton("Cancel",
                        (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Posts a greeting toast after checking the connection on a background thread; the toast is
     * raised in onPostExecute because that runs on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class WelcomeTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                // dbConnection is read here, off the UI thread, and the message is chosen from
                // whether it is null.
                if (dbConnection == null) {

                    message = "Check Your Internet Access!";
                } else {
                    message = "مرحبا فى افوسميس ";
                    isSuccess = true;

                }
            } catch (Exception e) {
                isSuccess = false;
                message = e.getMessage();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String s) {


            // Shows the message field rather than the argument s, which holds the same value.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a Log_User row with the account, device, version, last known location and build
     * fingerprint; it returns nothing and updates no UI.
     */
    @SuppressLint("StaticFieldLeak")
    public class LogUserTask extends AsyncTask<Void, String, String> {

        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // No row is written before an account id is known.
            if (userAppId != 0) {
                try {

                    if (dbConnection != null) {
                        // Every value, including the coordinates and the fingerprint, is
                        // concatenated into the insert text.
                        String queryGo = "INSERT INTO Log_User (User_App_ID,AndPcID,AndPcType,Version_NO,FLatitudes,FLongitudes,Device_info)VALUES('" + userAppId + "','" + androidId + "','1','" + versionCode + "','" + latitude + "','" + longitude + "','" + deviceFingerprint + "');";

                        Statement statement = dbConnection.createStatement();
                        resultSet = statement.executeQuery(queryGo);

                        // isSuccess reflects whether the statement produced a row, and any
                        // exception sets it to false; the flag is not read elsewhere.
                        if (resultSet.next()) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                        }

                        // cancel is used here rather than close, so the statement object is not
                        // explicitly closed.
                        statement.cancel();
                    }
                } catch (Exception e) {
                    isSuccess = false;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * Builds the custom exit dialog shared by the back key and the exit button, offering rating,
     * feedback, sharing, cancel and exit.
     */
    public class ExitDialog {

        /**
         * Every listener captures exitDialog, so each action can dismiss it before starting its
         * own screen or dialog.
         */
        public void show10(final AppCompatActivity activity) {
            try {

                Dialog exitDialog = new Dialog(activity);
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Non-cancelable, so back presses and outside touches leave it open; only its own
                // controls close it.
                exitDialog.setCancelable(false);
                exitDialog.setContentView(R.layout.costuom_exit_app);
                // Transparent window background so only the custom layout's shape is visible.
                exitDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);

                TextView rate = (TextView) exitDialog.findViewById(R.id.txd);
                // Dismisses first, then opens the store listing with the same store-app-then-web
                // fallback as openPlayStore, without the connection check.
                rate.setOnClickListener(v -> {
                    exitDialog.dismiss();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelvitix.nas"));
                        intent.setPackage("com.android.vending");
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelvitix.nas")));
                    }
                });

                TextView feeling = (TextView) exitDialog.findViewById(R.id.txc);
                // Same User_Feeling feedback flow as the feeling link on the main screen.
                feeling.setOnClickListener(v -> {
                    exitDialog.dismiss();

                    LayoutInflater li = LayoutInflater.from(context);
                    View promptsView = li.inflate(R.layout.prompts_feeling_avosmis, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder.setView(promptsView);

                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.editTextDialogUserInput);

                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton("OK", (dialog, id) -> {
                                if (userInput.getText().toString().trim().length() == 0) {
                                    Toast t = Toast.makeText(getApplicationContext(), "يجب ادخال رايك ... ", Toast.LENGTH_SHORT);
                                    View vToast = t.getView();
                                    if (vToast != null) vToast.setBackgroundResource(R.drawable.cell_shape);
                                    t.show();
                                } else {
                                    String NotesGo = userInput.getText().toString().trim();
                                    String Query1go = "INSERT INTO User_Feeling (User_Feeling_LikeCase,AndPcID,Version_NO,UserFeeling,AndPcType)VALUES('1','" + androidId + "','" + versionCode + "',?,'1');";
                                    try {
                                        if (dbConnection != null) {
                                            PreparedStatement statement = dbConnection.prepareStatement(Query1go);
                                            statement.setString(1, NotesGo);
                                            statement.executeUpdate();
                                        }
                                    } catch (Exception ex) {
                                        Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                                    }

                                }
                            })
                            .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                });

                FloatingActionButton faceButton = (FloatingActionButton) exitDialog.findViewById(R.id.b_facebook);
                // Starts the Facebook share log and sends the invitation text through
                // shareToMessenger; the dialog stays open on this path.
                faceButton.setOnClickListener(v -> {
                    new FacebookLogTask().execute();
                    String message = "مرحبا... \n" +
                            "ادعوكم ...\n" +
                            "للعمل  على التطبيق :  \n" +
                            "  افوسميس بلس لادارة مكتب محاماه \n" +
                            "الموجود على متجر بلاى \n" +
                            "http://play.google.com/store/apps/details?id=com.pelvitix.nas\n" +
                            "للتواصل على الواتساب\n" +
                            "https://chat.whatsapp.com/ExampleInviteCode\n" +
                            "معنا نرتقى سويا..";
                    shareToMessenger(message);
                });

                FloatingActionButton whatsappButton = (FloatingActionButton) exitDialog.findViewById(R.id.b_whats);
                // Logs the share, then sends the same invitation text to WhatsApp through a
                // chooser and dismisses the dialog whether or not the share started.
                whatsappButton.setOnClickListener(v -> {
                    new WhatsappLogTask().execute();
                    String textToSend = "مرحبا... \n" +
                            "ادعوكم ...\n" +
                            "للعمل  على التطبيق :  \n" +
                            "  افوسميس بلس لادارة مكتب محاماه \n" +
                            "الموجود على متجر بلاى \n" +
                            "http://play.google.com/store/apps/details?id=com.pelvitix.nas\n" +
                            "للتواصل على الواتساب\n" +
                            "https://chat.whatsapp.com/ExampleInviteCode\n" +
                            "معنا نرتقى سويا..";
                    PackageManager pm = getPackageManager();
                    try {

                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("text/plain");

                        // Used as an install check: getPackageInfo throws NameNotFoundException
                        // for a missing package, which jumps to the install toast.
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        waIntent.setPackage("com.whatsapp");

                        waIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToSend);
                        // The chooser wraps an intent pinned to one package, so WhatsApp is the
                        // only target offered.
                        startActivity(Intent.createChooser(waIntent, "Share with"));

                    } catch (PackageManager.NameNotFoundException ignored) {
                        Toast.makeText(context, "Please install WhatApp.", Toast.LENGTH_LONG).show();

                    }

                    exitDialog.dismiss();

                });

                TextView cancelButton = (TextView) exitDialog.findViewById(R.id.txb);
                // Cancel only closes the dialog and keeps the activity open.
                cancelButton.setOnClickListener(view -> exitDialog.cancel());


                TextView exitButton = (TextView) exitDialog.findViewById(R.id.txa);

                // Finishes the activity with the open transition, then dismisses the dialog.
                exitButton.setOnClickListener(v -> {

                    finish();
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    exitDialog.dismiss();
                });

                exitDialog.show();

            } catch (NullPointerException e) {

                // A missing view in the custom layout makes findViewById return null and its
                // setOnClickListener call throw, which ends here with a short toast and no dialog.
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads the published version from the store listing page with Jsoup and stores it in
     * latestVersion; it does so only while a database connection exists.
     */
    @SuppressLint("StaticFieldLeak")
    public class VersionCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected String doInBackground(String... urls) {

            if (dbConnection != null) {
                try {

                    // A five-second timeout and a desktop user agent are set before the page is
                    // fetched.
                    org.jsoup.Connection jsoupConn = Jsoup.connect("https://play.google.com/store/apps/details?id=com.pelvitix.nas&hl=en");
                    jsoupConn.timeout(5000);
                    jsoupConn.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                    jsoupConn.referrer("http://www.google.com");
                    Element doc = jsoupConn.get();
                    if (doc != null) {
                        // Finds each element whose own text contains "Current Version" and takes
                        // its sibling elements as the version candidates.
                        for (Element jsoupChildEle : doc.getElementsContainingOwnText("Current Version")) {
                            if (jsoupChildEle.siblingElements() != null) {
                                for (Element jsoupChildEleChild : jsoupChildEle.siblingElements()) {
                                    // Each sibling overwrites the field, so the last sibling's
                                    // text wins; if no element matches, latestVersion keeps its
                                    // previous value.
                                    latestVersion = jsoupChildEleChild.text();
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return latestVersion;
        }
    }

    /**
     * Inserts a Feeling_Face row for the current feelingType with a fixed text literal instead of
     * user input; it is used by option buttons one and two.
     */
    @SuppressLint("StaticFieldLeak")
    public class FeelingTask extends AsyncTask<Void, String, String> {
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // A feelingType of 0 means no choice was made, so no row is written.
            if (feelingType != 0) {
                try {

                    if (dbConnection != null) {
                        String query1 = "INSERT INTO Feeling_Face (Feeling_Face_Value,Feeling_Face_Text,AndPcID,Version_NO,Feeling_Face_Tpye)VALUES('" + feelingType + "','" + "AAA" + "','" + androidId + "','" + versionCode + "','1');";
                        statement = dbConnection.createStatement();
                        feelingResultSet = statement.executeQuery(query1);

                        // success records whether a row came back, and any exception sets it to
                        // false; nothing reads it afterwards.
                        success = feelingResultSet.next() ? true : false;

                    }
                } catch (Exception e) {
                    success = false;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Routes text changes to the matching validator by the watched view's id; watchers attached to
     * any other view do nothing.
     */
    private class FieldWatcher implements TextWatcher {

        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Validation runs after the text has changed, so the error state always matches the
            // current field content.
            switch (view.getId()) {
                case R.id.ed_Place_Name:
                    validateUsername();
                    break;

                case R.id.passw:
                    validatePassword();
                    break;
            }
        }
    }

    /**
     * Records a Facebook share in Log_SYS with the device id in the notes column; it runs only
     * when logEnabled is non-zero.
     */
    @SuppressLint("StaticFieldLeak")
    public class FacebookLogTask extends AsyncTask<Void, String, String> {
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            // Zero skips the database work entirely and returns null straight away.
            if (logEnabled != 0) {
                try {

                    if (dbConnection != null) {
                        String query1 = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('1','FaceBook','" + androidId + "');";
                        statement = dbConnection.createStatement();
                        logResultSet = statement.executeQuery(query1);

                        if (logResultSet.next()) {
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
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Same as FacebookLogTask but tags the Log_SYS row for the WhatsApp share.
     */
    @SuppressLint("StaticFieldLeak")
    public class WhatsappLogTask extends AsyncTask<Void, String, String> {
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            if (logEnabled != 0) {
                try {

                    if (dbConnection != null) {
                        String query1 = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('1','WhatsUP','" + androidId + "');";
                        statement = dbConnection.createStatement();
                        // Reuses the feelingResultSet field for its result, replacing whatever
                        // FeelingTask last stored there.
                        feelingResultSet = statement.executeQuery(query1);

                        if (feelingResultSet.next()) {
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
        protected void onPostExecute(String result) {
        }
    }

}

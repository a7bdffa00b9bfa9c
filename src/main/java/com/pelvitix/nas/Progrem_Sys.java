/*
 * Serves as a menu screen that sends the user to appeals, client data, office files or one of
 * three reports, using a database connection opened in onCreate and closed in onDestroy. Each menu
 * action first sets logTableName and starts LogInsertTask, which writes a row to Log_SYS on a
 * background thread. The report path is two-stage: ReportDialog stores a reportType and starts
 * PlacesLoadTask, then PlaceSelectDialog shows a spinner that the task fills. The spinner's
 * selection sets placeId, and the OK button turns reportType and placeId into an intent for
 * Report_01, Report_02 or Report_03.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Progrem_Sys extends AppCompatActivity {

    final Context context = this;
    /**
     * Opened once in onCreate and shared by every handler and task; stays null when the network
     * check fails or the connector throws, which the click handlers test before doing anything.
     */
    Connection connection;
    ProgressDialog progressDialog;

    /**
     * Label for the next Log_SYS row; LogInsertTask reads it only when its background work runs,
     * so it must be assigned before execute() is called.
     */
    String logTableName;

    /**
     * userId and userCheckId come from the launching intent; appUserId is the id used to look up
     * places, chosen in onCreate.
     */
    int userId, userCheckId, appUserId;
    FloatingActionButton controlButton, reportButton, clientsButton, officeFilesButton, exitButton;
    TextView appealView, reportView, clientsView, officeView;

    /**
     * Written by LogInsertTask; resultSet is also reassigned by PlacesLoadTask, so the two tasks
     * share this field.
     */
    Statement statement;
    ResultSet resultSet;

    Spinner placesSpinner;
    SimpleAdapter placesAdapter;
    /**
     * reportType records which report option was picked (1, 2 or 3) and placeId the place id from
     * the current spinner selection; both are read later by the OK button of PlaceSelectDialog.
     */
    int placeId, reportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progrem_sys);

        // The connection is requested synchronously here on the UI thread, and only when
        // NetworkChecker reports connectivity; a NullPointerException from either call is turned
        // into the same toast as the offline case.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // Configured but not shown anywhere in this class.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Intent appIntent = getIntent();
        userId = appIntent.getExtras().getInt("userID");
        userCheckId = appIntent.getExtras().getInt("user_chack_id");

        // Picks the id for place lookups: with userID 7 and user_chack_id 0 it is 7, with
        // user_chack_id 12 it is 12; a negative value matches neither branch and leaves appUserId
        // at the int default 0.
        if (userCheckId == 0) {
            appUserId = userId;

        } else if (userCheckId > 0) {
            appUserId = userCheckId;
        }

        controlButton = findViewById(R.id.but_control);
        // Unlike the other menu handlers, this one does not test the connection, so the appeals
        // screen opens even offline; the log task then skips its insert because connection is
        // null.
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logTableName = "سوابق قضائية";
                new LogInsertTask().execute();

                Intent appIntent = new Intent(getApplicationContext(), Smart_Appeal_Me.class);
                appIntent.putExtra("userID", userId);
                appIntent.putExtra("user_chackID", userCheckId);
                startActivity(appIntent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        reportButton = findViewById(R.id.but_01);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null test guards every later database use, since the report path and the
                // opened screens depend on the connection made in onCreate.
                if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    logTableName = " تقارير";
                    new LogInsertTask().execute();
                    ReportDialog reportDialog = new ReportDialog();
                    reportDialog.showReportDialog(Progrem_Sys.this);
                }
            }
        });

        clientsButton = findViewById(R.id.but_02);
        clientsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    logTableName = "بيانات الموكلين";
                    new LogInsertTask().execute();

                    Intent appIntent = new Intent(getApplicationContext(), Get_Clients_City.class);
                    appIntent.putExtra("userID", userId);
                    appIntent.putExtra("user_chackID", userCheckId);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        });

        officeFilesButton = findViewById(R.id.but_03);
        officeFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    logTableName = "ملفات المكتب";
                    new LogInsertTask().execute();

                    Intent appIntent = new Intent(getApplicationContext(), My_Office_Work.class);
                    appIntent.putExtra("userID", userId);
                    appIntent.putExtra("user_chackID", userCheckId);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        });

        // Closes this screen with the close animation; onDestroy then closes the connection.
        exitButton = findViewById(R.id.flob_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Progrem_Sys.this.finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });

        // The text labels repeat the actions of the matching buttons so that tapping either the
        // icon or its caption has the same effect.
        appealView = findViewById(R.id.txa);
        appealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    logTableName = "سوابق قضائية";
                    new LogInsertTask().execute();

                    Intent appIntent = new Intent(getApplicationContext(), Smart_Appeal_Me.class);
                    appIntent.putExtra("userID", userId);
                    appIntent.putExtra("user_chackID", userCheckId);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        });

        reportView = findViewById(R.id.txb);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    logTableName = "تقارير";
                    new LogInsertTask().execute();

                    ReportDialog reportDialog = new ReportDialog();
                    reportDialog.showReportDialog(Progrem_Sys.this);
                }
            }
        });

        clientsView = findViewById(R.id.txd);
        clientsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    logTableName = "بيانات الموكلين";
                    new LogInsertTask().execute();

                    Intent appIntent = new Intent(getApplicationContext(), Get_Clients_City.class);
                    appIntent.putExtra("userID", userId);
                    appIntent.putExtra("user_chackID", userCheckId);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        });

        officeView = findViewById(R.id.txc);
        officeView.setOnClickListener(v -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "ملفات المكتب";
                new LogInsertTask().execute();

                Intent officeIntent = new Intent(getApplicationContext(), My_Office_Work.class);
                officeIntent.putExtra("userID", userId);
                officeIntent.putExtra("user_chackID", userCheckId);
                startActivity(officeIntent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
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

    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean status = false;
        String statusMessage = "";
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            // Either branch sets statusMessage, so a message is always ready for onPostExecute;
            // status is set but never drives the toast.
            try {
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "avosmis plus ...";
                    status = true;
                }
            } catch (Exception e) {
                status = false;
            }
            return statusMessage;
        }

        @Override
        protected void onPostExecute(String r) {
            // Shows the field rather than r, which hold the same string because doInBackground
            // returns statusMessage.
            Toast.makeText(context, statusMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LogInsertTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            // A userId of 0 (also the default when the extra is absent) skips logging entirely.
            if (userId != 0) {
                try {
                    if (connection != null) {
                        // The row combines userId, the current logTableName label and a fixed note
                        // string, all placed as quoted literals in the SQL text.
                        String logQuery = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('" + userId + "','" + logTableName + "','لايوجد');";
                        statement = connection.createStatement();
                        resultSet = statement.executeQuery(logQuery);
                        // success becomes true only when the statement yields a row; any
                        // exception, including one from a null resultSet when connection is null,
                        // ends in the catch and sets it false.
                        if (resultSet.next()) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }

                    // Closing happens inside the try, so a failure earlier in the block skips
                    // these closes and goes to the catch.
                    resultSet.close();
                    statement.close();

                } catch (Exception e) {
                    success = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class PlacesLoadTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        List<Map<String, String>> places = null;

        @Override
        protected void onPreExecute() {
            // The list is created on the UI thread before doInBackground fills it, so each run
            // starts from an empty list.
            places = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {

            // appUserId is inserted as a quoted literal, so the lookup uses the same id chosen in
            // onCreate.
            String placeQuery = "select * from Get_My_Places where User_App_ID  = '" + appUserId + "'";

            try {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(placeQuery);

                while (resultSet.next()) {
                    Map<String, String> place = new HashMap<>();

                    // Each row becomes a map where "PlaID" holds the id used later by
                    // onItemSelected and "UnionsName" holds the text shown in the spinner.
                    place.put("PlaID", resultSet.getString("Place_ID"));
                    place.put("UnionsName", resultSet.getString("Place_Name"));

                    places.add(place);
                }

                String[] from = {"UnionsName"};
                int[] to = {R.id.tx_eg_a_name};

                // Only the "UnionsName" key is bound to a view in each item layout; "PlaID" stays
                // in the map for lookup by position.
                placesAdapter = new SimpleAdapter(context, places, R.layout.lawes_main_card_01, from, to);

            } catch (SQLException e) {

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... r) {
        }

        @Override
        protected void onPostExecute(String r) {
            // This runs on the main thread after the click handler that started the task has
            // finished, and that handler already assigned placesSpinner in showPlaceDialog, so the
            // spinner exists here; if the query threw, placesAdapter keeps its previous value,
            // null on the first run.
            placesSpinner.setAdapter(placesAdapter);
        }
    }

    public class ReportDialog {
        /**
         * Shows the non-cancelable report menu; picking an option does not close it, so it is
         * dismissed only through the view with id txa.
         */
        public void showReportDialog(AppCompatActivity activity) {
            try {
                Dialog myDialog = new Dialog(activity);
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDialog.setCancelable(false);
                myDialog.setContentView(R.layout.costuom_report_app);
                myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                TextView periodReportOption = myDialog.findViewById(R.id.te_a);
                periodReportOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option stores its reportType, starts a fresh places load and opens
                        // the place dialog in that order: option te_a maps to 1, te_b to 3 and
                        // te_c to 2.
                        reportType = 1;

                        new PlacesLoadTask().execute();

                        PlaceSelectDialog placeDialog = new PlaceSelectDialog();
                        placeDialog.showPlaceDialog(Progrem_Sys.this);
                    }
                });

                TextView officeReportOption = myDialog.findViewById(R.id.te_b);
                officeReportOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportType = 3;

                        new PlacesLoadTask().execute();

                        PlaceSelectDialog placeDialog = new PlaceSelectDialog();
                        placeDialog.showPlaceDialog(Progrem_Sys.this);
                    }
                });

                TextView courtReportOption = myDialog.findViewById(R.id.te_c);
                courtReportOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportType = 2;

                        new PlacesLoadTask().execute();

                        PlaceSelectDialog placeDialog = new PlaceSelectDialog();
                        placeDialog.showPlaceDialog(Progrem_Sys.this);
                    }
                });

                // A NullPointerException from a missing view or window anywhere in this block is
                // caught below and shown as a short toast instead of the dialog.
                TextView cancelDialog = myDialog.findViewById(R.id.txa);
                cancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.cancel();
                    }
                });

                myDialog.show();
            } catch (NullPointerException ex) {
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class PlaceSelectDialog implements AdapterView.OnItemSelectedListener {
        /**
         * Shows the place picker whose spinner is filled by PlacesLoadTask and whose OK button
         * launches the report chosen earlier.
         */
        public void showPlaceDialog(AppCompatActivity activity) {
            try {
                Dialog myDialog = new Dialog(activity);
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDialog.setCancelable(false);
                myDialog.setContentView(R.layout.costuom_add_place);
                myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Assigning the shared field here is what lets PlacesLoadTask.onPostExecute attach
                // its adapter to this dialog's spinner.
                placesSpinner = myDialog.findViewById(R.id.issuesmainSpinner);
                placesSpinner.setOnItemSelectedListener(this);

                TextView cancelDialog = myDialog.findViewById(R.id.txa);
                cancelDialog.setOnClickListener(view -> myDialog.cancel());

                TextView okButton = myDialog.findViewById(R.id.txb);
                okButton.setText("حدد المكتب ..");
                okButton.setOnClickListener(view -> {
                    Intent appIntent;

                    // Each known reportType sets its log label, starts the log task and picks its
                    // report screen; with reportType 2 the label is set and Report_02 is chosen.
                    if (reportType == 1) {
                        logTableName = "الدعاوى خلال فترة";
                        new LogInsertTask().execute();

                        appIntent = new Intent(getApplicationContext(), Report_01.class);
                    } else if (reportType == 2) {
                        logTableName = "الدعاوى بمحكمة معينة";
                        new LogInsertTask().execute();

                        appIntent = new Intent(getApplicationContext(), Report_02.class);
                    } else if (reportType == 3) {
                        logTableName = "موقف قضايا المكتب";
                        new LogInsertTask().execute();

                        appIntent = new Intent(getApplicationContext(), Report_03.class);
                    } else {
                        // Any other reportType closes the dialog without logging or opening a
                        // screen.
                        myDialog.cancel();
                        return;
                    }

                    // placeId is whatever the last spinner selection set, or 0 before any
                    // selection has been made.
                    appIntent.putExtra("userID", userId);
                    appIntent.putExtra("user_chackID", userCheckId);
                    appIntent.putExtra("PlaceID", placeId);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

                    myDialog.cancel();
                });

                myDialog.show();
            } catch (NullPointerException ee) {
                Toast.makeText(context, "عفوااا", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            HashMap<String, String> place = (HashMap<String, String>) placesAdapter.getItem(pos);
            // Integer.decode parses the stored id text, so "15" becomes 15; the cast relies on
            // each adapter item being a HashMap, as PlacesLoadTask creates them.
            placeId = Integer.decode(place.get("PlaID"));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        new ConnectionCheckTask().execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Progrem_Sys.this.finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        return super.onKeyDown(keyCode, event);
    }
}

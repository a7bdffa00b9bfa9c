/*
 * Adds one client to a case file. onCreate reads the user, place, case file, client and
 * procuration ids plus display texts from the extras, opens a connection when a network is
 * reported, and shows the case and client. The send button and the add menu item each start an
 * InsertClientTask, which checks the required ids and writes one row with the typed notes and the
 * user as recorder. On success the screen shows a toast and closes; otherwise a snackbar shows the
 * reason and the form stays. onDestroy closes the shared connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Adds a client, with the procuration chosen for it (0 when none), to a case file at an office:
 * one row of Issues_Procurations_Clients, which Get_Issues_Procurations_Clients lists and deletes.
 */
public class Insert_Client_Issues extends AppCompatActivity {

    Connection connection;
    final Context context = this;
    private CoordinatorLayout coordinatorLayout;
    TextView issuesText, clientText;
    EditText notesEdit;
    FloatingActionButton sendButton;

    /**
     * All come from extras, where getInt gives 0 for a missing key; the task treats a 0 client,
     * case file or place id as missing.
     */
    int userId, userCheckId, placeId, issuesFilesId, clientId, procurationId;
    String issuesData, procurationNum, clientName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_client_issues);

        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Intent intent = getIntent();
        // userID is later written as Record_User.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        issuesFilesId = intent.getExtras().getInt("IssuesFilesID");
        issuesData = intent.getExtras().getString("Issuesdata");
        clientId = intent.getExtras().getInt("clientsid");
        // A procurationId of 0 means no procuration; it is still written as 0 into
        // Procurations_ID.
        procurationId = intent.getExtras().getInt("ProcurationsID");
        procurationNum = intent.getExtras().getString("procurnum");
        clientName = intent.getExtras().getString("clientsname");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("إضافة موكل للدعوى ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        issuesText = (TextView) findViewById(R.id.tx_Issues_data);
        issuesText.setText(issuesData);
        clientText = (TextView) findViewById(R.id.tx_client);
        // With procurationId 0 the client line adds the no-procuration note; otherwise it adds a
        // second line with the procuration number.
        clientText.setText(clientName + (procurationId == 0 ? "\nبدون توكيل" : "\nرقم التوكيل : -" + procurationNum));
        notesEdit = (EditText) findViewById(R.id.ed_nots);

        sendButton = (FloatingActionButton) findViewById(R.id.but_Send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each press because an AsyncTask runs only once, and the
                // notes are read when it is constructed.
                new InsertClientTask().execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        getMenuInflater().inflate(R.menu.menu_ax, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            // The add menu item runs the same insert as the floating button.
            new InsertClientTask().execute();
            return true;
        }
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class InsertClientTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        /**
         * Captured on the main thread when the task is created; empty notes are allowed.
         */
        String notes = notesEdit.getText().toString().trim();

        @Override
        protected String doInBackground(Void... params) {
            // The ids are checked before the connection, so missing data is reported even when
            // offline.
            if (clientId == 0 || issuesFilesId == 0 || placeId == 0) {
                return "يجب ادخال البيانات ... ";
            }
            // A null connection is reported with its own message instead of failing inside the
            // try.
            if (connection == null) {
                return "Check Your Internet Access!";
            }
            try {
                // Parameters bind in column order: client, case file, place, procuration, notes,
                // then recorder.
                PreparedStatement statement = connection.prepareStatement("INSERT INTO Issues_Procurations_Clients "
                        + "(Clients_ID,Issues_Files_ID,Place_ID,Procurations_ID,Clients_Case_Nots,Record_User)VALUES(?,?,?,?,?,?);");
                statement.setInt(1, clientId);
                statement.setInt(2, issuesFilesId);
                statement.setInt(3, placeId);
                statement.setInt(4, procurationId);
                statement.setString(5, notes);
                statement.setInt(6, userId);
                statement.executeUpdate();
                statement.close();
                success = true;
                return "successful";
            } catch (Exception e) {
                // Any failure, SQL errors included, returns "Invalid!" and leaves success false.
                return "Invalid!";
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // Success shows a toast and closes with the close animation; every failure shows the
            // returned text in a snackbar on the coordinator layout and keeps the screen open.
            if (success) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            } else {
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Shows the clients linked to one issue file at one place as a table of coloured text rows, and
 * deletes a client when its row is tapped. onCreate opens the connection when the network check
 * passes, reads the user, place, file and header text from the intent, and starts ClientsLoadTask.
 * That task calls loadClients on the UI thread only if a connection exists. A tap stores that
 * row's client id in the clientId field, then starts DeleteClientTask, which reads clientId,
 * issuesFilesId and placeId from the activity. The tap then finishes this screen and opens
 * Show_Clients_Issues.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Get_Issues_Procurations_Clients extends AppCompatActivity{

    TextView issuesText;
    ResultSet resultSet;
    TableLayout clientsTable;
    Connection connection;
    ProgressDialog progressDialog;
    final Context context = this;

    String issuesData;
    /**
     * Client targeted by DeleteClientTask; starts from the clientsid extra and is overwritten by
     * each row tap before the task runs.
     */
    int clientId;
    int userId;
    int issuesFileId;
    int placeId;
    int issuesFilesId;
    int userCheckId;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Rebuilds the table from rows matching both ids, running on the calling thread; it needs a
     * non-null connection, which ClientsLoadTask checks before calling. Ids go in as quoted
     * literals, so file 12 and place 3 give Issues_Files_ID = '12' and Place_ID = '3'. An
     * SQLException from running the query reaches the caller; one raised while reading rows is
     * printed and the rows already added stay.
     */
    public void loadClients(int Issues_Files_ID, int PlaceId) throws SQLException {

        // Clears earlier rows so a repeated call does not duplicate them.
        clientsTable.removeAllViews();

        String query = "select Clients_ID , Clients_Case_Nots , Clients_Name"
                + " from V_Get_Issues_Procurations_Clients_Edit where Issues_Files_ID = '" +  Issues_Files_ID + "' and Place_ID = '" + PlaceId + "'";
        Statement stmt;
        stmt = connection.createStatement();
        resultSet = stmt.executeQuery(query);

        try
        {

            if (connection == null)
            {
                Toast toast = Toast.makeText(context, "Error in connection ...  " , Toast.LENGTH_LONG);
                toast.show();
            }
            else
            {
                while (resultSet.next()) {

                    TableRow trRows = new TableRow(getApplicationContext());

                    // A final local so each row's listener keeps its own id; it shadows the
                    // clientId field, which the listener sets explicitly.
                    final int clientId = resultSet.getInt("Clients_ID");
                    String clientName = resultSet.getString("Clients_Name");
                    String caseNots = resultSet.getString("Clients_Case_Nots");

                    // One text block per client: name in blue, case notes in grey, then the delete
                    // label and a separator in red; a null name or note appears as the text "null"
                    // through string concatenation.
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString nameSpan = new SpannableString("  **   " + clientName + "\n");
                    nameSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, nameSpan.length(), 0);
                    // set color here
                    builder.append(nameSpan);

                    SpannableString notesSpan = new SpannableString("    : -  ( " + caseNots + " )\n");
                    notesSpan.setSpan(new ForegroundColorSpan(Color.GRAY), 0, notesSpan.length(), 0);
                    // set color here
                    builder.append(notesSpan);

                    SpannableString deleteSpan = new SpannableString("      حذف من الدعوى ..\n\n" + "-----------------------------");
                    deleteSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, deleteSpan.length(), 0);
                    // set color here
                    builder.append(deleteSpan);


                    // A single TextView holds all three spans, so a tap anywhere on the block
                    // triggers the delete.
                    final TextView clientNameTextTv = new TextView(getApplicationContext());

                    clientNameTextTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view)
                        {

                            // Must be assigned before execute(), because DeleteClientTask reads
                            // the field in its background work.
                            Get_Issues_Procurations_Clients.this.clientId = clientId;
                            new DeleteClientTask().execute();
                            // The screen finishes and the next one opens without waiting for the
                            // delete result, which arrives later as a toast.
                            finish();

                            Intent intent = new Intent(getApplicationContext(), Show_Clients_Issues.class);
                            intent.putExtra("userID", userId);
                            // The check id is sent as 0 rather than userCheckId.
                            intent.putExtra("user_chackID", 0);
                            intent.putExtra("PlaceID", placeId);
                            intent.putExtra("Issues_FilesID", issuesFilesId);
                            intent.putExtra("Issues_data", issuesData);
                            startActivity(intent);

                        }
                    });

                    clientNameTextTv.setText(builder, TextView.BufferType.SPANNABLE);
                    clientNameTextTv.setPadding(0, 5, 0, 5);
                    clientNameTextTv.setTextSize(14);
                    clientNameTextTv.setTypeface(null, Typeface.BOLD);

                    trRows.addView(clientNameTextTv);

                    clientsTable.addView(trRows);
                }

                stmt.cancel();
            }

        }
        catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_issues_procurations_clients);

        try {
            boolean isConnect = NetworkChecker.isConnected(context);
            if (isConnect) {
                // A connection is requested only when NetworkChecker reports connectivity;
                // otherwise connection stays null.
                connection = DatabaseConnector.getConnection();                }
            else {
                Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        catch (NullPointerException ex){

            Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
            toast.show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        clientsTable = (TableLayout) findViewById(R.id.tableLayout1);
        // Starts from an empty table; rows appear only after ClientsLoadTask succeeds.
        clientsTable.removeAllViews();

        Intent editintent = getIntent();
        // getExtras() must be non-null; missing ints read as 0 and a missing Issuesdata leaves the
        // header text null.
        userId = editintent.getExtras().getInt("userID");
        userCheckId = editintent.getExtras().getInt("user_chackID");
        placeId = editintent.getExtras().getInt("PlaceID");
        issuesFilesId = editintent.getExtras().getInt("IssuesFilesID");
        issuesData = editintent.getExtras().getString("Issuesdata");

        // Initial target only; each row tap replaces it before a delete runs.
        clientId = editintent.getExtras().getInt("clientsid");

        userCheckId = userCheckId;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("موكلين الدعوى ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        issuesText = (TextView) findViewById(R.id.tx_Issues_data);

        issuesText.setText(issuesData);

        // Loading waits for this task so the connection check and snackbar come first.
        new ClientsLoadTask().execute();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection once the screen is destroyed; close errors are only printed.
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem action_view = menu.findItem(R.id.action_view);
        action_view.setVisible(false);

        MenuItem action_search = menu.findItem(R.id.action_search);
        action_search.setVisible(false);

        MenuItem action_add = menu.findItem(R.id.action_add);
        action_add.setVisible(false);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the close animation, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //اختيار العنصر
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Finishes before setting the close animation, in contrast to the back-key path.
            case R.id.action_exit:
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks only whether connection is non-null, shows status in a snackbar, and loads the table
     * on the UI thread when it is.
     */
    @SuppressLint("StaticFieldLeak")
    public class ClientsLoadTask extends AsyncTask<Void, String, String> {

        String status = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    status = "Check Your Internet Access!";
                } else {
                    status = "Lexora ...";
                    isSuccess = true;
                }
            } catch (Exception ex) {
                isSuccess = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();

            if (isSuccess) {

                try {
                    // Errors from preparing or running the query end here and are printed; the
                    // table stays empty.
                    loadClients(issuesFilesId, placeId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Deletes one client link identified by clientId, issuesFilesId and placeId, and reports the
     * returned status in a short toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteClientTask extends AsyncTask<Void, String, String>
    {
        String status = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // A clientId of 0 means no client was chosen, so no statement runs.
            if (clientId == 0){
                status = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();
            }
            else {
                try {

                    if (connection == null) {
                        status = "Check Your Internet Access!";
                    }
                    else
                    {
                        // All three ids must match; with client 7, file 12 and place 3 only rows
                        // with Clients_ID '7', Issues_Files_ID '12' and Place_ID '3' are removed.
                        String deleteClient = "DELETE from Issues_Procurations_Clients "
                                + " where Clients_ID = '" + Get_Issues_Procurations_Clients.this.clientId +
                                "' and  Issues_Files_ID = '" +  issuesFilesId + "'" +
                                " and Place_ID = '" +  placeId + "'";

                        Statement statement = connection.createStatement();
                        // Success means at least one row was deleted; zero affected rows yields
                        // Invalid!.
                        if (statement.executeUpdate(deleteClient) > 0) {
                            status = "successful";
                            isSuccess = true;
                        } else {
                            status = "Invalid!";
                            isSuccess = false;
                        }

                        statement.cancel();
                    }
                } catch (Exception ex) {
                    // Any exception, including SQL errors, is reported as Invalid! without
                    // details.
                    isSuccess = false;
                    status = "Invalid!";
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {

            // Shows the status returned by doInBackground, even after the activity has finished.
            Toast.makeText(Get_Issues_Procurations_Clients.this.context, status, Toast.LENGTH_SHORT).show();

            if (isSuccess) {
            }
        }
    }
}

/*
 * Shows the chamber sessions of one issue file at one place. onCreate opens a database connection
 * only when the device is online, reads the place, file ID and a label from the launching intent,
 * then calls loadChambers. loadChambers queries a view and binds each row into a card of the list.
 * A background task shows a spinner and then toasts whether a connection was obtained. The
 * connection field is shared by onCreate, loadChambers, that task and onDestroy, which closes it.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

public class R_Issues_Judicial_Chambers extends AppCompatActivity {
    final Context context = this;
    TextView dayLabel ;
    ProgressDialog progressDialog;
    /**
     * Stays null when the device is offline or when obtaining it throws a NullPointerException, so
     * every reader checks it for null first.
     */
    Connection connection;
    ListView listView ;
    SimpleAdapter objAdapter;
    FloatingActionButton addButton;
    int placeId , issuesFileId;
    String issuesData;
    ResultSet objResultSet ;
    /**
     * The IDs are concatenated into the query as quoted strings. For example, file 7 and place 3
     * give "... Issues_Files_ID = '7' and Place_ID = '3'". With no connection it returns at once
     * and the list gets no adapter.
     */
    public void loadChambers (int Issues_Files_ID , int Place_ID)  {
        String query = "select * from V_AND_R_Issues_Judicial_Chambers where Issues_Files_ID = '"+Issues_Files_ID+"' and Place_ID = '"+Place_ID+"'";
        if (connection == null) {
            return;
        }
        try {
            Statement statement;
            statement = connection.createStatement();
            objResultSet = statement.executeQuery(query);
            List<Map<String, String>> data = new ArrayList<>();
            // Each row becomes one map keyed by column name, in query order, so the list shows
            // rows in the order the view returns them.
            while (objResultSet.next()) {
                Map<String, String> datum = new HashMap<String, String>();
                datum.put("Issues_Judicial_Chambers_Day", objResultSet.getString("Issues_Judicial_Chambers_Day"));
                datum.put("Issues_Judicial_Chambers_Next_Day", objResultSet.getString("Issues_Judicial_Chambers_Next_Day"));
                datum.put("Courts_Name", objResultSet.getString("Courts_Name"));
                datum.put("Judicial_Department_No", objResultSet.getString("Judicial_Department_No"));
                datum.put("Weak_Day", objResultSet.getString("Weak_Day"));
                datum.put("Person_Name", objResultSet.getString("Person_Name"));
                datum.put("Issues_Judicial_Chambers_Order_Office", objResultSet.getString("Issues_Judicial_Chambers_Order_Office"));
                datum.put("Issues_Judicial_Chambers_Order_litigant", objResultSet.getString("Issues_Judicial_Chambers_Order_litigant"));
                datum.put("Final_Disposition", objResultSet.getString("Final_Disposition"));
                datum.put("Issues_Judicial_Chambers_Nots", objResultSet.getString("Issues_Judicial_Chambers_Nots"));
                data.add(datum);
            }
            String datumKeys[] = {  "Issues_Judicial_Chambers_Day" , "Issues_Judicial_Chambers_Next_Day" , "Courts_Name", "Person_Name" ,
                    "Issues_Judicial_Chambers_Order_Office" , "Issues_Judicial_Chambers_Order_litigant" , "Final_Disposition" , "Issues_Judicial_Chambers_Nots"};
            // This array pairs by position with datumKeys: the i-th key fills the view with the
            // i-th id. Reordering one without the other puts values in the wrong fields.
            int[] ids = { R.id.tx_Issues_Judicial_Chambers_Day ,R.id.tx_Issues_Judicial_Chambers_Next_Day ,
                    R.id.tx_Courts_Name, R.id.tx_Person_Name, R.id.tx_Issues_Judicial_Chambers_Order_Office ,R.id.tx_Issues_Judicial_Chambers_Order_litigant ,
                    R.id.tx_Final_Disposition  , R.id.tx_Issues_Judicial_Chambers_Nots };
            // Each list item inflates the card layout; a value that is null in the database leaves
            // its TextView unset.
            objAdapter = new SimpleAdapter(context, data, R.layout.r_card_issues_iudicial_chambers, datumKeys, ids);
            listView.setAdapter(objAdapter);

        } catch (SQLException e) {
            // A query or read failure is shown as a long toast, and the list keeps whatever
            // adapter it had before.
            Toast.makeText(context , e.getMessage().toString() , Toast.LENGTH_LONG).show() ;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_issues_iudicial_chambers);
        try {
            // The connection is only attempted when NetworkChecker reports the device as
            // connected; otherwise a connection-error toast is shown.
            if(NetworkChecker.isConnected(context))
            {
                connection = DatabaseConnector.getConnection();
            }
            else
            {
                Toast.makeText(context , " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644..." ,Toast.LENGTH_LONG ).show();
            }
        }
        catch (NullPointerException e)
        {
            e.getMessage();
            Toast.makeText(context , " \u062e\u0637\u0623 \u0641\u0649 \u0627\u0644\u0627\u062a\u0635\u0627\u0644..." ,Toast.LENGTH_LONG ).show();
        }
        // The dialog is configured here because the task below shows it in onPreExecute and hides
        // it in onPostExecute.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // The task starts after the connection attempt, so it only reports that attempt's result
        // and opens nothing itself.
        new ConnectCheckTask().execute("");
        Intent intent = this.getIntent();
        intent.getExtras().getInt("userID");
        // The launching intent must carry extras. A missing int key reads as 0, which matches no
        // rows.
        placeId =  intent.getExtras().getInt("PlaceID");
        issuesFileId = intent.getExtras().getInt("Issues_FilesID");
        issuesData =  intent.getExtras().getString("Issues_data");
        dayLabel = (TextView) findViewById(R.id.tx_day);
        dayLabel.setText(issuesData);
        // The list view must be looked up before loadChambers, which sets the adapter on it.
        listView = (ListView)findViewById(R.id.lstcountry);
        loadChambers(issuesFileId , placeId);
        // button closes this screen
        addButton = (FloatingActionButton) findViewById(R.id.fl_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the connection opened in onCreate; a failure while closing is only printed.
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
    public class ConnectCheckTask extends AsyncTask<String, String, String> {
        String status = "";
        Boolean connected = false;
        @Override
        protected String doInBackground(String... arg0) {
            try {
                // test if connection exists
                if (connection == null) {
                    status = "Check Your Internet Access!";
                } else {
                    status = "CaseBook+";
                    connected = true;
                }
            } catch (Exception e) {
                connected = false;
                status = e.getMessage();
            }
            return status;
        }
        @Override
        protected void onPostExecute(String result) {
            // Toasts either "CaseBook+" when a connection exists or the internet-access hint.
            progressDialog.hide();
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            if (connected) {

            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }
    }
}

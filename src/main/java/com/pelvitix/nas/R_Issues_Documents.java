/*
 * Lists the documents of one issue file at one place. onCreate opens a JDBC connection when
 * online, reads PlaceID, Issues_FilesID and Issues_data from the intent, shows the issue text and
 * calls loadDocuments, which runs its query synchronously in onCreate and binds the name and notes
 * columns through a SimpleAdapter. ConnectTask only toasts whether a connection exists, the
 * floating button finishes the screen, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class R_Issues_Documents extends AppCompatActivity {

    final Context context = this;
    Connection connection;
    /**
     * Holds the latest query's rows; assigned only in loadDocuments.
     */
    ResultSet resultSet;

    SimpleAdapter adapter;
    String  issueData;
    int     placeId,issuesFileId;

    FloatingActionButton addButton;
    TextView dayText;
    ListView listView;
    ProgressDialog progressDialog;

    /**
     * Returns without touching the list when there is no connection. Errors from creating or
     * running the statement propagate to the caller, while errors while reading rows are swallowed
     * and leave no adapter set.
     */
    public void loadDocuments(int issuesFileId, int placeId) throws SQLException {


        // Both ints are embedded in quotes, e.g. 12 and 3 give "Issues_Files_ID = '12' and
        // Place_ID = '3'".
        String Query = "select * from V_AND_R_Issues_Documents where Issues_Files_ID = '"+ issuesFileId  +"' and Place_ID = '"+ placeId +"'";


        if (connection == null) {
            return;
        }
        Statement statement = connection.createStatement();
        resultSet = statement.executeQuery(Query);
        try {
            List<Map<String, String>> data = new ArrayList<>();

            // Each row becomes a map keyed by column name; the from and to arrays below pair these
            // keys with the card's TextViews in order.
            while (resultSet.next()) {
                Map<String, String> datum = new HashMap<>();
                datum.put("Issues_Documents_Name", resultSet.getString("Issues_Documents_Name"));
                datum.put("Issues_Documents_Nots", resultSet.getString("Issues_Documents_Nots"));

                data.add(datum);
            }

            String[] from = {"Issues_Documents_Name","Issues_Documents_Nots"};
            int[] to = {R.id.tx_Issues_Documents_Name,R.id.tx_Issues_Documents_Nots};

            // listView must already be assigned, which onCreate does before calling this method.
            adapter = new SimpleAdapter(this, data, R.layout.r_card_issues_documents,from, to);
            listView.setAdapter(adapter);

            statement.cancel();

        } catch (SQLException e) {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_issues_documents);

        // Only a NullPointerException is caught; when offline the connection stays null and
        // loadDocuments returns early.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Runs after the connection attempt, so its toast reflects the result.
        new R_Issues_Documents.ConnectTask().execute("");

        Intent intent = getIntent();
        // The intent must carry extras; missing int keys give 0 and a missing string gives null.
        placeId = intent.getExtras().getInt("PlaceID");
        issuesFileId = intent.getExtras().getInt("Issues_FilesID");
        issueData = intent.getExtras().getString("Issues_data");

        dayText = (TextView) findViewById(R.id.tx_day);

        dayText.setText(issueData);

        listView = (ListView) findViewById(R.id.lstcountry);


        try {
            // Called after listView is found, and on the same thread as onCreate.
            loadDocuments(issuesFileId,placeId);
        } catch (SQLException e) {
            e.printStackTrace();
        }


        addButton = (FloatingActionButton) findViewById(R.id.fl_add);
        // The floating button just finishes the activity.
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Close errors are only printed.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toasts whether the connection field is set; it neither opens nor tests the connection.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectTask extends AsyncTask<String, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Avosmis+";
                    success = true;
                }
            } catch (Exception ex) {
                success = false;
                // On an exception the toast shows the exception's message.
                message = ex.getMessage();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String message) {

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (success) {

            }
        }
    }

}

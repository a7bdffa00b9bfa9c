/*
 * Shows the topics under one subscriber entry of the legal encyclopedia and lets the subscriber
 * add a new topic with its text. onCreate takes the entry id and a caption from the intent, opens
 * one JDBC connection and starts LoadDetailTask to fill the list. The add menu item opens a
 * dialog, whose text goes to InsertDetailTask. That task writes a topic row and a text row, then
 * reloads the list on success. Both tasks share the connection, and onDestroy closes it.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The subscriber's own entry in "lawyer reflections" (section 10): its topics, and adding one
// (started by Legal_Encyclopedia_index_UserApp).
public class Legal_Encyclopedia_index_UserApp_01 extends AppCompatActivity {

    final Context context = this;
    Connection connection;
    ListView listView;
    TextView dataText;
    SimpleAdapter adapter;
    /**
     * indexId is the entry that every query and insert here is limited to.
     */
    int userId, indexId;
    String userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);

        Bundle extras = getIntent().getExtras();
        userId = extras.getInt("userID");
        indexId = extras.getInt("LegalEncyindex_ID");
        userData = extras.getString("userdata");

        // Without a network the connection stays null, and the check further down shows the access
        // message instead of loading.
        if (NetworkChecker.isConnected(context)) {
            connection = DatabaseConnector.getConnection();
        } else {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("خواطر محاماه..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        listView = findViewById(R.id.lstcountry);
        dataText = findViewById(R.id.tx_data);
        dataText.setText(userData);

        MobileAds.initialize(this, initializationStatus -> { });
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        if (connection == null) {
            Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            new LoadDetailTask().execute();
        }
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

    /** Asks for the text of a new topic under the subscriber's entry. */
    public void showAddDialog() {
        // The dialog layout is inflated without a parent because AlertDialog supplies its own
        // frame.
        View view = LayoutInflater.from(context).inflate(R.layout.prompts_emp, null);
        final EditText input = view.findViewById(R.id.editTextDialogUserInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("خواطر محاماه");
        builder.setView(view);
        builder.setNegativeButton("رجوع..", (dialog, which) -> dialog.cancel());
        builder.setPositiveButton("موافق", (dialog, which) -> {
            // The text is trimmed and empty text is refused, so accepted text starts with a
            // visible character. The first line, which InsertDetailTask takes as the title, is
            // therefore never empty.
            String text = input.getText().toString().trim();
            if (text.length() == 0) {
                Toast.makeText(context, "لابد ما ادخال نص ...", Toast.LENGTH_LONG).show();
            } else if (connection == null) {
                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
            } else {
                new InsertDetailTask(text).execute();
            }
        });
        builder.show();
    }

    @SuppressLint("StaticFieldLeak")
    public class InsertDetailTask extends AsyncTask<Void, String, String> {
        final String text;
        boolean inserted = false;

        InsertDetailTask(String text) {
            this.text = text;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The new id is computed inside the same statement as MAX + 1, with COALESCE giving 1
            // for an empty table. If the highest id is 41, the topic gets 42.
            String sql = "INSERT INTO Legal_Encyclopedia_Detail_index (Legal_Encyclopedia_Detail_index_ID,"
                    + " Legal_Encyclopedia_index_ID, Legal_Encyclopedia_Detail_index_Name)"
                    + " SELECT COALESCE(MAX(Legal_Encyclopedia_Detail_index_ID), 0) + 1, ?, ? FROM Legal_Encyclopedia_Detail_index";
            try {
                PreparedStatement statement = connection.prepareStatement(sql);
                String title = text.split("\n")[0]; // the topic's name: the first line, as far as its column holds
                statement.setInt(1, indexId);
                // A first line of 300 characters is cut to its first 255; a shorter one is kept
                // whole.
                statement.setString(2, title.substring(0, Math.min(title.length(), 255)));
                inserted = statement.executeUpdate() == 1;
                statement.close();
                // The text itself, where Legal_Encyclopedia_Detail_View reads it, under the topic just added
                statement = connection.prepareStatement("INSERT INTO Legal_Encyclopedia_Detail_View (Legal_Encyclopedia_Detail_View_ID,"
                        + " Legal_Encyclopedia_Detail_index_ID, Legal_Encyclopedia_Detail_View_Name)"
                        + " SELECT (SELECT COALESCE(MAX(Legal_Encyclopedia_Detail_View_ID), 0) + 1 FROM Legal_Encyclopedia_Detail_View),"
                        + " MAX(Legal_Encyclopedia_Detail_index_ID), ? FROM Legal_Encyclopedia_Detail_index WHERE Legal_Encyclopedia_index_ID = ?");
                // The text row is tied to the highest topic id under this entry, which is the
                // topic the first statement just added. The full text, with all its lines, is
                // stored here.
                statement.setString(1, text);
                statement.setInt(2, indexId);
                // inserted ends up holding this second result, which alone decides the toast and
                // the reload. An exception from either statement clears it in the catch.
                inserted = statement.executeUpdate() == 1;
                statement.close();
            } catch (SQLException e) {
                inserted = false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(context, inserted ? "successfull" : "Error in connection ....  ", Toast.LENGTH_LONG).show();
            if (inserted) {
                // On success a fresh LoadDetailTask rebuilds the list, so the new topic appears in
                // id order.
                new LoadDetailTask().execute();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadDetailTask extends AsyncTask<Void, String, String> {
        /**
         * Reads topics of type 10 for this entry from Get_Legal_Encyclopedia_Detail_index, ordered
         * by id, so new topics come last.
         */
        String query = "select Legal_Encyclopedia_Detail_index_ID , Legal_Encyclopedia_Detail_index_Name"
                + " from Get_Legal_Encyclopedia_Detail_index where Legal_Encyclopedia_index_ID = ? and Legal_Encyclopedia_Type_ID = '10'"
                + " ORDER BY Legal_Encyclopedia_Detail_index_ID";
        List<Map<String, String>> rows = new ArrayList<>();

        @Override
        protected String doInBackground(Void... params) {
            try {
                PreparedStatement statement = connection.prepareStatement(query);
                statement.setInt(1, indexId);
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    Map<String, String> datum = new HashMap<>();
                    datum.put("Detail_index_ID", resultSet.getString("Legal_Encyclopedia_Detail_index_ID"));
                    datum.put("Detail_index_Name", resultSet.getString("Legal_Encyclopedia_Detail_index_Name"));
                    rows.add(datum);
                }
                // The adapter is created here and set on the list only in onPostExecute, on the UI
                // thread. Its from-key matches the name key above. On a query error the field
                // keeps its previous adapter.
                adapter = new SimpleAdapter(context, rows, R.layout.legal_encyclopedia_card,
                        new String[]{"Detail_index_Name"}, new int[]{R.id.tx_eg_a_name});
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ax, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu_ax supplies both handled items; any other id goes to the default handling.
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            finish();
            return true;
        }
        if (id == R.id.action_add) {
            showAddDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lists the 2018 legislation of one legislation type in one gazette and lets the user share any
 * entry as plain text. onCreate takes the type id, gazette id and gazette name from the intent,
 * opens one JDBC connection and starts LoadLegislationTask. That task builds the list adapter in
 * the background and sets it on the UI thread. Tapping a row passes its text to shareText, and
 * onDestroy closes the connection.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

// The 2018 legislation of one legislation type published in one gazette (started by Type_Newspaper).
public class Legislation_EGY_2018 extends AppCompatActivity {

    final Context context = this;
    Connection connection;
    ListView listView;
    TextView titleView;
    SimpleAdapter adapter;
    int legislationTypeId, newspaperId;
    String newspaperName;

    /**
     * This sends an implicit ACTION_SEND intent of type text/plain, so any app that accepts plain
     * text can receive it.
     */
    public void shareText(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);

        Intent intent = getIntent();
        legislationTypeId = intent.getExtras().getInt("Legislation_TypeID");
        newspaperId = intent.getExtras().getInt("Type_Newspaper_ID");
        newspaperName = intent.getExtras().getString("Type_Newspaper_Name");

        // With no network the connection stays null, and the check further down shows the access
        // message instead of starting the load.
        if (NetworkChecker.isConnected(context)) {
            connection = DatabaseConnector.getConnection();
        } else {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("تشريعات 2018..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        listView = findViewById(R.id.lstcountry);
        titleView = findViewById(R.id.tx_data);
        titleView.setText(newspaperName);

        MobileAds.initialize(this, initializationStatus -> { });
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row map holds the number and name joined by a newline. The shared text is
                // therefore a fixed header about the app, a divider line, then that two-line
                // entry.
                HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);
                shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى\nhttp://play.google.com/store/apps/details?id=com.pelvitix.nas"
                        + "\n\n---------------------------------\n" + item.get("Legislation_EGYName"));
            }
        });

        if (connection == null) {
            Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            new LoadLegislationTask().execute();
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

    @SuppressLint("StaticFieldLeak")
    public class LoadLegislationTask extends AsyncTask<Void, String, String> {
        /**
         * The year is fixed in the SQL as the text '2018'. Only the type id and the gazette id are
         * bound, in that order.
         */
        String query = "select Legislation_EGY_ID , Legislation_EGY_Num , Legislation_EGY_Name from Legislation_EGY"
                + " where Legislation_Type_ID = ? and Type_Newspaper_ID = ? and Legislation_EGY_Year = '2018'"
                + " ORDER BY Legislation_EGY_ID";
        List<Map<String, String>> rows = new ArrayList<>();

        @Override
        protected String doInBackground(Void... params) {
            try {
                PreparedStatement statement = connection.prepareStatement(query);
                statement.setInt(1, legislationTypeId);
                statement.setInt(2, newspaperId);
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    Map<String, String> datum = new HashMap<>();
                    datum.put("Legislation_EGYID", resultSet.getString("Legislation_EGY_ID"));
                    // Number and name become one display string: number 12 and name X give "12"
                    // with X on the next line. A null column shows up as the word null, by string
                    // concatenation.
                    datum.put("Legislation_EGYName", resultSet.getString("Legislation_EGY_Num") + "\n" + resultSet.getString("Legislation_EGY_Name"));
                    rows.add(datum);
                }
                // The adapter is created in the background and set on the list in onPostExecute.
                // After a query error the field keeps whatever adapter it held before, possibly
                // none.
                adapter = new SimpleAdapter(context, rows, R.layout.legal_encyclopedia_card,
                        new String[]{"Legislation_EGYName"}, new int[]{R.id.tx_eg_a_name});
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
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // menu_main is shared with other screens. Here only exit stays visible, and it is the only
        // item handled below.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_exit) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a table of cities, one row per row of V_LawerCityCount with Lawer_Type '2', each labelled
 * with its name and count. Tapping a row opens Show_Job_Lawer with that city's id and name, and
 * another button opens Create_ADS with the user id. onCreate opens the connection, starts a status
 * task and fills the table synchronously on the main thread. The back button rebuilds the table,
 * and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Show_City_Job_Lawer extends AppCompatActivity {
    ProgressDialog progressDialog;
    SimpleAdapter simpleAdapter;
    ListView listView;
    Button jobButton;
    TableLayout cityTable;
    Button backButton;
    final Context context = this;
    Connection connection;
    private CoordinatorLayout coordinatorLayout;
    int userId;
    ResultSet resultSet;

    /**
     * Clears the table first, so each call rebuilds it from scratch. With no connection it shows a
     * toast and leaves the table empty. An SQLException from createStatement or executeQuery
     * reaches the caller, while errors while reading rows are only printed.
     */
    public void loadCityCounts()
            throws SQLException {
        cityTable.removeAllViews();
        if (this.connection == null) {
            Toast.makeText(this.context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        Statement statement = this.connection.createStatement();
        resultSet = statement.executeQuery("select * from V_LawerCityCount where Lawer_Type  = '2'");
        try {
            if (this.connection == null) {
                Toast.makeText(this.context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else if (resultSet.next()) {
                // The next() call above already moved to the first row, so each pass reads the
                // current row and advances at the end. With three rows next() returns true, true,
                // then false, adding three table rows.
                boolean hasRow = true;
                for (Integer i = 0; hasRow; i++) {
                    TableRow tableRow = new TableRow(getApplicationContext());
                    // Copied into final locals so each row's click listener keeps its own city id
                    // and name.
                    final int cityId = resultSet.getInt("cities_id");
                    int personCount = resultSet.getInt("Count_Lawer");
                    final String cityName = resultSet.getString("cities_name");
                    TextView textView = new TextView(getApplicationContext());
                    // Produces text such as "CityName     (4)" with a trailing newline for extra
                    // row height.
                    textView.setText(cityName + "     (" + personCount + ")" + "\n");

                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            context.stopService(new Intent(context, Show_City_Job_Lawer.class));
                            Intent intent = new Intent(getApplicationContext(), Show_Job_Lawer.class);
                            intent.putExtra("citiesidd", cityId);
                            intent.putExtra("citiesname", cityName);

                            startActivity(intent);
                        }
                    });
                    textView.setPadding(5, 5, 5, 5);
                    textView.setTextSize(18.0F);
                    textView.setTypeface(null, Typeface.BOLD);


                    // For any non-negative i one of these tests holds, so every row gets white
                    // text.
                    if (i == 0 || i % 2 == 1 || i % 2 == 0) {
                        textView.setTextColor(Color.WHITE);

                    }

                    tableRow.addView(textView);
                    hasRow = resultSet.next();

                    cityTable.addView(tableRow);
                }


                resultSet.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_city_job_lawer);
        // Defaults to 0 when the extra is absent; it is only passed on to Create_ADS.
        userId = getIntent().getIntExtra("userID", 0);

        cityTable = (TableLayout) findViewById(R.id.tableLayout1);
        cityTable.removeAllViews();


        // A failed network check or a NullPointerException leaves connection null, which
        // loadCityCounts and CityConnectionTask check for.
        try {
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


        // Runs asynchronously; loadCityCounts below does not wait for it and queries the same
        // connection directly.
        new Show_City_Job_Lawer.CityConnectionTask().execute();

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("طلب وظيفة ..");
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // The exception is dropped, leaving the table empty or filled up to the failure.
        try {
            loadCityCounts();
        } catch (SQLException e) {
        }

        this.backButton = (Button) findViewById(R.id.but_back);
        // Reruns the query and rebuilds the table rather than leaving the screen.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    loadCityCounts();
                } catch (SQLException e) {
                }

            }
        });

        this.jobButton = (Button) findViewById(R.id.but_job);
        this.jobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.stopService(new Intent(context, Show_City_Job_Lawer.class));
                Intent intent = new Intent(getApplicationContext(), Create_ADS.class);
                intent.putExtra("userID", userId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The connection is closed after the superclass teardown, and close errors are only
        // printed.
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

        getMenuInflater().inflate(R.menu.menu_sx, menu);



        // Both items are hidden, so the search listener below is attached but cannot be reached
        // through this menu.
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // A non-empty query filters simpleAdapter, and an empty one resets that filter and
        // listView's text filter.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                if (TextUtils.isEmpty(query)) {
                    simpleAdapter.getFilter().filter("");
                    listView.clearTextFilter();
                } else {
                    simpleAdapter.getFilter().filter(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView's default handling.
                return false;

            }

        });

        return true;

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Runs for every key press, not only back, showing the toast before the default key
        // handling.
        context.stopService(new Intent(context, Show_City_Job_Lawer.class));

        Toast.makeText(context, "Back...", Toast.LENGTH_LONG).show();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // Exit finishes only this activity, and the search item is consumed without further
        // action.
        if (id == R.id.action_exit) {

            context.stopService(new Intent(context, Show_City_Job_Lawer.class));


            Show_City_Job_Lawer.this.finish();

            return true;
        } else if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reports only whether a connection exists. doInBackground returns null, so onPostExecute
     * shows the status field rather than its argument. If an exception is caught, status keeps
     * whatever it held before.
     */
    public class CityConnectionTask extends AsyncTask<Void, String, String> {

        String status = "";
        Boolean isSuccess = false;


        @Override
        protected void onPreExecute() {
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG);
            snackbar.show();
            progressDialog.hide();
            if (isSuccess) {
            }
        }

        @Override
        protected String doInBackground(Void... params) {


            try {
                if (connection == null) {

                    status = "Check Your Internet Access!";
                } else {
                    status = "Avosmis+ ...";
                    isSuccess = true;


                }
            } catch (Exception ex) {
                isSuccess = false;
            }
            return null;
        }
    }

}

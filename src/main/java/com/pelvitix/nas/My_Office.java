/*
 * Shows the offices linked to one user id as a list of cards, and lets each card open one of two
 * further screens for that office. onCreate reads the user id, gets a java.sql.Connection from
 * DatabaseConnector when NetworkChecker.isConnected allows it, and starts OfficeConnectionTask.
 * That task only checks whether the connection exists and reports the outcome in a Snackbar. On
 * success it starts OfficeLoadTask, which runs the query off the main thread and fills places.
 * OfficeAdapter then renders places, and each card's two buttons pass userID, PlaceID and
 * PlaceName to the next activity. Both tasks share the connection field, which onDestroy closes.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class My_Office extends AppCompatActivity {

    /**
     * Holds the rows read by OfficeLoadTask. The same list object is handed to OfficeAdapter. It
     * is created once per onCreate and is only appended to.
     */
    private ArrayList<CaseRecord> places;
    private CoordinatorLayout coordinatorLayout;
    final Context context = this;
    /**
     * OfficeLoadTask sets this on its background thread and reads it in onPostExecute. AsyncTask
     * makes writes from doInBackground visible to onPostExecute.
     */
    private boolean dataLoaded = false;

    /**
     * Activity-wide dialog. OfficeConnectionTask replaces this instance with the one it shows,
     * while OfficeLoadTask keeps its own.
     */
    ProgressDialog progressDialog;
    /**
     * Stays null when the network check fails or the lookup throws NullPointerException. Both
     * tasks treat null as having no connection.
     */
    Connection connection;

    OfficeAdapter adapter;
    ListView listView;
    /**
     * placeId and placeName hold the values of the last card button pressed. Only the click
     * listeners in getView write them.
     */
    int userId, placeId;
    String placeName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_office);

        places = new ArrayList<>();

        Bundle intent_Info = getIntent().getExtras();
        assert intent_Info != null;
        // getInt yields 0 when the userID extra is missing, so the query would then filter on '0'.
        userId = intent_Info.getInt("userID");

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // The connection is obtained here on the main thread, before any task starts. Both failure
        // paths show the same error toast and leave connection null.
        try
        {
            if (NetworkChecker.isConnected(context))
            {
                connection = DatabaseConnector.getConnection();
            }
            else
            {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch (NullPointerException e)
        {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // listView is assigned below this call. This works because onPreExecute runs at once, but
        // onPostExecute is posted to the main thread and cannot run before onCreate returns.
        new OfficeConnectionTask().execute();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" مكتبى ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closing is attempted only when onCreate obtained a connection. Close errors are only
        // logged.
        if (connection != null)
        {
            try
            {
                connection.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    //ActionBarItems Click

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_myoffice, menu);

        // act1 and act2 are hidden. If selected, onOptionsItemSelected would consume them without
        // acting.
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only back closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The close animation pair is set before finish. Other keys go straight to super, and
            // back is also passed on after finish is requested.
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Exit mirrors the back key: close animation, then finish.
            case R.id.action_exit:
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                finish();
                return true;
            // Consumed with no action. Both items are hidden in onCreateOptionsMenu.
            case R.id.act1: {
                return true;
            }
            case R.id.act2:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inner, non-static task that holds the activity. It runs no query and only checks whether
     * onCreate obtained a connection.
     */
    @SuppressLint("StaticFieldLeak")
    public class OfficeConnectionTask extends AsyncTask<Void, String, String>
    {
        /**
         * onPostExecute shows statusMessage in the Snackbar, and connected decides whether
         * OfficeLoadTask is started.
         */
        String statusMessage = "";
        Boolean connected = false;

        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                // No network call happens here. The outcome depends only on the connection field
                // set in onCreate.
                if ( connection == null )
                {
                    statusMessage = "Check Your Internet Access!";
                }
                else
                {
                    statusMessage = "avosmis plus ...";
                    connected = true;
                }
            }
            catch (Exception e)
            {
                connected = false;
                statusMessage = e.getMessage();
            }
            // The return value is unused; the results travel through statusMessage and connected.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Assigns the activity's progressDialog field, which onPostExecute below dismisses.
            progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            progressDialog.dismiss();
            if (connected) {
                // Chained here so the query starts only after the connection check has finished.
                // The empty-string argument is never read.
                new OfficeLoadTask().execute("");
            }
        }
    }

    /**
     * Runs the office query for userId, appends the rows to places and binds them through
     * OfficeAdapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class OfficeLoadTask extends AsyncTask<String, String, String>
    {
        /**
         * This default is kept when connection is null. It is overwritten on success, on a null
         * result set, or on an exception.
         */
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * Shadows the activity's progressDialog, so this task shows and dismisses its own dialog.
         */
        ProgressDialog progressDialog;

        /**
         * Built when the task object is created, using the userId read in onCreate. The id is
         * embedded as a quoted literal, so userId 12 gives User_App_ID = '12'.
         */
        String query = "select Place_ID,Place_Name ,Place_Disc , cities_name ,Place_Address_Disc ,Place_Num_Creation " +
                " From V_AND_Place where User_App_ID = '" + userId + "'" ;


        @Override
        protected String doInBackground(String... params) {
            try {
                if (connection == null)
                { // Connection failed
                    dataLoaded = false;
                }
                else
                {
                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query);

                    // dataLoaded becomes true whenever a result set comes back, even one with zero
                    // rows; the adapter then shows an empty list.
                    if ( resultSet != null)
                    {
                        while (resultSet.next())
                        {
                            // A row whose column read fails is logged and skipped, and the loop
                            // moves on to the next row.
                            try
                            {
                                // Rows are appended in query order, which is also the order the
                                // list displays them in.
                                places.add(new CaseRecord(resultSet.getString("Place_Name"),
                                                          resultSet.getString("Place_Disc"),
                                                          resultSet.getString("cities_name"),
                                                          resultSet.getString("Place_Address_Disc"),
                                                          resultSet.getString("Place_Num_Creation"),
                                                          resultSet.getString("Place_ID")));

                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        resultSet.close();
                        resultMessage = "Data Found";
                        dataLoaded = true;
                    }
                    else
                    {
                        resultMessage = "No Data found!";
                        dataLoaded = false;
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // The full stack trace text becomes the task result, for example when the query
                // fails.
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                resultMessage = writer.toString();
                dataLoaded = false;
            }
            // onPostExecute ignores this value; only dataLoaded decides what happens next.
            return resultMessage;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // When dataLoaded is false, the dialog closes and the list stays empty with no
            // message.
            if (dataLoaded)
            {
                try
                {
                    // The adapter wraps the same places list. Multiple choice mode lets several
                    // rows be checked at once.
                    adapter = new OfficeAdapter(places, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);
                }
                catch (Exception ext){}
            }
        }

    }

    // List Adapter

    public class OfficeAdapter extends BaseAdapter {
        /**
         * Same list object as the activity's places, so getCount reflects it directly.
         */
        public List<CaseRecord> places;
        /**
         * Snapshot taken once at construction; later additions to places do not appear in it.
         */
        ArrayList<CaseRecord> placesCopy;

        private OfficeAdapter(List<CaseRecord> list, final Context context) {
            this.places = list;
            this.placesCopy = new ArrayList<>();
            this.placesCopy.addAll(this.places);
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not the record, so callers must index places themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                OfficeViewHolder viewHolder;
                // A card is inflated only when no recycled view is offered. The holder stored in
                // its tag saves the findViewById calls on reuse.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.create_office_card_01, parent, false);

                    viewHolder = new OfficeViewHolder();

                    viewHolder.placeNameView = convertView.findViewById(R.id.PlaceName);
                    viewHolder.placeDescView = convertView.findViewById(R.id.Place_Disc);
                    viewHolder.cityNameView = convertView.findViewById(R.id.citiesname);
                    viewHolder.creationView = convertView.findViewById(R.id.PlaceCreation);
                    viewHolder.numCreationView = convertView.findViewById(R.id.Place_NumCreation);
                    viewHolder.openPlaceButton = convertView.findViewById(R.id.tx1);
                    viewHolder.openEmpsButton = convertView.findViewById(R.id.tx2);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (OfficeViewHolder) convertView.getTag();
                }
                viewHolder.placeNameView.setText(places.get(position).getPlaceName());
                viewHolder.placeDescView.setText(places.get(position).getDescription());
                viewHolder.cityNameView.setText(places.get(position).getCityName());
                viewHolder.creationView.setText(places.get(position).getCreation());
                viewHolder.numCreationView.setText(places.get(position).getNumCreation());

                viewHolder.equals(places.get(position).getPlaceId());

                // Listeners are reset on every bind, so a recycled card always opens the row it
                // now shows. The lambda captures position.
                viewHolder.openPlaceButton.setOnClickListener(view -> {
                    // Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "45"
                    // and "0x2D" both give 45. A non-numeric id throws NumberFormatException
                    // inside the click handler.
                    placeId = Integer.decode(places.get(position).getPlaceId());
                    placeName = places.get(position).getPlaceName();
                    // Phone_Place receives userID, PlaceID as an int, and PlaceName.
                    Intent intent = new Intent(getApplicationContext(), Phone_Place.class);
                    intent.putExtra("userID" , userId);
                    intent.putExtra("PlaceID" , placeId);
                    intent.putExtra("PlaceName" , placeName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                });

                // Passes the same three extras as the first button, but opens My_Emps.
                viewHolder.openEmpsButton.setOnClickListener(view -> {
                    placeId = Integer.decode(places.get(position).getPlaceId());
                    placeName = places.get(position).getPlaceName();
                    Intent intent = new Intent(getApplicationContext(), My_Emps.class);
                    intent.putExtra("userID" , userId);
                    intent.putExtra("PlaceID" , placeId);
                    intent.putExtra("PlaceName" , placeName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                });
            }
            catch (NullPointerException e)
            {
            }
            // If a holder view is missing, the NullPointerException is caught and the card is
            // returned partly bound.
            return convertView;
        }

        /**
         * Caches each card's views. The two action entries are TextViews used as buttons.
         */
        public class OfficeViewHolder {
            TextView placeNameView;
            TextView placeDescView;
            TextView cityNameView;
            TextView creationView;
            TextView numCreationView;

            TextView openPlaceButton;
            TextView openEmpsButton;
        }
    }

}//end of class

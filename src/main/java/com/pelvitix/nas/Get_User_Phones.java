/*
 * Shows a searchable list of subscriber records loaded from the Get_User_Phones view, each with a
 * name line, an address line, a map button and a button that offers three phone numbers for
 * dialing. onStart runs CheckConnectionTask, which starts LoadLawyersTask when a connection
 * exists; the floating button starts another load with the trimmed search text. LoadLawyersTask
 * collects rows into its own list, then on the UI thread replaces the activity's list and builds a
 * new LawyerAdapter. The adapter highlights searchText in each row, and its phone button fills the
 * shared phone1..phone3 fields before showPhoneDialog reads them. LogActionTask records actionName
 * for the user in Log_SYS.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Get_User_Phones extends AppCompatActivity {
    // VAR
    final Context context = this;
    /**
     * phone1 to phone3 are written by the phone button of the tapped row and read by
     * showPhoneDialog, so they always hold the numbers of the most recently tapped row.
     */
    String phone1;
    String phone2;
    String phone3;
    EditText searchEdit;
    TextView locationText;
    TextView perDataText;

    FloatingActionButton fab;

    ListView listView;

    /**
     * Taken from the "userID" intent extra; LogActionTask skips logging when it is 0, and the
     * personal-data screen receives it unchanged.
     */
    int userId;

    /**
     * Replaced wholesale by each successful load; the adapter built in that load holds the same
     * list.
     */
    private ArrayList<Lawyer> lawyers;
    LawyerAdapter adapter;

    Connection connection;

    /**
     * Both the SQL LIKE pattern and the row highlighting use this value; it is set by the floating
     * button and cleared by an empty search view query.
     */
    String searchText = "";

    /**
     * Binds each Lawyer to a card view; getCount and getView read only the lawyers list passed to
     * the constructor.
     */
    public class LawyerAdapter extends BaseAdapter {

        public List<Lawyer> lawyers;
        ArrayList<Lawyer> arraylist;

        private LawyerAdapter(List<Lawyer> lawyers, Context context) {
            super();
            this.lawyers = lawyers;
            this.arraylist = new ArrayList<Lawyer>();
            this.arraylist.addAll(lawyers);

        }

        @Override
        public int getCount() {
            return this.lawyers.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself as the item rather than the Lawyer at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            LawyerViewHolder holder;

            try {
                // Card views are inflated once and their child views cached in a LawyerViewHolder
                // tag, so recycled rows skip the findViewById lookups.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.get_user_phones_card, viewGroup, false);
                    holder = new LawyerViewHolder();

                    holder.nameText = (TextView) convertView.findViewById(R.id.tx_Name);

                    holder.addressText = (TextView) convertView.findViewById(R.id.tx_adress);
                    holder.locationButton = (TextView) convertView.findViewById(R.id.tx_add);
                    holder.answerButton = (TextView) convertView.findViewById(R.id.tx_ansr);

                    convertView.setTag(holder);
                } else {
                    holder = (LawyerViewHolder) convertView.getTag();
                }

                holder.nameText.setText(lawyers.get(position).getName());
                holder.addressText.setText(lawyers.get(position).getAddress());

                holder.equals(lawyers.get(position).getLength1());
                holder.equals(lawyers.get(position).getLength2());
                holder.equals(lawyers.get(position).getLength3());

                holder.equals(lawyers.get(position).getPhone1());
                holder.equals(lawyers.get(position).getPhone2());
                holder.equals(lawyers.get(position).getPhone3());

                holder.equals(lawyers.get(position).getLatitude());
                holder.equals(lawyers.get(position).getLongitude());
                holder.equals(lawyers.get(position).getUserId());


                // color string  حرف داخل كلمة NAME
                String Name = holder.nameText.getText().toString();
                // Every match of searchText gets a background span, searching again from one past
                // each match; for "ab" in "abcab" the spans cover 0-2 and 3-5, and the search from
                // index 4 returns -1 and ends the loop. An empty searchText matches at every
                // index, adding zero-width spans until start reaches the length, so nothing shows
                // as highlighted.
                int searchCharLocation1 = Name.indexOf(searchText, 0);
                // Create a new spannable from the name text
                Spannable spannable1 = new SpannableString(holder.nameText.getText());
                // Highlight every occurrence of searchText in the name
                int start1 = 0, matchIndex1;
                while (start1 < Name.length() && searchCharLocation1 != -1) {
                    searchCharLocation1 = Name.indexOf(searchText, start1);
                    if (searchCharLocation1 == -1) break;      // all done
                    spannable1.setSpan(new BackgroundColorSpan
                                    (getResources().getColor(R.color.d)),
                            searchCharLocation1, ((matchIndex1 = searchCharLocation1) + searchText.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start1 = matchIndex1 + 1;
                    // Re-applies the spannable after each span is added, so the final text carries
                    // all of them.
                    holder.nameText.setText(spannable1, TextView.BufferType.SPANNABLE);
                }

                // color string  حرف داخل كلمة Address
                String addText = holder.addressText.getText().toString();
                // Same highlighting as for the name, applied to the country, city and address
                // text.
                int searchCharLocation2 = addText.indexOf(searchText, 0);
                // Create a new spannable from the address text
                Spannable spannable2 = new SpannableString(holder.addressText.getText());
                // Highlight every occurrence of searchText in the address
                int start2 = 0, matchIndex2;
                while (start2 < addText.length() && searchCharLocation2 != -1) {
                    searchCharLocation2 = addText.indexOf(searchText, start2);
                    if (searchCharLocation2 == -1) break;      // all done
                    spannable2.setSpan(new BackgroundColorSpan
                                    (getResources().getColor(R.color.d)),
                            searchCharLocation2, ((matchIndex2 = searchCharLocation2) + searchText.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start2 = matchIndex2 + 1;
                    holder.addressText.setText(spannable2, TextView.BufferType.SPANNABLE);

                }

                final String latString = lawyers.get(position).getLatitude();
                final String lonString = lawyers.get(position).getLongitude();
                // Only the exact string "0.00" in either coordinate counts as no location set; the
                // label changes but the button still opens the map.
                if (latString.equals("0.00") || lonString.equals("0.00")) {

                    holder.locationButton.setText("لم يحدد موقعه");

                } else {
                    holder.locationButton.setText("موقعه على الخريطة");
                }

                // show the 3 phone numbers
                holder.answerButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Lengths arrive as strings and are parsed with Integer.decode, which
                        // reads a leading 0 as octal and a leading 0x as hex. A length of 10 or
                        // more keeps the number as is; anything shorter gets a warning suffix
                        // appended, and that suffix goes into the dialog item and the dial URI
                        // alike.
                        int tel1_length = Integer.decode(lawyers.get(position).getLength1());
                        int tel2_length = Integer.decode(lawyers.get(position).getLength2());
                        int tel3_length = Integer.decode(lawyers.get(position).getLength3());
                        if (tel1_length >= 10) {
                            phone1 = lawyers.get(position).getPhone1();
                        } else if (tel1_length < 10) {
                            phone1 = lawyers.get(position).getPhone1() + "غير صحيح";
                        }
                        if (tel2_length >= 10) {
                            phone2 = lawyers.get(position).getPhone2();
                        } else if (tel2_length < 10) {
                            phone2 = lawyers.get(position).getPhone2() + "غير صحيح";
                        }
                        if (tel3_length >= 10) {
                            phone3 = lawyers.get(position).getPhone3();
                        } else if (tel3_length < 10) {
                            phone3 = lawyers.get(position).getPhone3() + "غير صحيح";
                        }
                        // Must run after the three fields are assigned because the dialog reads
                        // them, not the row data.
                        showPhoneDialog();
                    }
                });

                // open the lawyer's location on the map
                holder.locationButton = (TextView) convertView.findViewById(R.id.tx_add);
                holder.locationButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Coordinates and name are read when tapped, from the row at the bound
                        // position, and passed to MapActivity as string extras.
                        final String latString = lawyers.get(position).getLatitude();
                        final String lonString = lawyers.get(position).getLongitude();
                        String namelawyer = lawyers.get(position).getName();
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        intent.putExtra("Latitudes", latString);
                        intent.putExtra("Longitudes", lonString);
                        intent.putExtra("namelawer", namelawyer);
                        startActivity(intent);
                    }
                });

            } catch (NullPointerException e) {
                e.getMessage();
            }

            return convertView;
        }

        public class LawyerViewHolder {
            TextView nameText;
            TextView addressText;
            TextView locationButton;
            TextView answerButton;

        }

    }

    /**
     * List items 0, 1 and 2 map to phone1, phone2 and phone3; each opens the dialer with the
     * number filled in but does not place the call.
     */
    public void showPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(" الاتصال المباشر..");
        builder.setIcon(R.drawable.whatsapp);
        String[] phones = {phone1, phone2, phone3};
        builder.setItems(phones, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // Uri.encode escapes characters such as '#' or spaces so the whole number
                        // stays inside the tel: URI.
                        intent.setData(Uri.parse("tel:" + Uri.encode(phone1)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(Intent.ACTION_DIAL);
                        intent1.setData(Uri.parse("tel:" + Uri.encode(phone2)));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(Intent.ACTION_DIAL);
                        intent2.setData(Uri.parse("tel:" + Uri.encode(phone3)));
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.get_user_phones);
        lawyers = new ArrayList<>();
        // Created and configured in onCreate; the loading task shows its own separate dialog.
        progressDialog = new ProgressDialog(context);


        // Retrieving Bundle
        Bundle extras = getIntent().getExtras();
        // The activity expects extras; a missing "userID" key gives 0, which disables action
        // logging.
        assert extras != null;
        userId = extras.getInt("userID");

        try {
            // The connection is requested only when the network check passes; otherwise it stays
            // null and both tasks treat that as no connection.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("دليل المشتركين");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        perDataText = (TextView) findViewById(R.id.tx_per_data);
        locationText = (TextView) findViewById(R.id.tx_Loaction);

        listView = (ListView) findViewById(R.id.lstcountry);
        searchEdit = (EditText) findViewById(R.id.ed_searsh);

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The empty callback ignores the initialization status; the banner request follows without
        // waiting for it.
        MobileAds.initialize(this, status -> {
        });

        // ADS
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // FloatingActionButton
        fab = (FloatingActionButton) findViewById(R.id.flop_data);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank or whitespace-only input marks the field with an error, clears searchText
                // and starts no load; either way the toast echoes searchText, which is empty in
                // the error case.
                if (searchEdit.getText().toString().trim().length() == 0) {
                    searchEdit.setError(" يجب ادخل نص !");
                    searchText = "";

                } else {
                    // Trimmed before storing, so " ali " searches and highlights "ali".
                    searchText = searchEdit.getText().toString().trim();
                    new LoadLawyersTask().execute();

                }

                Toast.makeText(context, searchText, Toast.LENGTH_LONG).show();
            }

        });

        // when user press on personal data
        perDataText = (TextView) findViewById(R.id.tx_per_data);
        perDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the task starts because the task reads the field on its background
                // thread.
                actionName = "Edit_User_Data";
                new LogActionTask().execute();

                Intent perDataIntent = new Intent(getApplicationContext(), Create_Lawers_Ad.class);
                perDataIntent.putExtra("userID", userId);
                startActivity(perDataIntent);
            }
        });

        // On location text press
        locationText = (TextView) findViewById(R.id.tx_Loaction);
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stores the name before opening My_loaction; no log task is started from
                // this handler.
                actionName = "My_loaction";
                Intent locationIntent = new Intent(getApplicationContext(), My_loaction.class);
                startActivity(locationIntent);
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
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Inflates the shared main menu and hides add, view and search, leaving exit as the only
        // handled visible action.
        android.view.MenuItem addMenuItem = menu.findItem(R.id.action_add);
        addMenuItem.setVisible(false);
        android.view.MenuItem viewtMenuItem = menu.findItem(R.id.action_view);
        viewtMenuItem.setVisible(false);
        android.view.MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);


        // The search view still gets a listener, but only clears searchText when the query becomes
        // empty; submitting does nothing.
        SearchView searchView_1 = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView_1.setQueryHint(getResources().getString(R.string.help_02));
        // listening to search query text change
        searchView_1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                if (TextUtils.isEmpty(query)) {
                    searchText = "";

                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return true;
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit ) {
            finish();
            return true;
        }
        if (id == R.id.action_view ){
            return true;
        }

        if (id == R.id.action_add){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    ResultSet resultSet;

    String actionName;

    ProgressDialog progressDialog;


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from another screen reloads the list using the
        // current searchText; on first start that is empty, giving the pattern "%%".
        new CheckConnectionTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {

        Boolean connected = false;

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            try {
                // Only checks that a connection object exists; no query is sent to test it.
                if (connection != null) {
                    connected = true;
                }
            } catch (Exception ex) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The load starts from the UI thread here, as AsyncTask requires for execute.
            if (connected) {
                new LoadLawyersTask().execute();
            }


        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadLawyersTask extends AsyncTask<String, String, String> {

        ProgressDialog loadingDialog;

        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        /**
         * The single parameter is bound to the ShowData column's LIKE filter.
         */
        String query = "SELECT User_App_ID ,FLatitudes  , FLongitudes , LenT1,LenT2 ,LenT3 , Lawer_Phon1 , Lawer_Phon2 ,Lawer_Phon3 , Person_Name ,cities_name , country ,Lawer_Address , ShowData , User_App_CV  FROM Get_User_Phones where ShowData Like ?";

        // The search text is captured when the task is created
        String searchPattern = "%" + searchText + "%";

        private boolean found = false;

        /**
         * Each task fills its own list, so results from two overlapping loads are not merged.
         */
        private final ArrayList<Lawyer> loadedLawyers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            loadingDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            // The local name shadows the activity field; rows go into this task's list until
            // onPostExecute publishes it.
            ArrayList<Lawyer> lawyers = loadedLawyers;
            try {
                if (connection == null) {
                    found = false;
                } else {
                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, searchPattern);
                    ResultSet resultSet = statement.executeQuery();

                    // Any non-null result set sets found to true even with zero rows, which then
                    // shows an empty list.
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            // Each row is built in its own try, so one bad row is logged and
                            // skipped while the rest still load.
                            try {


                                // Name and CV share the first line; country, city and address form
                                // the second line; the remaining strings are kept as is for the
                                // dial and map buttons.
                                lawyers.add(new Lawyer(
                                        resultSet.getString("Person_Name") + "\n" + resultSet.getString("User_App_CV"),
                                        resultSet.getString("country") + "//" + resultSet.getString("cities_name") + "\n" + resultSet.getString("Lawer_Address"),
                                        resultSet.getString("LenT1"), resultSet.getString("LenT2"), resultSet.getString("LenT3"),
                                        resultSet.getString("Lawer_Phon1"), resultSet.getString("Lawer_Phon2"), resultSet.getString("Lawer_Phon3"),
                                        resultSet.getString("FLatitudes"), resultSet.getString("FLongitudes"),
                                        resultSet.getString("User_App_ID")

                                ));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Close the statement.
                        statement.close();
                        resultMessage = "Data Found";
                        found = true;
                    } else {
                        resultMessage = "No Data found!";
                        found = false;
                    }
                }

            } catch (Exception e) {
                // General error; the stack trace becomes the result message.
                e.printStackTrace();
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                // The full stack trace text becomes the task's result string.
                resultMessage = writer.toString();
                found = false;
            }
            return resultMessage;
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before anything else, so it also closes when nothing was
            // found.
            loadingDialog.dismiss();
            if (found) {
                try {
                    // Publishes this task's list and builds a new adapter on it instead of
                    // updating the previous one.
                    lawyers = loadedLawyers;
                    adapter = new LawyerAdapter(lawyers, context);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(context, "حدث خطأ", Toast.LENGTH_LONG).show();
                }

            }
        }
    }
    //======= LOG_ACTION_SYS=============
    @SuppressLint("StaticFieldLeak")
    public class LogActionTask extends AsyncTask<Void, String, String> {

        Boolean inserted = false;

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            // A user id of 0 skips logging entirely and leaves inserted false.
            if (userId != 0) {
                try {
                    if (connection != null) {
                        String query = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('"
                                + userId + "','" + actionName + "','لايوجد');";

                        Statement statement = connection.createStatement();
                        // inserted becomes true only when the statement yields a result set with a
                        // row; any exception leaves it false.
                        resultSet = statement.executeQuery(query);
                        if (resultSet.next()) {
                            inserted = true;
                        } else
                            inserted = false;
                        statement.close();
                    }

                } catch (Exception ex) {
                    inserted = false;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            inserted.booleanValue();
        }
    }
}

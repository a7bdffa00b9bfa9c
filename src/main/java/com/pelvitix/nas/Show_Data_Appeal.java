/*
 * Shows a searchable list of records (a number, a year and three text columns) from a remote SQL
 * database over JDBC, in one of four categories chosen by the typeID extra. onCreate opens the
 * connection, starts a connectivity check task and loads the category total synchronously. It then
 * binds the toolbar, ads, list and search button. Pressing the button copies the trimmed search
 * text into searchText and starts the matching AsyncTask, which queries on a background thread and
 * builds a SimpleAdapter over maps with a common key set. On the main thread the task installs
 * that adapter and shows the match count. The connection, cursor, adapter, count and progress
 * dialog are activity fields shared by all of these steps, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity whose fields carry state between onCreate, the count loaders and the background tasks,
 * so every step reads and writes the same connection, cursor, adapter and count.
 */
public class Show_Data_Appeal extends AppCompatActivity  {
    ListView listView;
    EditText ed_searsh;
    TextView countText;
    /**
     * A value of 0 selects the queries that add a User_Case = '1' filter; a positive value selects
     * the unfiltered ones. It is read from the launching Intent.
     */
    int userId;
    SimpleAdapter adapter ;
    /**
     * Holds the category total set by a count loader, then the number of rows matched by the
     * latest search.
     */
    int count = 0 ;
    String countLabel ;
    String subtitle ;
    final Context context = this;
    /**
     * Search term the load tasks wrap in % wildcards. The button handler sets it before starting a
     * task, and the menu search view resets it to empty when its text is cleared.
     */
    String searchText = "";
    /**
     * Written by the appeal and civilization tasks in doInBackground; the rent and unions tasks
     * use their own query fields instead.
     */
    String sqlQuery ;
    private CoordinatorLayout coordinatorLayout;
    ProgressDialog progressDialog;
    FloatingActionButton flop_data ;
    /**
     * Opened once in onCreate and left null when the device reports no network; every count loader
     * and load task checks for null before using it.
     */
    Connection connection ;
    /**
     * Shared cursor that each count loader and load task reassigns, so it only holds the results
     * of the last query run.
     */
    ResultSet resultSet ;
    /**
     * Category from the typeID extra: 1 to 4 pick the subtitle, count loader and load task, and
     * any other value leaves the list with no loader or task.
     */
    int type;

/**
 * Hands the text to whichever app the user picks through a plain-text ACTION_SEND Intent; both
 * list click handlers call it.
 */
public void shareText(String val){
    Intent shareIntent =  new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, val);
    shareIntent.setType("text/plain");
    startActivity(shareIntent);
}



    /**
     * Runs on the calling thread (the main thread, from onCreate) and stores the category total in
     * count. With no connection it shows a toast and leaves count at 0. A userId of 0 reads a
     * precomputed total from a count view filtered to User_Case '1', and a positive userId counts
     * every data_appeal row. Both queries return one row with a Count_Data_Appeal column.
     */
    public void  loadAppealCount() throws SQLException {
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        if (userId == 0){
            Statement stmt = connection.createStatement();
            resultSet = stmt.executeQuery("select Count_Data_Appeal  from Get_Count_Data_Appeal where User_Case = '1'");

        }
        else if (userId > 0){
            Statement stmt = connection.createStatement();
            resultSet = stmt.executeQuery("select COUNT(data_appealID) AS Count_Data_Appeal  From data_appeal ");
        }

        // Errors while reading the cursor are only logged, so count keeps whatever value it had
        // before the read.
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    count = resultSet.getInt("Count_Data_Appeal");
                }
                resultSet.next();
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_data_appeal);

        // Keeps the soft keyboard hidden when the screen opens, even though the layout has a
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



//--- Connect to SQL
        try {
            // A connection is only attempted when NetworkChecker reports connectivity. Otherwise
            // connection stays null, and the count loaders and tasks show their own error.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            }else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }
        catch ( NullPointerException n) {
            n.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        // Built here for the civilization, rent and unions tasks, which show and hide this same
        // dialog. The appeal task replaces the field with a dialog of its own.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Started after the connection attempt so that the background check sees its outcome. Its
        // Snackbar is posted to the main thread, so it appears only after onCreate returns, when
        // coordinatorLayout is already set.
        ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask();
        connectionCheckTask.execute();

        Intent intent = getIntent();
        // The launching Intent must carry extras, since a null result from getExtras() would throw
        // here. A missing key reads as 0, so an absent userID behaves like userId 0.
        userId = intent.getExtras().getInt("userID");
        type = intent.getExtras().getInt("typeID");

        // The label only tells 0 apart from positive ids, matching the filtered and unfiltered
        // queries.
        if (userId == 0 ){
            countLabel = "عدد الاحكام لغير المشتركين .." ;
        } else if (userId > 0){
            countLabel = "عدد الاحكام المتاحة .." ;
        }

        // Each category runs its count loader synchronously, before the views are bound, so count
        // is ready for the label set below. For example, typeID 3 picks the rent subtitle and
        // loadRentCount, and a later button press starts RentLoadTask. A SQLException raised while
        // creating or running the count query is only logged.
        if (type == 1  ){
            subtitle = "أحكام النقض الجنائية";
            try {
                loadAppealCount();
            }
            catch (SQLException e){
                e.printStackTrace();
            }
        }else if (type == 2){
            subtitle = "أحكام النقض المدنية";
            try {
                loadCivilizationCount();
            }
            catch (SQLException e){
                e.printStackTrace();
            }

        }else if (type == 3){
            subtitle = "أحكام النقض الإيجارية";
            try {
                loadRentCount();
            }
            catch (SQLException e){
                e.printStackTrace();
            }
        }else if (type == 4){
            subtitle = "أحكام النقض العمالية";
            try {
                loadUnionsCount();
            }
            catch (SQLException e){
                e.printStackTrace();
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(subtitle);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        countText = findViewById(R.id.tx_per_data);
        listView =  findViewById(R.id.lstcountry);
        ed_searsh =  findViewById(R.id.ed_searsh);

        // Shows the category total; a successful search later overwrites this text with its match
        // count.
        countText.setText(countLabel + ":- " + count);

        coordinatorLayout =  findViewById(R.id.coordinatorLayout);

        //Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Each ad lifecycle event only shows a short toast.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Toast.makeText(context, "S", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(context, "F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText(context, " F", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded() {
                Toast.makeText(context, " L", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdOpened() {
                Toast.makeText(context, " O", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked() {
                Toast.makeText(context, " C", Toast.LENGTH_LONG).show();
            }
        });

        // A long press shares the row. The adapter item is the map built by the load task, and its
        // data_share entry holds the preformatted text. Returning true consumes the press, so the
        // plain click handler does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map;
                // The cast holds because every load task stores HashMap instances in its rows
                // list.
                map = (HashMap)adapter.getItem(position);
                String data_share = map.get("data_share");
                shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى" + "\n" + "http://play.google.com/store/apps/details?id=com.pelvitix.nas" + "\n" + "\n" + "---------------------------------" + "\n" + data_share);
                return true;
            }
        });

        // A plain tap shares the same text as a long press.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map;
                map = (HashMap)adapter.getItem(position);
                String data_share = map.get("data_share");
                shareText("من التطبيق أفوسميس بلس .. المتوفر على متجر بلاى" + "\n" + "http://play.google.com/store/apps/details?id=com.pelvitix.nas" + "\n" + "\n" + "---------------------------------" + "\n" + data_share);
            }
        });

        flop_data = findViewById(R.id.flop_data);


        // This button is the only trigger for a search. Empty or whitespace-only input sets an
        // error on the field and starts nothing. Otherwise the trimmed text goes into searchText
        // and a new task instance for the current type runs, because an AsyncTask instance can
        // only be executed once.
        flop_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ed_searsh.getText().toString().trim().length() == 0) {
                    ed_searsh.setError(" يجب ادخل نص !");
                } else {

                    if (type == 1) {
                        searchText = ed_searsh.getText().toString().trim();
                        AppealLoadTask appealLoadTask = new AppealLoadTask();
                        appealLoadTask.execute();
                    }else if (type == 2) {
                        searchText = ed_searsh.getText().toString().trim();
                        // Echoes the search term as a toast, for the civilization category only.
                        Toast.makeText(context,searchText, Toast.LENGTH_LONG).show();
                        CivilizationLoadTask civilizationLoadTask = new CivilizationLoadTask();
                        civilizationLoadTask.execute();
                    }else if (type == 3) {
                        searchText = ed_searsh.getText().toString().trim();
                        RentLoadTask rentLoadTask = new RentLoadTask();
                        rentLoadTask.execute();
                    }else if (type == 4) {
                        searchText = ed_searsh.getText().toString().trim();
                        UnionsLoadTask unionsLoadTask = new UnionsLoadTask();
                        unionsLoadTask.execute();
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared connection when the screen is destroyed; a null connection means none
        // was opened.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

/**
 * Inflates the shared main menu and hides its add, view and search items.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    MenuItem itemAdd = menu.findItem(R.id.action_add);
    itemAdd.setVisible(false);
    MenuItem itemView = menu.findItem(R.id.action_view);
    itemView.setVisible(false);
    MenuItem Search = menu.findItem(R.id.action_search);
    Search.setVisible(false);
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
    searchView.setQueryHint(getResources().getString(R.string.help_02));
    // Clearing the query resets searchText to empty, and submitting only consumes the event.
    // Because the item is hidden, the button handler is what sets searchText in practice.
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    searchText = "";
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {

                return true;
            }
        });

    return true;
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_exit finishes the activity, action_view is consumed with no effect, and any other
        // item goes to the default handling.
        if (item.getItemId() == R.id.action_exit) {
            this.stopService(new Intent(context,Show_Data_Appeal.class));
            this.finish();
            return true;
        } else if (item.getItemId() == R.id.action_view) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Same contract as loadAppealCount, for the civilization tables. A userId of 0 reads the
     * filtered count view, and a positive userId counts all rows of data_civilization_N. Once a
     * first row exists, the loop reads Count_Data_Civilization and advances the cursor once per
     * unit of getFetchSize(). As a result, count is assigned only when the driver reports a fetch
     * size of at least 1.
     */
    public void  loadCivilizationCount() throws SQLException {
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        if (userId == 0){
            Statement stmt = connection.createStatement();
            resultSet = stmt.executeQuery("select Count_Data_Civilization from Get_Count_Data_Civilization where User_Case = '1'");
        }
        else if (userId > 0){
            Statement stmt = connection.createStatement();
            resultSet = stmt.executeQuery("select COUNT(data_civilization_ID) AS Count_Data_Civilization  From data_civilization_N ");
        }


        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    for(int i = 0; i < resultSet.getFetchSize(); ++i){
                        count = resultSet.getInt("Count_Data_Civilization");
                        resultSet.next();
                    }
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the rent total from its count view with no userId condition, so both userId cases see
     * the same figure. The first row's Count_Data_Rent becomes count.
     */
    public void  loadRentCount() throws SQLException {
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        Statement stmt = connection.createStatement();
        resultSet = stmt.executeQuery("select Count_Data_Rent from Get_Count_Data_Rent");
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    count = resultSet.getInt("Count_Data_Rent");
                    resultSet.next();
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the unions total the same way as loadRentCount, with no userId condition. The first
     * row's Count_Data_Unions becomes count.
     */
    public void  loadUnionsCount() throws SQLException {
        if (connection == null) {
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        Statement stmt = connection.createStatement();
        resultSet = stmt.executeQuery("select Count_Data_Unions from Get_Count_Data_Unions");
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                if (resultSet.next()) {
                    count = resultSet.getInt("Count_Data_Unions");
                    resultSet.next();
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
    }




    // Tells the user whether a database connection is available
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String>
    {
        String text="";

        Boolean isSuccess = false;


        protected void onPreExecute() {


        }

        /**
         * Only inspects the connection field set in onCreate and opens nothing itself, so the
         * message reflects the earlier attempt. The message is kept in text for onPostExecute, and
         * the returned value is unused.
         */
        @Override
        protected String doInBackground(Void... params) {

            try {
                if (connection == null) {
                    text = "Check Your Internet Access!";


                }
                else {
                    text = "Avosmis+ ...";
                    isSuccess = true;

                }
            }
            catch (Exception ex)
            {
                isSuccess = false;
            }
            return null;
        }



        /**
         * Runs on the main thread and shows the stored message in a Snackbar anchored to the
         * coordinator layout.
         */
        protected void onPostExecute(String r) {
            Snackbar.make(
                    coordinatorLayout, text, Snackbar.LENGTH_LONG).show();
            isSuccess.booleanValue();
        }
    }

/**
 * Searches data_appeal for rows whose subject contains searchText and shows them in the list.
 * finished records whether the adapter was built.
 */
@SuppressLint("StaticFieldLeak")
public class AppealLoadTask extends AsyncTask<Void, String, String>
{
    Boolean finished = false;
    List < Map <String,String>> rows = null;

    protected void onPreExecute() {
        // Replaces the shared progressDialog with a newly shown indeterminate dialog, which
        // onPostExecute dismisses on both of its paths.
        progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        rows = new ArrayList<Map<String, String>>();
    }

    @Override
    protected String doInBackground(Void... params) {

        // A userId of 0 restricts the search to User_Case '1' rows, and a positive userId searches
        // all rows.
        if (userId == 0 ) {
            sqlQuery =
                    "SELECT data_appeal_num , data_appeal_year ," +
                    "data_appeal_adress , data_appeal_nots ,data_appeal_subject " +
                    " FROM data_appeal where User_Case = '1' and data_appeal_subject Like ?";
        }else if (userId > 0 ){
            sqlQuery =
                   "SELECT data_appeal_num , data_appeal_year ," +
                    "data_appeal_adress , data_appeal_nots ,data_appeal_subject " +
                   " FROM data_appeal where data_appeal_subject Like ?";
        }




        // Returning early leaves finished false, so onPostExecute reports a connection error.
        if (connection == null) {
            return null;
        }
        try {
            PreparedStatement stmt = connection.prepareStatement(sqlQuery);
            // The term is bound as a parameter and wrapped in wildcards: searchText "lease"
            // becomes "%lease%", which matches any subject containing it.
            stmt.setString(1, "%" + searchText + "%");
            resultSet = stmt.executeQuery();

            while (resultSet.next()) {
                // Each row becomes a map under the data_appeal* keys that the card layout binds.
                // It also gets data_share, a labelled multi-line text of all five columns that the
                // click handlers share.
                Map<String, String> datum = new HashMap<String, String>();
                datum.put("data_appealnum", resultSet.getString("data_appeal_num"));
                datum.put("data_appealyear", resultSet.getString("data_appeal_year"));
                datum.put("data_appealadress", resultSet.getString("data_appeal_adress"));
                datum.put("data_appealnots", resultSet.getString("data_appeal_nots"));
                datum.put("data_appealsubject", resultSet.getString("data_appeal_subject"));
                datum.put("data_share",
                        "رقم الطعن :\n" + resultSet.getString("data_appeal_num") + "\n" +
                        "سنة الطعن: \n" + resultSet.getString("data_appeal_year") + "\n" +
                        "عنوان القاعدة: \n" + resultSet.getString("data_appeal_adress") + "\n" +
                        "الموجز :\n" + resultSet.getString("data_appeal_nots") + "\n" +
                        "القاعدة: \n" + resultSet.getString("data_appeal_subject"));
                rows.add(datum);
            }

            // from and to pair by index. The first key fills tx_data_appeal_num, the second fills
            // tx_data_appeal_year, and so on through the subject.
            String[] from = { "data_appealnum","data_appealyear", "data_appealadress","data_appealnots","data_appealsubject" };
            int[] to = { R.id.tx_data_appeal_num , R.id.tx_data_appeal_year,
                    R.id.tx_data_appeal_adress , R.id.tx_data_appeal_nots,R.id.tx_data_appeal_subject};

            // Built on the background thread but only attached to the list in onPostExecute, on
            // the main thread.
            adapter = new SimpleAdapter(context, rows, R.layout.show_data_appeal_card, from, to);
            finished = true;
            stmt.cancel();

        }
        catch (SQLException ex)
        {
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    protected void onPostExecute(String r) {

        // A SQLException skips finished = true, so a failed query also ends here with the error
        // toast.
        if (!finished) {
            progressDialog.dismiss();
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        // The shown count becomes the number of matches, replacing the category total: 12 matched
        // rows give a label ending in 12.
        count = adapter.getCount();
        listView.setAdapter(adapter);
        countText.setText(" عدد الاحكام :   " + count);
        progressDialog.dismiss();
        finished.booleanValue();

        }

}

/**
 * Same flow as AppealLoadTask, over data_civilization_N. It reuses the data_appeal* map keys and
 * the card layout, so the list and the share handlers work unchanged.
 */
@SuppressLint("StaticFieldLeak")
public class CivilizationLoadTask extends AsyncTask<Void, String, String>
{
    Boolean finished = false;
    List < Map<String,String>> rows = null;


    @Override
    protected void onPreExecute() {
            // Shows the dialog built in onCreate. onPostExecute hides rather than dismisses it, so
            // the same dialog can be shown again on the next search.
            progressDialog.show();
            rows = new ArrayList<Map<String, String>>();
        }

    @Override
    protected String doInBackground(Void... params) {

            // A userId of 0 restricts the search to User_Case '1' rows, and a positive userId
            // searches all rows.
            if (userId == 0 ) {
            sqlQuery =
                     "SELECT data_civilization_num , data_civilization_year , " +
                    "data_civilization_adress , data_civilization_nots , data_civilization_subject " +
                        " FROM data_civilization_N where User_Case = '1' and data_civilization_subject Like ?";
        }else if (userId > 0 ){
            sqlQuery =
                     "SELECT data_civilization_num , data_civilization_year , " +
                    "data_civilization_adress , data_civilization_nots , data_civilization_subject " +
                    " FROM data_civilization_N where data_civilization_subject Like ?";
        }



        if (connection == null) {
            return null;
        }
        try {
            PreparedStatement stmt = connection.prepareStatement(sqlQuery);
            stmt.setString(1, "%" + searchText + "%");
            resultSet = stmt.executeQuery();

                while (resultSet.next()) {
                    Map<String, String> datum = new HashMap<String, String>();
                    datum.put("data_appealnum", resultSet.getString("data_civilization_num"));
                    datum.put("data_appealyear", resultSet.getString("data_civilization_year"));
                    datum.put("data_appealadress", resultSet.getString("data_civilization_adress"));
                    datum.put("data_appealnots", resultSet.getString("data_civilization_nots"));
                    datum.put("data_appealsubject", resultSet.getString("data_civilization_subject"));
                    datum.put("data_share",
                            "رقم الطعن :\n" + resultSet.getString("data_civilization_num") + "\n" +
                                    "سنة الطعن: \n" + resultSet.getString("data_civilization_year") + "\n" +
                                    "عنوان القاعدة: \n" + resultSet.getString("data_civilization_adress") + "\n" +
                                    "الموجز :\n" + resultSet.getString("data_civilization_nots") + "\n" +
                                    "القاعدة: \n" + resultSet.getString("data_civilization_subject"));
                    rows.add(datum);
                }

                String[] from = { "data_appealnum","data_appealyear", "data_appealadress","data_appealnots","data_appealsubject" };
                int[] to = { R.id.tx_data_appeal_num , R.id.tx_data_appeal_year,
                        R.id.tx_data_appeal_adress , R.id.tx_data_appeal_nots,R.id.tx_data_appeal_subject};

                adapter = new SimpleAdapter(context, rows, R.layout.show_data_appeal_card, from, to);
                finished = true;
                stmt.cancel();

        }
        catch (SQLException ex)
        {
        }
        // The returned string is passed to onPostExecute but is not read there.
        return "Show Data .. " ;
    }

    @SuppressLint("SetTextI18n")
    protected void onPostExecute(String r) {

            if (!finished) {
                progressDialog.hide();
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
                return;
            }
            // The label now shows how many rows matched the search, in place of the category
            // total.
            count = adapter.getCount();
            listView.setAdapter(adapter);
            countText.setText(" عدد الاحكام :   " + count);
            progressDialog.hide();
            finished.booleanValue();
        }
}

/**
 * Searches data_rent with a fixed query that has no User_Case condition, so userId does not change
 * the results.
 */
@SuppressLint("StaticFieldLeak")
public class RentLoadTask extends AsyncTask<Void, String, String>
{
    Boolean finished = false;
    List < Map<String,String>> rows = null;
    /**
     * This field shadows the activity's sqlQuery inside the task, so the activity field is left
     * untouched.
     */
    String sqlQuery =
             "SELECT data_rent_num , data_rent_year , " +
            "data_rent_adress , data_rent_nots , data_rent_subject " +
                    " FROM data_rent where data_rent_subject Like ?";

    @Override
    protected void onPreExecute() {
        progressDialog.show();
        rows = new ArrayList<Map<String, String>>();
    }

    @Override
    protected String doInBackground(Void... params) {

        if (connection == null) {
            return null;
        }
        try {
            PreparedStatement stmt = connection.prepareStatement(sqlQuery);
            stmt.setString(1, "%" + searchText + "%");
            resultSet = stmt.executeQuery();

            // Rent columns are copied under the same data_appeal* keys, so the shared card layout
            // and share text still apply.
            while (resultSet.next()) {
                Map<String, String> datum = new HashMap<String, String>();
                datum.put("data_appealnum", resultSet.getString("data_rent_num"));
                datum.put("data_appealyear", resultSet.getString("data_rent_year"));
                datum.put("data_appealadress", resultSet.getString("data_rent_adress"));
                datum.put("data_appealnots", resultSet.getString("data_rent_nots"));
                datum.put("data_appealsubject", resultSet.getString("data_rent_subject"));
                datum.put("data_share",
                        "رقم الطعن :\n" + resultSet.getString("data_rent_num") + "\n" +
                                "سنة الطعن: \n" + resultSet.getString("data_rent_year") + "\n" +
                                "عنوان القاعدة: \n" + resultSet.getString("data_rent_adress") + "\n" +
                                "الموجز :\n" + resultSet.getString("data_rent_nots") + "\n" +
                                "القاعدة: \n" + resultSet.getString("data_rent_subject"));

                rows.add(datum);
            }

            String[] from = { "data_appealnum","data_appealyear", "data_appealadress","data_appealnots","data_appealsubject" };
            int[] to = { R.id.tx_data_appeal_num , R.id.tx_data_appeal_year,
                    R.id.tx_data_appeal_adress , R.id.tx_data_appeal_nots,R.id.tx_data_appeal_subject};

            adapter = new SimpleAdapter(context, rows, R.layout.show_data_appeal_card, from, to);
            finished = true;
            stmt.cancel();

        }
        catch (SQLException ex)
        {
        }
        return "Show Data .. " ;
    }

    @SuppressLint("SetTextI18n")
    protected void onPostExecute(String r) {

            if (!finished) {
                progressDialog.hide();
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
                return;
            }
            // The label now shows how many rows matched the search, in place of the category
            // total.
            count = adapter.getCount();
            listView.setAdapter(adapter);
            countText.setText(" عدد الاحكام :   " + count);
            progressDialog.hide();
            finished.booleanValue();

    }
}

/**
 * Searches data_unions with the same flow as RentLoadTask, with no userId condition.
 */
@SuppressLint("StaticFieldLeak")
public class UnionsLoadTask extends AsyncTask<Void, String, String>
{
    Boolean finished = false;
    List < Map<String,String>> rows = null;
    String query =
            "SELECT data_unions_num ,data_unions_year ," +
                    "data_unions_adress , data_unions_nots , data_unions_subject " +
                    " FROM data_unions where data_unions_subject Like ?";

    protected void onPreExecute() {
        progressDialog.show();
        rows = new ArrayList<Map<String, String>>();

    }

    @Override
    protected String doInBackground(Void... params) {

        if (connection == null) {
            return null;
        }
        try {
            PreparedStatement stmt = connection.prepareStatement(query);
            stmt.setString(1, "%" + searchText + "%");
            resultSet = stmt.executeQuery();
            // Each unions row is stored under the shared data_appeal* keys plus data_share, like
            // the other tasks.
            while (resultSet.next()) {
                Map<String, String> datum = new HashMap<String, String>();
                datum.put("data_appealnum", resultSet.getString("data_unions_num"));
                datum.put("data_appealyear", resultSet.getString("data_unions_year"));
                datum.put("data_appealadress", resultSet.getString("data_unions_adress"));
                datum.put("data_appealnots", resultSet.getString("data_unions_nots"));
                datum.put("data_appealsubject", resultSet.getString("data_unions_subject"));
                datum.put("data_share",
                        "رقم الطعن :\n" + resultSet.getString("data_unions_num") + "\n" +
                                "سنة الطعن: \n" + resultSet.getString("data_unions_year") + "\n" +
                                "عنوان القاعدة: \n" + resultSet.getString("data_unions_adress") + "\n" +
                                "الموجز :\n" + resultSet.getString("data_unions_nots") + "\n" +
                                "القاعدة: \n" + resultSet.getString("data_unions_subject"));
                rows.add(datum);
            }



            String[] from = { "data_appealnum","data_appealyear", "data_appealadress","data_appealnots","data_appealsubject" };
            int[] to = { R.id.tx_data_appeal_num , R.id.tx_data_appeal_year,
                    R.id.tx_data_appeal_adress , R.id.tx_data_appeal_nots,R.id.tx_data_appeal_subject};

            adapter = new SimpleAdapter(context, rows, R.layout.show_data_appeal_card, from, to);
            finished = true;
            stmt.cancel();

        }
        catch (SQLException ignored)
        {
        }
        return "Show Data .. " ;
    }

    @SuppressLint("SetTextI18n")
    protected void onPostExecute(String r) {

        // Reached when the connection was null or the query threw. The dialog is hidden and an
        // error toast replaces the list update.
        if (!finished) {
            progressDialog.hide();
            Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            return;
        }
        // The label now shows how many rows matched the search, in place of the category total.
        count = adapter.getCount();
        listView.setAdapter(adapter);
        countText.setText(" عدد الاحكام :   " + count);
        progressDialog.hide();
        finished.booleanValue();
    }
}

}

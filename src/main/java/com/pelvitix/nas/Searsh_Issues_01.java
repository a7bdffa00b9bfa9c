/*
 * Lists the court sessions stored for one case file, place, court and department. It lets the user
 * cancel a session, open its details or open its distribution screen. onCreate reads the filter
 * values from the launching intent and opens one JDBC connection; ConnectionCheckTask then reports
 * whether a connection exists and, if so, starts LoadChambersTask. That task fills chambersList
 * off the main thread with a parameterised query, then on the main thread wraps the list in a new
 * ChambersAdapter and shows the row count. Row taps store the chosen session id in chambersDayId,
 * which the delete task and the outgoing intents read, and onDestroy closes the shared connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Searsh_Issues_01 extends AppCompatActivity {

    /**
     * Single connection shared by every task here; it stays null when the device was offline in
     * onCreate, and each task checks for null before using it.
     */
    Connection connection;

    /**
     * Spinner dialog built once in onCreate and reused by DeleteChamberTask, which shows and hides
     * it; LoadChambersTask creates its own dialog instead.
     */
    ProgressDialog progressDialog;

    final Context context = this;

     /**
      * Holds the statement that DeleteChamberTask last created.
      */
     Statement statement;
     ResultSet resultSet;
    ChambersAdapter adapter ;
    /**
     * Rows of the current result; LoadChambersTask assigns a fresh list at the start of each load,
     * so an adapter built earlier keeps the list it was given.
     */
    private ArrayList<ChambersItem> chambersList  ;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Filter values copied from the launching intent, plus chambersDayId, the id of the session
     * row last tapped, which DeleteChamberTask and the detail intents read; chamberStatus is
     * rewritten for every bound row.
     */
    int userId,userCheckId,chambersDayId,issuesFilesId ,placeId ,courtsId ,chamberStatus;

    /**
     * sessionStatus is overwritten in getView for each row bound, so it only reflects the last
     * bound row; userAppId is the id bound as the first query parameter.
     */
    int sessionStatus,userAppId;

    TextView countView;
    ListView listView;

    /**
     * Row count of the latest adapter, shown in countView after each successful load.
     */
    int chambersCount =0;
    String departmentNo;

    // Method to confirm the operation for clear the session
    public void confirmClearSession(){
        // confirm the operation for delete the session
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Asks before deleting the session whose id is in chambersDayId; the cancel label's
        // listener sets that field just before calling this method.
        alertDialogBuilder.setTitle("تنبيه ..");
        alertDialogBuilder
                .setMessage("هل انت متأكد من مسح الجلسة.. ")
                .setNegativeButton("رجوع..", new DialogInterface.OnClickListener() {
                    // The negative button does nothing itself; the dialog closes on any button
                    // press.
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close the dialog box
                    }
                })
                .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Without a connection only an error toast appears, and neither task runs.
                        if (connection == null){
                            Toast.makeText(context, " ..." + "Error in connection.... ", Toast.LENGTH_LONG).show();
                        }else {
                            // execute the delete operation
                            new DeleteChamberTask().execute();
                            // Both tasks go to AsyncTask's default serial executor, so the
                            // delete's background work finishes before the reload queries, and the
                            // reload reads the table after the delete.
                            new LoadChambersTask().execute("");
                        }
                    }
                });

        // Show the alert dialog
        alertDialogBuilder.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_searsh);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Initialise the lists
        chambersList  = new ArrayList<ChambersItem>();

        // When the network check fails, connection stays null; ConnectionCheckTask then reports
        // this and no load starts.
        try {
            // Open the database connection only when the device is online
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {              // No network, so tell the user
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }

        }
        catch (NullPointerException ex) {
            // handle the error
            Toast.makeText(context,  " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // Built once here so DeleteChamberTask can show and hide the same dialog on every delete.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Set progress dialog style spinner
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        Intent intent = getIntent();
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; a missing int key yields 0 and a missing DepartmentNo yields null.
        userId = intent.getExtras().getInt("userID");
        userCheckId=intent.getExtras().getInt("user_chackID");

        issuesFilesId = intent.getExtras().getInt("Issues_FilesID");
        placeId = intent.getExtras().getInt("PlaceID");
        courtsId = intent.getExtras().getInt("CourtsID");
        departmentNo = intent.getExtras().getString("DepartmentNo");

        // Picks the id bound to User_App_ID. For example, userID 7 with user_chackID 0 queries as
        // 7, and with user_chackID 12 it queries as 12; a negative check id matches neither branch
        // and leaves userAppId at 0.
        if (userCheckId == 0){
            userAppId = userId ;
        }else if(userCheckId>0){
            userAppId = userCheckId ;
        }

        // shows the number of sessions
        countView = (TextView) findViewById(R.id.tx_per_data);

        // listView and countView are filled later by LoadChambersTask.onPostExecute.
        listView = (ListView) findViewById(R.id.lstcountry);
        // Initialise the layout coordinator
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Initialise the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set the text colour of the subtitle
        toolbar.setSubtitleTextColor(Color.BLUE);
        // Assign this toolbar to our ACTIONBAR

        setSupportActionBar(toolbar);

        // Starts the chain: the connection check first, then loading the sessions only when a
        // connection exists.
        new ConnectionCheckTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure while closing is only printed, since the activity is being destroyed anyway.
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
        // Make this menu applicable to our toolbar
        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
        // Hide the default menu content
        menu.findItem(R.id.action_edit).setVisible(false);
        // Every item listed here is hidden, search included; items not hidden here keep the
        // visibility set in the menu resource.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(false);
        menu.findItem(R.id.act3).setVisible(false);


        // The search item's action view is still configured although the item is hidden above.
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        search.setQueryHint(getResources().getString(R.string.help_02));
        // change the background colour of search box
        search.setBackgroundColor(getResources().getColor(R.color.blue));

        // Neither callback uses the text; both return true, which tells SearchView the event was
        // handled.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                if (TextUtils.isEmpty(s)) {

                } else {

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
        // what if selected
        int id = item.getItemId();

        // To exit from the slide menu
        if (id==R.id.action_exit) {
            // Exit closes this screen with the close animation, and returning true marks the item
            // consumed.
            context.stopService(new Intent(context, Searsh_Issues_01.class));
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        if (id==R.id.action_view) {
            // action_view is consumed without doing anything.
            return true;
        }

        // Other items fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }



    // To check the DB is connected or no
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask   extends AsyncTask<Void, String, String> {
        /**
         * Both fields are written on the background thread and read in onPostExecute, which
         * AsyncTask runs after doInBackground returns.
         */
        Boolean connected = false;
        String status="";
        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Only checks that onCreate obtained a connection object; no query is sent, so a
                // connection that was opened and has since dropped still counts as connected.
                if (connection==null){
                    status="Check Your Internet Access!";
                }else {
                    status="Casebook ...";
                    connected = true;
                }

            } catch (Exception e) {
                connected = false;
            }

            return status;
        }

        @Override
        protected void onPostExecute(String r) {
            // The status message is shown in both cases, but the load starts only on success.
            Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();
            if (connected){
                new LoadChambersTask().execute("");
            }
        }
    }



    @SuppressLint("StaticFieldLeak")
    private class LoadChambersTask extends AsyncTask<String, String, String> {

        /**
         * Decides in onPostExecute whether the list and count are replaced.
         */
        boolean isSuccess = false;


        String query = "";
        /**
         * Default result text; it is replaced by a status line, or by a full stack trace when
         * loading fails.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(Searsh_Issues_01.this.context
                    ,"Synchronising"
                    ,"Loading! Please Wait..."
                    ,true);
            // Five placeholders, bound in this order in doInBackground: user, case file, place,
            // court and department number. The cast to date drops any time part from Cha_Day.
            query = "select Issues_Judicial_Chambers_Day_ID , App_Emp_ID ,cast(Cha_Day as date ) as Cha_Day , Chambers_Day , Person_Name , Chambers_Case , Chambers_Nots , Chambers_CaseID ," +
                    "User_App_ID from V_Get_Issues_Judicial_Chambers_Day_01 where User_App_ID  = ? and Issues_Files_ID  = ? and Place_ID  = ? and " +
                    "Courts_ID  = ? and Judicial_Department_No  = ? ORDER BY Chambers_Day DESC";

        }

        @Override
        protected void onPostExecute(String r) {
            // Dismissed whatever the outcome; on failure the list view and count keep their
            // previous content.
            this.progressDialog.dismiss();
            if (isSuccess) {
                try {

                    // A new adapter over the freshly loaded list replaces any earlier one.
                    adapter  = new ChambersAdapter(chambersList,context) ;
                    listView.setChoiceMode(  listView.CHOICE_MODE_MULTIPLE);
                    // For example, 4 loaded rows give a count text ending in 4.
                    chambersCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    countView.setText("عدد الجلسات : - "+chambersCount);
                }catch (Exception e){
                    Toast.makeText(context, "حدث خطأ ...", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The list is replaced before querying, so a failed load leaves an empty list behind
            // while the previous adapter still shows its own list.
            chambersList = new ArrayList<ChambersItem>();
            try{
                if (connection == null){

                    isSuccess = false;

                }else {
                    PreparedStatement statement = connection.prepareStatement(query);
                    // Each int is bound as its decimal string; for example, placeId 3 binds "3".
                    statement.setString(1, String.valueOf(userAppId));
                    statement.setString(2, String.valueOf(issuesFilesId));
                    statement.setString(3, String.valueOf(placeId));
                    statement.setString(4, String.valueOf(courtsId));
                    statement.setString(5, departmentNo);
                    ResultSet rs = statement.executeQuery();

                    // A query with no matching rows still returns an empty result set, which takes
                    // this branch and reports success with an empty list.
                    if (rs != null)    // if resultset not null, I add items to itemArraylist using class created
                    {

                        while (rs.next()) {
                            try{
                                // The first argument prefixes the date with a display label, and
                                // Cha_Day is also passed on its own. A row that fails to convert
                                // is printed and skipped, so the remaining rows still load.
                                chambersList.add(new ChambersItem(" جلسة : - "+rs.getString("Cha_Day")
                                        , rs.getString("Chambers_Case")
                                        , rs.getString("Person_Name")
                                        , rs.getString("Chambers_Nots")
                                        , rs.getString("Issues_Judicial_Chambers_Day_ID")
                                        , rs.getString("Cha_Day")
                                        ,rs.getString("Chambers_CaseID")
                                        ,rs.getString("App_Emp_ID")));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }


                        // Under JDBC rules, closing the statement also closes rs.
                        statement.close();
                        message = "Data found!";
                        isSuccess=true;
                    }

                    else
                    {
                        message = "No Data found!";

                        isSuccess = false;

                    }
                }
            } catch (Exception ex) {
                // Any failure, such as a driver or network error, ends the load with isSuccess
                // false and the stack trace as the message.
                isSuccess = false;
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                message = errors.toString();



            }

            return message;
        }
    }






    /**
     * Binds each ChambersItem to a card row and wires the row's three action labels to the outer
     * activity's fields and screens.
     */
    public class ChambersAdapter extends BaseAdapter {
        public List<ChambersItem> items;
        /**
         * Snapshot taken at construction, so later changes to items do not reach it.
         */
        ArrayList<ChambersItem> itemsCopy ;

        private ChambersAdapter (List<ChambersItem> items, Context context){
            this.items = items;
            this.itemsCopy = new ArrayList<ChambersItem>();
            this.itemsCopy.addAll(this.items);  // make a copy of items to itemsCopy
        }

        // the number of items
        @Override
        public int getCount () {
            // Counts the list passed in at construction, not chambersList as it stands later.
            return items.size();
        }

        @Override
        public Object getItem(int position){
            return position;
        }

        @Override
        public long getItemId(int position){
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {

                // declare the object of type ViewHolder
                final ViewHolder viewHolder;
                // Inflates the card and looks up its seven labels only for a new row; recycled
                // rows get them back from the tag.
                if (convertView ==  null){
                    // inflate the row item
                    convertView = getLayoutInflater().inflate(R.layout.issues_searsh_card_01, parent, false);
                    //make object of ViewHolder

                    viewHolder = new ViewHolder();
                    // initialise viewholder variable call
                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.tx_01);
                    viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.tx_02);
                    viewHolder.detailText = (TextView) convertView.findViewById(R.id.tx_03);
                    viewHolder.noteText = (TextView) convertView.findViewById(R.id.tx_04);
                    viewHolder.cancelledLabel = (TextView) convertView.findViewById(R.id.tx1);
                    viewHolder.detailsLabel = (TextView) convertView.findViewById(R.id.tx2);
                    viewHolder.distributionLabel = (TextView) convertView.findViewById(R.id.tx_05);


                    convertView.setTag(viewHolder);
                }else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // assign value to the TextViews, the values come from initialised variable
                viewHolder.titleText.setText(items.get(position).getTitle());
                // Text fields are set on every bind, so a recycled row never keeps another row's
                // text.
                viewHolder.subtitleText.setText(items.get(position).getSubtitle());
                viewHolder.detailText.setText(items.get(position).getDetail());
                viewHolder.noteText.setText(items.get(position).getNote());
                viewHolder.equals(items.get(position).getChambersDayId());
                viewHolder.equals(items.get(position).getChambersDay());


                viewHolder.equals(items.get(position).getSessionStatus());
                // Statuses arrive as strings and are parsed with Integer.decode, which also
                // accepts 0x and # hex prefixes and reads a leading 0 as octal. A null status
                // throws NullPointerException, which the catch below swallows, and the row is
                // returned as far as it was filled.
                sessionStatus         = Integer.decode(items.get(position).getSessionStatus());
                chamberStatus         = Integer.decode(items.get(position).getChamberStatus());
                // Status 0 shows the cancel label and 1 shows the details label, each hiding the
                // other so a recycled row shows only one; any other value leaves both as the
                // recycled view had them.
                if (sessionStatus == 0) {
                    // show the cancel session option
                    viewHolder.cancelledLabel.setText("الغاء الجلسة");
                    viewHolder.cancelledLabel.setVisibility(View.VISIBLE);
                    viewHolder.detailsLabel.setVisibility(View.INVISIBLE);
                } else if (sessionStatus == 1) {
                    //show view session details column
                    viewHolder.detailsLabel.setText("تفاصيل الجلسة");
                    viewHolder.detailsLabel.setVisibility(View.VISIBLE);
                    viewHolder.cancelledLabel.setVisibility(View.INVISIBLE);
                }

                // 0 shows the distribution label and any positive value hides it; a negative value
                // leaves it as the recycled view had it.
                if (chamberStatus == 0) {
                    // show the distribute session option
                    viewHolder.distributionLabel.setText("توزيع الجلسة");
                    viewHolder.distributionLabel.setVisibility(View.VISIBLE);
                } else if (chamberStatus > 0) {
                    // hide the distribute session option
                    viewHolder.distributionLabel.setVisibility(View.INVISIBLE);
                }

                // clear session listener
                viewHolder.cancelledLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped row's id in the activity field that DeleteChamberTask
                        // reads, then asks for confirmation. Listeners are set again on every
                        // bind, so a recycled view always uses its current position.
                        outerActivity().chambersDayId = Integer.decode(items.get(position).getChambersDayId());
                        confirmClearSession();
                    }
                });

                // listener of view details session  action bar
                viewHolder.detailsLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outerActivity().chambersDayId = Integer.decode(items.get(position).getChambersDayId());
                        // The detail screen receives both user ids and the session id stored just
                        // above.
                        Intent i = new Intent(getApplicationContext(), Slide_Chambeer_07.class);
                        i.putExtra("userID", userId);
                        i.putExtra("user_chackID", userCheckId);
                        i.putExtra("ChambersDayID", chambersDayId);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                // The distribution screen receives the same filter values this screen was opened
                // with, plus the tapped session's id and its Cha_Day value.
                viewHolder.distributionLabel.setOnClickListener(v -> {
                    //show distribution chamber session
                    chambersDayId = Integer.decode(items.get(position).getChambersDayId());
                    String chambersDay = items.get(position).getChambersDay();

                    Intent intent = new Intent(getApplicationContext(), Slide_Chamber_02_Edit.class);

                    intent.putExtra("userID", userId);
                    intent.putExtra("ChambersDayID", chambersDayId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    intent.putExtra("PlaceID",placeId );
                    intent.putExtra("CourtsID", courtsId);
                    intent.putExtra("DepartmentNo", departmentNo);
                    intent.putExtra("ChambersDay", chambersDay);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                });


            }  catch (NullPointerException ex) {
            }
            // Returned even after a swallowed NullPointerException, so the list still gets a view
            // for that position.
            return convertView;
        }

        // ViewHolder Class
        public class ViewHolder {
            TextView titleText;
            TextView subtitleText;
            TextView detailText;
            TextView noteText;
            TextView cancelledLabel;
            TextView detailsLabel;
            TextView distributionLabel;
        }

        /**
         * Gives the listeners an explicit reference to the enclosing activity, whose field they
         * assign.
         */
        private Searsh_Issues_01 outerActivity(){
            return Searsh_Issues_01.this;
        }

    }

    // Method to execute delete chamber session for an user on background thread
    @SuppressLint("StaticFieldLeak")
    public class DeleteChamberTask extends AsyncTask<Void, String, String> {
        /**
         * Both fields are set in doInBackground and read in onPostExecute.
         */
        Boolean deleted = false;
        String status = "";

        @Override
        protected void onPreExecute() {
            // Show progress dialog
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            // hide keeps the dialog for the next delete, and the toast shows status, which
            // doInBackground sets on every path.
            progressDialog.hide();
            Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
            if (deleted) {

            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // A zero id means no row was chosen, so no statement runs and only the prompt message
            // is returned.
            if (chambersDayId == 0) {
                status = "يجب ادخال البيانات ... ";
            } else {
                try {

                    if (connection == null) {
                        status = "Check Your Internet Access!";
                    } else {
                        // Deletes by the tapped row's id, which is written into the SQL as a
                        // quoted literal.
                        String query = "DELETE  From Issues_Judicial_Chambers_Day  where  Issues_Judicial_Chambers_Day_ID  = '"+chambersDayId+"'";
                        // create a statement
                        statement = connection.createStatement();
                        // perform delete operation as per the query
                        int deletedRows = statement.executeUpdate(query);

                        // For example, deleting an existing id updates 1 row and reports success,
                        // while an id already removed updates 0 rows and reports Invalid!.
                        if (deletedRows > 0) {
                            status = "successful";
                            deleted = true;
                        } else {
                            status = "Invalid!";
                        }
                    }
                } catch (Exception e) {
                    deleted = false; //Make the success value false
                    status = "حدث خطأ ...";
                }
            }
            return status;
        }
    }


}

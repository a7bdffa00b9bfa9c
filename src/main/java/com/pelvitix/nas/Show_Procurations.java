/*
 * Lists the procurations that belong to the effective app user, reading them from a remote SQL
 * database over a JDBC connection opened in onCreate. Users can filter the list, open a
 * procuration's clients, edit its number and location, or delete it. onCreate works out the user
 * id from the launching intent and opens the shared connection. It then starts
 * ConnectionCheckTask, which on success starts LoadProcurationsTask to fill procurationsList and
 * bind it through ProcurationAdapter. Card buttons store the chosen row in activity fields such as
 * procurationId, which the edit dialog, UpdateProcurationTask and DeleteProcurationTask then read,
 * so a row must be picked before those run.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Show_Procurations extends AppCompatActivity {

    final Context context = this;
    /**
     * Master list of all loaded procurations. The search filter builds subsets from it, and
     * LoadProcurationsTask replaces its contents in place, so the same list object stays bound to
     * the main adapter.
     */
    private ArrayList<CaseRecord> procurationsList;
    private CoordinatorLayout coordinatorLayout;
    ProcurationAdapter procurationAdapter;
    ProgressDialog progressDialog;

    /**
     * Single JDBC connection shared by every task. It stays null when there is no network or when
     * getConnection fails with a NullPointerException, and each task checks for null before using
     * it.
     */
    Connection connection;
    ResultSet resultSet;

    ListView listView;

    FloatingActionButton addButton;

    TextView procurationCountLabel, helpText;
    EditText numInput, locationInput;
    /**
     * Selection state written by the card button listeners and read by the dialogs and tasks.
     * appUserId is the owner id used as the filter in the load, update and delete statements.
     */
    int procurationId, procurationTypeId, procurationCount, userId, userCheckId, appUserId;

    /**
     * Number and location of the row whose edit button was pressed, passed into the edit dialog.
     * issuesData holds the number and type joined by a newline for the client screens.
     */
    String procurationNum, procurationLocation, issuesData;

    /**
     * Shows a two-item action menu for the row chosen by its edit button. It relies on that
     * button's listener having just set procurationId, procurationNum and procurationLocation.
     */
    public void showActionDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("حركة التوكيل...");
        builder.setItems(new CharSequence[]{
                        "تعديل التوكيل ..",
                        "الغاء التوكيل ..\nهل انت متأكد من الالغاء سيتم محو كل بيانات الموكلين على الدعاوى المستخدمة لهذا التوكيل"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                // Item 0 opens the edit dialog prefilled with the chosen row's
                                // number and with its location, whose display prefix was already
                                // stripped.
                                new ProcurationEditDialog().showEditDialog(Show_Procurations.this, procurationNum, procurationLocation);
                                break;

                            case 1:
                                // AsyncTask.execute runs tasks one at a time on a shared serial
                                // executor, so the reload's query runs only after the delete's
                                // background work has finished.
                                new DeleteProcurationTask().execute();
                                new LoadProcurationsTask().execute();
                                break;

                            default:
                                break;
                        }
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_procurations);

        // Created before any task or menu exists, so the search listener and LoadProcurationsTask
        // never see a null list.
        procurationsList = new ArrayList<>();

        // A connection is attempted only when the network check passes. Otherwise the field stays
        // null, ConnectionCheckTask reports the failure and nothing is loaded.
        try {
            if (!NetworkChecker.isConnected(context)) {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            } else {
                connection = DatabaseConnector.getConnection();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Intent loginIntent = getIntent();
        Bundle loginExtras = loginIntent.getExtras();
        // The launching intent must carry extras, and a missing key reads as 0.
        userId = loginExtras.getInt("userID");
        userCheckId = loginExtras.getInt("user_chackID");

        // The app user is the checked user when one is given, otherwise the logged-in user
        if (userCheckId == 0) {

            // Example: userID 7 with user_chackID 0 gives appUserId 7, while user_chackID 12 gives
            // 12 whatever userID is.
            appUserId = userId;

        } else {
            // A negative userCheckId matches neither branch, which leaves appUserId at its default
            // of 0. The update and delete tasks treat 0 as missing.
            if (userCheckId > 0) {
                appUserId = userCheckId;
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("التوكيلات...");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        //            FOR GOOGLE  ADS
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The ad request is sent at once and does not wait for the initialization callback above,
        // which is empty.
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        //            GOOGLE  ADS END

        procurationCountLabel = findViewById(R.id.tx_per_data);
        helpText = findViewById(R.id.tx_help);
        helpText.setText(getResources().getString(R.string.he1));

        listView = findViewById(R.id.lstcountry);

        // Loading is chained: this task checks the connection and starts LoadProcurationsTask only
        // if the connection is non-null.
        new ConnectionCheckTask().execute();

        addButton = (FloatingActionButton) findViewById(R.id.flo_proc);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw ids, not appUserId, under the same keys this screen reads from
                // its own intent.
                Intent i = new Intent(getApplicationContext(), Create_Procurations.class);
                i.putExtra("userID", userId);
                i.putExtra("user_chackID", userCheckId);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection belongs to this activity and is closed here, so a task still running
        // after this point finds it closed.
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

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);

        // The menu resource is shared. Every item listed here is hidden except act2, which opens
        // the same add screen as the floating button.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(true);
        menu.findItem(R.id.act3).setVisible(false);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        searchView.setBackgroundColor(getResources().getColor(R.color.blue));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-sensitive substring test on the number and type joined by a
                // space. Example: typing "12 " matches a record numbered "12" of any type, because
                // its joined text is "12 <type>". An empty query matches every record.
                List<CaseRecord> shown = new ArrayList<>();
                for (CaseRecord p : procurationsList)
                    if ((p.getNum() + " " + p.getType()).contains(newText)) shown.add(p);
                // A new adapter over the subset is bound on each keystroke, while the
                // procurationAdapter field still points to the full-list adapter.
                listView.setAdapter(new ProcurationAdapter(shown, context));
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_search:
                return true;

            // Opens the same add screen as the floating button, but without the custom transition.
            case R.id.act2:
                Intent i = new Intent(getApplicationContext(), Create_Procurations.class);
                i.putExtra("userID", userId);
                i.putExtra("user_chackID", userCheckId);
                startActivity(i);
                return true;

            case R.id.action_exit:
                finish();
                // The close animation pairs with the open animation used when screens are launched
                // from here.
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reports the connection status in a Snackbar and starts the load only when a connection
     * exists. It does no database I/O and only inspects the field in the background step.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        String statusMessage = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "casebook app ...";
                    success = true;

                }
            } catch (Exception ex) {
                success = false;
                statusMessage = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // The Snackbar appears whether or not the check succeeded, so the user always sees
            // either the app message or the internet warning.
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            if (success) {
                new LoadProcurationsTask().execute();
            }
        }
    }

    /**
     * Reads every row for appUserId into a task-local list in the background, then swaps the rows
     * into procurationsList on the UI thread. The shared list is therefore only changed on the
     * main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadProcurationsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String statusMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * Built when the task object is created, so it uses the value appUserId has at that
         * moment, inserted as a quoted literal.
         */
        String query = "select * from V_AND_Procurations_Data where User_App_ID = '" + appUserId + "'";

        private boolean found = false;
        private final ArrayList<CaseRecord> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Shows an indeterminate spinner until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(context, "Synchronising", " Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                // With no connection, found stays false and the message keeps its generic default.
                if (connection != null) {

                    Statement stmt = connection.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) {
                        while (rs.next()) {

                            // Each row is converted separately, so one bad row is logged and
                            // skipped while the rest still load. The location gets a display
                            // prefix that the edit button strips later, and the city and estate
                            // names are joined on two lines to form the court text.
                            try {
                                loaded.add(new CaseRecord
                                        (rs.getString("procurations_num"),
                                                rs.getString("procurations_type"),
                                                "مكان الحفظ : " + rs.getString("Procurations_Location"),
                                                rs.getString("cities_name") + " \n " + rs.getString("estate_name"),
                                                rs.getString("Procurations_Type_ID"),
                                                rs.getString("procurations_id")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        rs.close();
                        // Also reached when the query returns zero rows, so found is true with an
                        // empty list and the count label then shows 0.
                        statusMessage = "Data Found";
                        found = true;

                    } else {
                        statusMessage = "No Data found!";
                        found = false;
                    }

                } else {
                    found = false;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // The full stack trace becomes the returned message, but onPostExecute does not
                // display it.
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                statusMessage = sw.toString();
                found = false;
            }

            return statusMessage;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // The list is replaced whether or not the load succeeded. After a failure it holds
            // whatever rows were read before the error, possibly none.
            procurationsList.clear();
            procurationsList.addAll(loaded);
            if (procurationAdapter != null) procurationAdapter.notifyDataSetChanged();

            // Only a successful load binds a new adapter and updates the count label. On failure
            // the label keeps its previous text.
            if (found) {

                try {
                    procurationAdapter = new ProcurationAdapter(procurationsList, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    procurationCount = procurationAdapter.getCount();
                    listView.setAdapter(procurationAdapter);
                    procurationCountLabel.setText("عدد التوكيلات : - " + " (" + procurationCount + ") ");

                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Binds CaseRecord items to card views. For the main adapter, items is procurationsList
     * itself, so changes to that list appear after notifyDataSetChanged.
     */
    public class ProcurationAdapter extends BaseAdapter {

        public List<CaseRecord> items;

        ArrayList<CaseRecord> itemsCopy;

        private ProcurationAdapter(List<CaseRecord> items, Context context) {
            super();

            this.items = items;

            // itemsCopy is a snapshot taken at construction and does not follow later changes to
            // items.
            this.itemsCopy = new ArrayList<>();
            this.itemsCopy.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled card views through the ViewHolder stored in their tag, then rebinds text
         * and listeners for this position. The listeners capture the position and read items only
         * when clicked.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {
                ViewHolder holder;

                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.show_procurations_card, parent, false);
                    holder = new ViewHolder();

                    holder.numView = convertView.findViewById(R.id.tx_procurations_num);
                    holder.typeView = convertView.findViewById(R.id.tx_procurations_type);
                    holder.locationView = convertView.findViewById(R.id.tx_Procurations_Location);
                    holder.courtView = convertView.findViewById(R.id.tx_courts_name);

                    holder.clientsButton = convertView.findViewById(R.id.tx_01);
                    holder.clientsListButton = convertView.findViewById(R.id.tx_02);
                    holder.editButton = convertView.findViewById(R.id.tx_03);


                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.numView.setText(items.get(position).getNum());
                holder.typeView.setText(items.get(position).getType());
                holder.locationView.setText(items.get(position).getLocation());
                holder.courtView.setText(items.get(position).getCourtName());


                holder.equals(this.items.get(position).getNum());
                holder.equals(this.items.get(position).getType());
                holder.equals(this.items.get(position).getLocation());
                holder.equals(this.items.get(position).getCourtName());
                holder.equals(this.items.get(position).getTypeId());
                holder.equals(this.items.get(position).getId());


                // Opens the client screen for this procuration after storing its ids in the
                // activity fields. Integer.decode reads a value such as "0x1F" as hex and throws
                // NumberFormatException on non-numeric text.
                holder.clientsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        procurationId = Integer.decode(items.get(position).getId());
                        procurationTypeId = Integer.decode(items.get(position).getTypeId());
                        String num = items.get(position).getNum();
                        String type = items.get(position).getType();
                        issuesData = num + "\n" + type;

                        Intent i = new Intent(getApplicationContext(), Show_Clients.class);
                        i.putExtra("userID", userId);
                        i.putExtra("user_chackID", userCheckId);
                        i.putExtra("ProcurationsID", procurationId);
                        i.putExtra("ProcurationsTypeID", procurationTypeId);
                        i.putExtra("Issues_data", issuesData);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });

                // Opens the procurations-clients screen the same way but does not pass the type
                // id.
                holder.clientsListButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        procurationId = Integer.decode(items.get(position).getId());
                        procurationTypeId = Integer.decode(items.get(position).getTypeId());
                        String num = items.get(position).getNum();
                        String type = items.get(position).getType();
                        issuesData = num + "\n" + type;

                        Intent i = new Intent(getApplicationContext(), Procurations_Clients.class);

                        i.putExtra("userID", userId);
                        i.putExtra("user_chackID", userCheckId);
                        i.putExtra("ProcurationsID", procurationId);
                        i.putExtra("Issues_data", issuesData);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                });


                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        procurationId = Integer.decode(items.get(position).getId());
                        procurationNum = items.get(position).getNum();
                        // Strips the display prefix added during loading, so the edit field shows
                        // the bare stored location.
                        procurationLocation = items.get(position).getLocation().replace("مكان الحفظ : ", "");

                        showActionDialog();
                    }
                });

            } catch (NullPointerException e) {
                e.getMessage();
            }

            return convertView;
        }

        /**
         * Holds a card's child views so recycled rows skip repeated findViewById lookups.
         */
        public class ViewHolder {
            TextView numView;
            TextView typeView;
            TextView locationView;
            TextView courtView;

            TextView clientsButton;
            TextView clientsListButton;
            TextView editButton;

        }
    }

    /**
     * Reads the edit dialog's inputs in its field initializers, so it must be created after
     * showEditDialog has assigned numInput and locationInput. Creating it earlier throws a
     * NullPointerException.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateProcurationTask extends AsyncTask<Void, String, String> {
        Boolean updated = false;
        String numText = numInput.getText().toString().trim();
        String locationText = locationInput.getText().toString().trim();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            // Does nothing unless both trimmed inputs are non-empty and both a row and a user are
            // known. The WHERE clause also matches on appUserId, so only that user's row can
            // change.
            if (numText.trim().length() != 0 && locationText.trim().length() != 0 && procurationId != 0 && appUserId != 0) {
                try {
                    if (connection != null) {
                        String updateProcurationSQL = "UPDATE Procurations SET  Procurations_Num      = ? ," +
                                "Procurations_Location = ? " +
                                "WHERE Procurations_ID  = ? and User_App_ID  = ?";
                        PreparedStatement stmt = connection.prepareStatement(updateProcurationSQL);
                        stmt.setString(1, numText);
                        stmt.setString(2, locationText);
                        stmt.setString(3, String.valueOf(procurationId));
                        stmt.setString(4, String.valueOf(appUserId));
                        ResultSet rs = stmt.executeQuery();

                        if (rs.next()) {
                            updated = true;
                            rs.close();
                        } else {
                            updated = false;
                        }
                    }

                } catch (Exception ex) {
                    updated = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {

            if (updated) {
            } else {
            }
        }
    }

    /**
     * Deletes the selected procuration for appUserId and shows the outcome in a toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteProcurationTask extends AsyncTask<Void, String, String> {
        String resultMessage = "";
        Boolean deleted = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            // procurationId is 0 until a row's button is pressed, so deleting before choosing a
            // row only produces this message.
            if (procurationId == 0 || appUserId == 0) {
                resultMessage = "يجب ادخال البيانات ... ";
            } else {
                try {
                    if (connection == null) {
                        resultMessage = "Check Your Internet Access!";
                    } else {
                        String delete = "DELETE from Procurations " +
                                " where  Procurations_ID = '" + procurationId + "' and User_App_ID = '" + appUserId + "'";

                        Statement statement = connection.createStatement();
                        int deletedRows = statement.executeUpdate(delete);

                        // Zero affected rows means no procuration with that id belongs to this
                        // user.
                        if (deletedRows > 0) {
                            resultMessage = "successful";
                            deleted = true;
                            statement.close();
                        } else {
                            resultMessage = "Invalid!";
                            deleted = false;
                        }
                    }
                } catch (Exception ex) {
                    resultMessage = ex.getMessage();
                    deleted = false;
                }
            }
            return resultMessage;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Shows resultMessage in every case: the missing-data text, the connection warning,
            // the outcome, or the exception message.
            Toast toast = Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT);
            toast.show();
            if (deleted) {
                Snackbar.make(coordinatorLayout, "Show Data ...", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    // Dialog for editing a procuration's number and location
    public class ProcurationEditDialog {

        /**
         * Builds a dialog prefilled with the given values and assigns the activity's input fields
         * so UpdateProcurationTask can read them.
         */
        public void showEditDialog(AppCompatActivity activity, String num, String location) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back presses and outside taps leave it open; only its two
                // buttons close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialogbox_otp_procuration);
                //transparent background
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                numInput = (EditText) dialog.findViewById(R.id.ed_Clients_Name);
                numInput.setText(num);
                locationInput = dialog.findViewById(R.id.ed_Clients_phone1);
                locationInput.setText(location);

                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button btn_okay = (Button) dialog.findViewById(R.id.btn_okay);
                btn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The update task captures the input text when constructed, before the
                        // dialog closes. The reload queued after it on the serial AsyncTask
                        // executor therefore runs after the update's background work.
                        new UpdateProcurationTask().execute();
                        dialog.cancel();

                        new LoadProcurationsTask().execute("");
                    }
                });
                dialog.show();

            } catch (NullPointerException e) {
                e.getMessage();
                Toast.makeText(context, "عفوا..",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}

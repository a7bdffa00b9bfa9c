/*
 * Runs a screen where a user creates, edits and soft-deletes their offices (places) in a remote
 * SQL database over JDBC. onCreate opens the shared Connection and wires up the views, and onStart
 * runs ConnectionCheckTask, which on success loads the country list and the user's places.
 * Choosing a country loads its cities into a second spinner, and choosing one of those loads
 * sub-cities into a third, whose selection supplies the city id for inserts. Each database action
 * is an AsyncTask inner class that reads and writes the activity's fields, such as the connection,
 * the selected ids and placeId, and writes are usually followed by a reload of the place list.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.tooltip.Tooltip;

/**
 * Acts as the listener for all three spinners; onItemSelected tells them apart by view id.
 */
public class Create_Office extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    //Declaring a Context
    final Context context = this;
    // Ids of the user, the selected country and cities, and the chosen place
    int userAppId, selectedCountryId, selectedCityId, selectedAllCityId, placeId;
    /**
     * Holds the statement most recently created by the insert, update or delete task; the load
     * tasks use their own local statements instead.
     */
    Statement statement;
    //Connection for DataBase
    Connection connection;
    ResultSet resultSet;
    //Progress Dialog
    ProgressDialog progressDialog;
    // Declaring a list that holds Table data
    private ArrayList<ClientItem> places;
    /**
     * Three chained spinners: countrySpinner picks a country, allCitiesSpinner lists that
     * country's cities, and citySpinner lists the cities under the chosen one. Only citySpinner's
     * choice sets selectedCityId.
     */
    Spinner countrySpinner, citySpinner, allCitiesSpinner;
    /**
     * Rebuilt by the load tasks on each run; onItemSelected reads the row maps back from these, so
     * the keys they hold must match the keys read there.
     */
    SimpleAdapter countriesAdapter, citiesAdapter, countryCitiesAdapter;
    /**
     * Anchor view for every Snackbar message on this screen.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * The password box is stored in the Place_Disc column, and the edit icon puts Place_Disc back
     * into it.
     */
    EditText placeNameEdit, passwordEdit, addressEdit;
    /**
     * Kept from onCreateOptionsMenu so list clicks and menu actions can switch the add, edit and
     * delete items later; it stays null until the menu is created.
     */
    Menu optionsMenu;
    FloatingActionButton saveFab;
    ListView placesList;
    /**
     * Replaced with a new instance on each successful LoadPlacesTask.
     */
    PlaceAdapter placesAdapter;

    /**
     * Asks for confirmation before soft-deleting the place in placeId. Yes starts DeletePlaceTask,
     * while No closes the whole activity rather than just the dialog.
     */
    public void showDeleteConfirmDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(" سيتم محو كل البيانات المدخلة على المكتب \nو لن يتم ارجاعها مرة اخرى ....");
        alertDialogBuilder.setIcon(R.drawable.usernx);
        // Not cancelable, so the dialog can only be left through Yes or No.
        alertDialogBuilder.setCancelable(false);
        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton("Yes", (dialog, id) -> {
            DeletePlaceTask deletePlaceTask = new DeletePlaceTask();//ExecuteSQL
            deletePlaceTask.execute();
        });
        // set negative button: No message
        alertDialogBuilder.setNegativeButton("No", (dialog, id) -> {
            finish();
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_office);
        //Prevent Keyboard Popup
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //Instantiate a new list that holds Table data
        places = new ArrayList();
        //Open connection acess data
        try {
            // The connection is opened only when NetworkChecker reports connectivity. Otherwise
            // the field stays null, and each task checks for null before touching it.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException ex) {
            ex.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        //ProgressBar Instance
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // The starting intent carries User_App_ID, which scopes every query and write on this
        // screen to that user.
        Bundle bundle = getIntent().getExtras();
        userAppId = bundle.getInt("User_App_ID");

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        //Setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("انشاء مكتب ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        // List of the user's offices, filled by LoadPlacesTask through PlaceAdapter.
        placesList = findViewById(R.id.lstcountry);
        saveFab = findViewById(R.id.but_Send);

        //Setup Tooltip
        Tooltip.Builder tooltipBuilder = new Tooltip.Builder(saveFab, R.style.Tooltip3);
        tooltipBuilder.setCancelable(true);
        tooltipBuilder.setDismissOnClick(false);
        tooltipBuilder.setCornerRadius(3.0F);
        tooltipBuilder.setGravity(Gravity.TOP);
        tooltipBuilder.setText("حفظ");
        // Shown straight away at creation, above the save button.
        tooltipBuilder.show();


        placeNameEdit = findViewById(R.id.ed_Place_Name);
        passwordEdit = findViewById(R.id.ed_pass);
        addressEdit = findViewById(R.id.ed_Place_Address_Disc);

        // Each spinner reports to this activity. Android also fires a selection when an adapter
        // with rows is attached, and that is what carries the country, city and sub-city chain
        // through on first load.
        allCitiesSpinner = findViewById(R.id.cityallSpinner);
        allCitiesSpinner.setOnItemSelectedListener(this);
        citySpinner = findViewById(R.id.citySpinner);
        citySpinner.setOnItemSelectedListener(this);
        countrySpinner = findViewById(R.id.contryspiner);
        countrySpinner.setOnItemSelectedListener(this);


        saveFab = findViewById(R.id.but_Send);
        saveFab.setOnClickListener(view -> {

            // Read here only for validation; InsertPlaceTask reads the fields again itself when it
            // is constructed.
            final String placeName = placeNameEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString().trim();
            final String address = addressEdit.getText().toString().trim();

            // All three fields must be non-empty after trimming. InsertPlaceTask additionally
            // requires a chosen sub-city.
            boolean correct = placeName.trim().length() > 0 & password.trim().length() > 0 & address.trim().length() > 0;

            if (correct) {
                InsertPlaceTask insertPlaceTask = new InsertPlaceTask();//ExecuteSQL
                insertPlaceTask.execute();
            } else {
                Toast.makeText(context, "يجب ادخل بيانات المكتب ..", Toast.LENGTH_LONG).show();
            }
            // The reload starts whether or not an insert was queued. AsyncTask.execute runs tasks
            // one at a time on a serial executor, so this query runs after the insert's background
            // work.
            LoadPlacesTask loadPlacesTask = new LoadPlacesTask();//ExecuteSQL
            loadPlacesTask.execute();
        });
    }

    /**
     * Closes the connection opened in onCreate, if one was opened.
     */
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

    /**
     * The screen starts in add mode with only the add item visible. The edit icon on a list row
     * later switches the menu to edit and delete.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_opertion, menu);
        optionsMenu = menu;

        MenuItem menu_edit = menu.findItem(R.id.action_edit);
        menu_edit.setVisible(false);

        MenuItem menu_search = menu.findItem(R.id.action_search);
        menu_search.setVisible(false);

        MenuItem menu_delete = menu.findItem(R.id.action_delete);
        menu_delete.setVisible(false);

        MenuItem menu_view = menu.findItem(R.id.action_view);
        menu_view.setVisible(false);

        MenuItem menu_add = menu.findItem(R.id.action_add);
        menu_add.setVisible(true);

        return true;
    }

    /**
     * Dispatches on which spinner fired. The two upper spinners record their id and start a load
     * for the next spinner down; the bottom one only records selectedCityId.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.contryspiner:

                // Rows are the HashMaps built by LoadCountriesTask, so the key read here must be
                // the one put there.
                HashMap<String, String> countryMap = (HashMap<String, String>) countriesAdapter.getItem(position);
                // Integer.decode reads a leading zero as octal, so a value of "010" would give 8;
                // the ids are read as plain decimal digits.
                selectedCountryId = Integer.decode(countryMap.get("contryID"));
                // The id must be set before the task is created, because LoadCitiesTask builds its
                // query from selectedCountryId in a field initializer.
                LoadCitiesTask citiesTask = new LoadCitiesTask();
                citiesTask.execute();
                break;

            case R.id.cityallSpinner:

                HashMap<String, String> cityMap = (HashMap<String, String>) countryCitiesAdapter.getItem(position);
                // Set before LoadSubCitiesTask is created, for the same reason: that task builds
                // its query from selectedAllCityId when constructed.
                selectedAllCityId = Integer.decode(cityMap.get("citiesid"));
                LoadSubCitiesTask loadSubCitiesTask = new LoadSubCitiesTask();
                loadSubCitiesTask.execute();


                break;
            case R.id.citySpinner:
                HashMap<String, String> subcityMap = (HashMap<String, String>) citiesAdapter.getItem(position);
                // This is the city id that InsertPlaceTask requires to be non-zero and stores as
                // cities_id.
                selectedCityId = Integer.decode(subcityMap.get("cityid"));
                break;
        }

    }

    /**
     * Leaves the previously recorded ids unchanged when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            finish();
            // Applies the custom close transition to the finish just requested.
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        } else if (id == R.id.action_edit) {

            // UpdatePlaceTask copies the text fields in its constructor, so it must be created
            // before clearInputs empties them below.
            UpdatePlaceTask updatePlaceTask = new UpdatePlaceTask();// this is the Asynctask, which is used to process in background to reduce load on app process
            updatePlaceTask.execute();

            // Returns the menu to add mode once the edit has been queued.
            MenuItem menu_edit = optionsMenu.findItem(R.id.action_edit);
            menu_edit.setVisible(false);
            MenuItem menu_delete = optionsMenu.findItem(R.id.action_delete);
            menu_delete.setVisible(false);
            MenuItem menu_add = optionsMenu.findItem(R.id.action_add);
            menu_add.setVisible(true);

            // Queued behind the update on the serial executor, so the list shows the edited row.
            LoadPlacesTask loadPlacesTask = new LoadPlacesTask();//ExecuteSQL
            loadPlacesTask.execute();

            clearInputs();

            return true;
        } else if (id == R.id.action_delete) {


            // Only the dialog opens here; the delete itself waits for Yes, while the menu reset,
            // the reload and the clearing below run at once.
            showDeleteConfirmDialog();

            MenuItem menu_edit = optionsMenu.findItem(R.id.action_edit);
            menu_edit.setVisible(false);
            MenuItem menu_delete = optionsMenu.findItem(R.id.action_delete);
            menu_delete.setVisible(false);
            MenuItem menu_add = optionsMenu.findItem(R.id.action_add);
            menu_add.setVisible(true);

            LoadPlacesTask loadPlacesTask = new LoadPlacesTask();//ExecuteSQL
            loadPlacesTask.execute();

            clearInputs();

            return true;
        } else if (id == R.id.action_add) {

            // Built before clearInputs runs, so the task captures the values that were typed.
            InsertPlaceTask insertPlaceTask = new InsertPlaceTask();// this is the Asynctask, which is used to process in background to reduce load on app process
            insertPlaceTask.execute();

            // Hides add after inserting; the edit and delete actions make it visible again.
            MenuItem menu_add = optionsMenu.findItem(R.id.action_add);
            menu_add.setVisible(false);

            LoadPlacesTask loadPlacesTask = new LoadPlacesTask();//ExecuteSQL
            loadPlacesTask.execute();

            clearInputs();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every start, so coming back to the screen checks the connection again and reloads
     * countries and places.
     */
    @Override
    public void onStart() {
        super.onStart();

        //Connect on DataBase
        ConnectionCheckTask startConnection = new ConnectionCheckTask();
        startConnection.execute();
    }

    /**
     * Empties only the text fields; placeId and the spinner ids keep their values.
     */
    public void clearInputs() {
        placeNameEdit.setText("");
        passwordEdit.setText("");
        addressEdit.setText("");
    }

    //Adapter.
    public class PlaceAdapter extends BaseAdapter {

        /**
         * The same list object that was passed in. LoadPlacesTask assigns a fresh list to the
         * activity field rather than changing this one, so the adapter keeps showing its own rows
         * until it is replaced.
         */
        public List<ClientItem> places;
        /**
         * Snapshot of the rows taken at construction.
         */
        ArrayList<ClientItem> placesCopy;

        private PlaceAdapter(List<ClientItem> places, Context context) {
            this.places = places;
            placesCopy = new ArrayList<>();
            placesCopy.addAll(this.places);
        }


        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ClientItem; code that needs the row reads it
            // from places.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Caches a row's views in the row's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView nameView;
            TextView detailsView;
            TextView cityView;
            TextView deleteView;
            TextView editView;
        }


        /**
         * Inflates a card only when the ListView has no view to recycle, and otherwise reuses the
         * holder stored in the tag. Listeners are attached again on each call so they capture the
         * current position.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            PlaceAdapter.ViewHolder viewHolder;
            try {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.get_office_card, parent, false);
                    viewHolder = new PlaceAdapter.ViewHolder();
                    viewHolder.nameView = (TextView) view.findViewById(R.id.tx_1);
                    viewHolder.detailsView = (TextView) view.findViewById(R.id.tx_2);
                    viewHolder.cityView = (TextView) view.findViewById(R.id.tx_3);
                    viewHolder.deleteView = (TextView) view.findViewById(R.id.txadd1);
                    viewHolder.editView = (TextView) view.findViewById(R.id.txadd2);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (PlaceAdapter.ViewHolder) view.getTag();
                }

                // The name shows "Place_Name  :-   Place_Disc" and the details show "address \n
                // creation number", as composed by LoadPlacesTask.
                viewHolder.nameView.setText(places.get(position).getName());
                viewHolder.detailsView.setText(places.get(position).getDetails());
                viewHolder.cityView.setText(places.get(position).getCity());
                viewHolder.equals(places.get(position).getId());
                // Deletes right away, without the confirmation dialog used by the menu's delete
                // action; on success DeletePlaceTask reloads the list.
                viewHolder.deleteView.setOnClickListener(view1 -> {
                    placeId = Integer.decode(places.get(position).getId());
                    DeletePlaceTask delete = new DeletePlaceTask();//ExecuteSQL
                    delete.execute();
                });
                // Selecting an office puts its data in the fields and switches the menu to edit/delete.
                viewHolder.editView.setOnClickListener(view1 -> {
                    placeId = Integer.decode(places.get(position).getId());
                    // Splits the composed name back apart with a limit of 2. For example, "North
                    // Office  :-   xk9" gives "North Office" and "xk9"; the second part is
                    // Place_Disc, which goes into the password field.
                    String[] nameAndDisc = places.get(position).getName().split("  :-   ", 2);
                    placeNameEdit.setText(nameAndDisc[0]);
                    passwordEdit.setText(nameAndDisc[1]);
                    // Keeps the text before the first " \n ", so "12 Main St \n 120345" gives "12
                    // Main St" and drops the creation number.
                    addressEdit.setText(places.get(position).getDetails().split(" \n ")[0]);
                    optionsMenu.findItem(R.id.action_add).setVisible(false);
                    optionsMenu.findItem(R.id.action_edit).setVisible(true);
                    optionsMenu.findItem(R.id.action_delete).setVisible(true);
                });

            } catch (NullPointerException ex) {
                ex.getMessage();
            }
            return view;
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class LoadPlacesTask extends AsyncTask<String, String, String> {
        /**
         * Default error text. It is replaced by "Data Found" or a stack trace, although
         * onPostExecute does not display it.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * Built when the task is constructed, from the activity's userAppId; the view must expose
         * every column read by name below.
         */
        String query = "select * from V_AND_Place where User_App_ID  = '" + userAppId + "'";
        private boolean success = false;

        @Override
        protected String doInBackground(String... strings) {
            // Assigns a new list to the activity's field rather than clearing the old one, so the
            // adapter currently shown keeps its own list until onPostExecute replaces it.
            places = new ArrayList<>();
            try {
                if (connection != null) {// Connect to database check
                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query);//Statment to be executed

                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // Each row becomes one ClientItem: name and disc joined by "  :-
                                // ", address and creation number joined by " \n ", then the city
                                // name and Place_ID. PlaceAdapter splits on these same separators.
                                // A row that throws is skipped on its own without stopping the
                                // loop.
                                places.add(new ClientItem(resultSet.getString("Place_Name") + "  :-   " + resultSet.getString("Place_Disc"), resultSet.getString("Place_Address_Disc") + " \n " + resultSet.getString("Place_Num_Creation"), resultSet.getString("cities_name"), resultSet.getString("Place_ID")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        statement.close();// close the SQL statement
                        message = "Data Found";
                        success = true;

                    } else {
                        message = "No Data found!";
                        success = false;
                    }
                } else {
                    // No connection leaves the default error message in place.
                    success = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                // The full stack trace text becomes the message.
                message = errors.toString();
                success = false;
            }
            return message;
        }


        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String result) {
            // On failure the list keeps its previous adapter and rows.
            if (success) {
                try {
                    //Setting Values Over the places adapter
                    placesAdapter = new PlaceAdapter(places, context);
                    //Put values on the places list
                    placesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    placesList.setAdapter(placesAdapter);

                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class InsertPlaceTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;
        /**
         * These field initializers read the text boxes when the task is constructed on the UI
         * thread, so clearing the inputs afterwards does not change what gets inserted.
         */
        String name = placeNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();

        @Override
        protected String doInBackground(Void... params) {
            // Unlike the save button's check, address may be empty here, but a sub-city must be
            // chosen (selectedCityId non-zero).
            if (!name.isEmpty() && !password.isEmpty() && selectedCityId != 0) {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        Calendar calendar = Calendar.getInstance();

                        // Formats to the minute with Locale.US, so the digits stay ASCII whatever
                        // the device's locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

                        String TimeCreation = simpleDateFormat.format(calendar.getTime());

                        // The creation number is the user id, a literal "0", then the city id as
                        // text; for example, user 12 and city 345 give "120345".
                        String creationNumber = userAppId + "0" + selectedCityId;
                        String sql = "INSERT INTO Place (Place_Name,Place_Disc,Place_Address_Disc,cities_id,Place_Num_Creation,Place_Creation,User_App_ID)VALUES(?,?,?,?,?,?,?);";

                        PreparedStatement preparedStatement = connection.prepareStatement(sql);
                        preparedStatement.setString(1, name);
                        preparedStatement.setString(2, password);
                        preparedStatement.setString(3, address);
                        // Every parameter is bound as a string, including the numeric ids.
                        preparedStatement.setString(4, String.valueOf(selectedCityId));
                        preparedStatement.setString(5, creationNumber);
                        preparedStatement.setString(6, TimeCreation);
                        preparedStatement.setString(7, String.valueOf(userAppId));
                        statement = preparedStatement;

                        int rows = preparedStatement.executeUpdate();
                        // executeUpdate returns the number of affected rows, so 0 means nothing
                        // was inserted.
                        if (rows > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    success = false;
                    message = "Invalid!";
                }

            } else {
                message = "يجب ادخال المحافظة و المدينة ... ";
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            }
            return message;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (success) {
            }
            // The message is shown whether or not the insert succeeded.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Only inspects the connection field set in onCreate; it opens nothing itself.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "Avosmis plus ...";
                    success = true;
                }
            } catch (Exception ex) {
                success = false;
            }
            // Returns null; onPostExecute reads the message and success fields instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            // Countries and places load only when a connection exists. The country spinner then
            // drives the city loads through onItemSelected.
            if (success) {
                LoadCountriesTask loadCountriesTask = new LoadCountriesTask();

                loadCountriesTask.execute();

                LoadPlacesTask loadPlacesTask = new LoadPlacesTask();//ExecuteSQL
                loadPlacesTask.execute();

            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadCountriesTask extends AsyncTask<Void, String, String> {
        /**
         * Created in onPreExecute, which AsyncTask runs on the UI thread before doInBackground, so
         * the list exists when rows are added.
         */
        List<Map<String, String>> countries = null;
        Boolean success = false;
        /**
         * Each row of this query supplies cities_id and cities_name for the country spinner.
         */
        String query = "select * from Get_Country where ContryID  = '0'";


        @Override
        protected String doInBackground(Void... params) {

            if (connection != null) {
                try {

                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query); // Create and execute an SQL statement that returns some data.

                    while (resultSet.next()) {
                        Map<String, String> dataItem = new HashMap<>();
                        // Stored under "contryID", the key onItemSelected reads for the country
                        // spinner.
                        dataItem.put("contryID", resultSet.getString("cities_id"));
                        dataItem.put("clientsname", resultSet.getString("cities_name"));
                        countries.add(dataItem);

                    }
                    String[] from = {"clientsname"};
                    int[] to = {R.id.tx_eg_a_name};
                    // Built off the UI thread and attached to the spinner in onPostExecute.
                    countriesAdapter = new SimpleAdapter(context, countries, R.layout.lawes_main_card_01, from, to);
                    statement.close();

                } catch (SQLException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            countries = new ArrayList<>();
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Attached even when the load threw, in which case countriesAdapter is either null or
            // left over from an earlier run.
            countrySpinner.setAdapter(countriesAdapter);
            if (success) {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadCitiesTask extends AsyncTask<Void, String, String> {
        /**
         * Created in onPreExecute before doInBackground fills it.
         */
        List<Map<String, String>> cities = null;
        Boolean success = false;
        /**
         * Captures selectedCountryId when the task is constructed, so it lists the cities whose
         * upperid is the chosen country.
         */
        String query = "select * from cities where upperid  = '" + selectedCountryId + "'";

        @Override
        protected String doInBackground(Void... params) {

            if (connection != null) {
                try {

                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query); // Create and execute an SQL statement that returns some data.

                    while (resultSet.next()) {
                        Map<String, String> dataItem = new HashMap<>();
                        // Key "citiesid" is what onItemSelected reads from allCitiesSpinner rows.
                        dataItem.put("citiesid", resultSet.getString("cities_id"));
                        dataItem.put("clientsname", resultSet.getString("cities_name"));
                        cities.add(dataItem);

                    }
                    String[] from = {"clientsname"};
                    int[] to = {R.id.tx_eg_a_name};
                    countryCitiesAdapter = new SimpleAdapter(context, cities, R.layout.lawes_main_card_01, from, to);
                    statement.close();

                } catch (SQLException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            cities = new ArrayList<>();
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Attaching an adapter with rows makes the spinner select its first row, which starts
            // LoadSubCitiesTask.
            allCitiesSpinner.setAdapter(countryCitiesAdapter);
            if (success) {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadSubCitiesTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> cities = null;
        Boolean success = false;
        /**
         * Same cities table, filtered by the chosen city's id as upperid, so it lists the cities
         * one level further down.
         */
        String query = "select * from cities where upperid  = '" + selectedAllCityId + "'";

        @Override
        protected String doInBackground(Void... params) {
            if (connection != null) {
                try {

                    Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query); // Create and execute an SQL statement that returns some data.

                    while (resultSet.next()) {
                        Map<String, String> dataItem = new HashMap<>();
                        // Key "cityid" is what onItemSelected turns into selectedCityId.
                        dataItem.put("cityid", resultSet.getString("cities_id"));
                        dataItem.put("clientsname", resultSet.getString("cities_name"));
                        cities.add(dataItem);

                    }
                    String[] from = {"clientsname"};
                    int[] to = {R.id.tx_eg_a_name};
                    citiesAdapter = new SimpleAdapter(context, cities, R.layout.lawes_main_card_01, from, to);
                    statement.close();

                } catch (SQLException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            cities = new ArrayList<>();
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Attaching the adapter selects the first row, so selectedCityId gets a value even if
            // the user never touches this spinner.
            citySpinner.setAdapter(citiesAdapter);
            if (success) {
            }
        }
    }

    /**
     * Soft-deletes by setting Files_Delete on the row instead of removing it, matching on both
     * placeId and userAppId so that only this user's place can change.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeletePlaceTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;


        @Override
        protected String doInBackground(Void... params) {
            // A placeId of 0 means no row has been picked from the list yet.
            if (placeId == 0) {
                message = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            } else {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        String sql = "UPDATE Place SET  Files_Delete = '15'" +
                                "WHERE Place_ID  = '" + placeId + "'" +
                                "and User_App_ID  = '" + userAppId + "'";

                        statement = connection.createStatement();

                        // A count of 0 means no row matched this place and user.
                        if (statement.executeUpdate(sql) > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }

                } catch (Exception ignored) {
                    success = false;
                    message = "Invalid!";
                }
            }
            return message;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            // Reloads the list only when a row was changed.
            if (success) {
                LoadPlacesTask loadPlacesTask = new LoadPlacesTask();//ExecuteSQL
                loadPlacesTask.execute();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class UpdatePlaceTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;
        /**
         * Copied from the text boxes when the task is constructed, before the caller clears them.
         */
        String name = placeNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();


        @Override
        protected String doInBackground(Void... params) {
            // Needs all three fields plus a place chosen through a row's edit icon.
            if (!password.isEmpty() && !name.isEmpty() && !address.isEmpty() && placeId != 0) {
                try {
                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // Overwrites name, disc (taken from the password field) and address; the
                        // city and creation number stay unchanged.
                        String sql = "UPDATE Place SET  Place_Name = ? ,Place_Disc = ? ,Place_Address_Disc = ? " +
                                "WHERE Place_ID  = ? " +
                                "and User_App_ID  = ?";

                        PreparedStatement preparedStatement = connection.prepareStatement(sql);
                        preparedStatement.setString(1, name);
                        preparedStatement.setString(2, password);
                        preparedStatement.setString(3, address);
                        preparedStatement.setString(4, String.valueOf(placeId));
                        preparedStatement.setString(5, String.valueOf(userAppId));
                        statement = preparedStatement;

                        // A count of 0 means no row matched this place and user, and the message
                        // stays "Invalid!".
                        int rows = preparedStatement.executeUpdate();
                        if (rows > 0) {
                            message = "successful";
                            success = true;

                            preparedStatement.close();
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                    }
                    if (resultSet != null) {
                        resultSet.close();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    success = false;
                    message = "Invalid!";
                }
            } else {
                message = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            }
            return message;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (success) {

                // Only success is reported here; other outcomes show no message from
                // onPostExecute.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

}

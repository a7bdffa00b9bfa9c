/*
 * Shows the employees of one place for the signed-in user, read over a JDBC connection from a
 * database view. Each card can open a data screen for the employee, switch the employee's status
 * between 1 and 2, send an invitation text, or move the employee to another place. onCreate opens
 * the shared connection only when NetworkChecker reports a network, reads userID, PlaceID and
 * PlaceName from the launching intent, and starts CheckConnectionTask, whose onPostExecute starts
 * LoadEmpsTask when the connection is non-null. Click handlers write the target employee into
 * empId before starting a task, and the update tasks read it on their background thread.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class My_Emps extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    // context
    final Context context = this;

    /**
     * Written by LoadPlacesTask with the rows of the places query, then read in its loop.
     */
    ResultSet resultSet;
    /**
     * Opened once in onCreate and left null when there is no network. Every task reaches the
     * database through this one field, and onDestroy closes it.
     */
    Connection connection;
    /**
     * Anchor view for every Snackbar the activity and its tasks show.
     */
    private CoordinatorLayout coordinatorLayout;

    /**
     * Stays null until the first successful employee load, so the search listener has to check it
     * before filtering.
     */
    EmpAdapter empAdapter;
    ListView listView;

    /**
     * Shared spinner dialog built in onCreate. ActivateEmpTask, TransferEmpTask and
     * DeactivateEmpTask show it before their update and hide it afterwards. LoadEmpsTask uses its
     * own dialog instead.
     */
    ProgressDialog progressDialog;
    /**
     * Assigned only when the transfer dialog is shown. LoadPlacesTask later sets its adapter.
     */
    Spinner placesSpinner;

    /**
     * Built on the background thread by LoadPlacesTask. Each item is a map whose "UnionsID" key
     * holds the Place_ID and whose "UnionsName" key holds the Place_Name, both as strings.
     */
    SimpleAdapter placesAdapter;

    String titleText;
    /**
     * userId, placeId and placeName come from the launching intent's extras. A missing int extra
     * reads as 0.
     */
    int userId;
    int placeId;
    String placeName;
    /**
     * Scratch values that getView rewrites for every row it binds. The status click handler also
     * rewrites statusCode.
     */
    String statusMessage;
    int statusCode;

    /**
     * Employee targeted by the next activate, deactivate or transfer task, or passed to the data
     * screen. Handlers must set it before they execute a task.
     */
    int empId;
    String personName;

    // place chosen in the transfer dialog
    int newPlaceId;


    /**
     * Replaced by the freshly loaded list when LoadEmpsTask succeeds. The adapter shares this same
     * list object, so filtering changes it too.
     */
    private ArrayList<EmployeeRecord> employees;


    /**
     * Sends the text as a plain-text ACTION_SEND restricted to one fixed package, so no chooser
     * appears.
     */
    protected void shareOnMessenger(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // Make sure it does NOT open in the stock Facebook app!
        intent.setPackage("com.facebook.orca");
        // When that package is not installed, startActivity throws ActivityNotFoundException and
        // the user sees a toast instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Please install facebook messenger.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The activity's own spinner callbacks do nothing. The places spinner reports to PlaceDialog's
     * listener instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Transfer dialog for moving the employee in empId to another place. Its spinner listener
     * stores the chosen place in newPlaceId, which TransferEmpTask reads.
     */
    public class PlaceDialog implements AdapterView.OnItemSelectedListener {

        /**
         * Shows the dialog built from the custom layout. The cancel button only closes it, while
         * OK starts the transfer, closes the dialog and reloads the list.
         */
        public void showAddPlaceDialog(final AppCompatActivity activity) {

            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be cancelled, so only its two buttons close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_add_place);

                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Stored in the activity field so that LoadPlacesTask's onPostExecute can attach
                // the places adapter once the query finishes.
                placesSpinner = dialog.findViewById(R.id.issuesmainSpinner);
                placesSpinner.setOnItemSelectedListener(this);

                final TextView dialogButton = dialog.findViewById(R.id.txa);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                    }
                });
                final TextView dialogButtonOK = dialog.findViewById(R.id.txb);

                dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // TransferEmpTask reads empId and newPlaceId when it runs on its
                        // background thread, not when it is created.
                        new TransferEmpTask().execute();
                        dialog.cancel();
                        new LoadEmpsTask().execute("");
                    }
                });

                dialog.show();
            } catch (NullPointerException e) {
                // findViewById returns null for an id missing from the layout. The resulting
                // NullPointerException lands here and shows a short toast.
                e.getMessage();
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The selected item is one of the maps LoadPlacesTask built. Its "UnionsID" value is
            // the place id as text.
            HashMap map = (HashMap) placesAdapter.getItem(position);
            // Integer.decode reads decimal unless the text has a 0x, # or leading-zero prefix. For
            // example, "12" gives 12, but "010" gives 8 as octal.
            newPlaceId = Integer.decode((String) map.get("UnionsID"));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    /**
     * Loads the employee rows for userId and placeId into a new list and installs them in the list
     * view. Each execution builds its own query and its own row list when it is created.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadEmpsTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean loaded = false;
        /**
         * The query is built from userId and placeId at construction time and keeps only rows
         * whose UserStutas is 0, 1 or 2.
         */
        String query = "select * from V_AND_Emp_Data where User_AppID = '" + userId + "' and Place_ID = '" + placeId + "' and UserStutas in ( 0 , 1 , 2)";
        /**
         * Collected on the background thread and handed to the UI only in onPostExecute.
         */
        private final ArrayList<EmployeeRecord> rows = new ArrayList<EmployeeRecord>();

        @Override
        protected String doInBackground(String... params) {
            try {
                if (connection == null) {
                    loaded = false;
                } else {
                    Statement statement = connection.createStatement();
                    ResultSet rs = statement.executeQuery(query);
                    if (rs != null) {
                        while (rs.next()) {
                            try {

                                // Builds one card record. The second and third values are display
                                // labels with a prefix, while the last two repeat the raw user
                                // name and password for the invitation text.
                                EmployeeRecord employee = new EmployeeRecord(
                                        //صفحة الموظفين
                                        rs.getString("Person_Name")
                                        , "أسم المستخدم : -" + rs.getString("User_App_Name")
                                        , "كلمة المرور : -" + rs.getString("User_App_Password")
                                        , rs.getString("ChackPlace")
                                        , rs.getString("User_App_ID")
                                        , rs.getString("UserStutas")
                                        , rs.getString("PersonPlace")
                                        , rs.getString("User_App_Name")
                                        , rs.getString("User_App_Password")
                                );
                                // A row whose read or construction throws is skipped with a
                                // printed stack trace, and the loop continues with the next row.
                                rows.add(employee);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        statement.cancel();
                        resultMessage = "Data found!";
                        loaded = true;
                    } else {
                        resultMessage = "No Data found!";
                        loaded = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                resultMessage = sw.toString();
                loaded = false;
            }
            return resultMessage;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // When loaded is false, for example with a null connection or a query exception, the
            // current list and adapter stay as they were.
            if (loaded) {
                try {
                    // A new adapter over the new list replaces the old one, so any earlier search
                    // filter is dropped.
                    employees = rows;
                    empAdapter = new EmpAdapter(employees, context);
                    // The list view is set to CHOICE_MODE_MULTIPLE before the adapter is attached.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(empAdapter);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * items is the same list object the adapter was given. itemsCopy is a snapshot of it taken
     * once in the constructor, and filter rebuilds items from that snapshot.
     */
    public class EmpAdapter extends BaseAdapter {
        public Context context;

        public List<EmployeeRecord> items;

        /**
         * Filled once and left unchanged afterwards, so filtering can always restore rows that an
         * earlier filter removed.
         */
        ArrayList<EmployeeRecord> itemsCopy;

        /**
         * The constructor keeps a reference to the caller's list rather than copying it, so
         * changes made by filter are seen through that list as well.
         */
        private EmpAdapter(List<EmployeeRecord> items, Context context) {
            this.items = items;
            this.context = context;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(items);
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

        // Keeps the employees whose name holds the text (all of them for an empty text).
        public void filter(String text) {
            // Clears the shared list in place and then refills it from the snapshot. Names are
            // matched case-sensitively with String.contains.
            items.clear();
            for (EmployeeRecord item : itemsCopy) {
                // A record with a null name is dropped even for an empty text. For example, with
                // names Ali, Omar and null, filter("Al") leaves Ali, and filter("") leaves Ali and
                // Omar.
                if (item.getPersonName() != null && item.getPersonName().contains(text)) {
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }

        public class ViewHolder {
            TextView nameText, userNameText, checkPlaceText, placeText, addDataButton, statusText, whatsappButton, facebookButton, activeButton;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Uses the view-holder pattern: a row layout is inflated once, and its holder is kept
            // in the view's tag for later reuse.
            ViewHolder holder = null;

            // A recycled row still carries the visibility and listeners from its previous item.
            // That is why every call below sets the texts and listeners again.
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(R.layout.emp_card_01, parent, false);
                holder = new ViewHolder();

                holder.nameText = (TextView) convertView.findViewById(R.id.tx_1);
                holder.userNameText = (TextView) convertView.findViewById(R.id.tx_2);
                holder.checkPlaceText = (TextView) convertView.findViewById(R.id.tx_3);
                holder.placeText = (TextView) convertView.findViewById(R.id.tx_4);
                holder.addDataButton = (TextView) convertView.findViewById(R.id.txa);
                holder.statusText = (TextView) convertView.findViewById(R.id.txb);
                holder.whatsappButton = (TextView) convertView.findViewById(R.id.tx_wahtsapp);
                holder.facebookButton = (TextView) convertView.findViewById(R.id.tx_facebook);
                holder.activeButton = (TextView) convertView.findViewById(R.id.tx_active);

                convertView.setTag(holder);

            } else {
                // The tag was set when this row view was first inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            // The name, the user-name label, the password label and the check place go into the
            // four text views, in that order.
            holder.nameText.setText(items.get(position).getPersonName());
            holder.userNameText.setText(items.get(position).getUserNameLabel());
            holder.checkPlaceText.setText(items.get(position).getPasswordLabel());
            holder.placeText.setText(items.get(position).getCheckPlace());

            holder.equals(items.get(position).getEmpId());
            holder.equals(items.get(position).getUserStatus());
            holder.equals(items.get(position).getPersonPlace());

            holder.equals(items.get(position).getUserName());
            holder.equals(items.get(position).getUserPassword());


            // The status and person-place strings must be integers, or decode throws while the row
            // is being bound.
            statusCode = Integer.decode(items.get(position).getUserStatus());

            int personPlace = Integer.decode(items.get(position).getPersonPlace());

            String workplcae = items.get(position).getCheckPlace();

            // Status 1 shows the leave text with the record's own check place and makes both share
            // buttons visible. Status 2 shows the activation text with the activity's placeName
            // and hides the share buttons. Any other status clears the text and hides the share
            // buttons.
            if (statusCode == 1) {
                statusMessage = "خروج من " + workplcae;
                holder.whatsappButton.setVisibility(View.VISIBLE);
                holder.facebookButton.setVisibility(View.VISIBLE);
                holder.activeButton.setVisibility(View.VISIBLE);

            } else if (statusCode == 2) {
                // Uses placeName from the intent, not the record's place.
                statusMessage = "تفعيل لـ : " + placeName;
                holder.whatsappButton.setVisibility(View.INVISIBLE);
                holder.facebookButton.setVisibility(View.INVISIBLE);
                holder.activeButton.setVisibility(View.VISIBLE);
            } else {
                statusMessage = "";
                holder.whatsappButton.setVisibility(View.INVISIBLE);
                holder.facebookButton.setVisibility(View.INVISIBLE);
            }


            // This check runs after the status branch and overrides it. For example, status 2 with
            // personPlace 1 ends with the active button hidden, while personPlace 3 shows it. A
            // value below 1 keeps whatever the status branch set.
            if (personPlace == 1) {
                holder.activeButton.setVisibility(View.INVISIBLE);
            } else if (personPlace > 1) {
                holder.activeButton.setVisibility(View.VISIBLE);
            }


            // Opens Add_Data_To_Emp for this row's employee. The extras are the user id, the
            // decoded employee id and the person's name.
            holder.addDataButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // position is captured when the row is bound, so after a filter it
                            // indexes the filtered list.
                            empId = Integer.decode(items.get(position).getEmpId());
                            personName = items.get(position).getPersonName();

                            Intent intent = new Intent(getApplicationContext(), Add_Data_To_Emp.class);
                            intent.putExtra("userID", userId);
                            intent.putExtra("Emp_ID", empId);
                            intent.putExtra("PersonNames", personName);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                        }
                    }
            );

            holder.statusText.setText(statusMessage);

            // Switches the employee's status. Status 1 runs DeactivateEmpTask, which writes 2, and
            // status 2 runs ActivateEmpTask, which writes 1. Any other status starts no update,
            // but the snackbar and reload still happen.
            holder.statusText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            empId = Integer.decode(items.get(position).getEmpId());
                            statusCode = Integer.decode(items.get(position).getUserStatus());
                            personName = items.get(position).getPersonName();

                            // empId is set before execute because the task reads the field on its
                            // background thread.
                            if (statusCode == 1) {
                                empId = Integer.decode(items.get(position).getEmpId());
                                new DeactivateEmpTask().execute();
                            } else if (statusCode == 2) {
                                empId = Integer.decode(items.get(position).getEmpId());
                                new ActivateEmpTask().execute();
                            }

                            // The Snackbar and the reload are started right after the update is
                            // queued.
                            Snackbar.make(coordinatorLayout, titleText + ": " + personName, Snackbar.LENGTH_LONG).show();
                            new LoadEmpsTask().execute("");
                        }
                    }
            );

            // Sends the invitation text to one fixed package through a chooser. The text includes
            // the person's name, check place, raw user name and raw password.
            holder.whatsappButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String message =
                                    "مرحبا... \n"
                                            + "الاستاذ :   " + items.get(position).getPersonName() + "\n"
                                            + "ادعوكم ...\n"
                                            + "للعمل فى مكتب :   " + items.get(position).getCheckPlace() + "\n"
                                            + "ضمن محامين المكتب للعمل على التطبيق افوسميس بلس لادارة مكتب محاماه \n"
                                            + "الموجود على متجر بلاى \n"
                                            + "اسم المستخدم ( كود التفعيل): \n" + items.get(position).getUserName() + "\n"
                                            + "كلمة المرور :  \n" + items.get(position).getUserPassword() + "\n"
                                            + "وأستفيد بالموسوعة القانونية الموجودة مع امكانية ادارة ملفات المكتب سويا\n"
                                            + "للعلم الحساب خاصتكم مجاني دوما خلال فترة عملكم بالمكتب \n"
                                            + "لينك التطبيق على متجر بلاى \n"
                                            + "http://play.google.com/store/apps/details?id=com.pelvitix.nas"+"\n"
                                            + "معنا نرتقى سويا..";

                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, which skips the share and shows an install toast.
                            PackageManager pm = getPackageManager();
                            try {

                                Intent waIntent = new Intent(Intent.ACTION_SEND);
                                waIntent.setType("text/plain");

                                //Check if this application is installed
                                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                                waIntent.setPackage("com.whatsapp");

                                waIntent.putExtra(Intent.EXTRA_TEXT, message);

                                // Wrapping the intent in createChooser still shows a chooser, even
                                // though the intent is limited to one package.
                                startActivity(Intent.createChooser(waIntent, "Share with"));

                            } catch (PackageManager.NameNotFoundException e) {
                                Toast.makeText(EmpAdapter.this.context, "Please install WhatApp.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );

            // Builds the same invitation text as the button above and hands it to
            // shareOnMessenger.
            holder.facebookButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String message =
                                    "مرحبا... \n"
                                            + "الاستاذ :   " + items.get(position).getPersonName() + "\n"
                                            + "ادعوكم ...\n"
                                            + "للعمل فى مكتب :   " + items.get(position).getCheckPlace() + "\n"
                                            + "ضمن محامين المكتب للعمل على التطبيق افوسميس بلس لادارة مكتب محاماه \n"
                                            + "الموجود على متجر بلاى \n"
                                            + "اسم المستخدم ( كود التفعيل): \n" + items.get(position).getUserName() + "\n"
                                            + "كلمة المرور :  \n" + items.get(position).getUserPassword() + "\n"
                                            + "وأستفيد بالموسوعة القانونية الموجودة مع امكانية ادارة ملفات المكتب سويا\n"
                                            + "للعلم الحساب خاصتكم مجاني دوما خلال فترة عملكم بالمكتب \n"
                                            + "لينك التطبيق على متجر بلاى \n"
                                            + "http://play.google.com/store/apps/details?id=com.pelvitix.nas"+"\n"
                                            + "معنا نرتقى سويا..";

                            shareOnMessenger(message);
                        }
                    }
            );

            // Starts the transfer flow for this employee by loading the places and showing the
            // dialog.
            holder.activeButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            empId = Integer.decode(items.get(position).getEmpId());
                            // The task's onPostExecute is posted to the main thread, so it cannot
                            // run before this click handler returns. By then showAddPlaceDialog
                            // has already assigned placesSpinner.
                            new LoadPlacesTask().execute();
                            PlaceDialog dialog = new PlaceDialog();
                            dialog.showAddPlaceDialog(My_Emps.this);
                        }
                    }
            );

            return convertView;
        }
    }


    /**
     * Fills placesAdapter with the places linked to userId, then attaches it to the transfer
     * dialog's spinner.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadPlacesTask extends AsyncTask<Void, String, String> {
        /**
         * The query is fixed when the task is created, from the userId value at that moment.
         */
        String query = "select * from Get_My_Places where User_App_ID  = '" + userId + "'";
        List<Map<String, String>> places = null;
        Boolean success = false;

        @Override
        protected void onPreExecute() {
            // A new list is created for each execution on the main thread, before the background
            // work starts.
            places = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                Statement statement = connection.createStatement();
                // The result is stored in the shared activity field rather than in a local
                // variable.
                resultSet = statement.executeQuery(query);

                while (resultSet.next()) {

                    Map<String, String> datanum = new HashMap<String, String>();

                    datanum.put("UnionsID", resultSet.getString("Place_ID"));
                    datanum.put("UnionsName", resultSet.getString("Place_Name"));
                    places.add(datanum);

                }
                // Only the place name is shown in each spinner row, in the text view tx_eg_a_name.
                String[] from = {"UnionsName"};

                int[] to = {R.id.tx_eg_a_name};

                // The adapter is built on the background thread and attached only in
                // onPostExecute.
                placesAdapter = new SimpleAdapter(context, places, R.layout.lawes_main_card_01, from, to);
                statement.cancel();

            } catch (SQLException e) {
                // Toasts must run on the main thread, so the SQL error message is posted with
                // runOnUiThread.
                runOnUiThread(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show());

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // If the query failed before the adapter was built, this sets the previous adapter, or
            // null on a first failure.
            placesSpinner.setAdapter(placesAdapter);

            if (success) {

            }
        }
    }


    /**
     * Sets User_Stutas to 1 for the employee in empId at placeId, after the shared progress dialog
     * is shown.
     */
    @SuppressLint("StaticFieldLeak")
    public class ActivateEmpTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // placeId is 0 when the launching intent lacked a PlaceID extra. In that case no
            // update is sent and a Snackbar is posted to the main thread.
            if (placeId == 0) {
                message = "يجب ادخال البيانات ... ";
                runOnUiThread(() -> Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show());
            } else {

                try {

                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // Matches on both Emp_ID and Place_ID, so only the employee's row for this
                        // place changes.
                        String query = "UPDATE Person_place SET  User_Stutas     = '1'"
                                + "WHERE Emp_ID  = '" + empId + "' and Place_ID  = '" + placeId + "'";

                        Statement statement = connection.createStatement();
                        // executeUpdate returns the number of changed rows. Success means at least
                        // one row matched.
                        if (statement.executeUpdate(query) > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                        statement.cancel();
                    }

                } catch (Exception e) {
                    success = false;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // hide keeps the shared dialog object so the next task can show it again.
            progressDialog.hide();

            if (success) {

            }
        }
    }

    /**
     * Moves the employee in empId to newPlaceId and sets User_Stutas to 1 in the same update.
     */
    @SuppressLint("StaticFieldLeak")
    public class TransferEmpTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // newPlaceId stays 0 until the dialog's spinner reports a selection. In that case no
            // update is sent.
            if (newPlaceId == 0) {
                message = "يجب ادخال البيانات ... ";
                runOnUiThread(() -> Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show());
            } else {

                try {

                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // The WHERE clause matches only on Emp_ID, so every Person_place row for
                        // that employee gets the new place.
                        String query = "UPDATE Person_place SET  Place_ID        = '" + newPlaceId + "',"
                                + "User_Stutas     = '1'"
                                + "WHERE Emp_ID  = '" + empId + "'";

                        Statement statement = connection.createStatement();
                        if (statement.executeUpdate(query) > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                        statement.cancel();
                    }

                } catch (Exception e) {
                    success = false;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.hide();

            if (success) {

            }
        }
    }

    /**
     * Sets User_Stutas to 2 for the employee in empId at placeId. Apart from the written value, it
     * follows the same steps as ActivateEmpTask.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeactivateEmpTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Like the activate task, it refuses to run with placeId 0.
            if (placeId == 0) {
                message = "يجب ادخال البيانات ... ";
                runOnUiThread(() -> Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show());
            } else {

                try {

                    if (connection == null) {
                        message = "Check Your Internet Access!";
                    } else {

                        // Matches on both Emp_ID and Place_ID, so only this place's row changes.
                        String query = "UPDATE Person_place SET  User_Stutas     = '2'"
                                + "WHERE Emp_ID  = '" + empId + "' and Place_ID  = '" + placeId + "'";

                        Statement statement = connection.createStatement();
                        if (statement.executeUpdate(query) > 0) {
                            message = "successful";
                            success = true;
                        } else {
                            message = "Invalid!";
                            success = false;
                        }
                        statement.cancel();
                    }

                } catch (Exception e) {
                    success = false;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.hide();

            if (success) {

            }
        }
    }

    /**
     * Checks whether onCreate obtained a connection, shows the result as a Snackbar, and starts
     * the employee load on success.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {

        String message = "";
        Boolean success = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Only the field is tested here. No query is sent to confirm that the database
                // answers.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "avosmis plus ...";
                    success = true;
                }

            } catch (Exception e) {
                success = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();

            if (success) {

                // The load is started from onPostExecute, on the main thread, so it always follows
                // the check.
                new LoadEmpsTask().execute("");
            }
        }
    }


    /**
     * Builds the screen, opens the connection, reads the launch extras and starts the first load.
     * The intent must carry extras, because getExtras returns null without them and the reads
     * below would throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_emps);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        employees = new ArrayList<EmployeeRecord>();

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // If NetworkChecker reports no connection, the connection field stays null. The later
        // tasks then set their no-connection messages or skip the load.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        // A single dialog shared by the three update tasks. It is set up here so it exists before
        // any card can be tapped.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // data from previous activity
        Intent intent = getIntent();
        // getInt returns 0 for a missing key, and 0 for PlaceID makes the activate and deactivate
        // tasks refuse to run.
        userId = intent.getExtras().getInt("userID");
        placeId = intent.getExtras().getInt("PlaceID");
        placeName = intent.getExtras().getString("PlaceName");


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(placeName);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);
        // Started after listView is assigned, because the load that may follow installs its
        // adapter on that view.
        new CheckConnectionTask().execute();

        final FloatingActionButton fab = findViewById(R.id.flp_add);

        // Opens Create_Data_Emp for the same user and place, then finishes this screen, so its
        // onDestroy closes the connection.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Create_Data_Emp.class);
                intent.putExtra("userID", userId);
                intent.putExtra("PlaceID", placeId);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });
    }

    /**
     * Closes the connection opened in onCreate. A close error is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is null when onCreate found no network, so it is closed only when it
        // exists.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the menu, hides the action_view item, and wires the search view to the adapter's
     * filter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sx, menu);
        menu.findItem(R.id.action_view).setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                if (empAdapter == null) {
                    return true; // nothing was loaded (no connection), so there is nothing to filter
                }
                // An empty query restores all named employees and also clears any list-view text
                // filter.
                if (TextUtils.isEmpty(query)) {
                    // Use the clear text filter instead
                    empAdapter.filter("");
                    listView.clearTextFilter();
                } else {
                    // Use the filter method
                    empAdapter.filter(query);
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself. Filtering
                // already happens as the text changes.
                return false;
            }
        });


        return true;
    }


    /**
     * Back finishes the screen with the close animation. super.onKeyDown still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The stopService call is given an intent for this activity's class.
            context.stopService(new Intent(context, My_Emps.class));

            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
        }
        // Back is not consumed here, so the default handling also sees the key.
        return super.onKeyDown(keyCode, e);
    }


    /**
     * Exit finishes the screen with the close animation. Search is consumed so that its action
     * view handles the input.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int resourcesID = item.getItemId();

        if (resourcesID == R.id.action_exit) {

            context.stopService(new Intent(context, My_Emps.class));
            finish();

            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }

        // Returns true with no other action. Typing in the action view drives the filtering
        // through the listener set in onCreateOptionsMenu.
        if (resourcesID == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

}

/*
 * Lists employee records for one user id, reusing the office screen's layout. onCreate reads the
 * user id, gets a connection from DatabaseConnector when NetworkChecker.isConnected allows it, and
 * starts EmpConnectionTask. That task checks only that the connection exists, then starts
 * EmpLoadTask. EmpLoadTask queries the employee view off the main thread and appends each row to
 * employees as a CaseRecord. Its onPostExecute binds EmpAdapter to the list and reports the result
 * and row count in toasts. Both tasks share the connection field, which onDestroy closes. The
 * cards here only display data and register no click handlers.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class My_Office_Emp extends AppCompatActivity
{
    final Context context = this;

    /**
     * EmpLoadTask.doInBackground writes this and its onPostExecute reads it. AsyncTask makes that
     * write visible there.
     */
    boolean dataLoaded = false;
    int userId;
    /**
     * Row count taken from the adapter after loading; it is used only for the count toast.
     */
    int employeeCount;

    Connection connection;
    ProgressDialog progressDialog;

    ListView listView;

    EmpAdapter adapter;
    /**
     * Created with the activity and only appended to, so it relies on EmpLoadTask running once per
     * activity instance.
     */
    ArrayList<CaseRecord> employees = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses the same layout as My_Office, so the toolbar and list view ids match that screen.
        setContentView(R.layout.my_office);

        // The connection is obtained on the main thread. On either failure path it stays null, and
        // the chain stops at EmpConnectionTask.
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


        Bundle intent_Info = getIntent().getExtras();
        assert intent_Info != null;
        // getInt yields 0 if the userID extra is missing, and the query then filters on '0'.
        userId = intent_Info.getInt("userID");
        // Shows the received user id in a long toast.
        Toast.makeText(context, "  zzzzz  " +userId, Toast.LENGTH_LONG).show();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" مكتبى ..");

        toolbar.setSubtitleTextColor(Color.BLUE);

        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);

        // Started after listView is assigned. EmpConnectionTask has no onPreExecute work, so no
        // dialog appears until EmpLoadTask begins.
        new EmpConnectionTask().execute();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Nothing is closed when onCreate got no connection. Close errors are only logged.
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

        // Both extra items are hidden, and onOptionsItemSelected consumes them without acting.
        menu.findItem(R.id.act1).setVisible(false);
        menu.findItem(R.id.act2).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Unlike My_Office, exit finishes without setting a close animation.
            case R.id.action_exit: {
                finish();
                return true;
            }
            case R.id.act1: {
                return true;
            }
            case R.id.act2: {
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Gate task with no message or dialog. When connection is null it does nothing, and the list
     * stays empty without notice.
     */
    @SuppressLint("StaticFieldLeak")
    public class EmpConnectionTask extends AsyncTask<Void, String, String>
    {
        Boolean connected = false;

        @Override
        protected String doInBackground(Void... params) {
            try
            {
                if ( connection != null )
                {
                    connected = true;
                }
            }
            catch (Exception e)
            {
                connected = false;
            }
            // The return value is unused; the outcome travels in connected.
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (connected) {
                // Started from onPostExecute, so it runs on the main thread as AsyncTask.execute
                // requires.
                new EmpLoadTask().execute();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class EmpLoadTask extends AsyncTask<String, String, String>
    {
        /**
         * Kept only when connection is null. Otherwise it is replaced by a success text, a no-data
         * text or a stack trace.
         */
        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        /**
         * Shadows the activity's progressDialog, so this task manages its own dialog.
         */
        ProgressDialog progressDialog;

        /**
         * Built at task construction from userId; for example, userId 7 gives User_App_ID = '7'.
         */
        String query = "select User_App_ID , Place_Name ,Person_Name ,Place_ID ,Place_Num_Creation ,User_App_Password ,User_App_Name from V_AND_Emp_Data where User_App_ID = '" + userId + "'" ;

        @Override
        protected String doInBackground(String... params) {
            try {
                if (connection == null) { // Connection failed
                    dataLoaded = false;
                }
                else
                {
                    // try-with-resources closes the result set and statement even if the loop
                    // throws. The explicit close below runs first on the success path, and closing
                    // an already closed ResultSet has no effect under JDBC.
                    try (Statement statement = connection.createStatement();
                         ResultSet resultSet = statement.executeQuery(query)) {
                    // Any non-null result set counts as loaded, even with no rows; the list is
                    // then empty and the count is 0.
                    if ( resultSet != null)
                    {
                        while (resultSet.next())
                        {
                            try {
                                // The positional order here differs from My_Office, so the same
                                // CaseRecord slots carry employee fields. A row that fails to read
                                // is logged and skipped.
                                employees.add(new CaseRecord(resultSet.getString("Place_Name"),
                                        resultSet.getString("Person_Name"),
                                        resultSet.getString("User_App_Name"),
                                        resultSet.getString("User_App_Password"),
                                        resultSet.getString("Place_Num_Creation"),
                                        resultSet.getString("Place_ID")));

                            }
                            catch (Exception ex) {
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
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // The stack trace text becomes the result, which onPostExecute shows in a toast.
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                resultMessage = writer.toString();
                dataLoaded = false;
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
            // The result toast appears on every outcome, including a full stack trace on failure.
            Toast.makeText(context, result + "aaa", Toast.LENGTH_LONG).show();
            // With no data, a greeting toast is shown and the list stays empty.
            if (!dataLoaded) {
                Toast.makeText(context, "مرحبا..", Toast.LENGTH_LONG).show();
            }
            else
            {
                try
                {
                    adapter = new EmpAdapter(employees, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // The count is read from the adapter before setAdapter; for example, three
                    // appended rows give 3.
                    employeeCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    Toast.makeText(context, employeeCount + "ll_count", Toast.LENGTH_LONG).show();
                }
                catch (Exception ext){}
            }
        }
    }

    /**
     * Display-only adapter over the same employees list that the activity holds.
     */
    public class EmpAdapter extends BaseAdapter {
        public List<CaseRecord> employees;
        /**
         * Snapshot made once at construction; later additions to employees are not copied.
         */
        ArrayList<CaseRecord> employeesCopy;

        private EmpAdapter(List<CaseRecord> employees, final Context context) {
            this.employees = employees;
            this.employeesCopy = new ArrayList<>();
            this.employeesCopy.addAll(this.employees);
        }

        @Override
        public int getCount() {
            return employees.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not the record.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                EmpViewHolder viewHolder;
                // Inflates emp_card only when no recycled view is offered. The holder kept in its
                // tag skips the lookups on reuse.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.emp_card, parent, false);

                    viewHolder = new EmpViewHolder();
                    viewHolder.nameLabelView = convertView.findViewById(R.id.tx1);

                    viewHolder.personNameView = convertView.findViewById(R.id.tx_Person_Name);
                    viewHolder.appNameView = convertView.findViewById(R.id.tx_User_AppName);
                    viewHolder.appPasswordView = convertView.findViewById(R.id.tx_User_AppPassword);

                    viewHolder.numCreationView = convertView.findViewById(R.id.Place_NumCreation);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (EmpViewHolder) convertView.getTag();
                }
                viewHolder.nameLabelView.setText(employees.get(position).getPlaceName());
                viewHolder.personNameView.setText(employees.get(position).getDescription());
                viewHolder.appNameView.setText(employees.get(position).getCityName());
                viewHolder.appPasswordView.setText(employees.get(position).getCreation());
                viewHolder.numCreationView.setText(employees.get(position).getNumCreation());

                viewHolder.equals(employees.get(position).getPlaceId());
            }
            catch (NullPointerException e)
            {
            }
            // If a view is missing, the NullPointerException is caught and the card is returned
            // partly filled.
            return convertView;
        }

        /**
         * Caches each card's views. nameLabelView is bound to the tx1 view of the emp_card layout.
         */
        public class EmpViewHolder
        {
            TextView nameLabelView;
            TextView personNameView;
            TextView appNameView;
            TextView appPasswordView;

            TextView numCreationView;
        }
    }

}

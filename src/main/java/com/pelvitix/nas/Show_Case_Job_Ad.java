/*
 * Lists the job requests for one job ad at one place and lets the user send an approval reply to
 * an applicant. onCreate opens the database connection when the network is up, reads DetailJobAdID
 * and placejob from the intent, and starts PreloadTask, which checks the connection and then
 * starts CaseJobLoader. That loader rebuilds jobItems from a query and wraps it in CaseJobAdapter,
 * whose cards show each applicant and a status label. Tapping a card's label stores that
 * applicant's employee id in the activity and opens ReplyDialog, whose OK button runs
 * ReplyUpdateTask and reloads the list. The connection, ids, reply input and progress dialog are
 * activity fields shared by these inner classes.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Show_Case_Job_Ad extends AppCompatActivity {

    final Context context = this;
    private CoordinatorLayout coordinatorLayout;

    // Database connection
    Connection connection;
    ResultSet resultSet;

    /**
     * Replaced with a new list on every CaseJobLoader run and handed to a new CaseJobAdapter each
     * time.
     */
    private ArrayList<CaseJobItem> jobItems;
    CaseJobAdapter adapter;
    TextView titleText;
    /**
     * Row count of the latest adapter, shown in the title text.
     */
    int count;
    /**
     * Shown and hidden by PreloadTask and ReplyUpdateTask; CaseJobLoader uses a dialog of its own.
     */
    ProgressDialog progressDialog;
    ListView listView;

    /**
     * Job ad id from the intent; together with placejob it filters both the list query and the
     * reply update.
     */
    int DetailJobAdID;
    int placejob;
    /**
     * Rewritten in getView for every row bound and again on a label tap, each time from that row's
     * actionCode.
     */
    int status;
    /**
     * Set when a label is tapped and read by ReplyUpdateTask, tying the update to the tapped
     * applicant.
     */
    int employeeId;

    /**
     * The EditText of the most recently opened ReplyDialog; ReplyUpdateTask reads its text.
     */
    EditText replyInput;


    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_case_job_ad);

        jobItems = new ArrayList<>();

        // Connection Check and Connecting to a Data Base
        try {
            // Opened on the main thread before PreloadTask runs, so connection is set or still
            // null when the task checks it.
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


        //---------------------  Toolbar Instruction  -------------------------//
        //  Mother view to contain the Toolbar view
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Intent intent = getIntent();

        intent.getExtras().getInt("userID");
        // A missing key reads as 0, and ReplyUpdateTask skips its update when either id is 0.
        DetailJobAdID = intent.getExtras().getInt("DetailJobAdID");
        placejob = intent.getExtras().getInt("placejob");

        // Toolbar view on board the Collapsing Toolbar view
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" طلبات وظائف ..");
        toolbar.setSubtitleTextColor(Color.YELLOW);
        setSupportActionBar(toolbar);

        // Later receives the row count from CaseJobLoader.
        titleText = findViewById(R.id.tx_data);
        // Assign the View Card of XML
        listView = findViewById(R.id.lstcountry);

        // Implement verification and make a Look at data
        new PreloadTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection shared by all the tasks; it stays null when the network check
        // failed.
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

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_where_tomorrow, menu);
        // Hides four menu items; action_exit stays visible and finishes the activity.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopService(new Intent(context, Show_Case_Job_Ad.class));
            Toast.makeText(context, "Back...", Toast.LENGTH_LONG).show();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_exit:
                stopService(new Intent(context, Show_Case_Job_Ad.class));
                finish();
                return true;
            case R.id.action_add:
                return true;

            case R.id.action_view:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class PreloadTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean success = false;

        @Override
        protected String doInBackground(Void... strings) {

            try {
                // Only tests that onCreate opened a connection; the outcome travels through the
                // message and success fields, since the return value is null.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    success = true;
                    message = "Lumora+ ...";

                }
            } catch (Exception ex) {
                success = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            // The activity dialog is hidden before CaseJobLoader opens its own, so only one
            // spinner shows at a time.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            progressDialog.hide();
            if (success) {
                // The string argument is not read by CaseJobLoader.
                new CaseJobLoader().execute("");
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the activity spinner while the connection check runs.
            progressDialog.show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CaseJobLoader extends AsyncTask<String, String, String> {
        /**
         * Shadows the activity's progressDialog, so the dismiss in onPostExecute closes only the
         * dialog this task opened in onPreExecute.
         */
        ProgressDialog progressDialog;
        /**
         * Default text, replaced on success or by the stack trace on an exception; it is returned
         * and shown in the snackbar.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean success = false;

        @Override
        protected String doInBackground(String... params) {

            jobItems = new ArrayList<>(); // Start with a fresh list to prevent duplication


            try {
                // With no connection, success stays false and onPostExecute still shows the
                // default message.
                if (connection == null) {
                    success = false;

                } else {
                    // The cast keeps only the date of the request time; for DetailJobAdID 12 and
                    // placejob 4 the filter reads Detail_Job_Ad_ID = '12' and Place_ID = '4'.
                    String query = "select  Detail_Job_Ad_ID , Place_ID ,Emp_ID , Person_Name ,Lawer_Mail , Lawer_Phon1 ,Lawer_Phon2 , Lawer_Phon3 , cast(Case_Job_time as date ) as Case_Job_time , Emp_ID_Nots , Case_Job_AdCase , AdCase  From Get_Detail_Job_Ad_02 where Detail_Job_Ad_ID  = '" + DetailJobAdID + "' and Place_ID  = '" + placejob + "'";
                    Statement statement = connection.createStatement();
                    ResultSet rs = statement.executeQuery(query);

                    if (rs != null) {

                        while (rs.next()) {
                            // A row that throws while being read is logged and skipped, and the
                            // loop goes on with the next row.
                            try {

                                // Argument order must match the accessors used in getView: name,
                                // phones, notes, mail, time, status text, action code, employee
                                // id. Phones become three labelled lines, t1 to t3, where a null
                                // phone appears as the word null.
                                jobItems.add(new CaseJobItem(
                                        rs.getString("Person_Name"),
                                        "t1: " + rs.getString("Lawer_Phon1") + "\n" + "t2: " + rs.getString("Lawer_Phon2") + "\n" + "t3: " + rs.getString("Lawer_Phon3"),
                                        rs.getString("Emp_ID_Nots"),
                                        rs.getString("Lawer_Mail"),
                                        "تاريخ الطلب: " + rs.getString("Case_Job_time"),
                                        " موقف الطلب: " + rs.getString("AdCase"),
                                        rs.getString("Case_Job_AdCase"),
                                        rs.getString("Emp_ID")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        // Success is reported even when no rows came back; the title then shows a
                        // count of 0.
                        success = true;
                        message = "Data found!";

                    } else {
                        success = false;
                        message = "No Data found!";
                    }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The full stack trace becomes the message, so the snackbar shows it as text.
                StringWriter errorMsg = new StringWriter();
                ex.printStackTrace(new PrintWriter(errorMsg));
                message = errorMsg.toString();
                success = false;
            }
            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String data) {
            // Runs on the main thread after doInBackground and first closes the dialog from
            // onPreExecute.
            progressDialog.dismiss();
            Snackbar.make(coordinatorLayout, data, Snackbar.LENGTH_LONG).show();

            if (success) {
                try {
                    // A new adapter over the fresh jobItems replaces the old one, so a reload
                    // shows the current rows once.
                    adapter = new CaseJobAdapter(jobItems, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    count = adapter.getCount();
                    listView.setAdapter(adapter);
                    // With 3 rows the title ends in ( 3 ).
                    titleText.setText("  الوظائف الشاغرة : -  ( " + count + " )");
                } catch (Exception ex) {
                }
            }
        }

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);

        }
    }

    public class CaseJobAdapter extends BaseAdapter {

        public List<CaseJobItem> items;
        ArrayList<CaseJobItem> itemsCopy;

        /**
         * items keeps the caller's list itself, while itemsCopy receives a snapshot of its current
         * elements.
         */
        private CaseJobAdapter(List<CaseJobItem> orders, Context mContext) {
            this.items = orders;
            itemsCopy = new ArrayList<CaseJobItem>();
            (itemsCopy).addAll(items);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed, not the CaseJobItem; getView reads rows from
            // items by index instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            final ViewHolder viewHolder;

            // A card is inflated only when no recycled view is passed in; its text views are
            // cached in a ViewHolder tag so recycled cards skip findViewById.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.show_case_job_ad_card, viewGroup, false);

                viewHolder = new ViewHolder();

                viewHolder.personName = (TextView) view.findViewById(R.id.txz22);
                viewHolder.phons = (TextView) view.findViewById(R.id.txz23);
                viewHolder.notes = (TextView) view.findViewById(R.id.txz24);
                viewHolder.mail = (TextView) view.findViewById(R.id.txz25);
                viewHolder.times = (TextView) view.findViewById(R.id.txz26);
                viewHolder.caseStatus = (TextView) view.findViewById(R.id.txz27);
                viewHolder.add = (TextView) view.findViewById(R.id.txadd);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.personName.setText(items.get(i).personName());
            viewHolder.phons.setText(items.get(i).phones());
            viewHolder.notes.setText(items.get(i).notes());
            viewHolder.mail.setText(items.get(i).email());
            viewHolder.times.setText(items.get(i).requestTime());
            viewHolder.caseStatus.setText(items.get(i).caseStatus());
            viewHolder.equals(items.get(i).requestTime());
            viewHolder.equals(items.get(i).caseStatus());
            viewHolder.equals(items.get(i).actionCode());
            viewHolder.equals(items.get(i).employeeId());
            // actionCode is parsed with Integer.decode, so "1" gives 1; a non-numeric code throws
            // NumberFormatException out of getView.
            status = Integer.decode(items.get(i).actionCode()); /** Decode From String To int*/

            // Code 1 is the value ReplyUpdateTask writes to Case_Job_AdCase, so replied requests
            // get the red label and code 2 the blue one; other codes leave the label as inflated
            // or as a recycled card left it.
            if (status == 1) {
                viewHolder.add.setText("تم ارسال الموافقه ");
                viewHolder.add.setTextColor(Color.RED);
            } else if (status == 2) {
                viewHolder.add.setText("منتظر الرد");
                viewHolder.add.setTextColor(Color.BLUE);

            }


            // The listener captures position i, so a tap reads the row this card was bound for,
            // not the last row drawn.
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshes the shared status and employeeId from the tapped row before the
                    // dialog opens; ReplyUpdateTask uses employeeId.
                    status = Integer.decode(items.get(i).actionCode());
                    employeeId = Integer.decode(items.get(i).employeeId());

                    new ReplyDialog().showReplyDialog(Show_Case_Job_Ad.this, " رسالة الى طالب الوظيفة بالموافقة على طلب الانضمام ");

                }
            });

            return view;
        }

        public class ViewHolder {
            TextView personName;
            TextView phons;
            TextView notes;
            TextView mail;
            TextView times;
            TextView caseStatus;
            TextView add;
        }


    }

    public class ReplyDialog {

        /**
         * Builds a dialog that the back key cannot dismiss, puts msg in its text view and exposes
         * its EditText through replyInput.
         */
        public void showReplyDialog(AppCompatActivity activity, String msg) {

            try {

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialogbox_otp_case_ad);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView text = (TextView) dialog.findViewById(R.id.txt_file_path);
                text.setText(msg);

                replyInput = dialog.findViewById(R.id.ed_Emp_ID_Nots);
                Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });

                Button okButton = (Button) dialog.findViewById(R.id.btn_okay);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Both tasks use the default serial executor of AsyncTask.execute, so the
                        // reload's query starts only after the update's background step ends.
                        new ReplyUpdateTask().execute();
                        dialog.cancel();
                        // Reload the job requests
                        new CaseJobLoader().execute("");
                    }
                });
                dialog.show();
            } catch (NullPointerException ex) {
                ex.getMessage();
                // A layout lacking one of the looked-up views ends here with a short toast instead
                // of a crash.
                Toast.makeText(context, "عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class ReplyUpdateTask extends AsyncTask<Void, String, String> {
        Boolean success = false;

        @Override
        protected String doInBackground(Void... strings) {

            try {
                // Both ids must be non-zero and a connection open; otherwise no update runs and
                // success stays false.
                if (DetailJobAdID != 0 && placejob != 0) {

                    if (connection != null) {

                        // The reply text is bound as parameter 1 while the ids are embedded in the
                        // text; the row is matched by ad, place and the tapped employee, and its
                        // status set to 1.
                        String query = "UPDATE Case_Job_Ad SET  Replay_Nots             = ? "
                                + ",Case_Job_AdCase         = '1'"
                                + "WHERE Detail_Job_Ad_ID  = '"
                                + DetailJobAdID + "' and Place_ID            = '"
                                + placejob + "' and Emp_ID              = '" + employeeId + "'";
                        PreparedStatement statement = connection.prepareStatement(query);
                        statement.setString(1, replyInput.getText().toString().trim());

                        int rows = statement.executeUpdate();

                        // success is true when at least one row matched.
                        if (rows > 0) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }
                }

            } catch (Exception ex) {
                success = false;

            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            // Hides the spinner shown in onPreExecute.
            progressDialog.hide();
            if (success) {
            }
        }


        @Override
        protected void onPreExecute() {

            // Uses the activity dialog, the same one PreloadTask shows.
            progressDialog.show();
        }
    }


}

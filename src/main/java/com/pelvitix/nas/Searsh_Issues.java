/*
 * Lists a user's issue files for one place from a SQL database reached over JDBC, filtered by the
 * issue type chosen in a spinner and by text typed into a toolbar search view. onCreate reads the
 * user and place ids from the intent and opens one shared connection. CheckConnectionTask then
 * starts LoadIssueTypesTask, which fills the spinner, and each spinner selection or search change
 * runs LoadIssuesTask to rebuild the list. Row buttons first write the chosen file id (and, for
 * chat, its status) into activity fields, then open a dialog or another activity. Dialog buttons
 * start update tasks that read those shared fields, followed by a reload. Each task builds its SQL
 * in field initializers, so the ids it uses are the ones set when it is constructed.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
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
 * Serves as the spinner's selection listener, so choosing an issue type reloads the list.
 */
public class Searsh_Issues extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Backing list handed to each IssuesAdapter by reference; only LoadIssuesTask.onPostExecute
     * replaces its contents, on the UI thread.
     */
    private ArrayList<IssueItem> issues;
    ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    ListView issuesListView;
    Spinner issueTypeSpinner;
    /**
     * The single JDBC connection used by every task; it stays null when the network check fails,
     * and each task that tests it reports a connection message instead of querying.
     */
    Connection connection;
    ResultSet resultSet;
    SimpleAdapter typesAdapter;
    int userId;
    /**
     * When positive, this id replaces userId as the owner id written into every query through
     * userAppId.
     */
    int userCheckId;
    int placeId;
    /**
     * Id of the issue file the user last acted on; row click handlers set it before creating a
     * dialog or task, and tasks copy it into their SQL when constructed.
     */
    int issueFileId;
    /**
     * Selects what the confirm button of CancelIssueDialog does: 1 closes or reopens depending on
     * issueStatus, 2 marks the file deleted.
     */
    int pendingAction;
    /**
     * 1 is treated as open and 2 as closed; getView also assigns it for each row it binds, and the
     * chat button sets it for the clicked row.
     */
    int issueStatus;
    Menu optionsMenu;
    /**
     * Current search text; a LoadIssuesTask reads it when constructed to build its LIKE pattern.
     */
    String searchText = "";
    EditText issueNoField;
    EditText describeField;
    EditText subjectField;
    TextView resultCountView;
    /**
     * Owner id used in every WHERE clause; it keeps its default 0 if user_chackID arrives
     * negative.
     */
    int userAppId;
    int resultCount = 0;
    /**
     * Type id taken from the spinner; it stays 0 until the first selection arrives.
     */
    int issueTypeId;
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_searsh_move);
        // Keeps the soft keyboard hidden on entry, so the search view does not grab focus at
        // start.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        issues = new ArrayList<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        Intent intent = getIntent();
        // getExtras must not be null here; a missing key makes getInt return 0, which later fails
        // the update tasks' zero checks.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        placeId = intent.getExtras().getInt("PlaceID");
        // Example: userID 7 with user_chackID 0 gives userAppId 7; user_chackID 12 gives 12
        // whatever userID is.
        if(userCheckId == 0){
            userAppId = userId;
        } else if(userCheckId > 0){
            userAppId = userCheckId;
        }

        resultCountView = (TextView) findViewById(R.id.tx_per_data);
        issuesListView = (ListView) findViewById(R.id.lstcountry);
        issueTypeSpinner = (Spinner) findViewById(R.id.unionsSpinner);
        // The spinner has no adapter yet; LoadIssueTypesTask supplies one once the types query
        // finishes.
        issueTypeSpinner.setOnItemSelectedListener(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        try {
            // The connection is obtained before CheckConnectionTask runs, and that task only
            // checks whether it is non-null.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
                new CheckConnectionTask().execute();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared connection when the activity ends; tasks still running after this
        // would use a closed connection.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

      @Override public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.menu_clinets_create,menu);
                // Kept so the search listener can toggle menu items later.
                optionsMenu = menu;
                // Of these items only search stays visible; exit keeps its menu default and is
                // toggled by the search listener.
                menu.findItem(R.id.action_edit).setVisible(false);
                menu.findItem(R.id.action_search).setVisible(true);
                menu.findItem(R.id.action_delete).setVisible(false);
                menu.findItem(R.id.action_add).setVisible(false);
                menu.findItem(R.id.action_view).setVisible(false);
                menu.findItem(R.id.act1).setVisible(false);
                menu.findItem(R.id.act2).setVisible(false);
                menu.findItem(R.id.act3).setVisible(false);
                // The SearchView is the action view of the search item, so its listener must be
                // attached after inflation.
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
                searchView.setQueryHint(getResources().getString(R.string.help_02));
                searchView.setBackgroundColor(getResources().getColor(R.color.blue));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override public boolean onQueryTextChange(String s) {
                        // Every keystroke reloads. The task is created after searchText is set, so
                        // its pattern matches the new text: typing "ab" gives "%ab%", and clearing
                        // gives "%%", which matches any non-null DataDisplay. Exit shows only
                        // while the query is empty.
                        if (TextUtils.isEmpty(s)) {
                            searchText="";
                            optionsMenu.findItem(R.id.action_exit).setVisible(true);
                            optionsMenu.findItem(R.id.action_view).setVisible(false);
                            new LoadIssuesTask().execute(s);
                        } else {
                            searchText=s;
                            optionsMenu.findItem(R.id.action_exit).setVisible(false);
                            new LoadIssuesTask().execute(s);
                        } return true;
                    }
                    // Submit adds nothing, since each change has already triggered a reload.
                    @Override public boolean onQueryTextSubmit(String s) {
                        return true;
                    }
                });
                return true; }


    @Override public void onItemSelected(AdapterView<?> parent , View view , int pos , long id) {
        // Spinner items are the HashMaps built by LoadIssueTypesTask. Integer.decode throws
        // NumberFormatException on a non-numeric id, and NullPointerException if the id is null.
        HashMap<String, String> data = (HashMap<String, String>) typesAdapter.getItem(pos);
        issueTypeId = Integer.decode(data.get("UnionsID"));
        // Started with no argument, because LoadIssuesTask takes its filter from fields rather
        // than from execute arguments.
        new LoadIssuesTask().execute();
    }

    @Override public void onNothingSelected(AdapterView<?> parent) {}


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_exit) {
            // The close animation is applied after finish so the exit transition replaces the
            // default one.
            finish();
            overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);
            return true;
        } else if (id == R.id.action_view) {
            // The view item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Checks only that the shared connection is non-null. On success it starts LoadIssueTypesTask
     * from onPostExecute, on the UI thread, which begins the load chain.
     */
    @SuppressLint("StaticFieldLeak") public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean connected = false;
        @Override protected void onPreExecute() {}
        @Override protected String doInBackground(Void... args) {
            try {
                if (connection == null) {
                    statusMessage = "Check Your Internet Access!";
                } else {
                    statusMessage = "Avosmis plus ...";
                    connected = true;
                }
            } catch (Exception ex) {
                connected = false;
            }
            return statusMessage;
        }
        @Override protected void onPostExecute(String res) {
            // When the connection is missing nothing further runs, so the spinner and list stay
            // empty.
            if (connected) {
                new LoadIssueTypesTask().execute();
            }
        }
    }

    /**
     * Sets the file's status column to '1' for issueFileId and userAppId; both ids are fixed into
     * updateQuery when the task is constructed.
     */
    @SuppressLint("StaticFieldLeak") public class ReopenIssueTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean success = false;
        String updateQuery = "UPDATE Issues_Files SET  Issues_Files_Status = '1'" + "WHERE Issues_Files_ID  = '" + issueFileId + "' and User_App_ID  = '" + userAppId + "'";
        @Override protected void onPreExecute() {}
        @Override protected String doInBackground(Void... args) {
            // A zero user or file id skips the database; the guard checks userId, while the query
            // uses userAppId.
            if ((userId == 0) || (issueFileId == 0)) {
                statusMessage = "يجب ادخال البيانات ... ";
            } else {
                try {
                    if (connection == null) {
                        statusMessage = "Check Your Internet Access!";
                    } else {
                        Statement statement = connection.createStatement();
                        // executeUpdate returns the number of changed rows; 0 means no file with
                        // that id belongs to this user.
                        if (statement.executeUpdate(updateQuery) > 0) {
                            statusMessage = "successful";
                            success = true;
                        } else {
                            statusMessage = "Invalid!";
                            success = false;
                        }
                        statement.cancel();
                    }
                } catch (Exception e) {
                    success = false;
                    statusMessage = "successfull";
                }
            } return statusMessage;
        }
        @Override protected void onPostExecute(String res) {
            // A toast appears only after a successful update; failures show nothing.
            if (success) {
                Toast.makeText(context,statusMessage,Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Confirmation dialog whose OK button runs the action chosen by pendingAction and issueStatus.
     */
    public class CancelIssueDialog {
        public void show11(final AppCompatActivity activity , String title , String message) {
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so only its two buttons close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialogbox_otp);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                ((TextView) dialog.findViewById(R.id.txt_file_path)).setText(title);
                ((TextView) dialog.findViewById(R.id.txt_filetxt)).setText(message);
                Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Button okayButton = (Button) dialog.findViewById(R.id.btn_okay);
                okayButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Example: pendingAction 1 with issueStatus 1 runs CloseIssueTask,
                                // and with issueStatus 2 runs ReopenIssueTask; pendingAction 2
                                // runs DeleteIssueTask; any other pair runs no update.
                                if (pendingAction == 1) {
                                    if (issueStatus == 1) {
                                        new CloseIssueTask().execute();
                                    } else if (issueStatus == 2) {
                                        new ReopenIssueTask().execute();
                                    }
                                } else if (pendingAction == 2) {
                                    new DeleteIssueTask().execute();
                                }
                                dialog.cancel();
                                // Plain execute uses AsyncTask's serial executor, so this reload
                                // runs after the update task queued just before it has finished.
                                new LoadIssuesTask().execute("");
                            }
                        });
                dialog.show();
            } catch (NullPointerException e) {
                Toast.makeText(context,"عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Edit dialog prefilled with a row's number, subject and description; OK saves them through
     * SaveIssueTask.
     */
    public class EditIssueDialog {
        public void show12(final AppCompatActivity activity , String no , String subject , String describe) {
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialogbox_otp_issues);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The EditTexts are stored on the activity because SaveIssueTask reads them from
                // its field initializers.
                issueNoField = (EditText) dialog.findViewById(R.id.ed_issues_no);
                issueNoField.setText(no);
                subjectField = (EditText) dialog.findViewById(R.id.ed_subject);
                subjectField.setText(subject);
                describeField = (EditText) dialog.findViewById(R.id.ed_describe);
                describeField.setText(describe);
                Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Button okayButton = (Button) dialog.findViewById(R.id.btn_okay);
                okayButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The task copies the field text when constructed, here, before
                                // the dialog is cancelled and the list is reloaded.
                                new SaveIssueTask().execute();
                                dialog.cancel();
                                new LoadIssuesTask().execute("");
                            }
                        });
                dialog.show();
            } catch (NullPointerException e) {
                Toast.makeText(context,"عفوا..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the file's status column to '2' for issueFileId and userAppId, using ids captured at
     * construction.
     */
    @SuppressLint("StaticFieldLeak") public class CloseIssueTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        String updateQuery = "UPDATE Issues_Files SET  Issues_Files_Status = '2'" + "WHERE Issues_Files_ID  = '" + issueFileId + "' and User_App_ID  = '" + userAppId + "'";
        @Override protected void onPreExecute() {}
        @Override protected String doInBackground(Void... args) {
            if ((userId == 0) || (issueFileId == 0)) {
                statusMessage = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            } else {
                try {
                    if (connection == null) {
                        statusMessage = "Check Your Internet Access!";
                    } else {
                        Statement statement = connection.createStatement();
                        if (statement.executeUpdate(updateQuery) > 0) {
                            statusMessage = "successful";
                        } else {
                            statusMessage = "Invalid!";
                        }
                        statement.cancel();
                    }
                } catch (Exception e) {
                    // The exception message becomes the toast text; it can be null.
                    statusMessage = e.getMessage();
                }
            } return statusMessage;
        }
        /**
         * Shows the resulting message in every case: success, no match, missing connection or
         * error.
         */
        @Override protected void onPostExecute(String res) {
            Toast.makeText(context,statusMessage,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the file by setting Files_Delete to '15' for issueFileId and userAppId; the row itself
     * stays in the table.
     */
    @SuppressLint("StaticFieldLeak") public class DeleteIssueTask extends AsyncTask<Void, String, String> {
        String statusMessage = "";
        Boolean success = false;
        String deleteQuery = "UPDATE Issues_Files SET  Files_Delete = '15'" + "WHERE Issues_Files_ID  = '" + issueFileId + "' and User_App_ID  = '" + userAppId + "'";
        @Override protected void onPreExecute() {}
        @Override protected String doInBackground(Void... args) {
            if ((userId == 0) || (issueFileId == 0)) {
                statusMessage = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            } else {
                try {
                    if (connection == null) {
                        statusMessage = "Check Your Internet Access!";
                    } else {
                        Statement statement = connection.createStatement();
                        if (statement.executeUpdate(deleteQuery) > 0) {
                            statusMessage = "successful";
                            success = true;
                        } else {
                            statusMessage = "Invalid!";
                            success = false;
                        }
                        statement.cancel();
                    }
                } catch (Exception e) {
                    success = false;
                    statusMessage = "successfull";
                }
            } return null;
        }
        @Override protected void onPostExecute(String res) {
            if (success) {
                Toast.makeText(context,statusMessage,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds IssueItem rows to cards and wires each card's buttons. getItem returns the boxed
     * position, and rows are reached by index into issues.
     */
    public  class IssuesAdapter extends BaseAdapter{

        /**
         * The same list instance as the activity's issues, so clearing and refilling that list
         * changes what this adapter shows.
         */
        public List<IssueItem> issues;
        public Context context;
        ArrayList<IssueItem> filteredIssues;
        @Override
        public int getCount() {
            return issues.size();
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
         * Private, so only the enclosing activity creates adapters, once per successful load.
         */
        private IssuesAdapter(List<IssueItem> issues , Context context) {
            this.issues = issues;
            this.context = context;
            filteredIssues = new ArrayList<IssueItem>();
            filteredIssues.addAll(this.issues);
    }

        /**
         * Caches a card's child views in its tag, so recycled cards skip the findViewById lookups.
         */
        public class ViewHolder {
            TextView numberView;
            TextView dateView;
            TextView subjectView;
            TextView statusView;
            TextView placeNameView;
            TextView clientNameView;
            TextView editButton;
            TextView chatButton;
            TextView deleteButton;
            TextView detailsButton;
            TextView describeView;
        }

        @Override
        public View getView(final int position , View convertView , final ViewGroup parent) {
            ViewHolder holder = null;
            try {
                // A null convertView means no card is recycled, so one is inflated and its holder
                // stored as its tag.
                if (convertView == null) {
                    LayoutInflater mInflater = getLayoutInflater();
                    convertView = mInflater.inflate(R.layout.issues_searsh_card , parent, false);
                    holder = new ViewHolder();
                    holder.numberView = (TextView) convertView.findViewById(R.id.tx_01);
                    holder.dateView = (TextView) convertView.findViewById(R.id.tx_02);
                    holder.subjectView = (TextView) convertView.findViewById(R.id.tx_03);
                    holder.statusView = (TextView) convertView.findViewById(R.id.tx_04);
                    holder.placeNameView = (TextView) convertView.findViewById(R.id.tx_05);
                    holder.clientNameView = (TextView) convertView.findViewById(R.id.tx_06);
                    holder.describeView = (TextView) convertView.findViewById(R.id.tx_33);
                    holder.editButton = (TextView) convertView.findViewById(R.id.tx1);
                    holder.chatButton = (TextView) convertView.findViewById(R.id.tx2);
                    holder.deleteButton = (TextView) convertView.findViewById(R.id.tx3);
                    holder.detailsButton = (TextView) convertView.findViewById(R.id.tx4);
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();

                }

                holder.numberView.setText(issues.get(position).getTitle());
                holder.dateView.setText(issues.get(position).getStartDate());
                holder.subjectView.setText(issues.get(position).getSubject());
                holder.statusView.setText(issues.get(position).getStatus());
                holder.placeNameView.setText(issues.get(position).getPlaceName());
                holder.clientNameView.setText(issues.get(position).getClientName());
                holder.describeView.setText(issues.get(position).getDescribe());
                holder.equals(issues.get(position).getIssueFileId());
                holder.equals(issues.get(position).getIssueNo());
                holder.equals(issues.get(position).getDescribe());
                // A place id that does not parse throws NumberFormatException, which is not caught
                // here and escapes getView.
                int issuePlaceId = Integer.decode(issues.get(position).getPlaceId());
                // Status 1 gives the open styling and 2 the red closed styling; any other value
                // leaves whatever text and colors a recycled card already held.
                issueStatus = Integer.decode(issues.get(position).getFileStatus());
                if (issueStatus == 1) {
                    holder.chatButton.setText(getResources().getString(R.string.ser688));
                    holder.chatButton.setTextColor(Color.BLACK);
                    holder.statusView.setTextColor(Color.BLUE);
                    holder.statusView.setBackgroundColor(getResources().getColor(R.color.g));
                } else if (issueStatus == 2) {
                    holder.chatButton.setText("مغلقة");
                    holder.chatButton.setTextColor(Color.RED);
                    holder.statusView.setBackgroundColor(Color.RED);
                    holder.statusView.setTextColor(getResources().getColor(R.color.g));
                }
                // Place id 0 is shown in red on the light color; any other id the other way round.
                if (issuePlaceId == 0) {
                    holder.placeNameView.setBackgroundColor(Color.RED);
                    holder.placeNameView.setTextColor(getResources().getColor(R.color.g));
                } else {
                    holder.placeNameView.setBackgroundColor(getResources().getColor(R.color.g));
                    holder.placeNameView.setTextColor(getResources().getColor(R.color.red));
                }

                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is written into the activity before the dialog opens, because
                        // SaveIssueTask later reads it there.
                        outerIssues().issueFileId = Integer.decode(issues.get(position).getIssueFileId());
                        String no = issues.get(position).getIssueNo();
                        String subject = issues.get(position).getSubject();
                        String describe = issues.get(position).getDescribe();
                        new EditIssueDialog().show12(Searsh_Issues.this, no,subject,describe);

                    }
                });
                holder.chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // File id and status come from the clicked row, not from the last row
                        // bound, so the check below applies to this row.
                        outerIssues().issueFileId = Integer.decode(issues.get(position).getIssueFileId());
                        outerIssues().issueStatus = Integer.decode(issues.get(position).getFileStatus());
                        String noData = issues.get(position).getTitle();
                        issues.get(position).getSubject();
                        // Only open files (status 1) open the chat screen; the file-id extra is
                        // the activity field set just above.
                        if (outerIssues().issueStatus == 1) {
                            Intent intent = new Intent(getApplicationContext(), Chating.class);
                            intent.putExtra("userID",userId);
                            intent.putExtra("user_chackID",userCheckId);
                            intent.putExtra("PlaceID",placeId);
                            intent.putExtra("Issues_FilesID",issueFileId);
                            intent.putExtra("Issues_data", noData);
                            intent.putExtra("Issues_Subject", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);
                        } else {
                            Toast.makeText(context,"e الدعوى مغلقة ..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Stores the id and pendingAction 2, so the confirm button of the dialog
                        // shown next runs DeleteIssueTask.
                        outerIssues().issueFileId = Integer.decode(issues.get(position).getIssueFileId());
                        pendingAction = 2;
                        new CancelIssueDialog().show11(Searsh_Issues.this,"تنبيه ... ", " هل انت متأكد من الغاء الدعوى ..؟\n سيتم مسح كل بيانات الدعوى  "); }
                });
                holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        outerIssues().issueFileId = Integer.decode(issues.get(position).getIssueFileId());
                        // The row's own place id is passed to the details screen, which may differ
                        // from the activity's placeId.
                        int selectedPlaceId = Integer.decode(issues.get(position).getPlaceId());
                        Intent intent = new Intent(getApplicationContext(), Issues_Data_Card.class);
                        intent.putExtra("userID",userId);
                        intent.putExtra("Issues_FilesID",issueFileId);
                        intent.putExtra("plceid",selectedPlaceId);
                        startActivity(intent);
                    }
                });
            }
            catch (NullPointerException e) {
            }
            // A NullPointerException during binding is ignored, and the card is returned with
            // whatever was bound before it.
            return convertView;
        }

        /**
         * Returns the enclosing activity, which the row listeners use to write its shared fields.
         */
        final Searsh_Issues outerIssues() {
            return Searsh_Issues.this;
        }
    }

    /**
     * Loads issue files for userAppId, placeId and issueTypeId, newest start day first; the ids
     * are fixed into the SQL at construction and only the LIKE pattern is bound.
     */
    @SuppressLint("StaticFieldLeak") private class LoadIssuesTask extends AsyncTask<String, String, String> {
        String statusMessage = "Update avosmis plus !";
        Boolean success = false;
        /**
         * The start day is cast to date, so the shown value carries no time part.
         */
        String selectQuery = "select  Place_ID , Issues_Files_ID , Issues_Type_ID , Issues_Type_Main_ID , Issues_Files_Describe , Issues_Status ,Issues_Files_Status ," +
                "PlaceName , Issues_Type_Name , Clients_Name , DataDisplay , Issues_Files_No , Issues_Files_Subject , cast(Issues_Files_Start_Day as date ) " +
                "as Issues_Files_Start_Day  From  V_Get_Issues_Files where User_App_ID  = '" + userAppId + "' and Place_ID  = '" + placeId + "' and Issues_Type_ID  = '" + issueTypeId + "'" +
                " and DataDisplay Like ? ORDER BY Issues_Files_Start_Day DESC";
        // search text is bound as a parameter, captured when the task is created
        String searchPattern = "%" + searchText + "%";
        /**
         * Rows gather here on the background thread and move into the shared list only in
         * onPostExecute, on the UI thread.
         */
        ArrayList<IssueItem> loaded = new ArrayList<>();

        @Override protected void onPreExecute() {}
        /**
         * The execute arguments are ignored; the filter comes from searchPattern.
         */
        @Override protected String doInBackground(String... args) {
            try {
                if (connection == null) {
                    success = false;
                } else {
                    PreparedStatement statement = connection.prepareStatement(selectQuery);
                    statement.setString(1, searchPattern);
                    ResultSet rs = statement.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            // A row that fails to read is logged and skipped, and the rows after
                            // it still load.
                            try {
                                // The title joins the file number and the type name; the raw file
                                // number is kept separately for the edit dialog.
                                loaded.add(new IssueItem("رقم الدعوى : - " + rs.getString("Issues_Files_No") + " --  " + rs.getString("Issues_Type_Name"),
                                        "تاريخ بدء الدعوى :- " + rs.getString("Issues_Files_Start_Day"),
                                        rs.getString("Issues_Files_Subject"),
                                        rs.getString("Issues_Status"),
                                        rs.getString("PlaceName"),
                                        rs.getString("Issues_Files_ID"),
                                        rs.getString("Place_ID"),
                                        rs.getString("Issues_Files_Status"),
                                        rs.getString("Clients_Name"),
                                        rs.getString("Issues_Files_No"),
                                        rs.getString("Issues_Files_Describe")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        statement.cancel();
                        statusMessage = "Data found!";
                        success = true;
                    } else {
                        statusMessage = "No Data found!";
                        success = false;
                    }
                }
            } catch (Exception e) {
                // On any error the stack trace text becomes statusMessage and success is false, so
                // the list keeps its previous rows.
                e.printStackTrace();
                StringWriter ErrorText = new StringWriter();
                PrintWriter error = new PrintWriter(ErrorText);
                e.printStackTrace(error);
                statusMessage = ErrorText.toString();
                success = false;
            }
            return statusMessage;
        }

        @SuppressLint("SetTextI18n") @Override protected void onPostExecute(String msg) {
            // Only a successful query replaces the list; a successful query with no rows empties
            // it and sets the count to 0.
            if (success) {
                try {
                    issues.clear();
                    issues.addAll(loaded);
                    IssuesAdapter adapter = new IssuesAdapter(issues , context);
                    issuesListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // The count is the list size after refilling: three returned rows show 3 in
                    // the count view.
                    resultCount = adapter.getCount();
                    issuesListView.setAdapter(adapter);
                    resultCountView.setText("عدد الملفات : - " + resultCount);
                } catch (Exception exception) {
                } } } }

    /**
     * Loads the issue types for this user and place into a SimpleAdapter keyed by UnionsID and
     * UnionsName and sets it on the spinner. When that adapter has entries, the spinner selects
     * the first one and calls onItemSelected, which starts the first issue load.
     */
    @SuppressLint("StaticFieldLeak") public class LoadIssueTypesTask extends AsyncTask<Void,String, String> {
        Boolean success = false;
        List<Map<String, String>> typesList = null;
        String typesQuery = "select Issues_Type_ID ,Issues_Type_Name " + " From Get_Issues_Files_Type where User_App_ID  = '" + userAppId + "' and Place_ID  = '" + placeId + "'";
        @Override protected void onPreExecute() {
            // The list is created on the UI thread before doInBackground fills it.
            typesList = new ArrayList<Map<String, String>>();

        }
        @Override protected String doInBackground(Void... args) {
            try {
                // Assumes a non-null connection; CheckConnectionTask starts this task only in that
                // case.
                Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery(typesQuery);
                while (resultSet.next()) {
                    Map<String, String> rowItem = new HashMap<String, String>();
                    rowItem.put("UnionsID", resultSet.getString("Issues_Type_ID"));
                    rowItem.put("UnionsName", resultSet.getString("Issues_Type_Name"));
                    typesList.add(rowItem);
                }
                String[] from = {"UnionsName" };

                int[] views = {R.id.tx_eg_a_name };
                // Only UnionsName is displayed, in tx_eg_a_name; UnionsID stays in each map for
                // onItemSelected.
                typesAdapter = new SimpleAdapter(context, typesList, R.layout.lawes_main_card_01, from, views);
                statement.cancel();
            } catch (SQLException ex) {
            }
            return null;
        }

        @Override protected void onProgressUpdate(String... text) {}

        @Override protected void onPostExecute(String result) {
            // The adapter is set whatever the query's outcome; success is never set true.
            issueTypeSpinner.setAdapter(typesAdapter);
            if (success) {
            }
        }
    }

    /**
     * Updates a file's number, description and subject. Its field initializers read the EditTexts
     * that EditIssueDialog assigns, so it must be created only after that dialog has been shown.
     */
    @SuppressLint("StaticFieldLeak") public class SaveIssueTask extends AsyncTask<Void, String, String> {
        Boolean success = false;
        String statusMessage = "";
        String issueNo = issueNoField.getText().toString().trim();
        String describe = describeField.getText().toString().trim();
        String subject = subjectField.getText().toString().trim();
        @Override protected void onPreExecute() {}
        @Override protected String doInBackground(Void... args) {
            // All three texts must be non-blank and a file id must be chosen; otherwise nothing is
            // written.
            if ((issueNo.trim().length() == 0) || (subject.trim().length() == 0) || (describe.trim().length() == 0) || (issueFileId == 0)) {
                statusMessage = "يجب ادخال البيانات ... ";
                Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();
            } else {
                try {
                    if (connection == null) {
                        statusMessage = "Check Your Internet Access!";
                    } else {
                        // The user-entered values are bound as parameters 1 to 3 in the order
                        // number, description, subject; the main type id is set to '1' on every
                        // save.
                        String updateQuery = "UPDATE Issues_Files SET " + " Issues_Type_Main_ID     = '1' " +
                                ",Issues_Files_No         = ?" + " ,Issues_Files_Describe   = ?" +
                                " ,Issues_Files_Subject    = ?" + " WHERE Issues_Files_ID   = '" + issueFileId + "' and User_App_ID  = '" + userAppId + "'";
                        PreparedStatement statement = connection.prepareStatement(updateQuery);
                        statement.setString(1, issueNo);
                        statement.setString(2, describe);
                        statement.setString(3, subject);
                        // 0 changed rows means the file id does not belong to userAppId.
                        if (statement.executeUpdate() > 0) {
                            statusMessage = "successful";
                            success = true;
                        } else {
                            statusMessage = "Invalid!";
                            success = false;
                        }
                        statement.cancel();
                    }
                } catch (Exception e) {
                    success = false;
                    // The exception message becomes the toast text, and it can be null.
                    statusMessage = e.getMessage();
                }
            } return null;
        }

        @Override protected void onPostExecute(String result) {
            // Shows the message in every case, including the validation message.
            Toast.makeText(context,statusMessage,Toast.LENGTH_SHORT).show();
            if (success) {
            }
        }

    }
}

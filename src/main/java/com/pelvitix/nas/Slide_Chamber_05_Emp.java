/*
 * Shows a user's legal-warning or issue-proceeding records for a chosen month and year, read from
 * a JDBC database, and lets the user record a receipt note, change a record's day count or delete
 * a record. onCreate opens one shared Connection, works out the user id to filter by from the
 * Intent extras and fills the date fields with today. Two buttons start LoadIssuesTask or
 * LoadWarningsTask, which rebuild the shared items list on a background thread and hand it to a
 * new adapter in onPostExecute. A card action first copies that row's three ids into activity
 * fields and then opens a dialog or starts a delete task, and these read the same fields, so the
 * ids must be set before either is created. Each update or delete then reruns the matching load
 * task so the list shows the database's current rows, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Slide_Chamber_05_Emp extends AppCompatActivity {
    TextView dateText, summaryText;
    Button endButton, allButton;
    ListView listView;
    /**
     * Receives whatever the dialogs' update statements return; the load tasks declare their own
     * local ResultSet, which hides this field inside doInBackground.
     */
    ResultSet resultSet;
    /**
     * One connection shared by every dialog and task. It is opened in onCreate and closed in
     * onDestroy, and it stays null when the network check fails or getConnection throws a
     * NullPointerException, so every user of it tests for null first.
     */
    Connection connection;
    /**
     * userId comes from the "userID" extra and is written as the receiving user in the receipt
     * updates. appUserId filters both load queries: with userID 7 and user_chack_id 0 it is 7,
     * with user_chack_id 12 it is 12, and a negative check id leaves it at the default 0.
     */
    int userId, userCheckId, appUserId;
    /**
     * currentMonth holds Calendar.MONTH, which counts from zero, so every place that displays it
     * adds 1 (index 2 is shown as month 3).
     */
    int currentYear, currentMonth, currentDay;
    EditText yearInput, monthInput;
    int itemCount;
    /**
     * currentDateTime is first set when the activity is created, and each receipt dialog sets it
     * again just before it builds its update, so the stored receive time is the moment OK was
     * pressed.
     */
    String currentDateTime, formattedDate;
    ProgressDialog progressDialog;
    /**
     * Written by a load task's doInBackground and read by its onPostExecute. AsyncTask runs
     * onPostExecute only after doInBackground has returned, so the flag set by that task is the
     * one seen.
     */
    private boolean hasData = false;
    /**
     * Each load task replaces this with a fresh list instead of clearing it. An adapter that has
     * already been built keeps its own reference to the old list until the new adapter is set.
     */
    private ArrayList<CaseRecord> items;
    FloatingActionButton closeButton;
    final Context context = this;
    /**
     * Ids of the row the user acted on. The first three serve the warning dialogs and
     * DeleteWarningTask, and the last three serve the issue dialogs and DeleteIssueTask. All are 0
     * until a card action assigns them, and they hold the last values assigned.
     */
    int warningId, clientId, issueTypeId, issueProceedingId, issueFileId, placeId;

    @SuppressLint("SetTextI18n")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_chamber_03_admin);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        items = new ArrayList<>();
        // The connection is opened here on the main thread, before any task can use it. When
        // NetworkChecker reports no connectivity the field stays null and an error toast is shown,
        // and every later query then finds it null.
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

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        // Only reports whether the connection above was set; by this point it is already known.
        new ConnectionCheckTask().execute();
        Intent intentUserId = getIntent();
        // The launching Intent must carry extras, because getExtras() returns null without them
        // and this line would then throw. getInt returns 0 for a missing key, and that 0 is what
        // the next branch tests for.
        userId = intentUserId.getExtras().getInt("userID");
        userCheckId = intentUserId.getExtras().getInt("user_chack_id");
        // A positive check id takes precedence over userId as the id the listings filter by. A
        // check id of 0 falls back to userId.
        if (userCheckId == 0) {
            appUserId = userId;
        } else if (userCheckId > 0) {
            appUserId = userCheckId;
        }
        dateText = findViewById(R.id.ed_day);
        summaryText = findViewById(R.id.tx_issues);
        listView = findViewById(R.id.lstcountry);
        yearInput = findViewById(R.id.ed_Year);
        monthInput = findViewById(R.id.ed_month);
        listView = findViewById(R.id.lstcountry);
        listView.destroyDrawingCache();

        // Fills the year and month inputs before any button can be pressed. The load tasks read
        // those inputs when they are constructed and bind them as the query's Month and Year
        // parameters.
        setDefaultDate();

        Calendar c = Calendar.getInstance();

        // Locale.US keeps the digits and separators ASCII whatever the device locale is, so the
        // timestamp has the same form every time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentDateTime = df.format(c.getTime());

        // The completion listener is empty, and the ad request below is made without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        endButton = findViewById(R.id.but_endex);
        // Loads issue proceedings for the month and year now typed in the inputs. The empty-string
        // argument is not read by doInBackground.
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoadIssuesTask().execute("");
            }
        });

        allButton = findViewById(R.id.but_all);
        // Loads legal warnings for the month and year now typed in the inputs. Like the issue
        // button, it starts a new task on each click.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoadWarningsTask().execute("");
            }
        });

        closeButton = findViewById(R.id.flop_data);
        // Closes this screen and plays the open-transition animations rather than the close ones
        // that the menu's exit item uses.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Slide_Chamber_05_Emp.this.finish();
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

    }

    /**
     * Closes the shared connection once the activity is gone. A load or delete task still running
     * at that point uses the closed connection, and its catch block turns the failure into an
     * error message.
     */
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

    /**
     * Hides the edit and add items in the shared menu, so exit is the only item this screen
     * handles itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_aex, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        return true;
    }

    /**
     * Exit finishes the activity with the close animations. The hidden add item is consumed
     * without doing anything, and every other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_exit) {

            this.finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        if (id == R.id.action_add) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a new day count for the issue proceeding chosen by a card's third action, so
     * issueProceedingId, issueFileId and placeId must already be set. On OK with non-blank text,
     * it writes the trimmed text and sets the attention flag to 2 on the main thread, then reloads
     * the issue list.
     */
    public void showEditIssueDayDialog() {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.prompts_changedaya, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final EditText input = promptsView.findViewById(R.id.editTextDialogUserInput);

        // Without this, back or a touch outside the dialog would close it; now only OK or Cancel
        // closes it.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Blank or whitespace-only input shows a toast and writes nothing. The positive
                // button still closes the dialog, so the user has to open it again from the card.
                if (input.getText().toString().trim().length() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رد المحضرين ... ", Toast.LENGTH_SHORT);
                    if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                    toast.show();
                } else {
                    String inp = input.getText().toString().trim();
                    if (input.getText().toString().trim().length() != 0) {
                        // The typed day value is the only bound parameter. The three id filters
                        // are concatenated from int fields, so they can only contain digits and a
                        // minus sign.
                        String query = "UPDATE Issues_Proceedings SET  Issues_Proceedings_Num_Day = ?" +
                                ",Issues_Proceedings_Attention         = '2'" +
                                "WHERE Issues_Proceedings_ID     = '" + issueProceedingId + "' and " +
                                "Issues_Files_ID             = '" + issueFileId + "' and Place_ID                    = '" + placeId + "'";

                        // Any failure in preparing or running the statement is swallowed, so the
                        // user gets no message and the reload then shows the database unchanged.
                        try {
                            // With no connection nothing is written, but the reload below still
                            // runs and then finds no connection either, which leaves the list as
                            // it was.
                            if (connection == null) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            } else {
                                PreparedStatement stmt = connection.prepareStatement(query);
                                stmt.setString(1, inp);
                                resultSet = stmt.executeQuery();
                            }

                        } catch (Exception ignored) {
                        }
                        // The reload runs whether or not the update succeeded, so the list always
                        // shows what the database now holds.
                        new Slide_Chamber_05_Emp.LoadIssuesTask().execute("");
                    } else {
                        Toast.makeText(context, "ادخل بيان ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        alertDialogBuilder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * The warning version of the day-count dialog. It relies on warningId, clientId and
     * issueTypeId set by a warning card's third action, writes the trimmed text plus an attention
     * flag of 2, and then reloads the warning list.
     */
    public void showEditWarningDayDialog() {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.prompts_changedaya, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final EditText input = promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (input.getText().toString().trim().length() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رد المحضرين ... ", Toast.LENGTH_SHORT);
                    if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                    toast.show();
                } else {
                    String inp = input.getText().toString().trim();
                    if (input.getText().toString().trim().length() != 0) {
                        // The new day count is the only bound parameter. The warning, client and
                        // type ids are concatenated from int fields and pick out exactly one
                        // warning row.
                        String query = "UPDATE Legal_Warnings SET Legal_Warnings_Num_Day = ? " +
                                ",Legal_Warnings_Attention         = '2'" +
                                "WHERE Legal_Warnings_ID                  = '" + warningId + "' and Legal_Warnings_Cleint_ID             = '" + clientId + "' " +
                                "and Issues_Proceedings_Type_ID           = '" + issueTypeId + "'";

                        try {
                            if (connection == null) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            } else {
                                PreparedStatement stmt = connection.prepareStatement(query);
                                stmt.setString(1, inp);
                                resultSet = stmt.executeQuery();
                            }

                        } catch (Exception ignored) {
                        }
                        // The warning list is reloaded even when the update threw, because the
                        // empty catch above lets execution reach this line.
                        new Slide_Chamber_05_Emp.LoadWarningsTask().execute("");
                    } else {
                        Toast.makeText(context, "ادخل بيا ن ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        alertDialogBuilder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Records the receipt of the selected legal warning. It stores the current timestamp, userId
     * as the receiving user and the typed note, and sets the case to 2, which makes the warning
     * card show the receipt details instead of the action links.
     */
    public void showWarningReceiveDialog() {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.prompts_admin, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final EditText input = promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (input.getText().toString().trim().length() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رد المحضرين ... ", Toast.LENGTH_SHORT);
                    if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                    toast.show();
                } else {
                    String inp = input.getText().toString().trim();
                    if (input.getText().toString().trim().length() != 0) {
                        // The timestamp is taken at the moment OK is pressed, not when the dialog
                        // opened, and it uses the same Locale.US pattern as onCreate.
                        currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
                        // The timestamp and userId are concatenated into the SQL, and only the
                        // note is bound. The receiving user is userId, while the listing filters
                        // on appUserId, so the two differ when a positive check id was passed in.
                        String query = "UPDATE Legal_Warnings SET Legal_Warnings_Day_Recive = '" + currentDateTime + "' " +
                                ",Legal_Warnings_Recive_user  = '" + userId + "'" +
                                ",Legal_Warnings_Recive_Nots  = ?" +
                                ",Legal_Warnings_Case         = '2'" +
                                "WHERE Legal_Warnings_ID                  = '" + warningId + "' and Legal_Warnings_Cleint_ID             = '" + clientId + "' " +
                                "and Issues_Proceedings_Type_ID           = '" + issueTypeId + "'";

                        try {
                            if (connection == null) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            } else {
                                PreparedStatement stmt = connection.prepareStatement(query);
                                stmt.setString(1, inp);
                                resultSet = stmt.executeQuery();
                            }

                        } catch (Exception ignored) {
                        }
                        // After the reload the updated row comes back with case 2, because the
                        // load query keeps cases 1 and 2.
                        new Slide_Chamber_05_Emp.LoadWarningsTask().execute("");
                    } else {
                        Toast.makeText(context, "ادخل بيا ن المحضرين", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        alertDialogBuilder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Records the receipt of the selected issue proceeding, using issueProceedingId, issueFileId
     * and placeId set by the card's first action. It writes the timestamp, the receiving user and
     * the note, sets the case to 2 and reloads the issue list.
     */
    public void showIssueReceiveDialog() {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.prompts_admin, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        final EditText input = promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (input.getText().toString().trim().length() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رد المحضرين ... ", Toast.LENGTH_SHORT);
                    if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                    toast.show();
                } else {
                    String inp = input.getText().toString().trim();
                    if (input.getText().toString().trim().length() != 0) {
                        currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
                        // The case value 2 matches the status the issue adapter checks to swap the
                        // action links for the receipt text.
                        String query = "UPDATE Issues_Proceedings SET  Issues_Proceedings_Day_Recive = '" + currentDateTime + "' " +
                                ",Issues_Proceedings_Recive_user  = '" + userId + "'" +
                                ",Issues_Proceedings_Recive_Nots  = ?" +
                                ",Issues_Proceedings_Case         = '2'" +
                                "WHERE Issues_Proceedings_ID     = '" + issueProceedingId + "' and " +
                                "Issues_Files_ID             = '" + issueFileId + "' and Place_ID                    = '" + placeId + "'";


                        try {
                            if (connection == null) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            } else {
                                PreparedStatement stmt = connection.prepareStatement(query);
                                stmt.setString(1, inp);
                                resultSet = stmt.executeQuery();
                            }

                        } catch (Exception ignored) {
                        }
                        // The reload happens even if the statement failed, so a failed receipt
                        // simply reappears with its action links still showing.
                        new Slide_Chamber_05_Emp.LoadIssuesTask().execute("");
                    } else {
                        Toast.makeText(context, "ادخل بيا ن المحضرين", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        alertDialogBuilder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Fills the day, month and year inputs with today's date. The day text starts as an unpadded
     * string and is then run through a yyyy-MM-dd parse and format to zero-pad it.
     */
    @SuppressLint("SetTextI18n")
    public void setDefaultDate() {
        dateText = findViewById(R.id.ed_day);
        yearInput = findViewById(R.id.ed_Year);
        monthInput = findViewById(R.id.ed_month);

        Calendar cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR);
        currentMonth = cal.get(Calendar.MONTH);
        currentDay = cal.get(Calendar.DAY_OF_MONTH);

        // This builds an unpadded string with a trailing space, for example year Y, month index 2
        // and day 5 give "Y-3-5 ". The parse below accepts single-digit fields and stops before
        // the trailing space.
        dateText.setText(new StringBuilder().append(currentYear).append("-").append(currentMonth + 1).append("-").append(currentDay).append(" "));
        monthInput.setText(new StringBuilder().append(currentMonth + 1));
        yearInput.setText(new StringBuilder().append(currentYear));
        String getDateString = dateText.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        // If the parse failed, c would keep the current time, so the formatted result is today's
        // date either way.
        try {
            c.setTime(sdf.parse(getDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This re-formats the parsed date zero-padded, so "Y-3-5 " becomes "Y-03-05" in the day
        // field.
        formattedDate = sdf.format(c.getTime());
        dateText.setText(formattedDate);
        // The month and year inputs are set again with the same values written above, showing
        // month index 2 as "3".
        monthInput.setText(new StringBuilder().append(currentMonth + 1));
        yearInput.setText(new StringBuilder().append(currentYear));
    }

    /**
     * Adapter for warning cards. It keeps the list it is given by reference, and itemsCopy is a
     * shallow copy made when the adapter is built, so rows added to items later do not appear in
     * it.
     */
    public class WarningAdapter extends BaseAdapter {
        public List<CaseRecord> items;
        ArrayList<CaseRecord> itemsCopy;

        private WarningAdapter(List<CaseRecord> items, Context context) {
            this.items = items;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(this.items);
        }

        /**
         * Counts rows from the live items list, so the count matches the list that was passed in
         * when the adapter was built.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position number as an Integer, not the record, so a caller of getItem gets
         * an index.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a card only when there is no view to recycle, and otherwise reuses the holder
         * stored in the view's tag. It then binds the row's text, sets visibility from the status
         * and attaches click listeners, which read the row from items when they are clicked.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                WarningCardHolder holder;
                // A recycled view already has its holder in its tag, so the findViewById lookups
                // run only once for each inflated card.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.issues_admin_card, parent, false);

                    holder = new WarningCardHolder();
                    holder.headerText = convertView.findViewById(R.id.tx_1);
                    holder.nameText = convertView.findViewById(R.id.tx_2);
                    holder.dayText = convertView.findViewById(R.id.tx_3);
                    holder.subjectText = convertView.findViewById(R.id.tx_4);
                    holder.notesText = convertView.findViewById(R.id.tx_6);
                    holder.proposalText = convertView.findViewById(R.id.tx_8);
                    holder.alertText = convertView.findViewById(R.id.tx_9);
                    holder.firstStatusText = convertView.findViewById(R.id.tx_7);
                    holder.secondStatusText = convertView.findViewById(R.id.tx_10);
                    holder.firstActionText = convertView.findViewById(R.id.tx1);
                    holder.secondActionText = convertView.findViewById(R.id.tx2);
                    holder.thirdActionText = convertView.findViewById(R.id.tx3);
                    holder.clientNameText = convertView.findViewById(R.id.tx_ClientsName);
                    holder.litigantNameText = convertView.findViewById(R.id.tx_litigantName);
                    convertView.setTag(holder);
                } else {
                    holder = (WarningCardHolder) convertView.getTag();
                }

                holder.headerText.setText(items.get(position).getTitle());
                holder.nameText.setText(items.get(position).getName());
                holder.dayText.setText(items.get(position).getDays());
                holder.subjectText.setText(items.get(position).getSubject());
                holder.notesText.setText(items.get(position).getNotes());
                holder.proposalText.setText(items.get(position).getProposalDay());
                holder.alertText.setText(items.get(position).getAttentionDay());
                holder.firstStatusText.setText(items.get(position).getReceiver());
                holder.secondStatusText.setText(items.get(position).getReceiveTime());
                holder.clientNameText.setText(items.get(position).getClientName());
                holder.litigantNameText.setText(items.get(position).getOpponentName());
                holder.equals(items.get(position).getRecordId());
                holder.equals(items.get(position).getParentId());
                holder.equals(items.get(position).getTypeId());
                holder.equals(items.get(position).getStatus());
                holder.equals(items.get(position).getReceiver());
                holder.equals(items.get(position).getReceiveTime());

                // status 1 shows the action buttons, status 2 shows the receipt details
                int status = Integer.decode(items.get(position).getStatus());
                if (status == 1) {
                    holder.firstStatusText.setVisibility(View.INVISIBLE);
                    holder.secondStatusText.setVisibility(View.INVISIBLE);
                    holder.firstActionText.setVisibility(View.VISIBLE);
                    holder.secondActionText.setVisibility(View.VISIBLE);
                    holder.thirdActionText.setVisibility(View.VISIBLE);
                } else if (status == 2) {
                    holder.firstStatusText.setVisibility(View.VISIBLE);
                    holder.secondStatusText.setVisibility(View.VISIBLE);
                    holder.firstActionText.setVisibility(View.INVISIBLE);
                    holder.secondActionText.setVisibility(View.INVISIBLE);
                    holder.thirdActionText.setVisibility(View.INVISIBLE);
                }

                // This opens the receipt dialog. The three ids are copied into the activity fields
                // before the dialog is shown, because its OK handler reads those fields when it
                // builds the update.
                holder.firstActionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        warningId = Integer.decode(items.get(position).getRecordId());
                        clientId = Integer.decode(items.get(position).getParentId());
                        issueTypeId = Integer.decode(items.get(position).getTypeId());
                        showWarningReceiveDialog();
                    }
                });

                // This deletes the warning. DeleteWarningTask builds its SQL in a field
                // initializer, which runs at construction, so the ids have to be assigned before
                // `new`, as they are here.
                holder.secondActionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        warningId = Integer.decode(items.get(position).getRecordId());
                        clientId = Integer.decode(items.get(position).getParentId());
                        issueTypeId = Integer.decode(items.get(position).getTypeId());
                        new Slide_Chamber_05_Emp.DeleteWarningTask().execute();
                    }
                });

                // This opens the day-count dialog for this row's warning after copying its ids
                // into the shared fields.
                holder.thirdActionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        warningId = Integer.decode(items.get(position).getRecordId());
                        clientId = Integer.decode(items.get(position).getParentId());
                        issueTypeId = Integer.decode(items.get(position).getTypeId());
                        showEditWarningDayDialog();
                    }
                });

            } catch (NullPointerException e) {
                e.getMessage();
            }
            return convertView;
        }

        /**
         * Caches the card's TextViews so a recycled card skips findViewById. The first and second
         * status views show the receiver and receive time, and the three action views trigger
         * receipt, delete and day edit.
         */
        public class WarningCardHolder {
            TextView headerText;
            TextView nameText;
            TextView dayText;
            TextView subjectText;
            TextView notesText;
            TextView proposalText;
            TextView alertText;
            TextView firstStatusText;
            TextView secondStatusText;
            TextView firstActionText;
            TextView secondActionText;
            TextView thirdActionText;
            TextView clientNameText;
            TextView litigantNameText;
        }
    }

    /**
     * Loads the legal warnings for appUserId in the typed month and year, keeping cases 1 and 2
     * and sorting by attention day. The query string and the month and year fields are set when
     * the task is constructed on the main thread, so they capture the values at click time.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadWarningsTask extends AsyncTask<String, String, String> {
        String errorMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query = "select Legal_Warnings_Num ," +
                "Issues_Proceedings_Name , " +
                "Legal_Warnings_Subject ," +
                "Legal_Warnings_Num_Day ," +
                "Legal_Warnings_Liabilitie_Name , " +
                "Legal_Warnings_Nots  , " +
                "Person_Name , Issues_Proceedings_Type_ID ," +
                "Legal_Warnings_ID ," +
                "Legal_Warnings_Cleint_ID ," +
                "Legal_Warnings_Case , " +
                "Legal_Warnings_Day_Recive ," +
                "Legal_Warnings_Recive_Nots ," +
                "cast(Legal_Warnings_Day as date ) as Legal_Warnings_Day ," +
                "Clients_Name , " +
                "cast(Proposal_Day  as date ) as Proposal_Day," +
                "cast(Attention_day as date ) as Attention_day From Get_Legal_Warnings_Data where " +
                "User_App_ID  = '" + appUserId + "' " +
                "and Month  = ? " +
                "and Year  = ? " +
                "and Legal_Warnings_Case  in ( 1 ,2 ) ORDER BY Attention_day";
        /**
         * The month and year are read as text and bound as strings, so an empty input binds an
         * empty string and the query simply returns its matching rows, usually none.
         */
        String month = monthInput.getText().toString();
        String year = yearInput.getText().toString();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // A fresh list is built here on the background thread and becomes visible to the list
            // view only through the adapter created in onPostExecute.
            items = new ArrayList<>();
            try {
                if (connection == null) {
                    hasData = false;
                } else {

                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, month);
                    statement.setString(2, year);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet == null) {
                        errorMessage = "No Data found!";
                        hasData = false;
                    } else {
                        // Each row becomes one CaseRecord, with Arabic labels added to the display
                        // columns. The id and case columns are passed unlabelled because the card
                        // later reads them with Integer.decode. A failure on one row is printed
                        // and that row is skipped while the loop goes on.
                        while (resultSet.next()) {
                            try {
                                items.add(
                                        new CaseRecord("رقم الانذار //  " +
                                                resultSet.getString("Legal_Warnings_Num") + "\n" +
                                                resultSet.getString("Legal_Warnings_Day"),
                                                resultSet.getString("Issues_Proceedings_Name"),
                                                resultSet.getString("Legal_Warnings_Num_Day") + "يوم ",
                                                resultSet.getString("Legal_Warnings_Subject"),
                                                resultSet.getString("Legal_Warnings_Nots") + "\nرد المحضرين : -   " +
                                                        resultSet.getString("Legal_Warnings_Recive_Nots"),
                                                "التاريخ المقترح\n" + resultSet.getString("Proposal_Day"),
                                                " تاريخ التنبيه \n" + resultSet.getString("Attention_day"),
                                                resultSet.getString("Legal_Warnings_ID"),
                                                resultSet.getString("Legal_Warnings_Cleint_ID"),
                                                resultSet.getString("Issues_Proceedings_Type_ID"),
                                                resultSet.getString("Legal_Warnings_Case"),
                                                "مستلم الإنذار\n" + resultSet.getString("Person_Name"),
                                                "التوقيت    \n" + resultSet.getString("Legal_Warnings_Day_Recive"),
                                                "  المنذر \n" + resultSet.getString("Clients_Name"),
                                                "   المنذر اليه \n" + resultSet.getString("Legal_Warnings_Liabilitie_Name")));
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                        // If cancelling the finished statement throws, the stack trace becomes the
                        // result and hasData is false, so rows already read are not shown.
                        try {
                            statement.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringWriter sw = new StringWriter();
                            e.printStackTrace(new PrintWriter(sw));
                            errorMessage = sw.toString();
                            hasData = false;
                            return errorMessage;
                        }
                        // hasData becomes true even when the loop found no rows. onPostExecute
                        // then sets an empty adapter and shows a count of 0.
                        errorMessage = "Data Found";
                        hasData = true;
                        return errorMessage;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                errorMessage = sw.toString();
                hasData = false;
            }
            return errorMessage;
        }

        /**
         * Runs on the main thread. Only a successful load replaces the adapter and the summary
         * line, which shows the month, the year and the row count. On failure the previous list
         * stays on screen, and the returned message is not displayed.
         */
        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            if (hasData) {
                try {
                    WarningAdapter adapter = new WarningAdapter(items, context);
                    // With multiple-choice mode, list rows can be checked, but nothing in this
                    // class reads which rows are checked.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    itemCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    summaryText.setText("إنذارات شهر : " + monthInput.getText().toString() + "     سنة : " +
                            yearInput.getText().toString() + "\n" + "عدد الإنذارات  : - " + itemCount);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Adapter for issue-proceeding cards. It works like the warning adapter but inflates the issue
     * card layout and sends its actions to the issue dialogs and DeleteIssueTask.
     */
    public class IssueAdapter extends BaseAdapter {
        public List<CaseRecord> items;
        ArrayList<CaseRecord> itemsCopy;

        private IssueAdapter(List<CaseRecord> items, Context context) {
            this.items = items;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(this.items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Like the warning adapter, this returns the position rather than the CaseRecord.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one issue card. It reuses the holder in a recycled view's tag, fills the texts,
         * chooses between the action links and the receipt text by status, and attaches listeners
         * that read their row when clicked.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                IssueCardHolder holder;
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.issues_proceedings_card, parent, false);

                    holder = new IssueCardHolder();
                    holder.headerText = convertView.findViewById(R.id.tx_1);
                    holder.nameText = convertView.findViewById(R.id.tx_2);
                    holder.dayText = convertView.findViewById(R.id.tx_3);
                    holder.subjectText = convertView.findViewById(R.id.tx_4);
                    holder.notesText = convertView.findViewById(R.id.tx_6);
                    holder.proposalText = convertView.findViewById(R.id.tx_8);
                    holder.alertText = convertView.findViewById(R.id.tx_9);
                    holder.firstStatusText = convertView.findViewById(R.id.tx_7);
                    holder.secondStatusText = convertView.findViewById(R.id.tx_10);
                    holder.firstActionText = convertView.findViewById(R.id.tx1);
                    holder.secondActionText = convertView.findViewById(R.id.tx2);
                    holder.thirdActionText = convertView.findViewById(R.id.tx3);
                    holder.clientNameText = convertView.findViewById(R.id.tx_ClientsName);
                    holder.litigantNameText = convertView.findViewById(R.id.tx_litigantName);
                    convertView.setTag(holder);
                } else {
                    holder = (IssueCardHolder) convertView.getTag();
                }

                holder.headerText.setText(items.get(position).getTitle());
                holder.nameText.setText(items.get(position).getName());
                holder.dayText.setText(items.get(position).getDays());
                holder.subjectText.setText(items.get(position).getSubject());
                holder.notesText.setText(items.get(position).getNotes());
                holder.proposalText.setText(items.get(position).getProposalDay());
                holder.alertText.setText(items.get(position).getAttentionDay());
                holder.firstStatusText.setText(items.get(position).getReceiver());
                holder.secondStatusText.setText(items.get(position).getReceiveTime());
                holder.clientNameText.setText(items.get(position).getClientName());
                holder.litigantNameText.setText(items.get(position).getOpponentName());
                holder.equals(items.get(position).getRecordId());
                holder.equals(items.get(position).getParentId());
                holder.equals(items.get(position).getTypeId());
                holder.equals(items.get(position).getStatus());
                holder.equals(items.get(position).getReceiver());
                holder.equals(items.get(position).getReceiveTime());

                // status 1 shows the action buttons, status 2 shows the receipt details
                int status = Integer.decode(items.get(position).getStatus());
                if (status == 1) {
                    holder.firstStatusText.setVisibility(View.INVISIBLE);
                    holder.secondStatusText.setVisibility(View.INVISIBLE);
                    holder.firstActionText.setVisibility(View.VISIBLE);
                    holder.secondActionText.setVisibility(View.VISIBLE);
                    holder.thirdActionText.setVisibility(View.VISIBLE);
                } else if (status == 2) {
                    holder.firstStatusText.setVisibility(View.VISIBLE);
                    holder.secondStatusText.setVisibility(View.VISIBLE);
                    holder.firstActionText.setVisibility(View.INVISIBLE);
                    holder.secondActionText.setVisibility(View.INVISIBLE);
                    holder.thirdActionText.setVisibility(View.INVISIBLE);
                }

                // The row's proceeding, file and place ids go into the shared fields before the
                // receipt dialog opens, because the dialog's update uses them as its WHERE filter.
                holder.firstActionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        issueProceedingId = Integer.decode(items.get(position).getRecordId());
                        issueFileId = Integer.decode(items.get(position).getParentId());
                        placeId = Integer.decode(items.get(position).getTypeId());
                        showIssueReceiveDialog();
                    }
                });

                // DeleteIssueTask builds its DELETE string at construction, so the three fields
                // must hold this row's ids before `new` runs.
                holder.secondActionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        issueProceedingId = Integer.decode(items.get(position).getRecordId());
                        issueFileId = Integer.decode(items.get(position).getParentId());
                        placeId = Integer.decode(items.get(position).getTypeId());
                        new DeleteIssueTask().execute();
                    }
                });

                // This opens the day-count dialog for this row's proceeding after copying its ids
                // into the shared fields.
                holder.thirdActionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        issueProceedingId = Integer.decode(items.get(position).getRecordId());
                        issueFileId = Integer.decode(items.get(position).getParentId());
                        placeId = Integer.decode(items.get(position).getTypeId());
                        showEditIssueDayDialog();
                    }
                });

            } catch (NullPointerException e) {
                e.getMessage();
            }
            return convertView;
        }

        /**
         * Holds the issue card's views so a recycled card is bound without repeating findViewById.
         */
        public class IssueCardHolder {
            TextView headerText;
            TextView nameText;
            TextView dayText;
            TextView subjectText;
            TextView notesText;
            TextView proposalText;
            TextView alertText;
            TextView firstStatusText;
            TextView secondStatusText;
            TextView firstActionText;
            TextView secondActionText;
            TextView thirdActionText;
            TextView clientNameText;
            TextView litigantNameText;
        }
    }

    /**
     * Loads the issue proceedings for appUserId in the typed month and year, keeping cases 1 and 2
     * and sorting by attention day. appUserId, month and year are captured when the task is
     * constructed.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadIssuesTask extends AsyncTask<String, String, String> {
        String errorMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        String query = "select Issues_Proceedings_ID ," +
                "Issues_Proceedings_Case , " +
                "Issues_Proceedings_Num_Day , " +
                "Issues_Proceedings_Recive_Nots ," +
                "Person_Name ," +
                "Issues_Proceedings_Day_Recive ," +
                "Issues_Files_ID ," +
                "Place_ID ," +
                "User_App_ID , " +
                "Issues_Proceedings_Num ," +
                "Issues_Proceedings_Name ," +
                "cast(Issues_Proceedings_Day as date ) as Issues_Proceedings_Day ," +
                "Issues_Proceedings_Subject ," +
                "Issues_Proceedings_Nots , " +
                "cast(Proposal_Day as date ) as Proposal_Day , " +
                "cast(Attention_day as date ) as Attention_day ," +
                "litigantName , ClientsName From V_AND_R_Issues_Proceedings where " +
                "User_App_ID  = '" + appUserId + "' " +
                "and Month  = ? " +
                "and Year  = ? " +
                "and Issues_Proceedings_Case  in ( 1 ,2 ) ORDER BY Attention_day";
        /**
         * Month and year are snapshots of the inputs taken at construction, so edits made while
         * the task runs do not change this query.
         */
        String month = monthInput.getText().toString();
        String year = yearInput.getText().toString();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // The shared items field is replaced here, so starting a warning load and an issue
            // load together leaves items holding whichever list was assigned last.
            items = new ArrayList<>();
            try {
                if (connection == null) {
                    hasData = false;
                } else {

                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, month);
                    statement.setString(2, year);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet == null) {
                        errorMessage = "No Data found!";
                        hasData = false;
                    } else {
                        // The proceeding, file, place and case columns are passed unlabelled, so
                        // the card's Integer.decode calls can parse them. A row that fails is
                        // printed and skipped.
                        while (resultSet.next()) {
                            try {
                                items.add(
                                        new CaseRecord("رقم الاعلان //  " +
                                                resultSet.getString("Issues_Proceedings_Num") + "\n " +
                                                resultSet.getString("Issues_Proceedings_Day"),
                                                resultSet.getString("Issues_Proceedings_Name"),
                                                resultSet.getString("Issues_Proceedings_Num_Day"),
                                                resultSet.getString("Issues_Proceedings_Subject"),
                                                resultSet.getString("Issues_Proceedings_Nots") + "\nرد المحضرين : -   " +
                                                        resultSet.getString("Issues_Proceedings_Recive_Nots"),
                                                "التاريخ المقترح\n" + resultSet.getString("Proposal_Day"),
                                                " تاريخ التنبيه \n" + resultSet.getString("Attention_day"),
                                                resultSet.getString("Issues_Proceedings_ID"),
                                                resultSet.getString("Issues_Files_ID"),
                                                resultSet.getString("Place_ID"),
                                                resultSet.getString("Issues_Proceedings_Case"),
                                                "مستلم الاعلان\n" + resultSet.getString("Person_Name"),
                                                "التوقيت    \n" + resultSet.getString("Issues_Proceedings_Day_Recive"),
                                                "  الموكل \n" + resultSet.getString("ClientsName"),
                                                "   الخصم \n" + resultSet.getString("litigantName")));
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                        // A failure while cancelling the finished statement discards the load,
                        // returns the stack trace and leaves the current list on screen.
                        try {
                            statement.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringWriter sw = new StringWriter();
                            e.printStackTrace(new PrintWriter(sw));
                            errorMessage = sw.toString();
                            hasData = false;
                            return errorMessage;
                        }
                        // A query with no matching rows still counts as found, which gives an
                        // empty list and a count of 0.
                        errorMessage = "Data Found";
                        hasData = true;
                        return errorMessage;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                errorMessage = sw.toString();
                hasData = false;
            }
            return errorMessage;
        }

        /**
         * Sets the issue adapter and writes the month, the year and the file count into the
         * summary, but only when the load succeeded.
         */
        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String r) {
            if (hasData) {
                try {
                    IssueAdapter adapter = new IssueAdapter(items, context);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    itemCount = adapter.getCount();
                    listView.setAdapter(adapter);
                    summaryText.setText("ادارى شهر : " + monthInput.getText().toString() + "     سنة : " +
                            yearInput.getText().toString() + "\n" + "عدد ملفات الادارى  : - " + itemCount);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Deletes the selected legal warning and reloads the warning list when at least one row was
     * removed. Otherwise it shows a toast with the reason.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteWarningTask extends AsyncTask<Void, String, String> {
        String resultMessage = "";
        Boolean succeeded = false;
        /**
         * This string is built in a field initializer, so it captures warningId, clientId and
         * issueTypeId at construction. The guard in doInBackground reads the fields again when the
         * task runs.
         */
        String deleteQuery = "DELETE from Legal_Warnings  where  Legal_Warnings_ID = '" + warningId +
                "' and Legal_Warnings_Cleint_ID = '" + clientId + "' and Issues_Proceedings_Type_ID = '" + issueTypeId + "'";

        @Override
        protected String doInBackground(Void... voids) {
            // All three ids must be non-zero. Before any card action has run they are 0, and then
            // the Arabic prompt is returned without touching the database.
            if (warningId != 0 && clientId != 0 && issueTypeId != 0) {
                try {
                    if (connection == null) {
                        resultMessage = "Check Your Internet Access!";
                    } else {
                        Statement stmt = connection.createStatement();
                        // Success means executeUpdate reported at least one deleted row. A row
                        // already gone gives 0 and "Invalid!".
                        if (stmt.executeUpdate(deleteQuery) > 0) {
                            resultMessage = "successful";
                            succeeded = true;
                        } else {
                            resultMessage = "Invalid!";
                            succeeded = false;
                        }
                        stmt.cancel();
                    }
                } catch (Exception e) {
                    succeeded = false;
                    resultMessage = "Invalid!";
                }
            } else {
                resultMessage = "يجب ادخال البيانات ... ";
            }
            return resultMessage;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * A successful delete reloads the list without a toast. Every failure path shows its
         * message instead.
         */
        @Override
        protected void onPostExecute(String r) {
            if (succeeded) {
                new Slide_Chamber_05_Emp.LoadWarningsTask().execute("");
            } else {
                Toast.makeText(context, r, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the selected issue proceeding. Unlike the warning delete, it shows its result toast
     * even on success, right after starting the reload.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteIssueTask extends AsyncTask<Void, String, String> {
        String resultMessage = "";
        Boolean succeeded = false;
        /**
         * Built at construction from issueProceedingId, issueFileId and placeId, so the card
         * assigns them before creating the task.
         */
        String deleteQuery = "DELETE from Issues_Proceedings  where  Issues_Proceedings_ID = '" + issueProceedingId +
                "' and Issues_Files_ID = '" + issueFileId + "' and Place_ID = '" + placeId + "'";

        @Override
        protected String doInBackground(Void... voids) {
            // The guard checks placeId, issueFileId and userId, so issueProceedingId is not tested
            // here. When the guard fails, the Arabic prompt is returned and nothing is deleted.
            if (placeId != 0 && issueFileId != 0 && userId != 0) {
                try {
                    if (connection == null) {
                        resultMessage = "Check Your Internet Access!";
                    } else {
                        Statement stmt = connection.createStatement();
                        // More than zero deleted rows counts as success. Zero rows and exceptions
                        // both give "Invalid!".
                        if (stmt.executeUpdate(deleteQuery) > 0) {
                            resultMessage = "successful";
                            succeeded = true;
                        } else {
                            resultMessage = "Invalid!";
                            succeeded = false;
                        }
                        stmt.cancel();
                    }
                } catch (Exception e) {
                    succeeded = false;
                    resultMessage = "Invalid!";
                }
            } else {
                resultMessage = "يجب ادخال البيانات ... ";
            }

            return resultMessage;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * On success the reload starts first, and the toast then shows "successful". On failure it
         * shows "Invalid!", the connection message or the prompt.
         */
        @Override
        protected void onPostExecute(String r) {
            if (succeeded) {
                new Slide_Chamber_05_Emp.LoadIssuesTask().execute("");
            }
            Toast.makeText(context, r, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports through a toast whether onCreate managed to set the connection. It only tests the
     * field for null and does no network or database round trip.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        String resultMessage = "";
        Boolean connected = false;

        @Override
        protected String doInBackground(Void... voids) {

            try {
                // A non-null connection yields the fixed message and connected set to true. A null
                // one yields the internet-access message.
                if (connection != null) {

                    String test;
                    test = "avosmis plus ...";
                    resultMessage = test;
                    connected = true;
                } else {

                    resultMessage = "Check Your Internet Access!";
                }
            } catch (Exception e) {
                connected = false;

            }
            return resultMessage;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * The toast reads the resultMessage field, which holds the same text as r because
         * doInBackground returns it.
         */
        @Override
        protected void onPostExecute(String r) {

            Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
            connected.booleanValue();
        }
    }
}

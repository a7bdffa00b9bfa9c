/*
 * Runs a chat screen that saves the user's typed messages as rows in the Chating table and can
 * read the text aloud. onCreate opens a database connection when the network check passes and
 * reads the user, friend and group ids and a display name from the launching intent. It then wires
 * the keyboard's editor action and the floating button to the same insert. The button also calls
 * speakText, which compares a fresh setLanguage result with the value onInit stored once the
 * speech engine started. A background task only reports whether a connection was obtained, and
 * onDestroy releases the speech engine and the connection.
 */
package com.pelvitix.nas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

public class Show_Chating extends AppCompatActivity implements  TextToSpeech.OnInitListener {
    ProgressDialog progressDialog;
    private TextToSpeech textToSpeech;
    
    Connection connection;
    private CoordinatorLayout coordinatorLayout;
    private  int pageCount = 0;
    private String logTag;

    String  personName;
    ListView listView;
    FloatingActionButton floatingActionButton;
    EditText editText;
    final Context context = this;
    int userId;
    int friendId;
    int groupId;
    ResultSet resultSet;
    /**
     * Holds the setLanguage code returned in onInit; speakText speaks only when its own
     * setLanguage call returns this same code. If initialisation fails, it stays 0.
     */
    private int result = 0;

    private AbsListView.OnScrollListener scrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int totalItems = listView.getCount();
                // Fires only when scrolling stops with the last row visible and pageCount below 2.
                // It logs and shows a toast but loads no rows.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.getLastVisiblePosition() >= totalItems - 1 && pageCount < 2) {
                    Log.i(logTag, "loading more data");
                    Toast.makeText(context, "loading more data", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private void speakText() {

        String text = editText.getText().toString();

        // The language is set again on every call and must match the stored code, otherwise a
        // toast is shown instead of speech. QUEUE_FLUSH cuts off anything still being spoken.
        if (result == textToSpeech.setLanguage(Locale.US)) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            Toast.makeText(getApplicationContext(), "Enter right Words...... ", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.show_chating);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);


        // If the network check fails or throws NullPointerException, connection stays null; both
        // insert handlers and ChatConnectionTask test for null before using it.
        try {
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
        // Started before the extras are read; the task depends only on connection, which is
        // already decided at this point.
        new Show_Chating.ChatConnectionTask().execute();


        Intent i = getIntent();
        // getExtras() must return a bundle, so the caller has to pass extras; absent int keys read
        // as 0, giving group 0 or user 0 in the inserted row.
        userId = i.getExtras().getInt("userID");
        friendId = i.getExtras().getInt("FriendID");
        groupId = i.getExtras().getInt("Group_ID");

        personName = i.getExtras().getString("PersonName");

        Toast.makeText(context, "ok  " + "\n" + userId + "\n" + friendId + "\n" + groupId, Toast.LENGTH_LONG).show();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        toolbar.setSubtitle(personName);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.lstcountry);
        editText = (EditText) findViewById(R.id.ed_messge);
        listView.setOnScrollListener(this.scrollListener());
        textToSpeech = new TextToSpeech(this, this);


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Only react to a real editor action or to the key-down of the enter key
                if (actionId != EditorInfo.IME_NULL || event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Whitespace-only input counts as empty and is rejected, yet control still
                    // reaches the clear below, so the field is emptied anyway.
                    if (editText.getText().toString().trim().length() == 0) {
                        Toast.makeText(context, " ... ٍ\nيجب ادخال البيانات ... ", Toast.LENGTH_LONG).show();

                    } else {


                        // MessagCase is fixed at '1' in the SQL, while group id, sender id and the
                        // trimmed text are bound as parameters, the ids converted from int to
                        // String.
                        String query = "INSERT INTO Chating (Chating_Group_ID,UserSender,Messag,MessagCase)" +
                                "VALUES(?,?,?,'1');";


                        try {

                            if (connection == null) {
                                Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                            } else {

                                PreparedStatement statement = connection.prepareStatement(query);
                                statement.setString(1, String.valueOf(groupId));
                                statement.setString(2, String.valueOf(userId));
                                statement.setString(3, editText.getText().toString().trim());

                                statement.executeUpdate();
                                statement.close();

                            }


                        } catch (Exception ex) {
                            Toast.makeText(context, "Error in sending message ....  " + ex.getMessage(), Toast.LENGTH_LONG).show();
                            // Returning here skips the clear below, so after a failed insert the
                            // typed text stays in the field and can be sent again.
                            return true;
                        }

                    }


                    // Reached after a successful insert, after the empty-input warning, and when
                    // connection is null, so in each of these cases the text is discarded.
                    editText.setText("");
                    return true;

                }
                // Events that are neither a real editor action nor an enter key-down are left for
                // default handling.
                return false;
            }
        });
        floatingActionButton = (FloatingActionButton) findViewById(R.id.blob_enter);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speech runs before validation, so empty or whitespace text is still passed to
                // the speech engine.
                speakText();

                if (editText.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, " ... ٍ\nيجب ادخال البيانات ... ", Toast.LENGTH_LONG).show();
                } else {


                    String query = "INSERT INTO Chating (Chating_Group_ID,UserSender,Messag,MessagCase)" +
                            "VALUES(?,?,?,'1');";


                    try {

                        if (connection == null) {
                            Toast.makeText(context, "Error in connection ....  ", Toast.LENGTH_LONG).show();
                        } else {

                            PreparedStatement statement = connection.prepareStatement(query);
                            statement.setString(1, String.valueOf(groupId));
                            statement.setString(2, String.valueOf(userId));
                            statement.setString(3, editText.getText().toString().trim());

                            statement.executeUpdate();
                            statement.close();

                        }


                    } catch (Exception ex) {
                        Toast.makeText(context, "Error in sending message ....  " + ex.getMessage(), Toast.LENGTH_LONG).show();
                        // As in the editor handler, an insert failure keeps the text in the field
                        // by skipping the clear.
                        return;
                    }

                }
                    editText.setText("");

            }
        });


    }


    @Override
    public void onDestroy() {

        // Don't forget to shutdown textToSpeech!
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // Stored for speakText's comparison; when status is not SUCCESS this line is skipped
            // and result keeps its initial 0.
            result = textToSpeech.setLanguage(Locale.US);

            if (result != TextToSpeech.LANG_MISSING_DATA) {
            }

        } else {
            Log.e("TTS", "Initilization Failed");
        }

    }

    /**
     * Checks only whether a connection exists and runs no query. doInBackground sets status and
     * isSuccess from connection, onPostExecute shows status in a snackbar and the returned string
     * in a toast, and hides the spinner that onPreExecute displayed.
     */
    public class ChatConnectionTask extends AsyncTask<Void, String, String> {

        String status = "";
        Boolean isSuccess = false;


        @Override
        protected void onPreExecute() {
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String r) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG);
            snackbar.show();
            progressDialog.hide();
            Toast.makeText(context, r, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    status = "Check Your Internet Access!";
                } else {
                    status = "Avosmis+ ...";
                    isSuccess = true;

                }
            } catch (Exception ex) {
                isSuccess = false;
                status = ex.getMessage();
            }
            return status;
        }
    }

}

/*
 * Collects a free-text opinion and writes it as one row through a JDBC connection held for the
 * activity's lifetime. onCreate opens the connection when the network check passes and caches the
 * device id and version code used in the row. The add menu item starts InsertFeelingTask. The task
 * captures the trimmed text when it is built, checks the text and then the connection in the
 * background, inserts the row and returns a message that onPostExecute shows as a toast. The input
 * is cleared only after a successful insert. onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Sends the user's opinion of the app (Open_Login's feelings button, before login): the text goes
 * into User_Feeling with the device's ANDROID_ID and the version code, as Open_Login's own opinion
 * dialog writes it.
 */
public class User_Feeling extends AppCompatActivity {

    final Context context = this;
    Connection connection;
    EditText feelingInput;
    String androidId;
    int versionCode;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_questions);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A NullPointerException from the check or the connect shows the same connection toast and
        // leaves the connection null.
        try {
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // On NameNotFoundException versionCode stays 0, and that 0 is what gets sent.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" رأيك ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        TextView title = findViewById(R.id.tx_data);
        title.setText("اكتب رأيك فى البرنامج");
        feelingInput = findViewById(R.id.ed_Tasks_Office_Mission);
    }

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_xsae, menu);
        // Of the items named here, only add and exit stay visible.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_close).setVisible(false);
        menu.findItem(R.id.action_open).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        if (id == R.id.action_add) {
            // Each press builds a new task, which reads the text as it is at that moment.
            new InsertFeelingTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class InsertFeelingTask extends AsyncTask<Void, String, String> {
        /**
         * Read on the UI thread when the task is constructed. Trimming makes input of only spaces
         * count as empty.
         */
        final String feeling = feelingInput.getText().toString().trim();
        boolean sent = false;

        @Override
        protected String doInBackground(Void... params) {
            // The empty check comes first, so an empty opinion gets the prompt even with no
            // connection.
            if (feeling.length() == 0) {
                return "يجب ادخال رايك ... ";
            }
            if (connection == null) {
                return "Check Your Internet Access!";
            }
            try {
                PreparedStatement statement = connection.prepareStatement(
                        "INSERT INTO User_Feeling (User_Feeling_LikeCase,AndPcID,Version_NO,UserFeeling,AndPcType)VALUES('1',?,?,?,'1');");
                statement.setString(1, androidId);
                statement.setString(2, String.valueOf(versionCode));
                statement.setString(3, feeling);
                statement.executeUpdate();
                statement.close();
                // Set only after executeUpdate returned, so a failing insert keeps the text for
                // another try.
                sent = true;
                return "successful";
            } catch (Exception e) {
                // The exception message itself becomes the toast text.
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (sent) {
                feelingInput.setText("");
            }
            // Every outcome is shown as a toast: the prompt, the connection message, "successful"
            // or the error message.
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }
    }
}

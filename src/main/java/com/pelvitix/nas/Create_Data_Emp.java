/*
 * When the floating button is pressed with a name and password typed, InsertEmpTask runs its steps
 * on the connection opened in onCreate. It fetches a new user name, inserts the login with the
 * owner's userID as its upper id, finds the new row's id by that name and links it to PlaceID. On
 * success the user name and password are shown together, because the user name comes from the
 * database rather than from the form. The inputs are then cleared for the next lawyer. The exit
 * item reopens My_Emps with the same two ids before this screen closes.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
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
import java.sql.SQLException;
import java.sql.Statement;

// Adds a lawyer/employee to an office (started from My_Emps with userID and PlaceID): a login of
// his own under the owner (User_App, upperid = owner, user name = a new activation code) and his
// place in the office (Person_place, active).
public class Create_Data_Emp extends AppCompatActivity {

    final Context context = this;
    Connection connection;
    private CoordinatorLayout coordinatorLayout;
    EditText personNameEdit, passwordEdit;
    TextView resultView;
    /**
     * userId is stored as upperid of each new login; placeId is the office each new lawyer is
     * linked to.
     */
    int userId, placeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_data_emp);
        // The keyboard stays hidden when the screen opens, until a box is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A NullPointerException from the network check or the connector is shown as the same
        // connection error and leaves connection null.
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

        Intent intent = getIntent();
        // getExtras() must be non-null; missing ids read as 0 and are then written into the new
        // rows as 0.
        userId = intent.getExtras().getInt("userID");
        placeId = intent.getExtras().getInt("PlaceID");

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" اضافة محامى للمكتب ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        personNameEdit = findViewById(R.id.ed_Person_Name);
        passwordEdit = findViewById(R.id.ed_pass);
        resultView = findViewById(R.id.tx_result);

        FloatingActionButton saveFab = findViewById(R.id.but_Send);
        // Both values are checked on the UI thread before any task starts; after trim a name or
        // password of only spaces counts as empty.
        saveFab.setOnClickListener(view -> {
            String personName = personNameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            if (personName.isEmpty() || password.isEmpty()) {
                Toast.makeText(context, "يجب ادخال اسم المحامى و كلمة المرور ..", Toast.LENGTH_LONG).show();
            } else {
                // The values are passed in so the task never reads views off the UI thread; a new
                // task is needed per save because an AsyncTask runs once.
                new InsertEmpTask(personName, password).execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors while closing are only logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ex, menu);
        // The edit item from the shared menu has no use on this screen, so it is hidden.
        menu.findItem(R.id.action_edit).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_exit) {
            // My_Emps closed itself when it started this screen: go back to the office's lawyers.
            Intent intent = new Intent(getApplicationContext(), My_Emps.class);
            // Both ids go back so My_Emps lists the same office again.
            intent.putExtra("userID", userId);
            intent.putExtra("PlaceID", placeId);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the account and office inserts in order on a worker thread, then reports on the UI
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class InsertEmpTask extends AsyncTask<Void, String, String> {
        final String personName, password;
        String userName;
        String message = "";
        Boolean success = false;

        InsertEmpTask(String personName, String password) {
            this.personName = personName;
            this.password = password;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Without a connection nothing is written and success stays false, so the form keeps
            // its values.
            if (connection == null) {
                message = "Check Your Internet Access!";
                return message;
            }
            try {
                Statement statement = connection.createStatement();
                // If the view returns no row, userName stays null and is bound as null in the
                // steps below.
                ResultSet resultSet = statement.executeQuery("select New_User_Name From VA_NewUserName ");
                if (resultSet.next()) {
                    userName = resultSet.getString("New_User_Name");
                }
                statement.close();

                // The new login is placed under the owner through upperid = userId.
                PreparedStatement insertUser = connection.prepareStatement(
                        "INSERT INTO User_App (upperid,Person_Name,User_App_Name,User_App_Password,User_App_Stutas)VALUES(?,?,?,?,'1')");
                insertUser.setInt(1, userId);
                insertUser.setString(2, personName);
                insertUser.setString(3, userName);
                insertUser.setString(4, password);
                insertUser.executeUpdate();
                insertUser.close();

                // The insert returns no id, so the row is found again by its user name; this
                // expects that name to match a single User_App row.
                PreparedStatement findUser = connection.prepareStatement("select User_App_ID From User_App where User_App_Name = ?");
                findUser.setString(1, userName);
                ResultSet newUser = findUser.executeQuery();
                // With no match empId falls back to 0, and the office row is still inserted with
                // it.
                int empId = newUser.next() ? newUser.getInt("User_App_ID") : 0;
                findUser.close();

                // Links the new login to the office as a second row, which needs the empId found
                // above.
                PreparedStatement insertPlace = connection.prepareStatement(
                        "INSERT INTO Person_place (Emp_ID,Place_ID,User_Stutas)VALUES(?,?,'1')");
                insertPlace.setInt(1, empId);
                insertPlace.setInt(2, placeId);
                insertPlace.executeUpdate();
                insertPlace.close();

                message = "تم اضافة المحامى للمكتب ..";
                success = true;
            } catch (SQLException e) {
                // An SQL error stops the remaining steps; the steps already run are not undone in
                // this method.
                message = e.getMessage();
                success = false;
            }
            return message;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String result) {
            // The message is shown whether the save worked or not.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            if (success) {
                // The result stays on screen after the inputs are cleared, so the user name and
                // password can still be read after the next lawyer is typed in.
                resultView.setText("اسم المستخدم ( كود التفعيل) :  " + userName + "\n" + "كلمة المرور :  " + password);
                personNameEdit.setText("");
                passwordEdit.setText("");
            }
        }
    }
}

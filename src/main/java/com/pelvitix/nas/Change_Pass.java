/*
 * Lets a user change the password of an account in the database table User_App over a JDBC
 * connection. onCreate opens the connection only when NetworkChecker reports network access, then
 * wires up the views. A submit click reads and trims the inputs, and validateInputs checks them.
 * verifyOldPassword then queries for a row matching the name and old password, and
 * checkNewPassword queries again with the new password. Only when that second lookup finds nothing
 * does UpdatePasswordTask run the UPDATE in the background. The string fields and the connection
 * are shared by all these steps, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

public class Change_Pass extends AppCompatActivity {
    /**
     * Set from the text fields on each submit click; the query methods and the task read these
     * fields rather than taking parameters, so they always hold the values of the latest click.
     */
    String userName, oldPassword, newPassword, confirmPassword;
    EditText usernameField, oldPassField, newPassField, confirmPassField;
    Button submitButton;
    FloatingActionButton closeButton;

    final Context context = this;
    private ProgressDialog progressDialog;
    TextView resultText;
    ResultSet resultSet;
    /**
     * Stays null when there is no network or the connector throws a NullPointerException; every
     * query path checks for null first.
     */
    Connection connection;
    private static final String PASSWORD_PATTERN =
            "\"^(?=.[a-z])(?=.[A-Z])(?=.*\\d)[a-zA-Z\\d\\W]{6,8}$\"";

    static {
        Pattern.compile(PASSWORD_PATTERN);
    }

    /**
     * Started only from checkNewPassword, after the old password matched and the new password did
     * not already match the same name.
     */
    public class UpdatePasswordTask extends AsyncTask<Void, String, String> {
        String result = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The WHERE clause repeats the name and old-password match, so no row is changed if
            // either no longer matches. Any exception here, SQL or otherwise, becomes "Error!".
            try {

                if (connection == null) {
                    result = "Check Your Internet Access!";
                } else {

                    String query = "UPDATE User_App SET  User_App_Password              = ? " + "WHERE User_App_Name    = ? and User_App_Password  = ?";
                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, newPassword);
                    statement.setString(2, userName);
                    statement.setString(3, oldPassword);
                    int rows = statement.executeUpdate();

                    // For example, one matching account gives rows == 1 and "successful"; no match
                    // gives 0 and "Invalid!".
                    if (rows > 0) {

                        result = "successful";

                    } else {
                        result = "Invalid!";

                    }
                    statement.cancel();
                }
            } catch (Exception ex) {
                result = "Error!";
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String r) {
            // The dialog was created in onPreExecute, which runs before this method.
            progressDialog.dismiss();
            // Success is reported only when the update succeeded.
            if ("successful".equals(r)) {
                resultText.setText(" تم بنجاح\nالتعديل فى كلمة المرور");
            } else {
                // Any other result is shown as its raw string, such as "Invalid!" or "Error!".
                resultText.setText(r);
            }
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and keeps it in the field so onPostExecute
     * can dismiss it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Signing Up.. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Checks the inputs in order and stops at the first failure, putting the error on that field
     * and focusing it. The inputs are trimmed before this runs, so whitespace-only entries count
     * as empty. The confirmation must equal the new password exactly.
     */
    private boolean validateInputs() {
        if ("".equals(userName)) {
            usernameField.setError("ادخل اسم المستخدم الرقمى..");
            usernameField.requestFocus();
            return false;
        }
        if ("".equals(oldPassword)) {
            oldPassField.setError("يجب كلمة المرور القديمة");
            oldPassField.requestFocus();
            return false;
        }
        if ("".equals(newPassword)) {
            newPassField.setError(" اكتب كلمة المرور الجديدة");
            newPassField.requestFocus();
            return false;
        }
        if (!newPassword.equals(confirmPassword)) {
            confirmPassField.setError("كلمة المرور غير متطابقة..");
            confirmPassField.requestFocus();
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public void checkNewPassword() {

        String query = "select User_App_ID , Person_Name , User_App_Name , User_App_Password From User_App " + "where User_App_Name  = ? and User_App_Password  = ?";
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {

                PreparedStatement statement = connection.prepareStatement(query);
                statement.setString(1, userName);
                statement.setString(2, newPassword);
                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    int UserID = resultSet.getInt("User_App_ID");
                    resultSet.getString("Person_Name");

                    // The message appears only when the found ID is positive.
                    if (UserID > 0) {
                        resultText.setText(  "كلمة المرور ضعيفة  \n يرجى التعديل..");
                    }
                } else {
                    UpdatePasswordTask updatePasswordTask = new UpdatePasswordTask();
                    updatePasswordTask.execute();
                }
                resultSet.next();
            }
        } catch (SQLException e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pass);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            // When this check is false, connection stays null, and a later submit shows the
            // connection Toast from verifyOldPassword.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {

                Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (NullPointerException e) {
            e.getMessage();

            Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
            toast.show();

        }

        resultText = (TextView) findViewById(R.id.tx_result);
        usernameField = (EditText) findViewById(R.id.ed_username);
        oldPassField = (EditText) findViewById(R.id.old_pass);
        newPassField = (EditText) findViewById(R.id.new_pass);
        confirmPassField = (EditText) findViewById(R.id.conf_pass);
        submitButton = (Button) findViewById(R.id.button);

        // Show the remaining length of the new password
        newPassField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // A trimmed length of 8 or more shows the maximum-length error. Shorter input shows
            // the remaining count and the typed text: "abc" gives 8 - 3 = 5, shown as "5 /8"
            // followed by a line with "abc".
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (newPassField.getText().toString().trim().length() == 8 || newPassField.getText().toString().trim().length() > 8 ) {
                    newPassField.setError("أٌقصى عدد للحروف 8 حرفا !\nو لايقل عن 6 أحرف");
                } else if (newPassField.getText().toString().length() < 8) {
                    int CountPassChars = 8 - charSequence.toString().length();
                    newPassField.setError(CountPassChars + " /8\n" + charSequence.toString());
                } else if (newPassField.getText().toString().length() == 0) {
                    newPassField.setError("ادخل نص لا يزيد عن 8 حرفا !\nو لايقل عن 6 أحرف");
                }
            }
        });
        // Warn when the confirmation reaches the maximum length
        confirmPassField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Only a trimmed length of 8 or more sets an error here; shorter input leaves the
                // field's error as it was.
                if (confirmPassField.getText().toString().trim().length() == 8 || confirmPassField.getText().toString().trim().length() > 8 ) {
                    confirmPassField.setError("أٌقصى عدد للحروف 8 حرفا !\nو لايقل عن 6 أحرف");
                }
            }
        });

        // Change the password
        submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(view -> {
            // The user name is lowercased as well as trimmed, so the lookups compare it in
            // lowercase.
            userName = usernameField.getText().toString().toLowerCase().trim();
            oldPassword = oldPassField.getText().toString().trim();
            newPassword = newPassField.getText().toString().trim();
            confirmPassword = confirmPassField.getText().toString().trim();
            if (validateInputs()) {
                // The verification queries run here, inside the click handler, not in the
                // background task.
                verifyOldPassword();
            }
        });

        closeButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing the activity leads to onDestroy, which closes the database connection.
                Change_Pass.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection may be null when it was never opened; a failure to close is only printed.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void verifyOldPassword() {
        String query = "select User_App_ID , Person_Name , User_App_Name , User_App_Password From User_App " + "where User_App_Name  = ? and User_App_Password  = ?";
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {

                PreparedStatement statement = connection.prepareStatement(query);
                statement.setString(1, userName);
                statement.setString(2, oldPassword);
                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    int UserID = resultSet.getInt("User_App_ID");
                    if (UserID > 0) {
                        checkNewPassword();
                    }
                } else {
                    resultText.setText(" لا يوجد حساب لهذا البيان يرجى التاكدمن اسم المستخدم و كلمة المرور..");
                }
                resultSet.next();
            }
        } catch (SQLException e) {
        }

    }


}

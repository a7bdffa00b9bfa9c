/*
 * Second step of a lawyer sign-up form: it takes the earlier step's values from the launching
 * intent, collects working days, times, three phones, a "who told you" choice and a gallery
 * picture, then inserts one row into the User_App table over JDBC. onCreate opens the shared
 * connection only when the network checker reports a network, then starts CheckConnectionTask,
 * which starts WhoToldYouTask to fill the spinner from VA_WhoToldYou when a connection exists.
 * Picking a picture encodes it as JPEG Base64 and reveals the create button, whose tap runs
 * SaveLawyerTask. The tasks share the connection, the progress dialog and the picked values, and
 * onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Create_Lawers_Tow extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Activity reference captured once so the anonymous listeners and inner task classes can build
     * toasts, dialogs and adapters.
     */
    final Context context = this;

    /**
     * One dialog shared by all three tasks: each shows it in onPreExecute and hides it in
     * onPostExecute, so the dialog is reused instead of recreated.
     */
    ProgressDialog progressDialog;
    String androidId;

    private EditText dayOfWeekInput;
    private EditText timesInput;
    private EditText phone1Input;
    private EditText phone2Input;
    private EditText phone3Input;
    TextView createButton;
    TextView backButton;

    FloatingActionButton pictureButton;


    ImageView pictureView;

    SimpleAdapter whoToldYouAdapter;
    /**
     * Zero means no choice yet. SaveLawyerTask refuses to save while it is zero, and
     * onItemSelected replaces it with the chosen row's IDD value.
     */
    int selectedToldYouId = 0;

    /**
     * Stays null when there is no network at start. Every task reads this same connection, and
     * onDestroy closes it.
     */
    Connection connection;
    ResultSet resultSet;

    String lawyerName;
    String lawyerDescription;
    /**
     * Set only after a picture is picked and converted. SaveLawyerTask writes it into the
     * User_Iamge column.
     */
    String imageBase64;
    String lawyerAddress;
    String lawyerMail;
    int unionId;
    int cityId;
    String unionsNumber;
    String lawyerOfficeName;
    Spinner toldYouSpinner;
    byte[] imageBytes;
    /**
     * Filled from PackageInfo in onCreate and stays 0 if the package lookup fails. It is stored as
     * Version_NO.
     */
    int versionCode;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // Request code 1 matches the gallery intent started by the floating picture button. Any
        // other result, or a cancelled pick, only prints a message.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null){
            Uri selectedImage = data.getData();

            Toast.makeText(context, ""+selectedImage.toString(),Toast.LENGTH_LONG).show();

            Bitmap bitmap = null;
            try {
                // If the stream cannot be opened or decoded, bitmap stays null and none of the
                // conversion below runs.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
            } catch (FileNotFoundException e) {
                System.out.println(e.getMessage());
            }
                if (bitmap != null) {
                    pictureView.setImageBitmap(bitmap);
                    Log.w("Image Setted in", "Done Loading Image");

                    try {
                        // Reads the bitmap back from the view and recompresses it as JPEG at
                        // quality 90, so the stored bytes are JPEG whatever format was picked.
                        Bitmap bitmap2 = ((BitmapDrawable) pictureView.getDrawable()).getBitmap();
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        imageBytes = outputStream.toByteArray();
                        imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        // Decodes the Base64 string just produced and shows that result, so the
                        // preview is built from the same text that will be inserted.
                        byte[] decodedBytes = Base64.decode(imageBase64, Base64.DEFAULT);
                        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        pictureView.setImageBitmap(decodedBitmap);

                        // This is the only place the create button becomes visible, so a save can
                        // only be started from the screen after a picture converts without error.
                        createButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.w("OOooooooooo", "exception");
                    }


                    Toast.makeText(context, "Conversion Done", Toast.LENGTH_SHORT).show();
                }


        } else {
            System.out.println("Error Occured");
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_lawers_tow);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent mIntent = getIntent();
        // getInt returns 0 for a missing key, and a zero union or city id later fails the save
        // check. getString returns null for a missing key.
        unionId = mIntent.getExtras().getInt("UnionsID");
        cityId = mIntent.getExtras().getInt("citiesid");
        lawyerName = mIntent.getExtras().getString("ed_LawerName");
        lawyerDescription = mIntent.getExtras().getString("ed_LawerDisc");
        lawyerAddress = mIntent.getExtras().getString("edAddress");
        lawyerMail = mIntent.getExtras().getString("edLawerMail");
        unionsNumber = mIntent.getExtras().getString("ediunionsno");
        lawyerOfficeName = mIntent.getExtras().getString("edLawerOfficeName");






        // The connection is requested only when a network is reported. Otherwise it stays null,
        // the spinner is never loaded and a save attempt reports the missing internet access.
        try {
            // Check network Connection
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال..." + "", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException exception) {
            exception.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال..." + "", Toast.LENGTH_LONG).show();
        }


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // Device identifier written to the User_App_Android column of the inserted row.
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        // == Button ===============================================================================

        createButton = (TextView) findViewById(R.id.tx_create);
        // Hidden until onActivityResult has encoded a picture.
        createButton.setVisibility(View.INVISIBLE);

        // == Edit

        dayOfWeekInput = (EditText) findViewById(R.id.ed_DayofWeek);
        timesInput = (EditText) findViewById(R.id.ed_Times);
        phone1Input = (EditText) findViewById(R.id.ed_phone1);
        phone2Input = (EditText) findViewById(R.id.ed_phone2);
        phone3Input = (EditText) findViewById(R.id.ed_phone3);

        // == Image View
        pictureView = (ImageView) findViewById(R.id.imageme);

        // == Spinner
        toldYouSpinner = (Spinner) findViewById(R.id.simpleSpinner);
        // Selections are delivered to this activity's onItemSelected, which records the chosen id.
        toldYouSpinner.setOnItemSelectedListener(this);



        // Starts the chain: CheckConnectionTask runs first and launches WhoToldYouTask only when a
        // connection exists.
        new CheckConnectionTask().execute();



        // == FLO Button
        pictureButton = (FloatingActionButton) findViewById(R.id.flo_Pic);
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String state = Environment.getExternalStorageState();
                // The gallery picker opens only while external storage reports MEDIA_MOUNTED. Any
                // other state shows a toast instead.
                if (!state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_CHECKING)) {
                    Toast.makeText(context, "No activity found to perform this task", Toast.LENGTH_SHORT).show();
                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 is the value onActivityResult checks for.
                    startActivityForResult(galleryIntent, 1);
                }
            }
        });



        // === Saved Button

        createButton = (TextView) findViewById(R.id.tx_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new SaveLawyerTask().execute();
                // Hidden as soon as the save starts. Only picking a picture again makes it
                // visible, which keeps repeated taps from queuing more inserts.
                createButton.setVisibility(View.INVISIBLE);

            }
        });





        // == BACK - BUTTON

        backButton = (TextView) findViewById(R.id.tx_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                // Called after finish so the closing transition uses the app's own close
                // animations.
                overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no network was found in onCreate, so there is nothing to close.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /// Create class to execute all code after create Text view Create button
    @SuppressLint("StaticFieldLeak")
    public class SaveLawyerTask extends AsyncTask<Void, String, String> {
        /**
         * onPostExecute toasts this field rather than its argument. Both hold the same text
         * because doInBackground returns this field.
         */
        String resultMessage = "";
        Boolean saved = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String daysOfWeek = dayOfWeekInput.getText().toString().trim();
            String times = timesInput.getText().toString().trim();
            String phone1 = phone1Input.getText().toString().trim();
            String phone2 = phone2Input.getText().toString().trim();
            String phone3 = phone3Input.getText().toString().trim();


            // Fixed values bound into the insert: serial_num goes to User_App_Num, the "0" string
            // to upperid, idCode to User_App_Type, iCD_type to Lawer_Type and iCD_stutus to
            // User_App_Stutas.
            int serial_num = 11;
            String String_upper_USER_ZERO = "0";
            int iCD_type = 15;
            int iCD_stutus = 2;
            int idCode = 15;


            // Every required value must be present before the database is touched. A zero id, an
            // empty field or no spinner choice returns the "enter all data" message with no
            // insert.
            if (unionId == 0 || cityId == 0 || imageBase64.trim().length() == 0 || daysOfWeek.trim().length() == 0
                    || times.trim().length() == 0 || phone1.trim().length() == 0 || phone2.trim().length() == 0
                    || phone3.trim().length() == 0 || selectedToldYouId == 0 ) {

                resultMessage = "يجب ادخال كل البيانات..";
                return resultMessage;
            }


            // == Check If Connection Open ==========================================================================================================================================================

            try {
                // == If Connection == null ============================================================================================================================================
                if (connection == null) {
                    // No connection was opened in onCreate, so the row is not sent.
                    resultMessage = "Check Your Internet Access!";
                } else {
                    // == If Connection Open
                    String insertQuery = "INSERT INTO User_App (upperid,User_App_Num,cities_id,Person_Name,Lawer_Office_Name,Lawer_Disc"
                            + ",Unions_ID,User_App_Membership,Lawer_Phon1,Lawer_Phon2,Lawer_Phon3,Lawer_Address,User_App_Type,Lawer_Mail,"
                            + "User_App_Android,Lawer_Type,User_App_Stutas,Version_NO,User_Told_You,User_Iamge,Lawer_DayofWeek,Lawer_Times)VALUES("
                            + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


                    PreparedStatement statement = connection.prepareStatement(insertQuery);
                    statement.setString(1, String_upper_USER_ZERO);
                    statement.setString(2, String.valueOf(serial_num));
                    statement.setString(3, String.valueOf(cityId));
                    // String.valueOf on a null extra produces the text "null", so an absent intent
                    // value is stored as that word.
                    statement.setString(4, String.valueOf(lawyerName));
                    statement.setString(5, String.valueOf(lawyerOfficeName));
                    statement.setString(6, String.valueOf(lawyerDescription));
                    statement.setString(7, String.valueOf(unionId));
                    statement.setString(8, String.valueOf(unionsNumber));
                    statement.setString(9, phone1);
                    statement.setString(10, phone2);
                    statement.setString(11, phone3);
                    statement.setString(12, String.valueOf(lawyerAddress));
                    statement.setString(13, String.valueOf(idCode));
                    statement.setString(14, String.valueOf(lawyerMail));
                    statement.setString(15, String.valueOf(androidId));
                    statement.setString(16, String.valueOf(iCD_type));
                    statement.setString(17, String.valueOf(iCD_stutus));
                    statement.setString(18, String.valueOf(versionCode));
                    statement.setString(19, String.valueOf(selectedToldYouId));
                    statement.setString(20, imageBase64);
                    statement.setString(21, daysOfWeek);
                    statement.setString(22, times);
                    // executeUpdate returns the affected row count. One inserted row gives 1,
                    // which marks success.
                    if (statement.executeUpdate() > 0) {
                        resultMessage = "successful";
                        saved = true;
                    } else {
                        resultMessage = "Invalid!";
                        saved = false;
                    }
                }
            } catch (Exception exception) {
                saved = false;
                resultMessage = "Invalid!";
            }
            return resultMessage;
        }


        @Override
        protected void onPostExecute(String result) {
            // The dialog is hidden rather than dismissed so later tasks can show it again.
            progressDialog.hide();


            Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();

            if (saved) {

            }
        }

    }





    /// spinner

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1,
                               int arg2, long arg3) {

        // The item is one of the maps built in WhoToldYouTask. clientsid holds the IDD column
        // text, and Integer.decode turns "12" into 12.
        HashMap<String, String> map =
                (HashMap<String, String>) whoToldYouAdapter.getItem(arg2);
        selectedToldYouId = Integer.decode(map.get("clientsid")) ;
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Do Nothing
    }


    // == Create Class To Load Spinner from Database ==========================================
    @SuppressLint("StaticFieldLeak")
    public class WhoToldYouTask extends AsyncTask<Void, String, String> {
        Boolean loaded = false;
        /**
         * One map per VA_WhoToldYou row, each with the keys clientsid and clientsname.
         */
        List<Map<String, String>> whoToldYouItems = null;


        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Built fresh on the UI thread before the background query fills it.
            whoToldYouItems = new ArrayList<Map<String, String>>();

        }

        @Override
        protected String doInBackground(Void... arg0) {


            try {

                // Reads every row of VA_WhoToldYou with no filter or ordering.
                String whoToldYouQuery = "select IDD , Namee from VA_WhoToldYou ";

                // Uses the shared connection, which CheckConnectionTask found non-null before
                // starting this task.
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(whoToldYouQuery);
                while (resultSet.next()) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("clientsid", resultSet.getString("IDD"));
                    map.put("clientsname", resultSet.getString("Namee"));

                    whoToldYouItems.add(map);
                }
                // Only clientsname is shown, in tx_eg_a_name of the card layout. clientsid stays
                // in the map for onItemSelected to read.
                String[] fromColumns = new String[]{"clientsname"};
                int[] toLayoutIds = new int[]{R.id.tx_eg_a_name};
                whoToldYouAdapter = new SimpleAdapter(context, whoToldYouItems,
                        R.layout.lawes_main_card_01, fromColumns, toLayoutIds);


            } catch (SQLException exception) {
                // doInBackground runs off the UI thread, so the error toast is posted through
                // runOnUiThread.
                runOnUiThread(() -> Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            // The adapter is attached on the UI thread. Once attached, the spinner selects a row
            // and reports it to onItemSelected, which sets selectedToldYouId.
            toldYouSpinner.setAdapter(whoToldYouAdapter);
            progressDialog.hide();

            if (loaded) {

            }
        }

    }


    // == Create Class to check connection ========================================================
    @SuppressLint("StaticFieldLeak")
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Only checks that a connection object exists. It does not test whether the
                // connection still works.
                if (connection != null) {
                    connected = true;
                }
            } catch (Exception exception) {
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.hide();

            // True only when the connection was non-null, so the spinner query never runs without
            // a connection.
            if (connected) {
                new WhoToldYouTask().execute();
            }
        }

    }

}

/*
 * Runs the first step of a registration form: six text fields plus a union and a city picked from
 * spinners that are filled from a database over JDBC. onCreate opens one shared connection when
 * the network is up, then ConnectionCheckTask starts CountriesLoadTask and UnionsLoadTask. Picking
 * a country runs RegionsLoadTask to fill the all-cities spinner, and picking one of those runs
 * CitiesLoadTask to fill the city spinner. Each selection is decoded into an int field that the
 * listener writes and the next task reads. Next checks that every value is present and hands them
 * to Create_Lawers_Tow as intent extras.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import com.tooltip.Tooltip;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onItemSelected callback serves all four spinners and tells them apart by view id.
 */
public class Create_Lawers extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Opened once in onCreate, used by every load task and closed in onDestroy; it stays null when
     * the network check fails or the connector throws a NullPointerException.
     */
    Connection connection;

    final Context context = this;
    /**
     * Shared by all tasks: each shows it in onPreExecute and hides it in onPostExecute, so the
     * first task to finish hides it even if another is still running.
     */
    ProgressDialog dialog;

    // id chosen in the all-cities spinner, used as parent for the cities query
    int selectedRegionID;

    /**
     * Each load task stores its own query result here, replacing the previous one.
     */
    ResultSet resultSet;

    EditText ed_Lawer_Name, ed_Lawer_Disc,ed_iunions_no,edLawerMail,ed_Address,ed_Lawer_Office_Name;
    TextInputLayout input_Lawer_Name,input_unions_no,inputEmailName,input_Address,input_Lawer_Office_Name, input_Lawer_Disc;

    TextView txBack,txNext,txTip;
    FloatingActionButton flop_youtube;
    String youtubeVideoId;

    /**
     * Each adapter is built on a background thread and attached to its spinner in onPostExecute;
     * it is null until its first load succeeds.
     */
    SimpleAdapter UnionsAdapter,CitiesAdapter,CitiesallAdapter,CountryAdapter;
    Spinner spinerunions,spinnercityall,spinnercity,spnercountry;

    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$");

    // Checking email input
    private boolean isValidEmail(String email) {
        // matches() requires the whole trimmed string to fit the pattern, not just part of it.
        Matcher matcher = EMAIL_PATTERN.matcher(email);
        return matcher.matches();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_lawers);

        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

//  start connection
        try {
            // Without a network the connection is never attempted and stays null, so the tasks
            // that check it skip their queries.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else
            {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

            }
        } catch (NullPointerException e) {

            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

        }
        //  end connection
        /// start ProgressDialog
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIcon(android.R.drawable.ic_media_pause);


        spinerunions = (Spinner) findViewById(R.id.unionsSpinner);
        // Registering the listener before any adapter is attached means each spinner's first
        // automatic selection reaches onItemSelected.
        spinerunions.setOnItemSelectedListener(this);

        spinnercityall = (Spinner) findViewById(R.id.cityallSpinner);
        spinnercityall.setOnItemSelectedListener(this);

        spinnercity = (Spinner) findViewById(R.id.citySpinner);
        spinnercity.setOnItemSelectedListener(this);



        spnercountry = (Spinner) findViewById(R.id.contryspiner);
        spnercountry.setOnItemSelectedListener(this);


        // Tool tip popup text
        txTip = (TextView) findViewById(R.id.tx_tip);
        flop_youtube = (FloatingActionButton) findViewById(R.id.flop_youtube);

        // Shown at once and cancelable; a second tooltip below is non-cancelable.
        Tooltip.Builder tipBuilder = new Tooltip.Builder(txTip, R.style.Tooltip);
        tipBuilder.setCancelable(true);
        tipBuilder.setDismissOnClick(false);
        tipBuilder.setCornerRadius(5.0f);
        tipBuilder.setGravity(Gravity.BOTTOM);
        tipBuilder.setText("سيتم مراجعة البيانات قبل النشر\n" +
                "شكرا للاستخدامكم تطبيق المثال");
        tipBuilder.show();

        // input texts
        input_Lawer_Name =  (TextInputLayout)findViewById(R.id.input_Lawer_Name);
        input_Lawer_Disc = (TextInputLayout) findViewById(R.id.input_Lawer_Disc);
        input_Lawer_Office_Name =  (TextInputLayout)findViewById(R.id.input_Lawer_Office_Name);
        input_Address = (TextInputLayout) findViewById(R.id.input_Address);
        inputEmailName =  (TextInputLayout)findViewById(R.id.inputEmailName);
        input_unions_no = (TextInputLayout) findViewById(R.id.input_unions_no);

        ed_Lawer_Name  =(EditText)findViewById(R.id.ed_Lawer_Name);
        ed_Lawer_Disc  =(EditText)findViewById(R.id.ed_Lawer_Disc);
        ed_Address  =(EditText)findViewById(R.id.ed_Address);
        edLawerMail  =(EditText)findViewById(R.id.EmailName);
        ed_iunions_no  =(EditText)findViewById(R.id.ed_iunions_no);
        ed_Lawer_Office_Name  =(EditText)findViewById(R.id.ed_Lawer_Office_Name);


        Tooltip.Builder youtubeTooltip = new Tooltip.Builder(flop_youtube, R.style.Tooltip7);
        youtubeTooltip.setCancelable(false);
        youtubeTooltip.setDismissOnClick(false);
        youtubeTooltip.setCornerRadius(5.0f);
        youtubeTooltip.setGravity(Gravity.BOTTOM);
        youtubeTooltip.setText("مساعدة");
        youtubeTooltip.show();

        (new ConnectionCheckTask()).execute();

        edLawerMail.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Re-checks on every keystroke and sets or clears the field's error icon; Next
                // only tests that the field is non-empty, not that this check passed.
                if (!isValidEmail(edLawerMail.getText().toString().trim())) {
                    edLawerMail.setError("الايميل غير صحيح !");
                } else {
                    edLawerMail.setError(null);
                }

            }
        });
        flop_youtube = (FloatingActionButton) findViewById(R.id.flop_youtube);
        flop_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youtubeVideoId = "Usc9ESbi7rw";
                // Opens the video URL with ACTION_VIEW, so any app that handles web links can show
                // it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeVideoId)));
            }
        });

        // Next handler
         txNext= (TextView) findViewById(R.id.tx_next);
         txNext.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {

                 String ed_username  = ed_Lawer_Name.getText().toString().trim();
                 String ed_dis  = ed_Lawer_Disc.getText().toString().trim();
                 String ed_address = ed_Address.getText().toString().trim();
                 String ed_mail  = edLawerMail.getText().toString().trim();
                 String ed_unionsno = ed_iunions_no.getText().toString().trim();
                 String ed_office= ed_Lawer_Office_Name.getText().toString().trim();

        // The id fields start at 0 and keep it until a spinner row is decoded, so a missing
        // selection, or a row whose id decodes to 0, blocks Next.
        if(selectedUnionID==0 || selectedCitiesID==0 || ed_username.trim().length() == 0 || ed_dis.trim().length() == 0
                        ||ed_address.trim().length() == 0|| ed_mail.trim().length() == 0|| ed_unionsno.trim().length() == 0
                 || ed_office.trim().length() == 0
        ) {
            Toast.makeText(context, " " + "يجب ادخال كل البيانات.." , Toast.LENGTH_LONG).show();
        }
        else {
            // The ids go as int extras and the trimmed texts as String extras.
            Intent  intent = new Intent(getApplicationContext(), Create_Lawers_Tow.class);
            intent.putExtra("UnionsID",selectedUnionID);
            intent.putExtra("citiesid",selectedCitiesID);
            intent.putExtra("ed_LawerName",ed_username);
            intent.putExtra("ed_LawerDisc",ed_dis);
            intent.putExtra("edAddress",ed_address);
            intent.putExtra("edLawerMail",ed_mail);
            intent.putExtra("ediunionsno",ed_unionsno);
            intent.putExtra("edLawerOfficeName",ed_office);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

        }




             }

         });

        //Back Handler
        txBack = (TextView) findViewById(R.id.tx_back);
        txBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                              // finish() removes this form from the back stack after opening the
                              // login screen.
                              Intent intent = new Intent(getApplicationContext(), Open_Login.class);
                              startActivity(intent);
                              finish();

                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

            }

        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when it was never opened, so closing is skipped.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three stay 0 until the matching spinner reports a selection.
     */
    int selectedUnionID;
    int selectedCitiesID;
    int selectedContryID;

 /**
  * Attaching an adapter makes the spinner report its first row, which starts a cascade: the
  * country list triggers the region load, and the region list triggers the city load.
  */
 @Override
 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
  switch (parent.getId()) {
      case R.id.unionsSpinner:
          HashMap<String, String> mapUnion = (HashMap<String, String>) UnionsAdapter.getItem(position);
          // Integer.decode reads a leading 0 as octal and a 0x or # prefix as hex, so "012"
          // becomes 10; a row without the key gives null and throws.
          selectedUnionID = Integer.decode(mapUnion.get("UnionsID"));
          break;
      case R.id.cityallSpinner:
          HashMap<String, String> mapcity = (HashMap<String, String>) CitiesallAdapter.getItem(position);
          // The id is stored before the task starts because CitiesLoadTask reads this field in
          // doInBackground.
          selectedRegionID = Integer.decode(mapcity.get("citiesid"));
          (new CitiesLoadTask()).execute();
          break;


      case R.id.contryspiner:
          HashMap<String, String> mapcountry = (HashMap<String, String>) CountryAdapter.getItem(position);
          // RegionsLoadTask reads selectedContryID when it builds its query, so the id must be set
          // first.
          selectedContryID = Integer.decode(mapcountry.get("contryID"));
          (new RegionsLoadTask()).execute();
          break;

      case R.id.citySpinner:
          HashMap<String, String> mapCityItem = (HashMap<String, String>) CitiesAdapter.getItem(position);
          // This is the city id that Next checks and sends.
          selectedCitiesID = Integer.decode(mapCityItem.get("cityid"));
          break;

      default:
          break;

  }
 }

 public void onNothingSelected(AdapterView<?> parent) {
 }

@SuppressLint("StaticFieldLeak")
public class RegionsLoadTask extends AsyncTask< Void, String, String> {
 List<Map<String, String>> regions = null;
 Boolean ready=false;

 protected void onPreExecute() {
  dialog.show();


     regions = new ArrayList<>();
 }

 protected String doInBackground(Void...arg0) {

  if (connection != null) {
   try {

       // The int is placed inside quotes, so country 5 gives "... where upperid  = '5'".
       String  sql = "select * from cities where upperid  = '"+ selectedContryID + "'";
       Statement statement = connection.createStatement();
   resultSet = statement.executeQuery(sql);
   while (resultSet.next()) {
    Map<String, String> datanum = new HashMap<String, String>();
    datanum.put("citiesid", resultSet.getString("cities_id"));
    datanum.put("clientsname", resultSet.getString("cities_name"));
    regions.add(datanum);
   }
   String[] from = {"clientsname"};
   int[] to = {R.id.tx_eg_a_name};
   // Each row shows its "clientsname" value in tx_eg_a_name of the card layout.
   CitiesallAdapter = new SimpleAdapter(context, regions, R.layout.lawes_main_card_01, from, to);

  } catch (SQLException e) {
      // Toasts need the main thread, so errors are posted there; onPostExecute still runs and
      // attaches whatever adapter was there before, which is null the first time.
      runOnUiThread(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show());

  }
  }
  return null;
 }

 protected void onProgressUpdate(String...string) {
 }

 protected void onPostExecute(String result){
  // Attaching the list selects its first region, which starts CitiesLoadTask through
  // onItemSelected.
  spinnercityall.setAdapter(CitiesallAdapter);
  dialog.hide();
  ready.booleanValue();


 }
}


@SuppressLint("StaticFieldLeak")
public class UnionsLoadTask extends AsyncTask< Void, String, String> {
 List<Map<String, String>> unions = null;
 Boolean ready=false;

 protected void onPreExecute() {
  dialog.show();

     unions = new ArrayList<>();
 }

 /**
  * Unlike the other loaders, this query runs without checking that connection is non-null.
  */
 protected String doInBackground(Void...arg0) {


   try {



       Statement statement = connection.createStatement();
   resultSet = statement.executeQuery("select Unions_ID ,Unions_Name  From Get_Unions ");
   while (resultSet.next()) {
    Map<String, String> datanum = new HashMap<String, String>();
    datanum.put("UnionsID", resultSet.getString("Unions_ID"));
    datanum.put("UnionsName", resultSet.getString("Unions_Name"));
    unions.add(datanum);
   }
   String[] from = {"UnionsName"};
   int[] to = {R.id.tx_eg_a_name};
      // Rows show the union name; the listener later reads "UnionsID" from the selected map.
      UnionsAdapter = new SimpleAdapter(context, unions, R.layout.lawes_main_card_01, from, to);

  } catch (SQLException e) {
      runOnUiThread(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show());

  }

  return null;
 }

 protected void onProgressUpdate(String...string) {
 }

 protected void onPostExecute(String result){
  // The first union is selected automatically, so selectedUnionID is set as soon as the list
  // appears.
  spinerunions.setAdapter(UnionsAdapter);
  dialog.hide();
  ready.booleanValue();


     }
    }



@SuppressLint("StaticFieldLeak")
public class CountriesLoadTask extends AsyncTask<Void, String, String> {
    List<Map<String, String>> countries = null;
    Boolean ready = false;

    protected void onPreExecute() {
        dialog.show();
        countries = new ArrayList<>();
    }

    protected String doInBackground(Void... arg0) {
        if (connection != null) {
            try {

            Statement statement = connection.createStatement();
            resultSet = statement.executeQuery("select * from Get_Country where ContryID  = '0'");
            while (resultSet.next()) {
                Map<String, String> datanum = new HashMap<String, String>();
                datanum.put("contryID", resultSet.getString("cities_id"));
                datanum.put("clientsname", resultSet.getString("cities_name"));
                countries .add(datanum);
            }
            String[] from = {"clientsname"};
            int[] to = {R.id.tx_eg_a_name};
            CountryAdapter = new SimpleAdapter(context, countries , R.layout.lawes_main_card_01, from, to);


        } catch (SQLException e) {
                runOnUiThread(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show());

            }
        }
        return null;

    }

    protected void onProgressUpdate(String... string) {
    }

    protected void onPostExecute(String result) {
        // Attaching the countries selects the first one, which starts RegionsLoadTask and the rest
        // of the cascade.
        spnercountry.setAdapter(CountryAdapter);
        dialog.hide();
        ready.booleanValue();

    }
}

    @SuppressLint("StaticFieldLeak")
    public class CitiesLoadTask extends AsyncTask<Void, String, String> {
        List<Map<String, String>> cities = null;
        Boolean ready = false;

        protected void onPreExecute() {
            dialog.show();
            cities = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            if (connection != null) {
                try {

                    // The region id is quoted the same way as the country id, so region 12 gives
                    // "... where upperid  = '12'".
                    String sql = "select * from cities where upperid  = '" + selectedRegionID + "'";
                    Statement statement = connection.createStatement();
                    resultSet = statement.executeQuery(sql);
                    while (resultSet.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        datanum.put("cityid", resultSet.getString("cities_id"));
                        datanum.put("clientsname", resultSet.getString("cities_name"));
                        cities.add(datanum);
                    }
                    String[] from = {"clientsname"};
                    int[] to = {R.id.tx_eg_a_name};
                    CitiesAdapter = new SimpleAdapter(context, cities, R.layout.lawes_main_card_01, from, to);


                } catch (SQLException e) {
                    // On failure the previous CitiesAdapter, if any, is attached again in
                    // onPostExecute.
                    runOnUiThread(() -> Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show());

                }
            }

            return null;
        }

        protected void onProgressUpdate(String... string) {
        }

        protected void onPostExecute(String result) {
            // Attaching the list selects its first city and so sets selectedCitiesID without user
            // action.
            spinnercity.setAdapter(CitiesAdapter);
            dialog.hide();
            ready.booleanValue();


        }
    }






@SuppressLint("StaticFieldLeak")
public class ConnectionCheckTask extends
		AsyncTask<Void, String, String> {
 Boolean connected = false;

 protected String doInBackground(Void... arg0) {
  try {
   if (connection != null) {
    connected = true;
   }
  } catch (Exception ex) {
   connected = false;
  }
  return null;
 }
 protected void onPostExecute(String result) {
  dialog.hide();
  // Both loaders start only when a connection exists; with no connection every spinner stays empty
  // and Next keeps reporting missing data.
  if (connected){
   (new CountriesLoadTask()).execute();
   (new UnionsLoadTask()).execute();
  }
 }
 protected void onPreExecute() {
  dialog.show();
 }
}

}

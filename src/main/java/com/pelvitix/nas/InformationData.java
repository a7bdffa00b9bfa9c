/*
 * Lists one category of records, chosen by the type_id extra, and opens Service_Detail for a
 * tapped row. onCreate reads type_id and type_name, opens a JDBC connection when the network check
 * passes, sets the toolbar subtitle and starts LoadTypeTask. That task reports the connection
 * state in a Snackbar. When connected, it calls loadServices, loadCities or loadCitiesSecond, and
 * each of these fills the shared adapter and attaches it to listView. The click handler reads the
 * row map keys that the loader for the same type wrote, so the keys in both places must match.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationData extends AppCompatActivity {
    Connection connection;
    SimpleAdapter adapter;
    ProgressDialog progressDialog;
    ListView listView;
    /**
     * A value of 1, 2 or 3 selects both the loader and the click branch; any other value loads
     * nothing.
     */
    int type;
    String title;
    private CoordinatorLayout rootLayout;
    final Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main);
        Intent intent = getIntent();
        // getExtras must be non-null. A missing type_id reads as 0 and a missing type_name as
        // null.
        type  = intent.getExtras().getInt("type_id");
        title = intent.getExtras().getString("type_name");

        // Anchor view for the Snackbar shown by LoadTypeTask.
        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // connection stays null when the check fails, and LoadTypeTask then skips every query.
        try {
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
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle(title);
        toolbar.setSubtitleTextColor(Color.BLUE);

        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.lstcountry);

        // Started after listView is assigned, because the loaders it calls attach their adapter to
        // listView.
        new LoadTypeTask().execute((Void[]) null);

        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            // adapter is the one the current type's loader built. The cast relies on the loaders
            // storing HashMap rows.
            HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);

            final ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#b6c75c"))
                    , new ColorDrawable(Color.parseColor("#FF0000"))};

            TransitionDrawable trans = new TransitionDrawable(color);
            // setBackground exists from API 16. On older versions the transitions still start, but
            // on drawables that are not attached to the view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                view.setBackground(trans);
            }
            trans.startTransition(2000);


            final ColorDrawable[] color1 = {new ColorDrawable(Color.parseColor("#FF0000"))
                    , new ColorDrawable(Color.parseColor("#b6c75c"))};

            // This replaces the first transition within the same click handler, before the view is
            // redrawn. The visible effect is therefore trans1 fading from the second color back to
            // the first over 2000 ms.
            final TransitionDrawable trans1 = new TransitionDrawable(color1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(trans1);
            }

            trans1.startTransition(2000);
            // The map keys read here depend on type: serviceid/servicename for 1,
            // citiesid/citiesname for 2 and citiesidxx/citiesnamex for 3. Each pair matches the
            // loader that filled the list.
            if (type == 1){ // Services ...
                String serviceName = map.get("servicename");
                // Integer.decode treats a leading 0 as octal and 0x as hex, so an ID stored as
                // "010" becomes 8.
                int serviceId = Integer.decode(map.get("serviceid"));

                Intent detailIntent = new Intent(getApplicationContext(), Service_Detail.class);
                // Service_Detail receives the row ID as eg_aid, the same type_id, and the row text
                // as eg_aname.
                detailIntent.putExtra("eg_aid", serviceId);
                detailIntent.putExtra("type_id",1);

                detailIntent.putExtra("eg_aname", serviceName);
                startActivity(detailIntent);
            }else {
                if(type == 2) {
                    String citiesname = map.get("citiesname");
                    int cityid = Integer.decode(map.get("citiesid"));

                    Intent detailIntent = new Intent(getApplicationContext(), Service_Detail.class);
                    detailIntent.putExtra("eg_aid", cityid);
                    detailIntent.putExtra("type_id",2); //Under Cities ...
                    detailIntent.putExtra("eg_aname", citiesname);
                    startActivity(detailIntent);
                }
                // Type 3 reads the same cities rows as type 2, only under different map keys, and
                // passes type_id 3.
                if(type == 3){
                String citiesname = map.get("citiesnamex");
                int cityid = Integer.decode(map.get("citiesidxx"));

                    Intent detailIntent = new Intent(getApplicationContext(), Service_Detail.class);
                    detailIntent.putExtra("eg_aid", cityid);
                    detailIntent.putExtra("type_id",3); //Under Cities ...
                    detailIntent.putExtra("eg_aname", citiesname);
                    startActivity(detailIntent);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // ************************* Menu ************************** //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        return true;
    }
    // ****************************************************************** //

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            context.stopService(new Intent(context, InformationData.class));
            this.finish();
            return true;
        }

        // The view item is consumed without any action.
        if(id == R.id.action_view){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Called on the main thread from LoadTypeTask.onPostExecute, which lets it call
     * listView.setAdapter directly. A failure in createStatement or executeQuery is thrown to the
     * caller. A failure while reading rows is swallowed and leaves the previous adapter in place.
     */
    public void loadServices() throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet resultSet = statement.executeQuery( "select * from service ");
        try {
            List<Map<String, String>> rows = null;
            rows = new ArrayList<Map<String, String>>();

            while (resultSet.next()) {
                Map<String, String> datanum = new HashMap<String, String>();
                // serviceid feeds the click handler's eg_aid; only servicename is bound to
                // tx_eg_a_name.
                datanum.put("serviceid", resultSet.getString("service_id"));
                datanum.put("servicename", resultSet.getString("service_name"));

                rows.add(datanum);
            }
            String[] from = {"servicename"};
            int[] to = {R.id.tx_eg_a_name};


            adapter = new SimpleAdapter(context, rows, R.layout.service_card, from, to);
            listView.setAdapter(adapter);
            statement.close();

        }catch (SQLException e){

        }
    }

    /**
     * Loads the cities whose upperid is '1', under the citiesid and citiesname keys read by the
     * type 2 click branch.
     */
    public void loadCities() throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet resultSet = statement.executeQuery( "select * from cities where upperid  = '1'");
        try {
            List<Map<String, String>> rows = null;
            rows = new ArrayList<Map<String, String>>();

            while (resultSet.next()) {
                Map<String, String> datanum = new HashMap<String, String>();
                datanum.put("citiesid", resultSet.getString("cities_id"));
                datanum.put("citiesname", resultSet.getString("cities_name"));

                rows.add(datanum);
            }
            String[] from = {"citiesname"};
            int[] to = {R.id.tx_eg_a_name};


            adapter = new SimpleAdapter(context, rows, R.layout.service_card, from, to);
            listView.setAdapter(adapter);
            statement.close();

        }catch (SQLException e){

        }
    }

    /**
     * Runs the same query as loadCities, but rows use the citiesidxx and citiesnamex keys that the
     * type 3 click branch reads. Renaming the keys on either side makes that branch decode a null
     * ID.
     */
    public void loadCitiesSecond() throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet resultSet = statement.executeQuery( "select * from cities where upperid  = '1'");
        try {
            List<Map<String, String>> rows = null;
            rows = new ArrayList<Map<String, String>>();

            while (resultSet.next()) {
                Map<String, String> datanum = new HashMap<String, String>();
                datanum.put("citiesidxx", resultSet.getString("cities_id"));
                datanum.put("citiesnamex", resultSet.getString("cities_name"));

                rows.add(datanum);
            }
            String[] from = {"citiesnamex"};
            int[] to = {R.id.tx_eg_a_name};


            adapter = new SimpleAdapter(context, rows, R.layout.service_card, from, to);
            listView.setAdapter(adapter);
            statement.close();

        }catch (SQLException e){

        }
    }

    /**
     * Checks only the connection field in the background; every query happens later in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadTypeTask extends AsyncTask<Void, String, String> {
        Boolean connected = false;
        String message = "";
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (connection == null) {
                    message = "Check Your Internet Access!";

                } else {
                    connected = true;
                    message = "Avosmis+ ...";


                }

            } catch (Exception ex) {
                connected = false;
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            // rootLayout must have been found in onCreate. The message text depends on whether a
            // connection exists.
            Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
            if (connected) {
                try {

                    // A type outside 1 to 3 leaves the list without an adapter.
                    if(type == 1){
                        loadServices();
                    }else if(type == 2){
                        loadCities();
                    }else if(type == 3){
                        loadCitiesSecond();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }

        }
    }

}

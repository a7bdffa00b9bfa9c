/*
 * Offers four choices, and each one opens Eg_03_Main with its own "type_id" from 1 to 4, but only
 * when onCreate obtained a database connection. onCreate attempts the connection when the network
 * check passes, shows a non-cancelable progress dialog and starts ConnectionStatusTask. That task
 * only reports through a snackbar whether a connection exists and then hides the dialog. Both back
 * and the exit menu item finish the screen, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;

public class Eg_03 extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    final Context context = this;
    ProgressDialog progressDialog;
    /**
     * Stays null when offline or when the connect call throws NullPointerException; every click
     * handler tests it before navigating.
     */
    Connection connection;
    TextView firstButton;
    TextView secondButton;
    TextView thirdButton;
    TextView fourthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eg_03);

        try {
            // A connection is attempted only when the network check passes; a NullPointerException
            // shows the same toast as being offline.
            if (NetworkChecker.isConnected(context)){
                connection = DatabaseConnector.getConnection();
            }else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }catch ( NullPointerException e){
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        //setting message
        progressDialog.setMessage("Please wait...");
        // for showing progress spinner
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // for setting the icon
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // Shown here, and again in the task's onPreExecute; setCancelable(false) keeps the user
        // from dismissing it with back until the task hides it.
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Started before coordinatorLayout is assigned; this works because onPostExecute is posted
        // to the main thread and so runs only after onCreate has returned.
        new ConnectionStatusTask().execute();

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        //actionbar
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        // All four listeners share the same logic and differ only in the number they pass; for
        // example, the view txc opens Eg_03_Main with type_id 3.
        firstButton = findViewById(R.id.txa);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null test: a connection object that exists is accepted without checking
                // whether it is still open.
                if( connection == null ) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    stopService(new Intent(context, Eg_03.class));
                    Intent nextScreen = new Intent(getApplicationContext(), Eg_03_Main.class);
                    int TypeId = 1;
                    nextScreen.putExtra("type_id",TypeId);
                    startActivity(nextScreen);
                }
            }
        });
        secondButton = findViewById(R.id.txb);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( connection == null ) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    stopService(new Intent(context, Eg_03.class));
                    Intent nextScreen = new Intent(getApplicationContext(), Eg_03_Main.class);
                    int TypeId = 2;
                    nextScreen.putExtra("type_id",TypeId);
                    startActivity(nextScreen);
                }
            }
        });

        thirdButton = findViewById(R.id.txc);
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( connection == null ) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    stopService(new Intent(context, Eg_03.class));
                    Intent nextScreen = new Intent(getApplicationContext(), Eg_03_Main.class);
                    int TypeId = 3;
                    nextScreen.putExtra("type_id",TypeId);
                    startActivity(nextScreen);
                }
            }
        });

        fourthButton = findViewById(R.id.txd);
        fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( connection == null ) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    stopService(new Intent(context, Eg_03.class));
                    Intent nextScreen = new Intent(getApplicationContext(), Eg_03_Main.class);
                    int TypeId = 4;
                    nextScreen.putExtra("type_id",TypeId);
                    startActivity(nextScreen);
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sx, menu);
        // Both items are hidden on this screen, and onOptionsItemSelected handles only
        // action_exit.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen, and super is still called, so the default back handling also
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopService(new Intent(context, Eg_03.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exit:
                stopService(new Intent(context, Eg_03.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionStatusTask extends AsyncTask<Void, String, String> {
        String message = "";
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... param) {
            try {
                if (connection == null){
                    message = "Check Your Internet Access!";
                } else {
                    message = "Brightpath+ ...";
                    connected = true;
                }
            }catch (Exception e){
                connected = false;
            }
            // Unlike the task in the detail screen, this returns the message, so onPostExecute
            // reads it from its parameter.
            return message;
        }

        @Override
        protected void onPostExecute( String message ){
            Snackbar.make(coordinatorLayout,message,Snackbar.LENGTH_LONG).show();
            // Hides rather than dismisses the dialog, so the same object stays attached to the
            // activity.
            progressDialog.hide();
            connected.booleanValue();

        }
    }

}

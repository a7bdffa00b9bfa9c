/*
 * Menu screen that opens a JDBC connection, reports its state in a toast, and sends the user to
 * InformationData with one of three categories. Each button passes a type_id of 1, 2 or 3 together
 * with a subtitle string, and does not navigate while the connection is null. LoadStatusTask only
 * inspects the connection field set in onCreate, which is why it is started after the connection
 * attempt. The connection is closed in onDestroy.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;

public class Information extends AppCompatActivity {
    /**
     * Null when the network check fails or getting the connection throws a NullPointerException;
     * the buttons test this before navigating.
     */
    Connection connection;
    ProgressDialog progressDialog;
    Button firstButton,secondButton,thirdButton;
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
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
        progressDialog.setCancelable(false);
        // Started after the connection attempt, because the task only reads the field and does no
        // I/O of its own.
        new LoadStatusTask().execute((Void[]) null);

        firstButton = (Button) findViewById(R.id.txb);

        // In InformationData, type_id 1 selects the service list, 2 the first city list and 3 the
        // second city list; type_name becomes the toolbar subtitle there.
        firstButton.setOnClickListener(v -> {
            if (connection == null) {
                Toast toast = Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG);
                toast.show();
            } else {
                context.stopService(new Intent(context, Information.class));

                Intent nextScreen = new Intent(getApplicationContext(), InformationData.class);
                nextScreen.putExtra("type_id",1);
                nextScreen.putExtra("type_name","خدمات ... ");
                startActivity(nextScreen);

            }
        });

        secondButton = (Button) findViewById(R.id.txc);

        secondButton.setOnClickListener(v -> {
            if (connection == null) {
                Toast toast = Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG);
                toast.show();
            } else {
                context.stopService(new Intent(context, Information.class));

                Intent nextScreen = new Intent(getApplicationContext(), InformationData.class);
                nextScreen.putExtra("type_id",2);
                nextScreen.putExtra("type_name","مقار الشهر العقارى ... ");
                startActivity(nextScreen);

            }
        });

        thirdButton = (Button) findViewById(R.id.txd);

        thirdButton.setOnClickListener(v -> {
            if (connection == null) {
                Toast toast = Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG);
                toast.show();
            } else {
                context.stopService(new Intent(context, Information.class));

                Intent nextScreen = new Intent(getApplicationContext(), InformationData.class);
                nextScreen.putExtra("type_id",3);
                nextScreen.putExtra("type_name","أكواد بريد مصر ... ");
                startActivity(nextScreen);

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

    // ************************* Menu ************************** //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Hides three items of the shared menu_main resource. onOptionsItemSelected here handles
        // only action_exit.
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_view).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }
    // ****************************************************************** //

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back finishes this screen. super still receives the event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.stopService(new Intent(context, Tasks_Office.class));
            // Sets the animation pair for the closing transition before finish is called.
            this.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            this.finish();
        }


        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks the exit item as consumed, so super does not handle it as well.
        if (item.getItemId() == R.id.action_exit) {

            this.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            context.stopService(new Intent(context, Information.class));
            this.finish();
                            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Picks the toast text from the connection field. doInBackground runs off the main thread, and
     * onPostExecute shows the toast on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadStatusTask extends AsyncTask<Void, String, String> {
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
                    message = "avosmis plus ...";
                }

            } catch (Exception ex) {
                connected = false;
            }
            // The returned value equals message. onPostExecute reads message directly rather than
            // its result parameter.
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            android.widget.Toast toast = android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT);
            toast.show();

            if(connected){

            }

        }
    }
}

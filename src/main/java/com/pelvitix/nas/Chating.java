/*
 * Hub screen for one issue file. onCreate reads the user, place and file identifiers from the
 * launching intent. It opens a database connection only when NetworkChecker reports a network,
 * then wires text views, a navigation drawer, an options menu and a floating button to other
 * screens. The connection field doubles as the online flag: most handlers show a toast instead of
 * navigating when it is null, and onDestroy closes it. On a fresh start a ConnectionCheckTask
 * reports the connection state in a Snackbar and, when connected, calls routeToChamber, which
 * picks one of two chamber screens from a database lookup.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Acts as its own drawer listener, so drawer item taps arrive in onNavigationItemSelected, while
 * the text views with the same R.id.move constants get separate click listeners set in onCreate.
 */
public class Chating extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    FloatingActionButton addButton;
    /**
     * View references looked up in onCreate; move1View to move7View each open a different screen
     * for the current issue file.
     */
    TextView serviceView, move1View,move2View,move3View,move4View,move5View,move6View,move7View,issuesTextView;

    /**
     * Filled from intent extras in onCreate and forwarded unchanged as extras to every screen this
     * hub opens; Bundle.getInt yields 0 for a missing key.
     */
    int placeId,userId,userCheckId,issuesFilesId ;
    /**
     * issuesData is shown in the header text view and forwarded to most screens; issuesSubject is
     * forwarded only by the move7 handler.
     */
    String issuesData,issuesSubject;
    /**
     * Alias of the activity used for toasts and the progress dialog, so anonymous listeners need
     * not qualify this.
     */
    final Context context = this;
    /**
     * Stays null when there is no network or getConnection fails; handlers test it for null to
     * decide between a toast and navigation.
     */
    Connection connection;
    /**
     * Overwritten by each routeToChamber call; only its first row is checked.
     */
    ResultSet resultSet;
    ProgressDialog progressDialog;
    /**
     * Anchor view for the Snackbar posted by ConnectionCheckTask.
     */
    private CoordinatorLayout coordinatorLayout;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer items move1 to move5 all open R_Issues_Procurations_Clients, differing only in
        // the "action" extra, 1 to 5, which tells that screen which view to show.
        if (id == R.id.move1) {
            // Without a connection the drawer item only shows a toast, but the drawer is still
            // closed below.
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), R_Issues_Procurations_Clients.class);
                intent.putExtra("userID",userId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                intent.putExtra("action",1);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        } else if (id == R.id.move2) {
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), R_Issues_Procurations_Clients.class);
                intent.putExtra("userID",userId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                intent.putExtra("action",2);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
              }
        } else if (id == R.id.move3) {
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), R_Issues_Procurations_Clients.class);
                intent.putExtra("userID",userId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                intent.putExtra("action",3);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
              }
        } else if (id == R.id.move4) {
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), R_Issues_Procurations_Clients.class);
                intent.putExtra("userID",userId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                intent.putExtra("action",4);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
              }
        } else if (id == R.id.move5) {
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), R_Issues_Procurations_Clients.class);
                intent.putExtra("userID",userId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                intent.putExtra("action",5);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
              }
        } else if (id == R.id.move6) {
            // The move6 drawer item opens the documents screen without testing the connection.
            Intent intent = new Intent(getApplicationContext(), R_Issues_Documents.class);
            intent.putExtra("userID",userId);
            intent.putExtra("PlaceID",placeId);
            intent.putExtra("Issues_FilesID", issuesFilesId);
            intent.putExtra("Issues_data", issuesData);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

        }


        // Runs for every drawer item, matched or not, so the drawer always closes and the event is
        // reported as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Decides which chamber screen to open for the current file. The query is built by string
     * concatenation with the ids quoted as literals, for example issues_FilesID 42 and place_ID 7
     * give Issues_Files_ID = '42' and Place_ID = '7'. The intents use the fields rather than the
     * parameters, which match because both callers pass issuesFilesId and placeId.
     */
    @SuppressLint("SetTextI18n")
    public void routeToChamber(int issues_FilesID, int place_ID) throws SQLException {
        String query = "select Courts_ID ,Courts_Name ,Judicial_Chambers_Case ," +
                "Judicial_Department_No ,Issues_Judicial_Chambers_Nots ,Issues_Files_No_New " +
                "From V_Get_Issues_Judicial_Chambers where Issues_Files_ID  = '" + issues_FilesID + "' and Place_ID  = '" + place_ID + "' and Judicial_Chambers_Case  = '1'";
        // executeQuery sits outside the try, so its SQLException propagates to the caller, which
        // prints it; a failure here opens no screen.
        resultSet = connection.createStatement().executeQuery(query);

        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {
                // Any row with Judicial_Chambers_Case = '1' for this file and place sends the user
                // to R_Issues_Judicial_Chambers; no row sends them to Slide_Chamber_01. Only the
                // presence of a row matters, and its columns are never read.
                if (resultSet.next()) {
                   // The row-found screen receives the place id; both targets get the same five
                   // extras.
                   Intent intent = new Intent(getApplicationContext(), R_Issues_Judicial_Chambers.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("user_chackID",userCheckId);
                    intent.putExtra("PlaceID",placeId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    intent.putExtra("Issues_data", issuesData);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), Slide_Chamber_01.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("user_chackID",userCheckId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    intent.putExtra("PlaceID",placeId);
                    intent.putExtra("Issues_data", issuesData);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        } catch (SQLException e) {
            // A failure of next() is only logged, and no screen is opened.
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chating);
        try {
            // The connection is requested only when a network is reported; otherwise the field
            // stays null and the handlers below fall back to toasts.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        // The dialog is configured here with a spinner style and a fixed message.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Intent intent =getIntent();
        // getExtras() must return a bundle, so the launching screen has to pass at least one
        // extra.
        userId = intent.getExtras().getInt("userID");
        userCheckId = intent.getExtras().getInt("user_chackID");
        placeId=intent.getExtras().getInt("PlaceID");
        issuesFilesId=intent.getExtras().getInt("Issues_FilesID");
        issuesData= intent.getExtras().getString("Issues_data");
        issuesSubject= intent.getExtras().getString("Issues_Subject");

        issuesTextView= (TextView)findViewById(R.id.tx_issues);
        // The header shows the issue description passed in by the launching screen.
        issuesTextView.setText(issuesData);
        serviceView= (TextView)findViewById(R.id.tx_service);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The subtitle and the drawer toggle have to be set on the toolbar before
        // setSupportActionBar and before the toggle is built from it.
        toolbar.setSubtitle("حركة الدعوى ..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the hamburger icon to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        serviceView = (TextView)findViewById(R.id.tx_service);
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                }
                else {
                    // The customer service screen receives only the user id plus a "display" extra
                    // naming this hub.
                    Intent intent = new Intent(getApplicationContext(), Customer_Service_Order.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("display","Chating");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  }
            }
        });
        move1View = (TextView) findViewById(R.id.move1);
        move1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                }else {
                    // Opens the litigant screen with all five identifiers, including the checking
                    // user's id.
                    Intent intent = new Intent(getApplicationContext(), Issues_litigant.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("user_chackID",userCheckId);
                    intent.putExtra("PlaceID",placeId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    intent.putExtra("Issues_data", issuesData);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  }
            }
        });
        move2View = (TextView) findViewById(R.id.move2);
        move2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(getApplicationContext(), Show_Clients_Issues.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("user_chackID",userCheckId);
                    intent.putExtra("PlaceID",placeId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    intent.putExtra("Issues_data", issuesData);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  }
            }
        });
        move3View = (TextView) findViewById(R.id.move3);
        move3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                }else {
                    // Unlike move1 and move2, the proceedings and documents screens opened by
                    // move3 and move4 are not sent user_chackID.
                    Intent intent = new Intent(getApplicationContext(), Issues_Proceedings.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("PlaceID",placeId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    intent.putExtra("Issues_data", issuesData);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  }

            }
        });
        move4View = (TextView) findViewById(R.id.move4);
        move4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(getApplicationContext(), Issues_Documents.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("PlaceID",placeId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    intent.putExtra("Issues_data", issuesData);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  }
            }
        });
        move5View = (TextView) findViewById(R.id.move5);
        // Instead of opening a fixed screen, move5 runs the chamber lookup, so the target depends
        // on the database state at tap time.
        move5View.setOnClickListener(v -> {
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }else {
                try {
                    routeToChamber(issuesFilesId,placeId);
                } catch (SQLException e) {
                    // A query failure only prints the stack trace; the user sees no message.
                    e.printStackTrace();
                }

              }
        });
        move6View = (TextView) findViewById(R.id.move6);
        move6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                }else {
                    // move6 opens Slide_Chamber_02 directly, without the lookup routeToChamber
                    // does.
                    Intent intent = new Intent(getApplicationContext(), Slide_Chamber_02.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("user_chackID",userCheckId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    intent.putExtra("PlaceID",placeId);
                    intent.putExtra("Issues_data", issuesData);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  }
            }
        });
        move7View = (TextView)findViewById(R.id.move7);
        move7View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connection == null) {
                    Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(getApplicationContext(), Get_Issues_Appeal.class);
                    intent.putExtra("userID",userId);
                    intent.putExtra("user_chackID",userCheckId);
                    intent.putExtra("PlaceID",placeId);
                    intent.putExtra("Issues_FilesID", issuesFilesId);
                    // The appeal screen receives the subject under the key "Subject_Searsh" and is
                    // not sent the issue description.
                    intent.putExtra("Subject_Searsh",issuesSubject);
                   startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  }
               }
        });
        addButton = findViewById(R.id.fl_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button does not add anything: it finishes this activity and plays
                // the close animation.
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });
        // The chamber screen opens once, when the hub is first opened, not on each return to it.
        if (savedInstanceState == null)
            new ConnectionCheckTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null when no connection was opened, so close is attempted only on a real
        // connection; a close failure is only logged.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chating, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_01) {
            // Each action returns true even when it only shows the no-connection toast, so the
            // item never falls through to the superclass.
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), Show_Clients_Issues.class);
                intent.putExtra("userID",userId);
                intent.putExtra("user_chackID",userCheckId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                startActivity(intent);
                // Actions 01 to 04 use the close animation pair even though they open a new
                // screen; action_05 uses the open pair.
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
               }

            return true;
        }
        if (id == R.id.action_02) {

            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), Issues_litigant.class);
                intent.putExtra("userID",userId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }

            return true;
        }
        if (id == R.id.action_03) {
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), Issues_Documents.class);
                intent.putExtra("userID",userId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }

            return true;
        }
        if (id == R.id.action_04) {

            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), Issues_Proceedings.class);
                intent.putExtra("userID",userId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("Issues_data", issuesData);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }

            return true;
        }
        if (id == R.id.action_05) {
            if (connection == null) {
                Toast.makeText(context, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
            }
            else {
                // Same target and extras as the move6 text view.
                Intent intent = new Intent(getApplicationContext(), Slide_Chamber_02.class);
                intent.putExtra("userID",userId);
                intent.putExtra("user_chackID",userCheckId);
                intent.putExtra("Issues_FilesID", issuesFilesId);
                intent.putExtra("PlaceID",placeId);
                intent.putExtra("Issues_data", issuesData);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }

            return true;
        }
        if (id == R.id.action_06) {
            // action_06 is consumed without doing anything.
            return true;
        }


        // Ids not matched above go to the default handling of AppCompatActivity.
        return super.onOptionsItemSelected(item);
    }


    //Report the database connection state; when connected, open the chamber screen.
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground on the main thread.
         */
        String message = "";
        /**
         * A boxed Boolean, unboxed by the if in onPostExecute; it starts false, so a null
         * connection leaves it false.
         */
        Boolean connected = false;

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... paramss) {
            try {
                // Only the connection field is tested, with no database call, so the message
                // depends on whether onCreate obtained a connection.
                if (connection == null) {
                    message = "Check Your Internet Access!";
                } else {
                    message = "avosmis plus ...";
                    connected = true;
                    connected = true;
                }
            } catch (Exception ig) {
                // Any exception leaves the message as already set and forces the no-navigation
                // path.
                connected = false;
            }
            return message;
        }

        @Override
        protected void onPostExecute(String message) {
            // The message is the one returned by doInBackground, either the no-access warning or
            // the connected text.
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            // When connected, routeToChamber opens the chamber screen; onCreate runs this task
            // once, so returning to the hub opens nothing.
            if (connected) {
                try {
                    // The lookup runs here on the main thread, and its SQLException is only
                    // printed.
                    routeToChamber(issuesFilesId,placeId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
    }



}

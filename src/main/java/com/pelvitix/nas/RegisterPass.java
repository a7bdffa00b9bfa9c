/*
 * Shows a screen with a toolbar and a floating button that closes it. On creation it checks the
 * network and asks DatabaseConnector for a connection, showing an error toast when offline or when
 * that throws a NullPointerException.
 */
package com.pelvitix.nas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RegisterPass extends AppCompatActivity {

    FloatingActionButton floatingButton;

    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerpass);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            if (NetworkChecker.isConnected(context)) {
                DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }



        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setSubtitleTextColor(android.graphics.Color.BLUE);
        setSupportActionBar(myToolbar);

        floatingButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        // The button's only job is to close this screen.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


    }


    /**
     * Every key press first calls stopService with an intent naming this class, then passes the
     * event on to default handling, so Back still finishes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Context context = this.context;
        context.stopService(new Intent(context, RegisterPass.class));
        return super.onKeyDown(keyCode, event);
    }


}

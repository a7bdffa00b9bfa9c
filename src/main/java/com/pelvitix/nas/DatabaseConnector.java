package com.pelvitix.nas;

import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

// Opens the app's connection to its SQL Server database: a new connection on each call (the caller
// closes it), or null when it can't be had. The JDBC driver and URL are settings (the system
// properties nas.db.driver and nas.db.url); without them it reaches the server through jTDS.
public class DatabaseConnector {
    static final String DRIVER = "net.sourceforge.jtds.jdbc.Driver";
    static final String URL = "jdbc:jtds:sqlserver://localhost:1433/NAS";

    /**
     * Each call opens a new connection, which the caller must close. The caller must also handle
     * null.
     */
    public static Connection getConnection() {
        // The screens open their connection on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            // The driver class is loaded before DriverManager looks for a driver for the URL.
            Class.forName(System.getProperty("nas.db.driver", DRIVER));
            return DriverManager.getConnection(System.getProperty("nas.db.url", URL));
        } catch (Exception e) {
            Log.e("DatabaseConnector", "No connection: " + e.getMessage());
            return null;
        }
    }
}

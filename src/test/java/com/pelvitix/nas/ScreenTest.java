package com.pelvitix.nas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Shared setup: each test starts on an empty stand-in database; screens open as their starter opens them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void emptyDatabase() throws Exception {
        // Material keeps its snackbar queue in a static: a snackbar left showing by an earlier test
        // would hold back this test's ones.
        java.lang.reflect.Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
        // AsyncTasks run in turn on the main looper after the code that started them, as on a device
        // where the task's thread starts after the screen's own code has gone on.
        ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        try (Connection c = new org.h2.Driver().connect("jdbc:h2:mem:nas;MODE=MSSQLServer;NON_KEYWORDS=MONTH,YEAR;DB_CLOSE_DELAY=-1", new Properties())) {
            c.createStatement().execute("DROP ALL OBJECTS");
        }
    }

    /** Starts the screen with extras given as name, value pairs, and runs what onCreate starts. */
    static <T extends Activity> T start(Class<T> screen, Object... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** From here on each AsyncTask's doInBackground runs on a thread of its own, as on a device, and ends before execute() returns. */
    static void tasksOnTheirOwnThread() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Leaving the screen empties the app's cache and keeps the app's own files. */
    static void assertLeavingKeepsTheAppsFiles(Class<? extends Activity> screen, Intent intent) throws Exception {
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, intent).setup();
        idle();
        File cached = new File(opened.get().getCacheDir(), "cached");
        File kept = new File(opened.get().getFilesDir(), "kept");
        assertTrue(cached.createNewFile() && kept.createNewFile());
        opened.destroy();
        assertFalse(cached.exists());
        assertTrue(kept.delete());
    }

    /** Lets the background tasks and main-thread messages that a click started finish. */
    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest Snackbar shown on the screen. */
    static String snackbar(Activity a) {
        List<View> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, found);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** Runs a write, with ? parameters. */
    static void exec(String sql, Object... args) throws Exception {
        try (Connection c = DatabaseConnector.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.executeUpdate();
        }
    }

    /** The rows of a query, each as its columns' texts joined by '|'. */
    static List<String> rows(String sql, Object... args) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DatabaseConnector.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= n; i++) {
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}

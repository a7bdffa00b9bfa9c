package com.pelvitix.nas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README, "Starting the app"): runs the app under Robolectric on the stand-in
 * database as a phone's launcher would start it, and prints what the login screen shows. It does the
 * host's part only: a device id, the launcher's intent, the passing of time, and starting the screen
 * that the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints, and asserts nothing. It fails only if the splash starts no screen.
     */
    @Test
    public void start() throws Exception {
        Application phone = RuntimeEnvironment.getApplication();
        // The app reads ANDROID_ID as the device id it logs and compares.
        Settings.Secure.putString(phone.getContentResolver(), Settings.Secure.ANDROID_ID, "start-app-device");
        Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
        Activity splash = open(launch);
        // 4500 ms is the splash delay: StartTest shows that 4400 ms is not enough and 4500 ms is.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // next is null, and this line throws, if the splash started nothing.
        System.out.println(name(splash) + (splash.isFinishing() ? " closed, " : " still open, ") + "opening " + next.getComponent().getShortClassName());
        Activity login = open(next);
        System.out.println("== " + name(login) + " shows:");
        print(login.getWindow().getDecorView());
        System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // The intent must name its component. Both the launcher's intent and those the app starts
        // do.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        // Unlike ScreenTest, no executor is overridden here, so tasks run on their own threads.
        // This wait lets them end before idling delivers their results. A task slower than 500 ms
        // would be missed.
        Thread.sleep(500); // the screen's background tasks
        ShadowLooper.idleMainLooper();
        return a;
    }

    static String name(Activity a) {
        return a.getClass().getSimpleName();
    }

    static void print(View v) {
        // Hidden views are skipped along with all their children.
        if (!v.isShown()) {
            return;
        }
        // A field is printed by its hint in brackets. EditTexts are skipped below, so typed text
        // is not printed.
        if (v instanceof TextInputLayout && ((TextInputLayout) v).getHint() != null) {
            System.out.println("  [" + ((TextInputLayout) v).getHint() + "]");
        } else if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

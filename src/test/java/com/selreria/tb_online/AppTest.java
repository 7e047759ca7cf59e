package com.selreria.tb_online;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.home.SplashScreen;
import com.selreria.tb_online.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/backend), started afresh for
 * each test on a free port; Constants.serverIP points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        backend = new BackendServer(Paths.get("stubs/backend"));
        Constants.serverIP = "127.0.0.1:" + backend.start(0) + "/";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, as the app's background tasks finish, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app from its launcher intent. */
    protected static SplashScreen launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
    }

    /** Starts the app and follows it from SplashScreen to HomeActivity. */
    protected static HomeActivity startApp() {
        return follow(launch(), HomeActivity.class);
    }

    /** Waits for the activity to start the next screen and brings that screen up from its intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName() + " to open", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("Opened " + next[0].getComponent().getClassName() + " instead of " + screen.getName());
        }
        T activity = Robolectric.buildActivity(screen, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The latest alert, once it shows. */
    protected static AlertDialog dialog() {
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of an alert, whether a plain one or a CustomDialogBuilder's. */
    protected static String message(AlertDialog dialog) {
        TextView custom = dialog.findViewById(R.id.message);
        if (custom != null && custom.getText().length() > 0) {
            return custom.getText().toString();
        }
        CharSequence plain = shadowOf(dialog).getMessage();
        assertNotNull("the alert has no message", plain);
        return plain.toString();
    }
}

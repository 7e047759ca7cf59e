/*
 * Gives app tests a shared harness: a fresh BackendServer for every test, plus static helpers that
 * drive the screens. launch, next and follow move from screen to screen through the intents each
 * one starts. waitFor and pause let the main looper and the app's background requests run. alert,
 * press and message read and answer dialogs, and rows, tap, scrollToEnd and swipeFirstRow read and
 * work lists as a user would.
 */
package com.selreria.tb_online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/backend), started afresh for
 * each test on a free port; Constants.serverIP points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Protected so subclasses can read and change the data the app is served while the app runs,
     * through find, list and data.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        backend = new BackendServer(Paths.get("stubs/backend"));
        // The port that start(0) returns goes into the address, and the trailing slash lets the
        // app append page names directly, as the card payment URL shows.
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
        // A 15000 ms wall-clock limit. The looper idles before each check, so a condition met by
        // already queued work passes on the first pass.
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
                // The 20 ms sleeps let background threads, such as the app's requests, move on
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app from its launcher intent. */
    protected static SplashScreen launch() {
        // The intent carries the launcher's action and category, so the first screen sees what a
        // tap on the app icon would give it.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // setup() runs create, start, post-create, resume and visible in order, as a real launch
        // would.
        return Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
    }

    /** Starts the app and follows it from SplashScreen to HomeActivity. */
    protected static HomeActivity startApp() {
        return follow(launch(), HomeActivity.class);
    }

    /** Saves the city as an earlier visit leaves it. */
    protected static void saveCity(String city) {
        // commit() writes at once, so the next launch in the same test already reads the saved
        // city; the preferences file and the key are both named "City".
        context().getSharedPreferences("City", Context.MODE_PRIVATE).edit().putString("City", city).commit();
    }

    /** Starts the app with the city saved from an earlier visit and follows it to HomeActivity. */
    protected static HomeActivity startIn(String city) {
        saveCity(city);
        return startApp();
    }

    /** Waits for the activity to start the next screen, checks that it is that screen, and gives its intent. */
    protected static Intent opened(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found. getNextStartedActivity also
        // removes that intent from the queue, so each start is consumed only once.
        waitFor(screen.getSimpleName() + " to open", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Class names are compared, because the intent only names its target component.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for the activity to start the next screen and brings that screen up from its intent. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // The new screen is built from the very intent the app sent, so every extra reaches it.
        ActivityController<T> opened = Robolectric.buildActivity(screen, opened(from, screen)).setup();
        // Idles again so the work the new screen posted during setup runs before the test looks at
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /**
     * Same as next, but for tests that need only the screen and not its controller.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return next(from, screen).get();
    }

    /** The latest alert that is not a progress dialog, once it shows. */
    protected static AlertDialog alert() {
        // ProgressDialog extends AlertDialog, so without this check a loading spinner would be
        // taken for the alert.
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses an alert's button and returns its message. */
    protected static String press(AlertDialog dialog, int button) {
        // The message is read before the click, because clicking a button dismisses the alert.
        String text = message(dialog).trim();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    /** The message of an alert, whether a plain one or a CustomDialogBuilder's. */
    protected static String message(AlertDialog dialog) {
        // CustomDialogBuilder puts the text into a TextView with this id; a plain alert keeps it
        // as its own message, which the shadow reads.
        TextView custom = dialog.findViewById(R.id.message);
        // An empty custom message falls through to the plain one.
        if (custom != null && custom.getText().length() > 0) {
            return custom.getText().toString();
        }
        CharSequence plain = shadowOf(dialog).getMessage();
        assertNotNull("the alert has no message", plain);
        return plain.toString();
    }

    /**
     * setText fires the field's text watchers, as typing would.
     */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types, then pauses as long as the screen waits before it searches (it reads the wall clock). */
    protected static void typeAndPause(Activity screen, int id, String text) {
        type(screen, id, text);
        pause();
    }

    /** Gives the screen's delayed work and the requests in flight time to come back, and lets their results in. */
    protected static void pause() {
        try {
            // Real time passes first so background requests can answer, then 400 ms of looper time
            // runs the delayed work and their results.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Taps a row of the list, scrolled into sight. */
    protected static void tap(AdapterView<?> list, int position) {
        // setSelection brings the row into the laid-out children, and the idle lets that layout
        // happen.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are counted from the first visible row, so position 25 with row 20 at the top
        // is child 5.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its last row and lets it settle there. */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The idle state is given to the list's own scroll listener by hand, as a stopped scroll
        // would give it; CheckoutTest waits for the next page of restaurants after this.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Hands a finished screen's result to the screen that started it. */
    protected static void returnResult(Activity caller, Activity done) {
        // The result is only read once the screen has finished, so a result set just before finish
        // is not missed.
        waitFor(done.getClass().getSimpleName() + " to finish", done::isFinishing);
        // receiveResult finds the caller's start request by the finished screen's intent and
        // delivers its code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** What a list shows: each row's non-empty texts joined with " | ". */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // A list with no adapter gives no rows. getView is called with no view to reuse, so rows
        // out of sight are read too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getAdapter().getView(i, null, list), texts);
            // Empty texts were skipped, so a row with "A", "" and "B" gives "A | B".
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // Texts are gathered depth first, each parent before its children, so they come in view
        // tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** A finger flung from left to right across the list's first row. */
    protected static void swipeFirstRow(ListView list) {
        // Measuring and laying out at 480 by 800 makes the list build its rows, which getChildAt
        // and the touch below need.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The finger runs through the vertical middle of row 0.
        float y = list.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Four events 20 ms apart at x 40, 160, 280 and 400 with y fixed: about 6 px per ms
            // sideways and none up or down, so the detector reports a fling ending right of where
            // it began.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 40 + 120 * i, y, 0));
        }
    }
}

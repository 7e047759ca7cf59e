package com.selreria.tb_online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.session.SessionData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The signed-in user's jobs from Home: log in, forgot password, settings, addresses, past orders. */
public class AccountTest extends AppTest {

    static HomeActivity home() {
        context().getSharedPreferences("City", Context.MODE_PRIVATE).edit().putString("City", "Pune").commit();
        return startApp();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The next alert that is not a progress dialog, once it shows. */
    static AlertDialog alert() {
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses an alert's button and returns its message. */
    static String press(AlertDialog dialog, int button) {
        String text = message(dialog).trim();
        dialog.getButton(button).performClick();
        return text;
    }

    /** Hands a finished screen's result to the screen that started it. */
    static void returnResult(Activity caller, Activity done) {
        waitFor(done.getClass().getSimpleName() + " to finish", done::isFinishing);
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Logs in from Home's Login item; the login screen is returned once it has answered. */
    static LoginActivity logIn(HomeActivity home, String email, String password) {
        home.onOptionsItemSelected(home.MenuLogin);
        LoginActivity login = follow(home, LoginActivity.class);
        type(login, R.id.edt_user_email_id, email);
        type(login, R.id.edt_userPassword, password);
        login.findViewById(R.id.btn_Login).performClick();
        return login;
    }

    static HomeActivity signedIn() {
        HomeActivity home = home();
        returnResult(home, logIn(home, "asha@example.com", "curry123"));
        return home;
    }

    @Test
    public void loginShowsTheUsersNameAndPastOrders() {
        HomeActivity home = home();
        assertTrue(home.MenuLogin.isVisible());
        assertEquals(View.GONE, home.btnPastOrder.getVisibility());

        returnResult(home, logIn(home, "asha@example.com", "curry123"));

        assertFalse(home.MenuLogin.isVisible());
        assertTrue(home.subMenuUserName.isVisible());
        assertEquals("Asha Kulkarni", home.subMenuUserName.getTitle());
        assertEquals(View.VISIBLE, home.btnPastOrder.getVisibility());
        assertEquals(1, SessionData.currentUser.userKey);
        assertEquals(3, SessionData.currentUser.savedAddresses.size());
    }

    @Test
    public void aWrongPasswordOrABadEmailLeavesTheUserSignedOut() {
        HomeActivity home = home();
        LoginActivity login = logIn(home, "asha@example", "curry123");
        assertEquals("Invalid Email Address", ((TextView) login.findViewById(R.id.edt_user_email_id)).getError());
        type(login, R.id.edt_user_email_id, "");
        login.findViewById(R.id.btn_Login).performClick();
        assertEquals("Invalid Email Address", ((TextView) login.findViewById(R.id.edt_user_email_id)).getError());

        type(login, R.id.edt_user_email_id, "asha@example.com");
        type(login, R.id.edt_userPassword, "curry124");
        login.findViewById(R.id.btn_Login).performClick();
        assertEquals("Incorrect Username OR Password", press(alert(), DialogInterface.BUTTON_POSITIVE));
        assertFalse(login.isFinishing());
        assertNull(SessionData.currentUser);
    }

    @Test
    public void forgotPasswordShowsWhetherTheEmailIsKnown() {
        HomeActivity home = home();
        home.onOptionsItemSelected(home.MenuLogin);
        LoginActivity login = follow(home, LoginActivity.class);
        login.findViewById(R.id.txtForgotPassword).performClick();
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);

        type(forgot, R.id.edtForgotPassword, "asha@example.com");
        forgot.findViewById(R.id.btnForgotPassword).performClick();
        assertEquals("A link to reset your password has been sent to asha@example.com.",
                press(alert(), DialogInterface.BUTTON_POSITIVE));
        type(forgot, R.id.edtForgotPassword, "nobody@example.com");
        forgot.findViewById(R.id.btnForgotPassword).performClick();
        assertEquals("No account is registered with nobody@example.com.", press(alert(), DialogInterface.BUTTON_POSITIVE));
    }
}

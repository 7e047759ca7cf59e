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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.userprofile.ChangePasswordActivity;
import com.selreria.tb_online.userprofile.MyInfoActivity;
import com.selreria.tb_online.userprofile.UserInformationActivity;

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
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Opens Settings from the user-name item. */
    static UserInformationActivity settings(HomeActivity home) {
        home.onOptionsItemSelected(home.subMenuUserName);
        return follow(home, UserInformationActivity.class);
    }

    static <T extends Activity> T open(UserInformationActivity settings, int row, Class<T> screen) {
        ((ListView) settings.findViewById(R.id.listSetting)).performItemClick(null, row, 0);
        return follow(settings, screen);
    }

    @Test
    public void myInfoChangesTheNameAndPhoneAndHomeShowsTheNewName() {
        HomeActivity home = signedIn();
        MyInfoActivity info = open(settings(home), 0, MyInfoActivity.class);
        assertEquals("Asha Kulkarni", ((TextView) info.findViewById(R.id.edtUserNameMyInfo)).getText().toString());
        assertEquals("9822012345", ((TextView) info.findViewById(R.id.edtPhoneNameMyInfo)).getText().toString());

        type(info, R.id.edtUserNameMyInfo, "Asha K. Joshi");
        type(info, R.id.edtPhoneNameMyInfo, "9822099999");
        info.findViewById(R.id.btn_Done_MyInfo).performClick();
        assertEquals("Your data is updated sucessfully!", press(alert(), DialogInterface.BUTTON_POSITIVE));
        assertTrue(info.isFinishing());
        assertEquals("Asha K. Joshi", backend.find("users", "key", 1).get("name").getAsString());
        assertEquals("9822099999", backend.find("users", "key", 1).get("phone").getAsString());

        home.onStart();
        assertEquals("Asha K. Joshi", home.subMenuUserName.getTitle());
    }

    @Test
    public void myInfoRefusesABlankNameOrPhone() {
        MyInfoActivity info = open(settings(signedIn()), 0, MyInfoActivity.class);
        type(info, R.id.edtUserNameMyInfo, "");
        info.findViewById(R.id.btn_Done_MyInfo).performClick();
        assertEquals("User Name should not blank", press(alert(), DialogInterface.BUTTON_POSITIVE));
        type(info, R.id.edtUserNameMyInfo, "Asha");
        type(info, R.id.edtPhoneNameMyInfo, "");
        info.findViewById(R.id.btn_Done_MyInfo).performClick();
        assertEquals("Phone No should not blank", press(alert(), DialogInterface.BUTTON_POSITIVE));
        assertFalse(info.isFinishing());
        assertEquals("Asha Kulkarni", backend.find("users", "key", 1).get("name").getAsString());
    }

    static String changePassword(ChangePasswordActivity screen, String current, String fresh, String confirm) {
        type(screen, R.id.edtCurrent_Password, current);
        type(screen, R.id.edtNew_Password, fresh);
        type(screen, R.id.edtConfirm_Password, confirm);
        screen.findViewById(R.id.btnChangePassword_Done).performClick();
        return press(alert(), DialogInterface.BUTTON_POSITIVE);
    }

    /** Logs out from Settings' Logout button and hands the result to Home. */
    static void logOut(HomeActivity home, UserInformationActivity settings) {
        settings.findViewById(R.id.btn_Logout).performClick();
        assertEquals("Are you sure you wish to Logout?", press(alert(), DialogInterface.BUTTON_POSITIVE));
        returnResult(home, settings);
    }

    @Test
    public void afterAChangeOnlyTheNewPasswordLogsIn() {
        HomeActivity home = signedIn();
        UserInformationActivity settings = settings(home);
        ChangePasswordActivity change = open(settings, 2, ChangePasswordActivity.class);
        assertEquals("Your Password hasbeen changed Succesfully!", changePassword(change, "curry123", "masala77", "masala77"));

        logOut(home, settings);
        LoginActivity login = logIn(home, "asha@example.com", "curry123");
        assertEquals("Incorrect Username OR Password", press(alert(), DialogInterface.BUTTON_POSITIVE));
        type(login, R.id.edt_userPassword, "masala77");
        login.findViewById(R.id.btn_Login).performClick();
        returnResult(home, login);
        assertEquals("Asha Kulkarni", home.subMenuUserName.getTitle());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordAndAMismatch() {
        ChangePasswordActivity change = open(settings(signedIn()), 2, ChangePasswordActivity.class);
        assertEquals("Current Password is Wrong!", changePassword(change, "curry124", "masala77", "masala77"));
        assertEquals("New Password & Confirm Password does not matched", changePassword(change, "curry123", "masala77", "masala78"));
        assertEquals("Fields should not blank!", changePassword(change, "curry123", "", ""));
        assertEquals("curry123", backend.find("users", "key", 1).get("password").getAsString());
    }

    @Test
    public void logoutShowsLoginAgainAndHidesPastOrders() {
        HomeActivity home = signedIn();
        logOut(home, settings(home));
        assertTrue(home.MenuLogin.isVisible());
        assertFalse(home.subMenuUserName.isVisible());
        assertEquals(View.GONE, home.btnPastOrder.getVisibility());
        assertNull(SessionData.currentUser);
    }
}

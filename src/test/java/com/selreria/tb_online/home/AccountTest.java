/*
 * Drives HomeActivity and the account screens it leads to through Robolectric, then checks both
 * what the screens show and what the backend holds afterwards. Small static helpers chain the
 * screens together: one click starts the next screen, follow picks that screen up, and
 * returnResult hands a finished screen's result back to the screen that opened it. State is shared
 * through the static SessionData and Order fields and through backend, so each test starts from
 * startIn or signedIn. Helpers must run in screen order, for example settings before open. Dialog
 * messages are read and answered with press(alert(), ...).
 */
package com.selreria.tb_online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.CheckoutTest;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.checkout.PaymentModeActivity;
import com.selreria.tb_online.checkout.SuccesfullPayment;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.userprofile.AddNewAddress;
import com.selreria.tb_online.userprofile.ChangePasswordActivity;
import com.selreria.tb_online.userprofile.SavedAddress;
import com.selreria.tb_online.userprofile.MyInfoActivity;
import com.selreria.tb_online.userprofile.UserInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The signed-in user's jobs from Home: log in, forgot password, settings, addresses, past orders. */
public class AccountTest extends AppTest {
    /** Logs in from Home's Login item; the login screen is returned once it has answered. */
    static LoginActivity logIn(HomeActivity home, String email, String password) {
        // Selecting the Login item is what starts LoginActivity, and follow only finds a screen
        // that has already been started, so these two calls must stay in this order.
        home.onOptionsItemSelected(home.MenuLogin);
        LoginActivity login = follow(home, LoginActivity.class);
        type(login, R.id.edt_user_email_id, email);
        type(login, R.id.edt_userPassword, password);
        // The screen is returned before its result reaches Home, so callers can first inspect
        // field errors or dialogs and then decide whether to call returnResult.
        login.findViewById(R.id.btn_Login).performClick();
        return login;
    }

    /** Home in Pune with the stand-in's user asha@example.com signed in. */
    public static HomeActivity signedIn() {
        HomeActivity home = startIn("Pune");
        // Home changes its menu for a user only when it receives the login screen's result; a
        // click alone leaves Login showing.
        returnResult(home, logIn(home, "asha@example.com", "curry123"));
        return home;
    }

    @Test
    public void loginShowsTheUsersNameAndPastOrders() {
        HomeActivity home = startIn("Pune");
        // These signed-out checks make the later ones meaningful: the Login item and the Past
        // Orders button change only after returnResult.
        assertTrue(home.MenuLogin.isVisible());
        assertEquals(View.GONE, home.btnPastOrder.getVisibility());

        returnResult(home, logIn(home, "asha@example.com", "curry123"));

        assertFalse(home.MenuLogin.isVisible());
        assertTrue(home.subMenuUserName.isVisible());
        assertEquals("Asha Kulkarni", home.subMenuUserName.getTitle());
        assertEquals(View.VISIBLE, home.btnPastOrder.getVisibility());
        // User key 1 is the record that later tests read through backend.find("users", "key", 1).
        assertEquals(1, SessionData.currentUser.userKey);
        assertEquals(3, SessionData.currentUser.savedAddresses.size());
    }

    @Test
    public void aWrongPasswordOrABadEmailLeavesTheUserSignedOutAndARightOneSignsInWhateverItHolds() {
        HomeActivity home = startIn("Pune");
        // An empty email is refused on the field itself, before any request is made, so no dialog
        // appears here.
        LoginActivity login = logIn(home, "", "curry123");
        TextView email = login.findViewById(R.id.edt_user_email_id);
        assertEquals("Invalid Email Address", email.getError());

        type(login, R.id.edt_user_email_id, "asha@example.com");
        type(login, R.id.edt_userPassword, "curry124");
        login.findViewById(R.id.btn_Login).performClick();
        assertEquals("Incorrect Username OR Password", press(alert(), DialogInterface.BUTTON_POSITIVE));
        // A refused login keeps the same screen open, and it leaves SessionData.currentUser null.
        assertFalse(login.isFinishing());
        assertNull(SessionData.currentUser);

        // The same LoginActivity takes a second attempt. The password holds a space, a slash, a
        // percent sign and a question mark, and it has to reach the backend exactly as typed for
        // the login to succeed.
        type(login, R.id.edt_user_email_id, "rohan@example.com");
        type(login, R.id.edt_userPassword, "tandoor 9/10%?");
        login.findViewById(R.id.btn_Login).performClick();
        returnResult(home, login);
        assertEquals("Rohan Mehta", home.subMenuUserName.getTitle());
    }

    @Test
    public void forgotPasswordShowsWhetherTheEmailIsKnown() {
        HomeActivity home = startIn("Pune");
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
        // Back puts the wait away, Back again leaves: the reply shows nowhere.
        forgot.findViewById(R.id.btnForgotPassword).performClick();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        forgot.onBackPressed();
        // pause lets the outstanding request finish, so the check below sees whether its reply
        // raised a dialog after both Backs.
        pause();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Opens Settings from the user-name item. */
    static UserInformationActivity settings(HomeActivity home) {
        // The user-name item exists only for a signed-in user, so this helper needs a Home that
        // has already logged in.
        home.onOptionsItemSelected(home.subMenuUserName);
        return follow(home, UserInformationActivity.class);
    }

    /**
     * The screen class fixes the returned type. In these tests, row 0 opens My Info, row 1
     * Delivery Addresses and row 2 Change Password.
     */
    static <T extends Activity> T open(UserInformationActivity settings, int row, Class<T> screen) {
        ((ListView) settings.findViewById(R.id.listSetting)).performItemClick(null, row, 0);
        return follow(settings, screen);
    }

    static String saveMyInfo(MyInfoActivity info, String name, String phone) {
        type(info, R.id.edtUserNameMyInfo, name);
        type(info, R.id.edtPhoneNameMyInfo, phone);
        info.findViewById(R.id.btn_Done_MyInfo).performClick();
        // Every outcome, whether saved, refused or not connected, ends in a dialog, so the helper
        // always returns that dialog's message.
        return press(alert(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void myInfoChangesTheNameAndPhoneAndHomeShowsTheNewName() {
        HomeActivity home = signedIn();
        MyInfoActivity info = open(settings(home), 0, MyInfoActivity.class);
        assertEquals("Asha Kulkarni", ((TextView) info.findViewById(R.id.edtUserNameMyInfo)).getText().toString());
        assertEquals("9822012345", ((TextView) info.findViewById(R.id.edtPhoneNameMyInfo)).getText().toString());

        assertEquals("Your data is updated sucessfully!", saveMyInfo(info, "Asha K. Joshi", "9822099999"));
        // A successful save closes the screen and writes both fields into user record 1.
        assertTrue(info.isFinishing());
        assertEquals("Asha K. Joshi", backend.find("users", "key", 1).get("name").getAsString());
        assertEquals("9822099999", backend.find("users", "key", 1).get("phone").getAsString());

        // onStart is called by hand because Home reads the user's name again there; without it the
        // menu keeps the old title.
        home.onStart();
        assertEquals("Asha K. Joshi", home.subMenuUserName.getTitle());
    }

    @Test
    public void myInfoRefusesABlankNameOrPhoneAndSaysWhenItCannotConnect() {
        MyInfoActivity info = open(settings(signedIn()), 0, MyInfoActivity.class);
        assertEquals("User Name should not blank", saveMyInfo(info, "", "9822099999"));
        assertEquals("Phone No should not blank", saveMyInfo(info, "Asha", ""));
        // Blank fields are refused on the device: the screen stays open and the stored name does
        // not change.
        assertFalse(info.isFinishing());
        assertEquals("Asha Kulkarni", backend.find("users", "key", 1).get("name").getAsString());
        // After the backend stops, the same valid input fails in the request itself, which shows
        // that the blank checks run first.
        backend.stop();
        assertEquals("Can not Connect to Server!", saveMyInfo(info, "Asha", "9822099999"));
    }

    static String changePassword(ChangePasswordActivity screen, String current, String fresh, String confirm) {
        type(screen, R.id.edtCurrent_Password, current);
        type(screen, R.id.edtNew_Password, fresh);
        type(screen, R.id.edtConfirm_Password, confirm);
        screen.findViewById(R.id.btnChangePassword_Done).performClick();
        // Follows the same pattern as saveMyInfo, with three fields and one resulting dialog.
        return press(alert(), DialogInterface.BUTTON_POSITIVE);
    }

    /** Logs out from Settings' Logout button and hands the result to Home. */
    static void logOut(HomeActivity home, UserInformationActivity settings) {
        settings.findViewById(R.id.btn_Logout).performClick();
        // Answering the confirmation with its positive button is what logs out; returnResult then
        // lets Home reset its menu.
        assertEquals("Are you sure you wish to Logout?", press(alert(), DialogInterface.BUTTON_POSITIVE));
        returnResult(home, settings);
    }

    @Test
    public void afterAChangeTheNewPasswordLogsIn() {
        HomeActivity home = signedIn();
        UserInformationActivity settings = settings(home);
        assertEquals("Settings", settings.getActionBar().getTitle().toString());
        ChangePasswordActivity change = open(settings, 2, ChangePasswordActivity.class);
        // The new password is stored exactly as typed (checked on the next line). The second
        // change then uses it as the current password, so the check compares against the stored
        // value.
        assertEquals("Your Password hasbeen changed Succesfully!", changePassword(change, "curry123", "mas ala/7%", "mas ala/7%"));
        assertEquals("mas ala/7%", backend.find("users", "key", 1).get("password").getAsString());
        assertEquals("Your Password hasbeen changed Succesfully!", changePassword(change, "mas ala/7%", "masala77", "masala77"));

        logOut(home, settings);
        // Logging in again with the latest password proves the second change was stored.
        returnResult(home, logIn(home, "asha@example.com", "masala77"));
        assertEquals("Asha Kulkarni", home.subMenuUserName.getTitle());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordAndAMismatch() {
        ChangePasswordActivity change = open(settings(signedIn()), 2, ChangePasswordActivity.class);
        // A wrong current password is reported even when the new password and its confirmation
        // match.
        assertEquals("Current Password is Wrong!", changePassword(change, "curry124", "masala77", "masala77"));
        assertEquals("New Password & Confirm Password does not matched", changePassword(change, "curry123", "masala77", "masala78"));
        // A correct current password with empty new fields gives the blank message.
        assertEquals("Fields should not blank!", changePassword(change, "curry123", "", ""));
        backend.stop();
        assertEquals("Can not Connect to Server!", changePassword(change, "curry123", "masala77", "masala77"));
        change.findViewById(R.id.btnChangePassword_Done).performClick();
        // With the backend stopped, Done and then Back are pressed before any reply; after pause
        // no dialog may be showing.
        change.onBackPressed();
        pause();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void logoutShowsLoginAgainAndHidesPastOrders() {
        HomeActivity home = signedIn();
        logOut(home, settings(home));
        assertTrue(home.MenuLogin.isVisible());
        assertFalse(home.subMenuUserName.isVisible());
        assertEquals(View.GONE, home.btnPastOrder.getVisibility());
        // Logging out also clears the session user.
        assertNull(SessionData.currentUser);
    }
    /**
     * The two Pune addresses of user 1, with their parts joined by " | " just as the list rows
     * show them. The user holds three addresses (see the login test), but the list shows only the
     * current city's.
     */
    static final String FLAT_4B = "Flat 4B | Sunshine Apartments | North Main Road | Camp Zone | (Near Osho Park)";
    static final String A_203 = "A-203 | Green Meadows | Paud Road | Kothrud Zone";

    /** Settings' Delivery Addresses, once the stand-in has answered. */
    static SavedAddress savedAddresses(HomeActivity home) {
        SavedAddress saved = open(settings(home), 1, SavedAddress.class);
        // Opening the list shows a progress dialog; once it no longer shows, the list has been
        // filled.
        waitFor("the addresses", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return saved;
    }

    /**
     * A shorthand for the casts that the list checks need.
     */
    public static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    @Test
    public void savedAddressesListTheCitysAddressesAndAddOneTypedInMarathiPickedInTheAreaSearch() {
        HomeActivity home = signedIn();
        SavedAddress saved = savedAddresses(home);
        assertEquals(Arrays.asList(FLAT_4B, A_203), rows(list(saved, R.id.lv_SavedAddress)));

        // The add action is an options-menu item, so it is clicked through the shadow.
        shadowOf(saved).clickMenuItem(R.id.action_ADD);
        AddNewAddress add = follow(saved, AddNewAddress.class);
        // The typed fragment "viman nag" is enough to pick Viman Nagar; the chosen area is then
        // shown as "area,zone".
        CheckoutTest.pickArea(add, R.id.relativeSelectAddress, "viman nag");
        assertEquals("Viman Nagar,Camp Zone", ((TextView) add.findViewById(R.id.txtAreaName_AddAddress)).getText().toString());

        type(add, R.id.edt_AddNew_FlatNo, "C-11");
        // Devanagari text is typed into the apartment and street fields; it has to come back
        // unchanged in the list row and in the session.
        type(add, R.id.edt_AddNew_AptName, "सिल्व्हर ओक्स");
        type(add, R.id.edt_AddNew_StreetName, "विमानतळ रस्ता, विमाननगर");
        add.findViewById(R.id.btn_AddNew_ADD).performClick();
        // Handing the add screen's result to SavedAddress makes it fetch the list again, and the
        // wait below lasts until the third row appears.
        returnResult(saved, add);
        waitFor("the new address", () -> rows(list(saved, R.id.lv_SavedAddress)).size() == 3);
        assertEquals("C-11 | सिल्व्हर ओक्स | विमानतळ रस्ता, विमाननगर | Camp Zone", rows(list(saved, R.id.lv_SavedAddress)).get(2));
        // New record 704 is stored under zone key 12, the zone of the area picked above.
        assertEquals(12, backend.find("addresses", "key", 704).get("zoneKey").getAsInt());
        // Past Orders fetches the addresses again through the other client. Each reply runs past
        // one 1024-byte read, whose end falls inside a letter of the street.
        pastOrders(home);
        // Index 3 is the user's fourth address, after the three loaded at login.
        assertEquals("विमानतळ रस्ता, विमाननगर", SessionData.currentUser.savedAddresses.get(3).address3);
    }

    @Test
    public void editingAnAddressKeepsItsDefaultFlag() {
        SavedAddress saved = savedAddresses(signedIn());
        // Row 0 is FLAT_4B, which is record 701 in the checks below.
        list(saved, R.id.lv_SavedAddress).performItemClick(null, 0, 0);
        AddNewAddress edit = follow(saved, AddNewAddress.class);
        assertEquals("Sunshine Apartments", ((TextView) edit.findViewById(R.id.edt_AddNew_AptName)).getText().toString());
        // The switch shows the address's default flag, which is on for this address.
        assertTrue(((Switch) edit.findViewById(R.id.btn_toggleSwitch)).isChecked());
        assertEquals("Koregaon Park,Camp Zone", ((TextView) edit.findViewById(R.id.txtAreaName_AddAddress)).getText().toString());

        type(edit, R.id.edt_AddNew_FlatNo, "");
        edit.findViewById(R.id.btn_AddNew_ADD).performClick();
        assertEquals("Please Enter FlatNo/BlockNo", press(alert(), DialogInterface.BUTTON_POSITIVE));
        // After the refusal the window must not be left with FLAG_NOT_TOUCHABLE, or the screen
        // would ignore the taps that follow.
        assertEquals(0, edit.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        type(edit, R.id.edt_AddNew_FlatNo, "Flat 4B");
        type(edit, R.id.edt_AddNew_StreetName, "Lane 7, North Main Road");
        edit.findViewById(R.id.btn_AddNew_ADD).performClick();
        returnResult(saved, edit);
        waitFor("the edited address", () -> rows(list(saved, R.id.lv_SavedAddress)).get(0).contains("Lane 7"));
        JsonObject flat4b = backend.find("addresses", "key", 701);
        // The street is the third entry of the record's lines array.
        assertEquals("Lane 7, North Main Road", flat4b.getAsJsonArray("lines").get(2).getAsString());
        // The default flag is never touched in this test, yet it must still be true after the
        // save.
        assertTrue(flat4b.get("isDefault").getAsBoolean());
    }
    @Test
    public void aSidewaysSwipeDeletesTheSwipedAddressAfterConfirmation() {
        SavedAddress saved = savedAddresses(signedIn());
        swipeFirstRow(list(saved, R.id.lv_SavedAddress));
        assertEquals("Are you sure you wish to delete swiped address?", press(alert(), DialogInterface.BUTTON_POSITIVE));

        waitFor("the list without it", () -> rows(list(saved, R.id.lv_SavedAddress)).size() == 1);
        assertEquals(Arrays.asList(A_203), rows(list(saved, R.id.lv_SavedAddress)));
        // Deleting marks only the swiped record inactive and keeps it stored; record 700 stays
        // active.
        assertFalse(backend.find("addresses", "key", 701).get("active").getAsBoolean());
        assertTrue(backend.find("addresses", "key", 700).get("active").getAsBoolean());
    }
    @Test
    public void homeDeliveryListsTheCitysSavedAddressesAndOneOpensTheRestaurantsOfItsZone() {
        HomeActivity home = signedIn();
        home.btnHomeDilevery.performClick();
        // For a signed-in user, Home Delivery lists the saved addresses of the city rather than
        // recent ones.
        waitFor("the saved addresses", () -> rows(list(home, R.id.lv_listCAZ)).size() == 2);
        assertEquals(Arrays.asList(FLAT_4B, A_203), rows(list(home, R.id.lv_listCAZ)));

        // Row 1 is A_203.
        list(home, R.id.lv_listCAZ).performItemClick(null, 1, 0);
        Intent next = opened(home, RestaurantListActivityFilter.class);
        assertTrue(next.hasExtra("AreaKey") && next.hasExtra("CuisineName") && next.hasExtra("BrandCall"));
        // All three extras are present, but AreaKey is null, because the choice is carried in
        // SessionData instead.
        assertNull(next.getStringExtra("AreaKey"));
        assertEquals(11, SessionData.selectedZone.key);
        assertEquals("Paud Road", SessionData.selectedArea.name);
        // The tapped row becomes the order's delivery address (702), along with its zone 11 and
        // area, and the city is saved under the "City" preference.
        assertEquals(702, SessionData.order.selectedDeliveryAddress.deliveryAddressKey);
        assertEquals("Pune", context().getSharedPreferences("City", Context.MODE_PRIVATE).getString("City", null));
    }

    public static ListView pastOrders(HomeActivity home) {
        home.btnPastOrder.performClick();
        // The wait ends only at exactly three rows, so every caller relies on user 1 having three
        // past orders.
        waitFor("the past orders", () -> rows(list(home, R.id.lv_listPastOrder)).size() == 3);
        return list(home, R.id.lv_listPastOrder);
    }

    static List<String> cart() {
        List<String> lines = new ArrayList<String>();
        for (OrderedItem item : Order.orderedItems) {
            // Renders each item as "quantity name at price = subTotal", for example "2 Chicken
            // Biryani at 375.0 = 750.0".
            lines.add(item.quantity + " " + item.item.name + " at " + item.price + " = " + item.subTotal);
        }
        return lines;
    }

    @Test
    public void pastOrdersListTheCitysOrdersNewestFirstAndOneRebuildsTheCart() {
        HomeActivity home = signedIn();
        // An earlier cart was filled in Nagpur.
        Order.city = new City();
        // The cart's city is set to another city so that the check at the checkout step shows the
        // reorder brings back Pune.
        Order.city.key = 2;
        Order.city.name = "Nagpur";
        ListView orders = pastOrders(home);
        assertEquals(Arrays.asList(
                "Koregaon Pizzeria | SEL-9002 | Take Away | Rs.451.5 | Ordered On Mar 02,2026 01:05 PM",
                "Camp Biryani House | SEL-9001 | Home Delivey | Rs.997.5 | Ordered On Feb 10,2026 08:15 PM",
                "Blue Grill | SEL-9003 | Home Delivey | Rs.294.0 | Ordered On Jan 05,2026 07:40 PM"), rows(orders));
        // The first row, a Take Away order, hides its arrow.
        assertEquals(View.GONE, orders.getAdapter().getView(0, null, orders).findViewById(R.id.iv_ArrowPastOrder).getVisibility());

        // Row 1 is SEL-9001, the Home Delivery order from Camp Biryani House.
        orders.performItemClick(null, 1, 0);
        Intent next = opened(home, OrderSummaryActivity.class);
        assertEquals("Home", next.getStringExtra("From"));
        // The cart is rebuilt from the old order: 2 × 375.0 gives 750.0, and 1 × 200.0 gives
        // 200.0.
        assertEquals(Arrays.asList("2 Chicken Biryani at 375.0 = 750.0", "1 Veg Biryani at 200.0 = 200.0"), cart());
        assertEquals(230, SessionData.selectedRestaurantFromList.key);
        assertEquals(12, SessionData.selectedZone.key);
        // Order type 0 goes with the Home Delivery order, and its delivery address is restored
        // too.
        assertEquals(0, Order.orderType);
        assertEquals("Flat 4B", SessionData.order.selectedDeliveryAddress.address1);

        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, next).setup().get();
        List<String> lines = Arrays.asList("Rs.750.00 | Qty:2 | Chicken Biryani | Full\nRaita,Salan", "Rs.200.00 | Qty:1 | Veg Biryani");
        assertEquals(lines, rows(list(summary, R.id.lvOrderSummery)));
        // The total is read from the summary's charges, as CheckoutTest reads them.
        assertEquals(" Rs.998.00", CheckoutTest.charges(summary).get("Total"));
        list(summary, R.id.lvOrderSummery).performItemClick(null, 0, 0);
        MenuItemActivity biryani = follow(summary, MenuItemActivity.class);
        waitFor("the item's details", () -> list(biryani, R.id.restaurantMenuChoiceList).getAdapter() != null);
        // Opening a rebuilt line restores its choices: quantity 2, portion Full and the extras
        // Raita and Salan.
        assertEquals(Arrays.asList("Quantity |   | 2", "Portion | Full", "Extras | Raita,Salan", "Special Request | (Comment)"),
                rows(list(biryani, R.id.restaurantMenuChoiceList)));
        assertEquals(4, list(biryani, R.id.restaurantMenuChoiceList).getChildCount());
        // The button shows the unit price, 375.00, not the line total.
        assertEquals("Add To Order (375.00)", ((TextView) biryani.findViewById(R.id.btn_addtoOrde)).getText().toString());
        biryani.findViewById(R.id.btn_addtoOrde).performClick();
        summary = follow(biryani, OrderSummaryActivity.class);
        // Adding the item again moves its line to the end of the list rather than adding a third
        // line, and the total stays the same.
        assertEquals(Arrays.asList(lines.get(1), lines.get(0)), rows(list(summary, R.id.lvOrderSummery)));
        assertEquals(" Rs.998.00", CheckoutTest.charges(summary).get("Total"));
        SavedAddress saved = CheckoutTest.checkOut(summary, SavedAddress.class);
        // Checkout lists the Pune addresses, and the current city is Pune again.
        assertEquals(Arrays.asList(FLAT_4B, A_203), rows(saved.findViewById(R.id.lv_SavedAddress)));
        assertEquals("Pune", SessionData.currentCity.name);

        // Choosing row 0 and paying cash places order 9006, which the check below reads.
        PaymentModeActivity payment = follow(CheckoutTest.pickAndDone(saved, 0), PaymentModeActivity.class);
        payment.findViewById(R.id.btnCashPayment).performClick();
        follow(payment, SuccesfullPayment.class);
        // The placed order has each option chosen once.
        assertEquals("[{\"key\":611,\"name\":\"Full\",\"price\":60}]", backend.find("orders", "key", 9006)
                .getAsJsonArray("lines").get(1).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject().get("choices").toString());
    }

    @Test
    public void anOrderWhoseMenuChangedOrRestaurantIsGoneIsRefusedAndAFullCartIsEmptiedOnlyAfterAsking() {
        HomeActivity home = signedIn();
        // Simulates a cart from another restaurant: a name and one empty item.
        SessionData.selectedRestaurant = new DetailedRestaurantItem(new RestaurantItem());
        SessionData.selectedRestaurant.name = "Spice Route";
        Order.orderedItems.add(new OrderedItem());
        ListView orders = pastOrders(home);

        // Row 0 is refused for its changed menu before any question about the pending cart.
        orders.performItemClick(null, 0, 0);
        assertEquals("Sorry you won't be able to re-order as the restaurant's menu has changed.",
                press(alert(), DialogInterface.BUTTON_POSITIVE));
        orders.performItemClick(null, 2, 0);
        assertTrue(press(alert(), DialogInterface.BUTTON_POSITIVE).startsWith("You have pending orders for Spice Route."));
        opened(home, OrderSummaryActivity.class);
        // After the pending prompt is confirmed, the cart holds only the reordered line from row
        // 2.
        assertEquals(Arrays.asList("1 Paneer Tikka at 280.0 = 280.0"), cart());

        // Removing restaurant 230, the restaurant of row 1, makes that row's reorder fail.
        backend.data.getAsJsonArray("restaurants").remove(backend.find("restaurants", "key", 230));
        orders.performItemClick(null, 1, 0);
        // The prompt now names Blue Grill, because the cart came from row 2. After confirming, the
        // connection error follows, no screen starts and the cart is left empty.
        assertTrue(press(alert(), DialogInterface.BUTTON_POSITIVE).startsWith("You have pending orders for Blue Grill."));
        assertEquals("Can not Connect to Server!", press(alert(), DialogInterface.BUTTON_POSITIVE));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Arrays.asList(), cart());
    }

    @Test
    public void pastOrdersClosedWhileLoadingStillArriveOnHome() {
        HomeActivity home = signedIn();
        home.btnPastOrder.performClick();
        // The second tap closes the panel while the first request is still running.
        home.btnPastOrder.performClick();
        waitFor("the past orders", () -> rows(list(home, R.id.lv_listPastOrder)).size() == 3);
        // The reply still fills the list, but the panel stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.panelPastOrder).getVisibility());
    }
}

/*
 * Drives whole checkout runs through the app's own screens against the test backend. Helpers open
 * a restaurant, add items with options and quantities, open the order summary, read its lines and
 * charges, check out, and fill in the details, address and gift screens until payment. Tests check
 * the amounts the app works out, the pickers and deletion on the summary, refused input, coupons,
 * reward cash and card payment, and what the backend holds afterwards. Static fields in
 * SessionData, Order and OrderSummaryActivity carry state from screen to screen, so the before and
 * after methods reset those a test can leave set.
 */
package com.selreria.tb_online.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.home.AccountTest;
import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.menudetails.CustomizedMenuItemActivityBoth;
import com.selreria.tb_online.menudetails.CustomizedMenuItemActivityMinOption;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.menudetails.MenuItemTest;
import com.selreria.tb_online.model.Image;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.restaurants.RestaurantListTest;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.userprofile.AddGiftAddress;
import com.selreria.tb_online.userprofile.AddNewAddress;
import com.selreria.tb_online.userprofile.HomeDilevery;
import com.selreria.tb_online.userprofile.SavedAddress;
import com.selreria.tb_online.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Consumer;

/** The cart and checkout, from a cart filled at a restaurant of Kothrud Zone to the success screen. */
public class CheckoutTest extends AppTest {

    /** A test that moves the time of day puts the host's time zone back. */
    @After
    public void hostTimeZone() {
        // With null, the next getDefault reads the host's zone again.
        TimeZone.setDefault(null);
    }

    /** A line dated for a later day dates the session; the next session starts undated. */
    @After
    public void noItemDate() {
        SessionData.available_date = null;
    }

    /** The time and date picked on an earlier summary are kept in statics; a new session starts without. */
    @Before
    public void noPickedTime() {
        SessionData.orderselectedTime = "";
        SessionData.orderselectedDatePosition = "";
        OrderSummaryActivity.localSelectedTime = null;
    }

    /** Opens the restaurant of that name from Kothrud Zone's list, once it has loaded. */
    static DetailRestaurantNavigationActivity restaurant(HomeActivity home, String name) {
        // Home Delivery's button, which the list's area row stands after, makes the order a delivery.
        Order.orderType = 0;
        return restaurant(RestaurantListTest.open(home, null, null), name);
    }

    /** Scrolls the list down to the restaurant and opens it. */
    static DetailRestaurantNavigationActivity restaurant(RestaurantListActivityFilter list, String name) {
        ListView rows = list.findViewById(R.id.lv_restaurantList);
        // row is the index checked next; the loop stops at the first row whose name matches.
        int row = 0;
        while (!RestaurantListTest.text(rows, row, R.id.txt_list_restaurantName).equals(name)) {
            // Past the last loaded row, the list is scrolled to its end and the test waits for
            // more than 20 rows, so the name must be among the rows that one extra load brings.
            if (++row == rows.getCount()) {
                scrollToEnd(rows);
                waitFor("the next page", () -> rows.getCount() > 20);
            }
        }
        RestaurantListTest.tapRow(list, row);
        DetailRestaurantNavigationActivity screen = follow(list, DetailRestaurantNavigationActivity.class);
        // Both the name and the opening hours must have arrived, so the screen is never used with
        // its details half loaded.
        waitFor(name + "'s details", () -> SessionData.selectedRestaurant.name != null
                && SessionData.selectedRestaurant.name.equals(name) && SessionData.selectedRestaurant.openHours != null);
        return screen;
    }

    /** Taps the item on the Menu tab, its course opened first, and brings up its screen with the details in. */
    static MenuItemActivity item(DetailRestaurantNavigationActivity screen, int course, String name) {
        ExpandableListView courses = screen.findViewById(R.id.expandableListView1);
        // A count above course means the group at index course exists.
        waitFor("the courses", () -> courses.getCount() > course);
        if (!courses.isGroupExpanded(course)) {
            // A click on the group's own flat position expands it; an expanded group is not
            // clicked again, since that would collapse it.
            courses.performItemClick(null, courses.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(course)), 0);
        }
        // The item's row appears only once its group is expanded and loaded.
        waitFor(name, () -> MenuItemTest.rowOf(courses, name) >= 0);
        courses.performItemClick(null, MenuItemTest.rowOf(courses, name), 0);
        MenuItemActivity item = follow(screen, MenuItemActivity.class);
        // The options adapter is set only once the item's details have loaded.
        waitFor(name + "'s details", () -> ((ListView) item.findViewById(R.id.restaurantMenuChoiceList)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    /** Raises the quantity with + on the item screen. */
    static void quantity(MenuItemActivity item, int quantity) {
        ListView choices = item.findViewById(R.id.restaurantMenuChoiceList);
        // Counts from 1, so quantity 3 means two presses of +; child 0 holds the quantity control.
        for (int i = 1; i < quantity; i++) {
            choices.getChildAt(0).findViewById(R.id.imageViewPlus).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the option row's screen, picks the values and saves them back to the item screen. */
    public static void choose(MenuItemActivity item, int row, Class<? extends Activity> editor, int... values) {
        ListView choices = item.findViewById(R.id.restaurantMenuChoiceList);
        // The option row is tapped by index, and values are the picks passed on to
        // MenuItemTest.pick on the editor screen.
        choices.performItemClick(choices.getChildAt(row), row, 0);
        Activity screen = follow(item, editor);
        MenuItemTest.pick(screen, values);
        MenuItemTest.save(screen);
        returnResult(item, screen);
        // Runs onStart on the item screen, as returning to it would, so it shows what was chosen.
        new Instrumentation().callActivityOnStart(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void addToOrder(MenuItemActivity item) {
        item.findViewById(R.id.btn_addtoOrde).performClick();
        // Adding finishes the item screen at once, which returns to the menu.
        assertTrue(item.isFinishing());
    }

    /** Adds the item of the course in that quantity, with no options, from its screen. */
    static void add(DetailRestaurantNavigationActivity screen, int course, String name, int quantity) {
        MenuItemActivity item = item(screen, course, name);
        quantity(item, quantity);
        addToOrder(item);
    }

    /** Back on the Menu tab after adding (shown afresh), the cart bar opens the order summary. */
    static OrderSummaryActivity summary(DetailRestaurantNavigationActivity screen) {
        // Switching to tab 2 and back to tab 1 shows the Menu tab again, with the cart bar brought
        // up to date.
        screen.getActionBar().getTabAt(2).select();
        screen.getActionBar().getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cartLayout_menuList).getVisibility());
        screen.findViewById(R.id.cartLayout_menuList).performClick();
        return follow(screen, OrderSummaryActivity.class);
    }

    /** The charge block: each name with its amount. */
    public static Map<String, String> charges(OrderSummaryActivity summary) {
        Map<String, String> charges = new LinkedHashMap<String, String>();
        // layout holds the names and layout_n the amounts, child for child, so both must have the
        // same number of children.
        for (int i = 0; i < summary.layout.getChildCount(); i++) {
            charges.put(((TextView) summary.layout.getChildAt(i)).getText().toString(),
                    ((TextView) summary.layout_n.getChildAt(i)).getText().toString());
        }
        return charges;
    }

    static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Names and values alternate: map("a", "1", "b", "2") gives a=1 then b=2; map equality
        // ignores that order.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Each row of the cart: name, options, amount and quantity. */
    static List<String> lines(OrderSummaryActivity summary) {
        ListView list = summary.findViewById(R.id.lvOrderSummery);
        List<String> lines = new ArrayList<String>();
        // Rows are built straight from the adapter, so lines out of sight count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // An item with no options shows an empty middle field, hence "Butter Naan |  | ...".
            lines.add(((TextView) row.findViewById(R.id.txtMenuName)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txtMenuParameters)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txtMenuPrice)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txtMenuQuantity)).getText());
        }
        return lines;
    }

    /** Blue Grill's Paneer Tikka (VAT 5%), two Full with Mint and Tamarind dips, and three Butter Naan (its Tax 12.5%). */
    static OrderSummaryActivity blueGrillCart(HomeActivity home) {
        DetailRestaurantNavigationActivity screen = restaurant(home, "Blue Grill");
        MenuItemActivity tikka = item(screen, 0, "Paneer Tikka");
        // Two of the tikka: its line reads Rs.560.00, 280 each.
        quantity(tikka, 2);
        // Option row 1 with value 1 gives Full; row 3 with values 0 and 1 gives Mint and Tamarind,
        // as the summary line shows.
        choose(tikka, 1, CustomizedMenuItemActivityBoth.class, 1);
        choose(tikka, 3, CustomizedMenuItemActivityMinOption.class, 0, 1);
        addToOrder(tikka);
        // Course 2, three naan at 45 each: Rs.135.00.
        add(screen, 2, "Butter Naan", 3);
        return summary(screen);
    }

    @Test
    public void theSummaryShowsEachLineWithItsOptionsTheTaxPerRateTheChargesAndTheTotal() {
        OrderSummaryActivity summary = blueGrillCart(startIn("Pune"));
        assertEquals("Blue Grill", ((TextView) summary.findViewById(R.id.txtRestNameOrderSummery)).getText().toString());
        // Options show on two lines, the size first, then the dips joined by commas.
        assertEquals(Arrays.asList("Paneer Tikka | Full\nMint,Tamarind | Rs.560.00 | Qty:2",
                "Butter Naan |  | Rs.135.00 | Qty:3"), lines(summary));
        // 695 + 28 + 16.875 + 5% packing 34.75 = 774.625; the delivery slab ends at 299.
        assertEquals(map("Sub Total", " Rs.695.00", "VAT", ":Rs.28.00", "Tax", ":Rs.16.88",
                "Packing Charge:", " Rs.34.75", "Total", " Rs.775.00"), charges(summary));
        // The gift button stays hidden for this restaurant; the gift tests press it at another
        // one.
        assertEquals(View.GONE, summary.findViewById(R.id.btnIsGift).getVisibility());
    }

    @Test
    public void takeAwayLeavesOutTheDeliveryChargeAndARestaurantThatDoesNotDeliverMakesEveryOrderATakeAway() {
        DetailRestaurantNavigationActivity screen = restaurant(startIn("Pune"), "Blue Grill");
        add(screen, 1, "Dal Makhani", 1);
        OrderSummaryActivity summary = summary(screen);
        // Sub total 190, tax 23.75 (12.5%), packing 9.50 (5%) and delivery 30 make 253.25, shown
        // rounded as 253.00.
        assertEquals(map("Sub Total", " Rs.190.00", "Tax", ":Rs.23.75", "Packing Charge:", " Rs.9.50",
                "Delivery Charge:", " Rs.30.00", "Total", " Rs.253.00"), charges(summary));
        summary.findViewById(R.id.btnTakeAwayOrderSummery).performClick();
        assertEquals(1, Order.orderType);
        // Without the delivery charge, 223.25 rounds to 223.00.
        assertEquals(map("Sub Total", " Rs.190.00", "Tax", ":Rs.23.75", "Packing Charge:", " Rs.9.50",
                "Total", " Rs.223.00"), charges(summary));

        // A second run of the app, this time reaching the restaurant from the list with the
        // take-away filter applied.
        RestaurantListActivityFilter list = RestaurantListTest.open(startIn("Pune"), null, null);
        list.findViewById(R.id.btn_Take).performClick();
        list.findViewById(R.id.btn_Apply).performClick();
        // The title gives the count after filtering; 23 is what the backend's data yields.
        waitFor("the take-away list", () -> RestaurantListTest.title(list).equals("23 Restaurants"));
        screen = restaurant(list, "Little Oven");
        add(screen, 0, "Margherita Pizza", 1);
        summary = summary(screen);
        assertEquals(1, Order.orderType);
        // Here the summary hides the delivery choice altogether and says the order will be picked
        // up.
        assertEquals(View.GONE, summary.findViewById(R.id.btnHomeDeliveryOrderSummery).getVisibility());
        assertEquals("Your order will be pickup order",
                ((TextView) summary.findViewById(R.id.txtisHomeDeliveryAccepted)).getText().toString());
    }

    /** The items of the picker that opens on tapping the view. */
    static List<String> picker(OrderSummaryActivity summary, int view) {
        summary.findViewById(view).performClick();
        // The picker is the newest alert, and its ListView holds the choices in order.
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            texts.add(items.getItemAtPosition(i).toString());
        }
        return texts;
    }

    static void pick(String item, List<String> items) {
        // Clicks by index in the picker's own order, then idles so the choice reaches the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the host's time zone so that it is nine in the morning here, before Blue Grill opens. */
    static void nineInTheMorning() {
        // Minutes since midnight UTC, since currentTimeMillis counts from the epoch in UTC.
        int minuteOfDay = (int) (System.currentTimeMillis() / 60000 % 1440);
        // 540 minus that, in minutes, brought into -720..719: at 10:00 UTC, minute 600,
        // (540-600+2160)%1440-720 = -60, so local time is 09:00.
        TimeZone.setDefault(new SimpleTimeZone(((540 - minuteOfDay + 2160) % 1440 - 720) * 60000, "GMT"));
    }

    @Test
    public void theDatePickerOffersTheNextSevenDaysAndTheTimePickerEveryHalfHourTheRestaurantIsOpen() {
        // The default is the first slot, though Blue Grill is not open yet.
        nineInTheMorning();
        OrderSummaryActivity summary = blueGrillCart(startIn("Pune"));
        assertEquals("12:30 PM", shown(summary, R.id.txtTime));
        Calendar day = Calendar.getInstance();
        List<String> dates = new ArrayList<String>();
        // Today plus seven days gives eight dates, and only the first one starts with "Today,".
        for (int i = 0; i < 8; i++, day.add(Calendar.DATE, 1)) {
            dates.add((i == 0 ? "Today," : "") + new SimpleDateFormat("dd MMM").format(day.getTime()));
        }
        assertEquals(dates, picker(summary, R.id.imgViewCalender));
        // Picks the day two on: the date changes while the time keeps its value.
        pick(dates.get(2), dates);
        TextView date = summary.findViewById(R.id.txtDate);
        TextView time = summary.findViewById(R.id.txtTime);
        assertEquals(dates.get(2), date.getText().toString());
        assertEquals("12:30 PM", time.getText().toString());

        // Half an hour after opening to half an hour before closing, 12:00-15:30 and 18:30-23:00.
        List<String> times = picker(summary, R.id.imgViewTime);
        // Only the times from 12:30 PM on are compared; the gap from 03:00 PM to 07:00 PM is the
        // afternoon closing.
        assertEquals(Arrays.asList("12:30 PM", "01:00 PM", "01:30 PM", "02:00 PM", "02:30 PM", "03:00 PM",
                "07:00 PM", "07:30 PM", "08:00 PM", "08:30 PM", "09:00 PM", "09:30 PM", "10:00 PM", "10:30 PM"),
                times.subList(times.indexOf("12:30 PM"), times.size()));
        pick("10:30 PM", times);
        assertEquals("10:30 PM", time.getText().toString());
    }

    @Test
    public void theDefaultDateIsTheLatestOfTheLinesDatesWhereverThatLineIs() {
        nineInTheMorning();
        DetailRestaurantNavigationActivity screen = restaurant(startIn("Pune"), "Blue Grill");
        // Dal Makhani made for a later day: its lines are for one, three and two days on, all in
        // one year, since the app's "MMM dd" dates carry none.
        JsonObject dal = backend.find("menuItems", "key", 23003).deepCopy();
        // A copy under a new key, added to the served menu items; the loop below edits the copy's
        // availableDate before each add.
        dal.addProperty("key", 20113);
        backend.data.getAsJsonArray("menuItems").add(dal);
        int first = 1;
        // first moves on until days first and first+2 fall in one year, so the three dates never
        // cross a new year.
        while (daysOn(first).get(Calendar.YEAR) != daysOn(first + 2).get(Calendar.YEAR)) {
            first++;
        }
        // Dates go in out of order with the latest in the middle, so the default can come neither
        // from the first line nor from the last.
        for (int days : new int[] {first, first + 2, first + 1}) {
            dal.addProperty("availableDate", new SimpleDateFormat("MMM dd").format(daysOn(days).getTime()));
            add(screen, 1, "Dal Makhani", 1);
        }
        Calendar latest = daysOn(first + 2);
        // The summary shows the date as "dd MMM", though the item carried it as "MMM dd".
        assertEquals(new SimpleDateFormat("dd MMM").format(latest.getTime()), shown(summary(screen), R.id.txtDate));
    }

    private static Calendar daysOn(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    @Test
    public void aTappedLineOpensOnItsItemScreenWithItsPhotoAndWhatIsAddedThereReplacesIt() {
        OrderSummaryActivity summary = blueGrillCart(startIn("Pune"));
        ((ListView) summary.findViewById(R.id.lvOrderSummery)).performItemClick(null, 0, 0);
        assertTrue(summary.isFinishing());
        // Cleared so the wait below can only be met by the photo this screen loads.
        SessionData.bitmapImage = null;
        MenuItemActivity tikka = follow(summary, MenuItemActivity.class);
        assertEquals("Update Item", tikka.getActionBar().getTitle().toString());
        waitFor("the photo", () -> SessionData.bitmapImage != null);
        ListView choices = tikka.findViewById(R.id.restaurantMenuChoiceList);
        // The cart's quantity of 2 carries over to the edit screen.
        assertEquals("2", ((TextView) choices.getChildAt(0).findViewById(R.id.tv_menu_Quantity)).getText().toString());
        choices.getChildAt(0).findViewById(R.id.imageViewPlus).performClick();
        // Row 2 with value 0 adds Mint Chutney; three at Rs.900.00 is 300 each, up from 280.
        choose(tikka, 2, CustomizedMenuItemActivityBoth.class, 0);
        addToOrder(tikka);

        summary = follow(tikka, OrderSummaryActivity.class);
        // The edited line now comes last, after the naan.
        assertEquals(Arrays.asList("Butter Naan |  | Rs.135.00 | Qty:3",
                "Paneer Tikka | Full\nMint Chutney,Mint,Tamarind | Rs.900.00 | Qty:3"), lines(summary));
    }

    @Test
    public void aSidewaysSwipeDeletesALineOnceConfirmedAndDeletingTheLastLeavesAnEmptyCart() {
        OrderSummaryActivity summary = blueGrillCart(startIn("Pune"));
        swipeFirstRow(summary.findViewById(R.id.lvOrderSummery));
        // Negative cancels, and both lines stay.
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, lines(summary).size());

        swipeFirstRow(summary.findViewById(R.id.lvOrderSummery));
        assertEquals("Are you sure you wish to delete selected item?",
                press(alert(), DialogInterface.BUTTON_POSITIVE));
        // A confirmed delete reopens the summary as a new screen, so later steps use that one.
        summary = follow(summary, OrderSummaryActivity.class);
        assertEquals(Arrays.asList("Butter Naan |  | Rs.135.00 | Qty:3"), lines(summary));

        swipeFirstRow(summary.findViewById(R.id.lvOrderSummery));
        // Deleting the last line leaves the same screen in place, with the totals and checkout
        // hidden.
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Order.orderedItems.size());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.textNoCartItem).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.btn_Checkout).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.summeryFrstlayout).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.realativeLayout).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.realativeLayout_n).getVisibility());
    }

    /** Checks out and waits for the next screen. */
    public static <T extends Activity> T checkOut(OrderSummaryActivity summary, Class<T> next) {
        summary.findViewById(R.id.btn_Checkout).performClick();
        return follow(summary, next);
    }

    static String alertAfter(View button) {
        button.performClick();
        // Presses OK and returns the alert's message for the assertion.
        return press(alert(), DialogInterface.BUTTON_POSITIVE);
    }

    static void details(UserRegistrationActivity screen, String first, String last, String mobile, String email) {
        type(screen, R.id.edt_first_name, first);
        type(screen, R.id.edt_Last_Name, last);
        type(screen, R.id.edt_registration_mob_no, mobile);
        type(screen, R.id.edt_registration_EmailID, email);
    }

    /** Picks the first area found for the text in HomeDilevery and hands it back. */
    public static void pickArea(Activity screen, int row, String search) {
        screen.findViewById(row).performClick();
        HomeDilevery pick = follow(screen, HomeDilevery.class);
        // typeAndPause lets the screen's delayed search run before the results are awaited.
        typeAndPause(pick, R.id.edt_AreaZone_homeDelivery, search);
        ListView found = pick.findViewById(R.id.lv_listCAZ_homeDelivery);
        waitFor("the areas found", () -> rows(found).size() > 0);
        // The first area found is taken.
        found.performItemClick(null, 0, 0);
        returnResult(screen, pick);
        // Running onStart shows the picked area on the screen, as coming back to it would.
        new Instrumentation().callActivityOnStart(screen);
    }

    static String total(PaymentModeActivity payment) {
        return ((TextView) payment.findViewById(R.id.txtChangedTotalPaymentMode)).getText().toString();
    }

    @Test
    public void aGuestGivesNameMobileAndEmailThenTheFirstAddressAndReachesPayment() {
        UserRegistrationActivity register = checkOut(blueGrillCart(startIn("Pune")), UserRegistrationActivity.class);
        details(register, "Meera", "Joshi", "9850011223", "meera@example.com");
        register.findViewById(R.id.btn_registration_continue).performClick();
        AddNewAddress address = follow(register, AddNewAddress.class);
        JsonObject meera = backend.find("users", "email", "meera@example.com");
        assertEquals("Meera Joshi", meera.get("name").getAsString());
        assertEquals("9850011223", meera.get("phone").getAsString());
        // Key 3, since the backend held two users before, as the refusals test shows.
        assertEquals(3, meera.get("key").getAsInt());

        pickArea(address, R.id.relativeSelectAddress, "karve");
        assertEquals("Karve Nagar,Kothrud Zone", ((TextView) address.findViewById(R.id.txtAreaName_AddAddress)).getText().toString());
        type(address, R.id.edt_AddNew_FlatNo, "12");
        type(address, R.id.edt_AddNew_AptName, "Shanti Kunj");
        type(address, R.id.edt_AddNew_StreetName, "Karve Road");
        address.findViewById(R.id.btn_AddNew_ADD).performClick();
        PaymentModeActivity payment = follow(address, PaymentModeActivity.class);
        // 774.625 rounds to 775; this screen shows whole rupees.
        assertEquals("Total : Rs.775", total(payment));
        JsonObject saved = backend.find("addresses", "userKey", 3);
        // The address is stored as lines of flat, apartment and street, so index 1 is the
        // apartment.
        assertEquals("Shanti Kunj", saved.getAsJsonArray("lines").get(1).getAsString());
        // The zone comes from the picked area, not from anything typed.
        assertEquals(11, saved.get("zoneKey").getAsInt());
        // Back on the address screen, a save with an emptied field posts nothing.
        new Instrumentation().callActivityOnStart(address);
        type(address, R.id.edt_AddNew_FlatNo, "");
        assertEquals("Please Enter FlatNo/BlockNo", alertAfter(address.findViewById(R.id.btn_AddNew_ADD)));
        pause();
        // The count already includes the address saved above; a second post would have raised it.
        assertEquals(5, backend.list("addresses").size());
    }

    @Test
    public void theDetailsScreenRefusesEmptyOrMalformedFieldsAndSendsNothing() {
        UserRegistrationActivity register = checkOut(blueGrillCart(startIn("Pune")), UserRegistrationActivity.class);
        View next = register.findViewById(R.id.btn_registration_continue);
        details(register, "", "Joshi", "9850011223", "meera@example.com");
        assertEquals("Enter First Name", alertAfter(next));
        // A last name of one space counts as empty.
        details(register, "Meera", " ", "9850011223", "meera@example.com");
        assertEquals("Enter Last Name", alertAfter(next));
        // Nine digits are refused.
        details(register, "Meera", "Joshi", "985001122", "meera@example.com");
        assertEquals("Invalid Phone No", alertAfter(next));
        details(register, "Meera", "Joshi", "9850011223", "");
        assertEquals("Enter Mail Id", alertAfter(next));
        // An email with no dot after the @ is refused.
        details(register, "Meera", "Joshi", "9850011223", "meera@example");
        assertEquals("Invalid Mail Id", alertAfter(next));
        // Still two users: none of the refused attempts was sent.
        assertEquals(2, backend.list("users").size());
        assertNull(shadowOf(register).getNextStartedActivity());

        // Back from the address after registering, a name emptied there is refused as well.
        details(register, "Meera", "Joshi", "9850011223", "meera@example.com");
        next.performClick();
        // Now registered, so the backend holds three users; refusedOnceBack checks that it stays
        // three.
        follow(register, AddNewAddress.class);
        refusedOnceBack(register, "", "Joshi", "Enter First Name");
    }

    /** Back on the details screen, the details given are refused and no one more is registered. */
    void refusedOnceBack(UserRegistrationActivity register, String first, String last, String refusal) {
        new Instrumentation().callActivityOnStart(register);
        details(register, first, last, "9850011223", "meera.j@example.com");
        assertEquals(refusal, alertAfter(register.findViewById(R.id.btn_registration_continue)));
        pause();
        assertNull(shadowOf(register).getNextStartedActivity());
        // Three: the registration made before going back, and no more.
        assertEquals(3, backend.list("users").size());
    }

    @Test
    public void checkoutBelowTheMinimumOrWithAnItemGoneOutOfStockIsRefused() {
        DetailRestaurantNavigationActivity screen = restaurant(startIn("Pune"), "Blue Grill");
        // Two naan make Rs.90, under the Rs.150 minimum.
        add(screen, 2, "Butter Naan", 2);
        OrderSummaryActivity summary = summary(screen);
        assertEquals("The Minimum Ordered Amount is Rs.150.0", alertAfter(summary.findViewById(R.id.btn_Checkout)));

        summary = blueGrillCart(startIn("Pune"));
        // Every starter goes out of stock on the backend after the cart was built, so the refusal
        // shows that checkout asks the server about stock again.
        for (JsonElement item : backend.find("menus", "course", "Starters").getAsJsonArray("items")) {
            item.getAsJsonObject().addProperty("available", false);
        }
        assertEquals("Paneer Tikka is out of stock", alertAfter(summary.findViewById(R.id.btn_Checkout)));
        assertNull(shadowOf(summary).getNextStartedActivity());
    }

    public static SavedAddress pickAndDone(SavedAddress saved, int row) {
        ((ListView) saved.findViewById(R.id.lv_SavedAddress)).performItemClick(null, row, 0);
        // Picks the row, then confirms it with Done; any alert that follows is left to the caller.
        saved.findViewById(R.id.btnDoneSavedAddress).performClick();
        return saved;
    }

    @Test
    public void aSignedInUserPicksASavedAddressWhereAZoneNotServedIsRefusedAndAnExtraChargeIsConfirmedThenCannotConnect() {
        DetailRestaurantNavigationActivity screen = restaurant(AccountTest.signedIn(), "Blue Grill");
        // Paneer Butter Masala at 240 and Dal Makhani at 190 make 430.
        add(screen, 1, "Paneer Butter Masala", 1);
        add(screen, 1, "Dal Makhani", 1);
        SavedAddress saved = checkOut(summary(screen), SavedAddress.class);
        assertEquals(Arrays.asList("Flat 4B | Sunshine Apartments | North Main Road | Camp Zone | (Near Osho Park)",
                "A-203 | Green Meadows | Paud Road | Kothrud Zone"), rows(saved.findViewById(R.id.lv_SavedAddress)));

        pickAndDone(saved, 0);
        // Row 0 lies in a zone the restaurant does not serve; OK leaves the list open for another
        // choice.
        assertEquals("Blue Grill cannot deliver to selected area", press(alert(), DialogInterface.BUTTON_POSITIVE));
        pickAndDone(saved, 1);
        // Rs.505.25 for 430, tax and packing, and Kothrud Zone's Rs.22.50 below Rs.500.
        assertEquals("You need to pay extra charge Rs.22.50 to deliver to selected area and Grand Total is: Rs.527.75",
                press(alert(), DialogInterface.BUTTON_POSITIVE));
        PaymentModeActivity payment = follow(saved, PaymentModeActivity.class);
        // 527.75 rounds to 528.
        assertEquals("Total : Rs.528", total(payment));
        assertEquals("A-203", SessionData.order.selectedDeliveryAddress.address1);
        // With the backend stopped, the cash order cannot be sent and a connection alert comes up.
        backend.stop();
        assertEquals("Can not Connect to Server!", alertAfter(payment.findViewById(R.id.btnCashPayment)));
    }

    /** Gives the gift's address in Erandwane and goes on to payment. */
    static PaymentModeActivity giftTo(AddGiftAddress gift) {
        pickArea(gift, R.id.gift_relativeSelectAddress, "erandwane");
        type(gift, R.id.gift_edt_AddNew_Name, "Ravi Kulkarni");
        type(gift, R.id.gift_edt_AddNew_PhoneNo, "9822055555");
        type(gift, R.id.gift_edt_AddNew_FlatNo, "7");
        type(gift, R.id.gift_edt_AddNew_AptName, "Rose Villa");
        type(gift, R.id.gift_edt_AddNew_StreetName, "Law College Road");
        gift.findViewById(R.id.gift_btn_AddNew_ADD).performClick();
        return follow(gift, PaymentModeActivity.class);
    }

    @Test
    public void aGiftGoesToTheAddressGivenForItAndTheOrderIsPlacedWithIt() {
        // Cake Castle applies a coupon itself: its cake still needs online payment.
        backend.find("restaurants", "key", 222).addProperty("autoCoupon", "WELCOME50");
        DetailRestaurantNavigationActivity screen = restaurant(AccountTest.signedIn(), "Cake Castle");
        add(screen, 0, "Eggless Chocolate Truffle Cake", 1);
        OrderSummaryActivity summary = summary(screen);
        // Marks the order as a gift, so checkout opens the gift address screen.
        summary.findViewById(R.id.btnIsGift).performClick();
        AddGiftAddress gift = checkOut(summary, AddGiftAddress.class);
        PaymentModeActivity payment = giftTo(gift);
        assertEquals("Erandwane,Kothrud Zone", ((TextView) gift.findViewById(R.id.gift_txtAreaName_AddAddress)).getText().toString());
        // The coupon text arrives after the payment screen opens, so it is waited for.
        waitFor("the coupon", () -> shown(payment, R.id.txtAppliedCoupon).equals("Coupon WELCOME50: Rs.50.00 off"));
        assertEquals("Eggless Chocolate Truffle Cake from your cart requires Online Payment",
                ((TextView) payment.findViewById(R.id.txtMessageForOnlinePayment)).getText().toString());
        // Only the online payment button is offered; its label is checked next.
        assertEquals(View.GONE, payment.findViewById(R.id.btnCashPayment).getVisibility());
        Button card = payment.findViewById(R.id.btnBothButtonPaymentMode);
        assertEquals("Secure Card Payment", card.getText().toString());
        card.performClick();
        follow(payment, CardPaymentWebView.class);
        // 9006 is the key of the next order the backend stores.
        JsonObject order = backend.find("orders", "key", 9006);
        // The stored address holds the three typed lines, not the area.
        assertEquals("[\"7\",\"Rose Villa\",\"Law College Road\"]", order.get("address").toString());
        assertEquals("Ravi Kulkarni", order.get("giftTo").getAsString());
        assertEquals("9822055555", order.get("giftPhone").getAsString());
    }

    @Test
    public void aGuestsGiftAsksForTheirDetailsFirstAndTheOrderIsPlacedWithTheGiftAddress() {
        DetailRestaurantNavigationActivity screen = restaurant(startIn("Pune"), "Cake Castle");
        add(screen, 0, "Eggless Chocolate Truffle Cake", 1);
        OrderSummaryActivity summary = summary(screen);
        summary.findViewById(R.id.btnIsGift).performClick();
        UserRegistrationActivity register = checkOut(summary, UserRegistrationActivity.class);
        details(register, "Meera", "Joshi", "9850011223", "meera@example.com");
        register.findViewById(R.id.btn_registration_continue).performClick();
        AddGiftAddress gift = follow(register, AddGiftAddress.class);
        // Back on the details screen, an emptied last name is refused and no second user is made.
        refusedOnceBack(register, "Meera", "", "Enter Last Name");
        PaymentModeActivity payment = giftTo(gift);
        // The gift path opens payment with CalledFor "Gift"; the card return test sees "Order"
        // instead.
        assertEquals("Gift", payment.getIntent().getStringExtra("CalledFor"));
        payment.findViewById(R.id.btnBothButtonPaymentMode).performClick();
        follow(payment, CardPaymentWebView.class);
        JsonObject order = backend.find("orders", "key", 9006);
        assertEquals("[\"7\",\"Rose Villa\",\"Law College Road\"]", order.get("address").toString());
        assertEquals("Ravi Kulkarni", order.get("giftTo").getAsString());
        // userKey 3 is the guest registered above.
        assertEquals(3, order.get("userKey").getAsInt());
    }

    static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A signed-in take-away order of the restaurant at the payment screen. */
    static PaymentModeActivity takeAway(String name, Consumer<DetailRestaurantNavigationActivity> lines) {
        DetailRestaurantNavigationActivity screen = restaurant(AccountTest.signedIn(), name);
        lines.accept(screen);
        OrderSummaryActivity summary = summary(screen);
        // Take-away is chosen before checkout, so a signed-in user goes straight to payment
        // without an address screen.
        summary.findViewById(R.id.btnTakeAwayOrderSummery).performClick();
        return checkOut(summary, PaymentModeActivity.class);
    }

    @Test
    public void aCouponAndRewardCashLowerTheTotalCashPlacesTheOrderAndHomesPastOrdersShowIt() {
        PaymentModeActivity payment = takeAway("Blue Grill", screen -> {
            add(screen, 1, "Paneer Butter Masala", 2);
            add(screen, 2, "Butter Naan", 2);
        });
        // Two at 240 and two naan at 45 make 570; with 12.5% tax and 5% packing that is 669.75,
        // shown as 670.
        assertEquals("Total : Rs.670", total(payment));
        type(payment, R.id.edtCoupounCode, "GRILL10");
        assertEquals("Coupon Code :GRILL10\n[10% off Blue Grill orders of Rs.500 or more]\nApplicable Discount : Rs.57.00",
                alertAfter(payment.findViewById(R.id.btnApplyCoupon)));
        assertEquals("Coupon Code: GRILL10\nApplicable Discount: Rs. 57.00", shown(payment, R.id.txtAppliedCoupon));
        // 57 is 10% of the 570 sub total, and 670 - 57 = 613.
        assertEquals("Total: Rs.613", total(payment));

        Button redeem = payment.findViewById(R.id.btnApplyRedeam);
        assertEquals("Redeem Selreria Cash (120 Available )", redeem.getText().toString());
        assertEquals("Are you sure you wish to redeem Selreria Cash worth Rs. 120.0?", alertAfter(redeem));
        // The whole 120 of reward cash comes off: 613 - 120 = 493.
        assertEquals("Total : Rs.493", total(payment));
        assertEquals("Selreria Cash Redeemed: 120", shown(payment, R.id.txtAppliedSelreriaCash));

        payment.findViewById(R.id.btnCashPayment).performClick();
        SuccesfullPayment success = follow(payment, SuccesfullPayment.class);
        assertEquals("Order Placed", success.getActionBar().getTitle().toString());
        assertEquals("Your Take Away Order, Order No:9006 has been submitted to Blue Grill\n Your Order Amount is: Rs.493.00",
                shown(success, R.id.txtOrderMessage));
        assertEquals(493, backend.find("orders", "key", 9006).get("grandTotal").getAsDouble(), 0);
        // The redeemed cash is gone from the user's balance.
        assertEquals(0, backend.find("users", "key", 1).get("rewardCash").getAsInt());

        success.findViewById(R.id.btnHomeSuccessfull).performClick();
        HomeActivity home = follow(success, HomeActivity.class);
        home.findViewById(R.id.btnPastOrder).performClick();
        ListView orders = home.findViewById(R.id.lv_listPastOrder);
        // Four past orders, the one just placed at the top.
        waitFor("the past orders", () -> rows(orders).size() == 4);
        assertTrue(rows(orders).get(0).startsWith("Blue Grill | SEL-9006 | Take Away | Rs.493.0 | Ordered On "
                + new SimpleDateFormat("MMM dd,yyyy").format(new Date())));

        // The next cart is filled in Nagpur: checkout offers her Nagpur address and stays in Nagpur.
        home.onOptionsItemSelected(new RoboMenu().add("Nagpur"));
        // The city switch loads that city's areas in the background, so the test waits until they
        // are in.
        waitFor("Nagpur's areas", () -> SessionData.areaListForCuisine.size() > 1
                && SessionData.areaListForCuisine.get(1).name.equals("Dharampeth"));
        DetailRestaurantNavigationActivity screen = restaurant(RestaurantListTest.open(home, "301", ""), "Saoji Tadka");
        add(screen, 0, "Saoji Chicken", 1);
        OrderSummaryActivity summary = summary(screen);
        // Home delivery is chosen again, since the previous order was a take-away and
        // Order.orderType is static and shared.
        summary.findViewById(R.id.btnHomeDeliveryOrderSummery).performClick();
        // Only the saved address in this city's zone is offered.
        assertEquals(Arrays.asList("Plot 12 | Lakshmi Niwas | Ramdaspeth Road | Dharampeth Zone | (Opp. Central Bank)"),
                rows(checkOut(summary, SavedAddress.class).findViewById(R.id.lv_SavedAddress)));
        assertEquals("Nagpur", SessionData.currentCity.name);
    }

    @Test
    public void anEmptyUnknownOrTooSmallCouponIsRefusedAndAnOrderStillCarryingOneIsTurnedBack() {
        PaymentModeActivity payment = takeAway("Blue Grill", screen -> add(screen, 1, "Dal Makhani", 2));
        View apply = payment.findViewById(R.id.btnApplyCoupon);
        // An empty code is refused with its own message.
        assertEquals("Enter Coupon Code", alertAfter(apply));
        type(payment, R.id.edtCoupounCode, "GRILL10");
        assertEquals("Coupon Code :GRILL10\nValid on orders of Rs.500 or more\n10% off Blue Grill orders of Rs.500 or more",
                alertAfter(apply));
        // Two Dal Makhani: 380 + 47.50 tax + 19 packing = 446.50, shown as 447; the refused coupon
        // takes nothing off.
        assertEquals("Total : Rs.447", total(payment));

        // OK on the refused coupon left its code on the order: the stand-in turns the order back, and
        // OK there clears the code.
        assertEquals("Valid on orders of Rs.500 or more", alertAfter(payment.findViewById(R.id.btnCashPayment)));
        // Still five orders: the turned-back order was not stored.
        assertEquals(5, backend.list("orders").size());
        payment.findViewById(R.id.btnCashPayment).performClick();
        // Pressed again, the order is placed.
        ActivityController<SuccesfullPayment> success = next(payment, SuccesfullPayment.class);
        assertTrue(shown(success.get(), R.id.txtOrderMessage).endsWith("Your Order Amount is: Rs.447.00"));
        assertEquals(447, backend.find("orders", "key", 9006).get("grandTotal").getAsDouble(), 0);

        // The success screen's banners: none when none came at start-up, and none once it is gone.
        ArrayList<Image> banners = SessionData.imageNameList;
        // An empty banner list for three seconds of looper time, then the old list back.
        SessionData.imageNameList = new ArrayList<Image>();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SessionData.imageNameList = banners;
        // After the screen is destroyed, five more seconds of looper time and a pause let any
        // pending banner work run, and no image is left set.
        success.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        pause();
        assertNull(success.get().bmImage);
    }

    @Test
    public void aCakeThatNeedsOnlinePaymentAtARestaurantTakingNoneIsOrderedOnce() {
        // The restaurant now accepts no online payment, yet the cake still needs it; the card
        // button is pressed all the same.
        backend.find("restaurants", "key", 222).addProperty("onlinePayment", false);
        PaymentModeActivity payment = takeAway("Cake Castle", screen -> add(screen, 0, "Eggless Chocolate Truffle Cake", 1));
        payment.findViewById(R.id.btnBothButtonPaymentMode).performClick();
        follow(payment, CardPaymentWebView.class);
        pause();
        // Six orders: exactly one was added, even after the pause.
        assertEquals(6, backend.list("orders").size());
        // The stored order has paymentMode 0.
        assertEquals(0, backend.find("orders", "key", 9006).get("paymentMode").getAsInt());
    }

    /**
     * What the WebView does with the page it was asked for: fetches it from the stand-in and reports
     * it finished. Robolectric's WebView gives as its title the history URL of the data it loaded
     * last, so the page goes in with its title there.
     */
    static void pageLoaded(CardPaymentWebView card) throws IOException {
        WebView web = card.findViewById(R.id.webViewCardPayment);
        // The URL the screen last asked the WebView to load.
        String url = shadowOf(web).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // +7 skips past "<title>" itself, leaving only the title text.
        web.loadDataWithBaseURL(url, page, "text/html", "utf-8", page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>")));
        // Tells the screen's own client that the page finished, as a real WebView would.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void cardPaymentShowsTheBillingPageWhichSendsAnUnpaidOrderBackToPaymentAndAPaidOneToSuccess() throws IOException {
        OrderSummaryActivity summary = blueGrillCart(AccountTest.signedIn());
        // With a sub total of 695, over 500, row 1's zone adds no extra charge, so no alert
        // interrupts the flow.
        PaymentModeActivity payment = follow(pickAndDone(checkOut(summary, SavedAddress.class), 1), PaymentModeActivity.class);
        assertEquals("Total : Rs.775", total(payment));
        payment.findViewById(R.id.btnCardPayment).performClick();
        CardPaymentWebView card = follow(payment, CardPaymentWebView.class);
        // The billing page address is built from serverIP and the new order's key.
        assertEquals("http://" + Constants.serverIP + "RedirectOnlinePayment.aspx?orderkey=9006",
                shadowOf((WebView) card.findViewById(R.id.webViewCardPayment)).getLastLoadedUrl());
        JsonObject order = backend.find("orders", "key", 9006);
        assertEquals("[\"A-203\",\"Green Meadows\",\"Paud Road\"]", order.get("address").toString());
        // The order is stored with paymentMode 0 while still unpaid.
        assertEquals(0, order.get("paymentMode").getAsInt());

        pageLoaded(card);
        // Unpaid, the finished page sends the screen back to payment with CalledFor "Order".
        assertEquals("Order", follow(card, PaymentModeActivity.class).getIntent().getStringExtra("CalledFor"));
        // The payment goes through at the bank.
        order.addProperty("paid", true);
        // The page is loaded again, now that the order is marked paid.
        pageLoaded(card);
        assertEquals("Your Home Delivery Order, Order No:9006 has been submitted to Blue Grill\nYour Order Amount is: Rs.775.00",
                shown(follow(card, SuccesfullPayment.class), R.id.txtOrderMessage));
    }
}

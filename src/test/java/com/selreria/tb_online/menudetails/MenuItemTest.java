/*
 * Robolectric tests of the menu item screen, reached from the restaurant list through a
 * restaurant's Menu tab. The open helpers store the restaurant and item controllers in fields, so
 * later helpers (rows, button, edit, back) drive the same activities, and open must run first in
 * each test. Option editors are opened from the item screen's rows. Because the shadow does not
 * hand results back by itself, back passes the editor's result to the item screen by hand and
 * brings it to the front. The tests check the rows' labels, the price on the Add button and, after
 * adding, the line placed in Order.orderedItems.
 */
package com.selreria.tb_online.menudetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.CheckoutTest;
import com.selreria.tb_online.home.AccountTest;
import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.restaurants.RestaurantListTest;
import com.selreria.tb_online.session.SessionData;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuItemTest extends AppTest {

    /**
     * Null until open runs; restarted in the add-to-order test to read the cart count.
     */
    private ActivityController<DetailRestaurantNavigationActivity> restaurant;
    /**
     * Null until open runs; edit and back pause, stop and restart it around each editor.
     */
    private ActivityController<MenuItemActivity> item;

    /** Blue Grill's Menu tab with the course open and the item tapped: its screen once the details are in. */
    MenuItemActivity open(int course, int row, String name) {
        return open(RestaurantListTest.open(null, null), course, row, name);
    }

    MenuItemActivity open(RestaurantListActivityFilter list, int course, int row, String name) {
        // Row 0 is the restaurant whose Menu tab the tests expect.
        RestaurantListTest.tapRow(list, 0);
        restaurant = next(list, DetailRestaurantNavigationActivity.class);
        ExpandableListView courses = restaurant.get().findViewById(R.id.expandableListView1);
        waitFor("the courses", () -> courses.getCount() > course);
        // The flat position equals the group index only while no earlier group is expanded, which
        // holds because just this one is opened.
        courses.performItemClick(null, course, 0);
        // Children sit right after their expanded group, so row r of course c is at flat position
        // c + 1 + r; for example, course 0 row 1 is at 2.
        waitFor(name, () -> rowOf(courses, name) == course + 1 + row);
        courses.performItemClick(null, course + 1 + row, 0);
        // The restaurant is sent to the background as in real navigation, so it can be restarted
        // later to show the cart.
        restaurant.pause().stop();
        item = next(restaurant.get(), MenuItemActivity.class);
        // binderData being set is what marks the item's details as loaded.
        waitFor("the item's details", () -> item.get().binderData != null);
        return item.get();
    }

    /** The flat position of the item's row in the Menu tab's list, or -1 while it is not there. */
    public static int rowOf(ExpandableListView courses, String name) {
        for (int i = 0; i < courses.getCount(); i++) {
            // A fresh view is inflated for each position; group rows lack the item-name view, so
            // they give null and are skipped.
            TextView row = courses.getAdapter().getView(i, null, courses).findViewById(R.id.tv_MenuItemNameMenuList);
            if (row != null && row.getText().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The option rows as shown: name | label. */
    List<String> rows() {
        // Idling lets posted list changes reach the child views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = item.get().findViewById(R.id.restaurantMenuChoiceList);
        List<String> rows = new ArrayList<String>();
        // Child 0 is the quantity row with plus and minus, so the option rows start at 1; the
        // label shows "(Mandatory)", "(Optional)" or "(Comment)" until values are chosen.
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.tv_menu_Item_ChoiceName) + " | " + text(list.getChildAt(i), R.id.tv_menu_Options));
        }
        return rows;
    }

    String button() {
        return text(item.get().getWindow().getDecorView(), R.id.btn_addtoOrde);
    }

    /** Taps the item screen's option row and brings up the screen it opens. */
    <T extends Activity> T edit(int row, Class<T> editor) {
        ListView list = item.get().findViewById(R.id.restaurantMenuChoiceList);
        // The row index is a child index, so edit(1) opens the first option and edit(4) the
        // fourth, as the tests use them.
        list.performItemClick(list.getChildAt(row), row, 0);
        // The item screen is stopped first, mirroring it going to the background while the editor
        // is in front.
        item.pause().stop();
        return next(item.get(), editor).get();
    }

    /** The editor has finished: its result goes back to the item screen, which comes to the front. */
    void back(Activity editor) {
        // The editor must have finished itself, through save or back, before its result means
        // anything.
        assertTrue(editor.isFinishing());
        // The editor's own intent is passed as the request, so the item screen can match the
        // result to what it started.
        shadowOf(item.get()).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The restart and resume, followed by idling, let the item screen redraw its rows and
        // button price from the result.
        item.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the value rows of an option screen. */
    public static void pick(Activity editor, int... rows) {
        // The two editor types use different list ids, chosen by the editor's class.
        ListView values = editor.findViewById(editor instanceof CustomizedMenuItemActivityBoth
                ? R.id.lv_CustomizedListView_MenuItem : R.id.lv_CustomizedListView_MenuItemMinOption);
        for (int row : rows) {
            // Each tap is idled before the next, so a row tapped twice sees the state the first
            // tap left.
            values.performItemClick(values.getChildAt(row), row, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void save(Activity editor) {
        // The Save button id differs by editor type in the same way as the list id.
        editor.findViewById(editor instanceof CustomizedMenuItemActivityBoth ? R.id.btn_SaveParameter
                : R.id.btn_SaveParameterMinOption).performClick();
    }

    @Test
    public void anItemShowsItsDetailsItsOptionsAndItsPhoto() {
        MenuItemActivity screen = open(0, 0, "Paneer Tikka");
        View v = screen.getWindow().getDecorView();
        assertEquals("Paneer Tikka", text(v, R.id.MenuItemName));
        assertEquals("Rs.180.00", text(v, R.id.MenuItemPricebig));
        assertEquals("Cottage cheese marinated overnight in yoghurt and spices, grilled in the tandoor and served with"
                + " onion salad.", text(v, R.id.MenuItemShortDescription));
        // An item with no serving hours leaves the availability text empty.
        assertEquals("", text(v, R.id.tv_menuItemText));
        assertEquals("Item Details", screen.getActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Portion | (Mandatory)", "Extras | (Optional)", "Dips | (Mandatory)",
                "Special Request | (Comment)"), rows());
        // The button's format differs by path, with a space here, "Rs." after a quantity change
        // and no space after an option edit, and each test pins the form it gets.
        assertEquals("Add To Order (180.00)", button());
        waitFor("the photo", () -> SessionData.bitmapImage != null);
        assertEquals(240, SessionData.bitmapImage.getWidth());
        // assertSame shows the view displays the very bitmap kept in SessionData, not a copy.
        assertSame(SessionData.bitmapImage, ((BitmapDrawable) ((ImageView) v.findViewById(R.id.iv_MenuItemimage)).getDrawable()).getBitmap());
    }

    @Test
    public void anItemWithoutAPhotoHidesItAndOneServedInHoursSaysWhen() {
        View v = open(0, 1, "Chicken Tikka").getWindow().getDecorView();
        waitFor("the photo to be hidden", () -> v.findViewById(R.id.iv_MenuItemimage).getVisibility() == View.GONE);
        // The double space is pinned exactly as the screen builds the text.
        assertEquals("Available for  07:00 PM to 11:00 PM", text(v, R.id.tv_menuItemText));
        assertEquals("Rs.220.00", text(v, R.id.MenuItemPricebig));
    }

    @Test
    public void thePhotoTappedShowsFullScreenWithTheItemsName() {
        MenuItemActivity screen = open(0, 0, "Paneer Tikka");
        waitFor("the photo", () -> SessionData.bitmapImage != null);
        screen.findViewById(R.id.iv_MenuItemimage).performClick();
        MenuDetailImageActivity full = next(screen, MenuDetailImageActivity.class).get();
        assertEquals("Paneer Tikka", text(full.getActionBar().getCustomView(), R.id.detailedImageViewTitle));
        assertSame(SessionData.bitmapImage, ((BitmapDrawable) ((ImageView) full.findViewById(R.id.menuDetailImage)).getDrawable()).getBitmap());
    }

    @Test
    public void aPhotoCakeAsksForItsPhotosByMail() {
        View v = open(RestaurantListTest.open(null, "Cakes"), 1, 0, "Photo Cake").getWindow().getDecorView();
        // The mail instruction appears twice, and the test pins the description exactly as
        // rendered.
        assertEquals("Your photos on the top and the side.\nPlease email the photo to orders@mail.example and mention order"
                + " number in the subject line.\nPlease email the photo to orders@mail.example and mention order number in the"
                + " subject line.", text(v, R.id.MenuItemShortDescription));
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndTheButtonShowsItTimesTheUnitPrice() {
        open(0, 0, "Paneer Tikka");
        ListView list = item.get().findViewById(R.id.restaurantMenuChoiceList);
        // Minus is hidden at quantity 1, so the quantity cannot go below one.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imageViewMinus).getVisibility());
        // Plus, plus, minus takes the quantity 1 → 2 → 3 → 2, so the button shows 2 × 180 = 360.
        for (int id : new int[] {R.id.imageViewPlus, R.id.imageViewPlus, R.id.imageViewMinus}) {
            list.getChildAt(0).findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2", text(list.getChildAt(0), R.id.tv_menu_Quantity));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imageViewMinus).getVisibility());
        assertEquals("Add To Order (Rs.360.00)", button());
    }

    @Test
    public void aRequiredChoiceTakesOneValueWhosePriceComesBack() {
        open(0, 0, "Paneer Tikka");
        CustomizedMenuItemActivityBoth one = edit(1, CustomizedMenuItemActivityBoth.class);
        assertEquals("Portion (Pick One)", text(one.getWindow().getDecorView(), R.id.tv_ParameterName));
        ListView values = one.findViewById(R.id.lv_CustomizedListView_MenuItem);
        assertEquals("Full", text(values.getChildAt(1), R.id.tv_customizedItem_name));
        assertEquals("Rs.80.00", text(values.getChildAt(1), R.id.tv_customizedItem_price));
        save(one);
        // Saving with nothing picked is refused with an alert, and the editor stays open.
        assertEquals("Please Select Any Value", press(alert(), DialogInterface.BUTTON_POSITIVE));

        pick(one, 1);
        assertEquals(View.VISIBLE, values.getChildAt(1).findViewById(R.id.iv_correctimage).getVisibility());
        save(one);
        back(one);
        assertEquals("Portion | Full", rows().get(0));
        // 180 base plus 80 for Full gives 260.
        assertEquals("Add To Order(260.00)", button());
    }

    @Test
    public void aPickOneTakesOnlyTheLastValuePickedThoughTheFirstIsScrolledAway() {
        open(0, 1, "Chicken Tikka");
        CustomizedMenuItemActivityBoth one = edit(1, CustomizedMenuItemActivityBoth.class);
        ListView values = one.findViewById(R.id.lv_CustomizedListView_MenuItem);
        // Value 5 is tapped, then value 0; only the last counts, and the total stays at the 220
        // base, so Classic adds nothing.
        tap(values, 5);
        tap(values, 0);
        save(one);
        back(one);
        assertEquals("Marinade | Classic", rows().get(0));
        assertEquals("Add To Order(220.00)", button());
    }

    @Test
    public void aValuePickedAndUnpickedThenLeftLeavesTheChoiceRequired() {
        open(0, 0, "Paneer Tikka");
        CustomizedMenuItemActivityBoth one = edit(1, CustomizedMenuItemActivityBoth.class);
        // Row 1 is picked and unpicked, and leaving with back saves nothing, so the row stays
        // Mandatory at the 180 base.
        pick(one, 1, 1);
        one.onBackPressed();
        back(one);
        assertEquals("Portion | (Mandatory)", rows().get(0));
        assertEquals("Add To Order(180.00)", button());
    }

    @Test
    public void optionalExtrasAddTheirPricesAndShowTheirNames() {
        open(0, 0, "Paneer Tikka");
        CustomizedMenuItemActivityBoth extras = edit(2, CustomizedMenuItemActivityBoth.class);
        assertEquals("Extras", text(extras.getWindow().getDecorView(), R.id.tv_ParameterName));
        // Rows 0 and 2 add 60 in all (240 − 180), and their names are joined by a comma with no
        // space, in row order.
        pick(extras, 0, 2);
        save(extras);
        back(extras);
        assertEquals("Extras | Mint Chutney,Extra Cheese", rows().get(1));
        assertEquals("Add To Order(240.00)", button());
    }

    @Test
    public void aPickAtLeastTwoRefusesOneAndTakesTwoInAnyOrder() {
        open(0, 0, "Paneer Tikka");
        CustomizedMenuItemActivityMinOption dips = edit(3, CustomizedMenuItemActivityMinOption.class);
        assertEquals("Dips (Pick Min 2)", text(dips.getWindow().getDecorView(), R.id.tv_ParameterNameMinOption));
        // A single dip is below the minimum of two, so saving is refused.
        pick(dips, 3);
        save(dips);
        assertEquals("Please Select Min 2 Options", press(alert(), DialogInterface.BUTTON_POSITIVE));

        // Garlic tapped again stays picked with Schezwan.
        pick(dips, 2, 2);
        save(dips);
        back(dips);
        assertEquals("Dips | Garlic,Schezwan", rows().get(2));
        // The two dips add 35 (215 − 180).
        assertEquals("Add To Order(215.00)", button());
    }

    @Test
    public void aSpecialRequestComesBackToItsRowAndOpensAgainForEditing() {
        open(0, 0, "Paneer Tikka");
        SpecialRequestActivity request = edit(4, SpecialRequestActivity.class);
        assertEquals("Special Request", request.getActionBar().getTitle().toString());
        EditText text = request.findViewById(R.id.edt_SpecialRequest);
        assertEquals("Type Your Special Request", text.getHint().toString());
        // Surrounding spaces are trimmed for the row, while the stored modifier gains a "Special
        // Request: " prefix.
        text.setText(" Less spicy ");
        request.findViewById(R.id.btnSaveSpclRequest).performClick();
        back(request);
        assertEquals("Special Request | Less spicy", rows().get(3));
        assertEquals("Special Request: Less spicy", MenuItemActivity.detailItem.spclRequestModifier);
        // Opening the request again shows the saved text, so the editor is given the current
        // value.
        assertEquals("Less spicy", ((EditText) edit(4, SpecialRequestActivity.class).findViewById(R.id.edt_SpecialRequest)).getText().toString());
    }

    @Test
    public void addToOrderAsksForARequiredChoiceThenAddsTheLineWithItsTaxAndTheMenuCountsIt() {
        open(0, 0, "Paneer Tikka");
        item.get().findViewById(R.id.btn_addtoOrde).performClick();
        // The checks stop at the first unmet required choice: Portion first, then Dips.
        assertEquals("Please Select Portion", press(alert(), DialogInterface.BUTTON_POSITIVE));
        ListView list = item.get().findViewById(R.id.restaurantMenuChoiceList);
        // Quantity goes to 2 before the choices are made.
        list.getChildAt(0).findViewById(R.id.imageViewPlus).performClick();
        CheckoutTest.choose(item.get(), 1, CustomizedMenuItemActivityBoth.class, 1);
        item.get().findViewById(R.id.btn_addtoOrde).performClick();
        assertEquals("Please Select Dips", press(alert(), DialogInterface.BUTTON_POSITIVE));

        CheckoutTest.choose(item.get(), 3, CustomizedMenuItemActivityMinOption.class, 0, 1);
        // The unit price is 280: 180 + 80 for Full + 20 for dips 0 and 1. Times 2, that gives 560.
        assertEquals("Add To Order(560.00)", button());
        item.get().findViewById(R.id.btn_addtoOrde).performClick();
        // The item screen finishes itself once the line is added.
        assertTrue(item.get().isFinishing());
        OrderedItem line = Order.orderedItems.get(0);
        assertEquals(1, Order.orderedItems.size());
        // The tax is 5% of the 560 subtotal, which is 28.0.
        assertEquals("Paneer Tikka x2 at 280.0 = 560.0, VAT 5.0% 28.0",
                line.item.name + " x" + line.quantity + " at " + line.price + " = " + line.subTotal + ", "
                        + line.foodTaxActName + " " + line.foodTaxName + "% " + line.foodTax);
        // The restaurant is brought back to the front so its cart bar recounts the order.
        restaurant.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 Items For Blue Grill", text(restaurant.get().getWindow().getDecorView(), R.id.txtCartItems));
    }

    @Test
    public void theSavedAddressPickedOnHomeStaysTheOrdersOnceAnItemIsAdded() {
        HomeActivity home = AccountTest.signedIn();
        home.findViewById(R.id.btnHomeDilevery).performClick();
        ListView saved = home.findViewById(R.id.lv_listCAZ);
        // The signed-in account has two saved addresses; position 1 is picked, which opens the
        // restaurant list.
        waitFor("the saved addresses", () -> saved.getCount() == 2);
        saved.performItemClick(null, 1, 0);
        RestaurantListActivityFilter list = next(home, RestaurantListActivityFilter.class).get();
        waitFor("the restaurants", () -> ((ListView) list.findViewById(R.id.lv_restaurantList)).getCount() > 0);
        open(list, 3, 0, "Gulab Jamun");
        item.get().findViewById(R.id.btn_addtoOrde).performClick();
        assertEquals("Gulab Jamun", Order.orderedItems.get(0).item.name);
        // The address picked on home, key 702, stays on the order after the item is added.
        assertEquals(702, SessionData.order.selectedDeliveryAddress.deliveryAddressKey);
    }
}

/*
 * Robolectric tests of the restaurant details screen, reached by tapping a row of the restaurant
 * list that RestaurantListTest opens. They cover the menu tab's courses, the search tab, the info
 * tab with its map, the call tab, the cart warning when another restaurant is picked, and the cart
 * bars. launched() taps the row, takes the started screen and waits for its loading dialog to go
 * away; selectTab() then picks a tab by index (2 search, 3 info, 4 call) and idles the main looper
 * so the tab's views exist before they are read. The cart tests seed the static SessionData and
 * Order.orderedItems through homeWithCart before the list is opened, so the list and the screen
 * both find the cart.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import static com.selreria.tb_online.restaurants.RestaurantListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.restaurants.RestaurantListTest;
import com.selreria.tb_online.restaurants.RestaurantMapView;
import com.selreria.tb_online.session.SessionData;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RestaurantScreenTest extends AppTest {

    /** Taps the zone list's first row, Blue Grill, whose screen opens on the Menu tab with its courses. */
    static DetailRestaurantNavigationActivity openBlueGrill(RestaurantListActivityFilter list) {
        // Row 0 is Blue Grill only in the list's default order; once the filter drawer has sorted
        // or filtered the list (see RestaurantListTest), the first row can be another restaurant.
        return open(list, 0);
    }

    /**
     * Opens the list's restaurant on its Menu tab, once its menu is in and "Loading Menu..." put away
     * (a tab chosen sooner is taken for the menu's).
     */
    static DetailRestaurantNavigationActivity open(RestaurantListActivityFilter list, int row) {
        // get() hands back the activity held by the controller that launched() returns, for tests
        // that never drive its lifecycle.
        return launched(list, row).get();
    }

    static ActivityController<DetailRestaurantNavigationActivity> launched(RestaurantListActivityFilter list, int row) {
        RestaurantListTest.tapRow(list, row);
        // The screen has to come from the tap itself, so this line follows tapRow, which has
        // already idled the main looper.
        ActivityController<DetailRestaurantNavigationActivity> screen = next(list, DetailRestaurantNavigationActivity.class);
        // The latest dialog is captured straight after launch, while it is still the loading
        // dialog; a later alert, such as the call prompt, would otherwise be taken for it.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Dialog.hide() leaves a dialog attached but sets its decor view to GONE, so this passes
        // once the loading dialog is hidden; a tab selected before then would be treated as the
        // menu's.
        waitFor("the menu", () -> loading.getWindow().getDecorView().getVisibility() != View.VISIBLE);
        return screen;
    }

    static ExpandableListView courses(DetailRestaurantNavigationActivity screen) {
        // The fragment is looked up by the "MenuList" tag and its mExpandableList field is read
        // directly; when no fragment carries that tag, the lookup gives null and this line throws
        // NullPointerException.
        return ((RestaurantMenuListFragment) screen.getFragmentManager().findFragmentByTag("MenuList")).mExpandableList;
    }


    @Test
    public void theMenuTabListsTheCoursesAndAnOpenedCourseItsItemsWithPriceAndStock() {
        DetailRestaurantNavigationActivity screen = openBlueGrill(RestaurantListTest.open(null, null));
        ExpandableListView courses = courses(screen);
        // The count is taken with every course collapsed, so the 4 rows are the course headers:
        // Starters, Main Course and two more.
        assertEquals(4, courses.getCount());
        assertEquals("Starters", text(courses, 0, R.id.tv_MenuItemParentName));
        assertEquals("Hot from the tandoor", text(courses, 0, R.id.tv_MenuItemParentDescription));
        assertEquals("", text(courses, 2, R.id.tv_MenuItemParentDescription));

        tap(courses, 1);
        // The items of a course only arrive some time after the tap, so the test waits. Positions
        // are flat: with Main Course (row 1) opened, its 4 items take rows 2 to 5 and the two
        // remaining courses move to rows 6 and 7, giving 4 + 4 = 8.
        waitFor("Main Course's items", () -> courses.getCount() == 8
                && text(courses, 2, R.id.tv_MenuItemNameMenuList).equals("Paneer Butter Masala"));
        assertEquals("Rs.240.00", text(courses, 2, R.id.tv_MenuPriceMenuList));
        // An item in stock shows a single space in the stock field, not an empty string.
        assertEquals(" ", text(courses, 2, R.id.tv_MenuOutOfStock));
        assertEquals("Butter Chicken", text(courses, 3, R.id.tv_MenuItemNameMenuList));
        assertEquals("Out of stock", text(courses, 3, R.id.tv_MenuOutOfStock));

        // Butter Chicken is out of stock, so tapping it must start no activity; tapping Paneer
        // Butter Masala must open MenuItemActivity.
        tap(courses, 3);
        assertNull(shadowOf(screen).getNextStartedActivity());
        tap(courses, 2);
        Intent item = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(20111, item.getIntExtra("Key", 0));
        assertEquals("NewItem", item.getStringExtra("Editing"));
        // Position is the item's index inside its course (0 for the first item of Main Course),
        // not its flat row 2 in the list.
        assertEquals(0, item.getIntExtra("Position", -1));
    }

    @Test
    public void aCoursesItemsThatComeAfterTheScreenIsLeftAreDropped() {
        ActivityController<DetailRestaurantNavigationActivity> screen = launched(RestaurantListTest.open(null, null), 0);
        // Expanding Main Course asks for its items, and the screen is left before they arrive.
        courses(screen.get()).expandGroup(1);
        screen.get().onBackPressed();
        // onBackPressed only finishes the activity; the controller must still run pause, stop and
        // destroy, so that the late items reach a destroyed screen.
        screen.pause().stop().destroy();
        // The only check is that SessionData.flagDataLoading becomes true after the destroy; an
        // exception raised while handling the late items would fail the test before then.
        waitFor("Main Course's items", () -> SessionData.flagDataLoading);
    }

    static void selectTab(DetailRestaurantNavigationActivity screen, int tab) {
        screen.getActionBar().getTabAt(tab).select();
        // Selecting the tab posts its work to the main looper; without the idle, the tab's views
        // would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void search(DetailRestaurantNavigationActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edt_FargmentSearch)).setText(text);
        screen.findViewById(R.id.btn_searchFragment).performClick();
        // A search ends with a pause only; callers still wait for the result list themselves.
        pause();
    }

    @Test
    public void theSearchTabFindsItemsGroupedByCourseAndOpensAnAvailableOne() {
        DetailRestaurantNavigationActivity screen = openBlueGrill(RestaurantListTest.open(null, null));
        selectTab(screen, 2);
        search(screen, "paneer");
        ListView found = screen.findViewById(R.id.lv_MenuFragmentSearchList);
        waitFor("the items found", () -> found.getAdapter() != null);
        // Course names take rows of their own, so the 4 rows are Starters, Paneer Tikka, Main
        // Course and Paneer Butter Masala, and items sit at odd rows.
        assertEquals(4, found.getCount());
        assertEquals("Starters", text(found, 0, R.id.list_item_section_text));
        assertEquals("Paneer Tikka", text(found, 1, R.id.list_item_entry_title));
        // Search prices drop the decimals ("Rs.180"), while the menu tab shows "Rs.240.00".
        assertEquals("Rs.180", text(found, 1, R.id.list_item_entry_summary));
        assertEquals("Main Course", text(found, 2, R.id.list_item_section_text));
        assertEquals(View.GONE, screen.findViewById(R.id.textView_arrowText_combinedinfo).getVisibility());

        tap(found, 1);
        Intent item = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuItemActivity.class.getName(), item.getComponent().getClassName());
        // Tapping a search row opens the item by its key: 20101 is Paneer Tikka under Starters.
        assertEquals(20101, item.getIntExtra("Key", 0));
        assertEquals("NewItem", item.getStringExtra("Editing"));
    }

    @Test
    public void searchAsksForTextListsOutOfStockAndUnpricedItemsAndSaysWhenNothingMatches() {
        DetailRestaurantNavigationActivity screen = openBlueGrill(RestaurantListTest.open(null, null));
        selectTab(screen, 2);
        screen.findViewById(R.id.btn_searchFragment).performClick();
        // An empty search shows an alert instead of searching, and the alert is closed before the
        // next search so that alert() finds the right dialog later.
        assertEquals("Enter some text to search the menu.", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        search(screen, "butter chicken");
        ListView found = screen.findViewById(R.id.lv_MenuFragmentSearchList);
        waitFor("the item found", () -> found.getAdapter() != null);
        assertEquals("Butter Chicken", text(found, 1, R.id.list_item_entry_title));
        // getChildAt(1) is row 1 only because text() just scrolled it into sight with row 0 first.
        // Out-of-stock items are still listed here, marked by this view.
        assertEquals(View.VISIBLE, found.getChildAt(1).findViewById(R.id.SearchListOutOfStock).getVisibility());

        // Veg Hakka Noodles comes with no price.
        search(screen, "noodles");
        // The adapter is already set by the previous search, so the wait is on row 1's title
        // changing instead.
        waitFor("the unpriced item", () -> text(found, 1, R.id.list_item_entry_title).equals("Veg Hakka Noodles"));

        search(screen, "pizza");
        // When nothing matches, the no-item text is shown and the result list is set to GONE
        // instead of being emptied.
        waitFor("the no-item text", () -> screen.findViewById(R.id.txtNoItemFoundSearch).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, found.getVisibility());
    }

    /**
     * Flattens a view to its text: a TextView gives its own text, and a ViewGroup joins its
     * children's texts with "|", recursively, so a table of tag rows gives "Online Payment
     * Accepted|Cash On Delivery|...". An empty group gives "", and any other kind of view throws
     * ClassCastException.
     */
    static String shown(View view) {
        // The TextView test must come first, because subclasses of TextView such as Button are
        // treated as text rather than walked.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(i == 0 ? "" : "|").append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void theInfoTabShowsTheRestaurantItsHoursAndTagsAndAMapThatOpensFullScreen() {
        RestaurantListActivityFilter list = RestaurantListTest.open(null, null);
        DetailRestaurantNavigationActivity screen = openBlueGrill(list);
        selectTab(screen, 3);
        // The info arrives after the tab is selected; the delivery time showing "50 min" is taken
        // as the sign that every field is filled.
        waitFor("the information", () -> shown(screen.findViewById(R.id.txtactRestDeliveryTime)).equals("50 min"));
        assertEquals("Blue Grill", shown(screen.findViewById(R.id.txtRestaurantNameInfo)));
        assertEquals("Kothrud Zone(Kothrud)", shown(screen.findViewById(R.id.txtRestaurantAddressInfo)));
        // The minimum order is shown as a float with its currency ("Rs.150.0"), while the list row
        // shows "150".
        assertEquals("Rs.150.0", shown(screen.findViewById(R.id.txtactRestDeliveryMinRs)));
        assertEquals("North Indian, Chinese", shown(screen.findViewById(R.id.txtactRestCuisineName)));
        assertEquals("12:00 PM-03:30 PM, 06:30 PM-11:00 PM", shown(screen.findViewById(R.id.txtRestaurantinfoTimeSlots)));
        assertEquals("Online Payment Accepted|Cash On Delivery|Home Delivery|Open Late Night",
                shown(screen.findViewById(R.id.content_table)));

        MapFragment map = (MapFragment) screen.getFragmentManager().findFragmentById(R.id.map);
        MarkerOptions marker = map.getMap().getMarkers().get(0);
        assertEquals("Blue Grill", marker.getTitle());
        // A delta of 0 demands exact equality of the coordinates.
        assertEquals(18.4624, marker.getPosition().latitude, 0);
        assertEquals(73.8485, marker.getPosition().longitude, 0);

        map.getView().performClick();
        // Clicking the small map opens RestaurantMapView, which must put its marker and camera at
        // the same point and show the name in its action bar.
        RestaurantMapView full = follow(screen, RestaurantMapView.class);
        GoogleMap fullMap = ((MapFragment) full.getFragmentManager().findFragmentById(R.id.mapFull)).getMap();
        assertEquals(73.8485, fullMap.getCameraTarget().longitude, 0);
        assertEquals(18.4624, fullMap.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals("Blue Grill", shown(full.getActionBar().getCustomView().findViewById(R.id.actionBarTitle_MapView)));

        // Happy Oven is pure veg and takes no online payment.
        DetailRestaurantNavigationActivity oven = open(list, 6);
        selectTab(oven, 3);
        // Happy Oven's tags fill in after the tab is selected, so the test waits for the table to
        // get children.
        waitFor("Happy Oven's tags", () -> ((ViewGroup) oven.findViewById(R.id.content_table)).getChildCount() > 0);
        // Pure Veg takes the place of Online Payment Accepted in Happy Oven's tags.
        assertEquals("Pure Veg|Cash On Delivery|Home Delivery|Open Late Night", shown(oven.findViewById(R.id.content_table)));
    }

    @Test
    public void theCallTabOffersToCallTheCityNumberWithTheRestaurantAsExtensionAndCancelGoesBackToTheMenu() {
        // With the telephony feature on, the call tab asks before calling instead of only showing
        // the number.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        DetailRestaurantNavigationActivity first = openBlueGrill(RestaurantListTest.open(null, null));
        selectTab(first, 4);
        // The number carries ",201#" as the extension; 201 is the key that homeWithCart pairs with
        // Blue Grill in the cart test.
        assertEquals("Do you wish to call Blue Grill (020-4100-2200,201#)", message(alert()));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancel finishes this screen and starts a fresh one, which must open on the menu with its
        // 4 courses.
        assertTrue(first.isFinishing());
        DetailRestaurantNavigationActivity screen = follow(first, DetailRestaurantNavigationActivity.class);
        assertEquals(4, courses(screen).getCount());

        selectTab(screen, 4);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Call builds an ACTION_CALL intent with a tel: URI of the same number and extension.
        assertEquals("tel:020-4100-2200,201#", call.getDataString());
    }

    @Test
    public void withoutTelephonyTheCallTabShowsTheNumber() {
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        DetailRestaurantNavigationActivity screen = openBlueGrill(RestaurantListTest.open(null, null));
        selectTab(screen, 4);
        // The expected text must match the screen's string character for character.
        assertEquals("Your device dose not support calling functionality to place order call: (020-4100-2200,201#)"
                + " with extension Blue Grill", shown(screen.findViewById(R.id.txtCallText)));
    }

    /** Home with two items of the restaurant in the cart, as the menu item screen leaves them. */
    static HomeActivity homeWithCart(int restaurantKey, String name) {
        HomeActivity home = startIn("Pune");
        // Only the name is set on an otherwise empty restaurant, which is what the cart messages
        // read.
        SessionData.selectedRestaurant = new DetailedRestaurantItem(new RestaurantItem());
        SessionData.selectedRestaurant.name = name;
        SessionData.restaurantKey = restaurantKey;
        // Two blank lines are enough, because the list and tab bars only count the cart's items
        // ("2 Items").
        Order.orderedItems.add(new OrderedItem());
        Order.orderedItems.add(new OrderedItem());
        return home;
    }

    static void press(int button) {
        alert().getButton(button).performClick();
        // The idle lets the button's handler run, such as starting the next activity, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withAnotherRestaurantsItemsInTheCartOpeningOneAsksFirstAndContinueEmptiesTheCart() {
        // The cart belongs to Red Leaf (key 212), so tapping Blue Grill asks before going on.
        RestaurantListActivityFilter list = RestaurantListTest.open(homeWithCart(212, "Red Leaf"), null, null);
        RestaurantListTest.tapRow(list, 0);
        assertTrue(message(alert()).startsWith("You have pending orders for Red Leaf. Selecting a new restaurant"));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancel starts nothing and keeps both cart lines.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(2, Order.orderedItems.size());

        RestaurantListTest.tapRow(list, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Continue empties the cart, hides the list's cart bar and only then opens Blue Grill.
        assertEquals(0, Order.orderedItems.size());
        assertEquals(View.GONE, list.findViewById(R.id.cartLayoutRestList).getVisibility());
        // openBlueGrill is not used here, because the alert sits between the tap and the start.
        follow(list, DetailRestaurantNavigationActivity.class);
        assertEquals("Blue Grill", SessionData.selectedRestaurantFromList.name);
    }

    @Test
    public void theCartBarOnTheListAndOnTheTabsCountsTheItemsAndOpensTheOrderSummary() {
        RestaurantListActivityFilter list = RestaurantListTest.open(homeWithCart(201, "Blue Grill"), null, null);
        // With the cart already for Blue Grill, there is no warning; the list's bar says "for" in
        // lower case, while the tabs below say "For".
        assertEquals("2 Items for Blue Grill", shown(list.findViewById(R.id.txtCartItemsRestList)));
        list.findViewById(R.id.cartLayoutRestList).performClick();
        Intent summary = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The "From" extra tells the order summary where it was opened from: "RestList" from the
        // list, "Navigation" from the details screen.
        assertEquals("RestList", summary.getStringExtra("From"));

        DetailRestaurantNavigationActivity screen = openBlueGrill(list);
        assertEquals("2 Items For Blue Grill", shown(screen.findViewById(R.id.txtCartItems)));
        screen.findViewById(R.id.cartLayout_menuList).performClick();
        assertEquals("Navigation", shadowOf(screen).getNextStartedActivity().getStringExtra("From"));
        selectTab(screen, 2);
        // The search tab has a cart bar of its own with separate views, and each bar is checked.
        assertEquals("2 Items For Blue Grill", shown(screen.findViewById(R.id.txtCartItems_search)));
        screen.findViewById(R.id.cartLayout).performClick();
        assertEquals(OrderSummaryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

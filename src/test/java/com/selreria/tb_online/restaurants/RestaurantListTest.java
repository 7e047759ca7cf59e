/*
 * Robolectric tests of the restaurant list, together with the helpers RestaurantScreenTest uses to
 * reach a restaurant (open, text, tapRow). open() prepares SessionData as Home would, either an
 * area and zone for delivery or the combined-search flag, starts the list from Home with the same
 * extras and waits until the list has an adapter. The filter drawer is driven by row index through
 * tick(), and press() clicks Apply or Clear and waits for the title's restaurant count. The tests
 * cover pages of 20 loaded on scrolling, area and cuisine lists, filters and sort being applied
 * and cleared, restoring after the process is killed, and what a later list keeps from an earlier
 * one.
 */
package com.selreria.tb_online.restaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.session.SessionData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RestaurantListTest extends AppTest {

    /** Starts the app in Pune and opens the list from Home with the extras Home's rows set. */
    public static RestaurantListActivityFilter open(String areaKey, String cuisineName) {
        // Every call starts a new Home; tests that need one Home for several lists use the
        // three-argument overload.
        return open(startIn("Pune"), areaKey, cuisineName);
    }

    public static RestaurantListActivityFilter open(HomeActivity home, String areaKey, String cuisineName) {
        // Only when both extras are null is the area list of Home Delivery opened; a non-null key
        // or name, even "", opens the combined search's list.
        if (areaKey == null && cuisineName == null) {
            // Home Delivery's area row: the picked area and its zone, delivery, no extras.
            Area area = new Area();
            area.key = 101;
            area.name = "Kothrud";
            Zone zone = new Zone();
            zone.key = 11;
            zone.address = "Kothrud Zone";
            SessionData.selectedArea = area;
            SessionData.selectedZone = zone;
            // The area and zone also go into the recent addresses, as a picked address would.
            SessionData.recentAdd.recentArea.add(area);
            SessionData.recentAdd.recentZone.add(zone);
            SessionData.ordeType = 0;
        } else {
            // The combined search's area or cuisine row.
            SessionData.navigationfrom = true;
        }
        Intent intent = new Intent(home, RestaurantListActivityFilter.class);
        intent.putExtra("AreaKey", areaKey);
        intent.putExtra("CuisineName", cuisineName);
        // The cast is needed because putExtra has many overloads and a bare null would be
        // ambiguous.
        intent.putExtra("BrandCall", (String) null);
        home.startActivity(intent);
        // The list is taken from the intent Home started.
        RestaurantListActivityFilter list = follow(home, RestaurantListActivityFilter.class);
        // The restaurants arrive asynchronously, and the adapter is set only once they are in.
        waitFor("the restaurants", () -> list.list_view.getAdapter() != null);
        return list;
    }

    public static String title(RestaurantListActivityFilter list) {
        return ((TextView) list.getActionBar().getCustomView().findViewById(R.id.actionBarTitle)).getText().toString();
    }

    /** The text of a view in a row of the list, scrolled into sight. */
    public static String text(ListView list, int position, int id) {
        // setSelection scrolls the position into sight, and idling lays the rows out.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView only keeps views for the visible rows, so the child index is relative to the
        // first visible one: position 21 with row 14 at the top is child 7. A row that is still
        // not laid out gives null here and a NullPointerException on the next call.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the list's row (Continue is pressed on the cart's alert by the caller if it shows). */
    public static void tapRow(RestaurantListActivityFilter list, int row) {
        // Only the position is used; the view is null and the id is 0.
        list.list_view.performItemClick(null, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void theZoneListShowsTwentyRowsAPageAndLoadsTheNextOnScrollingUntilNoneIsLeft() {
        RestaurantListActivityFilter list = open(null, null);

        // The title counts every restaurant (22), while the list holds only the first page of 20.
        assertEquals("22 Restaurants", title(list));
        assertEquals(20, list.list_view.getCount());
        assertEquals("Blue Grill", text(list.list_view, 0, R.id.txt_list_restaurantName));
        assertEquals("North Indian, Chinese", text(list.list_view, 0, R.id.txt_list_CuisineName));
        assertEquals("50 min", text(list.list_view, 0, R.id.txt_list_restMinimumTimeDelivery));
        assertEquals("150", text(list.list_view, 0, R.id.txt_list_MinimumDileveryAmount));
        // Row 7 lies past the first screen, so this also checks text() scrolling.
        assertEquals("18:30", text(list.list_view, 7, R.id.delivery_pickup_Starts));

        scrollToEnd(list.list_view);
        waitFor("the second page", () -> list.list_view.getCount() == 22);
        assertEquals("Choco Craft", text(list.list_view, 21, R.id.txt_list_restaurantName));
        // Two more scrolls to the end, each followed by a pause, must not add rows once all 22 are
        // in.
        for (int i = 0; i < 2; i++) {
            scrollToEnd(list.list_view);
            pause();
        }
        assertEquals(22, list.list_view.getCount());
    }

    @Test
    public void backFromARestaurantScrollingStillLoadsTheNextPage() {
        RestaurantListActivityFilter list = open(null, null);
        tapRow(list, 0);
        // Finishing the details screen and calling onStart on the list plays the return to the
        // list.
        follow(list, DetailRestaurantNavigationActivity.class).finish();
        new Instrumentation().callActivityOnStart(list);
        scrollToEnd(list.list_view);
        waitFor("the second page", () -> list.list_view.getCount() == 22);
    }

    @Test
    public void aListRestoredAfterItsProcessWasKilledShowsItsRestaurantsAgain() {
        RestaurantListActivityFilter list = open(null, null);
        Bundle state = new Bundle();
        // The saved state is passed to a new activity built with the same intent, as after the
        // process was killed.
        new Instrumentation().callActivityOnSaveInstanceState(list, state);
        RestaurantListActivityFilter restored = Robolectric.buildActivity(RestaurantListActivityFilter.class, list.getIntent()).setup(state).get();
        // The restored list must load its restaurants again rather than show an empty list.
        waitFor("the restaurants", () -> title(restored).equals("22 Restaurants"));
    }

    @Test
    public void anAreaListsTheRestaurantsDeliveringThereAndACuisineThoseOfTheCityServingIt() {
        RestaurantListActivityFilter area = open("115", "");
        // Area 115 with an empty cuisine lists the 4 restaurants delivering there.
        assertEquals("4 Restaurants", title(area));
        assertEquals("Cake Castle", text(area.list_view, 0, R.id.txt_list_restaurantName));
        assertEquals("Cakes, Desserts", text(area.list_view, 0, R.id.txt_list_CuisineName));

        RestaurantListActivityFilter cuisine = open(null, "North Indian");
        assertEquals("7 Restaurants", title(cuisine));
        assertEquals("Blue Grill", text(cuisine.list_view, 0, R.id.txt_list_restaurantName));
        // In a cuisine's list, the field that shows cuisines in the zone list holds the
        // restaurant's address.
        assertEquals("10 Market Street, Kothrud", text(cuisine.list_view, 0, R.id.txt_list_CuisineName));
    }

    /** Opens the filter drawer and taps its rows (1-3 sort, 5 veg, 7 online, 9-11 limits, 13 on cuisines or areas). */
    static void tick(RestaurantListActivityFilter list, int... rows) {
        // Each call opens the drawer through the menu item; with no rows given it only opens it,
        // which gives access to the search field.
        list.onOptionsItemSelected(list.subFilter);
        ListView drawer = list.findViewById(R.id.right_drawer);
        for (int row : rows) {
            drawer.performItemClick(null, row, 0);
            // Each tap is idled, so the next row is tapped on the updated drawer.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the drawer's row shows its tick, once a finger has scrolled it into sight. */
    static boolean ticked(RestaurantListActivityFilter list, int row) {
        ListView drawer = list.findViewById(R.id.right_drawer);
        // The loop scrolls half a drawer at a time, 20 times at most, until the row is in sight;
        // if it never is, getChildAt below gives null and the call throws.
        for (int i = 0; i < 20 && drawer.getLastVisiblePosition() < row; i++) {
            drawer.scrollListBy(drawer.getHeight() / 2);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View tick = drawer.getChildAt(row - drawer.getFirstVisiblePosition()).findViewById(R.id.iv_selectNameTick_Green);
        return tick.getVisibility() == View.VISIBLE;
    }

    static void press(RestaurantListActivityFilter list, int button, String titleAfter) {
        list.findViewById(button).performClick();
        // The expected title doubles as the wait's label, and the count in it shows that the
        // reload has finished.
        waitFor(titleAfter, () -> title(list).equals(titleAfter));
    }

    @Test
    public void applyReloadsWithTheTickedFiltersAndSortAndClearBringsBackTheWholeList() {
        RestaurantListActivityFilter list = open(null, null);
        // Delivery Time, Pure Veg, Online Payment, Less than 500, Italian, Desserts.
        tick(list, 2, 5, 7, 11, 16, 18);
        press(list, R.id.btn_Apply, "3 Restaurants");
        assertEquals("Choco Craft", text(list.list_view, 0, R.id.txt_list_restaurantName));
        assertEquals("Royal Plate", text(list.list_view, 1, R.id.txt_list_restaurantName));

        ((EditText) list.findViewById(R.id.edt_FilterSearchtext)).setText("Cake Castle");
        // The search text narrows the 3 filtered restaurants down to 1.
        press(list, R.id.btn_Apply, "1 Restaurants");
        // Clear brings back all 22 in the default order, Blue Grill first.
        press(list, R.id.btn_Clear, "22 Restaurants");
        assertEquals("Blue Grill", text(list.list_view, 0, R.id.txt_list_restaurantName));
        ((EditText) list.findViewById(R.id.edt_FilterSearchtext)).setText("Blue");
        // "Blue" matches 3 restaurants, with Blue Grill first.
        press(list, R.id.btn_Apply, "3 Restaurants");
        assertEquals("Blue Grill", text(list.list_view, 0, R.id.txt_list_restaurantName));
    }

    @Test
    public void anUntickedLimitOrSortIsDroppedAndAfterClearOrApplyTheListStillPagesToItsEnd() {
        RestaurantListActivityFilter list = open(null, null);
        // Row 10 alone gives Less than 250, which leaves 13 restaurants.
        tick(list, 10); // Less than 250, ticked then unticked, and Delivery Time
        press(list, R.id.btn_Apply, "13 Restaurants");
        // Row 10 is tapped again to untick it, and row 2 is ticked and unticked, so Apply must
        // give the whole, unsorted list of 22.
        tick(list, 10, 2, 2);
        press(list, R.id.btn_Apply, "22 Restaurants");
        assertEquals("Blue Grill", text(list.list_view, 0, R.id.txt_list_restaurantName));

        scrollToEnd(list.list_view);
        waitFor("the second page", () -> list.list_view.getCount() == 22);
        scrollToEnd(list.list_view);
        pause();
        list.findViewById(R.id.btn_Clear).performClick();
        // Clear reloads from the first page (20 rows), and scrolling must still load page two.
        waitFor("the first page", () -> list.list_view.getCount() == 20);
        scrollToEnd(list.list_view);
        waitFor("the second page after Clear", () -> list.list_view.getCount() == 22);

        list.findViewById(R.id.btn_Apply).performClick();
        // Apply with nothing ticked also restarts at page one, and paging must work again after
        // it.
        waitFor("the first page", () -> list.list_view.getCount() == 20);
        scrollToEnd(list.list_view);
        waitFor("the second page after Apply", () -> list.list_view.getCount() == 22);
        waitFor("Cake Castle's photo", () -> {
            // getView builds a new row 20 (Cake Castle) from the adapter, so its photo is read
            // without scrolling the list.
            View row = list.list_view.getAdapter().getView(20, null, list.list_view);
            return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_list_restaurantImage)).getDrawable()).getBitmap() != null;
        });
    }

    @Test
    public void aListOpenedAfterASortedOneIsUnsortedWithNothingTicked() {
        HomeActivity home = startIn("Pune");
        RestaurantListActivityFilter sorted = open(home, null, null);
        // Row 1 sorts by Name and row 5 is Pure Veg, which gives 6 restaurants.
        tick(sorted, 1, 5); // Name, Pure Veg
        press(sorted, R.id.btn_Apply, "6 Restaurants");
        sorted.onBackPressed();

        RestaurantListActivityFilter list = open(home, "115", "");
        // Unsorted, Polar Scoop is second in area 115, so the earlier Name sort must not carry
        // over to this list.
        assertEquals("Polar Scoop", text(list.list_view, 1, R.id.txt_list_restaurantName));
        tick(list, 5);
        // Opening the drawer in the new list must show no sort ticked.
        assertFalse(ticked(list, 1));

        // Started again, the area's list records the picked address no second time.
        new Instrumentation().callActivityOnStart(list);
        // The recent addresses are saved as one string in the "RecentAddress" preferences and read
        // back through getRecentData.
        String saved = context().getSharedPreferences("RecentAddress", 0).getString("UserRecentAddress", "");
        assertEquals(1, list.getRecentData(saved).recentZone.size());
    }

    @Test
    public void inACuisineAnUntickedOrClearedAreaNoLongerFiltersAndInAnAreaCuisinesAddUpAndClearKeepsTheArea() {
        HomeActivity home = startIn("Pune");
        RestaurantListActivityFilter cuisine = open(home, null, "Desserts");
        // Desserts is served by 10 restaurants in the city.
        assertEquals("10 Restaurants", title(cuisine));
        // In a cuisine's list, drawer row 20 is an area, Dahanukar Colony, which cuts the list to
        // 5.
        tick(cuisine, 20); // Dahanukar Colony
        press(cuisine, R.id.btn_Apply, "5 Restaurants");
        press(cuisine, R.id.btn_Clear, "10 Restaurants");
        type(cuisine, R.id.edt_FilterSearchtext, "cake castle");
        // The search text alone gives 3; ticking the area as well narrows it to 1.
        press(cuisine, R.id.btn_Apply, "3 Restaurants");
        tick(cuisine, 20);
        press(cuisine, R.id.btn_Apply, "1 Restaurants");
        tick(cuisine, 20);
        assertFalse(ticked(cuisine, 20));
        // With the area unticked, Apply keeps only the search text and gives 3 again.
        press(cuisine, R.id.btn_Apply, "3 Restaurants");
        cuisine.onBackPressed();

        RestaurantListActivityFilter area = open(home, "131", ""); // Model Colony
        assertEquals("5 Restaurants", title(area));
        // In an area's list, rows 14 and 17 are cuisines, and ticking both gives restaurants
        // serving either one (3), not only those serving both.
        tick(area, 17, 14); // Cakes, South Indian
        assertTrue(ticked(area, 17));
        press(area, R.id.btn_Apply, "3 Restaurants");
        // Clear drops the cuisines but keeps the list's area, so the count goes back to 5.
        press(area, R.id.btn_Clear, "5 Restaurants");
    }

    @Test
    public void applyInAnAreaReloadsTheAreaWithTheSearchTextAndTheNextVisitStartsWithout() {
        RestaurantListActivityFilter list = open("115", "");
        tick(list);
        ((EditText) list.findViewById(R.id.edt_FilterSearchtext)).setText("Biryani House");
        // The search matches part of a name: "Biryani House" finds "Camp Biryani House".
        press(list, R.id.btn_Apply, "1 Restaurants");
        assertEquals("Camp Biryani House", text(list.list_view, 0, R.id.txt_list_restaurantName));

        list.onBackPressed();
        // A new list for the same area opens with no search text, giving 4 again.
        assertEquals("4 Restaurants", title(open("115", "")));
    }
}

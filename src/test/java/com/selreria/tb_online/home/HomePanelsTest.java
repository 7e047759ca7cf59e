/*
 * Checks Home's three panels through Robolectric: the area search of Home Delivery, Gift a Cake
 * with the Categories and CakesAndDesserts screens it leads to, and the combined Search. Private
 * helpers open a panel and type into it, read list rows as texts joined by "/", read the Gift a
 * Cake strips as each name plus its image width, and wait for content that arrives later before
 * checking it. The static SessionData and Order fields carry state between screens, and
 * pendingOrderAt fills them to simulate a cart from another restaurant. typeAndPause, waitFor and
 * pause give replies and images time to arrive.
 */
package com.selreria.tb_online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.session.SessionData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** Home's panels: Home Delivery, Gift a Cake with Categories and CakesAndDesserts, Search. */
public class HomePanelsTest extends AppTest {

    /** Opens a panel of Home in Pune and types into its field. */
    private static HomeActivity openAndType(int panel, int field, String text) {
        HomeActivity home = startIn("Pune");
        home.findViewById(panel).performClick();
        // typeAndPause waits after typing, so a search triggered by the text has had its chance to
        // start.
        typeAndPause(home, field, text);
        return home;
    }

    /** The rows a list or grid shows: the texts of the given views of each row, joined by "/". */
    private static List<String> rows(AdapterView<?> list, int... texts) {
        List<String> rows = new ArrayList<String>();
        // A null adapter yields an empty list, so callers may read the rows before any reply
        // arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a fresh row each time, so the texts come from the
            // adapter's data and not from recycled views.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int id : texts) {
                // The separator goes only between texts, so an empty last text leaves a trailing
                // slash, as in "No Match Found/".
                s.append(s.length() > 0 ? "/" : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(s.toString());
        }
        return rows;
    }


    /** The names and image widths of a strip of Gift a Cake (default_image is 24 wide). */
    private static List<String> strip(HomeActivity home, int strip) {
        ViewGroup cells = home.findViewById(strip);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            View image = cells.getChildAt(i).findViewById(R.id._image);
            // The bitmap width tells which image was loaded: 24 means the default image is still
            // showing.
            shown.add(((TextView) cells.getChildAt(i).findViewById(R.id._imageName)).getText() + " "
                    + ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());
        }
        return shown;
    }

    /** Waits for the screen to show what is expected (answers and images come in their time), and checks it. */
    private static void assertShows(Supplier<List<String>> shown, String... expected) {
        try {
            // If the wait times out, the finally block still runs the assertion, so the failure
            // reports the expected and shown lists side by side.
            waitFor(Arrays.toString(expected), () -> shown.get().equals(Arrays.asList(expected)));
        } finally {
            assertEquals(Arrays.asList(expected), shown.get());
        }
    }

    private static void pendingOrderAt(int restaurantKey, String name) {
        SessionData.restaurantKey = restaurantKey;
        SessionData.selectedRestaurant = new DetailedRestaurantItem(new RestaurantItem());
        SessionData.selectedRestaurant.name = name;
        // One empty item is enough to make the cart count as pending.
        Order.orderedItems.add(new OrderedItem());
    }

    /** Opens Gift a Cake and taps the cell of that name in the brand or category strip. */
    private static HomeActivity tapInGift(String city, int strip, String name) {
        HomeActivity home = startIn(city);
        home.findViewById(R.id.btnGiftCake).performClick();
        ViewGroup cells = home.findViewById(strip);
        // The strip is filled after a reply; without the wait the loop would find no cells.
        waitFor("the strip", () -> cells.getChildCount() > 0);
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (((TextView) cells.getChildAt(i).findViewById(R.id._imageName)).getText().toString().equals(name)) {
                // Every cell with that name is clicked, not only the first one.
                cells.getChildAt(i).findViewById(R.id._image).performClick();
            }
        }
        return home;
    }

    private static CakesAndDesserts outletsOfCakeCastle() {
        CakesAndDesserts outlets = follow(tapInGift("Pune", R.id._brandsLayout, "Cake Castle"), CakesAndDesserts.class);
        ListView list = outlets.findViewById(R.id.lv_barndList);
        // The outlets come from a request, so the adapter is null until it answers.
        waitFor("the outlets", () -> list.getAdapter() != null);
        return outlets;
    }

    @Test
    public void typingAnAreaListsItsZonesPageByPageAndOpensTheRestaurantsOfTheTappedZone() {
        HomeActivity home = openAndType(R.id.btnHomeDilevery, R.id.edt_AreaName, "zone");
        ListView list = home.findViewById(R.id.lv_listCAZ);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first page holds 30 rows.
        assertEquals(30, list.getAdapter().getCount());
        assertEquals("Kothrud Zone/Kothrud", rows(list, R.id.tv_ZoneName, R.id.tv_AreaName).get(0));

        // Scrolling to the end loads the next page, then finds that the stand-in has no more of Pune's 56.
        scrollToEnd(list);
        // The flag becomes true when the second page arrives and false when the empty third page
        // answers.
        waitFor("the second page", () -> home.localflagRecieved);
        scrollToEnd(list);
        waitFor("the empty third page", () -> !home.localflagRecieved);
        List<String> shown = rows(list, R.id.tv_AreaName);
        assertEquals(56, shown.size());
        // All 56 areas are distinct, so no page was added twice.
        assertEquals(56, shown.stream().distinct().count());
        assertEquals("Fatima Nagar", shown.get(22));

        // Row 47 is on the second page, which shows that tapping works past the first page.
        tap(list, 47);
        Intent intent = opened(home, RestaurantListActivityFilter.class);
        assertNull(intent.getStringExtra("AreaKey"));
        assertNull(intent.getStringExtra("CuisineName"));
        assertNull(intent.getStringExtra("BrandCall"));
        assertEquals("Sopan Baug", SessionData.selectedArea.name);
        assertEquals(14, SessionData.selectedZone.key);
        // An area picked from this panel sets the order type to 0.
        assertEquals(0, SessionData.ordeType);
        // Kept for the recent addresses with its city, which the next visit's Home Delivery shows.
        assertEquals(1, SessionData.recentAdd.recentArea.get(0).cityKey);
        assertEquals(1, SessionData.recentAdd.recentZone.get(0).cityKey);
    }

    @Test
    public void fewerThanThreeLettersSendNothingAndNoMatchShowsAMessageThatOpensNothing() {
        HomeActivity home = openAndType(R.id.btnHomeDilevery, R.id.edt_AreaName, "ko");
        pause();
        ListView list = home.findViewById(R.id.lv_listCAZ);
        // Two letters send no request, so even after the pause no adapter is set.
        assertNull(list.getAdapter());

        typeAndPause(home, R.id.edt_AreaName, "xyz");
        waitFor("the answer", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("No Match Found/"), rows(list, R.id.tv_ZoneName, R.id.tv_AreaName));
        // The message row opens no screen when tapped.
        tap(list, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aGuestSeesTheRecentAddressesOfTheCityEachAreaWithItsZone() {
        // The saved recents mix city 1 and city 2. Pune keeps its four city-1 zones and areas and
        // pairs them by position, giving for example "Camp Zone/Viman Nagar".
        context().getSharedPreferences("RecentAddress", Context.MODE_PRIVATE).edit().putString("UserRecentAddress",
                "{\"recentZone\":[{\"key\":11,\"cityKey\":1,\"address\":\"Kothrud Zone\"},"
                + "{\"key\":22,\"cityKey\":2,\"address\":\"Sitabuldi Zone\"},{\"key\":12,\"cityKey\":1,\"address\":\"Camp Zone\"},"
                + "{\"key\":13,\"cityKey\":1,\"address\":\"Deccan Zone\"},{\"key\":14,\"cityKey\":1,\"address\":\"Baner Zone\"}],"
                + "\"recentArea\":[{\"key\":101,\"name\":\"Kothrud\",\"cityKey\":1},{\"key\":306,\"name\":\"Sitabuldi\",\"cityKey\":2},"
                + "{\"key\":119,\"name\":\"Viman Nagar\",\"cityKey\":1},{\"key\":131,\"name\":\"Model Colony\",\"cityKey\":1},"
                + "{\"key\":143,\"name\":\"Baner\",\"cityKey\":1}]}").commit();
        HomeActivity home = startIn("Pune");
        home.findViewById(R.id.btnHomeDilevery).performClick();
        ListView list = home.findViewById(R.id.lv_listCAZ);

        assertEquals("Recent Address", ((TextView) home.findViewById(R.id.txtSavedAddressesBanner)).getText().toString());
        List<String> recent = Arrays.asList("Kothrud Zone/Kothrud", "Camp Zone/Viman Nagar", "Deccan Zone/Model Colony",
                "Baner Zone/Baner");
        assertEquals(recent, rows(list, R.id.tv_ZoneName, R.id.tv_AreaName));
        // Each time the field is emptied after a search, the recent addresses show again.
        for (String[] search : new String[][] {{"bal", "Balewadi"}, {"aun", "Aundh"}}) {
            typeAndPause(home, R.id.edt_AreaName, search[0]);
            waitFor(search[1], () -> rows(list, R.id.tv_AreaName).contains(search[1]));
            // Emptying the field with no pause shows the recents again at once, in the same order.
            type(home, R.id.edt_AreaName, "");
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(recent, rows(list, R.id.tv_ZoneName, R.id.tv_AreaName));
        }
        // Row 2 is Deccan Zone with Model Colony, so zone 13 is selected.
        tap(list, 2);
        opened(home, RestaurantListActivityFilter.class);
        assertEquals("Model Colony", SessionData.selectedArea.name);
        assertEquals(13, SessionData.selectedZone.key);
    }

    @Test
    public void giftACakeShowsEachTabsBrandsAndCategoriesWithTheirLogos() {
        HomeActivity home = startIn("Pune");
        home.findViewById(R.id.btnGiftCake).performClick();
        // Cake Castle is a brand (its logo), Bake House a restaurant (its photo); Eggless Cakes has no logo.
        assertShows(() -> strip(home, R.id._brandsLayout), "Cake Castle 40", "Bake House 44");
        // Eggless Cakes has no logo, so its cell keeps the 24-wide default image.
        assertShows(() -> strip(home, R.id._categoryLayout), "Eggless Cakes 24", "Photo Cakes 38");
        assertEquals("Categories", ((TextView) home.findViewById(R.id.txtNofoundItem1)).getText().toString());

        home.findViewById(R.id.choclates_tab).performClick();
        // The chocolates tab reloads both strips and stores "Chocolate" as the brand type.
        assertShows(() -> strip(home, R.id._brandsLayout), "Choco Craft 42");
        assertShows(() -> strip(home, R.id._categoryLayout), "Truffles 24", "Gift Boxes 24");
        assertEquals("Chocolate", SessionData.brandType);

        // Back closes Gift and one banner slide is queued again.
        home.onBackPressed();
        List<String> queued = new ArrayList<String>();
        // The main looper's queue is dumped into text lines. Counting the lines whose callback is
        // the bannerSlider's class shows that exactly one slide is queued, not zero and not two.
        Looper.getMainLooper().dump(queued::add, "");
        assertEquals(1, queued.stream().filter(m -> m.contains("callback=" + home.bannerSlider.getClass().getName() + " ")).count());
    }

    @Test
    public void giftACakeSaysNoOutletFoundInACityWithoutTreats() {
        HomeActivity home = startIn("Nagpur");
        home.findViewById(R.id.btnGiftCake).performClick();
        TextView header = home.findViewById(R.id.txtNofoundItem1);
        // In a city without treats, the header shows the message and both strips stay empty.
        waitFor("the answer", () -> header.getText().toString().equals("No Outlet Found"));
        assertEquals(View.GONE, home.findViewById(R.id.txtNofoundItem).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id._brandsLayout)).getChildCount());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id._categoryLayout)).getChildCount());
    }

    @Test
    public void aCategoryOpensTheGridOfItsBrandsAndATileOpensTheBrandOrTheRestaurant() {
        Categories grid = follow(tapInGift("Pune", R.id._categoryLayout, "Photo Cakes"), Categories.class);
        // Tapping a category stores its name for the Categories screen.
        assertEquals("Photo Cakes", SessionData.categoryName);
        AdapterView<?> tiles = grid.findViewById(R.id.grid_view);
        waitFor("the tiles", () -> tiles.getAdapter() != null);
        assertEquals(Arrays.asList("Cake Castle", "Bake House"), rows(tiles, R.id.grid_item_label));
        // A tile the grid passes back for reuse takes the brand of its new place.
        View reused = tiles.getAdapter().getView(1, tiles.getAdapter().getView(0, null, tiles), tiles);
        // A view passed in for reuse is refilled with the data of its new position.
        assertEquals("Bake House", ((TextView) reused.findViewById(R.id.grid_item_label)).getText().toString());

        tap(tiles, 1);
        assertEquals("Categories", opened(grid, DetailRestaurantNavigationActivity.class).getStringExtra("CallFrom"));
        // Tile 1, a restaurant, opens the restaurant details with key 227.
        assertEquals(227, SessionData.selectedRestaurantFromList.key);
        tap(tiles, 0);
        assertEquals("Home", opened(grid, CakesAndDesserts.class).getStringExtra("CallFrom"));
        // Tile 0, a brand, opens its outlets, and the brand key is stored as the string "7".
        assertEquals("7", SessionData.selectedBrandKey);
    }

    @Test
    public void aBrandsOutletsInTheCityAreFilteredByAddressAndOneOpensTheRestaurant() {
        CakesAndDesserts outlets = outletsOfCakeCastle();
        ListView list = outlets.findViewById(R.id.lv_barndList);
        // Each row gives the outlet name with its address, the speciality, the delivery time and
        // the minimum amount, for example 300.
        assertEquals(Arrays.asList("Cake Castle(73 Main Road, Erandwane)/Cakes, Desserts/50 min/300",
                "Cake Castle(76 Market Street, Kalyani Nagar)/Cakes, Desserts/45 min/300",
                "Cake Castle(79 Station Road, Deccan Gymkhana)/Cakes, Desserts/45 min/0"),
                rows(list, R.id.txt_BrandName_Address, R.id.txt_Brand_Specialllity,
                        R.id.txt_list_brand_minimum_timeDelivery, R.id.txt_list_brand_minimumDeliveryAmount));
        ImageView photo = list.getAdapter().getView(0, null, list).findViewById(R.id.iv_brand_image);
        // The first outlet's photo is 46 wide once it has loaded.
        waitFor("the outlet's photo", () -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 46);

        typeAndPause(outlets, R.id.edt_search_BrandArea, "kalyani");
        // The filter matches part of an address, leaving the Kalyani Nagar outlet only.
        assertEquals(1, list.getAdapter().getCount());
        // Kalyani Nagar has no photo: the row that showed Erandwane's shows none.
        ImageView reused = list.getChildAt(0).findViewById(R.id.iv_brand_image);
        // The reused row must drop the old photo; otherwise it would show Erandwane's image next
        // to Kalyani Nagar.
        waitFor("Erandwane's photo to go", () -> ((BitmapDrawable) reused.getDrawable()).getBitmap() == null);
        tap(list, 0);
        assertEquals("Cakes", opened(outlets, DetailRestaurantNavigationActivity.class).getStringExtra("CallFrom"));
        assertEquals(223, SessionData.selectedRestaurantFromList.key);
    }

    @Test
    public void anOutletOfAnotherRestaurantThanTheCartsAsksFirstAndContinueEmptiesTheCart() {
        CakesAndDesserts outlets = outletsOfCakeCastle();
        ListView list = outlets.findViewById(R.id.lv_barndList);
        pendingOrderAt(222, "Cake Castle");
        tap(list, 0);
        opened(outlets, DetailRestaurantNavigationActivity.class);
        // Row 0 is restaurant 222, the cart's own, so it opens without asking and keeps the cart.
        assertEquals(1, Order.orderedItems.size());

        tap(list, 1);
        assertTrue(message(alert()).startsWith("You have pending orders for Cake Castle."));
        // The negative answer closes the prompt; idling the looper runs anything it queued.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(outlets).getNextStartedActivity());
        // After the negative answer, no screen is opened and the cart is kept.
        assertEquals(1, Order.orderedItems.size());

        tap(list, 1);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        opened(outlets, DetailRestaurantNavigationActivity.class);
        // Continuing empties the cart and opens restaurant 223.
        assertEquals(0, Order.orderedItems.size());
        assertEquals(223, SessionData.selectedRestaurantFromList.key);
    }

    @Test
    public void searchShowsTheRestaurantsAreasAndCuisinesFoundAndOpensTheTappedOne() {
        HomeActivity home = openAndType(R.id.btnSearch, R.id.edt_CombinedSearchtext, "ba");
        ListView list = home.findViewById(R.id.lv_CombinedSearchList);
        assertNull(list.getAdapter());
        // With only two letters there is no result list, and the three tab buttons stay hidden.
        assertEquals(View.GONE, home.findViewById(R.id.three_btn_view).getVisibility());

        typeAndPause(home, R.id.edt_CombinedSearchtext, "baner");
        // The restaurants tab is shown first.
        assertShows(() -> rows(list, R.id.tv_Areas_Restaurants_Cuisine), "Baner Bistro");
        home.findViewById(R.id.search_btn_cuisine).performClick();
        assertEquals(Arrays.asList("No Cuisine Found"), rows(list, R.id.tv_Areas_Restaurants_Cuisine));
        tap(list, 0);
        // Tapping the "No Cuisine Found" row opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.search_btn_area).performClick();
        assertEquals(Arrays.asList("Baner"), rows(list, R.id.tv_Areas_Restaurants_Cuisine));
        tap(list, 0);
        Intent intent = opened(home, RestaurantListActivityFilter.class);
        assertEquals("143", intent.getStringExtra("AreaKey"));
        // An area search passes its key as the string "143" and CuisineName as an empty string,
        // not null.
        assertEquals("", intent.getStringExtra("CuisineName"));
        assertNull(intent.getStringExtra("BrandCall"));
        // The navigationfrom flag is set when an area is opened from Search.
        assertTrue(SessionData.navigationfrom);

        home.findViewById(R.id.search_btn_restaurant).performClick();
        tap(list, 0);
        assertEquals("Home", opened(home, DetailRestaurantNavigationActivity.class).getStringExtra("CallFrom"));
        assertEquals("Baner Bistro", SessionData.selectedRestaurantFromList.name);
        assertEquals(233, SessionData.selectedRestaurantFromList.key);
        // A restaurant picked from Search brings its key and zone into the session.
        assertEquals(14, SessionData.selectedRestaurantFromList.zoneKey);
    }

    @Test
    public void aKeywordWithASpaceIsSearchedLikeAnyOtherAndACuisineOpensItsRestaurants() {
        HomeActivity home = openAndType(R.id.btnSearch, R.id.edt_CombinedSearchtext, "north indian");
        ListView list = home.findViewById(R.id.lv_CombinedSearchList);
        // A two-word keyword is sent as it is and finds the cuisine.
        assertShows(() -> rows(list, R.id.tv_Areas_Restaurants_Cuisine), "North Indian");
        home.findViewById(R.id.search_btn_restaurant).performClick();
        assertEquals(Arrays.asList("No Restaurant Found"), rows(list, R.id.tv_Areas_Restaurants_Cuisine));
        home.findViewById(R.id.search_btn_area).performClick();
        assertEquals(Arrays.asList("No Area Found"), rows(list, R.id.tv_Areas_Restaurants_Cuisine));

        home.findViewById(R.id.search_btn_cuisine).performClick();
        tap(list, 0);
        Intent intent = opened(home, RestaurantListActivityFilter.class);
        // The cuisine is passed by name, and AreaKey stays null.
        assertEquals("North Indian", intent.getStringExtra("CuisineName"));
        assertNull(intent.getStringExtra("AreaKey"));
    }
}

/*
 * Robolectric tests of the app's startup and home screen. They cover opening with a saved city,
 * taking the city from a simulated GPS fix through a shadowed geocoder, and the splash screen
 * stopping on an update alert. They also cover switching city with a confirmation when the cart
 * holds items, the cart bar on two screen sizes, and the banners that rotate on a timer.
 * Assertions read the shared static state in SessionData and Order directly, and the two name
 * helpers flatten those lists so one assertEquals can check their order.
 */
package com.selreria.tb_online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.selreria.tb_online.AppTest;
import com.selreria.tb_online.R;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.Cuisine;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StartupTest extends AppTest {

    /**
     * Cuisine names in list order; an empty cuisineList gives an empty list, which fails the
     * comparisons rather than throwing.
     */
    private static List<String> cuisines() {
        List<String> names = new ArrayList<String>();
        for (Cuisine c : SessionData.cuisineList) {
            names.add(c.cuisineName);
        }
        return names;
    }

    /**
     * Area names in list order; the expected lists below show "All" as the first entry, ahead of
     * the city's areas.
     */
    private static List<String> areas() {
        List<String> names = new ArrayList<String>();
        for (Area a : SessionData.areaListForCuisine) {
            names.add(a.name);
        }
        return names;
    }

    /** The action bar's city menu: its title is the current city, its items the cities. */
    private static SubMenu cityMenu(HomeActivity home) {
        return home.subCityName;
    }

    @Test
    public void savedCityOpensHomeWithThatCitysCuisinesAreasAndMenu() {
        HomeActivity home = startIn("Nagpur");

        assertEquals("Nagpur", SessionData.currentCity.name);
        // Nagpur's key is 2, and Pune's is 1 in the city-change test, so the key follows the city
        // rather than staying fixed.
        assertEquals(2, SessionData.currentCityKey);
        assertEquals("0712-300-4400", SessionData.phoneNo);
        assertEquals(Arrays.asList("North Indian", "Chinese", "Saoji"), cuisines());
        assertEquals(Arrays.asList("All", "Dharampeth", "Ramdaspeth", "Civil Lines", "Shankar Nagar", "Bajaj Nagar",
                "Sitabuldi", "Sadar", "Mahal", "Itwari", "Gandhibagh"), areas());
        SubMenu cities = cityMenu(home);
        // SubMenu.getItem() with no argument is the submenu's own header item, whose title tracks
        // the current city.
        assertEquals("Nagpur", cities.getItem().getTitle());
        assertEquals(3, cities.size());
        // Index 2 is New Delhi and index 1 is Nagpur, which the city-change test taps.
        assertEquals("New Delhi", cities.getItem(2).getTitle());
    }

    /** The host's geocoder: the locality set by the test, at 28.55, 77.2 only. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Static so the test can set it before the app starts and the shadow, created by
         * Robolectric, can read it.
         */
        static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(locality);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            // Exact double comparison works because the test passes the same literals; any other
            // point yields an empty list and so no locality.
            return latitude == 28.55 && longitude == 77.2 ? Arrays.asList(address) : new ArrayList<Address>();
        }
    }

    @Test
    @Config(shadows = Geocoding.class)
    public void withNoSavedCityTheCityComesFromTheLocation() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.55);
        here.setLongitude(77.2);
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled before the fix is simulated, or the location request has
        // nothing to deliver.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        // The trailing space is deliberate: the assertion expects the city named without it, so
        // matching must not depend on exact spacing.
        Geocoding.locality = "New Delhi ";

        startApp();

        assertEquals("New Delhi", SessionData.currentCity.name);
        assertEquals(Arrays.asList("North Indian", "Mughlai"), cuisines());
    }

    @Test
    public void anAppBelowTheMinimumVersionAsksForAnUpdateAndStays() {
        // The version is changed in the shadow package info before launch, so the splash reads
        // "1.1" both for its label and for the version check.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.1";
        saveCity("Pune");
        SplashScreen splash = launch();

        assertEquals("v1.1", ((TextView) splash.findViewById(R.id.txtVersion)).getText().toString());
        waitFor("the update alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Please update"));
        assertEquals("Please update your app to continue.", message(alert()));
        // No started activity means the splash stayed put instead of moving on to home.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void changingCityAsksFirstWhenTheCartHoldsItemsAndCancelKeepsTheOldCity() {
        HomeActivity home = startIn("Pune");
        // A named restaurant plus one cart line is what makes a city change ask first.
        SessionData.selectedRestaurant = new DetailedRestaurantItem(new RestaurantItem());
        SessionData.selectedRestaurant.name = "Spice Route";
        Order.orderedItems.add(new OrderedItem());

        MenuItem nagpur = cityMenu(home).getItem(1);
        home.onOptionsItemSelected(nagpur);
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs work posted by the cancel before the old city is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pune", SessionData.currentCity.name);
        assertEquals(1, SessionData.currentCityKey);
        assertEquals("Pune", cityMenu(home).getItem().getTitle());
        assertEquals(1, Order.orderedItems.size());

        home.onOptionsItemSelected(nagpur);
        assertTrue(message(alert()).startsWith("You have pending orders for Spice Route."));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Areas load after the confirm, so the test waits for one of Nagpur's before checking the
        // rest; the cart is emptied as part of the switch.
        waitFor("Nagpur's areas", () -> areas().contains("Sitabuldi"));
        assertEquals("Nagpur", SessionData.currentCity.name);
        assertEquals(Arrays.asList("North Indian", "Chinese", "Saoji"), cuisines());
        assertEquals(0, Order.orderedItems.size());
    }

    @Test
    public void homeShowsTheCartBarOnSmallAndXlargeScreens() {
        for (String size : new String[] {"small", "xlarge"}) {
            // The qualifier applies to activities started afterwards, so each pass builds a fresh
            // home screen at that size.
            RuntimeEnvironment.setQualifiers(size);
            HomeActivity home = startIn("Pune");
            SessionData.selectedRestaurant = new DetailedRestaurantItem(new RestaurantItem());
            SessionData.selectedRestaurant.name = "Spice Route";
            Order.orderedItems.add(new OrderedItem());
            // Called again after the cart is filled, since the bar's state and "1 Items for ..."
            // text are read when the screen starts.
            home.onStart();
            assertEquals(View.VISIBLE, home.findViewById(R.id.cartLayoutHome).getVisibility());
            assertEquals("1 Items for Spice Route", ((TextView) home.findViewById(R.id.txtCartItemsHome)).getText().toString());
        }
    }

    @Test
    public void homeShowsTheBannersInTurn() {
        HomeActivity home = startIn("Pune");
        int[] widths = new int[3];
        for (int i = 0; i < 3; i++) {
            Drawable before = home.findViewById(R.id.root_layout).getBackground();
            // The first banner change is expected 4 seconds in, then every 5 seconds after that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(i == 0 ? 4 : 5));
            // The background is compared by reference with the one captured before idling, so only
            // a new drawable counts as the next banner.
            waitFor("banner " + i, () -> home.findViewById(R.id.root_layout).getBackground() != before);
            widths[i] = ((BitmapDrawable) home.findViewById(R.id.root_layout).getBackground()).getBitmap().getWidth();
        }
        // banner_red.png, banner_blue.png and banner_green.png are 48, 50 and 52 pixels wide.
        assertEquals("[48, 50, 52]", Arrays.toString(widths));
    }
}

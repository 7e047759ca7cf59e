package com.selreria.tb_online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home's panels: Home Delivery, Gift a Cake with Categories and CakesAndDesserts, Search. */
public class HomePanelsTest extends AppTest {

    private static HomeActivity startIn(String city) {
        context().getSharedPreferences("City", Context.MODE_PRIVATE).edit().putString("City", city).commit();
        return startApp();
    }

    /** Types into a field and lets the 300 ms pause that sends a search pass. */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The rows a list or grid shows: the texts of the given views of each row, joined by "/". */
    private static List<String> rows(AdapterView<?> list, int... texts) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int id : texts) {
                s.append(s.length() > 0 ? "/" : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(s.toString());
        }
        return rows;
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opens next, checked to be of that class. */
    private static Intent opened(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName() + " to open", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void typingAnAreaListsItsZonesPageByPageAndOpensTheRestaurantsOfTheTappedZone() {
        HomeActivity home = startIn("Pune");
        home.findViewById(R.id.btnHomeDilevery).performClick();
        ListView list = home.findViewById(R.id.lv_listCAZ);
        type(home, R.id.edt_AreaName, "zone");
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(30, list.getAdapter().getCount());
        assertEquals("Kothrud Zone/Kothrud", rows(list, R.id.tv_ZoneName, R.id.tv_AreaName).get(0));

        // Scrolling to the end loads the next page, then finds that the stand-in has no more of Pune's 56.
        scrollToEnd(list);
        waitFor("the second page", () -> home.localflagRecieved);
        scrollToEnd(list);
        waitFor("the empty third page", () -> !home.localflagRecieved);
        List<String> shown = rows(list, R.id.tv_AreaName);
        assertEquals(56, shown.size());
        assertEquals(56, shown.stream().distinct().count());
        assertEquals("Fatima Nagar", shown.get(22));

        tap(list, 47);
        Intent intent = opened(home, RestaurantListActivityFilter.class);
        assertNull(intent.getStringExtra("AreaKey"));
        assertNull(intent.getStringExtra("CuisineName"));
        assertNull(intent.getStringExtra("BrandCall"));
        assertEquals("Sopan Baug", SessionData.selectedArea.name);
        assertEquals(14, SessionData.selectedZone.key);
        assertEquals(0, SessionData.ordeType);
        // Kept for the recent addresses with its city, which the next visit's Home Delivery shows.
        assertEquals(1, SessionData.recentAdd.recentArea.get(0).cityKey);
        assertEquals(1, SessionData.recentAdd.recentZone.get(0).cityKey);
    }
}

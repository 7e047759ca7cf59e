/*
 * Loads the full details of the restaurant in SessionData.selectedRestaurant for the selected
 * zone, then opens the order summary. doInBackground fetches the restaurant's flags, payment
 * options, delivery charge slabs, opening hours and menu course names, parses them into a
 * DetailedRestaurantItem and stores it back in SessionData.selectedRestaurant. onPostExecute hides
 * the dialog held by PastOrdersDetailManager, then either starts OrderSummaryActivity or clears
 * Order.orderedItems and shows an alert. The restaurant key comes from
 * SessionData.selectedRestaurant, so that must be set before execute.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.model.DeliveryCharge;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.OpenHours;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.CategoryItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.MenuExpandableAdapter;
import com.selreria.tb_online.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantDetailManager extends AsyncTask<Void, Void, Void> {
    RestaurantItem restaurantItem;
    MenuExpandableAdapter adapter;
    DetailedRestaurantManager drm;
    public static ArrayList<DetailedRestaurantItem> detailList;
    public View viewCart;
    public View viewCartRest;
    CategoryItem catagory;
    DetailedMenuItem detailItem;

    ProgressBar progressBar;
    String response;
    DetailedRestaurantItem detailed_items;
    ProgressDialog progressDialog;
    DisplayMetrics metrics;
    View myFragmentView;
    /**
     * Starts at 0 and is incremented before the check, so the fetch runs only when it reaches 1.
     */
    private int cnt = 0;
    int flagGroupClicked = 0;

    /**
     * Receives the same detailed_items once per menu course, e.g. 4 courses give 4 references to
     * one object.
     */
    public ArrayList<DetailedRestaurantItem> detailed_resto_info_List = new ArrayList<DetailedRestaurantItem>();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("JSON", "Pre execute");


    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d("OutSide IF", "IFFF");


        cnt++;
        if (cnt <= 1) {
            JsonParser jsonParser = new JsonParser();


            try {
                // With no zone chosen, a Zone with key 0 is created and stored in SessionData, so
                // later screens also see it.
                if (SessionData.selectedZone == null) {
                    SessionData.selectedZone = new Zone();
                    SessionData.selectedZone.key = 0;
                }

                Log.d("Inside Try Zone", "" + SessionData.selectedZone.key);

                // Path segments are the restaurant key, the zone key, the literal text "null", 0
                // and the app ID. For example, restaurant 15 with no zone gives base +
                // "/15/0/null/0/" followed by the app ID.
                response = jsonParser.getJSONFromUrl(ServerURLs.getInstance().getRestaurantDetails() + "/" + SessionData.selectedRestaurant.key + "/" + SessionData.selectedZone.key + "/" + null + "/" + 0 + "/" + Constants.AndroidAppID);

                if (Constants.debug) {
                    Log.d("Url:", ServerURLs.getInstance().getRestaurantDetails() + "/" + SessionData.selectedRestaurant.key + "/" + SessionData.selectedZone.key + "/" + null + "/" + 0 + "/" + Constants.AndroidAppID);
                    Log.d("TestDetailInfo", response);
                }

                JSONObject mainObject = new JSONObject(response);
                restaurantItem = new RestaurantItem();
                detailed_items = new DetailedRestaurantItem(restaurantItem);
                // These keys are required. getString, getBoolean and getInt throw JSONException
                // when a key is absent, which ends parsing and leaves selectedRestaurant
                // unchanged.
                detailed_items.address = mainObject.getString("Address");
                detailed_items.isOpen = mainObject.getBoolean("IsOpen");
                detailed_items.name = mainObject.getString("RestaurantName");
                detailed_items.key = mainObject.getInt("RestaurantKey");

                // The coupon keys are optional. When a key is absent, its field keeps the default
                // from DetailedRestaurantItem.
                if (mainObject.has("isAutoApplyCoupon")){
                    if (mainObject.getString("isAutoApplyCoupon") != null) {
                        detailed_items.isAutoApplyCoupon = mainObject.getBoolean("isAutoApplyCoupon");
                    }else{
                        detailed_items.isAutoApplyCoupon = false;
                    }
                }

                if (mainObject.has("autoCouponCode")){
                    if (mainObject.getString("autoCouponCode") != null) {
                        detailed_items.autoApplyCouponCode = mainObject.getString("autoCouponCode");
                    }else{
                        detailed_items.autoApplyCouponCode = null;
                    }
                }

                // These three payment and delivery flags are required, as are MinOrderAmount,
                // TakeawayEstimate and TaxPercent below.
                detailed_items.isOnlinePaymentAccepted = mainObject.getBoolean("IsOnlinePaymentAccepted");
                detailed_items.isCashOnDeliveryAccepted = mainObject.getBoolean("IsCashOnDeliveryAccepted");
                detailed_items.isHomeDeliveryAccepted = mainObject.getBoolean("isHomeDeliveryAccepted");
                // MinOrderAmount and TaxPercent are parsed from text, e.g. "5" gives 5.0f. A JSON
                // null reads as "null" and is skipped, leaving the default 0.
                if (!"null".equals(mainObject.getString("MinOrderAmount")))
                    detailed_items.minOrderDeliveryAmount = Float.parseFloat(mainObject.getString("MinOrderAmount"));
                // Kept as text, exactly as the server returns it.
                detailed_items.takeawayEstimate = mainObject.getString("TakeawayEstimate");
                if (!"null".equals(mainObject.getString("TaxPercent")))
                    detailed_items.taxPercent = Float.parseFloat(mainObject.getString("TaxPercent"));


                // Both lists are created fresh on every load, so charges or hours from an earlier
                // restaurant never carry over.
                detailed_items.openHours = new ArrayList<OpenHours>();
                detailed_items.deliveryCharge = new ArrayList<DeliveryCharge>();
                // Each charge's Amount must be numeric text. The slab bounds are parsed when
                // present, e.g. SlabFrom "0" and SlabTo "500" give 0.0f to 500.0f, while a JSON
                // null keeps the default.
                JSONArray arrDeliveryCharges = mainObject.getJSONArray("RestaurantDeliveryCharges");
                for (int k = 0; k < arrDeliveryCharges.length(); k++) {
                    DeliveryCharge delivery = new DeliveryCharge();
                    JSONObject objdelivery = arrDeliveryCharges.getJSONObject(k);
                    if (objdelivery.getString("ChargeName") != null)
                        delivery.name = objdelivery.getString("ChargeName");
                    if (objdelivery.getString("Amount") != null)
                        delivery.amount = Float.parseFloat(objdelivery.getString("Amount"));
                    // Compared case-insensitively, so "null" or "NULL" both leave isPercent at its
                    // default.
                    if (!objdelivery.getString("IsPercent").equalsIgnoreCase("null"))
                        delivery.isPercent = objdelivery.getBoolean("IsPercent");
                    if (!"null".equals(objdelivery.getString("SlabFrom")))
                        delivery.slabFrom = Float.parseFloat(objdelivery.getString("SlabFrom"));
                    if (!"null".equals(objdelivery.getString("SlabTo")))
                        delivery.slabTo = Float.parseFloat(objdelivery.getString("SlabTo"));
                    if (!"null".equals(objdelivery.getString("ChargeType")))
                        delivery.chargeType = objdelivery.getInt("ChargeType");
                    detailed_items.deliveryCharge.add(delivery);
                }

                // Opening hours are stored as the start and end text the server sends.
                JSONArray arrRestaurantOpenHoursList = mainObject.getJSONArray("openhours");

                for (int j = 0; j < arrRestaurantOpenHoursList.length(); j++) {
                    OpenHours openhrs = new OpenHours();
                    JSONObject objHours = arrRestaurantOpenHoursList.getJSONObject(j);
                    if (objHours.getString("EndTime") != null)
                        openhrs.endTime = objHours.getString("EndTime");
                    if (objHours.getString("StartTime") != null)
                        openhrs.startTime = objHours.getString("StartTime");
                    detailed_items.openHours.add(openhrs);
                }

                // catagoryName is static, so one list is shared by every DetailedRestaurantItem
                // and is replaced on each load.
                DetailedRestaurantItem.catagoryName = new ArrayList<CategoryItem>();
                JSONArray arrCourseList = mainObject.getJSONArray("MenuCourseName");
                for (int i = 0; i < arrCourseList.length(); i++) {
                    catagory = new CategoryItem();
                    JSONObject objCourse = arrCourseList.getJSONObject(i);
                    if (objCourse.getString("Course") != null)
                        catagory.name = objCourse.getString("Course");
                    if (objCourse.getString("Description") != null)
                        catagory.description = objCourse.getString("Description");


                    DetailedRestaurantItem.catagoryName.add(catagory);

                    // Adds the same restaurant object once per course, so it runs inside the
                    // course loop.
                    detailed_resto_info_List.add(detailed_items);
                }
                // Reached only when all parsing succeeds. On a JSONException the previous
                // selectedRestaurant remains, and onPostExecute opens no summary.
                SessionData.selectedRestaurant = detailed_items;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (Constants.debug) {
            Log.d("TestDetailInfo::", response);
        }
        // PastOrdersDetailManager.progressDialog must already exist, because it is hidden without
        // a check.
        PastOrdersDetailManager.progressDialog.hide();
        // Details that did not load open no summary: the re-ordered cart is emptied again and
        // the failure shown.
        if (SessionData.selectedRestaurant != detailed_items) {
            Order.orderedItems.clear();
            Utils.showDailog(Constants.currentActivity, "Alert!", "Can not Connect to Server!");
            return;
        }

        // The summary opens from whatever activity Constants.currentActivity holds when the task
        // finishes.
        Intent intent = new Intent(Constants.currentActivity, OrderSummaryActivity.class);
        intent.putExtra("From", "Home");
        Constants.currentActivity.startActivity(intent);
    }

}

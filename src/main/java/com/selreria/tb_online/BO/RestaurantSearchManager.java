/*
 * Builds a filtered, paged restaurant-list URL from city, zone, order, sort, location and search
 * options, and sends it through AuthenticateSubscriptionTask. The callback parses the JSON reply
 * into RestaurantItem objects, stamps each with the total count from the reply, and hands the list
 * to the current activity cast as RestaurantListActivityFilter. getAllRestaurantList returns
 * nothing, so results reach the screen only through that callback; a request error is only logged.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantSearchManager {

    /**
     * Holds the URL last built by getAllRestaurantList, which is the value passed to execute.
     */
    String url_restaurant;

    Constants c = new Constants();

    /**
     * Reassigned to a new RestaurantItem at the start of each loop pass, so every list entry is a
     * distinct object even though one field is reused.
     */
    RestaurantItem restaurantItem;
    /**
     * Set from each reply before the loop and copied into every item, so the receiver can read the
     * total from any element.
     */
    int totalCount;

    /**
     * search, cusinie and sortByNearest go through URLEncoder.encode, so they must be non-null;
     * the other arguments are appended as given.
     */
    public void getAllRestaurantList(int cityKey, int zoneKey, int orderType, int SortCode,int restListReqLmt,int offset,double latitude,double longitude, String search, String cusinie, String sortByNearest, String isPureVeg, String onlinePayment) {
        Log.d("test", "Inside AllCities");
        // A cuisine of exactly "+" is replaced by an empty string, giving "&cuisine=" in the
        // query; any other value is encoded unchanged.
        if ("+".equals(cusinie)) {
            cusinie = "";
        }
        // For example cityKey 5, zoneKey 2, orderType 1, SortCode 0, limit 10 and offset 20 give
        // "<base>5/2/1/0/10/20?Lt=...", with no separator added after the base; a search of "veg
        // pizza" is sent as "veg+pizza".
        url_restaurant = ServerURLs.getInstance().getRestaurantsURL() + cityKey + "/" + zoneKey + "/" + orderType + "/" + SortCode + "/"+restListReqLmt+"/"+offset+"?Lt="+latitude+"&Ln="+longitude+"&search=" + URLEncoder.encode(search) +"&cuisine="+ URLEncoder.encode(cusinie)+"&DeliveryMin="+URLEncoder.encode(sortByNearest)+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+onlinePayment;


        if (Constants.debug) {
            Log.d("test", "URLL Default" + url_restaurant);
            Log.e("test", "URLL Default" + url_restaurant);
            Log.i("test", "URLL Default" + url_restaurant);
            Log.d("test", "Inside Try");
            Log.d("test", "Inside Try" + Constants.currentActivity);
            Log.d("test", "URLL Default" + url_restaurant);
        }
        AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(Constants.currentActivity, "Loading Restaurants..", new CommanInterface.LoadingInterFace() {
            @Override
            public void onSuccess(String Response) {
                if (Constants.debug) {
                    Log.d("test", "Response:" + Response);
                }

                try {
                    JSONObject mainObject = new JSONObject(Response);

                    // The count is read as text and then parsed, so a missing key or non-numeric
                    // text ends parsing before any item is built.
                    totalCount=Integer.parseInt(mainObject.getString("TotalRestaurantCount"));

                    ArrayList<RestaurantItem> resto_info_List = new ArrayList<RestaurantItem>();

                    JSONArray arrRestaruntList = mainObject.getJSONArray("restaurantlist");

                    // One item per array element, in reply order; an empty "restaurantlist" still
                    // delivers an empty list, and the activity must be a
                    // RestaurantListActivityFilter when the reply arrives for the cast after the
                    // loop to succeed.
                    for (int i = 0; i < arrRestaruntList.length(); i++) {
                        restaurantItem = new RestaurantItem();
                        restaurantItem.totalRestaurantCount=totalCount;

                        JSONObject objRestaurnt = arrRestaruntList.getJSONObject(i);
                        // getString throws JSONException when a key is absent, so one element
                        // missing any of these fields sends control to the catch block and the
                        // activity receives no list at all.
                        if (objRestaurnt.getString("RestaurantKey") != null) {
                            restaurantItem.key = objRestaurnt.getInt("RestaurantKey");
                        }
                        if (objRestaurnt.getString("Address") != null) {
                            restaurantItem.address = objRestaurnt.getString("Address");
                        }
                        if (objRestaurnt.getString("CuisineList") != null) {
                            restaurantItem.cuisineList = objRestaurnt.getString("CuisineList");
                        }
                        if (objRestaurnt.getString("EstimatedTime") != null) {
                            restaurantItem.avgTimeToReach = objRestaurnt.getInt("EstimatedTime");
                        }
                        if (objRestaurnt.getString("Currency") != null) {
                            restaurantItem.currencySymbol = objRestaurnt.getString("Currency");
                        }
                        if (objRestaurnt.getString("StartsAt") != null||objRestaurnt.getString("StartsAt")!="null") {
                            restaurantItem.startsAt = objRestaurnt.getString("StartsAt");
                        }
                        if (objRestaurnt.getString("IsOpen") != null) {
                            restaurantItem.isOpen = objRestaurnt.getBoolean("IsOpen");
                        }
                        // A JSON null comes back from getString as the text "null", so it is
                        // skipped and minOrderDeliveryAmount keeps its default; any other text
                        // must parse as a float, e.g. "150.00" gives 150.0f.
                        if (!objRestaurnt.getString("MinimumOrderAmount").equals("null")) {
                            restaurantItem.minOrderDeliveryAmount = Float.parseFloat(objRestaurnt.getString("MinimumOrderAmount"));
                        }
                        if (objRestaurnt.getString("RestaurantName") != null) {
                            restaurantItem.name = objRestaurnt.getString("RestaurantName");
                        }

                        resto_info_List.add(restaurantItem);
                    }

                    ((RestaurantListActivityFilter) Constants.currentActivity).returnRestaurantList(resto_info_List);
                } catch (JSONException e) {
                    // A JSON error is only printed, so the activity gets no list for this request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Log.d("test", "Error");
            }
        });
        loading.execute(url_restaurant);
    }
}

/*
 * Requests one page of restaurants for a brand in a city, filtered and sorted by the caller's
 * arguments, and delivers the parsed list to the restaurant list screen. getAllBrands encodes the
 * arguments into a path and query string and hands it to an AuthenticateSubscriptionTask. That
 * task's onSuccess callback parses the response into RestaurantItem objects, each stamped with the
 * total count, and passes them to RestaurantListActivityFilter.returnRestaurantList.
 * Constants.currentActivity must be that activity when the response arrives, because it is cast
 * without a check.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantBrandsListManager {
    /**
     * Set in getAllBrands and passed to execute. If encoding throws, the field keeps its value
     * from an earlier call, or null on the first call.
     */
    String url_restaurant;
    /**
     * Set from TotalRestaurantCount in each response and copied onto every item of that page.
     */
    int totalCount;
    RestaurantItem restaurantItem;  Constants c =new Constants();

    /**
     * The first six ints become path segments in the order given, and RecordCount and RecordLimit
     * select the page. Charges and PureVegOrNot go into the query text without encoding.
     */
    public void getAllBrands(int BrandsKey, int cityKey, int Time, int SortingKey, int RecordCount, int RecordLimit, double latitde, double longitude, String searchKey, String cuisineKey, String Charges, String PureVegOrNot,int isOnlinePayment){

        Log.d("test", "Inside AllCities");

        try {


            // Example: BrandsKey 3, cityKey 7, Time 0, SortingKey 1, RecordCount 0 and RecordLimit
            // 10 give base + "/3/7/0/1/0/10?Lt=...". A null searchKey yields the literal text
            // "search=null". cuisineKey is always encoded, so it must not be null.
            url_restaurant = ServerURLs.getInstance().getAllBrands() + "/" + BrandsKey + "/" + cityKey + "/" + Time + "/" + SortingKey + "/" + RecordCount + "/" + RecordLimit + "?Lt=" + latitde + "&Ln=" + longitude + "&search=" + (searchKey == null ? null : URLEncoder.encode(searchKey, "UTF8")) + "&cuisine=" + URLEncoder.encode(cuisineKey, "UTF8") + "&DeliveryMin=" + Charges+"&IsPureVeg="+ PureVegOrNot+ "&isOnlinePayment="+isOnlinePayment;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        if (Constants.debug) {
            Log.d("test", "Inside Try");
            Log.d("test", "Inside Try" + Constants.currentActivity);
        }
        if (Constants.debug) {
            Log.d("test", "URll Brands" + url_restaurant);
        }
        // The task shows "Loading Brands.." over the current activity and passes the raw response
        // text to onSuccess.
        AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(Constants.currentActivity, "Loading Brands..", new CommanInterface.LoadingInterFace() {
            @Override
            public void onSuccess(String Response) {
                if (Constants.debug) {
                    Log.d("test", "Response:" + Response);
                }
                try {
                    JSONObject mainObject = new JSONObject(Response);

                    // The count arrives as text and is parsed, e.g. "42" gives 42.
                    totalCount = Integer.parseInt(mainObject.getString("TotalRestaurantCount"));

                    JSONArray arrRestList = mainObject.getJSONArray("restaurantlist");
                    ArrayList<RestaurantItem> resto_info_List = new ArrayList<RestaurantItem>();
                    for (int i = 0; i < arrRestList.length(); i++) {
                        restaurantItem = new RestaurantItem();
                        restaurantItem.totalRestaurantCount = totalCount;
                        JSONObject objRestaurnt = arrRestList.getJSONObject(i);
                        if (objRestaurnt.getString("RestaurantKey") != null)
                            restaurantItem.key = objRestaurnt.getInt("RestaurantKey");
                        if (objRestaurnt.getString("Address")!= null)
                            restaurantItem.address = objRestaurnt.getString("Address");
                        if (objRestaurnt.getString("CuisineList")!= null)
                            restaurantItem.cuisineList = objRestaurnt.getString("CuisineList");
                        if(objRestaurnt.getString("StartsAt") != null || objRestaurnt.getString("StartsAt") != "null" )
                            restaurantItem.startsAt = objRestaurnt.getString("StartsAt");
                        if (objRestaurnt.getString("EstimatedTime") != null)
                            restaurantItem.avgTimeToReach = objRestaurnt.getInt("EstimatedTime");
                        if (objRestaurnt.getString("Currency")!= null)
                            restaurantItem.currencySymbol = objRestaurnt.getString("Currency");
                        if(objRestaurnt.getString("IsOpen") != null)
                            restaurantItem.isOpen = objRestaurnt.getBoolean("IsOpen");
                        if(objRestaurnt.getString("isBrand") != null)
                            restaurantItem.isBrand = objRestaurnt.getBoolean("isBrand");
                        // A JSON null reads as "null" and is skipped, leaving the minimum order
                        // amount at its default.
                        if(!objRestaurnt.getString("MinimumOrderAmount").equals("null"))
                            restaurantItem.minOrderDeliveryAmount = Float.parseFloat(objRestaurnt.getString("MinimumOrderAmount"));
                        if(objRestaurnt.getString("RestaurantName")!=null)
                            restaurantItem.name = objRestaurnt.getString("RestaurantName");
                        // The list is handed over only after every element has parsed. A
                        // JSONException on any element drops the whole page, because
                        // returnRestaurantList is never reached.
                        resto_info_List.add(restaurantItem);
                    }
                   ((RestaurantListActivityFilter) Constants.currentActivity).returnRestaurantList(resto_info_List);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError() {
                // On error the failure is only logged, and the list screen receives no callback.
                Log.d("test", "Error");
            }


        });
        // The built URL is the task's only argument.
        loading.execute(url_restaurant);
    }

}

/*
 * Builds two variants of a paged restaurant-list request, one keyed by city and area and one by
 * city and cuisine name, and parses both replies the same way. Each method assembles a URL into
 * url_restaurant, gives it to a new AuthenticateSubscriptionTask with its own loading message, and
 * starts the task with execute. The callback turns "TotalRestaurantCount" and the "restaurantlist"
 * array into RestaurantItem objects, each carrying the total, and delivers them to the current
 * activity cast as RestaurantListActivityFilter. On error it only logs.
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

public class RestaurantSearchManagerAreaKey {

    /**
     * url_restaurant, restaurantItem and totalCount are instance fields shared by both methods, so
     * overlapping requests on one instance overwrite each other's values.
     */
    String url_restaurant;

    Constants c = new Constants();

    /**
     * Rebuilt for each array element inside the callbacks; only the list, not this field, carries
     * results to the activity.
     */
    RestaurantItem restaurantItem;
    /**
     * Parsed from the reply before the loop and copied into every item, so each RestaurantItem
     * holds the same total.
     */
    int totalCount;

    /**
     * Search and cuisine are URL-encoded, as in RestaurantSearchManager, so they must be non-null;
     * the other values are appended as given.
     */
    public void getAllRestaurantListAreaKey(int cityKey, int areaKey, int orderType, int SortCode,int restListReqLmt,
                                            int offset,double latitude,double longitude,String search, String cusinieName, String sortByNearest, String isPureVeg, String onlinePayment) {
        Log.d("test", "Inside AllCities");

        // The base from getRestaurantAreaKey gets a "/" before the city key, so cityKey 4, areaKey
        // 17, orderType 1, SortCode 0, limit 10, offset 0 give "<base>/4/17/1/0/10/0?Lt=..."; a
        // search of "veg pizza" is encoded as "veg+pizza".
        url_restaurant = ServerURLs.getInstance().getRestaurantAreaKey() + "/" + cityKey + "/" + areaKey + "/" + orderType + "/" + SortCode + "/"+restListReqLmt+"/"+offset+"?Lt="+latitude+"&Ln="+longitude+"&search=" + URLEncoder.encode(search) +"&cuisine="+ URLEncoder.encode(cusinieName)+"&DeliveryMin="+sortByNearest+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+onlinePayment;

        // The URL and current activity are logged only when Constants.debug is set.
        if (Constants.debug) {
            Log.d("test", "Inside Try");
            Log.d("test", "Inside Try" + Constants.currentActivity);
            Log.d("test", "URL AreaKey 1st" + url_restaurant);
        }
        // Shows "Loading Restaurants.." while the request runs; the cuisine search below shows a
        // different message but parses the reply the same way.
        AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(Constants.currentActivity, "Loading Restaurants..", new CommanInterface.LoadingInterFace() {
            @Override
            public void onSuccess(String Response) {
                if (Constants.debug) {
                    Log.d("test", "Response:" + Response);
                }

                try {
                    JSONObject mainObject = new JSONObject(Response);

                    // The total is read as text and then parsed, so it may arrive as a number or a
                    // numeric string; anything else stops parsing before any item is built.
                    totalCount=Integer.parseInt(mainObject.getString("TotalRestaurantCount"));
                    ArrayList<RestaurantItem> resto_info_List = new ArrayList<RestaurantItem>();

                    JSONArray arrRestaruntList = mainObject.getJSONArray("restaurantlist");

                    // One RestaurantItem per array element, in reply order; an empty
                    // "restaurantlist" still delivers an empty list, and the activity must be a
                    // RestaurantListActivityFilter when the reply arrives for the cast after the
                    // loop to succeed.
                    for (int i = 0; i < arrRestaruntList.length(); i++) {
                        restaurantItem = new RestaurantItem();
                        restaurantItem.totalRestaurantCount=totalCount;

                        JSONObject objRestaurnt = arrRestaruntList.getJSONObject(i);
                        // getString throws JSONException for an absent key, so a missing field on
                        // any element skips to the catch block and no list is delivered.
                        if (objRestaurnt.getString("RestaurantKey") != null) {
                            restaurantItem.key = objRestaurnt.getInt("RestaurantKey");
                            // Unlike the debug logs above, this logs each restaurant key whether
                            // or not Constants.debug is set.
                            Log.d("test", "Restaurant key:"+i+":"+restaurantItem.key);
                        }
                        if (objRestaurnt.getString("Address") != null) {
                            restaurantItem.address = objRestaurnt.getString("Address");
                        }
                        if (objRestaurnt.getString("CuisineList") != null) {
                            restaurantItem.cuisineList = objRestaurnt.getString("CuisineList");
                        }
                        // StartsAt is copied whenever the key is present, including the text
                        // "null" for a JSON null.
                        if (objRestaurnt.getString("StartsAt") != null) {
                            restaurantItem.startsAt = objRestaurnt.getString("StartsAt");
                        }
                        if (objRestaurnt.getString("EstimatedTime") != null) {
                            restaurantItem.avgTimeToReach = objRestaurnt.getInt("EstimatedTime");
                        }
                        if (objRestaurnt.getString("Currency") != null) {
                            restaurantItem.currencySymbol = objRestaurnt.getString("Currency");
                        }
                        // getBoolean throws JSONException when IsOpen cannot be read as a boolean,
                        // which also abandons the whole list.
                        if (objRestaurnt.getString("IsOpen") != null) {
                            restaurantItem.isOpen = objRestaurnt.getBoolean("IsOpen");
                        }
                        // A JSON null reads back as the text "null", so the minimum order amount
                        // keeps its default; other text must parse as a float, e.g. "99.5" gives
                        // 99.5f.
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
                    // Parsing errors are only printed; the activity receives nothing for this
                    // request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Log.d("test", "Error");
            }
        });
        // Nothing is returned; the items reach the screen only through the callback above.
        loading.execute(url_restaurant);
    }

    /**
     * Takes no area or zone key: the URL path carries only city, order type, sort, limit and
     * offset.
     */
    public void getAllRestaurantListCuisine(int cityKey,int orderType ,int SortCode,int restListReqLmt,
                                            int offset,double latitude,double longitude,String search,String cusinieName,String sortByNearest,String isPureVeg,String onlinePayment) {

        // For example, city 3, orderType 1, sort 2, limit 10, offset 0 gives
        // "<base>/3/1/2/10/0?Lt=...". Values are appended unencoded, unlike
        // getAllRestaurantListAreaKey.
        url_restaurant = ServerURLs.getInstance().getRestaurantCuisineName()+ "/" + cityKey + "/" + orderType + "/" + SortCode + "/"+restListReqLmt+"/"+offset+"?Lt="+latitude+"&Ln="+longitude+"&search=" + search +"&cuisine="+ cusinieName+"&DeliveryMin="+sortByNearest+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+onlinePayment;

        // Logs the URL on every call, not only when Constants.debug is set.
        Log.d("test", "URL Cusine 2nd" + url_restaurant);
        // Parses the reply exactly as getAllRestaurantListAreaKey does, while showing "Searching
        // Restaurants..".
        AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(Constants.currentActivity, "Searching Restaurants..", new CommanInterface.LoadingInterFace() {
            @Override
            public void onSuccess(String Response) {
                if (Constants.debug) {
                    Log.d("test", "Response:" + Response);
                }

                try {
                    JSONObject mainObject = new JSONObject(Response);

                    // As in the area-key callback, the total is parsed from its text form and
                    // stamped onto every item built below.
                    totalCount=Integer.parseInt(mainObject.getString("TotalRestaurantCount"));

                    ArrayList<RestaurantItem> resto_info_List = new ArrayList<RestaurantItem>();

                    JSONArray arrRestaruntList = mainObject.getJSONArray("restaurantlist");

                    for (int i = 0; i < arrRestaruntList.length(); i++) {
                        restaurantItem = new RestaurantItem();
                        restaurantItem.totalRestaurantCount=totalCount;

                        JSONObject objRestaurnt = arrRestaruntList.getJSONObject(i);
                        // Each getString here throws for a missing key, which sends control to the
                        // catch block and drops the whole list.
                        if (objRestaurnt.getString("RestaurantKey") != null) {
                            restaurantItem.key = objRestaurnt.getInt("RestaurantKey");
                            Log.d("test", "Restaurant key:"+i+":"+restaurantItem.key);
                        }
                        if (objRestaurnt.getString("Address") != null) {
                            restaurantItem.address = objRestaurnt.getString("Address");
                        }
                        if (objRestaurnt.getString("CuisineList") != null) {
                            restaurantItem.cuisineList = objRestaurnt.getString("CuisineList");
                        }
                        if (objRestaurnt.getString("StartsAt") != null||objRestaurnt.getString("StartsAt")!="null"||objRestaurnt.getString("StartsAt")!=" ") {
                            restaurantItem.startsAt = objRestaurnt.getString("StartsAt");
                        }
                        if (objRestaurnt.getString("EstimatedTime") != null) {
                            restaurantItem.avgTimeToReach = objRestaurnt.getInt("EstimatedTime");
                        }
                        if (objRestaurnt.getString("Currency") != null) {
                            restaurantItem.currencySymbol = objRestaurnt.getString("Currency");
                        }
                        if (objRestaurnt.getString("IsOpen") != null) {
                            restaurantItem.isOpen = objRestaurnt.getBoolean("IsOpen");
                        }
                        // The text "null" from a JSON null leaves minOrderDeliveryAmount at its
                        // default.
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
                    // Only printed; no list goes to the activity.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Log.d("test", "Error");
            }
        });
        // Starts the request with the URL built above; results arrive only through the callback.
        loading.execute(url_restaurant);
    }
}

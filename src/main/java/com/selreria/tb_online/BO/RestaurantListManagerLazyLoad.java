/*
 * Loads the next page of restaurants from a caller-supplied URL, appends them to
 * SessionData.restaurantList and reports whether anything arrived. The constructor stores the
 * callback and URL and presumes results until the response shows otherwise. doInBackground fetches
 * and parses, setting flagRecieved to false when the page is empty or the response is exactly 3
 * characters long. onPostExecute calls the callback only while the current activity is a
 * RestaurantListActivityFilter. The arguments passed to execute are not read.
 */
package com.selreria.tb_online.BO;

import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.OrderResponse;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utils.LoadingInterfaceForLazy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantListManagerLazyLoad extends AsyncTask<String,Void,Void>{

    int cntLazy;
    OrderResponse responseOrder;
    Zone zone;
    RestaurantItem restaurantItem;
    Area area;
    String response;
    JsonParser jsonParser;

    /**
     * Starts true. A JSONException thrown before the array length is checked leaves it true, so
     * the callback is then told results came.
     */
    boolean flagRecieved;
    String restaurantListUrl;
    LoadingInterfaceForLazy loadingInterface;
    public RestaurantListManagerLazyLoad(LoadingInterfaceForLazy callback,String url){
        this.flagRecieved = true;
        this.loadingInterface = callback;
        this.restaurantListUrl = url;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {

        jsonParser = new JsonParser();

        // Uses the URL given to the constructor, not the arguments passed to execute.
        response = jsonParser.getJSONFromUrl(restaurantListUrl);

        try
        {
            // A response exactly 3 characters long is taken as no results and is not parsed.
            if(response.length()!=3)
            {
                JSONObject mainObject = new JSONObject(response);
                // TotalRestaurantCount must be present; a missing key throws JSONException before
                // any item is added.
                String TotalRestaurantCount = mainObject.getString("TotalRestaurantCount");
                ArrayList<RestaurantItem> resto_info_List = new ArrayList<RestaurantItem>();
                JSONArray arrRestaruntList = mainObject.getJSONArray("restaurantlist");
                // An empty restaurantlist array sets the flag to false, so the caller learns there
                // are no more pages.
                if(arrRestaruntList.length()<=0){
                    flagRecieved = false;
                }else{
                    flagRecieved = true;
                }

                for (int i = 0; i < arrRestaruntList.length(); i++) {
                    restaurantItem = new RestaurantItem();
                    JSONObject objRestaurnt = arrRestaruntList.getJSONObject(i);
                    if (objRestaurnt.getString("RestaurantKey") != null)
                        restaurantItem.key = objRestaurnt.getInt("RestaurantKey");
                    if (objRestaurnt.getString("Address")!= null)
                        restaurantItem.address = objRestaurnt.getString("Address");
                    if (objRestaurnt.getString("CuisineList")!= null)
                        restaurantItem.cuisineList = objRestaurnt.getString("CuisineList");
                    if(objRestaurnt.getString("StartsAt") != null || objRestaurnt.getString("StartsAt") != "null" || objRestaurnt.getString("StartsAt") != " " )
                        restaurantItem.startsAt = objRestaurnt.getString("StartsAt");
                    // A JSON null reads as "null" and is skipped, leaving the estimated time at
                    // its default.
                    if (!objRestaurnt.getString("EstimatedTime").equals("null"))
                        restaurantItem.avgTimeToReach = objRestaurnt.getInt("EstimatedTime");
                    if(objRestaurnt.getString("IsOpen") != null)
                        restaurantItem.isOpen = objRestaurnt.getBoolean("IsOpen");
                    if(!objRestaurnt.getString("MinimumOrderAmount").equals("null"))
                        restaurantItem.minOrderDeliveryAmount = Float.parseFloat(objRestaurnt.getString("MinimumOrderAmount"));
                    if(objRestaurnt.getString("RestaurantName")!=null)
                        restaurantItem.name = objRestaurnt.getString("RestaurantName");
                    // Items go straight into the shared SessionData.restaurantList, which must
                    // already exist. A JSONException partway through a page keeps the items of
                    // that page added before it.
                    SessionData.restaurantList.add(restaurantItem);
                }
            }else {
                flagRecieved = false;
                Log.d("Else Length 0",""+flagRecieved);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // If the user has left the list screen, the result is only logged and the callback is
        // never called.
        if(Constants.currentActivity instanceof RestaurantListActivityFilter) {
            loadingInterface.load(flagRecieved);
        }else{
            Log.d("Activity Calling", "Else ");
        }
    }

}
